/*
 * Shows a user's current entitlements and tasks in a tree table and lets the operator mark each
 * entitlement for removal or for a date change. Pending choices live in a shared EntitlementData,
 * whose toRemove, toChange and toAdd maps are keyed by "id_groupId_employmentId". The cell
 * renderer reads those maps on every draw to pick each row's button icons, enablement and shown
 * dates. Button clicks go to mainActionProcessor. addDate opens a date dialog, writes the new
 * dates into the bean and back into EntitlementData, then sends the bean to the
 * "EntitlementUserPane_manage" command. initEntitlementData must be called before rows are drawn,
 * because the renderer dereferences entData.
 */
package com.norterix.provisioning.component.entitlement.businessactivities;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.component.entitlement.detail.EntitlementAccountDetailPane;
import com.norterix.provisioning.component.util.DatePane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.entitlement.MdDependencies;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntBusinessActivitiesTreeModel;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({"unchecked"})
public class EntitlementUserTreeTablePaneCHANGE extends EntitlementUserTreeTablePane
{	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Sample Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Sample Vendor Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n" +
			"\n";
	
	// Serialization id for this Vaadin component; it must change if the serialized form changes
	// incompatibly.
	private static final long serialVersionUID = 6499499311164818562L;
	
	// Both flags are read by the ACTION column renderer and by the constructor's width choice; the
	// constructor can only turn them off, never back on.
	public boolean showChangeButton = true;
	public boolean showRemoveButton = true;
	
	// Holds the pending remove/change/add maps; it stays null until initEntitlementData runs.
	EntitlementData  entData;
	
	// Action command strings set on the renderer's buttons, all of which report to
	// mainActionProcessor.
	private static final String EVENT_RICERCA 			= "ricerca";
	private static final String EVENT_APP_INFO 			= "EVENT_APP_INFO";
	private static final String EVENT_INFO 				= "EVENT_INFO";
	private static final String EVENT_HIER_INFO 		= "EVENT_HIER_INFO";
	private static final String EVENT_REMOVE 			= "EVENT_REMOVE";
	private static final String EVENT_CHANGE 			= "EVENT_CHANGE";
	private static final String EVENT_SEARCHAPP			= "EVENT_SEARCHAPP";
	private static final String EVENT_CLEANAPP			= "EVENT_CLEANAPP";
	private static final String EVENT_DEPENDENCIES 		= "EVENT_DEPENDENCIES";
	private static final String EVENT_SHOW_ACCOUNT_INFO = "EVENT_SHOW_ACCOUNT_INFO";
		
	// Column headers are localized text, so the renderer compares each column name against
	// Messages.getString(tablePrefix + id) rather than against the raw id.
	String tablePrefix = "table.header.change.column.";
	
	// Also handed to the superclass constructor; the isAdmin(Long) setter replaces only this
	// field.
	protected Long isAdmin = null; 
	// When true, the change button uses the "button.change" tooltips; when false, it uses the
	// "button.change.free" ones.
	protected boolean mandatoryDate = true;
	
	// Entitlements with pending tasks; the style generator reads this field on each redraw and
	// matches entries by id only.
	private BeanList <SwimEntitlementBean> entTaskList = null;
	
	protected EntitlementAccountDetailPane accountDetailsPane;
	
	// The model built in the constructor from the "CURR_ENTT_VIEW" master list.
	private IdeasTableModel 		tableModel;
	
	
	@SuppressWarnings("rawtypes")
	public EntitlementUserTreeTablePaneCHANGE(
		Ctrl ctrl, 
		IModel model,
		EntitlementType roleToManage,
		Long isAdmin,
		boolean showChangeButton,
		String suffisso
	) {
		
		// Field initializers such as inspectCellRenderer and mainActionProcessor run right after
		// this call, so they already exist for the rest of the constructor.
		super(ctrl, model, roleToManage, isAdmin);
		
		this.isAdmin = isAdmin;
		
		// Prepares the inherited search model before the master list and the table are built.
		mdUserEnt.initAddOrChangeSearch(1);
		
		addStyleName("CurrentStructureTable");
	
		// the date selection is optional only for the generic user access change functionality
		mandatoryDate = ((activityInfoBean.getFunctionality() == null) || 
		    			 (activityInfoBean.getFunctionality() != Functionality.USER_ACCESS_CHANGE_GEN));
		
		// Adds the column selector button and pane, wired to the same listener as the row buttons.
		addColumnSelectorBtn(mainActionProcessor);
		addButton(btnColumnSelector, true);
		IdeasTableModel tabModel = createMasterList("CURR_ENTT_VIEW");
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);
		
		this.showChangeButton = showChangeButton;
		
		// A RoleOperation list missing REMOVE hides the remove button, and one missing RENEW hides
		// the change button; with no list, both flags keep their earlier values.
		if (activityInfoBean != null)
		{
			Map<String, List<String>> map = activityInfoBean.getRequiredData();
			List<String> operation = map.get(RequiredData.RoleOperation.getValue());
			
			if (operation != null)
			{
				if (!operation.contains(RequiredDataValues.REMOVE.getValue()))
					showRemoveButton = false;
				if (!operation.contains(RequiredDataValues.RENEW.getValue()))
					this.showChangeButton = false;
			}
		}
		
		tableModel = tabModel;
		// Builds the tree table from the model with inspectCellRenderer, so every cell goes
		// through the overrides below.
		initMainScreen(1, tableModel, inspectCellRenderer, false, suffisso);
		
		addStyleName("Delegated_roles_table");
		
		// sets the stylegenerator for the treetable
		getTree().setStyleGenerator((StyleGenerator & Serializable)(itemId) -> {
				
			String styles = null;
			if (itemId instanceof SwimEntitlementBean) {
				
				SwimEntitlementBean eBean = (SwimEntitlementBean)itemId;
							
				// disabled list color
				if (eBean.getEnabled() != null && eBean.getEnabled() == 0L)
					styles = "disabled_text";
						
				// entitlement with pending task color
				if(entTaskList != null) {
					for (SwimEntitlementBean seb : entTaskList) {
						if (seb.getId().equals(eBean.getId())) {
							styles = "TreeTable_Pale_Yellow";
						}
					}
				}
				
				if (styles != null) return styles;
			}
			return styles;
		});
				
		// sets the column for expansion (changing column position)
		String entName = tabModel.getColumnIdentifier("NAMEI18N");
		if (entName != null)
			getTree().setHierarchyColumn(Messages.getString("table.header.change.column.NAMEI18N"));	
				
		// specified column width for Action column
		String actionColumn = tabModel.getColumnIdentifier("ACTION");
		if (actionColumn!=null && showRemoveButton && this.showChangeButton)
			getTree().getColumn(Messages.getString("table.header.change.column.ACTION")).setWidth(175.0);
		else
			if (actionColumn!=null && (showRemoveButton || this.showChangeButton))
				getTree().getColumn(Messages.getString("table.header.change.column.ACTION")).setWidth(100.0);		
	}
	
	// Stores the reference, so the renderer and addDate work on the same object the caller holds.
	public void initEntitlementData(EntitlementData entData)
	{
		this.entData = entData;
	}
	
	/**
	 * getter for entitlement data
	 * 
	 * @return EntitlementData
	 */
	public EntitlementData getEntitlementData()
	{
		return this.entData;
	}
	
	/**
	 * setter for isAdmin data 
	 * 
	 * @param isAdmin
	 */
	public void isAdmin(Long isAdmin)
	{
		this.isAdmin = isAdmin;
	}
	
	/**
	 * The modal dialog box for selecting the validity dates of an entitlement to remove or change.
	 * Sets the new start and end dates for that entitlement.
	 * 
	 * @param swimEntBean
	 */
	@SuppressWarnings("serial")
	protected void addDate(final SwimEntitlementBean swimEntBean)
	{
		// The dialog starts from the bean's current new dates, which may be null when none were
		// chosen yet.
		final DatePane gDP = new DatePane(0);
		gDP.getStartDateField().setDate(swimEntBean.getNewStartDate());
		gDP.getEndDateField().setDate(swimEntBean.getNewEndDate());

		// Yes/cancel popup hosting the DatePane; OK and KO below are its callbacks.
		MD2 mdDate = new MD2(
			Messages.getString("selection.data"), 
			MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, gDP)
		{
			private static final long serialVersionUID = -1818893899424499115L;
	
			@Override
			public void OK()
			{
				// The same panel passed to the constructor, fetched back from the popup.
				DatePane gDP = ((DatePane)getPanel());
				
				// Dates are stored and the change is sent only when checkDate passes. The row is
				// redrawn either way; invalid dates keep the dialog open.
				if (gDP.checkDate())
				{
					close();
					
					// Looks the entitlement up with the same composite key the renderer uses,
					// before the bean is modified.
					SwimEntitlementBean entToRemove = entData.getToRemove().get(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId());
					SwimEntitlementBean entToChange = entData.getToChange().get(swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId());
						
					// New dates go onto the bean first, so the entry stored by
					// setToRemove/setToChange carries them.
					swimEntBean.setNewEndDate(gDP.getEndDate());
					swimEntBean.setNewStartDate(gDP.getStartDate());
					
					// Operation is 1 for an entry in the removal map and 2 for one in the change
					// map. A bean found in neither keeps 1 and is not stored in either map.
					int operation = 1;
					
					// Removal is checked first, so an entry present in both maps is treated as a
					// removal.
					if (entToRemove != null) {	
						entData.setToRemove(swimEntBean);
						operation = 1;
					}
					else if (entToChange != null) {		
						entData.setToChange(swimEntBean);
						operation = 2;
					}
	
					// Argument order for the manage command: bean, operation code, then
					// OperationRes.ADD.
					ArrayList<Object> al = new ArrayList<Object>();
					al.add(swimEntBean);
					al.add(operation);
					al.add(OperationRes.ADD);
	
					ctrl.execute("EntitlementUserPane_manage", al);
				}
				refreshRow(swimEntBean);
			}

			public void KO()
			{
				close();
			}
		};
		
		// Fixed 300x230 size, not resizable.
		mdDate.setWidth	(300);
		mdDate.setHeight(230);
		mdDate.setResizable(false);
		mdDate.show();
	}
	
	@Override
	public ActionListener getActionListener() {
		// The same listener the row buttons and column selector use, so outside callers can fire
		// the same commands.
		return mainActionProcessor;
	}

	/**
	 * clear all data from EntitlementData for this instance
	 */
	public void clear() {
		// Empties the shared object passed to initEntitlementData, which affects every holder of
		// that reference.
		entData.clear();
	}
	
	
	/**
	 * Provides the DefaultTreeCellRenderer for the TreeTable component. 
	 * Overrides getColumnRenderer(), getValue() and getComponent(), and defines craftedValueColumns().
	 * getValue() sets the contents of the columns that use the built in TextRenderer.
	 * getComponent() sets the contents of the columns that use the ComponentRenderer.
	 */
	DefaultTreeCellRenderer 	inspectCellRenderer = new DefaultTreeCellRenderer()
	{
		// Listed columns are plain text filled by getValue; every other column, including unknown
		// names, gets a ComponentRenderer and is filled by getComponent.
		@Override
		public Renderer<?> getColumnRenderer(String columnName)
		{
			// use different renderers for each column
			if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"OWNER_CODE")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"ENDDATE")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"DESCRIPTIONI18N")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"STARTDATE")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"APPLICATION_NAME")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"HIERARCHY_NAME")) ||
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"CODE")) || 
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"OU_DESC")) || 
				columnName.equalsIgnoreCase(Messages.getString(tablePrefix+"OU_OWNER"))
			)
				return new TextRenderer();
			else
				return new ComponentRenderer();
		}
		
		// Raw column ids (not localized) whose cell contents this renderer supplies itself.
		public Set<String> craftedValueColumns()
		{
			Set<String> craftedColumns = new HashSet<String>();
			
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("GROUP_NAME");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("ENDDATE");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("STARTDATE");		
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("HIERARCHY_NAME");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("ACTION");
			craftedColumns.add("ACCOUNT");
			craftedColumns.add("CODE");
			craftedColumns.add("OU_DESC");
			craftedColumns.add("OU_OWNER");
			
			return craftedColumns;
		}
		
		/**
		 * Set the content of columns that are using the ComponentRenderer
		 */
		@Override
		public Component getComponent(AbstractBean aBean, String columnName) {
			
			// Tree rows can arrive wrapped, so the real bean is unwrapped first; the cast goes
			// through Object because the parameter is typed AbstractBean.
			if ((Object) aBean instanceof TreeTable.Wrapper) {
				aBean = (AbstractBean) ((TreeTable.Wrapper) (Object) aBean).getItem();
			}
			// entitlements
			if (aBean instanceof SwimEntitlementBean) {
				
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				// Same key format as the EntitlementData maps, for example id 7, group 3,
				// employment 1 gives "7_3_1".
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
					
				EntitlementData entData = getEntitlementData();
				
				// GROUP_NAME column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "GROUP_NAME"))) {

					String groupName = swimEntBean.getGroup_name();
					String groupCode = swimEntBean.getGroup_code();

					// The tooltip shows the formatted group code, using an empty string when the
					// code is null.
					String appo = Messages.getFormattedString("groupCode", new String[]{((groupCode != null) ? groupCode : "")});

					Label l = new Label();

					l.setText(groupName);
					l.setDescription(appo);

					return l;
				}
				// VISIBILITYVIOLATION column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "VISIBILITYVIOLATION"))) {

					Label l = new Label();

					Boolean vv = null;

					// A value of 1 shows the exclamation icon, any other non-null value shows a
					// blank icon, and null shows no icon at all.
					if (swimEntBean.getVisibilityViolation() != null)
						vv = (swimEntBean.getVisibilityViolation() == 1) ? Boolean.TRUE : Boolean.FALSE;
					
					if (vv != null)
					{
						String imagePath = vv ? "/images/igi/images12x12/exclamation_mark.png" : "/images/igi/images/blank_transparent.png";
						l.setIcon(Styles.getImage(imagePath));
					}
					return l;
						
				}
				
				// NAMEI18N column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "NAMEI18N"))) {
						
					Label lIcon = new Label();
					// Icon by entitlement type, then the name as a link-styled button that fires
					// EVENT_INFO with the bean attached.
					lIcon.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)));

					Button bName = new Button();

					bName.setText(swimEntBean.getNameI18n());
					bName.addStyleName("v-tree-button-hyperlink-defaultcolor");
					bName.addStyleName(Styles.getAttrPermRequiredColor(swimEntBean, true));
					bName.set("SwimEntitlementBean", swimEntBean);
					bName.setActionCommand(EVENT_INFO);
					bName.addActionListener(mainActionProcessor);
					bName.setId("entitlemement_info");
					bName.setToolTipText(Messages.getString("entitlement.detail"));

					Row row = new Row();

					row.add(lIcon);
					row.setSpacing(true);
					row.add(bName);
					row.setComponentAlignment(bName, Alignment.TOP_CENTER);

					// Created disabled; it is enabled only below, for entitlements marked for
					// removal.
					Button bDependencies = new Button();

					bDependencies.set("SwimEntitlementBean", swimEntBean);
					bDependencies.setActionCommand(EVENT_DEPENDENCIES);
					bDependencies.addActionListener(mainActionProcessor); 
					bDependencies.setId("DEPENDENCY_" + swimEntBean.getId());
					bDependencies.setToolTipText(Messages.getString("dependencies"));
					bDependencies.setStyleName("borderless v-button-borderless");
					bDependencies.setIcon(APStyle.IMG_DEPENDENCIES);
					bDependencies.setDisabledIcon(APStyle.IMG_DEPENDENCIES_DIS);
					bDependencies.setEnabled(false);

					// verify if entToRemove has dependencies
					if (entData.getToRemoveAsList().contains(swimEntBean)) {
						boolean isEmpty = check4Dependencies(swimEntBean);
						bDependencies.setEnabled(!isEmpty);
					}
						
					return row;
				}

				// ACTION column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "ACTION"))) {

					// Button state follows EntitlementData. Marked for removal: the remove button
					// offers revert and change is disabled. Marked for change: the change button
					// offers revert and remove is disabled. Neither: default icons are shown.
					Row row = new Row();
					row.setSpacing(true);

					String removeId = "R_" + swimComplexId;

					Button buttonRemove = new Button();
					buttonRemove.set("SwimEntitlementBean", swimEntBean);
					buttonRemove.setActionCommand(EVENT_REMOVE);
					buttonRemove.addActionListener(mainActionProcessor);
					buttonRemove.setDescription(Messages.getString("button.remove"));
					buttonRemove.setId(removeId);
					buttonRemove.setStyleName("borderless v-button-borderless");
					buttonRemove.setIcon(APStyle.IMG_ACCESS_REQUEST_DELETE);

					String changeId = "C_" + swimComplexId;

					Button buttonChange = new Button();
					buttonChange.set("SwimEntitlementBean", swimEntBean);
					buttonChange.setActionCommand(EVENT_CHANGE);
					buttonChange.addActionListener(mainActionProcessor);
					
					String message = (mandatoryDate)? Messages.getString("button.change"): Messages.getString("button.change.free");					
					String revertMessage = (mandatoryDate)? Messages.getString("button.change.revert"): Messages.getString("button.change.free.revert");
					
					buttonChange.setDescription(message);
					buttonChange.setId(changeId);
					buttonChange.setStyleName("borderless v-button-borderless");
					buttonChange.setIcon(APStyle.IMG_ACCESS_REQUEST_CHANGE);

					SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
					SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);
					
					if (toRemove != null) {	
						buttonRemove.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE);
						buttonRemove.setDescription(Messages.getString("button.remove.revert"));
						buttonChange.setEnabled(false);
					} else {	
						buttonRemove.setIcon(APStyle.IMG_ACCESS_REQUEST_DELETE);
						buttonRemove.setDescription(Messages.getString("button.remove"));
						buttonRemove.setEnabled(true);
					}
					
					if (toChange != null)
					{
						buttonChange.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE);
						buttonChange.setDescription(revertMessage);
						buttonRemove.setEnabled(false);
					} else {	
						buttonChange.setIcon(APStyle.IMG_ACCESS_REQUEST_CHANGE);
						buttonChange.setDescription(message);		
						buttonChange.setEnabled(buttonChange.isEnabled());
						// A row with no pending change has its note cleared on every draw.
						swimEntBean.setNote(null); 

					} 
					
					// Buttons are built in any case but added to the row only when their flag
					// allows.
					if (showRemoveButton)
						row.add(buttonRemove); 
					if (showChangeButton)
						row.add(buttonChange); 

					// A row that was just added can be neither removed nor changed; it is also
					// purged from both pending maps, so drawing this cell changes EntitlementData.
					if(getEntitlementData().getToAdd().containsKey(swimComplexId)) {
						buttonRemove.setEnabled(false);
						buttonChange.setEnabled(false);
						getEntitlementData().removeFromToRemove(swimEntBean);
						getEntitlementData().removeFromToChange(swimEntBean);
					}

					return row;
				}
								
				// ACCOUNT column
				if (columnName.equals(Messages.getString(tablePrefix + "ACCOUNT"))) {

					Map<String, String> accountMap = swimEntBean.getAccountMap();
					// an entitlement with accounts can be defined ONLY for a real user !
					if (accountMap != null && !accountMap.isEmpty()
						&& (blUserBean != null) && !blUserBean.isEmpty() && (blUserBean.size() == 1))
					{
						HorizontalLayout layout = new HorizontalLayout();
			
						TextField t = new TextField();
						String accounts = renderAccount(accountMap);
			
						t.setText(accounts);
						t.setDescription(accounts);
			
						t.setStyleName("Default.TextField");
						t.setEnabled(false);
						
						layout.addComponent(t);
						layout.setExpandRatio(t, 1.0f);
				
						// The search button carries the row bean under "SwimEntitlementBean" and
						// the inherited entitlementBean as its data.
						if (ctrl != null) {
							Button buttonAdd = new Button();
			
							buttonAdd.set("SwimEntitlementBean", swimEntBean);
							buttonAdd.setIcon(Styles.IMG_SEARCH);
							buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS);
							buttonAdd.setActionCommand(EVENT_SHOW_ACCOUNT_INFO);
							buttonAdd.addActionListener(mainActionProcessor);
							buttonAdd.setStyleName("borderless v-button-borderless");
							buttonAdd.setEnabled(true);
							buttonAdd.setData(entitlementBean);
							layout.addComponent(buttonAdd);
							}
						return layout;
					}
				}
			} 
		
			// Activities
			else if (aBean instanceof TaskBean) {
				
				// NAMEI18N column
				if (columnName.equals(Messages.getString(tablePrefix + "NAMEI18N"))) {
					
					Label lIcon = new Label();
					lIcon.setIcon(DeskStyles.getImage("/images/igi/images16x16/task.png"));
					
					Label lText = new Label();
					String testo = ((TaskBean) aBean).getName() + " [" + ((TaskBean) aBean).getCode() + "]";
					lText.setText(testo);
	
					Row row = new Row();
	
					row.add(lIcon);
					row.setSpacing(true);
					row.add(lText);
					row.setComponentAlignment(lText, Alignment.MIDDLE_CENTER);
	
					return row;
				}
			}
			// Columns and bean types not handled above are drawn by the default renderer.
			return super.getComponent(aBean, columnName);
		}
		
		/**
		 * Set the content of columns that are using the TextRenderer
		 */
		@Override
		public Object getValue(AbstractBean aBean, String columnName) {
			
			// entitlements
			if (aBean instanceof SwimEntitlementBean) {
				
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
					
				EntitlementData entData = getEntitlementData();
				
				// OWNER column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "OWNER_CODE"))) {

					String owner = null;
					
					if ((swimEntBean.getPerson_code() != null) && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) {
						
						String name = (swimEntBean.getPerson_name() != null) ? (swimEntBean.getPerson_name()) : "";
						String surname = (swimEntBean.getPerson_surname() != null) ? (swimEntBean.getPerson_surname()) : "";
						
						owner = surname + " " + name + " [" + swimEntBean.getPerson_code() + "]";
					}
					return owner; 
				}

				// APPLICATION column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "APPLICATION_NAME"))) 
				{
					return swimEntBean.getApplication_name();
				}
				
				// CODE column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "CODE"))) 
				{
					return swimEntBean.getCode();
				}
				
				// SYSTEM HIERARCHY column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "HIERARCHY_NAME"))) {

					String hierName = swimEntBean.getHierarchy_name();

					return hierName;
				}

				// DESCRIPTIONI18N column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "DESCRIPTIONI18N"))) {
					return swimEntBean.getDescriptionI18n();
				}

				// ENDDATE column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "ENDDATE"))) {

					// Priority is the removal entry, then the change entry, then the bean itself.
					// Within a pending entry the new end date wins over the original one, and the
					// result is formatted day/month/four-digit year or is null.
					String newEndDate = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

					// rinnovo/revoca
					SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
					// revoche
					SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);

					if (toRemove != null) {
						if (toRemove.getNewEndDate() != null) {
							newEndDate = sdf.format(toRemove.getNewEndDate());
						}
						else if (toRemove.getEnddate() != null) {
							newEndDate = sdf.format(toRemove.getEnddate());
						}

						return newEndDate;
					}
					if (toChange != null) {
						if (toChange.getNewEndDate() != null) {
							newEndDate = sdf.format(toChange.getNewEndDate());
						}
						else if (toChange.getEnddate() != null) {
							newEndDate = sdf.format(toChange.getEnddate());
						}

						return newEndDate;
					}

					if (swimEntBean.getEnddate() != null) {
						newEndDate = sdf.format(swimEntBean.getEnddate());
					}
					return newEndDate;
				}

				// STARTDATE column
				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "STARTDATE"))) {

					// Same priority and fallback as the end date column, applied to start dates.
					String newStartDate = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

					SwimEntitlementBean toChange = entData.getToChange().get(swimComplexId);
					SwimEntitlementBean toRemove = entData.getToRemove().get(swimComplexId);

					if (toRemove != null) {
						if (toRemove.getNewStartDate() != null) {
							newStartDate = sdf.format(toRemove.getNewStartDate());
						}
						else if (toRemove.getStartdate() != null) {
							newStartDate = sdf.format(toRemove.getStartdate());
						}
						
						return newStartDate;
					}
					if (toChange != null) {
						if (toChange.getNewStartDate() != null) {
							newStartDate = sdf.format(toChange.getNewStartDate());
						}
						else if (toChange.getStartdate() != null) {
							newStartDate = sdf.format(toChange.getStartdate());
						}

						return newStartDate;
					}

					if (swimEntBean.getStartdate() != null) {
						newStartDate = sdf.format(swimEntBean.getStartdate());
					}
					return newStartDate;
				}
				
				// OU_DESCRIPTION column
				if (columnName.equalsIgnoreCase(Messages.getString("ouDescription")))
					return swimEntBean.getGroup_description();
					
				// OU_OWNER column
				if (columnName.equalsIgnoreCase(Messages.getString("ouOwnerCode")))
					return swimEntBean.getGroup_owner();
			}
			// Columns not handled above, and all non-entitlement beans, use the default value.
			return super.getValue(aBean, columnName);
		}
		
		// Each entry becomes "account [config]". One entry returns that string alone, several are
		// joined with "; " in map iteration order, and an empty map gives size -1 and so an empty
		// string.
		protected String renderAccount(Map<String, String> accountMap) {

			int size = ((accountMap != null) && !accountMap.isEmpty()) ? accountMap.size() : -1;
			List<String> listToRender = new ArrayList<String>();

			for (Map.Entry<String, String> entry : accountMap.entrySet()) {
				String config = entry.getKey();
				String account = entry.getValue();
				listToRender.add(account + " [" + config + "]");
			}
			if (size == 1)
				return listToRender.get(0);
			else if (size > 1)
				return StringUtils.join(listToRender, "; ");
			else
				return "";
		}
	};
	
	/**
	 * The action event handler for the events fired by the components of this pane
	 * 
	 * Events:
	 * 		- EVENT_APP_INFO:
	 * 		- EVENT_INFO:
	 * 		- EVENT_HIER_INFO:
	 * 		- EVENT_REMOVE:
	 * 		- EVENT_CHANGE:
	 * 		- EVENT_SEARCHAPP:
	 * 		- EVENT_CLEANAPP:
	 * 		- EVENT_DEPENDENCIES:
	 * 		- EVENT_SHOW_ACCOUNT_INFO:
	 * 
	 */
	ActionListener  mainActionProcessor = new EntitlementUserTreeTablePaneCHANGEActionListener(this);
	
	
	/**
	 * Checks whether the selected Entitlement has no dependencies
	 * 
	 * @param swimEntBean
	 * @return true if no dependencies were found
	 */
	public boolean check4Dependencies (SwimEntitlementBean swimEntBean)
	{
		// Every bean currently in the tree is passed as the role list, so dependencies are looked
		// for only among the shown entitlements.
		BeanList<SwimEntitlementBean> currentRoles = getAllBeans();
		
		MdDependencies mdDependencies = new MdDependencies();
		mdDependencies.initRoleOperation(2);
		mdDependencies.initRoleList(currentRoles);
		
		BeanList <SwimEntitlementBean> result = new BeanList <SwimEntitlementBean>();
		
		try
		{
			result = mdDependencies.find(swimEntBean, null);
		}
		catch (ExceptionConsole e)
		{
			// After an error the result stays the empty list, so the method reports no
			// dependencies.
			logger.error("Unexpected error checking for entitlement dependencies " + e);
		}
		return result.isEmpty();
	}
	
	/**
	 * Returns the entitlement types selectable for the current functionality
	 * 
	 * @return DefaultListModel
	 */
	@Override
	protected DefaultListModel getListType ()
	{
		// GROUP is always removed; DELEGATION_CHANGE_GEN also removes business, IT, permission and
		// external roles, leaving the remaining types.
		List<EntitlementType> types = EntitlementType.getListValues();
		
		types.remove(EntitlementType.GROUP);
		
		switch (functionality)
		{
			case DELEGATION_CHANGE_GEN:
				types.remove(EntitlementType.BUSINESS_ROLE);
				types.remove(EntitlementType.ITROLE);
				types.remove(EntitlementType.PERMISSION);
				types.remove(EntitlementType.EXTERNAL_ROLE);
				break;
		}
		
		return (new DefaultListModel(types.toArray()));
	}
	
	@Override
	/**
	 * Finds the group list for the entitlement 
	 * 
	 * @return DefaultListModel
	 */
	protected DefaultListModel getListGroup ()
	{
		// Without a group model the list holds a single blank GroupBean, the same fallback used on
		// error.
		if (mdUserGroup == null)
			return (new DefaultListModel(new GroupBean[] {new GroupBean()}));
		
		BeanList <GroupBean> groups = new BeanList <GroupBean> ();
		
		try
		{
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
			// A blank GroupBean is inserted at index 0 as the first, empty choice.
			groups.add(0, new GroupBean());
		}
		catch (Exception e) 
		{
			logger.error("Error finding groups", e);
			return (new DefaultListModel(new GroupBean[] {new GroupBean()}));
		}
		return (new DefaultListModel(groups.toArray()));
	}
	
	/**
	 * Set the Entitlements with pending tasks, highlighted in the tree
	 * 
	 * @param entTaskList
	 */
	public void setEntitlementTask(BeanList <SwimEntitlementBean> entTaskList)
	{
		// Only the reference is stored; the highlight appears on the next redraw of the tree.
		this.entTaskList = entTaskList;
	}
	
	/**
	 * Returns the account details pane
	 */
	public EntitlementAccountDetailPane getAccountDetailsPane()
	{
		return accountDetailsPane;
	}
	
	protected void refreshTable(IdeasTableModel updateModel) 
	{
		// Columns are dropped before the new model is installed, so the new column set replaces
		// the old one instead of adding to it.
		treeTable.removeAllColumns();
		setTreeTable(new MdUserEntBusinessActivitiesTreeModel(updateModel, null), inspectCellRenderer);
		addStyleName("Delegated_roles_table");
		
		// sets the stylegenerator for the treetable
		getTree().setStyleGenerator((StyleGenerator & Serializable)(itemId) -> {
				
			String styles = null;
			if (itemId instanceof SwimEntitlementBean) {
				
				SwimEntitlementBean eBean = (SwimEntitlementBean)itemId;
							
				// disabled list color
				if (eBean.getEnabled() != null && eBean.getEnabled() == 0L)
					styles = "disabled_text";
						
				// entitlement with pending task color
				if(entTaskList != null) {
					for (SwimEntitlementBean seb : entTaskList) {
						if (seb.getId().equals(eBean.getId())) {
							styles = "TreeTable_Pale_Yellow";
						}
					}
				}
				
				if (styles != null) return styles;
			}
			return styles;
		});
				
		// sets the column for expansion (changing column position)
		String entName = updateModel.getColumnIdentifier("NAMEI18N");
		if (entName != null)
			getTree().setHierarchyColumn(Messages.getString("table.header.change.column.NAMEI18N"));	
			
		// Redraws the rows so the renderer and the style generator run against the new model.
		refresh();
	}
}
