/*
 * Lists entitlements from RMGraph beans in a table with name, person count, spread and org-unit
 * count columns. One Long personAttr column is added for each enabled flag, built the same way as
 * in the person table. An anonymous cell renderer gives the name cell an entitlement-type icon and
 * a localized tooltip, rendered as HTML. Spread and the other percentage fields are shown as
 * whole-number percentages. init stores the search bean that refresh then passes to the search, so
 * init must precede refresh for the caller's bean to be searched.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMGraph;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.norterix.rm.console.component.utility.AATableModel;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Very similar to {@link SearchAlgorithmPreMiningPerson} but start from the entitlements and show the entitlement information
 *
 */
public class SearchAlgorithmPreMiningProfili extends DefaultPMPaneTable<RMGraph> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -946920975976819206L;

	private RMGraph profiliRicerca = new RMGraph();
	private Boolean[] flg_usage = { false, false, false, false, false, false, false, false, false, false };
	private String[] name = new String[10];


	/**
	 * Same contract as the person table: for every true b[i], s[i] is the header, s must cover
	 * every index of b, and no element of b may be null.
	 */
	public SearchAlgorithmPreMiningProfili(IModel mdProfili, Boolean[] b, String[] s){
		super(mdProfili);
		flg_usage = b;
		name = s;
		hideButtonRow(true);
		// disabilita contenuto
		setMainScreen(new ContentPane(), new Extent(0));
		
		List<Object> colTable = new ArrayList<Object>();	
		List<String> colNames = new ArrayList<String>();	
		List<Object> colType = new ArrayList<Object>();
		colTable.add("name"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.entitlement.name"));
		colType.add("String");
		
		colTable.add("personCnt"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.entitlement.personCnt"));
		colType.add("Long");
		
		colTable.add("spread"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.entitlement.spread"));
		// Typed Double, but the renderer returns it as a formatted percent string.
		colType.add("Double");
		
		colTable.add("orgUnitCnt"); //$NON-NLS-1$
		colNames.add(Messages.getString("table.header.entitlement.orgUnitCnt"));
		colType.add("Long");
		
		for (int i = 0; i < flg_usage.length; i++) {			
			if (flg_usage[i]) {
				colTable.add("personAttr" + i + "Cnt");
				colNames.add(name[i]);
				colType.add("Long");
			}
		}

		// suffisso di localizzazione (nomi colonne)
		String suffisso = "table.header.entitlement.";	//$NON-NLS-1$
		setSuffisso(suffisso);

		// definizione modello da passare alla vista
		IdeasTableModel tabModel = new AATableModel(colTable, colType, null, colNames);


		// renderer
		setTable(tabModel, new BasicTableCellRenderer() {

			private static final long serialVersionUID = 910222930217626958L;

			/**
			 * Columns whose value is built by getColumnValue
			 */
			public Set<String> craftedValueColumns() {
				// Keys are upper-case; getColumnValue compares names ignoring case, so "spread"
				// and "SPREAD" reach the same branch.
				Set<String> craftedColumns=new HashSet<String>();				
				craftedColumns.add("NAME");
				craftedColumns.add("SPREAD");
				craftedColumns.add("LEVEL");
				craftedColumns.add("EXCEPTIONDIVERGENCE");
				craftedColumns.add("MISSINGDIVERGENCE");
				return craftedColumns;
			}
			
			@Override
			protected Class getColumnType(final String columnName) {
				return super.getColumnType(columnName);
			}
			
			@Override
			public Renderer getColumnRenderer(String columnName) {
				// Only the name column gets an HtmlRenderer so its icon markup is displayed. All
				// other columns use the inherited renderer, which shows formatted text.
				if ("NAME".equalsIgnoreCase(columnName))
					return new HtmlRenderer();
				else
					return super.getColumnRenderer(columnName);
			}
	        

			@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMGraph currentBean = (RMGraph) bean;
				if (columnName.equalsIgnoreCase("name")) { //$NON-NLS-1$
					String tooltip="";
					// Use the entitlement icon
					String imagePath = null;
					// The entitlement type is optional; when it is null the name cell has no icon
					// and an empty tooltip.
					final Integer entitType = currentBean.getEntitlementType();
					if(entitType != null) {
						final Long type = entitType.longValue();
						// The numeric type code picks both the icon path and the localization code
						// used for the tooltip.
						EntitlementType eType = EntitlementType.get(type);
						imagePath = Styles.getEntitlementTypeImagePath(eType);
						tooltip = Messages.getCommonString(eType.getLocalizationCode());
					}

					
					// The name cell has no extra style, so it keeps the default colour.
					return getMarkup(imagePath, currentBean.getName(), "", tooltip);
				} else if (columnName.equalsIgnoreCase("spread")) { //$NON-NLS-1$
					// Spread, level and both divergence values are formatted by the formatObj
					// override below.
					return formatObj(currentBean.getSpread(), columnName);
				} else if (columnName.equalsIgnoreCase("level")) { //$NON-NLS-1$
					return formatObj(currentBean.getLevel(), columnName);
				} else if (columnName.equalsIgnoreCase("exceptionDivergence")) { //$NON-NLS-1$
					return formatObj(currentBean.getExceptionDivergence(), columnName);
				} else if (columnName.equalsIgnoreCase("missingDivergence")) { //$NON-NLS-1$
					return formatObj(currentBean.getMissingDivergence(), columnName);
				}
				return super.getColumnValue(currentBean, columnName);
			}
			  	
			@Override
			protected String formatObj(Object o, String columnName) {		    	
				// Percent format in the active console locale with at most zero fraction digits;
				// for example, a spread of 0.25 becomes 25% in an English locale.
				NumberFormat nf = NumberFormat.getPercentInstance(Console.getActive().getLocale());
				nf.setMaximumFractionDigits(0);
				if (o != null){
					return nf.format(o);
				}
				// A null value is shown as 0%, never as an empty cell.
				return nf.format(0.);
			}
	     
		}, null);
	}

	@Override
	public void clear() {
		super.clear();
	}

	public void init(AbstractBean ab) {
		// Throws ClassCastException if the bean is not an RMGraph.
		profiliRicerca = (RMGraph) ab;
	}

	@Override
	public void refresh() {
		// Until init is called this searches with the empty RMGraph created with the field.
		start(profiliRicerca);
	}

	/**
	 * Selection does nothing in this pane.
	 */
	public void navigator_Select() {
	}
}
