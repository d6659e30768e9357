/*
 * Links entitlements and applications to one task within one environment through the remote task
 * service. The environment is fixed by the constructor, and the task is set by init. Call init
 * before find, insertBL, deleteBL, insertApplication or removeApplication, because each of them
 * passes the stored task to the service. Every task call also carries the hierarchy flag last set
 * through setHierarchy. changeSOD works differently: it marks each given entitlement with the
 * IGNORE status through the entitlement service, without reference to the task.
 */
package com.ibm.igi.jaldefen.rpd.web.model.profile;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.PermissionStatus;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.permissiongroup.IProfile;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntProfileTask extends MdCommon implements IProfile {
	
	public static final String COPYRIGHT =
	    "Licensed Materials - Property of Example Vendor\n" +
	    "5725-T18\n" +
	    "(C)Copyright Example Vendor 2014-2016.\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n" +
	    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" + "\n";

	
    /**
     * Forwarded unchanged to every remote task call, and false until setHierarchy is called.
     */
    private boolean isInHierarchy = false;

	/**
	 * Null until init is given a task. find checks for this, but the other task calls pass
	 * whatever is stored.
	 */
	private TaskBean taskAB;

	private EnvironmentBean envBean;

	/**
	 * The environment is fixed for the object's lifetime and is sent with every task call.
	 */
	public MdEntProfileTask(EnvironmentBean envBean) {
		super();
		this.envBean = envBean;
	}

	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList<?> result;
		try {
			// With no task selected, find shows a localized message and returns null instead of
			// throwing, so callers must handle a null result.
			if (taskAB == null)	{ Util.showMessageDialog(Messages.getString("gestioneattivita.notSelected")); return null; }
			// The bean acts as the search filter. A null bean casts without error and is passed to
			// findProfile as null.
			EntitlementBean profile = (EntitlementBean) bean;
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			result = remote.findProfile(profile, taskAB, envBean, isInHierarchy, p, RPDConsole.getApp()
					.getAuth().getToken(), RPDConsole.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			// Failures are wrapped but, unlike the other remote calls here, not logged.
			throw new ExceptionConsole(e);
		}
		return result;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	    try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			// The whole list goes to the service in one call instead of one call per entitlement.
			remote.removeProfiles(bean, taskAB, envBean, isInHierarchy, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e1) {
			
			logger.error(e1);
			throw new ExceptionConsole(e1);
		}


	}


	@Override
	public void init(AbstractBean bean) {
		// A null bean clears the task, which makes the next find show the "not selected" message.
		this.taskAB = (TaskBean)bean;
		
		if (taskAB!=null) {
			// Tags the task with the environment so that the environment travels with the task
			// bean.
			taskAB.setAttribute("environment", this.envBean);
		}
	}


	public void insert(AbstractBean bean) throws ExceptionConsole {
		
		
	}
	
	/**
	 * Attaches one application to the current task. removeApplication below makes the matching
	 * removal call with the same arguments.
	 */
	public void insertApplication(AbstractBean bean) throws ExceptionConsole {
		
		try {
			ApplicationBean profileAB = (ApplicationBean) bean;
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			remote.addApplication(profileAB, taskAB, this.envBean, isInHierarchy, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	public void removeApplication(AbstractBean bean) throws ExceptionConsole {
		
		try {
			ApplicationBean profileAB = (ApplicationBean) bean;
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			remote.removeApplication(profileAB, taskAB, this.envBean, isInHierarchy, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		
		try {
			ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
			// Adds the whole list to the task in a single remote call, the counterpart of
			// deleteBL.
			remote.addProfiles(bean, taskAB, this.envBean, isInHierarchy, null, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}


	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
		
	}


	@Override
	public void setHierarchy(boolean isInHierarchy) {
		this.isInHierarchy = isInHierarchy;
		
	}
	
	public void changeSOD(BeanList<EntitlementBean> beanList) throws ExceptionConsole {
	    BeanList result = new BeanList();

		// A null or empty list makes this a no-op with no remote lookup.
		if (beanList!=null && beanList.size()!=0) {
			try {

				// The service is looked up once, then each entitlement is updated in its own call.
				// If one fails, the updates already made stay applied and the rest are skipped.
				IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
				for (EntitlementBean profileBean : beanList) {

					// The status is written onto the caller's bean before it is sent, so the
					// caller's list reflects the change even if the update later fails.
					profileBean.setState(PermissionStatus.IGNORE.getCode());

					remote.updateEntitlement(profileBean,null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());

				} 

			} catch (Exception e) {
				throw new ExceptionConsole(e);
			}

		}

	}

	/**
	 * The value is ignored.
	 */
	public void setAssigned(Boolean assigned) {
		
		
	}

	
	
}
