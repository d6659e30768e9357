/*
 * Pairs one EntitlementBean, jrBean, with a HashSet of EntitlementBean, profileBeanHS;
 * ActivityContainer holds sets of these. The getter returns the stored set itself, so changes to
 * it are seen by every holder.
 */
package com.jaldefen.rpd.common.risk;

import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import java.util.HashSet;

/**
 * Entity container.
 */
public class EntityContainer {

	private EntitlementBean jrBean;
	private HashSet<EntitlementBean> profileBeanHS;

	public EntitlementBean getJrBean() {
		return jrBean;
	}

	public void setJrBean(EntitlementBean jrBean) {
		this.jrBean = jrBean;
	}

	public HashSet<EntitlementBean> getProfileBeanHS() {
		return profileBeanHS;
	}

	public void setProfileBeanHS(HashSet<EntitlementBean> profileBeanHS) {
		this.profileBeanHS = profileBeanHS;
	}
}
