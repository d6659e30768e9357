package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.IWorkEJB;
import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.taskplanner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * <em>Model</em> di una <tt>AbstractView</tt> per la gestione
 * delle properties.
 * They are collection of specific properties used for deal with external plugin,
 * omitted this type operation this model deals simply with property collection.
 * 
 */
public class MdWorkProp extends MdCommon implements IModel {


	/**
	 * Costante che specifica i dati di copyright della classe.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
									       "5725-T18\n" +
									       "(C)Copyright IBM Corp. 2014-2016.\n" +
								           "US Government Users Restricted Rights - Use, duplication or\n" +
									       "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
  
    /**
     * WorkBean of related properties.
     */
	private WorkBean workBean;

    /**
     * Delete a target WorkProperty of the related WorkBean.
     * @param bean The WorkProperty to delete.
     * @throw {@link ExceptionConsole}
     */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// The matching stored properties are looked up first and handed to deleteProperty together
		// with the target bean.
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			@SuppressWarnings("unchecked")
			BeanList<WorkPropBean> propertiesJb = itf.findProperty((WorkPropBean) bean, workBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The list found just above, fetched with a default Paging, goes along with the bean
			// to be deleted.
			itf.deleteProperty((WorkPropBean)bean, workBean, propertiesJb, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Do nothing.
	 */
	public void deleteBL(BeanList list) throws ExceptionConsole {
	}

    /**
     * Return the list of property.
     * @param bean A target PropertyBean.
     * @param pag A general paging.
     * @return The list of all properties.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<WorkPropBean> find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		// With no work set, this returns an empty list without querying.
		if (workBean==null) return new BeanList<WorkPropBean>();
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			return itf.findProperty((WorkPropBean)bean, workBean, pag, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Initialize the parent object of this model.
     * @param bean The workBean.
     */
	@Override
	public void init(AbstractBean bean) {
		workBean = (WorkBean)bean;
	}

    /**
     * Insert a target PropertyBean under a related workBean.
     * @param bean The PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			// insertProperty takes a list, so the single property is wrapped in a one-element
			// list.
			BeanList<WorkPropBean> propertiesJb = new BeanList<WorkPropBean>();
			WorkPropBean jPropBean = (WorkPropBean)bean;
			// The ExceptionConsole thrown here for a null bean is caught below and wrapped again
			// in another ExceptionConsole.
			if(jPropBean == null) throw new ExceptionConsole(Messages.getString("workprop.message.notExistent"));
			propertiesJb.add(jPropBean);
			itf.insertProperty(workBean, propertiesJb , new Paging() , Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);	
		}
	}
	
	/**
     * Do nothing. 
     */
	public void insertBL(BeanList list) throws ExceptionConsole {
	}

	/**
     * Modify a target PropertyBean.
     * @param bean The target PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");			
			WorkPropBean jPropBean = (WorkPropBean)bean;
			// modifyProperty receives the list that findProperty returns with this bean as filter,
			// not the bean itself.
			BeanList<WorkPropBean> propertiesJb = itf.findProperty(jPropBean, workBean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			itf.modifyProperty(propertiesJb, workBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);	
		}
	}

    /**
     * Modify a list of target PropertyBean.
     * @param list The list of target PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	@Override
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// The list must not be null. Each property is modified in its own call, and the first
		// failure stops the loop.
		for (int i = 0; i < list.size(); i++) {
			modify((AbstractBean)list.get(i));
		}

	}
	
	/**
     * Refresh the entire workBean property list.
     * @throw {@link ExceptionConsole}
     */
	public void WorkPropRefreshButton() throws ExceptionConsole{
		// Asks the EJB to refresh every property of the current work. workBean is passed even when
		// null.
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");			
			itf.refreshProperties(workBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

}
