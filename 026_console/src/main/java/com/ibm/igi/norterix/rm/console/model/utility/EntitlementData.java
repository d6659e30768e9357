/*
 * Collects pending entitlement changes in three separate maps, one each for beans to add, to
 * change and to remove, all keyed by the bean's getId value. Putting a bean whose id is already in
 * a map replaces the earlier entry, so each map holds at most one bean per id, but nothing stops
 * the same id from sitting in more than one map. The map getters hand out the live maps, while the
 * AsList getters return new ArrayList snapshots.
 */
package com.ibm.igi.norterix.rm.console.model.utility;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class EntitlementData implements Cloneable, Serializable {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 870808723139014770L;
	
	/**
	 * Keyed by id: putting two beans with id 5 keeps only the second, and removeFromToAdd needs
	 * only a bean with the same id, not the same object.
	 */
	private HashMap<Long, EntitlementBean> 	blToAdd = new HashMap<Long, EntitlementBean>();
	private HashMap<Long, EntitlementBean>  blToChange = new HashMap<Long, EntitlementBean>();
	private HashMap<Long, EntitlementBean> 	blToRemove = new HashMap<Long, EntitlementBean>();

	/*
	 * 
	 * Entitlement data TO ADD 
	 */	
		
	public HashMap<Long, EntitlementBean> getToAdd(){
		// Returns the map itself, so any put or remove done by the caller changes this object's
		// state directly.
		return blToAdd;
	}
	
	public ArrayList<EntitlementBean> getToAddAsList(){
		// A copy of the current values: later changes to the map do not show in this list, and its
		// order follows HashMap iteration, not insertion order.
		return new ArrayList<EntitlementBean>(blToAdd.values());
	}
	public int getToAddSize(){
		return blToAdd.size();
	}

	public void setToAdd(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToAdd.put(entitlementBean.getId(), entitlementBean);
	}
	
	public void setToAdd(EntitlementBean entitlementBean){
		blToAdd.put(entitlementBean.getId(), entitlementBean);
	}


	public void removeFromToAdd(EntitlementBean swimEntBean){
		blToAdd.remove(swimEntBean.getId());
	}

	public void removeFromToAdd(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToAdd.remove(entitlementBean.getId());
	}
	
			
	/*
	 * 
	 * Entitlement data TO CHANGE 
	 */
	
	public ArrayList<EntitlementBean> getToChangeAsList(){
		return new ArrayList<EntitlementBean>(blToChange.values());
	}	

	public HashMap<Long, EntitlementBean> getToChange(){
		return blToChange;
	}
	
	public int getToChangeSize(){
		return blToChange.size();
	}

	public void setToChange(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToChange.put(entitlementBean.getId(), entitlementBean);
	}
	
	public void setToChange(EntitlementBean entitlementBean){
		blToChange.put(entitlementBean.getId(), entitlementBean);
	}


	public void removeFromToChange(EntitlementBean swimEntBean){
		blToChange.remove(swimEntBean.getId());
	}

	public void removeFromToChange(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToChange.remove(entitlementBean.getId());
	}
	
	/*
	 * 
	 * Entitlement data TO REMOVE 
	 */
	
	public int getToRemoveSize(){
		return blToRemove.size();
	}
	
	public HashMap<Long, EntitlementBean> getToRemove(){
		return blToRemove;
	}
	
	public ArrayList<EntitlementBean> getToRemoveAsList(){
		return new ArrayList<EntitlementBean>(blToRemove.values());
	}
	
	
	
	public void setToRemove(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToRemove.put(entitlementBean.getId(), entitlementBean);
	}
	
	public void setToRemove(EntitlementBean entitlementBean){
		blToRemove.put(entitlementBean.getId(), entitlementBean);
	}


	public void removeFromToRemove(EntitlementBean swimEntBean){
		blToRemove.remove(swimEntBean.getId());
	}

	public void removeFromToRemove(BeanList<EntitlementBean> blSwimEntBean){
		for (EntitlementBean entitlementBean : blSwimEntBean)
			blToRemove.remove(entitlementBean.getId());
	}
	
	/*
	 * 
	 * UTILITIES
	 */


	public void clear(){
		// New maps replace the old ones instead of emptying them. A map obtained earlier from
		// getToAdd, getToChange or getToRemove keeps its entries and no longer belongs to this
		// object.
		this.blToAdd = new HashMap<Long, EntitlementBean>();
		this.blToChange = new HashMap<Long, EntitlementBean>();
		this.blToRemove = new HashMap<Long, EntitlementBean>();
	}
	
	public BeanList<EntitlementBean> getAllAsList(){
		// Lists added beans first, then changed, then removed; a bean whose id is in two maps
		// appears twice.
		BeanList<EntitlementBean>  bList = new BeanList<EntitlementBean>();
		bList.addAll(blToAdd.values());
		bList.addAll(blToChange.values());
		bList.addAll(blToRemove.values());
		return bList;
	}
	
	public int getOverallSize(){
		// Matches getAllAsList().size(): an id present in more than one map is counted once for
		// each map.
		return blToAdd.size()+blToChange.size()+blToRemove.size();
	}
}
