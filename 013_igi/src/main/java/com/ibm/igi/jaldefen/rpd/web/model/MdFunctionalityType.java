/*
 * Console model that searches functionality types through the remote profile-manager application
 * service. It returns either all types or only the non-administrative ones. The alsoAdministrative
 * flag chooses which remote method find calls. The flag is true by default, is changed through its
 * setter, and stays on the instance across searches.
 */
package com.ibm.igi.jaldefen.rpd.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdFunctionalityType extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	/**
	 * This is a boxed Boolean. A null set through setAlsoAdministrative is unboxed in find inside
	 * the try, so the resulting NullPointerException is logged and rethrown as ExceptionConsole.
	 */
	private Boolean alsoAdministrative = true;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {

		try {
			// Missing paging defaults to pages of 500 rows. Paging supplied by the caller is used
			// as is.
			if (paging == null) 
			{
				paging = new Paging();
				paging.setPageSize(500);
			}
			// A null bean becomes a new FunctionalityTypeBean. Any other bean is cast, and a wrong
			// type ends in the catch below.
			FunctionalityTypeBean functType = null;
			if(bean == null)	
				functType = new FunctionalityTypeBean();
			else
				functType = (FunctionalityTypeBean)bean;

			IApplication remote = (IApplication) InterfaceFactory.
								getInterface("profilemanager.ApplicationEJB");
			BeanList bL = null;
			// True calls findFunctionalityType and false calls findNoAdministrativeFuncType. Both
			// receive the same bean, paging, token and realm.
			if (alsoAdministrative)
			{
				bL = remote.findFunctionalityType(functType, paging, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			}
			else
			{
				bL = remote.findNoAdministrativeFuncType(functType, paging, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			}
			return bL;

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void init(AbstractBean bean) {

	}

	public Boolean getAlsoAdministrative() {
		return alsoAdministrative;
	}

	public void setAlsoAdministrative(Boolean alsoAdministrative) {
		this.alsoAdministrative = alsoAdministrative;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

}
