/*
 * Shows one domain element's attributes as a two-level tree: each distinct group name becomes an
 * expanded root row, and every attribute sits under its group with code, name, value and
 * extra-action columns. When the grid is built it reads the attribute list from the owning
 * attributes component and builds its own AttributeDto rows. It also maps attribute ids to those
 * rows, so values can be read back by id at save time. Per-attribute edit flags live in
 * EditionStatus, which the column helpers built with this grid can reach through isInEditMode.
 * Text filters on code, name and value narrow the tree, and each change is stored in the shared
 * filter holder under the component's path, so a rebuilt grid can restore it through loadFilters.
 */
package pl.dormezo.mpp.ui.domain.view.element;

import com.vaadin.data.TreeData;
import com.vaadin.data.provider.TreeDataProvider;
import com.vaadin.server.SerializablePredicate;
import com.vaadin.ui.Grid;
import com.vaadin.ui.StyleGenerator;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementAttributeDto;
import pl.dormezo.mpp.ui.Messages;
import pl.dormezo.mpp.ui.component.grid.FilterConfiguration;
import pl.dormezo.mpp.ui.component.grid.FilterTreeGrid;
import pl.dormezo.mpp.ui.filter.component.ListingFilterable;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * Receives filter changes through the ListingFilterable callbacks and turns each one into a new
 * data-provider predicate.
 */
class DomainElementAttributeTreeGrid extends FilterTreeGrid<DomainElementAttributeTreeGrid.AttributeDto> implements ListingFilterable {

    private static final String PROPERTY_CODE = "code";
    private static final String PROPERTY_NAME = "name";
    static final String PROPERTY_VALUE = "value";
    private static final String EXTRA_ACTIONS = "extra_actions";
    private TreeDataProvider<AttributeDto> dataProvider;
    private transient DomainElementPresenter presenter;
    private transient GroupAttributeHolder groupAttributeHolder;
    private transient EditionStatus editionStatus;
    private transient DomainElementAttributesComponent attributesComponent;
    /**
     * Filled while the tree is built; if an id appears twice, the later row replaces the earlier
     * one here.
     */
    private transient Map<Integer, AttributeDto> attributeIdToAttributeDtoMapping;
    private transient AttributeValueColumnProvider valueColumnProvider;
    private transient DomainFilterValuesHolder domainFilterValuesHolder;

    DomainElementAttributeTreeGrid(DomainElementAttributesComponent attributesComponent, DomainElementPresenter presenter,
                                   DomainFilterValuesHolder filterValuesHolder) {
        super();
        this.presenter = presenter;
        this.attributesComponent = attributesComponent;
        this.domainFilterValuesHolder = filterValuesHolder;
        groupAttributeHolder = new GroupAttributeHolder();
        editionStatus = new EditionStatus();
        attributeIdToAttributeDtoMapping = new HashMap<>();
        // Every attribute id is seeded with false because EditionStatus.changeAllStatuses only
        // rewrites ids already in its map; an unseeded id would stay out of bulk edit mode.
        setInitialEditionStatuses();
        setColumnReorderingAllowed(false);
        setSelectionMode(Grid.SelectionMode.NONE);
        setSizeFull();
        addStyleNames("domain-attribute-tree-grid", "attributes-list");
        createColumns();
        addFilters(new FilterConfiguration.Builder()
                           .columnId(PROPERTY_CODE).create(),
                   new FilterConfiguration.Builder()
                           .columnId(PROPERTY_NAME).create(),
                   new FilterConfiguration.Builder()
                           .columnId(PROPERTY_VALUE).create());
        // This fills the tree and also registers every group in the holder, so the expand call and
        // the row-count height below must come after it.
        dataProvider = createDataProvider();
        setDataProvider(dataProvider);
        expand(groupAttributeHolder.getGroupAttributes());
        // Group rows get the "group" style name; attribute rows get none.
        setStyleGenerator((StyleGenerator & Serializable) item -> ((AttributeDto) item).isGroupDto() ? "group" : null);
        setHeightByRows(getVisibleRowsCount(attributesComponent));
        recalculateColumnWidths();
    }

    private int getVisibleRowsCount(DomainElementAttributesComponent attributesComponent) {
        int actualRowsCount = getActualRowsCount(attributesComponent);
        // Vaadin's setHeightByRows does not accept zero, so an element without attributes still
        // reserves one row.
        return actualRowsCount == 0 ? 1 : actualRowsCount;
    }

    private int getActualRowsCount(DomainElementAttributesComponent attributesComponent) {
        // Group rows count as rows too; for example, 5 attributes spread over 2 groups give a
        // height of 7 rows.
        return attributesComponent.getAttributes().size() + groupAttributeHolder.getGroupCount();
    }

    private void setInitialEditionStatuses() {
        for (DomainElementAttributeDto attribute : attributesComponent.getAttributes()) {
            editionStatus.changeStatus(attribute.getId(), Boolean.FALSE);
        }
    }

    private void createColumns() {
        addColumn(AttributeDto::getCode)
                .setCaption(getCaption(PROPERTY_CODE))
                .setResizable(true)
                .setSortable(false)
                .setExpandRatio(2)
                .setMinimumWidth(215)
                .setMinimumWidthFromContent(false)
                .setId(PROPERTY_CODE);
        addColumn(AttributeDto::getName)
                .setCaption(getCaption(PROPERTY_NAME))
                .setResizable(true)
                .setSortable(false)
                .setExpandRatio(3)
                .setMinimumWidthFromContent(false)
                .setId(PROPERTY_NAME);
        // Kept in a field because updateDtoValues and isValid delegate to this provider.
        valueColumnProvider = new AttributeValueColumnProvider(this);
        addComponentColumn(valueColumnProvider)
                .setCaption(getCaption(PROPERTY_VALUE))
                .setResizable(true)
                .setSortable(false)
                .setExpandRatio(4)
                .setMinimumWidthFromContent(false)
                .setStyleGenerator((StyleGenerator & Serializable) item -> {
                    AttributeDto dto = (AttributeDto) item;
                    // Values starting with "$" get the cascade-cell style; null values and all
                    // other values get none.
                    if (dto.getValue() != null && dto.getValue().startsWith("$")) {
                        return "cascade-cell";
                    }
                    return null;
                })
                .setId(PROPERTY_VALUE);

        // The extra-actions column has no caption and takes its width from its content.
        addComponentColumn(new ExtraActionsColumnGenerator(this))
                .setResizable(false)
                .setSortable(false)
                .setMinimumWidthFromContent(true)
                .setId(EXTRA_ACTIONS);
    }

    private String getCaption(String columnId) {
        // For example, the id "code" reads the key "common.column.code" and upper-cases the
        // message.
        return Messages.message("common.column." + columnId).toUpperCase();
    }

    private TreeDataProvider<AttributeDto> createDataProvider() {
        TreeData<AttributeDto> treeData = new TreeData<>();
        // Roots appear in the order each group first shows up in the attribute list; a later
        // attribute of an already-seen group is attached to the existing root instead of creating
        // a second one.
        for (DomainElementAttributeDto attr : attributesComponent.getAttributes()) {

            AttributeDto parent = findGroupParentId(attr.getGroupName());
            if (parent == null) {
                parent = createGroupDto(attr);
                groupAttributeHolder.addGroupDto(parent.getCode(), parent);
                treeData.addItem(null, parent);
            }
            AttributeDto attributeDto = createAttributeDto(attr);
            // TreeData rejects an item equal to one already in the tree, and AttributeDto equality
            // uses id, name, code and the group flag, so two attributes alike in all four cannot
            // both be added.
            treeData.addItem(parent, attributeDto);
            attributeIdToAttributeDtoMapping.put(attributeDto.getId(), attributeDto);
        }
        return new TreeDataProvider<>(treeData);
    }

    private AttributeDto findGroupParentId(String attrGroupName) {
        // A null, empty or whitespace-only group name is looked up under the same localized
        // caption that createGroupDto gives unnamed groups.
        return groupAttributeHolder.getGroupDto(StringUtils.isBlank(attrGroupName) ? Messages.message("dotv.unsetGroupName") : attrGroupName);
    }

    private AttributeDto createGroupDto(DomainElementAttributeDto attr) {
        // A group row carries only the group flag and the group caption in its code; its id stays
        // 0, and its name and value stay null.
        AttributeDto group = new AttributeDto();
        group.setGroupDto(true);
        if (StringUtils.isBlank(attr.getGroupName())) {
            group.setCode(Messages.message("dotv.unsetGroupName"));
        } else {
            group.setCode(attr.getGroupName());
        }
        return group;
    }

    private AttributeDto createAttributeDto(DomainElementAttributeDto attr) {
        AttributeDto dto = new AttributeDto();
        dto.setName(attr.getName());
        dto.setCode(attr.getCode());
        dto.setId(attr.getId());
        dto.setValue(attr.getValue());
        // Without a default value the row's defaultValue stays null, which setDefaultValue later
        // copies into the value.
        if (hasDefaultValue(attr)) {
            dto.setDefaultValue(attr.getDefaultValue().getValue());
        }
        return dto;
    }

    private boolean hasDefaultValue(DomainElementAttributeDto attr) {
        return attr.getDefaultValue() != null;
    }

    boolean isInEditMode(int attributeId) {
        return editionStatus.isInEditMode(attributeId);
    }

    Collection<String> getFuncParamNames() {
        return presenter.getFuncParamDictionaryType();
    }

    @Override
    public void filterUpdated(String property, PropertyFilterable<?> filter) {
        filter();
    }

    @Override
    public void filterRemoved(String property) {
        filter();
    }

    /**
     * The current filter values are stored first so the holder matches what is applied. The old
     * predicate is dropped, and the new one reads the filter values again on every evaluation.
     */
    private void filter() {
        saveCurrentFilters();
        dataProvider.clearFilters();
        dataProvider.setFilter((SerializablePredicate & Serializable) item -> {
            AttributeDto dto = (AttributeDto) item;
            if (dto.isGroupDto()) { //jezeli group pokazujemy ja tylko gdy ma pasujace dzieci
                // Group rows have no name or value, so they are tested only through their
                // children; one matching child keeps both that child and its group visible.
                return dataProvider.getTreeData().getChildren(dto).stream()
                        .anyMatch(this::attributeMatchesFilter);
            }
            return attributeMatchesFilter(dto);
        });
    }

    private boolean attributeMatchesFilter(AttributeDto dto) {
        // All three columns must match. Each field is lower-cased, with null treated as empty
        // text, and must contain its column's filter string; for example, code "Premium" becomes
        // "premium", which contains "prem".
        return normalize(dto.getCode()).contains(getFilterValueAsString(PROPERTY_CODE, true))
                && normalize(dto.getName()).contains(getFilterValueAsString(PROPERTY_NAME, true))
                && normalize(dto.getValue()).contains(getFilterValueAsString(PROPERTY_VALUE, true));
    }

    private String normalize(String value) {
        return value == null ? "" : value.toLowerCase();
    }

    void navigateToAttributeRef(AttributeDto attributeDto) {
        presenter.navigateToAttributeRef(getAttribute(attributeDto));
    }

    private DomainElementAttributeDto getAttribute(AttributeDto attributeDto) {
        // The source attribute is found by name and code, not by id. The first match wins, and no
        // match raises IllegalArgumentException.
        for (DomainElementAttributeDto elementAttributeDto : attributesComponent.getAttributes()) {
            if (elementAttributeMatches(elementAttributeDto, attributeDto)) {
                return elementAttributeDto;
            }
        }
        throw new IllegalArgumentException("attribute not found:" + attributeDto);
    }

    private boolean elementAttributeMatches(DomainElementAttributeDto elementAttributeDto, AttributeDto attributeDto) {
        return elementAttributeDto.getName().equals(attributeDto.getName())
                && elementAttributeDto.getCode().equals(attributeDto.getCode());
    }

    void refresh() {
        // Re-renders every row, including component cells, and then recomputes column widths for
        // the new content.
        dataProvider.refreshAll();
        recalculateColumnWidths();
    }

    void changeAllAttributesEditionStatus(boolean status) {
        editionStatus.changeAllStatuses(status);
    }

    /**
     * Returns null for an id that is not in the tree, and also when the stored value is null.
     */
    public String getValue(Integer attributeId) {
        if (attributeIdToAttributeDtoMapping.containsKey(attributeId)) {
            return attributeIdToAttributeDtoMapping.get(attributeId).getValue();
        }
        return null;
    }

    void updateDtoValues() {
        // The attributes component calls this before isValid and before reading values through
        // getValue, so the provider's save runs first.
        valueColumnProvider.save();
    }

    void saveAttributes() {
        attributesComponent.saveAttributes();
    }

    boolean isValid() {
        return valueColumnProvider.isValid();
    }

    void changeCopyButtonsStatus(boolean status) {
        attributesComponent.changeCopyButtonsStatus(status);
    }

    void setDefaultValue(AttributeDto attribute) {
        // Replaces the value with the stored default, which is null when the source attribute had
        // none; only this row is refreshed.
        attribute.setValue(attribute.getDefaultValue());
        dataProvider.refreshItem(attribute);
        recalculateColumnWidths();
    }

    boolean isAllElementsEditionMode() {
        return attributesComponent.isAllElementsEditionMode();
    }

    void changeAttributeEditionStatus(AttributeDto attributeDto, boolean status) {
        editionStatus.changeStatus(attributeDto.getId(), status);
        dataProvider.refreshItem(attributeDto);
        recalculateColumnWidths();
    }

    void saveCurrentFilters() {
        // The three column filters are stored under the component's path without its collection
        // code, and loadFilters reads them back from there; each cast expects a String or null.
        domainFilterValuesHolder.addFilter(attributesComponent.getPathWithoutCollectionCode(),
                                           PROPERTY_CODE,
                                           (String) getFilterValue(PROPERTY_CODE));
        domainFilterValuesHolder.addFilter(attributesComponent.getPathWithoutCollectionCode(),
                                           PROPERTY_NAME,
                                           (String) getFilterValue(PROPERTY_NAME));
        domainFilterValuesHolder.addFilter(attributesComponent.getPathWithoutCollectionCode(),
                                           PROPERTY_VALUE,
                                           (String) getFilterValue(PROPERTY_VALUE));
    }

    void loadFilters() {
        // Re-applies every entry stored for this path through updateFilter.
        domainFilterValuesHolder.getEntries(attributesComponent.getPathWithoutCollectionCode())
                .forEach(entry -> updateFilter(entry.getKey(), entry.getValue()));
    }

    /**
     * Row item shared by group and attribute rows; as a non-static inner class, each instance
     * belongs to its grid.
     */
    class AttributeDto {

        private int id;
        private String name;
        private String code;
        private String value;
        private String defaultValue;
        private boolean groupDto;

        void setId(int id) {
            this.id = id;
        }

        void setName(String name) {
            this.name = name;
        }

        void setCode(String code) {
            this.code = code;
        }

        void setValue(String value) {
            this.value = value;
        }

        void setGroupDto(boolean groupDto) {
            this.groupDto = groupDto;
        }

        boolean isGroupDto() {
            return groupDto;
        }

        String getDefaultValue() {
            return defaultValue;
        }

        void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        int getId() {
            return id;
        }

        String getName() {
            return name;
        }

        String getCode() {
            return code;
        }

        String getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            AttributeDto that = (AttributeDto) o;
            return id == that.id &&
                    groupDto == that.groupDto &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(code, that.code);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, code, groupDto);
        }

        @Override
        public String toString() {
            return "AttributeDto{"
                    + "id=" + id
                    + ", name='" + name + '\''
                    + ", code='" + code + '\''
                    + ", value='" + value + '\''
                    + ", defaultValue='" + defaultValue + '\''
                    + '}';
        }
    }

    private class GroupAttributeHolder {

        /**
         * Keyed by group caption, so all blank group names share the localized unset caption. As a
         * HashMap it returns group rows in no set order, which here only affects the expand call.
         */
        Map<String, AttributeDto> groupNameToIdMapping = new HashMap<>();

        void addGroupDto(String groupName, AttributeDto dto) {
            groupNameToIdMapping.put(groupName, dto);
        }

        AttributeDto getGroupDto(String groupName) {
            return groupNameToIdMapping.get(groupName);
        }

        Collection<AttributeDto> getGroupAttributes() {
            return groupNameToIdMapping.values();
        }

        int getGroupCount() {
            return groupNameToIdMapping.size();
        }
    }

    private class EditionStatus {

        Map<Integer, Boolean> attributeIdToEditStatusMapping = new LinkedHashMap<>();

        boolean isInEditMode(Integer attributeId) {
            // Any id never registered counts as not being edited.
            return attributeIdToEditStatusMapping.getOrDefault(attributeId, false);
        }

        void changeStatus(Integer attributeId, boolean status) {
            attributeIdToEditStatusMapping.put(attributeId, status);
        }

        void changeAllStatuses(boolean status) {
            // Only ids already present are rewritten. Replacing the value of an existing key is
            // not a structural change, so iterating keySet at the same time does not throw
            // ConcurrentModificationException.
            attributeIdToEditStatusMapping.keySet().forEach(key -> attributeIdToEditStatusMapping.put(key, status));
        }
    }
}
