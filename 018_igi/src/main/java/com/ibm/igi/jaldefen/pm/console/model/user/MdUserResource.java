/*
 * Serves the resources linked to one user and one selected entitlement, reusing the user field,
 * the logger and the remote lookup pattern of MdUserRole. Callers set the user with initUser, the
 * entitlement with init, and optionally a hierarchy with initGroupsBean. After that, find,
 * insertBL and deleteBL pass the user, the entitlement and the session token to the profile
 * manager user service. The type field is forwarded to the search; for type 9 with a hierarchy
 * set, it also turns on local filtering of the returned groups.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class MdUserResource extends MdUserRole
{

    private static final long serialVersionUID = -5905762843425767790L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    /**
     * The only constructor overwrites this value right away.
     */
    private int type = PUNCTUAL_RES_TYPE;
    

    public static final int INERITHABLE_RES_TYPE = 1;
    public static final int PUNCTUAL_RES_TYPE = 2;
    
    /**
     * Optional hierarchy filter; while it is null, type 9 searches return the service result
     * unfiltered.
     */
    private HierarchyBean hierarchyBean;

    /**
     * Selected entitlement; while it is null, find returns an empty list and insertBL and deleteBL
     * return without a remote call.
     */
    protected EntitlementBean roleBean;

    public MdUserResource(int type)
    {
        super();
        this.type = type;
    }

    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole
    {
        try
        {
            IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");

            BeanList bl = new BeanList();

            // Checked before the entitlement, so a user without an organizational unit gets a
            // dialog and a null result rather than an empty list; if no user was set, this call
            // throws and the catch below rethrows it as ExceptionConsole.
            if (utente.getOrganizationalunit_id() == null)
            {
                Util.showMessageDialog(Messages.getString("utente.ou.notAssigned"));
                return null;
            }

            if (roleBean == null)
                return bl;

            if (roleBean == null && type == INERITHABLE_RES_TYPE)
            {
                bl = remote.findResources(bean, utente, roleBean, INERITHABLE_RES_TYPE, false, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                return bl;
            }

            // type 9: results are further filtered by the selected hierarchy
            else if (type != 9)
            {
                // Any type other than 9, including both constants above, returns the service
                // result directly.
                bl = remote.findResources(bean, utente, roleBean, type, false, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
                return bl;

            }

            else
            {
                bl = remote.findResources(bean, utente, roleBean, type, false, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            }

            // Without a selected hierarchy, the type 9 result is returned whole.
            if (hierarchyBean == null)
                return bl;
            else
            {
                return getResourceByGroup(bl);
            }

        }
        catch (Exception ex)
        {
            // Every failure is logged and rewrapped as ExceptionConsole, with no unwrapping of EJB
            // causes as the parent does.
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    /**
     * Overrides the parent's init: the bean here is the entitlement, not the user, so the user
     * must be set through initUser.
     */
    public void init(AbstractBean bean)
    {
        roleBean = (EntitlementBean) bean;
    }

    public int getResourceType()
    {
        return type;
    }

    /**
     * setResToSearch and initType both write the same field that getResourceType reads.
     */
    public void setResToSearch(int type)
    {
        this.type = type;
    }

    /**
     * Replaces the parent's insert chain: the list is added under the selected entitlement through
     * addResource, with no date stamping and no incompatibility check.
     */
    public void insertBL(BeanList beanList) throws ExceptionConsole
    {
        try
        {
            if (roleBean == null)
                return;
            IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
            remote.addResource(utente, roleBean, beanList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

        }
        catch (Exception ex)
        {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    /**
     * The inherited delete also reaches this method, since delete wraps its bean in a list and
     * calls deleteBL on this instance.
     */
    public void deleteBL(BeanList beanList) throws ExceptionConsole
    {
        try
        {
            if (roleBean == null)
                return;

            IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
            remote.removeResource(utente, roleBean, beanList, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

        }
        catch (Exception ex)
        {
            logger.error(ex);
            throw new ExceptionConsole(ex);
        }

    }

    public void initUser(AbstractBean bean)
    {
        utente = (UserBean) bean;
    }

    /**
     * Left empty, so the parent's one-argument entitlement update does not run through this class.
     */
    public void modify(AbstractBean bean)
    {

    }

    public void initType(int type)
    {
        this.type = type;
    }

    public boolean isEntitlementBeanSet()
    {
        if (roleBean != null)
            return true;
        else
            return false;
    }

    public void initGroupsBean(HierarchyBean hierarchy)
    {
        hierarchyBean = hierarchy;

    }

    /**
     * Every element must be a GroupBean; only those whose hierarchy id equals the selected one are
     * kept. For example, with hierarchy 5, groups in hierarchies 5, 7, 5 give a two-element list.
     */
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    private BeanList getResourceByGroup(BeanList<GroupBean> resources)
    {
        BeanList result = new BeanList();
        for (GroupBean groupBean : resources)
        {
            if (hierarchyBean.getId().equals(groupBean.getHierarchy_id()))
                result.add(groupBean);
        }
        return result;
    }

}
