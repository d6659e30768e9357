/*
 * Maintains the list of applications that belong to one domain. One ApplicationSearchPane sits
 * over MdDomainApplication and shows the domain's applications as tab 2 of the supplied tab pane.
 * A second pane over the application model is used only as the multi-select pick list inside the
 * add popup. initView has to be called with the selected domain before search or add do anything,
 * because both check domainBean. Adding inserts the selected applications through the domain
 * model. Removing goes through a confirm dialog named "ApplicazioniDominiRemove", which matches
 * ApplicazioniDominiRemove_OK.
 */
package com.ibm.igi.jaldefen.rpd.web.ctrl.admin.domain;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.application.ApplicationSearchPane;
import com.ibm.igi.jaldefen.rpd.web.model.MdApplication;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomainApplication;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class CtrlApplicationManagement extends Ctrl {

  public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n5725-T18\n" +
    "(C)Copyright Northwind Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
    "disclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n";

  private static final long serialVersionUID = -5143389742508993584L;

  protected ApplicationSearchPane applicazioniDominioPane;
  protected ApplicationSearchPane applicazioniPane;
  private MdDomainApplication mdDomainApp;
  private final DefaultTabPaneAuth tabPane;
  private AbstractBean domainBean = null;

  /**
   * Uses a new MdApplication as the pick list source; the other constructor accepts any IModel
   * instead.
   */
  public CtrlApplicationManagement(DefaultTabPaneAuth tabPane) {
    this.tabPane = tabPane;
    MdApplication modelAppl = new MdApplication();
    initComponent(modelAppl);
  }

  public CtrlApplicationManagement(IModel modelAppl, DefaultTabPaneAuth tabPane) {
    this.tabPane = tabPane;
    initComponent(modelAppl);
  }

  private void initComponent(IModel modelAppl) {
    mdDomainApp = new MdDomainApplication();

    applicazioniDominioPane = new ApplicationSearchPane(this, mdDomainApp);
    // With multiple selection, insertBL and deleteBL receive several beans in a single call.
    applicazioniDominioPane.setSelezioneMultipla(true);
    applicazioniDominioPane.clear();

    applicazioniPane = new ApplicationSearchPane(this, modelAppl);
    // The pick list has add and remove switched off, since it only offers applications to choose
    // from.
    applicazioniPane.disabilitaRemove();
    applicazioniPane.disabilitaAdd();
    applicazioniPane.setSelezioneMultipla(true);

    // Only the domain pane goes into the tab pane; applicazioniPane is shown only inside the
    // popup.
    tabPane.setTabPane(applicazioniDominioPane, 2);
  }

  public void initView(AbstractBean dominio) {
    // Clearing first removes the rows of the previous domain; init is called even when dominio is
    // null.
    applicazioniDominioPane.clear();
    mdDomainApp.init(dominio);
    this.domainBean = dominio;
    applicazioniDominioPane.setEnabled(true);
    if (domainBean == null) {// se non c'è un dominio selezionato (ad esempio sono stato cancellato) devo disabilitare i
      // pulsanti
      applicazioniDominioPane.setEnabled(false);
    }
  }

  /**
   * Reloads the domain pane without checking whether a domain is selected.
   */
  public void refreshView() {
    applicazioniDominioPane.refresh();

  }

  // cerca apllicazioni
  public void RicercaApplicazioni_Search() {
    if (domainBean == null) {
      Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
      return;
    }
    if (applicazioniDominioPane != null) {
      applicazioniDominioPane.refresh();
    }
    if (applicazioniPane != null) {
      applicazioniPane.refresh();
    }

  }

  // add applicazione
  public void RicercaApplicazioni_Add() {
    // The pick list is reset with an empty AbstractBean, cleared and reloaded before the domain
    // check, so it is reset even when no domain is selected.
    applicazioniPane.init(new AbstractBean());
    applicazioniPane.clear();
    applicazioniPane.refresh();
    if (domainBean == null) {
      Util.showMessageDialog(Messages.getString("gestionedomini.notSelected"));
      return;
    }

    // A yes/cancel popup with the pick list as its content; OK and KO are its two buttons.
    MD2 md = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
      applicazioniPane) {

      @Override
      public void OK() {
        BeanList<?> apps = applicazioniPane.getSelectedBeans();

        // With nothing selected, a message is shown and the popup stays open so the user can pick
        // again.
        if (apps == null || apps.size() == 0) {
          Util.showMessageDialog(Messages.getString("applicazione.notSelected"));

        } else {
          try {
            // The whole selection is inserted in one call, and the domain pane is refreshed so the
            // new rows appear.
            mdDomainApp.insertBL(apps);
            applicazioniDominioPane.refresh();
          } catch (ExceptionConsole e) {
            Util.showExceptionDialog(e);
          }
          // Closes both after a successful insert and after a backend error.
          close();
        }
      }

      @Override
      public void KO() {
        close();

      }

    };
    md.setWidth(600);
    md.setHeight(450);
    md.show();
  }

  // remove appllicazioni
  public void RicercaApplicazioni_Remove() {
    // Reads the selection from the domain pane, not from the pick list.
    BeanList<?> apps = applicazioniDominioPane.getSelectedBeans(); // bean coinvolti
    if (apps == null || apps.size() == 0) {
      Util.showMessageDialog(Messages.getString("applicazione.notSelected"));
    } else {
      String msg = Messages.getString("applicazioni.remove.confirm");
      Util.showConfirmMessage(Messages.getString("applicazioni.remove.titolo"), msg,
        "ApplicazioniDominiRemove", this);
    }

  }

  // conferma remove
  public void ApplicazioniDominiRemove_OK() {

    // The selection is read again when the user confirms, so the delete acts on whatever is
    // selected at that moment.
    BeanList<?> apps = applicazioniDominioPane.getSelectedBeans();
    try {
      mdDomainApp.deleteBL(apps);
      // The pane is cleared before it is refreshed, so no removed rows remain shown.
      applicazioniDominioPane.clear(); // pulisco la pane
      applicazioniDominioPane.refresh();
    } catch (ExceptionConsole e) {
      Util.showExceptionDialog(e);
    }
  }

}
