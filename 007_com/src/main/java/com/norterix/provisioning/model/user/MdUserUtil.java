/*
 * Searches users through the remote profile manager user service, using the ID and CODE attributes
 * captured by init as the criteria. find first resolves the remote interface, then runs the search
 * with a new Paging and the current console session's token and client info. Every failure reaches
 * the caller as ExceptionConsole: a failed lookup becomes a localized generic message, and backend
 * errors are wrapped directly or unwrapped from an EJBException. Anything else becomes a
 * BackendException with code 0. The write operations do nothing.
 */
package com.norterix.provisioning.model.user;

import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
* Modella l'oggetto utente da ricercare
* 
*/
@SuppressWarnings({ "rawtypes", "serial" })
public class MdUserUtil implements IModel
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	// Stays null until init is called, and find sends whatever is here as the search criteria.
	private UserBean userBean = null;
	
	private ILogger logger = LogConsole.getLogger();
	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole 
	{	
		IUser remote = null;
		try {
			remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
		} catch (RemoteException e)  {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
	    }

		try {
			// Both the bean and paging arguments are ignored, so only the state set by init shapes
			// the query.
			BeanList<UserBean> result = remote.find(userBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			// The container can wrap a backend error inside an EJBException, and unwrapping it
			// shows the user that specific error instead of the generic one.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));

			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));

		}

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
	public void init(AbstractBean bean)
	{
		// Each call replaces the criteria, and a null bean leaves an empty UserBean with no id or
		// code.
		this.userBean = new UserBean();
        if (bean != null) {            
            // The casts throw if the ID attribute is not a Long or CODE is not a String.
            this.userBean.setId((Long)bean.getAttribute("ID"));
            this.userBean.setCode((String)bean.getAttribute("CODE"));
		}
    }

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

}
