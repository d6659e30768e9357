/*
 * A Vaadin TabSheet whose tabs are found by the caption text they were added with. addTab stores
 * the title as the component id, and setActiveRealmTab and getActiveRealmTab read that id back.
 * Every tab-selection change is forwarded to the shared controller as the "selectedTab" command.
 * Tabs can be removed or have their content swapped by position.
 */
package com.ibm.igi.norterix.desk.console.component.tab;

import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;
import com.vaadin.ui.TabSheet;

import java.util.Iterator;

public class RealmTabPane extends TabSheet {

   public final static String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
   private static final long serialVersionUID = -613172454654791383L;

   protected final Ctrl ctrl;

   public RealmTabPane(final Ctrl ctrl) {
      this.ctrl = ctrl;
      // Fires on user clicks and also on setSelectedTab calls made by setActiveRealmTab, so both
      // paths reach the controller.
      this.addSelectedTabChangeListener(new SelectedTabChangeListener() {
         private static final long serialVersionUID = -3955328421804874777L;

         @Override
         public void selectedTabChange(SelectedTabChangeEvent event) {
            RealmTabPane.this.ctrl.execute("selectedTab");
         }
      });
      this.setStyleName("Wizard.TabPane");
   }

   /**
    * A null or empty title gets a non-breaking-space caption instead, and the whole sheet switches
    * to the no-title style.
    */
   public void addTab(String title, AuthTab pane, String actionCommand) {
      if (title != null && !title.equals("")) {
         pane.setCaption(title);
      } else {
         setStyleName("Default.TabPane.notitle"); //$NON-NLS-1$
         pane.setCaption("\u00a0");
      }
      // The title doubles as the id that setActiveRealmTab matches on, so two tabs with the same
      // title cannot be told apart.
      pane.setId(title);
      addComponent(pane);
   }

   /**
    * Walks the components in tab order, counting positions, and selects the first one whose id
    * matches ignoring case. For tabs "Users" and "Roles", "roles" selects index 1. With no match,
    * the selection stays as it was.
    */
   public void setActiveRealmTab(String tabId) {
      Iterator it = iterator();
      int index = 0;
      while (it.hasNext()) {
         Component c = (Component) it.next();
         if (c.getId().equalsIgnoreCase(tabId)) {
            setSelectedTab(index);
            break;
         }
         index++;
      }
   }

   public String getActiveRealmTab() {
      return this.getSelectedTab().getId();
   }

   /**
    * If the tab at this position is an AuthTab, its contents are replaced and the tab is kept.
    * Otherwise the old component is removed and the new pane is inserted at the same position.
    */
   public void setTabPane(Component pane, int position) {
      Component comp = getTab(position).getComponent();
      if (comp instanceof AuthTab) {
         ((Layout) comp).removeAllComponents();
         ((Layout) comp).addComponent(pane);
      } else {
         removeComponent(comp);
         addTab(pane, position);
      }

   }

   /**
    * Later tabs shift down one index after the removal.
    */
   public void remove(int index) {
      super.removeTab(getTab(index));
   }
}
