/*
 * Reads and saves the property list of one application through the remote interface
 * "ccs.ApplicationEJB". init stores the owning application, which find and modifyBL pass with
 * every call; until init runs, that application is null. insert wraps a single property in a list
 * and reuses modifyBL, and checkSAPConnection forwards a connection check for an application given
 * by the caller. The delete, deleteBL, insertBL and modify methods do nothing.
 */
package com.ibm.igi.jaldefen.ccs.common.model.application;

import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdApplicationProperties extends MdCommon implements IModel 
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
		+ "5725-T18\n"
		+ "(C)Copyright IBM Corp. 2014-2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	/**
	 * The owning application set by init and shared by find and modifyBL.
	 */
	private ApplicationBean application;


	public void delete( AbstractBean bean ) throws ExceptionConsole {		
	}
	
	public void deleteBL( BeanList bean ) throws ExceptionConsole {
	}
	
	public BeanList find( AbstractBean bean, Paging p ) throws ExceptionConsole {
		try {
			IApplication remote = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB" );	

			// The caller's Paging is not used; a new Paging built from Integer.MAX_VALUE is sent
			// instead. The token and realm here come from CCSConsole rather than Console.
			return remote.findProperty((PropertyBean)bean, application, new Paging(Integer.MAX_VALUE), CCSConsole.getApp().getAuth().getToken(), CCSConsole.getApp().getAuth().getWorkingRealm());
			
		} catch (RemoteException e) {
			throw new ExceptionConsole( e );	
		} catch (BackendException e) {
			throw new ExceptionConsole( e );	
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		} 	
	}
	
	public void init( AbstractBean bean ) {
		this.application = (ApplicationBean) bean;
	}
	
	/**
	 * Goes through modifyBL, so a single insert is subject to the same empty-name check and the
	 * same addProperties call.
	 */
	public void insert( AbstractBean bean ) throws ExceptionConsole {
		BeanList blProperty = new BeanList();
		blProperty.add(bean);
		modifyBL(blProperty);
	}

	public void insertBL( BeanList bean ) throws ExceptionConsole {
	}

	public void modify( AbstractBean bean ) throws ExceptionConsole {
	}

	@SuppressWarnings("unchecked")
	public void modifyBL( BeanList bean ) throws ExceptionConsole {
		
		try {
			IApplication remote = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB" );

			// contains compares elements with PropertyBean.equals. If any element equals this
			// probe with an empty key name, the whole batch is skipped without error.
			PropertyBean testEmptyName = new PropertyBean();
			testEmptyName.setPropertyKey_name("");
			
			// A null list is skipped the same way, and in either case no remote call is made.
			if (bean==null || bean.contains(testEmptyName)) {
				return;
			}
			
			remote.addProperties(bean,application, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}	
	}
	
	/**
	 * Takes the application as an argument instead of using the one stored by init.
	 */
	public void checkSAPConnection(ApplicationBean appl) throws ExceptionConsole {
		try {
			IApplication remote = (IApplication) InterfaceFactory.getInterface("ccs.ApplicationEJB" );

			remote.checkSAPConnection(appl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}	
	}

}
