package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.UserEJB": the users.
 */
public interface IUser {

	/**
	 * The accounts of the user matching the filter.
	 */
	BeanList<AccountBean> findAccount(AccountBean filter, UserBean user, Paging paging, String token, String clientInfoXml) throws BackendException;
}
