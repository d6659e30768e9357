/*
 * Looks up email templates for the console through the remote interface registered under
 * "email.templateFinderEJB", fetched on each call and queried with the session's security-context
 * token and working realm. Only find does work; the other IModel operations have empty bodies.
 */
package com.ibm.igi.jaldefen.swim.console.model.notification;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdNotification extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IEmailTemplateFinder remote = null;
		try {
			remote = 
					(IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {			
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			// A failed lookup is logged and turned into the generic BackendException(0) before any
			// remote call is made.
			throw new ExceptionConsole(
					new BackendException(0));
		}
		
		BeanList<EmailTemplateBean> result = new BeanList<EmailTemplateBean>();
		try{
			// The caller's paging goes to the backend unchanged. The bean must be an
			// EmailTemplateBean; any other type throws ClassCastException, which the Throwable
			// handler maps to BackendException(0).
			result = remote.findEmailTemplates(EmailTemplateBean.class.cast(bean), paging, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException ex){
			logger.error("BackendException during " +
					"email service findEmailTemplates with param " + bean, ex);
			// A BackendException thrown directly is replaced by the localized common message for
			// ERROR_0, so its detail shows only in the log; one that arrives wrapped in an
			// EJBException is passed on as it is.
			throw new ExceptionConsole( Messages.getCommonString("ERROR_0"));
		}catch(EJBException t){
			logger.error("Exception during email service findEmailTemplates with param " + bean, t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{ 
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){
			logger.error("Unexpected Exception during email service findEmailTemplates with param " + bean, t);
			// Any other failure, including a cast error or a runtime exception from the Console
			// session chain, becomes BackendException(0).
			throw new ExceptionConsole(new BackendException(0));
		}	
		return result;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void init(AbstractBean bean) {
	}
	
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
	}
	
	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
	}
	
	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

}
