/*
 * Console model that supplies lists of placeholder keys for email and SMS templates. Its other
 * IModel operations do nothing, and its find returns an empty list. The email and SMS lookups get
 * a remote template finder by name from InterfaceFactory and pass it the current console session's
 * security token and working realm. The third lookup builds keys locally from the template-type
 * and placeholder enums. Backend failures are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.mail.console.model;

import com.norterix.email.backend.common.enums.EmailPlaceholders;
import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJBException;

public class MdTemplatePlaceHolders implements IModel {


	/**
	 * Transient, so the logger is left out when the model is serialized.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	public MdTemplatePlaceHolders() {
		super();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void delete(AbstractBean abstractBean) throws ExceptionConsole {
		// not required
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void deleteBL(BeanList abstractBeanList) throws ExceptionConsole {
		// not required
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public BeanList<EmailTemplateBean> find(AbstractBean abstractBean, Paging paging) throws ExceptionConsole {
		// Returns a new empty list whatever bean or paging is passed, so a listing that calls this
		// model gets no rows.
		return new BeanList();
	}

	public List<String> findTemplatePlaceholders(String templateCode, Locale locale) throws ExceptionConsole {
		IEmailTemplateFinder templateFinder = null;
		try {
			// A RemoteException from the lookup is replaced by a BackendException built with 0, so
			// the caller never sees the remote cause; it is only logged.
			templateFinder = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		List<String> result = new ArrayList<String>();
		try {
			// Token and realm are read from Console.getApp().getAuth() on every call. If any link
			// in that chain is null, the NullPointerException falls to the Throwable branch and
			// becomes BackendException(0).
			result = templateFinder.findTemplatePlaceholders(templateCode, locale, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e1) {
			logger.error("Error finding email Templates placeHolders with param " + templateCode, e1);
			throw new ExceptionConsole(e1);
		} catch (EJBException t) {
			logger.error("Error finding email Templates Templates placeholders with param " + templateCode, t);
			// The EJB container can wrap a backend error in an EJBException. Unwrapping it keeps
			// the original BackendException for the console; any other cause becomes
			// BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error finding email Templates placeholders with param " + templateCode, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Builds the list of placeholder keys defined for the given template type.
	 * 
	 * @param templateType
	 * @return the placeholder keys, empty if the type is null or unknown
	 */

	public List<String> getTemplatePlaceholders(Long templateType) throws ExceptionConsole {
		List<String> result = new ArrayList<String>();

		if (templateType == null)
			return result;


		// Maps the numeric type id to its enum constant; a null result stops the method with the
		// empty list.
		EmailTemplateType emailTemplateType = EmailTemplateType.get(templateType);
		if (emailTemplateType == null)
			return result;


		// Keys are added in the order the enum lookup returns them, and duplicates are kept. This
		// path makes no backend call, so it does not actually raise ExceptionConsole.
		List<EmailPlaceholders> emailPlaceholders = EmailPlaceholders.get(emailTemplateType);
		for (EmailPlaceholders emailPlaceholder : emailPlaceholders)
			result.add(emailPlaceholder.getKey());


		return result;
	}

	/**
	 * Same lookup and error mapping as findTemplatePlaceholders, but it asks the finder for the
	 * SMS placeholders of the template.
	 */
	public List<String> findTemplateSMSPlaceholders(String templateCode, Locale locale) throws ExceptionConsole {
		IEmailTemplateFinder templateFinder = null;
		try {
			templateFinder = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		List<String> result = new ArrayList<String>();
		try {
			// Passes the same session token and working realm as the email lookup.
			result = templateFinder.findTemplateSMSPlaceholders(templateCode, locale, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e1) {
			logger.error("Error finding email Templates Sms placeHolders with param " + templateCode, e1);
			throw new ExceptionConsole(e1);
		} catch (EJBException t) {
			logger.error("Error finding email Templates Sms placeholders with param " + templateCode, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error finding email Templates Sms placeholders with param " + templateCode, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Nothing to prepare: this model keeps no state apart from its logger.
	 */
	@Override
	public void init(AbstractBean abstractBean) {
		// not required
	}

	/**
	 * This and the other insert and modify variants below return without error and change nothing,
	 * so a caller cannot tell that no write happened.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void insert(AbstractBean abstractBean) throws ExceptionConsole {
		// not required
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(BeanList abstractBeanList) throws ExceptionConsole {
		// not required
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modify(AbstractBean abstractBean) throws ExceptionConsole {
		// not required
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList abstractBeanList) throws ExceptionConsole {
		// not required
	}




}
