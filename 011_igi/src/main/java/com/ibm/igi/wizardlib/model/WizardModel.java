package com.ibm.igi.wizardlib.model;

import com.ibm.igi.wizardlib.flow.StepCounter;

/**
 * The model of a wizard: it hands the wizard its steps.
 */
public interface WizardModel {

	public StepCounter getStepCounter();
}
