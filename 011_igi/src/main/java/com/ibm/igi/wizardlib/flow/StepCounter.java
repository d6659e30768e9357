/*
 * Tracks the 1-based position within a list of wizard step panes. The list must be set through
 * setStepBean before any other query, since every count reads its size. Reads of the current step
 * go through getCurrentStep, which clamps the stored value into range.
 */
package com.ibm.igi.wizardlib.flow;

import com.ibm.igi.wizardlib.component.WizardStepPane;

import java.io.Serializable;
import java.util.List;

/**
 * Classe per la gestione del flow control degli step del wizard.
 */
public class StepCounter implements Serializable {

	private static final long serialVersionUID = -5944717103910690568L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/** Current step of wizard */
	private int currentStep = 0;

	/** List of step pane */
	private List<WizardStepPane> stepBean;

	public int getTotNumStep() {
		return stepBean.size();
	}

	/**
	 * Clamps and stores the result. With three steps, a stored 0 reads as 1 and a stored 5 reads
	 * as 3; with an empty list it ends at 0.
	 */
	public int getCurrentStep() {
		if (currentStep < 1)
			currentStep = 1;
		if (currentStep > getTotNumStep())
			currentStep = getTotNumStep();
		return currentStep;
	}

	public void setCurrentStep(int steps) {
		this.currentStep = steps;
	}

	public boolean isFirstStep() {
		return getCurrentStep() == 1;
	}

	public boolean isLastStep() {
		return getCurrentStep() == getTotNumStep();
	}

	public void incrementStep() {
		if (hasMoreStep())
			currentStep++;
	}

	/**
	 * Works on the raw field, so from step 1 it can reach 0, which the next read clamps back to 1.
	 */
	public void decrementStep() {
		if (currentStep > 0)
			currentStep--;
	}

	public boolean hasMoreStep() {
		return getCurrentStep() < getTotNumStep();
	}

	@Override
	public String toString() {
		return "[ " + "totNumStep = " + getTotNumStep() + " " + "currentStep = " + getCurrentStep() + "]";

	}

	public List<WizardStepPane> getStepPane() {
		return stepBean;
	}

	public void setStepBean(List<WizardStepPane> stepBean) {
		this.stepBean = stepBean;
	}
}
