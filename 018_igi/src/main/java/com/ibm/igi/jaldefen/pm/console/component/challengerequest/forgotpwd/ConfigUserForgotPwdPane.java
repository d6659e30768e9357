/*
 * Lets an administrator view and edit the forgot-password challenge settings, which are stored as
 * named PropertyBean entries in the injected model. The constructor installs the button row and
 * builds three titled groups of widgets. refresh then fills those widgets from model.find, so the
 * screen must be built before refresh runs. One shared listener, mainActionProcessor, receives the
 * save and cancel commands from the button row as well as the commands of the notification radio
 * buttons and the override checkbox. Saving validates the fields, writes every setting back as a
 * BeanList through model.modifyBL, and then reloads the widgets from the model.
 */
package com.ibm.igi.jaldefen.pm.console.component.challengerequest.forgotpwd;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.jaldefen.pm.console.model.challengerequest.MdChallengeRequest;
import com.ibm.igi.jaldefen.pm.utility.validator.FieldValidator;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;

public class ConfigUserForgotPwdPane extends DefaultPMPane {
	public final static String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	/**
	 * Action commands set on the notification widgets and matched by mainActionProcessor; they
	 * must stay distinct from "salva" and "annulla", which the same listener also tests.
	 */
	private final String EVENT_NOTIFICATION_EMAIL = "EVENT_NOTIFICATION_EMAIL";
	private final String EVENT_NOTIFICATION_IMMEDIATE = "EVENT_NOTIFICATION_IMMEDIATE";
	private final String EVENT_EMAIL_ADDRESS = "EVENT_EMAIL_ADDRESS";
	/**
	 * ctrl is passed to the warning dialogs, while model is both the source read by refresh and
	 * the target written on save.
	 */
	private Ctrl ctrl;
	private IModel model;
	/**
	 * Numeric settings edited as text; they are parsed only during validation and are saved as the
	 * raw text entered.
	 */
	private TextField fieldNumCR;
	private TextField fieldNumCRRandom;
	private TextField fieldNumAttempts;
	private TextField fieldMinAnswerLength;
	/**
	 * These widget fields are assigned inside the pane builders and stay null until
	 * createMainScreen has run.
	 */
	private CheckBox checkEnablePwdService;
	private ButtonGroup.RadioButton radioNotificationImmediate;
	private ButtonGroup.RadioButton radioNotificationEmail;
	private CheckBox checkEmailAddress;

	/**
	 * Reassigned for every property added during a save, so after a save it holds the last one
	 * added, the PWDSERVICE_FORGOT_MODE_EMAIL entry; it is null before the first save.
	 */
	private PropertyBean beanToSave;

	public ConfigUserForgotPwdPane(Ctrl ctrl, IModel model) {
		this.ctrl = ctrl;
		this.model = model;
		// mainActionProcessor is an instance field initializer, which Java runs before the
		// constructor body, so it is already set here. createMainScreen creates every widget field
		// that refresh and the listener later use.
		setBottonRow(mainActionProcessor, 0, true);
		setMainScreen(createMainScreen());
	}

	/**
	 * Dispatches on the action command string; a command that matches none of the tests does
	 * nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 8352567933817658403L;


		public void actionPerformed(ActionEvent e) {

			String command = e.getActionCommand();
			if (command.equals("salva")) {

				BeanList bl = new BeanList();

				// Field validation comes first and shows its own message, so nothing is written
				// when any number is malformed.
				if (!isAllFieldValid())
					return;

				// The two extra checks apply only when the service is enabled: enough active
				// challenge questions must exist to cover the configured count, and a notification
				// mode must be chosen.
				if (checkEnablePwdService.isSelected()) {
					if (!checkNumberAvailableQuestion()) {
						Util.showWarningDialog(
								IdeasMessages
										.getCommonString("message.warning"),
								Messages.getString("challengerequest.configure.user.invalid.field.condition.enable")
								+ "\n"+Messages.getString("challengerequest.configure.user.invalid.field.condition.active"),
								5, null, 200, 350, ctrl);
						return;
					}
					if (!(radioNotificationImmediate.isSelected() || radioNotificationEmail
							.isSelected())) {
						Util.showWarningDialog(
								IdeasMessages
										.getCommonString("message.warning"),
										Messages.getString("challengerequest.configure.user.invalid.field.condition.enable")
										+ "\n"+Messages.getString("challengerequest.configure.user.notification.title")
								, 5, null, 200, 350, ctrl);
						return;
					}
				}

				// Each setting becomes a name/value PropertyBean; booleans are stored as "1" or
				// "0" and numbers as the text typed.
				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_ENABLE");
				beanToSave.setValue(checkEnablePwdService.isSelected() ? "1"
						: "0");
				bl.add(beanToSave);

				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_NUM_CR");
				beanToSave.setValue(fieldNumCR.getText());
				bl.add(beanToSave);

				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_NUM_CR_RANDOM");
				beanToSave.setValue(fieldNumCRRandom.getText());
				bl.add(beanToSave);
				
				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_NUM_CORRECT_ANSWER");
				beanToSave.setValue(fieldNumCRRandom.getText());
				bl.add(beanToSave);

				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_NUM_ATTEMPTS");
				beanToSave.setValue(fieldNumAttempts.getText());
				bl.add(beanToSave);

				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_MIN_LENGTH_ANSWER");
				beanToSave.setValue(fieldMinAnswerLength.getText());
				bl.add(beanToSave);

				beanToSave = new PropertyBean();
				beanToSave.setName("PWDSERVICE_FORGOT_MODE_IMMEDIATE");
				beanToSave.setValue(radioNotificationImmediate.isSelected() ? "1"
						: "0");
				bl.add(beanToSave);

				// The two email flags never both get "1": email with the override checkbox gives
				// OVERRIDE=1, EMAIL=0; email without it gives OVERRIDE=0, EMAIL=1; immediate or no
				// mode gives both 0. refresh maps these back onto the same widget states.
				if (radioNotificationEmail.isSelected()) {

					if (checkEmailAddress.isSelected()) {
						beanToSave = new PropertyBean();
						beanToSave
								.setName("PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE");
						beanToSave.setValue("1");
						bl.add(beanToSave);

						beanToSave = new PropertyBean();
						beanToSave.setName("PWDSERVICE_FORGOT_MODE_EMAIL");
						beanToSave.setValue("0");
						bl.add(beanToSave);
					} else {
						beanToSave = new PropertyBean();
						beanToSave
								.setName("PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE");
						beanToSave.setValue("0");
						bl.add(beanToSave);

						beanToSave = new PropertyBean();
						beanToSave.setName("PWDSERVICE_FORGOT_MODE_EMAIL");
						beanToSave.setValue("1");
						bl.add(beanToSave);
					}
				} else {
					beanToSave = new PropertyBean();
					beanToSave
							.setName("PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE");
					beanToSave.setValue("0");
					bl.add(beanToSave);
					
					beanToSave = new PropertyBean();
					beanToSave.setName("PWDSERVICE_FORGOT_MODE_EMAIL");
					beanToSave.setValue("0");
					bl.add(beanToSave);
				}

				// On success refresh reloads what was stored and the edit flag is cleared; on
				// failure the dialog shows the exception, the widgets keep the unsaved input and
				// the edit flag is left as it was.
				try {
					model.modifyBL(bl);
					refresh();
					InspectEdit.setEdit(false);
					Util.showOperazioneOKDialog();
				} catch (ExceptionConsole e1) {
					Util.showExceptionDialog(e1);
					return;
				}

			}

			// Cancel asks for confirmation only when InspectEdit reports pending edits; with none
			// it simply returns.
			if (command.equals("annulla")) {
				if (InspectEdit.checkEdit()) {

					Label msg = new Label(
							IdeasMessages.getCommonString("caution.message"));
					msg.setLineWrap(true);

					MD2 md = new MD2(IdeasMessages
							.getCommonString("caution.title"),
							MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

						// Confirming discards the edits: init is empty in this class, so the
						// stored values come back through refresh re-reading the model.
						public void OK() {
							ConfigUserForgotPwdPane.this.init(null);
							ConfigUserForgotPwdPane.this.refresh();
							InspectEdit.setEdit(false);
							close();
						}

						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				}
				return;
			}	
			
			// Switching to immediate notification clears the override checkbox and, because the
			// email radio is then not selected, enableFieldEmail disables it.
			if (command.equals(EVENT_NOTIFICATION_IMMEDIATE)){
				checkEmailAddress.setSelected(false);
				enableFieldEmail();
			}

			if (command.equals(EVENT_NOTIFICATION_EMAIL)){
				enableFieldEmail();
				
			}
			// Selecting the override checkbox shows a warning but does not undo the selection, so
			// the choice stands.
			if (command.equals(EVENT_EMAIL_ADDRESS)){
				if (checkEmailAddress.isSelected()){
					Util.showWarningDialog(Messages.getString("challengerequest.configure.user.notification.email.address.other.warning"));
					return;
				}
			}
		}

	};

	/**
	 * Stacks the three titled groups vertically; each builder call also assigns the widget fields
	 * it creates, so this must run before refresh or the listener touches them.
	 */
	private Component createMainScreen() {
		Column column = new Column();
		column.setHeightUndefined();
		column.setSpacing(true);

		Component adminConfigPane = getAdminConfigurationPane();
		Group groupAdminConfig = new Group();
		groupAdminConfig.setStyleName("DefaultGroup");
		groupAdminConfig.setTitle(Messages
				.getString("challengerequest.configure.admin.title"));
		groupAdminConfig.add(adminConfigPane);
		column.add(groupAdminConfig);

		Component challengePane = getUserChallengeConfigurationPane();
		Group groupChallengeConfig = new Group();
		groupChallengeConfig.setStyleName("DefaultGroup");
		groupChallengeConfig.setTitle(Messages
				.getString("challengerequest.configure.user.challenge.title"));
		groupChallengeConfig.add(challengePane);
		column.add(groupChallengeConfig);

		Component notificationpane = getUserNotificationConfigurationPane();
		Group groupNotificationConfig = new Group();
		groupNotificationConfig.setStyleName("DefaultGroup");
		groupNotificationConfig
				.setTitle(Messages
						.getString("challengerequest.configure.user.notification.title"));
		groupNotificationConfig.add(notificationpane);
		column.add(groupNotificationConfig);

		return column;
	}

	private Component getAdminConfigurationPane() {
		// Two-column grid in which each label is followed by its control, so the add order defines
		// the rows.
		Grid griglia = new Grid(2);

		Label checkEnablePwdServiceLabel = new Label(
				Messages.getString("challengerequest.configure.admin.pwdservice.enable"));
		checkEnablePwdServiceLabel.setWidth(200, Sizeable.Unit.PIXELS);
		checkEnablePwdServiceLabel.setStyleName("display-label-bold");
		griglia.add(checkEnablePwdServiceLabel);

		checkEnablePwdService = new CheckBox();
		checkEnablePwdService.setStyleName("display-label-bold");
		griglia.add(checkEnablePwdService);

		AssignListenerUtil.addListeners(griglia);
		return griglia;
	}

	private Component getUserChallengeConfigurationPane() {
		// Same label and field pairing as the admin grid, giving four rows, with each text field
		// fixed at 50 pixels wide.
		Grid griglia = new Grid(2);

		Label numCRLabel = new Label( Messages.getString("challengerequest.configure.user.num.challengerequest"));

		numCRLabel.setStyleName("display-label-bold");
		griglia.add(numCRLabel);

		fieldNumCR = new TextField();
		fieldNumCR.setStyleName("Default.TextField");
		fieldNumCR.setWidthOverride(new Extent(50, Extent.PX));
		griglia.add(fieldNumCR);

		Label numCRRandomLabel = new Label(Messages.getString("challengerequest.configure.user.num.random.challengerequest"));
		numCRRandomLabel.setStyleName("display-label-bold");
		griglia.add(numCRRandomLabel);

		fieldNumCRRandom = new TextField();
		fieldNumCRRandom.setStyleName("Default.TextField");
		fieldNumCRRandom.setWidthOverride(new Extent(50, Extent.PX));
		griglia.add(fieldNumCRRandom);

		Label numAttemptsLabel = new Label(Messages.getString("challengerequest.configure.user.num.attempts"));
		numAttemptsLabel.setStyleName("display-label-bold");
		griglia.add(numAttemptsLabel);

		fieldNumAttempts = new TextField();
		fieldNumAttempts.setStyleName("Default.TextField");
		fieldNumAttempts.setWidthOverride(new Extent(50, Extent.PX));
		griglia.add(fieldNumAttempts);

		Label minAnswerLengthLabel = new Label(Messages.getString("challengerequest.configure.user.min.answer.length"));
		minAnswerLengthLabel.setStyleName("display-label-bold");
		griglia.add(minAnswerLengthLabel);

		fieldMinAnswerLength = new TextField();
		fieldMinAnswerLength.setStyleName("Default.TextField");
		fieldMinAnswerLength.setWidthOverride(new Extent(50, Extent.PX));
		griglia.add(fieldMinAnswerLength);

		AssignListenerUtil.addListeners(griglia);
		return griglia;
	}

	/**
	 * Kept as a field so refresh can clear the group's value before applying the stored radio
	 * flags.
	 */
	private ButtonGroup radioGroup;

	private Component getUserNotificationConfigurationPane() {
		Grid griglia = new Grid(1);

		radioGroup = new ButtonGroup();
		// Radio selections reach mainActionProcessor through this group listener, where
		// EVENT_NOTIFICATION_IMMEDIATE and EVENT_NOTIFICATION_EMAIL are handled.
		radioGroup.addActionListener(mainActionProcessor);
	    radioGroup.addStyleName("display-label-bold");

		griglia.add(radioGroup);

		radioNotificationImmediate = new ButtonGroup.RadioButton(
				Messages.getString("challengerequest.configure.user.notification.immediate"));
		radioNotificationImmediate.setGroup(radioGroup);
		radioNotificationImmediate.setEnabled(true);
		radioNotificationImmediate.setActionCommand(EVENT_NOTIFICATION_IMMEDIATE);
		radioGroup.addButton(radioNotificationImmediate);

		radioNotificationEmail = new ButtonGroup.RadioButton(
				Messages.getString("challengerequest.configure.user.notification.email"));
		radioNotificationEmail.setGroup(radioGroup);
		radioNotificationEmail.setEnabled(true);
		radioNotificationEmail.setActionCommand(EVENT_NOTIFICATION_EMAIL);
		
		radioGroup.addButton(radioNotificationEmail);
		
		Column col = new Column();
		
		col.setSpacing(true);
		col.setMargin(new MarginInfo(false,false,true,false));
		col.setWidthUndefined();
		
		Label lblEmailAddress = new Label( Messages.getString("challengerequest.configure.user.notification.email.address.message"));

		lblEmailAddress.setStyleName("display-label-bold");
		
		checkEmailAddress = new CheckBox(Messages.getString("challengerequest.configure.user.notification.email.address.other"));	
		checkEmailAddress.setStyleName("display-label-bold");
		checkEmailAddress.setActionCommand(EVENT_EMAIL_ADDRESS);
		// The checkbox has its own listener registration, separate from the radio group, which
		// delivers the EVENT_EMAIL_ADDRESS command.
		checkEmailAddress.addActionListener(mainActionProcessor);
		col.add(checkEmailAddress);

		griglia.add(col);

		AssignListenerUtil.addListeners(griglia);
		return griglia;
	}

	/**
	 * Loads all properties and maps each one by name onto its widget; a missing entry counts as
	 * unset.
	 */
	public void refresh() {
		String appo = "";
		try {
			BeanList blProperties = this.model.find(null, null);

			// tester carries only a name and is reused as the indexOf key for every property, so a
			// match depends on how PropertyBean equality treats the name.
			PropertyBean tester = new PropertyBean();
			tester.setName("PWDSERVICE_ENABLE");
			int index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}

			// Only the value 1 selects the checkbox; a missing entry or any other number leaves it
			// cleared.
			if (appo != null) {
				int en = Integer.parseInt(appo);
				if (en == 1)
					checkEnablePwdService.setSelected(true);
				else
					checkEnablePwdService.setSelected(false);
			} else {
				checkEnablePwdService.setSelected(false);
			}

			tester.setName("PWDSERVICE_NUM_CR");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			// Missing or empty numeric values display as "0"; for example, with no
			// PWDSERVICE_NUM_CR entry the field shows 0.
			if (appo != null&&!appo.equalsIgnoreCase(""))
				fieldNumCR.setText(appo);
			else
				fieldNumCR.setText("0");

			tester.setName("PWDSERVICE_NUM_CR_RANDOM");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			if (appo != null&&!appo.equalsIgnoreCase(""))
				fieldNumCRRandom.setText(appo);
			else
				fieldNumCRRandom.setText("0");

			tester.setName("PWDSERVICE_NUM_ATTEMPTS");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			if (appo != null&&!appo.equalsIgnoreCase(""))
				fieldNumAttempts.setText(appo);
			else
				fieldNumAttempts.setText("0");

			tester.setName("PWDSERVICE_MIN_LENGTH_ANSWER");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			if (appo != null&&!appo.equalsIgnoreCase(""))
				fieldMinAnswerLength.setText(appo);
			else
				fieldMinAnswerLength.setText("0");

			tester.setName("PWDSERVICE_FORGOT_MODE_IMMEDIATE");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			// Both radios are cleared before the stored flags are applied, so a selection from an
			// earlier load or an unsaved edit does not remain.
			radioGroup.setValue(null);
			radioNotificationImmediate.setSelected(false);
			if (appo != null) {
				int en = Integer.parseInt(appo);
				if (en == 1)
					radioNotificationImmediate.setSelected(true);
			} 

			tester.setName("PWDSERVICE_FORGOT_MODE_EMAIL");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			radioNotificationEmail.setSelected(false);
			if (appo != null) {
				int en = Integer.parseInt(appo);
				if (en == 1)
					radioNotificationEmail.setSelected(true);
			} 

			// The override flag is applied last because a value of 1 also selects the email radio,
			// matching how save writes EMAIL=0 together with OVERRIDE=1. Its checkbox is selected
			// between pause and unpause, unlike the other selections made here.
			tester.setName("PWDSERVICE_FORGOT_MODE_EMAIL_WITH_USER_OVERRIDE");
			index = blProperties.indexOf(tester);
			if (index > -1) {
				appo = ((PropertyBean) blProperties.get(index)).getValue();
			} else {
				appo = null;
			}
			checkEmailAddress.setSelected(false);
			if (appo != null) {
				int en = Integer.parseInt(appo);
				if (en == 1) {
					radioNotificationEmail.setSelected(true);
					checkEmailAddress.pause();
					checkEmailAddress.setSelected(true);
					checkEmailAddress.unpause();
				}
			}
			
			// Enables the override checkbox only if the loaded state selected the email radio.
			enableFieldEmail();
			

		} catch (ExceptionConsole e) {
			Util.showExceptionDialog(e);
		}
	}

	public void init(AbstractBean ab) {
	}

	public void clear() {
	}

	/**
	 * Returns the single last bean built during save, not the full list that was written.
	 */
	public AbstractBean getModifiedBean() {
		return beanToSave;

	}

	public boolean isPlaceButtonsOnTop() {
		return true;
	}

	/**
	 * Returns false at the first invalid field after showing a message that names it, so each save
	 * attempt reports only one problem.
	 */
	private boolean isAllFieldValid() {

		boolean b = FieldValidator.isFieldIntValidAndStrictlyPositive(
				fieldNumCR.getText(), false);
		if (!b) {
			Util.showMessageDialog(Messages
							.getFormattedString("field.invalid.value", new String[]{Messages
									.getString("challengerequest.configure.user.num.challengerequest")})
							+ "\n"+Messages.getString("challengerequest.configure.user.invalid.field")
							);

			return false;
		}

		b = FieldValidator.isFieldIntValidAndStrictlyPositive(
				fieldNumCRRandom.getText(), false);
		if (!b) {
			Util.showMessageDialog(Messages
							.getFormattedString("field.invalid.value", new String[]{Messages
									.getString("challengerequest.configure.user.num.random.challengerequest")})
							+ "\n"+Messages.getString("challengerequest.configure.user.invalid.field")
							);

			return false;
		}

		b = FieldValidator.isFieldIntValidAndStrictlyPositive(
				fieldNumAttempts.getText(), false);
		if (!b) {
			Util.showMessageDialog(
					Messages
							.getFormattedString("field.invalid.value", new String[]{Messages
									.getString("challengerequest.configure.user.num.attempts")})
							+ "\n"+Messages.getString("challengerequest.configure.user.invalid.field")
							);

			return false;
		}

		// The minimum answer length uses the non-strict positive check, unlike the three counts
		// above.
		b = FieldValidator.isFieldIntValidAndPositive(
				fieldMinAnswerLength.getText(), false);
		if (!b) {
			Util.showMessageDialog(
					Messages
							.getFormattedString("field.invalid.value", new String[]{Messages
									.getString("challengerequest.configure.user.min.answer.length")})
							+ "\n"+Messages.getString("challengerequest.configure.user.numeric.filed.error")

					);

			return false;
		}

		int numCorrectAnswer = 0;
		int numCR = 0;
		int numCRRandom = 0;

		// Parsing repeats values already validated above; a failure here returns false without
		// showing a message.
		try {
			numCR = Integer.parseInt(fieldNumCR.getText());
			numCRRandom = Integer.parseInt(fieldNumCRRandom.getText());
		} catch (Exception e) {
			return false;
		}

		// The random count cannot exceed the total: a total of 5 with 6 random is rejected, while
		// 5 and 5 pass.
		if (numCRRandom > numCR) {
			Util.showMessageDialog(Messages
					.getString("challengerequest.configure.user.invalid.field.condition.first"));
			return false;
		}

		return true;
	}

	/**
	 * Compares the configured question count with the number of active challenges from a new
	 * MdChallengeRequest: with 3 active and a count of 4 it returns false. Any exception,
	 * including a non-numeric field, also yields false, which the caller reports as a warning.
	 */
	private boolean checkNumberAvailableQuestion() {
		try {
			int numCR = Integer.parseInt(fieldNumCR.getText());

			MdChallengeRequest mdCR = new MdChallengeRequest();
			int numActive = mdCR.getNumActiveChallenge();

			if (numActive < numCR)
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * The override checkbox is usable only while email notification is selected; this is called
	 * after each load and after radio changes.
	 */
	private void enableFieldEmail() {
		checkEmailAddress.setEnabled(radioNotificationEmail.isSelected());
		
	}

}
