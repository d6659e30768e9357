/*
 * Narrows the organizational unit navigator to groups linked to one entitlement. init stores the
 * entitlement. find sends the group filter, the inherited hierarchyBean and that entitlement to
 * the remote findGroup call, with the session token and client info. Unlike the other models in
 * this package, find logs failures and returns null instead of throwing.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.utils.LogConsole;

/**
 * OU navigator without a default hierarchy bean (empty tree)
 */
public class MdOuByEntitlement extends MdOUNavigator {

	private static final long serialVersionUID = -3875007234455344046L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$
	protected ILogger logger = LogConsole.getLogger();

	private EntitlementBean entitlementBean;

	public MdOuByEntitlement() {

		// Runs after the parent constructor, so findGroup receives a null hierarchy unless
		// hierarchyBean is set again later.
		hierarchyBean = null;

	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		try {
			// The debug line is written only when an entitlement is set; the search still runs
			// with a null entitlement.
			if (entitlementBean != null)
				this.logger.debug("Search ou with entitlement= " + entitlementBean.getName());
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			BeanList result = remote.findGroup((GroupBean) bean, hierarchyBean, entitlementBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			// A null result from findGroup would throw here, and the catch turns that into a null
			// return.
			this.logger.debug("GroupBean found: " + result.size());
			return result;
		} catch (Exception ex) {
			this.logger.error(ex);
			// Callers get null on any failure, including a ClassCastException for a filter that is
			// not a GroupBean.
			return null;
		}
	}

	public void init(AbstractBean bean) {
		entitlementBean = (EntitlementBean) bean;
	}

}
