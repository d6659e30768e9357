/*
 * Runs the signed-in user's device operations: QR code generation for registration, listing,
 * renaming and deleting devices. It calls the device backend services directly with that user's
 * name, which the constructor resolves once. getQRCode, changeDeviceName and deleteDevice each
 * record a numeric outcome in responseCode and a message key or error text in response. Callers
 * read these through the getters after the call. Caught failures are logged and shown in an
 * exception dialog rather than thrown. The IModel CRUD methods are empty, and find returns null.
 */
package com.ibm.igi.selfcare.console.model.devices.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.identity.DeviceBackend.bean.DeviceUIInputBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeInputBean;
import com.ibm.identity.DeviceBackend.bean.QRCodeOutputBean;
import com.ibm.identity.DeviceBackend.hbean.DeviceInfo;
import com.ibm.identity.DeviceBackend.service.DeviceUIOperationsService;
import com.ibm.identity.DeviceBackend.service.GenerateQRCodeService;
import com.ibm.igi.selfcare.ApplicationLogger;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MdManageDevices implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
	    + "5725-T18\n"
	    + "(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Username sent with every service call. It is set once in the constructor and becomes an
	 * empty string when the lookup fails.
	 */
	private String user;

	/**
	 * Outcome of the last getQRCode, changeDeviceName or deleteDevice call, where 500 marks a
	 * caught exception. listDevices never changes it.
	 */
	private int responseCode;

	/**
	 * Message key for the last outcome, or the raw exception message when the call ended in a
	 * caught exception.
	 */
	private String response = "";

	/**
	 * Returns the QR image bytes only when the service answers 200. Every other code and every
	 * caught exception leave the result null, so callers must check for null or read
	 * getResponseCode.
	 */
	public byte[] getQRCode(String upwd) {
		byte[] retVal = null;
		QRCodeInputBean qrCodeInputBean = new QRCodeInputBean();
		qrCodeInputBean.setUsername(user);
		// The password travels with the username so the service can check it. A wrong password
		// comes back as 401.
		qrCodeInputBean.setUserPAssword(upwd);
		GenerateQRCodeService service = new GenerateQRCodeService();
		try {
			QRCodeOutputBean output = service.getQRCodeImg(qrCodeInputBean);
			responseCode = output.getRespCode();
			// Each known code maps to its own message key. Any other code falls through to the
			// generic failure key; for example, a 500 from the service takes the default branch.
			switch (responseCode) {
			case 200:
				retVal = output.getQRImg();
				response = "message.operazione.ok";
				break;
			case 400:
				response = "device.reg.qr.error.oidc";
				logger.error("Issue with the Openid connect provider settings."); //$NON-NLS-1$
				break;
			case 401:
				response = "ERROR_2";
				logger.error("Password specified for the user '" + user //$NON-NLS-1$
						+ "' is incorrect."); //$NON-NLS-1$
				break;
			case 412:
				response = "device.reg.qr.error.disabled";
				logger.error("Either device feature is disabled or device registration url is not set."); //$NON-NLS-1$
				break;
			default:
				response = "device.reg.qr.error.fail";
				logger.error("Error occured generating QRCode. Response code is " //$NON-NLS-1$
						+ responseCode);
				break;
			}
		} catch (IOException e) {
			responseCode = 500;
			response = e.getMessage();
			logger.error("Error generating QRCode"); //$NON-NLS-1$
			Util.showExceptionDialog(response);
		} catch (Exception ex) {
			responseCode = 500;
			response = ex.getMessage();
			ex.printStackTrace();
			logger.error("General Exception."); //$NON-NLS-1$
			Util.showExceptionDialog(response);
		}
		return retVal;
	}

	/**
	 * Always returns a non-null list. A null from the service becomes an empty list, and on
	 * IOException the initial empty list is returned.
	 */
	public List<DeviceInfo> listDevices() {
		List<DeviceInfo> retVal = new ArrayList<DeviceInfo>();
		DeviceUIInputBean devUIIpBean = new DeviceUIInputBean();
		devUIIpBean.setUsername(user);
		DeviceUIOperationsService service = new DeviceUIOperationsService();
		try {
			retVal = service.listDevices(devUIIpBean);
			if (retVal == null) {
				logger.error("Failed to fetch details of all the devices."); //$NON-NLS-1$
				retVal = new ArrayList<DeviceInfo>();
			}
		} catch (IOException e) {
			logger.error("Error fetching device details."); //$NON-NLS-1$
			Util.showExceptionDialog(e.getMessage());
		}

		return retVal;
	}

	public void changeDeviceName(DeviceInfo dev) {
		DeviceUIInputBean devUIIpBean = new DeviceUIInputBean();
		devUIIpBean.setUsername(user);
		// The id selects the device, and the name already stored in dev becomes its new name, so
		// dev must carry the edited name.
		devUIIpBean.setDeviceId(dev.getId());
		devUIIpBean.setDeviceName(dev.getDeviceName());
		DeviceUIOperationsService service = new DeviceUIOperationsService();
		try {
			responseCode = service.renameDevice(devUIIpBean);
			switch (responseCode) {
			case 200:
				response = "message.operazione.ok";
				break;
			case 400:
				response = "device.rename.error";
				logger.error("Either the required input parameter is missing or there is database exception.");//$NON-NLS-1$
				break;
			default:
				response = "device.rename.error";
				logger.error("Failed to rename the device. Response code is " //$NON-NLS-1$
						+ responseCode);
				break;
			}
		}

		catch (IOException e) {
			responseCode = 500;
			response = e.getMessage();
			logger.error("Error renaming device."); //$NON-NLS-1$
			Util.showExceptionDialog(response);
		}
	}

	/**
	 * Removes the device with dev's id for the current user. The outcome is read afterwards
	 * through getResponseCode and getResponse.
	 */
	public void deleteDevice(DeviceInfo dev) {
		DeviceUIInputBean devUIIpBean = new DeviceUIInputBean();
		devUIIpBean.setUsername(user);
		devUIIpBean.setDeviceId(dev.getId());
		DeviceUIOperationsService service = new DeviceUIOperationsService();
		try {
			responseCode = service.deleteDevice(devUIIpBean);
			switch (responseCode) {
			case 200:
				response = "message.operazione.ok";
				break;
			case 400:
				response = "device.delete.error";
				logger.error("Either the required input parameter is missing or there is database exception.");//$NON-NLS-1$
				break;
			default:
				response = "device.delete.error";
				logger.error("Failed to delete the device. Response code is " //$NON-NLS-1$
						+ responseCode);
				break;
			}
		}

		catch (IOException e) {
			responseCode = 500;
			response = e.getMessage();
			logger.error("Error deleting device."); //$NON-NLS-1$
			Util.showExceptionDialog(response);
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * Reads the CODE user parameter from the current session's authentication. A BackendException
	 * is logged, and the user falls back to an empty string.
	 */
	public MdManageDevices() {
		try {
			user = Console.getApp().getAuth().getUserParameter("CODE"); //$NON-NLS-1$
		} catch (BackendException e) {
			logger.error("Failed to fetch the user." + e.getMessage()); //$NON-NLS-1$
			user = "";
		}
	}

	@Override
	public BeanList<?> find(AbstractBean bean, Paging bl) throws ExceptionConsole {
		// Returns null; device lists come from listDevices.
		return null;
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public void modifyBL(BeanList<?> bl) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList<?> bl) throws ExceptionConsole {

	}

	@Override
	public void insertBL(BeanList<?> bl) throws ExceptionConsole {

	}

}
