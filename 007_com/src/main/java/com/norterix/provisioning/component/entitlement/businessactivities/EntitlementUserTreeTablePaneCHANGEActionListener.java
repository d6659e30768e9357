/*
 * Dispatches the button and menu commands of a user entitlement table pane by their action-command
 * string, reading and changing state held on the enclosing pane. Info commands take the
 * SwimEntitlementBean attached to the clicked button and open a close-only MD2 popup with a detail
 * pane. Remove and change commands toggle the bean in the pane's entitlement data, then refresh
 * its row and run a controller command. Column commands place the column menu, apply a rearranged
 * model, or reset saved preferences after confirmation. setEntitlementChange is the shared last
 * step for marking a bean as changed.
 */
package com.norterix.provisioning.component.entitlement.businessactivities;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.common.HierarchyDetailPane;
import com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.model.entitlement.MdDependencies;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.Iterator;
import java.util.List;

class EntitlementUserTreeTablePaneCHANGEActionListener implements ActionListener {
	private static final long serialVersionUID = 4542502892742627700L;
	/**
	 * Every branch works through this reference to the pane, so the listener itself keeps no state
	 * of its own.
	 */
	final EntitlementUserTreeTablePaneCHANGE outer;

	EntitlementUserTreeTablePaneCHANGEActionListener(final EntitlementUserTreeTablePaneCHANGE outer) {
		this.outer = outer;
	}

	/**
	 * Commands are matched one by one with equals; a command that matches no branch does nothing.
	 */
	public void actionPerformed(final ActionListener.ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("ricerca")) {
			// The filter bean that setFilter returns is passed straight to start, so a search
			// always uses the current filter fields.
			SwimEntitlementBean entitlementBean = this.outer.setFilter();
			this.outer.start(entitlementBean);
		} else if (command.equals("EVENT_APP_INFO")) {
			Button b = (Button) e.getSource();
			// Each row button carries its entitlement bean under the key "SwimEntitlementBean";
			// every row command reads it back this way.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
			// Only the application id and name are copied into a fresh ApplicationBean, so the
			// detail pane receives just those two values.
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId(swimEntBean.getApplication_id());
			applicationBean.setName(swimEntBean.getApplication_name());
			ApplicationDetailPane appDetailPane = new ApplicationDetailPane(this.outer.ctrl, applicationBean);
			// The OK override only closes the window, so this popup is read-only and changes no
			// data.
			MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					appDetailPane) {
				private static final long serialVersionUID = -5173618211507487922L;

				public void OK() {
					close();
				}
			};

			md.setWidth(600);
			md.setHeight(310);

			md.show();

		} else if (command.equals("EVENT_INFO")) {
			Button b = (Button) e.getSource();
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");

			EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(this.outer.ctrl,
					swimEntBean);
			MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					enDetailCompletePane) {
				private static final long serialVersionUID = -7789645289871096028L;

				public void OK() {
					close();
				}
			};

			md.setWidth(900);
			md.setHeight(600);

			md.show();

		} else if (command.equals("EVENT_HIER_INFO")) {
			Button b = (Button) e.getSource();
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
			// The hierarchy id, name and description are copied from the entitlement bean, as the
			// hierarchy pane needs no controller.
			HierarchyBean hierBean = new HierarchyBean();

			hierBean.setId(swimEntBean.getHierarchy_id());
			hierBean.setName(swimEntBean.getHierarchy_name());
			hierBean.setDescription(swimEntBean.getHierarchy_description());

			HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);
			MD2 md = new MD2(Messages.getString("hierarchy.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					hierDetailPane) {
				private static final long serialVersionUID = -7789645289871096028L;

				public void OK() {
					close();
				}
			};

			md.setWidth(500);
			md.setHeight(200);

			md.show();
		} else if (command.equals("EVENT_SEARCHAPP")) {
			this.outer.searchApp(this.outer.isAdmin, true, "");
		} else if (command.equals("EVENT_CLEANAPP")) {
			// The text and appBean are cleared together so the field never shows an application
			// that is no longer selected.
			this.outer.fieldApp.setText("");
			this.outer.appBean = null;
		} else if (command.equals("EVENT_REMOVE")) {
			Button b = (Button) e.getSource();
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
			EntitlementType entitlementType = EntitlementType.get(swimEntBean.getType());

			// The key joins id, group id and employment id, for example 5, 12 and 3 give "5_12_3".
			// If that key is already pending removal, this click undoes the removal.
			if (this.outer.getEntitlementData().getToRemove().containsKey(
					swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
				this.outer.getEntitlementData().removeFromToRemove(swimEntBean);
				// Dates, note and operation are cleared so the row no longer shows a pending
				// request.
				swimEntBean.setEnddate(null);
				swimEntBean.setStartdate(null);
				swimEntBean.setNote(null);
				swimEntBean.setOperation(null);
			} else {
				switch (entitlementType) {
				case PERMISSION:
					// A null Long counts as false here; only values above zero set the flags.
					boolean isAttributeBased = swimEntBean.getAttributeBased() != null
							&& swimEntBean.getAttributeBased().longValue() > 0L;
					boolean isRequired = swimEntBean.getRequired() != null
							&& swimEntBean.getRequired().longValue() > 0L;

					// The warning does not stop the removal: the bean is still marked REMOVE
					// below.
					if (isAttributeBased && isRequired) {
						Util.showWarningDialog(Messages.getFormattedString("warning.remove.attributeBased.required",
								new String[] { swimEntBean.getNameI18n() }));
					}
					break;
				default:
					break;
				}
				// The operation is set before the bean is stored, so the stored entry already
				// carries REMOVE.
				swimEntBean.setOperation(EntityRequestOperation.REMOVE.getValue());
				this.outer.getEntitlementData().setToRemove(swimEntBean);
			}

			// Both the undo and the remove path end with a row refresh and the manage command.
			this.outer.refreshRow(swimEntBean);
			this.outer.ctrl.execute("EntitlementUserPane_manage");
		} else if (command.equals("EVENT_CHANGE")) {
			Button b = (Button) e.getSource();
			final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");

			// Same toggle as removal, keyed the same way; undoing a change also clears the new
			// start and end dates.
			if (this.outer.getEntitlementData().getToChange().containsKey(
					swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
				this.outer.getEntitlementData().removeFromToChange(swimEntBean);
				swimEntBean.setEnddate(null);
				swimEntBean.setStartdate(null);
				swimEntBean.setNote(null);
				swimEntBean.setNewStartDate(null);
				swimEntBean.setNewEndDate(null);
				swimEntBean.setOperation(null);
				this.outer.refreshRow(swimEntBean);
				this.outer.ctrl.execute("EntitlementUserPane_manage");
			} else if (this.outer.mandatoryDate) {
				final DatePane gDP = new DatePane(2);
				gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

				MD2 md = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						gDP) {
					private static final long serialVersionUID = -4244486407275205613L;

					// If checkDate fails, nothing is stored and the popup stays open, since close
					// is only called on success.
					public void OK() {
						DatePane gDP = (DatePane) this.getPanel();
						if (gDP.checkDate()) {
							swimEntBean.setNewStartDate(gDP.getStartDate());
							swimEntBean.setNewEndDate(gDP.getEndDate());
							// The qualified this reaches the listener's method from inside the
							// anonymous MD2 subclass.
							EntitlementUserTreeTablePaneCHANGEActionListener.this.setEntitlementChange(swimEntBean);
							this.close();
						}

					}

					public void KO() {
						this.close();
					}
				};

				md.setWidth(300);
				md.setHeight(160);
				// With the window not closable, OK and KO are the only ways out of the popup.
				md.setClosable(false);

				md.show();
			} else {
				this.setEntitlementChange(swimEntBean);
			}

		} else if (command.equals("EVENT_DEPENDENCIES")) {
			Button b = (Button) e.getSource();
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
			// The dependencies model is built from every bean in the pane, not only the clicked
			// one.
			BeanList<SwimEntitlementBean> currentRoles = this.outer.getAllBeans();
			final MdDependencies mdDependencies = new MdDependencies();
			mdDependencies.initRoleOperation(2);
			mdDependencies.initRoleList(currentRoles);
			final DependenciesTablePane dependenciesTablePane = new DependenciesTablePane(this.outer.ctrl,
					mdDependencies, this.outer.roleToManage, false);

			// refresh is called after the bean and entitlement data have been passed in.
			dependenciesTablePane.setSelezioneMultipla(true);
			dependenciesTablePane.init(swimEntBean);
			dependenciesTablePane.initEntitlementData(this.outer.entData);
			dependenciesTablePane.refresh();

			MD2 md = new MD2(Messages.getString("dependencies"), MD2.POPUP_TYPE.TYPE_OK, null,
					dependenciesTablePane) {
				private static final long serialVersionUID = 8304253513783926887L;

				public void OK() {
					// Refreshing the outer pane on OK makes it show what was selected in the
					// dependencies pane.
					outer.refresh();
					this.close();
				}
			};

			md.setWidth(600);
			md.setHeight(450);
			md.show();
		} else if (command.equals("EVENT_SHOW_ACCOUNT_INFO") && this.outer.blUserBean != null
				&& !this.outer.blUserBean.isEmpty() && this.outer.blUserBean.size() == 1) {
			Button b = (Button) e.getSource();
			SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
			// A new account pane replaces the one held on the outer pane each time the button is
			// clicked.
			this.outer.accountDetailsPane = new EntitlementAccountDetailPane(this.outer.ctrl);
			this.outer.accountDetailsPane.init(swimEntitlementBean, this.outer.blUserBean.get(0));
			this.outer.accountDetailsPane.refresh();
			MD2 accountDetailsWindow = new MD2(Messages.getString("account.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
					this.outer.accountDetailsPane) {
				private static final long serialVersionUID = -4241448551557346944L;

				public void OK() {
					close();
				}
			};
			accountDetailsWindow.setWidth(1000);
			accountDetailsWindow.setHeight(400);
			accountDetailsWindow.show();
		} else if (command.equals("COLUMN_CUST")) {
			// The wrapped Vaadin click event supplies the mouse position, so the column menu opens
			// where the user clicked.
			com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) (Object) e
					.getWrappedEvent();
			this.outer.getMenuBar().show(clickEvent.getClientX(), clickEvent.getClientY());
		} else if (command.equals("COL_APPLY_BTN")) {
			// Passing null to rearrangeColumns, then refreshing the table with the result, applies
			// the menu's column choice before the menu closes.
			IdeasTableModel tabModelUpdated = this.outer.rearrangeColumns(null);
			this.outer.refreshTable(tabModelUpdated);
			this.outer.getMenuBar().close();
		} else if (command.equals("COL_RESET")) {
			ContentPane cp = new ContentPane();
			cp.add(new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset")));
			MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"),
					MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {
				private static final long serialVersionUID = -3952421034149732932L;

				public void OK() {
					// Reset order: drop saved preferences, reload the first filtered model,
					// rebuild its columns from localized names, then refresh the table and the
					// menu.
					try {
						outer.removePreferences();
						IdeasTableModel tabModelUpdated = outer.getFirstFilteredList();
						List list = tabModelUpdated.getColumns();
						PMTableColumns colTable = new PMTableColumns();
						Iterator iterator = list.iterator();

						while (iterator.hasNext()) {
							PMTableColumns.TColumn tColumn = (PMTableColumns.TColumn) iterator.next();
							String colNm = tColumn.getFieldName();
							// Each field name is turned into its localized column name using the
							// pane's table prefix.
							String colLocalizedName = tabModelUpdated.getLocalizatedColumnName(outer.tablePrefix,
									colNm);
							colTable.addColumn(colLocalizedName);
						}

						tabModelUpdated = new IdeasTableModel(colTable);
						outer.refreshTable(tabModelUpdated);
						outer.getMenuBar().setMenuColumnsList(outer.getMasterList());
						outer.getMenuBar().updateDataset();
						outer.getMenuBar().updatePane();
						outer.getMenuBar().close();
					} catch (Exception ex) {
						ex.printStackTrace();
						ApplicationLogger.getLogger().error(" Exception in resetting preferences ");
					}

					// The confirmation window closes whether the reset succeeded or failed.
					this.close();
				}

				public void KO() {
					this.close();
				}
			};

			md1.setWidth(350);
			md1.setHeight(150);
			md1.setResizable(true);
			md1.show();
		}

	}

	/**
	 * Marks the bean as UPDATE, refreshes its row, stores it among pending changes and runs the
	 * change command. It is called either directly or from the date popup after the new dates are
	 * set.
	 */
	final void setEntitlementChange(SwimEntitlementBean swimEntBean) {
		swimEntBean.setOperation(EntityRequestOperation.UPDATE.getValue());
		this.outer.refreshRow(swimEntBean);
		this.outer.getEntitlementData().setToChange(swimEntBean);
		this.outer.ctrl.execute("EntitlementUserPane_manageForChange");
	}
}
