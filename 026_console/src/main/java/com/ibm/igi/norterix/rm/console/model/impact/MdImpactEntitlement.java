package com.ibm.igi.norterix.rm.console.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.norterix.rm.common.interfaces.IImpactEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

/**
 * Data Model for the entitlement impact data
 * @see RMImpactEntitlementBean
 * 
 *
 */
public class MdImpactEntitlement extends MdCommon implements IModel {
	/** specify Class CopyRight  */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	        "5725-T18\n"+
	        "(C)Copyright IBM Corp. 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
	        "\n" ;


  /**
   * Set by initImpactBean. While it is null, find returns an empty list without calling the
   * service.
   */
  private RMImpactBean impactBean;
	
	public void init(AbstractBean bean) {
		// nothing here
	
	}

	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// nothing here
	}

	
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		// nothing here
	}

	/**
	 * Finds all the entitlement belonging to the impact associated to this tab
	 * @see RMImpactEntitlementBean
	 * 
	 * @param bean : entitlement impact bean to work with
	 * @param paging : page number to start and page size
	 */
	public BeanList<RMImpactEntitlementBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		if(impactBean == null) {
			return new BeanList<RMImpactEntitlementBean>();
		}
		
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			// The passed bean acts as the filter within the current impact, and paging is passed
			// through as it stands.
			BeanList<RMImpactEntitlementBean> toReturn = remote.findImpactEntitlementByImpact(impactBean, (RMImpactEntitlementBean)bean, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm()); 
			// INCONSISTENT rows without a name get a "not found" message holding the entitlement
			// id, so the row still shows something. Names already set are left alone.
			for(RMImpactEntitlementBean current : toReturn) {
				if(current.getName() == null && 
						current.getType().equals(ImpactEntitlementType.INCONSISTENT.getValue())) {
					current.setName(Messages.getFormattedString("impact.entitlement.message.notfound", new Object[]{current.getEntitlement().toString()}));
				}
			}
			return toReturn;
		}
		catch(Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		
	}
	

	
	public void modify(AbstractBean bean) throws ExceptionConsole {
		// nothing here
	}

	
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		// nothing here
		
	}

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// nothing here
	}

	
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		// nothing here
	}

	/**
	 * Sets the impact bean whose entitlements are shown
	 * @see RMImpactEntitlementBean
	 * @param bean : the impact bean to be manipulated
	 */
	public void initImpactBean(RMImpactBean bean) {
		// Later find calls use this bean, and null brings back empty results.
		this.impactBean = bean;
	}

	
}
