/*
 * Backs a user search for incompatibilities and a per-user risk check, both against remote RPD
 * services. setInit records the organisational unit and the child-unit flag, and init records the
 * environment. find sends these, with the paging and the session token and working realm, to
 * IUser.findIncompUser. checkBeanIncomp sends a single UserBean and the stored environment to
 * ICheckRisk.checkUser and returns its RiskInfo. If no environment has been set, find falls back
 * to the console's current environment and keeps it.
 */
package com.ibm.igi.engiweb.rpd.web.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.interfaces.IUser;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.engiweb.rpd.web.component.interfaces.IUserModel;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdUserIncomp extends MdCommon implements IUserModel{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	/**
	 * OrgUnitBean
	 */
	private OrgUnitBean ou;
	/**
	 * Indica se le query devono essere eseguite sulla ou specificata e sulle ou figlie
	 */
	private boolean hier;
	
	/**
	 * Environment used by both find and checkBeanIncomp. It is set by init, or by find on first
	 * use, and then stays until init runs again.
	 */
	private EnvironmentBean envBean;
	
	public void delete(AbstractBean ibean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public BeanList find(AbstractBean userBean, Paging pag) throws ExceptionConsole {
		

		// The defaults are filled in before the try: a new UserBean as criteria and a Paging with
		// page size 100. A null argument is only replaced locally.
		if(userBean==null) {
			userBean = new UserBean();
		}
		if (pag == null){
			pag = new Paging();
			pag.setPageSize(100);
		}
		// The console environment is read once and then kept. A later change in the console is not
		// seen until init is called again.
		if(envBean==null) envBean=RPDConsole.getApp().getEnvironment();
		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("rpd.UserEJB");
			return remote.findIncompUser((UserBean)userBean, 
					this.ou, 
					this.hier,
					this.envBean, 
					pag, 
					RPDConsole.getApp().getAuth().getToken(),
					RPDConsole.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean envBean) {
		// A null argument falls back to the console environment at the time of the call. Any other
		// bean must be an EnvironmentBean, or the cast throws ClassCastException.
		if(envBean!=null) this.envBean = (EnvironmentBean) envBean;
		else this.envBean= RPDConsole.getApp().getEnvironment();
	}
	
	public void insert(AbstractBean ibean) throws ExceptionConsole {
		
	}

	
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean ibean) throws ExceptionConsole {
	
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}


	@Override
	public void setInit(AbstractBean ou, boolean hier) {
		this.hier = hier;
		this.ou = (OrgUnitBean) ConverterTester.copyClass(ou, new OrgUnitBean());		
	}
	
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole {
		
		try {
		
			// A null bean returns null without any remote call.
			if (bean==null) return null;
		
			UserBean user = (UserBean) bean;			
			
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
			
			// Only the user and the stored environment are supplied, and the other arguments are
			// null. envBean is still null here if neither init nor find has run before.
			RiskInfo incompInfo = remote.checkUser(
										user,
										null, 
										null,
										null,
										this.envBean, 
										null, 
										Console.getApp().getAuth().getToken(), 
										Console.getApp().getAuth().getWorkingRealm());
			
			
			return incompInfo;
			
		} catch (Exception ex) {
			// This also catches the ClassCastException raised when the bean is not a UserBean, so
			// that case is logged and rethrown as ExceptionConsole.
			logger.error(ex);
			
			throw new ExceptionConsole(ex);
		}
	}	

}
