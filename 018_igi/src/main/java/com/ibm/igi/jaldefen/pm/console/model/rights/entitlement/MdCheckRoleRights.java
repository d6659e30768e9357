/*
 * Keeps an editable in-memory copy of the rights attached to one role and writes them back to the
 * rights service. initialize fetches a map from each entitlement to its service attribute list
 * through checkService and keeps a second copy of it. init picks the permission that find and
 * setListRights work on, and reInitializeRights restores the copy and clears that choice. storeAll
 * turns every attribute in the working map into an entitlement-service bean and sends them all for
 * the role in one call, while the insert, modify and delete methods do nothing.
 */
package com.ibm.igi.jaldefen.pm.console.model.rights.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementServiceBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

public class MdCheckRoleRights extends MdCommon implements IModel
{
	public static final String							COPYRIGHT			= "Licensed Materials - Property of Example\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	/**
	 * Working map that setListRights edits and storeAll reads, keyed by entitlement with its
	 * service attributes as values.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>	checkServiceHM;
	/**
	 * Snapshot taken in initialize; as a separate HashMap it is not touched by a put on the
	 * working map, though both hold the same list objects until one is replaced.
	 */
	private HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>	initCheckServiceHM;
	
	/**
	 * Permission chosen by init; it is null until then and after reInitializeRights, which makes
	 * find throw and setListRights do nothing.
	 */
	private EntitlementBean 			permission;
	/**
	 * Role given to initialize, kept so storeAll can send the rights for it.
	 */
	private EntitlementBean 			roleBean;

	public void initialize(EntitlementBean role) throws ExceptionConsole 
	{
		roleBean = role;
		try
		{
			IRights remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");

			// checkService takes a list, so the single role is wrapped in a one-element list; the
			// first argument is passed as null.
			BeanList<EntitlementBean> bl	= new BeanList<EntitlementBean>();
			bl.add(role);
			
			checkServiceHM = remote.checkService(null, bl, 
			Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			// The copy is made only after a successful call, so the snapshot always matches what
			// the service returned.
			initCheckServiceHM=new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(checkServiceHM);
		}
		catch (Exception ex)
		{	logger.error(ex);
			// Any failure, remote or local, is logged and rethrown as ExceptionConsole.
			throw new ExceptionConsole(ex);
		}
	}
	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole
	{
		if(permission==null)
		{throw new ExceptionConsole("Error. Permission not selected");}
		
		// Keys are matched by id rather than by map lookup, so a different bean object with the
		// same id still finds its list; the first match wins, and no match gives an empty list.
		Iterator<EntitlementBean> it=checkServiceHM.keySet().iterator();
		while(it.hasNext())
		{
			EntitlementBean perm=it.next();
			if(perm.getId().equals(permission.getId()))
			{
				BeanList<ServiceAttributeBean>result=checkServiceHM.get(perm);
				return result;
			}
		}
		return new BeanList();
	}

	public void setListRights(BeanList<ServiceAttributeBean> rights)
	{
		if(permission!=null)
		{
			BeanList<ServiceAttributeBean> sabBL=checkServiceHM.get(permission);
			// Replaces the list by map key under the selected permission, unlike the id match in
			// find; the snapshot keeps the old list.
			checkServiceHM.put(permission, rights);
		}
		
	}
	
	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		//DO NOTHING
	}
	
	public void delete(AbstractBean bean) throws ExceptionConsole
	{
		// DO NOTHING	
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{
		//DO NOTHING
	}
	
	public void init(AbstractBean bean)
	{
		permission = (EntitlementBean) bean;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{
		//DO NOTHING	
	}
	
	public void deleteBL(BeanList bean) throws ExceptionConsole
	{
		//DO NOTHING
	}

	public void insertBL(BeanList bean) throws ExceptionConsole
	{
		//DO NOTHING
	}
	
	public void reInitializeRights()
	{
		// Rebuilds the working map from the snapshot, so lists replaced by setListRights go back
		// to the initial ones.
		checkServiceHM=new HashMap<EntitlementBean, BeanList<ServiceAttributeBean>>(initCheckServiceHM);
		permission=null;
	}
	
	public void storeAll() throws ExceptionConsole
	{

		try
		{
			IRights		remote	= (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
			
			BeanList<EntitlementServiceBean>	eServList	= null;
			BeanList<ServiceAttributeBean> 	rights				= new BeanList<ServiceAttributeBean>();
			BeanList<ServiceAttributeBean> 	bl					= null;
			
			// Collects the attributes of every entitlement into one flat list.
			Iterator<BeanList<ServiceAttributeBean>> it		= checkServiceHM.values().iterator();

			while (it.hasNext())
			{
				eServList	= new BeanList<EntitlementServiceBean>();				// trasforma in bl di entserv
				bl			= it.next();
				rights.addAll(bl);
				logger.debug("bl: " + bl.size());
			}

			// Nothing is sent when the map has no entries or all its lists are empty.
			if (rights.isEmpty())
			{
				logger.debug("######## NONE to save");
				return;
			}
			EntitlementServiceBean eServ = null;
			for (ServiceAttributeBean right : rights)
			{
				logger.debug("Right: " + right.getName() + " id: " + right.getId());
				eServ = new EntitlementServiceBean();
				eServ.setServiceAttribute_id(right.getId());
				eServ.setEntitlement_id(right.getEntitlement_id());

				// A single value is copied as is with value type 0 whether or not the attribute
				// uses a lookup; the two branches differ only in their debug message.
				if (right.getLookup() == 0L && right.getMultiple() == 0L)
				{
					logger.debug("######## SINGLE VALUE - NO LOOKUP");
					logger.debug("v: " + right.getValue());
					eServ.setValue(right.getValue());
					eServ.setValueType(0);
					eServList.add(eServ);
				}
				if (right.getLookup() != 0L && right.getMultiple() == 0L)
				{
					logger.debug("######## SINGLE VALUE - LOOKUP");
					logger.debug("v: " + right.getValue());
					eServ.setValue(right.getValue());
					eServ.setValueType(0);
					eServList.add(eServ);
				}
				if (right.getLookup() == 0L && right.getMultiple() == 1L)
				{
					for (String v : right.getValues())
					{
						logger.debug("v: " + v);
					}
				}
			}
			
			try
			{
				// All collected beans go out in one call for the role given to initialize.
				remote.insertEntitlementRights(roleBean, eServList, 
				Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			} 
			catch (BackendException e)
			{
				logger.error(e);
				// BackendException here and RemoteException below are both logged and wrapped in
				// ExceptionConsole.
				throw new ExceptionConsole(e);
			}
		} catch (RemoteException e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
}
