/*
 * Holds an in-memory list of person beans for the console and answers filtered, sorted and paged
 * searches over it. The list is filled by initRequest, initCandidateRole or initProfile, each of
 * which also sets the org-unit tree used for hierarchical filtering. find scans that list.
 * getPersonFull instead reads the request kept by initRequest to attach roles, entitlements and
 * applications to one person. The insert, modify and delete methods do nothing, so the list
 * changes only through the init methods.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMApplicationBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.bean.mapbean.ApplicationMapBean;
import com.norterix.rm.common.bean.mapbean.OrgUnitMapBean;
import com.norterix.rm.common.bean.mapbean.UserMapBean;
import com.norterix.rm.common.enums.CoverageType;
import com.norterix.rm.common.enums.InheritanceType;
import com.norterix.set.extras.PairExtraSet;
import com.norterix.set.pair.Pair;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.jaldefen.rm.algorithms.dataset.OrgUnit;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.rm.algorithms.dataset.User;
import com.jaldefen.rm.algorithms.utilities.Tree;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.rolemining.console.resource.localization.vaadin.Messages;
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

public class MdPerson extends MdCommon implements IModel
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n"
        + "5725-T18" + "\n"
        + "(C)Copyright IBM Corp. 2014-2016." + "\n"
        + "US Government Users Restricted Rights - Use, duplication or" + "\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";	
	/**
	 * Org-unit hierarchy used by find when a hierarchical org-unit filter is set; initRequest and
	 * initProfile leave it unchanged when their bean is null.
	 */
	private Tree<OrgUnit> tree;
	/**
	 * Set only by initRequest and read only by getPersonFull, which fails while it is null.
	 */
	private RMRequestBean request;
	/**
	 * Working set that find scans; each init method replaces it with a new list, so a list
	 * returned earlier by getPersons keeps its old contents.
	 */
	private BeanList<RMPersonBean> persons = new BeanList<RMPersonBean>();	
	
	public BeanList<RMPersonBean> getPersons() {
		return persons;
	}

	public void delete(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole
	{
		
	}

	/**
	 * Filters the held persons with the criteria set on the search bean, sorts the matches and
	 * returns one page of them. The total match count before paging is written into the paging
	 * object. Any failure inside, such as a page that starts beyond the match count, is logged and
	 * rethrown as ExceptionConsole.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public BeanList<RMPersonBean> find(AbstractBean searchBean, Paging paging) throws ExceptionConsole
	{	
		// A missing paging object is replaced by a default one, which is also the one attached to
		// the result.
		if (paging == null)
		{
			paging = new Paging();
		}
		
		if(searchBean == null || persons == null)
		{
			logger.error(new BackendException(10055));
			throw new ExceptionConsole(new BackendException(10055));
		}
		
		try
		{			
			RMPersonBean bean = (RMPersonBean)searchBean;

			/* Prepare filters */
			Long ou = null;
			// Hierarchical org-unit search is the default; only a non-null value other than "1"
			// switches to an exact org-unit match.
			boolean hier = true;
			Pattern name = null;
			Pattern lastname = null;
			Pattern code = null;
			@SuppressWarnings("unused") Integer flag = null;
			Double coverage = null;
			InheritanceType inherited = null;

			if(bean.getOrgUnit_id()!=null && !"".equals(bean.getOrgUnit_id()))
				ou = bean.getOrgUnit_id();
			if(bean.getOrgUnitHierSearch() != null && !"1".equals(bean.getOrgUnitHierSearch()))
				hier = false;
			// Text filters are compiled case-insensitively and applied with matches(), so each
			// must match the whole field, not just a part of it.
			if(bean.getName()!=null && !"".equals(bean.getName()))
				name = Pattern.compile(PrepareRegularExpression.prepare(bean.getName()), Pattern.CASE_INSENSITIVE);
			if(bean.getLastname()!=null && !"".equals(bean.getLastname()))
				lastname = Pattern.compile(PrepareRegularExpression.prepare(bean.getLastname()), Pattern.CASE_INSENSITIVE);
			if(bean.getCode()!=null && !"".equals(bean.getCode()))
				code = Pattern.compile(PrepareRegularExpression.prepare(bean.getCode()), Pattern.CASE_INSENSITIVE);			
			// The coverage filter arrives as a localized label: the labels of COVERED and
			// NOT_INVOLVED select those values, and any other non-null label selects INVOLVED.
			if(bean.getCoverageType()!=null)
			{
				String coverage_type = bean.getCoverageType();
				if(coverage_type.equals(Messages.getString(CoverageType.COVERED.getName())))
					coverage = CoverageType.COVERED.getValue();					
				else if(coverage_type.equals(Messages.getString(CoverageType.NOT_INVOLVED.getName())))
					coverage = CoverageType.NOT_INVOLVED.getValue();
				else
					coverage = CoverageType.INVOLVED.getValue();
			}
			// Only the three listed inheritance types act as filters; any other type makes find
			// return null instead of a list.
			if(bean.getInheritanceType()!=null)
			{
				switch (bean.getInheritanceType())
				{
					case ALL_DIRECT:
						inherited = InheritanceType.ALL_DIRECT;
						break;
	
					case ALL_INHERITED:
						inherited = InheritanceType.ALL_INHERITED;
						break;
	
					case PARTIALLY_INHERITED:
						inherited = InheritanceType.PARTIALLY_INHERITED;
						break;
	
					default:
						return null;
				}
			}
			
			/* Search for users */			
			List<RMPersonBean> blResultFilter = new ArrayList<>();
			for(RMPersonBean person : persons)
			{							
				// A person is kept only if it passes every filter that is set. With an org unit
				// set, an exact search needs the same id, while a hierarchical one needs the
				// person's unit to lie in the chosen unit's branch of tree. For coverage,
				// NOT_INVOLVED needs an equal value, COVERED needs at least the COVERED value, and
				// INVOLVED needs a value strictly between the two.
				if(			
					//switch between OrgUnit and OrgUnitHier
					!((ou != null) && ((!hier && !person.getOrgUnit_id().equals(ou)) || (hier && !tree.isInBranch(new OrgUnitMapBean(person.getOrgUnit_id().intValue()), new OrgUnitMapBean(ou.intValue())))))
					&& !(name != null && !name.matcher(person.getName()).matches())
					&& !(lastname != null && !lastname.matcher(person.getLastname()).matches())
					&& !(code != null && !code.matcher(person.getCode()).matches())
					&& !(coverage != null && !((coverage == CoverageType.NOT_INVOLVED.getValue() && CoverageType.NOT_INVOLVED.getValue().equals(person.getEntitlementCoverage())) || ((coverage == CoverageType.COVERED.getValue() && person.getEntitlementCoverage() >= CoverageType.COVERED.getValue()) || (coverage == CoverageType.INVOLVED.getValue() && person.getEntitlementCoverage() < CoverageType.COVERED.getValue() && person.getEntitlementCoverage() > CoverageType.NOT_INVOLVED.getValue()))))
					&& !(inherited != null && inherited != person.getInheritanceType())
				)
					blResultFilter.add(person);
			}

			/* Sort the resulting users list */
			Collections.sort(blResultFilter, new GeneralBeanComparator(bean.getOrderByClause(), "code", 0));
			
			/* Page the resulting users list*/	
			List<RMPersonBean> bl = blResultFilter.subList
			(
				(paging.getCurrentPage()-1)*paging.getPageSize(),
				(((paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize() > blResultFilter.size()) ? blResultFilter.size() : ((paging.getCurrentPage()-1)*paging.getPageSize()+paging.getPageSize()))
			);
			// The slice above runs from (page-1)*size to the smaller of start+size and the match
			// count: with 25 matches and size 10, page 2 gives items 10 to 19 and page 3 gives
			// items 20 to 24.
			BeanList<RMPersonBean> blResult = new BeanList<RMPersonBean>();
			blResult.addAll(bl);
	        paging.setCount(blResultFilter.size());
	        blResult.setPaging(paging);
			return blResult;
		}
		catch (Exception e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Fills the given bean and returns it. Roles containing the person are added, and their
	 * entitlements and applications are marked "1". The person's other assigned entitlements, and
	 * their applications, are marked "0". The marks are set on the beans held in the request's
	 * maps, so they stay there until a later call overwrites them.
	 */
	public RMPersonBean getPersonFull(RMPersonBean bean) throws ExceptionConsole
	{
		// Needs a prior initRequest with a non-null bean; initCandidateRole and initProfile do not
		// set the request.
		if(bean == null || request == null)
			throw new ExceptionConsole(new BackendException(10055));

		try
		{						
			/* Find user by id */
			User person = new UserMapBean(bean.getId().intValue());

			/* Setting user full's roles */
			BeanList<RMRoleBean> personRoles = new BeanList<RMRoleBean>();			
			/* Setting user full's entitlements */
			BeanList<RMEntitlementBean> personProfiles = new BeanList<RMEntitlementBean>();
			/* Setting user full's applications */
			BeanList<RMApplicationBean> personApplications = new BeanList<RMApplicationBean>();
			
			/* Retrieving complete informations about user's roles */						
			HashMap<Integer, RMRoleBean> roles = request.getRolesMap();
			
			/* Retrieving complete informations about user's entitlements */
			HashMap<Permission, RMEntitlementBean> profiles = request.getProfiles();
		
			/* Retrieving complete informations about user's applications */
			HashMap<Application, RMApplicationBean> applications = request.getApplications();
			
			// A pair in this list keeps an assigned entitlement out of the "0" group below, even
			// though the person holds it.
			List<Pair<User, Permission>> flipped = request.getFlippedPairList();			
			
			HashSet<Permission> profilesKeys = new HashSet<Permission>();
			HashSet<Application> applicationsKeys = new HashSet<Application>();
			// Keys are merged into sets, so an entitlement or application shared by several of the
			// person's roles is added only once.
			for(Integer key : roles.keySet())
			{
				RMRoleBean r = roles.get(key);
				if(r.getRolePersonsKeys().contains(person))
				{
					personRoles.add(r);
					profilesKeys.addAll(r.getRoleEntitlementsKeys());
					applicationsKeys.addAll(r.getRoleApplicationsKeys());					
				}
			}
			
			
			for(Permission permission : profilesKeys)
			{
				RMEntitlementBean profile =  profiles.get(permission);
				profile.setIsInRole("1");
				personProfiles.add(profile);
			}
			
			
			for(Application application : applicationsKeys)
			{
				RMApplicationBean applicationBean = applications.get(application);
				applicationBean.setIsInRole("1");
				personApplications.add(applicationBean);
			}
			
			
			
			HashMap<Integer,Object> blobHash = request.getBlobHashMap();
			
			if(blobHash == null)
			{
				throw new RuntimeException("Blob null!");
			}			
			
			// Entry 0 of the blob map is read as the full user-to-permission assignment set; a
			// missing map or entry raises a RuntimeException that surfaces as ExceptionConsole.
			@SuppressWarnings("unchecked") PairExtraSet<User,Permission> assignments = (PairExtraSet<User,Permission>)blobHash.get(0);
			
			if(assignments == null)
			{
				throw new RuntimeException("assignments null!");
			}
			
			// Entitlements held outside the person's roles: if the person is assigned p1, p2 and
			// p3 and the roles give p1, the result is p2 and p3.
			Set<Permission> profilesOutKeys = assignments.itemsOf(person).difference(profilesKeys);
			
			HashSet<Application> applicationsOutKeys = new HashSet<Application>();
			
			for(Permission permission : profilesOutKeys)
			{
				RMEntitlementBean profile =  profiles.get(permission);
				
				Pair<User,Permission> pair = new Pair<User,Permission>(person, permission);
				
				// An entitlement with no bean in the request, or whose pair is flipped, is
				// skipped, and its application is not recorded.
				if(profile != null && flipped.contains(pair) == false)
				{
					profile.setIsInRole("0");
					personProfiles.add(profile);
					applicationsOutKeys.add(new ApplicationMapBean(profile.getApplication_id().intValue()));
				}				
			}	
			
			// Applications already reached through a role stay in the "1" group, so only those
			// reached solely through outside entitlements get "0".
			applicationsOutKeys.removeAll(applicationsKeys);		
			
			for(Application application : applicationsOutKeys)
			{
				RMApplicationBean applicationBean = applications.get(application);
				
				if(applicationBean != null)
				{
					applicationBean.setIsInRole("0");				
					personApplications.add(applicationBean);	
				}
			}			
			
			/* Setting roles to user */
			bean.setRoles(personRoles);
			/* Setting profiles to user */
			bean.setEntitlements(personProfiles);
			/* Setting applications to user */
			bean.setApplications(personApplications);
			return bean;
		}
		catch (Exception e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole
	{
	}

	public void insertBL(BeanList beanList) throws ExceptionConsole
	{
		
	}

	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole
	{
	}

	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole
	{
		
	}
	
	public void init(AbstractBean bean)
	{
	}
	
	/**
	 * Keeps the request for getPersonFull and loads every person in its person map, along with its
	 * org-unit tree. A null bean empties the list and the request but keeps the previous tree.
	 */
	public void initRequest(RMRequestBean bean)
	{
		request = bean;
		persons = new BeanList<>();
		if(bean != null)
		{
			tree = request.getOrgUnitTree();
			persons.addAll(bean.getPersons().values());
		}		
	}
	
	/**
	 * Loads the role's persons from the full request's person map and sets each one's inheritance
	 * type; requestFull must be non-null whenever bean is. A null bean leaves an empty list and no
	 * tree.
	 */
	public void initCandidateRole(RMRoleBean bean, RMRequestBean requestFull)
	{
		persons = new BeanList<>();
		tree = null;
		HashMap<User, RMPersonBean> personsHash = new HashMap<>();
		HashSet<User> role_persons = new HashSet<>();
		
		if(bean != null)
		{
			personsHash = requestFull.getPersons();
			role_persons = bean.getRolePersonsKeys();
			tree = requestFull.getOrgUnitTree();
			
			for(User key : role_persons)
			{
				RMPersonBean pers = personsHash.get(key);
				
				/* Set this inheritance here */
				@SuppressWarnings("unchecked") PairExtraSet<User,Permission> psInh = (PairExtraSet<User,Permission>) requestFull.getBlobHashMap().get(1);
				// Without entry 1 in the blob map, each person keeps its existing inheritance
				// type. Otherwise, if every role entitlement forms a pair with the person in that
				// set, the result is ALL_INHERITED; if some do, PARTIALLY_INHERITED; if none do,
				// ALL_DIRECT. A role with no entitlements yields ALL_INHERITED because the loop
				// never clears tutti.
				if(psInh != null) {
					boolean tutti = true;
					boolean almeno_uno = false;
					for(Permission p : bean.getRoleEntitlementsKeys())
					{
						if(psInh.contains(new Pair<>(key, p)))
							almeno_uno = true;
						else
							tutti = false;
						// Once one pair is found and another is missing, the answer can only be
						// PARTIALLY_INHERITED: with entitlements p1, p2 and p3 and only p1 in the
						// set, the scan stops after p2.
						if(!tutti && almeno_uno)
							break;
					}
					if(tutti)
						pers.setInheritanceType(InheritanceType.ALL_INHERITED);
					else if(almeno_uno)
						pers.setInheritanceType(InheritanceType.PARTIALLY_INHERITED);
					else
						pers.setInheritanceType(InheritanceType.ALL_DIRECT);
				}				
				
				persons.add(pers);
			}
		}		
	}
	
	/**
	 * Loads the persons attached to the entitlement and uses the given tree for hierarchical
	 * filtering; the request is left untouched. A null bean empties the list but keeps the
	 * previous tree.
	 */
	public void initProfile(RMEntitlementBean bean, Tree<OrgUnit> tree)
	{
		persons = new BeanList<>();
		
		if(bean != null)
		{
			this.tree = tree;
			persons.addAll(bean.getPersons());
		}			
	}
}
