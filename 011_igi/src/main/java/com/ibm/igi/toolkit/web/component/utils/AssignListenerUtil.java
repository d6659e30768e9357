/*
 * Walks a component tree and wires each input field so that a user change calls
 * InspectEdit.setEdit(true). Containers such as grids, columns, rows, groups, layouts and panels
 * are opened, and the method recurses into their children. Text fields, text areas, check boxes
 * and button groups get a value-change listener. Select fields and date fields turn on their own
 * tracking instead. removeListener reverses only the select-field tracking.
 */
package com.ibm.igi.toolkit.web.component.utils;

import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Iterator;

/**
 * This class assign a listener to actual value ( image,text,button,etc )
 *
 */
public class AssignListenerUtil {
	
	/**
	 * A component that is not one of the listed containers comes back from getComponents as a
	 * one-element array, so a single field passed in directly is also wired. Each call adds new
	 * listeners, so calling it twice on the same tree registers them twice.
	 */
	public static void addListeners(Component component) {
		Component[] all = getComponents(component);
		// Field types are checked before container types, so a component is treated as a container
		// only if no field branch matched.
		for(Component c : all){
			if(c instanceof TextField){
				if(((TextField) c).isEditable() && ((TextField)c).isEnabled()) {					
					((TextField) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
				} else {
					((TextField) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
				}
			} else if(c instanceof com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea){
				((com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
			} else if(c instanceof SelectField){
				((SelectField) c).setTrackEdits(true);
			} else if(c instanceof EngiDateField){
				((EngiDateField) c).addSpecificListener();
			} else if(c instanceof CheckBox){
				((CheckBox) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
					// Changes made while the check box is paused do not mark the form as edited;
					// other changes do.
					if(((CheckBox) c).isPaused())
						return;
					InspectEdit.setEdit(true);
				});
			} else if(c instanceof ButtonGroup){
				ButtonGroup bGrp = (ButtonGroup) c;
				((ButtonGroup) c).addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> InspectEdit.setEdit(true));
			} else if(c instanceof Grid){
				// Recursing here lets fields nested at any depth get wired, for example a
				// TextField inside a Grid inside a Group.
				addListeners((Grid) c);
			} else if(c instanceof Column){
				addListeners((Column) c);
			} else if(c instanceof Row){
				addListeners((Row) c);
			} else if(c instanceof Group){
				addListeners((Group) c);
			} else if(c instanceof VerticalLayout) {
				addListeners((VerticalLayout) c);
			} else if(c instanceof HorizontalLayout) {
				addListeners((HorizontalLayout) c);
			} else if(c instanceof Panel) {
				addListeners((Panel) c);
			}
		}
	}

	/**
	 * Only select fields are reverted here; listeners already added to other field types stay in
	 * place.
	 */
	public static void removeListener(Component c) {
		if(c instanceof SelectField){
			((SelectField) c).setTrackEdits(false);
		}
	}
	
	/**
	 * Copies the container's children into an array sized by getComponentCount; for example, a
	 * Grid with 6 children gives an array of 6. A component that is not one of these containers
	 * yields an array holding just itself.
	 */
	private static Component[] getComponents(Component component) {
		if(component instanceof Grid){
			Component[] gridComponent = new Component[((Grid)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Grid)component).iterator(); iter.hasNext();) {
				gridComponent[i++] = iter.next();
			}
			return gridComponent; 
		} else if(component instanceof Column){
			Component[] colComponent = new Component[((Column)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Column)component).iterator(); iter.hasNext();) {
				colComponent[i++] = iter.next();
			}
			return colComponent; 
		} else if(component instanceof Row){
			Component[] rowComponent = new Component[((Row)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Row)component).iterator(); iter.hasNext();) {
				rowComponent[i++] = iter.next();
			}
			return rowComponent; 
		} else if(component instanceof Group){
			Component[] groupComponent = new Component[((Group)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Group)component).iterator(); iter.hasNext();) {
				groupComponent[i++] = iter.next();
			}
			return groupComponent; 
		} else if(component instanceof VerticalLayout){
			Component[] vlComponent = new Component[((VerticalLayout)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((VerticalLayout)component).iterator(); iter.hasNext();) {
				vlComponent[i++] = iter.next();
			}
			return vlComponent; 
		}  else if(component instanceof HorizontalLayout){
			Component[] hlComponent = new Component[((HorizontalLayout)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((HorizontalLayout)component).iterator(); iter.hasNext();) {
				hlComponent[i++] = iter.next();
			}
			return hlComponent; 
		}  else if(component instanceof Panel){
			Component[] panelComponent = new Component[((Panel)component).getComponentCount()];
			int i = 0;
			for(Iterator<Component> iter = ((Panel)component).iterator(); iter.hasNext();) {
				panelComponent[i++] = iter.next();
			}
			return panelComponent; 
		} else {
			return new Component[]{component};
		}
	}	
}
