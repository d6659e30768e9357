/*
 * Reads and updates language records through the remote template finder found under
 * "email.templateFinderEJB", passing the console user's token and working realm on every call.
 * find runs one filtered query with paging, findLanguageActive joins a DEFAULT-status query and an
 * ACTIVE-status query, and saveLanguage sends one bean for update. Each of these three looks up
 * the remote interface first and then calls it, logging any failure and rethrowing it as
 * ExceptionConsole. The other IModel operations have empty bodies.
 */
package com.ibm.igi.norterix.mail.console.component.language.model;

import com.norterix.email.backend.common.enums.LanguageStatus;
import com.norterix.email.common.bean.LanguageBean;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

public class MdLanguage implements IModel, Serializable {

	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme Software\n" +
		"5725-T18\n" +
		"(C)Copyright Acme Software 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	private static final long serialVersionUID = 5445087085083946944L;
	
	public static String PREFIX = "localization.type.";
	
	private ILogger logger = LogConsole.getLogger();

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public BeanList<LanguageBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		BeanList<LanguageBean> result = new BeanList<LanguageBean>();
		
		IEmailTemplateFinder remote = null;
		try {
		// A failed lookup is logged and reported with the shared ERROR_0 message, and the query is
		// never attempted.
		remote = (IEmailTemplateFinder)InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
		    logger.error("Error during lookup IEmailTemplateFinder ",e);
		    throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// A null paging becomes a fresh Paging, so the backend always receives one. The cast
			// runs inside the try, so a bean that is not a LanguageBean throws ClassCastException,
			// which the Throwable branch below catches; a null bean passes the cast unchanged.
			result = remote.findLanguage(LanguageBean.class.cast(bean),paging != null ? paging : new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e)
		{
			// Backend errors reach the user as the localized ERROR_0 text.
			logger.error("BackendException during find language with param "+bean,e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		catch (Throwable e)
		{
			// Any other failure, runtime errors included, is wrapped in BackendException(0) rather
			// than the ERROR_0 message.
			logger.error("Exception during find language with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		// The empty list built at the start is only a placeholder; on success it is always
		// replaced by the remote result.
		return result;

	}
	
	public BeanList<LanguageBean> findLanguageActive() throws ExceptionConsole
	{
		LanguageBean bean = new LanguageBean();
		// The filter sets only the status, so the query matches by status alone.
		bean.setLanguageStatus(LanguageStatus.DEFAULT.getCode());
		BeanList<LanguageBean> result = new BeanList<LanguageBean>();
		
		IEmailTemplateFinder remote = null;
		try {
		remote = (IEmailTemplateFinder)InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IReport Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// default language first, then the other active ones
			result = remote.findLanguage(LanguageBean.class.cast(bean),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// A fresh bean is used for the second query so that only the ACTIVE status is set on
			// it. Unlike find, both queries here pass a null paging.
			bean = new LanguageBean();
			bean.setLanguageStatus(LanguageStatus.ACTIVE.getCode());
			// The ACTIVE results are appended after the DEFAULT ones, so the default stays at the
			// head of the list.
			result.addAll(remote.findLanguage(LanguageBean.class.cast(bean),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()));
		
		} catch (BackendException e)
		{
			// The logged bean is whichever filter was current at the failure, DEFAULT or ACTIVE.
			logger.error("BackendException during find language with param "+bean,e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		catch (Throwable e)
		{
			logger.error("Exception during find language with param "+bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return result;
	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}
	
	public String getCurrentLanguage()
	{
		// The locale's toString is lowercased, so for example Locale.ITALY gives "it_it".
		return Console.getApp().getLocale().toString().toLowerCase();
	}
	
	public void saveLanguage(LanguageBean bean) throws ExceptionConsole
	{
		IEmailTemplateFinder remote = null;
		try {
		remote = (IEmailTemplateFinder)InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
		    logger.error("Error during lookup IReport Remote",e);
		    throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// The whole bean is sent as-is. Both failure branches report ERROR_0, unlike find,
			// which wraps non-backend errors in BackendException(0).
			remote.updateLanguage(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during save language with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		catch (Throwable e)
		{
			logger.error("Exception during save language with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}

}
