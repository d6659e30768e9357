/*
 * Looks up the email template finder EJB through InterfaceFactory and queries it for template
 * lists and single template details on behalf of the console user. Both lookup methods, find and
 * findTemplateDetail, follow the same two-step order: resolve the remote interface, then call it
 * with the security token and working realm of the current console session. Each step turns its
 * failures into an ExceptionConsole, so callers see only that exception type. A failed lookup
 * wraps a BackendException(0). A BackendException from the service carries the localized ERROR_0
 * text, and any other throwable wraps BackendException(0).
 */
package com.ibm.igi.norterix.report.console.model.report.wizard;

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
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.Locale;

import javax.ejb.EJBException;

public class MdEmailTemplate implements IModel {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Company"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Company 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Company."
			+ "\n\n";
	/**
	 * Transient, so Java serialization skips the logger and it is not written out with the model.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	/*
	 * ################################################################ # #
	 * DML #
	 * ####################################################################
	 */

	public void insert(AbstractBean r) throws ExceptionConsole 
	{
		
	}

	public void modify(AbstractBean r) throws ExceptionConsole 
	{
		
	}
	
	@Override
	public void insertBL(BeanList bl) throws ExceptionConsole 
	{
		
	}

	public void modifyBL(BeanList bl) throws ExceptionConsole 
	{
		
	}

	public void delete(AbstractBean r) throws ExceptionConsole
	{
		
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole 
	{
		
	}

	@Override
	public void init(AbstractBean r) 
	{
		IEmailTemplate remote=null;
	}

	@Override
	public BeanList<EmailTemplateBean> find(AbstractBean r, Paging paging)throws ExceptionConsole 
	{
		IEmailTemplateFinder remote=null;
		try
		{
			// The lookup is repeated on every call; no remote reference is kept between calls.
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		}
		catch (RemoteException e) 
		{
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			// A lookup failure stops the method here, so the service call below never runs with a
			// null remote.
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<EmailTemplateBean> result= new BeanList();
		try
		{
			// The incoming bean must be an EmailTemplateBean; any other type makes the cast throw
			// ClassCastException, which the final Throwable catch logs and rethrows as
			// BackendException(0). The caller's paging argument is not used: the request always
			// goes out with a new Paging built from Integer.MAX_VALUE.
			result = remote.findEmailTemplates(EmailTemplateBean.class.cast(r), new Paging(Integer.MAX_VALUE),Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			return result;
		}
		catch (BackendException t) {
			logger.error("BackendException during email service findEmailTemplates with param "+r, t);
			// A BackendException thrown directly by the service is the only case that reaches the
			// user as the localized ERROR_0 message.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}catch (EJBException t) {
			logger.error("Exception during email service findEmailTemplates with param "+r, t);
			// Whatever the cause of the EJBException, the console receives BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(new BackendException(0));
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Exception during email service findEmailTemplates with param "+r, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public EmailTemplateBean findTemplateDetail(FrontendBean r, Locale l) throws ExceptionConsole
	{
		IEmailTemplateFinder remote=null;
		try
		{
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");

		}
		catch (RemoteException e) 
		{
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		EmailTemplateBean result= new EmailTemplateBean();
		try
		{
			// Sends the caller's locale with the lookup. The bean cast and exception mapping work
			// the same way as in find, so a FrontendBean that is not an EmailTemplateBean ends up
			// as BackendException(0).
			result = remote.findEmailTemplateDetails(EmailTemplateBean.class.cast(r), l, Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			return result;
		}
		catch (BackendException t) {
			logger.error("BackendException during findEmailTemplates with param "+r, t);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}catch (EJBException t) {
			logger.error("Exception during findEmailTemplates with param "+r, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(new BackendException(0));
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Exception during findEmailTemplates with param "+r, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
	}

}
