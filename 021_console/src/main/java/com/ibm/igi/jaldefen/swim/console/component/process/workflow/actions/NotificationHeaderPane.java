/*
 * Builds a header form for choosing an e-mail notification template: a type select field, a
 * template select field filtered by the chosen type, an optional validate button and an error
 * label that starts hidden. After construction, init(String) attaches the type model and loads
 * templates; given a name, it looks the template up and preselects its type and entry, otherwise
 * it loads the first type's templates. All three controls report to one shared listener, which
 * reloads templates on a type change and forwards SMS enablement and validation requests to the
 * Ctrl by command name. The bound template bean is reselected whenever the user returns to its
 * type.
 */
package com.ibm.igi.jaldefen.swim.console.component.process.workflow.actions;

import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdEmailByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;

import java.util.ArrayList;

/**
 * Custom Toolkit Component: NotificationHeaderPane
 */
public class NotificationHeaderPane extends DefaultDetailPane {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	private static final long serialVersionUID = 4937725065282584070L;
	protected transient ILogger logger = LogConsole.getLogger();

	/**
	 * Action commands that tell the shared listener which control fired; they are compared
	 * case-insensitively.
	 */
	protected static final String EVENT_TYPE = "EVENT_TYPE";
	protected static final String EVENT_TEMPLATE = "EVENT_TEMPLATE";
	protected static final String EVENT_VALIDATE = "EVENT_VALIDATE";

	/**
	 * Template bound to this pane, set by init(AbstractBean) or replaced by the first name match
	 * in init(String); checkType compares its type to restore the selection.
	 */
	private EmailTemplateBean emailTemplateBean;
	private SelectField selectType;
	private SelectField selectTemplate;
	private Button buttonValidate;

	/**
	 * Hidden when the screen is built and shown only when init(String) finds no template with the
	 * requested name.
	 */
	private Label errorMessage = new Label(Styles.IMG_DELETE);

	private Ctrl ctrl;
	/**
	 * Built in the constructor from every template type except NOOP; it reaches selectType only
	 * when init(String) runs, so a replacement via initTemplateTypeModel must come before that
	 * call.
	 */
	private DefaultListModel typeModel;
	private String title;

	/**
	 * Read only while the screen is built, to set the validate button's visibility.
	 */
	private boolean showValidate = true;

	public NotificationHeaderPane(Ctrl ctrl, String title, boolean showValidate) {
		super(true);
		this.ctrl = ctrl;
		// The title must be stored before createHeaderScreen runs, because the title label is
		// created from it.
		this.title = title;
		this.showValidate = showValidate;

		// init models
		typeModel = getTemplateTypeModel();

		// main component
		setMainScreen(createHeaderScreen());

		// The inherited save and cancel buttons are hidden; getModifiedBean returns null, so there
		// is nothing to save here.
		setSaveButtonVisible(false);
		setCancelButtonVisible(false);
	}

	private Component createHeaderScreen() {

		Label labelTitle = new Label(title);
		labelTitle.setStyleName("display-label-bold");

		Label labelType = new Label(Messages.getString("action.title.template.type"));
		labelType.setStyleName("display-label-bold");
		labelType.setWidthUndefined();

		// Template type select field
		selectType = new SelectField();
		selectType.setEnabled(true);
		selectType.setSelectedIndex(0);
		selectType.setWidthOverride(new Extent(250, Extent.PX));
		selectType.setActionCommand(EVENT_TYPE);
		// mainActionProcessor is an instance field initialised at its declaration, which Java runs
		// before the constructor body, so it is already non-null here.
		selectType.addActionListener(mainActionProcessor);
		selectType.setStyleName("Default.SelectField");
		selectType.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = -4714782730886428302L;

			// Each type is labelled from the message key "email.template.type." plus its value;
			// for example, a type whose value is 2 uses key email.template.type.2, and a null
			// value shows an empty string.
			public String getListCellRendererComponent(Object value) {
				EmailTemplateType emailTemplateType = (EmailTemplateType) value;
				String result = (emailTemplateType.getValue() != null) ? Messages
						.getString("email.template.type." + emailTemplateType.getValue()) : "";
				return result;
			}
		});

		Label labelTemplate = new Label(Messages.getString("action.title.template"));
		labelTemplate.setStyleName("display-label-bold");
		labelTemplate.setWidthUndefined();

		/*********************** Template select field ***************************/
		selectTemplate = new SelectField();
		selectTemplate.setEnabled(true);
		selectTemplate.setSelectedIndex(0);
		selectTemplate.setWidthOverride(new Extent(250, Extent.PX));
		selectTemplate.setActionCommand(EVENT_TEMPLATE);
		selectTemplate.addActionListener(mainActionProcessor);
		selectTemplate.setStyleName("Default.SelectField");
		selectTemplate.setCellRenderer(new ListCellRenderer() {

			private static final long serialVersionUID = 3256477320992291865L;

			// Templates are listed by name.
			public String getListCellRendererComponent(Object value) {
				EmailTemplateBean emailTemplateBean = (EmailTemplateBean) value;
				return emailTemplateBean.getName();
			}
		});

		/******************** Validate button *********************/

		buttonValidate = new Button(Messages.getString("action.button.validate"));
		buttonValidate.setActionCommand(EVENT_VALIDATE);
		buttonValidate.setStyleName("Icon-Button-TextOnly");
		buttonValidate.setWidth(new Extent(10, Extent.PERCENT));
		buttonValidate.addActionListener(mainActionProcessor);
		buttonValidate.setVisible(showValidate);

		/************ TEMPLATE ROW **************/
		Row row = new Row();
		row.setSpacing(true);
		row.add(selectTemplate);
		row.add(buttonValidate);

		/************ MAIN COMPONENT **************/
		Grid mainComponent = new Grid(2, 1);
		mainComponent.setColumnExpandRatio(0, 8);
		mainComponent.setColumnExpandRatio(1, 79);
		mainComponent.add(labelTitle);
		// empty component, just to insert at the first position the title row
		mainComponent.add(new Label());
		mainComponent.add(labelType);
		mainComponent.setComponentAlignment(labelType, Alignment.MIDDLE_RIGHT);
		mainComponent.add(selectType);
		mainComponent.add(labelTemplate);
		mainComponent.setComponentAlignment(labelTemplate, Alignment.MIDDLE_RIGHT);
		mainComponent.add(row);

		/**************** RESULT COMPONENT *****************/
		Grid toReturn = new Grid(1, 2);
		toReturn.add(mainComponent);
		errorMessage.setVisible(false);
		toReturn.add(errorMessage);

		return toReturn;
	}

	/**
	 * Replaces the type model only; the selector picks it up on the next init(String).
	 */
	public void initTemplateTypeModel(DefaultListModel typeModel) {
		this.typeModel = typeModel;
	}

	private DefaultListModel getTemplateTypeModel() {
		ArrayList<EmailTemplateType> emailTemplateModel = EmailTemplateType.getListValues();
		// NOOP is removed so it never appears as a selectable type.
		emailTemplateModel.remove(EmailTemplateType.NOOP);
		return new DefaultListModel(emailTemplateModel.toArray());
	}

	public DefaultListModel getTemplateModel(Long type) {
		// getTemplates returns an empty list on lookup failure, so the model is then empty rather
		// than the call failing.
		BeanList<EmailTemplateBean> templates = getTemplates(type);
		return new DefaultListModel(templates.toArray());
	}

	public void initTemplateModel(DefaultListModel actionListModel) {
		this.selectTemplate.setModel(actionListModel);
	}

	@Override
	public void setViewMode() {
	}

	@Override
	public AbstractBean getModifiedBean() {
		return null;
	}

	/**
	 * Returns whatever the template selector holds, cast to EmailTemplateBean.
	 */
	public EmailTemplateBean getSelectedTemplate() {
		return ((EmailTemplateBean) this.selectTemplate.getSelectedItem());
	}

	public String getActionClass() {
		return ((EmailTemplateBean) this.selectTemplate.getSelectedItem()).getName();
	}

	public EmailTemplateBean getEmailTemplateBean() {
		return emailTemplateBean;
	}

	@Override
	public void refresh() {
	}

	/**
	 * A null argument binds a new empty bean, so emailTemplateBean is non-null afterwards; any
	 * other argument must be an EmailTemplateBean or the cast throws ClassCastException.
	 */
	@Override
	public void init(AbstractBean ab) {
		if (ab == null) {
			emailTemplateBean = new EmailTemplateBean();
		} else {
			emailTemplateBean = EmailTemplateBean.class.cast(ab);
		}
	}

	@Override
	public void clear() {
	}

	public void init(String templateName) {
		selectType.setModel(typeModel);

		// With no model or a single type there is nothing to choose, so the type selector is
		// disabled.
		if (typeModel == null || typeModel.size() < 2) {
			selectType.setEnabled(false);
		}

		if (templateName != null) {
			EmailTemplateBean emailBean = new EmailTemplateBean();
			emailBean.setName(templateName);

			BeanList<EmailTemplateBean> templateList = findTemplates(templateName);
			// The error label is reset on each call, so a previous not-found message does not
			// linger.
			errorMessage.setVisible(false);

			// When no template has that name, the message is shown and the form falls back to the
			// first type and its templates; emailTemplateBean keeps its previous value.
			if (templateList == null || templateList.isEmpty()) {
				errorMessage.setVisible(true);
				errorMessage.setStyleName("display-label-bold");
				errorMessage.setText(Messages.getFormattedString("error.process.activity.template.notfound",
						new String[] { templateName }));
				this.selectType.setSelectedIndex(0);
				EmailTemplateType type = EmailTemplateType.class.cast(this.selectType
						.getSelectedItem());
				this.selectTemplate.setModel(getTemplateModel(type.getValue()));
				return;
			}
			// If several templates share the name, the first returned is bound.
			this.emailTemplateBean = EmailTemplateBean.class.cast(templateList.get(0));
			EmailTemplateType type = EmailTemplateType.get(this.emailTemplateBean.getType());
			this.selectType.pause();
			this.selectType.setSelectedItem(type);
			this.selectType.unpause();
			// The template list is loaded here for the found type, and then the bound bean is
			// selected in it.
			this.selectTemplate.setModel(getTemplateModel(type.getValue()));
			this.selectTemplate.setSelectedItem(this.emailTemplateBean);
		} else {
			// Without a name, the first type and its templates are shown.
			this.selectType.setSelectedIndex(0);
			EmailTemplateType type = EmailTemplateType.class.cast(this.selectType.getSelectedItem());
			this.selectTemplate.setModel(this.getTemplateModel(type.getValue()));
		}
	}

	ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = -1519713742740379329L;

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if (command.equalsIgnoreCase(EVENT_TYPE)) {
				checkType();
				return;
			}

			if (command.equalsIgnoreCase(EVENT_TEMPLATE)) {
				// On a template change, the SMS flag of the new selection is sent as
				// "enable_smsPane"; when isSMSEnabled gives null, nothing is sent.
				Boolean smsEnabled = isSMSEnabled();
				if (smsEnabled != null) {
					Boolean isEnabled = smsEnabled.booleanValue() ? Boolean.TRUE : Boolean.FALSE;
					ctrl.executeParams("enable_smsPane", new Object[] { isEnabled });
				}
				return;
			}

			if (command.equalsIgnoreCase(EVENT_VALIDATE)) {
				// The selected template object itself, not its name, is passed for validation.
				ctrl.executeParams("validate_EmailTemplate",
						new Object[] { NotificationHeaderPane.this.selectTemplate.getSelectedItem() });
				return;
			}
		}
	};

	/**
	 * Reloads the template list for the chosen type; if it matches the bound bean's type, that
	 * bean is reselected and no SMS message is sent, otherwise the first template is selected and
	 * its SMS flag forwarded.
	 */
	private void checkType() {
		EmailTemplateType type = (EmailTemplateType) selectType.getSelectedItem();
		selectTemplate.setModel(getTemplateModel(type.getValue()));
		if ((emailTemplateBean != null) && (type.getValue() == emailTemplateBean.getType()))
			selectTemplate.setSelectedItem(emailTemplateBean);
		else {
			selectTemplate.setSelectedIndex(0);
			if (isSMSEnabled() != null) {
				Boolean isEnabled = isSMSEnabled().booleanValue() ? Boolean.TRUE : Boolean.FALSE;
				ctrl.executeParams("enable_smsPane", new Object[] { isEnabled });
			}
		}
	}

	/**
	 * Tri-state result: null when the template list is empty, FALSE for flag 0, TRUE for flag 1,
	 * and null for a null flag or any other value (for example, 2 gives null).
	 */
	public Boolean isSMSEnabled() {
		if (this.selectTemplate.getSize() == 0)
			return null;

		EmailTemplateBean emailTemplateBean = (EmailTemplateBean) this.selectTemplate.getSelectedItem();
		Long smsFlag = emailTemplateBean.getEnableSMS();
		Boolean result = ((smsFlag != null) && (smsFlag.longValue() == 0L)) ? Boolean.FALSE
				: (smsFlag != null) && (smsFlag.longValue() == 1L) ? Boolean.TRUE : null;
		return result;
	}

	/**
	 * Searches with a filter bean that has only the name set; any exception is logged and turned
	 * into an empty list, which init(String) reports as not found.
	 */
	private BeanList<EmailTemplateBean> findTemplates(String name) {
		BeanList<EmailTemplateBean> templates = new BeanList<EmailTemplateBean>();
		MdEmailByActivity mdEmail = new MdEmailByActivity();
		EmailTemplateBean filterTemplateBean = new EmailTemplateBean();
		filterTemplateBean.setName(name);
		try {
			templates = mdEmail.findTemplates(filterTemplateBean, new Paging());
		} catch (Exception t) {
			logger.error("Error finding email template " + templates, t);
			templates = new BeanList<EmailTemplateBean>();
		}
		return templates;
	}

	/**
	 * Same lookup as findTemplates but filtered by type only.
	 */
	private BeanList<EmailTemplateBean> getTemplates(Long type) {
		BeanList<EmailTemplateBean> templates = new BeanList<EmailTemplateBean>();
		MdEmailByActivity mdEmail = new MdEmailByActivity();

		EmailTemplateBean filterTemplateBean = new EmailTemplateBean();
		filterTemplateBean.setType(type);

		try {
			templates = mdEmail.findTemplates(filterTemplateBean, new Paging());
		} catch (Exception t) {
			logger.error("Error finding email template " + templates, t);
			templates = new BeanList<EmailTemplateBean>();
		}
		return templates;
	}
}
