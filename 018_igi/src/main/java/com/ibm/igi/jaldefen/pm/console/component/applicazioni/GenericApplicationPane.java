/*
 * Adds an administrative checkbox to the application filter form, and each click pushes its state
 * straight into the model. It can also drop the navigation row and ask an MdApplication model for
 * all results.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplication;
import com.ibm.igi.jaldefen.pm.console.model.application.MdApplicationOu;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class GenericApplicationPane extends ApplicazioniPane {

	private static final long serialVersionUID = -4028400160016603514L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Vendor\n5725-T18\n(C)Copyright Acme Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	private final String EVENT_CHECK_ADM = "administrative";

	private CheckBox checkAdministrative;

	public GenericApplicationPane(Ctrl ct, IModel mod) {
		this(ct, mod, false);
	}

	public GenericApplicationPane(Ctrl ct, IModel mod, boolean allResult) {
		super(ct, mod);

		// The blank label fills the first grid column, so the checkbox lands in the second column
		// under the filter fields.
		Label lblVuota = new Label("  ");
		grid.add(lblVuota);

		checkAdministrative = new CheckBox(Messages.getString("applicazione.administrative"));
		checkAdministrative.setStyleName("display-label-bold");
		checkAdministrative.setActionCommand(EVENT_CHECK_ADM);
		// This is the mainActionProcessor declared in this class, which hides the inherited field.
		// It handles only the administrative command, while the button row keeps the listener that
		// the superclass registered.
		checkAdministrative.addActionListener(mainActionProcessor);
		grid.add(checkAdministrative);

		if (allResult) {
			removeNavigationRow();

			if (mod instanceof MdApplication)
				((MdApplication) mod).getAllResult();

		}
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 302179221147381777L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals(EVENT_CHECK_ADM)) {
				// The model must be an MdApplication or an MdApplicationOu; any other type makes
				// the cast in the else branch throw ClassCastException.
				if (getModel() instanceof MdApplication) {
					((MdApplication) getModel()).setisAdministrative(checkAdministrative.isSelected());
				} else {
					((MdApplicationOu) getModel()).setisAdministrative(checkAdministrative.isSelected());
				}
			}
		}
	};

	public CheckBox getCheckAdministrative() {
		return checkAdministrative;
	}

	/**
	 * Disables and hides the checkbox, so its state can no longer reach the model.
	 */
	public void disabilitaCheckAdministrative() {
		checkAdministrative.setEnabled(false);
		checkAdministrative.setVisible(false);
	}

}
