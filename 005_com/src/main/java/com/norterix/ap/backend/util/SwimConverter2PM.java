/*
 * Each conversion creates a new target bean, has ConverterTester.copyClass fill it from the source
 * and casts the returned object back to the target type. The entitlement and user pairs each run
 * in both directions. The list methods apply the entitlement pair element by element, and a
 * BackendException from any copy propagates to the caller.
 */
package com.norterix.ap.backend.util;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import java.util.List;

/**
 * Converts between the access-request workflow's beans and the profile manager's: a workflow
 * bean is the profile manager's bean plus the request's data, so a conversion copies the
 * properties the two have in common. The list forms keep the paging of the list given.
 */
public class SwimConverter2PM {

	/**
	 * A null bean returns null before any copy is tried, so callers must handle a null result; the
	 * list methods rely on this to turn a null element into a null entry.
	 */
	public EntitlementBean SwimEntBean2EntBean(SwimEntitlementBean swimEntBean) throws BackendException {
		if (swimEntBean == null)
			return null;
		return (EntitlementBean) ConverterTester.copyClass(swimEntBean, new EntitlementBean());
	}

	public SwimEntitlementBean EntBean2SwimEntBean(EntitlementBean entBean) throws BackendException {
		if (entBean == null)
			return null;
		return (SwimEntitlementBean) ConverterTester.copyClass(entBean, new SwimEntitlementBean());
	}

	public UserBean SwimUserBean2UserBean(SwimUserBean swimUserBean) throws BackendException {
		if (swimUserBean == null)
			return null;
		return (UserBean) ConverterTester.copyClass(swimUserBean, new UserBean());
	}

	public SwimUserBean UserBean2SwimUserBean(UserBean userBean) throws BackendException {
		if (userBean == null)
			return null;
		return (SwimUserBean) ConverterTester.copyClass(userBean, new SwimUserBean());
	}

	/**
	 * Entries are added one per element in the input's iteration order, and a null list gives an
	 * empty BeanList rather than null. If a copy fails midway, the partly built list is dropped
	 * along with the exception.
	 */
	public BeanList<EntitlementBean> listSwim2PM(List<? extends SwimEntitlementBean> swimEntBeans) throws BackendException {
		BeanList<EntitlementBean> result = new BeanList<EntitlementBean>();
		if (swimEntBeans != null) {
			for (SwimEntitlementBean b : swimEntBeans)
				result.add(SwimEntBean2EntBean(b));
			// Paging is carried over only from a BeanList; for any other List the result keeps
			// whatever paging a new BeanList starts with.
			if (swimEntBeans instanceof BeanList)
				result.setPaging(((BeanList<?>) swimEntBeans).getPaging());
		}
		return result;
	}

	public BeanList<SwimEntitlementBean> listPM2Swim(List<? extends EntitlementBean> entBeans) throws BackendException {
		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		if (entBeans != null) {
			for (EntitlementBean b : entBeans)
				result.add(EntBean2SwimEntBean(b));
			if (entBeans instanceof BeanList)
				result.setPaging(((BeanList<?>) entBeans).getPaging());
		}
		return result;
	}
}
