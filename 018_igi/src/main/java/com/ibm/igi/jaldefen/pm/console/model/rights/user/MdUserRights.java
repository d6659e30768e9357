/*
 * Console model for one user's rights within one selected entitlement. init stores the user and
 * initEntitlement the entitlement, and find asks the RightsEJB findPersonRights call for rights
 * matching both. modify fetches the full list, swaps in the edited bean and saves the whole list
 * through modifyBL. modifyBL sends it as a single UserRightsBean for that user. Delete and insert
 * operations do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserRights extends MdCommon implements IModel {

	/**
	 * Set by init; a bean that is not a UserBean throws ClassCastException there.
	 */
	private UserBean user;
	/**
	 * Set by initEntitlement, which ignores null, so a selection stays until another entitlement
	 * replaces it.
	 */
	private EntitlementBean profileBean;

	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole {
		// Without a selected entitlement the user sees a message and find returns null.
		if (this.profileBean == null) {
			Util.showMessageDialog(Messages.getString("entitlement.notSelected"));
			return null;
		}
		ServiceAttributeBean sab = null;
		if(bean != null) sab = (ServiceAttributeBean)bean;
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// A null bean is passed as a null service attribute filter.
			return remote.findPersonRights((ServiceAttributeBean) bean, this.profileBean, this.user, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

		// Fetches the list with no service attribute filter and no paging.
		BeanList bl = this.find(null, null);
		// find returns null when no entitlement is selected
		if (bl == null) return;
		// Removing and then adding replaces any equal element with the edited bean and moves it to
		// the end.
		bl.remove(bean);
		bl.add(bean);
		modifyBL(bl);
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		//NOT USED
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		//MAIN FOR ALL = NONE		
	}

	public void init(AbstractBean bean) {
		this.user = (UserBean)bean;
	}
	
	public void initEntitlement(AbstractBean bean){
		if (bean != null) {
			this.profileBean = (EntitlementBean) bean;
		}
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		BeanList<UserRightsBean> blUserRightsList = new BeanList<UserRightsBean>();
		// The whole list is wrapped, with the selected entitlement, into one UserRightsBean.
		blUserRightsList.add(new UserRightsBean(profileBean, bean));
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			remote.insertOrUpdateUserRight(blUserRightsList, user, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	public void deleteBL(BeanList beans) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

	public void insertBL(BeanList beans) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

}
