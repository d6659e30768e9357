/*
 * Declares two createUME overloads taking a master user and an untyped value: one also takes a
 * group and returns nothing, the other returns a UserBean.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "profilemanager.UmeEJB": the ume.
 */
public interface IUme {

	void createUME(UserBean uB, GroupBean groupBean, UserBean master, Object value, String token, String clientInfo) throws BackendException;

	UserBean createUME(UserBean userBean, UserBean master, Object value, String token, String realm) throws BackendException;
}
