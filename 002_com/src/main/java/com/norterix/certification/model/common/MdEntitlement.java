/*
 * Serves an entitlement tree to the console. find lists the children of the inherited parentBean,
 * or the entitlements matching a filter when there is no entitlement parent, and findParent climbs
 * one level up. Every lookup goes through the profilemanager.EntitlementEJB remote interface with
 * the logged-in user's token and client info. Child lists are regrouped by application before they
 * are returned, while filter results keep the remote order.
 */
package com.norterix.certification.model.common;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Model for Entitlement tree
 */
public class MdEntitlement extends ATreeModel{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = 6245657481373470156L;

	public void delete(AbstractBean bean) throws ExceptionConsole {
		// NA
	}

	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// NA
	}

    /**
     * Retrieve the parent bean for the specified bean
     * @param bean bean for which extract parent
     * @return the parent bean for the specified bean; null if there no parent bean
     * @throws ExceptionConsole 
     */
    public AbstractBean findParent(AbstractBean bean) throws ExceptionConsole {
		try {
			// A null bean returns at once, before any remote interface is fetched.
			if( bean == null ) return null;
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// A fresh Paging is passed each time, and only the first element of the returned list
			// is used.
			BeanList<EntitlementBean> blParent = remote.findEntitlementParent((EntitlementBean) bean, new Paging(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			EntitlementBean parent=null;
			if(blParent.isEmpty()) return null;
			else parent = blParent.iterator().next();
			return parent;
		} catch (BackendException e) {
			logger.error("BackendException during findEntitlementParent with param " + bean, e);
			// The remote error is only logged. The caller gets a new BackendException with code 0,
			// so the original details never reach the ExceptionConsole.
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findEntitlementParent with param " + bean, t);
			// When the EJBException wraps a BackendException, that inner exception is passed on
			// with its details. Any other cause becomes the generic code 0.
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else 
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findEntitlementParent with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

    /**
     * Retrieve the children of the current parent bean or, without a parent, the entitlements matching the filter
     * @param bean filter bean
     * @param p paging
     * @return list of children beans ordered by application and name, or the matching entitlements
     * @throws ExceptionConsole 
     */
    @Override
    public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
    	// A null paging is replaced by one built from Integer.MAX_VALUE, so both remote calls
    	// below always get a non-null Paging.
    	if(p==null) p= new Paging(Integer.MAX_VALUE);
    	// The filter becomes an empty EntitlementBean when bean is null. Only the filter lookup
    	// uses it; the child lookup receives bean as given.
    	EntitlementBean filterBean = new EntitlementBean();
    	if(bean!=null){
    		filterBean = (EntitlementBean) bean;
    	}
		IEntitlement remote = null;
		BeanList<EntitlementBean> result=null;
		try {
			remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			// instanceof is false for null, so with no parent, or a parent of another type,
			// control leaves this block and reaches the filter lookup.
			if (parentBean != null && parentBean instanceof EntitlementBean){
					result= remote.findEntitlementChild((EntitlementBean) bean, (EntitlementBean)parentBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
					BeanList<EntitlementBean> orderResult=initOrderApplicationMap(result);
					return orderResult;
			}
		} catch (BackendException e) {
			logger.error("BackendException during findEntitlementParent of " + parentBean + " with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findEntitlementParent of " + parentBean + " with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else 
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findEntitlementParent of " + parentBean + " with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
		// remote is set here, because a failing getInterface above has already thrown out of the
		// method.
		try{	
			return remote.findEntitlement(filterBean, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		} catch (BackendException e) {
			logger.error("BackendException during findEntitlement with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		} catch (EJBException t) {
			logger.error("BackendException during findEntitlement with param " + bean, t);
			if(t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else 
				throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable e) {
			logger.error("Exception during findEntitlement with param " + bean, e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Ordina le applicazioni in modo alfabetico, elementi senza applicazioni sono mostrati in cima alla lista
	 * @param result
	 * @return BeanList<EntitlementBean>
	 */	
	
	private HashMap<String,List<EntitlementBean>> orderMap = new HashMap<String,List<EntitlementBean>>();
	
	/**
	 * Groups beans by application name into orderMap, which is replaced on every call. It then
	 * joins the groups in sorted key order, each sorted by name. Null or empty application names
	 * share the key "$", which sorts before any key that starts with a letter or digit. Example:
	 * X(HR), Y(none), W(Fin), V(HR) gives keys $, Fin, HR and the result Y, W, V, X.
	 */
	private BeanList<EntitlementBean> initOrderApplicationMap(BeanList<EntitlementBean> result) {
		orderMap = new HashMap<String,List<EntitlementBean>>();
		for(EntitlementBean entitlementBean : result){
			String application = entitlementBean.getApplication_name();
			if(application == null || "".equalsIgnoreCase(application))
				application = "$";
			if(!orderMap.containsKey(application))
				orderMap.put(application, new ArrayList<EntitlementBean>());
			List<EntitlementBean> values = orderMap.get(application);
			values.add(entitlementBean);
		}
		BeanList<EntitlementBean> orderResult = new BeanList<EntitlementBean>();
		String[] keys = orderMap.keySet().toArray(new String[orderMap.size()]);
		// Natural String order is case-sensitive, so an application named Zeta sorts before one
		// named alpha.
		Arrays.sort(keys);
		for (String k : keys) {
			List<EntitlementBean> valz = orderMap.get(k);
			Collections.sort(valz, COMPARE_BY_NAME);
			orderResult.addAll(valz);
		}
		return orderResult;
	}
	
	/**
	 * Uses String.compareTo on getName, so the ordering is case-sensitive and every bean being
	 * sorted needs a non-null name.
	 */
	private static Comparator<EntitlementBean> COMPARE_BY_NAME = new Comparator<EntitlementBean>() {
	    @Override
	    public int compare(EntitlementBean one, EntitlementBean other) {
	        return one.getName().compareTo(other.getName());
	    }
	};
	
	/**
	 * parentBean, which steers find, is not set here.
	 */
	@Override
	public void init(AbstractBean bean) {
		
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// NA
		
	}

	public void insertBL(BeanList bean) throws ExceptionConsole {
		// NA
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// NA
		
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// NA
		
	}
}
