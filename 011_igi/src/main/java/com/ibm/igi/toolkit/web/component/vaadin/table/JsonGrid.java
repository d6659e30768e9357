/*
 * Shows the rows of a JSON object in a Vaadin grid and pages them in memory. update parses the
 * JSON with JSONUtils, adds one column per field it has not seen before, and copies every row into
 * container. On the first update it also points the grid at tablecontainer and builds the footer
 * navigator. The navigator then calls handlePagination, which copies one page of container into
 * tablecontainer. start needs the navigator that setupFooter creates, so setupFooter has to run
 * before start.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.pm.entity.Paging;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.dashboard.view.DataFields;
import com.ibm.igi.toolkit.web.component.dashboard.view.JSONUtils;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Grid;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.components.grid.FooterCell;
import com.vaadin.ui.components.grid.FooterRow;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class JsonGrid extends Grid<JSONObject> {
	public static final String COPYRIGHT = 
			   "Licensed Materials - Property of Example Vendor\n" +
			   "5725-T18\n" +
			   "(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		       "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	/**
	 * Default list model used to feed table data	 
	 */	
	DefaultListModel<JSONObject> container = null;
	/**
	 * Holds only the page on screen and is the grid's data provider, while container holds every
	 * parsed row.
	 */
	DefaultListModel<JSONObject> tablecontainer = null;
	
	/** 
     * Paging bean 
     */
    protected NavigatorRow paging = null;

    /** 
     * Indicate if JsonGrid have been configured or not.
     */
    private boolean configured = false;

	public JsonGrid(JSONObject om) {
		super();
		
	    super.setSelectionMode(SelectionMode.SINGLE);
	    container = new DefaultListModel<JSONObject>();			
	    
	    tablecontainer = new DefaultListModel<JSONObject>();	
	    if (om != null) {
	    	update(om);
	    }
	}
	
	public void update(JSONObject om) {
		if (om == null)
			return;
		JSONUtils ju = new JSONUtils(om);
		ju.parseData();
		// Both models are emptied first, so a later update replaces the rows instead of appending
		// to them.
		container.removeAll();
		tablecontainer.removeAll();
			
		for (final DataFields columns : ju.getFields()) {
			// Columns are only ever added here and never removed, so a field that a later JSON
			// lacks keeps its column.
			if (getColumn(columns.getId()) == null) {
				// The intersection cast makes the lambda Serializable; the cell value is the row's
				// entry under the field id.
				Column jcol = addColumn((ValueProvider<JSONObject, Object> & Serializable) bean -> bean.get(columns.getId()));
				jcol.setId(columns.getId());
			}
		}	
		transform(om);		
		
		// The data provider, footer, hiding rules and captions are set only on the first update.
		// Columns added by later updates get none of them.
		if(!configured){
			configured = true;
			setDataProvider(tablecontainer);
			setupFooter();
					
			setColumnReorderingAllowed(true);
			
			for (Column c: getColumns()) {
				c.setHidable(true);
			}
			
			for (final DataFields columns : ju.getFields()){
				if (columns.isIdentifier() || columns.isHidden()){
					getColumn(columns.getId()).setHidden(true);
					getColumn(columns.getId()).setHidable(false);
				}
				getColumn(columns.getId()).setCaption(columns.getLabel());				
			}			
		}
		if (BIDIUtils.isRTLLocale(getLocale()))
			JavaScript.getCurrent().execute("setTimeout(function(){processGridColumns();}, 1000);");
		// On the first call, paging has just been created by setupFooter.
		start();
	}
	
	private void start() {
		Paging paging = new Paging();
		paging.setPageSize(10);
		// The count is the total number of parsed rows, not the page size. For example, 25 rows
		// give a count of 25 with pages of 10.
		paging.setCount(container.size());
		this.paging.start(paging);
	}
	
	private void transform(JSONObject om) {
		JSONUtils ju = new JSONUtils(om);
		ju.parseData();
		JSONArray rows = ju.getRows();
		Iterator iter = rows.iterator();
		while (iter.hasNext()) {
			JSONObject row = (JSONObject) iter.next();
			container.add(row);
			for (Object key : row.keySet()) {
				Object value = row.get(key);
				// For an Arabic locale, string values are rewritten in place in the row object
				// that was already added to container.
				if(value != null && value instanceof String  && key instanceof String && BIDIUtils.isArabic(getLocale())){
					value = (String) BIDIUtils.processBidiText(value,(String)key,getUI());
					row.put((String) key, value);
				}
			}
		}
		container.refreshAll();
		
	}
	/**
     * Setup footer. Overwrite in subclass to customise the rows.
     */
    protected void setupFooter() {
		// Paging navigator
		paging = new NavigatorRow(0, getLocale()) {
			private static final long serialVersionUID = -3838205669905268037L;

			@Override
			public Paging updateNavigation(Paging paging) {
				// Each navigation step reloads the visible page before it returns the unchanged
				// paging settings.
				JsonGrid.this.handlePagination(paging);
				return paging;
			}
		}; 
		// Paging in last row
		FooterRow fr = appendFooterRow();
				
		int counter = 0;
		List<Column<JSONObject, ?>> columns = getColumns();
		FooterCell[] cells = new FooterCell[columns.size()];
		for (Column c: columns) {
			cells[counter] = fr.getCell(c);
			counter++;
		}
		if (counter == 0)
			return;
		// All footer cells are joined into one cell spanning the grid, except when there is a
		// single column. With no columns the method returns early and the navigator is never
		// placed.
		FooterCell footerCell = counter > 1 ? fr.join(cells) : cells[0];
		footerCell.setComponent(paging);
		paging.setHeight("100%");
	}

    /**
     * Handle pagination, loading the dataProvider in according of the new setup.
     * @param paging New paging settings
     */
    protected void handlePagination(Paging paging) {
    	int pageSize = paging.getPageSize();
		// Pages are 1-based. With page 3 and size 10, startIndex is 20, and with 25 rows the loop
		// copies items 20 to 24.
		int startIndex = (paging.getCurrentPage() - 1) * pageSize;
		tablecontainer.removeAll();
		int max = container.size();
		for (int i = 0; i < pageSize && startIndex + i < max; i++) {
			JSONObject item = container.get(startIndex + i);
			tablecontainer.add(item);
		}
		tablecontainer.refreshAll();
    }
	
}
