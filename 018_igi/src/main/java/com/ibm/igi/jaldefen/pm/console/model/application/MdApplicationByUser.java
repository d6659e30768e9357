/*
 * Lists the applications of one user. init stores the UserBean, and find passes it with the
 * caller's ApplicationBean filter and paging to the remote user service under the session's token
 * and client info. Every other operation is empty.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class MdApplicationByUser extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5725-T18\n" + //$NON-NLS-1$
	    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    protected ILogger logger = LogConsole.getLogger();
    /**
     * Null until init; while it is null, find returns an empty list.
     */
    private UserBean userBean;

    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	try {
	    // A missing paging defaults to a page size of 100.
	    if (p == null) {
		p = new Paging();
		p.setPageSize(100);
	    }
	    // With no user it returns an empty list, not null, and makes no remote lookup.
	    if (userBean == null) {
		return new BeanList();
	    }
	    IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB"); //$NON-NLS-1$
	    // The filter must be an ApplicationBean or null; a wrong type fails the cast and is
	    // wrapped below.
	    BeanList result = remote
		    .findApplication((ApplicationBean) bean, userBean, p, Console.getApp()
			    .getAuth().getToken(),
			    Console.getApp().getAuth().getClientInfoXml());
	    return result;
	} catch (Exception ex) {
	    // Failures are wrapped in ExceptionConsole without being logged.
	    throw new ExceptionConsole(ex);
	}
    }

    @Override
    public void init(AbstractBean bean) {
	// The cast requires a UserBean or null; null makes find return an empty list again.
	userBean = (UserBean) bean;
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }
}
