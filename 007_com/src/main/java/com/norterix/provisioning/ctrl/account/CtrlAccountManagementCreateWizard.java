/*
 * Builds a single-step wizard in which the user fills in an AMWizardPane and then submits an
 * account-creation request through MdRequest. The constructor builds the one step and gives it to
 * MdAccountWizard. It then starts the wizard with that wizard's StepCounter and hides the cancel,
 * previous and next buttons. execute_Exec validates the step and may stop to ask for confirmation
 * when an "is default" field is found; otherwise it goes straight to submitRequest_OK.
 * submitRequest_OK merges the pane's plain fields with multivalue fields, expanding each value
 * into its own EntityScopeFieldBean, and sends one SwimRequestBean. AMWizardPane_addMultivalue
 * opens a popup editor for one attribute and stores the accepted values in the pane's mapToAdd,
 * which submitRequest_OK later reads.
 */
package com.norterix.provisioning.ctrl.account;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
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
import java.util.List;
import java.util.Map;

public class CtrlAccountManagementCreateWizard extends WizardCtrl {
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor" + "\n"
			+ "5725-T18" + "\n"
			+ "(C)Copyright Example Vendor 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."
			+ "\n\n";
	private static final long serialVersionUID = 3827784806059012318L;

	/**
	 * The only step pane, used by every handler below; it stays null if the constructor's try
	 * block fails before initStepPane assigns it.
	 */
	protected AccountManagementWizardPane accountCreationPane;
	private List<WizardStepPane> listaStepPane = new ArrayList<WizardStepPane>();
	private ActivityInfoBean activityInfoBean;
	private StepCounter stepCounter;
	private MdAccountWizard mdAccountWizard;
	
	/**
	 * Set by execute_Exec and read by submitRequest_OK, so submitRequest_OK depends on
	 * execute_Exec having run first with a non-null account.
	 */
	private AccountBean selectedAccount;
	
	public CtrlAccountManagementCreateWizard(Layout comp) {
		this(comp, true);
	}

	public CtrlAccountManagementCreateWizard(Layout comp, Boolean enableExecute) {
		super(comp);
		getWizardPane().getControlsRow().remove(getWizardPane().getBtnCancel());
		getWizardPane().setBtnExecuteStyle(Messages.getString("button.generate"));

		// Read before initStepPane because the pane's constructor receives this bean.
		activityInfoBean = ((APConsole)APConsole.getApp()).getSelectedActivityInfoBean();
		
		// Any failure while building the step or starting the wizard is logged and shown as a
		// generic error, and the host layout's content is replaced by an empty ContentPane so no
		// half-built wizard stays on screen.
		try{
			listaStepPane = initStepPane(); 
			mdAccountWizard= new MdAccountWizard(listaStepPane);
			stepCounter = mdAccountWizard.getStepCounter();
			
			if (enableExecute) {
				// The wizard's controls are enabled only on request, and before init is called
				// with the step counter.
				super.enableAll();
			}
		
			super.init (stepCounter);

			// With just one step, previous and next have nowhere to go, so the execute button is
			// the only way to move on.
			getWizardPane().setVisibleButtonPrevious(false);
			getWizardPane().setVisibleButtonNext(false);
			
			
		}
		catch(Exception e){
			logger.error("Error during " + this.getClass() + " creation",e);
			Util.showExceptionDialog(new Exception(Messages.getCommonString("ERROR_0")));
			comp.removeAllComponents();
			comp.addComponent(new ContentPane());
		}
	}
	
	/**
	 * Reads through mdAccountWizard, which is unset if the constructor failed before creating it.
	 */
	public List<WizardStepPane> getStepsPane(){
		return mdAccountWizard.getStepCounter().getStepPane();
	}

	protected ArrayList<WizardStepPane> initStepPane() throws Exception {
		
		ArrayList<WizardStepPane> list = new ArrayList<WizardStepPane>();
		
		// single step: account creation
		accountCreationPane = new AMWizardPane(Messages.getString("menu.title.accountcreation"), this, true, activityInfoBean,
				true, false, false, null);
		
		accountCreationPane.refresh();
		// Inserting at list.size() appends, so the creation pane becomes step 1.
		list.add(list.size(),accountCreationPane); 
		return list;	
	}

	public boolean validate_Next() {
		// StepCounter's current step is 1-based, so step 1 maps to index 0, the creation pane.
		WizardStepPane stepPane = stepCounter.getStepPane().get(stepCounter.getCurrentStep()-1);
		if (!stepPane.isValidForNextStep())return false;
		return true;
	}

	public void execute_Exec(){
		if (!validate_Next()){
			return;
		}
		// Without a selected account the method returns quietly, with no message and no request.
		selectedAccount = accountCreationPane.getSelectedAccount();
		
		if (selectedAccount == null){
			return;
		}
		
		List<EntityScopeFieldBean> fieldList = accountCreationPane.getFields();
		for (EntityScopeFieldBean entityScopeFieldBean : fieldList) {

			// Each field name is normalised to its LOCAL_FIXED form and compared ignoring case, so
			// only the IS_DEFAULT attribute triggers the default-alignment check.
			String localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField());
			if (localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())) {
				boolean isFound = accountCreationPane.validateDefaultAlignment(entityScopeFieldBean.getNewValue());
				if (isFound) {
					String msg = Messages.getFormattedString("account.default.assigned.message", new String[] {""});
					Util.showConfirmMessage(Messages.getString("account.default.found"), msg, "submitRequest", this);
					// current flow is interrupted to wait for the user
					// submitRequest will be invoked according to the user answer
					return;
				}
			}
		}
		// Reached when no IS_DEFAULT field exists or validateDefaultAlignment returned false for
		// it.
		submitRequest_OK();
	}

	public void submitRequest_OK() {
		MdRequest mdRequest = new MdRequest();
		SwimRequestBean swimRequestBean = new SwimRequestBean();
		
		try {
			// A failure to read the "code" parameter is ignored, which leaves the applicant id
			// unset.
			swimRequestBean.setApplicant_userid(APConsole.getApp().getAuth().getUserParameter("code"));
		}
		catch (Exception e) {
		}
		
		Map<String, EntityScopeFieldBean> mapMultivalueField = accountCreationPane.getMapToField();
		Map<String, List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane.getMapToAdd();
		List<EntityScopeFieldBean> remoteFields = accountCreationPane.getRemoteFields();
		// Expands multivalue fields into one bean per value, using the pane's shared mapToAdd
		// filled by the popup editor.
		List<EntityScopeFieldBean> listTmp = convertToEntityFieldList(mapMultivalueField, mapToAdd, remoteFields);
		
		Map<String, List<String>> mapLookupMultivalue = accountCreationPane.getMapLookupMultiValue();
		if (!mapLookupMultivalue.isEmpty()) {
			for (Map.Entry<String, List<String>> entry : mapLookupMultivalue.entrySet()) {
    		
				// Each lookup key must match, ignoring case, a field already in listTmp; if none
				// does, get() on the empty Optional throws NoSuchElementException.
				EntityScopeFieldBean e = listTmp.stream().filter(a -> a.getField().equalsIgnoreCase(entry.getKey())).findFirst().get();
				List<String> values = entry.getValue();
				// Each listed value becomes a copy of the template field with a null old value, so
				// it is sent as a new value.
				for (String value : values) {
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
				
				// The template field is kept only when the list holds both its old and new value;
				// for example, with values [a, b], old value a and new value b the template stays,
				// but a template with a null old value is removed.
				if (!values.contains(e.getOldValue()) || !values.contains(e.getNewValue())) {
					listTmp.remove(e);
				}
			}
		}

		swimRequestBean.setBeneficiary_userid(accountCreationPane.getBeneficiaryCode());
		WorkflowPriority workflowPriority = accountCreationPane.getWorkflowPriority();
		swimRequestBean.setWorkflowPriority(workflowPriority);
		
		List<EntityScopeFieldBean> fieldList = accountCreationPane.getFields();
		// The expanded fields go after the pane's own fields in the request's entity list.
		fieldList.addAll(listTmp);

		swimRequestBean.setEntityFields(fieldList);

		// With no beneficiary email the method returns without sending anything, and nothing is
		// shown to the user.
		if (accountCreationPane.getBeneficiaryEmailAddress() != null){
			swimRequestBean.setEmailSendTo(accountCreationPane.getBeneficiaryEmailAddress());
		}
		else {
			return;
		}

		if (accountCreationPane.getRequestNotes() != null){
			swimRequestBean.setNotes(accountCreationPane.getRequestNotes());
		}

		// The block state is copied onto the account whether or not a password was given.
		selectedAccount.setBlock(accountCreationPane.getBlock());
		
		// The request is built and sent only when a password is set; otherwise the method ends
		// here without submitting.
		if (accountCreationPane.getPassword() != null){
			selectedAccount.setPassword(accountCreationPane.getPassword());
			
			String applicant = "";
			try{
				// Uses the "CODE" key; on failure the error is logged and the applicant keeps its
				// initial value.
				applicant = APConsole.getApp().getAuth().getUserParameter("CODE");
			}
			catch(Exception e){
				logger.error("Error getting username",e);
			}
			String beneficiary = accountCreationPane.getBeneficiaryCode();
			@SuppressWarnings("unchecked")
			List<String> ChangePwdMode = activityInfoBean.getRequiredData().get(RequiredData.ChangePwdMode.getValue());

			// The sync flag is 1 only when the applicant is the beneficiary and the activity's
			// ChangePwdMode list exists and holds neither PWDBYSYSTEM nor PWDBYSYSTEMNOOPTION. For
			// example, a list holding only PWDBYSYSTEM gives 0, and so does a missing list.
			if (applicant.equals(beneficiary) && ChangePwdMode != null && 
					(( !ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEM.getValue()) && !ChangePwdMode.contains(RequiredDataValues.PWDBYSYSTEMNOOPTION.getValue()) ))){
					selectedAccount.setIsNeedPwdSync(1L);
				}
				else{
					selectedAccount.setIsNeedPwdSync(0L);
				}
		
			List<AccountBean> accounts = new ArrayList<AccountBean>();
			accounts.add(selectedAccount);
			// Exactly one account is placed in the creation list.
			swimRequestBean.setToCreate(accounts);
			
			try {
				mdRequest.generateRequest(swimRequestBean);
			}
			catch (Exception e) {
				logger.error("Error during submit request", e);
				Util.showExceptionDialog(e);
				return;
			}
			// Only after a successful submit is the execute button re-enabled and the form cleared
			// for the next request.
			getWizardPane().setEnabledButtonExecute(true);
			accountCreationPane.clear();

			Util.showMessageDialog(Messages.getString("title.generate"),	Messages.getString("request.generate"));

			// Reselects the menu item that is currently selected; nothing happens when none is
			// selected.
			MenuBarCI menu = (MenuBarCI) APConsole.getApp().getContextProperty("menu");
			if(menu.getSelectedItem()!=null)
				menu.selectItem(menu.getSelectedItem().getId());
		}
	}

	public void submitRequest_KO() {
	}

	public void execute_Cancel() {

	}
	
	public void UserPane_Select() {
	}

	
	/**
	 * Turns each multivalue field into request fields. Its key, normalised to REMOTE form, is
	 * looked up in mapToAdd. With no values, the original bean is kept, taking a remote default
	 * when both its old and new values are null. With values, one new bean is made per value, and
	 * attr5 carries that value's id as text; for example, ids 7 and null give attr5 "7" and null.
	 */
	private List<EntityScopeFieldBean> convertToEntityFieldList(Map<String, EntityScopeFieldBean> mapMultivalueField,
			Map<String, List<PwdManagementAttrValBean>> mapToAdd, List<EntityScopeFieldBean> remoteFields) {
		List<EntityScopeFieldBean> list = new ArrayList<EntityScopeFieldBean>();
		for (Map.Entry<String, EntityScopeFieldBean> entry : mapMultivalueField.entrySet()) {
			String remoteKey = AccountEntityConverter.normalize(AccountAttributeType
					.REMOTE, entry.getKey());
			EntityScopeFieldBean e = entry.getValue();
			List<PwdManagementAttrValBean> tmpAttrVals = new ArrayList<PwdManagementAttrValBean>();
			tmpAttrVals = mapToAdd.get(remoteKey);
			if (tmpAttrVals == null || tmpAttrVals.isEmpty()) {
				// NO VALUES
				if (e.getNewValue() == null && e.getOldValue() == null &&
					remoteFields != null && !remoteFields.isEmpty()) {
					for (EntityScopeFieldBean remoteBean : remoteFields) {
						String fieldRemote = remoteBean.getField();
						String defaultValueRemote = remoteBean.getDefaultValue(); 
						String fieldToSave = e.getField();
						// Every remote field with the same name overwrites the new value, so the
						// last match in remoteFields wins.
						if (fieldRemote.equals(fieldToSave)) {
							e.setNewValue(defaultValueRemote);
						}	
					}
				}
				
				list.add(e);
			} else {
				for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpAttrVals) {
					EntityScopeFieldBean esfToAdd = new EntityScopeFieldBean();
					esfToAdd.setDefaultValue(e.getDefaultValue());
					esfToAdd.setColumnType(e.getColumnType());
					esfToAdd.setRequest_id(e.getRequest_id());
					esfToAdd.setRepository(e.getRepository());
					esfToAdd.setField(e.getField());
					esfToAdd.setEntityType(e.getEntityType());
					esfToAdd.setOldValue(null);
					esfToAdd.setNewValue(pwdManagementAttrValBean.getValue());
					esfToAdd.setAttr5(pwdManagementAttrValBean.getId() != null 
						? pwdManagementAttrValBean.getId().toString() : null);
					esfToAdd.setEditable(e.getEditable());
					esfToAdd.setMandatory(e.isMandatory());
					list.add(esfToAdd);
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Expects the row to hold the text field at index 0 and the button at index 1; the button
	 * carries the attribute key bean under "pwdCfgAttrKeyBean", and any other layout fails with
	 * ClassCastException.
	 */
	public void AMWizardPane_addMultivalue(Row row) {
		logger.debug(this.getClass() + " AMWizardPane_addMultivalue");

		// Multivalue management
		final TextField fieldMulti = TextField.class.cast(row.getComponent(0));
		Button buttonMulti = Button.class.cast(row.getComponent(1));
		PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonMulti.get("pwdCfgAttrKeyBean"));
		// The attribute is editable only when its key's editable flag equals 1L; an
		// "editableOverride" flag on the text field replaces that result.
		boolean isEditable = pwdCfgAttrKeyBean.getEditable() != null
				&& pwdCfgAttrKeyBean.getEditable().equals(1L);
		if (fieldMulti.get("editableOverride") != null) {
			isEditable = (Boolean) fieldMulti.get("editableOverride");
		}
		@SuppressWarnings("unchecked")
		List<EntityScopeFieldBean> listEnt = buttonMulti.getData() != null ?
			(List<EntityScopeFieldBean>) buttonMulti.getData() : null;
			
		Boolean setTheNewValue = accountCreationPane.getSetTheNewValue();
		boolean isEnabled = accountCreationPane.isAccountPaneEnabled();
		
		final Map<String, List<PwdManagementAttrValBean>> mapToAdd = accountCreationPane
				.getMapToAdd();
		final Map<String, List<EntityScopeFieldBean>> mapMultiField = accountCreationPane
				.getMapMultiField();
		final Map<String, List<PwdManagementAttrValBean>> mapMultiValue = accountCreationPane
				.getMapMultiValue();

		List<PwdManagementAttrValBean> attributes = new ArrayList<PwdManagementAttrValBean>();
		
		MultiValuePane multiValuePane = null;
		
		// Initial values come from the first source that has any: the button's field list when the
		// pane requests new values; then values already saved in mapToAdd; then mapMultiValue;
		// then default values from mapMultiField.
		if (setTheNewValue != null && setTheNewValue && listEnt != null) {
			for (EntityScopeFieldBean ent : listEnt) {
				PwdManagementAttrValBean attr = createPwdManagementAttrVal(ent);
				attributes.add(attr);
			}
		} else if (mapToAdd.containsKey(pwdCfgAttrKeyBean.getName())
				&& mapToAdd.get(pwdCfgAttrKeyBean.getName()).size() > 0) {
			// This is the list held in mapToAdd itself, but OK later stores a freshly built list
			// under the key instead of editing this one.
			attributes = mapToAdd.get(pwdCfgAttrKeyBean.getName());
		} else if (mapMultiValue != null && mapMultiValue.get(pwdCfgAttrKeyBean.getName()) != null && !mapMultiValue.get(pwdCfgAttrKeyBean.getName()).isEmpty()) {
			attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());
		} else if (mapMultiField != null && !mapMultiField.isEmpty()) {
			List<EntityScopeFieldBean> values = mapMultiField.get(AccountEntityConverter.convert(AccountAttributeType
							.REMOTE, pwdCfgAttrKeyBean.getName()));
			// mapMultiField must hold an entry under the REMOTE-converted name, since a missing
			// entry makes values null and this loop throws NullPointerException.
			for (EntityScopeFieldBean ent : values) {
				PwdManagementAttrValBean defaultAttrBean = new PwdManagementAttrValBean();
				defaultAttrBean.setPwdCfgAttrKey_id(pwdCfgAttrKeyBean.getId());
				defaultAttrBean.setPwdCfgAttrKey_name(pwdCfgAttrKeyBean.getName());
				defaultAttrBean.setValue(ent.getDefaultValue());
				attributes.add(defaultAttrBean);
			}
		}
		
		MdMultiAccountAttribute mdMultiAccountAttributes = new MdMultiAccountAttribute();
		mdMultiAccountAttributes.initAttributeValues(attributes);
		
		multiValuePane = new MultiValuePane(mdMultiAccountAttributes, this,
				true, isEditable, true);
		multiValuePane.setEditorEnabled(isEditable);
		// When the pane is disabled or the attribute is read-only, the editor is turned off, the
		// table buttons are removed and the popup offers only Close.
		if (!isEnabled || !isEditable) {
			multiValuePane.setEditorEnabled(false);
			multiValuePane.removeAllTableButtons();
		}

		multiValuePane.removeNavigationRow();

		multiValuePane.refresh();

		MD2.POPUP_TYPE popupType = (isEnabled && isEditable) ? MD2.POPUP_TYPE.TYPE_YES_CANCEL
				: MD2.POPUP_TYPE.TYPE_CLOSE;

		MD2 md = new MD2(Messages
				.getString("cfgpwd.account.attributes.multivalue"), popupType,
				null, multiValuePane) {
			private static final long serialVersionUID = 676649610445727920L;

			@SuppressWarnings({ "unchecked", "rawtypes" })
			public void OK() {
				MultiValuePane pane = ((MultiValuePane) this.getPanel());

				BeanList<PropertyBean> listProps = pane.getAllBeans();
				List<String> currentValues = new ArrayList<String>();
				for (PropertyBean propBean : listProps) {
					if (propBean.getValue() != null && !"".equalsIgnoreCase(propBean.getValue())) {
						currentValues.add(propBean.getValue());
					} else {
						String msg = Messages
								.getString("account.attribute.value.empty");
						Util.showWarningDialog(msg);
						return;
					}
				}
				
				String duplicate = accountCreationPane
						.checkForDuplicates(currentValues, listProps);
				if (!"".equalsIgnoreCase(duplicate)) {
					String msg = Messages.getFormattedString(
							"account.attribute.duplicate", new Object[] { duplicate });
					Util.showWarningDialog(msg);
					return;
				} else {

					List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
					// Rebuilt in the same order as listToSave, so the text field matches what is
					// saved.
					currentValues.clear();
					for (PropertyBean propBean : listProps) {
						PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(propBean);
						listToSave.add(beanToSave);
						currentValues.add(propBean.getValue());
					}

					// Saved under the key's raw name, which is the key this handler reads from
					// mapToAdd when the popup is opened again.
					mapToAdd.put(pwdCfgAttrKeyBean.getName(), listToSave);

					fieldMulti.setText(accountCreationPane
							.concatenateValues(currentValues));

					this.close();
				}
			}

			public void KO() {
				this.close();
			}
		};
		md.setWidth(600);
		md.setHeight(400);
		md.show();
	}

	private PwdManagementAttrValBean createPwdManagementAttrVal(EntityScopeFieldBean entityScopeFieldBean) {
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdCfgAttrKey_name(AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField()));
		// attr5 must hold a decimal number or be null, or parseLong throws NumberFormatException;
		// convertToEntityFieldList writes it from an id's toString, so those ids are read back
		// unchanged.
		beanToSave.setId(entityScopeFieldBean.getAttr5() != null ? Long.parseLong(entityScopeFieldBean.getAttr5()) : null);
		beanToSave.setValue(entityScopeFieldBean.getNewValue());
		return beanToSave;
	}
	
	
	/**
	 * Unlike the field-based overload, this one also keeps the attribute key id that comes from
	 * the popup's property rows.
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(PropertyBean propBean) {
		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdCfgAttrKey_id(propBean.getPropertyKey_id());
		beanToSave.setPwdCfgAttrKey_name(propBean.getPropertyKey_name());
		beanToSave.setId(propBean.getId());
		beanToSave.setValue(propBean.getValue());
		return beanToSave;
	}
	
}
