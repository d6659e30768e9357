/*
 * Finds the users who hold one entitlement by calling remote entitlement or group interfaces
 * obtained through InterfaceFactory. The search can be limited to an organisational unit. init
 * must supply the entitlement before find is called, and setInit supplies the unit and the hier
 * flag. The insert, modify and delete operations, and getOUUser, do nothing beyond returning null
 * where a value is required.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AUser;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Modello di gestione degli utenti
 * <p>
 */
@SuppressWarnings("serial")
public class MdUsersByEntitlement extends AUser {
  private static final long serialVersionUID = -2375042565368309334L;
  protected ILogger logger = LogConsole.getLogger();
  /**
   * Passed to the group search along with the unit; it stays true until setInit changes it.
   */
  private boolean hier = true;
  /**
   * A null or empty unit means the search is not limited to a group.
   */
  private AbstractBean orgUnit = null;
  private EntitlementBean entitlementBean;

  /**
   * Costruttore
   *
   */
  public MdUsersByEntitlement() {
  }

  @Override
  public void delete(AbstractBean utente) throws ExceptionConsole {
  }

  @Override
  public void deleteBL(BeanList utenti) throws ExceptionConsole {
  }

  /**
   * Metodo di ricerca di utenti
   * 
   * @param utente
   *          UserBean with research's parameters
   * @param p
   * @return BeanList with UserBean
   * @throws ExceptionConsole
   */
  @Override
  public BeanList find(AbstractBean utente, Paging p) throws ExceptionConsole {
    // Any failure, including a ClassCastException from the bean casts, is wrapped in
    // ExceptionConsole.
    BeanList bl = null;
    try {
      // A missing paging object is replaced by one with 100 rows per page.
      if (p == null) {
        p = new Paging();
        p.setPageSize(100);
      }

      // Without an entitlement from init, no remote call is made and null is returned.
      if (this.entitlementBean == null) {
        return null;
      }

      logger.debug("Search user with entitlement " + this.entitlementBean.getName());
      // eseguo la ricerca
      if (this.orgUnit == null || this.orgUnit.isEmpty()) {
        // No unit: the entitlement interface searches users holding the entitlement, using the
        // session token and client info.
        IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
        bl = remote.findUser((UserBean) utente, this.entitlementBean, p, Console.getApp().getAuth().getToken(),
            Console.getApp().getAuth().getClientInfoXml());
      } else {
        // With a unit, the unit must be a GroupBean. Its hierarchy id builds the HierarchyBean,
        // and the hier flag is passed along with the paging.
        IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
        if (!this.orgUnit.isEmpty()) {
          GroupBean groupbean = (GroupBean) this.orgUnit;
          logger.debug("Search user with ou: " + this.orgUnit);
          bl = remote.findUser((UserBean) utente, this.entitlementBean, groupbean,
              new HierarchyBean(groupbean.getHierarchy_id()), this.hier, p, Console.getApp().getAuth().getToken(),
              Console.getApp().getAuth().getClientInfoXml());
        }
      }

      return bl;
    } catch (Exception e) {
      throw new ExceptionConsole(e);
    }
  }

  @Override
  public void init(AbstractBean entitlement) {
    // Passing a bean that is not an EntitlementBean throws ClassCastException here, not later in
    // find.
    this.entitlementBean = (EntitlementBean) entitlement;
  }

  @Override
  public void insert(AbstractBean utente) throws ExceptionConsole {
  }

  @Override
  public void insertBL(BeanList utenti) throws ExceptionConsole {
  }

  @Override
  public void modify(AbstractBean utente) throws ExceptionConsole {
  }

  @Override
  public void modifyBL(BeanList utenti) throws ExceptionConsole {
  }

  @Override
  public AbstractBean getOUUser(AbstractBean utente) {
    return null;
  }

  @Override
  public void setInit(AbstractBean ou, boolean hier) {
    this.hier = hier;
    this.orgUnit = ou;
  }

}
