/*
 * Builds a report search pane: a grid of filter fields above a table of reports, plus import,
 * export, copy and try buttons in the pane's button row. Every button, along with the search, add
 * and remove commands, goes to mainActionProcessor. It maps each command string to a named ctrl
 * operation and passes unmatched commands, and try, on to actionPerformedExtension. A search reads
 * the filter widgets into a new ReportBean and hands it to start, while refresh restarts with
 * initialBean, which init sets. The selection callbacks enable or disable the try, copy and export
 * buttons according to how many rows are selected, then ask ctrl to handle the selection.
 */
package com.ibm.igi.crossideas.report.console.component.report;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.crossideas.report.console.bean.ReportStatusBean;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Set;

public class ReportTablePane extends DefaultPMPaneTable<AbstractBean>{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -7881245388542573635L;
	
	/**
	 * Receives every named operation; only the three-argument constructor sets it, so after the
	 * one-argument constructor it is null.
	 */
	protected Ctrl ctrl;
	protected TextField fieldName;
	protected TextField fieldCode;
	protected TextField fieldDescription;
	protected SelectField selectStatus; 
	protected SelectField selectReportCategory; 
	protected Label codeLabel;
	protected Label categoryLabel;
	/**
	 * Action commands set on the buttons and compared against in mainActionProcessor.
	 */
	protected static final String EVENT_COPY = "report_copy";
	protected static final String EVENT_TRY_QUERY = "try_report"; 
	protected static final String EVENT_EXPORT = "export"; 
	protected static final String EVENT_IMPORT = "import"; 

	protected static final String EVENT_ADD_F_REPORT = "add_f_report"; 

	/**
	 * Created with the instance, so the enable and visibility setters below can act on them
	 * whether or not the add methods have placed them yet.
	 */
	protected final Button btnCopy = new Button();
	protected final Button btnTry = new Button();
	protected final Button btnImport = new Button();
	protected final Button btnExport = new Button();


	/**
	 * Passes ReportBean.class to the superclass and builds no screen, buttons or table here.
	 */
	public ReportTablePane (IModel model) {
		super(model, new EntitlementBean(), ReportBean.class);
	}

	public ReportTablePane (Ctrl ctrl, IModel model, AbstractBean abstractBean) {
		super(model, abstractBean);

		// mainActionProcessor is already assigned at this point, because instance field
		// initializers run after super returns and before the rest of this body.
		this.ctrl = ctrl;
		//placing buttons in the table;
		addImportButton(mainActionProcessor);
		addExportButton(mainActionProcessor);
		addCopyButton(mainActionProcessor);
		addTryButton(mainActionProcessor);

		// The buttons are added in the order import, export, copy, try before setBottonRow lays
		// out the row.
		setBottonRow(mainActionProcessor, 33, true);
		disableTitleBar();
		setMainScreen(createMainScreen(), new Extent(100));
		initialBean = new ReportBean();
		

		// The columns come from the overridable addTableColumns, so a subclass can change them
		// before the table model is built from them.
		PMTableColumns colTable = addTableColumns();

		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		setTable(tabModel, new ReportTablePaneRender(), null);
		
		//aggiungo la suffisso stringa per la creazione della chiave 
		// "ddmm.table.header.column.name" per l'intestazione delle colonne 
		setSuffisso("table.header.column.");
	}

	//may be overridden by the extended classes
	protected PMTableColumns addTableColumns() {
		PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("name");
		colTable.addColumn("code");
		colTable.addColumn("status");
		colTable.addColumn("isProduct");
		// Report type name is the only column listed with ordering disabled.
		colTable.addColumn("reportType_name", PMTableColumns.ORDER_OPTION.DISABLE_ORDER );
		return colTable;
	}

	protected void addImportButton (ActionListener mainActionProcessor) {
		btnImport.setStyleName("Icon-Button-TextOnly");
		btnImport.setActionCommand(EVENT_IMPORT);
		btnImport.addActionListener(mainActionProcessor);
		btnImport.setDescription(Messages.getString("button.tooltip.import.query"));
		btnImport.setText(Messages.getString("button.tooltip.import.query"));
		// show + enable button
		btnImport.setVisible(true);
		btnImport.setEnabled(true);
		addButton(btnImport, false);
	}

	protected void addExportButton (ActionListener mainActionProcessor) {
		btnExport.setStyleName("Icon-Button-TextOnly");
		btnExport.setActionCommand(EVENT_EXPORT);
		btnExport.addActionListener(mainActionProcessor);
		btnExport.setDescription(Messages.getString("button.tooltip.export.report"));
		btnExport.setText(Messages.getString("button.tooltip.export.report"));
		// (show + enable) button
		btnExport.setVisible(true);
		btnExport.setEnabled(true);
		addButton(btnExport, false);
	}

	protected void addTryButton (ActionListener mainActionProcessor) {
		btnTry.setStyleName("Icon-Button-TextOnly");
		btnTry.setActionCommand(EVENT_TRY_QUERY);
		btnTry.addActionListener(mainActionProcessor);
		// Starts disabled; navigator_Select and navigator_Deselect turn it on only when exactly
		// one report is selected.
		btnTry.setEnabled(false);
		btnTry.setDescription(Messages.getString("pane.query.reportquery.try.tooltip"));
		btnTry.setText(Messages.getString("pane.query.reportquery.try.tooltip.text"));

		addButton(btnTry, false);
	}

	protected void addCopyButton (ActionListener mainActionProcessor) {
		btnCopy.setStyleName("Icon-Button-TextOnly");
		btnCopy.setActionCommand(EVENT_COPY);
		btnCopy.addActionListener(mainActionProcessor);
		// Both the tooltip and the label insert the localized report title into a formatted
		// message.
		btnCopy.setDescription(Messages.getFormattedString("button.tooltip.copy", new String[] {Messages.getString("menu.title.report.report")} ));
		btnCopy.setText(Messages.getFormattedString("button.tooltip.copy.text", new String[] {Messages.getString("menu.title.report.report")} ));
		addButton(btnCopy, false);
	}

	public void setVisibleExportButton (boolean visible) {
		btnExport.setVisible(visible);
	}

	public void setVisibleImportButton (boolean visible) {
		btnImport.setVisible(visible);
	}

	public void enableExportButton (boolean enable) {
		btnExport.setEnabled(enable);
	}

	public void enableTryButton(boolean enable) {
		btnTry.setEnabled(enable);
	}
	
	public void setVisibleTryButton(boolean isVisible) {
		btnTry.setVisible(isVisible);
	}

	public void enableCopyButton(boolean enable) {
		btnCopy.setEnabled(enable);
	}

	public void setVisibleCopyButton(boolean isVisible) {
		btnCopy.setVisible(isVisible);
	}

	/**
	 * Each matched command except try returns right after its ctrl call; anything else reaches
	 * actionPerformedExtension.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 4483675361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Search runs the local filter query first and then ctrl's search. Afterwards copy and
			// remove are off because nothing is selected, while export is on and, with no
			// selection, exports everything.
			if (command.equals("ricerca")){
				EVENT_RICERCA();
				ctrl.execute("Report_Search");
				enableCopyButton(false);
				enableRemove(false);
				enableExportButton(true);
				return;
			}
			else if (command.equals("aggiungi")){
				ctrl.execute("Report_Add");
				return;
			}
			else if (command.equals("cancella")) {
				ctrl.execute("Report_Remove");
				return;
			}
			else if (command.equals(EVENT_COPY)){
				ctrl.execute("Report_Copy");
				return;			
			}

			else if (command.equals(EVENT_TRY_QUERY)){
				// no return: the extension is also notified
				ctrl.execute("Report_TryReport");
			}

			else if (command.equals(EVENT_IMPORT)){
				ctrl.execute("Report_Import");
				return;
			}

			else if (command.equals(EVENT_EXPORT)){	
				String methodToCall = "Report_Export";

				// The export widens to every report when nothing is selected; for example, two
				// selected rows call Report_Export and zero rows call Report_ExportAll.
				if(getSelectedBeans().isEmpty()){
					methodToCall = "Report_ExportAll";
				}
				ctrl.execute(methodToCall);
				return;
			}

			// action processor extension by sub clases
			actionPerformedExtension(e);
		}
	};

	/**
	 * Empty hook for subclasses; it receives unmatched commands and is also called after
	 * Report_TryReport.
	 */
	protected void actionPerformedExtension(ActionListener.ActionEvent e) {
	}

	protected void EVENT_RICERCA() {

		// Each filter comes from a getter that yields null for a blank category or an unrecognised
		// status, so those fields are left unset in the search bean.
		ReportBean reportBean = new ReportBean();

		reportBean.setName(getNameFilter());
		reportBean.setCode(getCodeFilter());
		reportBean.setDescription(getDescriptionFilter());
		reportBean.setStatus(getReportStatus());
		reportBean.setReportType_name(getReportCategory());
		
		this.enableRemove(false);
		start(reportBean);

	}

	protected Component createMainScreen() {
		// Components are added row by row, a label and then its field, giving rows for name, code,
		// description, status and category; the hidden description pair still takes its place in
		// that order.
		Grid griglia = new Grid(2, 5); //2 column, 5 rows
		griglia.setWidth(new Extent(95, Extent.PERCENT));

		//name, code
		griglia.setColumnExpandRatio(0, 10);
		griglia.setColumnExpandRatio(1, 69);

		Label nameLabel = new Label(Messages.getString("label.name"));
		nameLabel.setStyleName("display-label-bold");
		nameLabel.setWidthUndefined();
		griglia.add(nameLabel);
		griglia.setComponentAlignment(nameLabel, Alignment.MIDDLE_RIGHT);

		fieldName = new TextField();
		fieldName.setStyleName("Default.TextField");
		fieldName.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(fieldName);


		codeLabel = new Label(Messages.getString("label.code"));
		codeLabel.setStyleName("display-label-bold");
		codeLabel.setWidthUndefined();
		griglia.add(codeLabel);
		griglia.setComponentAlignment(codeLabel, Alignment.MIDDLE_RIGHT);

		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(90, Extent.PERCENT));
		griglia.add(fieldCode);

		//Description
		Label descLabel = new Label(Messages.getString("label.description"));
		descLabel.setStyleName("display-label-bold");
		descLabel.setVisible(false); //per ora non le uso per la ricerca
		descLabel.setWidthUndefined();
		griglia.add(descLabel);
		griglia.setComponentAlignment(descLabel, Alignment.MIDDLE_RIGHT);

		fieldDescription = new TextField();
		fieldDescription.setStyleName("Default.TextField");
		fieldDescription.setWidth(new Extent(90, Extent.PERCENT));

		fieldDescription.setVisible(false); //per ora non le uso per la ricerca


		griglia.add(fieldDescription);


		//Status
		Label statusLabel = new Label(Messages.getString("label.status"));
		statusLabel.setStyleName("display-label-bold");
		statusLabel.setWidthUndefined();
		griglia.add(statusLabel);
		griglia.setComponentAlignment(statusLabel, Alignment.MIDDLE_RIGHT);


		// Items are ReportStatusBean, shown by name; if the lookup fails the list holds a single
		// blank entry.
		selectStatus = new SelectField(getReportStatusList());
		selectStatus.setWidth(90, Extent.PERCENT);
		selectStatus.setStyleName("Default.SelectField");
		selectStatus.setCellRenderer(new ListCellRenderer() {
			
			private static final long serialVersionUID = 2924835435444427269L;

			public String getListCellRendererComponent(Object value) {
				ReportStatusBean country = (ReportStatusBean) value;
				return country.getName();
			}

		});

		griglia.add(selectStatus);


		categoryLabel = new Label(Messages.getString("label.category"));
		categoryLabel.setStyleName("display-label-bold");
		categoryLabel.setWidthUndefined();
		griglia.add(categoryLabel);
		griglia.setComponentAlignment(categoryLabel, Alignment.MIDDLE_RIGHT);


		// The first item is the blank category added by getReportCategoryList, which
		// getReportCategory treats as no filter.
		selectReportCategory = new SelectField(getReportCategoryList());
		selectReportCategory.setWidth(90, Extent.PERCENT);
		selectReportCategory.setStyleName("Default.SelectField");
		selectReportCategory.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 2924835435444427267L;

			public String getListCellRendererComponent(Object value) {
				ReportCategoryBean status = (ReportCategoryBean) value;
				return status.getName();
			}

		});

		griglia.add(selectReportCategory);


		return griglia;
	}

	/**
	 * On success a blank ReportCategoryBean is inserted at index 0 as the no-filter choice, so
	 * categories A and B become blank, A, B. On ExceptionConsole the error is logged and shown in
	 * a dialog, and only the blank entry is offered.
	 */
	private DefaultListModel getReportCategoryList() {
		ArrayList<ReportCategoryBean> cats = new ArrayList<ReportCategoryBean>();
		try {
			cats = new MdReport().findReportCategories(new ReportCategoryBean());
			cats.add(0, new ReportCategoryBean("", null));
		} catch (ExceptionConsole e) {
			logger.error("Error during parse report categories", e);
			Util.showExceptionDialog(e);
			return new DefaultListModel(new ReportCategoryBean[] { new ReportCategoryBean("",null) });
		}
		return new DefaultListModel(cats.toArray());
	}

	/**
	 * Unlike the category list, any exception is caught and only logged, with no dialog, and on
	 * success no blank entry is prepended.
	 */
	private DefaultListModel getReportStatusList() {
		ReportStatusBean[] status = null;
		try {
			status = new MdReport().findReportStatus();
		} catch (Exception e) {
			logger.error("Error during find report status", e);
			status = new ReportStatusBean[] { new ReportStatusBean("",null) };
		}
		return new DefaultListModel(status);
	}

	
	
	/**
	 * Try, export and copy are enabled first, and then try and copy are turned off when more than
	 * one row is selected; one row enables all three, while three rows leave only export on.
	 */
	public void navigator_Select () {
		enableTryButton(true);
		enableExportButton(true);
		enableCopyButton(true);
		if (getSelectedBeans().size() > 1) {
			enableTryButton(false);
			enableCopyButton(false);
		}
		ctrl.execute("Report_Select");
	}

	/**
	 * Same as navigator_Select, except that try and copy also go off when the remaining selection
	 * is empty, so they stay on only when exactly one row is left.
	 */
	public void navigator_Deselect (Set<AbstractBean> deselectedBeans) { 
		enableTryButton(true);
		enableExportButton(true);
		enableCopyButton(true);
		if (getSelectedBeans().size() != 1) {
			enableTryButton(false);
			enableCopyButton(false);
		}
		ctrl.execute("Report_Select");
	}

	


	/**
	 * A null bean resets initialBean to an empty ReportBean, so refresh then starts with no
	 * filters.
	 */
	public void init (AbstractBean bean) {
		if (bean != null) {
			initialBean = bean; 
		}
		else {
			initialBean = new ReportBean();
		}
	}
	
	@Override
	public void refresh(){
		start(initialBean);
	}


	protected String getNameFilter() {
		return normalizedString(fieldName.getText());

	}

	protected String getCodeFilter() {
		return normalizedString(fieldCode.getText());
	}

	protected String getDescriptionFilter() {
		return normalizedString(fieldDescription.getText());
	}

	protected Long getReportStatus() {
		
		// The instanceof test also covers an empty selection, returning null; the placeholder
		// status from a failed lookup returns its null code.
		if (selectStatus.getSelectedItem() instanceof ReportStatusBean) {
			ReportStatusBean reportStatusBean = ReportStatusBean.class.cast(selectStatus.getSelectedItem());
			Long status = reportStatusBean.getCode();
	
			return status;
		}
		else {
			return null;
		}
	}
	
	protected String getReportCategory() {
		String reportType = null;

		// A null selection casts to null, and a blank-named category is the no-filter entry; both
		// return null, otherwise the category name is the filter.
		ReportCategoryBean selectedCategory = ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem());
	
		if (selectedCategory != null && !selectedCategory.getName().equals("") ) {
			reportType = String.class.cast(ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem()).getName());
			return reportType;
		}
		else {
			return null;
		}

	}
	
	/**
	 * Only name and code are copied back into the fields; description, status and category keep
	 * their current values.
	 */
	public void setFilters (ReportBean report) {
		fieldName.setText(report.getName());
		fieldCode.setText(report.getCode());
	}

}
