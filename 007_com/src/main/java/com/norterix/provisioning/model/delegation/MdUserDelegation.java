/*
 * Searches users for delegating a role, using the remote user service and a mode set through
 * initDelegateOrAll. In SEARCH_DELEGATED mode it lists the users the logged-in user has already
 * delegated the role to. In SEARCH_ALL_NOT_DELEGATED mode it lists the matching users and drops
 * those already delegated. The role name comes from initEntitlementBean and the user code from the
 * console's auth parameters, so both must be in place before find. The write methods have empty
 * bodies.
 */
package com.norterix.provisioning.model.delegation;

import com.norterix.ap.common.bean.SwimEntitlementBean;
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

public class MdUserDelegation extends MainModel implements IModel{

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
      + "\n5725-T18"
      + "\n(C)Copyright IBM Corp. 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

      private static final long serialVersionUID = -7878620229546181778L;

      /**
       * Role name for the entitlement filter. Null leaves the name unset, but an empty string is
       * still copied into the filter.
       */
      private String role;

      /**
       * Search mode read both by find and by its error logging; it defaults to delegated users.
       * Values other than the two constants make find return an empty list.
       */
      protected int delegatedOrAll = SEARCH_DELEGATED;
      public static final int SEARCH_DELEGATED = 0;
      public static final int SEARCH_ALL_NOT_DELEGATED = 1;

      public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        ISwimUser remote = null;
        try {
          remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
        } catch (RemoteException e) {
          logger.error("Error during lookup ISwimEntitlement Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }

        // Holds only the logged user's filter bean. Both searches read it with get(0), so they
        // depend on the code lookup below having added it.
        BeanList<SwimUserBean> userList = new BeanList<SwimUserBean>();

        try {
          SwimUserBean userFilter = new SwimUserBean();
          userFilter.setCode(Console.getApp().getAuth().getUserParameter("code"));
          userList.add(userFilter);
        } catch (Exception e) {
          logger.error("error getting logged user code");
        }

        // A fresh filter is built on each call, so the role name is the only entitlement criterion
        // sent.
        SwimEntitlementBean fiterEntBean = new SwimEntitlementBean();
        if (role != null)
          fiterEntBean.setName(role);

        BeanList<SwimUserBean> result = new BeanList<SwimUserBean>();
        try {
          switch (delegatedOrAll) {
            case SEARCH_DELEGATED:
              result = remote.findDelegatedUsers((SwimUserBean) bean, fiterEntBean, userList.get(0), paging,((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
            case SEARCH_ALL_NOT_DELEGATED:
              BeanList<SwimUserBean> delegated = new BeanList<SwimUserBean>();
              // A null user filter and a page of every row fetch every delegated user for the role
              // and logged user, whatever the caller's bean and page hold.
              delegated = remote.findDelegatedUsers(null, fiterEntBean, userList.get(0), new Paging(Integer.MAX_VALUE),((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              // Paging is applied here, before the delegated users are removed, so a page can come
              // back short. For example, a page of 10 users in which 3 are already delegated
              // yields 7 rows.
              result = remote.findUser((SwimUserBean) bean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              // keep only the users not yet delegated
              result.removeAll(delegated);
              break;
            default:
              result = new BeanList();
          }
          return result;
        } catch (BackendException ex)
        {
          // The log message depends on the mode. In every case the exception is rethrown wrapped
          // in ExceptionConsole.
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

      /**
       * Expects SEARCH_DELEGATED or SEARCH_ALL_NOT_DELEGATED and takes effect on the next find.
       */
      public void initDelegateOrAll(int delegatedOrAll) {
        this.delegatedOrAll = delegatedOrAll;
      }

      /**
       * Sets the role name that each find copies into a new entitlement filter.
       */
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
