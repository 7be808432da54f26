/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.dcc.realm;

/**
 * Something that belongs to a realm, named by the realm's GUID.
 */
public interface Realmable {
	String getRealmGuid();

	void setRealmGuid(String realmGuid);
}
