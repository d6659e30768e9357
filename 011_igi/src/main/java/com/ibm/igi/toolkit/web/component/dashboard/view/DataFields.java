package com.ibm.igi.toolkit.web.component.dashboard.view;

import java.io.Serializable;

/**
 * One field of a chart payload: its id, label, JSON type ("string", "number"), the axis code it
 * is drawn on, whether it identifies the row ("_id") and whether it is hidden.
 */
public class DataFields implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;
	private String type;
	private int axis;
	private boolean identifier;
	private boolean hidden;

	public DataFields(String id, String label, String type, int axis, boolean identifier) {
		this.id = id;
		this.label = label;
		this.type = type;
		this.axis = axis;
		this.identifier = identifier;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public int getAxis() {
		return axis;
	}

	public boolean isIdentifier() {
		return identifier;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
