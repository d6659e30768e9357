/*
 * Filters a list of applications held in memory by name and returns one page of it.
 * initCandidateRole or initPerson replaces the list. find matches the NAME attribute as a
 * case-insensitive pattern built by PrepareRegularExpression against each application's name,
 * keeping list order, and then cuts out the requested page. init and every write method do
 * nothing, so the data changes only through the two init methods.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Model that filters by name and pages the applications of a candidate role or of a person, held
 * in memory; writes do nothing.
 */
public class MdRoleApplication extends MdCommon implements IModel {

	/**
	 * Empty until an init method runs, so an earlier find returns an empty page with a count of 0.
	 */
	private BeanList<RMApplicationBean> applications = new BeanList<RMApplicationBean>();

	@Override
	public BeanList<RMApplicationBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (p == null) {
			p = new Paging();
		}
		Pattern name = null;
		// A missing or empty NAME means no filter, and every application is kept.
		if (bean != null && bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME"))) {
			name = Pattern.compile(PrepareRegularExpression.prepare((String) bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);
		}
		List<RMApplicationBean> filtered = new ArrayList<RMApplicationBean>();
		for (RMApplicationBean application : applications) {
			// matches() needs the whole name to fit the pattern; a nameless application is dropped
			// only when a filter is set.
			if (name == null || (application.getName() != null && name.matcher(application.getName()).matches())) {
				filtered.add(application);
			}
		}
		// Page 3 of size 10 with 25 matches gives from = min(20, 25) = 20 and an end of min(30,
		// 25) = 25, so 5 rows; a page past the end starts at the list size and yields an empty
		// page.
		int from = Math.min((p.getCurrentPage() - 1) * p.getPageSize(), filtered.size());
		BeanList<RMApplicationBean> result = new BeanList<RMApplicationBean>();
		result.addAll(filtered.subList(from, Math.min(from + p.getPageSize(), filtered.size())));
		// The count is the total number of matches, not the page length, and it is written into
		// the Paging object that is returned with the page.
		p.setCount(filtered.size());
		result.setPaging(p);
		return result;
	}

	/**
	 * The applications of the role, looked up in the request's applications.
	 */
	public void initCandidateRole(RMRoleBean bean, RMRequestBean requestFull) {
		applications = new BeanList<RMApplicationBean>();
		// A null role or request leaves the list empty.
		if (bean != null && requestFull != null) {
			HashMap<Application, RMApplicationBean> applicationsHash = requestFull.getApplications();
			// Role keys with no entry in the request's map are skipped, so the list can be shorter
			// than the role's keys.
			for (Application key : bean.getRoleApplicationsKeys()) {
				RMApplicationBean application = applicationsHash.get(key);
				if (application != null) {
					applications.add(application);
				}
			}
		}
	}

	public void initPerson(RMPersonBean bean) {
		applications = new BeanList<RMApplicationBean>();
		if (bean != null && bean.getApplications() != null) {
			// The person's applications are copied into a new list, so re-initialising never
			// changes the person's own list.
			applications.addAll(bean.getApplications());
		}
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
