/*
 * Console model behind the rights-review popup. It reads the rights that belong to one employment
 * review and passes review actions (approve, revoke, rollback, escalate, redirect, sign off,
 * notes) to the remote person-review service. Each remote call looks up its interface by name,
 * passes the session token and client info XML of the current console user, and logs any failure
 * before rethrowing it as ExceptionConsole. The employment review whose rights are listed lives in
 * a field set by initEmploymentReviewBean, and find depends on it. The two lookup helpers build
 * bare probe beans for other console models and return only the first match, or null when there is
 * none.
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

/**
 * This class handles queries to the DB to retrieve information from the DB 
 * related to the rights of the given employment.
 */
public class MdRightsReviewTable extends MdCommon implements IModel, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Fixed value, so serialized instances of this model keep a stable stream version as required
	 * by Serializable.
	 */
	private static final long serialVersionUID = 1457688198290527512L;
	
	/**
	 * The cache of the employment rights per entitlement.
	 */
	protected HashMap<EntitlementBean,  BeanList<EmploymentReviewRightBean>> rightsCache = null;
	/**
	 * The review option for which the rights will show.
	 */
	protected EmploymentReviewOption reviewOption;
	
	/** This caches the reviewer whose rights are under review */
	protected UserReviewBean userReviewer; 
	
	/** This caches the employment review whose child rights are under review */
	protected EmploymentReviewBean empRevBean;
	
	/** This caches the service attribute last looked up */
	protected ServiceAttributeBean serviceAttributeBean;
	

	/**
	 * Stores the option as given, including null. find replaces a null option with a
	 * default-constructed one.
	 */
	public void setInit(EmploymentReviewOption reviewOption) {
		this.reviewOption = reviewOption;
	}
	
	/**
	 * Returns a BeanList of {@link EmploymentReviewRightBean} objects, the children of the cached
	 * {@link EmploymentReviewBean}, which represent the rights of a reviewee within a given employment.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Holds whatever the remote call returns. A failure never reaches the return, because it
		// leaves as ExceptionConsole instead.
		BeanList<EmploymentReviewRightBean> rightList = null;

		EmploymentReviewBean empReviewBean = null;
		if (bean != null)
			empReviewBean = (EmploymentReviewBean) bean;
		
		// After find runs, reviewOption is non-null until setInit is called again with null.
		if (reviewOption == null)
			reviewOption = new EmploymentReviewOption();
		
		try {
			// The remote interface is looked up by name on every call, and no reference is kept
			// between calls. Every remote method below does the same.
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The query is scoped by the cached empRevBean, not by the argument, so
			// initEmploymentReviewBean must have been called first. The first argument is passed
			// as null. Token and client info are read from the current console session at the
			// moment of the call.
			rightList = remote.findTotalReviewChild(null, empRevBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
		} catch (Exception ex) {
			// The log entry has an empty message and relies on the stack trace. Wrapping the
			// exception means callers deal only with ExceptionConsole, whatever the remote layer
			// threw.
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
		return rightList;
	}
	
	public ServiceAttributeBean findServiceAttributeBean(Long personServiceAttributeId, Long permissionId){
    	BeanList<ServiceAttributeBean> listServiceAttributeBean = null;
    	// The cached field is replaced on every call by a probe that holds only the id. If nothing
    	// is found, the field keeps that probe while the method returns null.
    	serviceAttributeBean = new ServiceAttributeBean();
		serviceAttributeBean.setId(personServiceAttributeId);
		try {
			// The permission id is wrapped in an otherwise empty EntitlementBean that scopes the
			// MdProfileGroupRights model before it searches.
			EntitlementBean e = new EntitlementBean();
			e.setId(permissionId);
			MdProfileGroupRights pgrModel = new MdProfileGroupRights();
			pgrModel.init(e);
			// The probe attribute is the search filter. Only the first element of the result is
			// read below.
			listServiceAttributeBean = pgrModel.find(serviceAttributeBean, new Paging(1));
			
		} catch (ExceptionConsole e) {
			// The wrapped exception is thrown and caught straight away, so a failed search is only
			// logged twice. The method then falls through and returns null, as it does when
			// nothing matches.
			logger.error("Error finding service attribute ", e);
			try {
				throw new ExceptionConsole(e);
			} catch (ExceptionConsole e1) {
				logger.error("Fatal Error finding service attribute ", e1);
			}
			
		}
		// Example: a result of three attributes returns the first one and also stores it in the
		// field. An empty or null result returns null.
		if(listServiceAttributeBean != null && listServiceAttributeBean.size() > 0) {
			serviceAttributeBean = listServiceAttributeBean.get(0);
			return serviceAttributeBean;
		}
		return null;
	}
    
     /**
      * Returns the value type of the first entitlement service that matches the attribute under
      * the review's entitlement. Null arguments, a failed lookup or no match all give null.
      */
     public Integer isFixedOrRestricted( ServiceAttributeBean serviceAttributeBean, EmploymentReviewBean employmentReviewBean ) {
         Integer valueType = null;
         BeanList<EntitlementServiceBean> result = getEntitlementServices( serviceAttributeBean, employmentReviewBean );

         // The list is read without a null check. getEntitlementServices returns a new empty list
         // for null input and for failures, and otherwise passes on the model's result as it is.
         if( !result.isEmpty() ) {
             valueType = result.get(0).getValueType();
         }
         return valueType;
     }

     private BeanList<EntitlementServiceBean> getEntitlementServices( ServiceAttributeBean serviceAttributeBean , EmploymentReviewBean employmentReviewBean ) {
         // Either argument missing short-circuits to an empty list, without creating a model or
         // doing a lookup.
         if( serviceAttributeBean == null || employmentReviewBean == null ) {
             return new BeanList();
         }
         // Parent entitlement used to filter the entitlement services
         EntitlementBean parentEntitlement = new EntitlementBean();
         // Only the id, code and name are copied from the review. The other entitlement fields
         // stay unset.
         parentEntitlement.setId(employmentReviewBean.getEntitlement_id());
         parentEntitlement.setCode(employmentReviewBean.getEntitlement_code());
         parentEntitlement.setName(employmentReviewBean.getEntitlement_name());
         
         // Set up the Entitlement Service model to find the service attr details
         MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
         // The service attribute and the parent entitlement are both set on the model before find.
         // find gets no search bean, so the result depends entirely on this state.
         mdEntServ.initServiceAttribute( serviceAttributeBean);
         mdEntServ.init( parentEntitlement );
         
         try {
             return mdEntServ.find(null, new Paging()); // Filtered based on setting of mdEntServ.init( parentEntitlement ) above.
         } catch (ExceptionConsole e) {
             // As in findServiceAttributeBean, the error is logged and swallowed. The caller
             // receives an empty list, the same as for null input.
             logger.error("Error finding entitlement service ", e);
             try {
                 throw new ExceptionConsole(e);
             } catch (ExceptionConsole e1) {
                 logger.error("Fatal Error finding entitlement service ", e1);
             }
         }
         return new BeanList();
     }     
     
     /**
      * Checks on the server whether the employment has rights and returns its answer. Lookup or
      * remote failures surface as ExceptionConsole.
      */
     public boolean hasRights(EmploymentReviewBean employmentReviewBean) throws ExceptionConsole {
        try {
                IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
                return remote.employmentHasRights(employmentReviewBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
        } catch (Exception ex) {
                logger.error("", ex);
                throw new ExceptionConsole(ex);
        }
    }
 
	public void editRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Acts on a single right. approve, revoke and rollback below act on whole employment
			// reviews.
			remote.editRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
 
	public void revokeRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Same pattern as editRights, but the single right is revoked.
			remote.revokeRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void rollbackRights(EmploymentReviewRightBean employmentReviewRightBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Returns a single right to its earlier state through the remote service, using the
			// same session credentials.
			remote.rollbackRight(employmentReviewRightBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}

	public ReviewNoteBean getNote(EmploymentReviewBean employment, boolean searchRedirectedByMe) throws ExceptionConsole {
		try {
			// The current user's code is the filter. When searchRedirectedByMe is true it is set
			// as the sender, otherwise as the recipient. Example: true sets personFrom_code and
			// leaves personTo_code unset.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			ReviewNoteBean rNote = new ReviewNoteBean();
			if (searchRedirectedByMe) 
				rNote.setPersonFrom_code(userCode);
			else
				rNote.setPersonTo_code(userCode);

			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Both the note probe and the employment scope the search, with default paging.
			BeanList<ReviewNoteBean> result = remote.findMessage(rNote, employment, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			// Only the first note found is returned. A null or empty result gives null rather than
			// an exception.
			if (result == null || result.isEmpty())
				return null;
			else
				return result.get(0);

		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}	
	
	public void updateNote (EmploymentReviewBean empReviewBean, String note) throws ExceptionConsole {
		// A null review returns silently and sends nothing.
		if (empReviewBean == null)
			return;
		
		try{
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The remote updateNote takes a list, so the single review is wrapped in a one-element
			// list.
			BeanList<EmploymentReviewBean> blEmpReview = new BeanList<EmploymentReviewBean>();
			blEmpReview.add(empReviewBean);
			remote.updateNote(blEmpReview, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
            // The stack trace goes to standard error as well as to the logger before the exception
            // is wrapped.
            ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
		
	public void approve(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The whole list and the note go to the server in one call. The list is passed
			// unchanged.
			remote.approve(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}		
	}
	
	public void rollback(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Unlike approve and revoke, rolling back employments takes no note.
			remote.rollback(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
     *approval for the given attestation for a list of users.
     */
    public void approveUsers( BeanList<UserReviewBean> blUsers, String note ) throws ExceptionConsole {
        try {
            // User-level approval also sends the attestation currently held by the ACConsole
            // application, which scopes the approval.
            IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
        remote.approve( blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), 
	    Console.getApp().getAuth().getClientInfoXml() );
        }
        catch( Exception ex ) {
            logger.error( "", ex );	
            throw new ExceptionConsole( ex );
        }
    }
	
	public void revoke(BeanList<EmploymentReviewBean> employments, String note) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Employment-level revoke with a note. The list is forwarded as given.
			remote.revoke(employments, note, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
     * revoke for the given attestation for a list of users.
     */
    public void revokeUsers( BeanList<UserReviewBean> blUsers, String note ) throws ExceptionConsole {
        try {
            // Same as approveUsers, but revoking. The attestation again comes from the ACConsole
            // application.
            IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
        remote.revoke( blUsers, ACConsole.getApp().getAttestationBean(), note, Console.getApp().getAuth().getToken(), 
            Console.getApp().getAuth().getClientInfoXml() );
        }
        catch( Exception ex ) {
            logger.error( "", ex );	
            throw new ExceptionConsole( ex );
        }
    }
	
	public void escalate(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			// rNote is changed in place, so after the call the caller's bean carries the current
			// user as sender.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			rNote.setPersonFrom_code(userCode);
			// Each review's previous-reviewer code, id, name and surname are overwritten with
			// userBean's values before sending. Example: three reviews all get the same four
			// values. A null list, userBean or rNote throws inside the try and surfaces as
			// ExceptionConsole.
			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
				employmentReviewBean.setPreviousReviewer_code(userBean.getCode());
				employmentReviewBean.setPreviousReviewer_id(userBean.getId());
				employmentReviewBean.setPreviousReviewer_name(userBean.getName());
				employmentReviewBean.setPreviousReviewer_surname(userBean.getSurname());		
			}
			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The escalation is sent with the current attestation and the stamped reviews in one
			// remote call.
			remote.escalate(employmentReviewBeans, ACConsole.getApp().getAttestationBean(), rNote, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}	 
	}
	
	/**
	 * This method represents the escalation of a user to a supervisor. The parameters required to perform the escalation are:
	 * <ul>
	 * <li>BeanList<UserReviewBean> blUsers: A list users that want to escalate.</li>
	 * <li> UserBean supervisor: The bean of the supervisor that the user wants to escalate to.</li>
	 * <li>ReviewNoteBean noteBean: The bean that contains the note about the escalation.</li>
	 * </ul>
	 * Nothing is escalated when the supervisor is null.
	 *  
	 * @param blUsers: a list of users that want to escalate.
	 * @param supervisor: The supervisor that the user wants to escalate to.
	 * @param noteBean: The note explaining the escalation
	 * @throws ExceptionConsole 
	 */
	public void escalateUsers(BeanList<UserReviewBean> blUsers, UserBean supervisor, ReviewNoteBean noteBean) throws ExceptionConsole {
		try {
			
			// The current user is the sender of the note.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The sender is set before the supervisor check. With a null supervisor, noteBean is
			// still modified even though nothing is sent.
			noteBean.setPersonFrom_code(userCode);
			
			if (supervisor == null)
				return;
				
			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// The supervisor is passed as its own argument. The user beans are not stamped the way
			// escalate stamps employment reviews.
			remote.escalate(blUsers, ACConsole.getApp().getAttestationBean(), supervisor, noteBean, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}	 
	}

	public void redirect(BeanList<EmploymentReviewBean> employmentReviewBeans, UserBean userBean, ReviewNoteBean rNote) throws ExceptionConsole {
		try {
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The note sender is the current user, exactly as in escalate.
			rNote.setPersonFrom_code(userCode);

			// The previous-reviewer stamping is the same as in escalate. Only the remote method
			// called differs.
			for (EmploymentReviewBean employmentReviewBean : employmentReviewBeans) {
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
	
	public void signOff(BeanList<EmploymentReviewBean> employments) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Signs off the given employment reviews. No note or attestation is passed.
			remote.signOff(employments, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	public void signOffUser(UserReviewBean userBean) throws ExceptionConsole {
		try {
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			// Overload of the remote signOff for a single user review, scoped by the current
			// attestation.
			remote.signOff(userBean, ACConsole.getApp().getAttestationBean(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/** 
     * This method represents the redirection of users to another supervisor. The parameters required to perform the redirection are:
     * <ul>
     *  <li>BeanList<UserReviewBean> blUsers: A list of users to redirect.</li>
     *  <li> UserBean userBean: The bean of the supervisor to redirect to.</li>
     *  <li>ReviewNoteBean noteBean: The bean that contains the note about the redirection.</li>
     * </ul>
     * 
     *  @param blUsers. A list of users to redirect.
     *  @param userBean. The supervisor to redirect to.
     *  @param noteBean. The note explaining the redirection
     *  @throws ExceptionConsole
     */
    public void redirectUsers(BeanList<UserReviewBean> blUsers, UserBean userBean, ReviewNoteBean noteBean) throws ExceptionConsole {
	try {
			// The current user is the sender of the note.
			String userCode = Console.getApp().getAuth().getCurrentUserParameter("code");
			// The note sender is the current user. userBean is then forwarded as given, with no
			// null check, unlike escalateUsers.
			noteBean.setPersonFrom_code(userCode);
			
			IPersonReview remote = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
			remote.redirect(blUsers, ACConsole.getApp().getAttestationBean(), userBean, noteBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
		    // Prints to standard error in addition to logging, as updateNote does.
		    ex.printStackTrace();
			logger.error("", ex);
			throw new ExceptionConsole(ex);
		}	 
	}
	
	/**
	 * Finds the entitlement bean.
	 * @param employmentReviewBean
	 * @return The entitlement bean
	 * @throws ExceptionConsole
	 */
	public EntitlementBean findEntitlement(EmploymentReviewBean employmentReviewBean) throws ExceptionConsole {
		// A null review gives null without contacting the entitlement service.
		if (employmentReviewBean == null)
			return null;
		
		// Only the entitlement id from the review is used as the search key.
		Long entId = employmentReviewBean.getEntitlement_id();
		EntitlementBean entBean = new EntitlementBean();
		entBean.setId(entId);
		Paging p = new Paging (4);
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// This call goes to the entitlement service, not the person-review service. size() is
			// called without a null check, so a null result would surface as ExceptionConsole.
			BeanList<EntitlementBean> entBeanList = remote.findEntitlement(entBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			// Only the first entitlement is returned. An empty result gives null.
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
		
	protected EntitlementBean generateEntitlementBean(EmploymentReviewRightBean rightBean) {
		// Copies the eleven entitlement_* values of the right into a new EntitlementBean. Every
		// other field keeps its default. A null rightBean throws NullPointerException.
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
	 * Left empty, like the other insert, modify and delete methods, so these calls have no effect.
	 * Changes go through the review actions above.
	 */
	public void modify(AbstractBean abean) throws ExceptionConsole {
	}

	public void delete(AbstractBean abean) throws ExceptionConsole {
	}

	public void insert(AbstractBean abean) throws ExceptionConsole {
	}

	@Override
	public void init(AbstractBean bean) {
		// The cast throws ClassCastException for any non-null bean that is not a UserReviewBean.
		// Null is stored as null.
		this.userReviewer = (UserReviewBean) bean;
	}

	public void modifyBL(BeanList abeanlist) throws ExceptionConsole {
	}

	public void deleteBL(BeanList abeanlist) throws ExceptionConsole {
	}

	public void insertBL(BeanList abeanlist) throws ExceptionConsole {
	}

	public EmploymentReviewBean getEmploymentReviewBean() {
		// Returns the review set by initEmploymentReviewBean, or null if none has been set.
		return this.empRevBean;
	}
	
	public void initEmploymentReviewBean(EmploymentReviewBean empRevBean) {
		// Sets the review whose child rights find returns. Call it before find, because find reads
		// only this field.
		this.empRevBean = empRevBean;
	}
}
