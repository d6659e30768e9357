/*
 * Shows the entitlements a user can be given in a table whose action cell puts each row into, or
 * takes it out of, the request cart held in an EntitlementData, keyed by id, group and employment.
 * Clicks on row buttons become action events through the multi-click listener. They then pass
 * through an AddListener that wraps the base pane's listener, so this pane's own commands are
 * handled here and all others fall through. The cell renderer reads the cart and
 * mainEntitlementBean each time it builds an ACTION cell. toggle and clear use entData without a
 * null check, so initEntitlementData must be called before either.
 */
package com.norterix.provisioning.component.entitlement.add;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.entitlement.EntitlementPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.common.MdApplication;
import com.norterix.provisioning.model.common.MdEntitlement;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Table of the entitlements a user may be given, where each row can be put into the request
 * cart (the EntitlementData's toAdd) or taken out of it again. Each toggle is reported to the
 * controller through "EntitlementUserPane_manage". The all-roles button opens a role chooser
 * whose selection goes to "UserRoleWizard_allRoles".
 */
public class EntitlementUserPaneADD extends EntitlementUserPane {

	private static final long serialVersionUID = 1L;

	/**
	 * The click listener compares clicked widget ids with EVENT_APP_INFO, and the NAMEI18N cell
	 * uses EVENT_INFO as its button id, so these strings serve both as widget ids and as action
	 * commands.
	 */
	private static final String EVENT_APP_INFO = "EVENT_APP_INFO";
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_ADD = "EVENT_ADD";
	private static final String EVENT_ROLE = "EVENT_ROLE";

	/**
	 * Passed to the MdEntitlement of the all-roles chooser each time that dialog opens, so a value
	 * set through isAdmin(Long) applies to the next dialog.
	 */
	protected Long isAdmin = null;

	/**
	 * The cart: its toAdd map is keyed by complexId, and both toggle and the ACTION cell look rows
	 * up in it.
	 */
	private EntitlementData entData;

	// true once the column preferences have been changed
	private boolean prefChange = false;

	// entitlement whose own add button is disabled
	private SwimEntitlementBean mainEntitlementBean = null;

	/**
	 * Stays null when the constructor does not create the button, which is why enableButtonAllRole
	 * checks it.
	 */
	private Button buttonAllRole;

	// filters on the requiredData fields
	protected Boolean requiredDataFiltersOn = false;

	/**
	 * Same as the full constructor with the activity filter hidden.
	 */
	public EntitlementUserPaneADD(Ctrl ctrl, IModel model, EntitlementType roleToManage, boolean showAllRolesButton,
			Long isAdmin, Boolean requiredDataFiltersOn) {
		this(ctrl, model, roleToManage, showAllRolesButton, isAdmin, requiredDataFiltersOn, false);
	}

	/**
	 * @param showAllRolesButton the all-roles button is shown when the activity's required data
	 *            also allows it (AllRoles true); without activity information it is allowed
	 * @param showActivity shows the activity filter
	 */
	public EntitlementUserPaneADD(Ctrl ctrl, IModel model, EntitlementType roleToManage, boolean showAllRolesButton,
			Long isAdmin, Boolean requiredDataFiltersOn, boolean showActivity) {

		super(ctrl, model, roleToManage, isAdmin);
		addStyleName("AvailableEntitlementsTable");
		this.isAdmin = isAdmin;
		this.requiredDataFiltersOn = requiredDataFiltersOn;
		// The user-entitlement search is prepared before the master list and the main screen are
		// built from the model.
		mdUserEnt.initAddOrChangeSearch(0);

		// The add, all-roles, info and column selector commands are handled here; every other
		// command goes to the listener the base pane installed.
		final ActionListener baseListener = mainActionProcessor;
		// The wrapper must be installed before the buttons and the column selector below are
		// created, because each of them is registered with mainActionProcessor as it stands at
		// that moment.
		mainActionProcessor = new AddListener(baseListener);

		// Defaults to true, so a pane without activity information shows the button. With required
		// data present, only a list under the AllRoles key that contains "true" allows it; a
		// missing key or a list such as ["false"] hides it.
		boolean allRoles = true;
		if (activityInfoBean != null && activityInfoBean.getRequiredData() != null) {
			List<String> opAllRoles = activityInfoBean.getRequiredData().get(RequiredData.AllRoles.getValue());
			allRoles = (opAllRoles != null && opAllRoles.contains(Boolean.TRUE.toString()));
		}
		if (showAllRolesButton && allRoles) {
			buttonAllRole = new Button();
			buttonAllRole.setId("allrole");
			buttonAllRole.setText(Messages.getString("button.roles.all"));
			buttonAllRole.setToolTipText(Messages.getString("tooltip.roles.all"));
			buttonAllRole.setActionCommand(EVENT_ROLE);
			buttonAllRole.addActionListener(mainActionProcessor);
			addButton(buttonAllRole, 0, true);
		}

		// Created with the wrapper, so its menu command reaches the EVENT_COLUMN_SELECTOR_MENU
		// branch of AddListener.
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);
		setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT);

		// The same table model is passed to the column selector pane and to the main screen, so it
		// is built once here, before both.
		IdeasTableModel tabModel = createMasterList("ADD_ENTT_VIEW", true);
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);

		// Instance field initializers run after super returns and before this body, so
		// inspectCellRenderer and its click listener are already set when passed here.
		initMainScreen(0, tabModel, inspectCellRenderer, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT,
				showActivity);
	}

	public boolean isPrefChange() {
		return prefChange;
	}

	public void setPrefChange(boolean prefChange) {
		this.prefChange = prefChange;
	}

	public SwimEntitlementBean getMainEntitlementBean() {
		return mainEntitlementBean;
	}

	/**
	 * Read only while a cell is being built, so rows already on screen keep their button state
	 * until they are rendered again.
	 */
	public void setMainEntitlementBean(SwimEntitlementBean mainEntitlementBean) {
		this.mainEntitlementBean = mainEntitlementBean;
	}

	/**
	 * Keeps the caller's object, so every toggle here changes the same cart the caller holds.
	 */
	public void initEntitlementData(EntitlementData entData) {
		this.entData = entData;
	}

	public EntitlementData getEntitlementData() {
		return entData;
	}

	public void isAdmin(Long isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void enableButtonAllRole(boolean isEnabled) {
		if (buttonAllRole != null)
			buttonAllRole.setEnabled(isEnabled);
	}

	/**
	 * External components get the wrapper, so they see the same command dispatch as this pane's
	 * own buttons.
	 */
	@Override
	public ActionListener getActionListener() {
		return mainActionProcessor;
	}

	@Override
	public void clear() {
		// Only the cart is emptied; the table is not refreshed here.
		entData.clear();
	}

	/**
	 * Rebuilds the table with the columns of the given model.
	 */
	public void refreshTable(IdeasTableModel updateModel) {
		// Keeps the current selection behavior and cell renderer while the columns change.
		setTable(updateModel, getSelectionBehavior(), inspectCellRenderer, null);
		refresh();
	}

	/**
	 * Puts the entitlement into the cart, or takes it out when it is there already, and reports
	 * the change to the controller.
	 */
	protected void toggle(SwimEntitlementBean swimEntBean) {
		// For id 40, group 2 and employment 5, the key is "40_2_5". If it is present, the row is
		// taken out; otherwise it is marked ADD and stored.
		if (entData.getToAdd().containsKey(complexId(swimEntBean))) {
			entData.removeFromToAdd(swimEntBean);
			// Clearing the operation means the bean no longer carries the ADD mark once it leaves
			// the cart.
			swimEntBean.setOperation(null);
		} else {
			swimEntBean.setOperation(EntityRequestOperation.ADD.getValue());
			entData.setToAdd(swimEntBean);
		}
		// The controller is told after the cart has changed, so it sees the new state. refreshRow
		// then rebuilds the ACTION cell, whose icon depends on cart membership.
		ctrl.executeParams("EntitlementUserPane_manage", new Object[] { swimEntBean });
		refreshRow(swimEntBean);
	}

	// Row key "id_groupId_employmentId", the key of the cart's maps.
	private static String complexId(SwimEntitlementBean swimEntBean) {
		// String concatenation turns a null part into the text "null", so a null group gives
		// "40_null_5".
		return swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
	}

	/**
	 * Handles the commands of this pane and hands every other one on.
	 */
	private class AddListener implements ActionListener {

		private static final long serialVersionUID = 1L;

		/**
		 * May be null; in that case any command that no branch handles is dropped.
		 */
		private final ActionListener next;

		AddListener(ActionListener next) {
			this.next = next;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (EVENT_ADD.equals(command)) {
				// The click listener places the row's bean as the event source, which is why the
				// cast holds for row commands.
				toggle((SwimEntitlementBean) e.getSource());
			} else if (EVENT_INFO.equals(command)) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) e.getSource();
				EntitlementDetailCompletePane detailPane = new EntitlementDetailCompletePane(ctrl, swimEntBean);
				MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, detailPane) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(900);
				md.setHeight(600);
				md.show();
			} else if (EVENT_APP_INFO.equals(command)) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) e.getSource();
				// The detail pane gets an ApplicationBean built only from the row's application id
				// and name.
				ApplicationBean applicationBean = new ApplicationBean();
				applicationBean.setId(swimEntBean.getApplication_id());
				applicationBean.setName(swimEntBean.getApplication_name());
				ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
				MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, appDetailPane) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						close();
					}
				};
				md.setWidth(700);
				md.setHeight(500);
				md.show();
			} else if (EVENT_ROLE.equals(command)) {
				// A fresh model per dialog, limited to the roleToManage type code when one is set.
				MdEntitlement mdEntitlement = new MdEntitlement();
				if (roleToManage != null)
					mdEntitlement.initEntType(roleToManage.getCode());
				mdEntitlement.isAdmin(isAdmin);
				final EntitlementPane ruoli = new EntitlementPane(ctrl, mdEntitlement, new MdApplication(), roleToManage);
				// The chooser is set up before refresh so that its first load already uses these
				// settings.
				ruoli.disabilitaRemove();
				ruoli.disabilitaAdd();
				ruoli.setEnabled(true);
				ruoli.refresh();
				// A Yes/Cancel dialog whose Yes button is labelled with the cart.add message.
				MD2 md = new MD2(Messages.getString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
						new String[] { Messages.getString("cart.add"), IdeasMessages.getCommonString("generic.cancel") }, ruoli) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						// An empty selection keeps the dialog open and shows a message.
						BeanList<SwimEntitlementBean> jRs = ruoli.getToAdd();
						if (jRs == null || jRs.isEmpty()) {
							Util.showMessageDialog(Messages.getString("create.entitlement.no.role"));
							return;
						}
						close();
						// The controller receives a one-element list whose only element is the
						// chosen bean list.
						ArrayList<Object> al = new ArrayList<Object>();
						al.add(jRs);
						ctrl.execute("UserRoleWizard_allRoles", al);
					}

					@Override
					public void KO() {
						close();
					}
				};
				md.setWidth(600);
				md.setHeight(450);
				md.show();
			} else if (EVENT_COLUMN_SELECTOR_MENU.equals(command)) {
				// EVENT_COLUMN_SELECTOR_MENU comes from the base pane. The wrapped Vaadin click
				// supplies the pointer position at which the column menu opens.
				com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) e.getWrappedEvent();
				getMenuBar().show(clickEvent.getClientX(), clickEvent.getClientY());
			} else if ("COL_APPLY_BTN".equals(command)) {
				// Applies the chosen columns (saved as the user's preferences), then closes the column menu.
				refreshTable(rearrangeColumns());
				getMenuBar().close();
				// Recorded so that callers can learn through isPrefChange that the column layout
				// changed.
				setPrefChange(true);
			} else if ("COL_RESET".equals(command)) {
				ContentPane cp = new ContentPane();
				cp.add(new Label(IdeasMessages.getCommonString("window.columnselection.msg.reset")));
				MD2 md = new MD2(IdeasMessages.getCommonString("button.reset.window.title"), MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {
					private static final long serialVersionUID = 1L;

					@Override
					public void OK() {
						try {
							// Preferences are removed before getFirstFilteredList so the table
							// falls back to the default columns. If any step throws, the remaining
							// steps are skipped and logged, but the dialog still closes because
							// close follows the catch.
							removePreferences();
							refreshTable(getFirstFilteredList(true));
							getMenuBar().setMenuColumnsList(getMasterList());
							getMenuBar().updateDataset();
							getMenuBar().updatePane();
							getMenuBar().close();
							setPrefChange(true);
						} catch (Exception ex) {
							logger.error("Exception in resetting preferences", ex);
						}
						close();
					}

					@Override
					public void KO() {
						close();
					}
				};
				md.setWidth(350);
				md.setHeight(150);
				md.show();
			} else if (next != null) {
				next.actionPerformed(e);
			}
		}
	}

	/**
	 * Maps the clicks on the row buttons to the pane's commands, with the row's bean.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		private static final long serialVersionUID = 1L;

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			// ACTION buttons have ids "A_" plus complexId, so the prefix marks them. The NAMEI18N
			// button, id EVENT_INFO, and any other id fall to EVENT_INFO.
			String widget = event.getClickedWidgetId();
			String command;
			if (widget.startsWith("A_")) {
				command = EVENT_ADD;
			} else if (EVENT_APP_INFO.equals(widget)) {
				command = EVENT_APP_INFO;
			} else {
				command = EVENT_INFO;
			}
			// The row's bean, looked up from the clicked item, becomes the event source that
			// AddListener casts.
			mainActionProcessor.actionPerformed(
					new ActionListener.ActionEvent(event, getTableData().getBean(event.getItem()), command));
		}
	};

	/**
	 * Builds the cells of the columns listed in craftedValueColumns; all other columns fall back
	 * to the inherited renderer.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1L;

		@Override
		public Set<String> craftedValueColumns() {
			// Only these columns reach getColumnValue's branches below; the set is rebuilt on
			// every call.
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("GROUP_NAME");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("ACTION");
			craftedColumns.add("HIERARCHY_NAME");
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;

			if (columnName.equalsIgnoreCase("GROUP_NAME")) {
				// A null group code is shown as empty inside the formatted groupCode message.
				String groupCode = swimEntBean.getGroup_code() != null ? swimEntBean.getGroup_code() : "";
				return getMarkup(null, swimEntBean.getGroup_name(), null,
						Messages.getFormattedString("groupCode", new String[] { groupCode }));
			} else if (columnName.equalsIgnoreCase("HIERARCHY_NAME")) {
				String hierName = swimEntBean.getHierarchy_name();
				// An empty hierarchy name is returned as null, like a missing one.
				return hierName != null && !hierName.isEmpty() ? hierName : null;
			} else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
				// Without a person code the cell is empty. Otherwise it reads "surname name
				// [code]", with a missing surname leaving a leading space, as in " N [C9]".
				if (swimEntBean.getPerson_code() == null || swimEntBean.getPerson_code().isEmpty())
					return null;
				String name = swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "";
				String surname = swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "";
				return surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";
			} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
				return swimEntBean.getDescriptionI18n();
			} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")) {
				return swimEntBean.getApplication_name();
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {
				String imagePath = null;
				if (swimEntBean.getVisibilityViolation() != null) {
					// A value of 1 shows the exclamation image, any other value the blank image,
					// and null passes a null path to getMarkup.
					imagePath = swimEntBean.getVisibilityViolation().longValue() == 1 ? "/images/igi/images12x12/exclamation_mark.png"
							: "/images/igi/images/blank_transparent.png";
				}
				return getMarkup(imagePath, null, StringUtils.EMPTY, StringUtils.EMPTY);
			} else if (columnName.equalsIgnoreCase("NAMEI18N")) {
				// The entitlement name is shown as a label beside a borderless button with id
				// EVENT_INFO. Its click opens the detail dialog through the click listener.
				LabelButtonsState labelButtons = new LabelButtonsState();
				ButtonState bType = new ButtonState();
				bType.description = swimEntBean.getNameI18n();
				bType.id = EVENT_INFO;
				bType.styles = new ArrayList<String>();
				bType.styles.add("borderless v-button-borderless v-button-default-right-padding");
				bType.resources.put("icon", ResourceReference.create(
						Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon"));
				LabelState l = new LabelState();
				l.text = swimEntBean.getNameI18n();
				l.styles = new ArrayList<String>();
				// The label's color style is chosen by Styles from the bean's required-attribute
				// state.
				l.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
				l.styles.add("display-label-hyperlink-defaultcolor");
				labelButtons.setLabelButtonState(bType.id, l, bType);
				return labelButtons;
			} else if (columnName.equalsIgnoreCase("ACTION")) {
				String complexId = complexId(swimEntBean);
				LabelButtonsState labelButtons = new LabelButtonsState();
				ButtonState buttonAdd = new ButtonState();
				buttonAdd.id = "A_" + complexId;
				buttonAdd.styles = new ArrayList<String>();
				buttonAdd.styles.add("borderless v-button-borderless");
				// With no cart yet, every row shows the plain add icon; rows already in the cart
				// show the revert icon and text.
				if (entData != null && entData.getToAdd().containsKey(complexId)) {
					buttonAdd.description = Messages.getString("button.add.revert");
					buttonAdd.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_ADD, null, "icon"));
				} else {
					buttonAdd.description = Messages.getString("button.add");
					buttonAdd.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_ADD, null, "icon"));
				}
				// The main entitlement of a modification cannot be added to itself.
				buttonAdd.enabled = mainEntitlementBean == null || !mainEntitlementBean.getId().equals(swimEntBean.getId());
				labelButtons.setLabelButtonState(buttonAdd.id, null, buttonAdd);
				return labelButtons;
			}
			return super.getColumnValue(currentBean, columnName);
		}

		@Override
		protected Class getColumnType(String columnName) {
			// These two columns return LabelButtonsState values, which matches the
			// LabelButtonsRenderer chosen for them below.
			if ("ACTION".equalsIgnoreCase(columnName) || "NAMEI18N".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			}
			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			// Both columns return markup from getMarkup, so they need the HTML renderer.
			if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION") || columnName.equalsIgnoreCase("GROUP_NAME")) {
				return new HtmlRenderer();
			} else if (columnName.equalsIgnoreCase("NAMEI18N") || columnName.equalsIgnoreCase("ACTION")) {
				// This is the path by which row button clicks reach actionListener and then
				// mainActionProcessor.
				return new LabelButtonsRenderer(actionListener);
			}
			return super.getColumnRenderer(columnName);
		}

		@Override
		protected String getStyle(AbstractBean currentBean, String columnName) {
			SwimEntitlementBean eBean = (SwimEntitlementBean) currentBean;
			// An enabled value of 0 greys out every column of the row; null or any other value
			// keeps the inherited style.
			if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0) {
				return "disabled_text";
			}
			return super.getStyle(currentBean, columnName);
		}
	};

	@Override
	protected DefaultListModel getListType() {
		List<EntitlementType> types = EntitlementType.getListValues();
		// Groups are left out of the type list offered by this pane.
		types.remove(EntitlementType.GROUP);
		return new DefaultListModel(types.toArray());
	}

	@Override
	protected DefaultListModel getListGroup() {
		// Without a group model, the list holds a single empty bean.
		if (mdUserGroup == null) {
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}
		BeanList<GroupBean> groups = new BeanList<GroupBean>();
		try {
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
			// The empty bean at index 0 serves as the blank choice. If find throws, the empty list
			// created above is used, without the blank entry.
			groups.add(0, new GroupBean());
		} catch (Exception e) {
			logger.error("Error finding groups", e);
		}
		return new DefaultListModel(groups.toArray());
	}
}
