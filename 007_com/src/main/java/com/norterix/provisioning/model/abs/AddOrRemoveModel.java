package com.norterix.provisioning.model.abs;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;

import java.io.Serializable;
import java.util.List;

/**
 * Model for adding, changing or removing entitlements of the selected users. <br>
 * The class extends MainModel so it shares its methods and its attributes. 
 */
public class AddOrRemoveModel extends MainModel implements Serializable {

	
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";
	/**
	 * Serialization id.
	 */
	private static final long serialVersionUID = 640708957191168306L;
	
	
	/**
	 * Contains the Logger instance.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
		
	/**
	 * BeanList containing the selected users. It can contains a single SwimUserBean object 
	 */
	protected BeanList<SwimUserBean> blUserBean;
	/**
	 * This parameter indicate if we are looking for a entitlements to add or to change
	 */
	protected int addOrRemove = 0;
	
	/**
	 * Entitlement type filter 
	 */
	protected EntitlementType entitlementType = EntitlementType.NOOP;
	/**
	 * Passed param. = 0 to look for a role to add 
	 */
	public static final int SEARCH_ROLE_TO_ADD = 0;
	
	/**
	 * Passed param. = 1 to look for a role to modify/remove
	 */
	public static final int SEARCH_ROLE_TO_MODIFY = 1;
	
	

	
	/**
	 * Initialize the user bean list with the ones that will receive the entitlements to add/change/remove
	 * @param userBeanList
	 */
	public void init(BeanList userBeanList) {
		
		// The raw BeanList is stored unchecked. An element that is not a SwimUserBean only fails
		// when it is read as one.
		this.blUserBean = userBeanList;
	}
	
	/**
	 * It indicates if we are looking for an entitlement to add or to change
	 * @param addOrChange
	 */
	public void initAddOrChangeSearch(int addOrChange){
		
		// Any int is stored. Only SEARCH_ROLE_TO_ADD (0) and SEARCH_ROLE_TO_MODIFY (1) are
		// defined, and the default 0 means add.
		this.addOrRemove = addOrChange;
	}
	
	/**
	 * Set the entitlement type filter
	 * @param entType the entitlement type to filter with
	 */
	public void initEntitlementType(EntitlementType entType) {
		
		// Passing null makes getEntitlementTypeList throw NullPointerException at its switch.
		this.entitlementType = entType;
	}
	
	/**
	 * Get the entitlement type filter
	 * @return entitlement type filter 
	 */
	public EntitlementType getEntitlementType() {	
		return this.entitlementType;
	}
	
	/**
	 * Construct the filter list that represents which entitlement types should be visible in the panel
	 * @return the given entitlement type list based on the current filtered entitlement type
	 */
	public List<EntitlementType> getEntitlementTypeList() {
		
		// The removals below require getListValues to return a modifiable list. These rules are
		// the same as in AddOrRemoveATreeModel and have to stay in step with it. With PERMISSION,
		// BUSINESS_ROLE, ITROLE, EXTERNAL_ROLE and GROUP are dropped.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		
		// We wont to allow only roles/permissions in add and change section
		// We want not to permit to request a GROUP
		listTypes.remove(EntitlementType.GROUP);
		
		// Remove the specific entitlement types that are not needed
		switch(this.entitlementType){						
			// Each case lists every type it removes, because there is no fall-through between
			// cases.
			case ITROLE:
				listTypes.remove(EntitlementType.BUSINESS_ROLE);
				break;
			case PERMISSION:
				listTypes.remove(EntitlementType.BUSINESS_ROLE);
				listTypes.remove(EntitlementType.ITROLE);
				// To avoid that external roles can be requested
				listTypes.remove(EntitlementType.EXTERNAL_ROLE);
				break;
			case EXTERNAL_ROLE:
				listTypes.remove(EntitlementType.NOOP);
				listTypes.remove(EntitlementType.BUSINESS_ROLE);
				listTypes.remove(EntitlementType.ITROLE);
				listTypes.remove(EntitlementType.PERMISSION);
				break;	
			default:
				break;
		}		
		
		return listTypes;
	}
}
