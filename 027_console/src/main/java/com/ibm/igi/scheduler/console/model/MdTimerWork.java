package com.ibm.igi.scheduler.console.model;

import com.norterix.scheduler.common.frontendbean.TimerBean;
import com.norterix.scheduler.common.frontendbean.WorkBean;
import com.norterix.scheduler.common.interfaces.ITimerEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

/**  
 * <em>Model</em> di una <tt>AbstractView</tt> per la gestione
 * dei work di un timer.
 * It's possible handle with the folder-tree structure and use they with common database methods.
 * 
 */
public class MdTimerWork extends ATreeModel {
	/**
	* Costante che specifica i dati di copyright della classe.
	*/
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
    /**
     * The serialVersionUID of this field.
     */
    private static final long serialVersionUID = -4415160328989700279L;
    
    /**
     * The timerBean.
     */
	private TimerBean timer;

    /**
     * The parent WorkBean.
     */
	private WorkBean parentWork;
	
	/**
     * Return the list of all parent workBean.
     * @param wB A target child WorkBean.
     * @return The list of all parent workBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("unchecked")
	public BeanList<WorkBean> getPath(WorkBean wB) throws ExceptionConsole {
		// A null bean returns null, not an empty list, so callers must handle null.
		if(wB==null) return null;
		try {
			
			// The EJB is looked up again on every call, and the session token and working realm
			// are read from the console each time.
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			return itf.getPath(wB,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			// Any failure, including a failed cast, is logged and rethrown wrapped in
			// ExceptionConsole, so callers only see that one exception type.
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
     * Delete a workBean and all his children. 
     * @param bean A target child WorkBean.
     * @throw {@link ExceptionConsole}
     */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// A null bean is ignored without any remote call.
		if(bean==null) return;
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			// The bean must be a WorkBean. Any other subtype fails the cast and surfaces as
			// ExceptionConsole.
			itf.deleteTimerWork((WorkBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
     * Delete a list of workBean and all his children. 
     * @param list A list of target child WorkBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void deleteBL(BeanList list) throws ExceptionConsole {
		// The list must not be null. Each element is deleted in its own call, so a failure stops
		// the loop and earlier deletions stay done.
		for (int i = 0; i < list.size(); i++) {
			delete((AbstractBean)list.get(i));
		}
	}
	
	/**
     * Return the children of the parent workBean, or the single root folder when there is no parent.
     * @return The children of the parent workBean, or a list with the only root folder.
     * @throw {@link ExceptionConsole}
     */
	public BeanList<WorkBean> findHier() throws ExceptionConsole {
		// With no timer there is nothing to query. This returns an empty list, while find returns
		// null in the same case.
		if(timer==null) return new BeanList<WorkBean>();
		try {
			// When init has not been given a parent, the tree starts from the single root built by
			// getRoot.
			if (parentWork!=null) {
				ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
				return itf.findHierTimerWork(parentWork, timer, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} else {
				return getRoot();
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Builds one unsaved WorkBean whose only field set is the timer name. The timer must not be
	 * null; findHier checks this before calling.
	 */
	public BeanList<WorkBean> getRoot() throws ExceptionConsole {
		BeanList<WorkBean> result = new BeanList<WorkBean>();
		WorkBean workB = new WorkBean();
		workB.setName(timer.getName());
		result.add(workB);
		return result;
	}
	
	/**
     * Return the successors of the parent bean of this tree model. 
     * @param bean Not used.
     * @param pag Not used.
     * @return bean list of descendants.
     * @throws ExceptionConsole
     */
	public BeanList<WorkBean> find(AbstractBean bean, Paging pag) throws ExceptionConsole {
		// With no timer this returns null rather than an empty list.
		if(timer==null) return null;
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");			
			// Both arguments are ignored. The query uses the inherited parentBean field, not
			// parentWork set by init.
			return itf.findHierTimerWork((WorkBean)parentBean, timer, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	
	/**
     * Gets the timer.
     * @return the timer.
     */
	public TimerBean getTimer() {
		return timer;
	}

	/**
     * Sets the timer.
     * @param timer the timer.
     */
	public void setTimer(TimerBean timer) {
		this.timer = timer;
	}
	
	/**
     * Initialize the parent object of this model.
     * @param bean The parent workBean.
     */
	public void init(AbstractBean bean) {
		// The bean must be a WorkBean or null. A null parent makes findHier return the root.
		parentWork = (WorkBean) bean;
	}

    /**
     * Insert a target child workBean under this parent.
     * @param bean The child workBean.
     * @throws ExceptionConsole
     */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		if(bean==null) return;
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			// The current timer is passed along with the work. The timer is not checked for null
			// here.
			itf.insertTimerWork(timer, (WorkBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Insert a list of target child workBean
     * @param list The list of child workBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void insertBL(BeanList list) throws ExceptionConsole {
		// The list must not be null. Each element is inserted in its own call, so the first
		// failure stops the loop and earlier inserts remain.
		for (int i = 0; i < list.size(); i++) {
			insert((AbstractBean)list.get(i));
		}
	}

    /**
     * Modify a target workBean under this parent.
     * @param bean The workBean.
     * @throw {@link ExceptionConsole}
     */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			itf.modifyTimerWork((WorkBean)bean,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

    /**
     * Do nothing.
     * @param bean The list of workBean.
     * @throw {@link ExceptionConsole}
     */
	@SuppressWarnings("rawtypes")
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	
	/**
	 * The current timer is passed with the bean. How seqOrder is interpreted is left to the EJB.
	 */
	public void move(WorkBean bean, int seqOrder) throws ExceptionConsole{
		try {
			ITimerEJB itf = (ITimerEJB) InterfaceFactory.getInterface("scheduler.TimerEJB");
			itf.move(timer, bean, seqOrder, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

}
