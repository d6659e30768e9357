/*
 * Drives the console form for creating, copying, modifying or viewing one activity. The top holds
 * type, modality, name, description and cascading context and functionality selects, and the
 * bottom holds the contract tabs built for the chosen functionality. init(FrontendBean, int)
 * stores the mode and bean, then refresh fills the form, rebuilds both select lists from
 * mdActivity, builds the contract pane and locks fields for the mode. Select events rebuild the
 * lists and the contract pane, and the bottom buttons reach mainActionProcessor. For save and sync
 * it calls createActivityToSave, which checks the form, copies it and every contract tab into
 * activityToSave, then sends a ctrl command. contextMap, activity, activityToSave and
 * contrattoPane are shared by all these steps.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.ap.backend.util.enums.ScopeTypes;
import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgApplicationFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgRequestScopeBean;
import com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserRepFixedScopeOUBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.bean.contract.CfgFixedEntitlementScopeBean;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.norterix.pd.common.bean.contract.ContractBean;
import com.norterix.pd.common.bean.contract.FixedEmailScopeBean;
import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.bean.CfgActivitySaveBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.ActivityTabPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.ApplicationScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.ContrattoPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EmailDataPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EntitlementScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.EntityScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.RedirectScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.RepresentedScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.RequestScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.RequiredDataPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.ResourceScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.UserScopePane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.MapUtility;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.MdContract;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Gestione della singola attività
 *
 */
@SuppressWarnings("serial")
public class ActivityPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5725-T18\n" +
	"(C)Copyright IBM Corp. 2014-2016.\n" +
	"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = -6500268510059439753L;

	/**
	 * Action commands for the two select fields; eventSelectProcessor tells the selects apart by
	 * these strings.
	 */
	private static final String EVENT_SELECT_CONTEXT = "select_context";
	private static final String EVENT_SELECT_FUNCTIONALITY = "select_functionality";
	/**
	 * Action command of the synchronize button; mainActionProcessor compares against it alongside
	 * the literal "salva" and "annulla" commands.
	 */
	protected static final String EVENT_SYNC = "sincronizza";

	/**
	 * Bottom holder for the contract area; its single child is replaced on every functionality
	 * change, context change or clear.
	 */
	private ContentPane contractPane;
	private Label lblFieldType;
	private Label lblFieldModality;
	private Label lblContextDescription;
	private Label lblFunctionalityDescription;
	private TextField fieldNome;
	private TextArea fieldDescription;
	private SelectField selectContext;
	private SelectField selectFunctionality;
	
	private Button buttonSynchronize;

	/**
	 * Used for the context and functionality lookups and handed on to ContrattoPane; being
	 * transient, Java serialization skips it.
	 */
	private transient MdActivity mdActivity;
	/**
	 * Modality and type are the keys of the context query and, with the context, of the
	 * functionality query; setModality and setType set them.
	 */
	private Mode modality;
	private ProcessType type;

	private Ctrl ctrl;

	/**
	 * Bean being shown and edited; a context change or clear sets it to null, and
	 * createActivityToSave replaces it with a new bean in COPY and INSERT.
	 */
	private CfgActivityBean activity;

	/**
	 * Pairs each screen mode with an integer code (MODIFY 0, COPY 1, VIEW 2, INSERT 3); only
	 * MODIFY has the modify flag and only COPY the copy flag.
	 */
	public enum MODEVIEW {

		VIEW(2, false, false),
		COPY(1, false, true),
		MODIFY(0, true, false),
		INSERT(3, false, false);

		int mode;
		boolean modify = false;
		boolean copy = false;

		private MODEVIEW(int mode, boolean modify, boolean copy) {
			this.mode = mode;
			this.modify = modify;
			this.copy = copy;
		}

		public int getValue() {
			return mode;
		}

		public boolean isModify() {
			return modify;
		}

		public boolean isCopy() {
			return copy;
		}

		/**
		 * Linear scan by code; a code with no match falls back to VIEW, so get(3) gives INSERT
		 * while get(7) gives the read-only VIEW.
		 */
		public static MODEVIEW get(int code) {
			MODEVIEW[] list = MODEVIEW.values();
			for (int i = 0; i < list.length; i++) {
				if (code == list[i].getValue()) {
					return list[i];
				}
			}
			return VIEW;
		}
	}

	/**
	 * Holds INSERT until init maps the caller's code.
	 */
	private MODEVIEW modView = MODEVIEW.INSERT;

	/**
	 * Save payload rebuilt by each createActivityToSave call; set back to null whenever a tab
	 * check fails or the context changes.
	 */
	private CfgActivitySaveBean activityToSave;

	/**
	 * Null when no contract exists for the selected functionality; createActivityToSave refuses to
	 * build while it is null, and disabilita skips it.
	 */
	private ContrattoPane contrattoPane;

	/**
	 * Maps each backend context value to its localized label, plus "EMPTY" for the blank first
	 * item; labels are turned back into context keys through MapUtility.getKeyByValue. Entries are
	 * only added, never removed.
	 */
	private HashMap<String, String> contextMap = new HashMap<String, String>();

	/**
	 * Field initializers such as mainActionProcessor run after super() returns and before this
	 * body, so the listener already exists when the button and button row are wired. The form
	 * stays empty until init is called.
	 */
	public ActivityPane(Ctrl ctrl, MdActivity mdActivity) {
		super();
		this.mdActivity = mdActivity;
		this.ctrl = ctrl;
		addSynchronizeButton();
		this.setBottonRow(this.mainActionProcessor, 0, true);
		this.setMainScreen(this.initComponent());
	}
	
	/**
	 * The button starts disabled; init enables it only when the activity's synchronize flag equals
	 * 1, and a click disables it again before syncing.
	 */
	private void addSynchronizeButton(){
		buttonSynchronize = new Button();
		buttonSynchronize.setStyleName("Icon-Button-TextOnly");
		buttonSynchronize.setActionCommand(EVENT_SYNC);
		buttonSynchronize.addActionListener(mainActionProcessor);
		buttonSynchronize.setDescription(Messages.getString("button.activity.sync.tooltip"));
		buttonSynchronize.setText(Messages.getString("button.activity.sync.text"));
		buttonSynchronize.setEnabled(false);
		
		addButton(buttonSynchronize, false);
	}
	
	/**
	 * Processa il click sui bottoni in basso
	 * clic su invio modifiche
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -2137122444592361510L;

		// Handles three commands: EVENT_SYNC, "salva" for save and "annulla" for cancel; any other
		// command does nothing.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// The button is disabled before validation, so if createActivityToSave rejects the
			// form the button is not enabled again here.
			if (command.equals(EVENT_SYNC)) {
				buttonSynchronize.setEnabled(false);// Disable button
				if(!createActivityToSave()){
					return;
				};
				// After the sync command runs, refresh redraws the form from the activity bean.
				ctrl.execute("ActivityPane_synchronize");
				ActivityPane.this.refresh();
			
			} else if (command.equals("salva")) {

				// Save first rebuilds activityToSave; in MODIFY it asks a new MdActivity whether
				// the activity is already used in a process before running the modify command,
				// while INSERT, COPY and VIEW run the save command.
				if(!createActivityToSave()){
					return;
				}
				if (modView.isModify()) {
					CfgActivitySaveBean act = getActivityToSave();
					try {
						if(!(new MdActivity()).isActivityInProcess(act.getActivity().getId())) {
							// Modify runs only when the activity is not in a process; the form is
							// then redrawn from the bean.
							ctrl.execute("ActivityPane_Modify");
							ActivityPane.this.refresh();
						}
						else {
							//l'attivita' e' gia associata e viene modificata
							Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), Messages.getString("activity.warning.modify.activityinprocess"), MD2.POPUP_TYPE.TYPE_YES_CANCEL.getValue(), "ActivityModify", 170,250, ctrl);
							// The yes/cancel warning carries the "ActivityModify" callback name
							// and ctrl; returning here skips the reset of the edit flag below.
							return;
						}
					} catch (ExceptionConsole e1) {
						// A lookup failure shows its dialog and returns, leaving the edit flag
						// set.
						Util.showExceptionDialog(e1);
						return;
					}
					
				} else {
					ctrl.execute("ActivityPane_Save");
				}
				// Clears the unsaved-edit flag once a save or modify command has been sent.
				InspectEdit.setEdit(false);
			} else if (command.equals("annulla")) {
				// Cancel asks for confirmation only when InspectEdit reports unsaved edits; with
				// none, the click does nothing.
				if (InspectEdit.checkEdit()){
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						public void OK() {
							// MODIFY and COPY redraw from the stored bean, while INSERT and VIEW
							// empty the form and disable editing.
							if(modView.isModify()||modView.isCopy()){//in questi casi devo reidratare l'attivita
								ActivityPane.this.refresh();	
							}else{
								clearActivity();	
								ActivityPane.this.setEditEnabled(false);
							}
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}

					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
			}
		}
	};

	/**
	 * Cascading select handling: a new context resets everything below it, and a new functionality
	 * rebuilds only the contract pane.
	 */
	protected ActionListener eventSelectProcessor = new ActionListener() {
		private static final long serialVersionUID = -5623381653920970499L;

		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();


			if (command.equals(EVENT_SELECT_CONTEXT)) {
				lblFunctionalityDescription.setText(null);
				
				// The old bean and payload no longer match the new context, so both are dropped
				// and the contract area gets an empty pane.
				activity = null;
				activityToSave = null;
				contractPane.removeAll();
				contractPane.add(new ContentPane());

				String contextLabel = (String) selectContext.getSelectedItem();
				String contextName= MapUtility.getKeyByValue(contextMap, contextLabel);

				// The key comes from the context value lowercased with spaces as underscores, e.g.
				// "User Access" gives "functionality.context.description.user_access"; the blank
				// item maps back to "EMPTY", giving "...description.empty".
				String cd = Messages.getString("functionality.context.description."+(contextName.toLowerCase().replaceAll(" ", "_")));
				lblContextDescription.setText(cd);
				// For the blank item getListFunctionality returns an empty model, so the method
				// stops at the size check below without building a contract pane.
				DefaultListModel functionalityModel = getListFunctionality();
				selectFunctionality.setModel(functionalityModel);

				// se non ci sono funzionalità
				if (functionalityModel.size() == 0) {
					return;
				}
				// The first functionality is selected automatically so the contract pane matches
				// it at once.
				selectFunctionality.setSelectedIndex(0);
				createContractTabPane();
			}

			// seleziona funzionalita
			if (command.equals(EVENT_SELECT_FUNCTIONALITY)) {
				// An empty-string item only empties the existing contract pane's components; any
				// other item rebuilds the contract pane.
				if (selectFunctionality.getSelectedItem().equals("")) {
					contrattoPane.removeAllComponents();
					return;
				}
				createContractTabPane();
			}
		}
	};

	/**
	 * Resets name, description, beans, the functionality list and the contract area; the context
	 * select keeps its list and selection.
	 */
	private void clearActivity() {
		fieldNome.setText(null);
		fieldDescription.setText(null);
		activity = null;
		activityToSave = null;
		selectFunctionality.setModel(new DefaultListModel());
		contractPane.removeAll();
		contractPane.add(new ContentPane());
	}

	/**
	 * Puts the form above and the contract area below, with the separator at 160.
	 */
	private Component initComponent() {
		TwoHorizontalPane horizontalPane = new TwoHorizontalPane();
		horizontalPane.setSeparatorPosition(160);
		horizontalPane.setTopPane(createComponentUp());
		this.contractPane = new ContentPane();

		horizontalPane.setBottomPane(contractPane);

		return horizontalPane;
	}

	/**
	 * The four-column grid holds two label and value pairs per row, in order of adding; columns 1
	 * and 3 take the spare width. Rows are type and modality, name and description, context and
	 * its description, then functionality and its description.
	 */
	private Component createComponentUp() {
		Column col = new Column();
		Grid grigliaAct = new Grid(4);
		grigliaAct.setWidth(new Extent(100, Extent.PERCENT));
		grigliaAct.setColumnExpandRatio(1, 1.0f);
		grigliaAct.setColumnExpandRatio(3, 1.0f);
		col.add(grigliaAct);

		// TYPE
		Label lblType = new Label(Messages.getString("label.type.text"));
		lblType.setWidthUndefined();
		lblType.setStyleName("display-label-bold");
		grigliaAct.add(lblType);
		lblFieldType = new Label();
		lblFieldType.setWidthUndefined();
		lblFieldType.setStyleName("Default-Label");
		grigliaAct.add(lblFieldType);

		// MODALITY
		Label lblModality = new Label(Messages.getString("label.modality.text"));
		lblModality.setWidthUndefined();
		lblModality.setStyleName("display-label-bold");
		grigliaAct.add(lblModality);
		lblFieldModality = new Label();
		lblFieldModality.setWidthUndefined();
		lblFieldModality.setStyleName("Default-Label");
		grigliaAct.add(lblFieldModality);
		
		Label lblNome = new Label(Messages.getString("label.name.text"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		grigliaAct.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		fieldNome.setStyleName("Default.TextField");
		// The name is capped at 128 characters.
		fieldNome.setMaximumLength(128);
		grigliaAct.add(fieldNome);

		// Description
		Label lblDescription = new Label(Messages.getString("label.description.text"));
		lblDescription.setWidthUndefined();
		lblDescription.setStyleName("display-label-bold");
		grigliaAct.add(lblDescription);
		fieldDescription = new TextArea();
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		fieldDescription.setRows(2);
		fieldDescription.setStyleName("Default.TextArea");
		grigliaAct.add(fieldDescription);

		// CONTEXT
		Label lblContext = new Label(Messages.getString("label.context.text"));
		lblContext.setWidthUndefined();
		lblContext.setStyleName("display-label-bold");
		grigliaAct.add(lblContext);
		selectContext = new SelectField();
		selectContext.setTrackEdits(true);
		selectContext.setWidth(new Extent(100, Extent.PERCENT));
		selectContext.setStyleName("Default.SelectField");
		selectContext.setActionCommand(EVENT_SELECT_CONTEXT);
		selectContext.addActionListener(eventSelectProcessor);
		grigliaAct.add(selectContext);
		
		// Description CONTEXT
		Label lblCtxDesc = new Label(Messages.getString("label.context.description.text"));
		lblCtxDesc.setWidthUndefined();
		lblCtxDesc.setStyleName("display-label-bold");
		grigliaAct.add(lblCtxDesc);
		lblContextDescription = new Label();
		grigliaAct.add(lblContextDescription);
		
		
		// FUNCTIONALITY
		Label lblFunctionality = new Label(Messages.getString("label.functionality.text"));
		lblFunctionality.setWidthUndefined();
		lblFunctionality.setStyleName("display-label-bold");
		grigliaAct.add(lblFunctionality);
		selectFunctionality = new SelectField();
		selectFunctionality.setTrackEdits(true);
		selectFunctionality.setWidth(new Extent(100, Extent.PERCENT));
		selectFunctionality.setStyleName("Default.SelectField");
		selectFunctionality.setActionCommand(EVENT_SELECT_FUNCTIONALITY);
		selectFunctionality.addActionListener(eventSelectProcessor);
		
		
		// Shows each item by its localized "functionality.label.<name>" key; the cast throws on
		// anything but a Functionality, and getListFunctionality fills the model only with
		// Functionality values.
		selectFunctionality.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public String getListCellRendererComponent(Object value) {
				Functionality f = Functionality.class.cast(value);
				return Messages.getString("functionality.label."+f.getName().toLowerCase());
			}
		});
		grigliaAct.add(selectFunctionality);
		
		// FUNCTIONALITY DESCRIPTION
		Label lblFunctDesc = new Label(Messages.getString("activity.functionality.description"));
		lblFunctDesc.setWidthUndefined();
		lblFunctDesc.setStyleName("display-label-bold");
		grigliaAct.add(lblFunctDesc);
		lblFunctionalityDescription = new Label();
		lblFunctionalityDescription.setWidthUndefined();
		lblFunctionalityDescription.setStyleName("Default-Label");
		grigliaAct.add(lblFunctionalityDescription);

		AssignListenerUtil.addListeners(col);
		return col;
	}

	/**
	 * Builds the context list for the current modality and type. A console error shows that error,
	 * any other throwable a generic BackendException(0), and both return an empty model.
	 */
	private DefaultListModel getListActivityContext() {
		BeanList<Context> lista = new BeanList<Context>();
		try {
			lista = mdActivity.findContextByModalityAndType(modality, type);
		} catch (ExceptionConsole e) {
			logger.error("Error during find context by modality "+modality+" and type "+type, e);
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}catch (Throwable t) {
			logger.error("Fatal Error during find context by modality "+modality+" and type "+type, t);
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel();
		}
		if (lista == null || lista.size() == 0) {
			return new DefaultListModel();
		}
		List<String> ctx = new ArrayList<String>();
		for (int i = 0; i < lista.size(); i++) {
			Context aB = lista.get(i);
			
			// The label key uses the same lowercase and underscore form as the description key, so
			// each value's label can later be mapped back.
			String label = Messages.getString("functionality.context.label."+(aB.getValue().toLowerCase().replaceAll(" ", "_")));
			ctx.add(label);
			contextMap.put(aB.getValue(), label);
		}
		// Labels are sorted before the blank is inserted, so the blank always stays at index 0;
		// e.g. labels "Beta", "Alpha" give ["", "Alpha", "Beta"].
		Collections.sort(ctx);
		ctx.add(0, "");
		// The blank item's key "EMPTY" lets getListFunctionality spot the blank selection.
		contextMap.put("EMPTY", "");
		return new DefaultListModel(ctx.toArray());
	}

	/**
	 * Loads functionalities for the selected context. The blank context, an empty result or any
	 * lookup error yields an empty model; unlike the context list, no blank item is added.
	 */
	private DefaultListModel getListFunctionality() {
		String contextLabel = (String) selectContext.getSelectedItem();
		String contextName= MapUtility.getKeyByValue(contextMap, contextLabel);
		if(contextName.equalsIgnoreCase("EMPTY")){
			return new DefaultListModel();
		}
		BeanList<Functionality> lista = new BeanList<Functionality>();
		try {
			lista = mdActivity.findFunctionalityByModalityAndContextAndType(modality, Context.get(contextName), type);
		} catch (ExceptionConsole e) {
			logger.error("Error during find Functionality by modality "+modality+" and context "+contextName+" and type "+type, e);
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel();
		} catch (Throwable t) {
			logger.error("Fatal Error during find Functionality by modality "+modality+" and context "+contextName+" and type "+type, t);
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel();
		}
		if (lista.size() == 0) {
			return new DefaultListModel();
		}

		// Items are ordered by localized label rather than by name.
		Collections.sort(lista, new FunctionalityComparator());
		return new DefaultListModel(lista.toArray());
	}

	/**
	 * Rebuilds the contract area for the selected functionality, showing its localized description
	 * with the raw name as tooltip. A lookup failure leaves the area empty and keeps the previous
	 * contrattoPane.
	 */
	private void createContractTabPane() {
		contractPane.removeAll();
		Functionality functionality = (Functionality) selectFunctionality.getSelectedItem();
		String description = Messages.getString("functionality.description."+functionality.getName().toLowerCase());
		lblFunctionalityDescription.setText(description);
		lblFunctionalityDescription.setDescription(functionality.getName());
		ContractBean contractBean = null;
		try {
			MdContract mdContract = new MdContract();
			contractBean = mdContract.findContract(functionality);
		} catch (Throwable e) {
			logger.error("Error during find contract "+functionality, e);
			Util.showExceptionDialog(new BackendException(0));
			return;
		}
		// Without a contract, an empty DefaultTabPane fills the area and contrattoPane becomes
		// null, which later makes createActivityToSave refuse to save.
		if (contractBean == null) {
			contrattoPane = null;
			contractPane.add(new DefaultTabPane(ctrl));
			return;
		}
		// The pane gets the current bean, which is null after a context change, and the mode so it
		// can apply its own rules.
		contrattoPane = new ContrattoPane(ctrl, contractBean, activity, mdActivity, modView);
		contractPane.add(contrattoPane);
	}

	
	/**
	 * Returns the name field's text, not the bean.
	 */
	public String getActivity() {
		return fieldNome.getText();
	}
	/**
	 * Sets the type used by the context and functionality queries and shows its
	 * "process.type.<value>" label.
	 */
	public void setType(ProcessType type) {
		this.type = type;
		lblFieldType.setText(Messages.getString("process.type." + this.type.getValue()));
	}
	/**
	 * Reloads the context list, so the type should already be set; visualizzaAttivita calls
	 * setType first for this reason.
	 */
	public void setModality(Mode modality) {

		this.modality = modality;
		lblFieldModality.setText(Messages.getString("label.message." + this.modality.getValue()));
		selectContext.setModel(getListActivityContext());
	}
	/**
	 * Same reload as setModality, then optionally preselects and locks a context and builds the
	 * contract pane for the functionality currently selected.
	 */
	public void setModalityAndContext(Mode modality, String context,  boolean showContract) {
		
		this.modality = modality;
		lblFieldModality.setText(Messages.getString("label.message." + this.modality.getValue()));
		selectContext.setModel(getListActivityContext());
		if(context!=null){
		this.setInitialActivityContext(context);
		}
		if (showContract) {
			createContractTabPane();
		}
	}

	/**
	 * Preselects the context whose key is given. A key missing from a non-empty map gives a
	 * warning; with an empty map the label is null, no item matches, and the not-found dialog is
	 * shown instead.
	 */
	private void setInitialActivityContext(String context) {
		boolean trovato = false;
		if(!contextMap.isEmpty() && !contextMap.containsKey(context)){
			String msg = Messages.getFormattedString("activity.warning.notcontext", new String[]{context});
			Util.showWarningDialog(msg);
			return;
		}
		String contextLabel = contextMap.get(context);
		for (int i = 0; i < selectContext.getSize(); i++) {
			String ctx = selectContext.getObjectAtIndex(i).toString();
			logger.info("context label: "+contextLabel+"- i found: "+ctx);
			// The match ignores case; once found the context select is locked and its
			// functionalities loaded, with only a log entry if loading throws.
			if (ctx.equalsIgnoreCase(contextLabel)) {
				trovato = true;
				selectContext.setSelectedIndex(i);
				selectContext.setEnabled(false);
				String text = Messages.getString("functionality.context.description."+(context.toLowerCase().replaceAll(" ", "_")));
				lblContextDescription.setText(text);
				try{
					selectFunctionality.setModel(getListFunctionality());
				}catch (Exception e) {
					logger.error("Fatal Error during functionality selection", e);
				}
				break;
			}
		}
		if (!trovato) {
			String msg = Messages.getFormattedString("activity.warning.notcontext", new String[]{contextLabel});
			Util.showExceptionDialog(msg);
			return;
		}
	}

	/**
	 * Unknown codes become VIEW through MODEVIEW.get, and the cast requires a CfgActivityBean.
	 * COPY renames the passed bean itself, e.g. "Onboard" becomes "Onboard -Copy".
	 */
	public void init(FrontendBean act, int modView) {

		this.modView = MODEVIEW.get(modView);
		this.activity = (CfgActivityBean) act;
		switch (this.modView) {
		case COPY:
			this.activity.setName(this.activity.getName()+" -Copy");
			break;

		}
				
		// The null check comes first, so a missing flag leaves the button disabled instead of
		// failing on unboxing.
		if(this.activity.getToSynchonize() != null && this.activity.getToSynchonize()==1){
			buttonSynchronize.setEnabled(true);
		}
		
		refresh();
	}

	/**
	 * Clears the edit flag before redrawing, so filling the fields does not count as a user edit;
	 * activity must be non-null.
	 */
	public void refresh() {
		InspectEdit.setEdit(false);
		visualizzaAttivita();
	}

	/**
	 * Fills the form from the bean. Type is set before modality, since setModality queries
	 * contexts by both, and the context list is rebuilt once more before the bean's context is
	 * searched for.
	 */
	private void visualizzaAttivita() {
		fieldNome.setText(null, true);
		if(activity.getName()!=null){
			fieldNome.setText(activity.getName(), true);
			fieldNome.setDescription(activity.getFunctionality());
		}
		
		fieldDescription.setText(null);
		if(activity.getDescription()!=null){
			fieldDescription.setText(activity.getDescription());
		}
		
		boolean found = false;
		Functionality functionality = Functionality.get(activity.getFunctionality());
		setType(ProcessType.get(activity.getActivityType()));
		setModality(Mode.get(activity.getMode()));

		Context functCtx = functionality.getFunctionalityContext(); 
		String functionalityContextLabel = null;

		selectContext.setModel(getListActivityContext());
		// The blank item is selected first, so it stays selected if no label matches the
		// functionality's context.
		selectContext.setSelectedIndex(0, true);
		for (int i = 0; i < selectContext.getSize(); i++) {
			functionalityContextLabel = selectContext.getObjectAtIndex(i).toString();
			// The functionality's own context is turned into its localized label and compared
			// ignoring case with each list label.
			if(functionalityContextLabel.equalsIgnoreCase(Messages.getString("functionality.context.label."+(functCtx.getValue().toLowerCase().replaceAll(" ", "_"))))){
				selectContext.pause();
				selectContext.setSelectedIndex(i, true);
				// The functionality list depends on the context just selected, so it is loaded
				// only after that selection.
				selectFunctionality.setModel(getListFunctionality());
				String text = Messages.getString("functionality.context.description."+(functCtx.getValue().toLowerCase().replaceAll(" ", "_")));
				lblContextDescription.setText(text);
				found = true;
				break;
			}
		}

		Functionality functionalityLabel = null;
		// Finds the bean's functionality by equality; if it is not in the list, the selection set
		// by the model stays and the contract pane below follows it.
		for (int i = 0; i < selectFunctionality.getSize(); i++) {
			Object obj = selectFunctionality.getObjectAtIndex(i);
			
			functionalityLabel = (Functionality)obj;
			if(functionalityLabel.equals(functionality)){
				selectFunctionality.setSelectedIndex(i);
				found = true;
				break;
			}
		}

		// The contract pane is built before disabilita, since VIEW disables the contract pane that
		// this call creates.
		createContractTabPane();

		disabilita();

	}

	/**
	 * Re-runs the full check and build on each call and returns null on failure; the modify path
	 * calls it after mainActionProcessor already built the payload, so it is built twice from the
	 * same form.
	 */
	public CfgActivitySaveBean getActivityToSave() {
		if(!createActivityToSave()){
			return null;
		}else{
			return activityToSave;
		}
	}

	/**
	 * INSERT locks nothing. VIEW also disables every button and the contract pane, when
	 * contrattoPane exists.
	 */
	private void disabilita() {

		// COPY locks the context and functionality but leaves the name editable; MODIFY also locks
		// the name; VIEW locks every field.
		switch (modView) {
		case COPY:
			selectContext.setEnabled(false);
			selectFunctionality.setEnabled(false);
			break;
		case MODIFY:
			fieldNome.setEditable(false);
			selectContext.setEnabled(false);
			selectFunctionality.setEnabled(false);
			break;
		case VIEW:
			fieldNome.setEditable(false);
			fieldDescription.setEditable(false);
			selectContext.setEnabled(false);
			selectFunctionality.setEnabled(false);
			setAllButtonsEnabled(false);
			if (contrattoPane != null) {
				contrattoPane.disableAll();
			}
			break;
		}
	}

	/**
	 * Checks the form, then copies it into the activity bean and each contract tab into a new
	 * payload, returning false with a warning at the first failed check. The four early checks are
	 * name, contract pane, context and functionality, in that order.
	 */
	private boolean createActivityToSave() {

		// The check uses the untrimmed text, so a name of only spaces passes and is stored as an
		// empty string after the trim below.
		if (fieldNome.getText() == null || fieldNome.getText().equals("")) {
			Util.showWarningDialog(Messages.getString("activity.warning.name.notnull"));
			return false;
		}

		if (contrattoPane == null) {
			Util.showWarningDialog(Messages.getString("activity.warning.contract.notnull"));
			return false;
		}

		// The blank context item is rejected with the same warning as a missing contract.
		if (selectContext.getSelectedItem().equals("")) {
			Util.showWarningDialog(Messages.getString("activity.warning.contract.notnull"));			
			return false;
		}
		
		if (selectFunctionality.getSelectedItem() == null || selectFunctionality.getSelectedItem().equals("")) {
			Util.showWarningDialog(Messages.getString("activity.warning.contract.notnull"));			
			return false;
		}

		//salvo il vecchio nome dell'attivita'
		String oldName = "";
		// The old name is kept because setName below runs before the tab checks, and a failed tab
		// check puts it back.
		if(activity!=null){
			oldName=activity.getName();
		}
		
		
		// COPY and INSERT start from a new bean holding only what this method sets; MODIFY and
		// VIEW overwrite the loaded bean in place.
		switch (modView) {
		case COPY:
		case INSERT:
			activity = new CfgActivityBean();
			break;
		}

		activity.setActivityType(type.getValue());
		
		String contextLabel = (String) selectContext.getSelectedItem();
		String contextName= MapUtility.getKeyByValue(contextMap, contextLabel);
		Functionality functionalityLabel = (Functionality) selectFunctionality.getSelectedItem();
		activity.setFunctionality(functionalityLabel.getName());
		activity.setMode(modality.getValue());
		// The workflow status is set to the same value as the mode.
		activity.setWfStatus(activity.getMode());
		activity.setRealm(Console.getApp().getAuth().getWorkingRealm());
		activity.setName(fieldNome.getText().trim());
		activity.setDescription(fieldDescription.getText());
		activity.setOwnership(null);
		

		// A fresh payload is made on each call; every failure below sets it back to null.
		activityToSave = new CfgActivitySaveBean();
		// cfg_user_bean
		List<CfgUserTypeBean> userType = null;
		CfgOUTypeBean userOUType = null;
		List<CfgUserFixedScopeBean> ou = null;
		List<CfgRepUserTypeBean> representedUserType = null;
		CfgRepOUTypeBean representedUserOUType = null;
		List<CfgUserRepFixedScopeOUBean> representedOu = null;
		List<CfgUserFixedScopeBean> redirectOu = null;
		List<CfgApplicationFixedScopeBean> applications = null;
		List<CfgFixedEntitlementScopeBean> entitlements = null;
		List<CfgResourceFixedScopeBean> resources = null;
		List<CfgRequiredDataBean> required = null;
		List<FixedEntityScopeBean> fixedEntities = null;
		FixedEmailScopeBean fixedEmailScopeBean = null;
		CfgRequestScopeBean requestScope = null;
		
		
		// Scope codes are reset so that a scope whose tab is absent is saved as null instead of
		// keeping the loaded bean's value.
		activity.setUserscope(null);
		activity.setAppscope(null);
		activity.setRepresentedscope(null);
		activity.setRescope(null);
		activity.setEntitlscope(null);
		activity.setOwnership(null);
		activity.setRedirectscope(null);
		
		
		// Tabs are read in tab order. The user, represented and redirect panes are matched by
		// exact class, the others with instanceof.
		ActivityTabPane tabPane = contrattoPane.getActivityTabPane();
		int numTab = tabPane.getComponentCount();
		for (int i = 0; i < numTab; i++) {
			
			Component comp = tabPane.getComponent(i);
			// The user scope code is always stored. FIXED, FIXED_WITH_HIERARCHY and HIERARCHY need
			// an OU, and HIERARCHY has its own warning; a chosen OU gives one fixed scope row
			// marked IN_HIERARCHY only for FIXED_WITH_HIERARCHY, so HIERARCHY with an OU saves
			// NOT_IN_HIERARCHY.
			if (comp.getClass().equals(UserScopePane.class)) {
				UserScopePane usp = (UserScopePane) comp;
				
				UserScopeTypes userscopeL = usp.getSelectedUserScope();
				activity.setUserscope(userscopeL.getTypeCode());// Assegno sempre l'userscope
														// anche se fisso
				
				userType = usp.getSelectedUserType();
				userOUType = usp.getSelectedUserOUType();
				GroupBean ous = usp.getSelectedOU();
				
				switch (userscopeL) {
				case FIXED_WITH_HIERARCHY:
				case FIXED:
				case HIERARCHY:
					if (ous == null) {
						activity.setName(oldName);
						activityToSave = null;
						String message = Messages.getString("activity.warning.scope.user.fixed.ou.notselected");
						if (userscopeL.equals(UserScopeTypes.HIERARCHY)) {
							message = Messages.getString("activity.warning.scope.user.fixed.hier.notselected");
						}
						Util.showWarningDialog(message);
						return false;
					}
					break;
				}
				if (ous != null) {
					CfgUserFixedScopeBean cfusb = new CfgUserFixedScopeBean();
					cfusb.setOuId(ous.getId());
					cfusb.setOuCode(ous.getCode());
					cfusb.setHier(CfgUserFixedScopeBean.NOT_IN_HIERARCHY);
					if (userscopeL.equals(UserScopeTypes.FIXED_WITH_HIERARCHY)) {
						cfusb.setHier(CfgUserFixedScopeBean.IN_HIERARCHY);
					}
					ou = new ArrayList<CfgUserFixedScopeBean>();
					ou.add(cfusb);
				}
			} else if (comp.getClass().equals(RepresentedScopePane.class)) {
				RepresentedScopePane usp = (RepresentedScopePane) comp;
				
				UserScopeTypes representedUserscopeL = usp.getSelectedUserScope();
				activity.setRepresentedscope(representedUserscopeL.getTypeCode());// Assegno sempre l'userscope
														// anche se fisso
				representedUserType = usp.getSelectedRepresentedUserType();
				representedUserOUType = usp.getSelectedRepresentedUserOUType();
				GroupBean ous = usp.getSelectedOU();
				switch (representedUserscopeL) {
				case FIXED_WITH_HIERARCHY:
				case FIXED:
				case HIERARCHY:
					if (ous == null) {
						activity.setName(oldName);
						activityToSave = null;
						String message = Messages.getString("activity.warning.scope.user.fixed.ou.notselected");
						if (representedUserscopeL.equals(UserScopeTypes.HIERARCHY)) {
							message = Messages.getString("activity.warning.scope.user.fixed.hier.notselected");
						}
						Util.showWarningDialog(message);
						return false;
					}
					break;
				}
				if (ous != null) {
					CfgUserRepFixedScopeOUBean cfusb = new CfgUserRepFixedScopeOUBean();
					cfusb.setOuId(ous.getId());
					cfusb.setOuCode(ous.getCode());
					cfusb.setHier(CfgUserRepFixedScopeOUBean.NOT_IN_HIERARCHY);
					if (representedUserscopeL.equals(UserScopeTypes.FIXED_WITH_HIERARCHY)) {
						cfusb.setHier(CfgUserRepFixedScopeOUBean.IN_HIERARCHY);
					}
					representedOu = new ArrayList<CfgUserRepFixedScopeOUBean>();
					representedOu.add(cfusb);
				}
			} 
			
			// This starts a new if chain, so it is checked after the user and represented
			// branches. It writes the same userType and userOUType locals as the user scope tab,
			// so if both tabs exist the later one in tab order supplies them.
			if (comp.getClass().equals(RedirectScopePane.class)) {
				RedirectScopePane usp = (RedirectScopePane) comp;
				
				UserScopeTypes userscopeL = usp.getSelectedUserScope();
				activity.setRedirectscope(userscopeL.getTypeCode());// Assegno sempre l'userscope
														// anche se fisso
				
				userType = usp.getSelectedUserType();
				userOUType = usp.getSelectedUserOUType();
				GroupBean ous = usp.getSelectedOU();
				
				switch (userscopeL) {
				case FIXED_WITH_HIERARCHY:
				case FIXED:
				case HIERARCHY:
					if (ous == null) {
						activity.setName(oldName);
						activityToSave = null;
						String message = Messages.getString("activity.warning.scope.redirectuser.fixed.ou.notselected");
						if (userscopeL.equals(UserScopeTypes.HIERARCHY)) {
							message = Messages.getString("activity.warning.scope.redirectuser.fixed.hier.notselected");
						}
						Util.showWarningDialog(message);
						return false;
					}
					break;
				}
				if (ous != null) {
					CfgUserFixedScopeBean cfusb = new CfgUserFixedScopeBean();
					cfusb.setOuId(ous.getId());
					cfusb.setOuCode(ous.getCode());
					cfusb.setHier(CfgUserFixedScopeBean.NOT_IN_HIERARCHY);
					if (userscopeL.equals(UserScopeTypes.FIXED_WITH_HIERARCHY)) {
						cfusb.setHier(CfgUserFixedScopeBean.IN_HIERARCHY);
					}
					redirectOu = new ArrayList<CfgUserFixedScopeBean>();
					redirectOu.add(cfusb);
				}
			} 
			
			else if (comp instanceof RequiredDataPane) {
				RequiredDataPane req = (RequiredDataPane) comp;
				try {
					required = req.getSelectedRequiredData();
				} catch (ExceptionConsole e) {
					activityToSave = null;
					logger.error("createActivityToSave - error :"+e.getMessage());
					Util.showWarningDialog(e);
					return false;
				} catch (Throwable t) {
					activityToSave = null;
					logger.error("createActivityToSave - fatal error :"+t.getMessage());
					Util.showExceptionDialog(new BackendException(0));
					return false;
				}	
			} else if (comp instanceof ApplicationScopePane) {
				// FIXED application scope needs at least one application. The filter may be null,
				// which is stored as null, but an empty string is rejected.
				ApplicationScopePane ap = (ApplicationScopePane) comp;	
				ScopeTypes scope = ap.getSelectedApplicationScope();
				activity.setAppscope(scope.getTypeCode());
				
				switch (scope) {
				case FIXED:
					applications = ap.getApplicationSelected();
					if (applications == null || applications.isEmpty()) {
						activity.setName(oldName);
						activityToSave = null;
						Util.showWarningDialog(Messages.getString("application.notSelected"));
						return false;
					}						
					break;
				}
				String filter = ap.getSelectedApplicationFilter();
				if(filter != null && filter.isEmpty()) {
					activityToSave = null;
					Util.showWarningDialog(Messages.getString("warning.activity.applicationscope.filter"));
					return false;
				}
				activity.setAppscopeFilter(filter);
			} 			
			else if(comp instanceof ResourceScopePane){
				// Resources are read for every scope, so non-FIXED scopes can still pass a list;
				// only FIXED requires one. The resource filter is stored without checks.
				ResourceScopePane resScope = (ResourceScopePane) comp;	
				ScopeTypes resScopeL = resScope.getSelectedResourceScope();
				activity.setRescope(resScopeL.getTypeCode());
				
				resources = resScope.getResourcesSelected();
				switch(resScopeL){
				case FIXED:
					if(resources == null || resources.size() == 0){
						activity.setName(oldName);
						activityToSave = null;
						Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"), Messages.getString("activity.warning.scope.resource.fixed.notselected"), 5, "", null);
						return false;
					}	
					break;
				}
				
				activity.setResFilter(resScope.getSelectedResourceFilter());
			
			} 
			else if (comp instanceof RequestScopePane) {
				// Ownership becomes 1 or 0 from the request scope pane; it stays null when no such
				// tab exists.
				RequestScopePane requestScopePane = (RequestScopePane) comp;	
				requestScope = requestScopePane.getSelectedRequestScope();	
				activity.setOwnership(requestScopePane.getOwnership()?1L:0L);
			
			}		
			else if (comp instanceof EntityScopePane) {
				// At least one entity is required unless the functionality is one of the eight
				// account change, update or insert ones listed, where an empty list passes.
				EntityScopePane req = EntityScopePane.class.cast(comp);
				fixedEntities = req.getSelectedBeans();
				
				boolean isAccountRelated = false;
				if(activity != null && activity.getFunctionality() != null){
					Functionality f = Functionality.get(activity.getFunctionality());
					switch(f){
					case USER_ACCESS_CHANGE_GEN:
					case USER_ACCESS_CHANGE_AUTH:
					case UPDATE_ACCOUNT_GEN:
					case UPDATE_ACCOUNT_AUTH:
					case UPDATE_ACCOUNT_EXE:
					case INSERT_ACCOUNT_GEN:
					case INSERT_ACCOUNT_AUTH:
					case INSERT_ACCOUNT_EXE:
						isAccountRelated = true;
						break;
					}
				}
				if((fixedEntities == null || fixedEntities.isEmpty()) && !isAccountRelated ) {
					activity.setName(oldName);
					activityToSave = null;
					Util.showWarningDialog(Messages.getString("entities.notSelected"));
					return false;
				}
			}
			else if(comp instanceof EmailDataPane) {
				// Email data is taken as returned, with no check.
				EmailDataPane req = EmailDataPane.class.cast(comp);
				fixedEmailScopeBean = req.getSelectedEmailData();
			}
			
			
			else if(comp instanceof EntitlementScopePane) {
				// FIXED entitlement scope needs at least one entitlement; the filter is stored
				// without checks.
				EntitlementScopePane ap = (EntitlementScopePane) comp;	
				ScopeTypes scope = ap.getSelectedScope();
				activity.setEntitlscope(scope.getTypeCode());
				
				switch (scope) {
				case FIXED:
					entitlements = ap.getSelectedEntitlementScopeBeans();
					if (entitlements == null || entitlements.isEmpty()) {
						activity.setName(oldName);
						activityToSave = null;
						Util.showWarningDialog(Messages.getString("role.notSelected"));//si deve selezionare almeno un ruolo
						return false;
					}						
					break;
				}
				String filter = ap.getSelectedFilter();
				activity.setEntitlementFilters(filter);
			} 
		}

		// Reached only when every tab passed; fields of absent tabs stay null.
		activityToSave.setActivity(activity);
		activityToSave.setUserType(userType);
		activityToSave.setUserOUType(userOUType);
		activityToSave.setOu(ou);
		activityToSave.setRedirectOu(redirectOu);
		activityToSave.setRepresentedUserOUType(representedUserOUType);
		activityToSave.setRepresentedUserType(representedUserType);
		activityToSave.setRepresentedOu(representedOu);
		activityToSave.setApplications(applications);
		activityToSave.setFixedEntitlements(entitlements);
		activityToSave.setRequiredData(required);
		activityToSave.setFixedEntityScopeBeans(fixedEntities);
		activityToSave.setFixedEmailScopeBean(fixedEmailScopeBean);
		activityToSave.setCfgRequestScopeBean(requestScope);
		activityToSave.setResources(resources);
		
		return true;
	}

	/**
	 * Orders functionalities by localized label using String.compareTo, which is case-sensitive,
	 * so uppercase labels sort before lowercase ones.
	 */
	class FunctionalityComparator implements Comparator<Functionality>{

		@Override
		public int compare(Functionality o1, Functionality o2) {
			return Messages.getString("functionality.label."+o1.getName().toLowerCase()).compareTo(Messages.getString("functionality.label."+o2.getName().toLowerCase()));
		}
		
	}
	
	/**
	 * Public entry to the same reset as clearActivity.
	 */
	public void clear() {
		clearActivity();
	}

	/**
	 * Left empty; the form is loaded through init(FrontendBean, int).
	 */
	@Override
	public void init(AbstractBean ab) {
		
	}

	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
