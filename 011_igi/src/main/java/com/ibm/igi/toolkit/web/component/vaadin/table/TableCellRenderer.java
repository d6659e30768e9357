/*
 * Contract for rendering a Grid column by column, supplying the renderer, the value provider and
 * the editor for each column id, plus the grid they belong to.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.vaadin.data.HasValue;
import com.vaadin.data.ValueProvider;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.Renderer;

public interface TableCellRenderer {
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Software 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	
	public Renderer getColumnRenderer(String columnId);
	public ValueProvider getValueProvider(String columnId);
	public HasValue<?> getColumnEditor(String columnId);
	
	public void setGrid(Grid grid);

}
