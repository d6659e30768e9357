/*
 * Serves a tree view of employment reviews and their rights. With no parent node, find hands off
 * to the subclass's firstSearch for top-level employments. Under an employment node, it loads that
 * employment's review rights through the person-review remote interface, groups them by
 * entitlement in rightsCache, and returns either one group of rights or the list of entitlements.
 * Under an entitlement node, it reloads the parent employment and refills the cache. The other
 * public methods fetch the remote interface, pass the current session's token and client info from
 * Console, and log then rethrow any failure as ExceptionConsole. empRevBean and rightsCache are
 * shared by find and populateCache, so empRevBean must be set before populateCache runs.
 */
package com.norterix.certification.model.rights;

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

public abstract class MdRightsReview extends ATreeModel implements IModel,Serializable
{
public static final String COPYRIGHT = 
		"Licensed Materials - Property of Example Corp.\n"+
        "5725-T18\n"+
		"(C)Copyright Example Corp. 2014-2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 1457688198290527512L;
	/**
	 * Maps each entitlement built from the current employment's review rights to those rights. It
	 * is null until the first populateCache call and rebuilt from scratch by every later one.
	 */
	protected HashMap<EntitlementBean, BeanList<EmploymentReviewRightBean>> rightsCache = null;
	/**
	 * Set by setInit; find replaces a null value with a default EmploymentReviewOption.
	 */
	protected EmploymentReviewOption reviewOption;
	/**
	 * Filled by init from the bean it is given; MdRightsReviewFlat uses it to choose between the
	 * by-reviewer search and the general search.
	 */
	protected UserReviewBean userReviewer;
	/**
	 * The employment whose rights populateCache loads; both non-root branches of find overwrite it
	 * before calling populateCache.
	 */
	protected EmploymentReviewBean empRevBean;
	/**
	 * Overwritten by each findServiceAttributeBean call, first with an id-only query bean and then
	 * with the first match, if there is one.
	 */
	protected ServiceAttributeBean serviceAttributeBean;
	
	public void setInit(EmploymentReviewOption reviewOption) {
		this.reviewOption = reviewOption;
	}


	/**
	 * Top-level search supplied by subclasses; find calls it for root nodes and also, with an
	 * id-only bean, to reload a single employment.
	 */
	protected abstract BeanList<EmploymentReviewBean> firstSearch(EmploymentReviewBean employmentReviewBean, Paging paging)throws Exception;

	/**
	 * parentBean, inherited from ATreeModel, selects the level being expanded; each call may
	 * replace empRevBean and rightsCache, so results depend on the order of calls.
	 */
	@Override
	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole 
	{
		// Initial employment search node
		EmploymentReviewBean empReviewBean = null;

		// A non-null bean must be an EmploymentReviewBean; the cast sits outside the try block, so
		// a ClassCastException here is not wrapped in ExceptionConsole.
		if (bean != null)
			empReviewBean = (EmploymentReviewBean) bean;//filter

		// Fallback when no option was set
		if (reviewOption == null) {
			reviewOption = new EmploymentReviewOption();			
		}

		try {
			// A null parentBean means the root level, so the filter bean and paging go straight to
			// the subclass.
			if (parentBean == null) {
				// Search parent
				return firstSearch(empReviewBean, paging);
			} else {

				//Search External Entitlements revision
				IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");


				if (parentBean instanceof EmploymentReviewBean) {
					//The parent is an employment
					// recupero i figli dalla chiamata al db/
					// li inserisco nella cache.
					
					
					
					empRevBean = (EmploymentReviewBean) parentBean;
					// populateCache returns the entitlement of the last right read, or null when
					// the employment has no rights.
					EntitlementBean eTmp = populateCache(remote);
					// When the last right's entitlement id matches the employment's
					// entitlement_id, that entitlement's rights are returned directly; otherwise
					// the entitlements themselves become the child nodes. Example: every right
					// under entitlement 7 with entitlement_id 7 returns the rights of 7; rights
					// under 7 and 9 with the last under 9 returns both entitlement beans.
					if (eTmp != null && empRevBean.getEntitlement_id().equals(eTmp.getId()) ) { 
						return rightsCache.get(eTmp);						
					} 
					else {
						BeanList<EntitlementBean> entList = new BeanList<EntitlementBean>();
						// Copies the key set into a BeanList; its order follows HashMap iteration
						// and is not fixed.
						entList.addAll(rightsCache.keySet());
						
						return entList;
					}

				} else if (parentBean instanceof EntitlementBean) {
					//The parent is a rights
					EntitlementBean eTmp = (EntitlementBean) parentBean;
					// The entitlement node carries, in its revision field, the employment review
					// id that populateCache stamped on it, which is how the parent employment is
					// found again.
					Long nodeRevEnt_ID = eTmp.getRevision();
					
					EntitlementBean eBean = null;
					// Left null if the cache is empty or was never filled.
					if (rightsCache != null && !rightsCache.isEmpty())
						eBean = rightsCache.keySet().iterator().next();//l'unica entitlement inserita
					Long cacheEnt_ID = eBean != null ? eBean.getRevision() : null;

					// Builds an id-only query bean and runs the top-level search to get the full
					// employment back. An empty result makes get(0) throw, which the catch below
					// wraps in ExceptionConsole.
					empRevBean = new EmploymentReviewBean();
					empRevBean.setId(nodeRevEnt_ID);                
					List<EmploymentReviewBean> resultTmp = firstSearch(empRevBean,new Paging(2));//solo il parent
					empRevBean  = resultTmp.get(0);				
					// Refills the cache for that employment. The lookup by the node bean returns
					// rights only if HashMap finds a key equal to it; otherwise the result is
					// null.
					populateCache(remote);
					return  rightsCache.get( eTmp );
				} else {
					// Any other parent type has no children at this level.
					return null;
				}
			}
		} catch (Exception ex) {
			// Every failure in the try block, including remote errors and an empty reload, is
			// logged and rethrown as ExceptionConsole.
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	protected EntitlementBean populateCache(IPersonReview remote) throws BackendException {
		// The map is replaced before the remote call, so if the call fails the cache is left
		// empty, not holding the previous employment's rights.
		rightsCache = new HashMap<EntitlementBean, BeanList<EmploymentReviewRightBean>>();
		BeanList<EmploymentReviewRightBean> rightList 
			= remote.findTotalReviewChild(null, empRevBean, Console.getApp().getAuth().getToken()
					,Console.getApp().getAuth().getClientInfoXml());
		BeanList<EmploymentReviewRightBean> bTmp;
		EntitlementBean eTmp = null;
		// Groups rights under an entitlement built from each one. The revision is stamped with
		// empRevBean's id before the containsKey check, so the key is complete when compared.
		// Example: rights under entitlements A, A, B give two keys, A with two rights and B with
		// one, and the B bean is returned.
		for (EmploymentReviewRightBean rightBean : rightList) {
			eTmp = generateEntitlementBean(rightBean);
			eTmp.setRevision(empRevBean.getId());
			if (! rightsCache.containsKey(eTmp)) {
				bTmp = new BeanList<EmploymentReviewRightBean>();
				rightsCache.put(eTmp, bTmp);
			}
			bTmp = rightsCache.get(eTmp);
			bTmp.add(rightBean);
		}
		// Returns the last bean built, or null for an empty rightList; find uses this to choose
		// between listing rights and listing entitlements.
		return eTmp;
	}
	
	/**
	 * Looks up one service attribute by id for a permission, using MdProfileGroupRights
	 * initialised with an id-only entitlement. Returns the first match, or null when there is none
	 * or the lookup failed.
	 */
	public ServiceAttributeBean findServiceAttributeBean(Long personServiceAttributeId, Long permissionId){
		
		BeanList<ServiceAttributeBean> listServiceAttributeBean = null;
		serviceAttributeBean = new ServiceAttributeBean();
		serviceAttributeBean.setId(personServiceAttributeId);
		try {
			EntitlementBean e = new EntitlementBean();
        	e.setId(permissionId);
			
			MdProfileGroupRights pgrModel = new MdProfileGroupRights();
			pgrModel.init(e);
			listServiceAttributeBean = pgrModel.find(serviceAttributeBean,new Paging(1));
			
		} catch (ExceptionConsole e) {
			// The failure is logged twice and absorbed; listServiceAttributeBean stays null, so
			// the method returns null.
			logger.error("Error finding service attribute ",e);
			try {
				throw new ExceptionConsole(e);
			} catch (ExceptionConsole e1) {
				logger.error("Fatal Error finding service attribute ",e1);
			}
		}
		
		if(listServiceAttributeBean != null && listServiceAttributeBean.size() > 0){
			// Keeps the match in the field as well as returning it.
			serviceAttributeBean = listServiceAttributeBean.get(0);
			return serviceAttributeBean; 
		}
		else{
			return null;
		}
		
	}
	
	/**
	 * Returns the value type of the first entitlement service found for the attribute within the
	 * employment's entitlement. The result is null when nothing is found, which includes a null
	 * argument or a failed search.
	 */
	public Integer isFixedOrRestricted(ServiceAttributeBean serviceAttributeBean, EmploymentReviewBean employmentReviewBean){
		
		Integer valueType = null;
		BeanList<EntitlementServiceBean> result = getEntitlementServices(serviceAttributeBean, employmentReviewBean);
		
		if(!result.isEmpty()){
			valueType = result.get(0).getValueType();
		}
		return valueType;
	}

	/**
	 * Rebuilds the employment's entitlement from its id, code and name, then queries
	 * MdEntitlementServiceValues with the service attribute set before the entitlement. A null
	 * argument or a failed search yields an empty list rather than null.
	 */
	private BeanList<EntitlementServiceBean> getEntitlementServices(ServiceAttributeBean serviceAttributeBean, EmploymentReviewBean employmentReviewBean) {
		if(serviceAttributeBean != null && employmentReviewBean != null){
			EntitlementBean parentEntitlement = new EntitlementBean();
	    	parentEntitlement.setId(employmentReviewBean.getEntitlement_id());
	    	parentEntitlement.setCode(employmentReviewBean.getEntitlement_code());
	    	parentEntitlement.setName(employmentReviewBean.getEntitlement_name());
	    	
	        
	        MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
	        mdEntServ.initServiceAttribute(serviceAttributeBean);
	    	mdEntServ.init(parentEntitlement);
	    	
	    	try {
				return mdEntServ.find(null, new Paging());
			} catch (ExceptionConsole e) {
				logger.error("Error finding entitlement service ",e);
				try {
					throw new ExceptionConsole(e);
				} catch (ExceptionConsole e1) {
					logger.error("Fatal Error finding entitlement service ",e1);
				}
			}
		}
		return new BeanList<EntitlementServiceBean>();
	}
	/**
	 * Asks the remote service whether the employment has any rights, using the current session's
	 * token and client info.
	 */
	public boolean hasRights(EmploymentReviewBean employmentReviewBean)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			boolean hasRights = remote.employmentHasRights(employmentReviewBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			return hasRights;
		}
		catch (Exception ex) 
		{
			logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void editRights(EmploymentReviewRightBean employmentReviewRightBean)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.editRight(employmentReviewRightBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void revokeRights(EmploymentReviewRightBean employmentReviewRightBean)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revokeRight(employmentReviewRightBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void rollbackRights(EmploymentReviewRightBean employmentReviewRightBean)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.rollbackRight(employmentReviewRightBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Filters notes on the employment by the current user's code: as sender when
	 * searchRedirectedByMe is true, as recipient otherwise. Returns the first note found, or null
	 * when there is none.
	 */
	public ReviewNoteBean getNote(EmploymentReviewBean employment, boolean searchRedirectedByMe) throws ExceptionConsole
	{
		try 
		{
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			ReviewNoteBean rNote = new ReviewNoteBean();
			if(searchRedirectedByMe){
				rNote.setPersonFrom_code(userCode);
			}else{
				rNote.setPersonTo_code(userCode);
			}
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote,employment, new Paging(),Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			if(result == null || result.isEmpty()){
				return null;
			}
			return result.get(0);
		}
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void updateNote(EmploymentReviewBean empReviewBean, String note) throws ExceptionConsole
	{
		// A null employment returns without calling the remote service; otherwise it is sent as a
		// one-element list, because the remote updateNote takes a list.
		if(empReviewBean == null) return;
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			BeanList<EmploymentReviewBean> blEmpReview = new BeanList<EmploymentReviewBean>();
			blEmpReview.add(empReviewBean);
			remote.updateNote(blEmpReview,note,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}

	public void approve(BeanList<EmploymentReviewBean> employments, String note)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.approve(employments,note,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void rollback(BeanList<EmploymentReviewBean> employments)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.rollback(employments,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Differs from approve by also passing the application's attestation bean from ACConsole. The
	 * other user-list methods, escalate, redirect and signOffUser do the same.
	 */
	public void approveUsers(BeanList<UserReviewBean> blUsers, String note)throws ExceptionConsole{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.approve(blUsers,ACConsole.getApp().getAttestationBean(),note,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
		
	}

	public void revoke(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revoke(employments, note, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}

	public void revokeUsers(BeanList<UserReviewBean> blUsers, String note) throws ExceptionConsole{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.revoke(blUsers,ACConsole.getApp().getAttestationBean(),note,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}

	}
	
	public void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote)throws ExceptionConsole
	{
		try 
		{
			// Sets the current user's code as the note's sender and copies the target user's code,
			// id, name and surname into each employment's previous-reviewer fields. These changes
			// are made before the remote call and stay even if that call fails; redirect works the
			// same way.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);

			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans)
			{
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.escalate(employmentReviewBeans,ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void escalateUsers(BeanList<UserReviewBean> blUsers,UserBean supervisor,ReviewNoteBean noteBean)throws ExceptionConsole
	{
		try 
		{
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);
			// With no supervisor, the method returns without escalating, but the note's sender has
			// already been set.
			if(supervisor == null) return;
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.escalate(blUsers,ACConsole.getApp().getAttestationBean(),supervisor,noteBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote)throws ExceptionConsole 
	{
		try 
		{
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);

			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans)
			{
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());
			}
			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.redirect(employmentReviewBeans,ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void signOff(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.signOff(employments, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	public void signOffUser(UserReviewBean userBean)throws ExceptionConsole
	{
		try 
		{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.signOff(userBean,ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} 
		catch (Exception ex) 
		{
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}

	public void redirectUsers(BeanList<UserReviewBean> blUsers, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole
	{
		try 
		{
			// Unlike escalateUsers, this passes userBean on without a null check and leaves the
			// user beans unchanged.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			noteBean.setPersonFrom_code(userCode);

			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.redirect(blUsers,ACConsole.getApp().getAttestationBean(),userBean,noteBean,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			
			
		} 
		catch (Exception ex) 
		{
		    ex.printStackTrace();
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}

	}
	
	public EntitlementBean findEntitlement(EmploymentReviewBean employmentReviewBean)throws ExceptionConsole
	{
		// Reloads the employment's entitlement by id through the entitlement remote interface.
		// Returns null for a null employment or when nothing matches, and the first result
		// otherwise.
		if(employmentReviewBean == null) return null;
		Long entId = employmentReviewBean.getEntitlement_id();
		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);
		Paging p = new Paging(4);
		try 
		{
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entBeanList = remote.findEntitlement(entBean, p,Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			if(entBeanList.size() == 0){
				return null;
			}
			return entBeanList.get(0);
			
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		    logger.error("", ex);
		    throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Copies the entitlement fields carried on a review right into a new EntitlementBean. The
	 * revision is left unset here; populateCache sets it afterwards.
	 */
	protected EntitlementBean generateEntitlementBean(EmploymentReviewRightBean rightBean)
	{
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
	 * The single-bean and list insert, modify and delete methods do nothing; review changes go
	 * through the action methods above.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	/**
	 * The bean must be a UserReviewBean or the cast throws; passing null clears the reviewer.
	 */
	@Override
	public void init(AbstractBean bean) {
		userReviewer =(UserReviewBean) bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
}
