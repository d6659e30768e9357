/*
 * Tree-table counterpart of GenericModel: it keeps a security context and a scope type code set
 * through setters and leaves getAllIdVisibilities to subclasses, but has no logger, entitlement or
 * remote search of its own.
 */
package com.ibm.igi.norterix.reportwizard.model;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.jaldefen.security.SecurityContext;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;

import java.util.ArrayList;

public abstract class GenericTreeTableModel extends ATreeModel {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n0000-X00\n(C)Copyright Example Corp. 2014-2016.\nGovernment Users Restricted Rights - Use, duplication or\ndisclosure restricted by contract with Example Corp.\n\n";

    private static final long serialVersionUID = -3968204110068008746L;

    public SecurityContext ctx;

    /**
     * Scope type code, set through setType.
     */
    public int type;

    public GenericTreeTableModel() {
	super();
    }

    public void setSecurityCtx(SecurityContext ctx) {
	this.ctx = ctx;
    }

    public void setType(int type) {
	this.type = type;
    }

    public abstract ArrayList<AttributesBean> getAllIdVisibilities();

}
