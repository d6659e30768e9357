/*
 * Lays out a bold localized "nome" label beside a text field in a two-column grid, and reads or
 * writes the field's text through getText and setText.
 */
package com.ibm.igi.jaldefen.re.console.component.internal;

import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Label;
import com.ibm.igi.toolkit.web.component.vaadin.extended.TextField;
import com.vaadin.server.Sizeable;

public class NamePane extends Grid {

    private static final long serialVersionUID = -7325302734867430544L;

    private TextField nameTxt;

    public NamePane() {

        super(2);
        // The ratios 25 and 74 give the label column about a quarter of the grid width and give
        // the text field the rest.
        setColumnExpandRatio(0, 25f);
        setColumnExpandRatio(1, 74f);
        setWidth(95, Sizeable.Unit.PERCENTAGE);
        setMargin(true);
        Label label = new Label(Messages.getString("nome"));
        label.setStyleName("display-label-bold");
        label.setWidthUndefined();

        nameTxt = new TextField();
        nameTxt.setStyleName("Default.TextField");
        nameTxt.setWidth(95, Sizeable.Unit.PERCENTAGE);

        add(label);
        add(nameTxt);
    }

    public String getText() {
        return nameTxt.getText();
    }

    /**
     * The parameter has the same name as the field, so this.nameTxt is needed to reach the field.
     */
    public void setText(String nameTxt) {
        this.nameTxt.setText(nameTxt);
    }

}
