/*
 * Searches users of an organisational unit through the remote IOrgUnit service registered as
 * "profilemanager.OrgUnitEJB". setInit must run before find, because it records the unit and
 * whether child units are included, and find sends both with the paging and the session token and
 * working realm. init does nothing, so setInit is the only way to set that state. The write
 * operations have empty bodies.
 */
package com.ibm.igi.engiweb.rpd.web.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.IUserModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUser extends MdCommon implements IUserModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	/**
	 * OrgUnitBean
	 */
	private OrgUnitBean ou;
	/**
	 * Indica se le query devono essere eseguite sulla ou specificata e sulle ou figlie
	 */
	private boolean hier;
	
	
	public void delete(AbstractBean ibean) throws ExceptionConsole {

		
	}

	@Override
	public void deleteBL(BeanList listUsers) throws ExceptionConsole {
		

	}

	@Override
	public BeanList find(AbstractBean userBean, Paging pag) throws ExceptionConsole {	
		// Missing paging defaults to a new Paging with page size 100. Reassigning the parameter
		// only changes the local reference, so the caller's argument stays null.
		if (pag == null){
			pag = new Paging();
			pag.setPageSize(100);
		}		
		// A null filter becomes a newly constructed UserBean, so the service always receives a
		// non-null criteria object.
		if(userBean==null) {
			userBean = new UserBean();
		}
		BeanList bl = null;
		try {
			IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");
			bl = remote.findUser((UserBean) userBean, 
										this.ou, 
										this.hier, 
										pag, 
										Console.getApp().getAuth().getToken(),
										Console.getApp().getAuth().getWorkingRealm());
		

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return bl;
	}

	@Override
	public void init(AbstractBean ibean) {
	
		
	}
	
	public void insert(AbstractBean ibean) throws ExceptionConsole {
		
	}

	
	public void insertBL(BeanList listUsers) throws ExceptionConsole {
		

	}

	@Override
	public void modify(AbstractBean ibean) throws ExceptionConsole {

		
	}

	@Override
	public void modifyBL(BeanList listUsers) throws ExceptionConsole {
		

	}


	@Override
	public void setInit(AbstractBean ou, boolean hier) {
		// Kept for find, which passes it on as the flag for including child units.
		this.hier = hier;
		// The given bean goes through ConverterTester.copyClass with a new OrgUnitBean as target,
		// and the field holds whatever that call returns, cast to OrgUnitBean.
		this.ou = (OrgUnitBean) ConverterTester.copyClass(ou, new OrgUnitBean());
	}



}
