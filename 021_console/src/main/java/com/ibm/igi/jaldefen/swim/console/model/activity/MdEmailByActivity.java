/*
 * Loads data for an activity's email settings screen: the fixed email scopes stored for an
 * activity, a list of email templates, and one template's details. Each query looks up a remote
 * interface by name through InterfaceFactory. It calls that interface with the current console
 * session's token and working realm. Failures come back as ExceptionConsole, and an EJBException
 * whose cause is a BackendException is unwrapped so that backend error reaches the console. The
 * email scope list field is separate from the queries and is only read and written through its
 * accessor pair.
 */
package com.ibm.igi.jaldefen.swim.console.model.activity;

import com.norterix.email.common.bean.EmailTemplateBean;
import com.norterix.email.common.interfaces.IEmailTemplateFinder;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.contract.CfgEmailScopeBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJBException;

public class MdEmailByActivity extends Model {
	
	public static final java.lang.String COPYRIGHT = 
		     "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Only the accessor pair reads or writes this list. The setter stores the caller's list
	 * reference as it is given.
	 */
	private List<CfgEmailScopeBean> listaEntityScopeData = new ArrayList<CfgEmailScopeBean>();

	/**
	 * No setup happens here; each query does its own remote lookup on every call.
	 */
	@Override
	public void init(FrontendBean activity) {

	}

	/**
	 * Returns an empty list for a null activity without any remote call. Otherwise it asks the
	 * activity designer service for the fixed email scopes of the activity's id and returns that
	 * list directly. A lookup failure becomes a generic BackendException(0).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<FrontendBean> find(FrontendBean activity, Paging paging) throws ExceptionConsole {
		
		BeanList<FrontendBean> res = new BeanList<FrontendBean>();
		if (activity == null) {
			return res;
		}
		
		IActivity iactivity = null;
		try {
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		}catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The cast sits outside the try blocks, so a bean that is not a CfgActivityBean fails here
		// with ClassCastException instead of ExceptionConsole.
		Long idActivity = CfgActivityBean.class.cast(activity).getId();

		try {
			return iactivity.findCfgFixedEmailScopeByActivityID(idActivity, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findCfgFixedEmailScopeByActivityID with param "+activity, e);
			// A backend failure from this call is reported as an ActivityException with this code,
			// not as the original BackendException.
			throw new ExceptionConsole(new ActivityException(20015));
		} catch (EJBException t) {
			logger.error("BackendException during findCfgFixedEmailScopeByActivityID with param "+activity, t);
			// Remote calls can arrive wrapped in EJBException; passing the cause on keeps the
			// backend's own error for the console.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Exception during findCfgFixedEmailScopeByActivityID with param " + activity, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
	
	

	/**
	 * The filter bean must be an EmailTemplateBean, or the cast fails and the Throwable branch
	 * reports a generic error. The query is sent with a Paging built from Integer.MAX_VALUE, and
	 * the token comes from the session's security context, unlike find.
	 */
	public BeanList<EmailTemplateBean> findTemplates(AbstractBean templateBean, Paging paging) throws ExceptionConsole {
		
		IEmailTemplateFinder remote = null;
		try {
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<EmailTemplateBean> res = new BeanList<EmailTemplateBean>();
		try {
			res = remote.findEmailTemplates(EmailTemplateBean.class.cast(templateBean), new Paging(Integer.MAX_VALUE),
					Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during email service findEmailTemplates with param " + templateBean, e);
			// Here a backend failure becomes the common localized ERROR_0 message rather than an
			// error code.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} catch (javax.ejb.EJBException t) {
			logger.error("Exception during email service findEmailTemplates with param " + templateBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Exception during email service findEmailTemplates with param " + templateBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return res;
	}
	
	/**
	 * Fetches one template's details for the given locale, with the same lookup and error mapping
	 * as findTemplates. The empty bean created first is replaced by the remote result whenever the
	 * call returns.
	 */
	public EmailTemplateBean findTemplateDetail(FrontendBean emailTmp, Locale currentLocale) throws ExceptionConsole{
		
		IEmailTemplateFinder remote = null;
		try{
			remote = (IEmailTemplateFinder) InterfaceFactory.getInterface("email.templateFinderEJB");
		}catch (RemoteException e) {
			logger.error("Error during lookup IEmailTemplateFinder Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		EmailTemplateBean res = new EmailTemplateBean();
		try{
			res = remote.findEmailTemplateDetails(EmailTemplateBean.class.cast(emailTmp), currentLocale,
					Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch (BackendException e) {
			logger.error("BackendException during findEmailTemplates with param " + emailTmp, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}catch (javax.ejb.EJBException t) {
			logger.error("Exception during findEmailTemplates with param "+ emailTmp, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		}catch (Throwable t){
			logger.error("Unexpected Exception during findEmailTemplates with param " + emailTmp, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		return res;
	}

	public List<CfgEmailScopeBean> getListaEmailScopeData() {
		return listaEntityScopeData;
	}

	public void setListaEmailScopeData(List<CfgEmailScopeBean> listaEntityScopeData) {
		this.listaEntityScopeData = listaEntityScopeData;
	}

}
