/*
 * Searches users through the remote user service for the user-detail view. find casts the bean to
 * UserBean and passes it with the paging and the session token and client info. It returns
 * whatever BeanList the service produces. Errors are mapped in layers: a failed lookup gives a
 * localized common message, a BackendException passes through, and an EJBException is unwrapped to
 * its BackendException cause when it has one. Anything else becomes BackendException(0).
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.selfcare.console.model.MainModel;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * View user detail
 * 
 */
public class MdViewRequestUser extends MainModel implements IModel{

	
	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n"+
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
	        "\n";

	
	private static final long serialVersionUID = 5104062282711004196L;

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	
	
	
	
	/**
	 * Search for users matching the given bean
	 * 
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(AbstractBean, Paging)
	 */
	public BeanList<UserBean> find(AbstractBean bean,Paging paging) throws ExceptionConsole {
		IUser remote = null;
		try {
			// The lookup has its own try so that its failure is reported with the ERROR_0 common
			// message, not as a backend error.
			remote=(IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote",e);
			throw new  ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// A bean that is not a UserBean throws ClassCastException here, inside the try. It
			// falls through to the Throwable clause and reaches the caller as BackendException(0).
			// A null bean passes the cast and goes to the remote as is.
			BeanList<UserBean> result = remote.find((UserBean) bean, paging,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for user "+bean,ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			// The container may wrap a backend error in EJBException. Only a BackendException
			// cause keeps its data; any other cause is replaced by BackendException(0).
			logger.error("Error searching for user "+bean,t);
			Object o = t.getCause();
			if (o instanceof BackendException) {
				BackendException ex = BackendException.class.cast(o);
				throw new ExceptionConsole(ex);
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t){
			logger.error("Unexpected searching for user "+bean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void init(AbstractBean bean) {
		
	}

	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}

}
