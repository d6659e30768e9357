/*
 * Serves the console's administrators view for one entitlement. init stores the entitlement, and
 * find and addResources then use it with the remote entitlement and user services. The two
 * isAssigned checks and addUserAndResources take their entitlement as an argument instead. Every
 * remote call passes the current console session's token and client info XML. Failures are logged
 * and rethrown as ExceptionConsole; the two assignment checks replace the cause with the localized
 * "ERROR_0" message, so the detail is only in the log.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.List;

public class MdAdministrators extends MdCommon implements IModel {

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$
	    "5725-T18\n" + //$NON-NLS-1$
	    "(C)Copyright IBM Corp. 2014-2016.\n" + //$NON-NLS-1$
	    "US Government Users Restricted Rights - Use, duplication or\n" + //$NON-NLS-1$
	    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

    protected ILogger logger = LogConsole.getLogger();

    /**
     * Set by init and null until then; while it is null, addResources returns without a remote
     * call and find passes null as the entitlement filter.
     */
    private EntitlementBean entBean;

    /**
     * Finds the users holding the current entitlement, filtered by the UserBean passed as parameter.
     */
    @Override
    public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
	// Everything, including the service lookup and the cast below, runs inside this try, so any
	// failure reaches the single catch.
	try {
	    UserBean userBean = null;
	    // A null bean leaves the user filter null; a non-null bean must be a UserBean, or the cast
	    // fails and is rethrown as ExceptionConsole.
	    if (bean != null) {
		userBean = (UserBean) bean;
	    }
	    IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB"); //$NON-NLS-1$
	    // The group and hierarchy filters are fixed to id 1 on every search, and the third filter
	    // argument is always null.
	    GroupBean groupBean = new GroupBean();
	    groupBean.setId(1L);
	    HierarchyBean hierarchyBean = new HierarchyBean();
	    hierarchyBean.setId(1L);

	    return remote.findUser(userBean, entBean, null, groupBean, hierarchyBean, paging,
		    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
	} catch (Exception ex) {
	    // Logs the raw exception and wraps it unchanged, so callers see the original cause.
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

    /**
     * Returns true when the remote delegation search for this role and user returns at least one
     * row; it passes a new UserBean, two nulls and a default Paging.
     */
    public boolean isAssignedByDelegation(final EntitlementBean adminRole, final UserBean user) throws ExceptionConsole {
	IUser remote = null;

	// A lookup failure is logged with its own message but surfaces the same "ERROR_0" text as a
	// search failure.
	try {
	    remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB"); //$NON-NLS-1$
	} catch (RemoteException e) {
	    logger.error("Error during lookup IUser Remote", e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	}

	try {
	    logger.debug("Searching for delegatated users"); //$NON-NLS-1$
	    BeanList result = remote.findEntitlementDelegationInGroup(adminRole, user, new UserBean(), null, null,
		    new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	    logger.debug("Found : " + result.size() + " delegated users"); //$NON-NLS-1$ //$NON-NLS-2$

	    // For example, 0 rows gives false and 1 or more rows gives true.
	    return result.size() > 0;
	} catch (BackendException e) {
	    logger.error("BackendException during findDelegated with param " + user, e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	} catch (Throwable e) {
	    logger.error("Exception during findDelegated with param " + user, e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	}
    }

    /**
     * Returns true only when at least one returned entitlement is flagged direct and at least one
     * of those direct rows has hierarchy id 1. Example: rows {direct, hierarchy 2} and {not
     * direct, hierarchy 1} give count 1 and isInAGroup false, so false; adding {direct, hierarchy
     * 1} makes it true.
     */
    public boolean isAssignedNotByDelegation(final EntitlementBean adminRole, final UserBean user) throws ExceptionConsole {
	IUser remote = null;

	try {
	    remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB"); //$NON-NLS-1$
	} catch (RemoteException e) {
	    logger.error("Error during lookup IUser Remote", e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	}

	int countDirectEnt;
	boolean isInAGroup;
	try {
	    logger.debug("Searching for admin ent assigned to users (direct assignment, NOT delegation)"); //$NON-NLS-1$

	    final BeanList<EntitlementBean> result = remote.findEntitlement(adminRole, null, null, user, new Paging(),
		    Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

	    logger.debug("Found : " + result.size() + " assigned users"); //$NON-NLS-1$ //$NON-NLS-2$

	    countDirectEnt = 0;
	    isInAGroup = false;
	    for (final EntitlementBean eBean : result) {
		// isDirect yields a Boolean that may be null; null counts as not direct, and the null test
		// avoids an unboxing NullPointerException.
		if ((eBean.isDirect() != null) && eBean.isDirect()) {
		    countDirectEnt++;
		    // The hierarchy is checked only on direct rows, so an indirect row with hierarchy 1
		    // never sets the flag.
		    if (eBean.getHierarchy_id().longValue() == 1) {
			isInAGroup = true;
		    }
		}
	    }
	} catch (final BackendException e) {
	    logger.error("BackendException during findEntitlement with param " + user, e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	} catch (final Throwable e) {
	    logger.error("Exception during findEntitlement with param " + user, e); //$NON-NLS-1$
	    throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
	}

	// Evaluated after the try, so either catch has already thrown before this point when the
	// search fails.
	return (countDirectEnt > 0) && isInAGroup;
    }

    /**
     * not used
     */
    @Override
    public void modify(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * not used
     */
    @Override
    public void delete(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * not used
     */
    @Override
    public void insert(AbstractBean bean) throws ExceptionConsole {
    }

    /**
     * Memorise the entitlement passed as parameter.
     */
    @Override
    public void init(AbstractBean bean) {
	// The cast accepts only an EntitlementBean or null; a null clears the entitlement, so
	// addResources becomes a no-op again.
	entBean = (EntitlementBean) bean;
    }

    /**
     * not used
     */
    @Override
    public void modifyBL(BeanList bean) throws ExceptionConsole {
    }

    /**
     * not used
     */
    @Override
    public void deleteBL(BeanList users) throws ExceptionConsole {
    }

    /**
     * not used
     */
    @Override
    public void insertBL(BeanList bean) throws ExceptionConsole {
    }

    /**
     * 
     * add the selected resources to the user for the current entitlement.
     * 
     * @param res
     *            resources to add.
     * 
     */
    public void addResources(BeanList res, UserBean user) throws ExceptionConsole {
	try {
	    // With no entitlement from init, it returns silently without contacting the user service.
	    if (entBean == null) {
		return;
	    }
	    IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB"); //$NON-NLS-1$

	    remote.addResource(user, entBean, res, null, Console.getApp().getAuth().getToken(),
		    Console.getApp().getAuth().getClientInfoXml());

	} catch (Exception ex) {
	    logger.error("Add Resources error.", ex);
	    throw new ExceptionConsole(ex);
	}
    }

    /**
     * Add a user with the given entitlement and associated resources
     */
    public void addUserAndResources(List resources, UserBean user, EntitlementBean entBean, boolean isVisibilityViolation)
	    throws ExceptionConsole {
	// The entBean parameter shadows the field, so this method uses the caller's entitlement and
	// not the one stored by init.
	try {
	    // The remote addUser takes a list, so the single user is wrapped in a one-element
	    // BeanList.
	    BeanList users = new BeanList();
	    users.add(user);
	    IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");

	    remote.addUser(users, entBean, resources, isVisibilityViolation, null, Console.getApp().getAuth().getToken(),
		    Console.getApp().getAuth().getClientInfoXml());
	} catch (Exception ex) {
	    logger.error(ex);
	    throw new ExceptionConsole(ex);
	}
    }

}
