/*
 * Lists RiskBean rows with name, risk type and level columns, and adds a task button beside the
 * standard row. Search and refresh reload the table with start(null), while add and remove are
 * forwarded to the Ctrl by name. The task command opens a closable popup holding a RiskTaskPane
 * built for the selected risk. That pane is kept in a field so getTaskBean can later return the
 * row chosen inside it.
 */
package com.ibm.igi.jaldefen.rpd.web.component.remediation.risk;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.risk.RiskTableRenderer;
import com.ibm.igi.jaldefen.rpd.web.component.risk.task.RiskTaskPane;
import com.ibm.igi.jaldefen.rpd.web.model.risk.MdRiskTask;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class RemediationRiskPane extends DefaultPMPaneTable<RiskBean> {
	
	private static final long serialVersionUID = 1030374729717461913L;
	
	private final Ctrl ctrl;
	private final Button buttonTask;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016." //$NON-NLS-1$
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n"; //$NON-NLS-1$
	
	/**
	 * Used both as the button's action command and in the listener's comparison, so the two stay
	 * in step.
	 */
	private final String EVENT_TASK = "task"; //$NON-NLS-1$
	
	/**
	 * Null until the task popup is first opened; each later opening replaces it with a new pane.
	 */
	private RiskTaskPane riskTaskPane; 					

	public RemediationRiskPane(Ctrl ctrl, IModel model) {
		super(model);
		this.ctrl = ctrl;
		
		this.buttonTask = new Button();
		buttonTask.setActionCommand(EVENT_TASK);
		// The listener field is assigned before this constructor body runs, so a non-null listener
		// is registered.
		buttonTask.addActionListener(mainActionProcessor);
		buttonTask.setDescription(Messages.getString("button.tooltip.riskmitigation.activityrisk")); //$NON-NLS-1$
		buttonTask.setText(Messages.getString("button.text.riskmitigation.activityrisk")); //$NON-NLS-1$
		addButton(buttonTask,false);  
		
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));
        removeSearch();

		// creo la tabella
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME"); //$NON-NLS-1$
		colTable.addColumn("riskType_name");
		colTable.addColumn("riskLevel");
		setSuffisso("table.header.risk.");

		IdeasTableModel tabModel = new IdeasTableModel(colTable, null, null);
		setTable(tabModel, new RiskTableRenderer(), null);
	}
	
	/**
	 * Each matched branch returns at once, so an event runs at most one action; unmatched commands
	 * do nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equals("ricerca")) // ricerca
			{
				start(null);
				return;
			}

			if (command.equals("aggiungi")) // add
			{
				ctrl.execute("RemediationRiskPane_Add"); //$NON-NLS-1$
				return;
			}

			if (command.equals("cancella")) // delete
			{
				ctrl.execute("RemediationRiskPane_Remove"); //$NON-NLS-1$
				return;
			}
			

			if (command.equals(EVENT_TASK))// Tasks di Risk
			{
				// With no row selected, the user sees the risk.notSelected message and no popup is
				// built.
				RiskBean riskBean = (RiskBean) getSelectedBean();
				if (riskBean == null) {
					Util.showMessageDialog(Messages.getString("risk.notSelected")); //$NON-NLS-1$
					return;
				}

				MdRiskTask mdRiskTask = new MdRiskTask();
				mdRiskTask.init(riskBean);
				
				riskTaskPane = new RiskTaskPane(ctrl, mdRiskTask);
				riskTaskPane.disabilitaAdd();
				riskTaskPane.disabilitaRemove();
				riskTaskPane.removeSearch();
				// The task pane is configured and refreshed before it goes into the MD2 popup,
				// which is sized 400 by 450 and left resizable.
				riskTaskPane.refresh();  
				 
				MD2 mdViewTask = new MD2(Messages.getString("task.risk"), MD2.POPUP_TYPE.TYPE_CLOSE, null, riskTaskPane){ //$NON-NLS-1$
					@Override
				 	public void OK() {
				  		close();  
						
				 	}
				};

				mdViewTask.setWidth(400);
				mdViewTask.setHeight(450);
				mdViewTask.setResizable(true);
				mdViewTask.show();
			} 
		}
	};
	
	/**
	 * Returns the selected row of the most recently opened task pane, or null if the popup was
	 * never opened; closing the popup does not clear the field.
	 */
	public TaskBean getTaskBean(){
		if( riskTaskPane != null ){
			return (TaskBean)riskTaskPane.getSelectedBean();
		} else {
			return null;
		}
	}

	@Override
	public void navigator_Select() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void refresh() {
		start(null);// ricarica tabella
	}

}
