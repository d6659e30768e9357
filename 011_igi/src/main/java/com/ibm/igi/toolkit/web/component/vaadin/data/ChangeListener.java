/*
 * Adapts Vaadin's value-change listener so subclasses implement only stateChanged, which always
 * receives a ChangeEvent whether or not the incoming event already was one.
 */
package com.ibm.igi.toolkit.web.component.vaadin.data;

import com.vaadin.data.HasValue;

public  abstract class ChangeListener implements HasValue.ValueChangeListener {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	@Override
	public void valueChange(HasValue.ValueChangeEvent event) {
		ChangeEvent ce = null;
		// Events already of this type pass through unchanged and others are rebuilt, so the
		// subclass sees one type.
		if (event instanceof ChangeEvent) {
			ce = (ChangeEvent)event;
		} else {
			ce = ChangeEvent.fromValueChangeEvent(event);
		}
		stateChanged(ce);
	}
	
	public abstract void stateChanged(ChangeEvent event);

}
