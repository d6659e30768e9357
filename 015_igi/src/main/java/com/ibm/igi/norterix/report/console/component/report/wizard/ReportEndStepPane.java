/*
 * Shows the wizard's last report step, a grid that lists the report name and then each report
 * field and filter with its localized text in the browser's language, plus a button that opens a
 * localization popup. The map localizationCode is shared by refresh, the popup listener and
 * isValidForNextStep. It maps a localization code to custom messages, and a null value marks a
 * code that has no localization. refresh rebuilds the whole grid from report and this map, and the
 * step is valid only while no code maps to null. getLocalizationCodeList exposes the same live map
 * to callers.
 */
package com.ibm.igi.norterix.report.console.component.report.wizard;

import com.norterix.crossreport.common.bean.I18nMessageBean;
import com.norterix.crossreport.common.bean.LanguageBean;
import com.norterix.crossreport.common.bean.ReportBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.enums.LocalizationType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.report.wizard.property.ReportLanguagePane;
import com.ibm.igi.norterix.report.console.model.configuration.MdLanguage;
import com.ibm.igi.norterix.report.console.model.report.MdLocalization;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Collections;
import java.util.HashMap;

public class ReportEndStepPane extends WizardStepPane {
	
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Sample Vendor"+
		"\n5725-T18" +
		"\n(C)Copyright Sample Vendor 2014-2016."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor." +
		"\n\n";

	private static final long serialVersionUID = 8754611406548884393L;
	private ReportBean report = new ReportBean();
	private Column mainColumn = new Column();
	private Ctrl ctrl;
	private MdLanguage mdLanguage;

	private HashMap<String, BeanList<I18nMessageBean>> localizationCode = new HashMap<String, BeanList<I18nMessageBean>>();

	protected static final String EVENT_ADD_MESSAGE = "+message";
	protected static final String EVENT_TRY_QUERY = "try_report";

	/**
	 * The field initializers, including mainActionProcessor and reportLocCode, run before this
	 * body, so the listener passed to setBottonRow is already non-null here.
	 */
	public ReportEndStepPane(String title, ThemeResource img, Ctrl ctrl, IModel model, MdLanguage mdLanguage){
		super(title, img, ctrl, model);
		this.ctrl = ctrl;
		this.mdLanguage  = mdLanguage;
		this.setMainScreen(createMainScreen());
		setBottonRow(mainActionProcessor, 0, false);
	}

	/**
	 * Handles both commands. A button's id carries the localization code it was created for, so
	 * one listener serves every row of the grid.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			Button b = (Button) e.getSource();
			final String code = b.getId();

			if (command.equalsIgnoreCase(EVENT_ADD_MESSAGE)) {

				if (localizationCode==null)return;
				I18nMessageBean bean = new I18nMessageBean();
				bean.setLocalization_code(code);
				// The popup is seeded with the custom list already stored for this code, or null
				// if there is none or the code is marked not localized.
				final ReportLanguagePane reportLanguagePane = new ReportLanguagePane(mdLanguage, (MdLocalization)model);
				reportLanguagePane.init(bean);
				reportLanguagePane.initMessages(localizationCode.get(code));
				reportLanguagePane.refresh();

				MD2 mdInsertText = new MD2(Messages.getFormattedString("pane.report.localization",
						new String[] { code}), MD2.POPUP_TYPE.TYPE_YES_CANCEL, 
						null, reportLanguagePane, true) {
					private static final long serialVersionUID = 2265372525723954671L;

					// Stores the selection only when it is non-null, so confirming with nothing
					// selected keeps the old entry, which may be a null marker. The refresh then
					// rebuilds the grid so the row shows the new text.
					public void OK() {
						if (reportLanguagePane.getSelectedLocalizationBean()!=null)
							localizationCode.put(code, reportLanguagePane.getSelectedLocalizationBean());
						ReportEndStepPane.this.refresh();
						InspectEdit.setEdit(true);
						close();
					}

					public void KO() {
						close();
					}
				};

				mdInsertText.setWidth(360);
				mdInsertText.setHeight(300);

				mdInsertText.show();
				mdInsertText.setResizable(true);
				mdInsertText.setClosable(false);
				
			}else if (command.equalsIgnoreCase(EVENT_TRY_QUERY)) {
				
				ctrl.execute("Report_TryReport");
				return;
			}
		}
	};

	/**
	 * The border pane wraps mainColumn, which refresh empties and refills each time, so this
	 * layout is built only once.
	 */
	private Component createMainScreen() {

		mainColumn.setSpacing(true);
		BorderPane borderPane = new BorderPane();
		borderPane.setStyleName("DefaultBorder.Black");
		borderPane.add(mainColumn);

		return borderPane;
	}


	private void addReportName(Grid nameGrid) {

		Label reportLabelName = new Label(Messages.getString("label.name"));
		reportLabelName.setStyleName("display-label-bold");
		reportLabelName.setWidthUndefined();

		nameGrid.add(reportLabelName);
		nameGrid.setComponentAlignment(reportLabelName, Alignment.MIDDLE_RIGHT);

		Label reportName = new Label(report.getName());
		reportName.setStyleName("display-label-bold");

		nameGrid.add(reportName);
		nameGrid.newLine();
	}


	/**
	 * Adds the report-name localization row. If neither the map nor the stored localization gives
	 * a message, it creates a custom message in each active language, using the plain report name
	 * as the text. It puts that list in the map, so the report name never leaves a null marker and
	 * never blocks the next step.
	 */
	private void localizeReportName(Grid nameGrid, String reportLocalizationCode, String reportName) throws ExceptionConsole {

		Label field = new Label(Messages.getString("label.report.name.localization"));
		field.setStyleName("display-label-bold");
		field.setWidthUndefined();

		nameGrid.add(field);
		nameGrid.setComponentAlignment(field, Alignment.MIDDLE_RIGHT);

		I18nMessageBean message = new I18nMessageBean();
		message.setLocalization_code(reportLocalizationCode);

		// Stored localization is looked up only when the map has no usable entry. A null from
		// isNewCode is taken to mean not localized.
		if (!localizationCode.containsKey(message.getLocalization_code()) || localizationCode.get(message.getLocalization_code())==null)
			message = ((MdLocalization)model).isNewCode(message);

		Label fieldValue = new Label(getCurrentMessageByLanguage(message));

		nameGrid.add(fieldValue);
		nameGrid.setComponentAlignment(fieldValue, Alignment.MIDDLE_LEFT);

		Button addMessage = getLocaliztionButton(); 
		addMessage.setId(reportLocalizationCode);
		nameGrid.add(addMessage);
		nameGrid.setComponentAlignment(addMessage, Alignment.MIDDLE_CENTER);

		// Only the report name is filled in with defaults. Unlocalized fields and filters below
		// get a null marker instead.
		if (message==null){
			field.addStyleName(Styles.COLOR_RED_STR);
			field.setDescription(Messages.getString("pane.not.localizated.message.tooltip"));

			BeanList<LanguageBean> languageList = mdLanguage.findLanguageActive();

			BeanList<I18nMessageBean> customMessages = new BeanList<I18nMessageBean>();
			I18nMessageBean i18nMessageBean = null;

			for (LanguageBean languageBean : languageList) {
				i18nMessageBean = new I18nMessageBean();

				i18nMessageBean.setLocalization_code(reportLocalizationCode);
				i18nMessageBean.setLocalization_codeType((long)LocalizationType.CUSTOM.getCode());

				i18nMessageBean.setLanguage_name(languageBean.getName());
				i18nMessageBean.setLanguage_id(languageBean.getId());
				i18nMessageBean.setMessage(reportName);

				customMessages.add(i18nMessageBean);
			}

			localizationCode.put(reportLocalizationCode, customMessages);

		} else 
			field.setDescription(Messages.getString("pane.localizated.message.tooltip"));
	}


	// code used for the report name when the report has no localization code yet
	private String reportLocCode = String.valueOf((       "report.name.localization." + System.currentTimeMillis()    ).hashCode());

	/**
	 * Builds a single three-column grid. It holds the name row, the localization row, then a field
	 * title with one row per field, then a filter title with one row per filter. Each row has a
	 * code label, the current text and a localization button.
	 */
	private void addReportLocalizationDetail() throws ExceptionConsole {

		String reportLocalizationCode = report.getLocalization_code();
		// A report without a code is given reportLocCode and keeps it, so later refreshes find the
		// same entry in the map.
		if (reportLocalizationCode==null){
			reportLocalizationCode = reportLocCode;
			report.setLocalization_code(reportLocalizationCode);
		}

		Grid localizationGrid = new Grid(3);
		localizationGrid.setStyleName("Default.LayoutGrid");
		localizationGrid.setColumnWidth(0, new Extent(100));
		localizationGrid.setColumnWidth(1, new Extent(200));

		mainColumn.add(localizationGrid);

		addReportName(localizationGrid);
		localizeReportName(localizationGrid, reportLocalizationCode, report.getName());

		//add fields
		BeanList<ReportFieldBean> fields = report.getReportFields();
		Grid fieldsGrid = localizationGrid;
		Label fieldTitle = new Label(Messages.getString("pane.report.tab.end.field.label"));
		fieldTitle.setStyleName("display-label-bold");
		fieldsGrid.add(fieldTitle);
		fieldsGrid.setComponentAlignment(fieldTitle, Alignment.MIDDLE_LEFT);
		fieldsGrid.newLine();

		for (int i = 0; i < fields.size(); i++) {
			ReportFieldBean reportFieldBean = fields.get(i);

			Label field = new Label(reportFieldBean.getLocalization_code());
			field.setStyleName("display-label-bold");
			field.setWidthUndefined();

			fieldsGrid.add(field);
			fieldsGrid.setComponentAlignment(field, Alignment.MIDDLE_RIGHT);

			I18nMessageBean message = new I18nMessageBean();
			message.setLocalization_code(reportFieldBean.getLocalization_code());

			if (!localizationCode.containsKey(message.getLocalization_code()) || localizationCode.get(message.getLocalization_code())==null)
				message = ((MdLocalization)model).isNewCode(message);

			Label fieldValue = new Label(getCurrentMessageByLanguage(message));

			fieldsGrid.add(fieldValue);
			fieldsGrid.setComponentAlignment(fieldValue, Alignment.MIDDLE_LEFT);

			Button addMessage = getLocaliztionButton();
			addMessage.setId(reportFieldBean.getLocalization_code());
			fieldsGrid.add(addMessage);
			fieldsGrid.setComponentAlignment(addMessage, Alignment.MIDDLE_CENTER);

			//check localization and mark with color and description for user
			if (message==null){
				field.addStyleName(Styles.COLOR_RED_STR);
				field.setDescription(Messages.getString("pane.not.localizated.message.tooltip"));
				// The null marker makes isValidForNextStep fail until this code gets custom
				// messages in the popup.
				localizationCode.put(reportFieldBean.getLocalization_code(), null);
			} else 
				field.setDescription(Messages.getString("pane.localizated.message.tooltip"));
		}

		Grid filterGrid = localizationGrid;
		Label filterTitle = new Label(Messages.getString("pane.report.tab.end.filter.label"));
		filterTitle.setStyleName("display-label-bold");
		filterGrid.add(filterTitle);
		filterGrid.setComponentAlignment(filterTitle, Alignment.MIDDLE_LEFT);
		fieldsGrid.newLine();

		//add questions / filters
		BeanList<ReportFilterBean> filters = report.getReportFilters();

		for (int i = 0; i < filters.size(); i++) {
			ReportFilterBean reportFilterBean = filters.get(i);

			Label field = new Label(reportFilterBean.getLocalization_code());
			field.setStyleName("display-label-bold");
			field.setWidthUndefined();

			filterGrid.add(field);
			fieldsGrid.setComponentAlignment(field, Alignment.MIDDLE_RIGHT);

			I18nMessageBean message = new I18nMessageBean();
			message.setLocalization_code(reportFilterBean.getLocalization_code());

			if (!localizationCode.containsKey(message.getLocalization_code()) || localizationCode.get(message.getLocalization_code())==null)
				message = ((MdLocalization)model).isNewCode(message);

			Label fieldValue = new Label(getCurrentMessageByLanguage(message));

			filterGrid.add(fieldValue);
			filterGrid.setComponentAlignment(fieldValue, Alignment.MIDDLE_LEFT);

			Button addMessage = getLocaliztionButton();
			addMessage.setId(reportFilterBean.getLocalization_code());
			filterGrid.add(addMessage);
			filterGrid.setComponentAlignment(addMessage, Alignment.MIDDLE_CENTER);

			//check localization and mark with color and description for user
			if (message==null){
				field.addStyleName(Styles.COLOR_RED_STR);
				field.setDescription(Messages.getString("pane.not.localizated.message.tooltip"));
				localizationCode.put(reportFilterBean.getLocalization_code(), null);
			} else 
				field.setDescription(Messages.getString("pane.localizated.message.tooltip"));
		}

		localizationGrid.setWidth(70, Sizeable.Unit.PERCENTAGE);
		localizationGrid.setHeightUndefined();

		// Gives a small expand ratio to the two section-title rows and zero to the rest. Each
		// three-cell entry fills one row, so row 2 is the field title and row fields.size()+3 is
		// the filter title. For example, with 2 fields the filter title is in row 5.
		for (int i = 0; i <= localizationGrid.getRows()-1; i++) {
			if (i == 2)
				localizationGrid.setRowExpandRatio(2, 0.1f);
			else 		if (i == (fields.size() + 3))
				localizationGrid.setRowExpandRatio(fields.size() + 3, 0.1f);
			else
				localizationGrid.setRowExpandRatio(i, 0f); 
		}

		localizationGrid.setColumnExpandRatio(0, 12f);
		localizationGrid.setColumnExpandRatio(1, 74f);
		localizationGrid.setColumnExpandRatio(2, 10f);
	}

	/**
	 * Every localization button sends EVENT_ADD_MESSAGE to mainActionProcessor, and its caller
	 * sets the id to the code it localizes.
	 */
	private Button getLocaliztionButton() {

		Button addMessage = new Button(Messages.getString("pane.report.localization.+mess"));
		addMessage.setStyleName("Icon-Button-TextOnly");
		addMessage.setActionCommand(EVENT_ADD_MESSAGE);
		addMessage.addActionListener(mainActionProcessor);
		addMessage.setDescription(Messages.getString("pane.report.end.+message.tooltip"));
		return addMessage;
	}

	/**
	 * Returns "-" for a null bean. Otherwise it returns the first custom message whose language
	 * name matches the lowercased browser language, ignoring case. Failing that, it returns the
	 * first stored message found for that code and language, and failing that, "-".
	 */
	private String getCurrentMessageByLanguage(I18nMessageBean bean) throws ExceptionConsole {

		String defaultNotLocalized = "-";

		if (bean==null) return defaultNotLocalized;

		I18nMessageBean curr = new I18nMessageBean();
		curr.setLocalization_code(bean.getLocalization_code());

		String clientBrowserLanguage = mdLanguage.getCurrentLanguage().getLanguage().toLowerCase();

		//search custom localization for actual language 
		if (localizationCode.get(curr.getLocalization_code())!=null){

			BeanList<I18nMessageBean> customMessages = localizationCode.get(curr.getLocalization_code());

			for (I18nMessageBean i18nMessageBean : customMessages) {
				if (i18nMessageBean.getLanguage_name().equalsIgnoreCase(clientBrowserLanguage))
					return i18nMessageBean.getMessage();
			}

		}

		//search stored localization for actual language
		curr.setLanguage_name(clientBrowserLanguage);
		// Paging(1) is passed to the lookup, and only the first result is used.
		BeanList<I18nMessageBean> messages = ((MdLocalization)model).findI18n(curr, new Paging(1));

		if (messages!=null && messages.size() > 0)
			return messages.get(0).getMessage();

		return defaultNotLocalized;
	}


	/**
	 * A null bean only resets the report and does not rebuild the grid. A non-null bean must be a
	 * ReportBean, or the cast throws ClassCastException.
	 */
	public void init(AbstractBean bean) {

		if (bean == null)
			report = new ReportBean();
		else {

			this.report = ReportBean.class.cast(bean);
			refresh();
		}
	}

	public void clear() {}

	/**
	 * Null markers are removed before the rebuild, and the rebuild adds them back for each field
	 * or filter that is still unlocalized. This keeps the markers in step with the current report.
	 */
	public void refresh() {

		this.mainColumn.removeAll();
		localizationCode.values().removeAll(Collections.singleton(null));

		try {

			addReportLocalizationDetail();

		} catch (ExceptionConsole e) {

			// Logs the error and shows it in a dialog instead of rethrowing it, so a failed lookup
			// can leave the grid partly built.
			logger.error("Error during init localization pane ", e);
			Util.showExceptionDialog(e);
		}

	}

	@Override
	public AbstractBean getCurrentBean() {
		return this.report;
	}

	public HashMap<String, BeanList<I18nMessageBean>> getLocalizationCodeList(){
		return this.localizationCode;
	}

	/**
	 * An empty map counts as valid. Otherwise any null marker blocks moving forward.
	 */
	@Override
	public boolean isValidForNextStep() {

		if (!localizationCode.isEmpty())
			return !localizationCode.containsValue(null);

		return true;
	}

	@Override
	public void onload() {

		logger.info("onload "+this.getClass());
		// Asks the controller to run the end-step refresh command each time this step is loaded.
		ctrl.execute("Refresh_EndStep");
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

}
