/*
 * Edits a single class-name record in a form holding name, driver type, value and description, and
 * saves it through the MdClassName model. init receives the bean and refresh copies it into the
 * fields. The save button pulls the fields back into that same bean through getModifiedBean. It
 * then inserts the bean when it has no id, or modifies it otherwise, before sending the
 * classNameDetail_Save event to the controller. The driver type choices and their ids are fetched
 * from MdDriver once, while the form is built, and kept in a name-to-id map that is read at save
 * time. Save and cancel stay disabled unless the user holds the modify-connector right.
 */
package com.ibm.igi.norterix.ideasconnector.console.component.manage.classname;

import com.norterix.ideasconnector.common.bean.ClassNameBean;
import com.norterix.ideasconnector.common.bean.DriverTypeBean;
import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.norterix.ideasconnector.console.ApplicationLogger;
import com.ibm.igi.norterix.ideasconnector.console.model.classname.MdClassName;
import com.ibm.igi.norterix.ideasconnector.console.model.driver.MdDriver;
import com.ibm.igi.enterpriseconnectors.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.model.DefaultListModel;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.SelectField;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextArea;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.viewdetail.DefaultDetailPane;
import com.ibm.igi.toolkit.web.gestione.Console;
import com.ibm.igi.toolkit.web.gestione.Ctrl;
import com.ibm.igi.toolkit.web.messages.ExceptionConsole;
import com.ibm.igi.toolkit.web.messages.vaadin.Util;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pannello di dettaglio per la classe MdClassName
 */
@SuppressWarnings("serial")
public class ClassNameDetailPane extends DefaultDetailPane {
    public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + '\n' + "5725-T18" + '\n'
            + "(C)Copyright IBM Corp. 2014-2016." + '\n'
            + "US Government Users Restricted Rights - Use, duplication or" + '\n'
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."
            + '\n' + '\n';

    private static final long serialVersionUID = -4507797043889710550L;

    private TextField fieldName;
    private TextField fieldValue;
    private SelectField fieldType;
    private TextArea areaDescription;
    /**
     * The record being edited. init replaces it, clear sets it to null, and getModifiedBean
     * recreates it when null, so a cleared form is saved as a new insert.
     */
    private ClassNameBean classNameBean = new ClassNameBean();
    private Ctrl ctrl;
    private MdClassName model;
    /**
     * Maps each driver type name shown in the select field to its id, with the empty name mapped
     * to 0. It is filled by getFieldTypes and read by getModifiedBean to turn the chosen name into
     * an id.
     */
    private HashMap<String, Long> driverTypeNameId;
    /**
     * When true, the type select is disabled again on every init and viewDetail.
     */
    private boolean lockFieldType;
    /**
     * Driver type name preset by the second constructor; init writes it into the bean so the
     * record opens with that type.
     */
    private String fieldTypeValue;

    /**
     * Builds the form with the driver type free to change; the type list is fetched while the form
     * is built.
     */
    public ClassNameDetailPane(boolean viewEditFlag, MdClassName model, Ctrl ctrl) {
        super(viewEditFlag);
        this.model = model;
        this.ctrl = ctrl;

        // Set Action Listener Button
        setBottonRow(mainActionListener, 0, true);

        // Auth authorization check
        try {
            // A failed authorization lookup is handled like a missing right, so the buttons end up
            // disabled rather than usable.
            if (!Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
                enableButtonSave(false);
                enableButtonCancel(false);
            }
        } catch (Exception e) {
            enableButtonSave(false);
            enableButtonCancel(false);
            logger.error(e.getMessage(), e);
        }

        setMainScreen(createDettagliPane());

    }

    /**
     * Variant that preselects a driver type and can lock it. fieldTypeValue is kept for init,
     * which copies it into the bean. lockFieldType only takes effect at the next init or refresh,
     * not in this constructor.
     */
    public ClassNameDetailPane(boolean viewEditFlag, MdClassName model, Ctrl ctrl, String fieldType,
            boolean lockFieldType) {
        super(viewEditFlag);
        this.model = model;
        this.ctrl = ctrl;
        this.fieldTypeValue = fieldType;

        // Set Action Listener Button
        setBottonRow(mainActionListener, 0, true);

        // Auth authorization check
        try {
            if (!Console.getApp().getAuth().isProcessModifyAuth("Connectors/MODIFY_CONNECTOR")) {
                enableButtonSave(false);
                enableButtonCancel(false);
            }
        } catch (Exception e) {
            enableButtonSave(false);
            enableButtonCancel(false);
            logger.error(e.getMessage(), e);
        }

        setMainScreen(createDettagliPane());
        // The select field only exists after createDettagliPane, so this selection must follow
        // setMainScreen.
        this.fieldType.setSelectedItem(fieldType);
        this.lockFieldType = lockFieldType;

    }

    /**
     * ActionListner
     */
    ActionListener mainActionListener = new ActionListener() {
        private static final long serialVersionUID = -7773384452404761917L;

        public void actionPerformed(ActionEvent e) {
            String command = e.getActionCommand();
            if (command.equals("salva")) {

                // Check valid and Save
                if (getModifiedBean() != null) {
                    // A null id means the record is not stored yet, so it is inserted, but only if
                    // the model confirms that the class named by the bean can be instantiated.
                    if (classNameBean.getId() == null) {
                        try {
                            if (model.isClassNameInstantiable(classNameBean)) {
                                model.insert(classNameBean);
                            } else {
                                Util.showMessageDialog(Messages.getString("classname.not.exists"));
                                return;
                            }
                        } catch (ExceptionConsole e1) {
                            // Error code 6007 is shown as a duplicate-name message, and any other
                            // error gets the generic exception dialog. Both paths return without
                            // sending the save event.
                            if (e1.getErrorCode() == 6007) {
                                Util.showMessageDialog(Messages.getString("classname.already.exist"));
                                return;
                            } else {
                                Util.showExceptionDialog(e1);
                                return;
                            }
                        }
                        
                    } else {
                        // modifica
                        try {
                            model.modify(classNameBean);
                        } catch (ExceptionConsole e1) {
                            Util.showExceptionDialog(e1);
                            return;
                        }
                    }
                    // Reached only after a successful insert or modify, so the controller hears
                    // only of data that was actually saved.
                    ctrl.execute("classNameDetail_Save");
                }
                return;
            } else if (command.equals("annulla")) {
                // Cancel discards edits by reloading the fields from classNameBean, or by blanking
                // them when it is null.
                refresh();
                return;
            }
        }
    };

    /**
     * Crea il pannello
     * 
     * @return il pannello
     */
    private Component createDettagliPane() {

        Grid leftGrid = new Grid();
        leftGrid.setStyleName("Default.LayoutGrid");
        leftGrid.setColumnWidth(0, new Extent(100));

        // add labels
        Label name = new Label(Messages.getString("classname.name"));
        name.setStyleName("display-label-bold");
        leftGrid.add(name); // Gestione auto add a Grid

        // add fields
        fieldName = new TextField();
        fieldName.setStyleName("Default.TextField");
        fieldName.setWidth(new Extent(606, Extent.PX));
        leftGrid.add(fieldName); // Gestione auto add a Grid

        // type
        Label typeLabel = new Label(Messages.getString("targetdetailpane.type"));
        typeLabel.setStyleName("display-label-bold");
        leftGrid.add(typeLabel); // Gestione auto add a Grid

        // getFieldTypes also fills driverTypeNameId, which getModifiedBean needs at save time.
        fieldType = new SelectField(getFieldTypes());
        fieldType.setStyleName("Default.SelectField");
        fieldType.setWidth(new Extent(350));
        leftGrid.add(fieldType); // Gestione auto add a Grid

        // add labels
        Label value = new Label(Messages.getString("classname.value"));
        value.setStyleName("display-label-bold");
        leftGrid.add(value); // Gestione auto add a Grid

        // add fields
        fieldValue = new TextField();
        fieldValue.setStyleName("Default.TextField");
        fieldValue.setWidth(new Extent(606, Extent.PX));
        leftGrid.add(fieldValue); // Gestione auto add a Grid

        // add labels
        Label description = new Label(Messages.getString("classname.description"));
        description.setStyleName("display-label-bold");
        leftGrid.add(description); // Gestione auto add a Grid

        // add fields
        areaDescription = new TextArea();
        areaDescription.setStyleName("Default.TextArea");
        areaDescription.setWidth(new Extent(606, Extent.PX));
        areaDescription.setHeight(new Extent(70, Extent.PX));
        leftGrid.add(areaDescription); // Gestione auto add a Grid

        return leftGrid;
    }

    @Override
    public void init(AbstractBean ab) {
        this.classNameBean = (ClassNameBean) ab;

        fieldType.setEnabled(!lockFieldType);
        if (fieldTypeValue != null) {
            if (classNameBean == null)
                classNameBean = new ClassNameBean();
            this.classNameBean.setDriverType_name(fieldTypeValue);
        }
        refresh();

    }

    /**
     * Recupera la lista dei tipi di driver
     * 
     * @return il modello della lista dei tipi di driver
     */
    private DefaultListModel getFieldTypes() {

        MdDriver model = new MdDriver(false);
        BeanList<DriverTypeBean> listDriverType = new BeanList<DriverTypeBean>();

        try {
            listDriverType = model.findDriverTypes(new DriverTypeBean());
        } catch (ExceptionConsole e) {
            ApplicationLogger.getLogger().error("Error during find driver types.", e);
            return new DefaultListModel(new ArrayList<String>().toArray());
        }

        driverTypeNameId = new HashMap<String, Long>();
        driverTypeNameId.put("", 0L);
        for (DriverTypeBean driverTypeBean : listDriverType) {
            driverTypeNameId.put(driverTypeBean.getName(), driverTypeBean.getId());
        }

        // The empty entry added above keeps the size at 1 or more at this point.
        if (driverTypeNameId.size() > 0)
            return new DefaultListModel(driverTypeNameId.keySet().toArray());
        else
            return null;
    }

    /**
     * Refresh method
     */
    @Override
    public void refresh() {

        // A null bean, for example after clear, blanks the form instead of displaying it.
        if (classNameBean != null)
            viewDetail();
        else
            clear();

    }

    // viewDetail
    private void viewDetail() {

        unlockFields();

        // unlockFields has just enabled the type select, so the lock must be applied again right
        // after it.
        fieldType.setEnabled(!lockFieldType);
        String appo = "";
        if (classNameBean.getName() != null)
            appo = classNameBean.getName();
        else
            appo = "";
        fieldName.setText(appo);
        if (classNameBean.getValue() != null)
            appo = classNameBean.getValue();
        else
            appo = "";
        fieldValue.setText(appo);
        if (classNameBean.getDescription() != null)
            appo = classNameBean.getDescription();
        else
            appo = "";
        areaDescription.setText(appo);
        if (classNameBean.getDriverType_name() != null)
            appo = classNameBean.getDriverType_name();
        else
            appo = "";
        fieldType.setSelectedItem(appo);
    }

    /**
     * Clear method
     */
    @Override
    public void clear() {

        // Dropping the bean makes the next save create and insert a new ClassNameBean.
        classNameBean = null;
        fieldName.setText("");
        fieldValue.setText("");
        areaDescription.setText("");
        fieldType.setSelectedItem(null);
    }

    /**
     * setViewMode method
     */
    @Override
    public void setViewMode() {

    }

    /**
     * getModifiedBean method
     * 
     * @return AbstractBean
     */
    public AbstractBean getModifiedBean() {

        // CONTROLLI
        if (fieldName.getText() == null || "".equals(fieldName.getText())) {
            Util.showExceptionDialog(Messages.getString("classname.insert.name.missing"));
            return null;
        } else if (fieldValue.getText() == null || "".equals(fieldValue.getText())){
            Util.showExceptionDialog(Messages.getString("classname.insert.value.missing"));
            return null;
        } else if (fieldType.getSelectedItem() == null || "".equals(fieldType.getSelectedItem())){
            Util.showExceptionDialog(Messages.getString("classname.insert.type.missing"));
            return null;
        }

        if (classNameBean == null)
            classNameBean = new ClassNameBean();

        classNameBean.setName(fieldName.getText());
        classNameBean.setValue(fieldValue.getText());
        classNameBean.setDriverType_id(driverTypeNameId.get(fieldType.getSelectedItem()));
        classNameBean.setDescription(areaDescription.getText());

        return classNameBean;
    }

    /**
     * Disables value and type; the next viewDetail enables both again.
     */
    public void lockFields() {
        fieldValue.setEnabled(false);
        fieldType.setEnabled(false);
    }

    private void unlockFields() {
        fieldValue.setEnabled(true);
        fieldType.setEnabled(true);
    }

}
