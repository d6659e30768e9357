/*
 * Shows and edits the mail service settings as a form: a fixed sender address, a debug mode that
 * redirects mail to a fixed recipient, a mail merge policy, and SMS gateway credentials. The
 * settings live in a list of name/value beans. initConfiguration stores that list and calls
 * refresh to copy each value into its control. On save, the controls are written back into the
 * same beans and the list is handed to the controller. A single action listener routes every
 * button, checkbox and radio event by its action command, and it also opens the test-mail and
 * test-SMS dialogs, which submit their own commands to the controller.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.backend.common.enums.EmailConfiguration;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup.RadioButton;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.DirectHtml;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.Arrays;
import java.util.HashMap;

public class MailConfigPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
			+ "5725-T18\n"
			+ "(C)Copyright IBM Corp. 2014-2016.\n"
			+ "US Government Users Restricted Rights - Use, duplication or\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -3123895730424627795L;

	/**
	 * Action commands for the controls; mainActionProcessor matches them case-insensitively to
	 * pick a branch.
	 */
	private static final String EVENT_RADIO_MERGE_BODY = "merge_body";
	private static final String EVENT_RADIO_MERGE_RECIPIENT = "merge_recipient";
	private static final String EVENT_ENABLE_DEBUG = "enable_debug";
	private static final String EVENT_RADIO_NO_POLICY = "no_policy";
	private static final String EVENT_TEST_EMAIL = "test_emailservice";
	private static final String EVENT_ENABLE_SMS = "enable_sms";
	private static final String EVENT_TEST_SMS = "test_sms";

	/**
	 * Receives the named commands this pane issues, such as "settings_Save", "submit_testEmail",
	 * "submit_testSMS" and "DO_TabChange".
	 */
	private final Ctrl ctrl;
	private final IModel model;

	// Display components:
	private TextField fieldAddress;
	private TextField fieldFixto;
	private CheckBox checkDebug;
	private CheckBox checkSms;
	private TextField fieldUser;
	private PasswordField fieldPassword;
	private TextField fieldUrl;
	private RegexTextField fieldPort;
	private Button btnTestSms;
	private DirectHtml htmlDescription;
	/**
	 * Stays null until initConfiguration runs, so refresh and the save command must not run before
	 * it. Save edits these beans in place and sends this same list to the controller.
	 */
	private BeanList<EmailConfigurationBean> configurationList;

	// Policy component
	private RadioButton radioMergeBodies;
	private RadioButton radioMergeRecipient;
	private RadioButton radioNoPolicy;
	/**
	 * Holds the three policy radios; setPolicyDescription walks its buttons to find the selected
	 * one.
	 */
	private ButtonGroup groupPolicy;

	/**
	 * Field initializers, including mainActionProcessor, run after super(true) returns and before
	 * this body, so the listener is already set when the buttons below register it.
	 */
	public MailConfigPane(Ctrl ctrl, IModel model) {
		super(true);
		this.model = model;
		this.ctrl = ctrl;
		addTestServiceButton();
		addTestSmsButton();
		// The same listener handles the button row, which is why the processor also handles the
		// literal commands "salva" and "annulla".
		setBottonRow(mainActionProcessor, 20, true);
		setMainScreen(createDettagliPaneNew());
	}

	private void addTestServiceButton() {
		Button btnTest = new Button();
		btnTest.setStyleName("Icon-Button-TextOnly");
		btnTest.setToolTipText(Messages.getString("pane.email.testservice.tooltip"));
		btnTest.setText(Messages.getString("pane.email.testservice"));
		btnTest.setActionCommand(EVENT_TEST_EMAIL);
		btnTest.addActionListener(mainActionProcessor);
		addButton(btnTest, false);
	}

	/**
	 * Keeps the button in a field, unlike the test-mail button, so the SMS checkbox and refresh
	 * can enable or disable it with the other SMS controls.
	 */
	private void addTestSmsButton() {
		{
			btnTestSms = new Button();
			btnTestSms.setStyleName("Icon-Button-TextOnly");
			btnTestSms.setToolTipText(Messages.getString("pane.email.testsms.tooltip"));
			btnTestSms.setText(Messages.getString("pane.email.testsms"));
			btnTestSms.setActionCommand(EVENT_TEST_SMS);
			btnTestSms.addActionListener(mainActionProcessor);
			addButton(btnTestSms, false);
		}
	}

	/**
	 * Dialog references are held in fields so the anonymous dialog and popup classes can close
	 * them from their callbacks. Each test command reassigns its field.
	 */
	MDTransient mdTestEmail = null;
	MDTransient md = null;

	/**
	 * Dispatches on the event's action command. Each branch returns once it has handled its
	 * command, and an unknown command falls through every test and does nothing.
	 */
	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			// Builds a new test pane over the current settings list each time, so the test sees
			// the beans as they stand now, saved or not.
			if (command.equalsIgnoreCase(EVENT_TEST_EMAIL)) {
				final TestMailPane testEmailPane = new TestMailPane(ctrl, model, configurationList);
				mdTestEmail = new MDTransient(Messages.getString("pane.email.testservice"), 7, testEmailPane, 650, 650, null) {

					private static final long serialVersionUID = 4472548828124750017L;

					// Leaves the dialog open when input is invalid or no template is chosen.
					// Otherwise it submits template, data and parameters in that order and closes
					// the dialog.
					@Override
					public void OK() {
						if (!testEmailPane.checkValidInput()) {
							return;
						}
						EmailTemplateBean template = testEmailPane.getSelectedTemplate();
						if (template == null) {
							return;
						}
						EmailDataBean emailDataBean = testEmailPane.getEmailDataBean();
						HashMap<String, String> hmParams = testEmailPane.getParams();
						// execute
						ctrl.executeParams("submit_testEmail", new Object[] { template, emailDataBean, hmParams });
						close();
					}

					// If InspectEdit reports unsaved edits, a yes/no popup asks first. Yes clears
					// the edit flag, closes the popup and then the test dialog. No closes only the
					// popup.
					@Override
					public void KO() {
						if (InspectEdit.checkEdit()) {
							Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
							MD2 mdPopup = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
								@Override
								public void OK() {
									InspectEdit.setEdit(false);
									close();
									// mdTestEmail is read when the button is pressed, after show,
									// so it refers to this dialog unless another test-mail dialog
									// has been opened since.
									mdTestEmail.close();
								}

								@Override
								public void KO() {
									close();
								}
							};
							mdPopup.setWidth(300);
							mdPopup.setHeight(200);
							mdPopup.show();
						} else {
							mdTestEmail.close();
						}
					}
				};
				mdTestEmail.setResizable(true);
				mdTestEmail.setClosable(false);
				mdTestEmail.show();
				return;
			} else if (command.equalsIgnoreCase("annulla")) {
				if (InspectEdit.checkEdit()) {
					Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
					MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
						@Override
						public void OK() {
							// The tab change is issued before the edit flag is cleared.
							ctrl.execute("DO_TabChange");
							InspectEdit.setEdit(false);
							close();
						}

						@Override
						public void KO() {
							close();
						}
					};
					md.setWidth(300);
					md.setHeight(200);
					md.show();
				} else {
					ctrl.execute("DO_TabChange");
				}
				return;
			}

			if (command.equalsIgnoreCase("salva")) {
				// With debug on, the fixed recipient must hold visible text. For example, "   "
				// trims to empty, so the dialog is shown and nothing is written.
				if (checkDebug.isSelected() && (fieldFixto.getText() == null || "".equalsIgnoreCase(fieldFixto.getText()) || fieldFixto.getText().trim().isEmpty())) {
					Util.showMessageDialog(Messages.getString("pane.config.empty.fixto"));
					return;
				}

				// All mandatory SMS fields must be filled when SMS is enabled
				boolean fieldUserEmpty = (fieldUser.getText() == null || "".equalsIgnoreCase(fieldUser.getText()));
				boolean fieldUrlEmpty = (fieldUrl.getText() == null || "".equalsIgnoreCase(fieldUrl.getText()));
				boolean fieldPortEmpty = (fieldPort.getText() == null || "".equalsIgnoreCase(fieldPort.getText()));

				// These checks apply only when SMS is enabled. All checks run before any bean is
				// touched, so a failed save leaves the list unchanged.
				if (checkSms.isSelected() && (fieldUserEmpty || fieldUrlEmpty || fieldPortEmpty)) {
					Util.showMessageDialog(Messages.getString("pane.config.empty.sms.configuration"));
					return;
				}

				EmailConfigurationBean configurationBean = null;
				String name = null;
				EmailConfiguration conf;
				// Walks the beans in list order and maps each bean's name to the control that
				// holds its value. Names the switch does not list hit the default case and keep
				// their value.
				for (int i = 0; i < configurationList.size(); i++) {
					configurationBean = configurationList.get(i);
					name = configurationBean.getName();

					try {
						// valueOf throws for a name that is not a constant, or for a null name.
						// The catch below logs it, and the loop moves on to the next bean.
						conf = EmailConfiguration.valueOf(name);

						switch (conf) {
						case DEBUG_MODE:
							configurationList.get(i).setValue(Boolean.toString(checkDebug.isSelected()));
							break;
						case FIXED_FROM:
							configurationList.get(i).setValue(fieldAddress.getText());
							break;
						case FIXED_TO:
							configurationList.get(i).setValue(fieldFixto.getText());
							break;
						case POLICY_MERGE_MAILS_BY_BODY:
							// Each of the three radio beans is stored as "true" or "false".
							// Exactly one is "true" when the group keeps a single selection.
							configurationList.get(i).setValue(Boolean.toString(radioMergeBodies.isSelected()));
							break;
						case POLICY_MERGE_MAILS_BY_RECIPIENT:
							configurationList.get(i).setValue(Boolean.toString(radioMergeRecipient.isSelected()));
							break;
						case POLICY_NO:
							configurationList.get(i).setValue(Boolean.toString(radioNoPolicy.isSelected()));
							break;
						case SMS_ENABLE:
							configurationList.get(i).setValue(Boolean.toString(checkSms.isSelected()));
							break;
						case SMS_USERNAME:
							configurationList.get(i).setValue(fieldUser.getText());
							break;
						case SMS_PASSWORD:
							configurationList.get(i).setValue(fieldPassword.getText());
							break;
						case SMS_URL:
							configurationList.get(i).setValue(fieldUrl.getText());
							break;
						case SMS_PORT:
							configurationList.get(i).setValue(fieldPort.getText());
							break;
						default:
							break;
						}
					} catch (Exception ex) {
						// Logs the bad name together with every valid constant name, then goes on
						// with the loop rather than stopping the save.
						logger.warn("Unexpected Emailconfiguration. found " + name + " but expected one of "
								+ Arrays.toString(EmailConfiguration.values()), ex);
					}
				}

				// Passes the whole list, edited in place, as the single parameter of the save
				// command.
				ctrl.executeParams("settings_Save", new Object[] { configurationList });
				return;
			}

			if (command.equalsIgnoreCase(EVENT_ENABLE_DEBUG)) {
				// The fixed-recipient field is editable only while debug is checked.
				fieldFixto.setEnabled(checkDebug.isSelected());
				if (!checkDebug.isSelected()) {
					// Clearing the field when debug is turned off means a later save writes an
					// empty FIXED_TO value.
					fieldFixto.setText("");
				}
				return;
			}

			// All three policy commands do the same thing: they redraw the description from
			// whichever radio is selected now.
			if (command.equalsIgnoreCase(EVENT_RADIO_NO_POLICY)) {
				setPolicyDescription();
				return;
			} else if (command.equalsIgnoreCase(EVENT_RADIO_MERGE_BODY)) {
				setPolicyDescription();
				return;
			} else if (command.equalsIgnoreCase(EVENT_RADIO_MERGE_RECIPIENT)) {
				setPolicyDescription();
				return;
			} else if(command.equalsIgnoreCase(EVENT_ENABLE_SMS)) {
				boolean isSmsEnabled = checkSms.isSelected();
				// All fields must be enabled and disabled at the same time
				fieldUser.setEnabled(isSmsEnabled);
				fieldPassword.setEnabled(isSmsEnabled);
				fieldUrl.setEnabled(isSmsEnabled);
				fieldPort.setEnabled(isSmsEnabled);
				btnTestSms.setEnabled(isSmsEnabled);
				return;
			} else if (command.equalsIgnoreCase(EVENT_TEST_SMS)) {

				// Fill all mandatory

				boolean fieldUserEmpty = (fieldUser.getText() == null || "".equalsIgnoreCase(fieldUser.getText()));
				boolean fieldUrlEmpty = (fieldUrl.getText() == null || "".equalsIgnoreCase(fieldUrl.getText()));
				boolean fieldPortEmpty = (fieldPort.getText() == null || "".equalsIgnoreCase(fieldPort.getText()));

				// Same checks as in save. An incomplete SMS setup blocks the test dialog from
				// opening.
				if (checkSms.isSelected() && (fieldUserEmpty || fieldUrlEmpty || fieldPortEmpty)) {
					Util.showMessageDialog(Messages.getString("pane.config.empty.sms.configuration"));
					return;
				}

				// Unlike the test-mail pane, this one is built without the controller, model or
				// settings list.
				final TestSmsPane testSmsPane = new TestSmsPane();
				md = new MDTransient(Messages.getString("pane.email.testsms"), 7, testSmsPane, 450, 370, null) {
					private static final long serialVersionUID = 1272563728124792117L;

					@Override
					public void OK() {
						if (!testSmsPane.checkValidInput()) {
							return;
						}
						EmailTemplateBean template = testSmsPane.getSelectedTemplate();
						if (template == null) {
							return;
						}
						EmailDataBean emailDataBean = testSmsPane.getEmailDataBean();
						HashMap<String, String> hmParams = testSmsPane.getParams();
						// execute
						ctrl.executeParams("submit_testSMS", new Object[] { template, emailDataBean, hmParams });
						close();
					}

					@Override
					public void KO() {
						if (InspectEdit.checkEdit()) {
							Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
							MD2 md2 = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
								@Override
								public void OK() {
									InspectEdit.setEdit(false);
									close();
									// Reads the md field, as the test-mail dialog does with
									// mdTestEmail. The local md declared in the cancel branch does
									// not affect it.
									md.close();
								}

								@Override
								public void KO() {
									close();
								}
							};
							md2.setWidth(300);
							md2.setHeight(200);
							md2.show();
						} else {
							md.close();
						}
					}
				};
				md.setResizable(true);
				md.setClosable(false);
				md.show();
				return;
			}
		}
	};

	/**
	 * Builds three groups stacked in a column: the address group, the debug and policy group, and
	 * the SMS group. It also stores every control in a field so that refresh, save and clear can
	 * reach them.
	 */
	private Component createDettagliPaneNew() {
		Column mainGrid = new Column();
		mainGrid.setHeightUndefined();
		mainGrid.setSpacing(true);

		//-----------------------------
		// Address panel
		Grid bsGrid = new Grid(2);
		bsGrid.setStyleName("Default.LayoutGrid");
		bsGrid.setSizeFull();
		// The two columns hold label and control pairs. The ratios 6 and 93 give the label column
		// about 6% of the extra width.
		bsGrid.setColumnExpandRatio(0, 6f);
		bsGrid.setColumnExpandRatio(1, 93f);

		Group groupAddress = new Group();
		groupAddress.setTitle(Messages.getString("pane.mail.detail.group.address"));
		groupAddress.setStyleName("DefaultGroup");
		groupAddress.setSizeFull();
		groupAddress.add(bsGrid);

		Label labelAddress = new Label(Messages.getString("pane.mail.detail.label.address"));
		labelAddress.setStyleName("display-label-bold");
		labelAddress.setWidthUndefined();
		bsGrid.add(labelAddress);
		bsGrid.setComponentAlignment(labelAddress, Alignment.MIDDLE_RIGHT);

		fieldAddress = new TextField();
		fieldAddress.setWidth(90, Sizeable.Unit.PERCENTAGE);
		fieldAddress.setStyleName("Default.TextField");
		bsGrid.add(fieldAddress);

		//------------------------------------
		// Panel debug + policy
		Grid advGrid = new Grid(2);
		advGrid.setStyleName("Default.LayoutGrid");
		advGrid.setSizeFull();
		advGrid.setColumnExpandRatio(0, 5f);
		advGrid.setColumnExpandRatio(1, 94f);

		Group groupDebug = new Group();
		groupDebug.setTitle(Messages.getString("pane.mail.detail.group.debug"));
		groupDebug.setStyleName("DefaultGroup");
		groupDebug.add(advGrid);

		Label labelDebug = new Label(Messages.getString("pane.mail.detail.label.debug"));
		labelDebug.setStyleName("display-label-bold");
		labelDebug.setWidthUndefined();
		advGrid.add(labelDebug);
		advGrid.setComponentAlignment(labelDebug, Alignment.MIDDLE_RIGHT);

		checkDebug = new CheckBox();
		checkDebug.setStyleName("Default.Check.Bold.11");
		checkDebug.addActionListener(mainActionProcessor);
		checkDebug.setActionCommand(EVENT_ENABLE_DEBUG);
		advGrid.add(checkDebug);

		Label labelFixto = new Label(Messages.getString("pane.mail.detail.label.fix"));
		labelFixto.setStyleName("display-label-bold");
		labelFixto.setWidthUndefined();
		advGrid.add(labelFixto);
		advGrid.setComponentAlignment(labelFixto, Alignment.MIDDLE_RIGHT);

		fieldFixto = new TextField();
		fieldFixto.setWidth(90, Sizeable.Unit.PERCENTAGE);
		fieldFixto.setStyleName("Default.TextField");
		// The fixed-recipient field starts enabled or disabled to match the debug checkbox as it
		// stands when built. refresh later sets it again from DEBUG_MODE.
		fieldFixto.setEnabled(checkDebug.isSelected());
		advGrid.add(fieldFixto);

		groupPolicy = new ButtonGroup();

		Label labelPolicy = new Label(Messages.getString("pane.mail.detail.label.policy"));
		labelPolicy.setStyleName("display-label-bold");
		labelPolicy.setSizeUndefined();
		advGrid.add(labelPolicy);
		advGrid.setComponentAlignment(labelPolicy, Alignment.MIDDLE_RIGHT);

		Column col = new Column();
		// Radio events reach the processor through the group, and each one carries its radio's own
		// action command.
		groupPolicy.addActionListener(mainActionProcessor);
		col.add(groupPolicy);
		radioNoPolicy = new RadioButton(Messages.getString("pane.mail.detail.radio.noPolicy"));
		radioNoPolicy.setGroup(groupPolicy);
		radioNoPolicy.setStyleName("display-label-bold");
		// Each radio's id is the name of its policy constant. setPolicyDescription lowercases it
		// to build a message key.
		radioNoPolicy.setId(EmailConfiguration.POLICY_NO.name());
		radioNoPolicy.setActionCommand(EVENT_RADIO_NO_POLICY);
		groupPolicy.addButton(radioNoPolicy);

		radioMergeBodies = new RadioButton(Messages.getString("pane.mail.detail.radio.mergeBodies"));
		radioMergeBodies.setGroup(groupPolicy);
		radioMergeBodies.setStyleName("display-label-bold");
		radioMergeBodies.setId(EmailConfiguration.POLICY_MERGE_MAILS_BY_BODY.name());
		radioMergeBodies.setActionCommand(EVENT_RADIO_MERGE_BODY);
		groupPolicy.addButton(radioMergeBodies);

		radioMergeRecipient = new RadioButton(Messages.getString("pane.mail.detail.radio.mergeRecipient"));
		radioMergeRecipient.setGroup(groupPolicy);
		radioMergeRecipient.setStyleName("display-label-bold");
		radioMergeRecipient.setId(EmailConfiguration.POLICY_MERGE_MAILS_BY_RECIPIENT.name());
		radioMergeRecipient.setActionCommand(EVENT_RADIO_MERGE_RECIPIENT);
		groupPolicy.addButton(radioMergeRecipient);
		advGrid.add(col);

		Label labelDescription = new Label(Messages.getString("pane.mail.detail.label.description"));
		labelDescription.setStyleName("display-label-bold");
		labelDescription.setWidthUndefined();
		advGrid.add(labelDescription);
		advGrid.setComponentAlignment(labelDescription, Alignment.MIDDLE_RIGHT);

		htmlDescription = new DirectHtml();
		htmlDescription.setStyleName("display-label-bold");
		advGrid.add(htmlDescription);

		// Assemble main grid

		mainGrid.add(groupAddress);
		mainGrid.add(groupDebug);
		// The SMS group is built by buildSms, and its controls are assigned to their fields there.
		mainGrid.add(buildSms());
		AssignListenerUtil.addListeners(mainGrid);

		return mainGrid;
	}

	/**
	 * Builds the SMS group: an enable checkbox followed by user, password, URL and port fields,
	 * each in a label and control pair.
	 */
	private Group buildSms() {

		Group groupSms = new Group();
		groupSms.setTitle(Messages.getString("pane.mail.detail.group.sms"));
		groupSms.setStyleName("DefaultGroup");
		groupSms.setSizeFull();

		Grid smsGrid = new Grid(2);
		smsGrid.setStyleName("Default.LayoutGrid");
		smsGrid.setSizeFull();
		smsGrid.setColumnExpandRatio(0, 5f);
		smsGrid.setColumnExpandRatio(1, 94f);

		// SMS Enabled
		Label labelSms = new Label(Messages.getString("pane.mail.detail.label.sms.enabled"));
		labelSms.setStyleName("display-label-bold");
		labelSms.setWidthUndefined();
		smsGrid.add(labelSms);
		smsGrid.setComponentAlignment(labelSms, Alignment.MIDDLE_RIGHT);

		checkSms = new CheckBox();
		checkSms.setStyleName("Default.Check.Bold.11");
		checkSms.addActionListener(mainActionProcessor);
		checkSms.setActionCommand(EVENT_ENABLE_SMS);
		smsGrid.add(checkSms);


		// SMS User
		Label labelUser = new Label(Messages.getString("pane.mail.detail.label.sms.user"));
		labelUser.setStyleName("display-label-bold");
		labelUser.setWidthUndefined();
		smsGrid.add(labelUser);
		smsGrid.setComponentAlignment(labelUser, Alignment.MIDDLE_RIGHT);

		fieldUser = new TextField();
		fieldUser.setStyleName("Default.TextField");
		fieldUser.setWidth(90, Sizeable.Unit.PERCENTAGE);
		smsGrid.add(fieldUser);


		// Password
		Label labelPassword = new Label(Messages.getString("pane.mail.detail.label.sms.password"));
		labelPassword.setStyleName("display-label-bold");
		labelPassword.setWidthUndefined();
		smsGrid.add(labelPassword);
		smsGrid.setComponentAlignment(labelPassword, Alignment.MIDDLE_RIGHT);

		fieldPassword = new PasswordField();
		fieldPassword.setStyleName("Default.TextField");
		smsGrid.add(fieldPassword);


		// SMS Url
		Label labelUrl = new Label(Messages.getString("pane.mail.detail.label.sms.url"));
		labelUrl.setStyleName("display-label-bold");
		labelUrl.setWidthUndefined();
		smsGrid.add(labelUrl);
		smsGrid.setComponentAlignment(labelUrl, Alignment.MIDDLE_RIGHT);

		fieldUrl = new TextField();
		fieldUrl.setStyleName("Default.TextField");
		fieldUrl.setWidth(90, Sizeable.Unit.PERCENTAGE);
		smsGrid.add(fieldUrl);

		// SMS port
		Label labelPort = new Label(Messages.getString("pane.mail.detail.label.sms.port"));
		labelPort.setStyleName("display-label-bold");
		labelPort.setWidthUndefined();
		smsGrid.add(labelPort);
		smsGrid.setComponentAlignment(labelPort, Alignment.MIDDLE_RIGHT);

		fieldPort = new RegexTextField();
		// The port must be one or more digits, with nothing else. "8080" matches, while "80a" or
		// "-1" do not.
		fieldPort.setRegex("^[0-9]+$");
		fieldPort.setWidth(90, Sizeable.Unit.PERCENTAGE);
		fieldPort.setStyleName("Default.TextField");
		smsGrid.add(fieldPort);
		groupSms.add(smsGrid);

		return groupSms;
	}

	@Override
	public void setViewMode() {

	}

	/**
	 * Returns null. The edited settings are exposed as a list by getModifiedBeans.
	 */
	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	/**
	 * Returns the same list that save edits in place, not a copy.
	 */
	public BeanList<EmailConfigurationBean> getModifiedBeans() {
		return configurationList;
	}

	/**
	 * Copies each bean's value into its control. Booleans are stored as text and parsed by
	 * checkBooleanValue, and an unknown name is logged and skipped. The description is redrawn at
	 * the end to match the loaded policy.
	 */
	@Override
	public void refresh() {

		EmailConfigurationBean configurationBean = null;
		String name = null;
		String value = null;
		EmailConfiguration conf;

		for (int i = 0; i < configurationList.size(); i++) {
			configurationBean = configurationList.get(i);
			name = configurationBean.getName();
			value = configurationBean.getValue();

			try {
				conf = EmailConfiguration.valueOf(name);

				switch (conf) {
				case DEBUG_MODE:
					// DEBUG_MODE sets both the checkbox and whether the fixed-recipient field is
					// editable.
					checkDebug.setSelected(checkBooleanValue(value));
					fieldFixto.setEnabled(checkBooleanValue(value));
					break;
				case FIXED_FROM:
					fieldAddress.setText(value);
					break;
				case FIXED_TO:
					fieldFixto.setText(value);
					break;
				case POLICY_MERGE_MAILS_BY_BODY:
					radioMergeBodies.setSelected(checkBooleanValue(value));
					break;
				case POLICY_MERGE_MAILS_BY_RECIPIENT:
					radioMergeRecipient.setSelected(checkBooleanValue(value));
					break;
				case POLICY_NO:
					radioNoPolicy.setSelected(checkBooleanValue(value));
					break;
				case SMS_ENABLE:
					checkSms.setSelected(checkBooleanValue(value));
					// SMS_ENABLE drives the test-SMS button and all four SMS fields together, the
					// same way the checkbox event does.
					btnTestSms.setEnabled(checkBooleanValue(value));
					fieldUser.setEnabled(checkBooleanValue(value));
					fieldPassword.setEnabled(checkBooleanValue(value));
					fieldUrl.setEnabled(checkBooleanValue(value));
					fieldPort.setEnabled(checkBooleanValue(value));
					break;
				case SMS_USERNAME:
					fieldUser.setText(value);
					break;
				case SMS_PASSWORD:
					fieldPassword.setText(value);
					break;
				case SMS_URL:
					fieldUrl.setText(value);
					break;
				case SMS_PORT:
					fieldPort.setText(value);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				logger.warn("Unexpected Emailconfiguration. found " + name + " but expected one of "
						+ Arrays.toString(EmailConfiguration.values()), e);
			}

		}
		// Runs after the loop so that it sees the final policy radio states. If no radio is
		// selected, the description keeps its previous text.
		setPolicyDescription();
	}

	/**
	 * set dynamic description label according to the selected policy.
	 */
	private void setPolicyDescription() {
		// For a selected radio with id POLICY_NO, the key looked up is
		// "pane.mail.detail.description.policy_no". If several were selected, the last one in the
		// group would win.
		RadioButton[] radios = groupPolicy.getButtons();
        for(int j=0; j<radios.length; j++)
        {
        	if(radios[j].isSelected())
        		htmlDescription.setText(Messages.getString("pane.mail.detail.description." + radios[j].getId().toLowerCase()));
        }
	}

	/**
	 * Checks if the value is true
	 * @param value the value to compare
	 * @return true if the value equals "true", ignoring case; false otherwise
	 */
	private boolean checkBooleanValue(String value) {
		// For example, "TRUE" gives true, while "yes", "1" and null give false.
		if(value != null && value.equalsIgnoreCase("true"))
			return true;

		return false;
	}

	@Override
	public void init(AbstractBean bean) {

	}

	/**
	 * A null or empty input is replaced by a new empty list. refresh then loops zero times and the
	 * controls keep their current values.
	 */
	public void initConfiguration(BeanList<EmailConfigurationBean> configs) {
		if (configs != null && !configs.isEmpty()) {
			configurationList = configs;
		} else {
			configurationList = new BeanList<EmailConfigurationBean>();
		}
		refresh();
	}

	/**
	 * Resets the address, debug and policy controls, leaving the No Policy radio selected. The SMS
	 * controls and the settings list are not touched.
	 */
	@Override
	public void clear() {
		fieldAddress.setText("");
		fieldFixto.setText("");
		checkDebug.setSelected(false);
		radioNoPolicy.setSelected(true);
		radioMergeBodies.setSelected(false);
		radioMergeRecipient.setSelected(false);
	}

	@Override
	public boolean isPlaceButtonsOnTop() {
		return true;
	}
}
