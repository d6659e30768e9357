/*
 * Drives a one-step account update wizard. The step is a single AMWizardPane, and every other
 * method reads or updates state held in that pane. On execute it checks whether the account's
 * default flag needs a confirmation, then builds a SwimRequestBean and hands it to MdRequest. The
 * request carries the pane's plain fields, a rebuilt set of rows for each multivalue attribute,
 * and the selected account to update or delete. The multivalue popup opened by
 * AMWizardPane_addMultivalue writes into the pane's mapToAdd and mapToRemove maps, and
 * submitRequest_OK later turns those maps into field rows.
 */
package com.norterix.provisioning.ctrl.account;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.external.enums.WorkflowPriority;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.component.account.AMWizardPane;
import com.norterix.provisioning.component.account.AccountManagementWizardPane;
import com.norterix.provisioning.model.request.MdRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.multi.MdMultiAccountAttribute;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.wizard.MdAccountWizard;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.menubar.MenuBarCI;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.wizardlib.component.WizardStepPane;
import com.ibm.igi.wizardlib.ctrl.WizardCtrl;
import com.ibm.igi.wizardlib.flow.StepCounter;
import com.vaadin.ui.Layout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CtrlAccountManagementUpdateWizard extends WizardCtrl {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 5241665651690853270L;
	
	/**
	 * The wizard's only step, built in initStepPane. The field lists, multivalue maps and selected
	 * account used for submission all come from it.
	 */
	protected AccountManagementWizardPane accountCreationPane;
	/**
	 * Starts empty and is replaced by the list returned from initStepPane during construction.
	 */
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private ActivityInfoBean activityInfoBean;
	private StepCounter stepCounter;
	private MdAccountWizard mdAccountWizard;
	private AccountBean selectedAccount;
	/**
	 * Baseline values shown by the most recent multivalue popup. Its OK handler compares the
	 * edited values against this list to decide which ones were removed, and each popup opening
	 * overwrites it.
	 */
	private List<PwdManagementAttrValBean> attributes;

	public CtrlAccountManagementUpdateWizard(Layout comp) {
		// Execution is enabled by default.
		this(comp, Boolean.TRUE);
	}
	
	public CtrlAccountManagementUpdateWizard(Layout comp, Boolean enableExecute) {
		super(comp);
		// The cancel button is taken out of the controls row, so the wizard offers no cancel
		// action.
		super.getWizardPane().getControlsRow().remove(super.getWizardPane().getBtnCancel());
		super.getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));
		
		// Read before initStepPane runs, because the AMWizardPane constructor receives this bean.
		this.activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();

		try {
			
			this.listaStepPane = initStepPane();
			this.mdAccountWizard = new MdAccountWizard(listaStepPane);
			this.stepCounter = mdAccountWizard.getStepCounter();
			
			// The Boolean is unboxed here, so a null argument throws inside the try and ends in
			// the error branch below.
			if (enableExecute) {
				super.enableAll();
			}
			super.init(this.stepCounter);
			
			// With a single step there is nothing to navigate, so both previous and next are
			// hidden.
			getWizardPane().setVisibleButtonPrevious(false);
			getWizardPane().setVisibleButtonNext(false);

			
		} catch (Exception e) {
			// On any construction failure the host layout is emptied and given a blank
			// ContentPane, leaving no broken wizard on screen.
			logger.error("Error during " + getClass() + " creation", e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}
	
	public List<WizardStepPane> getStepsPane() {
		// Reads the steps from the wizard model rather than from listaStepPane.
		return mdAccountWizard.getStepCounter().getStepPane();
	}
	
	
	protected ArrayList<WizardStepPane> initStepPane() throws Exception {
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		
        accountCreationPane = new AMWizardPane(Messages.getString("menu.title.accountupdate"), this, true, activityInfoBean, false, true, false,null);
        
        // The pane is refreshed before it is added, so the step is populated when the wizard first
        // shows it.
        accountCreationPane.refresh();
        list.add(list.size(), accountCreationPane);
        
		return list;
	}
	
	@Override
	public boolean validate_Next(){
		// getCurrentStep is 1-based, hence the minus one. With the single step this always reads
		// index 0.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep() - 1);
		if (!stepPane.isValidForNextStep()) {
			return false;
		}
		
		return true;
	}

	/**
	 * Asks for confirmation when the default flag of the account would be realigned,
	 * otherwise submits the request directly.
	 */
	@Override
	public void execute_Exec() {

		// Submission stops silently when the step is invalid or when no account is selected.
		if(!validate_Next()){
			return;
		}
		
		this.selectedAccount = this.accountCreationPane.getSelectedAccount();
		if(this.selectedAccount == null){
			return;
		}
		
		List<EntityScopeFieldBean> fieldList = this.accountCreationPane.getFields();
		for(EntityScopeFieldBean entityScopeFieldBean: fieldList){
			// Each field name is normalized to its LOCAL_FIXED form and compared
			// case-insensitively with the IS_DEFAULT attribute name.
			String localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField());
			
			if(localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())){
				// When the pane reports that the default flag must be realigned, a confirmation
				// dialog is shown under the name "submitRequest" with this controller, and the
				// method returns without submitting. Only the first such field is considered.
				boolean yesAndAlign = this.accountCreationPane.validateDefaultAlignment(entityScopeFieldBean.getNewValue(),entityScopeFieldBean.getOldValue());
				if(yesAndAlign){
					String msg = Messages.getFormattedString("account.default.assigned.message", new String[]{""});
					Util.showConfirmMessage(Messages.getString("account.default.found"), msg, "submitRequest", this);
					return;
				}
			}
		}

		// Reached only when no IS_DEFAULT field needs realignment.
		submitRequest_OK();
	}

	public void submitRequest_OK() {

		MdRequest mdRequest = new MdRequest();
		SwimRequestBean swimRequestBean = new SwimRequestBean();

		try {
			// Any failure while reading the user parameter is swallowed, and the applicant is then
			// left unset.
			swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
		} catch (Exception e) {
		}
		swimRequestBean.setBeneficiary_userid(this.accountCreationPane.getBeneficiaryCode());

		WorkflowPriority workflowPriority = this.accountCreationPane.getWorkflowPriority();
		swimRequestBean.setWorkflowPriority(workflowPriority);

		if (this.accountCreationPane.getRequestNotes() != null) {
			swimRequestBean.setNotes(this.accountCreationPane.getRequestNotes());
		}
		
		// These five structures, all read from the pane, feed convertToEntityFieldList, which
		// returns one row per value of each multivalue field.
		Map<String,EntityScopeFieldBean> mapMultivalueField = accountCreationPane.getMapToField();
		Map<String,List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane.getMapToAdd();
		Map<String,List<PwdManagementAttrValBean>> mapToRemove = accountCreationPane.getMapToRemove();
		Map<String,List<PwdManagementAttrValBean>> mapMapMultiValue = accountCreationPane.getMapMultiValue();
		List<EntityScopeFieldBean> remoteFields = accountCreationPane.getRemoteFields();
		
		List<EntityScopeFieldBean> listTmp = convertToEntityFieldList(mapMultivalueField, mapToAdd, mapToRemove, mapMapMultiValue,remoteFields);
		Map<String,List<String>> mapLookupMultivalue = accountCreationPane.getMapLookupMultiValue();
		
		// Lookup multivalue fields are reconciled against the chosen value list. A row whose old
		// value is in the list is kept, and that value is crossed off. Any other row is turned
		// into a removal: its old value is set to its current new value and its new value is
		// cleared. Each value left over becomes a new row. Example: chosen [A, B] and one row with
		// old value A. That row stays, A is crossed off, and one row with new value B is added.
		if(!mapLookupMultivalue.isEmpty()){
			
			for(Map.Entry<String,List<String>> entry: mapLookupMultivalue.entrySet()){
				
				String fieldName = entry.getKey();
				// Copied so that crossing values off never alters the pane's own map.
				List<String> values = new ArrayList<String>(entry.getValue());
				List<EntityScopeFieldBean> listLookupMultiple = listTmp.stream().filter(bean -> bean.getField().equalsIgnoreCase(fieldName)).collect(Collectors.toList());

				for(EntityScopeFieldBean entityScopeFieldBean: listLookupMultiple){
					// Rows with neither an old nor a new value are dropped, but only while the
					// chosen list is non-empty. The loop walks the filtered list, so removing from
					// listTmp is safe here.
					if(!values.isEmpty() && entityScopeFieldBean.getNewValue() == null && entityScopeFieldBean.getOldValue() == null){
						listTmp.remove(entityScopeFieldBean);
					}else{
						if(!values.contains(entityScopeFieldBean.getOldValue())){
							entityScopeFieldBean.setOldValue(entityScopeFieldBean.getNewValue());
							entityScopeFieldBean.setNewValue(null);
						}else{
							values.remove(entityScopeFieldBean.getOldValue());
						}
					}
				}
				
				// New rows take their metadata from the first row of the same field, or from the
				// field itself when it has no rows.
				EntityScopeFieldBean e = listLookupMultiple.isEmpty() ? mapMultivalueField.get(fieldName) : listLookupMultiple.get(0);
				// A field with no existing rows and no entry in mapMultivalueField has no
				// template, so its values are skipped.
				if(e == null){
					continue;
				}
				for(String value: values){
					EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean();
					esfToAdd.setLocalization(e.getLocalization());
					esfToAdd.setDefaultValue(e.getDefaultValue());
					esfToAdd.setColumnType(e.getColumnType());
					esfToAdd.setRequest_id(e.getRequest_id());
					esfToAdd.setRepository(e.getRepository());
					esfToAdd.setField(e.getField());
					esfToAdd.setEntityType(e.getEntityType());
					esfToAdd.setOldValue(null);
					esfToAdd.setNewValue(value);
					esfToAdd.setAttr1(e.getAttr1());
					esfToAdd.setAttr2(e.getAttr2());
					esfToAdd.setAttr3(e.getAttr3());
					esfToAdd.setAttr4(e.getAttr4());
					esfToAdd.setAttr5(e.getAttr5());
					esfToAdd.setEditable(e.getEditable());
					esfToAdd.setMandatory(e.isMandatory());
					listTmp.add(esfToAdd);
				}
			}
		}
		
		// Plain fields are kept unless their name is an exact, case-sensitive key of
		// mapMultivalueField. The rebuilt multivalue rows are appended after them.
		List<EntityScopeFieldBean> fieldList = new ArrayList<EntityScopeFieldBean>();
		for(EntityScopeFieldBean entityScopeFieldBean: this.accountCreationPane.getFields()){
			if(!mapMultivalueField.containsKey(entityScopeFieldBean.getField())){
				fieldList.add(entityScopeFieldBean);
			}
		}
		fieldList.addAll(listTmp);
		swimRequestBean.setEntityFields(fieldList);
		
		// The pane's block setting is copied onto the selected account before the account is
		// attached.
		selectedAccount.setBlock(accountCreationPane.getBlock());
		List<AccountBean> accounts = new ArrayList<AccountBean>();
		accounts.add(selectedAccount);
		// The account goes either into the update list or into the delete list, never both.
		if (!this.accountCreationPane.isRemoveSelected()) {
			swimRequestBean.setToUpdate(accounts);
		} else {
			swimRequestBean.setToDelete(accounts);
		}

		// On failure the error is shown and the method returns before the pane is cleared, so the
		// user's input stays for another attempt.
		try {
			mdRequest.generateRequest(swimRequestBean);
		} catch (Exception e) {
			logger.error("Error during submit request", e);
			Util.showExceptionDialog(e);
			return;
		}

		// After a successful submission the execute button is re-enabled and the pane is reset.
		super.getWizardPane().setEnabledButtonExecute(true);
		this.accountCreationPane.clear();
		
		Util.showMessageDialog(Messages.getString("title.generate"), Messages.getString("request.generate"));
		// The menu bar is read from the application context. Its current item is selected again,
		// and nothing happens when no item is selected.
		MenuBarCI menu = (MenuBarCI)APConsole.getApp().getContextProperty("menu");
		if(menu.getSelectedItem() != null){
			menu.selectItem(menu.getSelectedItem().getId());
		}
	}

	/**
	 * Handler for the negative answer of the confirmation dialog. It does nothing, so the request
	 * is not submitted.
	 */
	public void submitRequest_KO() {

	}

	@Override
	public void execute_Cancel() {

	}

	public void UserPane_Select() {

	}

	/**
	 * Expands each multivalue field into one row per value. The field key is normalized to REMOTE
	 * form to look up the original, removed and added value lists. Every emitted row is a copy of
	 * the field's bean, with attr5 holding the attribute id as text.
	 */
	private List<EntityScopeFieldBean> convertToEntityFieldList(Map<String,EntityScopeFieldBean> mapMultivalueField,
			Map<String,List<PwdManagementAttrValBean>> mapToAdd,
			Map<String,List<PwdManagementAttrValBean>> mapToRemove,
			Map<String,List<PwdManagementAttrValBean>> mapMapMultiValue, List<EntityScopeFieldBean> remoteFields){
		
		List<EntityScopeFieldBean> list = new ArrayList<EntityScopeFieldBean>();
		
		for(Map.Entry<String, EntityScopeFieldBean> entry: mapMultivalueField.entrySet()){
	
			String remoteKey = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entry.getKey());
			EntityScopeFieldBean entityScopeBean = entry.getValue();
			
			// Maps attribute id to original value. It is filled by the first loop and used to find
			// the old value of removed and added entries.
			Map<Long,String> mapOriginalValues = new HashMap<Long, String>();
			
			List<PwdManagementAttrValBean> listOriginalAttrs = mapMapMultiValue.get(remoteKey);
			if(listOriginalAttrs != null && !listOriginalAttrs.isEmpty()){
				
				for(PwdManagementAttrValBean pwdManagementAttrValBean: listOriginalAttrs){
					
					mapOriginalValues.put(pwdManagementAttrValBean.getId(), pwdManagementAttrValBean.getValue());
					// Original values are emitted unchanged, with old and new equal, only when the
					// field has neither a pending add list nor a pending remove list.
					if(mapToRemove.get(remoteKey) == null && mapToAdd.get(remoteKey) == null){
						
						EntityScopeFieldBean notModifiedEntityField = copyEntityFieldScopeBean(entityScopeBean);
						
						Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;
						notModifiedEntityField.setOldValue(pwdManagementAttrValBean.getValue());
						notModifiedEntityField.setNewValue(pwdManagementAttrValBean.getValue());
						notModifiedEntityField.setAttr5(attrId != null ? attrId.toString() : null);
						list.add(notModifiedEntityField);
					}
				}
			}
			
			// Each removed value becomes a row with a null new value. Its old value is the
			// original value with the same id, or null when the id is missing or unknown.
			List<PwdManagementAttrValBean> listRemovedAttrs = mapToRemove.get(remoteKey);
			if(listRemovedAttrs != null && !listRemovedAttrs.isEmpty()){
				for(PwdManagementAttrValBean pwdManagementAttrValBean: listRemovedAttrs){
					
					Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;
					String originalValue = attrId != null && mapOriginalValues.get(attrId) != null ? mapOriginalValues.get(attrId) : null;
					
					EntityScopeFieldBean entityFieldToRemove = copyEntityFieldScopeBean(entityScopeBean);
					entityFieldToRemove.setOldValue(originalValue);
					entityFieldToRemove.setNewValue(null);
					entityFieldToRemove.setAttr5(attrId != null ? attrId.toString() : null);
					list.add(entityFieldToRemove);
				}
			}
			
			// Added or edited values are handled by comparing them with the original value of the
			// same id.
			List<PwdManagementAttrValBean> listUpdatedAttrs = mapToAdd.get(remoteKey);
			if(listUpdatedAttrs != null && !listUpdatedAttrs.isEmpty()){
				for(PwdManagementAttrValBean pwdManagementAttrValBean: listUpdatedAttrs){
					
					Long attrId = pwdManagementAttrValBean.getId() != null ? pwdManagementAttrValBean.getId() : null;
					String originalValue = attrId != null && mapOriginalValues.get(attrId) != null ? mapOriginalValues.get(attrId) : null;

					if(!pwdManagementAttrValBean.getValue().equals(originalValue)){
						// No usable original, meaning null or empty, gives a single add row. A
						// real original that changed gives a removal row and then an add row, both
						// with the same id. Example: id 5 with original "x" and new value "y"
						// gives (old x, new null, attr5 "5") and (old null, new y, attr5 "5").
						if("".equalsIgnoreCase(originalValue) || originalValue == null){
							
							EntityScopeFieldBean entityFieldToUpdate = copyEntityFieldScopeBean(entityScopeBean);
							entityFieldToUpdate.setOldValue(originalValue);
							entityFieldToUpdate.setNewValue(pwdManagementAttrValBean.getValue());
							entityFieldToUpdate.setAttr5(attrId != null ? attrId.toString() : null);
							list.add(entityFieldToUpdate);
						}else{
							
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
					}else{
						
						// An unchanged value is emitted with equal old and new values.
						EntityScopeFieldBean entityFieldToUpdate = copyEntityFieldScopeBean(entityScopeBean);
						entityFieldToUpdate.setOldValue(pwdManagementAttrValBean.getValue());
						entityFieldToUpdate.setNewValue(pwdManagementAttrValBean.getValue());
						entityFieldToUpdate.setAttr5(attrId != null ? attrId.toString() : null);
						list.add(entityFieldToUpdate);
					}	
				}
			}
			
			// A field with no old and no new value takes the default of each remote field with
			// exactly the same name. The field's own bean is changed and added, not a copy, and it
			// is added once per matching remote field.
			if(entityScopeBean.getNewValue() == null && entityScopeBean.getOldValue() == null && remoteFields != null && !remoteFields.isEmpty()){
				
				for(EntityScopeFieldBean remoteBean: remoteFields){
					
					String fieldRemote = remoteBean.getField();
					String defaultValueRemote = remoteBean.getDefaultValue();
					String fieldToSave = entityScopeBean.getField();
					
					if(fieldRemote.equals(fieldToSave)){
						entityScopeBean.setNewValue(defaultValueRemote);
						list.add(entityScopeBean);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Opens the popup for editing the values of a multivalue account attribute.
	 */
	public void AMWizardPane_addMultivalue(Row row) {

		logger.debug(getClass() + " AMWizardPane_addMultivalue");

		// The row must hold a TextField at index 0 and, at index 1, a Button that carries the
		// "pwdCfgAttrKeyBean" property.
		final TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		final Button buttonMulti = Button.class.cast(row.getComponent(1));

		final PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonMulti.get("pwdCfgAttrKeyBean"));
		// The attribute is editable when its flag equals 1L. An "editableOverride" value on the
		// text field replaces that result.
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null && pwdCfgAttrKeyBean.getEditable().equals(1L);
		if(fieldMulti.get("editableOverride") != null){
			isEditable = (Boolean) fieldMulti.get("editableOverride");
		}
		
		// The button's data is cast unchecked to the list of field rows.
		final List<EntityScopeFieldBean> listEnt = (buttonMulti.getData() != null ? (List<EntityScopeFieldBean>) buttonMulti.getData() : null);
	
		final Boolean setTheNewValue = accountCreationPane.getSetTheNewValue();
		final boolean isEnabled = accountCreationPane.isAccountPaneEnabled();

		final String accountName = this.accountCreationPane.getSelectAccountName();
		final AccountBean selectedAccountBean = this.accountCreationPane.getHmAccounts().get(accountName);
		final Map<String, List<PwdManagementAttrValBean>> mapToAdd = this.accountCreationPane.getMapToAdd();
		final Map<String, List<EntityScopeFieldBean>> mapMultiField = this.accountCreationPane.getMapMultiField();
		final Map<String, List<PwdManagementAttrValBean>> mapMultiValue = this.accountCreationPane.getMapMultiValue();
	
		
		attributes = new ArrayList<PwdManagementAttrValBean>();
		
		// The popup's values are taken from the first available source. The first is the button's
		// rows, when the pane asks for the new value. Next come the pending values in mapToAdd,
		// then the original values in mapMultiValue. Last are rows from mapMultiField, which is
		// keyed with convert rather than normalize.
		if(setTheNewValue != null && setTheNewValue && listEnt != null){
			
			for(EntityScopeFieldBean ent: listEnt){
				PwdManagementAttrValBean attr = createPwdManagementAttrVal(selectedAccountBean.getId(),ent);
				attributes.add(attr);		
			}
		}else if (mapToAdd.containsKey(pwdCfgAttrKeyBean.getName()) && mapToAdd.get(pwdCfgAttrKeyBean.getName()).size() > 0) {
	
			attributes = mapToAdd.get(pwdCfgAttrKeyBean.getName());
		} else if (mapMultiValue != null && mapMultiValue.get(pwdCfgAttrKeyBean.getName()) != null && !mapMultiValue.get(pwdCfgAttrKeyBean.getName()).isEmpty()) {
			
			attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());
		} else if(mapMultiField != null && !mapMultiField.isEmpty()) {
			
			List<EntityScopeFieldBean> values = mapMultiField.get(AccountEntityConverter.convert(AccountAttributeType.REMOTE, pwdCfgAttrKeyBean.getName()));
			
			for(EntityScopeFieldBean ent: values){
				// The old value is used when present, otherwise the field's default value.
				String val = ent.getOldValue() == null ? ent.getDefaultValue() : ent.getOldValue();
				PwdManagementAttrValBean defaultAttrBean = new PwdManagementAttrValBean();
				defaultAttrBean.setPwdCfgAttrKey_id(pwdCfgAttrKeyBean.getId());
				defaultAttrBean.setPwdCfgAttrKey_name(pwdCfgAttrKeyBean.getName());
				defaultAttrBean.setValue(val);
				attributes.add(defaultAttrBean);
			}
		}
		
		final MdMultiAccountAttribute mdMultiAccountAttributes = new MdMultiAccountAttribute();
		mdMultiAccountAttributes.initAttributeValues(attributes);

		final MultiValuePane multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this, true,isEditable,true) ;	
		multiValuePane.setEditorEnabled(isEditable);
		// The popup becomes read-only, with its table buttons removed, when the account pane is
		// disabled or the attribute is not editable.
		if(!isEnabled || !isEditable){
			multiValuePane.setEditorEnabled(false);
			multiValuePane.removeAllTableButtons();
		}
		
		multiValuePane.removeNavigationRow();
		multiValuePane.refresh();
		
		// Only an enabled and editable popup offers Yes and Cancel. Otherwise it has just a Close
		// button.
		final MD2.POPUP_TYPE popupType = (isEnabled && isEditable) ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE;
		final MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType, null, multiValuePane ) {

			private static final long serialVersionUID = 676649610445727920L;

			/**
			 * @see com.ibm.igi.toolkit.web.messages.vaadin.MD2#OK()
			 */
			@Override
			public void OK() {

				// Confirms only when every value is non-empty and no duplicates are found. Each
				// failure shows a warning and leaves the popup open.
				MultiValuePane pane = (MultiValuePane)getPanel();
				final BeanList<PropertyBean> listProps = pane.getAllBeans();
				List<String> currentValues = new ArrayList<String>();
				
				for(PropertyBean propBean: listProps){
					if(propBean.getValue() != null && !"".equalsIgnoreCase(propBean.getValue())){
						currentValues.add(propBean.getValue());
					}else{
						String msg = Messages.getString("account.attribute.value.empty");
						Util.showWarningDialog(msg);
						return;
					}
				}

				// An empty result from checkForDuplicates means no duplicate was found. Otherwise
				// it is the value shown in the warning.
				String duplicate = accountCreationPane.checkForDuplicates(currentValues,listProps);
				if(!"".equalsIgnoreCase(duplicate)){
					String msg = Messages.getFormattedString("account.attribute.duplicate", new Object[]{duplicate});
					Util.showWarningDialog(msg);
					return;
				}
				
				// The list is reused to collect the final values, which are joined into the text
				// field.
				currentValues.clear();
				
				List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
				Map<Long,PwdManagementAttrValBean> map = new HashMap<Long,PwdManagementAttrValBean>();
				
				for(PropertyBean propBean: listProps){
					PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(selectedAccountBean.getId(), propBean);
					listToSave.add(beanToSave);
					currentValues.add(propBean.getValue());
					// Keyed by the value id. New values with a null id all share the null key.
					map.put(beanToSave.getId(), beanToSave);
				}
				
				// Replaces any earlier pending list for this attribute with the full edited set.
				mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);
				fieldMulti.setText(accountCreationPane.concatenateValues(currentValues));
				
				// Each baseline value whose id no longer appears among the saved values is
				// appended to mapToRemove under its attribute key name. A new list is created for
				// the key when none exists yet.
				if(attributes != null && !attributes.isEmpty()){
					Map<String, List<PwdManagementAttrValBean>> mapToRemove = accountCreationPane.getMapToRemove();
					
					for(PwdManagementAttrValBean beanToRemove: attributes){
						
						if(map.containsKey(beanToRemove.getId())){
							continue;
						}
						
						String key = beanToRemove.getPwdCfgAttrKey_name();
						if(mapToRemove.containsKey(key)){
							mapToRemove.get(key).add(beanToRemove);
						}else{
							List<PwdManagementAttrValBean> listToRemove = new ArrayList<PwdManagementAttrValBean>();
							listToRemove.add(beanToRemove);
							mapToRemove.put(key, listToRemove);
						}
					}
				}
				
				close();
			}
			
			// Cancel closes the popup without touching any map.
			public void KO(){
				close();
			}
		};
		
		md.setWidth(600);
		md.setHeight(400);
		md.show();
	}
	
	/**
	 * Converts a field row into an attribute value. The id is parsed from attr5, which must be
	 * numeric or null. The value comes from the row's new value.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(Long accountId, EntityScopeFieldBean entityScopeFieldBean){
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountId);
		beanToSave.setPwdCfgAttrKey_name(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField()));
		
		beanToSave.setId(entityScopeFieldBean.getAttr5() != null ? Long.valueOf(Long.parseLong(entityScopeFieldBean.getAttr5())) : null);
		beanToSave.setValue(entityScopeFieldBean.getNewValue());
		
		return beanToSave;
	}
	
	/**
	 * Builds an attribute value from an edited popup row, keeping its id so the OK handler can
	 * match it against the baseline.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(Long accountId, PropertyBean propBean){
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(accountId);
		beanToSave.setPwdCfgAttrKey_id(propBean.getPropertyKey_id());
		beanToSave.setPwdCfgAttrKey_name(propBean.getPropertyKey_name());
		beanToSave.setId(propBean.getId());
		beanToSave.setValue(propBean.getValue());
		
		return beanToSave;
	}
	
	/**
	 * Field-by-field copy, so that each emitted row can get its own values without changing the
	 * template bean.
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
}
