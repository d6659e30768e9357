package com.norterix.provisioning.model.abs;

import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.io.Serializable;
import java.util.List;

/**
 * This is the tree-panel version of AddOrRemoveModel, with the same user list, mode and type
 * filter. A change to the filter rules in getEntitlementTypeList has to be made in both classes.
 * The logger field is transient, so it is null after deserialization.
 */
public abstract class AddOrRemoveATreeModel extends ATreeModel implements Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	/**
	 * Serialization id.
	 */
	private static final long serialVersionUID = 640708957191168306L;
	
	
	/**
	 * Contains the Logger instance.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	
	/** The parent bean. */
	protected AbstractBean parentBean;
	
	
	/** The bean list. */
	protected BeanList<?> beanList;
	
	/** The user bean that we are add or remove entitlements */
	private AbstractBean resultBean;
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
	 * Initialize the user bean list with the selected users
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
		
		// Passing null makes getEntitlementTypeList throw NullPointerException when it switches on
		// the type.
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
		
		// The removals below require getListValues to return a modifiable list. With the default
		// NOOP, every type except GROUP remains. With EXTERNAL_ROLE, NOOP, BUSINESS_ROLE, ITROLE,
		// PERMISSION and GROUP are all dropped.
		List<EntitlementType> listTypes = EntitlementType.getListValues();
		
		// We wont to allow only roles/permissions in add and change section
		// We want not to permit to request a GROUP
		listTypes.remove(EntitlementType.GROUP);
		
		// Remove the specific entitlement types that are not needed
		switch(this.entitlementType){						
			// The cases are independent, so each lists every type it removes; there is no
			// fall-through.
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
	
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.ATreeModel#initParent(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void initParent(AbstractBean bean) {
		
		this.parentBean = bean;
	}
	
	/**
	 * Gets the initial parent bean.
	 * @return the init parent
	 */
	public AbstractBean getInitParent() {
		
		return this.parentBean;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.ATreeModel#expandNode(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public BeanList<?> expandNode(AbstractBean abstarctBean) throws ExceptionConsole {
		
		// No child list is built, so every node gets null.
		return null;
	}
	

	/**
	 * Get the selected user as the result bean
	 * @return the result bean
	 */
	public AbstractBean getResultBean() {
		return resultBean;
	}

	/**
	 * Set the selected user as result bean
	 * @param searchBean
	 */
	public void setResultBean(AbstractBean searchBean) {
		this.resultBean = searchBean;
	}
}
