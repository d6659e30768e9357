package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.AccountEJB": the accounts.
 */
public interface IAccount {

	BeanList<AccountBean> find(AccountBean filter, Paging paging, String token, String clientInfoXml) throws BackendException;
}
