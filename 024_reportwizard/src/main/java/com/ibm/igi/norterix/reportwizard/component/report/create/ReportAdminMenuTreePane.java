/*
 * Specializes the report menu tree for the admin view. Instead of reading the user's roles from
 * the security context, findUserRoles builds one synthetic entitlement named after the application
 * plus " Reports" and marks it administrative. For each role name the base class passes in,
 * findChild asks a remote web report interface for the matching profile. That query is filtered to
 * functionality type "report" and to the admin application. Lookup and query failures become
 * ExceptionConsole, which findChild catches, logs and turns into an empty list, so the tree still
 * builds.
 */
package com.ibm.igi.norterix.reportwizard.component.report.create;

import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.model.report.MdWizardMenu;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class ReportAdminMenuTreePane extends ReportMenuTreePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n5725-T18\n(C)Copyright Acme Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Works\n\n";

	private static final long serialVersionUID = -3053862018406952226L;

	public ReportAdminMenuTreePane(Ctrl ctrl, IModel model, ILogger logger) {
		super(ctrl, model, logger);
		this.ctrl = ctrl;
		this.model = model;

	}

	/**
	 * Admin find entitlement
	 */
	@Override
	protected BeanList<EntitlementBean> findUserRoles()
			throws ExceptionConsole {
		// Example: for application name X, the single root entitlement is "X Reports", and its
		// localized name uses the same text.
		EntitlementBean entitlementBean = new EntitlementBean();
		entitlementBean
				.setName(Console.getApp().getApplicationName() + " Reports");
		entitlementBean.setNameI18n(entitlementBean.getName());
		// 1L flags the entitlement as administrative.
		entitlementBean.setAdministrative(1L);
		entitlementBean.setApplication_name(new MdWizardMenu(logger)
				.findAdminApplication());
		logger.info("findAdminRoles " + entitlementBean);

		// The list holds exactly one entry, so createTree calls findChild once, with the generated
		// name.
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		result.add(entitlementBean);

		return result;
	}

	@Override
	protected BeanList<EntitlementBean> findChild(String role) {

		try {
			// The cast fails if the session's context is not a SecurityContext. Any exception
			// here, including the ExceptionConsole from the lookup, is logged and yields an empty
			// list rather than null, so createTree adds nothing for this role and carries on.
			SecurityContext ctx = SecurityContext.class
					.cast(Console.getApp().getAuth().getSecCtx());
			BeanList<EntitlementBean> entitlements = findAdminProfileByRole(
					role, ctx);
			return entitlements;

		} catch (Exception e) {
			logger.error("Error during find child of role " + role, e);
			return new BeanList<EntitlementBean>();
		}

	}

	/**
	 * Admin find profile
	 */
	private BeanList<EntitlementBean> findAdminProfileByRole(String role,
			SecurityContext ctx) throws ExceptionConsole {
		IWebReport iReport = null;
		try {
			// The remote interface is looked up on every call. A failed lookup is reported as a
			// backend error built with code 0.
			iReport = (IWebReport) InterfaceFactory
					.getInterface(Invoker.webReportEJB);
		} catch (Exception e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		// The entitlement filter carries the role name plus the admin application. The profile
		// filter below limits results to report functionalities.
		EntitlementBean entitlementBean = new EntitlementBean();
		entitlementBean.setName(role);
		entitlementBean.setApplication_name(new MdWizardMenu(null)
				.findAdminApplication());

		EntitlementBean profileBean = new EntitlementBean();
		profileBean.setFunctionalityType_name("report");

		logger.info("findAdminProfileByRole profile\n" + profileBean
				+ " \n entitlement\n" + entitlementBean);

		try {
			// Sends a default Paging along with the session token and working realm. Any remote
			// failure is replaced by a localized "profile not found" message, and the cause is
			// only logged.
			BeanList<EntitlementBean> result = iReport.findAbstractProfile(
					profileBean, entitlementBean, new Paging(), Console.getApp().getAuth().getToken(),
					  Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (Exception e) {
			logger.error("Error during find AdminProfile by Role ", e);
			throw new ExceptionConsole(Messages.getString("error.role.profile.notfound"));
		}

	}

}
