/*
 * Lays out the device management screen and runs the add-device dialogs. The constructor clears
 * the given pane and adds a bordered two-part layout: an empty top pane above the user's devices
 * table. Adding a device takes two steps: addNewDevice_execute opens a password window, then
 * getPwd_OK closes it and opens the registration window with the entered password, while getPwd_KO
 * only closes it. Both logout callbacks switch back to the desk application.
 */
package com.ibm.igi.selfcare.console.ctrl.devices.user;

import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.selfcare.console.component.devices.user.DeviceRegWindow;
import com.ibm.igi.selfcare.console.component.devices.user.GetPwdWindow;
import com.ibm.igi.selfcare.console.component.devices.user.UserDevicesTablePane;
import com.ibm.igi.toolkit.web.component.layout.BorderPane;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

public class DeviceCtrl extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -8187511804812293226L;
	private ContentPane comp;
	/**
	 * Set by addNewDevice_execute; getPwd_OK and getPwd_KO close it, so they must only run after
	 * that call.
	 */
	private GetPwdWindow getPwd;
	private DeviceRegWindow devRegWindow;
	/**
	 * Set by getBottomPane while the constructor runs; refresh reloads this table.
	 */
	private UserDevicesTablePane userDevicesTablePane;

	public DeviceCtrl(ContentPane c) {

		c.removeAll();
		this.comp = c;
		// The controller takes the pane's locale.
		setLocale(c.getLocale());
		try {
			// Both panes are built here as arguments, which also sets userDevicesTablePane; if
			// anything in this block throws, the error is only logged and the pane stays empty.
			TwoHorizontalPane twoHorizontalPane = new TwoHorizontalPane(
					getTopPane(), getBottomPane());
			// The split is placed at 0 and the separator hidden, leaving the layout to the devices
			// table.
			twoHorizontalPane.setSeparatorPosition(0);
			twoHorizontalPane.setSeparatorVisible(false);
			twoHorizontalPane.setSizeFull();

			BorderPane bp = new BorderPane();
			bp.setStyleName("DefaultBorder.Black");
			bp.add(twoHorizontalPane);
			comp.addComponent(bp);

		} catch (Exception e) {
			logger.error(e);
		}

	}

	/**
	 * Cancelling takes the same path as confirming, back to the desk application.
	 */
	public void logout_KO() {
		this.logout_OK();
		return;
	}

	public void logout_OK() {
		try {
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1); //$NON-NLS-1$
			// The user sees a fixed message, while the exception itself goes to the log.
			Util.showExceptionDialog("Error switching home");
		}
	}
	
	

	public void addNewDevice_execute() {
		try {
			getPwd = new GetPwdWindow(this);
			getPwd.show();
		} catch (BackendException e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * The entered password is handed straight to the registration window and is not kept in this
	 * controller.
	 */
	public void getPwd_OK(String pwd) {
		getPwd.close();
		try {
			devRegWindow = new DeviceRegWindow(this, pwd);
			devRegWindow.show();
		} catch (BackendException e) {
			Util.showExceptionDialog(e);
		}
	}

	public void getPwd_KO() {
		getPwd.close();
	}

	public void refresh() {
		userDevicesTablePane.refresh();
	}

	private Component getBottomPane() {
		userDevicesTablePane = new UserDevicesTablePane(this);
		return userDevicesTablePane;

	}

	private ContentPane getTopPane() {
		ContentPane contentPane = new ContentPane();

		return contentPane;

	}

	MDTransient popup = null;

}
