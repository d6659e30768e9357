/*
 * Console model for languages kept by the remote report service. On each call it looks up IReport
 * under "crossreport.ReportEJB" and passes the current user's token and working realm. find and
 * findLanguageActive read through findLanguage, with errors mapped to
 * ReportException.LANGUAGE_FIND. saveLanguage writes one bean through updateLanguage, with errors
 * mapped to ConfigurationException.LANGUAGE_SAVE, and saveOrUpdate repeats it over a list. The
 * other IModel write methods are empty, and getCurrentLanguage takes the locale from the running
 * console application rather than from the backend.
 */
package com.ibm.igi.norterix.report.console.model.configuration;

import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.enums.LanguageStatus;
import com.norterix.crossreport.common.interfaces.IReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.ConfigurationException;
import com.ibm.igi.norterix.report.console.ctrl.exception.ReportException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJBException;

public class MdLanguage extends MainModel implements IModel,Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n" +
	"\n";
	private static final long serialVersionUID = 5670758969629526246L;
	public static String PREFIX="localization.type.";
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

	public void delete(AbstractBean bean) throws ExceptionConsole {
		
		
	
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}
	
	/**
	 * Returns the languages matching the LanguageBean filter; a bean of another type fails at the
	 * cast.
	 */
	@Override
	public BeanList<LanguageBean> find(AbstractBean bean,Paging paging) throws ExceptionConsole {
		BeanList<LanguageBean> result =new BeanList<LanguageBean>();
		IReport iReport = null;
		try {
			iReport =(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			
			// The paging argument is not forwarded; null is sent in its place.
			result = iReport.findLanguage(LanguageBean.class.cast(bean), null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during find language with param " + bean, e);
			ExceptionConsole toThrow = new ExceptionConsole(new ReportException(ReportException.LANGUAGE_FIND));
			throw toThrow;
		}catch(EJBException t){
			// An EJBException whose cause is a BackendException gets the same LANGUAGE_FIND code
			// as a direct BackendException; any other cause gets a BackendException with code 0.
			logger.error("BackendException during find language with param " + bean,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new ReportException(ReportException.LANGUAGE_FIND));
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
			catch (Throwable e) {
			logger.error("Exception during find language with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return result;	

	}
	/**
	 * Builds the result from two queries: first the languages with DEFAULT status, then those with
	 * ACTIVE status appended after them. For example, with one DEFAULT and two ACTIVE languages
	 * stored, the list has three entries and the default at index 0.
	 */
	public BeanList<LanguageBean> findLanguageActive() throws ExceptionConsole {
		LanguageBean bean = new LanguageBean();
		bean.setStatus(LanguageStatus.DEFAULT.getCode());
		
		BeanList<LanguageBean> result =new BeanList<LanguageBean>();
		IReport iReport = null;
		try {
			iReport =(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			
			result = iReport.findLanguage(LanguageBean.class.cast(bean), null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			// A separate filter bean serves the second query. The catch blocks log whichever
			// filter was current when the failure happened.
			bean = new LanguageBean();
			bean.setStatus(LanguageStatus.ACTIVE.getCode());
			// Appends to the list returned by the first query, not to the empty list created
			// above.
			result.addAll(iReport.findLanguage(LanguageBean.class.cast(bean), null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm()));
		} catch (BackendException e) {
			logger.error("BackendException during find language with param " + bean, e);
			ExceptionConsole toThrow = new ExceptionConsole(new ReportException(ReportException.LANGUAGE_FIND));
			throw toThrow;
		}catch(EJBException t){
			logger.error("BackendException during find language with param " + bean,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new ReportException(ReportException.LANGUAGE_FIND));
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
			catch (Throwable e) {
			logger.error("Exception during find language with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return result;	

	}

	/**
	 * Get current language
	 * @return Locale current language
	 */
	public Locale getCurrentLanguage(){
		return Console.getApp().getLocale();
	}
	/**
	 * Sends the whole bean, status included, to updateLanguage. Nothing comes back, so a
	 * successful save shows only as the absence of an ExceptionConsole.
	 */
	public void saveLanguage(LanguageBean bean) throws ExceptionConsole{

		IReport iReport = null;
		try {
			iReport =(IReport)InterfaceFactory.getInterface("crossreport.ReportEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {

			iReport.updateLanguage(bean, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during save language with param " + bean, e);
			ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
			throw toThrow;
		}catch(EJBException t){
			// A wrapped BackendException gives the same LANGUAGE_SAVE code as a direct one; any
			// other EJB failure gives a BackendException with code 0.
			logger.error("BackendException during save language with param " + bean,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new ConfigurationException(ConfigurationException.LANGUAGE_SAVE));
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
			catch (Throwable e) {
			logger.error("Exception during save language with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
	}

	/**
	 * A null or empty list does nothing. Each language is saved by its own remote call, in list
	 * order. The first failure throws out of the loop: earlier calls have already been made and
	 * later languages are not sent.
	 */
	public void saveOrUpdate(List<LanguageBean> languages) throws ExceptionConsole {
		if (languages!=null && !languages.isEmpty()) {
			for (LanguageBean languageBean : languages) {
				saveLanguage(languageBean);
			}
		}
		
	}
}
