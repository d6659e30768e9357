/*
 * Console model that reads change history, release data and referenced entities from remote
 * profile manager services, and asks the history service to undo changes. Each public method looks
 * up its remote interface through InterfaceFactory on every call. It passes the session token and
 * client info XML taken from Console.getApp().getAuth(). Failures are logged and surfaced as
 * ExceptionConsole: a BackendException is passed on, and an EJBException is unwrapped when its
 * cause is a BackendException. Other failures in find, findRelease and findEntityByType become
 * BackendException(0). No state is kept between calls apart from the logger.
 */
package com.ibm.igi.jaldefen.pm.console.model.history;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.history.HistoryBean;
import com.jaldefen.profilemanager.common.enumerations.EntityType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IHistory;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;
import java.util.Map;

import javax.ejb.EJBException;

public class MdHistory extends MdCommon implements IModel {

	public static final String COPYRIGHT = 
	"Licensed Materials - Property of IBM" + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "5725-T18" + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "(C)Copyright IBM Corp. 2014-2016." + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "US Government Users Restricted Rights - Use, duplication or" + "\n" //$NON-NLS-1$ //$NON-NLS-2$
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n" + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Logger from LogConsole, used by every error path in this class.
	 */
	protected ILogger logger = LogConsole.getLogger();
	
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {			
	}

	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Returns the remote service's page of history records for a HistoryBean whose entity id and
	 * entity type are both set. A null bean, a missing id or type, or a bean of another class ends
	 * in ExceptionConsole.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IHistory remote = null;
		try {
			remote = (IHistory) InterfaceFactory.getInterface("profilemanager.HistoryEJB"); //$NON-NLS-1$
        } catch (RemoteException e) {
        	logger.error("Error during lookup IHistory Remote ", e);   //$NON-NLS-1$
        	throw new ExceptionConsole(new BackendException(0));
        }
        
        BeanList<HistoryBean> result = null;
        try {
        	// These checks throw inside the try, so the ExceptionConsole is caught by one of the
        	// blocks below, logged a second time and replaced by a new ExceptionConsole before it
        	// reaches the caller.
        	if(bean == null) {
        		logger.error("Error during find history bean. Null value is not allowed");   //$NON-NLS-1$
            	throw new ExceptionConsole(new BackendException(0));
        	}

        	// A bean that is not a HistoryBean makes this cast throw ClassCastException. Only the
        	// Throwable catch matches it, which gives BackendException(0).
        	HistoryBean historyBean = HistoryBean.class.cast(bean);
        	if(historyBean.getEntId() == null || historyBean.getEntType() == null) {
        		logger.error("Error during find history bean. entityid or entity type with null value are not allowed");   //$NON-NLS-1$
            	throw new ExceptionConsole(new BackendException(0));
        	}
        	
        	result = remote.find(historyBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        	
        	return result;
		} catch (BackendException ex) {
			logger.error("Error finding history " + bean, ex); //$NON-NLS-1$
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding history " + bean, t); //$NON-NLS-1$
			// The remote layer can wrap a service error in EJBException. Unwrapping keeps the
			// original BackendException for the console, while any other cause becomes
			// BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Error finding history " + bean, t); //$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * metodo per ricercare i numeri di release e la descrizione
	 * 
	 * @param bean
	 * @param paging
	 * @throws ExceptionConsole
	 */
	public Map<Long, String> findRelease(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		// Holds the remote map of release numbers to descriptions. Unlike find, this method does
		// not check the entity id or type.
		Map<Long, String> result = null;

		IHistory remote = null;
		try {
			remote = (IHistory) InterfaceFactory.getInterface("profilemanager.HistoryEJB"); //$NON-NLS-1$
        } catch (RemoteException e) {
        	logger.error("Error during lookup IHistory Remote ", e);   //$NON-NLS-1$
        	throw new ExceptionConsole(new BackendException(0));
        }

		// This null check runs after the lookup and outside the try, so its ExceptionConsole
		// reaches the caller directly without passing through the catch blocks.
		if(bean == null) {
			logger.error("Unexpected Error finding history release info " + bean); //$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
		
		try {
			HistoryBean historyBean = HistoryBean.class.cast(bean);
			result = remote.findRelease(historyBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error finding history release info " + bean, ex); //$NON-NLS-1$
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding history release info " + bean, t); //$NON-NLS-1$
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Error finding history release info " + bean, t); //$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * @param bean
	 * @throws ExceptionConsole 
	 */
	public AbstractBean findEntityByType(HistoryBean bean) throws ExceptionConsole {
		// This check sits outside the try, so a null bean fails here without being logged again by
		// the catch blocks.
		if(bean == null) {
			logger.error("Unexpected Error finding entity by entity type" + bean); //$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
			  
		try {
			// If EntityType.get returns null, the switch throws NullPointerException, which the
			// Throwable catch turns into BackendException(0).
			EntityType currentType = EntityType.get(bean.getEntType());
			AbstractBean entity = null;
			// Only ENTITLEMENT loads an entity; every other type leaves entity null, so the caller
			// gets null.
			switch (currentType) {
				case ENTITLEMENT:
					IEntitlement eRemote = null;
					try {
						eRemote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			        } catch (RemoteException e) {
			        	logger.error("Error during lookup IEntitlement Remote ", e);   //$NON-NLS-1$
			        	// This ExceptionConsole is inside the outer try, so it is caught again
			        	// below, logged, and replaced by a new ExceptionConsole.
			        	throw new ExceptionConsole(new BackendException(0));
			        }
		
					// The search bean carries only the history record's entity id, combined below
					// with a new default Paging.
					EntitlementBean e = new EntitlementBean();
					e.setId(bean.getEntId());
					// The first element of the returned list is taken as the entity for that id.
					BeanList<EntitlementBean> list = eRemote.findEntitlement(e, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					//we need to get only one entitlement at time, so it is right to work with get(0), we avoid useless loop.
					entity = list.get(0);
					break;
				default:
					break;
			}
			return entity;
		} catch (BackendException ex) {
			logger.error("Error finding entity by entity_type " + bean, ex); //$NON-NLS-1$
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding entity by entity_type " + bean, t); //$NON-NLS-1$
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected Error finding entity by entity_type " + bean, t); //$NON-NLS-1$
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Asks the history service to undo the given entity's changes. Unlike the finders, a
	 * non-backend Exception is wrapped as it is instead of being replaced by BackendException(0),
	 * and Errors are not caught.
	 */
	public void undoUnrvisioned(AbstractBean entitlement) throws ExceptionConsole {
		IHistory remote = null;
		try {
			remote = (IHistory) InterfaceFactory.getInterface("profilemanager.HistoryEJB"); //$NON-NLS-1$
        } catch (RemoteException e) {
        	logger.error("Error during lookup IHistory Remote ", e);   //$NON-NLS-1$
        	throw new ExceptionConsole(new BackendException(0));
        }
		try {
			remote.undoUnrevisioned(entitlement, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("Impossible to execute the UNDO. Abort. Entity: " + entitlement, e); //$NON-NLS-1$
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("UNKNOWN EXCEPTION. Abort. Entity: " + entitlement, e); //$NON-NLS-1$
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void init(AbstractBean beanDto) {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}
		
}
