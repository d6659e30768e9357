/*
 * Wraps IdeasTableModel so column headers can come from a caller-supplied list instead of
 * localized message keys. Every constructor forwards its column arguments to the matching
 * superclass constructor, stores the header list and binds the Messages bundle. When a header is
 * requested, a non-null header list wins and is indexed by column number. Only a null list falls
 * back to the superclass lookup.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.vaadin.server.Resource;

import java.util.List;

/**
 * Table model that can show explicit column names instead of localized ones.
 * 
 */
public class AATableModel extends IdeasTableModel {

	private static final long serialVersionUID = 8547382123373809512L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n\n";

	/**
	 * Header text by column index, where null means headers are resolved through the message
	 * bundle. When set, it must hold an entry for every column index that will be requested.
	 */
	private List<String> colNames = null;

	/**
	 * @param columnName
	 */
	public AATableModel(List<?> columnName, List<String> colNames) {
		super((List) columnName);
		this.colNames = colNames;
		this.setMessages(Messages.class);
	}

	/**
	 * @param columnNames
	 * @param columnTypes
	 * @param firstColumnImage
	 */
	public AATableModel(List<?> columnNames, List<Object> columnTypes,
			Resource firstColumnImage, List<String> colNames) {
		super((List) columnNames, columnTypes, firstColumnImage);
		this.colNames = colNames;
		this.setMessages(Messages.class);
	}

	/**
	 * @param columnNames
	 * @param columnTypes
	 * @param firstColumnImage
	 */
	public AATableModel(PMTableColumns columnNames, List<Object> columnTypes,
			Resource firstColumnImage, List<String> colNames) {
		super(columnNames, columnTypes, firstColumnImage);
		this.colNames = colNames;
		this.setMessages(Messages.class);
	}

	/**
	 * @param columnName
	 * @param columnTypes
	 * @param columnFormat
	 * @param firstColumnImage
	 */
	public AATableModel(List<?> columnName, List<Object> columnTypes,
			List<?> columnFormat, Resource firstColumnImage, List<String> colNames) {
		super((List) columnName, columnTypes, (List) columnFormat, firstColumnImage);
		this.colNames = colNames;
		this.setMessages(Messages.class);
	}

	/**
	 * @param columnName
	 * @param firstColumnImage
	 */
	public AATableModel(List<?> columnName, Resource firstColumnImage, List<String> colNames) {
		super((List) columnName, firstColumnImage);
		this.colNames = colNames;
		this.setMessages(Messages.class);
	}

	/**
	 * @return il nome della colonna da visualizzare.
	 */
	@Override
	public String getLocalizatedColumnName(String suffix,int column) {
		// The suffix is ignored on this path. With headers ["Id","Name"], column 1 yields "Name"
		// whatever suffix is passed, and column 2 throws IndexOutOfBoundsException.
		if (colNames != null)
			return colNames.get(column);
		else {
			// The bundle is rebound before delegating, so the superclass lookup uses Messages even
			// if another bundle was set after construction.
			this.setMessages(Messages.class);
			return super.getLocalizatedColumnName(suffix,column);
		}
	}
}
