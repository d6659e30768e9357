/*
 * Searches a user's erc data through the remote SwimUser service and holds no state of its own.
 * find looks up the service, then forwards the caller's bean as a UsrErcBean and the caller's
 * paging. It also passes the permission currently selected in the console, plus the session token
 * and client info, and returns the service's list unchanged. Failures are turned into
 * ExceptionConsole: a lookup failure gives a localized generic message, backend errors pass
 * through or are unwrapped from an EJBException, and anything else becomes a BackendException with
 * code 0. All other model operations are empty.
 */
package com.norterix.provisioning.model.usercreation;

import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UsrErcBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.ejb.EJBException;

/**
 * Searches the user erc data through the SwimUser service 
 * 
 *
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class MdExternalErcData implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -4617753335495883017L;
	
	// Static fields are never serialized, so the logger is shared and not part of the serialized
	// form.
	private static transient ILogger logger = ApplicationLogger.getLogger(); 
	
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		 ISwimUser remote = null;
        try {
            remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
        } catch (RemoteException e) {
        	logger.error("Error during lookup ISwimUser Remote", e);
            throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
        
        try {
            // If the bean is not a UsrErcBean, or the application is not an APConsole, the cast
            // throws inside this try; the last catch then reports it as BackendException(0).
            BeanList<UsrErcBean> bl = remote.findErcUser(UsrErcBean.class.cast(bean), paging, ((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            return bl;
        } catch (BackendException ex) {
            logger.error("Error searching for user erc " + bean, ex);
            throw new ExceptionConsole(ex);
        } catch (EJBException t) {
        	logger.error("Error searching for user erc " + bean, t);
			// The backend cause carried inside an EJBException is surfaced so the user sees the
			// real error instead of the generic code 0.
			if(t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
		        throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
        catch (Throwable t) {
        	logger.error("Unexpected Error searching for repository " + bean, t);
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

	// There is no state to prepare, because find takes everything it needs from its arguments and
	// the console.
	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}
}
