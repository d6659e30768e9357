/*
 * Wraps Vaadin value-change and selection events in one event type so listeners in this package
 * receive a single class. A component that is both a Component and a HasValue builds one directly.
 * Selection events and plain value-change events are converted by copying the component, a value
 * and the user-origin flag from the event they came from.
 */
package com.ibm.igi.toolkit.web.component.vaadin.data;

import com.vaadin.data.HasValue;
import com.vaadin.event.selection.SelectionEvent;
import com.vaadin.ui.Component;

public class ChangeEvent<V> extends HasValue.ValueChangeEvent<V> {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private Component source = null;
	
	public <COMPONENT extends Component & HasValue<V>> ChangeEvent(
            COMPONENT source, V value,
            boolean isUserOriginated) {
        super(source, value, isUserOriginated);
    }

	/**
	 * A selection change of a tree or grid (its single and multi selection events are value
	 * changes of the selection).
	 */
	@SuppressWarnings("unchecked")
	public ChangeEvent(SelectionEvent<V> event) {
		// The cast relies on the selection event also being a HasValue.ValueChangeEvent; an event
		// that is not one fails here with a ClassCastException.
		this((HasValue.ValueChangeEvent<V>) event);
	}

	private ChangeEvent(HasValue.ValueChangeEvent<V> event) {
		super(event.getComponent(), event.getSource(), event.getOldValue(), event.isUserOriginated());
	}
	
	/**
	 * Raw-typed factory that ChangeListener uses for incoming events not already of this class.
	 */
	public static ChangeEvent fromValueChangeEvent(HasValue.ValueChangeEvent event) {
		return new ChangeEvent(event.getComponent(), event.getOldValue(), event.isUserOriginated());
	}
	
}
