/*
 * Wizard model for the access request flow that wraps the given list of step panes in a
 * StepCounter, built once in the constructor and handed out by getStepCounter.
 */
package com.norterix.provisioning.model.wizard;

import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.ibm.igi.wizardlib.model.WizardModel;

import java.util.List;

public class MdAccessRequestWizard implements WizardModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private StepCounter counter;
	
	public MdAccessRequestWizard(List<WizardStepPane> steps) {
		super();
		
		counter = new StepCounter();
		counter.setStepBean(steps);
	}

	@Override
	public StepCounter getStepCounter() {
		// Returns the counter created in the constructor on every call.
		return counter;
	}

}
