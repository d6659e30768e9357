/*
 * Manages the roles (entitlements) attached to one organization unit or group through remote
 * profile-manager interfaces. A caller first sets the target with initOU, and for groups may also
 * set an entitlement status option. Each find, insert, modify and delete then checks that target.
 * It picks the group interface when the target is a GroupBean and the org-unit interface
 * otherwise, and sends the request with the current session's token and client info. Single-bean
 * operations wrap the bean in a one-element BeanList and delegate to the list-based variants. Risk
 * checks run against the bean they receive, not the stored target.
 */
package com.ibm.igi.jaldefen.pm.console.model.ou;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IGroup;
import com.jaldefen.profilemanager.common.interfaces.IOrgUnit;
import com.jaldefen.profilemanager.common.util.EntitlementStatusOption;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.ARpd;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;

public class MdOURole extends ARpd implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 4501794716819577682L;
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * Target unit or group, set by initOU. Its runtime type decides which remote interface each
	 * operation uses. While it is null, operations log an error and return without calling out.
	 */
	private AbstractBean parentOU;

	/**
	 * Forwarded only to the group interface on add and modify; the org-unit calls take no such
	 * parameter.
	 */
	private EntitlementStatusOption entitlementStatusOption;

	/**
	 * Together with isAll, selects the administrative filter in find; isAdministrative wins when
	 * both are true.
	 */
	private boolean isAdministrative = false;
	private boolean isAll = false;

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// find returns null rather than throwing when no target is set, so callers must handle a
		// null list.
		if (parentOU == null) {
			logger.error("OU not initialized");
			return null;
		}
		try {
			EntitlementBean entBean = null;
			ApplicationBean appBean = null;

			if (bean == null) {
				entBean = new EntitlementBean();
			} else {

				// The caller's bean is used as is, so the flag and application changes below alter
				// the caller's own object.
				entBean = (EntitlementBean) bean;

			}
			// Administrative filter: 1 for administrative roles only, null for no filter, 0
			// otherwise. For example, isAdministrative false and isAll true gives null.
			if (this.isAdministrative) {
				entBean.setAdministrative(1L);
			} else if (this.isAll) {
				entBean.setAdministrative(null);
			} else {
				entBean.setAdministrative(0L);
			}
			// Application criteria are passed separately, not as part of the entitlement filter
			if ((entBean.getApplication_id() != null) || (entBean.getApplication_name() != null)) {
				appBean = new ApplicationBean();
				appBean.setId(entBean.getApplication_id());
				appBean.setName(entBean.getApplication_name());
				// Cleared after copying so the application criteria travel only in appBean;
				// appBean stays null when neither id nor name is set.
				entBean.setApplication_id(null);
				entBean.setApplication_name(null);
			}

			BeanList<EntitlementBean> bl = null;
			logger.debug("Search role : " + bean + "\n" + "in OU : " + parentOU);
			// Any target that is not a GroupBean is cast to OrgUnitBean. A wrong type throws
			// inside the try and surfaces as ExceptionConsole.
			if ((this.parentOU instanceof GroupBean)) {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				bl = remote.findEntitlement(entBean, appBean, (GroupBean) this.parentOU, false, p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				bl = remote.findEntitlement(entBean, appBean, (OrgUnitBean) this.parentOU, false, p,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			logger.debug("Role found : " + bl.size());

			return bl;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Wraps the one bean so it follows the batch path, with hierarchy and user alignment both
		// off.
		BeanList<EntitlementBean> bl = new BeanList();
		bl.add((EntitlementBean) bean);
		modify(bl, false, false);
	}

	public void modify(BeanList<EntitlementBean> bl, boolean hier, boolean alignUserToDef) throws ExceptionConsole {
		if (this.parentOU == null) {
			this.logger.error("OU not initialized");
			return;
		}
		try {
			if ((this.parentOU instanceof GroupBean)) {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				// Only the group variant takes the entitlement status option, which stays null
				// unless initEntitlementStatusOption was called.
				remote.modifyRoles(bl, (GroupBean) this.parentOU, this.entitlementStatusOption, hier,
						alignUserToDef, null, Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				remote.modifyRoles(bl, (OrgUnitBean) this.parentOU, hier, alignUserToDef, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
		delete(bean, false);
	}

	/**
	 * Removes one role from the target, through the hierarchy when hier is true, by building a
	 * one-element list for removeRoles just as deleteBL does.
	 */
	public void delete(AbstractBean bean, boolean hier) throws ExceptionConsole {
		if (this.parentOU == null) {
			this.logger.error("OU not initialized");
			return;
		}
		try {
			BeanList bl = new BeanList();
			bl.add(bean);

			// The guard avoids building the message strings when debug logging is off.
			if (this.logger.isDebugEnabled()) {
				for (int i = 0; i < bl.size(); i++) {
					this.logger.debug("Remove role: " + bl.get(i) + "\n from OU : "
							+ this.parentOU.getAttribute("NAME") + "(in hierarchy ? " + hier + ")");
				}
			}
			if ((this.parentOU instanceof GroupBean)) {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				remote.removeRoles(bl, (GroupBean) this.parentOU, hier, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				remote.removeRoles(bl, (OrgUnitBean) this.parentOU, hier, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean ou) {
	}

	/**
	 * Needed before group inserts or modifications if a status option should be sent; the org-unit
	 * path ignores it.
	 */
	public void initEntitlementStatusOption(EntitlementStatusOption entitlementStatusOption) {
		this.entitlementStatusOption = entitlementStatusOption;
	}

	/**
	 * Must be called before any find, insert, modify or delete; getInit returns the same value.
	 */
	public void initOU(AbstractBean ou) {
		this.parentOU = ou;
	}

	public AbstractBean getInit() {
		return this.parentOU;
	}

	public void setisAdministrative(boolean flag) {
		this.isAdministrative = flag;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		insert(bean, false);
	}

	/**
	 * Single-role insert; alignUserToDef is always false on this path, unlike the three-argument
	 * insertBL.
	 */
	public void insert(AbstractBean bean, boolean hier) throws ExceptionConsole {
		BeanList bl = new BeanList();
		bl.add(bean);
		insertBL(bl, hier, false);
	}

	@Override
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}

	/**
	 * Removes every role in bl from the target, with the same group or org-unit dispatch as
	 * delete.
	 */
	public void deleteBL(BeanList bl, boolean hier) throws ExceptionConsole {
		if (this.parentOU == null) {
			this.logger.error("UO not initialized");
			return;
		}
		try {
			if (this.logger.isDebugEnabled()) {
				for (int i = 0; i < bl.size(); i++) {
					this.logger.debug("Remove (in hierarchy ? " + hier + ") " + "role : " + bl.get(i) + "\n"
							+ "from OU : " + this.parentOU.getAttribute("NAME"));
				}
			}
			if ((this.parentOU instanceof GroupBean)) {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				remote.removeRoles(bl, (GroupBean) this.parentOU, hier, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				remote.removeRoles(bl, (OrgUnitBean) this.parentOU, hier, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Adds every role in bl; hier and alignUserToDef pass unchanged to the remote addRoles.
	 */
	public void insertBL(BeanList bl, boolean hier, boolean alignUserToDef) throws ExceptionConsole {
		if (this.parentOU == null) {
			this.logger.error("UO not initialized");
			return;
		}
		try {
			if (this.logger.isDebugEnabled()) {
				for (int i = 0; i < bl.size(); i++) {
					this.logger.debug("Insert (in hierarchy ? " + hier + ") " + "role : " + bl.get(i) + "\n"
							+ "in OU : " + this.parentOU.getAttribute("NAME"));
				}
			}
			if ((this.parentOU instanceof GroupBean)) {
				IGroup remote = (IGroup) InterfaceFactory.getInterface("profilemanager.GroupEJB");

				remote.addRoles(bl, (GroupBean) this.parentOU, this.entitlementStatusOption, hier, alignUserToDef,
						null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				IOrgUnit remote = (IOrgUnit) InterfaceFactory.getInterface("profilemanager.OrgUnitEJB");

				remote.addRoles(bl, (OrgUnitBean) this.parentOU, hier, alignUserToDef, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Asks the risk service about the given group or unit itself; a null bean gives a null result
	 * without a remote call.
	 */
	@Override
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole {
		try {
			if (bean == null) {
				return null;
			}
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");

			RiskInfo incompInfo = new RiskInfo();
			if ((bean instanceof GroupBean)) {
				incompInfo = remote.checkGroup((GroupBean) bean, null, null, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				incompInfo = remote.checkOu((OrgUnitBean) bean, null, null, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return incompInfo;
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same as checkBeanIncomp, except that lista goes in the second argument, which
	 * checkBeanIncomp leaves null, and failures are logged before being wrapped.
	 */
	@Override
	public RiskInfo checkWillBeIncomp(AbstractBean bean, BeanList lista) throws ExceptionConsole {
		try {
			if (bean == null) {
				return null;
			}
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");

			RiskInfo incompInfo = new RiskInfo();
			if ((bean instanceof GroupBean)) {
				incompInfo = remote.checkGroup((GroupBean) bean, lista, null, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				incompInfo = remote.checkOu((OrgUnitBean) bean, lista, null, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return incompInfo;
		} catch (Exception ex) {
			this.logger.error(ex);

			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * isAll is only ever set to true in this class. After this call, find drops the administrative
	 * filter unless isAdministrative is also set.
	 */
	public void setAllEntitlement() {
		this.isAll = true;
	}
}
