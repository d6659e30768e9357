/*
 * Builds a paged one-column search table with an optional single text filter. The constructor
 * fills defaults for the column name and header key suffix, adds a button row wired to
 * mainActionProcessor, builds the filter grid only when showFilter is true, then installs a
 * one-column table model. init stores the AAParamBean filter. refresh copies the filter's value
 * into the text field and calls start(filter), while the "ricerca" action copies the text back
 * into the filter before refreshing. navigator_Select and isPageChanged forward commands to ctrl,
 * prefixed by setCtrlPrefix.
 */
package com.ibm.norterix.igi.aa.console.component.utility;

import com.norterix.aa.common.bean.frontendbean.AAParamBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.accessoptimizer.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.ui.Component;

/**
 * Search table on based on only one filter.
 */
public class OnlyOneColumnSearch extends DefaultPMPaneTable<AAParamBean> 
{
    private static final long serialVersionUID = 5697044380608010780L;

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n" + 
            "(C)Copyright IBM Corp. 2014-2016.\n" + 
            "US Government Users Restricted Rights - Use, duplication or\n" + 
            "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private Ctrl ctrl;
    /**
     * Prepended to the command names sent to ctrl; empty until setCtrlPrefix gives a non-null
     * value.
     */
    private String prefix  = "";

    private String columnName;
    private String suffix;
    private boolean showFilter;
    
    /**
     * Bean set by init; it carries the filter value under the key columnName and is passed to
     * start.
     */
    AAParamBean filter;
    
    private TextField  fieldName;
    
    private Grid layoutGrid;
    
    public OnlyOneColumnSearch(Ctrl ctrl, IModel model, String columnName, String suffix, boolean showFilter) {
        super(model);

        this.ctrl = ctrl;

        this.showFilter = showFilter;
        // A null column name defaults to "name", which is also the filter attribute key and part
        // of the header message key.
        if (columnName != null)
            this.columnName = columnName;
        else 
            this.columnName = "name";

        if (suffix != null)
            this.suffix = suffix;
        else 
            this.suffix = "table.header.";
        
        // mainActionProcessor is a field initializer, so it is already set when the constructor
        // body reaches this call.
        setBottonRow(mainActionProcessor, 0, true);

        if (showFilter) {
            // Arguments are evaluated left to right, so createMainScreen assigns layoutGrid before
            // getRows is read. Each row gets 27 pixels; a grid reporting 1 row gives a height of
            // 27.
            setMainScreen(createMainScreen(), new Extent(layoutGrid.getRows() * 27));
        } else {
            // Without a filter, no main screen is shown and its height is zero; fieldName stays
            // null.
            setMainScreen(null, new Extent(0));
        }
        
        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn(this.columnName);

        setSuffisso(this.suffix);
        IdeasTableModel tabModel = new IdeasTableModel(colTable);
        tabModel.setMessages(Messages.class);
        setTable(tabModel, null, null);
    }

    private Component createMainScreen(){

        layoutGrid = new Grid();
        layoutGrid.setStyleName("Default.LayoutGrid");
        
        // With the defaults the label key is "table.header.name".
        Label name = new Label(Messages.getString(this.suffix + this.columnName));
        name.setStyleName("display-label-bold");
        layoutGrid.add(name);
        
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        layoutGrid.add(fieldName);
        
        return layoutGrid;
    }
    
    /**
     * A null prefix is ignored, so the previous prefix stays.
     */
    public void setCtrlPrefix(String prefix) {
        if (prefix != null)
            this.prefix = prefix;
    }
    
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = -8821045360927797710L;

        @Override
        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // runs the search with the value typed in the filter field
            if (command.equals("ricerca")) {
                // When the filter is hidden or no bean was given, the search still refreshes with
                // the filter unchanged.
                if (showFilter){
                    if (filter!= null){
                        // Null or empty text stores "" and replaces any earlier value; any other
                        // text is stored after passing through normalizedString.
                        if (fieldName != null && fieldName.getText() != null && !"".equals(fieldName.getText()))
                            filter.setAttribute(columnName, normalizedString(fieldName.getText()));
                        else 
                            filter.setAttribute(columnName, "");
                    }
                }
                refresh();
            }
        }
    };

	@Override
	public void clear() {
		super.clear();
	}

	 @Override
    public void init(AbstractBean ab) {
        // A non-AAParamBean argument throws ClassCastException; null is accepted and leaves the
        // filter unset.
        this.filter = (AAParamBean) ab;
    }

    @Override
    public void refresh() {
        if (showFilter){
            if (filter!= null){
                // A null attribute shows as an empty field; any other value is turned into text by
                // concatenation. fieldName exists here because showFilter true means
                // createMainScreen ran.
                String appo = "";
                if (filter.getAttribute(columnName) != null)
                    appo = "" + filter.getAttribute(columnName);
                else 
                    appo = "";
                
                fieldName.setText(appo);
            }
        }
        // The filter is passed even when it is null.
        start(filter);
        
    }
    
    public void navigator_Select(){
        // With prefix "role." the command sent is "role.onlyOneColumnSearch_Select"; with no ctrl,
        // nothing happens.
        if (ctrl != null)
            ctrl.execute(prefix + "onlyOneColumnSearch_Select");
    }
    
    public void isPageChanged() {
        // Sends the search command with the same prefix rule as navigator_Select.
        if (ctrl != null)
            ctrl.execute(prefix + "onlyOneColumnSearch_Search");
    }
}
