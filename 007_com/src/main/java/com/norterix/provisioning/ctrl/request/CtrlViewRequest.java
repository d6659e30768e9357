/*
 * Drives a request-monitoring screen in one host layout, choosing at construction either a
 * daily-work table or a general request table from the selected activity's functionality. From the
 * table, a request opens in place as a detail pane (inspect), or its parent request opens in a
 * popup (inspectMaster). Daily-work entries are handed to an escalation controller or a request
 * controller that receives this one as its caller, and Back restores the table. The approver-table
 * handlers and the multivalue popup work on panes that are already open, so the matching inspect
 * method must have run first.
 */
package com.norterix.provisioning.ctrl.request;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AMWizardPane;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.history.DailyWorkTablePane;
import com.norterix.provisioning.component.history.ViewRequestTablePane;
import com.norterix.provisioning.component.request.NextApproverTable;
import com.norterix.provisioning.component.request.RequestDetailPane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdMultiAccountEntities;
import com.norterix.provisioning.model.request.MdDailyWork;
import com.norterix.provisioning.model.request.MdViewRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Controller Requests Monitor
 */
public class CtrlViewRequest extends Ctrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	// serialVersionUID
	private static final long serialVersionUID = 2588150855595771935L;

	protected transient ILogger logger = ApplicationLogger.getLogger();
	private AbstractLayout comp;
	private ViewRequestTablePane viewRequestTable;
	/**
	 * Detail pane shown in place by InspectRequest; the select and deselect handlers and the
	 * multivalue popup read from it.
	 */
	private RequestDetailPane inspect;
	/**
	 * Detail pane of the parent request, kept after its popup opens so the master approver
	 * handlers can reach it.
	 */
	private RequestDetailPane inspectMaster;

	private String role;

	// Costruttore
	public CtrlViewRequest(AbstractLayout comp, ActivityInfoBean activityInfoBean, String role) {
		comp.removeAllComponents();
		this.comp = comp;

		this.role = role;

		// The two daily-work functionalities fall through to the same branch, and any other value
		// gets the general table. A null functionality makes the switch on the enum throw
		// NullPointerException.
		Functionality functionality = activityInfoBean.getFunctionality();
		switch (functionality) {
		case DAILY_AD_PERSONAM_WORK:
		case DAILY_WORK:
			MdDailyWork mdDailyWork = new MdDailyWork();
			// The role is set on the model before the pane is built from it.
			mdDailyWork.initAdminRoleName(this.role);
			// DailyWorkTablePane fits the ViewRequestTablePane field, so later code treats both
			// kinds of table alike.
			this.viewRequestTable = new DailyWorkTablePane(this, mdDailyWork, true, activityInfoBean);
			break;
		default:
			this.viewRequestTable = new ViewRequestTablePane(this, new MdViewRequest(), true, activityInfoBean);
			break;
		}

		this.viewRequestTable.refresh();
		// aggiunta componente al layout
		this.comp.addComponent(this.viewRequestTable);
	}

	public void logout_KO() {
		logout_OK();
	}

	public void logout_OK() {
		try {
			// ritorno alla desktop
			ChangeApplication.goToDesk();
		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}

	public void InspectMasterRequest(SwimRequestBean requestBean) {
		// The activity comes from the application's current selection, not from the bean given to
		// the constructor.
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		MdViewRequest mdHistory = new MdViewRequest();
		// The last flag is true here and false in InspectRequest, and this pane is shown in a
		// popup rather than replacing the layout.
		inspectMaster = new RequestDetailPane(false, requestBean, activityInfoBean,
				this, mdHistory, true, true);

		// OK and KO both only close, and the window's own close control is turned off below, so
		// the popup is dismissed through these handlers and sends nothing back.
		MD2 md = new MD2(Messages.getString("request.details.parent"), MD2.POPUP_TYPE.TYPE_CLOSE, null, inspectMaster) {
			private static final long serialVersionUID = 8207288596944545522L;

			@Override
			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};
		md.setClosable(false);
		md.setWidth(1200);
		md.setHeight(700);
		md.show();
	}

	public void InspectRequest(SwimRequestBean requestBean) {
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		MdViewRequest mdHistory = new MdViewRequest();
		// Replaces the table in the layout; Back puts it back.
		inspect = new RequestDetailPane(false, requestBean, activityInfoBean,
				this, mdHistory, true, false);
		comp.removeAllComponents();
		comp.addComponent(inspect);
	}

	public void DailyWork(SwimRequestBean requestBean) {
		// Incompatible requests open in the escalation controller and the rest in the request
		// controller with the request's permission. Both get this controller as their caller, and
		// CtrlEscalationRequest answers Back by calling execute("Back") on it.
		if (requestBean.isIncompatible()) {
			CtrlEscalationRequest controller = new CtrlEscalationRequest(comp);
			controller.InspectRequest(requestBean, this);
		} else {
			CtrlRequest controller = new CtrlRequest(comp, requestBean.getPermission());
			controller.InspectRequest(requestBean, this);
		}
	}

	public void Back() {
		// Puts back the table built in the constructor and refreshes it rather than rebuilding it.
		comp.removeAllComponents();
		comp.addComponent(viewRequestTable);
		viewRequestTable.refresh();
	}

	public void permission_Select() {
	}

	public void Entitlement_Registry(final SwimEntitlementBean swimEntitlementBean, Boolean enableUrlLink) {
		logger.info("Entitlement_Registry" + this.getClass().getName());
		// Shows the entitlement read-only: its type field is locked and save and cancel are
		// hidden, so the popup can only be closed.
		EntitlementCreatePane entitlementsDetailPane = new EntitlementCreatePane(this, false, false, true);
		entitlementsDetailPane.setEditableTypeField(false);
		entitlementsDetailPane.init(swimEntitlementBean);
		entitlementsDetailPane.setSaveButtonVisible(false);
		entitlementsDetailPane.setCancelButtonVisible(false);
		entitlementsDetailPane.refresh();
		MD2 md2 = new MD2(Messages.getString("title.entitlement.update.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
				entitlementsDetailPane) {
			private static final long serialVersionUID = 8207288596944545522L;

			@Override
			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};
		md2.setClosable(false);
		md2.setWidth(600);
		md2.setHeight(540);
		md2.show();
	}

	public void Entitlement_Registry(final SwimEntitlementBean swimEntitlementBean) {
		// Overload that passes false for enableUrlLink.
		Entitlement_Registry(swimEntitlementBean, false);
	}

	public void AMWizardPane_addMultivalue(Row row) {
		logger.debug(getClass() + " AMWizardPane_addMultivalue");
		// Inizializzazione...
		TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		Button buttonMulti = Button.class.cast(row.getComponent(1));
		// The attribute key bean is carried on the button under the key pwdCfgAttrKeyBean.
		PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonMulti.get("pwdCfgAttrKeyBean"));

		// Editable only when the bean's editable value equals the Long 1; null or any other value
		// gives false.
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null && pwdCfgAttrKeyBean.getEditable().equals(1L)
				? true
				: false;
		// A Boolean stored on the field takes precedence. For example, editable 1 with an override
		// of false yields a read-only popup.
		if (fieldMulti.get("editableOverride") != null)
			isEditable = (Boolean) fieldMulti.get("editableOverride");

		// Needs inspect from InspectRequest, because the attribute lists come from its account
		// pane.
		AMWizardPane accountCreationPane = inspect.getAccountMPane();
		// Lista contenente gli schema di caricamento degli attributi (multi
		// valued)
		List<EntityScopeFieldBean> attributes = new ArrayList<EntityScopeFieldBean>();
		// Se esiste la mappa contenente i multifield allora viene caricata la
		// lista associata, altrimenti si usa il nome dell'attributo per
		// verificare se l'attributo è multi-valued
		Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane.getMapMultiField();
		// With a non-empty map, the list stored under the converted remote name is used and
		// entries without a new value are dropped. For example, entries x (new value set) and y
		// (none) keep only x.
		if (mapMultiField != null && !mapMultiField.isEmpty()) {
			List<EntityScopeFieldBean> values = mapMultiField
					.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));
			for (EntityScopeFieldBean ent : values)
				if (ent.getNewValue() != null)
					attributes.add(ent);
		} else {
			String currentField = AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName());
			// A null or empty converted name leaves attributes empty, so the popup lists nothing.
			if (currentField == null || currentField.equalsIgnoreCase(""))
				;
			else {
				// Ricerca nella mappa dei fieldschema dei remotefields...
				List<EntityScopeFieldBean> remoteFields = accountCreationPane.getRemoteFields();
				// Collects every remote field whose name matches, ignoring case.
				for (EntityScopeFieldBean entityScopeFieldBean : remoteFields)
					if (currentField.equalsIgnoreCase(entityScopeFieldBean.getField()))
						attributes.add(entityScopeFieldBean);
			}
		}

		// Creazione e lettura dei valori...
		MdMultiAccountEntities mdMultiAccountAttributes = new MdMultiAccountEntities();
		mdMultiAccountAttributes.initEntities(attributes);

		MultiValuePane multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true, isEditable, true);
		// The pane's editor, table buttons and navigation row are switched off before its first
		// refresh.
		multiValuePane.setEditorEnabled(false);
		multiValuePane.removeAllTableButtons();
		multiValuePane.removeNavigationRow();
		multiValuePane.refresh();

		MD2 window = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), MD2.POPUP_TYPE.TYPE_CLOSE, null,
				multiValuePane) {
			private static final long serialVersionUID = 676649610445727920L;

			@Override
			public void OK() {
				close();
			}

			public void KO() {
				close();
			}
		};

		window.setWidth(600);
		window.setHeight(400);

		window.show();
	}

	public void RequestDetailsAuthTablePane_masterSelect(final SwimAuthorizationBean swimAuthorizationBean) {
		// Master handlers act on the parent-request popup, so InspectMasterRequest must have run
		// first. Select loads the chosen authorization into the approver model and refreshes the
		// table.
		NextApproverTable requestDetailsAuthTablePane = inspectMaster.getNextApproverTable();
		requestDetailsAuthTablePane.getModel().init(swimAuthorizationBean);
		requestDetailsAuthTablePane.refresh();
	}

	public void RequestDetailsAuthTablePane_masterDeselect() {
		NextApproverTable requestDetailsAuthTablePane = inspectMaster.getNextApproverTable();
		// Deselect resets the model with null and clears the table instead of refreshing it.
		requestDetailsAuthTablePane.getModel().init(null);
		requestDetailsAuthTablePane.clear();
	}

	public void RequestDetailsAuthTablePane_select(final SwimAuthorizationBean swimAuthorizationBean) {
		// Same as the master pair but on the in-place detail pane, so InspectRequest must have run
		// first.
		NextApproverTable requestDetailsAuthTablePane = inspect.getNextApproverTable();
		requestDetailsAuthTablePane.getModel().init(swimAuthorizationBean);
		requestDetailsAuthTablePane.refresh();
	}

	public void RequestDetailsAuthTablePane_deselect() {
		NextApproverTable requestDetailsAuthTablePane = inspect.getNextApproverTable();
		requestDetailsAuthTablePane.getModel().init(null);
		requestDetailsAuthTablePane.clear();
	}

}
