package com.ibm.igi.toolkit.web.component.vaadin.extended;

import java.io.Serializable;

/**
 * Gives the caption shown for each item of a list or select field.
 */
public interface ListCellRenderer extends Serializable {

	public String getListCellRendererComponent(Object value);
}
