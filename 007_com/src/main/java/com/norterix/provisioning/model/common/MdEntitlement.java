/*
 * Lists entitlements for a tree model and converts them to SwimEntitlementBean entries. Without an
 * entitlement parent it fetches published entitlements in server order. Under a parent it fetches
 * that parent's children and regroups them by application name, then by entitlement name.
 * initEntType and isAdmin set filters that every later find applies. isAdmin also decides whether
 * the administrative or the standard entitlement EJB is used.
 */
package com.norterix.provisioning.model.common;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.utils.EntitlementNature;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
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

public class MdEntitlement extends ATreeModel{

	private static final long serialVersionUID = 2508140416049643645L;
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set by initEntType and copied into the filter on every find, even when null.
	 */
	private Long entitlementType = null;
	private List<Long> entitlementTypeList = null;
	private Long isAdmin=null;
	private transient ILogger	logger = ApplicationLogger.getLogger();
	
	/**
	 * Rebuilt on each child lookup; afterwards it holds the grouping from the last call.
	 */
	private HashMap<String, List<EntitlementBean>> orderMap = new HashMap<String, List<EntitlementBean>>();
	

	public void deleteBL(BeanList bean) throws ExceptionConsole {

	}
	
	
	public BeanList find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		try{
			
	
			// A null paging is replaced with a default Paging. A null bean becomes an empty
			// filter.
			if(p==null){
				p=new Paging();
			}
			
			IEntitlement remote = null;
			
			EntitlementBean filterBean=new EntitlementBean();
			
			if (bean != null) {
				filterBean = (EntitlementBean) bean;
			}
			
			// Both setters run on every call, so a null type or isAdmin clears any value the
			// caller put on the bean.
			filterBean.setType(entitlementType);
			
			filterBean.setAdministrative(isAdmin);
			
			// Only an isAdmin equal to the ENTITLEMENT_ADMIN code selects the administrative EJB;
			// null or any other value uses the standard one.
			if(isAdmin != null && isAdmin.longValue() == EntitlementNature.ENTITLEMENT_ADMIN.getCode()){
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.administrative.EntitlementAdmEJB");
			}else{
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			}
			
			BeanList<EntitlementBean> entitlements = null;
			
			// parentBean is inherited from ATreeModel. The call sends a new bean that holds just
			// the parent's id, and the children it returns are reordered by application.
			if(parentBean!=null && parentBean instanceof EntitlementBean){
				EntitlementBean parent= new EntitlementBean();
				parent.setId( ((EntitlementBean)parentBean).getId());
				entitlements= remote.findEntitlementChild(filterBean,parent, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
				
				entitlements =  initOrderApplicationMap(entitlements);
				
			}else{
				
				entitlements = remote.findEntitlementPublished(filterBean, p, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
			}
			
			BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
			
	
			SwimConverter2PM converter = new SwimConverter2PM();
	
			// Converts the list to SwimEntitlementBean entries. Any exception along the way is
			// logged and rethrown as ExceptionConsole.
			result=converter.listPM2Swim(entitlements);
			
			return result;
		}catch(Exception ex){
			logger.error("Error finding the entitlement"+ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Groups the entitlements by application name and returns them sorted
	 * by application, then by entitlement name.
	 */
	private BeanList<EntitlementBean> initOrderApplicationMap(
			BeanList<EntitlementBean> result) {
		orderMap=new HashMap<String, List<EntitlementBean>>();

		for (EntitlementBean entitlementBean : result) {

			String application = entitlementBean.getApplication_name();
			// Entitlements with a null or empty application name share the key "$", which
			// Arrays.sort places ahead of names starting with a letter or digit. Example: x and a
			// in "B" plus y with "" give "$"=[y] and "B"=[a, x], so the result is y, a, x.
			if(application==null || "".equalsIgnoreCase(application)){
				application="$";
			}
			if(!orderMap.containsKey(application)){
				orderMap.put(application, new ArrayList<EntitlementBean>());
			}
			List<EntitlementBean> values = orderMap.get(application);
			values.add(entitlementBean);
		}
		BeanList<EntitlementBean> orderResult= new  BeanList<EntitlementBean>();
		String[] keys = orderMap.keySet().toArray(new String[orderMap.size()]);
		Arrays.sort(keys);
		for (String k : keys) {
			List<EntitlementBean> valz = orderMap.get(k);
			Collections.sort(valz, COMPARE_BY_NAME);
			orderResult.addAll(valz);
		}


		return orderResult;
	}
	/**
	 * Compares names with String.compareTo, so the order is case-sensitive and every name must be
	 * non-null.
	 */
	private static Comparator<EntitlementBean> COMPARE_BY_NAME = new Comparator<EntitlementBean>() {
		public int compare(EntitlementBean one, EntitlementBean other) {
			return one.getName().compareTo(other.getName());
		}
	};

	public void delete(AbstractBean bean) throws ExceptionConsole {

	}

	/**
	 * The argument is ignored; the tree parent comes from the inherited parentBean.
	 */
	public void init(AbstractBean oub){

	}
	
	/**
	 * Uses the standard entitlement EJB regardless of isAdmin. It returns the first entry of the
	 * reply, or null for a null bean or an empty reply, and failures become ExceptionConsole.
	 */
	public AbstractBean findParent(AbstractBean bean) throws ExceptionConsole {
		
		try{
			
			if(bean==null){
				return null;
			}
			
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			
			BeanList<EntitlementBean> blParent=remote.findEntitlementParent((EntitlementBean)bean, new Paging(), Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getClientInfoXml());
		
			EntitlementBean parent=null;
			
			if(blParent.isEmpty()) return null;
		
			parent=blParent.get(0);
			return parent;
		}catch(Exception ex){
			logger.error("Error finding parent"+ex);
			throw new ExceptionConsole(ex);
		}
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
	 * Sets the type filter for later find calls; it persists until changed.
	 */
	public void initEntType(Long entType) {
		entitlementType = entType;
		
	}
    
	/**
	 * Sets the administrative filter and the EJB choice for later find calls.
	 */
	public void isAdmin(Long isAdmin){
		this.isAdmin=isAdmin;
	}

}
