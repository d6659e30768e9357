/*
 * Builds the rows of a tree node that shows an entitlement together with its direct children. find
 * takes the parent from getInitParent, queries the remote service first for entries matching the
 * parent and then for its children, and appends the children after the first result. All other
 * operations, including init, are no-ops. Failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntitlementEntireHierarchy extends ATreeModel {
	
	private static final long serialVersionUID = 4983052017231625109L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			
			BeanList b1 = null;
			BeanList b2 = null;
            AbstractBean initParenBean = getInitParent();
            if (this.parentBean instanceof EntitlementBean) {
            	EntitlementBean parentBean = (EntitlementBean) initParenBean;
				// the parent itself followed by its children
				b1 = remote.findEntitlement(parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				// Both calls receive the same paging, so each query is paged on its own rather
				// than the combined result.
				b2 = remote.findEntitlementChild((EntitlementBean)bean, parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				// Appending to b1 keeps the parent's rows first and the children after them in the
				// returned list.
				b1.addAll(b2);
				return b1;
			} else {
				// A parent that is not an entitlement gives an empty list with no remote call.
				return new BeanList();
			}            
        } catch (Exception ex) {
        	logger.error(ex);
            throw new ExceptionConsole(ex);
        }
	}
	
	public void init(AbstractBean bean) {
		
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
}
