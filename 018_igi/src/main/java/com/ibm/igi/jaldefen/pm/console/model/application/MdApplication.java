/*
 * Finds and maintains applications through remote application and entitlement services. find picks
 * its service from two pieces of state. isAdministrative, set by setisAdministrative, selects the
 * administrative application service; otherwise an entitlement set by init narrows the search to
 * that entitlement's applications, and with neither it searches all applications. getAllResult
 * installs a paging that overrides the paging passed to later finds. Inserts, updates and deletes
 * go to the non-administrative application service, and the delete methods log failures instead of
 * throwing.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdApplication extends MdCommon implements IModel {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5725-T18\n" + //$NON-NLS-1$
	    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    /**
     * Checked first in find, so when it is true any entitlement from init is ignored.
     */
    private boolean isAdministrative = false;
    /**
     * Null until getAllResult; once set, it replaces the caller's paging in every later find.
     */
    private Paging paging = null;
    /**
     * Set by init and used only by find in non-administrative mode.
     */
    private EntitlementBean entitlementBean;

    @Override
    public void delete(AbstractBean bean) {
	// Errors, including a bean that is not an ApplicationBean, are only logged, so callers cannot
	// tell a failed delete from a successful one.
	try {
	    logger.debug("Start deleting Application ");

	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
	    remote.delete((ApplicationBean) bean, null,
		    Console.getApp().getAuth().getToken(),
		    Console.getApp().getAuth().getClientInfoXml());

	    logger.debug("deleted application - id : " + bean.getAttribute("ID"));
	} catch (Exception ex) {
	    logger.error(ex);
	}
    }

    /**
     * Sets the page size to Integer.MAX_VALUE for all following finds; nothing here resets it.
     */
    public void getAllResult() {
	paging = new Paging();
	paging.setPageSize(Integer.MAX_VALUE);
    }

    // metodo di find
    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	try {
	    // A null filter becomes a new ApplicationBean so the debug line and the casts below have a
	    // bean; a non-null filter must be an ApplicationBean.
	    if (bean == null) {
		bean = new ApplicationBean();
	    }

	    logger.debug("Find with application : " + bean.getAttribute("NAME")); //$NON-NLS-1$ //$NON-NLS-2$

	    // Paging precedence is: the one from getAllResult, then the caller's, then a default page
	    // size of 100. For example, after getAllResult, find(bean, a 10-row paging) still uses
	    // Integer.MAX_VALUE.
	    if (paging != null) {
		p = paging;
	    }
	    else {
		if (p == null) {
		    p = new Paging();
		    p.setPageSize(100);
		}
	    }

	    BeanList result = null;

	    if (isAdministrative) {
		IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.administrative.ApplicationAdmEJB"); //$NON-NLS-1$
		result = remote.find((ApplicationBean) bean,
			null, p, Console.getApp()
			.getAuth().getToken(),
			Console.getApp().getAuth().getClientInfoXml());
	    }
	    else {
		if (entitlementBean != null) {
		    IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
		    result = remote
			    .findApplication((ApplicationBean) bean,
				    entitlementBean, p, Console
				    .getApp().getAuth()
				    .getToken(), Console
				    .getApp().getAuth()
				    .getClientInfoXml());
		}
		else {
		    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
		    result = remote.find((ApplicationBean) bean,
			    null, p, Console.getApp()
			    .getAuth().getToken(),
			    Console.getApp().getAuth().getClientInfoXml());
		}
	    }

	    // result comes from whichever of the three branches ran.
	    logger.debug("Data found " + result.size());

	    return result;

	} catch (Exception ex) {
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

    // Metodo di insert
    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
	try {
	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
	    remote.insert((ApplicationBean) bean, null,
		    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	    logger.debug("Added Application: " + bean.getAttribute("NAME"));
	} catch (Exception ex) {
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

    // Metodo di modify: inserisce se l'ID manca
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
	// A missing ID marks a new application, so it is inserted; otherwise the existing one is
	// updated.
	if (bean.getAttribute("ID") == null) { //$NON-NLS-1$
	    insert(bean);
	}
	else {
	    try {
		IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
		remote.update((ApplicationBean) bean, null,
			Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

		logger.debug("Modified application: " + bean.getAttribute("NAME"));
	    } catch (Exception ex) {
		logger.error(ex);
		throw new ExceptionConsole(ex);
	    }
	}
    }

    @Override
    public void deleteBL(BeanList beanList) {
	// Each element is deleted inside its own try, so a failure on one is logged and the loop moves
	// on to the next.
	for (int i = 0; i < beanList.size(); i++) {
	    AbstractBean bean = (AbstractBean) beanList.get(i);
	    try {
		logger.debug("Start deleting Application ");

		IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
		remote.delete((ApplicationBean) bean, null,
			Console.getApp().getAuth().getToken(),
			Console.getApp().getAuth().getClientInfoXml());

		logger.debug("deleted application - id : " + bean.getAttribute("ID"));
	    } catch (Exception ex) {
		logger.error(ex);
	    }
	}
    }

    // Not implemented
    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
	try {
	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
	    // Updates are sent one at a time through a single service lookup; the first failure ends
	    // the loop, so later elements are not sent.
	    for (int i = 0; i < bean.size(); i++) {
		remote.update((ApplicationBean) bean.get(i), null,
			Console.getApp().getAuth().getToken(), Console
				.getApp().getAuth().getClientInfoXml());
	    }
	} catch (Exception ex) {
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

    @Override
    public void init(AbstractBean bean) {
	// The cast requires an EntitlementBean or null; null sends non-administrative finds back to
	// searching all applications.
	this.entitlementBean = (EntitlementBean) bean;
    }

    /**
     * Switches find between the administrative service and the entitlement or plain search for all
     * later calls.
     */
    public void setisAdministrative(boolean flag) {
	this.isAdministrative = flag;
    }
}
