/*
 * A tab pane created without a controller that opens on its first tab. The cast on null selects
 * DynamicTabPane's Ctrl constructor, and the tabs come from the inherited behaviour.
 */
package com.norterix.certification.component.reviewer.entitlement;

import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class EntitlementInfoTabPane extends DynamicTabPane {
  
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme.\n\n";
  private static final long serialVersionUID = -135113664664431295L;

  public EntitlementInfoTabPane() {
    super((Ctrl) null);
    setActiveTabIndex(0);
  }

}
