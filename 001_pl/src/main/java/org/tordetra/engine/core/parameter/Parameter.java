package org.tordetra.engine.core.parameter;

import java.util.Collection;

/**
 * Parameter (decision table) as loaded from a repository.
 */
public interface Parameter {

    int getId();

    String getName();

    /**
     * Number of input levels; they come first among the levels.
     */
    int getInputLevels();

    int getLevelCount();

    ParameterLevel getLevel(int index);

    /**
     * Rows held in memory; empty for a parameter whose rows stay in the repository.
     */
    Collection<ParameterEntry> getEntries();

    /**
     * True when all rows are loaded with the parameter, false when each read asks the repository.
     */
    boolean isCacheable();

    /**
     * True when a read that matches no row gives no value instead of failing.
     */
    boolean isNullable();

    Object getMetadata();
}
