/*
 * Search-and-list screen for flow processes, laid out like the rule-group pane but with an extra
 * execute button and a disabled type selector holding one entry. Before any search or refresh,
 * setSearchFilter copies the name and description fields into the shared process bean, then looks
 * up the flow event type for the empty event in the authorization context and stores its name and
 * id on the bean. Only when that lookup succeeds does searchFilterSet become true and start
 * receive the bean; a failed lookup shows an error dialog and skips the search. Button-bar
 * commands and the execute button share one listener that maps them to ctrl actions.
 */
package com.ibm.igi.jaldefen.re.console.component.group.flowprocess;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.ruleengine.backend.enumerations.FlowContext;
import com.jaldefen.ruleengine.backend.enumerations.FlowEventType;
import com.jaldefen.ruleengine.common.bean.FlowBean;
import com.jaldefen.ruleengine.common.bean.FlowEventTypeBean;
import com.ibm.igi.jaldefen.re.console.model.group.flowprocess.MdFlowProcessType;
import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class FlowProcessPane extends DefaultPMPaneTable {
	private static final long serialVersionUID = -4409292335468568951L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private Ctrl ctrl;
	private TextField fieldNome;
	private TextField fieldDesc;
	private SelectField selectTipoFlow;
	private FlowBean process;
	private ArrayList hashTipo;
	private Button buttonExecuteFP;
	/**
	 * Outcome of the last setSearchFilter call; gates whether start and the search action run.
	 */
	private boolean searchFilterSet;
	private static String CL_AUTH_LBL = "Authorization Digest";
	private static final String EVENT_SELECT_TIPO  = "seleziona";
	/**
	 * Command string shared by the execute button and the listener branch that runs the execute
	 * action.
	 */
	private static final String EVENT_EXECUTE_FP   = "executefp";
	/**
	 * The execute button is added before setBottonRow builds the bar. Its listener,
	 * mainActionProcessor, is a field initializer, so it is already set here because field
	 * initializers run right after super(mod).
	 */
	public FlowProcessPane(Ctrl ct, IModel mod) {
		super(mod);
		this.ctrl = ct;
		buttonExecuteFP = new Button();
	   	buttonExecuteFP.setText(Messages.getString("button.regole.executefp"));
	   	buttonExecuteFP.setStyleName("Icon-Button-TextOnly");
	   	buttonExecuteFP.setActionCommand(EVENT_EXECUTE_FP);
	   	buttonExecuteFP.setDescription(Messages.getString("button.tooltip.rules.executefp"));
	   	
	   	buttonExecuteFP.addActionListener(mainActionProcessor);
	   	addButton(buttonExecuteFP, true);

		// Barra bottoni
		setBottonRow(mainActionProcessor, 20, true);

		// Imposto tutta la schermata di ricerca
		setMainScreen(getSearchComponent(), new Extent(100));
		List<String> colTable = new ArrayList<>();
		colTable.add("NAME");
		colTable.add("DESCRIPTION");

		// Prepara la tabella dei risultati
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, null, null);
	}

	/**
	 * These branches don't return, but the four command strings all differ, so at most one branch
	 * matches an event.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5178563174390178018L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				setSearchFilter();
				// Skipped when the event-type lookup failed, in which case setSearchFilter has
				// already shown the error dialog.
				if (searchFilterSet) {
					start(process);
					ctrl.execute("FlowProcessPane_Search");
				}
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("FlowProcessPane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("FlowProcessPane_Remove");
			}
			if(command.equals(EVENT_EXECUTE_FP)) {
			    ctrl.execute("FlowProcessPane_Executefp");
			}
		}
	};

	private Component getSearchComponent() {
		Grid layoutGrid = new Grid();
		layoutGrid.setStyleName("Default.LayoutGrid");
		
		Label lblTipoFlow = new Label(Messages.getString("tipo"));
		lblTipoFlow.setStyleName("display-label-bold");
		layoutGrid.add(lblTipoFlow);
		
		// The list holds a single label, so index 0 selects it, and with the field disabled the
		// user cannot change the type.
		selectTipoFlow = new SelectField(getListTipo());
		selectTipoFlow.setStyleName("Default.SelectField");
		selectTipoFlow.setActionCommand(EVENT_SELECT_TIPO);
		selectTipoFlow.setWidth(new Extent(90, Extent.PERCENT));
		selectTipoFlow.setSelectedIndex(0);
		selectTipoFlow.setEnabled(false);
		layoutGrid.add(selectTipoFlow);
		
		Label lblNome = new Label(Messages.getString("nome"));
		lblNome.setStyleName("display-label-bold");
		layoutGrid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldNome);

		Label lblDesc = new Label(Messages.getString("descrizione"));
		lblDesc.setStyleName("display-label-bold");
		layoutGrid.add(lblDesc);
		fieldDesc = new TextField();
		fieldDesc.setStyleName("Default.TextField");
		fieldDesc.setWidth(new Extent(200, Extent.PX));
		layoutGrid.add(fieldDesc);

		return layoutGrid;
	}


	/**
	 * Single-item model for the type selector, built from CL_AUTH_LBL.
	 */
	private DefaultListModel getListTipo() {
		String[] rClass = {CL_AUTH_LBL};
		return new DefaultListModel(rClass);
	}


	public void navigator_Select() {
		ctrl.execute("FlowProcessPane_Select");
	}

	/**
	 * Casting null keeps process null, and setSearchFilter later replaces it with a fresh
	 * FlowBean.
	 */
	public void init(AbstractBean ab) {
		process = (FlowBean)ab;
	}

	/**
	 * Rebuilds the filter from the current fields before start, so every refresh repeats the
	 * event-type lookup.
	 */
	public void refresh() {
		
		setSearchFilter();
		if (searchFilterSet) {
			start(process);
		}
	}

	@Override
	public void clear() {
		super.clear();
		// A new empty bean drops the event-type name and id from the previous filter; refresh then
		// sets them again from the lookup.
		process = new FlowBean();
		refresh();
	}
    /**
     * Takes the execute button out of rightButtonRow, the button row inherited from the
     * superclass.
     */
    public void removeExecuteFP() {
        rightButtonRow.remove(buttonExecuteFP);
    }
	/**
	 * Changes process in place and reports success through searchFilterSet instead of a return
	 * value, so callers must check the flag right after calling it.
	 */
	private void setSearchFilter() {
		if(process == null) {
			process = new FlowBean();
		}
		process.setName(normalizedString(fieldNome.getText()));
		process.setDescription(normalizedString(fieldDesc.getText()));
		
		// Limita la ricerca al tipo evento vuoto nel contesto di autorizzazione
		FlowEventTypeBean fpT = new FlowEventTypeBean();
		fpT.setName(FlowEventType.EMPTY.getName());
		fpT.setFlowContext(FlowContext.AUTH);
		
		BeanList result = null;
		MdFlowProcessType mdFlowProcessType = new MdFlowProcessType();
		try {
			result = mdFlowProcessType.find(fpT, null);
		} catch (ExceptionConsole ex) {
			Util.showExceptionDialog(ex);
			searchFilterSet = false;
			return;
		}
		
		// Only the first match is used, and it replaces the probe bean that held the search
		// values.
		fpT=(FlowEventTypeBean)result.get(0);

		
		// Both the name and the id of the found type go on the bean, tying the filter to that
		// stored event type.
		process.setFlowEventType_name(fpT.getName());
		process.setFlowEventType_id(fpT.getId());
		searchFilterSet = true;
	}
}
