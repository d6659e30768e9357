/*
 * Model for the values bound to one content. init stores a RightsLookupBean whose content, data
 * lookup type and lookup params then scope later searches, inserts and deletes. It replaces the
 * parent's find, insert, insertBL and deleteBL, while the parent's delete routes into this
 * deleteBL. find has two modes: after setSearchFromUI it passes the caller's bean and the UI
 * locale straight to the remote service; otherwise it builds a filter from the stored bean. init
 * must run before insert, deleteBL or a find outside UI mode, since each of these reads rlB.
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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdValuesLookup extends MdContentLookup {
	
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    
		/**
		 * Set by init; null until then.
		 */
		private RightsLookupBean rlB=null;
		private boolean isInitialized=false;
		/**
		 * One-way switch: no call here sets it back to false.
		 */
		private boolean isSearchFromUI = false;
		
		@Override
		public boolean isInitialized() {
			return isInitialized;
		}
		
		@Override
		public void init(AbstractBean bean) {
			rlB=(RightsLookupBean)bean;
			isInitialized=true;
		}

		public void setSearchFromUI(){
			isSearchFromUI = true;
		}
		
		@Override
		public BeanList<RightsLookupBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
			try {
				// Fetching the interface shares this try, so its RemoteException is caught below
				// with the other failures.
				IRights remote = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
				if(isSearchFromUI){
					return remote.findServiceAttributeLookup(Console.getApp().getLocale().toLanguageTag(), (RightsLookupBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}else{	
					// The passed bean only contributes its order-by clause; content, type and
					// params come from rlB. Without init, rlB is null, and the
					// NullPointerException ends up as an ExceptionConsole with code 0.
					ServiceAttributeBean sab = new ServiceAttributeBean();
					sab.setContent(rlB.getContent());
					sab.setDataLookupType(rlB.getDataLookupType());
					sab.setLookupParams(rlB.getLookupParams());
					sab.setEntitlement_attributeBased(0L);
					// A null or empty clause is skipped, leaving the filter's order-by unset.
					if (bean != null && bean.getOrderByClause() != null && !bean.getOrderByClause().isEmpty()) {
						sab.setOrderByClause(bean.getOrderByClause());
					}
					return remote.findServiceAttrLookup(sab, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			} catch (RemoteException e) {
				logger.error("Error during lookup IRights Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			} catch (BackendException ex) {
				logger.error("Error find service attr lookup "+bean, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error find service attr lookup "+bean, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable t) {
				logger.error("Unexpected find service attr lookup "+bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}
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
			try {
				// The caller's bean gets the bound content written into it, so the row is always
				// stored under rlB's content, and the change stays visible on the passed object.
				RightsLookupBean rlBean=(RightsLookupBean)bean;
				rlBean.setContent(rlB.getContent());
				BeanList<RightsLookupBean> bl=new BeanList<RightsLookupBean> ();
				bl.add(rlBean);
				remote.insertRightsLookup(bl, true, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch (BackendException ex) {
				logger.error("Error insert service attr lookup "+bean, ex);
				throw new ExceptionConsole(ex);
			}
			
			catch (EJBException t) {
				logger.error("Error insert service attr lookup "+bean, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}else throw new ExceptionConsole(new BackendException(0));
			}
			catch (Throwable t) {
				logger.error("Unexpected insert service attr lookup "+bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		
		@Override
		public void insertBL(BeanList bl) throws ExceptionConsole {
			// The cast happens here, outside insert's try, so an element of another type throws
			// ClassCastException directly; elements before it have already been inserted.
			for(Object object:bl){
				insert((RightsLookupBean) object);
			}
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
			// Writes the bound content into each row before the single remote delete. This loop is
			// outside the try, so a null rlB or an element of another type escapes as a plain
			// runtime exception rather than an ExceptionConsole.
			for(Object object: bl){
				RightsLookupBean b = (RightsLookupBean) object;
				b.setContent(rlB.getContent());
			}
			try {
				// All rows go in one remote call, unlike insertBL, which makes one call per row.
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
	}
