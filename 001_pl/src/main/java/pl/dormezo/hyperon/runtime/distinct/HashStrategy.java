package pl.dormezo.hyperon.runtime.distinct;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.parameter.ParameterEntry;

/**
 * Hash of rows for duplicate detection; equal rows must hash equally.
 */
public interface HashStrategy {

    int hash(ParameterEntry entry);

    int hash(MultiValue row);
}
