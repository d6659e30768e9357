/*
 * Acts as the console model for provisioning requests, turning screen actions into calls on the
 * remote request service. Every operation reads the selected permission or role from the running
 * console app and the session token and client info from its auth object, then forwards them with
 * the request bean. find records its bean in the shared swimRequestBean field, which init also
 * sets. Backend failures are logged and rethrown as ExceptionConsole, so callers handle a single
 * exception type. The insert, delete and list-based variants do nothing in this model.
 */
package com.norterix.provisioning.model.request;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.interfaces.IRequestServices;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The Class MdRequest.
 */
public class MdRequest extends MainModel implements IModel{
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -6775912226487872860L;
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. " +
	"2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.\n\n";

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/** The swim request bean. */
	protected SwimRequestBean swimRequestBean;


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	public BeanList find (AbstractBean bean, Paging p) throws ExceptionConsole{
		// Each call looks up the remote interface anew, so no connection is kept between calls.
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			// A failed lookup is reported with the localized common message for key ERROR_0, not
			// with the RemoteException text.
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}

		// This overwrites whatever init stored, and it runs outside the try block. A bean that is
		// not a SwimRequestBean therefore fails here with a ClassCastException that is not
		// wrapped. A null bean is replaced by an empty one, giving a search with no criteria.
		swimRequestBean = (SwimRequestBean)bean;
		if(swimRequestBean ==  null)
			swimRequestBean = new SwimRequestBean();

		if(p == null)
			p = new Paging();

		// This empty list is only a starting value; it is replaced by the remote result or left
		// behind when an exception is thrown.
		BeanList<SwimRequestBean> result = new BeanList();
		try{
			// The permission is read at call time, so the search follows whatever permission is
			// currently selected in the console.
			String permission=((APConsole)APConsole.getApp()).getSelectedPermission();

			result = remote.findRequestToView (swimRequestBean,permission, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error ("Error searching for request to view "+bean,ex);
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error searching for request to view "+bean,t);
			// The backend error can arrive inside an EJBException. Unwrapping it lets the user see
			// the backend's own error rather than a generic one.
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			// Any other cause becomes a BackendException built with code 0, so the details survive
			// only in the log.
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected searching for request to view "+bean,t);
			throw new ExceptionConsole (new BackendException (0));
		}
	}


	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void init (AbstractBean bean) {
		// Only stores the bean. Null is kept as is here and is replaced with an empty bean later,
		// by find.
		this.swimRequestBean = (SwimRequestBean)bean;
	}


	/**
	 * Find request details.
	 *
	 * @param requestBean the request bean
	 * @return the swim request bean
	 * @throws ExceptionConsole the exception console
	 */
	public SwimRequestBean findRequestDetails(SwimRequestBean requestBean)throws ExceptionConsole{
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}

		try {
			// The second argument is passed as null. The returned bean replaces the caller's
			// reference, and that replacement is what this method returns.
			requestBean = remote.findRequestDetail(requestBean, null,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error ("Error searching for request detail "+requestBean,ex);
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error searching for request detail "+requestBean,t);
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected searching for request detail "+requestBean,t);
			throw new ExceptionConsole (new BackendException (0));
		}
		return requestBean;
	}

	/**
	 * Authorize request.
	 *
	 * @param requestBean the request bean
	 * @throws ExceptionConsole the exception console
	 */
	public void authorizeRequest(SwimRequestBean requestBean) throws ExceptionConsole{
		// Authorizing and rejecting share one path and differ only in the accept flag: true here,
		// false in rejectRequest.
		manageRequest(requestBean,true);
	}

	/**
	 * Reject request.
	 *
	 * @param requestBean the request bean
	 * @throws ExceptionConsole the exception console
	 */
	public void rejectRequest(SwimRequestBean requestBean) throws ExceptionConsole{
		manageRequest(requestBean,false);
	}


	/**
	 * Manage request.
	 *
	 * @param requestBean the request bean
	 * @param accept the accept
	 * @throws ExceptionConsole the exception console
	 */
	private void manageRequest(SwimRequestBean requestBean , boolean accept) throws ExceptionConsole{

		// The selected role's name identifies the business-role entitlement whose privilege
		// becomes apType for authRequest.
		String role =((APConsole)APConsole.getApp()).getSelectedRole();
		String apType ="";

		IEntitlement remoteEntitlement = null;
		try {
			remoteEntitlement = (IEntitlement) InterfaceFactory.getInterface ("profilemanager.administrative.EntitlementAdmEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}


		try {
			EntitlementBean entBean = new EntitlementBean();
			entBean.setName(role);
			// The search is for an entitlement whose name is the selected role and whose type is
			// the business-role code.
			entBean.setType(EntitlementType.BUSINESS_ROLE.getCode());

			BeanList<EntitlementBean> entitlements =remoteEntitlement.findEntitlement(entBean, new Paging(1),Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml() );
			// Only the first entry of the result is used, and its privilege is taken as the
			// request type.
			apType = entitlements.get(0).getPrivilege();

		} catch (BackendException ex) {
			logger.error ("Error searching for entitlements "+requestBean,ex);
			// A nested cause is preferred when present, so the console shows the underlying
			// backend error.
			if (ex.getCausedBy() != null) {					
				throw new ExceptionConsole (ex.getCausedBy());
			}
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error searching for entitlements "+requestBean,t);
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected searching for entitlements "+requestBean,t);
			throw new ExceptionConsole (new BackendException (0));
		}


		// The request service is reached only after the entitlement step has succeeded, so a
		// lookup failure there means authRequest is never called.
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}
		try {			
			String permission=((APConsole)APConsole.getApp()).getSelectedPermission();
			// The request, the derived apType, the accept or reject decision and the selected
			// permission go to the backend in a single call.
			remote.authRequest(requestBean, apType, accept, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error ("Error authorizing request "+requestBean,ex);
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error  authorizing request "+requestBean,t);
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected  authorizing request "+requestBean,t);
			throw new ExceptionConsole (new BackendException (0));
		}
	}

	/**
	 * Execute request.
	 *
	 * @param requestBean the request bean
	 * @throws ExceptionConsole the exception console
	 */
	public void executeRequest(SwimRequestBean requestBean) throws ExceptionConsole{
		// Execution and marking as not complete share one path: completed is true here and false
		// in setNotCompleteRequest.
		executeRequest(requestBean,true);
	}

	/**
	 * Sets the not complete request.
	 *
	 * @param requestBean the request bean
	 * @throws ExceptionConsole the exception console
	 */
	public void setNotCompleteRequest(SwimRequestBean requestBean) throws ExceptionConsole{
		executeRequest(requestBean,false);
	}

	/**
	 * Execute request.
	 *
	 * @param requestBean the request bean
	 * @param completed the completed
	 * @throws ExceptionConsole the exception console
	 */
	private void executeRequest(SwimRequestBean requestBean , boolean completed) throws ExceptionConsole{

		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}
		try {			
			String permission=((APConsole)APConsole.getApp()).getSelectedPermission();
			remote.executeRequest(requestBean, completed, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error ("Error execute request "+requestBean,ex);
			// As in manageRequest, the nested cause takes precedence over the wrapping
			// BackendException.
			if (ex.getCausedBy() != null) {					
				throw new ExceptionConsole (ex.getCausedBy());
			}

			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error  execute request "+requestBean,t);
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected  execute request "+requestBean,t);
			throw new ExceptionConsole (new BackendException (0));
		}

	}


	public void insert (AbstractBean bean) throws ExceptionConsole {}

	public void insertBL (BeanList bean) throws ExceptionConsole {}

	public void delete (AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void deleteBL (BeanList bean) throws ExceptionConsole {}

	public void modify (AbstractBean bean) throws ExceptionConsole {
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}

	}

	public void modifyBL (BeanList bean) throws ExceptionConsole {}

	/**
	 * Generate request.
	 *
	 * @param swimRequestBean the swim request bean
	 * @return the list
	 * @throws ExceptionConsole the exception console
	 */
	public List<SwimRequestBean> generateRequestOLD(SwimRequestBean swimRequestBean) throws ExceptionConsole{
		// Follows the same flow as generateRequest but goes through the looked-up remote interface
		// with the XML client info. It also passes a BackendException on as is instead of its
		// nested cause.
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}
		List<SwimRequestBean> result = new BeanList();
		
		String permission=((APConsole)APConsole.getApp()).getSelectedPermission();
		// Without a selected permission no backend call is made. The user gets a dialog and the
		// method returns the empty list.
		if(permission!=null && !permission.equals("")) {
			try {
				SwimRequestBean r =remote.generateRequest(swimRequestBean, permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				result.add(r);
				return result;
			} catch (BackendException ex) {
				logger.error ("Error generating request "+swimRequestBean,ex);
				throw new ExceptionConsole (ex);
			} catch (javax.ejb.EJBException t) {
				logger.error ("Error generating request "+swimRequestBean,t);
				if (t.getCause () instanceof BackendException) {
					BackendException ex = BackendException.class.cast (t.getCause ());
					throw new ExceptionConsole (ex);
				}
				throw new ExceptionConsole (new BackendException (0));
			} catch (Throwable t) {
				logger.error ("Unexpected generating request "+swimRequestBean,t);
				throw new ExceptionConsole (new BackendException (0));
			}
		}else{
			logger.error ("Error generating request. Permission not set");
			Util.showExceptionDialog("Error generating request. Permission not set");
		}
		return result;

	}
	
	public List<SwimRequestBean> generateRequest(SwimRequestBean swimRequestBean) throws ExceptionConsole, Exception{
		// Uses a REST client from the factory instead of the InterfaceFactory lookup that the
		// other methods use.
		IRequestServices client = RestClientFactory.getClient(IRequestServices.class);
		List<SwimRequestBean> result = new BeanList();
		
		String permission=((APConsole)APConsole.getApp()).getSelectedPermission();
		if(permission!=null && !permission.equals("")) {
			try {
				// Passes getClientInfo, not getClientInfoXml. The generated bean is taken out of
				// the RestResponse wrapper.
				RestResponse<SwimRequestBean> r =client.generateRequest(permission, swimRequestBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
				// On success the result holds exactly one element, the bean the service generated.
				result.add(r.getResponse());
				return result;
			} catch (BackendException ex) {
				logger.error ("Error generating request "+swimRequestBean,ex);
				if (ex.getCausedBy() != null) {					
					throw new ExceptionConsole (ex.getCausedBy());
				}
				throw new ExceptionConsole (ex);
			} catch (javax.ejb.EJBException t) {
				logger.error ("Error generating request "+swimRequestBean,t);
				if (t.getCause () instanceof BackendException) {
					BackendException ex = BackendException.class.cast (t.getCause ());
					throw new ExceptionConsole (ex);
				}
				throw new ExceptionConsole (new BackendException (0));
			} catch (Throwable t) {
				logger.error ("Unexpected generating request "+swimRequestBean,t);
				throw new ExceptionConsole (new BackendException (0));
			}
		}else{
			logger.error ("Error generating request. Permission not set");
			// The error is shown to the user directly, and no exception is thrown, so the caller
			// gets an empty list.
			Util.showExceptionDialog("Error generating request. Permission not set");
		}
		return result;

	}
}
