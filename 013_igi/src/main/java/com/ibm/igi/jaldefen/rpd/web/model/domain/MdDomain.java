/*
 * Lists, inserts, updates and deletes domains through the remote interface looked up under
 * "rpd.DomainEJB". Each call also passes the session token, the working realm and an environment.
 * Only find lets init replace that environment; insert, modify and delete always use
 * RPDConsole.getApp().getEnvironment(). In all four methods, any Exception, including a failed
 * lookup or a bad cast, is rethrown wrapped in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.IDomain;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Classe per la gestione del caso d'uso domini
 */
public class MdDomain extends MdCommon implements IModel {

  public static final String COPYRIGHT =    "Licensed Materials - Property of IBM"
                                            + "\n5725-T18"
                                            + "\n(C)Copyright IBM Corp. 2014-2016."
                                            + "\nUS Government Users Restricted Rights - Use, duplication or"
                                            + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
                                            + "\n\n";

  /**
   * Environment set through init. While it is null, find falls back to the console's current
   * environment; calling init(null) restores that fallback.
   */
  private EnvironmentBean eBean = null;

  public MdDomain(){
  }
  
  public void delete(AbstractBean abstractbean) throws ExceptionConsole {
    try{
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");

      DomainBean dominio = (DomainBean)abstractbean;
      remote.delete(dominio, RPDConsole.getApp().getEnvironment(),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

    }catch(Exception e){
      throw new ExceptionConsole(e);
    }
  }

  public void deleteBL(BeanList beanlist) throws ExceptionConsole {
  }

  public BeanList find(AbstractBean abstractbean, Paging paging) throws ExceptionConsole {
    DomainBean dominio = null;
    
    // A null filter becomes an empty DomainBean, so the remote find always receives a non-null
    // filter.
    if (abstractbean == null){       
      dominio = new DomainBean();
    }else{
      dominio = (DomainBean)abstractbean;
    }

    try{
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      EnvironmentBean eTmp = RPDConsole.getApp().getEnvironment();
      // An environment from init takes precedence over the console's current environment for
      // searches only.
      if (eBean != null){
        eTmp = eBean;
      }
      return remote.find(dominio, eTmp, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    }catch(Exception e){
      throw new ExceptionConsole(e);
    }
  }

  /**
   * Casts to EnvironmentBean. A wrong type throws ClassCastException straight to the caller,
   * because init has no wrapping catch.
   */
  public void init(AbstractBean bean){
    eBean = (EnvironmentBean)bean;
  }

  public void insert(AbstractBean abstractbean) throws ExceptionConsole {
    try{
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      DomainBean dominio = (DomainBean)abstractbean;
      remote.insert(dominio, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

    }catch(Exception e){
      throw new ExceptionConsole(e);
    }
  }

  public void insertBL(BeanList beanlist) throws ExceptionConsole {
  }

  public void modify(AbstractBean bean) throws ExceptionConsole {
    try{
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      DomainBean dominio = (DomainBean)bean;
      remote.update(dominio, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    }catch(Exception e){
      // Logs before wrapping; delete and insert wrap without logging.
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public void modifyBL(BeanList beanlist) throws ExceptionConsole {
  }

}
