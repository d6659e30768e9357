/*
 * Shows a caller-supplied string as HTML inside a full-size vertical layout that gets the
 * "overflow-auto" style name.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.ui.VerticalLayout;

public class DirectHtml extends VerticalLayout {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Ltd.\n5725-T18\n"
			+ "(C)Copyright Acme Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	private static final long serialVersionUID = -5960147808787570157L;
	private Label label = new Label();

	public DirectHtml() {
		// HTML content mode makes the label render the markup passed to setText instead of showing
		// it as plain text.
		label.setContentMode(ContentMode.HTML);
		this.setSizeFull();
		this.addComponent(label);
		addStyleName("overflow-auto");
	}

	public DirectHtml(String htmlText) {
		this();
		setText(htmlText);
	}

	/**
	 * The caption is always rendered as HTML, whatever the argument.
	 *
	 */
	public void setCaptionAsHtml(boolean captionAsHtml) {
		super.setCaptionAsHtml(true);
	}

	/**
	 * These adapters take the toolkit's Extent and pass its number and unit to the layout.
	 */
	public void setWidth(Extent w) {
		super.setWidth(w.getWidth(), w.getUnit());
	}

	public void setHeight(Extent h) {
		super.setHeight(h.getWidth(), h.getUnit());
	}

	public void setText(String message) {
		label.setValue(message);
	}

}
