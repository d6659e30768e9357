/*
 * Builds a pane for test-sending an SMS, with a template selector, a recipient phone field and one
 * text field for each SMS placeholder of the chosen template. The constructor loads the template
 * list and builds the placeholder area. Each selection event from the selector goes through
 * mainActionProcessor to buildParams, which clears and refills both paramsGrid and hmParams.
 * Callers read the result through getSelectedTemplate, getEmailDataBean and getParams. The number
 * checks live only in checkValidInput, because getEmailDataBean just trims and splits the
 * recipient text.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.common.bean.EmailDataBean;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.BackendException;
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
import com.ibm.igi.toolkit.web.component.vaadin.extended.RegexTextField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressWarnings("serial")
public class TestSmsPane extends DefaultDetailPane {

	private static final long serialVersionUID = 4172417726740308624L;
	/**
	 * Action command that the selector sends; mainActionProcessor compares it ignoring case.
	 */
	private final static String EVENT_TEMPLATE_SELECT = "template_select";
	private SelectField templateSelect;
	/**
	 * Maps each placeholder key to its input field, and is replaced by a fresh LinkedHashMap on
	 * every rebuild, so iteration follows the sorted key order used for the rows.
	 */
	private HashMap<String, Component> hmParams = null;
	/**
	 * Long-lived container created once in createMainScreen; buildParams empties and refills it
	 * instead of creating a new grid.
	 */
	private Grid paramsGrid; // panel
	private RegexTextField smsTo;

	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	public TestSmsPane() {
		super(true);
		// mainActionProcessor is an instance field initializer, which runs after super(true) and
		// before this body, so it is already non-null when passed here.
		this.setBottonRow(mainActionProcessor, 20, false);
		setMainScreen(createMainScreen());
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -6119713742712379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equalsIgnoreCase(EVENT_TEMPLATE_SELECT)) {
				buildParams();
			}
		}
	};

	private Component createMainScreen() {
		Column mainColumn = new Column();
		mainColumn.setSpacing(true);

		Grid templateGrid = new Grid(2);
		templateGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
		templateGrid.setStyleName("Default.LayoutGrid");

		templateGrid.setColumnExpandRatio(0, 0);
		templateGrid.setColumnExpandRatio(1, 1);

		Label templateLabel = new Label(
				Messages.getString("pane.email.template.label"));
		templateLabel.setWidthUndefined();
		templateLabel.setStyleName("display-label-bold");

		templateGrid.add(templateLabel);

		// If getTemplateList returns null (no templates, or the lookup failed), the selector is
		// built with no model.
		templateSelect = new SelectField(getTemplateList());
		templateSelect.setStyleName("Default.SelectField");
		templateSelect.setWidth(new Extent(100, Extent.PERCENT));
		templateSelect.addActionListener(mainActionProcessor);
		templateSelect.setActionCommand(EVENT_TEMPLATE_SELECT);

		templateSelect.setCellRenderer(new ListCellRenderer() {
			private static final long serialVersionUID = -507244010177791169L;

			@Override
			public String getListCellRendererComponent(Object item) {
				// Items come from the model of EmailTemplateBean built by getTemplateList, so the
				// cast holds for every entry.
				EmailTemplateBean status = (EmailTemplateBean) item;
				return status.getName();
			}
		});

		templateGrid.add(templateSelect);
		mainColumn.add(templateGrid);

		Grid outerGrid = new Grid(1);
		outerGrid.setSizeFull();
		outerGrid.setStyleName("Default.LayoutGrid");
		outerGrid.setColumnWidth(0, new Extent(100));

		Group group = new Group();
		group.setSizeFull();
		group.setWidth(99, Sizeable.Unit.PERCENTAGE);
		group.setTitle(Messages.getString("pane.sms.label"));
		group.setStyleName("DefaultGroup");

		Label labelSeparator = new Label(
				Messages.getString("pane.sms.to.separator"));
		labelSeparator.setStyleName("display-label-bold");

		Grid innerGrid = new Grid(2);
		innerGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		innerGrid.setStyleName("Default.LayoutGrid");

		innerGrid.setColumnExpandRatio(0, 0);
		innerGrid.setColumnExpandRatio(1, 1);

		Label labelSmsTo = new Label(Messages.getString("pane.sms.to.label"));
		labelSmsTo.setWidthUndefined();
		labelSmsTo.setStyleName("display-label-bold");

		innerGrid.add(labelSmsTo);

		smsTo = new RegexTextField();
		smsTo.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The pattern only limits characters, so "(06)123" passes here but fails the Long parse in
		// validateSms.
		smsTo.setRegex("^[(\\-\\+;)0-9]+$"); // digits, phone symbols and semicolon separator

		smsTo.setStyleName("Default.TextField");
		innerGrid.add(smsTo);

		VerticalLayout vl = new VerticalLayout(labelSeparator, innerGrid);
		vl.setSizeFull();
		group.add(vl);

		outerGrid.add(group);

		mainColumn.add(outerGrid);

		paramsGrid = new Grid(1);
		paramsGrid.setStyleName("Default.LayoutGrid");
		paramsGrid.setSizeFull();
		// initialize paramsGrid
		Grid paramsGrid = buildParams();
		mainColumn.add(paramsGrid);

		// set the relative expand ratio
		mainColumn.setExpandRatio(templateGrid, 0.0f);
		mainColumn.setExpandRatio(paramsGrid, 1.0f);
		mainColumn.setExpandRatio(outerGrid, 1.0f);

		// Runs after every child is added, so the listeners reach the whole built tree.
		AssignListenerUtil.addListeners(mainColumn);

		return mainColumn;
	}

	private Grid buildParams() {
		// Reset first, so getParams returns an empty map whenever the method exits early (no
		// selection, failed lookup or no keys).
		hmParams = new LinkedHashMap<String, Component>();
		if (paramsGrid.getComponentCount() > 0) {
			paramsGrid.removeAllComponents();
		}
		if (templateSelect.getSelectedItem() == null) {
			return paramsGrid;
		}

		Group group = new Group();
		group.setSizeFull();
		group.setWidth(99, Sizeable.Unit.PERCENTAGE);
		group.setTitle(Messages.getString("pane.email.testservice.params"));
		group.setStyleName("DefaultGroup");

		Grid innerGrid = new Grid(2);
		innerGrid.setWidth(100, Sizeable.Unit.PERCENTAGE);
		innerGrid.setStyleName("Default.LayoutGrid");

		innerGrid.setColumnExpandRatio(0, 0);
		innerGrid.setColumnExpandRatio(1, 1);

		EmailTemplateBean templateBean = (EmailTemplateBean) templateSelect.getSelectedItem();
		String templateName = null;
		// Always true after the null check above, so templateName is set from the selected bean.
		if (templateBean != null) {
			templateName = templateBean.getName();
		}
		List<String> keys = null;
		MdTemplatePlaceHolders mdKeys = new MdTemplatePlaceHolders();
		try {
			keys = mdKeys.findTemplateSMSPlaceholders(templateName, Console.getApp().getLocale());
		} catch (ExceptionConsole e) {
			logger.error("Error during find template sms placeholders", e);
			Util.showExceptionDialog(e);
		}

		if (keys == null || keys.size() < 1) {
			return paramsGrid;
		}

		// Natural String order; for example keys [name, code] give rows code, then name.
		Collections.sort(keys);
		for (String key : keys) {
			Label label = new Label(key);
			label.setStyleName("display-label-bold");
			label.setWidthUndefined();
			innerGrid.add(label);

			TextField txt = new TextField();
			txt.setWidth(100, Sizeable.Unit.PERCENTAGE);
			txt.setStyleName("Default.TextField");
			innerGrid.add(txt);
			// A duplicate key would overwrite the earlier entry in the map, while its row stays in
			// the grid.
			hmParams.put(key, txt);
		}


		group.add(innerGrid);
		paramsGrid.add(group);

		return paramsGrid;
	}

	@Override
	public void init(AbstractBean bean) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void refresh() {
	}

	/**
	 * Shows a message and returns null when nothing is selected, so callers must handle null.
	 */
	public EmailTemplateBean getSelectedTemplate() {
		if (templateSelect.getSelectedItem() != null) {
			return EmailTemplateBean.class
					.cast(templateSelect.getSelectedItem());
		} else {
			Util.showExceptionDialog(Messages.getString("pane.email.template.empty"));
			return null;
		}
	}

	/**
	 * Returns null both for an empty result and for any exception, so the selector cannot tell the
	 * two cases apart.
	 */
	private DefaultListModel getTemplateList() {
		List<EmailTemplateBean> lista = new ArrayList<>();

		MdEmailTemplate mdEmail = new MdEmailTemplate();
		try {
			// An empty filter bean with default paging fetches the templates.
			lista = mdEmail.find(new EmailTemplateBean(), new Paging());
			if (lista.isEmpty()) {
				return null;
			}
		} catch (Exception e) {
			logger.error("Error during init template list", e);
			Util.showExceptionDialog(new BackendException(0));
			return null;
		}

		DefaultListModel listmodel = new DefaultListModel(lista.toArray());
		return listmodel;
	}

	@Override
	public void setViewMode() {
	}

	/**
	 * Only the recipient list is filled; "111;222" becomes [111, 222], and a trailing ";" adds no
	 * empty entry because split drops trailing empty strings.
	 */
	public EmailDataBean getEmailDataBean() {
		EmailDataBean emailDataBean = new EmailDataBean();

		String smsTo = this.smsTo.getText().trim();
		String[] recipientsTo = smsTo.split(";");
		List<String> addressTo = Arrays.asList(recipientsTo);

		emailDataBean.setToAddresses(addressTo);

		return emailDataBean;
	}

	/**
	 * Copies the current text of each placeholder field into a new map, so later edits in the pane
	 * do not change the returned map.
	 */
	public HashMap<String, String> getParams() {
		HashMap<String, String> hm = new HashMap<String, String>();
		for (String key : hmParams.keySet()) {
			TextField txt = TextField.class.cast(hmParams.get(key));
			hm.put(key, txt.getText());
		}
		return hm;
	}

	/**
	 * Checks the mandatory field first and only then the number format. Text is not trimmed, so "
	 * " passes the empty check and then fails the parse in validateSms.
	 */
	public boolean checkValidInput() {
		String smsTo = this.smsTo.getText();

		if (smsTo == null || smsTo.equalsIgnoreCase("")) {
			Util.showExceptionDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString("pane.sms.to.label") }));
			return false;
		} else {
			if (!(smsTo == null || smsTo.equalsIgnoreCase("")) && !validateSms(smsTo)) {
				return false;
			}
		}

		return true; // valid input
	}

	/**
	 * Each ";"-separated part must parse as a long above zero. For "3331234567;0" the first part
	 * gives 3331234567 and passes, then "0" gives 0 and fails. A middle empty part, as in "1;;2",
	 * fails the parse, and the first bad part stops the loop with its own dialog.
	 */
	private boolean validateSms(String txt) {
		String[] addresses;
		addresses = txt.split(";");

		for (int i = 0; i < addresses.length; i++) {

			String address = addresses[i];
			Long number = (long) -1;
			try {
				number = Long.valueOf(address);
			} catch (NumberFormatException e) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.sms.testservice.number.notvalid", new String[] { address }));
				return false;
			}

			boolean isValidSms = number > 0;
			if (!isValidSms) {
				Util.showExceptionDialog(Messages.getFormattedString("pane.sms.testservice.number.notvalid", new String[] { address }));
				return false;
			}

		}

		return true;
	}
}
