/*
 * Serves as a console model that looks up remote account, user and password-configuration services
 * by name through InterfaceFactory, then searches accounts, lists assignable accounts, reads
 * password-policy properties, updates an account, checks or generates passwords, resolves
 * placeholders and builds a per-user account map. The session user, the permission, the exclude
 * flag and the account configuration name are held in fields set by the init methods or the
 * constructor, so they must be set before find, findAssignableAccounts or findUserAccountMap read
 * them. Each remote call carries the console session token plus either the client info XML or the
 * working realm. Errors follow one pattern: a failed lookup becomes an ExceptionConsole with the
 * common ERROR_0 message, a BackendException is wrapped directly, an EJBException is unwrapped
 * when its cause is a BackendException, and anything else becomes BackendException(0).
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.MainModel;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.interfaces.IAccount;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.IUser;
import com.jaldefen.security.SecurityContext;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.cfg.CfgContainer;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model che permette il recupero degli account utente
 */
public class MdUserAccount extends MainModel implements IModel {
	
	private static final long serialVersionUID = 2555977757283704445L;
	/**
	 * Passed unchanged to the remote findAccount call in find; it starts as true and only
	 * initExcludeIdeasCfg changes it.
	 */
	private boolean excludeIdeasCfg = true;	
	/**
	 * Transient, so it is not serialized with the model; readObject reacquires it after
	 * deserialization.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	/**
	 * Shared converter used by findUserAccountMap; checkPwdSyntax builds its own local instance
	 * instead.
	 */
	private final SwimConverter2PM converter = new SwimConverter2PM();
	/**
	 * Permission used by find; when it is still null at search time, find fills it from the
	 * console's selected permission and keeps that value for later calls.
	 */
	private String permission;
	
	//session user bean
	protected SwimUserBean userBean;
	
	/**
	 * Rebuilt on every findUserAccountMap call and returned to the caller as the same object, so
	 * callers hold a reference to this field's current map.
	 */
	private HashMap<String, HashMap<String,Boolean>> mapUserAccounts;
	
	/**
	 * When non-null and non-empty, findUserAccountMap restricts the remote account map to this
	 * configuration; otherwise a null filter is sent.
	 */
	private String accountConfigurationName;
	
	/**
	 * Leaves accountConfigurationName null, so findUserAccountMap asks for the account map without
	 * a configuration filter.
	 */
	public MdUserAccount() {
		//default constructor
	}
	
	/**
	 * Custom deserialization hook: fields are read in the default way first, then the transient
	 * logger is restored, because it would otherwise be null and every logging call would fail.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = ApplicationLogger.getLogger();
	}
	
	/**
	 * Init the permission for this model
	 * @param permission
	 */
	public void initPermission(String permission){
		// Forcing a permission here affects find only; findAllAssignableAccounts and
		// findAssignableAccounts always read the console's selected permission instead.
		this.permission = permission;
	}
	
	/**
	 * Parameterized constructor restricting the map of user accounts to the given account configuration
	 * 
	 * @param accountConfigurationName
	 */
	public MdUserAccount(String accountConfigurationName){
		// Only this constructor sets accountConfigurationName, which is what makes
		// findUserAccountMap filter by configuration.
		this.accountConfigurationName = accountConfigurationName;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#delete(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void delete(AbstractBean bean) throws ExceptionConsole {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#deleteBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void deleteBL(BeanList beanList) throws ExceptionConsole {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#find(com.jaldefen.pm.web.bean.AbstractBean, com.jaldefen.pm.entity.Paging)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })	
	@Override
	public BeanList find(AbstractBean bean, Paging paging) throws ExceptionConsole {
		// A null bean is replaced by an empty AccountBean so the cast in the remote call below
		// succeeds and the search runs with blank criteria.
		if (bean == null){ 
			bean = new AccountBean();
		}
		
		ISwimUser remote = null;
		try {
			// The service is looked up again on every call rather than cached in a field.
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			// The RemoteException is only logged; the console receives the generic ERROR_0
			// message.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		//check if the permission was forced, otherwise check if it is setted into the framework
		if (permission == null){
			// Because the result is stored in the field, the first permission read here sticks:
			// later calls reuse it even if the console selection changes.
			permission = ((APConsole) APConsole.getApp()).getSelectedPermission();
		}
		
		try {
			// Sends the criteria together with the session user, the exclude flag, paging and the
			// permission. A bean that is not an AccountBean fails the cast with
			// ClassCastException, which the Throwable branch turns into BackendException(0).
			BeanList<AccountBean> blaccount = remote.findAccount((AccountBean) bean, userBean, excludeIdeasCfg, paging, 
					permission, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	
			return blaccount;
		} catch (BackendException ex) {
			logger.error("Error searching for user "+bean, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error searching for user "+bean, t);
			// The container may wrap a backend error in an EJBException; unwrapping the cause
			// keeps the original backend error code for the console.
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			// No BackendException cause is found, so a generic backend error with code 0 is
			// reported.
			throw new ExceptionConsole(new BackendException(0));	
		}catch (Throwable t) {
			// Catches everything else, including runtime errors raised in this method, and reports
			// it as code 0.
			logger.error("Unexpected searching for user "+bean, t);	
			throw new ExceptionConsole(new BackendException(0));	
		}
	}
	
	/**
	 * Searches accounts through the account service directly, with no session user or permission.
	 * It passes the working realm where the other calls pass client info XML, and it shares the
	 * same error mapping.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })	
	public BeanList<AccountBean> findAccount(AccountBean account, Paging paging) throws ExceptionConsole{
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<AccountBean> result = new BeanList();
		try {
			// The initial empty list is replaced by the remote result; on failure a catch branch
			// throws, so only the remote result can be returned.
			result = remote.find(account, paging, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getWorkingRealm());
			return result;
		}
		catch (BackendException ex) {
			logger.error("Error during find account "+account, ex);	
			throw new ExceptionConsole(ex);
		}
		catch (javax.ejb.EJBException t) {
			logger.error("Error during find account "+account, t);	
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		}
		catch (Throwable ex) {
			logger.error("Unexpected error during find account "+account, ex);			
			throw new ExceptionConsole(new BackendException(0));	
		}
	}
	
	/**
	 * Lists every account configuration assignable under the console's selected permission, with
	 * no criteria, user or entitlement filter. Paging(Integer.MAX_VALUE) asks for all rows in a
	 * single page. Unlike the other searches, its error branches do not log before they throw.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })	
	public BeanList findAllAssignableAccounts() throws ExceptionConsole {
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// Both the criteria and the entitlement list are passed as null, so the result depends
			// only on the permission and the session.
			BeanList<PwdCfgBean> blaccount = remote.findAssignableAccounts(null, null, new Paging(Integer.MAX_VALUE), 
					((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	
			return blaccount;
		} catch (BackendException ex) {
			throw new ExceptionConsole(ex);	
		} catch (javax.ejb.EJBException t) {
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		}catch (Throwable t) {
			throw new ExceptionConsole(new BackendException(0));	
		}		
	}
	
	
	/**
	 * Like find, but asks for assignable account configurations for the session user, restricted
	 * by the given entitlements; the permission always comes from the console selection, never
	 * from the permission field.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })	
	public BeanList findAssignableAccounts(AbstractBean bean, BeanList<SwimEntitlementBean> swimEntitlements, Paging paging) throws ExceptionConsole {
		if (bean == null){ 
			bean = new AccountBean();
		}
		
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		try {
			// The results come back typed as PwdCfgBean entries, not AccountBean, even though the
			// criteria are an AccountBean.
			BeanList<PwdCfgBean> blaccount = remote.findAssignableAccounts((AccountBean) bean, userBean, swimEntitlements, paging, 
					((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	
			return blaccount;
		} catch (BackendException ex) {
			logger.error("Error searching for user "+bean, ex);
			throw new ExceptionConsole(ex);	
		} catch (javax.ejb.EJBException t) {
			logger.error("Error searching for user "+bean, t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		}catch (Throwable t) {
			logger.error("Unexpected searching for user "+bean, t);	
			throw new ExceptionConsole(new BackendException(0));	
		}
	}
	
	
	/**
	 * Reads the properties of a password configuration and returns them as a name to value map; a
	 * null propertyBean becomes an empty PropertyBean as criteria.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public HashMap<String, String> getPolicyProperties(PropertyBean propertyBean, PwdCfgBean pwdCfgBean) throws ExceptionConsole {
		if (propertyBean == null){ 
			 propertyBean = new PropertyBean();
		}
		
		IPwdCfg remote = null;
		try {
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		BeanList<PropertyBean> propList;
		try {
			// Only this fetch is inside the try, so the conversion loop below runs after error
			// handling and is outside it.
			propList = remote.findProperties(propertyBean, pwdCfgBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
		}
		catch (BackendException ex) {
			logger.error("Error searching for configuration "+pwdCfgBean, ex);
			throw new ExceptionConsole(ex);
		}
		catch (javax.ejb.EJBException t) {
			logger.error("Error searching for configuration "+pwdCfgBean, t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		}
		catch (Throwable t) {
			logger.error("Unexpected searching for configuration "+pwdCfgBean, t);
			throw new ExceptionConsole(new BackendException(0));	
		}
		
		HashMap<String,String> toReturn = new HashMap<String,String>();
		for (PropertyBean current : propList){
			// Names are lowercased so lookups ignore case; for example, properties "MaxAge" and
			// "maxage" share the key "maxage", and the later one overwrites the earlier.
			toReturn.put(current.getName().toLowerCase(), current.getValue());
		}
		return toReturn;
	}
	
	public void initBl(BeanList<SwimUserBean> blUserList){
		
	}

	/**
	 * Restituisce una groupingMap AccountBean/nomeConf
	 * @param blAccounts bl di account
	 * @return Map
	 */
	public Map<AccountBean, String> getPwdCfg(BeanList<AccountBean> blAccounts){
		// Pairs each account with its password configuration name; accounts are the keys, so two
		// accounts that are equal under AccountBean's own equality leave one entry.
		Map<AccountBean, String> toReturn = new HashMap<AccountBean, String>();
		for (AccountBean current : blAccounts){
			toReturn.put(current, current.getPwdcfg_name());
		}
		return toReturn;
	}	
	
	/**
	 * Writes an account back through the account service. Nothing happens unless both beans are
	 * non-null; the user bean is only checked for null, not sent.
	 */
	public void updateAccount(UserBean userBean, AccountBean accountBean) throws ExceptionConsole{
		if(userBean != null && accountBean != null ){
			// Copies the account's block insert value into attr2 before saving, so the modify call
			// carries it.
			accountBean.setAttr2(accountBean.getBlock().getInsert());		
			IAccount remote = null;
			try {
				remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");		
			} catch (RemoteException e) {
				logger.error("Error during lookup IAccount Remote", e);
				throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
			}
			try {
				// The change is tagged with the ACCESSREQUESTS application name from
				// IdeasApplications.
				remote.modify(accountBean, com.jaldefen.toolkit.common.enums.IdeasApplications.ACCESSREQUESTS.getName(), 
						Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());	
				// An explicit return inside the try; each catch below rethrows, so the method
				// either returns here or throws.
				return;
			}catch (BackendException ex) {
				logger.error("Error updating "+accountBean, ex);
				throw new ExceptionConsole(ex);	
			} catch (javax.ejb.EJBException t) {
				logger.error("Error updating "+accountBean, t);
				if(t.getCause() instanceof BackendException){
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));	
			}catch (Throwable t) {
				// Any other failure is logged and surfaced as BackendException(0), like the other
				// remote calls.
				logger.error("Unexpected searching for user "+accountBean, t);	
				throw new ExceptionConsole(new BackendException(0));	
			}		
		}
	}	
	
	public void initUser(SwimUserBean userBean){
		// The session user read by find, findAssignableAccounts and findUserAccountMap; until this
		// is called, they receive null.
		this.userBean = userBean;
	}	
	
	
	@Override
	public void init(AbstractBean bean) {

	}	
	
	public void initExcludeIdeasCfg(boolean excludeIdeasCfg){
		// Controls the flag that find forwards to the remote account search.
		this.excludeIdeasCfg = excludeIdeasCfg;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insert(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void insert(AbstractBean bean) throws ExceptionConsole {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#insertBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void insertBL(BeanList beanList) throws ExceptionConsole {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modify(com.jaldefen.pm.web.bean.AbstractBean)
	 */
	@Override
	public void modify(AbstractBean bean) throws ExceptionConsole {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.igi.toolkit.web.interfaces.IModel#modifyBL(com.jaldefen.pm.entity.BeanList)
	 */
	@Override
	public void modifyBL(BeanList beanList) throws ExceptionConsole {
	}
	
	
	/**
	 * Valida password ISIG
	 * @param isigPwd
	 * @throws ExceptionConsole
	 */
	public void validateISIGPassword(String isigPwd) throws ExceptionConsole{
		// A null password is rejected with code 41 before any login attempt.
		if (isigPwd==null) throw new ExceptionConsole(new BackendException(41));		
		
		String userLogged = null;
		try {
			// Checks the password by a real login: the logged user's CODE parameter and the given
			// password are tried against the working realm through a SecurityContext built from
			// the PM properties.
			userLogged = Console.getApp().getAuth().getUserParameter("CODE");			
			SecurityContext sc = new SecurityContext(CfgContainer.getConfig().getPMProperties());			
			sc.login(userLogged, isigPwd, Console.getApp().getAuth().getWorkingRealm());
		} catch (Exception e) {
			logger.error("Error ISIG Password not valid for user "+userLogged, e);
			// Any failure, whether a missing parameter, bad configuration or a rejected login, is
			// reported the same way, with code 2.
			throw new ExceptionConsole(new BackendException(2));
		}
		
	}
	
	/**
	 * Esegue il controllo della password passata in ingresso
	 * 
	 * @param pwdCfgBean configurazione
	 * @param swimUserBean utente
	 * @param password password
	 * @return lista errori
	 * @throws ExceptionConsole
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List<Integer> checkPwdSyntax(PwdCfgBean pwdCfgBean, SwimUserBean swimUserBean, String password) throws ExceptionConsole{
		// Converts the user, then asks the account service to check the password against the
		// configuration's syntax rules; the returned list holds the numeric error codes.
		IAccount remote = null;
		SwimConverter2PM converter = new SwimConverter2PM();
		UserBean userBean = null;
		try {
			// This local UserBean shadows the inherited userBean field; the conversion uses the
			// swimUserBean argument, not the session user.
			userBean = converter.SwimUserBean2UserBean(swimUserBean);
		}
		 catch (BackendException e) {
			// A failed conversion is only logged, so the check goes on with a null user.
			logger.error("Unexpected error executing SwimUserBean to UserBean conversion "+ e);
		}
		 
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");	
		} catch (RemoteException e) {
			logger.error("Error during lookup IAccount Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		// Placeholder value only; a catch branch throws on failure, so the remote list is what
		// gets returned.
		List<Integer> result =  new BeanList();
		try {
			result = remote.validatePasswordSyntax(pwdCfgBean, userBean, password, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			// Building the log message calls getName on pwdCfgBean, so each error branch expects a
			// non-null configuration.
			logger.error("Error during passwords check for configuration ["+pwdCfgBean.getName()+"]", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error during passwords check for configuration ["+pwdCfgBean.getName()+"]", t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		} catch (Throwable t) {
			logger.error("Error during passwords check for configuration ["+pwdCfgBean.getName()+"]", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Asks the password configuration service for a generated password that fits the given
	 * configuration; the empty initial result is never returned, because failures throw.
	 */
	public String getRandomPwd(PwdCfgBean pwdCfgBean) throws ExceptionConsole{
		
		String result = "";
		IPwdCfg remote = null;
		try {
			remote = (IPwdCfg) InterfaceFactory.getInterface("profilemanager.PwdCfgEJB");	
		} catch (RemoteException e) {
			logger.error("Error during lookup IPwdCfg Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}		
		try {
			result = remote.getRandomPwd(pwdCfgBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error during random password generation for configuration ["+pwdCfgBean.getName()+"]", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error during random password generation for configuration ["+pwdCfgBean.getName()+"]", t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		} catch (Throwable t) {
			logger.error("Error during random password generation for configuration ["+pwdCfgBean.getName()+"]", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
	
	/**
	 * Risoluzione placeHolder profiler
	 * @param personId id persona
	 * @param placeHolder placeHolder
	 * @return pwd risolta
	 * @throws ExceptionConsole
	 */
	public String resolvePlaceHolder(Long personId, String placeHolder) throws ExceptionConsole{
		// Resolves a placeholder for the given person through the account service and returns the
		// resolved string.
		String result = "";
		IAccount remote = null;
		try {
			remote = (IAccount) InterfaceFactory.getInterface("profilemanager.AccountEJB");	
		} catch (RemoteException e) {
			// Shares the IPwdCfg lookup message even though the service looked up is the account
			// EJB.
			logger.error("Error during lookup IPwdCfg Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}		
		try {
			result = remote.resolvePlaceHolder(personId, placeHolder, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			return result;
		} catch (BackendException ex) {
			logger.error("Error resolving placeHolder", ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error resolving placeHolder", t);
			if(t.getCause() instanceof BackendException){
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));	
		} catch (Throwable t) {
			logger.error("Error resolving placeHolder", t);
			throw new ExceptionConsole(new BackendException(0));
		}		
		
	}
	
	
	/**
	 * Rebuilds the session user's account map. It returns an empty map when no user is set, and
	 * otherwise the remote result filtered by accountConfigurationName when one was given.
	 */
	public HashMap<String, HashMap<String,Boolean>> findUserAccountMap() throws ExceptionConsole
	{
		logger.debug("Refresh Account Map");
		// The field is reset before any remote work, so a null user, or a failure after this
		// point, leaves the field as a fresh empty map rather than the previous result.
		mapUserAccounts = new HashMap<String, HashMap<String,Boolean>>();
		IUser remote = null;
		try {
			remote = (IUser) InterfaceFactory.getInterface("profilemanager.UserEJB");		
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		//converto swimuserbean in UserBean
		logger.debug("Convert swimUserBean to UserBean : "+userBean);
		UserBean pmUserBean = null;
		try {
			// Without initUser, pmUserBean stays null and the remote call below is skipped.
			if (userBean != null) {
				pmUserBean = converter.SwimUserBean2UserBean(userBean);
			}
		} catch (BackendException e) {	
			logger.error("Error converting from swim user bean to pm user bean", e);
			// A conversion failure, unlike in checkPwdSyntax, stops the method with the generic
			// ERROR_0 message.
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		
		//recupero mappa account
		logger.debug("Insert Account for user : "+pmUserBean);
		try {
			if (pmUserBean != null) {
				logger.debug("Insert Account for user : "+userBean);
				AccountBean filterBean = null;
				
				// filtro sulla configurazione account
				if (accountConfigurationName != null && !accountConfigurationName.isEmpty())
				{
					logger.debug("Find the account map of the configuration: "+accountConfigurationName+" for user: "+pmUserBean.getCode());
					// The filter combines the configuration name with the converted user's id and
					// code, so only that person's accounts in that configuration are asked for.
					filterBean  = new AccountBean();
					filterBean.setPwdcfg_name(accountConfigurationName);
					filterBean.setPerson_id(pmUserBean.getId());
					filterBean.setPerson_code(pmUserBean.getCode());
				}
				// The remote map replaces the field wholesale; filterBean stays null when no
				// configuration name is set.
				mapUserAccounts = remote.findUserAccountMap(filterBean, pmUserBean, Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
				// The "Ideas" entry is dropped, so callers never see it in the map.
				if (mapUserAccounts.containsKey("Ideas"))
					mapUserAccounts.remove("Ideas");
			}
		} catch (BackendException ex) {
			logger.error("Error finding map account for user:" + userBean, ex);
			throw new ExceptionConsole(ex);
		} catch (javax.ejb.EJBException t) {
			logger.error("Error finding map account for user:" + userBean, t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Error finding map account for user:" + userBean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		
		// Returns the field itself, so later calls to this method swap in a new map but leave maps
		// already returned to callers unchanged.
		return mapUserAccounts;
	}	
}
