/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.dcc.audit;

/**
 * Marks an entity whose changes the platform audits.
 */
public interface AuditableEntity {
}
