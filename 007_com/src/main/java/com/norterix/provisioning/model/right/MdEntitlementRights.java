/*
 * Builds a flat table of rights for the entitlements set through initEntitlements. find looks up
 * the rights and entitlement remote interfaces, then calls checkService once for each entitlement
 * with the console session token and client info. Each returned service attribute becomes one
 * EntitlementRightsBean that joins the entitlement's fields with the right's fields. A failed
 * lookup becomes an ExceptionConsole with a localized message, and errors during the query are
 * logged and rethrown as an ExceptionConsole wrapping a BackendException. The insert, modify and
 * delete methods do nothing.
 */
package com.norterix.provisioning.model.right;

import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.EntitlementRightsBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Model listing the rights of a list of entitlements.
 *
 * @see com.ibm.igi.toolkit.web.interfaces.IModel
 */
public class MdEntitlementRights implements IModel {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/** The logger. */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	
	/**
	 * Null until initEntitlements receives a non-null list; if it is never set, the loop in find
	 * fails and the generic Throwable handler reports it as BackendException(0).
	 */
	private BeanList<EntitlementBean> entitlementList;
	
	
	/**
	 * Dummy operation
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}


	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}


	/**
	 * The bean and paging arguments play no part in the query; bean only appears in the error log
	 * messages.
	 */
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		IRights remoteRights = null;
		IEntitlement remoteEntitlement;
		try {
			// Lookup failures end find at once with a generic localized message, before any query
			// is made.
			remoteRights = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			remoteEntitlement = null;
		} catch (final RemoteException e) {
			this.logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		try {
			// A failed lookup of the entitlement interface also ends find before any query.
			remoteEntitlement = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
		} catch (final RemoteException e) {
			this.logger.error("Error during lookup IEntitlement Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0")); //$NON-NLS-1$
		}
		BeanList<EntitlementRightsBean> result = new BeanList<EntitlementRightsBean>();
		try {
			for (EntitlementBean entitlementBean: entitlementList) { 
				// Each entitlement is queried on its own in a one-element list, so the returned
				// map has rights for that entitlement only.
				BeanList<EntitlementBean> ee = new BeanList<EntitlementBean>();
				ee.add(entitlementBean);
				final HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> map = remoteRights.checkService(null, ee, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				for (final Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : map.entrySet()) {
					final EntitlementBean profileBean = entry.getKey();
					final BeanList<ServiceAttributeBean> profileRights = entry.getValue();
					// Entries with null or empty rights add no rows, so an entitlement without
					// rights does not appear in the result at all.
					if ((profileRights != null) && (!profileRights.isEmpty())) {
						// One row for each right: an entitlement whose map entry holds three
						// service attributes produces three rows sharing the same entitlement
						// columns.
						for (final ServiceAttributeBean serviceAttrBean : profileRights) {
							EntitlementRightsBean entitlementRightBean = new EntitlementRightsBean();
							// Entitlement columns come from the loop's entitlement bean, while the
							// functionality type set below comes from the map key returned by the
							// service.
							entitlementRightBean.setEntitlement_name(entitlementBean.getNameI18n());
							entitlementRightBean.setEntitlement_code(entitlementBean.getCode());
							entitlementRightBean.setEntitlement_type(entitlementBean.getType());
							entitlementRightBean.setEntitlement_attributeBased(entitlementBean.getAttributeBased());
							entitlementRightBean.setEntitlement_required(entitlementBean.getRequired());
							entitlementRightBean.setEntitlement_description(entitlementBean.getDescriptionI18n());
							entitlementRightBean.setEntitlement_application(entitlementBean.getApplication_name());
							// Permission id and name are taken from the service attribute's own
							// entitlement fields, which can differ from the queried entitlement.
							entitlementRightBean.setPermission_id(serviceAttrBean.getEntitlement_id());
							entitlementRightBean.setPermission_name(serviceAttrBean.getEntitlement_name());
							entitlementRightBean.setRight_name(serviceAttrBean.getName());
							entitlementRightBean.setRight_attributes(serviceAttrBean.getValues());
							entitlementRightBean.setPermission_functionalityTypeId(profileBean.getFunctionalityType_id());
							result.add(entitlementRightBean);
						}
					}
				}
			}			
			return result;
		} catch (final BackendException ex) {
			this.logger.error("Error searching for entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (final EJBException t) {
			this.logger.error("Error searching for entitlement " + bean, t);
			if (t.getCause() instanceof BackendException) {
				final BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else
				throw new ExceptionConsole(new BackendException(0));
		} catch (final Throwable t) {
			this.logger.error("Unexpected searching for entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}


	/**
	 * A null argument is ignored and keeps the earlier list; a non-null list is stored by
	 * reference, not copied.
	 */
	public void initEntitlements(BeanList<EntitlementBean> entitlementList) {
		if(entitlementList != null)
			this.entitlementList = entitlementList;
	}

	
	/**
	 * Dummy operation
	 */
	@Override
	public void init(AbstractBean bean) {

	}

	
	/**
	 * Dummy operation
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}


	public void insertBL(BeanList bean) throws ExceptionConsole {
	}


	/**
	 * Dummy operation
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}


	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}

}
