/*
 * Maps the two layout choices to the charts library's VerticalAlign and shows each one through a
 * localized label.
 */
package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.addon.charts.model.VerticalAlign;

public enum VerticalAlignLayout {

	TOP("vertical.align.TOP"), BOTTOM("vertical.align.BOTTOM");

	private String key;

	private VerticalAlignLayout(String key) {
		this.key = key;
	}

	public static VerticalAlign get(VerticalAlignLayout value) {
		if (VerticalAlignLayout.TOP == value) {
			return VerticalAlign.TOP;
		} 
			// Any value other than TOP, null included, yields BOTTOM.
			return VerticalAlign.BOTTOM;
		
	}
	public String toString(){
		// The message key is rebuilt from the constant's name, giving the same text as the key
		// passed to the constructor.
		return IdeasMessages.getCommonString("vertical.align."+this.name());
	}
}
