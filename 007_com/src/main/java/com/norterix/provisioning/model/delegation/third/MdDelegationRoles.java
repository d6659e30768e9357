/*
 * Searches roles for delegation through the remote user service, in a mode picked by the inherited
 * addOrRemove field. Mode 0 lists direct roles matching the filter for the inherited blUserBean
 * list. Mode 1 lists roles delegated to the users set by initDelegated, narrowed by the group and
 * hierarchy ids found on the filter. Callers set the delegated users and the administrative flag
 * through initDelegated and initAdminRole before calling find. The write methods have empty
 * bodies.
 */
package com.norterix.provisioning.model.delegation.third;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.abs.AddOrRemoveModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdDelegationRoles extends AddOrRemoveModel implements IModel{

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
      + "\n5725-T18"
      + "\n(C)Copyright IBM Corp. 2014-2016."
      + "\nUS Government Users Restricted Rights - Use, duplication or"
      + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
      + "\n\n";

      private static final long serialVersionUID = -7878620229546181778L;

      /**
       * Users whose delegated roles mode 1 returns. It is null until initDelegated runs, and
       * getDelegated returns the same reference.
       */
      private BeanList<SwimUserBean> delegated;

      /**
       * Administrative filter value written into the search bean on every find. It defaults to
       * null, and a null value is written into the filter as well.
       */
      private Long adminRoles = null;

      public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
        ISwimUser remote = null;
        try {
          remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
        } catch (RemoteException e) {
          logger.error("Error during lookup ISwimEntitlement Remote", e);
          throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
        }
        SwimEntitlementBean filterBean = new SwimEntitlementBean();
        // A non-null bean is used itself rather than copied, so setAdministrative and setDirect
        // below change the caller's bean.
        if (bean != null)
          filterBean = (SwimEntitlementBean) bean;

        filterBean.setAdministrative(adminRoles);
        // Every search in this model asks only for direct roles.
        filterBean.setDirect(true);

        // The group and hierarchy filters start empty and take an id only when the filter bean
        // carries one, and only mode 1 sends them. For example, a filter with group id 5 and no
        // hierarchy id sends a group bean with id 5 and a hierarchy bean with no id.
        HierarchyBean filterHierarchy = new HierarchyBean();
        if (filterBean.getHierarchy_id() != null)
          filterHierarchy.setId(filterBean.getHierarchy_id());

        GroupBean filterGroup = new GroupBean();
        if (filterBean.getGroup_id() != null)
          filterGroup.setId(filterBean.getGroup_id());


        BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
        try {
          // addOrRemove values other than 0 and 1 return the empty list created above.
          switch (addOrRemove) {
            case 0:
              // Mode 0 sends the whole blUserBean list. Mode 1 sends only its first entry,
              // together with the delegated list.
              result = remote.findRoles(filterBean, blUserBean, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
            case 1:
              result = remote.findDelegatedRolesInGroup(filterBean, blUserBean.get(0), delegated, filterGroup, filterHierarchy, paging, ((APConsole)APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
              break;
          }

          return result;
        } catch (BackendException ex)
        {
          // The log message depends on the mode. The exception is always rethrown wrapped in
          // ExceptionConsole.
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

      public void initDelegated(BeanList<SwimUserBean> delegated) {
        this.delegated = delegated;
      }

      public void initAdminRole(Long admin) {
        // Sets the administrative filter for later finds. Passing null makes the next find write
        // null into the filter.
        this.adminRoles = admin;
      }

      public BeanList<SwimUserBean> getDelegated() {
        return delegated;
      }


      public void modify(AbstractBean bean) throws ExceptionConsole {
      }

      public void delete(AbstractBean bean) throws ExceptionConsole {
      }

      public void insert(AbstractBean bean) throws ExceptionConsole {
      }

      public void modifyBL(BeanList bean) throws ExceptionConsole {
      }

      @Override
      public void deleteBL(BeanList bean) throws ExceptionConsole {
      }

      public void insertBL(BeanList bean) throws ExceptionConsole {
      }

      @Override
      public void init(AbstractBean bean) {
      }

}
