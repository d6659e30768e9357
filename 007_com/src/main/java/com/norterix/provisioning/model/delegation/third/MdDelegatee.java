/*
 * Finds users through the remote user service's findUser. It filters by the caller's bean, pages
 * by the caller's paging, and scopes the search to the current console permission and session.
 * Unlike the other delegation models it has no mode, so every find runs the same search. Failures
 * are logged and rethrown as ExceptionConsole. The write methods have empty bodies.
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

public class MdDelegatee extends MainModel implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
      + "\n5725-T18"
      + "\n(C)Copyright IBM Corp. 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

      private static final long serialVersionUID = -7878620229546181778L;

      /**
       * Starts as an empty list, so it is non-null until initDelegatorList replaces it.
       */
      private BeanList<SwimUserBean> delegators = new BeanList<SwimUserBean>();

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
          // The bean must be a SwimUserBean or null. Any other type fails the cast inside the try,
          // and the Throwable branch below reports it.
          result = remote.findUser((SwimUserBean) bean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
          return result;
        } catch(EJBException t) {
          // Only an EJBException carrying a BackendException keeps the backend's error. Every
          // other failure is reported as BackendException(0).
          logger.error("Error searching for user " + bean, t);
          if(t.getCause() instanceof BackendException) {
            BackendException ex = BackendException.class.cast(t.getCause());
            throw new ExceptionConsole(ex);
          } else
            throw new ExceptionConsole(new BackendException(0));
        } catch(Throwable t) {
          logger.error("Unexpected searching for user " + bean, t);
          throw new ExceptionConsole(new BackendException(0));
        }
      }

      public void initDelegatorList(BeanList<SwimUserBean> delegators) {
        // Keeps the caller's list reference in place of the default empty list.
        this.delegators = delegators;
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
