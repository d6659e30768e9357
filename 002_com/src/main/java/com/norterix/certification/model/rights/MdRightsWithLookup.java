/*
 * Offers, for one employment review, the lookup values of a service attribute that can still be
 * assigned. The candidates are narrowed to the entitlement's service values, and values already
 * assigned to the review are removed. Callers must first set up the assigned rights with
 * initAssignedRights, and usually the review with initEmploymentReviewBean. Then they call find,
 * which caches its result for listAvalilableSize.
 */
package com.norterix.certification.model.rights;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.ibm.igi.norterix.rights.console.model.entitlement.MdEntitlementServiceValues;
import com.ibm.igi.jaldefen.pm.console.model.rights.attribute.MdServiceAttributeLookup;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdRightsWithLookup extends MdServiceAttributeLookup {

	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Sample Vendor\n"
	+"5725-T18\n"
	+"(C)Copyright Sample Vendor Ltd. 2014-2016.\n"
	+"US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd.\n"
	+ "\n";
	
	/**
	 * Review whose entitlement id, code and name scope the service value lookup. If it is null, no
	 * filtering by entitlement takes place.
	 */
	private EmploymentReviewBean employmentReviewBean;
	private BeanList<EmploymentReviewRightBean> listAssignedRights;
	private BeanList<RightsLookupBean> listAvailableRights;

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		
		// The search uses the inherited serviceAttrBean and not the bean argument.
		BeanList<RightsLookupBean> listAvailableRights = super.find(serviceAttrBean, paging);			
		BeanList<EntitlementServiceBean> listEntitlementServices = getEntitlementServices(serviceAttrBean);
		
		//dalla beanlist dei servizi di entitlement cerco quelli che matchano: daranno gli RightLookup ! 
		BeanList<RightsLookupBean> tmplistAvailable = new BeanList<RightsLookupBean>();
		if(listEntitlementServices == null) {
			// The entitlement lookup failed: no value is offered.
		} else if(!listEntitlementServices.isEmpty()) {
			for(RightsLookupBean rightsLookupBean : listAvailableRights) {
				for(EntitlementServiceBean entitlementService : listEntitlementServices) {
					if(rightsLookupBean.getValue().equalsIgnoreCase(entitlementService.getValue())) {
						tmplistAvailable.add(rightsLookupBean);
					}
				}
			}
		} else {
			// An empty service list means no restriction, so every candidate is offered. Removals
			// below then change the list returned by super.find itself.
			tmplistAvailable = listAvailableRights;
		}
		
		//pulizia listAvailableRights
		for(EmploymentReviewRightBean currentRight : listAssignedRights){
			// A right's edited value takes precedence over its original value.
			String assignedValue = (currentRight.getRightEditedValue() != null) ? currentRight.getRightEditedValue() : currentRight.getRightValue();
		
			//si cerca e rimuove il rigth da buttare
			for (RightsLookupBean availableRight : tmplistAvailable) {
				String availableValue = availableRight.getValue();
				if (availableValue.equalsIgnoreCase(assignedValue)) {
					tmplistAvailable.remove(availableRight);
					// Stops right after the removal, so each assigned right removes at most one
					// matching candidate.
					break;
				}
			}
		}
		this.listAvailableRights = tmplistAvailable;
		return tmplistAvailable;
	}
	
	/**
	 * Returns 0 until find has stored a result.
	 */
	public int listAvalilableSize() {
		int size =0;
		if (listAvailableRights!=null){
			size = listAvailableRights.size();
		}
		return size;
	}

	/**
	 * Appends to the existing list, so repeated calls accumulate entries rather than replace them.
	 */
	public void initAssignedRights(BeanList<EmploymentReviewRightBean> listChildren) {
		if (listAssignedRights==null){
			listAssignedRights=new BeanList<EmploymentReviewRightBean>();
		}
		listAssignedRights.addAll(listChildren);
	}
	
	public void initEmploymentReviewBean(EmploymentReviewBean employmentReviewBean) {
		this.employmentReviewBean = employmentReviewBean;
	}
		
	
	/**
	 * Returns an empty list, which means no filtering, when either bean is missing. Returns null
	 * when the lookup fails. find handles these two results differently.
	 */
	private BeanList<EntitlementServiceBean> getEntitlementServices(ServiceAttributeBean serviceAttributeBean) {
		if (serviceAttributeBean == null || employmentReviewBean == null) {
			return new BeanList<EntitlementServiceBean>();
		}
		
		// Builds a parent entitlement from the review so MdEntitlementServiceValues looks up the
		// values for that entitlement and attribute.
		EntitlementBean parentEntitlement = new EntitlementBean();
		parentEntitlement.setId(employmentReviewBean.getEntitlement_id());
		parentEntitlement.setCode(employmentReviewBean.getEntitlement_code());
		parentEntitlement.setName(employmentReviewBean.getEntitlement_name());
		MdEntitlementServiceValues mdEntServ = new MdEntitlementServiceValues();
		mdEntServ.initServiceAttribute(serviceAttributeBean);
		mdEntServ.init(parentEntitlement);
		
		// On a lookup error the error is logged and null is returned.
		try {
			return mdEntServ.find(null,new Paging());
		} catch(ExceptionConsole e1){
			logger.error("Error finding entitlement service " , e1);
			try {
				throw new ExceptionConsole(e1);
			} catch(ExceptionConsole e) {
				logger.error("Fatal Error finding entitlement service " , e);
			}
		}
    			
		// Reached only when the lookup threw ExceptionConsole.
		return null;
	}
}
