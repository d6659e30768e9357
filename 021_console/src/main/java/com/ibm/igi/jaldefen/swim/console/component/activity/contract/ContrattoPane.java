/*
 * Builds a tabbed console pane that holds one sub-pane per scope (user, represented user,
 * application, entitlement, resource, request, required data, entity, email, redirect). The
 * constructor calls setMainScreen, which adds a sub-pane only when the ContractBean flag for that
 * scope is set, always in the same order. Each create method fills its sub-pane from the
 * CfgActivityBean and from lookups by activity id through the shared MdActivity. When there is no
 * activity, the method applies the sub-pane's default option instead. Lookup failures are logged
 * and shown in a dialog, and the partly filled sub-pane is still returned.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.Context;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.UserScopeTypes;
import com.norterix.pd.common.bean.activity.CfgActivityBean;
import com.norterix.pd.common.bean.activity.CfgOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepOUTypeBean;
import com.norterix.pd.common.bean.activity.CfgRepUserTypeBean;
import com.norterix.pd.common.bean.activity.CfgResourceFixedScopeBean;
import com.norterix.pd.common.bean.activity.CfgUserTypeBean;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.norterix.pd.common.bean.contract.ContractBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.FrontendBean;
import com.ibm.igi.jaldefen.swim.console.component.activity.ActivityPane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.entityscope.AccountEntityScopePane;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.entityscope.EntitlementEntityScopePane;
import com.ibm.igi.jaldefen.swim.console.model.MdActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdAccountByActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdBusinessRoleByActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEmailByActivity;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEntityByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;

import java.util.ArrayList;

/**
 * Tab pane with a single tab whose content is the inner ActivityTabPane of scope sub-panes, built
 * once when the object is constructed.
 */
public class ContrattoPane extends DefaultTabPaneAuth {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -1150311325539757790L;

	/**
	 * Kept for every sub-pane built here, since each is created with this controller.
	 */
	private Ctrl ctrl;
	/**
	 * Decides which scope tabs appear through its isShow flags, and supplies the functionality and
	 * the config beans passed to the request, email, entity and required data panes.
	 */
	private ContractBean contractBean;
	/**
	 * Activity being edited; null means the sub-panes get their default options instead of stored
	 * values.
	 */
	private CfgActivityBean activity;
	/**
	 * Transient, so it is left out when the pane is serialized; used for the per-activity lookups
	 * in the create methods.
	 */
	private transient MdActivity mdActivity;
	private ActivityPane.MODEVIEW modView;

	/**
	 * Set by disableAll and passed on to the required data pane.
	 */
	private boolean disableAll = false;
	/**
	 * Assigned in createRequiredDataPane, so disableAll can reach that pane; stays null when the
	 * required data scope is hidden.
	 */
	private RequiredDataPane reqDataPane;
	private ActivityTabPane activityTabPane;

	/**
	 * All arguments must be set before setMainScreen runs, because it reads them to build the
	 * tabs.
	 */
	public ContrattoPane(Ctrl ctrl, ContractBean contractBean,
			CfgActivityBean activity, MdActivity mdActivity,
			ActivityPane.MODEVIEW modView) {
		super(ctrl);
		this.ctrl = ctrl;
		this.contractBean = contractBean;
		this.activity = activity;
		this.mdActivity = mdActivity;
		this.modView = modView;
		setMainScreen();
	}

	/**
	 * Ctx only decides the administrative flag; init must run before setDefaultOption so that a
	 * null activity ends with the default selection.
	 */
	private EntitlementScopePane createEntitlementScopePane(Context ctx) {
		EntitlementScopePane entitlementScopePane = new EntitlementScopePane(
				ctrl, new MdBusinessRoleByActivity());
		switch (ctx) {
		// Both admin change contexts mark the pane as administrative; every other context clears
		// the flag explicitly.
		case ADMIN_ACCESS_CHANGE:
		case ADMIN_DELEGATION_CHANGE:
			entitlementScopePane.setAdministrative(true);
			break;
		default:
			entitlementScopePane.setAdministrative(false);
			break;
		}
		entitlementScopePane.init(activity);
		if (activity == null) {
			entitlementScopePane.setDefaultOption();
		}
		return entitlementScopePane;
	}

	/**
	 * Without an activity the pane keeps its initial state, because no default option is applied
	 * here.
	 */
	private ResourceScopePane createResourceScopePane() {
		ResourceScopePane resPane = new ResourceScopePane(ctrl);
		if (activity != null) {
			resPane.setResourceScope(activity.getRescope());
			resPane.setResourceFilter(activity.getResFilter());
			try {
				BeanList<FrontendBean> resources;
				// Fixed resources are fetched by activity id and loaded only when the list is
				// non-empty, so an empty or null result leaves the pane untouched.
				resources = mdActivity.findFixedResourcesByActivity((activity
						.getId()));
				if (resources != null && resources.size() != 0)
					resPane.loadActivityResources((BeanList<CfgResourceFixedScopeBean>) (BeanList) resources);

			} catch (ExceptionConsole e) {
				// ExceptionConsole is shown as it is, while any other Throwable is replaced by a
				// generic BackendException in the dialog; both are logged with the full trace.
				logger.error("Errorn in ResourceScope Contract Pane", e);
				Util.showExceptionDialog(e);
			} catch (Throwable e) {
				logger.error("Errorn in ResourceScope Contract Pane", e);
				Util.showExceptionDialog(new BackendException());
			}
		}
		return resPane;
	}

	/**
	 * Uses a new MdActivity rather than the shared one, and the request scope config from the
	 * contract.
	 */
	private RequestScopePane createRequestScopePane2() {
		RequestScopePane requestScopePane = new RequestScopePane(ctrl,
				new MdActivity(), contractBean.getCfgRequestScopeBean());
		requestScopePane.init(activity);
		return requestScopePane;
	}

	/**
	 * Same admin-context rule and init-then-default order as the entitlement pane, with its own
	 * new MdActivity.
	 */
	private ApplicationScopePane createApplicationScopePane(Context ctx) {
		ApplicationScopePane appPane = new ApplicationScopePane(ctrl,
				new MdActivity());
		switch (ctx) {
		case ADMIN_ACCESS_CHANGE:
		case ADMIN_DELEGATION_CHANGE:
			appPane.setAdministrative(true);
			break;
		default:
			appPane.setAdministrative(false);
			break;
		}
		appPane.init(activity);
		if (activity == null) {
			appPane.setDefaultOption();
		}
		return appPane;
	}

	/**
	 * The three lookups run in order (user types, OU user type, fixed OUs), each fed to the pane
	 * before the next, so a failure keeps whatever was set before it.
	 */
	private UserScopePane createUserScopePane() {
		UserScopePane userPane = new UserScopePane(ctrl);
		if (activity != null) {
			userPane.setUserScope(activity.getUserscope());
			try {

				ArrayList<CfgUserTypeBean> us = mdActivity
						.findUserTypeByActivity((activity.getId()));
				userPane.setUserType(us);
				CfgOUTypeBean ous = mdActivity
						.findOUUserTypeByActivity((activity.getId()));
				userPane.setUserOUType(ous);
				BeanList<FrontendBean> ou = mdActivity
						.findFixedOUByActivity((activity.getId()));
				userPane.setOUFixed(ou);
			} catch (ExceptionConsole e) {
				logger.error("Error in UserScope Contract Pane", e);
				Util.showExceptionDialog(e);
				// Returns early, so the default-option check below is skipped when a lookup fails.
				return userPane;
			} catch (Throwable e) {
				logger.error("Errorn in UserScope Contract Pane", e);
				Util.showExceptionDialog(new BackendException());
				return userPane;
			}
		}
		// An activity with id -1L also gets the default option, so the stored scope set above is
		// overridden for it.
		if (activity == null || activity.getId() == -1L) {
			userPane.setDefaultOption();
		}
		return userPane;
	}

	/**
	 * Uses the same user type and OU user type lookups as the user scope, but its fixed OUs come
	 * from the redirect-specific lookup.
	 */
	private RedirectScopePane createRedirectScopePane() {
		RedirectScopePane redirectPane = new RedirectScopePane(ctrl);
		if (activity != null) {
			// When the activity has no redirect scope, the FULL user scope type code is used.
			if (activity.getRedirectscope() != null)
				redirectPane.setUserScope(activity.getRedirectscope());
			else
				redirectPane.setUserScope(UserScopeTypes.FULL.getTypeCode());
			try {

				ArrayList<CfgUserTypeBean> us = mdActivity
						.findUserTypeByActivity((activity.getId()));
				redirectPane.setUserType(us);
				CfgOUTypeBean ous = mdActivity
						.findOUUserTypeByActivity((activity.getId()));
				redirectPane.setUserOUType(ous);
				BeanList<FrontendBean> ou = mdActivity
						.findFixedOURedirectByActivity((activity.getId()));
				redirectPane.setOUFixed(ou);
			} catch (ExceptionConsole e) {
				logger.error("Error in RedirectScope Contract Pane", e);
				Util.showExceptionDialog(e);

			} catch (Throwable e) {
				logger.error("Errorn in RedirectScope Contract Pane", e);
				Util.showExceptionDialog(new BackendException());
			}
		}
		if (activity == null) {
			redirectPane.setDefaultOption();
		}
		return redirectPane;
	}

	/**
	 * Loads the represented scope, represented user types, represented OU user type and fixed
	 * represented OUs by activity id, then applies defaults only when there is no activity.
	 */
	private RepresentedScopePane createRepresentedScopePane() {
		RepresentedScopePane representedUserPane = new RepresentedScopePane(
				ctrl);
		if (activity != null) {
			representedUserPane.setUserScope(activity.getRepresentedscope());
			try {

				ArrayList<CfgRepUserTypeBean> us = mdActivity
						.findRepresentedUserTypeByActivity((activity.getId()));
				representedUserPane.setUserType(us);
				CfgRepOUTypeBean ous = mdActivity
						.findRepresentedOUUserTypeByActivity((activity.getId()));
				representedUserPane.setRepresentedUserOUType(ous);
				BeanList<FrontendBean> ou = mdActivity
						.findFixedRepresentedOUByActivity((activity.getId()));
				representedUserPane.setOUFixed(ou);
			} catch (ExceptionConsole ex) {
				logger.error("Error in RepresentedScope Contract Pane", ex);
				Util.showExceptionDialog(ex);
			} catch (Throwable e) {
				logger.error("Error in RepresentedScope Contract Pane", e);
				Util.showExceptionDialog(new BackendException());
			}
		}
		if (activity == null) {
			representedUserPane.setDefaultOption();
		}
		return representedUserPane;
	}

	/**
	 * The pane gets the contract's email scope beans; init runs even for a null activity, and a
	 * failure is shown as a generic BackendException.
	 */
	private EmailDataPane createEmailScopePane() {
		MdEmailByActivity mdEntityByActivity = new MdEmailByActivity();
		EmailDataPane pane = new EmailDataPane(
				contractBean.getCfgEmailScopeBeans(), ctrl, mdEntityByActivity);
		try {
			pane.init(activity);
		} catch (Throwable e) {
			logger.error("Errorn in Email Data Scope Contract Pane", e);
			Util.showExceptionDialog(new BackendException());
		}
		return pane;
	}

	/**
	 * Picks the table columns and the pane class from the functionality. Entitlement and user
	 * functionalities share one MdEntityByActivity holding the contract's entity scope beans,
	 * while account functionalities get their own model from getMdAccountByActivity.
	 */
	private EntityScopePane createEntityScopePane(Functionality f) {
		MdEntityByActivity mdEntityByActivity = new MdEntityByActivity();
		mdEntityByActivity.setListaEntityScopeData(contractBean
				.getCfgEntityScopeBeans());
		PMTableColumns _colTable;
		EntityScopePane pane = null;
		switch (f) {
		// Insert and update entitlement use the same four columns.
		case INSERT_ENTITLEMENT_GEN:
		case INSERT_ENTITLEMENT_AUTH:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);
			pane = new EntitlementEntityScopePane(null, ctrl, _colTable,
					mdEntityByActivity);
			break;
		case UPDATE_ENTITLEMENT_GEN:
		case UPDATE_ENTITLEMENT_AUTH:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);

			pane = new EntitlementEntityScopePane(null, ctrl, _colTable,
					mdEntityByActivity);
			break;
		// Account execution panes show visibility, order, localized name and field only.
		case INSERT_ACCOUNT_EXE:
		case UPDATE_ACCOUNT_EXE:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("field", null);

			pane = new AccountEntityScopePane(null, ctrl, _colTable,
					getMdAccountByActivity(f));
			break;
		// Authorization account panes add mandatory and editable columns to the execution set.
		case USER_ACCESS_CHANGE_AUTH:
		case INSERT_ACCOUNT_AUTH:
		case UPDATE_ACCOUNT_AUTH:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("visible", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("field", null);
			pane = new AccountEntityScopePane(null, ctrl, _colTable,
					getMdAccountByActivity(f));
			break;
		// Both functionalities in this case share columns, but the header key suffix comes from
		// the actual value, e.g. USER_ACCESS_CHANGE_GEN gives
		// "table.header.column.user_access_change_gen.".
		case USER_ACCESS_CHANGE_GEN:
		case INSERT_ACCOUNT_GEN:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("visible", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("uiRendering", null);
			_colTable.addColumn("defaultValue", null);

			pane = new AccountEntityScopePane(null, ctrl, _colTable,
					getMdAccountByActivity(f));
			pane.setSuffisso("table.header.column." + f.name().toLowerCase()
					+ ".");
			break;
		// Same as the generic insert set but without defaultValue.
		case UPDATE_ACCOUNT_GEN:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("visible", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("uiRendering", null);

			pane = new AccountEntityScopePane(null, ctrl, _colTable,
					getMdAccountByActivity(f));
			pane.setSuffisso("table.header.column." + f.name().toLowerCase()
					+ ".");
			break;
		// User panes use the plain EntityScopePane; unlike UPDATE_USER_GEN, no header suffix is
		// set here.
		case INSERT_USER_GEN:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("defaultValue", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("uiRendering", null);

			pane = new EntityScopePane(null, ctrl, _colTable,
					mdEntityByActivity);
			break;
		case UPDATE_USER_GEN:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("mandatory", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("localizedName", null);
			_colTable.addColumn("defaultValue", null);
			_colTable.addColumn("editable", null);
			_colTable.addColumn("uiRendering", null);

			pane = new EntityScopePane(null, ctrl, _colTable,
					mdEntityByActivity);
			// For UPDATE_USER_GEN the suffix becomes "table.header.column.update_user_gen.".
			pane.setSuffisso("table.header.column." + f.name().toLowerCase()
					+ ".");
			break;

		// Authorization user panes show only visibility, order, field and localized name.
		case INSERT_USER_AUTH:
		case UPDATE_USER_AUTH:
			// colonne visibili della tabella
			_colTable = new PMTableColumns();
			_colTable.addColumn("visible", null);
			_colTable.addColumn("order", null);
			_colTable.addColumn("field", null);
			_colTable.addColumn("localizedName", null);
			pane = new EntityScopePane(null, ctrl, _colTable,
					mdEntityByActivity);
			break;
		default:
			break;
		}
		try {
			// Any Throwable from init is logged and shown as a generic BackendException, and the
			// pane is still returned.
			pane.init(activity);
		} catch (Throwable e) {
			logger.error("Errorn in Entity Data Scope Contract Pane", e);
			Util.showExceptionDialog(new BackendException());
		}
		return pane;
	}

	/**
	 * Each call builds a fresh model carrying the functionality and the contract's entity scope
	 * beans, so account panes do not share state.
	 */
	private MdAccountByActivity getMdAccountByActivity(Functionality f) {
		MdAccountByActivity mdAccountByActivity = new MdAccountByActivity();
		mdAccountByActivity.setFunctionality(f);
		mdAccountByActivity.setListaEntityScopeData(contractBean
				.getCfgEntityScopeBeans());
		return mdAccountByActivity;
	}

	private RequiredDataPane createRequiredDataPane() {
		// Built first with no selected beans, so this pane is what is kept and returned when there
		// is no activity or the lookup fails.
		reqDataPane = new RequiredDataPane(
				contractBean.getCfgRequiredDataBeans(), null);
		try {
			if (activity != null) {
				// With an activity, it is replaced by a pane that also receives the stored
				// required data for that activity id.
				reqDataPane = new RequiredDataPane(
						contractBean.getCfgRequiredDataBeans(),
						(BeanList<CfgRequiredDataBean>) (BeanList) mdActivity
								.findRequiredDataByActivity(activity.getId()));
			}
		} catch (ExceptionConsole e) {
			logger.error("Errorn in Required Data Scope Contract Pane", e);
			Util.showExceptionDialog(e);
		} catch (Throwable e) {
			logger.error("Errorn in Required Data Scope Contract Pane", e);
			Util.showExceptionDialog(new BackendException());
		}
		return reqDataPane;
	}

	/**
	 * Tabs are added in this fixed order, each only when its contract flag is set; the function is
	 * called twice on contractBean and must give a non-null context.
	 */
	private void setMainScreen() {
		activityTabPane = new ActivityTabPane();
		activityTabPane.setId("ActivityTabPane");

		Functionality functionality = contractBean.getFunctionality();
		Context ctx = contractBean.getFunctionality().getFunctionalityContext();
		// Without a context, no sub-pane and no outer tab are added, yet activityTabPane already
		// exists, so getActivityTabPane returns an empty pane rather than null.
		if (ctx == null) {
			logger.error("Context null for functionality "
					+ contractBean.getFunctionality());
			Util.showExceptionDialog(new BackendException());
			return;
		}
		/**
		 * USER SCOPE
		 */
		if (contractBean.isShowUserScope()) {
			UserScopePane userPane = createUserScopePane();
			activityTabPane.add(userPane,
					Messages.getString("activity.scope.user.title"));
		}
		/**
		 * REPRESENTED SCOPE
		 */
		if (contractBean.isShowRepresentedScope()) {
			RepresentedScopePane representedUserPane = createRepresentedScopePane();
			activityTabPane.add(representedUserPane,
					Messages.getString("activity.scope.represented.user.title"));
		}

		/**
		 * APPLICATION SCOPE
		 */
		if (contractBean.isShowApplicationScope()) {
			ApplicationScopePane appPane = createApplicationScopePane(ctx);
			activityTabPane.add(appPane,
					Messages.getString("activity.scope.application.title"));
		}

		/**
		 * ENTITLEMENTSCOPE
		 */
		if (contractBean.isShowEntitlementScope()) {
			EntitlementScopePane entitlementScopePane = createEntitlementScopePane(ctx);
			activityTabPane.add(entitlementScopePane, Messages
					.getString("tab.activity.businessrolescope.title"));
		}

		/**
		 * RESOURCE SCOPE
		 */
		if (contractBean.isShowResourceScope()) {
			ResourceScopePane resPane = createResourceScopePane();
			activityTabPane.add(resPane,
					Messages.getString("activity.scope.resource.title"));
		}
		/**
		 * REQUEST SCOPE
		 */
		if (contractBean.isShowRequestScope()) {
			RequestScopePane requestScopePane = createRequestScopePane2();
			activityTabPane.add(requestScopePane,
					Messages.getString("activity.scope.request.title"));
		}
		/**
		 * REQUIRED DATA
		 */
		if (contractBean.isShowRequiredDataScope()) {
			// The local name hides the field, but createRequiredDataPane has already stored the
			// same pane in the field.
			RequiredDataPane reqDataPane = createRequiredDataPane();
			activityTabPane.add(reqDataPane,
					Messages.getString("activity.scope.requireddata.title"));
		}
		/**
		 * ENTITY DATA
		 */
		if (contractBean.isShowEntityScope()) {
			EntityScopePane pane = createEntityScopePane(functionality);
			activityTabPane.add(pane,
					Messages.getString("activity.scope.entityscope.title"));
		}

		/**
		 * EMAIL DATA
		 */
		if (contractBean.isShowEmailScope()) {
			EmailDataPane pane = createEmailScopePane();
			activityTabPane.add(pane,
					Messages.getString("activity.scope.emailscope.title"));
		}
		/**
		 * REDIRECT SCOPE
		 */
		if (contractBean.isShowRedirectScope()) {
			RedirectScopePane userPane = createRedirectScopePane();
			activityTabPane.add(userPane,
					Messages.getString("activity.scope.redirectuser.title"));
		}

		// One outer tab with an empty AuthTab is added, and the tab pane is then passed with index
		// 0, the index of that tab.
		addTab(Messages.getString("activity.scope.title"), new AuthTab(""),
				null);
		setTabPane(activityTabPane, 0);
	}

	public ActivityTabPane getActivityTabPane() {
		return activityTabPane;
	}

	/**
	 * Null checks are needed because the required data pane may never be built, and the tab pane
	 * may be missing if this runs before construction finishes.
	 */
	public void disableAll() {
		disableAll = true;
		if (reqDataPane != null)
			reqDataPane.setDisableAll(disableAll);
		if (activityTabPane != null)
			activityTabPane.disableAll();
	}
}
