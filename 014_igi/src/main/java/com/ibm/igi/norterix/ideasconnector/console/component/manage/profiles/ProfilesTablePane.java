/*
 * Lists profiles in a paged table, with name and type search fields and import, register, edit and
 * remove buttons that all report to one listener. mainActionProcessor maps each action command to
 * a named ctrl.execute call, so the controller does the search, edit, import, register and remove
 * work. getProfileTypesMap queries MdDriverType on every call; its result feeds the type search
 * field and, through isIBEnabled, decides whether import is enabled. init stores a filter bean
 * with isSystem set to 0, and refresh reloads the table from it. navigator_Select and
 * navigator_Deselect keep edit and remove in step with the table selection.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.profiles;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdDriverType;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.bean.PMTableColumns;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.component.vaadin.table.IdeasTableModel;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.vaadin.ui.Component;

import java.util.Set;
import java.util.TreeMap;

/**
 * Pane listing the profiles, with search fields and action buttons.
 * 
 */
public class ProfilesTablePane extends DefaultPMPaneTable<AbstractBean> {
    public ProfilesTablePane(IModel model, Ctrl ctrl, Class<? extends ClassNameBean> itemType) {
        // The raw cast lets a ClassNameBean subtype class satisfy the superclass's AbstractBean
        // type parameter.
        super(model, (Class) itemType);
        this.ctrl = ctrl;

        // mainActionProcessor is a field initializer, so it already exists once super returns and
        // can be handed to the bottom row here.
        setBottonRow(mainActionProcessor, 30, true);

        setSelezioneMultipla(false);

        setMainScreen(createMainScreen(), new Extent(60));

        // Import takes position 1, register position 2 and edit position 0 in the button row.
        disabilitaAdd();

        // add import button
        addImportButton();

        // add register button
        addRegisterButton();

        addEditButton();

        // initially disable delete button
        buttonRemove.setEnabled(false);

        // These column ids must match, ignoring case, the properties that
        // ProfilesTablePaneRenderer.getColumnValue checks. DESCRIPTION and ENTITY are computed per
        // row, and ordering is turned off for both.
        colTable = new PMTableColumns();
        colTable.addColumn("NAME");
        colTable.addColumn("DESCRIPTION", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("ENTITY", PMTableColumns.ORDER_OPTION.DISABLE_ORDER);
        colTable.addColumn("DRIVERTYPE_NAME");

        setSuffisso("manage.profiles.column.");
        tableModel = new IdeasTableModel(colTable, null);
        tableModel.setMessages(Messages.class);
        renderer = new ProfilesTablePaneRenderer();
        setTable(tableModel, renderer, null);
    }

    private Component createMainScreen() {
        Column searchScreen = new Column();

        // Connector Search Grid
        Grid connectorSearchGrid = Grid.provideGrid(2, new float[] { 0.1f, 0.9f });
        connectorSearchGrid.setStyleName("Default.LayoutGrid");
        searchScreen.add(connectorSearchGrid);

        // Profiles Name
        Label profileNameLabel = new Label(Messages.getString("manage.profiles.search.name"));
        profileNameLabel.setStyleName("display-label-bold");
        connectorSearchGrid.add(profileNameLabel);
        searchFieldProfileName = new TextField();
        searchFieldProfileName.setStyleName("Default.TextField");
        searchFieldProfileName.setWidth(new Extent(200));
        connectorSearchGrid.add(searchFieldProfileName);
        
        // Profiles Type
        Label profileTypeLabel = new Label(Messages.getString("manage.profiles.search.type"));
        profileTypeLabel.setStyleName("display-label-bold");
        connectorSearchGrid.add(profileTypeLabel);
        // TreeMap keys come out sorted, with the empty default first: driver types "B" and "A"
        // give the options "", "A", "B".
        searchFieldProfileType = new SelectField(getProfileTypesMap().keySet().toArray());
        searchFieldProfileType.setStyleName("Default.SelectField");
        searchFieldProfileType.setWidth(new Extent(200));
        // The type select shares mainActionProcessor, so any action command it produces goes
        // through the same dispatch as the buttons.
        searchFieldProfileType.addActionListener(mainActionProcessor);
        connectorSearchGrid.add(searchFieldProfileType);

        // This empty label fills the fifth cell, which starts a third row in the two-column grid.
        dummyLabel = new Label("");
        connectorSearchGrid.add(dummyLabel);

        return searchScreen;
    }

    // ------ actions stuff --------------------------------------------
    ActionListener mainActionProcessor = new ActionListener() {
        private static final long serialVersionUID = 8994995417273299781L;

        @Override
        public void actionPerformed(ActionEvent e) {
            // The checks are separate ifs, so each command is compared against every branch. Only
            // register and remove form an else-if pair, and a command that matches none is
            // ignored.
            String command = e.getActionCommand();
            if (command.equals("ricerca")) { // search button pressed
                ctrl.execute("ProfilesTablePane_Search");
            }
            if (command.equals(EVENT_PROFILE_EDIT)) {
                ctrl.execute("ProfilesTablePane_Edit");
            }
            if (command.equals(EVENT_PROFILE_IMPORT)) { // import button pressed
                ctrl.execute("ProfilesTablePane_Import");
            }
            if (command.equals(EVENT_PROFILE_REGISTER)) { // register IB button pressed
                ctrl.execute("ProfilesTablePane_Register");
            } else if (command.equals("cancella")) { // remove button pressed
                ctrl.execute("ProfilesTablePane_Remove");
            }
        }
    };

    /**
     * Import is enabled only when the driver-type query contains the type name that isIBEnabled
     * checks for.
     */
    public void addImportButton() {
        btnImport = new Button(Messages.getString("manage.profiles.import"));
        btnImport.setStyleName("Icon-Button-TextOnly");
        btnImport.setActionCommand(EVENT_PROFILE_IMPORT);
        btnImport.addActionListener(mainActionProcessor);
        btnImport.setVisible(true);
        if (!isIBEnabled()) {
            btnImport.setEnabled(false);
        } else {
            btnImport.setEnabled(true);
        }
        btnImport.setDescription(Messages.getString("manage.profiles.import"));
        addButton(btnImport, 1, true);
    }

    /**
     * Register is always enabled, whatever isIBEnabled returns.
     */
    public void addRegisterButton() {
        btnRegister = new Button(Messages.getString("manage.profiles.register"));
        btnRegister.setStyleName("Icon-Button-TextOnly");
        btnRegister.setActionCommand(EVENT_PROFILE_REGISTER);
        btnRegister.addActionListener(mainActionProcessor);
        btnRegister.setVisible(true);
        btnRegister.setEnabled(true);
        btnRegister.setDescription(Messages.getString("manage.profiles.register"));
        addButton(btnRegister, 2, true);
    }

    /**
     * Edit starts disabled and is added with false as the last argument, unlike import and
     * register; navigator_Select enables it once a row is chosen.
     */
    private void addEditButton() {
	buttonEdit = new Button();
        buttonEdit.setText(Messages.getString("manage.profiles.edit"));
	buttonEdit.setActionCommand(EVENT_PROFILE_EDIT);
        buttonEdit.addActionListener(mainActionProcessor);
        buttonEdit.setToolTipText(Messages.getString("manage.profiles.edit"));
        buttonEdit.setStyleName("Icon-Button-TextOnly");
        buttonEdit.setEnabled(false);
        addButton(buttonEdit, 0, false);
	
    }

    /**
     * Maps type names to ids, with the empty name mapped to 0 as the default option. If the query
     * fails, the error is logged and an empty map is returned without that default entry. When
     * names repeat, the last id seen wins.
     */
    public TreeMap<String, Long> getProfileTypesMap() {
        MdDriverType mdDriverType = new MdDriverType();
        
        BeanList<DriverTypeBean> listDriverTypes = new BeanList<DriverTypeBean>();
        try {
            listDriverTypes = mdDriverType.find(new DriverTypeBean(), null);
        }
        catch (ExceptionConsole e) {
            logger.error("Error finding supported driver types.", e);
            return new TreeMap<String, Long>();
        }
        
        TreeMap<String, Long> typesMap = new TreeMap<String, Long>();
        
        // put an empty entry in the list for the default option
        typesMap.put("", 0L);
        
	for (DriverTypeBean driverTypeBean : listDriverTypes) {
            typesMap.put(driverTypeBean.getName(), driverTypeBean.getId());
	}

	return typesMap;
    }
    
    /**
     * Runs a full driver-type query on each call, including the call made while the import button
     * is built.
     */
    public boolean isIBEnabled() {
        // get supported driver types
        if (getProfileTypesMap().containsKey("Identity Brokerage")) {
            return true;
        }
        else {
            return false;
        }
            
    }
    
    // get methods
    public String getSearchFieldName() {
	return normalizedString(searchFieldProfileName.getText());
    }
    
    public String getSearchFieldType() {
	// No selection and the empty default option both give an empty string, so callers cannot tell
	// them apart.
	return searchFieldProfileType.getSelectedItem() == null ? "" : searchFieldProfileType.getSelectedItem().toString();
    }

    /**
     * A null argument is replaced by a new bean; otherwise the caller's bean is changed in place.
     * In both cases isSystem is forced to 0 before the bean becomes the filter template.
     */
    public void init(AbstractBean ab) {
	if (ab == null) {
	    ClassNameBean cnb = new ClassNameBean();
	    cnb.setIsSystem(0L);
	    this.initialBean = cnb;
	} else {
	    ((ClassNameBean) ab).setIsSystem(0L);
	    this.initialBean = (ClassNameBean) ab;
	}
	refresh();
    }

    public void refresh() {
	// Reloads using the template that init stored, then calls isPageChanged, which does nothing in
	// this class.
	start(initialBean, null);
	isPageChanged();
    }

    @Override
    protected void isPageChanged() {
    }
    
    public void navigator_Select() {
	ClassNameBean cnb = (ClassNameBean) getSelectedBean();
	// A null selection and an empty bean both disable edit and remove, so these buttons act only
	// on a real row.
	if (cnb != null && !cnb.isEmpty()) {
	    buttonEdit.setEnabled(true);
            buttonRemove.setEnabled(true);
	} else {
	    buttonEdit.setEnabled(false);
            buttonRemove.setEnabled(false);
	}
    }
    
    public void navigator_Deselect(Set<AbstractBean> removed) {
	// Any deselection disables both buttons, whatever set of beans was removed.
	buttonEdit.setEnabled(false);
        buttonRemove.setEnabled(false);
    }

    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n5725-T18\n(C)Copyright IBM Corp. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    private static final long serialVersionUID = -1614890389195082963L;

    private static final String EVENT_PROFILE_IMPORT = "EVENT_PROFILE_IMPORT";
    private static final String EVENT_PROFILE_REGISTER = "EVENT_PROFILE_REGISTER";
    private static final String EVENT_PROFILE_EDIT = "EVENT_PROFILE_EDIT";
    /**
     * Controller
     */
    private Ctrl ctrl;

    /**
     * Main screen elements
     */
    private ProfilesTablePaneRenderer renderer;
    private PMTableColumns colTable;
    private IdeasTableModel tableModel;

    private TextField searchFieldProfileName;
    private SelectField searchFieldProfileType;
    private Label dummyLabel;
    private Button btnImport;
    private Button btnRegister;
    private Button buttonEdit;

}
