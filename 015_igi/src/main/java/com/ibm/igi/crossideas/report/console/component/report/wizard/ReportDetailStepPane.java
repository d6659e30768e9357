/*
 * Builds a wizard step that edits a report's name, code, description, category and status, and
 * shows the query linked to the report. The constructor builds the form once; init then chooses
 * which ReportBean to edit, and refresh copies that bean into the fields and reloads the category
 * and status lists from MdReport. getCurrentBean writes the field values back into the same bean,
 * and isValidForNextStep checks the name before the wizard moves on. All three buttons share
 * mainActionProcessor, which opens a category popup or sends query commands to the Ctrl. Commands
 * it does not finish reach actionPerformedExtension.
 */
package com.ibm.igi.crossideas.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportCategoryBean;
import com.norterix.crossreport.common.enums.ReportStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.crossideas.report.console.bean.ReportStatusBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.ReportCategoryDetailPane;
import com.ibm.igi.crossideas.report.console.model.report.MdReport;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.event.FieldEvents;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class ReportDetailStepPane extends WizardStepPane
{
	private static final long serialVersionUID = 8754611406548884393L;
	
	/**
	 * Bean under edit: init replaces it, refresh reads it and getCurrentBean writes into it. A
	 * null id marks a new report, which changes status filtering, button state and the
	 * duplicate-name check.
	 */
	protected ReportBean report = new ReportBean();

	private TextArea fieldDescrizione;

	private TextField fieldNome;

	protected RegexTextField fieldCode; // ATTENZIONE DEVE ESSERE PROTECTED

	private SelectField selectStatus;

	private SelectField selectReportCategory;

	/**
	 * queryName and queryDesc are replaced by new instances in getQueryDetail, so these initial
	 * labels are never shown.
	 */
	protected Label queryName = new Label();

	protected Label queryDesc = new Label();

	private Column mainColumn = new Column();
	
	private Button buttonAddCategory;

	protected Button buttonAddQuery;
	
	protected Button buttonGoToQuery;// ATTENZIONE : deve essere protected

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	// for override input
	protected Grid camingFromDetail = new Grid(1);

	/**
	 * Protected and kept as a field so subclasses can reach the two-column form grid after
	 * createMainScreen has built it.
	 */
	protected Grid layoutGrid = null;

	// To store the labels, that can be customized
	protected Label labelCode;

	/**
	 * Holds the category select and the add-category button together in one grid cell.
	 */
	protected Row row;

	protected Label reoprtCategoryLabel;

	/**
	 * Action commands set on the buttons and compared case-insensitively in mainActionProcessor.
	 */
	private static final String EVENT_ADDCATEGORY = "add_cat";
	
	private static final String EVENT_QUERY_MENU = "query_menu";
	
	private static final String EVENT_GOTO_QUERY_MENU = "goto_query_menu";

	public ReportDetailStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model)
	{
		super(title, img, ctrl, model);

		// Field initializers have already run at this point, so mainActionProcessor and mainColumn
		// exist when the buttons are wired inside createMainScreen.
		setMainScreen(createMainScreen());
	}

	protected Component createMainScreen()
	{
		mainColumn.setSpacing(true);
		mainColumn.setWidth(99, Sizeable.Unit.PERCENTAGE);

		
		// Each add fills the next cell left to right, so labels and fields must be added in pairs.
		// A single extra add would shift every later label into the field column.
		layoutGrid = new Grid(2);
		
		layoutGrid.setStyleName("Default.LayoutGrid");
		layoutGrid.setColumnExpandRatio(0, 15);
		layoutGrid.setColumnExpandRatio(1, 74);
		layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		// Query rows go first, as three label/component pairs, so the query summary sits above the
		// report fields.
		getQueryDetail(layoutGrid);

		Label labelName = new Label(Messages.getString("label.name"));
		labelName.setStyleName("display-label-bold");
		labelName.setWidthUndefined();
		layoutGrid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(99, Extent.PERCENT));

		layoutGrid.add(fieldNome);

		labelCode = new Label(Messages.getString("label.code"));
		labelCode.setStyleName("display-label-bold");
		labelCode.setWidthUndefined();
		layoutGrid.add(labelCode);

		// Aggiunta controllo filtro su campo per inserimento
		// formula
		fieldCode = new RegexTextField();
		
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(200, Extent.PX));
				// Format: digits, optionally followed by a dotted part and a trailing dot
				fieldCode.setRegex("^(\\d)\\d*(\\.\\d+)?(\\.)?$"); 
				// On blur, a code ending in a dot gets a "0" appended: "12." becomes "12.0" and
				// "12.3." becomes "12.30". Both inputs fit the regex above.
				fieldCode.addBlurListener(new FieldEvents.BlurListener() {
					private static final long serialVersionUID = -2263584412434698256L;

					@Override
					public void blur(FieldEvents.BlurEvent event) {
					
						String val = fieldCode.getValue();
						// The null and empty checks come before charAt, which would throw on an
						// empty string.
						if (val!=null && ! val.isEmpty() && val.charAt(val.length()-1) == '.')
						{
							// CASO DI 1.2.3.
							fieldCode.setValue(val + "0");
						}
						
					}
				});
		layoutGrid.add(fieldCode);

		Label labelDesc = new Label(Messages.getString("label.description"));
		labelDesc.setStyleName("display-label-bold");
		labelDesc.setWidthUndefined();
		layoutGrid.add(labelDesc);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(new Extent(99, Extent.PERCENT));
		fieldDescrizione.setHeight(new Extent(150, Extent.PX));
		// Caps the description at 2000 characters.
		fieldDescrizione.setMaximumLength(2000);
		layoutGrid.add(fieldDescrizione);

		row = new Row();
		row.setSpacing(true);

		reoprtCategoryLabel = new Label(Messages.getString("label.category"));
		reoprtCategoryLabel.setStyleName("display-label-bold");
		reoprtCategoryLabel.setWidthUndefined();
		layoutGrid.add(reoprtCategoryLabel);
		
		selectReportCategory = new SelectField();
		selectReportCategory.setTrackEdits(true);
		selectReportCategory.setWidthOverride(new Extent(300, Extent.PX));
		selectReportCategory.setStyleName("Default.SelectField");

		// The cast means the category model may hold only ReportCategoryBean entries. The blank
		// default entry renders as an empty name.
		ListCellRenderer cellRenderCategory = new ListCellRenderer() {

			private static final long serialVersionUID = 2924835435444427267L;

			@Override
			public String getListCellRendererComponent(Object value) {
				ReportCategoryBean status = (ReportCategoryBean) value;
				return status.getName();
			}
		};

		selectReportCategory.setCellRenderer(cellRenderCategory);

		row.add(selectReportCategory);
		
		buttonAddCategory = new Button();
	
		buttonAddCategory.setStyleName("Icon-Button-TextOnly");
		buttonAddCategory.setActionCommand(EVENT_ADDCATEGORY);
		buttonAddCategory.addActionListener(mainActionProcessor);
		buttonAddCategory.setDescription(Messages.getString("pane.button.report.addcategory.tooltip"));
		buttonAddCategory.setText(Messages.getString("pane.button.report.addcategory.tooltip.text"));
		row.add(buttonAddCategory);
		

		// The row takes the field cell beside reoprtCategoryLabel, keeping the label/field pairing
		// intact.
		layoutGrid.add(row);

		
		Label statusLabel = new Label(Messages.getString("label.status"));
		statusLabel.setStyleName("display-label-bold");
		statusLabel.setWidthUndefined();
		layoutGrid.add(statusLabel);
		selectStatus = new SelectField();
		selectStatus.setTrackEdits(true);
		selectStatus.setWidthOverride(new Extent(300, Extent.PX));
		selectStatus.setStyleName("Default.SelectField");
		ListCellRenderer cellRenderStatus = new ListCellRenderer() {

			private static final long serialVersionUID = 2924835435444427269L;

			@Override
			public String getListCellRendererComponent(Object value) {
				ReportStatusBean status = (ReportStatusBean) value;
				return status.getName();
			}
		};

		selectStatus.setCellRenderer(cellRenderStatus);

		layoutGrid.add(selectStatus);
	
		mainColumn.add(layoutGrid);

		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName("DefaultBorder.Black");
		borderPane.add(mainColumn);
		AssignListenerUtil.addListeners(mainColumn);

		return borderPane;
	}

	/**
	 * Shared by the add-category, add-query and go-to-query buttons. Each branch that fully
	 * handles its command returns early.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1519713742740379329L;

		/**
		 * ActionListener of singleActionListener o its subclass.
		 */
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equalsIgnoreCase(EVENT_ADDCATEGORY)) {

				// The popup's OK sends the bean from getBeanToSave to the "Category_Save" command,
				// or only closes when that bean is null. The category list is not reloaded here;
				// refreshCategoryItems reloads it and selects an entry.
				final ReportCategoryDetailPane repoDetailPane = new ReportCategoryDetailPane(ctrl, null);
				MD2 md = new MD2(Messages.getString("pane.report.category.add"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, repoDetailPane) {

					private static final long serialVersionUID = 7495388014600494002L;

					public void OK() {
						ReportCategoryBean beanToSabve = repoDetailPane.getBeanToSave();
						if(beanToSabve == null){
							close();
							return;
						}
						
						ctrl.executeParams("Category_Save", new Object[ ] {beanToSabve});

						close();
					}

					public void KO() {
						close();
					}

				};
				md.setWidth(300);
				md.setHeight(200);
				md.show();
				md.setClosable(false);

				return;
			}
			if (command.equalsIgnoreCase(EVENT_QUERY_MENU)) {

				ctrl.execute("QueryMenu_Start");

				return;
			}
			
			// This branch has no return, so after "QueryMenu_GoTo" the event also reaches
			// actionPerformedExtension.
			if (command.equalsIgnoreCase(EVENT_GOTO_QUERY_MENU)) {

				ctrl.execute("QueryMenu_GoTo");

				
			}
			
			// Reached for the go-to-query command and for any command not matched above.
			actionPerformedExtension(e);
		}

	};
	
	protected void actionPerformedExtension(ActionListener.ActionEvent e)
	{
		// Usate dalle sottoclassi.
	}
	
	/**
	 * Rebuilds the category model through getReportCategoryList and selects the first entry whose
	 * name equals the given bean's name. When no name matches, no index is set here.
	 */
	public void refreshCategoryItems(ReportCategoryBean bean)
	{
		DefaultListModel categories = getReportCategoryList();

		selectReportCategory.setModel(categories);

		for (int i = 0; i < categories.size(); i++)
		{
			ReportCategoryBean category = ReportCategoryBean.class.cast(categories.get(i));

			// The null check is on the list entry only. The blank default at index 0 has name "",
			// so a bean named "" selects it.
			if (category.getName() != null && category.getName().equals(bean.getName()))
			{
				selectReportCategory.setSelectedIndex(i);

				break;
			}
		}
	}

	/**
	 * Adds three label/component pairs to the given grid: query title with add button, query name
	 * with go-to button, and description with its text. It also replaces the queryName and
	 * queryDesc fields.
	 */
	protected Component getQueryDetail(Grid queryGrid)
	{

		Label queryGridtitle = new Label(Messages.getString("label.sql.query"));
		queryGridtitle.setStyleName("display-label-bold");
		queryGridtitle.setWidthUndefined();

		queryGrid.add(queryGridtitle);

		Grid rowQuery = new Grid(1);
		rowQuery.setWidth(new Extent(10, Extent.PERCENT));

		buttonAddQuery = new Button();
		buttonAddQuery.setStyleName("Icon-Button-TextOnly");
		buttonAddQuery.setActionCommand(EVENT_QUERY_MENU);
		buttonAddQuery.addActionListener(mainActionProcessor);
		buttonAddQuery.setDescription(Messages.getString("pane.button.report.querymenu.tooltip"));
		buttonAddQuery.setText(Messages.getString("pane.button.report.querymenu.tooltip.text"));

		buttonAddQuery.setEnabled(true);
		rowQuery.add(buttonAddQuery);
		queryGrid.add(rowQuery);

		Label queryNameLabel = new Label(Messages.getString("label.query.name"));
		queryNameLabel.setStyleName("display-label-bold");
		queryNameLabel.setWidthUndefined();
		queryGrid.add(queryNameLabel);

		// Puts the query name and the go-to button side by side inside one field cell.
		Grid queryDetails = new Grid(2,1);
		queryDetails.setSpacing(true);

		queryName = new Label();
		queryName.setStyleName("Default-Label");
		queryName.setWidthUndefined();
		queryDetails.add(queryName);

		
		buttonGoToQuery = new Button();
		buttonGoToQuery.setStyleName("Icon-Button-TextOnly");
		buttonGoToQuery.setActionCommand(EVENT_GOTO_QUERY_MENU);
		buttonGoToQuery.addActionListener(mainActionProcessor);
		buttonGoToQuery.setDescription(Messages.getString("menu.title.report.query"));
		buttonGoToQuery.setText(Messages.getString("button.title.report.goto.query"));
		

		buttonGoToQuery.setEnabled(true);
		// Hidden until init receives an existing bean.
		buttonGoToQuery.setVisible(false);
		
		queryDetails.add(buttonGoToQuery);

		queryGrid.add(queryDetails);

		Label queryDescLabel = new Label(Messages.getString("label.description"));
		queryDescLabel.setStyleName("display-label-bold");
		queryDescLabel.setWidthUndefined();
		
		

		queryGrid.add(queryDescLabel);
		queryDesc = new Label();
		queryDesc.setWidth(99, Extent.PERCENT);
	
		queryGrid.add(queryDesc);

		queryGrid.setComponentAlignment(queryDesc, Alignment.MIDDLE_LEFT);

		return queryGrid;
	}
	
	public void enableButtonShowQueryMenu(boolean enable)
	{
		buttonAddQuery.setEnabled(enable);
	}
	
	public void setVisibleButtonShowQueryMenu(boolean visible)
	{
		buttonAddQuery.setVisible(visible);
	}
	
	public void enableButtonGoToQueryMenu(boolean enable)
	{
		buttonGoToQuery.setEnabled(enable);
	}
	
	public void setVisibleButtonGoToQueryMenu(boolean visible)
	{
		buttonGoToQuery.setVisible(visible);
	}

	/**
	 * With a null bean, a fresh ReportBean is edited and the go-to button is hidden. The add-query
	 * button keeps its earlier visibility. With a bean, which must be a ReportBean, the add-query
	 * button is hidden and the go-to button is shown. The go-to button is enabled only when the
	 * report has an id.
	 */
	public void init(AbstractBean bean) {

		setVisibleButtonGoToQueryMenu(bean!=null);
		
		if (bean == null) {
			report = new ReportBean();
			refresh();
		} else {
			report = ReportBean.class.cast(bean);
			
			setVisibleButtonShowQueryMenu(false);
			
			enableButtonGoToQueryMenu(report.getId() != null);
		
			refresh();
		}
	}

	/**
	 * fieldCode is made read-only with setEditable, while the other inputs are disabled. The query
	 * buttons are left as they are.
	 */
	public void disableFields() {

		fieldNome.setEnabled(false);
		fieldCode.setEditable(false);
		fieldDescrizione.setEnabled(false);

		selectReportCategory.setEnabled(false);
		selectStatus.setEnabled(false);
		
		buttonAddCategory.setEnabled(false);
	}

	/**
	 * Clears only the three text fields; the selects and query labels keep their contents.
	 */
	public void clear()
	{
		fieldNome.setText(null);
		fieldCode.setText(null);
		fieldDescrizione.setText(null);
	
	}

	/**
	 * Each call reloads both select models from MdReport before selecting the report's current
	 * status and category.
	 */
	public void refresh() {

		queryName.setText(report.getQuery_name());
		queryDesc.setText(report.getQuery_description());

		fieldNome.setText(report.getName());
		fieldCode.setText(report.getCode());
		fieldDescrizione.setText(report.getDescription());

		DefaultListModel status = getReportStatusList();

		selectStatus.setModel(status);

		for (int i = 0; i < status.size(); i++) {
			// Selects the first entry equal to a ReportStatusBean built from the report's status
			// code and the message under MdReport.PREFIX plus that code. When none is equal, no
			// index is set here.
			if (status.get(i).equals(new ReportStatusBean(Messages.getString(MdReport.PREFIX + report.getStatus()), report.getStatus()))) {
				selectStatus.setSelectedIndex(i);

				break;

			}
		}

		DefaultListModel categories = getReportCategoryList();

		selectReportCategory.setModel(categories);

		for (int i = 0; i < categories.size(); i++) {
			ReportCategoryBean category = ReportCategoryBean.class.cast(categories.get(i));

			// Matches on the report's category name. A null type name matches nothing, not even
			// the blank default, so no index is set.
			if (category.getName() != null && category.getName().equals(report.getReportType_name())) {
				selectReportCategory.setSelectedIndex(i);

				break;
			}
		}

	}

	/**
	 * Writes into and returns the same report instance that init set. The blank category maps to a
	 * null type name.
	 */
	public AbstractBean getCurrentBean() {

		report.setName(fieldNome.getText());
		report.setDescription(fieldDescrizione.getText());
		report.setCode(fieldCode.getText());

		ReportStatusBean reportStatusBean = ReportStatusBean.class.cast(selectStatus.getSelectedItem());
		Long status = reportStatusBean.getCode();
		report.setStatus(status);

		String reportType = null;

		ReportCategoryBean selectedCategory = ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem());

		// The blank default category, or no selection, leaves reportType null.
		if (selectedCategory != null && !selectedCategory.getName().equals("")) {
			reportType = String.class.cast(ReportCategoryBean.class.cast(selectReportCategory.getSelectedItem()).getName());

		}

		report.setReportType_name(reportType);

		return report;
	}

	/**
	 * Requires a non-empty name. For a new report, it also asks the model for reports with that
	 * name, and any hit blocks the step. For example, a new report "Sales" is rejected if find
	 * returns one row. Reports that already have an id skip the lookup. A lookup failure shows a
	 * warning and returns false.
	 */
	public boolean isValidForNextStep() {
		
		if (fieldNome.getText() == null || fieldNome.getText().equalsIgnoreCase("")) { 
			Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field",new String[]{Messages.getString("label.name")}));
			return false;
		}

		if (report.getId() == null) {
			try {

				String name = fieldNome.getText();
				ReportBean p = new ReportBean();
				p.setName(name);

				BeanList<ReportBean> reports = (BeanList<ReportBean>) model.find(p, null);

				if (reports.size() > 0) {
					Util.showWarningDialog(Messages.getFormattedString("pane.report.tab.detail.name.alreadyinuse", new String[] { name }));
					return false;
				} else {
					return true;
				}

			} catch (ExceptionConsole e) {

				Util.showWarningDialog(e);

			}

			return false;
		} else {
			return true;
		}
	}

	// METHODS
	public void onload() {
		logger.info("onload " + getClass());

	}

	/**
	 * Puts a blank category at index 0 so "no category" can be chosen. On a lookup failure the
	 * model holds only that blank entry.
	 */
	private DefaultListModel getReportCategoryList() {

		ArrayList<ReportCategoryBean> cats = new ArrayList<ReportCategoryBean>();

		try {

			cats = new MdReport().findReportCategories(new ReportCategoryBean());

			// Adds a default empty category
			cats.add(0, new ReportCategoryBean("", null));

		} catch (ExceptionConsole e) {
			logger.error("Error during parse report categories", e);
			
			Util.showExceptionDialog(e);

			return new DefaultListModel(new ReportCategoryBean[ ] {new ReportCategoryBean("", null)});
		}

		return new DefaultListModel(cats.toArray());
	}

	/**
	 * Builds the allowed statuses: blank-named entries are dropped, then entries are removed by
	 * equality according to the report's state. On any failure a single blank entry is returned.
	 */
	private DefaultListModel getReportStatusList() {
		ArrayList<ReportStatusBean> status = new ArrayList<ReportStatusBean>();
		try {

			ReportStatusBean[ ] tmpstatus = new MdReport().findReportStatus();

			for (int i = 0; i < tmpstatus.length; i++) {
				if (!tmpstatus[i].getName().equalsIgnoreCase(""))
					status.add(tmpstatus[i]);
			}

		} catch (Exception e) {

			Util.showExceptionDialog(e);

			return new DefaultListModel(new ReportStatusBean[ ] {new ReportStatusBean("", null)});
		}

		if (report.getId() == null) {
			// For a new report the select is disabled, so the status chosen by refresh is the one
			// getCurrentBean saves. ASSIGNED and BLOCKED are not offered.
			selectStatus.setEnabled(false);
			status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.ASSIGNED.getCode()), (long) ReportStatus.ASSIGNED.getCode()));
			status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.BLOCKED.getCode()), (long) ReportStatus.BLOCKED.getCode()));
		} else {
			try {
				// A null status makes intValue throw, and the catch below turns that into the
				// single blank entry.
				ReportStatus reportStatus = ReportStatus.get(report.getStatus().intValue());
				switch (reportStatus) {
					// A NEW report cannot move to ASSIGNED or BLOCKED, and an ASSIGNED or BLOCKED
					// report cannot go back to NEW. Any other status keeps the full list.
					case NEW:
						status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.ASSIGNED.getCode()),
								(long) ReportStatus.ASSIGNED.getCode()));
						status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.BLOCKED.getCode()),
								(long) ReportStatus.BLOCKED.getCode()));
						break;
					case ASSIGNED:
						status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.NEW.getCode()), (long) ReportStatus.NEW
								.getCode()));
						break;

					case BLOCKED:
						status.remove(new ReportStatusBean(Messages.getString(MdReport.PREFIX + ReportStatus.NEW.getCode()), (long) ReportStatus.NEW
								.getCode()));
						break;

					default:

						break;
				}
			} catch (Exception e) {

				logger.error("Error during parse report status " + report.getStatus() + " for report " + report, e);
				
				Util.showExceptionDialog(e);
				
				return new DefaultListModel(new ReportStatusBean[ ] {new ReportStatusBean("", null)});

			}

		}
		return new DefaultListModel(status.toArray());
	}

	/**
	 * This step edits a single bean, so no list is returned.
	 */
	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}


}
