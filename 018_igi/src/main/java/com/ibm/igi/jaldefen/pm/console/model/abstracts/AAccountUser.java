/*
 * Contract for account models built on the common model. Subclasses must supply password change,
 * bulk and whole-set modification, matching and unmatching of accounts against users, status
 * updates, per-application counts and consolidation. It also requires a getter and setter pair for
 * a two-level map of user accounts. The class fixes only signatures and holds no state of its own.
 */
package com.ibm.igi.jaldefen.pm.console.model.abstracts;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.HashMap;

public abstract class AAccountUser extends MdCommon implements IModel, Serializable {

    private static final long serialVersionUID = 4306125949600150555L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n"
            + "(C)Copyright IBM Corp. 2014-2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + "\n";

    public abstract void changePwd(AbstractBean newBean) throws ExceptionConsole;

    public abstract void modifyBL(BeanList beanList, AbstractBean newBean) throws ExceptionConsole;

    /**
     * Unlike modifyBL, this takes both an old and a new bean plus paging, and it returns a list.
     */
    public abstract BeanList modifyAll(AbstractBean oldBean, AbstractBean newBean, Paging paging)
            throws ExceptionConsole;

    public abstract void setInit(AbstractBean pBean, boolean initNow);

    public abstract void initUser(UserBean pBean);

    /**
     * Matching takes both the account and the user plus an external-matching flag, while
     * unMatchAccounts below needs only the account. Both return entitlement lists.
     */
    public abstract BeanList<EntitlementBean> matchAccounts(AccountBean account,
                                                            UserBean userBean,
                                                            boolean isExternalMatching)
            throws ExceptionConsole;

    public abstract BeanList<EntitlementBean> unMatchAccounts(AccountBean account)
            throws ExceptionConsole;

    public abstract void updateAccountStatus(BeanList<AccountBean> listAccToDisable, AccountType accStatus)
            throws ExceptionConsole;

    /**
     * The three counting methods each take an application id as a string, return an int and may
     * throw ExceptionConsole.
     */
    public abstract int countDefaultAccounts(String appId) throws ExceptionConsole;

    public abstract int countNotDefaultAccounts(String appId) throws ExceptionConsole;

    public abstract int countAccounts(String appId) throws ExceptionConsole;

    /**
     * The map is keyed by string at both levels and ends in a Boolean for each inner key.
     */
    public abstract HashMap<String, HashMap<String, Boolean>> getMapUserAccounts();

    public abstract void setMapUserAccounts(HashMap<String, HashMap<String, Boolean>> mapUserAccounts);

    public abstract void consolidate(AccountBean accountBean, boolean consFromOU) throws ExceptionConsole;
}
