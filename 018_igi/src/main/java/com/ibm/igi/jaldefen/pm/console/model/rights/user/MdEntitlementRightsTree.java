/*
 * Builds a console tree of one user's entitlements from maps filled once by initEntitlementList,
 * then serves find calls from those maps without further remote calls. init must run first,
 * because the user it stores is passed to the RightsEJB checkService call for each entitlement and
 * decides whether lookup values are collected. Root nodes are the entitlements that returned check
 * data. Under a non-permission entitlement sit the permission entitlements from its check result,
 * and under a permission sit its service attributes. modify and modifyBL send the edited list back
 * for the user, paired with the entitlement stored by initEntitlement.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;

public class MdEntitlementRightsTree extends ATreeModel implements IModel {

	private static final long serialVersionUID = 2508140416049643645L;

	/**
	 * Entitlement whose rights modifyBL writes; only initEntitlement sets it, so it stays null
	 * until that is called with a non-null bean.
	 */
	private EntitlementBean profileBean;
	protected UserBean user;
	
	/**
	 * Keys are the entitlements given to initEntitlementList whose check returned entries; each
	 * value is the key set of that check result, and find filters it for permission children.
	 */
	protected HashMap<EntitlementBean, Set<EntitlementBean>> userEntitlements = new HashMap<EntitlementBean, Set<EntitlementBean>>();
	/**
	 * Unlike userEntitlements, initEntitlementList never clears this map, so entries from earlier
	 * calls stay and later ones with an equal key replace them.
	 */
	protected HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> map = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
	/**
	 * Key is rightId_entitlementId_accountId, for example right 5, entitlement 9, account 3 gives
	 * "5_9_3"; a null account id gives "5_9_null".
	 */
	protected HashMap<String, BeanList<RightsLookupBean>> serviceRightLookupMap = new HashMap<String, BeanList<RightsLookupBean>>();
	
	/**
	 * Returns the children of the current parent node: the PERMISSION entitlements of a non-permission
	 * entitlement, the service attributes of a permission, or all user entitlements at the root.
	 */
	public BeanList find(AbstractBean bean,Paging paging) throws ExceptionConsole {
		
		// Permissions as children of a non-permission entitlement
		if (parentBean != null && parentBean instanceof EntitlementBean && !((EntitlementBean)parentBean).getType().equals(EntitlementType.PERMISSION.getCode())) {

			// parentBean is the inherited current parent node; the bean and paging arguments are
			// ignored on every path.
			BeanList<EntitlementBean> tmpListEnts = new BeanList<EntitlementBean>();

			// A parent that is not a key of userEntitlements, or one with no permission entries,
			// yields an empty list rather than null.
			Set<EntitlementBean> tempEnt = userEntitlements.get(parentBean);
			if(tempEnt != null){
				for(EntitlementBean currEnt : tempEnt){
					if(currEnt.getType().equals(EntitlementType.PERMISSION.getCode())){
						tmpListEnts.add(currEnt);
					}
				}
			}
			
			return tmpListEnts;
		

		}

		// Servizi come figli del profilo
		if (parentBean != null && parentBean instanceof EntitlementBean) {

			// Reached only for a PERMISSION parent, because non-permission entitlements returned
			// above.
			EntitlementBean profileBean = (EntitlementBean) parentBean;
		
			// The lookup key is a new bean carrying only id, name, account id and account map, so
			// a match depends on EntitlementBean equality being met by those fields.
			EntitlementBean eBean =new EntitlementBean();
			eBean.setId(profileBean.getId());
			eBean.setName(profileBean.getName());
			eBean.setAccountId(profileBean.getAccountId());
			eBean.setAccountMap(profileBean.getAccountMap());
			
			// Returns a new list, so callers changing it do not alter the stored map.
			BeanList<ServiceAttributeBean> tmpListServices=new BeanList<ServiceAttributeBean>();
			BeanList<ServiceAttributeBean> tmp = map.get(eBean);
			if(tmp!=null){
				for (ServiceAttributeBean current:tmp){
					tmpListServices.add(current);
				}
			}
			return tmpListServices;
			
		}

		// Service attributes are leaves and have no children.
		if (parentBean != null && parentBean instanceof ServiceAttributeBean){
			return new BeanList();
		}

		//Carico tutti i profili
		BeanList<EntitlementBean> parents=new BeanList<EntitlementBean>();
		// Root level, used when there is no parent or the parent is of any other type; order
		// follows the HashMap key set.
		parents.addAll(userEntitlements.keySet());
		return parents;

	}

	/**
	 * The cast throws ClassCastException for a bean that is not a UserBean.
	 */
	public void init(AbstractBean bean) {
		user = (UserBean) bean;
	}
	
	/**
	 * A null bean keeps the previously selected entitlement.
	 */
	public void initEntitlement(AbstractBean bean){
		if (bean != null) {
			profileBean = (EntitlementBean) bean;
		}
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
		// NOT TO BE USED
	}

	public void insertBL(BeanList beans) throws ExceptionConsole {
		// NOT TO BE USED
	}


	public void modify(AbstractBean bean) throws ExceptionConsole {
		// find reads the current parentBean field, not these arguments, so the list depends on
		// which node is the parent. Removing and then adding moves the bean to the end and
		// replaces an equal element with the edited one.
		BeanList bl = this.find(null, null);
		bl.remove(bean);
		bl.add(bean);
		modifyBL(bl);
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		BeanList<UserRightsBean> blUserRightsList = new BeanList<UserRightsBean>();
		// The whole list goes as one UserRightsBean paired with profileBean. Backend and other
		// exceptions are both logged and wrapped the same way.
		blUserRightsList.add(new UserRightsBean(profileBean,bean));

		try {
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			remote.insertOrUpdateUserRight(blUserRightsList, user, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}

	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		// NOT USED
	}

	public void deleteBL(BeanList beans) throws ExceptionConsole {
	}

	public void initEntitlementList(BeanList<EntitlementBean> userEntitlements) throws ExceptionConsole{
		// Delegates with no account map.
		initEntitlementList(userEntitlements, null);
	}
	
	public void initEntitlementList(BeanList<EntitlementBean> userEntitlements, Map<Long,AccountBean> mapAccounts) throws ExceptionConsole{
		// Only this map is reset; map and serviceRightLookupMap keep what earlier calls added.
		this.userEntitlements = new HashMap<EntitlementBean, Set<EntitlementBean>>();

		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapCheck = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();

		try {
			IRights remoteRights = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			
			// One checkService call per entitlement, each given a one-element list; mapCheck is
			// replaced on each pass.
			for (EntitlementBean current : userEntitlements) {
				BeanList<EntitlementBean> toPass = new BeanList<EntitlementBean>();
				toPass.add(current);

				mapCheck =  remoteRights.checkService(user,toPass, mapAccounts, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		
				// Entitlements whose check returns no entries are skipped and never become root
				// nodes.
				if(mapCheck.values() != null && !mapCheck.values().isEmpty()){
					map.putAll(mapCheck);

					// Copy the account id and account map to the permission when it has none
					if(current.getType().equals(EntitlementType.PERMISSION.getCode())){
						// Takes the first key of the result; with several keys the choice follows
						// HashMap iteration order, which is unspecified.
						EntitlementBean eee = mapCheck.keySet().iterator().next();
						if(current.getAccountId() == null) current.setAccountId(eee.getAccountId());
						if(current.getAccountMap() == null) current.setAccountMap(eee.getAccountMap());
					}

					
					// Stores the key set view of mapCheck itself, not a copy.
					this.userEntitlements.put(current, mapCheck.keySet());
					

					// Collect the user's lookup values for each right that has a lookup
					if (user != null) {

						for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : mapCheck.entrySet()) {

							EntitlementBean tmpProfileBean = entry.getKey();
							for (ServiceAttributeBean right : entry.getValue()) {

								// A lookup of 0 means the right has no lookup list. Otherwise all
								// lookup rows are fetched in one page of up to Integer.MAX_VALUE
								// rows.
								if (right.getLookup() != 0) {
									
									BeanList<RightsLookupBean> result = remoteRights.findServiceAttrLookup(right, new Paging(
											Integer.MAX_VALUE), Console.getApp().getAuth().getToken(),Console
											.getApp().getAuth().getClientInfoXml());

									BeanList<RightsLookupBean> rlbOfUser = new BeanList<RightsLookupBean>();
									// Keeps only the lookup rows whose value is among the right's
									// own values.
									for (RightsLookupBean current2 : result) {
										if (right.getValues().contains(current2.getValue())) {
											rlbOfUser.add(current2);
										}
									}

									String lookupKey = right.getId() + "_"+ right.getEntitlement_id() + "_" + tmpProfileBean.getAccountId();
									serviceRightLookupMap.put(lookupKey, rlbOfUser);
									
								}
							
							}
						}
					}
				}
			}//Ciclo su tutti i bean
		}catch(BackendException ex){
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
				// An EJBException that wraps a BackendException is unwrapped so its own error
				// reaches the console; any other cause becomes BackendException(0).
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class
							.cast(t.getCause());
					throw new ExceptionConsole(ex);
				} else {
					throw new ExceptionConsole(new BackendException(0));
				}
		} catch (Throwable t) {
			// Any other Throwable, runtime errors included, is reported as BackendException(0)
			// without logging the original.
			throw new ExceptionConsole(new BackendException(0));
		}
		finally {

			map.entrySet();
		
		}
	}

	/**
	 * Returns the live map; changes made by callers affect find.
	 */
	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getMap() {
		return map;
	}

	public HashMap<String, BeanList<RightsLookupBean>> getServiceRightLookupMap() {
		return serviceRightLookupMap;
	}

	public void setServiceRightLookupMap(HashMap<String, BeanList<RightsLookupBean>> serviceRightLookupMap) {
		this.serviceRightLookupMap = serviceRightLookupMap;
	}
	
	public BeanList<EntitlementBean> getInitEntitlementList(){
		
		// A fresh list of the root entitlements each time, in HashMap key order.
		BeanList<EntitlementBean> toReturn = new BeanList<EntitlementBean>();
		toReturn.addAll(userEntitlements.keySet());
		return toReturn;
		
	}
	
	public UserBean getInitUser(){
		return this.user;
	}
	

}
