/*
 * Builds the driver tab of the connector editor: a target-name selector (event markers), a row of
 * action buttons and two driver-property panes, all laid out in a two-part split. User actions
 * arrive as command strings in one shared listener, which checks or updates the edited DriverBean
 * and hands the real work to the controller through named commands such as "Driver_Save" or
 * "Driver_CheckConnection". Both property panes and the selector are kept in step through the
 * single initialBean, which init(), refresh() and the class-name events reload into the panes.
 * Construction order matters: the buttons must exist before the layout is built, and the layout
 * must exist before the enclosed pane is registered.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.enums.EntityType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.ibm.igi.norterix.ideasconnector.console.component.manage.driver.tab.details.DriverPropertiesPane;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlConnectorDriversAdvanced;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriverProperty;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdMarker;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.model.ListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ConnectorDriversPane extends DefaultDetailPane {

	private static final long serialVersionUID = -935618928409212594L;
	
	protected static final String EVENT_CHANGE_TYPE = "EVENT_CHANGE_TYPE";
	
	private static final String EVENT_CHANGE_CLASS_NAME = "EVENT_CHANGE_CLASS_NAME";
	
	private static final String EVENT_CONNECTION_CHECK = "CONNECTION_CHECK";

	private static final String EVENT_RESET_DRIVER = "RESET_DRIVER";
	
	private static final String EVENT_CHECK_QUERY = "CHECK_QUERY_DRIVER";
	
	private static final String OPEN_DESTINATION_CLASSNAME_PANE = "OPEN_DESTINATION_CLASSNAME_PANE";
	
	private static final String EVENT_QUERY_DUMP = "EVENT_QUERY_DUMP";
	
	private static final String EVENT_CHANGE_MARKER = "EVENT_CHANGE_MARKER";
	
	/**
	 * Class names of the two brokerage drivers; the constructor compares the connector's
	 * destination driver class against them to decide whether the pane runs in IB mode.
	 */
	public static final String IB_TARGET_DRIVER = "com.norterix.ideasconnector.drivers.ib.TargetBrokerageDriver";
	
	public static final String IB_HR_DRIVER = "com.norterix.ideasconnector.drivers.ib.HRBrokerageDriver";

	/**
	 * Controller that receives every named command fired from this pane and supplies the connector
	 * table and data helper.
	 */
	private CtrlConnectorDriversAdvanced ctrl;
	
	private String driverClassName;
	
	private SelectField fieldClassName;
	
	/**
	 * Name of the connector being edited; contains() may overwrite it with the matching marker's
	 * exact spelling.
	 */
	private String connectorName;

	private ConnectorBean connectorBean;

	private SelectField fieldType;

	private CheckBox isMultiTargetField;

	private CheckBox fieldEnabled;
	
	private Label warningLabel;
	
	private DriverPropertiesPane driverPropertiesPane;
	
	private ConnectorDriverPropertyMainPane driverPropertyMainPane;
	
	private TwoHorizontalPane twoHorizontalPane;
	
	private Button checkConnectionButton;
	
	private Button queryDumpButton;
	
	private Button resetDriverButton;
	
	private Button checkQueryButton;
	
	/**
	 * True when the connector's destination driver is one of the two brokerage drivers; it hides
	 * the check-query button.
	 */
	private boolean isIBProfile = false;
	
	private Label dummyLabel;
	
	public Label getDummyLabel() {
		return dummyLabel;
	}

	public void setDummyLabel(Label dummyLabel) {
		this.dummyLabel = dummyLabel;
	}

	/**
	 * Driver being edited; init() replaces it, setDriverBean() writes the marker choice into it,
	 * and both property panes are initialized from it.
	 */
	private DriverBean initialBean = new DriverBean();
	
	private SelectField selectMarker;

	/**
	 * Reads the IB flag before initButtons() because createButtonCheckQuery() decides the button's
	 * visibility from it; createTargetDetails() must run before setEnclosedPane() because it is
	 * what creates driverPropertyMainPane.
	 */
	public ConnectorDriversPane(CtrlConnectorDriversAdvanced ct, boolean isEditable,
			ActionListener listener, ConnectorBean selectedBean) {
		super(true);
		connectorName = selectedBean.getName();
		connectorBean = selectedBean;
		ctrl = ct;
		isIBProfile = connectorBean.getDriverDestination_className().equals(IB_TARGET_DRIVER) ||
				      connectorBean.getDriverDestination_className().equals(IB_HR_DRIVER);
		initButtons();
		setBottonRow(mainActionProcessor, 40, true);
		setMainScreen(createTargetDetails(null));
		InspectEdit.setEdit(false);
		setContainsTable(true);
		setContainsPane(true);
		setEnclosedPane(driverPropertyMainPane);
	}
	
	/**
	 * Query-dump button starts hidden and disabled; callers enable it later through
	 * enabledQueryDumpButton() or updateButtonVisibility().
	 */
	private void createButtonQueryDump() {
		queryDumpButton = new Button(Messages.getString("button.querydump"));
		queryDumpButton.setStyleName("Icon-Button-TextOnly");
		queryDumpButton.setActionCommand(EVENT_QUERY_DUMP);
		queryDumpButton.addActionListener(mainActionProcessor);
		queryDumpButton.setEnabled(false);
		queryDumpButton.setVisible(false);
		queryDumpButton.setToolTipText(Messages.getString("button.tooltip.querydump"));
		addButton(queryDumpButton, false);
	}

	/**
	 * Check-query button is enabled from the start but shown only for connectors whose driver is
	 * not one of the brokerage drivers.
	 */
	private void createButtonCheckQuery() {
		checkQueryButton = new Button(Messages.getString("button.checkquery"));
		checkQueryButton.setStyleName("Icon-Button-TextOnly");
		checkQueryButton.setActionCommand(EVENT_CHECK_QUERY);
		checkQueryButton.addActionListener(mainActionProcessor);
		checkQueryButton.setEnabled(true);
		if (isIBProfile){
			checkQueryButton.setVisible(false);
		} else{
			checkQueryButton.setVisible(true);
		}
		checkQueryButton.setToolTipText(Messages.getString("button.tooltip.checkquery"));
		addButton(checkQueryButton, false);
	}
	
	/**
	 * Reset button starts hidden; enabledResetDriverButton() toggles visibility together with the
	 * enabled state, so it only appears when enabled.
	 */
	private void createButtonResetDriver() {
		resetDriverButton = new Button(Messages.getString("button.resetdriver"));
		resetDriverButton.setStyleName("Icon-Button-TextOnly");
		resetDriverButton.setActionCommand(EVENT_RESET_DRIVER);
		resetDriverButton.addActionListener(mainActionProcessor);
		resetDriverButton.setEnabled(false);
		resetDriverButton.setVisible(false);
		resetDriverButton.setToolTipText(Messages.getString("button.tooltip.resetdriver"));
		addButton(resetDriverButton, false);
	}

	/**
	 * Check-connection button is the only one created both visible and enabled.
	 */
	private void createButtonCheckConnection() {
		checkConnectionButton = new Button(Messages.getString("button.checkconnection"));
		checkConnectionButton.setStyleName("Icon-Button-TextOnly");
		checkConnectionButton.setActionCommand(EVENT_CONNECTION_CHECK);
		checkConnectionButton.addActionListener(mainActionProcessor);
		checkConnectionButton.setEnabled(true);
		checkConnectionButton.setToolTipText(Messages.getString("button.tooltip.checkconnection"));
		addButton(checkConnectionButton, false);
	}
	
	public void setWarningText(String text) {
		warningLabel.setText(text);
	}
	
	public void setWarningVisible(boolean visible) {
		warningLabel.setVisible(visible);
	}
	
	public void enabledCheckConnectionButton(boolean enable) {		
		checkConnectionButton.setEnabled(enable);
	}
	
	public void enabledQueryDumpButton(boolean enable) {		
		queryDumpButton.setEnabled(enable);
	}
	
	/**
	 * Unlike the check-connection and query-dump toggles, this one also shows or hides the button.
	 */
	public void enabledResetDriverButton(boolean enable) {		
		resetDriverButton.setEnabled(enable);
		resetDriverButton.setVisible(enable);
	}
	
	public void enabledCheckQueryButton(boolean enable) {		
		checkQueryButton.setEnabled(enable);
		checkQueryButton.setVisible(enable);
	}
	
	/**
	 * 
	 * Bottons actions (salva,edit, annulla) 
	 * 
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {
		
		private static final long serialVersionUID = 1814932271666465399L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Commands come from the action-command strings set on the buttons and select fields
			// here, plus the base pane's save, edit and cancel buttons ("salva", "edit",
			// "annulla").
			String command = e.getActionCommand();

			if (command.equals("salva")) {
				// Save is refused for ACCOUNT connectors whose name matches an existing event
				// marker while no target name is selected; for example, connector " HR " with
				// marker "hr" and an empty selection shows the error with "hr" and nothing is
				// saved.
				Collection<String> eventMarkersList = selectMarker.getItems();
				if (connectorBean.getEntityType().equals(EntityType.ACCOUNT) &&
						contains(eventMarkersList, connectorName) &&
						getFieldTargetName().equals("")){
					Util.showExceptionDialog(Messages.getFormattedString("connector.msg.eventMarkerExists", new String[]{connectorName}));
					return;
				}				
				// The marker choice is copied into initialBean before the controller saves, so
				// "Driver_Save" sees the current selection.
				setDriverBean();
				ctrl.execute("Driver_Save");
				InspectEdit.setEdit(false);
			} else if (command.equals("edit")) {
				return;
			} else if (command.equals("annulla")) {
				// Cancel with no pending edits does nothing; otherwise a yes/no warning asks
				// first, and on yes the connector is selected again to reload the saved state.
				if (!InspectEdit.checkEdit()){
					return;
				}
				Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
				MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
						MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

					@Override
					public void OK() {
						ctrl.execute("Connector_Select");
						InspectEdit.setEdit(false);
						close();
					}

					public void KO() {
						close();
					}
				};
				md.setWidth(300);
				md.setHeight(200);
				md.show();
			} else if (command.equals(EVENT_CHANGE_MARKER)) {
				new MdMarker();
				BeanList<TargetBean> targetList = null;
				final String marker = (String) selectMarker.getSelectedItem();
				if (marker == null) {
					return;
				}
			} else if (command.equals(OPEN_DESTINATION_CLASSNAME_PANE)) {
				// The class-name picker needs a driver type; with none chosen the command is
				// ignored, otherwise the controller gets a bean carrying only the type name.
				String fieldTypeValue = (String)fieldType.getSelectedItem();
				if (fieldTypeValue == null || fieldTypeValue.equals("")){
					return;
				}
				DriverBean driverBean = new DriverBean();
				driverBean.setDriverType_name((String)fieldType.getSelectedItem());
				
				ctrl.executeParams("DriverDetailPane_OpenClassNameDriverCustom", new Object[]{driverBean});
			}else if (command.equals(EVENT_CHANGE_CLASS_NAME)) {
				// The selected display name is resolved to its class value before both property
				// panes are rebuilt; if the lookup fails the class name becomes null.
				String className = getClassNameFromFieldClassName();
				initialBean.setClassName(className);
				driverPropertiesPane.init(initialBean);
				driverPropertyMainPane.init(initialBean);
			} if (command.equals(EVENT_CHANGE_TYPE)) {
				// The class-name list always starts with an empty entry, so index 0 clears the
				// choice; a blank type also clears the list and disables the search button.
				fieldClassName.setSelectedIndex(0);
				if(!((String)fieldType.getSelectedItem()).equals("")){
					buttonOpenPaneClassName.setEnabled(true);
					fieldClassName.setModel(getFieldClassNames());
				}else{
					buttonOpenPaneClassName.setEnabled(false);
					fieldClassName.setModel(new DefaultListModel());
				}
			}else if(command.equals(EVENT_CONNECTION_CHECK)){
				ctrl.execute("Driver_CheckConnection");
			}else if(command.equals(EVENT_RESET_DRIVER)){
				ctrl.execute("Driver_ResetDriver");
			}else if(command.equals(EVENT_CHECK_QUERY)){
				ctrl.execute("Driver_CheckQuery");
			}else if(command.equals(EVENT_QUERY_DUMP)){
				ctrl.execute("Driver_QueryDump");
			}
		}
	};

	private Button buttonOpenPaneClassName;

	private Grid classNameGrid;
	
	/**
	 * Stamps the edited driver with the selected marker, state 1 and multitarget true, and clears
	 * the edit flag, so callers get a complete bean from getModifiedBean().
	 */
	public void setDriverBean() {
		if (initialBean != null){
			initialBean.setValue((String) selectMarker.getSelectedItem());
			initialBean.setState(new Long(1));
			initialBean.setMultitarget(true);
		}
		InspectEdit.setEdit(false);
	}

	
	private void initButtons() {
		// crea i bottoni solo se l'utente è autorizzato
		try {
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")){
				createButtonResetDriver();				
			}
			if (Console.getApp().getAuth().isProcessModifyAuth("Connectors/FIND_CONNECTOR") ||
					Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
				createButtonCheckConnection();
				createButtonCheckQuery();
				createButtonQueryDump();
			}
		} catch (Exception e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * Uses the raw selected item as the class name, unlike the class-name change event which
	 * resolves it first; the panes get a fresh bean holding only that name while initialBean is
	 * updated as well.
	 */
	public void selectFirstClassName(){
		setDriverBean();
		String className = (String)fieldClassName.getSelectedItem();
		initialBean.setClassName(className);
		DriverBean changeDriverBean = new DriverBean();
		changeDriverBean.setClassName(className);
		driverPropertiesPane.init(changeDriverBean);
		driverPropertyMainPane.init(changeDriverBean);
	}

	//Components
	private Component createTargetDetails(ActionListener l) {
		
		// The grid is the upper part of the split; the property main pane's content fills the
		// rest, and the separator sits at 78 px until enablePanel() moves it.
		twoHorizontalPane = new TwoHorizontalPane();
		
		Grid driverConfigurationGrid = new Grid();
		driverConfigurationGrid.setStyleName("Default.LayoutGrid");
		driverConfigurationGrid.setMargin(new MarginInfo(false, true, false, true));
		driverConfigurationGrid.setWidth(100, Extent.PERCENT);
		
		// Warning row stays hidden until enablePanel() is called with an active connector.
		warningLabel = new Label(Messages.getString("connector.active.message"));
		warningLabel.setStyleName("display-label-bold");
		warningLabel.addStyleName("warning-darker");
		warningLabel.setVisible(false);
		driverConfigurationGrid.add(warningLabel);
		
		
		// A wide first column pushes the base pane's button row to the right, with the right-most
		// cell holding the exposed dummy label.
		Grid gridButtons = new Grid(3, 1);
		gridButtons.setStyleName("Default.LayoutGrid");
		gridButtons.setSizeFull();
		gridButtons.setColumnExpandRatio(0, 1.0f);
		gridButtons.setColumnExpandRatio(1, 0.0f);
		gridButtons.setColumnExpandRatio(2, 0.0f);
		
		Label spaceLabel = new Label();
		spaceLabel.setWidthUndefined();
		gridButtons.add(spaceLabel);
		gridButtons.add(detailPaneButtonRow);
		gridButtons.setComponentAlignment(detailPaneButtonRow, Alignment.MIDDLE_LEFT);
		
		dummyLabel = new Label();
		dummyLabel.setWidthUndefined();
		gridButtons.add(dummyLabel);		
		driverConfigurationGrid.add(gridButtons);
		
		Grid gridMarker = new Grid(3,1);
		gridMarker.setStyleName("Default.LayoutGrid");
		gridMarker.setSizeFull();
		gridMarker.setColumnExpandRatio(0, 0.0f);
		gridMarker.setColumnExpandRatio(1, 0.0f);
		gridMarker.setColumnExpandRatio(2, 1.0f);
		
		Label labelTargetName = new Label(Messages.getString("targetdetailpane.targetname"));
		labelTargetName.setStyleName("display-label-bold");
		labelTargetName.setSizeUndefined();
		gridMarker.add(labelTargetName);
						
		// Marker choices come from the connector currently selected in the table, not from the
		// constructor's bean.
		selectMarker = new SelectField(getMarker());
		selectMarker.setTrackEdits(true);
		selectMarker.setStyleName("Default.SelectField");
		selectMarker.setActionCommand(EVENT_CHANGE_MARKER);
		selectMarker.setWidth(new Extent(600, Extent.PX));
		selectMarker.addActionListener(mainActionProcessor);
		gridMarker.add(selectMarker);
		gridMarker.setComponentAlignment(selectMarker, Alignment.MIDDLE_LEFT);

		// This local label only fills the third grid column and shadows the dummyLabel field.
		Label dummyLabel = new Label("");
		gridMarker.add(dummyLabel);
		
		driverConfigurationGrid.add(gridMarker);
					
		AssignListenerUtil.addListeners(driverConfigurationGrid);
		// Both property panes start from the still-empty initialBean; init() and refresh() load
		// real data later.
		driverPropertiesPane = new DriverPropertiesPane(ctrl, new MdDriverProperty(),
				DriverPropertyBean.class, true);
		driverPropertiesPane.init(initialBean);
		
		driverPropertyMainPane = new ConnectorDriverPropertyMainPane(ctrl, true);
		driverPropertyMainPane.init(initialBean);
		
		twoHorizontalPane = new TwoHorizontalPane(driverConfigurationGrid, driverPropertyMainPane.getMainContent());
		twoHorizontalPane.setSeparatorPosition(78, Extent.PX);
		twoHorizontalPane.setSeparatorVisible(false);

		InspectEdit.setEdit(false);
		return twoHorizontalPane;
	}
	
	/**
	 * Looks up class names for the selected driver type and returns them after a leading empty
	 * entry; on lookup failure it logs and returns an empty model.
	 */
	private DefaultListModel getFieldClassNames() {
		MdClassName model = new MdClassName();
		BeanList<ClassNameBean> listClassName = new BeanList<ClassNameBean>();
		ClassNameBean className = new ClassNameBean();
		className.setDriverType_name((String)fieldType.getSelectedItem());
		try {
			listClassName = model.find(className, null);
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver class name.", e);
			return new DefaultListModel(new ArrayList().toArray());
		}
		
		final ArrayList<String> types = new ArrayList<String>();
		types.add("");
		int index = 1;
		for (Iterator iterator = listClassName.iterator(); iterator.hasNext();) {
			ClassNameBean cnBean = (ClassNameBean) iterator.next();
			types.add(cnBean.getName());
			index++;
		}
		return new DefaultListModel(types.toArray());
	}

	private Button getButtonToAddClassName() {
		buttonOpenPaneClassName = new Button();
		buttonOpenPaneClassName.setStyleName("borderless v-button-borderless");
		buttonOpenPaneClassName.setActionCommand(OPEN_DESTINATION_CLASSNAME_PANE);
		buttonOpenPaneClassName.setIcon(Styles.IMG_SEARCH);
		buttonOpenPaneClassName.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonOpenPaneClassName.addActionListener(mainActionProcessor);
		buttonOpenPaneClassName.setToolTipText(Messages.getString
				("button.tooltip.targetdetailpane.classname"));
		buttonOpenPaneClassName.setVisible(true);
		buttonOpenPaneClassName.setEnabled(false);
		return buttonOpenPaneClassName;
	}

	/**
	 * Asks the data helper for the event markers of the connector selected in the table; on
	 * failure it shows the error and returns null.
	 */
	private DefaultListModel getMarker() {
		ConnectorBean selectedBean = ConnectorBean.class.cast(ctrl.getConnectorTablePane().getSelectedBean());
		try {
			List eventMarkers = ctrl.getConnectorDataHelper().getEventMarkers(selectedBean);
			return new DefaultListModel(eventMarkers.toArray());
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}
		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ListModel getFieldTypes() {
		MdDriver model = new MdDriver(false);
		BeanList<DriverTypeBean> listDriverType = new BeanList<DriverTypeBean>();
		try {
			listDriverType = model.findDriverTypes(new DriverTypeBean());
		} catch (ExceptionConsole e) {
			logger.error("Error during find driver types.", e);
			return new DefaultListModel(new ArrayList().toArray());
		}
		
		final ArrayList<String> types = new ArrayList<String>();
		types.add("");
		int index = 1;
		for (Iterator iterator = listDriverType.iterator(); iterator.hasNext();) {
			DriverTypeBean driverTypeBean = (DriverTypeBean) iterator.next();
			types.add(driverTypeBean.getName());
			index++;
		}
		return new DefaultListModel(types.toArray());
	}
	
	  private DefaultListModel getYesNoSelectedField() {
		  Object[] yesNoChoices = { Messages.getString("targetdetailpane.0"), Messages.getString("targetdetailpane.1") };
		  return new DefaultListModel(yesNoChoices);
	  }
	
	//Populates Data
	public void refresh() {
		// When the driver already has a marker value, the marker list must not be empty before
		// that value is selected; an empty list or a lookup error shows a dialog and returns
		// early, so the property panes keep their previous contents.
		if (initialBean.getValue() != null){
			String appo = initialBean.getValue();
			TargetBean tName = new TargetBean();
			tName.setName(initialBean.getValue());
			MdMarker mdMarker = new MdMarker();
			try {
				BeanList<TargetBean> targetNameList = mdMarker.find(null, null);
				if(targetNameList.isEmpty()){
					throw new ExceptionConsole(Messages.getString("attribute.notfound.targetname"));
				}
				selectMarker.setSelectedItem(appo);					
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}
		}else{
			selectMarker.setSelectedIndex(0);
		}
		driverPropertiesPane.init(initialBean);
		driverPropertyMainPane.init(initialBean);
		
		// Markers cannot be changed for connectors flagged as user connectors (isUser equal to 1).
		ConnectorBean selectedBean = ConnectorBean.class.cast(ctrl.getConnectorTablePane().getSelectedBean());
		if (selectedBean.getIsUser() == 1) {
			selectMarker.setEnabled(false);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// A null bean starts a new empty driver and keeps the previous driverClassName; otherwise
		// the bean must be a DriverBean or the cast throws.
		if (bean == null) {
			initialBean = new DriverBean();
		} else {
			initialBean = DriverBean.class.cast(bean);
			driverClassName = initialBean.getClassName();
		}
		refresh();
		InspectEdit.setEdit(false);
	}

	public void clear() {		
		selectMarker.setSelectedIndex(0);		
		driverPropertiesPane.clear();
		driverPropertyMainPane.clear();
	}
	
	public boolean isEnabledSelected() {
		return true;
	}

	public String getSelectedDriver() {
		// String concatenation turns a missing selection into the text "null" rather than
		// returning null.
		return "" + fieldClassName.getSelectedItem();
	}

	public void setViewMode() {
		setEnabled(false);
		selectMarker.setEnabled(false);
		driverPropertiesPane.setEnabled(false);
		driverPropertyMainPane.setEnabled(false);
	}

	/**
	 * Writes the current marker into the bean before returning it, so the result reflects the
	 * screen.
	 */
	public AbstractBean getModifiedBean() {
		setDriverBean();
		return initialBean;
	}
	
	public void updateButtonVisibility(boolean on) {
		enableButtonCancel(on);
		enableButtonSave(on);
		checkConnectionButton.setEnabled(on);
		checkQueryButton.setEnabled(on);
		queryDumpButton.setEnabled(on);
		// The reset button only exists for users with the modify right, hence the null check.
		if (resetDriverButton != null){
			resetDriverButton.setEnabled(on);		
		}
	}

	
	public void enablePanel(boolean on, boolean isActive) {
		selectMarker.setEnabled(on);			
		updateButtonVisibility(on);
		driverPropertiesPane.setEnabled(on);
		driverPropertyMainPane.enableEdits(on);
		// An active connector shows the warning and moves the separator to 105 px so the taller
		// upper part fits the extra row; otherwise it goes back to 78 px.
		if (isActive) {
			setWarningVisible(true);
			twoHorizontalPane.setSeparatorPosition(105, Extent.PX);
		} else {
			setWarningVisible(false);				
			twoHorizontalPane.setSeparatorPosition(78, Extent.PX);
		}
	}

	public DriverPropertiesPane getDriverPropertiesPane() {
		return driverPropertiesPane;
	}
	
	public ConnectorDriverPropertyMainPane getDriverPropertyMainPane(){
		return driverPropertyMainPane;
	}
	
	public void setDriverPropertiesPane(DriverPropertiesPane driverPropertiesPane) {
		this.driverPropertiesPane = driverPropertiesPane;
	}
	
	public SelectField getFieldClassName() {
		return fieldClassName;
	}

	public SelectField getFieldType() {
		return fieldType;
	}
		
	public String getFieldTargetName() {
		return (String)selectMarker.getSelectedItem();
	}
	
	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}
	
	private String getClassNameFromFieldClassName() {
		// Maps the selected display name to the stored class value by finding class-name beans by
		// name and taking the first one's value; a missing selection is looked up as the text
		// "null", and an empty result or lookup error shows a dialog and returns null.
		String className = null;
		MdClassName md = new MdClassName();
		className = String.valueOf(fieldClassName.getSelectedItem());
		ClassNameBean cName = new ClassNameBean();
		cName.setName(className);
		try {
			BeanList<ClassNameBean> classNameList = md.find(cName, null);
			if(classNameList.isEmpty()){
				throw new ExceptionConsole("no classname found");
			}
			className = classNameList.get(0).getValue();
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}	
		return className;
	}

	public boolean isPlaceButtonsOnTop() {
		return true;
	}

	public Component getEnclosedPane() {
			return driverPropertyMainPane;
	}
	
	/**
	 * Compares the trimmed name with each marker ignoring case; on a match it replaces the
	 * connectorName field with the marker's own spelling, so later messages show the list's form,
	 * and an empty collection gives false.
	 */
	public boolean contains(Collection<String> eventMarkers, String connectorName){
		 connectorName = connectorName.trim();
		 for(String eventMarker : eventMarkers){
			 if(connectorName.equalsIgnoreCase(eventMarker)){
				 this.connectorName = eventMarker;
				 return true;
			 }
		 }
		 return false;
	 }
	
}
