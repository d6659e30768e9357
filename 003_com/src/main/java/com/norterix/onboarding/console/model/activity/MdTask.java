/*
 * Backs a console view of tasks from the remote "rpd.TaskEJB" service, either as a hierarchy
 * browsed level by level or as a search. init stores the parent task that scopes each find call.
 * initSearch sets a flag so that only the next find runs a search instead of a hierarchy listing.
 * getPath fetches a task's ancestor chain root-first, and getParent and getRoot pick entries from
 * that chain. The insert, modify and delete methods are empty, so the model only reads.
 */
package com.norterix.onboarding.console.model.activity;

import com.norterix.onboarding.console.model.MainModel;
import com.norterix.onboarding.console.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBException;

public class MdTask extends MainModel implements IModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of Example Vendor\n" +
					"5725-T18\n" +
					"(C)Copyright Example Vendor 2014-2016.\n" +
					"US Government Users Restricted Rights - Use, duplication or\n" +
					"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private static final long serialVersionUID = -2813059030867860784L;
	/**
	 * Task whose level is listed or searched; null means the top of the hierarchy, where find
	 * shows only the root.
	 */
	private TaskBean parent;
	/**
	 * When true, the next find calls the remote search scoped to parent instead of the hierarchy
	 * listing.
	 */
	private boolean isSearch = false;

	/**
	 * Takes the entry before the last one of the root-first chain: for [A, B, C] it returns B. A
	 * one-element chain or a null chain gives null.
	 */
	public AbstractBean getParent(AbstractBean ab) throws ExceptionConsole {
		BeanList<TaskBean> bL = this.getPath(ab);

		if (bL == null || bL.size() == 1)
			return null;
		else {
			TaskBean taskB = bL.get(bL.size() - 2);
			return taskB;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BeanList<TaskBean> getPath(AbstractBean ab) throws ExceptionConsole {
		ITask remote = null;
		try {
			remote = (ITask) InterfaceFactory.getInterface(
					"rpd.TaskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ITask Remote", e);
			throw new ExceptionConsole(e);
		}
		if (ab == null)
			return null;

		TaskBean taskBean = (TaskBean) ab;
		BeanList<TaskBean> result = new BeanList();
		try {
			// The task is the starting point, sent with the session token and client info of the
			// current console user.
			result = remote.findParent(taskBean, null, Console.getApp()
					.getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
			// reverse the list so that the root comes first
			ArrayList<TaskBean> tmp = new ArrayList<TaskBean>();
			// Walks from the end, so a reply [C, B, A] becomes [A, B, C].
			for (int i = result.size() - 1; i >= 0; i--)
				tmp.add(result.get(i));
			// Refills the returned BeanList in place rather than returning tmp, since the method
			// must hand back a BeanList and not a plain ArrayList.
			result.clear();
			result.addAll(tmp);
			return result;
		} catch (BackendException ex) {
			logger.error(
					"Error during getting acitivity path" + ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			logger.error("Error finding activity " + t);
			// A BackendException wrapped by the container is unwrapped so the console shows the
			// original; any other EJB failure becomes BackendException(0).
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			// Other failures are only logged and the method returns null, which getRoot reports as
			// the ERROR_0 message.
			logger.error("Unexpected error during getting acitvity path " + t);
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ITask remote = null;
		try {
			remote = (ITask) InterfaceFactory.getInterface(
					"rpd.TaskEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ITask Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		try {
			TaskBean taskBean = (TaskBean) bean;
			// A null bean searches with an empty TaskBean as the criteria.
			if (taskBean == null)
				taskBean = new TaskBean();

			if (isSearch) {
				BeanList<TaskBean> bl = remote.find(taskBean, parent, null, p,
						Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
				// Cleared only after the call returns, so a failed search leaves the flag set and
				// the next find searches again.
				isSearch = false;
				return bl;
			} else {
				BeanList<TaskBean> tmp = remote.findInHier(parent, null, true,
						p, Console.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
				// without a parent only the root is shown; otherwise the parent itself is dropped
				if (parent == null) {
					BeanList<TaskBean> result = new BeanList<TaskBean>();
					result.add(tmp.get(0));
					result.setPaging(new Paging());
					return result;
				} else {
					tmp.remove(0);
					return tmp;
				}
			}
		} catch (BackendException ex) {
			logger.error("Error finding activity " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t){
			logger.error("Error finding activity " + t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch (Throwable t) {
			logger.error("Unexpected error finding activity " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void initSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

	@SuppressWarnings({ "unchecked" })
	public AbstractBean getRoot(AbstractBean ab) throws ExceptionConsole {
		// A null or empty bean has no path, so no lookup is made.
		if (ab == null || ab.isEmpty())
			return null;

		BeanList<TaskBean> path = getPath(ab);
		if (path == null)
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		// Index 0 is the root, because getPath reversed the chain.
		return (AbstractBean) path.get(0);
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// Null is accepted and selects the top level; a bean that is not a TaskBean fails the
		// cast.
		this.parent = (TaskBean) bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanlist) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
	}

	public AbstractBean getInit() {
		return parent;
	}

}
