/*
 * Shows account configurations in a multi-select table, with a name and description filter above
 * it and an add-all-filtered button below. The filter text lives in pwdCfgBean. On the "ricerca"
 * command, mainActionProcessor copies the trimmed, normalized field text into that bean and asks
 * ctrl to run the search command, while the add-all button fires a separate ctrl command. init
 * stores a supplied bean, refresh creates an empty one when none exists and passes it to start,
 * and getPwdCfgBean and setPwdCfgBean let the controller read or replace it.
 */
package com.ibm.igi.jaldefen.pm.console.component.pwdsynccfg;

import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PwdCfgBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.BasicTableCellRenderer;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.vaadin.server.Page;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;

public class PwdSyncCfg_AddAcctCfgsPane extends DefaultPMPaneTable<PwdCfgBean> {

	private static final long serialVersionUID = 3983424036484431840L;
	/**
	 * Controller that receives the named command strings fired from mainActionProcessor.
	 */
	private final Ctrl ctrl;
    /**
     * Shared filter state for the search action, refresh and the controller; it stays null until
     * init is given a bean, refresh runs or a search starts.
     */
    private PwdCfgBean pwdCfgBean;
    private IdeasTableModel tabModel;
    private TextField fieldName;
    private TextField fieldDesc;
    private Button btnAddAll;

    /**
     * Command string set on the add-all button and matched again in mainActionProcessor to tell it
     * apart from the search command.
     */
    private static final String EVENT_ADD_ALL_FILTERED = "AddAllFiltered";

    public PwdSyncCfg_AddAcctCfgsPane(Ctrl ctrl, IModel model) {
        super(model);
        this.ctrl = ctrl;

        // mainActionProcessor is an instance field initializer, which Java runs right after
        // super(model) returns, so the listener already exists when it is passed here.
        setBottonRow(mainActionProcessor, 50, true);
        setMainScreen(getSearchComponent(), new Extent(25));

        PMTableColumns colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("DESCRIPTION");
        this.setSuffisso("pwdsynccfg.accountcfgs.column.");
        tabModel = new IdeasTableModel(colTable);
        setTable(tabModel,null,null);
        setTableCellRenderer(new BasicTableCellRenderer() {

            // The tooltip is the cell value itself, cast to String, so it matches the visible NAME
            // or DESCRIPTION text.
            public String getCellToolTip(AbstractBean currentBean, String columnPropertyName, Object value) {            	
				return (String) value;            	
			}
            
			@Override
			protected String getStyle(AbstractBean currentBean, String columnName) {
				// The column name is compared without regard to case, so the "DESCRIPTION" column
				// added above matches; that column gets a fixed style only when the browser is
				// Internet Explorer, and all other cases fall back to the base style.
				if ("description".equalsIgnoreCase(columnName) && Page.getCurrent().getWebBrowser().isIE() ) {
					return "config-acc-max-width";
				} else {
					return super.getStyle(currentBean, columnName);
				}
			}
        });
        hideButtonRow(false);

        // Text-only button whose command, EVENT_ADD_ALL_FILTERED, goes through mainActionProcessor
        // to the controller; it is added at index 0 of the button row.
        Button btnAddAll = new Button();
        btnAddAll.setStyleName("Icon-Button-TextOnly");
        btnAddAll.setActionCommand(EVENT_ADD_ALL_FILTERED);
        btnAddAll.addActionListener(mainActionProcessor);
        btnAddAll.setToolTipText(Messages.getString("pwdsynccfg.accountcfgs.pane.button.addAllFiltered.tooltip"));
        btnAddAll.setText(Messages.getString("pwdsynccfg.accountcfgs.pane.button.addAllFiltered"));
        btnAddAll.setId("pwdsynccfg.accountcfgs.button.addAll");
        addButton(btnAddAll, 0, true);
        // The base add and remove buttons are taken out, so the row offers add-all in their place.
        removeButton(buttonAdd);
        removeButton(buttonRemove);
        
        setSelezioneMultipla(true);
        
        getButtonRicerca().setId("pwdsynccfg.accountcfgs.add.pane.filter.btn.search");
        getButtonHide().setId("pwdsynccfg.accountcfgs.add.pane.filter.btn");
        addStyleName("accounts-table");
    }

    public void navigator_Select() {
        getSelectedBeans();
    }

    /**
     * Lazily creates an empty filter bean, so start always receives a non-null bean.
     */
    @Override
    public void refresh() {
        if (pwdCfgBean==null)
            this.pwdCfgBean = new PwdCfgBean();
        start(this.pwdCfgBean);
    }

    /**
     * A null argument keeps the current bean, so refresh reuses the last filter, or an empty one
     * if none was ever set.
     */
    public void init(AbstractBean ab) {
        if(ab != null){
            this.pwdCfgBean = (PwdCfgBean ) ab;
        }
        refresh();
    }

    ActionListener mainActionProcessor = new ActionListener() {
		private static final long serialVersionUID = 4483676361670730621L;

		@Override
		public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();

            // The filter fields are copied into pwdCfgBean before ctrl.execute, so the search
            // command reads the current filter; a field holding only spaces is trimmed to ""
            // before normalization.
            if (command.equals("ricerca")) {
                if (pwdCfgBean==null)
                    pwdCfgBean = new PwdCfgBean();
                pwdCfgBean.setName(normalizedString(getSearchFieldName().trim()));
                pwdCfgBean.setDescription(normalizedString(getSearchFieldDescription().trim()));
                ctrl.execute("PwdSyncCfg_AddAcctCfgsPane_Search");
            } else if (command.equals(EVENT_ADD_ALL_FILTERED)) {
                ctrl.execute("PwdSyncCfg_AddAcctCfgsPane_AddAllFiltered");
            }
        }
    };

    /**
     * Builds the label and text-field pairs in a two-column grid; expand ratios of 24 and 75 give
     * the labels roughly a quarter of the width.
     */
    private Component getSearchComponent() {
        Column col = new Column();
        Grid layoutGrid = new Grid(2, 1);
        layoutGrid.setStyleName("Default.LayoutGrid");
        col.add(layoutGrid);

        Label lblName = new Label(Messages.getString("nome"));
        lblName.setStyleName("display-label-bold");
        layoutGrid.add(lblName);

        this.fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(95, Extent.PERCENT));
        fieldName.setId("pwdsynccfg.accountcfgs.add.pane.filter.textfield.name");
        layoutGrid.add(fieldName);

        Label lblDesc = new Label(Messages.getString("descrizione"));
        lblDesc.setStyleName("display-label-bold");
        layoutGrid.add(lblDesc);
        this.fieldDesc = new TextField();
        fieldDesc.setStyleName("Default.TextField");
        fieldDesc.setWidth(new Extent(95, Extent.PERCENT));
        fieldDesc.setId("pwdsynccfg.accountcfgs.add.filter.textfield.desc");
        layoutGrid.add(fieldDesc);

        layoutGrid.setWidth(99, Sizeable.Unit.PERCENTAGE);
        layoutGrid.setColumnExpandRatio(0, 24);
        layoutGrid.setColumnExpandRatio(1, 75);

        return col;
    }

    /**
     * @return the value of the Name TextField.
     */
    public String getSearchFieldName() {
        return fieldName.getText();
    }

    /**
     * @return the value of the Description TextField.
     */
    public String getSearchFieldDescription() {
        return fieldDesc.getText();
    }

    /**
     * Returns a single selected bean from the base table, typed as AbstractBean for callers.
     */
    public AbstractBean getSelected() {
        return getSelectedBean();
    }

    public PwdCfgBean getPwdCfgBean() {
		return pwdCfgBean;
	}

	public void setPwdCfgBean(PwdCfgBean pwdCfgBean) {
		this.pwdCfgBean = pwdCfgBean;
	}
    
}
