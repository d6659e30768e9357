/*
 * Extends image shared state with a list of area details. The list starts empty, grows through
 * addArea and is emptied by removeAllAreas.
 */
package com.ibm.igi.toolkit.web.component.vaadin.shared.communication;

import com.vaadin.shared.ui.image.ImageState;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state to send areas details from server image map to client
 */
public class ImageMapState extends ImageState {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	public List<AreaDetails> areas;

	public ImageMapState() {
		areas = new ArrayList<AreaDetails>();
	}

	public void addArea(AreaDetails area) {
		areas.add(area);
	}

	/**
	 * Returns the live list, so changes made through it alter this state.
	 */
	public List<AreaDetails> getAreas() {
		return areas;
	}

	/**
	 * Clears the same list instance rather than replacing it.
	 */
	public void removeAllAreas() {
		areas.clear();
	}
}
