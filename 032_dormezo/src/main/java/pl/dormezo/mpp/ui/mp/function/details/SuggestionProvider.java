package pl.dormezo.mpp.ui.mp.function.details;

import java.util.List;

import pl.dormezo.mpp.mp.service.function.rhino.suggester.RhinoSuggestion;

/**
 * Completions for the code being typed.
 */
public interface SuggestionProvider {

    List<RhinoSuggestion> getSuggestions(String word, String args, String code);
}
