/*
 * Spinner-style integer input: a remove button, a text field and an add button sit in a
 * three-column grid, backed by a DefaultBoundedRangeModel that holds the value, minimum, maximum
 * and step. Button clicks go through mainActionProcessor to increase, decrease or go. Each of
 * these reads the text field, writes the model and echoes the model value back into the field.
 * When the model reports a change, InternalModelListener refreshes the field and passes the event
 * on to listeners registered with addChangeListener. Every accessor goes through the model and the
 * field, so initComponent must have run first.
 */
package com.ibm.igi.norterix.rm.console.component.utility;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.norterix.rolemining.component.util.BoundedRangeModel;
import com.ibm.igi.norterix.rolemining.component.util.DefaultBoundedRangeModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Progresser extends Grid {

	private static final long serialVersionUID = 6712139212510857176L;

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n" + 
			"5725-T18\n" + 
			"(C)Copyright Acme Corp. 2014-2016."
			+ "\nUS Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	private Button add;
	private Button remove;
	private Button go;
	private TextField progresser;
	private Label l;

	private DefaultBoundedRangeModel range;
	/**
	 * Last event received from the model, stored so fireStateChanged can hand it to outside
	 * listeners; transient, so it is not serialized with the component.
	 */
	protected transient ChangeEvent changeEvent = null;
	/**
	 * The single listener currently attached to the model; setModel detaches it from the old model
	 * and attaches a fresh one to the new model.
	 */
	protected ChangeListener changeListener = null;
	/**
	 * Outside listeners in registration order; duplicates are kept, and a listener added twice is
	 * notified twice per change.
	 */
	protected List<ChangeListener> listenerList = new ArrayList<ChangeListener>();
	/**
	 * Input name that processInput reacts to.
	 */
	public static final String VALUE_CHANGED_PROPERTY = "0";

	private String EVENT_ADD = "EVENT_ADD";
	private String EVENT_REM = "EVENT_REM";
	private String EVENT_GO = "EVENT_GO";
	/**
	 * Factor getDoubleValue applies to the integer value; 1 leaves the value unchanged.
	 */
	private double value_ratio = 1;
	public static final String PROPERTY_VALUE_DECIMAL_PLACES = "1";
	public static final String PROPERTY_VALUE_RATIO = "1";
	public static final int HORIZONTAL_ARROWS = 0;
	public static final int VERTICAL_ARROWS = 0x1;
	private ThemeResource arrowLeft;
	private ThemeResource arrowRight;
	private ThemeResource arrowLeftDis;
	private ThemeResource arrowRightDis;

	private transient ILogger logger = LogConsole.getLogger();

	public Progresser() {
		// -1 matches no case, so the default branch picks the icons.
		this(-1);
	}

	public Progresser(int arrowsDirection) {
		super(3, 1);

		// Every direction value, including HORIZONTAL_ARROWS, VERTICAL_ARROWS and -1, ends with
		// the same remove and add icons.
		switch (arrowsDirection) {
		case HORIZONTAL_ARROWS:
			arrowLeft = Styles.IMG_REMOVE_VAADIN;
			arrowLeftDis = Styles.IMG_REMOVE_DIS_VAADIN;
			arrowRight = Styles.IMG_ADD_VAADIN;
			arrowRightDis = Styles.IMG_ADD_DIS_VAADIN;
			break;

		default:
			arrowLeft = Styles.IMG_REMOVE_VAADIN;
			arrowLeftDis = Styles.IMG_REMOVE_DIS_VAADIN;
			arrowRight = Styles.IMG_ADD_VAADIN;
			arrowRightDis = Styles.IMG_ADD_DIS_VAADIN;
			break;
		}

		initComponent();
	}

	public void initComponent() {

		add = new Button();
		remove = new Button();
		go = new Button("Ok");

		progresser = new TextField();
		progresser.setWidth(new Extent(25, Extent.PX));

		add.setIcon(arrowRight);
		add.setDisabledIcon(arrowRightDis);
		add.setStyleName("Icon-Button-TextOnly");
		remove.setIcon(arrowLeft);
		remove.setDisabledIcon(arrowLeftDis);
		go.setStyleName("Icon-Button-TextOnly");

		add.setWidth(new Extent(5, Extent.PERCENT));
		remove.setWidth(new Extent(5, Extent.PERCENT));
		go.setWidth(new Extent(20, Extent.PX));

		add.setActionCommand(EVENT_ADD);
		remove.setActionCommand(EVENT_REM);
		go.setActionCommand(EVENT_GO);

		// mainActionProcessor is a field initializer, which Java runs before this constructor
		// body, so it is already set when registered here.
		add.addActionListener(mainActionProcessor);
		remove.addActionListener(mainActionProcessor);
		go.addActionListener(mainActionProcessor);

		// The model must exist before setStepValue and showValue, which both read it.
		range = new DefaultBoundedRangeModel();
		changeListener = createChangeListener();
		range.addChangeListener(changeListener);
		// With ratio 1.0 and one decimal place, getDoubleValue returns the raw value rounded to
		// tenths until callers change them.
		setValueRatio(1.0D);
		setValueDecimalPlaces(1);
		setStepValue(1);
		showValue();

		l = new Label();
		l.addStyleName(Styles.COLOR_GREY_DARK_STR);
		// The range hint is written from the model only here and in setModel; later setMinimum or
		// setMaximum calls do not update it.
		l.setText("(" + getMinimum() + " - " + getMaximum() + ")");

		// The controls are locked while the model reports that its value is adjusting.
		if (isModifiable()) {
			add.setEnabled(false);
			remove.setEnabled(false);
			progresser.setEditable(false);
		}

		// Column order is remove (0), field (1), add (2).
		add(remove);
		setComponentAlignment(remove, Alignment.MIDDLE_LEFT);
		add(progresser);
		setComponentAlignment(progresser, Alignment.MIDDLE_CENTER);
		add(add);
		setComponentAlignment(add, Alignment.MIDDLE_LEFT);

		// Only the outer columns get fixed widths; the middle column with the field is sized by
		// the grid.
		setColumnWidth(0, new Extent(15));
		setColumnWidth(2, new Extent(10));

	}

	@Override
	public void setEnabled(boolean enable) {
		// Only the two buttons and the field are toggled; the grid's own enabled state is left as
		// it is.
		add.setEnabled(enable);
		progresser.setEnabled(enable);
		remove.setEnabled(enable);
	}

	public void setAddIcon(ThemeResource icon) {
		add.setIcon(icon);
	}

	public void setRemoveIcon(ThemeResource icon) {
		remove.setIcon(icon);
	}

	public DefaultBoundedRangeModel getModel() {
		return range;
	}

	/**
	 * Chiamato per settare il passo di incremento
	 * 
	 * @param step
	 */
	public void setStepValue(int step) {
		// The step is stored as the model's extent, so increase and decrease move by getExtent().
		getModel().setExtent(step);
	}

	/**
	 * @return il passo di incremento
	 */
	public int getStepValue() {
		return getModel().getExtent();
	}

	/**
	 * Setta il valore massimo per la progresserBar
	 * 
	 * @param n
	 */
	public void setMaximum(int n) {
		getModel().setMaximum(n);
	}

	/**
	 * @return il valore massimo impostato
	 */
	public int getMaximum() {
		return getModel().getMaximum();
	}

	/**
	 * Setta il valore minimo per la progresserBar
	 * 
	 * @param n
	 */
	public void setMinimum(int n) {
		getModel().setMinimum(n);
	}

	/**
	 * @return il valore minimo impostato
	 */
	public int getMinimum() {
		return getModel().getMinimum();
	}

	/**
	 * Chiamato per settare il valore attualmente visibile nel textField
	 * 
	 * @param n
	 */
	public void setValue(int n) {
		getModel().setValue(n);
	}

	/**
	 * @return il valore attualmente visibile nel textField
	 */
	public int getValue() {
		return getModel().getValue();
	}

	/**
	 * Scrive il valore nel textField
	 */
	public void showValue() {
		// Shows the model's value, not the typed text, so the field always reflects what the model
		// accepted.
		progresser.setText(String.valueOf(getValue()));
	}

	/**
	 * Setta il nuovo valore prendendolo dal textField Se non è un intero, forza
	 * al valore minimo
	 */
	public void setValueFromTF() {
		// Non-numeric text ends up as the minimum through getValueFromTF.
		getModel().setValue(getValueFromTF());
	}

	/**
	 * @return il valore sul textField
	 */
	public int getValueFromTF() {
		// Example: text "12" returns 12. Text "abc" or "" resets the model to the minimum and
		// returns it, e.g. 0 for a minimum of 0.
		try {
			return Integer.parseInt(progresser.getText());
		} catch (NumberFormatException e) {
			setValue(getMinimum());
			return getMinimum();
		}
	}

	public boolean isModifiable() {
		return getModel().getValueIsAdjusting();
	}

	/**
	 * @return the text field value, prepared by the model, multiplied by
	 *         getValueRatio
	 */
	public double getDoubleValue() {
		// Example: field "7" becomes 7 after prepareValue, ratio 0.25 and one decimal place give
		// 1.75, which HALF_UP rounds to 1.8.
		int value = getModel().prepareValue(getValueFromTF());
		return new BigDecimal(value).multiply(new BigDecimal(getValueRatio()))
				.divide(new BigDecimal(1), getValueDecimalPlaces(), BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public void setValueRatio(double newValue) {
		value_ratio = newValue;
	}

	public double getValueRatio() {
		return value_ratio;
	}

	public void setValueDecimalPlaces(int newValue) {
		set(PROPERTY_VALUE_DECIMAL_PLACES, newValue);
	}

	public int getValueDecimalPlaces() {
		return Integer.valueOf(get(PROPERTY_VALUE_DECIMAL_PLACES).toString());
	}

	/**
	 * Gestisce i comandi dei bottoni di incremento, decremento e conferma
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 5161411022648309573L;

		// The three commands are checked one after another; their strings differ, so at most one
		// branch runs.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_ADD)) {
				increase();
			}

			if (command.equals(EVENT_REM)) {
				decrease();
			}
			if (command.equals(EVENT_GO)) {
				go();
			}
		}
	};

	public void increase() {
		// The base is the text field content, so a typed but unconfirmed number counts: field "4"
		// with step 2 gives 6.
		setValue(getValueFromTF() + getStepValue());
		showValue();
	}

	public void decrease() {
		setValue(getValueFromTF() - getStepValue());
		showValue();
	}

	private void go() {
		setValueFromTF();
		showValue();
	}

	/**
	 * Setta il nuovo modello se diverso da quello corrente
	 */
	public void setModel(DefaultBoundedRangeModel newModel) {
		// A null model throws here, is caught below and only logged, and the current model stays
		// in place.
		try {
			if (newModel == null) {
				throw new IllegalArgumentException("The model must not be null");
			}
			BoundedRangeModel oldModel = getModel();

			// Passing the current model again changes nothing.
			if (newModel != oldModel) {
				if (oldModel != null) {
					oldModel.removeChangeListener(changeListener);
					changeListener = null;
				}

				if (newModel != null) {
					changeListener = createChangeListener();
					newModel.addChangeListener(changeListener);
				}

				range = newModel;
				// Uses the label built in initComponent, so this method works only after
				// construction.
				l.setText("(" + getMinimum() + " - " + getMaximum() + ")");
				showValue();
			}

		} catch (Exception e) {
			logger.error(e);
		}

	}
	
	/**
	 * Bridges model changes to the widget: it refreshes the field, then forwards the event.
	 */
	private class InternalModelListener extends ChangeListener implements Serializable {

		private static final long serialVersionUID = 1818976509441255760L;

		@Override
		public void stateChanged(ChangeEvent e) {
			Integer oldValue = new Integer(getValue());
			showValue();
			// The event is stored before firing so every outside listener receives this same
			// event.
			changeEvent = e;
			fireStateChanged();
		}
	}

	protected ChangeListener createChangeListener() {
		return new InternalModelListener();
	}

	public void addChangeListener(ChangeListener l) {
		// No null check; a null entry would fail when fireStateChanged reaches it.
		listenerList.add(l);
	}

	protected void fireStateChanged() {
		for (ChangeListener listener : listenerList) {
			listener.stateChanged(changeEvent);
		}
		
	}


	public void processInput(String inputName, Object inputValue) {
		if (VALUE_CHANGED_PROPERTY.equals(inputName)) {
			// inputValue must be an Integer: another type throws ClassCastException, and null
			// throws NullPointerException on unboxing.
			this.setValue(((Integer) inputValue));
		}
		
	}
}
