/*
 * Looks up users who hold a given entitlement within an organisational unit, through the profile
 * manager's entitlement EJB. Callers configure the query first: setInit sets the entitlement plus
 * a default org unit with hierarchical search, initOu replaces the org unit and the hierarchy
 * flag, and initEntitlement replaces only the entitlement. find and checkIfEntitlementExists both
 * require the entitlement and throw "error.role.required" without it. The write operations and
 * init are empty.
 */
package com.ibm.igi.norterix.certification.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;
import com.ibm.igi.toolkit.web.utils.LogConsole;

@SuppressWarnings("serial")
public class MdUserByProfile extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	protected ILogger logger = LogConsole.getLogger();

	/**
	 * Sent as the hierarchy flag to findUserByProfile; setInit forces it back to true.
	 */
	private boolean hier = true;

	private GroupBean orgUnitBean;

	private EntitlementBean entitlementProfileBean;

	@SuppressWarnings("unchecked")
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {

		UserBean userBean = (UserBean) bean;

		if (entitlementProfileBean == null)
			throw new ExceptionConsole("error.role.required");

		try {
		    // orgUnitBean must have been set by setInit or initOu before find, since its id is
		    // logged here and its hierarchy id builds the HierarchyBean; when it is null, the
		    // resulting exception is caught below and wrapped in ExceptionConsole.
		    logger.debug("Ricerca utente per ou: " + orgUnitBean.getId());
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList result = remote.findUserByProfile(userBean, orgUnitBean, new HierarchyBean(orgUnitBean.getHierarchy_id()), entitlementProfileBean,
					hier, false, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (Exception ex) {
		    logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Queries the administrative entitlement EJB with the configured entitlement as filter and a
	 * Paging(3), returning true when at least one match comes back. An empty result raises the
	 * localized "entitlement.suitable.notFound" message, so the method either returns true or
	 * throws.
	 */
	public boolean checkIfEntitlementExists() throws ExceptionConsole {
		
		if (entitlementProfileBean == null)
			throw new ExceptionConsole("error.role.required");

		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
			BeanList result = remote.findEntitlement(entitlementProfileBean, new Paging(3), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			if (result.size() > 0)
				return true;
			else
				throw new ExceptionConsole(Messages.getString("entitlement.suitable.notFound"));
		} catch (Exception ex) {
		    logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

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

	/**
	 * Resets the hierarchy flag to true and sets a fresh GroupBean whose id and hierarchy id are
	 * both 1, so a following find searches from that unit until initOu replaces it.
	 */
	public void setInit(EntitlementBean entitlementProfileBean) {
		this.hier = true;
		this.orgUnitBean = new GroupBean();
		this.orgUnitBean.setId(1L);
		this.orgUnitBean.setHierarchy_id(1L);
		this.entitlementProfileBean = entitlementProfileBean;
	}

	/**
	 * Unlike setInit, this leaves the entitlement untouched, so the entitlement and the org unit
	 * can be changed separately.
	 */
	public void initOu(GroupBean ouBean, boolean hier) {
		this.hier = hier;
		this.orgUnitBean = ouBean;
	}

	/**
	 * Changes only the entitlement; the org unit and hierarchy flag stay as the last setInit or
	 * initOu left them.
	 */
	public void initEntitlement(EntitlementBean entitlementProfileBean) {
		this.entitlementProfileBean = entitlementProfileBean;

	}
}
