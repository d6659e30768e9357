/*
 * Implements WizardModel by wrapping the given list of step panes in a StepCounter, which is built
 * once in the constructor and handed out by getStepCounter.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.wizard;

import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.ibm.igi.wizardlib.model.WizardModel;

import java.util.List;

public class MdAccountWizard implements WizardModel {
      public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";
      private StepCounter     counter;


      public MdAccountWizard( List<WizardStepPane> steps )
      {
            // The counter is created here and never replaced, so every caller of getStepCounter
            // shares this one instance.
            counter = new StepCounter();
            counter.setStepBean( steps );
      }


      public StepCounter getStepCounter()
      {
            return counter;
      }

}
