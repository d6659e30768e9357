/*
 * Lists group-scope resources, choosing the source from the inherited scope type. For visibility
 * scopes it asks the security context for resources granted to the inherited role; for the "all"
 * scopes it runs the inherited findAbstractBean query. init stores a filter bean that find reuses,
 * and find copies any NAME from the search bean into that filter, so a name filter persists across
 * later calls. getAllIdVisibilities turns the visible groups into id/name pairs, and findHierarchy
 * runs an unpaged query through the web-report remote interface. The write methods are empty.
 */
package com.ibm.igi.norterix.reportwizard.model.hier;

import com.norterix.crossreport.common.bean.AttributesBean;
import com.norterix.crossreport.common.enums.ScopeType;
import com.norterix.crossreport.common.interfaces.IWebReport;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.IntResource;
import com.jaldefen.security.SecurityFWException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.norterix.reportwizard.model.GenericModel;
import com.ibm.igi.norterix.reportwizard.utility.Invoker;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.util.ArrayList;

public class MdGroupScope extends GenericModel {

	public static final String COPYRIGHT =
			"Licensed Materials - Property of IBM" +
			"\n5725-T18" +
			"\n(C)Copyright IBM Corp. 2014-2016." +
			"\nUS Government Users Restricted Rights - Use, duplication or" +
			"\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp." +
			"\n\n"	;

	/**
	 * Resource family passed to getResourcesByRoles, so only group-scope resources come back.
	 */
	private final String resourceType = IntResource.GROUP_SCOPE.getFamily();

	
	/**
	 * Filter shared by init and find. It starts as an empty bean, so find still works when init
	 * was never called or was given null.
	 */
	private AbstractBean initBean = new AbstractBean();
	
	
	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {}
	
	public void delete(AbstractBean bean) throws ExceptionConsole {}

	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole  {
		
		BeanList result = null;
		try {
			ScopeType sc = ScopeType.get(type);
			// The NAME is written into initBean itself, so it stays set for later find calls until
			// init replaces the bean.
			if (bean != null && bean.getAttribute("NAME") != null){
				initBean.setAttribute("NAME", bean.getAttribute("NAME"));
			}
			
			// Scope types other than the four listed leave result null, and find returns that
			// null.
			switch (sc) {
				case VISIBILITY: 
				case SELECT_FROM_VISIBILITY:
					result = findAllHierarchyVisibility(initBean, paging);
					break;
					
				case ALL:
				case SELECT_FROM_ALL:
					result = findAbstractBean(initBean, false,paging);
					break;
			}
			return result;
		} catch (ExceptionConsole e){
			logger.error("Error during find groupscope", e);
			throw e;
		} catch (Throwable e) {
			logger.error("Error during find groupscope", e);
			throw new ExceptionConsole(new BackendException(0));
		} 
	}

	@Override
	public void init(AbstractBean bean)	{ 
		if (bean!=null)
			initBean = bean;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {}

	public void modify(AbstractBean bean) throws ExceptionConsole {}

	public void modifyBL(BeanList bean) throws ExceptionConsole {}
	
	private BeanList<AbstractBean> findAllHierarchyVisibility(
			AbstractBean filterBean, Paging paging) throws ExceptionConsole {

		BeanList<AbstractBean> list = new BeanList<AbstractBean>();
		

		// The lookup needs the role from the superclass, so a missing role is reported as a
		// backend error instead of returning an empty list.
		if (roleName == null) {
			logger.error("Error find visibility Hier: role name is null.");
			throw new ExceptionConsole(new BackendException(0));
		}

		BeanList<EntitlementBean> roles = new BeanList<EntitlementBean>();
		roles.add(roleName);

		BeanList<? extends AbstractBean> risorse = new BeanList<AbstractBean>();
		try {
			// Fetches every matching resource for the single role, with null for the last two
			// arguments. The result goes to setSinglePage instead of being cut by the caller's
			// Paging.
			risorse = ctx.getResourcesByRoles(filterBean, roles,
					resourceType, null, null);
			return setSinglePage(risorse);

		} catch (SecurityFWException e) {
			logger.error("Error durnig getResourcesByRoles from Securty Context", e);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	@Override
	public ArrayList<AttributesBean> getAllIdVisibilities() throws Exception {

		BeanList list = null;
		ArrayList<AttributesBean> attrList = null;

		try {
			ScopeType sc = ScopeType.get(type);
			// Only visibility scopes are looked up; for any other scope list stays null and the
			// method returns null.
			switch (sc) {
				case VISIBILITY: 
				case SELECT_FROM_VISIBILITY:
					list = findAllHierarchyVisibility(null, null);
					break;
			}
			if ( list == null || list.size() == 0)
				return attrList;

			attrList = new ArrayList<AttributesBean>();
			AttributesBean attrBean = null;
			GroupBean bean = null;

			for (int i = 0; i < list.size(); i++) {
				bean = (GroupBean) list.get(i);
				// Each entry is cast to GroupBean and reduced to its id and name.
				attrBean = new AttributesBean(bean.getId(), bean.getName(),
						null, false);
				attrList.add(attrBean);
			}

		} catch (Exception e) {
			logger.error("Error during find visibilities entities", e);
			// A failure yields an empty list, while an empty result yields null, so callers must
			// handle both.
			return new ArrayList<AttributesBean>();
		}
		return attrList;
	}
	
	public BeanList<? extends AbstractBean> findHierarchy(HierarchyBean hierarchyBean) throws ExceptionConsole{
		
        IWebReport iReport = null;
        
        try {
        	iReport = (IWebReport)InterfaceFactory.getInterface(Invoker.webReportEJB);
			// Paging(Integer.MAX_VALUE) asks for every match in a single page.
			return iReport.findAbstractBean(hierarchyBean, false, new Paging(Integer.MAX_VALUE), Console.getApp().getAuth().getToken(),Console.getApp().getAuth().getWorkingRealm());
		} catch (BackendException e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(e);
		} catch (Exception e) {
			logger.error("Error during lookup IReport Remote", e);
			throw new ExceptionConsole(new BackendException(0));
		}
        
	}
	
}
