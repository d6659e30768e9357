/*
 * Reads and writes the properties of one application chosen through init. find, insert, deleteBL
 * and modifyBL each look up the application service and send the stored ApplicationBean with the
 * session token and client info. modify wraps its bean in a list and delegates to modifyBL, so
 * both insert and modifyBL write through addProperties. Several operations return silently on a
 * null input or when no application is set, and exceptions are wrapped in ExceptionConsole without
 * being logged.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdAppProperty extends MdCommon implements IModel, Serializable {

    private static final long serialVersionUID = -8005461736610027649L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5725-T18\n" + //$NON-NLS-1$
	    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    protected ILogger logger = LogConsole.getLogger();
    /**
     * Set by init; while it is null, find returns null and insert and deleteBL do nothing.
     */
    private ApplicationBean app;

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {

    }

    // metodo di find
    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	try {
	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$

	    // A missing paging defaults to a page size of 100.
	    if (p == null) {
		p = new Paging();
		p.setPageSize(100);
	    }

	    PropertyBean propBean;

	    // A null filter becomes an empty PropertyBean; a non-null filter must be a PropertyBean,
	    // or the cast fails and is wrapped.
	    if (bean == null) {
		propBean = new PropertyBean();
	    }
	    else {
		propBean = (PropertyBean) bean;
	    }

	    // No application gives a null result rather than an empty list; the service lookup above
	    // has already run by then.
	    if (app == null) {
		return null;
	    }

	    logger.debug("Search properties of application " + app.getName());

	    // The remote search receives a new Paging built from Integer.MAX_VALUE.
	    BeanList result = remote.findProperty(propBean, app, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth()
		    .getToken(), Console.getApp().getAuth().getClientInfoXml());

	    logger.debug("Properties found " + result.size());

	    return result;

	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    @Override
    public void init(AbstractBean bean) {
	app = (ApplicationBean) bean;
    }

    // Metodo di insert
    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
	try {
	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$

	    // A null bean or a missing application returns without adding anything.
	    if (bean == null) {
		return;
	    }

	    if (app == null) {
		return;
	    }

	    logger.debug("Properties added to the application " + app.getName());

	    // addProperties takes a list, so the single property is wrapped in a one-element BeanList.
	    BeanList blProperty = new BeanList();
	    blProperty.add(bean);

	    logger.debug("Propertie to added" + bean.getAttribute("NAME"));

	    remote.addProperties(blProperty, app, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());

	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    // Metodo di modify
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
	// Single-bean changes reuse modifyBL, so they pass its empty-name check and are written
	// through addProperties.
	BeanList bl = new BeanList();
	bl.add(bean);
	this.modifyBL(bl);
    }

    @Override
    public void deleteBL(BeanList bl) throws ExceptionConsole {
	try {
	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$

	    // A null list or a missing application returns without removing anything.
	    if (bl == null) {
		return;
	    }

	    if (app == null) {
		return;
	    }

	    logger.debug("Cancellation Properties from application " + app.getName());
	    remote.removeProperties(bl, app, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
		    .getClientInfoXml());

	} catch (Exception ex) {
	    throw new ExceptionConsole(ex);
	}
    }

    // Non implementato
    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
	try {

	    IApplication remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB"); //$NON-NLS-1$
	    // The guard relies on BeanList.contains and PropertyBean equality: if the list holds a
	    // bean equal to a PropertyBean with an empty name, the whole batch is skipped silently.
	    PropertyBean testEmptyName = new PropertyBean();

	    testEmptyName.setName(""); //$NON-NLS-1$

	    if ((bean == null) || bean.contains(testEmptyName)) {
		return;
	    }

	    logger.debug("Number Attributes to change " + bean.size());

	    // The batch is sent through addProperties with the stored application, the same call that
	    // insert uses.
	    remote.addProperties(bean, app, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception e) {
	    throw new ExceptionConsole(e);
	}
    }
}
