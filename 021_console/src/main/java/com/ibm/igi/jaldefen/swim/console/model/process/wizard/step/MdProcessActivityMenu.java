/*
 * Wraps the remote menu, activity and system-config services for the process wizard's menu step:
 * loading, saving and deleting a role's menu tree, checking whether an activity sits in a menu,
 * and listing the activities a role is permitted in a process. Each method looks up its remote
 * interface through InterfaceFactory on every call, then passes its arguments together with the
 * token and working realm read from Console.getApp().getAuth(), so a logged-in console session
 * must already exist. Failures reach the caller as ExceptionConsole: lookup RemoteExceptions
 * become BackendException(0), a direct BackendException becomes a method-specific ProcessException
 * or ActivityException code, and an EJBException caused by a BackendException is unwrapped and
 * rethrown with that cause.
 */
package com.ibm.igi.jaldefen.swim.console.model.process.wizard.step;

import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.exceptions.ActivityException;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IActivity;
import com.norterix.pd.common.interfaces.IMenu;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;

public class MdProcessActivityMenu extends Model {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Ignores both arguments and returns an empty list, so a generic paged search on this model
	 * yields no rows.
	 */
	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging p) throws ExceptionConsole {
		// nothing to do
		return new BeanList();
	}
	
	/**
	 * Load menu associate to role.
	 * 
	 * @param roleName role name
	 * @return MenuStructureBean of the role
	 * @throws ExceptionConsole standard exception console
	 */
	public MenuStructureBean loadRoleMenu(String roleName) throws ExceptionConsole {
		IMenu imenu = null;

		try {
			// A failed lookup is logged and turned into ExceptionConsole before any backend call
			// is attempted.
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			// The token and working realm are read from the console session at the moment of the
			// call, so the menu returned is the one visible in the user's current realm.
			return imenu.loadRoleMenu(roleName, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during loadRoleMenu with param ", e);
			// The backend's own exception is only logged; the caller receives ProcessException
			// code 40000 in its place.
			throw new ExceptionConsole(new ProcessException(40000));
		} catch (EJBException t) {
			logger.error("BackendException during loadRoleMenu with param ", t);
			// When the container wraps a BackendException, that exception is passed on with its
			// own code instead of ProcessException 40000; any other cause falls through to
			// BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during loadRoleMenu with param ", t);
			throw new ExceptionConsole(new BackendException(0));
		}		
	}
	
	/**
	 * Save menu into backend
	 * 
	 * @param menu new menu
	 * @throws ExceptionConsole standard exception console
	 */
	public void saveMenu(MenuStructureBean menu) throws ExceptionConsole {
		IMenu imenu = null;

		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// Nothing is returned, so success is signalled only by the absence of an exception;
			// backend rejections map to ProcessException code 30302.
			imenu.saveMenu(menu, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// The exception is concatenated into the message here, so the log holds its toString
			// rather than a stack trace as in loadRoleMenu.
			logger.error("BackendException during saveMenu with param "+e);
			throw new ExceptionConsole(new ProcessException(30302));
		} catch (EJBException t) {
			logger.error("BackendException during saveMenu with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during saveMenu with param "+t);
			throw new ExceptionConsole(new BackendException(0));
		}			
	}
	
	/**
	 * Delete a menu
	 * 
	 * @param roleName role name
	 * @throws ExceptionConsole standard exception console
	 */
	public void deleteTreeMenu(String roleName) throws ExceptionConsole {
		IMenu imenu = null;

		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// The whole tree is removed by role name alone; a backend rejection maps to
			// ProcessException code 30300, the same code deleteNodeMenu uses, so the two cannot be
			// told apart by code.
			imenu.deleteTreeMenu(roleName, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during deleteTreeMenu with param "+e);
			throw new ExceptionConsole(new ProcessException(30300));
		} catch (EJBException t) {
			logger.error("BackendException during deleteTreeMenu with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during deleteTreeMenu with param "+t);
			throw new ExceptionConsole(new BackendException(0));
		}			
	}
	
	/**
	 * Delete menu node
	 * 
	 * @param nodo node to delete
	 * @throws ExceptionConsole standard exception console
	 */
	public void deleteNodeMenu(MNTreeBean nodo) throws ExceptionConsole {
		IMenu imenu = null;

		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			// Removes a single node rather than the whole tree, passing the node bean to the
			// remote deleteMenuNode as given.
			imenu.deleteMenuNode(nodo, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during deleteMenuNode with param "+e);
			throw new ExceptionConsole(new ProcessException(30300));
		} catch (EJBException t) {
			logger.error("BackendException during deleteMenuNode with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during deleteMenuNode with param "+t);
			throw new ExceptionConsole(new BackendException(0));
		}			
	}	
		
	/**
	 * IsActivityInMenu check activity into menu.
	 * 
	 * @param process process configured
	 * @param role role configured
	 * @param activity activity configured
	 * @return MNTreeBean returned by the backend, null if any parameter is null
	 * @throws ExceptionConsole standard exception console
	 */
	public MNTreeBean isActivityInMenu(CfgActivityBean activity, CfgProcessBean process, EntitlementBean role) throws ExceptionConsole {
		
		// Any missing argument returns null at once, before a remote lookup is attempted.
		if (activity == null || process == null || role == null)
			return null;
		
		IActivity iactivity = null;

		try {
			// This check goes through the activity designer service rather than the menu one, and
			// backend rejections map to ActivityException code 20000.
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			return iactivity.isActivityInMenu(activity, process, role, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during isActivityInMenu with param ", e);
			throw new ExceptionConsole(new ActivityException(20000));
		} catch (EJBException t) {
			logger.error("BackendException during isActivityInMenu with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during isActivityInMenu with param ", t);
			throw new ExceptionConsole(new BackendException(0));
		}	
	}
	
	/**
	 * FindActivitiesByRole return all activities configure for the process and role
	 * 
	 * @param process process configurated
	 * @param role role configurated
	 * @param p paging
	 * @return BeanList<FrontendBean>, FrontendBeam = CfgActivityBean
	 * @throws ExceptionConsole standard exception console
	 */
	public BeanList<FrontendBean> findActivitiesByRole(CfgProcessBean process, EntitlementBean role, Paging p) throws ExceptionConsole {
		// A missing process or role yields an empty list with no paging set, skipping the remote
		// lookup entirely.
		if (process == null)
			return new BeanList<FrontendBean>();
		if (role == null)
			return new BeanList<FrontendBean>();
		
		ISystemConfig isystemConfig = null;

		try {
			isystemConfig = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISystemConfig Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Without a caller-supplied Paging a new one with page size 100 is created; a supplied
		// Paging object is sent to the backend as is and also attached to the result.
		if (p == null) {
			p = new Paging();
			p.setPageSize(100);
		}
		
		BeanList<FrontendBean> result = new BeanList<FrontendBean>();
		result.setPaging(p);

		try {
			// The backend returns permission strings for the role name, one page at a time; they
			// are matched against the process bean's own activity list below, so only activities
			// present in that list can be returned.
			BeanList<String> permissions = isystemConfig.findActivitiesByRole(process, role.getName(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			ArrayList<CfgActivityBean> activity = process.getCfgActivityBeanList();
			// For each permission the first activity whose composed string matches
			// case-insensitively is added and the inner loop stops; e.g. mode M, activity Approve,
			// process Hire compose M/Approve$Hire, which also matches m/approve$hire. Results
			// follow permission order, a permission matching no activity is skipped, so a page can
			// hold fewer rows than its page size.
			for (int i = 0; i < permissions.size(); i++) {
				String permission = permissions.get(i);
				for (int j = 0; j < activity.size(); j++) {
					CfgActivityBean attivita = activity.get(j); 
					// permissions are matched in the form mode/activityName$processName
					String composePermission = attivita.getMode()+"/"+attivita.getName()+"$"+process.getName();
					if (permission.equalsIgnoreCase(composePermission)) {
						result.add(attivita);
						break;
					}
				}
			}
			// The paging returned by the backend, when present, carries the total count of
			// permissions across all pages.
			if (permissions.getPaging() != null)
				result.setPaging(permissions.getPaging());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during findActivitiesByRole with param ", e);
			throw new ExceptionConsole(new ActivityException(20000));
		} catch (EJBException t) {
			logger.error("BackendException during findActivitiesByRole with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Exception during findActivitiesByRole with param ", t);
			// Unlike the other methods, unexpected failures here carry the localized ERROR.SYSTEM
			// message instead of BackendException(0).
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}	
	}
}
