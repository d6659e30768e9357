/*
 * Client-side model that forwards a reviewer's actions on job-unit and org-unit entitlement review
 * items to the remote review service, and reads review rows, notes and entitlements back from
 * remote services. Each operation looks up its remote interface from InterfaceFactory on every
 * call and passes the session token and client info XML from Console's auth. The org-unit
 * variants, find, escalate and redirect also pass the current attestation bean from ACConsole. The
 * only state is the search context: setInit and init set it and find reads it, so both should run
 * before find. Each method turns failures into ExceptionConsole, keeping a backend error code only
 * in the cases described at each catch.
 */
package com.norterix.certification.model.ouent;

import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.common.util.JobUnitReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdOuEntitlementReview extends MdCommon implements IModel,
		Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 1647589798114019829L;
	/**
	 * Flag from setInit that find passes unchanged to both remote search methods; it stays null
	 * until setInit runs, and null is then forwarded as is.
	 */
	private Boolean incomp;
	/**
	 * Reviewer filter set by init; when non-null, find searches by this reviewer, and when null it
	 * runs the plain search.
	 */
	private UserBean userReviewer;
	/**
	 * Search option from setInit that find forwards to the remote search; it is null until setInit
	 * runs.
	 */
	private JobUnitReviewOption jobUnitReviewOption;

	/**
	 * Sets two of the three inputs find reads; the reviewer filter is set separately through init.
	 */
	public void setInit(Boolean incomp,
			JobUnitReviewOption jobUnitReviewOption) {
		this.incomp = incomp;
		this.jobUnitReviewOption = jobUnitReviewOption;
	}

	/**
	 * Searches review rows, choosing the reviewer-specific remote search when init stored a
	 * reviewer and the general one otherwise, with the stored flag, option and current attestation
	 * on both paths. A non-null bean that is not a JobUnitReviewBean fails the cast before the try
	 * block, so that ClassCastException reaches the caller unwrapped. Any failure inside the try
	 * block becomes an ExceptionConsole.
	 */
	@Override
	public BeanList find(AbstractBean bean,
			Paging paging) throws ExceptionConsole {
		JobUnitReviewBean juReviewBean = new JobUnitReviewBean();
		// A null bean is replaced by a new empty JobUnitReviewBean, so the remote search never
		// receives null criteria.
		if (bean != null) {
			juReviewBean = (JobUnitReviewBean) bean;
		}
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			BeanList<JobUnitReviewBean> result = new BeanList();
			if (userReviewer == null) {
				result = remote.findReview(juReviewBean, incomp,
						jobUnitReviewOption, ACConsole.getApp()
								.getAttestationBean(), paging, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			} else {
				result = remote.findReviewByReviewer(juReviewBean, incomp,
						jobUnitReviewOption, userReviewer, ACConsole.getApp()
								.getAttestationBean(), paging, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			}
			return result;
		} catch (BackendException e) {
			logger.error("BackendException during find with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during find with param " + bean, t);
			// When the cause is a BackendException, it is passed on with its own error code; the
			// instanceof check guarantees the cast below succeeds.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Finds a review note for the job unit that involves the current user, identified by the
	 * "code" parameter of the current user. Only the first row of the remote result is returned,
	 * and null or empty results give null. The search uses a default Paging.
	 */
	public ReviewNoteBean getNote(JobUnitReviewBean jobUnit, boolean searchRedirectedByMe)
			throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			ReviewNoteBean rNote = new ReviewNoteBean();
			
			// notes redirected by me have me as sender, otherwise as recipient
			if(searchRedirectedByMe){
				rNote.setPersonFrom_code(userCode);
			}else{
				rNote.setPersonTo_code(userCode);
			}
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote, jobUnit,
					new Paging(), Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
			// Missing notes are reported as null, not as an error, so callers must check for null.
			if (result == null || result.isEmpty())
				return null;
			return result.get(0);
		} catch (BackendException e) {
			logger.error("BackendException during getNote with param " + jobUnit,
					e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during getNote with param " + jobUnit,
					t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with getNote " + jobUnit, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Approves a list of job-unit review rows with one shared note, with no attestation bean,
	 * unlike approveOU. All backend errors reach the caller as code 0 except those wrapped in an
	 * EJBException.
	 */
	public void approve(BeanList<JobUnitReviewBean> jobUnits, String note)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.approve(jobUnits, note, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during approve", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during approve", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with approve", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Approves org-unit review rows within the current attestation, passing the note after the
	 * attestation bean. Error mapping matches approve.
	 */
	public void approveOU(BeanList<OrgUnitReviewBean> orgUnitReviewBeans,
			String note) throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.approve(orgUnitReviewBeans, ACConsole.getApp()
					.getAttestationBean(), note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during approveOU", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during approveOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with approveOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Revokes job-unit review rows with one note. Unlike approve, a directly thrown
	 * BackendException keeps its identity when its error code is 3001, so the caller can react to
	 * that code; any other code is replaced by 0.
	 */
	public void revoke(BeanList<JobUnitReviewBean> jobUnits, String note)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.revoke(jobUnits, note, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during revoke", e);
			// For example, a backend error with code 3001 reaches the UI unchanged, while one with
			// code 42 is reported as code 0.
			if (e.getErrorCode() == 3001) {
				throw new ExceptionConsole(e);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (EJBException t) {
			logger.error("BackendException during revoke", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with revoke", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Same as the two-argument revoke, but also sends action_note to the remote revoke overload
	 * that accepts it. The 3001 pass-through rule is the same.
	 */
	public void revoke(BeanList<JobUnitReviewBean> jobUnits, String note, String action_note)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.revoke(jobUnits, note, action_note, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during revoke", e);
			if (e.getErrorCode() == 3001) {
				throw new ExceptionConsole(e);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (EJBException t) {
			logger.error("BackendException during revoke", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with revoke", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Revokes org-unit review rows within the current attestation. Error code 3001 is passed
	 * through as in revoke, and every other direct backend code becomes 0.
	 */
	public void revokeOU(BeanList<OrgUnitReviewBean> orgUnitReviewBeans,
			String note) throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.revoke(orgUnitReviewBeans, ACConsole.getApp()
					.getAttestationBean(), note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during revokeOU", e);
			if (e.getErrorCode() == 3001) {
				throw new ExceptionConsole(e);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (EJBException t) {
			logger.error("BackendException during revokeOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with revokeOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Org-unit revoke that also sends action_note. Otherwise it behaves like the three-argument
	 * revokeOU, including the 3001 pass-through.
	 */
	public void revokeOU(BeanList<OrgUnitReviewBean> orgUnitReviewBeans,
			String note, String action_note) throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.revoke(orgUnitReviewBeans, ACConsole.getApp()
					.getAttestationBean(), note, action_note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during revokeOU", e);
			if (e.getErrorCode() == 3001) {
				throw new ExceptionConsole(e);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (EJBException t) {
			logger.error("BackendException during revokeOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with revokeOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Escalates job-unit review rows. The note is stamped with the current user as sender, and
	 * each row gets the given user's code, id, name and surname as its previous reviewer before
	 * the remote call, so the caller's beans are changed even if the call fails. A null userBean
	 * or noteBean causes a NullPointerException, which is reported as code 0.
	 */
	public void escalate(BeanList<JobUnitReviewBean> jobUnitReviewBeans,
			UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			// The given user is recorded only through these previous-reviewer fields; it is not
			// passed to the remote escalate as a separate argument.
			for (JobUnitReviewBean jobUnitReviewBean : jobUnitReviewBeans) {
				jobUnitReviewBean.setPreviousReviewer_code(userBean.getCode());
				jobUnitReviewBean.setPreviousReviewer_id(userBean.getId());
				jobUnitReviewBean.setPreviousReviewer_name(userBean.getName());
				jobUnitReviewBean
						.setPreviousReviewer_surname(userBean.getSurname());
			}
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.escalate(jobUnitReviewBeans,
					ACConsole.getApp().getAttestationBean(), noteBean, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during escalate", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during escalate", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with escalate", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Escalates org-unit review rows to the given supervisor, who is passed to the remote call
	 * directly, unlike escalate, which writes the user into each row. The note sender is set
	 * before the null check, so a null supervisor returns without a remote call or error but still
	 * leaves noteBean changed.
	 */
	public void escalateOU(BeanList<OrgUnitReviewBean> orgUnitReviewBeans,
			UserBean supervisor, ReviewNoteBean noteBean)
			throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			// A null supervisor makes the whole call a silent no-op for the backend; callers get
			// no signal that nothing was escalated.
			if (supervisor == null) {
				return;
			}
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.escalate(orgUnitReviewBeans, ACConsole.getApp()
					.getAttestationBean(), supervisor, noteBean, Console
					.getApp().getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during escalateOU", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during escalateOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with escalateOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Signs off a list of job-unit review rows using only the token and client info, with no
	 * attestation bean. Error mapping matches approve.
	 */
	public void signOff(BeanList<JobUnitReviewBean> blJobUnitReview)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.signOff(blJobUnitReview, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during signOff", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during signOff", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with signOff", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Signs off a single org-unit review row, not a list, within the current attestation. Error
	 * mapping matches approve.
	 */
	public void signOffOU(OrgUnitReviewBean ouBeanToSignOff)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.signOff(ouBeanToSignOff, ACConsole.getApp()
					.getAttestationBean(), Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during signOffOU", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during signOffOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with signOffOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Redirects job-unit review rows. Like escalate, it stamps the current user as note sender and
	 * writes the given user into each row's previous-reviewer fields, and the remote redirect gets
	 * the rows, attestation and note but not the user itself.
	 */
	public void redirect(BeanList<JobUnitReviewBean> jobUnitReviewBeans,
			UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			// These writes change the caller's beans before the remote call, so they stay changed
			// if the redirect fails.
			for (JobUnitReviewBean jobUnitReviewBean : jobUnitReviewBeans) {
				jobUnitReviewBean.setPreviousReviewer_code(userBean.getCode());
				jobUnitReviewBean.setPreviousReviewer_id(userBean.getId());
				jobUnitReviewBean.setPreviousReviewer_name(userBean.getName());
				jobUnitReviewBean
						.setPreviousReviewer_surname(userBean.getSurname());
			}
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.redirect(jobUnitReviewBeans,
					ACConsole.getApp().getAttestationBean(), noteBean, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during redirect", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during redirect", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with redirect", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Redirects org-unit review rows to the given user, who is passed to the remote call directly.
	 * The rows are not modified; only the note's sender is set to the current user.
	 */
	public void redirectOU(BeanList<OrgUnitReviewBean> orgUnitReviewBeans,
			UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.redirect(orgUnitReviewBeans, ACConsole.getApp()
					.getAttestationBean(), userBean, noteBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during redirectOU", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during redirectOU", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with redirectOU", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Returns the first row that find returns for these criteria, or null when find returns null
	 * or an empty list. No paging is passed, so the size of the result set is decided by the
	 * remote search. It depends on the same init and setInit state as find.
	 */
	public JobUnitReviewBean findUnique(JobUnitReviewBean employment)
			throws ExceptionConsole {
		JobUnitReviewBean toReturn = null;
		try {
			// find already converts its failures into ExceptionConsole, which the first catch
			// rethrows as is so they are not wrapped twice.
			BeanList<JobUnitReviewBean> result = find(employment, null);
			if (result != null && !result.isEmpty())
				toReturn = result.get(0);
			return toReturn;
		} catch (ExceptionConsole e) {
			throw e;
		} catch (EJBException t) {
			logger.error("BackendException during findUnique", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during find with findUnique", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Does nothing; calls report neither an error nor a change.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * Stores the reviewer filter for find. The bean must be a UserReviewBean or null, or a
	 * ClassCastException is thrown; null clears the filter, which sends find back to the plain
	 * search.
	 */
	@Override
	public void init(AbstractBean bean) {
		userReviewer = (UserReviewBean) bean;
	}

	/**
	 * The list variants below are no-ops, like the single-bean ones above.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Loads the entitlement referenced by a review row through the entitlement service. A null row
	 * gives null, and only the first match is returned.
	 */
	public EntitlementBean findEntitlement(JobUnitReviewBean jobUnitReviewBean)
			throws ExceptionConsole {
		if (jobUnitReviewBean == null) {
			return null;
		}
		// The probe bean carries only this id; a row without an entitlement id sends a null id to
		// the search.
		Long entId = jobUnitReviewBean.getEntitlement_id();
		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);
		// Fixed page setting passed to the remote entitlement search.
		Paging p = new Paging(4);
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entBeanList = remote
					.findEntitlement(entBean, p,
							Console.getApp().getAuth().getToken(), Console
									.getApp().getAuth().getClientInfoXml());
			// A null list from the remote call would cause a NullPointerException here, which the
			// Throwable catch reports as code 0.
			if (entBeanList.size() == 0) {
				return null;
			} else {
				return entBeanList.get(0);
			}
		} catch (BackendException e) {
			logger.error("BackendException during findEntitlement with param "
					+ entBean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findEntitlement with param "
					+ entBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during findEntitlement with param "
					+ entBean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Updates the note on a single review row; a null row returns without a remote call.
	 */
	public void updateNote(JobUnitReviewBean jobUnitReviewBean,
			String note) throws ExceptionConsole {
		if (jobUnitReviewBean == null) {
			return;
		}
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			// The remote updateNote accepts a list, so the single row is wrapped in a one-element
			// list.
			BeanList<JobUnitReviewBean> blJobUnitReview = new BeanList<JobUnitReviewBean>();
			blJobUnitReview.add(jobUnitReviewBean);
			remote.updateNote(blJobUnitReview, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
			return;
		} catch (BackendException e) {
			logger.error("BackendException during updateNote", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during updateNote", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during updateNote" , e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Asks the remote review service to roll back the given job-unit review rows, with no
	 * attestation bean. Error mapping matches approve.
	 */
	public void rollback(BeanList<JobUnitReviewBean> jobUnitsReview)
			throws ExceptionConsole {
		try {
			IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory
					.getInterface("certification.OrgUnitReviewEJB");
			remote.rollback(jobUnitsReview, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during rollback", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during rollback", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = (BackendException) t.getCause().getClass()
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable e) {
			logger.error("Exception during rollback", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
}
