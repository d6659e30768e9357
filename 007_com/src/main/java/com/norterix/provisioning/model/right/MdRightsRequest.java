/*
 * Builds a rights tree rooted at one converted entitlement, with children taken from a given map
 * of entitlements to service attributes. initModel converts the SwimEntitlementBean, stores the
 * map, and registers all its keys as the root's children in userEntitlements. When an initial user
 * is present, initModel also fills serviceRightLookupMap with the lookup entries matching each
 * attribute's values. find then picks children according to the type of parentBean, so initModel
 * must run first.
 */
package com.norterix.provisioning.model.right;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;

public class MdRightsRequest extends com.ibm.igi.jaldefen.pm.console.model.rights.user.MdEntitlementRightsTree {

	private static final long serialVersionUID = 428855791543188687L;

	private EntitlementBean entitlementBean;

	private SwimConverter2PM converter = new SwimConverter2PM();

	public void initModel(SwimEntitlementBean swimEntBean, HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> map)
			throws BackendException, RemoteException {

		this.entitlementBean = converter.SwimEntBean2EntBean(swimEntBean);

		// The map is stored as given, not copied.
		this.map = map;

		// Every key becomes a child of the root whatever its type. find keeps only permission-type
		// children later.
		this.userEntitlements.put(entitlementBean, this.map.keySet());

		// Lookup entries are loaded only when an initial user is set.
		if (getInitUser() != null) {

			IRights remoteRights = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : map.entrySet()) {

				EntitlementBean tmpProfileBean = entry.getKey();

				Long tmpProfileAccountId = tmpProfileBean.getAccountId();

				BeanList<ServiceAttributeBean> myList = entry.getValue();
				for (ServiceAttributeBean right : myList) {
					// Only attributes with a nonzero lookup are resolved. getLookup must be
					// non-null, because longValue is called on it.
					if (right.getLookup().longValue() != 0L) {
						// All lookup entries of the attribute are fetched in one page of
						// Integer.MAX_VALUE. Only those whose value is among the attribute's own
						// values are kept.
						BeanList<RightsLookupBean> result = remoteRights.findServiceAttrLookup(right,
								new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(),
								Console.getApp().getAuth().getClientInfoXml());

						BeanList<RightsLookupBean> rlbToShow = new BeanList<RightsLookupBean>();
						for (RightsLookupBean current2 : result) {
							if (right.getValues().contains(current2.getValue())) {
								rlbToShow.add(current2);
							}
						}

						// Attribute id 5, entitlement id 12 and account id 300 give the key
						// "5_12_300". A null account id appears as "null" in the key.
						String lookupKey = right.getId() + "_" + right.getEntitlement_id() + "_" + tmpProfileAccountId;

						this.serviceRightLookupMap.put(lookupKey, rlbToShow);
					}
				}
			}
		}
	}

	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try {
			// A parent entitlement whose type is not the permission code lists its registered
			// children of permission type.
			if ((this.parentBean != null) && (this.parentBean instanceof EntitlementBean)
					&& !((EntitlementBean) this.parentBean).getType().equals(EntitlementType.PERMISSION.getCode())) {

				BeanList<EntitlementBean> tmpListEnts = new BeanList<EntitlementBean>();

				HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapToPass =  new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> ();

				// A parent without registered children yields an empty list.
				if (this.userEntitlements.get(this.parentBean) != null) {
					for (EntitlementBean currEnt : (Set<EntitlementBean>) (Set) this.userEntitlements.get(this.parentBean)) {

						if (currEnt.getType().equals(EntitlementType.PERMISSION.getCode())) {
							mapToPass.put(currEnt, this.map.get(currEnt));
							tmpListEnts.add(currEnt);
						}
					}
				}
				return tmpListEnts;

			} else if ((this.parentBean != null) && (this.parentBean instanceof EntitlementBean)) {

				BeanList<ServiceAttributeBean> tmpListServices = new BeanList<ServiceAttributeBean>();

				// A permission-type parent returns a fresh list of its attributes, which is empty
				// when the parent is not a map key.
				BeanList<ServiceAttributeBean> tmp = this.map.get(this.parentBean);

				if (tmp != null) {
					for (ServiceAttributeBean current : tmp) {
						tmpListServices.add(current);
					}
				}

				return tmpListServices;

			} else if ((this.parentBean != null) && (this.parentBean instanceof ServiceAttributeBean)) {

				// Attribute nodes have no children.
				BeanList<EntitlementBean> tmpListEnts = new BeanList<EntitlementBean>();

				return tmpListEnts;

			} else {

				// With no parent, or a parent of another type, the tree root is the single
				// converted entitlement.
				BeanList ents = new BeanList();

				ents.add(this.entitlementBean);

				return ents;

			}

		}

		catch (EJBException t) {
			// An EJBException passes on its BackendException cause, or else becomes
			// BackendException(0). Any other failure, such as a null entitlement type, also
			// becomes BackendException(0).
			logger.error("Error finding profile rights " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}

		} catch (Throwable t) {
			logger.error("Unexpected Error finding profile rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
}
