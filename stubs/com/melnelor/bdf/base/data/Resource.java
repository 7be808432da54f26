/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.bdf.base.data;

/**
 * Marks an entity that the platform exposes as a resource.
 */
public interface Resource {
}
