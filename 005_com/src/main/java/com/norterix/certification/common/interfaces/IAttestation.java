/*
 * Declares the calls on certification campaigns held as AttestationBean: lookups, create and
 * update with their property, exclusion and supervisor lists, cloning, deletion, the launch steps
 * and the view settings. Most methods end with token and realm, but
 * findAttestationByUserVisibility and findHierarchy end with token and clientInfo instead. Every
 * method declares BackendException.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.AttestationPropBean;
import com.norterix.certification.common.bean.AttestationViewBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;

/**
 * Backend service "certification.AttestationEJB": the attestation.
 */
public interface IAttestation {

	void delete(AttestationBean attBean, Object value, String token, String realm) throws BackendException;

	/**
	 * Returns a raw BeanList, as findAttestationBlackList and findSupervisor also do, so the
	 * signature does not fix the element type and callers must cast what they read.
	 */
	BeanList find(AttestationBean attestationBean, Paging p, String token, String realm) throws BackendException;

	BeanList<AttestationPropBean> findAttestationProp(AttestationBean attestationBean, String token, String realm) throws BackendException;

	BeanList<AttestationBean> findComplete(AttestationBean attestationBean, Paging paging, String token, String realm) throws BackendException;

	BeanList findAttestationBlackList(AttestationBean attestationBean, String token, String realm) throws BackendException;

	BeanList findSupervisor(Object value, AttestationBean attestationBean, Object value2, String token, String realm) throws BackendException;

	void launch(AttestationBean attestationBean, String token, String realm) throws BackendException;

	void launchPreview(AttestationBean attestationBean, String token, String realm) throws BackendException;

	void active(AttestationBean attestationBean, String token, String realm) throws BackendException;

	void cloneAttestation(String newReviewName, AttestationBean attestationBean, Object value, String token, String realm) throws BackendException;

	/**
	 * Takes the same arguments as update but returns an AttestationBean. value is declared as
	 * Object, so any argument type compiles here, as it does for the Object parameters of delete,
	 * cloneAttestation and findSupervisor.
	 */
	AttestationBean insert(AttestationBean attestationBean, BeanList<AttestationPropBean> attestationProperties, BeanList<UserBean> attestationExclusionList, BeanList<UserBean> supervisorsList, Object value, String token, String realm) throws BackendException;

	void update(AttestationBean attestationBean, BeanList<AttestationPropBean> attestationProperties, BeanList<UserBean> attestationExclusionList, BeanList<UserBean> supervisorsList, Object value, String token, String realm) throws BackendException;

	BeanList<AttestationViewBean> findAttestationView(AttestationViewBean attestationViewBean, AttestationBean attestationBean, String token, String realm) throws BackendException;

	/**
	 * bean is a raw BeanList, while findAttestationView returns BeanList<AttestationViewBean>, so
	 * a list read from there can be passed back here unchanged.
	 */
	void updateAttestationView(BeanList bean, AttestationBean attestationBean, String token, String realm) throws BackendException;

	BeanList<AttestationBean> findAttestationByUserVisibility(AttestationBean attestationBean, UserBean userBeanLogged, Object value, int approverRole, String token, String clientInfo) throws BackendException;

	BeanList<HierarchyBean> findHierarchy(HierarchyBean bean, AbstractBean abstractBean, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;
}
