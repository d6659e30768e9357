/*
 * Defines a callback for button-like actions and the event it receives. The event carries a
 * command string and can wrap the originating Vaadin event, a connector or a bean. Button,
 * ButtonGroup and CheckBox build these events and hand them to actionPerformed.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.vaadin.server.AbstractClientConnector;
import com.vaadin.ui.Component;

import java.util.EventObject;

public interface ActionListener {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	
	public void actionPerformed(ActionEvent event);
	

	
	public static class ActionEvent extends Component.Event {
		private EventObject wrappedEvent = null;
		private AbstractClientConnector wrappedConnector = null;
		private String id;
		private AbstractBean ab;
		
		public ActionEvent(com.vaadin.ui.Button.ClickEvent e, String actionCommand) {
			this((EventObject)e, actionCommand);
		}

		public ActionEvent(EventObject e, String actionCommand) {
			// The wrapped event's source must be a Component, or this cast throws
			// ClassCastException.
			super((Component)e.getSource());
			this.id = actionCommand;
			wrappedEvent = e;
		}
		
		public ActionEvent(EventObject e, String actionCommand, AbstractClientConnector wrappedConnector) {
			this(e, actionCommand);
			this.wrappedConnector = wrappedConnector;
		}
		
		/**
		 * Events built this way have no wrapped event, so getWrappedEvent returns null.
		 */
		public ActionEvent(Component c, String actionCommand) {
			super(c);
			this.id = actionCommand;
		}
		
		public ActionEvent(EventObject e, AbstractBean ab, String actionCommand) {
			this(e,actionCommand);
			this.ab = ab;
		}

		@Override
		public Object getSource() {
			// A bean given at construction replaces the component as the reported source.
			if (ab != null) return ab;
			return super.getSource();
		}
		
		public String getActionCommand() {
			// A null command is reported as an empty string.
			return id == null? "":id;
		}
		
		public EventObject getWrappedEvent() {
			return wrappedEvent;
		}
		
		public AbstractClientConnector  getWrappedConnector() {
			return this.wrappedConnector;
		}
	}

}
