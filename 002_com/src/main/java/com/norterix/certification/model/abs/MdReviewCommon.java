/*
 * Gives the review models a shared base: it holds the "incomplete only" flag and the review type,
 * offers empty write operations and an empty find, and declares the review actions each concrete
 * model must supply. The actions come in parallel sets for generic reviews (E), user reviews (UR)
 * and org-unit reviews (O). Each set works on a BeanList of selected items together with a note,
 * or with a target user and note. The incomplete flag and review type start null and are filled
 * only by a setInit overload.
 */
package com.norterix.certification.model.abs;

import com.norterix.certification.common.bean.AccountReviewBean;
import com.norterix.certification.common.bean.OrgUnitReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.util.ReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * The abstract model shared by the review models handling users, org units,
 * accounts and entitlements under review.
 * <p>
 * THIS CLASS MUST NEVER BE INSTANTIATED.
 * 
 * @param <UR>
 *            a subclass of UserReviewBean
 * @param <O>
 *            a subclass of OrgUnitReviewBean
 * @param <AC>
 *            a subclass of AccountReviewBean
 * @param <E>
 *            a subclass of ReviewBean
 * @param <A>
 *            a subclass of AbstractBean
 */
public abstract class MdReviewCommon<UR extends UserReviewBean, O extends OrgUnitReviewBean, AC extends AccountReviewBean, E extends ReviewBean, A extends AbstractBean>
		extends MdCommon implements IModel, Serializable {

	private static final long serialVersionUID = -1891628998163485749L;

	/** The copyright notice. */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/** Flag for the "Show incomplete only" filter check */
	protected Boolean incomp;
	/** The flag identifying the Review type. */
	protected ReviewOption reviewOption;
	
	protected AbstractBean userReviewer;

	/**
	 * These write operations are empty in this base model: calling them changes nothing and throws
	 * nothing unless a subclass overrides them.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * The bean is ignored here; the review type and incomplete flag come from setInit instead.
	 */
	@Override
	public void init(AbstractBean bean) {
	}

	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}

	/**
	 * Replaces only the review type and leaves incomp as it was, so a flag set by the two-argument
	 * overload survives this call.
	 */
	public void setInit(ReviewOption reviewOption) {
		this.reviewOption = reviewOption;
	}

	/**
	 * Overwrites both fields, nulls included.
	 */
	public void setInit(Boolean incomp, ReviewOption reviewOption) {
		this.incomp = incomp;
		this.reviewOption = reviewOption;
	}

	@Override
	public BeanList find(AbstractBean filterBean, Paging paging)
			throws ExceptionConsole {
		// Returns a fresh empty list whatever the filter and paging are, so a table bound to a
		// subclass that does not override find shows no rows.
		return new BeanList();
	}

	/**
	 * Approve and revoke take the note as plain text, while escalate and redirect take a
	 * ReviewNoteBean and, apart from redirectOU, a target UserBean.
	 */
	public abstract void approve(BeanList<E> reviews, String note)
			throws ExceptionConsole;

	public abstract void approveUsers(BeanList<UR> userReviews, String note)
			throws ExceptionConsole;

	public abstract void revoke(BeanList<E> reviews, String note)
			throws ExceptionConsole;

	public abstract void revokeUsers(BeanList<UR> userReviews, String note)
			throws ExceptionConsole;

	public abstract void escalate(BeanList<E> listToEscalate, UserBean user,
			ReviewNoteBean note) throws ExceptionConsole;

	public abstract void escalateUsers(BeanList<UR> listToEscalate,
			UserBean user, ReviewNoteBean note) throws ExceptionConsole;

	public abstract void redirect(BeanList<E> typeReviewList, UserBean user,
			ReviewNoteBean note) throws ExceptionConsole;

	public abstract void redirectUsers(BeanList<UR> typeReviewList,
			UserBean user, ReviewNoteBean note) throws ExceptionConsole;

	/**
	 * Sign-off receives the full review list, while the user variant receives a single bean of
	 * type A.
	 */
	public abstract void signOff(BeanList<E> fullTypeReviewList)
			throws ExceptionConsole;

	public abstract void signOffUser(A bean) throws ExceptionConsole;

	public abstract EntitlementBean findEntitlement(E review)
			throws ExceptionConsole;

	public abstract ReviewNoteBean getNote(E review, boolean lastOnly)
			throws ExceptionConsole;

	public abstract void updateNote(E review, String noteText)
			throws ExceptionConsole;

	public abstract void rollback(BeanList<E> typeReviewList)
			throws ExceptionConsole;

	/**
	 * The org-unit actions follow the generic ones on type O, except that signOffOU takes one org
	 * unit rather than a list.
	 */
	public abstract void approveOU(BeanList<O> listOrgUnit, String note)
			throws ExceptionConsole;
	
	public abstract void revokeOU(BeanList<O> listOrgUnit, String note)
			throws ExceptionConsole;

	public abstract void escalateOU(BeanList<O> listOrgUnitToEscalate,
			UserBean user, ReviewNoteBean note) throws ExceptionConsole;

	public abstract void signOffOU(O fullTypeReviewOU) throws ExceptionConsole;

	public abstract void redirectOU(BeanList<O> listOrgUnitToRedirect,
			ReviewNoteBean note) throws ExceptionConsole;

}
