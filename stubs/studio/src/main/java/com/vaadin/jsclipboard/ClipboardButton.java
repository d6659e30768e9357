/*
 * Stand-in for the JSClipboard add-on's element button (com.vaadin.jsclipboard): on click copies the text of the page
 * element with the given id to the clipboard and tells its success listeners.
 */
package com.vaadin.jsclipboard;

import com.vaadin.ui.Button;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClipboardButton extends Button {

    private static final long serialVersionUID = 1L;

    private final List<SuccessListener> listeners = new ArrayList<>();

    public interface SuccessListener extends Serializable {
        void onSuccess();
    }

    public ClipboardButton(String targetId) {
        addClickListener(event -> {
            JSClipboard.copyElementText(targetId);
            listeners.forEach(SuccessListener::onSuccess);
        });
    }

    public void setClipboardButtonCaption(String caption) {
        setCaption(caption);
    }

    public void addSuccessListener(SuccessListener listener) {
        listeners.add(listener);
    }
}
