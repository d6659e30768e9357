/*
 * Wizard model that hands the given list of step panes to a StepCounter and exposes that counter
 * to the wizard.
 */
package com.ibm.igi.jaldefen.swim.console.model.process.wizard;

import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.ibm.igi.wizardlib.model.WizardModel;

import java.util.List;

public class MdProcessWizard implements WizardModel {

    private StepCounter counter = new StepCounter();

    /**
     * The steps are stored in the counter once, at construction; the counter instance stays the
     * same for the model's lifetime.
     */
    public MdProcessWizard(List<WizardStepPane> steps) {
        counter.setStepBean(steps);

    }

    @Override
    public StepCounter getStepCounter() {
        return counter;

    }

}
