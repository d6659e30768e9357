/*
 * Declares the calls on the entitlement review items of a campaign: paged lookups of items,
 * applications, reviewers, notes, history and per-user counts, and void actions that each take a
 * BeanList of EntitlementReviewBean. findReview and findReviewByReviewer return
 * BeanList<EntitlementReviewBean>, the type that approve, revoke, rollback, signOff, updateNote,
 * redirect and escalate accept, so lookup results can feed the actions directly. Every method ends
 * with token and clientInfo and declares BackendException.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.EntitlementReviewHistoryBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.EntitlementReviewOption;

import java.util.HashMap;

/**
 * Backend service "certification.EntitlementReviewEJB": the review of the items of a certification campaign.
 */
public interface IEntitlementReview {

	void approve(BeanList<EntitlementReviewBean> employments, String note, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<EntitlementReviewBean> entitlementReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	/**
	 * This findApplication overload has six arguments. The other adds a UserBean before the
	 * AttestationBean, so a call with six arguments binds here and a call with seven binds to the
	 * other.
	 */
	BeanList<ApplicationBean> findApplication(ApplicationBean bean, EntitlementBean entBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<ApplicationBean> findApplication(ApplicationBean bean, EntitlementBean entBean, UserBean userBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<ReviewNoteBean> findMessage(ReviewNoteBean rNote, EntitlementReviewBean employment, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementReviewBean> findReview(EntitlementReviewBean entitlementReviewBean, EntitlementReviewOption entitlementReviewOption, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EntitlementReviewBean> findReviewByReviewer(EntitlementReviewBean entitlementReviewBean, EntitlementReviewOption entitlementReviewOption, UserBean userReviewer, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Unlike the other lookups, this one takes the entitlement name, code and application name as
	 * plain strings, plus an EntitlementType and a ReviewStatus (PENDING 0, APPROVED 1, REVOKED 2,
	 * EDITED 3). A null from ReviewStatus.get for an unknown code still compiles as that argument.
	 */
	BeanList<EntitlementReviewHistoryBean> findReviewHistory(String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, ReviewStatus reviewStatus, Paging paging, String token, String clientInfo) throws BackendException;

	HashMap<String, Integer> findReviewStats(UserBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findReviewer(UserBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, Boolean hier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<EntitlementReviewBean> blEntitlementReview, String token, String clientInfo) throws BackendException;

	/**
	 * Returns UserBean rows. The escalate here takes no user argument, only the items, the
	 * campaign and a ReviewNoteBean.
	 */
	BeanList<UserBean> findSupervisorsForEscalate(BeanList<EntitlementReviewBean> blEntitlementReview, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<EntitlementReviewBean> entitlementReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<EntitlementReviewBean> employments, String note, String token, String clientInfo) throws BackendException;

	/**
	 * The extra action_note puts four String arguments in a row, so only arity tells this revoke
	 * from the other, and a call with the strings out of order still compiles.
	 */
	void revoke(BeanList<EntitlementReviewBean> employments, String note, String action_note, String token, String clientInfo) throws BackendException;

	void rollback(BeanList<EntitlementReviewBean> entitlements, String token, String clientInfo) throws BackendException;

	void signOff(BeanList<EntitlementReviewBean> blEntitlementReview, String token, String clientInfo) throws BackendException;

	void updateNote(BeanList<EntitlementReviewBean> blEnt, String note, String token, String clientInfo) throws BackendException;
}
