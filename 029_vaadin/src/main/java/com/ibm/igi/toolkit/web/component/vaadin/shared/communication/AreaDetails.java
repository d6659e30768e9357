package com.ibm.igi.toolkit.web.component.vaadin.shared.communication;

import java.io.Serializable;

/**
 * One clickable rectangle of an image map: two opposite corners in image pixels, the command sent
 * back to the server when it is clicked and an optional tooltip.
 */
public class AreaDetails implements Serializable {
	private static final long serialVersionUID = 1L;

	public int x1;
	public int y1;
	public int x2;
	public int y2;
	public String command;
	public String tooltip;

	public AreaDetails() {
	}

	public AreaDetails(int x1, int y1, int x2, int y2, String command) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.command = command;
	}
}
