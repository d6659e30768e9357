package com.ibm.igi.wizardlib.ctrl;

import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.wizardlib.component.WizardPane;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.Component;
import com.vaadin.ui.Layout;

/**
 * Questa classe rappresenta la classe principale del wizard. Contiene la struttura visuale
 * specifica del wizard(Steper Indicator), e la gestione degli steps navigando tra di essi.
 * Per utilizzare un wizard, questa classe va semplicemente estesa nella classe di controllo specifica della funzionalita desiderata.
 */
public abstract class WizardCtrl extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 8548394097025390351L;

	/** Flow Control propery */
	private StepCounter flowStep;

	/** Structure Indicator */
	private WizardPane wizardPane;
	
	boolean isAllEnable=false;

	public WizardCtrl(Layout comp) {
		comp.removeAllComponents();
		wizardPane = new WizardPane(this);
		comp.addComponent(wizardPane);
	}

	/**
	 * Si occupa di inizializzare lo step tab.
	 * 
	 * @param flowStep
	 *            viene impostata una generica bean ed utilizzata per la gestione del flow control
	 */
	public void init(StepCounter flowStep) {
		this.flowStep = flowStep;
		wizardPane.initStepTab(flowStep);
		wizardPane.setEnabledButtonPrevious(false);
		wizardPane.setEnabledButtonNext(flowStep.getStepPane().size() > 1);
		if(!isAllEnable){
		Component[] comps = wizardPane.stepTabPane.getComponents();
			for (int i = 1; i < comps.length; i++) {
				wizardPane.stepTabPane.getTab(i).setVisible(false);
			}
		}else{
			wizardPane.setVisibleButtonExecute(true);
		}
	}

	/**
	 * Si occupa dell'esecuzione dei comandi quando si è premuto il bottone Previous. Si preoccupa della renderizzazione dello step, impostando le proprietà dei bottoni e eseguendo delle azioni secondo se ci troviamo allo step
	 * iniziale o finale.
	 */
	public void execute_Previous() {
		if (flowStep.isFirstStep()) {
			wizardPane.setEnabledButtonPrevious(false);
			wizardPane.setEnabledButtonNext(true);
		} else {
			wizardPane.setEnabledButtonPrevious(true);
			wizardPane.setEnabledButtonNext(true);
		}

		if (flowStep.getCurrentStep() > 1)
			flowStep.decrementStep();

		// Rendering Id currentStep
		wizardPane.setEnabledButtonPrevious(true);
		if (flowStep.getCurrentStep() == 1)
			wizardPane.setEnabledButtonPrevious(false);
		wizardPane.setVisibleButtonExecute(isAllEnable);
		wizardPane.stepTabPane.getTab(flowStep.getCurrentStep() - 1).setVisible(true);

		WizardStepPane previous = flowStep.getStepPane().get(flowStep.getCurrentStep() - 1);
		previous.onloadPrevious();

		wizardPane.next_Tab(flowStep.getCurrentStep() - 1);
	}

	/**
	 * Si occupa di passare allo step successevo, validando prima il dato del singolo step (card).
	 * 
	 * @return lo stato della validazione
	 */
	public boolean execute_Next() {
		boolean validateNext = validate_Next(); // Validate Next

		if (validateNext) {
			paintNextStep();
		}
		return validateNext;
	}

	public void paintNextStep() {
		// Rendering Id currentStep
		if ((flowStep.getCurrentStep() < flowStep.getTotNumStep()) || flowStep.hasMoreStep()) {
			wizardPane.setEnabledButtonPrevious(true);
			wizardPane.setEnabledButtonNext(true);
			flowStep.incrementStep();

			wizardPane.stepTabPane.getTab(flowStep.getCurrentStep() - 1).setVisible(true);

			wizardPane.next_Tab(flowStep.getCurrentStep() - 1);
			wizardPane.setVisibleButtonExecute(isAllEnable);
			WizardStepPane next = flowStep.getStepPane().get(flowStep.getCurrentStep() - 1);
			next.onload();
		}

		if ((flowStep.getCurrentStep() == flowStep.getTotNumStep())) {
			wizardPane.setEnabledButtonNext(false);
			wizardPane.setVisibleButtonExecute(true);
		}
	}

	/**
	 * Questo metodo si occupa di sincronizzare lo step corrente e quindi la grafica dei tab con il bottone relativo, questo per evitare una possibile discrepanza dovuta al cambio di step manuale.
	 * 
	 * @param tabIndex
	 *            (di tipo String) rappresenta l'ndice dello step selezionato
	 */
	public void synchronizeTabAndButton(String tabIndex) {
		int isTabSelected = new Integer(tabIndex).intValue() + 1;
		int currentStep = flowStep.getCurrentStep();
		
		WizardStepPane pane = null;
		try{
		pane = flowStep.getStepPane().get(currentStep - 1);
		} catch (Exception e) {
			logger.error("Error during get current step "+ currentStep, e);
		}
			
		if (currentStep > isTabSelected) {
			flowStep.setCurrentStep(isTabSelected + 1);
			execute_Previous();
		}

		if (currentStep < isTabSelected) {
			boolean canAddNext = true;

			flowStep.setCurrentStep(isTabSelected - 1);
			for (int i = 0; i < isTabSelected - 1; i++) {
				WizardStepPane previous = flowStep.getStepPane().get(i);
				
				if (!previous.isValidForNextStep()){
				//se una delle tab prima di quella che è stata selezionata risulta incompleta/non valida allora non posso far andare avanti la selezione
				flowStep.setCurrentStep(i+2);
				canAddNext = false;
				break;
				}
			}
			
			if (canAddNext) {
				execute_Next();
			}else{
				execute_Previous();
				}
			
			}	
		execute("Move_Tab");
		}

	/**
	 * Si occupa della navigazione tra le card,in relazione allo step selezionato.
	 */
	public void Move_Tab() {
		wizardPane.next_Tab(flowStep.getCurrentStep() - 1);
	}

	/**
	 * Si occupa della validazione di un generico step. Se i dati non risultano corretti o incompleti si ha come ritorno false.
	 * 
	 * @return lo stato della validazione
	 */
	public abstract boolean validate_Next();

	/**
	 * Si occupa di lanciare il comando di esecuzione.
	 */
	public abstract void execute_Exec(); // Execute

	public abstract void execute_Cancel();

	public void execute_Mitigate() {}

	/**
	 * Si occupa di elargire l'oggetto che contiene tutta la struttura del wizard(bottoni compresi).
	 * @return l'oggetto generico che rappresenta il layout di tutto il wizard
	 */
	public WizardPane getWizardPane() {
		return wizardPane;
	}
	
	/**
	 * Attiva la navigazione libera: tutti gli step restano visibili e il bottone di esecuzione è sempre mostrato.
	 */
	public void enableAll() {
		this.isAllEnable = true;
	}

}
