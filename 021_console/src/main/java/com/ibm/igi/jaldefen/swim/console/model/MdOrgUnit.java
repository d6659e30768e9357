/*
 * Deprecated model that fetches one organisational unit through the remote system configuration
 * interface. It passes the given group bean, a null second argument, and the session token and
 * realm. Lookup errors and unexpected throwables become BackendException 0, and server
 * BackendExceptions become SystemConfigException 40006. An EJBException carries its
 * BackendException cause through when it has one. find returns an empty list.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.pd.common.exceptions.SystemConfigException;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

@Deprecated
public class MdOrgUnit extends Model {
	
	public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n"
		      + "5725-T18\n"
		      + "(C)Copyright IBM Corp. 2014-2016.\n"
		      + "US Government Users Restricted Rights - Use, duplication or\n"
		      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
		      + "\n";
		
	/**
	 * Holds no state; each findOU call looks up the remote interface itself.
	 */
	public MdOrgUnit() {
	}

	public GroupBean findOU(GroupBean ou) throws ExceptionConsole {
		
		 ISystemConfig isystemConfig = null;
		 try {
			 isystemConfig = (ISystemConfig)InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		 } catch(RemoteException e) {
			 logger.error("Error during lookup ISystemConfig Remote",e);
			 throw new ExceptionConsole(new BackendException(0));	
		 }
		 
		 try {
			 // The second argument is always passed as null, and the remote side decides what that
			 // means.
			 return isystemConfig.findOU(ou, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			 	 
	     }  catch(BackendException e) {
	    	 logger.error("BackendException during findOU with param "+e);
			 
			 throw new ExceptionConsole(new SystemConfigException(40006));
	     }  catch(EJBException t) {
	    	 logger.error("BackendException during findOU with param "+t);
		   	 if(t.getCause() instanceof BackendException){
			   		BackendException ex = BackendException.class.cast(t.getCause());
			   		throw new ExceptionConsole(ex);	    				 		
			   } 
		   	 else{
			   		throw new ExceptionConsole(new BackendException(0));	
			   	}	
	     } catch(Throwable e) {
			 // Only the throwable's string form is logged here, with no stack trace, before it is
			 // reported as BackendException 0.
			 logger.error("Exception during findOU with param "+e);
			 
			 throw new ExceptionConsole(new BackendException(0));	
		 }
		 
	}

	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging paging) throws ExceptionConsole {
		return new BeanList();
	}
		
}
