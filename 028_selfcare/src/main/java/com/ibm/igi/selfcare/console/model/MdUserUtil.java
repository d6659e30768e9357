/*
 * Searches users through the remote profile manager user EJB. init turns a bean's ID and CODE
 * attributes into a UserBean search key, and find sends that key with the session token and client
 * info. Every failure in find is logged and rethrown as ExceptionConsole, unwrapping a
 * BackendException where one is available.
 */
package com.ibm.igi.selfcare.console.model;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdUserUtil implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Holds the search key and starts as null, so init must run before find.
	 */
	private UserBean userBean = null;

	/**
	 * Logger
	 */
	private ILogger logger = LogConsole.getLogger();	
	
	/**
	 * Restituisce una BeanList di UserBean risultato di una ricerca utente secondo
	 * le chiavi impostate tramite init
	 * @param bean usato solo nei messaggi di log
	 */
 public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		IUser remote=null;
		  try
		  {
		   // A failed lookup is reported with the localized ERROR_0 message rather than the
		   // underlying cause.
		   remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		  } 
		  catch (RemoteException e)
		  {
		   this.logger.error("Error during lookup IUser Remote from SelfCare Module.", e);
		   throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		  }
		  try {
		  // The token lookup is inside this try block, so a BackendException it throws is also
		  // caught below.
		  BeanList<UserBean> result = remote.find(this.userBean, new Paging(), 
		    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		  return result;
		  } catch (BackendException ex) {
		   this.logger.error("Error searching from SelfCare Module for user "+ bean, ex);
		   throw new ExceptionConsole(ex);
		  } catch(EJBException t) {
		   this.logger.error("Error searching from SelfCare Module for user "+ bean, t);
		   if (t.getCause() instanceof BackendException) {
		    BackendException ex = BackendException.class.cast(t.getCause());
		    throw new ExceptionConsole(ex);    
		   } else {
		    throw new ExceptionConsole(new BackendException(0));
		   }
		  } catch(Throwable t) {
		   this.logger.error("Unexpected searching from SelfCare Module for user "+ bean, t);
		   throw new ExceptionConsole(new BackendException(0));
		  }
		 
		 }
 
 
 
	 	public void modify(AbstractBean bean) throws ExceptionConsole {
			
		}
		public void delete(AbstractBean bean) throws ExceptionConsole {
			
		}
		public void insert(AbstractBean bean) throws ExceptionConsole {
			
		}

  /**
   * Each call replaces the key with a new one. A null bean leaves an empty key, and attributes of
   * other types than Long and String throw ClassCastException.
   */
  public void init(AbstractBean bean) {

	   this.userBean = new UserBean();
	   if (bean != null) {
	    this.userBean.setId((Long) bean.getAttribute("ID"));
	    this.userBean.setCode((String) bean.getAttribute("CODE"));
	   }
	  
	 }
 
 	

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}
}
