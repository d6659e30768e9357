/*
 * Reads and saves the email service's configuration entries for the console through the remote
 * interface registered under "email.configEJB", which is looked up afresh on every call and
 * invoked with the session's token and working realm. find and saveConfig map failures the same
 * way: a BackendException is passed on, an EJBException is unwrapped when its cause is a
 * BackendException, and anything else becomes BackendException(0). isSMSEnabled reads one flag
 * from the list find returns. The remaining IModel operations have empty bodies.
 */
package com.ibm.igi.jaldefen.swim.console.model.notification;

import com.norterix.email.backend.common.enums.EmailConfiguration;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.interfaces.IEmailConfiguration;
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

import javax.ejb.EJBException;

public class MdEmailConfiguration implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Transient, so Java serialization of the model leaves the logger out.
	 */
	private transient ILogger logger = LogConsole.getLogger();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public BeanList<EmailConfigurationBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IEmailConfiguration remote = null;
		try {
			// A lookup failure is logged and reported as the generic BackendException(0), so the
			// remote is never used while still null.
			remote = (IEmailConfiguration) InterfaceFactory.getInterface("email.configEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<EmailConfigurationBean> result = new BeanList<EmailConfigurationBean>();
		try{
			// The paging argument is not forwarded; a new Paging is sent instead. The cast means a
			// bean of any other AbstractBean type throws ClassCastException, which the Throwable
			// handler turns into BackendException(0).
			result = remote.findConfigurations(EmailConfigurationBean.class.cast(bean), new Paging(), Console.getApp().getAuth().getSecCtx().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException backendEx){
			logger.error("Error finding email service configurations with param " + bean, backendEx);
			throw new ExceptionConsole(backendEx);
		}catch(EJBException t){
			logger.error("Error finding email service configurations with param " + bean, t);
			// The container can wrap a backend error in an EJBException; unwrapping it keeps the
			// backend's own error for the console.
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{ 
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){
			logger.error("Unexpected Exception finding email service configurations with param " + bean, t);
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

	public void saveConfig(BeanList<EmailConfigurationBean> beanlist) throws ExceptionConsole {
		IEmailConfiguration configuration = null;
		try {
			configuration = (IEmailConfiguration) InterfaceFactory.getInterface("email.configEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEmailConfiguration Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try{
			// Takes the token straight from the auth object, whereas find reads it from the
			// security context.
			configuration.saveConfigurations(beanlist, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException backendEx){
			logger.error("Error saving configurations with params " + beanlist , backendEx);
			throw new ExceptionConsole(backendEx);
		}catch(EJBException t){
			logger.error("Error saving configurations with params " + beanlist, t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{ 
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){
			logger.error("Unexpected error saving configurations with params " + beanlist, t);
			throw new ExceptionConsole(new BackendException(0));
		}
				
	}
	
	public boolean isSMSEnabled() throws ExceptionConsole{
		// An empty bean is the search filter; if nothing comes back the loop is skipped and the
		// result is false.
		BeanList<EmailConfigurationBean> configurations = find(new EmailConfigurationBean(), new Paging());
		for (EmailConfigurationBean emailConfigurationBean : configurations) {
			EmailConfiguration conf = null;
			try {
				// valueOf throws IllegalArgumentException for a name that is no EmailConfiguration
				// constant and NullPointerException for a null name; either way conf stays null
				// and the entry is passed over.
				conf = EmailConfiguration.valueOf(emailConfigurationBean.getName());
			} catch (IllegalArgumentException e) {
				// Names that are not configuration constants are skipped.
			} catch (NullPointerException e) {
				// Entries without a name are skipped.
			}
			// The first entry named SMS_ENABLE decides the result, so any later entry with the
			// same name is ignored.
			if(conf!=null && conf.name().equals(EmailConfiguration.SMS_ENABLE.name())){
				// Case is ignored: "TRUE" or "True" enable SMS, while a null value, "yes" or "1"
				// give false.
				return emailConfigurationBean.getValue()!=null && emailConfigurationBean.getValue().equalsIgnoreCase("true");
			}		        
		}
		return false;
	}

}
