/*
 * Backs an admin view of entitlements filtered by a property. init stores the PropertyBean that
 * later lookups use. find, findProperty and findPropertyKey each fetch a remote service through
 * InterfaceFactory and pass the current session's token and client-info XML taken from Console.
 * init has to run first, because find and findProperty hand the stored propertyBean to the backend
 * as is. Every lookup logs any failure and rethrows it wrapped in ExceptionConsole, so callers
 * deal with a single exception type.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IPropertyKey;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdAdminEntitlement extends ATreeModel {

    private static final long serialVersionUID = 3985926340011455941L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
    /**
     * Set only by init. It stays null until init runs, and every later find and findProperty call
     * on this instance then shares it.
     */
    private PropertyBean propertyBean = null;
    
    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        try {
            // The cast means a bean of any other type fails with ClassCastException, which the
            // catch below turns into ExceptionConsole.
            EntitlementBean filterBean = (EntitlementBean) bean;
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // The paging argument p is not used here. A Paging sized Integer.MAX_VALUE is built
            // instead, so the backend is asked for every match in one page.
            BeanList<?> result = remote.findByProperty(filterBean, propertyBean, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            return result;
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }

    public BeanList findProperty(AbstractBean bean, Paging p) throws ExceptionConsole {
        try {
            // A null paging falls back to a default Paging, so the remote call always receives
            // one.
            if(p == null) {
                p = new Paging();
            }
            EntitlementBean filterBean = (EntitlementBean) bean;
            // With no filter the method returns an empty list and makes no remote call.
            if(filterBean == null) {
                return new BeanList();
            }
            IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
            // Here the stored propertyBean comes first and the filter second, the reverse of the
            // order in find; the third argument is sent as null.
            BeanList<?> result = remote.findProperties(propertyBean, filterBean, null, p, Console.getApp()
                                                                                                 .getAuth()
                                                                                                 .getToken(),
                                                                                          Console.getApp()
                                                                                                 .getAuth()
                                                                                                 .getClientInfoXml());
            return result;
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }
    

    public BeanList findPropertyKey(PropertyKeyBean bean, Paging p) throws ExceptionConsole {
        try {
            IPropertyKey remote = (IPropertyKey) InterfaceFactory.getInterface("profilemanager.PropertyKeyEJB");
            // Unlike the other lookups, this one uses the property-key service and passes the
            // caller's paging on unchanged, null included.
            BeanList<?> result = remote.find(bean, p, Console.getApp()
                                                             .getAuth()
                                                             .getToken(),
                                                      Console.getApp()
                                                             .getAuth()
                                                             .getClientInfoXml());
            return result;
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }
    }
    

    @Override
    public void init(AbstractBean bean) {
        // The cast fails for any bean that is not a PropertyBean, and that ClassCastException is
        // not caught here.
        propertyBean = (PropertyBean) bean;
    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

}
