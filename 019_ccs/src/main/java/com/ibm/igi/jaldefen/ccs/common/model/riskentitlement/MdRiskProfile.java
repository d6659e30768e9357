/*
 * Serves as the model behind a risk-profile screen, relaying find, insert, modify and delete to
 * the remote application interface looked up as "ccs.ApplicationEJB". The application set through
 * init is shared state: when present, its ID and NAME are copied onto the bean as application_id
 * and application_name before find, insert and modify, so init should run first to scope the work
 * to one application. Each remote call carries the console's auth token and working realm, and
 * failures reach the caller as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.ccs.common.model.riskentitlement;

import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.ccs.common.interfaces.IApplication;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.Iterator;

/**
 * @layer Model
 */
public class MdRiskProfile extends MdCommon implements IModel {

	public static final String COPYRIGHT = "" 
			+ "Licensed Materials - Property of IBM\n" 
			+ "5725-T18\n" 
			+ "(C)Copyright IBM Corp. 2014-2016.\n" 
			+ "US Government Users Restricted Rights - Use, duplication or\n" 
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Application that scopes profile searches and writes; null until init runs, and while null,
	 * beans go out without application attributes.
	 */
	private ApplicationBean application;
	private boolean createITRole = false;


	/**
	 * Returns a page of matching risk profiles; a null bean searches with an empty
	 * RiskProfileBean, and a null paging becomes a new Paging with page size 100.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IApplication remote = null;
		try{
			remote = (IApplication)InterfaceFactory.getInterface("ccs.ApplicationEJB"); 
		} catch (RemoteException e) {
			logger.error("Error during lookup IApplication Remote", e);
			// A lookup failure is logged and replaced by a BackendException with code 0, so the
			// caller never sees the RemoteException itself.
			throw new ExceptionConsole(new BackendException(0));
        }
		try{
			if(p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			if( bean == null ) {
				bean = new RiskProfileBean();
			}
			if( application != null ) {
				bean.setAttribute("application_id", 	this.application.getAttribute("ID"));
				bean.setAttribute("application_name",	this.application.getAttribute("NAME"));				
			}
			logger.debug("Ricerca Profilo " + bean.getAttribute("NAME"));
			// The bean must actually be a RiskProfileBean; any other AbstractBean fails the cast
			// and is rethrown as ExceptionConsole, like every remote error.
			BeanList bl = remote.findRiskProfile((RiskProfileBean)bean,p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Risultati trovati : "+ bl.size() );
			return bl;
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Saves a profile: a null bean is ignored, and a bean without an ID is treated as new and
	 * handed to insert, so callers can use modify for both cases.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		IApplication remote = null;
		try{
			remote = (IApplication)InterfaceFactory.getInterface("ccs.ApplicationEJB"); 
		} catch (RemoteException e) {
			logger.error("Error during lookup IApplication Remote", e);
			throw new ExceptionConsole(new BackendException(0));
        }
		if( bean == null )
			return;
		if( bean.getAttribute("ID") == null ) {
			insert(bean);
			return;
		} 
		try{
			if( application != null ) {
				bean.setAttribute("application_id", 	this.application.getAttribute("ID"));
				bean.setAttribute("application_name",	this.application.getAttribute("NAME"));				
			}
			logger.debug("Update Profilo " + bean.getAttribute("NAME"));
			remote.modifyRiskProfile((RiskProfileBean)bean,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	/**
	 * Deletes a single profile; a null bean is ignored, but only after the remote lookup, so a
	 * lookup failure still surfaces.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		IApplication remote = null;
		try{
			remote = (IApplication)InterfaceFactory.getInterface("ccs.ApplicationEJB"); 
		} catch (RemoteException e) {
			logger.error("Error during lookup IApplication Remote", e);
			throw new ExceptionConsole(new BackendException(0));
        }
		if( bean == null )
			return;
		
		RiskProfileBean riskProfileBean = (RiskProfileBean)bean;
		try{
			remote.deleteRiskProfile(riskProfileBean,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Deletes the listed profiles one remote call at a time through delete; a failure on one bean
	 * stops the loop, leaving earlier deletions done and later ones untouched.
	 */
	public void deleteBL(BeanList bl) throws ExceptionConsole {
		if( bl == null || bl.isEmpty() )
			return;
		Iterator it = bl.iterator();
		while( it.hasNext() ) {
			AbstractBean bean = (AbstractBean)it.next();
			delete(bean);		
		}
	}
	
	/**
	 * Stores the bean as the current application; it must be an ApplicationBean or the cast throws
	 * ClassCastException, which is not wrapped here.
	 */
	public void init(AbstractBean bean) {
		this.application = (ApplicationBean)bean;
	}
	/**
	 * Creates a profile after stamping the current application onto it; there is no null check, so
	 * a null bean ends in an ExceptionConsole.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		IApplication remote = null;
		try{
			remote = (IApplication)InterfaceFactory.getInterface("ccs.ApplicationEJB"); 
		} catch (RemoteException e) {
			logger.error("Error during lookup IApplication Remote", e);
			throw new ExceptionConsole(new BackendException(0));
        }
		try{
			if( application != null ) {
				bean.setAttribute("application_id", 	this.application.getAttribute("ID"));
				bean.setAttribute("application_name",	this.application.getAttribute("NAME"));				
			}			
			logger.debug("Inserimento Profilo " + bean.getAttribute("NAME"));
			remote.insertRiskProfile((RiskProfileBean)bean,null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception ex){
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {}
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	public void setAuthenticationLevel(BeanList profili, String authLevel) throws ExceptionConsole {
	}

	public void setCreateITRole(boolean createITRole) {
		this.createITRole = createITRole;
	}
	
}
