/*
 * Tab pane with two tabs, search and image, each backed by an AuthTab keyed "info" and tagged with
 * its own event string; the first tab starts active.
 */
package com.ibm.igi.jaldefen.pm.console.component.task.tab;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class TaskTabPane extends DefaultTabPaneAuth
{
  public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" +
                                                "5725-T18\n" +
                                                "(C)Copyright Acme Corp. 2014-2016.\n" +
                                                "US Government Users Restricted Rights - Use, duplication or\n" +
                                                "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

  private static final long serialVersionUID = 855467065482372699L;

  private String titoloInfo = Messages.getString("button.search");
  /**
   * Public event strings that identify which tab was chosen; each is passed to addTab with its
   * tab.
   */
  public final String eventoInfo = "TaskTabPane_search";

  private String titoloImage = Messages.getString("request.image.titolo");
  public final String eventoImage = "TaskTabPane_map";

  public TaskTabPane(Ctrl ctrl)
  {
    super(ctrl);

    setStyleName("Wizard.TabPane");

    AuthTab a1 = new AuthTab("info");
    addTab(titoloInfo, a1, eventoInfo);

    // A fresh AuthTab is needed for the second tab; it reuses the variable and the same "info"
    // key.
    a1 = new AuthTab("info");
    addTab(titoloImage, a1, eventoImage);

    // Index 0 is the search tab, the first one added.
    setActiveTabIndex(0);
  }

}
