/*
 * Holds an in-memory list of entitlement (profile) beans and serves filtered, sorted and paged
 * views of it without calling the server. initRequest, initCandidateRole or initPerson must run
 * first to load the list from a request, a candidate role or a person. getProfileFull works only
 * on the request last given to initRequest. It fetches the profile's org-unit values remotely,
 * then uses the request's roles, persons, flipped pairs and the assignment set in blob entry 0.
 * From these it lists the roles containing the profile, their people and org units (marked "1"),
 * and people holding the profile outside those roles (marked "0").
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMOrgUnitBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.bean.mapbean.PermissionMapBean;
import com.norterix.rm.common.enums.CoverageType;
import com.norterix.rm.common.interfaces.IRoleEJB;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This class represents the Model for the list of profiles (entitlements) of a request.
 * 
 */
public class MdProfile extends MdCommon implements IModel {

	/**
	 * Copyright message
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	
	
	/** List of profiles */
	private BeanList <RMEntitlementBean> profiles = new BeanList<RMEntitlementBean>();
	
	/**
	 * Returns the live list that find filters, not a copy.
	 */
	public BeanList <RMEntitlementBean> getProfiles() {
		return this.profiles;
	}
	
	
	@Override
	public void init(AbstractBean bean) {
		
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
	}

	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {
		
	}

	@Override
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
		
	}

	@Override
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
		
	}


	@SuppressWarnings("unchecked")
	@Override
	public BeanList<RMEntitlementBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if (p == null) p = new Paging();
		// Both cases fail with backend error code 10055, which is logged and then wrapped in
		// ExceptionConsole.
		if (bean == null || this.profiles == null) { 	
			logger.error(new BackendException(10055));
			throw new ExceptionConsole(new BackendException(10055));
		}
	
	
	
		try {
					
			// The cast is inside the try, so a bean of another class ends up as ExceptionConsole.
			RMEntitlementBean cc = (RMEntitlementBean)bean;
			
			String application = null;
			Integer intType = null;
			Double coverage = null;
			
			Pattern name = null;
			
			// Each filter left null or empty places no restriction on the results.
			if(cc.getApplication_name() != null && !"".equals(cc.getApplication_name())){
				application = cc.getApplication_name();
			}		
			if(cc.getEntitlementType() != null) intType = cc.getEntitlementType();
			
			
			// The pattern must match the whole profile name, ignoring case.
			if(cc.getName() != null && !"".equals(cc.getName()))	name = java.util.regex.Pattern.compile(com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression.prepare(cc.getName()),java.util.regex.Pattern.CASE_INSENSITIVE);
			// The coverage label is compared with the localized COVERED and NOT_INVOLVED names.
			// Any other non-null label falls back to INVOLVED.
			if(cc.getCoverageType() != null) { 
				String coverage_type = cc.getCoverageType();
				if(coverage_type.equals(Messages.getString(CoverageType.COVERED.getName()))) coverage = CoverageType.COVERED.getValue();
				else if (coverage_type.equals(Messages.getString(CoverageType.NOT_INVOLVED.getName())))	 coverage = CoverageType.NOT_INVOLVED.getValue();				
				else coverage = CoverageType.INVOLVED.getValue();;
			}
			
			List<RMEntitlementBean> blResultFilter = new ArrayList<RMEntitlementBean>();
			
			for (RMEntitlementBean profile : profiles) {
				if(application != null && !application.equals(profile.getApplication_name()) )continue;
				if(intType != null && !intType.equals(profile.getEntitlementType()) )continue;				
				if(name != null && !name.matcher(profile.getName()).matches()) continue;				
				// Keeps a profile when its person coverage fits the chosen class. NOT_INVOLVED
				// needs equality with that value. COVERED needs at least the COVERED value.
				// INVOLVED needs a value strictly between NOT_INVOLVED and COVERED.
				if(coverage != null && 
				   !(coverage == CoverageType.NOT_INVOLVED.getValue() 	&& CoverageType.NOT_INVOLVED.getValue().equals(profile.getPersonCoverage()))
				&& !(coverage == CoverageType.COVERED.getValue()		&& profile.getPersonCoverage() >= CoverageType.COVERED.getValue()) 
				&& !(coverage == CoverageType.INVOLVED.getValue()		&& profile.getPersonCoverage()  < CoverageType.COVERED.getValue() && profile.getPersonCoverage() > CoverageType.NOT_INVOLVED.getValue()))
				   continue;
				
				blResultFilter.add(profile);
			}
			
			// Sorting happens before paging, so each page is a slice of the fully ordered result.
			Collections.sort(blResultFilter, new GeneralBeanComparator(cc.getOrderByClause(), "name", 0));
			
			// Slice bounds are start = (page-1)*size and end = start+size, each clamped to the
			// list size. With 23 matches and size 10, page 3 gives 20..23 (3 items) and page 4
			// gives an empty list.
			List<RMEntitlementBean> bl = blResultFilter.subList(Math.min((p.getCurrentPage()-1)*p.getPageSize(), blResultFilter.size()), ((p.getCurrentPage()-1)*p.getPageSize())+p.getPageSize()>blResultFilter.size()?blResultFilter.size():((p.getCurrentPage()-1)*p.getPageSize())+p.getPageSize());
			BeanList<RMEntitlementBean> blResult = new BeanList<RMEntitlementBean>();
			blResult.addAll(bl);
			// The count is the total number of filtered matches, not the size of the page.
			p.setCount(blResultFilter.size()); 
			blResult.setPaging(p);
			return blResult;
		} 
		catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		 
		
		 
	}
	
	
	public RMEntitlementBean getProfileFull (RMEntitlementBean bean) throws ExceptionConsole {
		
		// Needs initRequest to have run with a non-null request.
		if((bean == null) || (this.request== null)) {
			throw new ExceptionConsole("Unable to perform getProfileFull");
		}
		
		try {
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			// The server's org-unit values replace those on the bean and are used below to resolve
			// org-unit keys. Failures are wrapped without logging.
			RMEntitlementBean bb = remote.getProfileFull(bean.getId(), this.request.getId(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			bean.setEntitlementOUsValues(bb.getEntitlementOUsValues());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}
		
		
		// The key built from the id must equal the Permission keys held in the role sets and in
		// the assignment set, or no lookups match.
		Permission profile = new PermissionMapBean(bean.getId().intValue());
		BeanList<RMRoleBean> profileRoles = new BeanList<RMRoleBean>();
		BeanList<RMPersonBean> profilePersons = new BeanList<RMPersonBean>();
		BeanList<RMOrgUnitBean> profileOUs = new BeanList<RMOrgUnitBean>();
		
		HashMap<Integer,RMRoleBean>			roles = this.request.getRolesMap();
		HashMap<User,RMPersonBean>			persons = this.request.getPersons();
		HashMap<OrgUnit,RMOrgUnitBean>		ousValues = bean.getEntitlementOUsValues();

		List<Pair<User, Permission>> flipped = this.request.getFlippedPairList();
		
		HashSet<User>		personsKeys = new HashSet<User>();
		HashSet<OrgUnit>	ousKeys = new HashSet<OrgUnit>();
		
		// Every role containing the profile contributes its people and org units. The HashSets
		// keep someone shared by several roles only once.
		for (Integer key : roles.keySet()) {
			RMRoleBean r = roles.get(key);
			if(r.getRoleEntitlementsKeys().contains(profile))
			{
				profileRoles.add(r);
				personsKeys.addAll(r.getRolePersonsKeys());
				ousKeys.addAll(r.getRoleOusKeys());
			}
		}
		
		for (User u : personsKeys) {
			RMPersonBean p = persons.get(u);
			p.setIsInRole("1");
			profilePersons.add(p);
		}
		
		for (OrgUnit ouKey : ousKeys) {
			RMOrgUnitBean o = ousValues.get(ouKey);
			// Org units absent from the profile's value map are skipped.
			if(o == null) continue;
			o.setIsInRole("1");
			profileOUs.add(o);
		}
					
		HashMap<Integer, Object> blob_hash = this.request.getBlobHashMap();
		// A missing blob or a missing entry 0 raises RuntimeException, not ExceptionConsole.
		if (blob_hash == null) throw new RuntimeException("Blob null!");
		 
		// entry 0 of the blob holds the user-entitlement assignments
		@SuppressWarnings("unchecked")
		PairExtraSet<User, Permission> assignments = (PairExtraSet<User, Permission>)blob_hash.get(0);
		if (assignments == null) throw new RuntimeException("assignments null!");
		
		// People assigned the profile in the blob but not belonging to any role that contains it.
		Set<User> personsOutKeys = assignments.transactionsOf(profile).difference(personsKeys); 
		HashSet<OrgUnit> ousOutKeys = new HashSet<OrgUnit>();		
		
		for (User u : personsOutKeys) {
			RMPersonBean p = persons.get(u);
			Pair<User,Permission> pair = new Pair<User,Permission>(u, profile);			
			// Skips people unknown to the request and any (person, profile) pair listed in the
			// request's flipped pairs.
			if(p != null && !flipped.contains(pair)){
				p.setIsInRole("0");
				profilePersons.add(p);	
				ousOutKeys.add(new OrgUnitMapBean(p.getOrgUnit_id().intValue()));
			}
		}
		
		// Org units already marked "1" are removed, so none is listed with both flags.
		ousOutKeys.removeAll(ousKeys);
		
		for (OrgUnit ouKey : ousOutKeys) {
			RMOrgUnitBean o = ousValues.get(ouKey);
			if(o != null)
			{
				o.setIsInRole("0");
				profileOUs.add(o);
			}
		}
		
		// Results are written onto the passed bean, which is also the return value.
		bean.setRoles(profileRoles);
		bean.setPersons(profilePersons);	
		// add OUs
		bean.setOus(profileOUs);	

		return bean;
	}


	private RMRequestBean request = null;

	/**
	 * Replaces both the request and the list with that request's profile map values. A null bean
	 * clears both.
	 */
	public void initRequest(RMRequestBean bean) {		
		this.request = bean;
		this.profiles = new BeanList<RMEntitlementBean>();
		if (bean != null) this.profiles.addAll(bean.getProfiles().values());
	}
	
	/**
	 * Loads only the profiles whose keys are in the role's entitlement set, looked up in
	 * requestFull's map. The request field is left unchanged.
	 */
	public void initCandidateRole(RMRoleBean bean, RMRequestBean requestFull) {
		this.profiles = new BeanList<RMEntitlementBean>();
		
		HashMap<Permission, RMEntitlementBean> profilesHash = new HashMap<Permission, RMEntitlementBean>();
		HashSet<Permission> role_profiles = new HashSet<Permission>();
		
		if (bean != null){
			profilesHash = requestFull.getProfiles();
			role_profiles = bean.getRoleEntitlementsKeys();
			for (Permission key : role_profiles) {
				RMEntitlementBean prof = profilesHash.get(key);
				this.profiles.add(prof);
			}
		}
	}

	/**
	 * Copies the person's entitlements. A null person leaves an empty list.
	 */
	public void initPerson(RMPersonBean bean) {
		this.profiles = new BeanList<RMEntitlementBean>();
		if (bean != null) this.profiles.addAll(bean.getEntitlements());
	}
	

	
	
	
	

}
