/*
 * Reuses ReportTablePane with a ReportBean to list dashboards in three columns: name, status and
 * isProduct. It hides the inherited code and category inputs and adds two buttons, both wired to
 * mainActionProcessor. This class reacts only to the add-from-report command, by running the
 * controller action Report_Add_fromReport. init stores the bean that refresh later passes to
 * start, so init must come first.
 */
package com.ibm.igi.norterix.report.console.component.dashboard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;

public class DashboardTablePane extends ReportTablePane {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -7881245388542573635L;

	protected final Button btnAddFromReport= new Button();
	protected final Button btnAddFromQuery= new Button();
	
	/**
	 * Only passes the model on, so the buttons and hidden fields set up in the other constructor
	 * are absent here.
	 */
	public DashboardTablePane(IModel imodel) {
		super(imodel);
	}

	/**
	 * @param ctrl the controller who manage the events on this table
	 * @param imodel the model from which to find the beans
	 */
	public DashboardTablePane(Ctrl ctrl, IModel imodel) {
		super(ctrl, imodel, new ReportBean());
		disabilitaAdd();
		
		// The query button takes button position 1 and the report button position 2.
		addFromQueryButton(mainActionProcessor);
		addFromReportButton(mainActionProcessor);
		
		// Hides the code and category inputs and their labels inherited from ReportTablePane.
		codeLabel.setVisible(false);
		fieldCode.setVisible(false);
		categoryLabel.setVisible(false);
		selectReportCategory.setVisible(false);
		
	}
	
	@Override
	protected PMTableColumns addTableColumns() {
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("status");
		colTable.addColumn("isProduct");
		
		
		return colTable;
	}
	
	
	private void addRemove(ActionListener mainActionProcessor) {
		buttonRemove = new Button();
		buttonRemove.setId("buttonRemove");
		buttonRemove.setActionCommand("cancella");
		buttonRemove.setDescription(IdeasMessages.getCommonString("button.tooltip.remove"));
		buttonRemove.setText(IdeasMessages.getCommonString("button.tooltip.remove"));
		buttonRemove.addActionListener(mainActionProcessor);
		buttonRemove.setStyleName("Icon-Button-TextOnly");
		addButton(buttonRemove, 1, false);
	}
	

	private void addFromQueryButton(ActionListener mainActionProcessor) {
		btnAddFromQuery.setStyleName("Icon-Button-TextOnly");
		// Sends command aggiungi, which the override below does not handle.
		btnAddFromQuery.setActionCommand("aggiungi");
		btnAddFromQuery.addActionListener(mainActionProcessor);
		btnAddFromQuery.setDescription(Messages.getString("button.add.fromquery.tooltip"));
		btnAddFromQuery.setText(Messages.getString("button.add.fromquery"));
		btnAddFromQuery.setVisible(true);
		btnAddFromQuery.setEnabled(true);
		addButton(btnAddFromQuery, 1, false);
	}
	
	private void addFromReportButton(ActionListener mainActionProcessor) {
		btnAddFromReport.setStyleName("Icon-Button-TextOnly");
		btnAddFromReport.setActionCommand("add_f_report");
		btnAddFromReport.addActionListener(mainActionProcessor);
		btnAddFromReport.setDescription(Messages.getString("button.add.fromreport.tooltip"));
		btnAddFromReport.setText(Messages.getString("button.add.fromreport"));
		btnAddFromReport.setVisible(true);
		btnAddFromReport.setEnabled(true);
		addButton(btnAddFromReport, 2, false);
	}
	
	public void setVisibleAddFromReportButton(boolean b) {
		btnAddFromReport.setVisible(b);
	}
	
	public void setVisibleAddFromQueryButton(boolean b) {
		btnAddFromQuery.setVisible(b);
	}
	
	/**
	 * The report button can be enabled from outside, while the query button can only be shown or
	 * hidden.
	 */
	public void enableAddFromReportButton(boolean b) {
		btnAddFromReport.setEnabled(b);
	}
	
	
	@Override
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
		String command = e.getActionCommand();

		// On add_f_report the controller action runs and the method returns; any other command has
		// no effect in this override.
		if (command.equals("add_f_report")) {
			ctrl.execute("Report_Add_fromReport");
			return;
		}
	}

	@Override
	public void navigator_Select() {
		// abilita i pulsanti
		enableTryButton(true);
		enableExportButton(true);
		enableCopyButton(true);

		// se è stato selezionato più di un report
		if (getSelectedBeans().size() > 1) {
			// disabilita i pulsanti
			enableTryButton(false);
			enableCopyButton(false);
		}
		ctrl.execute("Report_Select");
	}
	
	@Override
	public void init(AbstractBean ab) {
		// A null argument becomes an empty ReportBean, so refresh always has a bean to start from;
		// a bean of another type throws ClassCastException.
		if (ab != null) {
			initialBean = ReportBean.class.cast(ab);
		} else {
			initialBean = new ReportBean();
		}
	}

	@Override
	public void refresh() {
		start(initialBean);
	}

	
}
