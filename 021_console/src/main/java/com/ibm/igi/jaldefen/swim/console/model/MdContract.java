/*
 * Looks up the contract bean for a functionality through the remote activity interface, passing
 * the session token and working realm. Lookup failures and call failures are each mapped to
 * ExceptionConsole with different causes. The generic find returns an empty list.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.pd.common.bean.contract.ContractBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.interfaces.IActivity;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdContract  extends Model {
	
	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
	
	public ContractBean findContract(Functionality functionality) throws ExceptionConsole {
		
		 IActivity iactivity = null;
		 
		 try {
			 // The remote interface is looked up on every call; only RemoteException is caught
			 // here, so unchecked lookup errors propagate unchanged.
			 iactivity = (IActivity)InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup IActivity Remote",e);
			 throw new ExceptionConsole(new BackendException(0));	
		 }
		 
		 try {
			 return iactivity.findScopeByFunctionality(functionality, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
	     }  catch(BackendException e) {
	    	 // A server BackendException is replaced by ActivityException code 20015, so its own
	    	 // code does not reach the user.
	    	 logger.error("BackendException during findContract with param ", e);
	    	 throw new ExceptionConsole(new ActivityException(20015));
	     }  catch(EJBException t) {
	    	 // An EJBException whose cause is a BackendException passes that cause on, so the user
	    	 // sees the server's own error; any other cause becomes BackendException 0.
	    	 logger.error("BackendException during findContract with param ", t);
	    	 if(t.getCause() instanceof BackendException) {
		 	    BackendException ex = BackendException.class.cast(t.getCause());
		      	throw new ExceptionConsole(ex);	    				 		
		    } else {
		    	throw new ExceptionConsole(new BackendException(0));	
		    }	
	     } catch(Throwable e) {
			 // Anything else, including Errors, becomes a console exception carrying the localized
			 // system error text.
			 logger.error("Exception during findContract with param ", e);
			 throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		 }
		   
	}


	/**
	 * Returns an empty list whatever the bean and paging.
	 */
	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}
		
	
}
