/*
 * Tree model that lists a user's applications at the root and each application's entitlements
 * beneath it. init stores the user, and initFilterGroup stores an optional group filter. find
 * picks the tree level from the inherited parentBean: an ApplicationBean parent lists that
 * application's entitlements, an EntitlementBean parent yields no children, and no parent lists
 * applications. Root listing needs the user to have an organizational unit. Otherwise a localized
 * notice is shown and null is returned. getOUUser exposes that unit as a GroupBean.
 */
package com.ibm.igi.jaldefen.pm.console.model.user.resources;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class MdUserRoleForResourcesByApp extends ATreeModel {
    private static final long serialVersionUID = 2611678238207971911L;
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n"
        + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    private UserBean userBean;
    private GroupBean filterGroup;

    public void delete(AbstractBean bean) throws ExceptionConsole {

    }

    
    public void deleteBL(BeanList bean) throws ExceptionConsole {

    }

    
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
        try {
            EntitlementBean entBean = null;
            // A null search bean becomes an empty EntitlementBean, so later reads of its
            // application id and name do not fail on null.
            if (bean == null)
                entBean = new EntitlementBean();
            else
                entBean = (EntitlementBean) bean;
            IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
            // Without paging, a default page of 100 rows is used for both the application and the
            // entitlement query.
            if (p == null) {
                p = new Paging();
                p.setPageSize(100);
            }
            if ((parentBean != null) && (parentBean instanceof ApplicationBean)) {
                // The group filter and the user narrow the entitlements returned for the expanded
                // application.
                return remote.findEntitlement(entBean, (ApplicationBean) parentBean, filterGroup, userBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            }
            if ((parentBean != null) && (parentBean instanceof EntitlementBean)) {
                // Entitlement nodes are leaves, so expanding one returns an empty list rather than
                // null.
                return new BeanList();
            } else {
                // At root level, init must already have supplied the user. A user without an
                // organizational unit gets a notice and a null result, not a remote query.
                if (userBean.getOrganizationalunit_id() == null) {
                    Util.showMessageDialog(Messages.getString("utente.ou.notAssigned"));
                    return null;
                }
                // The application filter is built from the application id and name on the search
                // bean. For an empty bean, both are whatever a new EntitlementBean holds.
                ApplicationBean appBean = new ApplicationBean();
                appBean.setId(entBean.getApplication_id());
                appBean.setName(entBean.getApplication_name());
                return remote.findApplication(appBean, userBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

            }
        } catch (Exception ex) {
            // Exceptions are wrapped without logging, unlike the other models here.
            throw new ExceptionConsole(ex);
        }

    }

    
    public void init(AbstractBean bean) {
        userBean = (UserBean) bean;

    }

    
    public void insert(AbstractBean bean) throws ExceptionConsole {

    }

    
    public void insertBL(BeanList bean) throws ExceptionConsole {

    }

    
    public void modify(AbstractBean bean) throws ExceptionConsole {

    }

    
    public void modifyBL(BeanList bean) throws ExceptionConsole {

    }

    /**
     * The filter is used only for entitlement listing under an application node, not for the root
     * application query.
     */
    public void initFilterGroup(GroupBean group) {
        filterGroup = group;

    }

    /**
     * This returns null when there is no user or the user has no organizational unit. Otherwise it
     * builds a GroupBean from the unit's id, name and code, with its hierarchy id set to 1.
     */
    public GroupBean getOUUser() {
        if ((userBean != null) && (userBean.getOrganizationalunit_id() != null)) {
            GroupBean ou = new GroupBean();
            ou.setId(userBean.getOrganizationalunit_id());
            ou.setName(userBean.getOrganizationalunit_name());
            ou.setCode(userBean.getOrganizationalunit_code());
            ou.setHierarchy_id(1L);
            return ou;
        } else
            return null;
    }
}
