/*
 * Read-only view of one parameter: head data, region version, categories, and input and output
 * levels. There are no setters, so values come either from the nested builder or stay at their
 * defaults after the no-argument constructor. The builder collects values through chained calls,
 * and build() copies them into a new DTO. The getters return the DTO's own lists, not copies.
 */
package pl.dormezo.mpp.integration.model.parameter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parameter metadata for API callers: the definition, its region version and its levels.
 */
public class HyperonApiParameterDto {

    private int id;
    private String code;
    private String label;
    private String description;
    private boolean nullable;
    private boolean cacheable;
    private boolean archive;
    private Date lastUpdate;
    private boolean head;
    /**
     * An Integer rather than an int, so "no session" can be held as null.
     */
    private Integer sessionId;
    private String sort;
    private String regionCode;
    private String regionVersionNumber;
    private boolean slave;
    private String masterName;
    private boolean distinct;
    /**
     * Lists start empty, so a DTO from the no-argument constructor has empty lists, not null ones.
     */
    private List<String> categories = new ArrayList<>();
    private List<HyperonApiInputLevelDto> inputLevels = new ArrayList<>();
    private List<HyperonApiOutputLevelDto> outputLevels = new ArrayList<>();

    /**
     * Leaves every field at its default: id 0, every flag false, texts, date and session id null,
     * and lists empty.
     */
    public HyperonApiParameterDto() {
    }

    /**
     * Copies each builder field as it is at this moment; the date and the level objects are shared
     * with the builder, not copied.
     */
    public HyperonApiParameterDto(ParameterBuilder builder) {
        this.id = builder.id;
        this.code = builder.code;
        this.label = builder.label;
        this.description = builder.description;
        this.nullable = builder.nullable;
        this.cacheable = builder.cacheable;
        this.archive = builder.archive;
        this.lastUpdate = builder.lastUpdate;
        this.head = builder.head;
        this.sessionId = builder.sessionId;
        this.sort = builder.sort;
        this.regionCode = builder.regionCode;
        this.regionVersionNumber = builder.regionVersionNumber;
        this.slave = builder.slave;
        this.masterName = builder.masterName;
        this.distinct = builder.distinct;
        // New lists are made so that later builder calls do not change a DTO that has already been
        // built.
        this.categories = new ArrayList<>(builder.categories);
        this.inputLevels = new ArrayList<>(builder.inputLevels);
        this.outputLevels = new ArrayList<>(builder.outputLevels);
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public boolean isNullable() {
        return nullable;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isArchive() {
        return archive;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public boolean isHead() {
        return head;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public String getSort() {
        return sort;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionVersionNumber() {
        return regionVersionNumber;
    }

    public boolean isSlave() {
        return slave;
    }

    public String getMasterName() {
        return masterName;
    }

    public boolean isDistinct() {
        return distinct;
    }

    /**
     * Returns the DTO's own list, so a caller that changes it changes this DTO.
     */
    public List<String> getCategories() {
        return categories;
    }

    public List<HyperonApiInputLevelDto> getInputLevels() {
        return inputLevels;
    }

    public List<HyperonApiOutputLevelDto> getOutputLevels() {
        return outputLevels;
    }

    /**
     * Fluent builder; categories and levels are appended one by one in the order they are given.
     */
    public static class ParameterBuilder {
        /**
         * Package-private, so the DTO constructor reads these fields directly without getters.
         */
        int id;
        String code;
        String label;
        String description;
        boolean nullable;
        boolean cacheable;
        boolean archive;
        Date lastUpdate;
        boolean head;
        Integer sessionId;
        String sort;
        String regionCode;
        String regionVersionNumber;
        boolean slave;
        String masterName;
        boolean distinct;
        /**
         * Lists start empty, so a parameter built without categories or levels gets empty lists.
         */
        List<String> categories = new ArrayList<>();
        List<HyperonApiInputLevelDto> inputLevels = new ArrayList<>();
        List<HyperonApiOutputLevelDto> outputLevels = new ArrayList<>();

        /**
         * Each plain setter overwrites the earlier value, so when a setter is called twice the
         * last value wins.
         */
        public ParameterBuilder id(int id) {
            this.id = id;
            return this;
        }

        public ParameterBuilder code(String code) {
            this.code = code;
            return this;
        }

        public ParameterBuilder label(String label) {
            this.label = label;
            return this;
        }

        public ParameterBuilder description(String description) {
            this.description = description;
            return this;
        }

        public ParameterBuilder nullable(boolean nullable) {
            this.nullable = nullable;
            return this;
        }

        public ParameterBuilder cacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public ParameterBuilder archive(boolean archive) {
            this.archive = archive;
            return this;
        }

        public ParameterBuilder lastUpdate(Date lastUpdate) {
            this.lastUpdate = lastUpdate;
            return this;
        }

        public ParameterBuilder head(boolean head) {
            this.head = head;
            return this;
        }

        public ParameterBuilder sessionId(Integer sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public ParameterBuilder sort(String sort) {
            this.sort = sort;
            return this;
        }

        public ParameterBuilder regionCode(String regionCode) {
            this.regionCode = regionCode;
            return this;
        }

        public ParameterBuilder regionVersionNumber(String regionVersionNumber) {
            this.regionVersionNumber = regionVersionNumber;
            return this;
        }

        public ParameterBuilder slave(boolean slave) {
            this.slave = slave;
            return this;
        }

        public ParameterBuilder masterName(String masterName) {
            this.masterName = masterName;
            return this;
        }

        public ParameterBuilder distinct(boolean distinct) {
            this.distinct = distinct;
            return this;
        }

        /**
         * Appends rather than replaces; order is kept and duplicates are not removed, so
         * category("a").category("a") gives ["a", "a"].
         */
        public ParameterBuilder category(String category) {
            this.categories.add(category);
            return this;
        }

        /**
         * Input levels stay in the order of the calls; that order is the level order of the built
         * DTO.
         */
        public ParameterBuilder inputLevel(HyperonApiInputLevelDto inputLevel) {
            this.inputLevels.add(inputLevel);
            return this;
        }

        public ParameterBuilder outputLevel(HyperonApiOutputLevelDto outputLevel) {
            this.outputLevels.add(outputLevel);
            return this;
        }

        /**
         * Each call makes an independent DTO. For example, category("a").build() and then
         * category("b").build() give a first DTO with ["a"] and a second with ["a", "b"].
         */
        public HyperonApiParameterDto build() {
            return new HyperonApiParameterDto(this);
        }
    }
}
