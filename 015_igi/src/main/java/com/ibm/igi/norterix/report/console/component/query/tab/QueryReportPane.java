/*
 * Lists the reports tied to a query by hosting a QueryReportTablePane as its whole main screen.
 * init only hands the query bean to the table pane. The table is loaded by a later refresh(),
 * which delegates to the table pane's refresh. This pane has no editable query detail, so
 * getQueryDetail returns null.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.norterix.crossreport.common.bean.QueryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdQueryReport;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

public class QueryReportPane extends DefaultQueryPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4877534342980203444L;
	private QueryBean query = new QueryBean();
	private final Column mainColumn = new Column();
	
	private QueryReportTablePane reportTablePane;
	private final MainCtrl ctrl;
	private final IModel imodel;

	/**
	 * Constructor.
	 * 
	 * @param ctrl
	 * @param model
	 */
	public QueryReportPane(final Ctrl ctrl, final IModel model) {
		// Throws ClassCastException unless ctrl is a MainCtrl.
		this.ctrl = MainCtrl.class.cast(ctrl); 
		this.imodel = model;
		// No listener is attached to the bottom button row.
		setBottonRow(null, 0, false);
		disableTitleBar();
		setMainScreen(createMainScreen());
	}

	private Component createMainScreen() {
		mainColumn.setSpacing(true);

		final Grid layoutGrid = new Grid(2);
		layoutGrid.setStyleName("Default.LayoutGrid");
		// The table pane gets the same controller and a new MdQueryReport model, and it is what
		// this method returns.
		reportTablePane = new QueryReportTablePane(ctrl, new MdQueryReport());
		return reportTablePane;
	}


	@Override
	public void refresh() {
		reportTablePane.refresh();
	}

	@Override
	public void init(final AbstractBean bean) {
		// A null bean becomes an empty QueryBean, so the table pane always receives a non-null
		// query. A bean that is not a QueryBean fails the cast.
		if (bean == null) {
			query = new QueryBean();
		} else {
			query = QueryBean.class.cast(bean);
		}
		reportTablePane.init(query);
	}

	@Override
	public QueryBean getQueryDetail() {
		return null;
	}

	@Override
	public 	void setViewMode() {}	
	
	public QueryReportTablePane getReportTable() {
		return reportTablePane;
	}
}
