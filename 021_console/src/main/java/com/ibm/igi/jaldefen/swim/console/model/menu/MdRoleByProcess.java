/*
 * Paged model listing the roles tied to one process configuration. init stores the CfgProcessBean.
 * find passes it, together with the paging and the current user's token and realm, to the remote
 * system-config service. The returned roles and their paging are copied into a new list. Errors
 * reach the caller as ExceptionConsole with localized messages, and backend errors are shown as
 * warning popups.
 */
package com.ibm.igi.jaldefen.swim.console.model.menu;

import com.norterix.pd.common.bean.process.CfgProcessBean;
import com.norterix.pd.common.exceptions.ProcessException;
import com.norterix.pd.common.interfaces.ISystemConfig;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.swim.console.model.Model;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;

import java.rmi.RemoteException;

import javax.ejb.EJBException;

public class MdRoleByProcess extends Model {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5725-T18\n" +
	        "(C)Copyright Example Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Set only by init. While it is null, find returns null without contacting the service.
	 */
	private CfgProcessBean process;

	@Override
	public BeanList<FrontendBean> find(FrontendBean bean, Paging p)
	        throws ExceptionConsole {
		try {
			if (this.process == null)
				return null;
			ISystemConfig isystemConfig = null;
			try {
				isystemConfig = (ISystemConfig) InterfaceFactory
				        .getInterface("accessprovisioning.SystemConfigEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup ISystemConfig Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			// A new list typed for FrontendBean receives the EntitlementBean results. setPaging
			// keeps the paging reported by the service so the caller can move through further
			// pages.
			BeanList<FrontendBean> result = new BeanList<FrontendBean>();
			BeanList<EntitlementBean> roles = isystemConfig.findRolesbyProcess(
			        this.process, p, Console.getApp().getAuth()
			                .getToken(), Console.getApp().getAuth()
			                .getWorkingRealm());
			result.addAll(roles);
			result.setPaging(roles.getPaging());
			return result;
		} catch (BackendException e) {
			logger.error(
			        "BackendException during findRolesbyProcessName with param ",
			        e);
			// A direct BackendException is reported as process code 40000 with its localized
			// ERROR_40000 text and flagged as a warning popup.
			throw new ExceptionConsole(
			        new ProcessException(
			                40000,
			                Messages.getString("ERROR_40000")),
			        MD2.POPUP_TYPE.TYPE_WARNING.getValue().intValue());
		} catch (EJBException t) { 
			logger.error("BackendException during findRolesbyProcessName with param ", t);
			// The wrapped cause's error code picks the message key. For example, code 123 looks up
			// ERROR_123, and the code itself is kept in the new BackendException.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(
				        new BackendException(ex.getErrorCode(),
				                Messages.getString("ERROR_"
				                        + ex.getErrorCode())),
				        MD2.POPUP_TYPE.TYPE_WARNING.getValue().intValue()
				);
			} else{
				throw new ExceptionConsole(new BackendException(0));
			}
		}  catch (Throwable t) {
			logger.error(
			        "Exception during findRolesbyProcessName with param ", t);
			throw new ExceptionConsole(Messages
			        .getString("ERROR.SYSTEM"));
		}

	}

	/**
	 * Must run before find. A bean of another type throws ClassCastException here, and a null bean
	 * leaves find returning null.
	 */
	@Override
	public void init(FrontendBean bean) {
		this.process = (CfgProcessBean) bean;
	}

}
