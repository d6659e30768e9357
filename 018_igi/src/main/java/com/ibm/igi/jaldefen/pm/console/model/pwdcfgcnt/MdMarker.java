/*
 * Tree model that lists a password configuration's targets at the root and, under a target node,
 * that target's applications. find chooses its branch from the inherited parentBean. A TargetBean
 * parent yields applications filtered from MdPwdCfgApplication, and an ApplicationBean parent
 * yields no children. Otherwise the targets of the configuration stored by init are fetched from
 * the profile manager. The write methods have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdMarker extends ATreeModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 7003113819545902190L;

	/**
	 * Configuration set by init; when it is null or empty, the root level is an empty list.
	 */
	private PwdCfgBean account;

	public MdMarker() {

	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// Defaults to a page size of 100 when the caller passes no paging. Only the target
			// search uses it, since findApplication does not receive p.
			if (p == null) {
				p = new Paging();
				p.setPageSize(100);
			}
			if (parentBean != null && parentBean instanceof TargetBean) {
				return findApplication((TargetBean) parentBean);
			} else if (parentBean != null
					&& parentBean instanceof ApplicationBean) {
				// Application nodes are leaves, so they return an empty child list.
				return new BeanList();
			} else if (account == null || account.isEmpty()) {
				return new BeanList();
			}

			IPwdCfg remote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");

			// The bean is cast to TargetBean and used as search criteria together with the stored
			// configuration.
			return remote.findTarget((TargetBean) bean, account, p, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());

		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Returns the applications of the configuration that belong to the given target.
	 */
	@SuppressWarnings("unchecked")
	private BeanList<ApplicationBean> findApplication(TargetBean target)
			throws ExceptionConsole {
		BeanList<ApplicationBean> result = new BeanList<ApplicationBean>();

		// A new model is built on each call and loads every application of the configuration with
		// null criteria and null paging. The list is then filtered here by target.
		MdPwdCfgApplication mdA = new MdPwdCfgApplication();
		mdA.init(account);
		BeanList<ApplicationBean> appList = mdA.find(null, null);
		for (ApplicationBean applicationBean : appList) {
			// Keeps only applications whose target id equals the node's id. An application with a
			// null target id throws NullPointerException, which find wraps in ExceptionConsole.
			if (applicationBean.getTarget_id().equals(target.getId())) {
				result.add(applicationBean);
			}
		}
		return result;
	}

	@Override
	public void init(AbstractBean bean) {
		this.account = (PwdCfgBean) bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
