/*
 * Lists a user's profiles for the console. init stores the user, and find passes the node bean as
 * an entitlement filter, together with that user and the paging, to the RightsEJB findUserProfiles
 * call. Every write operation does nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserPermission extends MdCommon implements IModel {

	/**
	 * Null until init runs, and passed to the backend as it stands.
	 */
	private UserBean user;
	
	//Info finale da ritornare : elenco di profili
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			
			// A bean that is not an EntitlementBean throws ClassCastException, which the catch
			// below logs and wraps like any backend error.
			BeanList bl = remote.findUserProfiles((EntitlementBean)bean, this.user, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		//MAIN FOR ALL = NONE		
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

	public void init(AbstractBean bean) {
		this.user = (UserBean)bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		//MAIN FOR ALL = NONE		
	}

	public void deleteBL(BeanList beans) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

	public void insertBL(BeanList beans) throws ExceptionConsole {
		//MAIN FOR ALL = NONE			
	}

}
