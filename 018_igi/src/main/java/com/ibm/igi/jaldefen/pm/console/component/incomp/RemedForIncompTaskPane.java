/*
 * Lists remediations in a searchable table with name, code and description columns, and lets the
 * user collect chosen rows for a controller. Search and refresh reload the table from an empty
 * RemediationBean. The add action appends the current selection to an accumulated list and
 * notifies the controller, which can then read that list through getAllSelectedRemediation.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

public class RemedForIncompTaskPane extends DefaultPMPaneTable<RemediationBean> {

	private static final long serialVersionUID = 2703258023842574805L;

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp" + "\n" + 
			"5725-T18" + "\n" +
			"(C)Copyright Example Corp. 2014-2016." + "\n" +
			"US Government Users Restricted Rights - Use, duplication or" + "\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Example Corp." + "\n" + "\n";

	private final Ctrl ctrl;
	private final BeanList selectedRemediation = new BeanList();

	/**
	 * setBottonRow receives mainActionProcessor even though its declaration comes later in the
	 * file, because instance field initializers run before the constructor body.
	 */
	public RemedForIncompTaskPane(Ctrl ctrl, IModel imodel) { 
		super(imodel);
		this.ctrl = ctrl;

		PMTableColumns colTable = new PMTableColumns();

		setSuffisso("table.header.remediation.");
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("description");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, null, null);

		setBottonRow(mainActionProcessor, 0, true);		       
		setMainScreen(null, new Extent(0));  
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -7012488423472993159L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals("ricerca")) {		
				start(new RemediationBean());
				return;
			} else if (command.equals("aggiungi")) {				
				// With no row selected a message is shown and the controller is not called.
				if(getSelectedBean() == null){
					Util.showMessageDialog(Messages.getString("remediation.notSelected"));
				}
				else{
					// The list is only ever appended to here, so selections from repeated add
					// actions accumulate; removal is left to the controller's Remove command.
					selectedRemediation.addAll(getSelectedBeans());
					ctrl.execute("RemedForIncompTaskPane_Add");					
				}				
				return;
			} else if (command.equals("cancella")) {		
				ctrl.execute("RemedForIncompTaskPane_Remove");	
				return;
			}  
		}
	};

	public void navigator_Select() {
	}

	public void init(AbstractBean ab) {
	}

	@Override
	public void refresh() {
		start(new RemediationBean());
	}
	
	/**
	 * Returns the pane's own list rather than a copy, so changes made by the caller are seen by
	 * later add actions.
	 */
	public BeanList getAllSelectedRemediation(){
		return selectedRemediation;
	}
}
