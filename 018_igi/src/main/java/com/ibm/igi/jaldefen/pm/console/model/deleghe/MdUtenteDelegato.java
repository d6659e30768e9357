/*
 * Model listing and removing the users to whom a represented user has delegated entitlements. init
 * stores that represented user, and it must be called before find or delete, which both pass it to
 * the remote user service along with the session token and client info XML from Console. Only
 * find, delete and init do any work; the other IModel operations are empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.deleghe;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Model per la gestione degli utenti delegati di un utente rappresentato.
 *
 */
public class MdUtenteDelegato extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * Set only by init; find and delete pass it to the service as the delegating side.
	 */
	private UserBean utenteRappresentato;
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean utenteDel, Paging paging) throws ExceptionConsole {
		BeanList<UserBean> result = null;

		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			
			logger.debug("Searching for delegatated users");
			// The argument is cast to UserBean and used as the delegate filter, with an empty
			// EntitlementBean so no entitlement filter values are set; a non-UserBean argument
			// fails the cast and is wrapped below.
			result = remote.findDelegated((UserBean)utenteDel,new EntitlementBean(),this.utenteRappresentato, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			logger.debug("Found : " + result.size() + " delegated users");
			if (logger.isDebugEnabled()){
				// Post-increment numbers the logged users from 0, so three results log indexes 0,
				// 1 and 2.
				int i=0;
				for (UserBean utente : result) {
					logger.debug("Found user["+i++ +"] "+utente);
				} 
			}
		} catch (Exception ex) {
			// Any failure, including a ClassCastException or a null result reaching size(), is
			// rethrown as ExceptionConsole with the original as cause.
			throw new ExceptionConsole(ex);
		} 
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean utente) throws ExceptionConsole {
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete(AbstractBean utente) throws ExceptionConsole {
		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			// Passing null as the entitlement list asks the service to remove delegations between
			// this delegate and the represented user with no list given, unlike the role model
			// which sends a chosen list.
			remote.removeDelegatedEnt((UserBean)utente,this.utenteRappresentato , null,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insert(AbstractBean utente) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean utente) {
		this.utenteRappresentato = (UserBean)utente;
	}

	@Override
	public void deleteBL(BeanList users) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList users) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList users) throws ExceptionConsole {
	}
}
