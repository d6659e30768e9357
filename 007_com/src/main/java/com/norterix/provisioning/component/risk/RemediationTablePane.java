/*
 * Table pane that lists RemediationBean rows in two columns, name and description, drawn from the
 * IModel passed in. RemediationPane creates one pane for available remediations and one for
 * assigned ones. Each has its own model, and refresh restarts the pane so it reloads from that
 * model.
 */
package com.norterix.provisioning.component.risk;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;

public class RemediationTablePane extends DefaultMinimalPMPaneTable<RemediationBean> {
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 5949001531007179783L;
	
	private final IdeasTableModel tabModel;
	private final Ctrl ctrl;
	@SuppressWarnings("unused")
    private final IModel model;
	private RiskBean riskBean;
	
	public RemediationTablePane(Ctrl ctrl, IModel model){
		super(model);
		this.ctrl = ctrl;
		this.model = model;
        
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("description");

		// The header suffix is set before the table model and setTable call that use it.
		setSuffisso("table.header.remediation."); //$NON-NLS-1$
		tabModel = new IdeasTableModel(colTable);

		// Field initializers run right after super(model), so remediationCellRenderer and
		// mainActionProcessor are non-null by the time these calls use them.
		setTable(tabModel, remediationCellRenderer,null);
		setBottonRow(mainActionProcessor,0,true);
		setMainScreen(null, new Extent(0));
	}

	@Override
	public IdeasTableModel getTableModel() {
		return tabModel;
	}

	public void enableSorting( final boolean isSortable ){
		setEnableSorting(isSortable);
	}
	
	BasicTableCellRenderer remediationCellRenderer = new BasicTableCellRenderer()	{
		private static final long serialVersionUID = 4700427461704451070L;
	};


	@Override
	public void navigator_Select() {		
	}

	@Override
	public void init(AbstractBean bean) {		
		// The cast means any bean that is not a RiskBean throws a ClassCastException.
		this.riskBean =(RiskBean)bean; 	
	}

	@Override
	public void refresh() {
		// Restarts the pane with start(null). RemediationPane calls this after pointing the model
		// at a risk, so the rows reflect that risk.
		start(null);
	}
	
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -4258735046149866702L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();
		}
	};
}
