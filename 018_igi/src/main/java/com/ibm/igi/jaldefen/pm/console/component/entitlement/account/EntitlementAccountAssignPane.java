/*
 * Lays out an entitlement's account assignment screen as a column with a date-selection group
 * above and an account-selection group below. The lower group holds an AccountAssignPane built
 * from the shared ctrl and the two models. Callers reach the inner panes through getters and
 * switch to read-only with setViewMode. They call refresh to reload the configuration list,
 * preselect its first row and push a configuration-to-account map into the account pane. That map
 * comes from the configuration model's assigned map, or from its defaults when the assigned map is
 * empty.
 */
package com.ibm.igi.jaldefen.pm.console.component.entitlement.account;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountAssignPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountManagementTabPane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.login.GestioneDatePane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlementAccountConfig;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class EntitlementAccountAssignPane extends DefaultPMPane {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	private static final long serialVersionUID = -2693530002153430557L;
	
	private GestioneDatePane datePane;
	private AccountAssignPane configAccountAssignPane;
	private Row topLayout;
	private Group topGroup;
	private Group bottomGroup;
	private Column bottomLayout;
	private Ctrl ctrl;
	/**
	 * Both models go straight to AccountAssignPane; mdConfiguration must be an
	 * MdEntitlementAccountConfig, because refresh casts it to that type.
	 */
	private IModel mdConfiguration, mdAccount;
	/**
	 * Starts false and is changed only by setViewMode.
	 */
	private boolean isViewMode = false;
	
	
	public EntitlementAccountAssignPane(Ctrl ctrl, IModel mdConfiguration, IModel mdAccount) {
		super();
		
		this.ctrl = ctrl;
		this.mdConfiguration = mdConfiguration;
		this.mdAccount = mdAccount;
		
		removeMainScreenMargins();
		// createMainScreen assigns topGroup and configAccountAssignPane, which every other method
		// uses, so nothing else may be called before the constructor finishes.
		setMainScreen(createMainScreen());
	}
	
	
	private Component createMainScreen() {
		Column mainLayout = new Column();
		mainLayout.setSizeFull();
		mainLayout.setSpacing(true);
	    
	    topGroup = new Group();
	    topGroup.setHeightUndefined();
	    topGroup.setWidth(100f, Sizeable.Unit.PERCENTAGE);
	    topGroup.setStyleName("DefaultGroup");
	    topGroup.setTitle(Messages.getString("account.selection.date"));
	    mainLayout.add(topGroup);
	    // Ratios 1 and 3 give the date group's slot one quarter and the account group's slot three
	    // quarters of the column's spare height.
	    mainLayout.setExpandRatio(topGroup, 1f);
	    
	    topLayout = new Row();
	    topLayout.setSizeFull();
	    topGroup.add(topLayout);
		
		datePane = new GestioneDatePane(true);
		datePane.setSizeUndefined();
		topLayout.add(datePane);
		
		
		bottomGroup = new Group();
		bottomGroup.setSizeFull();
	    bottomGroup.setStyleName("DefaultGroup");
	    bottomGroup.setTitle(Messages.getString("account.selection"));
	    mainLayout.add(bottomGroup);
	    mainLayout.setExpandRatio(bottomGroup, 3f);
	    
	    bottomLayout = new Column();
	    bottomLayout.setSizeFull();
	    bottomLayout.setSpacing(true);
	    bottomGroup.add(bottomLayout);
	    
		configAccountAssignPane = new AccountAssignPane(ctrl, mdConfiguration, mdAccount);
		configAccountAssignPane.setSizeFull();
		bottomLayout.add(configAccountAssignPane);
		
	    return mainLayout;
	}

	
	public void setViewMode(boolean isViewMode) {
		this.isViewMode = isViewMode;
		
		// Read-only mode hides the date group, and passing false shows it again.
		topGroup.setVisible(!isViewMode);
		
		// Only entering view mode changes the inner pane: the first component of its main layout
		// is removed, the account pane is disabled and its table is stretched. Passing false later
		// does not restore these.
		if(isViewMode) {
			Column mainLayout = configAccountAssignPane.getMainLayout();
			mainLayout.remove(0);
			// Inside this branch !isViewMode is always false, so the account pane is always
			// disabled here.
			configAccountAssignPane.getAccountPane().setEnabled(!isViewMode);
			configAccountAssignPane.getAccountPane().getNavigationTable().setSizeFull();
		}
	}
	
	/**
	 * Unlike setViewMode, this only toggles the date group and leaves isViewMode unchanged.
	 */
	public void showDatePane(boolean isVisible) {
		topGroup.setVisible(isVisible);
	}
	
	public GestioneDatePane getDatePane() {
		return datePane;
	}
	
	public AccountMinimalTablePane getAccountPane() {
		return configAccountAssignPane.getAccountPane();
	}
	
	public AccountAssignPane getConfigAccountAssignPane() {
		return configAccountAssignPane;
	}
	
	public boolean isViewMode() {
		return isViewMode;
	}
	
	public HashMap<Long, AccountBean> getMapConfigurationAccount() {
		// When the account pane has no map, an empty one is returned instead; that new map is not
		// stored back, so entries put into it never reach the account pane.
		HashMap<Long, AccountBean> map = configAccountAssignPane.getAccountPane().getMapConfigAccounts();
		if (map == null)
			map = new HashMap<Long, AccountBean>();
		
		return map;
	}
	

	public boolean isSaveCancelVisible() {
		// True only when the assign pane's bottom pane is an AccountManagementTabPane; a null
		// bottom pane gives false, since instanceof is false for null.
		boolean isSaveCancel = (configAccountAssignPane.getBottomPane() instanceof AccountManagementTabPane);
		return isSaveCancel;
	}
	

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void init(AbstractBean ab) {
		// A null bean is ignored, and the inner pane keeps its previous state.
		if (ab != null) {
			configAccountAssignPane.init(ab);
		}
	}

	
	@Override
	public void clear() {
	}


	@Override
	public void refresh() {
		ConfigurationMinimalTablePane configurationPane = configAccountAssignPane.getConfigurationPane();
		// The configuration table is reloaded first so getAllBeans and the first-row selection
		// below see the fresh list.
		configurationPane.refresh();
		
		BeanList<PwdCfgBean> listConfigurations = configurationPane.getAllBeans();
		// With a null or empty list no row is selected, and the assign pane refreshes without a
		// selection.
		if (listConfigurations != null && !listConfigurations.isEmpty()) {
			//Seleziono la prima riga
			((DefaultMinimalPMPaneTable)configurationPane).setSelectedBean((AbstractBean) listConfigurations.get(0));
		}
		// Runs after the first-row selection, so the assign pane refreshes with that row already
		// selected.
		configAccountAssignPane.refresh();
		
		
		//Nel caso in cui nella mappa non ci sia la configurazione/account di default,
		//la aggiungiamo; in questo modo le CHECKBOX sono già valorizzate con la 
		//configurazione/account di default quando aprono il ruolo   
		HashMap<Long, AccountBean> mapConfigAccounts = ((MdEntitlementAccountConfig)mdConfiguration).getMapAssignedConfigAccounts();
		// The assigned map must be non-null, since isEmpty is called on it. Example: with no
		// assigned entries, the model's defaults for the configurations just loaded are used; with
		// one or more entries, the assigned map is kept as it is and no defaults are merged in.
		if(mapConfigAccounts.isEmpty()) {
			mapConfigAccounts = ((MdEntitlementAccountConfig)mdConfiguration).findMapDefaultsConfigAccounts(listConfigurations);
		}

		// Set last, after the assign pane's own refresh, so this is the map the account pane holds
		// when refresh returns.
		configAccountAssignPane.getAccountPane().setMapConfigAccounts(mapConfigAccounts);
	}
}
