/*
 * Stand-in for the platform class of the same name (the platform is not available here).
 */
package com.melnelor.dcc.realm;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Limits queries to the realms a request and its session name.
 */
public class RealmFilter {

	/** The request's realms and the session's, in that order, without repeats or empty names. */
	public static String[] merge(String[] realms, List<? extends Realmable> realmDTOS) {
		Set<String> result = new LinkedHashSet<String>();
		if (realms != null) {
			for (String realm : realms) {
				add(result, realm);
			}
		}
		if (realmDTOS != null) {
			for (Realmable dto : realmDTOS) {
				add(result, dto.getRealmGuid());
			}
		}
		return result.toArray(new String[0]);
	}

	private static void add(Set<String> result, String realm) {
		if (realm != null && realm.trim().length() > 0) {
			result.add(realm.trim());
		}
	}

	/**
	 * An HQL condition on realmGuid to append to a where clause, or "" for no realms. The guids are
	 * inlined, each quoted with its inner quotes doubled, since callers bind no parameter for it.
	 */
	public static String toCondition(String[] realms) {
		if (realms == null || realms.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(" and realmGuid in (");
		for (int i = 0; i < realms.length; i++) {
			sb.append(i == 0 ? "'" : ",'").append(realms[i].replace("'", "''")).append("'");
		}
		return sb.append(") ").toString();
	}
}
