/*
 * Runs a flat entitlement search against the remote administrative entitlement service, picking
 * one of two remote finders from the filter's application name and type. Failures are logged and
 * rethrown as ExceptionConsole. init and the write methods have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement;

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

public class MdAdmEntitlementFlat extends MdCommon implements IModel {
	
	public MdAdmEntitlementFlat(){
		
	}

	public BeanList find(AbstractBean bean, Paging paging)
	throws ExceptionConsole {
		// Missing paging becomes a default Paging, with no page size set here.
		if(paging==null)paging=new Paging();
		try{
			EntitlementBean filterBean = new EntitlementBean();
			// A non-null bean is used as the filter itself, so setFulFilled(true) below also
			// changes the caller's bean.
			if(bean != null) filterBean=(EntitlementBean)bean;
			filterBean.setFulFilled(true);
			
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
			
			boolean filterApp = filterBean.getApplication_name()!=null && filterBean.getApplication_name().length() > 0;
			boolean filterTypeBR = filterBean.getType() != null && filterBean.getType() == EntitlementType.BUSINESS_ROLE.getCode();
			
			// A non-empty application name sends the search to findEntitlementNoHier with its flag
			// false, unless the type is business role; with no application name, or with the
			// business role type, findEntitlement is used.
			if (filterApp && !filterTypeBR){
				return remote.findEntitlementNoHier(filterBean,false,paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());	
			}else{
				return remote.findEntitlement(filterBean,paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());	
			}

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void init(AbstractBean bean) {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}
	
	public void insertBL(BeanList bl) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bl) throws ExceptionConsole {}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {}
	
	public void deleteBL(BeanList bl) throws ExceptionConsole {}
}
