/*
 * Fetches the full detail of a single access request from the remote request service for the
 * request-detail view. findRequestDetails looks up the request interface and sends the caller's
 * bean with the session token and client info. It returns the bean the service sends back.
 * Failures become ExceptionConsole in layers: a failed lookup becomes a localized common message,
 * backend errors pass through, and EJB or other errors are unwrapped or mapped to a generic
 * backend error.
 */
package com.ibm.igi.selfcare.console.model.pwd.user;

import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.interfaces.IRequest;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * 
 * View request detail 
 * 
 */
public class MdViewMyRequest implements IModel{

	public static final String COPYRIGHT =
	        "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n"+
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"+
	        "\n";


	private static final long serialVersionUID = -6775912226487872860L;

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	protected SwimRequestBean swimRequestBean = null;
	
	
	
	/**
	 * 
	 * Search for the details of a request
	 * 
	 * @param requestBean
	 * @return SwimRequestBean
	 * @throws ExceptionConsole
	 */
	public SwimRequestBean findRequestDetails(SwimRequestBean requestBean) throws ExceptionConsole {
		// Kept apart from the call below so that a lookup failure gets its own message instead of
		// the backend-error mapping.
		IRequest remote = null;
		try {
			remote=(IRequest)InterfaceFactory.getInterface("accessprovisioning.RequestEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRequest Remote",e);
			throw new  ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// The parameter is replaced only when the call succeeds. When it throws, the log
			// messages below still show the bean exactly as it was sent.
			requestBean = remote.findRequestDetail(requestBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return requestBean;
		} catch (BackendException ex) {
			logger.error("Error searching for request detail "+requestBean,ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			logger.error("Error searching for request detail "+requestBean,t);
			Object o = t.getCause();
			if (o instanceof BackendException) {
				BackendException ex = BackendException.class.cast(o);
				throw new ExceptionConsole(ex);
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}catch (Throwable t){
			logger.error("Unexpected searching for request detail "+requestBean,t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}



	@Override
	public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		return null;
	}
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	@Override
	public void init(AbstractBean bean) {
		
	}
	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
	@Override
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		
	}
}
