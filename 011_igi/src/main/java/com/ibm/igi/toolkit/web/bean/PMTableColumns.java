package com.ibm.igi.toolkit.web.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a table, in display order. Each column names the bean field it shows (also its
 * property name, the grid column id), whether it can be sorted and whether its cells are generated
 * by the cell renderer instead of read from the bean.
 */
public class PMTableColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ORDER_OPTION {
		ENABLE_ORDER, DISABLE_ORDER
	}

	public static class TColumn implements Serializable {

		private static final long serialVersionUID = 1L;

		private String fieldName;
		private String propertyName;
		private ORDER_OPTION sortingOption = ORDER_OPTION.ENABLE_ORDER;
		private boolean generated;
		private String defaultStyle;

		public TColumn(String fieldName) {
			this.fieldName = fieldName;
			this.propertyName = fieldName;
		}

		public String getFieldName() {
			return fieldName;
		}

		public String getPropertyName() {
			return propertyName;
		}

		public ORDER_OPTION getSortingOption() {
			return sortingOption;
		}

		public void setSortingOption(ORDER_OPTION sortingOption) {
			this.sortingOption = sortingOption == null ? ORDER_OPTION.ENABLE_ORDER : sortingOption;
		}

		public boolean isGenerated() {
			return generated;
		}

		public void setGenerated(boolean generated) {
			this.generated = generated;
		}

		public String getDefaultStyle() {
			return defaultStyle;
		}

		public void setDefaultStyle(String defaultStyle) {
			this.defaultStyle = defaultStyle;
		}
	}

	private ArrayList<TColumn> columns;

	public PMTableColumns() {
		columns = new ArrayList<TColumn>();
	}

	public PMTableColumns(int columnCount) {
		columns = new ArrayList<TColumn>(columnCount);
	}

	/**
	 * One column for each field name of the list.
	 */
	public PMTableColumns(List<String> fieldNames) {
		this();
		if (fieldNames != null) {
			for (String fieldName : fieldNames) {
				addColumn(fieldName);
			}
		}
	}

	public List<TColumn> getColumns() {
		return columns;
	}

	public void addColumn(String fieldName) {
		columns.add(new TColumn(fieldName));
	}

	public void addColumn(int index, String fieldName) {
		columns.add(index, new TColumn(fieldName));
	}

	public void addColumn(String fieldName, ORDER_OPTION sortingOption) {
		TColumn column = new TColumn(fieldName);
		column.setSortingOption(sortingOption);
		columns.add(column);
	}

	public void addColumn(String fieldName, boolean generated) {
		TColumn column = new TColumn(fieldName);
		column.setGenerated(generated);
		columns.add(column);
	}

	public void addColumn(String fieldName, ORDER_OPTION sortingOption, boolean generated) {
		TColumn column = new TColumn(fieldName);
		column.setSortingOption(sortingOption);
		column.setGenerated(generated);
		columns.add(column);
	}

	public String getColumnFieldName(int index) {
		return columns.get(index).getFieldName();
	}

	public String getColumnPropertyName(int index) {
		return columns.get(index).getPropertyName();
	}

	/**
	 * Position of the column showing the given field (case ignored), or null if there is none.
	 */
	public Integer indexOf(String fieldName) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).getFieldName().equalsIgnoreCase(fieldName)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * Turns off sorting on the column.
	 */
	public void setDisableColumnmOrder(TColumn column) {
		column.setSortingOption(ORDER_OPTION.DISABLE_ORDER);
	}

	/**
	 * Turns off sorting on the column showing the field.
	 */
	public void setDisableColumnmOrder(String fieldName) {
		Integer index = indexOf(fieldName);
		if (index != null) {
			setDisableColumnmOrder(columns.get(index));
		}
	}

	public void trim() {
		columns.trimToSize();
	}
}
