/*
 * A numeric stepper: a three-column grid with a minus button, a text field and a plus button,
 * backed by a bounded range model that holds the value, minimum, maximum and step (the model's
 * extent). Button clicks go through one action listener that picks the action by command string.
 * The add and remove actions read the text field, move it by one step, write the result to the
 * model and show it again; go copies the typed text into the model. Changes in the model reach an
 * internal listener, which passes them on to listeners registered on this component.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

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

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Progresser extends Grid{
	private static final long		serialVersionUID					= 4210235896090399278L;
	public static final String		COPYRIGHT							= "Licensed Materials - Property of Example Company\n5725-T18\n(C)Copyright Example Company 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Company.\n\n";
	/**
	 * Input name that processInput treats as a request to set the value.
	 */
	public static final String		VALUE_CHANGED_PROPERTY				= "0";

	/**
	 * Created in initComponent, each tagged with an EVENT_ command so mainActionProcessor can tell
	 * the clicks apart.
	 */
	private Button					add, remove						, go;
	private TextField                progresser;;
	private Label					label;

	private DefaultBoundedRangeModel range;

	protected transient ChangeEvent	changeEvent							= null;
	protected ChangeListener		changeListener						= null;
	/**
	 * Filled by addChangeListener; fireStateChanged calls them in the order added, and a listener
	 * added twice is called twice.
	 */
	protected List<ChangeListener> 	listenerList 						= new ArrayList<ChangeListener>();

	private String							EVENT_ADD							= "EVENT_ADD";
	private String							EVENT_REM							= "EVENT_REM";
	private String							EVENT_GO 							= "EVENT_GO";

	/**
	 * Multiplier used by getDoubleValue; initComponent sets it to 1.0.
	 */
	private double 				value_ratio 						= 1;
	public static final String 	PROPERTY_VALUE_DECIMAL_PLACES 		= "1";
	public static final String 	PROPERTY_VALUE_RATIO 				= "1";
	
	public static final int         HORIZONTAL_ARROWS = 0;
	public static final int         VERTICAL_ARROWS = 1;
	
	
	
	private ThemeResource arrowLeft,arrowRight,arrowLeftDis,arrowRightDis;
	
	private transient ILogger logger							= LogConsole.getLogger();

	public Progresser() {
		// -1 matches neither direction constant, so the default icon branch is taken.
		this(-1);
	}
	
	public Progresser(int arrowsDirection) {
		super(3);
		
		// The icon fields must be set before initComponent runs, because it reads them when it
		// builds the buttons.
		switch (arrowsDirection) {
		case HORIZONTAL_ARROWS:
			arrowLeft = Styles.IMG_REMOVE;
			arrowLeftDis = Styles.IMG_REMOVE_DIS;
			
			arrowRight = Styles.IMG_ADD;
			arrowRightDis = Styles.IMG_ADD_DIS;
			break;
		case VERTICAL_ARROWS:
			//TODO: create resources for vertical arrows and assign it to fields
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
			
		initComponent();
	}

	/**
	 * inizializza il Componente
	 */
	@SuppressWarnings("unchecked")
	public void initComponent() {
		
		add = new Button();
		remove = new Button();
		go = new Button("Ok");
		progresser = new TextField();
		progresser.setWidthOverride(new Extent(35,Extent.PX));
		
		add.setIcon(arrowRight);
		add.setDisabledIcon(arrowRightDis);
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
		
		// The model has to exist before the setters and showValue below, since they all go through
		// getModel.
		range = new DefaultBoundedRangeModel();
		// Model changes reach fireStateChanged through this listener.
		changeListener = createChangeListener();
		range.addChangeListener(changeListener);
		
		setValueRatio(1.0);
		setValueDecimalPlaces(1);
		setStepValue(1);
		showValue();
		
		label = new Label();
		label.addStyleName(Styles.COLOR_GREY_DARK_STR);
		// The bounds are read at this moment; setModel rewrites the text when the model is
		// swapped.
		label.setText("(" + getMinimum() + " - " + getMaximum() + ")");
		// While the model reports it is adjusting, the buttons and the field are turned off.
		if (isModifiable()) {
			add.setEnabled(false);
			remove.setEnabled(false);
			progresser.setEditable(false);
		}
		
		// Columns 0 to 2 fill the three columns given to super.
		add(this.remove, 0);
		add(this.progresser, 1);
		add(this.add, 2);
		
	}
	
	@Override
	public void setEnabled(boolean enable) {
		// Only these three controls are toggled; super is not called.
		add.setEnabled(enable);
		progresser.setEnabled(enable);
		remove.setEnabled(enable);
	}

	public void setAddIcon(ThemeResource icon){
		add.setIcon(icon);
	}
	
	public void setRemoveIcon(ThemeResource icon){
		remove.setIcon(icon);
	}
	
	public DefaultBoundedRangeModel getModel() {
		return range;
	}

	public void setStepValue(int step) {
		// The step is stored as the model's extent.
		getModel().setExtent(step);
	}

	public int getStepValue() {
		return getModel().getExtent();
	}

	public void setMaximum(int maximum) {
		getModel().setMaximum(maximum);
	}

	public int getMaximum() {
		return getModel().getMaximum();
	}

	public void setMinimum(int minimum) {
		getModel().setMinimum(minimum);
	}

	public int getMinimum() {
		return getModel().getMinimum();
	}

	public void setValue(int value) {
		getModel().setValue(value);
		
	}

	public int getValue() {
		return getModel().getValue();
	}
	
	
	
	public void showValue(){
		progresser.setText(String.valueOf(getValue()));
	}
	
	public void setValueFromTF(){
		getModel().setValue(getValueFromTF());
	}
	
	/**
	 * Empty or non-numeric text resets the model to the minimum and returns it; for example "abc"
	 * with minimum 0 gives 0.
	 */
	public int getValueFromTF(){
		try{
			return Integer.parseInt(progresser.getText());
			
		} catch (NumberFormatException e){
			setValue(getMinimum());
			return getMinimum();
		}
		 
	}

	public boolean isModifiable() {
		// Returns the model's adjusting flag.
		return getModel().getValueIsAdjusting();
	}

	
	public double getDoubleValue(){
		
		// The text-field value goes through the model's prepareValue before it is scaled.
		int value = getModel().prepareValue(getValueFromTF());
		
		// Dividing by 1 only applies the scale and the rounding: value 7, ratio 0.25 and 1 decimal
		// place give 1.75, which rounds half-up to 1.8.
		return new BigDecimal(value).multiply(new BigDecimal(getValueRatio())).
		divide(new BigDecimal(1), getValueDecimalPlaces(), BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public void setValueRatio(double newValue){
		value_ratio = newValue;
	}

	public double getValueRatio(){
		return value_ratio;
	}

	public void setValueDecimalPlaces(int newValue){
		set(PROPERTY_VALUE_DECIMAL_PLACES, newValue);
	}

	public int getValueDecimalPlaces(){
		// Stored through set as an int and read back by parsing its string form.
		return Integer.valueOf(get(PROPERTY_VALUE_DECIMAL_PLACES).toString());
	}
	
	ActionListener mainActionProcessor = new ActionListener(){
		
		private static final long serialVersionUID = 3052900347590954826L;

		// Each command is checked on its own, so exactly one of the three actions runs for a known
		// command.
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			
			if ( command.equals(EVENT_ADD))
				increase();
			
			if ( command.equals(EVENT_REM) )
				decrease();
			
			if ( command.equals(EVENT_GO) )
				go();
		}
	};
	
	
	public void increase(){
		// The base is the current text, not the model value; text "4" with step 1 sets 5, and
		// showValue then shows whatever value the model keeps.
		setValue(getValueFromTF()+getStepValue());
		showValue();
	}
	
	public void decrease(){
		setValue(getValueFromTF()-getStepValue());
		showValue();
	}
	
	private void go(){
		setValueFromTF();
		showValue();
	}
	

	/**
	 * Sets the model that this progresser uses.
	 * 
	 * @param	newModel
	 * @see		#getModel
	 */
	public void setModel(DefaultBoundedRangeModel newModel) {
		// A null model throws here, and the exception is caught and logged below, so the current
		// model stays in place.
		try {

			if (newModel == null) {
				throw new IllegalArgumentException("The model must not be null");
			}

			BoundedRangeModel oldModel = getModel();

			if (newModel == oldModel) {
				return;
			}

			// The listener is detached first so the old model no longer fires this component's
			// events.
			if (oldModel != null) {
				oldModel.removeChangeListener(changeListener);
				changeListener = null;
			}

			if (newModel != null) {
				// A new listener instance is made for each model.
				changeListener = createChangeListener();
				newModel.addChangeListener(changeListener);
			}

			range = newModel;
			// The bounds label and the field are refreshed from the new model.
			label.setText("(" + getMinimum() + " - " + getMaximum() + ")");
			showValue();
		} catch (Exception e) {
			logger.error(e);	
		}
	}

	private class InternalModelListener extends ChangeListener implements Serializable {
		private static final long	serialVersionUID	= 7291110315001523196L;

		public void stateChanged(ChangeEvent e) {
			// Because oldValue is null, the comparison always finds a difference, so every model
			// change is passed on.
			Integer oldValue = null;

			Integer newValue = new Integer(getValue());

			if (oldValue != newValue) {
				fireStateChanged();
			}
		}
	}

	protected ChangeListener createChangeListener() {

		return new InternalModelListener();
	}

	
	/**
	 * Adds a ChangeListener to this progresser.
	 * 
	 * @param listener the ChangeListener to add.
	 */
	public void addChangeListener(ChangeListener listener) 
	{
		listenerList.add(listener);
	}

	/**
	 * Sends the change event to all registered ChangeListeners.
	 */
	protected void fireStateChanged() {

		for (ChangeListener listener : listenerList) {
			// Each listener receives the changeEvent field as it currently stands.
			listener.stateChanged(changeEvent);
		}
	}

	public void processInput(String inputName, Object inputValue) {
		if (VALUE_CHANGED_PROPERTY.equals(inputName)) {
			// A value that is not an Integer fails the cast; a null value fails when it is
			// unboxed.
			setValue((Integer) inputValue);
		}
	}
	
}
