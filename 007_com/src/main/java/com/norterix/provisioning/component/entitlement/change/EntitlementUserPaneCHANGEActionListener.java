/*
 * Handles the action commands raised in the entitlement change pane by its buttons, table cell
 * renderers and column menu, dispatching on the command string. The info commands each build a
 * detail pane and show it in an MD2 popup whose OK just closes it. EVENT_REMOVE and EVENT_CHANGE
 * switch a row in or out of the owner's pending removals or changes, keyed by entitlement id,
 * group id and employment id, then refresh that row and run a controller command. The owner's
 * package-visible fields, such as accountDetailsPane, fieldApp, appBean and entData, are read and
 * written directly, so state is shared with the owning pane.
 */
package com.norterix.provisioning.component.entitlement.change;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.ibm.igi.provisioning.management.APConsole;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.common.HierarchyDetailPane;
import com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.model.delegation.third.MdDelegationRoles;
import com.norterix.provisioning.model.entitlement.MdDependencies;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.renderers.ClickableRenderer;

/**
 * Reaches into the owning pane's package-private fields and methods, so it has to stay in the same
 * package as EntitlementUserPaneCHANGE.
 */
class EntitlementUserPaneCHANGEActionListener implements ActionListener {

	private static final long serialVersionUID = 4542502892742627700L;
	/**
	 * Set once by the constructor; every command reads or changes this pane.
	 */
	final EntitlementUserPaneCHANGE owner;

	EntitlementUserPaneCHANGEActionListener(EntitlementUserPaneCHANGE owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("EVENT_SHOW_ACCOUNT_INFO")) {

			SwimUserBean swimUserBean = null;

			// The functionality of the selected activity decides where the user comes from:
			// delegation changes take the delegated list from the owner's model, which is cast to
			// MdDelegationRoles, and every other case takes the owner's blUserBean.
			Functionality functionality = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean().getFunctionality();
			switch (functionality) {
			case DELEGATION_CHANGE_GEN:
			case DELEGATION_CHANGE_AUTH:
				BeanList<SwimUserBean> blDelegated = ((MdDelegationRoles) this.owner.getModel()).getDelegated();

				// A user is picked only when the list holds exactly one bean; with zero or several
				// users swimUserBean stays null and no popup opens.
				if (blDelegated != null && !blDelegated.isEmpty() && blDelegated.size() == 1) {
					swimUserBean = blDelegated.get(0);
				}
				break;

			default:
				if (this.owner.blUserBean != null && !this.owner.blUserBean.isEmpty() && this.owner.blUserBean.size() == 1) {
					swimUserBean = this.owner.blUserBean.get(0);
				}
				break;
			}

			if (swimUserBean != null && !swimUserBean.isEmpty()) {
				Button b = (Button) e.getSource();
				// The entitlement travels on the clicked button under the key
				// "SwimEntitlementBean", so the event source must be a Button.
				final SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");

				// Each click builds a new pane and stores it on the owner, replacing any earlier
				// one, so the owner can reach the pane that is currently open.
				this.owner.accountDetailsPane = new EntitlementAccountDetailPane(owner.ctrl);
				EntitlementAccountDetailPane accountDetailPane = this.owner.accountDetailsPane;

				// init receives the entitlement and the user before refresh runs.
				accountDetailPane.init(swimEntitlementBean, swimUserBean);
				accountDetailPane.refresh();

				MD2 md = new MD2(Messages.getString("account.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null, accountDetailPane) {

					private static final long serialVersionUID = -4241448551557346944L;

					@Override
					public void OK() {

						this.close();
					}

				};

				md.setWidth(1000);
				md.setHeight(400);
				md.show();
			}

		} else if (command.equals("ricerca")) {
			// The owner builds a filter bean from its search fields, and that bean starts the
			// search.
			SwimEntitlementBean entitlementBean = this.owner.setFilter();
			this.owner.start(entitlementBean);
		} else if (command.equals("EVENT_APP_INFO")) {

			// The source is the NavigationTable and the wrapped event is a renderer click, whose
			// item is mapped back to the row's entitlement bean.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			// Only the id and name carried by the row go into the application bean passed to the
			// detail pane.
			ApplicationBean applicationBean = new ApplicationBean();
			applicationBean.setId(swimEntBean.getApplication_id());
			applicationBean.setName(swimEntBean.getApplication_name());

			// The selection is first cleared and then set to the clicked row.
			this.owner.setSelectedBean(null);
			this.owner.setSelectedBean(swimEntBean);
			ApplicationDetailPane appDetailPane = new ApplicationDetailPane(this.owner.ctrl, applicationBean);

			MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appDetailPane) {

				private static final long serialVersionUID = -5173618211507487922L;

				@Override
				public void OK() {

					this.close();

				}

			};
			md.setWidth(600);
			md.setHeight(310);
			md.show();

		} else if (command.equals("EVENT_INFO")) {

			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			this.owner.setSelectedBean(null);
			this.owner.setSelectedBean(swimEntBean);
			EntitlementDetailCompletePane enDetailCompletePane = new EntitlementDetailCompletePane(this.owner.ctrl, swimEntBean);

			MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, enDetailCompletePane) {

				private static final long serialVersionUID = -7789645289871096028L;

				@Override
				public void OK() {

					this.close();

				}

			};
			md.setWidth(900);
			md.setHeight(600);
			md.show();

		} else if (command.equals("EVENT_HIER_INFO")) {

			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			this.owner.setSelectedBean(null);
			this.owner.setSelectedBean(swimEntBean);
			// The hierarchy bean is built from the row's id, name and description alone; no other
			// hierarchy data is loaded here.
			HierarchyBean hierBean = new HierarchyBean();
			hierBean.setId(swimEntBean.getHierarchy_id());
			hierBean.setName(swimEntBean.getHierarchy_name());
			hierBean.setDescription(swimEntBean.getHierarchy_description());

			HierarchyDetailPane hierDetailPane = new HierarchyDetailPane(hierBean);

			MD2 md = new MD2(Messages.getString("hierarchy.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hierDetailPane) {

				private static final long serialVersionUID = -7789645289871096028L;

				@Override
				public void OK() {

					this.close();

				}

			};
			md.setWidth(500);
			md.setHeight(200);
			md.show();

		} else if (command.equals("EVENT_SEARCHAPP")) {
			// Opens the application search, passing the owner's admin flag.
			this.owner.searchApp(this.owner.isAdmin, true, "");
		} else if (command.equals("EVENT_CLEANAPP")) {
			// Clears both the shown application text and the selected application, so the filter
			// no longer refers to any application.
			this.owner.fieldApp.setText("");
			this.owner.appBean = null;
		} else if (command.equals("EVENT_REMOVE")) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			EntitlementType entitlementType = EntitlementType.get(swimEntBean.getType());

			// Pending removals are keyed as id_groupId_employmentId, for example id 12, group 3
			// and employment 7 give "12_3_7". A second click on a row already in the map undoes
			// the removal, and its dates, note and operation go back to null.
			if (this.owner.getEntitlementData().getToRemove().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {

				this.owner.getEntitlementData().removeFromToRemove(swimEntBean);

				swimEntBean.setEnddate(null);
				swimEntBean.setStartdate(null);
				swimEntBean.setNote(null);
				swimEntBean.setOperation(null);
			} else {

				// Only a PERMISSION entitlement that is both attribute-based and required, with
				// each flag above 0, raises a warning. The warning does not block anything, and
				// the removal still goes ahead below.
				switch (entitlementType) {
				case PERMISSION:
					boolean isAttributeBased = swimEntBean.getAttributeBased() != null && swimEntBean.getAttributeBased() > 0L;
					boolean isRequired = swimEntBean.getRequired() != null && swimEntBean.getRequired() > 0L;

					if (isAttributeBased && isRequired) {
						Util.showWarningDialog(Messages.getFormattedString("warning.remove.attributeBased.required", new String[] { swimEntBean.getNameI18n() }));
					}
					break;
				default:
					break;
				}

				swimEntBean.setOperation(EntityRequestOperation.REMOVE.getValue());

				this.owner.getEntitlementData().setToRemove(swimEntBean);

			}

			// Both branches end the same way: the row is redrawn and the controller runs
			// "EntitlementUserPane_manage".
			this.owner.refreshRow(swimEntBean);

			this.owner.ctrl.execute("EntitlementUserPane_manage");

		} else if (command.equals("EVENT_CHANGE")) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			// Uses the same id_groupId_employmentId key as removals, but checks the pending-change
			// map; a row already in it is taken out and its new dates and operation are cleared.
			if (this.owner.getEntitlementData().getToChange().containsKey(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId())) {
				this.owner.getEntitlementData().removeFromToChange(swimEntBean);

				swimEntBean.setNewStartDate(null);
				swimEntBean.setNewEndDate(null);
				swimEntBean.setOperation(null);

				this.owner.refreshRow(swimEntBean);

				this.owner.ctrl.execute("EntitlementUserPane_manage");

			} else {
				// When dates are mandatory, a date popup opens with the end field set to the
				// bean's current new end date. OK commits only if checkDate accepts the dates
				// against the entitlement's original start date; otherwise the popup stays open.
				// setClosable(false) leaves OK and KO as the only ways to close it, and KO makes
				// no change.
				if (this.owner.mandatoryDate) {
					DatePane gDP = new DatePane(2);
					gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());
					MD2 md = new MD2(Messages.getString("selection.data"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {

						private static final long serialVersionUID = -4244486407275205613L;

						@Override
						public void OK() {

							DatePane gDP = (DatePane) this.getPanel();
							if (gDP.checkDate(swimEntBean.getStartdate())) {
								swimEntBean.setNewStartDate(gDP.getStartDate());
								swimEntBean.setNewEndDate(gDP.getEndDate());
								setEntitlementChange(swimEntBean);
								this.close();
							}

						}

						public void KO() {
							this.close();
						}
					};
					md.setWidth(300);
					md.setHeight(160);
					md.setClosable(false);
					md.show();
				} else {
					// Without mandatory dates, the current start and end dates are copied as the
					// new ones.
					swimEntBean.setNewStartDate(swimEntBean.getStartdate());
					swimEntBean.setNewEndDate(swimEntBean.getEnddate());
					setEntitlementChange(swimEntBean);
				}
			}

		} else if (command.equals("EVENT_DEPENDENCIES")) {

			final SwimEntitlementBean swimEntBean = (SwimEntitlementBean) ((NavigationTable) e.getSource()).getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent()).getItem());

			// The dependencies model gets every bean the owner holds, and the pane gets multiple
			// selection, the clicked row and the owner's entitlement data.
			BeanList<SwimEntitlementBean> currentRoles = this.owner.getAllBeans();

			MdDependencies mdDependencies = new MdDependencies();

			mdDependencies.initRoleOperation(2);

			mdDependencies.initRoleList(currentRoles);

			DependenciesTablePane dependenciesTablePane = new DependenciesTablePane(this.owner.ctrl, mdDependencies, this.owner.getRoleToManage(), false);
			dependenciesTablePane.setSelezioneMultipla(true);
			dependenciesTablePane.init(swimEntBean);
			dependenciesTablePane.initEntitlementData(this.owner.entData);
			dependenciesTablePane.refresh();

			MD2 md = new MD2(Messages.getString("dependencies"), MD2.POPUP_TYPE.TYPE_OK, null, dependenciesTablePane) {

				private static final long serialVersionUID = 8304253513783926887L;

				@Override
				public void OK() {

					// The owner is refreshed before the popup closes, so the table shows whatever
					// the dependencies pane changed.
					owner.refresh();

					this.close();
				}

			};
			md.setWidth(600);
			md.setHeight(450);
			md.show();

		} else if (command.equals("COLUMN_CUST")) {
			// The wrapped event is a Vaadin button click, and the column menu opens at that
			// click's client coordinates.
			com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) e.getWrappedEvent();
			this.owner.getMenuBar().show(clickEvent.getClientX(), clickEvent.getClientY());

		} else if (command.equals("COL_APPLY_BTN")) {
			// The owner rebuilds its table model from the columns chosen in the menu; the table is
			// refreshed and the menu closed.
			IdeasTableModel tabModelUpdated = this.owner.rearrangeColumns();
			this.owner.refreshTable(tabModelUpdated);
			this.owner.getMenuBar().close();
		} else if (command.equals("COL_RESET")) {
			ContentPane cp = new ContentPane();
			Label messageLabel = new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset"));
			cp.add(messageLabel);
			MD2 md1 = new MD2(IdeasMessages.getCommonString("button.reset.window.title"), MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {

				private static final long serialVersionUID = -3952421034149732932L;

				@Override
				public void OK() {
					// Stored column preferences are removed, the first filtered list is reloaded,
					// and the menu's columns are reset to the master list. Any exception is
					// printed and logged, and the popup closes either way.
					try {
						owner.removePreferences();
						IdeasTableModel tabModelUpdated = owner.getFirstFilteredList(false);
						owner.refreshTable(tabModelUpdated);
						owner.getMenuBar().setMenuColumnsList(owner.getMasterList());
						owner.getMenuBar().updateDataset();
						owner.getMenuBar().updatePane();
						owner.getMenuBar().close();
					} catch (Exception e) {
						e.printStackTrace();
						ApplicationLogger.getLogger().error(" Exception in resetting preferences ");
					}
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
	 * Shared by the direct change path and the date popup's OK. The row is marked UPDATE, redrawn
	 * and added to the pending changes, and then the controller runs
	 * "EntitlementUserPane_manageForChange" rather than the command used for removals.
	 */
	final void setEntitlementChange(SwimEntitlementBean swimEntBean) {
		swimEntBean.setOperation(EntityRequestOperation.UPDATE.getValue());

		this.owner.refreshRow(swimEntBean);

		this.owner.getEntitlementData().setToChange(swimEntBean);

		this.owner.ctrl.execute("EntitlementUserPane_manageForChange");
	}

}
