/*
 * Reads and maintains entitlements for a tree view by handing each operation to a remote
 * entitlement service. The service is looked up by name through InterfaceFactory on every call.
 * Writes, checkHierarchy and publishEntitlement go to the profilemanager entitlement service with
 * the console's auth token and working realm. find picks between that service and the rpd service
 * depending on whether the inherited parentBean holds an entitlement. Failures are logged through
 * the inherited logger and rethrown wrapped in ExceptionConsole, except that an ExceptionConsole
 * raised inside checkHierarchy passes through unchanged.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * <code>MdTreeSapRoleIllegal</code> tree model that finds and maintains SAP role entitlements.
 */
public class MdTreeSapRoleIllegal extends ATreeModel {

	/**
	 * The copyright information
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright IBM Corp. 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			// A null bean returns at once, and the remote service is not contacted.
			if(bean == null) return;		
			EntitlementBean entitlementBean = (EntitlementBean)bean;		
			// The modified flag is set to 2 on the bean before sending it, so the remote delete
			// receives the bean carrying that value.
			entitlementBean.setModified(new Integer(2));
			// The service is looked up on every call rather than kept in a field. A failed lookup
			// reaches the caller as ExceptionConsole through the catch below.
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.deleteEntitlement(entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * 
	 * @param bl
	 * @throws ExceptionConsole
	 */
	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole{
		try {
			if(bl == null) return;		
			// Every element is cast to EntitlementBean before any remote work starts. A list
			// holding another bean type throws ClassCastException here, which the catch wraps, and
			// nothing is sent for deletion.
			for(Object b : bl) {
				EntitlementBean entitlementBean = (EntitlementBean)b;
				entitlementBean.setModified(new Integer(2));
			}
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The whole list goes out in a single remote call, not one call per bean.
			remote.deleteEntitlement(bl, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList result = null;
		try {
			// Without a caller bean, an empty EntitlementBean serves as the search template.
			// Otherwise the caller's bean itself is used and modified below.
			EntitlementBean entitlementBean = new EntitlementBean();
			if (bean != null) {
				entitlementBean = (EntitlementBean) bean;
			}
			ApplicationBean appBean = null;
			if(entitlementBean.getApplication_id() != null){
				appBean = new ApplicationBean();
				appBean.setId(entitlementBean.getApplication_id());
			}
			// An EntitlementBean parent means the tree is listing the children of that
			// entitlement. Any other parent, or none, sends the search to the rpd service instead.
			if((parentBean != null) && (parentBean instanceof EntitlementBean)){
				// The type is forced to PERMISSION on the working bean before the child lookup.
				// When the caller passed a bean, this changes the caller's own object.
				entitlementBean.setType(EntitlementType.PERMISSION.getCode());
				IEntitlement childRemote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
				result = childRemote.findEntitlementChild((EntitlementBean)bean, (EntitlementBean)parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			else{
				com.jaldefen.rpd.common.interfaces.IEntitlement remote = (com.jaldefen.rpd.common.interfaces.IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
				// The top-level search also passes the current environment of the RPD console
				// along with the template and paging.
				result = remote.find(entitlementBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean bean) {
		//Implement at necessity
	}

	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.insertEntitlement((EntitlementBean)bean, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList bean) throws ExceptionConsole{
		//Implement at necessity
	}
	
	/* (non Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			remote.updateEntitlement((EntitlementBean)bean,"", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole{
		//implement if necessity
	}

	/**
	 * Checks the hierarchy and maps a non-zero result to the matching error message key.
	 * @param entitlement
	 * @param entitlementParent
	 * @throws ExceptionConsole
	 */
	public void checkHierarchy(EntitlementBean entitlement, EntitlementBean entitlementParent) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The remote check returns an int code, and 0 means the parent link is accepted.
			int result = remote.checkHierarchy(entitlement,entitlementParent, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The code maps to a message key, for example -2 throws entitlement.check.error.1 and
			// any positive value such as 5 throws entitlement.check.error.3. A negative code other
			// than -1, -2 or -3 returns normally, like 0.
			if (result != 0){
				if(result == -3)  throw(new ExceptionConsole("entitlement.check.error.0"));
				else if(result == -2)  throw(new ExceptionConsole("entitlement.check.error.1"));
				else if(result == -1)  throw(new ExceptionConsole("entitlement.check.error.2"));
				else if(result > 0)  throw(new ExceptionConsole("entitlement.check.error.3"));
			}
		} catch (ExceptionConsole ec) {
			// The message-key exception is rethrown as is, so the generic catch below does not log
			// it or wrap it a second time.
			throw(ec);
			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * @param entitlement
	 * @param publish
	 * @throws ExceptionConsole
	 */
	public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// The publish flag goes straight to the remote call, together with an empty string
			// argument and the console's token and working realm.
			remote.setPublishedEntitlement(entitlement,publish,"", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

}
