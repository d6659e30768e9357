/*
 * Embedded image with clickable areas. The area definitions live in the shared ImageMapState and
 * go to the client whenever they change. A client click arrives through the registered RPC, which
 * wraps the clicked area and mouse details in a ClickEvent and dispatches it to listeners added
 * with addClickListener. Every constructor chains to the no-argument one, so the RPC is always
 * registered.
 */
package com.ibm.igi.toolkit.web.component.vaadin.ui;

import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.AreaDetails;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.ImageMapServerRpc;
import com.ibm.igi.toolkit.web.component.vaadin.shared.communication.ImageMapState;
import com.vaadin.event.ConnectorEventListener;
import com.vaadin.event.MouseEvents;
import com.vaadin.server.Resource;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractEmbedded;
import com.vaadin.util.ReflectTools;

import java.lang.reflect.Method;

public class ImageMap extends AbstractEmbedded {
	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n"
			+ "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	/**
	 * Each client call builds a ClickEvent with this ImageMap as its source and fires it to the
	 * listeners registered for ClickEvent.
	 */
	protected ImageMapServerRpc rpc = new ImageMapServerRpc() {
		public void click(AreaDetails areaDetails, MouseEventDetails mouseDetails) {
			fireEvent(new ImageMap.ClickEvent(ImageMap.this, areaDetails, mouseDetails));
		}
	};
	
	/**
	 * The other constructors reach this one through this(), so each instance registers the RPC
	 * exactly once.
	 */
	public ImageMap() {
		super();
		registerRpc(rpc);
	}
	
	public ImageMap(String caption) {
		this();
		setCaption(caption);
	}
	
	public ImageMap(String caption, Resource source) {
		this(caption);
		setSource(source);
	}
	
	@Override
	protected ImageMapState getState() {
		return (ImageMapState)super.getState();
    }

	/**
	 * The area is changed on the state, and markAsDirty then forces the area list to be sent to
	 * the client again.
	 */
	public void addArea (AreaDetails area) {
		getState().addArea(area);
		markAsDirty();
	}

	public void removeAllAreas() {
		getState().removeAllAreas();
		markAsDirty();
	}
	
	public interface ClickListener extends ConnectorEventListener {
		/**
		 * Resolved once by reflection, this is the method the event router invokes on each
		 * listener when a ClickEvent fires.
		 */
		static final Method clickMethod = ReflectTools.findMethod(ClickListener.class,
				"click", new Class[] { ClickEvent.class });

		public void click(ClickEvent event);
	}

	public static class ClickEvent extends MouseEvents.ClickEvent {
		private AreaDetails areaDetails = null;

		public ClickEvent(ImageMap source, AreaDetails areaDetails, MouseEventDetails mouseEventDetails) {
			super(source, mouseEventDetails);
			this.areaDetails = areaDetails;
		}

		public AreaDetails getAreaDetails() {
			return areaDetails;
		}
	}

	public void addClickListener(ClickListener listener) {
		// The "click" identifier is recorded in the shared state, which tells the client that a
		// server listener exists. removeClickListener must use the same identifier.
		this.addListener("click", 
				ImageMap.ClickEvent.class, 
				listener,
				ImageMap.ClickListener.clickMethod);
	}

	public void removeClickListener(ClickListener listener) {
		removeListener("click", ImageMap.ClickEvent.class,
				listener);
	}

}
