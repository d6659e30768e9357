/*
 * Lets the user bind a localization key to a custom attribute and edit its translations for each
 * language. init picks a starting key from the attribute or from the caller, locks the key field
 * and loads matching records through checkLocalization. checkLocalization fills both the key field
 * and the LocalizationTabPane. The button switches between a locked key with the translation tabs
 * enabled and an editable key with the tabs disabled, and reloads from the typed key on every
 * press. Callers read the result through isUpdatable, getKey and getModifiedLanguages, and can
 * show the error label with showErrorMessage.
 */
package com.ibm.igi.jaldefen.pm.console.component.setup.custom;

import com.jaldefen.localizationservice.common.bean.I18nMessageBean;
import com.jaldefen.localizationservice.common.bean.LocalizationBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.profilemanager.common.bean.ExternalMappingBean;
import com.jaldefen.toolkit.common.enums.IdeasApplications;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.localization.component.LocalizationTabPane;
import com.ibm.igi.toolkit.web.localization.model.MdLocalization;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

public class CustomFieldLocalizationPane extends ContentPane {

    public static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor\n5725-T18\n(C)Copyright Sample Vendor 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor\n\n"; //$NON-NLS-1$

    /**
     * Action command that ties the key button to mainActionProcessor.
     */
    private final String EVENT_CHECK_LOCALIZATION = "EVENT_CHECK_LOCALIZATION"; //$NON-NLS-1$

    private Ctrl ctrl;

    private TextField fieldKey;

    private LocalizationTabPane localizationTab;

    /**
     * Attribute passed to the last init call. It is stored even when null.
     */
    private ExternalMappingBean bean;

    private Button buttonCheck;

    private Label lblError;

    public CustomFieldLocalizationPane(Ctrl ctrl) {
        super();
        this.ctrl = ctrl;
        this.add(initComponent());
    }

    private Component initComponent() {
        // The grid holds the key label, the key row and the hidden error label, and the
        // translation tabs sit below it.
        VerticalLayout mainPane = new VerticalLayout();
        Grid grid = new Grid(3, 1);
        grid.setMargin(true);
        grid.setSpacing(true);
        grid.setStyleName("Default.LayoutGrid"); //$NON-NLS-1$

        Label lblKey = new Label(Messages.getString("setup.customtable.attribute.localization.key")); //$NON-NLS-1$
        lblKey.setStyleName("display-label-bold"); //$NON-NLS-1$
        grid.add(lblKey);

        Row rowKey = createKeyComponent();
        grid.add(rowKey);

        lblError = new Label(Messages.getString("setup.customtable.attribute.localization.key.error")); //$NON-NLS-1$
        lblError.setStyleName("display-label-bold"); //$NON-NLS-1$
        // Starts hidden. showErrorMessage shows it, and locking the key with the button hides it
        // again.
        lblError.setVisible(false);
        lblError.addStyleName(Styles.COLOR_STANDARD_RED_STR);

        grid.add(lblError);

        mainPane.addComponent(grid);

        localizationTab = new LocalizationTabPane(ctrl, Messages.getString("table.header.column.LABEL")); //$NON-NLS-1$

        mainPane.addComponent(localizationTab);

        return mainPane;
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * createKeyComponent attaches it to the button.
     */
    ActionListener mainActionProcessor = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals(EVENT_CHECK_LOCALIZATION)) {
                // Built from the field text at the moment of the press, before the toggle, and
                // with only the code set. The lookup therefore uses whatever key the user typed.
                LocalizationBean localizationBean = new LocalizationBean();
                localizationBean.setCode(fieldKey.getText());
                // An enabled field means the key is being edited, so the press locks it, enables
                // the tabs and labels the button with button.edit. Otherwise the press unlocks the
                // key, disables the tabs and relabels the button with button.ricerca. In both
                // cases the data is then reloaded.
                if (fieldKey.isEnabled()) {
                    fieldKey.setEnabled(false);
                    localizationTab.setEnabled(true);
                    buttonCheck.setText(Messages.getCommonString("button.edit")); //$NON-NLS-1$
                    showErrorMessage(false);
                } else {
                    fieldKey.setEnabled(true);
                    localizationTab.setEnabled(false);
                    buttonCheck.setText(Messages.getCommonString("button.ricerca")); //$NON-NLS-1$
                }

                checkLocalization(localizationBean);
            }

        }
    };

    private Row createKeyComponent() {
        Row row = new Row();
        row.setSpacing(true);
        fieldKey = new TextField();
        fieldKey.setStyleName("Default.TextField"); //$NON-NLS-1$
        fieldKey.setWidthOverride(new Extent(200, Extent.PX));
        row.add(fieldKey);

        buttonCheck = new Button();
        buttonCheck.setStyleName("Icon-Button-TextOnly"); //$NON-NLS-1$
        buttonCheck.setText(Messages.getCommonString("button.edit")); //$NON-NLS-1$
        buttonCheck.setActionCommand(EVENT_CHECK_LOCALIZATION);
        buttonCheck.addActionListener(mainActionProcessor);
        row.add(buttonCheck);
        return row;
    }

    /**
     * The key source is chosen in priority order: an existing localization id, then a non-blank
     * label, then a non-blank initialText, then a generated code. Blank means empty after
     * trimming, but the chosen text is used untrimmed. A null externalMapping changes nothing
     * apart from bean.
     */
    public void init(ExternalMappingBean externalMapping, String initialText) {
        bean = externalMapping;
        if (externalMapping != null) {
            LocalizationBean localizationBean = new LocalizationBean();
            if (externalMapping.getLocalization() != null) {
                // Only the id is set here and the key field is left untouched, because
                // checkLocalization fills it from the records it finds.
                localizationBean.setId(externalMapping.getLocalization());
            }
            else if (externalMapping.getLabel() != null && !"".equals(externalMapping.getLabel().trim())) { //$NON-NLS-1$
                this.fieldKey.setText(externalMapping.getLabel());
                localizationBean.setCode(externalMapping.getLabel());
                localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
            }
            else if (initialText != null && !"".equals(initialText.trim())) { //$NON-NLS-1$
                this.fieldKey.setText(initialText);
                localizationBean.setCode(initialText);
                localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
            }
            else {
                // The generated code is the current time in tenths of a second, using integer
                // division. For example, 1234567890 ms / 100 = 12345678, which gives "12345678".
                String appoCode = (System.currentTimeMillis() / 100) + ""; //$NON-NLS-1$
                this.fieldKey.setText(appoCode);
                localizationBean.setCode(appoCode);
                localizationBean.setIdeasApplication(IdeasApplications.ACCESSGOVERNANCECORE);
            }
            // The key starts locked after init, whichever source was used.
            this.fieldKey.setEnabled(false);
            checkLocalization(localizationBean);
        }

    }

    private void checkLocalization(LocalizationBean localizationBean) {

        // Both lists start empty so that a failed lookup still leaves lists to test. If the second
        // call throws, the localizations from the first call are kept.
        MdLocalization mdLocalization = new MdLocalization();
        BeanList<I18nMessageBean> messages = new BeanList<I18nMessageBean>();
        BeanList<LocalizationBean> localizations = new BeanList<LocalizationBean>();
        try {

            localizations = mdLocalization.findLocalization(localizationBean);

            messages = mdLocalization.findAllLocalizedMessages(localizationBean);

        }
        catch (ExceptionConsole e) {
            LogConsole.getLogger().error(e);
            e.printStackTrace();
        }
        // The key text prefers the first message's localization_code, then the first
        // localization's code. If neither exists, the field keeps its current text.
        if (messages != null && !messages.isEmpty()) {
            this.fieldKey.setText(messages.get(0).getLocalization_code());
        }
        else if (localizations != null && !localizations.isEmpty()) {
            this.fieldKey.setText(localizations.get(0).getCode());
        }
        localizationTab.init(messages);

    }

    /**
     * True once the button has locked the key, because that is the step that enables the tabs.
     */
    public boolean isUpdatable() {
        return localizationTab.isEnabled();
    }

    public BeanList<I18nMessageBean> getModifiedLanguages() {
        return localizationTab.getModifiedLanguages();
    }

    /**
     * May differ from what was typed, because checkLocalization overwrites the field with the
     * stored code.
     */
    public String getKey() {
        return this.fieldKey.getText();
    }

    public void showErrorMessage(boolean flag) {
        this.lblError.setVisible(flag);
    }

}
