/*
 * Shows a user's current entitlements in a table and lets each row be marked for removal or for a
 * date change. Pending edits live in the shared EntitlementData maps toRemove, toChange and toAdd,
 * each keyed "id_groupId_employmentId", and the cell renderer reads those maps to pick button
 * icons, labels and dates. Button clicks reach actionListener, which turns widget ids into event
 * names for mainActionProcessor. The addDate popup records a dated change and sends it to the
 * controller command "EntitlementUserPane_manage". The renderer, addDate and clear all dereference
 * entData, which only initEntitlementData sets.
 */
package com.norterix.provisioning.component.entitlement.change;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.MdDependencies;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Both constructors fix the remove and change button flags before initMainScreen receives
 * inspectCellRenderer, the renderer that reads those flags when it builds ACTION cells.
 */
public class EntitlementUserPaneCHANGE extends EntitlementUserPane {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Acme\n5725-T18\n(C)Copyright Acme Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	private static final long serialVersionUID = 6499499311164818562L;

	/**
	 * Read only when an ACTION cell is built; the constructors turn it off when the role operation
	 * list lacks RENEW.
	 */
	public boolean showChangeButton = true;
	/**
	 * Turned off by the constructors when the role operation list lacks REMOVE; a hidden button is
	 * simply left out of the ACTION cell.
	 */
	public boolean showRemoveButton = true;

	/**
	 * Holds the pending add, remove and change maps; rows are looked up in it by the composite key
	 * built in getColumnValue and addDate.
	 */
	EntitlementData entData;

	/**
	 * Event names handed to mainActionProcessor; actionListener maps clicked widget ids onto some
	 * of them.
	 */
	private static final String EVENT_RICERCA = "ricerca";
	private static final String EVENT_APP_INFO = "EVENT_APP_INFO";
	private static final String EVENT_HIER_INFO = "EVENT_HIER_INFO";
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_REMOVE = "EVENT_REMOVE";
	private static final String EVENT_CHANGE = "EVENT_CHANGE";
	private static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	private static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
	private static final String EVENT_DEPENDENCIES = "EVENT_DEPENDENCIES";
	private static final String EVENT_SHOW_ACCOUNT_INFO = "EVENT_SHOW_ACCOUNT_INFO";


	/**
	 * Also passed to the superclass constructor; isAdmin(Long) later replaces only this copy.
	 */
	protected Long isAdmin = null;

	/**
	 * False only for USER_ACCESS_CHANGE_GEN and ADMIN_ACCESS_CHANGE_GEN; it picks the
	 * "button.change" or "button.change.free" family of labels for the change button.
	 */
	protected boolean mandatoryDate = true;

	/**
	 * Rows whose id matches any bean in this list are painted pale yellow by getStyle.
	 */
	private BeanList<SwimEntitlementBean> entTaskList = null;

	protected EntitlementAccountDetailPane accountDetailsPane;

	public EntitlementUserPaneCHANGE(Ctrl ctrl, IModel model, EntitlementType roleToManage, Long isAdmin,
			boolean showChangeButton) {

		super(ctrl, model, roleToManage, isAdmin);
		this.isAdmin = isAdmin;
		// Search setup runs before any table or column wiring below.
		mdUserEnt.initAddOrChangeSearch(1);
		super.addStyleName("CurrentStructureTable");
		mandatoryDate=true;
		// Any functionality outside the two change cases keeps the dated mode set just above.
		if(this.activityInfoBean.getFunctionality()!=null){
			Functionality f = this.activityInfoBean.getFunctionality();
			switch (f) {
			case USER_ACCESS_CHANGE_GEN:
			case ADMIN_ACCESS_CHANGE_GEN:
				mandatoryDate=false;
				break;
			default:
				break;
			}
		}
		// mainActionProcessor is already set here because instance field initializers run after
		// the superclass constructor and before this body.
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);
		setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT);

		IdeasTableModel tabModel = createMasterList("CURR_ENTT_VIEW");
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);


		// The caller's choice is applied first and can only be narrowed below. For example, an
		// operation list holding only REMOVE keeps remove and hides change. A map with no
		// RoleOperation entry leaves both flags as they are.
		this.showChangeButton = showChangeButton;
		if (activityInfoBean != null) {
			Map<String, List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map
					.get(RequiredData.RoleOperation.getValue());

			if (operation != null) {
				if (!operation.contains(RequiredDataValues.REMOVE.getValue())) {
					this.showRemoveButton = false;
				}
				if (!operation.contains(RequiredDataValues.RENEW.getValue())) {
					this.showChangeButton = false;
				}
			}
		}

		// Runs after the flags are final, so ACTION cells built from inspectCellRenderer see the
		// narrowed values.
		initMainScreen(
				1,
				tabModel,
				inspectCellRenderer,
				DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT, false );

		addStyleName("Delegated_roles_table");

	}

	/**
	 * Same steps as the other constructor, except that createMasterList is called with a second
	 * argument of true.
	 */
	public EntitlementUserPaneCHANGE(Ctrl ctrl, IModel model, EntitlementType roleToManage, Long isAdmin,
			boolean showChangeButton, boolean sameAsCatalog) {

		super(ctrl, model, roleToManage, isAdmin);
		this.isAdmin = isAdmin;
		mdUserEnt.initAddOrChangeSearch(1);
		super.addStyleName("CurrentStructureTable");
		mandatoryDate=true;
		if(this.activityInfoBean.getFunctionality()!=null){
			Functionality f = this.activityInfoBean.getFunctionality();
			switch (f) {
			case USER_ACCESS_CHANGE_GEN:
			case ADMIN_ACCESS_CHANGE_GEN:
				mandatoryDate=false;
				break;
			default:
				break;
			}
		}
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);
		setSelectionBehavior(DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT);

		IdeasTableModel tabModel = createMasterList("CURR_ENTT_VIEW", true);
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);

		this.showChangeButton = showChangeButton;
		if (activityInfoBean != null) {
			Map<String, List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map
					.get(RequiredData.RoleOperation.getValue());

			if (operation != null) {
				if (!operation.contains(RequiredDataValues.REMOVE.getValue())) {
					this.showRemoveButton = false;
				}
				if (!operation.contains(RequiredDataValues.RENEW.getValue())) {
					this.showChangeButton = false;
				}
			}
		}

		initMainScreen(
				1,
				tabModel,
				inspectCellRenderer,
				DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION_NO_DESELECT, false );

		addStyleName("Delegated_roles_table");

	}


	/**
	 * Has to run before rows are rendered or cleared, since those paths read entData without a
	 * null check.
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

	/**
	 * Opens a yes/cancel popup whose DatePane starts from the bean's pending new dates, not its
	 * stored ones.
	 */
	protected void addDate(final SwimEntitlementBean swimEntBean) {

		final DatePane gDP = new DatePane(0);
		gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
		gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

		MD2 mdDate = new MD2(Messages.getString("selection.data"),
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP) {

					private static final long serialVersionUID = -1818893899424499115L;

					@Override
					public void OK() {
						// The panel is the DatePane passed to the MD2 constructor, so the cast
						// matches.
						DatePane gDP = (DatePane) getPanel();
						// When checkDate fails the popup stays open and nothing is recorded.
						if (gDP.checkDate()) {
							close();
							// The key has the same shape as in the renderer. For example, id 15,
							// group 3 and employment 7 give "15_3_7".
							String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
							SwimEntitlementBean entToRemove = entData.getToRemove().get(swimComplexId);
							SwimEntitlementBean entToChange = entData.getToChange().get(swimComplexId);
							// The bean's new dates are set before it is stored back into whichever
							// map already holds it.
							swimEntBean.setNewEndDate(gDP.getEndDate());
							swimEntBean.setNewStartDate(gDP.getStartDate());
							// Code 1 is kept when the row is pending removal or is in neither map.
							// Code 2 is used only for a pending change. When both maps hold the
							// row, removal wins.
							int operation = 1;
							if (entToRemove != null) {
								entData.setToRemove(swimEntBean);
								operation= 1;
							} else if (entToChange != null) {
								entData.setToChange(swimEntBean);
								operation= 2;
							}

							ArrayList<Object> al = new ArrayList<Object>();
							al.add(swimEntBean);
							al.add(Integer.valueOf(operation));
							al.add(EntityRequestOperation.ADD);
							// The controller receives the bean, the operation code and
							// EntityRequestOperation.ADD, in that order.
							ctrl.execute("EntitlementUserPane_manage", al);
						}
						// The row is redrawn whatever the date check returned; invalid dates keep
						// the popup open.
						refreshRow(swimEntBean);
					}

					@Override
					public void KO() {
						// Cancelling leaves the bean's dates untouched, because they are only
						// written in the OK branch.
						close();
					}
				};

				mdDate.setWidth(300);
				mdDate.setHeight(230);
				mdDate.setResizable(false);
				mdDate.show();
	}
	@Override
	public ActionListener getActionListener() {
		return mainActionProcessor;
	}
	@Override
	public void clear() {
		entData.clear();
	}

	/**
	 * Builds display values for the crafted columns and defers every other column to the
	 * superclass. Date and action cells depend on entData's current maps, so a row's state changes
	 * only when it is rendered again.
	 */
	BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1L;

		@Override
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("GROUP_NAME");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("ENDDATE");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("STARTDATE");
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("ACTION");
			craftedColumns.add("HIERARCHY_NAME");
			craftedColumns.add("ACCOUNT");
			craftedColumns.add("OU_DESC");
			craftedColumns.add("OU_OWNER");

			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean,
				String columnName) {
			// Column names are matched without regard to case, and each row is assumed to be a
			// SwimEntitlementBean.
			SwimEntitlementBean swimEntBean = (SwimEntitlementBean) currentBean;
			String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
			EntitlementData entData = EntitlementUserPaneCHANGE.this.getEntitlementData();

			if (columnName.equalsIgnoreCase("GROUP_NAME")) {

				String groupName = swimEntBean.getGroup_name();
				String groupCode = swimEntBean.getGroup_code();

				// A null group code becomes an empty string before it is put into the "groupCode"
				// message.
				String appo = groupCode != null ? groupCode : "";

				return getMarkup(null, groupName, null, Messages.getFormattedString("groupCode", new String[] { appo } ) );

			} else if (columnName.equalsIgnoreCase("HIERARCHY_NAME")) {

				String hierName = swimEntBean.getHierarchy_name();
				// An empty hierarchy name is returned as null, the same as a missing one.
				if (hierName != null && !hierName.isEmpty())
					return hierName;
				else
					return null;
			} else if (columnName.equalsIgnoreCase("OU_DESC")) {
				return swimEntBean.getGroup_description();
			} else if (columnName.equalsIgnoreCase("OU_OWNER")) {
				return swimEntBean.getGroup_owner();
			} else if (columnName.equalsIgnoreCase("OWNER_CODE")) {
				String owner = null;
				// For surname S, name N and code P1 the result is "S N [P1]". Missing names become
				// empty strings, and a null or empty person code gives null.
				if (swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) {
					String name = swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "";
					String surname = swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "";
					owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";

				}
				return owner;
			} else if (columnName.equalsIgnoreCase("ENDDATE")) {
				// The end date comes first from a pending removal, then from a pending change,
				// then from the row itself. Inside a pending bean the new end date beats the
				// stored one. The pattern is two-digit day, two-digit month and four-digit year.
				String newEndDate = null;
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
				SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);

				if (toRemove != null) {
					if (toRemove.getNewEndDate() != null)
						newEndDate = sdf.format((toRemove.getNewEndDate()));
					else if (toRemove.getEnddate() != null)
						newEndDate = sdf.format((toRemove.getEnddate()));
					return newEndDate;
				} else if (toChange != null) {
					if (toChange.getNewEndDate() != null)
						newEndDate = sdf.format((toChange.getNewEndDate()));
					else if (toChange.getEnddate() != null)
						newEndDate = sdf.format((toChange.getEnddate()));
					return newEndDate;
				} else {
					if (swimEntBean.getEnddate() != null)
						newEndDate = sdf.format((swimEntBean.getEnddate()));
					return newEndDate;
				}
			} else if (columnName.equalsIgnoreCase("DESCRIPTIONI18N")) {
				return swimEntBean.getDescriptionI18n();
			} else if (columnName.equalsIgnoreCase("STARTDATE")){
				// Uses the same precedence as ENDDATE: removal, then change, then the row, with
				// the new start date before the stored start date.
				String newStartDate = null;
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
				SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);
				if(toRemove!=null){
					if (toRemove.getNewStartDate() != null)
						newStartDate = sdf.format((toRemove.getNewStartDate()));
					else if(toRemove.getStartdate() != null)
						newStartDate = sdf.format((toRemove.getStartdate()));
					return newStartDate;
				}else if(toChange!=null){
					if (toChange.getNewStartDate() != null)
						newStartDate = sdf.format((toChange.getNewStartDate()));
					else if(toChange.getStartdate() != null)
						newStartDate = sdf.format((toChange.getStartdate()));
					return newStartDate;
				}else{
					if (swimEntBean.getStartdate() != null)
						newStartDate = sdf.format(swimEntBean.getStartdate());
					return newStartDate;
				}
			} else if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION")) {

				String imageUrl = null;
				String imagePath = null;

				Boolean vv = null;
				// A value of 1 maps to the warning image and any other value to the blank image; a
				// null value leaves imagePath null.
				if(swimEntBean.getVisibilityViolation() != null){
					vv = (swimEntBean.getVisibilityViolation().longValue() == 1) ? Boolean.TRUE : Boolean.FALSE;
				}
				if (vv != null) {

					imagePath = vv ? "/images/igi/images12x12/exclamation_mark.png" : "/images/igi/images/blank_transparent.png";
					imageUrl = Styles.getImage (imagePath).getURL();
				}

				return getMarkup(imagePath, null, StringUtils.EMPTY, StringUtils.EMPTY );
			} else if (columnName.equalsIgnoreCase("APPLICATION_NAME")){
				return swimEntBean.getApplication_name();
			} else if (columnName.equalsIgnoreCase("NAMEI18N")){

				//Name (Type / Name)

				LabelButtonsState labelButtons = new LabelButtonsState();

				// The info button's id is EVENT_INFO; actionListener matches none of its branches
				// for it and so forwards it unchanged.
				ButtonState bType = new ButtonState();
				bType.description = swimEntBean.getNameI18n();
				bType.id = EVENT_INFO;
				bType.styles = new ArrayList<String>();
				bType.styles.add("borderless v-button-borderless v-button-default-right-padding");
				EntitlementType.get(swimEntBean.getType());
				bType.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)), null, "icon") );

				LabelState l = new LabelState();
				l.text = swimEntBean.getNameI18n();
				l.styles = new ArrayList<String>();
				l.styles.add(Styles.getAttrPermRequiredColor(swimEntBean, true));
				l.styles.add("display-label-hyperlink-defaultcolor");

				ButtonState bDependencies = new ButtonState();
				// The "DEPENDENCY_" prefix is what actionListener maps to EVENT_DEPENDENCIES.
				bDependencies.id = "DEPENDENCY_"+ swimEntBean.getId();
				bDependencies.description = Messages.getString("dependencies");
				bDependencies.styles = new ArrayList<String>();
				bDependencies.styles.add("borderless v-button-borderless");
				bDependencies.resources.put("icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_DEPENDENCIES), null, "icon") );
				bDependencies.resources.put("disabled_icon", ResourceReference.create(Styles.getExternalImage(APStyle.IMG_BLANK_TRANSPARENT_VAADIN), null, "icon") );
				// The button starts disabled and is enabled only for a row pending removal whose
				// dependency lookup finds something. check4Dependencies returns true when nothing
				// is found.
				bDependencies.enabled = false;

				if(entData.getToRemoveAsList().contains(swimEntBean)){
					boolean isEmpty = EntitlementUserPaneCHANGE.this.check4Dependencies(swimEntBean);
					bDependencies.enabled = isEmpty ? false : true;
				}

				labelButtons.setLabelButtonState(bType.id, l, bType);
				labelButtons.setLabelButtonState(bDependencies.id, null, bDependencies);

				return labelButtons;

			} else if(columnName.equalsIgnoreCase("ACTION")) {
				// The "R_" and "C_" prefixes tell actionListener which button was clicked, and the
				// rest of the id is the composite key.
				String removeId = "R_" + swimComplexId;

				LabelButtonsState labelButtons = new LabelButtonsState();

				ButtonState buttonRemove = new ButtonState();
				buttonRemove.description = Messages.getString("button.remove");
				buttonRemove.id = removeId;
				buttonRemove.styles = new ArrayList<String>();
				buttonRemove.styles.add("borderless v-button-borderless");
				buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_DELETE, null, "icon") );


				String changeId = "C_" + swimComplexId;
				ButtonState buttonChange = new ButtonState();

				// Both the normal and the revert labels are chosen here from mandatoryDate, so the
				// two stay in the same family.
				String changemessage = mandatoryDate ? Messages.getString("button.change") : Messages.getString("button.change.free");
				String changeRevertMessage =mandatoryDate ? Messages.getString("button.change.revert") : Messages.getString("button.change.free.revert"); 
				buttonChange.description = changemessage ;
				buttonChange.id = changeId;
				buttonChange.styles = new ArrayList<String>();
				buttonChange.styles.add("borderless v-button-borderless");
				buttonChange.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_CHANGE, null, "icon")  );


				SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
				SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);
				// A pending removal turns the remove button into its revert form and disables
				// change.
				if(toRemove!=null){
					buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE, null, "icon")  );
					String description = Messages.getString("button.remove.revert");
					buttonRemove.description = description;
					buttonChange.enabled = false;
				}else{
					buttonRemove.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_DELETE, null, "icon")  );
					buttonRemove.description = Messages.getString("button.remove");
					buttonRemove.enabled = true;
				}

				// A pending change shows the revert form and disables remove, so a row never
				// offers both edits at once.
				if(toChange!=null){
					buttonChange.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE, null, "icon") );
					buttonChange.description = changeRevertMessage;// revert message 
					buttonRemove.enabled = false;
				}else{
					buttonChange.resources.put("icon", ResourceReference.create(APStyle.IMG_ACCESS_REQUEST_CHANGE, null, "icon") );
					buttonChange.description= changemessage;
					buttonChange.enabled =  buttonChange.enabled;
					// Each time this cell is built for a row without a pending change, the row's
					// note is reset to null.
					swimEntBean.setNote(null);
				}

				// Hidden buttons are left out of the state entirely rather than disabled.
				if(showRemoveButton)
					labelButtons.setLabelButtonState(buttonRemove.id, null, buttonRemove);
				if(showChangeButton)
					labelButtons.setLabelButtonState(buttonChange.id, null, buttonChange);

				// A row that is in toAdd gets both buttons disabled and is taken out of toRemove
				// and toChange, so a new entitlement cannot also carry a removal or a change.
				if(getEntitlementData().getToAdd().containsKey(swimComplexId)){
					buttonRemove.enabled = false;
					buttonChange.enabled = false;
					getEntitlementData().removeFromToRemove(swimEntBean);
					getEntitlementData().removeFromToChange(swimEntBean);
				}

				return labelButtons;
			}

			return super.getColumnValue(currentBean, columnName);
		}

		//vado in override solo in caso di ACCOUNT
		public Component getComponent(AbstractBean aBean, String columnName){
			if(columnName.equals("ACCOUNT")){
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;

				Map<String,String> accountMap = swimEntBean.getAccountMap();
				if(accountMap!=null && !accountMap.isEmpty() && blUserBean!=null && !blUserBean.isEmpty() && blUserBean.size()==1){//al momento devo considerare un solo accountBinding
					HorizontalLayout layout = new HorizontalLayout();

					//creo un campo di testo
					TextField t = new TextField();

					String accounts = renderAccount(accountMap);
					t.setText(accounts);
					t.setDescription(accounts);
					t.setStyleName("Default.TextField");
					t.setEnabled(false);

					layout.addComponent(t);
					layout.setExpandRatio(t, 1);
					// Without a controller only the text field is shown.
					if(ctrl != null) {
						Button buttonAdd = new Button();

						// The row bean travels on the button under "SwimEntitlementBean", while
						// setData carries entitlementBean.
						buttonAdd.set("SwimEntitlementBean", swimEntBean);
						buttonAdd.setIcon((Styles.IMG_SEARCH));
						buttonAdd.setDisabledIcon((Styles.IMG_SEARCH_DIS));
						buttonAdd.setActionCommand(EVENT_SHOW_ACCOUNT_INFO);
						buttonAdd.addActionListener(mainActionProcessor);
						buttonAdd.setStyleName("borderless v-button-borderless");
						buttonAdd.setEnabled(true);
						buttonAdd.setData(entitlementBean);
						layout.addComponent(buttonAdd);
					}

					return layout;
				}

			}//ACCOUNT

			return super.getComponent(aBean, columnName);
		}


		@Override
		protected Class getColumnType(String columnName) {
			if ("ACTION".equalsIgnoreCase(columnName)) {
				return LabelButtonsState.class;
			}

			if(columnName.equalsIgnoreCase("ACCOUNT")){
				return ComponentRenderer.class;
			}

			return super.getColumnType(columnName);
		}

		@Override
		public Renderer getColumnRenderer(String columnName) {
			if (columnName.equalsIgnoreCase("VISIBILITYVIOLATION") ||
					columnName.equalsIgnoreCase("GROUP_NAME")){
				return new HtmlRenderer();
			} else if ((columnName.equalsIgnoreCase("NAMEI18N")) || (columnName.equalsIgnoreCase("ACTION"))) {
				return new LabelButtonsRenderer(actionListener);
			} else if(columnName.equalsIgnoreCase("ACCOUNT")){
				return new ComponentRenderer();
			} else {
				return super.getColumnRenderer(columnName);
			}
		}

		@Override
		protected String getStyle(AbstractBean currentBean, String columnName) {
			String styles = null;
			SwimEntitlementBean eBean = (SwimEntitlementBean) currentBean;

			if (eBean.getEnabled() != null && eBean.getEnabled().longValue() == 0) {
				styles = "disabled_text";
			}

			if (entTaskList != null) {
				for (SwimEntitlementBean seb : entTaskList) {
					if (seb.getId().equals(eBean.getId())) {
						styles = Styles.COLOR_BACKGROUND_PALE_YELLOW;
					}
				}
			}

			if (styles != null) {
				return styles;
			}

			return super.getStyle(currentBean, columnName);
		}

		// Each entry becomes "account [config]". For example, {cfgA=acc1} gives "acc1 [cfgA]". Two
		// entries are joined with "; " in the map's iteration order, and an empty map gives "".
		protected String renderAccount(Map<String,String> accountMap){
			int size = -1;
			if(accountMap!= null && !accountMap.isEmpty()){
				size = accountMap.size();
			}

			List<String> listToRender = new ArrayList<String>();
			for(Map.Entry<String, String> entry : accountMap.entrySet()){
				//Con una forma del tipo: UtenzaOracle01 [tua conf]
				String config= entry.getKey();
				String account = entry.getValue();
				listToRender.add(account+" ["+config+"]");
			}

			//se è uguale a 1 va bene
			if(size == 1)
				return listToRender .get(0);

			if(size > 1)
				return StringUtils.join(listToRender, "; ");

			//Se è zero non sistemo
			return "";
		}
	};

	/**
	 * The prefix tests run first, so any id starting with "R_" or "C_" is treated as remove or
	 * change. Ids that match no branch are forwarded unchanged as the event name.
	 */
	private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

		@Override
		public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
			String eventName = event.getClickedWidgetId();
			if (event.getClickedWidgetId().startsWith("R_")) {
				eventName =EVENT_REMOVE;
			} else if (event.getClickedWidgetId().startsWith("C_")) {
				eventName =EVENT_CHANGE;
			} else if ("entitlemement_info".equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName =EVENT_INFO;
			} else if (event.getClickedWidgetId().startsWith("DEPENDENCY_")) {
				eventName =EVENT_DEPENDENCIES;
			} else if (EVENT_APP_INFO.equalsIgnoreCase(event.getClickedWidgetId())) {
				eventName =EVENT_APP_INFO;
			} else if (event.getClickedWidgetId().equals(EVENT_HIER_INFO)) {
				eventName =EVENT_HIER_INFO;
			} else if(event.getClickedWidgetId().equals(EVENT_SHOW_ACCOUNT_INFO)){
				eventName = EVENT_SHOW_ACCOUNT_INFO;
			}
			// A runtime failure is logged with the event name and then rethrown to the caller.
			try {
				mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
			} catch (RuntimeException re) {
				logger.error("Exception while handeling event: " + eventName, re);
				throw re;
			}
		}

	};

	/**
	 * Returns true when no dependencies are found among all of the table's beans, using role
	 * operation 2. If the lookup throws ExceptionConsole, the error is logged, the result stays an
	 * empty list and the method returns true.
	 */
	public boolean check4Dependencies(SwimEntitlementBean swimEntBean) {
		BeanList<SwimEntitlementBean> currentRoles = getAllBeans()  ;

		MdDependencies mdDependencies = new MdDependencies();
		mdDependencies.initRoleOperation(2);
		mdDependencies.initRoleList(currentRoles);
		BeanList result = new BeanList();
		try {
			result = mdDependencies.find(swimEntBean, null);
		} catch (ExceptionConsole e) {
			logger.error("Unexpected error checking for entitlement dependencies " + e);
		}
		return result.isEmpty() ? true : false;
	}

	@Override
	protected DefaultListModel getListType() {
		List<EntitlementType> types = EntitlementType.getListValues();
		types.remove(EntitlementType.GROUP); 
		switch(functionality){
		case DELEGATION_CHANGE_GEN:	{
			types.remove(EntitlementType.BUSINESS_ROLE); 
			types.remove(EntitlementType.ITROLE);
			types.remove(EntitlementType.PERMISSION); 
			types.remove(EntitlementType.EXTERNAL_ROLE); 
			break;
		}
		default:
			break;
		}

		return new DefaultListModel(types.toArray());
	}



	@Override
	protected DefaultListModel getListGroup() {
		if (mdUserGroup == null) {
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}

		BeanList<GroupBean> groups = new BeanList();

		try {
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
			groups.add(0, new GroupBean());
		} catch (Exception e) {
			logger.error("Error finding groups", e);
			return new DefaultListModel(new GroupBean[] { new GroupBean() });
		}
		return new DefaultListModel(groups.toArray());
	}

	/**
	 * Field initializers run in textual order before the constructor body, so both this and
	 * inspectCellRenderer are set when the constructors use them.
	 */
	ActionListener mainActionProcessor = new EntitlementUserPaneCHANGEActionListener(this);

	/**
	 * Takes effect only when cells are styled again.
	 */
	public void setEntitlementTask(BeanList<SwimEntitlementBean> entTaskList){
		this.entTaskList = entTaskList;
	}

	public EntitlementAccountDetailPane getAccountDetailsPane() {
		return accountDetailsPane;
	}

	/**
	 * Swaps in the new model but keeps the current selection behavior and inspectCellRenderer,
	 * then refreshes.
	 */
	protected void refreshTable(IdeasTableModel updateModel) {
		DefaultPMPaneTable.SelectionBehavior sB = getSelectionBehavior();
		setTable(updateModel,sB , inspectCellRenderer, null);
		refresh();
	}
}
