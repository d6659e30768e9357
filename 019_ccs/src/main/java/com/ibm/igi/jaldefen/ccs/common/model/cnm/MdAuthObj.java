/*
 * Searches the authorization objects of one application through the remote "ccs.ApplicationEJB"
 * interface. init stores the application, and find passes it with each search together with the
 * caller's paging. A null filter is replaced by an empty AuthObjBean. Lookup failures and
 * unexpected errors surface as a BackendException with code 0, while a BackendException from the
 * backend, thrown directly or as the cause of an EJBException, is kept. The remaining operations
 * are empty.
 */
package com.ibm.igi.jaldefen.ccs.common.model.cnm;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdAuthObj extends MdCommon implements IModel 
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";





	public void delete( AbstractBean bean ) throws ExceptionConsole {		
	}
	
	public void deleteBL( BeanList bean ) throws ExceptionConsole {
	}
	
	public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		IApplication remote = null;
		try {
			remote = (IApplication) InterfaceFactory.getInterface( "ccs.ApplicationEJB" );
		} catch ( RemoteException e ) {
			logger.error( "Error during lookup IApplication Remote", e );
			throw new ExceptionConsole( new BackendException( 0 ) );
		}
		AuthObjBean aoBean = new AuthObjBean();
		// A non-null bean must be an AuthObjBean. The cast is outside the try, so a wrong type
		// escapes as ClassCastException.
		if(bean!=null)
			aoBean = (AuthObjBean) bean;
		try {
			// applBean is declared further down, which is legal for an instance field. It stays
			// null until init has run.
			BeanList bl = remote.findAuthObj(aoBean,applBean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return bl;
		} catch (BackendException ex) {
			logger.error( "Error find auth obj " + bean, ex );
			throw new ExceptionConsole(ex);
		} catch (EJBException  t){
			logger.error( "Error find auth obj " + bean , t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else throw new ExceptionConsole(new BackendException( 0 ));
		} catch (Throwable t) {
			logger.error( "Unexpected find auth obj " + bean ,t);
			throw new ExceptionConsole(new BackendException( 0 ));
		}	
	}
	
	/**
	 * The application stored by init and read by find for every search.
	 */
	private ApplicationBean applBean;
	
	public void init( AbstractBean bean ) {
		this.applBean = (ApplicationBean) bean;
	}
	
	public void insert( AbstractBean bean ) throws ExceptionConsole {
		
	}

	public void insertBL( BeanList bean ) throws ExceptionConsole {
	}

	public void modify( AbstractBean bean ) throws ExceptionConsole {
		
	}

	public void modifyBL( BeanList bean ) throws ExceptionConsole {
	}

}
