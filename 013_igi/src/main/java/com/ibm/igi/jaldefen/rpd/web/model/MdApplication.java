/*
 * Console model that reads applications and functionality types from the remote profile-manager
 * application service. Both query methods fill in defaults for a missing bean or paging before
 * looking the service up by name. They then pass the auth token and working realm from the Console
 * application. Failures of any kind are logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdApplication extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {

	}

	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {

		// A null bean becomes a new ApplicationBean, so the remote call never receives a null
		// filter from here.
		try {
			if (bean == null)
				bean = new ApplicationBean();
			// Without paging, the default page holds 100 rows. A caller-supplied Paging is passed
			// unchanged, including its page size.
			if (paging == null) 
			{
				paging = new Paging();
				paging.setPageSize(100);
			}
			IApplication remote = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			// The bean is cast to ApplicationBean inside the try, so a bean of another type ends
			// up as ExceptionConsole. The second argument is always null.
			return remote.find((ApplicationBean) bean, null, paging, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}
	
	public BeanList findFunctionalityType(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		try
		{
			// Functionality types default to a larger page of 500 rows, the same default that
			// MdFunctionalityType.find uses.
			if (paging == null) {
				paging = new Paging();
				paging.setPageSize(500);
			}
			
			// A null bean yields a new FunctionalityTypeBean. Any other bean must be a
			// FunctionalityTypeBean, or the cast fails into the catch below.
			FunctionalityTypeBean functType = null;
			if (bean == null)
				functType = new FunctionalityTypeBean();
			else
				functType = (FunctionalityTypeBean) bean;
			
			IApplication remote = (IApplication) InterfaceFactory.
				getInterface("profilemanager.ApplicationEJB");
			BeanList bL = remote.findFunctionalityType(functType, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return bL;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}
