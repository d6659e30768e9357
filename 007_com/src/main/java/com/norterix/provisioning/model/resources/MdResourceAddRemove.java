/*
 * Keeps a working list of resource beans for each role and resource type, with the current role
 * and resourceType acting as a selection that every list operation reads. init(role, type) must
 * run first so the role's inner map exists. initInitialResources then fills the selected list once
 * from the backend for a user through MdUserResource. insertBL and deleteBL edit the list in
 * place, while find and getResourceList return copies of it. Checked backend errors raised while
 * loading are rethrown as RuntimeException.
 */
package com.norterix.provisioning.model.resources;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserResource;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model keeping, per role and resource type, the resources added or removed.
 *
 * @see com.ibm.igi.toolkit.web.interfaces.IModel
 */
public class MdResourceAddRemove implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private IntResource resourceType;
	private SwimEntitlementBean role;
	/**
	 * Two levels: role, then resource type, then beans; role lookups rely on SwimEntitlementBean
	 * equals and hashCode.
	 */
	private HashMap<SwimEntitlementBean, HashMap<IntResource, List<AbstractBean>>> mapRoleResources = new HashMap<SwimEntitlementBean, HashMap<IntResource, List<AbstractBean>>>();

	public void init(SwimEntitlementBean role, IntResource r) {
		this.role = role;
		resourceType = r;
		HashMap<IntResource, List<AbstractBean>> resources = mapRoleResources.get(role);
		// Only a missing or empty inner map is replaced, so if the role already has lists for
		// other types, no entry is created for r and find returns an empty list until one is
		// stored.
		if((resources == null) || (resources.isEmpty())) {
			HashMap<IntResource, List<AbstractBean>> mapRes = new HashMap<IntResource, List<AbstractBean>>();
			mapRes.put(r, new ArrayList<AbstractBean>());
			mapRoleResources.put(role, mapRes);
		}
	}

	public void initInitialResources(SwimUserBean user) {
		try {
			// Requires init to have created the inner map for the current role.
			HashMap<IntResource, List<AbstractBean>> roleRes = mapRoleResources.get(role);
			List<AbstractBean> values = roleRes.get(resourceType);
			// A non-empty list is never reloaded, so edits made through insertBL survive repeated
			// calls, while an empty list is fetched again each time.
			if((values != null) && !values.isEmpty())
				return ;

			SwimConverter2PM converterSwim2PM = new SwimConverter2PM();
			UserBean uBean = converterSwim2PM.SwimUserBean2UserBean(user);
			EntitlementBean eBean = converterSwim2PM.SwimEntBean2EntBean(role);
			Long lType = new Long(resourceType.getCode());
			MdUserResource md = new MdUserResource(lType.intValue());
			eBean.setHierarchy_id(1L);
			md.init(eBean);
			md.initUser(uBean);
			Paging paging = new Paging();
			// The largest page size makes the single find call below return every resource in one
			// page.
			paging.setPageSize(Integer.MAX_VALUE);
			BeanList list = md.find(null, paging);
			ArrayList<AbstractBean> result = new ArrayList<AbstractBean>();
			for (int i = 0; i < list.size(); ++i) {
				// Org units are converted to GroupBean through ConverterTester.copyClass on a new
				// GroupBean, and all other entries are kept as they are.
				if (list.get(i) instanceof OrgUnitBean) {
					GroupBean group = (GroupBean) ConverterTester.copyClass(list.get(i), new GroupBean());
					result.add(group);
				} else
					result.add((AbstractBean) list.get(i));
			}
			roleRes = mapRoleResources.get(role);
			// Replaces whatever list was stored for the type with the loaded one.
			roleRes.put(resourceType, result);
		} catch (BackendException e) {
			// Checked exceptions are wrapped so the method declares none to its callers.
			throw new RuntimeException(e);
		} catch (ExceptionConsole console) {
			throw new RuntimeException(console);
		}
	}

	/**
	 * Changes only the role, leaving resourceType and the map untouched and creating no entry, so
	 * later calls expect a role that init has already seen.
	 */
	public void initRole(SwimEntitlementBean swimEntitlementBean) {
		role = swimEntitlementBean;
	}

	/**
	 * Copies the list whose key is the same instance as resourceType into a new list, so callers
	 * can change the result without touching the stored list; the result is empty when that type
	 * has no entry.
	 */
	public List<AbstractBean> getResourceList() {
		List<AbstractBean> listResult = new ArrayList<AbstractBean>();
		HashMap<IntResource, List<AbstractBean>> mapRes = mapRoleResources.get(role);
		for (IntResource key : mapRes.keySet()) {
			if (key == resourceType)
				listResult.addAll(mapRes.get(key));
		}
		return listResult;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		HashMap<IntResource, List<AbstractBean>> roleRes = mapRoleResources.get(role);
		List<AbstractBean> values = roleRes.get(resourceType);
		// Removes every stored bean equal to one in the given list: with [A,B,C] stored and [B,D]
		// passed, [A,C] remains.
		values.removeAll(bean);
	}

	/**
	 * Ignores its arguments and returns a new BeanList holding the current list, or an empty one
	 * when no list is stored for the type.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		HashMap<IntResource, List<AbstractBean>> roleRes = mapRoleResources.get(role);
		List<AbstractBean> value = roleRes.get(resourceType);

		BeanList result = new BeanList();
		if (value != null)
			result.addAll(value);
		return result;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		HashMap<IntResource, List<AbstractBean>> roleRes = mapRoleResources.get(role);
		List<AbstractBean> values = roleRes.get(resourceType);
		// Removing before appending prevents duplicates and moves the given beans to the end:
		// [A,B,C] with [B,D] becomes [A,C,B,D].
		if((values != null) && !values.isEmpty()) {
			roleRes.get(resourceType).removeAll(bean);
			roleRes.get(resourceType).addAll(bean);			
		} else
			roleRes.put(resourceType, bean);
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
