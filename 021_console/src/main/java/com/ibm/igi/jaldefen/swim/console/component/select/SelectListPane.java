/*
 * Shows a localized label above a 150-unit-wide list box built from the given list, and reports
 * the user's selection as strings. The constructor stores the message key and the list and then
 * builds the layout at once, so both must be usable when it is called.
 */
package com.ibm.igi.jaldefen.swim.console.component.select;

import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;

import java.util.List;

public class SelectListPane extends ContentPane {
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example\n" + 
		"5725-T18\n" + 
		"(C)Copyright Example Corp. 2014-2016.\n" + 
		"US Government Users Restricted Rights - Use, duplication or\n" + 
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
		"\n";
		  
	private static final long serialVersionUID = 5506796448404034083L;
	
	ListBox list;
	
	/**
	 * Every element must be a String, because getList casts each one.
	 */
	List<?> lista;
	
	String label;
	
	public SelectListPane(String label,List<?> lista){ 
		
		this.label=label;
		this.lista=lista;
		initComponent();
	}
	
	
	private void initComponent(){
		Column col = new Column();
		col.setSpacing(true);
		
		Label lblLista = new Label(Messages.getString(label));
		lblLista.setStyleName("display-label-bold");
		col.add(lblLista);
		
		list = new ListBox(getList());
		list.setStyleName("Default.ListBox");
		list.setWidth(new Extent(150));
		col.add(list);
		
		add(col);     
	}
	
	/**
	 * Copies the list into a String array in the same order; an empty list gives an empty list
	 * box.
	 */
	private DefaultListModel getList(){
		String[] element = new String[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			element[i] = (String) lista.get(i);
		}
		
		return new DefaultListModel(element);
	}

	/**
	 * Returns an empty array when nothing is selected. Each value is cast back to String, which
	 * matches the strings the model was built from.
	 */
	public String[] getSelected(){
		Object[] objs = list.getSelectedValues();
		String[] sel = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			sel[i]= (String)objs[i];
		}
		return sel;
	}
	
}
