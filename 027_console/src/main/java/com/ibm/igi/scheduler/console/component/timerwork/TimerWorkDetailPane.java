package com.ibm.igi.scheduler.console.component.timerwork;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.scheduler.console.component.work.vaadin.WorkPropTablePane;
import com.ibm.igi.scheduler.console.model.MdTimerWork;
import com.ibm.igi.scheduler.console.model.MdTimerWorkProp;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pannello dettaglio di un nodo di tipo work timer
 */
public class TimerWorkDetailPane extends DefaultDetailPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 6870999138375921213L;

	private TwoHorizontalPane twoHorizontalPane;
	private WorkPropTablePane timerWorkPropTablePane;

	private Label fieldName;
	private Label selectClassname;
	private TextField fieldIdentifier;
	private HashMap<String, Integer> executionPoliciesModelValues;
	private SelectField selectExecutionPolicy;

	private final MdTimerWork model;
	private final MdTimerWorkProp modelTimerWorkProp;
	private final Ctrl ctrl;

	/** bean a cui sono associati questi dati */
	private WorkBean workBean = new WorkBean();

	private Label warningLabel;
	private VerticalLayout vl;

	// variabile di controllo che viene impostata a true quando ho modificato
	// almeno un campo del pannello superiore
	private boolean topPaneEdit = false;

	public TimerWorkDetailPane(boolean viewEditFlag, MdTimerWork model, Ctrl ctrl)
	{

		super(viewEditFlag);
		this.model = model;
		this.ctrl = ctrl;
		this.modelTimerWorkProp = new MdTimerWorkProp();

		// Save and cancel stay enabled if the user holds either the modify or the execute timer
		// authorization; they are disabled only when both are missing.
		setBottonRow(mainActionListener, 0, true);

		try {
			// abilito i pulsanti solo nel caso in cui il ruolo dell'utente ha
			// l'autorizzazione per modificare o eseguire i work timer
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
					&& !Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		} catch (Exception e) {
			// If the authorization check itself throws, the buttons are disabled as if neither
			// authorization were held.
			enableButtonSave(false);
			enableButtonCancel(false);
			logger.error(e.getMessage(), e);
		}
		setMainScreen(createDettagliPane());
	}

	/***************************************************************************
	 * implementze listener del pannello
	 **************************************************************************/
	ActionListener mainActionListener = new ActionListener()
	{
		private static final long serialVersionUID = 8744316939772989150L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e)
		{
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				// recupera il bean modificato
				if (getModifiedBean() == null)
					return;

				// update del bean per la modifica effettiva
				try {
					// On failure the dialog is shown and the pane stays in edit mode; the save
					// command below is not sent.
					model.modify(workBean);
				} catch (ExceptionConsole ex) {
					Util.showExceptionDialog(ex);
					return;
				}

				ArrayList<Object> params = new ArrayList<>();
				// The save command receives a bean carrying only the parent's hierarchy id, not
				// the saved node itself.
				WorkBean parent = new WorkBean();
				parent.setHierarchyId(workBean.getHierarchyIdParent());
				params.add(parent);
				ctrl.execute("timerWorkDetailPane_Save", params);

				// Edit mode is cleared only after both the modify and the save command have run.
				InspectEdit.setEdit(false);
				return;

			} else if (command.equals("annulla")) {
				cancel();
				return;
			}
		}
	};

	/***************************************************************************
	 * Compone il corpo del pannello.
	 **************************************************************************/
	private Component createDettagliPane()
	{

		// Two columns, label and value, with the value column five times as wide as the label
		// column.
		Grid leftGrid = new Grid(2, 5);
		leftGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		leftGrid.setStyleName("Default.LayoutGrid");
		leftGrid.setColumnExpandRatio(0, 1);
		leftGrid.setColumnExpandRatio(1, 5);

		vl = new VerticalLayout();
		// aggiunge l'etichetta di warning di tutto il pannello, inizialmente
		// nascosta
		warningLabel = new Label(Messages.getString("timerwork.warning"));
		warningLabel.addStyleName("warning-darker");
		warningLabel.setWidthUndefined();
		warningLabel.setVisible(false);
		vl.addComponent(warningLabel);
		vl.setComponentAlignment(warningLabel, Alignment.MIDDLE_CENTER);

		// aggiunge etichetta "Name"
		Label name = new Label(Messages.getString("work.name"));
		name.addStyleName("display-label-bold");
		leftGrid.add(name);
		leftGrid.setComponentAlignment(name, Alignment.TOP_RIGHT);

		// e campo di tipo readonly
		fieldName = new Label();
		fieldName.setStyleName("Default-Label");
		leftGrid.add(fieldName);
		leftGrid.setComponentAlignment(fieldName, Alignment.TOP_LEFT);

		// aggiunge etichetta "Classname"
		Label classname = new Label(Messages.getString("work.classname"));
		classname.addStyleName("display-label-bold");
		leftGrid.add(classname);
		leftGrid.setComponentAlignment(classname, Alignment.TOP_RIGHT);

		// e campo di tipo readonly
		selectClassname = new Label();
		selectClassname.setStyleName("Default-Label");
		leftGrid.add(selectClassname);
		leftGrid.setComponentAlignment(selectClassname, Alignment.TOP_LEFT);

		Label timerName = new Label(Messages.getString("timerwork.identifier"));
		timerName.addStyleName("display-label-bold");
		leftGrid.add(timerName);
		leftGrid.setComponentAlignment(timerName, Alignment.TOP_RIGHT);

		fieldIdentifier = new TextField();
		fieldIdentifier.setStyleName("Default.TextField");
		fieldIdentifier.setWidth(99, Sizeable.Unit.PERCENTAGE);
		fieldIdentifier.addValueChangeListener(new HasValue.ValueChangeListener()
		{
			@Override
			public void valueChange(HasValue.ValueChangeEvent event)
			{
				TimerWorkDetailPane.this.topPaneEdit = true;
				// The table pane is assigned later in createDettagliPane; this listener runs only
				// on a value change, after construction has finished.
				timerWorkPropTablePane.setHasPreviousEdits(true);
			}
		});

		leftGrid.add(fieldIdentifier);
		leftGrid.setComponentAlignment(fieldIdentifier, Alignment.TOP_LEFT);

		Label executionPolicy = new Label(Messages.getString("timerwork.execution.policy"));
		executionPolicy.addStyleName("display-label-bold");
		leftGrid.add(executionPolicy);
		leftGrid.setComponentAlignment(executionPolicy, Alignment.TOP_RIGHT);

		selectExecutionPolicy = new SelectField(getExecutionPoliciesModel());
		selectExecutionPolicy.setTrackEdits(true);
		selectExecutionPolicy.setStyleName("Default.SelectField");
		selectExecutionPolicy.setWidth(99, Sizeable.Unit.PERCENTAGE);
		selectExecutionPolicy.setTextInputAllowed(false);
		selectExecutionPolicy.setNullSelectionAllowed(false);
		selectExecutionPolicy.addActionListener(selectFieldEvent);
		selectExecutionPolicy.getComboBox().addValueChangeListener(new HasValue.ValueChangeListener()
		{
			@Override
			public void valueChange(HasValue.ValueChangeEvent event)
			{
				TimerWorkDetailPane.this.topPaneEdit = true;
				timerWorkPropTablePane.setHasPreviousEdits(true);
			}
		});
		leftGrid.add(selectExecutionPolicy);
		leftGrid.setComponentAlignment(selectExecutionPolicy, Alignment.TOP_LEFT);

		// creazione della timerWorkPropTablePane
		timerWorkPropTablePane = new WorkPropTablePane(ctrl, modelTimerWorkProp, true);

		// imposta il pannello padre
		timerWorkPropTablePane.setParent(this);

		// disabilita il tracciamento delle modifiche sulla tabella
		timerWorkPropTablePane.setTrackNavigationTableEdits(false);

		// flag renderInMD2 dei componenti del detail pane della tabella
		timerWorkPropTablePane.setRenderedInMD2(true);

		timerWorkPropTablePane.getNavigationTable().setRenderedInMD2(true);

		// anche per la table interna viene disabilitato il tracciamento
		// delle modifiche
		timerWorkPropTablePane.getNavigationTable().setTrackNavigationTableEdits(false);

		// flag renderInMD2 sulla barra di navigazione
		timerWorkPropTablePane.getNavigationRow().setRenderedInMD2(true);

		// per questa lista dei valori nascondo il pulsante di refresh
		timerWorkPropTablePane.buttonRefreshSetVisible(false);

		// AssignListenerUtil setta i listeners dei componenti
		AssignListenerUtil.addListeners(leftGrid);

		// aggiungo al vl i componenti del pannello sinistro
		vl.addComponent(leftGrid);

		// compone il pannello completo
		twoHorizontalPane = new TwoHorizontalPane(vl, timerWorkPropTablePane);
		twoHorizontalPane.setSeparatorPosition(170);

		timerWorkPropTablePane.removeAllTableButtons();
		return twoHorizontalPane;
	}

	// Select Field
	private DefaultListModel getExecutionPoliciesModel()
	{
		// Maps each localized label back to its numeric policy, because the select field holds
		// only the display text; getModifiedBean turns the selected label into the number through
		// this map.
		executionPoliciesModelValues = new HashMap<String, Integer>();
		DefaultListModel model = new DefaultListModel();
		model.add(Messages.getString("timerwork.execution.policy.0"));
		executionPoliciesModelValues.put(Messages.getString("timerwork.execution.policy.0"), 0);
		model.add(Messages.getString("timerwork.execution.policy.1"));
		executionPoliciesModelValues.put(Messages.getString("timerwork.execution.policy.1"), 1);
		return model;
	}

	public void init(AbstractBean ab)
	{
		// imposto il bean
		this.workBean = (WorkBean) ab;

		// Se e' nodo di livello 1 allora imposto il criterio di esecuzione 0
		if (workBean != null && workBean.getHierarchyIdParent() == null)
			workBean.setExecutionPolicy(0);

		// A null bean or one without a hierarchy id makes refresh clear the pane instead of
		// showing it.
		refresh();

		// Called last so the edit state is cleared after all fields have been filled.
		InspectEdit.setEdit(false);
	}

	public void viewDetail()
	{
		String tmp = "";

		if (workBean.getName() != null) {
			tmp = workBean.getName();
		} else {
			tmp = "";
		}
		fieldName.setValue(tmp);

		if (workBean.getClassName_name() != null) {
			tmp = workBean.getClassName_name();
		} else {
			tmp = "";
		}
		selectClassname.setValue(tmp);

		if (workBean.getIdentifier() != null) {
			tmp = workBean.getIdentifier();
		} else {
			tmp = "";
		}
		fieldIdentifier.setText(tmp);

		if (workBean.getExecutionPolicy() != null) {
			// The combo holds only the labels for policies 0 and 1, so the label is rebuilt from
			// the same message key prefix and the stored number, e.g. policy 1 selects the text of
			// "timerwork.execution.policy.1".
			selectExecutionPolicy
					.setSelectedItem(Messages.getString("timerwork.execution.policy." + workBean.getExecutionPolicy()));
		} else {
			// A bean with no policy shows the first entry, which is policy 0.
			selectExecutionPolicy.setSelectedIndex(0);
		}

		// cerco le timer work prop del timer work selezionato
		modelTimerWorkProp.init(workBean);
		timerWorkPropTablePane.refresh();
	}

	public WorkPropTablePane getWorkAttributesTablePane()
	{
		return timerWorkPropTablePane;
	}

	public void setWorkAttributesTablePane(WorkPropTablePane workAttributesTablePane)
	{
		this.timerWorkPropTablePane = workAttributesTablePane;
	}

	public void refresh()
	{
		// Both branches reset the table's previous-edits flag and hide the warning label; only the
		// filling of the fields differs.
		if (this.workBean != null && this.workBean.getHierarchyId() != null) {
			timerWorkPropTablePane.setHasPreviousEdits(false);
			viewDetail();
			// filling the fields fires the value-change listeners, so the edit flags are reset
			timerWorkPropTablePane.setHasPreviousEdits(false);
			this.topPaneEdit = false;

			// e' il pannello dettaglio di un timer work valido quindi
			// non visualizzo il messaggio di warning del timer work
			setWarningLabelVisible(false);
		} else {
			timerWorkPropTablePane.setHasPreviousEdits(false);
			clear();
			setWarningLabelVisible(false);
		}
		InspectEdit.setEdit(false);
	}

	public void clear()
	{
		// With the bean gone, a later save is refused by getModifiedBean with the invalid-modify
		// message.
		this.workBean = null;
		fieldName.setValue("");
		selectClassname.setValue("");
		fieldIdentifier.setText("");
		selectExecutionPolicy.setSelectedIndex(0);
		// A null bean empties the property table.
		modelTimerWorkProp.init(null);
		timerWorkPropTablePane.refresh();
		InspectEdit.setEdit(false);
	}

	@Override
	public void setViewMode()
	{
	}

	@Override
	public AbstractBean getModifiedBean()
	{
		// Only a bean with a hierarchy id can be saved; otherwise the message is shown and null
		// returned, which the save handler treats as a stop.
		if (this.workBean != null && this.workBean.getHierarchyId() != null) {

			// Un nodo di livello 1 puo' avere solo il criterio di esecuzione 0
			if (workBean.getHierarchyIdParent() == null
					&& executionPoliciesModelValues.get(selectExecutionPolicy.getSelectedItem()) > 0) {
				Util.showMessageDialog(Messages.getString("timerwork.detail.insert.level1KO"));
				return null;
			}
			workBean.setExecutionPolicy(executionPoliciesModelValues.get(selectExecutionPolicy.getSelectedItem()));

			// recupera le timer work prop della tabella
			workBean.setTimerWorkProps(timerWorkPropTablePane.getAllBeans());

			// aggiorno il bean
			workBean.setIdentifier(fieldIdentifier.getText());
			return workBean;
		}
		Util.showMessageDialog(Messages.getString("timerwork.invalid.modify.message"));
		return null;

	}

	public void setWarningLabelVisible(boolean isVisible)
	{
		this.warningLabel.setVisible(isVisible);
	}

	private final ActionListener selectFieldEvent = new ActionListener()
	{
		private static final long serialVersionUID = -8231011062587285485L;

		public void actionPerformed(ActionEvent e)
		{
		}
	};

	/**
	 * Set to true by the identifier and policy value-change listeners; in this class it goes back
	 * to false only through setTopPaneEdit.
	 */
	public boolean isTopPaneEdit()
	{
		return topPaneEdit;
	}

	/**
	 * viene settato a true quando modifico almeno uno SelectField, almeno uno TextField o almeno un TimerWorkProp
	 * 
	 * @param topPaneEdit
	 */
	public void setTopPaneEdit(boolean topPaneEdit)
	{
		this.topPaneEdit = topPaneEdit;
	}

	@Override
	public DefaultPMPaneTable getTable()
	{
		// The property table is the table this detail pane exposes, which is why isContainsTable
		// always returns true.
		return this.timerWorkPropTablePane;
	}

	@Override
	public boolean isContainsTable()
	{
		return true;
	}
}
