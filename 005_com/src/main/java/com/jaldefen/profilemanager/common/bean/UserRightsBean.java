/*
 * Groups an entitlement, an optional account and the list of service attribute beans that are the
 * rights held through it. The two- and three-argument constructors fill all three fields at once,
 * with the two-argument one passing null for the account. The no-argument constructor leaves every
 * field null for the setters to fill.
 */
package com.jaldefen.profilemanager.common.bean;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

/**
 * The rights (service attribute values) a user holds through an entitlement.
 */
public class UserRightsBean extends AbstractBean {

	private static final long serialVersionUID = 1L;

	private EntitlementBean entitlement;
	private AccountBean account;
	private BeanList<ServiceAttributeBean> rights;

	public UserRightsBean() {
	}

	public UserRightsBean(EntitlementBean entitlement, BeanList<ServiceAttributeBean> rights) {
		// This delegates so that the fields are assigned in one place; the account stays null.
		this(entitlement, rights, null);
	}

	/**
	 * The rights (service attribute values) a user holds through the entitlement, on the account.
	 */
	public UserRightsBean(EntitlementBean entitlement, BeanList<ServiceAttributeBean> rights, AccountBean account) {
		this.entitlement = entitlement;
		this.rights = rights;
		this.account = account;
	}

	public EntitlementBean getEntitlement() {
		return entitlement;
	}

	public void setEntitlement(EntitlementBean entitlement) {
		this.entitlement = entitlement;
	}

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	public BeanList<ServiceAttributeBean> getRights() {
		return rights;
	}

	public void setRights(BeanList<ServiceAttributeBean> rights) {
		this.rights = rights;
	}
}
