/*
 * Fetches report-menu data for the console from the remote web-report interface. getTree builds
 * the report menu tree for a list of entitlements and a locale. findLocalizedEntitlement returns
 * localized report strings as a map. Both look up the interface first and pass the current
 * session's token and working realm. They handle failure differently: getTree shows an error
 * dialog and returns null, while findLocalizedEntitlement throws only when the lookup fails and
 * returns an empty map when the remote call fails. The class is serializable; its logger is
 * transient and recreated after deserialization.
 */
package com.ibm.igi.norterix.reportwizard.model.report;

import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.menu.ReportTreeBean;
import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

public class MdMenuLocalization  implements IModel, Serializable {
	
	
	public static final String COPYRIGHT="Licensed Materials - Property of IBM\n"+
			"5725-T18\n"+
			"(C)Copyright IBM Corp. 2014-2016.\n"+
			"US Government Users Restricted Rights - Use, duplication or\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
			"\n";
	/**
	 * Transient, so it is skipped by serialization; readObject assigns it again, otherwise it
	 * would be null after deserialization.
	 */
	private transient ILogger logger = LogConsole.getLogger();
	/**
	 * Generated Serial Version UID
	 */
	private static final long serialVersionUID = 9079819747766920250L;
	
	public MdMenuLocalization(ILogger logger) {
		super();
	}

	public MdMenuLocalization() {
		super();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Default fields are restored first, then the transient logger is recreated from
		// LogConsole.
		in.defaultReadObject();
		logger = LogConsole.getLogger();
	}

	@SuppressWarnings("rawtypes")
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		return null;
	}
	@SuppressWarnings("unchecked")
	public ReportTreeBean getTree(BeanList<EntitlementBean> entitlements, Locale language) throws ExceptionConsole {
		IWebReport iReport = null;
		// On a lookup failure the error is logged, a generic ERROR_0 dialog is shown and null is
		// returned instead of throwing, so callers must check for null.
		try {
			iReport = (IWebReport) InterfaceFactory.getInterface(Invoker.webReportEJB);
		} catch (Exception e) {
			logger.error("Error during lookup IWebReport Remote", e);
			Util.showExceptionDialog(new ExceptionConsole(Messages.getCommonString("ERROR_0")));
			return null;
		}
		try {
			// A BackendException is shown with its own content. Any other Throwable, errors
			// included, is shown as the generic ERROR_0 message. Both paths return null.
			return iReport.getReportMenu(entitlements,language, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error during find report menu",e);
			Util.showExceptionDialog(new ExceptionConsole(e));
			return null;
		} catch (Throwable e){
			logger.error("Error during find report menu",e);
			Util.showExceptionDialog(new BackendException(Messages.getCommonString("ERROR_0")));
			return null;
		}
	}
	@SuppressWarnings("unchecked")
	public HashMap<String, String> findLocalizedEntitlement(Locale language) throws ExceptionConsole {
		IWebReport iReport = null;

		// Unlike getTree, a lookup failure here is thrown as ExceptionConsole carrying the ERROR_0
		// message.
		try {
			iReport = (IWebReport) InterfaceFactory.getInterface(Invoker.webReportEJB);
		} catch (Exception e) {
			logger.error("Error during lookup IWebReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {

			// A new WebReportBean built with its no-argument constructor is sent as the query
			// bean, together with the requested locale.
			HashMap<String, String> maps = iReport.getLocalizedReports(new WebReportBean(),language, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
			return maps;
		} catch (Exception e) {
			logger.error("Error during find localized reports", e);
			return new HashMap<String, String>();
		}
	}
	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
