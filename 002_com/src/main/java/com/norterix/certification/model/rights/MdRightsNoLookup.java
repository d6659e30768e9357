/*
 * Builds the option list for choosing a right's value, as PropertyBeans that each carry one
 * "VALUE" attribute. If a reviewed right has been set, the list holds only that right's value.
 * Otherwise the inherited user-rights search runs with the stored service attribute, and the first
 * result's values are listed. Before find is called, the init methods fill this state, and also
 * pass the reviewed person and the entitlement to the parent model's init and initEntitlement.
 */
package com.norterix.certification.model.rights;

import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.bean.EmploymentReviewRightBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.ibm.igi.jaldefen.pm.console.model.rights.user.MdUserRights;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.List;

public class MdRightsNoLookup extends MdUserRights {
	
	public static final String	COPYRIGHT	=
            "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n"
                    + "US Government Users Restricted Rights - Use, duplication or\n"
                    + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";


	/**
	 * The filter for the inherited search. It is set only through initServiceAttribute and is used
	 * only while no reviewed right is set.
	 */
	private ServiceAttributeBean serviceAttributeBean;
	
	/**
	 * Once set, it takes precedence over the service-attribute search on every later find. Calling
	 * initEmploymentReviewRightBean with null does not clear it.
	 */
	private EmploymentReviewRightBean employmentReviewRightBean;
	

	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		
		// If neither source yields values, the method returns this empty list instead of null.
		BeanList result = new BeanList();
		
		// A reviewed right yields its single (edited, else original) value; otherwise list the service attribute values
		if (employmentReviewRightBean != null)
		{
			// The edited value wins over the original. With edited "B" and original "A" the result
			// is "B". With edited null it is "A". If both are null, VALUE is null.
			String value = (employmentReviewRightBean.getRightEditedValue() != null) ? 
								employmentReviewRightBean.getRightEditedValue() : 
								employmentReviewRightBean.getRightValue();
			PropertyBean propBean = new PropertyBean();
			propBean.setAttribute("VALUE", value);
			result.add(propBean);
		}
		else
		{
			// The bean argument of find is ignored here. Only paging is passed through, together
			// with the stored filter.
			BeanList<ServiceAttributeBean> listService = super.find(serviceAttributeBean, paging);
			
			if (listService != null && listService.size() > 0 )
			{
				// Only the first returned bean's values are listed. Any further matches are left
				// out.
				List<String> alValues = ServiceAttributeBean.class.cast( listService.get(0)).getValues();
				
				for (int i = 0 ; i< alValues.size() ; i++)
				{
					PropertyBean propBean = new PropertyBean();
					propBean.setAttribute("VALUE", alValues.get(i));
					
					result.add(propBean);
				}
			}
		}
		return result;
	}

	public void initEmploymentReviewRightBean(AbstractBean ab) {
		if (ab != null) {
			employmentReviewRightBean = EmploymentReviewRightBean.class.cast(ab);
		}
	}
	
	public void initServiceAttribute(AbstractBean bean) {
		if (bean != null) {
			serviceAttributeBean = ServiceAttributeBean.class.cast(bean);
		}
	} 
	
	/**
	 * The reviewed person's id, name and code are copied into a new UserBean for the parent model.
	 * A null review leaves the parent's user unchanged.
	 */
	public void inituserToReview(EmploymentReviewBean employmentReviewBean){
		if (employmentReviewBean != null){
			UserBean userBean = new UserBean();
			userBean.setId(employmentReviewBean.getPersonToReview_id());
			userBean.setName(employmentReviewBean.getPersonToReview_name());
			userBean.setCode(employmentReviewBean.getPersonToReview_code());
			super.init(userBean);
		}
	}
	/**
	 * The right's entitlement id, name and code are copied into a new EntitlementBean for the
	 * parent model. A null argument changes nothing.
	 */
	public void initPermission(EmploymentReviewRightBean employmentReviewRightBean){
		if (employmentReviewRightBean != null){
			EntitlementBean entitlementBean = new EntitlementBean();
			entitlementBean.setId(employmentReviewRightBean.getEntitlement_id());
			entitlementBean.setName(employmentReviewRightBean.getEntitlement_name());
			entitlementBean.setCode(employmentReviewRightBean.getEntitlement_code());
			super.initEntitlement(entitlementBean);
		}
	}
}
