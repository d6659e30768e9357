/*
 * Keeps, for one EntitlementBean profile, a local list of associated tasks that the console edits
 * before they are written back through the remote "rpd.EntitlementEJB" service. init selects the
 * profile and clears both the list and the modified flag. find loads the list from the backend
 * once and then serves the cached copy. addTasks and removeTasks change only the cached list, its
 * paging count and the flag. updateTasks then replaces the stored associations through deleteBL
 * and insertBL, but only when the flag is set.
 */
package com.norterix.onboarding.console.model.activity;

import com.norterix.onboarding.console.model.MainModel;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.ejb.EJBException;

public class MdTaskProfile extends MainModel implements IModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n" +
					"5725-T18\n" +
					"(C)Copyright Example Vendor 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -7105502997436800399L;
	/**
	 * When null, find, deleteBL and insertBL show the 'profili.notSelected' message and make no
	 * remote call.
	 */
	private EntitlementBean profile;
	/**
	 * Cached list returned by find; addTasks and removeTasks keep its Paging count in step with
	 * its contents.
	 */
	private BeanList<TaskBean> tasks = new BeanList<TaskBean>();
	/**
	 * Set by addTasks and removeTasks and cleared by init; while true, find serves the cache and
	 * updateTasks writes to the backend.
	 */
	private boolean modifyTask = false;

	public MdTaskProfile() {
		// Gives the list a Paging up front, so addTasks and removeTasks can read its count before
		// any find.
		this.tasks.setPaging(new Paging());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateTasks(BeanList<TaskBean> updateTasks)
			throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}

		// tasks flagged with attr1 = 1 are left out of the update
		for (Iterator iterator = updateTasks.iterator(); iterator.hasNext();) {
			TaskBean taskBean = (TaskBean) iterator.next();
			// Compares attr1 with the string "1", so tasks with any other value, null included,
			// stay. The removal changes the caller's list itself.
			if (String.valueOf(1).equals(taskBean.getAttr1())) {
				iterator.remove();
			}

		}

		// If the lookup fails, the failure is logged and rethrown, so nothing is deleted or
		// inserted.
		BeanList<TaskBean> tlist = new BeanList<TaskBean>();
		try {
			// Queries with the profile and no task or paging arguments; the result is the set that
			// deleteBL later removes.
			tlist = remote
					.findTaskDoveSiTrova(null, profile, null, null, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error finding associated activities to entitlements "
					+ profile, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error finding associated activities to entitlements "
					+ profile, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error(
					"Unexpected error finding associated activities to entitlements  "
							+ profile, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		// Same attr1 filter as above, so flagged tasks are neither deleted nor added again.
		for (Iterator iterator1 = tlist.iterator(); iterator1.hasNext();) {
			TaskBean taskBean = (TaskBean) iterator1.next();
			if (String.valueOf(1).equals(taskBean.getAttr1())) {
				iterator1.remove();
			}
		}
		// Without local changes nothing is written, even though both lists were built.
		if (isModifyTask()) {
			try {
				// Delete runs first, so a task in both lists is removed and then added again.
				// These are two separate remote calls, so an insert failure is reported after the
				// delete has already run.
				deleteBL(tlist);
				insertBL(updateTasks);
			} catch (ExceptionConsole e) {
				logger
						.error(
								"Error update associated activities to entitlements "
										+ e);
				throw new ExceptionConsole(e);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}

		if (profile == null) {
			Util.showMessageDialog(Messages
					.getString("profili.notSelected"));
			return new BeanList();
		}

		// reload from the backend only while nothing has been changed locally
		if (tasks.isEmpty() && !isModifyTask()) {
			BeanList<TaskBean> bl = new BeanList<TaskBean>();
			try {
				// The bean narrows the query and p pages it; both are ignored once the cache is
				// served.
				bl = remote.findTaskDoveSiTrova((TaskBean) bean, profile, null,
						p, Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			} catch (BackendException ex) {
				logger
						.error(
								"Error finding associated activities to entitlements "
										+ profile, ex);
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger
						.error(
								"Error finding associated activities to entitlements "
										+ profile, t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t
							.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
			} catch (Throwable t) {
				logger
						.error(
								"Unexpected error finding associated activities to entitlements  "
										+ profile, t);
				throw new ExceptionConsole(new BackendException(0));
			}
			// The backend list, with its own Paging, becomes the cache that addTasks and
			// removeTasks edit.
			tasks = bl;
			return bl;
		} else
			return tasks;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Removes the given tasks from the profile in one remote call. The lookup runs before the
	 * profile check.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}
		try {
			if (profile == null) {
				Util.showMessageDialog(Messages
						.getString("profili.notSelected"));
				return;
			}
			remote.removeTask(bean, profile, null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (BackendException ex) {
			logger
					.error(
							"Error deleting list of associated activities to entitlements "
									+ bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error(
					"Error deleting list of associated activities to entitlements "
							+ bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger
					.error(
							"Unexpected error deleting associated activities to entitlements  "
									+ bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// Switching profile discards the cached tasks and pending changes, so the next find
		// reloads.
		this.profile = (EntitlementBean) bean;
		this.tasks = new BeanList<TaskBean>();
		this.tasks.setPaging(new Paging());
		this.modifyTask = false;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void addTasks(BeanList<TaskBean> taskBeans) throws ExceptionConsole {
		// Adds each task whose id is not cached yet and raises the count once per added task. For
		// cached ids {1, 2} and input {2, 3, 3}, a single 3 is added and the count grows by 1. The
		// flag is set only if something was added.
		for (TaskBean taskBean : taskBeans) {
			if (!contains(taskBean)) {
				tasks.add(taskBean);
				tasks.getPaging().setCount(tasks.getPaging().getCount() + 1);
				modifyTask = true;
			}
		}

	}

	public void removeTasks(BeanList<TaskBean> taskBeans)
			throws ExceptionConsole {
		// removeAll matches by TaskBean equality, but the count drops by the full argument size: a
		// count of 5 minus a two-task argument gives 3. The flag is set even when nothing matched.
		tasks.removeAll(taskBeans);
		tasks.getPaging().setCount(tasks.getPaging().getCount() - taskBeans.size());
		modifyTask = true;
	}

	/**
	 * Adds the given tasks to the profile in one remote call; errors are mapped as in deleteBL.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void insertBL(BeanList bean) throws ExceptionConsole {
		IEntitlement remote = null;
		try {
			remote = (IEntitlement) InterfaceFactory
					.getInterface("rpd.EntitlementEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages
					.getCommonString("ERROR_0"));
		}
		try {
			if (profile == null) {
				Util.showMessageDialog(Messages
						.getString("profili.notSelected"));
				return;
			}
			remote.addTask(bean, profile, null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (BackendException ex) {
			logger
					.error(
							"Error during insertion of  associated activities to entitlements "
									+ bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger
					.error(
							"Error during insertion of  associated activities to entitlements "
									+ bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger
					.error(
							"Unexpected error during insertion of associated activities to entitlements  "
									+ bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	private boolean contains(TaskBean bean) {
		for (TaskBean taskBean : tasks) {
			// Compares numeric id values, so separate bean objects with the same id match; both
			// ids must be non-null.
			if (bean.getId().intValue() == taskBean.getId().intValue())
				return true;
		}
		return false;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public boolean isModifyTask() {
		return modifyTask;
	}

}
