/*
 * Wizard model that wraps the given list of step panes in one StepCounter, built at construction
 * and never replaced, so every caller of getStepCounter shares that same counter.
 */
package com.ibm.igi.norterix.report.console.model.report.wizard;

import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.ibm.igi.wizardlib.model.WizardModel;

import java.util.List;

public class MdReportWizard implements WizardModel {
	public final static String COPYRIGHT = "Licensed Materials - Property of Example Company"
			+ "\n5725-T18"
			+ "\n(C)Copyright Example Company 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Company."
			+ "\n\n";

	private StepCounter counter;

	/**
	 * The steps list is handed to the counter exactly as given.
	 */
	public MdReportWizard(final List<WizardStepPane> steps) {
		counter = new StepCounter();
		counter.setStepBean(steps);
	}
	
	public StepCounter getStepCounter() {
		return counter;
	}

}
