/*
 * Adapts the provider to the Ace editor. The run of identifier characters and dots before the
 * cursor is the word sent for completions, and applying a suggestion replaces that run with the
 * suggestion's text.
 */
package pl.dormezo.mpp.ui.mp.function.details;

import java.util.List;
import java.util.stream.Collectors;

import org.vaadin.aceeditor.Suggester;
import org.vaadin.aceeditor.Suggestion;

/**
 * The editor's completions: the word before the cursor is completed by the provider's suggestions.
 */
class FunctionEditorSuggester implements Suggester {

    private final transient SuggestionProvider provider;

    FunctionEditorSuggester(SuggestionProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<Suggestion> getSuggestions(String text, int cursor) {
        String word = wordBefore(text, cursor);
        // Only the word is passed; the arguments and code are given as empty.
        return provider.getSuggestions(word, "", "").stream()
                .map(s -> new Suggestion(s.getDisplayText(), s.getDescription(), s.getSuggestionText()))
                .collect(Collectors.toList());
    }

    @Override
    public String applySuggestion(Suggestion suggestion, String text, int cursor) {
        String word = wordBefore(text, cursor);
        // Text "x = Math.ma;" with the cursor at 11 gives the word "Math.ma", and the suggestion
        // "Math.max" yields "x = Math.max;".
        return text.substring(0, cursor - word.length()) + suggestion.getSuggestionText() + text.substring(cursor);
    }

    private static String wordBefore(String text, int cursor) {
        int start = cursor;
        // Dots count as part of the word, so member paths are completed whole; right after a space
        // the word is empty.
        while (start > 0 && (Character.isJavaIdentifierPart(text.charAt(start - 1)) || text.charAt(start - 1) == '.')) {
            start--;
        }
        return text.substring(start, cursor);
    }
}
