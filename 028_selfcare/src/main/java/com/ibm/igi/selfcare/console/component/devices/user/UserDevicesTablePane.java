/*
 * Shows the signed-in user's devices as a set of cards, with a toolbar for adding a device and
 * reloading the list. The constructor builds the screen once: a toolbar row and a card container
 * filled by fetching the device list from MdManageDevices and wrapping each entry in a DeviceCard.
 * Cards are attached through Console.getActive().access and are skipped if the session has already
 * ended. refresh clears the container and repeats the fetch, showing a loading row in place of the
 * refresh button while it runs. The add button only forwards a command to the controller.
 */
package com.ibm.igi.selfcare.console.component.devices.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.selfcare.console.model.devices.user.MdManageDevices;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Responsive;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.CssLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.VerticalSplitPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class UserDevicesTablePane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n5725-T18\n(C)Copyright Example Vendor Inc. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 6964082032720260552L;

	private static final String EVENT_ADD_NEW_DEVICE = "add_new_device"; //$NON-NLS-1$
	
	private final Ctrl ctrl;
	private CssLayout devicePanels;

	private Row loadingIndicator;
	private Button refreshButton;

	/**
	 * Transient, so it is not serialized with the pane. readObject sets it again after
	 * deserialization, since it would otherwise come back null.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = ApplicationLogger.getLogger();
	}

	public UserDevicesTablePane(Ctrl ctrl) {
		this.ctrl = ctrl;
		createMainScreen();
		this.setMargin(true);
	}

	private void createMainScreen() {
		VerticalSplitPanel splitMain = new VerticalSplitPanel();
		// The inherited layout stays in the tree but gets zero height, so only the toolbar and the
		// cards show.
		splitMain.setSplitPosition(0, Sizeable.Unit.PIXELS);
		splitMain.setLocked(true);

		VerticalSplitPanel btnCardSplit = new VerticalSplitPanel();
		// The toolbar gets a fixed 35 px at the top, and the cards take the rest.
		btnCardSplit.setSplitPosition(35, Sizeable.Unit.PIXELS, false);
		btnCardSplit.setLocked(true);

		// The toolbar is built first so that loadingIndicator and refreshButton exist before
		// buildContent, called from createDeviceContainerPanel, toggles them.
		btnCardSplit.setFirstComponent(createButtonsPanel());
		btnCardSplit.setSecondComponent(createDeviceContainerPanel());

		splitMain.setFirstComponent(super.layout);
		splitMain.setSecondComponent(btnCardSplit);

		splitMain.setSizeFull();
		// Clears whatever the superclass placed in this pane before adding the split panel as its
		// only child.
		removeAllComponents();
		this.addComponent(splitMain);
	}

	private HorizontalLayout createButtonsPanel() {

		HorizontalLayout butnLayout = new HorizontalLayout();
		butnLayout.setWidth("100%");

		HorizontalLayout refreshButtons = new HorizontalLayout();
		refreshButtons.addComponent(buildLoadingIndicator());
		refreshButtons.addComponent(createRefreshButton());
		refreshButtons.setSpacing(true);
		refreshButtons.addStyleName("toolbar");

		Button addButton = createAddNewDeviceButton();

		butnLayout.addComponentAsFirst(addButton);
		butnLayout.addComponent(refreshButtons);

		butnLayout.setComponentAlignment(addButton, Alignment.MIDDLE_LEFT);
		butnLayout.setComponentAlignment(refreshButtons,
				Alignment.MIDDLE_RIGHT);

		return butnLayout;
	}

	private VerticalLayout createDeviceContainerPanel() {
		VerticalLayout root = new VerticalLayout();
		root.setSizeFull();
		root.setMargin(true);
		root.addStyleName("dashboard-view"); //$NON-NLS-1$
		Responsive.makeResponsive(root);
		
		Component content = buildContent();
		root.addComponent(content);
		root.setExpandRatio(content, 1);
		return root;
	}

	private Button createAddNewDeviceButton() {
		Button addNewDeviceButton = new Button();
		addNewDeviceButton
				.setText(Messages.getString("button.addnewdevice"));//$NON-NLS-1$
		addNewDeviceButton.setActionCommand(EVENT_ADD_NEW_DEVICE);
		addNewDeviceButton.addActionListener(mainActionProcessor);
		addNewDeviceButton.setToolTipText((Messages
				.getString("button.addnewdevice")));//$NON-NLS-1$
		
		addNewDeviceButton.setStyleName("Icon-Button-TextOnly");
		addNewDeviceButton.addStyleName("security-primary-color");

		addNewDeviceButton.setEnabled(true);
		return addNewDeviceButton;
	}

	@SuppressWarnings("serial")
	ActionListener mainActionProcessor = new ActionListener() {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final String command = e.getActionCommand();
			if (command.equals(EVENT_ADD_NEW_DEVICE)) {
				ctrl.execute("addNewDevice_execute");
			}
		}
	};

	private Button createRefreshButton() {
		refreshButton = new Button();
		refreshButton.setIcon(Styles.IMG_VAADIN_REFRESH);
		refreshButton.addStyleName("borderless v-button-borderless");
		refreshButton.setDescription(IdeasMessages.getCommonString("REFRESH")); //$NON-NLS-1$
		refreshButton.addClickListener(new com.vaadin.ui.Button.ClickListener() {
			private static final long serialVersionUID = -4996482538436150506L;

			@Override
			public void buttonClick(com.vaadin.ui.Button.ClickEvent event) {
				refresh();
			}
		});
		return refreshButton;
	}

	private Component buildLoadingIndicator() {
		loadingIndicator = new Row();
		loadingIndicator.setHeight(22, Sizeable.Unit.PIXELS);
		Label loadingLabel = new Label(IdeasMessages
				.getCommonString("LOADING")); //$NON-NLS-1$
		Label loadingIcon = new Label();
		loadingIcon.setIcon(Styles.IMG_VAADIN_STATUS_RUNNING);
		loadingIndicator.add(loadingLabel);
		loadingIndicator.setComponentAlignment(loadingLabel,
				Alignment.MIDDLE_CENTER);
		loadingIndicator.add(loadingIcon);
		loadingIndicator.setVisible(false);
		return loadingIndicator;
	}

	/**
	 * Swaps the two toolbar items. With show set to true the loading row appears and refresh is
	 * hidden; false does the reverse. The null checks cover calls made before the toolbar is
	 * built.
	 */
	public void showLoadingIndicator(boolean show) {
		if (loadingIndicator != null) {
			loadingIndicator.setVisible(show);
		}
		if (refreshButton != null) {
			refreshButton.setVisible(!show);
		}
	}

	private Component buildContent() {

		// The container is created once and then reused, so refresh replaces its cards without
		// replacing the component already placed in the layout.
		if (devicePanels == null) {
			devicePanels = new CssLayout();
		} else {
			devicePanels.removeAllComponents();
		}
		devicePanels.addStyleName("dashboard-panels"); //$NON-NLS-1$
		Responsive.makeResponsive(devicePanels);

		fillData();
		// Turns the loading row off after fillData has handed every card to addDataWidget.
		showLoadingIndicator(false);

		return devicePanels;
	}

	private void fillData() {

		MdManageDevices mdManageDevices = new MdManageDevices();
		List<DeviceInfo> deviceInfoList = mdManageDevices.listDevices();

		// Cards are numbered from zero in list order, so three devices get indexes 0, 1 and 2.
		int i = 0;
		for (DeviceInfo devInfo : deviceInfoList) {
			this.addDataWidget(new DeviceCard(i++, devInfo, ctrl));
		}
		

	}

	public void addDataWidget(final DeviceCard item) {
		// A missing session means the user logged out before loading finished. The card is then
		// dropped with an info log instead of being added.
		if (Console.getActive().getSession() == null) {
			logger.info("Session logged out before device management panel load");
			return;
		}

		// The add runs inside access, and any exception is logged rather than thrown, so one
		// failing card does not stop the remaining ones from being attempted.
		Console.getActive().access(new Runnable() {
			@Override
			public void run() {
				try {
					devicePanels.addComponent(createContentWrapper(item));
				} catch (Exception e) {
					logger.error(
							"Error while adding datawidget during push call", e);
				}
			}

		});

	}

	private Component createContentWrapper(DeviceCard item) {
		final CssLayout slot = new CssLayout();
		slot.setWidth("100%");
		slot.addStyleName("device-panel-slot"); //$NON-NLS-1$
		// Each card sits in its own full-width slot with the device-panel-slot style.
		slot.addComponent(item.getCard());
		return slot;
	}

	public void refresh() {

		showLoadingIndicator(true);
		// This empties the container; buildContent then reuses the same instance and calls
		// fillData for a fresh list.
		devicePanels.removeAllComponents();
		buildContent();
		
	}


	/**
	 * The bean is ignored; the cards come from the backend in the constructor and in refresh.
	 */
	public void init(AbstractBean bean) {
		
		//do nothing
	}

	public void clear() {
		// do nothing
	}

}
