/*
 * Declares the account-type service: a paged find by example bean, plus insert, modify and delete.
 * Each mutator takes the bean, an Object argument, a token and a client string, and every method
 * throws BackendException.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.AccountTypeEJB": the account type.
 */
public interface IAccountType {

	BeanList<AccountTypeBean> find(AccountTypeBean accountTypeBean, Paging paging, String token, String clientInfo) throws BackendException;

	void modify(AccountTypeBean accountType, Object value, String token, String clientInfo) throws BackendException;

	void delete(AccountTypeBean accountType, Object value, String token, String clientInfo) throws BackendException;

	void insert(AccountTypeBean accountType, Object value, String token, String clientInfo) throws BackendException;
}
