/*
 * Data model for content lookup rows that passes insert, delete and search to the remote rights
 * service, sending the console user's token and working realm with each call. Each operation
 * fetches the remote interface anew. Failures become ExceptionConsole: a failed interface lookup
 * or any unexpected throwable is wrapped as a BackendException with code 0, a BackendException is
 * wrapped as is, and an EJBException is unwrapped when its cause is a BackendException. Single
 * deletes are routed through deleteBL, and list inserts through insert. findRightsByLookup
 * searches rights by a lookup row's content.
 */
package com.ibm.igi.norterix.rights.console.model.definition;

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

public class MdContentLookup extends FastModel {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
		/**
		 * Always true and never changed, since init keeps no state.
		 */
		private boolean isInitialized=true;

		public boolean isInitialized() {
			return isInitialized;
		}

		/**
		 * Nothing to prepare; every input comes from the beans passed to each call.
		 */
		@Override
		public void init(AbstractBean bean) {

		}

		@Override
		public void insert(AbstractBean bean) throws ExceptionConsole {
			IRights remote=null;
			try {
				remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			// The cast sits inside the try, so a bean of another type ends up as an
			// ExceptionConsole with code 0 from the last catch.
			try {
				remote.insertContentLookup((RightsLookupBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (BackendException ex) {
				logger.error("Error insert content lookup "+bean, ex);
				throw new ExceptionConsole(ex);
			}
			
			catch (EJBException t) {
				logger.error("Error insert content lookup "+bean, t);
				// A business error wrapped by the container is unwrapped here, so the console
				// keeps its original code.
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			}
			catch (Throwable t) {
				logger.error("Unexpected insert content lookup "+bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}

		@Override
		public void delete(AbstractBean bean) throws ExceptionConsole {
			BeanList<AbstractBean>bl=new BeanList<AbstractBean>();
			// A null bean leaves the list empty, and deleteBL still makes the remote call with it.
			if(bean!=null)
				bl.add(bean);
			// This dispatches to the runtime class's deleteBL, so a subclass that overrides it
			// also changes single deletes.
			deleteBL(bl);
		}
		
		@Override
		public void deleteBL(BeanList bl) throws ExceptionConsole {
			IRights remote=null;
			try {
				remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			try {
				remote.deleteRightsLookup(bl, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (BackendException ex) {
				logger.error("Error delete rights lookup "+bl, ex);
				throw new ExceptionConsole(ex);
			}
			catch (EJBException t) {
				logger.error("Error delete rights lookup "+bl, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			}
			catch (Throwable t) {
				logger.error("Unexpected delete rights lookup "+bl, t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		
		/**
		 * Makes one remote call per bean in list order; the first failure stops the loop, and
		 * earlier inserts are not undone here.
		 */
		public void insertBL(BeanList bl) throws ExceptionConsole {
			for(Object bean:bl){
				insert((AbstractBean) bean);
			}
		}
		
		@Override
		public BeanList<RightsLookupBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
			IRights remote=null;
			BeanList <RightsLookupBean> bl=null;
			try {
				remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			try {
				bl = remote.findContentLookup((RightsLookupBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (BackendException ex) {
				logger.error("Error find content lookup "+bean, ex);
				throw new ExceptionConsole(ex);
			}
			catch (EJBException t) {
				logger.error("Error find content lookup "+bean, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			}
			catch (Throwable t) {
				logger.error("Unexpected find content lookup "+bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}

			return bl;
		}
		
		/**
		 * Finds the rights whose content matches the content of the passed RightsLookup bean.
		 * Returns null if the bean is null or its content is null or empty.
		 */
		public BeanList<ServiceAttributeBean> findRightsByLookup(RightsLookupBean bean, Paging paging) throws ExceptionConsole {
			IRights remote=null;
			// A null bean returns null before the remote interface is fetched.
			if(bean == null)
				return null;
			
			// The interface is fetched before the content check, so a failed lookup throws even
			// when the content is empty.
			try {
				remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			
			String content = bean.getContent();		
			BeanList<ServiceAttributeBean> bl=null;
			
			// Null or empty content skips the search and returns null, not an empty list.
			if(content!=null && !content.isEmpty()){
				// The filter sets only the content field; the paging passed in is sent along
				// unchanged.
				ServiceAttributeBean filter = new ServiceAttributeBean();
				filter.setContent(content);
				try {
					bl = remote.findRights(filter, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
				catch (BackendException ex) {
					logger.error("Error find right associated to content lookup "+content, ex);
					throw new ExceptionConsole(ex);
				}
				catch (EJBException t) {
					logger.error("Error find right associated to content lookup "+content, t);
					if(t.getCause() instanceof BackendException){
						BackendException ex = BackendException.class.cast(t.getCause());
						throw new ExceptionConsole(ex);
					}else throw new ExceptionConsole(new BackendException(0));
				}
				catch (Throwable t) {
					logger.error("Unexpected find right associated to content lookup "+content, t);
					throw new ExceptionConsole(new BackendException(0));
				}
			}
			return bl;
		}
	}
