/*
 * Tab pane with three tabs in a fixed order: details, incompatible objects and tasks. Each tab
 * gets a localized title, an AuthTab key and an event name. The details tab is made active on
 * creation.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class SapRisksTabPane extends DefaultTabPaneAuth {
  
  public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM" + "\n" +
			"5725-T18" + "\n" +
			"(C)Copyright IBM Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

  private String titoloDettagli = Messages.getString("riskentitlement.dettaglio.titolo");
  private final String eventoDettagli = "SapRisks_Dettagli";
  private String titoloObjIncomp = Messages.getString("utente.ruolo.illegal.incompinfo");
  private final String eventoObjIncomp = "SapRisks_ObjIncompatibili";
  private String titoloTask = Messages.getString("activity.titolo");
  private final String eventoTask = "SapRisks_Task";

  public SapRisksTabPane(Ctrl ctrl) {
    super(ctrl);

    // The event strings identify each tab. The details tab uses the info AuthTab, while the other
    // two share profile.
    this.addTab(titoloDettagli, new AuthTab("info"), eventoDettagli, null);
    this.addTab(titoloObjIncomp, new AuthTab("profile"), eventoObjIncomp, null);
    this.addTab(titoloTask, new AuthTab("profile"), eventoTask, null);
    // Index 0 is the details tab, the first one added.
    setActiveTabIndex(0);
  }
}
