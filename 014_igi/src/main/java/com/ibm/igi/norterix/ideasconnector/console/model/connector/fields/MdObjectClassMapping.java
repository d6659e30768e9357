/*
 * Console-side model for the object-class mappings of one connector in one channel mode. It lists,
 * inserts and deletes source/destination object-class pairs through the remote mapping service
 * looked up under "connector.MappingEJB". The channel mode is fixed at construction and the
 * connector comes from init, so init must run before find, insert or delete. Each of those calls
 * sends both values along with the session token and working realm, read from the console at call
 * time. Failures are logged and rethrown as ExceptionConsole, but insert wraps them differently
 * from delete and find.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector.fields;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IMapping;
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

@SuppressWarnings("rawtypes")
public class MdObjectClassMapping extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n5725-T18\n" + "(C)Copyright Acme Corp. 2014-2016.\n"
	        + "US Government Users Restricted Rights - Use, duplication or\n"
	        + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";
	
	private ObjectClassBean objClassBean;
	private ConnectorBean connectorBean;
	private ChannelMode channelMode;
	/**
	 * Transient, so the logger is left out when this model is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * The mode is stored once and sent unchanged with every remote call made by this instance.
	 */
	public MdObjectClassMapping(ChannelMode channelMode) {
		this.channelMode = channelMode;
	}
	
	/**
	 * Expects a MappingObjClassBean; for any other type the cast fails inside the try and surfaces
	 * as the generic localized error. The remote service is looked up again on each call.
	 */
	public void delete(AbstractBean ab) throws ExceptionConsole {
		try {
			IMapping connectorRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			MappingObjClassBean mappingObjClassBean = MappingObjClassBean.class.cast(ab);
			
			connectorRemote.deleteObjClassMapping(mappingObjClassBean.getSourceObjClassBean(), mappingObjClassBean.getDestObjClassBean(),
			        connectorBean, channelMode, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			// Backend errors keep their message inside a ConnectorException with code 4201; any
			// other throwable is reported only as the common ERROR_0 text.
			logger.error("BackendException during delete with param " + ab, e);
			throw new ExceptionConsole(new ConnectorException(4201, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during delete with param " + ab, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
	}
	
	@Override
	public void deleteBL(final BeanList objectMappingClassList) throws ExceptionConsole {
		
	}
	
	/**
	 * Both arguments are used only in log messages. The result depends only on the connector from
	 * init and the channel mode, and no paging is applied. Error mapping matches delete.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<MappingObjClassBean> find(final AbstractBean bean, final Paging p) throws ExceptionConsole {
		BeanList<MappingObjClassBean> mappingConnectorBeanList = null;
		try {
			IMapping connectorRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			
			mappingConnectorBeanList = connectorRemote.findObjClassMapping(connectorBean, channelMode, null, Console.getApp().getAuth().getToken(),
			        Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("BackendException during findConnector with param " + bean, e);
			throw new ExceptionConsole(new ConnectorException(4201, e.getMessage()));
		} catch (Throwable e) {
			logger.error("Exception during findConnector with param " + bean, e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		return mappingConnectorBeanList;
	}
	
	@Override
	public void init(final AbstractBean dB) {
		// Casts to ConnectorBean, so any other bean type throws ClassCastException here.
		this.connectorBean = (ConnectorBean) dB;
	}
	
	/**
	 * Unlike delete, a BackendException is passed on as is. An EJBException is unwrapped so that a
	 * BackendException cause reaches the console intact, and any other failure becomes
	 * BackendException(0).
	 */
	public void insert(AbstractBean ab) throws ExceptionConsole {
		try {
			IMapping connectorRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			MappingObjClassBean mappingObjClassBean = MappingObjClassBean.class.cast(ab);
			
			connectorRemote.insertObjClassMapping(mappingObjClassBean.getSourceObjClassBean(), mappingObjClassBean.getDestObjClassBean(),
			        connectorBean, channelMode, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("BackendException during insert with param " + ab, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding task profiles " + ab, t);
			// The container can wrap the backend exception; checking the cause keeps its error
			// code instead of collapsing it to 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Exception during insert with param " + ab, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	@Override
	public void insertBL(final BeanList objectMappingClassList) throws ExceptionConsole {
		
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void modifyBL(final BeanList objectClassList) throws ExceptionConsole {
		
	}
	
}
