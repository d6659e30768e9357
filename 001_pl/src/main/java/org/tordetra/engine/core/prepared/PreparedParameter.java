package org.tordetra.engine.core.prepared;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * A parameter ready for reading: the type and matcher of each level resolved once, and its rows
 * held in memory or asked from the repository on each read.
 */
public class PreparedParameter {

    private final Parameter parameter;

    private final Type<? extends ValueHolder>[] types;

    private final Matcher[] matchers;

    private final ParamRepository repository;

    public PreparedParameter(Parameter parameter, Type<? extends ValueHolder>[] types, Matcher[] matchers,
                             ParamRepository repository) {
        this.parameter = parameter;
        this.types = types;
        this.matchers = matchers;
        this.repository = repository;
    }

    public int getId() {
        return parameter.getId();
    }

    public String getName() {
        return parameter.getName();
    }

    public Object getMetadata() {
        return parameter.getMetadata();
    }

    public Parameter getParameter() {
        return parameter;
    }

    public Type<? extends ValueHolder> getType(int level) {
        return types[level];
    }

    /**
     * Rows whose every input cell matches the input text, in matrix order. A row with cells "*"
     * is a fallback: only the matching rows with the fewest such cells are returned, so a row
     * naming the input wins over a default row.
     */
    public List<ParameterEntry> find(String[] inputs) {
        Collection<ParameterEntry> candidates = parameter.isCacheable()
                ? parameter.getEntries()
                : repository.findEntries(parameter.getId(), inputs);

        int inputCnt = parameter.getInputLevels();
        List<ParameterEntry> result = new ArrayList<>();
        int fewestDefaults = Integer.MAX_VALUE;
        for (ParameterEntry entry : candidates) {
            String[] cells = entry.getLevels();
            int defaults = 0;
            boolean matches = true;
            for (int i = 0; i < inputCnt && matches; i++) {
                String cell = i < cells.length ? cells[i] : null;
                if (Matcher.DEFAULT_PATTERN.equals(cell)) {
                    defaults++;
                } else {
                    matches = matches(i, inputs[i], cell);
                }
            }
            if (!matches || defaults > fewestDefaults) {
                continue;
            }
            if (defaults < fewestDefaults) {
                result.clear();
                fewestDefaults = defaults;
            }
            result.add(entry);
        }
        return result;
    }

    private boolean matches(int level, String input, String cell) {
        if (parameter.getLevel(level).isReverseMatcher()) {
            return matchers[level].matches(cell, input, types[level]);
        }
        return matchers[level].matches(input, cell, types[level]);
    }

    @Override
    public String toString() {
        return "PreparedParameter[" + parameter.getName() + ", id=" + parameter.getId() + "]";
    }
}
