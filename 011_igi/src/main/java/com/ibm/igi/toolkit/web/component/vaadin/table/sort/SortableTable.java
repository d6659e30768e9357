/*
 * A Grid that keeps a table model, a header renderer and a cell renderer. Both constructors
 * install the same defaults: a BasicTableCellRenderer, a HeaderRenderer built with null, and a
 * DefaultSortableTableModel over an empty IdeasTableModel. setCellRenderer also sets the grid's
 * description generator from the renderer's tooltip generator, so cell tooltips always follow the
 * current renderer. The model and the header renderer are only stored here; nothing shown binds
 * them to the grid's items.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table.sort;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.AbstractTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.HeaderRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.vaadin.ui.Grid;

import java.util.ArrayList;

/**
 * A {@link Grid} holding a sortable table model together with a header
 * renderer and a cell renderer, the latter also providing the cell tooltips.
 * 
 */
public class SortableTable<T extends AbstractBean> extends Grid<T>{
    protected AbstractTableModel model = null;
	protected HeaderRenderer headerRenderer = null;
	protected BasicTableCellRenderer cellRenderer = null;
	
	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Software 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
	private static final long serialVersionUID = -4628975587123567892L;
	public SortableTable()
	{
		super();
		// setCellRenderer dereferences its argument, so the renderer passed here and later must
		// not be null.
		setCellRenderer(new BasicTableCellRenderer());
		setHeaderRenderer(new HeaderRenderer(null));
		// This local variable hides the field of the same name; setModel is what stores it in the
		// field.
		DefaultSortableTableModel model = new DefaultSortableTableModel(new IdeasTableModel<T>(new ArrayList<T>()));
		setModel(model);
	}

	public SortableTable(String caption)
	{
		super(caption);
		
		setCellRenderer(new BasicTableCellRenderer());
		setHeaderRenderer(new HeaderRenderer(null));
		DefaultSortableTableModel model = new DefaultSortableTableModel(new IdeasTableModel<T>(new ArrayList<T>()));
		setModel(model);
		
	}	
	

	public void setModel(AbstractTableModel model) {
		this.model = model;
	}

	public AbstractTableModel getModel() {
		return model;
	}

	public void setHeaderRenderer(HeaderRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
	}

	public HeaderRenderer getHeaderRenderer() {
		return headerRenderer;
	}

	/**
	 * Replacing the renderer also replaces the grid's tooltip generator, so the tooltips come from
	 * the new renderer.
	 */
	public void setCellRenderer(BasicTableCellRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
		super.setDescriptionGenerator(this.cellRenderer.getCellTooltipGenerator());
	}

	public BasicTableCellRenderer getCellRenderer() {
		return cellRenderer;
	}
}
