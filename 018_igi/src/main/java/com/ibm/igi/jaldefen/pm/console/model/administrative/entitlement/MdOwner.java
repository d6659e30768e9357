/*
 * Lists the ownerships of a user chosen through init. init stores the UserBean, and find passes it
 * with the caller's filter bean and paging to the remote user service under the current session's
 * token and client info. The insert, modify and delete methods, single and list, are empty, so
 * this model only reads.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdOwner extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5725-T18\n" + //$NON-NLS-1$
	    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Null until init; find refuses to search while it is null.
     */
    private UserBean user;

    /**
     * Restituisce la lista delle ownership dell'utente impostato con init
     */
    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	try {
	    // With no user it shows a localized dialog and returns null rather than an empty list, so
	    // callers must handle a null result.
	    if (user == null) {
		Util.showMessageDialog(Messages.getString("utente.notSelected")); //$NON-NLS-1$
		return null;
	    }
	    IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB"); //$NON-NLS-1$
	    // The filter bean is passed through without a cast, so any AbstractBean subtype reaches
	    // the remote search.
	    return remote
		    .findOwnership(bean, user, paging,
			    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	} catch (Exception ex) {
	    // Any failure, including the service lookup, is logged and wrapped in ExceptionConsole.
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

    /*
     * / Non usati /
     */
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    /*
     * / Utilizzati /
     */
    @Override
    public void init(AbstractBean bean) {
	// The cast requires a UserBean or null; passing null makes the next find show the dialog
	// again.
	user = (UserBean) bean;
    }

    /*
     * / Non usati /
     */
    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

}
