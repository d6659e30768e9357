/*
 * Backs an entitlement tree with editing: searches, inserts, updates, deletes, hierarchy checks
 * and publishing go to the remote interface "profilemanager.EntitlementEJB", except searches whose
 * incomp flag is true, which go to "ccs.SapRoleEJB". Every search is forced to the PERMISSION
 * type, and children of a parent node set on the tree model are fetched for the other searches.
 * Deletions mark each bean with modified code 2 before the remote call, and every failure is
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement;

import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.Iterator;

/**
 * 
 * @layer Model
 */
public class MdTreeSapRisk extends ATreeModel {

	public static final String COPYRIGHT = "" 
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or\n" 
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * Deletes one entitlement; a null bean returns before any remote lookup, and the bean itself
	 * is changed by the marking.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try{
			if (bean == null) return;
			EntitlementBean entitlementBean = (EntitlementBean)bean;
			entitlementBean.setModified(new Integer(2));
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	        remote.deleteEntitlement(entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}

	/**
	 * Marks every bean before one bulk remote delete, so the list must hold only EntitlementBeans;
	 * a cast failure midway leaves earlier beans marked but nothing deleted.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try{
			if (bl == null) return;
			Iterator i = bl.iterator();
			while (i.hasNext()){
				EntitlementBean entitlementBean = (EntitlementBean)i.next();
				entitlementBean.setModified(new Integer(2));
			}
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	        remote.deleteEntitlement(bl, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}

	/**
	 * A null paging becomes a default Paging and a null bean an empty filter; the type is
	 * overwritten with PERMISSION, which also changes the caller's bean when one is passed.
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
			
			filterBean.setType(EntitlementType.PERMISSION.getCode());
			
			BeanList<EntitlementBean> result = null;
			
			// getIncomp can be null, so it is checked first; only an explicit true routes to
			// findEntitlementIncomp, and null or false falls through to the tree search.
			if( EntitlementBean.class.cast(filterBean).getIncomp() != null && EntitlementBean.class.cast(filterBean).getIncomp() ) {
				ISapRole remote = (ISapRole)InterfaceFactory.getInterface("ccs.SapRoleEJB");
				result = remote.findEntitlementIncomp(filterBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}else {
				IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
				EntitlementBean parent = null;
				// When parentBean is an EntitlementBean, its children are fetched using the
				// caller's bean and the paging; otherwise the filter drives a flat search.
				if(parentBean!=null && parentBean instanceof EntitlementBean) {
					parent = (EntitlementBean)parentBean;
					result = remote.findEntitlementChild((EntitlementBean)bean,parent,p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}else{
					result = remote.findEntitlement(filterBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			}
			return result;
		} catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}

	public void init(AbstractBean bean) {}

	/**
	 * insert and modify pass an empty string as the second remote argument and cast without a null
	 * check, so the bean must be an EntitlementBean.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try{
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	        remote.insertEntitlement((EntitlementBean)bean, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try{
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	        remote.updateEntitlement((EntitlementBean)bean, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	/**
	 * Asks the remote to validate placing entitlement under entitlementParent; 0 passes, -3, -2
	 * and -1 map to message keys entitlement.check.error.0, .1 and .2, and any positive result
	 * maps to .3, while other negative values throw nothing.
	 */
	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
		try{
			IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			int result = remote.checkHierarchy(entitlement, entitlementParent, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (result != 0){
				if (result == -3)
					throw new ExceptionConsole("entitlement.check.error.0");
				else if (result == -2)
					throw new ExceptionConsole("entitlement.check.error.1");
				else if (result == -1)
					throw new ExceptionConsole("entitlement.check.error.2");
				else if (result > 0)
					throw new ExceptionConsole("entitlement.check.error.3");
			}
		} catch (ExceptionConsole ec){
			// Rethrown unchanged so the message keys above reach the caller instead of being
			// wrapped again by the generic handler below.
			throw ec;
		} catch(Exception ex){ 
			logger.error(ex); 
			throw new ExceptionConsole(ex); 
		}
	}
	
	/**
	 * Passes the publish flag straight to the remote; nothing is stored locally.
	 */
	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
		try{
	        IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
	        remote.setPublishedEntitlement(entitlement, publish, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	    }catch(Exception ex){ logger.error(ex); throw new ExceptionConsole(ex); }
	}
	
}
