/*
 * Builds a tabbed, embedded detail view of one account inside a DynamicTabPane. The constructor
 * creates only the empty tab container; init must then supply the AccountBean and refresh fills
 * the tabs from it, so init has to run before refresh. refresh always adds the account details
 * tab, and it adds the target attribute, entitlement and application tabs only when their builders
 * find data. The entitlement and history tabs are limited to ACCOUNT and SUPERVISOR_ACCOUNT
 * attestation types.
 */
package com.norterix.certification.component.common;

import com.norterix.certification.common.enumeration.AttestationTypes;
import com.norterix.certification.ctrl.history.InspectReviewHistoryCtrl;
import com.norterix.certification.model.account.MdAccountEntByApp;
import com.norterix.certification.model.account.MdAccountEntitlements;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr.UserAccountAttributesPane;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.publish.user.EntitlementPublishedUserTabPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountDetailsPane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdApplByPwdCfg;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.norterix.provisioning.component.util.DynamicTabPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;
import com.vaadin.ui.VerticalLayout;

import java.util.Iterator;
import java.util.List;

public class AccountDetailCompletePane extends DefaultPMPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$

	private static final long serialVersionUID = -2503793560509555038L;

	private Ctrl ctrl;
	private AccountBean accountBean;
	/**
	 * Each localized caption is paired with the EVENT_ constant below it, and both are passed
	 * together to addTab in refresh.
	 */
	private String accountDetails = Messages.getString("account.tab.details"); //$NON-NLS-1$
	private final String EVENT_ACCOUNT_DETAILS = "Account_Details"; //$NON-NLS-1$
	private String accountTarget = Messages.getString("account.tab.target"); //$NON-NLS-1$
	private final String EVENT_ACCOUNT_TARGET = "Account_Target_Attributes"; //$NON-NLS-1$
	private String entDetails = Messages.getString("entitlement.detail"); //$NON-NLS-1$
	private final String EVENT_ENTITLEMENT_DETAILS = "Ent_Details"; //$NON-NLS-1$
	private String appDetails = Messages.getString("application.detail"); //$NON-NLS-1$
	private final String EVENT_APPLICATION_DETAILS = "App_Details"; //$NON-NLS-1$
	private String accountHistory = Messages.getString("account.tab.history"); //$NON-NLS-1$
	private final String EVENT_ACCOUNT_HISTORY = "Account_History"; //$NON-NLS-1$

	/**
	 * Created once by the constructor and filled by each refresh call.
	 */
	private DynamicTabPane accountTab;

	/**
	 * May be null; null counts as not being an account campaign, so the entitlement and history
	 * tabs are left out.
	 */
	private AttestationTypes attestationTypes;

	/**
	 * Shared by the detail and attribute panes: in Vaadin's top, right, bottom, left order it
	 * turns on the top and right margins only.
	 */
	private MarginInfo marginInfo;

	/**
	 * Constructor.
	 * 
	 * @param ctrl
	 *            the ControllerSubject associated to this pane
	 */
	public AccountDetailCompletePane(Ctrl ctrl, AttestationTypes attestationTypes) {
		this.ctrl = ctrl;
		this.attestationTypes = attestationTypes;

		marginInfo = new MarginInfo(true, true, false, false);

		// The container is set as the main screen while still empty; accountBean is not set yet,
		// so tabs can only be added once init has run.
		setMainScreen(createTabDetail());

		removeMainScreenMargins();
		// With the button row hidden and the outer margins removed, only the tab content shows.
		hideButtonRow(true);

	}

	private DynamicTabPane createTabDetail() {

		accountTab = new DynamicTabPane(ctrl);

		return accountTab;
	}

	@Override
	public void refresh() {

		// account details :
		UserAccountDetailsPane accountDetailsPane = new UserAccountDetailsPane(accountBean, null, ctrl, false, false);
		accountDetailsPane.setMargin(marginInfo);
		accountTab.addTab(accountDetails, accountDetailsPane, EVENT_ACCOUNT_DETAILS);

		// target attributes:
		UserAccountAttributesPane accountAttributesPane = new UserAccountAttributesPane(ctrl, false);
		accountAttributesPane.setMargin(marginInfo);
		// The bean must be set on the attribute pane and refreshed before haveAttributes is asked;
		// accounts with no target attributes get no tab.
		accountAttributesPane.init(accountBean);
		accountAttributesPane.refresh();
		if (accountAttributesPane.haveAttributes()) {
			accountTab.addTab(accountTarget, accountAttributesPane, EVENT_ACCOUNT_TARGET);
		}

		// Example: ACCOUNT or SUPERVISOR_ACCOUNT gives true; any other type, or null, gives false,
		// which leaves at most the details, target and application tabs.
		boolean isAccountCampaign = attestationTypes != null && (attestationTypes.equals(AttestationTypes.ACCOUNT) || attestationTypes.equals(AttestationTypes.SUPERVISOR_ACCOUNT));

		// entitlement details :
		if (isAccountCampaign) {
			Component entitlementPane = buildEntitlementPane();
			// A null result means the account has no entitlements or the lookup failed, and in
			// both cases the tab is skipped.
			if (entitlementPane != null) {
				accountTab.addTab(entDetails, entitlementPane, EVENT_ENTITLEMENT_DETAILS);
			}
		}

		// applications details :
		Component appPane = buildApplicationsPane();
		// A null result means no applications were found or the query threw, so the tab is
		// skipped.
		if (appPane != null) {
			accountTab.addTab(appDetails, appPane, EVENT_APPLICATION_DETAILS);
		}

		// account history for account campaign :
		if (isAccountCampaign) {
			// No null check is needed because buildHistoryPane always returns a new ContentPane.
			accountTab.addTab(accountHistory, buildHistoryPane(), EVENT_ACCOUNT_HISTORY);
		}

	}

	/**
	 * 
	 * @param abstractBean
	 *            non null se l'oggetto aperto nel pannello
	 */
	@Override
	public void init(AbstractBean abstractBean) {
		// A null argument is replaced by an empty AccountBean so that refresh can still read from
		// accountBean. Any other argument must be an AccountBean, or the cast throws
		// ClassCastException.
		if (abstractBean == null) {
			accountBean = new AccountBean();
		} else {
			accountBean = (AccountBean) abstractBean;
		}
	}

	@Override
	public void clear() {

	}

	/**
	 * Pannello di visualizzazione utente in verifica
	 * 
	 */
	private Component buildHistoryPane() {

		// The history is keyed on the account's person: a UserBean carrying only that id is passed
		// on, together with the account's configuration name.
		Long personToReviewId = this.accountBean.getPerson_id();
		UserBean userBean = new UserBean();
		userBean.setId(personToReviewId);
		ContentPane historyPane = new ContentPane();
		// The controller is created for its work on historyPane; the instance itself is not kept.
		new InspectReviewHistoryCtrl(historyPane, userBean, accountBean.getPwdcfg_name(), null);
		// InspectEdit's static edit flag is switched off once the history pane is set up.
		InspectEdit.setEdit(false);
		return historyPane;

	}

	/**
	 * Returns one titled group per application linked to the account's password configuration,
	 * stacked in a VerticalLayout. It returns null when there are none or when find throws
	 * ExceptionConsole, which is only logged.
	 */
	private Component buildApplicationsPane() {
		VerticalLayout mainLayout = null;

		// Only the configuration id is copied into a bare PwdCfgBean, and that id is what the
		// model is initialised with.
		PwdCfgBean pwdCfg = new PwdCfgBean();
		pwdCfg.setId(accountBean.getPwdcfg_id());

		MdApplByPwdCfg modelApp = new MdApplByPwdCfg();
		modelApp.init(pwdCfg);
		try {
			// Paging here gets Integer.MAX_VALUE, while buildEntitlementPane passes 1 because it
			// needs only emptiness.
			BeanList<ApplicationBean> bl = modelApp.find(null, new Paging(Integer.MAX_VALUE));

			// The layout is created only for a non-empty result, so a null or empty list keeps
			// mainLayout null and suppresses the tab.
			if (bl != null && !bl.isEmpty()) {
				mainLayout = new VerticalLayout();
				for (ApplicationBean applicationBean : bl) {
					// Each ApplicationDetailPane reloads its own application in its constructor,
					// so one find call runs per listed application.
					ApplicationDetailPane appDetailPane = new ApplicationDetailPane(ctrl, applicationBean);
					Group groupDetail = new Group();
					groupDetail.setStyleName("DefaultGroup");
					groupDetail.setTitle(applicationBean.getName());

					groupDetail.add(appDetailPane);

					mainLayout.addComponent(groupDetail);

				}
			}

		} catch (ExceptionConsole e) {
			LogConsole.getLogger().error(e);
		}
		return mainLayout;
	}

	/**
	 * Returns a configured EntitlementPublishedUserTabPane, or null when the account has no
	 * entitlements or the check throws. Failures here are shown in a dialog, while
	 * buildApplicationsPane only logs them.
	 */
	private Component buildEntitlementPane() {
		EntitlementPublishedUserTabPane accountEntitlementsPane = null;

		MdAccountEntitlements mdAccountEntitlements = new MdAccountEntitlements();

		mdAccountEntitlements.init(accountBean);

		try {
			// A single-row page is enough because only isEmpty is checked; the same model instance
			// is later handed to the tab pane.
			BeanList listEntitlements = mdAccountEntitlements.find(null, new Paging(1));
			if (listEntitlements.isEmpty()) {
				return null;
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		// Both models are initialised with the same accountBean before they are passed to the tab
		// pane.
		MdAccountEntByApp mdAccountEntByApp = new MdAccountEntByApp();
		mdAccountEntByApp.init(accountBean);
		accountEntitlementsPane = new EntitlementPublishedUserTabPane(ctrl, mdAccountEntitlements, mdAccountEntByApp);

		// Hides the first column whose id matches ACCOUNT ignoring case, then stops; columns with
		// a null id are skipped.
		List<Grid.Column> columns = accountEntitlementsPane.getRuoliUtente().getTableData().getColumns();
		for (Iterator<Grid.Column> iterator = columns.iterator(); iterator.hasNext();) {
			Grid.Column c = iterator.next();
			if (c.getId() != null && c.getId().equalsIgnoreCase("ACCOUNT")) {
				c.setHidden(true);
				break;
			}

		}
		// Table buttons are removed from both tables and row selection is turned off on
		// getRuoliUtente's table, leaving a view-only listing.
		accountEntitlementsPane.getRuoliUtente().removeAllTableButtons();
		accountEntitlementsPane.getRuoliUtente().setSelectionEnabled(false);
		accountEntitlementsPane.getRuoliUtenteApp().removeAllTableButtons();

		// The refresh runs only after the column and button changes have been applied.
		accountEntitlementsPane.refresh();

		return accountEntitlementsPane;
	}
}
