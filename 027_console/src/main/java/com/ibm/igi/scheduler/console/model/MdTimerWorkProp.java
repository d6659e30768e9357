package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.ITimerEJB;
import com.jaldefen.job.common.bean.WorkPropBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Iterator;

/**  
 * <em>Model</em> di una <tt>AbstractView</tt> per la gestione
 * delle properties.
 * They are collection of specific properties used for deal with external plugin,
 * omitted this type operation this model deals simply with property collection.
 * 
 */
public class MdTimerWorkProp extends MdCommon  implements IModel {
	/**
	* Costante che specifica i dati di copyright della classe.
	*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	

	/**
	 * Related work bean.
	 */
	private WorkBean workB;

	/**
     * Delete a property.
     * @param bean Proprty bean to delete.
     * @throw {@link ExceptionConsole}
     */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// A null bean is not a no-op here: it selects the bulk operation on all properties of the
		// current work.
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			if (bean==null) {
				itf.deleteTimerWorkProperties(workB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} else {
				// Stamps the property with the current work's hierarchy id, so the EJB acts on
				// that work's property. With no work set, the bean keeps its own id.
				if (workB!=null) ((WorkPropBean)bean).setTimerWorkId(workB.getHierarchyId());
				itf.deleteTimerWorkProp((WorkPropBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
     * Delete a list of properties.
     * @param list The list of properties to delete.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// Only a null list triggers the bulk delete. An empty list deletes nothing.
		if (list==null) { //no list: act on all the properties of the work
			delete(null);
		} else {
			// Each property is deleted in its own call, so a failure stops the loop and earlier
			// deletions stay done.
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				WorkPropBean element = (WorkPropBean) iter.next();
				delete(element);
			} 
		} 	
	}

	/**
     * Return the list of property.
     * @param bean A target PropertyBean.
     * @param pag A general paging.
     * @return The list of all properties.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("unchecked")
	public BeanList<WorkPropBean> find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			// With no work selected, this returns an empty list without querying. The EJB lookup
			// above has already run by then.
			if(workB==null) return new BeanList<WorkPropBean>();
			((WorkPropBean)bean).setTimerWorkId(workB.getHierarchyId());
			// The filter bean has just been stamped with the work's hierarchy id, which limits
			// results to that work. A null bean fails the stamp and surfaces as ExceptionConsole.
			return itf.findTimerWorkProp((WorkPropBean)bean, pag, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Initialize the parent object of this model.
     * @param bean The workBean.
     */
	public void init(AbstractBean bean) {
		// Accepts null, which makes find return an empty list.
		workB = (WorkBean)bean;
	}

    /**
     * Insert a target PropertyBean under a related workBean.
     * @param bean The PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			// A null bean inserts the whole property set of the current work.
			if (bean==null) {
				itf.insertTimerWorkProperties(workB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} else {
				if (workB!=null) ((WorkPropBean)bean).setTimerWorkId(workB.getHierarchyId());
				itf.insertTimerWorkProp((WorkPropBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			 logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Insert a list of PropertyBean.
     * @param list The list of PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		// Only a null list triggers the bulk insert. For a list, each element goes in its own call
		// and the first failure stops the loop.
		if (list==null) { //no list: act on all the properties of the work
			insert(null);
		} else {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				WorkPropBean element = (WorkPropBean) iter.next();
				insert(element);
			} 
		} 	
	}

    /**
     * Modify a target PropertyBean.
     * @param bean The target PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			// A null bean modifies the whole property set of the current work.
			if (bean==null) {
				itf.modifyTimerWorkProperties(workB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} else {
				if (workB!=null) ((WorkPropBean)bean).setTimerWorkId(workB.getHierarchyId());
				itf.modifyTimerWorkProp((WorkPropBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Modify a list of PropertyBean.
     * @param list The list of PropertyBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList list) throws ExceptionConsole {
		// Only a null list triggers the bulk modify. For a list, each element goes in its own call
		// and the first failure stops the loop.
		if (list==null) { //no list: act on all the properties of the work
			modify(null);
		} else {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				WorkPropBean element = (WorkPropBean) iter.next();
				modify(element);
			} 
		} 
	}
}
