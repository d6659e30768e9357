/*
 * Builds a two-tab pane with a detail tab and an upload tab. Each tab gets a localized caption, an
 * authorization tab keyed "detail" or "upload", and an event name, all passed to the inherited
 * addTab. The pane opens on the first tab.
 */
package com.ibm.igi.norterix.desk.console.component.tab;

import com.ibm.igi.crossideas.desk.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;

public class InfoTabPane extends DefaultTabPaneAuth {
   public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   private static final long serialVersionUID = -1447080505967847978L;

   private String titleTabInfo = Messages.getString("info.tab.detail"); //$NON-NLS-1$
   /**
    * Event name handed to addTab with the detail tab; it is kept apart from the localized title so
    * that a change of translation does not alter it.
    */
   private final String eventTabInfo = "infoTabPane_Detail"; //$NON-NLS-1$

   private String titleTabContent = Messages.getString("info.tab.upload"); //$NON-NLS-1$
   private final String eventTabContent = "infoTabPane_Upload"; //$NON-NLS-1$

   public InfoTabPane(Ctrl ctrl) {
      super(ctrl);
      addTab(titleTabInfo, new AuthTab("detail"), eventTabInfo); //$NON-NLS-1$
      addTab(titleTabContent, new AuthTab("upload"), eventTabContent); //$NON-NLS-1$
      // Index 0 is the detail tab because it is added first; reordering the addTab calls changes
      // which tab opens.
      setActiveTabIndex(0);
   }
}
