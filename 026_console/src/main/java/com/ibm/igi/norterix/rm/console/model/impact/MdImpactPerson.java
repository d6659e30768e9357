package com.ibm.igi.norterix.rm.console.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactPersonBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;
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
 * Model for the persons of an impact
 *
 */
public class MdImpactPerson extends MdCommon implements IModel{	
	
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Impact used as the filter for find. It stays null until initImpactBean is called, and while
	 * it is null find returns an empty list without a remote call.
	 */
	private RMImpactBean impactBean;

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
	public com.jaldefen.pm.entity.BeanList<RMImpactPersonBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		//Returns an empty BeanList if no filter bean has been set
		if( this.impactBean == null ) {
			// A new empty list rather than null, so callers can iterate the result without
			// checking.
			return new BeanList<RMImpactPersonBean>();
		}
		try {
			// The remote interface is looked up by name on every call; this model keeps no
			// reference to it.
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			// The filter bean is cast to RMImpactPersonBean, so any other bean type fails here and
			// surfaces as ExceptionConsole. Token and working realm come from the current console
			// session.
			BeanList<RMImpactPersonBean> toReturn = remote.findImpactPersonByImpact(this.impactBean, (RMImpactPersonBean)bean, p, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			
			//Set up the name for persons not found
			for( RMImpactPersonBean current : toReturn) {
				// Status is null-checked first; only NOT_FOUND rows get a replacement name, built
				// from the person's toString().
				if( current.getAgcStatus() != null && current.getAgcStatus().equals(ImpactEntitlementStatus.NOT_FOUND) ) {
					current.setName( Messages.getFormattedString("impact.entitlement.message.notfound", new Object[] {current.getPerson().toString()}) );
				}
			}
			
			return toReturn;
		} catch (Exception e) {
			// Every failure, including a failed cast, is logged and wrapped, so callers only ever
			// see ExceptionConsole.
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
	 * Set the impact used as filter
	 * @param bean
	 */
	public void initImpactBean(RMImpactBean bean) {
		this.impactBean = bean;
	}

}
