/*
 * Holds one profile's tree of domain objects and indexes its types, building the tree in one pass
 * through setRoots. Before that pass, callers may feed per-object data through
 * initObjectIdsAndPath and addNewParents. setRoots then re-keys the types, links each object to
 * its parent and gives it a path, records its region and profiler load times, and resolves
 * cross-object references by path. Last, it wipes the temporary maps, so that data is only valid
 * until the pass ends. Paths are built from "/" joined with each object's full element code, and
 * lookups by path start from a synthetic root whose children are the root elements.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;

public class MpTreeDomain {

    public static final String PATH_SEPARATOR = "/";

    public static final String ELEMENT_PREFIX = "[";

    public static final String ELEMENT_SUFFIX = "]";

    private final String profile;

    // regions of all objects loaded into this tree
    private Set<MpRegionCached> cachedRegions = new HashSet<>();

    /**
     * Top-level objects of the tree; replaced by setRoots and edited one at a time by
     * reloadRootElement.
     */
    private List<HyperonDomainObjectImpl> rootElements = new ArrayList<>();

    /**
     * Types keyed by their full code, so a type can be found by the typeCode[elementCode] token
     * from fullTokenResolver.
     */
    private Map<String, HyperonDomainObjectTypeImpl> typesByCodes = new HashMap<>();

    private List<HyperonDomainObjectType> rootTypes = new ArrayList<>();

    /**
     * Path of each object keyed by its id as a string; only filled during setRoots, so parents can
     * pass their path to children, and emptied before it returns.
     */
    private Map<String, String> pathById = new HashMap<>();

        /**
         * Child ids as strings, keyed by the parent's id string; built by initObjectIdsAndPath and
         * cleared at the end of setRoots.
         */
        private Map<String, List<String>> childrenIds = new HashMap<>();

    private Map<String, String> objectsCode = new HashMap<>();

    /**
     * Maps a copy-from id (as a string) to the id of its new parent; temporary like the other maps
     * cleared in clearTempElements.
     */
    private Map<String, Integer> newCopyFromId = new HashMap<>();

    /**
     * Problems recorded by callers; setRoots does not clear this set or duplicated, so once either
     * holds a value isValid stays false.
     */
    private Set<String> inconsistency = new HashSet<>();

    private Set<String> duplicated = new HashSet<>();

    public MpTreeDomain(String profile) {
        this.profile = profile;
    }

    /**
     * Blank or "/" returns the synthetic root itself; any other path is resolved by the synthetic
     * root's getDomain. A fresh root object is built on each call.
     */
    public HyperonDomainObject getObjectsByPath(String path) {
        if (isRootPath(path)) {
            return processRoot();
        }

        return processRoot().getDomain(path);
    }

    public HyperonDomainObjectType getType(String typeCode, String collectionCode) {
        return typesByCodes.get(fullTokenResolver(typeCode, collectionCode));
    }

    /**
     * Builds the lookup token with literal brackets, e.g. ("risk", "main") gives "risk[main]".
     */
    public static String fullTokenResolver(String typeCode, String elementCode) {
        return typeCode + "[" + elementCode + "]";
    }

    public List<HyperonDomainObjectType> getRootType() {
        return rootTypes;
    }

    public boolean isAnyRoot() {
        return !rootElements.isEmpty();
    }

    /**
     * Ids are keyed as strings. A parent's child list is kept in insertion order, and the same id
     * added twice is listed twice. Objects without a parent id only get their code recorded.
     */
    public void initObjectIdsAndPath(HyperonDomainObjectImpl domainObj) {
        objectsCode.put("" + domainObj.getId(), domainObj.getCode());
        if (domainObj.getParentId() == null) {
            return;
        }
        String parentId = domainObj.getParentId() + "";
        List<String> childrens = childrenIds.get(parentId);
        if (childrens == null) {
            childrens = new ArrayList<>();
        }
        childrens.add("" + domainObj.getId());

        childrenIds.put(parentId, childrens);
    }

    /**
     * The order is needed: paths must be set by updateElements before processReferences can look
     * objects up by path, and rootElements must already hold the new roots for that lookup. The
     * temporary maps are cleared last, because setFullPath reads pathById during the walk.
     */
    public void setRoots(List<HyperonDomainObjectImpl> roots, Map<String, HyperonDomainObjectTypeImpl> types,
                         Map<String, List<MpReferenceDto>> parentReference,
                         Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes) {

        typesByCodes = getTypesByCode(types);
        rootElements = new ArrayList<>(roots);
        pathById.clear();
        cachedRegions.clear();
        updateElements(roots, null, objectIdToAllAttributes);
        processReferences(roots, parentReference, new HashSet<>());
        findRootType();
        clearTempElements();
    }

    public void addInconsistency(String value) {
        inconsistency.add(value);
    }

    public void addDuplicated(String value) {
        duplicated.add(value);
    }

    /**
     * Walks the tree depth first. For each object with entries in parentReference, it resolves
     * every reference path and attaches the target. The processed set stops an object id from
     * being handled twice; a skipped object's children are also not walked again from that point.
     */
    private void processReferences(Collection<HyperonDomainObjectImpl> parents,
                                   Map<String, List<MpReferenceDto>> parentReference,
                                   Set<Integer> processed) {
        for (HyperonDomainObjectImpl object : parents) {

            String id = Integer.toString(object.getId());
            if (parentReference.containsKey(id)) {
                if (processed.contains(object.getId())) {
                    continue;
                }
                processed.add(object.getId());
                List<MpReferenceDto> paths = parentReference.get(id);
                for (MpReferenceDto path : paths) {
                    // The last character of the stored path is dropped before the lookup.
                    HyperonDomainObject referenced = getObjectsByPath(path.getPath()
                            .substring(0, path.getPath().length() - 1));
                    // When no object exists at the path, a placeholder is attached instead: it has
                    // a temporary id, code "!!", the full stored path, a new type built from the
                    // reference's collection data, the referring object's id as parent id, and an
                    // empty region.
                    if (referenced == null) {
                        HyperonDomainObjectTypeImpl collection = new HyperonDomainObjectTypeImpl(path.getCollectionId(),
                                path.getParentCollectionCode(), "");
                        referenced = new HyperonDomainObjectImpl(HyperonDomainObjectImpl.getTmpId(), "!!", path.getPath(),
                                collection, object.getId(), true);
                        ((HyperonDomainObjectImpl) referenced).setRegion(new MpRegionCached());
                    }
                    object.addReference((HyperonDomainObjectImpl) referenced, path.getParentCollectionCode());
                }
            }
            processReferences(object.getChildren(), parentReference, processed);
        }
    }

    private Map<String, HyperonDomainObjectTypeImpl> getTypesByCode(Map<String, HyperonDomainObjectTypeImpl> types) {
        Map<String, HyperonDomainObjectTypeImpl> result = new HashMap<>();
        for (Map.Entry<String, HyperonDomainObjectTypeImpl> type : types.entrySet()) {
            result.put(type.getValue().getFullCode(), type.getValue());
        }
        return result;
    }

    /**
     * Rebuilt from typesByCodes, so it reflects only the types passed to the last setRoots call.
     */
    private void findRootType() {
        rootTypes.clear();
        for (Map.Entry<String, HyperonDomainObjectTypeImpl> typeByCode : typesByCodes.entrySet()) {
            if (typeByCode.getValue().isRootCollection()) {
                rootTypes.add(typeByCode.getValue());
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored list; an unknown parent gives an empty
     * list.
     */
    public List<String> getChildrenIds(String parentId) {
        if (childrenIds.get(parentId) != null) {
            return new ArrayList<>(childrenIds.get(parentId));
        }
        return new ArrayList<>();
    }

    /**
     * Visits each parent before its children (pre-order). setFullPath relies on this, because it
     * reads the parent's path from pathById.
     */
    private void updateElements(Collection<HyperonDomainObjectImpl> roots, HyperonDomainObjectImpl parent,
            Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes) {
        for (HyperonDomainObjectImpl obj : roots) {
            obj.setParent(parent);
            setFullPath(obj);
            updateAttributeProfilerLoadTime(objectIdToAllAttributes, obj);

            cachedRegions.add(obj.getRegion());
            updateElements(obj.getChildren(), obj, objectIdToAllAttributes);
        }
    }

    private void setFullPath(HyperonDomainObjectImpl domainObj) {
        String path;
        // Roots start at "/"; a child appends its element code to the parent's path, adding "/"
        // only if the parent path lacks one. For example, parent "/A" and child code "B" give
        // "/A/B".
        if (domainObj.getParentId() == null) {
            path = "/" + domainObj.getFullELementCode();
        } else {
            StringBuilder parentPath = new StringBuilder(pathById.get(Integer.toString(domainObj.getParentId())));
            if (!StringUtils.endsWith(parentPath, "/")) {
                parentPath.append("/");
            }
            path = parentPath.append(domainObj.getFullELementCode()).toString();
        }
        domainObj.setPath(path);
        // The path is stored under the id used to select children, and also under the plain id
        // when the two differ, so children whose parent id matches either one can find it.
        pathById.put(Integer.toString(domainObj.getIdToSelectChildren()), path);
        if (!domainObj.getIdToSelectChildren().equals(domainObj.getId())) {
            pathById.put(Integer.toString(domainObj.getId()), path);
        }
    }

    /**
     * Each attribute loaded for this object is reported to the domain profiler, keyed by the
     * object's path and the attribute code. The call comes after setFullPath so that the path is
     * already set.
     */
    private void updateAttributeProfilerLoadTime(Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> objectIdToAllAttributes,
            HyperonDomainObjectImpl obj) {
        objectIdToAllAttributes.getOrDefault(Integer.toString(obj.getId()), Collections.emptyList())
                .forEach(wrapper -> AttributeEngineProfiler.DOMAIN.addLoadMeasure(
                        new AttributeKey(obj.getPath(),
                                wrapper.getDto().getCode())
                        , wrapper.getLoadTime().getStart()
                        , wrapper.getLoadTime().getEnd()
                )
                );
    }

    private void clearTempElements() {
        childrenIds.clear();
        objectsCode.clear();
        pathById.clear();
        newCopyFromId.clear();
    }

    public boolean isRootPath(String path) {
        return StringUtils.isBlank(path) || path.equals("/");
    }

    private HyperonDomainObject processRoot() {
        HyperonDomainObjectImpl rootObject = new HyperonDomainObjectImpl();
        rootObject.setChildren(rootElements);
        return rootObject;
    }

    @Override
    public String toString() {
        return "MpTreeDomain [cachedRegions=" + cachedRegions
                + ", rootElements=" + rootElements + "]";
    }

    public boolean isValid() {
        return inconsistency.isEmpty() && duplicated.isEmpty();
    }

    /**
     * A trailing "/" is stripped before matching, so "/A/" and "/A" both match an element at "/A".
     * Multiple-collection elements are compared by getPath, others by getFullPath. Only the first
     * match is removed, and a non-null replacement is appended at the end of the list.
     */
    public void reloadRootElement(String childPath, HyperonDomainObjectImpl childNew) {
        String fullChildPath = childPath.endsWith("/") ? StringUtils.substringBeforeLast(childPath, "/") : childPath;

        Iterator<HyperonDomainObjectImpl> it = rootElements.iterator();
        while (it.hasNext()) {
            HyperonDomainObjectImpl element = it.next();
            String elementPath;
            if (((HyperonDomainObjectTypeImpl) element.getCollection()).isMultiple()) {
                elementPath = element.getPath();
            } else {
                elementPath = element.getFullPath();
            }
            if (fullChildPath.equals(elementPath) || childPath.equals(elementPath)) {
                it.remove();
                break;
            }
        }

        if (childNew != null) {
            rootElements.add(childNew);
        }
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Call this before getNewParentId, which unboxes the mapped value and so needs an entry for
     * copyFrom.
     */
    public boolean isChangeCopyFrom(Integer copyFrom) {
        return copyFrom != null && newCopyFromId.containsKey("" + copyFrom);
    }

    public String getNewParentId(Integer copyFrom) {
        return Integer.toString(newCopyFromId.get(Integer.toString(copyFrom)));
    }

    public void addNewParents(Map<String, Integer> newParents) {
        newCopyFromId.putAll(newParents);
    }

    /**
     * Returns the live set of regions collected by the last setRoots.
     */
    public Set<MpRegionCached> getCachedRegions() {
        return cachedRegions;
    }
}
