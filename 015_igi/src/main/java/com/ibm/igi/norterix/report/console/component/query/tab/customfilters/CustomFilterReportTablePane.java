/*
 * Shows a fixed, unsortable and unselectable table of reports that match a stored FilterBean, with
 * a name column and a view_report column. The anonymous renderer gives both columns a
 * ComponentRenderer and builds a Label or a Button for each cell. Each button carries its own
 * ReportBean, and the shared mainActionProcessor reads it back on click and passes it to the
 * controller as "CustomFilter_GoToReport". init only stores the filter, so refresh must follow for
 * the table to reload.
 */
package com.ibm.igi.norterix.report.console.component.query.tab.customfilters;

import com.norterix.crossreport.common.bean.FilterBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ComponentRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.HashSet;
import java.util.Set;

public class CustomFilterReportTablePane extends DefaultPMPaneTable<AbstractBean>  {


	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Company\n" +
		"5725-T18\n" +
		"(C)Copyright Example Company 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Company.\n" +
		"\n";

	private static final long serialVersionUID = -7881245388542573635L;

	private static final String EVENT_GOTO_REPORT_MENU = "goto_report_menu";

	private Ctrl ctrl;

	public CustomFilterReportTablePane(Ctrl ctrl, IModel model)
	{
		super(model, new FilterBean(), ReportBean.class);
		this.ctrl = ctrl;

		// Both renderer and mainActionProcessor are instance fields, so they are already set when
		// the constructor body runs; the bottom row is wired to the listener here but hidden at
		// the end.
		setBottonRow(mainActionProcessor, 0, false);
		// No search screen is attached, because the filter always comes in through init.
		setMainScreen (null , new Extent(0));
		disableTitleBar();
		
		// Until init supplies a filter, an empty FilterBean is the criteria that refresh passes to
		// start.
		initialBean = new FilterBean();

		PMTableColumns colTable = new PMTableColumns ();
		colTable.addColumn("name");
		colTable.addColumn("view_report",null);
				
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable( tabModel, renderer, null);
		setEnableSorting(false);		
		setSelectionEnabled(false);
		hideButtonRow(true);

	}
	

	private BasicTableCellRenderer renderer = new BasicTableCellRenderer () {

		private static final long serialVersionUID = 1300764493195200060L;
		
		@Override
		public Renderer getColumnRenderer(String columnName) {
			// The column name is upper-cased before the lookup, so "view_report" matches
			// "VIEW_REPORT". Matching columns get a ComponentRenderer so the widgets built by
			// getComponent are displayed.
			return getCraftedColumns().contains(columnName.toUpperCase()) ?
					(Renderer) new ComponentRenderer() : super.getColumnRenderer(columnName);
		}

		// Returns a new set on each call, with names in upper case to match the upper-cased lookup
		// in getColumnRenderer.
		public Set<String> craftedValueColumns() {
			HashSet<String> craftedColumns = new HashSet<String>();
			craftedColumns.add("NAME");
			craftedColumns.add("VIEW_REPORT");
			return craftedColumns;
		}

		@Override
		protected Component getComponent(AbstractBean currentBean, String columnName) {

			ReportBean reportBean = ReportBean.class.cast(currentBean);
			if( columnName.equalsIgnoreCase("name")){

				Label label =  new Label(reportBean.getName());	
				// A missing flag is stored back as 0 so the comparison below never unboxes null;
				// any value other than 1 then shows the custom-entity icon.
				if (reportBean.getIsProduct() == null) reportBean.setIsProduct(0L);
				
				if (reportBean.getIsProduct() == 1){
					label.setIcon(Styles.IMG_LOGO_DEFAULT);
					label.setDescription(Messages.getString("entity.product.type.tooltip"));
				} else{
					label.setIcon(Styles.IMG_CUSTOM_ENTITY);
					label.setDescription(Messages.getString("entity.user.type.tooltip"));
				}

				return label;

			} else if( columnName.equalsIgnoreCase("view_report")){
				Button buttonGoToReport = new Button();
				
				buttonGoToReport.setHeight(85, Extent.PERCENT);				
		 		buttonGoToReport.setStyleName("Icon-Button-TextOnly");			
		 		
				// The button id is the report id as text, so a report with id 42 gives id "42".
				buttonGoToReport.setId(String.valueOf(reportBean.getId()));	
				// the listener reads the report back from the button
				buttonGoToReport.set("REPORT_NAME", reportBean);
		 		buttonGoToReport.setActionCommand(EVENT_GOTO_REPORT_MENU);
		 		buttonGoToReport.addActionListener(mainActionProcessor);
		 		// The message keys end with the report's display type, so type X reads
		 		// "button.title.report.goto.report.tooltip.X" here and
		 		// "button.title.report.goto.report.X" below.
		 		buttonGoToReport.setDescription(Messages.getString("button.title.report.goto.report.tooltip." + reportBean.getDisplayType()));
		 		buttonGoToReport.setText(Messages.getString("button.title.report.goto.report." + reportBean.getDisplayType()));
		 		buttonGoToReport.setEnabled(true);
		 		return buttonGoToReport;
			}
			// Columns other than the two built above fall back to the base renderer.
			return super.getComponent(currentBean, columnName);
		}
	};


	ActionListener  mainActionProcessor = new ActionListener() {


		private static final long serialVersionUID = 4483675361670730621L;

        @Override
		public void actionPerformed(ActionEvent event) {
			String command = event.getActionCommand();
			// "ricerca" reloads with the stored filter, the same as refresh.
			if( command.equals("ricerca"))
			{
				start(initialBean);
				return;
			}
			else if (command.equals(EVENT_GOTO_REPORT_MENU)) {
				
				// The source is a button built in getComponent, so it holds the ReportBean set
				// there.
				Button button = Button.class.cast(event.getSource());
				ReportBean reportBean = ReportBean.class.cast(button.get("REPORT_NAME"));
				ctrl.executeParams("CustomFilter_GoToReport", new Object[]{reportBean});
		
			}
		}

	};

	/**
	 * Left empty, so selecting this pane sends no command to the controller.
	 */
	public void navigator_Select() {
		
	}

	public void init(AbstractBean bean) {
		// A bean that is not a FilterBean throws ClassCastException here; null is stored as null.
		initialBean = FilterBean.class.cast(bean);
	}

	@Override
	public void refresh() {
		start(initialBean);
		
	}

}
