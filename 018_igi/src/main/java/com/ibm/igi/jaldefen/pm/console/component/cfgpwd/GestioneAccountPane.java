/*
 * Builds a settings form for account and password rules, loads their stored values into it and
 * writes them back. The constructor attaches mainActionProcessor to the button row and lays out
 * four sections. Checkbox and radio changes go through selectEvent, which enables or greys out the
 * dependent inputs via the abilita/abilito helpers. refresh reads every property once through
 * model.find and maps each value onto widgets. The save command validates the text fields,
 * collects one PropertyBean per property into a BeanList and hands the whole list to
 * model.modifyBL in one call; the widget fields it reads are created while the constructor builds
 * the layout, before any refresh.
 */
package com.ibm.igi.jaldefen.pm.console.component.cfgpwd;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.utility.validator.FieldValidator;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.HashMap;

public class GestioneAccountPane extends DefaultPMPane {
	private static final long	serialVersionUID			= -7060932819474951274L;
	public static final String	COPYRIGHT					= "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
																	+ "5725-T18\n"	//$NON-NLS-1$
																	+ "(C)Copyright Example Corp. 2014-2016.\n" //$NON-NLS-1$
																	+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
																	+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	
	/**
	 * Action commands carried by the controls; selectEvent compares each incoming command against
	 * these to decide which dependent inputs to toggle.
	 */
	private static final String	EVENT_SELECT_BLOCCO			= "seleziona_blocco";		//$NON-NLS-1$
	private static final String	EVENT_SELECT_GESTIONEACCOUNT	= "seleziona_account";	//$NON-NLS-1$
	private static final String	EVENT_SELECT_PROPAGAPWD		= "seleziona_password";	//$NON-NLS-1$
	private static final String	EVENT_SELECT_AVVISOSCADENZA	= "seleziona_scadenza";	//$NON-NLS-1$
	
	/**
	 * Backend access: find supplies the stored properties on refresh and modifyBL receives the
	 * full list on save.
	 */
	private IModel				model						= null;
	/**
	 * Choice of block code, read for ACCOUNT_EXPIRED_BLOCK_CODE only while the radio with id "1"
	 * is selected; it offers the nine codes from getCodiceBloccoAccount.
	 */
	private SelectField			selectBloccoCodeAccount;
	
	// Configurazione Account
	private CheckBox			checkAccount;
	/**
	 * Holds the three policy text fields; enabling or disabling it as a whole is how the account
	 * checkbox gates them together.
	 */
	private Grid				gridPwdPolicy;
	private TextField			fieldValLogin;
	private TextField			fieldValPwd;
	private TextField			fieldNumPwdErrate;
	
	// Configurazione Propagazione Password
	private CheckBox			checkPropagaPwd;
	/**
	 * Enabled only while checkPropagaPwd is selected; its text is saved as PROPAGA_PWD_ALG.
	 */
	private TextField			fieldAlgoritmo;
	
	// Configurazione Scadenza Password
	private Grid				gridPwdExpiration;
	/**
	 * Turning this on or off also rewrites the warning field and the radio selection through
	 * abilitoAvvisoScadenza.
	 */
	private CheckBox			checkAvvisoScadenza;
	private TextField			fieldAvvisoScadenza;
	/**
	 * Only this radio's state feeds ACCOUNT_PWD_EXPIRED_FORCE_CHANGE on save; radioCambioPwd is
	 * set on load but never read when saving.
	 */
	private RadioButton			radioBlocca;
	private RadioButton			radioCambioPwd;
	
	/**
	 * Radios with ids "0", "1" and "2"; the selected id is stored verbatim as
	 * ACCOUNT_EXPIRED_BLOCK and matched back against getId on load.
	 */
	private ButtonGroup			accountRadioGroup;
	/**
	 * Maps each localized radio label to its id, filled while the account expiration section is
	 * built.
	 */
	private HashMap<String, String> radioLblToIdHash;
	/**
	 * Separate group for the two expiration radios; abilitoAvvisoScadenza clears it with
	 * setValue(null) when warnings are turned off.
	 */
	private ButtonGroup			radioGroup;
	
	/**
	 * Days value used when the radio with id "2" is chosen; saved as its text, or "0" when blank.
	 */
	private TextField			tfRemove;
	
	/**
	 * Scratch bean reassigned to a fresh PropertyBean for every property during save; each
	 * instance is added to the BeanList before the next assignment, so reusing the field does not
	 * overwrite earlier entries.
	 */
	private PropertyBean		pwdCfgCntBean;
	
	public GestioneAccountPane(IModel model) {
		super();
		this.model = model;
		
		// Field initializers, including mainActionProcessor and selectEvent, run after super()
		// returns and before this body, so both listeners already exist when passed here and when
		// createPane wires controls to selectEvent.
		setBottonRow(mainActionProcessor, 0, true);
		
		// Creates every widget field that the listeners and refresh dereference.
		setMainScreen(createPane());
	}
	
	/**
	 * Handles the button row: "salva" validates and saves, "annulla" delegates to cancel, and any
	 * other command does nothing.
	 */
	ActionListener	mainActionProcessor	= new ActionListener() {
											
											private static final long	serialVersionUID	= -4978034106119003244L;
											
											@Override
											public void actionPerformed(ActionListener.ActionEvent e) {
												String command = e.getActionCommand();
												BeanList bl = new BeanList();
												// Save builds one BeanList of ten properties in a
												// fixed order and calls modifyBL only at the end;
												// each validation failure shows a dialog and returns
												// first, so one invalid field means nothing is
												// written.
												if (command.equals("salva")) { //$NON-NLS-1$
													pwdCfgCntBean = new PropertyBean();
													// Defaults to "0" when no radio in the account group
													// reports selected; otherwise the first selected
													// button's id wins.
													String radioSelected = "0"; //$NON-NLS-1$
													for (RadioButton radioButton : accountRadioGroup.getButtons()) {
														if (radioButton.isSelected()) {
															radioSelected = radioButton.getId();
															break;
														}
													}
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_EXPIRED_BLOCK"); //$NON-NLS-1$
													pwdCfgCntBean.setValue(radioSelected);
													bl.add(pwdCfgCntBean);
													
													// The code depends on the chosen radio: "0" stores
													// "0", "1" the selected block code, "2" the days
													// typed in tfRemove.
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_EXPIRED_BLOCK_CODE"); //$NON-NLS-1$
													if (radioSelected.equals("0")) { //$NON-NLS-1$
														pwdCfgCntBean.setValue("0"); //$NON-NLS-1$
													}
													if (radioSelected.equals("1")) { //$NON-NLS-1$
														pwdCfgCntBean.setValue((String) selectBloccoCodeAccount.getSelectedItem());
													}
													if (radioSelected.equals("2")) { //$NON-NLS-1$
														// A non-blank days value must parse as a long, be
														// non-negative and be at most four characters: "45"
														// passes, "-3" and "abc" get the positive-value
														// message, "12345" parses but gets the length
														// message. A blank value skips these checks.
														if (!tfRemove.getText().equals("")) { //$NON-NLS-1$
															try {
																Long.parseLong(tfRemove.getText());
																if (Long.parseLong(tfRemove.getText()) < 0) {
																	Util.showMessageDialog(Messages.getString("cfgpwd.account.blocco.delete.value.positive")); //$NON-NLS-1$
																	return;
																}
															} catch (NumberFormatException ex) {
																Util.showMessageDialog(Messages.getString("cfgpwd.account.blocco.delete.value.positive")); //$NON-NLS-1$
																return;
															}
															if (tfRemove.getText().length() > 4) {
																Util.showMessageDialog(Messages.getString("cfgpwd.account.blocco.delete.value.length")); //$NON-NLS-1$
																return;
															}
														}
														
														// Blank becomes "0"; otherwise the text is stored as
														// typed, so "0045" is saved with its leading zeros.
														pwdCfgCntBean.setValue(!tfRemove.getText().equals("") //$NON-NLS-1$
																? tfRemove.getText() : "0"); //$NON-NLS-1$
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_CHECK"); //$NON-NLS-1$
													// Checkbox state is stored as "1" or "0", the same
													// encoding refresh reads back.
													if (checkAccount.isSelected()) {
														pwdCfgCntBean.setValue("1"); //$NON-NLS-1$
													} else {
														pwdCfgCntBean.setValue("0"); //$NON-NLS-1$
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_MAX_INACTIVE_PERIOD"); //$NON-NLS-1$
													// The inactivity period must pass the
													// integer-and-positive check before it is stored;
													// the error dialog inserts the field's localized
													// label into the field.invalid.value message.
													boolean b = FieldValidator.isFieldIntValidAndPositive(fieldValLogin.getText(), false);
													if (!b) {
														Util.showMessageDialog(Messages.getFormattedString("field.invalid.value", //$NON-NLS-1$
																new String[] {
																	Messages.getString("cfgpwd.account.gestione.validita.login") })); //$NON-NLS-1$
														return;
													} else {
														pwdCfgCntBean.setValue(fieldValLogin.getText());
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_PWD_LIFE"); //$NON-NLS-1$
													b = FieldValidator.isFieldIntValidAndPositive(fieldValPwd.getText(), false);
													if (!b) {
														Util.showMessageDialog(Messages.getFormattedString("field.invalid.value", //$NON-NLS-1$
																new String[] {
																	Messages.getString("cfgpwd.account.gestione.validita.password") })); //$NON-NLS-1$
														return;
													} else {
														pwdCfgCntBean.setValue(fieldValPwd.getText());
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_PWD_VIOLATION"); //$NON-NLS-1$
													// Unlike the two fields above, the wrong-password
													// count goes through isFieldIntValid rather than the
													// positive variant.
													b = FieldValidator.isFieldIntValid(fieldNumPwdErrate.getText(), false);
													if (!b) {
														Util.showMessageDialog(Messages.getFormattedString("field.invalid.value", //$NON-NLS-1$
																new String[] { Messages
																		.getString("cfgpwd.account.gestione.numpwderrate") })); //$NON-NLS-1$
														return;
													} else {
														pwdCfgCntBean.setValue(fieldNumPwdErrate.getText());
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("PROPAGA_PWD"); //$NON-NLS-1$
													if (checkPropagaPwd.isSelected()) {
														pwdCfgCntBean.setValue("1"); //$NON-NLS-1$
													} else {
														pwdCfgCntBean.setValue("0"); //$NON-NLS-1$
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("PROPAGA_PWD_ALG"); //$NON-NLS-1$
													// The algorithm text is saved without validation,
													// even while the field is disabled.
													pwdCfgCntBean.setValue(fieldAlgoritmo.getText());
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_PWD_EXPIRE_WARNING"); //$NON-NLS-1$
													// Validated whatever the checkbox state; the
													// checkbox itself has no property of its own, and
													// refresh derives it from whether this number is
													// above zero.
													b = FieldValidator.isFieldIntValidAndPositive(
															fieldAvvisoScadenza.getText(), false);
													if (!b) {
														Util.showMessageDialog(Messages.getFormattedString("field.invalid.value", //$NON-NLS-1$
																new String[] {
																	Messages.getString("cfgpwd.account.gestione.validita.scadenza") })); //$NON-NLS-1$
														return;
													} else {
														pwdCfgCntBean.setValue(fieldAvvisoScadenza.getText());
													}
													bl.add(pwdCfgCntBean);
													
													pwdCfgCntBean = new PropertyBean();
													pwdCfgCntBean.setName("ACCOUNT_PWD_EXPIRED_FORCE_CHANGE"); //$NON-NLS-1$
													// Force-change is "1" only when warnings are on and
													// the block radio is off; with warnings off it is
													// "0" whichever radio was last chosen.
													if (checkAvvisoScadenza.isSelected() && !radioBlocca.isSelected()) {
														pwdCfgCntBean.setValue("1"); //$NON-NLS-1$
													} else {
														pwdCfgCntBean.setValue("0"); //$NON-NLS-1$
													}
													bl.add(pwdCfgCntBean);
													
													// On a backend failure the exception dialog is shown
													// and the method returns before setEdit(false) and
													// the OK dialog, so the pane stays in edit mode.
													try {
														model.modifyBL(bl);
													} catch (ExceptionConsole e1) {
														Util.showExceptionDialog(e1);
														return;
													}
													
													InspectEdit.setEdit(false);
													Util.showOperazioneOKDialog();
												}
												
												if (command.equals("annulla")) { //$NON-NLS-1$
													cancel();
												}
											}
										};
	/**
	 * Reacts to checkbox and radio commands by toggling the inputs that depend on them; apart from
	 * abilitoAvvisoScadenza, which rewrites the warning field, it changes only enabled state and
	 * colors.
	 */
	private final ActionListener	selectEvent			= new ActionListener() {
											private static final long	serialVersionUID	= 3766563388597879951L;
											
											@Override
											public void actionPerformed(ActionListener.ActionEvent e) {
												String command = e.getActionCommand();
												
												if (command.equals(EVENT_SELECT_GESTIONEACCOUNT)) {
													abilitoGestioneAccount(checkAccount.isSelected());
												}
												if (command.equals(EVENT_SELECT_PROPAGAPWD)) {
													abilitoPropagaPassword(checkPropagaPwd.isSelected());
												}
												if (command.equals(EVENT_SELECT_AVVISOSCADENZA)) {
													abilitoAvvisoScadenza(checkAvvisoScadenza.isSelected());
												}
												if (command.equals(EVENT_SELECT_BLOCCO)) {
													// Every radio is visited, so the code list and
													// tfRemove are both re-evaluated on each click:
													// choosing "1" enables only the code list, "2" only
													// the days field, "0" disables both. Their current
													// values are left in place.
													for (RadioButton radioButton : accountRadioGroup.getButtons()) {
														if (radioButton.getId().equals("1")) { //$NON-NLS-1$
															if (radioButton.isSelected()) {
																abilitaBloccoCodeAccount(true);
															} else {
																abilitaBloccoCodeAccount(false);
															}
														}
														if (radioButton.getId().equals("2")) { //$NON-NLS-1$
															if (radioButton.isSelected()) {
																tfRemove.setEnabled(true);
															} else {
																tfRemove.setEnabled(false);
															}
														}
													}
												}
											}
										};
										
	/**
	 * Stacks the four sections in this order: account expiration, password policy, password
	 * propagation, expiration warnings.
	 */
	private Component createPane() {
		Column col = new Column();
		col.setHeightUndefined();
		col.setSpacing(true);
		col.add(createAccountExpiration());
		col.add(createPasswordPolicy());
		col.add(createPasswordPropagation());
		col.add(createPasswordExpiration());
		
		// Receives the column only after all four sections are in it.
		AssignListenerUtil.addListeners(col);
		
		return col;
	}
	
	private Component createAccountExpiration() {
		accountRadioGroup = new ButtonGroup();
		// This local name shadows the radioGroup field; here it is only an alias for
		// accountRadioGroup, while the field is later assigned a different group in
		// createPasswordExpiration.
		ButtonGroup radioGroup = accountRadioGroup;
		Group group = new Group();
		group.setStyleName("DefaultGroup.10"); //$NON-NLS-1$
		group.setTitle(Messages.getString("cfgpwd.account.gestione.account.expiration.titolo")); //$NON-NLS-1$
		
		Column col = new Column();
		col.setSpacing(true);
		
		// Action events from all three radios reach selectEvent through the group, each tagged
		// EVENT_SELECT_BLOCCO.
		radioGroup.addActionListener(selectEvent);
		
		col.add(radioGroup);
		
		RadioButton radioNotSuspend = new RadioButton(Messages.getString("cfgpwd.account.blocco.value.niente")); //$NON-NLS-1$
		radioNotSuspend.setGroup(radioGroup);
		radioNotSuspend.setStyleName("display-label-bold"); //$NON-NLS-1$
		// Ids are the values persisted as ACCOUNT_EXPIRED_BLOCK; "0" is preselected, so an
		// untouched form saves as "0".
		radioNotSuspend.setId("0"); //$NON-NLS-1$
		radioNotSuspend.setGroup(radioGroup);
		radioNotSuspend.setSelected(true);
		
		radioNotSuspend.setActionCommand(EVENT_SELECT_BLOCCO);
		radioGroup.addButton(radioNotSuspend);
		
		radioLblToIdHash = new HashMap<String, String>();
		
		radioLblToIdHash.put(Messages.getString("cfgpwd.account.blocco.value.niente"), "0"); //$NON-NLS-1$//$NON-NLS-2$
		
		RadioButton radioSuspend = new RadioButton(Messages.getString("cfgpwd.account.blocco.value.blocca")); //$NON-NLS-1$
		radioSuspend.setGroup(radioGroup);
		radioSuspend.setStyleName("display-label-bold"); //$NON-NLS-1$
		radioSuspend.setId("1"); //$NON-NLS-1$
		radioSuspend.setActionCommand(EVENT_SELECT_BLOCCO);
		radioGroup.addButton(radioSuspend);
		
		radioLblToIdHash.put(Messages.getString("cfgpwd.account.blocco.value.blocca"), "1"); //$NON-NLS-1$//$NON-NLS-2$
		
		Grid gridSuspend = new Grid(2);
		
		Label lblBloccoCodeAccount = new Label(Messages.getString("cfgpwd.account.blocco.codice")); //$NON-NLS-1$
		lblBloccoCodeAccount.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridSuspend.add(lblBloccoCodeAccount);
		
		// Starts at index 0, which is code "1", and stays disabled until the radio with id "1" is
		// chosen or loaded.
		selectBloccoCodeAccount = new SelectField(getCodiceBloccoAccount());
		selectBloccoCodeAccount.setStyleName("Default.SelectField"); //$NON-NLS-1$
		selectBloccoCodeAccount.setWidth(90, Sizeable.Unit.PERCENTAGE);
		selectBloccoCodeAccount.setTextInputAllowed(false);
		selectBloccoCodeAccount.setNullSelectionAllowed(false);
		selectBloccoCodeAccount.setSelectedIndex(0);
		gridSuspend.add(selectBloccoCodeAccount);
		abilitaBloccoCodeAccount(false);
		
		gridSuspend.setWidth(90, Sizeable.Unit.PERCENTAGE);
		gridSuspend.setColumnExpandRatio(0, 24);
		gridSuspend.setColumnExpandRatio(1, 70);
		
		col.add(gridSuspend);
		col.setComponentAlignment(gridSuspend, Alignment.MIDDLE_RIGHT);
		
		RadioButton radioRemove = new RadioButton(Messages.getString("cfgpwd.account.blocco.value.delete")); //$NON-NLS-1$
		radioRemove.setGroup(radioGroup);
		radioRemove.setStyleName("display-label-bold"); //$NON-NLS-1$
		radioRemove.setId("2"); //$NON-NLS-1$
		radioRemove.setActionCommand(EVENT_SELECT_BLOCCO);
		radioGroup.addButton(radioRemove);
		
		radioLblToIdHash.put(Messages.getString("cfgpwd.account.blocco.value.delete"), "2"); //$NON-NLS-1$//$NON-NLS-2$
		
		Grid gridRemove = new Grid(2);
		gridRemove.setColumnWidth(0, new Extent(200, Extent.PX));
		
		Label lblRemove = new Label(Messages.getString("cfgpwd.account.blocco.delete.days")); //$NON-NLS-1$
		lblRemove.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridRemove.add(lblRemove);
		
		tfRemove = new TextField();
		tfRemove.setStyleName("Default.TextField"); //$NON-NLS-1$
		// Disabled at start to match the preselected "0" radio.
		tfRemove.setEnabled(false);
		tfRemove.setWidth(90, Sizeable.Unit.PERCENTAGE);
		gridRemove.add(tfRemove);
		
		gridRemove.setWidth(90, Sizeable.Unit.PERCENTAGE);
		gridRemove.setColumnExpandRatio(0, 24);
		gridRemove.setColumnExpandRatio(1, 70);
		
		col.add(gridRemove);
		col.setComponentAlignment(gridRemove, Alignment.MIDDLE_RIGHT);
		
		group.add(col);
		return group;
	}
	
	/**
	 * Builds the policy checkbox and the grid of three fields; the checkbox fires
	 * EVENT_SELECT_GESTIONEACCOUNT so the grid follows its state.
	 */
	private Component createPasswordPolicy() {
		
		Group group = new Group();
		group.setStyleName("DefaultGroup.10"); //$NON-NLS-1$
		group.setTitle(Messages.getString("cfgpwd.account.gestione.pwd.policy.titolo")); //$NON-NLS-1$
		
		Column colonnaTotale = new Column();
		checkAccount = new CheckBox(Messages.getString("cfgpwd.account.gestione.check.abilita")); //$NON-NLS-1$
		checkAccount.setStyleName("display-label-bold"); //$NON-NLS-1$
		checkAccount.setActionCommand(EVENT_SELECT_GESTIONEACCOUNT);
		checkAccount.addActionListener(selectEvent, true);
		colonnaTotale.add(checkAccount);
		
		gridPwdPolicy = new Grid(2);
		gridPwdPolicy.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		
		gridPwdPolicy.setColumnWidth(0, new Extent(200));
		Label lblValLogin = new Label(Messages.getString("cfgpwd.account.gestione.validita.login")); //$NON-NLS-1$
		lblValLogin.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdPolicy.add(lblValLogin);
		
		fieldValLogin = new TextField();
		fieldValLogin.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldValLogin.setWidth(new Extent(90, Extent.PERCENT));
		gridPwdPolicy.add(fieldValLogin);
		
		Label lblValPwd = new Label(Messages.getString("cfgpwd.account.gestione.validita.password")); //$NON-NLS-1$
		lblValPwd.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdPolicy.add(lblValPwd);
		
		fieldValPwd = new TextField();
		fieldValPwd.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldValPwd.setWidth(new Extent(90, Extent.PERCENT));
		gridPwdPolicy.add(fieldValPwd);
		
		Label lblNumPwdErrate = new Label(Messages.getString("cfgpwd.account.gestione.numpwderrate")); //$NON-NLS-1$
		lblNumPwdErrate.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdPolicy.add(lblNumPwdErrate);
		
		fieldNumPwdErrate = new TextField();
		fieldNumPwdErrate.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldNumPwdErrate.setWidth(new Extent(90, Extent.PERCENT));
		gridPwdPolicy.add(fieldNumPwdErrate);
		
		gridPwdPolicy.setWidth(90, Sizeable.Unit.PERCENTAGE);
		gridPwdPolicy.setColumnExpandRatio(0, 22);
		gridPwdPolicy.setColumnExpandRatio(1, 64);
		
		colonnaTotale.add(gridPwdPolicy);
		colonnaTotale.setComponentAlignment(gridPwdPolicy, Alignment.MIDDLE_RIGHT);
		
		group.add(colonnaTotale);
		return group;
	}
	
	/**
	 * Propagation checkbox plus the algorithm field it enables.
	 */
	private Component createPasswordPropagation() {
		
		Group group = new Group();
		group.setStyleName("DefaultGroup.10"); //$NON-NLS-1$
		group.setTitle(Messages.getString("cfgpwd.account.gestione.pwd.propagation.titolo")); //$NON-NLS-1$
		
		Column colonnaTotale = new Column();
		checkPropagaPwd = new CheckBox(Messages.getString("cfgpwd.dettaglio.check.propagapwd")); //$NON-NLS-1$
		checkPropagaPwd.setStyleName("display-label-bold"); //$NON-NLS-1$
		checkPropagaPwd.setActionCommand(EVENT_SELECT_PROPAGAPWD);
		checkPropagaPwd.addActionListener(selectEvent, true);
		colonnaTotale.add(checkPropagaPwd);
		
		Grid grid = new Grid(2);
		grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		
		Label lblAlgoritmo = new Label(Messages.getString("cfgpwd.dettaglio.pwd.algoritmo")); //$NON-NLS-1$
		lblAlgoritmo.setStyleName("display-label-bold"); //$NON-NLS-1$
		grid.add(lblAlgoritmo);
		fieldAlgoritmo = new TextField();
		fieldAlgoritmo.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldAlgoritmo.setWidth(88, Sizeable.Unit.PERCENTAGE);
		grid.add(fieldAlgoritmo);
		grid.setWidth(90, Sizeable.Unit.PERCENTAGE);
		grid.setColumnExpandRatio(0, 23.5f);
		grid.setColumnExpandRatio(1, 70f);
		
		colonnaTotale.add(grid);
		colonnaTotale.setComponentAlignment(grid, Alignment.MIDDLE_RIGHT);
		
		group.add(colonnaTotale);
		return group;
	}
	
	/**
	 * Warning checkbox controlling a grid with the days field and two radios; the blank labels
	 * fill the left column so the radios line up under the field.
	 */
	private Component createPasswordExpiration() {
		Group group = new Group();
		group.setStyleName("DefaultGroup.10"); //$NON-NLS-1$
		group.setTitle(Messages.getString("cfgpwd.account.gestione.pwd.expiration.titolo")); //$NON-NLS-1$
		Column colonnaTotale = new Column();
		checkAvvisoScadenza = new CheckBox(Messages.getString("cfgpwd.account.gestione.validita.check.scadenza")); //$NON-NLS-1$
		checkAvvisoScadenza.setStyleName("display-label-bold"); //$NON-NLS-1$
		checkAvvisoScadenza.setActionCommand(EVENT_SELECT_AVVISOSCADENZA);
		checkAvvisoScadenza.addActionListener(selectEvent, true);
		// Starts unchecked; refresh sets the real state from the stored warning value.
		checkAvvisoScadenza.setSelected(false);
		colonnaTotale.add(checkAvvisoScadenza);
		
		gridPwdExpiration = new Grid(2);
		gridPwdExpiration.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$
		
		Label lblScadenza = new Label(Messages.getString("cfgpwd.account.gestione.validita.scadenza")); //$NON-NLS-1$
		lblScadenza.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdExpiration.add(lblScadenza);
		
		fieldAvvisoScadenza = new TextField();
		fieldAvvisoScadenza.setStyleName("Default.TextField"); //$NON-NLS-1$
		fieldAvvisoScadenza.setWidth(new Extent(90, Extent.PERCENT));
		gridPwdExpiration.add(fieldAvvisoScadenza);
		
		Label lblVuota = new Label("    "); //$NON-NLS-1$
		lblVuota.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdExpiration.add(lblVuota);
		
		// Assigns the field, not a local, so abilitoAvvisoScadenza can reset this group later.
		radioGroup = new ButtonGroup();
		
		radioBlocca = new RadioButton(Messages.getString("cfgpwd.account.gestione.radio.blocca")); //$NON-NLS-1$
		radioBlocca.setGroup(radioGroup);
		radioBlocca.setStyleName("display-label-bold"); //$NON-NLS-1$
		radioBlocca.setGroup(radioGroup);
		radioGroup.addButton(radioBlocca);
		
		gridPwdExpiration.add(radioGroup);
		
		lblVuota = new Label("    "); //$NON-NLS-1$
		lblVuota.setStyleName("display-label-bold"); //$NON-NLS-1$
		gridPwdExpiration.add(lblVuota);
		
		radioCambioPwd = new RadioButton(Messages.getString("cfgpwd.account.gestione.radio.cambiopwd")); //$NON-NLS-1$
		radioCambioPwd.setGroup(radioGroup);
		radioCambioPwd.setStyleName("display-label-bold"); //$NON-NLS-1$
		radioCambioPwd.setGroup(radioGroup);
		radioGroup.addButton(radioCambioPwd);
		
		gridPwdExpiration.setWidth(90, Sizeable.Unit.PERCENTAGE);
		gridPwdExpiration.setColumnExpandRatio(0, 33);
		gridPwdExpiration.setColumnExpandRatio(1, 50);
		colonnaTotale.setExpandRatio(checkAvvisoScadenza, 1);
		colonnaTotale.add(gridPwdExpiration);
		colonnaTotale.setExpandRatio(gridPwdExpiration, 3);
		colonnaTotale.setComponentAlignment(gridPwdExpiration, Alignment.MIDDLE_RIGHT);
		
		group.add(colonnaTotale);
		return group;
	}
	
	/**
	 * Reloads from the backend, overwriting any unsaved edits in the form.
	 */
	public void refresh() {
		visualizzaDati();
	}
	
	/**
	 * Ignores the bean and reloads all properties.
	 */
	public void init(AbstractBean ab) {
		refresh();
	}
	
	public void clear() {
		
	}
	
	/**
	 * Visualizza i dati
	 */
	private void visualizzaDati() {
		// Fetches all properties once, then looks each one up with a single probe bean that is
		// renamed before every indexOf; a missing entry leaves appo as the empty string, and a
		// present one may still yield null from getValue.
		try {
			BeanList blProperties = model.find(null, null);
			String appo = ""; //$NON-NLS-1$
			
			PropertyBean tester = new PropertyBean();
			tester.setName("ACCOUNT_EXPIRED_BLOCK"); //$NON-NLS-1$
			int index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_EXPIRED_BLOCK- : " + appo); //$NON-NLS-1$
			
			// Radios are set from the stored id; an absent or empty value keeps the current
			// selection.
			if (appo != null && !appo.equals("")) { //$NON-NLS-1$
				
				for (RadioButton radioButton : accountRadioGroup.getButtons()) {
					if (appo.equals(radioButton.getId())) {
						radioButton.setSelected(true);
					} else {
						radioButton.setSelected(false);
					}
				}
				
				// Value "1" enables the code list, while any other value resets it to index 0;
				// likewise "2" enables tfRemove, while any other value clears its text.
				if (appo.equals("1")) { //$NON-NLS-1$
					abilitaBloccoCodeAccount(true);
				} else {
					selectBloccoCodeAccount.setSelectedIndex(0);
				}
				
				if (appo.equals("2")) { //$NON-NLS-1$
					tfRemove.setEnabled(true);
				} else {
					tfRemove.setText(""); //$NON-NLS-1$
				}
			}
			
			// Must follow the block-type step, since the stored code is routed by whichever radio
			// is now selected: id "1" puts it in the list, id "2" in tfRemove, and id "0" ignores
			// it.
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_EXPIRED_BLOCK_CODE"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_EXPIRED_BLOCK_CODE- : " + appo); //$NON-NLS-1$
			
			if (appo != null && !appo.equals("")) { //$NON-NLS-1$
				for (RadioButton radioButton : accountRadioGroup.getButtons()) {
					if (radioButton.isSelected()) {
						if (radioButton.getId().equals("1")) { //$NON-NLS-1$
							selectBloccoCodeAccount.setSelectedItem(appo);
						}
						if (radioButton.getId().equals("2")) { //$NON-NLS-1$
							tfRemove.setText(appo);
						}
					}
				}
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_CHECK"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_CHECK- : " + appo); //$NON-NLS-1$
			// A missing entry yields "" and so unchecks the box; only a null value leaves the
			// checkbox untouched.
			if (appo != null) {
				if (appo.equals("1")) { //$NON-NLS-1$
					checkAccount.setSelected(true);
					abilitoGestioneAccount(true);
				} else {
					checkAccount.setSelected(false);
					abilitoGestioneAccount(false);
				}
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_MAX_INACTIVE_PERIOD"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_MAX_INACTIVE_PERIOD- : " + appo); //$NON-NLS-1$
			// A null value falls back to "0", while a missing entry leaves appo empty and so shows
			// an empty field.
			if (appo != null) {
				fieldValLogin.setText(appo);
			} else {
				fieldValLogin.setText("0"); //$NON-NLS-1$
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_PWD_LIFE"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_PWD_LIFE- : " + appo); //$NON-NLS-1$
			if (appo != null) {
				fieldValPwd.setText(appo);
			} else {
				fieldValPwd.setText("0"); //$NON-NLS-1$
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_PWD_VIOLATION"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_PWD_VIOLATION- : " + appo); //$NON-NLS-1$
			if (appo != null) {
				fieldNumPwdErrate.setText(appo);
			} else {
				fieldNumPwdErrate.setText("0"); //$NON-NLS-1$
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("PROPAGA_PWD"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			if (appo != null) {
				if (appo.equals("1")) { //$NON-NLS-1$
					checkPropagaPwd.setSelected(true);
					abilitoPropagaPassword(true);
				} else {
					checkPropagaPwd.setSelected(false);
					abilitoPropagaPassword(false);
				}
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("PROPAGA_PWD_ALG"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			
			// Assigned without the null or empty check used for the fields above.
			fieldAlgoritmo.setText(appo);
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_PWD_EXPIRE_WARNING"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_PWD_EXPIRE_WARNING- : " + appo); //$NON-NLS-1$
			// Checkbox state is derived from the number: for "7" warnings are enabled, for "0"
			// disabled. abilitoAvvisoScadenza writes "1" or "0" into the field, so setText must
			// come after it to keep the stored value.
			if (appo != null && !appo.equals("")) { //$NON-NLS-1$
				int appoInt = new Integer(appo).intValue();
				if (appoInt > 0) {
					checkAvvisoScadenza.setSelected(true);
					abilitoAvvisoScadenza(true);
				} else {
					checkAvvisoScadenza.setSelected(false);
					abilitoAvvisoScadenza(false);
				}
				fieldAvvisoScadenza.setText(appo);
			}
			
			appo = ""; //$NON-NLS-1$
			tester.setName("ACCOUNT_PWD_EXPIRED_FORCE_CHANGE"); //$NON-NLS-1$
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			}
			logger.debug("-ACCOUNT_PWD_EXPIRED_FORCE_CHANGE- : " + appo); //$NON-NLS-1$
			// Runs after the warning step, so these choices override the radios
			// abilitoAvvisoScadenza just set; a stored "1" selects password change, any other
			// non-null value selects block.
			if (appo != null) {
				if (appo.equals("1")) { //$NON-NLS-1$
					radioBlocca.setSelected(false);
					radioCambioPwd.setSelected(true);
				} else {
					radioBlocca.setSelected(true);
					radioCambioPwd.setSelected(false);
				}
			}
			
		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}
	
	/**
	 * 
	 * @return DefaultListModel
	 */
	private DefaultListModel getCodiceBloccoAccount() {
		// Nine fixed codes, "1" to "9"; index 0 is "1".
		String[] blocco = { "1", "2", "3", "4", "5", "6", "7", "8", "9" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$//$NON-NLS-5$//$NON-NLS-6$//$NON-NLS-7$//$NON-NLS-8$//$NON-NLS-9$
		return new DefaultListModel(blocco);
	}
	
	/**
	 * Imposta il comboBox di selezione codice Blocco
	 * 
	 */
	private void abilitaBloccoCodeAccount(boolean flag) {
		// Disables and greys the list but keeps its current selection.
		selectBloccoCodeAccount.setEnabled(flag);
		abilitaForegroundColor(flag, selectBloccoCodeAccount);
	}
	
	/**
	 * Imposta la gestione account
	 * 
	 */
	private void abilitoGestioneAccount(boolean flag) {
		// Toggles the whole grid, so all three policy fields switch together.
		gridPwdPolicy.setEnabled(flag);
		abilitaForegroundColor(flag, gridPwdPolicy);
	}
	
	/**
	 * Imposta la propagazione password
	 * 
	 */
	private void abilitoPropagaPassword(boolean flag) {
		fieldAlgoritmo.setEnabled(flag);
		abilitaForegroundColor(flag, fieldAlgoritmo);
	}
	
	/**
	 * Imposta la scadenza password
	 * 
	 */
	private void abilitoAvvisoScadenza(boolean flag) {
		// Besides enabling the grid, this resets values: enabling puts "1" in the days field,
		// disabling puts "0" and clears the radio group with setValue(null). Callers restoring
		// stored values must do so afterwards, as visualizzaDati does.
		gridPwdExpiration.setEnabled(flag);
		abilitaForegroundColor(flag, gridPwdExpiration);
		if (flag) {
			fieldAvvisoScadenza.setText("1"); //$NON-NLS-1$
			radioBlocca.setSelected(true);
			radioCambioPwd.setSelected(true);
		} else {
			fieldAvvisoScadenza.setText("0"); //$NON-NLS-1$
			radioBlocca.setSelected(false);
			radioCambioPwd.setSelected(false);
			radioGroup.setValue(null);
		}
	}
	
	/**
	 * Sets the black style class when enabled and the light grey style class when disabled, dropping
	 * the other one.
	 */
	private void abilitaForegroundColor(boolean flag, Component comp) {
		if (flag) {
			comp.removeStyleName(Styles.COLOR_GREY_LIGHTER_STR);
			comp.addStyleName(Styles.COLOR_BLACK_STR);
		} else {
			comp.removeStyleName(Styles.COLOR_BLACK_STR);
			comp.addStyleName(Styles.COLOR_GREY_LIGHTER_STR);
		}
	}
	
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
