/*
 * Shows a form for mapping one destination object-class field to a fixed or a custom value, and
 * saves that choice as a mapping. initConnectorAndField records the connector, the source object
 * class and the destination field, sets up the source-field model and builds the form through
 * refresh. Picking a radio button sends its command to mainActionProcessor, which leaves only the
 * matching text field editable. saveMapping reads the radio buttons and text fields from the
 * latest refresh. It deletes the destination field's current source-field entries and then inserts
 * a mapping with one source field built from the chosen option.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.FunctionBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.MappingSourceFieldBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdFunction;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.fields.MdMappingSourceField;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("serial")
public class MappedFieldSimplifyDetail extends DefaultDetailPane {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";	
	private static final long serialVersionUID = 8431525613385682800L;
	public static String IDEAS_SYSTEM_FIXED2 = "IDEAS-SYSTEM-FIXED";
	private static final String IDEAS_CUSTOM_PROPERTY = "IDEAS-SYSTEM-CUSTOM";
	private SelectField fieldNameList[];
	private SelectField functionSelectField;
	private MappingBean mappingBean;
	
	private static final String EVENT_CHANGE_FUNCTION = "EVENT_CHANGE_FUNCTION";
	/**
	 * Action commands that the radio buttons carry and that mainActionProcessor compares against.
	 */
	private static final String EVENT_FIXED = "EVENT_FIXED";
	private static final String EVENT_CUSTOM = "EVENT_CUSTOM";
	private static final String EVENT_MAPPED = "EVENT_MAPPED";
	/**
	 * One-column grid that becomes the main screen; refreshDetails empties it and fills it again
	 * on each rebuild.
	 */
	private Grid mainScreenHandler;
	private Ctrl ctrl;
	private ObjectClassBean objectClassBean;
	/**
	 * Long-lived model used for the insert in saveMapping; initConnectorAndField and saveMapping
	 * both call init on it with the connector.
	 */
	private MdMappingSourceField mdMappingSrcField;

	private ConnectorBean selectedConnnector;
	/**
	 * Function name to bean, filled by getListFunctions and read by allowChangeFunction to resolve
	 * the selected name.
	 */
	private HashMap<String, FunctionBean> functMap; 
	private ObjectClassFieldBean destinationObjClassFieldBean;
	private HashMap<String, ObjectClassFieldBean> srcFieldsMap;
	private ChannelMode channelMode;
	private TextField fixedValue; 
	private TextField customValue;
	private ButtonGroup buttonGroup;
    private RadioButton fixedRadioButton;
	private RadioButton customRadioButton; 
	private RadioButton mappedRadioButton;
	/**
	 * Joins the main grid and treeContentPane with a split that is hidden and fixed, so it cannot
	 * be moved or resized.
	 */
	private TwoHorizontalPane twoHorizzontalPane;
	private ContentPane treeContentPane; 
	/**
	 * Builds only the containers; the form controls stay null until refresh runs, unless they are
	 * set through the setters.
	 */
	public MappedFieldSimplifyDetail( Ctrl ct, IModel pwdCfg, boolean isEditable ) {
		
		super(isEditable);
		this.ctrl = ct;
		
		// mainActionProcessor already has a value here, because instance field initializers run as
		// soon as super(isEditable) returns.
		setBottonRow(mainActionProcessor,-40,false);
		
		mainScreenHandler = new Grid( 1 );
		
		mdMappingSrcField = new MdMappingSourceField();
		
		treeContentPane = new ContentPane();
		
		twoHorizzontalPane = new TwoHorizontalPane(mainScreenHandler, treeContentPane);
		twoHorizzontalPane.setSeparatorPosition(new Extent( 75 ));
		twoHorizzontalPane.setSeparatorVisible(false);
		twoHorizzontalPane.setResizable(false);
		
		setMainScreen( mainScreenHandler );
	}

	public void setChannelMode(ChannelMode channelMode) {
		this.channelMode = channelMode;
	}

	/**
	 * Each call clears mainScreenHandler and builds a new row of radio buttons and text fields.
	 * The fields then refer to the newest controls, which saveMapping reads.
	 */
	private void refreshDetails( ) { 
		mainScreenHandler.removeAllComponents();
		// Column 0 holds the radio group and column 1 holds the two text fields stacked
		// vertically.
		Grid mappedFieldRow = new Grid(2);
		mappedFieldRow.setWidth(new Extent(80, Extent.PERCENT));
		mappedFieldRow.setColumnWidth(0, new Extent(80, Extent.PERCENT));
		
		// A new group is made on each rebuild, so the radio selection from before the rebuild is
		// lost and the listener is attached again.
		buttonGroup = new ButtonGroup();
		buttonGroup.addActionListener(mainActionProcessor);
		buttonGroup.setStyleName("display-label-bold"); //$NON-NLS-1$
		buttonGroup.addStyleName("opt_group_spacing");
		mappedFieldRow.add(buttonGroup);				
			
		
		fixedRadioButton = new RadioButton(Messages.getString("connector.mapping.field.fixedvalue"));  //$NON-NLS-1$
	    fixedRadioButton.setGroup(buttonGroup);				
		fixedRadioButton.setActionCommand(EVENT_FIXED);
		buttonGroup.addButton(fixedRadioButton);
		
		customRadioButton = new RadioButton(Messages.getString("connector.mapping.field.customvalue")); //$NON-NLS-1$
		customRadioButton.setActionCommand(EVENT_CUSTOM);
		customRadioButton.setGroup(buttonGroup);
		buttonGroup.addButton(customRadioButton);
		
		fixedValue = new TextField();
		// Both fields start disabled; neither can be edited until a radio button is picked.
		fixedValue.setEnabled(false);
        fixedValue.setWidth(new Extent(200,Extent.PX));
        fixedValue.setStyleName("Default.TextField");
        
        customValue = new TextField();
        customValue.setEnabled(false);
        customValue.setWidth(new Extent(200,Extent.PX));
        customValue.setStyleName("Default.TextField");

		VerticalLayout textFieldwrapper=new VerticalLayout(new Component[]{fixedValue,customValue});
		textFieldwrapper.setSpacing(true);
		
		mappedFieldRow.add(textFieldwrapper);
		mainScreenHandler.add(mappedFieldRow);

	}
	
	/**
	 * A disabled field keeps any text typed into it earlier. Commands other than these three
	 * change nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener(){
		private static final long serialVersionUID = 1814932271666465399L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if( command.equals(EVENT_CUSTOM) ) {
				customValue.setEnabled(true);
				fixedValue.setEnabled(false);				
			} else if( command.equals(EVENT_FIXED) ) { 
				customValue.setEnabled(false);
				fixedValue.setEnabled(true);
			} else if( command.equals(EVENT_MAPPED) ) { 
				customValue.setEnabled(false);
				fixedValue.setEnabled(false);
			}
		}
	};
	
	public void setViewMode() {
	}

	public AbstractBean getModifiedBean() {
		return null;
	}
	
	public void refresh() {
		refreshDetails( );
	}

	/**
	 * Example: fixed is selected and the field holds "ABC". The saved source field gets fixedValue
	 * 1 and value "ABC", and MappingObjClassPane then lists it as a constant with value "ABC".
	 */
	public void saveMapping() {
		if (destinationObjClassFieldBean == null) {
			Util.showMessageDialog(Messages.getString("connector.mapping.no.field.selected"));
			return;
		}
		// The controller action runs before anything is deleted or inserted.
		setMappingObjectClass();
		// A MappingBean that carries only the destination field is used as the search filter for
		// the entries to delete.
		MappingBean toDeleteFileter = new MappingBean();
		toDeleteFileter.setDestinationBean( destinationObjClassFieldBean );
		MdMappingSourceField mdMappingSrcF = new MdMappingSourceField();
		mdMappingSrcF.setChannelMode(channelMode);
		mdMappingSrcF.init(selectedConnnector);
		// If find or delete fails, the error is logged and shown, but the method goes on to the
		// insert.
		try {
			BeanList<MappingSourceFieldBean> listToClear = (BeanList<MappingSourceFieldBean>)mdMappingSrcF.find( toDeleteFileter, null );
			mdMappingSrcF.deleteBL(listToClear);
		} catch (Exception e1) {
			logger.error(e1);
			Util.showExceptionDialog(e1);
		}
		mdMappingSrcField.init(selectedConnnector);
		mdMappingSrcField.setChannelMode(channelMode);
		FunctionBean fBean = new FunctionBean();
		// The saved mapping always uses the function with id 1.
		fBean.setId(1l);
		mappingBean = new MappingBean();
		mappingBean.setFunctionBean(fBean);
		mappingBean.setDestinationBean(destinationObjClassFieldBean);
		
		List<MappingSourceFieldBean> srcFbList =  new ArrayList<MappingSourceFieldBean>();
		MappingSourceFieldBean newField = new MappingSourceFieldBean();
		
		// Exactly one source field is saved, at position 0.
		newField.setPosition(0l);
		ObjectClassBean oClassBean = new ObjectClassBean();
		// Fixed stores fixedValue 1 and custom stores 2. If neither button is selected, the source
		// field gets no fixedValue or value and the object class gets no id.
		if (fixedRadioButton.isSelected()) {
			oClassBean.setId(99l);
			newField.setFixedValue(1l);
			newField.setValue(fixedValue.getText());
		} else if (customRadioButton.isSelected()) {
			oClassBean.setId(99l);
			newField.setFixedValue(2l);
			newField.setValue(customValue.getText());
		}
		mappingBean.setSourceObjectClass(oClassBean);
		srcFbList.add(newField);
		mappingBean.setSourceFieldBean(srcFbList);
		// If the insert fails, the error is logged and shown; nothing else in the form changes.
		try {
			mdMappingSrcField.insert(mappingBean);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
			return;
		}
	}

	public void setMappingObjectClass() {
		ctrl.execute("mappingObjectClassAdd");
	}
	
	/**
	 * The connector and object class are stored for saveMapping and allowChangeFunction. The model
	 * receives whatever channel mode setChannelMode set before this call.
	 */
	public void initConnectorAndField(ObjectClassFieldBean ab, ConnectorBean connectorBean, ObjectClassBean objClassBean) {
		this.selectedConnnector = connectorBean;
		this.objectClassBean = objClassBean;
		mdMappingSrcField.init(connectorBean);
		mdMappingSrcField.setChannelMode(channelMode);
		this.destinationObjClassFieldBean = ab;
		refresh();
	}
	
	public void init(AbstractBean ab) {
	}

	/**
	 * The destination field and connector are kept; only the mapping and the form state are reset.
	 */
	public void clear() {
		mappingBean = null;
		refresh();
	}

	/**
	 * If the lookup fails, the error is shown and an empty list is returned. Each call replaces
	 * functMap. With duplicate names the list shows both entries, but the map keeps only the last
	 * bean.
	 */
	private DefaultListModel getListFunctions() {
		MdFunction mdFunction = new MdFunction();
		BeanList<FunctionBean> bl = new BeanList<FunctionBean>();
		try {
			bl = mdFunction.find(new FunctionBean(), null);
		} catch (ExceptionConsole e) {
			logger.error(e);
			Util.showExceptionDialog(e);
		}
		ArrayList<String> functions = new ArrayList<String>(); 
		functMap = new HashMap<String, FunctionBean>();
		for( FunctionBean object : bl) {
			functions.add(object.getName());
			functMap.put(object.getName(), object);
		}
		return new DefaultListModel(functions.toArray()); 
	}
	
	/**
	 * The function list (and functMap) is built on the first call. When allow is true, an empty
	 * mapping with one blank source field is created, and its
	 * function is looked up by the selected name (null if the name is unknown). When allow is
	 * false, the selection is reset to the current mapping's function, so mappingBean and its
	 * function must not be null.
	 */
	public void allowChangeFunction( boolean allow ){
		if( functionSelectField == null )
			functionSelectField = new SelectField(getListFunctions());
		if( allow ) {
			// creo un mapping vuoto
			mappingBean = new MappingBean();
			mappingBean.setDestinationBean(destinationObjClassFieldBean);
			mappingBean.setSourceObjectClass(objectClassBean);
			List<MappingSourceFieldBean> srcFbList =  new ArrayList<MappingSourceFieldBean>();
			MappingSourceFieldBean emptyField = new MappingSourceFieldBean();
			srcFbList.add(emptyField);
			
			mappingBean.setFunctionBean(functMap.get(functionSelectField.getSelectedItem()));
			mappingBean.setSourceFieldBean(srcFbList);
			refresh();
		} else {
			functionSelectField.setSelectedItem(mappingBean.getFunctionBean().getName());
		}
	}

	/**
	 * The setters replace the controls that saveMapping and mainActionProcessor read, but the next
	 * refresh replaces them again.
	 */
	public TextField getFixedValue() {
		return fixedValue;
	}

	public void setFixedValue(TextField fixedValue) {
		this.fixedValue = fixedValue;
	}

	public TextField getCustomValue() {
		return customValue;
	}

	public void setCustomValue(TextField customValue) {
		this.customValue = customValue;
	}

	public RadioButton getFixedRadioButton() {
		return fixedRadioButton;
	}

	public void setFixedRadioButton(RadioButton fixedRadioButton) {
		this.fixedRadioButton = fixedRadioButton;
	}

	public RadioButton getCustomRadioButton() {
		return customRadioButton;
	}

	public void setCustomRadioButton(RadioButton customRadioButton) {
		this.customRadioButton = customRadioButton;
	}
	
	/**
	 * refreshDetails never creates this button, so it stays null unless setMappedRadioButton is
	 * called.
	 */
	public RadioButton getMappedRadioButton() {
		return mappedRadioButton;
	}

	public void setMappedRadioButton(RadioButton mappedRadioButton) {
		this.mappedRadioButton = mappedRadioButton;
	}
}
