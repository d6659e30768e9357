/*
 * Model that searches permission-type entitlements for a console view and picks the backing
 * service according to the running console application. Only find talks to a remote service; each
 * insert, modify and delete hook is empty. init and setAssigned store their arguments, and
 * setHierarchy does nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.permissiongroup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntProfile extends MdCommon implements IProfile{

	// copyright
	public static final String	COPYRIGHT	= 
		      "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private ApplicationBean application;
	private Boolean assigned=null;

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// A null paging argument is replaced by a fresh Paging with a page size of 100.
			if (p ==null) {
				p = new Paging();
				p.setPageSize(100);
			}
			EntitlementBean eBean = new EntitlementBean();
			if (bean!= null) {
				// The caller's bean is used directly rather than copied, so the type set below is
				// written into the caller's object; a null bean starts from a new, empty
				// EntitlementBean.
				eBean= (EntitlementBean)bean;
			}
			// Forces the search to permission entitlements, whatever type the incoming bean held.
			eBean.setType(EntitlementType.PERMISSION.getCode());
			
			BeanList bl = null;
			// A case-insensitive match of the console's application name against one
			// IdeasApplications constant selects the entitlement service; every other application
			// goes through the application service's external-role search instead.
			if (Console.getApp().getApplicationName().equalsIgnoreCase(IdeasApplications.ACCESSRISKCONTROLS4SAP.getName())){
					IEntitlement remote = (IEntitlement)InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
					bl = remote.findEntitlement(eBean,p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				ApplicationBean appBean= null;
				// An application filter is built only when the search bean carries an application
				// id; otherwise appBean stays null and is passed as null.
				if (eBean.getApplication_id() != null) {
					appBean = new ApplicationBean();
					appBean.setId(eBean.getApplication_id());
				}
			
				
				IApplication remoteApp = (IApplication)InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
				bl = remoteApp.findExtRole(eBean, appBean, null, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				
			}
			return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		
	}

	@Override
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
		
		
	}

	@Override
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
		
		
	}

	@Override
	public void init(AbstractBean bean)  {
		application = (ApplicationBean) bean;
		
	}
	
	@Override
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
		

	}

	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
		
		

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
			}

	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}

	@Override
	public void setHierarchy(boolean isInHierarchy) {
		
	}
	
	@Override
	public void setAssigned(Boolean assigned) {
    	 this.assigned = assigned;
	}
    
	

}
