/*
 * Lists the requests the user can act on, as a specialization of the general request model that
 * changes only the search. find defaults a null bean and null paging, puts the selected permission
 * into a one-element list, and asks the remote request service for the requests to operate on.
 * Unlike the parent's find, it leaves the shared swimRequestBean field unchanged. Errors are
 * translated to ExceptionConsole in the same three-way pattern as the parent. The logger field
 * declared here hides the parent's.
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
import java.util.ArrayList;
import java.util.List;

/**
 * The Class MdRequestToOperate.
 */
public class MdRequestToOperate extends MdRequest implements IModel{
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8865789079201730075L;
	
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
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole{
		
		// The cast happens before any try block, so a bean of another type fails with a
		// ClassCastException that is not wrapped.
		SwimRequestBean requestBean = (SwimRequestBean)bean;
		
		if(requestBean ==  null)
			requestBean = new SwimRequestBean();
		
		if(p == null)
			p = new Paging();		
		
		IRequest remote = null;
		try {
			// The lookup is repeated on every search, matching the parent's behaviour.
			remote = (IRequest) InterfaceFactory.getInterface ("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error ("Error during lookup IRequest Remote",e);
			throw new ExceptionConsole (Messages.getCommonString ("ERROR_0"));
		}		
		BeanList result = new BeanList();
		
		// The remote method takes a list of permissions, but only the one currently selected is
		// sent. If none is selected, the list holds a single null.
		List<String> permissions = new ArrayList<>();
		permissions.add(((APConsole)APConsole.getApp()).getSelectedPermission());
		try {
			// The user's session token and client info are passed with the query so the service
			// can apply them.
			result = remote.findRequestToOperate(requestBean, permissions, p,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error ("Error finding request to operate "+bean,ex);
			throw new ExceptionConsole (ex);
		} catch (javax.ejb.EJBException t) {
			logger.error ("Error  finding request to operate "+bean,t);
			// Unwraps a BackendException carried inside an EJBException so that its own message
			// reaches the console.
			if (t.getCause () instanceof BackendException) {
				BackendException ex = BackendException.class.cast (t.getCause ());
				throw new ExceptionConsole (ex);
			}
			throw new ExceptionConsole (new BackendException (0));
		} catch (Throwable t) {
			logger.error ("Unexpected Error finding request to operate "+bean,t);
			throw new ExceptionConsole (new BackendException (0));
		}
	}
	
	
}
