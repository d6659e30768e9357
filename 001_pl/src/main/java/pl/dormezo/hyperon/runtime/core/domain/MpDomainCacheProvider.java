/*
 * Builds in-memory domain trees for a profile by loading types, objects, references and attributes
 * through the DAO, then linking the objects into parent/child hierarchies. The public entry points
 * first resolve the set of effective region version ids through the resolver, optionally combined
 * with the user's stored versions. They then call createTreeFor with either a session id or the
 * head marker. createTreeFor checks open-session loads for inconsistencies, takes the parentless
 * objects out of the loaded map as roots, and attaches the rest recursively. reloadElement
 * rebuilds a single object and wires its references against an existing tree. The value provider
 * held here is handed to every attribute wrapper created.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectType;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.hyperon.runtime.model.MpDomainAttributeDto;
import pl.dormezo.hyperon.runtime.model.MpOpenSession;
import pl.dormezo.hyperon.runtime.model.MpReferenceDto;
import pl.dormezo.hyperon.runtime.model.MpRegionCached;
import pl.dormezo.hyperon.runtime.model.MpTreeDomain;
import pl.dormezo.hyperon.runtime.model.MpVersion;

public class MpDomainCacheProvider {

    private static final Logger log = LoggerFactory.getLogger(MpDomainCacheProvider.class);

    /**
     * Stands for "no session" when loading head data only, and is also the key under which
     * findInconsistency groups objects that have no parent id.
     */
    private static final int HEAD_ELEMENTS_IDENTIFIER = -1;

    private final DomainCacheJdbcDao dao;

    private final EffectiveVersionResolver effectiveVersionResolver;

    /**
     * Not final and may be null when the two-argument constructor is used. Attribute wrappers
     * receive whichever provider is set at the moment they are built, so a later setter call does
     * not reach attributes created before it.
     */
    private AttributeValueProvider valueProvider;

    public MpDomainCacheProvider(DomainCacheJdbcDao dao, EffectiveVersionResolver effectiveVersionResolver) {
        this(dao, effectiveVersionResolver, null);
    }

    public MpDomainCacheProvider(DomainCacheJdbcDao dao, EffectiveVersionResolver effectiveVersionResolver,
                                 AttributeValueProvider valueProvider) {
        this.dao = dao;
        this.valueProvider = valueProvider;
        this.effectiveVersionResolver = effectiveVersionResolver;
    }

    public void setAttributeValueProvider(AttributeValueProvider valueProvider) {
        this.valueProvider = valueProvider;
    }

    /**
     * Builds a head-only tree. Version ids come from the resolver without any user versions, and
     * the session id is the head marker.
     */
    public MpTreeDomain createTreeOfObjects(String profileCode, EffectiveVersionConfiguration configuration) {
        log.trace("creating domain tree for profile:{} using version configuration:{}", profileCode, configuration);
        Set<Integer> userRegionVersionIds = effectiveVersionResolver.getEffectiveVersionIds(profileCode, configuration);
        return createTreeFor(profileCode, HEAD_ELEMENTS_IDENTIFIER, userRegionVersionIds);
    }

    /**
     * Builds one tree per open session, keyed by "userName@profile", and resolves the versions for
     * each session's own user name. When there are no sessions and the user is not blank, it
     * builds a single head tree that uses that user's versions. When there are no sessions and the
     * user is blank, the map comes back empty.
     */
    public Map<String, MpTreeDomain> createTrees(String profile, String user, EffectiveVersionConfiguration configuration) {
        log.trace("entering createTrees(profile={},user={}, configuration={})", profile, user, configuration);
        Map<String, MpTreeDomain> result = new HashMap<>();
        List<MpOpenSession> sessions = getOpenSessionsForUser(profile, user);
        for (MpOpenSession session : sessions) {
            Set<Integer> userRegionVersions = getRegionVersionsForUser(profile, session.getUserName(), configuration);
            MpTreeDomain tree = createTreeFor(profile, session.getId(), userRegionVersions);
            // HashMap.put means a later session with the same user name replaces the tree built
            // for an earlier one.
            result.put(SessionIdBuilder.getId(session.getUserName(), profile), tree);
        }
        if (sessions.isEmpty() && StringUtils.isNotBlank(user)) {
            Set<Integer> userRegionVersions = getRegionVersionsForUser(profile, user, configuration);
            log.trace("-- no active session, set some userVersion");
            MpTreeDomain tree = createTreeFor(profile, HEAD_ELEMENTS_IDENTIFIER, userRegionVersions);
            result.put(SessionIdBuilder.getId(user, profile), tree);
        }
        log.trace("finishing createTrees(profile={},user={}, configuration={})", profile, user, configuration);
        return result;
    }


    /**
     * Resolves region versions with a null configuration, then loads the single object. It returns
     * null when that object is not found. Each stored reference is then resolved to an object
     * already in the tree; when none is found, a placeholder object is attached instead.
     */
    public HyperonDomainObject reloadElement(String childPath, int childElementId, HyperonDomainObjectType type,
                                             MpTreeDomain tree, String profile, String user) {
        Set<Integer> regionIds = getRegionVersionsForUser(profile, user);

        HyperonDomainObjectImpl element = dao.getObjectById(childElementId, childPath, (HyperonDomainObjectTypeImpl) type,
                                                            valueProvider, regionIds);

        if (element == null) {
            return null;
        }

        List<MpReferenceDto> references = dao.getReferences(childElementId);
        for (MpReferenceDto path : references) {
            // Drops the last character of the stored path before the lookup, so a reference stored
            // as "x.y." is looked up as "x.y". An empty path would make substring throw
            // StringIndexOutOfBoundsException.
            HyperonDomainObject referenced = tree.getObjectsByPath(path.getPath().substring(0, path.getPath().length() - 1));

            if (referenced == null) {
                // The placeholder type gets the reference's collection id and parent collection
                // code with an empty third argument. The placeholder object gets a temporary id
                // and a fresh MpRegionCached so it still has a region.
                HyperonDomainObjectTypeImpl collection = new HyperonDomainObjectTypeImpl(path.getCollectionId(),
                                                                                          path.getParentCollectionCode(),
                                                                                          "");
                referenced = new HyperonDomainObjectImpl(HyperonDomainObjectImpl.getTmpId(), "!!", path.getPath(), collection,
                                                         element.getId(), true);
                ((HyperonDomainObjectImpl) referenced).setRegion(new MpRegionCached());
            }
            element.addReference((HyperonDomainObjectImpl) referenced, path.getParentCollectionCode());
        }

        return element;
    }

    /**
     * The type map is keyed by the decimal string of the type id, so type id 42 is looked up as
     * "42". The method returns null when no type has that key, and throws NullPointerException
     * when unboxing if the DAO returns a null type id.
     */
    public HyperonDomainObjectType getTypeForElement(String profileCode, int childElementId) {
        Map<String, HyperonDomainObjectTypeImpl> types = dao.getTypesByCode(profileCode);
        Integer typeId = dao.getTypeById(childElementId);
        return types.get(Integer.toString(typeId));
    }

    private Set<Integer> getRegionVersionsForUser(String profile, String user) {
        return getRegionVersionsForUser(profile, user, null);
    }

    private Set<Integer> getRegionVersionsForUser(String profileCode, String user, EffectiveVersionConfiguration configuration) {
        List<MpVersion> userVersions = dao.getUserVersions(profileCode, user);
        return effectiveVersionResolver.getEffectiveVersionIds(profileCode, configuration, userVersions);
    }

    private List<MpOpenSession> getOpenSessionsForUser(String profile, String user) {
        return dao.getOpenSessions(profile, user);
    }

    /**
     * Loads types, objects, references, and dynamic and regular attributes, each with the same
     * session id and version set. It then builds the tree in a fixed order: the inconsistency
     * check, then root extraction, then the recursive child linking.
     */
    private MpTreeDomain createTreeFor(String profileCode, int sessionId, Set<Integer> userRegionVersions) {
        log.trace("entering createTreeFor(profile={},sessionId={}, userRegions={})", profileCode, sessionId, userRegionVersions);
        long start = System.currentTimeMillis();
        Map<String, HyperonDomainObjectTypeImpl> typesByCodes = dao.getTypesByCode(profileCode);
        Map<String, HyperonDomainObjectImpl> objectsByIds = dao.getObjectsById(profileCode, sessionId, typesByCodes,
                                                                               userRegionVersions);
        Map<String, List<MpReferenceDto>> parentReference = dao.getReferences(profileCode, sessionId, userRegionVersions);
        Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamicAttributesByObjectIds =
                dao.getObjectsDynamicAttributesByObjectId(profileCode, sessionId, userRegionVersions);
        Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributesByObjectIds = dao.getObjectsAttributesByObjectId(profileCode, sessionId, userRegionVersions);

        MpTreeDomain treeDomain = new MpTreeDomain(profileCode);

        // Any session id of zero or more runs this block, so head loads made with -1 skip both the
        // new-parent registration and the inconsistency check.
        if (sessionId > -1) {
            treeDomain.addNewParents(dao.getNewParents(profileCode, userRegionVersions));
            // Must run before root extraction, because it may remove duplicated head objects from
            // objectsByIds, and only what is left gets linked into the tree.
            findInconsistency(objectsByIds, treeDomain);
        }

        // After this call objectsByIds holds only non-root objects, which processChildren then
        // looks up by child id.
        List<HyperonDomainObjectImpl> roots = getRootsAndInitOthers(objectsByIds, dynamicAttributesByObjectIds,
                                                                    attributesByObjectIds, treeDomain);

        processChildren(roots, objectsByIds, dynamicAttributesByObjectIds, attributesByObjectIds, treeDomain);
        // The tree receives a single attribute map merged from the dynamic and regular maps.
        treeDomain.setRoots(roots, typesByCodes, parentReference, concatAttributes(dynamicAttributesByObjectIds, attributesByObjectIds));
        long time = System.currentTimeMillis() - start;
        log.trace("finishing createTreeFor(profile={},sessionId={}) in time {}", profileCode, sessionId, time);
        return treeDomain;
    }

    /**
     * Merges the two maps by object id; when both hold an id, the dynamic list comes first.
     * Example: dynamic {"7":[d1]} and regular {"7":[a1,a2],"8":[a3]} give
     * {"7":[d1,a1,a2],"8":[a3]}.
     */
    private Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> concatAttributes(
            Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamicAttributesByObjectIds,
            Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributesByObjectIds) {
        return  Stream.concat(dynamicAttributesByObjectIds.entrySet().stream(), attributesByObjectIds.entrySet().stream())
                .collect(Collectors.toMap(Map.Entry::getKey,
                        Map.Entry::getValue,
                        (attrs1, attrs2) -> {
                            List<DomainCacheJdbcDao.DomainAttributeLoadWrapper> concatList = new ArrayList<>(attrs1.size() + attrs2.size());
                            concatList.addAll(attrs1);
                            concatList.addAll(attrs2);
                            return concatList;
                        }));
    }

    /**
     * First groups child ids under their parent id, with parentless objects grouped under -1. It
     * also collects the idToSelectChildren values of non-head objects whose own id differs from
     * it. Any child whose parent is not -1, not among those collected ids, and not present in
     * objectsByIds is reported as an inconsistency in the form "typeCode[objectCode]".
     */
    private void findInconsistency(Map<String, HyperonDomainObjectImpl> objectsByIds, MpTreeDomain treeDomain) {
        Map<Integer, List<Integer>> parentAndChildren = new HashMap<>();
        Set<Integer> baseElementOpenIsSession = new HashSet<>();

        for (Map.Entry<String, HyperonDomainObjectImpl> element : objectsByIds.entrySet()) {
            if (element.getValue().getParentId() == null) {
                getChildren(parentAndChildren, HEAD_ELEMENTS_IDENTIFIER).add(element.getValue().getId());
            } else {
                getChildren(parentAndChildren, element.getValue().getParentId()).add(element.getValue().getId());
            }

            if ((!element.getValue().isHead()) && (!element.getValue().getId().equals(element.getValue().getIdToSelectChildren()))) {
                baseElementOpenIsSession.add(element.getValue().getIdToSelectChildren());
            }
        }

        // Reused per parent and cleared on each pass, so duplicates are detected only among
        // siblings of the same parent.
        Map<String, Integer> duplicateTmpId = new HashMap<>();
        for (Map.Entry<Integer, List<Integer>> parent : parentAndChildren.entrySet()) {
            if ((parent.getKey() != HEAD_ELEMENTS_IDENTIFIER) && (!baseElementOpenIsSession.contains(parent.getKey()))
                && (!objectsByIds.containsKey(Integer.toString(parent.getKey())))) {
                for (Integer child : parent.getValue()) {
                    HyperonDomainObjectImpl element = objectsByIds.get(Integer.toString(child));
                    treeDomain.addInconsistency(element.getTypeCollection().getCode() + "[" + element.getCode() + "]");
                }
            }
            // duplicate
            duplicateTmpId.clear();
            // When two siblings share a type code and object code, the duplicate is reported and
            // the head copy is dropped from objectsByIds. Example: a previous non-head sibling 5
            // and a current head sibling 9 with the same key cause 9 to be removed and skipped. A
            // previous head sibling 5 and a current non-head sibling 9 cause 5 to be removed and 9
            // to take the key. When neither is a head object, both stay.
            for (Integer child : parent.getValue()) {
                HyperonDomainObjectImpl element = objectsByIds.get(Integer.toString(child));
                StringBuilder tmpId = new StringBuilder(element.getTypeCollection().getCode() + "[" + element.getCode() + "]");
                Integer previous = duplicateTmpId.get(tmpId.toString());
                if (previous != null) {
                    HyperonDomainObjectImpl elementPrevious = objectsByIds.get(Integer.toString(previous));
                    treeDomain.addDuplicated(tmpId.toString());
                    if (element.isHead()) {
                        objectsByIds.remove(Integer.toString(element.getId()));
                        continue;
                    } else if (elementPrevious.isHead()) {
                        objectsByIds.remove(Integer.toString(elementPrevious.getId()));
                    }
                }
                duplicateTmpId.put(tmpId.toString(), element.getId());
            }
        }
    }

    private List<Integer> getChildren(Map<Integer, List<Integer>> parentAndChildren, Integer parentId) {
        // Creates the child list on the first use of a parent id.
        return parentAndChildren.computeIfAbsent(parentId, k -> new ArrayList<>());
    }

    /**
     * Links children depth first. Children are normally looked up under idToSelectChildren, but an
     * object changed by another session is redirected to the new parent id of its copyFrom, and
     * that id is written back. When the lookup id differs from the object's own id, children filed
     * under its own id are appended too. Example: id 12 with lookup id 5 gets the children of "5"
     * followed by those of "12".
     */
    private void processChildren(List<HyperonDomainObjectImpl> parents, Map<String, HyperonDomainObjectImpl> objectsByIds,
                                 Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamicAttributesByObjectIds,
                                 Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributesByObjectIds,
                                 MpTreeDomain treeDomain) {
        for (HyperonDomainObjectImpl object : parents) {
            String id = Integer.toString(object.getIdToSelectChildren());
            if (wasChangedByOtherSession(treeDomain, object)) {
                log.warn("change from: {} to {}", id, treeDomain.getNewParentId(object.getCopyFrom()));
                id = treeDomain.getNewParentId(object.getCopyFrom());
                object.setIdToSelectChildren(Integer.valueOf(id));
            }
            List<HyperonDomainObjectImpl> children = new ArrayList<>();
            for (String childId : treeDomain.getChildrenIds(id)) {
                children.add(getObjectWithAllAttributes(dynamicAttributesByObjectIds, attributesByObjectIds, objectsByIds.get(childId)));
            }
            if (!Integer.toString(object.getId()).equals(id)) {
                id = Integer.toString(object.getId());
                for (String childId : treeDomain.getChildrenIds(id)) {
                    HyperonDomainObjectImpl child = getObjectWithAllAttributes(dynamicAttributesByObjectIds,
                                                                               attributesByObjectIds, objectsByIds.get(childId));
                    children.add(child);
                }
            }
            // Recursion finishes the whole subtree before the list is set on the parent.
            processChildren(children, objectsByIds, dynamicAttributesByObjectIds, attributesByObjectIds, treeDomain);
            object.setChildren(children);
        }
    }

    private boolean wasChangedByOtherSession(MpTreeDomain treeDomain, HyperonDomainObjectImpl object) {
        // Only non-head objects can be redirected; head objects always keep their own child lookup
        // id.
        return !object.isHead() && treeDomain.isChangeCopyFrom(object.getCopyFrom());
    }

    /**
     * Runs initObjectIdsAndPath on every object still in the map, roots included, and removes each
     * root through the iterator so that only non-root objects remain afterwards.
     */
    private List<HyperonDomainObjectImpl> getRootsAndInitOthers(Map<String, HyperonDomainObjectImpl> objectsByIds,
                                                                Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamicAttributesByObjectIds,
                                                                Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributesByObjectIds,
                                                                MpTreeDomain treeDomain) {
        List<HyperonDomainObjectImpl> roots = new ArrayList<>();
        Iterator<Map.Entry<String, HyperonDomainObjectImpl>> objectIterator = objectsByIds.entrySet().iterator();
        while (objectIterator.hasNext()) {
            Map.Entry<String, HyperonDomainObjectImpl> object = objectIterator.next();
            treeDomain.initObjectIdsAndPath(object.getValue());
            if (isRoot(object.getValue())) {
                HyperonDomainObjectImpl root = getObjectWithAllAttributes(dynamicAttributesByObjectIds, attributesByObjectIds,
                                                                          object.getValue());
                roots.add(root);
                objectIterator.remove();
            }
        }
        return roots;
    }

    /**
     * Mutates and returns the same object. Each attribute list is replaced only when the map has
     * an entry for the object's id, so an object without one keeps whatever list it already had.
     */
    private HyperonDomainObjectImpl getObjectWithAllAttributes(
            Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> dynamicAttributesByObjectIds,
            Map<String, List<DomainCacheJdbcDao.DomainAttributeLoadWrapper>> attributesByObjectIds, HyperonDomainObjectImpl object) {
        String id = Integer.toString(object.getId());
        List<HyperonDomainAttribute> objectAttributes = new ArrayList<>();
        if (dynamicAttributesByObjectIds.get(id) != null) {
            for (DomainCacheJdbcDao.DomainAttributeLoadWrapper attribute : dynamicAttributesByObjectIds.get(id)) {
                objectAttributes.add(new HyperonDomainAttribute(attribute.getDto(), object, valueProvider));
            }
            object.setDynamicAttributes(objectAttributes);
        }
        objectAttributes = new ArrayList<>();
        if (attributesByObjectIds.get(id) != null) {
            for (DomainCacheJdbcDao.DomainAttributeLoadWrapper attribute : attributesByObjectIds.get(id)) {
                MpDomainAttributeDto attributeDto = attribute.getDto();
                // Writes the owning object's collection into the DTO from the loaded map before it
                // is wrapped.
                attributeDto.setDomainType(object.getCollection());
                objectAttributes.add(new HyperonDomainAttribute(attributeDto, object, valueProvider));
            }
            object.setAttributes(objectAttributes);
        }
        return object;
    }

    private boolean isRoot(HyperonDomainObjectImpl object) {
        // An object counts as a root only when its parent id is null, matching the -1 grouping
        // used by findInconsistency.
        return object.getParentId() == null;
    }

}
