/*
 * Fetches the removable entitlements of one impact person from the remote impact service and fills
 * in a readable name for inconsistent entries that come back without one. The person used as the
 * filter is stored by initImpactPersonBean and read by find, so the setter has to run before find
 * for the query to be scoped to a person. All other IModel operations here do nothing. Each find
 * looks the service up again and passes the current session's token and working realm.
 */
package com.ibm.igi.norterix.rm.console.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactRemovableBean;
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
 * Model for the removable entitlements of an impact person
 *
 */
public class MdImpactRemovable extends MdCommon implements IModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	/**
	 * Filter set by initImpactPersonBean and read by every find; it stays null until that call,
	 * and find passes it to the service as it is, even when null.
	 */
	private RMImpactPersonBean impactPersonBean;
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#init(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void init(AbstractBean bean) {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public com.jaldefen.pm.entity.BeanList<RMImpactRemovableBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		try {
			// The service is looked up by name on every call, so nothing is cached in this model.
			// The cast of bean to RMImpactRemovableBean sits inside the try, so a bean of another
			// type also ends up wrapped in ExceptionConsole.
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			BeanList<RMImpactRemovableBean> toReturn = remote.findImpactRemovableByImpactPerson(this.impactPersonBean, (RMImpactRemovableBean)bean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			
			//Setup the name for entitlement not found
			for( RMImpactRemovableBean current : toReturn) {
				// Only entries with no name and whose type equals the INCONSISTENT value are
				// renamed; named entries and other types are left as returned. The text comes from
				// the entitlement's toString, so an entitlement printing as E42 gets the localized
				// not-found message filled with E42.
				if( current.getName() == null && current.getType().equals(ImpactEntitlementType.INCONSISTENT.getValue()) ) {
					current.setName( Messages.getFormattedString("impact.entitlement.message.notfound", new Object[] {current.getEntitlement().toString()}) );
				}
			}
			
			return toReturn;
		} catch (Exception e) {
			// Any failure, including one raised in the renaming loop, is logged and then rethrown
			// wrapped, so callers only ever see ExceptionConsole from find.
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
		//NO OP
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		//NO OP
		
	}
	
	/**
	 * Set up the father bean for filtering
	 * @param bean
	 */
	public void initImpactPersonBean(RMImpactPersonBean bean) {
		this.impactPersonBean = bean;
	}
	
	

}
