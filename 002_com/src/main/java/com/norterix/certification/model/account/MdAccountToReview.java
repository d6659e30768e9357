/*
 * Acts as a console-side model that sends account certification review queries and actions to a
 * remote review interface looked up by name. Settings from setInit, initTask and init are kept in
 * fields and read by every find call, so they shape the query only if they are set before find
 * runs. Each action method looks up the remote interface again, passes the session token and
 * client info, and logs any failure before rethrowing it wrapped in ExceptionConsole. Escalate and
 * redirect stamp the current user's code on the note before the remote call, and findAccount
 * queries a user interface rather than the review one.
 */
package com.norterix.certification.model.account;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IAccountReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.common.util.ReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.TaskBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * Description: MdAccount to review
 *   
 */
public class MdAccountToReview extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -6177944801008631534L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n";

	/**
	 * Passed unchanged as the hier argument of both find variants; it stays true until setInit
	 * replaces it.
	 */
	private Boolean hier = true;
	/**
	 * When non-null, find uses the reviewer-scoped query instead of the general one; only init
	 * sets it.
	 */
	private UserReviewBean userReviewer = null;
	/**
	 * Null until setInit runs, and passed as-is to the remote, so a find call made before setInit
	 * sends a null Boolean.
	 */
	private Boolean findIncompUser;
	private ReviewOption reviewOption;
	/**
	 * Task filter for find; it stays null and taskHier stays true until initTask is called.
	 */
	private TaskBean taskBean = null;
	private boolean taskHier = true;

	/**
	 * Replaces all three query settings in one call; the primitive hier is boxed into the Boolean
	 * field.
	 */
	public void setInit(boolean hier, Boolean incomp, EmploymentReviewOption reviewOption) {
		this.findIncompUser = incomp;
		this.hier = hier;
		this.reviewOption = reviewOption;
	}

	public void initTask(TaskBean task, boolean taskHier) {
		this.taskBean = task;
		this.taskHier = taskHier;
	}

	/**
	 * Does nothing, as do insert and modify below, so records are never created, changed or
	 * removed through these methods.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	public void insert(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public void init(AbstractBean bean) {
		// Throws ClassCastException for any bean that is not a UserReviewBean; passing null clears
		// the reviewer, so the next find uses the general query.
		userReviewer = (UserReviewBean) bean;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A null bean leaves the filter null, and that null is sent to the remote call as-is.
		AccountReviewBean accountReviewBean = null;
		if (bean != null)
			accountReviewBean = (AccountReviewBean) bean;

		try {
			// The interface is fetched on every call rather than cached in a field.
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			// This empty list is always overwritten by the remote result, so the method returns
			// whatever the remote returns.
			BeanList<AccountReviewBean> result = new BeanList<AccountReviewBean>();
			if (userReviewer != null) {
				// The reviewer branch makes the same call as the else branch, with userReviewer
				// inserted after reviewOption; both include the attestation bean held by
				// ACConsole.
				result = remote.findTotalReviewByReviewer(accountReviewBean, hier, findIncompUser, reviewOption, userReviewer,
						ACConsole.getApp().getAttestationBean(), taskBean, taskHier, paging, Console.getApp().getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			} else {
				result = remote.findTotalReview(accountReviewBean, hier, findIncompUser, reviewOption, ACConsole.getApp().getAttestationBean(),
						taskBean, taskHier, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return result;

		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public ReviewNoteBean getNote(AccountReviewBean account, boolean searchRedirectedByMe) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");

			ReviewNoteBean rNote = new ReviewNoteBean();
			// True matches notes sent by the current user (personFrom); false matches notes
			// addressed to them (personTo).
			if (searchRedirectedByMe)
				rNote.setPersonFrom_code(userCode);
			else
				rNote.setPersonTo_code(userCode);

			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");

			// A new default Paging is used, so the caller cannot limit or offset the note search.
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote, account, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());

			// Returns null when nothing matches; with three matches, only the first one in the
			// remote's order is returned.
			if (result == null || result.isEmpty())
				return null;

			return result.get(0);
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Sends the whole list and one shared note in a single remote call; approveAccounts below
	 * makes the same call.
	 */
	public void approve(BeanList<AccountReviewBean> accounts, String note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.approve(accounts, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void rollback(BeanList<AccountReviewBean> accounts) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.rollback(accounts, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void approveAccounts(BeanList<AccountReviewBean> blAccounts, String note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.approve(blAccounts, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Two-argument form with one note for every account; the overload below also forwards
	 * action_note.
	 */
	public void revoke(BeanList<AccountReviewBean> accounts, String note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.revoke(accounts, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void revoke(BeanList<AccountReviewBean> accounts, String note, String action_note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.revoke(accounts, note, action_note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same remote call as revoke, offered under a second name in both overloads.
	 */
	public void revokeAccounts(BeanList<AccountReviewBean> blAccounts, String note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.revoke(blAccounts, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void revokeAccounts(BeanList<AccountReviewBean> blAccounts, String note, String action_note) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.revoke(blAccounts, note, action_note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Changes the caller's beans and note before the remote call, so these changes remain even if
	 * the call then fails.
	 */
	public void escalate(BeanList<AccountReviewBean> accountReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The sender on the note is always the logged-in user, whatever personFrom the caller
			// set.
			rNote.setPersonFrom_code(userCode);

			// Each bean gets userBean's code, id, name and surname as its previous reviewer;
			// userBean must be non-null whenever the list is non-empty.
			for (AccountReviewBean employmentReviewBean : accountReviewBeans) {
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}

			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.escalate(accountReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Like escalate, but the previous-reviewer fields on the beans are left untouched; only the
	 * note's sender is set.
	 */
	public void escalateAccounts(BeanList<AccountReviewBean> blAccounts, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);

			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.escalate(blAccounts, ACConsole.getApp().getAttestationBean(), noteBean, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same bean and note preparation as escalate, but it calls the remote redirect operation.
	 */
	public void redirect(BeanList<AccountReviewBean> accountReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);

			for (AccountReviewBean employmentReviewBean : accountReviewBeans) {
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}

			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.redirect(accountReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Sign-off needs no note; signOffAccounts below makes the identical call.
	 */
	public void signOff(BeanList<AccountReviewBean> accounts) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");

			remote.signOff(accounts, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void signOffAccounts(BeanList<AccountReviewBean> blAccounts) throws ExceptionConsole {
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");

			remote.signOff(blAccounts, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Redirect counterpart of escalateAccounts: it sets the note sender and leaves the beans
	 * unchanged.
	 */
	public void redirectAccounts(BeanList<AccountReviewBean> blAccounts, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);

			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			remote.redirect(blAccounts, ACConsole.getApp().getAttestationBean(), noteBean, Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void updateNote(AccountReviewBean accountReviewBean, String note) throws ExceptionConsole {
		// A null bean returns silently and makes no remote call.
		if (accountReviewBean == null)
			return;
		try {
			IAccountReview remote = (IAccountReview) InterfaceFactory.getInterface("certification.AccountReviewEJB");
			// The remote updateNote works on a list, so the single bean is wrapped in a
			// one-element list.
			BeanList<AccountReviewBean> blEmpReview = new BeanList<AccountReviewBean>();
			blEmpReview.add(accountReviewBean);
			remote.updateNote(blEmpReview, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * accountReviewBean must be non-null: it is read before the try, so a null escapes as
	 * NullPointerException instead of ExceptionConsole.
	 */
	public AccountBean findAccount(AccountReviewBean accountReviewBean) throws ExceptionConsole {

		UserBean userBean = new UserBean();
		// The probe user is matched only by the code of the person under review.
		userBean.setCode(accountReviewBean.getPersonToReview_code());

		AccountBean accountBean = new AccountBean();
		// The account probe carries the configuration id plus the account id and code copied from
		// the review bean.
		accountBean.setPwdcfg_id(accountReviewBean.getPwdcfg_id());
		accountBean.setId(accountReviewBean.getPwdmanagement_id());
		accountBean.setCode(accountReviewBean.getPwdmanagement_code());
		try {
			// Uses the user profile interface, not the review interface used by every other
			// method.
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			BeanList<AccountBean> entBeanList = remote.findAccount(accountBean, userBean, new Paging(), Console.getApp().getAuth().getToken(), Console
					.getApp().getAuth().getClientInfoXml());

			// An empty result gives null; otherwise only the first account is returned.
			if (entBeanList.size() == 0)
				return null;

			return entBeanList.get(0);

		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * List-based modify, delete and insert are no-ops, like their single-bean versions above.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {}

	public void deleteBL(BeanList bean) throws ExceptionConsole {}

	public void insertBL(BeanList bean) throws ExceptionConsole {}

}
