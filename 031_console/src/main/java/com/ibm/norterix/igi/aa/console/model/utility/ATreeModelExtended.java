/*
 * Extends ATreeModel with a shared selected-node field and three abstract tree queries: hierarchy,
 * root and path. Subclasses implement these against their own back end. MdOrganizationUnit passes
 * selectedBean to its remote hierarchy lookup, so the selection must be set before findHier is
 * called.
 */
package com.ibm.norterix.igi.aa.console.model.utility;

import com.norterix.aa.common.bean.frontendbean.AAFrontendBean;
import com.jaldefen.pm.entity.BeanList;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public abstract class ATreeModelExtended extends ATreeModel {
	private static final long serialVersionUID = -2037461670291994665L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Stays null until setSelectedBean is called. Subclasses read it directly because the field is
	 * protected.
	 */
	protected AAFrontendBean selectedBean;

	public AAFrontendBean getSelectedBean() {
		return selectedBean;
	}

	public void setSelectedBean(AAFrontendBean selectedBean) {
		this.selectedBean = selectedBean;
	}

	/**
	 * The result type is a wildcard, so each subclass can narrow it, as MdOrganizationUnit does
	 * with BeanList<AAOrgUnitBean>.
	 */
	public abstract BeanList<?> findHier(AAFrontendBean filter)	throws ExceptionConsole;

	public abstract AAFrontendBean getRoot() throws ExceptionConsole;

	/**
	 * The returned list depends on the node passed in, not on selectedBean.
	 */
	public abstract BeanList<?> getPath(AAFrontendBean bean) throws ExceptionConsole;
}
