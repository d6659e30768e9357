/*
 * Console model for lookup rows tied to one service attribute. init stores the selected attribute,
 * and find uses it as the search key, while insert and deleteBL send lists of lookup beans to the
 * remote rights service. Each operation looks up the remote interface afresh and passes the
 * session token and working realm. Each failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement.lookup;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdLookup extends FastModel {

	public static final String COPYRIGHT =
			  "Licensed Materials - Property of IBM\n"
			  + "5725-T18\n"
			  + "(C)Copyright IBM Corp. 2014-2016.\n"
			  + "US Government Users Restricted Rights - Use, duplication or\n"
			  + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * This is the search key for find. It starts as an empty bean so find has a non-null argument
	 * even before init, and init replaces it with whatever it receives.
	 */
	private ServiceAttributeBean sab = new ServiceAttributeBean();
	
	/**
	 * Set by init and never reset in this class.
	 */
	private boolean isInitialized=false;

	public boolean isInitialized() {
		return isInitialized ;
	}

	/**
	 * If the cast fails for a bean that is not a ServiceAttributeBean, a ClassCastException leaves
	 * both fields unchanged.
	 */
	@Override
	public void init(AbstractBean bean){
		sab=(ServiceAttributeBean)bean;
		isInitialized=true;
	}
	
	/**
	 * Casts the bean to RightsLookupBean, wraps it in a one-element list and reuses insertBL, so
	 * single and batch inserts share one remote call and one error mapping.
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		BeanList<RightsLookupBean> bl= new BeanList<RightsLookupBean>();
		bl.add((RightsLookupBean)bean);
		insertBL(bl);
	}
	
	public void insertBL(BeanList bl)  throws ExceptionConsole {
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			// The RemoteException is kept only in the log; the caller gets a fresh
			// BackendException(0).
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.insertRightsLookup(bl,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error insert rights lookup "+bl,ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error insert rights lookup "+bl,t);
			// When the container wraps a BackendException in an EJBException, the inner one is
			// passed on so the console keeps its detail; any other cause becomes
			// BackendException(0).
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected insert rights lookup "+bl,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Uses the same lookup, session arguments and error mapping as insertBL, but deletes the
	 * listed lookup rows.
	 */
	@Override
	public void deleteBL(BeanList bl)  throws ExceptionConsole {
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			remote.deleteRightsLookup(bl,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error delete rights lookup "+bl,ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error delete rights lookup "+bl,t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected delete rights lookup "+bl,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * The bean argument appears only in log messages. The query is built from the attribute stored
	 * by init, or the empty default, together with the paging.
	 */
	@Override
	public BeanList<RightsLookupBean> find(AbstractBean bean, Paging paging)  throws ExceptionConsole {
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		BeanList<RightsLookupBean> bl=null;
		try {
			bl = remote.findServiceAttrLookup(sab,paging,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error search service attr lookup "+bean,ex);
			throw new ExceptionConsole(ex);
		} catch(EJBException t) {
			logger.error("Error search service attr lookup "+bean,t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch(Throwable t) {
			logger.error("Unexpected search service attr lookup "+bean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return bl;
	}
}
