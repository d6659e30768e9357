/*
 * Supplies a tree model whose only working operation is find, which asks the remote entitlement
 * service for the parents of an entitlement. init stores the starting entitlement and clears the
 * inherited parentBean, so the first find queries from that start. Once parentBean is set by the
 * tree, later finds query from that node instead. Every query carries the session token and client
 * info from Console's current auth. The insert, modify and delete methods have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdEntitlementParent extends ATreeModel {

	private static final long serialVersionUID = 4229140998278545962L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Starting entitlement set by init. It is read only while parentBean is null.
	 */
	EntitlementBean initBean;

	public MdEntitlementParent() {
		super();
	}

	@Override
	public void insert(AbstractBean value) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList value) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void delete(AbstractBean value) throws ExceptionConsole {
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {

		try {
			// A null paging argument is replaced by a default Paging before the remote call.
			if (p == null)
				p = new Paging();

			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			// With no parent node selected, the query falls back to initBean. It returns null
			// rather than an empty list if init never received a bean.
			if (parentBean == null) {
				if (initBean == null)
					return null;
				return remote.findEntitlementParent(initBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

			} else {
				return remote.findEntitlementParent((EntitlementBean) parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}

		} catch (Exception ex) {
			// Any failure, including a ClassCastException when parentBean is not an
			// EntitlementBean, is logged and rethrown wrapped in ExceptionConsole.
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void init(AbstractBean bean) {
		initBean = (EntitlementBean) bean;
		// Clearing parentBean makes the next find start again from the new initBean rather than
		// from a node of the previous tree.
		parentBean = null;
	}

	@Override
	public void deleteBL( BeanList value) throws ExceptionConsole {

	}

}
