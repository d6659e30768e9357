/*
 * Fetches the notes attached to one review item. It picks the remote review service from the type
 * of the attestation the console currently has open. init stores the review item, and find passes
 * it, cast to the subtype that matches the attestation type, along with the note filter and
 * paging. Write operations are empty.
 */
package com.norterix.certification.model.common;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EntitlementReviewBean;
import com.norterix.certification.common.bean.JobUnitReviewBean;
import com.norterix.certification.common.bean.PersonRemediationReviewBean;
import com.norterix.certification.common.bean.ReviewNoteBean;
import com.norterix.certification.common.bean.abs.ReviewBean;
import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.common.interfaces.IEntitlementReview;
import com.norterix.certification.common.interfaces.IOrgUnitReview;
import com.norterix.certification.common.interfaces.IPersonRemediationReview;
import com.norterix.certification.common.interfaces.IPersonReview;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.io.Serializable;

/**
 * Model for review notes
 */
public class MdNote extends MdCommon implements IModel, Serializable{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -7751506657679955227L;
	
	/**
	 * Set only by init. It must hold the ReviewBean subtype matching the current attestation type,
	 * or the cast in find fails with ClassCastException, which is wrapped into ExceptionConsole.
	 */
	private ReviewBean reviewBean;

	@Override
	public  BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// Starts as an empty list, and that list is what find returns for any attestation type the
		// switch does not handle.
		BeanList<ReviewNoteBean> result = new BeanList<ReviewNoteBean>();
		ReviewNoteBean rnb = null;
		// A null bean leaves rnb null, and null is then passed as the note filter.
		if(bean!=null) rnb = (ReviewNoteBean)bean;
		try
		{
			AttestationTypes attType = AttestationTypes.getByValue(ACConsole.getApp().getAttestationBean().getType());
			// If getByValue yields null, switching on it throws NullPointerException, which the
			// catch below wraps like any other failure.
			switch(attType) {
				case OU_ENTITLEMENT:
					IOrgUnitReview remote = (IOrgUnitReview) InterfaceFactory.getInterface("certification.OrgUnitReviewEJB");
					// Example: for an OU_ENTITLEMENT attestation the stored item must be a
					// JobUnitReviewBean, and the lookup goes to certification.OrgUnitReviewEJB.
					result = remote.findMessage(rnb, (JobUnitReviewBean)reviewBean , paging, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					break;
				case PERSON_ENTITLEMENT:
					IPersonReview remoteP = (IPersonReview) InterfaceFactory.getInterface("certification.PersonReviewEJB");
					result = remoteP.findMessage(rnb, (EmploymentReviewBean) reviewBean, paging, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					break;
				case ENTITLEMENT:
					IEntitlementReview remoteEnt = (IEntitlementReview) InterfaceFactory.getInterface("certification.EntitlementReviewEJB");
					result = remoteEnt.findMessage(rnb, (EntitlementReviewBean) reviewBean, paging, 
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					break;
				case PERSON_REMEDIATION:
					IPersonRemediationReview remoteR = (IPersonRemediationReview) InterfaceFactory.getInterface("certification.PersonRemediationReviewEJB");
					result = remoteR.findMessage(rnb, (PersonRemediationReviewBean)reviewBean, paging, 
							Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					break;
			}
			return result;
		}catch(Exception ex){
			// Logged with an empty message plus the stack trace, then rethrown wrapped.
			logger.error("",ex);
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
		// Casts without a type check, so a non-ReviewBean fails here. Null is accepted and later
		// handed to the remote call as the review item.
		reviewBean = (ReviewBean)bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}
	
	
	
}
