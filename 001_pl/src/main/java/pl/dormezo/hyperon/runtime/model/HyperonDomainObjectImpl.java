/*
 * Represents one node of a domain object tree, holding its attributes by code and indexing its
 * children several ways so that slash-separated paths resolve quickly. getDomain splits a path,
 * walks childrenByToken one segment at a time, and resolves the last segment by exact token, by
 * collection name plus element code, or as the first child of a collection. Children arrive
 * through setChildren, addChildren/reload or addReference, which each fill the token map, the
 * cascade map and the per-collection sets, and removeChild undoes those entries. Own children and
 * references are told apart by the id sets realChildrenIds and referencesInCollections. Ordering
 * uses the id, while equals and hashCode use the code and collection code.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Domain object (element of the domain tree) with its attributes and children.
 */
public class HyperonDomainObjectImpl implements HyperonDomainObject, Comparable<HyperonDomainObjectImpl> {

    private static final Logger LOGGER = LoggerFactory.getLogger(HyperonDomainObjectImpl.class);

    /**
     * Counter for temporary (negative) ids.
     */
    private static int tmpId = 200;
    /**
     * Sort key for compareTo, so it must be non-null for any object placed in the children
     * TreeSets, where a null id would throw NullPointerException on comparison.
     */
    private final Integer id;
    /**
     * Parent id.
     */
    private Integer parentId;
    /**
     * Code of the element.
     */
    private final String code;
    /**
     * Name of the element.
     */
    private final String name;

    /**
     * Type of element.
     */
    private final HyperonDomainObjectTypeImpl collection;

    /**
     * Stays null until setDynamicAttributes is called; getDynamicAttributes turns null into an
     * empty list.
     */
    private List<HyperonDomainAttribute> dynamicAttributes;

    /**
     * Ordered by compareTo, i.e. by id, so two objects with the same id count as one element here
     * even if their codes differ.
     */
    private Set<HyperonDomainObjectImpl> children = new TreeSet<HyperonDomainObjectImpl>();

    /**
     * Attributes of the element (unmodifiable).
     */
    private List<HyperonDomainAttribute> attributes = Collections.emptyList();

    /**
     * Attributes of the element by code.
     */
    private Map<String, HyperonDomainAttribute> attrMap = Collections.emptyMap();

    /**
     * Region.
     */
    private MpRegionCached region;

    /**
     * A null, blank or "/" path makes isRoot report true.
     */
    private String path;

    /**
     * Set only through setParent; getParent throws while it is null, so callers test hasParent
     * first.
     */
    private HyperonDomainObjectImpl parent;

    private Integer idToSelectChildren;

    private Integer sessionId;

    private boolean head;

    /**
     * Shown by toString only when it is positive.
     */
    private Integer copyFrom;

    /**
     * Ids of children added through addChild (setChildren, reload, addChildren) but not through
     * addReference; getNotRefChildren filters the children set by it.
     */
    private Set<Integer> realChildrenIds = new TreeSet<Integer>();

    /**
     * Reference collection code to the ids added under it by addReference; the same id is appended
     * again if referenced twice.
     */
    private Map<String, List<Integer>> referencesInCollections = new HashMap<String, List<Integer>>();

    /**
     * Keyed by MpTreeDomain.fullTokenResolver(collection code, element code); used for each path
     * segment during processByPath.
     */
    private Map<String, HyperonDomainObject> childrenByToken = new HashMap<String, HyperonDomainObject>();

    /**
     * Collection code to element code to child. References are filed under the reference
     * collection code passed to addReference, not under the child's own collection code.
     */
    private Map<String, Map<String, HyperonDomainObject>> childrenCascadeMap = new HashMap<String, Map<String, HyperonDomainObject>>();
    /**
     * Children grouped by collection code.
     */
    private Map<String, Set<HyperonDomainObject>> childrenByCollection = new HashMap<String, Set<HyperonDomainObject>>();

    /**
     * Empty code and name keep hashCode and equals from failing on null; id and collection stay
     * null.
     */
    public HyperonDomainObjectImpl() {
        super();
        this.id = null;
        this.code = "";
        this.name = "";
        this.collection = null;
        this.parentId = null;
    }

    public HyperonDomainObjectImpl(final Integer id, final String code, final String name, final HyperonDomainObjectTypeImpl type, final Integer parentId,
                                    boolean head) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.collection = type;
        this.parentId = parentId;
        this.head = head;
    }

    @Override
    public HyperonDomainObject getDomain(String objectPath) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("getDomain({}) in object {}", objectPath, this);
        }
        if (isRootPath(objectPath)) {
            return this;
        }
        return processByPath(objectPath);
    }

    private HyperonDomainObject processByPath(String objectPath) {
        // Example: "/a[1]/b[2]" becomes "a[1]/b[2]" and splits into tokens "a[1]" and "b[2]";
        // trailing empty tokens are dropped by split.
        String pathToProcess = objectPath.startsWith("/") ? objectPath.substring(1) : objectPath;
        String[] tokens = pathToProcess.split("/");

        if (tokens.length == 1) {
            return getDomainByTokenOrCollection(tokens[0]);
        } else {
            // Middle segments are matched only by exact token, without the collection fallback
            // used for the last segment; an unknown segment ends the search with null.
            HyperonDomainObject child = childrenByToken.get(tokens[0]);
            if (child == null) {
                return null;
            } else {
                // The remainder starts at the first slash, e.g. "/b[2]", and the recursive call
                // strips that leading slash again.
                return ((HyperonDomainObjectImpl) child)
                        .processByPath(pathToProcess.substring(pathToProcess.indexOf('/')));
            }
        }
    }

    /**
     * With a bracket the segment is looked up as an exact token first; without one it names a
     * collection and yields that collection's first child in set order.
     */
    private HyperonDomainObject getDomainByTokenOrCollection(String s) {
        if (s.contains("[")) {
            HyperonDomainObject child = childrenByToken.get(s);
            if (child != null) {
                return child;
            }

            int bracketIx = s.indexOf('[');
            String collName = s.substring(0, bracketIx);
            // Takes the text between the first '[' and the last character, assuming the segment
            // ends with ']': "cars[C1]" gives collection "cars" and element "C1".
            String elementCode = s.substring(bracketIx + 1, s.length() - 1);
            Set<HyperonDomainObject> collectionElements = childrenByCollection.get(collName);
            if (collectionElements != null) {
                for (HyperonDomainObject e : collectionElements) {
                    if (e.getCode().equals(elementCode)) {
                        return e;
                    }
                }
            }
        } else {
            List<HyperonDomainObject> tmpChildren = getChildren(s);
            if (!tmpChildren.isEmpty()) {
                return tmpChildren.get(0);
            }
        }
        return null;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HyperonDomainObjectType getTypeCollection() {
        return collection;
    }

    @Override
    public boolean isRoot() {
        return path == null || isRootPath(path);
    }

    @Override
    public boolean isAttrDefined(final String code) {
        HyperonDomainObjectType type = getTypeCollection();
        HyperonAttributeDefinition attrDef = null;
        if (type != null) {
            attrDef = type.getAttributeDefinition(code);
        }
        return attrDef != null;
    }

    @Override
    public HyperonDomainAttribute getAttr(String code) {
        return getAttribute(code);
    }

    @Override
    public String getAttrString(String code, HyperonContext ctx) {
        // getAttribute returns null for an unknown code, so this and the typed getters below throw
        // NullPointerException for codes with no attribute.
        return getAttribute(code).getString(ctx);
    }

    @Override
    public BigDecimal getAttrDecimal(String code, HyperonContext ctx) {
        return getAttribute(code).getDecimal(ctx);
    }

    @Override
    public double getAttrNumber(String code, HyperonContext ctx) {
        return getAttribute(code).getNumber(ctx);
    }

    @Override
    public Integer getAttrInteger(String code, HyperonContext ctx) {
        return getAttribute(code).getInteger(ctx);
    }

    @Override
    public Date getAttrDate(String code, HyperonContext ctx) {
        return getAttribute(code).getDate(ctx);
    }

    @Override
    public boolean getAttrBoolean(String code, HyperonContext ctx) {
        return getAttribute(code).booleanValue(ctx);
    }

    @Override
    public String getTypeName() {
        return collection == null ? "" : collection.getTypeName();
    }

    @Override
    public String getTypeCode() {
        return collection == null ? "" : collection.getTypeCode();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HyperonDomainAttribute getAttribute(final String code) {
        return attrMap.get(code);
    }

    @Override
    public List<HyperonDomainAttribute> getAttributes() {
        return attributes;
    }

    @Override
    public HyperonDomainAttribute getDynamicAttribute(String code) {
        // Linear scan that returns the first dynamic attribute with a matching code.
        for (HyperonDomainAttribute attr : getDynamicAttributes()) {
            if (attr.getCode().equals(code)) {
                return attr;
            }
        }
        return null;
    }

    @Override
    public List<HyperonDomainAttribute> getDynamicAttributes() {
        if (dynamicAttributes == null) {
            return Collections.emptyList();
        } else {
            // Read-only view over the list given to setDynamicAttributes, so later changes to that
            // list show through.
            return Collections.unmodifiableList(dynamicAttributes);
        }
    }

    @Override
    public HyperonDomainObject getChild(String propCode, String code) {
        // With an element code the cascade map decides; without one, a single child is returned,
        // several children in a multiple collection throw, and an empty list or several children
        // in a non-multiple collection give null.
        if (code != null) {
            return getChildFromMap(propCode, code);
        } else {
            List<HyperonDomainObject> propChildren = getChildren(propCode);
            if (propChildren.size() == 1) {
                return propChildren.get(0);
            } else if (!propChildren.isEmpty() && ((HyperonDomainObjectImpl) propChildren.get(0)).collection.isMultiple()) {
                throw new HyperonRuntimeException(String.format("To get element from collection you have to provide elementCode: %s[null]", propCode));
            } else {
                return null;
            }
        }
    }

    private HyperonDomainObject getChildFromMap(String outerKey, String innerKey) {
        Map<String, HyperonDomainObject> sub = childrenCascadeMap.get(outerKey);
        return sub != null ? sub.get(innerKey) : null;
    }

    @Override
    public List<HyperonDomainObject> getChildren(String propCode) {
        Set<HyperonDomainObject> childrenTmp = childrenByCollection.get(propCode);
        List<HyperonDomainObject> childList;
        if (childrenTmp == null) {
            childList = Collections.emptyList();
        } else {
            // The copy keeps the returned list fixed when children are added or removed later; its
            // order follows the collection's TreeSet.
            childList = new ArrayList<>(childrenTmp);
        }
        return Collections.unmodifiableList(childList);
    }

    @Override
    public HyperonDomainObjectImpl getParent() {
        if (parent == null) {
            throw new HyperonRuntimeException("Parent not set - first element in the tree");
        } else {
            return parent;
        }
    }

    public boolean hasParent() {
        return parent != null;
    }

    @Override
    public HyperonDomainAttribute getAttribute(String path, String attributeCode) {
        // Null when the path does not resolve to an object.
        HyperonDomainObject object = this.getDomain(path);
        if (object == null) {
            return null;
        }
        return object.getAttribute(attributeCode);
    }

    @Override
    public ParamValue getAttributeValue(String path, String attributeCode, ParamContext ctx, Object... args) {
        // A null context returns null before any lookup is done.
        if (ctx == null) {
            return null;
        }
        HyperonDomainAttribute attribute = this.getAttribute(path, attributeCode);
        if (attribute == null) {
            return null;
        }
        return attribute.getValue(ctx, args);
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public Integer getParentId() {
        return parentId;
    }

    @Override
    public String getCallPath() {
        return getFullPath();
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    @Override
    public MpRegionCached getRegion() {
        return region;
    }

    public void setRegion(MpRegionCached region) {
        this.region = region;
    }

    public void setDynamicAttributes(List<HyperonDomainAttribute> attributes) {
        this.dynamicAttributes = attributes;
    }

    /**
     * Replaces the children set but adds to the index maps rather than resetting them, so entries
     * from earlier calls stay in place.
     */
    public void setChildren(List<HyperonDomainObjectImpl> children) {
        this.children = new TreeSet<>(children);
        for (HyperonDomainObjectImpl child : children) {
            addChild(child);
        }
    }

    /**
     * Needs a non-null collection on the child for all three index keys, and records the child as
     * a real child rather than a reference.
     */
    private void addChild(HyperonDomainObjectImpl child) {
        childrenByToken.put(MpTreeDomain.fullTokenResolver(child.getCollection().getCode(), child.getCode()), child);
        childCascadePut(child);
        addChildToCollectionMap(child.getCollection().getCode(), child);
        realChildrenIds.add(child.getId());
    }

    private void childCascadePut(HyperonDomainObjectImpl child) {
        childCascadePut(child, child.getCollection().getCode());
    }

    private void childCascadePut(HyperonDomainObjectImpl child, String referenceInCollectionCode) {
        String key = child.getCode();
        Map<String, HyperonDomainObject> submap = childrenCascadeMap.computeIfAbsent(referenceInCollectionCode, k -> new HashMap<>());
        submap.put(key, child);
    }

    private void childCascadeRemove(String outerKey, String innerKey) {
        Map<String, HyperonDomainObject> submap = childrenCascadeMap.get(outerKey);
        if (submap != null) {
            submap.remove(innerKey);
        }
    }

    private void addChildToCollectionMap(String collCode, HyperonDomainObject child) {
        // The sets are TreeSets, so their elements must be comparable with each other; for this
        // class that means non-null ids.
        Set<HyperonDomainObject> elements = childrenByCollection.computeIfAbsent(collCode, k -> new TreeSet<HyperonDomainObject>());
        elements.add(child);
    }

    public void setAttributes(List<HyperonDomainAttribute> attributes) {
        // A null list becomes empty. In attrMap a later attribute with a repeated code replaces
        // the earlier one, while the list keeps both.
        this.attributes = Collections.unmodifiableList(notnull(attributes));
        this.attrMap = new HashMap<String, HyperonDomainAttribute>(this.attributes.size() * 2);
        for (HyperonDomainAttribute attr : this.attributes) {
            this.attrMap.put(attr.getCode(), attr);
        }
    }

    private List<HyperonDomainAttribute> notnull(List<HyperonDomainAttribute> list) {
        if (list != null) {
            return list;
        }
        return Collections.emptyList();
    }

    public void setParent(HyperonDomainObjectImpl parent) {
        this.parent = parent;
    }

    public Integer getIdToSelectChildren() {
        return idToSelectChildren;
    }

    public void setIdToSelectChildren(Integer idToSelectChildren) {
        this.idToSelectChildren = idToSelectChildren;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isHead() {
        return head;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullELementCode() {
        // Example: collection "cars" and code "C1" give "cars[C1]"; null when there is no
        // collection.
        return Objects.isNull(collection) ? null : collection.getCode() + "[" + code + "]";
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HyperonDomainObject[#").append(this.id).append(" code=").append(this.code).append(", name=").append(this.name)
                .append(", typeId=").append(this.collection == null ? "null" : this.collection.getId()).append(", parentId=")
                .append(this.parentId)
                .append(", path=").append(this.path);
        if (this.copyFrom != null && this.copyFrom > 0) {
            builder.append(", copyFrom=").append(this.copyFrom);
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + code.hashCode();
        if (Objects.nonNull(collection)) {
            result = 31 * result + Objects.hashCode(collection.getCode());
        }
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }

        final HyperonDomainObjectImpl other = (HyperonDomainObjectImpl) obj;

        EqualsBuilder equalsBuilder = new EqualsBuilder()
                .append(code, other.code);

        // The collection code takes part only when this object has a collection; otherwise
        // equality rests on the code alone.
        if (Objects.nonNull(collection)) {
            equalsBuilder.append(collection.getCode(), other.collection == null ? null : other.collection.getCode());
        }

        return equalsBuilder.isEquals();
    }

    private boolean isRootPath(String objectPath) {
        return StringUtils.isBlank(objectPath) || objectPath.equals("/");
    }

    /**
     * Returns the live set, so changes made through it bypass the index maps.
     */
    public Set<HyperonDomainObjectImpl> getChildren() {
        return children;
    }

    public HyperonDomainObjectType getCollection() {
        return getTypeCollection();
    }

    /**
     * Files the referenced object under referenceInCollectionCode in the cascade and collection
     * maps, but its token key uses its own collection code; it is not added to realChildrenIds,
     * and the result is always true.
     */
    public boolean addReference(HyperonDomainObjectImpl referenced, String referenceInCollectionCode) {
        children.add(referenced);
        childrenByToken.put(MpTreeDomain.fullTokenResolver(referenced.getCollection().getCode(), referenced.getCode()), referenced);
        childCascadePut(referenced, referenceInCollectionCode);
        addChildToCollectionMap(referenceInCollectionCode, referenced);
        // The id list is created on first use for each reference collection code.
        List<Integer> ids = referencesInCollections.get(referenceInCollectionCode);
        if (ids == null) {
            ids = new ArrayList<>();
        }
        ids.add(referenced.id);
        referencesInCollections.put(referenceInCollectionCode, ids);
        return true;
    }

    public String getTypeNature() {
        return Objects.isNull(collection) ? null : collection.getTypeNature();
    }

    public String getCollectionType() {
        return Objects.isNull(collection) ? null : collection.getTypeCode();
    }


    public boolean isRealChild(Integer id) {
        return realChildrenIds.contains(id);
    }

    /**
     * True only if addReference recorded this id under that collection code.
     */
    public boolean isReferenceInCollection(String collectionCode, Integer id) {
        return (referencesInCollections.get(collectionCode) != null && referencesInCollections.get(collectionCode).contains(id));
    }

    @Override
    public int compareTo(HyperonDomainObjectImpl o) {
        // Ordering is by id alone, unlike equals, which compares codes.
        return getId().compareTo(o.getId());
    }

    public static Integer getTmpId() {
        // Increments the shared counter and then negates it, so the first call returns -201, the
        // next -202.
        tmpId++;
        return tmpId * -1;
    }

    @Override
    public boolean isAttrSet(String code) {
        HyperonDomainAttribute attr = getAttribute(code);
        // A present attribute whose raw value is blank counts as not set.
        return attr != null && StringUtils.isNotBlank(attr.getRawValue());
    }

    /**
     * All maps are cleaned using the child's own collection code and every reference collection
     * code under which its id was recorded. The child is dropped from the
     * children set by id, through compareTo.
     */
    public void removeChild(HyperonDomainObjectImpl child) {
        String collectionCode = child.getCollection().getCode();
        if (childrenByCollection.containsKey(collectionCode)) {
            childrenByCollection.get(collectionCode).remove(child);
        }
        String elementCode = collectionCode + '[' + child.getCode() + ']';
        childrenByToken.remove(elementCode);
        childCascadeRemove(collectionCode, child.getCode());
        realChildrenIds.remove(child.getId());
        // Clears the id from the reference list under the child's own collection code, if that
        // list exists.
        if (referencesInCollections.get(collectionCode) != null) {
            referencesInCollections.get(collectionCode).remove(child.getId());
        }
        for (Map.Entry<String, List<Integer>> entry : referencesInCollections.entrySet()) {
            String refCode = entry.getKey();
            // removeIf returns true only when the id was recorded under another reference code;
            // only then are that code's collection set and cascade entry cleaned.
            if (!refCode.equals(collectionCode) && entry.getValue().removeIf(child.getId()::equals)) {
                if (childrenByCollection.containsKey(refCode)) {
                    childrenByCollection.get(refCode).remove(child);
                }
                childCascadeRemove(refCode, child.getCode());
            }
        }
        // Removal from the TreeSet matches by id through compareTo.
        children.remove(child);
    }

    /**
     * Puts the child into every index and the children set and marks it as a real child; calling
     * it again for an indexed child overwrites the same map entries.
     */
    public void reload(HyperonDomainObject child) {
        addChild((HyperonDomainObjectImpl) child);
        children.add((HyperonDomainObjectImpl) child);
    }

    public List<HyperonDomainObjectImpl> getNotRefChildren() {
        // Kept in the children set's id order and limited to ids in realChildrenIds.
        List<HyperonDomainObjectImpl> realChildren = new ArrayList<HyperonDomainObjectImpl>();
        for (HyperonDomainObjectImpl child : children) {
            if (realChildrenIds.contains(child.getId())) {
                realChildren.add(child);
            }
        }
        return realChildren;
    }

    public void addChildren(List<HyperonDomainObjectImpl> children) {
        for (HyperonDomainObjectImpl child : children) {
            this.reload(child);
        }
    }

    /**
     * Drops the last segment of the normalized path and appends the own token; example: path
     * "/policy[P1]/x" with collection "cars" and code "C1" gives "/policy[P1]/cars[C1]". Without a
     * collection the result is null.
     */
    public String getFullPath() {
        String normalizedPath = this.normalizePath();
        return Objects.isNull(collection) ? null : StringUtils.substringBeforeLast(normalizedPath, "/")
                + "/" + collection.getCode() + "[" + code + "]";
    }

    private String normalizePath() {
        // A null path becomes empty, and only one trailing slash is removed.
        String normalizedPath = this.getPath() == null ? "" : this.getPath();
        if (normalizedPath.endsWith("/")) {
            normalizedPath = StringUtils.substringBeforeLast(normalizedPath, "/");
        }
        return normalizedPath;
    }

    public Integer getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(Integer copyFrom) {
        this.copyFrom = copyFrom;
    }

}
