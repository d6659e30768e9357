/*
 * Builds an editing form for a priority's expiration time and its reminder schedule, each entered
 * as a whole-number amount paired with a MeasureUnit choice, and moves those values between the
 * form and a CfgPriorityBean. The constructor lays out a two-column grid through createMainScreen,
 * which adds the expiration rows first and then the schedule rows. A caller must run init before
 * refresh or getModifiedBean, because both read or write the cfgPriorityBean that init sets.
 * refresh copies bean values into the three text fields and three selects, getModifiedBean parses
 * them back into that same bean, and checkEmptyFields reports whether any text field is empty
 * before that parse.
 */
package com.ibm.igi.jaldefen.swim.console.component.priority;

import com.norterix.ap.common.external.enums.MeasureUnit;
import com.norterix.pd.common.bean.settings.CfgPriorityBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

public class PrioritySchedulePane extends DefaultDetailPane {	
	
	// ===================================================================================
	//	COPYRIGHT
	// ===================================================================================
	/** Copyright notice **/
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	// ===================================================================================
	//	STATIC VARIABLES
	// ===================================================================================
	private static final long serialVersionUID = -8663071682926959979L;
	
	/**
	 * Matches one or more ASCII digits and nothing else, so signs, spaces, decimals and the empty
	 * string do not match; for example "007" matches and later parses to 7.
	 */
	private static final String REGEX_NUMBER = "^[0-9]+$";
	
	// ===================================================================================
	//	MEMBER VARIABLES
	// ===================================================================================
	private transient Ctrl ctrl;
	private IModel model;
	/**
	 * Each text field pairs with the select declared right after it: the text holds the amount and
	 * the select holds its MeasureUnit; refresh, getModifiedBean, setEnabled and clear all handle
	 * these six together.
	 */
	private RegexTextField fieldExpiration;
	private SelectField selectExpiration;
	private RegexTextField fieldStartAfter;
	private SelectField selectStartAfter;
	private RegexTextField fieldFrequency;
	private SelectField selectFrequency;
	/**
	 * Set only by init and null until then; getModifiedBean writes into and returns this same
	 * instance.
	 */
	private CfgPriorityBean cfgPriorityBean;
	
	// ===================================================================================
	//	CONSTRUCTOR
	// ===================================================================================
	public PrioritySchedulePane(Ctrl ctrl, IModel model) {	
		
		// Instance field initializers, including mainActionProcessor, run right after this super
		// call and before the rest of the body, so the listener handed to setBottonRow below is
		// already non-null.
		super(true, new Extent(1), new Extent(1));
	
		// ctrl is transient, so it is left out when the pane is serialized and reads as null in a
		// deserialized copy.
		this.ctrl = ctrl;
		this.model = model;
		
		// build the bottom screen area
		setBottonRow(mainActionProcessor, 0, true);
		
		// build the main screen area
		setMainScreen(createMainScreen());

	}
	
	// ===================================================================================
	//	COMPONENT CREATION
	// ===================================================================================
	
	private Component createMainScreen() {
		// -- create a grid to hold main components
		Grid gridTop = new Grid(2);
		// -- set with of grid
		gridTop.setWidth(new Extent(100, Extent.PERCENT));
		// -- set expand ratio of columns
		gridTop.setColumnExpandRatio(0, 10);
		// Column 0 holds the right-aligned labels and column 1 the inputs; with ratios 10 and 89,
		// about a tenth of the spare width goes to the labels. Expiration rows are added before
		// schedule rows, which fixes their order on screen.
		gridTop.setColumnExpandRatio(1, 89);
		// -- create expiration components
		createExpirationComponent(gridTop);
		// -- create schedule components
		createScheduleComponent(gridTop);
		// -- return a grid component
		return gridTop;
	}

	private Grid createExpirationLabel_Button(Grid gridTop) {
		// -- create tittle label
		Label labelTitle = new Label(Messages.getString("priority.expiration.title"));
		labelTitle.setStyleName("display-label-bold");		
		// -- create info buttons (description)
		Button buttonInfo = new Button();
		buttonInfo.setIcon(Styles.IMG_DETAILS);
		buttonInfo.setStyleName("borderless v-button-borderless");
		buttonInfo.setEnabled(false);
		buttonInfo.setDescription(Messages.getString("priority.expiration.description"));

		// -- add all about expiration components to the grid
		gridTop.add(labelTitle);
		gridTop.add(buttonInfo);
		
		return gridTop;
	}

	/**
	 * Appends to gridTop the title with its info button, then the expire-after label beside a row
	 * of amount field, unit label and unit select. The adds come in pairs, one per grid column, so
	 * the labels stay in column 0.
	 */
	private Grid createExpirationComponent(Grid gridTop) {
		// -- create tittle label
		Label labelTitle = new Label(Messages.getString("priority.expiration.title"));
		labelTitle.setStyleName("display-label-bold");		
		// -- create info buttons (description)
		Button buttonInfo = new Button();
		buttonInfo.setIcon(Styles.IMG_DETAILS);
		buttonInfo.setStyleName("borderless v-button-borderless");
		buttonInfo.setEnabled(false);
		buttonInfo.setDescription(Messages.getString("priority.expiration.description"));
		createInfoButton(labelTitle, Messages.getString("priority.expiration.description"));

		// -- create component to set expiration time		
		Label labelExpirationAfter = new Label(Messages.getString("priority.expiration.expire.after"));
		labelExpirationAfter.setStyleName("display-label-bold");
		labelExpirationAfter.setWidthUndefined();
		fieldExpiration = new RegexTextField();
        fieldExpiration.setWidthOverride(new Extent(200));
        fieldExpiration.setStyleName("Default.TextField");
        // Sets REGEX_NUMBER as the field's pattern. A digits-only value longer than 19 digits,
        // such as 99999999999999999999, still fits the pattern but exceeds Long.MAX_VALUE, so
        // Long.valueOf in getModifiedBean would throw NumberFormatException.
        fieldExpiration.setRegex(REGEX_NUMBER);
        // create lable and select field for hours/minutes
        Label labelHoursMinutes = new Label(Messages.getString("priority.unit"));
        labelHoursMinutes.setStyleName("display-label-bold");
        // Each select gets its own list model from getUnitModel, holding every MeasureUnit
        // constant in declaration order.
        selectExpiration = new SelectField(getUnitModel());
        selectExpiration.setTrackEdits(true);
        selectExpiration.setWidthOverride(new Extent(200));
        selectExpiration.setStyleName("Default.SelectField");
        selectExpiration.setCellRenderer(new ListCellRenderer() {
            private static final long serialVersionUID = -2074692204951491745L;
            @Override
            public String getListCellRendererComponent(Object value) {
                MeasureUnit unit = (MeasureUnit) value;
                // Labels each option by unit code rather than by constant name, so a unit whose
                // getCode() is 3 reads its text from key priority.unit.3.
                String result = Messages.getString("priority.unit." + unit.getCode());
                return result;
            }
        });
        // create hour and minutes components inside a row
        Row rowExpiration = new Row();
        rowExpiration.setSpacing(true);
        rowExpiration.add(fieldExpiration);
        rowExpiration.add(labelHoursMinutes);
        rowExpiration.add(selectExpiration);
        
		// -- add all about expiration components to the grid
		gridTop.add(labelTitle);
		gridTop.add(buttonInfo);
		gridTop.add(labelExpirationAfter);
		// Right-aligns the label so it sits against its input row in column 1.
		gridTop.setComponentAlignment(labelExpirationAfter, Alignment.MIDDLE_RIGHT);
		gridTop.add(rowExpiration);

		// Called once the expiration components are in gridTop; createScheduleComponent calls it
		// again on the same grid after adding its own rows.
		AssignListenerUtil.addListeners(gridTop);
		return gridTop;
	}
	
	/**
	 * Appends the reminder title with its info button, then two label and row pairs, start-after
	 * and frequency. Each row is an amount field, a unit label and a unit select, built the same
	 * way as the expiration row.
	 */
	private Grid createScheduleComponent(Grid gridTop) {
		// -- create tittle label
		Label labelReminderSchedule = new Label(Messages.getString("priority.schedule.reminder"));
		labelReminderSchedule.setStyleName("display-label-bold");		
		labelReminderSchedule.setWidthUndefined();
		// -- create button (description)
		Button buttonInfo = new Button();
		buttonInfo.setIcon(Styles.IMG_DETAILS);
		buttonInfo.setStyleName("borderless v-button-borderless");
		buttonInfo.setEnabled(false);
		buttonInfo.setDescription(Messages.getString("priority.schedule.description"));

		// -- add label and button to grid
		gridTop.add(labelReminderSchedule);
		gridTop.add(buttonInfo);
		
		// start after components
		Label labelStartAfter = new Label(Messages.getString("priority.schedule.start.after"));
		labelStartAfter.setStyleName("display-label-bold");
		labelStartAfter.setWidthUndefined();
		fieldStartAfter = new RegexTextField();
        fieldStartAfter.setWidthOverride(new Extent(200));
        fieldStartAfter.setStyleName("Default.TextField");
        fieldStartAfter.setRegex(REGEX_NUMBER);
        // create lable and select field for hours/minutes
        Label labelHoursMinutesAfter = new Label(Messages.getString("priority.unit"));
        labelHoursMinutesAfter.setStyleName("display-label-bold");
        selectStartAfter = new SelectField(getUnitModel());
        selectStartAfter.setTrackEdits(true);
        selectStartAfter.setWidthOverride(new Extent(200));
        selectStartAfter.setStyleName("Default.SelectField");
        selectStartAfter.setCellRenderer(new ListCellRenderer() {
            private static final long serialVersionUID = 7497272904311623185L;
            @Override
            public String getListCellRendererComponent(Object value) {
                MeasureUnit unit = (MeasureUnit) value;
                String result = Messages.getString("priority.unit." + unit.getCode());
                return result;
            }
        });
        // create hour and minutes components inside a row
        Row rowStartAfter = new Row();
        rowStartAfter.setSpacing(true);
        rowStartAfter.add(fieldStartAfter);
        rowStartAfter.add(labelHoursMinutesAfter);
        rowStartAfter.add(selectStartAfter);
		
		// frequency components
		Label labelFrequency = new Label(Messages.getString("priority.schedule.frequency"));
		labelFrequency.setStyleName("display-label-bold");	
		labelFrequency.setWidthUndefined();
		fieldFrequency = new RegexTextField();
        fieldFrequency.setWidthOverride(new Extent(200));
        fieldFrequency.setStyleName("Default.TextField");
        fieldFrequency.setRegex(REGEX_NUMBER);
        // create lable and select field for hours/minutes
        Label labelHoursMinutes = new Label(Messages.getString("priority.unit"));
        labelHoursMinutes.setStyleName("display-label-bold");
        selectFrequency = new SelectField(getUnitModel());
        selectFrequency.setTrackEdits(true);
        selectFrequency.setWidthOverride(new Extent(200));
        selectFrequency.setStyleName("Default.SelectField");
        selectFrequency.setCellRenderer(new ListCellRenderer() {
            private static final long serialVersionUID = 7497272904311623185L;
            @Override
            public String getListCellRendererComponent(Object value) {
                MeasureUnit unit = (MeasureUnit) value;
                String result = Messages.getString("priority.unit." + unit.getCode());
                return result;
            }
        });
        // create hour and minutes components inside a row
        Row rowFrequency = new Row();
        rowFrequency.setSpacing(true);
        rowFrequency.add(fieldFrequency);
        rowFrequency.add(labelHoursMinutes);
        rowFrequency.add(selectFrequency);
		
        // Label and row are added in pairs so each label lands in column 0 beside its inputs in
        // column 1.
        gridTop.add(labelStartAfter);
		gridTop.setComponentAlignment(labelStartAfter, Alignment.MIDDLE_RIGHT);
		gridTop.add(rowStartAfter);
        gridTop.add(labelFrequency);
		gridTop.setComponentAlignment(labelFrequency, Alignment.MIDDLE_RIGHT);
		gridTop.add(rowFrequency);
        
		
        AssignListenerUtil.addListeners(gridTop);
		return gridTop;
	}
	
	/**
	 * Builds a new model on each call, so the three selects never share one list model; the order
	 * of MeasureUnit.values() decides which unit index 0 means in clear.
	 */
	private DefaultListModel getUnitModel() {
        MeasureUnit[] units = MeasureUnit.values();
        return new DefaultListModel(units);
    }
	
    private Row createInfoButton(Label label, String message) {
        Button buttonInfo = new Button();
        buttonInfo.setIcon(Styles.IMG_DETAILS);
        buttonInfo.setStyleName("borderless v-button-borderless");
        buttonInfo.setEnabled(false);
        buttonInfo.setDescription(message);
        DirectHtml html = new DirectHtml();
        html.setText(message);
        html.setWidth("100%");

        Row rowInfo = new Row();
        rowInfo.setSpacing(true);
        rowInfo.add(label);
        return rowInfo;
    }
	
	
	// ===================================================================================
	//	BUTTONS EVENTS
	// ===================================================================================
	
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -520468908205136391L;

		@Override
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
		}
	};
	

	// ===================================================================================
	//	AUXILIARY METHODS
	// ===================================================================================
	
	public boolean checkEmptyFields() {
		// True when any of the three amount fields is null or empty; equalsIgnoreCase against an
		// empty string acts here as a plain emptiness test.
		boolean isEmptyField = fieldExpiration.getText() == null || "".equalsIgnoreCase(fieldExpiration.getText()) ||
							   fieldStartAfter.getText() == null || "".equalsIgnoreCase(fieldStartAfter.getText()) ||
							   fieldFrequency.getText() == null || "".equalsIgnoreCase(fieldFrequency.getText());
		return isEmptyField;
	}
	
	/**
	 * A null bean starts a fresh CfgPriorityBean, so refresh then shows empty fields and DAY
	 * units; a bean of any other type makes the cast throw ClassCastException.
	 */
	public void init(AbstractBean bean) {
		if(null == bean) {
			cfgPriorityBean = new CfgPriorityBean();
		} else {
			cfgPriorityBean = CfgPriorityBean.class.cast(bean);
		}
	}

	public void refresh() {
		// Null amounts become null text and null unit codes fall back to MeasureUnit.DAY; for
		// example, a bean with priority value 4 and no priority unit shows 4 with DAY selected.
		String priorityValue = cfgPriorityBean.getPriorityValue() != null ? cfgPriorityBean.getPriorityValue().toString() : null; 
		String startValue = cfgPriorityBean.getReminderStartValue() != null ? cfgPriorityBean.getReminderStartValue().toString() : null;
		String frequencyValue = cfgPriorityBean.getReminderFrequencyValue() != null ? cfgPriorityBean.getReminderFrequencyValue().toString() : null;
		MeasureUnit priorityUnit = cfgPriorityBean.getPriorityUnit() != null ? MeasureUnit.get(cfgPriorityBean.getPriorityUnit()) : MeasureUnit.DAY;
		MeasureUnit startUnit = cfgPriorityBean.getReminderStartUnit() != null ? MeasureUnit.get(cfgPriorityBean.getReminderStartUnit()) : MeasureUnit.DAY;
		MeasureUnit frequencyUnit = cfgPriorityBean.getReminderFrequencyUnit() != null ? MeasureUnit.get(cfgPriorityBean.getReminderFrequencyUnit()) : MeasureUnit.DAY;
		
		fieldExpiration.setText(priorityValue);
		selectExpiration.setSelectedItem(priorityUnit);
		fieldStartAfter.setText(startValue);
		selectStartAfter.setSelectedItem(startUnit);
		fieldFrequency.setText(frequencyValue);
		selectFrequency.setSelectedItem(frequencyUnit);
	}

	public AbstractBean getModifiedBean() {
		// Long.valueOf throws NumberFormatException on null or empty text, so checkEmptyFields
		// must return false before this runs. Each unit stored is the selected MeasureUnit's code,
		// which needs a selection made by refresh or clear.
		Long priorityValue = Long.valueOf(fieldExpiration.getText());
		Long priorityUnit = (MeasureUnit.class.cast(selectExpiration.getSelectedItem())).getCode();
		// Writes into the bean set by init; the same instance is returned, so anyone holding it
		// sees these values at once.
		cfgPriorityBean.setPriorityValue(priorityValue);
		cfgPriorityBean.setPriorityUnit(priorityUnit);
		

		Long startAfterValue = Long.valueOf(fieldStartAfter.getText());
		Long startAfterUnit = (MeasureUnit.class.cast(selectStartAfter.getSelectedItem())).getCode();
		cfgPriorityBean.setReminderStartValue(startAfterValue);
		cfgPriorityBean.setReminderStartUnit(startAfterUnit);
		
		Long frequencyValue = Long.valueOf(fieldFrequency.getText());
		Long frequencyUnit = (MeasureUnit.class.cast(selectFrequency.getSelectedItem())).getCode();
		cfgPriorityBean.setReminderFrequencyValue(frequencyValue);
		cfgPriorityBean.setReminderFrequencyUnit(frequencyUnit);
		
		return cfgPriorityBean;
	}

	public void setViewMode() {
	}
	
	@Override
	public void setEnabled(boolean enable) {
		// Toggles only the three amount fields and the three unit selects.
		fieldExpiration.setEnabled(enable);
		selectExpiration.setEnabled(enable);
		fieldStartAfter.setEnabled(enable);
		selectStartAfter.setEnabled(enable);
		fieldFrequency.setEnabled(enable);
		selectFrequency.setEnabled(enable);
	}

	public void clear() {
		// Index 0 is the first declared MeasureUnit constant, which need not be DAY, the unit
		// refresh uses when the bean has none.
		fieldExpiration.setText(null);
		fieldStartAfter.setText(null);
		fieldFrequency.setText(null);
		selectExpiration.setSelectedIndex(0);
		selectStartAfter.setSelectedIndex(0);
		selectFrequency.setSelectedIndex(0);
	}
}
