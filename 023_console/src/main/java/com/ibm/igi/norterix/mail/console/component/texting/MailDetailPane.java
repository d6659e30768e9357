/*
 * Edits one email template: a top grid holds its type, name, description and SMS switch, and a tab
 * pane below holds one localization pane per supported language for subject, body and SMS body.
 * initMessageTab builds those tabs, and refresh, clear, getModifiedBean and the type and SMS
 * handlers all reach into them, mostly through the selected tab's pane. init stores the bean and
 * refreshes the widgets from it; getModifiedBean writes the widgets back into that same bean and
 * rebuilds per-locale text maps that callers then read through the getters. Save and reload
 * requests go to the Ctrl as commands.
 */
package com.ibm.igi.norterix.mail.console.component.texting;

import com.norterix.email.backend.common.enums.EmailTemplateType;
import com.norterix.email.common.bean.EmailTemplateBean;
import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.norterix.email.common.bean.LanguageBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.toolkit.common.enums.IAMSupportedLanguage;
import com.ibm.igi.norterix.mail.console.component.texting.tab.LocalizationDetailPane;
import com.ibm.igi.email.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.language.LanguageUtils;
import com.ibm.igi.toolkit.web.component.layout.AuthTab;
import com.ibm.igi.toolkit.web.component.layout.DefaultTabPaneAuth;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.utils.AssignListenerUtil;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MailDetailPane extends DefaultDetailPane {

  public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  private static final long serialVersionUID = 7672409228740303634L;

  /**
   * Action commands that fieldType and checkBoxSms send to mainActionProcessor.
   */
  private static final String EVENT_TEMPLATE_TYPE = "EVENT_TEMPLATE_TYPE";
  private static final String EVENT_ENABLE_SMS = "enable_sms";
  /**
   * Per-locale subject, body and SMS texts; getModifiedBean replaces all three maps on each call
   * and fills them only from tabs flagged as modified, and clear empties them.
   */
  private HashMap<Locale, String> subjectMap = new HashMap<Locale, String>();
  private HashMap<Locale, String> bodyMap = new HashMap<Locale, String>();
  private HashMap<Locale, String> smsBodyMap = new HashMap<Locale, String>();
  private final Ctrl ctrl;
  @SuppressWarnings("unused")
  private final IModel model;
  /**
   * The bean being edited; init and setTemplate replace it, and getModifiedBean writes into this
   * same instance and returns it.
   */
  private EmailTemplateBean template = new EmailTemplateBean();
  private DefaultTabPaneAuth tabMessage;
  private SelectField fieldType;
  private TextField fieldName;
  private TextArea fieldDescription;
  private CheckBox checkBoxSms;
  /**
   * Last SMS state set by the checkbox handler or enableSmsConfig; checkSmsEnabled needs both this
   * flag and the checkbox selected to unlock the SMS widgets.
   */
  private boolean isSmsEnabled = false;

  public MailDetailPane(Ctrl ctrl, IModel model) {
    super(true);
    this.model = model;
    this.ctrl = ctrl;
    this.tabMessage = new DefaultTabPaneAuth(this.ctrl);
    tabMessage.setAutoSave(true);
    setCancelButtonVisible(true);
    // Routes the bottom-row button commands to mainActionProcessor; that field is already set here
    // because instance field initializers run right after super().
    setBottonRow(this.mainActionProcessor, 20, true);
    // Built only after tabMessage exists, since the main screen places tabMessage as its bottom
    // pane.
    this.setMainScreen(this.createMainScreen());
  }

  @Override
  public boolean isPlaceButtonsOnTop() {
    return true;
  }

  /**
   * Dispatches by command: the save command is matched ignoring case, the cancel command exactly,
   * then the type and SMS commands; any other command does nothing.
   */
  ActionListener mainActionProcessor = new ActionListener() {
    private static final long serialVersionUID = -1519713742740379329L;

    @Override
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      if (command.equalsIgnoreCase("salva")) {
        // Save is sent to the Ctrl only when the name field is filled in; otherwise
        // checkValidInput shows the warning and nothing is saved.
        if (MailDetailPane.this.checkValidInput()) {
          MailDetailPane.this.ctrl.execute("save_TemplateLanguage");
        }
        return;
      } else if (command.equals("annulla")) {
        // Cancel asks for confirmation only when unsaved edits are recorded, and with none nothing
        // happens; confirming reloads the template through the Ctrl and clears the edit flag.
        if (InspectEdit.checkEdit()) {
          Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
          MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"),
              MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {
            public void OK() {
              MailDetailPane.this.ctrl.execute("template_DetailFind");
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
      } else if (command.equalsIgnoreCase(EVENT_TEMPLATE_TYPE)) {
        checkTemplateType();
        return;
      } else if (command.equalsIgnoreCase(EVENT_ENABLE_SMS)) {
        // Reads the checkbox field rather than the event source, so the synthetic event sent from
        // refresh also applies the current checkbox state; only the selected tab's SMS button and
        // field change.
        boolean selected = checkBoxSms.isSelected();
        isSmsEnabled = selected;
        getSelectedLocalizationPane().enableButtonSmsBody(selected);
        getSelectedLocalizationPane().enableFieldSmsBody(selected);
        return;
      }
    }
  };

  private Component createMainScreen() {
    // Two columns, label then value, filled left to right in add order; expand ratios 14 and 74
    // set their relative widths.
    Grid descriptionGrid = new Grid(2);
    descriptionGrid.setHeight(100, Sizeable.Unit.PERCENTAGE);
    descriptionGrid.setWidth(97, Sizeable.Unit.PERCENTAGE);
    descriptionGrid.setColumnExpandRatio(0, 14.0f);
    descriptionGrid.setColumnExpandRatio(1, 74.0f);
    descriptionGrid.setStyleName("Default.LayoutGrid");

    // TYPE
    Label labelType = new Label(Messages.getString("pane.template.label.type"));
    labelType.setStyleName("display-label-bold");
    descriptionGrid.add(labelType);

    fieldType = new SelectField(getTemplateTypeModel());
    fieldType.setTrackEdits(true);
    // Starts on the first type in the list, which clear also restores.
    fieldType.setSelectedIndex(0);
    fieldType.setStyleName("Default.SelectField");
    fieldType.addActionListener(this.mainActionProcessor);
    fieldType.setActionCommand(EVENT_TEMPLATE_TYPE);
    fieldType.setWidth(100, Sizeable.Unit.PERCENTAGE);
	// Shows each type through message key email.template.type followed by its value; a type with a
	// null value shows an empty label.
	fieldType.setCellRenderer(new ListCellRenderer(){
		private static final long serialVersionUID = -5085427665303525325L;

		@Override
		public String getListCellRendererComponent(Object value) {
			EmailTemplateType emailTemplateType =(EmailTemplateType) value;
			String result = emailTemplateType.getValue() != null ?Messages.getString("email.template.type."+emailTemplateType.getValue()) : "";
			return result;
		}});
    descriptionGrid.add(fieldType);

    // NAME
    Label labelAddress = new Label(Messages.getString("pane.template.label.name"));
    labelAddress.setStyleName("display-label-bold");
    labelAddress.setWidthUndefined();
    descriptionGrid.add(labelAddress);
    fieldName = new TextField();
    fieldName.setStyleName("Default.TextField");
    fieldName.setWidth(100, Sizeable.Unit.PERCENTAGE);
    descriptionGrid.add(fieldName);

    // DESCRIPTION
    Label labelDebug = new Label(Messages.getString("pane.template.label.description"));
    labelDebug.setStyleName("display-label-bold");
    labelDebug.setWidthUndefined();
    descriptionGrid.add(labelDebug);
    fieldDescription = new TextArea();
    fieldDescription.setStyleName("Default.TextArea");
    fieldDescription.setHeight(new Extent(50));
    fieldDescription.setWidth(100, Sizeable.Unit.PERCENTAGE);
    descriptionGrid.add(fieldDescription);
    
    // SMS Sender
    checkBoxSms = new CheckBox(Messages.getString("pane.template.sms.enabled"));
    // Starts checked, matching the state clear restores.
    checkBoxSms.setSelected(true);
    checkBoxSms.setStyleName("display-label-bold");
    checkBoxSms.addActionListener(this.mainActionProcessor);
    checkBoxSms.setActionCommand(EVENT_ENABLE_SMS);
    // The empty label fills the label column so the checkbox lands in the value column.
    descriptionGrid.add(new Label());
    descriptionGrid.add(checkBoxSms);
    
    TwoHorizontalPane mainPane = new TwoHorizontalPane();
    mainPane.setSeparatorVisible(false);
    mainPane.setSeparatorPosition(new Extent(150));
    mainPane.setTopPane(descriptionGrid);
    AssignListenerUtil.addListeners(descriptionGrid);

    mainPane.setBottomPane(this.tabMessage);
    return mainPane;
  }

  /**
   * Every type except NOOP, so NOOP can never be picked in the form.
   */
  private DefaultListModel getTemplateTypeModel() {
    ArrayList<EmailTemplateType> emailTemplateModel = EmailTemplateType.getListValues();
    emailTemplateModel.remove(EmailTemplateType.NOOP);
    return new DefaultListModel(emailTemplateModel.toArray());
  }

  /**
   * Only null or an empty string fails; a name made of spaces passes, since the empty-string test
   * does not trim.
   */
  private boolean checkValidInput() {
    if (this.fieldName.getText() != null
        && !this.fieldName.getText().equalsIgnoreCase("")) {
      return true;
    } else {
      Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[] { Messages.getString("label.name") }));
      return false;
    }

  }

  @Override
  public void setViewMode() {}

  @Override
  public AbstractBean getModifiedBean() {
    // Assumes a type is selected; the field starts on index 0 and refresh only moves it to a known
    // type.
    EmailTemplateType item = (EmailTemplateType) fieldType.getSelectedItem();
    template.setType(item.getValue());
    template.setName(fieldName.getText());
    template.setDescription(fieldDescription.getText());
    
    // The SMS flag is stored as 1 when checked and 0 otherwise, the same encoding refresh reads
    // back.
    template.setEnableSMS(checkBoxSms.isSelected() ? 1L : 0L);
    
    // Fresh maps on each call, so a tab that is no longer modified drops out instead of keeping an
    // old entry.
    subjectMap = new HashMap<Locale, String>();
    bodyMap = new HashMap<Locale, String>();
    smsBodyMap = new HashMap<Locale, String>();
    Component[] templateDetailPane = this.tabMessage.getComponents();
    for (Component c : templateDetailPane) {
      AuthTab authTab = (AuthTab) c;
      Boolean isModified = isTabModified(authTab);
      // A missing flag counts as unmodified.
      if (isModified != null && isModified) {
        String subject = ((LocalizationDetailPane) authTab.getComponent(0)).getSubject();
        String body = ((LocalizationDetailPane) authTab.getComponent(0)).getBody();
        String smsBody = ((LocalizationDetailPane) authTab.getComponent(0)).getSmsBody();
        // Keyed by the tab's locale; a null text is stored as an empty string, so every modified
        // tab has an entry in all three maps.
        subjectMap.put((Locale) authTab.get("Locale"), subject != null && !"".equalsIgnoreCase(subject) ? subject : "");
        bodyMap.put((Locale) authTab.get("Locale"), body != null && !"".equalsIgnoreCase(body) ? body : "");
        smsBodyMap.put((Locale) authTab.get("Locale"), smsBody != null && !"".equalsIgnoreCase(smsBody) ? smsBody : "");
      }
    }
    return this.template;
  }

  @Override
  public void refresh() {
    // A type id with no matching enum entry leaves the current selection unchanged.
    final EmailTemplateType templateType = EmailTemplateType.get(template.getType());
    if (templateType != null) {
      fieldType.setSelectedItem(templateType);
    }
    fieldName.setText(this.template.getName());
    fieldDescription.setText(this.template.getDescription());
    // Defaults a missing SMS flag to 0 in the bean, so the intValue call below never meets null
    // and the box ends unchecked.
    if (template.getEnableSMS() == null) {
      template.setEnableSMS(0L);
    }
    checkBoxSms.setSelected(template.getEnableSMS().intValue() == 1);
    
    InspectEdit.setEdit(false);
    InspectEdit.setEdit(false);

    // Runs the SMS handler by hand so the selected tab's SMS widgets follow the checkbox value
    // just loaded.
    final ActionListener.ActionEvent event = new ActionListener.ActionEvent(new CheckBox(), EVENT_ENABLE_SMS);
    this.mainActionProcessor.actionPerformed(event);
    
    checkTemplateType();
    
    // smsenabled
    checkSmsEnabled();
  }

  /**
   * The subject and body helper buttons are on only for a selected type other than STATIC or NOOP;
   * with no type both are off, and only the selected tab changes.
   */
  public void checkTemplateType() {
    EmailTemplateType templateType = (EmailTemplateType) fieldType.getSelectedItem();
    boolean enableInfoButton = templateType != null && (!templateType.equals(EmailTemplateType.STATIC) && !templateType.equals(EmailTemplateType.NOOP));
    getSelectedLocalizationPane().enableButtonSubject(enableInfoButton);
    getSelectedLocalizationPane().enableButtonBody(enableInfoButton);
  }
  
  /**
   * Sets the flag and either checks and enables the checkbox or unchecks and disables it; the tab
   * panes change only when the handler or checkSmsEnabled runs next.
   */
  public void enableSmsConfig(boolean enable) {
	  isSmsEnabled = enable;
	  checkBoxSms.setSelected(enable);
	  checkBoxSms.setEnabled(enable);
  }
  
  /**
   * Example: flag true but checkbox cleared gives false, so the SMS button and field stay
   * disabled.
   */
  private void checkSmsEnabled(){
	  getSelectedLocalizationPane().enableButtonSmsBody(isSmsEnabled && checkBoxSms.isSelected());
	  getSelectedLocalizationPane().enableFieldSmsBody(isSmsEnabled && checkBoxSms.isSelected());
  }
  
  public boolean isSmsEnabled() {
	return isSmsEnabled;
  }

  /**
   * Discards existing tabs and adds one per language in list order; tab i's title and pane both
   * come from entry i, each tab starts unmodified, and the first tab is made active at the end.
   */
  public void initMessageTab(BeanList<LanguageBean> supportedLanguages) {
    this.tabMessage.removeAllComponents();
    for (int i = 0; i < supportedLanguages.size(); i++) {
      final LanguageBean language = supportedLanguages.get(i);
      // Built from the language name and country; this locale is the key getModifiedBean later
      // uses in the text maps.
      final Locale locale = new Locale(language.getName(), language.getCountry());
      // Tab titles are written in the application's current locale.
      Locale displayLocale = Console.getApp().getLocale();
      String langId = String.valueOf(language.getId());

      AuthTab authTab = new AuthTab(langId);
      authTab.set("Locale", locale);
      authTab.set("isModified", false);
      // The language whose name matches the UNUSED language gets the special title. Every pane
      // goes to its tab's list position.
      boolean isDefaultLanguage = language.getName().equalsIgnoreCase(IAMSupportedLanguage.UNUSED.getLanguage());
      String title = isDefaultLanguage ? Messages.getString("email.languages.name.tab.title.IL")
          : LanguageUtils.getDisplayName(locale, displayLocale);
      this.tabMessage.addTab(title, authTab, "on_change");

      LocalizationDetailPane localizationDetailPane = new LocalizationDetailPane(this.ctrl, null);
      localizationDetailPane.setId(langId);
      localizationDetailPane.set("Locale", locale);
      this.tabMessage.setTabPane(localizationDetailPane, i);
    }
    this.tabMessage.setActiveTabIndex(0);
  }

  @Override
  public void init(AbstractBean bean) {
    this.template = EmailTemplateBean.class.cast(bean);
    this.refresh();
  }

  /**
   * Restores the defaults createMainScreen sets and empties every tab; a title such as *English
   * becomes English, and only one leading star is removed.
   */
  @Override
  public void clear() {
    this.fieldType.setSelectedIndex(0);
    this.fieldName.setText(null);
    this.fieldDescription.setText(null);
    this.checkBoxSms.setSelected(true);
    this.subjectMap = new HashMap<Locale, String>();
    this.bodyMap = new HashMap<Locale, String>();
    this.smsBodyMap = new HashMap<Locale, String>();
    Component[] templateDetailPane = this.tabMessage.getComponents();
    for (Component c : templateDetailPane) {
      AuthTab authTab = (AuthTab) c;

      setTabModified(authTab, false);
      ((LocalizationDetailPane) authTab.getComponent(0)).clear();
      String title = getTabTitle(authTab);
      // drop the leading "*" that marks a modified tab
      if (title.startsWith("*"))
        title = title.substring(1);
      setTabTitle(authTab, title);
    }
    this.tabMessage.setActiveTabIndex(0);
  }

  public String getTemplateName() {
    return this.fieldName.getText();
  }

  public void setTemplate(EmailTemplateBean template) {
    this.template = template;
  }

  public EmailTemplateType getTemplateType() {
    return (EmailTemplateType) this.fieldType.getSelectedItem();
  }

  public DefaultTabPaneAuth getTabMessage() {
    return tabMessage;
  }

  public AuthTab getSelectedTab() {
    return this.tabMessage.getCurrentAuthTabSelected();
  }

  public String getTabTitle(AuthTab authTab) {
    return authTab.getCaption();
  }

  public void setTabTitle(AuthTab authTab, String title) {
    authTab.setCaption(title);
  }

  /**
   * Casts the first component of the selected tab, which is the pane initMessageTab placed there.
   */
  public LocalizationDetailPane getSelectedLocalizationPane() {
    return ((LocalizationDetailPane) this.tabMessage.getCurrentAuthTabSelected().getComponent(0));
  }

  public Locale getSelectedTabLocale() {
    return (Locale) this.tabMessage.getCurrentAuthTabSelected().get("Locale");
  }

  /**
   * Null when the flag was never set; getModifiedBean treats that as unmodified.
   */
  public Boolean isTabModified(AuthTab authTab) {
    return (Boolean) authTab.get("isModified");
  }

  public void setTabModified(AuthTab authTab, Boolean isModified) {
    authTab.set("isModified", isModified);
  }

  /**
   * Loads the three messages into the selected tab only, and does nothing when no template is set.
   */
  public void initMessages(I18nMessageBean body, I18nMessageBean subject, I18nMessageBean smsBody) {
    if (this.template != null) {
      LocalizationDetailPane localizationPane = getSelectedLocalizationPane();
      localizationPane.initMessages(body, subject, smsBody);
    }
  }

  /**
   * Loads the same three messages into every tab's pane.
   */
  public void initAllTemplateTabs(I18nMessageBean body, I18nMessageBean subject, I18nMessageBean smsBody) {
    int tabCount = tabMessage.getComponentCount();
    for (int i = 0; i < tabCount; i++) {
      LocalizationDetailPane tab = ((LocalizationDetailPane) ((AuthTab) tabMessage.getComponent(i)).getComponent(0));
      tab.initMessages(body, subject, smsBody);
    }
  }

  /**
   * Returns the live map, which getModifiedBean and clear replace; read it after getModifiedBean
   * to see the current texts.
   */
  public HashMap<Locale, String> getSubjectMap() {
    return subjectMap;
  }

  public HashMap<Locale, String> getBodyMap() {
    return bodyMap;
  }
  
  public HashMap<Locale, String> getSmsBodyMap() {
	    return smsBodyMap;
  }
  
}
