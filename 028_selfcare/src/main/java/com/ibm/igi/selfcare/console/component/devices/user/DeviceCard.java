package com.ibm.igi.selfcare.console.component.devices.user;

import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.igi.selfcare.console.model.devices.user.MdManageDevices;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.dashboard.view.ChartConfiguration;
import com.ibm.igi.toolkit.web.component.dashboard.view.DashboardItem;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.util.LinkedHashMap;

/**
 * This component renders the device in a card tile. It extends DashboardItem in order to integrate in the layout.
 *
 */
public class DeviceCard extends DashboardItem {
	/** String to identify mobile device icon */
	private static final String MOBILE_DEVICE = "Mobile";
	/** String to identify iPhone device icon */
	private static final String IPHONE_DEVICE = "IPhone";
	/** String to identify tablet device icon */
	private static final String TAB_DEVICE = "Tablet";
	/** String to identify iPad device icon */
	private static final String IPAD_DEVICE = "IPad";

	/** Command to rename a device */
	private static final String COMMAND_RENAME_OK = "RENAME_OK";
	/** Command to not rename a device */
	private static final String COMMAND_RENAME_NO = "RENAME_NO";
	/** Command to delete device */
	private static final String COMMAND_DELETE_OK = "DELETE_OK";
	/** Command to not delete device */
	private static final String COMMAND_DELETE_NO = "DELETE_NO";

	/** Max width of image */
	private static final String IMG_WIDTH = "250px";
	/** Max height of image */
	private static final String IMG_HEIGHT = "138px";
	/** Ctrl to be used for refresh */
	private final Ctrl ctrl;
	/** Put the DeviceInfo object here */
	private DeviceInfo device;
	/** The card layout holding the menu bar and the device panel */
	private CssLayout card;
	/** Text field for the new name of the device */
	private TextField renameTextField;
	/** Confirmation window before deleting */
	private Window cnfrmWindow;
	/** Gives the rename dialog as a separate window */
	private Window renameWindow;

	/**
	 * 
	 * @param appID  the appID within which this card has to be placed
	 * @param dev to take values from
	 * @param control to use within this class for refresh etc methods
	 */
	public DeviceCard(int appID, DeviceInfo dev, Ctrl control) {
		super();
		ctrl = control;
		device = dev;
		// createUI must run after ctrl and device are set, because createPanel reads the device
		// name and type.
		createUI();		
	}

	/**
	 * Returns the CssLayout card has to be put in a layout.
	 * 
	 * @return CssLayout card
	 */
	public CssLayout getCard() {
		return card;
	}

	@Override
	public void refreshView(boolean errorFlag) {
		// Rebuilds only the inner image-and-name panel; the toolbar and card layout stay as they
		// are.
		getLayout().removeAllComponents();
		createPanel();
	}

	@Override
	protected Component build(ChartConfiguration chartConf) {
		// Returns null: this card builds its content through createUI and createPanel, not from a
		// chart configuration.
		return null;
	}

	/**
	 * Triggered when change name operation has to be performed.
	 */
	public void changeDeviceName() {
		showChangeNameDialog();
	}

	/**
	 * Triggered when delete operation has to be performed.
	 */
	public void deleteDevice() {
		showCnfrmDialog();
	}

	/**
	 * Create the panel for display of device image and name
	 */
	private void createPanel() {
		// Called from createUI and again from refreshView after the layout has been cleared.
		Image devImg = getDeviceImage();
		Label devNameLabel = getDeviceName();

		VerticalLayout content = new VerticalLayout();
		content.setWidth("100%");
		content.addComponentAsFirst(devImg);
		content.addComponent(devNameLabel);
		content.setSpacing(true);
		content.setComponentAlignment(devImg, Alignment.MIDDLE_CENTER);
		content.setComponentAlignment(devNameLabel, Alignment.MIDDLE_LEFT);

		setContent(content);
	}

	/**
	 * Provide the device name
	 *
	 * @return Label Device name.  
	 */
	private Label getDeviceName() {
		Label devNameLabel = new Label(device.getDeviceName());
		devNameLabel.setStyleName("device-name");
		devNameLabel.setWidth("100%");
		devNameLabel.setDescription(device.getDeviceName()); // Tooltip in case long names.

		return devNameLabel;
	}

	/**
	 * Provide the image based on the device type.
	 * 
	 * @return Image device image for the device type, or the unknown device icon if the type is not known.
	 */
	private Image getDeviceImage() {
		String deviceType = device.getDeviceType();
		ThemeResource themeResource = null;

		// The type match ignores case, so "iphone" and "IPHONE" both pick the mobile image; a null
		// or unrecognized type falls through to the unknown image.
		if (MOBILE_DEVICE.equalsIgnoreCase(deviceType) || IPHONE_DEVICE.equalsIgnoreCase(deviceType)) {
			themeResource = Styles.IMG_SELFSERVICE_MOBILE_DEVICES;
		}
		else if (TAB_DEVICE.equalsIgnoreCase(deviceType) || IPAD_DEVICE.equalsIgnoreCase(deviceType)) {
			themeResource = Styles.IMG_SELFSERVICE_TABLET_DEVICES;
		}
		else {
			themeResource = Styles.IMG_SELFSERVICE_UNKNOWN_DEVICES;
		}

		// Every card shows its image at the same fixed 250 x 138 px size, whatever the device
		// type.
		Image retVal = new Image(null, themeResource);
		retVal.setHeight(IMG_HEIGHT);
		retVal.setWidth(IMG_WIDTH);

		return retVal;
	}

	/**
	 * Change the name of the device
	 */
	private void updateDeviceName() {
		// The blank check trims the text, but the length limit counts it untrimmed: " a " passes,
		// while 251 characters including spaces are rejected.
		if (renameTextField.getValue().trim().isEmpty()) {
			Util.showWarningDialog(IdeasMessages.getCommonString("device.rename.error.blank"));
		}
		else if (renameTextField.getValue().length() > 250) {
			Util.showWarningDialog(IdeasMessages.getCommonString("device.rename.error.long"));
		}
		else {
			// The device object is renamed before the backend call and restored on failure, so the
			// card never keeps a name the backend refused.
			String oldName = device.getDeviceName();
			device.setDeviceName(renameTextField.getText());
			MdManageDevices mdManageDevices = new MdManageDevices();
			mdManageDevices.changeDeviceName(device);
			// Only response code 200 counts as success; then the window closes and the controller
			// is asked to refresh.
			if (200 == mdManageDevices.getResponseCode()) {
				renameWindow.close();
				ctrl.execute("refresh");
			}
			else {
				// put the old name since it did not get changed
				device.setDeviceName(oldName);
				// The backend response is used as a message key for the warning text.
				Util.showWarningDialog(IdeasMessages.getCommonString(mdManageDevices.getResponse()));
				renameWindow.close();
			}

		}

	}

	/**
	 * Handle the cancel operation for the rename name functionality
	 */
	private void cancelRename() {
		renameWindow.close();
	}

	/**
	 * Listener for user action. 
	 */
	private ActionListener actionProcessor = new ActionListener() {

		@Override
		public void actionPerformed(ActionListener.ActionEvent e) {
			// Commands come from the button maps in getRenameButtons and getDeleteButtons; any
			// other command is ignored.
			String command = e.getActionCommand();
			if (COMMAND_RENAME_OK.equals(command)) {
				updateDeviceName();
			}
			else if (COMMAND_RENAME_NO.equals(command)) {
				cancelRename();
			} else if (COMMAND_DELETE_OK.equals(command)) {
				delete();
			} else if (COMMAND_DELETE_NO.equals(command)) {
				deleteNo();
			}
		}
	};

	/**
	 * delete when yes
	 */
	private void delete() {
		MdManageDevices mdManageDevices = new MdManageDevices();
		mdManageDevices.deleteDevice(device);
		// The window closes on both outcomes; on success the refresh runs after the close.
		if (200 == mdManageDevices.getResponseCode()) {
			cnfrmWindow.close();
			ctrl.execute("refresh");
		}
		else {
			Util.showWarningDialog(IdeasMessages.getCommonString(mdManageDevices.getResponse()));
			cnfrmWindow.close();
		}
	}

	/**
	 * Not delete when no 
	 */
	private void deleteNo() {
		cnfrmWindow.close();
	}

	/**
	 * Builds the layout for this item.
	 * 
	 * @return CssLayout built layout.
	 */
	private CssLayout createUI() {
		if (card == null) {
			card = new CssLayout();
		}
		card.setWidth("100%");
		card.setHeight("100%");
		card.addStyleName("card");
		createPanel();
		// The toolbar is added before the content layout, so the menu sits above the device panel.
		card.addComponents(drawMenubar(), getLayout());

		return card;
	}

	/**
	 * Constructs the menubar to place on top of each card
	 * 
	 * @return the horizontal menu bar
	 */
	private HorizontalLayout drawMenubar() {
		// The bar is a HorizontalLayout styled as 'dashboard-panel-toolbar', not a MenuBar
		HorizontalLayout toolbar = new HorizontalLayout();
		toolbar.addStyleName("dashboard-panel-toolbar");
		toolbar.setWidth("100%");

		// Actual MenuBar embedded into the toolbar.
		MenuBar tools = new MenuBar();
		tools.addStyleName("borderless");

		drawSettings(tools);

		toolbar.addComponents(tools);
		toolbar.setComponentAlignment(tools, Alignment.MIDDLE_RIGHT);

		return toolbar;
	}

	/**
	 * This goes into constructing the drop list for menu bar
	 * 
	 * @param tools MenuBar object to be populated
	 */
	private void drawSettings(MenuBar tools) {
		// Empty caption with a cog icon and no command: this item only opens the drop list holding
		// the two actions below.
		MenuBar.MenuItem retVal = tools.addItem("", FontAwesome.COG, null);

		retVal.addItem(IdeasMessages.getCommonString("device.label.change.name"), new MenuBar.Command() {
			private static final long serialVersionUID = 2839987551618789432L;

			@Override
			public void menuSelected(MenuBar.MenuItem selectedItem) {
				changeDeviceName();
			}
		});

		retVal.addItem(IdeasMessages.getCommonString("device.label.delete"), new MenuBar.Command() {
			private static final long serialVersionUID = -6569884175131245748L;

			@Override
			public void menuSelected(MenuBar.MenuItem selectedItem) {
				deleteDevice();
			}
		});

		retVal.setDescription(IdeasMessages.getCommonString("SETTINGS"));
	}

	@Override
	public void createUI(ChartConfiguration chartConf) {
		// not useful
	}

//-- All stuff below is for the dialogs that open as separate windows
	
	/**
	 * Populate the window enclosing the rename prompt
	 */
	private void showChangeNameDialog() {
		// A new window is built on every call and replaces the field, so OK and Cancel always
		// close the latest one.
		renameWindow = new Window(IdeasMessages.getCommonString("device.label.change.name"));
		renameWindow.setResizable(false);
		renameWindow.setStyleName("Window");
		renameWindow.setHeight(160f, Extent.PX);
		renameWindow.setWidth(300f, Extent.PX);

		VerticalLayout vl = new VerticalLayout();
		vl.setMargin(true);
		vl.setSizeFull();

		VerticalLayout splitPane = new VerticalLayout();
		splitPane.setSizeFull();
		splitPane.setMargin(false);

		ContentPane renameBox = getRenameTextBox();
		ContentPane renameBtns = getRenameButtons();

		splitPane.addComponent(renameBox);
		splitPane.addComponent(renameBtns);

		// The text box takes 7 parts and the buttons 3 parts of the 160 px window height, less
		// margins.
		splitPane.setExpandRatio(renameBox, 7);
		splitPane.setExpandRatio(renameBtns, 3);

		vl.addComponent(splitPane);
		vl.setExpandRatio(splitPane, 1);

		renameWindow.setContent(vl);
		renameWindow.setModal(true);
		renameWindow.center();
		UI.getCurrent().addWindow(renameWindow);
	}

	/**
	 * Sets up the textbox input for renaming device
	 * 
	 * @return ContentPane the custom ContentPane which wraps the actual TextField 
	 */
	private ContentPane getRenameTextBox() {

		ContentPane cp = new ContentPane();
		cp.setSizeFull();
		cp.setSpacing(true);

		Grid grid = new Grid(2, 1);
		grid.setSpacing(true);
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setColumnWidth(0, new Extent(3, Extent.PERCENT));
		grid.setColumnWidth(1, new Extent(97, Extent.PERCENT));

		Label lblPwd = new Label(IdeasMessages.getCommonString("device.new.name.label")); //$NON-NLS-1$
		lblPwd.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblPwd);

		renameTextField = new TextField();
		// Prefilled with the current name; submitting it unchanged still calls the backend.
		renameTextField.setText(device.getDeviceName());
		renameTextField.setDescription(IdeasMessages.getCommonString("device.new.name.hint"));
		renameTextField.setWidth(new Extent(100, Extent.PERCENT));
		renameTextField.focus();
		grid.add(renameTextField);

		cp.add(grid);
		cp.setComponentAlignment(grid, Alignment.MIDDLE_CENTER);

		return cp;
	}

	/**
	 * Populate ConfirmationWindow for the delete operation
	 */
	private void showCnfrmDialog() {
		cnfrmWindow = new Window(IdeasMessages.getCommonString("device.delete.title")); //$NON-NLS-1$
		cnfrmWindow.setResizable(false);
		cnfrmWindow.setStyleName("Window"); //$NON-NLS-1$
		// An undefined height lets the window size itself to its content, since the message length
		// depends on the device name.
		cnfrmWindow.setHeightUndefined();
		cnfrmWindow.setWidth(350f, Extent.PX);

		VerticalLayout vl = new VerticalLayout();
		vl.setMargin(true);
		vl.setWidth("100%");
		vl.setHeightUndefined();

		VerticalLayout splitPane = new VerticalLayout();
		splitPane.setWidth("100%");
		splitPane.setHeightUndefined();

		ContentPane delMsg = getDeleteMessage();
		ContentPane delBtns = getDeleteButtons();

		splitPane.addComponent(delMsg);
		splitPane.addComponent(delBtns);

		splitPane.setComponentAlignment(delMsg, Alignment.MIDDLE_CENTER);
		splitPane.setComponentAlignment(delBtns, Alignment.MIDDLE_CENTER);

		splitPane.setExpandRatio(delMsg, 8);
		splitPane.setExpandRatio(delBtns, 2);

		splitPane.setMargin(false);

		vl.addComponent(splitPane);

		cnfrmWindow.setContent(vl);
		cnfrmWindow.setModal(true);
		cnfrmWindow.center();
		UI.getCurrent().addWindow(cnfrmWindow);
	}

	/**
	 * Sets up the message pane for the delete operation
	 * 
	 * @return cp the custom ContentPane which wraps the actual message
	 */
	private ContentPane getDeleteMessage() {
		ContentPane msgPane = new ContentPane();
		msgPane.setStyleName("MdPane"); //$NON-NLS-1$

		msgPane.setMargin(false);
		msgPane.setWidth("100%");
		msgPane.setHeightUndefined();

		// The device name fills the first placeholder of the confirmation text; this key comes
		// from the self-care Messages, while the other labels use IdeasMessages common strings.
		com.ibm.igi.toolkit.web.component.vaadin.extended.Label msg = new com.ibm.igi.toolkit.web.component.vaadin.extended.Label(Messages.getFormattedString("device.delete.confirm.message", new String[] { device.getDeviceName() })); //$NON-NLS-1$
		msg.setWidth("100%");
		msg.setStyleName("break-word"); //$NON-NLS-1$
		msgPane.add(msg);
		msgPane.setComponentAlignment(msg, Alignment.MIDDLE_CENTER);

		return msgPane;
	}

	/**
	 * Populates the confirmation buttons for Renaming device 
	 * 
	 * @return contentPane which wraps the two buttons
	 */
	private ContentPane getRenameButtons() {
		// LinkedHashMap keeps insertion order, so OK is shown before Cancel.
		LinkedHashMap<String, String> butnActionMap = new LinkedHashMap<String, String>();
		butnActionMap.put("generic.ok", COMMAND_RENAME_OK); //$NON-NLS-1$
		butnActionMap.put("generic.cancel", COMMAND_RENAME_NO); //$NON-NLS-1$
		return showButtons(butnActionMap, "generic.ok"); //$NON-NLS-1$
	}

	/**
	 * Populates the confirmation buttons for Delete operation
	 * 
	 * @return contentPane which wraps the two buttons
	 */
	private ContentPane getDeleteButtons() {
		LinkedHashMap<String, String> butnActionMap = new LinkedHashMap<String, String>();
		butnActionMap.put("generic.yes", COMMAND_DELETE_OK); //$NON-NLS-1$
		butnActionMap.put("generic.no", COMMAND_DELETE_NO); //$NON-NLS-1$
		return showButtons(butnActionMap, "generic.yes"); //$NON-NLS-1$
	}

	/**
	 * Builds a row of buttons
	 * 
	 * @param btnActionMap button label keys mapped to their action commands
	 * @param defaultKey the default or primary button
	 * @return pane which wraps the button row
	 */
	private ContentPane showButtons(LinkedHashMap<String, String> btnActionMap, String defaultKey) {
		Row buttonRow = new Row();
		// Keys are message keys for the captions; each value becomes the action command handled by
		// actionProcessor.
		for (String label : btnActionMap.keySet()) {
			Button btn = new Button(IdeasMessages.getCommonString(label));
			btn.setStyleName("Icon-Button-TextOnly");
			// Only the button whose key equals defaultKey gets the primary style.
			if (label.equals(defaultKey)) {
				btn.addStyleName("security-primary-color");
			}
			btn.setActionCommand(btnActionMap.get(label));
			btn.addActionListener(actionProcessor);
			buttonRow.add(btn);
		}

		buttonRow.setSpacing(true);
		buttonRow.setStyleName("MessageButtonRow"); //$NON-NLS-1$
		buttonRow.setMargin(false);
		// The row and its wrapper pane are both fixed at 25 px high.
		buttonRow.setHeight(25f, Sizeable.Unit.PIXELS);

		ContentPane cpButtons = new ContentPane();
		cpButtons.setHeight(25f, Sizeable.Unit.PIXELS);
		cpButtons.setMargin(false);
		cpButtons.add(buttonRow);
		cpButtons.setComponentAlignment(buttonRow, Alignment.MIDDLE_CENTER);

		return cpButtons;
	}

}
