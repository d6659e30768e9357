/*
 * Keeps an in-memory map of impact entitlement beans, keyed by entitlement id, and serves it to a
 * paged list without touching the database. initDefaultEntitlements replaces the map with a
 * starting set. insert and insertBL add beans, and modify moves a bean between NORMAL and REMOVE
 * or drops an ADD bean. find sorts and pages the current values, while getAllIds and getAllBeans
 * return copies of the keys and values. All methods share the one map, so a later
 * initDefaultEntitlements discards anything inserted before it.
 */
package com.ibm.igi.norterix.rm.console.model.impact;

import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Data Model for the impact analysis entitlement list.
 * It keeps the list of entitlements related to an impact analysis
 * request in memory, without updating the DB.
 * 
 *
 */
public class MdEntitlementModifyToAdd extends MdCommon implements IModel{

	
    /** specify Class CopyRight  */
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n"+
        "(C)Copyright IBM Corp. 2014-2016.\n"+
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n" ;

	/**
	 * Keyed by entitlement id, so each entitlement appears at most once.
	 */
	private HashMap<Long, RMImpactEntitlementBean> currentMap = new HashMap<Long, RMImpactEntitlementBean>();

	
	public void init(AbstractBean bean) {
		// unused		
	}

	
	/**
	 * A null paging or bean is replaced by an empty one so the sort and page arithmetic below can
	 * still run.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		if (paging == null)
			paging = new Paging();
		if (bean == null)
			bean = new RMImpactEntitlementBean();
		
		
		// Sorting a copy leaves the map untouched, but the copy holds the same bean objects, so a
		// bean returned here and later passed to modify changes the map's entry.
		List<RMImpactEntitlementBean> listFromMap = new ArrayList<RMImpactEntitlementBean>(currentMap.values());
		  Collections.sort(listFromMap,  new GeneralBeanComparator(bean.getOrderByClause(), "type", 0) {
				
					// Attributes that parse as numbers compare numerically, so "9" sorts before
					// "10", which plain string order would reverse.
					protected int compareString(AbstractBean x, AbstractBean y) {
						try {
							DecimalFormat df = new DecimalFormat();
							Integer i1 = (Integer)df.parse((String) x.getAttribute(getField())).intValue();
							Integer i2 = (Integer)df.parse((String) y.getAttribute(getField())).intValue();
							return i1.compareTo(i2);
							
						}
						catch(Exception e) {
							// When either value fails to parse, the values compare as upper-cased
							// text, making "abc" and "ABC" equal.
							return ((String) x.getAttribute(getField())).toUpperCase()
							.compareTo(((String) y.getAttribute(getField())).toUpperCase());
						}
						
					}

				});
		
		// The window is start = (page-1)*size and end = min(start+size, total); for example page
		// 3, size 10 and 25 beans give subList(20, 25).
		List<RMImpactEntitlementBean> bl = listFromMap.subList((paging.getCurrentPage() - 1) * paging.getPageSize(),
				(paging.getCurrentPage() - 1) * paging.getPageSize() + paging.getPageSize() <= listFromMap.size() ? (paging.getCurrentPage() - 1) * paging.getPageSize() + paging.getPageSize() : listFromMap.size());
		BeanList<RMImpactEntitlementBean> blResult = new BeanList<RMImpactEntitlementBean>();
		blResult.addAll(bl);
		// The count is the full list size, not the page size, so the pager can work out how many
		// pages exist.
		paging.setCount(listFromMap.size());
		blResult.setPaging(paging);
		return blResult;

	}
	
	

	/**
	 * A NORMAL bean becomes REMOVE and a REMOVE bean becomes NORMAL, and both stay listed. An ADD
	 * bean is dropped from the map, and any other type is left unchanged.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		RMImpactEntitlementBean current = (RMImpactEntitlementBean)bean;
		if(current.getType().equals(ImpactEntitlementType.NORMAL.getValue())){
			current.setType(ImpactEntitlementType.REMOVE.getValue());
		}
		else if(current.getType().equals(ImpactEntitlementType.ADD.getValue())){
			// The map key is the entitlement id, so this removes whichever bean holds that id.
			currentMap.remove(current.getEntitlement());
		}
		else if(current.getType().equals(ImpactEntitlementType.REMOVE.getValue())){
			current.setType(ImpactEntitlementType.NORMAL.getValue());
		}
		
		
	}

	
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// unused
		
	}

	
	/**
	 * The first bean stored for an id is kept and later duplicates are ignored, whereas insertBL
	 * overwrites.
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {
		if(!currentMap.containsKey(((RMImpactEntitlementBean)bean).getEntitlement()))
			currentMap.put(((RMImpactEntitlementBean)bean).getEntitlement(), (RMImpactEntitlementBean)bean);
		
	}

	
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		// unused
	}

	
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		// unused
		
	}
	

	public void insertBL(BeanList bean) throws ExceptionConsole {
		// A bean whose id is already present replaces the stored one.
		for(RMImpactEntitlementBean toPut : (BeanList<RMImpactEntitlementBean>)bean) {
			currentMap.put(toPut.getEntitlement(), toPut);
		}
		
	}

	/**
	 * Inits the map with the beanlist passed as a parameter. This
	 * is needed because impact analysis should suggest by default some entitlements which
	 * are passed in this beanlist
	 * @param defaultEntitlements : preferred/default entitlements, to be shown
	 * by default
	 */
	public void initDefaultEntitlements(BeanList<RMImpactEntitlementBean> defaultEntitlements){
		// A fresh map, so entries from earlier inserts or modifications are dropped.
		currentMap = new HashMap<Long, RMImpactEntitlementBean>();
		for(RMImpactEntitlementBean toPut : defaultEntitlements) {
			currentMap.put(toPut.getEntitlement(), toPut);
		}
	}
	

	/**
	 * Returns all the ids of the linked (add or remove) entitlements with the an impact analysis 
	 * @return Entitlement's ids as List<Long>
	 */
	public List<Long> getAllIds(){
		// A copy, so changing the returned list does not alter the map.
		return new ArrayList<Long>(currentMap.keySet());
	}
	
	public List<RMImpactEntitlementBean> getAllBeans(){
		return new ArrayList<RMImpactEntitlementBean>(currentMap.values());
	}
}
