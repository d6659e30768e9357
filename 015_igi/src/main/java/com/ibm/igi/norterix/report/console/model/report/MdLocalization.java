/*
 * Handles localization messages for the signed-in user's token and working realm: it looks them
 * up, checks for an existing code, deletes one and saves a batch through the remote report
 * interface, and it lists the localization type labels held in the message bundle. Each remote
 * method looks up "crossreport.ReportEJB" again on every call, makes a single call and maps
 * failures to ExceptionConsole. A failed lookup gives the common ERROR_0 message. A
 * BackendException, whether thrown directly or as the cause of an EJBException, gives a
 * ReportException with a find or save code. An EJBException with any other cause gives a
 * BackendException with code 0, and anything else gives ERROR_0.
 */
package com.ibm.igi.norterix.report.console.model.report;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.ejb.EJBException;

public class MdLocalization extends MainModel implements IModel, Serializable {

	private static final long serialVersionUID = 4013411490555550664L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + 
		      "US Government Users Restricted Rights - Use, duplication or\n" +
		      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
		      "\n";  

	/**
	 * Key prefix used by findLocalizationType to pick bundle keys; it is public and not final, so
	 * changing it changes which keys are listed.
	 */
	public static String PREFIX = "localization.type.";

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Searches localization entries using the bean as the filter; a bean that is not an
	 * I18nMessageBean fails the cast inside the try and so ends in the generic ERROR_0 message.
	 */
	@Override
	public BeanList<I18nMessageBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Replaced by the remote result, which is returned as received, including null.
		BeanList<I18nMessageBean> result = new BeanList<I18nMessageBean>();
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			// Token and working realm are read from the console application on each call, so the
			// search follows the session's current realm.
			result = iReport.findLocalization(I18nMessageBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find language with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find language with param "+bean, t);
			// An EJBException that wraps a backend failure is reported with the same find code as
			// a direct BackendException.
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during find language with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		
		return result;
	}
	
	/**
	 * Walks every key in the message bundle, keeps the translated text of keys starting with
	 * PREFIX, and sorts by that text rather than by key. With "localization.type.b" giving "Zeta",
	 * "localization.type.a" giving "Alpha" and an unrelated key, the result is ["", "Alpha",
	 * "Zeta"].
	 */
	public String[] findLocalizationType() throws Exception{
		ArrayList<String> status = new ArrayList<String>();
		Enumeration<String> en = Messages.getResourceBundle().getKeys();
		while(en.hasMoreElements()){
			String key = en.nextElement();
			if (key.startsWith(PREFIX))
				status.add(Messages.getString(key));
		}
		Collections.sort(status);
		// The empty string goes in after sorting, so it always sits at index 0 and the array has
		// at least one element even when no key matches.
		status.add(0, "");
		String [] listStatus = new String[status.size()];
		status.toArray(listStatus);
		return listStatus;
		
	}
	
	/**
	 * Runs findI18n with the bean as filter and a new Paging(1) and returns only the first match.
	 * Null means the remote side returned nothing, either a null list or an empty one.
	 */
	public I18nMessageBean isNewCode(I18nMessageBean bean) throws ExceptionConsole{
		IReport iReport = null;
		BeanList<I18nMessageBean> result = new BeanList<I18nMessageBean>();
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			result = iReport.findI18n(bean, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (result == null || result.isEmpty())
				return null;
			else 
				return result.get(0);
			
		} catch (BackendException e) {
			logger.error("BackendException during is new code localization with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
		} catch (EJBException t) {
			logger.error("Exception during is new code localization with param "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during is new code localization with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
	}
	
	/**
	 * A null bean or a null localization code returns before the lookup, so no remote call is
	 * made.
	 */
	public void deleteLocalizationCode(I18nMessageBean code) throws ExceptionConsole{
		if (code == null || code.getLocalization_code() == null)
			return;
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			iReport.deleteI18nCode(code, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during delete localization with param " + code, e);
			// Delete failures are reported with the save code, not the find code.
			throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_SAVE));
		} catch (EJBException t) {
			logger.error("Exception during delete localization with param "+code, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_SAVE));
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during delete localization with param " + code, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Sends the whole list in one remote call; a null or empty list returns before any lookup.
	 */
	public void saveOrUpdateLocalization(BeanList<I18nMessageBean> localizationList) throws ExceptionConsole{
		if (localizationList == null || localizationList.isEmpty())
			return;
		IReport iReport = null;
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			iReport.saveOrUpdateI18n(localizationList, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during save localization with param " + localizationList, e);
			throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_SAVE));
		} catch (EJBException t) {
			logger.error("Exception during save localization with param "+localizationList, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_SAVE));
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during save localization with param " + localizationList, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}	
		
	}

	/**
	 * Same path as isNewCode but with the caller's paging, and it returns the full remote list
	 * unchanged, which may be null.
	 */
	public BeanList<I18nMessageBean> findI18n(I18nMessageBean bean, Paging page) throws ExceptionConsole{
		IReport iReport = null;
		BeanList<I18nMessageBean> result = new BeanList<I18nMessageBean>();
		try {
			iReport = (IReport) InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			result = iReport.findI18n(bean, page, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
			
		} catch (BackendException e) {
			logger.error("BackendException during find localization with param " + bean, e);
			throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
		} catch (EJBException t) {
			logger.error("Exception during find localization with param "+bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(new ReportException(ReportException.LOCALIZATION_FIND));
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Exception during find localization with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

}
