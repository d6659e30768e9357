/*
 * Holds the applications to show for a role, a pair of compared roles, a person or a set of
 * profiles, and serves them filtered by name and FLAG and paged through find. initRole and
 * setRoleCompare mark shared application beans with FLAG: 1 for only the current role, 2 for both
 * roles, 3 for only the compared role. setRoleCompare reads the application set and lookup map
 * left by initRole, so initRole must run first. The write operations of the model interface do
 * nothing.
 */
package com.ibm.igi.norterix.rolemining.model;

import com.norterix.rolemining.common.bean.RMApplication;
import com.norterix.rolemining.common.bean.RMPerson;
import com.norterix.rolemining.common.bean.RMProfile;
import com.norterix.rolemining.common.bean.RMRole;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.rm.algorithms.dataset.Application;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class MdRoleApplication extends MdCommon implements IModel {

	public static final String COPYRIGHT = 
			"Licensed Materials - Property of IBM"+"\n"+
			"5725-T18"+"\n"+
			"(C)Copyright IBM Corp. 2014-2016."+"\n"+
			"US Government Users Restricted Rights - Use, duplication or"+"\n"+
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp."+"\n\n";
	
	private BeanList<RMApplication> applications =new BeanList<RMApplication>();
	/**
	 * Application keys of the role loaded by initRole, kept as the baseline for setRoleCompare.
	 */
	private HashSet<Application> role_applications = new HashSet<Application>();
	/**
	 * Lookup from application key to its display bean; setRoleCompare adds the compared role's
	 * entries so that keys of both roles resolve.
	 */
	private HashMap<Application, RMApplication> applicationsHash = new HashMap<Application, RMApplication>();


	@Override
	public BeanList<RMApplication> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		if(p==null) {
			p = new Paging();
		}

		if (   (bean == null) || (applications == null) ) {
			return new BeanList<RMApplication>();
		}
		
		Pattern name  = null;
		Integer flag = null;
		
		if (bean.getAttribute("NAME") != null && !"".equals(bean.getAttribute("NAME")))	{
			name = Pattern.compile(PrepareReqularExpression.prepare((String) bean.getAttribute("NAME")), Pattern.CASE_INSENSITIVE);
		}
		// FLAG is only checked for null, not for an empty string, and must equal the application's
		// FLAG, so it selects applications by their compare status.
		if (bean.getAttribute("FLAG") != null)	{
			flag = (Integer) bean.getAttribute("FLAG");
		}
			
			
		List<RMApplication> blResultFilter = new ArrayList<RMApplication>();
		
		for (RMApplication application : applications) {
			if ( ( (name == null || name.matcher(application.getNAME()).matches() ) ) 
					&& ( flag == null || flag.equals(application.getFLAG()) ) ) {
				blResultFilter.add(application);
			}
		}
		
    	// Page 2 of size 10 over 15 matches takes indexes 10 to 15; the view's rows are copied
    	// into blResult below. A start past the end throws from subList, and that exception
    	// propagates to the caller.
    	List<RMApplication> bl = blResultFilter.subList((p.getCurrentPage()-1)*p.getPageSize(), (p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize()>blResultFilter.size() ? blResultFilter.size() : (p.getCurrentPage()-1)*p.getPageSize()+p.getPageSize());
		
		BeanList<RMApplication> blResult = new BeanList<RMApplication>();
		blResult.addAll(bl);
		p.setCount(blResultFilter.size());
		blResult.setPaging(p);
		
		return blResult;
	}
	

	/**
	 * Resets all three fields, then marks each application of the role with FLAG 1; the marked
	 * beans are the objects held in the request's map.
	 */
	public void initRole(RMRole bean) { 
		
		applications = new BeanList<RMApplication>();
		applicationsHash = new HashMap<Application, RMApplication>();
		role_applications = new HashSet<Application>();
		if(bean!=null) {
			applicationsHash = bean.getRequestFull().getApplications();
			role_applications = bean.getRoleApplicationsKeys();
			for(Application key : role_applications) {
				RMApplication appl = applicationsHash.get(key);
				appl.setFLAG(1);
				applications.add(appl); 
			}
		}
	}
	
	public void setRoleCompare(RMRole bean) {
		
		// Rebuilt on each call and grouped as compared-only, shared, then current-only; within
		// each group the order follows HashSet iteration.
		applications = new BeanList<RMApplication>();
		if(bean!=null) {
			// Merges instead of replacing, so beans from the first role's request stay reachable.
			applicationsHash.putAll(bean.getRequestFull().getApplications());
			// Builds three disjoint sets: for a current role with {A,B} and a compared role with
			// {B,C}, plus is {A}, common is {B} and minus is {C}.
			HashSet<Application> role_applications_plus = new HashSet<Application>(role_applications);   role_applications_plus.removeAll(bean.getRoleApplicationsKeys());
			HashSet<Application> role_applications_common =  new HashSet<Application>(role_applications);   role_applications_common.retainAll(bean.getRoleApplicationsKeys());
			HashSet<Application> role_applications_minus = new HashSet<Application>(bean.getRoleApplicationsKeys());   role_applications_minus.removeAll(role_applications);
			
			// flag 3: only in the compared role
			for(Application key : role_applications_minus) {
				RMApplication appl = applicationsHash.get(key);
				appl.setFLAG(3);
				applications.add(appl); 
			}
			// flag 2: in both roles
			for(Application key : role_applications_common) {
				RMApplication appl = applicationsHash.get(key);
				appl.setFLAG(2);
				applications.add(appl); 
			}
			// flag 1: only in the current role
			for(Application key : role_applications_plus) {
				RMApplication appl = applicationsHash.get(key);
				appl.setFLAG(1);
				applications.add(appl); 
			}
		}
	}
	
	public void initPerson(RMPerson bean) {
		
		applications = new BeanList<RMApplication>();
		if(bean!=null) {
			applications = bean.getApplications();
		}
	}

	public void initProfiles(BeanList<RMProfile> profiles) {
		
		applications = new BeanList<RMApplication>();
		
		if(profiles!=null) {
			// Keyed by application id, so several profiles of one application yield a single
			// entry, and a later profile's name replaces an earlier one; ids "7","7","9" give two
			// applications.
			HashMap<String,String> hashApplications = new HashMap<String,String>();
			for(RMProfile rmProfile : profiles) {
				hashApplications.put(rmProfile.getAPPLICATION(), rmProfile.getAPPLICATION_NAME());
			}
			Iterator<String> iterator = hashApplications.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next(); 
				RMApplication app = new RMApplication();
				// The id string must parse as a long because it fills the numeric id as well as
				// the string ID.
				app.setId(Long.valueOf(key));
				app.setID(key);
				app.setNAME(hashApplications.get(key));
				applications.add(app);
			}
		}
	}
	
	
	@Override
	public void init(AbstractBean bean) {
	}

	

	@Override
	public void insert(AbstractBean abstractbean) throws ExceptionConsole {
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

}
