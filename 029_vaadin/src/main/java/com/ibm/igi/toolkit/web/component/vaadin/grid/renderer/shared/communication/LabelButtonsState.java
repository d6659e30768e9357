/*
 * Groups a label state and a button state per sub-component id so they can be sent together as
 * shared state. setLabelButtonState stamps the id onto each non-null state and stores both under
 * that id, which keeps the two maps keyed alike. The map setters replace a whole map and do not
 * keep that pairing.
 */
package com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication;

import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.shared.ui.label.LabelState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shared state to send label and button states
 */
public class LabelButtonsState {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	protected Map<String, ButtonState> buttonsStates = new LinkedHashMap<String, ButtonState>();
	protected Map<String, LabelState> labelsStates = new LinkedHashMap<String, LabelState>();

	public void setLabelButtonState(final String componentId, LabelState label, ButtonState button) {
		if (label != null) {
			label.id = componentId;
		}
		if (button != null) {
			button.id = componentId;
		}
		// Null states are still stored, so the id is listed with a null value. A repeated id
		// replaces the earlier pair but keeps its first insertion position.
		buttonsStates.put(componentId, button);
		labelsStates.put(componentId, label);
	}
	
	/**
	 * Returns the live key view of the button map only, in insertion order. Removing an id here
	 * also removes its button entry.
	 */
	public Set<String> getSubComponentIds() {
		return buttonsStates.keySet();
	}

	public Map<String, ButtonState> getButtonsStates() {
		return buttonsStates;
	}

	public void setButtonsStates(Map<String, ButtonState> buttonsStates) {
		this.buttonsStates = buttonsStates;
	}

	public Map<String, LabelState > getLabelsStates() {
		return labelsStates;
	}

	public void setLabelsStates(Map<String, LabelState > labelsStates) {
		this.labelsStates = labelsStates;
	}
	
	/**
	 * Returns null both for an unknown id and for an id stored with a null button.
	 */
	public ButtonState getButtonState(final String componentId) {
		return buttonsStates.get(componentId);
	}
	
	public LabelState getLabelState(final String componentId) {
		return labelsStates.get(componentId);
	}
	
}
