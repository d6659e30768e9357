package org.tordetra.engine.core.parameter;

import java.util.Collection;
import java.util.Set;

/**
 * Source of parameters.
 */
public interface ParamRepository {

    /**
     * The parameter for the uid, or null when this repository does not hold it.
     */
    Parameter load(String uid);

    /**
     * Candidate rows of a parameter whose rows are not held in memory, for the given input values.
     */
    Collection<ParameterEntry> findEntries(int pid, String[] inputLevels);

    ParameterBatchLoader batchLoad(String parameterName);

    Set<String> listParameters();
}
