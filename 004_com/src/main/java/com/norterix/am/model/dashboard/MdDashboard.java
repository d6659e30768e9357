/*
 * Supplies the dashboard with the sorted password-configuration names of the applications the
 * current user may view or edit, and with per-account counts. findAccountsBySContext reads the
 * application resources granted by the security context, turns each into an application name and
 * looks it up through the remote application service; find wraps those names in a single-page bean
 * list. countInfoAccount asks the remote account service for counts keyed by account type. Remote
 * and unexpected errors are logged and rethrown as ExceptionConsole.
 */
package com.norterix.am.model.dashboard;

import com.norterix.am.console.common.util.Permissions;
import com.norterix.am.console.resource.localization.Messages;
import com.norterix.am.model.MainModel;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

public class MdDashboard extends MainModel implements IModel {

	private static final long serialVersionUID = -4264003771018998120L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Bean and paging arguments are ignored; each name becomes an AccountBean holding only its
	 * pwdcfg_name.
	 */
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		BeanList<AccountBean> result = new BeanList();
		AccountBean accountBean = null;

		List<String> accounts = findAccountsBySContext();
		for (String name : accounts) {
			accountBean = new AccountBean();
			accountBean.setPwdcfg_name(name);
			result.add(accountBean);
		}

		// Page size equals the number of names, so the list is one page; with no names it is 0.
		Paging p = new Paging();
		p.setPageSize(accounts.size());

		result.setPaging(p);

		return result;
	}

	public List<String> findAccountsBySContext() throws ExceptionConsole {
		IApplication remote = null;

		try {
			// A failed lookup ends the call with the ERROR_0 message before any permission is
			// read.
			remote = (IApplication) InterfaceFactory.getInterface("profilemanager.ApplicationEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IApplication Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		List<String> accounts = new ArrayList<String>();

		try {
			List<String> result = new ArrayList<String>();
			List<String> view = new ArrayList<String>();
			List<String> edit = new ArrayList<String>();

			// se ha la permission di vedere
			if (Permissions.hasViewPermission())
				view = Console.getApp().getAuth().getSecCtx().getResourcesByProfile(
						Permissions.getViewPermission(), IntResource.APPLICATION.getFamily(), null, null);
			// se ha la permission di gestire
			if (Permissions.hasEditPermission())
				edit = Console.getApp().getAuth().getSecCtx().getResourcesByProfile(
						Permissions.getEditPermission(), IntResource.APPLICATION.getFamily(), null, null);

			// Edit resources come first and view resources are appended only if absent, so a
			// resource granted both ways is queried once; with neither permission nothing is
			// queried.
			result.addAll(edit);
			for (String viewResource : view) {
				if (!result.contains(viewResource)) // evita duplicati
					result.add(viewResource);
			}
			ApplicationBean appl = null;

			for (String name : result) {
				// Each resource becomes an application name, which is then looked up remotely.
				appl = parseResInternal(name);
				// Con il nome che ho ricostruito cerco sul db l'applicazione
				BeanList<ApplicationBean> appList = remote.find(appl, null, new Paging(1),
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
				// Skipped when nothing is found or the target id is 1; a password configuration
				// shared by several applications is added once.
				if (!appList.isEmpty() && appList.get(0).getTarget_id().longValue() != 1L
						&& !(accounts.contains(appList.get(0).getPwdcfg_name())))
					accounts.add(appList.get(0).getPwdcfg_name());
			} // end of for

		} catch (Throwable e) {
			// Any failure here, including a malformed resource name, surfaces as backend error
			// code 0.
			logger.error("Error during recover the securitiy context account list", e);
			throw new ExceptionConsole(new BackendException(0));
		}

		// Natural String order, so names are alphabetical and case-sensitive.
		Collections.sort(accounts);
		return accounts;
	}

	/**
	 * Drops the first two slash-separated segments and rejoins the rest: "/x/app" splits to "",
	 * "x", "app" and gives "app"; "a/b/c/d" gives "c/d". With fewer than three segments appOnly
	 * stays empty and substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	private ApplicationBean parseResInternal(String resInt) {
		ApplicationBean appBean = new ApplicationBean();
		String[] ii = resInt.split("/");

		String appOnly = "";

		for (int i = 2; i < ii.length; i++) {
			appOnly += ii[i] + "/";
		}

		String appName = appOnly.substring(0, (appOnly.length() - 1));
		appBean.setName(appName);
		return appBean;
	}

	public HashMap<AccountType, Long> countInfoAccount(String accountName) throws ExceptionConsole {
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}

		// This check runs after the lookup, so a failed lookup throws even for a null name;
		// otherwise null yields an empty map with no remote call.
		if (accountName == null)
			return new HashMap<AccountType, Long>();

		HashMap<AccountType, Long> result = new HashMap<AccountType, Long>();
		// Eseguo la chiamata
		try {
			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setName(accountName);
			result = remote.countInfoAccount(pwdCfgBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (BackendException ex) {
			logger.error("Error during countInfoAccount to " + accountName, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during countInfoAccount to " + accountName, t);
			// A BackendException wrapped by the EJB layer is unwrapped so its own error reaches
			// the console; other EJB failures get code 0.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));

		} catch (Throwable t) {
			logger.error("Unexpected error during countInfoAccount to " + accountName, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

}
