package com.ibm.igi.toolkit.web.component.dashboard.view;

import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.vaadin.addon.charts.model.HorizontalAlign;

/**
 * Custom enum for the Horizontal align value used in the Layout of the chart
 */
public enum HorizontalAlignLayout {
	LEFT("horizontal.align.LEFT"), CENTER("horizontal.align.CENTER"), RIGHT("horizontal.align.RIGHT");

	/** The key. */
	private String key;

	/**
	 * Instantiates a new horizontal align layout.
	 *
	 * @param key the key
	 */
	private HorizontalAlignLayout(final String key) {
		this.key = key;
	}

	/**
	 * Maps the layout value to the chart's horizontal align.
	 *
	 * @param alignLayout the align layout
	 * @return the horizontal align
	 */
	public static HorizontalAlign get(final HorizontalAlignLayout alignLayout) {
		// Any value other than LEFT or CENTER, null included, maps to RIGHT.
		if (HorizontalAlignLayout.LEFT == alignLayout) return HorizontalAlign.LEFT;
		if (HorizontalAlignLayout.CENTER == alignLayout) return HorizontalAlign.CENTER;
		return HorizontalAlign.RIGHT;
	}
	
	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// The display text comes from the message bundle under "horizontal.align." plus the
		// constant name, the same string that is kept in key.
		return IdeasMessages.getCommonString("horizontal.align." + name());
	}
}
