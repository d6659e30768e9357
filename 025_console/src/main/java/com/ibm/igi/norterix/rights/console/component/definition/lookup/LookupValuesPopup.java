/*
 * Builds a pane with name, value and description inputs in a two-column grid of labels and fields,
 * and returns what the user typed. The label argument is a message-key prefix, so each caption
 * comes from label plus name, value or description. The pane handles no actions of its own.
 * Whoever shows it reads the three getters, and each getter turns an empty input into null.
 */
package com.ibm.igi.norterix.rights.console.component.definition.lookup;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.rights.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class LookupValuesPopup extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1627389394191583727L;
	
	private TextField fieldName;
	private TextField fieldValue;
	private TextArea fieldDescription;
	/**
	 * Prefix for message keys: with a prefix of p. the captions come from p.name, p.value and
	 * p.description.
	 */
	private String label;
	
	public LookupValuesPopup(String panelTitle, String label) {
		this.label = label;
		setMainScreen(createMainScreen());
		// Passes no action processor, so this pane reacts to no commands itself.
		setBottonRow(null,0,false);
	}
	
	/**
	 * Main component popup (creazione lookup Value -> label)
	 * 
	 * @return
	 */
	private Component createMainScreen() {

		Column col = new Column();
		
		// With two columns, each add alternates label then field, giving three rows.
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		//Campo Name
		Label labelName = new Label(Messages.getString(label + "name"));
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);
		layoutGrid.setComponentAlignment(labelName, Alignment.MIDDLE_RIGHT);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldName);

		//Campo Value
		Label labelValue = new Label(Messages.getString(label + "value"));
		labelValue.setStyleName("display-label-bold");
		labelValue.setWidthUndefined();
		layoutGrid.add(labelValue);
		layoutGrid.setComponentAlignment(labelValue, Alignment.MIDDLE_RIGHT);

		fieldValue = new TextField();
		fieldValue.setStyleName("Default.TextField");
		fieldValue.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldValue);
		
		//Campo Description
		Label labelDescription = new Label(Messages.getString(label + "description"));
		labelDescription.setStyleName("display-label-bold");
		labelDescription.setWidthUndefined();
		layoutGrid.add(labelDescription);
		layoutGrid.setComponentAlignment(labelDescription, Alignment.MIDDLE_RIGHT);
		
		fieldDescription = new TextArea();
		fieldDescription.setStyleName("Default.TextArea");
		fieldDescription.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldDescription);
		
		col.add(layoutGrid);
		
		return col;
		
	}

	/**
	 * Empty, so clear leaves any typed text in place.
	 */
	@Override
	public void clear() {
	}

	@Override
	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
	}
	
	public String getName(){
		String text = fieldName.getText();
		// Only an exactly empty string maps to null; whitespace such as a single space is returned
		// as typed.
		if(text.equalsIgnoreCase(""))
			return null;
		else 
			return text;
	}
	
	
	public String getValue(){
		String text = fieldValue.getText();
		if(text.equalsIgnoreCase(""))
			return null;
		else 
			return text;
	}
	
	
	public String getDescription(){
		// Same rule for the multi-line area: empty becomes null, while line breaks and spaces are
		// kept.
		String text = fieldDescription.getText();
		if(text.equalsIgnoreCase(""))
			return null;
		else 
			return text;
	}
}
