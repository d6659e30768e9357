package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.util.ArrayList;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;

/**
 * Completions for the word being typed in a function's code: the function's arguments, then the names of published
 * functions and parameters that start with the word.
 */
@Component
public class Suggester {

    private static final int MAX = 50;

    private final FunctionCacheManager functions;

    private final ParamCacheManager parameters;

    public Suggester(FunctionCacheManager functions, ParamCacheManager parameters) {
        this.functions = functions;
        this.parameters = parameters;
    }

    /**
     * @param word the word before the cursor
     * @param args the function's argument names, comma separated
     * @param code the function's code
     */
    public List<RhinoSuggestion> getSuggestions(String word, String args, String code) {
        String prefix = StringUtils.defaultString(word);
        List<RhinoSuggestion> suggestions = new ArrayList<>();
        for (String arg : StringUtils.defaultString(args).split(",")) {
            String name = arg.trim();
            if (!name.isEmpty() && name.startsWith(prefix)) {
                suggestions.add(new RhinoSuggestion(name, "argument", name));
            }
        }
        for (FunctionDto function : functions.find("f.head = 1 and f.archive = 0 and f.name like ?", prefix + "%")) {
            if (suggestions.size() < MAX && !function.getName().equals(code)) {
                suggestions.add(new RhinoSuggestion(function.getName(), "function", "\"" + function.getName() + "\""));
            }
        }
        for (ParameterDto parameter : parameters.load("p.head = 1 and p.archive = 0 and p.name like ?", prefix + "%")) {
            if (suggestions.size() < MAX) {
                suggestions.add(new RhinoSuggestion(parameter.getCode(), "parameter", "\"" + parameter.getCode() + "\""));
            }
        }
        return suggestions;
    }

}
