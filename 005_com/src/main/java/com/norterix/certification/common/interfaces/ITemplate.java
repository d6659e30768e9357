/*
 * Declares the remote operations on certification templates: creating, finding, updating and
 * deleting a template and its properties, and managing six member lists attached to it (persons,
 * groups, applications, entitlements, risks, accounts). Each member kind has add, remove, find and
 * remove-all calls, selected by an int templateListType. Every method ends with a String token
 * followed by one more String, named realm everywhere except findEntitlement. All of them report
 * failures as BackendException.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.RiskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.TemplateBean;
import com.norterix.certification.common.bean.TemplatePropBean;

/**
 * Backend service "certification.TemplateEJB": the template.
 */
public interface ITemplate {

	/**
	 * Returns an untyped BeanList, unlike findProperty, so callers cast its elements themselves.
	 */
	BeanList find(TemplateBean template, Paging p, String token, String realm) throws BackendException;

	void update(TemplateBean template, Object value, String token, String realm) throws BackendException;

	/**
	 * Takes the property beans as a BeanList of TemplatePropBean, the same element type that
	 * findProperty returns.
	 */
	void updateProperty(BeanList<TemplatePropBean> propertyBeans, TemplateBean templateBean, Object value, String token, String realm) throws BackendException;

	BeanList<TemplatePropBean> findProperty(TemplatePropBean templatePropBean, TemplateBean templateBean, Object value, String token, String realm) throws BackendException;

	void delete(TemplateBean template, Object value, String token, String realm) throws BackendException;

	/**
	 * insert is the only template-level call that returns a TemplateBean; find returns a BeanList
	 * and the others return void.
	 */
	TemplateBean insert(TemplateBean template, Object value, String token, String realm) throws BackendException;

	/**
	 * Persons are passed as a wildcard BeanList<?>, so the element type is not checked at compile
	 * time; removePerson takes the same form.
	 */
	void addPerson(BeanList<?> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	/**
	 * Groups are added one GroupBean at a time with an extra int addMode, unlike the list-based
	 * add calls for the other member kinds.
	 */
	void addGroup(GroupBean group, TemplateBean templateBean, int addMode, int templateListType, Object value2, String token, String realm) throws BackendException;

	void addApplication(BeanList<ApplicationBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void addEntitlement(BeanList<EntitlementBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void addRisk(BeanList<RiskBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void addAccount(BeanList<PwdCfgBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removePerson(BeanList<?> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	/**
	 * Mirrors addGroup with a single GroupBean, but takes a boolean ouHier where addGroup takes an
	 * int addMode.
	 */
	void removeGroup(GroupBean group, TemplateBean templateBean, boolean ouHier, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeApplication(BeanList<ApplicationBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeEntitlement(BeanList<EntitlementBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeRisk(BeanList<RiskBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAccount(BeanList<PwdCfgBean> beanList, TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	/**
	 * Each member find takes one bean of that kind plus the template, the list type and a Paging,
	 * and returns an untyped BeanList.
	 */
	BeanList findPerson(UserBean user, TemplateBean templateBean, int templateListType, Paging paging, String token, String realm) throws BackendException;

	/**
	 * findGroup alone among the member finds also takes an Object value argument.
	 */
	BeanList findGroup(GroupBean group, Object value, TemplateBean templateBean, int templateListType, Paging paging, String token, String realm) throws BackendException;

	BeanList findApplication(ApplicationBean application, TemplateBean templateBean, int templateListType, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The last String here is named clientInfo, not realm as in every other method.
	 */
	BeanList findEntitlement(EntitlementBean entitlement, TemplateBean templateBean, int templateListType, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList findRisk(RiskBean risk, TemplateBean templateBean, int templateListType, Paging paging, String token, String realm) throws BackendException;

	BeanList findAccount(PwdCfgBean pwdCfg, TemplateBean templateBean, int templateListType, Paging paging, String token, String realm) throws BackendException;

	/**
	 * The remove-all calls take no member beans, only the template, the list type, the Object
	 * argument, the token and the final string.
	 */
	void removeAllEntitlement(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAllApplication(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAllGroup(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAllPerson(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAllAccount(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;

	void removeAllRisk(TemplateBean templateBean, int templateListType, Object value2, String token, String realm) throws BackendException;
}
