/*
 * Shows the entitlements currently held by an impact analysis as a grid with four columns: an
 * action button, a status icon, the entitlement name and the application name. The rows come from
 * the model passed in. The constructor lists the columns in three parallel lists that feed
 * AATableModel. It then installs an anonymous cell renderer that picks, for each column, the value
 * type, the renderer and the cell content. A click on a row's button goes to mainActionProcessor,
 * which passes that row's bean to the controller. refresh reloads the rows through start(null).
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.insert;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EntitlementCurrentPane extends DefaultPMPaneTable<RMImpactEntitlementBean> {
	private static final long serialVersionUID = 6343379594793398894L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	/**
	 * Controller that receives the exclude command. It is also the source of the locale given to
	 * the superclass.
	 */
	private Ctrl ctrl;
	
	/**
	 * Action command set on every row button; mainActionProcessor reacts to this value and no
	 * other.
	 */
	private static final String EVENT_EXCLUDE = "EVENT_EXCLUDE";
	
	public EntitlementCurrentPane(Ctrl ctrl, IModel model) {
		super(model, ctrl.getLocale());

		this.ctrl = ctrl;
		
    	hideButtonRow(true);
		setMainScreen(null, new Extent(0));
		
		addStyleName("CurrentEntitlementsPopUpTable");
				
        // colTable, colNames and colType are filled in the same order, so index i in each list
        // describes the same column. "ACTION" is not a bean field; its cell is built by
        // getComponent.
        PMTableColumns colTable = new PMTableColumns();
        List<String> colNames = new ArrayList<String>();
        List<Object> colType = new ArrayList<Object>();
        
        String columnName = "ACTION";
        colTable.addColumn(columnName);
        columnName = Messages.getString("table.header.impact.entitlement.actions");
        colNames.add(columnName);
        String type = "String";
        colType.add(type);
        
        String fieldName = "agcStatus";
		colTable.addColumn(fieldName);
        columnName = Messages.getString("table.header.impact.entitlement.agcStatus");
        colNames.add(columnName);
        colType.add(type);
		
		fieldName = "name";
		// Sorting is turned off for the name column only; the other three columns are added with
		// default ordering.
		colTable.addColumn(fieldName, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        columnName = Messages.getString("table.header.impact.entitlement.name");
        colNames.add(columnName);
        colType.add(type);
		
 		fieldName = "applicationName";
		colTable.addColumn(fieldName);
        columnName = Messages.getString("table.header.impact.entitlement.applicationName");
        colNames.add(columnName);
        colType.add(type);
		
		setSuffisso("table.header.entitlement.");
		
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);
		
		setTable(tabModel, new BasicTableCellRenderer() {
			
			private static final long serialVersionUID = -3872988954884142872L;
			
			// Forwards grid widget clicks to the main action processor
			private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {
				public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
					// mainActionProcessor is a field initializer, so it is still null while the
					// superclass constructor runs; this guard covers a click arriving in that
					// window.
					if (mainActionProcessor == null) {
						return;
					}
					String eventName = event.getClickedWidgetId();
					if (EVENT_EXCLUDE.equalsIgnoreCase(event.getClickedWidgetId())) {
						eventName = EVENT_EXCLUDE;
					}
					mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));
				}
			};
			
			// Names are upper-case, matching the toUpperCase() lookup that getColumnRenderer does
			// against getCraftedColumns().
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("ACTION");
				craftedColumns.add("AGCSTATUS");
				craftedColumns.add("APPLICATIONNAME");
				craftedColumns.add("NAME");
				return craftedColumns;
			}
			
			@Override
			protected Class getColumnType(String columnName) {
				// The three text columns return LabelState objects from getColumnValue, so their
				// type is declared to match. Other columns keep the superclass type.
				if ("agcStatus".equalsIgnoreCase(columnName)
					|| "applicationName".equalsIgnoreCase(columnName)
					|| "NAME".equalsIgnoreCase(columnName)) 
					return LabelState.class;
				else
					return super.getColumnType(columnName);
		    }
		    
			@Override
			protected Component getComponent(final AbstractBean bean, String columnName) {
				final RMImpactEntitlementBean currentBean = (RMImpactEntitlementBean) bean;
				// The button stores the row bean with setData; that is how mainActionProcessor
				// later finds which entitlement was clicked.
				if (columnName.equalsIgnoreCase("ACTION")) {
					final Button buttonExclude = new Button();
					buttonExclude.setActionCommand(EVENT_EXCLUDE);
					buttonExclude.setStyleName("borderless v-button-borderless");
					buttonExclude.setDescription(Messages.getString("button.sbianca"));
					buttonExclude.setIcon(Styles.IMG_ACCESS_REQUEST_DELETE);
					buttonExclude.setData(currentBean);
					buttonExclude.setHeight(18, Sizeable.Unit.PIXELS);
					// The listener is attached only when the processor already exists; see the
					// null guard on mainActionProcessor.
					if (mainActionProcessor != null) {
						buttonExclude.addActionListener(mainActionProcessor);
					}
					
					// Row type 1 gets the remove tooltip and type 2 gets the add icon with the
					// include tooltip. Any other type keeps the delete icon and the tooltip set
					// above.
					switch (currentBean.getType()) {
						case 1:
							buttonExclude.setIcon(Styles.IMG_ACCESS_REQUEST_DELETE);//different icon needed
							buttonExclude.setDescription(Messages.getString("button.remove"));//different desc
							break;
						case 2:
							buttonExclude.setIcon(Styles.IMG_ACCESS_REQUEST_ADD);//different icon needed
							buttonExclude.setDescription(Messages.getString("button.include"));//different desc
							break;
					}
					
		            return buttonExclude;
		        }
				
				return super.getComponent(currentBean, columnName);
		    }
			
			@Override
			public Renderer getColumnRenderer(String columnName) {
				// ACTION uses a ComponentRenderer, which shows the button from getComponent, only
				// when "ACTION" is among the crafted columns. Otherwise it falls back to the
				// superclass renderer.
				if ("ACTION".equalsIgnoreCase(columnName)) {
					return getCraftedColumns().contains(columnName.toUpperCase())
							? new ComponentRenderer()
							: super.getColumnRenderer(columnName);
				}
				else if ("agcStatus".equalsIgnoreCase(columnName)
						|| "applicationName".equalsIgnoreCase(columnName) 
						|| "NAME".equalsIgnoreCase(columnName)) {
					return new LabelIconRenderer();
				}
				else {
					return super.getColumnRenderer(columnName);
				}
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMImpactEntitlementBean currentBean = (RMImpactEntitlementBean) bean;
				if (columnName.equalsIgnoreCase("agcStatus")) {
					LabelState label = new LabelState();
					ThemeResource icon = null;
					// A null status yields an empty label. Status values 0, 1 and 2 each pick an
					// icon; any other value gets a tooltip but no icon. The tooltip key is
					// "impact.agcstatus." followed by the status object's string form.
					if (currentBean.getAgcStatus() != null) {
						switch (currentBean.getAgcStatus().getValue()) {
							case 0:
								icon = Styles.IMG_DEFAULT_VAADIN;
								break;
							case 1:
								icon = Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
								break;
							case 2:
								icon = Styles.IMG_DELETE_VAADIN;
								break;
						}
						label.description = Messages.getString("impact.agcstatus." + currentBean.getAgcStatus());
						if (icon != null) {
							label.resources.put("icon", ResourceReference.create(Styles.getExternalImage(icon), null, "icon"));
						}
					}
					return label;
				} else if (columnName.equalsIgnoreCase("name")) {
					LabelState label = new LabelState();
					Integer entitType = currentBean.getEntitlementType();
					
					// With no entitlement type the label shows only the name, with no icon and no
					// tooltip. The Integer is widened to long because EntitlementType.get is
					// called with a Long.
					if (entitType != null) {
						Long type = entitType.longValue();
						EntitlementType eType = EntitlementType.get(type);
						label.resources.put("icon", ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(eType)), null, "icon"));
						label.description = Messages.getCommonString(eType.getLocalizationCode());
					}
					
					label.text = currentBean.getName();
					
					label.styles = new ArrayList<String>();
					// Text colour follows the row type: 0 gives dark grey, 1 gives dark green, and
					// 2 or 3 give red. Any other value leaves the style list empty.
					switch (currentBean.getType()) {
						case 0: //Inherited
							label.styles.add(Styles.COLOR_GREY_DARK_STR);
							break;
						case 1: //Assigned
							label.styles.add(Styles.COLOR_GREEN_DARK_STR);
							break;
						case 2: //Excluded
							label.styles.add(Styles.COLOR_RED_STR);
							break;
						case 3: //Potential
							label.styles.add(Styles.COLOR_RED_STR);
							break;
					}
					return label;
				} else if (columnName.equalsIgnoreCase("applicationName")) {
					LabelState label = new LabelState();
					label.text = currentBean.getApplicationName();
					
					label.styles = new ArrayList<String>();
					// Uses the same colour mapping by row type as the name column, so a row's two
					// text cells always share a colour.
					switch (currentBean.getType()) {
						case 0: //Inherited
							label.styles.add(Styles.COLOR_GREY_DARK_STR);
							break;
						case 1: //Assigned
							label.styles.add(Styles.COLOR_GREEN_DARK_STR);
							break;
						case 2: //Excluded
							label.styles.add(Styles.COLOR_RED_STR);
							break;
						case 3: //Potential
							label.styles.add(Styles.COLOR_RED_STR);
							break;
					}
					return label;
				}
				// Columns without a value here, such as ACTION, get null; their content comes from
				// getComponent.
				return null;
			}
			
		} , null);
	}
	
	public void init(AbstractBean bean) {
	}

	public void navigator_Select() {
	}
	
	/**
	 * Handles only EVENT_EXCLUDE and ignores every other command. It assumes the event source is
	 * one of the row buttons, which carry their bean in getData. The bean is wrapped in a
	 * one-element list for the "entitlementCurrentPane_Exclude" controller command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2888174743505889861L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if (command.equals(EVENT_EXCLUDE)) {
				RMImpactEntitlementBean rmImpactEnt = (RMImpactEntitlementBean) ((Button) e.getWrappedEvent().getSource()).getData();
				ArrayList<RMImpactEntitlementBean> param = new ArrayList<RMImpactEntitlementBean>();
				param.add(rmImpactEnt);
				ctrl.execute("entitlementCurrentPane_Exclude", param);
				return;
            }
		}
	};
	
	@Override
	public void refresh() {
		start(null);
	}
	
}
