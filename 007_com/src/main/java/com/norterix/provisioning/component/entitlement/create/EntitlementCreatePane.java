/*
 * Lays out a two-column form for one entitlement record, loads that record's values into it, and
 * writes the edited values back onto the same record object. init takes the record, caches its
 * application and functionality-type data, builds the type choices and selects the current type.
 * refresh then copies the record into the widgets and enables them according to the editable flag
 * and the type. getModifiedBean reads the widgets back into the record, using the cached
 * application data and the name-to-family map that getListFamilyRole rebuilds on every load. All
 * buttons and the type selector report to one shared listener, which dispatches by command string
 * to owner search, family editing and localization popups.
 */
package com.norterix.provisioning.component.entitlement.create;

import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.provisioning.model.languages.MdEntitlementLanguages;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.I18nEntityBean;
import com.jaldefen.profilemanager.common.bean.JobRoleFamilyBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.jaldefen.pm.utility.component.type.TypeManagePane;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.GenericSingleTabPane;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.EngiDateField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the record being edited in entitlementBean. getModifiedBean and eventType read both the
 * record and the types map, and only init fills the types map, so init must run before either is
 * used.
 */
public class EntitlementCreatePane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final long serialVersionUID = -875556607887625960L;

    /**
     * Action-command strings carried by the buttons and the type selector. mainActionProcessor
     * matches them with equals, so each value must stay distinct from the others and from the
     * "annulla" command it also handles.
     */
    private final String EVENT_FAMILY = "family";

    private final String EVENT_TYPE = "EVENT_TYPE";

    private final String EVENT_OWNER = "owner";

    private final String EVENT_OWNER_CLEAR = "owner_clear";
    
    private final String EVENT_LANGUAGE_NAME = "language_name";
    
    private final String EVENT_LANGUAGE_DESCRIPTION = "language_description";

	/**
	 * Compared against the record's published flag in getModifiedBean, so the flag changes only
	 * when the box and the flag disagree.
	 */
	private CheckBox checkPublish;

	private Label lblVersion;

	private Label fieldVersion;

	private TextField fieldOwner;

	private Button buttonUser;

	private Button buttonUserClear;

	/**
	 * Owner picked in the search popup, or rebuilt from the record's person fields; null means no
	 * owner, and getModifiedBean then writes null into all five person fields.
	 */
	protected UserBean user = null;

	private TextField fieldNome;
	
	private Button buttonLanguageName;

	private TextField fieldCode;

	private TextArea fieldDescrizione;

	private Button buttonLanguageDesc;
	
	private SelectField fieldEntitlementType;

	/**
	 * Maps the localization code of each offered type to its numeric code. getListType rebuilds
	 * it, and it holds only the types currently offered in the selector.
	 */
	private HashMap<String, Long> types;

	private Label fieldApplication;

	private Label lblPermissionType;

	private Label fieldPermissionType;

	private SelectField fieldFamilyRole;

	private Button buttonFamilyRole;

	/**
	 * Family name to family bean, rebuilt on every getListFamilyRole call so it matches the
	 * selector's current model; when two families share a name, the one loaded last wins.
	 */
	private HashMap<String, JobRoleFamilyBean> hashFamilyRole;

	private Label lblExpiration;

	private EngiDateField fieldExpiration;

	private Label lblLastDateReviewed;

	private Label fieldLastDateReviewed;

	private Label fieldPrivilege;

	private final Ctrl ctrl;

	 /**
	  * Set once by the constructor; enableDettagliByView uses it to decide which inputs and
	  * buttons are switched on.
	  */
	 private boolean isEditable = false;
	
	 private boolean isAdministrative = false;
	 
	 /**
	  * Combined with isMultiLanguage, enables the two localization buttons next to name and
	  * description.
	  */
	 private boolean modifyLang = false; 
	 
	 private final MdEntitlementLanguages mdLanguages;
	 
	 private boolean isMultiLanguage = false;
	 
	 /**
	  * Localized names and descriptions. init replaces it with an empty list, setListLanguages
	  * swaps in another, and getModifiedBean attaches this same reference to the record.
	  */
	 private BeanList<I18nEntityBean<EntitlementBean>> listLanguages;

	private SwimEntitlementBean entitlementBean;

	/**
	 * Delegates with the localization flag false, so the two localization buttons are never
	 * enabled.
	 */
	public EntitlementCreatePane(Ctrl ct, boolean isEditable, boolean isAdmEnt) {
		this(ct, isEditable, isAdmEnt, false);
	}
	
	/**
	 * The flags are stored before setMainScreen(createDettagli()) because createDettagli reads
	 * isAdministrative to decide whether to add the privilege row.
	 */
	public EntitlementCreatePane(Ctrl ct, boolean isEditable, boolean isAdmEnt, boolean isLangEnabled) {
		super(isEditable, new Extent(4), new Extent(4));
		this.ctrl = ct;
		this.isEditable = isEditable;
		this.isAdministrative = isAdmEnt;
		this.modifyLang = isLangEnabled;
		mdLanguages = new MdEntitlementLanguages();
		// Read once here, so the localization buttons do not follow later changes to the session's
		// language setting.
		isMultiLanguage = Console.getApp().getAuth().isMultiLanguage();
		// The button row reports to the same listener as the form widgets, so its commands go
		// through the same dispatch.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createDettagli());
	}

	/**
	 * Builds every widget and adds them in label/value pairs to a two-column grid; an unpaired add
	 * would shift every later row into the wrong column. No record data is shown yet;
	 * viewDettagliEntitlement fills the widgets later.
	 */
	protected Component createDettagli() {
		Grid grid = new Grid(2);
		grid.setSpacing(true);

		// The blank label fills the left column so the publish checkbox lands in the value column.
		Label lblPublish = new Label("");
		lblPublish.setWidth(150, Sizeable.Unit.PIXELS);
		lblPublish.setStyleName("display-label-bold");
		grid.add(lblPublish);

		checkPublish = new CheckBox(Messages.getString("ruoli.publish")); //$NON-NLS-1$
		checkPublish.setStyleName("display-label-bold");
		checkPublish.setSelected(false);
		grid.add(checkPublish);

		lblVersion = new Label(Messages.getString("ruoli.version")); //$NON-NLS-1$
		lblVersion.setWidth(150, Sizeable.Unit.PIXELS);
		lblVersion.setStyleName("display-label-bold");
		grid.add(lblVersion);
		fieldVersion = new Label();
		fieldVersion.setWidth(150, Sizeable.Unit.PIXELS);
		fieldVersion.setStyleName("display-label-bold");
		grid.add(fieldVersion);

		Label lOwner = new Label(Messages.getString("ruoli.owner")); //$NON-NLS-1$
		lOwner.setWidth(150, Sizeable.Unit.PIXELS);
		lOwner.setStyleName("display-label-bold");
		grid.add(lOwner);

		Row row = new Row();

		fieldOwner = new TextField();
		fieldOwner.setText(""); //$NON-NLS-1$
		fieldOwner.setStyleName("Default.TextField");
		fieldOwner.setWidth(new Extent(375, Extent.PX));
		// The owner text is never typed. It is set only by the search popup, by the clear button
		// or from the record.
		fieldOwner.setEnabled(false);
		row.add(fieldOwner);

		buttonUser = new Button();
		buttonUser.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonUser.setStyleName("borderless v-button-borderless");
		buttonUser.setActionCommand(EVENT_OWNER);
		buttonUser.setToolTipText(Messages.getString("utente.titolo")); //$NON-NLS-1$
		buttonUser.addActionListener(mainActionProcessor);
		row.add(buttonUser);

		buttonUserClear = new Button();
		buttonUserClear.setIcon(Styles.IMG_CLEAR_VAADIN);
		buttonUserClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonUserClear.setStyleName("borderless v-button-borderless");
		buttonUserClear.setActionCommand(EVENT_OWNER_CLEAR);
		buttonUserClear
				.setToolTipText(Messages.getString("ruoli.clearfield")); //$NON-NLS-1$
		buttonUserClear.addActionListener(mainActionProcessor);
		row.add(buttonUserClear);

		grid.add(row);

		Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
		lblNome.setWidth(150, Sizeable.Unit.PIXELS);
		lblNome.setStyleName("display-label-bold");
		grid.add(lblNome);
		
		Row rowName = new Row();
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(375, Extent.PX));
		rowName.add(fieldNome);
		
		buttonLanguageName = new Button();
		buttonLanguageName.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonLanguageName.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonLanguageName.setStyleName("borderless v-button-borderless");
		buttonLanguageName.setActionCommand(EVENT_LANGUAGE_NAME);
		buttonLanguageName.setToolTipText(Messages.getString("entitlement.languages.name.button.tooltip")); //$NON-NLS-1$
		buttonLanguageName.addActionListener(mainActionProcessor);
		rowName.add(buttonLanguageName);
		grid.add(rowName);
		
		
		Label lblCode = new Label(Messages.getString("entitlement.code")); //$NON-NLS-1$
		lblCode.setWidth(150, Sizeable.Unit.PIXELS);
		lblCode.setStyleName("display-label-bold");
		grid.add(lblCode);
		
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(375, Extent.PX));
		grid.add(fieldCode);

		Label lblDescrizione = new Label(Messages.getString("descrizione")); //$NON-NLS-1$
		lblDescrizione.setWidth(150, Sizeable.Unit.PIXELS);
		lblDescrizione.setStyleName("display-label-bold");
		grid.add(lblDescrizione);
		
		Row rowDescription = new Row();
		fieldDescrizione = new TextArea();
		fieldDescrizione.setStyleName("Default.TextArea");
		fieldDescrizione.setWidth(new Extent(373, Extent.PX));
		rowDescription.add(fieldDescrizione);
		
		buttonLanguageDesc = new Button();
		buttonLanguageDesc.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonLanguageDesc.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonLanguageDesc.setStyleName("borderless v-button-borderless");
		buttonLanguageDesc.setActionCommand(EVENT_LANGUAGE_DESCRIPTION);
		buttonLanguageDesc.setToolTipText(Messages.getString("entitlement.languages.description.button.tooltip")); //$NON-NLS-1$
		buttonLanguageDesc.addActionListener(mainActionProcessor);
		rowDescription.add(buttonLanguageDesc);
		grid.add(rowDescription);

		Label lbltype = new Label(Messages.getCommonString("entitlement.type")); //$NON-NLS-1$
		lbltype.setWidth(150, Sizeable.Unit.PIXELS);
		lbltype.setStyleName("display-label-bold");
		grid.add(lbltype);
		fieldEntitlementType = new SelectField();
		fieldEntitlementType.setWidthOverride(new Extent(379, Extent.PX));
		fieldEntitlementType.setCellRenderer(new EntitlementTypeRender());
		fieldEntitlementType.setStyleName("Default.SelectField");
		fieldEntitlementType.setActionCommand(EVENT_TYPE);
		fieldEntitlementType.addActionListener(mainActionProcessor);
		// Starts disabled with no model. init supplies the choices, and enableDettagliByView or
		// setEditableTypeField enables it.
		fieldEntitlementType.setEnabled(false);
		fieldEntitlementType.setTextInputAllowed(false);

		grid.add(fieldEntitlementType);
			
		
		Label labelApplication = new Label(Messages.getString("applicazione")); 
		labelApplication.setWidth(150, Sizeable.Unit.PIXELS);
		labelApplication.setStyleName("display-label-bold");
		grid.add(labelApplication);
		fieldApplication = new Label();
		fieldApplication.setStyleName("display-label-bold");
		grid.add(fieldApplication);
		
		
		

		lblPermissionType = new Label(
				Messages.getString("entitlement.functionality.type")); //$NON-NLS-1$
		lblPermissionType.setWidth(150, Sizeable.Unit.PIXELS);
		lblPermissionType.setStyleName("display-label-bold");
		grid.add(lblPermissionType);
		fieldPermissionType = new Label();
		fieldPermissionType.setStyleName("display-label-bold");
		grid.add(fieldPermissionType);

		Label lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo")); //$NON-NLS-1$
		lblFamRole.setWidth(150, Sizeable.Unit.PIXELS);
		lblFamRole.setStyleName("display-label-bold");
		grid.add(lblFamRole);

		Row rowFamilyRole = new Row();
		// Loading the family list here also fills hashFamilyRole before any family selection is
		// read.
		fieldFamilyRole = new SelectField(getListFamilyRole());
		fieldFamilyRole.setStyleName("Default.SelectField");
		fieldFamilyRole.setWidthOverride(new Extent(379, Extent.PX));
		fieldFamilyRole.setTextInputAllowed(false);
		rowFamilyRole.add(fieldFamilyRole);

		buttonFamilyRole = new Button();
		buttonFamilyRole.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonFamilyRole.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonFamilyRole.setStyleName("borderless v-button-borderless");
		buttonFamilyRole.setActionCommand(EVENT_FAMILY);
		buttonFamilyRole.setToolTipText(Messages
				.getString("ruoli.famiglia.modify")); //$NON-NLS-1$
		buttonFamilyRole.addActionListener(mainActionProcessor);
		rowFamilyRole.add(buttonFamilyRole);
		grid.add(rowFamilyRole);

		lblExpiration = new Label(Messages.getString("ruoli.expiration")); //$NON-NLS-1$
		lblExpiration.setWidth(150, Sizeable.Unit.PIXELS);
		lblExpiration.setStyleName("display-label-bold");
		grid.add(lblExpiration);

		fieldExpiration = new EngiDateField();
		fieldExpiration.setStyleName("Default.Datefield");
		fieldExpiration.setWidth(375, Sizeable.Unit.PIXELS);
		grid.add(fieldExpiration);

		lblLastDateReviewed = new Label(
				Messages.getString("ruoli.lastDateReview")); //$NON-NLS-1$
		lblLastDateReviewed.setWidth(150, Sizeable.Unit.PIXELS);
		lblLastDateReviewed.setStyleName("display-label-bold");
		grid.add(lblLastDateReviewed);

		fieldLastDateReviewed = new Label();
		fieldLastDateReviewed.setStyleName("display-label-bold");
		grid.add(fieldLastDateReviewed);

		// The privilege label and value are always created, but they join the grid only for
		// administrative entitlements, which keeps the grid's pairs intact.
		Label lblPrivilege = new Label(Messages.getString("administrative.entitlement.detail.privilege")); //$NON-NLS-1$
		lblPrivilege.setWidth(150, Sizeable.Unit.PIXELS);
		lblPrivilege.setStyleName("display-label-bold");

		fieldPrivilege = new Label();
		fieldPrivilege.setStyleName("display-label-bold");
		if (isAdministrative) {
			grid.add(lblPrivilege);
			grid.add(fieldPrivilege);
		}

		grid.setMargin(true);

		Grid g = new Grid();

		Group groupInfo = new Group();
		groupInfo.setStyleName("DefaultGroup");
		groupInfo.setTitle(Messages.getString("ruoli.group.info")); //$NON-NLS-1$
		groupInfo.add(grid);

		g.add(groupInfo);

		return g;

	}

	/**
	 * Offers business role in every case, plus the types reachable from the current one. For the
	 * permission code the list is [BUSINESS_ROLE, ITROLE, PERMISSION]. For an IT role it is
	 * [BUSINESS_ROLE, ITROLE]. For a business role only BUSINESS_ROLE is offered. The order of the
	 * adds sets the display order.
	 */
	protected DefaultListModel getListType(Long type) {
		List<EntitlementType> toReturn = new ArrayList<EntitlementType>();
		// A fresh map on every call keeps types in step with the list model returned below.
		types = new HashMap<String, Long>();
		types.put(EntitlementType.BUSINESS_ROLE.getLocalizationCode(), EntitlementType.BUSINESS_ROLE.getCode());
		toReturn.add(EntitlementType.BUSINESS_ROLE);
		if (EntitlementType.ITROLE.getCode() == type || EntitlementType.PERMISSION.getCode() == type) {
			types.put(EntitlementType.ITROLE.getLocalizationCode(), EntitlementType.ITROLE.getCode());
			toReturn.add(EntitlementType.ITROLE);
		}
		if (EntitlementType.PERMISSION.getCode() == type) {
			types.put(EntitlementType.PERMISSION.getLocalizationCode(), EntitlementType.PERMISSION.getCode());
			toReturn.add(EntitlementType.PERMISSION);
		}
		if (EntitlementType.EXTERNAL_ROLE.getCode() == type) {
			types.put(EntitlementType.EXTERNAL_ROLE.getLocalizationCode(),
					EntitlementType.EXTERNAL_ROLE.getCode());
			toReturn.add(EntitlementType.EXTERNAL_ROLE);
		}

		return new DefaultListModel(toReturn.toArray());
	}

	/**
	 * Writes the form onto the record passed to init and returns that same object rather than a
	 * new bean.
	 */
	public AbstractBean getModifiedBean() {
		// Checked with a null or non-1 flag sets 1; unchecked with flag 1 sets 0. Unchecked with a
		// null flag leaves it null.
		boolean isToPublish = checkPublish.isSelected()
				&& (entitlementBean.getPublished() == null || entitlementBean.getPublished().intValue() != 1);

		boolean isToUnpublish = !checkPublish.isSelected() && entitlementBean.getPublished() != null
				&& entitlementBean.getPublished().intValue() == 1;

		if (isToPublish) {
			entitlementBean.setPublished(new Integer(1));
		}

		if (isToUnpublish) {
			entitlementBean.setPublished(new Integer(0));
		}
		// All five person fields come from user, so clearing the owner clears every one of them.
		Long id = user != null ? user.getId() : null;
		String name = user != null ? user.getName() : null;
		String code = user != null ? user.getCode() : null;
		String surname = user != null ? user.getSurname() : null;
		String email = user != null ? user.getEmail() : null;
		entitlementBean.setPerson_id(id);
		entitlementBean.setPerson_name(name);
		entitlementBean.setPerson_code(code);
		entitlementBean.setPerson_surname(surname);
		entitlementBean.setPerson_email(email);
		entitlementBean.setNameI18n(fieldNome.getText());
		entitlementBean.setCode(fieldCode.getText());
		entitlementBean.setDescriptionI18n(fieldDescrizione.getText());
		// Needs a selected item whose localization code is in types; the map lookup supplies the
		// numeric type stored on the record.
		EntitlementType status = ((EntitlementType) fieldEntitlementType.getSelectedItem());
		entitlementBean.setType(types.get(status.getLocalizationCode()));
		// A business role carries no application or functionality type. Other types get back the
		// values cached by init, so a selector moved to business role and back still saves the
		// original application link.
		if (EntitlementType.BUSINESS_ROLE.getCode() == types.get(status.getLocalizationCode())) {
			entitlementBean.setApplication_id(null);
			entitlementBean.setApplication_name(null);
			entitlementBean.setApplication_description(null);

			entitlementBean.setFunctionalityType_id(null);
			entitlementBean.setFunctionalityType_name(null);

		} else {
			entitlementBean.setApplication_id(applicationId);
			entitlementBean.setApplication_name(applicationName);
			entitlementBean.setApplication_description(applicationDescription);

			entitlementBean.setFunctionalityType_id(functionalityTypeId);
			entitlementBean.setFunctionalityType_name(functionalityTypeName);
		}

		// The blank first entry has no map entry, so selecting it clears all three family fields.
		String family = (String) fieldFamilyRole.getSelectedItem();
		if (hashFamilyRole.get(family) != null) {
			entitlementBean.setEntitlementFamily_id(hashFamilyRole.get(family)
					.getId());
			entitlementBean.setEntitlementFamily_name(hashFamilyRole.get(family)
					.getName());
			entitlementBean.setEntitlementFamily_description(hashFamilyRole
					.get(family).getDescription());
		} else {
			entitlementBean.setEntitlementFamily_id(null);
			entitlementBean.setEntitlementFamily_name(null);
			entitlementBean.setEntitlementFamily_description(null);
		}

		entitlementBean.setExpiration(fieldExpiration.getDate());
		
		entitlementBean.setLocalizations(listLanguages);

		return entitlementBean;
	}

	/**
	 * Syncs dependent widgets after a type change. It resets the family to the blank first entry.
	 * A business role clears the application label and allows family choice; any other type shows
	 * the cached application name and locks the family widgets.
	 */
	public void eventType() {
		fieldFamilyRole.setSelectedIndex(0);
		EntitlementType t = (EntitlementType) fieldEntitlementType
				.getSelectedItem();
		Long type = types.get(t.getLocalizationCode());

		if (EntitlementType.BUSINESS_ROLE.getCode() == type) {
			fieldApplication.setText(""); //$NON-NLS-1$
			fieldFamilyRole.setEnabled(true);
			buttonFamilyRole.setEnabled(true);
		} else {
			fieldApplication.setText(applicationName);
			fieldFamilyRole.setEnabled(false);
			buttonFamilyRole.setEnabled(false);
			// Only a permission rewrites the permission-type label; for other non-business types
			// the label keeps whatever it showed before.
			if (EntitlementType.PERMISSION.getCode() == type) {
				fieldPermissionType.setText(functionalityTypeName);
			 }
		}


	}

	/**
	 * Single dispatcher for every command in the pane; each branch returns, so at most one runs,
	 * and a command that matches no branch does nothing.
	 */
	protected ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -4155051999307252765L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			// Cancel re-reads entitlementBean into the widgets, discarding unsaved edits.
			if (command.equals("annulla")) {
				refresh();
				return;
			}
			if (command.equals(EVENT_TYPE)) {
				eventType();
				return;
			}
			if (command.equals(EVENT_OWNER)) {
				// Opens a user search limited to single selection, with add, remove and associated
				// actions disabled.
				ModUser mdUser = new ModUser();
				final UtentePane utentiPane = new UtentePane(ctrl, mdUser);
				utentiPane.setSelezioneMultipla(true);
				utentiPane.disabilitaAdd();
				utentiPane.disabilitaRemove();
				utentiPane.disabilitaAssociati();
				utentiPane.setSelezioneMultipla(false);
				utentiPane.refresh();
				MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), //$NON-NLS-1$
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane) {

					private static final long serialVersionUID = 7031689186619176384L;

					@Override
					public void OK() {
						UtentePane uP = (UtentePane) getPanel();
						UserBean utente = (UserBean) uP.getSelectedBean();
						// With nothing selected the owner stays as it was, though the popup still
						// closes. A selection shows as surname, space, name, then the code in
						// brackets, with a missing name or surname shown as empty text.
						if (utente != null) {

							String name = (utente.getName() != null) ? utente
									.getName() : ""; //$NON-NLS-1$
							String surname = (utente.getSurname() != null) ? utente
									.getSurname() : ""; //$NON-NLS-1$
							fieldOwner.setText(surname + " " + name + " [" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									+ utente.getCode() + "]"); //$NON-NLS-1$
							user = utente;
						}
						this.close();

					}

				};
				md.setWidth(600);
				md.setHeight(500);
				md.show();

				return;
			}
			if (command.equals(EVENT_OWNER_CLEAR)) {
				user = null;
				fieldOwner.setText(""); //$NON-NLS-1$
				return;
			}
			// Opens a family editor. OK saves the edited families, showing a dialog if that fails.
			// OK and cancel both reload the selector, so the selector and hashFamilyRole reflect
			// the stored families either way.
			if (command.equals(EVENT_FAMILY)) {
				MdFamilyRole mdFamily = new MdFamilyRole();
				final TypeManagePane familyPane = new TypeManagePane(ctrl,
						mdFamily, JobRoleFamilyBean.class);
				familyPane.init(new JobRoleFamilyBean());
				familyPane.refresh();

				GenericSingleTabPane pane = new GenericSingleTabPane(
						Messages.getString("ruoli.famiglia.titolo"), //$NON-NLS-1$
						familyPane);

				MD2 md = new MD2(null, MD2.POPUP_TYPE.TYPE_YES_CANCEL, null,
						pane) {

					private static final long serialVersionUID = 8408993180890095286L;

					@Override
					public void OK() {
						BeanList bl = familyPane.getModifiedBeans();
						try {
							mdFamily.modifyBL(bl);
						} catch (ExceptionConsole e1) {
							Util.showExceptionDialog(e1);
						}

						fieldFamilyRole.setModel(getListFamilyRole());

						this.close();
					}

					public void KO() {
						fieldFamilyRole.setModel(getListFamilyRole());
						this.close();
					}

				};
				md.setWidth(500);
				md.setHeight(500);
				md.show();

				return;
			}
			
			// Both localization buttons run the same control action with this pane as the second
			// argument; the integer is 0 for the name and 1 for the description.
			if (command.equals(EVENT_LANGUAGE_NAME)) {
				ctrl.executeParams("localizationPopup", new Object[] {new Integer(0), EntitlementCreatePane.this});
				return;
			}
			
			if (command.equals(EVENT_LANGUAGE_DESCRIPTION)) {
				ctrl.executeParams("localizationPopup", new Object[] {new Integer(1), EntitlementCreatePane.this});
				return;
			}

		}
	};

	/**
	 * Sets the main inputs read-only whatever isEditable says; the code field, the publish
	 * checkbox and the owner and family buttons are not touched here.
	 */
	public void setViewMode() {

		boolean readOnly = true;
		fieldDescrizione.setReadOnly(readOnly);
		fieldNome.setReadOnly(readOnly);
		fieldEntitlementType.setReadOnly(readOnly);
		fieldApplication.setReadOnly(readOnly);
		fieldPermissionType.setReadOnly(readOnly);
		fieldOwner.setReadOnly(readOnly);
		fieldExpiration.setReadOnly(readOnly);
		fieldFamilyRole.setReadOnly(readOnly);
	}

	public MdEntitlementLanguages getMdLanguages() {
		return mdLanguages;
	}

	public BeanList<I18nEntityBean<EntitlementBean>> getListLanguages() {
		return listLanguages;
	}

	public void setListLanguages(
			BeanList<I18nEntityBean<EntitlementBean>> listLanguages) {
		this.listLanguages = listLanguages;
	}
	
	/**
	 * Same effect as enableFieldEntitlementType; the null check skips the call if the selector has
	 * not been built.
	 */
	public void setEditableTypeField(boolean enable) {
		if(fieldEntitlementType != null)
			fieldEntitlementType.setEnabled(enable);
	}
	
	/**
	 * Does nothing until a non-empty record is set. Otherwise it reloads the family list when that
	 * selector is visible, then fills the widgets and applies the enable rules in that order, so
	 * the rules have the final say.
	 */
	public void refresh() {
		if (entitlementBean != null && !entitlementBean.isEmpty()) {
			if (fieldFamilyRole != null && fieldFamilyRole.isVisible()) {
					fieldFamilyRole.setModel(getListFamilyRole());
			}
			viewDettagliEntitlement();
			enableDettagliByView();
		}
	}

	/**
	 * The base rule is one flag for every input. When editable, type-specific locks follow. An
	 * editable permission ends with name, family and family button disabled, while type, code and
	 * description stay enabled. When not editable, everything except possibly the localization
	 * buttons is off.
	 */
	private void enableDettagliByView() {
		
		// Independent of isEditable: these depend only on the constructor flag and the session's
		// multi-language setting.
		buttonLanguageName.setEnabled(modifyLang && isMultiLanguage);
		buttonLanguageDesc.setEnabled(modifyLang && isMultiLanguage);
		
		checkPublish.setEnabled(isEditable);

		fieldDescrizione.setEnabled(isEditable);

		fieldNome.setEnabled(isEditable);
		
		fieldCode.setEnabled(isEditable);

		fieldEntitlementType.setEnabled(isEditable);

		buttonUser.setEnabled(isEditable);

		buttonUserClear.setEnabled(isEditable);

		fieldExpiration.setEnabled(isEditable);

		
			fieldFamilyRole.setEnabled(isEditable);
			buttonFamilyRole.setEnabled(isEditable);
		
		
		// Only business roles can carry a family, matching how getModifiedBean and eventType treat
		// the other types.
		if(isEditable)
			if (entitlementBean.getType() != EntitlementType.BUSINESS_ROLE
					.getCode()) {
				fieldFamilyRole.setEnabled(false);
				buttonFamilyRole.setEnabled(false);
			}
			
		// Permissions and external roles keep their name fixed even in an editable pane; their
		// code stays editable.
		if(isEditable)
			if (entitlementBean.getType() == EntitlementType.PERMISSION
					.getCode()) {
				fieldNome.setEnabled(false);;
			}
		
		if(isEditable)
			if (entitlementBean.getType() == EntitlementType.EXTERNAL_ROLE
								.getCode()) {
					fieldNome.setEnabled(false);
				}
	}

	/**
	 * Application and functionality type as init found them, kept outside the record so
	 * getModifiedBean can restore them for non-business types.
	 */
	private Long applicationId = null;
	private String applicationName = null;
	private String applicationDescription = null;

	private Long functionalityTypeId = null;
	private String functionalityTypeName = null;
	private String initialCode = null;
	
	public String getInitialCode() {
		return initialCode;
	}

	/**
	 * Must run before refresh or getModifiedBean. It resets languages to an empty list, caches the
	 * application data, builds the type choices from the record's type, selects that type and runs
	 * eventType. It does not fill the text fields; refresh does that.
	 */
	public void init(AbstractBean ab) {
		this.listLanguages = new BeanList<I18nEntityBean<EntitlementBean>>();
		this.entitlementBean = (SwimEntitlementBean) ab;
		applicationId = entitlementBean.getApplication_id();
		applicationName = entitlementBean.getApplication_name();
		applicationDescription = entitlementBean.getApplication_description();
		functionalityTypeId = entitlementBean.getFunctionalityType_id();
		functionalityTypeName = entitlementBean.getFunctionalityType_name();
		// The code as loaded, kept even after the code field is edited; as the field shows it
		// (empty text for none), since getModifiedBean reads the code back from the field.
		initialCode = entitlementBean.getCode() != null ? entitlementBean.getCode() : "";
		// Builds the type choices from the record's own type, so a business-role record can never
		// be switched to an IT role or a permission.
		fieldEntitlementType.setModel(getListType(entitlementBean.getType()));
		fieldEntitlementType.setSelectedItem(EntitlementType
				.get(entitlementBean.getType()));
		eventType();
		if (EntitlementType.ITROLE.getCode() == entitlementBean.getType()) {
		}
		if (EntitlementType.PERMISSION.getCode() == entitlementBean.getType()) {
		}
	}
	
	public SwimEntitlementBean getSwimEntitlementBean() {
		return this.entitlementBean;
	}

	/**
	 * Copies the record into the widgets, turning each null text into empty text. It depends on
	 * init or clear having set entitlementBean.
	 */
	private void viewDettagliEntitlement() {

		String appo = "";

		checkPublish.setSelected(false);
		if (entitlementBean.getPublished() != null && entitlementBean.getPublished().intValue() == 1) {
			checkPublish.setSelected(true);
		}

		if (entitlementBean.getRevision() != null)
			appo = entitlementBean.getRevision().toString();
		else
			appo = ""; //$NON-NLS-1$
		fieldVersion.setText(appo);
		// The owner is rebuilt only when a person code is present. A record with a name but no
		// code shows no owner, and user becomes null.
		if (entitlementBean.getPerson_code() != null) {
			this.user = new UserBean();
			user.setId(entitlementBean.getPerson_id());
			user.setCode(entitlementBean.getPerson_code());
			user.setName(entitlementBean.getPerson_name());
			user.setSurname(entitlementBean.getPerson_surname());
			user.setEmail(entitlementBean.getPerson_email());
			String name = (entitlementBean.getPerson_name() != null) ? entitlementBean
					.getPerson_name() : ""; //$NON-NLS-1$
			String surname = (entitlementBean.getPerson_surname() != null) ? entitlementBean
					.getPerson_surname() : ""; //$NON-NLS-1$
			fieldOwner.setText(surname + " " + name + " [" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ entitlementBean.getPerson_code() + "]"); //$NON-NLS-1$
		} else {
			this.user = null;
			fieldOwner.setText(null);
		}

		if (entitlementBean.getNameI18n() != null) {
			appo = entitlementBean.getNameI18n();
		} else
			appo = ""; //$NON-NLS-1$
		fieldNome.setText(appo,true);
		
		if (entitlementBean.getCode() != null) {
			appo = entitlementBean.getCode();
		} else
			appo = ""; //$NON-NLS-1$
		fieldCode.setText(appo);

		if (entitlementBean.getDescriptionI18n() != null) {
			appo = entitlementBean.getDescriptionI18n();
		} else
			appo = ""; //$NON-NLS-1$
		fieldDescrizione.setText(appo);
		// Falls back to the first offered type when the record's type is null or not among the
		// choices.
		if (entitlementBean.getType() != null) {

			EntitlementType eType = EntitlementType.get(entitlementBean
					.getType());

			fieldEntitlementType.setSelectedItem(eType);
			if (fieldEntitlementType.getSelectedItem() == null)
				fieldEntitlementType.setSelectedIndex(0);
		} else
			fieldEntitlementType.setSelectedIndex(0);
		// Runs the type sync before the family is restored, because eventType resets the family to
		// the blank entry.
		eventType();
		fieldFamilyRole.setSelectedIndex(0);
		appo = entitlementBean.getEntitlementFamily_name();
		if (appo != null) {
			// Matches the stored family name case-insensitively against the list; with no match
			// the blank entry at index 0 stays selected.
			for (int i = 0; i < fieldFamilyRole.getSize(); i++) {
				String str = fieldFamilyRole.getObjectAtIndex(i).toString();

				if (str != null && str.equalsIgnoreCase(appo)) {
					fieldFamilyRole.setSelectedIndex(i);
					break;
				}
			}
		}

		if (fieldFamilyRole.getSelectedItem() == null)
			fieldFamilyRole.setSelectedIndex(0);

		// Locks the family widgets for non-business types even in an editable pane. refresh then
		// lets enableDettagliByView apply the same rule.
		if (entitlementBean.getType() != EntitlementType.BUSINESS_ROLE
				.getCode()) {
			fieldFamilyRole.setEnabled(false);
			buttonFamilyRole.setEnabled(false);
		}

		if (entitlementBean.getExpiration() != null)
			fieldExpiration.setDate(entitlementBean.getExpiration());
		else
			fieldExpiration.setDate(null);

		if (entitlementBean.getLastDateReviewed() != null) {
			// A throwaway date field formats the review date the same way as the expiration field.
			EngiDateField date = new EngiDateField();
			date.setDate(entitlementBean.getLastDateReviewed());
			fieldLastDateReviewed.setText(date.getDateString());
		} else
			fieldLastDateReviewed.setText("");

		if (isAdministrative) {
			if (entitlementBean.getPrivilege() != null) {
				appo = entitlementBean.getPrivilege();
			} else
				appo = ""; //$NON-NLS-1$
			fieldPrivilege.setText(appo);
		}

	}

	/**
	 * Swaps in an empty record, drops the cached application and owner data and redisplays. It
	 * leaves types and the type selector's model as they were.
	 */
	public void clear() {
		this.entitlementBean = new SwimEntitlementBean();
		applicationId = null;
		applicationName = null;
		applicationDescription = null;
		functionalityTypeId = null;
		functionalityTypeName = null;
		user = null;
		viewDettagliEntitlement();

	}

	/**
	 * Loads every family in one page of Integer.MAX_VALUE rows, sorts the names case-insensitively
	 * and puts a blank entry first; for example, "beta" and "Alpha" give ["", "Alpha", "beta"].
	 * hashFamilyRole is emptied first, so after a failed query it stays empty and null is returned
	 * after the error dialog.
	 */
	private DefaultListModel getListFamilyRole() {
		this.hashFamilyRole = new HashMap<String, JobRoleFamilyBean>();
		BeanList<JobRoleFamilyBean> lista;
		try {
			MdFamilyRole modelFamRole = new MdFamilyRole();
			lista = (BeanList<JobRoleFamilyBean>) modelFamRole.find(
					new JobRoleFamilyBean(), new Paging(Integer.MAX_VALUE));
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return null;
		}

		if (lista == null) {
			// With no result list, the only choice is the blank entry, which maps to no family.
			String[] fam = { "" }; //$NON-NLS-1$
			return new DefaultListModel(fam);
		}

		ArrayList<String> fam = new ArrayList<String>(lista.size() + 1);
		for (JobRoleFamilyBean aB : lista) {
			fam.add(aB.getName());
			this.hashFamilyRole.put(aB.getName(), aB);
		}

		Collections.sort(fam, new StringComparator());
		fam.add(0, ""); //$NON-NLS-1$
		return new DefaultListModel(fam.toArray());
	}

	/**
	 * Orders by upper-cased text, so "alpha" and "ALPHA" compare equal. Both arguments must be
	 * non-null.
	 */
	public class StringComparator implements Comparator<String> {
		@Override
		public int compare(String x, String y) {
			return x.toUpperCase().compareTo(y.toUpperCase());
		}
	}

	/**
	 * Each show method toggles a label together with its value so the two grid columns stay
	 * paired.
	 */
	public void showLabelVersion(boolean isVisible) {
		this.lblVersion.setVisible(isVisible);
		this.fieldVersion.setVisible(isVisible);
	}

	public void showRowPermissionType(boolean isVisible) {
		this.lblPermissionType.setVisible(isVisible);
		this.fieldPermissionType.setVisible(isVisible);
	}

	public void showFieldExpiration(boolean isVisible) {
		this.lblExpiration.setVisible(isVisible);
		this.fieldExpiration.setVisible(isVisible);
	}
	
	public void showFieldLastDateReviewd(boolean isVisible) {
		this.lblLastDateReviewed.setVisible(isVisible);
		this.fieldLastDateReviewed.setVisible(isVisible);
	}

	/**
	 * Same effect as setEditableTypeField; a later call to enableDettagliByView, via refresh,
	 * resets the selector to isEditable.
	 */
	public void enableFieldEntitlementType(boolean isEnabled) {
		if(fieldEntitlementType != null)
			this.fieldEntitlementType.setEnabled(isEnabled);
	}

}
