package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.IWorkEJB;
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
 * <em>Model</em> of an <tt>AbstractView</tt> for the management of the job
 * definitions.
 * 
 */
public class MdWork extends MdCommon implements IModel {

	/**
	 * Costante che specifica i dati di copyright della classe.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
									       "5725-T18\n" +
									       "(C)Copyright IBM Corp. 2014-2016.\n" +
								           "US Government Users Restricted Rights - Use, duplication or\n" +
									       "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
     * Delete a workBean. 
     * @param bean A target WorkBean.
     * @throw {@link ExceptionConsole}
     */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// There is no null check here. A null bean is passed on to the EJB as is.
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			WorkBean jB = (WorkBean) bean;
			itf.delete(jB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
     * Delete a list of workBean. 
     * @param list A list of target WorkBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// The list must not be null. Each work is deleted in its own call, and the first failure
		// stops the loop.
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean)list.get(i));
		}
	}

	/**
     * Return the list of all workBean.
     * @param bean
     * @param pag
     * @return The list WorkBean
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<WorkBean> find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		try {
			
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			// The bean acts as the search filter. pag may be null, as isLogicKeyUsed passes it.
			return itf.find((WorkBean)bean, pag,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
     * Do nothing. 
     */
	@Override
	public void init(AbstractBean bean) {}

	/**
     * Insert a workBean. 
     * @param bean
     * @throw {@link ExceptionConsole}
     */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			WorkBean jB = (WorkBean) bean;
			itf.insert(jB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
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
     * Modify a workBean. 
     * @param bean 
     * @throw {@link ExceptionConsole}
     */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IWorkEJB itf = (IWorkEJB) InterfaceFactory.getInterface("scheduler.WorkEJB");
			WorkBean jB = (WorkBean) bean;
			itf.modify(jB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
     * Do nothing. 
     */
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	/**
	 * Returns true when any work returned by find with wB as filter has the same name, ignoring
	 * case. Both wB's name and every returned name must be non-null.
	 */
	public boolean isLogicKeyUsed(WorkBean wB) throws ExceptionConsole{
		boolean found = false;
		BeanList<WorkBean> beanlist = find(wB,null);
		for (Iterator<WorkBean> it = beanlist.iterator(); it.hasNext();) {
			WorkBean logicBean = it.next();
			// Names are upper-cased with the default locale, so "Job1" and "JOB1" count as the
			// same. The loop keeps scanning after a match, which does not change the result.
			if (logicBean.getName().toUpperCase().equals(wB.getName().toUpperCase())) {
				found = true;
			}
		}	
		return found;
	}

}
