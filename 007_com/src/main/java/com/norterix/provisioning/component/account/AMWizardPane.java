/*
 * Builds one page of an account request wizard, with one labelled input row per account attribute,
 * and checks and preloads the values on that page. buildAttributes groups the incoming field beans
 * by field name and picks each field's component from its rendering type and lookup type. It fills
 * each component from the default, old or new value according to the create, update or
 * show-new-value flags. Every component is registered under its field name in the inherited maps
 * hm and map4Authorization, which the lookup listeners and isValidForNextStep later read. Lookup
 * data fetched by getRightsLookupValues fills the shared hmSF map, which each field reverses into
 * hmFieldSF, and values that fit no component are gathered into one warning at the end.
 * mapAttributes4Update loads an existing account's local and remote values into old-value maps and
 * copies them onto the field beans before the page is rebuilt.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LanguageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.backend.utility.IBTargetSchemaHelper;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern;
import com.ibm.RestClientFactory;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.ctrl.util.PwdCfgAttrKeyHelper;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdUserCustomAttributesValue;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue.MdAttributeDefaultValue;
import com.ibm.igi.ib.scim.SchemaAttributeObject;
import com.ibm.igi.ib.scim.ScimSchemaObject;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.interfaces.ILocalizationServices;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Overrides the rendering, validation and old-value loading hooks of AccountManagementWizardPane.
 * It works on state that it inherits and does not declare: hm (field to component), hmSF,
 * hmFieldSF, hmPwdCfgAttrKeys, map4Authorization, invalidArguments, stopLoadComponents,
 * mapMultiValue, mapMultiField, localFields and remoteFields.
 */
public class AMWizardPane extends AccountManagementWizardPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -7804110717686941496L;

	/**
	 * The three Boolean flags pass to the superclass and are later read as isAccountCreate,
	 * isAccountUpdate and setTheNewValue. They decide whether buildAttributes shows default, old
	 * or new values. When more than one is true, the later steps in each case overwrite the
	 * earlier ones.
	 */
	public AMWizardPane(String title, Ctrl ctrl, boolean isEnabled, ActivityInfoBean activityInfoBean, Boolean isAccountCreate,
			Boolean isAccountUpdate, Boolean setTheNewValue, SwimRequestBean requestBean) {
		super(title, ctrl, isEnabled, activityInfoBean, isAccountCreate, isAccountUpdate, setTheNewValue, requestBean);
	}

	@Override
	public void setMarginInfo(MarginInfo mInfo) {
		super.setMarginInfo(mInfo);
	}

	/**
	 * Adds a label and then a Row to grid for each distinct field name. Only the first bean of a
	 * name sets the label, the type and the editability. The whole group of beans with that name
	 * feeds list boxes and multi-value text fields. Fields named in attributesToNotRender, and
	 * remote fields with no key bean, get no row. A localization failure returns early, after
	 * showing a warning.
	 */
	@Override
	protected void buildAttributes(List<EntityScopeFieldBean> fields, Grid grid) {
		
		// A LinkedHashMap keeps field names in the order they first appear, so rows follow the
		// input order. For example, the beans [a1, b1, a2] give a→[a1, a2] and b→[b1], so one row
		// for a and one for b.
		Map<String,List<EntityScopeFieldBean>> mapFiltered = new LinkedHashMap<String, List<EntityScopeFieldBean>>();
		

		for (EntityScopeFieldBean currEF : fields) {
			
			if (mapFiltered.get(currEF.getField())==null)
				mapFiltered.put(currEF.getField(), new ArrayList<EntityScopeFieldBean>());
			
			mapFiltered.get(currEF.getField()).add(currEF);
		}
		


		// Gestione Localizzazione
		LanguageBean langBean = resolveLanguage(Console.getApp().getLocale().getLanguage(),
				Console.getApp().getLocale().getCountry());

		// resolveLanguage returns null after a backend error. Falling back to a bean with the
		// English id means findLocalization always has a language id to query with.
		if (langBean == null)
			langBean = new LanguageBean();
		if (langBean.getId() == null)
			langBean.setId(IAMSupportedLanguage.ENGLISH.getValue());
		// The loop walks a copy of the keys because the multi-value branch calls
		// mapFiltered.remove. Removing from the map while iterating its own keySet would throw
		// ConcurrentModificationException.
		Set<String> keys = new LinkedHashSet<String>();
 		keys.addAll(mapFiltered.keySet());

		
		for (String currentField : keys) {

			// collect the bean values for each entity field label (byField)
			
			List<EntityScopeFieldBean> keyValues = mapFiltered.get(currentField);
			
			// The group is never empty, because each list was created by adding at least one bean,
			// so index 0 always exists.
			EntityScopeFieldBean entityScopeFieldBean = keyValues.get(0);
			
			if (attributesToNotRender == null || attributesToNotRender.isEmpty()
					|| !attributesToNotRender.contains(entityScopeFieldBean.getField())) {

				// A fresh map for each field. getRightsLookupValues adds the internal-to-display
				// pairs of the current field only, so lookup values never carry over from the
				// previous row.
				hmSF = new HashMap<String, String>();

				Boolean isRemote = AccountEntityConverter.getAccountAttributeType(entityScopeFieldBean.getField())
						.equals(AccountAttributeType.REMOTE);

				PwdCfgAttrKeyBean pwdCfgAttrKeyBean = hmPwdCfgAttrKeys.get(entityScopeFieldBean.getField());
				// Later code dereferences pwdCfgAttrKeyBean whenever isRemote is true. A remote
				// field with no key bean in hmPwdCfgAttrKeys is therefore skipped entirely, with
				// no label and no row.
				if (pwdCfgAttrKeyBean == null && isRemote)
					continue;

				boolean isMultiValue = pwdCfgAttrKeyBean != null && checkMultiValue(pwdCfgAttrKeyBean);

				String labelText = "";
				// Remote labels come from the localization service, through the key bean's
				// localization id. Local labels come from the message bundle under
				// "account.local_fixed." plus the normalized field name. A localization error ends
				// the whole method; rows already added stay in grid, and the invalid-values
				// summary is not shown.
				if (isRemote)
					try {
						labelText = findLocalization(pwdCfgAttrKeyBean, langBean).getMessage();
					} catch (ExceptionConsole e1) {
						logger.error(e1.getMessage());
						Util.showWarningDialog(e1);
						return;
					}
				else
					labelText = Messages.getString("account.local_fixed." + AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField()));

				// The " *" suffix becomes part of the label text. showMandatoryMessage later reads
				// that text back, suffix included.
				if (entityScopeFieldBean.isMandatory())
					labelText = labelText + " *";

				Label labelComponent = new Label(labelText);
				labelComponent.setWidth(200.0f, Sizeable.Unit.PIXELS);
				labelComponent.setStyleName("display-label-bold credits-list");
				grid.add(labelComponent);

				Row row = new Row();
				row.setSpacing(true);
				row.setWidth(300.0f, Sizeable.Unit.PIXELS);
				row.setHeight(50.0f, Sizeable.Unit.PIXELS);

				// This default RegexTextField stays in use when no switch case replaces it. That
				// happens for the default case and for a multi-valued field with no lookup, which
				// the block near the end turns into a read-only multi-value display.
				Component inputComponent = new RegexTextField();

				Label desc = new Label();

				// A shared width in pixels for every input built below, including the later width
				// resets of popup and multi-value text fields.
				int extend = 300;
				desc.setStyleName("display-label-bold");

				Long lookupType = null;
				String lookup = null;
				if (isRemote) {
					lookupType = pwdCfgAttrKeyBean.getLookupType();
					lookup = pwdCfgAttrKeyBean.getLookup();
				}

				// Rendering defaults to 0. The else branch runs for local fields, and also for
				// remote fields whose key bean has no rendering. It maps IS_DEFAULT to CHECKBOX01,
				// EXPIRE to DATE, and ACCOUNT_TYPE_NAME to an internal lookup that is built after
				// the switch.
				Long uiRendering = 0L;
				Long internalType = null;
				String localAttribute = null;

				if (isRemote && pwdCfgAttrKeyBean.getUiRendering() != null) {
					uiRendering = pwdCfgAttrKeyBean.getUiRendering();
				} else { // attributi locali
					localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED,entityScopeFieldBean.getField());
					try {
						AccountAttributeName accountAttributeName = AccountAttributeName.get(localAttribute);
						if (accountAttributeName != null) {
							switch (accountAttributeName) {
							case IS_DEFAULT: 
								uiRendering = DataType.CHECKBOX01.getValue();
								break;
							case EXPIRE:
								uiRendering = DataType.DATE.getValue();
								break;
							case ACCOUNT_TYPE_NAME: 
								internalType = LookupType.INTERNAL.getValue();
								break;
							default: break;
							}
						}

					} catch (BackendException e) {
						e.printStackTrace();
					}
				}

				// An unknown rendering value falls back to TEXTFIELD, and any lookup type forces
				// TEXTFIELD. So every lookup field, whether select, popup, radio or list box,
				// starts in the text field case, even if its key bean names, say, CHECKBOX as its
				// rendering.
				DataType dataType = DataType.get(uiRendering);
				if (dataType == null)
					dataType = DataType.TEXTFIELD;

				if (lookupType != null)
					dataType = DataType.TEXTFIELD;

				// Each case first sets the bean's column type (TEXT, DATE or NUMBER) and then
				// builds the component. An editable value of 0 always disables the component,
				// whatever isEnabled says, while a null editable value leaves isEnabled in charge.
				switch (dataType) {
				case TEXTFIELD:  {
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					// A plain text field with no lookup. A multi-valued field skips the whole
					// inner block and keeps the placeholder component.
					if (lookupType == null) {
						
						if (!isMultiValue) {
							inputComponent = new RegexTextField();
							((RegexTextField) inputComponent).setWidth(new Extent(extend));
							((RegexTextField) inputComponent).setEnabled(isEnabled);
							if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
								((RegexTextField) inputComponent).setEnabled(false);
							// Values are applied in the order default (create), old (update), new
							// (setTheNewValue). Empty default and old values are ignored, but the
							// new value is set even when it is null.
							if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals("")) {
								((RegexTextField) inputComponent).setText(entityScopeFieldBean.getDefaultValue());
							}

														
							if (isAccountUpdate) {
								if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals("")) {
									((RegexTextField) inputComponent).setText(entityScopeFieldBean.getOldValue());
								}
								
								if (localAttribute != null && localAttribute.equalsIgnoreCase("code")) {
									

									// The schema is fetched with the account's pwdcfg_attr1 value,
									// and only when the account has an id and a non-empty
									// pwdcfg_attr1. A BackendException is only logged, so the code
									// field keeps the state it had before.
									AccountBean selectedAccount = getSelectedAccount();
									if (selectedAccount.getId() != null && selectedAccount.getPwdcfg_attr1() != null 
											&& !selectedAccount.getPwdcfg_attr1().equals(""))
									{
										try {
 
									       	List<SchemaAttributeObject> list = new ArrayList<SchemaAttributeObject>();
											IBTargetSchemaHelper ibTargetSchemaHelper = new IBTargetSchemaHelper();
											ScimSchemaObject schema = ibTargetSchemaHelper.getExternalTargetAccountSchemaByProfile(selectedAccount.getPwdcfg_attr1());
											list = schema.getAttributes();
							            
											// the account code is not editable when the target marks eruid as immutable or read-only
											for(SchemaAttributeObject atrSchema : list)
											{
												if (atrSchema.getName().equalsIgnoreCase("eruid") && 
														(atrSchema.getMutability().equalsIgnoreCase("immutable") ||
																atrSchema.getMutability().equalsIgnoreCase("readonly")
														)) 
													
													
												{
													((RegexTextField) inputComponent).setEnabled(false);
													break;
												}
   
												
											}
										} catch (BackendException e) {
											logger.error(e);
										}
									}
								}
							}
							
						
							if (setTheNewValue) {
								((RegexTextField) inputComponent).setText(entityScopeFieldBean.getNewValue());
								if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals("")) {

									final String[] arguments = { entityScopeFieldBean.getOldValue() };
									((RegexTextField) inputComponent).setDescription(Messages.getFormattedString(
											"user.create.oldvalue.tooltip", arguments));

								}
							}
						}//if(!isMultiValue)
						// Plain text fields leave the switch here. Lookup fields fall through to
						// the two lookup branches below.
						break;						
					}
					// Every lookup type other than SELECTFIELD starts as a disabled text field
					// that shows the display value. The radio and list box handling after the
					// switch later replaces this component, and popup fields keep it and gain
					// search and clear buttons.
					if (lookupType.longValue() != (LookupType.SELECTFIELD.getValue())) {

						inputComponent = new RegexTextField();
						((RegexTextField) inputComponent).setWidth(new Extent(extend));
						((RegexTextField) inputComponent).setEnabled(false);

						// The call is made only to fill hmSF; the returned list model is not used
						// here.
						getRightsLookupValues(pwdCfgAttrKeyBean);

						// The reversed map, from display value to internal value, is stored in
						// hmFieldSF under the field name. For example, hmSF {"A01"→"Admin"} gives
						// hmFieldSF[field] = {"Admin"→"A01"}.
						if (hmSF.size() > 0) {
							HashMap<String, String> hmSFRevert = new HashMap<String, String>();
							for (String key : hmSF.keySet()) {
								hmSFRevert.put(hmSF.get(key), key);
							}

							hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
						}

						if (isAccountCreate) {
							String value = entityScopeFieldBean.getDefaultValue();

							if (value != null && !value.equals("")) {
								String displayVal = hmSF.get(value);
								((RegexTextField) inputComponent).setText(displayVal);
							}

						}

						// Update and new values are shown in display form when hmSF maps them.
						// Otherwise the stored value is shown as it is, so an internal value
						// missing from the lookup still appears.
						if (isAccountUpdate) {
							String value = entityScopeFieldBean.getOldValue();
							if (value != null && !value.equals("")) {
								String displayVal = hmSF.get(value);
								if (displayVal == null)
									displayVal = value;
								((RegexTextField) inputComponent).setText(displayVal);
							}
						}

						if (setTheNewValue) {
							String value = entityScopeFieldBean.getNewValue();
							if (value != null && !value.equals("")) {
								String displayVal = hmSF.get(value);
								if (displayVal == null)
									displayVal = value;
								((RegexTextField) inputComponent).setText(displayVal);
							} else
								((RegexTextField) inputComponent).setText(value);

							if (entityScopeFieldBean.getOldValue() != null
									&& !entityScopeFieldBean.getOldValue().equals("")) {

								String oldValue = entityScopeFieldBean.getOldValue();
								if (oldValue != null && !oldValue.equals("")) {
									String displayVal = hmSF.get(oldValue);
									if (displayVal != null)
										oldValue = displayVal;
								}

								final String[] arguments = { oldValue };
								((RegexTextField) inputComponent).setDescription(Messages.getFormattedString(
										"user.create.oldvalue.tooltip", arguments));

							}
						}
						break;
					}
					// selectField
					if (lookupType.longValue() == (LookupType.SELECTFIELD.getValue())) {

						// getRightsLookupValues both builds the item list, with a blank first
						// entry, and fills hmSF during the same call. This is why the reverse map
						// can be built right after.
						inputComponent = new SelectField(getRightsLookupValues(pwdCfgAttrKeyBean));
						if (hmSF.size() > 0) {
							HashMap<String, String> hmSFRevert = new HashMap<String, String>();
							for (String key : hmSF.keySet()) {
								hmSFRevert.put(hmSF.get(key), key);
							}

							hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
						}

						((SelectField) inputComponent).setStyleName("Default.SelectField");
						((SelectField) inputComponent).setWidth(new Extent(extend));

						((SelectField) inputComponent).setTextInputAllowed(false);
						if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
							((SelectField) inputComponent).setEnabled(false);
						else
							((SelectField) inputComponent).setEnabled(isEnabled);

						// The stored internal value is turned into a display value before it is
						// selected. If the select field then has no selection, the pair (label,
						// value) is recorded and stopLoadComponents is set, and the summary dialog
						// at the end lists the pair.
						if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
								&& !entityScopeFieldBean.getDefaultValue().equals("")) {
							String displayValue = hmSF.get(entityScopeFieldBean.getDefaultValue());

							((SelectField) inputComponent).setSelectedItem(displayValue);
							if (((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, displayValue };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}

						if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							String oldValue = entityScopeFieldBean.getOldValue();
							if (hmSF.get(oldValue) != null)
								oldValue = hmSF.get(oldValue);
							((SelectField) inputComponent).setSelectedItem(oldValue);
							if (((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, oldValue };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}

						// A null or empty new value selects nothing and is not recorded, so only a
						// non-empty value that is missing from the lookup counts as invalid.
						if (setTheNewValue) {

							String newValue = entityScopeFieldBean.getNewValue();
							if (newValue != null && hmSF.get(newValue) != null)
								newValue = hmSF.get(newValue);
							((SelectField) inputComponent).setSelectedItem(newValue);

							if (newValue != null && !newValue.equals("")
									&& ((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, newValue };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}

							if (entityScopeFieldBean.getOldValue() != null
									&& !entityScopeFieldBean.getOldValue().equals("")) {
								String oldValue = entityScopeFieldBean.getOldValue();
								if (hmSF.get(oldValue) != null)
									oldValue = hmSF.get(oldValue);
								final String[] arguments = { oldValue };
								((SelectField) inputComponent).setDescription(Messages.getFormattedString(
										"user.create.oldvalue.tooltip", arguments));
							}
						}
					}
					break;
				}
				// A text checkbox stores "true" or "false". On create, a new value takes priority
				// over the default. A default other than true or false (ignoring case) is recorded
				// as invalid; for example, "yes" gives the pair [label, "yes"].
				case CHECKBOX: {
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					inputComponent = new CheckBox();

					((CheckBox) inputComponent).setStyleName("Default.Check");

					((CheckBox) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate) {

						if (entityScopeFieldBean.getNewValue() != null) {
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("true");
							((CheckBox) inputComponent).setSelected(selected);
						} else if (entityScopeFieldBean.getDefaultValue() != null
								&& !entityScopeFieldBean.getDefaultValue().equals("")) {
							if (entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("true"))
								((CheckBox) inputComponent).setSelected(true);
							else if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("false")) {
								final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}
					}

					// Update also accepts "1" and "0" as old values. Any other non-empty old
					// value, such as "Y", is reported as invalid and leaves the box unchecked.
					if (isAccountUpdate) {

						if (entityScopeFieldBean.getNewValue() != null) {
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("true");
							((CheckBox) inputComponent).setSelected(selected);
						} else if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {

							if (entityScopeFieldBean.getOldValue().equalsIgnoreCase("true")
									|| entityScopeFieldBean.getOldValue().equals("1")) {
								((CheckBox) inputComponent).setSelected(true);
							} else if (!entityScopeFieldBean.getOldValue().equalsIgnoreCase("false")
									&& !entityScopeFieldBean.getOldValue().equals("0")) {
								final String[] arguments = { labelText, entityScopeFieldBean.getOldValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}
					}

					if (setTheNewValue) {

						// A missing new value is written back to the bean as "false", so the bean
						// carries an explicit value. The box is only ever checked here, never
						// unchecked.
						if (entityScopeFieldBean.getNewValue() == null)
							entityScopeFieldBean.setNewValue("false");

						if (entityScopeFieldBean.getNewValue().equalsIgnoreCase("true"))
							((CheckBox) inputComponent).setSelected(true);

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((CheckBox) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
				}
				// The password field follows the same default, old, new order. The new value is
				// applied only when it is not null.
				case PASSWORDFIELD: { // password
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					inputComponent = new PasswordField();
					((PasswordField) inputComponent).setWidth(new Extent(extend));
					((PasswordField) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
							&& !entityScopeFieldBean.getDefaultValue().equals("")) {
						((PasswordField) inputComponent).setText(entityScopeFieldBean.getDefaultValue());
					}

					if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
							&& !entityScopeFieldBean.getOldValue().equals("")) {
						((PasswordField) inputComponent).setText(entityScopeFieldBean.getOldValue());
					}

					if (setTheNewValue && entityScopeFieldBean.getNewValue() != null) {
						((PasswordField) inputComponent).setText(entityScopeFieldBean.getNewValue());
					}
					break;
				}
				// Values are parsed with Timestamp.valueOf, which expects the JDBC form yyyy-mm-dd
				// hh:mm:ss[.fffffffff]. A value that fails to parse is recorded as invalid. dateD
				// keeps whatever an earlier step parsed, so a bad new value leaves the old date
				// displayed.
				case DATE: {

					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					inputComponent = new EngiDateField();

					// The date-only pattern is shown at the field's default resolution, unlike the
					// two timestamp cases below.
					SimpleDateFormat sdFD = new SimpleDateFormat(DatePattern.DATE_ONLY, true);
					Date dateD = null;

					((EngiDateField) inputComponent).setDateFormat(sdFD);
					((EngiDateField) inputComponent).setInputWidth(new Extent(extend));
					((EngiDateField) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
							&& !entityScopeFieldBean.getDefaultValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
							dateD = new Date(ts.getTime());

						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}
						((EngiDateField) inputComponent).setDate(dateD);
					}

					if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
							&& !entityScopeFieldBean.getOldValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
							dateD = new Date(ts.getTime());
						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getOldValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}

						((EngiDateField) inputComponent).setDate(dateD);
					}

					// In show-new-value mode, an empty new value clears the field even if an old
					// date was set above. The old value appears only in the tooltip.
					if (setTheNewValue) {

						if (entityScopeFieldBean.getNewValue() != null
								&& !entityScopeFieldBean.getNewValue().equals("")) {
							try {
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getNewValue());
								dateD = new Date(ts.getTime());
							} catch (Exception e) {
								final String[] arguments = { labelText, entityScopeFieldBean.getNewValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
							((EngiDateField) inputComponent).setDate(dateD);

						} else
							((EngiDateField) inputComponent).setDate(null);

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((EngiDateField) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
				}
				// Same steps as DATE, but with the date-and-time pattern and minute resolution, so
				// seconds in a parsed value are not shown.
				case DATETIME: {

					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					inputComponent = new EngiDateField();
					
					SimpleDateFormat sdFDT = new SimpleDateFormat(DatePattern.DATE_AND_TIME, true);
					((EngiDateField) inputComponent).getDateField().setResolution(DateTimeResolution.MINUTE);
					Date dateDT = null;
					
					((EngiDateField) inputComponent).setDateFormat(sdFDT);
					((EngiDateField) inputComponent).setInputWidth(new Extent(extend));
					((EngiDateField) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
							&& !entityScopeFieldBean.getDefaultValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
							dateDT = new Date(ts.getTime());

						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}
						((EngiDateField) inputComponent).setDate(dateDT);
					}

					if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
							&& !entityScopeFieldBean.getOldValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
							dateDT = new Date(ts.getTime());
						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getOldValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}

						((EngiDateField) inputComponent).setDate(dateDT);
					}

					if (setTheNewValue) {

						if (entityScopeFieldBean.getNewValue() != null
								&& !entityScopeFieldBean.getNewValue().equals("")) {
							try {
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getNewValue());
								dateDT = new Date(ts.getTime());
							} catch (Exception e) {
								final String[] arguments = { labelText, entityScopeFieldBean.getNewValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
							((EngiDateField) inputComponent).setDate(dateDT);

						} else
							((EngiDateField) inputComponent).setDate(null);

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((EngiDateField) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
					
				}
				// Same steps as DATE, with seconds in both the pattern and the resolution.
				case DATETIMESECONDS: {

					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					inputComponent = new EngiDateField();
					
					SimpleDateFormat sdFDTS = new SimpleDateFormat(DatePattern.DATE_AND_TIME_SECONDS,true);
					((EngiDateField) inputComponent).getDateField().setResolution(DateTimeResolution.SECOND);
					Date dateDTS = null;
					
					((EngiDateField) inputComponent).setDateFormat(sdFDTS);
					((EngiDateField) inputComponent).setInputWidth(new Extent(extend));
					((EngiDateField) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
							&& !entityScopeFieldBean.getDefaultValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
							dateDTS = new Date(ts.getTime());

						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}
						((EngiDateField) inputComponent).setDate(dateDTS);
					}

					if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
							&& !entityScopeFieldBean.getOldValue().equals("")) {

						try {
							Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
							dateDTS = new Date(ts.getTime());
						} catch (Exception e) {
							final String[] arguments = { labelText, entityScopeFieldBean.getOldValue() };
							stopLoadComponents = true;
							invalidArguments.add(arguments);
						}

						((EngiDateField) inputComponent).setDate(dateDTS);
					}

					if (setTheNewValue) {

						if (entityScopeFieldBean.getNewValue() != null
								&& !entityScopeFieldBean.getNewValue().equals("")) {
							try {
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getNewValue());
								dateDTS = new Date(ts.getTime());
							} catch (Exception e) {
								final String[] arguments = { labelText, entityScopeFieldBean.getNewValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
							((EngiDateField) inputComponent).setDate(dateDTS);

						} else
							((EngiDateField) inputComponent).setDate(null);

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((EngiDateField) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
					
				}
				// A numeric checkbox stores "1" or "0", with a NUMBER column type. On create, with
				// no new or default value, an IS_DEFAULT field is checked and locked when the
				// inherited isDisabled() says so.
				case CHECKBOX01: {
					entityScopeFieldBean.setColumnType(DBColumnType.NUMBER.getValue());
					inputComponent = new CheckBox();

					((CheckBox) inputComponent).setStyleName("Default.Check");

					((CheckBox) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate) {

						if (entityScopeFieldBean.getNewValue() != null) {
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("1");
							((CheckBox) inputComponent).setSelected(selected);
						} else if (entityScopeFieldBean.getDefaultValue() != null
								&& !entityScopeFieldBean.getDefaultValue().equals("")) {
							if (entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("1"))
								((CheckBox) inputComponent).setSelected(true);
							else if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("0")) {
								final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						} else if (localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName()) && isDisabled()) {
								((CheckBox) inputComponent).setSelected(true);
								((CheckBox) inputComponent).setEnabled(false);
						}
					}

					// On update, an IS_DEFAULT field that was already default may be locked,
					// depending on isDisabled(oldValue). A null result leaves the box enabled.
					if (isAccountUpdate) {

						if (entityScopeFieldBean.getNewValue() != null) {
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("1");
							((CheckBox) inputComponent).setSelected(selected);
						} else if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {

							if (entityScopeFieldBean.getOldValue().equals("1")
									|| entityScopeFieldBean.getOldValue().equalsIgnoreCase("true")) {
								((CheckBox) inputComponent).setSelected(true);
								if (localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())) {
									Boolean isDisabled = isDisabled(entityScopeFieldBean.getOldValue());
									if (isDisabled != null && isDisabled)
										((CheckBox) inputComponent).setEnabled(false);
								}
							}
							else if (!entityScopeFieldBean.getOldValue().equalsIgnoreCase("0")
									&& !entityScopeFieldBean.getOldValue().equalsIgnoreCase("false")) {
								final String[] arguments = { labelText, entityScopeFieldBean.getOldValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}
					}

					if (setTheNewValue) {

						// A missing new value becomes "0" on the bean. The check that follows
						// therefore always runs and sets the box to match the value.
						if (entityScopeFieldBean.getNewValue() == null)
							entityScopeFieldBean.setNewValue("0");

						if (entityScopeFieldBean.getNewValue() != null) {
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("1");
							((CheckBox) inputComponent).setSelected(selected);
						}

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((CheckBox) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
				}
				// A text area 40 units high. It follows the same value rules as the plain text
				// field, with the new value set even when null.
				case TEXTAREA: {
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					inputComponent = new TextArea();
					((TextArea) inputComponent).setWidth(new Extent(extend));
					((TextArea) inputComponent).setHeight(new Extent(40));
					((TextArea) inputComponent).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						inputComponent.setEnabled(false);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
							&& !entityScopeFieldBean.getDefaultValue().equals("")) {
						((TextArea) inputComponent).setText(entityScopeFieldBean.getDefaultValue());
					}

					if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
							&& !entityScopeFieldBean.getOldValue().equals("")) {
						((TextArea) inputComponent).setText(entityScopeFieldBean.getOldValue());
					}
					if (setTheNewValue) {

						((TextArea) inputComponent).setText(entityScopeFieldBean.getNewValue());

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((TextArea) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					break;
				}
				default:
					break;
				}

				// Only ACCOUNT_TYPE_NAME sets internalType. Its switch result is replaced here by
				// a select field of account type names. The default value is selected as it is
				// stored, without going through hmSF.
				if (internalType != null && LookupType.INTERNAL.equals(LookupType.get(internalType))) {
					inputComponent = new SelectField(getAccountTypeModel());

					if (hmSF.size() > 0) {
						HashMap<String, String> hmSFRevert = new HashMap<String, String>();
						for (String key : hmSF.keySet()) {
							hmSFRevert.put(hmSF.get(key), key);
						}

						hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
					}

					((SelectField) inputComponent).setStyleName("Default.SelectField");
					((SelectField) inputComponent).setWidth(new Extent(extend));

					((SelectField) inputComponent).setTextInputAllowed(false);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
						((SelectField) inputComponent).setEnabled(false);
					else
						((SelectField) inputComponent).setEnabled(isEnabled);

					if (isAccountCreate && entityScopeFieldBean.getDefaultValue() != null
								&& !entityScopeFieldBean.getDefaultValue().equals("")) {
							((SelectField) inputComponent).setSelectedItem(entityScopeFieldBean.getDefaultValue());
							if (((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, entityScopeFieldBean.getDefaultValue() };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}

						if (isAccountUpdate && entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							String oldValue = entityScopeFieldBean.getOldValue();
							if (hmSF.get(oldValue) != null)
								oldValue = hmSF.get(oldValue);
							((SelectField) inputComponent).setSelectedItem(oldValue);
							if (((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, oldValue };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}
						}

						if (setTheNewValue) {

							String newValue = entityScopeFieldBean.getNewValue();
							if (newValue != null && hmSF.get(newValue) != null)
								newValue = hmSF.get(newValue);
							((SelectField) inputComponent).setSelectedItem(newValue);

							if (newValue != null && !newValue.equals("")
									&& ((SelectField) inputComponent).getSelectedItem() == null) {
								final String[] arguments = { labelText, newValue };
								stopLoadComponents = true;
								invalidArguments.add(arguments);
							}

							if (entityScopeFieldBean.getOldValue() != null
									&& !entityScopeFieldBean.getOldValue().equals("")) {
								String oldValue = entityScopeFieldBean.getOldValue();
								if (hmSF.get(oldValue) != null)
									oldValue = hmSF.get(oldValue);
								final String[] arguments = { oldValue };
								((SelectField) inputComponent).setDescription(Messages.getFormattedString(
										"user.create.oldvalue.tooltip", arguments));
							}
						}
				}
				
				// The component id and the hm key are both the field name. lookupAction and
				// buildPopup use this link to find the text field from a button's id.
				inputComponent.setId(entityScopeFieldBean.getField());
				hm.put(entityScopeFieldBean.getField(), inputComponent);
				row.add(inputComponent);
				
				// The inherited labelIsDefaultMessage is added next to the IS_DEFAULT checkbox.
				// Making the row's size undefined lets it grow past the fixed 300-by-50 size set
				// earlier so the message fits.
				if(localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())) {

					String message = null;
					if(isAccountCreate)
						message = getDefaultCreationMessage();
					else if(isAccountUpdate || setTheNewValue)
						message = getDefaultModificationMessage(entityScopeFieldBean.getOldValue());
					
					labelIsDefaultMessage.setText(message);
					
					row.add(labelIsDefaultMessage);
					row.setSizeUndefined();
					row.setComponentAlignment(labelIsDefaultMessage, Alignment.MIDDLE_LEFT);
				}

				// Popup lookups keep the disabled text field and add search and clear buttons.
				// Both buttons carry the field name as their id. The buttons are disabled when the
				// pane is disabled or the field has an editable value of 0.
				if (lookupType != null && lookupType == LookupType.POPUP.getValue()) {

					if ((inputComponent) instanceof RegexTextField) {
						((RegexTextField) inputComponent).setWidth(new Extent(extend));
						Boolean enableButton = isEnabled;
						if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0L)
							enableButton = false;
						Row rowButtons = new Row();
						rowButtons.setSpacing(false);
						rowButtons.setSizeUndefined();
						rowButtons.setWidth(31,Sizeable.Unit.PERCENTAGE);
						
						Button buttonAdd = new Button();
						buttonAdd.setStyleName("borderless v-button-borderless");
						buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
						buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
						buttonAdd.setActionCommand("lookup_add");
						buttonAdd.addActionListener(lookupAction);
						buttonAdd.setVisible(true);
						buttonAdd.setId(entityScopeFieldBean.getField());
						buttonAdd.setEnabled(enableButton);
						rowButtons.add(buttonAdd);

						Button buttonRemove = new Button();
						buttonRemove.setStyleName("borderless v-button-borderless");
						buttonRemove.setIcon(Styles.IMG_CLEAR_VAADIN);
						buttonRemove.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
						buttonRemove.setActionCommand("lookup_clear");
						buttonRemove.addActionListener(lookupAction);
						buttonRemove.setVisible(true);
						buttonRemove.setId(entityScopeFieldBean.getField());
						buttonRemove.setEnabled(enableButton);
						rowButtons.add(buttonRemove);

						row.setWidthUndefined();
						row.add(rowButtons);
						row.setSpacing(true); 
						row.setComponentAlignment(rowButtons, Alignment.TOP_CENTER);
					}
					
				} else if (lookupType != null && lookupType == LookupType.RADIO.getValue()) {
					// A radio lookup replaces the text field with a ButtonGroup. It is enabled
					// only when editable is non-null and non-zero and the pane is enabled, so a
					// null editable value disables it here, unlike the components above. Each
					// lookup entry becomes a button whose id is its text, and the blank first
					// entry becomes a button too.
					inputComponent = new ButtonGroup();					
					((ButtonGroup) inputComponent).setId(entityScopeFieldBean.getField());
					((ButtonGroup) inputComponent).setStyleName("display-label-bold");					
					((ButtonGroup) inputComponent).setEnabled((entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() != 0L) && isEnabled);

					final DefaultListModel dmLookup = getRightsLookupValues(pwdCfgAttrKeyBean);
					for (Object item : dmLookup.getItems()) {
						String lookupItem = (String) item;
						ButtonGroup.RadioButton radioItem = new ButtonGroup.RadioButton(lookupItem);
						radioItem.setId(lookupItem);
						radioItem.setGroup(((ButtonGroup) inputComponent));
						((ButtonGroup) inputComponent).addButton(radioItem);
					}

					// For a non-empty value, the selected button is the key bean's default display
					// value from MdAttributeDefaultValue, and only if that value is among the
					// lookup items. An empty value selects the blank button.
					if (isAccountCreate && !setTheNewValue) {
						String value = (entityScopeFieldBean.getNewValue() != null ? entityScopeFieldBean.getNewValue() : entityScopeFieldBean.getDefaultValue());
						if (value == null)
							value = "";
						if (!"".equalsIgnoreCase(value)) {
							MdAttributeDefaultValue mdDefValue = new MdAttributeDefaultValue();

							String displayValue = "";
							dmLookup.getItems();
							try {
								displayValue = mdDefValue.getDefaultDisplayValue(pwdCfgAttrKeyBean);
							} catch (ExceptionConsole e) {
								e.printStackTrace();
							}
							if (dmLookup != null && dmLookup.getItems().contains(displayValue))
								((ButtonGroup) inputComponent).select(displayValue);
						} else
							((ButtonGroup) inputComponent).select(value);
					} else if (isAccountUpdate && !setTheNewValue) {
						String value = entityScopeFieldBean.getOldValue();
						if (value == null)
							value = "";
						String displayValue = "";
						if (!"".equalsIgnoreCase(value)) {
							MdAttributeDefaultValue mdDefValue = new MdAttributeDefaultValue();
							try {
								displayValue = mdDefValue.getDefaultDisplayValue(pwdCfgAttrKeyBean);
							} catch (ExceptionConsole e) {
								e.printStackTrace();
							}
						}
						if (dmLookup != null && dmLookup.getItems().contains(displayValue))
							((ButtonGroup) inputComponent).select(displayValue);
					} else if (setTheNewValue) {
						String value = entityScopeFieldBean.getNewValue();
						if (value == null)
							value = "";
						String displayValue = "";
						if (!"".equalsIgnoreCase(value)) {
							MdAttributeDefaultValue mdDefValue = new MdAttributeDefaultValue();
							dmLookup.getItems();
							try {
								displayValue = mdDefValue.getDefaultDisplayValue(pwdCfgAttrKeyBean);
							} catch (ExceptionConsole e) {
								e.printStackTrace();
							}
						}
						if (dmLookup != null && dmLookup.getItems().contains(displayValue))
							((ButtonGroup) inputComponent).select(displayValue);

						if (entityScopeFieldBean.getOldValue() != null
								&& !entityScopeFieldBean.getOldValue().equals("")) {
							final String[] arguments = { entityScopeFieldBean.getOldValue() };
							((ButtonGroup) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
					}
					// hm is updated because inputComponent was replaced after its first
					// registration. Clearing the row drops the text field, and the 100% height
					// keeps the group from being clipped at the 50-pixel height set earlier.
					hm.put(entityScopeFieldBean.getField(), inputComponent);
					row.removeAllComponents();
					row.add(inputComponent);
					row.setHeight("100%");

					
				} else if(lookupType != null && lookupType == LookupType.LISTBOX.getValue()) {
					
				    final DefaultListModel dmLookup = getRightsLookupValues(pwdCfgAttrKeyBean);
				    final boolean isMandatory = entityScopeFieldBean.isMandatory();
					// A mandatory list box loses its blank entry, so no empty choice can be
					// selected. A non-mandatory one keeps the blank entry at index 0.
					if(isMandatory) {
						dmLookup.remove("");
					}
					inputComponent = new ListBox(dmLookup);
					
					((ListBox) inputComponent).setId(pwdCfgAttrKeyBean.getName());
					((ListBox) inputComponent).setWidth("200px");
					((ListBox) inputComponent).setHeight("100px");
					((ListBox) inputComponent).setNullSelectionAllowed(false);
					((ListBox) inputComponent).setStyleName("Default.ListBox");
					((ListBox) inputComponent).setEnabled((entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() != 0L) && isEnabled);

					((ListBox) inputComponent).addActionListener(new ActionListener() {
						
						// When more than one value is selected in a non-mandatory list box, the
						// blank entry at index 0 is deselected. For example, selecting "" together
						// with "A" leaves only "A".
						@Override
						public void actionPerformed(ActionEvent e) {
											
							ListBox listBox = (ListBox) e.getComponent();
							if(!isMandatory && listBox.getSelectedValues() != null && listBox.getSelectedValues().length > 1)
								listBox.deselect(new Object[]{dmLookup.get(0)});										
						}
												
					});

					// On create, the first stored multi-value from mapMultiValue wins over the
					// field default, and the chosen value is written back into that first value
					// bean. It is selected only if it is among the lookup items.
					if (isAccountCreate && !setTheNewValue) {
						List<PwdManagementAttrValBean> attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());

						String value = (attributes != null && !attributes.isEmpty() && attributes.get(0) != null) ? attributes.get(0).getValue() : entityScopeFieldBean.getDefaultValue();
						if (value != null && attributes != null && !attributes.isEmpty()) {
							PwdManagementAttrValBean attrValCreation = attributes.get(0);
							attrValCreation.setValue(value);
						}
						
						if (value != null && !"".equalsIgnoreCase(value) && dmLookup != null && dmLookup.getItems().contains(value))
							((ListBox) inputComponent).select(new Object[]{value});
						
					} else if (isAccountUpdate && !setTheNewValue) {
						// On update, every bean grouped under this field adds its old value, so
						// all current values of a multi-valued attribute are selected together.
						List<EntityScopeFieldBean> efList = mapFiltered.get(entityScopeFieldBean.getField());
						if (efList != null && !efList.isEmpty()) {
							
							List<String> currentValues = new ArrayList<String>();
							for (EntityScopeFieldBean entityScopeFieldBean2 : efList) {							
								if(entityScopeFieldBean2.getOldValue() != null){
									currentValues.add(entityScopeFieldBean2.getOldValue());
								}								
							}						
							((ListBox) inputComponent).select(currentValues.toArray(new String[currentValues.size()]));
						}
					} else if (setTheNewValue) {

						List<EntityScopeFieldBean> efList = mapFiltered.get(entityScopeFieldBean.getField());
						List<String> oldValues = new ArrayList<String>();
						if (efList != null && !efList.isEmpty()) {
							List<String> currentValues = new ArrayList<String>();
							for (EntityScopeFieldBean entityScopeFieldBean2 : efList) {
								if(entityScopeFieldBean2.getNewValue() != null){
									currentValues.add(entityScopeFieldBean2.getNewValue());
								}
								if(entityScopeFieldBean2.getOldValue() != null && 
										!entityScopeFieldBean2.getOldValue().equals("") && !oldValues.contains(entityScopeFieldBean2.getOldValue())){
									oldValues.add(entityScopeFieldBean2.getOldValue());
								}
							}
							((ListBox) inputComponent).select(currentValues.toArray(new String[currentValues.size()]));
							if (oldValues != null && !oldValues.isEmpty()) {
								final String[] arguments = { oldValues.toString() };
								((ListBox) inputComponent).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
							}
						}
					}
					hm.put(entityScopeFieldBean.getField(), inputComponent);
					row.removeAllComponents();
					row.add(inputComponent);
					row.setHeight("100%");
				}

				// A multi-valued text field is a disabled, read-only display of values joined by
				// concatenateValues. Values are added through the button below. The "isMulti"
				// property marks it for the validation helpers, and "editableOverride" is true
				// when editable is above 0. Its id is the key bean name, not the field name.
				if (isMultiValue && (inputComponent instanceof RegexTextField)) {
					String key = pwdCfgAttrKeyBean.getName();
					List<PwdManagementAttrValBean> listAttrs = mapMultiValue.get(key);
					List<EntityScopeFieldBean> efList = null;
					((RegexTextField) inputComponent).setWidth(new Extent(extend));
					((RegexTextField) inputComponent).setId(key);
					((RegexTextField) inputComponent).set("isMulti", isMultiValue);
					((RegexTextField) inputComponent).setEnabled(false);

					// On create, the default value is shown and also stored into the first value
					// bean of mapMultiValue, when one exists.
					if (isAccountCreate) {
						boolean editableOverride = entityScopeFieldBean != null && entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() > 0L;
						((RegexTextField) inputComponent).set("editableOverride", editableOverride);
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals("")) {
							((RegexTextField) inputComponent).setText(entityScopeFieldBean.getDefaultValue());
							if (listAttrs != null && !listAttrs.isEmpty()) {
								PwdManagementAttrValBean attrValCreation = listAttrs.get(0);
								attrValCreation.setValue(entityScopeFieldBean.getDefaultValue());
							}
						}
					}

					// On update, the non-empty old values of all beans in the group are joined.
					// editableOverride is taken from the first bean in the group.
					if (isAccountUpdate) {
						efList = mapFiltered.get(entityScopeFieldBean.getField());
						if (efList != null && !efList.isEmpty()) {
							List<String> currentValues = new ArrayList<String>();
							for (EntityScopeFieldBean entityScopeFieldBean2 : efList) {
								if (entityScopeFieldBean2.getOldValue() != null
										&& !entityScopeFieldBean2.getOldValue().equals(""))
									currentValues.add(entityScopeFieldBean2.getOldValue());
							}
							boolean editableOverride = efList.get(0) != null && efList.get(0).getEditable() != null
									&& efList.get(0).getEditable() > 0L;
							((RegexTextField) inputComponent).set("editableOverride", editableOverride);
							((RegexTextField) inputComponent).setText(concatenateValues(currentValues));
						}
					}

					// New values are collected without a null check, while distinct non-empty old
					// values go into the tooltip. The group is then removed from mapFiltered; the
					// key loop runs over a copy, so this removal does not disturb it.
					if (setTheNewValue) {

						efList = mapFiltered.get(entityScopeFieldBean.getField());
						List<String> oldValues = new ArrayList<String>();
						if (efList != null && !efList.isEmpty()) {
							List<String> currentValues = new ArrayList<String>();
							for (EntityScopeFieldBean entityScopeFieldBean2 : efList) {
								currentValues.add(entityScopeFieldBean2.getNewValue());
								if (entityScopeFieldBean2.getOldValue() != null
										&& !entityScopeFieldBean2.getOldValue().equals("") && !oldValues.contains(entityScopeFieldBean2.getOldValue())){
									oldValues.add(entityScopeFieldBean2.getOldValue());
								}
							}
							boolean editableOverride = efList.get(0) != null && efList.get(0).getEditable() != null
									&& efList.get(0).getEditable() > 0L;
							((RegexTextField) inputComponent).set("editableOverride", editableOverride);
							((RegexTextField) inputComponent).setText(concatenateValues(currentValues));
						}
						if (oldValues != null && !oldValues.isEmpty()) {
							final String[] arguments = { concatenateValues(oldValues) };
							((RegexTextField) inputComponent).setDescription(Messages.getFormattedString(
									"user.create.oldvalue.tooltip", arguments));
						}
						mapFiltered.remove(entityScopeFieldBean.getField());
					}

					// The add button carries the bean group (when one was loaded) as data and the
					// key bean as the "pwdCfgAttrKeyBean" property. multiActionListener passes its
					// parent row on to the controller.
					Button buttonAdd = new Button();
					if (efList != null)
						buttonAdd.setData(efList);
					
					buttonAdd.set("pwdCfgAttrKeyBean", pwdCfgAttrKeyBean);
					buttonAdd.setStyleName("borderless v-button-borderless");
					buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
					buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
					buttonAdd.setActionCommand(EVENT_MULTIVALE_ADD);
					buttonAdd.addActionListener(multiActionListener);
					buttonAdd.setVisible(true);

					row.setWidthUndefined();
					row.add(buttonAdd);
					row.setSpacing(true);
					row.setComponentAlignment(buttonAdd, Alignment.TOP_LEFT);
				}

				// map4Authorization keeps [label, row] for each field. isValidForNextStep reads
				// the label text from index 0 and the row's first component from index 1.
				grid.add(row);
				map4Authorization.put(entityScopeFieldBean.getField(), new Component[] { labelComponent, row });
			}
		}
		// All invalid values are shown in one warning, one "label: value" line each. For example,
		// [["Expire *", "abc"]] gives "Expire *: abc\n". The flag and list are then reset so the
		// next build starts clean.
		if (stopLoadComponents) {
			String args = "";
			for (String[] arg : invalidArguments) {
				args += arg[0] + ": " + arg[1] + "\n";
			}
			Util.showWarningDialog(Messages.getString("account.request.invalid.values") + "\n" + args);
			stopLoadComponents = false;
			invalidArguments.clear();
		}
	}

	private static final String EVENT_MULTIVALE_ADD = "EVENT_MULTIVALE_ADD";

	/**
	 * On EVENT_MULTIVALE_ADD, the button's parent Row, which holds the multi-value text field at
	 * index 0, goes to the controller action "AMWizardPane_addMultivalue". Other commands do
	 * nothing.
	 */
	ActionListener multiActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			Button buttonAdd = (Button) e.getSource();
			Row row = (Row) buttonAdd.getParent();
			if (command.equals(EVENT_MULTIVALE_ADD)) {
				ctrl.executeParams("AMWizardPane_addMultivalue", new Object[] { row });

				return;
			}
		}
	};

	/**
	 * Asks the localization REST service to match the session's language and country, sending the
	 * session token and client info. A BackendException is logged and gives null, which
	 * buildAttributes turns into English.
	 */
	private LanguageBean resolveLanguage(String languageCode, String languageCountry) {
		try {
			
			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
			RestResponse<LanguageBean> response = clientRest.resolveLanguage(languageCode, languageCountry,
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			return response.getResponse();

		} catch (BackendException e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * Resolves a remote attribute's label in this order: the requested language, then English,
	 * then a bean holding the key bean's label or, if that is null, its name. Only the first
	 * message of a one-item page is used. A backend error is logged and rethrown as
	 * ExceptionConsole.
	 */
	protected I18nMessageBean findLocalization(PwdCfgAttrKeyBean pwdCfgAttrKeyBean, LanguageBean langBean)
			throws ExceptionConsole {

		String candidateLocalization = (pwdCfgAttrKeyBean.getLabel() != null ? pwdCfgAttrKeyBean.getLabel()
				: pwdCfgAttrKeyBean.getName());

		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);

		Long localizationId;
		if (pwdCfgAttrKeyBean.getLocalization() == null) {
			localizationId = IAMSupportedLanguage.ENGLISH.getValue();
		} else
			localizationId = pwdCfgAttrKeyBean.getLocalization();

		try {

			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();

			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			filter.setLanguage_id(langBean.getId());

			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1),
					Console.getApp().getAuth().getToken(), Console.getApp().getAuth().getClientInfo());
			BeanList<I18nMessageBean> messages = response.getResponse();

			if (messages == null || messages.isEmpty()) {
				filter.setLanguage_id(IAMSupportedLanguage.ENGLISH.getValue());
				response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(),
						Console.getApp().getAuth().getClientInfo());
				messages = response.getResponse();
			}
			if (messages == null || messages.isEmpty()) {
				return empty;
			}

			return messages.get(0);

		} catch (BackendException e) {
			logger.error(e);
			throw new ExceptionConsole(e);
		}
	}

	/**
	 * Handles the popup lookup buttons, which both hold the field name as their id. "lookup_add"
	 * opens the value picker only when the key bean's lookup type resolves to POPUP.
	 * "lookup_clear" empties the text field registered in hm under that id.
	 */
	ActionListener lookupAction = new ActionListener() {

		private static final long serialVersionUID = -6565111646841423099L;

		@Override
		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();

			if (command.equals("lookup_add")) {
				Component c = (Component) e.getSource(); // field id

				if (c.getId() != null && !c.getId().equals("")) {
					String field = c.getId();

					PwdCfgAttrKeyBean pwdCfgAttrKeyBean = hmPwdCfgAttrKeys.get(field);
					if (pwdCfgAttrKeyBean == null)
						return;

					// A missing lookup type becomes -1 before LookupType.get. If no lookup type
					// results, nothing opens.
					Long lType = -1L;
					if (pwdCfgAttrKeyBean.getLookupType() != null)
						lType = pwdCfgAttrKeyBean.getLookupType();

					LookupType lookupType = LookupType.get(lType);

					if (lookupType != null) {
						switch (lookupType) {
						case POPUP: {

							buildPopup(field, pwdCfgAttrKeyBean);
							break;
						}
						default:
							return;
						}
					}
				}
				return;
			}

			if (command.equals("lookup_clear")) {
				Component c = (Component) e.getSource(); // field id

				if (c.getId() != null && !c.getId().equals("")) {
					String field = c.getId();

					if (hm.get(field) instanceof RegexTextField) {
						RegexTextField txtField = ((RegexTextField) hm.get(field));
						txtField.clear();
					}
				}
				return;
			}
		}
	};

	/**
	 * Opens a modal picker over the key bean's lookup values, with add and remove disabled so the
	 * table is read-only. Because the dialog cannot be closed by its frame, only OK or Cancel end
	 * it.
	 */
	private void buildPopup(final String field, final PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {

		if (pwdCfgAttrKeyBean == null) // now it is not a lookup field
			return;

		MdValuesLookup mdvalLookup = new MdValuesLookup();
		mdvalLookup.setSearchFromUI();

		RightsLookupBean rlB = getRightLookupBean(pwdCfgAttrKeyBean);

		final LookupValuesTable valuesTable = new LookupValuesTable(null, mdvalLookup);
		valuesTable.disabilitaAdd();
		valuesTable.disabilitaRemove();

		valuesTable.init(rlB);
		valuesTable.refresh();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, valuesTable) {

			private static final long serialVersionUID = 6147288596944545579L;

			@Override
			public void OK() {
				// OK writes the chosen row's display value, not its internal value, into the
				// field's text field. With no row selected, OK just closes the dialog.
				RightsLookupBean rlBean = (RightsLookupBean) valuesTable.getSelectedBean();
				if (rlBean == null) {
					this.close();
					return;
				}

				String value = rlBean.getValue();

				if (hm.get(field) instanceof RegexTextField) {
					RegexTextField txtField = ((RegexTextField) hm.get(field));
					txtField.setText(value);
				}

				this.close();
			}

			public void KO() {
				this.close();
			}
		};

		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);

		md.show();
	}

	private RightsLookupBean getRightLookupBean(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {
		PwdCfgAttrKeyHelper helper = new PwdCfgAttrKeyHelper();
		return helper.getRightsLookupBean(pwdCfgAttrKeyBean);
	}

	/**
	 * Returns a list model with a blank first entry followed by every lookup value. As a side
	 * effect, it adds internal-to-display pairs to hmSF. For example, the rows (A01, Admin) and
	 * ("", Guest) give ["", "Admin", "Guest"], and hmSF gains only A01→Admin.
	 */
	private DefaultListModel getRightsLookupValues(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {

		if (pwdCfgAttrKeyBean == null) // now it is not a lookup field
			return new DefaultListModel();

		BeanList<RightsLookupBean> result = null;
		MdValuesLookup mdvalLookup = new MdValuesLookup();
		mdvalLookup.setSearchFromUI();

		RightsLookupBean rlB = getRightLookupBean(pwdCfgAttrKeyBean);

		try {
			mdvalLookup.init(rlB);
			// Paging with Integer.MAX_VALUE asks for every lookup row in one page. On error, a
			// dialog is shown and an empty model is returned, without the blank entry.
			result = mdvalLookup.find(rlB, new Paging(Integer.MAX_VALUE));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		// The array has one more slot than there are results so that index 0 can hold the blank
		// choice. Result i goes to index i + 1.
		String[] lookup = new String[result.size() + 1]; // +blank line for
															// the null value
		lookup[0] = "";
		for (int i = 0; i < result.size(); i++) {
			RightsLookupBean rlBean = result.get(i);
			lookup[i + 1] = rlBean.getValue();

			if (rlBean.getInternalValue() != null && !rlBean.getInternalValue().equals("")) {
				hmSF.put(rlBean.getInternalValue(), rlBean.getValue());
			}
		}

		return new DefaultListModel(lookup);
	}

	/**
	 * Builds a list of all account type names, with a blank first entry, from an unfiltered
	 * MdAccountType search. The model holds the names as strings.
	 */
	protected DefaultListModel<AccountTypeBean> getAccountTypeModel() {
		BeanList<AccountTypeBean> result = new BeanList<AccountTypeBean>();
		
			try {
				// On failure a dialog is shown and an empty model is returned, without the blank
				// entry.
				result = new MdAccountType().find(null, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return new DefaultListModel<AccountTypeBean>();
			}

		String[] accountType = new String[result.size() + 1]; // +blank line
																// for the null
																// value
		accountType[0] = "";
		for (int i = 0; i < result.size(); i++) {
			AccountTypeBean aTBean = result.get(i);
			accountType[i + 1] = aTBean.getName();
		}

		return new DefaultListModel(accountType);
	}

	public AbstractBean getCurrentBean() {
		return null;
	}

	public BeanList<AbstractBean> getCurrentBeanList() {
		return null;
	}

	/**
	 * When the inherited checkBox is selected, the page passes with no checks. Otherwise the page
	 * needs fields, and it stops at the first failure with a single dialog. Mandatory multi-value
	 * displays and list boxes are checked by their content. Other mandatory fields are checked by
	 * their new value. On update, a change to IS_DEFAULT must pass
	 * validateDefaultImpossibleToSave.
	 */
	@Override
	public boolean isValidForNextStep() {

		
		List<EntityScopeFieldBean> fields = getFields();
		if(checkBox == null || !checkBox.isSelected()) {
			if (fields == null || fields.isEmpty()) {
				return false;
			}
			

			Map<String, EntityScopeFieldBean> map = getMapToField();
			for (Map.Entry<String, EntityScopeFieldBean> e : map.entrySet()) {
				String fieldName = e.getKey();
				EntityScopeFieldBean f = e.getValue();
				if (f.isMandatory()) {
					Component[] c = map4Authorization.get(fieldName);
					// validateMultivalueComponent returns true when a mandatory multi-value
					// component is empty, which counts as a failure here.
					if(validateMultivalueComponent(c[1])){
						showMandatoryMessage(f, c);
						return false;
					}
				}
			}

			for( EntityScopeFieldBean f : fields) {
				
				if(f.isMandatory() && 
						(f.getNewValue() == null || f.getNewValue().equalsIgnoreCase("")))
				{
					Component[] c = map4Authorization.get(f.getField());
					// Multi-value components were already checked by content in the loop above, so
					// an empty new value on their beans is skipped.
					if(isMultivalueComponent(c[1]))
						continue;
					showMandatoryMessage(f, c);
					return false;
				}
				
				// The bean stores the full converted field name, so the check compares against
				// IS_DEFAULT converted as a local fixed attribute rather than the bare attribute
				// name.
				if(isAccountUpdate && f.getField() != null && 
						f.getField().equals(AccountEntityConverter.convert(AccountAttributeType.LOCAL_FIXED, AccountAttributeName.IS_DEFAULT.getName()))) {
					final boolean impossibleToSave = validateDefaultImpossibleToSave(f.getNewValue(), f.getOldValue());
					if(impossibleToSave) {
						Util.showWarningDialog(Messages.getString("account.default.required.message"));
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Looks only at the first component of a row. It returns true (empty) for a multi-marked text
	 * field whose text is null or empty, and for a list box with nothing selected. A row with
	 * anything else, or a non-Row component, counts as not empty.
	 */
	private boolean validateMultivalueComponent(Component c){
		
		if(c instanceof Row){
			Row r = (Row) c;
			Component compToCheck = r.getComponent(0);
			if(compToCheck instanceof RegexTextField){
				RegexTextField multiTextfield = (RegexTextField)compToCheck;
				// The "isMulti" property exists only on multi-value text fields, so a missing
				// property counts as false.
				boolean isMultiValue = multiTextfield.get("isMulti") !=null ? (Boolean)multiTextfield.get("isMulti") : false;
				 
				return multiTextfield!=null && isMultiValue && (multiTextfield.getText() == null ||  "".equalsIgnoreCase(multiTextfield.getText()));	
			}
			else if(compToCheck instanceof ListBox) {
				ListBox listBox = (ListBox) compToCheck;
				Object[] values = listBox.getSelectedValues();
				return values == null || values.length == 0;
			}		
		}
		return false;
	}
	
	/**
	 * Prefers the rendered label text, which includes the " *" suffix. If there is no label, it
	 * uses the bean's localization key looked up in the message bundle.
	 */
	private void showMandatoryMessage(EntityScopeFieldBean f, Component[] c){
		
		if(c != null && c[0] != null && c[0] instanceof Label){
			String label = ((Label)c[0]).getText();
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { label }));
		}
		else{
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString(f.getLocalization()) }));	
		}
		
	}
	
	/**
	 * List boxes always count as multi-value. Text fields count only when marked with "isMulti".
	 */
	private boolean isMultivalueComponent(Component c) {
		if (c instanceof Row) {
			Row r = (Row) c;
			Component compToCheck = r.getComponent(0);
			if (compToCheck instanceof RegexTextField) {
				RegexTextField multiTextfield = (RegexTextField) compToCheck;
				return multiTextfield.get("isMulti") != null ? (Boolean) multiTextfield.get("isMulti") : false;
			} else if (compToCheck instanceof ListBox)
				return true;
		}
		return false;
	}
	
	public void onload() {
		logger.info("onload " + this.getClass());
	}

	/**
	 * Clears both old-value maps first, so values from a previously selected account cannot
	 * remain. Returns false when no configuration is selected, when hmAccounts has no account for
	 * it, or when loading remote values fails. Only on success are the values copied onto the
	 * field beans.
	 */
	@Override
	public boolean mapAttributes4Update() {

		mapOldLocalAttributes.clear();
		mapOldRemoteAttributes.clear();

		final String pwdCfgName = getSelectedConfigurationName();
		if (pwdCfgName == null)
			return false;

		final AccountBean accountBean = hmAccounts.get(pwdCfgName);
		if (accountBean == null)
			return false;

		fillLocalAttributes(accountBean);
		boolean remote = fillRemoteAttributes(accountBean);
		if (!remote)
			return false;

		mapAccountData();
		return true;
	}

	/**
	 * Keys are attribute names. The expiry date is stored as Timestamp.toString, whose form
	 * Timestamp.valueOf in the DATE cases parses back. IS_DEFAULT is stored as its toString value,
	 * which the checkbox cases compare against "1" or "true".
	 */
	private void fillLocalAttributes(AccountBean accountBean) {
		mapOldLocalAttributes.put(AccountAttributeName.CODE.getName(), accountBean.getCode());
		mapOldLocalAttributes.put(AccountAttributeName.DISPLAY_NAME.getName(), accountBean.getDisplayName());
		mapOldLocalAttributes.put(AccountAttributeName.DN.getName(), accountBean.getDn());
		mapOldLocalAttributes.put(AccountAttributeName.EMAIL.getName(), accountBean.getEmail());
		mapOldLocalAttributes.put(AccountAttributeName.EXPIRE.getName(), (accountBean.getExpire() != null ? new Timestamp(accountBean.getExpire().getTime()).toString() : null));
		mapOldLocalAttributes.put(AccountAttributeName.NAME.getName(), accountBean.getName());
		mapOldLocalAttributes.put(AccountAttributeName.SURNAME.getName(), accountBean.getSurname());
		mapOldLocalAttributes.put(AccountAttributeName.IS_DEFAULT.getName(), (accountBean.getIsDefault() != null ?accountBean.getIsDefault().toString() : null));
		mapOldLocalAttributes.put(AccountAttributeName.ACCOUNT_TYPE_NAME.getName(), accountBean.getAccountType_name());
	}
	
	/**
	 * Runs two phases and returns false, after a warning and stopLoad, on any load failure. The
	 * first phase runs only when key beans exist and the selected configuration is in
	 * accountNotExistingLoad. It creates one field bean for each stored value of a multi-valued
	 * key. The second phase records one old value for each visible single-valued key.
	 */
	private boolean fillRemoteAttributes(AccountBean accountBean) {
		
		final String selectedAccount = getSelectedConfigurationName();
		final boolean thereAreKeys = hmPwdCfgAttrKeys != null && !hmPwdCfgAttrKeys.isEmpty();
		final boolean isLoadedFromPD = accountNotExistingLoad != null && !accountNotExistingLoad.isEmpty() && 
				accountNotExistingLoad.contains(selectedAccount);  
		
		if(thereAreKeys && isLoadedFromPD) {
			boolean multiFieldCleared = false;
			for (Map.Entry<String, PwdCfgAttrKeyBean> e : hmPwdCfgAttrKeys.entrySet()) {
				PwdCfgAttrKeyBean pwdCfgAttrKeyBean = e.getValue();
				
				if (checkMultiValue(pwdCfgAttrKeyBean)) {
					MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
					model.init(accountBean);
					// The multi-value map is reloaded for each multi-valued key. Only the entry
					// named after the current key is used in that pass.
					mapMultiValue = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
					try {
						mapMultiValue = model.findMapAttributes(null);
					} catch (ExceptionConsole ex) {
						logger.error(ex.getMessage());
						Util.showWarningDialog(Messages.getString("account.request.error.attributes"));
						this.stopLoad();
						return false;
					}

					if (!mapMultiValue.isEmpty() && mapMultiValue.get(pwdCfgAttrKeyBean.getName()) != null) {
						// Cleared once, before the first stored values, so every key's fields stay.
						if (!multiFieldCleared) {
							mapMultiField.clear();
							multiFieldCleared = true;
						}
						List<PwdManagementAttrValBean> tmpList = mapMultiValue.get(pwdCfgAttrKeyBean.getName());
						for (PwdManagementAttrValBean pwdManagementAttrValBean : tmpList) {
							// Each stored value becomes its own field bean with that value as its
							// old value. Grouping these beans under one field name lets
							// buildAttributes render them as a single row.
							EntityScopeFieldBean entityFieldMulti = createEntityFieldScopeBean(accountBean, pwdCfgAttrKeyBean);
							entityFieldMulti.setOldValue(pwdManagementAttrValBean.getValue());
							remoteFields.add(entityFieldMulti);
							
							if(mapMultiField.containsKey(entityFieldMulti.getField())){
								List<EntityScopeFieldBean> entities = mapMultiField.get(entityFieldMulti.getField());
								entities.add(entityFieldMulti);
							}else{
								List<EntityScopeFieldBean> entities = new ArrayList<EntityScopeFieldBean>();
								entities.add(entityFieldMulti);
								mapMultiField.put(entityFieldMulti.getField(), entities);
							}
						}
					}
				}
			}
		}
		
		BeanList<PwdManagementAttrValBean> attrBL = new BeanList<PwdManagementAttrValBean>();
		try {

			MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();
			PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
			filterKey.setVisible(1l);
			model.initPwdCfgAttrKey(filterKey);
			model.init(accountBean);

			// The key filter with visible set to 1 limits the search to visible attributes. Paging
			// with Integer.MAX_VALUE fetches every value in one call.
			attrBL = (BeanList<PwdManagementAttrValBean>) model.find(null, new Paging(Integer.MAX_VALUE));

		} catch (ExceptionConsole e) {

			logger.error(e.getMessage());
			Util.showWarningDialog(Messages.getString("account.request.error.attributes"));
			this.stopLoad();
			return false;
		}

		for (PwdManagementAttrValBean pwdManagementAttrValBean : attrBL) {

			PwdCfgBean pwdCfgBean = new PwdCfgBean();
			pwdCfgBean.setId(accountBean.getPwdcfg_id());

			MdTargetCustomAttributes mdKey = new MdTargetCustomAttributes();
			mdKey.init(pwdCfgBean);

			BeanList<PwdCfgAttrKeyBean> bl = null;

			try {

				// Resolves the key bean of each value with placeholders filled in for the
				// account's person. A missing key aborts the whole load rather than skipping that
				// value.
				bl = (BeanList<PwdCfgAttrKeyBean>) mdKey.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(),
						new PwdCfgAttrKeyBean(pwdManagementAttrValBean.getPwdCfgAttrKey_id()),
						new Paging(Integer.MAX_VALUE));

			} catch (ExceptionConsole e) {

				logger.error(e.getMessage());
				Util.showWarningDialog(Messages.getString("account.request.error.attributes"));
				this.stopLoad();
				return false;
			}

			if (bl == null || bl.size() < 1) {
				Util.showWarningDialog(Messages.getString("account.request.error.attributes"));
				this.stopLoad();
				return false;
			} else {
				PwdCfgAttrKeyBean pwdCfgAttrKeyBean = bl.get(0);
				if (pwdCfgAttrKeyBean != null && !checkMultiValue(pwdCfgAttrKeyBean)) {
					String value = pwdCfgAttrKeyBean.getDefaultValue();
					// A stored value is used only for an account with a positive id. With an id of
					// null or 0, the key's default value is recorded instead.
					if (accountBean.getId() != null && accountBean.getId() > 0) {
						value = pwdManagementAttrValBean.getValue();
					}

					mapOldRemoteAttributes.put(pwdCfgAttrKeyBean.getName(), value);
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies old values onto the field beans by comparing map keys, ignoring case, with each
	 * bean's normalized field name. Null or empty values never overwrite a bean's old value. Local
	 * and remote fields are matched separately, each with its own normalization.
	 */
	private void mapAccountData() {
		if(mapOldLocalAttributes.size() < 1 && mapOldRemoteAttributes.size() < 1) {
			return;
		}
		
		for (String key : mapOldLocalAttributes.keySet()) {
			String value = mapOldLocalAttributes.get(key);
			for(EntityScopeFieldBean entityScopeFieldBean : localFields) {
				String field = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField());
				if(key.equalsIgnoreCase(field) && value != null && !value.equals("")) {
					entityScopeFieldBean.setOldValue(value);
				}
			}
		}
			
		for (String key : mapOldRemoteAttributes.keySet()) {
			String value = mapOldRemoteAttributes.get(key);
			for(EntityScopeFieldBean entityScopeFieldBean : remoteFields) {
				String field = AccountEntityConverter.normalize(AccountAttributeType.REMOTE, entityScopeFieldBean.getField());
				if(key.equalsIgnoreCase(field) && value != null && !value.equals("")) {
					entityScopeFieldBean.setOldValue(value);
				}
			}
		}
		
	}

	/**
	 * Runs the inherited data load first and then rebuilds the components.
	 */
	@Override
	public void refresh() {
		loadRequiredData();
		loadComponentFromFields();
	}
	
	public void init(AbstractBean ab) {
	}

	@Override
	public void clear() {
	}
}
