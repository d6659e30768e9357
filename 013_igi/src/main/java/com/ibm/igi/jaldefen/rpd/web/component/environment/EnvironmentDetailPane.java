/*
 * Builds the detail form for creating or editing an environment: a name and description grid on
 * top, and a lower sub-panel, shown only on insert, for starting empty or copying tasks, task
 * incompatibilities and domains from an existing environment. The constructor builds every widget
 * once through createDettagliPaneNew, and the widgets share state through fields. selectEvent
 * keeps the copy options consistent as the user clicks. On "salva", mainActionProcessor checks the
 * name, writes it into envBean, records the copy choices in flags and dominiToCopy, then runs the
 * controller command "DettagliAmbienti_Salva", which reads them back through the getters. Callers
 * choose edit mode with init or insert mode with initInsert.
 */
package com.ibm.igi.jaldefen.rpd.web.component.environment;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.model.domain.MdDomain;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TabPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalSplitPanel;

import java.util.ArrayList;

/**
 * Detail pane built on DefaultDetailPane; after a save it holds the environment bean and the copy
 * choices the controller reads.
 */
public class EnvironmentDetailPane extends DefaultDetailPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Action commands that selectEvent switches on; each widget below is given one of these
	 * strings.
	 */
	private static final String CHECK_TASK="check_task";
	private static final String CHECK_DOMAIN="check_domain";
	private static final String EVENTO_BTN_SCELTA_DOMINI="btn_scelta_domini";
	private static final String EVENT_SCELTA_DOMINIO="scelta_domini";
	private static final String EVENT_SCELTA_ENVIRONMENT="scelta_environment";
	
	/**
	 * Controller
	 */
	private final Ctrl ctrl;

	/**
	 * Modello.
	 */
	private final IModel model;

	private TextField fieldNome;
	private TextField fieldDescrizione;
	private CheckBox checkDomain ;
	private ButtonGroup.RadioButton radioAllDomain;
	private Button btnSceltaDomain;
	private ButtonGroup.RadioButton radioSceltaDomain;
	private CheckBox checkTask;
	private CheckBox checkRisk;
	private ButtonGroup.RadioButton radioAmbienteNuovo;
	private ButtonGroup.RadioButton radioAmbienteEsistente;
	private ButtonGroup  buttonGroup;
	private Row rowRisk;
	private EnvironmentBean envBean;
	private SelectField selectFieldEnvironment;
	/**
	 * Commands of the two radios choosing between a new empty environment and a copy of an
	 * existing one.
	 */
	private final String EVENT_EMPTY="vuoto";
	private final String EVENT_COPY="copia";
	/**
	 * Environment beans in the same sorted order as the entries of selectFieldEnvironment, so a
	 * selected index maps directly to a bean; rebuilt by getEnvironment each time copy mode is
	 * enabled.
	 */
	private ArrayList<Object> alEnv;
	private Component compSubPanel;
	private EnvironmentDomainToCoyPane tabellaDomini;
	private TabPane tabPane;
	/**
	 * Source environment for a copy; set when the selection changes and again on save, and cleared
	 * on save when a new empty environment is chosen.
	 */
	private EnvironmentBean fromEnvCopy;
	/**
	 * Domains to copy; null when no domains are copied or when loading all domains failed.
	 */
	private BeanList dominiToCopy=null;
	//Parametri da salvare
	private boolean copyTask=false;
	private boolean copyTaskRisk=false;
	private boolean copyDomain=false;
	private boolean copyAllDomain=false;


	/**
	 * Costruttore.
	 * 
	 * @param ctrl
	 *            controller
	 * @param model
	 *            modello
	 * @param isEditable
	 *            se <code>true</code> il pannello si deve abilitare per il
	 *            Salva
	 */
	public EnvironmentDetailPane(final Ctrl ctrl, final IModel model,
			final boolean isEditable) {
		super(isEditable);
		this.model = model;
		this.ctrl = ctrl;
		// The instance initializer assigning mainActionProcessor runs after super() and before
		// this body, so the listener is already set when passed here; createDettagliPaneNew must
		// run before refresh, clear or init, which use the widgets it creates.
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createDettagliPaneNew());
	}

	/**
	 * Gestore eventi del pannello principale.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4818650562117710289L;

		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			// An existing envBean (edit mode) is updated in place; insert mode has a null envBean
			// and gets a fresh one.
			if (command.equals("salva")) {
				if (envBean == null) {
					envBean = new EnvironmentBean();
				}
				// A blank name shows a message and returns before anything is written or the
				// controller runs, so the copy flags keep their old values.
				if (fieldNome.getText() == null
						|| fieldNome.getText().equals("")) {
					Util.showMessageDialog(Messages
							.getString("environment.name.empty"));
					return;
				}
				envBean.setAttribute("NAME", fieldNome.getText());
				envBean.setAttribute("DESCRIPTION", fieldDescrizione.getText());
				//Imposto i valori boolean sulla base dei tab selezionati
				if(radioAmbienteEsistente.isSelected()){
					int posizione=selectFieldEnvironment.getSelectedIndex();
					if(posizione!=-1){
						fromEnvCopy = (EnvironmentBean) alEnv.get(posizione);
					}
					// Incompatibilities are copied only together with tasks: with checkTask off,
					// both flags become false whatever checkRisk shows.
					if(checkTask.isSelected()){
						copyTask=true;
						if(checkRisk.isSelected()){
							copyTaskRisk=true;
						}else{
							copyTaskRisk=false;
						}
					}else{
						copyTask=false;
						copyTaskRisk=false;
					}
					if(checkDomain.isSelected()){
						if(radioAllDomain.isSelected()){
							// Loads every domain; if loading failed, dominiToCopy is null and the
							// save is abandoned before the controller runs.
							getAllDomini(true);
							if(dominiToCopy==null){
								return;
							}
							copyDomain=true;
							copyAllDomain=true;
						}
						if(radioSceltaDomain.isSelected()){
							// Takes whatever rows are selected in the domain table; unlike the
							// all-domains branch, this path does not stop the save.
							getAllDomini(false);
							copyDomain=true;
							copyAllDomain=false;
						}
					}else{
						copyDomain=false;
						copyAllDomain=false;
					}
					
				}else{
					// A new empty environment resets all copy state, so the controller sees no
					// source, no domains and every flag false.
					fromEnvCopy=null;
					dominiToCopy=null;
					copyTask=false;
					copyTaskRisk=false;
					copyDomain=false;
					copyAllDomain=false;
				}
				// The controller gets its data from this pane's getters, so all fields above must
				// be set before this call.
				ctrl.execute("DettagliAmbienti_Salva");
			}
			// The cancel command is handed to the superclass cancel() with no change to the
			// fields.
			if (command.equals("annulla")) {
				cancel();
				return;
			}
		}
	};

	/**
	 * Azione sulla radiobutton di simulazione
	 */
	private final ActionListener selectEvent=new ActionListener() {

		// One listener serves the radios, checkboxes, select field and chooser button, dispatching
		// on the action command.
		public void actionPerformed(ActionEvent e) {
			String command= e.getActionCommand();
			// Switching to a new empty environment disables the copy widgets and hides and empties
			// the domain table so no old selection carries over.
			if(command.equals(EVENT_COPY)){
				enableCopyEnv(true);
			}else if(command.equals(EVENT_EMPTY)){
				enableCopyEnv(false);
				if(tabellaDomini!=null){
					tabellaDomini.setVisible(false);
					tabellaDomini.clear();
				}
			}
			if(command.equals(CHECK_TASK)){
				abilitaCheckRisk(checkTask.isSelected());
			}
			// Toggling the domain check resets the choice to "all domains", disables the chooser
			// button and drops any chosen domains; the two radios are enabled only while the check
			// is ticked.
			if(command.equals(CHECK_DOMAIN)){
				abilitaRadioSceltaDomini(checkDomain.isSelected());
				radioAllDomain.setSelected(true);
				radioSceltaDomain.setSelected(false);
				btnSceltaDomain.setEnabled(false);
				if(tabellaDomini!=null){
					tabellaDomini.setVisible(false);
					tabellaDomini.clear();
				}
			}
			// Both domain radios share this command, so the branch looks at which one is selected:
			// specific domains enables the chooser button, otherwise the button is disabled and
			// the table emptied.
			if(command.equals(EVENTO_BTN_SCELTA_DOMINI)){
				if(radioSceltaDomain.isSelected()){
					btnSceltaDomain.setEnabled(true);
					radioAllDomain.setSelected(false);
				}else{
					btnSceltaDomain.setEnabled(false);
					radioSceltaDomain.setSelected(false);
					if(tabellaDomini!=null){
						tabellaDomini.setVisible(false);
						tabellaDomini.clear();
					}
				}
			}
			// A different source environment invalidates any domains already chosen, so the table
			// is hidden and cleared.
			if(command.equals(EVENT_SCELTA_ENVIRONMENT)){
				int posizione=selectFieldEnvironment.getSelectedIndex();
				if(posizione!=-1){
					fromEnvCopy = (EnvironmentBean) alEnv.get(posizione);
				}
				if(tabellaDomini!=null){
					tabellaDomini.setVisible(false);
					tabellaDomini.clear();
				}
			}
			// Choosing domains is delegated to the controller, which is expected to fill the table
			// back through setDomini.
			if(command.equals(EVENT_SCELTA_DOMINIO)){
				ctrl.execute("DettagliAmbienti_SceltaDomini");
			}
		}
	};
	/**
	 * Crea il pannello di dettagli
	 * 
	 * @return Componente
	 */
	private Component createDettagliPaneNew() {
		VerticalSplitPanel mainPane = new VerticalSplitPanel();
		// The top 15% holds the name and description; the rest holds the copy sub-panel.
		mainPane.setSplitPosition(15, Sizeable.Unit.PERCENTAGE);
		mainPane.addComponent(createUpPane());
		mainPane.addComponent(createDownPane());

		return mainPane;
	}

	/**
	 * Crea il pannello di dettaglio superiore (Nome e Descrizione)
	 * 
	 * @return Component
	 */
	private Component createUpPane() {
		Grid griglia = new Grid(2);
		griglia.setColumnExpandRatio(1, 1);
		griglia.setSizeFull();
		
		Label lblNome = new Label(Messages
				.getString("environment.name"));
		lblNome.setStyleName("display-label-bold");
		lblNome.setWidthUndefined();

		griglia.add(lblNome);
		griglia.setComponentAlignment(lblNome, Alignment.MIDDLE_RIGHT);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);

		Label lblDescrizione = new Label(Messages
				.getString("environment.description"));
		lblDescrizione.setStyleName("display-label-bold");
		lblDescrizione.setWidthUndefined();

		griglia.add(lblDescrizione);

		fieldDescrizione = new TextField();
		fieldDescrizione.setStyleName("Default.TextField");
		fieldDescrizione.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldDescrizione);
		AssignListenerUtil.addListeners(griglia);
		return griglia;
	}

	/**
	 * Crea il pannello dettagli inferiore (Dominio e Ricerca incompatibilità)
	 * 
	 * @return Component
	 */
	private Component createDownPane() {
		// Hidden by default: init keeps it hidden for editing, and only initInsert shows it.
		compSubPanel = buildSubPanelNew();
		compSubPanel.setVisible(false);
		return compSubPanel;
	}

	/**
	 * Costrutisce i due subpannelli Dominio e Task
	 * 
	 * @return Component
	 */
	private Component buildSubPanelNew() {
		VerticalSplitPanel splitSub = new VerticalSplitPanel();
		// The top 28% holds the empty/copy choice and the source selector; the task and domain
		// tabs take the rest.
		splitSub.setSplitPosition(28, Sizeable.Unit.PERCENTAGE);
		
		Grid griglia = new Grid(2);
		griglia.setColumnWidth(1, new Extent(100, Extent.PERCENT));
		griglia.setWidth(new Extent(100, Sizeable.Unit.PERCENTAGE));
		griglia.setMargin(true);
	
		//Colonna per simulazione
		Label lblSimula=new Label(Messages
				.getString("environment.dettaglio.simula"));
		lblSimula.setStyleName("display-label-bold");
		lblSimula.setWidthUndefined();
		griglia.add(lblSimula);
		
		buttonGroup = new ButtonGroup();
		buttonGroup.addActionListener(selectEvent);
		radioAmbienteNuovo = new ButtonGroup.RadioButton(Messages
				.getString("environment.dettaglio.ambientenuovo"));
		radioAmbienteNuovo.setGroup(buttonGroup);
		radioAmbienteNuovo.setActionCommand(EVENT_EMPTY);
		buttonGroup.addButton(radioAmbienteNuovo);
		
		radioAmbienteEsistente = new ButtonGroup.RadioButton(Messages
				.getString("environment.dettaglio.ambienteesistente"));
		radioAmbienteEsistente.setGroup(buttonGroup);
		radioAmbienteEsistente.setActionCommand(EVENT_COPY);
		buttonGroup.addButton(radioAmbienteEsistente);
		griglia.add(buttonGroup);
		
		Label lblEnv= new Label(Messages
				.getString("environment"));
		lblEnv.setStyleName("display-label-bold");
		lblEnv.setWidthUndefined();
		griglia.add(lblEnv);
		
		selectFieldEnvironment = new SelectField();
		selectFieldEnvironment.setStyleName("Default.SelectField");
		selectFieldEnvironment.setWidth(new Extent(100, Extent.PERCENT));
		
		// Changing the selected environment fires EVENT_SCELTA_ENVIRONMENT into selectEvent.
		selectFieldEnvironment.addActionListener(selectEvent);
		selectFieldEnvironment.setActionCommand(EVENT_SCELTA_ENVIRONMENT);
		griglia.add(selectFieldEnvironment);
		
		splitSub.addComponent(griglia);
	
		tabPane = new TabPane();
		tabPane.setStyleName("Default.TabPane");
		
		Component taskPane = createTaskPane();
		taskPane.setCaption(Messages
				.getString("environment.dettaglio.check.task"));
		tabPane.add(taskPane);
		Component domainPane = createDomainPane();
		domainPane.setCaption(Messages
				.getString("environment.dettaglio.check.domain"));
		tabPane.add(domainPane);

		splitSub.addComponent(tabPane);
		
		// Order matters: the radios and risk check are enabled first, then enableCopyEnv(false)
		// disables the selector, tabs and checks, so the copy options start off until the user
		// picks an existing environment.
		abilitaRadioSceltaDomini(true);
		abilitaCheckRisk(true);
		enableCopyEnv(false);
		return splitSub;

	}

	/**
	 * Crea pannello task in modalitaSimula
	 * 
	 * @return colonna con task in modalita simula
	 */
	private Component createTaskPane() {
		Column colonna = new Column();
		colonna.setMargin(true);
		colonna.setHeight(20,Sizeable.Unit.PERCENTAGE);
		checkTask=new CheckBox(Messages
				.getString("environment.dettaglio.check.task"));
		checkTask.setStyleName("Default.Check.Bold.11");
		checkTask.setActionCommand(CHECK_TASK);
		// Tasks and incompatibilities start ticked; checkRisk has no listener, so its state is
		// read only at save.
		checkTask.setSelected(true);
		checkTask.addActionListener(selectEvent);
		colonna.add(checkTask);
		checkRisk=new CheckBox(Messages
				.getString("environment.dettaglio.check.incompatibility"));
		checkRisk.setStyleName("Default.Check.Bold.11");
		checkRisk.setSelected(true);
		colonna.add(checkRisk);
		return colonna;
	}

	/**
	 * Crea pannello domini in modalitaSimula
	 * 
	 * @return pannello con domini in modalita simula
	 */
	private Component createDomainPane() {
		VerticalSplitPanel splitDomain= new VerticalSplitPanel();
		splitDomain.setSplitPosition(40, Sizeable.Unit.PERCENTAGE);
		
		Column colSimula= new Column();
		colSimula.setMargin(true);
		
		checkDomain= new CheckBox(Messages.getString("environment.dettaglio.check.domain"));
		checkDomain.setStyleName("Default.Check.Bold.11");
		checkDomain.addActionListener(selectEvent);
		checkDomain.setSelected(true);
		checkDomain.setActionCommand(CHECK_DOMAIN);
		colSimula.add(checkDomain);
		
		Grid gridSceltaDomini= new Grid(2);
		
		//ButtonGroup per i radiobutton
		ButtonGroup buttonGroupDomain=new ButtonGroup();
		buttonGroupDomain.addActionListener(selectEvent);
		radioAllDomain= new ButtonGroup.RadioButton(Messages.getString("environment.dettaglio.domain.radioall"));
		radioAllDomain.setGroup(buttonGroupDomain);
		// Both radios carry the same command; selectEvent tells them apart by reading isSelected.
		radioAllDomain.setActionCommand(EVENTO_BTN_SCELTA_DOMINI);
		buttonGroupDomain.addButton(radioAllDomain);
		radioSceltaDomain= new ButtonGroup.RadioButton(Messages.getString("environment.dettaglio.domain.radioselect"));
		radioSceltaDomain.setGroup(buttonGroupDomain);
		radioSceltaDomain.setActionCommand(EVENTO_BTN_SCELTA_DOMINI);
		buttonGroupDomain.addButton(radioSceltaDomain);
		
		btnSceltaDomain= new Button();
		btnSceltaDomain.setIcon(Styles.IMG_DOMAIN);
		btnSceltaDomain.setStyleName("borderless v-button-borderless");
		btnSceltaDomain.setActionCommand(EVENT_SCELTA_DOMINIO);
		btnSceltaDomain.addActionListener(selectEvent);
		btnSceltaDomain.setDescription(Messages.getString("environment.dettaglio.domain.button"));
		
		gridSceltaDomini.add(buttonGroupDomain);
		gridSceltaDomini.add(btnSceltaDomain);
		gridSceltaDomini.setComponentAlignment(btnSceltaDomain, Alignment.BOTTOM_LEFT);
		
		colSimula.add(gridSceltaDomini);

		splitDomain.addComponent(colSimula);
		
		// Table that shows the domains picked through the chooser button; its navigation row is
		// removed.
		tabellaDomini = new EnvironmentDomainToCoyPane(Messages.getString(
				"environment.dettaglio.domain.select"),
				new MdDomain());
		tabellaDomini.removeNavigationRow();
		splitDomain.addComponent(tabellaDomini);

		return splitDomain;
	}
	
	/**
	 * Metodo per abilitare o disabilitare la check di incompatibilita task
	 * @param flag
	 */
	private void abilitaCheckRisk(boolean flag){
		// Disabling also unticks the box, so a disabled risk check can never lead to copyTaskRisk
		// being true.
		checkRisk.setEnabled(flag);
		if(!flag){
			checkRisk.setSelected(false);
		}
	}

	/**
	 * Metodo per abilitare i bottoni per scegliere i domini
	 * @param flag
	 */
	private void abilitaRadioSceltaDomini(boolean flag){
		radioAllDomain.setEnabled(flag);
		radioSceltaDomain.setEnabled(flag);
	}
	
	/**
	 * Pulisce il contenitore
	 */
	public void clear() {
		// Setting envBean to null makes the next save create a new bean; the copy widgets
		// themselves are not reset here.
		fieldNome.setText("");
		fieldDescrizione.setText("");
		envBean=null;
		compSubPanel.setVisible(false);
	}

	/**
	 * Inizializza con un bean.
	 * 
	 * @param envBean
	 *            ambiente
	 */
	public void init(final AbstractBean envBean) {
		// The edit path: the bean is cast to EnvironmentBean, its values shown, and the copy
		// sub-panel hidden because copying applies only to new environments.
		this.envBean = (EnvironmentBean) envBean;
		refresh();
		compSubPanel.setVisible(false);
	}

	/**
	 * Inizializzazione su insert.
	 */
	public void initInsert() {
		// refresh with a null bean calls clear, which hides the sub-panel, so it is shown again
		// afterwards.
		envBean=null;
		refresh();
		//Se sto effettuando una nuova aggiunta faccio comparire anche il sottopannello di copia
		compSubPanel.setVisible(true);
	}

	/**
	 * Aggiorna i componenti.
	 */
	public void refresh() {
		// With a bean, the fields are filled and the radios reset to "new environment" and "all
		// domains"; without one, everything is cleared.
		if (envBean != null) {
			viewDettagli();
			radioAmbienteNuovo.setSelected(true);
			radioAllDomain.setSelected(true);
		} else {
			clear();
		}
	}

	/**
	 * Visualizza i dati dell'ambiente.
	 */
	private void viewDettagli() {
		// Null name or description is shown as an empty field rather than left with the previous
		// text.
		if (envBean.getName() != null) {
			fieldNome.setText(envBean.getName());
		} else {
			fieldNome.setText("");
		}
		if (envBean.getDescription() != null) {
			fieldDescrizione.setText(envBean.getDescription());
		} else {
			fieldDescrizione.setText("");
		}
		
	}

	/**
	 * Metodo per abilitare o disabilitare gli elementi per la copia da un
	 * ambiente esistente
	 * 
	 * @param enable
	 */
	private void enableCopyEnv(boolean enable) {
		selectFieldEnvironment.setEnabled(enable);
		tabPane.setEnabled(enable);
		checkDomain.setEnabled(enable);
		checkTask.setEnabled(enable);
		// The risk check is enabled only while the task check is both enabled and ticked.
		if (checkTask.isEnabled() && checkTask.isSelected()) {
			checkRisk.setEnabled(true);
		} else {
			checkRisk.setEnabled(false);
		}

		if (enable) {
			// The environment list is reloaded on every switch to copy mode, and the first bean
			// with working == 1 is preselected. For example, working values 0, 0, 1 give pos 2; if
			// none match, pos ends equal to the list size.
			selectFieldEnvironment.setModel(getEnvironment());
			int pos = 0;
			for (Object object : alEnv) {
				EnvironmentBean envB=(EnvironmentBean) object;
				if (envB.getWorking() == 1) {
					break;
				}
				pos++;
			}
			selectFieldEnvironment.setSelectedIndex(pos);
			if(tabellaDomini!=null){
				tabellaDomini.setVisible(false);
				tabellaDomini.clear();
			}
		}
	}

	/**
	 * restituisce la listmodel degli ambienti
	 * 
	 * @return
	 */
	private DefaultListModel getEnvironment() {

		// alEnv is replaced before the query, so after a failed find it is an empty list and the
		// loop in enableCopyEnv does not run.
		alEnv = new ArrayList<Object>();
		Paging paging = new Paging();
		paging.setPageSize(500);
		BeanList<?> lista = null;
		try {
			lista = model.find(new EnvironmentBean(),paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		// Names are the sort keys; SortList reorders names and beans together, so entry i in the
		// returned model matches bean i in alEnv, which the selection handlers rely on.
		String tipi[] = new String[lista.size()];
		for (int i = 0; i < lista.size(); i++) {
			EnvironmentBean aB = (EnvironmentBean) lista.get(i);
			tipi[i] = (String) aB.getAttribute("name");
			alEnv.add(aB);
		}
		SortList sL = new SortList(tipi, alEnv);
		alEnv = sL.getListOrd();
		tipi = sL.getKeyOrd();

		return new DefaultListModel(tipi);

	}
	
	/**
	 * Makes the domain table visible and passes the given domains to its addDomain.
	 */
	public void setDomini(BeanList domini){
		//Rendo visibile la tabella dei domini
		if(tabellaDomini!=null){
			tabellaDomini.setVisible(true);
		}
		tabellaDomini.addDomain(domini);
	}

	/**
	 * true loads every domain through MdDomain with no filter, and false takes the rows selected
	 * in tabellaDomini. If loading fails, dominiToCopy is set to null.
	 */
	public void getAllDomini(boolean all){
		if(all){
			MdDomain mdDomain=null;
			try {
				mdDomain= new MdDomain();
				dominiToCopy= mdDomain.find(null, null);
			} catch (ExceptionConsole e) {
				dominiToCopy=null;
				Util.showExceptionDialog(e);
				return;
			}
		}else{
			dominiToCopy= tabellaDomini.getSelectedDomain();
		}
	}
	/**
	 * restituisce il ambiente object
	 * 
	 * @return
	 */
	public AbstractBean getEnvironmentToSave() {
			// Returns the same envBean filled by the last save, or null after clear or initInsert.
			return envBean;
	}
	/**
	 * restituisce l'ambiente da cui copiare
	 * @return
	 */
	public EnvironmentBean getEnvironmentFrom(){
		return fromEnvCopy;
	}
	
	/**
	 * Restituisce la lista dei domini da copiare
	 * @return
	 */
	public BeanList getDomainToCopy(){
		return dominiToCopy;
	}
	
	/**
	 * Whether tasks are copied, as recorded by the last successful pass through "salva".
	 */
	public boolean getCopyTask(){
		return copyTask;
	}
	
	/**
	 * restituisce se copio l'incompatibilita tra le task se presente
	 * @return
	 */
	public boolean getCopyIncompTask(){
		return copyTaskRisk;
	}
	
	/**
	 * restituisce se copio tutti i domini
	 * @return
	 */
	public boolean getCopyAllDomain(){
		return copyAllDomain;
	}
	
	/**
	 * restituisce se copio i domini
	 * @return
	 */
	public boolean getCopyDomain(){
		return copyDomain;
	}
	
	/**
	 * Returns the same object as getEnvironmentToSave.
	 */
	public AbstractBean getModifiedBean() {
		return envBean;
	}
	
	/**
	 * Imposta le caratteristiche "non cliccabili" come "in sola lettura" sui tab
	 * del pannello.
	 */
	public void setViewMode(){
		// color_dis comes from the superclass; this only changes styling and does not disable
		// input. The radios use setStyleName, which replaces their existing styles, while the
		// other widgets add to theirs.
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		checkDomain.addStyleName(color_dis);
		radioAllDomain.setStyleName(color_dis);
		btnSceltaDomain.addStyleName(color_dis);
		radioSceltaDomain.setStyleName(color_dis);
		checkTask.addStyleName(color_dis);
		checkRisk.addStyleName(color_dis);
		radioAmbienteNuovo.setStyleName(color_dis);
		radioAmbienteEsistente.setStyleName(color_dis);
		selectFieldEnvironment.addStyleName(color_dis);
	}
}
