/*
 * Console-side model that forwards role menu operations to the remote menu designer service, which
 * it obtains by name from InterfaceFactory on every call. Each operation looks up the service,
 * then calls it with the current user's token and working realm taken from
 * Console.getApp().getAuth(). Every failure reaches the caller as ExceptionConsole. A lookup
 * failure or an unexpected error becomes BackendException(0), a direct BackendException becomes an
 * operation-specific ProcessException code, and an EJBException wrapping a BackendException passes
 * that inner exception through. find is not backed by the service.
 */
package com.ibm.igi.jaldefen.swim.console.model.menu;

import com.norterix.pd.common.bean.menu.MNTreeBean;
import com.norterix.pd.common.bean.menu.MenuStructureBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IMenu;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdMenu extends Model {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	/**
	 * Always returns a new empty list and ignores both bean and paging, so listing through the
	 * generic model interface shows nothing for this model.
	 */
	@Override
	public BeanList<? extends FrontendBean> find(FrontendBean bean, Paging p)
	        throws ExceptionConsole {
		return new BeanList<FrontendBean>();

	}

	/**
	 * Returns whatever the remote loadRoleMenu gives for idRole in the caller's working realm. A
	 * BackendException from the service maps to process code 40000.
	 */
	public MenuStructureBean loadRoleMenu(String idRole)
	        throws ExceptionConsole {
		IMenu imenu = null;
		// The handle is a local variable fetched on each call, so a lookup failure shows up at
		// once as BackendException(0) before any remote work is attempted.
		try {
			imenu = (IMenu) InterfaceFactory
			        .getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			return imenu.loadRoleMenu(idRole, Console.getApp().getAuth()
			        .getToken(), Console.getApp().getAuth()
			        .getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during loadRoleMenu with param ", e);
			throw new ExceptionConsole(new ProcessException(40000));
		} catch (EJBException t) { 
			logger.error("BackendException during loadRoleMenu with param ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during loadRoleMenu with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
	
	/**
	 * Sends the whole menu structure to the service in one call. A BackendException here maps to
	 * process code 30302, not the 40000 used when loading.
	 */
	public void saveMenu(MenuStructureBean menu) throws ExceptionConsole{
		
		IMenu imenu = null;
		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			imenu.saveMenu(menu, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// These handlers concatenate the exception into the message string, so only its
			// toString text is logged, not the stack trace that loadRoleMenu passes to the logger.
			logger.error("BackendException during saveMenu with param "+e);
			throw new ExceptionConsole(new ProcessException(30302));
		} catch (EJBException t) { 
			logger.error("BackendException during saveMenu with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable e) {
			logger.error("Exception during saveMenu with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		
	}
	
	/**
	 * Removes the menu tree stored for idRole. A BackendException maps to code 30300, the same
	 * code deleteNodeMenu uses.
	 */
	public void deleteTreeMenu(String idRole) throws ExceptionConsole{
		IMenu imenu = null;
		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			imenu.deleteTreeMenu(idRole, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during deleteTreeMenu with param "+e);
			throw new ExceptionConsole(new ProcessException(30300));
		} catch (EJBException t) { 
			logger.error("BackendException during deleteTreeMenu with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable e) {
			logger.error("Exception during deleteTreeMenu with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
	}
	
	
	/**
	 * Passes the MNTreeBean itself rather than an id, so the service receives whatever fields the
	 * caller has set on the node.
	 */
	public void deleteNodeMenu(MNTreeBean nodo) throws ExceptionConsole{
		IMenu imenu = null;
		try {
			imenu = (IMenu) InterfaceFactory.getInterface("accessprovisioning.MenuDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IMenu Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			imenu.deleteMenuNode(nodo, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during deleteMenuNode with param "+e);
			throw new ExceptionConsole(new ProcessException(30300));
		} catch (EJBException t) { 
			logger.error("BackendException during deleteMenuNode with param "+t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable e) {
			logger.error("Exception during deleteMenuNode with param "+e);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		
	}
	

}
