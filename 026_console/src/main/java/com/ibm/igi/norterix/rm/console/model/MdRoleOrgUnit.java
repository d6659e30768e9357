/*
 * Filters a list of organisation units held in memory by name and returns one page of it.
 * initCandidateRole fills the list from a role's units. initProfile fills it from an entitlement's
 * units and also stores the tree that getTree hands out. find filters by a case-insensitive
 * pattern built from the NAME attribute, keeping list order, then cuts out the requested page.
 * init and the write methods do nothing.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Model that filters by name and pages the organisation units of a candidate role or of an
 * entitlement, held in memory; writes do nothing.
 */
public class MdRoleOrgUnit extends MdCommon implements IModel {

	private BeanList<RMOrgUnitBean> ous = new BeanList<RMOrgUnitBean>();

	/**
	 * Set only by initProfile; initCandidateRole leaves it alone, so after a switch to a role
	 * getTree still returns the tree from the last initProfile, or null if there was none.
	 */
	private Tree<OrgUnit> tree;

	@Override
	public BeanList<RMOrgUnitBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (p == null) {
			p = new Paging();
		}
		Pattern name = null;
		// A missing or empty NAME means no filter, and every unit is kept.
		if (bean != null && bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME"))) {
			name = Pattern.compile(PrepareRegularExpression.prepare((String) bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);
		}
		List<RMOrgUnitBean> filtered = new ArrayList<RMOrgUnitBean>();
		for (RMOrgUnitBean ou : ous) {
			// The whole name must match; a unit without a name is dropped only while a filter is
			// set.
			if (name == null || (ou.getName() != null && name.matcher(ou.getName()).matches())) {
				filtered.add(ou);
			}
		}
		// Page 1 of size 20 with 7 matches gives from = min(0, 7) = 0 and an end of min(20, 7) =
		// 7, so all 7 rows; a page past the end gives an empty list.
		int from = Math.min((p.getCurrentPage() - 1) * p.getPageSize(), filtered.size());
		BeanList<RMOrgUnitBean> result = new BeanList<RMOrgUnitBean>();
		result.addAll(filtered.subList(from, Math.min(from + p.getPageSize(), filtered.size())));
		// The total match count is written into the same Paging object that the result carries.
		p.setCount(filtered.size());
		result.setPaging(p);
		return result;
	}

	/**
	 * The organisation units of the role.
	 */
	public void initCandidateRole(RMRoleBean bean) {
		ous = new BeanList<RMOrgUnitBean>();
		if (bean != null && bean.getRoleOUsValues() != null) {
			// Takes the values of the role's unit map, in that map's iteration order; the map's
			// keys are not kept.
			ous.addAll(bean.getRoleOUsValues().values());
		}
	}

	/**
	 * The organisation units of the entitlement's persons (set by MdProfile), in the request's tree.
	 */
	public void initProfile(RMEntitlementBean bean, Tree<OrgUnit> tree) {
		// The tree is stored even when the bean or its units are null, in which case the list
		// stays empty.
		this.tree = tree;
		ous = new BeanList<RMOrgUnitBean>();
		if (bean != null && bean.getOus() != null) {
			ous.addAll(bean.getOus());
		}
	}

	public Tree<OrgUnit> getTree() {
		return tree;
	}

	public void init(AbstractBean bean) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList list) throws ExceptionConsole {
	}
}
