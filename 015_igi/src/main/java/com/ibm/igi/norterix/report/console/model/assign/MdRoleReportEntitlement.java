/*
 * Lists the reports granted to a role entitlement. Permission children of the role are fetched for
 * the report functionality type and then for the dashboard functionality type, and each child's
 * attr5 is read as a report id and resolved through MdReport. find returns one page that holds
 * every resolved report. removeEntitlement detaches a child entitlement from its parent with the
 * invoker's operation code and the session token and realm. Remote failures are logged and
 * rethrown as ExceptionConsole, carrying an entitlement error code or the generic message.
 */
package com.ibm.igi.norterix.report.console.model.assign;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.enums.DisplayType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBException;

public class MdRoleReportEntitlement extends MdReport {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = 4647315441940446528L;

	public void delete(AbstractBean abstractBean) throws ExceptionConsole {
		;
	}

	/**
	 * Passes each element to delete in index order; a non-AbstractBean element stops the loop with
	 * a ClassCastException.
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean) list.get(i));
		}
	}

	/**
	 * Returns ReportBeans, not entitlements. The caller's param is not used: every child is
	 * fetched and the result is always a single page.
	 */
	public BeanList<ReportBean> find(AbstractBean bean, Paging param)
			throws ExceptionConsole {
		IEntitlement iEntitlement = null;
		try {
			iEntitlement = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// execute query
		BeanList<EntitlementBean> entitlements = new BeanList<>();
		// A bean that is not an EntitlementBean gives an empty list with no remote query, although
		// the interface lookup has already run.
		if (!(bean instanceof EntitlementBean))
			return new BeanList<>();
		try {
			/**
			 * Trovo report assegnati come report tipo e come dashboard tipo così
			 * faccio una join
			 */
			EntitlementBean filter = new EntitlementBean();
			// The functionality type name comes from the invoker for a REPORT display type. The
			// filter also limits children to the role's application and to the PERMISSION type.
			filter.setFunctionalityType_name(invoker
					.getFunctionalityType(new ReportBean(DisplayType.REPORT)));
			filter.setApplication_name(EntitlementBean.class
					.cast(bean).getApplication_name());
			filter.setType(EntitlementType.PERMISSION.getCode());
			// findConfiguration for report type
			entitlements = iEntitlement.findEntitlementChild(filter, EntitlementBean.class
					.cast(bean), new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			// findConfiguration for dashboard type
			filter = new EntitlementBean();
			// A fresh filter is built for the dashboard query, with the same application and type
			// but the DASHBOARD functionality type.
			filter.setFunctionalityType_name(invoker
					.getFunctionalityType(new ReportBean(DisplayType.DASHBOARD)));
			filter.setApplication_name(EntitlementBean.class
					.cast(bean).getApplication_name());
			filter.setType(EntitlementType.PERMISSION.getCode());
			// Dashboard results are appended after report results. Each query fetches every child,
			// not just the caller's page, since the merged list is shown as one page.
			entitlements.addAll(iEntitlement.findEntitlementChild(filter, EntitlementBean.class
					.cast(bean), new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm()));
			// An empty merged list returns an empty list with no paging set.
			if (entitlements.size() == 0) {
				return new BeanList<>();
			}
			logger.debug("Entitlement found for " + bean + " => "
					+ entitlements);

			// For each entitlement retrieve the report under the given role
			BeanList<ReportBean> result = new BeanList<>();
			// A separate MdReport is used because calling find on this object would reach this
			// override rather than the report lookup.
			MdReport mdReport = new MdReport();
			for (EntitlementBean entitlementBean : entitlements) {
				logger.debug("NAME: " + entitlementBean.getName() + " ATTR5 "
						+ entitlementBean.getAttr5());
				ReportBean reportBean = new ReportBean();
				reportBean.setName(entitlementBean.getName());

				// Children without attr5 are skipped with a warning. filter is now the dashboard
				// filter, but its application name equals the role's for both queries.
				if (entitlementBean.getAttr5() == null) {
					logger.warn("Found " + entitlementBean
							+ " with report as ftype, with application "
							+ filter.getApplication_name() + " but without attr5!!!");
					continue;
				}

				// attr5 is parsed as a decimal long, so "42" gives id 42. Non-numeric text throws
				// NumberFormatException, which the Throwable branch reports as the generic ERROR_0
				// message.
				reportBean.setId(Long.valueOf(entitlementBean.getAttr5()));
				// Looks up the report by name and id with a paging of 1. An empty result is only
				// logged, and results keep the order of the entitlements.
				List<ReportBean> reports = mdReport.find(reportBean, new Paging(1));
				if (reports.isEmpty())
					logger.warn("Warning. I found an entitlement with reports application without report! "
							+ entitlementBean + " \n may be there is a misconfiguration");
				result.addAll(reports);
			}

			// One page sized to the list. For example, 3 report children plus 1 dashboard child,
			// all resolved, give pageSize = count = 4.
			Paging newPage = new Paging();
			newPage.setPageSize(result.size());
			newPage.setCount(result.size());
			newPage.setSinglePage(true);
			result.setPaging(newPage);

			return result;

		} catch (BackendException e) {
			logger.error("BackendException during findEntitlement with param "
					+ bean, e);
			throw new ExceptionConsole(new EntitlementException(
					EntitlementException.ENTITLEMENT_FIND));
		} catch (EJBException t) {
			logger.error("BackendException during findEntitlement with param "
					+ bean, t);
			// A wrapped BackendException gets the same ENTITLEMENT_FIND code as a direct one; any
			// other EJB failure becomes BackendException code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(new EntitlementException(
						EntitlementException.ENTITLEMENT_FIND));
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findEntitlement with param " + bean,
					e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean abstractBean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean abstractBean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Detaches child from father on the backend in the same way as the assignment model: every
	 * failure is logged with both beans and rethrown as ExceptionConsole.
	 */
	public void removeEntitlement(EntitlementBean child, EntitlementBean father)
			throws ExceptionConsole {
		IEntitlement iEntitlement = null;
		try {
			iEntitlement = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// execute query
		try {
			String realm = Console.getApp().getAuth().getWorkingRealm();
			String token = Console.getApp().getAuth().getToken();
			// The operation code comes from the invoker that MdReport provides, so the removal is
			// tied to the calling screen's operation.
			iEntitlement.removeEntitlementChild(child, father,
					invoker.getOperationCode(), token, realm);
		} catch (BackendException e) {
			logger.error(
					"BackendException during remove Report as profile child: "
							+ child + " father " + father, e);
			throw new ExceptionConsole(new EntitlementException(
					EntitlementException.ENTITLEMENT_REMOVE));
		} catch (EJBException t) {
			logger.error(
					"BackendException during remove Report as profile child: "
							+ child + " father " + father, t);
			// A wrapped BackendException is reported as ENTITLEMENT_REMOVE, like a direct one;
			// other EJB failures become BackendException code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(new EntitlementException(
						EntitlementException.ENTITLEMENT_REMOVE));
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error(
					"BackendException during remove Report as profile child: "
							+ child + " father " + father, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
}
