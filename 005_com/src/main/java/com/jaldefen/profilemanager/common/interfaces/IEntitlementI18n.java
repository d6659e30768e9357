/*
 * Reads and writes the per-language entries of an entitlement: find returns I18nEntityBean entries
 * wrapping EntitlementBean, and modify writes such a list for one entitlement.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.EntitlementI18nEJB": the entitlement I 18n.
 */
public interface IEntitlementI18n {

	/**
	 * The query bean is a raw I18nEntityBean.
	 */
	BeanList<I18nEntityBean<EntitlementBean>> find(I18nEntityBean i18nEntity, String token, String clientInfo) throws BackendException;

	void modify(BeanList<I18nEntityBean<EntitlementBean>> languagesList, EntitlementBean entitlement, String token, String clientInfo) throws BackendException;
}
