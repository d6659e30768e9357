/*
 * Stand-in for the JSClipboard Vaadin add-on (com.vaadin.jsclipboard), which no registry serves: copies a text to the
 * browser's clipboard through the browser's own clipboard API.
 */
package com.vaadin.jsclipboard;

import com.vaadin.ui.JavaScript;

import java.io.Serializable;

import elemental.json.Json;

public final class JSClipboard {

    private JSClipboard() {
    }

    public interface SuccessListener extends Serializable {
        void onSuccess();
    }

    static void copy(String text) {
        JavaScript.getCurrent().execute("navigator.clipboard.writeText(" + Json.create(text == null ? "" : text).toJson() + ")");
    }

    static void copyElementText(String elementId) {
        JavaScript.getCurrent().execute("(function(e){if(e){navigator.clipboard.writeText(e.innerText);}})(document.getElementById("
                + Json.create(elementId).toJson() + "))");
    }
}
