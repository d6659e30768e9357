/*
 * Console model for impact analysis requests, forwarding each operation to remote EJBs obtained
 * from InterfaceFactory together with the session token and working realm. Besides saving, finding
 * and deleting impacts, it checks entitlements while an analysis is being built: which ids exist,
 * what risks the kept entitlements raise, and whether a proposed role name is already taken.
 * initCandidateRole sets roleFull, which narrows what find returns to one role. Most failures are
 * logged and rethrown as ExceptionConsole.
 */
package com.ibm.igi.norterix.rm.console.model.impact;

import com.norterix.rm.common.bean.frontendbean.RMRoleBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactBean;
import com.norterix.rm.common.bean.frontendbean.impact.RMImpactEntitlementBean;
import com.norterix.rm.common.enums.ImpactEntitlementStatus;
import com.norterix.rm.common.enums.ImpactEntitlementType;
import com.norterix.rm.common.errorhandling.RMException;
import com.norterix.rm.common.interfaces.IImpactEJB;
import com.norterix.rm.common.interfaces.IRoleEJB;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.HashMap;
import java.util.Objects;

/**
 * It provides operations to find conflicts in entitlements during impact data
 * input to avoid the insertion of invalid or conflicting role add/remove
 * entitlements
 * 
 * 
 */
public class MdImpact extends MdCommon implements IModel {

	/** specify Class CopyRight  */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	        "5725-T18\n"+
	        "(C)Copyright IBM Corp. 2014-2016.\n"+
	        "US Government Users Restricted Rights - Use, duplication or\n" +
	        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
	        "\n" ;

	/**
	 * The as-is role; while it is null, find clears the role filters on the search bean.
	 */
	private RMRoleBean roleFull ;

	public void init(AbstractBean bean) {
		// unused

	}

	/**
	 * Save
	 */
	public void insert(AbstractBean bean) throws ExceptionConsole {

		// The user id is filled in before the remote save, so the impact is stored under the
		// current user; a missing user code ends in ExceptionConsole.
		try {
			RMImpactBean beanSave = (RMImpactBean) bean;
			fillUserId(beanSave);
			IImpactEJB remote = (IImpactEJB) InterfaceFactory
					.getInterface("rm.ImpactEJB");
			remote.insertImpact(beanSave, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			throw new ExceptionConsole(e);
		}

	}
	
	/**
	 * 
	 * @param bean
	 * @param entitlementList
	 * @throws ExceptionConsole
	 */
	public void insertNewImpactAnalysis(RMImpactBean bean, BeanList<RMImpactEntitlementBean> entitlementList) throws ExceptionConsole{
		try
		{
			// The entitlements travel inside the impact bean, so the remote call receives both in
			// one argument.
			bean.setEntitlementList(entitlementList);
			IRoleEJB remote = (IRoleEJB)InterfaceFactory.getInterface("rm.RoleEJB");
			remote.insertImpactAnalysis(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * 
	 * @param bean
	 * @throws ExceptionConsole
	 */
	public void startDefaultImpactAnalysis(RMImpactBean bean) throws ExceptionConsole{
		try
		{
			IRoleEJB remote = (IRoleEJB)InterfaceFactory.getInterface("rm.RoleEJB");
			remote.startDefaultImpactAnalysis(bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		}
		catch(Exception e)
		{
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
	}

	/**
	 * Finds impacts associated to a user
	 */
	@SuppressWarnings("unchecked")
	public BeanList<RMImpactBean> find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		if (paging == null)
			paging = new Paging();
		
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory
					.getInterface("rm.ImpactEJB");
			RMImpactBean findBean = (RMImpactBean) bean;
			if (findBean == null)
				findBean = new RMImpactBean();
			// Restricts results to the session user unless the search bean already carries a user
			// id.
			addUserIdFilter(findBean);
			// With a candidate role set, both its request id and role id become filters. Otherwise
			// both are nulled, so values already on a caller's bean are not used as filters.
			if(roleFull != null) {
				findBean.setRMRole_requestId(roleFull.getRequestId());
				findBean.setRMRole_id(roleFull.getId());
			}
			else {
				findBean.setRMRole_requestId(null);
				findBean.setRMRole_id(null);
			}
			BeanList<RMImpactBean> blResult = remote.findImpact(findBean, paging, 
					Console.getApp().getAuth().getToken(), Console.getApp()
					.getAuth().getWorkingRealm());
		
			
			return blResult;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			throw new ExceptionConsole(e);

		}
	}

	/**
	 * Checks the risks of the entitlement list passed as a parameter
	 * 
	 * @param bl
	 *            Entitlements to check
	 * @return Output bean
	 * @throws ExceptionConsole
	 */
	public RiskInfo checkEntitlementList(BeanList bl)
			throws ExceptionConsole {
		try {
			RiskInfo incompInfo =  new RiskInfo();
			
			// A null or empty list skips the remote call and returns an empty RiskInfo.
			if(bl != null && !bl.isEmpty()){
				ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
				incompInfo = remote.checkEntitlementList(bl, null, null, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			return incompInfo;			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Checks the SOD for the impact bean passed as a parameter
	 * @param impactBean : input impact analysis
	 * @return
	 * @throws ExceptionConsole
	 */
	public RiskInfo checkSodByImpact(RMImpactBean impactBean)
			throws ExceptionConsole {
		try {
			BeanList<EntitlementBean> toCheck = new BeanList<EntitlementBean>();
			HashMap<ImpactEntitlementStatus, BeanList<RMImpactEntitlementBean>> existent = new HashMap<ImpactEntitlementStatus, BeanList<RMImpactEntitlementBean>>();
			// Ids that do not exist land in NOT_FOUND and are never risk-checked.
			existent = checkEntitlementExistence(impactBean.getEntitlementList());
			for(RMImpactEntitlementBean rmImpactEntitlementBean : existent.get(ImpactEntitlementStatus.FOUND)){
				// Only existing entitlements whose type is neither REMOVE nor INCONSISTENT, such
				// as NORMAL or ADD, are checked, each wrapped as an EntitlementBean carrying just
				// its id.
				if(!ImpactEntitlementType.REMOVE.getValue().equals(rmImpactEntitlementBean.getType()) && !ImpactEntitlementType.INCONSISTENT.getValue().equals(rmImpactEntitlementBean.getType())){					
					EntitlementBean e = new EntitlementBean();
					e.setId(rmImpactEntitlementBean.getEntitlement());
					toCheck.add(e);
				}
			}
			
			RiskInfo incompInfo =  new RiskInfo();
			
			// toCheck is never null here; an empty list skips the remote call.
			if(toCheck != null && !toCheck.isEmpty()){
				ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");
				incompInfo = remote.checkEntitlementList(toCheck, null, null, Console.getApp()
						.getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			}
			
			return incompInfo;			
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	/**
	 * Sets user id
	 * 
	 * @param impactBean
	 * @throws BackendException
	 */
	private void addUserIdFilter(RMImpactBean impactBean)
			throws BackendException {
		if (impactBean == null)
			impactBean = new RMImpactBean();
		fillUserId(impactBean);
	}

	/**
	 * Add current user id to the bean passed
	 * It's possible to set the id in the bean directly
	 * 
	 * @param impactBean
	 * @throws BackendException
	 */
	private void fillUserId(RMImpactBean impactBean) throws BackendException {
		// Runs only when the user id is null or empty. It then reads the session's "code"
		// parameter and throws BackendException(1) when that is blank too.
		if (impactBean.getUserId() == null
				|| impactBean.getUserId().equals("")) {
			String userId = Console.getApp().getAuth().getUserParameter("code");
			if (userId == null || userId.equals(""))
				throw new BackendException(1);
			impactBean.setUserId(userId);
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// unused
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		// unused
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			remote.deleteImpact((RMImpactBean)bean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			logger.debug("Remove impact");
			// Each delete has its own try, so one failure is logged and the remaining impacts are
			// still deleted.
			for(int i =0; i < beanList.size(); i++) {
				try {
					remote.deleteImpact((RMImpactBean)beanList.get(i), Console.getApp().getAuth().getToken(), 
							Console.getApp().getAuth().getWorkingRealm());
				}
				catch(Exception ex) {
					logger.error("Error impact remove.", ex);
				}
			}
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	
	/**
	 * Checks the existence of the entitlements in the database
	 * @param beanList : entitlements to check
	 * @return map with the same entitlements, split by existence/absence
	 * in the database
	 * @throws ExceptionConsole
	 */
	public HashMap<ImpactEntitlementStatus, BeanList<RMImpactEntitlementBean>> checkEntitlementExistence(BeanList<RMImpactEntitlementBean> beanList) throws ExceptionConsole {
		// Both FOUND and NOT_FOUND are always put in the map, even when empty, so callers such as
		// checkSodByImpact can read either key without a null check.
		HashMap<ImpactEntitlementStatus, BeanList<RMImpactEntitlementBean>> mapReturn = new HashMap<ImpactEntitlementStatus, BeanList<RMImpactEntitlementBean>>();
		BeanList<RMImpactEntitlementBean> found = new BeanList<RMImpactEntitlementBean>();
		BeanList<RMImpactEntitlementBean> notFound = new BeanList<RMImpactEntitlementBean>();
		try {
			IEntitlement remote = (IEntitlement) InterfaceFactory.getInterface(
					"profilemanager.EntitlementEJB");

			for (RMImpactEntitlementBean current:beanList) {			
				EntitlementBean toSearch = new EntitlementBean();	
				
				// A bean with no entitlement id goes straight to NOT_FOUND without a remote call.
				if(current.getEntitlement() != null){
					toSearch.setId(current.getEntitlement());
					EntitlementBean result = null;
					try {
						// An exception here leaves result null, which sends the bean to NOT_FOUND.
						result = (EntitlementBean) remote.checkAB(toSearch, false,
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
					} catch(Exception e) {
						// the method above throws an exception when entitlement id does not exist
					}

					// An entitlement counts as found only when the lookup returns a bean with a
					// non-null type. Each list keeps the input order.
					if(result != null && result.getType() != null) {
						found.add(current);
					}
					else {
						notFound.add(current);
					}	
				}
				else{
					notFound.add(current);
				}
			}

			mapReturn.put(ImpactEntitlementStatus.FOUND, found);
			mapReturn.put(ImpactEntitlementStatus.NOT_FOUND, notFound);

			return mapReturn;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Check of existence of the name passed as to-be role name
	 * @param impactBean input impact bean 
	 * @return true if a role with the same name exists, false otherwise
	 * @throws ExceptionConsole
	 */
	public boolean verifyReleaseNameExistence(RMImpactBean impactBean) throws ExceptionConsole {
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			// The candidate name is searched as a business role or as an IT role, depending on the
			// impact's NORMAL and ADD entitlements. It is a business role if any of them is itself
			// a business role or they span more than one application. Otherwise it is an IT role
			// in their single application.
			BeanList<RMImpactEntitlementBean> impactEntitlements = remote.findImpactEntitlementByImpact(impactBean, null, null, 
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			boolean jobRoleAsChild = false;
			boolean sameApplication = true;
			String appName = null;
			for(RMImpactEntitlementBean current : impactEntitlements){
				if(current.getType().equals(ImpactEntitlementType.NORMAL.getValue()) ||
						current.getType().equals(ImpactEntitlementType.ADD.getValue())){
					// One business-role child settles the type, so the scan stops.
					if(current.getEntitlementType() != null && current.getEntitlementType().longValue() == EntitlementType.BUSINESS_ROLE.getCode().longValue()){
						jobRoleAsChild = true;
						break;
					}
					else{
						// appName holds the application of the previous kept entitlement. For
						// applications A, A, B, the third differs from A, so sameApplication
						// becomes false.
						if(!Objects.equals(current.getApplicationName(), appName) && appName != null){
							sameApplication = false;
							break;
						}
						appName = current.getApplicationName();	
					}
				}
			}
			
			// With no NORMAL or ADD entitlements, the search is for an IT role with a null
			// application name.
			EntitlementBean entBean = new EntitlementBean();
			entBean.setName(impactBean.getName());
			if(jobRoleAsChild || !sameApplication){
				entBean.setType(EntitlementType.BUSINESS_ROLE.getCode());
			}
			else{
				entBean.setType(EntitlementType.ITROLE.getCode());
				entBean.setApplication_name(appName);
			}
			
			IEntitlement remoteAGC = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			BeanList<EntitlementBean> entitlementBeans = remoteAGC.findEntitlement(entBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			
			// Any match for the name and type, plus the application for an IT role, means the name
			// is already taken.
			if(entitlementBeans != null && !entitlementBeans.isEmpty()){
				return true;
			}
			else{
				return false;
			}
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}
	
	/**
	 * Inits the as-is role by setting roleFull attribute. 
	 * @param bean
	 */
	public void initCandidateRole(RMRoleBean bean){
		roleFull = bean;
	}
	

	/**
	 * Defines the final confirm for the exporting operation
	 * @param bean
	 * @throws ExceptionConsole
	 */
	public void modifyForExport(RMImpactBean bean) throws ExceptionConsole {
		try {
			// A null bean fails with 80401 and a missing id with 80402, both rethrown as
			// ExceptionConsole before any remote call.
			if(bean == null)
				throw new RMException(80401);
			if(bean.getId() == null)
				throw new RMException(80402);
		} catch (RMException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}	

		// Only the id, request id and name are sent to the remote export call.
		RMImpactBean toPass = new RMImpactBean();
		toPass.setId(bean.getId());
		toPass.setRequestId(bean.getRequestId());
		toPass.setName(bean.getName());
		try {
			IImpactEJB remote = (IImpactEJB) InterfaceFactory.getInterface("rm.ImpactEJB");
			remote.modifyForExport(toPass, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}
	

	
	
}
