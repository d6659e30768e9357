/*
 * Keeps the tasks linked to one selected entitlement in the current environment and writes changes
 * back to the rpd entitlement service. init must run first: it sets the entitlement, clears the
 * cached task list and resets the modified flag. find loads the linked tasks once and caches them.
 * addTasks and removeTasks change only that cache and set the flag. updateTasks then replaces the
 * backend links by deleting the tasks found there and inserting the given list, but only once the
 * flag is set. Without an entitlement, find, insertBL and deleteBL show a dialog and return
 * without calling the backend.
 */
package com.ibm.igi.jaldefen.rpd.web.model.permission;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.interfaces.IEnvironment;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessriskcontrol.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.ejb.EJBException;

public class MdPermissionActivities extends MdCommon implements IModel {

	public static final String COPYRIGHT = """
Licensed Materials - Property of Example Vendor
5725-T18
(C)Copyright Example Vendor 2014-2016.
US Government Users Restricted Rights - Use, duplication or
disclosure restricted by GSA ADP Schedule Contract with Example Vendor.

""";

	/**
	 * The entitlement whose tasks are handled. Only init sets it.
	 */
	private EntitlementBean profile;
	/**
	 * Local cache of linked tasks. addTasks and removeTasks keep its paging count in step with
	 * what they add and remove.
	 */
	private BeanList<TaskBean> tasks = new BeanList();
	/**
	 * Set to true by addTasks and removeTasks; only init clears it. It stops find from reloading,
	 * and updateTasks writes only while it is true.
	 */
	private boolean modifyTask = false;

	public MdPermissionActivities() {
		// Gives the first cache a Paging object, so the count updates in addTasks and removeTasks
		// have one to change.
		tasks.setPaging(new Paging());
	}

	/**
	 * Searches environments with working set to 1 and returns the first match, or null when there
	 * is none, so callers must handle null.
	 */
	public EnvironmentBean getWorkingEnviroment() throws ExceptionConsole {
		IEnvironment remote = null;
		try {
			remote = (IEnvironment) InterfaceFactory.getInterface("rpd.EnvironmentEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEnvironment Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		EnvironmentBean bean = new EnvironmentBean();
		bean.setWorking(1L);

		try {
			BeanList result = remote.find(bean, new Paging(1), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			if (result.isEmpty()) {
				return null;
			}
			bean = EnvironmentBean.class.cast(result.get(0));

			return bean;
		} catch (BackendException ex) {
			logger.error("Error during finding task profile " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (Throwable t) {
			logger.error("Unexpected error during finding task profile " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Removes the excluded tasks from the caller's own list, so that list is changed in place.
	 */
	public void updateTasks(BeanList<TaskBean> updateTasks) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// tasks whose attr1 is "1" are left out of the update
		Iterator<TaskBean> iterator = updateTasks.iterator();
		while (iterator.hasNext()) {
			TaskBean taskBean = iterator.next();
			if (String.valueOf(1).equals(taskBean.getAttr1())) {
				iterator.remove();
			}
		}

		// If the lookup fails, the error is logged and the update stops before anything is
		// written.
		BeanList<TaskBean> tlist = new BeanList();
		try {
			tlist = remote.findTaskDoveSiTrova(null, profile, RPDConsole.getApp().getEnvironment(), null,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error finding associated activities to entitlements " + profile, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding associated activities to entitlements " + profile, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected error finding associated activities to entitlements  " + profile, t);
			throw new ExceptionConsole(new BackendException(0));
		}

		// The same exclusion is applied to the tasks the backend returns, so excluded tasks are
		// never removed either. Example: the backend has A (attr1 "1"), B and C, and updateTasks
		// gets B and D. deleteBL then receives B and C, insertBL receives B and D, and A stays
		// linked.
		iterator = tlist.iterator();
		while (iterator.hasNext()) {
			TaskBean taskBean = iterator.next();
			if (String.valueOf(1).equals(taskBean.getAttr1())) {
				iterator.remove();
			}
		}

		// Without a local change nothing is written; the filtering and the lookup above still run.
		// Deletion comes first, and if it fails the insertion is skipped.
		if (isModifyTask()) {
			try {
				deleteBL(tlist);
				insertBL(updateTasks);
			} catch (ExceptionConsole e) {
				logger.error("Error update associated activities to entitlements " + e);
				throw new ExceptionConsole(e);
			}
		}
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// The service lookup runs before this check, so a lookup failure is reported even when no
		// entitlement is selected.
		if (profile == null) {
			Util.showMessageDialog(Messages.getString("profili.notSelected"));
			return new BeanList();
		}
		// reload from the backend only when nothing is cached and no local change is pending
		if (tasks.isEmpty() && !isModifyTask()) {
			BeanList<TaskBean> bl = new BeanList();
			try {
				bl = remote.findTaskDoveSiTrova((TaskBean) bean, profile, RPDConsole.getApp().getEnvironment(), p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			} catch (BackendException ex) {
				logger.error("Error finding associated activities to entitlements " + profile, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error finding associated activities to entitlements " + profile, t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable t) {
				logger.error("Unexpected error finding associated activities to entitlements  " + profile, t);
				throw new ExceptionConsole(new BackendException(0));
			}
			// The result becomes the cache. Until init runs again, later calls return it and
			// ignore their bean and paging arguments.
			tasks = bl;
			return bl;
		} else {
			// Once the flag is set, the cache is returned even when it is empty, for example after
			// every task was removed.
			return tasks;
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * A task whose id is already cached is skipped. The count goes up by one per task added, and
	 * the flag is set only if at least one task was added.
	 */
	public void addTasks(BeanList<TaskBean> taskBeans) throws ExceptionConsole {

		for (TaskBean taskBean : taskBeans) {
			if (!contains(taskBean)) {
				tasks.add(taskBean);
				tasks.getPaging().setCount(tasks.getPaging().getCount() + 1);
				modifyTask = true;
			}
		}
	}

	public void removeTasks(BeanList<TaskBean> taskBeans) throws ExceptionConsole {
		// removeAll matches beans by equals, while contains matches by id. The count drops by the
		// size of the list passed in, and the flag is set even when that list is empty.
		tasks.removeAll(taskBeans);
		tasks.getPaging().setCount(tasks.getPaging().getCount() - taskBeans.size());
		modifyTask = true;
	}

	/**
	 * Sends the whole list to the backend in one addTask call for the current entitlement and
	 * environment.
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			// This check is inside the try, so a missing entitlement shows the dialog and returns
			// quietly without throwing.
			if (profile == null) {
				Util.showMessageDialog(Messages.getString("profili.notSelected"));
				return;
			}
			remote.addTask(bean, profile, RPDConsole.getApp().getEnvironment(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error during insertion of  associated activities to entitlements " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during insertion of  associated activities to entitlements " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected error during insertion of associated activities to entitlements  " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {
			if (profile == null) {
				Util.showMessageDialog(Messages.getString("profili.notSelected"));
				return;
			}
			remote.removeTask(bean, profile, RPDConsole.getApp().getEnvironment(),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException ex) {
			logger.error("Error deleting list of associated activities to entitlements " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error deleting list of associated activities to entitlements " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected error deleting associated activities to entitlements  " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean bean) {
		profile = (EntitlementBean) bean;
		tasks = new BeanList();
		modifyTask = false;
	}

	/**
	 * Matches by the int value of the ids, so a different object with the same id still counts as
	 * already present.
	 */
	private boolean contains(TaskBean bean) {
		for (TaskBean taskBean : tasks) {
			if (bean.getId().intValue() == taskBean.getId().intValue()) {
				return true;
			}
		}

		return false;
	}
	
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Reports whether the cache holds local changes not yet written by updateTasks.
	 */
	public boolean isModifyTask() {
		return modifyTask;
	}

}
