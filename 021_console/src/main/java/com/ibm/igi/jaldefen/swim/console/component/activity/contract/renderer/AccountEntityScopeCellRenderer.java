/*
 * Builds the cell component for each column of a table of account field-scope beans and writes the
 * user's edits back into the account model. Checkbox columns map stored flags to checked or locked
 * states, and the order column produces up and down buttons that hand the row bean to the order
 * listener. The default-value column shows values converted by a default-value helper. Text and
 * checkbox edits reach the two listener fields, which find the matching bean in the model by field
 * name for the current LOCAL or REMOTE scope. setModel must be called before cells that read the
 * model or the helper are built.
 */
package com.ibm.igi.jaldefen.swim.console.component.activity.contract.renderer;

import com.norterix.pd.common.bean.contract.FixedEntityScopeBean;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.enumerations.DataType;
import com.ibm.igi.jaldefen.pm.console.model.pwdcfgcnt.targetattr.defaultvalue.MdAttributeDefaultValue;
import com.ibm.igi.jaldefen.swim.console.component.activity.contract.listener.EntityOrderListener;
import com.ibm.igi.jaldefen.swim.console.component.utility.AccountAttributeOverrideScope;
import com.ibm.igi.jaldefen.swim.console.model.activity.MdAccountByActivity;
import com.ibm.igi.processdesigner.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.ibm.igi.toolkit.web.component.layout.Row;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Button;
import com.ibm.igi.toolkit.web.component.vaadin.extended.CheckBox;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.ibm.igi.toolkit.web.component.vaadin.table.EditableComponent;
import com.ibm.igi.toolkit.web.resource.Styles;
import com.vaadin.data.HasValue;
import com.vaadin.ui.Component;

/**
 * Class responsible to abstract the logic associated to the creation (and rendering) of the cell in the table.
 */
public class AccountEntityScopeCellRenderer extends EntityScopeCellRenderer {
    
    /**
     * Holds the scope and the LOCAL or REMOTE entities that the listeners update. It stays null
     * until setModel is called, and the listeners ignore events while it is null.
     */
    private MdAccountByActivity mdAccountByActivity;
    /**
     * Converts stored default values for display. It is created only in setModel.
     */
    private MdAttributeDefaultValue mdDefValue;
    
    /** Event when the mandatory checkbox is checked. */
    protected static final String EVENT_CHECK_MANDATORY = "EVENT_CHECK_MANDATORY";
    
    /** Default value event. */
    protected static final String EVENT_DEFAULT_VALUE = "EVENT_DEFAULT_VALUE";
   
    /**
     * Default constructor.
     */
    public AccountEntityScopeCellRenderer(ActionListener checkEventProcessor, EntityOrderListener mainActionProcessor, ActionListener mainHelpActionProcessor) {
        super(checkEventProcessor, mainActionProcessor, mainHelpActionProcessor);
    }
    
    /** Set the reference to the model.
     * @param mdAccountByActivity model to save*/
    public void setModel(MdAccountByActivity mdAccountByActivity) {
        this.mdAccountByActivity = mdAccountByActivity;
        // A new helper is built and its list initialised on every call.
        mdDefValue = new MdAttributeDefaultValue();
        mdDefValue.initList();
    }    
    
    @Override
    protected Component getComponent(AbstractBean currentBean, String columnName) {
        // A null row gets no component.
        if (currentBean == null) {
            return null;
        }
        
        // This 200-pixel text field is used only by the field column and by columns that match no
        // branch.
        Extent extent = new Extent(200, Extent.PX);
        FixedEntityScopeBean bean = null;
        EditableComponent eC = null;
        
        bean = FixedEntityScopeBean.class.cast(currentBean);
        TextField txt = new TextField();
        txt.setStyleName("Default.TextField"); 
        txt.setWidthOverride(extent);
        
        // Mandatory has three states: 0 is unchecked, 1 is checked and enabled, and 2 is checked
        // and locked. For example, value 2 gives a selected, disabled box. The wrapper reports 1L
        // or 0L, so a locked 2 reads back as 1L.
        if (columnName.equalsIgnoreCase("mandatory")) { //$NON-NLS-1$
            final CheckBox ck = new CheckBox();
            // The field name stored on the box is how updateCheckboxListener finds the bean to
            // change.
            ck.set("field", bean.getField());
            ck.addActionListener(updateCheckboxListener);
            ck.setActionCommand(EVENT_CHECK_MANDATORY);
            ck.setStyleName("Default.Check");
            ck.setSelected(bean.getMandatory() == 1 || bean.getMandatory() == 2);
            ck.setEnabled(bean.getMandatory() != 2);
            eC = new EditableComponent(ck) {
                private static final long serialVersionUID = -3823930789718924551L;
                
                @Override
                public Object getValue() {
                    return ck.isSelected() ? 1L : 0L;
                }
            }; 
            return eC;
        } else if (columnName.equalsIgnoreCase("visible")) { //$NON-NLS-1$
            final CheckBox ck = new CheckBox();
            ck.set("field", bean.getField());
            ck.addActionListener(updateCheckboxListener);
            ck.setActionCommand("check_filtervisible");
            ck.setStyleName("Default.Check");
            ck.setSelected(bean.getVisible() == 1);
            eC = new EditableComponent(ck) {
                private static final long serialVersionUID = -538834143782739327L;
                
                @Override
                public Object getValue() {
                    return ck.isSelected() ? 1L : 0L;
                }
            }; 
            return eC;
        } else if (columnName.equalsIgnoreCase("editable")) { //$NON-NLS-1$
            final CheckBox cb = new CheckBox();
            cb.set("field", bean.getField());
            cb.addActionListener(updateCheckboxListener);
            cb.setActionCommand("check_editable");
            cb.setStyleName("Default.Check");
            // Value 2 locks editable off: the box is cleared and disabled, so it reads back as 0L.
            if (bean.getEditable() == 2) {
                cb.setSelected(false);
                cb.setEnabled(false);    
            } else {
                cb.setSelected(bean.getEditable() == 1);
            }
            eC = new EditableComponent(cb) {
                private static final long serialVersionUID = -4200146239762709368L;
                
                @Override
                public Object getValue() {
                    return cb.isSelected() ? 1L : 0L;
                }
            };  
            return eC;
        } else if (columnName.equalsIgnoreCase("order")) { //$NON-NLS-1$
            Button buttonUp = new Button();
            buttonUp.setStyleName("Icon.Button.Cell");
            buttonUp.setIcon(Styles.IMG_UP);
            buttonUp.setDisabledIcon(Styles.IMG_UP_DIS);
            buttonUp.setActionCommand(EntityOrderListener.EVENT_MOVE_UP);
            buttonUp.addActionListener(mainActionProcessor);
            buttonUp.setDescription(Messages.getString("button.move.up.tooltip"));
            buttonUp.setEnabled(true);
            buttonUp.setData(bean);
            Button buttonDown = new Button();
            buttonDown.setStyleName("Icon.Button.Cell");
            buttonDown.setIcon(Styles.IMG_DOWN);
            buttonDown.setDisabledIcon(Styles.IMG_DOWN_DIS);
            buttonDown.setActionCommand(EntityOrderListener.EVENT_MOVE_DOWN);
            buttonDown.addActionListener(mainActionProcessor);
            buttonDown.setDescription(Messages.getString("button.move.down.tooltip"));
            buttonDown.setEnabled(true);
            buttonDown.setData(bean);
            
            Row mainButtons = new Row();
            mainButtons.setSpacing(true);
            mainButtons.add(buttonUp);
            mainButtons.add(buttonDown);
            return mainButtons;
        } else if (columnName.equalsIgnoreCase("localizedName")) { //$NON-NLS-1$
            Label l = new Label(bean.getLocalizedName());
            l.setStyleName("Default.TextField"); 
            return l;
        } else if (columnName.equalsIgnoreCase("field")) {
            if (bean.getField() != null) {
                String field = bean.getField();
                AccountAttributeOverrideScope scope = mdAccountByActivity.getScope();
                if (AccountAttributeOverrideScope.LOCAL.equals(scope)) {              
                   field = Messages.getString("account.local_fixed." + field.toLowerCase() + ".text");
                }               
                txt.setText(field);
                txt.setEditable(false);
                txt.setEnabled(false);
            }
        } else if (columnName.equalsIgnoreCase("uiRendering")) { //$NON-NLS-1$
            // Rows with no key bean, no rendering code, or a code DataType does not know all fall
            // back to the text-field label.
            if (bean.getPwdCfgAttrKeyBean() == null) {
                return new Label(Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()));
            }
            Long uiRender = bean.getPwdCfgAttrKeyBean().getUiRendering();
            if (uiRender == null || DataType.get(uiRender) == null) {
                return new Label(Messages.getCommonString(DataType.TEXTFIELD.getLocalizationKey()));
            }
            return new Label(Messages.getCommonString(DataType.get(uiRender.longValue()).getLocalizationKey()));
        } else if (columnName.equalsIgnoreCase("defaultValue")) { //$NON-NLS-1$
            TextField tf = new TextField();
            tf.setStyleName("Default.TextField");
            String defaultValue = bean.getDefaultValue();
            // Only values the helper's check accepts are converted for display. Other values are
            // shown as stored.
            if (defaultValue != null && mdDefValue.check(defaultValue)) {
                defaultValue = mdDefValue.getStringIfIsToBeConverted(bean.getDefaultValue());
            }
            tf.setText(defaultValue);
            // The field name kept on the text field lets updateTextListener find the bean to
            // update.
            tf.setData(bean.getField());
            tf.addValueChangeListener(updateTextListener);
            EditableComponent pmC = new EditableComponent(tf) {
                private static final long serialVersionUID = -5249872998877634216L;
                
                @Override
                public Object getValue() {
                    return ((TextField) component).getText();
                }
            }; 
            return pmC;
        }
        // Any column not matched above, and the field column, return the shared text field. Its
        // value is its current text.
        eC =
                new EditableComponent(txt) {
                    private static final long serialVersionUID = -3700890974875160684L;
                    
                    @Override
                    public Object getValue() {
                        return txt.getText();
                    }
                };  
        return eC;
    }

    
    /**
     * Listener that stores the default value typed in a text field.
     */
    protected HasValue.ValueChangeListener<String> updateTextListener = new HasValue.ValueChangeListener<String>() {
        
        private static final long serialVersionUID = -3737283889227842841L;

        @Override
        public void valueChange(HasValue.ValueChangeEvent<String> event) {

            // Edits are ignored until a model is set, and null values are ignored too. Otherwise
            // the typed text is written straight into the model's bean for that field in the
            // current scope.
            if (mdAccountByActivity != null && event.getValue() != null) {
                TextField txt =TextField.class.cast(event.getSource());
                String field = (String) txt.getData();
                String value = event.getValue();
                FixedEntityScopeBean selectedFieldBean = getSelectedEntity(field);
                selectedFieldBean.setDefaultValue(value);           
            }

        }
    };
    
    /**
     * Listener that stores the state of the mandatory, visible and editable checkboxes.
     */
    protected ActionListener updateCheckboxListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionListener.ActionEvent e) {
            String command = e.getActionCommand();         
            if (mdAccountByActivity != null) {
                CheckBox ckb = CheckBox.class.cast(e.getSource());
                FixedEntityScopeBean selectedFieldBean = getSelectedEntity((String) ckb.get("field"));
                // Each command sets only its own flag, to 1L when checked and 0L when not, so a
                // value of 2 is never written from here.
                if (command.equals(EVENT_CHECK_MANDATORY)) {
                    selectedFieldBean.setMandatory(ckb.isSelected() ? 1L : 0L);
                } else if (command.equals("check_filtervisible")) {
                    selectedFieldBean.setVisible(ckb.isSelected() ? 1L : 0L);
                } else if (command.equals("check_editable")) {
                    selectedFieldBean.setEditable(ckb.isSelected() ? 1L : 0L);
                } 
            }
        }
    };
    
    /**
     * Looks up the bean in the model's LOCAL or REMOTE entities by field name, following the
     * current scope. Any other scope, including null, gives null.
     */
    private FixedEntityScopeBean getSelectedEntity(String field) {
        AccountAttributeOverrideScope scope = mdAccountByActivity.getScope();
        FixedEntityScopeBean bean = null;
        if (AccountAttributeOverrideScope.LOCAL.equals(scope)) {              
            bean = mdAccountByActivity.getLocalEntityByField(field);
        } else if (AccountAttributeOverrideScope.REMOTE.equals(scope)) {
            bean = mdAccountByActivity.getRemoteEntityByField(field);
        }
        return bean;
    }

}
