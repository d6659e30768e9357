/*
 * Manages the entitlements of one selected user for a console screen by calling the remote profile
 * manager and risk-check EJBs. init stores the user and clears the cached organizational unit,
 * which getOUUser then rebuilds lazily from the user's fields until the next init or setOU. find,
 * modify, deleteBL and insertBL send that user, with the console's auth token and client info, to
 * the remote IUser interface. Dates given to setStartEndEmployment are stamped on every bean of
 * the next insertBL and cleared once that call ends without throwing. Backend failures are turned
 * into ExceptionConsole, and a BackendException carried as the cause of an EJBException is
 * unwrapped so its own error reaches the console.
 */
package com.ibm.igi.jaldefen.ccs.common.model.user;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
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
import com.ibm.igi.jaldefen.ccs.frontend.init.CCSConsole;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.ARpd;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.util.Date;

import javax.ejb.EJBException;

/**
 * Model Professional Role rpd
 */
public class MdUserRoleCluster  extends ARpd implements IModel, Serializable {
    private static final long serialVersionUID = -1060803812309776262L;

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
        + "5725-T18\n"
        + "(C)Copyright IBM Corp. 2014-2016.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
        
	/**
	 * Selected user, set only through init; find shows a dialog and returns no rows while it is
	 * null.
	 */
	protected UserBean utente = null;
	protected ILogger logger  = LogConsole.getLogger();	
	/**
	 * Cached OU of the selected user; null means getOUUser rebuilds it from the user on the next
	 * call.
	 */
	protected GroupBean ou = null;
	/**
	 * Start and end dates held between setStartEndEmployment and the next insertBL, which applies
	 * them and then resets both to null.
	 */
	protected Date startDate = null;
	protected Date endDate = null;
	/**
	 * Once set by setNoAdmEntitlement, no shown method clears it, so every later find on this
	 * instance sets the administrative filter to 0.
	 */
	private boolean isNoAdmEnt = false;
	
	/**
	 * Constructor of Model 
	 */
	public MdUserRoleCluster() {
		super();		
	}
	
	/**
	 * The bean must be a UserBean or the cast throws ClassCastException; the OU cache is dropped
	 * so it is rebuilt for the new user.
	 */
	public void init(AbstractBean bean) {
		
		utente = (UserBean)bean;		
		ou = null;
	}

	/**
	 * Returns null without caching when there is no user or the user has no OU id, so a later call
	 * tries again; otherwise the OU is built once with hierarchy id fixed at 1.
	 */
	protected GroupBean getOUUser() {
		
		if (ou == null) {
			if (utente == null || utente.getOrganizationalunit_id() == null)
				return null;
			ou = new GroupBean();
			ou.setId(utente.getOrganizationalunit_id());
			ou.setName(utente.getOrganizationalunit_name());
			ou.setCode(utente.getOrganizationalunit_code());
			ou.setHierarchy_id(1L);
		}
		return ou;
	}
	
	
	
	public BeanList<?> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		
		try {
			EntitlementBean entBean = new EntitlementBean();
			// With a null bean a fresh EntitlementBean is the filter; otherwise the caller's bean
			// itself is changed by the next step.
			if(bean!=null)
				entBean = (EntitlementBean)bean;
			
			// The administrative field is always overwritten: 0L in no-admin mode, else null, so
			// any value the caller set is lost.
			if (isNoAdmEnt)
				entBean.setAdministrative(0L);
			else
				entBean.setAdministrative(null);
			
			// A missing user or OU yields an empty list after a dialog rather than an exception,
			// so the grid simply shows no rows.
			if (utente == null) {
				Util.showMessageDialog(Messages.getString("utente.notSelected"));
				return new BeanList<EntitlementBean>();
			} else if (utente.getOrganizationalunit_id() == null) {
				Util.showMessageDialog(Messages.getString("utente.ou.notAssigned"));
				return new BeanList<EntitlementBean>();
			} else {
				logger.debug("Searching for entitlement : " + bean + "\n" +
						"   assigned to  : " + utente.getCode() + "\n" +
						"   in OU : " + getOUUser());
				
				IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
				// The OU is only logged here; findEntitlement receives the application bean, the
				// user and the paging, not the OU.
				BeanList<EntitlementBean> result = remote.findEntitlement(entBean, 
						CCSConsole.getApp().getApplicationBean(), 
						utente, 
						p,
						Console.getApp().getAuth().getToken(),
    					Console.getApp().getAuth().getClientInfoXml());
				if (logger.isDebugEnabled())
					logger.debug("Founded : "+ result.size() +" entitlements");
				return result;
			}						
		} catch (BackendException ex) {
			logger.error("Error searching for user entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user entitlement " + bean, t);
			// A BackendException wrapped by the EJB container keeps its own error for the console;
			// any other cause becomes a generic BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		} catch (Throwable t) {
			logger.error("Unexpected searching for user entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Sends one bean through addEntitlementByGroup with the incompatibility check off, keeping the
	 * bean's own start and end dates instead of the model's startDate and endDate.
	 */
	public void modify(AbstractBean bean) throws ExceptionConsole {
		
		try {
			EntitlementBean entBean = (EntitlementBean)bean;

			Date start_date = entBean.getStartdate(); 
			Date end_date = entBean.getEnddate();
			
			entBean.setStartdate(start_date);
			entBean.setEnddate(end_date);
			
			BeanList<EntitlementBean> entBeanList = new BeanList<EntitlementBean>();
			entBeanList.add(entBean);
			
			if (logger.isDebugEnabled()) {
				logger.debug("Updating employment for user : " + utente.getCode() + "\n" + 
						"  in OU : " + getOUUser() + "\n" +
						"  with role :");				
				logger.debug("  \t" + entBean.getName());
			}
			IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
			// The OU comes from getOUUser, so it is built from the user when none is cached since
			// the last init.
			remote.addEntitlementByGroup(
					entBeanList, 
					null,
					null,
					utente, 
					getOUUser(), 
					false, // checkIncompatibility false
					null, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			
			logger.debug("Employment updated");
		} catch (BackendException ex) {
			logger.error("Error add user entitlement " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error add user entitlement " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		} catch (Throwable t) {
			logger.error("Unexpected add user entitlement " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}

	/**
	 * Wraps the single bean in a list and delegates to deleteBL, whose ExceptionConsole passes
	 * through unchanged.
	 */
	public void delete(AbstractBean bean) throws ExceptionConsole {

		BeanList<AbstractBean> bl = new BeanList<AbstractBean>();
		bl.add(bean);
		
		try {
			deleteBL(bl);	
		} catch (ExceptionConsole ex) {
			throw ex;
		}
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		//Not Implemented (user+role success : done by insertBL)
	}

	public GroupBean getOU() {
		
		GroupBean ouBean =getOUUser();
		return ouBean;
	}
	

	/**
	 * Replaces the OU cache; a non-GroupBean throws ClassCastException, and passing null makes the
	 * next getOUUser rebuild the OU from the user.
	 */
	public void setOU(AbstractBean ou) {
		
		this.ou = (GroupBean)(Object)ou;
	}

	/**
	 * Removes every bean in the list for the selected user in one remote call; the debug loop
	 * reads each bean's NAME attribute only for logging.
	 */
	public void deleteBL(BeanList beanList) throws ExceptionConsole {

		try {
			IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
			if (logger.isDebugEnabled()) {
				logger.debug("Deleting employment for user : " + utente.getCode() + "\n" + 
						"  in OU : " + getOUUser() + "\n" +
						"  with roles:");
				for(int i=0;i<beanList.size();i++){			
					logger.debug("  " + i + "  " +((AbstractBean)beanList.get(i)).getAttribute("NAME"));
				}
			}
			// Only the list, the user and the auth data are passed; the OU and the other arguments
			// are null here.
			remote.removeEntitlement(
					beanList, 
					null, 
					utente, 
					null,
					Console.getApp().getAuth().getToken(),
    				Console.getApp().getAuth().getClientInfoXml());
			logger.debug("Employments deleted");
		}catch (BackendException ex) {
			logger.error("Error remove user entitlement " + beanList, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error remove user entitlement " + beanList, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		} catch (Throwable t) {
			logger.error("Unexpected remove user entitlement " + beanList, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	

	public void setStartEndEmployment(Date start , Date end){
		startDate = start;
		endDate = end;
	}
	
	/**
	 * Defaults: no request, no service or remediation lists, and the incompatibility check on.
	 */
	public void insertBL(BeanList bean) throws ExceptionConsole {
		insertBL(bean, null, null, null, true);
	}

	public void insertBL(BeanList beanList, String request, BeanList<UserRightsBean> servList,
			BeanList<RemediationBean> remList, boolean checkIncompatibility) throws ExceptionConsole {

		try {	
			IUser remote = (IUser)InterfaceFactory.getInterface("profilemanager.UserEJB");
			if (logger.isDebugEnabled()) {
				logger.debug("Adding employments for user : " + utente.getCode() + "\n" + 
						"  in OU : " + getOUUser() + "\n" +
						"  with roles :");
				logger.debug("enabled from : " + startDate + " to " + endDate);
			}

			BeanList<EntitlementBean> entBeanList = new BeanList<EntitlementBean>();
			// A null list is treated as empty, so the remote call still runs with no entitlements.
			// Each bean is changed in place: after setStartEndEmployment(d1, null) every bean gets
			// start d1 and end null, replacing its own dates.
			for (int i = 0; beanList != null && i < beanList.size(); i++){
				EntitlementBean entBean = (EntitlementBean)beanList.get(i);
				entBean.setStartdate(startDate);
				entBean.setEnddate(endDate);
				entBeanList.add(entBean);
			}
			remote.addEntitlementByGroup(
					entBeanList, 
					servList, 
					remList,
					utente, 
					getOUUser(), 
					checkIncompatibility, 
					null, 
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml() ); 			
		
			logger.debug("Employments added");
	    }catch (EJBException ejbe){
	        // The EJBException is reduced to its underlying exception; anything other than a
	        // RuleEngineException becomes an ExceptionConsole at once.
	        Exception e = Jboss6Exception.checkException(ejbe);
	        if (!((Object) e instanceof RuleEngineException))
	        	throw new ExceptionConsole(e);
	        RuleEngineException re = (RuleEngineException)(Object)e;
		    // only rule engine error code 1000 is reported, other rule engine errors are ignored
		    if(re.getErrorCode()==1000)
		        throw new ExceptionConsole(re.getMessage(), re.getErrorCode());
	    }catch (Exception ex) { 
			throw new ExceptionConsole(ex);
		} 
					
		// Reached after a normal return or an ignored rule engine error; when an exception is
		// thrown the dates stay set, so a retry of insertBL reuses them.
		startDate = null;
		endDate = null;
	}

	public void modifyBL(BeanList bean) throws ExceptionConsole {
		
		//not Implemented (user+role success : done by insertBL)
	}
	
	/**
	 * Returns null for a null bean; otherwise the bean must be a UserBean, and checkUser gets it
	 * with every optional argument null.
	 */
	public RiskInfo checkBeanIncomp(AbstractBean bean) throws ExceptionConsole{
		
		try {

			if (bean==null)
				return null;
			
			UserBean user = (UserBean)bean;
			
			ICheckRisk remote = (ICheckRisk)InterfaceFactory.getInterface("rpd.CheckRiskEJB");
			RiskInfo incompInfo = remote.checkUser(
					user, 
					null,
					null,
					null,
					null,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());
			return incompInfo;	
		}catch (BackendException ex) {
			logger.error("Error during checkBeanIncomp " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during checkBeanIncomp " + bean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		}catch (Throwable t) {
			logger.error("Error during checkBeanIncomp " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Works like checkBeanIncomp except that lista is passed as the second argument to checkUser.
	 */
	public RiskInfo checkWillBeIncomp(AbstractBean bean, BeanList lista) throws ExceptionConsole{
		
		try {

			if (bean==null)
				return null;
			
			UserBean user = (UserBean)bean;
			ICheckRisk remote = (ICheckRisk)InterfaceFactory.getInterface("rpd.CheckRiskEJB");
			RiskInfo incompInfo = remote.checkUser(
					user, 
					lista,
					null,
					null,
					null,
					null,
					Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getClientInfoXml());

			return incompInfo;	
		}catch (BackendException ex) {
			logger.error("Error during checkWillBeIncomp ", ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error during checkWillBeIncomp ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex =  BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}			
		} catch (Throwable t) {
			logger.error("Error during checkWillBeIncomp ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	/**
	 * If set, the current model search a no administrative entitlement.
	 */
	public void setNoAdmEntitlement() {
		
		// Takes effect on the next find, which then sets the administrative filter to 0.
		isNoAdmEnt = true;
	}
}
