/*
 * A small form with two rows, each a label and a text field, one for a property name and one for
 * its value. The whole form is built once in the constructor, so both fields exist for the life of
 * the pane. The getters return whatever text is in the fields at that moment. ProprietaPane shows
 * this pane in its add dialog and reads both getters when the user confirms.
 */
package com.ibm.igi.jaldefen.rpd.web.component.task.property;

import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;

public class InsertPropertyPane extends ContentPane {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"				                                        +
			"5725-T18\n"			                  	  											        +
			"(C)Copyright IBM Corp. 2014-2016.\n" 			        									    +	
			"US Government Users Restricted Rights - Use, duplication or\n"				                    +			
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"							+
			"\n";																							


	/**
	 * Assigned only in createPane, which the constructor calls, so it is non-null in every getter
	 * and setter.
	 */
	private TextField fieldNome;
	private TextField fieldValore;
	
	public InsertPropertyPane() {
		createPane();		
	}
	
	
	private void createPane() {
		Grid grid = new Grid(2);
		grid.setSizeFull();
		// Column index 1 is the second grid column, and an expand ratio of 1.0 gives it all the
		// spare width.
		grid.setColumnExpandRatio(1, 1.0f);
		grid.setMargin(true);
		
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		// The field takes 90 percent of its cell.
		fieldNome.setWidth(new Extent(90, Extent.PERCENT));
		grid.add(fieldNome);
		
		Label lblValore = new Label(Messages.getString("valore"));
		lblValore.setStyleName("display-label-bold");
		lblValore.setWidthUndefined();
		grid.add(lblValore);
		fieldValore = new TextField();
		fieldValore.setStyleName("Default.TextField");
		fieldValore.setWidth(new Extent(90, Extent.PERCENT));
		grid.add(fieldValore);

		this.add(grid);
	
	}
	
	/**
	 * Returns the live text of the field, not a stored copy.
	 */
	public String getNome(){
		return fieldNome.getText();
	}
	
	public String getValore(){
		return fieldValore.getText();
	}
	
	
	public void setNome(String nome){
	    fieldNome.setText(nome);
	}
	
	
	public void setValore(String val){
		fieldValore.setText(val);
	}

}
