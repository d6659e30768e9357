/*
 * Mutable description of a domain collection, filled in step by step by a loader. Id, code and
 * name are fixed by the constructor, the other fields are set through setters, and links to parent
 * and child collections and attribute definitions are added one at a time. The parent and child
 * lists are returned as they are, so callers see and can change the live lists. Attribute
 * definitions are kept by code in insertion order.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A collection of a domain type as loaded from the domain type tables. Id, code and name are the
 * collection's; typeId is the owning type, collectionType the type of its elements.
 */
public class HyperonDomainObjectTypeImpl implements HyperonDomainObjectType {

    private final Integer id;

    private final String code;

    private final String name;

    private Integer typeId;

    private int collectionType;

    private String typeCode;

    private String typeName;

    private String typeNature;

    /**
     * Owning type code; getFullCode and toString combine it with the collection code.
     */
    private String parentTypeCode;

    private boolean multiple;

    private boolean visible;

    private boolean rootCollection;

    /**
     * Sort position, 0 until set.
     */
    private int order;

    /**
     * Both lists start empty and accept duplicates, since the add methods do no check.
     */
    private final List<HyperonDomainObjectTypeImpl> childrenTypes = new ArrayList<>();

    private final List<HyperonDomainObjectTypeImpl> parentTypes = new ArrayList<>();

    /**
     * Read by getAttributeDefinition; a code that was never added yields null.
     */
    private final Map<String, HyperonAttributeDefinition> attributeDefinitions = new LinkedHashMap<>();

    public HyperonDomainObjectTypeImpl(Integer id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Owning type code and collection code, e.g. "PRODUCT[coverages]".
     */
    public String getFullCode() {
        // Computed on every call, so it follows later changes to parentTypeCode.
        return MpTreeDomain.fullTokenResolver(parentTypeCode, code);
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    @Override
    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String getTypeNature() {
        return typeNature;
    }

    public void setTypeNature(String typeNature) {
        this.typeNature = typeNature;
    }

    public String getParentTypeCode() {
        return parentTypeCode;
    }

    public void setParentTypeCode(String parentTypeCode) {
        this.parentTypeCode = parentTypeCode;
    }

    @Override
    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRootCollection() {
        return rootCollection;
    }

    public void setRootCollection(boolean rootCollection) {
        this.rootCollection = rootCollection;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void addChildrenTypes(HyperonDomainObjectTypeImpl child) {
        childrenTypes.add(child);
    }

    public void addParentTypes(HyperonDomainObjectTypeImpl parent) {
        parentTypes.add(parent);
    }

    public List<HyperonDomainObjectTypeImpl> getChildrenTypes() {
        // Returns the live list, not a copy; changes made by a caller show up here.
        return childrenTypes;
    }

    public List<HyperonDomainObjectTypeImpl> getParentTypes() {
        return parentTypes;
    }

    public void addAttributeDefinition(HyperonAttributeDefinition definition) {
        // A definition whose code is already stored replaces the earlier one, which keeps its
        // original place in the iteration order.
        attributeDefinitions.put(definition.getCode(), definition);
    }

    @Override
    public HyperonAttributeDefinition getAttributeDefinition(String code) {
        return attributeDefinitions.get(code);
    }

    @Override
    public String toString() {
        // Example: id 5, code coverages, parent PRODUCT and type COVERAGE print
        // HyperonDomainObjectType[#5 PRODUCT[coverages] of COVERAGE] when the full code is formed
        // as shown above.
        return "HyperonDomainObjectType[#" + id + " " + getFullCode() + " of " + typeCode + "]";
    }
}
