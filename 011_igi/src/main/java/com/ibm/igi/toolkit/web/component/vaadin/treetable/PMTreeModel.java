package com.ibm.igi.toolkit.web.component.vaadin.treetable;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;

/**
 * Column-indexed model of tree rows, where each row is an AbstractBean. Subclasses supply the
 * column count, the names and the cell values.
 */
public abstract class PMTreeModel {
	/*****************************************************************************************************
	 * COPYRIGHT
	 ****************************************************************************************************/
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";

	/*****************************************************************************************************
	 * METODI ASTRATTI
	 ****************************************************************************************************/
	/**
	 * Ritorna il nome della colonna specificata dall' indice.
	 * 
	 * @param columnIndex
	 *            Indice della colonna.
	 * @return Nome della colonna.
	 */
	public abstract String getColumnName(int columnIndex);

	/**
	 * Ritorna il numero di colonne associate.
	 * 
	 * @return Il numero di colonne.
	 */
	public abstract int getColumnCount();

	/**
	 * Ritorna il valore presente nella cella individuata dai parametri bean,
	 * columnIndex.
	 * 
	 * @param bean
	 *            Bean a cui e' associata la riga.
	 * @param columnIndex
	 *            Indice della colonna per cui e' richiesto il valore della
	 *            cella.
	 * @return Valore della cella.
	 */
	public abstract Object getValueAt(AbstractBean bean, int columnIndex);

	/******************************************************************************************************
	 * METODI
	 *****************************************************************************************************/
	public IdeasTableModel toIdeasTableModel() {
		// Copies the column names into a PMTableColumns sized to the column count and wraps it in
		// an IdeasTableModel. A model with zero columns gives an empty column table.
		int columnCount = getColumnCount();
		PMTableColumns colTable = new PMTableColumns(columnCount);
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			String name = getColumnName(columnIndex);
			// A null or empty name is replaced by the column's index as text. For example, unnamed
			// column 3 becomes "3", so every column gets a non-empty label.
			if (name == null || name.isEmpty()) {
				name = String.valueOf(columnIndex);
			}
			colTable.addColumn(columnIndex, name);
		}
		colTable.trim();
		return new IdeasTableModel(colTable);
	}

}
