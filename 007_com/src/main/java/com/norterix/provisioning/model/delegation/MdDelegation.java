/*
 * Looks up roles for a delegation screen through the remote user service. The inherited
 * addOrRemove field picks one of two modes: 0 lists roles matching a filter for the logged-in
 * user, and 1 lists roles already delegated to the users given through initDelegated. find reads
 * the role name and the delegated list from fields, so callers set them with the init methods
 * before searching. The insert, modify and delete methods have empty bodies, so find is the only
 * method here that does work.
 */
package com.norterix.provisioning.model.delegation;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

@Deprecated
public class MdDelegation extends AddOrRemoveModel implements IModel{

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
      + "\n5725-T18"
      + "\n(C)Copyright IBM Corp. 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

      private static final long serialVersionUID = -7878620229546181778L;

      /**
       * Role name filter used only in mode 0. A null or empty value leaves the filter's name as it
       * was.
       */
      private String role;

      /**
       * Users passed to the remote search in mode 1. It stays null until initDelegated runs.
       */
      private BeanList<SwimUserBean> delegated;

      public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        ISwimUser remote = null;
        try {
          // The remote interface is looked up on every call. A RemoteException ends find with a
          // localized common error before any search runs.
          remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
        } catch (RemoteException e) {
          logger.error("Error during lookup ISwimEntitlement Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
        SwimEntitlementBean filter = (SwimEntitlementBean) bean;

        BeanList<SwimUserBean> userList = new BeanList<SwimUserBean>();

        // If the logged user's code cannot be read, the failure is only logged and the search
        // still runs. In that case userList stays empty.
        try {
          SwimUserBean userFilter = new SwimUserBean();
          userFilter.setCode(Console.getApp().getAuth().getUserParameter("code"));
          userList.add(userFilter);
        } catch (Exception e) {
          logger.error("error getting logged user code");
        }

        BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
        try {
          // addOrRemove values other than 0 and 1 match no case, so the empty list created above
          // is returned.
          switch (addOrRemove) {
            case 0:
              // With no bean, mode 0 searches the access-requests application. A supplied bean is
              // used as is, so setName below writes into the caller's own bean.
              if (filter == null) {
                filter = new SwimEntitlementBean();
                filter.setApplication_name(IdeasApplications.ACCESSREQUESTS.getName());
              }
              if (role != null && !"".equals(role)) {
                filter.setName(role);
              }
              result = remote.findRoles(filter, userList, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
            case 1:
              // Mode 1 casts the raw bean without the null fallback used in mode 0. It also takes
              // its user from the first entry of the inherited blUserBean rather than from the
              // logged-user list.
              result = remote.findDelegatedRoles((SwimEntitlementBean) bean, blUserBean.get(0), delegated, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
          }

          return result;
        } catch (BackendException ex)
        {
          switch (addOrRemove) {
            case 0:
              logger.error("Error searching for user entitlement to add " + bean, ex);
              break;
            case 1:
              logger.error("Error searching for user entitlement to remove " + bean, ex);
              break;
          }
          throw new ExceptionConsole(ex);
        } catch(EJBException t) {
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

      public void initRoleBean(String role) {
        // Stores the role name that find copies into the filter, in mode 0 only.
        this.role = role;
      }

      public void initDelegated(BeanList<SwimUserBean> delegated) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list reach the next mode-1 search.
        this.delegated = delegated;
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
