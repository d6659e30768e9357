/*
 * Reads entitlement incompatibility data through two remote services. find queries the
 * incompatibility service's findEntitlement with a filter entitlement, the console environment,
 * paging, and the session's token and working realm. checkBeanIncomp asks the risk-check service
 * about one entitlement. It uses the environment stored by init, so init should run first. The
 * write operations have empty bodies.
 */
package com.ibm.igi.jaldefen.rpd.web.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.rpd.common.bean.EnvironmentBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.interfaces.IIncomp;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.rpd.web.management.RPDConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdEntitlementIncomp extends MdCommon implements IModel {
	public static final String COPYRIGHT = 
	"Licensed Materials - Property of Acme Ltd.\n"
	+ "5725-T18\n"
	+ "(C)Copyright Acme Ltd. 2014-2016.\n"
	+ "US Government Users Restricted Rights - Use, duplication or\n"
	+ "disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";
	
	/**
	 * Environment used for risk checks: either the bean given to init, or the console's current
	 * environment when that bean is null. find does not read this field.
	 */
	private EnvironmentBean envBean;

	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}
	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		EntitlementBean entBean = null;
		// A null bean becomes an empty EntitlementBean filter. The cast below is outside the try,
		// so a wrong bean type throws ClassCastException unwrapped.
		if (bean == null) entBean = new EntitlementBean();
		else entBean = (EntitlementBean) bean; 
		try {
			// With no paging given, a fresh Paging with page size 100 is used. For example,
			// find(null, null) searches with a blank filter and a page size of 100.
			if (p == null) {p = new Paging();p.setPageSize(100);}
			IIncomp remote = (IIncomp) InterfaceFactory.getInterface("rpd.IncompEJB");
			BeanList result =  remote.findEntitlement(entBean, RPDConsole.getApp().getEnvironment(), p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	@Override
	public void init(AbstractBean bean) {
		// init(null) falls back to the console's current environment rather than leaving the field
		// unset. A non-environment bean fails this unwrapped cast.
		if (bean != null) envBean=(EnvironmentBean)bean;
		else envBean = RPDConsole.getApp().getEnvironment();
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}
	
    public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole {
        try {
            // A null bean returns null instead of a RiskInfo, and no remote call is made.
            if(bean == null)
                return null;
            EntitlementBean role = (EntitlementBean)bean;
            ICheckRisk remote= (ICheckRisk)InterfaceFactory.getInterface("rpd.CheckRiskEJB");
            // envBean is still null here if init was never called. The auth object's client info
            // XML is sent with the token.
            RiskInfo incompInfo = remote.checkEntitlement(role, null, envBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
            return incompInfo;
        } catch(Exception ex) {
       		logger.error(ex);
       		throw new ExceptionConsole(ex);
        }
    }

}
