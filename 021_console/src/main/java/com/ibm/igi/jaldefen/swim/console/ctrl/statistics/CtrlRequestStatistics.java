/*
 * Shows a bar chart of request counts by request type inside a content pane, with two drill-downs:
 * a popup table of requests filtered by type and status, and a second tab with one request's
 * details. The constructor builds the chart at once through DO_TabChange. A single tab pane is
 * reused by every drill-down: showRequests empties it and puts the table in tab 0, and
 * InspectRequest replaces tab 1, so it relies on showRequests having run first.
 */
package com.ibm.igi.jaldefen.swim.console.ctrl.statistics;

import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequestType;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.pd.common.bean.statistics.SWDashBoardBean;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.norterix.provisioning.component.request.RequestDetailPane;
import com.norterix.provisioning.model.request.MdViewRequest;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.jaldefen.swim.console.component.dashboard.BarChartPane;
import com.ibm.igi.jaldefen.swim.console.ctrl.util.SwimCtrl;
import com.ibm.igi.jaldefen.swim.console.model.MdStatistics;
import com.ibm.igi.jaldefen.swim.console.model.MdStatisticsRequest;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class CtrlRequestStatistics extends SwimCtrl
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
			+ "\n";
	private static final long serialVersionUID = -8014267062777733165L;
	private transient MdStatistics mdStatistics;
	private BarChartPane charPane;
	private ContentPane comp;
	/**
	 * Shared by every showRequests popup; its contents are rebuilt on each call rather than the
	 * pane being re-created.
	 */
	private DefaultTabPane defaultTabPane =null;

	public CtrlRequestStatistics(ContentPane comp)
	{
		super();
		this.mdStatistics = new MdStatistics();
		this.comp = comp;
		
		this.defaultTabPane = new DefaultTabPane(this);		
		this.defaultTabPane.setStyleName("Wizard.TabPane");
		this.DO_TabChange();
		
	}

	/**
	 * Builds a new chart pane on every call. If loading the data fails, the error is shown but the
	 * empty chart is still returned, so the content pane always receives a component.
	 */
	private Component getRequestPane()
	{

		this.charPane = new BarChartPane(this,Messages
				.getString("activity.scope.request.type"), Messages
				.getString("table.header.column.request.number"));
		try
		{
			paintRequestDashBoard();
		}
		catch (ExceptionConsole e)
		{
			logger.error("Error during paint Request dashboard", e);
			Util.showExceptionDialog(e);
		}
		return charPane;
	}

	private void paintRequestDashBoard() throws ExceptionConsole
	{

		BeanList<SWDashBoardBean> dati = mdStatistics.findRequestDashBoard();

		// The chart is sized to 60% of the application's screen width and height.
		charPane.createChart(dati, new Extent(Console.getApp()
				.getRelativeScreenWith(0.6)),
				new Extent(Console.getApp()
						.getRelativeScreenHeight(0.6)), 1);

	}

	/**
	 * Both arguments must be non-null, since getCode is called on each to fill the filter bean.
	 */
	public void showRequests(RequestType requestType, RequestStatus status) {
		SwimRequestBean requestBean = new SwimRequestBean();
		requestBean.setReqstatus(status.getCode());	
		requestBean.setReqtype(requestType.getCode());	
		ViewRequestTablePane viewRequestTable = new ViewRequestTablePane(this, new  MdStatisticsRequest(),false,null);
		viewRequestTable.init(requestBean);
		viewRequestTable.refresh();
		viewRequestTable.hideButtonRow(true);
		// Removes every earlier tab, including an open detail tab, so each popup starts with the
		// table alone at index 0.
		this.defaultTabPane.removeAllComponents();
		this.defaultTabPane.addTab(Messages.getString("table.header.column.request"),viewRequestTable, null);
		this.defaultTabPane.setActiveTabIndex(0);
		// OK and KO both only close the popup, and no data is changed.
		MDTransient md = new MDTransient(Messages
				.getCommonString("message.info"),
				4, defaultTabPane, null)
		{
			private static final long serialVersionUID = 4205657091606461715L;

			public void OK()
			{
				

				close();
			}

			public void KO()
			{
				close();
			}
		};
		
		md.show();
	}
	
	public void InspectRequest(SwimRequestBean requestBean) {
		MdViewRequest mdHistory = new MdViewRequest();
		RequestDetailPane inspect = new RequestDetailPane(false,requestBean,new ActivityInfoBean(),this,mdHistory,true);
		inspect.setButtonBackVisible(false);
		
		// Keeps at most two tabs. For example, tabs [table, detail A] become [table] and then
		// [table, detail B], so index 1 is always the newly added detail.
		if (defaultTabPane.getComponentCount()>1){
			defaultTabPane.remove(1);
		}
		
		defaultTabPane.addTab(Messages.getString("button.activity.view.text"),inspect, null);
		defaultTabPane.setActiveTabIndex(1);
		
	}
	
	

	public void DO_TabChange()
	{
		// Clears every task scheduled on the application before the chart is rebuilt.
		Console.getApp().removeAllTask();
		comp.removeAll();
		comp.add(getRequestPane());

	}

}
