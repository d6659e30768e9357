/*
 * Builds a tab pane for a review's notes with a history tab, an optional rights-history tab and a
 * view tab, each tied to the event name passed to addTab, and makes the first tab active.
 */
package com.norterix.certification.component.reviewer.common;

import com.norterix.certification.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class HistoryTabPane extends DefaultTabPaneAuth
{
  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long   serialVersionUID = 1774451168258843383L;

  private String              nHistory         = Messages.getString("history");
  private final String        EVENT_NOTE_HISTORY = "Note_History";
  
  private String              nView            = Messages.getString("note.title");
  private final String        EVENT_NOTE_VIEW    = "Note_View";

  private String              nRight     = Messages.getString("right.history");
  private final String        EVENT_NOTE_RIGHT    = "";

  public HistoryTabPane (Ctrl ctrl)
  {
    this(ctrl, false);
  }
  
  /**
   * Field initializers run right after super(ctrl) returns, so the localized titles are set before
   * addTab uses them. With showRightHistory the rights tab sits in the middle, giving the order
   * history, rights, view; without it only history and view are added.
   */
  public HistoryTabPane(Ctrl ctrl, boolean showRightHistory)
  {
    super(ctrl);

    this.addTab(nHistory, new AuthTab(""), EVENT_NOTE_HISTORY);
    
    if(showRightHistory)
      this.addTab(nRight, new AuthTab(""), EVENT_NOTE_RIGHT);
    
    this.addTab(nView, new AuthTab(""), EVENT_NOTE_VIEW);

    this.setActiveTabIndex(0);
  }
}
