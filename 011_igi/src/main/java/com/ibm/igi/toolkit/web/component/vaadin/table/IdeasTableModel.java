package com.ibm.igi.toolkit.web.component.vaadin.table;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.bean.PMTableColumns.ORDER_OPTION;
import com.ibm.igi.toolkit.web.bean.PMTableColumns.TColumn;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.table.sort.TableModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Keeps the loaded rows in currentRows and, once a data source is set, applies every add and
 * delete to that data source too, so both must hold the same rows in the same order for
 * index-based calls to line up.
 */
public class IdeasTableModel<T extends AbstractBean> extends AbstractTableModel implements TableModel {
	public static final String COPYRIGHT = 
			   "Licensed Materials - Property of Example Vendor\n" +
			   "5725-T18\n" +
			   "(C)Copyright Example Vendor Inc. 2014-2016.\n" +
		       "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	private static final long serialVersionUID = 4663492715531203380L;
	
	/**	 
	 * Default list model used to feed table data
	 */
	protected DefaultListModel<T> dataSource = null;
	/** 
	 * HashMap containing checkboxes selection
	 */
	private HashMap<Integer, CheckBox> checkBoxSelectionHM;
	/** 
	 * ArrayList containing current rows as beans
	 */
	protected ArrayList<T> currentRows;
	/** 
	 * Paging bean (quite optional)
	 */
	private Paging paging;
	/**
	 * Table columns bean 
	 * @see PMTableColumns
	 */
	protected PMTableColumns pmTableColumns;
	/** 
	 * List containing column types (one for column)
	 */
	private List<Object>  columnTypes = null;
	/** 
	 * Class related to custom localized messages (changes messages bundle name used)
	 */
	private Class customMessages = null;
	/**
	 * Attribute to override reserved messages bundle
	 */
	private String consoleBundleName = null;
	/** 
	 * Table logger
	 */
	protected transient ILogger logger = LogConsole.getLogger();

	public static final String STRING = "String";
	public static final String LONG = "Long";
	public static final String DOUBLE = "Double";
	public static final String DATE = "Date";
	public static final String OTHER = "Other";
	
	public static final int DATE_LONG = 1;
	public static final int DATE_SMALL = 2;
	public static final int DATE_CUSTOM = 3;
	
		
	/**	 
	 * @deprecated use {@link #IdeasTableModel(PMTableColumns)}.
	 */
	@Deprecated
	public IdeasTableModel(List columnName) {
		this(new PMTableColumns(columnName), null);
	}

	/**
	 * @deprecated use {@link #IdeasTableModel(PMTableColumns, List, Resource)}.
	 */
	@Deprecated
	public IdeasTableModel(List columnName, List columnTypes, Resource firstColumnImage) {
		this(new PMTableColumns(columnName), columnTypes, firstColumnImage);
	}

	/**
	 * @deprecated use {@link #IdeasTableModel(PMTableColumns, List, List, Resource)}.
	 */
	@Deprecated
	public IdeasTableModel(List columnName, List columnTypes, List columnFormat,	Resource firstColumnImage) {
		this(new PMTableColumns(columnName), columnTypes, columnFormat, firstColumnImage);
	}

	/**
	 * @deprecated use {@link #IdeasTableModel(PMTableColumns, Resource)}.
	 */
	@Deprecated
	public IdeasTableModel(List columnName, Resource firstColumnImage) {
		this(new PMTableColumns(columnName),firstColumnImage);
	}
	
	/**
	 * IdeasTableModel constructor
	 * @param columns
	 */
	public IdeasTableModel(PMTableColumns columns) {
		this(columns, null);
	}
	
	/**
	 * IdeasTableModel constructor
	 * @param columns
	 * @param columnTypes Set columnTypes like Long, Double, ... 
	 * @param firstColumnImage First column image (not used)
	 */
	public IdeasTableModel(PMTableColumns columns, List columnTypes, 
			Resource firstColumnImage) {
		
		// Delegates first so the row list and the selection map exist, then keeps the types that
		// getValueAt and the style lookup consult.
		this(columns, firstColumnImage);
		this.columnTypes = columnTypes;
	}
	
	/**
	 * IdeasTableModel constructor
	 * @param columns
	 * @param columnTypes Set columnTypes like Long, Double, ... 
	 * @param columnFormat Column formats (not used)
	 * @param firstColumnImage First column image (not used)
	 */
	public IdeasTableModel(PMTableColumns columns, List columnTypes, 
			List columnFormat,
			Resource firstColumnImage) {
		
		// columnFormat is accepted but never stored, so only the column types take effect.
		this(columns, firstColumnImage);
		this.columnTypes = columnTypes;
	}
	
	/**
	 * IdeasTableModel constructor
	 * @param columns
	 * @param firstColumnImage First column image (not used)
	 */
	public IdeasTableModel(PMTableColumns columns, Resource firstColumnImage) {
		// Paging stays null until clear or setCurrentRows runs, which is why getPeviousPagesCount
		// checks for null.
		pmTableColumns = columns;
		checkBoxSelectionHM = new HashMap<Integer, CheckBox>();
		currentRows = new ArrayList<T>();
	}

	
	/**
	 * Return the columns list
	 * @return Return {@link TColumn} list
	 */
	public List<TColumn> getColumns() {
		return pmTableColumns.getColumns();
	}
	
	/**
	 * Return the column names list
	 * @return String list containing column properties name (as field's name) 
	 */
	public List<String> getColumnsNames() {
		// Returns an empty list, never null, when no columns are defined.
		List<String> colTable = new ArrayList<String>();
		if (pmTableColumns != null && pmTableColumns.getColumns() != null) {
			List list = pmTableColumns.getColumns();
			for (Iterator<TColumn> iterator = list.iterator(); iterator.hasNext();) {
				TColumn col = iterator.next();
				colTable.add(col.getPropertyName());
			}
		}
		return colTable;
	}

	/**
	 * Return the given column field
	 * @param columnName Column to return
	 * @return Column field's name or null if column is not present
	 */
	public String getColumnIdentifier(final String columnName) {
		List<TColumn> columns = getColumns();
		for (TColumn tColumn : columns) {
			// Matches ignoring case but returns the column's own spelling, so callers get the
			// stored field name.
			if( tColumn.getFieldName().equalsIgnoreCase(columnName)){
				return tColumn.getFieldName();
			}
		}
		return null;
	}

	 /**
	  * Return the given column property
	  * @param columnName Column to search
	  * @return Column property's name or null if column is not present
	  */
	 public String getColumnIdentifierByPropertyName(final String columnName) {
		 List<TColumn> columns = getColumns();
		 for (TColumn tColumn : columns) {
			 if(tColumn.getPropertyName().equalsIgnoreCase(columnName)) {
				 return tColumn.getPropertyName();
			 }
		 }
		 return null;
	 }
	
	/**
	 * Delete bean from rows list
	 * @param bean Bean to remove
	 */
	public void deleteRow(AbstractBean bean) {
			removeRow(bean);
	}
	 
	/**
	 * Set custom messages
	 * @param messages Class to use for retriving localized messages
	 */
	public void setMessages(Class messages) {
		customMessages = messages;
	}


	/**
     * Set the resource bundle name
     * @param consoleBundleName Console bundle name
     */
	public void setConsoleBundleName(String consoleBundleName) {
		this.consoleBundleName = consoleBundleName;
	}
	
	/**
	 * Add a column chosen by name (and ord. option)
	 * 
	 * @param columnFieldName Column field's name 
	 * @param sorting Column sorting option
	 */
	public void addColumn(String columnFieldName, ORDER_OPTION sorting) {
		pmTableColumns.addColumn(columnFieldName, sorting);
	}

	/**
	 * Add a column chosen by name 
	 * 
	 * @param columnFieldName Column field's name 
	 */
	public void addColumn(String columnFieldName) {
		pmTableColumns.addColumn(columnFieldName);
	}
	
	/**
	 * Delete row at given index
	 * @param row Row to delete
	 */
	public void deleteRow(int row) {
		// The same index is removed from both lists, which is only correct while they are in the
		// same order.
		currentRows.remove(row);
		if (dataSource != null)
			dataSource.remove(row);
	}
	
	/**
	 * Delete selected rows
	 * @param rows Rows to delete
	 */
	public void deleteRows(int[] rows) {
		// The caller's array is sorted in place. Deleting from the highest index down keeps the
		// remaining indexes valid: for {1, 3}, removing 1 first would shift the old row 3 to index
		// 2.
		Arrays.sort(rows);
		for (int i = rows.length -1; i >= 0; i--) {
			deleteRow(rows[i]);
		}
		// Checkbox entries are keyed by row index, which the deletions have just shifted, so the
		// map is reset rather than kept.
		checkBoxSelectionHM = new HashMap<Integer, CheckBox>();
	}
	
	/**
	 * Delete selected rows
	 * @param rows Rows to delete
	 */
	public void deleteRows(Set<T> rows) {
		// Removal is by bean rather than by index, so order does not matter here; the selection
		// map is still reset.
		for (Iterator iterator = rows.iterator(); iterator.hasNext();) {
			T bean = (T) iterator.next();
			deleteRow(bean);
		}
		checkBoxSelectionHM = new HashMap<Integer, CheckBox>();
	}
	
	@Override
	public int getColumnCount() {
		if (pmTableColumns.getColumns() != null)
			return pmTableColumns.getColumns().size();
		else
			return 0;
	}

	@Override
	public String getColumnName(int column) {
		String name = pmTableColumns.getColumnFieldName(column); 
		
		return name;
	}

	/**
     * Return a column PropertyName
     * @param column Column index
     */
	public String getColumnPropertyName(int column) {
		return pmTableColumns.getColumnPropertyName(column);
    }

	/**
	 * Return the localized label of the given column, trying its field's name
	 * first and then its property name
	 * @param propertyResourceDescription Message key prefix
	 * @param column Column index
	 * @return Column String label
	 */
	public String getLocalizatedColumnName(String propertyResourceDescription, int column) {
		String columnName = getColumnName(column);
		String label = getLocalizatedColumnName(propertyResourceDescription, columnName);
		// A label starting with "!" marks a key that was not found, so the next variant is tried.
		if (!label.startsWith("!"))
			return label;		
		String columnPropertyName = getColumnPropertyName(column);
		// The property-name lookup uses the exact spelling only, without the lower-case and
		// upper-case retries.
		if (columnPropertyName != null && !columnName.equals(columnPropertyName)) {
			String custom = getLocalizatedString(propertyResourceDescription, columnPropertyName);
			if (!custom.startsWith("!"))
				return custom;
		}
		return label;
	}
	
	/**
	 * Return the localized label of the given column name, trying it as is,
	 * lower case and upper case
	 * @param propertyResourceDescription Message key prefix
	 * @param columnName Column name to return
	 * @return Column String label
	 */
	public String getLocalizatedColumnName(String propertyResourceDescription, String columnName) {
		String label = getLocalizatedString(propertyResourceDescription, columnName);
		if (!label.startsWith("!"))
			return label;
		// If the key is missing as given, lower case and then upper case are tried; if all three
		// miss, the first "!" label is returned.
		String custom = getLocalizatedString(propertyResourceDescription, columnName.toLowerCase());
		if (!custom.startsWith("!"))
			return custom;
		custom = getLocalizatedString(propertyResourceDescription, columnName.toUpperCase());
		if (!custom.startsWith("!"))
			return custom;
		return label;
	}
	
	/**
	 * Lookup order is the custom messages class, through its static getString(String), then the
	 * console bundle, then the default bundle. A reflection failure is logged and the lookup
	 * continues. The + "" turns a null result into the string "null".
	 */
	private String getLocalizatedString(String propertyResourceDescription, String columnName) {
		String key = propertyResourceDescription + columnName;
		if (customMessages != null) {
			try  {
				String label = customMessages.getMethod("getString", String.class).invoke(null, key) + "";
				if (!label.startsWith("!"))
					return label;
			} catch (Exception e) {
				logger.error("Error during detect column localized name for column " + columnName + " with prefix " + propertyResourceDescription, e);
			}
			
		}
		if (consoleBundleName != null) {
			String label = IdeasMessages.getString(key, consoleBundleName);
			if (!label.startsWith("!"))
				return label;
		}
		return IdeasMessages.getString(key);
	}
	
	@Override
	public int getRowCount() {
		return currentRows.size();
	}

	public Object getValueAt(int column, int row) {
		String columnName = getColumnName(column);
		// The selection column has no bean attribute, so its cell value is the row index itself.
		if (columnName != null && columnName.equals("selectionCheckBox")) {
			Object value = (Object) row;
			return value;				
		}
		Object value = currentRows.get(row).getAttribute(columnName);
		// Only String values are converted. If parsing fails, or the column has no type entry, the
		// exception is swallowed and the raw attribute value is returned.
		try {
			if (columnTypes != null) {
				if (LONG.equals(columnTypes.get(column))) {
					if (value instanceof String)
						value = new Long((String) value);					
				} else if (DOUBLE.equals(columnTypes.get(column))) {
					if (value instanceof String)
						value = new Double((String) value);
				}
			}
		} catch (Exception e) {
		}
		return value;	
	}

	/**
	 * Add a row to table
	 * @param bean Bean to add
	 */
	public void addRow(T bean) {
		// The data source receives the bean even when currentRows already holds it; the duplicate
		// check applies only to currentRows.
		if (dataSource != null)
			dataSource.add(bean);
		if (!currentRows.contains(bean)) {
			currentRows.add(bean);
		}
	}

	/**
	 * Add a row to table
	 * @param bean Bean to add
	 * @param x Index position
	 */
	public void addRow(T bean, int x) {
		if (!currentRows.contains(bean)) {
			currentRows.add(x, bean);
		}
		if (dataSource != null)
			dataSource.add(x, bean);
	}
	
	/**
	 * Remove a row to table
	 * @param bean Bean to remove
	 */
	public void removeRow(AbstractBean bean) {
		if (dataSource != null)
			dataSource.remove(bean);
		if (currentRows.contains(bean)) 
			currentRows.remove(bean);
	}

	/**
	 * Refresh the given row values from a bean
	 * @param bean Bean used to feed the row 
	 */
	public void refreshRow(T bean) {
		// Only the data source is updated here; a bean it does not know (null id) is added, and
		// any other bean is refreshed in place.
		if (dataSource == null) {
			return;
		}
		if (dataSource.getId(bean) == null)
			dataSource.add(bean);
		else
			dataSource.refreshItem(bean); 
	}
		
	/**
	 * Reset the table model with default empty values
	 */
	public void clear() {		
		if (dataSource != null)
			dataSource.removeAll();
		checkBoxSelectionHM = new HashMap<Integer, CheckBox>();
		currentRows.clear();
		// Paging is reset to a fresh object rather than null, so page counts start over after a
		// clear.
		paging = new Paging();
	}

	/**
	 * Get the paging object 
	 * @return Paging object to use in the next calls
	 */
	public Paging getPaging() {
		return paging;
	}

	/**
	 * Get the previous pages number 
	 * @return Number of previous pages
	 */
	public int getPeviousPagesCount() {
		if (paging == null) {
			return 0;
		}
		// Pages are 1-based: a page size of 20 on page 3 gives 20 * (3 - 1) = 40 rows before it.
		int tmp =  paging.getPageSize() * (paging.getCurrentPage() - 1);
		return tmp;
	}

	/**
	 * Get the current rows	 
	 * @return Current loaded rows
	 */
	public BeanList<AbstractBean> getCurrentRows() {
		// Always returns a new list, filled from the data source when one is set and from
		// currentRows otherwise.
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		if (dataSource != null) {
			bl.addAll(dataSource.getItems());
			return bl;
		}
		bl.addAll(currentRows);
		return bl;
	}

	/**
	 * Set the current rows	 
	 * @param newRows Load new rows into table
	 */
	public void setCurrentRows(BeanList<T> newRows) {
		// Clearing first drops the old rows, selections and paging. The new paging is taken from
		// the list, and the data source is refreshed even when newRows is null, so the view
		// empties.
		clear();
		if (newRows != null) {
			currentRows.addAll(newRows);
			paging = newRows.getPaging();
			if (dataSource != null) {
				for (Iterator iterator = newRows.iterator(); iterator.hasNext();) {
					AbstractBean bean = (AbstractBean) iterator.next();
					((DefaultListModel) dataSource).add(bean);
				}
			}
		}
		if (dataSource != null)
			dataSource.refreshAll();
	}

	/**	 
	 * Get row element value
	 * @param row Row index
	 * @return Element on the selected index
	 */
	public AbstractBean getElementAt(int row) {
		return currentRows.get(row);
	}
	
	/**	 
	 * Get checkBox selection HashMap
	 * @return HashMap containing checkBoxes on the column
	 */
	public HashMap<Integer, CheckBox> getCheckBoxSelectionHM() {
		return checkBoxSelectionHM;
	}
	
	/**	 
	 * Set data source 
	 * @param dataSource Data source
	 */
	public void setDataSource(DefaultListModel<T> dataSource) {
		this.dataSource = dataSource;
		if (this.dataSource != null) {
		}
	}
	

	/** Check table cell values and return the style field's column*/
	private String getColumnDefaultStyle(int columnIndex) {
		// Returns null for a missing index, a missing type list, or any type other than Long and
		// Double.
		if (columnTypes != null && columnIndex < columnTypes.size()) {
			if (LONG.equals(columnTypes.get(columnIndex))) {
				return "long_column";
			} else if (DOUBLE.equals(columnTypes.get(columnIndex))) {
				return "double_column";
			}
		}
		return null;
	}
	 
	/** Return the style field's column for the given data type */
	private static String getColumnDefaultStyle(Class<?> dataType, int columnIndex) {
		// Any non-null type not listed below falls back to "string_column".
		if (dataType == null)
			return null;
		if (Boolean.class.isAssignableFrom(dataType)) 
			return "boolean_column";
		if (Integer.class.isAssignableFrom(dataType))
			return "integer_column";
		if (Long.class.isAssignableFrom(dataType))
			return "long_column";
		if (Float.class.isAssignableFrom(dataType))
			return "float_column";
		if (Double.class.isAssignableFrom(dataType))
			return "double_column";
		if (Date.class.isAssignableFrom(dataType)) 
			return "date_column";
		return "string_column";
	}

}
