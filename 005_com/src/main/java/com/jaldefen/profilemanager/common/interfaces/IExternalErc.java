/*
 * Returns a List of UserExtInfoBean for a user from the named repository, with one boolean option,
 * a token and a realm.
 */
package com.jaldefen.profilemanager.common.interfaces;

import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserExtInfoBean;
import com.jaldefen.toolkit.common.BackendException;
import java.util.List;

public interface IExternalErc {

	List<UserExtInfoBean> select(UserBean userBean, boolean value, String repositoryName, String token, String realm) throws BackendException;
}
