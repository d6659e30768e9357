/*
 * Reads and saves the property list of a password configuration. init stores the PwdCfgBean that
 * both find and modifyBL act on. find fetches its properties through the REST
 * password-administration client, while modifyBL writes them back through a remote interface
 * looked up by name. getServiceEnableAndNumQuestionFirstLogin runs init and find itself for
 * configuration id 1 and turns two named properties into integers.
 */
package com.ibm.igi.jaldefen.pm.console.model.challengerequest;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.interfaces.IAdminPasswordServices;

import java.io.Serializable;

public class MdForgotPassword extends MdCommon implements IModel, Serializable {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Configuration from the last init call, shared by find and modifyBL;
     * getServiceEnableAndNumQuestionFirstLogin overwrites it.
     */
    PwdCfgBean pwdCfgBean;


    @Override
    public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        try {
            // Without a prior init, find returns an empty list and sends nothing. Ordinary
            // exceptions are rethrown as ExceptionConsole, while throwables that are not
            // Exceptions are logged and give an empty list.
            if (pwdCfgBean == null) return new BeanList();

            IAdminPasswordServices clientRest = RestClientFactory.getClient(IAdminPasswordServices.class);
            RestResponse<BeanList<PropertyBean>> response = clientRest.findPasswordCfgProperties(null, pwdCfgBean,
                    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
            return response.getResponse();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex);
            throw new ExceptionConsole(ex);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex);
            return new BeanList();
        }

    }

    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {

    }

    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    @Override
    public void init(AbstractBean bean) {
        pwdCfgBean = (PwdCfgBean) bean;
    }

    @Override
    public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
        try {
            // Looks up the remote by its registered name and sends the whole list with whatever
            // configuration init stored, which is null if init was never called. This path passes
            // the XML form of the client info.
            IPwdCfg remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");
            remote.modifyProperties(beanList, pwdCfgBean, null, Console.getApp().getAuth().getToken(),
                    Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    @Override
    public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

    }

    @Override
    public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

    }

    public int[] getServiceEnableAndNumQuestionFirstLogin() throws ExceptionConsole {
        try {

            PwdCfgBean pwdCfg = new PwdCfgBean();
            pwdCfg.setId(1L);

            // Calling init here replaces the configuration this instance held, so any later find
            // or modifyBL also targets id 1.
            this.init(pwdCfg);
            BeanList bl = this.find(null, null);
            String appo = "";
            PropertyBean tester = new PropertyBean();
            tester.setName("PWDSERVICE_ENABLE");
            // indexOf locates the entry through PropertyBean.equals against a probe bean whose
            // only set field is the name. A missing entry leaves the value null, and the result
            // stays 0.
            int index = bl.indexOf(tester);
            if (index > -1) {
                appo = ((PropertyBean) bl.get(index)).getValue();
            } else {
                appo = null;
            }
            int enableService = 0;
            if (appo != null) {
                // Unlike the question count below, an empty string here reaches Integer.parseInt,
                // which throws NumberFormatException and so ends in ExceptionConsole.
                enableService = Integer.parseInt(appo);
            }
            int numCRFirstLogin = 0;
            tester.setName("PWDSERVICE_NUM_CR");
            index = bl.indexOf(tester);
            if (index > -1) {
                appo = ((PropertyBean) bl.get(index)).getValue();
            } else {
                appo = null;
            }
            // Here both a missing and an empty value count as 0; for example "3" gives 3 and ""
            // gives 0.
            if (appo != null && !appo.equalsIgnoreCase("")) {
                numCRFirstLogin = Integer.parseInt(appo);
            }

            // Index 0 holds the enable value and index 1 the question count.
            return new int[] { enableService, numCRFirstLogin };
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex);
            throw new ExceptionConsole(ex);
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex);
            return new int[0];
        }
    }
}
