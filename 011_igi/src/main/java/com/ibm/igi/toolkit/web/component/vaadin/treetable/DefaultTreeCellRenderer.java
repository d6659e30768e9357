/*
 * Resolves table cell values from a PMTreeModel by column name. setTreeModel records the model and
 * builds a name-to-index map from its columns. getValue then turns a column name into an index
 * through that map and asks the model for the bean's value. The set of crafted columns is fixed
 * once, at construction. The per-column component and renderer hooks return null, and
 * getTreeCellRendererComponent wraps a non-empty value in a plain Label.
 */
package com.ibm.igi.toolkit.web.component.vaadin.treetable;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DefaultTreeCellRenderer extends BasicTableCellRenderer {
	/****************************************************************************************
	 * COPYRIGHT
	 ***************************************************************************************/
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Corp" + "\n5725-T18" + "\n(C)Copyright Sample Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or" + "\ndisclosure restricted by GSA ADP Schedule Contract with Sample Corp." + "\n\n";

	/****************************************************************************************
	 * ATTRIBUTI
	 ***************************************************************************************/
	protected transient ILogger logger = LogConsole.getLogger();
	/**
	 * Keyed by column name and filled only by mapColumnIdIndex, so it stays empty until
	 * setTreeModel is called.
	 */
	Map<String, Integer> columnNameToIndex = new HashMap<String, Integer>();
	PMTreeModel treeModel = null;
	protected Set<String> craftedColumns = null;

	/****************************************************************************************
	 * COSTRUTTORI
	 ***************************************************************************************/
	public DefaultTreeCellRenderer() {
		// craftedValueColumns is overridable and runs here during construction, before a
		// subclass's own field initializers. A null result is replaced by an empty set, so
		// getCraftedColumns does not hand out null.
		craftedColumns = craftedValueColumns();
		if (craftedColumns == null) {
			craftedColumns = new HashSet<String>(0);
		}
	}

	/****************************************************************************************
	 * METODI
	 ***************************************************************************************/

	public void setTreeModel(PMTreeModel treeModel) {
		this.treeModel = treeModel;
		// The name-to-index map is filled from the model's columns at the time of this call.
		// Entries from a previous model are cleared first.
		columnNameToIndex.clear();
		mapColumnIdIndex();
	}

	@Override
	public Set<String> getCraftedColumns() {
		return craftedColumns;
	}

	/**
	 * Needs a non-null treeModel. With duplicate column names the later index overwrites the
	 * earlier one: columns A, B, A map A to 2 and B to 1.
	 */
	private void mapColumnIdIndex() {
		int count = treeModel.getColumnCount();
		for (int i = 0; i < count; i++) {
			columnNameToIndex.put(treeModel.getColumnName(i), i);
		}
	}

	/**
	 * Returns null for a null id or for a name the map does not hold; the lookup itself uses the
	 * id's string form.
	 */
	public Integer getColumnIndexFromId(Object columnId) {
		if (columnId != null && columnNameToIndex.containsKey(columnId)) {
			return columnNameToIndex.get(columnId.toString());
		}
		return null;
	}

	public Object getTreeCellRendererComponent(final AbstractBean currentBean, int column, Object value) {
		// Null values and values whose string form is empty give null instead of an empty Label;
		// the bean and column arguments are not used.
		if (value != null && !value.toString().isEmpty()) {
			return new Label(value.toString());
		}
		return null;
	}

	@Override
	public Set<String> craftedValueColumns() {
		return null;
	}

	@Override
	protected Component getComponent(AbstractBean currentBean, String columnName) {
		return null;
	}

	@Override
	public Renderer getColumnRenderer(String columnName) {
		return null;
	}

	@Override
	public Object getValue(AbstractBean currentBean, String columnName) {
		// Null is returned when no model has been set or the column name is unknown, so a missing
		// column yields an empty value rather than an exception.
		if (treeModel != null) {
			Integer index = getColumnIndexFromId(columnName);
			if (index != null) {
				return treeModel.getValueAt(currentBean, index);
			}
		}
		return null;
	}

}
