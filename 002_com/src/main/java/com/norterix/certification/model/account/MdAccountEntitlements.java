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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * The model of the account entitlements.
 * 
 */
public class MdAccountEntitlements extends MdCommon implements IModel,
		Serializable {

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2029570035329082082L;

	/** The account. */
	private AccountBean accountBean;
	/**
	 * Defaults let find run with a null filter before any filter has been passed.
	 */
	private EntitlementBean entitlementBean = new EntitlementBean();
	private ApplicationBean applicationBean = new ApplicationBean();

	/**
	 * 
	 * @return list of the account entitlements
	 * @throws ExceptionConsole
	 */
	@Override
	public BeanList find(AbstractBean gruppo, Paging page)
			throws ExceptionConsole {
		BeanList<EntitlementBean> blEntitlement = null;

		// A non-null filter replaces the stored one and is reused by later calls that pass null.
		if (gruppo != null) {
			this.entitlementBean = (EntitlementBean) gruppo;
		}

		// Recreated on each call, so an application from an earlier filter never carries over.
		applicationBean = new ApplicationBean();

		// The application restriction applies only when both the id and a non-empty name are set.
		// Otherwise an empty ApplicationBean is passed.
		if ((entitlementBean.getApplication_id() != null)
				&& (entitlementBean.getApplication_name() != null)
				&& (!"".equalsIgnoreCase(entitlementBean.getApplication_name()))) {
			applicationBean.setId(entitlementBean.getApplication_id());
			applicationBean.setName(entitlementBean.getApplication_name());
		}

		try {
			IAccount remote = (IAccount) InterfaceFactory
					.getInterface("profilemanager.AccountEJB"); //$NON-NLS-1$

			blEntitlement = remote.findEntitlement(entitlementBean,
					applicationBean, accountBean, page != null ? page : new Paging(), "1", Console.getApp().getAuth().getToken(), //$NON-NLS-1$
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception e) {
			// The cause is logged here before being wrapped for the console.
			logger.error("", e);
			throw new ExceptionConsole(e);
		}

		return blEntitlement;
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
