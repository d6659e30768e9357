/*
 * Builds and serves a tree of entitlement rights for a user-assignment console: entitlements at
 * the root, permissions below non-permission entitlements, and service attributes below
 * permissions. initEntitlementData loads the password configurations for all entitlements and then
 * calls initEntitlementList, which asks the remote IRights service for each entitlement's service
 * attributes and fills the shared caches map, backupMap, userEntitlements and
 * serviceAttributesMap. find later answers each tree expansion only from those caches, chosen by
 * the type of the inherited parentBean. initUserList, initLikeMikeUser and setMapConfigAccounts
 * must be called before initialization, because initEntitlementList reads the state they set.
 */
package com.norterix.provisioning.model.right;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.EntityRequestOperation;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdEntAccountRequest;
import com.norterix.provisioning.model.account.MdEntConfigRequest;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;

public class MdEntitlementRightsTree extends ATreeModel implements IModel
{
	 public static final String COPYRIGHT = 
             "Licensed Materials - Property of IBM\n"+
             "5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"+
             "US Government Users Restricted Rights - Use, duplication or\n"+
             "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	 private static final long serialVersionUID = 2508140416049643645L;
	 /**
	  * Transient, so the logger is left out of the serialized state of the model.
	  */
	 private transient ILogger logger = ApplicationLogger.getLogger();
	 private MdEntAccountRequest mdAccount = new  MdEntAccountRequest(); 
	 private MdEntConfigRequest mdConfiguration = new MdEntConfigRequest();
	 private EntitlementData entData;
	 private List<SwimUserBean> userList;
	 /**
	  * Key is an entitlement from the initialized list. Value is the set of entitlements built
	  * from the keys of its checkService result, which find shows as that node's children.
	  */
	 private HashMap<SwimEntitlementBean, Set<SwimEntitlementBean>> userEntitlements = new HashMap<SwimEntitlementBean, Set<SwimEntitlementBean>>();
	 /**
	  * Service attributes per entitlement from checkService. find reads it for entitlements whose
	  * operation is null, ADD or UPDATE.
	  */
	 private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> map = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
	 /**
	  * Filled from mapCheck2, which accumulates across the loop in initEntitlementList. find reads
	  * it when an operation is set and is neither ADD nor UPDATE.
	  */
	 private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> backupMap = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
	 /**
	  * Key is attribute id, entitlement id and account id joined by underscores, e.g. attribute 5,
	  * entitlement 12, account 40 gives "5_12_40". Value holds only the lookup entries whose value
	  * the attribute currently holds.
	  */
	 private HashMap<String, BeanList<RightsLookupBean>> serviceAttributesMap = new HashMap<String, BeanList<RightsLookupBean>>();
	 /**
	  * Configuration id mapped to account. When empty, ADD entitlements take the single-user path
	  * and their accounts are resolved through findAccountMap.
	  */
	 private Map<Long, AccountBean> mapConfigAccounts = new HashMap<Long, AccountBean>();
	 /**
	  * Configurations per entitlement, loaded once in initEntitlementData and used to build each
	  * entitlement's rendered account map.
	  */
	 private Map<SwimEntitlementBean,BeanList<PwdCfgBean>> swimEntConfMap = new HashMap<SwimEntitlementBean, BeanList<PwdCfgBean>>();
	 private SwimUserBean userLikeMike;
	 private static SwimConverter2PM converter = new SwimConverter2PM();

	/**
	 * insert, modify and delete methods are all empty, so changes made to the tree are not
	 * persisted through this model.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
	}

	/**
	 * parentBean selects the branch: a non-permission entitlement yields its permission children,
	 * a permission yields its service attributes, an attribute is a leaf, and no parent yields
	 * every entitlement. All results come from caches filled by initEntitlementList.
	 */
	@SuppressWarnings("unused")
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		try
		{
			if((parentBean != null) && (parentBean instanceof SwimEntitlementBean) && (!(((SwimEntitlementBean)parentBean).getType()).equals(EntitlementType.PERMISSION.getCode())))
			{
				BeanList<SwimEntitlementBean> tmpListEnts = new BeanList<SwimEntitlementBean>();
				Long operation = ((SwimEntitlementBean)parentBean).getOperation();
				boolean remOrValid = false;
				// An operation that is set and is neither ADD nor UPDATE switches child lookups to
				// backupMap. With a null operation, map is used.
				if((operation != null && operation != EntityRequestOperation.ADD.getValue()) && (operation != EntityRequestOperation.UPDATE.getValue()))
				{
					remOrValid = true;
				}				
				Set<SwimEntitlementBean> tempEnt = userEntitlements.get(parentBean);
				// One mapToPass instance is handed to every child in the loop, so each child's
				// service-attribute map ends up holding the entries of all its sibling
				// permissions.
				HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapToPass= new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
				if(tempEnt != null)
				{
					for (SwimEntitlementBean currEnt : tempEnt){
						EntitlementBean entitlementBean = converter.SwimEntBean2EntBean(currEnt);
						if(((currEnt).getType()).equals(EntitlementType.PERMISSION.getCode()))
						{
							mapToPass.put(entitlementBean, remOrValid ? backupMap.get(entitlementBean) : map.get(entitlementBean));
							currEnt.setServiceattributeMap(mapToPass);
							// Clearing the operation and recording the parent's operation makes
							// the permission branch skip rebuilding the child's map on expansion
							// and use the map set here.
							currEnt.setOperation(null);
							currEnt.setParentOperation(operation);
							tmpListEnts.add(currEnt);
						}
					}
				}
				return tmpListEnts;
			}
			else if ((parentBean != null) && (parentBean instanceof SwimEntitlementBean))
			{
				SwimEntitlementBean permission = (SwimEntitlementBean)parentBean;
				// Lookup key built from id and name, plus account data in the single-user context.
				// Lookups succeed only where a cached key is equal to it under EntitlementBean
				// equality.
				EntitlementBean entitlementBean = new EntitlementBean();
				
				entitlementBean.setId(permission.getId());
				entitlementBean.setName(permission.getName());
				if(userList != null && !userList.isEmpty() && userList.size()==1) //SINGLE USER CONTEXT
				{
					entitlementBean.setAccountId(permission.getAccountId());
					entitlementBean.setAccountMap(permission.getAccountMap());
				}
				BeanList<ServiceAttributeBean> tmp = new BeanList<ServiceAttributeBean>();
				BeanList<ServiceAttributeBean> tmpListServices = new BeanList<ServiceAttributeBean>();
				HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapToPass= new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
				// A null parent operation means the permission was not reached through the first
				// branch, so its attribute map is chosen here from its own operation.
				if(permission.getParentOperation() == null)
				{
					if(permission.getOperation() != null && (permission.getOperation() != EntityRequestOperation.ADD.getValue()) && (permission.getOperation() != EntityRequestOperation.UPDATE.getValue()))
					{
						if(backupMap.get(entitlementBean) != null)
						{
							mapToPass.put(entitlementBean, backupMap.get(entitlementBean));
						}
					}
					else
					{
						if(map.get(entitlementBean) != null)
						{
							mapToPass.put(entitlementBean, map.get(entitlementBean));
						}
					}
					permission.setServiceattributeMap(mapToPass);
				}
				tmp = permission.getServiceattributeMap().get(entitlementBean);
				// An entitlement with no cached attributes expands to an empty list rather than
				// failing.
				if(tmp == null)
				{
					return new BeanList<ServiceAttributeBean>();
				}
				// Copies into a new list, so callers do not get the cached list itself.
				for (ServiceAttributeBean current : tmp) 
				{
					tmpListServices.add(current);
				}
				return tmpListServices;
			}
			else if(parentBean != null && parentBean instanceof ServiceAttributeBean)
			{
				return new BeanList<ServiceAttributeBean>();
			}
			else
			{
				// Root level: every entitlement held by entData.
				return entData.getAllAsList();
			}
		}
		catch (javax.ejb.EJBException t)
		{
			logger.error("Error finding profile rights " +bean, t);
			if(t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch(Throwable t)
		{
			logger.error("Unexpected Error finding profile rights " +bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Method to initialize the map of objects: the needed object is an HashMap, with Key an EntitlementBean and as Value
	 * a BeanList<ServiceAttributeBean> 
	 * @throws ExceptionConsole 
	 */
	public void initEntitlementData(EntitlementData entitlementDataStructure) throws ExceptionConsole
	{
		if(entitlementDataStructure != null)
		{
			entData = entitlementDataStructure;
		}
		//Works on both single entitlement and multiple entitlements
		swimEntConfMap = mdConfiguration.findConfigurationBySwimEntitlement(entitlementDataStructure.getAllAsList());
		initEntitlementList(entitlementDataStructure.getAllAsList());
	}
	
	/**
	 * Method to initialize the map of objects: the needed object is an HashMap, with Key an EntitlementBean and as Value
	 * a BeanList<ServiceAttributeBean> 
	 * @throws ExceptionConsole 
	 */
	public void initEntitlementList(BeanList<SwimEntitlementBean> userEntitlements) throws ExceptionConsole
	{
		this.userEntitlements = new HashMap<SwimEntitlementBean, Set<SwimEntitlementBean>>();
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapCheck = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapCheck2 = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
		boolean isSingleUser = userList != null && !userList.isEmpty() && userList.size() == 1;
		IRights remoteRights;
		SwimEntitlementBean currentEntitlement;
		try
		{
			// Failure to obtain the remote rights interface is reported as a generic
			// BackendException before any cache is touched.
			remoteRights = (IRights)InterfaceFactory.getInterface("profilemanager.RightsEJB");
			// Tracked through the loop so the warning message can name the entitlement being
			// processed when a backend error occurs.
			currentEntitlement = null;
		}
		catch(RemoteException e)
		{
			throw new ExceptionConsole(new BackendException());
		}
		try {
			UserBean user = null;
			boolean lm = false;
			// userLikeMike takes precedence over the single selected user. With several users and
			// no userLikeMike, user stays null.
			if(userLikeMike != null) 
			{
				user = converter.SwimUserBean2UserBean(userLikeMike);
				lm = true;
			}
			else if(isSingleUser)
			{
				user = converter.SwimUserBean2UserBean(userList.get(0));
			}
			BeanList<EntitlementBean> before = new BeanList<EntitlementBean>();
			// Collects only ADD entitlements, so the assignment check below runs once for the
			// whole batch instead of once per entitlement.
			for (SwimEntitlementBean current : userEntitlements) {
				EntityRequestOperation operation = EntityRequestOperation.get(current.getOperation());
				if(operation.equals(EntityRequestOperation.ADD)) 
				{
					before.add(converter.SwimEntBean2EntBean(current));
				}
			}
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> entServ = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
			// Skipped when userLikeMike is set or nothing is being added. entServ then stays empty
			// and never overrides attribute values below.
			if(!lm && !before.isEmpty()) {
				entServ = remoteRights.checkRightsForAssignment(user, before, mapConfigAccounts, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			for (SwimEntitlementBean current : userEntitlements) 
			{
				currentEntitlement = current;
				EntityRequestOperation operation = EntityRequestOperation.get(current.getOperation());
				Map<Long, AccountBean> accountMap = null;
				Map<Long, AccountBean> lmAccountMap = null;
				if(operation.equals(EntityRequestOperation.ADD)) 
				{
					// Only ADD entitlements get an account map. For other operations accountMap
					// stays null and is passed as null to checkService.
					if(mapConfigAccounts == null || mapConfigAccounts.isEmpty()) //SINGLE USER CONTEXT
					{
						accountMap = findAccountMap(current); 
					}
					else //MULTIPLE USER CONTEXT
					{
						accountMap = mapConfigAccounts;
					}
					if(lm) //LIKE MIKE CONTEXT
					{
						lmAccountMap = findAccountMap(current);
						// The map is built by findAccountMap for the first listed user, then each
						// configuration's account is replaced with the userLikeMike user's default
						// account, or null if there is none. put on an existing key is not a
						// structural change, so iterating keySet while writing is allowed.
						for(Long pwdCfgId : lmAccountMap.keySet())
						{
							AccountBean lmAccount = new AccountBean();
							lmAccount.setPwdcfg_id(pwdCfgId);
							lmAccount.setPerson_id(user.getId());
							lmAccount.setIsDefault(1L);
							BeanList<AccountBean> listAccounts = mdAccount.findAccount(lmAccount, new Paging(1));
							lmAccount = (listAccounts != null && !listAccounts.isEmpty()) ? listAccounts.get(0) : null;
							lmAccountMap.put(pwdCfgId, lmAccount);
						}
					}
				}
				BeanList<EntitlementBean> toPass = new BeanList<EntitlementBean>();
				toPass.add(converter.SwimEntBean2EntBean(current));
				// Checked one entitlement at a time. mapCheck2 accumulates every result, while
				// mapCheck holds only this entitlement's result.
				mapCheck = remoteRights.checkService(user, toPass, lm ? lmAccountMap : accountMap, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				mapCheck2.putAll(mapCheck);
				// If the fresh result equals the map already stored on the bean, the stored
				// entries are put back in place of the new ones. Both working maps are reset to
				// them, which drops what mapCheck2 had accumulated.
				if(current.getServiceattributeMap() != null && !(current.getServiceattributeMap().isEmpty()) && mapCheck.equals(current.getServiceattributeMap()))
				{
					mapCheck.clear();
					mapCheck2.clear();
					mapCheck.putAll(current.getServiceattributeMap());
					mapCheck2.putAll(mapCheck);
				}
				
				if(mapCheck.values() != null && !mapCheck.values().isEmpty())
				{
					map.putAll(mapCheck);
					backupMap.putAll(mapCheck2);
					if(current.getType().equals(EntitlementType.PERMISSION.getCode()))
					{
						// For a permission, account data comes from the first key of the result.
						// With several keys, HashMap order decides which one is used.
						@SuppressWarnings({ "rawtypes", "unused", "unchecked" })
						EntitlementBean eee = ((List<EntitlementBean>)(new ArrayList(mapCheck.keySet()))).get(0);
						current.setAccountId(eee.getAccountId());
						current.setAccountMap(eee.getAccountMap());
					}
					Set<EntitlementBean> msp = mapCheck.keySet();
					Set<SwimEntitlementBean> conv = new HashSet<SwimEntitlementBean>();
					for (EntitlementBean currE : msp) 
					{
						conv.add(converter.EntBean2SwimEntBean(currE));
						AccountBean accountBean = null;
						// A positive account id is looked up directly. When nothing is found, or
						// no id is set, the account is resolved from accountMap by configuration.
						if(currE.getAccountId()!=null && currE.getAccountId() > (long)0) //SimpleUserAssignModel
						{
							accountBean = new AccountBean();
							accountBean.setId(currE.getAccountId());
							BeanList<AccountBean> listAccounts = mdAccount.findAccount(accountBean, new Paging(1));
							if(listAccounts != null && !listAccounts.isEmpty())
							{
								accountBean = listAccounts.get(0);
							}
							else
							{
								accountBean = findAccountByProfile(accountMap, currE);
							}
						}
						else //MultipleUserAssignModel
						{
							accountBean = findAccountByProfile(accountMap, currE);
						}
						// In the single-user context the entitlement takes the resolved account
						// id. With several result keys, the last one processed wins.
						if(accountBean != null && isSingleUser) //In case of single user I need to set the account id to the entitlement
						{
							current.setAccountId(accountBean.getId());
						}
					}
					this.userEntitlements.put(current, conv);
					current.setServiceattributeMap(mapCheck);
					// ADD entitlements keep this entitlement's result. Any other operation gets
					// the accumulated mapCheck2.
					if(operation != null && (operation != EntityRequestOperation.ADD))
					{
						current.setServiceattributeMap(mapCheck2);
					}
					for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : mapCheck.entrySet()) 
					{
						// Values from the batch assignment check replace checkService values for
						// the same entitlement. The second map.putAll below stores these
						// replacements.
						if(!entServ.isEmpty() && entServ.containsKey(entry.getKey())) {
							entry.setValue(entServ.get(entry.getKey()));
						}
						EntitlementBean profileBean = entry.getKey();
						for(ServiceAttributeBean right : entry.getValue()) //TODO: Remove multiple backend call
						{
							// A non-zero lookup flag means the attribute takes values from a
							// lookup table. All lookup rows are fetched in one page, and only rows
							// whose value the attribute already holds are kept.
							if(right.getLookup() != 0)
							{
								BeanList<RightsLookupBean> result =	remoteRights.findServiceAttrLookup(right, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
								BeanList<RightsLookupBean> rlbOfUser = new BeanList<RightsLookupBean>();
								for(RightsLookupBean current2 : result)
								{
									if(right.getValues().contains(current2.getValue()))
									{
										rlbOfUser.add(current2);
									}
								}
								String lookupKey = right.getId() + "_" + right.getEntitlement_id() + "_" + profileBean.getAccountId();
								serviceAttributesMap.put(lookupKey, rlbOfUser);
							}
						}
					}
					map.putAll(mapCheck);
				}
				
				//Set AccountMap manually if present
				if(accountMap!=null && !accountMap.isEmpty() && isSingleUser)
				{
					Map<String, String> renderMap = new HashMap<String, String>();
					BeanList<PwdCfgBean> configurationsList = swimEntConfMap.get(current);
					if(configurationsList != null && !configurationsList.isEmpty())
					{
						for(PwdCfgBean pwdCfgBean : configurationsList)
						{
							if(accountMap != null && !accountMap.isEmpty() && accountMap.containsKey(pwdCfgBean.getId()))
							{
								AccountBean accountBean = accountMap.get(pwdCfgBean.getId());
								if(accountBean != null)
								{
									renderMap.put(accountBean.getPwdcfg_name(), accountBean.getCode());
								}
							}
						}
						current.setAccountMap(renderMap);
					}
				}
			}
		} 
		catch (BackendException ex) 
		{
			logger.error(ex);
			// The message key is "ERROR_" followed by the backend error code, formatted with the
			// current entitlement's name, or an empty string before any entitlement is reached. It
			// is shown as a warning popup.
			String message = IdeasMessages.getCommonFormattedString("ERROR_" + ex.getErrorCode(), new Object[] {currentEntitlement != null ? currentEntitlement.getNameI18n() : ""});
			throw new ExceptionConsole(new BackendException(message), MD2.POPUP_TYPE.TYPE_WARNING.getValue());
		}
		catch (javax.ejb.EJBException t)
		{
			if(t.getCause() instanceof BackendException) 
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else {
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		catch(Throwable t)
		{
			throw new ExceptionConsole(new BackendException(0));
		}
		finally
		{
			Set<Map.Entry<EntitlementBean,BeanList<ServiceAttributeBean>>> myset = map.entrySet();
			myset = backupMap.entrySet();
		}
	}
	
	/**
	 * Method to find an AccountBean by the provided entitlement (used also for generation of new AccountBean's)
	 * @param	accountMap, currE[EntitlementBean]
	 * @return	AccountBean
	 */
	private AccountBean findAccountByProfile(Map<Long, AccountBean> accountMap, EntitlementBean currE)
	{
		AccountBean accountBean = null;
		try {
			if(accountMap!=null && !accountMap.isEmpty() && accountMap.size()==1)
			{
				Long configuration = accountMap.keySet().iterator().next();
				accountBean = accountMap.get(configuration);
			}
			else if(accountMap!=null && !accountMap.isEmpty())
			{
				Map<SwimEntitlementBean,BeanList<PwdCfgBean>> result = new HashMap<SwimEntitlementBean,BeanList<PwdCfgBean>>();
				List<SwimEntitlementBean> listEntitlements = new ArrayList<SwimEntitlementBean>();
				listEntitlements.add(converter.EntBean2SwimEntBean(currE));
				result = mdConfiguration.findConfigurationBySwimEntitlement(listEntitlements);
				BeanList<PwdCfgBean> listConfigurations = result.entrySet().iterator().next().getValue();
				for(PwdCfgBean pwdCfgBean : listConfigurations)
				{
					if(accountMap.containsKey((pwdCfgBean.getId())))
					{
						accountBean = accountMap.get(pwdCfgBean.getId());
					}
				}
			}
		} catch (ExceptionConsole e) {
				e.printStackTrace();
		} catch (BackendException e) {
				e.printStackTrace();
		}
		return accountBean;
	}

	@Override
	public void init(AbstractBean bean) {

		
	}

	/**
	 * Returns the live cache, so changes made by callers are seen by find.
	 */
	public HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> getMap() {
		return map;
	}
	
	/**
	 * A list of exactly one user turns on single-user behaviour in initEntitlementList and find,
	 * and findAccountMap reads its first element.
	 */
	public void initUserList(List<SwimUserBean> userList)
	{
		this.userList = userList;
	}
	
	public List<SwimUserBean> getInitUserList()
	{
		return this.userList;
	}

	/**
	 * When set, initEntitlementList checks rights for this user, skips the batch assignment check
	 * and resolves this user's default accounts.
	 */
	public void initLikeMikeUser(SwimUserBean userLikeMike)
	{
		this.userLikeMike = userLikeMike;
	}

	public Map<Long, AccountBean> getMapConfigAccounts() 
	{
		return mapConfigAccounts;
	}

	/**
	 * A non-empty map makes ADD entitlements use it directly instead of resolving accounts per
	 * entitlement.
	 */
	public void setMapConfigAccounts(Map<Long, AccountBean> mapConfigAccounts) 
	{
		this.mapConfigAccounts = mapConfigAccounts;
	}
	
	/**
	 * Keys follow the attributeId_entitlementId_accountId format built in initEntitlementList.
	 */
	public HashMap<String, BeanList<RightsLookupBean>> getServiceAttributesMap() {
		return serviceAttributesMap;
	}
	
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
	}
	
	/**
	 * Method to find a Map of AccountBean on 1User1Entitlement context
	 * @param swimEntitlementBean
	 * @return Map<Long, AccountBean>
	 */
	private Map<Long, AccountBean> findAccountMap(SwimEntitlementBean swimEntitlementBean)
	{
		Map<Long, AccountBean> accountMap = new HashMap<Long, AccountBean>();
		List<SwimEntitlementBean> tmpList = new ArrayList<SwimEntitlementBean>();
		tmpList.add(swimEntitlementBean);
		try {
			Map<SwimEntitlementBean, BeanList<PwdCfgBean>> tmpMapConfig = mdConfiguration.findConfigurationBySwimEntitlement(tmpList);
			if(tmpMapConfig!=null && !tmpMapConfig.isEmpty())
			{
				// Only one entitlement is queried, so the first value is that entitlement's
				// configuration list.
				BeanList<PwdCfgBean> listConfigurations = (new ArrayList<BeanList<PwdCfgBean>>(tmpMapConfig.values())).get(0);
				for(PwdCfgBean pwdCfgBean : listConfigurations)
				{
					AccountBean accountBean = new AccountBean();
					accountBean.setPwdcfg_id(pwdCfgBean.getId());
					accountBean.setPerson_id(userList.get(0).getId());
					accountBean.setIsDefault(1L);
					try 
					{
						BeanList<AccountBean> bl = mdAccount.findAccount(accountBean, new Paging(1));
						if (bl != null && !bl.isEmpty())
						{
							 accountBean = bl.get(0);
						}
						else
						{
							 accountBean = null;
						}
						accountMap.put(pwdCfgBean.getId(),accountBean);
					} 
					catch (ExceptionConsole e)
					{
						logger.error("Error while finding an account bean");
						Util.showExceptionDialog(e);
						return new HashMap<Long, AccountBean>();
					}
				}
				return accountMap;
			}
		}
		catch (ExceptionConsole e) 
		{
			e.printStackTrace();
		}
		return accountMap;
	}
}
