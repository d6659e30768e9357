/*
 * Builds a detail pane with one labeled text field where the user types a passphrase, and returns
 * that text through getPassphrase. The label and the field sit side by side in a two-column grid
 * sized by expand ratios. clear, init and refresh are empty, so the only state the pane exposes is
 * the field's text.
 */
package com.ibm.igi.norterix.reportwizard.component.report.create;

import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class ReportPassphraseDetailPane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Works\n5725-T18\n(C)Copyright Acme Works 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Works\n\n";
	private static final long serialVersionUID = 7256250543891670819L;
	private Ctrl ctrl;
	private IModel model;
	private TextField fieldNome;
	private ReportCategoryBean bean = new ReportCategoryBean();

	public ReportPassphraseDetailPane(Ctrl ctrl, IModel model, String panelTitle) {
		this.ctrl = ctrl;
		this.model = model;
		setMainScreen(createMainScreen());
		setBottonRow(null, 0, false);

	}

	private Component createMainScreen() {
		Column col = new Column();

		Grid layoutGrid = new Grid(2, 1);
		layoutGrid.setStyleName("Default.LayoutGrid");

		Label labelName = new Label(
				Messages.getString("label.passphrase"));
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(99, Extent.PERCENT));
		layoutGrid.add(fieldNome);
		
		col.add(layoutGrid);
		
		layoutGrid.setWidth(99, Extent.PERCENT);
		// Expand ratios of 20 and 79 give the label column about a fifth of the grid's spare width
		// and the field column about four fifths.
		layoutGrid.setColumnExpandRatio(0, 20);
		layoutGrid.setColumnExpandRatio(1, 79);
		col.setWidth(100f, Extent.PERCENT);
		
		return col;
	}

	public void clear() {
	}

	public void init(AbstractBean ab) {
	}

	public void refresh() {
	}

	public String getPassphrase() {
		// An empty field yields null rather than "", so callers can test for a missing passphrase
		// with a null check. Text made only of whitespace is returned unchanged.
		String passphrase = fieldNome.getText();

		if (passphrase.equalsIgnoreCase("")) {
			return null;
		}
		return passphrase;
	}

}
