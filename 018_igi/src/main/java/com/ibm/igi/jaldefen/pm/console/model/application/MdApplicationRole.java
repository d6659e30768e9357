/*
 * Lists the applications tied to one entitlement through the remote entitlement service. init
 * stores the entitlement. Until then find returns null; afterwards it queries with the caller's
 * ApplicationBean filter and paging, and at debug level logs each result's NAME attribute. Every
 * write method is empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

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
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdApplicationRole extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	protected ILogger logger = LogConsole.getLogger();
	boolean isRole = false;
	private  EntitlementBean entitlementBean;

	@Override
	public BeanList find(AbstractBean filter, Paging paging)
			throws ExceptionConsole {
		
		// Without a prior init, callers get null rather than an empty list and must handle it.
		if(entitlementBean == null)
			return null;
		
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			// With no paging given, results are capped at a page of 100.
			if (paging == null){
				paging = new Paging();
				paging.setPageSize(100);
			}
			logger.debug("Research Applications with role : " + entitlementBean.getName());
			// The filter is cast as is, so a null filter reaches the service as null.
			BeanList appList = remote.findApplication((ApplicationBean) filter, entitlementBean, paging, Console.getApp().getAuth()
						.getToken(), Console.getApp().getAuth().getClientInfoXml());
			logger.debug("Application found : " + appList.size());
			
			// The guard skips building one log string per application when debug output is off.
			if(logger.isDebugEnabled()){
				for(int i = 0; i < appList.size(); i++){
					AbstractBean b = (AbstractBean)appList.get(i);
					logger.debug("Application["+i+"] found : " +  b.getAttribute("NAME"));
				}
			}
			
			return appList;			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean object) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean object) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean initObj) {		
		// A non-EntitlementBean argument throws ClassCastException here, outside find's wrapping.
		this.entitlementBean = (EntitlementBean) initObj;
	}

	@Override
	public void insert(AbstractBean object) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
