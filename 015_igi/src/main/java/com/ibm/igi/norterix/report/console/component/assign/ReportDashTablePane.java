/*
 * Searchable table pane of reports and dashboards. It extends the parent report table with a
 * display-type selector in the filter area, a five-column table, and a cell renderer that turns
 * beans into localized text or icon markup. The constructor builds the screen first and then the
 * table, which relies on the render field already being set. EVENT_RICERCA copies the filter
 * values and the chosen display type into a new ReportBean and starts the search with it.
 * Selection changes turn the try, export and copy buttons on or off by selection count, then pass
 * Report_Select to the controller.
 */
package com.ibm.igi.norterix.report.console.component.assign;

import com.norterix.crossreport.common.bean.ReportBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.component.report.ReportTablePane;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.norterix.report.console.resource.ApplicationStyles;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.HtmlRenderer;
import com.vaadin.ui.renderers.Renderer;
import com.vaadin.ui.renderers.TextRenderer;

import java.util.HashMap;
import java.util.Set;

public class ReportDashTablePane extends ReportTablePane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n5725-T18"
			+ "\n(C)Copyright IBM Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or"
			+ "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -7881245388542573635L;
	
	//	 ENUMERAZIONE DI TIPO 
	public enum ObjectDisplayType {
		ALL(null),			 	//TUTTI
		REPORT(0L), 				//REPORT
		DASHBOARD(1L);	        //DASHBOARD 
		
		private Long code;
		ObjectDisplayType(Long code) {this.code = code;}
		public Long getCode() {return code;}
	}	
	
	/**
	 * Created in createMainScreen and read by EVENT_RICERCA to get the chosen display type.
	 */
	protected SelectField selectDisplay;
	
	/**
	 * Only calls the parent constructor. Unlike the two-argument form, it sets up no button bar,
	 * screen or table, and it does not assign ctrl.
	 */
	public ReportDashTablePane(IModel imodel) {
		super(imodel);
	}

	// ==============================================================================================================================+
	// CONTRUCTOR																													|
	// ==============================================================================================================================+
	public ReportDashTablePane(Ctrl ctrl, IModel imodel) {
		super(imodel);
		// ctrl is inherited; navigator_Select and navigator_Deselect send their commands through
		// it.
		this.ctrl = ctrl;
		
		// set the button bar
		setBottonRow(mainActionProcessor, 33, true);
		
		// hide the titleBar, not used
		disableTitleBar();

		// create the panel related to the filters
		setMainScreen(createMainScreen(), new Extent(95));

		// create an empty bean
		initialBean = new ReportBean();

		// initialize the model
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("status");
		colTable.addColumn("isProduct");
		colTable.addColumn("reportType_name", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

		IdeasTableModel tabModel = new IdeasTableModel(colTable);

		// set the table and the cell renderer
		setTable(tabModel, render, null);

		// the prefix used to compose the table header
		setSuffisso("table.header.column.");

		// the tableButtons are not used
		removeAllTableButtons();
	}
	
	protected Component createMainScreen() {
		// Adds to the parent's filter grid; the cast throws ClassCastException if the parent
		// returns anything but a Grid.
		Grid griglia = Grid.class.cast(super.createMainScreen());

		Label statusLabel = new Label(Messages.getString("label.display.type"));
		statusLabel.setStyleName("display-label-bold");
		statusLabel.setWidthUndefined();
		griglia.add(statusLabel);
		griglia.setComponentAlignment(statusLabel, Alignment.MIDDLE_RIGHT);

		selectDisplay = new SelectField(new DefaultListModel(ObjectDisplayType.values()));
		selectDisplay.setWidth(new Extent(95, Extent.PERCENT));
		selectDisplay.setStyleName("Default.SelectField");
		selectDisplay.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = 2924835435444427269L;

			public String getListCellRendererComponent(Object value) {
				ObjectDisplayType country = (ObjectDisplayType) value;
				return Messages.getString("entity.display.type." + country.getCode());
			}
		});
		griglia.add(selectDisplay);
		
		return griglia;
	}

	// ==============================================================================================================================+
	// CELL RENDERER																												|
	// ==============================================================================================================================+
	private final BasicTableCellRenderer render = new BasicTableCellRenderer() {

		private static final long serialVersionUID = 1300764493197200060L;

		@Override
		public HashMap<String, Renderer> craftedValueColumnsRender() {
			HashMap<String, Renderer> craftedColumns = new HashMap<String, Renderer>();
			craftedColumns.put("NAME", new HtmlRenderer());
			craftedColumns.put("STATUS", new TextRenderer());
			craftedColumns.put("ISPRODUCT", new TextRenderer());
			craftedColumns.put("PARENT_ID", new HtmlRenderer());
			return craftedColumns;
		}

		@Override
		protected Object getColumnValue(AbstractBean currentBean, String columnName) {

			ReportBean reportBean = ReportBean.class.cast(currentBean);
			String label = null;
			String imagePath = null;

			/*** STATUS ****/
			if (columnName.equalsIgnoreCase("status")) {
				// The status is localized by appending the raw status value to MdReport.PREFIX.
				return Messages.getString(MdReport.PREFIX + reportBean.getStatus());
			}

			/*** PARENT_ID ****/
			if (columnName.equalsIgnoreCase("parent_id")) {
				// Only rows with a parent get an icon; with no parent, the markup is built from a
				// null image and a null label.
				if (reportBean.getParent_id() != null) {
					imagePath = "/VAADIN/themes/igi/" + Styles.IMG_DEFAULT;
				}
				return getMarkup(imagePath, label, "", "");
			}

			/*** NAME ****/
			if (columnName.equalsIgnoreCase("name")) {
				String tooltip = "";
				label = reportBean.getName();
				imagePath = "/VAADIN/themes/igi/" + ApplicationStyles.getDisplayTypeIcon(reportBean.getDisplayType());
				tooltip =  Messages.getString("entity.display.type.tooltip." + reportBean.getDisplayType());
				return getMarkup(imagePath, label, "", tooltip);
			}

			/*** IS PRODUCT ****/
			if (columnName.equalsIgnoreCase("isProduct")) {
				// A null flag is written back to the bean as 0, so rendering this cell changes the
				// bean; any value other than 1 shows the user-type text.
				if (reportBean.getIsProduct() == null)
					reportBean.setIsProduct(0L);

				if (reportBean.getIsProduct().longValue() == 1L)
					label = Messages.getString("entity.product.type.tooltip");
				else
					label = Messages.getString("entity.user.type.tooltip");
				return label;
			}

			// code, reportType_name and any other column fall back to the parent renderer.
			return super.getColumnValue(currentBean, columnName);
		}
	};

	// ==============================================================================================================================+
	// FUNCTION																														|
	// ==============================================================================================================================+
	public void navigator_Select() {

		// abilitazione/disabilitazioni dei bottoni
		enableTryButton(true);
		enableExportButton(true);
		enableCopyButton(true);

		// Export always stays on; try and copy stay on only for a single selection, so selecting
		// two rows turns both off.
		if (getSelectedBeans().size() > 1) {
			enableTryButton(false);
			enableCopyButton(false);
		}
		ctrl.execute("Report_Select");
	}

	public void navigator_Deselect(Set<AbstractBean> removed) {

		// abilitazione/disabilitazioni dei bottoni
		enableTryButton(true);
		enableExportButton(true);
		enableCopyButton(true);
		// Uses != 1 rather than > 1 because a deselection can bring the count to zero: going from
		// two rows to one turns try and copy back on, and going from one to none turns them off.
		if (getSelectedBeans().size() != 1) {
			enableTryButton(false);
			enableCopyButton(false);
		}
		ctrl.execute("Report_Select");
	}

	protected void EVENT_RICERCA() {
		// new bean for filter
		ReportBean reportBean = new ReportBean();
		
		reportBean.setName(getNameFilter());
		reportBean.setCode(getCodeFilter());
		reportBean.setDescription(getDescriptionFilter());
		reportBean.setStatus(getReportStatus());
		reportBean.setReportType_name(getReportCategory());
		// Choosing ALL yields a null code, which is then set as the bean's display type.
		ObjectDisplayType displayType = ObjectDisplayType.class.cast(selectDisplay.getSelectedItem());
		reportBean.setDisplayType(displayType.getCode());	
		
		// init del bean di partenza dell'entità quando si consulta l'entità
		enableRemove(false);
		start(reportBean);

	}

}
