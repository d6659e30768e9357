/*
 * Builds an abstract search pane that filters entitlements and shows the results in a tree table,
 * with subclasses supplying the entitlement-type and group choices. The constructor reads the
 * console's selected activity and wires the shared action listener, and initMainScreen then builds
 * the filter grid and attaches the tree model. setFilter reads the widgets into a fresh
 * SwimEntitlementBean, and refresh passes that bean to start. The application filter comes either
 * from a combo built over applicationList or from a picker popup opened by searchApp, which also
 * loads the permission types for the chosen application. createMasterList picks the table columns
 * from the configured display fields and then replaces them with the user's saved column
 * preferences when any exist.
 */
package com.norterix.provisioning.component.entitlement.businessactivities;

import com.norterix.ap.backend.util.enums.Functionality;
import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.frontend.TableHeaderEntity;
import com.norterix.ap.common.bean.ActivityInfoBean;
import com.norterix.ap.common.bean.SwimEntitlementBean;
import com.norterix.ap.common.bean.SwimUserBean;
import com.norterix.ap.common.bean.display.CfgDisplayEntityFieldBean;
import com.norterix.provisioning.component.common.ApplicationPane;
import com.norterix.provisioning.component.entitlement.businessactivities.listener.EntitlementUserTreeTableListener;
import com.norterix.provisioning.component.util.ColumnReader;
import com.norterix.provisioning.model.abs.AddOrRemoveATreeModel;
import com.norterix.provisioning.model.common.MdApplication;
import com.norterix.provisioning.model.common.MdVisibilityTasks;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntBusinessActivitiesTreeModel;
import com.norterix.provisioning.model.entitlement.businessactivities.MdUserEntitlementBusinessActivities;
import com.norterix.provisioning.resource.localization.Messages;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.ApplicationBean;
import com.jaldefen.profilemanager.common.bean.FunctionalityTypeBean;
import com.jaldefen.profilemanager.common.bean.GroupBean;
import com.jaldefen.profilemanager.common.bean.UserBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.ibm.igi.jaldefen.pm.console.component.entitlement.render.EntitlementTypeRender;
import com.ibm.igi.jaldefen.pm.console.component.orgunit.group.GroupListCellRenderer;
import com.ibm.igi.jaldefen.pm.console.model.application.MdFunctType;
import com.ibm.igi.jaldefen.pm.console.model.entitlement.MdFamilyRole;
import com.ibm.igi.jaldefen.pm.console.model.user.group.MdUserGroup;
import com.ibm.igi.jaldefen.rpd.web.component.task.TaskFilterComponentRow;
import com.ibm.igi.provisioning.management.APConsole;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.layout.TwoHorizontalPane;
import com.ibm.igi.toolkit.web.component.panes.vaadin.DefaultPMTreeTable;
import com.ibm.igi.toolkit.web.component.utils.SortList;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.component.vaadin.table.MenuColumnBean;
import com.ibm.igi.toolkit.web.component.vaadin.treetable.DefaultTreeCellRenderer;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.ATreeModel;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The tree table holds AbstractBean rows, and refreshRow casts each root row to
 * SwimEntitlementBean. Subclasses must supply getListType and getListGroup, which feed the type
 * and group combos.
 */
public abstract class EntitlementUserTreeTablePane extends DefaultPMTreeTable<AbstractBean> {

    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n" +
            "5725-T18\n" +
            "(C)Copyright Example Corp. 2014-2016.\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final long serialVersionUID = 3402229580145020722L;
    /**
     * Created disabled in createMainScreen with no model, and enabled with a list of
     * FunctionalityTypeBean only when searchApp picks an application while the managed type is
     * PERMISSION or NOOP.
     */
    protected SelectField fieldPermType;
    protected TextField fieldName;
    protected SelectField sfFamily;
    /**
     * Parallel to the items of sfFamily: index 0 is the empty-string placeholder and each later
     * entry is the family bean shown at the same index, so setFilter can look a bean up by the
     * combo's selected index.
     */
    protected ArrayList<Object> hashFamilyRole;
    protected Label lblType;
    protected SelectField sfType;
    protected TextField fieldDesc;
    protected SwimEntitlementBean entitlementBean;
    protected AddOrRemoveATreeModel mdUserEnt;
    /**
     * Layout mode set by initMainScreen before createMainScreen reads it. ADD and CHANGE_OR_REMOVE
     * have their own layouts, and REMOVE, SHOW_ALL and any other value use the default layout.
     */
    private int addOrChange = 0;
    public  static final int ADD = 0;
    public  static final int CHANGE_OR_REMOVE = 1;
    public static final int REMOVE = 2;
    public static final int SHOW_ALL = 4;

    public Ctrl ctrl;
    public IdeasTableModel tabModel;

    /**
     * Extent handed to setMainScreen together with the filter grid; initMainScreen sets it to 85,
     * 50 or 40.
     */
    protected Extent separatorPostion;

    /**
     * Selected application used by setFilter when there is no applicationList. searchApp sets it
     * from the popup, and setApplicationFilter sets it from outside.
     */
    public ApplicationBean appBean;
    public TextField fieldApp;
    /**
     * When non-empty, the application is chosen from the selectApp combo instead of the popup. It
     * must be filled before initMainScreen, because createMainScreen only builds selectApp and its
     * parallel list when this list is non-empty at that time.
     */
    protected List applicationList;
    protected SelectField selectApp;
    /**
     * Parallel to the items of selectApp, with the empty string at index 0 and the application
     * beans after it, in the same order as the combo.
     */
    protected ArrayList alApp;
    protected ActivityInfoBean activityInfoBean;
    protected ActionListener mainActionProcessor;
    protected EntitlementType roleToManage;
    protected ArrayList<Object> hashFunctionalityTypeRole;

    /**
     * Action commands of the search and clear buttons beside the read-only application field; both
     * buttons send them to mainActionProcessor.
     */
    protected static final String EVENT_SEARCHAPP = "EVENT_SEARCHAPP";
    protected static final String EVENT_CLEANAPP = "EVENT_CLEANAPP";
    protected Row appRow;
    protected MdUserGroup mdUserGroup;
    protected SelectField sfGroup;

    protected Functionality functionality = null;
    /**
     * Compared with 1 in the CHANGE_OR_REMOVE layout to pick the admin form; it is also passed to
     * the listener and can be passed on to searchApp.
     */
    protected Long isAdmin = 0L;
    /**
     * Exists only when initMainScreen was called with showActivity true. Every method here that
     * uses it checks for null first.
     */
    protected TaskFilterComponentRow taskFilter;
    protected BeanList<SwimUserBean> blUserBean;

    /**
     * The model is cast to both ATreeModel and AddOrRemoveATreeModel, so it must implement both,
     * and setFilter also casts it to MdUserEntitlementBusinessActivities whenever a task filter
     * exists.
     */
    public EntitlementUserTreeTablePane(Ctrl ctrl, IModel model, EntitlementType roleToManage, Long isAdmin) {
        super((ATreeModel) model, AbstractBean.class);
        this.isAdmin = isAdmin;
        this.mdUserGroup = new MdUserGroup();
        this.roleToManage = roleToManage;
        // activityInfoBean may be null here. functionality then stays null, and consolidateCatalog
        // gives false.
        activityInfoBean = ((APConsole) APConsole.getApp()).getSelectedActivityInfoBean();
        // The functionality is null when there is no selected activity or when the activity
        // carries none.
        this.functionality = (activityInfoBean != null && activityInfoBean.getFunctionality() != null) ? activityInfoBean.getFunctionality() : null;
        this.ctrl = ctrl;
        mdUserEnt = (AddOrRemoveATreeModel) model;
        // The listener has to exist before initMainScreen runs, because createMainScreen registers
        // it on the application search and clear buttons.
        this.mainActionProcessor = new EntitlementUserTreeTableListener(this, isAdmin);
        setBottonRow(mainActionProcessor, 20, true);
        addStyleName("Catalog_Current_entitlements");
        addStyleName("Catalog_Business_Roles");
        addStyleName("Catalog_Business_Roles");
        addStyleName("Catalog_Application_Roles");
        addStyleName("Catalog_Permissions");
    }

    /**
     * @return Returns the mainActionProcessor.
     */
    public ActionListener getActionListener() {
        return mainActionProcessor;
    }

    public EntitlementType getRoleToManage() {
        return roleToManage;
    }

    public SelectField getFieldPermissionType() {
        return fieldPermType;
    }

    /**
     * Call this after the constructor and after any applicationList setup. It records the mode
     * first, because createMainScreen reads addOrChange. For example, ADD with a consolidated
     * catalog places the separator at 85, ADD without one at 50, and any other mode at 40.
     */
    protected void initMainScreen(int addOrChange, IdeasTableModel tabModel,
                                  DefaultTreeCellRenderer cellRenderer, boolean showActivity, String suffisso) {

        this.tabModel = tabModel;

        this.addOrChange = addOrChange;

        if (this.addOrChange == ADD) {

            if (consolidateCatalog())
                separatorPostion = new Extent(85);
            else
                separatorPostion = new Extent(50);
        } else
            separatorPostion = new Extent(40);

        // Builds the filter grid first, so the widgets that setFilter reads exist before the tree
        // table is attached.
        setMainScreen(createMainScreen(showActivity), separatorPostion);

        // The tree model wraps the column model stored just above, and passes suffisso through
        // unchanged.
        setTreeTable(new MdUserEntBusinessActivitiesTreeModel(this.tabModel, suffisso), cellRenderer);
    }

    /**
     * Only the first value of the ConsolidateEntitlementCatalog entry counts. No selected activity
     * or a missing or empty entry means false, and any value other than exactly "false" means true.
     */
    protected boolean consolidateCatalog() {
        if (activityInfoBean == null)
            return false;
        Map<String, List<String>> map = activityInfoBean.getRequiredData();
        List<String> consolidateCatalogValues = map.get(RequiredData.ConsolidateEntitlementCatalog.getValue());
        String consolidateCatalog = "false";
        if (consolidateCatalogValues != null && consolidateCatalogValues.size() > 0) {
            consolidateCatalog  = consolidateCatalogValues.get(0);
        }
        if(consolidateCatalog.equals("false"))
            return false;
        else
            return true;
    }

    /**
     * Builds a new bean on every call and replaces entitlementBean with it, so no earlier filter
     * value survives. It reads fieldName, fieldDesc and sfType without null checks, so
     * createMainScreen must already have run.
     */
    public SwimEntitlementBean setFilter() {
        entitlementBean = new SwimEntitlementBean();
        entitlementBean.setGenericFilter(fieldName.getText());
        entitlementBean.setDescription(normalizedString(fieldDesc.getText()));
        if (fieldPermType != null) {
            // The first item of the model built by getFunctTypeRole is a placeholder bean whose
            // name is the empty string.
            FunctionalityTypeBean functBean = (FunctionalityTypeBean) fieldPermType.getSelectedItem();
            if (functBean != null && functBean.getName() != "")
                entitlementBean.setFunctionalityType_name(functBean.getName());
        }
        if (sfFamily != null) {
            // Index 0 is the empty entry and a negative index means nothing is selected; both
            // clear the family id and name. For example, index 2 reads hashFamilyRole.get(2), a
            // family bean, and copies its ID and NAME attributes into the filter.
            int posizione = sfFamily.getSelectedIndex();
            if (posizione < 1) {
                entitlementBean.setEntitlementFamily_id(null);
                entitlementBean.setEntitlementFamily_name(null);
            }
            else {
                AbstractBean familyBean = (AbstractBean) hashFamilyRole.get(posizione);
                entitlementBean.setEntitlementFamily_id((Long) familyBean.getAttribute("ID"));
                entitlementBean.setEntitlementFamily_name((String) familyBean.getAttribute("NAME"));
            }
        }

        //control if search is in admin mode or call from role catalog
        if (applicationList != null && applicationList.size() != 0) { //from role catalog
            // Only the application id is set when an application is chosen here. Choosing nothing
            // or the empty entry clears the name and leaves the id unset.
            int position = selectApp.getSelectedIndex();
            if (position < 1) { //no selection or '<empty>'
                entitlementBean.setApplication_name(null);
            }
            else { //selected some application
                // alApp is sorted together with the combo's labels, so the same position gives the
                // matching bean.
                ApplicationBean selectedApp = (ApplicationBean) alApp.get(position);
                entitlementBean.setApplication_id(selectedApp.getId());
            }
        }
        else if (appBean != null) { //search only from user or admin console
            // From the picker popup or setApplicationFilter, both the name and the id of the
            // application are sent.
            entitlementBean.setApplication_name(appBean.getName());
            entitlementBean.setApplication_id(appBean.getId());
        }

        // sfType does not allow a null selection and createMainScreen preselects its first item,
        // or the fixed type of the ADD layouts.
        EntitlementType status = (EntitlementType) sfType.getSelectedItem();
        if (status != null) {
            entitlementBean.setType(status.getCode());

        }
        //salvataggio del group filtro
        if (sfGroup != null) {
            // The group filter is applied only when the chosen group has both an id and a
            // hierarchy id; otherwise the bean keeps no group.
            GroupBean groupBean = (GroupBean) sfGroup.getSelectedItem();
            if (groupBean != null) {
                if (entitlementBean != null) {
                    if (groupBean.getId() != null && groupBean.getHierarchy_id() != null) {
                        entitlementBean.setGroup_id(groupBean.getId());
                        entitlementBean.setHierarchy_id(groupBean.getHierarchy_id());
                    }
                }

            }
        }

        // Salvataggio Activity

   if(taskFilter!=null){
    ((MdUserEntitlementBusinessActivities) mdUserEnt).initTask(taskFilter.getTaskSelected(),
            taskFilter.getTaskHier());
   }
// Returns the same bean now held in entitlementBean. The task selection, when a task filter
// exists, goes to the tree model above rather than into this bean.
return entitlementBean;
    }

    /**
     * Loads at most 500 families in one page with no filter. On a lookup error it shows the error
     * dialog and returns null. With no families it returns a model holding only the empty entry
     * and leaves hashFamilyRole empty.
     */
    private DefaultListModel getListFamilyRole() {
        hashFamilyRole = new ArrayList<Object>();
        Paging pag = new Paging();
        pag.setPageSize(500);

        BeanList lista;
        try {
            MdFamilyRole modelFamRole = new MdFamilyRole();
            lista = modelFamRole.find(null, pag);
        } catch (ExceptionConsole ec) {
            Util.showExceptionDialog(ec);
            return null;
        }

        if (lista == null || lista.size() == 0) {
            String[] fam = {""};
            return new DefaultListModel(fam);
        }
        // One extra slot holds the empty entry at index 0. For example, three families give four
        // labels and four hashFamilyRole entries.
        String[] fam = new String[lista.size() + 1];
        fam[0] = "";
        hashFamilyRole.add("");

        for (int i = 0; i < lista.size(); i++) {
            AbstractBean bean = (AbstractBean) lista.get(i);
            fam[i + 1] = (String) bean.getAttribute("name");
            hashFamilyRole.add(bean);
        }

        // sort for alphabetical ordering of the combobox
        SortList sortList = new SortList(fam, hashFamilyRole);
        hashFamilyRole = sortList.getListOrd();
        fam = sortList.getKeyOrd();

        return new DefaultListModel(fam);
    }

    /**
     * Stores the users and initialises the tree model with them. Only when there is exactly one
     * user and a task filter exists does it load an MdVisibilityTasks model into the filter's flat
     * search. That model is built from a UserBean that carries just that user's id. With several
     * users the task filter is left as it was.
     */
    public void init(BeanList blUserBean) {
        this.blUserBean = blUserBean;
        mdUserEnt.init(blUserBean);

        if (blUserBean != null && blUserBean.size() == 1 && taskFilter != null)
        {
            MdVisibilityTasks mdVisTasks = new MdVisibilityTasks();
            SwimUserBean u = (SwimUserBean) blUserBean.get(0);
            UserBean initUser = new UserBean();
            initUser.setId(u.getId());
            mdVisTasks.init(initUser);
            taskFilter.initOnlyFlatSearch(mdVisTasks);
        }

    }

    /**
     * Runs only for exactly one user, and needs createMainScreen to have built sfGroup, which
     * starts disabled. mdUserGroup is initialised with that user's id before getListGroup supplies
     * the model, and then the first item is selected.
     */
    public void initGroups(BeanList<SwimUserBean> blUserBean) {

        if (blUserBean != null && blUserBean.size() == 1) {
            SwimUserBean user = blUserBean.get(0);
            UserBean userBean = new UserBean();
            userBean.setId(user.getId());
            mdUserGroup.init(userBean);
            sfGroup.setModel(getListGroup());
            sfGroup.setEnabled(true);
            sfGroup.setSelectedIndex(0);
        }
    }

    /**
     * Fills a six-column grid with label and field pairs in an order set by addOrChange, and for
     * ADD by roleToManage. Columns 1, 3 and 5 get an expand ratio so that the field columns take
     * the extra width. Every layout includes the name, description and group filters.
     */
    private Component createMainScreen(boolean showActivity) {

        Grid griglia = new Grid(6);
        griglia.setColumnExpandRatio(1, 1);
        griglia.setColumnExpandRatio(3, 1);
        griglia.setColumnExpandRatio(5, 1);

        int fieldWidth = 175;

        Label lblDesc = new Label(Messages.getString("description"));
        lblDesc.setStyleName("display-label-bold credits-list");
        lblDesc.setWidthUndefined();
        fieldDesc = new TextField();
        fieldDesc.setStyleName("Default.TextField");
        fieldDesc.setWidth(new Extent(fieldWidth,Extent.PX));
        Label lblGroup = new Label(Messages.getString("entitlement.group"));
        lblGroup.setStyleName("display-label-bold credits-list");
        lblGroup.setWidthUndefined();
        sfGroup = new SelectField();
        sfGroup.setStyleName("Default.SelectField");
        sfGroup.setCellRenderer(new GroupListCellRenderer());
        sfGroup.setEnabled(false);
        sfGroup.setWidth(new Extent(fieldWidth,Extent.PX));
        sfGroup.setTextInputAllowed(false);

        Label lblApp = new Label(Messages.getString("entitlement.application"));
        lblApp.setStyleName("display-label-bold credits-list");
        lblApp.setWidthUndefined();
        appRow = new Row();
        // With applicationList, the choice comes from a combo. When it holds exactly one
        // application it has two items, the empty entry and that application, so the application
        // is preselected and the combo is locked.
        if (applicationList != null && applicationList.size() != 0) { //has list of applications
            selectApp = new SelectField(getListApp());
            selectApp.setWidth(new Extent(fieldWidth,Extent.PX));
            if (selectApp.getSize() == 2) {
                selectApp.setSelectedIndex(1);
                selectApp.setEnabled(false);
            }
            selectApp.setStyleName("Default.SelectField");
        }
        else {
            // Without applicationList, a read-only text field shows the application chosen in the
            // popup, and the search and clear buttons beside it raise EVENT_SEARCHAPP and
            // EVENT_CLEANAPP.
            appRow.setSpacing(true);
            appRow.setMargin(false);
            fieldApp = new TextField();
            fieldApp.setStyleName("Default.TextField");
            fieldApp.setWidth(new Extent(fieldWidth,Extent.PX));
            fieldApp.setEditable(false);

            appRow.add(fieldApp);

            Row buttonsRow = new Row();
            Button defaultButton = new Button();
            defaultButton.setStyleName("borderless v-button-borderless");
            defaultButton.setIcon(Styles.IMG_SEARCH_VAADIN);
            defaultButton.setDisabledIcon(Styles.IMG_SEARCH_DIS_VAADIN);
            defaultButton.setActionCommand(EVENT_SEARCHAPP);
            defaultButton.addActionListener(mainActionProcessor);
            buttonsRow.add(defaultButton);

            Button cleanButton = new Button();
            cleanButton.setStyleName("borderless v-button-borderless");
            cleanButton.setIcon(Styles.IMG_CLEAR_VAADIN);
            cleanButton.setDisabledIcon(Styles.IMG_CLEAR_DIS_VAADIN);

            cleanButton.setActionCommand(EVENT_CLEANAPP);
            cleanButton.addActionListener(mainActionProcessor);
            buttonsRow.add(cleanButton);
            appRow.add(buttonsRow);
        }

        // This local label hides the lblType field, which createMainScreen leaves unassigned.
        Label lblType = new Label(Messages.getCommonString("entitlement.type"));
        lblType.setStyleName("display-label-bold credits-list");
        lblType.setWidthUndefined();
        // The type list comes from the subclass. Null selection is disallowed and the first item
        // is selected, unless a fixed-type ADD layout selects another one below.
        sfType = new SelectField(getListType());
        sfType.setNullSelectionAllowed(false);
        sfType.setWidth(new Extent(fieldWidth,Extent.PX));
        sfType.setStyleName("Default.SelectField");
        sfType.setCellRenderer(new EntitlementTypeRender());
        sfType.setSelectedIndex(0);
        // The width override is 305 pixels, while the other fields are 175 pixels wide.
        sfType.setWidthOverride(new Extent(305,Extent.PX));

        sfType.setTextInputAllowed(false);

        Label lblNome = new Label(Messages.getString("entitlement.generic.fiter"));
        lblNome.setStyleName("display-label-bold credits-list");
        lblNome.setWidthUndefined();
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(fieldWidth,Extent.PX));

        Label lblPermType = new Label(Messages.getString("permissiontype"));
        lblPermType.setStyleName("display-label-bold credits-list");
        lblPermType.setWidthUndefined();
        fieldPermType = new SelectField();
        fieldPermType.setStyleName("Default.SelectField");
        fieldPermType.setWidthOverride(new Extent(fieldWidth,Extent.PX));
        fieldPermType.setEnabled(false);
        // The renderer casts every item to FunctionalityTypeBean, so any model set on this field
        // must hold only those beans, as the model from getFunctTypeRole does.
        fieldPermType.setCellRenderer(new ListCellRenderer() {
            private static final long serialVersionUID = -6641519132595296151L;

            @Override
            public String getListCellRendererComponent(Object value) {
                FunctionalityTypeBean type = (FunctionalityTypeBean) value;
                return type.getName();
            }


        });

        Label lblFamRole = new Label(Messages.getString("ruoli.famiglia.titolo"));
        lblFamRole.setStyleName("display-label-bold credits-list");
        lblFamRole.setWidthUndefined();

        // getListFamilyRole returns null when the family lookup fails.
        sfFamily = new SelectField(getListFamilyRole());
        sfFamily.setStyleName("Default.SelectField");
        sfFamily.setWidthOverride(new Extent(fieldWidth,Extent.PX));

        if (showActivity) {
            // Each layout that adds the task filter also checks showActivity, so no layout adds a
            // null component.
            taskFilter = new TaskFilterComponentRow(ctrl, false, fieldWidth);
        }
        switch (addOrChange) {
            case ADD:

                // A null roleToManage uses the general NOOP layout.
                EntitlementType entitlementType = (roleToManage == null) ? EntitlementType.NOOP : roleToManage;

                switch (entitlementType) {

                    case BUSINESS_ROLE:
                        //We prepare layout for BUSINESS ROLE add operation
                        sfType.setSelectedItem(EntitlementType.BUSINESS_ROLE);

                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);
                        griglia.add(lblFamRole);
                        griglia.add(sfFamily);
                        griglia.add(lblGroup);
                        griglia.add(sfGroup);

                        if (showActivity) {
                            griglia.add(taskFilter.getActivityLabel());
                            griglia.add(taskFilter);
                        }

                        break;

                    case EXTERNAL_ROLE:
                        //We prepare layout for EXTERNAL ROLE add operation
                        sfType.setSelectedItem(EntitlementType.EXTERNAL_ROLE);

                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);
                        griglia.add(lblFamRole);
                        griglia.add(sfFamily);
                        griglia.add(lblGroup);
                        griglia.add(sfGroup);

                        if (showActivity) {
                            griglia.add(taskFilter.getActivityLabel());
                            griglia.add(taskFilter);
                        }

                        break;

                    case ITROLE:
                        //We prepare layout for IT ROLE add operation
                        sfType.setSelectedItem(EntitlementType.ITROLE);

                        // Application-scoped types put the application filter first, using either
                        // the combo or the text field with its buttons, to match how setFilter
                        // reads the application.
                        griglia.add(lblApp);
                        if (applicationList != null && applicationList.size() != 0) { //has list of applications
                            griglia.add(selectApp);
                        }
                        else
                            griglia.add(appRow);

                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        griglia.add(lblFamRole);
                        griglia.add(sfFamily);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);
                        griglia.add(lblGroup);
                        griglia.add(sfGroup);

                        if (showActivity) {
                            griglia.add(taskFilter.getActivityLabel());
                            griglia.add(taskFilter);
                        }

                        break;

                    case PERMISSION:
                        //We prepare layout for PERMISSION add operation
                        sfType.setSelectedItem(EntitlementType.PERMISSION);

                        griglia.add(lblApp);
                        if (applicationList != null && applicationList.size() != 0) { //has list of applications
                            griglia.add(selectApp);
                        }
                        else
                            griglia.add(appRow);

                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        // The permission-type filter appears only in the PERMISSION and NOOP
                        // layouts, the same two cases in which searchApp loads and enables it.
                        griglia.add(lblPermType);
                        griglia.add(fieldPermType);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);
                        griglia.add(lblGroup);
                        griglia.add(sfGroup);

                        if (showActivity) {
                            griglia.add(taskFilter.getActivityLabel());
                            griglia.add(taskFilter);
                        }
                        break;

                    case NOOP:
                        //We prepare a 'standard' layout if user has not selected a specific role/permission
                        griglia.add(lblApp);
                        if (applicationList != null && applicationList.size() != 0) { //has list of applications
                            griglia.add(selectApp);
                        }
                        else
                            griglia.add(appRow);
                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        griglia.add(lblPermType);
                        griglia.add(fieldPermType);
                        // With no fixed type, the type combo is shown so that the user can choose
                        // the type.
                        griglia.add(lblType);
                        griglia.add(sfType);
                        griglia.add(lblFamRole);
                        griglia.add(sfFamily);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);
                        griglia.add(lblGroup);
                        griglia.add(sfGroup);

                        if (showActivity) {
                            griglia.add(taskFilter.getActivityLabel());
                            griglia.add(taskFilter);
                        }
                        break;

                    default:
                        //This should never happen; this default code prepares a layout for the
                        //case of a roleToManage variable set to a not existing value
                        griglia.add(lblApp);
                        if (applicationList != null && applicationList.size() != 0) { //has list of applications
                            griglia.add(selectApp);
                        }
                        else
                            griglia.add(appRow);
                        griglia.add(lblNome);
                        griglia.add(fieldName);
                        griglia.add(lblType);
                        griglia.add(sfType);
                        griglia.add(lblDesc);
                        griglia.add(fieldDesc);

                        griglia.add(lblGroup);
                        griglia.add(sfGroup);
                        break;


                }
                break;
            // For example, isAdmin 1 gives the admin form: the application controls are added but
            // hidden, the type is forced to BUSINESS_ROLE without showing the combo, and the
            // family filter is added. Any other value, including null, shows the application and
            // type filters and omits the family filter.
            case CHANGE_OR_REMOVE:
                boolean enableAdm = (isAdmin != null && isAdmin == 1);
                griglia.add(lblApp);
                lblApp.setVisible(!enableAdm);
                if (applicationList != null && applicationList.size() != 0) { //has list of applications
                    griglia.add(selectApp);
                    selectApp.setVisible(!enableAdm);
                }
                else {
                    griglia.add(appRow);
                    appRow.setVisible(!enableAdm);
                }
                griglia.add(lblNome);
                griglia.add(fieldName);
                if (enableAdm) {
                    sfType.setSelectedItem(EntitlementType.BUSINESS_ROLE);
                }
                else {
                    griglia.add(lblType);
                    griglia.add(sfType);
                }
                griglia.add(lblDesc);
                griglia.add(fieldDesc);
                if (enableAdm) {
                    griglia.add(lblFamRole);
                    griglia.add(sfFamily);
                }
                griglia.add(lblGroup);
                griglia.add(sfGroup);
                break;
            // REMOVE, SHOW_ALL and any other mode get this layout, which has no family,
            // permission-type or task filter.
            default:
                griglia.add(lblApp);
                if (applicationList != null && applicationList.size() != 0) { //has list of applications
                    griglia.add(selectApp);
                }
                else
                    griglia.add(appRow);
                griglia.add(lblNome);
                griglia.add(fieldName);
                griglia.add(lblType);
                griglia.add(sfType);
                griglia.add(lblDesc);
                griglia.add(fieldDesc);

                griglia.add(lblGroup);
                griglia.add(sfGroup);
                break;
        }
        griglia.setMargin(false);
        griglia.setWidth(99f,Extent.PERCENT);
        griglia.setHeight(90f,Extent.PERCENT);
        return griglia;
    }

    /**
     * The first item of the returned model is always a placeholder bean with an empty name. A null
     * application, or a lookup error, which is logged and shown in a dialog, returns only that
     * placeholder. Otherwise, for example, an application with types A and B gives the
     * placeholder, A and B.
     */
    public DefaultListModel getFunctTypeRole(ApplicationBean app) {

        FunctionalityTypeBean funcEmpty = new FunctionalityTypeBean();
        funcEmpty.setName("");

        if (app == null) {
            return new DefaultListModel(new FunctionalityTypeBean[]{funcEmpty});
        }

        ArrayList<FunctionalityTypeBean> ftb = new ArrayList<FunctionalityTypeBean>();
        try {
            MdFunctType mdFunctType = new MdFunctType();
            mdFunctType.init(app);

            // A page size of Integer.MAX_VALUE fetches every type of the application in one call.
            Paging paging = new Paging(Integer.MAX_VALUE);
            ftb = mdFunctType.find(null, paging);
            ftb.add(0, funcEmpty);

        } catch (ExceptionConsole ex) {
            logger.error("Error during parse report categories", ex);
            Util.showExceptionDialog(ex);
            return new DefaultListModel(new FunctionalityTypeBean[]{funcEmpty});
        }
        return new DefaultListModel(ftb.toArray());
    }

    protected abstract DefaultListModel getListType();

    public void navigator_Select() {
    }

    /**
     * The bean must be a SwimEntitlementBean. The next setFilter call replaces it.
     */
    public void init(AbstractBean bean) {
        entitlementBean = (SwimEntitlementBean) bean;
    }

    public void refresh() {
        // setFilter runs first so that start receives the values currently in the widgets rather
        // than an older bean.
        setFilter();
        start(entitlementBean);
    }

    /**
     * Collects only the top-level items of the tree; child rows are not included.
     */
    public BeanList getAllBeans() {
        BeanList bl = new BeanList();

        for (Object aObjTmp : this.getTree().rootItemIds()) {
            bl.add(aObjTmp);
        }

        return bl;
    }

    public void refreshTreeRow(SwimEntitlementBean swimEntBean) {
        // Asks the tree table's data provider to redraw this bean's row.
        treeTable.getDataProvider().refreshItem(swimEntBean);
    }

    /**
     * Searches only the root rows for one whose id equals the given bean's id, refreshes the first
     * match through tabModel and stops. For example, id 42 refreshes the first root row with id 42
     * and leaves child rows untouched.
     */
    public void refreshRow(SwimEntitlementBean swimEntBean) {
        BeanList bl = getAllBeans();

        Long id = swimEntBean.getId();

        for (int i = 0; i < bl.size(); i++) {
            SwimEntitlementBean tmp = (SwimEntitlementBean) bl.get(i);

            if (tmp.getId().equals(id)) {
                tabModel.refreshRow(tmp);
                break;
            }
        }
    }

    /**
     * Opens a single-selection application picker with add and remove turned off. A non-null
     * isAdmin is passed to the application model first. The OK handler writes to fieldApp, so it
     * expects the text-field layout that is built when applicationList is empty.
     */
    public void searchApp(Long isAdmin, boolean showCloseButton, String instruction) {

        MdApplication modelApp = new MdApplication();
        if (isAdmin != null) {
            modelApp.isAdminSearch(isAdmin);
        }
        ApplicationPane appPane = new ApplicationPane(modelApp);
        appPane.disabilitaRemove();
        appPane.disabilitaAdd();
        appPane.setSelezioneMultipla(false);
        appPane.init(null);
        appPane.refresh();

        // The popup has a close button only when showCloseButton is true.
        MD2.POPUP_TYPE popupType = (showCloseButton) ? MD2.POPUP_TYPE.TYPE_CLOSE : MD2.POPUP_TYPE.TYPE_NO_BUTTON;

        MD2 popup = null;

        // A non-empty instruction puts an instruction label and its text beside the picker in a
        // two-part pane; otherwise the picker alone fills the popup.
        if (instruction != null && !instruction.equals("")) {
            Grid iGrid = Grid.provideGrid(2, new float[]{.1f, .9f});
            iGrid.setWidth(60, Extent.PERCENT);
            Label noteLabel = new Label(Messages.getString("instruction"));
            noteLabel.setStyleName("display-label-bold");
            iGrid.add(noteLabel);
            Label iLabel = new Label(instruction);
            iGrid.add(iLabel);
            TwoHorizontalPane tAP = new TwoHorizontalPane(iGrid, appPane, 20);
            tAP.setSeparatorVisible(false);
            popup = new MD2(Messages.getString("application.title"), popupType, null, tAP);
        } else popup = new MD2(Messages.getString("application.title"), popupType, null, appPane);

        // The handler below closes the popup, so the popup is held in a final variable it can use.
        final MD2 pop = popup;
        pop.setWidth(950);
        pop.setHeight(500);

        ActionListener actionListener = new ActionListener() {

            private static final long serialVersionUID = -6490836132170093649L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing happens unless the command is OK, compared without case, and a row is
                // selected; otherwise the popup stays open.
                if (e.getActionCommand().equalsIgnoreCase("OK")) {
                    appBean = (ApplicationBean) appPane.getSelectedBean();
                    if (appBean != null) {
                        fieldApp.setText((String) appPane.getSelectedBean().getAttribute("NAME"), true);
                        // discard the previous permission type when selecting the application
                        fieldPermType.setSelectedItem(null);
                        // setFilter reads fieldPermType, so clearing it first keeps the type
                        // chosen for the previous application out of the filter. The filter is
                        // then passed to the main listener under the "ricerca" command.
                        setFilter();
                        mainActionProcessor.actionPerformed(new ActionListener.ActionEvent(e, entitlementBean, "ricerca"));
                        // selezionato PERMISSION ABILITO combo permission type
                        EntitlementType entitlementType = (roleToManage == null) ? EntitlementType.NOOP : roleToManage;

                        // Only these two types show the permission-type filter, so only they load
                        // the chosen application's types into it and enable it.
                        if (entitlementType == EntitlementType.PERMISSION || entitlementType == EntitlementType.NOOP) {
                            DefaultListModel modPermType = getFunctTypeRole(appBean);
                            fieldPermType.setModel(modPermType);
                            fieldPermType.setEnabled(true);
                        }
                        pop.close();
                    }
                }
            }
        };
        appPane.addActionListener(actionListener);

        // The title-bar close control is turned off, so the popup closes through the OK handler or
        // the close button.
        pop.setClosable(false);

        pop.show();
    }

    /**
     * Builds the application combo labels from each bean's NAME attribute, with the empty entry at
     * index 0. alApp is built in the same order and sorted together with the labels, which keeps
     * it aligned with the combo.
     */
    private DefaultListModel getListApp() {
        alApp = new ArrayList();

        String[] tipi = new String[applicationList.size() + 1];
        tipi[0] = "";
        alApp.add("");

        for (int i = 0; i < applicationList.size(); i++) {
            AbstractBean bean = (AbstractBean) applicationList.get(i);
            tipi[i+1] = (String) bean.getAttribute("NAME");
            alApp.add(bean);
        }

        // sort for alphabetical ordering of the combobox
        SortList sortList = new SortList(tipi, alApp);
        alApp = sortList.getListOrd();
        tipi = sortList.getKeyOrd();
        return new DefaultListModel(tipi);
    }

    public ApplicationBean getApplicationBean() {
        return appBean;
    }

    public void setApplicationBean(ApplicationBean appBean) {
        this.appBean = appBean;
    }

    /**
     * Copies the id, name and description into a new ApplicationBean and then applies it as the
     * application filter.
     */
    public void setApplicationFilter(SwimEntitlementBean swimEntitlementBean) {
        ApplicationBean applicationBean = new ApplicationBean();
        applicationBean.setId(swimEntitlementBean.getApplication_id());
        applicationBean.setName(swimEntitlementBean.getApplication_name());
        applicationBean.setDescription(swimEntitlementBean.getApplication_description());

        setApplicationFilter(applicationBean);
    }

    /**
     * Rebuilds the filter with the new application, then shows its name in fieldApp and disables
     * the application row. A null bean clears the text and enables the row again.
     */
    public void setApplicationFilter(ApplicationBean applicationBean) {
        this.appBean = applicationBean;
        setFilter();
        lockApplicationFilter(appBean);
    }

    /**
     * Does nothing when the pane was built without a task filter.
     */
    public void setTaskFilterModel(IModel mdTask) {
        if (taskFilter != null) {
            taskFilter.initOnlyFlatSearch(mdTask);
        }

    }

    private void lockApplicationFilter(ApplicationBean applicationBean) {
        fieldApp.setText(applicationBean != null ? applicationBean.getName() : null, true);
        // The row holding the search and clear buttons is enabled only when no application is set.
        appRow.setEnabled(applicationBean == null);
    }

    protected abstract DefaultListModel getListGroup();

    /**
     * The columns come from the configured entitlement fields first, then are replaced by the
     * user's saved preference for keyEntityId when one exists.
     */
    protected IdeasTableModel createMasterList(String keyEntityId) {
        IdeasTableModel tabModel;
        tabModel = getFirstFilteredList();
        getSecondFilteredList(tabModel, keyEntityId);
        return tabModel;
    }

    /**
     * The value of isCatalog is never read; calling this overload selects the catalog columns.
     */
    protected IdeasTableModel createMasterList(String keyEntityId, boolean isCatalog) {
        IdeasTableModel tabModel;
        tabModel = getFirstFilteredList(true);
        getSecondFilteredList(tabModel, keyEntityId);
        return tabModel;
    }

    /**
     * Skips the VALUE field and keeps only fields whose status is 1. For each kept field it adds
     * the field name as a column and a selected MenuColumnBean to a new masterList. NAMEI18N is
     * always mandatory and ACTION never is, while the other fields take their mandatory flag from
     * the configuration. For example, NAMEI18N with status 1, VALUE and DESCRIPTION with status 0
     * give a single NAMEI18N column.
     */
    public IdeasTableModel getFirstFilteredList() {

        BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT);
        List firstMasterList = masterList;
        firstMasterList = new ArrayList(columns.size());

        PMTableColumns colTable = new PMTableColumns();
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : columns) {
            String tmpDBName = cfgDisplayEntityFieldBean.getName();
            if (tmpDBName.equalsIgnoreCase("VALUE"))
                continue;
            MenuColumnBean bean = new MenuColumnBean();
            if (cfgDisplayEntityFieldBean.getStatus() == 1) {
                bean.setSelected(true);
                bean.setFieldName(tmpDBName);
                bean.setName(tmpDBName);
                // The localized label is looked up under the key prefix plus the field name.
                String localizedName = Messages.getString("table.header.change.column." + tmpDBName);
                bean.setLocalizedName(localizedName);
                if (tmpDBName.equals("NAMEI18N")) {
                    bean.setMandatory(1L);
                } else if (tmpDBName.equals("ACTION")) {
                    bean.setMandatory(0L);
                } else {
                    bean.setMandatory(cfgDisplayEntityFieldBean.getMandatory());
                }
                colTable.addColumn(cfgDisplayEntityFieldBean.getName());
                firstMasterList.add(bean);
            }
        }
        masterList = firstMasterList;

        return tabModel;
    }

    /**
     * Same as the variant above, but it keeps fields whose catalog status is 1. It does not skip
     * VALUE, and every field takes its mandatory flag from the configuration.
     */
    public IdeasTableModel getFirstFilteredList(boolean isCatalog) {

        BeanList<CfgDisplayEntityFieldBean> columns = ColumnReader.getColumns(TableHeaderEntity.ENTITLEMENT, true);
        List firstMasterList = masterList;
        firstMasterList = new ArrayList(columns.size());

        PMTableColumns colTable = new PMTableColumns();
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        for (CfgDisplayEntityFieldBean cfgDisplayEntityFieldBean : columns) {
            String tmpDBName = cfgDisplayEntityFieldBean.getName();
            MenuColumnBean bean = new MenuColumnBean();
            if (cfgDisplayEntityFieldBean.getCatalogStatus() == 1) {
                bean.setSelected(true);
                bean.setFieldName(tmpDBName);
                bean.setName(tmpDBName);
                String localizedName = Messages.getString("table.header.change.column." + tmpDBName);
                bean.setLocalizedName(localizedName);
                bean.setMandatory(cfgDisplayEntityFieldBean.getMandatory());
                colTable.addColumn(cfgDisplayEntityFieldBean.getName());
                firstMasterList.add(bean);
            }
        }
        masterList = firstMasterList;

        return tabModel;
    }

    /**
     * The preference key combines "T", "AR", the entity id and the current process-activity map. A
     * null preference list leaves the configured columns from the first step in place. Otherwise
     * the table's columns are cleared and the selected preference columns are added by name, in
     * the order of the preferences.
     */
    public void getSecondFilteredList(IdeasTableModel tabModel, String keyEntityId) {
        Map procActkey = getProcessActivityKeyforAR();
        String columnSelectorKey = generateColumnSelectUniqueKey(
                "T",
                "AR",
                keyEntityId, procActkey);

        List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);
        if (userPreferenceColumnList != null) {
            // se la lista preference contiene elementi allora significa che ci sono
            // delle impostazioni utente a priori memorizzate. Se la lista e l'iterator
            // e' a vuoto significa che l'utente ha esplicitato un preference nulla.
            List gridList = tabModel.getColumns();
            gridList.clear();
            for (Iterator it = userPreferenceColumnList.iterator(); it.hasNext(); ) {
                MenuColumnBean masterColmn = (MenuColumnBean) it.next();
                if (masterColmn.isSelected())
                    tabModel.addColumn(masterColmn.getName());
            }
        }
    }

    /**
     * Works like the overload above, but flag true adds the localized column names instead of the
     * internal ones. It returns the preference list, which is null when no preference was stored.
     */
    public List getSecondFilteredList(IdeasTableModel tabModel, String keyEntityId, boolean flag) {
        Map procActkey = getProcessActivityKeyforAR();
        String columnSelectorKey = generateColumnSelectUniqueKey("T",
                "AR",
                keyEntityId, procActkey);

        List userPreferenceColumnList = getColumnPreferenceList(columnSelectorKey);
        if (userPreferenceColumnList != null) {
            // se la lista preference contiene elementi allora significa che ci sono
            // delle impostazioni utente a priori memorizzate. Se la lista e l'iterator
            // e' a vuoto significa che l'utente ha esplicitato un preference nulla.
            List gridList = tabModel.getColumns();
            gridList.clear();
            for (Iterator it = userPreferenceColumnList.iterator(); it.hasNext(); ) {
                MenuColumnBean masterColmn = (MenuColumnBean) it.next();
                if (masterColmn.isSelected())
                    if (flag)
                        tabModel.addColumn(masterColmn.getLocalizedName());
                    else
                        tabModel.addColumn(masterColmn.getName());
            }
        }
        return userPreferenceColumnList;
    }

    /**
     * Converts the console's currently selected permission string into the map used to build
     * column-preference keys.
     */
    protected Map getProcessActivityKeyforAR() {
        APConsole apconsole = (APConsole) APConsole.getApp();
        String processActivityString = apconsole.getSelectedPermission();
        Map map = getProcActivityKeyforPref(processActivityString);
        return map;
    }
}
