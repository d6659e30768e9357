/*
 * Links one external id to the parameter entry and level index whose cell referenced it, so that a
 * fetched value can be written back to that cell.
 */
package pl.dormezo.hyperon.runtime.dao.external;

import org.tordetra.engine.core.parameter.ParameterEntry;

/**
 * Request for resolving external value
 */
public class ResolveRequest {

    final ParameterEntry pe;

    final int levelIndex;

    final int externalId;

    ResolveRequest(ParameterEntry pe, int levelIndex, int externalId) {
        this.pe = pe;
        this.levelIndex = levelIndex;
        this.externalId = externalId;
    }

    void setResolvedValue(String value) {
        pe.getLevels()[levelIndex] = value;
    }

    @Override
    public String toString() {
        // Rendered as the bare id.
        return String.valueOf(externalId);
    }
}
