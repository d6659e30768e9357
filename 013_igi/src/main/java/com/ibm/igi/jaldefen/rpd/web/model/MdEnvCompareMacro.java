/*
 * Console model that compares two environments through the remote compare-environment service and
 * returns per-category counts as maps of DashBoardBean lists. The init methods store the
 * environments, the org unit and the hierarchy flag in fields. The count queries read those fields
 * back and add the auth token and working realm from the Console application. checkCompareAnalisys
 * works differently: it takes both environments as arguments and reports errors in a dialog. Every
 * query looks the service up by name on each call.
 */
package com.ibm.igi.jaldefen.rpd.web.model;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.dashboard.DashBoardBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RequestBean;
import com.jaldefen.rpd.common.interfaces.ICompareEnvironment;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;

/**
 * Holds the state of one comparison. init sets the current environment, initCompareWith sets the
 * other one, and initOU sets the org unit scope. The query methods other than checkCompareAnalisys
 * only read these fields, so those calls must come first. Until they are made, the fields are passed to the remote calls as
 * null.
 */
public class MdEnvCompareMacro extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor Corp.\n\n";

	/**
	 * Written only by init. Read by find and by each getCompareCount method.
	 */
	private EnvironmentBean currentEnvBean;

	/**
	 * Written only by initCompareWith. Always paired with currentEnvBean in the count queries.
	 */
	private EnvironmentBean compareEnvBean;

	/**
	 * Holds either an OrgUnitBean carrying only the id copied by initOU, or the root default that
	 * find stores here. When null, the next find fills in the default.
	 */
	private OrgUnitBean ouBean;

	/**
	 * Read only by find, for the user count. The task and entitlement counts ignore it, and they
	 * ignore ouBean as well.
	 */
	private boolean hier;

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public BeanList find(AbstractBean compareWithenvironmentBean, Paging p)
			throws ExceptionConsole {
		return null;
	}

	/**
	 * Users are counted within ouBean, with hier passed alongside it. Both environments come from
	 * the fields set by init and initCompareWith.
	 */
	public HashMap<String, BeanList<DashBoardBean>> find(
			AbstractBean compareWithenvironmentBean) throws ExceptionConsole {
		// The default is written to the field rather than to a local variable. It stays for later
		// calls until initOU replaces it or resets it to null.
		if (ouBean == null) {
			ouBean = new OrgUnitBean();
			ouBean.setId(1L);// ou=null, root
		}
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			HashMap<String, BeanList<DashBoardBean>> result = remote
					.getCompareCountIncompUser(currentEnvBean, compareEnvBean,
							ouBean, hier, Console.getApp().getAuth().getToken(),
							Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Task counts depend only on the two environments. The org unit and the hierarchy flag play no
	 * part.
	 */
	public HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompTask()
			throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			return remote.getCompareCountIncompTask(currentEnvBean,
					compareEnvBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompRole()
			throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			// The three entitlement queries share one remote method and differ only in the
			// EntitlementType code: BUSINESS_ROLE here, ITROLE and PERMISSION in the two methods
			// below.
			return remote.getCompareCountIncompEntitlement(currentEnvBean,
					compareEnvBean, EntitlementType.BUSINESS_ROLE.getCode(),
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompITRole()
			throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			return remote.getCompareCountIncompEntitlement(currentEnvBean,
					compareEnvBean, 
					EntitlementType.ITROLE.getCode(),
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	
	public HashMap<String, BeanList<DashBoardBean>> getCompareCountIncompProfile()
			throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			return remote.getCompareCountIncompEntitlement(currentEnvBean,
					compareEnvBean, EntitlementType.PERMISSION.getCode(),
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * The cast runs outside any try, so a bean of another type throws ClassCastException to the
	 * caller rather than ExceptionConsole. A null bean is stored as is.
	 */
	public void init(AbstractBean bean) {
		this.currentEnvBean = (EnvironmentBean) bean;

	}

	public void initCompareWith(AbstractBean bean) {
		// As with init, the cast is unguarded and a null bean is stored unchanged, so later count
		// queries pass null for this side.
		this.compareEnvBean = (EnvironmentBean) bean;

	}

	/**
	 * Only the id is copied into a fresh OrgUnitBean, so other GroupBean fields never reach the
	 * remote call. For example, a GroupBean with id 42 becomes an OrgUnitBean with id 42. hier is
	 * stored whether or not ou is null.
	 */
	public void initOU(GroupBean ou, boolean hier) {
		if (ou != null) {
			this.ouBean = new OrgUnitBean();
			ouBean.setId(ou.getId());
		} else
			this.ouBean = null;
		this.hier = hier;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Uses the environments given as arguments, not the fields, so it can run before init and
	 * initCompareWith.
	 */
	public HashMap<EnvironmentBean, BeanList<RequestBean>> checkCompareAnalisys(
			EnvironmentBean environmentBean,
			EnvironmentBean compareWithenvironmentBean) throws ExceptionConsole {
		try {
			ICompareEnvironment remote = (ICompareEnvironment) InterfaceFactory
					.getInterface("rpd.CompareEnvironmentEJB");
			return remote.checkCompareAnalisys(environmentBean, compareWithenvironmentBean,
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			// Unlike the other queries, the error is shown to the user through
			// Util.showExceptionDialog instead of being logged. It is then still rethrown.
			Util.showExceptionDialog(ex);
			throw new ExceptionConsole(ex);
		}
	}

}
