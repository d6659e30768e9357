/*
 * Builds and runs a driver edit form: a details grid (enabled flag, name, type, class name with a
 * search button, marker, multi-target flag and description) and a driver-properties pane, both
 * held in one accordion. The three selects and every button send their action command to the
 * single mainActionProcessor listener. That listener validates input, copies form values into the
 * shared initialBean, and hands work to ctrl by command name. init stores the bean and its class
 * value, then refresh copies them into the widgets; setDriverBean and getModifiedBean copy them
 * back. Class names are shown by name but stored by value, and MdClassName lookups convert between
 * the two in each direction.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.enums.ConnectorStatus;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdMarker;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;

public class DriverDetailPane extends DefaultDetailPane {

	/** Constant.<br> */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";

	private static final long serialVersionUID = -935618928409212594L;

	/**
	 * Action commands set on the selects and buttons. mainActionProcessor compares each incoming
	 * command against these strings to pick its branch.
	 */
	protected static final String EVENT_CHANGE_TYPE = "EVENT_CHANGE_TYPE";

	private static final String EVENT_CHANGE_CLASS_NAME = "EVENT_CHANGE_CLASS_NAME";

	private static final String EVENT_CONNECTION_CHECK = "CONNECTION_CHECK";
	
	private static final String EVENT_RESET_DRIVER = "RESET_DRIVER";
	
	private static final String EVENT_CHECK_QUERY = "CHECK_QUERY_DRIVER";

	private static final String OPEN_DESTINATION_CLASSNAME_PANE = "OPEN_DESTINATION_CLASSNAME_PANE";
	
	private static final String EVENT_QUERY_DUMP = "EVENT_QUERY_DUMP";

	private Ctrl ctrl;

	private TextArea fieldDescrizione;

	private TextField fieldNome;

	/**
	 * Class value taken from the bean in init. refresh looks up its display name from this field
	 * rather than from initialBean, so class selections made in the form are not what refresh
	 * restores.
	 */
	private String driverClassName;

	private SelectField fieldClassName;

	private SelectField fieldType;

	private CheckBox isMultiTargetField;

	private CheckBox fieldEnabled;

	/**
	 * When false, the constructor adds the four extra buttons (check connection, check query,
	 * query dump, reset driver).
	 */
	private final boolean isEditable;

	private DriverPropertiesPane driverPropertiesPane;

	private Button checkConnectionButton;
	
	private Button queryDumpButton;
	
	private Button resetDriverButton;
	
	private Button checkQueryButton;

	/**
	 * The bean the form edits in place. setDriverBean writes into this same instance, and
	 * getModifiedBean returns it. init replaces it and never leaves it null.
	 */
	private DriverBean initialBean = new DriverBean();

	private SelectField selectMarker;

	private static final String EVENT_CHANGE_MARKER = "EVENT_CHANGE_MARKER";
	

	/**
	 * Create an instance.
	 * @param ct
	 * @param pwdCfg
	 * @param isEditable
	 * @param listener
	 */
	public DriverDetailPane(Ctrl ct, IModel pwdCfg, boolean isEditable, ActionListener listener) {
		// ctrl must be assigned before createTargetDetails runs, because that method passes ctrl
		// to the new DriverPropertiesPane.
		super(isEditable);
		this.ctrl = ct;
		this.isEditable = isEditable;
		// mainActionProcessor is a field initializer. Java runs initializers after super() and
		// before this body, so the listener is already set here even though it is declared further
		// down.
		this.setBottonRow(mainActionProcessor, 50, true);
		this.setMainScreen(createTargetDetails(listener));
		if (!isEditable) {
			addButtonCheckConnection();
			addButtonCheckQuery();
			addButtonQueryDump();
			addButtonResetDriver();
		}
	}
	
	private void addButtonQueryDump() {
		queryDumpButton = new Button(Messages.getString("button.querydump"));
		queryDumpButton.setStyleName("Icon-Button-TextOnly");
		queryDumpButton.setActionCommand(EVENT_QUERY_DUMP);
		queryDumpButton.addActionListener(mainActionProcessor);
		queryDumpButton.setEnabled(true);
		queryDumpButton.setToolTipText(Messages.getString("button.tooltip.querydump"));
		this.addButton(queryDumpButton, true);
	}
	
	private void addButtonCheckQuery() {
		checkQueryButton = new Button(Messages.getString("button.checkquery"));
		checkQueryButton.setStyleName("Icon-Button-TextOnly");
		checkQueryButton.setActionCommand(EVENT_CHECK_QUERY);
		checkQueryButton.addActionListener(mainActionProcessor);
		checkQueryButton.setEnabled(true);
		checkQueryButton.setToolTipText(Messages.getString("button.tooltip.checkquery"));
		this.addButton(checkQueryButton, true);
	}

	private void addButtonResetDriver() {
		resetDriverButton = new Button(Messages.getString("button.resetdriver"));
		resetDriverButton.setStyleName("Icon-Button-TextOnly");
		resetDriverButton.setActionCommand(EVENT_RESET_DRIVER);
		resetDriverButton.addActionListener(mainActionProcessor);
		resetDriverButton.setEnabled(true);
		resetDriverButton.setToolTipText(Messages.getString("button.tooltip.resetdriver"));
		this.addButton(resetDriverButton, true);
	}

	private void addButtonCheckConnection() {
		checkConnectionButton = new Button(Messages.getString("button.checkconnection"));
		checkConnectionButton.setStyleName("Icon-Button-TextOnly");
		checkConnectionButton.setActionCommand(EVENT_CONNECTION_CHECK);
		checkConnectionButton.addActionListener(mainActionProcessor);
		checkConnectionButton.setEnabled(true);
		checkConnectionButton.setToolTipText(Messages.getString("button.tooltip.checkconnection"));
		this.addButton(checkConnectionButton, true);
	}

	/**
	 * The four enabled*Button methods need a pane built with isEditable false, since only then are
	 * the buttons created.
	 */
	public void enabledCheckConnectionButton(boolean flag) {
		checkConnectionButton.setEnabled(flag);
	}
	
	public void enabledQueryDumpButton(boolean flag) {
		queryDumpButton.setEnabled(flag);
	}
	
	public void enabledResetDriverButton(boolean flag) {
		resetDriverButton.setEnabled(flag);
	}
	
	public void enabledCheckQueryButton(boolean flag) {
		checkQueryButton.setEnabled(flag);
	}

	/**
	 * Action processor
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 1814932271666465399L;

		@Override
		public void actionPerformed(ActionEvent e) {
			final String command = e.getActionCommand();
			// On salva, the checks run in order: name, marker, type, class name. The first empty
			// one shows a dialog and stops. The form is copied into initialBean, and the save
			// command issued, only after all four pass.
			if (command.equals("salva")) { //$NON-NLS-1$
				if (getFieldNome().getText().equals("")) { //$NON-NLS-1$
					Util.showExceptionDialog(Messages
							.getString("attribute.novalue.drivername")); //$NON-NLS-1$
					return;
				}
				if (getFieldTargetName().equals("")) { //$NON-NLS-1$
					Util.showExceptionDialog(Messages
							.getString("attribute.novalue.targetname")); //$NON-NLS-1$
					return;
				}
				if (getFieldType().getSelectedItem().equals("")) { //$NON-NLS-1$
					Util.showExceptionDialog(Messages
							.getString("attribute.novalue.fieldtype")); //$NON-NLS-1$
					return;
				}
				if (((String) getFieldClassName().getSelectedItem()).equals("")) { //$NON-NLS-1$
					Util.showExceptionDialog(Messages
							.getString("attribute.novalue.classname")); //$NON-NLS-1$
					return;
				}
				setDriverBean();
				
				ctrl.execute("Driver_Save");
			} else if (command.equals("edit")) { //$NON-NLS-1$
			} else if (command.equals("annulla")) { //$NON-NLS-1$
				// A bean with id 0 has not been stored, so the form is emptied. Otherwise refresh
				// reloads the widgets from initialBean and the unsaved edits are discarded.
				if (initialBean != null && initialBean.getId() == 0) {
					clear();
				} else {
					refresh();
				}
			} else if (command.equals(EVENT_CHANGE_MARKER)) {
				MdMarker connectorMD = new MdMarker();
				BeanList lista = null;
				
				String marker = (String) selectMarker.getSelectedItem();
				if (marker == null) {
					return;
				}
			}
			else if (command.equals(OPEN_DESTINATION_CLASSNAME_PANE)) { 
				
				// The class-name pane opens only for a non-empty type. It receives a fresh
				// DriverBean that carries just the type name.
				String fieldTypeValue = (String) fieldType.getSelectedItem();
				
				if (fieldTypeValue != null && !fieldTypeValue.equals("")) {

					DriverBean driverBean = new DriverBean();
					
					driverBean.setDriverType_name((String) fieldType.getSelectedItem());
					
					ctrl.executeParams("DriverDetailPane_OpenClassNameDriverCustom", new Object[] { driverBean });
					
				}

			}
			else if (command.equals(EVENT_CHANGE_CLASS_NAME)) {
				
				// Converts the selected display name to its stored value and puts it on
				// initialBean. The properties pane is then rebuilt for the whole bean.
				String className = getClassNameFromFieldClassName();
				
				initialBean.setClassName(className);
				
				driverPropertiesPane.init(initialBean);
				
			}

			// This if starts a new chain and is not part of the one above. That is harmless, since
			// each command string matches only one branch.
			if (command.equals(EVENT_CHANGE_TYPE)) {
				
				// Resets the class choice to the first entry of the current model before that
				// model is replaced. A blank type also disables the search button and empties the
				// class list. The properties pane is cleared in both cases.
				fieldClassName.setSelectedIndex(0);
				
				if (!((String)fieldType.getSelectedItem()).equals("")) {
					
					buttonOpenPaneClassName.setEnabled(true);
					
					fieldClassName.setModel(getFieldClassNames());
					
				} else {

					buttonOpenPaneClassName.setEnabled(false);

					fieldClassName.setModel(new DefaultListModel());
					
				}
									
				driverPropertiesPane.clear();
				
			}
			
			else if (command.equals(EVENT_CONNECTION_CHECK)) {
				ctrl.execute("Driver_CheckConnection");
			}
			
			else if (command.equals(EVENT_RESET_DRIVER)) {
				ctrl.execute("Driver_ResetDriver");
			}
			
			else if (command.equals(EVENT_CHECK_QUERY)) {
				ctrl.execute("Driver_CheckQuery");
			}
			
			else if (command.equals(EVENT_QUERY_DUMP)) {
				ctrl.execute("Driver_QueryDump");
			}
		}

	};

	private Button buttonOpenPaneClassName;

	private Grid classNameGrid;

	private DefaultAccordionPane accordionDriverProperties;

	/**
	 * Copies every form field into initialBean. The class field goes through
	 * getClassNameFromFieldClassName, so a failed lookup shows a dialog and stores null. The
	 * checkbox maps to the ENABLED or DISABLED status code, widened to long.
	 */
	public void setDriverBean() {
		if (initialBean != null) {
			initialBean.setName(fieldNome.getText());
			initialBean.setDescription(fieldDescrizione.getText());
			String className = getClassNameFromFieldClassName();
			initialBean.setClassName(className);
			initialBean.setValue((String) selectMarker.getSelectedItem());
			initialBean.setMultitarget(isMultiTargetField.isSelected());
			initialBean.setDriverType_name((String) fieldType.getSelectedItem());
			if (fieldEnabled.isSelected()) {
				initialBean.setState((long) ConnectorStatus.ENABLED.getCode());
			} else {
				initialBean.setState((long) ConnectorStatus.DISABLED.getCode());
			}
		}
	}

	/**
	 * setDriverBean first stores the looked-up class value on initialBean, then the raw selected
	 * item is stored over it. The properties pane is initialised with a new bean holding only that
	 * class name, so no other field of initialBean reaches it.
	 */
	public void selectFirstClassName() {
		
		setDriverBean();
		
		String className = (String) fieldClassName.getSelectedItem();
		
		initialBean.setClassName(className);
		
		DriverBean changeDriverBean = new DriverBean();
		
		changeDriverBean.setClassName(className);
		
		driverPropertiesPane.init(changeDriverBean);
		
	}

	private Component createTargetDetails(ActionListener listener) {

		// The given listener goes only to the accordion. The form widgets themselves report to
		// mainActionProcessor.
		accordionDriverProperties = new DefaultAccordionPane(listener);		
		
		Grid grid = new Grid();
		grid.setStyleName("Default.LayoutGrid");
		grid.setColumnWidth(0, new Extent(100));
		grid.setVisible(true);

		Label labelEnabled = new Label("");
		labelEnabled.setStyleName("display-label-bold");
		grid.add(labelEnabled);

		fieldEnabled = new CheckBox(Messages.getString("targetdetailpane.enabled")); //$NON-NLS-1$

		fieldEnabled.setStyleName("Default.Check");
		grid.add(fieldEnabled);

		Label labelName = new Label(Messages.getString("targetdetailpane.name"));
		labelName.setStyleName("display-label-bold");
		grid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(350));
		grid.add(fieldNome);

		Label typeLabel = new Label(Messages.getString("targetdetailpane.type"));
		typeLabel.setStyleName("display-label-bold");
		grid.add(typeLabel);

		// The type list is loaded once, when the form is built. refresh reloads it only when the
		// bean has no type name.
		fieldType = new SelectField(getFieldTypes());
		fieldType.setStyleName("Default.SelectField");
		fieldType.setWidth(new Extent(350));
		fieldType.setActionCommand(EVENT_CHANGE_TYPE);
		fieldType.addActionListener(mainActionProcessor);
		grid.add(fieldType);
		
		Label labelClassName = new Label(Messages.getString("targetdetailpane.classname")); 
		labelClassName.setStyleName("display-label-bold");
		grid.add(labelClassName);

		// The class select starts with no model. It is filled only by a type change or by refresh,
		// once a type is known.
		fieldClassName = new SelectField();
		fieldClassName.setStyleName("Default.TextField");
		fieldClassName.setWidth(new Extent(350));
		fieldClassName.setActionCommand(EVENT_CHANGE_CLASS_NAME);
		fieldClassName.addActionListener(mainActionProcessor);

		// A two-column grid that puts the class select (98%) and the search button (2%) side by
		// side in one cell of the main grid.
		classNameGrid = new Grid(2);
		classNameGrid.setWidth(new Extent(100, Extent.PERCENT));
		classNameGrid.setColumnWidth(0, new Extent(98, Extent.PERCENT));
		classNameGrid.setColumnWidth(1, new Extent(2, Extent.PERCENT));
		classNameGrid.add(fieldClassName);
		classNameGrid.add(getButtonToAddClassName());

		grid.add(classNameGrid);

		Label labelTargetName = new Label(Messages.getString("targetdetailpane.targetname"));
		labelTargetName.setStyleName("display-label-bold");
		grid.add(labelTargetName);

		selectMarker = new SelectField(getMarker());
		selectMarker.setStyleName("Default.SelectField");
		selectMarker.setWidthOverride(new Extent(300));
		selectMarker.setActionCommand(EVENT_CHANGE_MARKER);
		selectMarker.addActionListener(mainActionProcessor);
		grid.add(selectMarker);
		
		Label isMultiTargetLabel = new Label("");
		isMultiTargetLabel.setStyleName("display-label-bold");
		grid.add(isMultiTargetLabel);

		isMultiTargetField = new CheckBox(Messages.getString("targettablepane.multitarget"));
		isMultiTargetField.setStyleName("Default.Check");
		grid.add(isMultiTargetField);

		Label labelDescription = new Label(Messages.getString("targetdetailpane.description"));
		labelDescription.setStyleName("display-label-bold");
		grid.add(labelDescription);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setEnabled(true);
		fieldDescrizione.setWidth(new Extent(350));
		grid.add(fieldDescrizione);
	
		driverPropertiesPane = new DriverPropertiesPane(ctrl, new MdDriverProperty(), DriverPropertyBean.class, true); 
		
		// The ids "driverConfigurations" and "driverProperties" are the element ids that
		// expandAccordionDriverProperties expects.
		accordionDriverProperties.addComponent("driverConfigurations", grid, Messages.getString("targetdetailpane.title"));
		
		accordionDriverProperties.addComponent("driverProperties", driverPropertiesPane, Messages.getString("targetdetails.configuration"));
		
		return accordionDriverProperties;
				
									
	}

	
	/**
	 * Finds the class names for the selected type. A blank entry is put first so that index 0
	 * means no choice. Example: names A and B give the items "", A, B. On a lookup error the model
	 * is empty and has no blank entry.
	 */
	private DefaultListModel getFieldClassNames() {
		
		MdClassName model = new MdClassName();
		
		BeanList<ClassNameBean> listClassName = new BeanList();

		ClassNameBean className = new ClassNameBean();

		className.setDriverType_name((String) fieldType.getSelectedItem());
		
		try {
			listClassName = model.find(className, null);
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver class name.", e); 
			return new DefaultListModel(new ArrayList().toArray());
		}

		ArrayList<String> types = new ArrayList<String>();
		
		types.add("");
		
		int index = 1;
		
		for (ClassNameBean cnBean : listClassName) {
			
			types.add(cnBean.getName());
		
			index++;
			
		}
		
		return new DefaultListModel(types.toArray());
		
	}

	/**
	 * The button starts disabled. A type change or refresh enables it once a type is present.
	 */
	private Button getButtonToAddClassName() {
		buttonOpenPaneClassName = new Button();
		buttonOpenPaneClassName.setStyleName("borderless v-button-borderless");
		buttonOpenPaneClassName.setActionCommand(OPEN_DESTINATION_CLASSNAME_PANE);
		buttonOpenPaneClassName.setIcon(Styles.IMG_SEARCH);
		buttonOpenPaneClassName.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonOpenPaneClassName.addActionListener(mainActionProcessor);
		buttonOpenPaneClassName.setToolTipText(Messages.getString("button.tooltip.targetdetailpane.classname"));
		buttonOpenPaneClassName.setVisible(true);
		buttonOpenPaneClassName.setEnabled(false);
		return buttonOpenPaneClassName;
	}

	/**
	 * A page size of Integer.MAX_VALUE fetches all markers in one page. The array has one extra
	 * slot for the leading blank entry, and each later slot holds a bean's "name" attribute. On
	 * error a dialog is shown and null is returned.
	 */
	private DefaultListModel getMarker() {
		MdMarker mdMarker = new MdMarker();
		BeanList lista;
		Paging paging = new Paging();
		paging.setPageSize(Integer.MAX_VALUE);

		try {
			lista = mdMarker.find(null, paging);
		}  catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		String[] listaMarker = new String[lista.size() + 1];
		listaMarker[0] = "";

		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			
			listaMarker[i + 1] = (String) aB.getAttribute("name"); 
			
		}
		
		return new DefaultListModel(listaMarker);
	}

	/**
	 * Builds the type list like getFieldClassNames: a blank first, then each driver type name, and
	 * an empty model on error.
	 */
	private DefaultListModel getFieldTypes() {
		
		MdDriver model = new MdDriver(false);
		
		BeanList<DriverTypeBean> listDriverType = new BeanList();

		try {
			listDriverType = model.findDriverTypes(new DriverTypeBean());
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver types.", e); 
			return new DefaultListModel(new ArrayList().toArray());
		}

		ArrayList<String> types = new ArrayList<String>();
		
		types.add("");
		
		int index = 1;
		
		for (DriverTypeBean driverTypeBean : listDriverType) {
			
			types.add(driverTypeBean.getName());
		
			index++;
			
		}
		
		return new DefaultListModel(types.toArray());
	}

	
	private DefaultListModel getYesNoSelectedField() {
		
		return new DefaultListModel(
				new String[] { Messages.getString("targetdetailpane.0"),
						Messages.getString("targetdetailpane.1") });
	}

	/**
	 * Refresh screen.
	 */
	public void refresh() {
		
		fieldNome.setText(initialBean.getName());
		
		fieldDescrizione.setText(initialBean.getDescription());

		// A bean with a type name selects that type, reloads the class list for it, and then finds
		// the display name whose value equals driverClassName. If no match is found, a dialog is
		// shown and refresh returns early. In that case the widgets below are left untouched and
		// the properties pane is not re-initialised.
		if (initialBean.getDriverType_name() != null) {

			fieldClassName.setEnabled(true);
			
			buttonOpenPaneClassName.setEnabled(true);

			fieldType.setSelectedItem(initialBean.getDriverType_name());
				
			fieldClassName.setModel(getFieldClassNames());
			
			ClassNameBean cName = new ClassNameBean();

			cName.setValue(driverClassName);

			MdClassName md = new MdClassName();

			BeanList<ClassNameBean> classNameList;
			String className = "";

			try {
				classNameList = md.find(cName, null);

				if (classNameList.isEmpty()) {
					throw new ExceptionConsole("no classname found");
				}

				className = classNameList.get(0).getName();

			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

			fieldClassName.setSelectedItem(className);

		} else {
			
			fieldType.setModel(getFieldTypes());

			fieldType.setSelectedIndex(0);
			
			fieldClassName.setModel(new DefaultListModel());
			
			fieldClassName.setEnabled(false);
			
			buttonOpenPaneClassName.setEnabled(false);
			
		}

		// A stored driver (id greater than 0) hides the search button and fixes the class select
		// at 350 px. The next block then locks type and class for it. This overrides the enable
		// calls made in the branch above.
		if (initialBean.getId() > 0) {

			buttonOpenPaneClassName.setVisible(false);
			
			fieldClassName.setWidth(new Extent(350, Extent.PX));
			
		} else {

			buttonOpenPaneClassName.setVisible(true);
			
		}
		
		if (initialBean.getId() > 0) {
			
			fieldType.setEnabled(false);
			
			fieldClassName.setEnabled(false);
			
			buttonOpenPaneClassName.setEnabled(false);
		} else {
			
			fieldType.setEnabled(true);
			
			fieldClassName.setEnabled(true);
			
			buttonOpenPaneClassName.setEnabled(true);
		}
		
		// A null multi-target flag is shown as unchecked.
		if (initialBean.getMultitarget() != null) {
			
			isMultiTargetField.setSelected(initialBean.getMultitarget());
			
		} else isMultiTargetField.setSelected(false);
		
		if (initialBean.getValue() != null) {
			
			String appo = initialBean.getValue();
			
			TargetBean tName = new TargetBean();

			tName.setName(initialBean.getValue());

			MdMarker mdMarker = new MdMarker();

			BeanList<TargetBean> targetNameList = null;
			
			try {
				// All markers are fetched, and an empty result shows a dialog and ends refresh
				// early. Otherwise the stored marker value is selected directly.
				targetNameList = mdMarker.find(null, null);

				if (targetNameList.isEmpty()) {
					throw new ExceptionConsole("no marker found");
				}

				selectMarker.setSelectedItem(appo);

			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

		} else
			selectMarker.setSelectedIndex(0);

		// The checkbox is ticked only when the state is non-null and equals the ENABLED code. Any
		// other code, or null, leaves it unticked.
		if ((initialBean.getState() != null)
				&& (initialBean.getState().longValue() == ConnectorStatus.ENABLED
						.getCode())) {
			fieldEnabled.setSelected(true);
		} else
			fieldEnabled.setSelected(false);
		
		driverPropertiesPane.init(initialBean);

	}

	/**
	 * Initialize the panel
	 * 
	 * @param bean
	 */
	public void init(AbstractBean bean) {
		// A null bean gets a fresh DriverBean, but driverClassName keeps its previous value
		// because it is updated only when a bean is given.
		if (bean == null) {
			initialBean = new DriverBean();
		} else {
			initialBean = DriverBean.class.cast(bean);
			driverClassName = initialBean.getClassName();
		}
		refresh();
	}

	/**
	 * Reset panels
	 */
	public void clear() {
		// Resets the selections to index 0, the blank entry that the list builders put first. The
		// multi-target and enabled checkboxes are left as they are.
		fieldNome.setText(""); 
		fieldDescrizione.setText(""); 
		selectMarker.setSelectedIndex(0);
		fieldType.setSelectedIndex(0);
		fieldClassName.setSelectedIndex(0);
		driverPropertiesPane.clear();
	}

	/**
	 * Check whether the record is enabled or not.
	 * 
	 * @return
	 */
	public boolean isEnabledSelected() {
		return true;
	}

	/**
	 * Return the selected driver class name.
	 * 
	 * @return
	 */
	public String getSelectedDriver() {
		// String concatenation turns a null selection into the text "null" instead of throwing.
		return "" + fieldClassName.getSelectedItem();
	}

	/**
	 * Set the view mode
	 */
	public void setViewMode() {
		// The pane itself stays enabled while each input, the search button and the properties
		// pane are disabled one by one.
		setEnabled(true);
		fieldNome.setEnabled(false);
		fieldDescrizione.setEnabled(false);
		fieldDescrizione.setEnabled(false);
		fieldEnabled.setEnabled(false);
		selectMarker.setEnabled(false);
		fieldClassName.setEnabled(false);
		buttonOpenPaneClassName.setEnabled(false);
		fieldType.setEnabled(false);
		isMultiTargetField.setEnabled(false);
		driverPropertiesPane.setEnabled(false);
	}

	public AbstractBean getModifiedBean() {
		// The form is first copied into initialBean, and that same instance is returned, so later
		// form edits also change the caller's object.
		setDriverBean();
		return initialBean;
	}

	/**
	 * @return the driverPropertiesPane
	 */
	public DriverPropertiesPane getDriverPropertiesPane() {
		return driverPropertiesPane;
	}

	/**
	 * @param driverPropertiesPane
	 */
	public void setDriverPropertiesPane(
			DriverPropertiesPane driverPropertiesPane) {
		this.driverPropertiesPane = driverPropertiesPane;
	}

	public SelectField getFieldClassName() {
		return fieldClassName;
	}

	public SelectField getFieldType() {
		return fieldType;
	}

	public TextField getFieldNome() {
		return fieldNome;
	}

	public String getFieldTargetName() {
		return (String) selectMarker.getSelectedItem();
	}

	/**
	 * @param elementID
	 */
	public void expandAccordionDriverProperties(String elementID) {
		// Expands the element only when it is collapsed, so an element that is already open is
		// left unchanged.
		if (!accordionDriverProperties.isExpanded(elementID)) {
			accordionDriverProperties.expandElement(elementID);
		}
	}

	/**
	 * @return the driverClassName
	 */
	public String getDriverClassName() {
		return driverClassName;
	}

	/**
	 * @param driverClassName the driverClassName to set
	 */
	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}
	
	/**
	 * Looks up the selected class name and returns its class value.
	 */
	private String getClassNameFromFieldClassName() {
		
		// Looks up the selected display name and returns the value of the first matching class. An
		// empty result is turned into an ExceptionConsole, so no match and a lookup error both
		// show a dialog and return null.
		int indexFound = -1;
		
		MdClassName md = new MdClassName();

		// String.valueOf(Object) makes a null selection the text "null", which is looked up as
		// such.
		String className = String.valueOf(fieldClassName.getSelectedItem());

		ClassNameBean cName = new ClassNameBean();

		cName.setName(className);

		try {
			BeanList<ClassNameBean> classNameList = md.find(cName, null);

			if (classNameList.isEmpty()) {
				throw new ExceptionConsole("no classname found");
				
			}

			className = classNameList.get(0).getValue();

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		
		return className;
	}


}
