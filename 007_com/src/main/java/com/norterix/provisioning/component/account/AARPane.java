/*
 * Renders the attribute fields of an account access request as labelled input widgets on a grid,
 * and later checks what the user entered before moving on. buildAttributes groups field beans by
 * name and picks one widget per field, from its remote configuration key or its local attribute
 * name. It prefills the widget from default, old and new values and registers it in the pane's hm
 * map, and in map4Authorization as a label-and-row pair. getRightsLookupValues fills hmSF with
 * internal-to-display pairs, and the reverse of that map is saved in hmFieldSF so
 * isValidForNextStep can turn a chosen display value back into its internal value. Values that
 * cannot be shown are collected in invalidArguments and reported in one warning after all fields
 * are built, while two listener fields serve the buttons created during rendering.
 */
package com.norterix.provisioning.component.account;

import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.EntityScopeFieldBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.certification.common.enumeration.AccountAttributeName;
import com.norterix.certification.common.enumeration.AccountAttributeType;
import com.norterix.pd.common.util.AccountEntityConverter;
import com.norterix.provisioning.model.account.MdEntAccountRequest;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.AccountTypeBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.DBColumnType;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.jaldefen.toolkit.rest.bean.RestResponse;
import com.ibm.RestClientFactory;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.ctrl.util.PwdCfgAttrKeyHelper;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdAccountType;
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
 * Extends the account access request pane; the maps, flags and field lists used here without a
 * local declaration (hm, hmSF, hmFieldSF, hmPwdCfgAttrKeys, mapMultiValue, map4Authorization,
 * invalidArguments, isAccountUpdate and others) come from the superclass and are shared across the
 * methods below.
 */
public class AARPane extends AccountAccessRequestPane
{
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM"
	                                       + "\n" + "5725-T18"
	                                       + "\n" + "(C)Copyright IBM Corp. 2014-2016."
	                                       + "\n"
	                                       + "US Government Users Restricted Rights - Use, duplication or"
	                                       + "\n"
	                                       + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
	                                       + "\n" + "\n";
	private static final long serialVersionUID = 2552664002233648388L;
	/**
	 * Action command put on every multi-value add button; multiActionListener reacts only to
	 * events that carry it.
	 */
	private static final String EVENT_MULTIVALE_ADD = "EVENT_MULTIVALE_ADD";

	public AARPane(String title, Ctrl ctrl, boolean isEnabled, ActivityInfoBean activityInfoBean, Boolean isAccountCreate,
	               Boolean setTheNewValue, SwimRequestBean requestBean)
	{
		super(title, ctrl, isEnabled, activityInfoBean, isAccountCreate, setTheNewValue, requestBean);
	}

	/**
	 * Treats a value wrapped in braces as a placeholder: "{x}" and "{}" give true, while null, "x"
	 * or "{x" give false. Wherever the new value is a placeholder, buildAttributes shows the
	 * field's default value instead.
	 */
	public boolean isPlaceholder(String v)
	{
		if (v != null && v.startsWith("{") && v.endsWith("}"))
		{
			return true;
		}
		return false;
	}

	@Override
	protected void buildAttributes(List<EntityScopeFieldBean> fields, Grid grid)
	{

		/*
		 * First the entity scope fields are grouped by field name (keeping their order), then one GUI component is
		 * built and rendered for each field.
		 */

		Map<String, List<EntityScopeFieldBean>> mapFiltered = new LinkedHashMap<String, List<EntityScopeFieldBean>>();

		// Groups beans by field name in first-seen order, so a multi-valued attribute is rendered
		// once; e.g. beans for A, B, A give {A:[A1, A2], B:[B1]}.
		for (EntityScopeFieldBean currEF : fields)
		{

			if (mapFiltered.get(currEF.getField()) == null)
			{
				mapFiltered.put(currEF.getField(), new ArrayList<EntityScopeFieldBean>());
			}

			mapFiltered.get(currEF.getField()).add(currEF);

		}

		// Loops over a copy of the keys because the multi-value block removes entries from
		// mapFiltered inside this loop; iterating the live key set would throw
		// ConcurrentModificationException.
		Set<String> keys = new LinkedHashSet<String>();
		keys.addAll(mapFiltered.keySet());

		for (String currentField : keys)
		{

			List<EntityScopeFieldBean> keyValues = mapFiltered.get(currentField);
			// The first bean of each group supplies label, type, flags and single values; the
			// other beans only matter for list boxes and multi-value text fields, which collect
			// values from the whole group.
			EntityScopeFieldBean entityScopeFieldBean = keyValues.get(0);

			/** skip the fields that must not be rendered on the pane **/
			if (this.attributesToNotRender != null && !this.attributesToNotRender.isEmpty())
			{
				if (this.attributesToNotRender.contains(entityScopeFieldBean.getField()))
				{
					continue;
				}

			}

			// Reset for every field, so hmSF only holds the internal-to-display pairs that
			// getRightsLookupValues adds for the current field.
			hmSF = new HashMap<String, String>();

			// The attribute type is derived from the field name; only remote attributes are looked
			// up in the configuration keys for label, lookup and rendering.
			Boolean isRemote = AccountEntityConverter.getAccountAttributeType(entityScopeFieldBean.getField()).equals(AccountAttributeType.REMOTE);
			PwdCfgAttrKeyBean pwdCfgAttrKeyBean = hmPwdCfgAttrKeys.get(entityScopeFieldBean.getField());

			// A remote attribute without a configuration key has no label or widget type and is
			// left off the pane; local attributes carry on without one.
			if (pwdCfgAttrKeyBean == null && isRemote)
			{
				continue;
			}

			boolean isMultiValue = (pwdCfgAttrKeyBean != null) && checkMultiValue(pwdCfgAttrKeyBean);

			String labelText = "";
			if (isRemote)
			{
				try
				{
					// If the localized label cannot be fetched, a warning is shown and the method
					// returns, so this field and every later field stay unrendered and the
					// invalid-value report at the end is not shown.
					labelText = findLocalization(pwdCfgAttrKeyBean).getMessage();
				}
				catch (ExceptionConsole e1)
				{
					logger.error(e1.getMessage());
					Util.showWarningDialog(e1);
					return;
				}
			}
			else
			{
				// Local fields take their label from the message bundle, keyed by the prefix
				// "account.local_fixed." plus the normalized attribute name.
				labelText = Messages.getString("account.local_fixed." + AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED, entityScopeFieldBean.getField()));
			}

			if (entityScopeFieldBean.isMandatory())
			{
				// The asterisk becomes part of the label text, so it also appears in the
				// invalid-value report and in the mandatory-field message built from this Label.
				labelText += " *";
			}

			Label l = new Label(labelText);
			l.setStyleName("display-label-bold credits-list");
			grid.add(l);
			grid.setComponentAlignment(l, Alignment.TOP_RIGHT);
			Row rowCompo = new Row();
			rowCompo.setSpacing(true);
			rowCompo.setSizeUndefined();
			rowCompo.setHeight(40, Sizeable.Unit.PIXELS);
			// Starting widget; each switch branch below replaces it, so a data type with no branch
			// leaves this empty text field on the row.
			Object o = new RegexTextField();
			Label desc = new Label();
			// Common width passed as an Extent to most inputs built below.
			int extend = 200;
			desc.setStyleName("display-label-bold");

			// Only remote attributes have a lookup type; it stays null for local ones and drives
			// the text, select, popup, radio and list-box choices below.
			Long lookupType = null;
			if (isRemote)
			{
				lookupType = pwdCfgAttrKeyBean.getLookupType();
			}

			Long uiRendering = 0L;

			Long internalType = null;

			String localAttribute = null;
			
			// Remote fields take their rendering type from the configuration. Otherwise the local
			// attribute name picks it: IS_DEFAULT becomes a 0/1 checkbox, EXPIRE a date, and
			// ACCOUNT_TYPE_NAME is flagged for the account-type select built after the switch. A
			// remote field whose configuration has no rendering value also comes here.
			if(isRemote && pwdCfgAttrKeyBean.getUiRendering() != null){
				uiRendering = pwdCfgAttrKeyBean.getUiRendering();
			}
			else
			{
				localAttribute = AccountEntityConverter.normalize(AccountAttributeType.LOCAL_FIXED,
				                                                                   entityScopeFieldBean.getField());
				try
				{
					AccountAttributeName accountAttributeName = AccountAttributeName.get(localAttribute);

					if (accountAttributeName != null)
					{

						switch (accountAttributeName)
						{
							case IS_DEFAULT:
								uiRendering = DataType.CHECKBOX01.getValue();
								break;
							case EXPIRE:
								uiRendering = DataType.DATE.getValue();
								break;
							case ACCOUNT_TYPE_NAME:
								internalType = LookupType.INTERNAL.getValue();
								break;
							default:
								break;
						}
					}
				}
				catch (BackendException e)
				{
					e.printStackTrace();

				}
			}

			DataType dataType = DataType.get(uiRendering);

			// Any lookup type overrides the rendering type. Lookups are first built in the
			// TEXTFIELD branch, then replaced by radio or list-box widgets, or extended with popup
			// buttons, after the switch. An unknown rendering value also falls back to a text
			// field.
			if (dataType == null || lookupType != null)
			{
				dataType = DataType.TEXTFIELD;
			}

			switch (dataType)
			{
				// The NUMBER column type recorded on the bean makes isValidForNextStep read this
				// checkbox back as "1" or "0" rather than "true" or "false".
				case CHECKBOX01:

					/**
					 * NOTE: store ONLY the values 0 for "false/unchecked" and 1 for "true/checked".
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.NUMBER.getValue());

					o = new CheckBox();
					CheckBox.class.cast(o).setStyleName("Default.Check");
					CheckBox.class.cast(o).setEnabled(isEnabled);

					// Editable 0 disables the widget whatever isEnabled says; every branch repeats
					// this rule.
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}

					// Create prefill order: an existing new value wins ("1" checks, anything else
					// clears). Otherwise a default of "1" checks, "0" leaves it clear and any
					// other default is recorded as invalid. With neither, an IS_DEFAULT field is
					// checked and locked when isDisabled() holds.
					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getNewValue() != null)
						{
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("1") ? true : false;
							CheckBox.class.cast(o).setSelected(selected);

						}
						else if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							if (entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("1"))
							{
								CheckBox.class.cast(o).setSelected(true);
							}
							else if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("0"))
							{
								// Each invalid entry is a label-and-value pair; stopLoadComponents
								// makes the end of buildAttributes list all pairs in one warning
								// instead of stopping at the first.
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getDefaultValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
						}
						else if (localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName()) && isDisabled())
						{
							CheckBox.class.cast(o).setSelected(true);
							CheckBox.class.cast(o).setEnabled(false);
						}
					}

					// Update prefill: a new value still wins; otherwise an old value of "true" or
					// "1" checks the box, "false" or "0" leaves it clear and any other text is
					// recorded as invalid.
					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getNewValue() != null)
						{
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("1") ? true : false;
							CheckBox.class.cast(o).setSelected(selected);

						}
						else if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							if (entityScopeFieldBean.getOldValue().equalsIgnoreCase("true") || entityScopeFieldBean.getOldValue().equals("1"))
							{
								CheckBox.class.cast(o).setSelected(true);

								if (localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName()))
								{
									// A checked IS_DEFAULT box is locked when isDisabled(oldValue)
									// returns true; a null result leaves it enabled.
									Boolean isDisabled = isDisabled(entityScopeFieldBean.getOldValue());
									if (isDisabled != null && isDisabled)
									{
										((Component) o).setEnabled(false);
									}
								}
							}
							else if (!entityScopeFieldBean.getOldValue().equalsIgnoreCase("false") && !entityScopeFieldBean.getOldValue().equals("0"))
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getOldValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}

						}

					}

					// Runs after the create and update steps, so its selection overrides theirs. A
					// placeholder falls back to the default, only "1" in any case checks the box,
					// and a null value keeps the earlier state; the old value goes into the
					// tooltip for comparison.
					if (setTheNewValue)
					{
						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						if (newValue != null)
						{
							boolean selected = newValue.equalsIgnoreCase("1") ? true : false;
							CheckBox.class.cast(o).setSelected(selected);
						}

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							CheckBox.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;
				// Password values are stored as text, with the same create-default, update-old,
				// then new-value order, each later step overwriting the text.
				case PASSWORDFIELD:

					/**
					 * Store as a string
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					o = new PasswordField();
					PasswordField.class.cast(o).setWidth(new Extent(extend));
					PasswordField.class.cast(o).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}

					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							PasswordField.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
						}
					}

					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							PasswordField.class.cast(o).setText(entityScopeFieldBean.getOldValue());
						}
					}

					if (setTheNewValue)
					{

						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							PasswordField.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
						}
						else
						{
							PasswordField.class.cast(o).setText(entityScopeFieldBean.getNewValue());
						}
					}
					break;

				// Covers plain text, multi-value text and every lookup type, since any lookup was
				// forced to TEXTFIELD above; all of them store text.
				case TEXTFIELD:

					/**
					 * Store as a string
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					// Without a lookup, a multi-value field keeps the starting RegexTextField from
					// above, which the multi-value block after the switch sets up.
					if (lookupType == null)//plain TEXT field
					{
						if (isMultiValue)
						{
							// multi-value text fields are set up after this switch
						}
						else
						{
							o = new RegexTextField();
							RegexTextField.class.cast(o).setWidth(new Extent(extend));
							RegexTextField.class.cast(o).setEnabled(isEnabled);
							if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
							{
								RegexTextField.class.cast(o).setEnabled(false);

							}

							if (isAccountCreate)
							{
								if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
								{
									RegexTextField.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
								}
							}

							if (isAccountUpdate)
							{

								if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
								{
									RegexTextField.class.cast(o).setText(entityScopeFieldBean.getOldValue());
								}

								// Editable 2 locks the text field only in update mode; in create
								// mode only editable 0 disables it.
								if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 2)
								{
									RegexTextField.class.cast(o).setEnabled(false);
								}

							}

							// In new-value mode the new value replaces any default or old text,
							// and the old value is offered as a tooltip.
							if (setTheNewValue)
							{

								String newValue = entityScopeFieldBean.getNewValue();

								if (isPlaceholder(newValue))
								{
									RegexTextField.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
								}
								else
								{
									RegexTextField.class.cast(o).setText(entityScopeFieldBean.getNewValue());
								}

								if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
								{
									String arguments[] = new String[1];
									arguments[0] = entityScopeFieldBean.getOldValue();
									RegexTextField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
								}

							}

						}
						break;
					}

					// Lookup types other than select (popup, radio, list box and any others) start
					// as a read-only text field showing the display form of the stored value;
					// radio and list box replace it after the switch, and popup keeps it beside
					// its buttons.
					if (lookupType.longValue() != LookupType.SELECTFIELD.getValue())
					{
						o = new RegexTextField();
						RegexTextField.class.cast(o).setWidth(new Extent(extend));
						RegexTextField.class.cast(o).setEnabled(false);

						// Called for its side effect of filling hmSF; the returned model is not
						// used here.
						this.getRightsLookupValues(pwdCfgAttrKeyBean);

						if (hmSF.size() > 0)
						{
							// Saves the inverted hmSF for this field; validation reads text fields
							// by their text, so this map only matters once a select replaces the
							// text field.
							HashMap<String, String> hmSFRevert = new HashMap<String, String>();
							for (String key : hmSF.keySet())
							{
								hmSFRevert.put(hmSF.get(key), key);
							}
							hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
						}

						if (isAccountCreate)
						{
							String value = entityScopeFieldBean.getDefaultValue();
							if (value != null && !value.equals(""))
							{
								// Shows the display value for a known internal value, else the raw
								// value; e.g. "A" shows "Alpha" while an unmapped "Z" shows "Z".
								String displayVal = hmSF.get(value);
								if (displayVal == null)
								{
									displayVal = value;
								}
								RegexTextField.class.cast(o).setText(displayVal);
							}
						}

						if (isAccountUpdate)
						{

							String value = entityScopeFieldBean.getOldValue();
							if (value != null && !value.equals(""))
							{
								String displayVal = hmSF.get(value);
								if (displayVal == null)
								{
									displayVal = value;
								}
								RegexTextField.class.cast(o).setText(displayVal);
							}

						}

						if (setTheNewValue)
						{

							String value = entityScopeFieldBean.getNewValue();

							if (isPlaceholder(value))
							{
								value = entityScopeFieldBean.getDefaultValue();
							}

							if (value != null && !value.equals(""))
							{
								String displayVal = hmSF.get(value);
								if (displayVal == null)
								{
									displayVal = value;
								}
								RegexTextField.class.cast(o).setText(displayVal);
							}

							if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
							{
								String oldValue = entityScopeFieldBean.getOldValue();
								if (oldValue != null && !oldValue.equals(""))
								{
									String displayVal = hmSF.get(oldValue);
									if (displayVal == null)
									{
										displayVal = oldValue;
									}

									String arguments[] = new String[1];
									arguments[0] = displayVal;
									RegexTextField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
								}
							}
						}

						break;
					}

					if (lookupType.longValue() == LookupType.SELECTFIELD.getValue())
					{
						// Building the select from getRightsLookupValues also fills hmSF, which is
						// why the reverse map can be built right after; the list starts with a
						// blank entry.
						o = new SelectField(getRightsLookupValues(pwdCfgAttrKeyBean));

						if (hmSF.size() > 0)
						{
							// Inverts hmSF into display-to-internal pairs per field, e.g.
							// {"A"→"Alpha"} becomes {"Alpha"→"A"}, so isValidForNextStep stores
							// "A" when "Alpha" is chosen. If two internal values share one display
							// value, only one survives the inversion.
							HashMap<String, String> hmSFRevert = new HashMap<String, String>();
							for (String key : hmSF.keySet())
							{
								hmSFRevert.put(hmSF.get(key), key);
							}
							hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
						}
						SelectField.class.cast(o).setStyleName("Default.SelectField");
						SelectField.class.cast(o).setWidth(new Extent(extend));

						// Text input is off, so only listed entries can be chosen.
						SelectField.class.cast(o).setTextInputAllowed(false);
						if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
						{
							SelectField.class.cast(o).setEnabled(false);
						}
						else
						{
							SelectField.class.cast(o).setEnabled(isEnabled);
						}

						if (isAccountCreate)
						{
							if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
							{
								// The default is selected as given, without going through hmSF, so
								// it has to equal a listed display value; when nothing gets
								// selected the default is reported as invalid.
								SelectField.class.cast(o).setSelectedItem(entityScopeFieldBean.getDefaultValue());
								if (SelectField.class.cast(o).getSelectedItem() == null)
								{
									String arguments[] = new String[2];
									arguments[0] = labelText;
									arguments[1] = entityScopeFieldBean.getDefaultValue();
									this.stopLoadComponents = true;
									this.invalidArguments.add(arguments);

								}
							}
						}

						if (isAccountUpdate)
						{

							if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
							{
								// The old value is kept in internal form, so it is translated to
								// its display value before selecting; an unmapped value is tried
								// as is and reported if no entry matches.
								String oldValue = entityScopeFieldBean.getOldValue();
								if ((hmSF.get(oldValue) != null))
								{
									oldValue = hmSF.get(oldValue);
								}
								SelectField.class.cast(o).setSelectedItem(oldValue);
								if (SelectField.class.cast(o).getSelectedItem() == null)
								{
									String arguments[] = new String[2];
									arguments[0] = labelText;
									arguments[1] = oldValue;
									this.stopLoadComponents = true;
									this.invalidArguments.add(arguments);

								}
							}
						}

						if (setTheNewValue)
						{

							String newValue = entityScopeFieldBean.getNewValue();

							if (isPlaceholder(newValue))
							{
								newValue = entityScopeFieldBean.getDefaultValue();
							}

							// Translation and selection work as in update mode; a null or empty
							// value is not reported even when nothing ends up selected.
							if (newValue != null && hmSF.get(newValue) != null)
							{
								newValue = hmSF.get(newValue);
							}
							SelectField.class.cast(o).setSelectedItem(newValue);

							if ((newValue != null) && (!newValue.equals("")))
							{
								if (SelectField.class.cast(o).getSelectedItem() == null)
								{
									String arguments[] = new String[2];
									arguments[0] = labelText;
									arguments[1] = newValue;
									this.stopLoadComponents = true;
									this.invalidArguments.add(arguments);

								}
							}

							if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
							{
								String oldValue = entityScopeFieldBean.getOldValue();
								if ((hmSF.get(oldValue) != null))
								{
									oldValue = hmSF.get(oldValue);
								}
								String arguments[] = new String[1];
								arguments[0] = oldValue;
								SelectField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
							}

						}

					}

					break;
				// This checkbox type stores text, so validation reads it back as "true" or
				// "false". On load only "true" in any case checks it in create mode, while update
				// also accepts "1", and "false" or "0" leave it clear.
				case CHECKBOX:

					/**
					 * Store as a string
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					o = new CheckBox();
					CheckBox.class.cast(o).setStyleName("Default.Check");
					CheckBox.class.cast(o).setEnabled(isEnabled);

					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}

					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getNewValue() != null)
						{
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("true") ? true : false;
							CheckBox.class.cast(o).setSelected(selected);

						}
						else if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							if (entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("true"))
							{
								CheckBox.class.cast(o).setSelected(true);
							}
							else if (!entityScopeFieldBean.getDefaultValue().equalsIgnoreCase("false"))
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getDefaultValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
						}
					}

					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getNewValue() != null)
						{
							boolean selected = entityScopeFieldBean.getNewValue().equalsIgnoreCase("true") ? true : false;
							CheckBox.class.cast(o).setSelected(selected);

						}
						else if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							if (entityScopeFieldBean.getOldValue().equalsIgnoreCase("true") || entityScopeFieldBean.getOldValue().equals("1"))
							{
								CheckBox.class.cast(o).setSelected(true);
							}
							else if (!entityScopeFieldBean.getOldValue().equalsIgnoreCase("false") && !entityScopeFieldBean.getOldValue().equals("0"))
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getOldValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
						}

					}

					if (setTheNewValue)
					{

						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						// A missing new value is written back into the bean as "false"; the box is
						// checked only for "true".
						if (newValue == null)
						{
							entityScopeFieldBean.setNewValue("false");
						}

						if (newValue != null && newValue.equalsIgnoreCase("true"))
						{
							CheckBox.class.cast(o).setSelected(true);
						}

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							CheckBox.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;
				// Stored as text in a 40-unit high area with the same create, update and new-value
				// order; in the new-value step the text is set even when the value is null.
				case TEXTAREA:

					/**
					 * Store as a string
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.TEXT.getValue());

					o = new TextArea();
					TextArea.class.cast(o).setWidth(new Extent(extend));
					TextArea.class.cast(o).setHeight(new Extent(40));
					TextArea.class.cast(o).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}

					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							TextArea.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
						}
					}
					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							TextArea.class.cast(o).setText(entityScopeFieldBean.getOldValue());
						}
					}

					if (setTheNewValue)
					{

						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						TextArea.class.cast(o).setText(newValue);

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							TextArea.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;

				// Seconds resolution with a date-time-seconds pattern; stored under the DATE
				// column type.
				case DATETIMESECONDS:

					/**
					 * Store as a timestamp
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					o = new EngiDateField();
					SimpleDateFormat sdFDTS = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME_SECONDS, Boolean.valueOf(true));
					EngiDateField.class.cast(o).getDateField().setResolution(DateTimeResolution.SECOND);
					Date dateDTS = null;
					EngiDateField.class.cast(o).setDateFormat(sdFDTS);
					EngiDateField.class.cast(o).setInputWidth(new Extent(extend));
					EngiDateField.class.cast(o).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}
					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							try
							{
								// Timestamp.valueOf only accepts yyyy-[m]m-[d]d hh:mm:ss[.f...],
								// so a value without the time part, or in any other form, throws
								// and is recorded as invalid.
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
								dateDTS = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getDefaultValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							// After a failed parse in this first step the date is still null, so
							// the field is left empty.
							EngiDateField.class.cast(o).setDate(dateDTS);
						}
					}
					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							try
							{
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
								dateDTS = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getOldValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateDTS);
						}
					}

					if (setTheNewValue)
					{
						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						if (newValue != null && !newValue.equals(""))
						{

							try
							{
								Timestamp ts = Timestamp.valueOf(newValue);
								dateDTS = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = newValue;
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateDTS);
						}
						else
						{
							// An empty or absent new value clears the date even if the create or
							// update step set one.
							EngiDateField.class.cast(o).setDate(null);

						}

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							EngiDateField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;
				// Day-only picker, but stored values are still parsed with Timestamp.valueOf, so
				// they need the full date-and-time form as well.
				case DATE:

					/**
					 * Store as a timestamp
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					o = new EngiDateField();
					SimpleDateFormat sdFD = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY, Boolean.valueOf(true));
					Date dateD = null;
					EngiDateField.class.cast(o).setDateFormat(sdFD);
					EngiDateField.class.cast(o).setInputWidth(new Extent(extend));
					EngiDateField.class.cast(o).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}
					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							try
							{
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
								dateD = new Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getDefaultValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateD);
						}
					}

					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							try
							{
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
								dateD = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getOldValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateD);
						}
					}

					if (setTheNewValue)
					{
						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						if (newValue != null && !newValue.equals(""))
						{

							try
							{
								Timestamp ts = Timestamp.valueOf(newValue);
								dateD = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = newValue;
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateD);
						}
						else
						{
							EngiDateField.class.cast(o).setDate(null);

						}

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							EngiDateField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;
				// Minute resolution; otherwise handled exactly like the seconds variant above.
				case DATETIME:

					/**
					 * Store as a timestamp
					 */
					entityScopeFieldBean.setColumnType(DBColumnType.DATE.getValue());

					o = new EngiDateField();
					SimpleDateFormat sdFDT = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME, Boolean.valueOf(true));
					EngiDateField.class.cast(o).getDateField().setResolution(DateTimeResolution.MINUTE);
					Date dateDT = null;
					EngiDateField.class.cast(o).setDateFormat(sdFDT);
					EngiDateField.class.cast(o).setInputWidth(new Extent(extend));
					EngiDateField.class.cast(o).setEnabled(isEnabled);
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						((Component) o).setEnabled(false);
					}
					if (isAccountCreate)
					{
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							try
							{
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getDefaultValue());
								dateDT = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getDefaultValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateDT);
						}
					}
					if (isAccountUpdate)
					{

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							try
							{
								Timestamp ts = Timestamp.valueOf(entityScopeFieldBean.getOldValue());
								dateDT = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = entityScopeFieldBean.getOldValue();
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateDT);
						}
					}

					if (setTheNewValue)
					{
						String newValue = entityScopeFieldBean.getNewValue();

						if (isPlaceholder(newValue))
						{
							newValue = entityScopeFieldBean.getDefaultValue();
						}

						if (newValue != null && !newValue.equals(""))
						{

							try
							{
								Timestamp ts = Timestamp.valueOf(newValue);
								dateDT = new java.util.Date(ts.getTime());
							}
							catch (Exception e)
							{
								String arguments[] = new String[2];
								arguments[0] = labelText;
								arguments[1] = newValue;
								this.stopLoadComponents = true;
								this.invalidArguments.add(arguments);

							}
							EngiDateField.class.cast(o).setDate(dateDT);
						}
						else
						{
							EngiDateField.class.cast(o).setDate(null);

						}

						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							String arguments[] = new String[1];
							arguments[0] = entityScopeFieldBean.getOldValue();
							EngiDateField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

					break;
				default:
					break;

			}

			// A local ACCOUNT_TYPE_NAME field swaps whatever the switch built for a select of
			// account type names. getAccountTypeModel does not touch hmSF, so the reverse map
			// saved here only holds pairs an earlier lookup call added for this field, and none
			// for a local field.
			if (internalType != null && LookupType.INTERNAL.equals(LookupType.get(internalType)))
			{
				o = new SelectField(getAccountTypeModel());
				if (hmSF.size() > 0)
				{
					HashMap<String, String> hmSFRevert = new HashMap<String, String>();
					for (String key : hmSF.keySet())
					{
						hmSFRevert.put(hmSF.get(key), key);
					}
					hmFieldSF.put(entityScopeFieldBean.getField(), hmSFRevert);
				}
				SelectField.class.cast(o).setStyleName("Default.SelectField");
				SelectField.class.cast(o).setWidth(new Extent(extend));

				SelectField.class.cast(o).setTextInputAllowed(false);
				if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
				{
					SelectField.class.cast(o).setEnabled(false);
				}
				else
				{
					SelectField.class.cast(o).setEnabled(isEnabled);
				}

				// Selection rules match the lookup select above: the default must be a listed
				// name, old and new values pass through hmSF first, and unmatched non-empty values
				// are reported as invalid.
				if (isAccountCreate)
				{
					if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
					{
						SelectField.class.cast(o).setSelectedItem(entityScopeFieldBean.getDefaultValue());
						if (SelectField.class.cast(o).getSelectedItem() == null)
						{
							String arguments[] = new String[2];
							arguments[0] = labelText;
							arguments[1] = entityScopeFieldBean.getDefaultValue();
							this.stopLoadComponents = true;
							this.invalidArguments.add(arguments);

						}
					}
				}

				if (isAccountUpdate)
				{

					if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
					{
						String oldValue = entityScopeFieldBean.getOldValue();
						if ((hmSF.get(oldValue) != null))
						{
							oldValue = hmSF.get(oldValue);
						}
						SelectField.class.cast(o).setSelectedItem(oldValue);
						if (SelectField.class.cast(o).getSelectedItem() == null)
						{
							String arguments[] = new String[2];
							arguments[0] = labelText;
							arguments[1] = oldValue;
							this.stopLoadComponents = true;
							this.invalidArguments.add(arguments);

						}
					}
				}

				if (setTheNewValue)
				{

					String newValue = entityScopeFieldBean.getNewValue();

					if (isPlaceholder(newValue))
					{
						newValue = entityScopeFieldBean.getDefaultValue();
					}

					if (newValue != null && hmSF.get(newValue) != null)
					{
						newValue = hmSF.get(newValue);
					}
					SelectField.class.cast(o).setSelectedItem(newValue);

					if ((newValue != null) && (!newValue.equals("")))
					{
						if (SelectField.class.cast(o).getSelectedItem() == null)
						{
							String arguments[] = new String[2];
							arguments[0] = labelText;
							arguments[1] = newValue;
							this.stopLoadComponents = true;
							this.invalidArguments.add(arguments);

						}
					}

					if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
					{
						String oldValue = entityScopeFieldBean.getOldValue();
						if ((hmSF.get(oldValue) != null))
						{
							oldValue = hmSF.get(oldValue);
						}
						String arguments[] = new String[1];
						arguments[0] = oldValue;
						SelectField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
					}

				}

			}

			((Component) o).setId(entityScopeFieldBean.getField());
			((HashMap) hm).put(entityScopeFieldBean.getField(), o);
			// The widget is registered in hm under the field name, which is also its id, and added
			// to the row; the radio and list-box branches below register a replacement under the
			// same key.
			rowCompo.add((Component) o);

			// IS_DEFAULT fields get an explanatory label beside the checkbox: the creation message
			// in create mode, otherwise the modification message for the old value in update or
			// new-value mode; in any other mode the label text is set to null.
			if (localAttribute != null && localAttribute.equalsIgnoreCase(AccountAttributeName.IS_DEFAULT.getName())){
				String message = null;
				if (isAccountCreate){
					message = getDefaultCreationMessage();
				}else
				
				if (isAccountUpdate || setTheNewValue){
					message = getDefaultModificationMessage(entityScopeFieldBean.getOldValue());
				}
				
				labelIsDefaultMessage.setText(message);
				rowCompo.add(labelIsDefaultMessage);
			}
			
			// Popup lookups keep the read-only text field and add a search button and a clear
			// button whose ids are the field name; lookupAction maps that id back to the
			// configuration key and to the field in hm.
			if (lookupType != null && lookupType.longValue() == LookupType.POPUP.getValue())
			{
				if (o instanceof RegexTextField)
				{
					RegexTextField.class.cast(o).setWidth(new Extent(extend));
					// The buttons follow isEnabled but are disabled when the field has editable 0,
					// so a locked value cannot be changed through the popup.
					Boolean enableButton = isEnabled;
					if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 0)
					{
						enableButton = false;
					}

					Row rowButtons = new Row();
					rowButtons.setSpacing(false);
					rowButtons.setSizeUndefined();
					rowButtons.setWidth(25, Sizeable.Unit.PERCENTAGE);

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

					rowCompo.add(rowButtons);
					rowCompo.setSpacing(true);
				}

			}
			else if (lookupType != null && lookupType.longValue() == LookupType.RADIO.getValue())
			{
				// Radio lookups replace the read-only text field with one radio button per lookup
				// value; the row is emptied and then holds only this group.
				o = new ButtonGroup();
				ButtonGroup.class.cast(o).setId(entityScopeFieldBean.getField());
				ButtonGroup.class.cast(o).setStyleName("display-label-bold");
				// Unlike the other widgets, the group is enabled only when editable is set and
				// non-zero, so a null editable also disables it.
				ButtonGroup.class.cast(o).setEnabled(
				                                                     (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() != 0)
				                                                                     && isEnabled);

				DefaultListModel dmLookup = this.getRightsLookupValues(pwdCfgAttrKeyBean);
				// Drops the blank entry that getRightsLookupValues puts first, so no empty radio
				// button appears.
				dmLookup.remove("");
				for (Object item : dmLookup.getItems())
				{
					String lookupItem = (String) item;
					ButtonGroup.RadioButton radioItem = new ButtonGroup.RadioButton(lookupItem);
					radioItem.setId(lookupItem);
					radioItem.setGroup(ButtonGroup.class.cast(o));
					ButtonGroup.class.cast(o).addButton(radioItem);

				}

				// The three modes are exclusive here, and new-value mode takes precedence over
				// create and update. A value is selected only when its display form, found through
				// hmSF, is one of the radio labels; e.g. stored "A" selects the "Alpha" radio.
				if (isAccountCreate && !setTheNewValue)
				{
					String value = entityScopeFieldBean.getNewValue() != null ? entityScopeFieldBean.getNewValue()
					                : entityScopeFieldBean.getDefaultValue();
					if (value != null && !"".equalsIgnoreCase(value))
					{
						String displayVal = hmSF.get(value);
						if (displayVal == null)
						{
							displayVal = value;
						}
						if (value != null && dmLookup != null && dmLookup.getItems().contains(displayVal))
						{
							ButtonGroup.class.cast(o).select(displayVal);
						}
					}

				}
				else if (isAccountUpdate && !setTheNewValue)
				{

					// An absent old value selects nothing, because value is checked for null
					// before selecting.
					String value = entityScopeFieldBean.getOldValue();
					String displayVal = hmSF.get(value);
					if (displayVal == null)
					{
						displayVal = value;
					}
					if (value != null && dmLookup != null && dmLookup.getItems().contains(displayVal))
					{
						ButtonGroup.class.cast(o).select(displayVal);
					}

				}
				else if (setTheNewValue)
				{

					String value = entityScopeFieldBean.getNewValue();
					if (isPlaceholder(value))
					{
						value = entityScopeFieldBean.getDefaultValue();
					}

					String displayVal = hmSF.get(value);
					if (displayVal == null)
					{
						displayVal = value;
					}
					if (value != null && dmLookup != null && dmLookup.getItems().contains(displayVal))
					{
						ButtonGroup.class.cast(o).select(displayVal);
					}

					if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
					{
						String arguments[] = new String[1];
						arguments[0] = entityScopeFieldBean.getOldValue();
						ButtonGroup.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
					}

				}

				((HashMap) hm).put(entityScopeFieldBean.getField(), o);
				rowCompo.removeAllComponents();
				rowCompo.add((Component) o);
				rowCompo.setHeight("100%");

			}
			else if (lookupType != null && lookupType.longValue() == LookupType.LISTBOX.getValue())
			{
				// List boxes show all lookup values; a non-mandatory field keeps the blank first
				// entry as a way to choose nothing.
				DefaultListModel dmLookup = this.getRightsLookupValues(pwdCfgAttrKeyBean);
				boolean isMandatory = entityScopeFieldBean.isMandatory();
				if (isMandatory)
				{
					dmLookup.remove("");
				}

				o = new ListBox(dmLookup);

				// The id is the configuration key name, not the field name as on other widgets,
				// while hm still keys the box by field name.
				ListBox.class.cast(o).setId(pwdCfgAttrKeyBean.getName());
				ListBox.class.cast(o).setWidth("200px");
				ListBox.class.cast(o).setHeight("100px");
				ListBox.class.cast(o).setNullSelectionAllowed(false);
				ListBox.class.cast(o).setStyleName("Default.ListBox");

				ListBox.class.cast(o).setEnabled(
				                                             (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() != 0) && isEnabled);

				// On a non-mandatory box, choosing the blank entry along with real values
				// deselects the blank, which is entry 0 of the model; e.g. selecting "" and
				// "Alpha" leaves only "Alpha".
				ListBox.class.cast(o).addActionListener(new ActionListener()
				{
					public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e)
					{
						ListBox listBox = (ListBox) e.getComponent();
						if (!isMandatory)
						{
							if (listBox.getSelectedValues() != null && listBox.getSelectedValues().length > 1)
							{
								listBox.deselect(new Object[] { dmLookup.get(0) });
							}
						}
					}
				});

				if (isAccountCreate && !setTheNewValue)
				{

					// In create mode the first value from mapMultiValue for this key, or else the
					// field default, is preselected when it is one of the listed values.
					List<PwdManagementAttrValBean> attributes = mapMultiValue.get(pwdCfgAttrKeyBean.getName());

					String value = attributes != null && !attributes.isEmpty() && attributes.get(0) != null ? attributes.get(0).getValue()
					                : entityScopeFieldBean.getDefaultValue();

					if (value != null && attributes != null && !attributes.isEmpty())
					{
						PwdManagementAttrValBean attrValCreation = attributes.get(0);
						attrValCreation.setValue(value);
					}
					if (value != null && !"".equalsIgnoreCase(value) && dmLookup != null && dmLookup.getItems().contains(value))
					{
						ListBox.class.cast(o).select(new Object[] { value });
					}
				}
				else if (isAccountUpdate && !setTheNewValue)
				{

					// Update mode selects every non-empty old value of the grouped beans for this
					// field; e.g. beans with old values "A" and "B" select both.
					List<EntityScopeFieldBean> efList = mapFiltered.get(entityScopeFieldBean.getField());
					if (efList != null && !efList.isEmpty())
					{
						List<String> currentValues = new ArrayList<String>();

						for (EntityScopeFieldBean entityScopeFieldBean2 : efList)
						{
							if (entityScopeFieldBean2.getOldValue() != null && !entityScopeFieldBean2.getOldValue().equals(""))
							{

								currentValues.add(entityScopeFieldBean2.getOldValue());
							}
						}

						ListBox.class.cast(o).select(currentValues.toArray(new String[currentValues.size()]));
					}

				}
				else if (setTheNewValue)
				{
					// New-value mode selects every non-null new value in the group and shows the
					// distinct old values in the tooltip as a bracketed list such as [A, B].
					List<EntityScopeFieldBean> efList = mapFiltered.get(entityScopeFieldBean.getField());
					List<String> oldValues = new ArrayList<String>();

					if (efList != null && !efList.isEmpty())
					{
						List<String> currentValues = new ArrayList<String>();

						for (EntityScopeFieldBean entityScopeFieldBean2 : efList)
						{

							if (entityScopeFieldBean2.getNewValue() != null)
							{

								currentValues.add(entityScopeFieldBean2.getNewValue());
							}

							if (entityScopeFieldBean2.getOldValue() != null && !entityScopeFieldBean2.getOldValue().equals("") && !oldValues.contains(entityScopeFieldBean2.getOldValue()))
							{
								oldValues.add(entityScopeFieldBean2.getOldValue());
							}
						}

						ListBox.class.cast(o).select(currentValues.toArray(new String[currentValues.size()]));

						if (oldValues != null && !oldValues.isEmpty())
						{
							String arguments[] = new String[1];
							arguments[0] = oldValues.toString();
							ListBox.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}

					}

				}

				((HashMap) hm).put(entityScopeFieldBean.getField(), o);
				rowCompo.removeAllComponents();
				rowCompo.add((Component) o);
				rowCompo.setHeight("100%");
			}

			// Applies only while the widget is still a text field. Multi-value fields show their
			// values in a disabled text field whose id is the configuration key, changed only
			// through the add button beside it; the isMulti property marks it for
			// isValidForNextStep and the row checks.
			if (isMultiValue)
			{
				if (o instanceof RegexTextField)
				{
					String key = pwdCfgAttrKeyBean.getName();
					List<PwdManagementAttrValBean> listAttrs = mapMultiValue.get(key);

					List<EntityScopeFieldBean> efList = null;
					RegexTextField.class.cast(o).setWidth(new Extent(extend));
					RegexTextField.class.cast(o).setId(key);
					RegexTextField.class.cast(o).set("isMulti", isMultiValue);
					RegexTextField.class.cast(o).setEnabled(false);
					if (isAccountCreate)
					{

						// editableOverride is true only when editable is set and above zero; it is
						// stored as a property while the text field itself stays disabled.
						boolean editableOverride = entityScopeFieldBean != null && entityScopeFieldBean.getEditable() != null
						                           && entityScopeFieldBean.getEditable() > 0L;

						RegexTextField.class.cast(o).set("editableOverride", editableOverride);
						if (entityScopeFieldBean.getDefaultValue() != null && !entityScopeFieldBean.getDefaultValue().equals(""))
						{
							RegexTextField.class.cast(o).setText(entityScopeFieldBean.getDefaultValue());
							if (listAttrs != null && !listAttrs.isEmpty())
							{
								// In create mode with a default, the default also becomes the
								// value of the first entry in mapMultiValue for this key.
								PwdManagementAttrValBean attrValCreation = listAttrs.get(0);
								attrValCreation.setValue(entityScopeFieldBean.getDefaultValue());
							}
						}
					}

					if (isAccountUpdate)
					{

						boolean editableOverride = entityScopeFieldBean != null && entityScopeFieldBean.getEditable() != null
						                           && entityScopeFieldBean.getEditable() > 0L;

						RegexTextField.class.cast(o).set("editableOverride", editableOverride);
						if (entityScopeFieldBean.getOldValue() != null && !entityScopeFieldBean.getOldValue().equals(""))
						{
							RegexTextField.class.cast(o).setText(entityScopeFieldBean.getOldValue());
						}

						// Editable 2 locks the field in update mode, matching the plain text field
						// rule.
						if (entityScopeFieldBean.getEditable() != null && entityScopeFieldBean.getEditable() == 2)
						{
							RegexTextField.class.cast(o).setEnabled(false);
						}

					}

					if (setTheNewValue)
					{

						// New-value mode joins the new values of all grouped beans with
						// concatenateValues, null ones included, and shows the distinct old values
						// joined the same way in the tooltip; editableOverride comes from the
						// first bean of the group.
						efList = mapFiltered.get(entityScopeFieldBean.getField());
						List<String> oldValues = new ArrayList<String>();

						if (efList != null && !efList.isEmpty())
						{
							List<String> currentValues = new ArrayList<String>();

							for (EntityScopeFieldBean entityScopeFieldBean2 : efList)
							{
								currentValues.add(entityScopeFieldBean2.getNewValue());

								if (entityScopeFieldBean2.getOldValue() != null && !entityScopeFieldBean2.getOldValue().equals("")
								    && !oldValues.contains(entityScopeFieldBean2.getOldValue()))
								{
									oldValues.add(entityScopeFieldBean2.getOldValue());
								}
							}

							boolean editableOverride = efList.get(0) != null && efList.get(0).getEditable() != null
							                           && efList.get(0).getEditable() > 0L;

							RegexTextField.class.cast(o).set("editableOverride", editableOverride);

							RegexTextField.class.cast(o).setText(concatenateValues(currentValues));
						}
						if (oldValues != null && !oldValues.isEmpty())
						{
							String arguments[] = new String[1];
							arguments[0] = concatenateValues(oldValues);
							RegexTextField.class.cast(o).setDescription(Messages.getFormattedString("user.create.oldvalue.tooltip", arguments));
						}
						// Removing the group does not disturb the outer loop because that loop
						// iterates the copied key set.
						mapFiltered.remove(entityScopeFieldBean.getField());

					}

					// The add button carries the grouped beans (only in new-value mode) and the
					// configuration key; multiActionListener hands its parent row to the
					// controller.
					Button buttonAdd = new Button();
					if (efList != null)
					{
						buttonAdd.setData(efList);
					}
					buttonAdd.set("pwdCfgAttrKeyBean", pwdCfgAttrKeyBean);
					buttonAdd.setStyleName("borderless v-button-borderless");
					buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
					buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
					buttonAdd.setActionCommand(EVENT_MULTIVALE_ADD);
					buttonAdd.addActionListener(multiActionListener);
					buttonAdd.setVisible(true);
					rowCompo.add(buttonAdd);
					rowCompo.setSpacing(true);

				}
			}

			// The label fills one grid cell and the row the next; map4Authorization keeps both per
			// field so validation can read the label and inspect the row's first component.
			grid.add(rowCompo);

			this.map4Authorization.put(entityScopeFieldBean.getField(), new Component[] { l, rowCompo });
		}

		// Reports all invalid values at once, one "label: value" line each, e.g. "Expire *: abc";
		// the flag and list are then reset so the next build starts empty.
		if (stopLoadComponents)
		{
			String args = "";

			for (String[] arg : invalidArguments)
			{
				args += arg[0] + ": " + arg[1] + "\n";
			}

			Util.showWarningDialog(Messages.getString("account.request.invalid.values") + "\n" + args);
			stopLoadComponents = false;
			invalidArguments.clear();

		}

	}

	/**
	 * Serves the multi-value add buttons: for the EVENT_MULTIVALE_ADD command it passes the
	 * button's parent Row to the controller action "AMWizardPane_addMultivalue"; other commands do
	 * nothing.
	 */
	ActionListener multiActionListener = new ActionListener()
	{
		public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e)
		{
			String command = e.getActionCommand();
			Button buttonAdd = Button.class.cast(e.getSource());
			Row row = Row.class.cast(buttonAdd.getParent());
			if (command.equals(EVENT_MULTIVALE_ADD))
			{
				ctrl.executeParams("AMWizardPane_addMultivalue", new Object[] { row });
				return;
			}

		}
	};

	/**
	 * Resolves a remote attribute's label. The configured label, or else its name, is returned
	 * when there is no localization id or no message is found; otherwise the localization service
	 * is asked for that id with Paging(1), and the first message returned is used.
	 */
	protected I18nMessageBean findLocalization(PwdCfgAttrKeyBean pwdCfgAttrKeyBean)
	                throws ExceptionConsole
	{

		String candidateLocalization = pwdCfgAttrKeyBean.getLabel() != null ? pwdCfgAttrKeyBean.getLabel() : pwdCfgAttrKeyBean.getName();

		I18nMessageBean empty = new I18nMessageBean();
		empty.setMessage(candidateLocalization);

		Long localizationId = pwdCfgAttrKeyBean.getLocalization();
		if (localizationId == null)
		{
			return empty;
		}

		try
		{
			ILocalizationServices clientRest = RestClientFactory.getClient(ILocalizationServices.class);
			I18nMessageBean filter = new I18nMessageBean();
			filter.setLocalization_id(localizationId);
			filter.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
			// The lookup uses the language and country of the console application's current
			// locale, so the same id can give different labels per user.
			filter.setLanguage_code(Console.getApp().getLocale().getLanguage());
			filter.setLanguage_country(Console.getApp().getLocale().getCountry());

			RestResponse<BeanList<I18nMessageBean>> response = clientRest.findMessages(filter, new Paging(1), Console.getApp().getAuth().getToken(),
			                Console.getApp().getAuth().getClientInfo());

			BeanList<I18nMessageBean> messages = response.getResponse();
			if (messages.isEmpty())
			{
				return empty;
			}
			else
			{
				return messages.get(0);
			}

		}
		catch (BackendException e)
		{
			// Backend failures are logged and rethrown as ExceptionConsole, which buildAttributes
			// turns into a warning before returning.
			logger.error(e);
			throw new ExceptionConsole(e);
		}

	}

	/**
	 * Serves the popup lookup buttons built by buildAttributes; both buttons carry the field name
	 * as their id.
	 */
	ActionListener lookupAction = new ActionListener()
	{

		private static final long	serialVersionUID	= -6565111646841423099L;

		public void actionPerformed(com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener.ActionEvent e)
		{
			String command = e.getActionCommand();
			if (command.equals("lookup_add"))
			{
				Component c = (Component) e.getSource();
				if (c.getId() != null && !c.getId().equals(""))
				{
					String field = c.getId();
					PwdCfgAttrKeyBean pwdCfgAttrKeyBean = hmPwdCfgAttrKeys.get(field);
					if (pwdCfgAttrKeyBean == null)
					{
						return;
					}

					// A missing lookup type becomes -1 before LookupType.get; only POPUP opens a
					// dialog, while other types and a null result do nothing.
					Long lType = -1L;
					if (pwdCfgAttrKeyBean.getLookupType() != null)
					{
						lType = pwdCfgAttrKeyBean.getLookupType();
					}

					LookupType lookupType = LookupType.get(lType);

					if (lookupType != null)
					{
						switch (lookupType)
						{
							case POPUP:
								buildPopup(field, pwdCfgAttrKeyBean);
								break;
							default:
								return;
						}
					}

				}
			}
			else if (command.equals("lookup_clear"))
			{
				Component c = (Component) e.getSource();
				if (c.getId() != null && !c.getId().equals(""))
				{
					String field = c.getId();
					// Clearing acts only when the widget registered for the field is a text field.
					if (hm.get(field) instanceof RegexTextField)
					{
						RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
						txtField.clear();
					}
				}
			}
		}
	};

	/**
	 * Opens a 600 by 540 dialog that cannot be closed from its corner, listing the attribute's
	 * lookup values with add and remove turned off; a null configuration opens nothing.
	 */
	private void buildPopup(String field, PwdCfgAttrKeyBean pwdCfgAttrKeyBean)
	{

		if (pwdCfgAttrKeyBean == null)
		{
			return;
		}

		MdValuesLookup mdvalLookup = new MdValuesLookup();
		mdvalLookup.setSearchFromUI();

		RightsLookupBean rlB = getRightLookupBean(pwdCfgAttrKeyBean);

		LookupValuesTable valuesTable = new LookupValuesTable(null, mdvalLookup);
		valuesTable.disabilitaAdd();
		valuesTable.disabilitaRemove();
		valuesTable.init(rlB);
		valuesTable.refresh();

		MD2 md = new MD2("", MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, valuesTable)
		{
			private static final long serialVersionUID = 6147288596944545579L;

			// OK copies the selected entry's display value, not its internal value, into the
			// field's text field and closes; with nothing selected it just closes.
			public void OK()
			{
				RightsLookupBean rlBean = (RightsLookupBean) valuesTable.getSelectedBean();
				if (rlBean == null)
				{
					close();
					return;
				}
				String value = rlBean.getValue();

				if (hm.get(field) instanceof RegexTextField)
				{
					RegexTextField txtField = RegexTextField.class.cast(hm.get(field));
					txtField.setText(value);
				}

				close();
			}

			public void KO()
			{
				close();
			}
		};
		md.setClosable(false);
		md.setWidth(600);
		md.setHeight(540);
		md.show();
	}

	/**
	 * Builds a list model of all lookup values for the attribute, fetched with
	 * Paging(Integer.MAX_VALUE), behind a blank first entry, and adds internal-to-display pairs to
	 * hmSF. E.g. results (A, Alpha) and (no internal value, Beta) give ["", "Alpha", "Beta"] and
	 * add "A"→"Alpha".
	 */
	private DefaultListModel getRightsLookupValues(PwdCfgAttrKeyBean pwdCfgAttrKeyBean)
	{
		if (pwdCfgAttrKeyBean == null)
		{
			return new DefaultListModel();
		}

		BeanList<RightsLookupBean> result = null;

		MdValuesLookup mdvalLookup = new MdValuesLookup();
		mdvalLookup.setSearchFromUI();

		RightsLookupBean rlB = getRightLookupBean(pwdCfgAttrKeyBean);

		try
		{
			mdvalLookup.init(rlB);
			result = mdvalLookup.find(rlB, new Paging(Integer.MAX_VALUE));
		}
		catch (ExceptionConsole e)
		{
			// A null configuration or a lookup error gives an empty model with no blank entry, and
			// hmSF is left unchanged; the error also shows a dialog.
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		String[] lookup = new String[result.size() + 1];
		lookup[0] = "";
		for (int i = 0; i < result.size(); i++)
		{
			RightsLookupBean rlBean = result.get(i);
			lookup[i + 1] = rlBean.getValue();
			if (rlBean.getInternalValue() != null && !rlBean.getInternalValue().equals(""))
			{
				hmSF.put(rlBean.getInternalValue(), rlBean.getValue());
			}
		}
		return new DefaultListModel(lookup);
	}

	/**
	 * Returns the account type names with a blank entry first. A lookup error gives an empty model
	 * and shows a dialog.
	 */
	protected DefaultListModel<AccountTypeBean> getAccountTypeModel()
	{

		// E.g. account types named T1 and T2 give the model ["", "T1", "T2"].
		BeanList<AccountTypeBean> result = new BeanList<AccountTypeBean>();
		try
		{
			result = new MdAccountType().find(null, null);
		}
		catch (ExceptionConsole e)
		{
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		String[] accountType = new String[result.size() + 1];
		accountType[0] = "";
		for (int i = 0; i < result.size(); i++)
		{
			AccountTypeBean aTBean = result.get(i);
			accountType[i + 1] = aTBean.getName();
		}

		return new DefaultListModel(accountType);

	}

	/**
	 * Checks every local and then remote field against the widget registered for it in hm and
	 * stops at the first failure, usually with a dialog. Returns false when there are no fields at
	 * all.
	 */
	public boolean isValidForNextStep()
	{

		List<EntityScopeFieldBean> fields = new ArrayList<EntityScopeFieldBean>();

		if (localFields != null && !localFields.isEmpty())
		{
			fields.addAll(localFields);
		}

		if (remoteFields != null && !remoteFields.isEmpty())
		{
			fields.addAll(remoteFields);
		}

		if (fields != null && !fields.isEmpty())
		{

			for (EntityScopeFieldBean f : fields)
			{

				// The column type recorded during rendering decides how checkboxes are read back;
				// an unset or unknown type counts as TEXT.
				DBColumnType columnType = f.getColumnType() != null ? DBColumnType.get(f.getColumnType().intValue()) : null;
				if (columnType == null)
				{
					columnType = DBColumnType.TEXT;
				}

				String newValueToCheck = null;

				if (hm.get(f.getField()) instanceof RegexTextField)
				{
					RegexTextField r = RegexTextField.class.cast(hm.get(f.getField()));
					boolean multicheck = r.get("isMulti") != null ? (Boolean) r.get("isMulti") : false;
					// A mandatory multi-value text field passes or fails on whether its text is
					// empty; when filled, the remaining checks for this field, including the code
					// and default checks, are skipped.
					if (multicheck && f.isMandatory())
					{
						Component c[] = this.map4Authorization.get(f.getField());
						if (validateMultivalueComponent(c[1]))
						{
							showMandatoryMessage(f, c);
							return false;
						}
						else
						{
							continue;
						}
					}
					newValueToCheck = r.getText();

				}
				else if (hm.get(f.getField()) instanceof EngiDateField)
				{
					EngiDateField r = EngiDateField.class.cast(hm.get(f.getField()));
					String dateString = null;
					try
					{

						// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.f form that
						// buildAttributes parses back; an empty date makes getDate() null, and the
						// caught exception leaves the value null.
						java.sql.Timestamp tt = new java.sql.Timestamp(r.getDate().getTime());
						dateString = tt.toString();

					}
					catch (Exception e)
					{
						logger.error(e.getMessage());
						dateString = null;
					}

					newValueToCheck = dateString;

				}
				else if (hm.get(f.getField()) instanceof SelectField)
				{
					SelectField r = SelectField.class.cast(hm.get(f.getField()));
					HashMap<String, String> hmVal2TechVal = hmFieldSF.get(f.getField());
					// Translates the chosen display value back to its internal value through
					// hmFieldSF, e.g. "Alpha" becomes "A"; unmapped selections are used as shown.
					if (hmVal2TechVal != null && hmVal2TechVal.get(r.getSelectedItem()) != null)
					{
						newValueToCheck = hmVal2TechVal.get(r.getSelectedItem());
					}
					else
					{
						newValueToCheck = (String) r.getSelectedItem();

					}

				}
				else if (hm.get(f.getField()) instanceof PasswordField)
				{
					PasswordField r = PasswordField.class.cast(hm.get(f.getField()));
					newValueToCheck = r.getText();
				}
				else if (hm.get(f.getField()) instanceof CheckBox)
				{
					CheckBox r = CheckBox.class.cast(hm.get(f.getField()));
					switch (columnType)
					{
						// NUMBER columns, set for 0/1 checkboxes, read as "1" or "0"; every other
						// type reads as "true" or "false".
						case NUMBER:
							newValueToCheck = r.isSelected() ? "1" : "0";
							break;
						default:
							newValueToCheck = r.isSelected() ? "true" : "false";
							break;
					}

				}
				else if (hm.get(f.getField()) instanceof TextArea)
				{
					TextArea r = TextArea.class.cast(hm.get(f.getField()));
					newValueToCheck = r.getText();
				}
				else if (hm.get(f.getField()) instanceof ButtonGroup)
				{
					ButtonGroup buttonGroup = ButtonGroup.class.cast(hm.get(f.getField()));
					// Radio groups are read by their displayed value, without translation through
					// hmFieldSF.
					newValueToCheck = buttonGroup.getValue();
				}
				else if (hm.get(f.getField()) instanceof ListBox)
				{
					// Only a mandatory list box is checked here, and only for having some
					// selection; a non-mandatory one reaches the checks below with no value.
					if (f.isMandatory())
					{
						Component c[] = this.map4Authorization.get(f.getField());
						if (validateMultivalueComponent(c[1]))
						{
							showMandatoryMessage(f, c);
							return false;
						}
						else
						{
							continue;
						}
					}
				}

				// A mandatory empty value fails unless the field's row starts with a multi-value
				// component, which the checks above cover; a field with no registered label and
				// row passes this check.
				if (f.isMandatory() && (newValueToCheck == null || newValueToCheck.equalsIgnoreCase("")))
				{

					Component c[] = this.map4Authorization.get(f.getField());

					if (c != null)
					{
						if (isMultivalueComponent(c[1]))
						{
							continue;
						}

						showMandatoryMessage(f, c);
						return false;
					}

				}
				// For the account code field, any existing account with that code for the same
				// configuration and person blocks the step; a lookup error also blocks it and
				// shows the error message.
				if (f.getField() != null && (f.getField().equals(AccountEntityConverter.convert(AccountAttributeType.LOCAL_FIXED, AccountAttributeName.CODE.getName()))))
				{

					try
					{

						AccountBean filterBean = new AccountBean();
						filterBean.setCode(newValueToCheck);
						filterBean.setPwdcfg_name(configurationName);
						filterBean.setPerson_code(userBean.getCode());

						com.jaldefen.pm.entity.BeanList bl = new MdEntAccountRequest().findAccount(filterBean, new Paging(1));

						if (bl != null && !bl.isEmpty())
						{

							Util.showWarningDialog(Messages.getString("account.user.exist"));
							return false;

						}

					}
					catch (Exception ex)
					{
						Util.showWarningDialog(ex.getMessage());
						return false;
					}

				}

				if (f.getField() != null
				    && (f.getField().equals(AccountEntityConverter.convert(AccountAttributeType.LOCAL_FIXED, AccountAttributeName.IS_DEFAULT.getName()))))
				{

					// For the default flag, validateDefaultImpossibleToSave compares the entered
					// value with the old one, and a true result blocks the step with a warning.
					boolean impossibleToSave = this.validateDefaultImpossibleToSave(newValueToCheck, f.getOldValue());
					if (impossibleToSave)
					{
						Util.showWarningDialog(Messages.getString("account.default.required.message"));
						return false;
					}

				}
			}

			// Outside new-value mode an empty password fails validation without any message.
			if (!setTheNewValue && (getPassword() == null || "".equalsIgnoreCase(getPassword())))
			{
				return false;
			}

			return true;

		}

		return false;
	}

	/**
	 * Names the field in the mandatory message by its label text, asterisk included, or by the
	 * message for its localization key when no label is registered.
	 */
	private void showMandatoryMessage(EntityScopeFieldBean f, Component c[])
	{
		if (c != null && c[0] != null && c[0] instanceof Label)
		{
			String label = Label.class.cast(c[0]).getText();
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { label }));
		}
		else
		{
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString(f.getLocalization()) }));
		}
	}

	/**
	 * Returns true when a multi-value row is empty: its first component is a multi-value text
	 * field with no text, or a list box with nothing selected. Any other row or component returns
	 * false.
	 */
	private boolean validateMultivalueComponent(Component c)
	{
		if (c instanceof Row)
		{
			Row r = Row.class.cast(c);
			Component compToCheck = r.getComponent(0);
			if (compToCheck instanceof RegexTextField)
			{
				RegexTextField multiTextfield = RegexTextField.class.cast(compToCheck);
				boolean isMultiValue = multiTextfield.get("isMulti") != null ? (Boolean) multiTextfield.get("isMulti") : false;
				return multiTextfield != null && isMultiValue && (multiTextfield.getText() == null || "".equalsIgnoreCase(multiTextfield.getText()));
			}
			else if (compToCheck instanceof ListBox)
			{
				ListBox listBox = ListBox.class.cast(compToCheck);
				Object values[] = listBox.getSelectedValues();
				return (values == null || values.length == 0);
			}
		}

		return false;
	}

	/**
	 * True when the row's first component is a text field flagged isMulti or any list box; used to
	 * skip the generic mandatory check for such fields.
	 */
	private boolean isMultivalueComponent(Component c)
	{
		if (c instanceof Row)
		{
			Row r = Row.class.cast(c);
			Component compToCheck = r.getComponent(0);
			if (compToCheck instanceof RegexTextField)
			{
				RegexTextField multiTextfield = RegexTextField.class.cast(compToCheck);
				return multiTextfield.get("isMulti") != null ? (Boolean) multiTextfield.get("isMulti") : false;
			}
			else if (compToCheck instanceof ListBox)
			{
				return true;
			}
		}

		return false;
	}


	/**
	 * Delegates to PwdCfgAttrKeyHelper to turn a configuration key into the lookup bean that both
	 * the value list and the popup use.
	 */
	private RightsLookupBean getRightLookupBean(PwdCfgAttrKeyBean pwdCfgAttrKeyBean)
	{
		PwdCfgAttrKeyHelper helper = new PwdCfgAttrKeyHelper();
		return helper.getRightsLookupBean(pwdCfgAttrKeyBean);
	}
}
