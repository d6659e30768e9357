package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;

/**
 * The user attributes the advanced user search can filter on (all of them, and the virtual ones), each with
 * the value and search operator of the current search.
 */
public class UserAttributeMappings extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private BeanList<UserAttributeBean> allAttributesMappings;
	private BeanList<UserAttributeBean> virtualAttributesMappings;

	public BeanList<UserAttributeBean> getAllAttributesMappings() {
		return allAttributesMappings;
	}

	public void setAllAttributesMappings(BeanList<UserAttributeBean> allAttributesMappings) {
		this.allAttributesMappings = allAttributesMappings;
	}

	public BeanList<UserAttributeBean> getVirtualAttributesMappings() {
		return virtualAttributesMappings;
	}

	public void setVirtualAttributesMappings(BeanList<UserAttributeBean> virtualAttributesMappings) {
		this.virtualAttributesMappings = virtualAttributesMappings;
	}

	/**
	 * Takes each attribute's value of the search from the user's property of the attribute's name.
	 */
	public void setUserBean(UserBean user) {
		if (allAttributesMappings == null)
			return;
		for (UserAttributeBean a : allAttributesMappings) {
			Object v = user == null ? null : user.getAttribute(a.getName());
			a.setValue(v == null ? null : String.valueOf(v));
		}
	}

	/**
	 * The attribute of the name (case ignored), or null.
	 */
	public UserAttributeBean getPersonAttributeByName(String name) {
		if (allAttributesMappings != null)
			for (UserAttributeBean a : allAttributesMappings)
				if (a.getName() != null && a.getName().equalsIgnoreCase(name))
					return a;
		return null;
	}

	/**
	 * Clears the value and search operator of every attribute.
	 */
	public void clearAllValues() {
		if (allAttributesMappings == null)
			return;
		for (UserAttributeBean a : allAttributesMappings) {
			a.setValue(null);
			a.setSearchOperator(0);
		}
	}
}
