/*
 * Supplies a Vaadin table model whose column headers come either from a caller-supplied list of
 * display names or from the inherited localization. Each constructor hands the column definition
 * to IdeasTableModel, keeps the name list and registers Messages as the message source.
 * getLocalizatedColumnName then uses the list entry for the column index when a list was given,
 * and otherwise falls back to the superclass lookup.
 */
package com.ibm.igi.jaldefen.emanager.web.model;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.vaadin.server.Resource;

import java.util.List;

/**
 * The EventRoleStructureTableModel is the tableModel used to manage the event structure.
 * Column names are taken from the given list of names when one is set, otherwise they
 * are localized through the Messages class.
 *
 */
public class EventRoleStructureTableModel extends IdeasTableModel {
	

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	
	/**
	 * When non-null this list replaces localization entirely and is read by column index, so it
	 * needs an entry for every rendered column; a shorter list makes get throw
	 * IndexOutOfBoundsException. When null, names are resolved through Messages.
	 */
	List<String> messagesColumnName = null;
	
	public EventRoleStructureTableModel(List<?> columnName, List<String> colNames) {
		// The raw List cast lets the wildcard-typed argument reach the superclass constructor
		// unchanged.
		super((List) columnName);
		messagesColumnName = colNames;
		setMessages(Messages.class);
	}

	public EventRoleStructureTableModel(List<?> columnName, List<Object> columnTypes, Resource firstColumnImage,
			List<String> colNames) {
		super((List) columnName, columnTypes, firstColumnImage);
		messagesColumnName = colNames;
		setMessages(Messages.class);
	}

	public EventRoleStructureTableModel(PMTableColumns columnName, List<Object> columnTypes, Resource firstColumnImage,
			List<String> colNames) {
		super(columnName, columnTypes, firstColumnImage);
		messagesColumnName = colNames;
		setMessages(Messages.class);
	}

	public EventRoleStructureTableModel(List<?> columnName, List<Object> columnTypes, List<?> columnFormat,
			Resource firstColumnImage, List<String> colNames) {
		super((List) columnName, columnTypes, (List) columnFormat, firstColumnImage);
		messagesColumnName = colNames;
		setMessages(Messages.class);
	}

	public EventRoleStructureTableModel(List<?> columnName, Resource firstColumnImage, List<String> colNames) {
		super((List) columnName, firstColumnImage);
		messagesColumnName = colNames;
		setMessages(Messages.class);
	}

	/**
	 * Defines the column name
	 */
	@Override
	public String getLocalizatedColumnName(String key, int column) {
		if (messagesColumnName != null) {
			// The key is ignored here, so with colNames ["Name", "Role"], column 1 yields "Role".
			return messagesColumnName.get(column);
		}
		
		// Messages is registered again right before delegating, so the superclass resolves the key
		// against Messages whatever source was set after construction.
		setMessages(Messages.class);
		return super.getLocalizatedColumnName(key, column);
	}

}
