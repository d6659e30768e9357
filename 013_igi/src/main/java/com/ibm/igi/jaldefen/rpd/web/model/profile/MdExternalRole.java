/*
 * Read-only model that lists entitlements through the remote entitlement service, pinned to one
 * fixed filter of type, functionality type and application. Only find contacts the service, and
 * every other operation, init included, does nothing. Paging defaults to 100 rows when none is
 * given, and the current session token and working realm go with the query.
 */
package com.ibm.igi.jaldefen.rpd.web.model.profile;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

@SuppressWarnings("serial")
public class MdExternalRole extends MdCommon implements IProfile {

	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Example Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
	    "\n";

	
	public MdExternalRole() {
		super();


	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// Without paging the search defaults to pages of 100 rows.
			if (p == null){
				p = new Paging();
				p.setPageSize(100);
			}

			// A null bean means empty criteria. Otherwise the caller's bean is used and its type
			// and two ids are overwritten in place.
			EntitlementBean eBean= new EntitlementBean() ;
			if (bean!=null){
				eBean =(EntitlementBean) bean;
			}

			
			// These three fields are forced whatever the caller set, so a caller cannot widen the
			// filter through the bean.
			eBean.setType(EntitlementType.PERMISSION.getCode());
			eBean.setFunctionalityType_id(2L);
			eBean.setApplication_id(2L);
			// The session token and working realm from Console go with every query.
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList bl = remote.findEntitlement(eBean, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		    return bl;
		} catch (Exception ex) {
			// Any failure, including a ClassCastException from a bean that is not an
			// EntitlementBean, is logged and wrapped.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
		
		/**
		 * Keeps no state, so the bean is ignored.
		 */
		@Override
		public void init(AbstractBean bean) {

	

	}



	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	    


	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void setHierarchy(boolean isInHierarchy) {
	}
	
	@Override
	public void setAssigned(Boolean assigned) {
	}

	
}
