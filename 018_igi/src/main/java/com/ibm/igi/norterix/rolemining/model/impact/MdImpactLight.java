/*
 * Wraps two remote checks for the impact pages. checkImpactAnalysisLight sends an entitlement list
 * and a parent to the impact service and returns its RMImpactBean. checkSod sends an entitlement
 * list to the risk service and returns a RiskInfo. Both look up their remote interface by name
 * through InterfaceFactory and pass the current user's token and working realm from Console. Any
 * failure is logged and rethrown as ExceptionConsole. The generic model operations have no body,
 * and find returns null.
 */
package com.ibm.igi.norterix.rolemining.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.interfaces.IImpactEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdImpactLight extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + 
			"5725-T18\n" + 
			"(C)Copyright IBM Corp. 2014-2016.\n" + 
			"US Government Users Restricted Rights - Use, duplication or\n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	public void init(AbstractBean bean) {

	}

	public void insert(AbstractBean bean) throws ExceptionConsole {

	}

	public void insertNewImpactAnalysis(RMImpactBean bean, BeanList<RMImpactEntitlementBean> entitlementList)
			throws ExceptionConsole {

	}

	public RMImpactBean checkImpactAnalysisLight(BeanList<EntitlementBean> entitlements, EntitlementBean parent)
			throws ExceptionConsole {
		RMImpactBean bean;
		try {
			// A null or empty list skips the remote call and returns null, unless the parent has
			// an id and a type equal to the permission type code. In that case the remote call is
			// made with the null or empty list.
			if (entitlements == null || entitlements.isEmpty()) {
				if (parent != null && parent.getId() != null && parent.getType() != null && parent.getType().equals(EntitlementType.PERMISSION.getCode())) {
					// No entitlements given: a permission parent is still checked
				} else {
					return null;
				}
			}
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			bean =
					remote.checkImpactLight(entitlements, parent, Console.getApp().getAuth().getToken(), Console.getApp()
							.getAuth().getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return bean;
	}

	public RiskInfo checkSod(BeanList<EntitlementBean> toCheck) throws ExceptionConsole {
		try {
			// Starting with an empty RiskInfo means a null or empty list gets an empty result
			// rather than null, and no remote lookup happens.
			RiskInfo incompInfo = new RiskInfo();
			if (toCheck != null && !toCheck.isEmpty()) {
				ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
				// Only the list, the token and the realm are supplied. The two middle arguments
				// are passed as null.
				incompInfo = remote.checkEntitlementList(toCheck, null, null,
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			return incompInfo;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		return null;
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {

	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {

	}
}
