/*
 * Model listing the rights, as service attributes, of one permission within a parent entitlement.
 * The constructor fixes the parent and init selects the permission. find queries the rights EJB
 * with both, together with the caller's paging, the session token and the working realm.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdRightsByPermission extends FastModel {

		public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
				+ "\n" + "5725-T18"
				+ "\n" + "(C)Copyright IBM Corp. 2014-2016."
				+ "\n"
				+ "US Government Users Restricted Rights - Use, duplication or"
				+ "\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
				+ "\n" + "\n";
		
		private boolean isInitialized = false;
		
		/**
		 * Stays null until init runs, and in that case find passes null as the permission.
		 */
		private EntitlementBean permission = null;
		
		
		private EntitlementBean parentBean;
		
		public boolean isInitialized() {
			return isInitialized;
		}
		
		public MdRightsByPermission(EntitlementBean parentBean){
			this.parentBean = parentBean;
		}
		
		@Override
		public BeanList<ServiceAttributeBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
			BeanList<ServiceAttributeBean> bl = null;
			try {
				IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
				bl = remote.findProfileRights(null, this.permission ,this.parentBean, paging, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
				return bl;
				
			} catch (Exception ex) {
				throw new ExceptionConsole(ex);
			}
			
		}
		
		@Override
		public void init(AbstractBean bean) {
			this.isInitialized = true;
			// The bean must be an EntitlementBean, or the cast throws ClassCastException.
			this.permission = (EntitlementBean)bean;
		}

	}
