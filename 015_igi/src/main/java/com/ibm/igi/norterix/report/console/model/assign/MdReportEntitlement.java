/*
 * Finds the parent entitlements of the entitlements that match a filter bean, and detaches a child
 * entitlement from its parent, through the remote entitlement administration interface that
 * InterfaceFactory returns. find makes its remote calls in a fixed order: findEntitlement with the
 * caller's bean and paging, then findEntitlementParent for each match, copying the child's
 * application name onto every business-role parent. removeEntitlement sends the invoker's
 * operation code with the session token and working realm. Lookup and backend failures are logged
 * and rethrown as ExceptionConsole, so callers handle only that type.
 */
package com.ibm.igi.norterix.report.console.model.assign;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.EntitlementException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdReportEntitlement extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";

	public static String ENTITLEMENT_TYPE_PREFIX = "entitlement.type.";

	public void delete(AbstractBean abstractBean) throws ExceptionConsole {
		;
	}

	/**
	 * Passes each element to delete in index order; an element that is not an AbstractBean stops
	 * the loop with a ClassCastException.
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean) list.get(i));
		}
	}

	/**
	 * bean must be an EntitlementBean: the cast below would otherwise throw, and the Throwable
	 * branch turns that into the generic ERROR_0 message.
	 */
	public BeanList<EntitlementBean> find(AbstractBean bean, Paging param)
			throws ExceptionConsole {
		IEntitlement iEntitlementAdmin = null;
		try {
			// The interface is looked up again on every call; a lookup failure surfaces only as
			// the generic ERROR_0 message.
			iEntitlementAdmin = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.administrative.EntitlementAdmEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// execute query
		BeanList<EntitlementBean> entitlements = new BeanList<>();
		try {
			// The token and working realm of the current console session scope the query.
			entitlements = iEntitlementAdmin.findEntitlement(
					EntitlementBean.class.cast(bean), param,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
			// An empty match list returns before any parent lookup, so the code below always sees
			// at least one entitlement.
			if (entitlements.size() == 0) {
				return new BeanList<>();
			}
			logger.debug("Entitlement found for " + bean + " => "
					+ entitlements);

		} catch (BackendException e) {
			logger.error("BackendException during findEntitlement with param "
					+ bean, e);
			throw new ExceptionConsole(new EntitlementException(
					EntitlementException.ENTITLEMENT_FIND));
		} catch (EJBException t) {
			logger.error("Exception during findEntitlement with param " + bean,
					t);
			// A BackendException that the EJB layer wrapped is unwrapped and passed through
			// unchanged; any other EJB failure becomes BackendException code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Unexpected Exception during findEntitlement with param "
					+ bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		/**
		 * The parents of the found entitlements are returned.
		 */
		BeanList<EntitlementBean> result = new BeanList<>();
		BeanList<EntitlementBean> entitlementParent;
		try {
			// With exactly one match, the backend's parent list is returned as is, keeping
			// whatever paging the backend set for the caller's param.
			if (entitlements.size() == 1) {
				EntitlementBean entitlementBean = entitlements.get(0);
				entitlementParent = iEntitlementAdmin.findEntitlementParent(
						entitlementBean, param, Console.getApp().getAuth()
								.getToken(), Console.getApp().getAuth()
								.getWorkingRealm());
				logger.debug("Entitlement parent found for " + entitlementBean
						+ " => " + entitlementParent);
				for (EntitlementBean entitlementBean2 : entitlementParent) {
					/**
					 * Business roles get the application name of the child
					 * entitlement.
					 * */
					if (entitlementBean2.getType().intValue() == EntitlementType.BUSINESS_ROLE
							.getCode().longValue()) {
						// Only parents whose type equals the business-role code are changed; their
						// application name becomes the child's, and other parent types keep their
						// own.
						entitlementBean2.setApplication_name(entitlementBean
								.getApplication_name());
					}
				}
				return entitlementParent;
			} else {
				// Covers two or more matches. Parent lists are concatenated in match order, so a
				// parent shared by two children appears twice.
				logger.warn("More then one entitlement found for " + bean
						+ " report; size: " + entitlements.size());
				for (EntitlementBean entitlementBean : entitlements) {
					entitlementParent = iEntitlementAdmin.findEntitlementParent(
							entitlementBean, param, Console.getApp().getAuth()
									.getToken(), Console.getApp().getAuth()
									.getWorkingRealm());
					logger.debug("Entitlement parent found for "
							+ entitlementBean + " => " + entitlementParent);
					for (EntitlementBean entitlementBean2 : entitlementParent) {
						/**
						 * Business roles get the application name of the child
						 * entitlement.
						 * */
						if (entitlementBean2.getType().intValue() == EntitlementType.BUSINESS_ROLE
								.getCode().longValue()) {
							entitlementBean2
									.setApplication_name(entitlementBean
											.getApplication_name());
						}
					}
					result.addAll(entitlementParent);
				}
				// The merged list gets a new single page sized to itself. For example, matches
				// with 3 and 2 parents give pageSize = count = 5, whatever page the caller asked
				// for.
				Paging newPage = new Paging();
				newPage.setPageSize(result.size());
				newPage.setCount(result.size());
				newPage.setSinglePage(true);
				result.setPaging(newPage);
				return result;
			}
		} catch (BackendException e) {
			logger.error(
					"BackendException during findEntitlement parent with param "
							+ bean, e);
			throw new ExceptionConsole(new EntitlementException(
					EntitlementException.ENTITLEMENT_FIND));
		} catch (EJBException t) {
			logger.error(
					"Exception during findEntitlement parent with param "
							+ bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error(
					"Unexpected Exception during findEntitlement parent with param "
							+ bean, e);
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
	 * Detaches child from father on the backend and returns nothing. Every failure arrives as
	 * ExceptionConsole.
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
			// The invoker's operation code is sent with the call, beside the session token and
			// realm read just above.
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
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				// A wrapped BackendException maps to the same ENTITLEMENT_REMOVE error as a direct
				// one, whereas find passes the wrapped exception through.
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
