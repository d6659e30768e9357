/*
 * Holds one row of a parameter as an array of cell strings, one per level. equals and hashCode
 * compare the cells by content, and a level mapper can replace the array with a reordered one.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.Arrays;

import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;

/**
 * A matrix row of a parameter.
 */
public class MpParameterEntry implements ParameterEntry {

    private String[] levels;

    public MpParameterEntry(String[] levels) {
        this.levels = levels;
    }

    @Override
    public String[] getLevels() {
        return levels;
    }

    /**
     * Rebuilds a master's row as the row of a slave: slave level i takes master cell mapIndex(i).
     */
    public void applyLevelMapper(LevelMapper mapper) {
        // Skips the rebuild when the mapper is identical, so the existing array stays as it is.
        if (mapper.isNotIdentical()) {
            String[] mapped = new String[mapper.size()];
            for (int i = 0; i < mapped.length; i++) {
                int ix = mapper.mapIndex(i);
                // A master index past the end of the row gives null. For example, mapping 3 slave
                // levels onto a 2-cell row with mapIndex(2)=2 leaves slave cell 2 null.
                mapped[i] = ix < levels.length ? levels[ix] : null;
            }
            levels = mapped;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MpParameterEntry && Arrays.equals(levels, ((MpParameterEntry) o).levels);
    }

    @Override
    public int hashCode() {
        // The hash follows the current cells, so it changes after applyLevelMapper replaces them.
        return Arrays.hashCode(levels);
    }

    @Override
    public String toString() {
        return Arrays.toString(levels);
    }
}
