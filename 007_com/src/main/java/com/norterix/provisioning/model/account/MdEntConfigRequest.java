/*
 * Looks up account configurations (PwdCfgBean) and profiles for a user's entitlements through
 * remote backend interfaces, as a console model. The caller first stores a user and an entitlement
 * list with initSwimUserBean and initListSwimEntitlements; find and
 * findConfigurationBySwimEntitlement read those fields, while the other lookups use only their
 * argument. Backend failures are logged and rethrown as ExceptionConsole, keeping the
 * BackendException inside an EJBException when there is one and otherwise using
 * BackendException(0).
 */
package com.norterix.provisioning.model.account;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.interfaces.ISwimUser;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyToAdd;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.interfaces.IEntitlement;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class MdEntConfigRequest extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Transient, so the logger is left out of serialization of this model.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
		
	/**
	 * Static, so one converter is shared by every instance of this class.
	 */
	private static SwimConverter2PM converter = new SwimConverter2PM();
	
	/**
	 * Set by initSwimUserBean; passed to the backend by find and converted to a UserBean by
	 * findConfigurationBySwimEntitlement.
	 */
	private SwimUserBean swimUserBean;
	
	/**
	 * Set by initListSwimEntitlements; when null or empty, find skips the backend call and returns
	 * an empty list.
	 */
	private BeanList<SwimEntitlementBean> swimEntitlementBeans;
	
	public BeanList<PwdCfgBean> find(AbstractBean bean, Paging p) throws ExceptionConsole {
		// A null search bean becomes an empty AccountBean, so the cast and backend call below get
		// a non-null bean.
		if (bean == null) {
			bean = new AccountBean();
		}
		ISwimUser remote = null;
		try {
			remote = (ISwimUser) InterfaceFactory.getInterface("accessprovisioning.SwimUserEJB");
		} catch (RemoteException e) {
			logger.error("Error during lookup IUser Remote", e);
			throw new ExceptionConsole(Messages.getCommonString("ERROR_0"));
		}
		BeanList<PwdCfgBean> listPwdCfgBean = new BeanList<PwdCfgBean>();
		try {
			if(swimEntitlementBeans != null && !swimEntitlementBeans.isEmpty()){
				// The search bean must be an AccountBean; any other type fails the cast and ends
				// in the Throwable branch as a generic error. The selected permission, token and
				// client info come from the running console application.
				listPwdCfgBean = remote.findAssignableAccounts((AccountBean)bean, swimUserBean, swimEntitlementBeans, p, 
						((APConsole) APConsole.getApp()).getSelectedPermission(), Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
			}
			
		} catch (BackendException ex) {
			logger.error("Error searching for user " + bean, ex);
			throw new ExceptionConsole(ex);
		} catch (EJBException t) {
			logger.error("Error searching for user " + bean, t);
			// An EJBException wrapping a BackendException is unwrapped so the caller sees the
			// backend's own error; any other cause becomes BackendException(0).
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			} else {
				throw new ExceptionConsole(new BackendException(0));
			}
		} catch (Throwable t) {
			logger.error("Unexpected searching for user " + bean, t);
			throw new ExceptionConsole(new BackendException(0));
		}
		return listPwdCfgBean;
	}
	
	
	/**
	 * Permission-type entitlements stay one entry each, while every other type is replaced by all
	 * profiles the backend finds for it. Null or empty input returns a new empty list without a
	 * remote lookup. The parameter hides the field of the same name.
	 */
	public List<SwimEntitlementBean> findProfileBySwimEntitlement(List<SwimEntitlementBean> swimEntitlementBeans) throws ExceptionConsole{
		
		if(swimEntitlementBeans != null && !swimEntitlementBeans.isEmpty()){
			IEntitlement remote = null;
			try {
				remote = (IEntitlement) InterfaceFactory.getInterface("profilemanager.EntitlementEJB");
			} catch (RemoteException e) {
				logger.error("Error during lookup IEntitlement Remote", e);
				throw new ExceptionConsole(new BackendException(0));
			}
			List<SwimEntitlementBean> listSwimProfiles = new ArrayList<SwimEntitlementBean>();
			// A BackendException ends the loop and is reported to the caller as an ExceptionConsole.
			try {
				for(SwimEntitlementBean swimEntitlementBean: swimEntitlementBeans){
					EntitlementBean entitlementBean = converter.SwimEntBean2EntBean(swimEntitlementBean);
					if(entitlementBean.getType() == EntitlementType.PERMISSION.getCode()){
						listSwimProfiles.add(converter.EntBean2SwimEntBean(swimEntitlementBean));
					}else{
						BeanList<EntitlementBean> result = remote.findProfile(null, entitlementBean, null, 
								Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfoXml());
						listSwimProfiles.addAll(converter.listPM2Swim(result));
					}
				}
			} catch (BackendException e) {
				logger.error("Error searching profiles by entitlement ", e);
				throw new ExceptionConsole(e);
			}
			return listSwimProfiles;
		}
		return new ArrayList<SwimEntitlementBean>();
	}
	
	
	/**
	 * Maps each given entitlement to the configurations found for the stored user and that
	 * entitlement alone. Entitlements equal as map keys share one entry, and the last lookup wins.
	 * Any failure aborts the call, so no partial map is returned.
	 */
	public Map<SwimEntitlementBean,BeanList<PwdCfgBean>> findConfigurationBySwimEntitlement(List<SwimEntitlementBean> swimEntitlementBeans) throws ExceptionConsole{
		
		Map<SwimEntitlementBean, BeanList<PwdCfgBean>> swimEntitlementConfMap = new HashMap<>();
		if(swimEntitlementBeans != null && !swimEntitlementBeans.isEmpty()){
			try {
				// One helper model serves all entitlements; it is initialized once with the stored
				// user, so initSwimUserBean must run first.
				MdEntitlementAccountConfig mdEntConfiguration = new MdEntitlementAccountConfig();
				UserBean userBean = converter.SwimUserBean2UserBean(swimUserBean);
				mdEntConfiguration.init(userBean);
				for(SwimEntitlementBean swimEntitlementBean: swimEntitlementBeans){
					EntitlementBean entitlementBean = converter.SwimEntBean2EntBean(swimEntitlementBean);
					BeanList<EntitlementBean> listEntitlements = new BeanList<EntitlementBean>();
					listEntitlements.add(entitlementBean);
					// The helper's entitlement list is replaced on each pass with a one-element
					// list, so each search covers only the current entitlement.
					mdEntConfiguration.initListEntitlement(listEntitlements);
					BeanList<PwdCfgBean> listConfigurations = mdEntConfiguration.find(null, new Paging());
					swimEntitlementConfMap.put(swimEntitlementBean, listConfigurations);
				}
				return swimEntitlementConfMap;
			} catch (EJBException t) {
				logger.error("Error searching account configurations by entitlement ", t);
				if (t.getCause() instanceof BackendException) {
					BackendException ex = BackendException.class.cast(t.getCause());
					throw new ExceptionConsole(ex);
				}
				throw new ExceptionConsole(new BackendException(0));
			} catch (Throwable t) {
				logger.error("Unexpected error searching account configurations by entitlement ", t);
				throw new ExceptionConsole(new BackendException(0));
			}
		}
		return swimEntitlementConfMap;
	}
	
	/**
	 * Delegates to a new MdEntitlementModifyToAdd and converts its failures like the other
	 * lookups; no field of this model is read or changed.
	 */
	public List<PwdCfgBean> findPwdCfgFromEntitlements(ArrayList<SwimEntitlementBean> listToAdd) throws ExceptionConsole{
		
		List<PwdCfgBean> listConfigurations = new ArrayList<>();
		try {
			MdEntitlementModifyToAdd mdAddEntitlements = new MdEntitlementModifyToAdd();
			listConfigurations = mdAddEntitlements.findPwdCfgByEntitlements(listToAdd);
			
			return listConfigurations;
		} catch (EJBException t) {
			logger.error("Error finding the for list of account configurations ", t);
			if (t.getCause() instanceof BackendException) {
				BackendException ex = BackendException.class.cast(t.getCause());
				throw new ExceptionConsole(ex);
			}
			throw new ExceptionConsole(new BackendException(0));
		} catch (Throwable t) {
			logger.error("Unexpected Error finding for the list of account configurations ", t);
			throw new ExceptionConsole(new BackendException(0));
		}
	}
		
	public void delete(AbstractBean bean) throws ExceptionConsole {
		// Do nothing
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		// Do nothing
		
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		// Do nothing
		
	}

	@Override
	public void init(AbstractBean bean) {
		// Do nothing
	}

	/**
	 * Held by reference, so later changes to the bean are seen by the next search.
	 */
	public void initSwimUserBean(SwimUserBean userBean) {
		swimUserBean = userBean;
	}

	/**
	 * Held by reference and read by find on each call.
	 */
	public void initListSwimEntitlements(BeanList<SwimEntitlementBean> swimEntitlementBeans) {
		this.swimEntitlementBeans = swimEntitlementBeans;
	}

	public void modifyBL(BeanList<?> beanList) throws ExceptionConsole {
		// Do nothing
		
	}

	@Override
	public void deleteBL(BeanList<?> beanList) throws ExceptionConsole {
		// Do nothing
		
	}

	public void insertBL(BeanList<?> beanList) throws ExceptionConsole {
		// Do nothing
		
	}
}
