/*
 * Searches entitlements for a console view. It chooses between two remote entitlement services and
 * decides whether business roles are included. isAdmEntitlement sets which service find looks up,
 * and init stores a context entitlement whose type controls the business-role flag. find fills in
 * a default paging and filter, then sends them with the flag and session data. The insert, modify
 * and delete methods do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementManagement extends MdCommon implements IModel {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private EntitlementBean entBean;
	/**
	 * Set by isAdmEntitlement; it is false by default, which selects the non-administrative
	 * service.
	 */
	private boolean isAdmEnt;
	/**
	 * Reassigned on every find call, so the lookup always follows the current isAdmEnt value.
	 */
	private IEntitlement remote;
	
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try {
			if (isAdmEnt){
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
			}else{
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			}
			// A null paging becomes a default Paging, and a null bean keeps the empty filter bean
			// created below.
			if(paging == null)
				paging = new Paging();
			EntitlementBean filterBean = new EntitlementBean();
			if (bean != null)
				filterBean = (EntitlementBean) bean;
			// business roles are excluded when the context entitlement is an IT role
			boolean includeBusinessRole = true;
			// The null check comes first, so a find made before init, or with a null context,
			// includes business roles; only an ITROLE type clears the flag.
			if (entBean != null && ((entBean.getType().equals(EntitlementType.ITROLE.getCode())))) {
				includeBusinessRole = false;	
			} else {
				includeBusinessRole = true;
			}
			
			return	remote.findEntitlement(filterBean, paging, includeBusinessRole, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	
	/**
	 * A null bean is accepted here and simply leaves the business-role flag true in find.
	 */
	public void init(AbstractBean bean) {
		entBean = (EntitlementBean) bean;
	}

	
	public void modifyBL(BeanList<?> bean) throws ExceptionConsole {
		
	}

	
	public void deleteBL(BeanList<?> bean) throws ExceptionConsole {
		
	}

	
	public void insertBL(BeanList<?> bean) throws ExceptionConsole {
		
	}
	
	public void isAdmEntitlement(boolean isAdmEnt){
		this.isAdmEnt = isAdmEnt;
	}
}
