/*
 * Builds the entitlement and service attribute tree for an account holder, overriding the parent's
 * list setup. It first asks the rights service for assignment values of all entitlements at once.
 * It then fetches each entitlement's attributes on their own and merges them into the inherited
 * map. When a user is set, values from the first call replace the per-entitlement ones, and for
 * each attribute with a lookup the matching lookup rows go into serviceRightLookupMap under a
 * composed key.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

public class MdAssignmentEntitlementRightsTree extends MdEntitlementRightsTree
{
	@Override
	public void initEntitlementList(BeanList<EntitlementBean> userEntitlements, Map<Long,AccountBean> mapAccounts) throws ExceptionConsole
	{
		// The parameter shadows the field, so this resets the inherited field to an empty map
		// before it is refilled entitlement by entitlement.
		this.userEntitlements = new HashMap<>();
		HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> mapCheck = new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>();
		try
		{
			IRights remoteRights = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			
			// Passo alla checkRightsForAssignment tutti anche quelli che non hanno entService associati
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> entServ =
				remoteRights.checkRightsForAssignment(user,userEntitlements,mapAccounts,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			
			// Each entitlement is checked alone so the returned keys can be tied back to the
			// entitlement they came from.
			Iterator<EntitlementBean> it=userEntitlements.iterator();
			while(it.hasNext())
			{
				EntitlementBean current=it.next();
				BeanList<EntitlementBean> toPass=new BeanList<EntitlementBean>();
				toPass.add(current);
				// Leggo gli entService solo per quell'ente
				mapCheck = remoteRights.checkService(user,toPass,mapAccounts,Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				
				// Entitlements for which nothing is returned are skipped: they are neither stored
				// in the field nor merged into map.
				if (mapCheck.values() != null && !mapCheck.values().isEmpty())
				{
					map.putAll(mapCheck);
					
					
					if(current.getType().equals(EntitlementType.PERMISSION.getCode()))
					{
						// For a permission, a missing account id or account map is copied from the
						// first key the returned map's iterator yields.
						EntitlementBean eee= mapCheck.keySet().iterator().next();
						if(current.getAccountId()==null)
						{
							current.setAccountId(eee.getAccountId());
						}
						if(current.getAccountMap()==null)
						{
							current.setAccountMap(eee.getAccountMap());
						}
					}
					
					// Stores the key set view of this call's map, which stays tied to that map
					// after mapCheck is reassigned.
					this.userEntitlements.put(current, mapCheck.keySet() );
					if (user != null)
					{
						for (Map.Entry<EntitlementBean, BeanList<ServiceAttributeBean>> entry : mapCheck.entrySet())
						{
							// A list from the assignment result overrides the per-entitlement one;
							// setValue writes into mapCheck itself.
							if(entServ.containsKey(entry.getKey()))
							{
								entry.setValue(entServ.get(entry.getKey()));	
							}
							
							EntitlementBean tmpProfileBean = entry.getKey();
							for (ServiceAttributeBean right : entry.getValue())
							{
								if (right.getLookup() != 0) // tag selettore valori
								{
									// Fetches every lookup row in one page of Integer.MAX_VALUE,
									// then keeps only the rows whose value is among the
									// attribute's current values.
									BeanList<RightsLookupBean> result = remoteRights.findServiceAttrLookup(
											right, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(), Console.getApp().getAuth()
													.getClientInfoXml());
	
									BeanList<RightsLookupBean> rlbOfUser = new BeanList<RightsLookupBean>();
									for (RightsLookupBean current2 : result)
									{
										if (right.getValues().contains(current2.getValue()))
										{
											rlbOfUser.add(current2);
										}
									}
									// For example, attribute id 12, entitlement id 34 and account
									// id 56 give the key 12_34_56; a null account id ends the key
									// in null.
									String lookupKey = right.getId() + "_" + right.getEntitlement_id() + "_" + tmpProfileBean.getAccountId();
									serviceRightLookupMap.put(lookupKey, rlbOfUser);
								}
							}
						}
						// Merged again so map holds the lists swapped in above rather than those
						// put before the loop.
						map.putAll(mapCheck);
					}
				}
			}
		} 
		catch (BackendException ex)
		{
			throw new ExceptionConsole(ex);
		} catch (EJBException t)
		{
			// An EJBException carrying a BackendException passes that exception on; any other
			// cause, like any other Throwable below, becomes BackendException(0).
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				
				throw new ExceptionConsole(ex);
			} else
			{
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t)
		{
			throw new ExceptionConsole(new BackendException(0));
		}
		finally{
			map.entrySet();
		}
	}

}
