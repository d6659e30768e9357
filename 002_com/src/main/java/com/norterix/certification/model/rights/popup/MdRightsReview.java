/*
 * A tree model for reviewing people's rights, backed by the remote person-review interface. With
 * no parentBean, find returns review rows through firstSearch; that search is limited to one
 * reviewer when init supplied one. Expanding a review row groups its right rows by entitlement
 * into rightsCache. Expanding an entitlement node then reloads its review through the revision id
 * stamped on it and rebuilds the cache, so a review row must be expanded before its entitlement
 * nodes. The remaining methods forward approve, revoke, escalate, redirect, sign-off and note
 * actions with the console's token and client info, logging failures and wrapping them in
 * ExceptionConsole.
 */
package com.norterix.certification.model.rights.popup;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdEntitlementServiceValues;
import com.ibm.igi.norterix.rights.console.model.profilegroup.MdProfileGroupRights;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MdRightsReview extends ATreeModel implements IModel, Serializable {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1457688198290527512L;
	/**
	 * Right rows of the current review, grouped under entitlement keys built by
	 * generateEntitlementBean; it stays null until populateCache first runs. Since it is a
	 * HashMap, which rows share a key depends on how EntitlementBean defines equals and hashCode.
	 */
	protected HashMap<EntitlementBean, BeanList<EmploymentReviewRightBean>> rightsCache = null;
	/**
	 * Search options passed to every review search; find installs a default instance when none was
	 * set through setInit.
	 */
	protected EmploymentReviewOption reviewOption;

	/**
	 * When non-null, firstSearch limits results to reviews of this reviewer rather than running
	 * the general review search.
	 */
	protected UserReviewBean userReviewer;

	/**
	 * The review row whose rights populateCache loads; find replaces it on each child expansion,
	 * and populateCache must not run while it is unset.
	 */
	protected EmploymentReviewBean empRevBean;

	/**
	 * Overwritten by every findServiceAttributeBean call: it holds the lookup probe, or the first
	 * match if one is found.
	 */
	protected ServiceAttributeBean serviceAttributeBean;

	@Override
	public void init(AbstractBean bean) {
		// The bean must be a UserReviewBean; any other type throws ClassCastException here.
		userReviewer = (UserReviewBean) bean;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}

	public void insertBL(BeanList bean) throws ExceptionConsole {

	}

	/**
	 * Takes effect on the next find or firstSearch call, because both read reviewOption at call
	 * time.
	 */
	public void setInit(EmploymentReviewOption reviewOption) {
		this.reviewOption = reviewOption;
	}

	/**
	 * Picks the level from parentBean. With none it returns review rows. With a review row it
	 * returns either that review's rights or its entitlements. With an entitlement node it returns
	 * the rights cached under that entitlement.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		EmploymentReviewBean empReviewBean = null;
		// A null bean is passed to firstSearch as a null filter rather than rejected.
		if (bean != null)
			empReviewBean = (EmploymentReviewBean) bean;

		if (reviewOption == null)
			reviewOption = new EmploymentReviewOption();

		try {
			// No parent means the root level is being listed, so the bean acts only as a search
			// filter.
			if (parentBean == null) {
				return firstSearch(empReviewBean, paging);
			} else {
				IPersonReview remote = (IPersonReview) InterfaceFactory
						.getInterface("certification.PersonReviewEJB");
				if (parentBean instanceof EmploymentReviewBean) {

					empRevBean = (EmploymentReviewBean) parentBean;

					// populateCache returns the key of the last right row it read, or null when
					// the review has no rights.
					EntitlementBean eTmp = populateCache(remote);
					// Example: if every right row carries entitlement 7 and the review's
					// entitlement_id is 7, the rights list is returned at once. With no rows, or
					// rows whose last entitlement differs, the entitlements become the children
					// instead.
					if (eTmp != null
							&& empRevBean.getEntitlement_id().equals(
									eTmp.getId()))
						return rightsCache.get(eTmp);
					else {
						// Each distinct entitlement becomes a child node; their order follows
						// HashMap iteration, which is not defined.
						BeanList<EntitlementBean> entList = new BeanList<EntitlementBean>();
						entList.addAll(rightsCache.keySet());
						return entList;
					}
				} else if (parentBean instanceof EntitlementBean) {
					EntitlementBean eTmp = (EntitlementBean) parentBean;
					// This revision is the review id that populateCache stamped on the key, so the
					// node can locate its review again.
					Long nodeRevEnt_ID = eTmp.getRevision();
					// Reads the first key of the cache from an earlier review expansion, if it has
					// any.
					EntitlementBean eBean = rightsCache.isEmpty() ? null : rightsCache.keySet().iterator()
							.next();
					Long oldRevEnt_ID = eBean != null ? eBean.getRevision() : null;

					// Reload the review of the node's revision and rebuild the cache
					empRevBean = new EmploymentReviewBean();
					// Searching by the stamped id fetches the review that produced this
					// entitlement node.
					empRevBean.setId(nodeRevEnt_ID);
					List<EmploymentReviewBean> resultTmp = firstSearch(empRevBean,
							new Paging(2));
					// Only the first match is used; an empty result throws here, and the catch
					// below wraps that in ExceptionConsole.
					empRevBean = resultTmp.get(0);
					populateCache(remote);
					// The lookup succeeds only if a rebuilt key equals the node bean under
					// EntitlementBean's equals; otherwise it returns null.
					return rightsCache.get(eTmp);
				}
			}
			// A parent of any other type produces no children.
			return null;
		} catch (Exception ex) {
			// Every failure, including a remote or cast error, is logged and then rethrown as
			// ExceptionConsole.
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Runs the top-level review search. It passes the application's attestation bean, paging,
	 * token and client info, and adds the reviewer when userReviewer is set.
	 */
	protected BeanList<EmploymentReviewBean> firstSearch(
			EmploymentReviewBean employmentReviewBean, Paging paging)
			throws Exception {
		IPersonReview remote = (IPersonReview) InterfaceFactory
				.getInterface("certification.PersonReviewEJB");
		// This empty list is always replaced by the remote result, so the method returns whatever
		// the remote call returns.
		BeanList<EmploymentReviewBean> result = new BeanList<EmploymentReviewBean>();
		if (userReviewer == null) {
			result = remote.findReview(employmentReviewBean, reviewOption,
					ACConsole.getApp().getAttestationBean(), paging, Console
							.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} else {
			result = remote.findReviewByReviewer(employmentReviewBean,
					reviewOption, userReviewer, ACConsole.getApp()
							.getAttestationBean(), paging, Console.getApp()
							.getAuth().getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
		}
		return result;
	}

	/**
	 * Always discards the previous cache and refills it from all child rights of empRevBean. The
	 * method then returns the key of the last row read, or null when there are none.
	 */
	protected EntitlementBean populateCache(IPersonReview remote)
			throws BackendException {
		rightsCache = new HashMap<EntitlementBean, BeanList<EmploymentReviewRightBean>>();
		BeanList<EmploymentReviewRightBean> rightList = remote
				.findTotalReviewChild(null, empRevBean, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth()
						.getClientInfoXml());
		EntitlementBean eTmp = null;
		BeanList<EmploymentReviewRightBean> bTmp;
		for (EmploymentReviewRightBean rightBean : rightList) {
			eTmp = generateEntitlementBean(rightBean);
			// Stamping the review id lets find reload this review later, when the entitlement node
			// itself is expanded.
			eTmp.setRevision(empRevBean.getId());
			// A list is created only for the first row of each key; later rows with an equal key
			// join that same list.
			if (!this.rightsCache.containsKey(eTmp)) {
				bTmp = new BeanList<EmploymentReviewRightBean>();
				rightsCache.put(eTmp, bTmp);
			}
			bTmp = rightsCache.get(eTmp);
			bTmp.add(rightBean);
		}
		return eTmp;
	}

	/**
	 * Looks up one service attribute through a profile-group rights model, which is initialised
	 * with the permission as its entitlement and queried by the attribute id. It returns the first
	 * match, or null when nothing is found or the lookup fails.
	 */
	public ServiceAttributeBean findServiceAttributeBean(
			Long personServiceAttributeId, Long permissionId) {
		BeanList<ServiceAttributeBean> listServiceAttributeBean = null;

		serviceAttributeBean = new ServiceAttributeBean();
		serviceAttributeBean.setId(personServiceAttributeId);

		try {
			EntitlementBean e1 = new EntitlementBean();
			e1.setId(permissionId);
			MdProfileGroupRights pgrModel = new MdProfileGroupRights();
			pgrModel.init(e1);
			listServiceAttributeBean = pgrModel.find(serviceAttributeBean,
					new Paging(1));
		} catch (ExceptionConsole e1) {
			logger.error("Error finding service attribute ", e1);
			// The new exception is caught at once, so a failure is only logged twice and control
			// continues to return null.
			try {
				throw new ExceptionConsole(e1);
			} catch (ExceptionConsole e) {
				logger.error("Fatal Error finding service attribute ", e);
			}
		}

		// On a null or empty list the method returns null, while the field keeps the probe bean
		// built above.
		if (listServiceAttributeBean != null && listServiceAttributeBean.size() > 0) {
			serviceAttributeBean = listServiceAttributeBean
					.get(0);
			return serviceAttributeBean;
		}
		
		return null;
	}

	/**
	 * Returns the value type of the first entitlement service linked to the attribute and the
	 * review's entitlement. It returns null when there is none, when either argument is null, or
	 * when the lookup fails.
	 */
	public Integer isFixedOrRestricted(
			ServiceAttributeBean serviceAttributeBean,
			EmploymentReviewBean employmentReviewBean) {
		Integer valueType = null;
		BeanList<EntitlementServiceBean> result = getEntitlementServices(
				serviceAttributeBean, employmentReviewBean);
		if (!result.isEmpty()) {
			valueType = EntitlementServiceBean.class.cast(result.get(0))
					.getValueType();
		}
		return valueType;
	}

	/**
	 * Null arguments and lookup failures both produce an empty list here.
	 */
	private BeanList<EntitlementServiceBean> getEntitlementServices(
			ServiceAttributeBean serviceAttributeBean,
			EmploymentReviewBean employmentReviewBean) {
		if (serviceAttributeBean == null || employmentReviewBean == null) {
			return new BeanList<EntitlementServiceBean>();
		}

		// The parent entitlement is built only from the review row's id, code and name fields; no
		// further lookup is made.
		EntitlementBean parentEntitlement = new EntitlementBean();
		parentEntitlement.setId(employmentReviewBean.getEntitlement_id());
		parentEntitlement.setCode(employmentReviewBean.getEntitlement_code());
		parentEntitlement.setName(employmentReviewBean.getEntitlement_name());
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		// The attribute is given to the model before init, the same order used when this class
		// sets it up.
		mdEntServ.initServiceAttribute(serviceAttributeBean);

		mdEntServ.init(parentEntitlement);
		try {
			return mdEntServ.find(null, new Paging());
		} catch (ExceptionConsole e1) {
			logger.error("Error finding entitlement service ", e1);
			try {
				throw new ExceptionConsole(e1);
			} catch (ExceptionConsole e) {
				logger.error("Fatal Error finding entitlement service ", e);
			}
		}

		return new BeanList<EntitlementServiceBean>();
	}

	/**
	 * Asks the remote service whether the given review row has any rights.
	 */
	public boolean hasRights(EmploymentReviewBean employmentReviewBean)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			boolean hasRights = remote.employmentHasRights(
					employmentReviewBean, Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
			return hasRights;
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Sends the edited right row to the remote service.
	 */
	public void editRights(EmploymentReviewRightBean employmentReviewRightBean)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.editRight(employmentReviewRightBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Revokes one right row through the remote service.
	 */
	public void revokeRights(
			EmploymentReviewRightBean employmentReviewRightBean)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.revokeRight(employmentReviewRightBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Undoes a prior decision on one right row through the remote service.
	 */
	public void rollbackRights(
			EmploymentReviewRightBean employmentReviewRightBean)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.rollbackRight(employmentReviewRightBean, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}

	}

	/**
	 * The flag selects the filter: true finds notes that the current user sent, false finds notes
	 * sent to the current user. Only the first match is returned, or null when there is none.
	 */
	public ReviewNoteBean getNote(EmploymentReviewBean employment,
			boolean searchRedirectedByMe) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			ReviewNoteBean rNote = new ReviewNoteBean();
			if (searchRedirectedByMe)
				rNote.setPersonFrom_code(userCode);
			else
				rNote.setPersonTo_code(userCode);
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");

			BeanList<ReviewNoteBean> result = remote.findMessage(rNote,
					employment, new Paging(), Console.getApp().getAuth()
							.getToken(), Console.getApp().getAuth()
							.getClientInfoXml());
			if (result == null || result.isEmpty())
				return null;
			return result.get(0);
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void updateNote(EmploymentReviewBean empReviewBean, String note)
			throws ExceptionConsole {

		// A null review is silently ignored, with no remote call made.
		if (empReviewBean == null)
			return;

		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			// The remote call takes a list, so the single review is wrapped in a one-item list.
			BeanList<EmploymentReviewBean> blEmpReview = new BeanList<EmploymentReviewBean>();
			blEmpReview.add(empReviewBean);
			remote.updateNote(blEmpReview, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth()
					.getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Approves a batch of review rows with one note.
	 */
	public void approve(BeanList<EmploymentReviewBean> employments, String note)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.approve(employments, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Rolls back earlier decisions on a batch of review rows.
	 */
	public void rollback(BeanList<EmploymentReviewBean> employments)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.rollback(employments, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * The user-level variant also sends the application's attestation bean, which the row-level
	 * approve does not.
	 */
	public void approveUsers(BeanList<UserReviewBean> blUsers, String note)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.approve(blUsers, ACConsole.getApp().getAttestationBean(),
					note, Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Revokes a batch of review rows with one note.
	 */
	public void revoke(BeanList<EmploymentReviewBean> employments, String note)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.revoke(employments, note, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * User-level revoke, again with the attestation bean.
	 */
	public void revokeUsers(BeanList<UserReviewBean> blUsers, String note)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.revoke(blUsers, ACConsole.getApp().getAttestationBean(),
					note, Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Before the remote call, the given user is stamped as previous reviewer on every row, and the
	 * current user is set as the note's sender. The caller's beans are therefore changed even when
	 * the remote call fails.
	 */
	public void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans,
			UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);
			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
				employmentReviewBean
						.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean
						.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean
						.getSurname());
			}
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.escalate(employmentReviewBeans, ACConsole.getApp()
					.getAttestationBean(), rNote, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void escalateUsers(BeanList<UserReviewBean> blUsers,
			UserBean supervisor, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			// A null supervisor returns with no remote call, but only after the note's sender has
			// already been set.
			if (supervisor == null)
				return;

			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");

			remote.escalate(blUsers, ACConsole.getApp().getAttestationBean(),
					supervisor, noteBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Same stamping as escalate, but the rows go to the remote redirect operation.
	 */
	public void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans,
			UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);
			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
				employmentReviewBean
						.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean
						.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean
						.getSurname());
			}
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.redirect(employmentReviewBeans, ACConsole.getApp()
					.getAttestationBean(), rNote, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Signs off a batch of review rows.
	 */
	public void signOff(BeanList<EmploymentReviewBean> employments)
			throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.signOff(employments, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Signs off a single user's review within the application's attestation.
	 */
	public void signOffUser(UserReviewBean userBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.signOff(userBean, ACConsole.getApp().getAttestationBean(),
					Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Unlike redirect, this does not stamp a previous reviewer; only the note's sender is set
	 * before the user-level redirect call.
	 */
	public void redirectUsers(BeanList<UserReviewBean> blUsers, UserBean userBean,
			ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth()
					.getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			IPersonReview remote = (IPersonReview) InterfaceFactory
					.getInterface("certification.PersonReviewEJB");
			remote.redirect(blUsers, ACConsole.getApp().getAttestationBean(),
					userBean, noteBean, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Loads the full entitlement named by the review row's entitlement_id from the entitlement
	 * service. It returns the first hit, or null for a null review or when nothing is found.
	 */
	public EntitlementBean findEntitlement(
			EmploymentReviewBean employmentReviewBean) throws ExceptionConsole {
		if (employmentReviewBean == null)
			return null;
		Long entId = employmentReviewBean.getEntitlement_id();
		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);
		Paging p = new Paging(4);
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory
					.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entBeanList = remote.findEntitlement(
					entBean, p, Console.getApp().getAuth().getToken(), Console
							.getApp().getAuth().getClientInfoXml());
			if (entBeanList.size() == 0)
				return null;
			else
				return entBeanList.get(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Copies the entitlement_* fields of a right row into a new key bean. It does not set the
	 * revision; populateCache sets that afterwards.
	 */
	protected EntitlementBean generateEntitlementBean(
			EmploymentReviewRightBean rightBean) {
		EntitlementBean entitlementBean = new EntitlementBean();
		entitlementBean.setId(rightBean.getEntitlement_id());
		entitlementBean.setType(rightBean.getEntitlement_type());
		entitlementBean.setName(rightBean.getEntitlement_name());
		entitlementBean.setDescription(rightBean.getEntitlement_description());
		entitlementBean.setCode(rightBean.getEntitlement_code());
		entitlementBean.setCreationDate(rightBean.getEntitlement_creationDate());
		entitlementBean.setLastDateReviewed(rightBean
				.getEntitlement_lastDateReviewed());
		entitlementBean.setIncomp(rightBean.getEntitlement_incomp());
		entitlementBean.setFunctionalityType_id(rightBean
				.getEntitlement_functionalitytype_id());
		entitlementBean.setAttributeBased(rightBean
				.getEntitlement_attributeBased());
		entitlementBean.setRequired(rightBean.getEntitlement_required());
		return entitlementBean;
	}

	public EmploymentReviewBean getEmploymentReviewBean() {
		return this.empRevBean;
	}

	/**
	 * Replaces the review that the next populateCache call will load rights for.
	 */
	public void setEmploymentReviewBean(EmploymentReviewBean empRevBean) {
		this.empRevBean = empRevBean;
	}
}
