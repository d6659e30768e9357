/*
 * Supplies the placeholder names a template may use. findTemplatePlaceholders and
 * findTemplateSMSPlaceholders ask the remote template finder under "email.templateFinderEJB" for
 * the email or SMS placeholders of a named template in a locale, sending the session token and
 * working realm; each looks the remote up afresh and maps errors the same way.
 * getTemplatePlaceholders needs no remote call and builds the list from a Functionality. find
 * always returns an empty list and the write operations do nothing, so callers use the three
 * placeholder methods.
 */
package com.ibm.igi.jaldefen.swim.console.model.notification;

import com.norterix.ap.backend.util.enums.Functionality;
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

/**
 * Questa classe è il model che carica la lista dei placeholders validi per un
 * certo template.
 */
public class MdTemplatePlaceHolders implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Transient, so serialization of the model leaves it out.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList<EmailTemplateBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Ignores both arguments and returns a new empty list.
		return new BeanList<EmailTemplateBean>();
	}

	public List<String> findTemplatePlaceholders(String templateName,
			Locale locale) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			// The finder is looked up on every call; a lookup failure is logged and reported as
			// BackendException(0).
			remote = (IEmailTemplateFinder) InterfaceFactory
					.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		List<String> result = new ArrayList<String>();
		try{
			// A BackendException from the finder is passed on unchanged, as is one found as the
			// cause of an EJBException; every other failure becomes BackendException(0).
			result = remote.findTemplatePlaceholders(
					templateName, locale,
					Console.getApp().getAuth().getSecCtx().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error finding email Templates placeHolders with param " + templateName, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding email Templates Templates placeholders with param " + templateName, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected Error finding email Templates placeholders with param " + templateName, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return result;
	}
	
	/**
	 * Builds the list locally from functionality; templateType only decides whether a list is
	 * built at all.
	 */
	public List<String> getTemplatePlaceholders(Long templateType, Functionality functionality) throws ExceptionConsole{
		List<String> result = new ArrayList<String>();
		// A null type and a type for which EmailTemplateType.get returns null both give an empty
		// list, so the caller cannot tell them apart from a functionality with no placeholders.
		if(templateType==null){
			return result;
		}else{
			EmailTemplateType emailTemplateType = EmailTemplateType.get(templateType);
			if(emailTemplateType==null){
				return result;
			}
			// Any type that resolves yields the same keys for a given functionality, in the order
			// getEmailPlaceHolders returns them.
			List<EmailPlaceholders> emailPlaceholders = Functionality.getEmailPlaceHolders(functionality);
			for (EmailPlaceholders emailPlaceholder : emailPlaceholders) {
				// Only each placeholder's key string is returned, not the enum constant.
				result.add(emailPlaceholder.getKey());
			}
			
			return result;
		}
	}
	
	/**
	 * Same lookup and error mapping as findTemplatePlaceholders, but asks the finder for the SMS
	 * placeholders of the template.
	 */
	public List<String> findTemplateSMSPlaceholders(String templateName,
			Locale locale) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			remote = (IEmailTemplateFinder) InterfaceFactory
					.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		List<String> result = new ArrayList<String>();
		try{
			// The template name and locale are sent as given; the remote decides what a null name
			// or locale means.
			result = remote.findTemplateSMSPlaceholders(
					templateName, locale,
					Console.getApp().getAuth().getSecCtx().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error finding email Templates Sms placeHolders with param " + templateName, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding email Templates Sms placeholders with param " + templateName, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected Error finding email Templates Sms placeholders with param " + templateName, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return result;
	}

	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}
}
