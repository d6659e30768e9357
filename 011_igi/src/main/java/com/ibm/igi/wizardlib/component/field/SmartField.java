/*
 * Builds a labelled input row on a two-column grid whose editor is chosen by SmartFieldType: a
 * date picker, a digits-only or free text box, or a text box with a search button that opens a
 * selection table in a popup. The constructor puts the label in the first cell and the editor row
 * in the second. The value is then read and written through getFieldText,
 * getFieldTextForValidation and setFieldText, which switch on the same type. Date values travel as
 * strings of epoch milliseconds. For custom fields the component id carries the chosen value while
 * the visible text shows the display name, so the two can differ.
 */
package com.ibm.igi.wizardlib.component.field;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DateFieldExtended;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.ibm.igi.wizardlib.component.field.model.MdSmart;
import com.ibm.igi.wizardlib.component.field.table.CustomTable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class SmartField extends Grid {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
            "\n";
	private static final long serialVersionUID = -5985789384647889394L;

	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Replaced in the constructor; every later method casts it to the class that matches type, so
	 * type and component class must stay in step.
	 */
	private Component regexTxt = new RegexTextField();
	/**
	 * Attribute names for the custom table; the field name is always first and supplies the
	 * display text of a selection.
	 */
	private ArrayList<String> cols = new ArrayList<String>();

	public static final String EVENT_CALENDAR = "calendar";
	public static final String EVENT_CUSTOM = "custom";
	public static final String EVENT_FIXED = "fixed";
	public static final String EVENT_CLEAR = "clear";
	protected static final String EVENT_RICERCA = "ricerca";

	private Label lbl;
	private IModel model;
	private CustomTable table;
	/**
	 * Handed to each CustomTable built when a table window opens; null unless setCustomMessages is
	 * called.
	 */
	private Class customMessages = null;
	private AbstractBean bean = null;

	protected SmartFieldType type;

	public SmartField(String fieldName, SmartFieldType type) {
		this(fieldName, type, null, null);
	}

	/**
	 * The map is wrapped in an MdSmart, so the search button opens the single-column fixed table.
	 */
	public SmartField(String fieldName, HashMap<String, String> data, AbstractBean bean) {
		this(fieldName, SmartFieldType.CUSTOM, new MdSmart(data), bean);
	}

	/**
	 * Builds a custom smart field. Columns will be displayed in table in the same order of the list passed as input.
	 * 
	 * @param fieldName
	 *            Name of the field, used for the label and as first column of the table.
	 */
	public SmartField(String fieldName, IModel model, String... otherCols) {
		this(fieldName, SmartFieldType.CUSTOM, model, null, otherCols);
	}

	public SmartField(String fieldName, IModel model, AbstractBean bean, String... otherCols) {
		this(fieldName, SmartFieldType.CUSTOM, model, bean, otherCols);
	}

	/**
	 * Column 0 holds the fixed-width label and column 1 holds the editor row, which takes the
	 * spare width.
	 */
	private SmartField(String fieldName, SmartFieldType type, IModel model, AbstractBean bean, String... otherCols) {
		super(2, 1);
		this.model = model;
		cols.add(fieldName);
		cols.addAll(Arrays.asList(otherCols));

		this.type = type;;
		// The label text is looked up under the field name, e.g. field "owner" reads key
		// "smartfield.field.lbl.owner".
		lbl = new Label(IdeasMessages.getString("smartfield.field.lbl." + fieldName));
		this.bean = bean;
		lbl.setStyleName("display-label-bold");
		add(lbl);
		lbl.setWidth(158, Extent.PX);
		lbl.addStyleName("break-word");

		super.setColumnExpandRatio(0, 0);
		super.setColumnExpandRatio(1, (float) 0.79);
		super.setMargin(new MarginInfo(true, false, false, false));
		Row extRow = new Row();

		// A fresh RegexTextField is the editor for NUMBER, TEXT_ONLY and CUSTOM; the date cases
		// swap in their own component.
		regexTxt = new RegexTextField();
		regexTxt.setStyleName("Default.TextField");
		RegexTextField tmp = (RegexTextField) regexTxt;
		Button b = new Button();
		b.addActionListener(mainActionProcessor);

		switch (this.type) {
		case EXT_DATE:
			regexTxt = new DateFieldExtended(true);
			b.setVisible(false);
			break;
		case SIMPLE_DATE:
			regexTxt = new EngiDateField();
			b.setVisible(false);
			break;
		case NUMBER:
			RegexTextField.class.cast(regexTxt).setEditable(true);
			// The pattern accepts one or more ASCII digits and nothing else, so "42" matches while
			// "4.2" and "" do not.
			RegexTextField.class.cast(regexTxt).setRegex("^[0-9]+$");
			b.setVisible(false);
			break;
		case TEXT_ONLY:
			RegexTextField.class.cast(regexTxt).setEditable(true);
			b.setVisible(false);
			break;
		case CUSTOM:
			// Without a model the constructor stops here: the grid keeps only its label, and no
			// editor row or button is added.
			if (model == null) {
				logger.warn("SmartFieldType.CUSTOM requires an IModel is provided");
				return;
			}
			RegexTextField.class.cast(regexTxt).setEditable(true);
			b.setVisible(true);

			// An MdSmart model gets the fixed single-column table; any other model gets the
			// multi-column custom table built from cols.
			if (model instanceof MdSmart)
				b.setActionCommand(EVENT_FIXED);
			else
				b.setActionCommand(EVENT_CUSTOM);

			b.setIcon(Styles.IMG_SEARCH_VAADIN);

			lbl.setWidth(150, Extent.PX);

			break;
		default:
			break;
		}

		Button clean = new Button();
		clean.addActionListener(mainActionProcessor);
		clean.setIcon(Styles.IMG_CLEAR_VAADIN);
		clean.setActionCommand(EVENT_CLEAR);

		extRow.add(regexTxt);
		super.setSpacing(false);
		// Spacing is switched on only when the search button joins the row.
		if (b.isVisible()) {
			extRow.add(b);
			super.setSpacing(true);
		}
		super.add(extRow);
		super.setStyleName("Default.LayoutGrid");
		super.setWidth(new Extent(99, Extent.PERCENT));
	}


	public void setLabelLocalizedText(String message){
		// Cell (0, 0) is the label the constructor added first.
		Label l =  Label.class.cast(this.getComponent(0, 0));
		l.setText(message);

	}
	public String getFieldText() {
		// An editor with no id that is a RegexTextField returns its typed text at once, before the
		// type switch.
		if ((regexTxt.getId() == null || regexTxt.getId().equalsIgnoreCase("")) && regexTxt instanceof RegexTextField)
			return RegexTextField.class.cast(regexTxt).getText();
		switch (type) {
		case EXT_DATE:
			String extDate = null;
			Date date = DateFieldExtended.class.cast(regexTxt).getDate();
			Long exttime;
			// An empty date reads as the current moment, in epoch milliseconds.
			if (date != null)
				exttime = date.getTime();
			else
				exttime = (new Date()).getTime();
			extDate = String.valueOf(exttime);
			return extDate;
		case SIMPLE_DATE:
			String simpleDate = null;
			date = EngiDateField.class.cast(regexTxt).getDate();
			Long time;
			if (date != null)
				time = date.getTime();
			else
				time = (new Date()).getTime();
			simpleDate = String.valueOf(time);
			return simpleDate;
		case CUSTOM:
			// A custom field returns its id, which a table selection or setFieldText stores, not
			// the visible text.
			return regexTxt.getId();
		default:
			return RegexTextField.class.cast(regexTxt).getText();
		}
	}

	/**
	 * Unlike getFieldText, an empty date reads as an empty string instead of now, and a custom
	 * field returns its visible text rather than its id, with null turned into an empty string.
	 */
	public String getFieldTextForValidation() {
		if ((regexTxt.getId() == null || regexTxt.getId().equalsIgnoreCase("")) && regexTxt instanceof RegexTextField)
			return RegexTextField.class.cast(regexTxt).getText();
		switch (type) {
		case EXT_DATE:
			String extDate = null;
			Date date = DateFieldExtended.class.cast(regexTxt).getDate();
			if (date != null) {
				Long exttime;
				exttime = date.getTime();
				extDate = String.valueOf(exttime);
			} else {
				extDate = "";
			}
			return extDate;
		case SIMPLE_DATE:
			String simpleDate = null;
			date = EngiDateField.class.cast(regexTxt).getDate();
			if (date != null) {
				Long time;
				time = date.getTime();
				simpleDate = String.valueOf(time);
			} else {
				simpleDate = "";
			}
			return simpleDate;
		case CUSTOM:
			String fieldValue = RegexTextField.class.cast(regexTxt).getText();
			if (fieldValue == null) {
				return "";
			} else {
				return fieldValue;
			}

		default:
			return RegexTextField.class.cast(regexTxt).getText();
		}
	}

	public void setFieldText(String text) {
		// A null text leaves no id, so a custom field reads back its (empty) text.
		regexTxt.setId(text);
		Date d;
		String data;
		SimpleDateFormat sdf;
		switch (type) {
		case EXT_DATE:
			sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS);
			d = new Date();
			// The text must be epoch milliseconds: Long.valueOf throws NumberFormatException on
			// anything else, and null means the current time.
			if (text != null)
				d = new Date(Long.valueOf(text));
			data = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS).format(d);
			// Formatting and parsing back keeps only what the pattern carries; if parsing fails,
			// the unformatted date is kept.
			try {
				d = sdf.parse(data);
			} catch (Throwable e) {
			}

			DateFieldExtended.class.cast(regexTxt).setDate(d);
			break;
		case SIMPLE_DATE:
			sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
			d = new Date();
			if (text != null)
				d = new Date(Long.valueOf(text));
			data = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY).format(d);
			try {
				d = sdf.parse(data);
			} catch (Throwable e) {
			}

			EngiDateField.class.cast(regexTxt).setDate(d);
			break;
		default:
			RegexTextField.class.cast(regexTxt).setText(text);
			break;
		}
	}

	public void setFieldWidth(Extent newValue) {
		// Date editors keep their own width; only text-based editors are resized.
		switch (type) {
		case EXT_DATE:
			break;
		case SIMPLE_DATE:
			break;
		default:
			RegexTextField.class.cast(regexTxt).setWidth(newValue);
			break;
		}

	}

	/**
	 * Read each time a table window opens, so it must be set before the user clicks search.
	 */
	private boolean enableSearch = true;
	/**
	 * Attribute whose value becomes the id on a custom-table selection; null keeps the display
	 * text as the id. The fixed table ignores it.
	 */
	private String key;
	public void enableSearchTable(boolean enable) {
		enableSearch = enable;
	}

	public void setDescription(String description) {
		if (description == null)
			return;

		// The grid grows to two rows. The blank label fills the cell under the field label, so the
		// description lands under the editor.
		setRows(2);
		add(new Label());//skipping the first cell containing the label
		Label desc = new Label(description);
		add(desc);
		setComponentAlignment(desc, Alignment.TOP_LEFT);
	}


	public void openTableWindow4Custom() {
		// A new table is built on every open, reading enableSearch and customMessages at that
		// moment.
		table = new CustomTable(model, getCustomMessages(), cols, bean);
		table.setSuffisso("table.header.column.");
		if (!enableSearch)
			table.disabilitaRicerca();
		MD2 mdData = new MD2(IdeasMessages.getCommonString("smartfield.custom.select"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, table) {
			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				AbstractBean selectedBean = table.getSelectedBean();
				// Confirming with no row selected leaves the popup open and the field unchanged.
				if (selectedBean == null)
					return;
				RegexTextField.class.cast(regexTxt)
						.setText(String.valueOf(table.getSelectedBean().getAttribute(cols.get(0))));
				regexTxt.setId(RegexTextField.class.cast(regexTxt).getText());
				// With a key set, the id switches to that attribute, e.g. text "Rome" with id "12"
				// when key names an id column.
				if (getKey() != null)
					regexTxt.setId(String.valueOf(table.getSelectedBean().getAttribute(getKey())));
				close();
			}
		};
		mdData.setWidth(600);
		mdData.setHeight(400);
		mdData.show();
	}

	public void openTableWindow4Fixed() {
		ArrayList<String> fixedList = new ArrayList<String>();
		fixedList.add("_name");
		// Only the "_name" attribute is shown, and header keys are scoped by field name, e.g.
		// "table.header.column.owner." for field "owner".
		table = new CustomTable(model, getCustomMessages(), fixedList, bean);
		if (!enableSearch)
			table.disabilitaRicerca();
		table.setSuffisso("table.header.column." + cols.get(0) + ".");
		MD2 mdData = new MD2(IdeasMessages.getCommonString("smartfield.custom.select"), MD2.POPUP_TYPE.TYPE_YES_CANCEL,
				null, table) {
			private static final long serialVersionUID = 1L;

			@Override
			public void OK() {
				AbstractBean selectedBean = table.getSelectedBean();
				if (selectedBean == null)
					return;
				RegexTextField.class.cast(regexTxt)
						.setText(String.valueOf(selectedBean.getAttribute("_name")));
				// Here id and text always hold the same value, since key plays no part.
				regexTxt.setId(RegexTextField.class.cast(regexTxt).getText());
				close();
			}
		};
		mdData.setWidth(600);
		mdData.setHeight(400);
		mdData.show();
	}

	protected ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent event) {
			// Each command is compared in turn; an unknown command does nothing.
			String command = event.getActionCommand();
			if (command.equals(EVENT_CUSTOM))
				openTableWindow4Custom();
			if (command.equals(EVENT_FIXED))
				openTableWindow4Fixed();
			// Clearing empties only the visible text; the component id is left as it was.
			if (command.equals(EVENT_CLEAR))
				RegexTextField.class.cast(regexTxt).setText("");
		}
	};

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Class getCustomMessages() {
		return customMessages;
	}

	public void setCustomMessages(Class customMessages) {
		this.customMessages = customMessages;
	}

}
