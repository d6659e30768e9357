/*
 * Holds one parameter: an ordered list of levels, where the first inputLevels are inputs and the
 * rest are outputs, its rows, and many settings filled through setters. Once the levels are added,
 * postprocess must run to build the name-to-index map and the external storage flag.
 * getInputLevelIndex and hasExternalStorage read only these derived values, so adding levels
 * without running postprocess again leaves them stale. Output access offsets indexes by
 * inputLevels, so that count must be set before levels are read as outputs.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.sorter.SortConfig;

/**
 * A parameter (decision table): its levels, input levels first, its settings and, when held in
 * memory, its rows. The metadata is a copy of the definition without rows.
 */
public class MpParameter implements Parameter, MpElement {

    private int id;

    private String name;

    private int regionVersionId;

    /**
     * Count of leading levels that are inputs: indexes below it are inputs, indexes from it on are
     * outputs.
     */
    private int inputLevels;

    private final List<MpLevel> levels = new ArrayList<>();

    private final List<ParameterEntry> entries = new ArrayList<>();

    /**
     * Not derived from the entries list and never updated by addEntry; only its setter changes it.
     */
    private int entriesCount;

    private boolean nullable;

    /**
     * Starts true, while every other boolean setting starts false.
     */
    private boolean cacheable = true;

    private boolean distinct;

    private String arraySeparator;

    private SortConfig sort;

    private Date lastUpdate;

    private Date loadedAt;

    private int mid;

    private boolean slave;

    private String masterName;

    private boolean externalSource;

    private String externalInMemQuery;

    private String externalNonMemQuery;

    private String externalDataSource;

    private boolean autoRefresh;

    private String autoRefreshPeriod;

    private Object metadata;

    /**
     * Filled only by postprocess; it maps each level name to the index of its first occurrence.
     */
    private final Map<String, Integer> levelIndex = new HashMap<>();

    /**
     * True when at least one level reports isExternal; postprocess computes it.
     */
    private boolean externalStorage;

    /**
     * Works out what the levels imply: the index of each level name and whether any level reads
     * the external storage. Called once all levels are added.
     */
    public void postprocess() {
        // Resets both values first, so a repeated call after the levels change rebuilds them from
        // scratch instead of merging with old results.
        levelIndex.clear();
        externalStorage = false;
        for (int i = 0; i < levels.size(); i++) {
            // putIfAbsent keeps the first index when two levels share a name: for levels [a, b,
            // a], a maps to 0, not 2.
            levelIndex.putIfAbsent(levels.get(i).getName(), i);
            // The OR accumulates across the loop, so one external level anywhere makes the whole
            // parameter external.
            externalStorage |= levels.get(i).isExternal();
        }
    }

    public void addLevel(MpLevel level) {
        levels.add(level);
    }

    public void addEntry(ParameterEntry entry) {
        entries.add(entry);
    }

    @Override
    public MpLevel getLevel(int index) {
        return levels.get(index);
    }

    @Override
    public int getLevelCount() {
        return levels.size();
    }

    /**
     * For example, 5 levels with 3 inputs give 2 outputs. The result goes negative if inputLevels
     * exceeds the level count.
     */
    public int getOutputLevels() {
        return levels.size() - inputLevels;
    }

    /**
     * Output index 0 is the level right after the inputs: with 3 inputs, index 0 returns level 3.
     * Indexes out of range fail in List.get.
     */
    public MpLevel getOutputLevel(int index) {
        return levels.get(inputLevels + index);
    }

    /**
     * Index of the input level of that name.
     */
    public int getInputLevelIndex(String levelName) {
        // Depends on postprocess having run. A name that is unknown, or that belongs to an output
        // level, throws. For example, with 3 inputs, a name found at index 3 is rejected.
        Integer ix = levelIndex.get(levelName);
        if (ix == null || ix >= inputLevels) {
            throw new HyperonRuntimeException("parameter " + name + " has no input level " + levelName);
        }
        return ix;
    }

    public boolean hasExternalStorage() {
        return externalStorage;
    }

    @Override
    public Collection<ParameterEntry> getEntries() {
        // Returns the live list, so callers see later addEntry calls and can change the rows
        // directly.
        return entries;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRegionVersionId() {
        return regionVersionId;
    }

    public void setRegionVersionId(int regionVersionId) {
        this.regionVersionId = regionVersionId;
    }

    @Override
    public int getInputLevels() {
        return inputLevels;
    }

    public void setInputLevels(int inputLevels) {
        this.inputLevels = inputLevels;
    }

    public int getEntriesCount() {
        return entriesCount;
    }

    public void setEntriesCount(int entriesCount) {
        this.entriesCount = entriesCount;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public String getArraySeparator() {
        return arraySeparator;
    }

    public void setArraySeparator(String arraySeparator) {
        this.arraySeparator = arraySeparator;
    }

    public SortConfig getSort() {
        return sort;
    }

    public void setSort(SortConfig sort) {
        this.sort = sort;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Date getLoadedAt() {
        return loadedAt;
    }

    public void setLoadedAt(Date loadedAt) {
        this.loadedAt = loadedAt;
    }

    /**
     * Gives 0 instead of failing when loadedAt is null, and 0 sorts before any real load time.
     */
    public long getLoadedAtMillis() {
        return loadedAt != null ? loadedAt.getTime() : 0L;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public boolean isSlave() {
        return slave;
    }

    public void setSlave(boolean slave) {
        this.slave = slave;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public boolean isExternalSource() {
        return externalSource;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
    }

    public String getExternalInMemQuery() {
        return externalInMemQuery;
    }

    public void setExternalInMemQuery(String externalInMemQuery) {
        this.externalInMemQuery = externalInMemQuery;
    }

    public String getExternalNonMemQuery() {
        return externalNonMemQuery;
    }

    public void setExternalNonMemQuery(String externalNonMemQuery) {
        this.externalNonMemQuery = externalNonMemQuery;
    }

    public String getExternalDataSource() {
        return externalDataSource;
    }

    public void setExternalDataSource(String externalDataSource) {
        this.externalDataSource = externalDataSource;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public String getAutoRefreshPeriod() {
        return autoRefreshPeriod;
    }

    public void setAutoRefreshPeriod(String autoRefreshPeriod) {
        this.autoRefreshPeriod = autoRefreshPeriod;
    }

    @Override
    public Object getMetadata() {
        return metadata;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        // The rows figure counts entries held in memory, not entriesCount; for example,
        // MpParameter[#7 rate, levels=4/2 in, rows=10].
        return "MpParameter[#" + id + " " + name + ", levels=" + levels.size() + "/" + inputLevels + " in, rows=" + entries.size() + "]";
    }
}
