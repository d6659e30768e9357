/*
 * Backs a certification review console screen by passing review decisions on a person's employment
 * and its rights to the remote person-review service. The find method loads every right of the
 * employment review held in empRevBean and groups those rights by a generated entitlement bean in
 * rightsCache. It returns either one entitlement's rights or the list of entitlements. The action
 * methods (approve, revoke, escalate, redirect, sign-off, rollback and the note methods) look up
 * the remote interface on each call, pass the current session token and client info, and log any
 * failure before wrapping it in ExceptionConsole. Call initEmploymentReviewBean or
 * setEmploymentReviewBean before find, because find reads empRevBean directly.
 */
package com.norterix.certification.model.rights.table;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.UserReviewBean;
import com.norterix.certification.common.interfaces.IPersonReview;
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
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;
import java.util.HashMap;

public class MdEntRightsReview extends MdCommon implements IModel, Serializable {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	
	/**
	 * Maps each generated entitlement to the review rights found under it; it stays null until the
	 * first find, and each populateCache call replaces it with a new map.
	 */
	protected HashMap<EntitlementBean, BeanList<EmploymentReviewRightBean>> rightsCache = null;
	/**
	 * Set only by init, from the bean the console passes in.
	 */
	protected UserReviewBean userReviewer;
	/**
	 * The employment review whose rights find loads; find and populateCache dereference it, so it
	 * must be set first.
	 */
	protected EmploymentReviewBean empRevBean;
	/**
	 * Overwritten by every findServiceAttributeBean call: first with the probe bean, then with the
	 * first match if one is found.
	 */
	protected ServiceAttributeBean serviceAttributeBean;
	

	
	@Override
	public BeanList find(AbstractBean bean, Paging pagingOrig) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			EntitlementBean eTmp = populateCache(remote);
			if (eTmp != null && empRevBean.getEntitlement_id().equals(eTmp.getId())) {
				return rightsCache.get(eTmp);
			} else {
				BeanList<EntitlementBean> entList = new BeanList();
				entList.addAll(rightsCache.keySet());
				return entList;
			}
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}

	/**
	 * Rebuilds rightsCache from scratch and returns the entitlement made for the last right in the
	 * remote result, or null when there are no rights.
	 */
	protected EntitlementBean populateCache(IPersonReview remote) throws BackendException {
		rightsCache = new HashMap();
		BeanList<EmploymentReviewRightBean> rightList = null;
		rightList = remote.findTotalReviewChild(null, empRevBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		EntitlementBean eTmp = null;
		BeanList<EmploymentReviewRightBean> bTmp;
		// Rights fall under one key only where EntitlementBean's equals and hashCode treat the
		// generated beans as equal; otherwise each right gets its own key.
		for (EmploymentReviewRightBean rightBean : rightList) {
			eTmp = generateEntitlementBean(rightBean);
			//Impostiamo il revision id padre
			eTmp.setRevision(empRevBean.getId());
			// Creates the list the first time an entitlement key is seen, so the get below always
			// finds a list to add to.
			if(!rightsCache.containsKey(eTmp)){
				bTmp = new BeanList();
				rightsCache.put(eTmp, bTmp);
			}
			bTmp = rightsCache.get(eTmp);
			bTmp.add(rightBean);
		}
		return eTmp;
	}
	
	/**
	 * Looks up one service attribute under the entitlement with permissionId through the
	 * profile-group rights model. It returns the first match, or null when nothing matches or the
	 * lookup fails.
	 */
	public ServiceAttributeBean findServiceAttributeBean(Long personServiceAttributeId, Long permissionId) {
		BeanList<ServiceAttributeBean> listServiceAttributeBean = null;
		serviceAttributeBean = new ServiceAttributeBean();
		serviceAttributeBean.setId(personServiceAttributeId);
		
		try {
			EntitlementBean e = new EntitlementBean();
			e.setId(permissionId);
			
			// gestisce la profile group rights
			MdProfileGroupRights pgrModel = new MdProfileGroupRights();

			pgrModel.init(e);
			listServiceAttributeBean = pgrModel.find(serviceAttributeBean, new Paging(1));
			
		} catch (ExceptionConsole e1) {
			logger.error("Error finding service attribute ", e1);
			try {
				throw new ExceptionConsole(e1);
			} catch (ExceptionConsole e) {
				logger.error("Fatal Error finding service attribute ", e);
			}
		}
		
		if (listServiceAttributeBean != null && listServiceAttributeBean.size() > 0) {
			serviceAttributeBean = listServiceAttributeBean.get(0);
			return serviceAttributeBean;
		} else {
			return null;
		}
			
	}
	
	/**
	 * Returns the value type of the first entitlement service found for the attribute. It gives
	 * null when there is no such service, when either argument is null, or when the lookup fails.
	 */
	public Integer isFixedOrRestricted(ServiceAttributeBean serviceAttributeBean, EmploymentReviewBean employmentReviewBean) {
		
		Integer valueType = null;
		BeanList<EntitlementServiceBean> result = getEntitlementServices(serviceAttributeBean, employmentReviewBean);
		
		if (!result.isEmpty()) {
			EntitlementServiceBean ent = result.get(0);
			valueType = ent.getValueType();
		} else {
			valueType = null;
		}
		
		return valueType;
		
	}
	
	/*
	 * retrieve the service for a specified attribute
	 */
	private BeanList<EntitlementServiceBean> getEntitlementServices(ServiceAttributeBean serviceAttributeBean, EmploymentReviewBean employmentReviewBean) {
		// The parent entitlement is built only from the review bean's entitlement id, code and
		// name.
		EntitlementBean parentEntitlement;
		
		if(serviceAttributeBean == null) return new BeanList<EntitlementServiceBean>();
		if(employmentReviewBean == null) return new BeanList<EntitlementServiceBean>();
		
		parentEntitlement = new EntitlementBean();
		parentEntitlement.setId(employmentReviewBean.getEntitlement_id());
		parentEntitlement.setCode(employmentReviewBean.getEntitlement_code());
		parentEntitlement.setName(employmentReviewBean.getEntitlement_name());
		
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		// Both the service attribute and the parent entitlement are set on the model before find
		// is called.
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
	 * Asks the remote service whether the employment under review has any rights and returns its
	 * answer unchanged.
	 */
	public boolean hasRights(EmploymentReviewBean employmentReviewBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			boolean hasRights = remote.employmentHasRights(employmentReviewBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return hasRights;
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
		
	}
	
	/**
	 * Sends one changed right to the remote service; editRights, revokeRights and rollbackRights
	 * all share this pattern and differ only in the remote method called.
	 */
	public void editRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.editRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	public void revokeRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revokeRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	public void rollbackRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.rollbackRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * The current user's code filters the notes by sender when searchRedirectedByMe is true and by
	 * recipient otherwise. Only the first note found is returned, and null is returned when the
	 * result is null or empty.
	 */
	public ReviewNoteBean getNote(EmploymentReviewBean employment, boolean searchRedirectedByMe) throws ExceptionConsole{
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			ReviewNoteBean rNote = new ReviewNoteBean();
			if(searchRedirectedByMe)
				rNote.setPersonFrom_code(userCode);
			else
				rNote.setPersonTo_code(userCode);
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote, employment, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			if(result==null || result.isEmpty())
				return null;
			return result.get(0);
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * A null review bean makes this a silent no-op. Otherwise the single bean is wrapped in a list
	 * because the remote call takes a list.
	 */
	public void updateNote(EmploymentReviewBean empReviewBean, String note) throws ExceptionConsole{
		if(empReviewBean == null)
			return;
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
 			BeanList<EmploymentReviewBean> blEmpReview = new BeanList<EmploymentReviewBean>();
			blEmpReview.add(empReviewBean);
			remote.updateNote(blEmpReview, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Approves employment reviews with the given note; approveUsers is the user-level version.
	 */
	public void approve(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.approve(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	public void rollback(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.rollback(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Unlike the employment-level calls, the user-level actions also pass the attestation bean
	 * held by the certification console application.
	 */
	public void approveUsers(BeanList<UserReviewBean> blUsers, String note) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.approve(blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Revokes employment reviews with the given note; revokeUsers does the same for whole user
	 * reviews.
	 */
	public void revoke(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revoke(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	public void revokeUsers(BeanList<UserReviewBean> blUsers, String note) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revoke(blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Changes its arguments: the note's sender becomes the current user and every review bean gets
	 * userBean as its previous reviewer before the remote call. A null userBean with a non-empty
	 * list fails inside the loop and is wrapped in ExceptionConsole.
	 */
	public void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);
			for(EmploymentReviewBean employmentReviewBean: employmentReviewBeans){
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.escalate(employmentReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * The note's sender is set before the supervisor check. A null supervisor therefore still
	 * changes the note but makes no remote call and raises no error.
	 */
	public void escalateUsers(BeanList<UserReviewBean> blUsers, UserBean supervisor, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			if(supervisor == null)
				return;
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.escalate(blUsers, ACConsole.getApp().getAttestationBean(), supervisor, noteBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Follows the same steps as escalate, including stamping the previous-reviewer fields, but
	 * ends in the remote redirect call.
	 */
	public void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);
			for(EmploymentReviewBean employmentReviewBean: employmentReviewBeans){
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.redirect(employmentReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Signs off a batch of employment reviews; signOffUser signs off one user review together with
	 * the attestation bean.
	 */
	public void signOff(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.signOff(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	public void signOffUser(UserReviewBean userBean) throws ExceptionConsole{
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.signOff(userBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Sets the current user as the note's sender and hands userBean to the remote redirect as it
	 * is, with no null check, unlike escalateUsers.
	 */
	public void redirectUsers(BeanList<UserReviewBean> blUsers, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.redirect(blUsers, ACConsole.getApp().getAttestationBean(), userBean, noteBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Searches the entitlement service with a probe that carries only the review's entitlement id.
	 * It returns the first match, or null for a null review bean or an empty result.
	 */
	public EntitlementBean findEntitlement(EmploymentReviewBean employmentReviewBean) throws ExceptionConsole{
		if(employmentReviewBean == null)
			return null;
		Long entId = employmentReviewBean.getEntitlement_id();
		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);
		Paging p = new Paging(4);
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entBeanList = remote.findEntitlement(entBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			if(entBeanList.size() == 0)
				return null;
			return entBeanList.get(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		} 
	}
	
	/**
	 * Copies the entitlement_* fields of a right into a new EntitlementBean. The revision is not
	 * set here; populateCache sets it afterwards from empRevBean.
	 */
	protected EntitlementBean generateEntitlementBean(EmploymentReviewRightBean rightBean){
		EntitlementBean entitlementBean = new EntitlementBean();
		entitlementBean.setId(rightBean.getEntitlement_id());
		entitlementBean.setType(rightBean.getEntitlement_type());
		entitlementBean.setName(rightBean.getEntitlement_name());
		entitlementBean.setDescription(rightBean.getEntitlement_description());
		entitlementBean.setCode(rightBean.getEntitlement_code());
		entitlementBean.setCreationDate(rightBean.getEntitlement_creationDate());
		entitlementBean.setLastDateReviewed(rightBean.getEntitlement_lastDateReviewed());
		entitlementBean.setIncomp(rightBean.getEntitlement_incomp());
		entitlementBean.setFunctionalityType_id(rightBean.getEntitlement_functionalitytype_id());
		entitlementBean.setAttributeBased(rightBean.getEntitlement_attributeBased());
		entitlementBean.setRequired(rightBean.getEntitlement_required());
		return entitlementBean;
	}
	
	
	
	/**
	 * Left empty, so generic modify, delete and insert requests from the console have no effect on
	 * this model.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	/**
	 * The cast assumes the console passes a UserReviewBean; any other bean type raises
	 * ClassCastException.
	 */
	@Override
	public void init(AbstractBean bean) {
		userReviewer = (UserReviewBean) bean;
		
	}
	
	/**
	 * Sets the same field as setEmploymentReviewBean; either one must run before find.
	 */
	public void initEmploymentReviewBean(EmploymentReviewBean employmentReviewBean){
		this.empRevBean = employmentReviewBean;
	}

	/**
	 * The list forms of modify, delete and insert are empty as well.
	 */
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		
	}
	public void insertBL(BeanList bean) throws ExceptionConsole {
		
	}

	/**
	 * Returns the employment review last set by either setter, or null if none has been set.
	 */
	public EmploymentReviewBean getEmploymentReviewBean() {
		return empRevBean;
	}

	public void setEmploymentReviewBean(EmploymentReviewBean empRevBean) {
		this.empRevBean = empRevBean;
	}
	
	
}
