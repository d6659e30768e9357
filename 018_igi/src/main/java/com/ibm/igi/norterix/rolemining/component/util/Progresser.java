/*
 * Spinner-like grid: a remove button, a text field and an add button edit an integer held in a
 * DefaultBoundedRangeModel. Arrow clicks read the current text, shift it by the step (stored as
 * the model's extent), write it to the model and redisplay the model's value. Model changes reach
 * InternalModelListener, which relays them to every listener registered through addChangeListener.
 * getDoubleValue turns the integer into a scaled decimal using the value ratio and the decimal
 * places kept in the grid's property map.
 */
package com.ibm.igi.norterix.rolemining.component.util;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeEvent;
import com.ibm.igi.toolkit.web.component.vaadin.data.ChangeListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A progresser is a user interface component similar to a spinner. It is
 * composed of a textfield (where a number is shown) and some buttons (in this
 * case) used to increment or decrement the number displayed in the textfield.
 */
public class Progresser extends Grid {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 4441929145133091436L;
	private Button add;
	private Button remove;
	private Button go;
	private TextField progresser;
	/**
	 * Shows the (min - max) range; it is rebuilt in initComponent and setModel.
	 */
	private Label l; //minmaxlabel

	private DefaultBoundedRangeModel range;

	/**
	 * Passed unchanged to every listener by fireStateChanged.
	 */
	protected transient ChangeEvent changeEvent = null;

	protected ChangeListener changeListener = null;
	protected List<ChangeListener> listenerList = new ArrayList<ChangeListener>();

	/**
	 * Input name that processInput treats as a new value.
	 */
	public static final String VALUE_CHANGED_PROPERTY = "0";
	private String EVENT_ADD = "EVENT_ADD";
	private String EVENT_REM = "EVENT_REM";
	private String EVENT_GO = "EVENT_GO";
	private double value_ratio=1;

	public static final String PROPERTY_VALUE_DECIMAL_PLACES = "1";
	public static final String PROPERTY_VALUE_RATIO = "1";

	public static final int HORIZONTAL_ARROWS = 0;
	public static final int VERTICAL_ARROWS = 1;
	private ThemeResource arrowLeft;
	private ThemeResource arrowRight;
	private ThemeResource arrowLeftDis;
	private ThemeResource arrowRightDis;

	public Progresser() {
		// -1 matches no case and falls to the default icon set.
		this(-1);
	}

	public Progresser(int arrowsDirection) {
		super(3);

		// Both branches assign the same icons, so the direction argument currently changes
		// nothing.
		switch (arrowsDirection) {
		case HORIZONTAL_ARROWS:

			arrowLeft = Styles.IMG_REMOVE;
			arrowLeftDis = Styles.IMG_REMOVE_DIS;
			arrowRight = Styles.IMG_ADD;
			arrowRightDis = Styles.IMG_ADD_DIS;

			break;

		default:

			arrowLeft = Styles.IMG_REMOVE;
			arrowLeftDis = Styles.IMG_REMOVE_DIS;
			arrowRight = Styles.IMG_ADD;
			arrowRightDis = Styles.IMG_ADD_DIS;

			break;
		}

		// The mainActionProcessor field is initialised before this constructor body runs, so
		// initComponent can already register it.
		initComponent();
	}

	public void initComponent() {

		add = new Button();
		remove = new Button();
		go = new Button("Ok");
		progresser = new TextField();
		progresser.setWidth(new Extent(35, Extent.PX));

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
		add.addActionListener(mainActionProcessor);
		remove.addActionListener(mainActionProcessor);
		go.addActionListener(mainActionProcessor);

		range = new DefaultBoundedRangeModel();
		changeListener = createChangeListener();
		range.addChangeListener(changeListener);
		// Defaults: ratio 1, one decimal place and a step of 1.
		setValueRatio(1);
		setValueDecimalPlaces(1);
		setStepValue(1);
		showValue();

		l = new Label();
		l.setWidth(300, Extent.PX);
		l.addStyleName(Styles.COLOR_GREY_DARK_STR);
		// The range text is taken from the model now and is not refreshed by later setMinimum or
		// setMaximum calls.
		l.setText("(" + getMinimum() + " - " + getMaximum() + ")");

		// If the new model reports a value still adjusting, the arrows and text field start out
		// read-only.
		if (isModifiable()) {
			add.setEnabled(false);
			remove.setEnabled(false);
			progresser.setEditable(false);
		}

		// Only remove, the text field and add go into the three grid columns, in that order.
		add(remove);
		setComponentAlignment(remove, Alignment.MIDDLE_LEFT);
		add(progresser);
		setComponentAlignment(progresser, Alignment.MIDDLE_CENTER);
		add(add);
		setComponentAlignment(add, Alignment.MIDDLE_LEFT);

		setColumnWidth(0, new Extent(15));
		setColumnWidth(2, new Extent(10));
	}

	@Override
	public void setEnabled(boolean b) {
		add.setEnabled(b);
		progresser.setEnabled(b);
		remove.setEnabled(b);
	}

	public void setAddIcon(ThemeResource i) {
		add.setIcon(i);
	}

	public void setRemoveIcon(ThemeResource i) {
		remove.setIcon(i);
	}

	public DefaultBoundedRangeModel getModel() {
		return this.range;
	}

	public void setStepValue(int n) {
		// The step is kept as the model's extent, so increase and decrease move by this amount.
		this.getModel().setExtent(n);
	}

	public int getStepValue() {
		return this.getModel().getExtent();
	}

	public void setMaximum(int n) {
		this.getModel().setMaximum(n);
	}

	public int getMaximum() {
		return this.getModel().getMaximum();
	}

	public void setMinimum(int n) {
		this.getModel().setMinimum(n);
	}

	public int getMinimum() {
		return this.getModel().getMinimum();
	}

	public void setValue(int n) {
		this.getModel().setValue(n);
	}

	public int getValue() {
		return getModel().getValue();
	}

	public void showValue() {
		progresser.setText(String.valueOf(getValue()));
	}

	/**
	 * Copies the typed text into the model; invalid text falls back to the minimum.
	 */
	public void setValueFromTF() {
		getModel().setValue(getValueFromTF());
	}

	public int getValueFromTF() {
		int ret;
		try {
			// Text that is empty or not an integer, such as 12a, throws here.
			ret = Integer.parseInt(progresser.getText());
		} catch (NumberFormatException e) {
			// Questa situazione si verifica quando si fa click sul bottone GO
			// prima di aver inserito una sequenza numerica valida
			setValue(this.getMinimum());
			ret = this.getMinimum();
		}

		return ret;
	}

	/**
	 * Returns the model's value-is-adjusting flag.
	 */
	public boolean isModifiable() {
		return getModel().getValueIsAdjusting();
	}

	/**
	 * Returns the current value multiplied by the value ratio.
	 * 
	 * @return the scaled value
	 */
	public double getDoubleValue() {
		// prepareValue is applied to the typed number first; value 7, ratio 0.333 and 1 decimal
		// place give 2.331, rounded half-up to 2.3.
		int currentValue = getModel().prepareValue(getValueFromTF());
		BigDecimal bd = new BigDecimal(currentValue);
		// Dividing by 1 with a scale only fixes the number of decimals and the rounding mode.
		return bd.multiply(new BigDecimal(getValueRatio())).divide(new BigDecimal(1), getValueDecimalPlaces(), BigDecimal.ROUND_HALF_UP).doubleValue();

	}

	public void setValueRatio(double newValue) {
		value_ratio = newValue;
	}

	public double getValueRatio() {
		return value_ratio;
	}

	public void setValueDecimalPlaces(int newValue) {
		this.set(PROPERTY_VALUE_DECIMAL_PLACES, newValue);
	}

	public int getValueDecimalPlaces() {
		// The decimal places live in the grid's property map, so they are read back through
		// toString and parsed.
		return Integer
				.valueOf(this.get(PROPERTY_VALUE_DECIMAL_PLACES).toString());
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -8470445296759982903L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Commands are compared one by one; an unknown command does nothing.
			if (command.equals(EVENT_ADD))
				increase();
			if (command.equals(EVENT_REM))
				decrease();
			if (command.equals(EVENT_GO))
				go();
		}
	};

	private void increase() {
		// Works from the text field, not the model: text 7 with step 1 sets 8, and showValue then
		// prints whatever the model holds.
		setValue(getValueFromTF() + getStepValue());
		showValue();
	}

	private void decrease() {
		setValue(getValueFromTF() - getStepValue());
		showValue();
	}

	private void go() {
		setValueFromTF();
		showValue();
	}

	public void setModel(DefaultBoundedRangeModel newModel) {
		// A null model is rejected before any listener is moved.
		if (newModel == null)
			throw new IllegalArgumentException("The model must not be null");
		// scrap the listener on the old one

		BoundedRangeModel oldModel = getModel();
		// Setting the same model again does nothing, so its listener is not registered twice.
		if (newModel != oldModel) {
			if (oldModel != null) {
				// The old listener is detached so the old model no longer drives this component's
				// listeners.
				oldModel.removeChangeListener(changeListener);
				changeListener = null;
			}
			// register a listener on the new model
			if (newModel != null) {
	            changeListener = createChangeListener();
	            newModel.addChangeListener(this.changeListener);
			}
			
	        range = newModel;
	        // Range label and text field are refreshed to match the new model.
	        l.setText("(" + getMinimum() + " - " + getMaximum() + ")");
	        showValue();
		}
	}

	private class InternalModelListener extends ChangeListener implements Serializable {
		private static final long serialVersionUID = 5537297137477554471L;

		@Override
		public void stateChanged(ChangeEvent e) {
            Integer oldValue = new Integer(getValue());
            // Every change of the model, of any kind, is relayed to all listeners added through
            // addChangeListener.
            fireStateChanged();

        }
	}

	protected ChangeListener createChangeListener() {
        return new InternalModelListener();
    }

    public void addChangeListener(ChangeListener l) {
        // No duplicate check: a listener added twice is notified twice per change.
        listenerList.add(l);
    }

    protected void fireStateChanged() {
        for (ChangeListener listener : listenerList) {
            listener.stateChanged(changeEvent);
        }
    }
    
    public void processInput(String inputName, Object inputValue) {
        if( VALUE_CHANGED_PROPERTY.equals( inputName ) ) {
        	// Other input names are ignored; a value that is not an Integer throws
        	// ClassCastException, and null throws on unboxing.
        	setValue( (Integer) inputValue );
        }
    }
    
}
