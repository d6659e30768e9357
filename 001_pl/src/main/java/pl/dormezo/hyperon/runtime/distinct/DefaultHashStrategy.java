/*
 * Default row hashing: an entry hashes by the contents of its level array, so equal levels always
 * give equal hashes, while a row relies on its own hashCode.
 */
package pl.dormezo.hyperon.runtime.distinct;

import java.util.Arrays;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.parameter.ParameterEntry;

/**
 * Hashes the cells of a row.
 */
public class DefaultHashStrategy implements HashStrategy {

    @Override
    public int hash(ParameterEntry entry) {
        return Arrays.hashCode(entry.getLevels());
    }

    @Override
    public int hash(MultiValue row) {
        return row.hashCode();
    }
}
