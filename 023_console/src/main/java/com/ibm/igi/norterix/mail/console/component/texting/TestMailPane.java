/*
 * Builds a form for sending a test e-mail. It holds a template picker and a From field, three
 * recipient areas (To, Cc, Bcc) and a group of text fields, one per placeholder of the chosen
 * template. The template list is loaded once at construction, and the From field is prefilled from
 * the FIXED_FROM entry of the configuration list passed in. Choosing a template fires
 * template_select, and buildParams then rebuilds the placeholder fields and hmParams, the
 * name-to-field map that getParams reads back. checkValidInput, getSelectedTemplate,
 * getEmailDataBean and getParams read the form back. The base pane's bean methods do nothing here.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.backend.common.enums.EmailConfiguration;
import com.norterix.email.common.bean.EmailConfigurationBean;
import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
import com.jaldefen.toolkit.utility.EmailValidator;
import com.ibm.igi.norterix.mail.console.model.MdEmailTemplate;
import com.ibm.igi.norterix.mail.console.model.MdTemplatePlaceHolders;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class TestMailPane extends DefaultDetailPane {

	public static final String	COPYRIGHT							= "Licensed Materials - Property of IBM\n" //
																			+ "5725-T18\n" //
																			+ "(C)Copyright IBM Corp. 2014-2016.\n" //
																			+ "US Government Users Restricted Rights - Use, duplication or\n" //
																			+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; //

	private static final long	serialVersionUID					= 7672409228740303634L;

	/**
	 * Action command set on templateSelect; actionPerformed matches it, ignoring case, to
	 * recognise a template change.
	 */
	private static final String	EVENT_TEMPLATE_SELECT				= "template_select";

	private SelectField			templateSelect;

	/**
	 * Maps each placeholder name to its input field; it is rebuilt by each buildParams call and
	 * kept in placeholder sort order.
	 */
	private HashMap<String, Component> hmParams						= null;
	private Grid				paramsGrid;

	private TextArea			txtTo;

	private TextArea			txtCc;

	private TextArea			txtCcn;

	private TextField			txtFrom;

	/**
	 * Source of the From default; when null the From field starts empty.
	 */
	private BeanList<EmailConfigurationBean>		configurationList;

	public TestMailPane(Ctrl ctrl, IModel model, BeanList<EmailConfigurationBean> configurationList) {
		super(true);

		this.configurationList = configurationList;

		// The listener is a field initializer and so is already set when passed here.
		setBottonRow(mainActionProcessor, 20, false);
		setMainScreen(createMainScreen());

	}

	ActionListener mainActionProcessor = new ActionListener() {

		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {

			final String command = e.getActionCommand();
			// Only template changes are handled; any other command is ignored here.
			if (command.equalsIgnoreCase(EVENT_TEMPLATE_SELECT)) {

				buildParams();

			}

		}
	};

	/*
	 * disposizione pannello (Column) griglia template griglia recipient griglia parametri pulsantiera
	 */

	private Component createMainScreen() {

		Column mainColumn = new Column();
		mainColumn.setSpacing(true);
		mainColumn.setHeightUndefined();

		/* Griglia Template */

		Grid templateGrid = new Grid(2, 2);
		templateGrid.setWidth("100%");
		templateGrid.setStyleName("Default.LayoutGrid");
		// Only column 1 expands, so the inputs take the spare width while the right-aligned labels
		// stay narrow.
		templateGrid.setColumnExpandRatio(1, 1F);

		Label templateLabel = new Label(Messages.getString("pane.email.template.label"));
		templateLabel.setWidthUndefined();
		templateLabel.setStyleName("display-label-bold");
		templateGrid.add(templateLabel);
		templateGrid.setComponentAlignment(templateLabel, Alignment.MIDDLE_RIGHT);

		templateSelect = new SelectField(getTemplateList());
		templateSelect.setStyleName("Default.SelectField");
		templateSelect.setWidth(new Extent(100, Extent.PERCENT));
		// The listener plus the command make each selection change reach actionPerformed as
		// template_select.
		templateSelect.addActionListener(mainActionProcessor);
		templateSelect.setActionCommand(EVENT_TEMPLATE_SELECT);
		templateSelect.setCellRenderer(new ListCellRenderer() {
			private static final long	serialVersionUID	= -508984010731391169L;

			@Override
			public String getListCellRendererComponent(Object value) {

				EmailTemplateBean status = (EmailTemplateBean) value;
				// Entries show the template name only.
				return status.getName();
			}
		});
		templateGrid.add(templateSelect);

		mainColumn.add(templateGrid);
		mainColumn.setExpandRatio(templateGrid, 0F);

		/* Griglia From */

		Label labelEmailFrom = new Label(Messages.getString("pane.email.from.label"));
		labelEmailFrom.setWidthUndefined();
		labelEmailFrom.setStyleName("display-label-bold");
		// The From label and field share the template grid with the picker rather than getting a
		// grid of their own.
		templateGrid.add(labelEmailFrom);
		templateGrid.setComponentAlignment(labelEmailFrom, Alignment.MIDDLE_RIGHT);

		txtFrom = new TextField();
		txtFrom.setSizeFull();
		// Prefilled once from the configuration; getEmailDataBean later reads this text back,
		// trimmed.
		txtFrom.setText(getEmailFrom());
		txtFrom.setStyleName("Default.TextField");
		templateGrid.add(txtFrom);

		/* Griglia Recipient */

		Component recepient = buildRecipient();
		mainColumn.add(recepient);
		mainColumn.setExpandRatio(recepient, 1F);

		/* Griglia Params */

		paramsGrid = new Grid(1);
		// paramsGrid must exist before buildParams runs, since buildParams clears it and fills it
		// in place.
		paramsGrid.setWidth(new Extent(100, Extent.PERCENT));
		paramsGrid.setStyleName("Default.LayoutGrid");
		// buildParams returns the field grid, so this local names the same object that later
		// template changes refill.
		Grid paramsGrid = buildParams();
		mainColumn.add(paramsGrid);
		mainColumn.setExpandRatio(paramsGrid, 1F);

		/* Aggiori componenti */

		AssignListenerUtil.addListeners(mainColumn);

		return mainColumn;

	}

	private String getEmailFrom() {
		// No configuration list gives an empty sender.
		if (configurationList == null)
			return "";

		String emailFrom = "";
		for (EmailConfigurationBean emCfg : configurationList) {
			// The first entry whose name matches FIXED_FROM, ignoring case, wins; a null value
			// there gives an empty sender, as does no match at all.
			if (emCfg.getName().equalsIgnoreCase(EmailConfiguration.FIXED_FROM.name())) {
				emailFrom = emCfg.getValue() != null ? emCfg.getValue() : "";
				break;
			}
		}
		return emailFrom;
	}

	private Grid buildRecipient() {

		Grid outerGrid = new Grid(1);
		outerGrid.setWidth("100%");
		outerGrid.setStyleName("Default.LayoutGrid");

		Group group = new Group(true);
		group.setTitle(Messages.getString("pane.email.recipient.label"));
		group.setStyleName("DefaultGroup");

		// Localized note placed at the top of the recipient group, before the address grid.
		Label labelWarning = new Label(Messages.getString("pane.email.testservice.address.separator"));
		labelWarning.setStyleName("display-label-bold");
		group.add(labelWarning);

		Grid innerGrid = new Grid(2, 1);
		innerGrid.setWidth(new Extent(100, Extent.PERCENT));
		innerGrid.setStyleName("Default.LayoutGrid");
		innerGrid.setColumnExpandRatio(1, 1F);

		// TXTTO
		Label labelTo = new Label(Messages.getString("pane.email.to.label"));
		labelTo.setWidthUndefined();
		labelTo.setStyleName("display-label-bold");
		innerGrid.add(labelTo);
		innerGrid.setComponentAlignment(labelTo, Alignment.MIDDLE_RIGHT);

		txtTo = new TextArea();
		txtTo.setWidth(new Extent(100, Extent.PERCENT));
		txtTo.setStyleName("Default.TextArea");
		innerGrid.add(txtTo);

		// TXTCC
		Label labelCc = new Label(Messages.getString("pane.email.cc.label"));
		labelCc.setWidthUndefined();
		labelCc.setStyleName("display-label-bold");
		innerGrid.add(labelCc);
		innerGrid.setComponentAlignment(labelCc, Alignment.MIDDLE_RIGHT);

		txtCc = new TextArea();
		txtCc.setWidth(new Extent(100, Extent.PERCENT));
		txtCc.setStyleName("Default.TextArea");
		innerGrid.add(txtCc);

		// TXTCCN
		Label labelCcn = new Label(Messages.getString("pane.email.bcc.label"));
		labelCcn.setWidthUndefined();
		labelCcn.setStyleName("display-label-bold");
		innerGrid.add(labelCcn);
		innerGrid.setComponentAlignment(labelCcn, Alignment.MIDDLE_RIGHT);

		txtCcn = new TextArea();
		txtCcn.setWidth(new Extent(100, Extent.PERCENT));
		txtCcn.setStyleName("Default.TextArea");
		innerGrid.add(txtCcn);

		group.add(innerGrid);
		outerGrid.add(group);

		return outerGrid;
	}

	private Grid buildParams() {

		// A fresh map on every call, so fields of the previously chosen template never reach
		// getParams.
		hmParams = new LinkedHashMap<String, Component>();
		;

		/* Costruzione componenti */
		if (paramsGrid.getComponentCount() > 0)
			paramsGrid.removeAllComponents();

		// With no template chosen the grid is left empty and hmParams stays empty.
		if (templateSelect.getSelectedItem() == null)
			return paramsGrid;

		Group group = new Group();
		group.setTitle(Messages.getString("pane.email.testservice.params"));
		group.setStyleName("DefaultGroup");

		Grid innerGrid = new Grid(2);
		innerGrid.setWidth(100F, Sizeable.Unit.PERCENTAGE);
		innerGrid.setStyleName("Default.LayoutGrid");
		innerGrid.setColumnExpandRatio(0, 0F);
		innerGrid.setColumnExpandRatio(1, 1F);

		EmailTemplateBean templateBean = (EmailTemplateBean) templateSelect.getSelectedItem();
		String templateName = null;

		if (templateBean != null)
			templateName = templateBean.getName();

		List<String> keys = null;
		MdTemplatePlaceHolders mdKeys = new MdTemplatePlaceHolders();
		try {
			// On a lookup error the failure is logged and shown, keys stays null, and the else
			// branch below leaves the grid empty.
			keys = mdKeys.findTemplatePlaceholders(templateName, Console.getApp().getLocale());
		} catch (ExceptionConsole e) {
			logger.error("Error during find template placeholders", e);
			Util.showExceptionDialog(e);
		}

		// Sorting fixes the order of the label/field pairs and of hmParams; for keys b, a the rows
		// appear as a, then b.
		if (keys != null && keys.size() >= 1) {
			Collections.sort(keys);

			for (String key : keys) {
				Label label = new Label(key);
				label.setStyleName("display-label-bold");
				label.setWidthUndefined();

				innerGrid.add(label);
				innerGrid.setComponentAlignment(label, Alignment.MIDDLE_RIGHT);

				TextField txt = new TextField();
				txt.setStyleName("Default.TextField");
				txt.setWidth(100F, Sizeable.Unit.PERCENTAGE);
				innerGrid.add(txt);

				// The field is kept under its placeholder name so getParams can read what the user
				// typed.
				hmParams.put(key, txt);

			}
		} else {
			// A template with no placeholders gets no params group at all.
			return paramsGrid;
		}

		group.add(innerGrid);

		// The group reaches the grid only here, after every placeholder row is built.
		paramsGrid.add(group);

		return paramsGrid;
	}

	private DefaultListModel getTemplateList() {
		List<EmailTemplateBean> lista = new ArrayList<EmailTemplateBean>();
		MdEmailTemplate mdEmail = new MdEmailTemplate();
		try {
			// Templates are found with an empty filter bean and a default Paging.
			lista = mdEmail.find(new EmailTemplateBean(), new Paging());
			// Both an empty result and a failure return null instead of a model; a failure also
			// logs the cause and shows a generic backend error.
			if (lista.isEmpty())
				return null; // evento template vuoti: controllare
		} catch (Exception e) {
			logger.error("Error during init template list", e);
			Util.showExceptionDialog(new BackendException(0));
			return null;
		}

		DefaultListModel listmodel = new DefaultListModel(lista.toArray());
		return listmodel;
	}

	public boolean checkValidInput() {
		String txtTo = this.txtTo.getText();
		String txtCc = this.txtCc.getText();
		String txtCcn = this.txtCcn.getText();

		// At least one of To, Cc and Bcc must hold text; with all three blank, one mandatory-field
		// dialog names the recipient group.
		if ((txtTo == null || txtTo.equalsIgnoreCase("")) && (txtCc == null || txtCc.equalsIgnoreCase(""))
			&& (txtCcn == null || txtCcn.equalsIgnoreCase(""))) {
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field",
				new String[]{Messages.getString("pane.email.recipient.label")}));
			return false;
		}

		// Each non-blank area is checked in turn, To, then Cc, then Bcc, and the first bad address
		// stops the check with its own dialog.
		if (txtTo != null && !txtTo.equalsIgnoreCase("")) {
			if (!validateEmailAddresses(txtTo))
				return false;
		}
		if (txtCc != null && !txtCc.equalsIgnoreCase("")) {
			if (!validateEmailAddresses(txtCc))
				return false;
		}
		if (txtCcn != null && !txtCcn.equalsIgnoreCase("")) {
			if (!validateEmailAddresses(txtCcn))
				return false;
		}

		return true;
	}

	private boolean validateEmailAddresses(String txt) {
		EmailValidator validator = new EmailValidator();
		// Addresses are split on semicolons with no trimming: input "a; b" gives "a" and " b", the
		// second keeping its space, while "x;" gives just "x" because split drops trailing empty
		// strings.
		String[] addresses = txt.split(";");

		for (int i = 0; i < addresses.length; i++) {
			String address = addresses[i];
			boolean isValidEmail = validator.validate(address);
			// The dialog names the first invalid address and the loop stops there.
			if (isValidEmail == false) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.email.testservice.address.notvalid",
					new String[]{address}));
				return false;
			}
		}
		return true;
	}

	@Override
	public void setViewMode() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void init(AbstractBean bean) {

	}

	@Override
	public AbstractBean getModifiedBean() {
		// The pane edits no bean, so there is nothing to return.
		return null;
	}

	@Override
	public void clear() {

	}

	public EmailTemplateBean getSelectedTemplate() {

		// With nothing selected the user sees a template-missing dialog and the caller gets null.
		if (templateSelect.getSelectedItem() != null) {
			return EmailTemplateBean.class.cast(templateSelect.getSelectedItem());
		} else {
			Util.showExceptionDialog(Messages.getString("pane.email.template.empty"));
			return null;
		}

	}

	public EmailDataBean getEmailDataBean() {
		EmailDataBean emailDataBean = new EmailDataBean();

		// To
		String txtTo = this.txtTo.getText().trim();
		// The text is trimmed first, then split on semicolons; "a;b" gives two To addresses.
		String[] recipientsTo = txtTo.split(";");
		List<String> addressTo = Arrays.asList(recipientsTo);
		emailDataBean.setToAddresses(addressTo);

		// Cc
		String txtCc = this.txtCc.getText().trim();
		String[] recipientsCc = txtCc.split(";");
		// Blank Cc text becomes an empty list, because splitting an empty string yields one empty
		// element rather than none.
		List<String> addressCc = txtCc.isEmpty() ? new ArrayList<String>() : Arrays.asList(recipientsCc);
		emailDataBean.setToCCAddresses(addressCc);

		// Ccn
		String txtCcn = this.txtCcn.getText().trim();
		String[] recipientsCcn = txtCcn.split(";");
		// Bcc follows the same blank-to-empty-list rule as Cc.
		List<String> addressCcn = txtCcn.isEmpty() ? new ArrayList<String>() : Arrays.asList(recipientsCcn);
		emailDataBean.setToCCNAddresses(addressCcn);

		String txtFrom = this.txtFrom.getText().trim();
		// From is sent as typed, only trimmed; checkValidInput does not check it.
		emailDataBean.setFromAddress(txtFrom);

		return emailDataBean;
	}

	public HashMap<String, String> getParams() {
		// Copies each field's current text into a new map under its placeholder name; with no
		// template chosen the result is empty.
		HashMap<String, String> hm = new HashMap<String, String>();

		Iterator<String> iKey = hmParams.keySet().iterator();
		while (iKey.hasNext()) {
			String key = iKey.next();
			TextField txt = TextField.class.cast(hmParams.get(key));
			hm.put(key, txt.getText());
		}
		return hm;
	}

}
