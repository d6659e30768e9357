/*
 * Serves a filtered, optionally sorted and paged list of role-mining roles for a console view.
 * initRequest, initProfile or initPerson loads the roles. find then filters them by name pattern
 * and type, scores each against comparison sets of users and permissions when both are given,
 * sorts through the nested comparator and slices one page. The role under analysis is put first on
 * the page, and it must be set before initRequest to be left out of the loaded set. A static map
 * of localized entitlement type names is shared by all instances and guarded by locking on it.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRequest;
import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.ibm.igi.job.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MdRole extends MdCommon implements IModel {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
			"5725-T18"+"\n"+
			"(C)Copyright IBM Corp. 2014-2016."+"\n"+
			"US Government Users Restricted Rights - Use, duplication or"+"\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n\n";
	
	/**
	 * Source list for find; each init method replaces it, and it becomes null if the loading bean
	 * returns null, in which case find returns an empty list.
	 */
	private BeanList<RMRole> roles =new BeanList<RMRole>();
	/**
	 * Shown first on every page of find results and, when set before initRequest, removed from the
	 * loaded roles.
	 */
	private RMRole roleToAnalyze;
	
	/**
	 * Both comparison sets must be non-null for find to compute similarities; otherwise every
	 * matched role has its similarities cleared to null.
	 */
	private Set<User> personSetComparison;
	private Set<Permission> profileSetComparison;
	
	public MdRole() {
		
		// Fills the static map under the same lock getIntTypes takes; repeated construction just
		// overwrites the same four keys.
		synchronized (entitlementTypeNames) {
		entitlementTypeNames.put(EntitlementType.PERMISSION.getCode(), Messages.getCommonString(EntitlementType.PERMISSION.getLocalizationCode()));
		entitlementTypeNames.put(EntitlementType.ITROLE.getCode(), Messages.getCommonString(EntitlementType.ITROLE.getLocalizationCode()));
		entitlementTypeNames.put(EntitlementType.BUSINESS_ROLE.getCode(), Messages.getCommonString(EntitlementType.BUSINESS_ROLE.getLocalizationCode()));
		entitlementTypeNames.put(EntitlementType.EXTERNAL_ROLE.getCode(), Messages.getCommonString(EntitlementType.EXTERNAL_ROLE.getLocalizationCode()));
		}
		
	}
	
	public MdRole(RMRole roleToAnalyze) {
		this.roleToAnalyze = roleToAnalyze;
	}

	public RMRole getRoleToAnalyze() {
		return roleToAnalyze;
	}

	public void setRoleToAnalyze(RMRole roleToAnalyze) {
		this.roleToAnalyze = roleToAnalyze;
	}

	public void setPersonSetComparison(Set<User> personSetComparison) {
		this.personSetComparison = personSetComparison;
	}

	public void setProfileSetComparison(Set<Permission> profileSetComparison) {
		this.profileSetComparison = profileSetComparison;
	}

	@Override
	public BeanList<RMRole> find(AbstractBean bean, Paging p)
			throws ExceptionConsole {
		
		try {
			
			// A missing pager is replaced by a new one limited to 25 rows per page.
			if(p==null) {
				p = new Paging();
				p.setPageSize(25);
			}	
			if (   (bean == null) || (roles == null) )  {
				return new BeanList<RMRole>();
			}
			
			Integer intType = null;
			Pattern name  = null;
			// NAME becomes a case-insensitive pattern that must match the whole role name, since
			// matches() is used; an empty string disables the filter.
			if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME")))	{
				name = Pattern.compile(PrepareReqularExpression.prepare((String)bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);
			}
			// TYPE is compared with equals, so it must be an Integer equal to the role's type to
			// match.
			if (bean.getAttribute("TYPE") != null && !"".equals(bean.getAttribute("TYPE")))	{
				intType = (Integer) bean.getAttribute("TYPE");
			}		
				
			List<RMRole> blResultFilter = new ArrayList<RMRole>();
			for (RMRole role : roles) {
				if ( ( ( name == null || name.matcher(role.getNAME()).matches() ) ) 
						&& (intType == null || intType.equals(role.getTYPE()) ) ) {
					blResultFilter.add(role);
				}
			}
			
			if(personSetComparison!=null && profileSetComparison!=null) {
				// Jaccard similarity (in percent) against the comparison sets
				for(RMRole rol : blResultFilter) {
					Double personSimilarity = Double.valueOf(0);
					Double profileSimilarity = Double.valueOf(0);
					Set<User> personSet = rol.getRolePersonsKeys();
					Set<Permission> profileSet = rol.getRoleProfilesKeys();
					
					Set<User> personIntersection = new HashSet<User>(personSet);
					personIntersection.retainAll(personSetComparison);
					Set<Permission> profileIntersection = new HashSet<Permission>(profileSet);
					profileIntersection.retainAll(profileSetComparison);
					
					// The union size is |A|+|B|-|A∩B|; persons {a,b,c} against {b,c,d} give
					// 2/(3+3-2)=0.5, stored as 50. Two empty sets give a zero union and a
					// similarity of 0 instead of a division by zero.
					if((personSet.size() + personSetComparison.size() - personIntersection.size())==0)
						personSimilarity = 0D;
					else
						personSimilarity = (personIntersection.size()*1D) / (personSet.size() + personSetComparison.size() - personIntersection.size());
					
					if((profileSet.size() + profileSetComparison.size() - profileIntersection.size())==0)
						profileSimilarity = 0D;
					else
						profileSimilarity = (profileIntersection.size()*1D) / (profileSet.size() + profileSetComparison.size() - profileIntersection.size());
						
					// Scores are written onto the role objects themselves and stay there until a
					// later find overwrites or clears them.
					rol.setPersonSimilarity(personSimilarity * 100D);
					rol.setProfileSimilarity(profileSimilarity * 100D);
				}
			}
			else {
				for(RMRole rol : blResultFilter) {
					rol.setPersonSimilarity(null);
					rol.setProfileSimilarity(null);
				}
			}
			
			String field = "personSimilarity";
			boolean asc = false;
			// Sorting happens only when ORDINAMENTO names a field and its find attribute is 0
			// (ascending) or 1 (descending); otherwise results keep the order of roles.
			if (bean.getAttribute("ORDINAMENTO") != null	&& !"".equals(bean.getAttribute("ORDINAMENTO"))	&& (bean.getFindAttribute("ORDINAMENTO") == 0 || bean.getFindAttribute("ORDINAMENTO") == 1) ) {
				field = (String) bean.getAttribute("ORDINAMENTO");
				if( bean.getFindAttribute("ORDINAMENTO") == 0 ) {
					asc =true;
				}
				Collections.sort(blResultFilter,new MdRole.RMRoleComparator(field,asc));
			}
			
	    	// Page 3 of size 25 with 60 matches gives from 50 and to capped at 60. A page starting
	    	// past the end makes subList throw, and the catch below turns that into an empty list.
	    	int from = (p.getCurrentPage()-1)*p.getPageSize();
	    	int to = ((p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize()>blResultFilter.size() ? blResultFilter.size() : (p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize());
	    	
			// Copied so that inserting the analyzed role does not write through the sublist view
			// into blResultFilter.
			List<RMRole> bl = new ArrayList<RMRole>(blResultFilter.subList(from, to));
			
			//add currentRole
			if(this.roleToAnalyze!=null) {
				// Added after slicing and left out of the count, so a full page holds one row more
				// than the page size.
				bl.add(0, roleToAnalyze);
			}
			
			BeanList<RMRole> blResult = new BeanList<RMRole>();
			blResult.addAll(bl);
			p.setCount(blResultFilter.size());
			blResult.setPaging(p);
			
			return blResult;
		}
		catch(Exception e){
			logger.error(e);
			return new BeanList<RMRole>();
		}
	}
	
	/**
	 * Orders roles by the attribute named field, descending unless asc is set.
	 */
	private static class RMRoleComparator implements Comparator<RMRole> {

		private NumberFormat nf = null;
		
		public RMRoleComparator(String field,boolean asc) {
			nf = NumberFormat.getInstance(Console.getActive().getLocale());
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			this.field = field;
			this.asc = asc;
		}
		
		private String field;
		private boolean asc=false;
		
		// Compares numerically; falls back to integer-parsed strings, otherwise treats as equal
		@Override
		public final int compare(RMRole r1, RMRole r2) {
			// Descending order comes from swapping the operands. A null attribute fails on
			// doubleValue() and takes the string fallback path.
			try {
				if(asc) {
					Number d1 = ((Number)r1.getAttribute(field));
					Number d2 = ((Number)r2.getAttribute(field));
			        return Double.valueOf(d1.doubleValue()).compareTo(Double.valueOf(d2.doubleValue()));
				}
				else {
					Number d1 = ((Number)r1.getAttribute(field));
					Number d2 = ((Number)r2.getAttribute(field));
			        return Double.valueOf(d2.doubleValue()).compareTo(Double.valueOf(d1.doubleValue()));
				}
			}
			catch(Exception e) {
				try {
					if(asc)
				        return Integer.valueOf((String) r1.getAttribute(field)).compareTo(Integer.valueOf((String) r2.getAttribute(field)));
					else
				        return Integer.valueOf((String) r2.getAttribute(field)).compareTo(Integer.valueOf((String) r1.getAttribute(field)));
				}
				catch(Exception ex) {
					return 0;
				}
			}
		}
	}

	/**
	 * Maps entitlement type codes to localized names; because it is static, all instances share
	 * it.
	 */
	public static HashMap<Long, String> entitlementTypeNames = new HashMap<Long, String>();
	
	/**
	 * Returns the names copied under the map's lock, in the map's iteration order.
	 */
	public BeanList<String> getIntTypes() {
		
		BeanList<String> intTypeNames = new BeanList<String>();
		synchronized (entitlementTypeNames) {
		for(String string : entitlementTypeNames.values()) {
			intTypeNames.add(string);
		}
		}
		return intTypeNames;
	}
	
	@Override
	public void init(AbstractBean bean) {
	}

	public void initRequest(RMRequest bean) {
		
		HashMap<Integer, RMRole> rolesMap = new HashMap<Integer, RMRole>();
		
		roles = new BeanList<RMRole>();
		if(bean!=null) {
			rolesMap = bean.getRolesMap();
			// The role's id is narrowed to an int to match the Integer keys of the request's map,
			// and the removal acts on the map the request returns.
			if(roleToAnalyze!=null) {
				rolesMap.remove(Integer.valueOf(roleToAnalyze.getId().intValue()));
			}
			roles.addAll(rolesMap.values());
		}
	}
	
	/**
	 * Roles are taken as the profile returns them, so find later sets similarity values on those
	 * same role objects.
	 */
	public void initProfile(RMProfile bean) {
		
		roles = new BeanList<RMRole>();
		if(bean!=null) {
			roles = bean.getRoles();
		}
	}
	
	public void initPerson(RMPerson bean) {
		
		roles = new BeanList<RMRole>();
		if(bean!=null) {
			roles = bean.getRoles();
		}
	}

	@Override
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
	}

	@Override
	public void insertBL(BeanList beanlist) throws ExceptionConsole {}

	@Override
	public void modify(AbstractBean abstractbean) throws ExceptionConsole {}

	@Override
	public void modifyBL(BeanList beanlist) throws ExceptionConsole {}

	@Override
	public void delete(AbstractBean abstractbean) throws ExceptionConsole {}

	@Override
	public void deleteBL(BeanList beanlist) throws ExceptionConsole {}
}
