/*
 * Button variant that always carries the "presentation" style name; the given text becomes its
 * caption, and the no-argument form uses an empty caption.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

public class MouseOverArea extends Button {
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private static final long serialVersionUID = -6813027498190617232L;

    public MouseOverArea(String markup) {
        super(markup);
        addStyleName("presentation");
    }
    public MouseOverArea() {
        this("");
    }
}
