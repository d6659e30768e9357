/*
 * Manages the object classes of one driver through the remote driver service: listing them,
 * listing parents and children, and adding, modifying or removing them. The driver comes from init
 * or from the three-argument constructor, which also sets a channel mode and an entity type. When
 * a channel mode is set, find and findAllChildren switch to the channel-mode queries. Each
 * operation looks the service up by name and passes the session token and working realm. Backend
 * errors are logged and wrapped with a per-operation code; other failures are logged and reported
 * as ERROR_0 or as a backend exception with code 0.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector.fields;

import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.enums.EntityType;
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

import javax.ejb.EJBException;

public class MdObjectClass extends MdCommon implements IModel 
{
	public static final String COPYRIGHT = 
		"Licensed Materials - Property of Acme\n" +
		"5725-T18\n" +
		"(C)Copyright Acme Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	
	ObjectClassBean objClassBean;
	/**
	 * Driver that scopes every remote call; set by init or by the three-argument constructor.
	 */
	DriverBean driverBean;
	protected transient ILogger logger = ApplicationLogger.getLogger();
	/**
	 * Null when the no-argument constructor is used, which makes find and findAllChildren use the
	 * plain queries.
	 */
	private ChannelMode channelMode; 
	/**
	 * Forwarded only by find's channel-mode query.
	 */
	private EntityType entity;

	public MdObjectClass() {
		super();
	}

	/**
	 * The driver given here stays in use until init replaces it.
	 */
	public MdObjectClass(DriverBean driverBean, ChannelMode channelMode, EntityType entity) {
		this.driverBean = driverBean;
		this.channelMode = channelMode;
		this.entity = entity;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {	
	}

	/**
	 * The service is looked up in its own try block, so a lookup failure is logged with its own
	 * message and reported as ERROR_0 before any removal is attempted.
	 */
	public void deleteBL(BeanList objectClassList) throws ExceptionConsole {
		IDriver idriver = null;
		try {	
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {			
			// Class.cast passes a null stored driver through unchanged; backend errors map to code
			// 4206.
			idriver.removeObjectClass(objectClassList, DriverBean.class.cast(driverBean), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during delete ObjectClass with param "+objectClassList,e);
			throw new ExceptionConsole(new ConnectorException(4206, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during delete ObjectClass with param "+objectClassList, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
	
		try {
			IDriver idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
			// Example: a model built with new MdObjectClass(driver, null, entity) takes this
			// branch and never uses entity; any non-null channel mode takes the other branch.
			if(channelMode == null){
				return idriver.findObjectClass(null, driverBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}else{
				return idriver.findObjectClassByChannelMode(channelMode,entity, null, driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		}catch (BackendException ex) {
			logger.error("BackendException during findConnector with param "+bean,ex);
			throw new ExceptionConsole(new ConnectorException(4208));
		}catch (EJBException t) {
			logger.error("Error find object class field "+ bean, t);
			if (t.getCause() instanceof BackendException) 
				throw new ExceptionConsole(new ConnectorException(4208));
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected find object class field "+ bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	
	}

	@SuppressWarnings("unchecked")
	public BeanList findAllParent(AbstractBean bean, Paging p) throws ExceptionConsole {		
		try {
			IDriver idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
			return idriver.findAllParentObjectClass(null, driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param "+bean,e);
			throw new ExceptionConsole(new ConnectorException(4208, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}	
	}

	@SuppressWarnings("unchecked")
	public BeanList findAllChildren(AbstractBean bean, Paging p) throws ExceptionConsole {		
		try {
			IDriver idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
			if(channelMode == null){
				// The bean is the parent object class whose children are requested; a bean that is
				// not an ObjectClassBean throws ClassCastException, which is reported as ERROR_0.
				return idriver.findAllChildren(ObjectClassBean.class.cast(bean), driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}else{
				return idriver.findAllChildrenByChannelMode(channelMode, ObjectClassBean.class.cast(bean), null, driverBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param "+bean,e);
			throw new ExceptionConsole(new ConnectorException(4208, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param "+bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}	
	}

	@SuppressWarnings("unchecked")
	public void init(AbstractBean bean) {
		// Replaces any driver set by the constructor and leaves channelMode and entity unchanged.
		driverBean = (DriverBean)bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Adds the given object classes to the stored driver; backend errors map to code 4207.
	 */
	public void insertBL(BeanList objectClassList) throws ExceptionConsole {
		IDriver idriver = null;
		try {	
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {		
			idriver.addObjectClass(objectClassList, DriverBean.class.cast(driverBean), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during insert ObjectClass with param "+objectClassList,e);
			throw new ExceptionConsole(new ConnectorException(4207, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during insert ObjectClass with param "+objectClassList, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Updates one object class through modifyObjectClass. The bean must be an ObjectClassBean;
	 * otherwise the ClassCastException is logged and reported as ERROR_0.
	 */
	public void modify(AbstractBean objectClass) throws ExceptionConsole {
		IDriver idriver = null;
		try {	
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			idriver.modifyObjectClass(ObjectClassBean.class.cast(objectClass), DriverBean.class.cast(driverBean), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during modify ObjectClass with param "+objectClass,e);
			throw new ExceptionConsole(new ConnectorException(4205, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during modify ObjectClass with param "+objectClass, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Sends the list through addObjectClass, the same remote operation insertBL uses, but maps
	 * backend errors to code 4205 as modify does.
	 */
	public void modifyBL(BeanList objectClassList) throws ExceptionConsole {

		IDriver idriver = null;
		try {	
			idriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
		} catch (Exception e) {
			logger.error("Error during lookup IDriver Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {					
			idriver.addObjectClass(objectClassList, DriverBean.class.cast(driverBean), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during modify ObjectClass with param "+objectClassList,e);
			throw new ExceptionConsole(new ConnectorException(4205, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Unexpected error during modify ObjectClass with param "+objectClassList, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}
}
