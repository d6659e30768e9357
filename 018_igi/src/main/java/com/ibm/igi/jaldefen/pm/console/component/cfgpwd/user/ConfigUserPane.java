/*
 * Account search pane: a two-column form of filters (suspended, account code, default, account
 * type, status, person name, surname and identifier, and an org unit with a hierarchy checkbox)
 * sits above a paginated result table. Every button and select reports to one listener,
 * mainActionProcessor, which maps its action command to a named operation run by the Ctrl
 * controller. getFilter copies the filled-in form fields into the shared accountBean, hands the
 * org unit and hierarchy flag to the model, and starts pagination with that bean. The selected org
 * unit is kept in ou, and the display-text-to-number maps for the yes/no selects are built
 * alongside their list models.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd.user;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.enumerations.AccountType;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.OrgUnitPane;
import com.ibm.igi.jaldefen.pm.console.model.abstracts.AAccountUser;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUNavigator;
import com.ibm.igi.jaldefen.pm.console.model.ou.MdOUSearch;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigUserPane extends DefaultPMPaneTable<AccountBean> {

	private static final long serialVersionUID = 4359172185260147812L;
	public final static String COPYRIGHT 			 = "Licensed Materials - Property of Example Vendor\n" +
														"5725-T18\n" +
														"(C)Copyright Example Vendor 2014-2016.\n" +
														"US Government Users Restricted Rights - Use, duplication or\n" +
														"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	private final static String EVENT_OU 		     = "ou";
	private final static String EVENT_DOWN           = "down";
	
	@Deprecated
	private final static String USE_ACCOUNT_FILTER   = "use";
	
	private final static String EVENT_ACCOUNT 	     = "account";
	private final static String EVENT_ACCOUNT_TYPE   = "show_account";
	private final static String EVENT_ACCOUNT_CLEAR  = "clear_account";
	private final static String EVENT_ACCOUNT_ORPHAN = "orphan_account";
	private final static String EVENT_ACCOUNT_MATCHING = "match_account";
	private final static String EVENT_ACCOUNT_STATUS = "change_account_status";
	
	private TextField fieldNome;		
	private TextField fieldCognome;		
	private TextField fieldIdentificativo;		
	private TextField fieldOU;		
	private TextField fieldType;		
	private TextField fieldCode;		
	
	private SelectField selectDefault;
	private SelectField selectAccountStatus;	
	
	private SelectField selectSuspended;	
	
	private Button buttonAccount;
	private Button buttonOrphan;
	private Button buttonMatch;
	@Deprecated
	private Button bUseAccountFilter;
	private Button buttonOU;		
	private CheckBox checkHierOU;
	
	private Grid gridAss;
	private Column colAssociati;		
	
	/**
	 * Controller that runs every named operation this pane triggers, such as
	 * "ConfigUserPane_Search".
	 */
	private final Ctrl controllore;
	private final boolean useFilter = false;
	
	/**
	 * Maps the localized yes/no text shown in selectSuspended to 1 or 0; getFilter uses it to turn
	 * the selected text back into a number.
	 */
	private Map<String, Long> mapIsSuspended;
	private Map<String, Long> mapIsDefault;
	
	/**
	 * Filter bean passed to start(); getFilter lazily creates it and fills it from the form, and
	 * clear, clearAccountBean and init replace it.
	 */
	private AccountBean accountBean = null;
	/**
	 * Org unit used as the search scope; set by the picker popup or by getOURootName, and passed
	 * to the model in getFilter.
	 */
	private AbstractBean ou = null;
	/**
	 * Same object as the model given to the constructor, cast once so getFilter can call setInit
	 * on it.
	 */
	private final AAccountUser aAccountUser;
	
	public ConfigUserPane(Ctrl ct, IModel model) {
		super(model);
		this.controllore = ct;
		// The model must be an AAccountUser, or this cast throws ClassCastException.
		aAccountUser = (AAccountUser) model;
		// Field initialisers run right after super(model) returns, so mainActionProcessor already
		// exists when it is passed here and to the buttons built in createMainScreen.
		setBottonRow(mainActionProcessor, 50, true);
		// The filter form must be built before the table, because createMainScreen creates the
		// fields that getFilter later reads.
		setMainScreen(createMainScreen(), new Extent(140));
		/* colonne visibili del result */
		final PMTableColumns colTable = new PMTableColumns();
		colTable.addColumn("DISABLED");
		colTable.addColumn("CODE");
		colTable.addColumn("DEFAULT");
		colTable.addColumn("TYPE");
		colTable.addColumn("STATUS");
		colTable.addColumn("PERSON_NAME");		
		colTable.addColumn("PERSON_SURNAME");		
		colTable.addColumn("PERSON_CODE");		
		colTable.addColumn("FORCECHANGEPWD");		
		// The header text of each column is looked up with this prefix plus the column key, e.g.
		// "table.header.user.account.CODE".
		setSuffisso("table.header.user.account.");
		IdeasTableModel tabModel = new IdeasTableModel(colTable);
		tabModel.setMessages(Messages.class);
		setTable(tabModel, new ConfigUserPaneRenderer(), null);
	}
	
	/**
	 * Single dispatcher for the pane's bottom row, its filter buttons and the status select; each
	 * known command either does local work or runs one controller operation, and unknown commands
	 * do nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483675361670730621L;
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(EVENT_OU)) {
				ricercaOU();
				return;
			}
			if (command.equals("ricerca")) {
				// getFilter starts pagination with the filled bean; replacing accountBean
				// afterwards means the next filter begins empty, so a criterion the user has since
				// blanked out is not carried over, because getFilter sets only non-empty values.
				getFilter();
				clearAccountBean();
				controllore.execute("ConfigUserPane_Search");
				return;
			}
			if (command.equals("cancella")) {
				controllore.execute("ConfigUserPane_Remove");
				return;
			}
			if (command.equals(ConfigUserPane.EVENT_ACCOUNT)) {
				BeanList users = getSelectedBeans();
				// With no selected rows a confirmation dialog is shown whose confirm routes to
				// "CambioMassivo"; with a selection the change runs at once through
				// "CambioMassivo_OK".
				if (users == null || users.size() == 0) {
					/* nessun selezionato */
					Util.showConfirmMessage(Messages.getString("cfgpwd.account.gestione.massiva.titolo"), 
							Messages.getString("account.blocco.massivo.msg"), "CambioMassivo",
							7, 150, 350, controllore);
				} else {
					controllore.execute("CambioMassivo_OK");
				}
			}
			if (command.equals(EVENT_ACCOUNT_TYPE)) {
				controllore.execute("ConfigUserPane_showAccountType");
				return;
			}
			if (command.equals(EVENT_ACCOUNT_CLEAR)) {
				controllore.execute("ConfigUserPane_clearAccountType");
				return;
			}
			if (command.equals(EVENT_ACCOUNT_STATUS)) {
				controllore.execute("ConfigUserPane_changeAccountStatus");
				return;
			}
			if (command.equals(EVENT_ACCOUNT_ORPHAN)) {
				controllore.execute("ConfigUserPane_orphanAccount");
				return;
			}
			if (command.equals(EVENT_ACCOUNT_MATCHING)) {
				controllore.execute("ConfigUserPane_matchAccount");
				return;
			}			
		}
	};
	
	/**
	 * Always returns false, because useFilter is a final field initialised to false.
	 */
	public boolean isFilterUsed() {	
		return useFilter;
	}

	/**
	 * Copies only block, code, force-change-password, expire and disabled from the given bean into
	 * accountBean, creating accountBean first if needed; a null argument leaves everything
	 * unchanged.
	 */
	public void updateAccountBean(AccountBean passedAccountBean) {
		if (passedAccountBean == null) {
			return;
		}
		if (accountBean == null) {
			accountBean = new AccountBean();
		}
		accountBean.setBlock(passedAccountBean.getBlock());
		accountBean.setCode(passedAccountBean.getCode());
		accountBean.setForceChangePwd(passedAccountBean.getForceChangePwd());		
		accountBean.setExpire(passedAccountBean.getExpire());				
		accountBean.setDisabled(passedAccountBean.getDisabled());
	}
	
	public void clearAccountBean() {
		accountBean = new AccountBean();
	}
	
	/**
	 * Passing true builds the bulk-account button at position 0 of the button row; passing false
	 * removes it only if it was built earlier.
	 */
	public void addAccountManagementButton(boolean add) {
		if (add) {
			buttonAccount = new Button();
			buttonAccount.setText(Messages.getString("cfgpwd.account.gestione.massiva.button"));
			buttonAccount.setStyleName("Icon-Button-TextOnly");
			buttonAccount.setIcon(Styles.IMG_ACCOUNT_VAADIN);
			buttonAccount.setDisabledIcon(Styles.IMG_ACCOUNT_DIS_VAADIN);
			buttonAccount.setDescription(Messages.getString("cfgpwd.account.gestione.massiva.titolo"));
			buttonAccount.setActionCommand(EVENT_ACCOUNT);
			buttonAccount.addActionListener(mainActionProcessor);
			buttonAccount.setEnabled(true);
			addButton(buttonAccount, 0, false);
		} else if (buttonAccount != null) {
			removeButton(buttonAccount);
		}
	}
	
	/**
	 * Builds the orphan button at position 1 and the match button at position 2, both disabled
	 * until enableButtonUnknown or enableButtonMatch turns them on; false removes whichever of
	 * them exists.
	 */
	public void addAccountMatchingButtons(boolean add) {
		if (add) {
			buttonOrphan = new Button();
			buttonOrphan.setText(Messages.getString("button.unknow"));
			buttonOrphan.setStyleName("Icon-Button-TextOnly");
			buttonOrphan.setDescription(Messages.getString("button.unknow"));
			buttonOrphan.setActionCommand(EVENT_ACCOUNT_ORPHAN);
			buttonOrphan.addActionListener(mainActionProcessor);
			buttonOrphan.setEnabled(false);
			addButton(buttonOrphan, 1, false);
			
			buttonMatch = new Button();
			buttonMatch.setText(Messages.getString("button.match"));
			buttonMatch.setStyleName("Icon-Button-TextOnly");
			buttonMatch.setDescription(Messages.getString("button.match"));
			buttonMatch.setActionCommand(EVENT_ACCOUNT_MATCHING);
			buttonMatch.addActionListener(mainActionProcessor);
			buttonMatch.setEnabled(false);
			addButton(buttonMatch, 2, false);
		} else {
			if (buttonOrphan != null) {
				removeButton(buttonOrphan);
			}
			if (buttonMatch != null) {
				removeButton(buttonMatch);
			}
		}
	}
	
	/**
	 * Cells fill the two columns left to right, so each label must be added right before its field
	 * to stay on the same row.
	 */
	private Component createMainScreen() {
		Grid griglia = new Grid(2); // 2 colonne: label e campo
		griglia.setStyleName("Default.LayoutGrid");
		griglia.setWidth(400.0f, Sizeable.Unit.PIXELS);		
		griglia.setColumnExpandRatio(0, 40.0f);
		griglia.setColumnExpandRatio(1, 60.0f);
		
		Label labelSuspended = new Label(Messages.getString("table.header.user.account.DISABLED"));
		labelSuspended.setStyleName("display-label-bold");
		griglia.add(labelSuspended);
		// Building the list model also fills mapIsSuspended, which getFilter needs to translate
		// the selection.
		selectSuspended = new SelectField(getIsSuspendedModel());
		selectSuspended.setStyleName("Default.SelectField");
		selectSuspended.setWidth(80.0f, Extent.PERCENT);
		selectSuspended.setNullSelectionAllowed(true); 
		// No item is selected at first, so getFilter ignores this criterion until the user picks
		// yes or no.
		selectSuspended.setSelectedItem(null);
		griglia.add(selectSuspended);
		griglia.setComponentAlignment(selectSuspended, Alignment.MIDDLE_LEFT);
		
		Label labelCode = new Label(Messages.getString("table.header.user.account.CODE"));
		labelCode.setStyleName("display-label-bold");
		griglia.add(labelCode);
		fieldCode = new TextField();
		fieldCode.setStyleName("Default.TextField");
		fieldCode.setWidth(new Extent(80, Extent.PERCENT));
		griglia.add(fieldCode);
		
		Label labelDefault = new Label(Messages.getString("table.header.user.account.DEFAULT"));
		labelDefault.setStyleName("display-label-bold");
		griglia.add(labelDefault);
		selectDefault = new SelectField(getIsDefaultModel());
		selectDefault.setStyleName("Default.SelectField");
		selectDefault.setWidth(80.0f, Extent.PERCENT);
		selectDefault.setNullSelectionAllowed(true);
		selectDefault.setSelectedItem(null);
		griglia.add(selectDefault);
		griglia.setComponentAlignment(selectDefault, Alignment.MIDDLE_LEFT);
		
		Label lblType = new Label(Messages.getString("table.header.user.account.TYPE"));
		lblType.setStyleName("display-label-bold");
		griglia.add(lblType);
		// The type row holds the read-only type text plus a search button and a clear button;
		// expand ratios 99, 9 and 8 give the text field most of the width.
		Row r = new Row();
		r.setSpacing(true);
		r.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
		griglia.addComponent(r);
		fieldType = new TextField();
		fieldType.setStyleName("Default.TextField");
		fieldType.setWidth(99.0f, Sizeable.Unit.PERCENTAGE);
		// Disabled so the type is set only through code, for example via getFieldType() after
		// "ConfigUserPane_showAccountType", not by typing.
		fieldType.setEnabled(false);
		r.add(fieldType);
		r.setExpandRatio(fieldType, 99.0f);
		Button buttonType = new Button();
		// preventing clicking more than once
		buttonType.setDisableOnClick(true);
		buttonType.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonType.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonType.setStyleName("borderless v-button-borderless");
		buttonType.setActionCommand(EVENT_ACCOUNT_TYPE);
		buttonType.addActionListener(mainActionProcessor);
		buttonType.setDescription(Messages.getString("account.type"));
		r.add(buttonType);
		r.setExpandRatio(buttonType, 9f);
		Button buttonClear = new Button();
		// preventing clicking more than once
		buttonClear.setDisableOnClick(true);
		buttonClear.setIcon(Styles.IMG_CLEAR);
		buttonClear.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);
		buttonClear.setStyleName("borderless v-button-borderless");
		buttonClear.setActionCommand(EVENT_ACCOUNT_CLEAR);
		buttonClear.addActionListener(mainActionProcessor);
		buttonClear.setDescription(Messages.getString("filter.advance.clear"));		
		r.add(buttonClear);
		r.setExpandRatio(buttonClear,8f);
		
		Label labelMatching = new Label(Messages.getString("table.header.user.account.STATUS"));
		labelMatching.setStyleName("display-label-bold");
		griglia.add(labelMatching);
		// Lists every AccountType constant; the renderer below shows each as localized text from
		// the key "account.status." plus its value.
		selectAccountStatus = new SelectField(new DefaultListModel(AccountType.values()));
		selectAccountStatus.setCellRenderer(new ListCellRenderer() {
			public String getListCellRendererComponent(Object value) {
				AccountType status = (AccountType) value;
				return Messages.getString("account.status." + status.getValue());
			}
		});
		selectAccountStatus.setStyleName("Default.SelectField");
		selectAccountStatus.setWidth(80.0f, Extent.PERCENT);
		// Choosing a status fires EVENT_ACCOUNT_STATUS right away, running
		// "ConfigUserPane_changeAccountStatus" without waiting for a search.
		selectAccountStatus.setActionCommand(EVENT_ACCOUNT_STATUS);
		selectAccountStatus.addActionListener(mainActionProcessor);
		selectAccountStatus.setNullSelectionAllowed(true);
		selectAccountStatus.setSelectedItem(null);
		griglia.add(selectAccountStatus);
		griglia.setComponentAlignment(selectAccountStatus, Alignment.MIDDLE_LEFT);
		
		Label lblNome = new Label(Messages.getString("utente.dettaglio.nome"));
		lblNome.setStyleName("display-label-bold");
		griglia.add(lblNome);
		fieldNome = new TextField();
		fieldNome.setStyleName("Default.TextField");
		fieldNome.setWidth(new Extent(80, Extent.PERCENT));
		griglia.add(fieldNome);
		
		Label lblCognome = new Label(Messages.getString("utente.dettaglio.cognome"));
		lblCognome.setStyleName("display-label-bold");
		griglia.add(lblCognome);
		fieldCognome = new TextField();
		fieldCognome.setStyleName("Default.TextField");
		fieldCognome.setWidth(new Extent(80, Extent.PERCENT));
		griglia.add(fieldCognome);
		
		Label lblIdentificativo = new Label(Messages.getString("utente.dettaglio.identificativo"));
		lblIdentificativo.setStyleName("display-label-bold");
		griglia.add(lblIdentificativo);
		fieldIdentificativo = new TextField();
		fieldIdentificativo.setStyleName("Default.TextField");
		fieldIdentificativo.setWidth(new Extent(80, Extent.PERCENT));
		griglia.add(fieldIdentificativo);
		
		Label lblOU = new Label(Messages.getString("ou.label"));
		lblOU.setStyleName("display-label-bold");
		griglia.add(lblOU);
		Row rowOU = new Row();
		rowOU.setSpacing(true);
		rowOU.setWidth(99f, Sizeable.Unit.PERCENTAGE);
		griglia.add(rowOU);
		fieldOU = new TextField();
		fieldOU.setStyleName("Default.TextField");
		fieldOU.setEnabled(false);
		fieldOU.setWidth(new Extent(99, Extent.PERCENT));
		rowOU.add(fieldOU);
		rowOU.setExpandRatio(fieldOU, 65f);
		buttonOU = new Button();
		buttonOU.setStyleName("borderless v-button-borderless");
		buttonOU.setIcon(Styles.IMG_SEARCH_VAADIN);
		buttonOU.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
		buttonOU.setDescription(Messages.getString("ou.ricerca"));
		buttonOU.setActionCommand(EVENT_OU);
		buttonOU.addActionListener(mainActionProcessor);
		rowOU.add(buttonOU);	
		rowOU.setExpandRatio(buttonOU, 12f);
				
		// cella vuota nella colonna dei label, il check va nella colonna dei campi
		griglia.add(new Label(""));
		checkHierOU = new CheckBox(Messages.getString("gerarchia"));
		checkHierOU.setStyleName("display-label-bold");
		// Selected by default, so the search includes the sub-units of the chosen org unit unless
		// the user clears it.
		checkHierOU.setSelected(true);
		griglia.add(checkHierOU);		
		
		// Must run after buttonOU, fieldOU and checkHierOU exist: it loads the root org unit into
		// fieldOU, disables the OU button and disables the hierarchy checkbox, which forces it
		// selected.
		abilitoAssociati(false);
		
		return griglia;
	}

	/**
	 * Each display text is added to the list and to the map with the same Messages.getString call,
	 * so the map keys match what the select returns; e.g. choosing the "si" text yields 1.
	 */
	private DefaultListModel getIsSuspendedModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsSuspended = new HashMap<String, Long>();
		model.add(Messages.getString("si"));
		mapIsSuspended.put(Messages.getString("si"), (long)1);
		model.add(Messages.getString("no"));
		mapIsSuspended.put(Messages.getString("no"), (long)0);
		return model;
	}	
	
	private DefaultListModel getIsDefaultModel() {
		DefaultListModel model = new DefaultListModel();
		mapIsDefault = new HashMap<String, Long>();
		model.add(Messages.getString("si"));
		mapIsDefault.put(Messages.getString("si"), (long)1);
		model.add(Messages.getString("no"));
		mapIsDefault.put(Messages.getString("no"), (long)0);
		return model;
	}	
	
	/**
	 * Opens a read-only org unit picker in a 400x450 yes/cancel popup, with add, remove and move
	 * disabled.
	 */
	private void ricercaOU() {
		final OrgUnitPane ouPane = new OrgUnitPane(controllore, new MdOUNavigator(),
				new MdOUSearch());
		ouPane.setModifiable(false);
		ouPane.disabilitaAdd();
		ouPane.disabilitaRemove();
		ouPane.disabilitaMove();
		ouPane.getTreeComponent().setVisibleShowAdministrator(false);
		ouPane.getSearchComponent().removeRootFilter(true);
		MD2 md = new MD2(Messages.getString("ou.ricerca"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, ouPane) {
			private static final long serialVersionUID = -7591981138272267727L;

			public void OK() {
				OrgUnitPane pane = (OrgUnitPane) getPanel();
				AbstractBean orgU = pane.getSelectedBean();
				// A chosen unit becomes the search scope and is shown as NAME[CODE], e.g. NAME
				// "Sales" and CODE "S01" give "Sales[S01]"; with no selection the hierarchy
				// checkbox is disabled, which also forces it selected.
				if (orgU != null) {
					ou = orgU;
					String ouS = (String) orgU.getAttribute("NAME") + "[" + (String) orgU.getAttribute("CODE") + "]";
					fieldOU.setText(ouS);
					abilitaCheckGerarchia(true);
				} else {
					abilitaCheckGerarchia(false);
				}
				close();
			}
		};
		md.setWidth(400);
		md.setHeight(450);
		md.show();
	}

	/**
	 * Sets ou to the first bean returned by an unfiltered MdOUNavigator.find, replacing any unit
	 * picked earlier, and returns it as NAME[CODE]; if the find throws, the error is logged and
	 * the previous ou is used.
	 */
	private String getOURootName() {
		MdOUNavigator modOu = new MdOUNavigator();
		BeanList bl;
		try {
			bl = modOu.find(null, null);
			if(bl != null && !bl.isEmpty())
				ou = (AbstractBean) bl.get(0);
		} catch (ExceptionConsole e) {
			logger.error("Error recovery OU root=" + e.getMessage());
		}

		String ouS = "";
		// Returns an empty string when no org unit is known, and abilitoRicercaOU treats that
		// empty text as nothing selected.
		if (ou != null) {
			ouS = (String) ou.getAttribute("NAME") + "[" + (String) ou.getAttribute("CODE") + "]";
		} else {
			ouS = "";
		}
		return ouS;
	}
	
	/**
	 * The flag controls whether the user may pick an org unit; the field is reset to the root unit
	 * in both cases.
	 */
	private void abilitoAssociati(boolean flag) {		
		fieldOU.setText(getOURootName());
		abilitoRicercaOU(flag);
	}

	private void abilitoRicercaOU(boolean flag) {
		buttonOU.setEnabled(flag);
		if (!flag) {
			fieldOU.setStyleName(Styles.COLOR_BLUE_LIGHT_STR);
			// Disabling the picker also disables the hierarchy checkbox and reloads the root unit,
			// so the scope falls back to the root org unit.
			abilitaCheckGerarchia(flag);
			fieldOU.setText(getOURootName());
		} else {
			fieldOU.setStyleName(Styles.COLOR_BLACK_STR);
			abilitaCheckGerarchia(true);
			/* sistemo il check se non c'e' selezionata nessuna OU */
			boolean empty = fieldOU.getText().equals("");
			// fieldOU was just filled by abilitoAssociati, so it is empty only when no root unit
			// was found; in that case the checkbox stays disabled.
			abilitaCheckGerarchia(!empty);
		}
	}
	
	private void abilitaCheckGerarchia(boolean flag) {
		checkHierOU.setEnabled(flag);
		if (!flag) {
			checkHierOU.setStyleName(Styles.COLOR_BLUE_LIGHT_STR);
			// A disabled checkbox is always selected, so getFilter, which reads isSelected without
			// checking enabled, searches hierarchically.
			checkHierOU.setSelected(true);
		} else {
			checkHierOU.setStyleName(Styles.COLOR_BLACK_STR);
		}
	}
	
	public AbstractBean getUserFiltriRicerca() {
		return accountBean;
	}

	@Override
	public void clear() {
		// The base class clears its own state first; a fresh bean then drops every criterion from
		// earlier searches.
		super.clear();
		accountBean = new AccountBean();
	}
	
	// invocato dalla gestione per impostare il bean nel pannello prima della ricerca
	public void init(AbstractBean ab) {
		// The argument must be an AccountBean, or this cast throws ClassCastException; it replaces
		// whatever filter the pane held.
		accountBean = (AccountBean) ab;
	}
	
	// invocato nel controller per startare la paginazione
	@Override
	public void refresh() {
		getFilter();
	}

	/**
	 * Order matters: the model receives the org unit scope before the bean is filled and start()
	 * is called, so pagination runs with both.
	 */
	private void getFilter() {
		if (accountBean == null) {
			accountBean = new AccountBean();
		}
		// inizializzo la gestione con la OU e la gerarchia
		AAccountUser amd = aAccountUser;
		amd.setInit(ou, checkHierOU.isSelected());
		String accountCode = normalizedString(fieldCode.getText());

		// Each text criterion is written only when non-empty after normalisation, so a blank field
		// leaves any earlier value in the bean.
		if (accountCode != null && !accountCode.equalsIgnoreCase("")) {
			accountBean.setCode(accountCode);
		}
		
		String name = normalizedString(fieldNome.getText());
		
		if (name != null && !name.equalsIgnoreCase("")) {
			accountBean.setPerson_name(name);	
		}		
		
		String surname = normalizedString(fieldCognome.getText());
		
		if (surname != null && !surname.equalsIgnoreCase("")) {
			accountBean.setPerson_surname(surname);	
		}

		String code = normalizedString(fieldIdentificativo.getText());
		
		if (code != null && !code.equalsIgnoreCase("")) {
			accountBean.setPerson_code(code);	
		}
		
		final String accountTypeName = fieldType.getText();
		// Unlike the other text fields, the type name is written even when blank, so clearing the
		// type field also clears that criterion.
		if (accountTypeName != null) {
			accountBean.setAccountType_name(normalizedString(accountTypeName.trim()));
		}
		
		// With no yes/no choice the bean keeps its earlier default criterion; otherwise the text
		// becomes 1 or 0 through mapIsDefault.
		if (selectDefault.getSelectedItem() == null || "".equals(selectDefault.getSelectedItem()) ) {

		} else {
			accountBean.setIsDefault(mapIsDefault.get(selectDefault.getSelectedItem()));
		}

		if (selectSuspended.getSelectedItem() == null || "".equals(selectSuspended.getSelectedItem()) ) {

		} else {
			accountBean.setDisabled(mapIsSuspended.get(selectSuspended.getSelectedItem()));
		}	
	
		// The numeric or coded value of the chosen AccountType is stored as the state; no
		// selection leaves state unchanged.
		final AccountType status = (AccountType) selectAccountStatus.getSelectedItem();
		if (status != null) {
			accountBean.setState(status.getValue());					
		}
		
		// Starts paginated loading of the table with the filled bean as the filter.
		start(accountBean);
	}

	public void navigator_Select() {
		controllore.execute("ConfigUserPane_Select");
	}

	/**
	 * Deselection runs the same controller operation as selection, so one handler reacts to both.
	 */
	public void navigator_Deselect(Set<AccountBean> removed) {
		controllore.execute("ConfigUserPane_Select");
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}
	
	/**
	 * A page change reruns the search operation so any state that depends on the selection is
	 * refreshed.
	 */
	protected void isPageChanged() {
		/* il cambio pagina deve rinfrescare la selezione */
		controllore.execute("ConfigUserPane_Search");
	}

	public TextField getFieldType() {
		return fieldType;
	}
	
	/**
	 * Null check needed because the orphan button exists only after
	 * addAccountMatchingButtons(true).
	 */
	public void enableButtonUnknown(boolean isEnabled) {
		if (buttonOrphan != null) {
			buttonOrphan.setEnabled(isEnabled);
		}
	}
	
	/**
	 * Null check needed because the match button exists only after
	 * addAccountMatchingButtons(true).
	 */
	public void enableButtonMatch(boolean isEnabled) {
		if (buttonMatch != null) {
			buttonMatch.setEnabled(isEnabled);
		}
	}	
	
	/**
	 * Null check needed because the account button exists only after
	 * addAccountManagementButton(true).
	 */
	public void enableButtonAccount(boolean isEnabled) {
		if (buttonAccount != null) {
			buttonAccount.setEnabled(isEnabled);
		}
	}
	
	/**
	 * The Boolean is unboxed on the call, so a null argument throws NullPointerException.
	 */
	public void enableOUFilters(Boolean isEnabled) {
		abilitoAssociati(isEnabled);
	}	
	
	/**
	 * Returns null when no status is selected.
	 */
	public AccountType getSelectedAccountStatus() {
		return (AccountType) selectAccountStatus.getSelectedItem();
	}
		
}
