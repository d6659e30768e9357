/*
 * Stand-in for the JSClipboard add-on's button (com.vaadin.jsclipboard): on click copies the value (or caption) of the
 * component it was given to the clipboard and tells its success listeners.
 */
package com.vaadin.jsclipboard;

import com.vaadin.data.HasValue;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;

import java.util.ArrayList;
import java.util.List;

public class JSClipboardButton extends Button {

    private static final long serialVersionUID = 1L;

    private final List<JSClipboard.SuccessListener> listeners = new ArrayList<>();

    public JSClipboardButton(Component source) {
        this(source, null);
    }

    public JSClipboardButton(Component source, String caption) {
        super(caption);
        addClickListener(event -> {
            JSClipboard.copy(textOf(source));
            listeners.forEach(JSClipboard.SuccessListener::onSuccess);
        });
    }

    public void addSuccessListener(JSClipboard.SuccessListener listener) {
        listeners.add(listener);
    }

    private static String textOf(Component source) {
        if (source instanceof Label) {
            return ((Label) source).getValue();
        }
        if (source instanceof HasValue) {
            Object value = ((HasValue<?>) source).getValue();
            return value == null ? "" : value.toString();
        }
        return source.getCaption();
    }
}
