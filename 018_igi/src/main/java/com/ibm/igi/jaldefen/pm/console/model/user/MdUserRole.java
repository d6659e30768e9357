/*
 * Manages the entitlements assigned to one user in the console: it calls the profile manager user
 * service to search, add and remove them, and the risk service for incompatibility checks. The
 * user set by init is shared by every call, and getOUUser turns its organizational unit into a
 * cached GroupBean on first use. Dates set through setStartEndEmployment are stamped onto each
 * entitlement that modify or insertBL sends, and insertBL clears them after a successful add. The
 * search, modify, delete and risk methods map failures the same way: a BackendException, thrown
 * directly or as the cause of an EJBException, becomes an ExceptionConsole, and anything else
 * becomes one built from a BackendException with code 0.
 */
package com.ibm.igi.jaldefen.pm.console.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.UserRightsBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.rpd.common.bean.RemediationBean;
import com.jaldefen.rpd.common.interfaces.ICheckRisk;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.ruleengine.common.errorhandling.RuleEngineException;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.jaldefen.toolkit.utility.Jboss6Exception;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.ARpd;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

@SuppressWarnings("rawtypes")
public class MdUserRole extends ARpd implements IModel, Serializable
{
	private static final long serialVersionUID = -1360803836909794262L;
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n" + "5725-T18\n" + "(C)Copyright Example Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Current user, also read and set by subclasses; only find checks it for null, so init must
	 * run before the other operations.
	 */
	protected UserBean utente = null;

	protected ILogger logger = LogConsole.getLogger();

	/**
	 * Cache for getOUUser; init clears it and setOU replaces it.
	 */
	protected GroupBean ou = null;

	/**
	 * Validity window copied onto each entitlement being added; null until setStartEndEmployment
	 * is called.
	 */
	protected Date startDate = null;

	protected Date endDate = null;

	/**
	 * Once setNoAdmEntitlement sets this, it stays true for this instance and makes find set the
	 * administrative value to 0 on the search bean.
	 */
	private boolean isNoAdmEnt = false;
	
	/**
	 * Passed unchanged to findEntitlement; null until initFilterGroup is called.
	 */
	private GroupBean filterGroup;
	
	public void init(AbstractBean bean)
	{
		utente = (UserBean) bean;
		// Drops the cached OU so that the next getOUUser call rebuilds it from the new user.
		this.ou = null;
	}

	/**
	 * Builds the OU from the user's organizational unit id, name and code with hierarchy id 1,
	 * then caches it. It returns null without caching while no user or OU id is known, so a later
	 * call tries again.
	 */
	protected GroupBean getOUUser()
	{
		if (ou == null)
		{
			if (utente == null || utente.getOrganizationalunit_id() == null)
				return null;
			this.ou = new GroupBean();
			this.ou.setId(utente.getOrganizationalunit_id());
			this.ou.setName(utente.getOrganizationalunit_name());
			this.ou.setCode(utente.getOrganizationalunit_code());
			this.ou.setHierarchy_id(1L);
		}
		return this.ou;
	}


	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole
	{
		try
		{
			EntitlementBean entBean = new EntitlementBean();
			// A given bean is used as it is, so the administrative value written below stays on
			// the caller's object.
			if (bean != null)
				entBean = (EntitlementBean) bean;
			
			if (isNoAdmEnt) {
				entBean.setAdministrative(0L);
			} else {
				// Setting null clears any value left on a reused bean.
				entBean.setAdministrative(null);
			}
			
			// The administrative value is already set even when this check then returns an empty
			// list.
			if (utente == null)
			{
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return new BeanList();
			}
			
			if (utente.getOrganizationalunit_id() == null)
			{
				Util.showMessageDialog(Messages.getString("utente.ou.notAssigned"));
				return new BeanList();
			}	
			
			// Logs the raw bean argument, which may be null while entBean is a fresh object; the
			// getOUUser call here also fills the OU cache.
			this.logger.debug("Searching for entitlement : " + bean + "\n" + "   assigned to  : " + this.utente.getCode() + "\n" + "   in OU : " + getOUUser());
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			// Entitlement, filter group, user and paging go to the service; the second argument is
			// always null here.
			BeanList<EntitlementBean> result = remote.findEntitlement(entBean, null, filterGroup, this.utente, p, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			if (this.logger.isDebugEnabled())
				this.logger.debug("Found : " + result.size() + " entitlements");
			return result;
		}
		catch (BackendException ex)
		{
			this.logger.error("Error searching for user entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			// The service may wrap its BackendException in an EJBException; the cause is unwrapped
			// so that the console shows the original error, and otherwise a BackendException with
			// code 0 is used.
			this.logger.error("Error searching for user entitlement " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			// Any other failure, including runtime errors such as a failed cast, is logged and
			// reported with code 0.
			this.logger.error("Unexpected searching for user entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}

	}

	public void modify(AbstractBean bean) throws ExceptionConsole
	{
		// Sends the entitlement with no account map.
		modify(bean, null);
	}

	/**
	 * bean is an entitlement
	 */
	public void modify(AbstractBean bean, Map<Long, AccountBean> mapAccounts) throws ExceptionConsole
	{
		try
		{
			// The bean must be an EntitlementBean; the dates are written onto it, so the caller's
			// object carries them afterwards.
			EntitlementBean entBean = (EntitlementBean) bean;

			entBean.setStartdate(this.startDate);
			entBean.setEnddate(this.endDate);
			BeanList<EntitlementBean> entBeanList = new BeanList<EntitlementBean>();
			entBeanList.add(entBean);
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Updating employment for user : " + utente.getCode() + "\n" + "  in OU : " + this.getOUUser() + "\n" + "  with role :");
				this.logger.debug("  \t" + entBean.getName());
			}
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");

			// Passes the ou field as it stands: only setOU or an earlier getOUUser call fills it,
			// for example the debug log above. Risk checking is off, and the working realm goes
			// where other calls pass the client info.
			remote.addEntitlementByGroup(
				entBeanList, //list
				mapAccounts, //map
				null, //srv
				null, //rem
				utente, //user
				ou, //gr
				false, //chk riskreport
				null, //riskLevelin
				Console.getApp().getAuth().getToken(), //token
				Console.getApp().getAuth().getWorkingRealm());//wr

			this.logger.debug("Employment updated");
		}
		catch (BackendException ex)
		{
			this.logger.error("Error add user entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			this.logger.error("Error add user entitlement " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			this.logger.error("Unexpected add user entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Calls deleteBL on this instance, so a subclass that overrides deleteBL also handles single
	 * deletes.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole
	{
		BeanList bl = new BeanList();
		bl.add(bean);
		try
		{
			this.deleteBL(bl);
		}
		catch (ExceptionConsole ex)
		{
			throw ex;
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole
	{

	}

	/**
	 * Returns the cached OU or builds it; the result is null when the user has none.
	 */
	public GroupBean getOU()
	{
		GroupBean ouBean = getOUUser();
		return ouBean;
	}

	/**
	 * Replaces the cache directly; an argument that is not a GroupBean makes the cast throw.
	 */
	public void setOU(AbstractBean ou)
	{
		this.ou = (GroupBean) ou;
	}

	public void deleteBL(BeanList beanList) throws ExceptionConsole
	{
		try
		{
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Deleting employment for user : " + utente.getCode() + "\n" + "  in OU : " + this.getOUUser() + "\n" + "  with roles:");
				for (int i = 0; i < beanList.size(); i++)
					this.logger.debug("  " + i + "  " + ((AbstractBean) beanList.get(i)).getAttribute("NAME"));
			}
			
			// Groups the entitlements by group id so that the service gets one call per group. Ids
			// 10, 10, 20 give two calls: one with two entitlements for group 10 and one for group
			// 20. A null group id forms its own group, since HashMap accepts a null key.
			HashMap<Long, BeanList<EntitlementBean>> hm = new HashMap<Long, BeanList<EntitlementBean>>();
			// Every element must be an EntitlementBean, or the cast fails and ends as an
			// ExceptionConsole with code 0.
			for (EntitlementBean entBean : (BeanList<EntitlementBean>) beanList) {
				Long groupId = entBean.getGroup_id();
				BeanList<EntitlementBean> listElement = hm.get(groupId);
				if (listElement == null) {
					listElement = new BeanList<EntitlementBean>();
				}
				listElement.add(entBean);
				hm.put(groupId, listElement);
			}
			
			// HashMap order is unspecified, so groups are removed in no fixed order, and a failure
			// stops the loop after the earlier groups are already removed.
			Iterator<Long> iter = hm.keySet().iterator();
			while(iter.hasNext()) {
				Long groupId = iter.next();
				BeanList<EntitlementBean> listEnt = hm.get(groupId);
				GroupBean groupBean = new GroupBean();
				groupBean.setId(groupId);
				// Only the id is set on the GroupBean sent to the service.
				remote.removeEntitlement(listEnt, this.utente, groupBean, null, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			
			this.logger.debug("Employments deleted");
		}
		catch (BackendException ex)
		{
			this.logger.error("Error remove user entitlement " + beanList, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			this.logger.error("Error remove user entitlement " + beanList, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			this.logger.error("Unexpected remove user entitlement " + beanList, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * The dates stay until insertBL succeeds or this is called again; modify does not clear them.
	 */
	public void setStartEndEmployment(Date start, Date end)
	{
		this.startDate = start;
		this.endDate = end;
	}

	public void insertBL(BeanList bean) throws ExceptionConsole
	{
		// Adds the list with no request, services or remediations, and with the incompatibility
		// check on.
		insertBL(bean, null, null, null, true);
	}

	public void insertBL(BeanList beanList,
		String request,
		BeanList<UserRightsBean> servList,
		BeanList<RemediationBean> remList,
		boolean checkIncompatibility) throws ExceptionConsole
	{
		// Forwards with no account map.
		insertBL(beanList, null, request, servList, remList, checkIncompatibility);
	}

	public void insertBL(BeanList beanList,
		Map<Long, AccountBean> mapAccounts,
		String request,
		BeanList<UserRightsBean> servList,
		BeanList<RemediationBean> remList,
		boolean checkIncompatibility) throws ExceptionConsole
	{
		try
		{
			IUser remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");
			if (this.logger.isDebugEnabled())
			{
				this.logger.debug("Adding employments for user : " + utente.getCode() + "\n" + "  in OU : " + this.getOUUser() + "\n" + "  with roles :");
				this.logger.debug("enabled from : " + this.startDate + " to " + this.endDate);
			}

			BeanList<EntitlementBean> entBeanList = new BeanList<EntitlementBean>();
			// A null list skips the loop; each bean must be an EntitlementBean and gets the
			// current dates written onto it.
			for (int i = 0; beanList != null && i < beanList.size(); i++)
			{
				EntitlementBean entBean = (EntitlementBean) beanList.get(i);
				entBean.setStartdate(this.startDate);
				entBean.setEnddate(this.endDate);
				entBeanList.add(entBean);
			}
			
			// The group comes from the first entitlement only, and all of them are sent under it;
			// with an empty or null list, get(0) throws and the generic catch turns that into an
			// ExceptionConsole.
			GroupBean group = new GroupBean();
			group.setId(entBeanList.get(0).getGroup_id());
			
			remote.addEntitlementByGroup(
				entBeanList, //list
				mapAccounts, //map
				servList, //srv
				remList, //rem
				utente, //user
				group, //gr
				checkIncompatibility, //chk riskreport
				null, //riskLevelin
				Console.getApp().getAuth().getToken(), //token
				Console.getApp().getAuth().getWorkingRealm());//wr

			this.logger.debug("Employments added");
		}
		catch (EJBException ejbe)
		{
			// Passes the EJBException to Jboss6Exception.checkException and branches on the
			// exception it returns.
			Exception e = Jboss6Exception.checkException(ejbe);
			if(e instanceof RuleEngineException){
				RuleEngineException re = (RuleEngineException) e;
				// A rule engine error with code 1000 keeps its own message and code for the
				// console; any other is reported as it is.
				if(re.getErrorCode() == 1000)
					throw new ExceptionConsole(re.getMessage(), re.getErrorCode());
				throw new ExceptionConsole(re);
			}else
				throw new ExceptionConsole(e);
		}
		catch (Exception ex)
		{
			// Other failures are wrapped without the logging the other methods do.
			throw new ExceptionConsole(ex);
		}
		// Reached only after a successful add, so a failed add leaves the dates set.
		this.startDate = null;
		this.endDate = null;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole
	{

	}

	/**
	 * Asks the risk service about the user with only the user given; a null bean returns null
	 * without a remote call.
	 */
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole
	{
		try
		{
			if (bean == null)
				return null;
			UserBean user = (UserBean) bean;
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");			
			
			RiskInfo incompInfo = remote.checkUser(
				user,
				null, null, null, null, null,
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getClientInfoXml());
			
			return incompInfo;
			
		}
		catch (BackendException ex)
		{
			this.logger.error("Error during checkBeanIncomp " + bean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			this.logger.error("Error during checkBeanIncomp " + bean, t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			this.logger.error("Error during checkBeanIncomp " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Same check as checkBeanIncomp, but passes lista as the second argument, which
	 * checkBeanIncomp leaves null.
	 */
	public RiskInfo checkWillBeIncomp(AbstractBean bean, BeanList lista) throws ExceptionConsole
	{
		try
		{
			if (bean == null)
				return null;
			UserBean user = (UserBean) bean;
			ICheckRisk remote = (ICheckRisk) InterfaceFactory.getInterface("rpd.CheckRiskEJB");			
			
			RiskInfo incompInfo = remote.checkUser(
				user,
				lista,
				null, null, null, null,
				Console.getApp().getAuth().getToken(),
				Console.getApp().getAuth().getClientInfoXml());
			
			return incompInfo;
		}
		catch (BackendException ex)
		{
			this.logger.error("Error during checkWillBeIncomp ", ex);
			throw new ExceptionConsole(ex);
		}
		catch (EJBException t)
		{
			this.logger.error("Error during checkWillBeIncomp ", t);
			if (t.getCause() instanceof BackendException)
			{
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			else
				throw new ExceptionConsole(new BackendException(0));
		}
		catch (Throwable t)
		{
			this.logger.error("Error during checkWillBeIncomp ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * For each entitlement, loads the accounts of its assignment for the current user and keys
	 * them by pwdcfg_id. A later account with the same id replaces an earlier one: two
	 * entitlements that both yield id 4 leave one entry, the last. The result has the shape of the
	 * mapAccounts parameter of modify and insertBL.
	 */
	public Map<Long, AccountBean> findRolesAccounts(BeanList<EntitlementBean> entList) throws ExceptionConsole {
		
		MdEntitlementAccountConfig mdEAConfig = new MdEntitlementAccountConfig();
		mdEAConfig.init(utente);
		Map<Long, AccountBean> result = new HashMap<Long, AccountBean>();
		for (EntitlementBean entitlementBean : entList) {
			BeanList<AccountBean> listAccounts = mdEAConfig.findAccountsByAssignment(entitlementBean);
			for (AccountBean accountBean : listAccounts) {
				result.put(accountBean.getPwdcfg_id(), accountBean);
			}
		}
		return result;
		
	}

	public void setNoAdmEntitlement() {
		isNoAdmEnt = true;
	}
	
	public void initFilterGroup(GroupBean group) {
		filterGroup = group;
	}
	
}
