/*
 * Lists the groups through which a user holds one role, and removes that role through them, using
 * remote profile-manager services with the console session's token and client info. init(UserBean,
 * EntitlementBean) must run first: it stores the user and a one-element roles list that find,
 * deleteBL and deleteInAllGroups all read. The generic insert, modify, modifyBL, insertBL and
 * init(AbstractBean) entry points do nothing, so the model supports only lookup and removal.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.util.Iterator;

public class MdGroupByUserAndRole implements IModel, Serializable
{
  private static final long serialVersionUID = 3740035218084950256L;

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
    + "5725-T18\n"
    + "(C)Copyright IBM Corp. 2014-2016.\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  protected ILogger logger = LogConsole.getLogger();

  private UserBean userBean;
  private EntitlementBean entitlementBean;
  private BeanList<EntitlementBean> roles;
  
  /**
   * Ignores the bean argument; the query uses only the entitlement and user stored by init, plus
   * the caller's paging. Any failure is logged and rethrown wrapped in ExceptionConsole.
   */
  public BeanList<?> find(AbstractBean bean, Paging paging) throws ExceptionConsole
  {
    try
    {
      IEntitlement ejb = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
      BeanList groups = ejb.findGroup(null, entitlementBean, userBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      return groups;
    }
    catch (Exception ex)
    {
      this.logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }

  public void insert(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void modify(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void delete(AbstractBean bean) throws ExceptionConsole
  {
  }

  public void init(AbstractBean bean)
  {
  }
  
  public void init(UserBean userBean, EntitlementBean entitlementBean)
  {
    this.userBean = userBean;
    // Only the id is copied into a new bean, so queries and removals send an entitlement that
    // carries just its id, and later changes to the caller's bean are not seen; a null
    // entitlementBean throws here.
    this.entitlementBean = new EntitlementBean();
    this.entitlementBean.setId(entitlementBean.getId());
    this.roles = new BeanList();
    roles.add(this.entitlementBean);
  }

  public void modifyBL(BeanList beanList) throws ExceptionConsole
  {
  }

  public void deleteBL(BeanList beanList) throws ExceptionConsole
  {
    try
    {
      IUser ejb = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
      // Each item is cast to GroupBean, and the stored role is removed from the stored user for
      // that group, with one remote call per item; an empty list makes no calls, and an error
      // stops the loop after earlier removals have already been sent.
      for (Iterator it = beanList.iterator(); it.hasNext();)
      {
        GroupBean groupBean = (GroupBean) it.next();
        ejb.removeEntitlement(this.roles, this.userBean, groupBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }
    }
    catch (Exception ex)
    {
      this.logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }
  
  // Removes the role from each of the given users
  public void deleteInAllGroups(BeanList users) throws ExceptionConsole
  {
    try
    {
      IUser ejb = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
      for ( int i = 0; i < users.size(); i++)
      {
        UserBean userBeanTmp = (UserBean)users.get(i);
        // Unlike deleteBL, this call passes null where deleteBL passes the stored user, and passes
        // the list item where deleteBL passes the group.
        ejb.removeEntitlement(this.roles, null, userBeanTmp, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
      }      
    }
    catch (Exception ex)
    {
      this.logger.error(ex);
      throw new ExceptionConsole(ex);
    }
  }    
  
  

  public void insertBL(BeanList beanList) throws ExceptionConsole
  {
  }

  
  
}
