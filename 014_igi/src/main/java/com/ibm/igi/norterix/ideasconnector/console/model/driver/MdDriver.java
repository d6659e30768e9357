/*
 * Console-side model for connector drivers that forwards each operation to the remote IDriver
 * service and turns its failures into ExceptionConsole errors for the UI. Every operation looks up
 * "connector.DriverEJB" through InterfaceFactory on each call. It then invokes the service with
 * the session token and working realm taken from Console.getApp().getAuth(). The
 * withoutIdeasDriver and onlyIdeasDriver flags choose which search find runs. The
 * listPropertyBeanAdded field is set by the caller and read by modify and
 * checkConnectionDriverBean, so it must be set before those calls. Insert and modify first reject
 * a driver value already used by another driver.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.DriverPropertyBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.norterix.toolkit.web.component.filetransfer.SaveFile;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Implements the IModel operations for DriverBean; the list-based insert and modify methods and
 * init are no-ops here, and the remaining methods each wrap one remote driver call with logging
 * and error translation.
 */
public class MdDriver extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -222550303715521920L;

	/**
	 * Marked transient so the logger is not written out when the model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * Property list held between calls; modify and checkConnectionDriverBean send it to the
	 * service instead of taking it as a parameter, and it stays null until
	 * setListPropertyBeanAdded is called.
	 */
	private BeanList<DriverPropertyBean> listPropertyBeanAdded;
	
	/**
	 * Fixed at construction; find tests it before onlyIdeasDriver, so when both are true the
	 * without-IDEAS search wins.
	 */
	boolean withoutIdeasDriver = false;

	/**
	 * Consulted by find only when withoutIdeasDriver is false; changed through setOnlyIdeasDriver.
	 */
	boolean onlyIdeasDriver = false;
	
	/**
	 * The second flag, onlyIdeasDriver, starts false and can only be changed later through its
	 * setter.
	 */
	public MdDriver(boolean withoutIdeasDriver) {
		this.withoutIdeasDriver = withoutIdeasDriver;
	}

	/**
	 * @return the onlyIdeasDriver
	 */
	public boolean isOnlyIdeasDriver() {
		return onlyIdeasDriver;
	}

	/**
	 * @param onlyIdeasDriver
	 *            the onlyIdeasDriver to set
	 */
	public void setOnlyIdeasDriver(boolean onlyIdeasDriver) {
		this.onlyIdeasDriver = onlyIdeasDriver;
	}

	/**
	 * Picks one of three remote searches from the two flags; the only-IDEAS search ignores both
	 * bean and paging. A lookup failure is wrapped as is, a BackendException becomes code 4201
	 * with the backend message, and anything else, including a bean that is not a DriverBean,
	 * becomes the generic ERROR_0 text while the details go only to the log.
	 */
	public BeanList<DriverBean> find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		IDriver idriver = null;
		BeanList<DriverBean> result = null;
		try {
			// The remote interface is looked up again on every call; no reference is kept in the
			// model.
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		try {
			if (withoutIdeasDriver)
				result = idriver.findWithoutIdeasDriver(DriverBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(), Console.getApp()
						.getAuth().getWorkingRealm());
			else if (onlyIdeasDriver)
				result = idriver.findOnlyIdeasDriver(Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			else
				result = idriver.find(DriverBean.class.cast(bean), paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
						.getWorkingRealm());

		}
		catch (BackendException e) {
			logger.error("BackendException during findDriver with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4201, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Exception during findDriver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return result;
	}

	
	/**
	 * Asks the service to add the driver's schema; backend failures are reported with code 4200,
	 * the same code used for inserts.
	 */
	public void refreshSchema(DriverBean driverBean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		try {
			idriver.addDriverSchema(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during insert driver with param " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during insert driver with param " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}
	
	/**
	 * Inserts a driver with its properties and returns the bean the service hands back, not the
	 * argument. A non-empty value is first checked for uniqueness: if a search for value "X"
	 * reports a count of 1 or more, the insert is refused with the "driver.marker.already.exists"
	 * message; a null or empty value skips the check.
	 */
	public DriverBean insertDriverBean(DriverBean bean, BeanList<DriverPropertyBean> listPropertyBean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		if (bean.getValue() != null && !bean.getValue().equals("")) {
			try {
				// A fresh bean carrying only the value serves as the search filter, so only the
				// value is matched.
				DriverBean driverToCheck = new DriverBean();
				driverToCheck.setValue(bean.getValue());
				// Null paging is passed; the duplicate test relies on the count in the paging of
				// the returned list.
				BeanList<DriverBean> listDriver = idriver.find(driverToCheck, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
						.getWorkingRealm());

				if (listDriver.getPaging().getCount() > 0) {
					throw new ExceptionConsole(new ConnectorException(4200, Messages.getString("driver.marker.already.exists")));
				}
			}
			catch (ExceptionConsole e) {
				throw e;
			}
			catch (BackendException e) {
				logger.error("BackendException during insert driver with param " + bean, e);
				throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
			}
			catch (Throwable e) {
				logger.error("Unexpected error during insert driver with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		}

		try {
			// Runs only after the uniqueness check passed or was skipped.
			bean = idriver.insert(bean, listPropertyBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during insert driver with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during insert driver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return bean;

	}

	/**
	 * Sends the full property list for an existing driver to the service; note the service takes
	 * the list before the bean. Backend failures use code 4200.
	 */
	public void modifyDriverPropertyBean(DriverBean bean, BeanList<DriverPropertyBean> listPropertyBean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		try {
			idriver.modifyProperties(listPropertyBean, bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during modify driver property with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during modify driver property with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}

	/**
	 * The parameter shadows the field of the same name, so the properties passed here are added
	 * remotely and the field is left unchanged.
	 */
	public void addDriverPropertyBean(DriverBean driverBean, BeanList<DriverPropertyBean> listPropertyBeanAdded) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		try {
			idriver.addProperties(listPropertyBeanAdded, driverBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during modify driver property with param " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during modify driver property with param " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}

	/**
	 * Updates a driver after checking that its value is not used by another driver. With value
	 * "X", one match whose id differs from this driver's, or two or more matches, refuse the
	 * change. A single match that is this driver itself passes. The value "IDEAS" skips the check
	 * entirely.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		
		DriverBean driveToModify = (DriverBean) bean;
		if (driveToModify.getValue() != null && !driveToModify.getValue().equals("")) {
			try {
				DriverBean driverToCheck = new DriverBean();
				driverToCheck.setValue(driveToModify.getValue());
				
				// The search runs only for values other than "IDEAS", so several drivers may share
				// that value without being rejected here.
				if(!driveToModify.getValue().equals("IDEAS")){
					BeanList<DriverBean> listDriver = idriver.find(driverToCheck, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					if((listDriver.getPaging().getCount() == 1 && listDriver.get(0).getId() != driveToModify.getId()) || listDriver.getPaging().getCount() > 1){
						throw new ExceptionConsole(new ConnectorException(4200, Messages.getString("driver.marker.already.exists")));
					}
				}
			}
			catch(ExceptionConsole e) {
				logger.error("BackendException during insert driver with param " + bean, e);
				throw e;
			}
			catch (BackendException e) {
				logger.error("BackendException during insert driver with param " + bean, e);
				throw new ExceptionConsole(new ConnectorException(4200, e.getMessage()));
			}
			catch (Throwable e) {
				logger.error("Unexpected error during insert driver with param " + bean, e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		}

		try {
			// The UI locale is sent as a language tag, for example "en-US", together with the
			// update.
			String lang = Console.getApp().getLocale().toLanguageTag();
			// Sends the listPropertyBeanAdded field, so the caller must set it first; backend
			// failures here use code 4203.
			idriver.modify(lang, listPropertyBeanAdded, (DriverBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		}
		catch (BackendException e) {
			logger.error("BackendException during modify driver with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4203, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during modify driver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Intentionally does nothing for drivers.
	 */
	public void init(AbstractBean bean) {

	}

	/**
	 * Deletes a driver and then each of its child drivers. Any backend failure, whether on the
	 * parent or on a child, stops the sequence and is reported with code 4204.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		try {
			// Children are looked up before the parent is deleted, so the list is built while the
			// parent still exists.
			BeanList<DriverBean> driverChildren = idriver.findDriverChild(null, (DriverBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			idriver.delete((DriverBean) bean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (driverChildren.size() > 0) {
				// Children are deleted one by one in list order; an empty list deletes only the
				// parent.
				for (DriverBean dBean : driverChildren) {
					idriver.delete(dBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				}
			}
		}
		catch (BackendException e) {
			logger.error("BackendException during modify driver with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4204, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during modify driver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}

	/**
	 * No-op; batch modification is not supported by this model.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Deletes the drivers one at a time in list order through delete, so the first failure stops
	 * the rest. An element that is not a DriverBean raises ClassCastException here, outside any
	 * catch.
	 */
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		for (Object dBean : bean) {
			DriverBean driver = (DriverBean) dBean;
			delete(driver);
		}

	}

	/**
	 * No-op; batch insertion is not supported by this model.
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * No-op; drivers are created through insertDriverBean, which also takes the property list.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * Reloads the full driver by using the selected bean as a search filter with a default Paging,
	 * and returns the first match. The filter must match at least one driver.
	 */
	public DriverBean getCompleteTargetBean(DriverBean selectedBean) throws ExceptionConsole {

		IDriver idriver = null;
		BeanList<DriverBean> result = null;

		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		try {
			result = idriver.find(DriverBean.class.cast(selectedBean), new Paging(), Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during getCompleteTargetBean with param " + selectedBean, e);
			throw new ExceptionConsole(new ConnectorException(4201, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Exception during getCompleteTargetBean with param " + selectedBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return result.get(0);
	}

	/**
	 * Searches driver types with a default Paging; backend failures use code 4202. A null result
	 * from the service is replaced by an empty list, so callers never receive null.
	 */
	public BeanList<DriverTypeBean> findDriverTypes(DriverTypeBean driverTypeBean) throws ExceptionConsole {
		IDriver idriver = null;
		BeanList<DriverTypeBean> result = null;

		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}

		try {

			result = idriver.findDriverType(driverTypeBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		}
		catch (BackendException e) {
			logger.error("BackendException during find driver type " + driverTypeBean, e);
			throw new ExceptionConsole(new ConnectorException(4202, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during find driver type " + driverTypeBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		if (result != null)
			return result;
		else
			return new BeanList<DriverTypeBean>();

	}

	/**
	 * Asks the service to test the driver's connection using the UI language tag and the
	 * listPropertyBeanAdded field, and returns the Properties it reports.
	 */
	public Properties checkConnectionDriverBean(DriverBean driverBean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		try {
			String lang = Console.getApp().getLocale().toLanguageTag();
			
			Properties props = idriver.checkConnection(lang, driverBean, listPropertyBeanAdded, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			return props;
		}
		catch (BackendException e) {
			logger.error("BackendException during check driver connection configuration " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4209, e.getMessage()));
		}
		catch (javax.ejb.EJBException e) {
			if (e.getCause() instanceof ConnectorException){
				logger.error("BackendException during check driver connection configuration " + driverBean, e.getCause());
				throw new ExceptionConsole((ConnectorException)e.getCause());
			}
			else{
				logger.error("BackendException during check driver connection configuration " + driverBean, e);
				throw new ExceptionConsole(new ConnectorException(4209, e.getMessage()));
			}

		}
		catch (Throwable e) {
			logger.error("Unexpected error during check driver connection configuration " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

	}
	
	/**
	 * Asks the service to reset the driver's state; backend failures use code 4212.
	 */
	public void resetDriverBean(DriverBean driverBean) throws ExceptionConsole {

		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		
		try {
			idriver.resetDriver(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		}
		catch (BackendException e) {
			logger.error("BackendException during reset driver state " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4212, e.getMessage()));
		}
		catch (javax.ejb.EJBException e) {
			// A ConnectorException cause is shown as a warning dialog and the method returns
			// normally, so the caller gets no exception in this case.
			if (e.getCause() instanceof ConnectorException){
				logger.error("BackendException during check driver connection configuration " + driverBean, e.getCause());
				Util.showWarningDialog(((ConnectorException)e.getCause()).getMessage());
			}else{
				logger.error("BackendException during check driver connection configuration " + driverBean, e);
				throw new ExceptionConsole(new ConnectorException(4212, e.getMessage()));
			}
				
		}
		catch (Throwable e) {
			logger.error("Unexpected error during reset driver state " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		

	}
	
	/**
	 * Validates the driver's query through the service and returns the service's text result. A
	 * null return means a warning dialog has already been shown: either the no-data notice for
	 * error code 4127 or the message of another ConnectorException cause.
	 */
	public String checkQuery(DriverBean driverBean) throws ExceptionConsole {

		IDriver idriver = null;
		String result = "";
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(e);
		}
		
		try {
			result = idriver.checkQuery(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		}
		catch (BackendException e) {
			logger.error("BackendException during check driver query " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4213, e.getMessage()));
		}
		catch (javax.ejb.EJBException e) {	
			if (e.getCause() instanceof ConnectorException){
				// Error code 4127 is handled as the no-data case, the same way queryDump handles
				// it.
				if(((ConnectorException)e.getCause()).getErrorCode() == 4127){
					logger.warn("No data to read");
					Util.showWarningDialog(Messages.getString("query.dump.nodata"));
					return null;
				}else{
					logger.error("Exception during query dump " + driverBean, e.getCause());
					Util.showWarningDialog(((ConnectorException)e.getCause()).getMessage());
					return null;
				}				
			}else{
				logger.error("BackendException during check driver query " + driverBean, e);
				throw new ExceptionConsole(new ConnectorException(4213, e.getMessage()));
			}
				
		}
		catch (Throwable e) {
			logger.error("Unexpected error during check driver connection configuration " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// The constant is on the left, so a null result cannot throw here. A result such as "not
		// available" in any case is replaced by the localized "result.not.available" text.
		if ("Not Available".equalsIgnoreCase(result)){
			result = Messages.getString("result.not.available");
		}
		return result;
	}

	public BeanList<DriverPropertyBean> getListPropertyBeanAdded() {
		return listPropertyBeanAdded;
	}

	/**
	 * Must be called before modify or checkConnectionDriverBean, since both send this list to the
	 * service.
	 */
	public void setListPropertyBeanAdded(BeanList<DriverPropertyBean> listPropertyBeanAdded) {
		this.listPropertyBeanAdded = listPropertyBeanAdded;
	}
	
	/**
	 * Asks the service to copy srcDriverBean into newDriverBean and returns the bean it creates.
	 * Unlike most methods here, a lookup failure is reported with the generic ERROR_0 text instead
	 * of wrapping the cause; backend failures use code 4214.
	 */
	public DriverBean cloneDriver(DriverBean srcDriverBean, DriverBean newDriverBean) throws ExceptionConsole {

		IDriver idriver = null;
		DriverBean bean = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			bean = idriver.cloneDriver(srcDriverBean, newDriverBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during cloneDriver with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4214, e.getMessage()));
		}
		catch (Throwable e) {
			logger.error("Unexpected error during cloneDriver with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		return bean;

	}
	
	/**
	 * Returns the service's answer on whether the driver is stateless. A BackendException is
	 * wrapped directly, keeping its own message. An EJBException is unwrapped as in
	 * checkConnectionDriverBean, falling back to code 4212.
	 */
	public boolean isDriverBeanStateless(DriverBean driverBean) throws ExceptionConsole{
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			return idriver.isDriverStateless(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error("BackendException during reset driver state " + driverBean, e);
			throw new ExceptionConsole(e);
		}
		catch (javax.ejb.EJBException e) {
			if (e.getCause() instanceof ConnectorException){
				logger.error("BackendException during check driver connection configuration " + driverBean, e.getCause());
				throw new ExceptionConsole((ConnectorException)e.getCause());
			}
			else{
				logger.error("BackendException during check driver connection configuration " + driverBean, e);
				throw new ExceptionConsole(new ConnectorException(4212, e.getMessage()));
			}
				
		}
		catch (Throwable e) {
			logger.error("Unexpected error during reset driver state " + driverBean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
	/**
	 * Returns the channel modes the service reports for the driver. A BackendException is wrapped
	 * as is; any other failure of the call becomes the generic ERROR_0 text and is not logged.
	 */
	public List<ChannelMode> getDriverSupportedChannels(DriverBean driverBean) throws ExceptionConsole{
		IDriver iDriver;
		// get the Channels supported
		List<ChannelMode> cmList;
		try {
			iDriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			cmList = iDriver.getDriverSupportedChannels(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		catch (Throwable e) {
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return cmList;
	}
	
	/**
	 * Returns the service's flag telling whether the driver has a cache; errors are translated as
	 * in getDriverSupportedChannels.
	 */
	public Boolean getHasCache(DriverBean driverBean) throws ExceptionConsole{
		IDriver iDriver;
		Boolean has = false;
		try {
			iDriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (RemoteException e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			has = iDriver.getDriverHasCache(driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		catch (Throwable e) {
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return has;
	}

	/**
	 * Fetches the driver's query dump as a list of byte arrays, joins them in order, and offers
	 * the result as a download through SaveFile using dummyLabel. A driver named "hr" yields the
	 * file "hr_query_dump.log". Errors are mapped the same way whether the ConnectorException is
	 * thrown directly or wrapped in an EJBException: 4127 gives a warning popup, 4225 gives the
	 * LDAP error message, and any other code gives code 5007.
	 */
	public void queryDump(DriverBean selectedBean, Label dummyLabel) throws ExceptionConsole {

		IDriver idriver = null;
		List<byte[]> exports = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			exports = idriver.queryDump(selectedBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (ConnectorException e) {
			if (e.getErrorCode() == 4127) {
				logger.warn("No data to read");
				// The no-data case is raised with the warning popup type rather than as an error.
				throw new ExceptionConsole(new BackendException(0, Messages.getString("query.dump.nodata")), MD2.POPUP_TYPE.TYPE_WARNING.getValue());
			} else if (e.getErrorCode() == 4225) {
				logger.error("Exception during query dump " + selectedBean, e);
				throw new ExceptionConsole(new ConnectorException(4225, Messages.getString("query.dump.ldap.error")));
			} else {
				logger.error("Exception during query dump " + selectedBean, e);
				throw new ExceptionConsole(new ConnectorException(5007));
			}
		}
		catch (javax.ejb.EJBException e) {
			// A wrapped ConnectorException with any other code, or any other cause, falls through
			// to the 5007 error below.
			if (e.getCause() instanceof ConnectorException) {
				if (((ConnectorException) e.getCause()).getErrorCode() == 4127) {
					logger.warn("No data to read");
					throw new ExceptionConsole(new BackendException(0, Messages.getString("query.dump.nodata")), MD2.POPUP_TYPE.TYPE_WARNING.getValue());
				} else if (((ConnectorException) e.getCause()).getErrorCode() == 4225) {
					logger.error("Exception during query dump " + selectedBean, e);
					throw new ExceptionConsole(new ConnectorException(4225, Messages.getString("query.dump.ldap.error")));
				}

			}

			logger.error("Exception during query dump " + selectedBean, e);
			throw new ExceptionConsole(new ConnectorException(5007));
		}
		catch (Throwable e) {
			// Failures other than the two handled exception types become a BackendException with
			// code 0.
			logger.error("BackendException during query dump " + selectedBean, e);
			throw new ExceptionConsole(new BackendException(0));
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A null or empty list saves nothing and returns without error.
		if (exports != null && !exports.isEmpty()) {
			for (byte[] bs : exports) {
				try {
					// OutputStream.write declares IOException, so each chunk's write is guarded
					// and a failure is reported with code 4211.
					out.write(bs);
				} catch (IOException e) {
					logger.error("Unable to read bytes", e);
					throw new ExceptionConsole(new ConnectorException(4211, e.getMessage()));
				}
			}
			// The save runs only after every chunk has been appended, so the file holds the whole
			// dump at once.
			SaveFile.save(selectedBean.getName() + "_query_dump.log", "application/xml", out.toByteArray(), new Date(), dummyLabel);

		}

	}
	
	/**
	 * Asks the service to create the default mapping for the connector and channel mode, and
	 * returns its boolean result. Only BackendException is translated here; runtime exceptions
	 * from the call reach the caller unchanged.
	 */
	public boolean createDefaultConnectorMapping(ConnectorBean connectorBean, ChannelMode cm) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try{
			return idriver.createDefaultConnectorMapping(connectorBean, cm, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch(BackendException e){
			throw new ExceptionConsole(e);
		}
	}

}
