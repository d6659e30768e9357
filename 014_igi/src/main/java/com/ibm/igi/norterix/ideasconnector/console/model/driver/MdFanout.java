/*
 * Manages the child drivers of one multitarget parent driver through the remote driver service.
 * init stores the parent, and must run before find or insertBL, since both read it. insertBL
 * inserts each bean together with its properties and then links the returned bean under the
 * parent. modify first checks that no other driver already uses the bean's value, then saves the
 * bean with its properties. Every remote call passes the console session token and working realm.
 * Backend errors are wrapped as ConnectorException with a numeric code, and any other failure
 * becomes the generic ERROR_0 message.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class MdFanout extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	private static final long serialVersionUID = -222550303715521920L;

	/**
	 * Transient, so it is not serialized with the model and is null after deserialization until
	 * readObject sets it again.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Restores the transient logger after default deserialization, so methods that log do not meet
	 * a null logger.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = ApplicationLogger.getLogger();
	}

	/**
	 * Parent set by init. find, addDriverChild and so insertBL use it, and find dereferences it
	 * without a null check.
	 */
	private DriverBean parentDriver;

	/******** Function FIND ********/

	@Override
	public BeanList<DriverBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// Child drivers can only be found for a typed multitarget parent driver
		if (!DriverBean.class.cast(parentDriver)
				.getMultitarget()
				|| DriverBean.class.cast(parentDriver)
						.getDriverType_name() == null
				|| DriverBean.class.cast(parentDriver)
						.getDriverType_name().equals(""))
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));

		// case normal
		IDriver idriver = null;
		// Stays null unless findDriverChild returns. Every failure path throws instead.
		BeanList<DriverBean> result = null;
		// The service handle is looked up on each call, and a lookup failure is reported as the
		// generic ERROR_0 message.
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// return the child drivers of the multitarget parent driver
			result = idriver.findDriverChild(DriverBean.class
					.cast(bean), parentDriver, paging, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			return result;
		} catch (BackendException e) {
			// Backend errors keep their message under code 4201. Any other Throwable is hidden
			// behind ERROR_0.
			logger.error("BackendException during findDriver with param "
					+ bean, e);
			throw new ExceptionConsole(new ConnectorException(
					4201, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findDriver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}

	/******** Function MODIFY ********/

	public void modify(AbstractBean bean) throws ExceptionConsole {
		DriverBean driverToModify = (DriverBean) bean;
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		// Initialised with the bean being modified, so that its find result can be sent to the
		// service as the property list.
		MdDriverProperty driverProperties = new MdDriverProperty();
		driverProperties.init(bean);

		DriverBean driveToModify = (DriverBean) bean;
		// The value is checked only when it is non-null and non-empty. An empty value skips the
		// check.
		if (driveToModify.getValue() != null && !driveToModify.getValue().equals("")) {
			// Check the marker used
			try {
				DriverBean driverToCheck = new DriverBean();
				driverToCheck.setValue(driveToModify.getValue());
				// Null paging is passed, and the check relies on getPaging().getCount() of the
				// result.
				BeanList<DriverBean> listDriver = idriver.find(driverToCheck,
						null, Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getWorkingRealm());
				// Another driver already holds the value if more than one match exists, or if
				// exactly one match has a different id. Example: count 1 with the same id as the
				// bean is the bean itself, so it passes. Count 2 is rejected.
				if (listDriver.getPaging().getCount() > 1
						|| (listDriver.getPaging().getCount() == 1 && listDriver
								.get(0).getId() != driveToModify.getId())) {
					throw new ExceptionConsole(new ConnectorException(
							4200, Messages
									.getString("driver.marker.already.exists")));
				}
			} catch (ExceptionConsole e) {
				logger.error("BackendException during insert driver with param "
						+ bean, e);
				throw e;
			} catch (BackendException e) {
				logger.error("BackendException during insert driver with param "
						+ bean, e);
				throw new ExceptionConsole(new ConnectorException(
						4200, e.getMessage()));
			} catch (Throwable e) {
				logger.error("BackendException during insert driver with param "
						+ bean, e);
				throw new ExceptionConsole(new ConnectorException(
						4200, e.getMessage()));
			}

		}

		try {
			// The console locale is sent as a language tag together with the modification.
			String lang = Console.getApp().getLocale().toLanguageTag();

			idriver.modify(lang, driverProperties.find(bean, null),
					(DriverBean) bean, null, Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during modify driver with param "
					+ bean, e);
			throw new ExceptionConsole(new ConnectorException(
					4203, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during modify driver with param "
					+ bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/******** Function DELETE ********/

	public void delete(AbstractBean bean) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			idriver.delete((DriverBean) bean, null, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(new ConnectorException(
					4200, e.getMessage()));
		} catch (Throwable e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/******** Function INSERT ********/

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		parentDriver = (DriverBean) bean;
	}

	/******** Function MODIFY BEANLIST ********/

	@Override
	public void modifyBL(BeanList beans) throws ExceptionConsole {
		if (beans == null || beans.isEmpty()) {
			return;
		}
		for (Object driverBean : beans) {
			DriverBean dBean = (DriverBean) driverBean;
			this.modify(dBean);
		}
	}

	/******** Function DELETE BEANLIST ********/

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// One service lookup is shared by every deletion in the list.
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			// Deletes in list order. A failure ends the loop, and drivers already deleted stay
			// deleted.
			for (DriverBean dBean : (BeanList<DriverBean>) bean) {
				idriver.delete(dBean, "", Console.getApp().getAuth().getToken(), 
							Console.getApp().getAuth().getWorkingRealm());
			}

		} catch (BackendException e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(new ConnectorException(
					4200, e.getMessage()));
		} catch (Throwable e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/******** Function INSERT BEANLIST ********/

	@Override
	public void insertBL(BeanList beans) throws ExceptionConsole {
		if (beans == null || beans.isEmpty()) {
			return;
		}
		for (Object driverBean : beans) {
			DriverBean dBean = (DriverBean) driverBean;
			// The bean returned by the insert, not the input bean, is linked under the parent.
			dBean = insertDriverBean(dBean);
			addDriverChild(dBean);
		}
	}

	/**
	 * Starts from the input bean but returns the service's result on success. Every failure
	 * throws, so the input is never returned as is.
	 */
	public DriverBean insertDriverBean(DriverBean bean) throws ExceptionConsole {
		DriverBean result = bean;
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		MdDriverProperty mdDriverProperty = new MdDriverProperty();
		mdDriverProperty.init(bean);
		// The properties to store with the new driver are collected from the bean by
		// MdDriverProperty.
		BeanList<DriverPropertyBean> listPropertyBeanAdded = mdDriverProperty
				.getDriverProperties(bean);

		try {
			result = idriver.insert(bean, listPropertyBeanAdded, null,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during insert driver with param "
					+ bean, e);
			throw new ExceptionConsole(new ConnectorException(
					4200, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during insert driver with param "
					+ bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/*****************************************************************
	 * DRIVER ASSOCIATION OPERATION INSIDE A MULTITARGET DRIVER
	 ***************************************************************/

	private void addDriverChild(DriverBean bean) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory
					.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<DriverBean> driverBeanList = new BeanList<DriverBean>();
		driverBeanList.add(bean);
		try {
			idriver.addDriverChild(driverBeanList, parentDriver, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(new ConnectorException(
					4200, e.getMessage()));
		} catch (Throwable e) {
			logger.error("BackendException during addDriverChild ", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
}
