/*
 * Loads, adds and removes a driver's configuration properties through the remote driver service
 * registered as "connector.DriverEJB". find handles two cases: a driver with a positive id gets
 * its stored properties, read by driver id. Any other driver gets the default definitions from
 * getDriverProperties. Either list is ordered by DriverPropertyBeanComparator. Each remote call
 * sends the session token and working realm read from the console at call time. Failures are
 * logged and turned into ExceptionConsole, and a failed service lookup is shown as the common
 * ERROR_0 text.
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
import com.jaldefen.toolkit.common.AuthorizationException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.Collections;

public class MdDriverProperty extends MdCommon implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";
	
	private static final long serialVersionUID = -9176151794092603623L;
	/**
	 * Transient, so it is not written on serialization; a deserialized copy holds null here
	 * because field initializers do not run then.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	public MdDriverProperty() {
	}
	
	/**
	 * A null driver returns an empty list without contacting the service. The console locale is
	 * passed as a language tag, for example "en-US" for Locale.US.
	 */
	public BeanList<DriverPropertyBean> getDriverProperties(final DriverBean driverBean) throws ExceptionConsole {
		if (driverBean == null) {
			return new BeanList();
		}
		
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<DriverPropertyBean> result = new BeanList();
		try {
			String token = Console.getApp().getAuth().getToken();
			String realm = Console.getApp().getAuth().getWorkingRealm();
			String lang = Console.getApp().getLocale().toLanguageTag();
			result = idriver.findDriverProperties(lang, driverBean, token, realm);
		} catch (BackendException e) {
			// Error code 401 becomes an AuthorizationException with the same code. Other backend
			// errors keep their message under ConnectorException code 4228, and any other failure
			// becomes BackendException(0).
			if (e.getErrorCode() == 401) {
				logger.error("User Authetication failed.");
				throw new ExceptionConsole(new AuthorizationException(401));
			}
			logger.error("BackendException during find default properties for " + driverBean, e);
			throw new ExceptionConsole(new ConnectorException(4228, e.getMessage()));
		} catch (Exception e) {
			logger.error("Exception during during find default properties for " + driverBean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		return result;
	}
	
	/**
	 * A null bean gives an empty list. Any other bean must be a DriverBean, or the cast before the
	 * try throws ClassCastException unwrapped. Paging is used only for drivers with a positive id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList find(final AbstractBean bean, final Paging paging) throws ExceptionConsole {
		if (bean == null) {
			return new BeanList();
		}
		
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		DriverBean driverBean = DriverBean.class.cast(bean);
		
		BeanList<DriverPropertyBean> result = new BeanList();
		BeanList<DriverPropertyBean> defaultProperties = new BeanList();
		try {
			
			// A positive id makes the query use a filter bean carrying that driver id, with the
			// caller's paging. A zero or negative id falls through to the default definitions,
			// which are not paged.
			if (driverBean.getId() > 0) {
				DriverPropertyBean driverProperty = new DriverPropertyBean();
				driverProperty.setDriver_id(driverBean.getId());
				
				result = idriver.findProperties(driverProperty, DriverBean.class.cast(driverBean), paging, Console.getApp().getAuth().getToken(),
				        Console.getApp().getAuth().getWorkingRealm());
				// A null result is returned as is, without sorting.
				if (result != null) {
					Collections.sort(result, new DriverPropertyBeanComparator());
				}
				
			}
			else {
				
				// The defaults are copied into the fresh list, so the sort works on that list
				// rather than the one returned.
				defaultProperties = getDriverProperties(driverBean);
				if (defaultProperties != null) {
					result.addAll(defaultProperties);
				}
				
				if (result != null) {
					Collections.sort(result, new DriverPropertyBeanComparator());
				}
			}
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during find to param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4228, e.getMessage()));
		} catch (Exception e) {
			logger.error("Exception during during find to param " + bean, e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Sends the whole list for the given driver in one remote call, with null as the third
	 * argument. Backend and other exceptions are wrapped without the code translation that find
	 * applies.
	 */
	public void addPropertyListToDriverBean(BeanList<DriverPropertyBean> propertyList, DriverBean driverBean) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			idriver.addProperties(propertyList, driverBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during addPropertyListToDriverBean " + propertyList + " to param " + driverBean, e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Exception during addPropertyListToDriverBean " + propertyList + " to param " + driverBean, e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	/**
	 * Mirrors addPropertyListToDriverBean, calling removeProperties with the same arguments and
	 * error handling.
	 */
	public void removePropertyListToDriverBean(BeanList<DriverPropertyBean> propertyList, DriverBean driverBean) throws ExceptionConsole {
		IDriver idriver = null;
		try {
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			idriver.removeProperties(propertyList, driverBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during removePropertyListToDriverBean " + propertyList + " to param " + driverBean, e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Exception during removePropertyListToDriverBean " + propertyList + " to param " + driverBean, e);
			throw new ExceptionConsole(e);
		}
		
	}
	
	public void modify(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void delete(final AbstractBean bean) throws ExceptionConsole {
	}
	
	public void insert(final AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void init(final AbstractBean bean) {
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(final BeanList bean) throws ExceptionConsole {
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void deleteBL(final BeanList bean) throws ExceptionConsole {
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void insertBL(final BeanList bean) throws ExceptionConsole {
	}
	
}
