/*
 * Builds a detail pane that shows and edits the schedule of one TimerBean. It has a simple mode,
 * with a repetition count and a frequency, and an advanced mode, with a daily hour and minute on
 * chosen weekdays or days of the month. The constructor builds the widget tree once. init hands in
 * a bean, and viewDetail copies its start date, repetition count and CronStringPojo into the
 * widgets. On save, the shared action listener calls getModifiedBean, which checks the widgets,
 * writes the values back into that same bean and passes it to the model and then the controller.
 * Radio listeners and prepareFrequencyType keep visibility and enabling in step with the chosen
 * mode and frequency.
 */
package com.ibm.igi.scheduler.console.component.timer;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.jaldefen.job.common.enums.DayCheck;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.cron.CronStringParser;
import com.jaldefen.toolkit.common.cron.CronStringPojo;
import com.jaldefen.toolkit.common.cron.FrequencyType;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DateFieldExtended;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SchedulingDetailPane extends DefaultDetailPane {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
            + "\n"
            + "5725-T18"
            + "\n"
            + "(C)Copyright IBM Corp. 2014-2016."
            + "\n"
            + "US Government Users Restricted Rights - Use, duplication or"
            + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
            + "\n\n";

	
	private static final long serialVersionUID = -456571835386902719L;

	
	/**
	 * Holds the first start date. getModifiedBean copies it into the bean, viewDetail fills it
	 * from the bean, and clearFields sets it to null.
	 */
	private DateFieldExtended		dateFieldExtended;

	
	
	
	
	/**
	 * Its text is the simple-mode item of simpleAdvancedRadios, and every isSelected test compares
	 * against this same text, so the label value and the radio item must stay identical.
	 */
	private Label		simple;

	
	/**
	 * Same role as simple, for the advanced-mode item; the mode listener and getModifiedBean both
	 * branch on its text.
	 */
	private Label		advanced;

	
	private RadioButtonGroup<String> simpleAdvancedRadios;

	
	private Label schedulerWarningLabel;

	
	
	/**
	 * Split panel whose locked top half holds the warning and the mode radios;
	 * setSchedulerWarningVisible changes its height.
	 */
	private VerticalSplitPanel sp;

	
	
	private TextField	fieldRepetitions;

	
	/**
	 * Action command sent by checkInfinite; actionListener routes it to prepareCheckInfinite.
	 */
	private static final String EVENT_INFINITE = "EVENT_INFINITE";

	
	private CheckBox	checkInfinite;

	
	
	/**
	 * Filled by getFrequencyTypesModel. Maps each localized frequency name back to its
	 * FrequencyType, and it is the only way the selected text becomes an enum again.
	 */
	private HashMap<String, FrequencyType> frequencyValues;

	
	private static final String EVENT_FREQUENCY_TYPE = "EVENT_FREQUENCY_TYPE";

	
	private Label		frequencyLabel;

	
	private SelectField				selectFrequencyTypes;

	
	private Label		minutesLabel;

	
	private SelectField				fieldStandardMinutes;

	
	private Label		hourLabel;

	
	private SelectField				fieldStandardHours;

	
	
	private Grid		advancedGrid;

	
	private RadioButtonGroup<String> weekRadio;

	
	/**
	 * Its text is the only item of weekRadio; the radio listeners, getModifiedBean and clearFields
	 * all select or test by this text.
	 */
	final Label dayOfTheWeek;

	
	private VerticalLayout weekGroup;

	
	/**
	 * Weekday boxes keyed 0 for Sunday and 1 to 6 for Monday to Saturday, as filled in
	 * createAdvancedDetails.
	 */
	private HashMap<Integer, CheckBox> weekDaysMap;

	
	private RadioButtonGroup<String> monthRadio;

	
	/**
	 * Its text is the only item of monthRadio and is matched the same way as dayOfTheWeek.
	 */
	final Label dayOfTheMonth;

	
	private VerticalLayout monthGroup;

	
	/**
	 * Clear-all and select-all buttons, kept together so setEnabled can switch them by permission.
	 */
	private ArrayList<Button> monthButtonsList;

	
	private static final String MONTHS_CLEAR_ALL = "MONTHS_CLEAR_ALL";

	
	private static final String MONTHS_SELECT_ALL = "MONTHS_SELECT_ALL";

	
	/**
	 * Day-of-month boxes keyed 0 to 30 for days 1 to 31, plus key 31 for the last-day box, 32
	 * entries in all.
	 */
	private HashMap<Integer, CheckBox> monthDaysMap;

	
	private Ctrl		ctrl					= null;

	
	private IModel		imodel					= null;

	
	/**
	 * Bean being edited: init sets it, clear drops it, and getModifiedBean changes it in place.
	 */
	private TimerBean timerBean;

	
	public SchedulingDetailPane(boolean viewEditFlag, IModel imodel, Ctrl ctrl) {
		
		super(viewEditFlag);
		// The maps and the two final labels must exist before setMainScreen below, because
		// createAdvancedDetails fills the maps and uses the label texts as radio items.
		this.weekDaysMap = new HashMap<>();
		this.dayOfTheWeek = new Label(
		    Messages.getString("timer.advanced.week.group"));
		this.monthButtonsList = new ArrayList<>();
		this.monthDaysMap = new HashMap<>();
		this.dayOfTheMonth = new Label(
		    Messages.getString("timer.advanced.month.group"));
		this.ctrl = ctrl;
		this.imodel = imodel;

		// actionListener is an instance field initializer, so it is already assigned when this
		// runs; the same listener then handles the save and cancel commands along with the pane's
		// own commands.
		setBottonRow(actionListener, 0, true);
		try {
			// Save and cancel stay enabled only when the user holds at least one of the two
			// scheduler permissions. If the permission lookup throws, they are disabled as well.
			if (!Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
			    && !Console.getApp().getAuth().isProcessModifyAuth(
			        "SCHEDULER/EXECUTE_TIMER")) {
				enableButtonSave(false);
				enableButtonCancel(false);
			}
		} catch (Exception e) {
			enableButtonSave(false);
			enableButtonCancel(false);
			logger.error(e.getMessage(), e);
		}
		setMainScreen(createStandardAdvancedDetails());
		InspectEdit.setEdit(false);

	}

	
	public Component createStandardAdvancedDetails() {

		
		this.sp = new VerticalSplitPanel();
		// Initial top height of 40 px; setSchedulerWarningVisible later switches it to 60 or 50
		// px.
		this.sp.setSplitPosition(40, Sizeable.Unit.PIXELS);
		this.sp.setLocked(true);
		Column columnMain = new Column();
		
		this.sp.addComponent(columnMain);

		Row rowWarning = new Row();
		columnMain.add(rowWarning);
		columnMain.setComponentAlignment(rowWarning, Alignment.TOP_LEFT);
		Row rowType = new Row();
		columnMain.add(rowType);
		columnMain.setComponentAlignment(rowType, Alignment.TOP_LEFT);

		this.schedulerWarningLabel = new Label(
		    Messages.getString("timer.active.modify.message.warning"));
		this.schedulerWarningLabel.setStyleName("warning-darker");
		// Hidden until setSchedulerWarningVisible(true) is called.
		this.schedulerWarningLabel.setVisible(false);
		rowWarning.add(this.schedulerWarningLabel);

		
		this.simpleAdvancedRadios = new RadioButtonGroup<>();
		this.simpleAdvancedRadios.setStyleName("horizontal");
		this.simple = new Label(
		    Messages.getString("timer.standard.type.repetitions"));
		this.advanced = new Label(
		    Messages.getString("timer.standard.type.advanced"));

		this.simpleAdvancedRadios.setItems(this.simple.getValue(), this.advanced.getValue());

		
		// Fires on every mode change, including those caused by setSelectedItem in viewDetail and
		// clearFields. It reads advancedGrid, selectFrequencyTypes and the hour and minute fields,
		// which createStandardDetails and createAdvancedDetails create further down. The radio
		// must therefore get no value before this method returns.
		this.simpleAdvancedRadios.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable)event-> {
				if (simpleAdvancedRadios.isSelected(simple.getValue())) {
					advancedGrid.setVisible(false);

					selectFrequencyTypes.setEnabled(true);
					// Simple mode restores the bean's own frequency when there is one, otherwise
					// the first list entry. prepareFrequencyType then sets the hour and minute
					// enabling to match, even though both stay hidden in this mode.
					if (timerBean != null && timerBean
					    .getCronStringPojo() != null &&
					    timerBean.getCronStringPojo()
					        .getFrequencyType() != null) {
						selectFrequencyTypes.setSelectedItem(Messages
						    .getString(timerBean.getCronStringPojo()
						        .getFrequencyType().name()));
					} else {
						selectFrequencyTypes.setSelectedIndex(0);
					}
					prepareFrequencyType();
					frequencyLabel.setVisible(true);
					selectFrequencyTypes.setVisible(true);
					minutesLabel.setVisible(false);
					fieldStandardMinutes.setVisible(false);
					hourLabel.setVisible(false);
					fieldStandardHours.setVisible(false);
				} else if (simpleAdvancedRadios
				    .isSelected(advanced.getValue())) {
					advancedGrid.setVisible(true);
					// Advanced mode runs daily, so the frequency is forced to TWENTYFOUR_HOURS and
					// locked. prepareFrequencyType then enables both hour and minute, which become
					// the only visible time inputs.
					selectFrequencyTypes.setEnabled(false);
					selectFrequencyTypes.setSelectedItem(Messages
					    .getString(FrequencyType.TWENTYFOUR_HOURS.name()));
					prepareFrequencyType();
					frequencyLabel.setVisible(false);
					selectFrequencyTypes.setVisible(false);
					minutesLabel.setVisible(true);
					fieldStandardMinutes.setVisible(true);
					hourLabel.setVisible(true);
					fieldStandardHours.setVisible(true);
				}
			});

		
		rowType.addComponent(this.simpleAdvancedRadios);
		rowType.setComponentAlignment(this.simpleAdvancedRadios,
		    Alignment.TOP_LEFT);

		AssignListenerUtil.addListeners(columnMain);

		Column columnDetail = new Column();
		
		columnDetail.setMargin(new MarginInfo(true, false, false, false));
		columnDetail.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		columnDetail.setSpacing(true);

		// Adding order sets the on-screen order: simple settings, then advanced settings, then
		// start date.
		Component standardDetails = createStandardDetails();
		columnDetail.add(standardDetails);
		Component advanced = createAdvancedDetails();
		columnDetail.add(advanced);
		columnDetail.add(createStartDate());

		AssignListenerUtil.addListeners(columnDetail);

		
		Panel p = new Panel();
		p.setContent(columnDetail);
		
		p.setStyleName("borderless-pane");
		this.sp.addComponent(p);
		return this.sp;
	}

	
	public Component createStandardDetails() {
		Grid standardGrid = new Grid(1);
		standardGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		Group timeGroup = new Group();
		timeGroup.addStyleName("bordered");
		timeGroup.addStyleName("DefaultGroup");

		Label scheduling = new Label(
		    Messages.getString("timer.standard.time.group"));
		scheduling.setStyleName("display-label-bold");
		timeGroup.add(scheduling);
		standardGrid.addComponent(timeGroup);
		standardGrid.setComponentAlignment(timeGroup,
		    Alignment.TOP_CENTER);
		Grid timeFakeGrid = new Grid(1);
		timeFakeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		timeGroup.add(timeFakeGrid);
		Column columnTime = new Column();
		timeFakeGrid.add(columnTime);
		timeFakeGrid.setComponentAlignment(columnTime,
		    Alignment.TOP_CENTER);
		columnTime.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		columnTime.setWidth(99, Sizeable.Unit.PERCENTAGE);

		// The two-column grid fills row by row: a blank label and the infinite checkbox; the
		// repetitions label and field; the frequency label and select; the time label and the
		// hour-minute row. Column 1 takes five times the extra width of column 0.
		Grid leftGrid = new Grid(2, 4);
		leftGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		leftGrid.setStyleName("Default.LayoutGrid");
		
		leftGrid.setColumnExpandRatio(0, 1);
		leftGrid.setColumnExpandRatio(1, 5);
		leftGrid.setMargin(new MarginInfo(true, false, false, true));
		columnTime.add(leftGrid);

		Label infinite = new Label("");
		infinite.setStyleName("display-label-bold");
		leftGrid.add(infinite);
		leftGrid.setComponentAlignment(infinite, Alignment.TOP_RIGHT);

		// Ticking or unticking sends EVENT_INFINITE, which empties the repetitions field and
		// disables it while the box is ticked.
		this.checkInfinite = new CheckBox(Messages
		    .getString("timer.standard.time.repetitions" + ".infinite"));
		this.checkInfinite.setStyleName("Default.Check");
		this.checkInfinite.addActionListener(this.actionListener, true);
		this.checkInfinite.setActionCommand(EVENT_INFINITE);
		leftGrid.add(this.checkInfinite);
		leftGrid.setComponentAlignment(this.checkInfinite,
		    Alignment.TOP_LEFT);

		Label repetitionsLabel = new Label(
		    Messages.getString("timer.standard.time.repetitions"));
		repetitionsLabel.setStyleName("display-label-bold");
		leftGrid.add(repetitionsLabel);
		leftGrid.setComponentAlignment(repetitionsLabel,
		    Alignment.TOP_RIGHT);

		this.fieldRepetitions = new TextField();
		this.fieldRepetitions.setStyleName("Default.TextField");
		
		this.fieldRepetitions.setWidth(99, Sizeable.Unit.PERCENTAGE);
		leftGrid.add(this.fieldRepetitions);
		leftGrid.setComponentAlignment(this.fieldRepetitions,
		    Alignment.TOP_LEFT);

		this.frequencyLabel = new Label(Messages
		    .getString("timer" + ".standard.time.frequency"));
		this.frequencyLabel.setStyleName("display-label-bold");
		leftGrid.add(this.frequencyLabel);
		leftGrid.setComponentAlignment(this.frequencyLabel,
		    Alignment.TOP_RIGHT);

		
		
		// getFrequencyTypesModel also fills frequencyValues, so the lookup map exists as soon as
		// this select does. The select reports EVENT_FREQUENCY_TYPE to actionListener and is also
		// registered with selectFieldEvent.
		this.selectFrequencyTypes = new SelectField(getFrequencyTypesModel());
		this.selectFrequencyTypes.setTrackEdits(true);
		this.selectFrequencyTypes.setWidth(99, Sizeable.Unit.PERCENTAGE);
		this.selectFrequencyTypes.setStyleName("Default.SelectField");
		this.selectFrequencyTypes.addActionListener(this.actionListener);
		this.selectFrequencyTypes.setActionCommand(EVENT_FREQUENCY_TYPE);
		this.selectFrequencyTypes.setTextInputAllowed(false);
		
		// With null selection off, prepareFrequencyType and getModifiedBean normally find a
		// selected name to look up.
		this.selectFrequencyTypes.setNullSelectionAllowed(false);
		this.selectFrequencyTypes.addActionListener(this.selectFieldEvent);
		leftGrid.add(this.selectFrequencyTypes);
		leftGrid.setComponentAlignment(this.selectFrequencyTypes,
		    Alignment.TOP_LEFT);

		this.hourLabel = new Label(
		    Messages.getString("timer.startdate" + ".label"));
		this.hourLabel.setStyleName("display-label-bold");
		leftGrid.add(this.hourLabel);
		leftGrid.setComponentAlignment(this.hourLabel, Alignment.TOP_RIGHT);

		
		Row comboRow = new Row();
		comboRow.setSpacing(true);
		leftGrid.add(comboRow);
		// Items run from "00" to "23", so the selected index equals the hour; viewDetail relies on
		// this when it selects by index.
		this.fieldStandardHours = new SelectField(getHoursModel());
		this.fieldStandardHours.setTrackEdits(true);
		this.fieldStandardHours.setStyleName("Default.SelectField");
		this.fieldStandardHours.setWidth(new Extent(150, Extent.PX));
		this.fieldStandardHours.setTextInputAllowed(false);
		
		this.fieldStandardHours.setNullSelectionAllowed(false);
		this.fieldStandardHours.addActionListener(this.selectFieldEvent);
		comboRow.add(this.fieldStandardHours);
		comboRow.setComponentAlignment(this.fieldStandardHours,
		    Alignment.TOP_LEFT);

		// Shows the separator text placed between the hour and minute selects.
		this.minutesLabel = new Label(
		    Messages.getString("timer.startdate" + ".separator"));
		this.minutesLabel.setStyleName("display-label-bold");
		comboRow.add(this.minutesLabel);
		comboRow.setComponentAlignment(this.minutesLabel, Alignment.TOP_RIGHT);

		
		// Items come in 5-minute steps, so the index times 5 gives the minute.
		this.fieldStandardMinutes = new SelectField(getMinutesModel());
		this.fieldStandardMinutes.setTrackEdits(true);
		this.fieldStandardMinutes.setStyleName("Default.SelectField");
		this.fieldStandardMinutes.setWidth(new Extent(150, Extent.PX));
		this.fieldStandardMinutes.setTextInputAllowed(false);
		
		this.fieldStandardMinutes.setNullSelectionAllowed(false);
		this.fieldStandardMinutes.addActionListener(this.selectFieldEvent);
		comboRow.add(this.fieldStandardMinutes);
		comboRow.setComponentAlignment(this.fieldStandardMinutes,
		    Alignment.TOP_LEFT);

		return standardGrid;
	}

	
	public Component createAdvancedDetails() {
		
		this.advancedGrid = new Grid(1);
		this.advancedGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		this.advancedGrid.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		Column advancedColumn = new Column();
		advancedColumn.setSpacing(true);
		advancedColumn.setWidth(99, Sizeable.Unit.PERCENTAGE);
		advancedColumn.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		this.advancedGrid.add(advancedColumn);

		
		// Two columns: the week radio on the left and the weekday group on the right, at a width
		// ratio of 1 to 49.
		Grid weekMainGrid = new Grid(2, 1);
		weekMainGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		weekMainGrid.setMargin(true);
		advancedColumn.add(weekMainGrid);

		this.weekRadio = new RadioButtonGroup<>();
		this.weekRadio.setItems(this.dayOfTheWeek.getValue());
		this.weekRadio.addStyleName("display-label-bold");
		weekMainGrid.add(this.weekRadio);
		this.weekGroup = new VerticalLayout();
		this.weekGroup.setStyleName("DefaultGroup");
		this.weekGroup.addStyleName("bordered");
		this.weekGroup.setMargin(new MarginInfo(false, false, true, false));

		weekMainGrid.addComponent(this.weekGroup);
		
		weekMainGrid.setComponentAlignment(this.weekGroup, Alignment.TOP_CENTER);
		this.weekGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		weekMainGrid.setColumnExpandRatio(0, 1);
		weekMainGrid.setColumnExpandRatio(1, 49);

		Grid weekFakeGrid = new Grid(1);
		weekFakeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		this.weekGroup.addComponent(weekFakeGrid);
		this.weekGroup.setComponentAlignment(weekFakeGrid,
		    Alignment.TOP_CENTER);

		Column weekColumnFirst = new Column();
		weekColumnFirst.setSpacing(true);
		weekFakeGrid.add(weekColumnFirst);
		weekColumnFirst.setWidth(99, Sizeable.Unit.PERCENTAGE);
		
		
		Column weekColumn = new Column();
		weekColumn.setWidth(99, Sizeable.Unit.PERCENTAGE);
		weekColumn.setSpacing(true);
		weekColumnFirst.add(weekColumn);

		Grid weekDaysGrid = new Grid(5, 2);
		weekDaysGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		weekDaysGrid.setMargin(new MarginInfo(true, false, false, false));

		
		// getWeekdays is indexed by the Calendar day constants, so each lookup below yields the
		// locale's name for that day.
		DateFormatSymbols format = new DateFormatSymbols(
		    Console.getApp().getLocale());
		final String[] weekdays = format.getWeekdays();

		// Boxes are laid out Monday first, but the keys follow Sunday 0, Monday 1 through Saturday
		// 6. createBitRepresentation and setSelectedAllFromString walk the map in that key order.
		weekDaysGrid.add(createCheck(weekdays[Calendar.MONDAY], 20, 1, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.TUESDAY], 20, 2, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.WEDNESDAY], 20, 3, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.THURSDAY], 20, 4, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.FRIDAY], 20, 5, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.SATURDAY], 20, 6, this.weekDaysMap));

		weekDaysGrid.add(createCheck(weekdays[Calendar.SUNDAY], 20, 0, this.weekDaysMap));

		weekColumn.add(weekDaysGrid);
		
		Grid monthMainGrid = new Grid(2, 1);
		monthMainGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		monthMainGrid.setColumnExpandRatio(0, 1);
		monthMainGrid.setColumnExpandRatio(1, 49);
		advancedColumn.add(monthMainGrid);

		this.monthRadio = new RadioButtonGroup<>();
		this.monthRadio.setItems(this.dayOfTheMonth.getValue());
		this.monthRadio.addStyleName("display-label-bold");
		
		// The two radios act as one choice. Picking day-of-month disables the week group and
		// clears the week radio, and the next listener does the reverse. Clearing the other radio
		// fires its listener too, but its isSelected test is then false, so it does nothing.
		this.monthRadio.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable)event-> {
				if (monthRadio.isSelected(dayOfTheMonth.getValue())) {
					weekGroup.setEnabled(false);
					weekRadio.clear();
					monthGroup.setEnabled(true);
				}
			});
		
		this.weekRadio.addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable)event-> {
				if (weekRadio.isSelected(dayOfTheWeek.getValue())) {
					weekGroup.setEnabled(true);
					monthGroup.setEnabled(false);
					monthRadio.clear();
				}
			});
		monthMainGrid.add(this.monthRadio);

		this.monthGroup = new VerticalLayout();
		this.monthGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		this.monthGroup.setSpacing(true);
		this.monthGroup.setStyleName("DefaultGroup");
		this.monthGroup.addStyleName("bordered");
		this.monthGroup.setMargin(new MarginInfo(true, false, true, false));

		monthMainGrid.addComponent(this.monthGroup);
		
		monthMainGrid.setComponentAlignment(this.monthGroup,
		    Alignment.TOP_CENTER);
		monthMainGrid.setMargin(new MarginInfo(false, true, true, true));

		Grid monthFakeGrid = new Grid(1);
		monthFakeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		this.monthGroup.addComponent(monthFakeGrid);
		
		this.monthGroup.setComponentAlignment(monthFakeGrid,
		    Alignment.TOP_CENTER);
		
		Column monthColumn = new Column();
		monthColumn.setWidth(99, Sizeable.Unit.PERCENTAGE);
		monthFakeGrid.add(monthColumn);

		Row monthButtonsRow = createMonthButtonsRow();
		monthColumn.add(monthButtonsRow);
		monthColumn.setComponentAlignment(monthButtonsRow,
		    Alignment.TOP_LEFT);

		// Seven columns and six rows hold the 31 day boxes added below.
		Grid monthDaysGrid = new Grid(7, 6);
		monthDaysGrid.setMargin(new MarginInfo(true, false, false, false));
		monthDaysGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		monthColumn.add(monthDaysGrid);
		
		monthColumn.setComponentAlignment(monthDaysGrid,
		    Alignment.TOP_LEFT);

		
		Integer currentDay = null;
		// Key i gets the label i+1, so key 0 is day "1" and key 30 is day "31".
		for (int i = 0; i < 31; i++) {
			currentDay = i + 1;

			monthDaysGrid.add(createCheck("" + (currentDay), 30, i, this.monthDaysMap));

		}

		// Key 31 is the last-day-of-month box. It sits below the day grid, but it is stored in the
		// same map, so clear all also reaches it; select all leaves it unticked.
		monthColumn.add(createCheck(
		    Messages.getString("timer.advanced" + ".month.lastdayofmonth"), 30,
		    31, this.monthDaysMap));
		return this.advancedGrid;
	}

	
	public Component createStartDate() {
		Grid startDateGrid = new Grid(1);
		startDateGrid.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		startDateGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		startDateGrid.setMargin(new MarginInfo(true, false, false, false));

		VerticalLayout timeGroup = new VerticalLayout();
		timeGroup.setStyleName("DefaultGroup");
		timeGroup.addStyleName("bordered");
		timeGroup.setMargin(true);
		timeGroup.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Label firstStart = new Label(
		    Messages.getString("timer." + "startdate.group"));
		firstStart.setStyleName("display-label-bold");
		timeGroup.addComponent(firstStart);
		startDateGrid.addComponent(timeGroup);

		Grid timeFakeGrid = new Grid(1);
		timeFakeGrid.setColumnExpandRatio(0, 100);
		timeFakeGrid.setDefaultComponentAlignment(Alignment.TOP_CENTER);
		timeFakeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		timeFakeGrid.setMargin(new MarginInfo(false, false, false, true));
		timeGroup.addComponent(timeFakeGrid);

		Grid timeGrid = new Grid();
		timeGrid.setColumnExpandRatio(0, 100);
		timeGrid.setStyleName("Default.LayoutGrid");
		timeFakeGrid.add(timeGrid);
		timeGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);

		Grid leftGrid = new Grid(2, 1);
		leftGrid.setMargin(new MarginInfo(true, false, false, false));
		leftGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		leftGrid.setStyleName("Default.LayoutGrid");
		leftGrid.setDefaultComponentAlignment(Alignment.TOP_LEFT);
		leftGrid.setColumnExpandRatio(0, 10);
		leftGrid.setColumnExpandRatio(1, 89);
		timeGrid.add(leftGrid);

		Label startDateLabel = new Label(
		    Messages.getString("timer." + "startdate" + ".startdate"));
		startDateLabel.setStyleName("display-label-bold");
		leftGrid.add(startDateLabel);
		Label hourLabel = new Label(
		    Messages.getString("timer" + ".startdate.label"));
		hourLabel.setStyleName("display-label-bold");

		// The only widget from this method kept in a field. getModifiedBean reads its date, while
		// viewDetail and clearFields set it.
		this.dateFieldExtended = new DateFieldExtended(true);
		this.dateFieldExtended.setSpacing(true);
		leftGrid.addComponent(this.dateFieldExtended);
		leftGrid.setComponentAlignment(this.dateFieldExtended,
		    Alignment.MIDDLE_LEFT);

		Label minutesLabel = new Label(
		    Messages.getString("timer.startdate" + ".separator"));
		minutesLabel.setStyleName("display-label-bold");

		return startDateGrid;
	}

	
	
	
	/**
	 * Both buttons send their command through actionListener and are recorded in monthButtonsList
	 * by createButton.
	 */
	private Row createMonthButtonsRow() {
		Row r = new Row();
		r.setSpacing(true);
		Button clearAll = createButton(
		    Messages.getString("timer" + ".advanced.month.button.clear.all"),
		    Messages.getString(
		        "timer.advanced.month.button.clear.all.tooltip"),
		    MONTHS_CLEAR_ALL, this.monthButtonsList);

		Button selectAll = createButton(
		    Messages.getString("timer" + ".advanced.month.button.select.all"),
		    Messages.getString(
		        "timer.advanced.month.button.select.all.tooltip"),
		    MONTHS_SELECT_ALL, this.monthButtonsList);
		r.add(clearAll);
		r.add(selectAll);
		r.setExpandRatio(clearAll, 0);
		r.setExpandRatio(selectAll, 0);

		return r;
	}

	private Button createButton(String text, String tooltip, String action, ArrayList<Button> list) {

		Button b = new Button();
		b.setText(text);
		b.setToolTipText(tooltip);
		b.setStyleName("Icon-Button-TextOnly");
		b.setActionCommand(action);
		b.addActionListener(this.actionListener);
		
		
		// Recorded so setEnabled can later switch these buttons as a set.
		list.add(b);

		// Enabled when either permission is held and disabled if the lookup throws. When neither
		// permission is held, the button keeps the state it was created with.
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
			    || Console.getApp().getAuth().isProcessModifyAuth(
			        "SCHEDULER/EXECUTE_TIMER")) {
				b.setEnabled(true);
			}
		} catch (Exception e) {
			b.setEnabled(false);
			logger.error(e.getMessage(), e);
		}
		return b;
	}

	private CheckBox createCheck(String text, int distance, int day, HashMap<Integer, CheckBox> map) {
		CheckBox check = new CheckBox(text);
		check.setStyleName("Default.Check");
		
		// A second call with the same key replaces the earlier box in the map.
		map.put(day, check);
		return check;
	}

	private DefaultListModel getFrequencyTypesModel() {
		
		DefaultListModel model = new DefaultListModel();
		this.frequencyValues = new HashMap<>();
		// Only types whose value lies between TWENTY_SECONDS and TWENTYFOUR_HOURS inclusive go
		// into the list. Every type goes into frequencyValues, keyed by its localized name, so two
		// types sharing one translation would leave only the later one in the map.
		for (int i = 0; i < FrequencyType.values().length; i++) {
			if (FrequencyType.values()[i].getValue().intValue() >= FrequencyType.TWENTY_SECONDS
			    .getValue().intValue()
			    && FrequencyType.values()[i].getValue().intValue() <= FrequencyType.TWENTYFOUR_HOURS
			        .getValue().intValue()) {
				model.add(Messages
				    .getString(FrequencyType.values()[i].name()));
			}
			this.frequencyValues.put(
			    Messages.getString(FrequencyType.values()[i].name()),
			    FrequencyType.values()[i]);
		}
		return model;
	}

	private DefaultListModel getHoursModel() {
		String oreList[] = new String[24];
		for (int i = 0; i < 24; i++) {
			// Pads to two digits: 7 becomes "07", and 13 stays "13".
			if (i < 10) {
				oreList[i] = "0" + i;
			} else {
				oreList[i] = "" + i;
			}
		}
		return new DefaultListModel(oreList);

	}

	private DefaultListModel getMinutesModel() {
		
		String minutiList[] = new String[12];
		// Twelve slots for 0, 5, up to 55, with i/5 as the slot. For example, 35 goes to slot 7 as
		// "35", and 5 goes to slot 1 as "05".
		for (int i = 0; i < 60; i += 5) {
			if (i < 10) {
				minutiList[i / 5] = "0" + i;
			} else {
				minutiList[i / 5] = "" + i;
			}
		}

		return new DefaultListModel(minutiList);
	}

	public AbstractBean getModifiedBean() {

		
		// Each value stays null unless set below. In simple mode, the day strings, hour and minute
		// reach CronStringPojo as null.
		Long repetitions = null;

		FrequencyType frequencyType = null;

		String daysOfWeekBitRepresentation = null;

		String daysOfMonthBitRepresentation = null;

		Integer dailyHours = null;

		Integer dailyMinutes = null;
		// Checks run in this order: frequency, repetitions, bean presence and id, then the
		// advanced days. Each failure shows a dialog and returns null, and the save handler then
		// skips saving.
		if (this.selectFrequencyTypes != null &&
		    this.selectFrequencyTypes.getSelectedItem() != null
		    && !"".equals(this.selectFrequencyTypes.getSelectedItem())) {

			try {
				// The cast sits inside the try, so a selection that is not a String is reported as
				// an invalid frequency instead of being thrown.
				frequencyType = this.frequencyValues
				    .get((String) this.selectFrequencyTypes
				        .getSelectedItem());
			} catch (Exception t) {
				Util.showExceptionDialog(Messages
				    .getString("timer" + ".save.frequencyType.notValidNumber"));
				return null;
			}
			// With the infinite box ticked or the field empty, repetitions stays null, and
			// viewDetail reads that back as infinite.
			if (!this.checkInfinite.isSelected()) {
				if (this.fieldRepetitions != null &&
				    this.fieldRepetitions.getText() != null
				    && !"".equals(this.fieldRepetitions.getText())) {
					try {
						// For example, "3" gives 3. "0" or "-2" parse but fail the lower bound,
						// and "abc" throws NumberFormatException and gets the not-valid-number
						// dialog.
						repetitions = Long
						    .valueOf(this.fieldRepetitions.getText());
						if (repetitions < 1) {
							Util.showExceptionDialog(Messages.getString(
							    "timer" + ".save.repetitions" + ".outOfBound"));
							return null;
						}
					} catch (Exception t) {
						Util.showExceptionDialog(Messages.getString(
						    "timer" + ".save.repetitions" + ".notValidNumber"));
						return null;
					}
				}
			}

			if (this.timerBean == null) {
				Util.showMessageDialog(
				    Messages.getString("timer" + ".save.beannull"));
				return null;
			} else if (this.timerBean.getId() == null) {
				Util.showMessageDialog(
				    Messages.getString("timer" + ".save.idnotpresent"));
				return null;
			}

			// From here on the bean changes in place. Start date and repetition are written before
			// the advanced checks, so a later null return still leaves these two values set on the
			// bean.
			this.timerBean.setStartDate(this.dateFieldExtended.getDate());

			
			this.timerBean.setRepetition(repetitions);

			if (this.simpleAdvancedRadios.isSelected(this.advanced.getValue())) {
				// Items are zero-padded strings such as "07", which parseInt reads as 7.
				dailyMinutes = Integer
				    .parseInt((String) this.fieldStandardMinutes
				        .getSelectedItem());
				dailyHours = Integer.parseInt(
				    (String) this.fieldStandardHours
				        .getSelectedItem());
				if (this.weekRadio
				    .isSelected(this.dayOfTheWeek.getValue())) {

					try {
						// A null result means no weekday box is ticked.
						daysOfWeekBitRepresentation = createBitRepresentation(this.weekDaysMap, 7);
						if(daysOfWeekBitRepresentation == null) {
							Util.showExceptionDialog(Messages.getString("timer" + ".save.dayOfWeek.missing"));
							return null;
						}
					} catch (Exception e) {
						Util.showExceptionDialog(Messages
						    .getString("timer" + ".save.dayOfWeek.error"));
						return null;
					}
				} else if (this.monthRadio
				    .isSelected(this.dayOfTheMonth.getValue())) {

					try {
						// Passing 31 reads keys 0 to 30; createBitRepresentation checks key 31,
						// the last-day box, on its own.
						daysOfMonthBitRepresentation = createBitRepresentation(this.monthDaysMap, 31);
						if(daysOfMonthBitRepresentation == null) {
							Util.showExceptionDialog(Messages.getString("timer" + ".save.dayOfMonth.missing"));
							return null;
						}
					} catch (Exception e) {
						Util.showExceptionDialog(Messages
						    .getString("timer" + ".save.dayOfMonth.error"));
						return null;
					}
				} else {
					// Advanced mode needs one of the two radios selected; clearFields and
					// viewDetail normally select one.
					Util.showExceptionDialog(Messages
					    .getString("timer" + ".save.advanced.days.error"));
					return null;
				}
			}
			try {
				// In advanced mode, frequencyType is whatever the hidden select holds:
				// TWENTYFOUR_HOURS after the mode listener, or the bean's own type after
				// viewDetail.
				this.timerBean.setCronStringPojo(new CronStringPojo(frequencyType, daysOfWeekBitRepresentation, daysOfMonthBitRepresentation, dailyHours, dailyMinutes));
			} catch (Exception e) {
				Util.showExceptionDialog(Messages.getString("timer" + ".save.stringPojo.error"));
				return null;
			}

		} else {
			Util.showExceptionDialog(Messages
			    .getString("timer" + ".save.frequencyType.missing"));
			return null;
		}

		return this.timerBean;

	}

	
	private String createBitRepresentation(
	    HashMap<Integer, CheckBox> map, int days) throws Exception {

		String daysBitRepresentation = null;

		
		ArrayList<Integer> list = null;

		// The map must hold keys 0 to days-1. Positions are collected 1-based, with key i added as
		// i+1; for weekdays, Sunday (key 0) becomes 1 and Monday (key 1) becomes 2.
		for (int i = 0; i < days; i++) {
			if (map.get(i).isSelected()) {
				if (list == null) {
					list = new ArrayList<>();
				}
				list.add(Integer.valueOf(i + 1));
			}
		}
		// "Last day of month" takes precedence over any single selected days
		if (map.get(31) != null && map.get(31).isSelected()) {
			// A 32-character string whose only "1" is its final character.
			return "00000000000000000000000000000001";
		} else {
			// If nothing is ticked, the list stays null and the method returns null. Otherwise the
			// parser gets a length of days+1 (8 for weeks, 32 for months) and the positions.
			if (list != null) {
				daysBitRepresentation = CronStringParser
				    .createBitRepresentation(days + 1, list);
			}
		}
		return daysBitRepresentation;
	}

	
	ActionListener actionListener = new ActionListener() {

		private static final long serialVersionUID = 1038590124322907907L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// The save and cancel commands reach this listener because the constructor passes it
			// to setBottonRow.
			if (command.equals("salva")) {
				AbstractBean ab = getModifiedBean();
				if(ab != null) {
					try {
						// The model receives timerBean, which getModifiedBean has just updated and
						// returned as ab. If modify throws ExceptionConsole, the dialog is shown
						// and the controller step below is skipped.
						imodel.modify(timerBean);
					} catch (ExceptionConsole e1) {
						Util.showExceptionDialog(e1);
						return;
					}
					// Runs only after the model has accepted the change.
					ctrl.execute("schedulingDetailPane_Save");
				}
			} else if (command.equals("annulla")) {
				cancel();
			} else if (command.equals(MONTHS_CLEAR_ALL)) {
				
				// Unticks every month box, the last-day box at key 31 included.
				setSelectedAll(SchedulingDetailPane.this.monthDaysMap,
				    false);
			} else if (command.equals(MONTHS_SELECT_ALL)) {
				
				setSelectedAll(SchedulingDetailPane.this.monthDaysMap,
				    true);
				// The last-day box would take precedence over the days just ticked.
				setSelectedDay(31, SchedulingDetailPane.this.monthDaysMap, false);
			} else if (command.equals(EVENT_INFINITE)) {
				
				// Passing "" always empties the field, so toggling the box drops any typed count.
				prepareCheckInfinite("");
			} else if (command.equals(EVENT_FREQUENCY_TYPE)) {
				

				
				
				prepareFrequencyType();
			}
		}
	};

	
	
	private void prepareCheckInfinite(String text) {
		// viewDetail passes the bean's count here; the other callers pass "".
		this.fieldRepetitions.setText(text);
		this.fieldRepetitions.setEnabled(!this.checkInfinite.isSelected());
	}

	
	private void prepareFrequencyType() {
		
		// The selected name must be a key of frequencyValues.
		FrequencyType frequencyType = this.frequencyValues
		    .get((String) this.selectFrequencyTypes.getSelectedItem());

		
		// Below ONE_HOUR, no time field applies. From ONE_HOUR up to below TWENTYFOUR_HOURS, only
		// the minute is enabled. Exactly TWENTYFOUR_HOURS enables hour and minute, and any larger
		// value disables both.
		if (frequencyType.getValue().intValue() < FrequencyType.ONE_HOUR
		    .getValue().intValue()) {
			this.fieldStandardHours.setEnabled(false);
			this.fieldStandardMinutes.setEnabled(false);
		} else if (frequencyType.getValue()
		    .intValue() < FrequencyType.TWENTYFOUR_HOURS.getValue()
		        .intValue()) {
			this.fieldStandardHours.setEnabled(false);
			this.fieldStandardMinutes.setEnabled(true);
		} else if (frequencyType.getValue()
		    .intValue() == FrequencyType.TWENTYFOUR_HOURS.getValue()
		        .intValue()) {
			this.fieldStandardHours.setEnabled(true);
			this.fieldStandardMinutes.setEnabled(true);
		} else {
			this.fieldStandardHours.setEnabled(false);
			this.fieldStandardMinutes.setEnabled(false);
		}
	}

	
	private void setSelectedAll(HashMap<Integer, CheckBox> map, boolean b) {
		// Walks every key in the map, so for month boxes all 32 entries are set.
		for (Integer day : map.keySet()) {
			setSelectedDay(day, map, b);
		}
	}

	private void setSelectedDay(int day, HashMap<Integer, CheckBox> map, boolean b) {
		map.get(day).setSelected(b);
	}

	
	private void setSelectedAllFromString(String bitRepresentation, HashMap<Integer, CheckBox> map)
	    throws Exception {
		setSelectedAll(map, false);

		
		// Reads one character per map key: 7 for weeks and 32 for months. Character i is compared
		// with the value of DayCheck.USED and sets box i, so for weeks character 0 sets Sunday. A
		// string shorter than the map makes substring throw, which viewDetail catches and reports;
		// extra characters beyond the map size are ignored.
		int length = map.keySet().size();
		String day = null;

		for (int i = 0; i < length; i++) {
			day = bitRepresentation.substring(0, 1);
			bitRepresentation = bitRepresentation.substring(1,
			    bitRepresentation.length());

			if (day.equals(DayCheck.USED.getValue())) {
				setSelectedDay(i, map, true);
			} else {
				setSelectedDay(i, map, false);
			}

		}
	}

	
	public void init(AbstractBean ab) {

		
		// The cast requires a TimerBean; refresh then shows it, or clears the pane when it is
		// null.
		this.timerBean = (TimerBean) ab;
		refresh();
	}

	
	public void refresh() {
		if (this.timerBean != null) {
			viewDetail();
		} else {
			clear();
		}
	}

	
	public void viewDetail() {
		// Starts from the defaults so nothing from a previously shown bean remains.
		clearFields();
		String appo = "";

		this.dateFieldExtended.setDate(this.timerBean.getStartDate());

				
		CronStringPojo cronPojo = this.timerBean.getCronStringPojo();

		// Without a cron pojo nothing else can be shown, so the fields are reset again after the
		// dialog.
		if (cronPojo == null) {
			Util.showExceptionDialog(
			    Messages.getString("timer.view.cronpojo.null"));
			clearFields();
			return;
		}

		if (cronPojo.getDailyHours() != null) {
			
			
			// The index equals the hour because the list runs from "00" to "23"; 9 selects "09".
			this.fieldStandardHours.setSelectedIndex(cronPojo.getDailyHours());
		} else {
			
			this.fieldStandardHours.setSelectedIndex(0);
		}
		if (cronPojo.getDailyMinutes() != null) {
			
			
			// For example, 35 selects index 7, "35". A minute off the 5-minute steps shows the
			// step below it, so 37 shows "35".
			this.fieldStandardMinutes
			    .setSelectedIndex(cronPojo.getDailyMinutes() / 5);
		} else {
			
			this.fieldStandardMinutes.setSelectedIndex(0);
		}

		// Any day string means advanced mode. Setting the radio fires the mode listener, which in
		// advanced mode forces the frequency to TWENTYFOUR_HOURS; the frequency set further down
		// then overrides that.
		if (cronPojo.getDaysOfMonthBitRepresentation() == null
		    && cronPojo.getDaysOfWeekBitRepresentation() == null) {
			this.simpleAdvancedRadios.setSelectedItem(this.simple.getValue());
		} else {
			this.simpleAdvancedRadios.setSelectedItem(this.advanced.getValue());
		}

		// A null repetition means infinite: the box is ticked and the field is left empty and
		// disabled.
		if (this.timerBean.getRepetition() != null) {
			this.checkInfinite.setSelected(false);
			
			appo = "" + this.timerBean.getRepetition();
		} else {
			
			this.checkInfinite.setSelected(true);
			
			appo = "";
		}
		prepareCheckInfinite(appo);

		if (cronPojo.getFrequencyType() != null) {
			
			try {
				this.selectFrequencyTypes.setSelectedItem(
				    Messages.getString(cronPojo.getFrequencyType().name()));
			} catch (Exception e) {
				Util.showExceptionDialog(e);
				clearFields();
				return;
			}
			// If setSelectedItem did not select the name, the selection stays null and the view is
			// reset and abandoned.
			if (this.selectFrequencyTypes.getSelectedItem() == null) {
				Util.showExceptionDialog(Messages.getString(
				    "timer" + ".view.standard" + ".frequencyType.error"));
				clearFields();
				return;
			}
		} else {
			
			this.selectFrequencyTypes.setSelectedIndex(0);
		}

		
		// Runs again because the frequency may have changed since the mode listener last called
		// it.
		prepareFrequencyType();

		if (cronPojo.getDailyHours() != null) {
			appo = "" + cronPojo.getDailyHours();
		} else {
			appo = "";
		}

		
		if (cronPojo.getDailyMinutes() != null) {
			appo = "" + cronPojo.getDailyMinutes();
		} else {
			appo = "";
		}

		if (cronPojo.getDaysOfWeekBitRepresentation() != null) {
			// Selecting the week radio enables the week group and, through its listener, clears
			// the month radio before the boxes are ticked.
			this.weekRadio.setSelectedItem(this.dayOfTheWeek.getValue());
			
			try {
				setSelectedAllFromString(
				    cronPojo.getDaysOfWeekBitRepresentation(), this.weekDaysMap);
			} catch (Exception e) {
				Util.showExceptionDialog(
				    Messages.getString("timer.dayType.week.error"));
				clearFields();
				return;
			}
		}

		if (cronPojo.getDaysOfMonthBitRepresentation() != null) {
			// Selecting the month radio disables the week group and clears the week radio before
			// the month boxes are ticked.
			this.monthRadio.setSelectedItem(this.dayOfTheMonth.getValue());
			
			try {
				setSelectedAllFromString(
				    cronPojo.getDaysOfMonthBitRepresentation(),
				    this.monthDaysMap);
			} catch (Exception e) {
				Util.showExceptionDialog(
				    Messages.getString("timer.dayType.month.error"));
				clearFields();
				return;
			}
		}
	}

	
	public void clear() {
		// Drops the bean as well, so a later refresh also clears the pane until init supplies a
		// new bean.
		this.timerBean = null;
		clearFields();
	}

	private void clearFields() {
		this.dateFieldExtended.setDate(null);
		this.fieldStandardHours.setSelectedIndex(0);
		this.fieldStandardMinutes.setSelectedIndex(0);
		
		setSelectedAll(this.weekDaysMap, false);
		
		setSelectedAll(this.monthDaysMap, false);

		// Selecting the simple item goes through the mode listener, which hides the advanced grid.
		this.simpleAdvancedRadios.setSelectedItem(this.simple.getValue());
		this.checkInfinite.setEnabled(true);
		// The default is infinite repetitions, with an empty and disabled repetitions field.
		this.checkInfinite.setSelected(true);
		prepareCheckInfinite("");
		this.selectFrequencyTypes.setEnabled(true);
		this.selectFrequencyTypes.setSelectedIndex(0);
		prepareFrequencyType();
		// Week is the default day choice, which leaves the month group disabled.
		this.weekRadio.setSelectedItem(this.dayOfTheWeek.getValue());
	}

	
	public void setViewMode() {
	}

	@Override
	public void setEnabled(boolean arg0) {
		super.setEnabled(arg0);
		// Only enabling touches the month buttons here. Either permission turns them back on, and
		// a failing lookup turns them off. Disabling relies on super.setEnabled alone.
		if (arg0) {
			try {
				if (Console.getApp().getAuth().isProcessModifyAuth("SCHEDULER/MODIFY_TIMER")
				    || Console.getApp().getAuth()
				        .isProcessModifyAuth("SCHEDULER/EXECUTE_TIMER")) {
					for (final Button b : SchedulingDetailPane.this.monthButtonsList) {
						b.setEnabled(true);
					}
				}
			} catch (Exception e) {
				for (final Button b : SchedulingDetailPane.this.monthButtonsList) {
					b.setEnabled(false);
				}
				logger.error(e.getMessage(), e);
			}
		}
	}

	
	public void setSchedulerWarningVisible(boolean isVisible) {
		this.schedulerWarningLabel.setVisible(isVisible);
		// The top half grows to 60 px to fit the warning, or is set to 50 px without it. The 40 px
		// set in createStandardAdvancedDetails applies until the first call.
		if (isVisible) {
			this.sp.setSplitPosition(60, Sizeable.Unit.PIXELS);
		} else {
			this.sp.setSplitPosition(50, Sizeable.Unit.PIXELS);
		}
	}

	private final ActionListener selectFieldEvent = new ActionListener() {
		private static final long serialVersionUID = -8231011062587285485L;
		
		public void actionPerformed(ActionEvent e) {
		}

	};

}
