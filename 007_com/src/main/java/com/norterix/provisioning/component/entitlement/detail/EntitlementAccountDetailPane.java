/*
 * Shows one entitlement's password configurations on the left and one user's matching account on
 * the right, split at half width. The constructor builds both tables with their own models, which
 * are kept in fields. init converts the incoming beans, loads them into those models and selects
 * the first configuration. refresh then reads the selected configuration, looks up the account
 * code stored under its name in accountMap and selects the first account found. accountMap is only
 * filled by a successful init, so a refresh before that can select no account.
 */
package com.norterix.provisioning.component.entitlement.detail;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.jaldefen.pm.console.model.user.MdUserAccount;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.Map;

public class EntitlementAccountDetailPane  extends ContentPane {

 	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n"
			+ "5725-T18\n"
			+ "(C)Copyright Example Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" + "\n";
	private static final long serialVersionUID = -5821835939341743006L;
	
	private transient ILogger logger = ApplicationLogger.getLogger();
	private final SwimConverter2PM converter = new SwimConverter2PM();
	
	private final Ctrl ctrl;
	/**
	 * Maps configuration name to account code, taken from the converted entitlement; stays null
	 * until init succeeds.
	 */
	private Map<String, String> accountMap;
	private ConfigurationMinimalTablePane configurationPane;
	private AccountMinimalTablePane accountPane;
	private MdEntitlementAccountConfig mdConfiguration;
	private MdUserAccount mdAccount;
	
	
	public EntitlementAccountDetailPane(Ctrl ctrl) {
		super();
		this.ctrl = ctrl;
		add(createMainPane());
		InspectEdit.setEdit(false);
	}
	

	/**
	 * Both tables share ctrl, and their models are kept so init and refresh can reload them later;
	 * the navigation rows are removed from both.
	 */
	private Component createMainPane(){
		
		TwoVerticalPane accountDetailsPane = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		accountDetailsPane.setSizeFull();
		accountDetailsPane.setSeparatorPosition(new Extent(50, Sizeable.Unit.PERCENTAGE));
		
		mdConfiguration = new MdEntitlementAccountConfig();
		configurationPane = new ConfigurationMinimalTablePane(ctrl, mdConfiguration);
		configurationPane.removeNavigationRow();
		accountDetailsPane.setLeftPane(configurationPane);
		
		mdAccount = new MdUserAccount();
		accountPane = new AccountMinimalTablePane(ctrl, mdAccount);
		accountPane.removeNavigationRow();
		accountDetailsPane.setRightPane(accountPane);
		return accountDetailsPane;
	}

	/**
	 * Returns without changes when either bean is null, so the panes keep whatever they showed
	 * before.
	 */
	public void init(SwimEntitlementBean swimEntitlementBean, SwimUserBean swimUserBean){
		
		if(swimEntitlementBean == null || swimUserBean == null){
			return;
		}else{
			EntitlementBean entitlementBean = new EntitlementBean();
			UserBean userBean = new UserBean();
			// On a conversion failure the error is logged and shown, and the method returns before
			// any model or accountMap is touched.
			try {
				entitlementBean = converter.SwimEntBean2EntBean(swimEntitlementBean);
				userBean = converter.SwimUserBean2UserBean(swimUserBean);
			} catch (BackendException ex) {
				logger.error("Unexpected error executing Swim conversion "+ex);
				Util.showExceptionDialog(ex);
				return;
			}
			
			accountMap = entitlementBean.getAccountMap();
			
			// The configuration model takes a list, so the single converted entitlement is wrapped
			// in a one-element BeanList.
			BeanList<EntitlementBean> bl = new BeanList<EntitlementBean>();
			bl.add(entitlementBean);
			
			mdConfiguration.init(userBean);
			mdConfiguration.initListEntitlement(bl);
			
			
			mdAccount.initUser(userBean);
			
			// The table is refreshed first so getAllBeans reflects the models just loaded; the
			// first configuration is selected, and nothing is selected when the list is null or
			// empty.
			configurationPane.refresh();
			BeanList<PwdCfgBean> listConfigurations = configurationPane.getAllBeans();
	        if(listConfigurations != null && !listConfigurations.isEmpty()){
	        	configurationPane.setSelectedBean((AbstractBean) listConfigurations.get(0));
	        }
		}		
	}

	/**
	 * Does nothing when no configuration is selected.
	 */
	public void refresh() {
       PwdCfgBean pwdCfgBean =  (PwdCfgBean) configurationPane.getSelectedBean();
		if (pwdCfgBean != null){
			// The filter carries the selected configuration's id and name; the account pane is
			// reloaded with it before any account is searched.
			AccountBean accountBean = new AccountBean();
			accountBean.setPwdcfg_id(pwdCfgBean.getId());
			accountBean.setPwdcfg_name(pwdCfgBean.getName());
			
			accountPane.init(accountBean);
			accountPane.refresh();
			
			if(accountMap != null && !accountMap.isEmpty()){
				// A configuration name with no entry in accountMap sets the code to null, and the
				// search still runs with that filter.
				String accountName = accountMap.get(pwdCfgBean.getName());
				accountBean.setCode(accountName);
				BeanList<AccountBean> blAccountBean = new BeanList<AccountBean>();
				try {
					blAccountBean = mdAccount.find(accountBean, new Paging(1));
				} catch (ExceptionConsole e) {
					logger.error("Error while finding account with code "+accountName);
					Util.showExceptionDialog(e);
					accountPane.setEnabled(false);
					return;
				}
				
				// Only the first result is selected; with no match the pane is left without a
				// selection.
				if(!blAccountBean.isEmpty()){
					accountPane.setSelectedBean((AbstractBean) blAccountBean.get(0));
				}
			}
			// Every path that reaches here leaves the account pane disabled, whether or not an
			// account was found.
			accountPane.setEnabled(false);
			accountPane.getNavigationTable().setSizeFull();
		}
		
	}
	

	
}
