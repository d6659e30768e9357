package com.jaldefen.rm.algorithms.rolemining;

import com.jaldefen.rm.algorithms.clustering.Cluster;
import com.jaldefen.rm.algorithms.dataset.InputData;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The roles of the clusters, in their order; sorted, the roles with more permissions first;
 * unique, a cluster whose permissions equal an earlier one's left out.
 */
public class RoleSet extends ArrayList<Role> {

	private static final long serialVersionUID = 1L;

	public RoleSet(InputData data, List<? extends Cluster<User, Permission>> clusters, boolean sorted, boolean unique) {
		Set<Set<Permission>> seen = new HashSet<Set<Permission>>();
		for (Cluster<User, Permission> c : clusters) {
			if (!unique || seen.add(new HashSet<Permission>(c.items()))) {
				add(new Role(data, c));
			}
		}
		if (sorted) {
			Collections.sort(this, new Comparator<Role>() {
				public int compare(Role a, Role b) {
					return b.itemCount() - a.itemCount();
				}
			});
		}
	}
}
