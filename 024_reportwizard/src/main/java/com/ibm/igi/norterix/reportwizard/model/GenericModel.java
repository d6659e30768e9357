/*
 * Base class for search models that keep a security context, a scope type code and an entitlement,
 * all set through setters before a search runs. findAbstractBean looks up the remote web report
 * interface and runs the search with the session token and working realm of the current
 * application. Any failure in that call reaches the caller as an ExceptionConsole. setSinglePage
 * lets a subclass present a whole result list as one page.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.ArrayList;

public abstract class GenericModel implements IModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

	/**
	 * Transient, so it is not serialized; only the constructor assigns it.
	 */
	protected transient ILogger logger;

	public SecurityContext ctx;

	/**
	 * Scope type code that subclasses turn into a ScopeType to decide how find and
	 * getAllIdVisibilities behave.
	 */
	public int type;

	public EntitlementBean roleName;

	public GenericModel() {
		logger = LogConsole.getLogger();
	}

	public void setSecurityCtx(SecurityContext ctx) {
		this.ctx = ctx;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRoleName(EntitlementBean roleName) {
		this.roleName = roleName;
	}

	/**
	 * @throws Exception
	 */
	public abstract ArrayList<AttributesBean> getAllIdVisibilities()
			throws Exception;

	/**
	 * Looks up the remote report interface and searches beans matching the
	 * given one.
	 * 
	 * @param bean
	 * @param hier
	 * @param p
	 * @throws ExceptionConsole
	 */
	public BeanList<? extends AbstractBean> findAbstractBean(AbstractBean bean,
			boolean hier, Paging p) throws ExceptionConsole {
		// The interface lookup and the search share one try block, so a failure in either takes
		// the same catch path.
		IWebReport iReport = null;
		try {
			iReport = (IWebReport) InterfaceFactory
					.getInterface(Invoker.webReportEJB);
			return iReport.findAbstractBean(bean, hier, p,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error during lookup IReport Remote", e);
			// A BackendException becomes the cause of the ExceptionConsole, so its details reach
			// the console.
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Error during lookup IReport Remote", e);
			// Any other exception is only logged; the caller receives a generic
			// BackendException(0) in its place.
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * @param result
	 */
	protected BeanList setSinglePage(BeanList<? extends AbstractBean> result) {
		// Count and page size both equal the list size, so a list of 7 beans becomes one page with
		// count 7 and page size 7, and an empty list gives 0 for both.
		Paging p = new Paging();
		p.setCount(result.size());
		p.setPageSize(result.size());
		p.setSinglePage(true);
		result.setPaging(p);
		return result;
	}

}
