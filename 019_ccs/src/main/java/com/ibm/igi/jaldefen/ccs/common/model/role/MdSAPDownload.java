/*
 * Downloads an SAP role into the application chosen through init, using the remote application
 * service; the other model operations have empty bodies and find returns null. init must run
 * before downloadSAPRole, which sends the stored ApplicationBean with the role bean, the session
 * token and the working realm, and returns the service's boolean result. Failures are logged and
 * rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdSAPDownload extends MdCommon implements IModel {

	/**
	 * Target application stored by init; downloadSAPRole reads it on every call.
	 */
	private ApplicationBean application;
	
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Sample Vendor\n" +
		"5725-T18\n" +
		"(C)Copyright Sample Vendor 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";	
	

	public void delete(AbstractBean bean) throws ExceptionConsole { }


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {  }


	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole{
		return null; }


	@Override
	public void init(AbstractBean bean) 
	{
		application = (ApplicationBean)bean;
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {		}
	
	public boolean downloadSAPRole(AbstractBean bean) throws ExceptionConsole {
		
		IApplication remote= null;
		
		try {
			remote = (IApplication) InterfaceFactory
					.getInterface("ccs.ApplicationEJB");
		} catch (RemoteException e1) {
				throw new ExceptionConsole("ccs.ApplicationEJB not Bound");
		} 
	
		try{
			// The bean must be an EntitlementBean; any other type raises a ClassCastException,
			// which the Throwable catch turns into BackendException(0).
			return remote.downloadSAPRole(application, (EntitlementBean)bean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		
		}  catch(BackendException ex) {
	         	logger.error("Error download SAP Role " + bean, ex);
	         	throw new ExceptionConsole(ex);
	     } 
		catch(EJBException t) {
			logger.error("Error download SAP Role " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
	     } 
		catch (Throwable t) {
			logger.error("Unexpected download SAP Role " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
	     } 		
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole { }

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {  }

}
