/*
 * Stand-in for the AceEditor add-on's suggestion extension (org.vaadin.aceeditor). Without the add-on's client side there
 * is no popup: Ctrl+Space in the editor applies the first suggestion for the text before the cursor.
 */
package org.vaadin.aceeditor;

import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutListener;

import java.io.Serializable;
import java.util.List;

public class SuggestionExtension implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Suggester suggester;

    public SuggestionExtension(Suggester suggester) {
        this.suggester = suggester;
    }

    public void extend(AceEditor editor) {
        editor.addShortcutListener(new ShortcutListener("suggest", ShortcutAction.KeyCode.SPACEBAR,
                new int[] { ShortcutAction.ModifierKey.CTRL }) {
            private static final long serialVersionUID = 1L;

            @Override
            public void handleAction(Object sender, Object target) {
                String text = editor.getValue();
                int cursor = Math.min(editor.getCursorPosition(), text.length());
                List<Suggestion> suggestions = suggester.getSuggestions(text, cursor);
                if (!suggestions.isEmpty()) {
                    editor.setValue(suggester.applySuggestion(suggestions.get(0), text, cursor));
                }
            }
        });
    }
}
