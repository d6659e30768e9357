/*
 * Builds the form for registering a profile: a type combo box with an add button, a driver class
 * selector, a required name and an optional description. The type choices are the keys of the
 * controller's profile type map, with the "Identity Brokerage" and empty keys removed. The add
 * button turns on typing in the combo, and its new-item handler either selects an existing type
 * matched case-insensitively or selects the raw text. getModifiedBean then checks class, name,
 * description and type in that order and turns them into a ClassNameBean. The first missing or
 * reserved value aborts with a localized Exception.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.logger.ILogger;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlProfiles;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Notification;

import java.util.Map;
import java.util.Set;

public class RegisterProfilePane extends ContentPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	private static final long serialVersionUID = -1429339798504019447L; 
	
	/**
	 * Message key formatted with the localized label of the field that failed validation, giving
	 * one error text for all required fields.
	 */
	private static final String FIELD_ERROR_MSG_KEY = "manage.profiles.register.field.error";
	
	protected transient ILogger logger;
	
	private Grid layoutGrid;
	
	private Label labelName;
	private Label labelDescription;

	private Label labelType;

	private TextField fieldName;
	private TextField fieldDescription;
	private ComboBox fieldType;
	private SelectField fieldClass;
	
	 /**
	  * Reacts only to the add button's command and ignores any other command. EVENT_ADD_TYPE is
	  * read when an event arrives, so declaring it below this initializer does no harm.
	  */
	 ActionListener addTypeActionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand(); 
			
			if(command.contentEquals(EVENT_ADD_TYPE)) {
				enableAddNewType();
			}
		}
	 };

	private Button buttonAddType;
	private final String EVENT_ADD_TYPE = "EVENT_ADD_TYPE";

	/**
	 * Text input starts disabled, so the combo's new-item handler can receive typed text only
	 * after this runs.
	 */
	private void enableAddNewType() {
		fieldType.setTextInputAllowed(true);
		fieldType.setPlaceholder(Messages.getString("manage.types.add.input.prompt"));
		System.out.println("Placeholder ... ");
	}


	private CtrlProfiles ctrl; 

	public RegisterProfilePane(CtrlProfiles ctrl) {
		this.ctrl = ctrl;
		// The logger is set before initComponent builds the widgets.
		logger = LogConsole.getLogger();
		initComponent();	
	}

	private void initComponent() {
		Column col = new Column();
		layoutGrid = new Grid(3, 1);
		layoutGrid.setColumnExpandRatio(1, 1f);
		layoutGrid.setWidth(new Extent(100, Extent.PERCENT));
		layoutGrid.setMargin(new MarginInfo(true, false, true, false));
		layoutGrid.setStyleName("Default.LayoutGrid");
		col.add(layoutGrid);
		col.setExpandRatio(layoutGrid, 1f);
		
		// Cells are added in reading order, three per row, with empty labels padding the rows.
		// Adding or removing one cell shifts every cell after it.
		layoutGrid.add(new Label()); //empty cell
		
		Label instructionLabel = new Label(Messages.getString("manage.profiles.register.instruction"));
		//Change instruction Label style
		instructionLabel.setStyleName("display-label-bold");
		instructionLabel.setWidth(290, Sizeable.Unit.PIXELS);
		instructionLabel.setLineWrap(true);
		layoutGrid.add(instructionLabel);	
		
		layoutGrid.add(new Label()); //empty cell
		
		labelType = new Label(Messages.getString("manage.profiles.import.type")+"*");
		labelType.setWidthUndefined();
		//Change "type" Label style
		labelType.setStyleName("display-label-bold");
		layoutGrid.add(labelType);
		layoutGrid.setComponentAlignment(labelType, Alignment.BOTTOM_LEFT);
		
		// The same map supplies the choices here and is looked up again later by getTypeId and
		// findType.
		Map<String, Long> ProfileTypesMap = ctrl.getProfileTypesMap();
		//Remove Identity Brokerage
		ProfileTypesMap.remove("Identity Brokerage");
		ProfileTypesMap.remove("");
		// The combo items are plain type-name strings, so getValue later returns a name, not an
		// id.
		fieldType = new ComboBox("", ProfileTypesMap.keySet());
		fieldType.setWidth(100, Extent.PERCENT);
		fieldType.setStyleName("Default.SelectField");
		fieldType.setTextInputAllowed(false);		
		
		// For example, typing "ldap" when the map holds "LDAP" selects "LDAP". Typing "Custom"
		// with no match selects "Custom" and shows the success notification. Nothing is stored
		// here; a new name reaches the bean only through getModifiedBean, where it has no id.
		fieldType.setNewItemHandler(new ComboBox.NewItemHandler() {

			private static final long serialVersionUID = 7383086558694433802L;

			@Override
			public void accept(String newType) {
				String existingType = findType(newType);
				if (existingType != null) {
					fieldType.setSelectedItem(existingType);
				} else {
					fieldType.setSelectedItem(newType);
					System.out.println("Added " + newType);
					
					//Show successfully added message
					String[] arguments = { newType };
					Notification.show(Messages.getFormattedString("manage.types.add.success",arguments));
				}
			}			
		});
		
		layoutGrid.add(fieldType);
		
		//adding add button
		buttonAddType = new Button(Styles.IMG_ADD_VAADIN);
		buttonAddType.addActionListener(addTypeActionProcessor);
		buttonAddType.setActionCommand(EVENT_ADD_TYPE);
		buttonAddType.setToolTipText(Messages.getString("manage.types.add.window"));
		buttonAddType.setEnabled(true);
		buttonAddType.setVisible(true);
		layoutGrid.add(buttonAddType);
		layoutGrid.setComponentAlignment(buttonAddType, Alignment.BOTTOM_LEFT);
		
		Label labelClass = new Label(Messages.getString("manage.profiles.register.class") + "*");
		labelClass.setLineWrap(true);
		labelClass.setStyleName("display-label-bold");
		layoutGrid.add(labelClass);
		
		
		// The options are the keys of the available driver class map, and the first one is
		// preselected with no way back to an empty choice.
		fieldClass = new SelectField(ctrl.getAvailDriverClass().keySet().toArray());
		fieldClass.setWidth(new Extent(100, Extent.PERCENT));
		fieldClass.setStyleName("Default.SelectField");
		fieldClass.setTextInputAllowed(false);
		fieldClass.setNullSelectionAllowed(false);
		fieldClass.setSelectedIndex(0);
		layoutGrid.add(fieldClass);		
		
		//Adding an empty row
		layoutGrid.add(new Label());
		
		labelName = new Label(Messages.getString("manage.profiles.register.name") + "*");
		
		labelName.setWidthUndefined();
		labelName.setStyleName("display-label-bold");
		layoutGrid.add(labelName);
		
		fieldName = new TextField();
		fieldName.setWidth(new Extent(100, Extent.PERCENT));
		fieldName.setStyleName("Default.TextField");
		layoutGrid.add(fieldName);

		//Adding an empty row for GUI design
		layoutGrid.add(new Label());
		
		labelDescription = new Label(Messages.getString("manage.profiles.column.description"));
		labelDescription.setWidthUndefined();
		labelDescription.setStyleName("display-label-bold");
		layoutGrid.add(labelDescription);			
		
		fieldDescription = new TextField();
		fieldDescription.setWidth(new Extent(100, Extent.PERCENT));
		fieldDescription.setStyleName("Default.TextField");
		layoutGrid.add(fieldDescription);
		
		layoutGrid.add(new Label()); //empty cell
		
		add(col);	
	}

	/**
	 * Validates in a fixed order (class, name, description, type) and throws on the first failure,
	 * so the user sees one error at a time. A type with a known id carries that id; an unknown
	 * typed type carries its name and a null id.
	 */
	public ClassNameBean getModifiedBean() throws Exception {		
		ClassNameBean _modifiedBean = new ClassNameBean();
		String fieldName = "";

		String className = (String) fieldClass.getSelectedItem();
		if (className != null && className.length() != 0) {
			_modifiedBean.setValue(className);
		} else {			
			fieldName = Messages.getString("manage.profiles.register.class");
			String msg = getFieldErrorMessage(fieldName);
			throw new Exception(msg);
		}

		// this.fieldName is the text widget; the local fieldName is only the label used in error
		// messages.
		String modifiedName = this.fieldName.getText();
		if (modifiedName != null && modifiedName.trim().length() != 0) {
			_modifiedBean.setName(modifiedName.trim());
		} else {
			fieldName = Messages.getString("manage.profiles.register.name");
			String msg = getFieldErrorMessage(fieldName);
			throw new Exception(msg);
		}

		// Description is optional; whatever is entered is stored trimmed.
		String desc = fieldDescription.getText();
		_modifiedBean.setDescription(desc.trim());
		
		String type;
		// Checked before toString, because an empty combo returns null.
		if (fieldType.getValue() == null) {
			fieldName = Messages.getString("manage.profiles.import.type");
			String msg = getFieldErrorMessage(fieldName);
			throw new Exception(msg);
		}
		
		type = fieldType.getValue().toString();
		if (type != null && type.length() != 0) {
			
			//Throwing exception if the type is identity brokerage
			if(type.equalsIgnoreCase("Identity Brokerage")) {
				String msg = Messages.getString("manage.types.edit.error.reserved");
				throw new Exception(msg);				
			}
			
			// Exact-case lookup. Text picked through the new-item handler already has the stored
			// casing whenever a match exists.
			Long typeId = getTypeId(type);
			if (typeId == null) {
				_modifiedBean.setDriverType_name(type);
			}
			_modifiedBean.setDriverType_id(typeId);
		} else {			
			fieldName = Messages.getString("manage.profiles.import.type");
			String msg = getFieldErrorMessage(fieldName);
			throw new Exception(msg);
		}	
		
		return _modifiedBean;
	}
		
	/**
	 * Wraps the field label into the shared required-field message.
	 */
	private String getFieldErrorMessage(String fieldName) {
		String[] arguments = { fieldName };
		return Messages.getFormattedString(FIELD_ERROR_MSG_KEY,
				arguments);
	}
	
	/**
	 * Returns null when the name is not a key, which marks a newly typed type.
	 */
	private Long getTypeId(String typeName) {
		Map<String, Long> typeMap = ctrl.getProfileTypesMap();
		return typeMap.get(typeName);
	}
	
	/**
	 * Scans the keys linearly and returns the stored spelling of the first case-insensitive match,
	 * or null when none matches. If keys differ only by case, the map's iteration order decides
	 * which one wins.
	 */
	private String findType(String typeName) {
		Map<String, Long> typeMap = ctrl.getProfileTypesMap();
		Set<String> keys = typeMap.keySet();
		
		for (String key : keys) {
			if (typeName.equalsIgnoreCase(key)) {
				return key;
			}
		}
		
		return null;
	}
}
