/*
 * Shows a filterable table of PropertyKeyBean rows with checkbox row selection, name and
 * description filter fields, add, delete and search buttons, and per-row searchable and multiple
 * checkboxes. The constructor wires the button row to mainActionProcessor, builds the filter
 * screen, sets a four-column PropertyTableModel with a KeyPropertyPaneRenderer, and loads with
 * start(null). init must supply filterBean before a search, because the search handler writes the
 * filter text into it. Adding a key only changes the table on screen. Deleting saved keys goes to
 * the model once the confirmation popup's OK runs, and checkbox clicks write 1L or 0L back into
 * the row's bean.
 */
package com.ibm.igi.jaldefen.pm.console.component.property;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.PropertyKeyBean;
import com.ibm.igi.accessgovernancecore.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Column;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.messages.vaadin.MD2;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * this class manages the property key pane
 *
 */
public class KeyPropertyPane extends DefaultPMPaneTable {

    private static final long serialVersionUID = -1429372089906562721L;
    
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5725-T18\n" + "(C)Copyright IBM Corp. 2014-2016.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

    /**
     * Passed to the superclass and also kept here, so the confirmation popup can delete saved keys
     * through it.
     */
    private final IModel model;

    private final PropertyTableModel tableModel;

    private Ctrl ctrl;

    /** key name filter*/
    private TextField  fieldName;

    /** key description filter*/
    private TextField  fieldDescription;

    /**
     * Set only by init and null until then. The "ricerca" command writes the name and description
     * filters into it before reloading.
     */
    private AbstractBean filterBean;

    /**
     * Constructor
     * @param ctrl controller
     * @param model IModel
     * @param itemType type of the base entity
     * @param notEditable disable the checkbox
     */
    public KeyPropertyPane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType, boolean notEditable) {
        super(model, itemType);

        this.ctrl = ctrl;

        this.model = model;
        // Field initializers run right after super() and before this line, so mainActionProcessor
        // and actionProcessor are already built even though they are declared further down.
        setBottonRow(mainActionProcessor, 20, true);

        // createMainScreen also assigns fieldName and fieldDescription, which the search handler
        // and getPropertyValue read later.
        setMainScreen(createMainScreen(), new Extent(40));


        setSuffisso("ruoli.proprieta.key."); //$NON-NLS-1$

        // Model of the table used to display the key
        List<String> colTable = new ArrayList<String>();
        // These names must match the ones KeyPropertyPaneRenderer checks (case-insensitively). A
        // column named any other way would get an empty Label instead of an editor.
        colTable.add("NAME"); //$NON-NLS-1$
        colTable.add("DESCRIPTION"); //$NON-NLS-1$
        colTable.add("SEARCHABLE"); //$NON-NLS-1$
        colTable.add("MULTIPLE"); //$NON-NLS-1$


        tableModel = new PropertyTableModel<PropertyKeyBean>(colTable);
        tableModel.setMessages(Messages.class);
    
        KeyPropertyPaneRenderer keyPropertyPaneRenderer=new KeyPropertyPaneRenderer(actionProcessor);

        // With notEditable the renderer gets a null listener, so its checkboxes are wired to
        // nothing and clicks never reach actionProcessor to update the beans.
        if(notEditable){
            keyPropertyPaneRenderer=new KeyPropertyPaneRenderer(null);
        }

        // Checkbox selection is what getSelectedBeans and navigationTable.getSelectedItems report
        // when the delete command runs.
        setTable(tableModel, SelectionBehavior.CHECKBOX_SELECTION, keyPropertyPaneRenderer, null);
        start(null);
    }

    /**
     * Constructor
     * @param ctrl controller
     * @param model IModel
     * @param itemType type of the base entity
     */
    public KeyPropertyPane(Ctrl ctrl, IModel model, Class<? extends AbstractBean> itemType) {
        this(ctrl, model, itemType, false);
    }
    
    /*
     * definition of all the action available in the list
     */
    ActionListener actionProcessor = new ActionListener() {

        private static final long serialVersionUID = 6071640704051179711L;

        // The commands come from the renderer's checkboxes, whose data is the row's bean. A
        // checked box stores 1L and an unchecked one 0L, and updateRow then redraws that row from
        // the changed bean.
        public void actionPerformed(ActionEvent e) {
            final String command = e.getActionCommand();
            if(command.equals("actionSearchable")) {
                getModifiedBeans();

                tableModel.getCurrentRows();

                CheckBox c = (CheckBox) e.getSource();

                PropertyKeyBean propKeyBean = (PropertyKeyBean) c.getData();

                if( c.isSelected()) {
                    propKeyBean.setSearchable(1L);
                }
                else {
                    propKeyBean.setSearchable(0L);
                }
                tableModel.updateRow(propKeyBean);
            }

            if(command.equals("actionMultiple")) {
                getModifiedBeans();

                tableModel.getCurrentRows();

                CheckBox c = (CheckBox) e.getSource();

                PropertyKeyBean propKeyBean = (PropertyKeyBean) c.getData();

                if( c.isSelected()) {
                    propKeyBean.setMultiple(1L);
                }
                else {
                    propKeyBean.setMultiple(0L);
                }
                tableModel.updateRow(propKeyBean);
            }
        }
    };
    

    /**
     * management of all the button action, 
     */
    private final ActionListener mainActionProcessor = new ActionListener() {

        private static final long serialVersionUID = -43597425281806569L;

        public void actionPerformed(ActionEvent e) {
            final String command = e.getActionCommand();
            //inserting operation is made only at screen level (not on the database)
            if (command.equals("aggiungi")) { //$NON-NLS-1$
                // A new key starts unchecked on both flags, with entity set to 1L and no id.
                PropertyKeyBean propKeyBean = new PropertyKeyBean();
                propKeyBean.setSearchable(0L);
                propKeyBean.setMultiple(0L);
                propKeyBean.setEntity(1L);
                BeanList<PropertyKeyBean> bl = getAllBeans();
                tableModel.setCurrentRows(bl);
                // If any current row has a null id or an id below 1, the handler returns without
                // adding. For example, rows with ids 5 and null block a new row, so at most one
                // unsaved key is on screen at a time.
                for (PropertyKeyBean propertyKeyBean : bl) {
                    if(propertyKeyBean.getId()==null || propertyKeyBean.getId()<1)
                        return;
                }
                // Index 0 puts the new unsaved row at the top of the table.
                tableModel.addRow(propKeyBean, 0);
            }

            //delete operation is made on the screen but it is mapped to the database of the delete operation on the OK button
            else if (command.equals("cancella")) { //$NON-NLS-1$
                BeanList<PropertyKeyBean> bl = (BeanList<PropertyKeyBean>) getSelectedBeans();
                // With nothing selected, only a message is shown and no confirmation popup opens.
                if(bl==null || bl.size()==0) {
                    Util.showMessageDialog(Messages.getString("entity.notSelected"));    //$NON-NLS-1$
                    return;
                }

                checkBeforeRemoveKey();
            }

            else if (command.equals("ricerca")) { //$NON-NLS-1$
                // Both filters use LIKE matching on the normalised text, and start then reloads
                // the table with filterBean.
                filterBean.setAttribute("NAME",normalizedString(fieldName.getText()),AbstractBean.LIKE); //$NON-NLS-1$
                filterBean.setAttribute("DESCRIPTION",normalizedString(fieldDescription.getText()),AbstractBean.LIKE); //$NON-NLS-1$
                start(filterBean);
            }

        }
    };


    /**
     * check if the deletion is possible
     * 
     */
    protected void checkBeforeRemoveKey() {
        MD2 md = new MD2(Messages.getString("message.warning"), MD2.POPUP_TYPE.TYPE_YES_CANCEL, null, new Label(Messages.getString("property.key.removal.warning"))) { //$NON-NLS-1$ //$NON-NLS-2$
            // Only beans with an id above 0 are deleted through the model; unsaved rows are just
            // dropped from the table. If a delete throws, the error is shown and the method
            // returns before the rows are removed or the popup closes, but any deletes already
            // done in the loop stay done.
            public void OK() {
                try {
                    BeanList<PropertyKeyBean> bl = (BeanList<PropertyKeyBean>) getSelectedBeans();
                    for (PropertyKeyBean propertyKeyBean : bl) {
                        if(propertyKeyBean.getId()!=null && propertyKeyBean.getId()>0)
                            model.delete(propertyKeyBean);
                    }
                }
                catch(Exception ex) {
                    Util.showExceptionDialog(ex);
                    return ;
                }
                // The selected rows are taken from navigationTable. If that selection is empty, a
                // message is shown and the popup stays open.
                if(tableModel.getRowCount()>0) {
                    Set selInt = navigationTable.getSelectedItems();
                    if(selInt==null || selInt.size()<=0) {
                        Util.showMessageDialog(Messages.getString("entity.notSelected")); //$NON-NLS-1$
                        return;
                    }
                    tableModel.deleteRows(selInt);
                }
                // The selection is cleared before closing, so a later delete cannot reuse rows
                // that are already gone.
                setSelectedBeans(null);
                close();
            }//end OK (md)

            // Cancel closes the popup and leaves the table and the model unchanged.
            public void KO() {
                close();
            }
        };
        // A fixed 300 by 200 popup, not resizable.
        md.setWidth(300);
        md.setHeight(200);
        md.setResizable(false);
        md.show();

    }

    /**
     * main screen creation (ie. the key screen)
     * @return the proper component
     */
    private Component createMainScreen() {
        Column col = new Column();
        Grid grid = new Grid(2);
        grid.setStyleName("Default.LayoutGrid");
        col.add(grid);

        Label lblNome = new Label(Messages.getString("nome")); //$NON-NLS-1$
        lblNome.setStyleName("display-label-bold"); 
        grid.add(lblNome);
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(200, Extent.PX));
        grid.add(fieldName);

        Label lblDescription = new Label(Messages.getString("descrizione")); //$NON-NLS-1$
        lblDescription.setStyleName("display-label-bold"); 
        grid.add(lblDescription);
        fieldDescription = new TextField();
        fieldDescription.setStyleName("Default.TextField");
        fieldDescription.setWidth(new Extent(200, Extent.PX));
        grid.add(fieldDescription);

        return grid;
    }

    public void navigator_Select() {
    }

    @Override
    public void refresh() {
    }

    /**
     * Has to be called before the first search, otherwise the search handler has no filter bean to
     * write into.
     */
    public void init(AbstractBean ab) {
        filterBean = ab;
    }

    /**
     * retrieve the property key value
     * @return key value
     */
    public String getPropertyValue() {
        // Returns the normalised text of the name filter field, not a value read from any table
        // row.
        return normalizedString(fieldName.getText());
    }

}
