/*
 * Backend contract for the access-request workflow that passes SwimRequestBean both as a filter
 * and as data. It lists daily work, requests to operate, view or escalate, and a request's
 * applications. It also authorizes, generates, executes and forwards requests, finds next
 * approvers and account configurations, and recalculates the approvers of an authorization. Every
 * method takes a token and client info and may throw BackendException.
 */
package com.norterix.ap.common.interfaces;

import java.util.HashMap;

import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.norterix.ap.common.bean.SwimAuthUserBean;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimUserBean;
import java.util.List;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.ap.common.bean.SwimRequestBean;

public interface IRequest {

	BeanList<SwimRequestBean> findDailyWork(SwimRequestBean filter, String adminRoleName, Paging paging, String token,
			String clientInfo) throws BackendException;

	/**
	 * The two overloads differ only in taking the permissions as one String or as a List of
	 * strings.
	 */
	BeanList<SwimRequestBean> findRequestToOperate(SwimRequestBean filter, String permissions, Paging paging, String token,
			String clientInfo) throws BackendException;

	BeanList<SwimRequestBean> findRequestToOperate(SwimRequestBean filter, List<String> permissions, Paging paging, String token,
			String clientInfo) throws BackendException;

	/**
	 * accept is a plain boolean, so each call can express only two outcomes; apType is passed as a
	 * string.
	 */
	void authRequest(SwimRequestBean requestBean, String apType, boolean accept, String permission, String token, String clientInfo) throws BackendException;

	SwimRequestBean comeBackRequest(SwimRequestBean swimRequestBean, String permission, String token, String clientInfo) throws BackendException;

	SwimRequestBean generateRequest(SwimRequestBean swimRequestBean, String permission, String token, String clientInfo) throws BackendException;

	void executeRequest(SwimRequestBean requestBean, boolean completed, String permission, String token, String clientInfo) throws BackendException;

	/**
	 * Returns a HashMap keyed by PwdCfgBean, so lookups depend on that class's equals and
	 * hashCode.
	 */
	HashMap<PwdCfgBean,SwimRequestBean> findAccountMapByRequest(SwimRequestBean requestBean, String permission, String token, String clientInfo) throws BackendException;

	/**
	 * Declared with a raw BeanList, so callers get no element type and must cast, for instance
	 * with ConvertCollection.toListOf.
	 */
	BeanList findEscalationRequest(SwimRequestBean request, List<String> permissionList, Paging p, String token, String clientInfo) throws BackendException;

	BeanList<SwimAuthUserBean> findNextApprover(SwimUserBean swimUserBean, SwimAuthorizationBean swimAuthorizationBean, Paging paging, String selectedPermission, String token, String clientInfo) throws BackendException;

	BeanList<ApplicationBean> findRequestApplications(SwimRequestBean swimRequestBean, Paging p, String permission, String token, String clientInfo) throws BackendException;

	/**
	 * The second argument is typed Object, so the compiler checks nothing about what is passed.
	 */
	SwimRequestBean findRequestDetail(SwimRequestBean requestBean, Object value, String token, String clientInfo) throws BackendException;

	BeanList<SwimRequestBean> findRequestToView(SwimRequestBean bean, String selectedPermission, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the target user as the library UserBean, not SwimUserBean.
	 */
	SwimRequestBean forwardRequest(SwimRequestBean swimRequestBean, EntitlementBean role, UserBean userToRedirect, String permission, String token, String clientInfo) throws BackendException;

	/**
	 * Both authorization methods take a SwimAuthorizationBean and return one; this contract does
	 * not fix whether it is the same instance.
	 */
	SwimAuthorizationBean raiseApproversCalculation(SwimAuthorizationBean swimAuthorizationBean, String token, String clientInfo) throws BackendException;

	SwimAuthorizationBean refreshAuthorizationForOnDemand(SwimAuthorizationBean swimAuthorizationBean, String token, String clientInfo) throws BackendException;
}
