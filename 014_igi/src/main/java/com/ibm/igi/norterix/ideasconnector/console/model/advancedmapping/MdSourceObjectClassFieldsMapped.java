/*
 * Reads, from the remote connector.MappingEJB service, the object class fields mapped for one
 * MappingObjClassBean under one ChannelMode, both fixed at construction, and for the connector
 * last passed to init. find must therefore come after init. It ignores its own bean and paging
 * except in log messages, and sends the session token and working realm from the console's
 * authentication. The insert, modify and delete methods, single and list, all do nothing, so this
 * model only reads.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.advancedmapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.MappingObjClassBean;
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

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdSourceObjectClassFieldsMapped extends MdCommon implements 
		IModel, Serializable 
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";


	private static final long serialVersionUID = 7080367006709038214L;
	
	private ConnectorBean connectorBean;
	private ChannelMode channelMode;
	private MappingObjClassBean mappingOCB;

	
	public MdSourceObjectClassFieldsMapped(MappingObjClassBean mappingOCB, ChannelMode channelMode)
	{
		this.channelMode = channelMode;
		this.mappingOCB = mappingOCB;
	}
	
	/**
	 * Every failure reaches the caller as ExceptionConsole: a BackendException is wrapped as it
	 * is, one carried inside an EJBException is unwrapped first, and any other error becomes a
	 * BackendException with code 0.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole
	{
		BeanList result = null;
		IMapping mappingRemote = null;
		BeanList<MappingObjClassBean> mappings = null;
		try
		{
			// The remote interface is looked up anew on every call rather than kept in a field.
			mappingRemote = (IMapping)InterfaceFactory.getInterface("connector.MappingEJB");		
			return mappingRemote.findObjectClassField(mappingOCB, connectorBean, channelMode, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch (BackendException ex)
		{
			logger.error("Error find object class field " + bean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			logger.error("Error find object class field " + bean, t);
			// Only the direct cause is checked; a BackendException nested any deeper still ends up
			// as code 0.
			if(t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}	
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			logger.error("Unexpected find object class field " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void delete(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	/**
	 * Stores the connector for later find calls; a bean that is not a ConnectorBean makes the cast
	 * throw ClassCastException.
	 */
	@Override
	public void init(AbstractBean bean) {
		connectorBean = ConnectorBean.class.cast(bean);
		
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
}
