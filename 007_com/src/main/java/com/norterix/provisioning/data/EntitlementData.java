package com.norterix.provisioning.data;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.jaldefen.pm.entity.BeanList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Class to store Entitlement and related attributes
 */
public class EntitlementData implements Cloneable, Serializable {

	/**
	 * The three maps share one key form, id + "_" + group id + "_" + employment id, so a bean is
	 * matched by those three values, not by identity. Example: id 5, group 12, employment 3 gives
	 * "5_12_3".
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Acme Software\n5725-T18\n(C)Copyright Acme Software 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software\n\n";

	/**
	 * Serial Id
	 */
	private static final long serialVersionUID = 870808723139014770L;
	
	/**
	 * Hash Map which contains the Entitlements to add 
	 */
	private HashMap<String, SwimEntitlementBean> blToAdd = new HashMap<String, SwimEntitlementBean>();
	
	/**
	 * Hash Map which contains the Entitlements to change
	 */
	private HashMap<String, SwimEntitlementBean> blToChange = new HashMap<String, SwimEntitlementBean>();
	
	/**
	 * Hash Map which contains the Entitlements to remove
	 */
	private HashMap<String, SwimEntitlementBean> blToRemove = new HashMap<String, SwimEntitlementBean>();
	
	/**
	 * @return the toAdd
	 */
	public HashMap<String, SwimEntitlementBean> getToAdd() {
		// This is the live map, so changes made through it change this object directly.
		return blToAdd;
	}
	
	/**
	 * @return the toAddArrayList
	 */
	public ArrayList<SwimEntitlementBean> getToAddAsList() {
		// A new list is built on each call, so changing it leaves the map as it is. Its order
		// follows HashMap iteration, not insertion.
		return new ArrayList<SwimEntitlementBean>(blToAdd.values());
	}
	
	/**
	 * @return the size of the add list
	 */
	public int getToAddSize() {
		return blToAdd.size();
	}

	/**
	 * @param blSwimEntBean the entitlements to put into the "toAdd" list
	 */
	public void setToAdd(BeanList<SwimEntitlementBean> blSwimEntBean) {	
		// A null list throws NullPointerException and an empty list changes nothing.
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			// A bean with the same id, group and employment replaces the one already stored. A
			// null part of the key appears as the text "null".
			this.blToAdd.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);			
		}
	}
	
	/**
	 * Set a single entitlement into the "toAdd" list
	 * @param swimEntitlementBean
	 */
	public void setToAdd(SwimEntitlementBean swimEntitlementBean){
		this.blToAdd.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);
	}

	/**
	 * Remove a single entitlement from the "toAdd" list
	 * @param swimEntitlementBean
	 */
	public void removeFromToAdd(SwimEntitlementBean swimEntitlementBean) {
		// A null bean is ignored here.
		if(swimEntitlementBean != null){
			this.blToAdd.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());
		}
	}

	/**
	 * Remove a list of entitlements from the "toAdd" list
	 * @param blSwimEntBean
	 */
	public void removeFromToAdd(BeanList<SwimEntitlementBean> blSwimEntBean){		
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			// Keys not present are skipped without error.
			this.blToAdd.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());			
		}
	}

	/**
	 * Get the list of entitlements that need to be changed and return it as an ArrayList object
	 * @return the toChange
	 */
	public ArrayList<SwimEntitlementBean> getToChangeAsList(){
		return new ArrayList<SwimEntitlementBean>(this.blToChange.values());
	}
	
	/**
	 * Get the list of entitlements that need to be changed
	 * @return the toChange
	 */
	public HashMap<String, SwimEntitlementBean> getToChange() {
		return blToChange;
	}
	
	/**
	 * @return the size of the change list
	 */
	public int getToChangeSize() {
		return blToChange.size();
	}

	/**
	 * @param blSwimEntBean the entitlements to put into the "toChange" list
	 */
	public void setToChange(BeanList<SwimEntitlementBean> blSwimEntBean) {	
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			this.blToChange.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);
		}
	}
	
	/**
	 * Set a single entitlement into the "toChange" list
	 * @param swimEntitlementBean
	 */
	public void setToChange(SwimEntitlementBean swimEntitlementBean){
		// Nothing stops the same key from also being in the add or remove map; this class does not
		// keep the three maps apart.
		this.blToChange.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);
	}

	/**
	 * Remove a single entitlement from the "toChange" list
	 * @param swimEntitlementBean
	 */
	public void removeFromToChange(SwimEntitlementBean swimEntitlementBean) {
		this.blToChange.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());
	}

	/**
	 * Remove a list of entitlements from the "toChange" list
	 * @param blSwimEntBean
	 */
	public void removeFromToChange(BeanList<SwimEntitlementBean> blSwimEntBean){	
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			this.blToChange.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());			
		}
	}
	
	/**
	 * Gets the entitlements to remove size
	 * @return entitlements to remove size
	 */
	public int getToRemoveSize() {
		return blToRemove.size();
	}	

	/**
	 * Get the list of entitlements that need to be removed
	 * @return the toRemove
	 */
	public HashMap<String, SwimEntitlementBean> getToRemove() {
		return blToRemove;
	}

	/**
	 * Get the list of entitlements that need to be removed and return it as an ArrayList object
	 * @return the toRemoveAsList
	 */
	public ArrayList<SwimEntitlementBean> getToRemoveAsList() {
		return new ArrayList<SwimEntitlementBean>(this.blToRemove.values());
	}

	/**
	 * @param blSwimEntBean the entitlements to put into the "toRemove" list
	 */
	public void setToRemove(BeanList<SwimEntitlementBean> blSwimEntBean) {	
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			this.blToRemove.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);
		}
	}
	
	/**
	 * Set a single entitlement into the "toRemove" list
	 * @param swimEntitlementBean
	 */
	public void setToRemove(SwimEntitlementBean swimEntitlementBean){
		this.blToRemove.put(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId(), swimEntitlementBean);
	}

	/**
	 * Remove a single entitlement from the "toRemove" list
	 * @param swimEntitlementBean
	 */
	public void removeFromToRemove(SwimEntitlementBean swimEntitlementBean) {
		this.blToRemove.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());
	}

	/**
	 * Remove a list of entitlements from the "toRemove" list
	 * @param blSwimEntBean
	 */
	public void removeFromToRemove(BeanList<SwimEntitlementBean> blSwimEntBean){	
		for(SwimEntitlementBean swimEntitlementBean: blSwimEntBean){			
			this.blToRemove.remove(swimEntitlementBean.getId() + "_" + swimEntitlementBean.getGroup_id() + "_" + swimEntitlementBean.getEmploymentId());			
		}
	}

	/**
	 * Flush all the entitlements from the sections
	 */
	public void clear() {
		// New maps are created rather than emptied, so maps returned earlier by getToAdd,
		// getToChange or getToRemove keep their old entries and are no longer linked to this
		// object.
		blToAdd = new HashMap<String, SwimEntitlementBean>();
		blToChange = new HashMap<String, SwimEntitlementBean>();
		blToRemove = new HashMap<String, SwimEntitlementBean>();
	}	
	
	/**
	 * Get all the entitlements as a single BeanList object
	 * @return all the entitlements as a single BeanList object
	 */
	public BeanList<SwimEntitlementBean> getAllAsList() {		
		// The result holds the adds first, then the changes, then the removals. Within each group
		// the order is HashMap order, and a bean stored in two maps appears twice.
		BeanList<SwimEntitlementBean> result = new BeanList<SwimEntitlementBean>();
		
		// Add all the entitlements to add
		result.addAll(this.blToAdd.values());
		
		// Then the ones to change
		result.addAll(this.blToChange.values());
		
		// Finally the ones to remove
		result.addAll(this.blToRemove.values());
		
		return result;
	}

	/**
	 * Get the overall size of the 3 lists
	 * @return the overall size of the 3 lists
	 */
	public int getOverallSize() {
		// A key stored in more than one map is counted once for each map.
		return (this.blToAdd.size() + this.blToChange.size() + this.blToRemove.size());
	}

}
