/*
 * Looks up applications through the remote application interface, adding an optional
 * administrative filter and the permission selected in the console. find is the only working
 * operation: the write methods have empty bodies, and logger comes from AddOrRemoveModel. Call
 * isAdminSearch before find to restrict results; the value stays in force until it is replaced.
 */
package com.norterix.provisioning.model.common;

import com.norterix.ap.common.interfaces.ISwimApplication;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdApplication extends AddOrRemoveModel implements IModel {
	
	private static final long serialVersionUID = -6327499904738759130L;
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5725-T18\n" +
		"(C)Copyright IBM Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Last bean passed to init or find; find overwrites it on every call.
	 */
	private ApplicationBean applicationBean;
	/**
	 * Administrative filter copied into the search bean when non-null; null leaves the bean's own
	 * value untouched.
	 */
	private Long isAdmin=null;
	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISwimApplication remote=null;
		try {
			remote = (ISwimApplication) InterfaceFactory.getInterface("accessprovisioning.SwimApplicationEJB");
		} catch (RemoteException e) {
				logger.error("Error during lookup ISwimApplication Remote", e);
				// A lookup failure is reported with the localized common message ERROR_0, not the
				// caught exception.
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		applicationBean=(ApplicationBean)bean;
		if(applicationBean==null) applicationBean=new ApplicationBean();
		// This writes into the caller's own bean, since applicationBean is the same object that
		// was passed in.
		if(isAdmin!=null){
			applicationBean.setAdministrative(isAdmin);
		}
		
		BeanList<ApplicationBean> tmp = new BeanList<ApplicationBean>();
		
		try {
			// The cast requires the running console to be an APConsole. BackendException is
			// wrapped as is, an EJBException caused by one is unwrapped, and anything else becomes
			// BackendException(0).
			tmp=remote.findApplication(applicationBean, p,
					((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			
			return tmp;
		
		}catch(BackendException ex){
			logger.error("Error searching for application "+bean, ex);
			throw new ExceptionConsole(ex);
		}catch(EJBException t){
			logger.error("Error searching for application "+bean, t);			
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch(Throwable t){
			logger.error("Unexpected searching for application "+bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void init(AbstractBean bean) {
		applicationBean=(ApplicationBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {

	}

	public void isAdminSearch(Long isAdmin) {
		this.isAdmin=isAdmin;
	}

}
