/*
 * Shows pre-mining algorithm results as a table with name, minability, filter-count and state
 * columns, and no scroll row, button row or content area. An anonymous cell renderer turns each
 * cell into markup that an HtmlRenderer displays. The state cell becomes a status icon with a
 * localized tooltip. In the other three columns, the row named like the localized "premining.all"
 * label is drawn in red. Refreshing reruns the search with one fixed bean. Row selection and page
 * changes are passed to the controller as named commands.
 */
package com.ibm.igi.norterix.rm.console.component.premining;

import com.norterix.rm.common.bean.frontendbean.RMPreMiningBean;
import com.norterix.rm.common.enums.Status;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.MdAlgorithmPreMining;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAlgorithmPreMining extends DefaultPMPaneTable<RMPreMiningBean>  {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -133914366209172112L;
	
	/**
	 * Created once and never replaced, because init ignores its argument; every refresh searches
	 * with this same instance.
	 */
	private final RMPreMiningBean ricerca = new RMPreMiningBean();
	private Ctrl ctrl;
	
	public SearchAlgorithmPreMining(Ctrl ctrl, MdAlgorithmPreMining model) {
		super(model);
		this.ctrl = ctrl;		
		// disabilita scroll
		setBottonRow(null, 0, false);
		// disabilita contenuto
		setMainScreen(new ContentPane(), new Extent(0));
	
		List<Object> colTable = new ArrayList<Object>();	
		colTable.add("name"); //$NON-NLS-1$
		colTable.add("minability"); //$NON-NLS-1$
		colTable.add("filtersCnt"); //$NON-NLS-1$
		colTable.add("state"); //$NON-NLS-1$
		hideButtonRow(true);
		// suffisso di localizzazione (nomi colonne)
		String suffisso = "table.header.premining.";	//$NON-NLS-1$
		setSuffisso(suffisso);
		// definizione modello da passare alla vista
		IdeasTableModel tabModel = new IdeasTableModel(colTable);	
		tabModel.setMessages(Messages.class);			
		// renderer
		setTable(tabModel, new BasicTableCellRenderer() {
			private static final long serialVersionUID = 4306770256159636476L;
			// Upper-case keys map all four columns to HtmlRenderer, so the markup returned by
			// getColumnValue is rendered as HTML rather than shown as raw text.
			public HashMap<String, Renderer> craftedValueColumnsRender() {
			   	HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();				
				craftedColumns.put("NAME", new HtmlRenderer()); //$NON-NLS-1$	
				craftedColumns.put("MINABILITY", new HtmlRenderer()); //$NON-NLS-1$
				craftedColumns.put("FILTERSCNT", new HtmlRenderer()); //$NON-NLS-1$
				craftedColumns.put("STATE", new HtmlRenderer()); //$NON-NLS-1$
				return craftedColumns;
		   	}
		   	@Override
			protected Class getColumnType(final String columnName) {
		   		return super.getColumnType(columnName);
				
			}	   		
	   		@Override
			public Renderer getColumnRenderer(String columnName) {
	   			return super.getColumnRenderer(columnName);
			}
	   		@Override
			protected Object getColumnValue(AbstractBean bean, String columnName) {
				RMPreMiningBean currentBean = (RMPreMiningBean) bean;
				// Starts empty and only gains the red colour in the minability and filter-count
				// branches for the "all" row.
				String styles = "";
				if (columnName.equalsIgnoreCase("state")) {
					// recupero il path dell'immagine da far visualizzare e il tooltip da mettere all'immagine stessa				
					String imagePath = null;
					String label = null;
					String tooltip="";
					Long status = currentBean.getState();
					if (status != null) {
						if (Status.IN_PROGRESS.getValue().equals(status)) {
							imagePath="/VAADIN/themes/igi/"+Styles.IMG_DEFAULT_DIS_VAADIN;
						} else if (Status.COMPLETE.getValue().equals(status)) {
							imagePath="/VAADIN/themes/igi/"+Styles.IMG_DEFAULT_VAADIN;
						} else if (Status.ERROR.getValue().equals(status)) {
							imagePath="/VAADIN/themes/igi/"+Styles.IMG_DELETE_VAADIN;
						} else if (Status.DELETING.getValue().equals(status)) {
							imagePath="/VAADIN/themes/igi/"+Styles.IMG_EXCLAMATION_MARK_DIS_VAADIN;
						} else if (Status.WARNING.getValue().equals(status)){
							imagePath="/VAADIN/themes/igi/"+Styles.IMG_EXCLAMATION_MARK_VAADIN;
						}
						// The tooltip key is built from the numeric state, e.g. state 3 gives
						// "request.stati.3". A null state skips this and leaves the tooltip empty.
						tooltip = Messages.getString("request.stati." + status);
					}						

					return getMarkup(imagePath, label, "", tooltip);
				} else if (columnName.equalsIgnoreCase("NAME")) {					
					String label = currentBean.getName();
					// The "all" row shows its name in red with no tooltip; any other row shows its
					// name in black with the name itself as tooltip.
					if(Messages.getString("premining.all").equalsIgnoreCase(label)){
						return getMarkup(null, label, Styles.COLOR_RED_STR, null);
					} else {
						return getMarkup(null, label, Styles.COLOR_BLACK_STR, label);
					}		
				} else if (columnName.equalsIgnoreCase("minability")) {
					String l = "";	
					if (Messages.getString("premining.all").equals(currentBean.getName()))
						styles += Styles.COLOR_RED_STR;
			    	// Percent format in the active console locale with no fraction digits, so a
			    	// minability of 0.456 becomes 46% in an English locale. A null minability
			    	// gives an empty cell.
			    	NumberFormat nf = NumberFormat.getPercentInstance(Console.getActive().getLocale());
			    	nf.setGroupingUsed(true);
					nf.setMaximumFractionDigits(0);
					nf.setMinimumFractionDigits(0);				
					l = currentBean.getMinability()!=null ? "" + nf.format(currentBean.getMinability()) : "";
					return getMarkup(null, l, styles, l);	
				} else if (columnName.equalsIgnoreCase("FILTERSCNT")) {
					String l = "";	
					if (Messages.getString("premining.all").equals(currentBean.getName()))
						styles += Styles.COLOR_RED_STR;
					// The count is turned into text by string concatenation, with no locale
					// formatting or grouping separators.
					l = ""+currentBean.getFiltersCnt();
					return getMarkup(null, l, styles, l);		
				}
				// Any column without its own branch falls back to the default cell value.
				return super.getColumnValue(currentBean, columnName);
			}
		}, null); 
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public void refresh() {
		// Searches again with the fixed ricerca bean.
		start(ricerca);
	}


	public void navigator_Select() {
		// Selection is handled by the controller under this command name, not in this pane.
		ctrl.execute("ricercaPreMining_Select") ;	    //$NON-NLS-1$
	}
	

	public void isPageChanged() {
		// Returns nothing; each call issues the search command to the controller.
		ctrl.execute("ricercaPreMining_Search");	    //$NON-NLS-1$
	}

	public void init(AbstractBean ab) {
	}
}
