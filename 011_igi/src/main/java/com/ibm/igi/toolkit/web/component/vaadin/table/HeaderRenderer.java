/*
 * Maps a column identifier to a localized header label by finding the identifier among the grid
 * model's column names, ignoring case, and asking the underlying table model for the localized
 * name built from a key prefix and the column index. The prefix comes from the constructor or
 * setSuffisso and falls back to a default when null.
 */
package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.SortableTable;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;

public class HeaderRenderer {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Holdings\n"
			+ "5725-T18\n" + "(C)Copyright Acme Holdings 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Holdings.\n\n";

	private String suffisso;
	protected transient ILogger logger = LogConsole.getLogger();

	public static final String DEFAULT_FOREGROUND = Styles.COLOR_BLACK_STR; // Black

	public HeaderRenderer(String suffisso) {

		this.suffisso = suffisso;

	}

	/**
	 * The grid's model must be a PMSortTableModel; an empty string comes back when grid is null or
	 * no column name matches col, and the default prefix is stored back into the field.
	 */
	public String convertColumnName(SortableTable grid, Object col) {

		if (grid != null) {
			suffisso = getDefaultSuffisso(suffisso);
			String nome = null;
			PMSortTableModel mo = (PMSortTableModel) grid.getModel();

			for (int i = 0; i < mo.getColumnCount(); i++) {
				if (col.toString().equalsIgnoreCase(
						mo.getColumnName(i))) {
					nome = mo.getTableModel().getLocalizatedColumnName(suffisso, i);
					return nome;
				}
			}
		}

		return "";//localizzazione manca

	}


	/**
	 * Method getDefaultSuffisso.
	 * 
	 * @param suffissoTemp
	 * @return String
	 * */
	public String getDefaultSuffisso(String suffissoTemp) {
		if (suffissoTemp == null) {
			suffissoTemp = "table.header.column.";
		}
		return suffissoTemp;
	}

	public void setSuffisso(String s) {
		suffisso = s;
	}

}
