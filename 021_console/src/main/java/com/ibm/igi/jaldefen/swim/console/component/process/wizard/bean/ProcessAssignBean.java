/*
 * Carries a list of entitlement beans named roles together with one process activity bean for the
 * process wizard, exposed through plain getters and setters.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.wizard.bean;

import com.norterix.pd.common.bean.process.CfgProcessActivityBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

public class ProcessAssignBean extends AbstractBean {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = 1712654665060843089L;
	
	private BeanList<EntitlementBean> roles;
	private CfgProcessActivityBean processActivityBean;
	
	public ProcessAssignBean() {
		// The list starts empty rather than null, so callers can add to getRoles() at once;
		// setRoles can still replace it, including with null.
		roles = new BeanList<EntitlementBean>();
	}

	public BeanList<EntitlementBean> getRoles() {
		return roles;
	}

	public void setRoles(BeanList<EntitlementBean> roles) {
		this.roles = roles;
	}

	public CfgProcessActivityBean getProcessActivityBean() {
		return processActivityBean;
	}

	public void setProcessActivityBean(CfgProcessActivityBean processActivityBean) {
		this.processActivityBean = processActivityBean;
	}
	
	
}
