package org.tordetra.engine.core.parameter;

/**
 * One matrix row: the cell text of every level, input levels first.
 */
public interface ParameterEntry {

    String[] getLevels();
}
