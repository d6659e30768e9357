/*
 * Builds a table pane where a user picks which required-data items an activity asks for and their
 * values, then turns those picks back into a list of CfgRequiredDataBean. The constructor receives
 * the full configured list and the activity's saved list. initComponent groups both lists by bean
 * and adds one row per distinct bean. Its column providers build a checkbox and a value widget
 * (select field, text field or multi-select list box) for each row, preselecting saved values
 * first and default-selected values otherwise. The widgets are kept in componentCache and
 * checkboxCache, which the shared checkEventProcessor and getSelectedRequiredData read;
 * checkEventProcessor enables a row's widget when its checkbox toggles, and adds or removes rows
 * when the account-operation choice changes. disableAll only affects widgets built after it is
 * set.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract;

import com.norterix.ap.backend.util.enums.RequiredData;
import com.norterix.ap.backend.util.enums.RequiredDataValues;
import com.norterix.ap.common.interfaces.external.IExternalRequest;
import com.norterix.pd.common.bean.contract.CfgRequiredDataBean;
import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.toolkit.common.BackendException;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.ContentPane;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.BidiTable;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ListCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Table;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.ibm.igi.toolkit.web.utils.BIDIUtils;
import com.ibm.igi.toolkit.web.utils.LogConsole;
import com.vaadin.data.ValueProvider;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class RequiredDataPane extends ContentPane {

    /**
     * Marked transient so the logger is left out when the pane is serialized; only
     * implementInterface uses it, to log failed class lookups.
     */
    protected transient ILogger logger = LogConsole.getLogger();

    /**
     * The copyright for license materials
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp"
            + "\n5725-T18\n(C)Copyright Example Corp. 2014-2016.\nUS Government Users Restricted Rights -"
            + " Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract"
            + " with Example Corp.\n\n";

    private static final long serialVersionUID = 6270558821018955956L;

    /**
     * The tabel data.
     */
    private Table<CfgRequiredDataBean> tabelData;

    /**
     * The req data list.
     */
    private List<CfgRequiredDataBean> reqDataList;

    /**
     * hold lock/unlock request data temporary.
     */
    private CfgRequiredDataBean lockUnlockItem;
    /**
     * tabledata lock/unlock item id.
     */
    private int luItemId;

    private Object[] operationItem;
    private int operationItemId;

    /**
     * Stays true until the checkbox column provider builds its first checkbox. While false,
     * getSelectedRequiredData reads the checkboxes; while true, it returns data, configured beans
     * or defaultSelection instead.
     */
    private boolean toDefault = true;

    /**
     * The Constant EVENT_CHECKBOX.
     */
    private static final String EVENT_CHECKBOX = "check_selection";

    /**
     * The Constant HIDE_ELEMENTS.
     */
    private static final String HIDE_ELEMENTS = "hide";

    // hashmap for components
    /**
     * The component cache.
     */
    private HashMap<CfgRequiredDataBean, Component> componentCache =
            new HashMap<CfgRequiredDataBean, Component>();

    // hashmap for checkbox
    /**
     * The checkbox cache.
     */
    private HashMap<CfgRequiredDataBean, CheckBox> checkboxCache =
            new HashMap<CfgRequiredDataBean, CheckBox>();

    /**
     * The disableAll boolean fills the property "disableAll". If True it disables the item.
     */
    private boolean disableAll = false;

    /** List of data associated with the activity */
    private List<CfgRequiredDataBean> data;

    private boolean isUserOriginated = false;

    /**
     * The checkbox event processor
     */
    ActionListener checkEventProcessor = new ActionListener() {
        private static final long serialVersionUID = -641288574712577639L;

        @Override
        public void actionPerformed(ActionEvent e) {
            // Handles two sources independently: checkboxes carrying EVENT_CHECKBOX and select
            // fields carrying HIDE_ELEMENTS. Any other source or command passes through with no
            // effect.
            String command = e.getActionCommand();
            if (e.getSource() instanceof CheckBox) {
                CheckBox checkbox = (CheckBox) e.getSource();
                if (command.equals(EVENT_CHECKBOX)) {
                    // Checkbox ids are the bean keys, set in the checkbox column, so each row
                    // whose key equals the id gets its value widget enabled or disabled to match
                    // the box. A row whose widget has not been built yet has no cache entry and is
                    // skipped.
                    for (CfgRequiredDataBean item : tabelData.getItemIds()) {
                        if (item.getKey().equals(checkbox.getId())) {
                            Component valueComponent = componentCache.get(item);
                            if (valueComponent != null) {
                                valueComponent.setEnabled(checkbox.isSelected());
                            }
                        }
                    }
                }
            }

            if (e.getSource() instanceof SelectField) {
                SelectField selectField = (SelectField) e.getSource();
                // Reached from the account-operation select field in the table, and also from
                // initComponent, which calls this handler directly with a helper field that holds
                // the initial choice.
                if (command.equals(HIDE_ELEMENTS)) {
                    isUserOriginated = true;
                    String rdv = null;
                    if (selectField.getSelectedItem() != null)
                        rdv = RequiredDataValues.class
                                .cast(selectField.getSelectedItem()).getValue();
                    // Choosing change-password removes only the first row, in row order, whose
                    // cached widget is a ListBox; rows with no built widget are not considered.
                    // The early return skips the lock/unlock branch.
                    if ((rdv != null) && rdv.equals(RequiredDataValues.CHANGEPASSWORD.getValue())) {
                        CfgRequiredDataBean toRemove = null;
                        for (CfgRequiredDataBean item : tabelData.getItemIds()) {
                            Component comp = componentCache.get(item);
                            if (comp instanceof ListBox) {
                                toRemove = item;
                                break;
                            }
                        }
                        if (toRemove != null)
                            tabelData.removeItem(toRemove);
                        isUserOriginated = false;
                        return;
                    }
                    // Choosing lock/unlock puts back the LockType row that initComponent held back
                    // in lockUnlockItem; if no row was held back, nothing happens.
                    if (rdv != null && rdv.equals(RequiredDataValues.LOCKUNLOCK.getValue())) {
                        if (lockUnlockItem != null)
                            tabelData.addItem(lockUnlockItem, luItemId);
                    }
                }
            }
        }
    };

    /** Map of values of Required data available */
    private Map<String, Boolean> defaultReqDataValueMap;

    /**
     * Creates a new required data pane.
     */
    public RequiredDataPane(List<CfgRequiredDataBean> data,
            BeanList<CfgRequiredDataBean> activityReqData) {
        // initComponent does all the building; the style name is applied afterwards.
        initComponent(data, activityReqData);
        setStyleName("content-box");
    }

    /**
     * Inits the component.
     */
    public void initComponent(List<CfgRequiredDataBean> data,
            List<CfgRequiredDataBean> activityReqData) {

        // Copy of the saved activity list, or an empty list when none is given.
        // getSelectedRequiredData returns it unchanged when no checkbox was ever built.
        this.data = new ArrayList<CfgRequiredDataBean>();
        if (activityReqData != null)
            this.data.addAll(activityReqData);

        setHeightUndefined();

        // The same 50-pixel value sets the table's row height and each list box's height.
        int rowHeight = 50;

        Column col = new Column();
        col.setMargin(new MarginInfo(1));
        col.setSpacing(true);
        Label requiredDataLabel =
                new Label(Messages.getString("activity.scope.requireddata.info"));
        requiredDataLabel.setStyleName("display-label-bold");

        // Must be assigned before getDefaultRequiredDataMap runs, because that method reads this
        // field and also fills defaultReqDataValueMap, which every preselection below depends on.
        reqDataList = data;

        // Configured values grouped per bean. The row loop below moves each group into tmpMap and
        // removes it from here, so a later bean equal to one already handled finds no entry and
        // gets no second row.
        HashMap<CfgRequiredDataBean, List<String>> mapRequiredData = getDefaultRequiredDataMap();
        // Saved values per bean. Any bean found here gets its checkbox checked and its widget set
        // to the saved values, overriding the defaults.
        HashMap<CfgRequiredDataBean, List<String>> mapActivityRequiredData =
                getRequiredDataMap(activityReqData);
        // Starts empty and is filled by the row loop below. The column providers look each row's
        // values up here, and the loop puts a bean's values before it adds that bean's row.
        final HashMap<CfgRequiredDataBean, List<String>> tmpMap =
                new HashMap<CfgRequiredDataBean, List<String>>();
        int itemid = 0;
        // define table data
        boolean isAccountChange = false;
        boolean isChangePwd = false;
        // Right-to-left locales get the bidi table variant; both variants hold CfgRequiredDataBean
        // rows.
        tabelData = (BIDIUtils.isRTLLocale()) ? new BidiTable<CfgRequiredDataBean>("") : new Table<CfgRequiredDataBean>("");
        tabelData.setRowHeight(rowHeight);
        tabelData.setWidth("100%");
        // define the columns

        tabelData.addComponentColumn((Serializable & ValueProvider) item -> {
            final CfgRequiredDataBean reqDataBean = (CfgRequiredDataBean) item;
            final CheckBox checkBox = new CheckBox();
            // Building any checkbox at all switches getSelectedRequiredData from its fallback
            // lists to reading the checkboxes.
            toDefault = false;
            checkboxCache.put(reqDataBean, checkBox);
            // The id is the bean key, which checkEventProcessor and getSelectedRequiredData use to
            // match a checkbox back to its rows and configured beans.
            checkBox.setId(reqDataBean.getKey());
            checkBox.setActionCommand(EVENT_CHECKBOX);
            checkBox.addActionListener(checkEventProcessor);
            // Only beans whose required flag is null can be toggled by the user; any non-null
            // value locks the box.
            checkBox.setEnabled(reqDataBean.getRequired() == null);

            // Sorted in place, so the value column sees the same sorted list; for example, ["b",
            // "a"] becomes ["a", "b"].
            List<String> values = tmpMap.get(reqDataBean);
            if (values != null) {
                Collections.sort(values);
            }

            Label lblKey = new Label(reqDataBean.getKey());
            lblKey.setStyleName("display-label-bold");

            int viewType = (int) reqDataBean.getType();
            CfgRequiredDataBean.DATAVIEW dateView = CfgRequiredDataBean.DATAVIEW.get(viewType);

            // A select-field row is checked when any of its values is default-selected. A
            // text-field row follows the bean's own selected flag. A list-box row follows the same
            // rule as a select field. For all three, a saved entry for the bean checks the box.
            switch (dateView) {

                case SELECTFIELD:
                    List<RequiredDataValues> rdv = new ArrayList<RequiredDataValues>();
                    // No null check is needed here because every row the loop adds already has a
                    // tmpMap entry.
                    for (String requiredDataStringValue : values) {
                        rdv.add(RequiredDataValues.get(requiredDataStringValue));
                    }
                    for (RequiredDataValues v : rdv) {
                        if (isRequiredDataValueSelected(v.getValue())) {
                            checkBox.setSelected(true, true);
                        }
                    }
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        checkBox.setSelected(true, true);
                    }
                    break;
                case TEXTFIELD:

                    // For example, a selected flag of 1 checks the box and 0 leaves it clear,
                    // unless a saved value exists for the bean.
                    checkBox.setSelected(reqDataBean.getSelected() == 1);
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        checkBox.setSelected(true, true);
                    }
                    break;
                case LISTBOX:
                    //disable the checkbox if the data is mandatory
                    if (reqDataBean.getRequired() != null && reqDataBean.getRequired() == 1L) {
                        checkBox.setEnabled(false);
                    }

                    List<RequiredDataValues> rdv1 = new ArrayList<RequiredDataValues>();
                    if (values != null) {
                        for (String requiredDataStringValue : values) {
                            rdv1.add(RequiredDataValues.get(requiredDataStringValue));
                        }
                    }

                    List<Integer> selectedIndex = new ArrayList<Integer>();
                    for (int i = 0; i < rdv1.size(); i++) {

                        RequiredDataValues v = rdv1.get(i);

                        if (isRequiredDataValueSelected(v.getValue())) {
                            checkBox.setSelected(true, true);

                        }

                        selectedIndex.add(i);
                    }

                    Integer[] integerArray = selectedIndex.toArray(new Integer[selectedIndex.size()]);
                    ArrayUtils.toPrimitive(integerArray);

                    // A saved entry for this bean always checks the box, whatever the default
                    // flags say.
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        List<String> savedValues = mapActivityRequiredData.get(reqDataBean);
                        ArrayList<Integer> index = new ArrayList<Integer>();
                        for (int i = 0; i < savedValues.size(); i++) {
                            RequiredDataValues tmp =
                                    RequiredDataValues.get(savedValues.get(i));
                            if (rdv1.contains(tmp)) {
                                index.add(rdv1.indexOf(tmp));
                            }

                        }

                        checkBox.setSelected(true, true);
                    }
                    break;
            }

            return checkBox;
        }).setCaption(Messages.getString("activity.scope.requireddata.checkbox"));
        // add to the column
        tabelData.addColumn(new ValueProvider<CfgRequiredDataBean, String>() {
            @Override
            public String apply(CfgRequiredDataBean reqDataBean) {
                // Name column: looks the key up in RequiredData and shows that entry's localized
                // label.
                RequiredData rd = RequiredData.get(reqDataBean.getKey());
                return Messages.getString(rd.getLocalizationCode());
            }
        }).setCaption(Messages.getString("activity.scope.requireddata.key"));
        // Value column: builds the widget for each row, caches it by bean for the event handler
        // and getSelectedRequiredData, then returns it. An unhandled view type yields null, and
        // the null is cached as well.
        tabelData.addComponentColumn((Serializable & ValueProvider) item -> {
            Component valueComponent = null;
            CfgRequiredDataBean reqDataBean = (CfgRequiredDataBean) item;

            List<String> values = tmpMap.get(reqDataBean);
            if (values != null) {
                Collections.sort(values);
            }

            Label lblKey = new Label(reqDataBean.getKey());
            lblKey.setStyleName("display-label-bold");

            int viewType = (int) reqDataBean.getType();
            CfgRequiredDataBean.DATAVIEW dateView = CfgRequiredDataBean.DATAVIEW.get(viewType);

            switch (dateView) {
              
                case SELECTFIELD:
                    SelectField selMono = new SelectField();
                    List<RequiredDataValues> rdv = new ArrayList<RequiredDataValues>();
                    for (String requiredDataStringValue : values) {
                        rdv.add(RequiredDataValues.get(requiredDataStringValue));
                    }
                    selMono.setModel(new DefaultListModel(rdv.toArray()));
                    // An empty value list leaves the field disabled.
                    selMono.setEnabled((rdv.size()>0) ? true : false);
                    selMono.setStyleName("Default.SelectField");
                    selMono.setCellRenderer(new ListCellRenderer() {

                        private static final long serialVersionUID = 1L;

                        public String getListCellRendererComponent(Object value) {

                            RequiredDataValues rdv = RequiredDataValues.class.cast((value));
                            return Messages.getString(rdv.getLocalizationCode());
                        }
                    });

                    // The account-operation field drives row hiding through checkEventProcessor
                    // and starts disabled; checking its checkbox enables it through the checkbox
                    // handler.
                    if (reqDataBean.getKey().equals(RequiredData.AccountOperation.getValue())) {
                        selMono.addActionListener(checkEventProcessor);
                        selMono.setActionCommand(HIDE_ELEMENTS);
                        selMono.setEnabled(false);
                    }

                    selMono.setWidth(new Extent(100, Extent.PERCENT));

                    RequiredDataValues selectedValue = null;
                    // Each programmatic selection is bracketed by pause and unpause. If several
                    // values are default-selected, the last one in sorted order ends up selected;
                    // for example, with defaults on "a" and "c", the field shows "c".
                    for (RequiredDataValues v : rdv) {

                        if (isRequiredDataValueSelected(v.getValue())) {
                            selMono.pause();
                            selMono.setSelectedItem(v);
                            selMono.unpause();
                            selectedValue = v;

                        }
                    }

                    // A saved value wins over the defaults. Only the first saved value is used,
                    // because a select field holds a single choice.
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        selMono.pause();
                        selMono.setSelectedItem(RequiredDataValues.get(mapActivityRequiredData
                                .get(reqDataBean).get(0)));
                        selMono.unpause();
                    }
                    // Applied after the enabling above, so disableAll overrides it.
                    if (disableAll == true) {
                        selMono.setEnabled(false);
                    }
                    valueComponent = selMono;
                    break;

                case TEXTFIELD:

                    TextField textField = new TextField();
                    textField.setStyleName("Default.TextField");
                    textField.setWidthOverride(new Extent(100, Extent.PERCENT));
                    // The initial text comes from a message key built from the bean key; for key
                    // "K", the key read is "activity.scope.requireddata.value.K". A saved value
                    // replaces this text.
                    textField.setText(Messages.getString("activity.scope.requireddata.value."
                            + reqDataBean.getKey()));
                    if (disableAll == true) {
                        textField.setEnabled(false);
                    }
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        textField.setText((mapActivityRequiredData.get(reqDataBean).get(0)));
                    }
                    valueComponent = textField;
                    break;
                case LISTBOX:
                    final ListBox listBox = new ListBox();
                    listBox.setHeight(rowHeight, Extent.PX);
                   
                    List<RequiredDataValues> rdv1 = new ArrayList<RequiredDataValues>();
                    for (String requiredDataStringValue : values) {
                        rdv1.add(RequiredDataValues.get(requiredDataStringValue));
                    }
                    listBox.setModel(new DefaultListModel(rdv1.toArray()));
                    listBox.setStyleName("Default.ListBox");
                    listBox.setCellRenderer(new ListCellRenderer() {

                        private static final long serialVersionUID = 1L;

                        public String getListCellRendererComponent(Object value) {

                            RequiredDataValues rdv = RequiredDataValues.class.cast((value));
                            return Messages.getString(rdv.getLocalizationCode());
                        }
                    });

                    List<Integer> selectedIndex = new ArrayList<Integer>();
                 
                    listBox.setMultiSelect(true);
                    listBox.setWidth(new Extent(100, Extent.PERCENT));
                    listBox.setEnabled((rdv1.size()>0) ? true : false);

                    // Every value starts selected; with three values, the indices become {0, 1,
                    // 2}.
                    for (int i = 0; i < rdv1.size(); i++) {

                        RequiredDataValues v = rdv1.get(i);

                        selectedIndex.add(i);
                    }

                    Integer[] integerArray = selectedIndex.toArray(new Integer[selectedIndex.size()]);
                    int[] intArray = ArrayUtils.toPrimitive(integerArray);

                    listBox.setSelectedIndices(intArray);

                    // When saved values exist, the selection narrows to those that appear among
                    // this row's values, in saved order. Saved values that are not offered are
                    // dropped, and if none match, the list ends with no selection.
                    if (mapActivityRequiredData.containsKey(reqDataBean)) {
                        List<String> savedValues = mapActivityRequiredData.get(reqDataBean);
                        ArrayList<Integer> index = new ArrayList<Integer>();
                        for (int i = 0; i < savedValues.size(); i++) {
                            RequiredDataValues tmp =
                                    RequiredDataValues.get(savedValues.get(i));
                            if (rdv1.contains(tmp)) {
                                index.add(rdv1.indexOf(tmp));
                            }

                        }

                        listBox.setSelectedIndices(toIntArray(index));
                    }
                    
                    // If the user clears the selection, a warning is shown and the first entry is
                    // reselected, so a user action does not leave the list empty.
                    listBox.addActionListener(new ActionListener(){
                        private static final long serialVersionUID = 2149172023069573398L;

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            if(listBox.getSelectedValues().length == 0){
                                Util.showWarningDialog(Messages.getString("activity.scope.requireddata.info")); //$NON-NLS-1$
                                listBox.setSelectedIndexWithoutAction(0);
                            }
                            
                        }
                    });

                    if (disableAll == true) {
                        listBox.setEnabled(false);
                    }
                    valueComponent = listBox;
                    break;
              
                default:

            }

            // Cached even when null; building a row again replaces the earlier entry for that
            // bean.
            componentCache.put(reqDataBean, valueComponent);
            return valueComponent;
        }).setCaption(Messages.getString("activity.scope.requireddata.value")).setWidth(350);
        // Description column: shows the localized description of the RequiredData entry for the
        // key.
        tabelData.addColumn(new ValueProvider<CfgRequiredDataBean, String>() {
            @Override
            public String apply(CfgRequiredDataBean reqDataBean) {
                RequiredData rd = RequiredData.get(reqDataBean.getKey());
                return Messages.getString(rd.getLocalizationDescriptionCode());
            }
        }).setCaption(Messages.getString("table.header.column.DESCRIPTION"));
        // Never added to the layout. It only carries the account operation's initial choice to
        // checkEventProcessor after the loop.
        SelectField appoSelectField = new SelectField();
        // Rows follow reqDataList order, one per distinct bean; itemid counts only the rows
        // actually added.
        for (CfgRequiredDataBean reqDataBean : reqDataList) {
            List<String> values = mapRequiredData.get(reqDataBean);
            if (values == null)
                continue;
            tmpMap.put(reqDataBean, values);
            mapRequiredData.remove(reqDataBean);

            int viewType = (int) reqDataBean.getType();
            CfgRequiredDataBean.DATAVIEW dateView = CfgRequiredDataBean.DATAVIEW.get(viewType);
            switch (dateView) {
                case SELECTFIELD:
                // For the account-operation bean, records that this row exists and whether the
                // bean's configured value is change-password.
                if (reqDataBean.getKey().equals(RequiredData.AccountOperation.getValue())) {
                    isAccountChange = true;
                    if (reqDataBean.getValue().equals(RequiredDataValues.CHANGEPASSWORD.getValue()))
                        isChangePwd = true;
                    // The initial choice is the first saved value, or else the last
                    // default-selected value in the group. With neither, the helper field stays
                    // empty and the replay below changes no rows.
                    String chosen = mapActivityRequiredData.containsKey(reqDataBean)
                            ? mapActivityRequiredData.get(reqDataBean).get(0) : null;
                    if (chosen == null) {
                        for (String v : values) {
                            if (isRequiredDataValueSelected(v))
                                chosen = v;
                        }
                    }
                    if (chosen != null) {
                        appoSelectField.setModel(new DefaultListModel(new Object[] {RequiredDataValues.get(chosen)}));
                        appoSelectField.setSelectedItem(RequiredDataValues.get(chosen));
                    }
                }
                break;
            }
            // The LockType row is held back only when the account-operation bean came earlier in
            // reqDataList with change-password as its value. checkEventProcessor re-adds the row
            // if lock/unlock is chosen later.
            if (isAccountChange && isChangePwd
                    && reqDataBean.getKey().equals(RequiredData.LockType.getValue())) {
                lockUnlockItem = reqDataBean;
                tabelData.removeItem(reqDataBean);
                continue;
            }
            tabelData.addItem(reqDataBean, itemid++);
        }
        // Replays the selection handler once with the initial choice, so the table starts in the
        // state the user would get by picking that choice: change-password removes a list-box row,
        // and lock/unlock re-adds the held row.
        if (isAccountChange) {
            ActionListener.ActionEvent actionEvent = new ActionListener.ActionEvent(appoSelectField, HIDE_ELEMENTS);
            String rdv = null;
            if (appoSelectField.getSelectedItem() != null)
                rdv = RequiredDataValues.class.cast(appoSelectField
                        .getSelectedItem()).getValue();
            // Disables only the helper field; the visible select field is not affected.
            if (rdv != null && rdv.equals(RequiredDataValues.CHANGEPASSWORD.getValue()))
                appoSelectField.setEnabled(false);
            checkEventProcessor.actionPerformed(actionEvent);
        }
        // The page length is one more than the number of rows added; for example, 5 rows give a
        // length of 6.
        tabelData.setPageLength(itemid+1);
     
        col.add(requiredDataLabel);
        col.add(tabelData);
        // Gives the table all the spare height in the column.
        col.setExpandRatio(tabelData, 1);
        add(col);
    }

    /**
     * Getcolumns.
     * 
     * @param i the i
     * @return the string
     */
    private String getcolumns(int i) {
        switch (i) {
            case 0:
                return Messages.getString("activity.scope.requireddata.checkbox");
            case 1:
                return Messages.getString("activity.scope.requireddata.key");
            case 2:
                return Messages.getString("activity.scope.requireddata.value");
            case 3:
                return Messages.getString("table.header.column.DESCRIPTION");
        }
        return null;
    }

    /**
     * Gets the selected required data.
     * 
     * @return the selected required data
     */
    public List<CfgRequiredDataBean> getSelectedRequiredData() throws ExceptionConsole {

        // toDefault decides which way the result is built. When checkboxes exist, each checked row
        // is turned into beans according to its widget type. The first invalid row aborts with an
        // ExceptionConsole carrying a localized message that names the item, so no partial list is
        // returned. Otherwise the result is the saved data, then configured beans of type 2, then
        // defaultSelection, in that order of preference.
        List<CfgRequiredDataBean> reqList = new ArrayList<CfgRequiredDataBean>();
        List<CfgRequiredDataBean> listReqDataSelected = new ArrayList<CfgRequiredDataBean>();

        Collection<CfgRequiredDataBean> rows = tabelData.getItemIds();
        if (!toDefault) {
            for (CfgRequiredDataBean item : rows) {

                CheckBox checkBox = checkboxCache.get(item);
                if (checkBox != null && checkBox.isSelected()) {

                    // All configured beans with this key, matched ignoring case. The first bean
                    // supplies the type, and for a select field this list is searched for the
                    // chosen value.
                    listReqDataSelected = getRequiredByKey(checkBox.getId());

                    if (listReqDataSelected == null || listReqDataSelected.isEmpty())
                        throw new ExceptionConsole(new BackendException());

                    CfgRequiredDataBean reqDataSelected = listReqDataSelected.get(0);
                    RequiredData requiredData = RequiredData.get(reqDataSelected.getKey());
                    int type = (int) reqDataSelected.getType();
                    CfgRequiredDataBean.DATAVIEW dateView = CfgRequiredDataBean.DATAVIEW.get(type);
                    Component component = componentCache.get(item);
                    String[] requiredKey = {Messages.getString(RequiredData.get(
                            reqDataSelected.getKey()).getLocalizationCode())};
                    switch (dateView) {
                        
                        // A select field contributes the configured bean whose value equals the
                        // chosen one, ignoring case. If none matches, the row adds nothing and
                        // raises no error.
                        case SELECTFIELD:
                            SelectField selMono = (SelectField) component;
                            if (selMono.getSelectedIndex() < 0)
                                throw new ExceptionConsole(new BackendException(Messages
                                        .getFormattedString(
                                                "activity.scope.requireddata.values.error",
                                                requiredKey)));
                            
                                for (CfgRequiredDataBean bean : listReqDataSelected) {
                                    if (bean.getValue().equalsIgnoreCase(
                                            RequiredDataValues.class.cast(selMono
                                                    .getSelectedItem()).getValue())) {
                                        reqList.add(bean);
                                        break;
                                    }
                                }
                            
                            break;
                        case TEXTFIELD:
                            // Null or empty text fails. An ExternalAuthorization entry must also
                            // pass validateExternalAuthorization before it is accepted.
                            if (((TextField) component).getText() != null
                                    && ((TextField) component).getText().compareToIgnoreCase("") != 0) {
                                switch (requiredData){
                                    case ExternalAuthorization :
                                        validateExternalAuthorization(((TextField) component).getText());
                                        break;
                                }
                                // Writes the text into the configured bean from reqDataList
                                // itself, so the new value stays on that shared bean after this
                                // call.
                                reqDataSelected.setValue(((TextField) component).getText());
                                reqList.add(reqDataSelected);
                            } else {
                                throw new ExceptionConsole(new BackendException(Messages
                                        .getFormattedString(
                                                "activity.scope.requireddata.values.error",
                                                requiredKey)));
                            }
                            break;
                        case LISTBOX:
                            ListBox listBox = (ListBox) component;
                            if (listBox.getSelectedIndices() == null
                                    || listBox.getSelectedIndices().length == 0) {
                                throw new ExceptionConsole(new BackendException(Messages
                                        .getFormattedString(
                                                "activity.scope.requireddata.values.error",
                                                requiredKey)));
                            } else {

                                // Creates one new bean per selected value, copying key and type;
                                // for example, two selected values give two beans with the same
                                // key.
                                Object[] listaSel = listBox.getSelectedValues();
                                for (int j = 0; j < listaSel.length; j++) {
                                    CfgRequiredDataBean tmp = new CfgRequiredDataBean();
                                    tmp.setKey(reqDataSelected.getKey());
                                    tmp.setType(reqDataSelected.getType());
                                    tmp.setValue(RequiredDataValues.class
                                            .cast(listaSel[j]).getValue());
                                    reqList.add(tmp);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // Saved activity data comes first, then configured beans whose type is 2.
            // defaultSelection is reached only when reqDataList is empty, so it finds no rows.
            if (!data.isEmpty())
                reqList.addAll(data);
            else if (!reqDataList.isEmpty()) {
                for (CfgRequiredDataBean bean : reqDataList) {
                    if (bean.getType() == 2)
                        reqList.add(bean);
                }
            } else
                reqList = defaultSelection();
        }

        return reqList;
    }

    /**
     * Collects the table rows that are selected by default.
     * 
     * @return the selected rows
     */
    private BeanList<CfgRequiredDataBean> defaultSelection() {
        // Collects the table rows whose selected flag is 1, in the table's row order.
        BeanList<CfgRequiredDataBean> reqList = new BeanList<CfgRequiredDataBean>();

        Collection<CfgRequiredDataBean> rows = tabelData.getItemIds();

        for (CfgRequiredDataBean bean : rows) {

            if (bean.getSelected() == 1)
                reqList.add(bean);
        }

        return reqList;
    }

    /**
     * Accepts a value that either matches isURL or names a loadable class implementing
     * IExternalRequest; anything else throws an ExceptionConsole wrapping backend error 20203.
     * Both checks always run, so a URL value also goes through a class lookup, which fails and
     * logs an error.
     */
    private void validateExternalAuthorization(String value) throws ExceptionConsole{
        boolean isRestSOD = isURL(value);
        boolean isJavaImplementation = implementInterface(value);
        if(!(isRestSOD || isJavaImplementation)){
            throw new ExceptionConsole(new BackendException(20203));
        }
    }
    
    /**
     * Class.forName loads and initializes the named class with this class's loader. A
     * ClassNotFoundException is logged and treated as false, while other loading errors such as
     * LinkageError propagate.
     */
    private boolean implementInterface(String externalJava) {
        try {
            Class<?> externalJavaImpl = Class.forName(externalJava);
            if(!IExternalRequest.class.isAssignableFrom(externalJavaImpl)){
                return false;
            }
            return true;
        } catch (ClassNotFoundException e) {
            logger.error("Error during check External SoD implementation for class "+externalJava,e);
            return false;
        }
    }

    /**
     * The whole string must match: "http" or "https", then "://", then only letters, digits, '_',
     * '/', '-', '.' and ':'. A host with a port and a path passes; a value containing '?', '=' or
     * a space fails, as does any other scheme.
     */
    private boolean isURL(String url) {
        if (url == null) {
            return false;
        }
        String urlPattern = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.:]*";
        boolean isUrl = url.matches(urlPattern);
        return isUrl;
    }

    /**
     * Matches keys ignoring case over the full configured list, keeping list order and duplicates.
     * An unknown key gives an empty list, which the caller treats as an error.
     */
    private List<CfgRequiredDataBean> getRequiredByKey(String key) {

        List<CfgRequiredDataBean> beanList = new ArrayList<CfgRequiredDataBean>();

        for (int i = 0; i < reqDataList.size(); i++) {

            CfgRequiredDataBean cfgRBean = reqDataList.get(i);
            if (cfgRBean.getKey().equalsIgnoreCase(key)) {
                beanList.add(cfgRBean);
            }

        }

        return beanList;
    }

    /**
     * @param list the indices to convert
     */
    private int[] toIntArray(List<Integer> list) {
        // Unboxes in iteration order; for example, [2, 0] gives {2, 0}, and an empty list gives an
        // empty array.
        int[] intArray = new int[list.size()];
        int i = 0;
        for (Integer integer : list) {
            intArray[i++] = integer.intValue();
        }
        return intArray;
    }

    /**
     * Looks up defaultReqDataValueMap by the value string alone, and a value not present counts as
     * not selected. getDefaultRequiredDataMap builds that map, so it must run before this method.
     */
    private boolean isRequiredDataValueSelected(String value) {
        if (!defaultReqDataValueMap.containsKey(value))
            return false;
        return defaultReqDataValueMap.get(value);
    }

    /**
     * Groups reqDataList by bean, using HashMap equality, into distinct values in first-seen
     * order, and records for each value whether its first occurrence in a group had selected equal
     * to 1. For example, A/x selected 1, A/y selected 0 and A/x selected 0 give A→[x, y], x→true
     * and y→false; the third entry is skipped as a duplicate. A value shared by two groups keeps
     * the flag from the later group. A null list returns an empty map before
     * defaultReqDataValueMap is created.
     */
    private HashMap<CfgRequiredDataBean, List<String>> getDefaultRequiredDataMap() {
        // activity data
        final HashMap<CfgRequiredDataBean, List<String>> mapActivityRequiredData =
                new HashMap<CfgRequiredDataBean, List<String>>();

        if (reqDataList == null)
            return mapActivityRequiredData;
        defaultReqDataValueMap = new HashMap<String, Boolean>();
        for (int i = 0; i < reqDataList.size(); i++) {
            CfgRequiredDataBean reqDataBean = reqDataList.get(i);
            if (!mapActivityRequiredData.containsKey(reqDataBean)) {
                mapActivityRequiredData.put(reqDataBean, new ArrayList<String>());
            }
            if (!(mapActivityRequiredData.get(reqDataBean).contains(reqDataBean.getValue()))) {
                mapActivityRequiredData.get(reqDataBean).add(reqDataBean.getValue());
                defaultReqDataValueMap.put(reqDataBean.getValue(),
                        reqDataBean.getSelected() == 1);
            }

        }
        return mapActivityRequiredData;
    }

    /**
     * Same grouping as getDefaultRequiredDataMap, applied to the given saved list, but records no
     * flags. A null list gives an empty map.
     */
    private HashMap<CfgRequiredDataBean, List<String>> getRequiredDataMap(
            List<CfgRequiredDataBean> requiredDataList) {
        // activity data
        final HashMap<CfgRequiredDataBean, List<String>> mapActivityRequiredData =
                new HashMap<CfgRequiredDataBean, List<String>>();

        if (requiredDataList == null)
            return mapActivityRequiredData;

        for (int i = 0; i < requiredDataList.size(); i++) {
            CfgRequiredDataBean reqDataBean = requiredDataList.get(i);
            if (!mapActivityRequiredData.containsKey(reqDataBean)) {
                List<String> values = new ArrayList<String>();
                values.add(reqDataBean.getValue());
                mapActivityRequiredData.put(reqDataBean, values);

            } else if (!(mapActivityRequiredData.get(reqDataBean).contains(reqDataBean.getValue())))
                mapActivityRequiredData.get(reqDataBean).add(reqDataBean.getValue());

        }

        return mapActivityRequiredData;
    }

    /**
     * @return Returns the disableAll.
     */
    public boolean isDisableAll() {
        return disableAll;
    }

    /**
     * Returns the table itself, so changes made through the Grid affect this pane.
     */
    public Grid getGrid() {
        return this.tabelData;
    }

    /**
     * @param disableAll The disableAll to set.
     */
    public void setDisableAll(boolean disableAll) {
        // Read only when the value column builds a widget; widgets already built keep their
        // current enabled state.
        this.disableAll = disableAll;
    }

    /**
     * Returns the configured list passed to the constructor, not the saved activity list held in
     * data.
     */
    @Override
    public List<CfgRequiredDataBean> getData() {
        return reqDataList;
    }

    /**
     * Replaces the list that getSelectedRequiredData returns when no checkbox was built; the table
     * is not rebuilt.
     */
    public void setData(List<CfgRequiredDataBean> data) {
        this.data = data;
    }

}
