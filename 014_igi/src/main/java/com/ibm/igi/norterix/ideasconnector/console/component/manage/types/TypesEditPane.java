/*
 * Shows a single text field for a driver type name, used both to add a type and to rename one. The
 * constructor that takes a bean is for editing and fills the field with the bean's "name"
 * attribute. The no-argument constructor is for adding and leaves the field blank. Both build the
 * same two-column grid. getModifiedBean returns a new DriverTypeBean holding only the cleaned-up
 * name.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.types;

import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;

public class TypesEditPane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -1429339798504019447L; 

	protected transient ILogger logger = LogConsole.getLogger();

	private Grid layoutGrid;
	
	private DriverTypeBean selectedBean;	
	private Label labelType;
	private TextField fieldType;
		
	/**
	 * The argument must be a DriverTypeBean, or the cast throws ClassCastException.
	 */
	public TypesEditPane(AbstractBean ab) {
		selectedBean = (DriverTypeBean) ab;
		initEditPane();
	}	
	
	/**
	 * Add mode gets a fresh bean, but nothing later reads it.
	 */
	public TypesEditPane() {
		selectedBean = new DriverTypeBean();
		initAddPane();
	}

	private void initEditPane() {		
		Column col = new Column();		
		layoutGrid = new Grid(2, 1);
		layoutGrid.setColumnExpandRatio(1, 1f);
		layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.setMargin(new MarginInfo(true, false, true, false));
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		col.setExpandRatio(layoutGrid, 1f);
		
		labelType = new Label(Messages.getString("manage.types.column.name"));
	
		labelType.setWidthUndefined();
		labelType.setStyleName("display-label-bold");
		layoutGrid.add(labelType);
		
		fieldType = new TextField();
		fieldType.setWidth(new Extent(100, Extent.PERCENT));
		fieldType.setStyleName("Default.TextField");
		layoutGrid.add(fieldType);
		
		add(col);		
		initEdit();
	}	
	
	//For Add --> add pane 
	private void initAddPane() {		
		Column col = new Column();		
		layoutGrid = new Grid(2, 1);
		layoutGrid.setColumnExpandRatio(1, 1f);
		layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.setMargin(new MarginInfo(true, false, true, false));
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		col.setExpandRatio(layoutGrid, 1f);
		
		labelType = new Label(Messages.getString("manage.types.column.name"));
		labelType.setWidthUndefined();
		labelType.setStyleName("display-label-bold");
		layoutGrid.add(labelType);
		
		fieldType = new TextField();
		fieldType.setWidth(new Extent(100, Extent.PERCENT));
		fieldType.setStyleName("Default.TextField");
		layoutGrid.add(fieldType);
		
		add(col);		
		initAdd();
	}	
	
	
	
	private void initEdit() {
		// Reads the "name" attribute as a String; a null attribute leaves the field empty.
		fieldType.setText((String) selectedBean.getAttribute("name"));
		fieldType.setEnabled(true);
	}
	
	private void initAdd() {
		fieldType.setText("");
		fieldType.setEnabled(true);
	}

	/**
	 * Copies nothing from selectedBean, so callers must take any id from elsewhere. For example, "
	 * My \t New  Type " becomes "My New Type".
	 */
	public DriverTypeBean getModifiedBean() {
		DriverTypeBean _modifiedBean = new DriverTypeBean();

		String modifiedName = fieldType.getText();
		if (modifiedName != null) {
			modifiedName = modifiedName.trim();
			// \s+ also matches tabs and line breaks, so any run of whitespace becomes one space.
			modifiedName = modifiedName.replaceAll("\\s+"," ");
		}
				
		_modifiedBean.setName(modifiedName);

		return _modifiedBean;
	}
}
