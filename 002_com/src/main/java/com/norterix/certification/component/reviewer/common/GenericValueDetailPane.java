/*
 * Shows one label and an editable text field side by side in a compact row with no margins and no
 * spacing. Callers fill the row with init(String, String) and read any edit back through getValue.
 * The bean-based methods of the detail pane contract do nothing, and getModifiedBean always
 * returns null.
 */
package com.norterix.certification.component.reviewer.common;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

public class GenericValueDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -5054997491853357605L;

	private Label labelDescription;
	private TextField fieldValue;

	public GenericValueDetailPane() {
		// The main screen is built right away, so the label and field exist before any init or
		// clear call.
		super(true);

		setMainScreen(createDetailPane());

		setSpacing(false);
		setMainScreenMarginInfo(new MarginInfo(false));
	}

	public Component createDetailPane() {

		labelDescription = new Label();
		labelDescription.setStyleName("display-label-bold");
		// An undefined size lets the label grow to fit its text, while the field keeps a fixed
		// width of 200 pixels.
		labelDescription.setSizeUndefined();

		fieldValue = new TextField();
		fieldValue.setStyleName("Default.TextField");
		fieldValue.setWidth(new Extent(200, Extent.PX));

		HorizontalLayout rowMain = new HorizontalLayout();
		rowMain.setMargin(false);
		rowMain.setSpacing(false);
		rowMain.setSizeUndefined();

		rowMain.addComponent(labelDescription);
		rowMain.addComponent(fieldValue);

		rowMain.setComponentAlignment(labelDescription, Alignment.MIDDLE_CENTER);
		rowMain.setComponentAlignment(fieldValue, Alignment.MIDDLE_LEFT);

		return rowMain;
	}

	@Override
	public void setViewMode() {
		// Do Nothing
	}

	@Override
	public AbstractBean getModifiedBean() {
		// Do Nothing
		return null;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public String getValue() {
		// Returns the field's current content, including any edit the user has made since init.
		return fieldValue.getValue();
	}

	@Override
	public void refresh() {
		// DO NOTHING
	}

	/**
	 * Sets the label and the value shown.
	 * 
	 * @param label the label
	 * @param value the value
	 */
	public void init(String label, String value) {
		// The label becomes the caption and the value becomes editable text; this is the only way
		// content gets into the pane.
		labelDescription.setText(label);
		fieldValue.setText(value);
	}

	@Override
	public void init(AbstractBean ab) {
		// DO Nothing
	}

	@Override
	public void clear() {
		// Both parts are set to null instead of being removed, so the row stays in place and can
		// be filled again by init.
		labelDescription.setText(null);
		fieldValue.setText(null);
	}

}
