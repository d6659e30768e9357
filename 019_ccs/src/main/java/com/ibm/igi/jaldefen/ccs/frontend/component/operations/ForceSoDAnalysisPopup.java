/*
 * Popup content with a label and a two-entry no/yes dropdown. getFieldForce returns the selected
 * position as a long: 0 for "no", which is selected by default, and 1 for "yes".
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.operations;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;

public class ForceSoDAnalysisPopup extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
			+ "5725-T18\n" + "(C)Copyright Examplesoft Ltd. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

	private SelectField fieldDesc;

	public ForceSoDAnalysisPopup() {
		createPane();
	}

	private void createPane() {
		String description = "";

		Column column = new Column();

		Label labelValue = new Label(
				Messages.getString("operations.force.analysis"));
		labelValue.setStyleName("display-label-bold");
		column.add(labelValue);

		fieldDesc = new SelectField();

		if (description == null || description.equals(""))
			description = "";

		// This replaces the SelectField created above; only this instance, filled from
		// getListForceValue, is added to the column and read by getFieldForce.
		fieldDesc = new SelectField(getListForceValue());
		fieldDesc.setStyleName("Default.SelectField");
		fieldDesc.setSelectedIndex(0);

		column.add(fieldDesc);

		add(column);

	}

	/**
	 * The entry order defines the returned values: index 0 is "no" and index 1 is "yes".
	 */
	private DefaultListModel getListForceValue() {
		String[] types = new String[2];
		types[0] = Messages.getString("operations.force.analysis.no");
		types[1] = Messages.getString("operations.force.analysis.yes");
		DefaultListModel lm = new DefaultListModel(types);
		return lm;
	}

	public long getFieldForce() {
		// The index goes through a string and back, so 1 becomes "1" and then 1L.
		return Long.valueOf(fieldDesc.getSelectedIndex() + "");
	}

}
