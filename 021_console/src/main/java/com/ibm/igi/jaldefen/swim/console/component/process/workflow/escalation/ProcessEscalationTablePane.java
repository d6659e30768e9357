/*
 * Provides a search pane for escalation-type process configurations, with a name and status filter
 * form above a three-column table. The constructor builds the filter grid first, then the table.
 * The shared ActionListener handles the "ricerca" command by building a CfgProcessBean query (name
 * LIKE, escalation type, chosen status, working realm) and passing it to start. refresh replays
 * that same command so the table reloads with the current filter values, while init starts a query
 * from a given or empty bean.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.escalation;

import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.swim.console.component.process.ProcessTableCellRenderer;
import com.ibm.igi.jaldefen.swim.console.model.MdProcess;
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
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class ProcessEscalationTablePane extends DefaultPMPaneTable<CfgProcessBean> {

	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
			"\n";

	private static final long serialVersionUID = -1368957164625422252L;
	private TextField fieldNome;
	/**
	 * Holds the localized status labels, which the search handler maps back to ProcessStatus
	 * values.
	 */
	private SelectField selectStato;
	private Long extendedEscalation;
	private int mainScreenHeight=0;
	

	public ProcessEscalationTablePane(Ctrl ctrl, Model imodel, Long escalationAccept) {
		super(imodel);
		// The listener field is already set here because instance initializers run after super and
		// before the rest of the constructor body.
		setBottonRow(mainActionProcessor, 0, true);
		extendedEscalation = escalationAccept;
		// Java evaluates arguments left to right, so createMainScreen sets mainScreenHeight before
		// the Extent reads it.
		setMainScreen(createMainScreen(), new Extent(mainScreenHeight));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		// The type and status columns get the second flag, unlike name, and are drawn by
		// ProcessTableCellRenderer.
		colTable.addColumn("processType", true);
		colTable.addColumn("processStatus", true);
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ProcessTableCellRenderer(), null);
		disabilitaRemove();

	}

	/**
	 * Runs a search only for the "ricerca" command and ignores any other command.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				CfgProcessBean process = new CfgProcessBean();
				
				process.setAttribute("NAME", normalizedString(fieldNome.getText()), AbstractBean.LIKE);
				// The type is fixed to ESCALATION, so the pane never lists other process types
				// whatever the filters hold.
				process.setProcessType(ProcessType.ESCALATION.getValue());
				String selectedStatus = String.valueOf(selectStato.getSelectedItem());
				if (selectedStatus != null) {
					Long stato = null;
					
					// map the localized status label back to its status value
					if(selectedStatus.equalsIgnoreCase(Messages.getString("process.status." + ProcessStatus.OFFLINE.getValue()))) {
						stato = ProcessStatus.OFFLINE.getValue();
					}else if(selectedStatus.equalsIgnoreCase(Messages.getString("process.status." + ProcessStatus.ONLINE.getValue()))) {
						stato = ProcessStatus.ONLINE.getValue();
					}else if(selectedStatus.equalsIgnoreCase(Messages.getString("process.status." + ProcessStatus.INTERRUPTED.getValue()))) {
						stato =ProcessStatus.INTERRUPTED.getValue();
					}else if(selectedStatus.equalsIgnoreCase(Messages.getString("process.status." + ProcessStatus.MAINTENANCE.getValue()))) {
						stato = ProcessStatus.MAINTENANCE.getValue();
					}
					
					// If no label matches, stato stays null and null is passed as the status.
					process.setProcessStatus(stato);
				}
				
		        // Limits results to the realm the current user is working in.
		        process.setRealm(Console.getApp().getAuth().getWorkingRealm());
		        start(process);
				
			}
		}
	};

	private Component createMainScreen() {

		Grid griglia = new Grid(2);
		griglia.setWidth(new Extent(100, Extent.PERCENT));
		// Only the second column expands, so the fields stretch and the bold labels keep their
		// natural width.
		griglia.setColumnExpandRatio(1, 1.0F);

		Label lblNome = new Label(Messages.getString("label.name.text"));
		lblNome.setWidthUndefined();
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(100, Extent.PERCENT));
		griglia.add(fieldNome);
		
		Label lblStato = new Label(Messages.getString("label.status.text"));
		lblStato.setWidthUndefined();
		lblStato.setStyleName("display-label-bold");
        griglia.add(lblStato);
		selectStato = new SelectField(getProcessStatusList());
		selectStato.setWidth(new Extent(100, Extent.PERCENT));
		selectStato.setStyleName("Default.SelectField");
		griglia.add(selectStato);
		
		// 20 pixels per row of label/field pairs
		mainScreenHeight=(griglia.getComponentCount()/2)*20;
		
		return griglia;
	}
	
	private DefaultListModel getProcessStatusList() {
		// Falls back to a single empty entry on any failure, so the status select can still be
		// built.
		String[] status = null;
		try {
			MdProcess model = new MdProcess();
			status = model.findProcessStatus();

		} catch (ExceptionConsole e) {
			logger.error("Error during find process status ", e);
			Util.showExceptionDialog(e);
			status = new String[] { "" };

		} catch (Throwable t) {
			logger.error("Fatal Error during find process status ", t);
			// Any non-console error is reported to the user as a generic BackendException with
			// code 0.
			Util.showExceptionDialog(new BackendException(0));
			status = new String[] { "" };
		}
		return new DefaultListModel(status);
	}

	public void init(AbstractBean ab) {
		// A null bean becomes an empty CfgProcessBean, so init with no filter still queries all
		// escalation processes.
		if (ab == null)
			ab = new CfgProcessBean();
		// Throws ClassCastException if the bean is not a CfgProcessBean.
		CfgProcessBean process = CfgProcessBean.class.cast(ab);
		process.setProcessType(ProcessType.ESCALATION.getValue());
		
		start(process);

	}

	public void navigator_Select() {
		
	}

	@Override
	public void refresh() {		
		   // Builds a "ricerca" event with a new Button as source, so the search runs again with
		   // whatever is currently in the name and status fields.
		   ActionListener.ActionEvent ae = new ActionListener.ActionEvent(new Button(), "ricerca"); 
		   mainActionProcessor.actionPerformed(ae);
		
	}

	
}
