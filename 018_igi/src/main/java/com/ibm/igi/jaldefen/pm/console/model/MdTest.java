/*
 * Entitlement model whose single and batch insert, modify and delete methods have empty bodies,
 * and whose find returns null. Its one working method, test, sends a bean to the remote
 * application service's checkAB with the signed-in user's token and working realm, then hands back
 * whatever that check returns.
 */
package com.ibm.igi.jaldefen.pm.console.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdTest extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    private EntitlementBean entitlementBean;

    //
    // Set up of the bean
    //
    @Override
    public void init(AbstractBean pBean)
    {
        // The cast throws ClassCastException if init receives a bean that is not an
        // EntitlementBean.
        this.entitlementBean = (EntitlementBean) pBean;
    }

    //
    // Mapping of methods
    //

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole
    {
    }

    /**
     * Callers receive null here, not an empty list, so iterating the result directly would throw.
     */
    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
        return null;
    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole
    {
    }

    @Override
    public void delete(AbstractBean bean)
    {
    }

    // Batch delete
    @Override
    public void deleteBL(BeanList bean) throws ExceptionConsole
    {
    };

    // Batch insert
    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole
    {
    };

    // Batch modify
    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole
    {
    };

    public AbstractBean test(AbstractBean inputBean)
    {
        AbstractBean bean = null;
        try {
            this.logger.debug("Inizio TEST");
            // The application service is resolved by name on every call. A failure here, or in
            // checkAB, is caught below.
            IApplication app = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB");

            // TEST checkAbstractBean
            bean = app.checkAB(inputBean, true, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getWorkingRealm());

        } catch (Exception ex) {
            // Any exception is logged and not rethrown, so test returns null on failure as well as
            // when checkAB itself returns null.
            this.logger.error(ex);
        }
        return bean;
    }
}
