/*
 * Gives a console screen create, read, update and delete access to hierarchy records through the
 * remote hierarchy service. Each operation looks up the IHierarchy interface by name, passes the
 * bean together with the current session's token and client info XML, and logs any failure before
 * rethrowing it as ExceptionConsole. The excludeOU flag, set through initExcludeOu, travels with
 * every find call. changeStateHierarchyMaintenance adjusts each bean according to its current
 * status and then saves it through modify.
 */
package com.ibm.igi.jaldefen.pm.console.model.groupscope;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.interfaces.IHierarchy;
import com.jaldefen.profilemanager.job.newhierarchy.util.HierarchyStatus;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.List;

import javax.ejb.EJBException;

public class MdGroupScope extends MdCommon implements IModel {

	/**
	 * Starts as true and is changed only by initExcludeOu, so it must be set before find for the
	 * change to apply to that search.
	 */
	private boolean excludeOU = true;
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Software\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Software 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Software.\n\n";

	/**
	 * Casts the filter to HierarchyBean; a bean of another type throws ClassCastException, which
	 * the catch below wraps like any backend error.
	 */
	public BeanList find(AbstractBean ab, Paging paging) throws ExceptionConsole {
		try {
			// The remote interface is looked up again on every call; no instance is kept between
			// calls.
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			BeanList result = input.find((HierarchyBean) ab, excludeOU, paging, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			input.update((HierarchyBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			input.delete((HierarchyBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Unlike the other operations, insert sorts failures: a BackendException is wrapped directly,
	 * an EJBException is unwrapped when its cause is a BackendException so the backend's own error
	 * reaches the console, and anything else, Errors included, becomes a generic
	 * BackendException(0), leaving the original detail only in the log.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			input.insert((HierarchyBean) bean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("BackendException during insert new AttributeGroup ", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			if (t.getCause() instanceof BackendException) {
				logger.error("BackendException during insert new AttributeGroup ", t);
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				logger.error("Exception during insert new AttributeGroup ", t);
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable ex) {
			logger.error("Exception during insert new AttributeGroup ", ex);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void init(AbstractBean ab) {

	}
	
	/**
	 * Stores the flag that each later find call passes to the backend.
	 */
	public void initExcludeOu(boolean excludeDefaultHier) {
		excludeOU = excludeDefaultHier;
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		
	}

	/**
	 * Deletes one bean per remote call; the first failure ends the loop, so beans before it stay
	 * deleted and those after it are left untouched.
	 */
	public void deleteBL(BeanList ab) throws ExceptionConsole {
		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			for (int i = 0; i < ab.size(); i++)
				input.delete((HierarchyBean) ab.get(i), Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}
	
	/**
	 * Passes the bean to the backend as given, with no cast.
	 */
	public void buildHierarchy(HierarchyBean hierarchyBean) throws ExceptionConsole {
		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			input.buildHierarchy(hierarchyBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Change state of each Hierarchy in the list to Maintenance.
	 */
	public void changeStateHierarchyMaintenance(List<HierarchyBean> list) throws ExceptionConsole{
		try {
			
			// Each bean is changed in place and saved on its own, so a failure partway leaves the
			// earlier beans already in maintenance.
			for(HierarchyBean hier : list){
				// An unmatched state yields null here and is mapped to OTHER, because a switch on
				// a null enum would throw NullPointerException.
				HierarchyStatus status = HierarchyStatus.get(hier.getState());
				if(status==null)
					status = HierarchyStatus.OTHER;
				
				// Refreshed states lose their trace, the force-refresh and running states keep
				// both trace and attr4, and every other state, OTHER included, loses attr4; for
				// example, a RUNNING bean keeps both fields and is then moved to MAINTENANCE.
				switch (status) {
					case REFRESHED:
					case REFRESHED_DEDICATED:
						hier.setTrace("");
						break;
					case FORCEREFRESH:
					case RUNNING:
					case FORCEREFRESH_DEDICATED:
					case RUNNING_DEDICATED:
						break;
					default:
						hier.setAttr4("");
						break;
				}
				
				// The state is overwritten only after the switch, so the switch always reads the
				// original state.
				hier.setState(HierarchyStatus.MAINTENANCE.getCode());
				hier.setDispatcherId(null);
				
				// modify already wraps its own failures, so they arrive at the outer catch as
				// ExceptionConsole and are wrapped a second time.
				this.modify(hier);
			}
			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void forceRefresh(List<HierarchyBean> list) throws ExceptionConsole{
		try {
			IHierarchy input = (IHierarchy) InterfaceFactory.getInterface("profilemanager.HierarchyEJB");
			// Sends the whole list in a single remote call, unlike the per-bean loops above.
			input.forceRefresh(list, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
}
