/*
 * Tree data model for one connector channel that loads a single tree level per find call, choosing
 * the query by the type of the inherited parentBean. With no parent, it lists object classes of
 * the connector's entity type from the destination driver for WRITETO and from the source driver
 * for any other mode. Under an object class it lists the child fields and marks key fields, and
 * under a field it lists the sub-fields. Calls pass the session token and working realm, and any
 * exception is wrapped in ExceptionConsole.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.mapping;

import com.norterix.ideasconnector.common.bean.ConnectorBean;
import com.norterix.ideasconnector.common.bean.DriverBean;
import com.norterix.ideasconnector.common.bean.MappingBean;
import com.norterix.ideasconnector.common.bean.ObjectClassBean;
import com.norterix.ideasconnector.common.bean.ObjectClassFieldBean;
import com.norterix.ideasconnector.common.enums.ChannelMode;
import com.norterix.ideasconnector.common.interfaces.IDriver;
import com.norterix.ideasconnector.common.interfaces.IMapping;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**
 * DataModel for ObjecClass/Field structure for a specific CHANNEL defined as WriteTo or ReadFrom.
 *
 */
public class MdObjectClassTree extends ATreeModel {

	   public static final String COPYRIGHT =
	          "Licensed Materials - Property of IBM\n" +
	          "5725-T18\n" +
	          "(C)Copyright IBM Corp. 2014-2016.\n" +
	          "US Government Users Restricted Rights - Use, duplication or\n" +
	          "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Bean of Driver from which retrieve information of the channel from which is 
	 * loaded information
	 */
	private DriverBean driverBean;
	
	/**
	 * Supplies driver ids and entity type at the root level and enables key marking; it is null
	 * with the one-argument constructor until setConnectorBean is called.
	 */
	private ConnectorBean connectorBean;
	
	/**
	 * Chooses the destination or source driver at the root level and scopes every channel query.
	 */
	private ChannelMode channelMode;
	
	private static final long serialVersionUID = 3738353512680721693L;

	/**
	 * Create a new ObjectTree Class-Field istance 
	 * 
	 * @param channelMode
	 * ChannelMode to load for construct tree. 
	 */
	public MdObjectClassTree(ConnectorBean connectorBean, ChannelMode channelMode){
		this.channelMode = channelMode;
		this.connectorBean = connectorBean;
	}
	
	/**
	 * Leaves connectorBean null, so setConnectorBean must be called before a root-level find.
	 */
	public MdObjectClassTree(ChannelMode channelMode){
		this.channelMode = channelMode;
	}
		
	/**
	 * Sets the driver used when listing the children of an object class; the argument must be a
	 * DriverBean.
	 */
	public void init(AbstractBean bean) {
		this.driverBean = (DriverBean)bean;
	}

	public BeanList find(AbstractBean searchBean, Paging paging) throws ExceptionConsole {
		BeanList<?> result = new BeanList();
	
		try	{
			IDriver iDriver = (IDriver) InterfaceFactory.getInterface("connector.DriverEJB");
			IMapping iMapping = (IMapping) InterfaceFactory.getInterface("connector.MappingEJB");
			
			// Object class parent: children on channelMode for driverBean, then key fields get
			// attr1 set to "1" by an id match against key mappings.
			if(parentBean!=null&&parentBean instanceof ObjectClassBean) {
				result = iDriver.findAllChildrenByChannelMode(channelMode,(ObjectClassBean)parentBean, null, driverBean, 
								Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getWorkingRealm());
				//find for setAttr1 = "1" for object into tree which are Key objects
				if(connectorBean != null && channelMode != null) {
					MappingBean mB = new MappingBean();
					mB.setMappingKey(true);

					BeanList<MappingBean> mappingBeanList =iMapping.find(mB,connectorBean, channelMode, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					if(mappingBeanList.size()>0) {
						for(Object oResult:result) {
							// Every child is cast to ObjectClassFieldBean, so any other result
							// type raises ClassCastException, which surfaces as ExceptionConsole.
							ObjectClassFieldBean ocfb = (ObjectClassFieldBean) oResult;
							for(MappingBean mappingBean : mappingBeanList) {
								ObjectClassFieldBean keyField = mappingBean.getDestinationBean();
								if(ocfb.getId() == keyField.getId()) {
									ocfb.setAttr1("1");
									break;
								}
							}
						}
					}
				}
			}else if(parentBean!=null&&parentBean instanceof ObjectClassFieldBean) {
				// Field parent: sub-fields are matched by parent_id within the parent's object
				// class, using the caller's paging.
				ObjectClassFieldBean ocfb = new ObjectClassFieldBean();
				ocfb.setParent_id(((ObjectClassFieldBean)parentBean).getId());
				ObjectClassBean ocb = new ObjectClassBean();
				ocb.setId(((ObjectClassFieldBean)parentBean).getObjectClass_id());
				result = iDriver.findObjectClassField(ocfb, ocb,paging, 
						Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getWorkingRealm());
			}else {
				// Root level: a null channelMode or connectorBean throws NullPointerException
				// here, and searchBean must be an ObjectClassBean or null.
				DriverBean dBean = new DriverBean();
				if(channelMode.equals(ChannelMode.WRITETO)) {
					dBean.setId(connectorBean.getDriverDestination_id());
				}else {
					dBean.setId(connectorBean.getDriverSource_id());
				}
					
				result =iDriver.findObjectClassByChannelMode(channelMode,connectorBean.getEntityType(),(ObjectClassBean)searchBean, dBean, 
													Console.getApp().getAuth().getToken(),
													Console.getApp().getAuth().getWorkingRealm());
			}
			return result;
		}catch (Exception e)	{
			// Lookup, cast and backend failures are all wrapped as they are, without the coded
			// messages used by MdObjectClassField.
			throw new ExceptionConsole(e);
		}				
	}	

	public void modify(AbstractBean arg0) throws ExceptionConsole {}

	public void delete(AbstractBean arg0) throws ExceptionConsole {}

	public void insert(AbstractBean arg0) throws ExceptionConsole {}

	public void modifyBL(BeanList arg0) throws ExceptionConsole {}

	public void deleteBL(BeanList deleteBL) throws ExceptionConsole {}

	public void insertBL(BeanList insertBL) throws ExceptionConsole {}

	public void setConnectorBean(ConnectorBean connectorBean) {
		this.connectorBean = connectorBean;
	}
}
