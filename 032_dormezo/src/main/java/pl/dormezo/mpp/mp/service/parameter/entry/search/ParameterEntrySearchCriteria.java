package pl.dormezo.mpp.mp.service.parameter.entry.search;

import java.util.Arrays;

import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;

/**
 * Selects the entries of a parameter by a key: values of the leading levels (or, when not
 * keyFromFirstLevel, of the trailing ones), compared exactly or as LIKE patterns.
 */
public class ParameterEntrySearchCriteria {

    private final String[] key;

    private final int parameterId;

    private final int levelsCount;

    private final boolean keyFromFirstLevel;

    private final boolean exactMatch;

    public ParameterEntrySearchCriteria(String[] key, int parameterId, int levelsCount, boolean keyFromFirstLevel, boolean exactMatch) {
        this.key = key;
        this.parameterId = parameterId;
        this.levelsCount = levelsCount;
        this.keyFromFirstLevel = keyFromFirstLevel;
        this.exactMatch = exactMatch;
    }

    public String[] getKey() {
        return key;
    }

    public int getParameterId() {
        return parameterId;
    }

    /**
     * The criteria as a filter over all levels of the parameter.
     */
    public MatrixFilter toFilter() {
        String[] levels = new String[levelsCount];
        System.arraycopy(key, 0, levels, keyFromFirstLevel ? 0 : levelsCount - key.length, key.length);
        return new MatrixFilter(levels).withLikeSearch(!exactMatch);
    }

    @Override
    public String toString() {
        return "ParameterEntrySearchCriteria{key=" + Arrays.toString(key) + ", parameterId=" + parameterId + '}';
    }
}
