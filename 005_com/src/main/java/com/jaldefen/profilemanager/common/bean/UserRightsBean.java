package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * A user rights exchanged with the backend.
 */
public class UserRightsBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private BeanList<ServiceAttributeBean> rights;

	public BeanList<ServiceAttributeBean> getRights() {
		return rights;
	}

	public void setRights(BeanList<ServiceAttributeBean> rights) {
		this.rights = rights;
	}
}
