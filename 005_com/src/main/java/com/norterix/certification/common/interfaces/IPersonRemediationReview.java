/*
 * Declares the calls on remediation review items in two forms. One form takes
 * PersonRemediationReviewBean lists. The per-user form takes UserReviewBean lists, or UserBean
 * lists for approve, together with the AttestationBean. findReview and findReviewByReviewer return
 * PersonRemediationReviewBean lists, and findUser and findUserByReviewer return UserReviewBean
 * lists, matching the two families of actions. Each per-user overload adds an AttestationBean, so
 * no pair of overloads differs only in the BeanList type argument, which erasure would make clash.
 * Every method ends with token and clientInfo and declares BackendException.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewHistoryBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.PersonRemediationReviewOption;

import java.util.HashMap;

/**
 * Backend service "certification.PersonRemediationReviewEJB": the review of the items of a certification campaign.
 */
public interface IPersonRemediationReview {

	void approve(BeanList<PersonRemediationReviewBean> risks, String note, String token, String clientInfo) throws BackendException;

	/**
	 * The per-user approve takes a BeanList of UserBean, while the per-user escalate, redirect and
	 * revoke take UserReviewBean lists. Since generic types are invariant, a findUser result
	 * cannot be passed here without building a new list.
	 */
	void approve(BeanList<UserBean> blUsers, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<PersonRemediationReviewBean> personRemediationReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<UserReviewBean> userReviewBeans, AttestationBean attestationBean, UserBean toSupervisor, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	BeanList<ReviewNoteBean> findMessage(ReviewNoteBean rnb, PersonRemediationReviewBean reviewBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<PersonRemediationReviewBean> findReview(PersonRemediationReviewBean personRemediationReviewBean, PersonRemediationReviewOption reviewOption, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<PersonRemediationReviewBean> findReviewByReviewer(PersonRemediationReviewBean personRemediationReviewBean, PersonRemediationReviewOption reviewOption, UserBean userReviewer, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the ReviewStatus before the UserBean, the reverse of the person review history.
	 * ReviewStatus.get(3) yields EDITED, and an unknown code yields null, which still compiles as
	 * this argument.
	 */
	BeanList<PersonRemediationReviewHistoryBean> findReviewHistory(String riskName, ReviewStatus reviewStatus, UserBean userBean, Paging paging, String token, String clientInfo) throws BackendException;

	HashMap<String, Integer> findReviewStats(UserBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findReviewer(UserBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, Boolean hier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<PersonRemediationReviewBean> blRemediationReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<UserReviewBean> blUserReviewBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<PersonRemediationReviewBean> blPersonremReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<UserReviewBean> blUserReviewBeans, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	/**
	 * findIncompUser comes before hier here, and both are Boolean and so nullable. The account
	 * service's findTotalReview orders them the other way, and a swap compiles without complaint.
	 */
	BeanList<UserReviewBean> findUser(UserReviewBean userReviewBean, Boolean findIncompUser, Boolean hier, PersonRemediationReviewOption reviewOption, TaskBean taskBean, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findUserByReviewer(UserReviewBean userReviewBean, Boolean findIncompUser, Boolean hier, PersonRemediationReviewOption reviewOption, UserBean userReviewer, TaskBean taskBean, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes one PersonRemediationReviewBean and returns nothing, so no key or stored bean comes
	 * back to the caller.
	 */
	void inserRemediation(PersonRemediationReviewBean personRemediationReviewBean, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<PersonRemediationReviewBean> personRemediationReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<UserReviewBean> userReviewBeans, AttestationBean attestationBean, UserBean userBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<PersonRemediationReviewBean> risks, String note, String token, String clientInfo) throws BackendException;

	/**
	 * note, action_note, token and clientInfo are four Strings in a row, so only arity tells this
	 * revoke from the three-String one, and a misordered call still compiles.
	 */
	void revoke(BeanList<PersonRemediationReviewBean> risks, String note, String action_note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<UserReviewBean> userReviewBeans, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<UserReviewBean> userReviewBeans, AttestationBean attestationBean, String note, String action_note, String token, String clientInfo) throws BackendException;

	void rollback(BeanList<PersonRemediationReviewBean> personRemReview, String token, String clientInfo) throws BackendException;

	void signOff(BeanList<PersonRemediationReviewBean> blPersonRemediationReview, String token, String clientInfo) throws BackendException;

	/**
	 * Takes one UserReviewBean with its AttestationBean rather than a list, unlike the other
	 * signOff.
	 */
	void signOff(UserReviewBean userBeanToSignOff, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	void updateNote(BeanList<PersonRemediationReviewBean> blpersonRem, String note, String token, String clientInfo) throws BackendException;
}
