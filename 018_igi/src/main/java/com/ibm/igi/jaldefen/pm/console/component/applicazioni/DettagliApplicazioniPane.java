/*
 * Edits one ApplicationBean in a console detail pane built from toolkit Vaadin components. init
 * stores the bean, and refresh or viewDettagliApplicazioni copies it into the fields. The single
 * mainActionProcessor listener then handles every button, radio and checkbox command.
 * saveApplication copies the fields back into the same bean and runs the controller's save
 * command. The methods share customAccountSelected, targetSelected, user and hashMarker, which
 * stays index-aligned with the marker drop-down. init must come before refresh, save or cancel,
 * because those read appBean without creating it.
 */
package com.ibm.igi.jaldefen.pm.console.component.applicazioni;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.bean.TargetBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.ConfigAccountPane;
import com.ibm.igi.jaldefen.pm.console.component.target.TargetPane;
import com.ibm.igi.jaldefen.pm.console.component.utente.UtentePane;
import com.ibm.igi.jaldefen.pm.console.model.application.MdCustomAccount;
import com.ibm.igi.jaldefen.pm.console.model.application.MdMarkerAccount;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.target.MdTarget;
import com.ibm.igi.jaldefen.pm.console.model.user.ModUser;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * The detail pane that shows the details of the applications form the console
 * and exposes commands to the user interface: save, cancel, new dialog box for
 * searching users and new account etc.
 */
public class DettagliApplicazioniPane extends DefaultDetailPane {


	private static final long serialVersionUID = 4382037833663414005L;

	//Identify actions that can be executed from the window
	private static final String EVENT_OWNER = "owner";

	private static final String EVENT_OWNER_CLEAR = "owner_clear";

	private static final String EVENT_SELECT_CUSTOM_ACCOUNT = "custom_account";

	private static final String EVENT_SYSTEM_ACCOUNT = "radio_system";

	private static final String EVENT_CUSTOM_ACCOUNT = "radio_custom";

	private static final String EVENT_CUSTOM_ACCOUNT_SEARCH = "custom_account_search";

	private static final String EVENT_CUSTOM_ACCOUNT_CLEAR = "custom_account_clear";

	private static final String EVENT_DISABLED_TARGET = "disabled_target";

	
	//The window's component
	private TextField fieldNome;

	private TextArea fieldDescrizione;

	private CheckBox cbSODEnabled;

	private CheckBox cbDisabledTarget;

	private TextField tfOwner;

	private Button buttonUser;

	private Button buttonUser_clear;

	// In order to simulate a radio button we need a button group that is able
	// to attribute the same group code for different instances of
	// ButtonGroup.RadioButton.
	// Without this element we could not identify easily the choice of the user.
	private ButtonGroup.RadioButton rSystemAccount;

	private ButtonGroup.RadioButton rCustomAccount;

	private TextField tfSystemAccount;

	private SelectField selectCustomAccount;

	// In order to attribute the activation/deactivation only to a subset of
	// components of the window
	private Row customAccountRow;

	/**
	 * Read-only text that shows the name of customAccountSelected; setCustomAccount is what writes
	 * it.
	 */
	private TextField selectCustomAccount1;

	private SelectField selectMarker;

	//Beans edited by the pane
	private TargetBean targetSelected;

	private ApplicationBean appBean;

	/**
	 * Chosen owner. Null means no owner, and saving then clears every person field of the bean.
	 */
	protected UserBean user = null;

	private final Ctrl ctrl;

	/**
	 * Copy of the bean's attr1, taken in init and exposed through getOldSincro; nothing in this
	 * class changes it later.
	 */
	private String oldSincro;

	private ArrayList hashListaAccount;

	/**
	 * Kept parallel to the items of selectMarker, so the selected index also picks the matching
	 * bean. getMarker puts an empty-string entry at index 0 for the "new" item, and
	 * getSystemMarker holds just the one system target.
	 */
	private ArrayList hashMarker;

	/**
	 * Current custom account. A bean whose name equals the localized
	 * "applications.details.field.new" text acts as a placeholder meaning "create a new account on
	 * save".
	 */
	private PwdCfgBean customAccountSelected;

	/**
	 * Creates the Applications Details Panel
	 */
	public DettagliApplicazioniPane(Ctrl ct, IModel pwdCfg, boolean isEditable) {
		super(isEditable);
		this.ctrl = ct;

		// mainActionProcessor is an instance field initializer, which Java runs after super() and
		// before this body, so it is already non-null when registered here and when the components
		// are built.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(creaDettagliApplicazioni());
	}

	/**
	 * Actions executed after the click on a button
	 * 
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 7936974839980421490L;
		private TargetPane targetPane;

		public void actionPerformed(ActionEvent e) {
			// The branches compare against distinct strings, so at most one of them acts on any
			// event even where plain ifs follow the else-if chain.
			String command = e.getActionCommand();

			// save the application details
			if (command.equals("salva")) {
				if (appBean != null) {
					saveApplication();
				}

				// Annulla le modifiche ai dettagli dell'applicazione
			} else if (command.equals("annulla")) {

				// Rebuilds the owner text in the same "name surname [code]" form that
				// viewDettagliApplicazioni shows, with null parts as empty strings. For example,
				// name "Ann", surname null and code "A1" give "Ann  [A1]".
				String name = appBean.getPerson_name() != null ? appBean
						.getPerson_name() : "";
				String surname = appBean.getPerson_surname() != null ? appBean
						.getPerson_surname() : "";
				String textField = tfOwner.getText();

				String beanField = name + " " + surname + " ["
						+ appBean.getPerson_code() + "]";

				// An owner picked or cleared since the last load makes the texts differ, so the
				// pane is flagged as edited through InspectEdit before cancel() runs.
				if (textField != null && !textField.equals(beanField)) {
					InspectEdit.setEdit(true);
				}

				cancel();

				// view users pane
			} else if (command.equals(EVENT_OWNER)) {
				searchUser();
			} else if (command.equals(EVENT_OWNER_CLEAR)) {
				// Clearing only drops the in-memory owner and the text; the bean is updated when
				// saveApplication sees user as null.
				user = null;
				tfOwner.setText("");
			} else if (command.equals(EVENT_CUSTOM_ACCOUNT_SEARCH)) {

				// This section shows the dialog box for setting the new account
				final ConfigAccountPane pane = new ConfigAccountPane(ctrl,
						new MdCustomAccount());
				// A single selection is enforced, and add/remove are disabled so the dialog only
				// picks an existing custom account.
				pane.setSelezioneMultipla(false);
				pane.disabilitaAdd();
				pane.disabilitaRemove();
				pane.refresh();

				MD2 md = new MD2(
						Messages.getString("applicazione.dettaglio.account.radio.custom"), //$NON-NLS-1$
						MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, pane) {
					public void OK() {
						// Confirming with no row selected falls back to the "new" placeholder, so
						// saving will create an account named after the application.
						customAccountSelected = (PwdCfgBean) pane.getSelectedBean();
						if (customAccountSelected == null) {
							customAccountSelected = new PwdCfgBean();
							customAccountSelected.setName(Messages.getString("applications.details.field.new")); //$NON-NLS-1$
						}
						setCustomAccount();
						close();
					}
				};
				md.setWidth(400);
				md.setHeight(450);
				md.show();
			}

			if (command.equals(EVENT_CUSTOM_ACCOUNT_CLEAR)) {
				// Clearing resets to the placeholder, and setCustomAccount reloads the marker
				// list, which then holds only the "new" entry.
				customAccountSelected = new PwdCfgBean();
				customAccountSelected.setName(Messages.getString("applications.details.field.new")); //$NON-NLS-1$
				setCustomAccount();
			}

			if (command.equals(EVENT_SELECT_CUSTOM_ACCOUNT)) {
				selectCustomAccountMarker();
			}

			if (command.equals(EVENT_CUSTOM_ACCOUNT)) {
				// Enables the custom account row first, then rebuilds the marker list for the
				// account currently held in customAccountSelected.
				enableCustomAccount();
				selectCustomAccountMarker();
			}

			if (command.equals(EVENT_SYSTEM_ACCOUNT)) {
				// The system choice shows only the single system target, and index 0 selects it.
				selectMarker.setModel(getSystemMarker());
				selectMarker.setSelectedIndex(0);
				enableOutEventMarker();
				enableCustomAccount();
			}

			if (command.equals(EVENT_DISABLED_TARGET)) {
				enableOutEventMarker();
			}
		}
	};

	/**
	 * Save the application details.
	 * 
	 */
	private void saveApplication() {
		// Validation runs before any field is copied into appBean, so a rejected save leaves the
		// bean unchanged.
		if (fieldNome.getText() == null || fieldNome.getText().equals("")) { //$NON-NLS-1$
			Util.showMessageDialog(Messages.getString("name.empty")); //$NON-NLS-1$
			return;
		}

		// Controllo la lunghezza del nome dell' applicazione
		if (fieldNome.getText().length() > 256) {

			Util.showExceptionDialog(new Exception());
			return;
		}

		appBean.setName(fieldNome.getText());
		appBean.setDescription(fieldDescrizione.getText());

		// In both branches cfgSelected ends up holding the password configuration saved as
		// pwdcfg_id and attr2.
		PwdCfgBean cfgSelected = new PwdCfgBean();

		// If the radio button for system account is selected
		if (rSystemAccount.isSelected()) {
			// The system account is the target with id 1. Its password configuration id and name
			// are read from that target and then looked up again through ModPwdCfg to get the full
			// bean.
			targetSelected = new TargetBean();
			targetSelected.setId(new Long(1));
			MdTarget mdTarget = new MdTarget();
			BeanList targetBL = null;
			try {
				targetBL = mdTarget.find(targetSelected, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

			targetSelected = (TargetBean) targetBL.get(0);

			cfgSelected.setName(targetSelected.getPwdcfg_name());
			cfgSelected.setId(targetSelected.getPwdcfg_id());

			BeanList bl = null;

			try {
				ModPwdCfg mod = new ModPwdCfg();
				bl = mod.find(cfgSelected, null);
			} catch (ExceptionConsole e) {
				Util.showExceptionDialog(e);
				return;
			}

			// If no configuration is found, a message is shown and the save stops before the bean
			// is touched any further.
			if (bl == null || bl.isEmpty()) {
				Util
						.showMessageDialog(Messages
								.getString("cfgpwd.dettagli.notSelected"));
				return;
			} else {
				cfgSelected = (PwdCfgBean) bl.get(0);
			}
			// If is selected the radio button for the custom account
		} else {
			// Only the placeholder name triggers on-the-fly creation; any other selected account
			// is used as it is.
			if (customAccountSelected != null
					&& customAccountSelected.getName().equals(Messages.getString(
							"applications.details.field.new"))) { //$NON-NLS-1$
				cfgSelected = createAccountAndMarker();
				// the error has already been shown
				if (cfgSelected == null) {
					return;
				}
			} else {
				cfgSelected = customAccountSelected;

				// hashMarker is checked alongside the drop-down index. With markers ["new", v1,
				// v2] the list is ["", b1, b2], so index 2 yields b2. Index 0 yields "", which is
				// not a TargetBean, so a new marker is built with initNewMarker.
				int pos = selectMarker.getSelectedIndex();
				if (!hashMarker.isEmpty() && hashMarker.get(pos) != null
						&& hashMarker.get(pos) instanceof TargetBean) {
					targetSelected = (TargetBean) hashMarker.get(pos);
				} else {
					MdMarkerAccount mdMarker = new MdMarkerAccount();
					try {
						targetSelected = mdMarker.initNewMarker(cfgSelected);
					} catch (ExceptionConsole e) {
						Util.showExceptionDialog(e);
						return;
					}
				}
			}
		}

		appBean.setPwdcfg_id(cfgSelected.getId());
		appBean.setAttr2(cfgSelected.getName());

		// targetSelected is always set at this point on the success paths: by the target-1 lookup,
		// the hashMarker entry, initNewMarker or createAccountAndMarker.
		appBean.setTarget_id(targetSelected.getId());
		appBean.setTarget_value(targetSelected.getValue());
		appBean.setTarget_name(targetSelected.getName());

		if (user != null) {
			appBean.setPerson_id(user.getId());
		} else {
			appBean.setPerson_id(null);
			appBean.setPerson_code(null);
			appBean.setPerson_email(null);
			appBean.setPerson_name(null);
			appBean.setPerson_surname(null);
		}

		// The checkboxes are stored as Long 1 for checked and 0 for unchecked, which is the
		// encoding viewDettagliApplicazioni reads back.
		if (cbSODEnabled.isSelected()) {
			appBean.setEnableSOD(new Long(1));
		} else {
			appBean.setEnableSOD(new Long(0));
		}

		if (cbDisabledTarget.isSelected()) {
			appBean.setSyncDisable(new Long(1));
		} else {
			appBean.setSyncDisable(new Long(0));
		}

		// fprocessState is set to 0 on every save, before the controller is asked to run the save
		// command.
		int enable = 0;
		appBean.setFprocessState(enable);
		ctrl.execute("DettagliApplicazioniPane_Save"); //$NON-NLS-1$

	}

	/**
	 * Create custom accuont on the fly
	 * 
	 * @return
	 */
	private PwdCfgBean createAccountAndMarker() {

		// Looks up a password configuration named like the application, inserts one if the lookup
		// is empty, and re-reads it to get the stored bean with its id.
		PwdCfgBean aB = new PwdCfgBean();
		aB.setName(appBean.getName());

		ModPwdCfg mdPwdCfg = new ModPwdCfg();
		try {
			BeanList bl = mdPwdCfg.find(aB, null);

			if (bl.isEmpty()) {
				mdPwdCfg.insert(aB);
				bl = mdPwdCfg.find(aB, null);
			}

			aB = (PwdCfgBean) bl.get(0);

			// Rebuilds the marker list and selection before reading the index. Index 0 is the
			// "new" entry, which leads to a freshly initialised marker for the account.
			selectCustomAccountMarker();
			int pos = selectMarker.getSelectedIndex();
			if (pos == 0) {
				MdMarkerAccount mdMarker = new MdMarkerAccount();
				targetSelected = mdMarker.initNewMarker(aB);

			} else {
				targetSelected = (TargetBean) hashMarker.get(pos);
			}

			return aB;

		} catch (ExceptionConsole e) {
			// Any ExceptionConsole is shown to the user here and null is returned, so the caller
			// only has to stop.
			Util.showExceptionDialog(e);
		}

		return null;
	}

	/**
	 * Create the view (new object) and listeners to components
	 * 
	 * @return
	 */
	private Component creaDettagliApplicazioni() {

		// The pane stacks two titled groups: owner, name and description first, then the account
		// policy.
		Column col = new Column();
		col.setHeightUndefined();
		col.setSpacing(true);

		// Info-Tab
		Group groupInfo = new Group();
		groupInfo.setStyleName("DefaultGroup"); //$NON-NLS-1$
		groupInfo.setTitle(Messages.getString("applicazione.dettaglio.group.info")); //$NON-NLS-1$
		groupInfo.add(getComponentInfo());
		col.add(groupInfo);

		// Policy-Tab
		Group groupPolicy = new Group();
		groupPolicy.setStyleName("DefaultGroup"); //$NON-NLS-1$
		groupPolicy
				.setTitle(Messages.getString("applicazione.dettaglio.group.policy")); //$NON-NLS-1$
		groupPolicy.add(getComponentPolicy());
		col.add(groupPolicy);

		return col;
	}

	/**
	 * Create the components that represent the dialog box content for the
	 * section "info".
	 * 
	 * @return
	 */
	private Component getComponentInfo() {
		Grid grid = new Grid(2);
		grid.setWidth("100%"); //$NON-NLS-1$
		grid.setColumnExpandRatio(1, 1);

		Label lOwner = new Label(Messages.getString("ruoli.owner")); //$NON-NLS-1$
		lOwner.setWidth("110px"); //$NON-NLS-1$
		lOwner.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lOwner);

		Row row = new Row();
		row.setSpacing(true);

		tfOwner = new TextField();
		tfOwner.setStyleName("Default.TextField"); //$NON-NLS-1$
		// The owner field is never typed into. It changes only through the search dialog, the
		// clear button or viewDettagliApplicazioni.
		tfOwner.setEnabled(false);
		tfOwner.setWidthOverride(new Extent(400));
		row.add(tfOwner);

		Row rOInner = new Row();

		buttonUser = new Button();
		buttonUser.setIcon(Styles.IMG_SEARCH);
		buttonUser.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonUser.setStyleName("borderless v-button-borderless");//$NON-NLS-1$
		buttonUser.setActionCommand(EVENT_OWNER);
		buttonUser
				.setDescription(Messages.getString("utente.titolo"));
		buttonUser.addActionListener(mainActionProcessor);
		rOInner.add(buttonUser);

		buttonUser_clear = new Button();
		buttonUser_clear.setIcon(Styles.IMG_CLEAR);
		buttonUser_clear.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		buttonUser_clear.setStyleName("borderless v-button-borderless");//$NON-NLS-1$
		buttonUser_clear.setActionCommand(EVENT_OWNER_CLEAR);
		buttonUser_clear.setDescription(Messages
				.getString("ruoli.clearfield"));
		buttonUser_clear.addActionListener(mainActionProcessor);

		rOInner.add(buttonUser_clear);
		row.add(rOInner);

		grid.add(row);

		Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
		lblNome.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setWidth("100%"); //$NON-NLS-1$
		fieldNome.setStyleName("Default.TextField"); //$NON-NLS-1$
		grid.add(fieldNome);

		Label lblDescrizione = new Label(Messages.getString("descrizione")); //$NON-NLS-1$
		lblDescrizione.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblDescrizione);
		fieldDescrizione = new TextArea();
		fieldDescrizione.setWidth("100%"); //$NON-NLS-1$
		fieldDescrizione.setStyleName("Default.TextArea"); //$NON-NLS-1$
		// The description is limited to 3999 characters in the UI, while the name limit of 256 is
		// checked only in saveApplication.
		fieldDescrizione.setMaxLength(3999);
		grid.add(fieldDescrizione);

		AssignListenerUtil.addListeners(grid);

		return grid;
	}

	/**
	 * This funcion creates the components that represent the dialog box content
	 * for the section "policy"
	 * 
	 * @return
	 */
	private Component getComponentPolicy() {

		Column policyComponent = new Column();

		Label lblText = new Label(
				Messages
						.getString("applicazione.dettaglio.account.message")); //$NON-NLS-1$
		lblText.setStyleName("Default-Label"); //$NON-NLS-1$
		policyComponent.add(lblText);

		Grid grid = new Grid(2, 4);
		policyComponent.add(grid);

		// The blank labels fill the first column of the two-column grid so that the controls line
		// up in the second column.
		Label lblVuota = new Label("     ");
		lblVuota.setStyleName("display-label-bold");
		grid.add(lblVuota);
		grid.setComponentAlignment(lblVuota, Alignment.MIDDLE_RIGHT);

		// Both radio buttons share this group and its listener, so a choice fires
		// EVENT_SYSTEM_ACCOUNT or EVENT_CUSTOM_ACCOUNT through mainActionProcessor.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.setWidth("150px"); //$NON-NLS-1$
		radioGroup.addActionListener(mainActionProcessor);
		radioGroup.addStyleName("display-label-bold");

		rSystemAccount = new ButtonGroup.RadioButton(
				Messages
						.getString("applicazione.dettaglio.account.radio.system")); //$NON-NLS-1$
		rSystemAccount.setGroup(radioGroup);
		// System is the default choice until viewDettagliApplicazioni applies the bean's
		// pwdcfg_id.
		rSystemAccount.setSelected(true);
		rSystemAccount.setActionCommand(EVENT_SYSTEM_ACCOUNT);
		radioGroup.addButton(rSystemAccount);

		tfSystemAccount = new TextField();
		tfSystemAccount.setStyleName("Default.TextField"); //$NON-NLS-1$
		tfSystemAccount
				.setText(Messages
						.getString("applicazione.dettaglio.account.system")); //$NON-NLS-1$
		tfSystemAccount.setEnabled(false);
		tfSystemAccount.setWidthOverride(new Extent(300));

		Grid g = new Grid(2, 1);
		grid.add(g);

		rCustomAccount = new ButtonGroup.RadioButton(
				Messages
						.getString("applicazione.dettaglio.account.radio.custom")); //$NON-NLS-1$
		rCustomAccount.setGroup(radioGroup);
		rCustomAccount.setActionCommand(EVENT_CUSTOM_ACCOUNT);
		radioGroup.addButton(rCustomAccount);

		customAccountRow = createCustomAccountRow();

		Column fields = new Column();
		fields.setHeightUndefined();
		fields.setSpacing(true);
		fields.add(tfSystemAccount);
		fields.add(customAccountRow);

		g.add(radioGroup);
		g.add(fields);

		Label lblDisTarget = new Label("    ");
		lblDisTarget.setStyleName("display-label-bold");
		grid.add(lblDisTarget);
		grid.setComponentAlignment(lblDisTarget, Alignment.MIDDLE_RIGHT);

		cbDisabledTarget = new CheckBox(
				Messages
						.getString("applicazione.dettaglio.event.disable"));//$NON-NLS-1$
		cbDisabledTarget.setStyleName("display-label-bold");//$NON-NLS-1$
		cbDisabledTarget.setWidth(new Extent(503, Extent.PX));
		// Toggling the checkbox fires EVENT_DISABLED_TARGET, which enables or disables the marker
		// drop-down.
		cbDisabledTarget.setActionCommand(EVENT_DISABLED_TARGET);
		cbDisabledTarget.addActionListener(mainActionProcessor);
		grid.add(cbDisabledTarget);

		Label lblMarker = new Label(
				Messages.getString("applicazione.dettaglio.marker")); //$NON-NLS-1$
		lblMarker.setStyleName("display-label-bold");//$NON-NLS-1$
		grid.add(lblMarker);
		// At construction customAccountSelected is still null, so getMarker returns only the "new"
		// entry and leaves hashMarker empty.
		selectMarker = new SelectField(getMarker());
		selectMarker.setTrackEdits(true);
		selectMarker.setStyleName("Default.SelectField"); //$NON-NLS-1$
		selectMarker.setWidthOverride(new Extent(300));
		grid.add(selectMarker);

		Label lcbSOD = new Label("     ");
		lcbSOD.setStyleName("display-label-bold");
		grid.add(lcbSOD);
		grid.setComponentAlignment(lcbSOD, Alignment.MIDDLE_RIGHT);

		cbSODEnabled = new CheckBox(
				Messages
						.getString("applicazione.sod.enabled"));//$NON-NLS-1$
		cbSODEnabled.setEnabled(true);
		cbSODEnabled.setStyleName("display-label-bold");//$NON-NLS-1$
		grid.add(cbSODEnabled);

		AssignListenerUtil.addListeners(grid);

		return policyComponent;
	}

	/**
	 * Builds the row that enableCustomAccount switches as a whole: the read-only account name plus
	 * the search and clear buttons.
	 */
	private Row createCustomAccountRow() {

		Row row = new Row();

		selectCustomAccount1 = new TextField();
		selectCustomAccount1.setStyleName("Default.TextField"); //$NON-NLS-1$
		selectCustomAccount1.setEnabled(false);
		selectCustomAccount1.setWidthOverride(new Extent(300));
		row.add(selectCustomAccount1);

		Row rowInner = new Row();
		row.add(rowInner);

		Button buttonCustomAccount = new Button();
		buttonCustomAccount.setStyleName("borderless v-button-borderless");//$NON-NLS-1$

		buttonCustomAccount.setIcon(Styles.IMG_SEARCH);
		buttonCustomAccount.setDisabledIcon(Styles.IMG_SEARCH_DIS);
		buttonCustomAccount.setToolTipText(Messages
				.getString("button.search")); //$NON-NLS-1$
		buttonCustomAccount.setActionCommand(EVENT_CUSTOM_ACCOUNT_SEARCH);
		buttonCustomAccount.addActionListener(mainActionProcessor);
		rowInner.add(buttonCustomAccount);

		Button buttonCustomAccountClear = new Button();
		buttonCustomAccountClear
				.setStyleName("borderless v-button-borderless");//$NON-NLS-1$

		buttonCustomAccountClear.setIcon(Styles.IMG_CLEAR);
		buttonCustomAccountClear.setDisabledIcon(Styles.IMG_CLEAR_DIS);
		buttonCustomAccountClear.setToolTipText(Messages
				.getCommonString("button.tooltip.annulla")); //$NON-NLS-1$
		buttonCustomAccountClear.setActionCommand(EVENT_CUSTOM_ACCOUNT_CLEAR);
		buttonCustomAccountClear.addActionListener(mainActionProcessor);
		rowInner.add(buttonCustomAccountClear);

		return row;
	}

	/**
	 * Get the data from the bean appBean an insert into the dialogbox, there
	 * components
	 * 
	 */
	public void viewDettagliApplicazioni() {

		// The bean's name and description are shown with null replaced by an empty string.
		String appo = ""; //$NON-NLS-1$

		if (appBean.getName() != null) {
			appo = appBean.getName();
		} else {
			appo = ""; //$NON-NLS-1$
		}
		fieldNome.setText(appo);

		if (appBean.getDescription() != null) {
			appo = appBean.getDescription();
		} else {
			appo = ""; //$NON-NLS-1$
		}
		fieldDescrizione.setText(appo);

		// The placeholder is the starting point. It stays in place for the system choice and for a
		// custom application without a pwdcfg_id.
		customAccountSelected = new PwdCfgBean();
		customAccountSelected.setName(Messages.getString("applications.details.field.new")); //$NON-NLS-1$

		DefaultListModel dm = getSystemMarker();

		// A pwdcfg_id of 1 marks the system account; any other value, including null, selects the
		// custom radio.
		if (appBean.getPwdcfg_id() != null
				&& appBean.getPwdcfg_id().longValue() == 1) {
			rSystemAccount.setSelected(true);

		} else {
			rCustomAccount.setSelected(true);

			if (appBean.getPwdcfg_id() != null) {
				MdCustomAccount mdCA = new MdCustomAccount();
				BeanList res = null;
				try {
					// All custom accounts are loaded in one page and matched by id. When nothing
					// matches, the first account is used, and when the lookup fails or is empty
					// the placeholder stays.
					res = mdCA.find(new PwdCfgBean(), new Paging(
							Integer.MAX_VALUE));
				} catch (ExceptionConsole e) {
					LogConsole.getLogger().error(e);
				}

				boolean found = false;

				if (res != null) {
					for (int i = 0; i < res.size(); i++) {
						if (appBean.getPwdcfg_id().equals(
								((PwdCfgBean) res.get(i)).getId())) {
							customAccountSelected = (PwdCfgBean) res.get(i);
							found = true;
							break;
						}
					}
				}

				if (!found && res != null && !res.isEmpty()) // Default account
					customAccountSelected = (PwdCfgBean) res.get(0);
			}

			dm = getMarker();
		}

		// setCustomAccount installs its own marker model, which the following setModel(dm)
		// replaces, so the list shown matches the chosen radio.
		setCustomAccount();

		selectMarker.setModel(dm);

		if (appBean.getTarget_value() != null) {
			appo = appBean.getTarget_value();
		} else {
			appo = ""; //$NON-NLS-1$
		}

		targetSelected = new TargetBean();
		targetSelected.setId(appBean.getTarget_id());
		targetSelected.setName(appBean.getTarget_name());
		targetSelected.setValue(appBean.getTarget_value());

		boolean found = false;

		// The stored target value is matched case-insensitively against the items, and index 0 is
		// used when there is no match.
		for (int i = 0; i < selectMarker.getSize(); i++) {
			String markerText = selectMarker.getObjectAtIndex(i).toString();
			if (markerText != null && markerText.equalsIgnoreCase(appo)) {
				selectMarker.setSelectedIndex(i);
				found = true;
				break;
			}
		}

		if (!found) {
			selectMarker.setSelectedIndex(0);
		}

		// The owner is present only when the bean has a person code. The text uses the same "name
		// surname [code]" form that the cancel check rebuilds.
		if (appBean.getPerson_code() != null) {
			user = new UserBean();
			user.setId(appBean.getPerson_id());

			String name = appBean.getPerson_name() != null ? appBean
					.getPerson_name() : "";
			String surname = appBean.getPerson_surname() != null ? appBean
					.getPerson_surname() : "";

			String value = name + " " + surname + " ["
					+ appBean.getPerson_code() + "]";
			tfOwner.setText(value);

		} else {
			user = null;
			tfOwner.setText(null);
		}

		Long enableSod = appBean.getEnableSOD();
		// Only a Long value of 1 checks the box; null and every other value leave it unchecked.
		if (enableSod != null && enableSod.equals(new Long(1))) {
			cbSODEnabled.setSelected(true);
		} else {
			cbSODEnabled.setSelected(false);
		}

		Long disableTarget = appBean.getSyncDisable();
		if (disableTarget != null && disableTarget.equals(new Long(1))) {
			cbDisabledTarget.setSelected(true);
		} else {
			cbDisabledTarget.setSelected(false);
		}

		// on init we update the enabled state of the marker and custom account controls
		enableOutEventMarker();
		enableCustomAccount();
	}

	/**
	 * Updates the detail view when an application is loaded.
	 * 
	 */
	public void refresh() {
		// An absent or empty bean leaves the fields as they are.
		if (appBean != null && !appBean.isEmpty()) {
			viewDettagliApplicazioni();
		}
	}

	/**
	 * Initialize the detailpanel
	 * 
	 */
	public void init(AbstractBean ab) {
		// The cast assumes the caller always passes an ApplicationBean.
		appBean = (ApplicationBean) ab;
		oldSincro = appBean.getAttr1();
	}

	/**
	 * Resets the detailpanel with an empty application
	 * 
	 */
	public void clear() {
		// Shows a blank application. Its null pwdcfg_id selects the custom radio with the "new"
		// placeholder.
		user = null;
		appBean = new ApplicationBean();
		viewDettagliApplicazioni();
	}

	/**
	 * Returns the application bean of the detailpanel
	 * 
	 */
	public AbstractBean getAbstractBean() {
		return appBean;
	}

	/**
	 * This method open the dialog box that search users
	 * 
	 */
	private void searchUser() {

		ModUser mdUser = new ModUser();
		final UtentePane utentiPane = new UtentePane(ctrl, mdUser);
		utentiPane.setSelezioneMultipla(true);
		utentiPane.disabilitaAdd();
		utentiPane.disabilitaRemove();
		utentiPane.disabilitaAssociati();
		// The later setSelezioneMultipla(false) overrides the earlier true, so the dialog allows
		// one user.
		utentiPane.setSelezioneMultipla(false);
		utentiPane.refresh();

		MD2 md = new MD2(Messages.getString("utente.titolo.ricerca"), //$NON-NLS-1$
				MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, utentiPane) {
			private static final long serialVersionUID = -5332857377192407336L;

			public void OK() {

				UtentePane uP = (UtentePane) getPanel();

				UserBean utente = (UserBean) uP.getSelectedBean();

				// Confirming with no selection leaves the owner unchanged and just closes the
				// dialog.
				if (utente != null) {

					String name = utente.getName() != null ? utente.getName()
							: "";
					String surname = utente.getSurname() != null ? utente
							.getSurname() : "";

					tfOwner.setText(name + " " + surname + " ["
							+ utente.getCode() + "]");
					user = utente;
				}
				close();
			}
		};
		md.setWidth(450);
		md.setHeight(500);
		md.show();
	}

	/**
	 * The method for getting from the dialog box the modified ApplicationBean
	 * bean
	 */
	public AbstractBean getModifiedBean() {
		// The same instance as getAbstractBean; saveApplication edits it in place.
		return appBean;
	}

	/**
	 * Sets the application dettagli on view mode by styling the fields as disabled.
	 */
	public void setViewMode() {
		// Only a style is added here; the fields keep their enabled state.
		fieldNome.addStyleName(color_dis);
		fieldDescrizione.addStyleName(color_dis);
		tfOwner.addStyleName(color_dis);
	}

	public String getOldSincro() {
		return oldSincro;
	}

	private DefaultListModel getMarker() {

		MdMarkerAccount mdMarker = new MdMarkerAccount();

		// hashMarker is reset on every call. The early returns leave it empty, while the single
		// "new" item is still offered.
		hashMarker = new ArrayList();

		if (customAccountSelected == null
				|| customAccountSelected.getName().equals(Messages.getString("applications.details.field.new"))) { //$NON-NLS-1$
			return new DefaultListModel(new String[] { Messages
					.getString("applications.details.field.new") });
		}

		mdMarker.init(customAccountSelected);
		Paging paging = new Paging();

		// At most 500 markers are listed. With two found, the items are ["new", v1, v2] and
		// hashMarker holds ["", b1, b2].
		paging.setPageSize(500);
		BeanList lista;
		try {
			lista = mdMarker.find(null, paging);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			// On a lookup error the message is shown and only the "new" entry is offered.
			return new DefaultListModel(new String[] { Messages
					.getString("applications.details.field.new") });//$NON-NLS-1$
		}

		if (lista == null || lista.size() == 0) {
			return new DefaultListModel(new String[] { Messages
					.getString("applications.details.field.new") });//$NON-NLS-1$
		}

		String[] listaMarker = new String[lista.size() + 1];
		listaMarker[0] = Messages.getString("applications.details.field.new");//$NON-NLS-1$
		hashMarker.add("");
		for (int i = 0; i < lista.size(); i++) {
			AbstractBean aB = (AbstractBean) lista.get(i);
			listaMarker[i + 1] = (String) aB.getAttribute("VALUE"); //$NON-NLS-1$
			hashMarker.add(aB);
		}

		return new DefaultListModel(listaMarker);

	}

	/**
	 * Get the marker default system
	 * 
	 * @return
	 */
	private DefaultListModel getSystemMarker() {
		// The list holds only the target with id 1 and hashMarker holds its bean at the same
		// index; a lookup failure or an empty result leaves both empty.
		hashMarker = new ArrayList();

		TargetBean tb = new TargetBean();
		tb.setId(new Long(1));
		MdTarget mdTarget = new MdTarget();
		BeanList targetBL = null;
		try {
			targetBL = mdTarget.find(tb, null);
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
			return new DefaultListModel();
		}

		if (targetBL == null || targetBL.size() == 0) {
			return new DefaultListModel();
		} else {
			TargetBean b = (TargetBean) targetBL.get(0);
			hashMarker.add(b);
			String[] listaMarker = { b.getValue() };
			return new DefaultListModel(listaMarker);
		}

	}

	/**
	 * Enabling of components related to the type of account custom or default
	 */
	private void enableCustomAccount() {
		// Follows the custom radio, so the account name and its buttons are usable only when
		// custom is chosen.
		customAccountRow.setEnabled(rCustomAccount.isSelected());
	}

	/**
	 * Enables the components related to the status of the exit event
	 */
	private void enableOutEventMarker() {
		// A checked "disable" checkbox disables the marker drop-down.
		selectMarker.setEnabled(!cbDisabledTarget.isSelected());
	}

	private void setCustomAccount() {
		// A null account leaves both the name text and the marker list untouched.
		if (customAccountSelected != null) {
			selectCustomAccount1.setText(customAccountSelected.getName());
			selectCustomAccountMarker();
		}
	}

	private void selectCustomAccountMarker() {
		// Rebuilding the model also rebuilds hashMarker, keeping the two aligned.
		selectMarker.setModel(getMarker());

		boolean found = false;

		if (appBean.getTarget_value() != null) {

			String appo = appBean.getTarget_value();
			// Select the item of the list corresponding to the events
			for (int i = 0; i < selectMarker.getSize(); i++) {
				String markerText = selectMarker.getObjectAtIndex(i).toString();
				if (markerText.equalsIgnoreCase(appo)) {
					selectMarker.setSelectedIndex(i);
					found = true;
					break;
				}
			}
		}

		if (!found) {

			// When no marker matches: for an existing application (isInsert false) with real
			// markers, index 1 picks the first real marker, as in ["new", v1] choosing v1;
			// otherwise index 0, the "new" entry, is chosen.
			if (isInsert == false && selectMarker.getSize() > 1) {
				selectMarker.setSelectedIndex(1);
			} else {
				selectMarker.setSelectedIndex(0);
			}
		}

		enableOutEventMarker();

	}
}
