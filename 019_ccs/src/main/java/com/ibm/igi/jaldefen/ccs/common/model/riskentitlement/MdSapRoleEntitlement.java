/*
 * Supplies a tree model over entitlements from the remote interface
 * "profilemanager.EntitlementEJB"; only find does work, while the write, init and hierarchy
 * methods accept calls and do nothing. When a parent node is set on the tree model it asks for
 * that parent's children; otherwise it runs a flat entitlement search.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * 
 * @layer Model
 */
public class MdSapRoleEntitlement extends ATreeModel {

	public static final String COPYRIGHT = "" 
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or\n" 
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * A null paging becomes a default Paging, and a null bean leaves an empty EntitlementBean as
	 * the filter for the flat search; a bean of another type fails the cast and is rethrown as
	 * ExceptionConsole.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try{
			if( p == null ) {
				p = new Paging();
			}
			EntitlementBean filterBean = new EntitlementBean();
			if( bean != null ) {
				filterBean = (EntitlementBean) bean; 
			}


			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			EntitlementBean parent = null;
			// parentBean comes from ATreeModel; when it holds an EntitlementBean, the child search
			// receives the caller's bean as given and the paging, and the empty filter is not
			// used.
			if(parentBean!=null && parentBean instanceof EntitlementBean) {
				parent = (EntitlementBean)parentBean;
				return remote.findEntitlementChild((EntitlementBean)bean,parent,p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}else{
				return remote.findEntitlement(filterBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
	}
	
	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
	}
	
}
