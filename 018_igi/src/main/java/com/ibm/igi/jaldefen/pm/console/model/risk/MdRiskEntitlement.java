/*
 * Checks a list of entitlements for risk by sending it to the remote "rpd.CheckRiskEJB" interface
 * and returning the RiskInfo it produces. Unlike MdRisk, this call passes the session token and
 * the working realm, not the client info. A failure is logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.jaldefen.pm.console.model.risk;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

public class MdRiskEntitlement extends MdCommon implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	public void delete(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void deleteBL(BeanList bl) throws ExceptionConsole {
	}
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// Returns null rather than an empty list, so any caller of find must check for null.
		return null;
	}
	public void init(AbstractBean bean) {
		
	}
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void insertBL(BeanList bl) throws ExceptionConsole {
		
	}
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}
	public void modifyBL(BeanList bl) throws ExceptionConsole {
		
	}
	
	public RiskInfo checkEntitlementList(BeanList bl) throws ExceptionConsole {
		try {
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
			// The list goes to the remote call as given; the two middle criteria are null.
			RiskInfo incompInfo = remote.checkEntitlementList(bl, null, null, Console.getApp().getAuth().getToken(), 
					Console.getApp().getAuth().getWorkingRealm());
			return incompInfo;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
}
