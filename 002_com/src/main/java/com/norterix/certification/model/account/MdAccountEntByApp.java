package com.norterix.certification.model.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * The Class MdAccountEntByApp: tree model of the account entitlements grouped
 * by application.
 */
public class MdAccountEntByApp extends ATreeModel {

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2029570035329082082L;

	/**
	 * Set by init and passed to every remote lookup, so init must run before find.
	 */
	private AccountBean accountBean;

	/**
	 * Returns the applications of the account, or the entitlements of the
	 * account in the parent application.
	 * 
	 * @param bean
	 *            the entitlement filter
	 * @param page
	 *            the paging
	 * @return the applications or entitlements found
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	@Override
	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging page) throws ExceptionConsole {
		// Any failure, including a filter that is not an EntitlementBean, is rethrown wrapped in
		// ExceptionConsole.
		try {

			EntitlementBean entitlementBean = null;

			// A null filter becomes an empty EntitlementBean, so the calls below never receive a
			// null filter.
			if (bean == null) {
				entitlementBean = new EntitlementBean();
			} else {
				entitlementBean = (EntitlementBean) bean;
			}

			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB"); //$NON-NLS-1$
			// Without paging, pages of 100 rows are requested.
			if (page == null) {
				page = new Paging();
				page.setPageSize(100);
			}

			// Under an application node, the tree lists that application's entitlements for the
			// account.
			if ((this.parentBean != null)
					&& ((this.parentBean instanceof ApplicationBean))) {

				return remote.findEntitlement(entitlementBean,
						(ApplicationBean) this.parentBean, accountBean, page,
						"1", Console.getApp().getAuth().getToken(), //$NON-NLS-1$
						Console.getApp().getAuth().getClientInfoXml());
			}

			// Entitlement nodes are leaves and always get an empty list.
			if ((this.parentBean != null)
					&& ((this.parentBean instanceof EntitlementBean))) {
				return new BeanList();
			} else {
				// Root level, or a parent of another type: the account's applications are listed,
				// filtered by the application id and name in the filter.
				ApplicationBean application = new ApplicationBean();
				application.setId(entitlementBean.getApplication_id());
				application.setName(entitlementBean.getApplication_name());

				return remote.findApplication(application, accountBean, page,
						"1", Console.getApp().getAuth().getToken(), //$NON-NLS-1$
						Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception e) {

			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Modify.
	 * 
	 * @param bean
	 *            the bean
	 * 
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Delete.
	 * 
	 * @param bean
	 *            the bean
	 * 
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Insert.
	 * 
	 * @param bean
	 *            the bean
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Inits the account whose entitlements are listed.
	 * 
	 * @param bean
	 *            the bean
	 */
	@Override
	public void init(AbstractBean bean) {
		this.accountBean = (AccountBean) bean;
	}

	/**
	 * Modify bl.
	 * 
	 * @param bean
	 *            the bean
	 * 
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Delete bl.
	 * 
	 * @param bean
	 *            the bean
	 * 
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Insert bl.
	 * 
	 * @param bean
	 *            the bean
	 * 
	 * @throws ExceptionConsole
	 *             the exception console
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
}
