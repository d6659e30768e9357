/*
 * Shows the detail editor for one query as a tab pane with three tabs: the query detail, its scope
 * and its reports. One shared action listener handles three commands. annulla asks for
 * confirmation before running Query_Select when InspectEdit reports pending edits. salva checks
 * the detail bean's name, SQL, fields and duplicate column names, then runs Query_Save. info_sql
 * opens a key picker that appends the chosen key to the SQL text. The init, refresh, clear and
 * view-mode calls are passed on to every tab that is a DefaultQueryPane.
 */
package com.ibm.igi.norterix.report.console.component.query;

import com.norterix.crossreport.common.bean.KeyBean;
import com.norterix.crossreport.common.bean.QueryBean;
import com.norterix.crossreport.common.bean.ReportFieldBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.report.console.component.query.tab.DefaultQueryPane;
import com.ibm.igi.norterix.report.console.component.query.tab.QueryDetailPane;
import com.ibm.igi.norterix.report.console.component.query.tab.QueryReportPane;
import com.ibm.igi.norterix.report.console.component.query.tab.QueryScopePane;
import com.ibm.igi.norterix.report.console.component.query.tab.QueryTabPane;
import com.ibm.igi.norterix.report.console.component.query.treekey.TreeKeysPane;
import com.ibm.igi.norterix.report.console.ctrl.MainCtrl;
import com.ibm.igi.norterix.report.console.model.query.MdQuery;
import com.ibm.igi.norterix.report.console.model.query.MdScope;
import com.ibm.igi.norterix.report.console.model.query.MdTreeNavigator;
import com.ibm.igi.reportdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.InspectEdit;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.IdeasMessages;
import com.ibm.igi.toolkit.web.messages.MDTransient;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;

public class QueryDataPane extends DefaultDetailPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" +
            "5725-T18" + "\n" +
            "(C)Copyright IBM Corp. 2014-2016." + "\n" +
            "US Government Users Restricted Rights - Use, duplication or" + "\n" +
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

    private static final long serialVersionUID = -2315204594533735512L;

    /**
     * The constructor casts the given Ctrl to MainCtrl, so any other Ctrl type fails at
     * construction.
     */
    private MainCtrl ctrl;

    private MdQuery mdQuery;

    private MdScope mdVisibility;

    private QueryTabPane queryTabPane;

    private QueryDetailPane queryDetailPane;

    private QueryScopePane queryScopePane;

    private QueryReportPane queryReportPane;

    /**
     * Only the salva handler sets this, and it does so before validating, so getQueryBean returns
     * null until the first salva attempt and may then hold a bean that failed validation.
     */
    private QueryBean qB;

    /**
     * Starts false in the constructor and changes only through setQueryAdd, so callers must set it
     * when the pane is used to add a query.
     */
    boolean isAdd;

    boolean modify;

    private boolean isEditable = true;

    /**
     * One command string shared by the info button and the listener branch that handles it.
     */
    private static final String EVENT_INFOSQL = "info_sql";

    public QueryDataPane(Ctrl ctrl, MdQuery mdQuery, MdScope mdVisibility, boolean isEditable) {
        super(isEditable, new Extent(0), new Extent(0));

        this.ctrl = (MainCtrl)ctrl;
        this.mdQuery = mdQuery;
        this.mdVisibility = mdVisibility;
        this.isEditable = isEditable;

        this.isAdd = false;
        this.modify = false;
        // The tab pane must exist before createMainScreen, because addTabPane adds each tab into
        // this field.
        queryTabPane = new QueryTabPane(this.ctrl);
        queryTabPane.setStyleName("Wizard.TabPane");

        // isEditable is assigned above, so the button's enabled state follows the read-only mode.
        addInfoQueryButton();
        // mainActionProcessor is an instance field initializer, so it is already set when the
        // constructor body reaches this line.
        setBottonRow(mainActionProcessor, 0, true);

        this.disableTitleBar();
        setMainScreen(createMainScreen());

    }

    /**
     * add info Query button
     */

    public void addInfoQueryButton() {

        Button buttonInfoSql = new Button();

        buttonInfoSql.setStyleName("Icon-Button-TextOnly");
        buttonInfoSql.setActionCommand(EVENT_INFOSQL);
        buttonInfoSql.addActionListener(mainActionProcessor);
        buttonInfoSql.setDescription(Messages.getString("pane.button.query.help.tooltip"));
        buttonInfoSql.setText(Messages.getString("pane.button.query.help.tooltip.text"));
        buttonInfoSql.setEnabled(isEditable);
        addButton(buttonInfoSql, false);
    }

    /**
     * Creates the main content of detail
     */
    private Component createMainScreen() {
        // The add order fixes the tab indexes: detail is 0, scope is 1 and report is 2. The salva
        // and info_sql branches both rely on index 0 being the detail pane.
        queryDetailPane = new QueryDetailPane(ctrl, mdQuery, isEditable);
        queryScopePane = new QueryScopePane(ctrl, mdVisibility, isEditable);
        queryReportPane = new QueryReportPane(ctrl, mdQuery);
        addTabPane(Messages.getString("pane.query.detailpane.tooltip"), queryDetailPane, null, null);
        addTabPane(Messages.getString("pane.scope.detailpane.tooltip"), queryScopePane, null, null);
        // Only the report tab gets an action command, QueryReport_find; the other two tabs pass
        // null.
        addTabPane(Messages.getString("pane.query.report.tablepane.title"),queryReportPane ,"QueryReport_find", null);

        return queryTabPane;
    }

    /**
     * Expands Query
     */
    public void expandQuery() {
        queryDetailPane.expandFirstElement();
    }

    /**
     * Adds a tab to nested TabPane
     *
     * @param tooltip
     * @param pane
     * @param actionCommand
     * @param img
     */
    public void addTabPane(String tooltip, Component pane, String actionCommand, ThemeResource img) {
        queryTabPane.addTab(tooltip, pane, actionCommand, img);
    }

    /**
     * Action listener
     */
    protected ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -1519713742740379329L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // When InspectEdit.checkEdit() is false, annulla does nothing and simply returns.
            if (command.equalsIgnoreCase("annulla")) {

                if (InspectEdit.checkEdit()){

                    Label msg = new Label(IdeasMessages.getCommonString("caution.message"));
                    msg.setLineWrap(true);

                    MD2 md = new MD2(IdeasMessages.getCommonString("caution.title"), MD2.POPUP_TYPE.TYPE_WARNING_YES_NO, null, msg) {

                        // On confirmation it runs Query_Select first and only then clears the edit
                        // flag; declining just closes the dialog.
                        public void OK() {
                            QueryDataPane.this.ctrl.execute("Query_Select");
                            InspectEdit.setEdit(false);
                            this.close();

                        }

                        public void KO() {
                            this.close();

                        }
                    };
                    md.setWidth(300);
                    md.setHeight(200);
                    md.show();
                }

                // The return stops annulla from reaching the salva and info_sql checks below.
                return;
            }

            if (command.equalsIgnoreCase("salva")) {

                // The checks run in order (name, SQL, field list, duplicate columns) and the first
                // failure shows a warning and stops the save.
                qB = queryDetailPane.getQueryDetail();

                // This catches null and "" only, so a name of blank spaces passes; the same holds
                // for the SQL check below.
                if (qB.getName() == null || qB.getName().equalsIgnoreCase("")) {
                    // The name, SQL and field list all come from the detail pane, so the tab
                    // selection moves to index 0 before each warning.
                    queryTabPane.setSelectedTab(0);
                    Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.name")}));
                    return;
                }

                if (qB.getSql() == null || qB.getSql().equalsIgnoreCase("")) {
                    queryTabPane.setSelectedTab(0);
                    Util.showWarningDialog(Messages.getFormattedString("pane.mandatory.field", new String[]{Messages.getString("label.sql.query")}));
                    return;
                }

                if (qB.getQueryFields() == null || qB.getQueryFields().isEmpty()) {
                    queryTabPane.setSelectedTab(0);
                    Util.showWarningDialog(Messages.getString("pane.query.column.notfound"));
                    return;
                }

                // A non-null result is the first field whose column name repeats an earlier one,
                // and its name goes into the warning.
                ReportFieldBean field = isValidColumns(qB);
                if (field != null) {
                    Util.showWarningDialog(Messages.getFormattedString("pane.query.column.duplicate.found", new String[]{field.getColumnName()}));
                    return;
                }

                // The edit flag is cleared before Query_Save runs, which happens only after every
                // check has passed.
                InspectEdit.setEdit(false);
                ctrl.execute("Query_Save");

            }else if(command.equalsIgnoreCase(EVENT_INFOSQL)){

                // The key picker writes into the detail pane's SQL field, so it opens only while
                // tab 0 is active.
                if(queryTabPane.getActiveTabIndex() != 0){
                    Util.showMessageDialog(Messages.getString("pane.query.help.allowed.message"));
                }else{

                    final TreeKeysPane tree = new TreeKeysPane(ctrl,new MdTreeNavigator(), null);
                    tree.setUsedListEntities(false);

                    MDTransient md = new MDTransient(Messages.getString("pane.query.keys.tablepane.title"), 7, tree, null){

                        private static final long serialVersionUID = 3865174221224903376L;

                        public void OK() {

                            // With no key selected, OK just closes the dialog and leaves the SQL
                            // text as it was.
                            KeyBean key = tree.getSelectedBean();

                            if(key!=null) {

                                // With text "SELECT *" and key "K", the field becomes "SELECT * "
                                // followed by startChar, K and endChar. Empty but non-null text
                                // still gets the leading space; null text gets no space.
                                String initialText = queryDetailPane.getFieldSqlQuery().getText();
                                if(initialText != null){ 
                                    queryDetailPane.getFieldSqlQuery().setText(queryDetailPane.getFieldSqlQuery().getText()+" " + TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar);                                  
                                }else{
                                    queryDetailPane.getFieldSqlQuery().setText(TreeKeysPane.startChar + key.getName() + TreeKeysPane.endChar); 
                                }
                            }
                            close();
                        }

                        public void KO() {
                            close();
                        }
                    };
                    md.show();
                }
            }
        }
        // Walks the fields in order and remembers each column name in a list, using equals. For
        // columns A, B, A it returns the third field; for all distinct names it returns null. Two
        // null column names also count as duplicates. The caller has already rejected a null or
        // empty field list.
        private ReportFieldBean isValidColumns(QueryBean queryDetail) {
            BeanList<ReportFieldBean> qFields = queryDetail.getQueryFields();
            List<String> columnDuplicate = new ArrayList<String>();
            for (ReportFieldBean reportFieldBean : qFields) {
                if (!columnDuplicate.contains(reportFieldBean.getColumnName()))
                    columnDuplicate.add(reportFieldBean.getColumnName());
                else
                    return reportFieldBean;
            }
            return null;
        }
    };

    /**
     * Returns the detail pane's current bean, or null when the detail pane returns none.
     */
    public AbstractBean getModifiedBean() {
        QueryBean queryBean = queryDetailPane.getQueryDetail();
        if (queryBean == null)
            return null;

        queryBean.setScopes(queryBean.getScopes());

        return queryBean;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Unlike setViewMode, this toggles every tab component, including tabs that are not
        // DefaultQueryPane.
        detailPaneButtonRow.setEnabled(enable);
        Component[] compArray = queryTabPane.getComponents();
        for (Component comp : compArray) {
            comp.setEnabled(enable);
        }
    }

    /**
     * Disables the button row and passes view mode only to DefaultQueryPane tabs; other tabs stay
     * as they are.
     */
    public void setViewMode() {
        detailPaneButtonRow.setEnabled(false);
        Component[] compArray = queryTabPane.getComponents();
        for (Component comp : compArray) {
            if (comp instanceof DefaultQueryPane) {
                ((DefaultQueryPane) comp).setViewMode();
            }
        }
    }

    public void clear() {
        Component[] compArray = queryTabPane.getComponents();
        // cleans tabpane components where comp instance of DefaultQueryPane
        for (Component comp : compArray) {
            if (comp instanceof DefaultQueryPane) {
                ((DefaultQueryPane) comp).clear();
            }
        }
    }

    /**
     * Builds a new tab pane and three new sub-panes, replacing the fields, so any references to
     * the old panes held elsewhere no longer match what is shown.
     */
    public void showPane() {
        // call super method
        queryTabPane = new QueryTabPane(this.ctrl);
        queryTabPane.setStyleName("Wizard.TabPane");
        setMainScreen(createMainScreen());
    }

    /**
     * Hands the same bean to each DefaultQueryPane tab in tab order.
     */
    public void init(AbstractBean ab) {

        Component[] compArray = queryTabPane.getComponents();
        // init tabpane components where comp instance of DefaultQueryPane
        for (Component comp : compArray) {
            if (comp instanceof DefaultQueryPane) {
                ((DefaultQueryPane) comp).init(ab);
            }
        }
    }

    public void refresh() {

        Component[] compArray = queryTabPane.getComponents();
        // refreshes tabpane components where comp instance of DefaultQueryPane
        for (Component comp : compArray) {
            if (comp instanceof DefaultQueryPane) {
                ((DefaultQueryPane) comp).refresh();
            }

        }
    }

    public QueryDetailPane getQueryDetailPane() {
        return queryDetailPane;
    }

    public QueryScopePane getVisibilityPane() {
        return queryScopePane;
    }

    /**
     * Valid indexes follow the tab order set in createMainScreen: 0 detail, 1 scope, 2 report.
     */
    public void setActiveTabIndex(int index) {
        queryTabPane.setActiveTabIndex(index);
    }

    public QueryReportPane getQueryReportPane(){
        return queryReportPane;
    }

    public void setQueryAdd(boolean isAdd){
        this.isAdd = isAdd;
    }

    public boolean isQueryAdd(){
        return isAdd;
    }

    /**
     * Always returns true; no state changes it.
     */
    public boolean isPlaceButtonsOnTop() {
        return true;
    }

    public QueryBean getQueryBean(){
        return qB;
    }
}
