/*
 * Console-side model for email templates that lists, reads, inserts, updates and deletes
 * EmailTemplateBean objects through two remote interfaces looked up with InterfaceFactory:
 * "email.templateFinderEJB" for reads and "email.templateEJB" for writes. Each method that calls
 * the backend looks its interface up again and passes the token and working realm from the Console
 * application's authentication. Reads take the token from the security context; writes take it
 * straight from the auth object. Errors are mapped the same way everywhere: a BackendException is
 * passed through, an EJBException is unwrapped when its cause is a BackendException, and a failed
 * lookup or other throwable becomes a BackendException built with 0.
 */
package com.ibm.igi.norterix.mail.console.model;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.interfaces.IEmailTemplate;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJBException;

public class MdEmailTemplate implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Marked transient so it is left out of any serialized form of the model.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * Deletes one template. The bean must be an EmailTemplateBean; otherwise the cast inside the
	 * try raises ClassCastException, which is reported through the generic error path.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		IEmailTemplate template = null;
		try {
			template = (IEmailTemplate) InterfaceFactory.getInterface("email.templateEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplate Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			template.deleteTemplate(EmailTemplateBean.class.cast(bean), Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error deleting Template with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error deleting Template with params " + bean, t);
			// A BackendException carried inside the EJBException is passed on as is, so the
			// console sees the backend's own error rather than the generic one.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected error deleting Template with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Deletes the items one remote call at a time, in list order. An empty list makes no calls,
	 * and the first failure stops the loop: items after it are not sent, while those before it
	 * have already been deleted. An element that is not an EmailTemplateBean fails the cast here,
	 * outside delete's try, as a plain ClassCastException.
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
		for (int i = 0; i < beanList.size(); i++) {
			delete((EmailTemplateBean) beanList.get(i));
		}
	}

	/**
	 * Forwards the caller's filter bean and paging to the finder and returns the list it gives
	 * back.
	 */
	public BeanList<EmailTemplateBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// This empty list is only a starting value. Every catch throws, so the method returns
		// exactly what the remote call returns.
		BeanList<EmailTemplateBean> result = new BeanList<>();
		try {
			result = remote.findEmailTemplates(EmailTemplateBean.class.cast(bean), paging, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error finding email Templates with param " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error finding email Templates with param " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Exception finding  email Templates with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

		return result;
	}

	/**
	 * Fetches full details for one template described by the bean. The parameter is typed
	 * FrontendBean but must be an EmailTemplateBean at runtime, or the cast fails into the generic
	 * error path.
	 */
	public EmailTemplateBean findTemplateDetail(FrontendBean bean) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// This placeholder is either overwritten or never returned, so a null from the remote
		// comes back to the caller as null.
		EmailTemplateBean result = new EmailTemplateBean();
		try {
			result = remote.findEmailTemplateDetails(EmailTemplateBean.class.cast(bean), Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error finding email Templates details with param " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error finding email Templates details with param " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error finding email Templates details with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Overload that identifies the template by name and locale instead of by bean. Only the name
	 * is written to the error logs, not the locale.
	 */
	public EmailTemplateBean findTemplateDetail(String templateName, Locale locale) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		EmailTemplateBean result = new EmailTemplateBean();
		try {
			result = remote.findEmailTemplateDetails(templateName, locale, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error finding email Templates details by Name and Locale with param " + templateName, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error finding email Templates details by Name and Locale with param " + templateName, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error finding email Templates details by Name and Locale with param " + templateName, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}

	/**
	 * Has no effect; it makes no lookup and no remote call.
	 */
	public void init(AbstractBean bean) {
		IEmailTemplate remote = null;
	}

	/**
	 * Inserts the template described by the bean alone, with no per-locale texts.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		IEmailTemplate template = null;
		try {
			template = (IEmailTemplate) InterfaceFactory.getInterface("email.templateEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplate Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			template.insertTemplate(EmailTemplateBean.class.cast(bean), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error during insertion Template with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error during insertion Template with params " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error during insertion Template with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Inserts a template together with its subject, body and SMS texts, each keyed by Locale.
	 */
	public void insert(AbstractBean bean, Map<Locale, String> subject, Map<Locale, String> body, Map<Locale, String> sms) throws ExceptionConsole {
		IEmailTemplate template = null;
		// Each null map is replaced by an empty one before the lookup, so the remote
		// insertTemplate receives three non-null maps. Reassigning the parameters does not change
		// the caller's variables.
		if (subject == null) {
			subject = new HashMap<Locale, String>();
		}
		if (body == null) {
			body = new HashMap<Locale, String>();
		}
		if (sms == null) {
			sms = new HashMap<Locale, String>();
		}

		try {
			template = (IEmailTemplate) InterfaceFactory.getInterface("email.templateEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplate Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			template.insertTemplate(EmailTemplateBean.class.cast(bean), subject, body, sms, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error during insertion Template with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error during insertion Template with params " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error during insertion Template with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Has no effect; unlike deleteBL, it does not loop over insert.
	 */
	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

	/**
	 * Updates the template from the bean alone, with the same error mapping as insert.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		IEmailTemplate template = null;
		try {
			template = (IEmailTemplate) InterfaceFactory.getInterface("email.templateEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplate Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			template.updateTemplate(EmailTemplateBean.class.cast(bean), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error updating Template with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error updating Template with params " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error updating Template with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Update variant that also passes a Locale to the remote updateTemplate. Its log messages
	 * match the locale-less modify, so the locale is not recorded when it fails.
	 */
	public void modify(AbstractBean bean, Locale locale) throws ExceptionConsole {
		IEmailTemplate template = null;
		try {
			template = (IEmailTemplate) InterfaceFactory.getInterface("email.templateEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplate Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			template.updateTemplate(EmailTemplateBean.class.cast(bean), locale, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error updating Template with params " + bean, e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {
			logger.error("Error updating Template with params " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Unexpected Error updating Template with params " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Has no effect; items are updated only one at a time through modify.
	 */
	public void modifyBL(BeanList beanList) throws ExceptionConsole {

	}

}
