/*
 * Shows the entitlements in an impact analysis as a read-only table that has no row selection. The
 * table has three columns: status, name and application. The constructor configures the inherited
 * SearchComponent and declares the columns. It then installs an anonymous cell renderer that turns
 * the status and name columns into label-with-icon cells and colours each row by its impact type.
 * A search action, or a call to refresh, reloads the rows through start with no filter bean.
 */
package com.ibm.igi.norterix.rm.console.component.rolemining.impact.details;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.norterix.rm.console.component.utility.SearchComponent;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchImpactRemovable extends SearchComponent {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private String coll = Styles.COLOR_GREY_DARK_STR;
	
	/**
	 * The action listener field is initialised after super returns and before this body runs, so
	 * the listener passed to setBottonRow is already non-null.
	 */
	public SearchImpactRemovable(IModel model, Class<? extends AbstractBean> abstractBeanClass) {
		super(model, abstractBeanClass);
		 setBottonRow(mainActionProcessor, 140, true); 
		 setMainScreen(null, new Extent(0)); 
		 // The button row is hidden and selection is turned off, which leaves the table for
		 // display only.
		 hideButtonRow(true);
		 setSelectionEnabled(false);
		 PMTableColumns colTable = new PMTableColumns(); 
		 List<String> colNames = new ArrayList<String>(); 
		 List<Object> colType = new ArrayList<Object>(); 
		 // The three lists are filled in step, so each index describes one column: its field, its
		 // localized header and its value type.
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

			// The crafted set names the status and name columns in upper case, while the other
			// methods match these columns by their lower-case field names.
			public Set<String> craftedValueColumns() {
				Set<String> craftedColumns = new HashSet<String>();
				craftedColumns.add("AGCSTATUS");
				craftedColumns.add("NAME");
				return craftedColumns;
			}

			// The status and name columns are typed as LabelState so that their cells hold the
			// label objects built in getColumnValue. The application column keeps the default
			// type.
			@Override
			protected Class getColumnType(String columnName) {
				if("agcStatus".equalsIgnoreCase(columnName) ||
						"name".equalsIgnoreCase(columnName)){					
					return LabelState.class;
				}				
				return super.getColumnType(columnName);
			}
			
			@Override
			public Renderer getColumnRenderer(String columnName){
				if("agcStatus".equalsIgnoreCase(columnName) ||
						"name".equalsIgnoreCase(columnName)){					
					return new LabelIconRenderer();
				}
				return super.getColumnRenderer(columnName);
			}
			
			// The column name is compared case-sensitively here, although the type and renderer
			// checks ignore case.
			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMImpactRemovableBean currentBean = (RMImpactRemovableBean)bean;
				if(columnName.equals("agcStatus")){ 
					LabelState label = new LabelState(); 
					ThemeResource icon = null;
					// The numeric status picks the icon: 0, 1 and 2 each map to one image. Any
					// other value leaves icon null, so the cell has no icon but still gets its
					// tooltip.
					switch(currentBean.getAgcStatus().getValue()){
					case 0: icon = Styles.IMG_DEFAULT_VAADIN;
							break;
					case 1: icon = Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
							break;
					case 2: icon = Styles.IMG_DELETE_VAADIN;
							break;
					}
					if(icon != null){
						label.resources.put("icon",ResourceReference.create(Styles.getExternalImage(icon), null, "icon"));
					}
					// The tooltip key is built from the status object's string form, not from the
					// numeric value used in the switch.
					label.description = Messages.getString("impact.agcstatus." + currentBean.getAgcStatus());
					return label;
				}				
				if(columnName.equals("name")){ 
					LabelState label = new LabelState();
					label.text = currentBean.getName();
					Integer entitType = ((RMImpactRemovableBean)bean).getEntitlementType();
					// The entitlement type is widened from Integer to Long for the EntitlementType
					// lookup. When it is null, the cell shows only the name, with no icon or
					// tooltip.
					if(entitType!=null) {
						Long type = new Long(entitType);
						EntitlementType eType = EntitlementType.get(type);
						label.resources.put("icon",ResourceReference.create(Styles.getImage(Styles.getEntitlementTypeImagePath(eType)), null, "icon"));
						label.description = Messages.getCommonString(eType.getLocalizationCode());
					}
					return label;
				}				
				// Every other column, such as applicationName, uses the superclass value for the
				// cast bean.
				return super.getColumnValue(currentBean, columnName);
			}

			// The style depends only on the row's impact type, so every cell in a row gets the
			// same colour. The column name is only passed on to the default.
			@Override
			protected String getStyle(AbstractBean bean, String columnName) {
				String styles = null; 
				RMImpactRemovableBean currentBean = (RMImpactRemovableBean) bean; 
				// Only REMOVE and ADD rows get their own style; every other row falls through to the
				// default style.
				if (ImpactEntitlementType.REMOVE.equals(currentBean.getType())) {
					styles = Styles.COLOR_RED_STR;
				}else if(ImpactEntitlementType.ADD.equals(currentBean.getType())){
					styles = Styles.COLOR_GREEN_DARK_STR;
				}
				if (styles != null) {
					return styles;
				}
				return super.getStyle(currentBean, columnName);
			}
		}, null);
		
	}

	/** Gestore Azioni ************************ */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 211299187170139203L;

		// Only the "ricerca" command acts here, reloading the table. Any other command is ignored.
		public void actionPerformed( ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				refresh();
			}

		}
	};

	public void navigator_Select() {
	}
	
	public void init(AbstractBean arg0) {
	}

	@Override
	public void refresh() {
		// Passes no filter bean, so each refresh reruns the search without criteria.
		start(null);
		
	}

	
}
