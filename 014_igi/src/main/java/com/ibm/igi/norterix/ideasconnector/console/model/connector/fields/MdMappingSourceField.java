/*
 * Reads and writes the mappings of one connector through the remote mapping service. init stores
 * the connector and setChannelMode stores the channel mode. Each remote call passes both, along
 * with the session token and the working realm; delete is the exception and sends no channel mode.
 * Single-bean insert and delete wrap the bean in a one-element list and call the list versions, so
 * each operation has one remote path. Every failure, lookup failures included, is wrapped
 * unchanged in a console exception and is not logged.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.connector.fields;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IMapping;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;

public class MdMappingSourceField extends MdCommon implements IModel 
{
	public final static String COPYRIGHT = 
			"Licensed Materials - Property of Acme\n" +
			"5725-T18\n" +
			"(C)Copyright Acme Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * Connector that scopes every remote call; null until init runs.
	 */
	private ConnectorBean connectorBean;
	/**
	 * Stays null unless setChannelMode is called, and the service then receives null.
	 */
	private ChannelMode channelMode;
	
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// The method exits by exception whenever the call fails, so on return this holds whatever
		// the service gave back.
		BeanList<MappingBean> mappingData = null;
		try {
			IMapping mappingRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			// The filter must be a MappingBean; a ClassCastException is caught by the last handler
			// and wrapped like any other failure.
			mappingData = mappingRemote.find((MappingBean)bean, connectorBean, channelMode, null,   Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			throw new ExceptionConsole(e);
		} catch (BackendException e) {
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
		
		return mappingData;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {		
	}

	/**
	 * Goes through deleteBL, so single and bulk deletes share one remote call and one error
	 * handling path.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		deleteBL(bl);	
	}

	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		BeanList<MappingBean> bl = new BeanList<MappingBean>();
		// A bean that is not a MappingBean throws ClassCastException here, before any remote call;
		// it is not wrapped because it happens outside insertBL's try block.
		bl.add((MappingBean)bean);
		insertBL(bl);	
	}
	
	public void init(AbstractBean bean) {
		// Class.cast throws ClassCastException for a bean that is not a ConnectorBean and lets a
		// null bean through.
		connectorBean = ConnectorBean.class.cast(bean);
	}

	
	public void setChannelMode(ChannelMode channelMode) {
		this.channelMode = channelMode;
	}
	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		try {
			IMapping mappingRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			// One catch wraps every failure, the lookup included, as an ExceptionConsole.
			mappingRemote.modify(bean, connectorBean, channelMode, null,   Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}		
	}
	
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		try {
			IMapping mappingRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			// No channel mode is passed to delete, unlike find, insert and modify.
			mappingRemote.delete(bean, connectorBean, null,   Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			throw new ExceptionConsole(e);
		} catch (BackendException e) {
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
	
	public void insertBL(BeanList bean) throws ExceptionConsole {
		try {
			IMapping mappingRemote = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			mappingRemote.insert(bean, connectorBean, channelMode, null,   Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (RemoteException e) {
			throw new ExceptionConsole(e);
		} catch (BackendException e) {
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
	}
}
