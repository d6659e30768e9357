/*
 * Builds and reshapes rows of parameter level values, where trailing levels may be packed into the
 * last cell separated by ';'. createEntry and normalize unpack that cell, and toDatabaseColumns
 * packs cells back into a fixed column count. The rest pad rows, copy a definition without its
 * entries and build '?' lists.
 */
package pl.dormezo.hyperon.runtime.helper;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

public class MpHelper {

    public MpParameterEntry createEntry(MpParameter p, String... columns) {
        return createEntry(p.getLevelCount(), columns);
    }

    /**
     * When levelCnt exceeds the cell count, the last cell is split on ';' to fill the remaining
     * levels; extra pieces are dropped and missing ones stay null. Example: levelCnt 4 and
     * {"a","b","x;y"} give {"a","b","x","y"}. Otherwise the caller's own array is used, and its
     * blank cells are nulled in place.
     */
    public MpParameterEntry createEntry(int levelCnt, String... columns) {
        String[] levels = columns;
        int colCnt = columns.length;

        // the last column holds the remaining (variable) levels separated by ';'
        if (levelCnt > colCnt) {
            levels = new String[levelCnt];
            System.arraycopy(columns, 0, levels, 0, colCnt - 1);
            String varCell = columns[colCnt - 1];
            if (varCell != null) {
                String[] varLevel = EngineUtil.split(varCell, ';');
                for (int i = colCnt - 1, j = 0; i < levelCnt && j < varLevel.length; i++, j++) {
                    levels[i] = varLevel[j];
                }
            }
        }

        for (int i = 0; i < levels.length; i++) {
            levels[i] = unify(levels[i]);
        }

        return new MpParameterEntry(levels);
    }

    /**
     * The mapper is applied only after unpacking against the master's level count and nulling
     * blank cells.
     */
    public MpParameterEntry createEntry(LevelMapper mapper, String... columns) {
        int sourceLevelCnt = mapper.getMasterLevelCnt();
        MpParameterEntry entry = createEntry(sourceLevelCnt, columns);
        entry.applyLevelMapper(mapper);
        return entry;
    }

    public MpParameterEntry createEntry(String... cells) {
        return new MpParameterEntry(normalize(cells));
    }

    /**
     * Unlike createEntry(int, ...), this needs no level count and keeps blank cells: {"a","x;y"}
     * becomes {"a","x","y"}. An empty array throws, as the last cell is read unconditionally.
     */
    public String[] normalize(String... cells) {
        int cnt = cells.length;
        String lastCell = cells[cnt - 1];

        if (lastCell != null && lastCell.contains(";")) {
            String[] varLevel = EngineUtil.split(lastCell, ';');
            String[] all = new String[cnt - 1 + varLevel.length];

            System.arraycopy(cells, 0, all, 0, cnt - 1);
            System.arraycopy(varLevel, 0, all, cnt - 1, varLevel.length);

            cells = all;
        }
        return cells;
    }

    /**
     * From max cells upward, the first max-1 stay and the rest are joined with ';' plus ";%". With
     * max 8, cells c1..c10 give an eighth column "c8;c9;c10;%", and exactly eight cells give
     * "c8;%". Shorter input is returned as is.
     */
    public String[] toDatabaseColumns(String[] logicalCells, int max) {
        String[] cols;
        if (logicalCells.length < max) {
            cols = logicalCells;
        } else {
            cols = new String[max];
            System.arraycopy(logicalCells, 0, cols, 0, max - 1);
            cols[max - 1] = StringUtils.join(Arrays.copyOfRange(logicalCells, max - 1, logicalCells.length), ';') + ";%";
        }
        return cols;
    }

    public String[] toDatabaseColumns(String[] logicalCells) {
        return toDatabaseColumns(logicalCells, MAX_LEVELS);
    }

    public static final int MAX_LEVELS = 8;

    /**
     * Pads with nulls in a new array; a row of at least length is returned unchanged.
     */
    public String[] ensureLength(String[] row, int length) {
        if (row.length < length) {
            String[] r = new String[length];
            System.arraycopy(row, 0, r, 0, row.length);
            return r;
        }
        return row;
    }

    /**
     * Levels are copied one by one; entries are not, only their count. postprocess runs after
     * every field is set.
     */
    public MpParameter copyDefinition(MpParameter src) {
        MpParameter p = new MpParameter();
        p.setId(src.getId());
        p.setName(src.getName());

        p.setInputLevels(src.getInputLevels());

        p.setNullable(src.isNullable());
        p.setCacheable(src.isCacheable());
        p.setArraySeparator(src.getArraySeparator());
        p.setSort(src.getSort());
        p.setLastUpdate(src.getLastUpdate());

        for (int i = 0; i < src.getLevelCount(); i++) {
            MpLevel level = src.getLevel(i);
            p.addLevel(level.copy());
        }
        p.setEntriesCount(src.getEntries().size());

        p.setMid(src.getMid());
        p.setSlave(src.isSlave());
        p.setMasterName(src.getMasterName());
        p.setDistinct(src.isDistinct());

        p.setExternalSource(src.isExternalSource());
        p.setExternalInMemQuery(src.getExternalInMemQuery());
        p.setExternalNonMemQuery(src.getExternalNonMemQuery());
        p.setExternalDataSource(src.getExternalDataSource());
        p.setAutoRefresh(src.isAutoRefresh());
        p.setAutoRefreshPeriod(src.getAutoRefreshPeriod());
        p.setLoadedAt(src.getLoadedAt());

        p.postprocess();

        return p;
    }

    public String createInListPattern(int n) {
        return StringUtils.repeat("?", ",", n);
    }

    /**
     * Null, empty and whitespace-only text all become null.
     */
    public String unify(String str) {
        return (StringUtils.isBlank(str)) ? null : str;
    }
}
