/*
 * Maps console actions on user types to the remote user type service, passing the session token
 * and client info with each call. delete, insert and modify ignore a null bean. modify chooses
 * between insert and update by id, and the list operations repeat the single-bean operations in
 * order. Failures are wrapped in ExceptionConsole without logging.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IUserType;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class ModUserType extends MdCommon implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Inc."
	+ "\n"
	+ "5725-T18"
	+ "\n"
	+ "(C)Copyright Sample Vendor Inc. 2014-2016."
	+ "\n"
	+ "US Government Users Restricted Rights - Use, duplication or"
	+ "\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc."
	+ "\n\n";


	public void delete(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		UserTypeBean utBean = (UserTypeBean) bean;
		try {
			IUserType remote = (IUserType) InterfaceFactory
					.getInterface("profilemanager.UserTypeEJB");
			remote.delete(utBean, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * The bean, even when null, is passed as the filter, always together with the fixed string
	 * "UME" and the paging.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		UserTypeBean utBean = (UserTypeBean) bean;
		try {
			IUserType remote = (IUserType) InterfaceFactory
					.getInterface("profilemanager.UserTypeEJB");
			BeanList bL = remote.find(utBean, "UME", p,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			return bL;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}


	public void init(AbstractBean bean) {
		
	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		UserTypeBean utBean = (UserTypeBean) bean;
		try {
			IUserType remote = (IUserType) InterfaceFactory
					.getInterface("profilemanager.UserTypeEJB");
			remote.insert(utBean, null, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		if (bean == null)
			return;
		UserTypeBean utBean = (UserTypeBean) bean;
		// An id that is null or below 1 counts as new. For example, id 0 is inserted and id 3 is
		// updated.
		if (utBean.getId() == null || utBean.getId() < 1)
			insert(utBean);
		else {
			try {
				IUserType remote = (IUserType) InterfaceFactory
						.getInterface("profilemanager.UserTypeEJB");
				remote.update(utBean, null, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
		}
	}

	/**
	 * Deletes in list order. The first failure stops the loop, and earlier deletions remain.
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++) {
			this.delete((AbstractBean) bean.get(i));
		}

	}


	public void insertBL(BeanList bean) throws ExceptionConsole {
	}


	/**
	 * A null id inserts directly. Any other id goes through modify, which still inserts when the
	 * id is below 1, so id 0 is also inserted. The first failure stops the loop.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		for (int i = 0; i < bean.size(); i++) {

			UserTypeBean ab = (UserTypeBean) bean.get(i);

			if (ab.getId() == null)
				insert(ab);
			else
				modify(ab);

		}
		
	}
}
