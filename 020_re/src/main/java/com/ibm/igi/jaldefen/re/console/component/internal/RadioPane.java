/*
 * Offers two radio buttons in one ButtonGroup, group and split, with group selected at start, and
 * reports the choice as a RadioSelected value.
 */
package com.ibm.igi.jaldefen.re.console.component.internal;

import com.ibm.igi.ruleengine.console.resource.localization.vaadin.Messages;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ButtonGroup;
import com.ibm.igi.toolkit.web.component.vaadin.extended.Grid;

public class RadioPane extends Grid {
    private static final long serialVersionUID = -5280844686489278184L;

    private final ButtonGroup.RadioButton rGroup = new ButtonGroup.RadioButton(Messages.getString("group.rules.titolo"));

    public enum RadioSelected {
        GROUP, SPLIT
    }

    public RadioPane() {

        super(2);
        // The group button is selected before either button joins the group, which makes it the
        // default choice.
        rGroup.setSelected(true);
        rGroup.setStyleName("display-label-bold");

        ButtonGroup rbg = new ButtonGroup();
        rGroup.setGroup(rbg);
        rbg.addButton(rGroup);

        ButtonGroup.RadioButton rSplit = new ButtonGroup.RadioButton(Messages.getString("split.rules.titolo"));
        rSplit.setStyleName("display-label-bold");

        rSplit.setGroup(rbg);
        rbg.addButton(rSplit);

        add(rbg);

    }

    public RadioSelected getSelected() {
        // Only the group button is kept as a field, so any state in which it is not selected
        // reports SPLIT.
        return rGroup.isSelected() ? RadioSelected.GROUP : RadioSelected.SPLIT;
    }

}
