/*
 * Shows requested entitlements in a tree table, with their service attributes as child rows, and
 * builds a Vaadin component for each cell based on the column caption and the row's bean type. The
 * constructor builds the column list from the configured entitlement fields and narrows it to the
 * user's stored column preferences. It then installs a cell renderer and a row style generator
 * that highlights entitlements found in the task list. Buttons in cells carry the row beans and an
 * action command, and every click goes to one EntRightListener, which getActionListener also
 * exposes. Text fields created for attribute values are kept in serviceTextfieldMap, so
 * getUpdatedAttributes can later read the typed values back into the attribute beans, together
 * with the lookup selections held by the tree model.
 */
package com.norterix.provisioning.component.entitlement;

import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.entitlement.listener.EntRightListener;
import com.norterix.provisioning.component.entitlement.model.MdEntRightTreeTable;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.component.util.SwimTableModel;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.model.right.MdEntitlementRightsTree;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccount;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TreeTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Image;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.StyleGenerator;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Uses the treeTable, masterList, menuContainer and logger members it inherits from
 * DefaultPMTreeTable. The model passed to the constructor must be an MdEntitlementRightsTree,
 * because it is cast both to ATreeModel and to that type.
 */
public class EntitlementRightTreeTablePane extends DefaultPMTreeTable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Sample Vendor Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n\n";

			private static final long serialVersionUID = -2626631461421997215L;

	/**
	 * Created by getFirstFilteredList, which runs during construction; init and clear work on it,
	 * and refreshTable does not replace it.
	 */
	public SwimTableModel tableModel;

	public static final int TO_ADD 		= 0;
	public static final int TO_REMOVE 	= 1;
	public static final int TO_CHANGE 	= 2;

	/**
	 * Holds whatever initEntitlementData last received; it is null until that call.
	 */
	private EntitlementData entData;
	
	private final Ctrl ctrl;
	private final MdEntitlementRightsTree mdEntitlementRightsTree;
	/**
	 * Column holder installed by the constructor and given its PMTableColumns in
	 * getFirstFilteredList. refreshTable installs a new instance without changing this field, so
	 * getTableModel keeps returning this one.
	 */
	private final MdEntRightTreeTable mdEntRightTreeTable = new MdEntRightTreeTable();

	/**
	 * The one EntRightListener that receives every button and name-link click from the cells.
	 * Buttons attach beans under keys such as SwimEntitlementBean, PARENT and ServiceAttributeBean
	 * for the listener to read.
	 */
	protected ActionListener mainActionProcessor;
	
	private final Long isAdmin;
	/**
	 * When true, the value fields on all attribute rows get F_ ids and F-prefixed map keys; it is
	 * also passed to the listener at construction.
	 */
	private boolean viewOnly;	

	/**
	 * Maps entitlementId_attributeId_accountId to every text field rendered for that attribute,
	 * and read-only rows use the same key with an F prefix. Example: entitlement 5, attribute 9
	 * and account 12 give 5_9_12, or F5_9_12 for a read-only row. A new field copies the text of
	 * the first field listed, so a re-rendered cell shows the value last kept.
	 */
	private final HashMap<String, List<TextField>> serviceTextfieldMap = new HashMap<String, List<TextField>>();

	/**
	 * Entitlements in the current task. The style generator compares ids against this list on
	 * every render, so a new list takes effect on the next repaint or refresh; null means no row
	 * is highlighted.
	 */
	private BeanList<SwimEntitlementBean> entTaskList =null;
	public void setEntitlementTask(BeanList<SwimEntitlementBean> entTaskList){
		this.entTaskList = entTaskList;
	}

	
	/**
	 * The order of steps matters: createMasterList creates tableModel and the columns before the
	 * column selector pane and setTreeTable use them. The superclass always receives
	 * AbstractBean.class, whatever itemType is passed.
	 */
	public EntitlementRightTreeTablePane(IModel model, Class<? extends AbstractBean> itemType, final Ctrl ctrl, Long isAdmin, boolean viewOnly) {
		
		super( (ATreeModel) model, AbstractBean.class );
		
		mdEntitlementRightsTree = (MdEntitlementRightsTree) model;
		
		this.ctrl = ctrl;		
		this.viewOnly = viewOnly;
		this.isAdmin = isAdmin;
		// Created after viewOnly is assigned, so the listener gets its final value; the column
		// selector button and pane below both use it.
		mainActionProcessor = new EntRightListener(this.ctrl, this, this.viewOnly);
		
		addColumnSelectorBtn(mainActionProcessor);		
		addButton(btnColumnSelector, true);
		
		// Builds the configured entitlement columns, then replaces them with the user's saved
		// selection when one exists under the SHOPCART_VIEW key.
		IdeasTableModel tabModel = createMasterList("SHOPCART_VIEW"); //$NON-NLS-1$
		addColumnSelectorPane(tabModel, masterList, mainActionProcessor);

		// Zero-extent main screen and no navigation row, so the pane shows only the tree table.
		setMainScreen(null, new Extent(0));
		removeNavigationRow();

		// The cast requires the first child of the container to be a MenuBar or null; when
		// present, the bar is removed.
		final MenuBar bar = (MenuBar) menuContainer.getComponent(0);

		if (bar != null) {
			menuContainer.removeComponent(bar);
		}

		disableTitleBar();
		
		// Installs the column holder filled by getFirstFilteredList and the anonymous renderer
		// below, which builds every cell.
		setTreeTable(mdEntRightTreeTable, inspectCellRenderer);

		setTrackNavigationTableEdits(false);
		
		// NAMEI18N becomes the hierarchy column (the one with the expand toggles) only when the
		// column model contains it.
		String entName = tabModel.getColumnIdentifier("NAMEI18N");
		if(entName != null){
			treeTable.setHierarchyColumn(Messages.getString("NAMEI18N")); //$NON-NLS-1$
		}
		setStyleName("UserEntitlementTreeTable"); //$NON-NLS-1$
        // Highlights the entitlements contained in the current task list
        getTree().setStyleGenerator((StyleGenerator & Serializable) itemId -> {
			// Returns the pale yellow style when the item's id matches any entry of entTaskList,
			// and null (no extra style) otherwise; items that are not SwimEntitlementBean are
			// never highlighted.
			String styles = null;
			if (itemId instanceof SwimEntitlementBean) {
				SwimEntitlementBean eBean = (SwimEntitlementBean) itemId;
				if (entTaskList != null)
					for (SwimEntitlementBean seb : entTaskList)
						if (seb.getId().equals(eBean.getId()))
							styles = "TreeTable_Pale_Yellow";
				if (styles != null)
					return styles;
			}
			return styles;
		});
	}
	
	/**
	 * Returns the column holder created with the pane, not tableModel and not a holder installed
	 * later by refreshTable.
	 */
	public MdEntRightTreeTable getTableModel(){
		return mdEntRightTreeTable;
	}
	
	public ActionListener getActionListener(){
		return mainActionProcessor;
	}
	
	/**
	 * Each bean is inserted at row 0, so once the loop ends the rows are in reverse list order.
	 */
	public void init(List<SwimEntitlementBean> blEntBean){
		
		for(SwimEntitlementBean swimEntitlementBean : blEntBean){
			
			tableModel.addRow(swimEntitlementBean, 0);
		}		
	}

	public void initEntitlementData(EntitlementData entData) {
		this.entData = entData;
	}

	public EntitlementData getEntitlementData() {
		return entData;
	}
	
	@Override
	public void navigator_Select() {
		// do nothing
	}
	
	/**
	 * Collapses all nodes first, reloads the tree from the model with start(null), then expands
	 * every node so attribute rows are visible again.
	 */
	public void refresh()
	{
		collapseAll();
		start(null);
		expandAll();
	}

	/**
	 * Deletes row 0 until no rows remain; an empty model returns at once.
	 */
	public void clear(){
        while(tableModel.getRowCount() != 0){
        	tableModel.deleteRow(0);
        }
	}
	
	@Override
	public void init(AbstractBean ab) {
		// do nothing
	}

	/**
	 * Cell renderer shared by the constructor and refreshTable. Every column uses a
	 * ComponentRenderer, and getComponent picks the component by comparing the column name,
	 * ignoring case, with localized message strings.
	 */
	DefaultTreeCellRenderer inspectCellRenderer = new DefaultTreeCellRenderer() {

		private static final long serialVersionUID = -577009458680876871L;
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			return new ComponentRenderer();
		};

		@Override
		public Component getComponent(AbstractBean aBean, String columnName) {
			EntitlementRightTreeTablePane.this.treeTable.getColumns();
			try {
				AbstractBean actualBean = null;
				if((Object) aBean instanceof TreeTable.Wrapper){
					actualBean = (AbstractBean) ((TreeTable.Wrapper) (Object) aBean).getItem();
				} else{
					actualBean = aBean;
				}
	
				// Shared return values: a plain label for text columns, and an empty Row used as a
				// placeholder in cells that show nothing.
				final Label l = new Label();
				final Row actionGrid = new Row();
	
				if ((actualBean != null) && (actualBean instanceof SwimEntitlementBean)) {
	
					SwimEntitlementBean swimEntBean = (SwimEntitlementBean) actualBean;
					
					boolean showIcons = true;
	
					// Icons, the note button and the date fields appear only on root rows; the
					// roots are compared with the wrapper aBean, not the unwrapped bean.
					List<Object> roots = new ArrayList<>(EntitlementRightTreeTablePane.this.treeTable.rootItemIds());
					if(!roots.contains(aBean)){
						showIcons = false;
					}
					
					// Action column: a revert button matched to the pending operation, then for
					// root rows a note button and, for administrative entitlements being added or
					// updated, one button per required resource type.
					if (columnName.equalsIgnoreCase(Messages.getString("right.BUTTONS1"))) { //$NON-NLS-1$
						
						final Button b = new Button();
						b.setStyleName("borderless v-button-borderless");
						b.setEnabled(true);
						b.addActionListener(mainActionProcessor);
						b.setActionCommand("EVENT_CLEAR"); //$NON-NLS-1$
						b.set("SwimEntitlementBean", swimEntBean); //$NON-NLS-1$
						
						if (swimEntBean.getOperation() != null) {
	
							// Always holds the operation value here, because the null case is
							// excluded above; -1 stands for no operation.
							Long operation = (swimEntBean.getOperation() != null ? swimEntBean.getOperation().longValue() : -1L);
											
							actionGrid.add(b);
							actionGrid.setComponentAlignment(b, Alignment.MIDDLE_CENTER); 

							// The revert button is already in the row, so a row with operation -1
							// shows it without an icon.
							if (operation == -1) 
								return actionGrid; 

							// Example: an ADD operation gives the revert-add icon and its tooltip;
							// any operation other than ADD, REMOVE or UPDATE leaves the button
							// without an icon.
							EntityRequestOperation entityOperation = EntityRequestOperation.get(operation);
							
							switch (entityOperation) {
								case ADD:
									b.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_ADD);
									b.setDescription(Messages.getString("button.add.revert")); //$NON-NLS-1$	
									break;
		
								case REMOVE:
									b.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_DELETE);
									b.setDescription(Messages.getString("button.remove.revert")); //$NON-NLS-1$							
									break;
		
								case UPDATE:
									b.setIcon(APStyle.IMG_ACCESS_REQUEST_REVERT_CHANGE);
									b.setDescription(Messages.getString("button.change.revert")); //$NON-NLS-1$		
									break;
								
								default:
									break;
							}
						}
					
						// Child rows stop here and show only the revert button, if there is one.
						if(!showIcons){
							return actionGrid;
						}
						
						final Button bNote = new Button();
						bNote.setId("NOTE_" + swimEntBean.getId()); //$NON-NLS-1$
						bNote.setStyleName("borderless v-button-borderless");
						bNote.setToolTipText(Messages.getString("note")); //$NON-NLS-1$
						bNote.setIcon(APStyle.IMG_NOTE);
						bNote.setDisabledIcon(APStyle.IMG_NOTE_DIS);
						bNote.setActionCommand("EVENT_NOTE"); //$NON-NLS-1$
						bNote.addActionListener(getActionListener());
						bNote.set("SwimEntitlementBean", swimEntBean); //$NON-NLS-1$
						
						actionGrid.add(bNote);
						// Width is 20 px per component, so revert plus note (2 components) gives
						// 40 px; administrative entitlements are widened again below.
						actionGrid.setWidth((actionGrid.getComponentCount()) * 20, Sizeable.Unit.PIXELS);
						
						// All five resource buttons are created on every render, but only the
						// visible ones are added to the row.
						final Button bAdminApp = new Button();
						final Button bAdminOu = new Button();
						final Button bAdminEnt = new Button();
						final Button bAdminRisk = new Button();
						final Button bAdminAttrHier = new Button();
						
						// Resource buttons are set up only for administrative entitlements whose
						// pending operation is ADD or UPDATE. Each button shows only when its
						// getRequiredRes_ flag is true, and null counts as false.
						if ((swimEntBean.getAdministrative() != null) 
								&& (EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative().longValue())
								&& (swimEntBean.getOperation() != null) 
								&& ((swimEntBean.getOperation().longValue() == EntityRequestOperation.ADD.getValue()) 
										|| (swimEntBean.getOperation().longValue() == EntityRequestOperation.UPDATE.getValue()))) {
		
							bAdminApp.setId("APP_" + swimEntBean.getId()); //$NON-NLS-1$
							bAdminApp.setStyleName("borderless v-button-borderless");
							bAdminApp.setIcon(APStyle.IMG_RES_APP);
							bAdminApp.setDisabledIcon(APStyle.IMG_RES_APP_DIS);
							bAdminApp.setActionCommand("EVENT_APP"); //$NON-NLS-1$
							bAdminApp.addActionListener(getActionListener());
							bAdminApp.set("SwimEntitlementBean", swimEntBean);	 //$NON-NLS-1$			
							bAdminApp.setToolTipText(Messages.getString("res.app")); //$NON-NLS-1$
							
							if (swimEntBean.getRequiredRes_app()!= null && swimEntBean.getRequiredRes_app()) {
								bAdminApp.setVisible(true);
							} else {
								bAdminApp.setVisible(false);
							}
							
							bAdminOu.setId("OU_" + swimEntBean.getId()); //$NON-NLS-1$
							bAdminOu.setStyleName("borderless v-button-borderless");
							bAdminOu.setIcon(APStyle.IMG_RES_OU);
							bAdminOu.setDisabledIcon(APStyle.IMG_RES_OU_DIS);
							bAdminOu.setActionCommand("EVENT_OU"); //$NON-NLS-1$
							bAdminOu.addActionListener(getActionListener());
							bAdminOu.set("SwimEntitlementBean", swimEntBean);		 //$NON-NLS-1$		
							bAdminOu.setToolTipText(Messages.getString("res.ou")); //$NON-NLS-1$
							
							if (swimEntBean.getRequiredRes_ou()!= null && swimEntBean.getRequiredRes_ou()) {
								bAdminOu.setVisible(true);
							} else {
								bAdminOu.setVisible(false);
							}
							
							bAdminEnt.setId("ENT_" + swimEntBean.getId()); //$NON-NLS-1$
							bAdminEnt.setStyleName("borderless v-button-borderless");
							bAdminEnt.setIcon(APStyle.IMG_RES_ENT);
							bAdminEnt.setDisabledIcon(APStyle.IMG_RES_ENT_DIS);
							bAdminEnt.setActionCommand("EVENT_ENT"); //$NON-NLS-1$
							bAdminEnt.addActionListener(getActionListener());
							bAdminEnt.set("SwimEntitlementBean", swimEntBean);	 //$NON-NLS-1$			
							bAdminEnt.setToolTipText(Messages.getString("res.ent")); //$NON-NLS-1$
							
							if (swimEntBean.getRequiredRes_ent() != null && swimEntBean.getRequiredRes_ent()) {
								bAdminEnt.setVisible(true);
							} else {
								bAdminEnt.setVisible(false);
							}
							
							bAdminRisk.setId("RISK_" + swimEntBean.getId()); //$NON-NLS-1$
							bAdminRisk.setStyleName("borderless v-button-borderless");
							bAdminRisk.setIcon(APStyle.IMG_RES_RISK);
							bAdminRisk.setDisabledIcon(APStyle.IMG_RES_RISK_DIS);
							bAdminRisk.setActionCommand("EVENT_RISK"); //$NON-NLS-1$
							bAdminRisk.addActionListener(getActionListener());
							bAdminRisk.set("SwimEntitlementBean", swimEntBean); //$NON-NLS-1$				
							bAdminRisk.setToolTipText(Messages.getString("res.risk")); //$NON-NLS-1$
							
							if (swimEntBean.getRequiredRes_risk()!= null && swimEntBean.getRequiredRes_risk()) {
								bAdminRisk.setVisible(true);
							} else {
								bAdminRisk.setVisible(false);
							}
							
							bAdminAttrHier.setId("ATTRHIER_" + swimEntBean.getId()); //$NON-NLS-1$
							bAdminAttrHier.setStyleName("borderless v-button-borderless");
							bAdminAttrHier.setIcon(APStyle.IMG_RES_ATTRHIER);
							bAdminAttrHier.setDisabledIcon(APStyle.IMG_RES_ATTRHIER_DIS);
							bAdminAttrHier.setActionCommand("EVENT_ATTRHIER"); //$NON-NLS-1$
							bAdminAttrHier.addActionListener(getActionListener());
							bAdminAttrHier.set("SwimEntitlementBean", swimEntBean); //$NON-NLS-1$				
							bAdminAttrHier.setToolTipText(Messages.getString("res.attrhier")); //$NON-NLS-1$
							
							if (swimEntBean.getRequiredRes_attrhier()!= null && swimEntBean.getRequiredRes_attrhier()) {
								bAdminAttrHier.setVisible(true);
							} else {
								bAdminAttrHier.setVisible(false);
							}
							
						} else {
							// Hidden buttons are skipped by the add block that follows.
							bAdminApp.setVisible(false);
							bAdminOu.setVisible(false);
							bAdminEnt.setVisible(false);
							bAdminRisk.setVisible(false);
							bAdminAttrHier.setVisible(false);
						}
						
						// Adds each visible resource button, then sizes the row at 40 px per
						// component. Example: revert, note, application and risk buttons make 4
						// components, which gives 160 px.
						if(swimEntBean.getAdministrative() != null && EntitlementNature.ENTITLEMENT_ADMIN.getCode() == swimEntBean.getAdministrative().longValue()){		
							if(bAdminApp.isVisible()){
								actionGrid.add(bAdminApp);
							}
							
							if(bAdminOu.isVisible()){
								actionGrid.add(bAdminOu);
							}
							
							if(bAdminEnt.isVisible()){
								actionGrid.add(bAdminEnt);
							}
							
							if(bAdminRisk.isVisible()){
								actionGrid.add(bAdminRisk);
							}
							
							if(bAdminAttrHier.isVisible()){
								actionGrid.add(bAdminAttrHier);
							}
							
							actionGrid.setWidth((actionGrid.getComponentCount()) * 40, Sizeable.Unit.PIXELS);
						}
				
						return actionGrid;
				
					} else if (columnName.equalsIgnoreCase(Messages.getCommonString("NAMEI18N"))) { //$NON-NLS-1$
	
						// Name column: the entitlement type icon plus a link-styled button that
						// sends EVENT_INFO with the entitlement bean;
						// Styles.getAttrPermRequiredColor supplies one more style name.
						Label lIcon = new Label();
						lIcon.setIcon(Styles.getImage(Styles.getEntitlementTypeImagePath(swimEntBean, true)));
	
						Button bName = new Button();
						bName.setText(swimEntBean.getNameI18n());
						bName.addStyleName("v-tree-button-hyperlink-defaultcolor");
						bName.addStyleName(Styles.getAttrPermRequiredColor(swimEntBean, true));
	
						bName.setActionCommand("EVENT_INFO"); //$NON-NLS-1$
						bName.addActionListener(mainActionProcessor);
						bName.set("SwimEntitlementBean", swimEntBean); //$NON-NLS-1$					
	
						final Row row = new Row();
						row.add(lIcon);
						row.setComponentAlignment(lIcon, Alignment.TOP_CENTER);
						row.setSpacing(true);
	
						row.add(bName);
						row.setComponentAlignment(bName, Alignment.TOP_CENTER);
							
						return row;
	
					} else if (columnName.equalsIgnoreCase(Messages.getString("right.value"))) { //$NON-NLS-1$
	
						// Entitlement rows have no value; values are edited on their attribute
						// rows.
						return new Row();
		
					} else if (columnName.equalsIgnoreCase(Messages.getString("table.header.entitlement.column.ACCOUNT"))) { //$NON-NLS-1$
						
						// A single account shows as "account [config]". Several accounts are
						// joined with "; ", and text longer than 100 characters is cut to the
						// first entry plus " ...", while the tooltip keeps the full text. Example:
						// {cfgA=u1, cfgB=u2} gives "u1 [cfgA]; u2 [cfgB]". With a null or empty
						// map, both values stay null.
						String text = null;
						String description = null;
						if(swimEntBean.getAccountMap() != null && !swimEntBean.getAccountMap().isEmpty()){
							Map<String,String> accountMap = swimEntBean.getAccountMap();
							if(accountMap.keySet() != null && !accountMap.keySet().isEmpty()){								
								if(accountMap.keySet().size() == 1){
									String pwdcfgName = swimEntBean.getAccountMap().keySet().iterator().next(); 
									if(pwdcfgName != null){
										text = renderAccount(accountMap);
										description = text;
									}
								} else{
									text = renderAccount(accountMap);
									description = text;
									if(text.length()>100){
										text = StringUtils.substringBefore(text, ";");
										text = text + " ...";
									}
								}
							}
						}
						
						l.setText(text);
						l.setDescription(description);
						return l;
		
					} else if (columnName.equalsIgnoreCase(Messages.getCommonString("APPLICATION_NAME"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getApplication_name()); 
						return l;
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("right.CODE"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getCode());
						return l;
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("entitlement.group"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getGroup_name());
						String appo = swimEntBean.getGroup_code();
						// The tooltip formats the group code through the groupCode message, using
						// an empty string when the code is null.
						appo = Messages.getFormattedString("groupCode", new String[]{(appo != null ? appo : "")});
						l.setDescription(appo);
						return l;
	
					} else if (columnName.equalsIgnoreCase(Messages.getString("right.hierarchy"))) { //$NON-NLS-1$
						String hierName = swimEntBean.getHierarchy_name();
						if(hierName != null && hierName != ""){
							l.setText(hierName); 
							return l;
						} else {
							return new Label();
						}
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("entitlementDescription"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getDescriptionI18n());
						return l;
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("right.visibilityViolation"))) { //$NON-NLS-1$					
						
						// Shows the exclamation image when the violation value is 1 and a blank
						// transparent image for any other value; a null value leaves the image
						// empty.
						final Image img = new Image();
	
						if( (swimEntBean.getVisibilityViolation() != null) && (swimEntBean.getVisibilityViolation() != null) ){
	
								Boolean vv = swimEntBean.getVisibilityViolation().longValue() == 1L ? true : false;
								if (vv != null) {
									ThemeResource image = (vv ? Styles.IMG_EXCLAMATION_MARK_VAADIN : APStyle.IMG_BLANK_TRANSPARENT_VAADIN);
									if (image != null)
										img.setSource(image);
	
							}
						}
						
						return img;
	
					} else if (columnName.equalsIgnoreCase(Messages.getString("right.STARTDATE"))) {
	
						// Date editors appear only on root rows; child rows get the empty
						// placeholder row.
						if(!showIcons){
							return actionGrid;
						}
						
						// Typing is turned off, so dates come from the picker. Each change is
						// written at once into the bean through setNewStartDate.
						EngiDateField fieldStartDate = new EngiDateField();
						fieldStartDate.setEditable(false);
						fieldStartDate.getDateField().addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> swimEntBean.setNewStartDate(fieldStartDate.getDate()));
						fieldStartDate.setDateTimeResolution(DateTimeResolution.DAY);
						actionGrid.add(fieldStartDate);
						actionGrid.setComponentAlignment(fieldStartDate, Alignment.MIDDLE_LEFT);
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
	
						// A pending new start date wins over the stored start date; with neither,
						// the field stays empty.
						if (swimEntBean.getNewStartDate() != null) {
							fieldStartDate.setDate(swimEntBean.getNewStartDate());
							fieldStartDate.setDateFormat(sdf1);
						} else if (swimEntBean.getStartdate() != null) {
							fieldStartDate.setDate(swimEntBean.getStartdate());
							fieldStartDate.setDateFormat(sdf1);
						}
	
						// The start date is disabled for REMOVE and UPDATE, so it can be changed
						// only for ADD or for rows with no operation.
						Long operation = (swimEntBean.getOperation() != null ? swimEntBean.getOperation().longValue() : -1L);
	
						if (operation != -1) {
	
							EntityRequestOperation entityOperation = null;
							entityOperation = EntityRequestOperation.get(operation);
							
							switch (entityOperation) {
								case REMOVE:
									fieldStartDate.setEnabled(false);
									break;
									
								case UPDATE:
				
									fieldStartDate.setEnabled(false);
									break;
									
								default:
									break;
							}
						}
						
						return actionGrid;
	
					} else if (columnName.equalsIgnoreCase(Messages.getString("right.ENDDATE"))) {
	
						if(!showIcons){
							return actionGrid;
						}
						
						EngiDateField fieldEndDate = new EngiDateField();
						fieldEndDate.setEditable(false);
						fieldEndDate.getDateField().addValueChangeListener((HasValue.ValueChangeListener & Serializable)event -> swimEntBean.setNewEndDate(fieldEndDate.getDate()));
						fieldEndDate.setDateTimeResolution(DateTimeResolution.DAY);
						actionGrid.add(fieldEndDate);
						actionGrid.setComponentAlignment(fieldEndDate, Alignment.MIDDLE_LEFT);
						SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy");
	
						if (swimEntBean.getNewEndDate() != null) {
							fieldEndDate.setDate(swimEntBean.getNewEndDate());
							fieldEndDate.setDateFormat(sdf2);
						} else if (swimEntBean.getEnddate() != null) {
							fieldEndDate.setDate(swimEntBean.getEnddate());
							fieldEndDate.setDateFormat(sdf2);
						}
	
						// The end date is disabled only for REMOVE, so an UPDATE can still change
						// it.
						Long currentOperation = (swimEntBean.getOperation() != null ? swimEntBean.getOperation().longValue() : -1L);
	
						if (currentOperation != -1) {
	
							EntityRequestOperation currentEntityOperation = null;
							currentEntityOperation = EntityRequestOperation.get(currentOperation);
	
							switch (currentEntityOperation) {
								case REMOVE:
									fieldEndDate.setEnabled(false);
									break;
	
								default:
									break;
							}
						}
						
						return actionGrid;
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("ouDescription"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getGroup_description());
						return l;
					
					} else if(columnName.equalsIgnoreCase(Messages.getString("ouOwnerCode"))) { //$NON-NLS-1$
						l.setText(swimEntBean.getGroup_owner());
						return l;
						
					} else if(columnName.equalsIgnoreCase(Messages.getString("entitlementOwnerCode"))) { //$NON-NLS-1$
						// The owner shows as "surname name [code]", with missing parts left blank.
						// Example: code P1, name Ann and surname Lee give "Lee Ann [P1]". A null
						// or empty code leaves the label empty.
						String owner = null;
						if((swimEntBean.getPerson_code() != null) && !"".equalsIgnoreCase(swimEntBean.getPerson_code())){
							String name = (swimEntBean.getPerson_name()==null ? "" : swimEntBean.getPerson_name());
							String surname = (swimEntBean.getPerson_surname()==null ? "" : swimEntBean.getPerson_surname());
							owner = surname+ " " + name + " [" + swimEntBean.getPerson_code() + "]";
						}
						l.setText(owner);
						return l;
						
					} else {
						// This result is not used; control goes on to the superclass call at the
						// end of the method, which supplies the cell.
						super.getComponent(swimEntBean, columnName);
					}
				} 
	
				// Attribute rows: the owning entitlement (parent) is resolved first, because
				// editability, the account and the map keys all come from it.
				if ((actualBean != null) && (actualBean instanceof ServiceAttributeBean)) {
	
					ServiceAttributeBean rightBean = (ServiceAttributeBean) actualBean;
					
					// The parent must be a SwimEntitlementBean, wrapped or not. Anything else, or
					// a null parent, throws before the inner try, and the outer catch logs it
					// before the default component is returned.
					AbstractBean parentNode = EntitlementRightTreeTablePane.this.treeTable.getParent(aBean);
	
					if(parentNode != null && (Object) parentNode instanceof TreeTable.Wrapper){						
						parentNode = (SwimEntitlementBean) ((TreeTable.Wrapper) (Object) parentNode).getItem();
					}
												
					SwimEntitlementBean parent = (SwimEntitlementBean) parentNode;
					
					String name = parent.getName();
					
					// When the attribute's wrapper id equals a root's name followed by the
					// parent's name, the grandparent entitlement (if any) becomes the parent.
					// Example: root R and parent P match the item id "RP".
					List<AbstractBean> allRoots = EntitlementRightTreeTablePane.this.treeTable.getTreeData().getRootItems();	
					
					if(allRoots != null && !allRoots.isEmpty()){
												
						for(AbstractBean abBean : allRoots){
							
							if(abBean instanceof SwimEntitlementBean){		
								
								SwimEntitlementBean abSwimEnt = (SwimEntitlementBean) abBean;
								
								String actualRootCode = abSwimEnt.getName() + name;
								
								String itemId = ((TreeTable.Wrapper) (Object) aBean).getId();						
								if(itemId.equals(actualRootCode)){	
									
									AbstractBean grandParentNode = EntitlementRightTreeTablePane.this.treeTable.getParent(EntitlementRightTreeTablePane.this.treeTable.getParent(aBean));	
									
									AbstractBean grandParentBean = grandParentNode;
									
									if(grandParentNode != null && (Object) grandParentNode instanceof TreeTable.Wrapper){									
										Object item =  ((TreeTable.Wrapper) (Object) grandParentNode).getItem();
										if(item instanceof SwimEntitlementBean){
											grandParentBean  = (AbstractBean) ((TreeTable.Wrapper) (Object) grandParentNode).getItem();
										}
									}
									
									if(grandParentBean != null)
										parent = (SwimEntitlementBean) grandParentBean;
									
									break;
								}
								
							}
						}					
					}
					
					// Attribute fields are read-only in view-only mode, or when the parent's
					// operation is neither ADD nor UPDATE; a parent with no operation keeps the
					// viewOnly setting.
					boolean viewBU = viewOnly;
				
					if(parent != null && parent.getOperation() != null &&	
						(parent.getOperation().longValue() != EntityRequestOperation.ADD.getValue()
							&& parent.getOperation().longValue() != EntityRequestOperation.UPDATE.getValue())){
						viewBU = true;
					}
				
					Button bPopup = new Button();
					TextField fieldLookup = new TextField();
					
					try {
						// Attribute rows have no actions, so the action column gets the empty
						// placeholder row.
						if (columnName.equalsIgnoreCase(Messages.getString("right.BUTTONS1"))) { //$NON-NLS-1$					
							
							return actionGrid;
							
						} else if (columnName.equalsIgnoreCase(Messages.getCommonString("NAMEI18N"))) { //$NON-NLS-1$	
							
							// Required attributes (required == 1) get the required-rights icon;
							// all others get the plain rights icon.
							ThemeResource icon = rightBean.getRequired() != null && rightBean.getRequired() == 1 ? Styles.IMG_RIGHTS_REQUIRED_VAADIN : Styles.IMG_RIGHTS_VAADIN;		
														
							Image img = new Image();
							img.setSource(icon);
							
							Row tRow = new Row();
							tRow.add(img);
							
							Label tLabel = new Label(rightBean.getName());
							tRow.add(tLabel);
							
							tRow.setComponentAlignment(tLabel, Alignment.TOP_LEFT);
							tRow.setComponentAlignment(img, Alignment.TOP_LEFT);
							tRow.setSpacing(true);
	
							return tRow;
	
						} else if (columnName.equalsIgnoreCase(Messages.getString("right.value"))) { //$NON-NLS-1$			
							
							// When the parent has no account id, the first entry of its account
							// map is looked up by configuration name and code. The id is stored on
							// the parent only if exactly one account matches. A lookup error is
							// printed and leaves the id null.
							if(parent.getAccountId() == null){
								Map<String, String> aM = parent.getAccountMap();
								if(aM != null && !aM.isEmpty()){
									Iterator<String> iterator = aM.keySet().iterator();
									if(iterator.hasNext()){
										String pwdCfg = iterator.next();
										AccountBean a = new AccountBean();
										a.setPwdcfg_name(pwdCfg);
										a.setCode(aM.get(pwdCfg));
										MdEntitlementAccount mdAcc = new MdEntitlementAccount();
										BeanList<AccountBean> listA = null;
										try {
											listA = mdAcc.findAccount(a, null);
										} catch (ExceptionConsole e) {
											e.printStackTrace();
										}
										if(listA != null && listA.size() == 1){
											a = listA.get(0);
											parent.setAccountId(a.getId());
										}
									}
								}
							}
							
							// compKey names components through the T_, F_ and B_ prefixes, while
							// txtMapKey keys serviceTextfieldMap and must match the key built in
							// getUpdatedAttributes. Example: parent 5 and attribute 9 of
							// entitlement 5 with account 12 give 5_5_9 and 5_9_12.
							String compKey = parent.getId() + "_" + rightBean.getEntitlement_id() + "_" + rightBean.getId();
							
							String txtMapKey = rightBean.getEntitlement_id() + "_" + rightBean.getId() + "_" + parent.getAccountId();
							
							final Row rFree = new Row();	
							
							// Only lookup 1 (search popup, EVENT_SERVICE_ATTRIBUTE) and lookup 0
							// (free-text popup, EVENT_FREE) produce a field. A null or other
							// lookup returns an empty row sized at 40 px per component, which is 0
							// px.
							Long lookup = rightBean.getLookup();
							
							boolean isMultiValue = rightBean.getMultiple() == 1;

							if (lookup != null) {
	
								int lookupKey = lookup.intValue();
								
								fieldLookup = new TextField();
								fieldLookup.setStyleName("Default.TextField");
								fieldLookup.setEnabled(!viewBU); 
								fieldLookup.setWidthOverride(new Extent(100, Extent.PX)); 
								fieldLookup.setEnabled(true);
								
								String key = "";
								
								// Read-only rows use their own ids and an F-prefixed key, so they
								// never share text with editable fields for the same attribute.
								if(viewBU){
									fieldLookup.setId("F_" + compKey);
									key = "F" + txtMapKey;
								}else {
									fieldLookup.setId("T_" + compKey);
									key = txtMapKey;
								}
								
								// A new field takes the text of the first field already stored
								// under the key, and is appended unless a field with the same id
								// is already listed; the first render creates the list.
								List<TextField> values = serviceTextfieldMap.get(key);
								if(values != null && !values.isEmpty()){
									
									TextField currentTextfield = values.get(0);									
									fieldLookup.setText(currentTextfield.getText(), true);;
									
									boolean contains = false;
									for(TextField currText :  values){
										if(currText.getId().equals(fieldLookup.getId())){
											contains = true;
											break;
										}
									}
									
									if(!contains){
										values.add(fieldLookup);
									}									
									
									serviceTextfieldMap.put(key, values);
								}else{
									List<TextField> v = new ArrayList<TextField>();
									v.add(fieldLookup);
									serviceTextfieldMap.put(key, v);
								}
	
								// In both cases the field is disabled and the value changes
								// through the popup button, which carries the parent, the
								// attribute and the multi-value flag. The bean's values then
								// replace any text copied from the map; multiple values are joined
								// with "; ", so [a, b] shows as "a; b".
								switch (lookupKey) { 
								
									case 1: 
										fieldLookup.setEnabled(false);
										bPopup = new Button();
										bPopup.setStyleName("borderless v-button-borderless");
										bPopup.setIcon(Styles.IMG_SEARCH_VAADIN);
										bPopup.setActionCommand("EVENT_SERVICE_ATTRIBUTE"); //$NON-NLS-1$
										bPopup.addActionListener(mainActionProcessor);
										bPopup.set("PARENT", parent); //$NON-NLS-1$
										bPopup.set("ServiceAttributeBean", rightBean); //$NON-NLS-1$	
										bPopup.setId("B_" + compKey); //$NON-NLS-1$
										
										// In the lookup case, the field text and the multi-value
										// flag are set only when getMultiple is not null.
										if (rightBean.getMultiple() != null) {
											bPopup.set("isMultiValue", isMultiValue); //$NON-NLS-1$
										
						
											if (isMultiValue) {
												String multiValues = StringUtils.join(rightBean.getValues(), "; ");
												fieldLookup.setText(multiValues, true);
												fieldLookup.setDescription(multiValues); 
												
											} else {
												fieldLookup.setText(rightBean.getValue(), true);
												fieldLookup.setDescription(rightBean.getValue());
											}
										}
	
										rFree.add(fieldLookup);
										rFree.setComponentAlignment(fieldLookup, Alignment.TOP_CENTER);
										rFree.add(bPopup);
										rFree.setComponentAlignment(bPopup, Alignment.TOP_RIGHT);
										rFree.setExpandRatio(fieldLookup, 1.0f);
	
										// A fixed 125 px; the field's expand ratio lets it fill
										// the space the button leaves.
										rFree.setWidth(125, Sizeable.Unit.PIXELS);									
								
										return rFree;
										
									case 0: 
										fieldLookup.setEnabled(false); 
										final Button bPopupFree = new Button(); 
										bPopupFree.setStyleName("borderless v-button-borderless");
										bPopupFree.setIcon(Styles.IMG_SEARCH_VAADIN); 
										bPopupFree.addActionListener(mainActionProcessor);
										bPopupFree.set("PARENT", parent); //$NON-NLS-1$
										bPopupFree.set("ServiceAttributeBean", rightBean); //$NON-NLS-1$	
										bPopupFree.setId("B_" + compKey); //$NON-NLS-1$
										bPopupFree.set("isMultiValue", isMultiValue); //$NON-NLS-1$
										bPopupFree.setActionCommand("EVENT_FREE"); //$NON-NLS-1$
										
										if (isMultiValue) {
											
											String multiValues = StringUtils.join(rightBean.getValues(), "; ");
											fieldLookup.setText(multiValues, true);
											fieldLookup.setDescription(multiValues); 											
																						
										} else {
											fieldLookup.setText(rightBean.getValue(), true);
											fieldLookup.setDescription(rightBean.getValue());
										}
										
										rFree.add(fieldLookup);
										rFree.setComponentAlignment(fieldLookup, Alignment.TOP_CENTER);
										rFree.add(bPopupFree);
										rFree.setComponentAlignment(bPopupFree, Alignment.TOP_RIGHT);
										rFree.setExpandRatio(fieldLookup, 1.0f);
	
										rFree.setWidth(125, Sizeable.Unit.PIXELS);
										
										return rFree;		
												
									default: 
										break;
								}
							}
							
							rFree.setWidth((rFree.getComponentCount()) * 40, Sizeable.Unit.PIXELS);
	
							return rFree;
							
						} else if(columnName.equalsIgnoreCase(Messages.getString("table.header.entitlement.column.ACCOUNT"))) { //$NON-NLS-1$
							
							// Shows the parent's account as "code [config]" only when the parent
							// has exactly one account; otherwise the label is empty.
							Map<String, String> accMap = parent.getAccountMap();								
							String accounts = null;
	
							if(accMap != null && !accMap.isEmpty() && accMap.size() == 1){
								String pwdcfgName =	accMap.keySet().iterator().next(); 
								if(pwdcfgName != null){
									accounts = accMap.get(pwdcfgName) + " [" + pwdcfgName + "]";
								}								
							}
																	
							l.setText(accounts);	
							return l;
							
						} else if(columnName.equalsIgnoreCase(Messages.getString("entitlementDescription"))) { //$NON-NLS-1$							
							// Attribute rows leave the description empty.
							return l;
							
						} else {
							return super.getComponent(rightBean, columnName);
						}
					} catch (RuntimeException e) {
						logger.error("Exception occurred", e); //$NON-NLS-1$
						throw e;
					}
				}
	
			} catch (final Exception e) {
				logger.error("Exception occurred", e); //$NON-NLS-1$
			}
	
			// Fallback for unmatched columns, other bean types and caught errors, built from the
			// wrapper that was passed in.
			return super.getComponent(aBean, columnName);
			
		}
		
		// Formats each entry as "account [config]" in map iteration order. One entry returns that
		// string, several are joined with "; ", and an empty map returns an empty string.
		protected String renderAccount(Map<String,String> accountMap){
			int size = (accountMap != null && !accountMap.isEmpty() ? accountMap.size() : -1); 		
			List<String> listToRender = new ArrayList<String>();
			String config=null,
					account = null;			
			for (Map.Entry<String, String> entry : accountMap.entrySet())
			{
				config = entry.getKey();
				account = entry.getValue();				
				listToRender.add(account + " [" + config + "]");
			}
			if(size == 1){
				return listToRender.get(0);
			} else if(size > 1){
				return StringUtils.join(listToRender, "; ");
			}
			return "";
		}
	};
	
	/**
	 * Writes the current UI values back into each attribute bean of pMap and returns all the beans
	 * in one list. Beans are changed in place, so the lists in pMap change too.
	 */
	public BeanList<ServiceAttributeBean> getUpdatedAttributes(Map<EntitlementBean, BeanList<ServiceAttributeBean>> pMap){
		
		BeanList<ServiceAttributeBean> result = new BeanList<ServiceAttributeBean>();  
		
		for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : pMap.entrySet()) {
			EntitlementBean profileBean = entry.getKey();
			BeanList<ServiceAttributeBean> roleServices = entry.getValue();			
			// set all attributes
			for (ServiceAttributeBean serviceAttributeBean : roleServices) {							
				List<String> attributes = new ArrayList<String>();						
				boolean isMultiValue = serviceAttributeBean.getMultiple() != null && serviceAttributeBean.getMultiple() == 1;				
				// lookup-based attributes
				Long lookupKey = serviceAttributeBean.getLookup();
				// Lookup attributes read the model's selections under
				// attributeId_entitlementId_accountId. Example: attribute 9 of entitlement 5 with
				// account 12 uses 9_5_12, whose order differs from the text-field key 5_9_12.
				if(lookupKey != null && lookupKey == 1){
					String serviceKey = serviceAttributeBean.getId() + "_" + serviceAttributeBean.getEntitlement_id() + "_" + profileBean.getAccountId();
						// values selected in the lookups, kept by the model
						HashMap<String, BeanList<RightsLookupBean>> serviceAttributesMap = mdEntitlementRightsTree.getServiceAttributesMap();
						BeanList<RightsLookupBean> attributesFromMap = serviceAttributesMap.get(serviceKey);						
						// With selections on a multi-valued attribute, all values replace the
						// list. Otherwise the first selection becomes the value, or the old value
						// stays when nothing is selected. With no map entry, control falls through
						// to the text-field handling below.
						if(serviceAttributeBean.getMultiple() != null && attributesFromMap != null){
							for (RightsLookupBean sab : attributesFromMap) {
								attributes.add(sab.getValue());
							}						
							if (isMultiValue && !attributes.isEmpty()) {
								serviceAttributeBean.setValues(attributes);
							} else {
								// keep the current value when no value was selected
								serviceAttributeBean.setValue(attributes.isEmpty() ? serviceAttributeBean.getValue() : attributes.get(0)); 
							}
						continue;
					}
				}
				// free text lookups
				String key = serviceAttributeBean.getEntitlement_id() + "_" + serviceAttributeBean.getId() + "_" + profileBean.getAccountId(); //$NON-NLS-1$
				List<TextField> text = serviceTextfieldMap.get(key);
				// Multi-valued attributes copy their values from the matching attribute under the
				// same entitlement id in the model's map; text fields are not read.
				if(isMultiValue){
					HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> updateMap = ((MdEntitlementRightsTree)getModel()).getMap();
					for(EntitlementBean currentPermission : updateMap.keySet()){
						if(currentPermission.getId().equals(serviceAttributeBean.getEntitlement_id())){
							BeanList<ServiceAttributeBean> updatedSab = updateMap.get(currentPermission);
							for(ServiceAttributeBean currSab : updatedSab){
								if(currSab.getId().equals(serviceAttributeBean.getId())){
									serviceAttributeBean.setValues(currSab.getValues());
									break;
								}
							}
							break;
						}
					}
				} else { // mono-valued
					// Every stored field sets the value in turn, so the last field in the list
					// wins; with no fields the value is unchanged.
					if (text != null) {
						
						for (final TextField textField : text) {
							String attr = textField.getText();
							serviceAttributeBean.setValue(attr);
						}
					}
				}
			}
			result.addAll(roleServices);
		} // end of for
		return result;
	}
	
	/**
	 * Returns the model's own map after the values of each attribute that has lookup selections
	 * are replaced by those selections, keyed attributeId_entitlementId_accountId. Attributes
	 * without selections keep their values, and the map and beans are changed in place.
	 */
	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getPermissionServiceMap(){
		
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> permissionServicesMap =  mdEntitlementRightsTree.getMap();
		HashMap<String, BeanList<RightsLookupBean>> serviceAttributesMap = mdEntitlementRightsTree.getServiceAttributesMap();

		for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : permissionServicesMap.entrySet()) {
			
			EntitlementBean permission = entry.getKey();
			Long entitlmentId = permission.getId();
			Long accountId = permission.getAccountId();
			BeanList<ServiceAttributeBean> services = entry.getValue();		
			
			for (ServiceAttributeBean serviceAttributeBean : services) {
				
				String lookupKey = serviceAttributeBean.getId() + "_" + entitlmentId + "_" + accountId;
				
				BeanList<RightsLookupBean> values = serviceAttributesMap.get(lookupKey);

				if(values != null && !values.isEmpty()){					
					serviceAttributeBean.cleanValue();
					for (RightsLookupBean rightsLookupBean : values) {
						serviceAttributeBean.addValues(rightsLookupBean.getValue());
					}
					
				}
			}
		}

		return permissionServicesMap;
	}
	
	/**
	 * Returns the live map, so callers see and affect the same fields that the renderer registers.
	 */
	public HashMap<String, List<TextField>> getServiceTextfieldMap(){
		return serviceTextfieldMap;
	}
	
	
	/**
	 * Builds the default columns from the configured ENTITLEMENT fields. Each field with status 1
	 * becomes a selected MenuColumnBean with a localized caption and a column in one new
	 * PMTableColumns, which mdEntRightTreeTable and the new tableModel share. The resulting bean
	 * list replaces masterList.
	 */
	public IdeasTableModel getFirstFilteredList() {

		BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);	
		
		@SuppressWarnings("unused")     
		List firstMasterList = masterList;
		// A new list sized to all configured fields replaces the local reference; the inherited
		// masterList is reassigned only at the end.
		firstMasterList = new ArrayList(columns.size());
		
		PMTableColumns colTable = new PMTableColumns();
		mdEntRightTreeTable.setColTable(colTable);
			
		tableModel = new SwimTableModel(colTable);
		tableModel.setMessages(Messages.class);		

		IdeasTableModel tabModel = tableModel;
		            
		for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : columns) {
			String tmpDBName = cfgDisplayEntityFieldBean.getName();

			MenuColumnBean bean = new MenuColumnBean();
			if(cfgDisplayEntityFieldBean.getStatus() == 1){
				bean.setSelected(true);
				bean.setFieldName(tmpDBName);
				bean.setName(tmpDBName);
				String localizedName = "";
				// Four fields have their own caption keys; any other field uses
				// "table.header.change.column." followed by its name.
				if(tmpDBName.equals("NAMEI18N")){
					localizedName = Messages.getString("NAMEI18N");
				} else if(tmpDBName.equals("ACCOUNT")){
					localizedName = Messages.getString("table.header.entitlement.column.ACCOUNT");
				} else if(tmpDBName.equals("VALUE")){
					localizedName = Messages.getString("right.value");
				} else if(tmpDBName.equals("GROUP_NAME")){
					localizedName = Messages.getString("entitlement.group");
				} else{
					localizedName = Messages.getString("table.header.change.column."+tmpDBName);
				}
				bean.setLocalizedName(localizedName);
				bean.setMandatory(cfgDisplayEntityFieldBean.getMandatory());

				colTable.addColumn(cfgDisplayEntityFieldBean.getName());
				firstMasterList.add(bean);
			}
		}
		masterList = firstMasterList;
		return tabModel;
	}
	
	/**
	 * Builds the configured columns, then narrows them to the user's saved choice; the constructor
	 * calls it with SHOPCART_VIEW.
	 */
	protected IdeasTableModel createMasterList(String keyEntityId) {
		IdeasTableModel tabModel = getFirstFilteredList();
		getSecondFilteredList(tabModel, keyEntityId);
		return tabModel;
	}
	
	/**
	 * Looks up saved column preferences under a key built from "T", "AR", the entity id and the
	 * selected permission. When preferences are found, the model's columns are cleared and only
	 * the selected ones are added back, in saved order; without preferences the configured columns
	 * stay.
	 */
	protected void getSecondFilteredList(IdeasTableModel tabModel, String keyEntityId) {

		Map procActKey= getProcessActivityKeyforAR();
		String columnSelectorKey = generateColumnSelectUniqueKey("T", "AR", keyEntityId, procActKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);
		if (userPreferenceColumnList != null) {
			List gridList = tabModel.getColumns();
			gridList.clear();
			Iterator it = userPreferenceColumnList.iterator();
			while (it.hasNext()) {
				MenuColumnBean masterColmn = (MenuColumnBean) it.next();
				if (masterColmn.isSelected()) {
					tabModel.addColumn(masterColmn.getName());
				}
			}
		}
	}
	
	/**
	 * Rebuilds the tree table for a new column choice. It drops all columns, installs a new column
	 * holder from the model's column names with the same renderer, restores the hierarchy column
	 * and the highlight generator, then reloads the rows. The mdEntRightTreeTable field and
	 * tableModel are left unchanged.
	 */
	public void refreshTable(IdeasTableModel updateModel)
	{
		treeTable.removeAllColumns();
		
		final MdEntRightTreeTable mdEntRightTreeTableUpdated = new MdEntRightTreeTable();
		List list = updateModel.getColumnsNames();
		PMTableColumns pmt = new PMTableColumns(list);
		mdEntRightTreeTableUpdated.setColTable(pmt);
				
		setTreeTable(mdEntRightTreeTableUpdated, inspectCellRenderer);

		String entName = updateModel.getColumnIdentifier("NAMEI18N");
		if(entName != null){
			treeTable.setHierarchyColumn(Messages.getString("NAMEI18N")); //$NON-NLS-1$
		}      
	
		// Set again because the tree table was rebuilt; it uses the same highlight rule as the
		// constructor.
		getTree().setStyleGenerator((StyleGenerator & Serializable) itemId -> {
			String styles = null;
			if (itemId instanceof SwimEntitlementBean) {
				SwimEntitlementBean eBean = (SwimEntitlementBean) itemId;
				if (entTaskList != null)
					for (SwimEntitlementBean seb : entTaskList)
						if (seb.getId().equals(eBean.getId()))
							styles = "TreeTable_Pale_Yellow";
				if (styles != null)
					return styles;
			}
			return styles;
		});
	
		refresh();
	}
	
	/**
	 * Reads the permission selected in the running console and turns it into the preference key
	 * map used by getSecondFilteredList.
	 */
	protected Map getProcessActivityKeyforAR() {
		final APConsole apconsole = (APConsole) APConsole.getApp();
		String processActivityString = apconsole.getSelectedPermission();	
		final Map map = getProcActivityKeyforPref(processActivityString);
		return map;
	}

	/**
	 * Passes the user to the listener only when exactly one user is given; null, empty or larger
	 * lists are ignored. It relies on mainActionProcessor being the EntRightListener created in
	 * the constructor.
	 */
	public void initUserForAdminResources(List<SwimUserBean> users)
	{
		if((users != null) && !users.isEmpty() && users.size() == 1){	
			((EntRightListener) mainActionProcessor).initUserForAdminResources(users.get(0));					
		}
	}
}
