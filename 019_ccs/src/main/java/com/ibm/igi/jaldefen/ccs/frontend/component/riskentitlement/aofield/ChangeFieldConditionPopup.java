/*
 * Shows a label and a dropdown of four field-match conditions, and keeps the choice as a Long
 * index from 0 to 3. The index order is the same as the codes that AOFieldPane renders in its
 * condition column. setConditionValue pushes a stored value in, and getConditionValue reads the
 * current choice back and stores it. refresh, clear and the cancel command all re-apply the last
 * stored value.
 */
package com.ibm.igi.jaldefen.ccs.frontend.component.riskentitlement.aofield;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessrisksap.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class ChangeFieldConditionPopup extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private Ctrl ctrl;

	private SelectField conditionSelectField;

	/**
	 * The value last set by the caller or read back by getConditionValue. While it is null,
	 * refresh leaves the dropdown untouched.
	 */
	private Long condition;

	private String conditionLabel;

	public ChangeFieldConditionPopup(Ctrl ctrl, IModel model,
			String conditionLabel) {
		this.ctrl = ctrl;
		this.conditionLabel = conditionLabel;
		// mainActionProcessor is already assigned here, because field initializers run after the
		// super constructor and before the rest of this constructor body.
		setBottonRow(mainActionProcessor, 0, false);

		setMainScreen(getSearchComponent());

	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8703425863506035643L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// On cancel, the dropdown goes back to the stored condition, not to its default.
			if (command.equals("annulla")) {
				refresh();
			}
		}
	};

	/**
	 * Returns a Column that wraps the grid, unlike the or/and popup, which returns its grid
	 * directly.
	 */
	private Component getSearchComponent() {

		Column col = new Column();

		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);


		Label lblRiskCond = new Label(conditionLabel);
		lblRiskCond.setStyleName("display-label-bold");
		layoutGrid.add(lblRiskCond);

		// Option index matches the stored condition value
		String[] condition = new String[4];
		condition[0] = Messages.getString("any.from");
		condition[1] = Messages.getString("none.from");
		condition[2] = Messages.getString("any.but");
		condition[3] = Messages.getString("all.into");

		DefaultListModel lmAndOr = new DefaultListModel(condition);
		conditionSelectField = new SelectField(lmAndOr);
		conditionSelectField.setStyleName("Default.SelectField");

		conditionSelectField.setWidth(new Extent(200, Extent.PX));

		// The first option stays selected until a non-null condition is applied.
		conditionSelectField.setSelectedIndex(0);

		layoutGrid.add(conditionSelectField);

		return col;

	}

	@Override
	public void clear() {
		refresh();
	}

	public void init(AbstractBean b) {

	}

	/**
	 * Stores the value and shows it at once. For example, 1L selects none.from.
	 */
	public void setConditionValue(Long conditionVaule) {
		this.condition = conditionVaule;
		viewDettagli();
	}

	@Override
	public void refresh() {
		viewDettagli();
	}

	/**
	 * The field is enabled and selected only when a condition exists, so a null condition keeps
	 * whatever the dropdown currently shows.
	 */
	private void viewDettagli() {
		Long andOr = condition;
		if (andOr != null) {
			conditionSelectField.setEnabled(true);
			conditionSelectField.setSelectedIndex(andOr.intValue());
		}
	}

	public Long getConditionValue() {
		// The selected index is written back into condition, so a later refresh or cancel keeps
		// this choice. Picking any.but returns 2L.
		this.condition = Long.valueOf(conditionSelectField.getSelectedIndex());
		return condition;
	}
}
