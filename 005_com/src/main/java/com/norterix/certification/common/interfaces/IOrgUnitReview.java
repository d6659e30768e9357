/*
 * Declares the calls on two kinds of organisation review item. JobUnitReviewBean lists are handled
 * much as in the other review services. OrgUnitReviewBean lists have actions that also take the
 * AttestationBean and, for escalate and redirect, the target UserBean. findReview and
 * findReviewByReviewer return JobUnitReviewBean lists, while findOrganizationalUnit and
 * findOrganizationalUnitByReviewer return OrgUnitReviewBean lists, each matching the actions of
 * its own kind. Because generics are erased, every overload pair on BeanList differs in the count
 * or types of its other parameters; two signatures that differed only in
 * BeanList<JobUnitReviewBean> against BeanList<OrgUnitReviewBean> would not compile. Every method
 * ends with token and clientInfo and declares BackendException.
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
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewHistoryBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.JobUnitReviewOption;

import java.util.HashMap;

/**
 * Backend service "certification.OrgUnitReviewEJB": the review of the items of a certification campaign.
 */
public interface IOrgUnitReview {

	/**
	 * The job-unit approve takes no AttestationBean, unlike the org-unit overload below, which
	 * adds one before the note.
	 */
	void approve(BeanList<JobUnitReviewBean> jobUnits, String note, String token, String clientInfo) throws BackendException;

	void approve(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<JobUnitReviewBean> jobUnitReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	/**
	 * Names the supervisor as a UserBean, the element type that findSupervisorsForEscalate
	 * returns, whereas the job-unit escalate above has no user argument.
	 */
	void escalate(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, UserBean supervisor, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	BeanList<ApplicationBean> findApplication(ApplicationBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<ApplicationBean> findApplication(ApplicationBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, UserBean reviewerBean, AttestationBean attBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<ReviewNoteBean> findMessage(ReviewNoteBean rnb, JobUnitReviewBean reviewBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * The parameter order differs from the account and person services: TaskBean and taskHier come
	 * before the AttestationBean. hier is Boolean and may be null, while taskHier is primitive.
	 */
	BeanList<OrgUnitReviewBean> findOrganizationalUnit(OrgUnitReviewBean orgUnitReviewBean, Boolean hier, JobUnitReviewOption reviewOption, TaskBean taskBean, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<OrgUnitReviewBean> findOrganizationalUnitByReviewer(OrgUnitReviewBean orgUnitReviewBean, Boolean hier, JobUnitReviewOption reviewOption, UserBean userReviewer, TaskBean taskBean, boolean taskHier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * incomp is Boolean and may be null. Unlike findOrganizationalUnit, this method takes no
	 * TaskBean.
	 */
	BeanList<JobUnitReviewBean> findReview(JobUnitReviewBean juReviewBean, Boolean incomp, JobUnitReviewOption jobUnitReviewOption, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<JobUnitReviewBean> findReviewByReviewer(JobUnitReviewBean juReviewBean, Boolean incomp, JobUnitReviewOption jobUnitReviewOption, UserBean userReviewer, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a GroupBean next to the entitlement strings and type, and a ReviewStatus whose codes
	 * are PENDING 0, APPROVED 1, REVOKED 2 and EDITED 3. For example, ReviewStatus.get(1) yields
	 * APPROVED.
	 */
	BeanList<JobUnitReviewHistoryBean> findReviewHistory(String entitlementName, String entitlementCode, String applicationName, EntitlementType entitlementType, GroupBean groupBean, ReviewStatus reviewStatus, Paging paging, String token, String clientInfo) throws BackendException;

	HashMap<String, Integer> findReviewStats(UserBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findReviewer(UserBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, Boolean hier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<JobUnitReviewBean> blOUReview, String token, String clientInfo) throws BackendException;

	/**
	 * Differs from the job-unit overload by the AttestationBean added after the list. hier is a
	 * primitive boolean here, unlike the Boolean hier of findReviewer.
	 */
	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<OrgUnitReviewBean> blOrgUnitReviewBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<JobUnitReviewBean> blJobUnitReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<JobUnitReviewBean> jobUnitReviewBeans, AttestationBean attestationBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, UserBean userBean, ReviewNoteBean noteBean, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<JobUnitReviewBean> jobUnits, String note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<JobUnitReviewBean> jobUnits, String note, String action_note, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, String note, String token, String clientInfo) throws BackendException;

	/**
	 * Has six arguments, the last four of them Strings in a row, so the compiler cannot check
	 * note, action_note, token and clientInfo for order.
	 */
	void revoke(BeanList<OrgUnitReviewBean> orgUnitReviewBeans, AttestationBean attestationBean, String note, String action_note, String token, String clientInfo) throws BackendException;

	void rollback(BeanList<JobUnitReviewBean> jobUnitsReview, String token, String clientInfo) throws BackendException;

	void signOff(BeanList<JobUnitReviewBean> blJobUnitReview, String token, String clientInfo) throws BackendException;

	/**
	 * Takes a single OrgUnitReviewBean rather than a list, unlike the job-unit signOff above.
	 */
	void signOff(OrgUnitReviewBean ouBeanToSignOff, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	void updateNote(BeanList<JobUnitReviewBean> blJobUnitReview, String note, String token, String clientInfo) throws BackendException;
}
