/*
 * Declares the calls on the account review items of a campaign: paged lookups that return items,
 * reviewers, notes, history and per-user counts, and void actions that each take a BeanList of
 * AccountReviewBean. The lookups findTotalReview and findTotalReviewByReviewer return
 * BeanList<AccountReviewBean>, the same type that approve, revoke, rollback, signOff, updateNote,
 * redirect and escalate accept, so a page of results can be handed straight to an action. Every
 * method ends with a token and a clientInfo string and declares BackendException as its only
 * checked exception.
 */
package com.norterix.certification.common.interfaces;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.common.BackendException;
import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.AccountReviewHistoryBean;
import com.norterix.certification.common.bean.AttestationBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.enumeration.ReviewStatus;
import com.norterix.certification.common.util.ReviewOption;

import java.util.HashMap;

/**
 * Backend service "certification.AccountReviewEJB": the review of the items of a certification campaign.
 */
public interface IAccountReview {

	void approve(BeanList<AccountReviewBean> accounts, String note, String token, String clientInfo) throws BackendException;

	void escalate(BeanList<AccountReviewBean> accountReviewBeans, AttestationBean attestationBean, ReviewNoteBean rNote, String token, String clientInfo) throws BackendException;

	BeanList<ReviewNoteBean> findMessage(ReviewNoteBean rNote, AccountReviewBean account, Paging paging, String token, String clientInfo) throws BackendException;

	/**
	 * The reviewStatus argument is a ReviewStatus constant (PENDING 0, APPROVED 1, REVOKED 2,
	 * EDITED 3). ReviewStatus.get turns a stored code into a constant: get(2) gives REVOKED, while
	 * an unknown code such as 7 gives null, which this signature still accepts.
	 */
	BeanList<AccountReviewHistoryBean> findReviewHistory(String pwdCfgName, UserBean userBean, ReviewStatus reviewStatus, Paging paging, String token, String clientInfo) throws BackendException;

	HashMap<String, Integer> findReviewStats(UserBean userBean, AttestationBean attestationBean, String token, String clientInfo) throws BackendException;

	BeanList<UserReviewBean> findReviewer(UserBean bean, GroupBean groupBean, HierarchyBean hierarchyBean, Boolean hier, AttestationBean attestationBean, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findReviewersForRedirect(UserBean userBean, GroupBean groupBean, HierarchyBean hierarchyBean, boolean hier, BeanList<AccountReviewBean> blaccountReview, String token, String clientInfo) throws BackendException;

	BeanList<UserBean> findSupervisorsForEscalate(BeanList<AccountReviewBean> blAccountReviewBeans, String token, String clientInfo) throws BackendException;

	/**
	 * hier and findIncompUser are Boolean and so can be null, while taskHier is a primitive
	 * boolean. hier comes before findIncompUser here, so a call that swaps the two still compiles.
	 */
	BeanList<AccountReviewBean> findTotalReview(AccountReviewBean accountReviewBean, Boolean hier, Boolean findIncompUser, ReviewOption reviewOption, AttestationBean attestationBean, TaskBean taskBean, boolean taskHier, Paging paging, String token, String clientInfo) throws BackendException;

	BeanList<AccountReviewBean> findTotalReviewByReviewer(AccountReviewBean accountReviewBean, Boolean hier, Boolean findIncompUser, ReviewOption reviewOption, UserBean userReviewer, AttestationBean attestationBean, TaskBean taskBean, boolean taskHier, Paging paging, String token, String clientInfo) throws BackendException;

	void redirect(BeanList<AccountReviewBean> accountReviewBeans, AttestationBean attestationBean, ReviewNoteBean rNote, String token, String clientInfo) throws BackendException;

	void revoke(BeanList<AccountReviewBean> accounts, String note, String token, String clientInfo) throws BackendException;

	/**
	 * Java picks this revoke over the four-argument one by arity alone. note, action_note, token
	 * and clientInfo are all String, so the compiler cannot catch them when they are given in the
	 * wrong order.
	 */
	void revoke(BeanList<AccountReviewBean> accounts, String note, String action_note, String token, String clientInfo) throws BackendException;

	void rollback(BeanList<AccountReviewBean> accounts, String token, String clientInfo) throws BackendException;

	void signOff(BeanList<AccountReviewBean> accounts, String token, String clientInfo) throws BackendException;

	void updateNote(BeanList<AccountReviewBean> blEmpReview, String note, String token, String clientInfo) throws BackendException;
}
