/*
 * Links remediation tasks to one domain, which init selects and stores. find returns null while no
 * domain is set. Otherwise it searches with a RemediationBean filter, using an empty bean when
 * none is given. insertBL and deleteBL throw the localized "remediation.notSelected" message when
 * no domain is set. Otherwise they add or remove the given remediation list. All remote calls use
 * "rpd.DomainEJB" with the console's current environment, and every exception they raise is
 * wrapped in ExceptionConsole without logging.
 */
package com.ibm.igi.jaldefen.rpd.web.model.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.interfaces.IDomain;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Modello per la gestione dei task di remediation rispetto ad un dominio.
 */
public class MdDomainRemediation extends MdCommon implements IModel{

  public static final String COPYRIGHT =    "Licensed Materials - Property of IBM" +
                                            "\n5725-T18" +
                                            "\n(C)Copyright IBM Corp. 2014-2016." +
                                            "\nUS Government Users Restricted Rights - Use, duplication or" +
                                            "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";
  
   
  /**
   * Target domain set by init; null means nothing is selected.
   */
  private DomainBean domainBean;
  
  public MdDomainRemediation() {
    super();
  }

  public void delete(AbstractBean bean) throws ExceptionConsole {

  }

  public void deleteBL(BeanList bean) throws ExceptionConsole {
    // Checked before the try, so this ExceptionConsole reaches the caller directly rather than
    // being wrapped again.
    if (domainBean==null){
      throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
    }
    
    try {
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      // The fourth argument is always null, in both this call and addRemediation.
      remote.removeRemediation(bean, domainBean, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception ex) {
      throw new ExceptionConsole(ex);
    }
    
  }

  public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
    // Returns null rather than an empty list when no domain is selected.
    if (domainBean==null)
      return null;
    
    RemediationBean remediationBean;
    if (bean==null){
      remediationBean=new RemediationBean();
    }
    else{
      remediationBean = (RemediationBean)bean;
    }

    try {
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");      
      // The paging object is passed as given, even when null; this class sets no default page
      // size.
      return remote.findRemediation(remediationBean, domainBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception ex) {
      throw new ExceptionConsole(ex);
    }

  }

  public void init(AbstractBean bean) {
    // Casts to DomainBean. Passing null clears the selection, after which find returns null and
    // insertBL and deleteBL throw.
    domainBean=(DomainBean)bean;   
  }

  public void insert(AbstractBean bean) throws ExceptionConsole {

  }

  public void insertBL(BeanList bl) throws ExceptionConsole {
    // Same guard as deleteBL, thrown before any remote lookup is made.
    if (domainBean==null){
      throw new ExceptionConsole(Messages.getString("remediation.notSelected"));
    }
    
    try {
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      remote.addRemediation(bl, domainBean, RPDConsole.getApp().getEnvironment(), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception ex) {
      throw new ExceptionConsole(ex);
    }
  }

  public void modify(AbstractBean bean) throws ExceptionConsole {

  }

  public void modifyBL(BeanList list) throws ExceptionConsole {
      
  }
}
