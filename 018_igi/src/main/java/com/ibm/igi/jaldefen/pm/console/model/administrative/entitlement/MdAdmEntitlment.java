/*
 * Tree model for entitlements that reads and writes them through the remote administrative
 * entitlement service, sending the current console user's token and client info on each call. find
 * returns the children of the inherited parentBean when it holds an EntitlementBean, and otherwise
 * runs a top-level search chosen as in the flat model; findParent goes one level up. insert,
 * modify, delete and publishEntitlement each make one remote call, and every failure ends as
 * ExceptionConsole, with a duplicate-name insert raised as a warning. getEntitlementType supplies
 * the selectable entitlement types.
 */
package com.ibm.igi.jaldefen.pm.console.model.administrative.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.util.List;

import javax.ejb.EJBException;

public class MdAdmEntitlment extends ATreeModel {
  private static final long serialVersionUID = 1378467888684371599L;
  /**
   * Transient keeps the logger out of the model's serialized state.
   */
  protected transient ILogger logger = LogConsole.getLogger();

  @Override
  public void delete(AbstractBean bean) throws ExceptionConsole {
    // A null bean is ignored without a remote call.
    if (bean == null)
      return;

    try {
      EntitlementBean entitlementBean = (EntitlementBean) bean;
      // The bean is marked with modified value 2 before being handed to deleteEntitlement, and the
      // caller's bean keeps that mark.
      entitlementBean.setModified(2);
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      remote.deleteEntitlement(entitlementBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  @Override
  public void deleteBL(BeanList bean) throws ExceptionConsole {}

  /**
   * Returns the current parent bean, or null when the entitlement has no parent.
   * 
   * @throws ExceptionConsole
   */
  public AbstractBean findParent(AbstractBean bean) throws ExceptionConsole {
    try {
      if (bean == null)
        return null;
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      BeanList<EntitlementBean> blParent = remote.findEntitlementParent((EntitlementBean) bean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      EntitlementBean parent = null;
      // Only the first row of the lookup is used, so any further parents returned are ignored.
      if (blParent.isEmpty())
        return null;
      parent = blParent.get(0);
      return parent;
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  @Override
  public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
    try {
      if (p == null)
        p = new Paging();
      EntitlementBean filterBean = new EntitlementBean();
      if (bean != null)
        filterBean = (EntitlementBean) bean;
      filterBean.setFulFilled(true);
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      EntitlementBean parent = null;
      // With an entitlement parent set, the child lookup is used; bean is passed as given, which
      // is the same object as filterBean when non-null and so also carries the fulfilled flag.
      if (parentBean != null && parentBean instanceof EntitlementBean) {
        parent = (EntitlementBean) parentBean;
        return remote.findEntitlementChild((EntitlementBean) bean, parent, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      } else {
        // Same choice as the flat model: a non-empty application name without the business role
        // type uses findEntitlementNoHier, anything else findEntitlement.
        boolean filterApp = filterBean.getApplication_name() != null && filterBean.getApplication_name().length() > 0;
        boolean filterTypeBR = filterBean.getType() != null && filterBean.getType() == EntitlementType.BUSINESS_ROLE.getCode();
        if (filterApp && !filterTypeBR) {
          return remote.findEntitlementNoHier(filterBean, false, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } else {
          return remote.findEntitlement(filterBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        }
      }
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  @Override
  public void init(AbstractBean bean) {}

  @Override
  public void insert(AbstractBean bean) throws ExceptionConsole {
    try {
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      remote.insertEntitlement((EntitlementBean) bean, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    } catch (EJBException ejbe) {
      // The EJBException is unwrapped to reach the exception the service raised, so its error code
      // can be read.
      Exception e = Jboss6Exception.checkException(ejbe);
      if (e instanceof BackendException) {
        BackendException re = (BackendException) e;

        // 720: duplicate entitlement name
        if (re.getErrorCode() == 720) {
          // The popup is a warning rather than an error, carrying the localized message and the
          // code.
          ExceptionConsole ec = new ExceptionConsole(Messages.getString("entitlement.permission.name.duplicate"), 720);
          ec.setMessageType(MD2.POPUP_TYPE.TYPE_WARNING.getValue());
          throw ec;
        }
        throw new ExceptionConsole(e);
      } else {
        // This path does not log; only exceptions reaching the general catch below are logged, and
        // an ExceptionConsole thrown here is not caught by that sibling catch.
        throw new ExceptionConsole(e);
      }
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  @Override
  public void insertBL(BeanList bean) throws ExceptionConsole {}

  @Override
  public void modify(AbstractBean bean) throws ExceptionConsole {
    try {
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      remote.updateEntitlement((EntitlementBean) bean, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  @Override
  public void modifyBL(BeanList bean) throws ExceptionConsole {}

  public void publishEntitlement(EntitlementBean entitlement, boolean publish) throws ExceptionConsole {
    try {
      IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      // publish is passed through unchanged; an empty string goes as the third argument, as in
      // insert and modify.
      remote.setPublishedEntitlement(entitlement, publish, "", Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    } catch (Exception ex) {
      logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  public List<EntitlementType> getEntitlementType() {
    // The result is the list from getListValues with GROUP and EXTERNAL_ROLE removed; each remove
    // drops only the first occurrence.
    List<EntitlementType> listTypes = EntitlementType.getListValues();
    listTypes.remove(EntitlementType.GROUP);
    listTypes.remove(EntitlementType.EXTERNAL_ROLE);
    return listTypes;
  }

}
