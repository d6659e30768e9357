/*
 * Declares the backend calls that list user event records with Paging and change one of them.
 */
package com.norterix.ideasconnector.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ideasconnector.common.bean.UserEventErcBean;

/**
 * Backend service "connector.UserEventErcEJB": the user event erc of the enterprise connectors.
 */
public interface IUserEventErc {

	BeanList<UserEventErcBean> find(UserEventErcBean userEventErc, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Takes an extra Object value1 that find does not.
	 */
	void modify(UserEventErcBean userEventErc, Object value1, String token, String realm) throws BackendException;
}
