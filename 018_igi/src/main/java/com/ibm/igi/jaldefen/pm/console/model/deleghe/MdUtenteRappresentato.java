/*
 * Model listing and removing the users that a delegate represents, the reverse view of
 * MdUtenteDelegato. init stores the delegate in utente; find then asks the remote user service for
 * all users that delegate represents, and delete removes delegations between the delegate and one
 * chosen represented user. Both calls look up the service through InterfaceFactory and send the
 * session token and client info XML from Console, wrapping any failure in ExceptionConsole. It
 * implements Serializable and IModel directly instead of extending MdCommon.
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
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

/**
 * Model per la gestione degli utenti rappresentati da un utente delegato.
 *
 *
 */
public class MdUtenteRappresentato implements Serializable,IModel {
	/**
	 * Fixed serialization version, so stored or transferred instances stay compatible while this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 6795887694585864505L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();
	/**
	 * The delegate whose represented users are shown; must be set by init before find or delete.
	 */
	private UserBean utente;

	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete(AbstractBean utenteRappresentato) throws ExceptionConsole {
		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			// The stored delegate comes first and the chosen represented user second, the same
			// order as in the other delegation models, with null in place of the entitlement list.
			remote.removeDelegatedEnt(this.utente,(UserBean)utenteRappresentato , null,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList klist) throws ExceptionConsole {

	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find(AbstractBean utenteDel, Paging page_in)
			throws ExceptionConsole {
		BeanList<UserBean> result = null;
			
		try {
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			
			logger.debug("Searching for represented users");
			// Both filters are null and utenteDel is ignored, so results depend only on the stored
			// delegate and the paging; the cast gives the null a static type of EntitlementBean
			// for choosing among findRepresented signatures.
			result = remote.findRepresented(null,(EntitlementBean) null,this.utente, page_in, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			logger.debug("Found : " + result.size() + " represented users");
			// The per-user loop runs only at debug level; indexes start at 0 because of the
			// post-increment.
			if (logger.isDebugEnabled()){
				int i=0;
				for (UserBean utenteRappr : result) {
					logger.debug("Found user["+i++ +"] "+utenteRappr);
				} 
			}
		} catch (Exception ex) {
			// Failures, including a null result reaching size(), are rethrown as ExceptionConsole
			// with the cause kept.
			throw new ExceptionConsole(ex);
		} 
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init(AbstractBean utente) {
		// The cast fails with ClassCastException for any bean that is not a UserBean, and a null
		// argument leaves utente null.
		this.utente = (UserBean)utente;
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean utenteRappr) throws ExceptionConsole {

	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL(BeanList klist) throws ExceptionConsole {

	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean ruoloOut) throws ExceptionConsole {

	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList klist) throws ExceptionConsole {

	}
}
