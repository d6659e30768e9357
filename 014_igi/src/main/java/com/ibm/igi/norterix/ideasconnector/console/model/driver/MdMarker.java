/*
 * Links a target, identified by its value, to password-configuration and application records in
 * the profile manager services. In insert, the password configuration is created first and its
 * properties are set, then a target that refers to its id, then an application that refers to
 * both. Each later record needs ids returned by the earlier inserts. modify reloads the target,
 * moves the given connector id onto it after clearing that id from every other target, and updates
 * the configuration's attr1 from the profile. Among the IModel methods only find does work; the
 * others return at once.
 */
package com.ibm.igi.norterix.ideasconnector.console.model.driver;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.interfaces.IApplication;
import com.jaldefen.profilemanager.common.interfaces.IPwdCfg;
import com.jaldefen.profilemanager.common.interfaces.ITarget;
import com.jaldefen.toolkit.interfaces.InterfaceFactory;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.model.MdCommon;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MdMarker extends MdCommon implements IModel {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Vendor 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";

	PwdCfgBean account;

	// Password configuration properties applied to Identity Brokerage profiles
	private static Map<String, String> PWDCFGCNT_ATTR_VALUE_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 7034432733040592272L;

		{
			put("PWD_CHECK_BUILD", "0");

			put("PWD_MAX_LENGTH", "0");
			put("PWD_MIN_LENGTH", "1");
			put("PWD_UPPER_CASE", "0");
			put("PWD_LOWER_CASE", "0");
			put("PWD_SPECIAL_CHAR", "0");
			put("PWD_NUM_CHAR", "0");
			put("PWD_CHECK_PD", "0");
			put("PWD_DICTIONARY", "0");

			put("ACCOUNT_CHECK", "0");

			put("ACCOUNT_PWD_LIFE", "0");
			put("ACCOUNT_PWD_EXPIRE_WARNING", "0");
			put("ACCOUNT_CREATION_FORCE_CHANGE_PWD", "0");
			put("ACCOUNT_PWD_VIOLATION", "0");
			put("ACCOUNT_DISABLE_PERIOD", "0");
			put("ACCOUNT_NO_LAST_N_PWD", "0");
			put("ACCOUNT_MAX_INACTIVE_PERIOD", "0");

			put("ACCOUNT_CREATION_DISABLE", "0");
			put("ACCOUNT_CREATION_CHECK_PWD", "1");
			put("ACCOUNT_PWD_EXPIRED_FORCE_CHANGE", "0");
			put("ACCOUNT_CREATION_ENCRYPTED_PWD", "0");
			put("PROPAGA_PWD", "1");
			put("PROPAGA_PWD_ALG", "INTERNAL");
			put("ENABLE_PWD_NULL", "1");
			put("PWD_EXTENDED_SPECIAL_CHAR", "0");
			put("ACCOUNT_EXPIRE_TIME", "0");
			put("ACCOUNT_EXPIRED_BLOCK", "0");
			put("ACCOUNT_EXPIRED_BLOCK_CODE", "0");
			put("ACCOUNT_CREATION_USERID_POLICY", "Ideas");

			put("ACCOUNT_CREATION_FLOW_ENABLED", "0");
			put("ACCOUNT_CREATION_FLOWID", "0");

			put("PWD_SPECIAL_CHAR_ALLOWED", "11111111111111111111111111111111");
			put("PWD_MAX_REPEATED_CHAR", "0");
			put("PWD_REPEATED_CHAR_CASE_SENSITIVE", "0");
		}
	};

	/**
	 * Passes the search through to the target service. A bean that is not a TargetBean fails the
	 * cast, and that error is wrapped like any other.
	 */
	@Override
	public BeanList find(AbstractBean bean, Paging paging)
			throws ExceptionConsole {
		try {
			ITarget remote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			return remote.find((TargetBean) bean, paging, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void modify(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	/**
	 * Runs in a fixed order: target update first, then the password configuration. Any exception
	 * from either step is logged and wrapped.
	 */
	public void modify(TargetBean bean, ClassNameBean profileBean,
			String ibTargetId) throws ExceptionConsole {
		try {
			String token = Console.getApp().getAuth().getToken();
			String realm = Console.getApp().getAuth().getWorkingRealm();

			// Find the TargetBean
			TargetBean findTargetBean = new TargetBean();
			findTargetBean.setValue(bean.getValue());
			ITarget tRemote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			// Only the first match by value is requested, and get(0) expects at least one.
			BeanList<TargetBean> targetBL = tRemote.find(findTargetBean,
					new Paging(1), token, realm);
			TargetBean targetBean = targetBL.get(0);
			// The connector id is set on the loaded copy before clearIBTargetId clears it from
			// stored targets. Saving the copy afterwards leaves this target as the only holder of
			// the id.
			targetBean.setConnector(ibTargetId);
			// A null or empty id skips clearing, but it is still written to this target by the
			// modify call below.
			if (null != ibTargetId && (0 < ibTargetId.length())) {
				clearIBTargetId(ibTargetId);
			} else {
				// nothing to clear
				logger.info("MdMarker.modify(): Identity Brokerage Target ID IS NULL or EMPTY...");
			}
			tRemote.modify(targetBean, token, realm);

			// Find the PwdCfgBean
			PwdCfgBean findCfgBean = new PwdCfgBean();
			// The configuration is found by the pwdcfg_id of the updated target.
			findCfgBean.setId(targetBean.getPwdcfg_id());
			IPwdCfg acRemote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			BeanList<PwdCfgBean> cfgBL = acRemote.find(findCfgBean,
					new Paging(1), token, realm);
			PwdCfgBean cfgBean = cfgBL.get(0);
			// attr1 takes the profile reference when isIBProfile() is true, and is blanked to ""
			// otherwise.
			if (profileBean.isIBProfile()) {
				cfgBean.setAttr1(profileBean.getProfileRef());
			} else {
				cfgBean.setAttr1("");
			}
			acRemote.update(cfgBean, null,
					token, realm);
			return;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	public void delete(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	public void insert(AbstractBean bean) throws ExceptionConsole {
		return;
	}

	/**
	 * Builds the application and configuration names from the target's name, so all three records
	 * share it.
	 */
	public void insert(TargetBean bean, ClassNameBean profileBean)
			throws ExceptionConsole {
		ApplicationBean appBean = new ApplicationBean();
		appBean.setName(bean.getName());
		PwdCfgBean acBean = new PwdCfgBean();
		acBean.setName(appBean.getName());
		acBean.setSync(2L);
		// attr1 is set only when isIBProfile() is true, and otherwise is left unset.
		if (profileBean.isIBProfile()) {
			acBean.setAttr1(profileBean.getProfileRef());
		}
		try {
			IPwdCfg acRemote = (IPwdCfg) InterfaceFactory
					.getInterface("profilemanager.PwdCfgEJB");
			// The returned bean carries the id that the target and application records refer to
			// below.
			PwdCfgBean cfgBean = acRemote.insert(acBean, null, Console.getApp()
					.getAuth().getToken(), Console.getApp().getAuth()
					.getWorkingRealm());
			{
				// Properties depend on the profile type, as built by getPwdCfgCntBeanList.
				BeanList<PropertyBean> pwdCfgCntList = getPwdCfgCntBeanList(profileBean);
				acRemote.modifyProperties(pwdCfgCntList, cfgBean, null, Console
						.getApp().getAuth().getToken(), Console.getApp()
						.getAuth().getWorkingRealm());
			}
			TargetBean targetBean = new TargetBean();
			targetBean.setName(bean.getName());
			targetBean.setValue(bean.getValue());
			targetBean.setPwdcfg_id(cfgBean.getId());
			ITarget tRemote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			targetBean = tRemote.insert(targetBean, Console.getApp().getAuth()
					.getToken(), Console.getApp().getAuth().getWorkingRealm());
			// The application refers to the stored configuration by id and name, and to the
			// inserted target by id, name and value.
			appBean.setPwdcfg_id(cfgBean.getId());
			appBean.setAttr2(cfgBean.getName());
			appBean.setTarget_id(targetBean.getId());
			appBean.setTarget_name(targetBean.getName());
			appBean.setTarget_value(targetBean.getValue());
			IApplication aRemote = (IApplication) InterfaceFactory
					.getInterface("profilemanager.ApplicationEJB");
			aRemote.insert(appBean, null, Console.getApp().getAuth().getToken(),
					Console.getApp().getAuth().getWorkingRealm());
			return;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@Override
	public void init(AbstractBean bean) {
		return;
	}

	@Override
	public void modifyBL(BeanList bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void deleteBL(BeanList bean) throws ExceptionConsole {
		return;
	}

	@Override
	public void insertBL(BeanList bean) throws ExceptionConsole {
		return;
	}

	/**
	 * Finds every target whose connector equals the id, with null paging, and sets each connector
	 * to null and saves it. No match means nothing is changed.
	 */
	public void clearIBTargetId(String ibTargetId) throws ExceptionConsole {
		try {
			String token = Console.getApp().getAuth().getToken();
			String realm = Console.getApp().getAuth().getWorkingRealm();

			// Find the TargetBean
			TargetBean findTargetBean = new TargetBean();
			findTargetBean.setConnector(ibTargetId);
			ITarget tRemote = (ITarget) InterfaceFactory
					.getInterface("profilemanager.TargetEJB");
			BeanList<TargetBean> targetBL = tRemote.find(findTargetBean, null,
					token, realm);
			for (TargetBean targetBean : targetBL) {
				targetBean.setConnector(null);
				tRemote.modify(targetBean, token, realm);
			}
			return;
		} catch (Exception ex) {
			logger.error(ex);
			throw new ExceptionConsole(ex);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private BeanList getPwdCfgCntBeanList(ClassNameBean profileBean) {
		BeanList<PropertyBean> pwdCfgCntList = new BeanList<PropertyBean>();
		if (!profileBean.isIBProfile()) {
			PropertyBean pwdCfgCntBean = new PropertyBean();

			pwdCfgCntBean.setName("ENABLE_PWD_NULL");
			pwdCfgCntBean.setValue("1");
			pwdCfgCntList.add(pwdCfgCntBean);
		} else {
			Collection<String> attrs = PWDCFGCNT_ATTR_VALUE_MAP.keySet();

			for (String pwdCfgCntAttr : attrs) {
				PropertyBean pwdCfgCntBean = new PropertyBean();
				// State is "0" for every attribute except the three expiry ones checked below,
				// which get "2".
				int pwdCfgCntState = 0;
				String pwdCfgCntValue = PWDCFGCNT_ATTR_VALUE_MAP
						.get(pwdCfgCntAttr);
				if (pwdCfgCntValue == null) {
					pwdCfgCntValue = "";
				}
				if (pwdCfgCntAttr == "ACCOUNT_EXPIRE_TIME"
						|| pwdCfgCntAttr == "ACCOUNT_EXPIRED_BLOCK"
						|| pwdCfgCntAttr == "ACCOUNT_EXPIRED_BLOCK_CODE") {
					pwdCfgCntState = 2;
				}

				pwdCfgCntBean.setName(pwdCfgCntAttr);
				pwdCfgCntBean.setValue(pwdCfgCntValue);
				pwdCfgCntBean.setState(String.valueOf(pwdCfgCntState));

				pwdCfgCntList.add(pwdCfgCntBean);
			}
		}
		return pwdCfgCntList;
	}
}
