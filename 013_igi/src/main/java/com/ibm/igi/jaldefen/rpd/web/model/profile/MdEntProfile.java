/*
 * Lists entitlements through the remote entitlement service for a profile view. find builds the
 * search criteria, forces the entitlement type, supplies a default page size when none is given,
 * and sends the current session token and working realm with the query. init and setAssigned store
 * the bean or flag they receive, but no method here reads those fields back. The insert, modify
 * and delete methods, single and batch, do nothing.
 */
package com.ibm.igi.jaldefen.rpd.web.model.profile;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntProfile extends MdCommon implements IProfile {

	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Example Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
	    "\n";

	/**
	 * Set by init; it stays null until init runs.
	 */
	private ApplicationBean application;
	private Boolean assigned = null;

	
	public MdEntProfile() {
		super();

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	    


	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// Without paging the search defaults to pages of 100 rows.
			if (p == null){
				p = new Paging();
				p.setPageSize(100);
			}

			// A null bean means searching with empty criteria. Otherwise the caller's own bean is
			// used, so the type set below also changes the caller's object.
			EntitlementBean eBean= new EntitlementBean() ;
			if (bean!=null){
				eBean =(EntitlementBean) bean;
			}

			// restrict the search to entitlements of type 1
			eBean.setType(1L);
			// The session token and working realm from Console go with every query.
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList bl = remote.findEntitlement(eBean, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		    return bl;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
		
		@Override
		public void init(AbstractBean bean) {
			// The cast throws ClassCastException if the bean is not an ApplicationBean; a null
			// bean just clears the field.
			this.application = (ApplicationBean)bean;
	

	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
		
	}


	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}
	
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	
	}
	
	
	@Override
	public void setHierarchy(boolean isInHierarchy) {
	}
	
	@Override
	public void setAssigned(Boolean assigned) {
		this.assigned = assigned;
	}

	
}
