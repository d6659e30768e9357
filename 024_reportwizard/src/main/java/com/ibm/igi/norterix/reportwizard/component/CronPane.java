/*
 * Shows the scheduling step of the report wizard: a cron editor limited to seven frequencies, and
 * above it a read-only summary of the report chosen in earlier steps. init receives the report
 * bean, and refresh rebuilds the summary grid from it and places it as the first child of
 * mainColumn, ahead of the cron editor. The summary puts the visibility scopes, the shown filters,
 * the output format and the recipient addresses each in its own titled group of labels. The
 * scheduling getters delegate to the cron editor, and isValidForNextStep refuses a scheduled start
 * that is already in the past.
 */
package com.ibm.igi.norterix.reportwizard.component;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.bean.ReportFilterBean;
import com.norterix.crossreport.common.bean.webreport.WebReportBean;
import com.norterix.crossreport.common.bean.webreport.WebVisibilityBean;
import com.norterix.crossreport.common.enums.Entities;
import com.norterix.crossreport.common.enums.ReportAttributes;
import com.norterix.crossreport.common.enums.ReportFilterType;
import com.norterix.crossreport.common.enums.ReportFormatType;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.reportwizard.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.cron.CronComponent;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * Schedulation pane step wizard
 *
 */
public class CronPane extends WizardStepPane {

	public static final String COPYRIGHT = 
		    "Licensed Materials - Property of Acme Vendor\n" +
		    "5725-T18\n" +
		    "(C)Copyright Acme Vendor 2014-2016.\n" +
		    "US Government Users Restricted Rights - Use, duplication or\n" +
		    "disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.\n\n";
	 
	private static final long serialVersionUID = -642381282761705663L;
	/**
	 * Created in createMainScreen during construction, so the scheduling getters can rely on it
	 * being set.
	 */
	protected CronComponent cronComponent;
	
	/**
	 * Holds the summary grid, when one exists, as its first child, followed by the cron editor.
	 */
	private Column mainColumn = new Column();
	/**
	 * Report whose data the summary shows; it starts as an empty bean and init replaces it.
	 */
	private WebReportBean report = new WebReportBean();
	/**
	 * Last summary built, kept so refresh can remove it before adding its replacement; null until
	 * the first refresh.
	 */
	private Grid summaryGrid;
	
	/**
	 * Constructor
	 * @param ctrl
	 * @param model
	 */
	public CronPane(Ctrl ctrl, IModel model) {
		// The screen is built before setMainScreen without any summary, because no report has been
		// passed in yet.
		super(Messages.getString("report.wizard.execution.policy.title"), null, ctrl, model); 
		mainColumn.setSpacing(true);
		mainColumn.setHeightUndefined();
		setMainScreen(createMainScreen());
		disableTitleBar();
	}

	private Component createMainScreen() {
		cronComponent = new CronComponent(false){

			private static final long serialVersionUID = 1L;

			@Override
			public DefaultListModel getFrequencyTypesModel() {
				DefaultListModel model = new DefaultListModel();
				for (int i=0; i<FrequencyType.values().length; i++){
					FrequencyType frequency = FrequencyType.values()[i];
					switch (frequency) {
					case ONCE:
					case ONE_HOUR:
					case EIGHT_HOURS:
					case TWELVE_HOURS:
					case TWENTYFOUR_HOURS:
					case ONE_WEEK:
					case ONE_MONTH:
						model.add(FrequencyType.values()[i]);
						break;
					default:
						break;
					}
					
				}
				return model;
			}
			
		};
		mainColumn.add(cronComponent);
		return mainColumn;
	}

	/**
	 * Builds a fresh four-column grid with the same expand ratio for every column and stores it in
	 * summaryGrid. The groups are added in a fixed order: visibilities, filters, format, email.
	 */
	private Component createSummary() {
			
		//Create the grid
		summaryGrid = new Grid(4);	
		summaryGrid.setId("SUMMARY");
		summaryGrid.setWidth(new Extent(100, Extent.PERCENT));
		summaryGrid.setColumnExpandRatio(0, 25f);
		summaryGrid.setColumnExpandRatio(1, 25f);
		summaryGrid.setColumnExpandRatio(2, 25f);
		summaryGrid.setColumnExpandRatio(3, 25f);
		
		//Intesta table
		Label summary = new Label(Messages.getString("label.summary"));
		summary.setStyleName("display-label-bold");
		// The bold title and three empty labels fill the four columns of the first row, so the
		// groups start on the next one.
		summaryGrid.add(summary);
		summaryGrid.setComponentAlignment(summary, Alignment.TOP_LEFT);
		summaryGrid.add(new Label());
		summaryGrid.add(new Label());
		summaryGrid.add(new Label());
		
		addVisibilities(summaryGrid);
		
		addFilters(summaryGrid);
		
		addSelectedFormat(summaryGrid);
		
		addEmailAttributes(summaryGrid);
		
		return summaryGrid;
	}
	
	/**
	 * Adds one group per visibility whose entity is not SYSTEM (compared ignoring case) and whose
	 * scope is not ALL, VISIBILITY or FIXED.
	 */
	private void addVisibilities(Grid mainGrid) {
		BeanList<WebVisibilityBean> visibilities = report.getVisibilities();
		for (WebVisibilityBean visibility : visibilities) {
			
			Integer type = visibility.getVisType();
			if (visibility.getEntity_name().equalsIgnoreCase(Entities.SYSTEM.name())) {
				//il sistema non lo considero nella pagina dei risultati
				continue;
			}
			
			ScopeType sc = ScopeType.get(type);
			switch (sc) {
			case ALL:
			case VISIBILITY:
			case FIXED:
				//Il sistema il riepilogo non lo considero
				//Il visibility neanche
				continue;
			default:
				//creo un nuovo campo
				//Creo un grid e dentro creo una colonna con tante label quante i valori visualizzabili
				Group applicationTextsGrid = new Group();
				applicationTextsGrid.setWidth(100, Extent.PERCENT);
				applicationTextsGrid.setHeight(100, Extent.PX);
				applicationTextsGrid.setTitle(Messages.getString("report.wizard.visibilities.entities." + visibility.getEntity_name().toUpperCase()));			
				VerticalLayout applicationDescription = new VerticalLayout();
				applicationDescription.setWidth(100, Extent.PERCENT);
				
				ArrayList<AttributesBean> selectedData = visibility.getSelectedData();
				if (selectedData.isEmpty()) {
					applicationDescription.addComponent(new Label(Messages.getString("all.entities.selection.text")));
				} else {
					// A first entry whose name and value are both "$" marks a selection of
					// everything. Only the all-entities text is then shown, even if other entries
					// follow, and the marker is removed from the list getSelectedData returned.
					// For example [("$","$"), ("k","Sales")] shows one label, not "Sales".
					if (selectedData.get(0).getName().equals("$") &&
					   selectedData.get(0).getValue().equals("$")) {
						applicationDescription.addComponent(new Label(Messages.getString("all.entities.selection.text")));
						selectedData.remove(0);
					}
					else {
						// Labels show each entry's value, not its name.
						for (AttributesBean attributesBean : selectedData) {
							applicationDescription.addComponent(new Label(attributesBean.getValue()));
						}
					}
				}
			
				applicationTextsGrid.add(applicationDescription);
				mainGrid.add(applicationTextsGrid);
				mainGrid.setComponentAlignment(applicationTextsGrid, Alignment.TOP_CENTER);
				break;
			}
						
		}
	}
	
	/**
	 * Lists each shown filter as "localized name = value" inside one group, which is added to the
	 * grid only when it ends up with at least one label.
	 */
	private void addFilters(Grid mainGrid) {
		BeanList<ReportFilterBean> filters = report.getReportFilters();
		//Aggiungi nella grid una lista dei valori
				
		Group filterTextsGrid = new Group();
		filterTextsGrid.setWidth(100, Extent.PERCENT);
		filterTextsGrid.setHeight(100, Extent.PX);
		filterTextsGrid.setTitle(Messages.getString("report.wizard.filter.title"));			
		
		VerticalLayout filterArea = new VerticalLayout();		
		
		for (ReportFilterBean filterBean : filters) {
			
			//leggo il valore del filtro
			String filterValue = filterBean.getValue();
			
			// A null visible flag still counts as shown here; only an explicit 0 hides the filter.
			if(filterBean.getVisible() != null && filterBean.getVisible().longValue() == 0L) {
				//solo i filtri visibili
				continue;
			}
			
			//gestione del filtro custom
			if(filterBean.getCustomFilter_name() != null){
				// For a custom filter the stored value is a key. The label shows the name of the
				// first extracted property whose value matches that key ignoring case, or the
				// all-entities text when that name is null or empty. When no property matches, no
				// label is written for the filter.
				List<PropertyBean> customfilters = filterBean.getCustomExtractedFilters();				
				for (PropertyBean propertyBean : customfilters) {
					if(propertyBean.getValue().equalsIgnoreCase(filterBean.getValue())){
						//questa e' la descrizione
						String value = propertyBean.getName();
						filterArea.addComponent(new Label(filterBean.getLocalization_value() + " = " + (value != null && !value.isEmpty() ? value : Messages.getString("all.entities.selection.text"))));
						break;
					}
				}
				//processo unicamente i filtri custom
				continue;
			} 
			
			ReportFilterType reportFiledType = ReportFilterType.get(filterBean.getType().intValue());
			
			switch (reportFiledType) {
			// Date filter values are read as milliseconds since the epoch, e.g. "86400000" is one
			// day after it; a null or empty value is left as is, any other value Long.valueOf cannot
			// parse throws NumberFormatException. Other types are shown as stored.
			case DATE_DDMMYYYY:
				if (filterValue != null && !filterValue.isEmpty())
				filterValue = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY).format(new Date(Long.valueOf(filterValue).longValue()));
				break;

			case DATE_DDMMYYYY_HHMMSS:
				if (filterValue != null && !filterValue.isEmpty())
				filterValue = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(new Date(Long.valueOf(filterValue).longValue()));
				break;

			default:
				break;
			}
			
			
			// A null or empty value reads as the all-entities text, so a NUMBER filter with no
			// value shows its localized name, " = ", then that text.
			filterArea.addComponent(new Label(filterBean.getLocalization_value() + " = " + (filterValue != null && !filterValue.isEmpty() ? filterValue : Messages.getString("all.entities.selection.text"))));
		
		}
		
		filterArea.setWidth(100, Extent.PERCENT);
		filterTextsGrid.add(filterArea);
		
		// When every filter is hidden, or only custom filters without a matching property remain,
		// the area stays empty and no group is shown.
		if (filterArea.getComponentCount() > 0) {
			mainGrid.add(filterTextsGrid);
			mainGrid.setComponentAlignment(filterTextsGrid, Alignment.TOP_CENTER);
		}
	}

	private void addSelectedFormat(Grid mainGrid) {
		// The format is shown by its enum constant name, not through a localized message.
		ReportFormatType selectedFormat = report.getSelectedFormat();
		
		Group formatTextsGrid = new Group();
		formatTextsGrid.setWidth(100, Extent.PERCENT);
		formatTextsGrid.setHeight(100, Extent.PX);
		formatTextsGrid.setTitle(Messages.getString("report.wizard.attribute.format"));			

		VerticalLayout forrmatArea = new VerticalLayout();
		formatTextsGrid.add(forrmatArea);
		
		forrmatArea.addComponent(new Label(selectedFormat.name()));
		forrmatArea.setWidth(100, Extent.PERCENT);
		
		mainGrid.add(formatTextsGrid);
		mainGrid.setComponentAlignment(formatTextsGrid, Alignment.TOP_CENTER);
	}

	/**
	 * Shows recipient addresses only for the EMAIL_TO_USER_LIST option; a null option or a null
	 * address list adds nothing.
	 */
	private void addEmailAttributes(Grid mainGrid) {
		List<String> emailAddresses = null;
		if (report.getEmailOption() != null) {
			// The option's name is upper-cased and looked up in ReportAttributes; Enum.valueOf
			// throws IllegalArgumentException when no constant has that name.
			ReportAttributes emailOption = ReportAttributes.valueOf(report.getEmailOption().name().toUpperCase());
			switch (emailOption) {
			case EMAIL_TO_USER_LIST:	
				emailAddresses = report.getEmailAddress();
				break;

			default:
				//no dati da scrivere
				return;
			}
		}
		
		if(emailAddresses == null) {
			return;
		}
		
		Group filterTextsGrid = new Group();
		filterTextsGrid.setWidth(100, Extent.PERCENT);
		filterTextsGrid.setHeight(100, Extent.PX);
		filterTextsGrid.setTitle(Messages.getString("report.wizard.attribute.email"));			
		
		VerticalLayout emailArea = new VerticalLayout();
		
		for (String email : emailAddresses) {
			emailArea.addComponent(new Label(email));
		}
		
		emailArea.setWidth(100, Extent.PERCENT);
		filterTextsGrid.add(emailArea);
		
		// An empty address list adds no group.
		if (emailArea.getComponentCount() > 0) {
			mainGrid.add(filterTextsGrid);
			mainGrid.setComponentAlignment(filterTextsGrid, Alignment.TOP_CENTER);
		}
	}
	
	@Override
	public AbstractBean getCurrentBean() {
		return null;
	}

	/**
	 * For a scheduled run the start must not lie before the current time; for example, a start one
	 * minute ago shows the warning and keeps the wizard on this step. Immediate runs always pass.
	 */
	@Override
	public boolean isValidForNextStep() {
		if(!isImmediatly()){
			if(getDate().before(new Date())){
				Util.showWarningDialog(Messages.getString("message.date.prior"));
				return false;
			}
		}
		return true;
	}

	/**
	 * Logs, then asks the controller inherited from WizardStepPane to run the Refresh_CronStep
	 * command.
	 */
	public void onload() {
		logger.info("onload " + getClass()); 
		ctrl.execute("Refresh_CronStep");
	}

	public void clear() {
	
	}

	@Override
	public void init(AbstractBean bean) {
		// A null bean only resets the report and does not rebuild the summary, so an earlier
		// summary stays visible. Any other bean must be a WebReportBean or the cast throws
		// ClassCastException.
		if (bean == null) {
			report = new WebReportBean();
		} else {
			report = WebReportBean.class.cast(bean);
			refresh();
		}		
	}

	/**
	 * Removing the old grid first keeps exactly one summary in the column, and addComponentAsFirst
	 * puts it above the cron editor.
	 */
	public void refresh() {
		if (summaryGrid != null) {
			mainColumn.removeComponent(summaryGrid);
		}
		mainColumn.addComponentAsFirst(createSummary());
	}

	@Override
	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}
	
	public String getCronExpression(){
		return cronComponent.getCronExpression();
	}
	
	/**
	 * Immediate runs report the current time, which is also why isValidForNextStep skips its date
	 * check for them.
	 */
	public Date getDate(){
		if(isImmediatly()){
			return new Date();
		}
		return cronComponent.getDate();
	}
	
	/**
	 * True for every frequency except ONCE; ONE_WEEK, for example, gives true.
	 */
	public boolean isForever(){
		return cronComponent.getFrequency().equals(FrequencyType.ONCE) ? false : true;
	}
	
	public boolean isImmediatly(){
		return cronComponent.isImmediatly();
	}
	
}
