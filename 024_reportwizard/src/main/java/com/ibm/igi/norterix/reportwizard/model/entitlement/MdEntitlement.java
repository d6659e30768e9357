/*
 * Finds entitlements for the report wizard, choosing between a general search with the caller's
 * bean and a role-based visibility lookup by the inherited scope code. Visibility lookups ask the
 * security context for job-role-family resources granted to roleName and return them as one page.
 * getAllIdVisibilities reduces those to id/name pairs. The private name lookup tries a plain
 * search first and then a second search with the administrative flag set. Write operations do
 * nothing.
 */
package com.ibm.igi.norterix.reportwizard.model.entitlement;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdEntitlement extends GenericModel {

	public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Family string of the job-role resource type, used to limit the visibility lookup.
	 */
	private final String resourceType = IntResource.JOBROLE.getFamily();

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		BeanList result = null;
		try {
			ScopeType sc = ScopeType.get(this.type);

			switch (sc) {
			case ALL:
			case SELECT_FROM_ALL:
				// A null paging is replaced with a default Paging before the general search.
				if (p == null)
					p = new Paging();
				result = this.findAbstractBean(bean,false, p);
				break;
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				// The caller's bean is the filter here; nothing is stored between calls.
				result = this.findAllEntitlementVisibility(bean, p);
				break;
			default:
				break;
			}
			return result;
		} catch (ExceptionConsole e) { 
			this.logger.error("Error during find entitlement visibility",e); 
			throw e; 
		} catch (Throwable e) { 
			this.logger.error("Error during find entitlement visibility",e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Throws if roleName is null. Otherwise it queries the security context with one role and this
	 * family. A SecurityFWException becomes an ExceptionConsole.
	 */
	@SuppressWarnings("unused")
	private BeanList<AbstractBean> findAllEntitlementVisibility(
			AbstractBean filterBean, Paging paging) throws ExceptionConsole {
		BeanList result = new BeanList();

		if (this.roleName==null){
			this.logger.error("Error find visibility entitlement: role name is null.");
			throw new ExceptionConsole(new BackendException(0));
		}
		
		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(this.roleName);

		BeanList<? extends AbstractBean> risorse = new BeanList<AbstractBean>();
		try {
			risorse = this.ctx.getResourcesByRoles(filterBean, roles,
					this.resourceType, null, null);

			return setSinglePage(risorse);

		} catch (SecurityFWException e) {
			this.logger.error("Error durnig getResourcesByRoles from Securty Context",e); 
			throw new ExceptionConsole(new BackendException(0));

		}
	}


	/**
	 * Keeps the text after the second '/', so "x/y/z" becomes "z", and looks that up as an
	 * entitlement name. A string without '/' is kept whole, because substring(0) follows indexOf
	 * -1.
	 */
	@SuppressWarnings("unused")
	private EntitlementBean parse(String resourceSC) throws ExceptionConsole {
		if (resourceSC == null)
			return null;
		int indx = resourceSC.indexOf("/");
		resourceSC = resourceSC.substring(indx + 1);

		indx = resourceSC.indexOf("/");

		resourceSC = resourceSC.substring(indx + 1);

		EntitlementBean a = findEntitlementBean(resourceSC);

		return a;
	}

	/**
	 * Searches by name, with nameI18n set to the same value. If nothing is found, it repeats the
	 * search with administrative set to 1 and the name kept. It returns null with a warning when
	 * both searches are empty. Any exception, including a null result, is wrapped.
	 */
	@SuppressWarnings("rawtypes")
	private EntitlementBean findEntitlementBean(String entName)
			throws ExceptionConsole {
		try {
			EntitlementBean entitlement = new EntitlementBean();
			entitlement.setName(entName);
			entitlement.setNameI18n(entitlement.getName());

			BeanList result = this.findAbstractBean(entitlement, false, new Paging(1));
			if (result.isEmpty()){
				entitlement.setAdministrative(1l);
				result = this.findAbstractBean(entitlement, false, new Paging(1));
				if (result.isEmpty()){
					logger.warn("Unable to find entitlement with name "+entName);
					return null;
				}
			}
			return (EntitlementBean) result.get(0);

		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}

	}

	@Override
	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * The signature throws nothing. Non-visibility scopes, an empty result and every caught error
	 * all yield null.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() {

		BeanList list = null;
		ArrayList<AttributesBean> attrList = null;

		try {
			ScopeType sc = ScopeType.get(this.type);

			switch (sc) {
			case VISIBILITY:
			case SELECT_FROM_VISIBILITY:
				list = this.findAllEntitlementVisibility(null, null);
				break;
			default:
				break;

			}
			if (list == null || list.size() == 0)
				return attrList;

			attrList = new ArrayList<AttributesBean>();

			AttributesBean attrBean = null;
			EntitlementBean appBean = null;
			for (int i = 0; i < list.size(); i++) {

				// Assumes the lookup returns EntitlementBean instances; a failed cast is caught
				// below and gives null.
				appBean = (EntitlementBean) list.get(i);
				attrBean = new AttributesBean(appBean.getId(),
						appBean.getName(), null, false);

				attrList.add(attrBean);

			}
			return attrList;
		} catch (ExceptionConsole e) {
			this.logger.error("Error during find entitlement all visibility",e); 
			return null;
		} catch (Throwable e) {
			this.logger.error("Error during find entitlement all visibility",e);
			return null;
		}
	}
}
