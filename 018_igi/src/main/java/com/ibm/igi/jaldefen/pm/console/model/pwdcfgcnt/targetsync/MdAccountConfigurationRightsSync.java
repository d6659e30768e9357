/*
 * Lists person profile services for an account configuration and sends rights synchronization
 * requests, delegating each call to the remote password-configuration interface looked up by name.
 * init must receive a PwdCfgBean, and initUser and initEntitlement set optional filters; these
 * three fields feed find and synchronizeFilteredRights. The constructor flag fixes whether find
 * returns only out-of-sync entries or all of them. Each remote call carries the console session's
 * token and client info, and any failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetsync;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PersonProfileServiceBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdAccountConfigurationRightsSync extends MdCommon implements IModel {

    public static final String COPYRIGHT  = "Licensed Materials - Property of IBM\n5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


    //FIELDS
    private PwdCfgBean pwdCfgBean;
    /**
     * Set by initUser and initEntitlement; if never set, these go to the remote search as null.
     */
    private UserBean user;
    private EntitlementBean entitlement;
    /**
     * Fixed at construction with no setter, so one instance always runs the same kind of search.
     */
    private boolean onlyOutOfSync;

    public MdAccountConfigurationRightsSync(boolean onlyOutOfSync) {
        this.onlyOutOfSync = onlyOutOfSync;
    }

    /**
     * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
     */
    @Override
    public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        try {
            //Retrieve filter
            PersonProfileServiceBean filterBean = null;
            // A null bean means no filter; any other bean must be a PersonProfileServiceBean, or
            // the cast throws ClassCastException, which the catch below wraps.
            if (bean != null)
                filterBean = (PersonProfileServiceBean) bean;

            // The interface is looked up again on every call rather than kept in a field.
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

            BeanList result = null;

            // Example: an instance built with false calls findPersonProfileService with exactly
            // the arguments findOutOfSyncPersonProfileService would get with true.
            if (onlyOutOfSync)
                result = remote.findOutOfSyncPersonProfileService(filterBean, pwdCfgBean, user, entitlement, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            else
                result = remote.findPersonProfileService(filterBean, pwdCfgBean, user, entitlement, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            return result;

        } catch (Exception ex) {
            logger.error(ex);

            // Every exception, runtime ones included, is logged and then wrapped, so callers only
            // ever see ExceptionConsole.
            throw new ExceptionConsole(ex);
        }
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {}

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {}

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {}

    @Override
    public void init(AbstractBean bean) {
        // Stores the configuration used by find and synchronizeFilteredRights; a bean of another
        // type throws ClassCastException here, outside any wrapping.
        pwdCfgBean= (PwdCfgBean) bean;
    }

    @Override
    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {}

    @Override
    public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {}

    @Override
    public void insertBL(BeanList<?> beanList) throws ExceptionConsole {}

    public void initUser(UserBean user) {
        this.user = user;
    }

    public void initEntitlement(EntitlementBean entBean) {
        this.entitlement = entBean;
    }

    /**
     * Uses the user and entitlement passed in, not the fields set by initUser and initEntitlement;
     * targetIsMaster is forwarded unchanged.
     */
    public void synchronizeAllRightsByPersonRole(UserBean userBean, EntitlementBean entBean, boolean targetIsMaster) throws ExceptionConsole {
        try {
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

            remote.synchronizeAllRightsByPersonRole(userBean, entBean, targetIsMaster, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);

            throw new ExceptionConsole(ex);
        }
    }

    public void synchronizeAllRightsByPerson(UserBean userBean, boolean targetIsMaster) throws ExceptionConsole {
        try {
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

            remote.synchronizeAllRightsByPerson(userBean, targetIsMaster, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);

            throw new ExceptionConsole(ex);
        }
    }

    /**
     * The parameter shadows the field, so this call synchronizes the configuration passed in, not
     * the one given to init.
     */
    public void synchronizeAllRightsByAccountConfiguration(PwdCfgBean pwdCfgBean, boolean targetIsMaster) throws ExceptionConsole {
        try {
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

            remote.synchronizeAllRightsByAccountConfiguration(pwdCfgBean, targetIsMaster, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);

            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Only the entries in the given list are sent; no stored field is used.
     */
    public void synchronizeSelectedRights(BeanList<PersonProfileServiceBean> list, boolean isTargetMaster) throws ExceptionConsole {
        try {
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

            remote.synchronizeSelectedRights(list, isTargetMaster, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);

            throw new ExceptionConsole(ex);
        }
    }

    /**
     * Unlike the other sync methods, this one also sends the configuration stored by init together
     * with the filter, user and entitlement passed in; without a prior init, null is sent.
     */
    public void synchronizeFilteredRights(PersonProfileServiceBean personProfileServiceBean, UserBean userBean,
    		EntitlementBean entBean, boolean isTargetMaster) throws ExceptionConsole {
    	 try {
             IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");

             remote.synchronizeFilteredRights(personProfileServiceBean, pwdCfgBean, userBean, entBean, isTargetMaster,
            		 Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
         } catch (Exception ex) {
             logger.error(ex);

             throw new ExceptionConsole(ex);
         }
    }
}
