/*
 * Builds a panel that shows an account's custom attributes for a password configuration, one label
 * and one input per attribute key. It also records which attribute values must be added or
 * removed. init loads the account's visible attribute values and resets every tracking map.
 * refresh then resolves each key's definition, stores its starting value in mapOldAttributes, and
 * adds a label and a component to a four-column grid. Single-valued inputs report edits through
 * one shared value-change listener. Multi-valued keys open a popup whose OK step writes straight
 * into mapToAdd and mapToRemove. The public check and update methods read the components and maps
 * built here, so they only give results after init and refresh.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.targetattr;

import com.norterix.certification.common.util.PlaceholderAccountAttribute;
import com.jaldefen.localizationservice.common.bean.LanguageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.RightsLookupBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdCfgAttrKeyBean;
import com.jaldefen.profilemanager.common.bean.targetattr.PwdManagementAttrValBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.jaldefen.profilemanager.common.enumerations.LookupType;
import com.jaldefen.profilemanager.common.util.RightsLookupHelper;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.norterix.rights.console.component.definition.lookup.LookupValuesTable;
import com.ibm.igi.norterix.rights.console.model.definition.MdContentLookup;
import com.ibm.igi.norterix.rights.console.model.definition.MdValuesLookup;
import com.ibm.igi.jaldefen.pm.console.component.property.multi.MultiValuePane;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.AccountAttributeChangeListener;
import com.ibm.igi.jaldefen.pm.console.ctrl.util.PwdCfgAttrKeyHelper;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdTargetCustomAttributes;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.MdUserCustomAttributesValue;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.multi.MdMultiAccountAttribute;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DateFieldExtended;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.HasValue;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.datefield.DateTimeResolution;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Detail pane whose own save and cancel buttons stay hidden: edits leave it only through the
 * getters for the update and add/remove maps and through the two update methods.
 */
public class UserAccountAttributesPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "5725-T18\n" + "(C)Copyright Example Vendor Inc. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";

	private static final long serialVersionUID = 3379008048838023170L;

	/**
	 * Action commands set on the buttons built for each attribute; mainActionListener branches on
	 * them to open the lookup popup, clear a lookup field, or open the multi-value editor.
	 */
	private static final String EVENT_LOOKUP_ADD = "EVENT_LOOKUP_ADD";
	private static final String EVENT_LOOKUP_CLEAR = "EVENT_LOOKUP_CLEAR";
	private static final String EVENT_MULTIVALE_ADD = "EVENT_MULTIVALE_ADD";

	/**
	 * Account being edited, set by init; an id of null or 0 puts the pane in add mode.
	 */
	private AccountBean accountBean;
	private BeanList<RightsLookupBean> listLookup;
	/**
	 * Attribute name mapped to the values picked in a list box. It is handed to the value-change
	 * listener in init and turned into add/remove beans by updateMultipleLookupAttributes.
	 */
	private Map<String, List<String>> listBoxLookupToAdd;

	/** Contiene i tipi di dato per le chiavi */
	private HashMap<String, DataType> mapDatatype;

	/** Contiene i tipi delle lookup */
	private HashMap<String, LookupType> mapLookupType;

	/** Contiene la lista dei valori aggiornati */
	private HashMap<String, String> mapUpdateAttributes;

	/** Contiene la lista dei valori originali */
	private HashMap<String, String> mapOldAttributes;

	/** Mappa dei componenti grafici associati agli attributi. */
	private HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>> mapAttributeComponent;

	/** Mappa degli attributi */
	private Map<String, List<PwdManagementAttrValBean>> mapKeyListAttributes;

	/** Listener associato a tutti i valoriChangeListener. */
	private AccountAttributeChangeListener valueChangelistener;

	/**
	 * Names of keys rendered as single-valued with at least one value bean.
	 * updateSingleValuedAttributes handles only these keys, which is why it can safely call get(0)
	 * on their value lists.
	 */
	private Set<String> keySingleValue;

	/**
	 * For a new account, holds the placeholder bean per multi-valued key, carrying the key's
	 * default value.
	 */
	private Map<String, PwdManagementAttrValBean> multiValueDefault;

	private Ctrl ctrl;
	/**
	 * Four-column grid; refresh adds a label followed by a value component for each key.
	 */
	private Grid grid;

	/** Indica se l'account presenta degli attributi. */
	private boolean hasAttributes = false;

	/**
	 * Pane-wide edit flag, applied to the grid and combined with each key's own editable flag when
	 * components are enabled.
	 */
	private boolean isEditable = false;

	private boolean isAddAccount = false;

	/**
	 * Replaced each time the multi-value popup opens; only the latest one is kept.
	 */
	private MultiValuePane multiValuePane;

	/** Contiene gli attributi iniziali da visualizzare per le chiavi multivalore */
	private Map<String, List<PwdManagementAttrValBean>> mapToView;

	/** Contiene gli attributi da aggiungere per le chiavi multivalore */
	private Map<String, List<PwdManagementAttrValBean>> mapToAdd;

	/** Contiene gli attributi da rimuovere per le chiavi multivalore */
	private Map<String, List<PwdManagementAttrValBean>> mapToRemove;

	/** Contiene le liste bean dei valori delle lookup */
	private Map<String, Set<RightsLookupBean>> rightsLookupBeanMap;

	/**
	 * Upper bound applied by getSize; a column size of 1000, for example, is reduced to 512.
	 */
	private static final int maxCharacterLength = 512;

	/**
	 * Builds only the empty layout; init and refresh must follow to fill it. mainActionListener is
	 * an instance field initializer, so it is already assigned when the constructor body passes it
	 * to the button row.
	 */
	public UserAccountAttributesPane(Ctrl ctrl, boolean isEditable) {

		super(isEditable);
		this.ctrl = ctrl;
		this.isEditable = isEditable;
		setMainScreen(createMainScreen());
		setBottonRow(mainActionListener, 0, true);
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
		removeMainScreenMargins();
		hideButtonRow(true);
	}

	/**
	 * Disabling the grid when the pane is not editable disables every attribute component placed
	 * in it later.
	 */
	private Component createMainScreen() {

		grid = new Grid(4);
		grid.setStyleName("Default.LayoutGrid");
		grid.setMargin(new MarginInfo(true, false, false, false));
		grid.setEnabled(this.isEditable);

		Group groupAttr = new Group();
		groupAttr.setStyleName("DefaultGroup");
		groupAttr.setTitle(Messages.getString("cfgpwd.account.attributes.title"));
		groupAttr.add(grid);

		AssignListenerUtil.addListeners(grid);

		return groupAttr;
	}

	@Override
	public void setViewMode() {
	}

	/**
	 * Returns a fresh empty bean; edited values leave the pane through the update and add/remove
	 * maps instead.
	 */
	@Override
	public AbstractBean getModifiedBean() {

		return new AbstractBean();
	}

	/**
	 * A null bean leaves all state untouched, so refresh and the update methods keep working on
	 * whatever an earlier init set up. Each non-null call rebuilds every map, discarding edits
	 * tracked for a previous account.
	 */
	@Override
	public void init(AbstractBean abstractBean) {

		if (abstractBean != null) {

			this.accountBean = AccountBean.class.cast(abstractBean);
			// An id of null or 0 marks a new account. For example, id 0 gives isAddAccount true
			// and id 42 gives false.
			this.isAddAccount = accountBean.getId() == null || accountBean.getId() == 0l;

			mapKeyListAttributes = initMapAccountAttributes();
			// True as soon as one key is present, even if its value list is empty, because
			// values().size() counts keys rather than value beans.
			this.hasAttributes = mapKeyListAttributes.values().size() > 0;

			mapToView = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
			mapToAdd = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
			mapToRemove = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
			rightsLookupBeanMap = new HashMap<String, Set<RightsLookupBean>>();
			listBoxLookupToAdd = new HashMap<String, List<String>>();

			listLookup = new BeanList<RightsLookupBean>();

			mapLookupType = new HashMap<String, LookupType>();
			mapDatatype = new HashMap<String, DataType>();
			mapOldAttributes = new HashMap<String, String>();
			mapUpdateAttributes = new HashMap<String, String>();
			mapAttributeComponent = new HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>>();

			keySingleValue = new HashSet<String>();
			// The listener is built with these same map instances, so whatever it records lands in
			// the maps this pane's getters return.
			valueChangelistener = new AccountAttributeChangeListener(mapDatatype, mapLookupType, mapOldAttributes, mapUpdateAttributes,
					listBoxLookupToAdd);
			multiValueDefault = new HashMap<String, PwdManagementAttrValBean>();
		}
	}

	/**
	 * Does nothing when init found no attributes. Otherwise it adds one label and at most one
	 * component per key, in the order the LinkedHashMap returned by the model keeps.
	 */
	@Override
	public void refresh() {

		if (this.hasAttributes) {

			// Resolves a language from the session locale for label localization. A failed lookup
			// or a bean without an id falls back to the English language id.
			MdLocalization mdLocalization = new MdLocalization();
			LanguageBean langBean = null;
			try {
				langBean = mdLocalization.resolveLanguage(Console.getApp().getLocale().getLanguage(), Console.getApp().getLocale().getCountry());
			} catch (ExceptionConsole console) {
			}
			if (langBean == null) {
				langBean = new LanguageBean();
			}
			if (langBean.getId() == null) {
				langBean.setId(IAMSupportedLanguage.ENGLISH.getValue());
			}

			for (Map.Entry<String, List<PwdManagementAttrValBean>> e : mapKeyListAttributes.entrySet()) {

				String key = e.getKey();
				List<PwdManagementAttrValBean> listAttributes = e.getValue();
				PwdCfgAttrKeyBean attrKeyBean = getAccountKey(key);
				// Existing accounts start from stored values, and new accounts start from each
				// key's default value.
				boolean isAccountModification = accountBean.getId() != null && accountBean.getId() > 0;
				boolean isMultiValue = checkMultiValue(attrKeyBean);

				// Only single-valued keys get an original value. For an existing account with an
				// empty list, the stored original is null, not the default.
				if (!isMultiValue) {
					mapOldAttributes.put(attrKeyBean.getName(), isAccountModification ? (listAttributes.isEmpty() ? null : listAttributes.get(0)
							.getValue()) : attrKeyBean.getDefaultValue());
				}

				grid.add(getLabelKey(attrKeyBean, langBean));

				// A key with no value beans gets only its label; no component, map entry or
				// single-value registration is made for it.
				if (!listAttributes.isEmpty()) {

					if (isMultiValue) {

						List<PwdManagementAttrValBean> currentList = new ArrayList<PwdManagementAttrValBean>();

						// For an existing account the stored values are shown as they are.
						if (isAccountModification) {
							currentList = listAttributes;
						} else {

							// For a new account the first bean is reused when present, so the
							// default value is written into the object already held in
							// mapKeyListAttributes; it becomes the single displayed value.
							PwdManagementAttrValBean dummyBean = listAttributes.get(0) != null ? listAttributes.get(0)
									: new PwdManagementAttrValBean();
							dummyBean.setPwdManagement_id(accountBean.getId());
							dummyBean.setPwdCfgAttrKey_id(attrKeyBean.getId());
							dummyBean.setPwdCfgAttrKey_name(attrKeyBean.getName());
							dummyBean.setValue(attrKeyBean.getDefaultValue());

							currentList.add(dummyBean);

							multiValueDefault.put(attrKeyBean.getName(), dummyBean);

							// A default is queued for insertion only when one exists, so a key
							// without a default starts with nothing pending.
							if (attrKeyBean.getDefaultValue() != null) {
								mapToAdd.put(attrKeyBean.getName(), Arrays.asList(dummyBean));
							}
						}

						grid.add(getValueKey(attrKeyBean, currentList));

					} else {

						// Registering the key here is what later lets updateSingleValuedAttributes
						// compare its original and edited values.
						keySingleValue.add(key);

						String currentValue = isAccountModification ? listAttributes.get(0).getValue() : attrKeyBean.getDefaultValue();
						grid.add(getValueKey(attrKeyBean, currentValue));
					}
				}
			}
		}
	}

	@Override
	public void clear() {
	}

	/**
	 * Recupera gli attributi associati all'utente.
	 * 
	 * @return Bean contenente gli attributi utente.
	 */
	private Map<String, List<PwdManagementAttrValBean>> initMapAccountAttributes() {

		Map<String, List<PwdManagementAttrValBean>> mapAttr = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();

		try {

			MdUserCustomAttributesValue model = new MdUserCustomAttributesValue();

			PwdCfgAttrKeyBean filterKey = new PwdCfgAttrKeyBean();
			filterKey.setVisible(1L);

			model.initPwdCfgAttrKey(filterKey);
			model.init(accountBean);

			mapAttr = model.findMapAttributes(null);

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

		return mapAttr;
	}

	/**
	 * Ritorna la chiave associata all'attributo mediante il nome.
	 *
	 * @param key
	 *            Nome della chiave di ricerca
	 * @return Chiave associata all'attributo
	 */
	private PwdCfgAttrKeyBean getAccountKey(String key) {

		PwdCfgBean pwdCfgBean = new PwdCfgBean();
		pwdCfgBean.setId(this.accountBean.getPwdcfg_id());

		MdTargetCustomAttributes mdKey = new MdTargetCustomAttributes();
		mdKey.init(pwdCfgBean);

		PwdCfgAttrKeyBean pwdCfgAttrKeyBean = new PwdCfgAttrKeyBean();
		pwdCfgAttrKeyBean.setName(key);

		try {
			BeanList<PwdCfgAttrKeyBean> bl = null;
			if (accountBean.getPerson_id() != null && accountBean.getPerson_id() > 0) {
				bl = (BeanList<PwdCfgAttrKeyBean>) mdKey.findAttrKeysWithResolvedPlaceholders(accountBean.getPerson_id(), pwdCfgAttrKeyBean,
						new Paging(Integer.MAX_VALUE));
			} else {
				bl = (BeanList<PwdCfgAttrKeyBean>) mdKey.find(pwdCfgAttrKeyBean, new Paging(Integer.MAX_VALUE));
			}

			if (bl != null && bl.size() > 0) {
				return bl.get(0);
			}
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}

		return new PwdCfgAttrKeyBean();
	}

	/**
	 * Restituisce un'etichetta associata ad un attributo.
	 * <p>
	 * Prima di tutto si cerca un messaggio di localizzazione associato alla chiave utilizzata da questo come etichetta. In caso di mancata
	 * localizzazione viene visualizzato il nome della chiave dell'attributo.
	 *
	 * 
	 * @param pwdCfgAttrKeyBean
	 *            Bean contenente l'attributo associato alla chiave.
	 * @return Etichetta associata all'attributo sull'account
	 */
	private Label getLabelKey(PwdCfgAttrKeyBean pwdCfgAttrKeyBean, LanguageBean langBean) {

		String labelValue = "";
		MdLocalization mdLocalization = new MdLocalization();
		try {

			labelValue = mdLocalization.findLocalizeMessage(pwdCfgAttrKeyBean, langBean);
		} catch (ExceptionConsole ex) {
			LogConsole.getLogger().error(ex);
			labelValue = pwdCfgAttrKeyBean.getName();
		}

		if (labelValue == null || "".equalsIgnoreCase(labelValue)) {
			labelValue = pwdCfgAttrKeyBean.getName();
		}

		boolean isRequired = isRequired(pwdCfgAttrKeyBean);

		if (isRequired) {
			labelValue += "*";
		}

		Label lblKey = new Label(labelValue);
		lblKey.setStyleName("display-label-bold");

		return lblKey;
	}

	/**
	 * Restituisce il componente associato ad una chiave multivalore.
	 * <p>
	 * Per le lookup di tipo lista viene creata una <code>ListBox</code>, altrimenti un campo di testo con un pulsante per la gestione dei
	 * valori.
	 *
	 * @param pwdCfgAttrKeyBean
	 *            Bean contenente l'attributo associato alla chiave
	 * @param attributes
	 *            Valori associati all'attributo.
	 * @return Componente grafico associato all'attributo
	 */
	private Component getValueKey(final PwdCfgAttrKeyBean pwdCfgAttrKeyBean, final List<PwdManagementAttrValBean> attributes) {

		boolean hasLookup = false;

		if (pwdCfgAttrKeyBean.getLookup() != null && !"".equalsIgnoreCase(pwdCfgAttrKeyBean.getLookup())) {
			hasLookup = true;
		}

		if (!hasLookup && pwdCfgAttrKeyBean.getLookupType() != null) {
			hasLookup = true;
		}

		if (hasLookup) {

			String id = pwdCfgAttrKeyBean.getName();
			String attrName = pwdCfgAttrKeyBean.getName();
			LookupType lookuptype = LookupType.get(pwdCfgAttrKeyBean.getLookupType());
			mapLookupType.put(id, lookuptype);
			// Also registers the key's lookup beans in rightsLookupBeanMap; the display-value
			// conversions below depend on that entry.
			final DefaultListModel dmLookup = getLookupModel(pwdCfgAttrKeyBean, !isRequired(pwdCfgAttrKeyBean));

			final boolean isRequired = isRequired(pwdCfgAttrKeyBean);
			boolean enableModification = isAttributeEditable(pwdCfgAttrKeyBean);

			switch (lookuptype) {

				case LISTBOX: {

						// A required list drops the blank entry that getLookupModel added, so the
						// user cannot select "nothing".
						if (isRequired) {
							dmLookup.remove("");
						}

						final ListBox listBox = new ListBox(dmLookup);
						listBox.setId(id);
						listBox.setWidth("200px");
						listBox.setHeight("100px");
						listBox.setStyleName("Default.ListBox");
						listBox.setNullSelectionAllowed(false);
						listBox.setMultiSelect(true);
						listBox.setEnabled(this.isEditable && enableModification);
						listBox.addValueChangeListener(valueChangelistener);
						// For optional lists the blank entry is item 0. Once the user selects more
						// than one entry, the blank one is deselected so it is never saved
						// alongside real values.
						listBox.addActionListener(new ActionListener() {

								@Override
								public void actionPerformed(final ActionListener.ActionEvent e) {

									// L'utente ha scelto una combobox opzionale
									// e ha aggiunto dei valori. Rimuove il vuoto dalla selezione.
									if (!isRequired && listBox.getSelectedValues() != null && listBox.getSelectedValues().length > 1) {
										listBox.deselect(dmLookup.get(0));
									}
								}
							});

						// For a new account with exactly one value, the default is preselected
						// only when its display form is one of the lookup items. Otherwise every
						// stored value is converted to its display form and selected.
						if (isAddAccount && attributes != null && !attributes.isEmpty() && attributes.size() == 1) {

							String value = attributes.get(0).getValue();

							if (value != null && dmLookup != null) {

								String displayVal = getDisplayValue(rightsLookupBeanMap.get(attrName), value);
								// Se la lista contiene il valore selezionato, lo riseleziona
								if (dmLookup.getItems().contains(displayVal)) {
									listBox.select(displayVal);
								}
							}

						} else {

							List<String> values = new ArrayList<String>();
							for (PwdManagementAttrValBean attrValBean : attributes) {

								String value = attrValBean.getValue();
								if (value != null) {
									String displayVal = getDisplayValue(rightsLookupBeanMap.get(attrName), value);
									values.add(displayVal);
								}
							}

							listBox.select(values.toArray(new String[values.size()]));
						}

						// Registering the list box lets checkRequiredValues and checkSize inspect
						// it; it reports only its first selected value there.
						HashMap<PwdCfgAttrKeyBean, Component> mapBeanComponent = new HashMap<PwdCfgAttrKeyBean, Component>();
						mapBeanComponent.put(pwdCfgAttrKeyBean, listBox);

						mapAttributeComponent.put(pwdCfgAttrKeyBean.getName(), mapBeanComponent);

						return listBox;
					}
				case SELECTFIELD:
				case POPUP:
				case RADIO: {

						return new Label();
					}

				default: {
						break;
					}
			}
		} else {

			// The listener relies on this layout: the text field is component 0 and the button is
			// component 1 of the row, and the button carries the key bean under
			// "pwdCfgAttrKeyBean". This row is not added to mapAttributeComponent, so the required
			// and size checks skip multi-valued keys without a lookup.
			Row r = new Row();
			r.setSpacing(false);
			r.setSizeUndefined();

			TextField fieldLookup = new TextField();
			fieldLookup.setId(pwdCfgAttrKeyBean.getName());
			fieldLookup.addValueChangeListener(valueChangelistener);
			fieldLookup.setStyleName("Default.TextField");
			fieldLookup.setWidth(new Extent(180));
			// The field is display-only; its text changes only when the popup's OK step writes the
			// concatenated values.
			fieldLookup.setEnabled(false);
			fieldLookup.setText(renderMultivalues(attributes));
			r.add(fieldLookup);

			Button buttonAdd = new Button();
			buttonAdd.set("pwdCfgAttrKeyBean", pwdCfgAttrKeyBean);
			buttonAdd.setStyleName("borderless v-button-borderless");
			buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
			buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
			buttonAdd.setActionCommand(EVENT_MULTIVALE_ADD);
			buttonAdd.addActionListener(mainActionListener);
			buttonAdd.setVisible(true);
			r.add(buttonAdd);

			return r;
		}

		return new Label();
	}

	/**
	 * Returns null for a null or empty list, which leaves the text field blank. Otherwise it
	 * returns the values joined by concatenateValues.
	 */
	private String renderMultivalues(List<PwdManagementAttrValBean> attributes) {

		String representation = null;
		if (attributes != null && !attributes.isEmpty()) {

			List<String> currentValues = new ArrayList<String>();
			for (PwdManagementAttrValBean attrValBean : attributes) {
				currentValues.add(attrValBean.getValue());
			}

			representation = concatenateValues(currentValues);
		}

		return representation;
	}

	/**
	 * Builds the editor for a single-valued key. Lookup keys take their component from the lookup
	 * type; other keys take it from the uiRendering code, defaulting to a text field. Every path
	 * registers the component in mapAttributeComponent and enables it only when both the pane and
	 * the key are editable.
	 */
	private Component getValueKey(final PwdCfgAttrKeyBean pwdCfgAttrKeyBean, String value) {

		Component compRendering = new TextField();

		int size = getSize(pwdCfgAttrKeyBean);

		String id = pwdCfgAttrKeyBean.getName();
		String lookup = pwdCfgAttrKeyBean.getLookup();
		Long lookupType = pwdCfgAttrKeyBean.getLookupType();
		boolean hasLookup = false;

		if (lookup != null && !"".equalsIgnoreCase(lookup)) {
			hasLookup = true;
		}

		if (lookupType != null) {
			hasLookup = true;
		}

		if (hasLookup) {

			LookupType lookuptype = LookupType.get(lookupType);
			mapLookupType.put(id, lookuptype);
			String attrName = pwdCfgAttrKeyBean.getName();
			final DefaultListModel dmLookup = getLookupModel(pwdCfgAttrKeyBean, !isRequired(pwdCfgAttrKeyBean));

			Set<RightsLookupBean> rightsBeanSet = rightsLookupBeanMap.get(attrName);

			// The stored value is swapped for its display form when the lookup knows it. If the
			// lookup has no match, getDisplayValue's result is used as it comes back.
			String displayVal = getDisplayValue(rightsBeanSet, value);

			// se non avevo proprio la lookup visualizzo comunque l'id.
			if (value != null && !value.equals(displayVal)) {
				value = displayVal;
			}

			switch (lookuptype) {

				// One radio button is created per lookup item. A value is preselected only when it
				// matches an item exactly.
				case RADIO: {

						if (value == null) {
							value = "";
						}

						compRendering = new ButtonGroup();
						ButtonGroup.class.cast(compRendering).setId(id);
						ButtonGroup.class.cast(compRendering).setStyleName("display-label-bold");

						for (Object item : dmLookup.getItems()) {
							String lookupItem = (String) item;
							ButtonGroup.RadioButton radioItem = new ButtonGroup.RadioButton(lookupItem);
							radioItem.setId(lookupItem);
							radioItem.setGroup(ButtonGroup.class.cast(compRendering));

							ButtonGroup.class.cast(compRendering).addButton(radioItem);
						}

						ButtonGroup.class.cast(compRendering).addValueChangeListener(valueChangelistener);

						if (value != null && dmLookup != null && dmLookup.getItems().contains(value)) {

							ButtonGroup.class.cast(compRendering).select(value);
						}

						break;
					}
				case SELECTFIELD: {

						compRendering = createLookupSelectfield();
						SelectField.class.cast(compRendering).getComboBox().setId(id);
						SelectField.class.cast(compRendering).setWidth(new Extent(200));
						SelectField.class.cast(compRendering).setModel(dmLookup);
						SelectField.class.cast(compRendering).getComboBox().addValueChangeListener(valueChangelistener);

						// When editing an existing account, a value missing from the lookup is
						// added to the model so it can still be shown. It is also kept as the
						// combo box's data so lookupActionListener can later drop it from the
						// list.
						if (value != null && !"".equalsIgnoreCase(value)) {

							if (!isAddAccount) {
								String wrongValue = null;
								if (dmLookup != null && !dmLookup.getItems().contains(value)) {

									wrongValue = value;
									SelectField.class.cast(compRendering).getComboBox().setData(wrongValue);
									// Aggiungo il valore sbagliato alle lookup
									((DefaultListModel) SelectField.class.cast(compRendering).getModel()).add(value);

									SelectField.class.cast(compRendering).getComboBox().addListener(lookupActionListener);
								}
							}

							SelectField.class.cast(compRendering).setSelectedItem(value);
						}

						break;
					}
				case POPUP: {

						compRendering = createLookupPopup(pwdCfgAttrKeyBean, size);

						if (value != null && !"".equalsIgnoreCase(value)) {

							Component txt = Row.class.cast(compRendering).getComponent(0);

							// In add mode a default outside the lookup is left out of the field;
							// when editing, the stored value is shown even if the lookup no longer
							// offers it.
							if (isAddAccount) {
								// In aggiunta il valore viene impostato solo se presente tra i valori della lookup
								if (dmLookup != null && dmLookup.getItems().contains(value)) {
									TextField.class.cast(txt).setValue(value);
								}

							} else {
								TextField.class.cast(txt).setValue(value);
							}

						}

						break;
					}

				default: {

						break;
					}
			}
		} else {

			int extend = 200;

			// A null rendering code becomes 0, and a code that DataType does not map becomes a
			// plain text field.
			Long uiRendering = 0l;
			if (pwdCfgAttrKeyBean.getUiRendering() != null) {
				uiRendering = pwdCfgAttrKeyBean.getUiRendering();
			}

			DataType dataType = DataType.get(uiRendering);

			if (dataType == null) {
				dataType = DataType.TEXTFIELD;
			}

			mapDatatype.put(id, dataType);

			try {
				switch (dataType) {

					case TEXTFIELD: {

							compRendering = new TextField();
							compRendering.setStyleName("Default.TextField");
							TextField.class.cast(compRendering).setId(id);
							TextField.class.cast(compRendering).addValueChangeListener(valueChangelistener);
							TextField.class.cast(compRendering).setWidth(new Extent(extend));

							if (value != null && !value.equals("")) {

								TextField.class.cast(compRendering).setValue(value);
							}

							// Besides the shared listener, any edit in a text field also sets the
							// global InspectEdit flag.
							TextField.class.cast(compRendering)
									.addValueChangeListener((HasValue.ValueChangeListener & Serializable) event -> {
										InspectEdit.setEdit(true);
									});

							break;
						}

					case CHECKBOX: {

							compRendering = new CheckBox();
							compRendering.setStyleName("Default.Check");
							CheckBox.class.cast(compRendering).setId(id);
							CheckBox.class.cast(compRendering).addValueChangeListener(valueChangelistener);

							if (value != null && !value.equals("")) {
								// Any non-empty value other than "true" (case ignored) unchecks
								// the box; an empty or null value leaves the default state.
								if (value.equalsIgnoreCase("true")) {

									CheckBox.class.cast(compRendering).setSelected(true);
								} else {

									CheckBox.class.cast(compRendering).setSelected(false);
								}
							}

							break;
						}

					case PASSWORDFIELD: {

							compRendering = new PasswordField();
							PasswordField.class.cast(compRendering).setId(id);
							PasswordField.class.cast(compRendering).addValueChangeListener(valueChangelistener);
							PasswordField.class.cast(compRendering).setWidth(new Extent(extend));

							if (value != null && !value.equals("")) {
								PasswordField.class.cast(compRendering).setText(value);
							}

							break;
						}

					case DATE: {

							compRendering = new EngiDateField();
							SimpleDateFormat sdFD = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
							EngiDateField.class.cast(compRendering).getDateField().setId(id);
							EngiDateField.class.cast(compRendering).getDateField().addValueChangeListener(
									valueChangelistener);
							EngiDateField.class.cast(compRendering).getDateField().setDateFormat(
									sdFD.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY));

							// convertDate can return null when no format matches, in which case
							// the date passed to setDate is null.
							if (value != null && !value.equals("")) {

								EngiDateField.class.cast(compRendering).setDate(convertDate(value, sdFD));
							}

							break;
						}

					case DATETIME:
					case DATETIMESECONDS: {

							compRendering = new EngiDateField();
							SimpleDateFormat sdFDT = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME);
							// Both date-time codes use second resolution and the same
							// date-and-time pattern.
							EngiDateField.class.cast(compRendering).getDateField().setResolution(DateTimeResolution.SECOND);
							EngiDateField.class.cast(compRendering).getDateField().setId(id);
							EngiDateField.class.cast(compRendering).getDateField().addValueChangeListener(
									valueChangelistener);
							EngiDateField.class.cast(compRendering).getDateField().setDateFormat(
									sdFDT.getDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_AND_TIME));

							if (value != null && !value.equals("")) {

								EngiDateField.class.cast(compRendering).setDate(convertDate(value, sdFDT));
							}

							break;
						}

					case CHECKBOX01: {

							compRendering = new CheckBox();
							compRendering.setStyleName("Default.Check");
							CheckBox.class.cast(compRendering).setId(id);
							CheckBox.class.cast(compRendering).addValueChangeListener(valueChangelistener);

							if (value != null && !value.equals("")) {

								// The 0/1 checkbox is ticked only for "1"; any other non-empty
								// value unticks it.
								if (value.equalsIgnoreCase("1")) {

									CheckBox.class.cast(compRendering).setSelected(true);
								} else {

									CheckBox.class.cast(compRendering).setSelected(false);
								}
							}

							break;
						}

					case TEXTAREA: {

							compRendering = new TextArea();
							compRendering.setStyleName("Default.TextArea");
							TextArea.class.cast(compRendering).setId(id);
							TextArea.class.cast(compRendering).addValueChangeListener(valueChangelistener);
							TextArea.class.cast(compRendering).setWidth(new Extent(extend));
							TextArea.class.cast(compRendering).setHeight(new Extent(40));

							if (value != null && !value.equals("")) {

								TextArea.class.cast(compRendering).setValue(value);
							}
						}

					default: {
							break;
						}
				}
			} catch (NumberFormatException ex) {

				// This fallback field gets no id and no value-change listener, so edits typed into
				// it are not written to mapUpdateAttributes.
				compRendering = new TextField();
				compRendering.setStyleName("Default.TextField");
				TextField.class.cast(compRendering).setWidth(new Extent(extend));

				if (value != null && !value.equals("")) {

					TextField.class.cast(compRendering).setValue(value);
				}
			}
		}
		
		// Editing needs both the pane-wide flag and the key's own editable flag equal to 1.
		boolean enableModification = isAttributeEditable(pwdCfgAttrKeyBean);
		compRendering.setEnabled(this.isEditable && enableModification);

		// Each attribute name maps to a one-entry map of key bean to component; a later key with
		// the same name replaces the earlier entry.
		HashMap<PwdCfgAttrKeyBean, Component> mapBeanComponent = new HashMap<PwdCfgAttrKeyBean, Component>();
		mapBeanComponent.put(pwdCfgAttrKeyBean, compRendering);

		mapAttributeComponent.put(pwdCfgAttrKeyBean.getName(), mapBeanComponent);

		return compRendering;
	}

	private SelectField createLookupSelectfield() {

		SelectField selectLookup = new SelectField();
		selectLookup.setStyleName("Default.SelectField");

		return selectLookup;
	}

	/**
	 * Crea un pannello con un text field, un button e un pulsante per la rimozione del campo.
	 * 
	 * 
	 * @param pwdCfgAttrKeyBean
	 *            chiave dell'attributo associata al pulsante di ricerca
	 * @param size
	 *            dimensione impostata per l'attributo
	 * @return pannello con i componenti di input di una lookup con popup
	 */
	private Row createLookupPopup(PwdCfgAttrKeyBean pwdCfgAttrKeyBean, Integer size) {

		Row r = new Row();
		r.setSpacing(false);
		r.setSizeUndefined();

		TextField fieldLookup = new TextField();
		fieldLookup.setWidth(new Extent(200));
		fieldLookup.setId(pwdCfgAttrKeyBean.getName());
		fieldLookup.addValueChangeListener(valueChangelistener);
		fieldLookup.setStyleName("Default.TextField");
		fieldLookup.setEnabled(false);
		r.add(fieldLookup);

		Button buttonAdd = new Button();
		buttonAdd.set("pwdCfgAttrKeyBean", pwdCfgAttrKeyBean);
		buttonAdd.setStyleName("borderless v-button-borderless");
		buttonAdd.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonAdd.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonAdd.setActionCommand(EVENT_LOOKUP_ADD);
		buttonAdd.addActionListener(mainActionListener);
		buttonAdd.setVisible(true);
		r.add(buttonAdd);

		Button buttonClear = new Button();
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setActionCommand(EVENT_LOOKUP_CLEAR);
		buttonClear.addActionListener(mainActionListener);
		buttonClear.setVisible(true);
		r.add(buttonClear);

		return r;
	}

	/**
	 * Verifica se l'attributo è multivalore
	 * 
	 * @param bean
	 * @return true se il valore è multivalore, altrimenti false
	 */
	private boolean checkMultiValue(PwdCfgAttrKeyBean bean) {

		boolean isMultiValued = false;
		if (bean.getAttr2() != null) {
			Long multi = null;
			try {
				multi = Long.valueOf(bean.getAttr2());
			} catch (NumberFormatException e) {
				logger.error("Error parsing the multivalue flag:" + e);
				return false;
			}

			isMultiValued = multi != null && multi.equals(1L);
		}

		return isMultiValued;
	}

	/**
	 * Restituisce la dimensione impostata per l'attributo. Se la dimensione non e' definita, viene prefissata a -1.
	 *
	 * @param pwdCfgAttrKeyBean
	 *            Bean contenente l'attributo
	 * @return Dimensione impostata per l'attributo.
	 */
	private int getSize(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {

		int size = -1;
		if (pwdCfgAttrKeyBean.getColumnsize() != null && pwdCfgAttrKeyBean.getColumnsize() > 0) {

			size = pwdCfgAttrKeyBean.getColumnsize();
		}
		if (size > maxCharacterLength) {
			size = maxCharacterLength;
		}

		return size;
	}

	/**
	 * Checks only the lookup name, unlike the private component builders, which also treat a
	 * non-null lookup type as a lookup.
	 */
	public boolean hasLookup(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {

		return pwdCfgAttrKeyBean.getLookup() != null && !"".equalsIgnoreCase(pwdCfgAttrKeyBean.getLookup());
	}


	/** Return true if account attribute can be modified. */
	public boolean isAttributeEditable(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {

		return pwdCfgAttrKeyBean != null && pwdCfgAttrKeyBean.getEditable() != null 
				&& pwdCfgAttrKeyBean.getEditable().equals(1L); 
	}

	/**
	 * Both flag values 1 and 2 mean required; the same test is repeated inline in the multi-value
	 * OK step and in checkRequiredValues.
	 */
	public boolean isRequired(PwdCfgAttrKeyBean pwdCfgAttrKeyBean) {
		return pwdCfgAttrKeyBean.getRequired() != null && (pwdCfgAttrKeyBean.getRequired().equals(1L) || pwdCfgAttrKeyBean.getRequired().equals(2L));
	}

	
	/** Restituisce <code>true</code> se ci sono degli attributi. */
	public boolean haveAttributes() {

		return this.hasAttributes;
	}

	/**
	 * Returns the live map the value-change listener writes to, not a copy.
	 */
	public HashMap<String, String> getUpdateAttributes() {
		return mapUpdateAttributes;
	}
	
	
	/** Restituisce la mappa degli attributi originali. */
	public HashMap<String, String> getOldAttributes() {
		return mapOldAttributes;
	}
	
	/**
	 * Replaces only this pane's field; the listener built in init keeps the map it was given
	 * there.
	 */
	public void setUpdateAttributes(HashMap<String, String> mapUpdateAttrs) {
		this.mapUpdateAttributes = mapUpdateAttrs;
	}


	/**
	 * Restituisce la mappa dei componenti grafici associati agli attributi.
	 *
	 * @return Mappa dei componenti per nome dell'attributo. 
	 */
	public HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>> getMapAttributeComponent() {

		return mapAttributeComponent;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapKeyListAttributes() {
		return mapKeyListAttributes;
	}

	/**
	 * Carica i dati delle lookup dalla base dati
	 */
	private DefaultListModel getLookupModel(PwdCfgAttrKeyBean pwdCfgAttrKeyBean, boolean notRequired) {

		BeanList<RightsLookupBean> listLookupValues = null;
		RightsLookupBean searchBean = getRightLookupBean(pwdCfgAttrKeyBean);

		MdValuesLookup mdValuesLookup = new MdValuesLookup();
		mdValuesLookup.setSearchFromUI();

		try {
			mdValuesLookup.init(searchBean);
			listLookupValues = mdValuesLookup.find(searchBean, null);

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		List<String> result = new ArrayList<String>();
		Set<RightsLookupBean> rightsValues = new HashSet<RightsLookupBean>();

		// se la lookup è non richiesta aggiungo un elemento vuoto "" settando di default sempre il primo elemento
		if (notRequired) {
			result.add("");
		}

		for (int i = 0; i < listLookupValues.size(); i++) {
			RightsLookupBean rlBean = listLookupValues.get(i);
			result.add(rlBean.getValue());
			rightsValues.add(rlBean);
		}

		rightsLookupBeanMap.put(pwdCfgAttrKeyBean.getName(), rightsValues);
		return new DefaultListModel(result.toArray());
	}

	/**
	 * Carica i dati delle lookup dalla base dati
	 */
	@SuppressWarnings("unused")
	private BeanList<RightsLookupBean> getListLookup(String lookup) {

		BeanList<RightsLookupBean> result = new BeanList<RightsLookupBean>();
		MdContentLookup mdContentLookup = new MdContentLookup();
		RightsLookupBean filterBean = new RightsLookupBean();
		filterBean.setContent(lookup);

		try {
			result = mdContentLookup.find(filterBean, new Paging());

			return result;

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new BeanList<RightsLookupBean>();
		}
	}

	/** Listener associato ai pulsanti della barra dei pulsanti. */
	ActionListener mainActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionListener.ActionEvent e) {

			final String command = e.getActionCommand();
			final Button buttonAdd = Button.class.cast(e.getSource());
			Row row = Row.class.cast(buttonAdd.getParent());

			// Opens a table of the key's lookup values, preselects the row whose value equals the
			// current field text, and on OK copies the chosen value into the field, which fires
			// the shared value-change listener.
			if (command.equals(EVENT_LOOKUP_ADD)) {
				logger.debug("UserAccountAttributesPane_addLookup");

				final TextField fieldLookup = TextField.class.cast(row.getComponent(0));

				final PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonAdd
						.get("pwdCfgAttrKeyBean"));

				MdValuesLookup mdValueLookup = new MdValuesLookup();
				mdValueLookup.setSearchFromUI();

				// create the Values List

				LookupValuesTable valuesTable = new LookupValuesTable(null, mdValueLookup);
				valuesTable.setStyleName("lookup-values-list");

				valuesTable.removeAllTableButtons();

				RightsLookupBean resultBean = getRightLookupBean(pwdCfgAttrKeyBean);

				valuesTable.init(resultBean);
				valuesTable.refresh();

				if (fieldLookup.getText() != null && !"".equalsIgnoreCase(fieldLookup.getText())) {
					BeanList list = valuesTable.getAllBeans();

					if (list != null && !list.isEmpty()) {
						for (Object object : list) {

							RightsLookupBean r = RightsLookupBean.class.cast(object);
							if (r.getValue().equals(fieldLookup.getText())) {
								valuesTable.setSelectedBean(r);
								break;
							}
						}
					}
				}

				// create MD
				MD2 md = new MD2(Messages.getString("servizi.attributi.lookuptable.titolo"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, valuesTable) {

					private static final long serialVersionUID = -3920256994334157086L;

					@Override
					public void OK() {
						LookupValuesTable panel = LookupValuesTable.class.cast(getPanel());
						RightsLookupBean rlB = RightsLookupBean.class.cast(panel.getSelectedBean());

						if (rlB != null) {
							String value = rlB.getValue();
							fieldLookup.setValue(value);
						}

						close();
					}

					@Override
					public void KO() {
						close();
					}
				};

				md.setWidth(500);
				md.setHeight(400);
				md.setResizable(false);
				md.show();

			} else if (command.equals(EVENT_LOOKUP_CLEAR)) {

				// Setting null clears the field and lets the value-change listener see an empty
				// value.
				TextField fieldLookup = TextField.class.cast(row.getComponent(0));
				fieldLookup.setValue(null);

			} else if (command.equals(EVENT_MULTIVALE_ADD)) {
				logger.debug(this.getClass() + " UserAccountAttributesPane_clearLookup");
				// Save everything in case of a KO

				Map<String, List<PwdManagementAttrValBean>> restoreMapToAdd = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();
				Map<String, List<PwdManagementAttrValBean>> restoreMapToRemove = new LinkedHashMap<String, List<PwdManagementAttrValBean>>();

				restoreMapToAdd.putAll(mapToAdd);
				restoreMapToRemove.putAll(mapToRemove);

				final TextField fieldMulti = TextField.class.cast(row.getComponent(0));
				final Button buttonMulti = Button.class.cast(row.getComponent(1));

				final PwdCfgAttrKeyBean pwdCfgAttrKeyBean = PwdCfgAttrKeyBean.class.cast(buttonMulti
						.get("pwdCfgAttrKeyBean"));

				// Uses only the key's own editable flag, not the pane-wide one, to decide whether
				// the popup allows changes.
				boolean isEditable = (pwdCfgAttrKeyBean.getEditable() != null && pwdCfgAttrKeyBean.getEditable().equals(1L));

				// mapToView now refers to the same map as mapKeyListAttributes, so both hold the
				// loaded values.
				mapToView = getMapKeyListAttributes();
				List<PwdManagementAttrValBean> attributes = new ArrayList<PwdManagementAttrValBean>();
				List<PwdManagementAttrValBean> listAttributes = mapToView.get(pwdCfgAttrKeyBean.getName());

				// In add mode the values not yet tied to an account are shown; otherwise only
				// beans whose account id equals this account's id are shown.
				for (PwdManagementAttrValBean pwdManagementAttrValBean : listAttributes) {

					if (isAddAccount && pwdManagementAttrValBean.getPwdManagement_id() == null) {
						// In aggiunta si considerano gli attributi non ancora associati ad un account.
						attributes.add(pwdManagementAttrValBean);
					} else if (accountBean.getId() != null) {

						if (pwdManagementAttrValBean.getPwdManagement_id() != null
								&& pwdManagementAttrValBean.getPwdManagement_id().equals(accountBean.getId())) {

							attributes.add(pwdManagementAttrValBean);
						}
					}
				}

				// Merges additions queued by an earlier OK, so reopening the popup shows them. A
				// pending bean is collected when its value differs from at least one shown bean,
				// and the set keeps each bean once.
				Set<PwdManagementAttrValBean> tmp = new HashSet<PwdManagementAttrValBean>();
				if (mapToAdd.containsKey(pwdCfgAttrKeyBean.getName())) {
					for (PwdManagementAttrValBean originalAttributes : attributes) {
						for (PwdManagementAttrValBean attributesToAdd : mapToAdd.get(pwdCfgAttrKeyBean.getName())) {

							if (originalAttributes.getValue() == null && "".equalsIgnoreCase(originalAttributes.getValue())) {
								continue;
							}

							if (attributesToAdd.getValue() != null && !attributesToAdd.getValue().equals(originalAttributes.getValue())) {
								tmp.add(attributesToAdd);
							}
						}
					}
				}
				attributes.addAll(tmp);

				// Values queued for removal by an earlier OK are hidden again when the popup
				// reopens.
				if (mapToRemove.containsKey(pwdCfgAttrKeyBean.getName())) {
					attributes.removeAll(mapToRemove.get(pwdCfgAttrKeyBean.getName()));
				}

				final MdMultiAccountAttribute mdMultiAccountAttributes = new MdMultiAccountAttribute();
				mdMultiAccountAttributes.initAttributeValues(attributes);

				multiValuePane = new MultiValuePane(mdMultiAccountAttributes, ctrl, true, isEditable, true);
				multiValuePane.setEditorEnabled(isEditable);
				multiValuePane.setEnabled(isEditable);
				multiValuePane.removeNavigationRow();

				multiValuePane.refresh();

				// For a read-only key the popup offers only a close button, so OK, and with it
				// every map update, cannot run.
				MD2.POPUP_TYPE popupType = isEditable ? MD2.POPUP_TYPE.TYPE_YES_CANCEL : MD2.POPUP_TYPE.TYPE_CLOSE;

				final MD2 md = new MD2(Messages.getString("cfgpwd.account.attributes.multivalue"), popupType, null, multiValuePane) {

					private static final long serialVersionUID = 4406660582548235034L;

					@Override
					public void OK() {

						MultiValuePane pane = (MultiValuePane) getPanel();
						BeanList<PropertyBean> listProps = pane.getAllBeans();
						String key = pwdCfgAttrKeyBean.getName();
						boolean isRequired = (pwdCfgAttrKeyBean.getRequired() != null && (pwdCfgAttrKeyBean.getRequired().equals(1L) || pwdCfgAttrKeyBean
								.getRequired().equals(2L)));

						// An empty table, or a blank value for a required key, does not close the
						// popup; it shows the "required" warning instead, even for keys that are
						// not required.
						boolean isEmptyPanel = (listProps == null || listProps.isEmpty());

						boolean foundBlank = false;
						List<String> currentValues = new ArrayList<String>();
						for (PropertyBean propBean : listProps) {

							if (isRequired && (propBean.getValue() == null || "".equalsIgnoreCase(propBean.getValue().trim()))) {
								foundBlank = true;
								break;
							}

							currentValues.add(propBean.getValue());
						}

						if (!isEmptyPanel && !foundBlank) {
							// check duplicati
							String duplicate = checkForDuplicates(currentValues, listProps);
							if (!"".equalsIgnoreCase(duplicate)) {

								String msg = Messages.getFormattedString("attrtopermmapping.attrvalue.duplicate.error",
										new Object[] { duplicate });
								Util.showWarningDialog(msg);
								return;
							}

							List<PwdManagementAttrValBean> listToSave = new ArrayList<PwdManagementAttrValBean>();
							List<PwdManagementAttrValBean> listToRemove = new ArrayList<PwdManagementAttrValBean>();
							List<PwdManagementAttrValBean> originalElements = attributes;
							Set<String> notRemove = new HashSet<String>();
							currentValues.clear();

							// Each row's value is matched against the shown beans. Exactly one
							// match keeps that original, and no match queues a new bean. Example:
							// shown [a,b] and table [b,c] give b kept, c saved, a removed, and
							// field text "b;c".
							for (PropertyBean propBean : listProps) {

								PwdManagementAttrValBean beanToSave = createPwdManagementAttrVal(propBean);

								Long count = 0l;
								count = originalElements
										.stream()
										.filter(pwdAttrValBean -> pwdAttrValBean != null && beanToSave != null
												&& pwdAttrValBean.getValue() != null && beanToSave.getValue() != null
												&& pwdAttrValBean.getValue().equals(beanToSave.getValue())).count();

								if (count == 1) {
									notRemove.add(beanToSave.getValue());
								}

								if (count == 0) {
									listToSave.add(beanToSave);
								}

								currentValues.add(propBean.getValue());
							}

							// L'elemento non era presente nella table e non è stato aggiunto. Lo aggiungo alla lista di quelli eliminati
							originalElements
									.stream()
									.filter(pwdAttrValBean -> (pwdAttrValBean != null && pwdAttrValBean.getValue() != null && !notRemove
											.contains(pwdAttrValBean.getValue()))).forEach(el -> listToRemove.add(el));

							// Additions from earlier OKs survive unless they are now being
							// removed.
							if (mapToAdd.containsKey(key)) {
								ArrayList<PwdManagementAttrValBean> listToMerge = new ArrayList<PwdManagementAttrValBean>(mapToAdd.get(key));
								listToMerge.removeAll(listToRemove);
								listToSave.addAll(listToMerge);
							}

							// Empty lists are not stored, and an older entry for the key is
							// dropped.
							if (listToSave.size() > 0) {
								mapToAdd.put(key, listToSave);
							} else {
								mapToAdd.remove(key);
							}

							// Earlier removals for the key are appended, so removals build up over
							// several OKs.
							if (mapToRemove.containsKey(key)) {
								List<PwdManagementAttrValBean> listToMerge = mapToRemove.get(key);
								listToRemove.addAll(listToMerge);
							}

							if (listToRemove.size() > 0) {
								mapToRemove.put(key, listToRemove);
							}

							fieldMulti.setText(concatenateValues(currentValues));
							close();

						} else {
							String msg = Messages.getFormattedString("account.attribute.required", new Object[] { key });
							Util.showWarningDialog(msg);
						}
					}

					@Override
					public void KO() {

						mapToAdd.putAll(restoreMapToAdd);
						mapToRemove.putAll(restoreMapToRemove);

						close();
					}
				};

				md.setWidth(550);
				md.setHeight(300);
				md.show();
			}
		}
	};

	/**
	 * Writes into the maps passed as arguments, not into this pane's mapToAdd and mapToRemove
	 * fields. For each single-valued key it compares the original value with the edited one: a
	 * cleared value gives a removal plus an add with a null value, a value on an empty original
	 * gives an add, and a different value gives a removal plus an add. A key never edited but
	 * empty gets its non-empty default queued.
	 */
	public void updateSingleValuedAttributes(Map<String, List<PwdManagementAttrValBean>> mapToRemove,
			Map<String, List<PwdManagementAttrValBean>> mapToAdd) {

		Map<String, String> defaultValues = getOldAttributes();
		HashMap<String, String> mapUpdateValues = getUpdateAttributes();
		Map<String, List<PwdManagementAttrValBean>> mapOriginalValues = getMapKeyListAttributes();
		Set<String> isSingleValue = getKeySingleValue();

		for (Map.Entry<String, List<PwdManagementAttrValBean>> entry : mapOriginalValues.entrySet()) {

			if (!isSingleValue.contains(entry.getKey())) {
				continue;
			}

			String originalValue = ((entry.getValue() == null || entry.getValue().isEmpty()) ? null : entry.getValue().get(0).getValue());
			String newValue = mapUpdateValues.get(entry.getKey());
			// containsKey rather than a null check: a key the listener recorded with a null value
			// still counts as edited.
			if (mapUpdateValues.containsKey(entry.getKey())) {

				String attrKey = entry.getKey();
				boolean hasLookup = false;

				// A key counts as a lookup only when getLookupModel registered its beans, so
				// values are converted between display and internal forms only then.
				if (rightsLookupBeanMap.containsKey(attrKey)) {
					hasLookup = true;
				}

				if (newValue == null || newValue.trim().isEmpty()) {

					List<PwdManagementAttrValBean> listToRemove = new ArrayList<PwdManagementAttrValBean>();
					List<PwdManagementAttrValBean> listToAdd = new ArrayList<PwdManagementAttrValBean>();
					// Safe to read element 0 because keySingleValue only holds keys whose list was
					// non-empty in refresh. The original bean itself is modified and queued for
					// removal.
					PwdManagementAttrValBean attrBean = mapOriginalValues.get(entry.getKey()).get(0);

					if (hasLookup) {
						String val = getInternalValue(rightsLookupBeanMap.get(attrKey), originalValue);
						attrBean.setValue(val);
					} else {
						attrBean.setValue(originalValue);
					}

					listToRemove.add(attrBean);

					PwdManagementAttrValBean attrBeanToAdd = new PwdManagementAttrValBean();
					attrBeanToAdd.setValue(null);
					listToAdd.add(attrBeanToAdd);

					mapToRemove.put(entry.getKey(), listToRemove);
					mapToAdd.put(entry.getKey(), listToAdd);

				} else if (originalValue == null) {

					if (newValue != null && !newValue.trim().isEmpty()) {

						List<PwdManagementAttrValBean> listToAdd = new ArrayList<PwdManagementAttrValBean>();
						PwdManagementAttrValBean attrBeanToAdd = new PwdManagementAttrValBean();

						if (hasLookup) {
							String val = getInternalValue(rightsLookupBeanMap.get(attrKey), newValue);
							attrBeanToAdd.setValue(val);
						} else {
							attrBeanToAdd.setValue(newValue);
						}

						listToAdd.add(attrBeanToAdd);
						mapToAdd.put(entry.getKey(), listToAdd);
					}

				} else if (!newValue.equals(originalValue)) {

					List<PwdManagementAttrValBean> listToRemove = new ArrayList<PwdManagementAttrValBean>();
					List<PwdManagementAttrValBean> listToAdd = new ArrayList<PwdManagementAttrValBean>();
					PwdManagementAttrValBean attrBeanToRemove = mapOriginalValues.get(entry.getKey()).get(0);
					PwdManagementAttrValBean attrBeanToAdd = new PwdManagementAttrValBean();

					if (hasLookup) {
						String orgVal = getInternalValue(rightsLookupBeanMap.get(attrKey), originalValue);
						attrBeanToRemove.setValue(orgVal);
						String newVal = getInternalValue(rightsLookupBeanMap.get(attrKey), newValue);
						attrBeanToAdd.setValue(newVal);
					} else {
						attrBeanToRemove.setValue(originalValue);
						attrBeanToAdd.setValue(newValue);
					}

					listToRemove.add(attrBeanToRemove);
					listToAdd.add(attrBeanToAdd);

					mapToRemove.put(entry.getKey(), listToRemove);
					mapToAdd.put(entry.getKey(), listToAdd);
				}

			} else if ((originalValue == null || originalValue.isEmpty()) && defaultValues.containsKey(entry.getKey())) {

				if (defaultValues.get(entry.getKey()) == null || defaultValues.get(entry.getKey()).isEmpty()) {
					continue;
				}

				List<PwdManagementAttrValBean> listToAdd = new ArrayList<PwdManagementAttrValBean>();

				PwdManagementAttrValBean attrBeanToAdd = new PwdManagementAttrValBean();
				attrBeanToAdd.setValue(defaultValues.get(entry.getKey()));
				listToAdd.add(attrBeanToAdd);

				mapToAdd.put(entry.getKey(), listToAdd);
			}
		}
	}

	/** Listener associato ai pulsanti della lista delle lookup. */
	Component.Listener lookupActionListener = new Component.Listener() {
		private static final long serialVersionUID = -5545943721582261718L;

		@Override
		public void componentEvent(com.vaadin.ui.Component.Event event) {

			ComboBox comboBox = ComboBox.class.cast(event.getSource());

			String currentValue = (comboBox.getValue() != null) ? String.class.cast(comboBox.getValue()) : null;
			String wrongValue = (comboBox.getData() != null) ? String.class.cast(comboBox.getData()) : null;

			Collection<?> allItems = ((DefaultListModel) comboBox.getDataProvider()).getItems();

			if (!allItems.isEmpty() && wrongValue != null && currentValue != null && wrongValue.equals(currentValue)) {

				if (allItems.contains(currentValue)) {
					((DefaultListModel) comboBox.getDataProvider()).remove(currentValue);
				}
			}
		}
	};

	/** Converte una stringa in data. */
	private Date convertDate(String value, SimpleDateFormat sdFD) {

		Date date = null;
		try {
			Timestamp ts = Timestamp.valueOf(value);
			date = new Date(ts.getTime());
		} catch (IllegalArgumentException e) {
		}

		try {
			if (date == null) {
				date = sdFD.parse(value);
			}
		} catch (ParseException e) {
		}

		// controllo il formato zulu
		try {
			if (date == null) {
				date = SimpleDateFormat.manageZuluTime(value);
			}
		} catch (Exception e) {
		}

		return date;
	}

	/**
	 * One value is returned as it is, or "" if it is null. Several values are joined with ';',
	 * skipping nulls. When the next value would push the text past 40 characters, "..." is
	 * appended and the text returned. Example: two 20-character values give the first value
	 * followed by ";...".
	 */
	public String concatenateValues(List<String> values) {

		String result = "";
		if (values != null) {

			if (values.size() == 1) {
				String val = values.get(0);

				if (val != null) {
					result = val;
				}
			} else if (values.size() > 0) {
				for (String string : values) {

					if (string == null) {
						continue;
					}

					if (result.length() + string.length() > 40) {
						result += "...";
						return result;
					}

					result += string + ";";
				}

				// Removes the trailing separator left by the loop when every value fitted.
				int i = result.lastIndexOf(";");
				if (result.length() > 0 && i != -1) {
					result = result.substring(0, i);
				}
			}
		}

		return result;
	}

	public Set<String> getKeySingleValue() {
		return keySingleValue;
	}

	public void setKeySingleValue(Set<String> keySingleValue) {
		this.keySingleValue = keySingleValue;
	}

	public Map<String, PwdManagementAttrValBean> getMultiValueDefault() {
		return multiValueDefault;
	}

	public void setMultiValueDefault(Map<String, PwdManagementAttrValBean> multiValueDefault) {
		this.multiValueDefault = multiValueDefault;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapToView() {
		return mapToView;
	}

	public void setMapToView(Map<String, List<PwdManagementAttrValBean>> mapToView) {
		this.mapToView = mapToView;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapToAdd() {
		return mapToAdd;
	}

	public void setMapToAdd(Map<String, List<PwdManagementAttrValBean>> mapToAdd) {
		this.mapToAdd = mapToAdd;
	}

	public Map<String, List<PwdManagementAttrValBean>> getMapToRemove() {
		return mapToRemove;
	}

	public void setMapToRemove(Map<String, List<PwdManagementAttrValBean>> mapToRemove) {
		this.mapToRemove = mapToRemove;
	}

	/**
	 * Verifica se nella mappa sono presenti valori che superano la dimensione consentita per l'attributo.
	 * 
	 * @return lista vuota se non vengono rilevati problemi, altrimenti una lista con il nome dell'attributo e la
	 *         lunghezza consentita.
	 */
	public ArrayList<String> checkSize() {

		HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>> comps = getMapAttributeComponent();
		ArrayList<String> result = new ArrayList<String>();
		for (String key : comps.keySet()) {

			HashMap<PwdCfgAttrKeyBean, Component> mapBeanComp = comps.get(key);
			for (PwdCfgAttrKeyBean bean : mapBeanComp.keySet()) {

				Set<String> placeHolder = PlaceholderAccountAttribute.getPlaceholder(bean.getDefaultValue());

				if (placeHolder.size() == 0) {

					Integer size = bean.getColumnsize() != null && bean.getColumnsize() > 0 ? bean.getColumnsize() : null;

					Component comp = mapBeanComp.get(bean);
					String defLenght = checkAttributeValue(comp);
					if (size != null && defLenght != null && size > 0 && defLenght.length() > size) {

						result.add(bean.getName());
						result.add(size.toString());
						// Leaves only the inner one-entry map, so checking continues with the next
						// key and several name/size pairs can be collected.
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Restituisce null se tutti i campi obbligatori sono stati compilati, altrimenti la chiave dell'attributo mancante
	 */
	public String checkRequiredValues() {

		HashMap<String, HashMap<PwdCfgAttrKeyBean, Component>> comps = getMapAttributeComponent();
		for (String key : comps.keySet()) {

			HashMap<PwdCfgAttrKeyBean, Component> mapBeanComp = comps.get(key);
			for (PwdCfgAttrKeyBean bean : mapBeanComp.keySet()) {

				Component comp = mapBeanComp.get(bean);
				String emptyValue = checkAttributeValue(comp);
				boolean isRequired = (bean.getRequired() != null && (bean.getRequired().equals(1L) || bean.getRequired().equals(2L)));

				if ((emptyValue == null || "".equalsIgnoreCase(emptyValue)) && isRequired) {
					return key;
				}
			}
		}

		return null;
	}

	/**
	 * Controlla il valore del componente. Restituisce null in caso di vuoto oppure <code>stringa vuota</code> a seconda del tipo.
	 */
	private String checkAttributeValue(Component c) {

		if (c instanceof TextField) {

			return TextField.class.cast(c).getText();
		} else if (c instanceof TextArea) {

			return TextArea.class.cast(c).getText();
		} else if (c instanceof PasswordField) {

			return PasswordField.class.cast(c).getText();
		} else if (c instanceof EngiDateField) {

			Date e = EngiDateField.class.cast(c).getDate();
			if (e != null) {
				return e.toString();
			}
		} else if (c instanceof DateFieldExtended) {

			Date d = DateFieldExtended.class.cast(c).getDate();
			if (d != null) {
				return d.toString();
			}
		} else if (c instanceof Row) {

			Row row = Row.class.cast(c);
			String text = TextField.class.cast(row.getComponent(0)).getText();

			return text;
		} else if (c instanceof SelectField) {

			Object s = SelectField.class.cast(c).getSelectedItem();
			if (s != null) {
				return s.toString();
			}
		} else if (c instanceof CheckBox) {

			return CheckBox.class.cast(c).isSelected() ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
		} else if (c instanceof ButtonGroup) {

			return ButtonGroup.class.cast(c).getValue();
		} else if (c instanceof ListBox) {

			java.util.Set<String> values = ListBox.class.cast(c).getValue();

			return (values != null && !values.isEmpty()) ? values.iterator().next() : null;
		}

		return null;
	}

	/**
	 * Crea un oggetto PwdManagementAttrValBean a partire dal PropertyBean che rappresenta la table delle chiavi multivalore
	 * 
	 * @param propBean
	 * @return
	 */
	private PwdManagementAttrValBean createPwdManagementAttrVal(PropertyBean propBean) {

		Long pwdCfgId = accountBean.getId();
		Long keyId = propBean.getPropertyKey_id();
		String keyName = propBean.getPropertyKey_name();
		String value = propBean.getValue() == null ? "" : propBean.getValue();
		Long attrId = propBean.getId();

		PwdManagementAttrValBean beanToSave = new PwdManagementAttrValBean();
		beanToSave.setPwdManagement_id(pwdCfgId);
		beanToSave.setPwdCfgAttrKey_id(keyId);
		beanToSave.setPwdCfgAttrKey_name(keyName);
		beanToSave.setId(attrId);
		beanToSave.setValue(value);

		return beanToSave;
	}

	/**
	 * Check dei duplicati eventuali di una lista.
	 * 
	 * @param currentValues
	 *            Lista da controllare
	 * @return la stringa contenente i duplicati, altrimenti la stringa vuota
	 */
	public String checkForDuplicates(List<String> currentValues, BeanList<PropertyBean> listProps) {

		String duplicate = "";

		Set<String> set = new HashSet<String>(currentValues);
		boolean duplicates = set.size() < listProps.size();

		if (duplicates) {
			set.clear();
			for (String str : currentValues) {
				if (!set.add(str)) {
					duplicate = str;
					break;
				}
			}
		}

		return duplicate;
	}

	/**
	 * Aggiorna la struttura che contiene gli attributi da aggiungere e da rimuovere per le chiave multivalore
	 * 
	 * @param toRemove
	 * @param toAdd
	 */
	public void updateMultipleLookupAttributes(Map<String, List<PwdManagementAttrValBean>> toRemove, Map<String, List<PwdManagementAttrValBean>> toAdd) {

		if (mapKeyListAttributes != null && listBoxLookupToAdd != null) {
			for (Map.Entry<String, List<String>> e : listBoxLookupToAdd.entrySet()) {

				String attrKey = e.getKey();
				List<String> listlookupToAdd = e.getValue();
				List<PwdManagementAttrValBean> listToRemove = new ArrayList<PwdManagementAttrValBean>();
				List<PwdManagementAttrValBean> listToAdd = new ArrayList<PwdManagementAttrValBean>();
				List<PwdManagementAttrValBean> listOriginalAttrs = mapKeyListAttributes.get(attrKey);

				if (listOriginalAttrs != null && !listOriginalAttrs.isEmpty()) {

					// identifica quali tra quelli originali vanno rimossi
					listToRemove.addAll(listOriginalAttrs.stream().filter(a -> !listlookupToAdd.contains(a.getValue()))
							.collect(Collectors.toList()));

					if (!listToRemove.isEmpty()) {
						mapToRemove.put(attrKey, listToRemove);
					}

					if (!isAddAccount) {
						// Rimuovere gli elementi della found per ogni lista con cui la si va ad aggiornare in modo da rimuovere gli attributi
						// già presenti
						listlookupToAdd.removeAll(
								listOriginalAttrs.stream().map(a -> a.getValue()).collect(Collectors.toList()));
					}

					for (String string : listlookupToAdd) {

						PwdManagementAttrValBean attrBean = new PwdManagementAttrValBean();
						attrBean.setPwdManagement_id(accountBean.getId());
						attrBean.setPwdCfgAttrKey_name(attrKey);
						attrBean.setValue(string);
						listToAdd.add(attrBean);
					}

					if (!listToAdd.isEmpty()) {
						mapToAdd.put(attrKey, listToAdd);
					}
				}

			}
		}
	}

	/**
	 * Restitusce la lookup di default impostata sulla chiave
	 */
	private RightsLookupBean getRightLookupBean(PwdCfgAttrKeyBean attrKeyBean) {

		PwdCfgAttrKeyHelper helper = new PwdCfgAttrKeyHelper();
		return helper.getRightsLookupBean(attrKeyBean);
	}

	/**
	 * Restitusce il valore (String) da visualizzare in base al valore interno (internalValue)
	 * 
	 * @param rightsLookupBean
	 * @param internalValue
	 * @return
	 */
	private String getDisplayValue(Set<RightsLookupBean> rightsLookupBean, String internalValue) {

		return RightsLookupHelper.getDisplayValue(rightsLookupBean, internalValue);
	}

	/**
	 * Restitusce il valore interno cosi' come previsto dalla lookup da salvare/confrontare (internalValue) in base al valore da
	 * visualizzare(displayVal)
	 * 
	 * @param rightsLookupBean
	 * @param displayVal
	 * @return
	 */
	private String getInternalValue(Set<RightsLookupBean> rightsLookupBean, String displayVal) {

		return RightsLookupHelper.getInternalValue(rightsLookupBean, displayVal);

	}

}
