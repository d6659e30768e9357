/*
 * Adapts the console's generic model interface to a remote password-configuration service. Each
 * operation casts the incoming bean to PwdCfgBean and looks up the remote interface by its
 * registry name. It then forwards the call with the session token and client-info XML read from
 * Console's authentication object at call time. find hands back the remote BeanList unchanged, and
 * modify falls back to insert when the bean has no id, so one entry point serves both create and
 * update. Any Exception raised inside an operation is logged and rethrown wrapped in
 * ExceptionConsole, so callers handle a single checked exception type.
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdPwdCfg extends MdCommon implements IModel,Serializable {
    public static final String COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
        "(C)Copyright Example Vendor 2014-2016.\n"+
        "US Government Users Restricted Rights - Use, duplication or\n"+
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
        "\n";
    
    private static final long serialVersionUID = 7228379364880385556L;
    
    /**
     * Logger taken from the console logging utility when the instance is built. Every operation
     * writes progress at debug level and failures at error level through it.
     */
    protected ILogger logger = LogConsole.getLogger();
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(AbstractBean)
     */
    public void delete(AbstractBean bean) throws ExceptionConsole {
        // Casting null succeeds in Java, so a null bean reaches the check below. A bean of another
        // type throws ClassCastException here, outside the try, so that error is not wrapped in
        // ExceptionConsole.
        PwdCfgBean pwdCfgB= (PwdCfgBean)bean;
        // A null bean makes delete return quietly instead of raising an error.
        if (pwdCfgB == null){
            return;
        }
        try {
            logger.debug("Start cancellation Configuration ");
            // The lookup runs on every call and sits inside the try, so a failed lookup is wrapped
            // like any remote error.
            IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            // The second argument is passed as null. Token and client info come from the current
            // console session, so the remote call acts for the logged-in user.
            remote.delete(pwdCfgB,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            logger.debug("Configuration Removed " + pwdCfgB);
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(AbstractBean, Paging)
     */
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        PwdCfgBean pwdCfgB = (PwdCfgBean)bean;
        // Unlike delete and insert, a null bean is replaced by an empty PwdCfgBean, so the remote
        // search always receives a bean. What an empty bean matches is up to the remote service.
        if (pwdCfgB == null){
            pwdCfgB = new PwdCfgBean();
        }
        try{
            IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            BeanList result = remote.find(pwdCfgB,p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            // If the remote returned null, size() would throw here inside the try, and the error
            // would reach the caller wrapped in ExceptionConsole.
            logger.debug("Configuration found : " + result.size());
            return result;
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(AbstractBean)
     */
    public void init(AbstractBean bean) {}
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(AbstractBean)
     */
    public void insert(AbstractBean bean) throws ExceptionConsole {
        PwdCfgBean pwdCfgB = (PwdCfgBean)bean;
        if (pwdCfgB == null){
            return;
        }
        try{
            IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            remote.insert(pwdCfgB,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            logger.debug("Configuration added " + pwdCfgB);
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(BeanList)
     */
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(AbstractBean)
     */
    public void modify(AbstractBean bean) throws ExceptionConsole {
        PwdCfgBean pwdCfgB = (PwdCfgBean)bean;
        if (pwdCfgB == null){
            return;
        }
        // For example, a bean whose id is null is handed to insert, which does its own lookup and
        // error wrapping, and then returns. A bean with any non-null id goes on to update.
        if (pwdCfgB.getId() == null) {
            insert(bean);
            return;
        }
        try {
            IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            remote.update(pwdCfgB,null,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
            logger.debug("Configuration modified " + pwdCfgB);
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(BeanList)
     */
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }
    
    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(BeanList)
     */
    public void deleteBL(BeanList bean) throws ExceptionConsole {
        try{
            logger.debug("Start cancellation Configurations ");
            IPwdCfg remote = (IPwdCfg)InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            // Deletes are sent one at a time in list order. If one fails, the loop stops: earlier
            // deletes remain done and later ones are never attempted. A null list or a
            // non-PwdCfgBean element fails inside the try and is wrapped.
            for (Object object : bean) {
                PwdCfgBean pwdCfgBean = (PwdCfgBean)object;
                remote.delete(pwdCfgBean,null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                logger.debug("Configuration removed " + pwdCfgBean);
                
            }
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }    
    }
}
