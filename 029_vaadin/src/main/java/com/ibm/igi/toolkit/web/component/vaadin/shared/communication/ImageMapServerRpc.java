package com.ibm.igi.toolkit.web.component.vaadin.shared.communication;

import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.communication.ServerRpc;

/**
 * Client to server: an area of the image map was clicked.
 */
public interface ImageMapServerRpc extends ServerRpc {
	public void click(AreaDetails areaDetails, MouseEventDetails mouseDetails);
}
