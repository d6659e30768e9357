/*
 * Vaadin Label with text accessors that alias its value, wrap options applied as style names, and
 * a per-instance, string-keyed attribute map for arbitrary data.
 */
package com.ibm.igi.toolkit.web.component.vaadin.extended;

import com.vaadin.server.Resource;

import java.util.HashMap;
import java.util.Map;

public class Label extends com.vaadin.ui.Label {

    private static final long serialVersionUID = 5455301073041654389L;
    public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n5725-T18\n(C)Copyright Examplesoft Ltd. 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    private Map<String, Object> attrs = new HashMap<String, Object>();

    public Label() {
    }

    public Label(String text) {
        super(text);
    }

    public Label(Resource icon) {
        this("", icon);
    }

    public Label(String text, Resource icon) {
        this(text);
        setIcon(icon);
    }

    public void setText(String text) {
        setValue(text);
    }

    public String getText() {
        return getValue();
    }

    @Override
    public void setResource(String key, Resource resource) {
        super.setResource(key, resource);
    }

    public void setLineWrap(boolean isWrapped) {
        // Style names are only added, never removed. Calling with true and then false leaves both
        // "wrapped" and "no-wrap" on the label.
        if (isWrapped) {
            addStyleName("wrapped");
        } else if (!isWrapped) {
            addStyleName("no-wrap");
        }
    }

    public void setWordWrap(boolean isWrapped) {
        // False adds nothing and leaves any earlier "word_break" style in place.
        if (isWrapped) {
            addStyleName("word_break");
        }
    }

    /**
     * Putting an existing key replaces its value; get returns null for keys never set.
     */
    public void set(String key, Object value) {
        attrs.put(key, value);
    }

    public Object get(String key) {
        return attrs.get(key);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
    }

}
