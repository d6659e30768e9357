/*
 * Console-side data model for the fields of one object class. Field edits and searches go to the
 * driver service looked up under "connector.DriverEJB", and key settings go to the mapping service
 * under "connector.MappingEJB". init stores the object class that deleteBL, insertBL, modify and
 * find pass along, so it must be called before them. The connector and channel mode from the
 * constructor or initConnector shape the driver filter and key marking in find. Remote calls pass
 * the session token and working realm from Console, and failures are logged and rethrown as
 * ExceptionConsole: backend errors carry an operation code, and most other errors become the
 * generic ERROR_0 message.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.errorhandling.ConnectorException;
import com.norterix.ideasconnector.common.interfaces.IDriver;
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

import java.io.Serializable;

/**
 * 
 * Provides the specialization of MdCommon for Object Class/Field data
 *         model.
 * 
 */
public class MdObjectClassField extends MdCommon implements IModel ,Serializable
{
	private static final long serialVersionUID = 4462146583651529997L;
	
	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Object class set by init and passed as owner in deleteBL, insertBL, modify and find; null
	 * until init is called.
	 */
	private ObjectClassBean objClassBean;
	
	/**
	 * Connector whose destination driver id filters find and which, with channelMode, turns on key
	 * marking; null with the no-argument constructor until initConnector is called.
	 */
	private ConnectorBean connectorBean;
	
	/**
	 * Channel passed to findAllChildrenByChannelMode and the key-mapping search; only the
	 * two-argument constructor sets it.
	 */
	private ChannelMode channelMode;

	   public static final String COPYRIGHT =
	          "Licensed Materials - Property of IBM\n" +
	          "5725-T18\n" +
	          "(C)Copyright IBM Corp. 2014-2016.\n" +
	          "US Government Users Restricted Rights - Use, duplication or\n" +
	          "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	   
	/**
	 * Instantiates a new MdObjectClassField.
	 */
	public MdObjectClassField(){
		
	}
	
	public MdObjectClassField(ConnectorBean connectorbean, ChannelMode channelMode) {
		this.connectorBean = connectorbean;
		this.channelMode = channelMode;
	}

	/**
	 * Removes the fields in fieldBL from the current object class through the driver, with null as
	 * the third argument; a BackendException maps to code 4206, while lookup and other failures
	 * map to ERROR_0.
	 */
	public void deleteBL(BeanList fieldBL)
		throws ExceptionConsole
	{
		IDriver idriver = null;

		try
		{
			idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch(Exception e)
		{
			logger.error("Error during lookup IDriver Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try
		{
			// Class.cast accepts null, so if init was never called, null is passed on to the
			// driver instead of failing here.
			idriver.removeField(fieldBL,ObjectClassBean.class.cast(this.objClassBean),null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			return;
		}
		catch(BackendException backendexception)
		{
		    logger.error("BackendException during delete ObjectClassField with param "+fieldBL,backendexception);
		    throw new ExceptionConsole(new ConnectorException(4206,backendexception.getMessage()));
		}
		catch(Throwable throwable)
		{
			logger.error("Unexpected error during delete ObjectClassField with param "+fieldBL,throwable);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Queries the driver with no field filter, object class or paging; backend errors map to code
	 * 4208, and other runtime exceptions are not caught here and propagate as they are.
	 */
	public BeanList findObjectClassFieldType() throws ExceptionConsole {
		BeanList result = new BeanList();
		
		IDriver idriver = null;
		
		try{
			idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch(Exception e){
			logger.error("Error during lookup IDriver Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try	{
			result = idriver.findObjectClassField(null, null, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		}
		catch(BackendException backendexception){
			logger.error("BackendException during find findObjectClassFieldType",backendexception);
			throw new ExceptionConsole(new ConnectorException(4208,backendexception.getMessage()));
		}
	}
	
	/**
	 * Lists the current object class's fields on channelMode, filtered by the connector's
	 * destination driver, and flags the key fields by setting attr1 to "1".
	 */
	public BeanList find(AbstractBean objClFieldBData, Paging p)
		throws ExceptionConsole
	{
		BeanList result = new BeanList();
		
		IDriver idriver = null;
		IMapping iMapping = null;
		try	{
			idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
			iMapping = (IMapping)InterfaceFactory.getInterface("connector.MappingEJB");
		}
		catch(Exception e){
			logger.error("Error during lookup IDriver Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try	{
			// The driver filter carries only an id, the connector's destination driver id, and
			// stays unset when no connector is known.
			DriverBean dBean = new DriverBean();
			if(connectorBean!=null) {
				dBean.setId(connectorBean.getDriverDestination_id());
			}
			// objClFieldBData must be an ObjectClassFieldBean or null; any other type fails the
			// cast and is reported as ERROR_0.
			result = idriver.findAllChildrenByChannelMode(channelMode,ObjectClassBean.class.cast(objClassBean),(ObjectClassFieldBean)objClFieldBData, dBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The result is wrapped as a single page whose size and count equal its length, so 12
			// fields give page size 12 and count 12; the caller's p is used only in the mapping
			// search below.
			Paging paging = new Paging();
			paging.setSinglePage(true);
			paging.setPageSize(result.size());
			paging.setCount(result.size());
			result.setPaging(paging);
			//find connectorBean and Channel mode for setAttr1 = "1" for object into tree which are Key objects
			if(connectorBean != null && channelMode != null) {
				// Template that asks the mapping service only for mappings flagged as key.
				MappingBean mB = new MappingBean();
				mB.setMappingKey(true);
				
				BeanList<MappingBean> mappingBeanList =iMapping.find(mB,connectorBean, channelMode, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				if(mappingBeanList.size()>0) {
					// Each returned field is compared by getId with the destination field of each
					// key mapping; the first match sets attr1 to "1" and ends the inner loop, and
					// entries that are not ObjectClassFieldBean are skipped.
					for(Object ocfb:result) {
						if(ocfb instanceof ObjectClassFieldBean) {
							ObjectClassFieldBean ocFieldBean = (ObjectClassFieldBean) ocfb;
							for(MappingBean mappingBean : mappingBeanList) {
								ObjectClassFieldBean keyField = mappingBean.getDestinationBean();
								if(ocFieldBean.getId() == keyField.getId()) {
									ocFieldBean.setAttr1("1");
									break;
								}
							}
						}
					}
				}
			}
			return result;
		}
		catch(BackendException backendexception){
			logger.error("BackendException during find ObjectClassField with param "+objClFieldBData,backendexception);
			throw new ExceptionConsole(new ConnectorException(4208,backendexception.getMessage()));
		} catch (Throwable t)	{
			logger.error("Unexpected error during find ObjectClassField with param "+objClFieldBData,t);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	/**
	 * Stores the object class that the other calls work on; an argument that is not an
	 * ObjectClassBean throws ClassCastException.
	 */
	public void init(AbstractBean objCBData)
	{
		objClassBean = (ObjectClassBean)objCBData;
	}

	public void insert(AbstractBean fieldBD)
		throws ExceptionConsole
	{
	}

	/**
	 * Adds the fields in fieldBL to the current object class; a BackendException maps to code
	 * 4207, and other failures map to ERROR_0.
	 */
	public void insertBL(BeanList fieldBL)
			throws ExceptionConsole
		{
			IDriver idriver = null;

			try
			{
				idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
			}
			catch(Exception e)
			{
				logger.error("Error during lookup IDriver Remote",e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}


			try
			{
				idriver.addField(fieldBL, ObjectClassBean.class.cast(objClassBean), null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			catch(BackendException backendexception)
			{
				logger.error("BackendException during insert ObjectClassField with param "+fieldBL,backendexception);
				throw new ExceptionConsole(new ConnectorException(4207,backendexception.getMessage()));
			}
			catch(Throwable throwable)
			{
				logger.error("Unexpected error during insert ObjectClassField with param "+fieldBL,throwable);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
		}
	
	/**
	 * Saves one field, which must be an ObjectClassFieldBean, in the current object class; a bad
	 * cast is reported as ERROR_0, and backend errors map to code 4205.
	 */
	public void modify(AbstractBean bean)
			throws ExceptionConsole {
		IDriver idriver = null;

		try	{
			idriver = (IDriver)InterfaceFactory.getInterface("connector.DriverEJB");
		}
		catch(Exception e){
			logger.error("Error during lookup IDriver Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try	{
			idriver.modifyField(ObjectClassFieldBean.class.cast(bean),ObjectClassBean.class.cast(objClassBean),null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return;
		}
		catch(BackendException backendexception){
			logger.error("BackendException during modify ObjectClassField with param "+bean,backendexception);
			throw new ExceptionConsole(new ConnectorException(4205,backendexception.getMessage()));
		}catch(Throwable t){
			logger.error("Unexpected error during modify ObjectClassField with param "+bean,t);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
	}

	public void modifyBL(BeanList mdObjClsFieldBL) throws ExceptionConsole{
	}

	public void delete(AbstractBean arg0)
		throws ExceptionConsole
	{
	}
	
	/**
	 * Replaces the connector used by find; channelMode is left as it is.
	 */
	public void initConnector(ConnectorBean selectedConnector) {
		
		this.connectorBean= selectedConnector;
	}
	
	/**
	 * Marks objClassFieldBean as a key for cBean on channel cM through the mapping service, using
	 * only its arguments and not this model's fields; backend errors map to code 4205, and only
	 * the exception message is logged, without the stack trace.
	 */
	public void setKey(ConnectorBean cBean, ObjectClassFieldBean objClassFieldBean, ChannelMode cM) throws ExceptionConsole {
		IMapping idriver = null;

		try	{
			idriver = (IMapping)InterfaceFactory.getInterface("connector.MappingEJB");
		}
		catch(Exception e){
			logger.error("Error during lookup IDriver Remote",e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));//$NON-NLS-1$
		}

		try	{
			idriver.setKey(cBean, objClassFieldBean,cM,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(BackendException backendexception){
			logger.error(backendexception.getMessage());
			throw new ExceptionConsole(new ConnectorException(4205,backendexception.getMessage()));
		} catch (Throwable t)	{
			logger.error(t.getMessage());
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));//$NON-NLS-1$
		}
	}
}
