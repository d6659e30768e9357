/*
 * Builds a small pane where a mapping takes either a constant or a custom variable: two rows, each
 * a single-radio ButtonGroup beside a TextField, laid out in one grid inside a column. Choosing a
 * radio sends its action command to mainActionProcessor, which enables the matching text field and
 * greys out the other. Each group's value-change listener runs toggleButtonGroup, which clears
 * groups across radioGroupList. Callers read the result through getSelection, which reports the
 * selected option and the text typed for it. The constant option starts selected.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping.news;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class MapCustomAttrPane extends DefaultPMPane  {
	public static final String COPYRIGHT =
				"Licensed Materials - Property of Example Vendor\n" +
				"5725-T18\n" +
				"(C)Copyright Example Vendor 2014-2016.\n" +
				"US Government Users Restricted Rights - Use, duplication or\n" +
				"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -1429339798504019447L;
	
	protected transient ILogger logger;
	
	private Column mapCustomAttrColumn;
	
	/**
	 * Every radio group built by the add methods; toggleButtonGroup walks this list whenever any
	 * group's value changes.
	 */
	private ArrayList<ButtonGroup> radioGroupList;
	
	/**
	 * Maps each radio's localized label text to its id, so toggleButtonGroup can turn a
	 * value-change event's label back into ID_RADIO_CONSTANT or ID_RADIO_CUSTOM_VARIABLE.
	 */
	private HashMap<String, String> radioLabelMap; 
	
	private Grid gridCustom;
	private ButtonGroup radioGroupConstant;
	private ButtonGroup radioGroupCustomVariable;
	
	private ButtonGroup.RadioButton radioConstant;
	private ButtonGroup.RadioButton radioCustomVariable;
	private TextField fieldConstant;
	private TextField fieldCustomVariable;
	
	/**
	 * Ids set on the two radios and returned as the first element of getSelection;
	 * enableRadioGroup compares against them with equals.
	 */
	public static String ID_RADIO_CONSTANT = "0";
	public static String ID_RADIO_CUSTOM_VARIABLE = "1";
	
	private final String EVENT_SELECT_CONSTANT = "EVENT_SELECT_CONSTANT";
	private final String EVENT_SELECT_CUSTOM_VARIABLE = "EVENT_SELECT_CUSTOM_VARIABLE";
	private Ctrl ctrl;
	
	
	
	
	public MapCustomAttrPane(Ctrl ctrl){
		super();
		this.ctrl = ctrl;
		// mainActionProcessor is an instance field initializer, so it is already assigned once
		// super() has returned and can be handed to the bottom row here.
		setBottonRow(this.mainActionProcessor, 0, false);
		
		setMainScreen(initComponent());
	}
	/**
	 * Creates the shared list, map and grid before the two add methods run, because both add
	 * methods fill them; the constant row goes into the grid first.
	 */
	private Component initComponent(){
		
		mapCustomAttrColumn = new Column();
		mapCustomAttrColumn.setHeight(90f, Sizeable.Unit.PERCENTAGE);
		
		radioGroupList = new ArrayList<ButtonGroup>();
		
		radioLabelMap = new HashMap<String, String>();
		
		gridCustom = new Grid(2,1);
		gridCustom.setWidth(new Extent(95, Extent.PERCENT));
		gridCustom.setColumnWidth(0, new Extent(50, Extent.PX));
		gridCustom.setColumnWidth(1, new Extent(150, Extent.PX));
		
		addRadioGroupConstant();
		addRadioGroupCustomVariable();
		// Must run after addRadioGroupConstant, which is what creates radioConstant; selecting it
		// here makes constant the default that getSelection reports.
		radioConstant.setSelected(true);
		
		return mapCustomAttrColumn;
	}
	
	private void addRadioGroupCustomVariable(){
		radioGroupCustomVariable = new ButtonGroup();
		// The intersection cast makes the lambda Serializable, so the listener can be serialized
		// along with the pane, which declares a serialVersionUID.
		radioGroupCustomVariable.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> toggleButtonGroup(event));
		radioGroupCustomVariable.addActionListener(this.mainActionProcessor);
		gridCustom.add(radioGroupCustomVariable);
		
		radioCustomVariable = new ButtonGroup.RadioButton(radioGroupCustomVariable, Messages.getString("manage.connectors.maptable.label.custom"));
		radioCustomVariable.setStyleName("display-label-bold");
		radioCustomVariable.setId(ID_RADIO_CUSTOM_VARIABLE);
		radioCustomVariable.setActionCommand(EVENT_SELECT_CUSTOM_VARIABLE);
		radioGroupCustomVariable.addButton(radioCustomVariable);
		
		radioGroupList.add(radioGroupCustomVariable);
		
		// Keyed by the same localized text the radio shows, so the event value seen in
		// toggleButtonGroup finds this id.
		radioLabelMap.put(Messages.getString("manage.connectors.maptable.label.custom"), ID_RADIO_CUSTOM_VARIABLE);
		
		fieldCustomVariable = new TextField();
		fieldCustomVariable.setWidth(new Extent(100, Extent.PERCENT));
		fieldCustomVariable.setStyleName("Default.TextField");
		
		gridCustom.add(fieldCustomVariable);
		mapCustomAttrColumn.add(gridCustom);
		
		
	}
	
	
	private void addRadioGroupConstant(){
		radioGroupConstant = new ButtonGroup();
		radioGroupConstant.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> toggleButtonGroup(event));
		
		radioGroupConstant.addActionListener(this.mainActionProcessor);
		gridCustom.add(radioGroupConstant);
		
		radioConstant = new ButtonGroup.RadioButton(radioGroupConstant, Messages.getString("manage.connectors.maptable.label.constant"));
		radioConstant.setStyleName("display-label-bold");
		radioConstant.setId(ID_RADIO_CONSTANT);
		radioConstant.setActionCommand(EVENT_SELECT_CONSTANT);
		radioGroupConstant.addButton(radioConstant);


		radioGroupList.add(radioGroupConstant);
		
		radioLabelMap.put(Messages.getString("manage.connectors.maptable.label.constant"), ID_RADIO_CONSTANT);
		
		fieldConstant = new TextField();
		fieldConstant.setWidth(new Extent(100, Extent.PERCENT));
		fieldConstant.setStyleName("Default.TextField");
		gridCustom.add(fieldConstant);
		mapCustomAttrColumn.add(gridCustom);
		
	}
	
	
	
	
	/**
	 * Routes the radios' action commands to enableRadioGroup; any command other than the two
	 * select events is ignored.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 8994995417273299781L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			
			if(command.equals(EVENT_SELECT_CONSTANT)){
				enableRadioGroup(radioConstant.getId());
			}
			if(command.equals(EVENT_SELECT_CUSTOM_VARIABLE)){
				enableRadioGroup(radioCustomVariable.getId());
			}
			
		}
	};
	
	

	/**
	 * Returns a two-element list: the selected option's id, then the text of its field. With
	 * constant selected and "abc" typed, it returns ["0", "abc"]; whenever radioConstant is not
	 * selected, the custom-variable branch is taken.
	 */
	public ArrayList<String> getSelection(){
		ArrayList<String> selection = new ArrayList<String>(2);
		
		if(radioConstant.isSelected()){
			selection.add(ID_RADIO_CONSTANT);
			selection.add(fieldConstant.getText());
		}
		else{
			selection.add(ID_RADIO_CUSTOM_VARIABLE);
			selection.add(fieldCustomVariable.getText());
		}
		
		return selection;
	}
	
	
	/**
	 * Any id other than ID_RADIO_CUSTOM_VARIABLE, including ID_RADIO_CONSTANT, takes the else
	 * branch and enables the constant field.
	 */
	private void enableRadioGroup(String id){
		if(id.equals(ID_RADIO_CUSTOM_VARIABLE)){
			fieldCustomVariable.setEnabled(true);
			fieldCustomVariable.addStyleName(Styles.COLOR_BLACK_STR);
			
			fieldConstant.setEnabled(false);
			fieldConstant.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
							
			
		}
		else{
			fieldConstant.setEnabled(true);
			fieldConstant.addStyleName(Styles.COLOR_BLACK_STR);
			
			fieldCustomVariable.setEnabled(false);
			fieldCustomVariable.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
			
		}
		
	}
	
	
	/**
	 * A null event is ignored; a value that is not one of the two labels, such as null after a
	 * group is cleared, gives a null id and changes nothing.
	 */
	private void toggleButtonGroup(HasValue.ValueChangeEvent event) {
		if (event != null) {
			String id = radioLabelMap.get(event.getValue());
			if(id != null)
				for (ButtonGroup bg : radioGroupList) {
					for (ButtonGroup.RadioButton radioButton : bg.getButtons()) {
						if (id != radioButton.getId()) {
							bg.setValue(null);
						}
					}
				}
		}
	}
	/**
	 * clear, init and refresh do nothing here; the pane's state lives only in the widgets built by
	 * the constructor.
	 */
	public void clear() {
	}
	public void init(AbstractBean ab) {}
	public void refresh() {
	}
}
