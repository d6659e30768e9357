/*
 * Drives the account tab of a request inquiry: a left table lists the password configurations of
 * the request, and the right pane shows what belongs to the one selected. The constructor reads
 * the request and activity state, including authorizable status, whether the request has a parent,
 * and the change-account flag. It then fills the configuration table and selects its first row. On
 * selection, the right pane becomes one of three things: a read-only table of an existing account,
 * a message about an account that could not be found, or an AARPane for a new account's
 * attributes. Each AARPane is cached by configuration name so its state survives switching between
 * rows. The multi-value handler opens a popup editor whose OK and KO actions write the edited
 * values back into the current AARPane's mapToAdd.
 */
package com.norterix.provisioning.ctrl.request;

import com.norterix.ap.backend.hbean.request.AdditionalData;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AARPane;
import com.norterix.provisioning.logger.ApplicationLogger;
import com.norterix.provisioning.model.account.MdAccountRequest;
import com.norterix.provisioning.model.account.MdAccountViewRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.AccountMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.multiple.ConfigurationMinimalTablePane;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.multi.MdMultiAccountAttribute;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoVerticalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.AbstractLayout;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller scheda Account nella inquiry delle richieste.
 * 
 */
public class CtrlAccountViewRequest extends Ctrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	private static final long serialVersionUID = 2588150855595771935L;
	/**
	 * Transient, so the logger is not part of the serialized state of this controller.
	 */
	protected transient ILogger logger = ApplicationLogger.getLogger();
	private MdAccountRequest mdEditAccount;
	private MdAccountViewRequest mdViewAccount;
	private AbstractLayout comp;
	private TwoVerticalPane mainView;
	private ConfigurationMinimalTablePane accountConfigPane;
	private AccountMinimalTablePane accountPane;
	private AARPane accountCreationPane;

	/**
	 * These three flags decide whether new-account attribute panes are editable; all must line up,
	 * as combined in the select handler.
	 */
	private boolean enableAccountChange = false;
	private boolean isAuthorizable = false;
	/**
	 * True when the request has no parent id, not when it has children.
	 */
	private boolean isParentRequest = false;
	/**
	 * AARPane cache keyed by configuration name, filled lazily in the select handler.
	 */
	private HashMap<String, AARPane> mapAccountConfPane;
	
	/**
	 * Both maps are keyed by configuration name and are taken from the edit model after the
	 * configuration table is refreshed.
	 */
	private HashMap<String, List<EntityScopeFieldBean>> entityFields ;
	private HashMap<String, HashMap<String, String>> additionalData ;
	private ActivityInfoBean activityInfoBean;
	private SwimRequestBean requestBean;
	
	public CtrlAccountViewRequest(AbstractLayout comp, MdAccountRequest mdAccountRequest) {
		// Empties the host layout so that only mainView is added to it below.
		comp.removeAllComponents();
		this.comp = comp;
		this.mdEditAccount = mdAccountRequest;
		this.requestBean = mdEditAccount.getSwimRequestBean();
		this.activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
		// RequestStatus.get may return null for an unknown status code, and that case is treated
		// as not authorizable.
		this.isAuthorizable = RequestStatus.get(requestBean.getReqstatus()) != null ? RequestStatus.get(requestBean.getReqstatus()).equals(RequestStatus.AUTHORIZABLE) : false;
		this.isParentRequest = requestBean.getParentRequest_id() == null;
		// Must come after activityInfoBean is assigned, because getAccountChangeEnabled reads its
		// required data.
		this.enableAccountChange = getAccountChangeEnabled();
		this.mapAccountConfPane = new HashMap<String, AARPane>();
		mdViewAccount = new MdAccountViewRequest();
		
		accountPane = new AccountMinimalTablePane(this, mdViewAccount);
		accountPane.setMargin(true);
		// The existing-account table is display only.
		accountPane.setEnabled(false);
		accountPane.removeNavigationRow();
		accountPane.getNavigationTable().setSizeFull();
		
		accountConfigPane = new ConfigurationMinimalTablePane(this, mdEditAccount);
		accountConfigPane.setSelezioneMultipla(false);
		accountConfigPane.removeNavigationRow();		
		
		// The configuration table is loaded here, before the maps are copied and before its beans
		// are read to pick the first selection.
		accountConfigPane.refresh();
		
		this.entityFields = mdEditAccount.getMapEntityFields();
		this.additionalData = mdEditAccount.getMapConfigAdditionalData();
		
		mainView = new TwoVerticalPane(BIDIUtils.isRTLLocale(Console.getApp().getLocale()));
		mainView.setSizeFull();
		// The left configuration list takes 33 percent of the width.
		mainView.setSeparatorPosition(new Extent(33, Sizeable.Unit.PERCENTAGE));
		mainView.setLeftPane(accountConfigPane);
		this.comp.addComponent(mainView);
				
		BeanList<PwdCfgBean> bl = accountConfigPane.getAllBeans();
		// With a null or empty list nothing is selected, so the right pane is never filled.
		if (bl != null && !bl.isEmpty()){
			accountConfigPane.setSelectedBean(bl.get(0));
		}
	}

	public HashMap<String, AARPane> getMapAccountConfPane(){
		return this.mapAccountConfPane;
	}
	
	/**
	 * Only the first value listed under the ChangeAccountAttributes key counts, and
	 * Boolean.parseBoolean is true only for "true" in any case. For example, ["TRUE", "false"]
	 * gives true, ["yes"] gives false, and a missing key or an empty list gives false.
	 */
	private boolean getAccountChangeEnabled() {
		Map<String, List<String>> requiredData = activityInfoBean.getRequiredData();
		if (!requiredData.isEmpty()) {
			String caa = RequiredData.ChangeAccountAttributes.getValue();
			if (requiredData.containsKey(caa)) {
				List<String> enable = requiredData.get(caa);
				if (!enable.isEmpty()) {
					return Boolean.parseBoolean(enable.get(0));
				}
			}
		}

		return false;
	}
	
	public void ConfigurationMinimalTablePane_select(){
		logger.debug("ConfigurationMinimalTablePane_select "+this.getClass());
		AbstractBean selectedBean = accountConfigPane.getSelectedBean();
		if (selectedBean != null) {
			PwdCfgBean pwdCfgBean = PwdCfgBean.class.cast(selectedBean);
			String confName = pwdCfgBean.getName();
			// A null result or a bean without an id means there is no stored account for this
			// configuration yet.
			AccountBean accountBean = mdEditAccount.findAccountBean(confName);
						
			if ((accountBean == null) || (accountBean.getId() == null)) {				
				// A configuration that has additional data but no entity fields gets the
				// missing-account message instead of an editable pane.
				boolean isAccountSelected =  this.additionalData.containsKey(pwdCfgBean.getName()) && !this.entityFields.containsKey(pwdCfgBean.getName());
				if (isAccountSelected){
					HashMap<String, String> confAdditionalData = this.additionalData.get(pwdCfgBean.getName());
					// Falls back to an empty code when ACCOUNT_CODE is absent or null, and the
					// message is still shown.
					String accountCode = "";
					if (confAdditionalData!=null && confAdditionalData.containsKey(AdditionalData.ACCOUNT_CODE) && confAdditionalData.get(AdditionalData.ACCOUNT_CODE)!=null ){
						accountCode = confAdditionalData.get(AdditionalData.ACCOUNT_CODE);
					}
					mainView.setRightPane(buildMissingAccountPane(accountCode));
					return;			
				} else {
					AARPane accountAttributesPane = null;
					// A pane is built only the first time a configuration is selected; later
					// selections reuse the cached pane, so unsaved edits and mapToAdd contents are
					// kept.
					if (!mapAccountConfPane.containsKey(confName) && requestBean !=null){
						// Editable only when the request has a parent, is in authorizable status
						// and the activity allows account changes; if any one is false, the pane
						// is read-only.
						boolean isEnabled = !isParentRequest && isAuthorizable && this.enableAccountChange;
						accountAttributesPane = new AARPane("", this, isEnabled, activityInfoBean, false, true, requestBean);
						accountAttributesPane.setAccountConfigurationName(confName); 
						accountAttributesPane.initUser(mdEditAccount.getBeneficiaryUserBean());
						accountAttributesPane.refresh();
						mapAccountConfPane.put(confName, accountAttributesPane);
					} else{
						accountAttributesPane = mapAccountConfPane.get(confName);
					}
					mainView.setRightPane(accountAttributesPane);
				}
			} else {						
				// Filters by configuration and person so the table lists that person's accounts on
				// this configuration, then highlights the account that was found.
				AccountBean filterBean = new AccountBean();
				filterBean.setPwdcfg_id(accountBean.getPwdcfg_id());
				filterBean.setPerson_id(accountBean.getPerson_id());
				mdViewAccount.init(filterBean);
				accountPane.refresh();
				accountPane.setSelectedBean(accountBean);
				mainView.setRightPane(accountPane);
			}
		}
	}
	
	public void ConfigurationMinimalTablePane_deselect(PwdCfgBean pwdCfgBean){
		logger.debug("ConfigurationMinimalTablePane_deselect "+this.getClass());
		// Selects the same bean again so the table does not end up with no configuration selected.
		accountConfigPane.setSelectedBean(pwdCfgBean);
	}
	
	private Component buildMissingAccountPane(String missingAccountCode){
		Column mainLayout = new Column();
		mainLayout.setSizeUndefined();
		mainLayout.setMargin(new MarginInfo(true, false, false, true));
		
		// The account code is inserted as the message argument and may be empty.
		Label labelMissing = new Label(Messages.getFormattedString("account.auth.modification.missing", new String[]{missingAccountCode}));
		labelMissing.setStyleName("display-label-bold credits-list");
		
		Group groupDetail = new Group();
		groupDetail.setStyleName("DefaultGroup");
		groupDetail.add(labelMissing);
		groupDetail.setSizeUndefined();
			
		mainLayout.addComponent(groupDetail);		
		
		return mainLayout;
	}
	
	/**
	 * Expects the row to hold the text field at index 0 and a button at index 1 that carries the
	 * attribute key bean under "pwdCfgAttrKeyBean"; another layout fails the casts.
	 */
	public void AMWizardPane_addMultivalue(Row row) {
		logger.debug(this.getClass() + " AMWizardPane_addMultivalue");

		TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		Button buttonMulti = Button.class.cast(row.getComponent(1));

		final PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonMulti.get("pwdCfgAttrKeyBean"));
		// Editable only when the key's editable flag equals 1L; an "editableOverride" Boolean set
		// on the field replaces that result.
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null && pwdCfgAttrKeyBean.getEditable().equals(1L); // 1 - EDITABLE
		if (fieldMulti.get("editableOverride") != null){
			isEditable = (Boolean)fieldMulti.get("editableOverride");
		}
		
		if (mainView != null){
			// Assumes the right pane is an AARPane, which holds after a new-account selection. It
			// is kept in a field because the popup actions below use it.
			accountCreationPane = (AARPane) mainView.getRightPane();
			boolean isEnabled = accountCreationPane.isAccountPaneEnabled();
			
			final AccountBean selectedAccountBean = accountCreationPane.getSelectedAccount();			
			final List<PwdManagementAttrValBean> attributes = new ArrayList<PwdManagementAttrValBean>();
			
			Map<String, List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane.getMapToAdd();
			// Pending edits already in mapToAdd for this attribute win. Otherwise the values are
			// rebuilt from the pane's multi-field entities under the attribute's REMOTE-converted
			// key.
			if (mapToAdd != null && !mapToAdd.isEmpty() && mapToAdd.containsKey(pwdCfgAttrKeyBean.getName())) {
				attributes.addAll(mapToAdd.get(pwdCfgAttrKeyBean.getName()));
			} else {			
				String remoteKey = AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName());
				Map<String, List<EntityScopeFieldBean>> currentEntities = accountCreationPane.getMapMultiField();
				List<EntityScopeFieldBean> entities = currentEntities.get(remoteKey);
				for (EntityScopeFieldBean entityScopeFieldBean : entities) {
					PwdManagementAttrValBean attr = createPwdManagementAttrVal(selectedAccountBean, entityScopeFieldBean);					
					attributes.add(attr);
				}			
			}
			
			MdMultiAccountAttribute mdMultiAccountAttributes = new MdMultiAccountAttribute();
			mdMultiAccountAttributes.initAttributeValues(attributes);
			
			final MultiValuePane multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true, isEditable, true);
			multiValuePane.setEditorEnabled(isEditable);
			// The editor and its table buttons are turned off if either the account pane is
			// disabled or the attribute is not editable.
			if (!isEnabled || !isEditable){
				multiValuePane.setEditorEnabled(false);
				multiValuePane.removeAllTableButtons();
			}
			multiValuePane.removeNavigationRow();	
			multiValuePane.refresh();
				
			// Yes and Cancel are offered only when editing is possible; otherwise the popup offers
			// only Close.
			MD2.POPUP_TYPE popupType = isEditable && isEnabled ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE;
			MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType, null, multiValuePane) {
				private static final long serialVersionUID = 676649610445727920L;
	
				// Rejects the save when any value is null or empty, or when checkForDuplicates
				// returns a non-empty string, and keeps the popup open in both cases. Otherwise it
				// stores the values in mapToAdd under the attribute name, writes their
				// concatenation into the row's text field, and closes.
				public void OK() {
					MultiValuePane pane = (MultiValuePane) this.getPanel();
					BeanList<PropertyBean> listProps = pane.getAllBeans();
					List<String> currentValues = new ArrayList<String>();
					
					for (PropertyBean propBean : listProps) {
						if (propBean.getValue() == null || "".equalsIgnoreCase(propBean.getValue())) {
							String msg = Messages.getString("account.attribute.value.empty");
							Util.showWarningDialog(msg);
							return;
						}
						currentValues.add(propBean.getValue());
					}
	
					String duplicate = accountCreationPane.checkForDuplicates(currentValues, listProps);
					if (!"".equalsIgnoreCase(duplicate)) {
						String msg = Messages.getFormattedString("account.attribute.duplicate", new Object[] { duplicate });
						Util.showWarningDialog(msg);
						return;
					}
	
					currentValues.clear();
					List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
					currentValues.clear();
					for (PropertyBean propBean : listProps) {
						PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(selectedAccountBean, propBean);
						listToSave.add(beanToSave);
						currentValues.add(propBean.getValue());
					}
	
					mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);
	
					fieldMulti.setText(accountCreationPane.concatenateValues(currentValues));
					this.close();
				}
				
				// Stores the table contents in mapToAdd without the empty or duplicate checks and
				// without updating the text field, then closes.
				public void KO() {
					MultiValuePane pane = (MultiValuePane) this.getPanel();
					List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
					
					BeanList<PropertyBean> listProps = pane.getAllBeans();										
					for (PropertyBean propBean : listProps) {
						PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(selectedAccountBean, propBean);
						listToSave.add(beanToSave);						
					}
	
					mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);					
					this.close();
				}
			};
			md.setWidth(600);
			md.setHeight(400);
			md.show();
		}
	}


	/**
	 * Builds a value bean from an entity field: the key name is the field normalised as a REMOTE
	 * attribute, and the id is attr5 parsed as a long, or null when attr5 is null. A non-numeric
	 * attr5 throws NumberFormatException.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean, EntityScopeFieldBean entityScopeFieldBean) {
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_name(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField()));		
		beanToSave.setId(entityScopeFieldBean.getAttr5() != null ? Long.valueOf(Long.parseLong(entityScopeFieldBean.getAttr5())) : null);
		beanToSave.setValue(entityScopeFieldBean.getNewValue());
		return beanToSave;
	}

	/**
	 * Copies key id, key name, id and value from the edited property, linking them to the selected
	 * account's id.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(AccountBean accountBean, PropertyBean propBean) {
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountBean.getId());
		beanToSave.setPwdCfgAttrKey_id(propBean.getPropertyKey_id());
		beanToSave.setPwdCfgAttrKey_name(propBean.getPropertyKey_name());
		beanToSave.setId(propBean.getId());
		beanToSave.setValue(propBean.getValue());
		return beanToSave;
	}
}
