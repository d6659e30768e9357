/*
 * Lists requests for viewing, as a specialization of the general request model that changes only
 * the search. find defaults only a null bean, looks up the remote request service and calls
 * findRequestToView with the selected permission, passing the paging exactly as given, null
 * included. A missing permission is logged, but the query still runs. The shared swimRequestBean
 * field is never set here, and errors become ExceptionConsole as in the parent.
 */
package com.norterix.provisioning.model.request;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

/**
 * The Class MdViewRequest.
 */
public class MdViewRequest extends MdRequest implements IModel {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4659421225989410123L;
	
	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. " +
	"2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule " +
	"Contract with IBM Corp.\n\n";

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/* (non-Javadoc)
	 * @see com.norterix.provisioning.model.request.MdRequest#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList find (AbstractBean bean, Paging p) throws ExceptionConsole{
		
		// Only the bean is defaulted. Unlike the parent's find, a null paging is sent to the
		// backend unchanged.
		if(bean == null)
			bean = new SwimRequestBean();	
		
		IRequest remote = null;
		try {
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}		
		BeanList<SwimRequestBean> result = new BeanList();
		try {
			// The check does not block the call: with a selected permission nothing happens, and
			// without one only an error is logged.
			if(((APConsole)APConsole.getApp()).getSelectedPermission() != null && 
					!((APConsole)APConsole.getApp()).getSelectedPermission().equals("")){
				
			}
			else{
				logger.error("Permission null on Request History model");
			}
			// Casting inside the try means a bean of the wrong type ends up in the Throwable catch
			// and is reported as a BackendException with code 0.
			result = remote.findRequestToView((SwimRequestBean)bean,((APConsole)APConsole.getApp()).getSelectedPermission(), p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error ("Error finding request to view "+bean,ex);
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error finding request to view "+bean,t);
			// Unwraps a BackendException carried inside an EJBException so that the user sees the
			// backend's own error.
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected Error finding request to view "+bean,t);
			throw new ExceptionConsole (new BackendException (0));
		}
	}
	
}
