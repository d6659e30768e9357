/*
 * A tree-table pane lists entitlements that can be added to a user and collects the user's choices
 * in a shared EntitlementData. The cell renderer builds each row's cells. Its add button toggles
 * an entitlement in the toAdd map, keyed by entitlement id, group id and employment id. It
 * disables the button for entries that are also pending removal or change, and for the main
 * entitlement. One action listener handles every command the pane fires: row actions, search,
 * detail popups, the dependency dialog, the all-roles and likeMike flows, and column
 * customisation. Each of these writes to the same EntitlementData or reloads the tree.
 * initEntitlementData must be called before rows are rendered or any add action runs, because both
 * read that data without a null check.
 */
package com.norterix.provisioning.component.entitlement.businessactivities;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.common.ApplicationDetailPane;
import com.norterix.provisioning.component.common.HierarchyDetailPane;
import com.norterix.provisioning.component.entitlement.EntitlementPane;
import com.norterix.provisioning.component.entitlement.dependencies.DependenciesTablePane;
import com.norterix.provisioning.component.entitlement.detail.EntitlementDetailCompletePane;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.util.OperationRes;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.common.MdEntitlement;
import com.norterix.provisioning.model.entitlement.MdDependencies;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntBusinessActivitiesTreeModel;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntitlementBusinessActivities;
import com.norterix.provisioning.model.user.MdSwimUser;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.DeskStyles;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserRole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the base tree-table pane with add-specific rendering and actions. The base class
 * supplies the search fields, the tree, ctrl, the menu bar and activityInfoBean that this class
 * reads.
 */
public class EntitlementUserTreeTablePaneADD extends EntitlementUserTreeTablePane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4549983906645078660L;
	
	//flag to manage add button display at row level
	public boolean showAddButton = true;
	
	protected Button buttonAllRole;
	protected Button buttonLikeMike;
	/**
	 * Shared selection state; it is set only through initEntitlementData and is also handed to the
	 * dependencies dialog, so both panes edit the same toAdd, toRemove and toChange maps.
	 */
	private EntitlementData entData;
	
	//prefix used to get labels from i18n properties file
	public String tablePrefix = "table.header.column.";
	
	/**
	 * Action command strings; each button's command must match one of the branches in
	 * mainActionProcessor, or the click is silently ignored.
	 */
	private static final String EVENT_RICERCA = "ricerca";
	private static final String EVENT_APP_INFO = "EVENT_APP_INFO";
	private static final String EVENT_HIER_INFO = "EVENT_HIER_INFO";
	private static final String EVENT_INFO = "EVENT_INFO";
	private static final String EVENT_ADD = "EVENT_ADD";
	private static final String EVENT_ROLE = "EVENT_ROLE";
	private static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
	private static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
	private static final String EVENT_DEPENDENCIES = "EVENT_DEPENDENCIES";
	private static final String EVENT_MIKE = "EVENT_MIKE";
	
	/**
	 * Passed on to every model and search this pane creates (entitlements, users, application
	 * search) and used as the administrative flag when likeMike reads a user's entitlements.
	 */
	protected Long isAdmin = null;
	//true once the column preferences have been changed
	private boolean prefChange = false;
	
	
	public boolean isPrefChange() {
		return prefChange;
	}

	public void setPrefChange(boolean prefChange) {
		this.prefChange = prefChange;
	}
	
	//entitlement whose own add button is disabled
	private SwimEntitlementBean mainEntitlementBean = null;
	/**
	 * Holds the model built in the constructor; refreshTable installs a new model on the tree but
	 * does not update this field, so getTableModel keeps returning the original.
	 */
	private IdeasTableModel tableModel;
	//filters on the requiredData fields
	protected Boolean requiredDataFiltersOn = false;
	
	/**
	 * Cell renderer for the tree. Columns are matched by their localized header (tablePrefix plus
	 * field name looked up in Messages), compared without case. Text columns get their value from
	 * getValue, and every other column gets a component from getComponent.
	 */
	DefaultTreeCellRenderer inspectCellRenderer = new DefaultTreeCellRenderer() {
			@Override
			public Renderer getColumnRenderer(String columnName) {
				//standard column that should be displayed as simple text
				if ( !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "OWNER_CODE"))
					 && !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "ENDDATE"))
					 && !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "DESCRIPTIONI18N"))
					 && !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "STARTDATE"))
					 && !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "APPLICATION_NAME"))
					 && !columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "HIERARCHY_NAME"))
					 && !columnName.equalsIgnoreCase(Messages.getString("ouDescription"))
					 && !columnName.equalsIgnoreCase(Messages.getString("ouOwnerCode")) ) {
					return new ComponentRenderer();
				}
				else {
					return new TextRenderer();
				}
			}
	
		// Returns a fresh set of twelve raw field names, not localized headers, each time it is
		// called. Adding a new hand-built column means adding its field name here as well as a
		// branch in getComponent or getValue.
		public Set<String> craftedValueColumns() {
			Set<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("GROUP_NAME");
			craftedColumns.add("VISIBILITYVIOLATION");
			craftedColumns.add("APPLICATION_NAME");
			craftedColumns.add("HIERARCHY_NAME");
			craftedColumns.add("NAMEI18N");
			craftedColumns.add("OWNER_CODE");
			craftedColumns.add("ENDDATE");
			craftedColumns.add("DESCRIPTIONI18N");
			craftedColumns.add("STARTDATE");
			craftedColumns.add("ACTION");	
			craftedColumns.add("OU_DESC");
			craftedColumns.add("OU_OWNER");
			return craftedColumns;
		}

		@Override
		public Component getComponent(AbstractBean aBean, String columnName) {
			// Tree rows arrive wrapped; the underlying bean is unwrapped first so the instanceof
			// checks below see the real entitlement or task bean.
			if ((Object) aBean instanceof TreeTable.Wrapper) {
				aBean = (AbstractBean) ((TreeTable.Wrapper) (Object) aBean).getItem();
			}
			
			//Entitlement bean
			if (aBean instanceof SwimEntitlementBean) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				//'SwimEntId' + 'groupId' + 'OwnerEmploymentId'
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();

				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "GROUP_NAME"))) {
					//Get Group_name + Group code
					String groupName = swimEntBean.getGroup_name();
					String groupCode = swimEntBean.getGroup_code();
					// A null group code becomes an empty string, so the tooltip is built from the
					// message template with an empty value.
					String appo = Messages.getFormattedString("groupCode", new String[] {groupCode != null ? groupCode : ""});
					
					Label l = new Label();
					l.setText(groupName);
					l.setDescription(appo);
					return l;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "NAMEI18N"))) {
					
					// Entitlement Type - Icon
					Label lIcon = new Label();
					lIcon.setIcon(DeskStyles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)));
					
					// Entitlement NameI18n + detail action 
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
					
					Button bDependencies = new Button();
					bDependencies.set("SwimEntitlementBean", swimEntBean);
					bDependencies.setActionCommand(EVENT_DEPENDENCIES);
					bDependencies.addActionListener(mainActionProcessor);
					bDependencies.setId("DEPENDENCY"+"_"+swimEntBean.getId());
					bDependencies.setToolTipText(Messages.getString("dependencies"));
					bDependencies.setStyleName("borderless v-button-borderless");
					bDependencies.setIcon(APStyle.IMG_DEPENDENCIES);
					bDependencies.setDisabledIcon(APStyle.IMG_DEPENDENCIES_DIS);
					
					// check if dependencies exist --> if yes, set enabled = true; else set enabled = false
					bDependencies.setEnabled(false);
					// Check dependencies from server only if role has to be added						
					if (entData.getToAddAsList().contains(swimEntBean)) {						
						// check4Dependencies returns true when the lookup finds nothing or fails,
						// so in both cases the dependency button stays disabled.
						boolean isEmpty = check4Dependencies(swimEntBean);
						bDependencies.setEnabled(!isEmpty);
					}
					return row;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "VISIBILITYVIOLATION"))) {
					Label l = new Label();

					Boolean vv = null;
					// Maps the numeric flag so that 1 shows the exclamation icon, any other number
					// shows a blank icon, and null leaves the label without any icon.
					if (swimEntBean.getVisibilityViolation() != null) {
						vv = (swimEntBean.getVisibilityViolation().longValue() == 1) ? Boolean.TRUE
								: Boolean.FALSE;

					}

					if (vv != null) {
						String imagePath = vv ? "/images/igi/images12x12/exclamation_mark.png"
								: "/images/igi/images/blank_transparent.png";
						l.setIcon(Styles.getImage(imagePath));
					}
					
					return l;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString("code"))) {
					Label l = new Label();
					l.setText(swimEntBean.getCode());
					return l;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "ACTION"))) {
					Row row = new Row();
					Button buttonAdd = new Button();
					buttonAdd.set("SwimEntitlementBean", swimEntBean);
					buttonAdd.setActionCommand(EVENT_ADD);
					buttonAdd.addActionListener(mainActionProcessor);
					buttonAdd.setDescription(Messages.getString("button.add"));
					buttonAdd.setStyleName("borderless v-button-borderless");
					buttonAdd.setIcon(APStyle.IMG_ACCESS_REQUEST_ADD);
					
					//if the toAdd hashMap contains the current bean the button reverts the add
					if (getEntitlementData().getToAdd().containsKey(swimComplexId)) {
						buttonAdd.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_ADD);
						buttonAdd.setDescription(Messages.getString("button.add.revert"));
					}
	
					if (showAddButton) row.add(buttonAdd);
	
					// Rendering this cell edits the shared data: the main entitlement can never
					// stay in toAdd, even if it was added elsewhere.
					if (mainEntitlementBean != null && mainEntitlementBean.equals(swimEntBean)) {
						buttonAdd.setEnabled(false);
						if (getEntitlementData().getToAdd().containsKey(mainEntitlementBean.getId() + "_" + mainEntitlementBean.getGroup_id() + "_" + mainEntitlementBean.getEmploymentId())) {
							getEntitlementData().removeFromToAdd(mainEntitlementBean);
						}
					}
					// An enabled value of 0 blocks adding; null is treated as enabled.
					if (swimEntBean.getEnabled() != null && swimEntBean.getEnabled() == 0)
						buttonAdd.setEnabled(false);
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("buttonState", buttonAdd);
					params.put("SwimEntitlementBean",swimEntBean);
					// The button and bean are handed to the RoleFiltering command so it can change
					// the button's state before the final check below.
					ctrl.executeParams("RoleFiltering", new Object[] { params });
					// Checked last so that a pending removal or change always wins: the button
					// ends disabled and any add for the same key is dropped, whatever
					// RoleFiltering did.
					if (getEntitlementData().getToRemove().containsKey(swimComplexId) ||
							getEntitlementData().getToChange().containsKey(swimComplexId)) {
						buttonAdd.setEnabled(false);
						getEntitlementData().removeFromToAdd(swimEntBean);
					}
					return row;
				}			
			}
			
			// Task in search result table
			else 
				if (aBean instanceof TaskBean && columnName.equals(Messages.getString(tablePrefix + "NAMEI18N"))) {
					
					Label lIcon = new Label();
					lIcon.setIcon(DeskStyles.getImage("/images/igi/images16x16/task.png"));

					Label lText = new Label();
					String testo = ((TaskBean)aBean).getName() + " [" + ((TaskBean)aBean).getCode() + "]";					
					lText.setText(testo);
					
					Row row = new Row();
					row.add(lIcon);
					row.setSpacing(true);
					row.add(lText);
					row.setComponentAlignment(lText, Alignment.MIDDLE_CENTER);
					
					return row;	
				}
			// Any column or bean type not handled above falls back to the base renderer.
			return super.getComponent(aBean, columnName);
		}

		@Override
		public Object getValue(AbstractBean aBean, String columnName) {

			if (aBean instanceof SwimEntitlementBean) {
				SwimEntitlementBean swimEntBean = (SwimEntitlementBean) aBean;
				//'SwimEntId' + 'groupId' + 'OwnerEmploymentId'
				String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();

				if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "OWNER_CODE"))) {
					// Manage person info
					String values = null;
					// Builds "surname name [code]" only when a person code is present; missing
					// names become empty strings, so a bean with only code C1 gives "  [C1]".
					if (swimEntBean.getPerson_code() != null && !"".equalsIgnoreCase(swimEntBean.getPerson_code())) {
						String name = (swimEntBean.getPerson_name() != null ? swimEntBean.getPerson_name() : "");
						String surname = (swimEntBean.getPerson_surname() != null ? swimEntBean.getPerson_surname() : "");
						values = surname + " " + name  + " [" + swimEntBean.getPerson_code() + "]";
					}
					return values;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "APPLICATION_NAME"))) {
					return swimEntBean.getApplication_name();
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "HIERARCHY_NAME"))) {
					String hierName = swimEntBean.getHierarchy_name();
					return hierName;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "DESCRIPTIONI18N"))) {
					return swimEntBean.getDescriptionI18n();
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "ENDDATE"))) {
					// Dates are read from the toAdd entry, not from the row bean, so they appear
					// only for rows pending addition. The new end date takes priority over the
					// stored one, and the result is formatted as day/month/four-digit year.
					String newEndDate = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					SwimEntitlementBean toAdd = getEntitlementData().getToAdd().get(swimComplexId);
					if(toAdd!=null){
						if (toAdd.getNewEndDate() != null) {
							newEndDate = sdf.format(toAdd.getNewEndDate());
						}
						else if (toAdd.getEnddate() != null) {
							newEndDate = sdf.format(toAdd.getEnddate());
						}
					}
					return newEndDate;
				}

				else if (columnName.equalsIgnoreCase(Messages.getString(tablePrefix + "STARTDATE"))) {
					// Same rule as the end date: the pending entry's new start date comes first,
					// then its stored start date, and otherwise the value is null.
					String newStartDate = null;
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					SwimEntitlementBean toAdd = getEntitlementData().getToAdd().get(swimComplexId);
					if(toAdd!=null){
						if (toAdd.getNewStartDate() != null) {
							newStartDate = sdf.format(toAdd.getNewStartDate());
						}
						else if (toAdd.getStartdate() != null) {
							newStartDate = sdf.format(toAdd.getStartdate());
						}
					}
					return newStartDate;
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString("ouDescription"))) {
					return swimEntBean.getGroup_description();
				}
				
				else if (columnName.equalsIgnoreCase(Messages.getString("ouOwnerCode"))) {
					return swimEntBean.getGroup_owner();
				}
				
			}
			return super.getValue(aBean, columnName);
		}

	};
			
	/**
	 * Handles every command fired by this pane's buttons. Each branch reads the bean it needs from
	 * the "SwimEntitlementBean" value stored on the source button and returns. Commands that match
	 * no branch do nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
			private static final long serialVersionUID = 2888174743505889861L;

			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				
				SwimEntitlementBean swimEntBean;
				if (command.equals(EVENT_ADD)) {
					Button b = (Button) e.getSource();
					swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
					String swimComplexId = swimEntBean.getId() + "_" + swimEntBean.getGroup_id() + "_" + swimEntBean.getEmploymentId();
				
					// Toggles by composite key: a second click removes the pending add and clears
					// the bean's operation, and a first click marks the bean as ADD and stores it.
					if (getEntitlementData().getToAdd().containsKey(swimComplexId)) {
						getEntitlementData().removeFromToAdd(swimEntBean);
						swimEntBean.setOperation(null);
						
					}
					else {
					
						swimEntBean.setOperation(EntityRequestOperation.ADD.getValue());
						getEntitlementData().setToAdd(swimEntBean);
					}

					// The manage command is told about every toggle, and the row is redrawn so the
					// ACTION cell switches between add and revert icons.
					ctrl.executeParams("EntitlementUserPane_manage", new Object[] { swimEntBean });
					refreshTreeRow(swimEntBean);
					return;
				}
				
				if (command.equals(EVENT_MIKE)) {
					likeMike();
					return;
				}
				
				else if (command.equals(EVENT_ROLE)) {
					MdEntitlement mdEntitlement = new MdEntitlement();
					// Without a role type the entitlement model is left without an initial type.
					if(roleToManage!=null)
						mdEntitlement.initEntType(roleToManage.getCode());
					mdEntitlement.isAdmin(isAdmin);
					final EntitlementPane ruoli = new EntitlementPane(ctrl,mdEntitlement, new MdApplication(), roleToManage);
					// The chooser is read-only for add and remove; its selection is read through
					// getToAdd when the user confirms.
					ruoli.disabilitaRemove();
					ruoli.disabilitaAdd();
					ruoli.setEnabled(true);					
					ruoli.refresh();
					MD2 md = new MD2(Messages.getString("button.add"),
							MD2.POPUP_TYPE.TYPE_YES_CANCEL, new String[] {Messages.getString("cart.add"), IdeasMessages.getCommonString("generic.cancel")}, ruoli) {
								private static final long serialVersionUID = -9085828021273105709L;

								public void OK() {
									BeanList<SwimEntitlementBean> jRs = ruoli.getToAdd();
									// An empty selection shows a message and returns before
									// close(), so the popup stays open for another try.
									if (jRs == null || jRs.isEmpty()) {
										Util.showMessageDialog(Messages.getString("create.entitlement.no.role"));
										return;

									}

									close();
									ArrayList<Object> al = new ArrayList<Object>();
									al.add(jRs);
									// The chosen list is passed on as the only argument of the
									// UserRoleWizard_allRoles command.
									ctrl.execute("UserRoleWizard_allRoles", al);
								}
							public void KO() {
								close();
							}
					};
				
					
					md.setWidth(600);
					md.setHeight(450);
					md.show();
					return;
				}
				
				else if (command.equals(EVENT_RICERCA)) {
					// A search rebuilds the filter bean from the current field values each time
					// and starts the query with it.
					SwimEntitlementBean entitlementBean = setFilter();
					start(entitlementBean);
					return;
				}
				
				else if (command.equals(EVENT_APP_INFO)) {
					
					Button b = (Button) e.getSource();
					swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
	
					ApplicationBean applicationBean = new ApplicationBean();
					applicationBean.setId(swimEntBean.getApplication_id());
					applicationBean.setName(swimEntBean.getApplication_name());
					
					final ApplicationDetailPane app = new ApplicationDetailPane(ctrl, applicationBean);
	
					MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, app) {					
									private static final long serialVersionUID = -5173618211507487922L;
	
										public void OK() {
											close();
										}
					};
	
					md.setWidth(600);
					md.setHeight(310);
					md.show();
					return;
				}
				
				else if (command.equals(EVENT_INFO)) {
					
					Button b = (Button) e.getSource();
					swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
	
					final EntitlementDetailCompletePane ent = new EntitlementDetailCompletePane(ctrl, swimEntBean);
	
					MD2 md = new MD2(Messages.getString("entitlement.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, ent) {					
									private static final long serialVersionUID = -7789645289871096028L;
	
										public void OK() {
											close();
										}
					};
	
					md.setWidth(700);
					md.setHeight(500);
					md.show();
					return;
				}
				
				else if (command.equals(EVENT_HIER_INFO)) {
					
					Button b = (Button) e.getSource();
					swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");
	
					HierarchyBean hierBean = new HierarchyBean();
					hierBean.setId(swimEntBean.getHierarchy_id());
					hierBean.setName(swimEntBean.getHierarchy_name());
					hierBean.setDescription(swimEntBean.getHierarchy_description());
					
					final HierarchyDetailPane hier = new HierarchyDetailPane(hierBean);
	
					MD2 md = new MD2(Messages.getString("hierarchy.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, hier) {					
									private static final long serialVersionUID = -7789645289871096028L;
	
										public void OK() {
											close();
										}
					};
	
					md.setWidth(500);
					md.setHeight(200);
					md.show();
					return;
				}
				
				else if (command.equals(EVENT_SEARCHAPP)) {
					searchApp(isAdmin, true, "");
					return;
				}
				
				else if (command.equals(EVENT_CLEANAPP)) {
					// Clearing the application also clears the permission type, so a following
					// search runs without either filter.
					fieldApp.setText("");
					appBean = null;
					fieldPermType.setSelectedItem(null);
					return;
				}
				
				else if (command.equals(EVENT_DEPENDENCIES)) {
					
					Button b = (Button) e.getSource();
					swimEntBean = (SwimEntitlementBean) b.get("SwimEntitlementBean");

					// The dialog shares entData, so choices made in it change this pane's toAdd
					// data. Its OK refreshes the whole pane rather than one row for that reason.
					MdDependencies mdDependencies = new MdDependencies();
					mdDependencies.initRoleOperation(0);
					final DependenciesTablePane dependenciesTablePane = new DependenciesTablePane(ctrl, mdDependencies, roleToManage, true);
					dependenciesTablePane.setSelezioneMultipla(true);
					dependenciesTablePane.init(swimEntBean);
					dependenciesTablePane.initEntitlementData(entData);
					dependenciesTablePane.refresh();
								
					MD2 md = new MD2(Messages.getString("dependencies"), MD2.POPUP_TYPE.TYPE_OK, null, dependenciesTablePane) {
									private static final long serialVersionUID = 8304253513783926887L;

										public void OK() {
											EntitlementUserTreeTablePaneADD.this.refresh();
											close();
										}
					};
	
					md.setWidth(600);
					md.setHeight(450);
					md.show();
					return;
				}
				
				else if (command.equals("COLUMN_CUST")) {					
					
					// The wrapped Vaadin click event supplies the pointer position used to place
					// the column menu.
					com.vaadin.ui.Button.ClickEvent clickEvent = (com.vaadin.ui.Button.ClickEvent) (Object) e.getWrappedEvent();
					menuBar.show(clickEvent.getClientX(), clickEvent.getClientY());
			
					return;
				}
				
				else if (command.equals("COL_APPLY_BTN")) {					

					// Passing null builds the model from the columns currently selected in the
					// menu; the tree is then rebuilt with those columns.
					IdeasTableModel tabModelUpdated = rearrangeColumns(null);
					//if rearrangeMap is null the model will be created from the current list of columns 
					refreshTable(tabModelUpdated);
					menuBar.close();	
					setPrefChange(true);
					return;
				}
				
				else if (command.equals("COL_RESET")) {					

						// Reset asks for confirmation first; only the OK path removes saved
						// preferences and rebuilds the columns.
						ContentPane cp = new ContentPane();
						cp.add(new Label(IdeasMessages
								.getCommonString("window.columnselection.msg.reset")));
				
						MD2 md1 = new MD2(
								IdeasMessages.getCommonString("button.reset.window.title"), 
								MD2.POPUP_TYPE.TYPE_YES_NO, null, cp) {
				
							private static final long serialVersionUID = -3952421034149732932L;
				
							public void OK() {
								try{
									// delete saved preferences for the view
									removePreferences();
									
									// fetch tabModelUpdated as per current filter values
									IdeasTableModel tabModelUpdated = getFirstFilteredList(true);
									
									// build table columns for the finalized filter
									List list = tabModelUpdated.getColumns();
									PMTableColumns colTable = new PMTableColumns();
									for (Iterator iterator = list.iterator(); iterator.hasNext();) {
										PMTableColumns.TColumn tColumn = (PMTableColumns.TColumn) iterator.next();
										String colNm = tColumn.getFieldName();
										String colLocalizedName;
										
										// Each field name is turned into its localized header,
										// because the rebuilt column table and the renderer
										// identify columns by those headers.
										colLocalizedName = tabModelUpdated.getLocalizatedColumnName(tablePrefix,
												colNm);
										
										colTable.addColumn(colLocalizedName);
									}
									
									//refresh table with new columns
									tabModelUpdated = new IdeasTableModel(colTable);
									refreshTable(tabModelUpdated);
									
									// reset internal columns in dataset
									getMenuBar().setMenuColumnsList(masterList);
									// update dataset on View > Columns Menu
									getMenuBar().updateDataset();
									// update GRID on View > Columns Menu
									getMenuBar().updatePane();
									
									// hide MenuBar
									getMenuBar().close();
																
								}catch(Exception e){
									// A failure is only logged. The dialog still closes and
									// prefChange is still set, even though the table may not have
									// been reset.
									e.printStackTrace();
									logger.error(" Exception in resetting preferences ");								
								}
								close();
								setPrefChange(true);				
							}
				
							public void KO() {
								close();
							}
						};
				
						md1.setWidth(350);
						md1.setHeight(150);
						md1.setResizable(true);
						md1.show();
						return;
				}				
			}
	};
	
	/**
	 * Defaults to showing the all-roles and likeMike buttons (subject to required data), with no
	 * required-data type filtering, no activity filter and no suffix.
	 */
	public EntitlementUserTreeTablePaneADD(Ctrl ctrl, IModel model, EntitlementType roleToManage, Long isAdmin) {
		this(ctrl, model, roleToManage, true, isAdmin, false);
	}
	public EntitlementUserTreeTablePaneADD (Ctrl ctrl, IModel model, EntitlementType roleToManage,
			boolean showAllRolesButton, Long isAdmin, Boolean requiredDataFiltersOn) {
		
		// Delegates with the activity filter off and no suffix.
		this(ctrl, model, roleToManage, showAllRolesButton, isAdmin, requiredDataFiltersOn, false, null);	
	}
	
	/**
	 * @param ctrl
	 * @param model
	 * @param roleToManage
	 * @param showAllRolesButton
	 * @param isAdmin
	 * @param requiredDataFiltersOn
	 * @param showActivity : Show activity filter
	 * @param suffisso
	 */
	public EntitlementUserTreeTablePaneADD(Ctrl ctrl, IModel model, EntitlementType roleToManage,
			boolean showAllRolesButton, Long isAdmin, Boolean requiredDataFiltersOn, boolean showActivity, 
			String suffisso) {
		
		super(ctrl, model, roleToManage, isAdmin);
		
		addStyleName("AvailableEntitlementsTable");
		
		this.isAdmin = isAdmin;

		mdUserEnt.initAddOrChangeSearch(0);

		this.requiredDataFiltersOn = requiredDataFiltersOn;
		
		// check rules for actions 'AllRoles' and 'LikeMike'
		boolean allRoles = true;
		boolean likeMike = true;
		Map<String, List<String>> map = null;
		if(activityInfoBean != null){			
			map = activityInfoBean.getRequiredData();
			List<String> opAllRoles = map.get(RequiredData.AllRoles.getValue());
			allRoles = (opAllRoles != null && opAllRoles.contains(Boolean.TRUE.toString()));
			List<String> opLikeMike = map.get(RequiredData.LikeMike.getValue());
			likeMike = (opLikeMike != null && opLikeMike.contains(Boolean.TRUE.toString()));
		}

		boolean hideDateColumns = (functionality != null &&
				((functionality == Functionality.ADMIN_ACCESS_CHANGE_GEN) ||		                 
				 (functionality == Functionality.USER_ACCESS_CHANGE_GEN) ||
				 (functionality == Functionality.UPDATE_ENTITLEMENT_GEN)));
	
		// 1st Button: AllRoles
	    if (showAllRolesButton) {
	    	// The all-roles button is placed at position 0 and likeMike at position 1, so their
	    	// order in the toolbar is fixed here.
	    	if(allRoles) {
				buttonAllRole = new Button();
				buttonAllRole.setId("allrole");
				buttonAllRole.setText(Messages.getString("button.roles.all"));
				buttonAllRole.setToolTipText(Messages.getString("tooltip.roles.all"));
				buttonAllRole.setActionCommand(EVENT_ROLE);
				buttonAllRole.addActionListener(mainActionProcessor);
				addButton(buttonAllRole, 0, true);
				
	    	}
	    	
	    	// 2nd button: LikeMike
	    	if(likeMike) {
				buttonLikeMike = new Button();
				buttonLikeMike.setStyleName("Icon-Button-TextOnly");
				buttonLikeMike.setId("likemike");
				buttonLikeMike.setText(Messages.getString("button.likemike"));
				buttonLikeMike.setToolTipText(Messages.getString("tooltip.likemike"));
				buttonLikeMike.setActionCommand(EVENT_MIKE);
				buttonLikeMike.addActionListener(mainActionProcessor);
				addButton(buttonLikeMike, 1, true);	 
	    	}
		}
	    
		// The column selector button and pane are wired to the same listener, which is why
		// mainActionProcessor handles the COLUMN_CUST, COL_APPLY_BTN and COL_RESET commands.
		addColumnSelectorBtn(mainActionProcessor); 
		addButton(btnColumnSelector, true);	 
	
		// The master list built from the ADD_ENTT_VIEW view feeds both the column selector and the
		// table model, so the two start from the same columns.
		IdeasTableModel tabModel = createMasterList("ADD_ENTT_VIEW", true);
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);
		
		tableModel = tabModel;
		
		initMainScreen(0, tableModel, inspectCellRenderer, showActivity, suffisso);
		
		if(map != null) {
			// Filters open at start only when ITOpenFilterOperation contains "true" and the
			// managed role type is ITROLE or PERMISSION; every other type is left with filters
			// closed.
			List<String> operation = map.get(RequiredData.ITOpenFilterOperation.getValue());
			if(operation != null && operation.contains(Boolean.TRUE.toString())) {
				switch (this.roleToManage) {
				case ITROLE:
				case PERMISSION:
					openFilters();
					break;
	
				}
			}
		}
		
		// The NAMEI18N column, when present, becomes the tree's hierarchy column so expand and
		// collapse controls appear in it.
		String entName = tabModel.getColumnIdentifier("NAMEI18N");
 		if (entName != null) getTree().setHierarchyColumn(Messages.getString("table.header.change.column.NAMEI18N"));

	}
	
	public IdeasTableModel getTableModel () {
		return tableModel;
	}
	
	
	/**
	 * Setted Filter. Set attribute of filter fields attribute entitlemement bean.
	 * 
	 * @return entitlementBean Set SwimEntitlementBean 
	 */
	@Override
	public SwimEntitlementBean setFilter() {
		// A new bean is built and stored in the inherited field on every call, so filter values
		// from an earlier search are never carried over.
		entitlementBean = new SwimEntitlementBean();
		entitlementBean.setGenericFilter(fieldName.getText());
		entitlementBean.setDescription(normalizedString(fieldDesc.getText()));
		if (fieldPermType != null) {
			FunctionalityTypeBean functBean = (FunctionalityTypeBean) fieldPermType.getSelectedItem();
			// A null or empty functionality type adds no type filter.
			if (functBean == null || "".equals(functBean.getName()))
				;
			else
				entitlementBean.setFunctionalityType_name(functBean.getName());
		}
		if (sfFamily != null) {
			int posizione = sfFamily.getSelectedIndex();
			AbstractBean aB_family;
			// Index 0 of the family combo means no family, which clears both id and name; higher
			// indexes look up the family bean by the same position.
			if (posizione < 1) {
				entitlementBean.setEntitlementFamily_id(null);
				entitlementBean.setEntitlementFamily_name(null);
			} 
			else {
				aB_family = (AbstractBean) hashFamilyRole.get(posizione);
				entitlementBean.setEntitlementFamily_id((Long) aB_family.getAttribute("ID"));
				entitlementBean.setEntitlementFamily_name((String) aB_family.getAttribute("NAME"));
			}
		}
		// Without an application list, the application chosen through the search dialog (appBean)
		// is used; with a list, the combo index is used, and index 0 means no application.
		if (applicationList == null || applicationList.size() == 0) {
			if (appBean != null) {
				entitlementBean.setApplication_name(appBean.getName());
				entitlementBean.setApplication_id(appBean.getId());
			}
		} 
		else {
			int position = selectApp.getSelectedIndex();
			ApplicationBean aB_app;
			if (position < 1)
				entitlementBean.setApplication_name(null);
			else {
				aB_app = (ApplicationBean) alApp.get(position);
				entitlementBean.setApplication_id(aB_app.getId());
			}
		}

		EntitlementType status = (EntitlementType) sfType.getSelectedItem();
		
		// NOOP means no specific type. When the catalog is consolidated, the filter carries every
		// assignable type named in required data. Recognized names are Permission, ITRole,
		// BusinessRole, ExternalPermission and Group, and unknown names are skipped.
		if (status != null && status == EntitlementType.NOOP) {
			List<String> consolidateCatalog = activityInfoBean != null ? (List) activityInfoBean.getRequiredData().get(RequiredData.ConsolidateEntitlementCatalog.getValue()) : null;
			if(consolidateCatalog != null && consolidateCatalog.size() > 0 && consolidateCatalog.get(0).equalsIgnoreCase("true")) {
				List<String> roleTypesToUse = (List) activityInfoBean.getRequiredData().get(RequiredData.RoleTypeAssignable.getValue());
				if(roleTypesToUse != null && roleTypesToUse.size() > 0) {
					List<Long> roleTypes = new ArrayList<Long>();
					for(String role: roleTypesToUse) {
						if(role.equalsIgnoreCase("Permission")) {
							roleTypes.add(EntitlementType.PERMISSION.getCode());
							
						} else if(role.equalsIgnoreCase("ITRole")) {
							roleTypes.add(EntitlementType.ITROLE.getCode());
							
						} else if(role.equalsIgnoreCase("BusinessRole")) {
							roleTypes.add(EntitlementType.BUSINESS_ROLE.getCode());
							
						} else if(role.equalsIgnoreCase("ExternalPermission")) {
							roleTypes.add(EntitlementType.EXTERNAL_ROLE.getCode());
						} else if(role.equalsIgnoreCase("Group")) {
						  roleTypes.add(EntitlementType.GROUP.getCode());
			      }
					}
					entitlementBean.setCachedListOfEntitlementTypes(roleTypes);
					// a single assignable type is also set as the filter type
					if(roleTypesToUse.size() == 1 && !roleTypes.isEmpty()) {
						entitlementBean.setType(roleTypes.get(0));
					}
				}
			}
		}
		else if (status != null) {
			entitlementBean.setType(status.getCode());
		}

		if (sfGroup != null) {
			GroupBean groupBean = (GroupBean) sfGroup.getSelectedItem();
			// A group filter is applied only when the chosen group has both an id and a hierarchy
			// id; otherwise no group filter is set.
			if (groupBean != null && entitlementBean != null && groupBean.getId() != null && groupBean.getHierarchy_id() != null) {
				entitlementBean.setGroup_id(groupBean.getId());
				entitlementBean.setHierarchy_id(groupBean.getHierarchy_id());
			}
		}
		// The task filter is not stored on the bean; it is pushed straight into the model before
		// the search runs.
		if (taskFilter != null) {
			((MdUserEntitlementBusinessActivities) mdUserEnt).initTask(taskFilter.getTaskSelected(), taskFilter.getTaskHier());
		}
		
		return entitlementBean;
	}
	
	public SwimEntitlementBean getMainEntitlementBean() {
		return mainEntitlementBean;
	}

	public void setMainEntitlementBean(SwimEntitlementBean mainEntitlementBean) {
		this.mainEntitlementBean = mainEntitlementBean;
	}
	
	public void isAdmin(Long isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void initEntitlementData(EntitlementData data) {
		entData = data;
	}
		
	public EntitlementData getEntitlementData() {
		return entData;
	}

	/**
	 * Return button All Role
	 * 
	 * @return
	 */
	public Button getButtonAllRole() {
		return buttonAllRole;
	}

	/**
	 * Allows to enable/disable ButtoAllRole
	 * 
	 * @param isEnabled
	 */
	public void enableButtonAllRole(boolean isEnabled) {
		// The button exists only when the constructor was asked to show it and required data
		// allowed it, so the call does nothing otherwise.
		if (buttonAllRole != null)
			buttonAllRole.setEnabled(isEnabled);

	}
	
	public ActionListener getActionListener(){
		return mainActionProcessor;
	}
	
	public void clear() {
		// Clears the shared data, which also affects any other pane that was given the same
		// EntitlementData.
		entData.clear();
	}
	
	/**
	 * Returns true when the entitlement has no dependencies. A lookup error is logged and the
	 * result stays the empty list it started as, so errors also return true.
	 */
	public boolean check4Dependencies(SwimEntitlementBean swimEntBean) {
		
		MdDependencies mdDependencies = new MdDependencies();
		mdDependencies.initRoleOperation(0);
		BeanList result = new BeanList();
		
		try {
			result = mdDependencies.find(swimEntBean, null);
		}
		catch(ExceptionConsole e) {
			logger.error("Unexpected error checking for entitlement dependencies " + e);
		}

		return result.isEmpty();
	}
	
	/**
	 * Picks a user from a popup and offers that user's entitlements for adding to this request.
	 * The dialog is closed first on OK, so any failure below only logs and returns.
	 */
	private void likeMike() {
		MdSwimUser mdUser = new MdSwimUser();
		mdUser.isAdmin(isAdmin);
		final UserPane userPane = new UserPane(ctrl, mdUser, false, DefaultPMPaneTable.SelectionBehavior.LINE_SELECTION);
		userPane.refresh();
		MD2 md2 = new MD2(Messages.getCommonString("button.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, userPane) {
			private static final long serialVersionUID = 1471409227636195195L;

			public void OK() {
				close();
				//Retrive selected user
				SwimConverter2PM converter = new SwimConverter2PM();
				// The selected user is converted to the profile-manager bean type so its current
				// entitlements can be read through MdUserRole.
				SwimUserBean swimUserBean = (SwimUserBean)userPane.getSelectedBean();
				
				// Convert SwimUserBean into UserBean 
				UserBean userBean = null;
				try {
					userBean = converter.SwimUserBean2UserBean(swimUserBean);
				}
				catch(BackendException e) {
					logger.error("Unexpected error executing SwimUserBean to UserBEan conversion " + e);
					return;
				}
				
				// Create MD Bean
				MdUserRole mdUserEntitlement = new MdUserRole();
				mdUserEntitlement.init(userBean);
								
				// Create EntitlementBean to retrive user-entitlements list 
				EntitlementBean entBean = new EntitlementBean();
				entBean.setAdministrative(isAdmin);

				// Retrieve current user-entitlements
				BeanList<EntitlementBean> entBeanList = null;
				try {
					entBeanList = (BeanList<EntitlementBean>) mdUserEntitlement.find(entBean, new Paging(1000));
				}
				catch(ExceptionConsole e) {
					logger.error("Unexpected error finding user entitlements " + e);
					return;
				}
				
				// remove these entitlements from the list of entitlement to ADD
				ArrayList<SwimEntitlementBean> toAdd = getEntitlementData().getToAddAsList();
				if (!entBeanList.isEmpty() && !toAdd.isEmpty()) {
					for (EntitlementBean entitlementBean : entBeanList) {
						try {
							SwimEntitlementBean swimEntitlementBean = converter.EntBean2SwimEntBean(entitlementBean);
							if (toAdd.contains(swimEntitlementBean)) {
								getEntitlementData().removeFromToAdd(swimEntitlementBean);
							}
						}
						catch(BackendException e) {
							logger.error("Unexpected error executing EntitlementBean to SwimEntitlementBean conversion " + e);
							return;
						}
					}
				}
				
				// retrieve the current list of selected RolePattern available Entitlements
				BeanList<EntitlementBean> entBeanListAlreadyAssigned = getAllBeans();
				
				// remove the already present entitlements from the results before adding them to the available entitlements set 
				if (entBeanListAlreadyAssigned != null && !entBeanListAlreadyAssigned.isEmpty()) {
					// Removes entitlements already shown in this table, so only new ones are
					// offered; this changes entBeanList in place.
					entBeanList.removeAll(entBeanListAlreadyAssigned);
				}
				
				// Convert EntitlementBeanList to SwimEntitlementBeanList
				BeanList<SwimEntitlementBean> blSwimEntBean = new BeanList<SwimEntitlementBean>();
				// Each remaining entitlement is converted and marked ADD. A single conversion
				// failure aborts the whole batch, and nothing is sent.
				if (entBeanList != null && !entBeanList.isEmpty()) {
					for (EntitlementBean entBeanListTmp : entBeanList ) {
						try {
							SwimEntitlementBean swimEntBeanTmp = converter.EntBean2SwimEntBean(entBeanListTmp);
							swimEntBeanTmp.setOperation(EntityRequestOperation.ADD.getValue());
							blSwimEntBean.add(swimEntBeanTmp);
						}
						catch(BackendException e) {
							logger.error("Unexpected error executing EntitlementBean to SwimEntitlementBean conversion " + e);
							return;
						}
					}

					// The manage command receives the list, 0, the ADD operation and the chosen
					// user, in that order.
					ArrayList<Object> al = new ArrayList<Object>();
					al.add(blSwimEntBean);
					al.add(0);
					al.add(OperationRes.ADD);
					al.add(swimUserBean);
					
					ctrl.execute("EntitlementUserPane_manage", al);
				}
				else {
					// Shown when the chosen user has nothing left to offer after the two removals
					// above.
					Util.showMessageDialog(Messages.getString("user.mike.empty"));
				}
				
			}

			public void KO() {
				close();
			}
		};
		md2.setWidth(new Extent(600));
		md2.setHeight(new Extent(450));

		md2.show();
	}
	
	/**
	 * Costruisce la lista del combo con i tipi di Entitlement 
	 */
	@Override
	protected DefaultListModel getListType() {
		
		// Starts from the model's full type list and removes entries from it.
		List<EntitlementType> types = mdUserEnt.getEntitlementTypeList();
		Map<String, List<String>> map = activityInfoBean != null ? activityInfoBean.getRequiredData() : null;

		if(!consolidateCatalog()) {
		// Without a consolidated catalog, the false flag always drops NOOP. The true flag drops
		// NOOP and every type missing from RoleTypeAssignable, but only when that list is
		// non-empty. A null flag leaves the list unchanged.
		if(requiredDataFiltersOn != null && requiredDataFiltersOn == Boolean.FALSE) {
			
			//config non specificare nulla o fitrare per tipo indifferente da eliminare obbligaotiroamente da lista
			types.remove(EntitlementType.NOOP);
			
		} 
		else if(requiredDataFiltersOn == Boolean.TRUE && activityInfoBean != null) {
				List<String> roleTypeToUse = map.get(RequiredData.RoleTypeAssignable.getValue());
				if( roleTypeToUse != null && !roleTypeToUse.isEmpty()) {
					types.remove(EntitlementType.NOOP);
					if (!roleTypeToUse.contains(RequiredDataValues.BUSINESSROLE.getValue())) 
						types.remove(EntitlementType.BUSINESS_ROLE);
					if (!roleTypeToUse.contains(RequiredDataValues.ITROLE.getValue())) 
						types.remove(EntitlementType.ITROLE);				
					if (!roleTypeToUse.contains(RequiredDataValues.PERMISSION.getValue()))
						types.remove(EntitlementType.PERMISSION);
					if (!roleTypeToUse.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue()))
						types.remove(EntitlementType.EXTERNAL_ROLE);	
				}
			
			}
		}
		else {
			//if consolidatecatalog is true: filtro sempre
			
			List<String> roleTypeToUse = map.get(RequiredData.RoleTypeAssignable.getValue());
			if( roleTypeToUse != null && !roleTypeToUse.isEmpty()) {
				
				if (!roleTypeToUse.contains(RequiredDataValues.BUSINESSROLE.getValue())) 
					types.remove(EntitlementType.BUSINESS_ROLE);
				if (!roleTypeToUse.contains(RequiredDataValues.ITROLE.getValue())) 
					types.remove(EntitlementType.ITROLE);				
				if (!roleTypeToUse.contains(RequiredDataValues.PERMISSION.getValue()))
					types.remove(EntitlementType.PERMISSION);
				if (!roleTypeToUse.contains(RequiredDataValues.EXTERNAL_PERMISSION.getValue()))
					types.remove(EntitlementType.EXTERNAL_ROLE);	
			}
		}
		
	
		return new DefaultListModel(types.toArray());

	}
		
	protected DefaultListModel getListGroup() {
		
		// The combo always starts with an empty GroupBean; without a group model it holds only
		// that entry.
		if(mdUserGroup==null)
			return new DefaultListModel(new GroupBean[] {new GroupBean()});

		BeanList<GroupBean> groups = new BeanList<GroupBean>();
		// If the lookup throws, the exception is logged and groups stays empty, so the combo again
		// holds only the blank entry.
		try {
			groups = (BeanList<GroupBean>) mdUserGroup.find(new GroupBean(), null);
		} catch (Exception e) {
			logger.error("Error finding groups", e);
			new DefaultListModel(new GroupBean[] {new GroupBean()});
		}
		// A blank bean is inserted at index 0 so the first combo entry means no group.
		groups.add(0,new GroupBean());
		return new DefaultListModel(groups.toArray());
	}
	
	/**
	 * Re-create JTREETABLE with selected columns
	 * 
	 * @param updateModel model with the columns to be shown in table.
	 */
	public void refreshTable(IdeasTableModel updateModel) {
		
		// Old columns are removed before a new tree model is built from the given column model, so
		// none are left over from the previous layout.
		treeTable.removeAllColumns();
		
		setTreeTable(new MdUserEntBusinessActivitiesTreeModel(updateModel, null), inspectCellRenderer);

		// the NAMEI18N column may be identified by its localized header
 		String id = Messages.getString("table.header.change.column.NAMEI18N");
 		String entName = updateModel.getColumnIdentifier("NAMEI18N");
 		String entLName = updateModel.getColumnIdentifier(id);
 		Grid.Column col = getTree().getColumn(id);
 		// The hierarchy column is set only when the model names NAMEI18N by field name or by
 		// localized header and the rebuilt grid actually has that column.
 		if (entName != null || entLName != null) {
 			if (col != null) {
				getTree().setHierarchyColumn(id);
			}
 		}
		// Reloads the rows so the new columns are filled.
		refresh();
	}

}
