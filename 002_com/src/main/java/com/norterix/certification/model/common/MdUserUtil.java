/*
 * Runs a paged user search through the remote user service, filtered by a UserBean that init
 * builds from the ID attribute of a bean. init must run before find, because find reads only the
 * stored filter and not its bean argument. Every call also passes the session token and client
 * info taken from the console's authentication.
 */
package com.norterix.certification.model.common;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Model relativo alla ricerca utenti
 */
public class MdUserUtil extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Search filter set by init; it stays null until init is first called, and find then passes
	 * null to the remote search.
	 */
	private UserBean userBean = null;
	private ILogger logger = LogConsole.getLogger();

	/**
	 * Ricerca gli utenti corrispondenti al bean impostato con init
	 * 
	 * @return La lista di utenti
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {

			IUser remote = (IUser) InterfaceFactory
					.getInterface("profilemanager.UserEJB");

			// A null paging is replaced by a default Paging, so callers may omit paging and still
			// get a page from the remote search.
			BeanList<UserBean> result = remote.find(userBean,
					paging != null ? paging : new Paging(),
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			return result;

		} catch (Exception ex) {
			// Any failure, including the lookup of the remote interface, is logged with the filter
			// and rethrown wrapped in ExceptionConsole, so callers handle only that one type.
			logger.error("Error find user " + userBean, ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * Inizializza Model
	 * 
	 * @param bean
	 *            Bean con cui inizializzare il model
	 */
	@Override
	public void init(AbstractBean bean) {
		// A fresh bean on each call drops the previous filter, and with a null bean the filter has
		// no ID set. The ID attribute must be a Long or null, otherwise the cast throws
		// ClassCastException here, unwrapped.
		this.userBean = new UserBean();
		if (bean != null)
			this.userBean.setId((Long) bean.getAttribute("ID"));

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

}
