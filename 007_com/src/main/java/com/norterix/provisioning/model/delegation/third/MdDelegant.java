/*
 * Lists users through the remote user service's findUserDelegant search, scoped to the console's
 * selected permission, auth token and client info. A mode field set by initDelegateOrAll gates the
 * search: only SEARCH_DELEGATED queries the service. Any other value returns an empty list, and no
 * remote search runs after the interface lookup. All failures are logged and rethrown as
 * ExceptionConsole. The write methods have empty bodies.
 */
package com.norterix.provisioning.model.delegation.third;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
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

import javax.ejb.EJBException;

public class MdDelegant extends MainModel implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
      + "\n5725-T18"
      + "\n(C)Copyright IBM Corp. 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

      private static final long serialVersionUID = -7878620229546181778L;

      private String role;

      /**
       * Defaults to SEARCH_DELEGATED, so find queries the service unless a caller switches the
       * mode.
       */
      protected int delegatedOrAll = SEARCH_DELEGATED;
      public static final int SEARCH_DELEGATED = 0;
      public static final int SEARCH_ALL_NOT_DELEGATED = 1;

      public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        ISwimUser remote = null;
        try {
          // The remote interface is looked up on every find. A RemoteException ends the call with
          // a localized common error.
          remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
        } catch (RemoteException e) {
          logger.error("Error during lookup ISwimEntitlement Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }

        BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
        try {
          switch (delegatedOrAll) {
            case SEARCH_DELEGATED:
              // The caller's bean is cast to SwimUserBean and sent as the filter, together with
              // the caller's paging unchanged.
              result = remote.findUserDelegant((SwimUserBean) bean, paging,((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
            // SEARCH_ALL_NOT_DELEGATED and any unknown value land here and yield an empty list.
            default:
              result = new BeanList();
          }
          return result;
        } catch (BackendException ex)
        {
          // The log message depends on the mode. The exception is always rethrown wrapped in
          // ExceptionConsole.
          switch (delegatedOrAll) {
            case SEARCH_DELEGATED:
              logger.error("Error searching for delegated user " + bean, ex);
              break;
            case SEARCH_ALL_NOT_DELEGATED:
              logger.error("Error searching for user to delegate " + bean, ex);
              break;
          }
          throw new ExceptionConsole(ex);
        } catch(EJBException t) {
          // The backend's own error is kept only when it arrives as the cause of an EJBException.
          // Any other cause, and any other Throwable below, becomes BackendException(0).
          logger.error("Error searching for user entitlement " + bean, t);
          if(t.getCause() instanceof BackendException) {
            BackendException ex = BackendException.class.cast(t.getCause());
            throw new ExceptionConsole(ex);
          } else
            throw new ExceptionConsole(new BackendException(0));
        } catch(Throwable t) {
          logger.error("Unexpected searching for user entitlement " + bean, t);
          throw new ExceptionConsole(new BackendException(0));
        }
      }

      public void initDelegateOrAll(int delegatedOrAll) {
        // Sets the mode for later find calls. Only SEARCH_DELEGATED produces results.
        this.delegatedOrAll = delegatedOrAll;
      }

      public void initEntitlementBean(String role) {
        this.role = role;
      }

      public void modify(AbstractBean bean) throws ExceptionConsole {
      }

      public void delete(AbstractBean bean) throws ExceptionConsole {
      }

      public void insert(AbstractBean bean) throws ExceptionConsole {
      }

      @Override
      public void init(AbstractBean bean) {
      }

      public void modifyBL(BeanList bean) throws ExceptionConsole {
      }

      @Override
      public void deleteBL(BeanList bean) throws ExceptionConsole {
      }

      public void insertBL(BeanList bean) throws ExceptionConsole {
      }

}
