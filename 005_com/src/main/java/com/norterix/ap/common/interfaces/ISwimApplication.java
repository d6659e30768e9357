/*
 * Backend contract for paged searches of applications matching an example ApplicationBean under a
 * selected permission, with a token and client info.
 */
package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;

public interface ISwimApplication {

	BeanList<ApplicationBean> findApplication(ApplicationBean applicationBean, Paging p, String selectedPermission, String token, String clientInfo) throws BackendException;
}
