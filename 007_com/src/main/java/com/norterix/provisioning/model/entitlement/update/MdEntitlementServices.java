/*
 * Keeps in memory the service-attribute values assigned to each entitlement, grouped by
 * entitlement in a map, and lets a screen read, replace and remove the values of one service
 * attribute of one entitlement. init sets the current entitlement and initServiceAttributeBean
 * sets the current attribute. insertBL, find and delete all work on the map's list for that
 * entitlement, and find and delete also filter by the attribute id. Both must be set before find
 * or delete, which dereference them. Nothing is stored elsewhere; callers read the whole map
 * through getMapEntitlementServices.
 */
package com.norterix.provisioning.model.entitlement.update;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;

public class MdEntitlementServices  implements IModel {

	private EntitlementBean parentbean;
	private EntitlementServiceBean selectedEntitlementServiceBean;
	/**
	 * Lookups depend on EntitlementBean's equals and hashCode. The getter hands out this same map
	 * and its lists.
	 */
	private HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> mapEntitlementServices = new HashMap<EntitlementBean, BeanList<EntitlementServiceBean>>();

	@Override
	public void init(AbstractBean key) {
		// A key that is not an EntitlementBean throws ClassCastException. A null key is accepted
		// and becomes a null map key.
		parentbean = (EntitlementBean) key;
	}

	public void initServiceAttributeBean(ServiceAttributeBean serviceAttributeBean) {
		// Only the attribute's id and name are copied, because this bean serves only as the id
		// filter for find and delete.
		selectedEntitlementServiceBean = new EntitlementServiceBean();
		selectedEntitlementServiceBean.setServiceAttribute_id(serviceAttributeBean.getId());
		selectedEntitlementServiceBean.setServiceAttribute_name(serviceAttributeBean.getName());
	}

	/**
	 * Merges key into the current entitlement's list and replaces any values of the same
	 * attribute. Only key's first element supplies that attribute id. Example: stored [A1 (attr
	 * 5), B (attr 7)] and key [A2 (attr 5)] give [B, A2].
	 */
	public void insertBL(BeanList key) throws ExceptionConsole {
		// bisogna sovrascrivere le possibili estensioni già presenti, occhio
		BeanList<EntitlementServiceBean> services = mapEntitlementServices.get(parentbean);
		// An absent or empty list is replaced by a fresh list that holds all of key, so key may be
		// empty here. In the else branch key must hold at least one bean.
		if (services == null || services.isEmpty()) {
			services = new BeanList<EntitlementServiceBean>();
			services.addAll(key);
			mapEntitlementServices.put(parentbean, services);
		} else {
			EntitlementServiceBean externalBean = (EntitlementServiceBean) key.get(0);
			Long id = externalBean.getServiceAttribute_id();
			BeanList<EntitlementServiceBean> nuovaList = new BeanList<EntitlementServiceBean>();
			for (EntitlementServiceBean entitlementServiceBean : services) {
				// Stored beans must have a non-null attribute id, since equals is called on it.
				if (!entitlementServiceBean.getServiceAttribute_id().equals(id))
					nuovaList.add(entitlementServiceBean);
			}
			nuovaList.addAll(key);

			mapEntitlementServices.remove(parentbean);
			mapEntitlementServices.put(parentbean, nuovaList);
		}
	}

	public void delete(AbstractBean key) throws ExceptionConsole {
		// If no list exists yet for the current entitlement, result is null. insertBL must
		// therefore have run for it first.
		BeanList<EntitlementServiceBean> result = mapEntitlementServices.get(parentbean);
		// collect first, then remove, so the list is not modified while iterating
		BeanList<EntitlementServiceBean> toRemove = new BeanList<EntitlementServiceBean>();
		for (EntitlementServiceBean entitlementServiceBean : result) {
			if (entitlementServiceBean.getServiceAttribute_id().equals(
					selectedEntitlementServiceBean.getServiceAttribute_id())) {
				toRemove.add(entitlementServiceBean);
			}
		}
		for (EntitlementServiceBean entitlementServiceBean : toRemove) {
			result.remove(entitlementServiceBean);
		}
	}

	public HashMap<EntitlementBean, BeanList<EntitlementServiceBean>> getMapEntitlementServices() {
		return mapEntitlementServices;
	}

	public BeanList<EntitlementServiceBean> find(AbstractBean key, Paging paging) throws ExceptionConsole {
		// Ignores key and paging. Builds a new list of the current entitlement's values for the
		// selected attribute; the beans in it are the stored ones. The same precondition as delete
		// applies.
		BeanList<EntitlementServiceBean> result = mapEntitlementServices.get(parentbean);

		BeanList<EntitlementServiceBean> vals = new BeanList<EntitlementServiceBean>();

		for (EntitlementServiceBean entitlementServiceBean : result) {
			if (entitlementServiceBean.getServiceAttribute_id().equals(
					selectedEntitlementServiceBean.getServiceAttribute_id())) {
				vals.add(entitlementServiceBean);
			}
		}
		return vals;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList key) throws ExceptionConsole {

	}

	@Override
	public void deleteBL(BeanList key) throws ExceptionConsole {

	}
}
