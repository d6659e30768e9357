/*
 * Backs a tree of SAP roles: it finds, inserts, updates, deletes, publishes and hierarchy-checks
 * entitlements through the remote entitlement service, and uses the SAP role service for the
 * getIncomp search. find picks one of three queries from the filter and the inherited parentBean,
 * so setting a parent before find switches the tree to that node's children. Each method looks up
 * its remote interface on every call, passes the session token and working realm, and logs and
 * wraps failures in ExceptionConsole; init, insertBL and modifyBL have empty bodies.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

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

public class MdTreeSapRole extends ATreeModel {
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Sample Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";

	public MdTreeSapRole() 
	{
		super();
	}

	/**
	 * metodo utilizzato per la delete del ruolo di tipo sap
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try
		{
			// A null bean is ignored and no remote call is made.
			if (bean == null)
				return;
			
			EntitlementBean entitlementBean = (EntitlementBean) bean;
			// 2 marks the entitlement as deleted
			entitlementBean.setModified(new Integer(2));
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			remote.deleteEntitlement(entitlementBean,null,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * metodo utilizzato per la delete del ruolo di tipo sap
	 * 
	 * @param bl
	 * @throws ExceptionConsole
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		try {
			if (bl == null)
				return;
			// Every element is marked before the single remote call with the whole list; an
			// element that is not an EntitlementBean throws a ClassCastException, which is wrapped
			// before the service is called.
			for (Object b : bl) {
				EntitlementBean entitlementBean = (EntitlementBean) b;
				entitlementBean.setModified(new Integer(2));
			}
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			remote.deleteEntitlement(bl,null,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}



	/**
	 * metodo utilizzato per la find del ruolo di tipo sap
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try
		{			
			// A missing paging object is replaced with a default Paging, so the service always
			// receives one.
			if (paging == null)
				paging = new Paging();
			
			EntitlementBean filterBean = new EntitlementBean();
			// With no filter, a new EntitlementBean carries only the type set next; a given filter
			// is used as is, so that type is written into the caller's bean.
			if(bean != null)
				filterBean = (EntitlementBean)bean;	
			
			filterBean.setType(EntitlementType.ITROLE.getCode());		
					
			BeanList<EntitlementBean> result = null;
			// The SAP role service handles the search only when getIncomp is TRUE; null or FALSE
			// falls through to the entitlement service.
			if (EntitlementBean.class.cast(filterBean).getIncomp() != null && EntitlementBean.class.cast(filterBean).getIncomp())	
			{
				ISapRole remote = (ISapRole) InterfaceFactory
						.getInterface("ccs.SapRoleEJB");
				result =  remote.findEntitlementIncomp(filterBean, paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());				
			}			
			else
			{
					IEntitlement remote = (IEntitlement) InterfaceFactory
						.getInterface("profilemanager.EntitlementEJB");						
					EntitlementBean parent = null;
					// With an EntitlementBean parent in the tree, the child query receives the
					// original bean argument rather than filterBean.
					if (parentBean != null && parentBean instanceof EntitlementBean)
					{						
						parent = (EntitlementBean) parentBean ;
						result = remote.findEntitlementChild((EntitlementBean)bean, parent, paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
					}
					else {result = remote.findEntitlement(filterBean, paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());}
			}
			
			return result;
			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}		
	}	

	@Override
	public void init(AbstractBean bean) {

	}

	/**
	 * metodo utilizzato per la insert del ruolo di tipo sap
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try
		{
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			// Insert and update send an empty string as the second argument, where delete sends
			// null.
			remote.insertEntitlement((EntitlementBean)bean,"",Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
	
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * metodo utilizzato per la update del ruolo di tipo sap
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try
		{
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			remote.updateEntitlement((EntitlementBean)bean,"",Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());			
	
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}
	
	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			int result = remote.checkHierarchy(entitlement, entitlementParent,"",Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			// 0 means the hierarchy is valid; each other code maps to its own message key
			if (result != 0) {
				// Example: a result of -2 throws the key entitlement.check.error.1, and any
				// positive result, such as 4, throws entitlement.check.error.3.
				if(result == -3) {
					throw new ExceptionConsole("entitlement.check.error.0");
				} else if(result == -2) {
					throw new ExceptionConsole("entitlement.check.error.1");
				} else if(result == -1) {
					throw new ExceptionConsole("entitlement.check.error.2");
				} else if (result > 0) {
					throw new ExceptionConsole("entitlement.check.error.3");
				}
			}	
		} catch (ExceptionConsole ec){
			throw ec;
		} catch  (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The publish flag goes straight to the service, so publishing and unpublishing both
			// use this one call.
			remote.setPublishedEntitlement(entitlement, publish, "",Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());

		} catch  (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}	

}
