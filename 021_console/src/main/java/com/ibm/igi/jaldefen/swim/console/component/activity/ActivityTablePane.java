/*
 * Builds an activity search panel: a form with name, modality and type filters above a table of
 * activity beans, plus sync-all and copy buttons. The search action turns the form into a
 * CfgActivityBean filter, keeps it in the activity field and passes it to start, so refresh can
 * rerun the same query. The other buttons, the row selection callbacks and page changes are passed
 * to the controller as named commands. A second constructor builds a read-only variant with no
 * form, no bottom row and no table buttons, sharing the same columns and renderer.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity;

import com.norterix.ap.backend.util.enums.Mode;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ActivityTablePane extends DefaultPMPaneTable<CfgActivityBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
			"5725-T18\n" +
			"(C)Copyright Example Vendor 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Vendor."+ "\n\n";

	private static final long serialVersionUID = 5004241218516847408L;

	private TextField fieldNome;
	private SelectField selectModality;
	private SelectField selectTipo;
	/**
	 * Action commands set on the sync-all and copy buttons and matched again in
	 * mainActionProcessor.
	 */
	private String SYNC_ALL = "SYNC_ALL";
	private String COPY_ACTIVITY = "COPY";
	private Button buttonSyncALL;
	private Button buttonCopy;
	
	/**
	 * Modes in the order they were fetched for the modality select. The select holds their
	 * localized labels behind a blank first entry, so select index i maps to modalityList index
	 * i-1.
	 */
	private ArrayList<Mode> modalityList = new ArrayList<Mode>();

	
	
	private BasicTableCellRenderer tableRender = new ActivityTableCellRenderer();
	
	/**
	 * When this holds 1, every search also filters on to-synchronize = 1; null or any other value
	 * leaves that filter unset.
	 */
	private Long UPDATED_FUNCTIONALITY = null;
	
	protected static final String EVENT_CHECK_SELECTED = "checkbox_selected";
	/**
	 * Filter of the last search; it stays null until the search action first runs, and refresh
	 * reuses it.
	 */
	protected CfgActivityBean activity;

	private Ctrl ctrl;
	
	/**
	 * Form height set by createMainScreen from its row count, at 20 per row.
	 */
	private int mainScreenHeight=0;

	private PMTableColumns colTable;

	/* costruttori */
	
	{
		// Instance initializer: it runs for both constructors, after super(imodel) and before
		// either constructor body, so colTable exists when columns are added.
		colTable = new PMTableColumns();
	}

	/**
	 * Full search variant. mainActionProcessor is a field initializer, so it is already set when
	 * the buttons and the bottom row register it here.
	 */
	public ActivityTablePane(Ctrl ctrl, Model imodel) {
		super(imodel);
		this.ctrl = ctrl;				
		addSyncronizeButton();
		addCopyButton();
		setBottonRow(mainActionProcessor,0,true);
		disableTitleBar();

		// Arguments evaluate left to right, so createMainScreen sets mainScreenHeight before the
		// Extent is built; with three form rows that gives 60 + 20 = 80.
		setMainScreen(createMainScreen(), new Extent(mainScreenHeight+20));
		//aggiunta colonne alla tabella
		colTable.addColumn("activityType", true);
		colTable.addColumn("isProduct", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("name");
		
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, tableRender, null);
			
	}
	
	private Component createMainScreen() {
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(100,Extent.PERCENT));
		griglia.setColumnExpandRatio(1, 1F);	
		
		// label nome
		Label lblNome = new Label(Messages.getString("label.name.text"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		
		// value nome
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100,Extent.PERCENT));
		griglia.add(fieldNome);
		
		// label e lista modalita
		Label lblModality = new Label(Messages.getString("label.modality.text"));
		lblModality.setWidthUndefined();
		lblModality.setStyleName("display-label-bold");
		griglia.add(lblModality);
		
		selectModality = new SelectField(getListModality());
		selectModality.setWidth(new Extent(100,Extent.PERCENT));
		selectModality.setStyleName("Default.SelectField");
		griglia.add(selectModality);
		
		// lable tipo
		Label lblTipo = new Label(Messages.getString("label.type.text"));
		lblTipo.setWidthUndefined();
		lblTipo.setStyleName("display-label-bold");
		griglia.add(lblTipo);
		
		// value tipo
		selectTipo = new SelectField(getTypeList());
		selectTipo.setWidth(new Extent(100,Extent.PERCENT));
		selectTipo.setStyleName("Default.SelectField");
		griglia.add(selectTipo);
		
		
	
		// Each row holds two components, so six components give 3 rows and a height of 60.
		mainScreenHeight = (griglia.getComponentCount()/2)*20;
		
		return griglia;
	}
	
	
	private void addCopyButton() {
		buttonCopy = new Button();
		buttonCopy.addActionListener(mainActionProcessor);
		buttonCopy.setActionCommand(COPY_ACTIVITY);
		buttonCopy.setDescription(Messages.getString("button.activity.copy.tooltip"));
		buttonCopy.setText(Messages.getString("button.activity.copy.text"));
		buttonCopy.setEnabled(true);
		buttonCopy.setVisible(true);
		addButton(buttonCopy, false);
		
	}
	
	
	/**
	 * Read-only variant with no form, no buttons and no action listener, so buttonSyncALL and the
	 * filter fields stay null here.
	 */
	public ActivityTablePane(Ctrl ctrl, Model imodel, Extent size) {
		super(imodel);
		this.ctrl = ctrl;
		this.imodel = imodel;
		setBottonRow(null,0,false);
		//renderizzazione parte vuota
		setMainScreen(null, new Extent(0));
		viewOnlyTable();
	}
	
	// creazione tabella solo per visualizzazione
	private void viewOnlyTable(){
		// Drops the inherited table buttons, then installs the same column set as the search
		// constructor.
		removeAllTableButtons();
		colTable.addColumn("activityType", true);
		colTable.addColumn("isProduct", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
		colTable.addColumn("name");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, tableRender, null);
	}

	private void addSyncronizeButton() {
		buttonSyncALL = new Button();
		buttonSyncALL.addActionListener(mainActionProcessor);
		buttonSyncALL.setActionCommand(SYNC_ALL);
		buttonSyncALL.setDescription(Messages.getString("button.activity.sync.all.tooltip"));
		buttonSyncALL.setText(Messages.getString("button.activity.sync.all.text"));
		buttonSyncALL.setEnabled(true);
		addButton(buttonSyncALL, false);
	}
	
	/**
	 * Shared by the bottom row and both extra buttons. Each action command selects one branch, and
	 * unknown commands are ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			String command;

			command = e.getActionCommand();
						
			if (command.equals("ricerca")) {
			 
				// A new filter is built on each search, so criteria from an earlier search never
				// carry over.
				activity = new CfgActivityBean();
				
				//con updated settato, setto to_synchronize a 1 automaticamente
				if(UPDATED_FUNCTIONALITY!=null && UPDATED_FUNCTIONALITY.intValue()==1)
					activity.setToSynchonize(1L);
				
				activity.setName(normalizedString(fieldNome.getText()));

				// Index 0 is the blank entry and means no modality filter; for example, index 2
				// reads modalityList.get(1).
				if (selectModality.getSelectedIndex()>0) {
					int index = selectModality.getSelectedIndex();
					Mode mode = Mode.get(modalityList.get(index-1).getValue());
					activity.setMode(mode.getValue());
				}

				// The select holds localized labels, so the type is found by comparing the choice
				// case-insensitively with each process.type.<value> message; a blank or unmatched
				// choice leaves the type filter unset.
				String selectedType = String.valueOf(selectTipo.getSelectedItem());
				
				
				if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.DIRECT.getValue()))){
					activity.setActivityType(ProcessType.DIRECT.getValue());
				}
				else{
					if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.WORKFLOW.getValue())))
						activity.setActivityType(ProcessType.WORKFLOW.getValue());
					else
						if (selectedType.equalsIgnoreCase(Messages.getString("process.type." + ProcessType.ESCALATION.getValue())))
								activity.setActivityType(ProcessType.ESCALATION.getValue());
				}

				
			 
				
				/* ricerca */ 					
				start(activity);
				//abilito il sync all
				buttonSyncALL.setEnabled(true);
				
			} else if (command.equals("cancella")) {
				// The remaining commands are handled by the controller under these names.
				ctrl.execute("Activity_Remove");			
			} else if (command.equals(SYNC_ALL)) {
				ctrl.execute("Activity_SyncronizeAll");
			} else if (command.equals("aggiungi")){
				ctrl.execute("Activity_Add");	
			} else if (command.equals(COPY_ACTIVITY)){
				ctrl.execute("activity_copy");	
			}
		}
	};
	
	/**
	 * Works only on the full variant, because only that one creates the sync-all button.
	 */
	public void setSyncronizationVisible(boolean visible){
		buttonSyncALL.setVisible(visible);
	}

	
	/**
	 * Fills modalityList and a parallel list of label.message.<value> texts, then inserts a blank
	 * at the front. On ExceptionConsole it only logs; on any other Throwable it also shows a
	 * generic backend error dialog. Either failure yields a list holding just the blank entry.
	 */
	private DefaultListModel getListModality() {

		List<String> modality = new ArrayList<String>();

		try {
			MdActivity mdActivity = new MdActivity();
			List<Mode> lista = mdActivity.getModality();
			for (int i = 0; i < lista.size(); i++) {
				Mode m = lista.get(i);
				modalityList.add(m);
				modality.add(Messages.getString("label.message."+m.getValue()));
			}
			modality.add(0,"");
		} catch (ExceptionConsole e) {
			logger.error("Error during get modality list" + e.getMessage());
			return new DefaultListModel(new String[] { "" });
		} catch (Throwable t) {
			logger.error("Fatal Error during get modality list" + t.getMessage());
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel(new String[] { "" });
		}

		return new DefaultListModel(modality.toArray());
	}
	
	/**
	 * Loads the type options from MdActivity; on either failure it logs, shows a dialog and falls
	 * back to a single blank entry.
	 */
	private DefaultListModel getTypeList() {

		Object[] type =null;
		
		try {

			MdActivity mdActivity = new MdActivity();

			type = mdActivity.findActivityType(true);
			
			return new DefaultListModel(type);
			
		} catch (ExceptionConsole e) {
			logger.error("Fatal Error during get activity list",e);
			Util.showExceptionDialog(e);
			return new DefaultListModel(new String[] { "" });

		} catch (Throwable t) {
			logger.error("Fatal Error during get activity list",t);
			Util.showExceptionDialog(new BackendException(0));
			return new DefaultListModel(new String[] { "" });
		}
	}

	
	
	/**
	 * Row selection and deselection callbacks pass on to the controller; the removed set is not
	 * read.
	 */
	public void navigator_Select() {
		ctrl.execute("activity_select");

	}

	public void navigator_Deselect(Set<CfgActivityBean> removed) {
		ctrl.execute("activity_none_selected");
	}

	/**
	 * Reruns the last search with the stored filter.
	 */
	@Override
	public void refresh() {
		start(activity);
	}

	
	public void init(AbstractBean ab) {
	}
	
	public Long getUPDATED_FUNCTIONALITY() {
		return UPDATED_FUNCTIONALITY;
	}

	public void setUPDATED_FUNCTIONALITY(Long updated_functionality) {
		UPDATED_FUNCTIONALITY = updated_functionality;
	}
	
	/**
	 * The command name comes from the runtime class, so here it is Search_ActivityTablePane and it
	 * would differ for a subclass.
	 */
	public void isPageChanged(){
		ctrl.execute("Search_"+this.getClass().getSimpleName());
	}


}
