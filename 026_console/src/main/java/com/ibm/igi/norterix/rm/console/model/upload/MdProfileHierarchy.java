/*
 * Looks up the entitlement hierarchy for the console and does nothing else. find casts the search
 * bean to RMEntitlementBean, fetches the entitlement service under the key "rm.EntitlementEJB" and
 * calls findEntitlementHier with the paging plus the session token and working realm. The insert,
 * modify and delete methods, single and batch, have empty bodies, so calls to them change nothing.
 */
package com.ibm.igi.norterix.rm.console.model.upload;

import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.interfaces.upload.IRMEntitlementEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdProfileHierarchy extends MdCommon implements IModel {

	/**Costante per il copyright*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private BeanList<RMEntitlementBean> proflesHierarchy = new BeanList<RMEntitlementBean>();

	public void delete(AbstractBean bean) throws ExceptionConsole {}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {}

	@Override
	public BeanList<RMEntitlementBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		try{
			// The service is fetched again on every call, and a search bean of another type fails
			// the cast below; both failures land in the catch.
			IRMEntitlementEJB entEJB = (IRMEntitlementEJB) InterfaceFactory.getInterface("rm.EntitlementEJB");
			return entEJB.findEntitlementHier((RMEntitlementBean)bean, paging, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	public void init(AbstractBean bean) {
	}
	
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {}

	public void insertBL(BeanList beanList) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

}
