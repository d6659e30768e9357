/*
 * Routes the button and field actions of an entitlement tree-table pane by their action command
 * string, each branch reading or changing that pane's state directly. A search command builds a
 * filter bean and restarts the pane with it, an info command opens a detail popup for the bean
 * attached to the clicked button, and two application commands start an application search or
 * clear the chosen application. Any other command falls through all branches and does nothing
 * here.
 */
package com.norterix.provisioning.component.entitlement.businessactivities.listener;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

public class EntitlementUserTreeTableListener implements ActionListener {

  public static final java.lang.String COPYRIGHT =
      "Licensed Materials - Property of IBM\n5725-T18\n"
          + "(C)Copyright IBM Corp. 2014-2016.\n"
          + "US Government Users Restricted Rights - Use, duplication or\n"
          + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  //
  // Constants
  //
  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = -2920851209022242173L;

  //
  // Event
  //
  /**
   * The event ricerca.
   */
  public static final String EVENT_RICERCA = "ricerca";
  /**
   * The event info.
   */
  public static final String EVENT_INFO = "EVENT_INFO";
  /**
   * The event note.
   */
  public static final String EVENT_NOTE = "EVENT_NOTE";
  /**
   * The event date.
   */
  public static final String EVENT_DATE = "EVENT_DATE";
  /**
   * The event add.
   */
  public static final String EVENT_ADD = "EVENT_ADD";
  /**
   * The event remove.
   */
  public static final String EVENT_REMOVE = "EVENT_REMOVE";
  /**
   * The event change.
   */
  public static final String EVENT_CHANGE = "EVENT_CHANGE";
  /**
   * The event role.
   */
  public static final String EVENT_ROLE = "EVENT_ROLE";
  /**
   * The event searchApp
   */
  public static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
  /**
   * The event cleanApp
   */
  public static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
  /**
   * Shared pane whose public fields (ctrl, fieldApp, appBean) the branches below read and
   * overwrite in place.
   */
  protected com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane compo;

  /**
   * Stays null when the one-argument constructor is used; it is handed unchanged to the pane's
   * application search.
   */
  private Long isAdmin = null;

  public EntitlementUserTreeTableListener(final com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane compo) {
    super();
    this.compo = compo;
  }

  public EntitlementUserTreeTableListener(final com.norterix.provisioning.component.entitlement.businessactivities.EntitlementUserTreeTablePane compo,
      Long isAdmin) {
    super();
    this.compo = compo;
    this.isAdmin = isAdmin;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    // The bean is built from the pane's filter first so that start receives the current filter
    // values.
    if (command.equals(EVENT_RICERCA)) {
      SwimEntitlementBean entitlementBean = compo.setFilter();
      compo.start(entitlementBean);
    } else if (command.equals(EVENT_INFO)) {
      // The source must be a Button carrying the bean under the key "SwimEntitlementBean"; any
      // other source type makes the cast throw ClassCastException.
      SwimEntitlementBean swimEntBean =
          (SwimEntitlementBean) ((Button) e.getSource()).get("SwimEntitlementBean");
      EntitlementDetailCompletePane enDetailCompletePane =
          new EntitlementDetailCompletePane(compo.ctrl, swimEntBean);
      // Close-type popup whose OK handler only closes it, so the detail pane is shown without any
      // save step.
      MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
          enDetailCompletePane) {
        private static final long serialVersionUID = -7789645289871096028L;

        @Override
        public void OK() {
          close();
        }
      };
      // The size is fixed at 700 by 500 before show is called.
      md.setWidth(700);
      md.setHeight(500);
      md.show();
    } else if (command.equals(EVENT_SEARCHAPP)) {
      // Passes the stored admin value, true and an empty string straight to the pane's search.
      compo.searchApp(isAdmin, true, "");
    } else if (command.equals(EVENT_CLEANAPP)) {
      // Clears both the shown text and the stored bean, so the pane no longer holds a selected
      // application.
      compo.fieldApp.setText("", true);
      compo.appBean = null;
      // The null test runs first; the enum values are then compared by identity.
      if (compo.getRoleToManage() != null && (compo.getRoleToManage() == EntitlementType.PERMISSION
          || compo.getRoleToManage() == EntitlementType.NOOP)) {
        SelectField fieldPermType = compo.getFieldPermissionType();
        // For permission or NOOP roles, the type list is reloaded from getFunctTypeRole(null), and
        // the field's selection is cleared and the field is disabled.
        DefaultListModel modPerType = compo.getFunctTypeRole(null);
        fieldPermType.setModel(modPerType);
        fieldPermType.setSelectedItem(null);
        fieldPermType.setEnabled(false);
      }
    }
  }

}
