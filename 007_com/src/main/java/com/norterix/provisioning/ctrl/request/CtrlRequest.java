/*
 * Runs a request-inspection screen inside one layout that it owns. It starts with a request table,
 * swaps in a detail pane when a request is inspected, and opens popups for parent requests,
 * entitlement details, localized names, impact analysis and multi-valued account attributes. The
 * field inspect is set by InspectRequest and must exist before the entitlement, role-filtering,
 * multi-value and approval handlers run; inspectMaster likewise comes from InspectMasterRequest.
 * AMWizardPane_addMultivalue sets multiValuePane and accountCreationPane, which MultiValuePane_Add
 * and MultiValuePane_Remove then use. Risk results are kept in the shared riskInfo, and checkRisk
 * makes sure the new-risk warning is shown only once until Back resets it.
 */
package com.norterix.provisioning.ctrl.request;

import com.norterix.ap.backend.util.SwimConverter2PM;
import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AMWizardPane;
import com.norterix.provisioning.component.entitlement.EntitlementUserPane;
import com.norterix.provisioning.component.entitlement.create.EntitlementCreatePane;
import com.norterix.provisioning.component.request.NextApproverTable;
import com.norterix.provisioning.component.request.RequestDetailPane;
import com.norterix.provisioning.component.request.RequestHomeTablePane;
import com.norterix.provisioning.component.request.modifier.RoleModifierPane;
import com.norterix.provisioning.data.EntitlementData;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdMultiAccountEntities;
import com.norterix.provisioning.model.entitlement.update.MdEntitlementModifyRisk;
import com.norterix.provisioning.model.info.MdInfo;
import com.norterix.provisioning.model.languages.MdEntitlementLanguages;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.model.request.MdRequestToOperate;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.FieldsExtractor;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.rpd.common.risk.RiskInfo;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.ConverterTester;
import com.ibm.igi.norterix.rolemining.ctrl.CtrlImpactAnalysisLight;
import com.ibm.igi.desk.utils.ChangeApplication;
import com.ibm.igi.jaldefen.pm.console.component.languages.ActiveLanguagesTabPane;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdEntitlement;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.shared.ui.button.ButtonState;
import com.vaadin.ui.AbstractLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class CtrlRequest extends Ctrl {

	private static final long serialVersionUID = 2588150855595771935L;
	/**
	 * Transient, so the logger is not written out when the controller is serialized.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();

	/**
	 * The layout this controller owns; each screen switch clears it and adds exactly one pane.
	 */
	private final AbstractLayout comp;
	
	/**
	 * List view of requests; Back puts it back into comp and refreshes it.
	 */
	private final RequestHomeTablePane requestTablePane;

	/**
	 * One model instance shared by the table and by every detail pane built here.
	 */
	private final MdRequestToOperate mdRequest;

	/**
	 * Filled from the permission by initActivityInfos; it stays null if that lookup fails, and
	 * then the risk branches in the inspect methods are skipped.
	 */
	private ActivityInfoBean activityInfoBean = null;

	/**
	 * Detail pane currently shown in comp; null until InspectRequest runs, yet most handlers
	 * dereference it without a check.
	 */
	private RequestDetailPane inspect;
	/**
	 * Detail pane shown in the parent-request popup; only the master select and deselect handlers
	 * read it.
	 */
	private RequestDetailPane inspectMaster;

	/**
	 * Kept across localization popups, so reopening one starts from the languages accepted last
	 * time.
	 */
	private BeanList<I18nEntityBean<EntitlementBean>> listModifiedLanguages;

	/**
	 * Latest risk result; checkRiskStatus writes this field as well as returning it.
	 */
	private RiskInfo riskInfo;

	/**
	 * True once the new-risk warning has been shown; it is cleared only by Back when no backCtrl
	 * is set.
	 */
	private boolean checkRisk = false;
	
	/**
	 * Armed by setStopApproveReject and consumed by stopApproveReject.
	 */
	private Boolean stopApproveReject = false;

	/**
	 * The steps run in order: the layout is emptied, the shared state is created, activity info is
	 * loaded, and only then is the table built, refreshed and added.
	 */
	public CtrlRequest(AbstractLayout comp, String permission) {

		comp.removeAllComponents();

		this.comp = comp;

		riskInfo = new RiskInfo();

		listModifiedLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();

		mdRequest = new MdRequestToOperate();
		
		// Must run before the table is built, because the table constructor receives
		// this.activityInfoBean; if it ran later the table would get null.
		initActivityInfos(permission);

		requestTablePane = new RequestHomeTablePane(this, mdRequest, false, permission, this.activityInfoBean);

		requestTablePane.disabilitaAdd();

		requestTablePane.disabilitaRemove();

		// Refreshing before the table is added means it appears with its rows already loaded.
		requestTablePane.refresh();

		this.comp.addComponent(requestTablePane);

		DO_TabChange();
	}
	
	/**
	 * On ExceptionConsole a dialog is shown and activityInfoBean keeps its previous value, which
	 * is null on the first call from the constructor.
	 */
	public void initActivityInfos(String permission) {
		MdInfo mdInfo = new MdInfo();
		try {
			this.activityInfoBean = mdInfo.getActivityInfo(permission);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	/**
	 * A negative answer is handled exactly like a positive one, so both answers leave for the
	 * desk.
	 */
	public void logout_KO() {
		logout_OK();
	}

	/**
	 * If switching fails, the error is logged and a dialog is shown, and this screen stays where
	 * it is.
	 */
	public void logout_OK() {
		try {

			ChangeApplication.goToDesk();

		} catch (Exception e1) {
			logger.error("Error during switching to home ", e1);
			Util.showExceptionDialog("Error switching home");
		}
	}
	
	/**
	 * Set by InspectRequest. When it is non-null, Back hands control to it instead of restoring
	 * the request table; the one-argument InspectRequest clears it.
	 */
	private Ctrl backCtrl = null;
	
	public void InspectRequest(SwimRequestBean requestBean) {
		InspectRequest(requestBean, null);
	}

	/**
	 * viewOnly is true exactly when the request has no parent id, so a request without a parent
	 * opens in view-only mode.
	 */
	public void InspectRequest(SwimRequestBean requestBean, Ctrl ctrl) {

		backCtrl = ctrl ;

		boolean viewOnly = false;
		
		if (requestBean.getParentRequest_id() == null) {
			viewOnly = true;
		}

		// The pane receives the activity info selected in the application, but the risk branch
		// below tests the controller's own activityInfoBean from the constructor; the two are read
		// separately.
		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();

		inspect = new RequestDetailPane(false, requestBean, activityInfoBean, this, mdRequest, viewOnly, false);
		
		// The risk check runs only for INSERT_ENTITLEMENT_AUTH. If checkRiskStatus throws
		// BackendException, riskInfo keeps its earlier value and manageRisk still receives it.
		if (this.activityInfoBean != null && this.activityInfoBean.getFunctionality() != null && this.activityInfoBean.getFunctionality() == Functionality.INSERT_ENTITLEMENT_AUTH) {

			RoleModifierPane createPane = inspect.getCreateEntitlementPane();

			if (createPane != null) {

				List<SwimEntitlementBean> listToAdd = createPane.getListAddRequest();

				try {
					riskInfo = checkRiskStatus(listToAdd);
				} catch (BackendException e) {
					logger.error("Error checking for the original request risk info");
				}

				inspect.manageRisk(riskInfo);

			}

		}

		// The table is taken out and the detail pane takes its place; Back reverses this.
		comp.removeAllComponents();
		comp.addComponent(inspect);
	}
	
	/**
	 * Works like InspectRequest, but the pane is built with its last flag true, is stored in
	 * inspectMaster and is shown in a 1200 by 700 popup, so the current detail pane stays in comp.
	 * Its risk result also overwrites the shared riskInfo.
	 */
	public void InspectMasterRequest(SwimRequestBean requestBean) {
		
		boolean viewOnly = false;
		
		if (requestBean.getParentRequest_id() == null) {
			viewOnly = true;
		}

		ActivityInfoBean activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		
		inspectMaster = new RequestDetailPane(false, requestBean, activityInfoBean, this, mdRequest, viewOnly, true);

		if (this.activityInfoBean != null && this.activityInfoBean.getFunctionality() != null && this.activityInfoBean.getFunctionality() == Functionality.INSERT_ENTITLEMENT_AUTH) {

			RoleModifierPane createPane = inspectMaster.getCreateEntitlementPane();

			if (createPane != null) {

				List<SwimEntitlementBean> listToAdd = createPane.getListAddRequest();

				try {
					riskInfo = checkRiskStatus(listToAdd);
				} catch (BackendException e) {
					logger.error("Error checking for the original request risk info");
				}

				inspectMaster.manageRisk(riskInfo);

			}

		}
		
        // OK and KO both just close the popup; setClosable(false) below means these buttons are
        // the only way out.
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

	/**
	 * When another controller opened the inspection, control goes back to it and local state is
	 * left untouched. Otherwise the warning flag is reset, the table is restored and then
	 * refreshed so that status changes show.
	 */
	public void Back() {
		
		if(backCtrl!=null) {
			backCtrl.execute("Back");
			return;
		}
		
		checkRisk = false;
		comp.removeAllComponents();
		comp.addComponent(requestTablePane);
		requestTablePane.refresh();
	}

	/**
	 * Only logs the call.
	 */
	public void DO_TabChange() {
		logger.info("DO_TabChange " + this.getClass().getName());

	}

	public void permission_Select() {

	}
	
	/**
	 * Builds the entitlements to add from the pane's original list, removing entitlementData's
	 * removals first and then appending its additions. For example, original [A,B], remove [B],
	 * add [C] gives [A,C]; remove [B] with add [B] keeps B, because additions come last. An empty
	 * result resets risk without a backend call. The list is written into the request bean, and
	 * the warning shows only on the first non-empty risk since Back.
	 */
	public void EntitlementUserPane_manage() throws BackendException {

		logger.info("Request Role Modification -EntitlementUserPane_manage- " + this.getClass().getName());

		RoleModifierPane createPane = inspect.getCreateEntitlementPane();

		if (createPane != null) {

			List<SwimEntitlementBean> toAddOriginal = createPane.getListAddRequest();
			
			// A separate list, so the pane's original add list is not changed by removeAll and
			// addAll.
			List<SwimEntitlementBean> toAddModified = new BeanList<SwimEntitlementBean>();
			
			toAddModified.addAll(toAddOriginal);

			EntitlementData entitlementData = createPane.getEntitlementData();

			// removeAll matches by equals, so a removal drops every equal entry that came from the
			// original list.
			toAddModified.removeAll(entitlementData.getToRemoveAsList());
			toAddModified.addAll(entitlementData.getToAddAsList());
			
			if (toAddModified.size() == 0) {
				riskInfo = new RiskInfo();
			} else {
				riskInfo = checkRiskStatus(toAddModified);
			}

			SwimRequestBean requestBean = inspect.getRequestBean();
			requestBean.setRolesToAdd(toAddModified);

			if (riskInfo != null && !riskInfo.getAllRisk().isEmpty() && !checkRisk) {

				Util.showWarningDialog(IdeasMessages.getCommonString("message.warning"),
						Messages.getString("risk.info.new"), 5, "risk", 200, 300, this);

				checkRisk = true;

			}

			inspect.manageRisk(riskInfo);
		}
	}
	
	/**
	 * Converts the beans to the profile-manager form and asks for their risk; the result goes into
	 * riskInfo and is also returned. On ExceptionConsole the error is logged and the previous
	 * riskInfo is returned, while a BackendException from the conversion reaches the caller.
	 */
	private RiskInfo checkRiskStatus(List<SwimEntitlementBean> listToAdd) throws BackendException {

		final SwimConverter2PM converter = new SwimConverter2PM();

		try {

			BeanList<EntitlementBean> listToCheck = converter.listSwim2PM(listToAdd);
			
			riskInfo = new MdEntitlementModifyRisk().checkEntitlementList(listToCheck);

		} catch (ExceptionConsole e) {
			logger.error("Error checking for entitlement risk info", e);
		}

		return riskInfo;

	}
	
	/**
	 * Opens the entitlement details read-only, with a Close button.
	 */
	public void Entitlement_Registry(SwimEntitlementBean swimEntitlementBean) {
		Entitlement_Registry(swimEntitlementBean, false);
	}

	/**
	 * A null enable counts as false. Only Boolean.TRUE gives an editable pane with Yes/Cancel
	 * buttons, and any other value gives Close.
	 */
	public void Entitlement_Registry(SwimEntitlementBean swimEntitlementBean, Boolean enable) {
		logger.info("Entitlement_Registry" + this.getClass().getName());

		EntitlementCreatePane entitlementsDetailPane = new EntitlementCreatePane(this, enable == null ? false : enable, false, true);

		entitlementsDetailPane.setEditableTypeField(false);
		entitlementsDetailPane.init(swimEntitlementBean);
		entitlementsDetailPane.setSaveButtonVisible(false);
		entitlementsDetailPane.setCancelButtonVisible(false);
		entitlementsDetailPane.refresh();
		entitlementsDetailPane.enableFieldEntitlementType(false);

		MD2.POPUP_TYPE popType = Boolean.TRUE.equals(enable) ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE;

		MD2 md = new MD2(Messages.getString("title.entitlement.update.details"), popType, null, entitlementsDetailPane) {

			private static final long serialVersionUID = 8207288596944545522L;

			@Override
			public void OK() {
				
				// When the code has changed from the request's main entitlement code, existing
				// entitlements with that code are looked up, and any hit counts as a duplicate. An
				// unchanged code skips the lookup, so the entitlement is not flagged against
				// itself. On a duplicate or a lookup error, the handler returns without closing,
				// so the user can correct the code.
				SwimEntitlementBean modifiedEntitlement = (SwimEntitlementBean) entitlementsDetailPane.getModifiedBean();

				if (modifiedEntitlement != null && modifiedEntitlement.getCode() != null
						&& !modifiedEntitlement.getCode().equals(inspect.getMainEntitlementCode())) {

					EntitlementBean filterBean = new EntitlementBean();

					filterBean.setCode(modifiedEntitlement.getCode());

					try {
						boolean codeNotExists = new MdEntitlement().find(filterBean, new Paging(1)).isEmpty();

						if (!codeNotExists) {
							Util.showMessageDialog(Messages.getString("entitlement.code.duplicate"));
							return;
						}
					} catch (ExceptionConsole e) {
						logger.error("Error checking if entitlement code already exists", e);
						return;
					}

				}

				// Only a check that passes reaches this point: the request bean's main entitlement
				// and its field list are replaced together.
				List<EntityScopeFieldBean> modifiedFieldList = FieldsExtractor.getEntityScopeList(modifiedEntitlement,
						null);
				
				SwimRequestBean requestBean = inspect.getRequestBean();
				requestBean.setMainEntitlement(modifiedEntitlement);
				requestBean.setEntityFields(modifiedFieldList);

				close();
			}

			public void KO() {
				close();
			}
		};
		md.setClosable(false);
		md.setWidth(700);
		md.setHeight(600);
		md.show();

	}
	
	/**
	 * A languagesType of 0 selects the name title and any other value the description title. If
	 * the conversion fails, the error is logged and no popup opens.
	 */
	public void localizationPopup(Integer languagesType, final EntitlementCreatePane rolePane) {
		
		String titlePanel = "";

		if (languagesType.intValue() == 0)
			titlePanel = Messages.getString("entitlement.languages.name.title");
		else
			titlePanel = Messages.getString("entitlement.languages.description.title");

		EntitlementBean roleBean = new EntitlementBean();

		SwimConverter2PM converter = new SwimConverter2PM();

		try {
			roleBean = converter.SwimEntBean2EntBean(rolePane.getSwimEntitlementBean());
		} catch (BackendException ex) {
			logger.error("Unexpected error converting SwimEntitlementBean to EntitlementBean " + ex);
			return;
		}

		final MdEntitlementLanguages mdLanguages = rolePane.getMdLanguages();

		mdLanguages.init(roleBean);

		// Seeds the language model with the edits accepted earlier, so a second popup shows them.
		mdLanguages.initLanguages(listModifiedLanguages);

		final ActiveLanguagesTabPane languagesTabPane = new ActiveLanguagesTabPane(this, mdLanguages, languagesType);

		MD2 pop = new MD2(titlePanel, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, languagesTabPane) {
			private static final long serialVersionUID = 571556837048630596L;

			@Override
			public void OK() {
				// On confirm, the edited languages become the stored list and are pushed into the
				// role pane; both buttons only hide the popup.
				listModifiedLanguages = languagesTabPane.getModifiedLanguages();

				rolePane.setListLanguages(listModifiedLanguages);

				rolePane.refresh();

				setVisible(false);
			}

			public void KO() {
				setVisible(false);
			}
		};
		pop.setWidth(500);
		pop.setHeight(300);
		pop.show();
	}
	
	/**
	 * Each entitlement is copied into a new EntitlementBean, so the list handed to the analysis is
	 * separate from the caller's list. The analysis controller fills cc. If it throws
	 * ExceptionConsole, a dialog is shown and no popup opens; otherwise cc is shown in a fixed
	 * 1300 by 750 popup.
	 */
	public void impactAnalysis(BeanList<EntitlementBean> entitlements) {
		
		logger.debug("impactAnalysis " + this.getClass().getName());

		ContentPane cc = new ContentPane();
		
		BeanList<EntitlementBean> toCheck = new BeanList<EntitlementBean>();
		
		for (EntitlementBean entitlementBean : entitlements) {
			
			toCheck.add((EntitlementBean) ConverterTester.copyClass(entitlementBean, new EntitlementBean()));
			
		}
		
		try {
			
			new CtrlImpactAnalysisLight(cc, toCheck, null);
	
		} catch (ExceptionConsole e) {

			Util.showExceptionDialog(e);
			
			return;
		}
		
		MDTransient pop = new MDTransient(
				Messages.getString("ruoli.button.impact"),
				MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), null, cc, 1300, 750) {

			public void KO() {

				close();
			}
		};
		pop.setResizable(false);
		pop.show();
		
	}
	
	/**
	 * Reads the keys "SwimEntitlementBean" and "buttonState" from params. If the entitlement is
	 * already in the user's assigned list (matched by equals), it turns off the caller's button by
	 * setting the state's enabled field directly. It requires inspect and its entitlement pane to
	 * be present.
	 */
	public void RoleFiltering(HashMap<String, Object> params) {

		logger.debug("RoleFiltering");

		SwimEntitlementBean swimEntitlementBean = (SwimEntitlementBean) params.get("SwimEntitlementBean");

		// contains the list of entitlements assigned to the user
		EntitlementUserPane entToChangePane = inspect.getCreateEntitlementPane().getEntitlementToRemovePane();

		BeanList<SwimEntitlementBean> listDelegatedRoles = entToChangePane.getAllBeans();

		if (listDelegatedRoles.contains(swimEntitlementBean)) {

			ButtonState btnState = (ButtonState) params.get("buttonState");

			btnState.enabled = false;
		}

	}

	/**
	 * Arms a one-shot request; nothing happens until stopApproveReject is called.
	 */
	public void setStopApproveReject() {
		stopApproveReject = true;
	}
	
	/**
	 * Passes the request on to the detail pane only if one exists and the flag is armed, then
	 * always disarms the flag, so a second call does nothing.
	 */
	public void stopApproveReject() {
		if(inspect!= null && stopApproveReject)
			inspect.stopApproveReject();
		stopApproveReject = false;
	}
	
	/**
	 * Turns multi-value edits into old/new field entries, each a copy of the field's template
	 * bean. Keys are normalized to the remote form before lookup. mapToAdd and mapToRemove must be
	 * non-null; mapMapMultiValue may be null or empty. Example: original {7:"a"} with addition
	 * {7:"b"} gives (old a, new null, attr5 7) and (old null, new b, attr5 7).
	 */
	public List<EntityScopeFieldBean> convertToEntityFieldList(Map<String, EntityScopeFieldBean> mapMultivalueField, Map<String, List<PwdManagementAttrValBean>> mapToAdd, Map<String, List<PwdManagementAttrValBean>> mapToRemove, Map<String, List<PwdManagementAttrValBean>> mapMapMultiValue) {

		List<EntityScopeFieldBean> list = new ArrayList<EntityScopeFieldBean>();

		for (Map.Entry<String, EntityScopeFieldBean> entry : mapMultivalueField.entrySet()) {

			String remoteKey = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entry.getKey());

			EntityScopeFieldBean entityScopeBean = entry.getValue();

			// variables as original values, to be equals and manage the difference
			// between removeValue and UdateValue
			Map<Long, String> mapOriginalValues = new HashMap<Long, String>();

			// Original values are indexed by id. Only when the field has neither removals nor
			// additions does each original also produce an unchanged entry: for example {3:"x"}
			// gives old x, new x, attr5 "3".
			if (mapMapMultiValue != null && !mapMapMultiValue.isEmpty()) {

				List<PwdManagementAttrValBean> listOriginalAttrs = mapMapMultiValue.get(remoteKey);

				for (PwdManagementAttrValBean pwdManagementAttrValBean : listOriginalAttrs) {

					mapOriginalValues.put(pwdManagementAttrValBean.getId(), pwdManagementAttrValBean.getValue());

					if (mapToRemove.get(remoteKey) == null && mapToAdd.get(remoteKey) == null) {
						EntityScopeFieldBean notModifiedEntityField = copyEntityFieldScopeBean(entityScopeBean);

						Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;

						notModifiedEntityField.setOldValue(pwdManagementAttrValBean.getValue());
						notModifiedEntityField.setNewValue(pwdManagementAttrValBean.getValue());
						notModifiedEntityField.setAttr5(attrId != null ? attrId.toString() : null);

						list.add(notModifiedEntityField);
					}
				}

			}

			List<PwdManagementAttrValBean> listRemovedAttrs = mapToRemove.get(remoteKey);
			
			// Each removal becomes an entry with its value as old, a null new value and attr5
			// holding the id.
			if (listRemovedAttrs != null && !listRemovedAttrs.isEmpty()) {

				for (PwdManagementAttrValBean pwdManagementAttrValBean : listRemovedAttrs) {

					Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;
					
					String originalValue = (attrId!=null && mapOriginalValues.get(attrId) !=null)?mapOriginalValues.get(attrId):null;

					EntityScopeFieldBean addedEntityField = copyEntityFieldScopeBean(entityScopeBean);

					addedEntityField.setOldValue(pwdManagementAttrValBean.getValue());
					addedEntityField.setNewValue(null);
					addedEntityField.setAttr5(attrId != null ? attrId.toString() : null);

					list.add(addedEntityField);

				}
			}

			List<PwdManagementAttrValBean> listUpdatedAttrs = mapToAdd.get(remoteKey);
			
			if (listUpdatedAttrs != null && !listUpdatedAttrs.isEmpty()) {

				for (PwdManagementAttrValBean pwdManagementAttrValBean : listUpdatedAttrs) {

					Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;
					
					String originalValue = (attrId!=null && mapOriginalValues.get(attrId) !=null)?mapOriginalValues.get(attrId):null;		

					// A value equal to its original by id produces no entry. A value with a null
					// or empty original produces a single entry with the original as old and the
					// value as new. A value whose original is non-empty and different produces a
					// removal followed by an addition.
					if (!(pwdManagementAttrValBean.getValue().equals(originalValue))) {

						if ("".equalsIgnoreCase(originalValue) || originalValue == null) {

							EntityScopeFieldBean entityFieldToUpdate = copyEntityFieldScopeBean(entityScopeBean);

							entityFieldToUpdate.setOldValue(originalValue);
							entityFieldToUpdate.setNewValue(pwdManagementAttrValBean.getValue());
							entityFieldToUpdate.setAttr5(attrId != null ? attrId.toString() : null);

							list.add(entityFieldToUpdate);

						} else {

							EntityScopeFieldBean entityFieldToRemove = copyEntityFieldScopeBean(entityScopeBean);

							entityFieldToRemove.setOldValue(originalValue);
							entityFieldToRemove.setNewValue(null);
							entityFieldToRemove.setAttr5(attrId != null ? attrId.toString() : null);

							list.add(entityFieldToRemove);

							EntityScopeFieldBean entityFieldToUpdate = copyEntityFieldScopeBean(entityScopeBean);

							entityFieldToUpdate.setOldValue(null);
							entityFieldToUpdate.setNewValue(pwdManagementAttrValBean.getValue());
							entityFieldToUpdate.setAttr5(attrId != null ? attrId.toString() : null);

							list.add(entityFieldToUpdate);

						}

					} else {
						// An unchanged value only updates the template's newValue; the template
						// itself is not added to the list.
						entityScopeBean.setNewValue(pwdManagementAttrValBean.getValue());
					}
				}

			}
		}

		return list;

	}

	/**
	 * Created by AMWizardPane_addMultivalue; MultiValuePane_Add and MultiValuePane_Remove act on
	 * this instance, so the popup must have been opened first.
	 */
	private MultiValuePane multiValuePane;
	
	/**
	 * Taken from inspect when the multi-value popup opens; removeMultiAccountAttribute reads its
	 * maps.
	 */
	private AMWizardPane accountCreationPane;

	/**
	 * Row component 0 must be the text field and component 1 the button that carries the
	 * PwdCfgAttrKeyBean. The field is editable when the key's editable value equals 1, unless the
	 * text field's "editableOverride" says otherwise. The popup is editable with Yes/Cancel only
	 * when both the field and the account pane allow it; otherwise the editor is disabled, the
	 * table buttons are removed, and only Close is offered.
	 */
	public void AMWizardPane_addMultivalue(Row row) {

		logger.debug(this.getClass() + " AMWizardPane_addMultivalue");

		TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		Button buttonMulti = Button.class.cast(row.getComponent(1));

		final PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class
				.cast(buttonMulti.get("pwdCfgAttrKeyBean"));

		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null
				&& pwdCfgAttrKeyBean.getEditable().equals(1L);

		if (fieldMulti.get("editableOverride") != null)
			isEditable = (Boolean) fieldMulti.get("editableOverride");

		accountCreationPane = inspect.getAccountMPane();

		boolean isEnabled = accountCreationPane.isAccountPaneEnabled();

		List<EntityScopeFieldBean> attributes = new ArrayList<EntityScopeFieldBean>();

		Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane.getMapMultiField();

		// With a non-empty multi-field map, the popup shows the converted key's entries that still
		// have a new value, so entries already marked removed are hidden. Otherwise it shows the
		// remote fields whose name matches the converted key, ignoring case.
		if (mapMultiField != null && !mapMultiField.isEmpty()) {

			List<EntityScopeFieldBean> values = mapMultiField.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));
			
			if(values!=null && !values.isEmpty())
				for (EntityScopeFieldBean ent : values) 
					if (ent.getNewValue() != null) 
						attributes.add(ent);

			
		} else {

			String currentField = AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName());

			if (currentField != null && !currentField.equalsIgnoreCase("")) {

				List<EntityScopeFieldBean> remoteFields = accountCreationPane.getRemoteFields();

				for (EntityScopeFieldBean entityScopeFieldBean : remoteFields) {

					if ((currentField).equalsIgnoreCase(entityScopeFieldBean.getField())) {

						attributes.add(entityScopeFieldBean);

					}

				}

			}

		}

		MdMultiAccountEntities mdMultiAccountAttributes = new MdMultiAccountEntities();

		mdMultiAccountAttributes.initEntities(attributes);
		multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true, isEditable, true);

		multiValuePane.setEditorEnabled(isEditable);

		if (!isEnabled || !isEditable) {
			multiValuePane.setEditorEnabled(false);
			multiValuePane.removeAllTableButtons();

		}

		multiValuePane.removeNavigationRow();

		multiValuePane.refresh();

		MD2.POPUP_TYPE popupType = isEditable && isEnabled ? MD2.POPUP_TYPE.TYPE_YES_CANCEL
				: MD2.POPUP_TYPE.TYPE_CLOSE;

		MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType,
				null, multiValuePane) {

			private static final long serialVersionUID = 676649610445727920L;

			@Override
			public void OK() {

				// The checks run first: any duplicate that checkForDuplicates reports, or an empty
				// row, shows a warning and returns with the popup still open.
				MultiValuePane pane = (MultiValuePane) this.getPanel();

				BeanList<PropertyBean> listProps = pane.getAllBeans();

				List<EntityScopeFieldBean> values = mapMultiField
						.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));

				// A popup filled from the remote fields has no list in the map: it works on the
				// remote fields it shows, and the entries it adds join the remote fields below.
				boolean fromRemoteFields = values == null;
				if (fromRemoteFields)
					values = attributes;

				List<String> duplicateValues = new ArrayList<>();

				for (PropertyBean propBean : listProps) {
					duplicateValues.add(propBean.getValue());
				}

				String duplicate = accountCreationPane.checkForDuplicates(duplicateValues, listProps);

				if (!"".equalsIgnoreCase(duplicate)) {

					String msg = Messages.getFormattedString("account.attribute.duplicate", new Object[] { duplicate });

					Util.showWarningDialog(msg);

					return;

				}

				List<String> currentValues = new ArrayList<>();

				for (PropertyBean propBean : listProps) {

					if (propBean.getValue() != null && !"".equalsIgnoreCase(propBean.getValue())) {

						String originalValue = propBean.getAttr3();
						
						String currentValue = propBean.getValue();
						
						// An edited row (attr3 holds the original and differs from the value)
						// marks every entry whose new value equals the original as removed. It
						// adds one copy with a null id, the original as old and the current value
						// as new. Example: entry new "a", row attr3 "a", value "b" gives the entry
						// old a/new null plus a copy old a/new b. If no entry matches, the blank
						// bean keeps a null new value and nothing is added.
						if (originalValue != null && !originalValue.equals(currentValue)) {
							EntityScopeFieldBean entityChanged = new EntityScopeFieldBean();
							
							for (EntityScopeFieldBean entityField : values) {
								
								if(entityField.getNewValue()!=null && entityField.getNewValue().equals(originalValue)) {
									entityChanged = copyEntityFieldScopeBean(entityField);
									entityChanged.setId(null);
									entityChanged.setOldValue(entityChanged.getNewValue());
									entityChanged.setNewValue(currentValue);
									entityField.setOldValue(entityField.getNewValue());
									entityField.setNewValue(null);
								}
							}
							
							if(entityChanged.getNewValue()!=null)
								values.add(entityChanged);
							
						} else {							
							
							// A new or unchanged row is added, copied from the first entry with a
							// null id and old value, only when no entry already has it as its new
							// value; so re-confirming the same values adds nothing.
							boolean doesExists = false;
							
							for (EntityScopeFieldBean entityField : values) {
								
								if(entityField.getNewValue()!=null && entityField.getNewValue().equals(currentValue)) {
									doesExists = true;
									break;
								}
							}
							
							if(!doesExists) {
								EntityScopeFieldBean entityToSave = copyEntityFieldScopeBean(values.get(0));

								entityToSave.setId(null);
								entityToSave.setOldValue(null);
								entityToSave.setNewValue(currentValue);

								values.add(entityToSave);
								
							}

						}

						currentValues.add(propBean.getValue());

					} else {

						String msg = Messages.getString("account.attribute.value.empty");

						Util.showWarningDialog(msg);

						return;

					}

				}

				// Entries for remote fields are appended only when they are not already in the
				// remote field list, which avoids adding them twice.
				if (fromRemoteFields)
					for (EntityScopeFieldBean entityField : values)
						if (!accountCreationPane.getRemoteFields().contains(entityField))
							accountCreationPane.getRemoteFields().add(entityField);

				// The row's text field shows all the confirmed values joined by the account pane.
				fieldMulti.setText(accountCreationPane.concatenateValues(currentValues));

				this.close();
			}

			public void KO() {
				this.close();
			}
		};
		md.setWidth(600);
		md.setHeight(400);
		md.show();

	}

	/**
	 * The table model is first reset to the pane's current beans. The new row's name comes from
	 * the pane counter, and the counter is then stored back one higher: for example, counter 4
	 * gives the name "4" and stores 5. Sorting is turned off after the insert.
	 */
	public void MultiValuePane_Add() {
		BeanList<PropertyBean> bl = multiValuePane.getAllBeans();
		multiValuePane.getTableModel().setCurrentRows(bl);
		PropertyBean att = new PropertyBean();
		long counter = multiValuePane.getCounter();
		att.setName("" + counter++);

		multiValuePane.setCounter(counter);
		multiValuePane.getTableModel().addRow(att, multiValuePane.getTableModel().getRowCount() + 1);
		multiValuePane.getTableData().setEnableSorting(false);
	}

	/**
	 * Does nothing on an empty table and shows a message when nothing is selected.
	 * removeMultiAccountAttribute receives only the first selected bean before the selected rows
	 * are deleted from the table.
	 */
	@SuppressWarnings("unchecked")
	public void MultiValuePane_Remove() {

		if (multiValuePane.getTableModel().getRowCount() > 0) {
			Set selInt = multiValuePane.getTableData().getSelectedItems();
			if (selInt == null || selInt.size() <= 0) {
				Util.showMessageDialog(Messages.getString("entity.notSelected"));
				return;
			}

			PropertyBean selected = PropertyBean.class
					.cast(multiValuePane.getTableData().getSelectedBeans().get(0));

			removeMultiAccountAttribute(selected);

			multiValuePane.getTableModel().deleteRows(selInt);
		}

	}

	/**
	 * Marks the first entry of the selected field whose new value equals the selected value as
	 * removed, keeping it in the list with old set to that value; later entries with the same value
	 * are left alone.
	 */
	private void removeMultiAccountAttribute(PropertyBean selected) {

		logger.debug("removeMultiAccountAttribute");

		String valueToRemove = selected.getValue();

		Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane.getMapMultiField();

		// Looks up the map with the property key name as given, while the popup built its list
		// from the converted name. Without a list in the map, the remote fields are searched
		// instead.
		List<EntityScopeFieldBean> values = mapMultiField.get(selected.getPropertyKey_name());

		// A popup filled from the remote fields has no list in the map: its rows are remote fields.
		if (values == null)
			values = accountCreationPane.getRemoteFields();

		if (values != null)
			for (EntityScopeFieldBean entityScopeFieldBean : values)
				if (selected.getPropertyKey_name() != null && selected.getPropertyKey_name().equals(entityScopeFieldBean.getField())
						&& entityScopeFieldBean.getNewValue() != null && valueToRemove != null
						&& entityScopeFieldBean.getNewValue().equals(valueToRemove)) {
					entityScopeFieldBean.setOldValue(entityScopeFieldBean.getNewValue());
					entityScopeFieldBean.setNewValue(null);
					return;
				}

	}

	/**
	 * Copies the listed fields one by one, including id, old value and new value. Callers then
	 * overwrite id, old and new as needed, so each output entry is a separate object from its
	 * template.
	 */
	private EntityScopeFieldBean copyEntityFieldScopeBean(EntityScopeFieldBean e) {

		EntityScopeFieldBean entityCopied = new EntityScopeFieldBean();

		entityCopied.setRepository(e.getRepository());
		entityCopied.setAttr1(e.getAttr1());
		entityCopied.setAttr2(e.getAttr2());
		entityCopied.setAttr3(e.getAttr3());
		entityCopied.setAttr4(e.getAttr4());
		entityCopied.setAttr5(e.getAttr5());
		entityCopied.setLocalization(e.getLocalization());
		entityCopied.setMandatory(e.isMandatory());
		entityCopied.setColumnType(e.getColumnType());
		entityCopied.setEntityType(e.getEntityType());
		entityCopied.setEntityTypeEnum(e.getEntityTypeEnum());
		entityCopied.setId(e.getId());
		entityCopied.setRequest_id(e.getRequest_id());
		entityCopied.setDefaultValue(e.getDefaultValue());
		entityCopied.setEditable(e.getEditable());
		entityCopied.setPosition(e.getPosition());
		entityCopied.setField(e.getField());

		entityCopied.setOldValue(e.getOldValue());
		entityCopied.setNewValue(e.getNewValue());

		return entityCopied;
	}
	
	/**
	 * Approves the account request held by the detail pane; it requires inspect.
	 */
	public void approveAccountRequest_OK() {
		SwimRequestBean requestBean = inspect.getAccountRequestBean();
		approveRequest(requestBean);
	}

	/**
	 * The negative answer does nothing, so the request stays as it is.
	 */
	public void approveAccountRequest_KO() {}
	
	
	/**
	 * Authorizes the request, shows a message ending with the request id, then runs the "Back"
	 * action. On ExceptionConsole the id is logged, a dialog is shown and the detail pane stays
	 * open.
	 */
	public void approveRequest(SwimRequestBean requestBean) {

		try {

			new MdRequest().authorizeRequest(requestBean);

			Util.showMessageDialog(Messages.getString("info"),
					Messages.getString("request.approved") + requestBean.getId());

			this.execute("Back");

		} catch (ExceptionConsole ex) {
			logger.error("Error during request [" + requestBean.getId() + "] approve");
			Util.showExceptionDialog(ex);
		}

	}
	
	/**
	 * Loads the selected authorization into the next-approver table of the parent-request popup;
	 * InspectMasterRequest must have run first.
	 */
	public void RequestDetailsAuthTablePane_masterSelect(SwimAuthorizationBean swimAuthorizationBean) {

		NextApproverTable nextApproverTable = inspectMaster.getNextApproverTable();
		nextApproverTable.getModel().init(swimAuthorizationBean);
		nextApproverTable.refresh();

	}

	/**
	 * Resets that table's model to null and clears its rows.
	 */
	public void RequestDetailsAuthTablePane_masterDeselect() {

		NextApproverTable nextApproverTable = inspectMaster.getNextApproverTable();
		nextApproverTable.getModel().init(null);
		nextApproverTable.clear();

	}

	/**
	 * Same as the master version, but for the detail pane in comp; it requires inspect.
	 */
	public void RequestDetailsAuthTablePane_select(final SwimAuthorizationBean swimAuthorizationBean) {

		NextApproverTable nextApproverTable = inspect.getNextApproverTable();
		nextApproverTable.getModel().init(swimAuthorizationBean);
		nextApproverTable.refresh();

	}

	/**
	 * Resets the model to null and clears the next-approver table of the detail pane.
	 */
	public void RequestDetailsAuthTablePane_deselect() {

		NextApproverTable nextApproverTable = inspect.getNextApproverTable();
		nextApproverTable.getModel().init(null);
		nextApproverTable.clear();

	}


}
