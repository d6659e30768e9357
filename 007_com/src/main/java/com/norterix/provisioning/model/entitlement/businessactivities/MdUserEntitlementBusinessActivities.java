/*
 * Loads a two-level tree for one user. Root rows are entitlements the user could add or already
 * holds, and child rows are the tasks linked to each entitlement. find picks the level from the
 * inherited parentBean. With no parent it queries the remote user service, choosing the query by
 * addOrRemove and entitlementType. Under an entitlement parent it queries the remote task service.
 * find reads the user from init, the admin flag from initIsAdmin and the task context from
 * initTask, so those set the search context before the tree is loaded. Every remote failure
 * reaches the caller as an ExceptionConsole.
 */
package com.norterix.provisioning.model.entitlement.businessactivities;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.model.abs.AddOrRemoveATreeModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.rpd.common.interfaces.ITask;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdUserEntitlementBusinessActivities extends AddOrRemoveATreeModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = -6371597023173248028L;
	/**
	 * Copied into the filter's administrative setting on each root search; it stays null until
	 * initIsAdmin is called.
	 */
	private Long isAdmin = null;
	/**
	 * Task context passed to the add-search together with taskHier; the remove-search does not use
	 * them.
	 */
	private TaskBean taskBean = null;
	private boolean taskHier = true;

	public void initTask(TaskBean taskBean, boolean taskHier) {
		this.taskBean = taskBean;
		this.taskHier = taskHier;
	}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// No parent means the root level, which lists entitlements for the user.
		if (parentBean == null) {
			ISwimUser remote = null;
			try {
				remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup ISwimEntitlement Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}

			BeanList resultTmp = new BeanList();

			// A null filter becomes an empty entitlement bean, so the search is limited only by
			// the settings below.
			if (bean == null)
				bean = new SwimEntitlementBean();
			// The cast sits outside the try. A bean of another type raises ClassCastException
			// unchanged instead of an ExceptionConsole. The cast returns the caller's own object,
			// so the setters below change the caller's bean.
			SwimEntitlementBean filterBean = SwimEntitlementBean.class.cast(bean);
			try {
				filterBean.setAdministrative(isAdmin);
				filterBean.setPublished(1);
				filterBean.setDirect(true);

				// 0 = entitlements to add, 1 = entitlements to remove
				switch (addOrRemove) {
				case 0:
					switch (entitlementType) {
					// Groups are never offered for adding: an empty list is returned without a
					// remote call.
					case GROUP:
						return new BeanList();
					case EXTERNAL_ROLE:
						filterBean.setFulFilled(true);
						break;
					default:
						break;
					}
					// The type comes from entitlementType only when the filter does not already
					// carry one.
					if (filterBean.getType() == null)
						filterBean.setType(entitlementType.getCode());
					// The search is scoped by the user list, the task context, the permission
					// selected in the console and the session's token and client info.
					resultTmp = remote.findRolesToAdd(filterBean, blUserBean, taskBean, taskHier, paging,
							((APConsole) APConsole.getApp()).getSelectedPermission(),
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
					return resultTmp;
				case 1:
					// The remove case lists entitlements the user already has, with no task
					// context.
					resultTmp = remote.findRoles(filterBean, blUserBean, paging,
							((APConsole) APConsole.getApp()).getSelectedPermission(),
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
					return resultTmp;
				default:
					break;
				}
				// Any addOrRemove value other than 0 or 1 gives an empty list.
				return new BeanList();
			} catch (BackendException ex) {
				// The log message names the mode. Either way the backend error is passed on inside
				// the ExceptionConsole.
				switch (addOrRemove) {
				case 0:
					logger.error("Error searching for user entitlement to add " + bean, ex);
					break;
				case 1:
					logger.error("Error searching for user entitlement to remove " + bean, ex);
					break;
				default:
					break;
				}
				throw new ExceptionConsole(ex);
			} catch (EJBException t) {
				logger.error("Error searching for user entitlement " + bean, t);
				// When the EJB failure wraps a BackendException, that inner error is surfaced so
				// its details reach the console.
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					// Other EJB failures become a BackendException built with 0.
					throw new ExceptionConsole(new BackendException(0));
				}

			} catch (Throwable t) {
				logger.error("Unexpected searching for user entitlement " + bean, t);
				throw new ExceptionConsole(new BackendException(0));
			}
		} else {
			// Child level: only entitlement parents have tasks, so other parent types get an empty
			// list.
			if (parentBean instanceof SwimEntitlementBean) {
				try {
					SwimConverter2PM converter = new SwimConverter2PM();
					EntitlementBean entBean = converter.SwimEntBean2EntBean((SwimEntitlementBean) parentBean);
					ITask remote = (ITask) InterfaceFactory.getInterface("rpd.TaskEJB");
					// The entitlement is converted to the type the task service accepts. A page
					// size of Integer.MAX_VALUE fetches every linked task in one page, and the
					// empty TaskBean applies no filter.
					return remote.findTaskByEntitlement(new TaskBean(), null, entBean, new Paging(Integer.MAX_VALUE),
							Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getClientInfoXml());
				} catch (BackendException ex) {
					logger.error("Error searching business activity of entitlement ", ex);
					throw new ExceptionConsole(ex);
				} catch (EJBException t) {
					logger.error("Error searching business activity of entitlement ", t);
					if (t.getCause() instanceof BackendException) {
						BackendException ex = BackendException.class.cast(t.getCause());
						throw new ExceptionConsole(ex);
					} else {
						throw new ExceptionConsole(new BackendException(0));
					}

				} catch (Throwable t) {
					logger.error("Error searching business activity of entitlement ", t);
					throw new ExceptionConsole(new BackendException(0));
				}

			} else {
				return new BeanList();
			}
		}
	}

	public void initIsAdmin(Long isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * This model only reads. The modify, delete and insert methods and their list variants do
	 * nothing.
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// A fresh single-element list is built each time, so a new init replaces the previous
		// user. A bean that is not a SwimUserBean fails the cast.
		blUserBean = new BeanList();
		blUserBean.add((SwimUserBean) bean);
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
