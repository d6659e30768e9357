/*
 * Console model that keeps a request's roles in memory and serves them to the role screens, while
 * role edits and impact analyses go to the remote interface "rm.RoleEJB". initRequest, initProfile
 * or initPerson must run first to fill the roles list. find filters that list by name, sorts it,
 * cuts one page and has the service reload just that page. The modify methods send a trimmed bean
 * and copy the returned name or status back into matching in-memory roles. insertImpactAnalysis
 * resolves entitlements through checkEntitlementExistence, and findHier tracks which parent roles
 * are open.
 */
package com.ibm.igi.norterix.rm.console.model;

import com.norterix.rm.common.bean.frontendbean.RMRequestBean;
import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMEntitlementBean;
import com.norterix.rm.common.bean.frontendbean.upload.RMPersonBean;
import com.norterix.rm.common.enums.ExportStatus;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.norterix.rm.common.enums.ReportStatus;
import com.norterix.rm.common.errorhandling.RMException;
import com.norterix.rm.common.interfaces.IRoleEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rm.algorithms.dataset.Permission;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.rm.console.component.utility.PrepareRegularExpression;
import com.ibm.igi.norterix.rm.console.model.utility.GeneralBeanComparator;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class implements the interface for manipulate a role
 * on RoleEJB interface.
 * It implements the interface IModel
 * 
 * 
 */
public class MdRole extends MdCommon implements IModel{
	
	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Set by initRequest; it supplies rolesMap, the role list and the profile map that
	 * insertImpactAnalysis reads, so that method needs it non-null.
	 */
	private RMRequestBean request;
	private RMRoleBean parentRole;
	private RMRoleBean filter;
	private HashMap<Integer, RMRoleBean> rolesMap;
	/**
	 * The in-memory list that find filters and pages and that the modify methods update; it is
	 * null until one of the init methods runs.
	 */
	private BeanList<RMRoleBean> roles;
	/**
	 * Parent roles already registered as open by findHier; openRolesId below holds the same roles
	 * keyed by id.
	 */
	private HashSet<RMRoleBean> openRoles=new HashSet<RMRoleBean>();
	private HashMap<Long, BeanList<RMRoleBean>> openRolesId=new HashMap<Long, BeanList<RMRoleBean>>();
	ArrayList<RMRoleBean> toRemove = new ArrayList<RMRoleBean>();

	/**
	 * Returns the live set, not a copy, so callers see and can change findHier's bookkeeping.
	 */
	public HashSet<RMRoleBean> getOpenRoles() {
		return openRoles;
	}

	public HashMap<Long, BeanList<RMRoleBean>> getOpenRolesId() {
		return openRolesId;
	}

	public ArrayList<RMRoleBean> getToRemove() {
		return toRemove;
	}

	public MdRole(){
		
	}

	public void delete(AbstractBean abstractbean) throws ExceptionConsole {
	}

	public void deleteBL(BeanList beanlist) throws ExceptionConsole {
	}

	/* (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@Override
	public BeanList<RMRoleBean> find(AbstractBean ab, Paging p) throws ExceptionConsole {
		final RMRoleBean bean = (RMRoleBean)ab;
		boolean reloading = false;
		try{
			if (p==null)
				p = new Paging();

			// This exception is caught below before reloading is set, so a missing bean or role
			// list is logged and yields an empty list instead of an error.
			if (bean== null || this.roles == null){
				throw new ExceptionConsole(new BackendException(10055));
			}
			List<RMRoleBean> blResult=this.roles;
			List<RMRoleBean> blResultFilter = new ArrayList<RMRoleBean>();
			Pattern name = null;
			// A blank or null name means no name filter. Otherwise the prepared pattern must match
			// the whole role name, ignoring case, because matches() is used rather than find().
			if (bean.getName() != null && !"".equals(bean.getName())){
				name = Pattern.compile(PrepareRegularExpression.prepare(bean.getName()), Pattern.CASE_INSENSITIVE);
			}
			for (RMRoleBean role : blResult) {
				if ( (name == null || name.matcher(role.getName()).matches()) 
						){
					blResultFilter.add(role);
				}
			}
			// The anonymous comparator changes only how string fields compare: values that parse
			// as numbers sort numerically, so "9" comes before "10", whereas plain text order
			// would put "10" first.
			Collections.sort(blResultFilter, new GeneralBeanComparator(bean.getOrderByClause(), "assignmentCnt", 1) {
				@Override
				protected int compareString(AbstractBean x, AbstractBean y) {
					
					try
					{
						// If either value fails to parse, including a null field, the catch falls
						// back to an upper-cased text comparison.
						Double i1 = parseToDouble((String)x.getAttribute(getField()));
						Double i2 = parseToDouble((String)y.getAttribute(getField()));
						return i1.compareTo(i2);
					}
					catch(Exception e)
					{
					return ((String)x.getAttribute(getField())).toUpperCase().compareTo(((String)y.getAttribute(getField())).toUpperCase());
					}
				
				}

				// DecimalFormat uses the default locale and reads the leading number of the text,
				// so "12abc" parses as 12. Only on ParseException are commas turned into dots, so
				// "3,5" becomes 3.5, and Double.valueOf may still throw for non-numbers.
				public double parseToDouble(String value)
				{
					DecimalFormat df = new DecimalFormat();
					try {
						Number theNumber = df.parse(value);
						return theNumber.doubleValue();
					} catch (ParseException e) {
						String valueWithDot = value.replaceAll(",", ".");
						return Double.valueOf(valueWithDot);
					}
						
				}
				
			});
			// The page runs from (currentPage-1)*pageSize to that start plus pageSize, capped at
			// the list size. With page 3, size 10 and 25 matches this is subList(20, 25). A start
			// past the end throws, which is caught before reloading is set and gives an empty
			// list.
			List<RMRoleBean> bl = blResultFilter.subList((p.getCurrentPage()-1)*p.getPageSize(),
					((p.getCurrentPage()-1)*p.getPageSize())+p.getPageSize()>blResultFilter.size()?blResultFilter.size():((p.getCurrentPage()-1)*p.getPageSize())
							+p.getPageSize());
			BeanList<RMRoleBean> blResult2 = new BeanList<RMRoleBean>();
			BeanList<RMRoleBean> blFinalResult = new BeanList<RMRoleBean>();
			blResult2.addAll(bl);
			// The count is the full filtered size, not the page size, so the screen can work out
			// how many pages there are.
			p.setCount(blResultFilter.size());
			blResult2.setPaging(p);
			// From here on, failures are rethrown, so a failing remote reload reaches the caller
			// instead of showing as an empty result.
			reloading = true;
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			blResult2 = remote.reloadRoles(blResult2, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The reloaded roles are copied into a new list, and the paging is attached to it, so
			// the returned list always carries p whatever the remote list holds.
			for (RMRoleBean currentRole : blResult2) {
				blFinalResult.add(currentRole);
			}
			blFinalResult.setPaging(p);
			return blFinalResult;
		}
		catch(Exception e){
			logger.error(e);
			if (reloading)
				throw new ExceptionConsole(e);
			return new BeanList<RMRoleBean>();
		}
	}

	/**
	 * The bean is cast to RMRoleBean inside the try, so a bean of another type surfaces as an
	 * ExceptionConsole rather than a raw ClassCastException.
	 */
	public RMRoleBean getRoleFull(AbstractBean bean) throws ExceptionConsole{
		RMRoleBean toReturn = new RMRoleBean();
		try{
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			toReturn = remote.getRoleFull((RMRoleBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return toReturn;
		}
		catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Builds the entitlement list for an impact analysis and sends it with the bean to the remote
	 * service. Only entitlements that resolve to exactly one profile-manager entitlement are
	 * included; not-found and ambiguous ones are left out.
	 */
	public void insertImpactAnalysis(RMImpactBean bean, RMRoleBean roleFull) throws ExceptionConsole{
		try{
			BeanList<RMEntitlementBean> profiles = new BeanList<RMEntitlementBean>();
			HashMap<Permission,RMEntitlementBean> profilesHash = new HashMap<Permission,RMEntitlementBean>();
			HashSet<Permission> role_profiles = new HashSet<Permission>();
			// Each entitlement key of the full role is looked up in the request's profile map, so
			// initRequest must have run with a non-null request.
			profilesHash = request.getProfiles();
			role_profiles = roleFull.getRoleEntitlementsKeys();
			for (Permission key : role_profiles){
				RMEntitlementBean prof = profilesHash.get(key);
				profiles.add(prof);
			}
			HashMap<Integer, BeanList<?>> ents = checkEntitlementExistence(profiles);
			BeanList<RMImpactEntitlementBean> entitlementList = new BeanList<RMImpactEntitlementBean>();
			// Each found entitlement becomes an impact entry holding only its profile-manager id,
			// with type NORMAL.
			for (Object o : ents.get(ImpactEntitlementStatus.FOUND.getValue())){
				EntitlementBean perm = (EntitlementBean)o;
				RMImpactEntitlementBean impactEnt = new RMImpactEntitlementBean();
				impactEnt.setEntitlement(perm.getId());
				impactEnt.setType(ImpactEntitlementType.NORMAL.getValue());
				entitlementList.add(impactEnt);
			}
			bean.setEntitlementList(entitlementList);
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			remote.insertImpactAnalysis(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Runs only when a parent role with an id and a loaded request are set. The first time a
	 * parent is seen it is added to openRoles and given an empty entry in openRolesId. A parent
	 * whose id is already in openRolesId, but which is not in openRoles, is marked opened and
	 * returns at once. Otherwise opened is set to false and a default filter is created if none is
	 * set. Every path returns null.
	 */
	public BeanList<RMRoleBean> findHier() throws ExceptionConsole {
		if(parentRole!=null&&parentRole.getId()!=null&&!"".equals(parentRole.getId())&&request!=null){
			if(!openRoles.contains(parentRole)){
				if(openRolesId.keySet().contains(parentRole.getId())){
					parentRole.setOpened(true);
					return null;
				} else {
					openRoles.add(parentRole);
					openRolesId.put(parentRole.getId(), new BeanList<RMRoleBean>());
				}
			}
			parentRole.setOpened(false);
			if (filter==null)
				filter = new RMRoleBean();

		}

		return null;
	}

	/**
	 * Clears only the open-role bookkeeping; the request, the role list and toRemove are kept.
	 */
	public void init(AbstractBean bean) {
		openRoles=new HashSet<RMRoleBean>();
		openRolesId=new HashMap<Long, BeanList<RMRoleBean>>();
	}

	/**
	 * Replaces the request and rebuilds rolesMap and roles from it. A null request leaves both
	 * empty, so a later find returns an empty page rather than failing on a missing list.
	 */
	public void initRequest(RMRequestBean bean){
		this.request = bean;
		rolesMap = new HashMap<Integer, RMRoleBean>();
		roles = new BeanList<RMRoleBean>();
		if(request!=null){
			rolesMap = request.getRolesMap();
			roles.addAll(rolesMap.values());
		}
	}

	public RMRequestBean getRequest() {
		return request;
	}

	/**
	 * roles then refers to the entitlement's own role list, so later name or status updates change
	 * the role beans held by that entitlement. initPerson below does the same with a person's
	 * roles.
	 */
	public void initProfile(RMEntitlementBean bean){
		roles = new BeanList<RMRoleBean>();
		if(bean!=null)
			roles = bean.getRoles();
	}

	public void initPerson(RMPersonBean bean){
		roles = new BeanList<RMRoleBean>();
		if(bean!=null)
			roles = bean.getRoles();
	}

	public AbstractBean getParentRole() {
		return parentRole;
	}

	public void setParentRole(RMRoleBean parentRole) {
		this.parentRole = parentRole;
	}

	public AbstractBean getFilter() {
		return filter;
	}

	public void setFilter(RMRoleBean filter) {
		this.filter = filter;
	}

	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}

	public void insertBL(BeanList bl) throws ExceptionConsole {
	}

	@Override
	public void modify(AbstractBean ab) throws ExceptionConsole {
	}

	@Override
	public void modifyBL(BeanList bl) throws ExceptionConsole {
	}
	
	/**
	 * Each missing field raises its own RMException code, which is logged and wrapped, so nothing
	 * is sent unless id, request id and name are all set.
	 */
	public void modifyName(RMRoleBean bean) throws ExceptionConsole {
		RMRoleBean resultRole = null;
		try{
			if (bean == null)
				throw new RMException(70401);
			if (bean.getId() == null)
				throw new RMException(70402);
			if (bean.getRequestId() == null || bean.getRequestId().equals(""))
				throw new RMException(70403);
			if (bean.getName() == null || bean.getName().equals(""))
				throw new RMException(70404);
		}catch(RMException e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		// Only id, request id and new name go to the service, so other fields of the caller's bean
		// cannot be changed by this call.
		RMRoleBean toPass = new RMRoleBean();
		toPass.setId(bean.getId());
		toPass.setRequestId(bean.getRequestId());
		toPass.setName(bean.getName());
		try{
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			resultRole = remote.modifyName(toPass, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		// The returned name is copied onto every in-memory role with the same id, so the next find
		// shows the new name without reloading the request.
		for(RMRoleBean rol : roles){
			if(rol.getId().equals(resultRole.getId())){
				rol.setName(resultRole.getName());
			}
		}
	}
	
	/**
	 * Same check and send pattern as modifyName, but without a name. The service decides the new
	 * report status, which is then copied back into matching in-memory roles.
	 */
	public void modifyStatusReport(RMRoleBean bean) throws ExceptionConsole {
		RMRoleBean resultRole = null;
		try{
			if (bean == null)
				throw new RMException(70401);
			if (bean.getId() == null)
				throw new RMException(70402);
			if (bean.getRequestId() == null || bean.getRequestId().equals(""))
				throw new RMException(70403);
		}catch(RMException e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		RMRoleBean toPass = new RMRoleBean();
		toPass.setId(bean.getId());
		toPass.setRequestId(bean.getRequestId());
		try{
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			resultRole = remote.modifyStatusReport(toPass, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		for(RMRoleBean rol : roles){
			if(rol.getId().equals(resultRole.getId())){
				rol.setReportStatus(resultRole.getReportStatus());
			}
		}
	}
	
	/**
	 * Only roles whose report status is READY or REPORTED are sent. A failure on one role is
	 * logged and the loop goes on, so one bad role does not stop the rest, and the error is logged
	 * both here and inside modifyStatusReport.
	 */
	public void modifyStatusReportAll() throws ExceptionConsole{
		for(RMRoleBean role : roles){
			try{
				if(ReportStatus.READY.getValue().equals(role.getReportStatus()) ||
						ReportStatus.REPORTED.getValue().equals(role.getReportStatus())){
					modifyStatusReport(role);
				}
			}catch(Exception e){
				logger.error(e);
			}
			
		}
	}
	
	public void modifyStatusExport(RMRoleBean bean) throws ExceptionConsole {
		RMRoleBean resultRole = null;
		try{
			if (bean == null)
				throw new RMException(70401);
			if (bean.getId() == null)
				throw new RMException(70402);
			if (bean.getRequestId() == null || bean.getRequestId().equals(""))
				throw new RMException(70403);
		}catch(RMException e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		RMRoleBean toPass = new RMRoleBean();
		toPass.setId(bean.getId());
		toPass.setRequestId(bean.getRequestId());
		try{
			IRoleEJB remote = (IRoleEJB) InterfaceFactory.getInterface("rm.RoleEJB");
			resultRole = remote.modifyStatusExport(toPass, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}catch(Exception e){
			logger.error(e);
			throw new ExceptionConsole(e);
		}
		for(RMRoleBean rol : roles){
			if(rol.getId().equals(resultRole.getId())){
				rol.setExportStatus(resultRole.getExportStatus());
			}
		}
	}
	
	/**
	 * Same as modifyStatusReportAll, but it uses the export status and picks roles that are READY,
	 * EXPORTED or ERROR.
	 */
	public void modifyStatusExportAll() throws ExceptionConsole{
		for(RMRoleBean role : roles){
			try{
				if(ExportStatus.READY.getValue().equals(role.getExportStatus()) ||
						ExportStatus.EXPORTED.getValue().equals(role.getExportStatus())  ||
							ExportStatus.ERROR.getValue().equals(role.getExportStatus()) ){
					modifyStatusExport(role);
				}
			}catch(Exception e){
				logger.error(e);
			}
			
		}
	}
	
	/**
	 * Sorts each entitlement into a map keyed by ImpactEntitlementStatus values; on success all
	 * three keys are present. FOUND and MULTIPLE hold profile-manager EntitlementBeans, while
	 * NOT_FOUND holds the original RMEntitlementBeans, so the lists are typed BeanList<?>.
	 */
	public HashMap<Integer,BeanList<?>> checkEntitlementExistence(BeanList<RMEntitlementBean> beanList) throws ExceptionConsole {
		HashMap<Integer,BeanList<?>> mapReturn = new HashMap<Integer,BeanList<?>>();
		
		BeanList<EntitlementBean> toFound = new BeanList<EntitlementBean>();
		BeanList<RMEntitlementBean> toNotFound = new BeanList<RMEntitlementBean>();
		BeanList<EntitlementBean> toMultiple = new BeanList<EntitlementBean>();
		
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			for(RMEntitlementBean current : beanList){
				EntitlementBean toSearch = new EntitlementBean();
				toSearch.setName(current.getName());
				// The application name narrows the search for every type except BUSINESS_ROLE. The
				// next line unboxes the type, so a null type fails there, and that failure is
				// wrapped in ExceptionConsole.
				if(current.getEntitlementType()!=null && current.getEntitlementType().longValue()!=EntitlementType.BUSINESS_ROLE.getCode().longValue())
					toSearch.setApplication_name(current.getApplication_name());
				toSearch.setType(current.getEntitlementType().longValue());
				BeanList<EntitlementBean> found = remote.findEntitlement(toSearch,null, Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
				if(found==null || found.isEmpty()){
					toNotFound.add(current);
				}
				else if (found.size()==1){
					 toFound.add(found.get(0));
				}
				else{
					//prendo quello che corrisponde esattamente all'entitlement che cerco
					BeanList<EntitlementBean> multipleCheck = new BeanList<EntitlementBean>();
					
					 // When the search returns several hits, only those whose name equals the
					 // wanted one exactly, with case counted, are kept.
					 for (EntitlementBean entitlementBean : found) {
						 if(entitlementBean.getName().equals(current.getName()))
							 multipleCheck.add(entitlementBean); 
					}
					 // A single exact hit counts as found. Two or more exact hits go to MULTIPLE.
					 // If none of the hits match exactly, the entitlement is put in no list at
					 // all.
					 if(!multipleCheck.isEmpty() && multipleCheck.size()==1){
						 toFound.add(multipleCheck.get(0));
					 }
					 else {
						 toMultiple.addAll(multipleCheck);
					 }
					
					
				}
			}
			mapReturn.put(ImpactEntitlementStatus.FOUND.getValue(), toFound);
			mapReturn.put(ImpactEntitlementStatus.NOT_FOUND.getValue(), toNotFound);
			mapReturn.put(ImpactEntitlementStatus.MULTIPLE.getValue(), toMultiple);
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
		return mapReturn;
	}

}
