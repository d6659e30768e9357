/*
 * Acts as the client-side model for a person remediation review screen, passing each read and
 * decision to the remote review service found by name through InterfaceFactory. Every remote call
 * also carries the session token and client info XML from Console, and the user-level variants add
 * the current attestation bean from ACConsole. find is the only read that depends on state: the
 * review option set by setInit and the reviewer set by init decide which remote query runs.
 * Escalate and redirect stamp the signed-in user's code into the note as the sender before calling
 * out, and the checked failures of each remote call are logged and rethrown as ExceptionConsole.
 */
package com.norterix.certification.model.personrem;

import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.common.util.PersonRemediationReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

import javax.ejb.EJBException;

public class MdRiskReview extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 7127667647400137167L;
	/**
	 * Set only through init; while non-null, find restricts results to this reviewer, and passing
	 * null to init turns the filter off again.
	 */
	private UserBean userReviewer;
	/**
	 * Review option passed to both find queries; if it is null when find runs, a default instance
	 * is created there and then kept for later calls.
	 */
	private PersonRemediationReviewOption reviewOption;
	
	/**
	 * Passing null here does not disable the option: the next find call will replace it with a new
	 * default PersonRemediationReviewOption.
	 */
	public void setInit(PersonRemediationReviewOption reviewOption){
		this.reviewOption = reviewOption;
	}
	

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		// The cast sits outside the try, so a bean of another type throws ClassCastException
		// directly instead of an ExceptionConsole; a null bean is passed on to the remote query as
		// null.
		PersonRemediationReviewBean personRemediationReviewBean = null;
		if (bean != null) {
			personRemediationReviewBean = (PersonRemediationReviewBean) bean;
		}
		if (reviewOption == null) {
			reviewOption = new PersonRemediationReviewOption();
		}

		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory
					.getInterface("certification.PersonRemediationReviewEJB");
			BeanList<PersonRemediationReviewBean> result = new BeanList<PersonRemediationReviewBean>();

			// Chooses the query: with no reviewer set, findReview returns reviews with no reviewer
			// filter; once init has stored a reviewer, findReviewByReviewer adds it as a filter,
			// and the same option, attestation, paging and credentials go to either query.
			if (userReviewer == null) {
				result = remote.findReview(personRemediationReviewBean, reviewOption,
						ACConsole.getApp().getAttestationBean(), paging,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} else {
				result = remote.findReviewByReviewer(
						personRemediationReviewBean, reviewOption, userReviewer, 
						ACConsole.getApp().getAttestationBean(), paging,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			return result;

		} catch (Exception ex) {
			// Any failure, including a failed interface lookup, is logged with its stack trace and
			// wrapped, so callers only need to handle ExceptionConsole.
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Returns the first note the remote search finds for this review, or null when none is found;
	 * the flag picks whether the current user is matched as the note's sender or as its recipient.
	 */
	public ReviewNoteBean getNote(PersonRemediationReviewBean risk, boolean searchRedirectedByMe)
			throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			
			ReviewNoteBean rNote = new ReviewNoteBean();
			
			// For example, searchRedirectedByMe true fills only personFrom_code with the current
			// user's code, finding notes this user sent, while false fills only personTo_code,
			// finding notes sent to this user.
			if (searchRedirectedByMe) {
				rNote.setPersonFrom_code(userCode);
			} else {
				rNote.setPersonTo_code(userCode);
			}
			
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory
					.getInterface("certification.PersonRemediationReviewEJB");
			// A fresh Paging is passed, so only the default page is searched; any later notes
			// beyond the first are ignored by the return below.
			BeanList<ReviewNoteBean> result = remote.findMessage(
						rNote, risk, new Paging(), Console.getApp()
								.getAuth().getToken(), 
						Console.getApp().getAuth().getClientInfoXml());
			
			if(result == null || result.isEmpty()) {
				return null;
			}
			
			return result.get(0);
			

		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void approve(BeanList<PersonRemediationReviewBean> risks, String note) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.approve(risks, note, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * No note is given: the remote approve receives null in its note position, along with the
	 * attestation bean that the review-level approve does not send.
	 */
	public void approveUsers(BeanList<UserBean> blUsers) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.approve(blUsers, ACConsole.getApp().getAttestationBean(), null,
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void revoke(BeanList<PersonRemediationReviewBean> risks, String note) throws ExceptionConsole{
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.revoke(risks, note, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Same as the two-argument revoke, but also forwards action_note to the remote service.
	 */
	public void revoke(BeanList<PersonRemediationReviewBean> risks, String note, String action_note) throws ExceptionConsole{
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.revoke(risks, note, action_note, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void revokeUsers(BeanList<UserReviewBean> userReviewBeans, String note) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.revoke(userReviewBeans, ACConsole.getApp().getAttestationBean(), note,
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void revokeUsers(BeanList<UserReviewBean> userReviewBeans, String note, String action_note) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.revoke(userReviewBeans, ACConsole.getApp().getAttestationBean(), note, action_note,
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	

	/**
	 * Mutates the caller's beans: every review in the list gets userBean's code, id, name and
	 * surname as its previous reviewer before the remote escalate runs. A null userBean or
	 * noteBean raises a NullPointerException inside the try, which reaches the caller wrapped as
	 * ExceptionConsole.
	 */
	public void escalate(BeanList<PersonRemediationReviewBean> personRemediationReviewBeans, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole{
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The sender is always overwritten with the signed-in user's code, whatever the caller
			// placed in the note.
			noteBean.setPersonFrom_code(userCode);

			for (PersonRemediationReviewBean personRemediationReviewBean : personRemediationReviewBeans) {
				personRemediationReviewBean.setPreviousReviewer_code(userBean.getCode());
				personRemediationReviewBean.setPreviousReviewer_id(userBean.getId());
				personRemediationReviewBean.setPreviousReviewer_name(userBean.getName());
				personRemediationReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.escalate(personRemediationReviewBeans, ACConsole.getApp().getAttestationBean(), noteBean, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Unlike escalate, the target supervisor is passed to the remote call as its own argument, and
	 * the user review beans are not changed here.
	 */
	public void escalateUsers(BeanList<UserReviewBean> userReviewBeans, UserBean toSupervisor, ReviewNoteBean noteBean)
			throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The sender code is written before the null check, so a null supervisor still alters
			// noteBean even though no remote call follows.
			noteBean.setPersonFrom_code(userCode);

			// With no supervisor there is nowhere to escalate to, so the method returns quietly
			// without calling the service or raising an error.
			if(toSupervisor == null) { 
				return;
			}
			
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.escalate(userReviewBeans, ACConsole.getApp().getAttestationBean(), toSupervisor, noteBean,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}		
	}
	
	public void signOff(BeanList<PersonRemediationReviewBean> blPersonRemediationReview) throws ExceptionConsole{
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.signOff(blPersonRemediationReview, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void signOffUser(UserReviewBean userBeanToSignOff) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.signOff(userBeanToSignOff, ACConsole.getApp().getAttestationBean(), 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Like escalate, stamps the current user as sender on the note and copies userBean into each
	 * review's previous reviewer fields before sending them to the remote redirect; the note
	 * travels with the reviews unchanged apart from the sender.
	 */
	public void redirect(BeanList<PersonRemediationReviewBean> personRemediationReviewBeans, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole{
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			
			UserBean toUser = new UserBean();
			toUser.setCode(noteBean.getPersonTo_code());
			toUser.setId(noteBean.getPersonTo_id());
			toUser.setName(noteBean.getPersonTo_name());
			toUser.setSurname(noteBean.getPersonTo_surname());
			
			for (PersonRemediationReviewBean personRemediationReviewBean : personRemediationReviewBeans) {
				personRemediationReviewBean.setPreviousReviewer_code(userBean.getCode());
				personRemediationReviewBean.setPreviousReviewer_id(userBean.getId());
				personRemediationReviewBean.setPreviousReviewer_name(userBean.getName());
				personRemediationReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.redirect(personRemediationReviewBeans, ACConsole.getApp().getAttestationBean(), noteBean, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * The user-level redirect passes userBean straight to the remote call as its own argument and
	 * leaves the user review beans unchanged; only the note's sender is set here.
	 */
	public void redirectUsers(BeanList<UserReviewBean> userReviewBeans, UserBean userBean, ReviewNoteBean noteBean)
			throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.redirect(userReviewBeans, ACConsole.getApp().getAttestationBean(), userBean, noteBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}		
	}
	
	/**
	 * Looks up a single review by running find with the given bean as filter and no paging, and
	 * returns the first match or null.
	 */
	public PersonRemediationReviewBean findUnique(PersonRemediationReviewBean risk) {
		PersonRemediationReviewBean toReturn = null;
		try{
			// Because a null Paging is passed, how many rows come back depends on the remote
			// query; only the first is used.
			BeanList<PersonRemediationReviewBean> result = find(risk, null);
			if (result != null && !result.isEmpty()) {
				toReturn = result.get(0);
			} 
		} catch (ExceptionConsole exc) {
		}
		return toReturn;
	}
	
	public void changeRiskRemediation(PersonRemediationReviewBean personRemediationReviewBean) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.inserRemediation(personRemediationReviewBean, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast requires a UserReviewBean; a null bean clears the reviewer filter used by find.
		userReviewer = (UserReviewBean)bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Wraps the single review in a one-element list because the remote updateNote works on lists;
	 * a null review makes the method return without calling the service.
	 */
	public void updateNote(PersonRemediationReviewBean personRemReviewBean, String note) throws ExceptionConsole {
		if(personRemReviewBean == null) { return; }
		
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			BeanList<PersonRemediationReviewBean> blpersonRem = new BeanList<PersonRemediationReviewBean>();
			blpersonRem.add(personRemReviewBean);
			remote.updateNote(blpersonRem, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during updateNote", e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during updateNote", t);

			// When the EJB layer wraps a BackendException, that inner exception is passed on to
			// the caller so its own details survive; any other EJB failure becomes the code 0
			// exception.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during updateNote", e);
			throw new ExceptionConsole(new BackendException(0));
		} 
	}

	public void rollback(BeanList<PersonRemediationReviewBean> personRemReview) throws ExceptionConsole {
		try {
			IPersonRemediationReview remote = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
			remote.rollback(personRemReview, Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

}
