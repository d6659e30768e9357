/*
 * Manages the applications attached to one domain, which init selects and stores. find lists the
 * domain's applications that match an ApplicationBean filter. insertBL attaches a list of
 * applications and deleteBL detaches one. All three call the "rpd.DomainEJB" interface with the
 * console's current environment, the session token and the working realm, and wrap any Exception
 * in ExceptionConsole.
 */
package com.ibm.igi.jaldefen.rpd.web.model.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.rpd.common.bean.DomainBean;
import com.jaldefen.rpd.common.interfaces.IDomain;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdDomainApplication extends MdCommon implements IModel {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
    + "\n5725-T18"
    + "\n(C)Copyright IBM Corp. 2014-2016."
    + "\nUS Government Users Restricted Rights - Use, duplication or"
    + "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
    + "\n\n";

  /**
   * Domain selected by init, with package-private access. insertBL checks it for null before
   * calling the remote service; find and deleteBL pass it as it is.
   */
  DomainBean dominio;

  public MdDomainApplication() {
    super();
  }

  public void delete(AbstractBean abstractbean) throws ExceptionConsole {

  }

  public void deleteBL(BeanList beanlist) throws ExceptionConsole {
    try {
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      // Sends the whole list in one remote call to detach its applications from the stored domain.
      remote.removeApplication(beanlist, dominio, RPDConsole.getApp().getEnvironment(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
    } catch (Exception e) {
      throw new ExceptionConsole(e);
    }
  }

  public BeanList find(AbstractBean abstractbean, Paging paging) throws ExceptionConsole {
    try {
      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      // The filter is cast to ApplicationBean; a null filter stays null. Paging is passed
      // unchanged.
      BeanList app = remote.findApplication((ApplicationBean)abstractbean, dominio, RPDConsole.getApp().getEnvironment(),paging,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
      return app;
    } catch (Exception e) {
      logger.error(e);
      throw new ExceptionConsole(e);
    }
  }

  public void init(AbstractBean bean) {
    dominio = (DomainBean)bean;
  }

  public void insert(AbstractBean abstractbean) throws ExceptionConsole {
  }

  public void insertBL(BeanList beanlist) throws ExceptionConsole {
    // Aggiunta applicazioni al dominio
    try{

      // With no domain selected, a localized dialog is shown and the method returns normally
      // without throwing. The caller therefore cannot tell this case from a successful add.
      if (dominio==null) {
        //Deve essere selezionato almeno un domino
        Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
        return;
      }

      IDomain remote = (IDomain) InterfaceFactory.getInterface("rpd.DomainEJB");
      // Attaches every application in the list to the stored domain in one remote call.
      remote.addApplication(beanlist, dominio, RPDConsole.getApp().getEnvironment(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

    }catch(Exception e){
      logger.error(e);
      throw new ExceptionConsole(e);
    }

  }

  public void modify(AbstractBean bean) throws ExceptionConsole {
  }

  public void modifyBL(BeanList beanlist) throws ExceptionConsole {

  }
}
