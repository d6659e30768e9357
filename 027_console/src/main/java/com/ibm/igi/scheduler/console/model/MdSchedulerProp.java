/*
 * Console tree model for the properties of one scheduler. init stores that scheduler, and later
 * calls pass it to the remote scheduler service along with the property bean, the session token
 * and the working realm. Inserts and modifies wrap a single property into a one-element list
 * because the service takes lists. Errors are logged and rethrown as ExceptionConsole. The tree
 * navigation methods return no path and no parent, and move does nothing.
 */
package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.SchedulerBean;
import com.norterix.scheduler.common.frontendbean.SchedulerPropBean;
import com.norterix.scheduler.common.interfaces.ISchedulerEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.TreeModel;

public class MdSchedulerProp extends TreeModel implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" 
										+ "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" 
										+ "US Government Users Restricted Rights - Use, duplication or\n" 
										+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = 5902059073705175873L;

	/**
	 * Owning scheduler of the properties; set only by init and null until then.
	 */
	private SchedulerBean schedulerBean;
	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		try{
			// Runs a property lookup for this bean under the current scheduler with a fresh
			// default page, then asks the service to delete it from that scheduler.
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			SchedulerPropBean sPropBean = (SchedulerPropBean)bean;
			//find
			remote.findProperty(sPropBean, schedulerBean,new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			//delete
			remote.deleteProperty(sPropBean, schedulerBean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		//METODO NON UTILIZZATO
	}

	@Override
	public BeanList<SchedulerPropBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		BeanList<SchedulerPropBean> propertiesSb = new BeanList<SchedulerPropBean>();
		// Without a scheduler from init, an empty list is returned and the service is not called.
		if(schedulerBean == null) 
			return propertiesSb;
		
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			propertiesSb = remote.findProperty((SchedulerPropBean)bean,schedulerBean,p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		return propertiesSb;
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast accepts null, so passing null clears the scheduler and makes find return an
		// empty list.
		this.schedulerBean = (SchedulerBean)bean;
	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			
			BeanList<SchedulerPropBean> propertiesSb = new BeanList<SchedulerPropBean>();
			SchedulerPropBean sPropBean = (SchedulerPropBean)bean;
			// The ExceptionConsole thrown here is caught by the catch below and wrapped in a
			// second ExceptionConsole.
			if(sPropBean == null) {
				throw new ExceptionConsole(Messages.getString("schedulerprop.message.notExistent"));
			}
			propertiesSb.add(sPropBean);
			// schedulerBean is whatever init last stored and is sent as it stands.
			remote.insertProperty(propertiesSb, schedulerBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		//METODO NON UTILIZZATO
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			
			SchedulerPropBean sPropBean = (SchedulerPropBean)bean;
			
			ISchedulerEJB remote = (ISchedulerEJB) InterfaceFactory.getInterface("scheduler.SchedulerEJB");
			
			BeanList<SchedulerPropBean> propertiesSb = new BeanList<SchedulerPropBean>();
			// The single bean is sent as a one-element list, the same shape insert uses.
			propertiesSb.add(sPropBean);
			remote.modifyProperty(propertiesSb, schedulerBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Each property is sent in its own service call; a failure stops the loop after earlier
		// ones were applied.
		for (int i = 0; i < list.size(); i++) {
			this.modify((AbstractBean) list.get(i));
		}
	}

	@Override
	public BeanList<?> getPath(AbstractBean bean) {
		// Returns null for any bean, as getParent does, so callers get no path or parent from this
		// model.
		return null;
	}

	@Override
	public void move(AbstractBean bean, AbstractBean target) throws ExceptionConsole {
		//METODO NON UTILIZZATO		
	}

	@Override
	public AbstractBean getParent(AbstractBean bean) {
		return null;
	}

}
