/*
 * Tree model for the entitlements of one application. init stores the ApplicationBean. find
 * returns that application's entitlements, or the children of the inherited parentBean when it is
 * an entitlement. insert, modify and delete write through remote services, and insert and modify
 * stamp the application's id and name onto the bean first. The class also sends entitlement lists
 * to a risk check and to fulfil/unfulfil services. Failures become ExceptionConsole, with a
 * BackendException inside whenever one can be recovered.
 */
package com.ibm.igi.jaldefen.pm.console.model.application;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import javax.ejb.EJBException;

public class MdEntitlementApplication extends ATreeModel  {

	private static final long serialVersionUID = 6722746795876687168L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Set by init. find refuses to run without it, while insert and modify stamp it onto beans
	 * only when it is present.
	 */
	private ApplicationBean application;	

	@Override
	public void delete(AbstractBean object) throws ExceptionConsole {
		try {
			IApplication remote = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			// Removes the entitlement through the application service, passing null as the second
			// argument. Failures are wrapped without being logged.
			remote.deleteExternalRole(
					(EntitlementBean) object,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void deleteBL(BeanList object) throws ExceptionConsole {
		// A null or empty list does nothing. Otherwise items are deleted one by one, so a failure
		// stops the rest and leaves earlier deletions in place.
		if (object == null || object.isEmpty())
			return;

		for (int i = 0; i < object.size(); i++)
			this.delete((AbstractBean) object.get(i));

	}

	@Override
	public BeanList find(AbstractBean filter, Paging paging)
			throws ExceptionConsole {
	try {
		
		// No application selected: fails with the localized message under key
		// applicazione.notSelected.
		if(application == null)
			throw new ExceptionConsole(Messages.getString("applicazione.notSelected"));
		
		EntitlementBean entitlementBean;
		if (filter == null) {
			entitlementBean = new EntitlementBean();
		} else {
			entitlementBean = (EntitlementBean) filter;
		}
		IEntitlement remote = (IEntitlement) InterfaceFactory
				.getInterface("profilemanager.EntitlementEJB");
		
		EntitlementBean parent = null;
		// parentBean is inherited from ATreeModel. Only an EntitlementBean parent switches the
		// query to a child lookup.
		if (parentBean != null && parentBean instanceof EntitlementBean)
			parent = (EntitlementBean) parentBean;
		
		if(parent != null){
			// The child lookup receives the raw filter, which may be null, not the defaulted
			// entitlementBean built above.
			return remote.findEntitlementChild((EntitlementBean) filter, parent , paging,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());	
		}
		
		// Administrative applications (value 1L) are queried through
		// ApplicationAdmEJB.findEntitlement; all others through findApplicationAccess. A null
		// administrative value raises NullPointerException, which the catch below logs and wraps.
		if (application.getAdministrative().equals(1L)) {

			IApplication remoteApp = (IApplication) InterfaceFactory
					.getInterface("profilemanager.administrative.ApplicationAdmEJB");
			return remoteApp.findEntitlement(entitlementBean, application, paging, Console
					.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		} else {
			IApplication remoteApp = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			return remoteApp.findApplicationAccess(entitlementBean, application, paging, Console
					.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		}

	} catch (Exception ex) {
		logger.error(ex);
		throw new ExceptionConsole(ex);
	}
	}

	@Override
	public void init(AbstractBean initObj) {
		this.application = (ApplicationBean) initObj;

	}

	@Override
	public void insert(AbstractBean object) throws ExceptionConsole {
		// A null bean is ignored silently.
		if (object == null)
			return;

		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			EntitlementBean entBean = (EntitlementBean) object;

			// Without an application, the bean is sent with whatever application fields it already
			// carries.
			if (application != null) {
				entBean.setApplication_id(application.getId());
				entBean.setApplication_name(application.getName());
			}

			// Failures are wrapped in ExceptionConsole without being logged.
			remote.insertEntitlement(entBean, null, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Bulk insert is empty; only single inserts reach the service.
	 */
	@Override
	public void insertBL(BeanList object) throws ExceptionConsole {

	}

	@Override
	public void modify(AbstractBean object) throws ExceptionConsole {

		if (object == null)
			return;

		EntitlementBean entBean = (EntitlementBean) object;

		// A bean without an id is treated as new, so modify also works as save-or-create.
		if (entBean.getId() == null) {
			this.insert(object);
			return;
		}

		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");

			if (application != null) {
				entBean.setApplication_id(application.getId());
				entBean.setApplication_name(application.getName());
			}

			remote.updateEntitlement(entBean, null, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * Bulk modify is empty.
	 */
	@Override
	public void modifyBL(BeanList object) throws ExceptionConsole {

	}

	/**
	 * Sends the whole list to the risk service with two null arguments and returns its RiskInfo
	 * unchanged.
	 */
	public RiskInfo checkEntitlementIncomp(BeanList lista)
			throws ExceptionConsole {
		try {
			ICheckRisk remote = (ICheckRisk) InterfaceFactory
					.getInterface("rpd.CheckRiskEJB");
			return remote.checkEntitlementList(lista, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Sends the list to the fulfilment service with the fixed tag "AGC". A BackendException is
	 * rewrapped as is. An EJBException is unwrapped when its cause is a BackendException. Any
	 * other failure is replaced by BackendException(0), so the original detail survives only in
	 * the log.
	 */
	public void fulfillEntitlement(BeanList beanList)
			throws ExceptionConsole {
		try {
			IApplication remoteApp = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			remoteApp.fulfillEntitlement(beanList, "AGC", Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		}catch(BackendException ex){
			logger.error("Error during fulfill entitlement ",ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t) {
			logger.error("Error during fulfill entitlement ",t);
			// Unwrapping lets the caller see the backend's own error instead of the container
			// wrapper.
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				// The generic code 0 stands in for causes that are not backend errors.
				throw new ExceptionConsole(new BackendException(0));
			}	
		}catch(Throwable t){
			logger.error("Error during fulfill entitlement ",t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Reverses fulfilment with the same "AGC" tag and the same three-way error translation as
	 * fulfillEntitlement.
	 */
	public void unFulfillEntitlement(BeanList beanList)
			throws ExceptionConsole {
		try {
			IApplication remoteApp = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			remoteApp.unFulfillEntitlement(beanList, "AGC", Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		}catch(BackendException ex){
			logger.error("Error during fulfill entitlement ",ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t) {
			logger.error("Error during fulfill entitlement ",t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}else{
				throw new ExceptionConsole(new BackendException(0));
			}	
		}catch(Throwable t){
			logger.error("Error during fulfill entitlement ",t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
}
