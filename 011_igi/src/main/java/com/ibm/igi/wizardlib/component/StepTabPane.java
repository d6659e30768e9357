package com.ibm.igi.wizardlib.component;

import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

import java.util.List;

/**
 * Tabframe contenente i wizard con le informazioni di ogni singola step
 * 
 * 
 */
public class StepTabPane extends TabPane {

	/**
	 * CampyRight
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	/** id univoco per la serializzazione */
	private static final long serialVersionUID = 5315825479612970059L;

	/** controllore/Centralinista del wizard */
	private final WizardCtrl ctrl;

	/**
	 * @param ctr
	 *            Controllore del wizard
	 */
	public StepTabPane(WizardCtrl ctr) {
		this.setStyleName("Wizard.TabPane");
		ctrl = ctr;

		addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {

			private static final long serialVersionUID = 1L;

			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				// Selection changes fired while initTab rebuilds the tabs are ignored, so the
				// rebuild does not drive the controller.
				if (!tabChangeActive)
					return;

				TabSheet s = event.getTabSheet();
				// A negative position means the selection is not a tab here, and nothing is sent.
				int tabActive = s.getTabPosition(s.getTab(s.getSelectedTab()));

				if (tabActive < 0)
					return;
				
				// The controller receives the tab index as a string.
				ctrl.execute("synchronizeTabAndButton", "" + tabActive);
			}
		});
	}

	/**
	 * Inizializza i tab
	 * 
	 * @param sc
	 *            step frame con le informazione dei tab
	 */
	public void initTab(StepCounter sc) {
		try {
			tabChangeActive = false;
			// rimuove tutti i componenti al fine di inserire i nuovi widget
			this.removeAllComponents();
			int numTab = sc.getTotNumStep();

			// prendo la lista dei pane di tutto il wizard
			List<WizardStepPane> list = sc.getStepPane();
			// The step pane list must hold at least getTotNumStep entries.
			for (int i = 0; i < numTab; i++) {
				WizardStepPane pane = list.get(i);
				// Setting the title again pushes it to the tab caption if the pane already has a
				// tab.
				pane.setTitle(pane.getTitle());
				this.add(pane, i);
			}
		} finally {
			// This is restored in finally so that a failure while building the tabs does not leave
			// change events muted.
			tabChangeActive = true;
		}
	}

	/**
	 * Abilita una singola tab
	 * 
	 * @param position
	 *            posizione del tab scelto
	 * @param flag
	 *            true per abilitare la tab
	 */
	public void enableTab(int position, boolean flag) {
		Component comp = getComponent(position);
		comp.setEnabled(flag);
	}

	/**
	 * Abilita tutti i tab
	 * 
	 * @param flag
	 *            true per abilitare la tab
	 */
	public void enableAllTab(boolean flag) {
		for (Component comp : this.getComponents()) {
			comp.setEnabled(flag);
		}
	}
}
