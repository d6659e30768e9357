/*
 * Builds a tree-table pane for reviewing a person's entitlements, with columns that are set up at
 * run time and a two-part filter screen. initColumns reads the attestation view beans from the
 * application. It maps each configured field name to one or more column ids through
 * convertToColName and adds a column for each id, using a renderer when one exists.
 * createFilterScreen builds the filter widgets and keeps them in fields. readFilters later turns
 * their values into an EmploymentReviewBean and an EmploymentReviewOption and hands them to the
 * model as an MdRightsReviewFlat, so the filter screen must be built before readFilters runs.
 */
package com.norterix.certification.component.reviewer.person.tree;

import com.norterix.certification.common.bean.AttestationViewBean;
import com.norterix.certification.common.bean.EmploymentReviewBean;
import com.norterix.certification.common.enumeration.RedirectionStatus;
import com.norterix.certification.common.util.EmploymentReviewOption;
import com.norterix.certification.component.reviewer.person.tree.common.RightsReviewTreeTablePane;
import com.norterix.certification.model.rights.MdRightsReview;
import com.norterix.certification.model.rights.MdRightsReviewFlat;
import com.norterix.certification.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.HierarchyBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.profilemanager.common.enumerations.UmeType;
import com.ibm.igi.certification.ACConsole;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Group;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.vaadin.data.ValueProvider;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.renderers.AbstractRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class of pane container for Rights of a User, can have as basic owner of data
 * a User
 */
public class RightsEntitlementViewTreePane extends RightsReviewTreeTablePane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        "5725-T18\n" +
        "(C)Copyright IBM Corp. 2014-2016.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n";

    private static final long serialVersionUID = -4616699009112291228L;

    /**
     * Free-text identity filter; readFilters passes its text as is, without the normalization
     * applied to the entitlement text.
     */
    private TextField fieldIdentity;

    /**
     * Both status selectors are read by selected index, and each index is looked up in a map
     * supplied by reviewCommons rather than by reading the selected item itself.
     */
    protected SelectField sfReviewStatus;
    protected SelectField sfRedirectionStatus;
    /**
     * Read the same way as the status selectors, through reviewCommons.getHmPreviouslyReviewed
     * keyed by selected index.
     */
    private SelectField sfPreviouslyReviewed;

    /**
     * Entitlement search text; a non-empty value is passed through normalizedString before it
     * becomes the generic entitlement filter.
     */
    private TextField fieldEnt;
    /**
     * Holds EntitlementType items; readFilters casts the selection and calls getCode with no null
     * check, so a selection must exist, which the preselected index 0 provides.
     */
    private SelectField sfType;
    /**
     * When ticked, readFilters sets the visibility-violation option to 1; otherwise it sets null.
     */
    private CheckBox cbViolations;
    /**
     * Holds HierarchyBean items; a selection is forwarded only when both the bean and its id are
     * non-null.
     */
    private SelectField sfHierarchy;
    /**
     * Ticked gives Boolean.TRUE for the conflict argument of initCompleteData; unticked gives
     * null, never FALSE.
     */
    protected CheckBox cbConflict;
    /**
     * Switches the person UME type filter between UmeType.UME and UmeType.NONE; one of the two is
     * always set.
     */
    protected CheckBox checkUME;
    /**
     * Stays null if its construction fails in createUserFilter; readFilters then skips the task
     * setup.
     */
    private TaskFilterComponentRow taskFilter;

    /**
     * Constructor which requires parameters to obtain view for Rights for a
     * tipe of review, entitlement
     *
     * @param ctrl
     *            main necessary for MVC
     * @param imodel
     *            data for filter the rights table into look of grid
     * @param viewMode
     *            for know if is in view o approved view
     * @param selectionBehavior
     *            selection behavior of the table
     */
    public RightsEntitlementViewTreePane(Ctrl ctrl, MdRightsReview imodel, boolean viewMode, DefaultPMPaneTable.SelectionBehavior selectionBehavior) {
        // The superclass takes selection behavior before view mode, which is the reverse of this
        // constructor's order; the last argument is fixed to false for this pane.
        super(ctrl, imodel, selectionBehavior, viewMode, false);
    }

    /**
     * One provider class serves every column: it holds only the column id and asks the enclosing
     * pane's renderer for the cell, so what a column shows is decided by renderer.generateCell.
     */
    public class ColumnValueProvider<T> implements ValueProvider<AbstractBean, T> {
        private static final long serialVersionUID = 1L;
        private String colName;
        public ColumnValueProvider(String colName) {
            super();
            this.colName = colName;
        }
        @SuppressWarnings("unchecked")
        @Override
        public T apply(AbstractBean source) {
            // The unchecked cast means the column's declared type must match what generateCell
            // returns for this id; renderer and treeTable are read from the outer pane on each
            // call.
            return (T) RightsEntitlementViewTreePane.this.renderer.generateCell(treeTable, source, colName);
        }
    }

    @Override
    protected void initColumns() {
        // The order of this list fixes the left-to-right order of the columns.
        BeanList<AttestationViewBean> attViewList = ACConsole.getApp().getAttViewBean();

        final ArrayList<String> variableColumns = new ArrayList<String>();
        List<String> columnName = new ArrayList<String>();

        // Each field may give zero, one or three ids. For example, UE_TABULAR_ENT_NAME gives
        // ENTITLEMENT_NAME, and UE_TABULAR_USER_ID gives BUTTONS2, SOD and personToReview_code,
        // while an unknown name adds nothing.
        for (AttestationViewBean attestationViewBean : attViewList) {
            String tmpDBName = attestationViewBean.getField();
            // The return value is ignored; the method's additions to columnName are what count.
            convertToColName(tmpDBName, columnName);
        }
        // Renderers are keyed by column id; an id with no entry falls back to a component column
        // below.
        HashMap<String, AbstractRenderer> renderes = renderer.craftedValueColumnsRender();
        for (String string : columnName) {
            variableColumns.add(string);
            AbstractRenderer colRenderer = renderes.get(string);
            if (colRenderer != null) {
                // The column id is set as the Grid column id, which is what tweakColumnWidths and
                // setVisibleColumns look up later.
                treeTable.addColumn(new ColumnValueProvider<>(string), colRenderer).setId(string);
            }
            else {
                treeTable.addComponentColumn(new ColumnValueProvider<>(string)).setId(string);
            }
            // The header comes from a message key built from the id, for example
            // "table.header.user.column.ENTITLEMENT_NAME".
            treeTable.setColumnHeader(string, Messages.getString("table.header.user.column." + string));
        }

        // ENTITLEMENT_NAME becomes the expandable hierarchy column only when the view configures
        // UE_TABULAR_ENT_NAME; otherwise no hierarchy column is set here.
        int indexColumnExpander = variableColumns.indexOf("ENTITLEMENT_NAME");
        if (indexColumnExpander > -1) {
            treeTable.setHierarchyColumn(variableColumns.get(indexColumnExpander));
        }
        treeTable.setVisibleColumns(variableColumns.toArray());
        // Runs after all columns are added, so its null checks reflect the configured view.
        tweakColumnWidths();
    }

    /**
     * SOD and BUTTONS2 are added only when the view contains UE_TABULAR_USER_ID, so each width is
     * set only when its column exists.
     */
    protected void tweakColumnWidths() {
        if (treeTable.getColumn("SOD") != null) {
            treeTable.getColumn("SOD").setWidth(30);
        }
        if (treeTable.getColumn("BUTTONS2") != null) {
            treeTable.getColumn("BUTTONS2").setWidth(30);
        }
    }

    /**
     * Compares names ignoring case and returns at the first match, so each name adds one fixed
     * group of ids. A null name matches nothing and leaves the list unchanged, because
     * equalsIgnoreCase(null) is false.
     */
    private List<String> convertToColName(String dbColumnName, List<String> result) {

        // A list created here is seen only through the return value; initColumns always passes a
        // list and relies on it being filled in place.
        if (null == result) {
            result = new ArrayList<String>();
        }
        if ("UE_TABULAR_ATTESTATION_BUTTONS".equalsIgnoreCase(dbColumnName)) {
            result.add("BUTTONS3");
            return result;
        }
        if ("UE_TABULAR_USER_NAME".equalsIgnoreCase(dbColumnName)) {
            result.add("personToReview_name");
            return result;
        }
        // The only mapping that adds more than one id; the order added here, BUTTONS2 then SOD
        // then personToReview_code, is their order in the table.
        if ("UE_TABULAR_USER_ID".equalsIgnoreCase(dbColumnName)) {
            result.add("BUTTONS2");
            result.add("SOD");
            result.add("personToReview_code");
            return result;
        }
        if ("UE_TABULAR_USER_SURNAME".equalsIgnoreCase(dbColumnName)) {
            result.add("personToReview_surname");
            return result;
        }
        if ("UE_TABULAR_USER_INFO_BUTTON".equalsIgnoreCase(dbColumnName)) {
            result.add("BUTTONS1");
            return result;
        }
        if ("UE_TABULAR_OU_NAME_CODE".equalsIgnoreCase(dbColumnName)) {
            result.add("ORGANIZATIONALUNIT_CODE");
            return result;
        }
        if ("UE_TABULAR_APP_NAME".equalsIgnoreCase(dbColumnName)) {
            result.add("APPLICATION_NAME");
            return result;
        }
        if ("UE_TABULAR_APP_DESC".equalsIgnoreCase(dbColumnName)) {
            result.add("APPLICATION_DESCRIPTION");
            return result;
        }
        if ("UE_TABULAR_ENT_NAME".equalsIgnoreCase(dbColumnName)) {
            result.add("ENTITLEMENT_NAME");
            return result;
        }
        if ("UE_TABULAR_ENT_CODE".equalsIgnoreCase(dbColumnName)) {
            result.add("ENTITLEMENT_CODE");
            return result;
        }
        if ("UE_TABULAR_ENT_DESC".equalsIgnoreCase(dbColumnName)) {
            result.add("ENTITLEMENT_DESCRIPTION");
            return result;
        }
        if ("UE_TABULAR_ENT_INFO_BUTTON".equalsIgnoreCase(dbColumnName)) {
            result.add("ENTITLEMENT_DETAILS");
            return result;
        }
        if ("UE_TABULAR_VISIBILITY_VIOLATION".equalsIgnoreCase(dbColumnName)) {
            result.add("VISIBILITYVIOLATION");
            return result;
        }
        if ("UE_TABULAR_USER_TYPE".equalsIgnoreCase(dbColumnName)) {
            result.add("personToReview_type");
            return result;
        }
        if ("UE_TABULAR_OU_DESC".equalsIgnoreCase(dbColumnName)) {
            result.add("ORGANIZATIONALUNIT_DESCRIPTION");
            return result;
        }

        if ("UE_TABULAR_OU_OWNER".equalsIgnoreCase(dbColumnName)) {
            result.add("ORGANIZATIONALUNIT_OWNER");
            return result;
        }
        if ("UE_TABULAR_APP_OWNER".equalsIgnoreCase(dbColumnName)) {
            result.add("APPLICATION_OWNER");
            return result;
        }
        if ("UE_TABULAR_GROUP_NAME_CODE".equalsIgnoreCase(dbColumnName)) {
            result.add("GROUP_NAME_CODE");
            return result;
        }
        if ("UE_TABULAR_HIERARCHY_NAME".equalsIgnoreCase(dbColumnName)) {
            result.add("HIERARCHY_NAME");
            return result;
        }
        // No mapping matched, so the list is returned untouched.
        return result;
    }


    @Override
    protected Component createFilterScreen() {
        // Put MainGrid
        final Row mainGrid = new Row();
        // Both filter groups sit side by side in one row: the user group is centred and the status
        // group is aligned left.
        mainGrid.setSizeFull();
        mainGrid.setSpacing(true);

        final Group groupUser = createUserFilter();
        mainGrid.add(groupUser);
        mainGrid.setComponentAlignment(groupUser, Alignment.MIDDLE_CENTER);

        final Group groupStatus = createStatusFilter();
        mainGrid.add(groupStatus);
        mainGrid.setComponentAlignment(groupStatus, Alignment.MIDDLE_LEFT);

        return mainGrid;
    }

    private Group createUserFilter() {
        // Five columns whose percentage widths, 25+20+25+20+10, add up to 100.
        final Grid filterGrid = new Grid(5, 1);
        filterGrid.setColumnWidth(0, new Extent(25, Extent.PERCENT));
        filterGrid.setColumnWidth(1, new Extent(20, Extent.PERCENT));
        filterGrid.setColumnWidth(2, new Extent(25, Extent.PERCENT));
        filterGrid.setColumnWidth(3, new Extent(20, Extent.PERCENT));
        filterGrid.setColumnWidth(4, new Extent(10, Extent.PERCENT));
        filterGrid.setHeight(80, Sizeable.Unit.PIXELS);
        filterGrid.setStyleName("v-scrollable");

        Grid userFilterGrid = new Grid(4);
        userFilterGrid.setStyleName("Default.LayoutGrid");
        userFilterGrid.setColumnWidth(0, new Extent(60, Extent.PX));
        userFilterGrid.setColumnWidth(1, new Extent(200, Extent.PX));
        userFilterGrid.setColumnWidth(2, new Extent(60, Extent.PX));
        userFilterGrid.setColumnWidth(3, new Extent(200, Extent.PX));

        // group
        final Grid ouGrid = reviewCommons.createFilterOU(this.mainActionProcessor);
        cbConflict = new CheckBox(Messages.getString("campaign.reviewers.person.conflicts"));
        cbConflict.setStyleName("display-label-bold");
        cbConflict.setSelected(false);
        // An empty label takes up one cell, so the conflicts checkbox lands in the cell after it.
        ouGrid.add(new Label(""));
        ouGrid.add(cbConflict);
        filterGrid.add(ouGrid);

        // identity
        final Grid identityGrid = new Grid(2);
        identityGrid.setColumnWidth(0, new Extent(120, Extent.PX));

        Label lblIdentity = new Label(Messages.getString("campaign.reviewers.identity"));
        lblIdentity.setStyleName("display-label-bold");
        identityGrid.add(lblIdentity);
        fieldIdentity = new TextField();
        fieldIdentity.setStyleName("Default.TextField");
        fieldIdentity.setWidthOverride(new Extent(150));
        fieldIdentity.setEditable(true);
        identityGrid.add(fieldIdentity);

        identityGrid.add(new Label(""));
        checkUME = new CheckBox(Messages.getString("utente.ume"));
        checkUME.setStyleName("display-label-bold");
        identityGrid.add(checkUME);
        filterGrid.add(identityGrid);

        // Any Throwable from building the task filter is printed and swallowed, so the pane still
        // opens without that filter and taskFilter stays null.
        try {
            this.taskFilter = new TaskFilterComponentRow(this.ctrl);
            filterGrid.add(this.taskFilter);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        final Group groupUser = new Group();
        groupUser.setSizeFull();
        groupUser.setStyleName("DefaultGroup");
        groupUser.setTitle(Messages.getString("campaign.group.user.filter"));
        groupUser.add(filterGrid);
        return groupUser;
    }

    private Group createStatusFilter() {
        // A six-column grid filled in add order, which places label and field pairs next to each
        // other.
        final Grid entitlementFilterGrid = new Grid(6);
        entitlementFilterGrid.setStyleName("Default.LayoutGrid");
        entitlementFilterGrid.setHeight(125, Sizeable.Unit.PIXELS);

        Label lblApp = new Label(Messages.getString("campaign.reviewers.application"));
        lblApp.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblApp);
        final Row appGrid = reviewCommons.createFilterApplication(this.mainActionProcessor);
        entitlementFilterGrid.add(appGrid);

        Label lblStatus = new Label(Messages.getString("campaign.reviewers.status"));
        lblStatus.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblStatus);
        sfReviewStatus = new SelectField();
        sfReviewStatus.setWidthOverride(new Extent(150));
        sfReviewStatus.setStyleName("Default.SelectField");
        sfReviewStatus.setModel(reviewCommons.getReviewStatusModel());
        // The empty choice shows as " "; readFilters resolves the selected index through
        // getHmReviewStatus, and an index with no map entry yields null.
        sfReviewStatus.setNullSelectionItemId(" ");
        sfReviewStatus.setNullSelectionAllowed(true);
        sfReviewStatus.setTextInputAllowed(false);
        entitlementFilterGrid.add(sfReviewStatus);

        Label lblPreviouslyReviewed = new Label(Messages.getString("campaign.reviewers.reviewed"));
        lblPreviouslyReviewed.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblPreviouslyReviewed);
        sfPreviouslyReviewed = new SelectField();
        sfPreviouslyReviewed.setStyleName("Default.SelectField");
        sfPreviouslyReviewed.setWidthOverride(new Extent(150));
        sfPreviouslyReviewed.setModel(reviewCommons.getFormerlyReviewedModel());
        sfPreviouslyReviewed.setNullSelectionItemId(" ");
        sfPreviouslyReviewed.setNullSelectionAllowed(true);
        sfPreviouslyReviewed.setTextInputAllowed(false);
        entitlementFilterGrid.add(sfPreviouslyReviewed);

        Label lblEnt = new Label(Messages.getString("entitlement.panel.filter.searchentity"));
        lblEnt.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblEnt);
        fieldEnt = new TextField();
        fieldEnt.setStyleName("Default.TextField");
        fieldEnt.setWidthOverride(new Extent(150));
        entitlementFilterGrid.add(fieldEnt);


        Label lblType = new Label(Messages.getCommonString("entitlement.type"));
        lblType.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblType);
        sfType = new SelectField(reviewCommons.getListType());
        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setStyleName("Default.SelectField");
        sfType.setWidthOverride(new Extent(150));
        // Preselecting the first type means readFilters always finds a selection to cast.
        sfType.setSelectedIndex(0);
        sfType.setTextInputAllowed(false);
        entitlementFilterGrid.add(sfType);

        Label lblOwnerStatus = new Label(Messages.getString("campaign.reviewers.owner"));
        lblOwnerStatus.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblOwnerStatus);
        sfRedirectionStatus = new SelectField();
        sfRedirectionStatus.setStyleName("Default.SelectField");
        sfRedirectionStatus.setWidthOverride(new Extent(150));
        sfRedirectionStatus.setModel(reviewCommons.getRedirectionStatusModel());
        // No empty choice is allowed, and index 0 is preselected, so readFilters always looks up a
        // real index in getHmRedirectionStatus.
        sfRedirectionStatus.setSelectedIndex(0);
        sfRedirectionStatus.setNullSelectionAllowed(false);
        sfRedirectionStatus.setTextInputAllowed(false);
        entitlementFilterGrid.add(sfRedirectionStatus);



        sfHierarchy = new SelectField();
        sfHierarchy.setStyleName("Default.SelectField");
        sfHierarchy.setWidthOverride(new Extent(150));
        // Loads the hierarchy choices from reviewCommons with a null argument.
        sfHierarchy.setModel(reviewCommons.getInvolvedHierarchyModel(null));
        sfHierarchy.setNullSelectionAllowed(false);
        sfHierarchy.setTextInputAllowed(false);
        // Shows the hierarchy name, or an empty string when the name is null; items that are not
        // HierarchyBean make the cast throw.
        sfHierarchy.setCellRenderer(new ListCellRenderer() {
            @Override
            public String getListCellRendererComponent(Object value) {
                HierarchyBean bean = HierarchyBean.class.cast(value);
                return (bean.getName() == null) ? "" : bean.getName();
            }
        });
        Label lblHierarchy = new Label(Messages.getString("campaign.reviewers.hierarchy"));
        lblHierarchy.setStyleName("display-label-bold");
        entitlementFilterGrid.add(lblHierarchy);
        entitlementFilterGrid.add(sfHierarchy);


        // A placeholder cell that shifts the visibility checkbox into the field column.
        entitlementFilterGrid.add(new Label(""));
        cbViolations = new CheckBox(Messages.getString("campaign.reviewers.visibility"));
        cbViolations.setStyleName("display-label-bold");
        cbViolations.setSelected(false);
        entitlementFilterGrid.add(cbViolations);

        final Group groupStatus = new Group();
        groupStatus.setSizeFull();
        groupStatus.setStyleName("DefaultGroup");
        groupStatus.setTitle(Messages.getString("campaign.group.entitlement.filter"));
        groupStatus.add(entitlementFilterGrid);
        return groupStatus;
    }

    @Override
    protected void readFilters() {
        // A new bean on each call, so filter values from an earlier read never carry over.
        employmentReviewBean = new EmploymentReviewBean();
        // Null or empty text leaves the entitlement filter unset.
        if (null != fieldEnt.getText() && !fieldEnt.getText().equals("")) {
            employmentReviewBean.setEntitlement_genericFilter(normalizedString(fieldEnt.getText()));
        }

        EntitlementType type = (EntitlementType) sfType.getSelectedItem();
        employmentReviewBean.setEntitlement_type(type.getCode());

        if (null != fieldIdentity.getText() && !fieldIdentity.getText().equals("")) {
            // Unlike the entitlement text, the identity text is not normalized.
            employmentReviewBean.setPersonToReview_genericFilter(fieldIdentity.getText());
        }
        if (checkUME.isSelected()) {
            employmentReviewBean.setPersonToReview_umeType(UmeType.UME);
        }
        else {
            employmentReviewBean.setPersonToReview_umeType(UmeType.NONE);
        }
        // Application text is read from the field that reviewCommons created in
        // createFilterApplication.
        if (null != reviewCommons.getFieldApplication().getText() && !reviewCommons.getFieldApplication().getText().equals("")) {
            employmentReviewBean.setApplication_name(reviewCommons.getFieldApplication().getText());
        }
        // With no group chosen, the organizational-unit id is set explicitly to null.
        employmentReviewBean
            .setOrganizationalunit_id((null != reviewCommons.getGroupBean()) ? reviewCommons.getGroupBean().getId() : null);

        Boolean usrIncomp = cbConflict.isSelected() ? Boolean.TRUE : null;

        // The selected index is the map key; for example, an index with no entry gives a null
        // previously-reviewed option.
        Integer previouslyReviewed = reviewCommons.getHmPreviouslyReviewed().get(sfPreviouslyReviewed.getSelectedIndex());

        EmploymentReviewOption reviewOption = new EmploymentReviewOption();
        reviewOption.setPreviouslyReviewed(previouslyReviewed);

        reviewOption.setReviewState(reviewCommons.getHmReviewStatus().get(sfReviewStatus.getSelectedIndex()));

        // The flag is reset before each read so it reflects only the current selection, then set
        // to true only when the status code equals REDIRECTED_BY_ME.
        Integer redirectionStatus = reviewCommons.getHmRedirectionStatus().get(sfRedirectionStatus.getSelectedIndex());
        reviewCommons.setSearchRedirectedByMe(false);
        if (null != redirectionStatus && RedirectionStatus.REDIRECTED_BY_ME.getCode() == redirectionStatus.intValue()) {
            reviewCommons.setSearchRedirectedByMe(true);
        }
        // The redirection code is forwarded even when it is null or REDIRECTED_BY_ME; the
        // reviewCommons flag is the only extra signal.
        reviewOption.setRedirected(redirectionStatus);

        reviewOption.setVisibilityViolation(cbViolations.isSelected() ? Integer.valueOf(1) : null);

        // The selected hierarchy is kept only when it has an id; otherwise the option keeps no
        // hierarchy bean.
        HierarchyBean hierarchyBean = (HierarchyBean) sfHierarchy.getSelectedItem();
        if (null != hierarchyBean && null != hierarchyBean.getId()) {
            reviewOption.setHierarchyBean(hierarchyBean);
        }

        // initTask runs before initCompleteData, so task scope is set on the model before the full
        // filter data is applied. Both calls cast the model to MdRightsReviewFlat, so any other
        // model type fails here.
        if (null != this.taskFilter) {
            ((MdRightsReviewFlat) this.model).initTask(this.taskFilter.getTaskSelected(), this.taskFilter.getTaskHier());
        }

        ((MdRightsReviewFlat) this.model).initCompleteData(reviewCommons.inHierarchy(), usrIncomp, reviewOption);
    }
}
