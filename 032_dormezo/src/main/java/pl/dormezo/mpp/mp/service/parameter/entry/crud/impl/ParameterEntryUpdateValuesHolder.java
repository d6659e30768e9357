package pl.dormezo.mpp.mp.service.parameter.entry.crud.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * New values for the entries under a key: each row holds the levels the key leaves over.
 */
public class ParameterEntryUpdateValuesHolder {

    private final int levelsCount;

    private final int keyLength;

    private final Collection<String[]> newValues;

    public ParameterEntryUpdateValuesHolder(int levelsCount, int keyLength, Collection<String[]> newValues) {
        this.levelsCount = levelsCount;
        this.keyLength = keyLength;
        this.newValues = newValues;
    }

    /**
     * The full entries: the key followed by each row of new values.
     */
    public List<String[]> toEntries(String[] key) {
        List<String[]> entries = new ArrayList<>(newValues.size());
        for (String[] values : newValues) {
            String[] entry = new String[levelsCount];
            System.arraycopy(key, 0, entry, 0, keyLength);
            System.arraycopy(values, 0, entry, keyLength, Math.min(values.length, levelsCount - keyLength));
            entries.add(entry);
        }
        return entries;
    }
}
