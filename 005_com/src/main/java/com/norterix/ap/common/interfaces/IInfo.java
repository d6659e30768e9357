/*
 * Backend contract for workflow activity information: permissions mapped to linked activities, the
 * info for one permission, the permissions for a user code, and workflow permissions per process
 * activity. Each call takes a token and client info and may throw BackendException.
 */
package com.norterix.ap.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import java.util.LinkedList;

import com.norterix.ap.common.bean.SwimProcessactivityBean;

import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.LinkedActivityBean;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public interface IInfo {

	/**
	 * Returns a LinkedHashMap, so callers can rely on its iteration order being the insertion
	 * order the backend chose.
	 */
	LinkedHashMap<String, LinkedActivityBean> findContextMap(List<String> permissions, String activityCategory, Locale locale,
			String token, String clientInfo) throws BackendException;

	ActivityInfoBean getActivityInfo(String permission, String token, String clientInfo) throws BackendException;

	BeanList<SwimProcessactivityBean> findPermissionsByUserCode(SwimProcessactivityBean filterBean, String token, String clientInfo) throws BackendException;

	LinkedHashMap<String,LinkedList<String>> findWorkflowPermissions(Long processActivityId, String token, String clientInfo) throws BackendException;
}
