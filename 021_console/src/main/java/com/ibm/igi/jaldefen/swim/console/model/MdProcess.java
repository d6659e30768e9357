/*
 * Carries process-designer operations from the console to remote backend services, and turns every
 * failure into an ExceptionConsole. Each remote method looks up its service through
 * InterfaceFactory and passes the session token and working realm from Console.getApp().getAuth().
 * Errors are mapped the same way throughout: a failed lookup, a BackendException, an EJBException
 * (whose BackendException cause is kept) and any other Throwable each become a console exception.
 * onLineProcess chains the process, activity and system-config services to check roles and menu
 * entries before it changes the status. The label methods build localized string arrays without
 * any remote call.
 */
package com.ibm.igi.jaldefen.swim.console.model;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.ProcessStatus;
import com.norterix.ap.backend.util.enums.ProcessType;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.IActivity;
import com.norterix.pd.common.interfaces.IProcessD;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.EntityDeletedPreferenceBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntityDeletedPreference;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

public class MdProcess extends Model {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private String				application;

	/**
	 * Sends the process and counterId to the backend. A lookup failure becomes a bare
	 * BackendException. A BackendException from the call is replaced by ProcessException 30001, so
	 * the backend's own code does not reach the console on this path.
	 */
	public void insertProcess(CfgProcessBean cfgProcess, List<CfgActivityBean> deletedActivities, int counterId) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IProcessD Remote", e);
			throw new ExceptionConsole(new BackendException());
		}

		try {

			iprocess.insertProcess(cfgProcess, counterId, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {

			logger.error("BackendException during insertProcess with param " + e);

			throw new ExceptionConsole(new ProcessException(30001));

		} catch (EJBException t) {

			logger.error("BackendException during insertProcess with param " + t);

			// Only a BackendException cause is unwrapped, so the console sees the backend's own
			// error code. Any other cause falls through to the generic BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during insertProcess with param " + e);

			throw new ExceptionConsole(new BackendException(0));

		}
	}

	/**
	 * Queries processes with an optional filter bean and optional paging, and fills in defaults
	 * for both so the remote call never receives null for them.
	 */
	@Override
	public BeanList<FrontendBean> find(FrontendBean paramBean, Paging paging) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			// With no paging supplied, a new Paging with page size 100 is used, and that same
			// object is later attached to the result.
			if (paging == null) {
				paging = new Paging();
				paging.setPageSize(100);
			}

			BeanList<FrontendBean> lista = new BeanList<FrontendBean>();
			// A null filter is replaced by an empty CfgProcessBean, so the cast and the remote
			// call always get a bean.
			if (paramBean == null)
				paramBean = new CfgProcessBean();

			lista = iprocess.findProcess((CfgProcessBean) paramBean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			// Guarantees the returned list carries paging: if the backend left it null, the
			// request's paging (for example the 100-row default) is copied in.
			if (lista.getPaging() == null)
				lista.setPaging(paging);
			return lista;

		} catch (BackendException e) {

			logger.error("BackendException during findCfgProcess with param ", e);
			throw new ExceptionConsole(new ProcessException(30000));

		} catch (EJBException t) {

			logger.error("BackendException during findCfgProcess with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during findCfgProcess with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	/**
	 * Deletes the process on the backend and then, if bIncludePref is true, records
	 * deleted-preference entries for its activities.
	 */
	public void deleteProcess(CfgProcessBean cfgProcess, boolean bIncludePref) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			iprocess.deleteProcess(cfgProcess, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

			//cancellazione delle preferenze utente legate al processo
			if (bIncludePref) {
				// This runs only after the backend delete returned. An exception here is caught by
				// the Throwable branch and reported as ERROR.SYSTEM, even though the process
				// delete itself was already issued.
				deleteUserPreferences(cfgProcess);
				System.out.println("MdProcess.deleteProcess()");

			}
		} catch (BackendException e) {

			logger.error("BackendException during deleteProcess with param ", e);
			throw new ExceptionConsole(new ProcessException(30003));

		} catch (EJBException t) {

			logger.error("BackendException during deleteProcess with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during deleteProcess with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Unlike insertProcess, a BackendException from the update is passed to the console unchanged,
	 * keeping its original code.
	 */
	public void updateProcess(CfgProcessBean cfgProcess, List<CfgActivityBean> deletedActivities, int counterId) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			iprocess.updateProcess(cfgProcess, counterId, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {

			logger.error("BackendException during updateCfgProcess with param ", e);
			throw new ExceptionConsole(e);

		} catch (EJBException t) {

			logger.error("BackendException during updateCfgProcess with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during updateCfgProcess with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Puts a process into maintenance by changing its status. The bean must be a CfgProcessBean; a
	 * ClassCastException is caught by the Throwable branch and shown as ERROR.SYSTEM.
	 */
	public void maintenanceProcess(FrontendBean bean) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			logger.debug("** MAINTENANCE PROCESS **");

			CfgProcessBean p = (CfgProcessBean) bean;
			// Sets the status on the caller's object before the remote call, so the caller's bean
			// holds MAINTENANCE even if the call then fails.
			p.setProcessStatus(ProcessStatus.MAINTENANCE.getValue());
			logger.debug("** SwimConsoleHome changeProcessState **");
			iprocess.changeProcessStatus(p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {

			logger.error("BackendException during maintenanceProcess with param ", e);
			throw new ExceptionConsole(new ProcessException(30005));
		} catch (EJBException t) {

			logger.error("BackendException during maintenanceProcess with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during maintenanceProcess with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	/**
	 * Brings a process online only if every non-external activity has at least one role, and
	 * appears in the menu for each of those roles. It returns true on success and otherwise
	 * throws; no path returns false.
	 */
	public boolean onLineProcess(CfgProcessBean bean) throws ExceptionConsole {

		IProcessD iprocess = null;
		IActivity iactivity = null;
		ISystemConfig isystemConfig = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IProcessD Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// All three services are resolved before any check runs, so a missing service aborts
		// before anything is read or changed.
		try {
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			isystemConfig = (ISystemConfig) InterfaceFactory.getInterface("accessprovisioning.SystemConfigEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup ISystemConfig Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Created before the try so the catch blocks can log beanP.getName() even when findProcess
		// fails; in that case the name comes from this empty bean.
		CfgProcessBean beanP = new CfgProcessBean();
		try {

			boolean onLine = false;

			// The caller's bean serves as the search filter, and only the first match,
			// lista.get(0), is validated.
			BeanList<FrontendBean> lista = iprocess.findProcess(bean, new Paging(1), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Process found " + lista);
			if (lista.isEmpty()) {
				throw new ExceptionConsole(new ProcessException(30000));
			}

			beanP = (CfgProcessBean) lista.get(0);
			ArrayList<CfgActivityBean> arrayA = beanP.getCfgActivityBeanList();

			// A process without activities is rejected with ProcessException(0) rather than being
			// brought online with nothing to check.
			if (arrayA.isEmpty()) {
				logger.error("Error during load process " + beanP.getName() + " activity list. It seems to be empty!");
				throw new ExceptionConsole(new ProcessException(0));
			}

			for (int i = 0; i < arrayA.size(); i++) {

				CfgActivityBean beanA = arrayA.get(i);

				logger.debug("check if activities of process " + beanP.getName() + " are assigned in any role");

				// Activities with external authorization skip both the role check and the menu
				// check. For example, with activities A (external) and B, only B is checked.
				if (beanA.isExternalAuthorization())
					logger.info("skip external authorization activity for Role and menu validation");
				else {
					BeanList<EntitlementBean> blR = isystemConfig.findRolesByActivityAndProcess(beanP, beanA, Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
							.getWorkingRealm());
					// An activity with no role is rejected with code 30006, and the message names
					// the activity.
					if (blR.isEmpty()) {
						throw new ExceptionConsole(new ProcessException(30006, Messages.getString("process.notOnLine.noRole") + " " + beanA.getName()), 5);
					}

					for (EntitlementBean entitlementBean : blR) {
						logger.debug("check if activity " + beanA.getName() + " is in menu...");
						// Every role of the activity must have a non-null menu result. onLine is
						// overwritten on each pass, so any false result throws at once and names
						// both the role and the activity.
						onLine = iactivity.isActivityInMenu(beanA, beanP, entitlementBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()) != null;

						if (!onLine) {
							throw new ExceptionConsole(new ProcessException(30006, Messages.getString("process.notOnLine.noMenu") + " " + entitlementBean.getName() + " "
									+ Messages.getString("process.notOnLine.noMenu2") + " " + beanA.getName()), 5);
						}
					}

				}
			}
			// Change process status
			bean.setProcessStatus(ProcessStatus.ONLINE.getValue());
			// ONLINE is set on the caller's bean, not on the loaded beanP, and only after all
			// activities passed their checks.
			iprocess.changeProcessStatus(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return true;
		} catch (BackendException e) {

			logger.error("BackendException during online Process " + beanP.getName(), e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {

			logger.error("BackendException during online Process " + beanP.getName(), t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (ExceptionConsole e) {

			// Rethrows the console exceptions raised by the checks above without changing them.
			// Without this branch, the Throwable catch would replace their 30006 messages with
			// BackendException(0).
			logger.error("Exception during online Process " + beanP.getName(), e);
			throw e;
		} catch (Throwable e) {

			logger.error("Exception during online Process " + beanP.getName(), e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Returns true when the backend's menu lookup for the process returns at least one entry, and
	 * false for an empty list.
	 */
	public boolean isProcessInMenu(CfgProcessBean bean) throws ExceptionConsole {

		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IProcessD Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			BeanList<FrontendBean> beanList = iprocess.isProcessInMenu(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			if (beanList.size() == 0)
				return false;
			else
				return true;

		} catch (BackendException e) {

			logger.error("BackendException during isProcessInMenu with param ", e);
			throw new ExceptionConsole(new ProcessException(30006));
		} catch (EJBException t) {

			logger.error("BackendException during isProcessInMenu with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during isProcessInMenu with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Makes the same backend call as isProcessInMenu, but returns the menu entries themselves
	 * instead of a yes/no answer.
	 */
	public BeanList<FrontendBean> getProcessMenuLink(CfgProcessBean bean) throws ExceptionConsole {
		IProcessD iprocess = null;
		try {
			iprocess = (IProcessD) InterfaceFactory.getInterface("accessprovisioning.ProcessDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IQuery Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		try {

			return iprocess.isProcessInMenu(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {

			logger.error("BackendException during getProcessMenuLink with param ", e);
			throw new ExceptionConsole(new ProcessException(30006));
		} catch (EJBException t) {

			logger.error("BackendException during getProcessMenuLink with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during getProcessMenuLink with param ", e);
			throw new ExceptionConsole(Messages.getString("ERROR.SYSTEM"));
		}
	}

	/**
	 * Filters locally, with no remote call: only activities whose getToSynchonize() equals exactly
	 * 1 are kept. For example, flags 1, 0, 1 give two activities. An empty activity list gives an
	 * empty result.
	 */
	public List<CfgActivityBean> getActivitiesToBeSynchronized(CfgProcessBean selectedProcess) {

		List<CfgActivityBean> activities = new ArrayList<CfgActivityBean>();
		for (CfgActivityBean currentActivity : selectedProcess.getCfgActivityBeanList()) {

			if (currentActivity.getToSynchonize() == 1)
				activities.add(currentActivity);

		}

		return activities;
	}

	/**
	 * Delegates the subprocess/escalation check to the activity service. A BackendException it
	 * raises is passed to the console unchanged, so its message reaches the user.
	 */
	public void checkSubprocessOrEscalationProcess(CfgProcessBean cfgProcessBean) throws ExceptionConsole {

		IActivity iactivity = null;
		try {
			iactivity = (IActivity) InterfaceFactory.getInterface("accessprovisioning.ActivityDesignerEJB");

		} catch (RemoteException e) {
			logger.error("Error during lookup IActivity Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		try {
			iactivity.checkSubprocessOrEscalationProcess(cfgProcessBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());

		} catch (BackendException e) {

			logger.error("BackendException during checkSubprocessOrEscalationProcess with param ", e);
			throw new ExceptionConsole(e);
		} catch (EJBException t) {

			logger.error("BackendException during checkSubprocessOrEscalationProcess with param ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {

			logger.error("Exception during checkSubprocessOrEscalationProcess with param ", e);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Index 0 is a single-space blank entry, and indexes 1 to 3 hold the localized DIRECT,
	 * WORKFLOW and ESCALATION labels in that order. Each key is built as "process.type." plus the
	 * enum value.
	 */
	public String[] findProcessType() throws ExceptionConsole {
		String[] type = { " ", Messages.getString("process.type." + ProcessType.DIRECT.getValue()), Messages.getString("process.type." + ProcessType.WORKFLOW.getValue()),
				Messages.getString("process.type." + ProcessType.ESCALATION.getValue()) };

		return type;
	}
	
	
	/**
	 * Builds one localized label for every Context constant, using the key
	 * "functionality.context.label." plus the lower-cased value, then returns the labels sorted.
	 */
	public String[] findProcessContext() throws ExceptionConsole {
		Context[] ctx = Context.values();
		List<String> contextLabels = new ArrayList<String>();
		for (Context context : ctx) {
			contextLabels.add(Messages.getString("functionality.context.label." + context.getValue().toLowerCase()));
		}
		// The empty string sorts before every non-empty string, so the blank entry stays at index
		// 0 after Collections.sort reorders the labels alphabetically.
		contextLabels.add(0, "");
		Collections.sort(contextLabels);

		return contextLabels.toArray(new String[]{});
	}

	/**
	 * Index 0 is a two-space blank entry, followed by the OFFLINE, ONLINE and MAINTENANCE labels,
	 * built from keys "process.status." plus the enum value.
	 */
	public String[] findProcessStatus() throws ExceptionConsole {
		String[] status = { "  ", Messages.getString("process.status." + ProcessStatus.OFFLINE.getValue()), Messages.getString("process.status." + ProcessStatus.ONLINE.getValue()),
				Messages.getString("process.status." + ProcessStatus.MAINTENANCE.getValue()) };

		return status;
	}

	public void initApplication(String application) {
		this.application = application;
	}

	public void exportAllProcess() throws ExceptionConsole {

	}
	
	/**
	 * Writes one EntityDeletedPreferenceBean of type "PROCESS" for each process-activity entry.
	 * Any exception propagates to deleteProcess, which maps it to ERROR.SYSTEM.
	 */
	private void deleteUserPreferences(CfgProcessBean cfgProcess) throws Exception {
		IEntityDeletedPreference remote;

		remote = (IEntityDeletedPreference) InterfaceFactory.getInterface("profilemanager.EntityDeletedPreferenceEJB");
		String token = Console.getApp().getAuth().getToken();

		List<CfgProcessActivityBean> procActivityList = cfgProcess.getProcessActivitiesList();
		for (Iterator it = procActivityList.iterator(); it.hasNext();) {
			CfgProcessActivityBean activityBean = (CfgProcessActivityBean) it.next();
			String permissionStr = activityBean.getPermission();
			// The pid is the permission with spaces turned into underscores and "%_###" prepended.
			// For example, "Grant Access" becomes "%_###Grant_Access".
			String processStr = permissionStr.replaceAll(" ", "_");
			processStr = "%_###" + processStr;
			EntityDeletedPreferenceBean entityDeletedBean = new EntityDeletedPreferenceBean();
			entityDeletedBean.setPid(processStr);
			entityDeletedBean.setType("PROCESS");
			entityDeletedBean.setParam1(activityBean.getCfgProcessId() + "");
			// One insert per entry. param1 carries the entry's process id as text, and the second
			// argument is passed as null.
			remote.insert(entityDeletedBean, null, token, Console.getApp().getAuth().getWorkingRealm());

		}

	}
}
