package com.ibm.igi.toolkit.web.component.vaadin.table.sort;

/**
 * This is a table model whose content is sortable with respect to a specific
 * column.
 * 
 */
public interface SortableTableModel extends TableModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Acme Software"
			+ "\n5725-T18"
			+ "\n(C)Copyright Acme Software 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	/**
	 * Ascending sort directive.
	 */
	public static final int ASCENDING = 1;
	/**
	 * Descending sort directive.
	 */
	public static final int DESCENDING = -1;
	/**
	 * No sort directive.
	 */
	public static final int NOT_SORTED = 0;

	/**
	 * Returns the index of the column the model was last sorted by.
	 */
	public int getCurrentSortColumn();

	/**
	 * Directives are 1, -1 and 0, so the sign gives the direction and 0 means the column is
	 * unsorted. Header renderers read this value to choose the sort icon.
	 */
	public int getSortDirective(int column);

	/**
	 * Set the sort direction to the selected column and store it into the model
	 * so it can be read by the header render.
	 * 
	 * @param column
	 *            the column index
	 * @param sortDirective
	 *            {@link #ASCENDING} or {@link #DESCENDING}
	 */
	public void setSortDirective(int column, int sortDirective);

	/**
	 * Sort the table model with respect to the specified column in the
	 * specified direction. The sort happens only if the specified direction is
	 * different from {@link #NOT_SORTED}. The sort direction is kept in the model
	 * and can be used by the header renderer to set the sort icon.
	 * 
	 * @param column
	 *            the column index
	 * @param sortDirective
	 *            {@link #ASCENDING} or {@link #DESCENDING}
	 */
	public void sortByColumn(int column, int sortDirective);
}
