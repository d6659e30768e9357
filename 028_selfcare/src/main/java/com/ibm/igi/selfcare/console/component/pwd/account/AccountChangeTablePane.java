/*
 * Builds a Vaadin grid pane that lists a user's accounts for a self-care request and lets the user
 * queue a password reset or password change per account, or flip six lock flags. The constructors
 * choose the visible columns from request additional data, from activity required data, or from a
 * fixed show mode. They then load one row per additional-data entry by looking the account up
 * through MdUserAccount. inspectCellRenderer turns each column into a label, button or checkbox
 * state; clicks go through the renderer listeners to mainActionProcessor, which changes the row
 * bean's Block or the shared reset and change queues and then re-renders that row. Callers read
 * the outcome afterwards through refresh(), which rebuilds the lock and unlock lists, and through
 * the list getters.
 */
package com.ibm.igi.selfcare.console.component.pwd.account;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.AdditionalDataBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.AccountBean;
import com.jaldefen.profilemanager.common.bean.Block;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.jaldefen.profilemanager.common.enumerations.LockType;
import com.jaldefen.toolkit.utility.CryptoUtil;
import com.ibm.igi.jaldefen.pm.console.component.utente.account.UserAccountManagementPane;
import com.ibm.igi.selfcare.console.component.common.ApplicationPane;
import com.ibm.igi.selfcare.console.model.common.MdApplicationsByAccount;
import com.ibm.igi.selfcare.console.model.pwd.user.MdUserAccount;
import com.ibm.igi.selfcare.console.resource.localization.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.CheckBoxRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.checkbox.CheckBoxState;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Grid pane over AccountBean rows; the unchecked suppression covers raw BeanList use such as the
 * raw constructions in setModifiedAccountList.
 */
@SuppressWarnings("unchecked")
public class AccountChangeTablePane extends DefaultPMPaneTable<AccountBean>
{
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n"
                                           + "5725-T18\n"
                                           + "(C)Copyright Acme 2014-2016.\n"
                                           + "US Government Users Restricted Rights - Use, duplication or\n"
                                           + "disclosure restricted by GSA ADP Schedule Contract with Acme.\n"
                                           + "\n";

    private static final long serialVersionUID = 504364734185546992L;
    /**
     * Created in initCommonTableInfo; every row add, row refresh and clear goes through it, so a
     * constructor must have created it before any of those run.
     */
    private IdeasTableModel tableModel;

    /**
     * Column keys; each value names a grid column, selects a renderer branch, and for the
     * clickable columns also serves as a widget id that comes back as an event command.
     */
    private final String useraccountid = "useraccountid";

    private final String pwdSyncGroup = "pwdSyncGroupName";

    private final String expiredate = "expire";

    /**
     * Key of the reset-password column and also the id of its button, so a click on that button
     * reaches mainActionProcessor with this string as the command.
     */
    private final String reset = "ACTION";

    private final String technical = "technical";

    private final String security = "security";

    private final String terminated = "terminated";

    private final String authoritative = "authoritative";

    private final String expirecode = "expirecode";

    private final String maintenance = "maintenance";

    /**
     * Key of the change-password column; getColumnValue builds its cells as an empty
     * LabelButtonsState.
     */
    private final String changePwd = "CHANGE";

    /**
     * Key of the show-password column, added only by the mode constructor in SHOW_PWD_CHANGE_INFO
     * mode for the DAILY_WORK and ACCOUNT_CHANGE_EXE functionalities.
     */
    private final String showPassword = "showpassword";

    private final String EVENT_INFO = "EVENT_INFO";

    /**
     * Id of the show-characters button; actionListener passes it on as the command that opens the
     * decrypted-password popup.
     */
    private final String EVENT_SHOW_PASSWORD = "EVENT_SHOW_PASSWORD";

    /**
     * Id of the account-code hyperlink label; a click on it opens the account details popup.
     */
    private final String EVENT_USER_INFO = "EVENT_USER_INFO";

    /**
     * Same text as the suspended column key used by both constructors, so the renderer branches
     * and the column list match.
     */
    private final String SUSPENDED = "suspended";

    /**
     * These three texts are compared with the localized status label, not the raw status code, so
     * a colour is applied only when the translated text equals one of these words.
     */
    private final String STATUS_IN_PROGRESS = "In Progress";

    private final String STATUS_SUCCESSFUL = "Successful";

    private final String STATUS_FAILED = "Failed";

    /**
     * Accounts whose lock flags changed to a string with at least one nonzero digit; rebuilt from
     * all rows by setModifiedAccountList.
     */
    private BeanList<AccountBean> accountToLockBl;

    /**
     * Accounts whose lock flags changed to all zeros; rebuilt together with the lock list.
     */
    private BeanList<AccountBean> accountToUnLockBl;

    /**
     * Accounts queued for password reset. The reset button toggles entries one by one and
     * EVENT_RESET_ALL fills it in bulk; the renderer reads it to colour the reset button and to
     * disable the lock checkboxes.
     */
    private BeanList<AccountBean> accountToResetPwd;

    /**
     * Accounts queued for password change; kept apart from the reset queue, because adding an
     * account to one queue removes it from the other when that operation is shown.
     */
    private BeanList<AccountBean> accountToChangePwd;

    /**
     * Operation switches, off until showConfigurationRequest or showConfigurationInfoBean sets
     * them; they decide which columns exist and which queues the manage methods touch.
     */
    private boolean showLockUnlock = false;

    private boolean showReset = false;

    private boolean showChangePwd = false;

    /**
     * Per-lock-type column switches, on by default; only a LockType entry in the activity's
     * required data turns them off, and they matter only when showLockUnlock is set.
     */
    private boolean showAuthSuspend = true;

    private boolean showExpired = true;

    private boolean showMaintSuspend = true;

    private boolean showSecSuspend = true;

    private boolean showTechSuspend = true;

    private boolean showTerminated = true;

    private String requestNote;

    /**
     * Stays -1 for the first constructor, which matches none of the SHOW_ constants, so the
     * suspended column uses its default branch based on the disabled flag.
     */
    private int showMode = -1;

    /**
     * Modes for the second constructor: reset info adds no extra columns, lock info adds all six
     * lock columns, change info may add the show-password button.
     */
    public static final int SHOW_PWD_RESET_INFO = 0;

    public static final int SHOW_ACCOUNT_LOCK_INFO = 1;

    public static final int SHOW_PWD_CHANGE_INFO = 2;

    private static final String EVENT_APP_INFO = "EVENT_APP_INFO";

    /**
     * Action commands of the bulk reset and bulk change buttons built by initBulkButtons and
     * handled by bulkActionProcessor.
     */
    private static final String EVENT_RESET_ALL = "EVENT_RESET_ALL";

    private static final String EVENT_CHANGE_ALL = "EVENT_CHANGE_ALL";

    /**
     * Set only by the first constructor; used to open the account management pane and to run the
     * popupPwdManagement call.
     */
    protected Ctrl ctrl;

    /**
     * Supplies the additional data used for the rows and for the stored password shown on
     * EVENT_SHOW_PASSWORD; initAccountTableByAddData also reads the beneficiary user id from it
     * for each entry.
     */
    protected SwimRequestBean request;

    /**
     * Builds the pane from the request and the activity configuration. Flags are read first,
     * columns are chosen from them, then the queues are created and the rows are loaded. Example:
     * a request with no additional data and no activity bean enables reset, change and
     * lock/unlock, which gives the seven base columns plus ACTION, CHANGE and the six lock
     * columns, fifteen in all.
     */
    public AccountChangeTablePane(Ctrl c,
            IModel im,
            SwimRequestBean requestBean,
            ActivityInfoBean activityInfoBean,
            SelectionBehavior selectionBehavior)
    {
        super(im);
        this.request = requestBean;
        this.ctrl = c;

        // The request flags are set first, so the activity bean read on the next step can
        // overwrite them.
        Set<AdditionalDataBean> addDataMap = showConfigurationRequest(requestBean);

        // When the activity bean has an AccountOperation entry, that list replaces all three
        // operation flags, including any the request set to true.
        showConfigurationInfoBean(activityInfoBean);

        // Columns are added in display order, and sorting is disabled on every one of them.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("suspended", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("STATUS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(useraccountid, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(pwdSyncGroup, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(expiredate, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        if (showReset)
            colTable.addColumn(reset, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        if (showChangePwd)
            colTable.addColumn(changePwd, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        // Lock-type columns appear only when lock/unlock is enabled, and each one also needs its
        // own flag from the LockType entry.
        if (showLockUnlock)
        {
            if (showTechSuspend)
                colTable.addColumn(technical, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            if (showSecSuspend)
                colTable.addColumn(security, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            if (showTerminated)
                colTable.addColumn(terminated, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            if (showAuthSuspend)
                colTable.addColumn(authoritative, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            if (showExpired)
                colTable.addColumn(expirecode, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            if (showMaintSuspend)
                colTable.addColumn(maintenance, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        }

        // The queues are created before the rows load, because getColumnValue checks them while it
        // renders each row.
        accountToLockBl = new BeanList<AccountBean>();
        accountToUnLockBl = new BeanList<AccountBean>();
        accountToResetPwd = new BeanList<AccountBean>();
        accountToChangePwd = new BeanList<AccountBean>();

        // A null selection behavior is derived here: checkboxes whenever reset or change is shown
        // or lock/unlock is not, so only a lock-only table gets no selection. Example:
        // showReset=false, showChangePwd=false and showLockUnlock=true give NO_SELECTION.
        if (selectionBehavior == null)
            selectionBehavior = (showReset || showChangePwd || !showLockUnlock) ? SelectionBehavior.CHECKBOX_SELECTION
                    : SelectionBehavior.NO_SELECTION;

        // Creates tableModel; the row loading on the next step adds rows to it, so the two calls
        // cannot swap.
        initCommonTableInfo(colTable, selectionBehavior);

        initAccountTableByAddData(addDataMap);

        // Removes the inherited toolbar and navigation, so the pane shows only the grid.
        removeAllTableButtons();
        setMainScreen(null, new Extent(0));
        removeNavigationRow();
    }

    /**
     * Adds one bulk button for each enabled password operation at consecutive positions, both
     * wired to bulkActionProcessor; with neither operation enabled the button row is emptied.
     * Example: showReset=false and showChangePwd=true put the change-all button at position 0.
     */
    private void initBulkButtons()
    {
        int buttonPosition = 0;
        if (showReset)
        {
            Button buttonResetAll = new Button(Messages.getString("account.bulk.reset"));
            buttonResetAll.setActionCommand(EVENT_RESET_ALL);
            buttonResetAll.addActionListener(bulkActionProcessor);
            addButton(buttonResetAll, buttonPosition++, false);
        }
        if (showChangePwd)
        {
            Button buttonChangeAll = new Button(Messages.getString("account.bulk.change"));
            buttonChangeAll.setActionCommand(EVENT_CHANGE_ALL);
            buttonChangeAll.addActionListener(bulkActionProcessor);
            addButton(buttonChangeAll, buttonPosition++, false);
        }
        if (!showReset && !showChangePwd)
        {
            removeAllTableButtons();
        }
    }

    /**
     * Turns the request's additional data into operation flags and returns the set that rows are
     * loaded from. An entry whose value contains the change-password value followed by a dot,
     * compared without case, enables change; any other non-null value enables lock/unlock; null
     * values are skipped. Reset is switched on only by the empty-data fallback.
     */
    private Set<AdditionalDataBean> showConfigurationRequest(SwimRequestBean requestBean)
    {
        Set<AdditionalDataBean> addDataMap = new HashSet<AdditionalDataBean>();
        if (requestBean != null)
            addDataMap = requestBean.getAdditionalData();
        // Without any additional data in the request, show a standard table offering every operation.
        if (addDataMap.isEmpty())
        {
            // The fallback returns a fresh empty set, so this case shows every operation column
            // but loads no rows.
            addDataMap = new HashSet<AdditionalDataBean>();
            showReset = true;
            showLockUnlock = true;
            showChangePwd = true;

        }
        for (AdditionalDataBean entry : addDataMap)
        {
            String accountOperation = entry.getValue();
            if (accountOperation == null)
                continue;

            if (accountOperation.toLowerCase().contains((RequiredDataValues.CHANGEPASSWORD.getValue() + ".").toLowerCase()))
            {
                showChangePwd = true;
            }
            else
            {
                showLockUnlock = true;

            }
        }
        return addDataMap;
    }

    /**
     * Overrides the flags from the activity's required-data map; a null bean leaves them as they
     * are. An AccountOperation entry sets each of the three operation flags to whether its list
     * contains that value, so an operation missing from the list is switched off even if the
     * request enabled it. A LockType entry does the same for the six lock-type flags.
     */
    private void showConfigurationInfoBean(ActivityInfoBean activityInfoBean)
    {
        if (activityInfoBean != null)
        {
            Map<String, List<String>> requiredDataMap = activityInfoBean.getRequiredData();
            for (Map.Entry<String, List<String>> entry : requiredDataMap.entrySet())
            {
                if (entry.getKey().equals(RequiredData.AccountOperation.getValue()))
                {
                    List<String> accountOperation = entry.getValue();
                    showReset = accountOperation.contains(RequiredDataValues.RESETPASSWORD.getValue());
                    showChangePwd = accountOperation.contains(RequiredDataValues.CHANGEPASSWORD.getValue());
                    showLockUnlock = accountOperation.contains(RequiredDataValues.LOCKUNLOCK.getValue());
                }
                if (entry.getKey().equals(RequiredData.LockType.getValue()))
                {
                    List<String> accountOperation = entry.getValue();
                    showAuthSuspend = accountOperation.contains(RequiredDataValues.AUTHSUSPEND.getValue());
                    showExpired = accountOperation.contains(RequiredDataValues.EXPIRED.getValue());
                    showMaintSuspend = accountOperation.contains(RequiredDataValues.MAINTSUSPEND.getValue());
                    showSecSuspend = accountOperation.contains(RequiredDataValues.SECSUSPEND.getValue());
                    showTechSuspend = accountOperation.contains(RequiredDataValues.TECHSUSPEND.getValue());
                    showTerminated = accountOperation.contains(RequiredDataValues.TERMINATED.getValue());
                }
            }

        }
    }

    /**
     * Delegates with a null functionality, so in SHOW_PWD_CHANGE_INFO mode no show-password column
     * is added.
     */
    public AccountChangeTablePane(IModel im,
            SwimRequestBean requestBean,
            int showMode,
            SelectionBehavior selectionBehavior)
    {
        this(im, requestBean, showMode, selectionBehavior, null);
    }

    /**
     * Builds a display view for a fixed mode, with six base columns (no password-sync group) and
     * then the mode's own columns. No operation flags are read, so showReset and showChangePwd
     * stay false and the manage methods change nothing. This constructor creates none of the four
     * account lists; initWithType assigns the reset and change queues.
     */
    public AccountChangeTablePane(IModel im,
            SwimRequestBean requestBean,
            int showMode,
            SelectionBehavior selectionBehavior,
            Functionality functionality)
    {
        super(im);
        this.request = requestBean;
        this.showMode = showMode;
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("suspended", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("STATUS", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(useraccountid, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("NAME", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(expiredate, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);

        // Lock mode adds all six lock columns whatever the lock-type flags say, reset mode adds
        // nothing, and change mode adds the show-password button only for the two functionalities
        // listed.
        switch (this.showMode)
        {
        case SHOW_ACCOUNT_LOCK_INFO:
            colTable.addColumn(technical, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(security, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(terminated, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(authoritative, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(expirecode, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(maintenance, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            break;
        case SHOW_PWD_RESET_INFO:
            break;
        case SHOW_PWD_CHANGE_INFO:
            if (functionality != null)
            {
                switch (functionality)
                {
                case DAILY_WORK:
                case ACCOUNT_CHANGE_EXE:
                    colTable.addColumn(showPassword, PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
                    break;
                default:
                }
            }
            break;
        }

        initCommonTableInfo(colTable, selectionBehavior);

        // Rows come from the request's additional data as in the first constructor, but without
        // flag parsing; with a null request the set stays empty and no row is added.
        Set<AdditionalDataBean> addDataMap = new HashSet<AdditionalDataBean>();
        if (requestBean != null)
            addDataMap = requestBean.getAdditionalData();
        initAccountTableByAddData(addDataMap);

        // Hides the title bar and the button row as well, leaving only the grid.
        disableTitleBar();
        hideButtonRow(true);
        removeNavigationRow();
        removeAllTableButtons();
        setMainScreen(null, new Extent(0));

    }

    /**
     * Creates the model from the column list, sets the prefix and the Messages bundle on it, and
     * attaches the grid with inspectCellRenderer and the chosen selection behavior; it must run
     * before any addRow, refreshRow or clear.
     */
    private void initCommonTableInfo(PMTableColumns colTable, SelectionBehavior selectionBehavior)
    {
        tableModel = new IdeasTableModel(colTable);
        setSuffisso("utente.dettaglio.account.blocco.");
        tableModel.setMessages(Messages.class);
        setTable(tableModel, selectionBehavior, inspectCellRenderer, null);
    }

    /**
     * Maps each column key to a client-side state type, a renderer and a per-row value. The three
     * methods agree column by column: LabelButtonsState columns get a LabelButtonsRenderer,
     * LabelState gets the icon renderer, and CheckBoxState gets a checkbox renderer with its own
     * listener.
     */
    BasicTableCellRenderer inspectCellRenderer = new BasicTableCellRenderer()
    {
        private static final long serialVersionUID = 1133843962620910589L;

        // Lists every column key this renderer builds values for, including keys that a given
        // constructor does not add as columns.
        public Set<String> craftedValueColumns()
        {
            Set<String> craftedColumns = new HashSet<String>();
            craftedColumns.add(SUSPENDED);
            craftedColumns.add("STATUS");
            craftedColumns.add(useraccountid);
            craftedColumns.add("NAME");
            craftedColumns.add("DESCRIPTION");
            craftedColumns.add(showPassword);
            craftedColumns.add(expiredate);
            craftedColumns.add(reset);
            craftedColumns.add(changePwd);
            craftedColumns.add(technical);
            craftedColumns.add(security);
            craftedColumns.add(terminated);
            craftedColumns.add(authoritative);
            craftedColumns.add(expirecode);
            craftedColumns.add(maintenance);

            return craftedColumns;
        }

        // Status, show-password, reset, change and account-id columns carry LabelButtonsState,
        // suspended carries LabelState, and the six lock columns carry CheckBoxState; any other
        // column falls back to the base type. Matching ignores case.
        protected Class<?> getColumnType(String columnName)
        {
            if (showPassword.equalsIgnoreCase(columnName) || "STATUS".equalsIgnoreCase(columnName))
            {
                return LabelButtonsState.class;
            }
            else
            {
                if (reset.equalsIgnoreCase(columnName) || changePwd.equalsIgnoreCase(columnName) || useraccountid.equalsIgnoreCase(columnName))
                {
                    return LabelButtonsState.class;
                }
                else if (columnName.equalsIgnoreCase(SUSPENDED))
                {
                    return LabelState.class;
                }
                else if (technical.equalsIgnoreCase(columnName) || security.equalsIgnoreCase(columnName) || terminated.equalsIgnoreCase(columnName) || authoritative.equalsIgnoreCase(columnName) || expirecode.equalsIgnoreCase(columnName) || maintenance.equalsIgnoreCase(columnName))
                {
                    return CheckBoxState.class;
                }
                return super.getColumnType(columnName);
            }
        }

        // The clickable label and button columns share actionListener, which turns the clicked
        // widget id into a command; each lock column gets its own checkbox listener, so its
        // command names the lock type.
        public Renderer<?> getColumnRenderer(final String columnName)
        {
            if (showPassword.equalsIgnoreCase(columnName) || "STATUS".equalsIgnoreCase(columnName))
            {
                return new LabelButtonsRenderer(actionListener);
            }
            else
            {
                if (reset.equalsIgnoreCase(columnName) || changePwd.equalsIgnoreCase(columnName) || useraccountid.equalsIgnoreCase(columnName))
                {
                    return new LabelButtonsRenderer(actionListener);
                }
                else if (columnName.equalsIgnoreCase(SUSPENDED))
                {
                    return new LabelIconRenderer();
                }
                else if (technical.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(technicalActionListener);
                }
                else if (security.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(securityActionListener);
                }
                else if (terminated.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(terminatedActionListener);
                }
                else if (authoritative.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(authoritativeActionListener);
                }
                else if (expirecode.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(expirecodeActionListener);
                }
                else if (maintenance.equalsIgnoreCase(columnName))
                {
                    return new CheckBoxRenderer(maintenanceActionListener);
                }
                return super.getColumnRenderer(columnName);
            }
        }

        // Builds one cell from the row's AccountBean. The block array is read before any column
        // branch, so every column, NAME included, needs a bean that has a Block. Entries 0 to 5
        // back the technical, security, terminated, authoritative, expire and maintenance columns,
        // in that order.
        protected Object getColumnValue(AbstractBean currentBean, String columnName)
        {
            AccountBean accountBean = (AccountBean) currentBean;

            Block block = accountBean.getBlock();
            int intBlock[] = block.getIntBlock();

            // Every row gets the same show-characters button; the row is found later from the
            // click's item, not from the button id.
            if (columnName.equalsIgnoreCase(showPassword))
            {
                ButtonState bShow = new ButtonState();
                bShow.caption = Messages.getString("account.changepwd.show.characters");
                bShow.id = EVENT_SHOW_PASSWORD;
                bShow.styles = new ArrayList<String>();
                bShow.styles.add("Icon-Button-TextOnly");

                LabelButtonsState labelButtons = new LabelButtonsState();
                labelButtons.setLabelButtonState(bShow.id, null, bShow);

                return labelButtons;
            }

            if (columnName.equalsIgnoreCase("NAME"))
            {
                return accountBean.getPwdcfg_name();
            }
            else if (columnName.equalsIgnoreCase("STATUS"))
            {

                // attr5 holds the event status that initAccountTableByAddData copied from the
                // additional data; a non-empty value is looked up under the
                // request.feedback.status. key prefix, while null or empty gives an empty label.
                String status = accountBean.getAttr5();

                String statusLabel = "";
                if (status == null || status.length() <= 0)
                    statusLabel = "";
                else
                {
                    StringBuffer sb = new StringBuffer("request.feedback.status.");
                    sb.append(status);
                    statusLabel = Messages.getString(sb.toString());
                }
                LabelButtonsState labelButtons = new LabelButtonsState();
                LabelState l = new LabelState();
                l.id = "status";
                l.styles = new ArrayList<String>();
                String color = "";
                // The colour comes from comparing the translated text with the status constants,
                // so a translation that reads Failed shows red; any other text, including the
                // empty label, is black.
                if (statusLabel.equals(STATUS_IN_PROGRESS))
                    color = Styles.COLOR_ORANGE_STR;
                else if (statusLabel.equals(STATUS_SUCCESSFUL))
                    color = Styles.COLOR_GREEN_DARK_STR;
                else if (statusLabel.equals(STATUS_FAILED))
                    color = Styles.COLOR_RED_STR;
                else
                    color = Styles.COLOR_BLACK_STR;
                l.styles.add(color);
                l.text = statusLabel;

                labelButtons.setLabelButtonState(l.id, l, null);
                return labelButtons;
            }
            else if (columnName.equalsIgnoreCase(SUSPENDED))
            {
                LabelState l = new LabelState();
                String imagePath = null;
                // The icon depends on the mode. Both password modes always show unlocked. Lock
                // mode shows locked when any block entry equals exactly 1, so {0,0,1,0,0,0} is
                // locked while {0,2,0,0,0,0} is not. The default mode uses the disabled flag and
                // gives no icon when that flag is null.
                switch (showMode)
                {
                case SHOW_PWD_RESET_INFO:
                case SHOW_PWD_CHANGE_INFO:
                    imagePath = "/images/igi/images16x16/unlocked.gif";
                    break;
                case SHOW_ACCOUNT_LOCK_INFO:
                    boolean unlocked = true;
                    for (int current : intBlock)
                    {
                        if (current == 1)
                        {
                            unlocked = false;
                            break;
                        }
                    }
                    imagePath = unlocked ? "/images/igi/images16x16/unlocked.gif" : "/images/igi/images16x16/locked.gif";
                    break;
                default:
                    if (accountBean.getDisabled() != null)
                    {
                        if (accountBean.getDisabled().longValue() == 1)
                            imagePath = "/images/igi/images16x16/locked.gif";
                        else
                            imagePath = "/images/igi/images16x16/unlocked.gif";

                    }
                }
                // With no image path the label is returned without an icon.
                if (imagePath != null)
                    l.resources.put("icon", ResourceReference.create(Styles.getImage(imagePath), null, "icon"));

                return l;
            }
            else if (columnName.equalsIgnoreCase("DESCRIPTION"))
            {
                return accountBean.getPwdcfg_description();
            }
            else if (columnName.equalsIgnoreCase(useraccountid))
            {
                // The account code is shown as a hyperlink label with id EVENT_USER_INFO, so
                // clicking it opens the details popup.
                LabelState ls = new LabelState();
                ls.id = EVENT_USER_INFO;
                ls.description = Messages.getString("account.details");
                ls.text = accountBean.getCode();
                ls.styles = new ArrayList<String>();
                ls.styles.add("display-label-hyperlink");

                LabelButtonsState labelButtons = new LabelButtonsState();
                labelButtons.setLabelButtonState(ls.id, ls, null);
                return labelButtons;
            }
            else if (columnName.equalsIgnoreCase(pwdSyncGroup))
            {
                return accountBean.getPwdpolicy_name();
            }
            else if (columnName.equalsIgnoreCase(expiredate))
            {
                // A null expiry gives a null cell; otherwise only the date part is formatted.
                String text = null;
                Date date = accountBean.getExpire();
                SimpleDateFormat sdf = new SimpleDateFormat(com.jaldefen.toolkit.utility.SimpleDateFormat.DatePattern.DATE_ONLY);
                if (date != null)
                    text = sdf.format(date);
                return text;
            }
            // reset password
            else if (columnName.equalsIgnoreCase(reset))
            {
                LabelButtonsState labelButtons = new LabelButtonsState();
                ButtonState b = new ButtonState();
                b.caption = Messages.getString("button.resetpwd");
                b.id = reset;
                b.styles = new ArrayList<String>();
                b.styles.add("Icon-Button-TextOnly");

                // Dark green marks an account already queued for reset and grey one that is not,
                // so the button reads as a toggle.
                String style = null;
                if (accountToResetPwd.contains(accountBean))
                {
                    style = Styles.COLOR_GREEN_DARK_STR;
                }
                else
                    style = Styles.COLOR_GREY_DARK_STR;
                b.styles.add(style);

                // The button is disabled as soon as any block entry is positive, so a reset cannot
                // be queued for an account with any lock flag set. Example: {0,0,0,0,1,0} disables
                // it.
                boolean activate = true;
                for (int current : intBlock)
                {
                    if (current > 0)
                    {
                        activate = false;
                        break;
                    }
                }
                b.enabled = activate;

                labelButtons.setLabelButtonState(b.id, null, b);
                return labelButtons;
            }
            else if (columnName.equalsIgnoreCase(changePwd))
            {
                LabelButtonsState labelButtons = new LabelButtonsState();
                return labelButtons;
            }

            else if (columnName.equalsIgnoreCase(technical))
            {
                CheckBoxState cbTechnical = new CheckBoxState();

                cbTechnical.styles = new ArrayList<String>();
                cbTechnical.styles.add("display-label-bold");

                // Checked whenever the entry is positive, not only when it is 1, so a value of 2
                // also shows checked.
                if (intBlock[0] > 0)
                    cbTechnical.checked = true;
                else
                    cbTechnical.checked = false;

                // Read-only in lock-info mode, and also while the account is queued for a reset or
                // a change, so its lock flags cannot be edited next to a pending password
                // operation.
                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbTechnical.enabled = false;

                return cbTechnical;
            }
            else if (columnName.equalsIgnoreCase(security))
            {
                CheckBoxState cbSecurity = new CheckBoxState();
                cbSecurity.styles = new ArrayList<String>();
                cbSecurity.styles.add("display-label-bold");

                if (intBlock[1] > 0)
                    cbSecurity.checked = true;
                else
                    cbSecurity.checked = false;

                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbSecurity.enabled = false;

                return cbSecurity;
            }
            else if (columnName.equalsIgnoreCase(terminated))
            {
                CheckBoxState cbTerminated = new CheckBoxState();
                cbTerminated.styles = new ArrayList<String>();
                cbTerminated.styles.add("display-label-bold");

                if (intBlock[2] > 0)
                    cbTerminated.checked = true;
                else
                    cbTerminated.checked = false;

                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbTerminated.enabled = false;

                return cbTerminated;
            }
            else if (columnName.equalsIgnoreCase(authoritative))
            {
                CheckBoxState cbAuth = new CheckBoxState();
                cbAuth.styles = new ArrayList<String>();
                cbAuth.styles.add("display-label-bold");

                if (intBlock[3] > 0)
                    cbAuth.checked = true;
                else
                    cbAuth.checked = false;

                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbAuth.enabled = false;

                return cbAuth;
            }
            else if (columnName.equalsIgnoreCase(expirecode))
            {
                CheckBoxState cbExpire = new CheckBoxState();
                cbExpire.styles = new ArrayList<String>();
                cbExpire.styles.add("display-label-bold");

                if (intBlock[4] > 0)
                    cbExpire.checked = true;
                else
                    cbExpire.checked = false;

                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbExpire.enabled = false;

                return cbExpire;
            }
            else if (columnName.equalsIgnoreCase(maintenance))
            {
                CheckBoxState cbMaintenance = new CheckBoxState();
                cbMaintenance.styles = new ArrayList<String>();
                cbMaintenance.styles.add("display-label-bold");

                // Index 5 is the last slot read, so the block array must hold at least six entries
                // for the maintenance column to render.
                if (intBlock[5] > 0)
                    cbMaintenance.checked = true;
                else
                    cbMaintenance.checked = false;

                if (showMode == SHOW_ACCOUNT_LOCK_INFO || accountToChangePwd.contains(accountBean)
                        || accountToResetPwd.contains(accountBean))
                    cbMaintenance.enabled = false;

                return cbMaintenance;
            }

            // Columns not handled above fall back to the base class value.
            return super.getColumnValue(currentBean, columnName);
        }
    };

    /**
     * Each lock-column listener hands the click to mainActionProcessor with its column key as the
     * command and keeps the original event wrapped, so the row can be found again.
     */
    private ClickableRenderer.RendererClickListener technicalActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, technical));
        }
    };

    /**
     * Same forwarding, with the security key as the command.
     */
    private ClickableRenderer.RendererClickListener securityActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, security));
        }
    };

    /**
     * Same forwarding, with the terminated key as the command.
     */
    private ClickableRenderer.RendererClickListener terminatedActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, terminated));
        }
    };

    /**
     * Same forwarding, with the authoritative key as the command.
     */
    private ClickableRenderer.RendererClickListener authoritativeActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, authoritative));
        }
    };

    /**
     * Same forwarding, with the expire-code key as the command.
     */
    private ClickableRenderer.RendererClickListener expirecodeActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, expirecode));
        }
    };

    /**
     * Same forwarding, with the maintenance key as the command.
     */
    private ClickableRenderer.RendererClickListener maintenanceActionListener = new ClickableRenderer.RendererClickListener()
    {
        public void click(ClickableRenderer.RendererClickEvent event)
        {
            mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, maintenance));
        }
    };

    /**
     * Uses the clicked widget id as the command. The comparisons below map the known ids onto
     * equal constants, so any other id, such as EVENT_USER_INFO or the status label's id, passes
     * through unchanged.
     */
    private MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener()
    {
        public void click(MultiClickableRenderer.RendererMultiClickEvent event)
        {
            String eventName;
            eventName = event.getClickedWidgetId();
            if (event.getClickedWidgetId().equals(EVENT_SHOW_PASSWORD))
                eventName = EVENT_SHOW_PASSWORD;
            if (event.getClickedWidgetId().equals(EVENT_INFO))
                eventName = EVENT_INFO;
            else if (event.getClickedWidgetId().equals(reset))
                eventName = reset;
            else if (event.getClickedWidgetId().equals(changePwd))
                eventName = changePwd;
            else if (event.getClickedWidgetId().equals(EVENT_APP_INFO))
                eventName = EVENT_APP_INFO;
            // Runtime failures are logged with the command name and then rethrown, so the caller
            // still receives them.
            try {

                mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(event, eventName));

            } catch (RuntimeException re) {
                logger.error("Exception while handeling event: " + eventName, re);
                throw re;
            }
        }
    };

    /**
     * Dispatches row clicks. It recovers the grid and the wrapped renderer event, looks up the
     * clicked row's AccountBean, then acts on the command. Popup commands return early; reset,
     * change and lock commands change the queues or the Block and finish by refreshing that one
     * row, so getColumnValue renders it again. The event source must be a NavigationTable and the
     * wrapped event a ClickableRenderer event, or the casts fail.
     */
    ActionListener mainActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -5498574153758234847L;

        @SuppressWarnings("rawtypes")
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            boolean activateButton = true;
            Component selectionCompo = null;
            NavigationTable source = (NavigationTable) e.getSource();
            ClickableRenderer.RendererClickEvent event = (ClickableRenderer.RendererClickEvent) e.getWrappedEvent();
            AccountBean accountBean = (AccountBean) source.getBean(event.getItem());

            // The first additional-data entry whose name equals the account's configuration name
            // supplies the stored password value.
            if (command.equals(EVENT_SHOW_PASSWORD))
            {
                String newPassword = null;
                Set<AdditionalDataBean> addData = request.getAdditionalData();
                for (AdditionalDataBean currentAD : addData)
                {
                    if (currentAD.getName().equals(accountBean.getPwdcfg_name()))
                    {
                        newPassword = currentAD.getValue();
                        break;
                    }
                }
                // A value that starts with the change-password value and a dot has that prefix
                // removed, leaving only the text after the dot; any other value is decrypted as it
                // stands.
                if (newPassword != null && 
                    newPassword.startsWith(RequiredDataValues.CHANGEPASSWORD.getValue() + "."))
                    newPassword = newPassword.substring((RequiredDataValues.CHANGEPASSWORD.getValue() + ".").length());
                try
                {
                    // Decrypts through CryptoUtil and shows the result in a small closable popup;
                    // each listed checked failure shows an exception dialog instead, and no popup
                    // opens.
                    newPassword = new CryptoUtil().decrypt(newPassword);
                    MD2 md = new MD2(Messages.getString("application.detail"), MD2.POPUP_TYPE.TYPE_CLOSE, null, new Label(newPassword))
                    {
                        private static final long serialVersionUID = 5005533811262437296L;

                        public void OK()
                        {
                            close();
                        }
                    };
                    md.setWidth(300);
                    md.setHeight(200);
                    md.show();
                }
                catch (InvalidKeyException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (InvalidAlgorithmParameterException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (IllegalBlockSizeException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (BadPaddingException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (ClassNotFoundException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (NoSuchPaddingException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (NoSuchAlgorithmException e1)
                {
                    Util.showExceptionDialog(e1);
                }
                catch (IOException e1)
                {
                    Util.showExceptionDialog(e1);
                }

                // Returns so that a show-password click never reaches the toggle branches below.
                return;

            }
            // Opens a read-only list of the applications tied to the account's password
            // configuration, looked up by configuration name only; add and remove are disabled.
            if (command.equals(EVENT_APP_INFO))
            {
                PwdCfgBean pwdConfig = new PwdCfgBean();
                pwdConfig.setName(accountBean.getPwdcfg_name());
                MdApplicationsByAccount mdApplicationsByAccount = new MdApplicationsByAccount();
                mdApplicationsByAccount.init(pwdConfig);
                ApplicationPane applicationPane = new ApplicationPane(mdApplicationsByAccount);
                applicationPane.hideButtonRow(true);
                applicationPane.disabilitaRemove();
                applicationPane.disabilitaAdd();
                applicationPane.refresh();

                MD2 md = new MD2(Messages.getString("account.applications"), MD2.POPUP_TYPE.TYPE_CLOSE, null, applicationPane)
                {
                    private static final long serialVersionUID = -5173618211507487922L;

                    public void OK()
                    {
                        close();
                    }
                };
                md.setWidth(400);
                md.setHeight(450);
                md.show();
                return;
            }
            // The info and user-info commands both open the same account management pane,
            // initialised with the clicked bean, in a popup of the same size.
            if (command.equals(EVENT_INFO))
            {
                UserAccountManagementPane userAccountManagementPane = new UserAccountManagementPane(ctrl, false);
                userAccountManagementPane.init(accountBean);
                userAccountManagementPane.refresh();

                MD2 md = new MD2(Messages.getString("account.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null, userAccountManagementPane)
                {
                    private static final long serialVersionUID = -8449427957072344450L;

                    public void OK()
                    {
                        close();
                    }
                };
                md.setWidth(780);
                md.setHeight(580);
                md.show();
                return;

            }
            if (command.equals(EVENT_USER_INFO))
            {
                UserAccountManagementPane userAccountManagementPane = new UserAccountManagementPane(ctrl, false);
                userAccountManagementPane.init(accountBean);
                userAccountManagementPane.refresh();

                MD2 md = new MD2(Messages.getString("account.details"), MD2.POPUP_TYPE.TYPE_CLOSE, null, userAccountManagementPane)
                {
                    private static final long serialVersionUID = -1487034035945355750L;

                    public void OK()
                    {
                        close();
                    }
                };
                md.setWidth(780);
                md.setHeight(580);
                md.show();
                return;
            }

            // Toggles the account in the reset queue. Adding it passes false to
            // manageChangePwdButton, which drops it from the change queue when change is shown, so
            // an account is never queued for both; removing it passes true, which leaves the
            // change queue alone.
            if (command.equals(reset))
            {
                boolean activateSF = true;
                if (!accountToResetPwd.contains(accountBean))
                {
                    accountToResetPwd.add(accountBean);
                    activateSF = false;
                    activateButton = false;
                }
                else
                {
                    accountToResetPwd.remove(accountBean);
                    activateSF = true;
                    activateButton = true;
                }

                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }
            // Mirror of the reset toggle: adding the account drops it from the reset queue when
            // reset is shown and asks ctrl to open popupPwdManagement for it; removing it opens
            // nothing.
            if (command.equals(changePwd))
            {
                boolean activateSF = true;
                if (!accountToChangePwd.contains(accountBean))
                {
                    accountToChangePwd.add(accountBean);
                    activateSF = false;
                    activateButton = false;
                    ctrl.executeParams("popupPwdManagement", new Object[] { accountBean });

                }
                else
                {
                    accountToChangePwd.remove(accountBean);
                    activateSF = true;
                    activateButton = true;
                }

                manageResetButton(accountBean, activateButton);
                refresh(accountBean);
            }

            // Each lock command flips one Block flag: 0 becomes 1 and any nonzero value becomes 0.
            // Setting a flag removes the account from both password queues; clearing it leaves the
            // queues untouched. Example: technical at 0 becomes 1 and any reset queued for that
            // account is dropped.
            if (command.equals(technical))
            {
                int old = accountBean.getBlock().getLock(LockType.TECHNICAL);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.TECHNICAL, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.TECHNICAL, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }
            // Same toggle for the security flag.
            if (command.equals(security))
            {
                int old = accountBean.getBlock().getLock(LockType.SECURITY);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.SECURITY, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.SECURITY, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }

            // Same toggle for the terminated flag.
            if (command.equals(terminated))
            {
                int old = accountBean.getBlock().getLock(LockType.TERMINATED);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.TERMINATED, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.TERMINATED, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }

            // Same toggle for the authoritative flag.
            if (command.equals(authoritative))
            {
                int old = accountBean.getBlock().getLock(LockType.AUTHORITATIVE);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.AUTHORITATIVE, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.AUTHORITATIVE, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }

            // Same toggle for the expire flag.
            if (command.equals(expirecode))
            {
                int old = accountBean.getBlock().getLock(LockType.EXPIRE);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.EXPIRE, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.EXPIRE, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }
            // Same toggle for the maintenance flag.
            if (command.equals(maintenance))
            {
                int old = accountBean.getBlock().getLock(LockType.MAINTENANCE);
                int toggle = old == 0 ? 1 : 0;
                if (toggle == 1)
                {
                    accountBean.getBlock().setLock(LockType.MAINTENANCE, 1);
                    activateButton = false;
                }
                else
                {
                    accountBean.getBlock().setLock(LockType.MAINTENANCE, 0);
                    activateButton = true;
                }
                manageResetButton(accountBean, activateButton);
                manageChangePwdButton(accountBean, activateButton);
                refresh(accountBean);
            }
        }
    };

    /**
     * Applies a bulk operation to the selected rows. Locked accounts are dropped first: any
     * account whose block insert string contains a digit from 1 to 9 is removed from the list
     * returned by getSelectedBeans. Example: 000100 is dropped and 000000 is kept.
     */
    ActionListener bulkActionProcessor = new ActionListener()
    {
        private static final long serialVersionUID = -3757303113798257413L;

        @SuppressWarnings("rawtypes")
        public void actionPerformed(ActionEvent event)
        {
            String command = event.getActionCommand();
            BeanList<AccountBean> listAccountBulk = getSelectedBeans();
            Iterator<AccountBean> iterator = listAccountBulk.iterator();
            while (iterator.hasNext())
            {
                AccountBean accountBean = iterator.next();
                if (accountBean.getBlock().getInsert().matches(".*[1-9].*"))
                {
                    iterator.remove();
                }
            }

            // Reset-all queues each remaining account, refreshing only the rows it newly adds, and
            // drops each one from the change queue; the manageResetButton call with true changes
            // nothing.
            if (command.equals(EVENT_RESET_ALL) && listAccountBulk != null && !listAccountBulk.isEmpty())
            {
                for (AccountBean bulkBean : listAccountBulk)
                {
                    if (!accountToResetPwd.contains(bulkBean))
                    {
                        accountToResetPwd.add(bulkBean);
                        refresh(bulkBean);
                    }
                    manageChangePwdButton(bulkBean, false);
                    manageResetButton(bulkBean, true);
                }
            }
            // Change-all queues each account and drops it from the reset queue, then makes one
            // popupPwdManagement call.
            if (command.equals(EVENT_CHANGE_ALL) && listAccountBulk != null && !listAccountBulk.isEmpty())
            {
                for (AccountBean bulkBean : listAccountBulk)
                {
                    if (!accountToChangePwd.contains(bulkBean))
                    {
                        accountToChangePwd.add(bulkBean);
                    }
                    manageResetButton(bulkBean, false);
                    manageChangePwdButton(bulkBean, true);
                }
                // One account passes the bean itself; several pass the whole list, so the handler
                // receives either an AccountBean or a BeanList.
                if (listAccountBulk.size() == 1)
                    ctrl.executeParams("popupPwdManagement", new Object[] { listAccountBulk.get(0) });
                else
                    ctrl.executeParams("popupPwdManagement", new Object[] { listAccountBulk });
            }
        }
    };

    /**
     * Changes no button: when reset is shown and activate is false it removes the account from the
     * reset queue; when activate is true, or reset is hidden, it does nothing.
     */
    private void manageResetButton(AccountBean accountBean, boolean activate)
    {
        if (showReset)
        {
            if (!activate)
            {
                accountToResetPwd.remove(accountBean);
            }
        }
    }

    /**
     * Same rule for the change queue: removal happens only when change is shown and activate is
     * false.
     */
    private void manageChangePwdButton(AccountBean accountBean, boolean activate)
    {
        if (showChangePwd)
        {
            if (!activate)
            {
                accountToChangePwd.remove(accountBean);
            }
        }

    }

    /**
     * Adds each given account as a row without touching the queues or the lock lists.
     */
    public void initAccountTable(BeanList<AccountBean> blAccounts)
    {
        for (AccountBean current : blAccounts)
        {
            tableModel.addRow(current, 0);
        }
    }

    /**
     * Loads one row per additional-data entry. The entry's name is the password configuration name
     * and attr3 the account code; together with the request's beneficiary id they form a query,
     * and the first result on page one becomes the row bean. An entry with no match is logged and
     * skipped; a lookup exception shows a dialog and stops loading, leaving earlier rows in place.
     */
    private void initAccountTableByAddData(Set<AdditionalDataBean> addDataMap)
    {
        AccountBean accountBean = new AccountBean();
        for (AdditionalDataBean currentAdditionalData : addDataMap)
        {
            accountBean = new AccountBean();
            accountBean.setPwdcfg_name(currentAdditionalData.getName());
            accountBean.setPerson_code(request.getBeneficiary_userid());
            accountBean.setCode(currentAdditionalData.getAttr3());
            BeanList<AccountBean> accounts = null;
            try
            {
                accounts = new MdUserAccount().findAccount(accountBean, new Paging(1));
                if (accounts.isEmpty())
                {
                    logger.warn("No account found with pwgcfg_name as " + currentAdditionalData.getName());
                    continue;
                }
                else
                    accountBean = accounts.get(0);
            }
            catch (ExceptionConsole e)
            {
                Util.showExceptionDialog(e);
                return;
            }

            // A value that contains a digit and does not carry the change-password prefix is
            // parsed as a lock block and replaces the looked-up bean's block, so the row shows the
            // requested lock state. Example: 000100 is parsed, while a value with no digits is
            // ignored.
            String additionaDataBlock = currentAdditionalData.getValue();
            boolean isBlock = additionaDataBlock != null && additionaDataBlock.matches(".*[0-9].*");
            if (additionaDataBlock != null &&// for the case CHANGE_PASSWORD
                    !additionaDataBlock.toLowerCase().contains((RequiredDataValues.CHANGEPASSWORD.getValue() + ".").toLowerCase()) &&
                    isBlock)
            {
                Block block = new Block();
                block.parse(additionaDataBlock);
                accountBean.setBlock(block);
            }
            // attr4 carries the event status; it is copied into attr5, which the STATUS column
            // renders.
            String eventStatus = currentAdditionalData.getAttr4();
            if (eventStatus != null && eventStatus.length() > 0)
            {
                System.out.println("####### Has status: " + eventStatus);
                accountBean.setAttr5(eventStatus);
            }
            tableModel.addRow(accountBean, 0);
        }
    }

    /**
     * Rebuilds the lock and unlock lists from the given rows. Accounts queued for reset or change
     * are skipped; any other account counts as modified when its block insert string differs from
     * attr2. Example: attr2 100000 with insert 000000 goes to unlock, attr2 000000 with insert
     * 010000 goes to lock, and equal strings go nowhere.
     */
    public void setModifiedAccountList(BeanList<AccountBean> blAccounts)
    {
        accountToLockBl = new BeanList();
        accountToUnLockBl = new BeanList();

        for (AccountBean current : blAccounts)
        {
            if (!accountToResetPwd.contains(current) && !accountToChangePwd.contains(current))
                if (!current.getBlock().getInsert().equals(current.getAttr2()))
                {
                    // Only a non-empty run of zeros counts as unlock, so an empty insert string
                    // falls into the lock list.
                    if (current.getBlock().getInsert().matches("^[0]+$"))
                        accountToUnLockBl.add(current);
                    else
                        accountToLockBl.add(current);
                }
        }

    }

    /**
     * Returns the list built by the last setModifiedAccountList call, or the one created at
     * construction before any such call.
     */
    public BeanList<AccountBean> getAccountToLockList()
    {
        return accountToLockBl;
    }

    public BeanList<AccountBean> getAccountToUnlockList()
    {
        return accountToUnLockBl;
    }

    /**
     * Returns the live reset queue itself, so later toggles on the grid show up in the list the
     * caller holds.
     */
    public BeanList<AccountBean> getAccountToResetPwd()
    {

        return accountToResetPwd;
    }

    /**
     * Replaces the change queue with the current grid selection and returns it; the earlier queue
     * contents are discarded.
     */
    public BeanList<AccountBean> getAccountToChangePwd()
    {
        this.accountToChangePwd = this.getSelectedBeans();
        return this.accountToChangePwd;
    }

    public String getRequestNote()
    {
        return requestNote;
    }

    public void init(BeanList<SwimUserBean> blUser)
    {
    }

    public void navigator_Select()
    {
    }

    /**
     * Recomputes the lock and unlock lists from every row before calling start with null.
     */
    public void refresh()
    {
        setModifiedAccountList(getAllBeans());
        start(null);
    }

    /**
     * Re-renders one row, so getColumnValue picks up changed queues or block flags.
     */
    public void refresh(AbstractBean ab)
    {
        tableModel.refreshRow(ab);
    }

    public void init(AbstractBean ab)
    {
    }

    /**
     * Removes rows only; the queues and the lock lists are kept.
     */
    public void clear()
    {
        tableModel.clear();
    }

    /**
     * Copies the reset and change lists into new queues, then adds every account from all four
     * lists as rows; the lock and unlock lists are used only to add rows and are not stored.
     */
    public void initWithType(BeanList<AccountBean> accountToLockBeanList,
            BeanList<AccountBean> accountToUnlockBeanList,
            BeanList<AccountBean> accountToResetBeanList,
            BeanList<AccountBean> accountToChangeBeanList)
    {
        this.accountToResetPwd = new BeanList<AccountBean>(accountToResetBeanList);
        this.accountToChangePwd = new BeanList<AccountBean>(accountToChangeBeanList);

        for (AccountBean accountBean : accountToLockBeanList)
        {
            tableModel.addRow(accountBean, 0);
        }
        for (AccountBean accountBean : accountToUnlockBeanList)
        {
            tableModel.addRow(accountBean, 0);
        }
        for (AccountBean accountBean : accountToResetBeanList)
        {
            tableModel.addRow(accountBean, 0);
        }

        for (AccountBean accountBean : accountToChangeBeanList)
        {
            tableModel.addRow(accountBean, 0);
        }
    }

    /**
     * These getters expose the column keys, so callers can match columns or commands by name.
     */
    public String getReset()
    {
        return reset;
    }

    public String getTechnical()
    {
        return technical;
    }

    public String getSecurity()
    {
        return security;
    }

    public String getTerminated()
    {
        return terminated;
    }

    public String getAuthoritative()
    {
        return authoritative;
    }

    public String getExpire()
    {
        return expirecode;
    }

    public String getMaintenance()
    {
        return maintenance;
    }

    public String getChangePwd()
    {
        return changePwd;
    }

    /**
     * Clears the account's password, removes it from both queues and re-renders its row, so its
     * reset button turns grey and its lock checkboxes can be edited again unless the mode keeps
     * them read-only.
     */
    public void cleanAccount(AccountBean accountBean)
    {
        accountBean.setPassword(null);
        manageResetButton(accountBean, true);
        accountToChangePwd.remove(accountBean);
        accountToResetPwd.remove(accountBean);
        refresh(accountBean);
    }

}
