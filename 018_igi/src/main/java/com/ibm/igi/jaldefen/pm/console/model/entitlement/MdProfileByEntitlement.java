/*
 * Tree model listing the entitlements under an entitlement set by init. find picks one of three
 * remote queries, each carrying the session token and client info. When the inherited parentBean
 * is an EntitlementBean, a permission-type node uses findEntitlementObjExt and a node with a
 * negative type uses findEntitlementChild. Every other case uses findFlatFulfilledChilds with the
 * init entitlement. insert, delete, insertBL and deleteBL always throw ExceptionConsole, while
 * modify and modifyBL have empty bodies.
 */
package com.ibm.igi.jaldefen.pm.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

public class MdProfileByEntitlement extends ATreeModel {

	private static final long serialVersionUID = -4093287327257384150L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //$NON-NLS-1$

	/**
	 * Set by init. While it is null, find returns null without running any query.
	 */
	private EntitlementBean entitlementBean;

	public MdProfileByEntitlement() {
		super();
	}

	@Override
	public void insert(AbstractBean entitlementToAdd) throws ExceptionConsole {
		throw new ExceptionConsole(new Exception("[JobRoleProfile] -insert- Method not implemented"));
	}

	@Override
	public void delete(AbstractBean value) throws ExceptionConsole {
		throw new ExceptionConsole(new Exception("[JobRoleProfile] -delete- Method not implemented"));
	}

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB"); //$NON-NLS-1$
			if (entitlementBean == null)
				return null;
			// The branch below runs only when the inherited parentBean field is an
			// EntitlementBean. Inside it, the node returned by getInitParent is cast and queried.
			AbstractBean initParentBean = getInitParent();
			if (this.parentBean instanceof EntitlementBean) {
				EntitlementBean parentBean = (EntitlementBean) initParentBean;
				// A permission-type node lists its objects through findEntitlementObjExt with no
				// filter. Otherwise a negative type selects findEntitlementChild with bean as the
				// filter. A null type fails on Long unboxing and is rethrown as ExceptionConsole.
				if (EntitlementType.PERMISSION.getCode().equals(parentBean.getType())) {
					return remote.findEntitlementObjExt(null, parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				} else if (parentBean.getType() < 0L)
					return remote.findEntitlementChild((EntitlementBean) bean, parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());

			}
			// Fallback for any other type, a parentBean that is not an entitlement, or no parent
			// at all: the children of the init entitlement from findFlatFulfilledChilds, filtered
			// by bean.
			return remote.findFlatFulfilledChilds((EntitlementBean) bean, entitlementBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (Exception ex) {
			throw new ExceptionConsole(ex);
		}

	}

	@Override
	public void init(AbstractBean bean) {
		// Changing the entitlement redirects the fallback query. An argument that is not an
		// EntitlementBean fails the cast.
		entitlementBean = (EntitlementBean) bean;
	}

	public void modify(AbstractBean value) throws ExceptionConsole {

	}

	public void deleteBL( BeanList bean) throws ExceptionConsole {
		throw new ExceptionConsole(new Exception("[JobRoleProfile] -deleteBL- Method not implemented"));

	}

	public void insertBL( BeanList bean) throws ExceptionConsole {
		// The one-argument form delegates with checkIncomp set to true, so it throws just as the
		// two-argument form does.
		insertBL(bean, true);

	}

	public void insertBL( BeanList bean, boolean checkIncomp) throws ExceptionConsole {
		throw new ExceptionConsole(new Exception("[JobRoleProfile] -insertBL- Method not implemented"));

	}

	public void modifyBL( BeanList bean) throws ExceptionConsole {

	}

}
