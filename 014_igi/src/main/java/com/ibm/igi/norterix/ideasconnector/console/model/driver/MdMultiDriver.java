/*
 * Console model for the child drivers of one multitarget parent driver. init stores the parent,
 * and find and insertBL both read it, so init must run first. find checks that the parent is
 * multitarget and has a driver type name, then asks the remote driver service for children
 * matching the filter bean. insert and insertBL add children through the same service. Each remote
 * call carries the session token and working realm of the current console user, and each failure
 * is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MdMultiDriver extends MdCommon implements IModel, Serializable
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    private static final long serialVersionUID = -222550303715521920L;

    /**
     * Transient, so serialization skips it and readObject must supply a fresh one.
     */
    protected transient ILogger logger = ApplicationLogger.getLogger();

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // After default deserialization the transient logger is null; re-fetching it here keeps
        // the error paths from failing with a NullPointerException.
        logger = ApplicationLogger.getLogger();
    }

    private BeanList<DriverPropertyBean> listPropertyBeanAdded;

    /**
     * Parent set by init and passed unchanged to every remote call; find reads it outside any try,
     * so it must be set first.
     */
    private DriverBean parentDriver;

    @Override
    public BeanList<DriverBean> find(AbstractBean param, Paging paging) throws ExceptionConsole
    {
        // check if is a multitarget
        if (!DriverBean.class.cast(parentDriver).getMultitarget() || DriverBean.class.cast(parentDriver).getDriverType_name() == null || DriverBean.class.cast(parentDriver).getDriverType_name().equals(""))
        {
            // Reached when the parent is not multitarget or its type name is null or empty, before
            // any remote lookup is made.
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }

        IDriver idriver;
        BeanList<DriverBean> result = null;
        try
        {
            // The service is looked up again on every call; a lookup failure is logged and shown
            // only as the generic ERROR_0 message.
            idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
        }
        catch (Exception ex)
        {
            logger.error("Error during lookup IDriver Remote", ex);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
        try
        {
            // The filter bean, the parent, the paging and the user's token and realm go to the
            // service in one call.
            result = idriver.findDriverByParentType(DriverBean.class.cast(param), parentDriver, paging, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());
        }
        catch (BackendException ex)
        {
            logger.error("BackendException during findDriver with param " + param, ex);
            // A backend failure keeps its message under code 4201; any other throwable, runtime
            // errors included, becomes the generic ERROR_0 message below.
            throw new ExceptionConsole(new ConnectorException(4201, ex.getMessage()));
        }
        catch (Throwable ex)
        {
            logger.error("Exception during findDriver with param " + param, ex);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
        return result;
    }

    /**
     * modify, delete, modifyBL and deleteBL do nothing here, so only inserts and finds reach the
     * service.
     */
    public void modify(AbstractBean param) throws ExceptionConsole
    {}

    public void delete(AbstractBean param) throws ExceptionConsole
    {
       
    }

    public void insert(AbstractBean param) throws ExceptionConsole
    {
        // Wrapping the single bean in a one-element list lets single and batch inserts share
        // insertBL; a bean that is not a DriverBean fails the cast before any lookup.
        BeanList<DriverBean> bl = new BeanList();
        bl.add((DriverBean) param);
        this.insertBL(bl);
       
    }

    @Override
    public void init(AbstractBean param)
    {
        // The cast accepts only DriverBean or null; any other bean throws ClassCastException here.
        this.parentDriver = (DriverBean) param;
    }

    @Override
    public void modifyBL(BeanList param) throws ExceptionConsole
    {
        

    }

    @Override
    public void deleteBL(BeanList param) throws ExceptionConsole
    {

    }

    @Override
    public void insertBL(BeanList param) throws ExceptionConsole
    {
        IDriver idriver;
        try
        {
            idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
        }
        catch (Exception ex)
        {
            logger.error("Error during lookup IDriver Remote", ex);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }

        try
        {

            idriver.addDriverChild(param, this.parentDriver, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
           
        }
        catch (BackendException ex)
        {
            logger.error("BackendException during addDriverChild ", ex);
            // Insert failures from the backend use code 4200, while find failures use 4201.
            throw new ExceptionConsole(new ConnectorException(4200, ex.getMessage()));
        }
        catch (Throwable ex)
        {
            logger.error("BackendException during addDriverChild ", ex);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
    }
}
