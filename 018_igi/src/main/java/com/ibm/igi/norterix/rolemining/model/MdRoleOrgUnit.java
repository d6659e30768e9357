/*
 * Serves the organization units of one role, of one profile, or of a comparison between two roles.
 * It returns them as filtered, sorted and paged lists, and as a tree walked one level at a time.
 * One of initRole, initProfile or setRoleCompare first fills the inherited ouMap and tree, and
 * find and findHier then read only those. setRoleCompare also reads role_ous and ousHash as left
 * by the last initRole, so it compares against the role loaded there. The FLAG set while loading
 * drives both the FLAG filter in find and the first sort key of the comparator.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMOrgUnit;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRole;
import com.norterix.rolemining.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.set.extras.interfaces.ExtraSet;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The Model used to find the Organization Units of a role, of a profile,
 * or of the comparison between two roles.
 * 
 * @category RM
 * 
 */
public class MdRoleOrgUnit extends MdOrgUnit {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * the HashSet of the ous of this role
	 */
	private HashSet<OrgUnit> role_ous = new HashSet<OrgUnit>();
	/**
	 * the ous of the request, by org unit key
	 */
	private HashMap<OrgUnit, RMOrgUnit> ousHash = new HashMap<OrgUnit, RMOrgUnit>();

	/**
	 * Find the ous by filter
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public BeanList<RMOrgUnit> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (p == null) {
			p = new Paging();
		}
		// Without a bean, or before any init method has filled ouMap, the result is an empty list
		// with no paging attached.
		if (bean != null && ouMap != null) {
			Pattern name = null;
			Pattern code = null;
			Integer flag = null;
			// Filters use find syntax through PrepareReqularExpression and must match the whole
			// value, ignoring case: NAME "fin%" becomes \Qfin\E.*\Q\E, which matches "Finance" but
			// not "Refinance".
			if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME"))) {
				name = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("NAME")),
						Pattern.CASE_INSENSITIVE);
			}
			if (bean.getAttribute("CODE") != null && !"".equals(bean.getAttribute("CODE"))) {
				code = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("CODE")),
						Pattern.CASE_INSENSITIVE);
			}
			// FLAG is compared with equals against each unit's flag, so after setRoleCompare a
			// FLAG of 2 keeps only units present in both roles.
			if (bean.getAttribute("FLAG") != null) {
				flag = (Integer) bean.getAttribute("FLAG");
			}
			List<RMOrgUnit> blResultFilter = new ArrayList<RMOrgUnit>();

			for (RMOrgUnit ou : ouMap.values()) {

				if ((name != null && !name.matcher(ou.getNAME()).matches())
						|| (code != null && !code.matcher(ou.getCODE()).matches())
						|| (flag != null && !flag.equals(ou.getFLAG()))) {
					continue;
				}
				blResultFilter.add(ou);
			}

			String field = "name";
			boolean asc = true;
			boolean number = false;

			// Sorting happens only when ORDINAMENTO names a field with direction 0 or 1; otherwise
			// the list keeps the iteration order of ouMap's values.
			if (bean.getAttribute("ORDINAMENTO") != null && !"".equals(bean.getAttribute("ORDINAMENTO"))) {
				// 0 = ascending, 1 = descending
				if ((bean.getFindAttribute("ORDINAMENTO") == 0)
						|| (bean.getFindAttribute("ORDINAMENTO") == 1)) {
					field = (String) bean.getAttribute("ORDINAMENTO");
					if (bean.getFindAttribute("ORDINAMENTO") == 1)
						asc = false;

					// Any field other than name or code is sorted as a localized number rather
					// than as text.
					if (!"name".equals(bean.getAttribute("ORDINAMENTO"))
							&& !"code".equals(bean.getAttribute("ORDINAMENTO"))) {
						number = true;
					}

					Collections.sort(blResultFilter, new RMRoleOrgUnitComparator(field, asc, number));
				}
			}

			// Cuts the requested page out of the filtered list and clamps its end to the list
			// size: with 25 units and a page size of 10, page 2 is subList(10, 20) and page 3 is
			// subList(20, 25).
			List<RMOrgUnit> bl = blResultFilter.subList((p.getCurrentPage() - 1) * p.getPageSize(),
					((p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize()) > blResultFilter.size()
							? blResultFilter.size() : (p.getCurrentPage() - 1) * p.getPageSize() + p.getPageSize());

			BeanList<RMOrgUnit> blResult = new BeanList();
			blResult.addAll(bl);
			// The count is the total after filtering, not the size of the page.
			p.setCount(blResultFilter.size());
			blResult.setPaging(p);
			return blResult;
		}
		return new BeanList<RMOrgUnit>();
	}

	/*
	 * Find the next hierarchy level
	 */
	@SuppressWarnings({ "rawtypes" })
	@Override
	public BeanList<RMOrgUnit> findHier() throws ExceptionConsole {
		BeanList<RMOrgUnit> lista = new BeanList<RMOrgUnit>();
		if (parentOU != null) {
			ExtraSet<OrgUnit> children = tree.directChildren(new OrgUnitMapBean(Integer.parseInt(parentOU.getID())));

			// Children in the current tree that are not in ouMap are skipped, so only units loaded
			// by the last init method appear.
			if (children != null) {
				ExtraSet.ExtraIterator iterator = children.iterator();
				while (((Iterator<?>) iterator).hasNext()) {
					OrgUnit orgUnit = (OrgUnit) ((Iterator<?>) iterator).next();
					RMOrgUnit ou = ouMap.get(orgUnit);
					if (ou != null) {
						lista.add(ou);
					}
				}

				if (parentOU != null && parentOU.getAttribute("PATH") != null) {
					@SuppressWarnings("unchecked")
					BeanList<RMOrgUnit> pathParent = (BeanList<RMOrgUnit>) parentOU
							.getAttribute("PATH");
					if (pathParent != null) {
						// Each child gets its own copy of the parent's PATH with itself appended,
						// so siblings do not share one list: a parent path [A, B] gives child C
						// the path [A, B, C].
						for (int i = 0; i < lista.size(); i++) {
							BeanList path = new BeanList();
							for (int j = 0; j < pathParent.size(); j++) {
								path.add(pathParent.get(j));
							}
							path.add(lista.get(i));
							lista.get(i).setPATH(path);
						}
					}
				}
			}

			return lista;
		}
		return getRoot();
	}

	/**
	 * @param bean
	 */
	public void initRole(RMRole bean) {
		// Clears all state first, so a null role leaves an empty model with no tree rather than
		// the units of an earlier role.
		ouMap = new HashMap<>();
		ousHash = new HashMap<OrgUnit, RMOrgUnit>();
		tree = null;
		role_ous = new HashSet<OrgUnit>();
		if (bean != null) {
			// ousHash holds the units of the whole request; only the role's own units, looked up
			// there by id, go into ouMap with FLAG 1.
			ousHash = bean.getRequestFull().getOus();
			role_ous = bean.getRoleOusKeys();
			if (bean.getRoleOUsValues() != null) {
				Set<Integer> oouu = bean.getRoleOUsValues().keySet();
				for (Integer integer : oouu) {
					RMOrgUnit orgUnit = ousHash.get(new OrgUnitMapBean(integer));
					orgUnit.setFLAG(1);
					ouMap.put(new OrgUnitMapBean(Integer.parseInt(orgUnit.getID())), orgUnit);

				}

			}
			tree = bean.getRequestFull().getOrgUnitTree().subTree(role_ous);
		}
	}

	/**
	 * Flags the ous for the comparison with the given role:
	 * 1 = only in this role, 2 = in both roles, 3 = only in the given role.
	 * 
	 * @param bean
	 */
	public void setRoleCompare(RMRole bean) {
		// Only ouMap is rebuilt here; role_ous and ousHash keep what initRole loaded and stand for
		// this role in the comparison.
		ouMap = new HashMap<>();

		if (bean != null) {
			// Units taken from the compared role's own values take precedence over the
			// request-wide units in the three loops below.
			HashMap<OrgUnit, RMOrgUnit> roleCompareOusHash = new HashMap<OrgUnit, RMOrgUnit>();
			if (bean.getRoleOUsValues() != null) {
				Collection<RMOrgUnit> oouu = bean.getRoleOUsValues().values();
				Iterator<RMOrgUnit> iterator = oouu.iterator();
				while (iterator.hasNext()) {
					RMOrgUnit orgUnit = iterator.next();
					orgUnit.setFLAG(1);
					roleCompareOusHash.put(new OrgUnitMapBean(Integer.parseInt(orgUnit.getID())), orgUnit);
				}
			}
			// Splits the two key sets into three disjoint sets: with this role {A, B} and the
			// given role {B, C}, plus is {A}, common is {B} and minus is {C}, flagged 1, 2 and 3.
			HashSet<OrgUnit> role_ous_plus = new HashSet<OrgUnit>(role_ous);
			role_ous_plus.removeAll(bean.getRoleOusKeys());
			HashSet<OrgUnit> role_ous_common = new HashSet<OrgUnit>(role_ous);
			role_ous_common.retainAll(bean.getRoleOusKeys());
			HashSet<OrgUnit> role_ous_minus = new HashSet<OrgUnit>(bean.getRoleOusKeys());
			role_ous_minus.removeAll(role_ous);

			RMOrgUnit ou = null;
			for (OrgUnit o1 : role_ous_minus) {
				if (roleCompareOusHash.containsKey(o1)) {
					ou = roleCompareOusHash.get(o1);
				} else {
					ou = ousHash.get(o1);
				}
				// setFLAG changes the unit object itself, so every collection holding that
				// instance sees the new flag.
				ou.setFLAG(3);
				ouMap.put(o1, ou);
			}
			for (OrgUnit o1 : role_ous_common) {
				if (roleCompareOusHash.containsKey(o1)) {
					ou = roleCompareOusHash.get(o1);
				} else {
					ou = ousHash.get(o1);
				}
				ou.setFLAG(2);
				ouMap.put(o1, ou);
			}
			for (OrgUnit o1 : role_ous_plus) {
				if (roleCompareOusHash.containsKey(o1)) {
					ou = roleCompareOusHash.get(o1);
				} else {
					ou = ousHash.get(o1);
				}
				ou.setFLAG(1);
				ouMap.put(o1, ou);
			}
			// Unlike in initRole, the tree spans all units of the request, so units of either role
			// can be reached.
			tree = bean.getRequestFull().getOrgUnitTree().subTree(ousHash.keySet());

		}
	}

	/**
	 * @param bean
	 */
	public void initProfile(RMProfile bean) {
		// Profile units keep whatever FLAG they already carry; none is set here.
		tree = null;
		ouMap = new HashMap<>();
		if (bean != null) {
			for (RMOrgUnit orgUnit : bean.getOus()) {
				ouMap.put(new OrgUnitMapBean(Integer.parseInt(orgUnit.getID())), orgUnit);
			}
			tree = bean.getRequestFull().getOrgUnitTree()
					.subTree(bean.getProfileOUsValues().keySet());
		}
	}

	/**
	 * Orders first by FLAG, then by the chosen field, read as a localized number or as text; any
	 * exception makes the pair compare equal.
	 */
	private static class RMRoleOrgUnitComparator implements Comparator<RMOrgUnit> {
		private NumberFormat nf = null;
		private String field;
		private boolean asc = true;
		private boolean number = false;

		public RMRoleOrgUnitComparator(String field, boolean asc, boolean number) {
			// Numbers are parsed with the grouping and decimal separators of the active console
			// locale.
			nf = NumberFormat.getInstance(Console.getActive().getLocale());
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			this.field = field;
			this.asc = asc;
			this.number = number;
		}

		@Override
		public final int compare(RMOrgUnit r1, RMOrgUnit r2) {
			try {
				// Returning r2 minus r1 puts the higher flag first: flags 3 and 1 give 1 - 3 = -2,
				// so the flag-3 unit sorts ahead whatever asc says.
				if (r1.getFLAG() != null && r2.getFLAG() != null && !r1.getFLAG().equals(r2.getFLAG()))
					return r2.getFLAG() - r1.getFLAG();
			} catch (Exception e) {
				return 0;
			}

			// Field values must be Strings; a value that is not a String or does not parse makes
			// the pair compare equal.
			if (number) {
				try {
					if (asc)
						return new Double(nf.parse((String) r1.getAttribute(field)).doubleValue())
								.compareTo(new Double(nf.parse((String) r2.getAttribute(field)).doubleValue()));
					else
						return new Double(nf.parse((String) r2.getAttribute(field)).doubleValue())
								.compareTo(new Double(nf.parse((String) r1.getAttribute(field)).doubleValue()));
				} catch (Exception e) {
					return 0;
				}
			}
			if (asc) {
				try {
					return ((String) r1.getAttribute(field)).compareTo((String) r2.getAttribute(field));
				} catch (Exception e) {
					return 0;
				}
			}
			try {
				return ((String) r2.getAttribute(field)).compareTo((String) r1.getAttribute(field));
			} catch (Exception e) {
				return 0;
			}
		}
	}

}
