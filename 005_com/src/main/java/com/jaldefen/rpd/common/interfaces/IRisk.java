/*
 * Declares operations on risks: insert, update and delete one, link and unlink tasks and
 * remediations, and search risks and their tasks, remediations and users. insert returns the
 * stored RiskBean, while update and delete return nothing. addRemediation, removeRemediation and
 * findTask take the environment as Object, and the other methods as EnvironmentBean. The last
 * string is clientInfo for the searches, except findUser, which uses realm like the writes.
 */
package com.jaldefen.rpd.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.profilemanager.common.bean.OrgUnitBean;
import com.jaldefen.profilemanager.common.bean.UserBean;

public interface IRisk {

	void addRemediation(BeanList bl, RiskBean riskBean, Object envBean, String token, String realm) throws BackendException;

	BeanList findRemediation(RemediationBean abstractbean, RiskBean riskBean, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the same arguments as findRemediation but returns a typed BeanList<RemediationBean>.
	 */
	BeanList<RemediationBean> findRemediationIntersected(RemediationBean abstractbean, RiskBean riskBean, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList findRisk(RiskBean risk, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	/**
	 * Has exactly findRisk's parameters and return type, so the signature alone does not tell the
	 * two apart.
	 */
	BeanList findRiskEmpty(RiskBean risk, EnvironmentBean envBean, Paging p, String token, String clientInfo) throws BackendException;

	BeanList<TaskBean> findTask(TaskBean taskBean, RiskBean riskBean, Object envBean, Paging paging, String token, String clientInfo) throws BackendException;

	void removeRemediation(BeanList bl, RiskBean riskBean, Object envBean, String token, String realm) throws BackendException;

	/**
	 * Takes a primitive hier flag that removeTask lacks.
	 */
	void addTask(BeanList beanList, RiskBean riskBean, boolean hier, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void delete(RiskBean riskBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	BeanList findUser(UserBean userBean, OrgUnitBean orgUnitBean, RiskBean riskBean, boolean hier, Paging paging, String token, String realm) throws BackendException;

	RiskBean insert(RiskBean riskBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void removeTask(BeanList beanList, RiskBean riskBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;

	void update(RiskBean riskBean, EnvironmentBean environmentBean, Object value, String token, String realm) throws BackendException;
}
