/*
 * Feeds a two-level tree of applications and their entitlements, limited to one organizational
 * unit. initOU stores that unit and setisAdministrative stores a flag, and each later find call
 * reads both. find picks the level to load from the inherited parentBean: root calls return
 * applications matching the filter, an application parent returns its entitlements, and an
 * entitlement parent returns nothing, which makes entitlements the leaves. Insert, modify, delete
 * and init do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * Questa classe si occupa della gestione del model su una struttura dati ad albero
 */
public class MdOUEntitlementPublishedByApp extends ATreeModel
{
  private static final long serialVersionUID = -8440197302402265157L;

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
    + "5725-T18\n"
    + "(C)Copyright IBM Corp. 2014-2016.\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


  protected ILogger logger = LogConsole.getLogger();

  private GroupBean parentOU;
  
  private boolean isAdministrative = false;
  

  public void delete(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void deleteBL(BeanList bean) throws ExceptionConsole
  {
  }

  /**
   * Remote errors are wrapped in ExceptionConsole and rethrown without logging.
   */
  public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
  {
    try
    {
      EntitlementBean entBean = null;
      if (bean == null)
      {
        entBean = new EntitlementBean();
      }
      else
      {
        entBean = (EntitlementBean) bean;
      }
      // The flag is written onto the filter bean itself, so a bean passed in by the caller comes
      // back changed; administrative is 1 when the flag is set and 0 otherwise, so the default
      // false asks for 0.
      if (isAdministrative)
      {
        entBean.setAdministrative(1L);
      }
      else
      {
        entBean.setAdministrative(0L);
      }
      IGroup ejb = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
      // When no paging is given, a new one with 100 rows per page is used.
      if (p == null)
      {
        p = new Paging();
        p.setPageSize(100);
      }
      if (parentBean != null && parentBean instanceof ApplicationBean)
      {
        return ejb.findEntitlement(entBean, (ApplicationBean) parentBean, this.parentOU, false, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }
      else if (parentBean != null && parentBean instanceof EntitlementBean)
      {
        return new BeanList();
      }
      else
      {
        // At the root, the application filter is built from the application id and name carried on
        // the entitlement filter.
        ApplicationBean appBean = new ApplicationBean();
        appBean.setId(entBean.getApplication_id());
        appBean.setName(entBean.getApplication_name());
        return ejb.findApplicationByEntitlement(appBean, entBean, this.parentOU, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }
    }
    catch (Exception ex)
    {
      throw new ExceptionConsole(ex);
    }
  }


  /**
   * Runs the same entitlement query as the application branch of find, but with an explicit
   * application, paging passed on as given, and no administrative flag set on entBean.
   */
  public BeanList findAppRole(EntitlementBean entBean, ApplicationBean appBean, Paging p) throws ExceptionConsole
  {
    try
    {
      IGroup ejb = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");
      return ejb.findEntitlement(entBean, appBean, this.parentOU, false, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
    }
    catch (Exception ex)
    {
      throw new ExceptionConsole(ex);
    }
  }

  public void init(AbstractBean abean)
  {
  }

  public void initOU(AbstractBean ou)
  {
    // Any bean that is not a GroupBean fails this cast with a ClassCastException.
    this.parentOU = (GroupBean) ou;
  }
  
  public AbstractBean getInit()
  {
    return parentOU;
  }

  public void insert(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void insertBL(BeanList bean) throws ExceptionConsole
  {
  }

  public void modify(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void modifyBL(BeanList bean) throws ExceptionConsole
  {
  }
  
  public void setisAdministrative(boolean isAdm)
  {
    this.isAdministrative=isAdm;
  }

}
