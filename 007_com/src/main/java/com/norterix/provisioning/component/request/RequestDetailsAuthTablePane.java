/*
 * Shows the authorizations of one request as a table, one row per SwimAuthorizationBean, and turns
 * clicks in its cells into popups or approver recalculations. The constructor picks the columns. A
 * view-only table shows alias, status, last-managed date, last approver calculation and a refresh
 * button. An editable one shows approver and additional-info link columns instead. The anonymous
 * cell renderer builds each cell as Vaadin label or button state and gives every button an id
 * equal to one of the EVENT_ constants. The click listener passes that id as the command to the
 * action processor, which finds the clicked row's bean and either opens a user-detail,
 * approver-list or next-approver popup or asks the MdRequestAuth model to start or refresh the
 * approver calculation and then redraws the table. init must hand in the request before the status
 * and refresh cells render, because both read its status.
 */
package com.norterix.provisioning.component.request;

import com.norterix.ap.backend.util.enums.AuthorizationStatus;
import com.norterix.ap.backend.util.enums.RequestStatus;
import com.norterix.ap.common.bean.SwimAuthUserBean;
import com.norterix.ap.common.bean.SwimAuthorizationBean;
import com.norterix.ap.common.bean.SwimRequestBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.provisioning.component.user.UserPane;
import com.norterix.provisioning.component.user.detail.UserDetailCompletePane;
import com.norterix.provisioning.component.util.AuditChecker;
import com.norterix.provisioning.model.authorization.MdNextApprover;
import com.norterix.provisioning.model.authorization.MdRequestAuth;
import com.norterix.provisioning.model.user.MdUser;
import com.norterix.provisioning.model.user.MdUserSwimAuth;
import com.norterix.provisioning.resource.APStyle;
import com.norterix.provisioning.resource.localization.Messages;
import com.norterix.provisioning.utils.RequestStyles;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.toolkit.common.enums.IdeasLanguage;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.table.DefaultMinimalPMPaneTable;
import com.ibm.igi.toolkit.web.component.utils.SimpleDateFormat;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.vaadin.shared.ui.button.ButtonState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.shared.communication.LabelButtonsState;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelButtonsRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.LabelIconRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.grid.renderer.ui.overrides.MultiClickableRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.NavigationTable;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.vaadin.server.ResourceReference;
import com.vaadin.shared.ui.label.LabelState;
import com.vaadin.ui.renderers.ClickableRenderer;
import com.vaadin.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class RequestDetailsAuthTablePane extends
        DefaultMinimalPMPaneTable<SwimAuthorizationBean> {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp"
            + "\n" + "5725-T18"
            + "\n"
            + "(C)Copyright Example Corp. 2014-2016."
            + "\n"
            + "US Government Users Restricted Rights - Use, duplication or"
            + "\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Corp."
            + "\n" + "\n";

    private static final long serialVersionUID = 5154755752743157085L;

    /**
     * Each constant is used twice: as the id of a button built by the cell renderer and as the
     * action command that actionPerformed compares against. A new clickable button needs a
     * constant here, a matching branch in actionPerformed and, to keep the listener's chain
     * complete, a branch in click.
     */
    private final String EVENT_INSPECT_APPROVER = "EVENT_INSPECT_APPROVER";
    private final String EVENT_INSPECT_APPROVER_LIST = "EVENT_INSPECT_APPROVER_LIST";
    private final String EVENT_ON_DEMAND_APPROVERS = "EVENT_ON_DEMAND_APPROVERS";
    private final String EVENT_REFRESH_APPROVERS = "EVENT_REFRESH_APPROVERS";
    private final String EVENT_INSPECT_REDIRECTOR = "EVENT_INSPECT_REDIRECTOR";
    private final String EVENT_INSPECT_REPRESENTED = "EVENT_INSPECT_REPRESENTED";
    private final String EVENT_INSPECT_RED_REPRESENTED = "EVENT_INSPECT_RED_REPRESENTED";
    private final String EVENT_INSPECT_MULTIPLE_INFO = "EVENT_INSPECT_MULTIPLE_INFO";

    /**
     * Set only through init, and only by a non-null argument. The STATUS and REFRESH cells read
     * its request status, so rendering those columns before init has run fails on a null request.
     */
    private SwimRequestBean requestBean;
    /**
     * Same object passed to the superclass constructor, held here with its concrete type so the
     * action processor can call the approver calculation methods on it.
     */
    private MdRequestAuth model;
    private Ctrl ctrl;
    /**
     * Chooses between the two column layouts in the constructor; it is not read afterwards.
     */
    private boolean viewOnly;
    /**
     * Decides which controller command names the selection callbacks send, so a master table and a
     * detail table can share this class.
     */
    private boolean isMasterView;
    /**
     * Shared by the last-managed and last-calculation cells: day/month/year with 24-hour hours and
     * minutes.
     */
    private SimpleDateFormat sdf;

    /**
     * The model argument must be an MdRequestAuth, or the cast below throws ClassCastException.
     * The ctrl argument receives the selection commands and is also passed to every popup pane
     * this table opens.
     */
    public RequestDetailsAuthTablePane(IModel model, Ctrl ctrl,
            boolean viewOnly, boolean isMasterView) {
        super(model);

        this.setMainScreen(null, new Extent(0));

        // The cast keeps a typed reference to the model that super(model) already holds.
        this.model = (MdRequestAuth) model;
        this.ctrl = ctrl;
        this.viewOnly = viewOnly;
        this.isMasterView = isMasterView;
        this.sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        // Sorting is disabled on every column, so rows keep the order the model supplies.
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn(ColumnName.ALIAS,
                PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(ColumnName.STATUS,
                PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn(ColumnName.LAST_MANAGED_ON,
                PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        // View-only tables get the calculation date and refresh button. Editable tables get the
        // approver and additional-info link columns. No layout shows both pairs.
        if (viewOnly) {
            // The lookups in the renderer use equalsIgnoreCase, so this literal matches
            // ColumnName.LAST_APPROVER_CALCULATION ("LASTAPPROVERCALCULATION"). Changing either
            // spelling beyond letter case would leave the column with the default type, renderer
            // and value.
            colTable.addColumn("lastApproverCalculation",
                    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(ColumnName.REFRESH,
                    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        } else {
            colTable.addColumn(ColumnName.APPROVER_INFO,
                    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
            colTable.addColumn(ColumnName.ADDITIONAL_INFO,
                    PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        }
        setSuffisso("table.header.auth.column."); //$NON-NLS-1$

        // Column headers are looked up in the Messages bundle that the table model is given here.
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);

        // Field initializers run after super(model) returns and before this constructor body, so
        // entitlementTableCellRenderer, actionListener and mainActionProcessor are all assigned by
        // the time this line passes the renderer in.
        this.setTable(tabModel, entitlementTableCellRenderer, null);

        this.removeNavigationRow();

        // Only the view-only layout sets ratios. The three text columns share the spare width
        // equally, and the date and refresh columns get ratio 0 so they keep their natural width
        // instead of stretching.
        if (viewOnly) {
            setColumnExpandRatio(ColumnName.ALIAS, 1);
            setColumnExpandRatio(ColumnName.STATUS, 1);
            setColumnExpandRatio(ColumnName.LAST_MANAGED_ON, 1);
            setColumnExpandRatio("lastApproverCalculation", 0);
            setColumnExpandRatio(ColumnName.REFRESH, 0);
        }

    }

    /**
     * Forwards the selected bean to the controller. The command name depends on isMasterView, so
     * the same click reaches a different handler in a master and a detail table.
     */
    public void navigator_Select() {
        if (isMasterView) {
            ctrl.executeParams("RequestDetailsAuthTablePane_masterSelect",
                    new Object[] { this.getSelectedBean() });
        } else {
            ctrl.executeParams("RequestDetailsAuthTablePane_select",
                    new Object[] { this.getSelectedBean() });
        }
    }

    /**
     * The removed set is not forwarded. The master variant sends an empty parameter array through
     * executeParams, while the detail variant uses execute with no parameters.
     */
    public void navigator_Deselect(Set<SwimAuthorizationBean> removed) {
        if (isMasterView) {
            ctrl.executeParams("RequestDetailsAuthTablePane_masterDeselect",
                    new Object[] {});
        } else {
            ctrl.execute("RequestDetailsAuthTablePane_deselect");
        }
    }

    /**
     * Reloads by calling the inherited start with a null argument. The action processor calls this
     * after a successful approver calculation request so that the cells are rebuilt.
     */
    @Override
    public void refresh() {
        start(null);
    }

    /**
     * Stores the request whose status drives the STATUS and REFRESH cells and which is passed on
     * to the next-approver popup. A null argument leaves any earlier request in place.
     */
    public void init(AbstractBean ab) {
        if (ab != null) {
            requestBean = (SwimRequestBean) ab;
        }
    }

    /**
     * Column keys shared by the constructor and the renderer. Every comparison against them is
     * case-insensitive, so only the letters matter. For example, "lastManagedOn" and
     * "LASTMANAGEDON" are the same key.
     */
    private final static class ColumnName {
        protected final static String ALIAS = "ALIAS";
        protected final static String LAST_APPROVER_CALCULATION = "LASTAPPROVERCALCULATION";
        protected final static String LAST_MANAGED_ON = "lastManagedOn";
        protected final static String STATUS = "STATUS";
        protected final static String REFRESH = "REFRESH";
        protected final static String STATE = "state";
        protected final static String APPROVER_INFO = "APPROVER_INFO";
        protected final static String ADDITIONAL_INFO = "ADDITIONAL_INFO";
    }

    /**
     * Builds every cell of this table. getColumnType and getColumnRenderer say what kind of state
     * a column carries and how it is drawn, and getColumnValue produces that state for one bean.
     */
    private final BasicTableCellRenderer entitlementTableCellRenderer = new BasicTableCellRenderer() {

        private static final long serialVersionUID = -4031963891468046686L;

        // The set holds all seven column keys of both layouts, whichever layout is active, and it
        // is rebuilt on each call.
        public Set<String> craftedValueColumns() {
            Set<String> craftedColumns = new HashSet<String>();

            craftedColumns.add(ColumnName.ALIAS);
            craftedColumns.add(ColumnName.LAST_APPROVER_CALCULATION);
            craftedColumns.add(ColumnName.APPROVER_INFO);
            craftedColumns.add(ColumnName.ADDITIONAL_INFO);
            craftedColumns.add(ColumnName.LAST_MANAGED_ON);
            craftedColumns.add(ColumnName.STATUS);
            craftedColumns.add(ColumnName.REFRESH);

            return craftedColumns;
        }

        // Button columns carry LabelButtonsState and plain label columns carry LabelState. ALIAS,
        // LAST_MANAGED_ON and STATUS are left to the superclass here, so a change to their value
        // type must be made here as well.
        @SuppressWarnings("rawtypes")
        @Override
        protected Class getColumnType(String columnName) {
            if (ColumnName.LAST_APPROVER_CALCULATION
                    .equalsIgnoreCase(columnName)) {
                return LabelState.class;
            } else if (ColumnName.APPROVER_INFO.equalsIgnoreCase(columnName)) {
                return LabelButtonsState.class;
            } else if (ColumnName.ADDITIONAL_INFO.equalsIgnoreCase(columnName)) {
                return LabelButtonsState.class;
            } else if (ColumnName.STATE.equalsIgnoreCase(columnName)) {
                return LabelState.class;
            } else if (ColumnName.REFRESH.equalsIgnoreCase(columnName)) {
                return LabelButtonsState.class;
            }

            return super.getColumnType(columnName);
        }

        // Every button column gets a renderer wired to actionListener, so a click anywhere in the
        // approver, additional-info or refresh cells ends up in its click method. A new renderer
        // is created on each call.
        @SuppressWarnings({ "unused", "rawtypes" })
        @Override
        public Renderer getColumnRenderer(String columnName) {

            if (ColumnName.LAST_APPROVER_CALCULATION
                    .equalsIgnoreCase(columnName)) {
                return new LabelIconRenderer();
            } else if (ColumnName.APPROVER_INFO.equalsIgnoreCase(columnName)) {
                return new LabelButtonsRenderer(actionListener);
            } else if (ColumnName.ADDITIONAL_INFO.equalsIgnoreCase(columnName)) {
                return new LabelButtonsRenderer(actionListener);
            } else if (ColumnName.STATUS.equalsIgnoreCase(columnName)) {
                return new LabelIconRenderer();
            } else if (ColumnName.REFRESH.equalsIgnoreCase(columnName)) {
                return new LabelButtonsRenderer(actionListener);
            }

            return super.getColumnRenderer(columnName);
        }

        // Returns a plain String for alias and dates, a LabelState for the status and calculation
        // cells, and a LabelButtonsState for the link and refresh cells. Anything that does not
        // return inside the chain falls through to the superclass call at the end.
        @Override
        protected Object getColumnValue(AbstractBean currentBean,
                String columnName) {

            // A bean of any other type skips all custom columns and goes straight to the
            // superclass.
            if (currentBean instanceof SwimAuthorizationBean) {
                SwimAuthorizationBean swimAuthBean = (SwimAuthorizationBean) currentBean;
                if (columnName.equalsIgnoreCase(ColumnName.ALIAS)) {
                    return swimAuthBean.getApproverType_name();
                } else if (columnName.equalsIgnoreCase(ColumnName.LAST_MANAGED_ON)) {
                    // With no last-managed date, nothing is returned here, and control reaches the
                    // superclass call at the end of the method.
                    if (swimAuthBean.getLastManagedOn() != null) {
                        return sdf.format(swimAuthBean.getLastManagedOn());
                    }
                } else if (columnName.equalsIgnoreCase(ColumnName.APPROVER_INFO)) {

                    // The cell holds either one link to the approver list or one link to the
                    // single approver. When neither condition holds, for example with an empty
                    // list and no approver bean, the state is returned empty and the cell shows
                    // nothing.
                    LabelButtonsState labelButtons = new LabelButtonsState();
                    // In case of multiple approvers
                    if (!swimAuthBean.getApprovers().isEmpty()
                            && swimAuthBean.getApprovers().size() > 1) {
                        // Two or more approvers: a single hyperlink-styled button opens the
                        // approver list popup. Its caption is a fixed message, not any approver's
                        // name.
                        ButtonState btnPopAppl = new ButtonState();
                        btnPopAppl.id = EVENT_INSPECT_APPROVER_LIST;
                        btnPopAppl.caption = Messages
                                .getString("authorization.multiple.approver");
                        btnPopAppl.styles = new ArrayList<String>();
                        btnPopAppl.styles.add("borderless v-button-borderless");
                        btnPopAppl.styles.add("v-button-hyperlink");
                        labelButtons.setLabelButtonState(btnPopAppl.id, null,
                                btnPopAppl);
                        // In case of 1 approver
                    } else if (swimAuthBean.getApproverBean() != null) {

                        // Exactly one approver in the list, or none with an approver bean set: the
                        // approver bean is shown as a link to that user's details.
                        SwimUserBean authorizator = swimAuthBean
                                .getApproverBean();
                        ButtonState bCode = new ButtonState();

                        bCode.id = EVENT_INSPECT_APPROVER;
                        bCode.styles = new ArrayList<String>();
                        bCode.styles.add("borderless v-button-borderless");
                        bCode.styles.add("v-button-hyperlink");
                        // Without an id, the link is drawn but disabled, so clicking cannot look
                        // up a user.
                        bCode.enabled = authorizator.getId() == null ? false
                                : true;
                        // Name, surname and code are concatenated directly. For name N, surname S
                        // and code 7, the caption is "N S [7] ", with a trailing space.
                        bCode.caption = authorizator.getName() + " "
                                + authorizator.getSurname() + " " + "["
                                + authorizator.getCode() + "] ";
                        labelButtons.setLabelButtonState(bCode.id, null, bCode);

                    }
                    return labelButtons;
                } else if (columnName
                        .equalsIgnoreCase(ColumnName.ADDITIONAL_INFO)) {

                    // With a null or empty user-authorization list, the state is returned empty.
                    // With two or more entries, a single "more info" link is returned. Only a
                    // single entry produces the detailed redirect and representation text.
                    LabelButtonsState labelButtons = new LabelButtonsState();
                    if (swimAuthBean.getSwimUserAuths() != null
                            && !swimAuthBean.getSwimUserAuths().isEmpty()) {
                        // Returns early, so the multiple-entry case never reaches the redirect and
                        // representation switch below.
                        if (swimAuthBean.getSwimUserAuths().size() > 1) {
                            ButtonState bCode = new ButtonState();
                            bCode.id = EVENT_INSPECT_MULTIPLE_INFO;
                            bCode.styles = new ArrayList<String>();
                            bCode.styles.add("borderless v-button-borderless");
                            bCode.styles.add("v-button-hyperlink");
                            bCode.caption = Messages.getString("more.info");
                            labelButtons
                                    .setLabelButtonState(bCode.id, null, bCode);
                            return labelButtons;
                        } else {
                            // Only the first and only entry is read. The action processor reads
                            // entry 0 too, so its inspect buttons resolve to the same users shown
                            // here.
                            SwimAuthUserBean swimUserAuthBean = swimAuthBean
                                    .getSwimUserAuths().get(0);
                            String caption = null;
                            LabelState label = null;
                            ButtonState button = null;

                            // Which of these three users must be non-null depends on the sequence
                            // AuditChecker reports. Each case below calls getCode on the users it
                            // shows.
                            SwimUserBean redirector = swimUserAuthBean
                                    .getRedirectedBy();
                            SwimUserBean represented = swimUserAuthBean
                                    .getRepresentedBy();
                            SwimUserBean redirectedRepresented = swimUserAuthBean
                                    .getRedirectedRepresentedBy();

                            // The separator goes between the two linked users of a chained case.
                            // Outside an Arabic right-to-left locale, it is a comma followed by a
                            // space.
                            Locale locale = Console.getApp().getLocale();
                            // If default language is Arabic, join data with
                            // arabic comma
                            String comma = BIDIUtils.isRTLLocale(locale)
                                    && IdeasLanguage
                                            .get(locale.getLanguage())
                                            .equals(IdeasLanguage.ARABIC)
                                    ? "،" : ", ";

                            // Check what kind of redirect/representation was
                            // made
                            AuditChecker.AuditSequence aSeq = AuditChecker
                                    .check(swimUserAuthBean);

                            // Each shown user becomes a label plus a link button. A label id joins
                            // the localized label text, "_" and the user's code, so labels for
                            // different users get different ids within the same cell.
                            switch (aSeq) {
                                // Single redirect: "redirected by" followed by a link to the
                                // redirector.
                                case REDIRECT:
                                    caption = getCaption(redirector);
                                    label = getLabel(
                                            Messages.getString(
                                                    "redirected.by") + "_"
                                                    + redirector.getCode(),
                                            Messages.getString("redirected.by"));
                                    button = getButton(EVENT_INSPECT_REDIRECTOR,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    break;

                                // Single representation: "represented by" followed by a link to
                                // the represented user.
                                case DELEGATION:
                                    caption = getCaption(represented);
                                    label = getLabel(
                                            Messages.getString("represented.by")
                                                    + "_"
                                                    + represented.getCode(),
                                            Messages.getString(
                                                    "represented.by"));
                                    button = getButton(
                                            EVENT_INSPECT_REPRESENTED, caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    break;
                                // Representation first, then redirect. The cell reads:
                                // represented-by label, represented link, separator, redirected-by
                                // label, redirector link. The separator's id uses the represented
                                // user's code.
                                case REDIRECT_DELEGATION:
                                    caption = getCaption(represented);
                                    label = getLabel(
                                            Messages.getString("represented.by")
                                                    + "_"
                                                    + represented.getCode(),
                                            Messages.getString(
                                                    "represented.by"));
                                    button = getButton(
                                            EVENT_INSPECT_REPRESENTED, caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);

                                    label = getLabel(
                                            "comma_" + represented.getCode(),
                                            comma);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);

                                    caption = getCaption(redirector);
                                    label = getLabel(
                                            Messages.getString(
                                                    "redirected.by") + "_"
                                                    + redirector.getCode(),
                                            Messages.getString("redirected.by"));
                                    button = getButton(EVENT_INSPECT_REDIRECTOR,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    break;
                                // Redirect, then representation of the redirected user. The cell
                                // reads: redirected-by label, redirector link, separator,
                                // represented-by label, and a link using
                                // EVENT_INSPECT_RED_REPRESENTED so the click opens the
                                // redirected-represented user rather than the represented one.
                                case DELEGATION_REDIRECT:
                                    caption = getCaption(redirector);
                                    label = getLabel(
                                            Messages.getString(
                                                    "redirected.by") + "_"
                                                    + redirector.getCode(),
                                            Messages.getString("redirected.by"));
                                    button = getButton(EVENT_INSPECT_REDIRECTOR,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);

                                    label = getLabel(
                                            "comma_" + redirector.getCode(),
                                            comma);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);

                                    caption = getCaption(redirectedRepresented);
                                    label = getLabel(
                                            Messages.getString("represented.by")
                                                    + "_"
                                                    + redirectedRepresented
                                                            .getCode(),
                                            Messages.getString(
                                                    "represented.by"));
                                    button = getButton(
                                            EVENT_INSPECT_RED_REPRESENTED,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    break;
                                // Three steps. The cell reads: represented-by label and link, "(",
                                // redirected-by label and redirector link, separator,
                                // represented-by label and redirected-represented link, ")". The
                                // parenthesis and separator ids use the first represented user's
                                // code.
                                case DELEGATION_REDIRECT_DELEGATION:
                                    caption = getCaption(represented);
                                    label = getLabel(
                                            Messages.getString("represented.by")
                                                    + "_"
                                                    + represented.getCode(),
                                            Messages.getString(
                                                    "represented.by"));
                                    button = getButton(
                                            EVENT_INSPECT_REPRESENTED, caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    label = getLabel(
                                            "par_" + represented.getCode(), "(");
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);

                                    caption = getCaption(redirector);
                                    label = getLabel(
                                            Messages.getString(
                                                    "redirected.by") + "_"
                                                    + redirector.getCode(),
                                            Messages.getString("redirected.by"));
                                    button = getButton(EVENT_INSPECT_REDIRECTOR,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);

                                    label = getLabel(
                                            "comma_" + represented.getCode(),
                                            comma);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);

                                    caption = getCaption(redirectedRepresented);
                                    label = getLabel(
                                            Messages.getString("represented.by")
                                                    + "_"
                                                    + redirectedRepresented
                                                            .getCode(),
                                            Messages.getString(
                                                    "represented.by"));
                                    button = getButton(
                                            EVENT_INSPECT_RED_REPRESENTED,
                                            caption);
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    labelButtons.setLabelButtonState(button.id,
                                            null, button);
                                    label = getLabel(
                                            "closing_par_" + represented
                                                    .getCode(),
                                            ")");
                                    labelButtons.setLabelButtonState(label.id,
                                            label, null);
                                    break;

                                // Any other sequence adds nothing, so a single entry with no
                                // redirect or representation yields an empty cell.
                                default:
                                    break;
                            }
                        }
                        return labelButtons;
                    }
                    return labelButtons;

                } else if (columnName.equalsIgnoreCase(ColumnName.STATUS)) {
                    // The text and style are worked out separately. The text may be replaced, but
                    // the style always follows the authorization's own state.
                    boolean isEscalation = false;
                    boolean notAvailable = false;
                    // A request in INCOMPATIBILITY shows every authorization as NOT_AUTHORIZABLE.
                    // For example, an APPROVED authorization uses the key
                    // authorization.status.NOT_AUTHORIZABLE but keeps the APPROVED style.
                    if (RequestStatus.INCOMPATIBILITY
                            .getCode() == requestBean.getReqstatus()) {
                        isEscalation = true;
                    }

                    AuthorizationStatus as = AuthorizationStatus
                            .get(swimAuthBean.getState());
                    // In a rejected request, steps still AUTHORIZABLE or NOT_AUTHORIZABLE never
                    // get decided. Their text becomes "not available" from a separate message
                    // bundle, which overrides the escalation text as well.
                    if (RequestStatus.REJECTED
                            .getCode() == requestBean.getReqstatus()
                            && (AuthorizationStatus.AUTHORIZABLE.equals(as)
                                    || AuthorizationStatus.NOT_AUTHORIZABLE
                                            .equals(as))) {
                        notAvailable = true;
                    }
                    // The message key is "authorization.status." plus the enum constant name. Each
                    // AuthorizationStatus name needs an entry in Messages.
                    String stringStatus = Messages
                            .getString("authorization.status."
                                    + (isEscalation
                                            ? AuthorizationStatus.NOT_AUTHORIZABLE
                                                    .name()
                                            : AuthorizationStatus.get(
                                                    swimAuthBean.getState())
                                                    .name()));
                    if (notAvailable) {
                        stringStatus = com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages
                                .getString("result.not.available");
                    }

                    // The original state is passed, not the escalation one, so colour or icon keep
                    // reflecting the real authorization state.
                    LabelState ls = RequestStyles.getStatusComponent(
                            AuthorizationStatus.get(swimAuthBean.getState()),
                            stringStatus);
                    return ls;
                } else if (columnName
                        .equalsIgnoreCase(ColumnName.LAST_APPROVER_CALCULATION)) {
                    // The seven decided states listed below get an empty label with no id or text.
                    // Every other state shows when the approvers were last calculated.
                    LabelState label = new LabelState();
                    AuthorizationStatus status = AuthorizationStatus
                            .get(swimAuthBean.getState());

                    boolean hideLab = false;
                    switch (status) {
                        case APPROVED:
                        case SUSPENDED:
                        case REJECTED:
                        case APPROVED_FOR_EXPIRATION:
                        case APPROVED_FOR_REDIRECT:
                        case REJECTED_FOR_EXPIRATION:
                        case REJECTED_FOR_REDIRECT:
                            hideLab = true;
                            break;
                        default:
                            // DO NOTHING: hideLab = false
                            break;
                    }
                    if (!hideLab) {

                        // A pending on-demand calculation is recorded as calculationRequested
                        // equal to 1. A null or any other value counts as not requested.
                        boolean raisedOnDemand = swimAuthBean
                                .getCalculationRequested() != null
                                        ? swimAuthBean.getCalculationRequested()
                                                .equals(1)
                                        : false;
                        Date lastApproverCalculation = swimAuthBean
                                .getLastApproverCalculation();

                        // A pending request takes priority over the date. With no request and no
                        // date, the text stays null and the label is blank.
                        String text = null;
                        if (raisedOnDemand)
                            text = Messages.getString("next.approvers.on.demand");
                        else if (lastApproverCalculation != null)
                            text = sdf.format(swimAuthBean
                                    .getLastApproverCalculation());

                        // The label id is the row's approver type name, so labels in different
                        // rows get distinct ids.
                        label.id = swimAuthBean.getApproverType_name();
                        label.text = text;
                        label.styles = new ArrayList<String>();
                        label.styles.add("Display.Label");
                    }
                    return label;

                } else if (columnName.equalsIgnoreCase(ColumnName.REFRESH)) {

                    // Shows one icon button in undecided rows. It starts a new approver
                    // calculation, or refreshes one already requested. It is disabled when the
                    // request is escalated or rejected.
                    boolean isEscalation = false;
                    boolean isRejected = false;
                    if (RequestStatus.INCOMPATIBILITY
                            .getCode() == requestBean.getReqstatus()) {
                        isEscalation = true;
                    }

                    if (RequestStatus.REJECTED
                            .getCode() == requestBean.getReqstatus()) {
                        isRejected = true;
                    }

                    LabelButtonsState labelButtons = new LabelButtonsState();
                    AuthorizationStatus status = AuthorizationStatus
                            .get(swimAuthBean.getState());

                    boolean hideLab = false;
                    // Same decided-state list as the calculation column, so the button and the
                    // date appear and disappear together.
                    switch (status) {
                        case APPROVED:
                        case SUSPENDED:
                        case REJECTED:
                        case APPROVED_FOR_EXPIRATION:
                        case APPROVED_FOR_REDIRECT:
                        case REJECTED_FOR_EXPIRATION:
                        case REJECTED_FOR_REDIRECT:
                            hideLab = true;
                            break;
                        default:
                            // DO NOTHING: hideLab = false
                            break;
                    }
                    if (!hideLab) {

                        boolean raisedOnDemand = swimAuthBean
                                .getCalculationRequested() != null
                                        ? swimAuthBean.getCalculationRequested()
                                                .equals(1)
                                        : false;

                        ButtonState buttonRefresh = new ButtonState();
                        // The button id switches its meaning. With calculationRequested = 1 it
                        // sends EVENT_REFRESH_APPROVERS, and otherwise EVENT_ON_DEMAND_APPROVERS,
                        // so the same icon either starts or refreshes a calculation.
                        buttonRefresh.id = (raisedOnDemand
                                ? EVENT_REFRESH_APPROVERS
                                : EVENT_ON_DEMAND_APPROVERS);
                        // The button disables itself when clicked, so a second click cannot send
                        // another request before the table is redrawn.
                        buttonRefresh.disableOnClick = true;
                        buttonRefresh.enabled = true;

                        // Escalation disables the button and adds a tooltip that explains why.
                        if (isEscalation) {
                            buttonRefresh.enabled = false;
                            buttonRefresh.description = Messages
                                    .getString("approvers.calculation.disabled.escalation");
                        }

                        // A rejected request disables the button with no tooltip. If the request
                        // is somehow both escalated and rejected, the escalation tooltip stays.
                        if (isRejected) {
                            buttonRefresh.enabled = false;
                        }

                        buttonRefresh.styles = new ArrayList<String>();
                        buttonRefresh.styles
                                .add("borderless v-button-borderless");
                        // The same image serves as the normal and the disabled icon, so only the
                        // enabled flag changes how the button behaves.
                        buttonRefresh.resources.put("icon",
                                ResourceReference.create(Styles.getExternalImage(
                                        APStyle.IMG_VAADIN_REFRESH), null,
                                        "icon"));
                        buttonRefresh.resources.put("disabled_icon",
                                ResourceReference.create(Styles.getExternalImage(
                                        APStyle.IMG_VAADIN_REFRESH), null,
                                        "disabled_icon"));

                        labelButtons.setLabelButtonState(buttonRefresh.id, null,
                                buttonRefresh);
                    }
                    return labelButtons;
                }
            }
            // Reached by any other bean type, by ALIAS-like columns not handled above and by a
            // null last-managed date.
            return super.getComponent(currentBean, columnName);
        }

        // Plain label with an empty style list. The id must be unique within the cell's
        // LabelButtonsState because the label is stored under it.
        protected LabelState getLabel(String id, String text) {
            LabelState label = new LabelState();
            label.id = id;
            label.styles = new ArrayList<String>();
            label.text = text;

            return label;
        }

        // Builds a borderless hyperlink-style button. The event name becomes the button id, which
        // the click listener later reports as the command.
        protected ButtonState getButton(String event, String caption) {
            ButtonState button = new ButtonState();
            button.id = event;
            button.caption = caption;
            button.styles = new ArrayList<String>();
            button.styles.add("borderless v-button-borderless");
            button.styles.add("v-button-hyperlink");

            return button;
        }

        // Null parts become empty strings, and the code is bracketed only when present. For name
        // N, surname null and code 42, the caption is "N  [42]", with two spaces where the surname
        // would be.
        protected String getCaption(SwimUserBean swimUserBean) {
            String name = swimUserBean.getName() == null ? ""
                    : swimUserBean.getName();
            String lastname = swimUserBean.getSurname() == null ? ""
                    : swimUserBean.getSurname();
            String code = swimUserBean.getCode() == null ? ""
                    : "[" + swimUserBean.getCode() + "]";

            return String.format("%s %s %s", name, lastname, code);
        }
    };

    // Error handling of renderer
    protected MultiClickableRenderer.RendererMultiClickListener actionListener = new MultiClickableRenderer.RendererMultiClickListener() {

        private static final long serialVersionUID = -38093757243252633L;

        // Resolves the clicked widget id to an event name and hands it to mainActionProcessor.
        // Every branch assigns the same string it compared, so the name always equals the widget
        // id, and an unknown id passes through unchanged.
        public void click(MultiClickableRenderer.RendererMultiClickEvent event) {
            String eventName = event.getClickedWidgetId();

            if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_APPROVER_LIST)) {
                eventName = EVENT_INSPECT_APPROVER_LIST;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_APPROVER)) {
                eventName = EVENT_INSPECT_APPROVER;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_REDIRECTOR)) {
                eventName = EVENT_INSPECT_REDIRECTOR;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_REPRESENTED)) {
                eventName = EVENT_INSPECT_REPRESENTED;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_RED_REPRESENTED)) {
                eventName = EVENT_INSPECT_RED_REPRESENTED;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_REFRESH_APPROVERS)) {
                eventName = EVENT_REFRESH_APPROVERS;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_ON_DEMAND_APPROVERS)) {
                eventName = EVENT_ON_DEMAND_APPROVERS;
            } else if (event.getClickedWidgetId()
                    .equals(EVENT_INSPECT_MULTIPLE_INFO)) {
                eventName = EVENT_INSPECT_MULTIPLE_INFO;
            }

            // A RuntimeException from the processor is logged with the event name and then
            // rethrown, so the failure still propagates to the framework.
            try {
                mainActionProcessor
                        .actionPerformed(new ActionListener.ActionEvent(event, eventName));
            } catch (RuntimeException re) {
                logger.error(
                        "Exception while handeling event: " + eventName, re);
                throw re;
            }

        }
    };

    // Actual code of renderer
    protected ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = 2036388674803017022L;

        // The command is the button id. A command that matches none of the branches does nothing
        // after the row bean is looked up.
        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {

            String command = e.getActionCommand();

            // The event source must be the NavigationTable, and the wrapped event must be a
            // renderer click, whose item identifies the clicked row's bean.
            SwimAuthorizationBean swimAuthBean = (SwimAuthorizationBean) ((NavigationTable) e
                    .getSource())
                            .getBean(((ClickableRenderer.RendererClickEvent) e.getWrappedEvent())
                                    .getItem());

            // The redirector and represented events read the first user
            // authorization. Those buttons are rendered only when the list has exactly one entry.
            // With no entries an empty bean is used.
            SwimAuthUserBean swimUserAuthBean = new SwimAuthUserBean();
            if (swimAuthBean.getSwimUserAuths() != null
                    && !swimAuthBean.getSwimUserAuths().isEmpty()) {
                swimUserAuthBean = swimAuthBean.getSwimUserAuths().get(0);
            }

            // Opens a close-only popup listing the row's approvers in a read-only UserPane: no
            // selection, no navigation row, no sorting and no button row. The pane is loaded
            // before the popup is shown.
            if (command.equals(EVENT_INSPECT_APPROVER_LIST)) {

                MdUserSwimAuth mdUserDetail = new MdUserSwimAuth();
                mdUserDetail.init(swimAuthBean);

                UserPane userPane = new UserPane(ctrl, mdUserDetail, false,
                        DefaultPMPaneTable.SelectionBehavior.NO_SELECTION);

                userPane.removeNavigationRow();
                userPane.enableSorting(false);
                userPane.hideButtonRow(true);
                userPane.refresh();

                MDTransient md = new MDTransient(
                        Messages.getString("user.detail"),
                        MD2.POPUP_TYPE.TYPE_CLOSE.getValue(), userPane, null) {
                    private static final long serialVersionUID = -835095991750897187L;

                    public void KO() {
                        close();
                    }
                };
                md.show();

            } else if (command.equals(EVENT_INSPECT_APPROVER)) {
                // This button exists only when the approver bean is set, and it is enabled only
                // when that bean has an id.
                openPopupUserDetails(swimAuthBean
                        .getApproverBean().getCode());
            } else if (command.equals(EVENT_INSPECT_REDIRECTOR)) {
                // Uses the single user-authorization entry read above. The redirector, represented
                // and redirected-represented links exist only when that list has one entry.
                openPopupUserDetails(
                        swimUserAuthBean.getRedirectedBy().getCode());
            } else if (command.equals(EVENT_INSPECT_REPRESENTED)) {
                openPopupUserDetails(
                        swimUserAuthBean.getRepresentedBy().getCode());
            } else if (command.equals(EVENT_INSPECT_RED_REPRESENTED)) {
                openPopupUserDetails(swimUserAuthBean
                        .getRedirectedRepresentedBy().getCode());
            } else if (command.equals(EVENT_INSPECT_MULTIPLE_INFO)) {

                // Opens a close-only popup with every next-approver entry of the row. The
                // NextApproverTable is given the request, which it needs before its refresh.
                MdNextApprover mdNextApprover = new MdNextApprover();
                mdNextApprover.init(swimAuthBean);

                NextApproverTable nextApproverTable = new NextApproverTable(
                        mdNextApprover, ctrl);
                nextApproverTable.init(requestBean);
                nextApproverTable.refresh();
                MDTransient md = new MDTransient(
                        Messages.getString("additional.information.detail"),
                        MD2.POPUP_TYPE.TYPE_CLOSE.getValue(),
                        nextApproverTable, null) {

                    public void KO() {
                        close();
                    }
                };
                md.show();

            } else if (command.equals(EVENT_ON_DEMAND_APPROVERS)) {
                // Asks the model to start an approver calculation for this row. On failure, an
                // error dialog is shown and the table is not redrawn, so the row keeps its
                // previous state.
                try {
                    model.raiseApproversCalculation(swimAuthBean);
                } catch (ExceptionConsole ex) {
                    Util.showExceptionDialog(ex);
                    return;
                }

                refresh();
            } else if (command.equals(EVENT_REFRESH_APPROVERS)) {
                // Refreshes the approvers of a calculation already requested. The failure handling
                // matches the on-demand branch.
                try {
                    model.refreshAuthorizationForOnDemand(swimAuthBean);
                } catch (ExceptionConsole ex) {
                    Util.showExceptionDialog(ex);
                    return;
                }
                refresh();
            }
        }

        // Looks the user up by code, fetching a single page of one result, and opens the first
        // match in a fixed-size detail popup. If the lookup fails, a warning is shown and no popup
        // opens; if no user matches, no popup opens.
        protected void openPopupUserDetails(String userCode) {
            UserBean userBean = new UserBean();
            try {
                MdUser mdUser = new MdUser();
                userBean.setCode(userCode);
                BeanList<UserBean> userbl = null;
                // The returned list is checked with isEmpty before get(0), so a code with no match
                // opens nothing.
                userbl = mdUser.find(userBean, new Paging(1));
                if (userbl.isEmpty()) {
                    return;
                }
                userBean = userbl.get(0);
            } catch (ExceptionConsole ex) {
                Util.showWarningDialog(ex);
                return;
            }
            // The complete user-detail pane for the first match is opened in a popup whose OK and
            // KO both just close it.
            UserDetailCompletePane udcp = new UserDetailCompletePane(ctrl,
                    userBean);

            MD2 md = new MD2(Messages.getString("user.detail"),
                    MD2.POPUP_TYPE.TYPE_CLOSE, null, udcp) {

                private static final long serialVersionUID = -835095991750897187L;

                @Override
                public void OK() {
                    close();
                }

                public void KO() {
                    close();
                }
            };
            // The popup has a fixed size of 500 by 400 rather than following its content.
            md.setWidth(500);
            md.setHeight(400);
            md.show();
        }

    };

}
