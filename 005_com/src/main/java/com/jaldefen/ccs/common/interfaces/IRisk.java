/*
 * Remote contract of the risk-entitlement service, which builds a risk entitlement as a tree.
 * Authorization objects are attached to a RiskProfileBean, fields to an authorization object, and
 * values to a field. Each level has calls to find, add and remove, and those calls take the beans
 * of the levels above as context.
 */
package com.jaldefen.ccs.common.interfaces;

import com.jaldefen.ccs.common.bean.AuthObjBean;
import com.jaldefen.ccs.common.bean.FieldBean;
import com.jaldefen.ccs.common.bean.FieldValueBean;
import com.jaldefen.ccs.common.bean.profilerisk.RiskProfileBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.toolkit.common.BackendException;

/**
 * Backend service "ccs.RiskEJB": the SAP risk entitlements.
 */
public interface IRisk {

	void addAuthObj(AuthObjBean authObjBean, RiskProfileBean riskProfileBean, boolean flag, String token, String realm) throws BackendException;

	void addField(FieldBean fieldBean, BeanList beanList, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;

	void deleteField(FieldBean fieldBean, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;

	void deleteFieldValues(FieldBean fieldBean, BeanList beanList, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;

	BeanList<AuthObjBean> findAuthObj(AuthObjBean authObjBean, RiskProfileBean riskProfileBean, Paging paging, String token, String realm) throws BackendException;

	BeanList<FieldBean> findField(FieldBean fieldBean, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, Paging paging, String token, String realm) throws BackendException;

	/**
	 * Returns a page of values for one field within one authorization object of one risk
	 * entitlement.
	 */
	BeanList<FieldValueBean> findFieldValue(FieldBean fieldBean, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, Paging paging, String token, String realm) throws BackendException;

	void insertFieldValues(FieldBean fieldBean, BeanList beanList, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;

	/**
	 * modifyAuthObj also takes the SAP system as an ApplicationBean, which no other call in this
	 * contract does.
	 */
	void modifyAuthObj(AuthObjBean authObjBean, RiskProfileBean riskProfileBean, ApplicationBean applicationBean, String token, String realm) throws BackendException;

	/**
	 * removeAuthObj takes a raw list of the objects to detach instead of a single AuthObjBean.
	 */
	void removeAuthObj(BeanList beanList, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;

	void updateField(FieldBean fieldBean, AuthObjBean authObjBean, RiskProfileBean riskProfileBean, String token, String realm) throws BackendException;
}
