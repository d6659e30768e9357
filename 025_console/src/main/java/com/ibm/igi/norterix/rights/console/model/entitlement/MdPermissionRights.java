/*
 * Model listing the child permissions that the rights service reports as carrying rights. init
 * supplies the assigned children. find filters them in memory with a case-insensitive pattern on
 * name or code, asks the rights EJB which of the remaining ones have services, and cuts the result
 * down to one page. checkRights runs the same service check on the unfiltered children and reports
 * only whether any have rights; it returns false instead of throwing on any failure. Both methods
 * depend on init having run, since they read assignedChildList.
 */
package com.ibm.igi.norterix.rights.console.model.entitlement;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ServiceAttributeBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IRights;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.PrepareRegularExpression;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.FastModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

public class MdPermissionRights extends FastModel{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
			+ "\n" + "5725-T18"
			+ "\n" + "(C)Copyright IBM Corp. 2014-2016."
			+ "\n"
			+ "US Government Users Restricted Rights - Use, duplication or"
			+ "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
			+ "\n" + "\n";
	
	/**
	 * Protected so that the subclass can set and read it from its own init.
	 */
	protected boolean isInitialized = false;
	
	/**
	 * Children supplied by init; find and checkRights iterate over it, and it stays null until
	 * init runs.
	 */
	BeanList<EntitlementBean> assignedChildList;
	
	public boolean isInitialized() {
		return isInitialized;
	}


	/**
	 * Initializes the model with the assigned child permissions.
	 */
	public void init(BeanList<EntitlementBean> bl) {
		this.isInitialized = true;		
		assignedChildList = bl;
	}

	@Override
	public BeanList<EntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// The caller's paging is discarded and replaced with a new Paging built from
		// Integer.MAX_VALUE, so the slice below uses only that object's current page and size.
		p = new Paging(Integer.MAX_VALUE);
		EntitlementBean filterBean = (EntitlementBean) bean;
		
		// Ejb Token Lookup
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
		try {
			Pattern genericFilter = null;
			// A null or empty filter leaves the pattern null, which lets every child through.
			if (filterBean.getGenericFilter() != null
					&& !"".equals(filterBean.getGenericFilter())) 
				genericFilter = Pattern.compile(
						PrepareRegularExpression.prepare((filterBean).getGenericFilter()), 
						Pattern.CASE_INSENSITIVE);

			BeanList<EntitlementBean> permWithRights = new BeanList<EntitlementBean>();
			BeanList<EntitlementBean> toPass = new BeanList<EntitlementBean>(); 
			for (EntitlementBean entBean : assignedChildList) 
			{
				// matches() needs the whole name or code to match the prepared pattern, not just
				// part of it.
				if (genericFilter == null || genericFilter.matcher(entBean.getName()).matches() || genericFilter.matcher(entBean.getCode()).matches()){
					toPass.add(entBean);
				}
			}
			/*Retrieve permission with rights */		
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> services = remote.checkService(null,toPass, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			// Only the map's keys are used, so the list holds the entitlements the service
			// returned, in HashMap iteration order rather than the order of assignedChildList.
			permWithRights.addAll(services.keySet());
			
			// Start is (page-1)*size and the end is capped at the list size; for example, page 2,
			// size 10 and 15 entries give subList(10, 15).
			List<EntitlementBean> bl =  permWithRights.subList((p.getCurrentPage()-1)*p.getPageSize(), (p.getCurrentPage()-1)*p.getPageSize() + p.getPageSize() > permWithRights.size()? permWithRights.size() :(p.getCurrentPage()-1)*p.getPageSize() + p.getPageSize());
			BeanList<EntitlementBean> blResult = new BeanList<EntitlementBean>();
			blResult.addAll(bl);
			// The count recorded is the size of this slice.
			p.setCount(bl.size());
			blResult.setPaging(p);

			return blResult;			
		} catch (BackendException ex) {
			logger.error("Error find profile rights " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error find profile rights " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}

			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected find profile rights " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}
	
	/**
	 * Returns true only when at least one assigned child comes back from the service check; a
	 * lookup failure or any Exception is logged and gives false.
	 */
	public boolean checkRights() {
		BeanList<EntitlementBean> permWithRights = new BeanList<EntitlementBean>();
		// Ejb Token Lookup
		IRights remote = null;
		try {
			remote = (IRights) InterfaceFactory.getInterface("profilemanager.RightsEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IRights Remote", e);
			return false;
		}
		
		try {						
			HashMap<EntitlementBean, BeanList<ServiceAttributeBean>> services = remote.checkService(null,assignedChildList, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());	
			permWithRights.addAll(services.keySet());

			
		} catch (Exception ex) {
			logger.error("Error checkRights ", ex);
			return false;
		}

		return !permWithRights.isEmpty();
	}

}
