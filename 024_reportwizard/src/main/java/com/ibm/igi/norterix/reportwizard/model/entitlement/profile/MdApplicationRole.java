/*
 * Looks up the applications linked to one entitlement through a remote entitlement service. init
 * must be called first with an EntitlementBean. find then passes it to the service together with
 * the caller's filter bean, paging, the console's session token and its working realm. The insert,
 * modify and delete methods are empty, so the model only reads.
 */
package com.ibm.igi.norterix.reportwizard.model.entitlement.profile;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdApplicationRole implements IModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" +
			"\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n"	;
	protected transient ILogger logger = LogConsole.getLogger();
 	boolean isRole = false;
	/**
	 * Entitlement whose applications are listed. Only init sets it, and while it is null find
	 * returns null without contacting the service.
	 */
	private EntitlementBean entitlementBean;
	
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole  {}

	public void delete(AbstractBean bean) throws ExceptionConsole  {}
	
	
	@Override
	public BeanList find(AbstractBean bean, Paging p)
			throws ExceptionConsole  {

		BeanList result = null;
		if (entitlementBean == null)
			return null;
		
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// A missing Paging is replaced by one with a page size of 100, so the remote call
			// never receives null paging.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			logger.debug("Ricerca Applicazioni dato il ruolo : " + entitlementBean.getName());
			// The filter bean must be an ApplicationBean; any other type fails the cast, and the
			// failure is rethrown below as ExceptionConsole.
			result = remote.findApplication((ApplicationBean) bean,
					entitlementBean, 
					p, 
					Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
			
			logger.debug("Applicazioni Trovate : " + result.size());
			// Guarded so the per-row name lookups and string building run only when debug logging
			// is on.
			if (logger.isDebugEnabled()){
				for (int i = 0; i < result.size(); i++ ){
					AbstractBean b = (AbstractBean) result.get(i);
					logger.debug("Applicazione[" + i + "] trovata : " + b.getAttribute("NAME"));
				} 
			}
		} catch (Exception ex) {
			logger.error("Error during find applications", ex);
			throw new ExceptionConsole(ex);
		}
		return result;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {	}
	

	@Override
	public void init(AbstractBean bean) {
		// Any bean that is not an EntitlementBean throws ClassCastException here, and a null bean
		// clears the entitlement.
		entitlementBean = ((EntitlementBean)bean);
		
	}

	public void insert(AbstractBean bean) 	throws ExceptionConsole  {	} 
	
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	public void setLogger(ILogger logger) {
		this.logger = logger;
	}
}
