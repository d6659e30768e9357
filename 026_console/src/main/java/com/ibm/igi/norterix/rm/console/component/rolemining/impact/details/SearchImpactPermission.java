/*
 * Shows a read-only table of the permissions in an impact analysis, with status, name and
 * application columns, and no row selection. The constructor lines up the column properties,
 * localized headers and types, builds the table model, and installs a cell renderer that emits
 * HTML markup for the status and name cells, colored by the row's type. A listener wired to the
 * hidden button row reloads the table on the ricerca command through refresh, which restarts the
 * search.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.details;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPermissionBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchImpactPermission  extends SearchComponent {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+ //
	"US Government Users Restricted Rights - Use, duplication or\n"+ //
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Costruttore
	 * 
	 * @param model
	 * @param itemType
	 */
	public SearchImpactPermission(IModel model, Class<? extends AbstractBean> itemType) {
		super(model, itemType);
		
		// mainActionProcessor is a field initializer, which Java runs after super returns and
		// before this line, so the listener passed here is already set.
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);
		setSelectionEnabled(false);
		
		addStyleName("ImpactAnalysisAppAccessTable");

		// The property, header and type lists are filled in step, one entry per column, so they
		// must stay the same length and in the same order.
		PMTableColumns colTable = new PMTableColumns();
		List<String> colNames = new ArrayList<String>();
		List<Object> colType = new ArrayList<Object>();

		colTable.addColumn("agcStatus");
		colNames.add(Messages.getString("table.header.impact.entitlement.agcStatus"));
		colType.add("String");
		colTable.addColumn("name");
		colNames.add(Messages.getString("table.header.impact.entitlement.name"));
		colType.add("String");
		colTable.addColumn("applicationName");
		colNames.add(Messages.getString("table.header.impact.entitlement.applicationName"));
		colType.add("String");
		
		setSuffisso("table.header.entitlement.");

		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);

		tabModel.setMessages(Messages.class);
		setTable(tabModel, new BasicTableCellRenderer() {
			
			
			// The status and name cells both use HtmlRenderer, so their markup is shown as HTML.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
				HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
				craftedColumns.put("AGCSTATUS", new HtmlRenderer());
				craftedColumns.put("NAME", new HtmlRenderer());
				return craftedColumns;
			}
			
			@Override
			protected Class getColumnType(String columnName) {
				return super.getColumnType(columnName);
			}

			@Override
			public Renderer getColumnRenderer(String columnName) {
				return super.getColumnRenderer(columnName);
			}

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMImpactPermissionBean currentBean = (RMImpactPermissionBean) bean;
				String label = null;
		        String imagePath=null;
		        String styles="";
		        String tooltip="";
		        
		        // The color is worked out before the column is checked, so it applies to both
		        // crafted cells: type 1 gives dark green, 2 or 3 give red, and 0 or any other
		        // value gives dark grey.
		        switch (currentBean.getType()) {
				case 0:
					styles = Styles.COLOR_GREY_DARK_STR;
					break;
				case 1:
					styles = Styles.COLOR_GREEN_DARK_STR;
					break;
				case 2:
					styles = Styles.COLOR_RED_STR;
					break;
				case 3:
					styles = Styles.COLOR_RED_STR;
					break;
				default:
					styles = Styles.COLOR_GREY_DARK_STR;
				}
		        
				if (columnName.equalsIgnoreCase("agcStatus")) {
							
				    // A null status gives markup with no icon and an empty tooltip. Values 0 to 2
				    // pick the default, exclamation-mark or delete icon, and the tooltip key
				    // appends the status's string form to impact.agcstatus.
				    if (currentBean.getAgcStatus() == null){
				    }
				    else{
				    	switch(currentBean.getAgcStatus().getValue()){
						case 0: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
								break;
						case 1: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
								break;
						case 2: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
								break;
				    	}
				    	
				    	tooltip = Messages.getString("impact.agcstatus."+ currentBean.getAgcStatus());
				    
					}
				    
				    return getMarkup(imagePath, label, styles, tooltip);
				
				}
				
				if (columnName.equalsIgnoreCase("name")) {
					label = currentBean.getName();
					Long entitType = currentBean.getEntitlementType();
					// A null entitlement type leaves the name without an icon or tooltip.
					// Otherwise the type looks up the enum, which supplies both.
					if (entitType != null) {
						Long type = entitType.longValue();
						EntitlementType eType = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(eType);
						tooltip = Messages.getCommonString(eType.getLocalizationCode());
					}
					
					return getMarkup(imagePath, label, styles, tooltip);
				
			    }
							
				// applicationName and any other column not handled above take the base renderer's
				// value.
				return super.getColumnValue(currentBean, columnName);
			}

		}, null);
	}
	
	@Override
	public void refresh() {
		// Reloads the table by restarting the search with a null argument.
		start(null);
	}

	public void init(AbstractBean bean) {
	
	}

	public void navigator_Select() {
		
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Only the ricerca command is acted on, and every other command is ignored.
			if (command.equals("ricerca")) {
				refresh();
			}
		}
	};
}
