/*
 * A pane with a labeled dropdown of two report types. getSelectedType turns the list position into
 * a type code by adding 11, so the first entry gives 11 and the second gives 12.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.operations;

import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;

class ComboPane extends ContentPane {

	SelectField fieldType;

	public ComboPane() {
		Grid layoutGrid = new Grid(2);
		layoutGrid.setColumnExpandRatio(1, 1.0f);
		layoutGrid.setMargin(true);
		layoutGrid.setSizeFull();

		Label lblNome = new Label(
				Messages.getString("table.header.column.scheduler.type"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();

		layoutGrid.add(lblNome);

		fieldType = new SelectField(new String[] {
				Messages.getString("report.type.11"),
				Messages.getString("report.type.12") });
		fieldType.setStyleName("Default.SelectField");
		fieldType.setWidth(new Extent(100, Extent.PERCENT));
		// Preselects the second entry, so the default type code is 12.
		fieldType.setSelectedIndex(1);

		layoutGrid.add(fieldType);

		add(layoutGrid);

	}

	public long getSelectedType() {

		// For example, index 1 gives 1 + 11 = 12; the entry order in fieldType must match this
		// offset.
		return fieldType.getSelectedIndex() + 11;
	}
}
