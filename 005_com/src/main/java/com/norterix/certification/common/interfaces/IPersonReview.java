/*
 * Declares the calls on employment review items, on the rights beneath them, and on per-user forms
 * of the same actions. findTotalReview, findTotalReviewByReviewer, findReview and
 * findReviewByReviewer return EmploymentReviewBean lists, and findUser and findUserByReviewer
 * return UserReviewBean lists. findTotalReviewChild returns the EmploymentReviewRightBean rows for
 * one EmploymentReviewBean, which is the single-bean type that editRight, revokeRight and
 * rollbackRight take. Each per-user overload adds an AttestationBean, so no BeanList overload pair
 * differs only in its type argument, which erasure would make clash. Every method ends with token
 * and clientInfo and declares BackendException.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.EmploymentReviewAccountHistoryBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewHistoryBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.EmploymentReviewRightHistoryBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.EmploymentReviewOption;

import java.util.HashMap;

/**
 * Backend service "certification.PersonReviewEJB": the review of the items of a certification campaign.
 */
public interface IPersonReview {

	void approve(BeanList<EmploymentReviewBean> employments, String note, String token, String clientInfo) throws BackendException;

	/**
	 * Takes UserReviewBean rows, the type findUser returns, whereas the remediation service's
	 * per-user approve takes UserBean rows.
	 */
	void approve(BeanList<UserReviewBean> blUsers, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	void editRight(EmploymentReviewRightBean employmentReviewRightBean, String token, String clientInfo) throws BackendException;

	/**
	 * Returns a primitive boolean, so there is no null answer to handle.
	 */
	boolean employmentHasRights(EmploymentReviewBean employmentReviewBean, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans, AttestationBean attestationBean, ReviewNoteBean rNote, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<UserReviewBean> blUsers, AttestationBean attestationBean, UserBean supervisor, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	BeanList<ApplicationBean> findApplication(ApplicationBean bean, UserBean userBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Has seven arguments against six for the overload above. Both user arguments are UserBean, so
	 * the compiler cannot tell the user from the reviewer if they are swapped.
	 */
	BeanList<ApplicationBean> findApplication(ApplicationBean bean, UserBean userBean, UserBean reviewerBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes an EmploymentReviewHistoryBean, the element type findReviewHistory returns, so a
	 * history row can be passed in to look up the EmploymentReviewAccountHistoryBean rows for it.
	 */
	BeanList<EmploymentReviewAccountHistoryBean> findEmploymentReviewAccountHistory(EmploymentReviewAccountHistoryBean bean, EmploymentReviewHistoryBean empRevHistoryBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<ReviewNoteBean> findMessage(ReviewNoteBean rNote, EmploymentReviewBean employment, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EmploymentReviewBean> findReview(EmploymentReviewBean employmentReviewBean, EmploymentReviewOption reviewOption, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EmploymentReviewBean> findReviewByReviewer(EmploymentReviewBean employmentReviewBean, EmploymentReviewOption reviewOption, UserBean userReviewer, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * ReviewStatus comes after the UserBean here. With codes PENDING 0, APPROVED 1, REVOKED 2 and
	 * EDITED 3, a stored 0 maps through ReviewStatus.get to PENDING, and an unknown code maps to
	 * null.
	 */
	BeanList<EmploymentReviewHistoryBean> findReviewHistory(String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, UserBean userBean, ReviewStatus reviewStatus, Paging paging, String token, String clientInfo) throws BackendException;

	HashMap<String, Integer> findReviewStats(UserBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findReviewer(UserBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, Boolean hier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<EmploymentReviewBean> blEmploymentReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<UserReviewBean> blUserReviewBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	/**
	 * Takes the campaign as the String attestationName rather than as an AttestationBean as
	 * elsewhere. With userCode and permissionCode that makes three Strings in a row, so the
	 * compiler cannot catch a misordered call.
	 */
	BeanList<EmploymentReviewRightHistoryBean> findRightReviewHistory(EmploymentReviewRightHistoryBean filterBean, String attestationName, String userCode, String permissionCode, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<EmploymentReviewBean> blEmploymentReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<UserReviewBean> blUserReview, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	/**
	 * hier is a primitive boolean here and comes before findIncompUser, while findUser below takes
	 * findIncompUser first and both flags as Boolean. TaskBean and taskHier come before the
	 * AttestationBean, the reverse of the account service's findTotalReview.
	 */
	BeanList<EmploymentReviewBean> findTotalReview(EmploymentReviewBean empReviewBean, boolean hier, Boolean findIncompUser, EmploymentReviewOption employmentReviewOption, TaskBean task, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<EmploymentReviewBean> findTotalReviewByReviewer(EmploymentReviewBean empReviewBean, boolean hier, Boolean findIncompUser, EmploymentReviewOption employmentReviewOption, UserBean userReviewer, TaskBean task, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * value is declared as Object, so the compiler accepts any type for it.
	 */
	BeanList<EmploymentReviewRightBean> findTotalReviewChild(Object value, EmploymentReviewBean empRevBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findUser(UserReviewBean userReviewBean, Boolean findIncompUser, Boolean hier, EmploymentReviewOption reviewOption, TaskBean task, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findUserByReviewer(UserReviewBean userReviewBean, Boolean findIncompUser, Boolean hier, EmploymentReviewOption reviewOption, UserBean userReviewer, TaskBean task, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans, AttestationBean attestationBean, ReviewNoteBean rNote, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<UserReviewBean> blUsers, AttestationBean attestationBean, UserBean userBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<EmploymentReviewBean> employments, String note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<EmploymentReviewBean> employments, String note, String action_note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<UserReviewBean> blUsers, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	/**
	 * Has six arguments, the last four of them Strings in a row, so the compiler cannot check
	 * note, action_note, token and clientInfo for order.
	 */
	void revoke(BeanList<UserReviewBean> blUsers, AttestationBean attestationBean, String note, String action_note, String token, String clientInfo) throws BackendException;

	void revokeRight(EmploymentReviewRightBean employmentReviewRightBean, String token, String clientInfo) throws BackendException;

	void rollback(BeanList<EmploymentReviewBean> employments, String token, String clientInfo) throws BackendException;

	void rollbackRight(EmploymentReviewRightBean employmentReviewRightBean, String token, String clientInfo) throws BackendException;

	void signOff(BeanList<EmploymentReviewBean> employments, String token, String clientInfo) throws BackendException;

	/**
	 * Takes one UserReviewBean with its AttestationBean rather than a list, unlike the
	 * EmploymentReviewBean signOff above.
	 */
	void signOff(UserReviewBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	void updateNote(BeanList<EmploymentReviewBean> blEmpReview, String note, String token, String clientInfo) throws BackendException;
}
