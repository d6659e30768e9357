/*
 * Lists remediation records in a six-column table with a button row and passes add and remove
 * requests to the optional controller. Every load calls start(null), whether it comes from refresh
 * or from the "ricerca" command, so the pane never narrows by a bean and init ignores its
 * argument.
 */
package com.ibm.igi.jaldefen.pm.console.component.incomp;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class UserRemediationPane extends DefaultPMPaneTable<RemediationBean>{
	private static final long serialVersionUID = 217271509632734242L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + 
			"\n5725-T18" + 
			"\n(C)Copyright IBM Corp. 2014-2016." + 
			"\nUS Government Users Restricted Rights - Use, duplication or" + 
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." + 
			"\n\n";
	private final Ctrl ctrl;
	
	
	
	public UserRemediationPane(IModel mdUser){
		this(null, mdUser);
	}
	
	/**
	 * mainActionProcessor is already assigned when setBottonRow runs because field initializers
	 * execute right after super returns. Without a controller, disabilitaRemove is called and the
	 * listener skips the controller commands.
	 */
	public UserRemediationPane(Ctrl ctrl ,IModel mdUser){
		super(mdUser );
		this.ctrl = ctrl;
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("description");
		colTable.addColumn("lastmoduser");
		colTable.addColumn("lastmodtime");
		colTable.addColumn("CREATIONDATE");

        setSuffisso("table.header.remediation.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel,new BasicTableCellRenderer(0),null);
		
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(null, new Extent(0));
		if (this.ctrl==null){
			disabilitaRemove();

		}
	}
	
	
	ActionListener mainActionProcessor = new ActionListener() {
 		private static final long serialVersionUID = -1227703335374576675L;

 		// The checks are separate ifs, but the commands are distinct, so at most one branch runs.
 		// "cancella" and "aggiungi" send the controller a command built from the simple class
 		// name, such as "UserRemediationPane_Remove". "aggiungi" is compared ignoring case and the
 		// others exactly.
 		public void actionPerformed(ActionEvent e) {		
			String command = e.getActionCommand();

			if(command.equals("ricerca")){
				start(null);
			}
			
			if(command.equals("cancella")){
				if (ctrl!=null)
					ctrl.execute(UserRemediationPane.class.getSimpleName() + "_" + "Remove");
				
			}
			
			
			if(command.equalsIgnoreCase("aggiungi")){
				if (ctrl!=null)
					ctrl.execute(UserRemediationPane.class.getSimpleName() + "_" + "Add");
				
			}
 		}
		
	};


	public void navigator_Select() {
	}


	public void init(AbstractBean bean) {
		
	}
	
	@Override
	public void refresh() {
       start(null);
	}
}
