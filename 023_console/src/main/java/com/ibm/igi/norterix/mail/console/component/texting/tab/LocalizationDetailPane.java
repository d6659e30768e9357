/*
 * Builds and runs the editor for one language's version of a template: a single-line subject, a
 * rich-text body and a plain SMS body. The constructor lays out rows of label, placeholder button
 * and field, plus a row of action buttons. Every button sends its action command to
 * mainActionProcessor, which forwards it to ctrl or opens a local dialog. initMessages fills the
 * fields from three message beans and must run before getBody. While it or clear fills the fields,
 * the isXFromKeyboard flags and the detached subject listener keep those fills from being reported
 * to ctrl as "check_Keystroke" edits.
 */
package com.ibm.igi.norterix.mail.console.component.texting.tab;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.RichTextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.shared.Registration;
import com.vaadin.ui.Component;

import java.util.Locale;

public class LocalizationDetailPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5725-T18\n" +
			"(C)Copyright IBM Corp. 2014-2016.\n" +
			"US Government Users Restricted Rights - Use, duplication or\n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	private static final long serialVersionUID = -4540350904232505150L;
	/**
	 * Action command strings, compared case-insensitively in mainActionProcessor; the save button
	 * uses the literal "salva" instead of a constant.
	 */
	private static final String EVENT_SUBJECT_PLACEHOLDERS = "EVENT_SUBJECT_PLACEHOLDERS";
	private static final String EVENT_BODY_PLACEHOLDERS = "EVENT_BODY_PLACEHOLDERS";
	private static final String EVENT_SMS_BODY_PLACEHOLDERS = "EVENT_SMS_BODY_PLACEHOLDERS";
	private static final String EVENT_VERIFY = "verify";
	private static final String EVENT_VIEW_HTML = "viewHtml";
	private static final String EVENT_IMPORT_HTML = "importHtml";

	private Button buttonSubject;
	private Button buttonBody;	
	private Button buttonSmsBody;

	private TextField fieldSubject;
	private RichTextArea fieldBody;
	private TextArea fieldSmsBody;

	/**
	 * Kept in a field so clear and initMessages can detach it and then register the same instance
	 * again.
	 */
	HasValue.ValueChangeListener fieldSubjectChangeListener;
	
	private Ctrl ctrl;
	private I18nMessageBean body;
	private I18nMessageBean subject;
	private I18nMessageBean smsBody;
	/**
	 * While a flag is false, the next value-change event of its field is not reported to ctrl;
	 * each listener sets its flag back to true after handling an event.
	 */
	private boolean isSubjectFromKeyboard = true;
	private boolean isBodyFromKeyboard = true;
	private boolean isSmsBodyFromKeyboard = true;


	/**
	 * Field initializers such as mainActionProcessor run after super(...) returns and before this
	 * body, so the listener is already set when setBottonRow and createMainScreen receive it.
	 */
	public LocalizationDetailPane(Ctrl ctrl, IModel model) {
		super(true, new Extent(0), new Extent(0));
		this.ctrl = ctrl;
		setBottonRow(mainActionProcessor, 20, false);
		setMainScreen(createMainScreen());
	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = 364334948293331164L;

		@Override
		public void actionPerformed(ActionEvent e) {
			// Commands that match no branch are ignored.
			String command = e.getActionCommand();
			if (command.equalsIgnoreCase(LocalizationDetailPane.EVENT_VERIFY)) {
				ctrl.executeParams("verify_Placeholders");
			} else if (command.equalsIgnoreCase("salva")) {
				ctrl.execute("save_TemplateLanguage");
			} else if (command.equalsIgnoreCase(EVENT_SUBJECT_PLACEHOLDERS)) {
				String text;
				// Null or empty text is sent as "", so the placeholder commands always get a
				// non-null string, with the field itself passed as the next argument.
				if (fieldSubject.getText() != null && !fieldSubject.getText().equalsIgnoreCase(""))
					text = fieldSubject.getText();
				else
					text = "";
				ctrl.executeParams("show_SubjectPlaceholders", text, fieldSubject);
			}
			else if (command.equalsIgnoreCase(EVENT_BODY_PLACEHOLDERS)) {
				String text;
				if (fieldBody.getText() != null && !fieldBody.getText().equalsIgnoreCase(""))
					text = fieldBody.getText();
				else
					text = "";
				ctrl.executeParams("show_BodyPlaceholders", text, fieldBody);
			}
			else if (command.equalsIgnoreCase(EVENT_SMS_BODY_PLACEHOLDERS)) {
				String text;
				if (fieldSmsBody.getText() != null && !fieldSmsBody.getText().equalsIgnoreCase(""))
					text = fieldSmsBody.getText();
				else
					text = "";
				ctrl.executeParams("show_SmsBodyPlaceholders", text, fieldSmsBody);
			} 
			else if (command.equalsIgnoreCase(EVENT_VIEW_HTML)) {
				viewHtml();
			}
			else if (command.equalsIgnoreCase(EVENT_IMPORT_HTML)) {
				importHtml();
			}
		}

	};

	private Button addSaveButton(ActionListener listener) {
		Button btnSave = new Button();
		btnSave.setStyleName("Icon-Button-TextOnly");
		btnSave.setToolTipText(Messages.getString("pane.template.button.tooltip.save"));
		btnSave.setText(Messages.getString("pane.template.button.text.save"));
		btnSave.setActionCommand("salva");
		btnSave.addActionListener(mainActionProcessor);
		return btnSave;
	}

	private Button addVerifyButton() {
		Button btnVerify = new Button();
		btnVerify.setStyleName("Icon-Button-TextOnly");
		btnVerify.setToolTipText(Messages.getString("pane.template.button.tooltip.validate"));
		btnVerify.setText(Messages.getString("pane.template.button.text.validate"));
		btnVerify.setActionCommand(EVENT_VERIFY);
		btnVerify.addActionListener(mainActionProcessor);
		return btnVerify;
	}

	private Button addViewHtmlButton() {
		Button btnViewHtml = new Button();
		btnViewHtml.setStyleName("Icon-Button-TextOnly");
		btnViewHtml.setToolTipText(Messages.getString("pane.template.button.tooltip.viewhtml"));
		btnViewHtml.setText(Messages.getString("pane.template.button.text.viewhtml"));
		btnViewHtml.setActionCommand(EVENT_VIEW_HTML);
		btnViewHtml.addActionListener(mainActionProcessor);
		return btnViewHtml;
	}

	private Button addImportHtmlButton() {
		Button btnImportHtml = new Button();
		btnImportHtml.setStyleName("Icon-Button-TextOnly");
		btnImportHtml.setToolTipText(Messages.getString("pane.template.button.tooltip.importhtml"));
		btnImportHtml.setText(Messages.getString("pane.template.button.text.importhtml"));
		btnImportHtml.setActionCommand(EVENT_IMPORT_HTML);
		btnImportHtml.addActionListener(mainActionProcessor);
		return btnImportHtml;
	}

	/**
	 * Shows the body field's current text as raw, read-only content in a 550x600 resizable dialog;
	 * KO only closes it, and nothing is written back.
	 */
	private void viewHtml() {
		logger.debug("view Html " + this.getClass());
		String hmlText = fieldBody.getText();
		
		Grid grid = new Grid();
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid");

		TextArea txtArea = new TextArea();
		txtArea.setWidth(new Extent(100, Extent.PERCENT));
		txtArea.setStyleName("Default.TextArea");
		txtArea.setHeight(new Extent(480));
		txtArea.setText(hmlText);
		txtArea.setEditable(false);
		grid.add(txtArea);

		MDTransient md = new MDTransient(
				Messages.getString("pane.template.table.viewhtml.title"),
				4, 
				grid,
				null) {

			private static final long serialVersionUID = 2372582628124758817L;

			@Override
			public void KO() {
				close();
			}
		};

		md.setWidth(new Extent(550));
		md.setHeight(new Extent(600));
		md.setResizable(true);
		md.setClosable(false);
		md.show();

	}

	/**
	 * Opens an empty text area in a dialog; OK replaces the body field's whole text with what was
	 * entered there, and KO discards it.
	 */
	private void importHtml() {
		logger.debug("import Html " + this.getClass());
	
		Grid grid = new Grid();
		grid.setWidth(new Extent(100, Extent.PERCENT));
		grid.setStyleName("Default.LayoutGrid");

		TextArea txtArea = new TextArea();
		txtArea.setWidth(new Extent(100, Extent.PERCENT));
		txtArea.setStyleName("Default.TextArea");
		txtArea.setHeight(new Extent(480));
		grid.add(txtArea);

		MDTransient md = new MDTransient(
				Messages.getString("pane.template.table.importhtml.title"),
				7,
				grid,
				null) {

			private static final long serialVersionUID = 4112512328124750022L;

			@Override
			public void OK() {
				// This setText goes through fieldBody's listener with isBodyFromKeyboard true, so
				// the import is reported to ctrl as a user edit.
				fieldBody.setText(txtArea.getText());
				close();
			}
			@Override
			public void KO() {
				close();
			}
		};

		md.setWidth(new Extent(550));
		md.setHeight(new Extent(600));
		md.setResizable(true);
		md.setClosable(false);
		md.show();
	}
	
	private Component createMainScreen() {
		// Three columns per row: label, placeholder button, field; column 2 takes all spare width.
		Grid languageGrid = new Grid(3);

		languageGrid.setStyleName("Default.LayoutGrid");
		languageGrid.setColumnExpandRatio(2, 1);

		Label labelSubject = new Label(Messages.getString("pane.template.label.subject"));
		labelSubject.setSizeUndefined();
		labelSubject.setStyleName("display-label-bold");
		languageGrid.add(labelSubject);

		buttonSubject = new Button();
		buttonSubject.setIcon(Styles.IMG_DETAILS);
		buttonSubject.setStyleName("borderless v-button-borderless");
		buttonSubject.setToolTipText(Messages.getString("placeholders"));
		buttonSubject.setActionCommand(EVENT_SUBJECT_PLACEHOLDERS);
		buttonSubject.addActionListener(mainActionProcessor);
		// The subject and body placeholder buttons start disabled until enableButtonSubject or
		// enableButtonBody turns them on; the SMS one is left enabled here.
		buttonSubject.setEnabled(false);
		languageGrid.add(buttonSubject);
		
		fieldSubject = new TextField();
		fieldSubject.setWidth(new Extent(100, Extent.PERCENT));
		fieldSubject.setStyleName("Default.TextField");
		fieldSubjectChangeListener = new HasValue.ValueChangeListener() {
			@Override
			public void valueChange(com.vaadin.data.HasValue.ValueChangeEvent event) {
				// Example: with a stored message "Hi", typing "Hi!" sends true, and going back to
				// "Hi" sends false. A null bean or message counts as "".
				if(isSubjectFromKeyboard){
					String originalSubject = (subject != null && subject.getMessage() != null) ? subject.getMessage() : "";
					String modifiedSubject = (String.class.cast(event.getValue()));
					// The comparison is case-sensitive. For example, changing "Hello" to "hello" is
					// reported as modified.
					boolean isSubjectModified = !originalSubject.equals(modifiedSubject);
					ctrl.executeParams("check_Keystroke", isSubjectModified);
				}
				isSubjectFromKeyboard = true;
				// Runs for every event that reaches this listener, including ones skipped by the
				// flag; initMessages and clear avoid it by detaching the listener first.
				InspectEdit.setEdit(true);
			};
		};
		fieldSubjectChangeRegistration = fieldSubject.addValueChangeListener (fieldSubjectChangeListener);

		languageGrid.add(fieldSubject);

		Label labelBody = new Label(Messages.getString("pane.template.label.body"));
		labelBody.setSizeUndefined();
		labelBody.setStyleName("display-label-bold");
		languageGrid.add(labelBody);

		buttonBody = new Button();
		buttonBody.setIcon(Styles.IMG_DETAILS);
		buttonBody.setStyleName("borderless v-button-borderless");
		buttonBody.setToolTipText(Messages.getString("placeholders"));
		buttonBody.setActionCommand(EVENT_BODY_PLACEHOLDERS);
		buttonBody.addActionListener(mainActionProcessor);
		buttonBody.setEnabled(false);
		languageGrid.add(buttonBody);
		
		fieldBody = new RichTextArea();
		fieldBody.setWidth("100%");
		fieldBody.setLocale(Console.getApp().getLocale());
		fieldBody.addValueChangeListener(new HasValue.ValueChangeListener<String>() {
			@Override
			public void valueChange(HasValue.ValueChangeEvent<String> event) {
				if(isBodyFromKeyboard){
					String originalBody = (body != null && body.getMessage() != null) ? body.getMessage() : "";
					boolean isBodyModified = false;
					// A non-String value leaves isBodyModified false, and false is still reported.
					if (event.getValue() instanceof String) {
							String modifiedBody = (String.class.cast(event.getValue()));
							isBodyModified = !originalBody.equals(modifiedBody);
					}
					ctrl.executeParams("check_Keystroke", isBodyModified);
				}
				isBodyFromKeyboard = true;
			};
		});
		languageGrid.add(fieldBody);

		Label labelSmsBody = new Label(Messages.getString("pane.template.label.sms.body"));
		labelSmsBody.setSizeUndefined();
		labelSmsBody.setStyleName("display-label-bold");
		languageGrid.add(labelSmsBody);

		buttonSmsBody = new Button();
		buttonSmsBody.setIcon(Styles.IMG_DETAILS);
		buttonSmsBody.setStyleName("borderless v-button-borderless");
		buttonSmsBody.setToolTipText(Messages.getString("placeholders"));
		buttonSmsBody.setActionCommand(EVENT_SMS_BODY_PLACEHOLDERS);
		buttonSmsBody.addActionListener(mainActionProcessor);
		languageGrid.add(buttonSmsBody);

		fieldSmsBody = new TextArea();
		fieldSmsBody.setStyleName("Default.TextArea");
		fieldSmsBody.setWidth(new Extent(100, Extent.PERCENT));
		fieldSmsBody.setHeight(new Extent(120, Extent.PX));
		fieldSmsBody.addValueChangeListener(new HasValue.ValueChangeListener() {

			@Override
			public void valueChange(com.vaadin.data.HasValue.ValueChangeEvent event) {
				// A disabled SMS field ignores all value events, and returns before the flag reset
				// below.
				if(!fieldSmsBody.isEnabled() ) return;
				if(isSmsBodyFromKeyboard){
					String originalSubject = (smsBody != null && smsBody.getMessage() != null) ? smsBody.getMessage() : "";
					// Unlike the body listener, a non-String value sends no report at all.
					if (event.getValue() instanceof String) {
						String modifiedSubject = (String.class.cast(event.getValue()));
						boolean isSubjectModified = !originalSubject.equals(modifiedSubject);
						ctrl.executeParams("check_Keystroke", isSubjectModified);
					}
				}
				isSmsBodyFromKeyboard = true;
			}
		});
		languageGrid.add(fieldSmsBody);


		// Two empty cells fill columns 0 and 1 so the action button row lines up under the fields
		// column.
		languageGrid.add(new Label());

		languageGrid.add(new Label());

		// A fixed 120-pixel grid holding verify, view HTML and import HTML side by side.
		Grid rowButtons = new Grid(3);
		rowButtons.setWidth(new Extent(120));
		rowButtons.setColumnWidth(0, new Extent(10));
		rowButtons.setColumnWidth(1, new Extent(10));
		rowButtons.setColumnWidth(2, new Extent(10));
		rowButtons.add(addVerifyButton());
		rowButtons.add(addViewHtmlButton());
		rowButtons.add(addImportHtmlButton());
		languageGrid.add(rowButtons);
	
		return languageGrid;
	}

	/**
	 * Handle for the current subject listener; clear and initMessages replace it each time they
	 * detach and re-add it.
	 */
	private Registration fieldSubjectChangeRegistration;
	public void clear() {
		// As in initMessages, the flags are set back to true at the end, since a reset may raise
		// no event in a field.
		isSubjectFromKeyboard = false;
		isBodyFromKeyboard = false;
		isSmsBodyFromKeyboard = false;
		// detach the subject listener so the programmatic reset is not seen as an edit
		fieldSubjectChangeRegistration.remove();
		fieldSubject.setText(null);
		fieldSubjectChangeRegistration = fieldSubject.addValueChangeListener (fieldSubjectChangeListener);
		// Body and SMS listeners stay attached; their flags, still false here, stop these resets
		// from being reported.
		fieldBody.setText(null);
		fieldSmsBody.setText(null);
		isSubjectFromKeyboard = true;
		isBodyFromKeyboard = true;
		isSmsBodyFromKeyboard = true;
	}

	/**
	 * All three beans are dereferenced, so none may be null. They are kept so the listeners can
	 * compare edits against the stored messages and getBody can read the language.
	 */
	public void initMessages(I18nMessageBean body, I18nMessageBean subject, I18nMessageBean smsBody) {
		isSubjectFromKeyboard = false;
		isBodyFromKeyboard = false;
		isSmsBodyFromKeyboard = false;
		this.subject = subject;
		this.body = body;
		this.smsBody = smsBody;
		// The subject listener is removed for the fill, so the flag and InspectEdit.setEdit are
		// not touched by it.
		fieldSubjectChangeRegistration.remove();
		fieldSubject.setText(subject.getMessage());
		fieldSubjectChangeRegistration = fieldSubject.addValueChangeListener (fieldSubjectChangeListener);
		// With a language name the body is written under that language's Locale, and getBody reads
		// it back with the same Locale.
		String langName = body.getLanguage_name();
		if (langName == null)
			fieldBody.setText(body.getMessage());
		else
			fieldBody.setText(body.getMessage(), new Locale(langName));
		fieldSmsBody.setText(smsBody.getMessage ());
		isSubjectFromKeyboard = true;
		isBodyFromKeyboard = true;
		isSmsBodyFromKeyboard = true;
		
	}

	/**
	 * Null field or empty text both give null, so callers never receive "".
	 */
	public String getSubject() {
		if (fieldSubject != null &&
				fieldSubject.getText() != null)
			return ((fieldSubject.getText().equalsIgnoreCase("")) ? null :fieldSubject.getText());
		else
			return null;
	}

	/**
	 * Reads body's language, so initMessages must have run first. Empty text becomes null, as in
	 * getSubject.
	 */
	public String getBody() {
		String ret;
		String langName = body.getLanguage_name();
		if (langName == null)
			ret = fieldBody.getText ();
		else
			ret = fieldBody.getText (new Locale(langName));

		if (ret.equalsIgnoreCase(""))
			ret=null;
		return ret;
	}

	/**
	 * While the SMS field is disabled this returns null whatever text it holds.
	 */
	public String getSmsBody() {
		if (fieldSmsBody.isEnabled() &&
				fieldSmsBody.getText() != null)
			return ((fieldSmsBody.getText().equalsIgnoreCase("")) ? null : fieldSmsBody.getText());
		else
			return null;
	}

	/**
	 * These return the beans last passed to initMessages; edits in the fields are not copied into
	 * them.
	 */
	public I18nMessageBean getSubjectBean() {
		return subject;
	}

	public I18nMessageBean getBodyBean() {
		return body;
	}

	public I18nMessageBean getSmsBodyBean() {
		return smsBody;
	}

	public Button getButtonSubject() {
		return buttonSubject;
	}

	public Button getButtonBody() {
		return buttonBody;
	}

	public Button getButtonSmsBody() {
		return buttonSmsBody;
	}

	/**
	 * Enable flags for the three placeholder buttons, driven from outside the pane.
	 */
	public void enableButtonSubject(boolean isEnabled) {
		buttonSubject.setEnabled(isEnabled);
	}

	public void enableButtonBody(boolean isEnabled) {
		buttonBody.setEnabled(isEnabled);
	}

	public void enableButtonSmsBody(boolean isEnabled) {
		buttonSmsBody.setEnabled(isEnabled);
	}

	/**
	 * Besides the field itself, this also switches the SMS listener's reporting and what
	 * getSmsBody returns.
	 */
	public void enableFieldSmsBody(boolean isEnabled) {
		fieldSmsBody.setEnabled(isEnabled);
	}

	/**
	 * Left empty: content is loaded through initMessages and read back through the text getters
	 * rather than through these hooks.
	 */
	@Override
	public void refresh() {

	}

	@Override
	public void init(AbstractBean ab) {

	}

	@Override
	public void setViewMode() {

	}

	@Override
	public AbstractBean getModifiedBean() {
		// The pane never supplies a modified bean; edited text is read through getSubject, getBody
		// and getSmsBody.
		return null;
	}

	public void on_change() {

	}
}
