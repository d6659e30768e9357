/*
 * Lists HierarchyBean rows in a table, filtered by name and description text fields shown above
 * it. The field hierarchyBean is the search criteria: init supplies it, readFilters copies the
 * field text into it, and start runs the search with it. One action listener turns button commands
 * into named controller commands. The build-group command runs MdGroupScope.buildHierarchy on the
 * selected row and reports the result in a dialog.
 */
package com.ibm.igi.jaldefen.pm.console.component.groupscope;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.groupscope.MdGroupScope;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Set;

public class GroupScopePane extends DefaultPMPaneTable<HierarchyBean> {
	private static final long serialVersionUID = -8473343412391962571L;

	public static final String COPYRIGHT =
		    "Licensed Materials - Property of IBM\n" +
		    "5725-T18\n" +
		    "(C)Copyright IBM Corp. 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		    "\n";
			
	/**
	 * Command string of the reload button, which the listener maps to GroupScopePane_Reload.
	 */
	private final String EVENT_RELOAD = "EVENT_RELOAD";

	private TextField fieldName;
	private TextField fieldDescription;
	
	private static final String EVENT_BUILD_GROUP = "EVENT_BUILD_GROUP";

	/**
	 * Stays null until init is called or readFilters creates it.
	 */
	private HierarchyBean hierarchyBean;

	/**
	 * Riferimento al controller
	 */
	private final Ctrl ctrl;
	private Button buttonBuildGroup;
	/**
	 * Costruttore
	 *
	 * @param ctrl
	 * @param model
	 */
	public GroupScopePane(Ctrl ctrl, IModel model) {
		super(model);

		this.ctrl = ctrl;
		
		Button buttonReload = new Button();
		buttonReload.setText(Messages.getString("groupscope.button.reload"));
		buttonReload.setActionCommand(EVENT_RELOAD);
		// mainActionProcessor and tableCellRenderer are instance field initialisers, which Java
		// runs right after super(model), so they are already set when used here.
		buttonReload.addActionListener(mainActionProcessor);
		buttonReload.setDescription(Messages.getString("groupscope.button.tooltip.reload"));
		
		buttonBuildGroup = new Button();
		buttonBuildGroup.setText(Messages.getString("groups.hier.buildgroup.btn"));
		buttonBuildGroup.setActionCommand(EVENT_BUILD_GROUP);
		buttonBuildGroup.addActionListener(mainActionProcessor);
		addButton(buttonBuildGroup, true);
		
		setBottonRow(mainActionProcessor, 20, true);			

		setMainScreen(createMainScreen(), new Extent(50));

		PMTableColumns colTable = new PMTableColumns();		//creo oggetto per la gestione delle colonne della tabella
		// These names must match the renderer's case-insensitive check on LASTEXECUTIONDATE for
		// the date column to be formatted.
		colTable.addColumn("NAME");					
		colTable.addColumn("LASTEXECUTIONDATE");	
		setSuffisso("table.header.groupscope.column.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, tableCellRenderer, null);
		
		disableTitleBar();
		setSelezioneMultipla(true);
	}
	BasicTableCellRenderer tableCellRenderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = -8260264803521136639L;
		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {			
			try{
				if(currentBean != null ){
					HierarchyBean sB = (HierarchyBean) currentBean;
					if(columnName.equalsIgnoreCase("LASTEXECUTIONDATE")){
						Label l = new Label();
						// A null date gives an empty label instead of failing in format.
						if(sB.getLastExecutionDate() != null){
							SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
							l.setText(sdf.format(sB.getLastExecutionDate()));
						}
						return l;
					}
				}
				return super.getComponent(currentBean, columnName);
			}
			catch(java.lang.Throwable t){			
				return new Label("");
			}
		}
	};
	/**
	 * Gestione dei comandi dei pulsanti
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 2267944781458516108L;
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The checks are separate ifs, not else-ifs, but each command string differs, so at
			// most one branch runs.
			if (command.equals("ricerca")) {
				readFilters();
				// Reads the filters first so the search uses the current text in the fields.
				start(hierarchyBean);
			}
			if (command.equals("aggiungi")) {
				ctrl.execute("GroupScopePane_Add");
			}
			if (command.equals("cancella")) {
				ctrl.execute("GroupScopePane_Remove");
			}
			if (command.equals(EVENT_RELOAD)){
				ctrl.execute("GroupScopePane_Reload");
			}
			if (command.equals(EVENT_BUILD_GROUP)){
				// Without a selection only a message is shown and no build is attempted.
				if(getSelectedBean() ==null){
					Util.showMessageDialog(Messages.getString("groupscope.notSelected"));
					return;
				}
				MdGroupScope mdGroupScope = new MdGroupScope();
				try {
					mdGroupScope.buildHierarchy((HierarchyBean)getSelectedBean());
					Util.showMessageDialog(Messages.getString("groupscope.build.message"));
				} catch (ExceptionConsole e1) {
					// Only ExceptionConsole is caught here; the success message is skipped because
					// it follows buildHierarchy.
					Util.showExceptionDialog(e1);
				}
				
			}
		}

	};

	/**
	 * Crea la main screen
	 */
	private Component createMainScreen() {
		// Two columns, so the labels and fields are added in turns: each label goes in column 0
		// and its field in column 1.
		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(95, Extent.PERCENT));
		griglia.setColumnExpandRatio(0, 25);
		griglia.setColumnExpandRatio(1, 74);

		// Nome
		Label lblName = new Label(Messages.getString("nome"));
		lblName.setStyleName("display-label-bold");
		griglia.add(lblName);
		
		fieldName = new TextField();
		fieldName.setWidth(95, Sizeable.Unit.PERCENTAGE);
		fieldName.setStyleName("Default.TextField");

		griglia.add(fieldName);
		
		// Descrizione
		Label lblDescription = new Label(Messages.getString("descrizione"));
		lblDescription.setStyleName("display-label-bold");
		griglia.add(lblDescription);
		
		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");	
		fieldDescription.setWidth(95, Sizeable.Unit.PERCENTAGE);

		griglia.add(fieldDescription);

		return griglia;
	}
	
	public void navigator_Select() {
		ctrl.execute("GroupScopePane_Select");
	}

	/**
	 * The removed set is ignored; deselecting sends the same command as selecting.
	 */
	public void navigator_Deselect(Set<HierarchyBean> removed) {
		ctrl.execute("GroupScopePane_Select");
	}
	
	public void refresh(){
		readFilters();
		start(hierarchyBean);
	}
	
	public void init(AbstractBean ab) {
		hierarchyBean = (HierarchyBean) ab;
	}

	private void readFilters(){
		// Creates empty criteria when init was never called.
		if (hierarchyBean == null)
			hierarchyBean = new HierarchyBean();
		// Example: an empty name field sets the name to "", and non-empty text is passed through
		// normalizedString first.
		String appo = "";
		if(fieldName.getText()!=null && !fieldName.getText().equals(""))
			appo = normalizedString(fieldName.getText());			
		hierarchyBean.setName(appo);	
		appo = "";
		if(fieldDescription.getText()!=null && !fieldDescription.getText().equals(""))
			appo = normalizedString(fieldDescription.getText());			
		hierarchyBean.setDescription(appo);	
	}

	protected void isPageChanged() {
		// A page change sends a controller command instead of calling start directly.
		ctrl.execute("GroupScopePane_Search");
	}
	
	
	public void enableButtonBuild(boolean flag) {
		buttonBuildGroup.setEnabled(flag);
		
	}


}
