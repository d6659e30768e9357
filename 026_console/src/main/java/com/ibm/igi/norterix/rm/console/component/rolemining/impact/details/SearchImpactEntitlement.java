/*
 * Shows a read-only table of the entitlements in an impact analysis, with status, name and
 * application columns, and no row selection. The constructor builds the column properties,
 * localized headers and types, wraps them in a table model, and installs a cell renderer. That
 * renderer turns the status and name cells into HTML markup made of an icon, a label, a style and
 * a tooltip. Other columns fall through to the base renderer. Reloading goes through refresh,
 * which restarts the search.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.details;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchImpactEntitlement extends SearchComponent {

	private static final long serialVersionUID = 6343379594793398894L;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+ //
	"US Government Users Restricted Rights - Use, duplication or\n"+ //
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public SearchImpactEntitlement(IModel model, Class<? extends AbstractBean> itemType) {
		super(model, itemType);
		addStyleName("ImpactAnalysisStructureTable");
		
		// The button row gets no action processor and is hidden, and selection is switched off, so
		// the table offers no row actions.
		setBottonRow(null, 0, false);
		setMainScreen(null, new Extent(0));
		hideButtonRow(true);
		setSelectionEnabled(false);

		// The three lists are filled in step, so the nth property, nth header and nth type all
		// describe the same column, and any new column must be added to all three.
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
			
			private static final long serialVersionUID = -3872988954884142872L;
			
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("AGCSTATUS");
				craftedColumns.add("NAME");
				return craftedColumns;
			}

			// Both crafted columns use HtmlRenderer, so the markup returned by getColumnValue is
			// shown as HTML rather than as plain text.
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
				RMImpactEntitlementBean currentBean = (RMImpactEntitlementBean) bean;
				String label = null;
		        String imagePath=null;
		        String styles="";
		        String tooltip="";
				// When the status is null the cell still gets markup, but with no image, no label
				// and an empty tooltip.
				if (columnName.equalsIgnoreCase("agcStatus")) {
							
				    if (currentBean.getAgcStatus() == null){
				    }
				    else{
				    	// Status values 0, 1 and 2 pick the default, exclamation-mark and delete
				    	// icons under the igi theme path. Any other value leaves the image null,
				    	// but the tooltip is still set.
				    	switch(currentBean.getAgcStatus().getValue()){
						case 0: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT_VAADIN;
								break;
						case 1: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
								break;
						case 2: imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DELETE_VAADIN;
								break;
				    	}
				    	
				    	// The tooltip key is built from the status object's string form appended
				    	// to impact.agcstatus.
				    	tooltip = Messages.getString("impact.agcstatus."+ currentBean.getAgcStatus());
				    
					}
				    
				    return getMarkup(imagePath, label, styles, tooltip);
				
				}
				
				if (columnName.equalsIgnoreCase("name")) {
					label = currentBean.getName();
					Integer entitType = currentBean.getEntitlementType();
					// Without an entitlement type the name has no icon and an empty tooltip.
					// Otherwise the Integer type is widened to Long to look up the enum, which
					// supplies both the icon path and the tooltip's localization code.
					if (entitType != null) {
						Long type = entitType.longValue();
						EntitlementType eType = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(eType);
						tooltip = Messages.getCommonString(eType.getLocalizationCode());
					}
					
					String style = null;
					// The row type sets the text color: 0 is dark grey, 1 is dark green, and 2 and
					// 3 are red, each followed by a space. Any other value leaves the styles
					// empty.
					switch (currentBean.getType()){
					case 0: 	styles = styles + Styles.COLOR_GREY_DARK_STR + " ";
							break;
					case 1: 	styles = styles + Styles.COLOR_GREEN_DARK_STR + " ";
							break;
					case 2: 	styles = styles + Styles.COLOR_RED_STR + " ";
							break;
					case 3: 	styles = styles + Styles.COLOR_RED_STR + " ";
								break;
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
}
