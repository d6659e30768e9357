/*
 * Lists and deletes warnings for the application currently selected in the console. find builds an
 * entitlement filter of type ITROLE for that application, read from CCSConsole, and queries the
 * remote "ccs.ApplicationEJB" interface. deleteBL sends the whole list to the remote
 * "ccs.SapRoleEJB" interface in one call. Both methods translate failures the same way: a lookup
 * failure or unexpected error becomes a BackendException with code 0, while a BackendException
 * thrown directly or carried as the cause of an EJBException is passed on inside ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.WarningBean;
import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdAppWarning extends MdCommon implements IModel 
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	public MdAppWarning( String user, String comment, String dbUser ) {
	}

	public void delete( AbstractBean bean ) throws ExceptionConsole {		
	}
	
	/**
	 * The lookup has its own try, so a lookup failure is logged separately from a failed delete.
	 * The list is then passed to the backend as it is.
	 */
	public void deleteBL( BeanList bean ) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole) InterfaceFactory.getInterface( "ccs.SapRoleEJB" );
			BeanList<WarningBean> bl = null;
		} catch ( RemoteException e ) {
			logger.error( "Error during lookup ISapRole Remote", e );
			throw new ExceptionConsole( new BackendException( 0 ) );
		}

		
		try {
			remote.deleteWarning(bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException ex) {
			logger.error( "Error delete warning " + bean, ex );
			throw new ExceptionConsole(ex);
		} catch (EJBException  t){
			logger.error( "Error delete warning " + bean , t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else throw new ExceptionConsole(new BackendException( 0 ));
		} catch (Throwable t) {
			logger.error( "Unexpected delete warning " + bean ,t);
			throw new ExceptionConsole(new BackendException( 0 ));
		}	

	}
	
	public BeanList<WarningBean> find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		BeanList<WarningBean> bl = null;
		IApplication remote;
		try {
			remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );
		} catch ( RemoteException e ) {
			logger.error( "Error during lookup IApplication Remote", e );
			throw new ExceptionConsole( new BackendException( 0 ) );
		}
		// The entitlement filter is fixed to ITROLE and to the id and name of the application
		// selected in CCSConsole. The bean argument is cast to WarningBean and sent alongside this
		// filter with the caller's paging.
		EntitlementBean ruolo = new EntitlementBean();
		ruolo.setType(EntitlementType.ITROLE.getCode());
		ruolo.setApplication_id(CCSConsole.getApp().getApplicationBean().getId());
		ruolo.setApplication_name(CCSConsole.getApp().getApplicationBean().getName());
		
		try {
			bl = remote.findWarning((WarningBean)bean,ruolo,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return bl;
		} catch (BackendException ex) {
			logger.error( "Error find warning " + bean, ex );
			throw new ExceptionConsole(ex);
		} catch (EJBException  t){
			logger.error( "Error find warning " + bean , t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else throw new ExceptionConsole(new BackendException( 0 ));
		} catch (Throwable t) {
			logger.error( "Unexpected fnd warning " + bean ,t);
			throw new ExceptionConsole(new BackendException( 0 ));
		}	
		
	
	}
	
	public void init( AbstractBean bean ) {
		
	}
	
	public void insert( AbstractBean bean ) throws ExceptionConsole {
		
	}

	public void insertBL( BeanList bean ) throws ExceptionConsole {
	}

	public void modify( AbstractBean bean ) throws ExceptionConsole {
		
	}

	/**
	 * Calls modify for each element in list order. A null list throws NullPointerException before
	 * any call.
	 */
	@SuppressWarnings("unchecked")
	public void modifyBL( BeanList bean ) throws ExceptionConsole {
		for(int i=0; i<bean.size(); i++){
			modify((AbstractBean)bean.get(i));
		}
		
	
		
	}

}
