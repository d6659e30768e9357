/*
 * Looks up SAP roles through the remote role service for the console. init sets an optional
 * application. find returns a page of roles and findIdList returns only their ids. Both build the
 * same filter: the given EntitlementBean, or a new one when it is null, forced to the ITROLE type
 * and, when an application is set, narrowed to its id and name. The caller's filter is changed in
 * place, so the caller sees the type and application afterwards. Lookup failures become an
 * ExceptionConsole wrapping BackendException(0); other failures are logged and wrapped.
 */
package com.ibm.igi.jaldefen.ccs.common.model.role;

import com.jaldefen.ccs.common.interfaces.ISapRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Model per la gestione dei SAP Role
 */
public class MdRole extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	/**
	 * Optional search scope; while it is null, the filter is not narrowed to an application.
	 */
	private ApplicationBean application = null;

	@Override
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole) InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		EntitlementBean itRoleBean = (EntitlementBean) bean;
		if (itRoleBean == null) {
			itRoleBean = new EntitlementBean();
		}
		// Overwrites any type already on the caller's filter, so this search always asks for
		// ITROLE entitlements.
		itRoleBean.setType(EntitlementType.ITROLE.getCode());
		if (application != null) {
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
		try {
			// Paged query; the page size is logged before the result is returned.
			BeanList result = remote.findSapRole(itRoleBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Risultati trovati : " + result.size());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Restituisce gli id dei SAP Role trovati
	 * @param bean filtro di ricerca
	 * @return lista degli id
	 * @throws ExceptionConsole
	*/
	public ArrayList<Long> findIdList(AbstractBean bean) throws ExceptionConsole {
		ISapRole remote = null;
		try {
			remote = (ISapRole) InterfaceFactory.getInterface("ccs.SapRoleEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup ISapRole Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		EntitlementBean itRoleBean = (EntitlementBean) bean;
		if (itRoleBean == null) {
			itRoleBean = new EntitlementBean();
		}
		itRoleBean.setType(EntitlementType.ITROLE.getCode());
		if (application != null) {
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
		try {
			// Unlike find, no Paging argument is sent; the result is a plain list of ids.
			ArrayList<Long> result = remote.findSapRoleId(itRoleBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			logger.debug("Risultati trovati : " + result.size());
			return result;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		EntitlementBean itRoleBean = (EntitlementBean) bean;
		if (itRoleBean == null) {
			itRoleBean = new EntitlementBean();
		}
		if (application != null) {
			itRoleBean.setApplication_id(application.getId());
			itRoleBean.setApplication_name(application.getName());
		}
	}

	@Override
	public void init(AbstractBean bean) {
		// A null argument clears the application scope; a non-ApplicationBean argument fails the
		// cast.
		this.application = (ApplicationBean) bean;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
}
