package com.jaldefen.rm.algorithms.rolemining;

import com.jaldefen.rm.algorithms.clustering.Cluster;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.norterix.set.extras.interfaces.ExtraSet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A role: a cluster of users and permissions, measured against the request's data.
 */
public class Role implements Cluster<User, Permission>, Serializable {

	private static final long serialVersionUID = 1L;

	private final InputData data;

	private final Cluster<User, Permission> cluster;

	public Role(InputData data, Cluster<User, Permission> cluster) {
		this.data = data;
		this.cluster = cluster;
	}

	public ExtraSet<User> transactions() {
		return cluster.transactions();
	}

	public ExtraSet<Permission> items() {
		return cluster.items();
	}

	public int transactionCount() {
		return transactions().size();
	}

	public int itemCount() {
		return items().size();
	}

	/**
	 * The applications the role's permissions belong to.
	 */
	public int getApplicationCount() {
		Set<Object> applications = new HashSet<Object>();
		for (Permission p : items()) {
			if (data != null && data.getPermToApplication().get(p) != null) {
				applications.add(data.getPermToApplication().get(p));
			}
		}
		return applications.size();
	}

	/**
	 * The organisation units the role's users belong to.
	 */
	public int getOrgUnitCount() {
		return orgUnitSizes().size();
	}

	/**
	 * The share of the role's users outside the organisation unit that holds most of them: 0 when
	 * all are in one unit, near 1 when they are spread over many.
	 */
	public double getSpread() {
		int largest = 0;
		for (Integer n : orgUnitSizes().values()) {
			largest = Math.max(largest, n);
		}
		return transactionCount() == 0 ? 0d : 1d - largest / (double) transactionCount();
	}

	/**
	 * How many distinct values the role's permissions have for the attribute (10 the type).
	 */
	public int getPermAttrsCount(int attribute) {
		return data == null ? 0 : distinct(items(), data.getPermToAttribute(attribute));
	}

	/**
	 * How many distinct values the role's users have for the attribute.
	 */
	public int getUserAttrsCount(int attribute) {
		return data == null ? 0 : distinct(transactions(), data.getUserToAttribute(attribute));
	}

	private Map<OrgUnit, Integer> orgUnitSizes() {
		Map<OrgUnit, Integer> sizes = new HashMap<OrgUnit, Integer>();
		for (User u : transactions()) {
			OrgUnit ou = data == null ? null : data.getUserToOrgUnit().get(u);
			if (ou != null) {
				Integer n = sizes.get(ou);
				sizes.put(ou, n == null ? 1 : n + 1);
			}
		}
		return sizes;
	}

	private static <K> int distinct(Set<K> keys, Map<K, String> values) {
		Set<String> found = new HashSet<String>();
		for (K k : keys) {
			String v = values.get(k);
			if (v != null) {
				found.add(v);
			}
		}
		return found.size();
	}
}
