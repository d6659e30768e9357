/*
 * Builds a password-change pane with two sides: on the left, a display-only password construction
 * pane bound to the password-configuration model; on the right, a grid with three password fields,
 * verify and generate buttons, and a status message with an info button. init(AccountBean) loads
 * the account's password configuration and its policy properties. refresh() then reads the
 * pwd_check_build property to choose whether the construction pane and the buttons are shown, and
 * repaints the message for the stored status. All button clicks go through one shared listener. It
 * either checks the fields locally and passes verification to the controller, asks the controller
 * for a random password, or opens a popup holding the errors pane that initErrorPane fills. init
 * should run before refresh so that pwdConfig and mapProperties hold the current account's data.
 */
package com.norterix.provisioning.component.account;

import com.norterix.provisioning.model.account.MdUserAccount;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.PropertyBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.jaldefen.pm.console.component.cfgpwd.CreaPasswordPane;
import com.ibm.igi.jaldefen.pm.console.model.application.ModPwdCfg;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.MdPwdCfgCnt;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.PasswordField;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("serial")
public class AccountPasswordPane extends ContentPane
{
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Marked transient, so the logger is left out when the pane is serialized.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    private static final long serialVersionUID = -2224711498252056686L;
    /**
     * Action commands set on the three buttons; mainActionProcessor compares against them to pick
     * the branch.
     */
    private static final String EVENT_PWD_VERIFY = "EVENT_PWD_VERIFY";
    private static final String EVENT_PWD_RANDOM = "EVENT_PWD_RANDOM";
    private static final String EVENT_INFO = "EVENT_INFO";

    private AccountBean accountBean;
    private PwdCfgBean pwdConfig;

    /**
     * Model cast from the constructor argument; it backs the construction pane and is
     * re-initialized with each account's configuration in init.
     */
    private final MdPwdCfgCnt mdCfgCnt;

    private PasswordField fieldPwd;
    private PasswordField fieldConfirmPwd;
    private PasswordField fieldIdeasPwd;
    private Label fieldPwdMessage;
    private Button buttonVerified;
    private Button buttonRandom;
    private Button buttonInfo;

    private TwoHorizontalPane mainComponent;

    private CreaPasswordPane createPasswordPane;

    private final Ctrl ctrl;

    /**
     * Policy properties by name, filled by initAccountProperties; if the configuration lookup
     * fails it is replaced with an empty map, and refresh reads PWD_CHECK_BUILD from it.
     */
    private HashMap<String, String> mapProperties;

    /**
     * Property key and its values; a stored value that parses to 1 (PROP_ENABLED) shows the
     * construction pane.
     */
    protected static final String PWD_CHECK_BUILD = "pwd_check_build";
    public static final int PROP_DISABLED = 0;
    public static final int PROP_ENABLED = 1;

    /**
     * Status codes read by setPwdMessage; any other value, such as the initial -1, clears the
     * message text.
     */
    public static final int PWD_ISIG_EMPTY = 2;
    public static final int PWD_NEW_EMPTY = 3;
    public static final int PWD_COMPLIANCE_FALSE = 4;
    public static final int PWD_COMPLIANCE_TRUE = 5;
    public static final int PWD_ISIG_WRONG = 6;
    public static final int PWD_NEW_NOT_MATCHING = 7;
    public static final int PWD_CONFIRM_EMPTY = 8;

    /**
     * Set only by refresh, following the pwd_check_build property, and exposed through
     * isPasswordConstruction.
     */
    private boolean isPwdConstruction = false;

    /**
     * Stays -1 until setStatus is called; refresh passes it to setPwdMessage, so with -1 the
     * message label is emptied.
     */
    private int status = -1;

    private PasswordErrorsPane errorsPane;

    /**
     * @param ctrl
     * @param model
     */
    public AccountPasswordPane(Ctrl ctrl, IModel model)
    {
        this.ctrl = ctrl;

        // The model must be an MdPwdCfgCnt, or this cast throws ClassCastException.
        this.mdCfgCnt = (MdPwdCfgCnt) model;

        // The whole layout is built here, so every field and button exists before refresh, clear
        // or setPwdMessage is called.
        add(createEntitlementInfoPane());

    }

    private Component createEntitlementInfoPane()
    {
        // Create main layout
        Grid pwdCompo = (Grid) insertPwdCompo();

        errorsPane = new PasswordErrorsPane(ctrl);
        // The construction pane is display-only here: its edit, save and cancel buttons are hidden
        // and the pane is disabled.
        createPasswordPane = new CreaPasswordPane(mdCfgCnt);
        createPasswordPane.setEditButtonVisible(false);
        createPasswordPane.setSaveButtonVisible(false);
        createPasswordPane.setCancelButtonVisible(false);
        createPasswordPane.setEnabled(false);

        mainComponent = new TwoHorizontalPane(createPasswordPane, pwdCompo);
        mainComponent.setSizeFull();
        // Gives 75 percent to the construction pane; refresh collapses the separator to 0 pixels
        // when the property disables it.
        mainComponent.setSeparatorPosition(new Extent(75, Extent.PERCENT));
        mainComponent.setSeparatorVisible(false);

        return mainComponent;
    }
    
    private Component insertPwdCompo()
    {

        Row rwPwd;

        // Two columns filled left to right, so each label/field pair forms one row; ratios 0.25
        // and 0.75 split the width 1:3.
        Grid gridMain = new Grid(2);
        gridMain.setSizeFull();
        gridMain.setStyleName("Default.LayoutGrid");
        gridMain.setColumnExpandRatio(0, .25f);
        gridMain.setColumnExpandRatio(1, .75f);
        
        
        // row
        Label labelIdeasPwd = new Label(Messages.getCommonString("account.pwd.ideas"));
        labelIdeasPwd.setStyleName("display-label-bold");
        labelIdeasPwd.setWidth(200.0f, Sizeable.Unit.PIXELS);
        gridMain.add(labelIdeasPwd);

        fieldIdeasPwd = new PasswordField();
        fieldIdeasPwd.setStyleName("Default.TextField");
        fieldIdeasPwd.setWidth(new Extent(350));
        gridMain.add(fieldIdeasPwd);

        // row
        Label labelPwd = new Label(Messages.getCommonString("account.pwd.type"));
        labelPwd.setStyleName("display-label-bold");
        gridMain.add(labelPwd);

        fieldPwd = new PasswordField();
        fieldPwd.setStyleName("Default.TextField");
        fieldPwd.setWidth(new Extent(350));
        gridMain.add(fieldPwd);

        // row
        Label labelConfirmPwd = new Label(Messages.getCommonString("account.pwd.confirm"));
        labelConfirmPwd.setStyleName("display-label-bold");
        gridMain.add(labelConfirmPwd);

        fieldConfirmPwd = new PasswordField();
        fieldConfirmPwd.setStyleName("Default.TextField");
        fieldConfirmPwd.setWidth(new Extent(350));
        gridMain.add(fieldConfirmPwd);

        // row
        rwPwd = new Row();
        rwPwd.setSpacing(true);
        buttonVerified = new Button();
        buttonVerified.setText(Messages.getString("account.pwd.verify"));
        buttonVerified.setStyleName("Icon-Button-TextOnly");
        buttonVerified.setActionCommand(EVENT_PWD_VERIFY);
        buttonVerified.addActionListener(mainActionProcessor);
        buttonVerified.setVisible(true);
        rwPwd.add(buttonVerified);

        buttonRandom = new Button();
        buttonRandom.setText(Messages.getString("account.pwd.generate"));
        buttonRandom.setStyleName("Icon-Button-TextOnly");
        buttonRandom.setActionCommand(EVENT_PWD_RANDOM);
        buttonRandom.addActionListener(mainActionProcessor);
        buttonRandom.setVisible(true);
        rwPwd.add(buttonRandom);

        // An empty label fills the first column, which puts the button row in the second column
        // under the fields.
        gridMain.add(new Label());
        gridMain.addComponent(rwPwd);

        // row
        rwPwd = new Row();
        rwPwd.setSpacing(true);
        fieldPwdMessage = new Label();
        fieldPwdMessage.setStyleName("display-label-bold");
        rwPwd.add(fieldPwdMessage);

        buttonInfo = new Button();
        buttonInfo.setStyleName("borderless v-button-borderless");
        buttonInfo.setIcon(APStyle.IMG_CERTIFICATION_INFO_VAADIN);
        buttonInfo.setActionCommand(EVENT_INFO);
        buttonInfo.addActionListener(mainActionProcessor);
        buttonInfo.setToolTipText(Messages.getString("info"));
        // Hidden until setPwdMessage shows PWD_COMPLIANCE_FALSE, the only status whose details are
        // in the errors pane.
        buttonInfo.setVisible(false);
        rwPwd.add(buttonInfo);

        gridMain.add(new Label());
        gridMain.addComponent(rwPwd);
        
        return gridMain;
    }

    /**
     * Main action processor.
     * 
     */
    ActionListener mainActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -6565111646841423099L;

        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            // Commands are told apart by string; a command that matches none of the three does
            // nothing.
            if(command.equals(EVENT_PWD_VERIFY))
            {
                // Verification is requested only when the local checks pass; otherwise
                // checkPasswordFields has already shown the reason.
                if(checkPasswordFields())
                {
                    // Hands the new password, this pane and the current configuration to the
                    // controller under the verify event name.
                    ctrl.executeParams("AccountPasswordPane_verifyPwd", new Object[] { getNewPassword(), AccountPasswordPane.this, getPasswordConfiguration() });
                }
                return;
            }
            else if(command.equals(EVENT_PWD_RANDOM))
            {
                // Only the configuration is sent; the generated password itself is left to the
                // controller.
                ctrl.executeParams("AccountPasswordPane_generateRandomPwd", new Object[] { getPasswordConfiguration() });
                return;
            }
            else if(command.equals(EVENT_INFO))
            {
                // Popup wrapping errorsPane; its overridden OK() just closes it.
                MD2 err = new MD2(Messages.getString("account.pwd.errors"), MD2.POPUP_TYPE.TYPE_CLOSE, null, errorsPane)
                {
                    private static final long serialVersionUID = 7603727849981482890L;

                    @Override
                    public void OK()
                    {
                        close();
                    }
                };

                // Closing through the popup's own close control is turned off; the popup has a
                // fixed 300 by 400 size.
                err.setClosable(false);
                err.setWidth(300);
                err.setHeight(400);
                err.show();
                return;
            }
        }
    };

    /**
     * Returns the current bean.
     * 
     * @return AccountBean currentBean
     */
    public AccountBean getSelectedBean()
    {
        return this.accountBean;
    }

    /**
     * Checks run in order and the first failure sets its message and returns false. For example, a
     * filled current password, new "abc" and confirm "abd" pass the three emptiness checks and
     * stop at PWD_NEW_NOT_MATCHING. Password compliance is not checked here.
     */
    public boolean checkPasswordFields()
    {
        // The equalsIgnoreCase comparison with an empty string only detects an empty field.
        if(getIdeasPassword() == null || "".equalsIgnoreCase(getIdeasPassword()))
        {
            setPwdMessage(PWD_ISIG_EMPTY);
            return false;
        }

        if(getNewPassword() == null || "".equalsIgnoreCase(getNewPassword()))
        {
            setPwdMessage(PWD_NEW_EMPTY);
            return false;
        }

        if(getConfirmPassword() == null || "".equalsIgnoreCase(getConfirmPassword()))
        {
            setPwdMessage(PWD_CONFIRM_EMPTY);
            return false;
        }

        if(!getNewPassword().equals(getConfirmPassword()))
        {
            setPwdMessage(PWD_NEW_NOT_MATCHING);
            return false;
        }

        return true;
    }

    public void refresh()
    {
        boolean showPwdDictionary = false;
        // A missing map or missing key leaves the construction pane hidden; a present value has to
        // parse as an integer.
        if(mapProperties != null && mapProperties.get(PWD_CHECK_BUILD) != null)
        {
            showPwdDictionary = Integer.valueOf(mapProperties.get(PWD_CHECK_BUILD)) == PROP_ENABLED;
        }

        if(showPwdDictionary)
        {
            isPwdConstruction = true;
            mainComponent.setSeparatorPosition(new Extent(75, Extent.PERCENT));
            createPasswordPane.setVisible(true);
            createPasswordPane.refresh();
            buttonVerified.setVisible(true);
            buttonRandom.setVisible(true);
        }
        else
        {
            createPasswordPane.setVisible(false);
            // Collapsing the separator to zero hands the full width to the field grid.
            mainComponent.setSeparatorPosition(0.0f, Sizeable.Unit.PIXELS);
            isPwdConstruction = false;
            fieldIdeasPwd.setWidth(new Extent(350));
            fieldPwd.setWidth(new Extent(350));
            buttonVerified.setVisible(false);
            buttonRandom.setVisible(false);
        }

        // Repaints the message for the stored status, not for the result of the last field check.
        setPwdMessage(status);
    }

    public void init(AccountBean ab)
    {
        // A null bean is ignored, leaving the previous account and configuration in place.
        if(ab != null)
        {
            accountBean = ab;
            // On a failed lookup getPwdConfiguration returns null, so pwdConfig becomes null and
            // the model is initialized with null.
            pwdConfig = getPwdConfiguration(accountBean);
            mdCfgCnt.init(pwdConfig);
        }
    }

    /**
     * Get account password configuration.
     * 
     * @param accountBean
     * @return
     */
    private PwdCfgBean getPwdConfiguration(AccountBean accountBean)
    {
        // Create configuration
        pwdConfig = new PwdCfgBean();
        // Search bean carrying only the account's configuration id; the first bean of the result
        // list is returned.
        pwdConfig.setId(accountBean.getPwdcfg_id());
        BeanList<PwdCfgBean> listCfg = null;
        try
        {
            listCfg = new ModPwdCfg().find(pwdConfig, new Paging(1));
        }
        catch(ExceptionConsole e)
        {
            logger.error("Exception while getting password configuration", e);
            // An empty map makes refresh hide the construction pane.
            mapProperties = new HashMap<String, String>();
            return null;
        }

        // Policy properties are looked up with the id-only search bean, not with the bean found by
        // the search.
        initAccountProperties(pwdConfig);
        return listCfg.get(0);
    }

    private void initAccountProperties(PwdCfgBean pwdConfig)
    {
        // Starts from an empty map, so a failed lookup leaves no properties rather than those of
        // the previous account.
        mapProperties = new HashMap<String, String>();
        try
        {
            mapProperties = new MdUserAccount().getPolicyProperties(new PropertyBean(), pwdConfig);
        }
        catch(ExceptionConsole e)
        {
            logger.error("Exception while initializing account properties", e);
        }
    }

    public void clear()
    {
        // Empties the fields and the message but keeps status, so a later refresh shows the stored
        // status message again.
        createPasswordPane.clear();
        fieldPwd.setText(null);
        fieldConfirmPwd.setText(null);
        fieldIdeasPwd.setText(null);
        fieldPwdMessage.setText(null);
    }

    /**
     * @return the status
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * @param newStatus
     *            the status to set
     */
    public void setStatus(int newStatus)
    {
        status = newStatus;
    }

    /**
     * @param newStatus
     *            the status whose message is shown
     */
    public void setPwdMessage(int newStatus)
    {
        String pwdMessage = null, pwdForeground = null;
        // The info button is hidden first, so only a compliance failure leaves it visible.
        buttonInfo.setVisible(false);
        switch(newStatus)
        {
        case PWD_ISIG_WRONG:
            pwdMessage = Messages.getString("account.pwd.ideas.wrong");
            break;
        case PWD_ISIG_EMPTY:
            pwdMessage = Messages.getString("account.pwd.ideas.missing");
            break;
        case PWD_NEW_EMPTY:
            pwdMessage = Messages.getString("account.pwd.blank");
            break;
        case PWD_CONFIRM_EMPTY:
            pwdMessage = Messages.getString("account.pwd.confirm.blank");
            break;
        case PWD_COMPLIANCE_FALSE:
            pwdMessage = Messages.getString("account.pwd.compliant.false");
            // Only the two compliance results get a color; every other status keeps pwdForeground
            // null.
            pwdForeground = Styles.COLOR_RED_STR;
            buttonInfo.setVisible(true);
            break;
        case PWD_COMPLIANCE_TRUE:
            pwdMessage = Messages.getString("account.pwd.compliant.true");
            pwdForeground = Styles.COLOR_GREEN_STR;
            break;
        case PWD_NEW_NOT_MATCHING:
            pwdMessage = Messages.getString("account.pwd.new.unmatch");
            break;
        default:
            break;
        }

        fieldPwdMessage.setText(pwdMessage);
        // Both color styles are removed before the new one is added, so at most one color applies
        // at a time.
        fieldPwdMessage.removeStyleName(Styles.COLOR_RED_STR);
        fieldPwdMessage.removeStyleName(Styles.COLOR_GREEN_STR);
        fieldPwdMessage.addStyleName(pwdForeground);
        fieldPwdMessage.setIcon(null);
    }

    public String getIdeasPassword()
    {
        return fieldIdeasPwd.getText();
    }

    public String getNewPassword()
    {
        return fieldPwd.getText();
    }

    public String getConfirmPassword()
    {
        return fieldConfirmPwd.getText();
    }

    public boolean isPasswordConstruction()
    {
        return isPwdConstruction;
    }

    public PwdCfgBean getPasswordConfiguration()
    {
        return this.pwdConfig;
    }

    public void initErrorPane(AccountBean accountBean, List<Integer> listErrorCodes)
    {
        // Fills the pane that the info popup shows with the account and its error codes.
        errorsPane.init(accountBean, listErrorCodes);
    }

    public void clearErrorPane()
    {
        errorsPane.clear();
    }
}
