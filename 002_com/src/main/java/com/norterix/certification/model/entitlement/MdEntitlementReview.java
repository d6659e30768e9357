/*
 * Wraps the remote entitlement review service for the console. It searches reviews, reads review
 * notes, and approves, revokes, escalates, redirects, signs off, rolls back and annotates lists of
 * entitlement reviews, and it also looks up the underlying entitlement through the remote
 * entitlement service. Each call looks up its remote interface anew and adds the session token and
 * client info from the console's authentication. Two pieces of state steer find: the search
 * options set by setInit, and the reviewer set by init, which switches find to the per-reviewer
 * search. Remote failures reach callers as ExceptionConsole through the same three-step catch
 * chain in each method.
 */
package com.norterix.certification.model.entitlement;

import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IEntitlementReview;
import com.norterix.certification.common.util.EntitlementReviewOption;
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

/**
 * Model dei dati di Entitlement Review
 * 
 */
public class MdEntitlementReview extends MdCommon implements IModel,
		Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n\n";

	/**
	 * Fixed identifier for serialization; changing it makes previously serialized instances of
	 * this model fail to deserialize.
	 */
	private static final long serialVersionUID = -651097617016553246L;

	/**
	 * Search options for find; setInit replaces them, and find creates default options when none
	 * are set and keeps them for later calls.
	 */
	private EntitlementReviewOption entitlementReviewOption;

	/**
	 * Reviewer set by init; when non-null, find searches only this reviewer's reviews, and when
	 * null it runs the general search.
	 */
	private UserReviewBean userReviewer;

	public void setInit(EntitlementReviewOption entitlementReviewOption) {
		// Replaces the options used by every later find call; passing null makes the next find
		// create defaults again.
		this.entitlementReviewOption = entitlementReviewOption;
	}

	/**
	 * Ricerca le entitlement review corrispondenti al bean passato in ingresso
	 * 
	 * @param bean
	 *            Bean di ricerca
	 * @param paging
	 *            Informazioni relative alla paginazione
	 * @return La lista di entitlement review
	 * @exception ExceptionConsole
	 *                Errore dovuto all'invocazione del metodo remoto
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		EntitlementReviewBean entitlementReviewBean = null;

		if (bean != null) {
			// The cast runs before the try block, so a bean of another type throws
			// ClassCastException to the caller instead of an ExceptionConsole; a null bean leaves
			// the filter null.
			entitlementReviewBean = (EntitlementReviewBean) bean;
		}

		if (entitlementReviewOption == null) {
			// Stored in the field, so these defaults stay in force on later searches until setInit
			// supplies other options.
			entitlementReviewOption = new EntitlementReviewOption();
		}
		try {
			// The remote interface is looked up on every call, so a failed lookup falls into the
			// catches below like any remote error.
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// Both branches below overwrite this empty list, so what is returned is exactly what
			// the remote search gave back.
			BeanList<EntitlementReviewBean> result = new BeanList<EntitlementReviewBean>();

			// Both searches receive the attestation bean of the certification console application
			// together with the filter, options and paging; only the per-reviewer search adds
			// userReviewer.
			if (this.userReviewer == null) {
				result = remote.findReview(entitlementReviewBean,
						entitlementReviewOption, ACConsole.getApp()
								.getAttestationBean(), paging, Console.getApp()
								.getAuth().getToken(), Console.getApp()
								.getAuth().getClientInfoXml());
			} else {
				result = remote.findReviewByReviewer(entitlementReviewBean,
						entitlementReviewOption, this.userReviewer, ACConsole
								.getApp().getAttestationBean(), paging, Console
								.getApp().getAuth().getToken(), Console
								.getApp().getAuth().getClientInfoXml());
			}
			return result;

		} catch (BackendException ex) {
			// Backend errors are wrapped as they are, so the caller sees the service's own error.
			logger.error("Error searching for entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error searching for entitlement " + bean, t);

			// When the EJBException carries a BackendException as its cause, that cause is
			// rewrapped so the caller sees the service's error; any other cause is replaced by a
			// BackendException constructed with 0 and survives only in the log.
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			// Catching Throwable last catches everything else, including runtime errors such as
			// NullPointerException; it must stay last because Java rejects a catch clause already
			// covered by an earlier Throwable catch. The original exception is kept only in the
			// log.
			logger.error("Unexpected searching for entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Ritorna una nota della review
	 * 
	 * @param employment
	 *            Review della quale cercare la nota
	 * @param searchRedirectedByMe
	 *            true per cercare le note inviate dall'utente corrente, false
	 *            per quelle a lui destinate
	 * @exception ExceptionConsole
	 *                Errore dovuto all'invocazione del metodo remoto
	 */
	public ReviewNoteBean getNote(EntitlementReviewBean employment,
			boolean searchRedirectedByMe) throws ExceptionConsole {

		try {
			IEntitlementReview remote;

			// The current user's code from the session decides the note's direction: it is the
			// sender when searchRedirectedByMe is true and the recipient otherwise.
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			// A new note bean carries only that user code as its filter.
			ReviewNoteBean rNote = new ReviewNoteBean();
			if (searchRedirectedByMe) {
				rNote.setPersonFrom_code(userCode);
			} else {
				rNote.setPersonTo_code(userCode);
			}

			remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote,
					employment, new Paging(), Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
			// Only the first matching note is returned; a null or empty result gives null, so
			// callers must handle a review without a note.
			if (result == null || result.isEmpty())
				return null;
			else
				return result.get(0);

		} catch (BackendException ex) {
			logger.error("Error getting note ", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error getting note ", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected getting note ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Approva un lista di entitlement
	 * 
	 * @param employments
	 *            Entitlement da approvare
	 * @param note
	 *            Eventuale nota
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */
	public void approve(BeanList<EntitlementReviewBean> employments, String note)
			throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// The note is passed unchanged and may be null; the whole list goes in one remote
			// call, and errors are wrapped the same way as in find.
			remote.approve(employments, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error approving person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error approving person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected approving person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Revoca la lista di entitlement inserite
	 * 
	 * @param employments
	 *            Entitlement da revocare
	 * @param note
	 *            Eventuale nota
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */
	public void revoke(BeanList<EntitlementReviewBean> employments, String note)
			throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// Works like approve but calls the remote revoke, with the same error wrapping.
			remote.revoke(employments, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error revoking person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error revoking person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected revoking person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Variant that also sends action_note to the remote revoke, as a separate argument next to
	 * note.
	 */
	public void revoke(BeanList<EntitlementReviewBean> employments,
			String note, String action_note) throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			remote.revoke(employments, note, action_note, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error revoking person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error revoking person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected revoking person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Escalate una lista di person/entitlement
	 * 
	 * @param entitlementReviewBeans
	 *            Entitlement da inoltrare
	 * @param userBean
	 *            Utente impostato come revisore precedente
	 * @param noteBean
	 *            Nota associata
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */
	public void escalate(
			BeanList<EntitlementReviewBean> entitlementReviewBeans,
			UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			// The current user becomes the note's sender; a null noteBean or userBean throws
			// NullPointerException here or in the loop, which the final catch turns into a generic
			// ExceptionConsole.
			noteBean.setPersonFrom_code(userCode);
			// Each bean in the caller's list is changed in place before the remote call, so after
			// a failure the beans still carry userBean as previous reviewer. An empty list skips
			// the loop yet still calls the remote escalate.
			for (EntitlementReviewBean entitlementReviewBean : entitlementReviewBeans) {
				entitlementReviewBean.setPreviousReviewer_code(userBean
						.getCode());
				entitlementReviewBean.setPreviousReviewer_id(userBean.getId());
				entitlementReviewBean.setPreviousReviewer_name(userBean
						.getName());
				entitlementReviewBean.setPreviousReviewer_surname(userBean
						.getSurname());
			}

			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// The attestation bean of the certification console goes along with the list and the
			// note.
			remote.escalate(entitlementReviewBeans, ACConsole.getApp()
					.getAttestationBean(), noteBean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error escalating person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error escalating person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected escalating person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Redirige una lista di person/entitlement
	 * 
	 * @param entitlementReviewBeans
	 *            Entitlement da redirigere
	 * @param userBean
	 *            Utente impostato come revisore precedente
	 * @param noteBean
	 *            Nota associata
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */
	public void redirect(
			BeanList<EntitlementReviewBean> entitlementReviewBeans,
			UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			// Prepares the beans exactly as escalate does: the current user becomes the sender,
			// and userBean is copied in place into each bean's previous reviewer fields.
			noteBean.setPersonFrom_code(userCode);

			for (EntitlementReviewBean entitlementReviewBean : entitlementReviewBeans) {
				entitlementReviewBean.setPreviousReviewer_code(userBean
						.getCode());
				entitlementReviewBean.setPreviousReviewer_id(userBean.getId());
				entitlementReviewBean.setPreviousReviewer_name(userBean
						.getName());
				entitlementReviewBean.setPreviousReviewer_surname(userBean
						.getSurname());
			}

			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// Sent to the remote redirect with the attestation bean and the note, as in escalate.
			remote.redirect(entitlementReviewBeans, ACConsole.getApp()
					.getAttestationBean(), noteBean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error redirecting person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error redirecting person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			// Unlike the other handlers, this message also appends the string form of noteBean.
			logger.error("Unexpected redirecting person entitlements"
					+ noteBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	/**
	 * Signed-Off person entitlements
	 * 
	 * @param blEntitlementReview
	 *            Entitlement da chiudere
	 * @exception ExceptionConsole
	 *                Errore nell'invocazione del metodo remoto
	 */
	public void signOff(BeanList<EntitlementReviewBean> blEntitlementReview)
			throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// Signs off the whole list in one remote call; no note or attestation bean is sent.
			remote.signOff(blEntitlementReview, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {

			logger.error("Error signing off person entitlements ", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {

			logger.error("Error signing off person entitlements", t);
			if (t.getCause() instanceof BackendException) {

				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {

			logger.error("Unexpected signing off person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Ricava l'entitlement associato all'entitlement review
	 * 
	 * @param entitlementReviewBean
	 *            Bean con informazioni dalle quali estrarre l'entitlement
	 * @exception ExceptionConsole
	 *                Errore dovuto all'invocazione del metodo remoto
	 */
	public EntitlementBean findEntitlement(
			EntitlementReviewBean entitlementReviewBean)
			throws ExceptionConsole {
		// A null review gives null without any remote call.
		if (entitlementReviewBean == null)
			return null;

		// The filter carries only the entitlement id of the review; a null id leaves that filter
		// field null.
		Long entId = entitlementReviewBean.getEntitlement_id();

		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);

		Paging p = new Paging(4);
		try {
			// This lookup goes to the interface named profilemanager.EntitlementEJB, not to the
			// review service used elsewhere in this model.
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entBeanList = remote.findEntitlement(
					entBean, p, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());

			// Only the first entitlement found is returned, and an empty list gives null; a null
			// list throws NullPointerException, which the last catch turns into a generic
			// ExceptionConsole.
			if (entBeanList.size() == 0)
				return null;
			else {
				// viene ritornato il primo risultato
				return entBeanList.get(0);

			}

		} catch (BackendException ex) {
			logger.error("Error searching for entitlement " + entBean, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error searching for entitlement " + entBean, t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for entitlement " + entBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	public void updateNote(EntitlementReviewBean entitlementReviewBean,
			String note) throws ExceptionConsole {

		// A null review returns quietly without any remote call.
		if (entitlementReviewBean == null)
			return;

		try {
			IEntitlementReview remote;

			remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");

			// The remote updateNote takes a list, so the single review is wrapped in a one-element
			// list.
			BeanList<EntitlementReviewBean> blEnt = new BeanList<EntitlementReviewBean>();
			blEnt.add(entitlementReviewBean);

			remote.updateNote(blEnt, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());

		} catch (BackendException ex) {
			logger.error("Error updating note " + note, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error updating note " + note, t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected updating note " + note, t);
			throw new ExceptionConsole(new BackendException(0));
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
		// Casts to UserReviewBean, so another bean type throws ClassCastException; a null bean
		// clears the reviewer and sends find back to the general search.
		this.userReviewer = (UserReviewBean) bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * Rollback. Annulla l'ultima operazione sugli entitlement
	 * 
	 * @param entitlements
	 *            Entitlements da ripristinare
	 * @exception ExceptionConsole
	 *                Errore nell'innvocazione del metodo remoto
	 */

	public void rollback(BeanList<EntitlementReviewBean> entitlements)
			throws ExceptionConsole {
		try {
			IEntitlementReview remote = (IEntitlementReview) InterfaceFactory
					.getInterface("certification.EntitlementReviewEJB");
			// The whole list is rolled back in one remote call, and errors are wrapped as in find.
			remote.rollback(entitlements, Console.getApp().getAuth().getToken(), Console
					.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error("Error rolling back person entitlements", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error rolling back person entitlements", t);

			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class
						.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected rolling back person entitlements", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

}
