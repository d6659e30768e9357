/*
 * A popup pane holding one labelled text field. The constructor stores the label text, builds the
 * screen from a grid with a right-aligned bold label and a 200-pixel text field, and installs that
 * screen as the main screen. Callers read the entry through getString, which returns null for an
 * empty field, or reach the field itself through getFieldNome. The clear, init and refresh hooks
 * do nothing.
 */
package com.ibm.igi.toolkit.web.component.utils;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class SingleFieldPopup extends DefaultPMPane{
	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example\n" +
					"5725-T18\n" +
					"(C)Copyright Example Corp. 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
	private static final long serialVersionUID = -8427388555191583037L;
	private TextField fieldNome;
	private String label;
	
	
	public SingleFieldPopup(String panelTitle ,String label) {
		// The label must be stored before createMainScreen runs, because that method reads it to
		// build the caption label.
		this.label = label;
		setMainScreen(createMainScreen());
		setBottonRow(null, 0, false);
	}
	
	private com.vaadin.ui.Component createMainScreen()
	{
		Column col = new Column();
		Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setMargin(true);
		
		Label labelName = new Label(label);
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);
		layoutGrid.setComponentAlignment(labelName, Alignment.MIDDLE_RIGHT);
		
		// Kept in a field because getString and getFieldNome read it after construction.
		fieldNome= new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200,Extent.PX));
		layoutGrid.add(fieldNome);
		col.add(layoutGrid);
		
		return col;
	}
	
	@Override
	public void clear() {
		
	}

	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public void refresh() {
		
	}
	
	public String getString() {
		String string=fieldNome.getText();
		// Only an empty entry is turned into null, so callers test for null rather than an empty
		// string; whitespace-only text is returned unchanged.
		if(string.equalsIgnoreCase("")){
			return null ;
			}
			return string;
		}
	
	public TextField getFieldNome() {
		return fieldNome;
	}
}
