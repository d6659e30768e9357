/*
 * Edits one connector record in a two-section accordion: a form built by createConnectorDetails,
 * and a ConnectorPropertyPane table for the connector's properties. The constructor takes the bean
 * selected in the controller's connector table, or a fresh one when nothing is selected. That
 * choice also decides whether the enabled and channel-mode controls are built at all. refresh
 * copies connectorBean into the controls, and setConnectorBean copies them back before the
 * controller's save command runs. Every control event goes through mainActionProcessor, keyed by
 * action command, so that picking a type reloads the class names and picking a class name reloads
 * the entity choices.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.connector.tab;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.ConnectorPropertyBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.ctrl.manage.CtrlConnectorDriversAdvanced;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnector;
import com.ibm.igi.norterix.ideasconnector.console.model.connector.MdConnectorProp;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.accordion.vaadin.DefaultAccordionPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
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
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class ConnectorDetailPaneNew extends DefaultDetailPane
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -935618928409212594L;
	/**
	 * Action command of the type selector; mainActionProcessor answers it by rebuilding the
	 * class-name choices for the newly chosen type.
	 */
	protected static final String EVENT_CHANGE_TYPE = "EVENT_CHANGE_TYPE";
	private static final String OPEN_DESTINATION_DRIVER_PANE = "EVENT_OPEN_DESTINATION_DRIVER";
	/**
	 * Action command of the trace checkbox; it switches the log-level selector on or off.
	 */
	private static final String CHANGE_TRACE = "CHANGE_TRACE";
	/**
	 * Action command of the class-name selector; it rebuilds the entity-type choices for the
	 * chosen class.
	 */
	private static final String EVENT_CHANGE_CLASS_NAME = "EVENT_CHANGE_CLASS_NAME";
	/**
	 * Action command of the class-name search button; it asks the controller to open the
	 * class-name pane for the selected driver type.
	 */
	private static final String OPEN_DESTINATION_CLASSNAME_PANE = "OPEN_DESTINATION_CLASSNAME_PANE";
	private static final String CHANGE_HISTORY = "CHANGE_HISTORY";
	private Ctrl ctrl;
	private ConnectorPropertyPane connectorPropertyView;
	/**
	 * The bean this pane edits. The constructor or init replaces it, refresh reads it,
	 * setConnectorBean writes it, and getModifiedBean hands out this same instance.
	 */
	private ConnectorBean connectorBean;
	private TextField fieldNome;
	private TextArea fieldDescrizione;
	private SelectField fieldType;
	private SelectField fieldClassName;
	private SelectField fieldEntityType; 
	/**
	 * Stays null when the pane is built for a new connector. The same goes for labelEnabled,
	 * labelChannelMode, channelModeWrapper and the three channel checkboxes, so code that touches
	 * them checks for null or for isNewConnector first.
	 */
	private CheckBox isEnabledCheckBox;
	private CheckBox isTraceOn;
	private CheckBox isHistoryOn;
	private CheckBox writeToCheck;
	private CheckBox readFromCheck;
	private CheckBox reconciliationCheck;
	private Button buttonOpenPaneDestinationDriver;
	private Label labelEnabled;// label is placed just before isEnabledCheckBox,
								// so it is shown/hidden together with it
	private Label labelChannelMode;
	private HorizontalLayout channelModeWrapper;

	private TwoHorizontalPane infoConnectorProperties;
	private SelectField logLevel;
	private Grid classNameGrid;
	private Button buttonOpenPaneClassName;
	private Button btnSalva;
	private Button btnAnnulla;
	private DefaultAccordionPane accordionDriverProperties;
	private Label warningLabel;
	/**
	 * Set once in the constructor when the connector table has no selection. It decides whether
	 * the enabled and channel-mode controls exist, and it makes getChannelModeLong return
	 * NOCHANNEL.
	 */
	private boolean isNewConnector = false;
	/**
	 * Maps each entity label shown in fieldEntityType to "account" or "user". getFieldEntityTypes
	 * creates and fills it lazily, and setConnectorBean reads it to set the isAccount and isUser
	 * flags. Keys are added and never removed.
	 */
	private Map<String, String> entityTypeMap;
	/**
	 * Outer two-column grid with a 0.9 to 0.1 width split. It holds the warning label, the button
	 * row and the inner form grid, and setViewMode and enablePanel enable or disable it as one
	 * unit.
	 */
	Grid connectorDetailsGrid = Grid.provideGrid(2, new float[]
	{ 0.9f, 0.1f });
	/**
	 * Disabled together with connectorDetailsGrid in setViewMode.
	 */
	Grid grid2 = Grid.provideGrid(2, new float[]
	{ 0.2f, 0.8f });

	/**
	 * Returns the same instance the form writes into, so a caller sees the form values only after
	 * setConnectorBean has run during a save.
	 */
	public AbstractBean getModifiedBean()
	{
		return connectorBean;
	}

	/**
	 * Disables the pane and both grids, then sets the property view enabled, so the view ends up
	 * in the opposite state to the rest of the form.
	 */
	public void setViewMode()
	{
		this.setEnabled(false);
		connectorDetailsGrid.setEnabled(false);
		grid2.setEnabled(false);
		connectorPropertyView.setEnabled(true);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);

	}

	/**
	 * Instantiates a new connector pane.
	 *
	 * @param isEditable
	 *            the is editable
	 * @param mdConnector
	 *            the md connector
	 * @param ctrl
	 *            the ctrl
	 * @param listener
	 *            the listener
	 */
	public ConnectorDetailPaneNew(boolean isEditable, MdConnector mdConnector,
			CtrlConnectorDriversAdvanced ctrl, ActionListener listener)
	{
		// Field initializers, including mainActionProcessor and the two grids, run right after
		// this super call, so they are ready for the steps below.
		super(isEditable);
		this.ctrl = ctrl;
		// When the selection is empty, the pane is built for a new Connector

		Object obj = ctrl.getConnectorTablePane().getSelectedBean();

		if (obj == null)
		{
			connectorBean = new ConnectorBean();
			isNewConnector = true;
		} else
		{
			// The selection must be a ConnectorBean; any other type makes this cast throw
			// ClassCastException.
			connectorBean = ConnectorBean.class.cast(obj);

		}
		// createConnectorDetails places detailPaneButtonRow in the outer grid, so the button row
		// is set up first. Its commands ("salva", "edit", "annulla") go to mainActionProcessor.
		setBottonRow(mainActionProcessor, 50, true);
		setMainScreen(createConnectorDetails(listener));
		setContainsTable(true);
		// Clears the static edit flag so that the freshly built form counts as unchanged when
		// "annulla" checks InspectEdit.checkEdit.
		InspectEdit.setEdit(false);

	}

	/**
	 * Sets the warning text.
	 *
	 * @param message
	 *            the new warning text
	 */
	public void setWarningText(String message)
	{
		warningLabel.setText(message);
	}

	/**
	 * Sets the warning visible.
	 *
	 * @param enabled
	 *            the new warning visible
	 */
	public void setWarningVisible(boolean enabled)
	{
		warningLabel.setVisible(enabled);
	}

	/**
	 * Creates the connector details.
	 *
	 * @param listener
	 *            the listener
	 * @return the component
	 */
	private Component createConnectorDetails(ActionListener listener)
	{
		accordionDriverProperties = new DefaultAccordionPane(listener);
		// Inner form grid: column 0 holds labels and column 1 holds controls. Each label is added
		// right before its control, so the add calls must stay in pairs or every later row shifts
		// by one cell.
		Grid grid = new Grid(2, 10);
		connectorDetailsGrid.setMargin(true);
		connectorDetailsGrid.setContainerPane(this);

		grid.setContainerPane(this);
		grid.setSizeFull();
		// Labels keep their natural width, and the control column takes all the remaining space.
		grid.setColumnExpandRatio(0, 0);
		grid.setColumnExpandRatio(1, 1);
		grid.setMargin(true);
		warningLabel = new Label(
				Messages.getString("connector.active.message"));
		warningLabel.setStyleName("display-label-bold");
		warningLabel.addStyleName("warning-darker");
		// Stays hidden until enablePanel or setWarningVisible shows it.
		warningLabel.setVisible(false);

		connectorDetailsGrid.add(warningLabel);
		connectorDetailsGrid.add(detailPaneButtonRow);
		connectorDetailsGrid.setComponentAlignment(detailPaneButtonRow,
				Alignment.MIDDLE_RIGHT);

		// The enabled flag and the channel modes exist only for a stored connector; a new
		// connector is saved with state 0 and NOCHANNEL.
		if (!isNewConnector)
		{
			// Empty label that fills the label cell beside the enabled checkbox, so that
			// setVisibleEnabledAndPollingFields and invisibleConnectorConfiguration can show or
			// hide both together.
			labelEnabled = new Label("");
			labelEnabled.setStyleName("display-label-bold");
			grid.add(labelEnabled);
			isEnabledCheckBox = new CheckBox(
					Messages.getString("connector.detail.enabled"));
			isEnabledCheckBox.setSelected(false);
			isEnabledCheckBox.setStyleName("Default.Check");
			grid.add(isEnabledCheckBox);
			labelChannelMode = new Label(
					Messages.getString("connector.detail.channelMode"));
			labelChannelMode.setStyleName("display-label-bold");
			labelChannelMode.setSizeUndefined();
			grid.add(labelChannelMode);
			channelModeWrapper = new HorizontalLayout();
			channelModeWrapper.setHeight("24px");
			channelModeWrapper.setSpacing(true);

			writeToCheck = new CheckBox(Messages.getString("writeto.channel"));
			writeToCheck.setStyleName("Default.Check");
			// The three channel checkboxes start hidden, and clear hides them again; the public
			// getters let other code reach them.
			writeToCheck.setVisible(false);

			readFromCheck = new CheckBox(
					Messages.getString("readfrom.channel"));
			readFromCheck.setStyleName("Default.Check");
			readFromCheck.setVisible(false);

			reconciliationCheck = new CheckBox(
					Messages.getString("reconciliation.channel"));
			reconciliationCheck.setStyleName("Default.Check");
			reconciliationCheck.setVisible(false);
			channelModeWrapper.addComponent(writeToCheck);
			channelModeWrapper.addComponent(readFromCheck);
			channelModeWrapper.addComponent(reconciliationCheck);
			grid.add(channelModeWrapper);
		}

		// The asterisk marks a field that the save branch of mainActionProcessor refuses to leave
		// empty; the same holds for type, class name and entity.
		Label labelName = new Label(
				Messages.getString("targetdetailpane.name") + "*");
		labelName.setStyleName("display-label-bold");
		labelName.setSizeUndefined();
		grid.add(labelName);

		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(100, Extent.PERCENT);
		grid.add(fieldNome);

		Label labelDescription = new Label(
				Messages.getString("targetdetailpane.description"));
		labelDescription.setStyleName("display-label-bold");
		labelDescription.setSizeUndefined();
		grid.add(labelDescription);

		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setEnabled(true);
		fieldDescrizione.setWidth(100, Extent.PERCENT);
		fieldDescrizione.setHeight(new Extent(50));
		grid.add(fieldDescrizione);

		Label typeLabel = new Label(
				Messages.getString("targetdetailpane.type") + "*");
		typeLabel.setStyleName("display-label-bold");
		typeLabel.setSizeUndefined();
		grid.add(typeLabel);

		// Filled at once with every driver type except Governance. Its change command drives the
		// cascade to class names and then to entities.
		fieldType = new SelectField(getFieldTypes());
		fieldType.setTrackEdits(true);
		fieldType.setStyleName("Default.SelectField");
		fieldType.setWidth(100, Extent.PERCENT);
		fieldType.setActionCommand(EVENT_CHANGE_TYPE);
		fieldType.addActionListener(mainActionProcessor);
		grid.add(fieldType);

		Label labelClassName = new Label(
				Messages.getString("targetdetailpane.classname") + "*");
		labelClassName.setStyleName("display-label-bold");
		labelClassName.setSizeUndefined();
		grid.add(labelClassName);

		// Starts with an empty model, which is filled when a type is chosen or when refresh loads
		// a bean that has a type.
		fieldClassName = new SelectField();
		fieldClassName.setTrackEdits(true);
		fieldClassName.setStyleName("Default.TextField");
		fieldClassName.setWidth(100, Extent.PERCENT);
		fieldClassName.setActionCommand(EVENT_CHANGE_CLASS_NAME);
		fieldClassName.addActionListener(mainActionProcessor);
		grid.add(fieldClassName);

		Label entityLabel = new Label(
				Messages.getString("manage.profiles.column.entity") + "*");
		entityLabel.setStyleName("display-label-bold");
		entityLabel.setSizeUndefined();
		grid.add(entityLabel);

		// No listener is attached; it is filled from the class-name selection and read only by
		// setConnectorBean.
		fieldEntityType = new SelectField();
		fieldEntityType.setTrackEdits(true);
		fieldEntityType.setStyleName("Default.SelectField");
		fieldEntityType.setWidth(100, Extent.PERCENT);
		grid.add(fieldEntityType);

		Label labelTrace = new Label("");
		labelTrace.setSizeUndefined();
		labelTrace.setStyleName("display-label-bold");

		isTraceOn = new CheckBox(Messages.getString("isTrace.active"));
		isTraceOn.setStyleName("Default.Check");
		isTraceOn.setVisible(true);
		isTraceOn.setActionCommand(CHANGE_TRACE);
		isTraceOn.addActionListener(mainActionProcessor);

		// Empty placeholder in the label column, which keeps the checkbox in the control column.
		grid.add(new Label(""));
		grid.add(isTraceOn);

		Label labelLevel = new Label(
				Messages.getString("connectorLog.level"));
		labelLevel.setStyleName("display-label-bold");
		labelLevel.setSizeUndefined();
		grid.add(labelLevel);

		logLevel = new SelectField(getLogLevel());
		logLevel.setTrackEdits(true);
		logLevel.setStyleName("Default.SelectField");
		logLevel.setWidth(100, Extent.PERCENT);
		// Disabled until the trace checkbox is ticked; see the CHANGE_TRACE branch.
		logLevel.setEnabled(false);
		grid.add(logLevel);

		isHistoryOn = new CheckBox(Messages.getString("isHistory.active"));
		isHistoryOn.setStyleName("Default.Check");
		isHistoryOn.setVisible(true);
		grid.add(new Label(""));
		grid.add(isHistoryOn);

		connectorDetailsGrid.add(grid);
		AssignListenerUtil.addListeners(connectorDetailsGrid);
		// Property table for the connector, backed by its own MdConnectorProp model; its edits are
		// not tracked for navigation.
		connectorPropertyView = new ConnectorPropertyPane(ctrl,
				new MdConnectorProp(), ConnectorPropertyBean.class);
		connectorPropertyView.setTrackNavigationTableEdits(false);

		// The ids "connectorConfigurations" and "connectorProperties" are the keys that
		// enablePanel and expandAccordionDriverProperties use to find these sections.
		accordionDriverProperties.addComponent("connectorConfigurations",
				connectorDetailsGrid,
				Messages.getString("connector.detail.pane.title"));
		accordionDriverProperties.addComponent("connectorProperties",
				connectorPropertyView,
				Messages.getString("connector.globalconfig.pane.title"));
		return accordionDriverProperties;

	}

	/** The buttons action management */
	protected ActionListener mainActionProcessor = new ActionListener()
	{

		private static final long serialVersionUID = 1814932271666465399L;

		// Dispatches on the action command string; a command matching no branch does nothing.
		@Override
		public void actionPerformed(ActionEvent e)
		{
			String command = e.getActionCommand();
			// Checks run in a fixed order: trace without level, empty name, name over 64
			// characters, description over 512, then type, class name and entity. The first
			// failure shows a dialog and returns before the bean is touched. For example, a
			// 65-character name stops the save here, even if later fields are also blank.
			if (command.equals("salva"))
			{
				if (isTraceOn.isSelected()
						&& logLevel.getSelectedItem() == null)
				{
					Util.showMessageDialog(
							Messages.getString("no.levellog.configured"));
					return;
				}

				if (fieldNome.getText() != null)
				{
					if (fieldNome.getText().equals(""))
					{
						Util.showMessageDialog(
								Messages.getString("no.name.configured"));
						return;
					}

					if (fieldNome.getText().length() > 64)
					{
						Util.showMessageDialog(
								Messages.getString("name.toolong"));
						return;
					}
				}
				if (fieldDescrizione.getText() != null)
					if (fieldDescrizione.getText().length() > 512)
					{
						Util.showMessageDialog(
								Messages.getString("description.toolong"));
						return;
					}

				// Each selector's first entry is the empty string, which counts as no choice made.
				if (fieldType.getSelectedItem().toString().equals(""))
				{
					Util.showMessageDialog(
							Messages.getString("no.type.configured"));
					return;
				}

				if (fieldClassName.getSelectedItem().toString().equals(""))
				{
					Util.showMessageDialog(
							Messages.getString("no.classname.configured"));
					return;
				}
				if (fieldEntityType.getSelectedItem().toString().equals(""))
				{

					Util.showMessageDialog(Messages
							.getString("no.entityType.configured"));
					return;
				}

				// Copies the form into connectorBean before the controller's save command runs.
				setConnectorBean();
				ctrl.execute("ConnectorDetailPane_Save");

				return;

			} else if (command.equals("edit"))
			{
				// Reloads the property table from the current bean.
				connectorPropertyView.init(connectorBean);
				connectorPropertyView.refresh();
			} else if (command.equals("annulla"))
			{
				// When no edit is pending, cancel does nothing. Otherwise it asks first; on yes,
				// clear resets the controls, and refresh then reloads them from connectorBean,
				// which clear leaves as it was, so the form returns to the last loaded values.
				if (InspectEdit.checkEdit())
				{
					Label msg = new Label(
							IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString(
							"caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg)
					{

						@Override
						public void OK()
						{
							ConnectorDetailPaneNew.this.clear();
							ConnectorDetailPaneNew.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO()
						{
							close();
						}
					};

					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
				return;
			} else if (command.equals(CHANGE_TRACE))
			{
				// Only the enabled state follows the checkbox; any chosen level is kept, but
				// setConnectorBean ignores it while trace is off.
				if (isTraceOn.isSelected())
				{
					logLevel.setEnabled(true);
				} else
				{
					logLevel.setEnabled(false);
				}
				return;
			} else if (command.equals(OPEN_DESTINATION_CLASSNAME_PANE))
			{
				if (((String) fieldType.getSelectedItem()).equals(""))
				{
					Util.showMessageDialog(
							Messages.getString("no.type.selected"));
					return;
				}
				// The controller receives a DriverBean that carries only the selected type name.
				DriverBean driverBean = new DriverBean();
				driverBean.setDriverType_name(
						(String) fieldType.getSelectedItem());

				ctrl.executeParams(
						"DriverDetailPane_OpenClassNameDriver",
						new Object[]
				{ driverBean });
				return;
			} else if (command.equals(EVENT_CHANGE_TYPE))
			{
				// An empty type gives an empty class-name list. The entity list is not reset here;
				// that happens when the class-name selection changes.
				if (!((String) fieldType.getSelectedItem()).equals(""))
				{
					fieldClassName.setModel(getFieldClassNames());
				} else
				{
					fieldClassName.setModel(new DefaultListModel());
				}
				return;
			} else if (command.equals(EVENT_CHANGE_CLASS_NAME))
			{
				// Resets the entity selection before the model is replaced. When the new model has
				// a single entry, it has no blank entry, so index 0 selects it; for example, a
				// class that supports only accounts gets its account label chosen automatically.
				fieldEntityType.setSelectedIndex(0);
				if (!((String) fieldClassName.getSelectedItem()).equals(""))
				{
					DefaultListModel dm = getFieldEntityTypes();
					fieldEntityType.setModel(dm);
					int itemCount = dm.size();
					if (itemCount == 1)
					{
						fieldEntityType.setSelectedIndex(0);
					}
				} else
				{
					fieldEntityType.setModel(new DefaultListModel());
				}
				return;
			}

		}
	};

	/**
	 * setta il bean del connector con la maschera
	 */
	private void setConnectorBean()
	{
		if (connectorBean != null)
		{
			// Name, description, type, channel mode, log level and history always overwrite the
			// bean. Class and entity fields change only when their lookup succeeds.
			connectorBean.setName(fieldNome.getText());
			connectorBean.setDescription(fieldDescrizione.getText());

			// A new connector has no enabled checkbox, so it is stored as state 0. Otherwise a
			// tick stores 111 and no tick stores 0; refresh treats any state above 0 as enabled.
			if (isEnabledCheckBox == null)
			{
				connectorBean.setState(0L);
			} else
			{
				connectorBean.setState(isEnabledCheckBox.isSelected() ? 111L
						: 0L);
			}

			// The class name is looked up again by its displayed name. If nothing is found, the
			// bean keeps its previous class name and reference.
			ClassNameBean cnBean = getClassNameBean(
					(String) fieldClassName.getSelectedItem());
			if (cnBean != null)
			{
				connectorBean.setDriverDestination_className(cnBean.getName());
				connectorBean
						.setDriverDestination_classNameRef(cnBean.getId());
			}
			String key = (String) fieldEntityType.getSelectedItem();
			// Turns the displayed entity label back into "user" or "account" and sets the two
			// flags as mutually exclusive; an unmapped label leaves both flags unchanged.
			String entityVal = entityTypeMap.get(key);
			if (entityVal != null && entityVal.length() > 0)
			{
				if ("user".equals(entityVal))
				{
					connectorBean.setIsUser(1L);
					connectorBean.setIsAccount(0L);
				}
				if ("account".equals(entityVal))
				{
					connectorBean.setIsAccount(1L);
					connectorBean.setIsUser(0L);
				}
			}

			// valorizzare campo – connector.setHasSynch di conseguenza
			if (cnBean != null && cnBean.isIBProfile())
			{
				connectorBean.setHasSynch(1L);
			} else
			{
				connectorBean.setHasSynch(0L);
			}

			connectorBean.setDriverDestination_type(
					(String) fieldType.getSelectedItem());
			connectorBean.setChannelMode(getChannelModeLong());
			// The source driver is always "Governance", the same type getFieldTypes hides from the
			// destination list.
			connectorBean.setDriverSource_name("Governance");
			// The stored level is the localized label shown in the list, and an empty string means
			// trace is off; refresh reads it back under the same rule.
			if (isTraceOn.isSelected())
			{
				connectorBean
						.setLogLevel(logLevel.getSelectedItem().toString());
			} else
			{
				connectorBean.setLogLevel("");
			}
			// History is stored as the string "1" or "0", and refresh treats only "1" as enabled.
			connectorBean
					.setHistoryEnabled(isHistoryOn.isSelected() ? "1" : "0");
		}
	}

	/**
	 * Gets the channel mode long.
	 *
	 * @return the channel mode long
	 */
	private Long getChannelModeLong()
	{
		// A new connector has no channel checkboxes, so it is always NOCHANNEL.
		if (isNewConnector)
		{
			return ChannelMode.NOCHANNEL.getCode();
		}

		// Combinations are tested from three boxes down to one, so a combination is found before
		// any single box matches. For example, write plus reconciliation fails the triple,
		// write-read and read-reconciliation tests, then returns WRITETO_RECONCILIATION rather
		// than WRITETO.
		if (writeToCheck.isSelected() && readFromCheck.isSelected()
				&& reconciliationCheck.isSelected())
		{
			return ChannelMode.WRITETO_READFROM_RECONCILIATION.getCode();
		}

		if (writeToCheck.isSelected() && readFromCheck.isSelected())
		{
			return ChannelMode.WRITETO_READFROM.getCode();
		}

		if (readFromCheck.isSelected() && reconciliationCheck.isSelected())
		{
			return ChannelMode.READFROM_RECONCILIATION.getCode();
		}

		if (writeToCheck.isSelected() && reconciliationCheck.isSelected())
		{
			return ChannelMode.WRITETO_RECONCILIATION.getCode();
		}

		if (writeToCheck.isSelected())
		{
			return ChannelMode.WRITETO.getCode();
		}

		if (readFromCheck.isSelected())
		{
			return ChannelMode.READFROM.getCode();
		}

		if (reconciliationCheck.isSelected())
		{
			return ChannelMode.RECONCILIATION.getCode();
		}

		return ChannelMode.NOCHANNEL.getCode();
	}

	/**
	 * Gets the field types.
	 *
	 * @return the field types
	 */
	private DefaultListModel getFieldTypes()
	{

		// get list of driver types
		MdDriver model = new MdDriver(false);
		BeanList<DriverTypeBean> listDriverType = new BeanList<DriverTypeBean>();
		try
		{
			// The empty DriverTypeBean is passed as the search filter for the driver-type lookup.
			listDriverType = model.findDriverTypes(new DriverTypeBean());

		} catch (ExceptionConsole e)
		{
			logger.error("Error during find driver types.", e);
			// On a lookup failure the list is empty and has no leading blank entry.
			return new DefaultListModel(new ArrayList().toArray());
		}
		/**
		 * The Governance type is excluded from the list.
		 */

		ArrayList<String> types = new ArrayList<String>();
		// The leading blank entry is the no-type-chosen value that the save and event branches
		// test for.
		types.add("");

		for (DriverTypeBean driverTypeBean : listDriverType)
		{
			String name = driverTypeBean.getName();
			// Case-insensitive, so "Governance" and "GOVERNANCE" are both left out.
			if (!"GOVERNANCE".equals(name.toUpperCase()))
			{
				types.add(name);
			}
		}

		return new DefaultListModel(types.toArray());
	}

	/**
	 * Gets the button to add class name.
	 *
	 * @return the button to add class name
	 */
	private Button getButtonToAddClassName()
	{
		buttonOpenPaneClassName = new Button();
		buttonOpenPaneClassName.setStyleName("borderless v-button-borderless");
		buttonOpenPaneClassName
				.setActionCommand(OPEN_DESTINATION_CLASSNAME_PANE);
		buttonOpenPaneClassName.setIcon(Styles.IMG_SEARCH);
		buttonOpenPaneClassName.setToolTipText(
				Messages.getString("button.tooltip.targetdetailpane.classname"));
		buttonOpenPaneClassName.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonOpenPaneClassName.addActionListener(mainActionProcessor);
		buttonOpenPaneClassName.setVisible(true);
		buttonOpenPaneClassName.setEnabled(false);

		return buttonOpenPaneClassName;
	}

	/**
	 * Gets the log level.
	 *
	 * @return the log level
	 */
	private DefaultListModel getLogLevel()
	{
		// A blank entry first, then three localized levels; the chosen label itself becomes the
		// connector's log level.
		ArrayList<String> levelList = new ArrayList<String>();
		levelList.add("");
		levelList.add(Messages.getString("log.level.debug"));
		levelList.add(Messages.getString("log.level.info"));
		levelList.add(Messages.getString("log.level.error"));

		return new DefaultListModel(levelList.toArray());
	}

	/**
	 * Refresh.
	 */
	public void refresh()
	{
		// Copies connectorBean into every control; callers replace the bean first through init.
		fieldNome.setText(connectorBean.getName());
		fieldDescrizione.setText(connectorBean.getDescription());
		// An id above 0 marks a stored connector: its type, class and entity are locked, and its
		// enabled box mirrors the state.
		if (connectorBean.getId() > 0)
		{
			fieldType.setEnabled(false);
			fieldClassName.setEnabled(false);
			fieldEntityType.setEnabled(false);
			if (connectorBean.getState() > 0)
			{
				isEnabledCheckBox.setSelected(true);
			} else
			{
				isEnabledCheckBox.setSelected(false);
			}
		} else
		{
			fieldType.setEnabled(true);
			fieldClassName.setEnabled(true);
			fieldEntityType.setEnabled(true);
		}

		// With a type set, this selects it, rebuilds the class names and finds the class name by
		// its stored reference id. If that lookup fails or finds nothing, an error dialog is shown
		// and the method returns early, leaving the channel, trace, history and property controls
		// as they were.
		if (connectorBean.getDriverDestination_type() != null)
		{
			fieldType.setSelectedItem(
					connectorBean.getDriverDestination_type());
			fieldClassName.setModel(getFieldClassNames());
			ClassNameBean cName = new ClassNameBean();

			cName.setId(connectorBean.getDriverDestination_classNameRef());
			MdClassName md = new MdClassName();
			String className = "";
			try
			{
				BeanList<ClassNameBean> classNameList = md.find(cName, null);
				if (classNameList.isEmpty())
				{
					throw new ExceptionConsole(
							Messages.getString("no.classname.configured"));
				}
				className = classNameList.get(0).getName();
			} catch (ExceptionConsole e)
			{
				Util.showExceptionDialog(e);
				return;
			}
			fieldClassName.setSelectedItem(className);

			DefaultListModel dm = getFieldEntityTypes();
			fieldEntityType.setModel(dm);

			// A single supported entity is selected directly. Otherwise the stored flags decide,
			// with account checked before user; when neither flag is 1, no entity is selected.
			if (dm.size() == 1)
			{
				fieldEntityType.setSelectedIndex(dm.size() - 1);
			} else
			{
				Long isAccount = connectorBean.getIsAccount();
				Long isUser = connectorBean.getIsUser();
				if (isAccount != null && 1L == isAccount.longValue())
				{
					String s = Messages
							.getString("manage.profiles.column.entity.account");
					fieldEntityType.setSelectedItem(s);

				} else if (isUser != null && 1L == isUser.longValue())
				{
					String s = Messages
							.getString("manage.profiles.column.entity.user");
					fieldEntityType.setSelectedItem(s);

				}
			}
		} else
		{
			// No type yet: reload the type list, select the blank entry and empty the dependent
			// lists.
			fieldType.setModel(getFieldTypes());
			fieldType.setSelectedIndex(0);
			fieldClassName.setModel(new DefaultListModel());
			fieldEntityType.setModel(new DefaultListModel());
		}
		// Each channel checkbox is ticked when the stored code is one of the four modes that
		// include it. For example, WRITETO_RECONCILIATION ticks write and reconciliation and
		// unticks read. A null mode leaves all three as they were, and the null guards cover panes
		// built for a new connector.
		if (connectorBean.getChannelMode() != null)
		{
			if (connectorBean.getChannelMode()
					.equals(ChannelMode.WRITETO.getCode())
					|| connectorBean.getChannelMode()
							.equals(ChannelMode.WRITETO_READFROM.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.WRITETO_RECONCILIATION.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.WRITETO_READFROM_RECONCILIATION
									.getCode()))
			{
				if (writeToCheck != null)
				{
					writeToCheck.setSelected(true);
				}
			} else
			{
				if (writeToCheck != null)
				{
					writeToCheck.setSelected(false);
				}

			}

			if (connectorBean.getChannelMode()
					.equals(ChannelMode.READFROM.getCode())
					|| connectorBean.getChannelMode()
							.equals(ChannelMode.WRITETO_READFROM.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.READFROM_RECONCILIATION.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.WRITETO_READFROM_RECONCILIATION
									.getCode()))
			{
				if (readFromCheck != null)
				{
					readFromCheck.setSelected(true);
				}
			} else
			{
				if (readFromCheck != null)
				{
					readFromCheck.setSelected(false);
				}
			}

			if (connectorBean.getChannelMode()
					.equals(ChannelMode.RECONCILIATION.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.WRITETO_RECONCILIATION.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.READFROM_RECONCILIATION.getCode())
					|| connectorBean.getChannelMode().equals(
							ChannelMode.WRITETO_READFROM_RECONCILIATION
									.getCode()))
			{
				if (reconciliationCheck != null)
				{
					reconciliationCheck.setSelected(true);
				}
			} else
			{
				if (reconciliationCheck != null)
				{
					reconciliationCheck.setSelected(false);
				}
			}

		}

		// Trace counts as on exactly when a non-empty log level is stored, matching how
		// setConnectorBean writes it.
		logLevel.setSelectedItem(connectorBean.getLogLevel());
		if (connectorBean == null || connectorBean.getLogLevel() == null
				|| connectorBean.getLogLevel().equals(""))
		{
			isTraceOn.setSelected(false);
			logLevel.setEnabled(false);
		} else
		{
			isTraceOn.setSelected(true);
			logLevel.setEnabled(true);
		}

		// Only the exact string "1" turns history on; null or any other value leaves it off.
		if (connectorBean == null || connectorBean.getHistoryEnabled() == null
				|| !connectorBean.getHistoryEnabled().equals("1"))
		{
			isHistoryOn.setSelected(false);
		} else
		{
			isHistoryOn.setSelected(true);
		}

		// The property table is reloaded last, from the same bean.
		connectorPropertyView.init(connectorBean);
		connectorPropertyView.refresh();
	}

	/**
	 * Inits the.
	 *
	 * @param bean
	 *            the bean
	 */
	public void init(AbstractBean bean)
	{
		// A null bean is replaced by a blank ConnectorBean, so refresh shows an empty form.
		if (bean == null)
		{
			connectorBean = new ConnectorBean();
		} else
		{
			connectorBean = (ConnectorBean) bean;
		}
		refresh();
	}

	/**
	 * Clear.
	 */
	public void clear()
	{
		// Resets only the controls; connectorBean is left unchanged, which lets the cancel flow
		// reload it.
		fieldNome.setText(null);
		fieldDescrizione.setText(null);
		if (isEnabledCheckBox != null)
			isEnabledCheckBox.setSelected(false);
		// On a stored connector's pane the channel boxes are unticked and hidden again.
		if (!isNewConnector)
		{
			writeToCheck.setSelected(false);
			readFromCheck.setSelected(false);
			reconciliationCheck.setSelected(false);
			writeToCheck.setVisible(false);
			readFromCheck.setVisible(false);
			reconciliationCheck.setVisible(false);
		}

		connectorPropertyView.clear();
		connectorPropertyView.clear();

		// The size checks skip selectors whose model is empty, such as the class-name list before
		// any type is chosen.
		if (fieldClassName != null && fieldClassName.getSize() > 0)
		{
			fieldClassName.setSelectedIndex(0);
		}

		if (fieldType != null && fieldType.getSize() > 0)
		{
			fieldType.setSelectedIndex(0);
		}

		if (fieldEntityType != null && fieldEntityType.getSize() > 0)
		{
			fieldEntityType.setSelectedIndex(0);
		}

		isTraceOn.setSelected(false);
		logLevel.setSelectedItem("");
		isHistoryOn.setSelected(false);

	}

	/**
	 * False whenever the pane was built for a new connector, because the checkbox is never created
	 * then.
	 */
	public boolean isEnterpriseConnectorEnabled()
	{
		if (isEnabledCheckBox == null)
		{
			return false;
		}
		return isEnabledCheckBox.isSelected();
	}

	/**
	 * Enables the destination-driver button when it has been assigned, and always returns true.
	 */
	public boolean isEnabledSelected()
	{
		if (buttonOpenPaneDestinationDriver != null)
			buttonOpenPaneDestinationDriver.setEnabled(true);
		return true;
	}

	public ConnectorPropertyPane getConnectorPropertyView()
	{
		return connectorPropertyView;
	}

	public CheckBox getWriteToCheck()
	{
		return writeToCheck;
	}

	public void setWriteToCheck(CheckBox writeToCheck)
	{
		this.writeToCheck = writeToCheck;
	}

	public CheckBox getReadFromCheck()
	{
		return readFromCheck;
	}

	public void setReadFromCheck(CheckBox readFromCheck)
	{
		this.readFromCheck = readFromCheck;
	}

	public CheckBox getReconciliationCheck()
	{
		return reconciliationCheck;
	}

	public void setReconciliationCheck(CheckBox reconciliationCheck)
	{
		this.reconciliationCheck = reconciliationCheck;
	}

	/**
	 * Has no null guard, so it must only be called on a pane built for an existing connector.
	 */
	public void visibleConnectorConfiguration()
	{
		labelChannelMode.setVisible(true);
		channelModeWrapper.setVisible(true);
	}

	/**
	 * refers to the flag "enabled" and to the channel polling capabilities
	 */
	public void setVisibleEnabledAndPollingFields()
	{
		if (isEnabledCheckBox != null)
		{
			labelEnabled.setVisible(true);
			isEnabledCheckBox.setVisible(true);
		}
	}

	public void invisibleConnectorConfiguration()
	{
		if (isEnabledCheckBox != null)
		{
			labelEnabled.setVisible(false);
			isEnabledCheckBox.setVisible(false);
		}
		if (labelChannelMode != null)
			labelChannelMode.setVisible(false);
		if (channelModeWrapper != null)
			channelModeWrapper.setVisible(false);
	}

	/**
	 * get ClassName collections to build the combo form the type selected
	 */
	private DefaultListModel getFieldClassNames()
	{

		// get list of class names for the selected driver type
		MdClassName model = new MdClassName();
		// Class names are filtered by the selected driver type, and a blank entry is put first; on
		// a lookup failure the list is empty with no blank.
		BeanList<ClassNameBean> listClassName = new BeanList<ClassNameBean>();
		ClassNameBean className = new ClassNameBean();

		className.setDriverType_name((String) fieldType.getSelectedItem());

		try
		{
			listClassName = model.find(className, null);

		} catch (ExceptionConsole e)
		{
			logger.error("Error during find driver class name.", e);
			return new DefaultListModel(new ArrayList().toArray());
		}
		ArrayList<String> types = new ArrayList<String>();
		types.add("");

		int index = 1;
		for (ClassNameBean cnBean : listClassName)
		{
			types.add(cnBean.getName());
			index++;
		}

		return new DefaultListModel(types.toArray());
	}

	/**
	 * Builds the list of entities supported by the selected class name. When
	 * only one entity is supported, it is the only choice offered (no empty
	 * entry).
	 * 
	 * @return <i>DefaultListModel</i>
	 */
	private DefaultListModel getFieldEntityTypes()
	{

		// get list of profile supported entities
		MdClassName model = new MdClassName();
		// Only the first class whose name matches is used to read the supported entities.
		BeanList<ClassNameBean> listClassName = new BeanList<ClassNameBean>();
		ClassNameBean cnBean = null;
		ClassNameBean className = new ClassNameBean();
		className.setName((String) fieldClassName.getSelectedItem());
		try
		{
			listClassName = model.find(className, null);
			cnBean = listClassName.get(0);
		} catch (ExceptionConsole e)
		{
			logger.error("Error during find profile supported entities.", e);
			// On a lookup failure the model is empty, so no entity can be chosen.
			return new DefaultListModel(new ArrayList());
		}

		String s;
		ArrayList<String> entities = new ArrayList<String>();
		ArrayList<String> temp = new ArrayList<String>();
		entities.add("");
		// Created on first use. Labels are added and never removed, so setConnectorBean can still
		// turn any label shown so far into "account" or "user".
		if (entityTypeMap == null)
			entityTypeMap = new Hashtable<String, String>();
		if (cnBean != null)
		{
			Long isAccount = cnBean.getIsAccount();
			if (isAccount != null && isAccount.longValue() == 1L)
			{
				s = Messages.getString("manage.profiles.column.entity.account");
				temp.add(s);
				entityTypeMap.put(s, "account");
			}
			Long isUser = cnBean.getIsUser();
			if (isUser != null && isUser.longValue() == 1L)
			{
				s = Messages.getString("manage.profiles.column.entity.user");
				temp.add(s);
				entityTypeMap.put(s, "user");
			}

		}

		// With no supported entity the result is just the blank entry. With two it is the blank
		// entry, then account, then user.
		if (temp.size() == 1)
			return new DefaultListModel(temp.toArray());
		entities.addAll(temp);
		return new DefaultListModel(entities.toArray());
	}

	public SelectField getFieldClassName()
	{
		return fieldClassName;
	}

	public SelectField getFieldEntityType()
	{
		return fieldEntityType;
	}

	public TextField getFieldNome()
	{
		return fieldNome;
	}

	public void setFieldNome(TextField fieldNome)
	{
		this.fieldNome = fieldNome;
	}

	public TextArea getFieldDescrizione()
	{
		return fieldDescrizione;
	}

	public void setFieldDescrizione(TextArea fieldDescrizione)
	{
		this.fieldDescrizione = fieldDescrizione;
	}

	public SelectField getFieldType()
	{
		return fieldType;
	}

	public void setFieldType(SelectField fieldType)
	{
		this.fieldType = fieldType;
	}

	public void setLogLevel(SelectField logLevel)
	{
		this.logLevel = logLevel;
	}

	/**
	 * Expand accordion driver properties.
	 *
	 * @param elementID
	 *            the element ID
	 */
	public void expandAccordionDriverProperties(String elementID)
	{
		// The element ids are the keys set in createConnectorDetails.
		if (!accordionDriverProperties.isExpanded(elementID))
			accordionDriverProperties.expandElement(elementID);
	}

	/**
	 * Enable panel.
	 *
	 * @param enabled
	 *            the enabled
	 * @param showWarning
	 *            the show warning
	 */
	public void enablePanel(boolean enabled, boolean showWarning)
	{
		// Both accordion sections are always switched on; only the buttons, the form grid and the
		// property table take the enabled argument. The warning's visibility follows showWarning.
		accordionDriverProperties.setEnabled(true);
		accordionDriverProperties
				.getComponentById("connectorConfigurations")
						.setEnabled(true);
		accordionDriverProperties
				.getComponentById("connectorProperties").setEnabled(true);
		if (btnSalva != null)
			btnSalva.setEnabled(enabled);
		if (btnAnnulla != null)
			btnAnnulla.setEnabled(enabled);
		this.connectorDetailsGrid.setEnabled(enabled);
		connectorPropertyView.setEnabled(enabled);
		if (showWarning)
			setWarningVisible(true);
		else
			setWarningVisible(false);
	}

	public void setFieldClassName(SelectField fieldClassName)
	{
		this.fieldClassName = fieldClassName;
	}

	public void setFieldEntityType(SelectField fieldEntityType)
	{
		this.fieldEntityType = fieldEntityType;
	}

	/**
	 * Refresh field class name.
	 */
	public void refreshFieldClassName()
	{
		// Uses the type currently selected in fieldType.
		fieldClassName.setModel(getFieldClassNames());
	}

	/**
	 * Gets the class name bean.
	 *
	 * @param name
	 *            the name
	 * @return the class name bean
	 */
	private ClassNameBean getClassNameBean(String name)
	{
		// Returns the first class whose name matches, or null when the lookup throws;
		// setConnectorBean then leaves the class fields of the bean unchanged.
		BeanList<ClassNameBean> listClassName = new BeanList<ClassNameBean>();
		MdClassName model = new MdClassName();
		ClassNameBean cnBean = null;
		ClassNameBean className = new ClassNameBean();
		className.setName(name);

		try
		{
			listClassName = model.find(className, null);
			cnBean = listClassName.get(0);
		} catch (ExceptionConsole e)
		{
			logger.error("Error during find driver class name.", e);
			return cnBean;

		}
		return cnBean;

	}

	/**
	 * Reports the property pane as this detail pane's table, which the constructor declares
	 * through setContainsTable(true).
	 */
	@Override
	public ConnectorPropertyPane getTable()
	{
		return connectorPropertyView;
	}
}
