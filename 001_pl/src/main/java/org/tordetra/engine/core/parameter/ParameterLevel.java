package org.tordetra.engine.core.parameter;

import org.tordetra.engine.core.decoder.ValueDecoder;

/**
 * Definition of one level (column) of a parameter.
 */
public interface ParameterLevel {

    /**
     * Name of the level, the column name of an output level.
     */
    String getName();

    /**
     * Code of the level type, e.g. "number".
     */
    String getType();

    /**
     * Code of the matcher of an input level; blank means plain equality.
     */
    String getMatcher();

    /**
     * Where an input level takes its value: a context path, or a "$f ..."/"$p ..." call.
     */
    String getSource();

    /**
     * When true the cell is matched against the input instead of the input against the cell.
     */
    boolean isReverseMatcher();

    /**
     * Decoder of output cells that refer to other parameters or functions, or null.
     */
    ValueDecoder getValueDecoder();
}
