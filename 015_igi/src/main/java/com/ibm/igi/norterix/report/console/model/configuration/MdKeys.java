/*
 * Console model that reads and writes entity keys through the remote query service. Every remote
 * operation first looks up IQuery under the name "crossreport.QueryEJB", then calls it with the
 * current user's token and working realm from Console.getApp().getAuth(). All operations map
 * failures to ExceptionConsole the same way. A failed lookup or an unexpected exception gives the
 * common ERROR_0 message. A BackendException, thrown directly or as the cause of an EJBException,
 * gives a QueryException with an operation-specific code. Any other EJBException gives a
 * BackendException built with code 0.
 */
package com.ibm.igi.norterix.report.console.model.configuration;

import com.norterix.crossreport.common.bean.EntityBean;
import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.interfaces.IQuery;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.report.console.ctrl.exception.QueryException;
import com.ibm.igi.norterix.report.console.model.MainModel;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdKeys extends MainModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n" +
	"\n";
	
	
	/**
	 * Left empty, like init, insert, insertBL, modify and modifyBL: of the IModel write methods,
	 * only delete reaches the backend here, and keys are written through saveOrUpdate.
	 */
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	@Override
	public void init(AbstractBean bean) {
		
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Class.cast does no check beyond the cast itself: a bean that is not a KeyBean fails with
		// ClassCastException before any lookup is made.
		deleteKey(KeyBean.class.cast(bean));
	
	}
	/**
	 * Looks up the service, then calls deleteKeys under the current token and realm. Nothing is
	 * returned, so success shows only as the absence of an ExceptionConsole.
	 */
	public void deleteKey(KeyBean k) throws ExceptionConsole {
		IQuery iquery = null;
		try {
			// The lookup is repeated on each call; no IQuery reference is kept in a field.
			iquery =(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error( "Error during lookup IQuery Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			iquery.deleteKeys(k,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findKeys with param "+k,e);
			// A failure reported by the backend becomes a QueryException with code
			// ENTITYKEY_REMOVE, wrapped in ExceptionConsole.
			com.ibm.igi.toolkit.web.messages.ExceptionConsole toThrow = new ExceptionConsole(new QueryException(
					QueryException.ENTITYKEY_REMOVE));
			throw toThrow;
		}catch(EJBException t){
			// The EJB container can deliver the backend error wrapped in an EJBException. Checking
			// the cause lets that case produce the same ENTITYKEY_REMOVE error as a direct
			// BackendException.
			logger.error("BackendException during findKeys with param "+k,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new QueryException(
						QueryException.ENTITYKEY_REMOVE));
				throw toThrow;
			} else {
				// An EJB failure with any other cause is reported as a BackendException built with
				// code 0.
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Exception e) {
			// EJBException is a RuntimeException, so this broader clause would catch it too; its
			// own clause has to come first. Anything left over, such as a runtime error from
			// Console.getApp(), ends as ERROR_0.
			logger.error("Exception during findKeys with param "+k, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} 
	
		
	}
	/**
	 * Looks up keys that match the given KeyBean filter, for the page described by paging, which
	 * is passed straight to findKeys.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		IQuery iQuery = null;
		try {
			iQuery =(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error( "Error during lookup IQuery Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));		
		}
		// Replaced by the result of findKeys. Every failure path throws, so this empty list is
		// never returned after an error.
		BeanList<KeyBean> result=new BeanList<KeyBean>();
		try {
			result = iQuery.findKeys(KeyBean.class.cast(bean),paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException e) {
			logger.error("BackendException during findKeys with param "+bean,e);	
			ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_FIND));
			throw toThrow;		
		}catch(EJBException t){
			logger.error("BackendException during findKeys with param "+bean,t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_FIND));	 
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Exception e) {
			logger.error("Exception during findKeys with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} 
		
		
		return result;

	}
	/**
	 * Queries entities through findEntity with the given filter and paging. Its errors map to
	 * ENTITY_FIND rather than the key codes used elsewhere in this class.
	 */
	public BeanList<EntityBean> getEntities(EntityBean entity,Paging paging) throws ExceptionConsole {
		
		BeanList<EntityBean> result=new BeanList<EntityBean>();
		IQuery iquery = null;
		try {
			iquery =(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error( "Error during lookup IQuery Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			result = iquery.findEntity(entity,paging, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		}  catch (BackendException e) {
			logger.error("BackendException during findEntity with param "+entity,e);	
			ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITY_FIND));
			throw toThrow;		
		}  catch (EJBException t){
				logger.error("BackendException during findEntity with param "+entity,t);
				if (t.getCause() instanceof BackendException) {
					com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
					ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITY_FIND));	 
					throw toThrow;
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
		}catch (Throwable e) {
			// Catches Throwable, so errors as well as exceptions end as the ERROR_0 message.
			logger.error("Exception during findEntity with param "+entity, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} 
		return result;

	}
	
	
	
	/**
	 * A null id marks a key not yet stored. For example, a KeyBean whose id is null goes to
	 * insertKey, and one with any non-null id goes to updateKey. Both return whatever the service
	 * returns, not the argument itself. A null key fails here with NullPointerException.
	 */
	public KeyBean saveOrUpdate(KeyBean key) throws ExceptionConsole {
		if (key.getId()==null) {
			return insertKey(key);
		} else {
			return updateKey(key);
		}
		
	}
	
	private KeyBean updateKey(KeyBean keyBean) throws ExceptionConsole {
		IQuery iquery = null;
		try {
			iquery =(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error( "Error during lookup IQuery Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// The variable is reassigned only when the call returns, so the catch blocks below log
			// the bean as it was passed in.
			keyBean = iquery.updateEntityKey(keyBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException e) {
			logger.error("Error during update query with param "+keyBean,e);	
			ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_SAVE));
			throw toThrow;		
		}catch(EJBException t){ 
			logger.error("Error during update query with param "+keyBean,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_SAVE) );
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Unexpected error during update query with param "+keyBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} 
		
		return keyBean;
		
	}
	private KeyBean insertKey(KeyBean keyBean) throws ExceptionConsole {
		IQuery iquery = null;
		try {
			iquery =(IQuery)InterfaceFactory.getInterface("crossreport.QueryEJB");
		} catch (RemoteException e) {
			logger.error( "Error during lookup IQuery Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// Insert failures use the same ENTITYKEY_SAVE code as updateKey, so the code alone
			// does not tell an insert failure from an update failure.
			keyBean = iquery.insertEntityKey(keyBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		} catch (BackendException e) {
			logger.error("BackendException during insert key with param "+keyBean,e);	
			ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_SAVE));
			throw toThrow;		
		}catch(EJBException t){ 
			logger.error("BackendException during insert key with param "+keyBean,t);
			if (t.getCause() instanceof BackendException) {
				com.jaldefen.toolkit.common.BackendException ex = com.jaldefen.toolkit.common.BackendException.class.cast(t.getCause());
				
				ExceptionConsole toThrow = new ExceptionConsole(new QueryException(QueryException.ENTITYKEY_SAVE) );
				throw toThrow;
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable e) {
			logger.error("Unexpected error during insert key with param "+keyBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		} 
		
		return keyBean;
		
	}
	
	/**
	 * Empty; single keys are stored through saveOrUpdate.
	 */
	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}
}
