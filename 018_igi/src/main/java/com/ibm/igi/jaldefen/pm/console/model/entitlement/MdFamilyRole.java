/*
 * Manages job role families through the remote entitlement service. find searches them, insert
 * creates one, modify either creates or updates depending on the id, and delete removes one.
 * modifyBL and deleteBL loop over the list and call the single-bean methods one at a time. A
 * failure part way therefore stops the loop after earlier beans were already sent. Each remote
 * call passes null as the second argument, plus the session token and client info from Console's
 * auth. Exceptions are wrapped in ExceptionConsole without logging; insertBL and init have empty
 * bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdFamilyRole extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			JobRoleFamilyBean roleFamBean = (JobRoleFamilyBean) bean;
			// A null bean becomes an empty JobRoleFamilyBean, so the service is still called, with
			// blank data.
			if (roleFamBean == null)
				roleFamBean = new JobRoleFamilyBean();
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			remote.insertFamily(roleFamBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);

		}
	}

	@Override
	public void insertBL( BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		JobRoleFamilyBean roleFamBean = (JobRoleFamilyBean) bean;
		if (roleFamBean == null)
			roleFamBean = new JobRoleFamilyBean();

		// An id that is null or below 1 marks a family not yet stored. For example, id 0 goes to
		// insert, while id 7 goes to updateFamily.
		if (roleFamBean.getId() == null || roleFamBean.getId() < 1L) {
			// insert wraps its own failures in ExceptionConsole, so this branch needs no try
			// block.
			insert(roleFamBean);
		} else {

			try {
				IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
				remote.updateFamily(roleFamBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
		}

	}

	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// list must not be null; an empty list makes no remote calls.
		for (int i = 0; i < list.size(); i++) {
			this.modify((AbstractBean) list.get(i));
		}

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			JobRoleFamilyBean roleFamBean = (JobRoleFamilyBean) bean;
			// A null bean is ignored rather than sent to deleteFamily.
			if (roleFamBean == null)
				return;

			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			remote.deleteFamily(roleFamBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void deleteBL(BeanList list) throws ExceptionConsole {

		for (int i = 0; i < list.size(); i++) {
			this.delete((AbstractBean) list.get(i));
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			JobRoleFamilyBean roleFamBean = (JobRoleFamilyBean) bean;
			// A null filter becomes an empty JobRoleFamilyBean, while p is passed through
			// unchanged, even when null.
			if (roleFamBean == null)
				roleFamBean = new JobRoleFamilyBean();
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			return remote.findFamily(roleFamBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	public void init(AbstractBean bean) {

	}

}
