/*
 * Vaadin PasswordField sized to 90 percent by default, with text accessors over its value and
 * action listeners fired on each value change. Validation runs through a privately held Binder.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.ibm.igi.toolkit.web.component.layout.Extent;
import com.vaadin.data.Binder;
import com.vaadin.data.BinderValidationStatus;
import com.vaadin.data.HasValue;
import com.vaadin.data.Validator;

import java.io.Serializable;
import java.util.ArrayList;

public class PasswordField extends com.vaadin.ui.PasswordField {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private static final long serialVersionUID = 1102242604596499558L;
    protected ActionListener statusChangedListener;
    protected ArrayList<ActionListener> listeners = new ArrayList<>();
    private String actionCommand;

    public PasswordField() {
        setWidth(new Extent(90, Extent.PERCENT));
    }

    public void setWidth(Extent newValue) {
        super.setWidth(newValue.getValue(), newValue.getUnit());
    }

    public void setWidthOverride(Extent newValue) {
        super.setWidth(newValue.getWidth(), newValue.getUnit());
    }

    public String getText() {
        return super.getValue();
    }


    /**
     * sets the actionCommand
     * @param cmd
     */
    public void setActionCommand(String cmd) {
        this.actionCommand = cmd;
    }

    public String getActionCommand() {
       return actionCommand;
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
        // The lambda reads actionCommand when the event fires, so a later setActionCommand also
        // applies to listeners already added. The list only records listeners; dispatch goes
        // through the value-change registration.
        addValueChangeListener((HasValue.ValueChangeListener<String> & Serializable) event -> l.actionPerformed(new ActionListener.ActionEvent(event,actionCommand)));
    }

    /**
     * Returns the list itself; removing an entry does not unregister its value-change listener.
     */
    public ArrayList<ActionListener> getListeners() {
        return listeners;
    }

    public void setText(String value) {
        super.setValue(value);

    }
    private Binder binder;

    public void addValidator(Validator validator) {
        if (binder == null)
            binder = new Binder();
        // Each call adds another binding on the same binder. The setter does nothing, so
        // validation only reads the field and never writes back.
        binder.forField(this).withValidator(validator).bind(b -> getValue(), (b, v) -> { });
    }

    /**
     * addValidator must have run at least once, since the binder is created only there.
     */
    public BinderValidationStatus validate() {
        return binder.validate();
    }

    public void setImmediate(boolean immediate) {
        System.out.println("TODO: CLEAN: TEXTAREA: setNullRepresentation");
    }
    public void setValidationVisible(boolean visible) {

    }

}
