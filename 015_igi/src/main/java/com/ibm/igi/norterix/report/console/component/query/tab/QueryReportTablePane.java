/*
 * Shows a read-only table of the reports linked to one query, one ReportBean per row. The table
 * has a name column, a product/user column and a button column. init stores the query as
 * initialBean, and refresh or the "ricerca" command calls start with it to load the rows. The
 * renderer builds a component for each cell. Each row's view button carries its ReportBean, so
 * mainActionProcessor can pass that bean to the "Query_GoToReport" controller command.
 */
package com.ibm.igi.norterix.report.console.component.query.tab;

import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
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

public class QueryReportTablePane extends DefaultPMPaneTable<AbstractBean> {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7881245388542573635L;
	private final static String EVENT_GOTO_REPORT_MENU = "goto_report_menu";
	
	private final Ctrl ctrl;
	
	/**
	 * renderer and mainActionProcessor are declared below but are field initializers, so both are
	 * set before this body uses them. Sorting, row selection and the button row are all turned off
	 * at the end.
	 */
	public QueryReportTablePane(final Ctrl ctrl, final IModel imodel) {
		super(imodel, new QueryBean(), ReportBean.class);
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 0, false);
		setMainScreen(null, new Extent(0));
		disableTitleBar();
	
		final PMTableColumns colTable = new PMTableColumns();
		initialBean = new QueryBean();
		colTable.addColumn("name");
		colTable.addColumn("isProduct");
		colTable.addColumn("view_report", null);
		IdeasTableModel tabModel = new IdeasTableModel(colTable); 
		setTable(tabModel, renderer, null);
		setEnableSorting(false);
		setSelectionEnabled(false);
		hideButtonRow(true);
	}

	private final BasicTableCellRenderer renderer = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1300764493195200060L;

		@Override
		public Renderer getColumnRenderer(String columnName) {
			// The column name is upper-cased before the lookup, so "isProduct" matches
			// "ISPRODUCT". Crafted columns use ComponentRenderer, so the cell shows the component
			// that getComponent returns.
			return getCraftedColumns().contains(columnName.toUpperCase()) ? new ComponentRenderer()
					: super.getColumnRenderer(columnName); 
		}

		/**
		 * Method that allows the creation of the custom columns
		 */
		public Set<String> craftedValueColumns() {
			// Lists all three table columns in upper case to match the upper-cased lookup in
			// getColumnRenderer.
			final Set<String> craftedColumns = new HashSet<>();
			craftedColumns.add("NAME");
			craftedColumns.add("ISPRODUCT");
			craftedColumns.add("VIEW_REPORT");
			return craftedColumns;
		}

		/**
		 * Method that creates the component inside the table
		 */
		@Override
		protected Component getComponent(final AbstractBean currentBean, final String columnName) {
			// Each row bean must be a ReportBean or the cast throws.
			final ReportBean reportBean = ReportBean.class.cast(currentBean);
			
			if (columnName.equalsIgnoreCase("status")) {
				// The label text is the localized string for MdReport.PREFIX followed by the
				// bean's STATUS attribute.
				final Label l = new Label(Messages.getString(MdReport.PREFIX + currentBean.getAttribute("STATUS")));
				return l;
			} else if (columnName.equalsIgnoreCase("parent_id")) {
				final Label l = new Label();
				// The default icon appears only when the report has a parent id. Otherwise the
				// label is empty.
				if (reportBean.getParent_id() != null) {
					l.setIcon(Styles.IMG_DEFAULT);
				}
				return l;
			} else if(columnName.equalsIgnoreCase("name")) {
				final Label l = new Label(reportBean.getName());
				// Both the icon and the tooltip follow the report's display type.
				l.setIcon(ApplicationStyles.getDisplayTypeIcon(reportBean.getDisplayType()));
				l.setDescription(Messages.getString("entity.display.type.tooltip." + reportBean.getDisplayType()));
				return l;
			} else if(columnName.equalsIgnoreCase("isProduct")) {
				final Label l = new Label();
				// A null flag is written back into the bean as 0, so that row shows the user text.
				// Only exactly 1 shows the product text, so a value of 2, for example, also shows
				// the user text.
				if (reportBean.getIsProduct() == null) {
					reportBean.setIsProduct((long)0);
				}
				if (reportBean.getIsProduct() == 1) {
					l.setText(Messages.getString("entity.product.type.tooltip"));
				} else {
					l.setText(Messages.getString("entity.user.type.tooltip"));
				}
				return l;
			} else if(columnName.equalsIgnoreCase("view_report")) {
				final Button buttonGoToQuery = new Button();
				buttonGoToQuery.setStyleName("Icon-Button-TextOnly");
				buttonGoToQuery.setId(String.valueOf(reportBean.getId()));
				buttonGoToQuery.setHeight(90, Extent.PERCENT);
				// The row's ReportBean is stored under "REPORT_NAME" so the action handler can
				// read it back.
				buttonGoToQuery.set("REPORT_NAME", reportBean);
				buttonGoToQuery.setActionCommand(EVENT_GOTO_REPORT_MENU);
				buttonGoToQuery.addActionListener(mainActionProcessor);
				buttonGoToQuery.setDescription(Messages.getString("button.title.report.goto.report.tooltip." + reportBean.getDisplayType()));
				buttonGoToQuery.setText(Messages.getString("button.title.report.goto.report." + reportBean.getDisplayType()));
				buttonGoToQuery.setEnabled(true);
				return buttonGoToQuery;
			}
			// Any other column falls back to the inherited rendering.
			return super.getComponent(currentBean, columnName);
		}
	};
	

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals("ricerca")) {
				// Reloads the table from the current initialBean.
				start(initialBean);
			} else if (command.equals(EVENT_GOTO_REPORT_MENU)) {
				// The clicked button is the event source. Its stored ReportBean is wrapped in an
				// Object array and passed to "Query_GoToReport".
				final Button b = Button.class.cast(e.getSource());
				final ReportBean rb = ReportBean.class.cast(b.get("REPORT_NAME"));
				ctrl.executeParams("Query_GoToReport", new Object[] {rb});
			}
		}
	};

	public void navigator_Select() { }
	
	/**
	 * Set the initialBean that will be used by the "ricerca" command.
	 * 
	 * @param ab
	 *            the initialBean.
	 */
	public void init(final AbstractBean ab) {
		// An argument that is not a QueryBean makes the cast throw. Null passes through Class.cast
		// unchanged and becomes initialBean.
		initialBean = (AbstractBean) QueryBean.class.cast(ab);
	}

	@Override
	public void refresh() {
		// Reloads the rows from whatever initialBean holds at the time of the call.
		start(initialBean);
	}
}
