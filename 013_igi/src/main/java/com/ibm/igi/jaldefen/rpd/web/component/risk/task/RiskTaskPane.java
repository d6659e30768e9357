/*
 * Shows risk tasks in a table with NAME, CODE and HIER columns, whose cells come from
 * RiskTaskTableCellRenderer. Every button, including the bottom row's search, add and remove,
 * reports to one shared listener. Search reruns the query with no filter, and add and remove are
 * handed to the controller as named actions. An extra button opens a popup tree with the selected
 * task expanded and selected inside the task hierarchy.
 */
package com.ibm.igi.jaldefen.rpd.web.component.risk.task;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskTreeDetail;
import com.ibm.igi.jaldefen.rpd.web.model.task.MdTask;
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

public class RiskTaskPane extends DefaultPMPaneTable<TaskBean> {

	public static final String COPYRIGHT =
			  "Licensed Materials - Property of Acme Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Acme Software Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Acme Software Inc.\n\n";
	
	private final Ctrl ctrl;
	private final Button buttonUp;
	/**
	 * Action command that marks the tree button apart from the bottom-row commands in the shared
	 * listener.
	 */
	private static final String EVENT_UP = "event_up";

	public RiskTaskPane(Ctrl ctrl, IModel model) {
		super(model);
		
		this.ctrl=ctrl;
		
		buttonUp = new Button();
		buttonUp.setActionCommand(EVENT_UP);
		// mainActionProcessor is an instance field initialiser, so it is already set when the
		// constructor body runs.
		buttonUp.addActionListener(mainActionProcessor);
		buttonUp.setDescription(Messages.getString("button.tooltip.tree.show"));
		buttonUp.setText(Messages.getString("button.text.tree.show"));
		addButton(buttonUp, false);
		
		setBottonRow(mainActionProcessor, 40, true);
		
		// No search-criteria component is given, and its extent is zero.
		setMainScreen(null,new Extent(0));

		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("NAME");
		colTable.addColumn("CODE");
		// The HIER column cannot be used for sorting.
		colTable.addColumn("HIER", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		setSuffisso("table.header.risk.task.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new RiskTaskTableCellRenderer(), null);
	}

	public void navigator_Select() {

	}

	/**
	 * Reruns the query with a null criteria bean, the same as the ricerca command.
	 */
	public void refresh() {
		start(null);
	}
	
	public void init(AbstractBean ab) {

	}

	/**
	 * Each command is tested in its own if, so a command that matches none of them does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("ricerca")) {
				start(null);
			}

			if (command.equals("aggiungi")) {
				ctrl.execute("RiskTaskPane_Add");
			}

			if (command.equals("cancella")) {
				ctrl.execute("RiskTaskPane_Remove");
			}
			
			if (command.equals(EVENT_UP)) {
				
				//una riga della tabella deve essere selezionata
				if (getSelectedBean()==null) {
					Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected"));
					return;
				}
				
				TaskBean taskBean = (TaskBean) getSelectedBean();
				MdTask mdTask = new MdTask();
				
				TaskTreeDetail albero = new TaskTreeDetail(ctrl,mdTask);
				// The tree is shown read-only: its table buttons are removed and it is disabled
				// before init loads the selected task.
				albero.removeAllTableButtons();
				albero.setAlberoEnabled(false);
				albero.init(taskBean);
				
				AbstractBean root = null;
				BeanList bL= new BeanList();
				if (taskBean != null) {
		
					try {
						// getPath gives the beans that are later expanded and selected in the
						// tree; a null result ends quietly without a popup.
						bL= new MdTask().getPath(taskBean);
					if (bL==null) { 
						return;
					}
					
				} catch (Exception e2) {
					Util.showExceptionDialog(e2);
					return;
				}
					
					
				} else { //prendo tutta la lista dei bean presenti
					
					try {
						// find with two nulls loads every task.
						bL = mdTask.find(null, null);
						root = (TaskBean) bL.get(0);
					} catch (Exception e1) {
						Util.showExceptionDialog(e1);
						return;
					}
					
				}
				
				//root sara' il generatore della gerarchia
				root = albero.getTree().getTreeRoot();
				// Everything is collapsed first, so only the branches in bL end up open; nothing
				// is done when the tree has no root.
				if (root!=null){
					albero.getTree().collapseItemsRecursively(root);
					albero.getTree().expandAndSelect(bL,root);
				}			
				
				// Close-type popup holding the tree; KO is overridden so that closing the dialog
				// just closes it.
				MD2 mdViewTask = new MD2(Messages.getString("gestioneattivita.titolo.visualizza"),MD2.POPUP_TYPE.TYPE_CLOSE, null, albero) {

					@Override
					public void KO() {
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
}
