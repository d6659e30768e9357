/*
 * Forwards parameter insert, modify, delete and find calls to the remote "rm.ParamEJB" service,
 * passing the logged-in console user's token and working realm with each call. Each method looks
 * the interface up afresh through InterfaceFactory and casts the bean to RMParamBean. On any
 * exception it logs the error and rethrows it wrapped in ExceptionConsole. The list variants call
 * the single-bean methods in order. Three more methods return string-keyed attribute maps for
 * entitlements, for persons, or for a given filter bean.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMParamBean;
import com.norterix.rm.common.interfaces.IRMParamEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;

public class MdDefaultParameter extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
  
  public void init(final AbstractBean bean) {}
  
  @Override
  public void insert(final AbstractBean bean) throws ExceptionConsole {
    try {
      // The remote interface is looked up by name on each call rather than held in a field.
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      // Token and realm come from the console session's authentication, so the service acts within
      // that user's working realm.
      remote.insert((RMParamBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception e) {
      logger.error(e);
      // Callers see one checked exception type whatever failed, including a ClassCastException
      // from the bean cast.
      throw new ExceptionConsole(e);
    }
  }

  public void insertBL(BeanList list) throws ExceptionConsole {
    // Beans are inserted one at a time. If the third insert throws, the first two stay inserted
    // and the rest are never sent.
    for (int i = 0; i < list.size(); i++)
      insert((AbstractBean) list.get(i));
  }
  
  @Override
  public void modify(final AbstractBean bean) throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      remote.modify((RMParamBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  @Override
  public void modifyBL(BeanList list) throws ExceptionConsole {
    // Same one-at-a-time behaviour as insertBL: a failure stops the loop after the earlier beans
    // have been modified.
    for (int i = 0; i < list.size(); i++)
      modify((AbstractBean) list.get(i));
  }
  
  public void delete(final AbstractBean bean) throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      remote.delete((RMParamBean) bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public void deleteBL(BeanList list) throws ExceptionConsole {
    // Same one-at-a-time behaviour: a failing delete leaves the earlier beans deleted and skips
    // the rest.
    for (int i = 0; i < list.size(); i++)
      delete((AbstractBean) list.get(i));
  }
  
  @Override
  public BeanList<RMParamBean> find(final AbstractBean bean, final Paging paging) throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      // The paging object is handed to the remote find as is; the service decides the page
      // contents and count.
      return (remote.find((RMParamBean) bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()));
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public HashMap<String, RMParamBean> getEntitlementAttributeMap() throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      HashMap<String, RMParamBean> toReturn = remote.findEntitlementAttributeMap(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return toReturn;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public HashMap<String, RMParamBean> getPersonAttributeMap() throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      HashMap<String, RMParamBean> toReturn = remote.findPersonAttributeMap(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return toReturn;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public HashMap<String, RMParamBean> getAttributeMap(RMParamBean bean) throws ExceptionConsole {
    try {
      final IRMParamEJB remote = (IRMParamEJB) InterfaceFactory.getInterface("rm.ParamEJB");
      // The given bean is sent as the filter for the attribute lookup, unlike the two methods
      // above, which take no filter.
      HashMap<String, RMParamBean> toReturn = remote.findAttributesMap(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
      return toReturn;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

}
