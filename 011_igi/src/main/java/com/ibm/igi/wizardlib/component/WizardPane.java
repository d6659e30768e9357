package com.ibm.igi.wizardlib.component;

import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.VerticalSplitPanel;

/**
 * Componente centrale del Wizard
 * 
 * 
 */
public class WizardPane extends ContentPane {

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
	private static final long serialVersionUID = 896101641867043493L;
	public static WizardPane wizardPane;

	/** comando per sapere l'operazione richiesta da parte dell'utente */
	private static final String COMMAND_PREVIOUS = "PREVIOUS";
	private static final String COMMAND_NEXT = "NEXT";
	private static final String COMMAND_EXECUTE = "COMMAND_EXECUTE";
	private static final String COMMAND_CANCEL = "COMMAND_CANCEL";
	private static final String COMMAND_MITIGATE = "COMMAND_MITIGATE";

	/** Bottone che ci permette di andare avanti e dietro del wizard */
	private Button btnPrevious;
	/** Bottone che ci permette di andare avanti e dietro del wizard */
	private Button btnNext;
	/** Bottone che al termine del wizard ci permette di eseguire le istruzioni appena create */
	private Button btnExecute;
	/** Pulsante per annullare l'esecuzione del comando */
	private Button btnCancel;
	/** Pulsante che ci permette di poter scegliere se fare una mitigazione */
	private Button btnMitigate;
	/** LatoPane separatore tra la parte superiore del wizard e i bottoni */
	private VerticalSplitPanel splitMain;
	/** Scrive il progressivo degli Step del wizard */
	public StepTabPane stepTabPane;
	/** Oggeto controller del wizard */
	private WizardCtrl ctrl;
	private Row controlsRow = new Row();

	/**
	 * Imposta la visibilita del pulsante di annullamento
	 * 
	 * @param b true - rendo visibile il pulsante , false rendo invisibile il pulsante
	 */
	public void setCancelVisible(boolean b) {
		btnCancel.setVisible(b);
	}

	/**
	 * @param ctrl
	 *            contiene il riferimento al controller del wizard
	 */
	public WizardPane(WizardCtrl ctrl) {
		// ctrl must be set before initComponent, which hands it to the new StepTabPane. Field
		// initializers such as controlsRow and actionMainProcessor have already run by now, so
		// every button gets a non-null listener.
		this.ctrl = ctrl;
		initComponent();

		setStyleName("content-box");
	}
	
	public Row getControlsRow() {
		return controlsRow;
	}
	
	public Button getBtnCancel() {
        return btnCancel;
    }

	/**
	 * Inizializza componente grafico
	 * 
	 */
	private void initComponent() {

		splitMain = new VerticalSplitPanel();
		splitMain.setSizeFull();
		// The lower button area is fixed at 40 px measured from the bottom, and locking stops the
		// user from moving the divider.
		splitMain.setSplitPosition(40, Sizeable.Unit.PIXELS, true);
		splitMain.setLocked(true);
		
		ContentPane cpButtons = new ContentPane();
		// Margin on the top side only, separating the buttons from the divider.
		cpButtons.setMargin(new MarginInfo(true, false, false, false));
		cpButtons.setSizeFull();
		
		controlsRow.setStyleName("WizardButtomRow");
        controlsRow.setSpacing(true);
        cpButtons.add(controlsRow);
        cpButtons.setComponentAlignment(controlsRow, Alignment.MIDDLE_CENTER);

		btnPrevious = new Button(IdeasMessages.getCommonString("generic.prev"));
		btnPrevious.setStyleName("Icon-Button-TextOnly");
		btnPrevious.setToolTipText(IdeasMessages.getCommonString("button.previous"));
		btnPrevious.setActionCommand(COMMAND_PREVIOUS);
		btnPrevious.addActionListener(actionMainProcessor);
		controlsRow.add(btnPrevious);

		btnNext = new Button(IdeasMessages.getCommonString("generic.next"));
		btnNext.setStyleName("Icon-Button-TextOnly");
		btnNext.addStyleName("security-primary-color");
		btnNext.setToolTipText(IdeasMessages.getCommonString("button.next"));
		btnNext.setActionCommand(COMMAND_NEXT);
		btnNext.addActionListener(actionMainProcessor);
		controlsRow.add(btnNext);

		btnExecute = new Button();
		btnExecute.setText(IdeasMessages.getCommonString("button.execute"));
		btnExecute.setStyleName("Icon-Button-TextOnly");
		btnExecute.addStyleName("security-primary-color");
		btnExecute.setActionCommand(COMMAND_EXECUTE);
		btnExecute.addActionListener(actionMainProcessor);
		controlsRow.add(btnExecute);
		
		btnCancel = new Button();
		btnCancel.setText(IdeasMessages.getCommonString("button.annulla"));
		btnCancel.setStyleName("Icon-Button-TextOnly");
		btnCancel.setActionCommand(COMMAND_CANCEL);
        btnCancel.addActionListener(actionMainProcessor);
        controlsRow.add(btnCancel);
        
		// This hides both execute and cancel, so both start invisible.
		setVisibleButtonExecute(false);
		
		btnMitigate = new Button();
		btnMitigate.setText(IdeasMessages.getCommonString("button.mitigate"));
		btnMitigate.setStyleName("Icon-Button-TextOnly");
		btnMitigate.addStyleName("security-primary-color");
		btnMitigate.setToolTipText("Mitigate");
		btnMitigate.setActionCommand(COMMAND_MITIGATE);
		btnMitigate.addActionListener(actionMainProcessor);
		controlsRow.add(btnMitigate);
		
		// Mitigate stays hidden until setVisibleButtonMitigate(true) is called.
		setVisibleButtonMitigate(false);
		
		stepTabPane = new StepTabPane(ctrl);
		stepTabPane.setSizeFull();
		
		// The first component added fills the top (tabs) and the second the bottom (buttons).
		splitMain.addComponent(stepTabPane);
		splitMain.addComponent(cpButtons);
		add(splitMain);
	}
	
	/**
     * Imposta il testo del bottone di esecuzione
     * @param title titolo del bottonone
     */
    public void setBtnExecuteStyle(String title) {
        // Only the caption text changes.
        btnExecute.setText(title); 
    }
    
    public Button getBtnExecute() {
		return btnExecute;
	}

	/**
	 * Controlla l'azione richiesta dall'utente, quindi smista per il comando da eseguire
	 */
	private ActionListener actionMainProcessor = new ActionListener() {
		private static final long serialVersionUID = -3422149582707762028L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each command maps to one controller action name. With no controller the click is
			// ignored.
			String command = e.getActionCommand();

			// da eseguire al premere del tasto dietro
			if (command.equals(COMMAND_PREVIOUS)) {
				if (ctrl == null)
					return;

				ctrl.execute("execute_Previous");
			}

			// da eseguire al premere del tasto avanti
			if (command.equals(COMMAND_NEXT)) {
				if (ctrl == null)
					return;

				ctrl.execute("execute_Next");
			}

			// tasto per eseguire alla fine del wizard
			if (command.equals(COMMAND_EXECUTE)) {
				if (ctrl == null)
					return;
			
				ctrl.execute("execute_Exec");
			}

			// tasto per abbandonare operazioni in corso
			if (command.equals(COMMAND_CANCEL)) {
				if (ctrl == null)
					return;

				ctrl.execute("execute_Cancel");
			}
			
			// Mitigate
            if (command.equals(COMMAND_MITIGATE)) {
                if (ctrl == null)
                    return;

                ctrl.execute("execute_Mitigate");
            }
		}
	};

	public void next_Tab(int position) {
		stepTabPane.setActiveTabIndex(position);
	}

	/**
	 * inizializzo il wizard con l'informazioni dop iu step
	 * 
	 * @param counter
	 */
	public void initStepTab(StepCounter counter) {
		stepTabPane.initTab(counter);
	}

	public void setEnabledButtonPrevious(boolean enable) {
		btnPrevious.setEnabled(enable);
	}

	public void setEnabledButtonNext(boolean enable) {
		btnNext.setEnabled(enable);
	}

	/**
	 * Cancel follows the enabled state of execute.
	 */
	public void setEnabledButtonExecute(boolean enable) {
		btnExecute.setEnabled(enable);
		btnCancel.setEnabled(enable);
	}

	public void setVisibleButtonPrevious(boolean flag) {
		btnPrevious.setVisible(flag);
	}

	public void setVisibleButtonNext(boolean flag) {
		btnNext.setVisible(flag);
	}

	/**
	 * Cancel follows the visibility of execute; call setCancelVisible afterwards to show them
	 * differently.
	 */
	public void setVisibleButtonExecute(boolean flag) {
		btnExecute.setVisible(flag);
		btnCancel.setVisible(flag);
	}

	public StepTabPane getStepTabPane() {
		return stepTabPane;
	}

	public void setVisibleButtonMitigate(boolean isVisible) {
	    btnMitigate.setVisible(isVisible);
	}
}
