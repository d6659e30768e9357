/*
 * Label variant whose two constructors, empty or with initial text, both add the
 * "display-label-bold" style name, so every instance carries that style from the moment it is
 * created.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

public class FieldLabel extends Label {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";
    private static final long serialVersionUID = -837521309149563236L;

    public FieldLabel() {
        addStyleName("display-label-bold");
    }

    public FieldLabel(String text) {
        super(text);
        addStyleName("display-label-bold");
    }

}
