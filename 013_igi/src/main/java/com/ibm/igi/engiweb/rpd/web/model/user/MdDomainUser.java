/*
 * Queries domains through the remote IUser service registered as "rpd.UserEJB", using the
 * DomainBean as criteria and the UserBean stored by init as the user argument. init must therefore
 * run before find, or that argument is null. Each find call also sends the console's current
 * environment, the paging, and the session token and working realm, and returns the service's
 * BeanList. The write operations have empty bodies.
 */
package com.ibm.igi.engiweb.rpd.web.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdDomainUser extends MdCommon implements IModel{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$
	/**
	 * UserBean impostato da init
	 */
	private UserBean user;
	
	
	public void delete(AbstractBean ibean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList listUsers) throws ExceptionConsole {
		
	}

	@Override
	public BeanList find(AbstractBean domainBean, Paging pag) throws ExceptionConsole {
		BeanList bl = null;
		try {	
		IUser remote = (IUser) InterfaceFactory.getInterface("rpd.UserEJB");
		 // A non-DomainBean argument throws ClassCastException inside the try, so it is logged and
		 // rethrown like a remote failure; a null bean is passed on to the service.
		 bl = remote.findDomain(
				(DomainBean) domainBean, 
				this.user, 
				RPDConsole.getApp().getEnvironment(), 
				pag, 
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			// The cause is logged before wrapping, so it is recorded even if the caller only
			// handles the ExceptionConsole.
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return bl;
	}

	@Override
	public void init(AbstractBean ibean) {
		// The stored user is reused by every later find until init is called again with another
		// bean.
		this.user= (UserBean) ibean;
		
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

}
