/*
 * Changes the profile's domain element tree: it lists a collection's elements and references,
 * adds, renames, deletes, clones and copies elements, and replaces their attribute values and
 * extra attributes. Reads go through the tree that DomainCacheService returns from getElement,
 * which is navigated by path. Writes go straight to the tables over JDBC and end with
 * cache.invalidate(), usually through touch(), which also stamps lastupdate. References are stored
 * as element paths with a trailing "/". Renaming an element rewrites every reference path under
 * its old path, and deleting an element archives its whole subtree.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementExtraAttrDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * Changes to the domain elements of the user's profile: adding, renaming, removing and cloning
 * elements, their attribute values and extra attributes. The screens change the published
 * elements directly (domain elements take no part in work sessions); a removed element is
 * archived with everything below it.
 */
@Service
public class DomainElementService {

    /**
     * All writes go through this template.
     */
    private final JdbcTemplate jdbc;

    /**
     * Supplies the element tree by path and is invalidated after every write.
     */
    private final DomainCacheService cache;

    public DomainElementService(JdbcTemplate jdbc, DomainCacheService cache) {
        this.jdbc = jdbc;
        this.cache = cache;
    }

    /**
     * The elements and references of the collection of this code of the element (the top
     * elements for the tree's root), by code.
     */
    public List<DomainElementBasicDto> findCollectionElements(HyperonDomainObjectImpl element, String collectionCode, String parentTypeCode) {
        List<DomainElementBasicDto> result = new ArrayList<>();
        // A null element means the tree's root, which is the element at "/". If that cannot be
        // found, the result is empty.
        HyperonDomainObjectImpl parent = element == null ? cache.getElement("/") : element;
        if (parent == null) {
            return result;
        }
        // The root node is recognized by its null id. For the root, the collection is looked up on
        // the root type.
        boolean root = parent.getId() == null;
        Integer collectionId = collectionId(collectionCode, root ? null : parent, parentTypeCode);
        List<HyperonDomainObject> children = new ArrayList<>();
        if (root) {
            // At the root, the children are filtered by their own collection code. Below the root,
            // getChildren(collectionCode) supplies them.
            for (HyperonDomainObjectImpl child : parent.getChildren()) {
                if (child.getCollection() != null && collectionCode.equals(child.getCollection().getCode())) {
                    children.add(child);
                }
            }
        } else {
            children.addAll(parent.getChildren(collectionCode));
        }
        for (HyperonDomainObject child : children) {
            HyperonDomainObjectImpl object = (HyperonDomainObjectImpl) child;
            // Children that are reference targets in this collection are skipped here and added
            // below as reference rows, so none appears twice.
            if (!root && parent.isReferenceInCollection(collectionCode, object.getId())) {
                continue;
            }
            DomainElementBasicDto dto = new DomainElementBasicDto(collectionId);
            dto.setId(object.getId());
            dto.setCode(object.getCode());
            dto.setName(object.getName());
            dto.setCollectionCode(collectionCode);
            dto.setHead(object.isHead());
            result.add(dto);
        }
        // The root holds no references, and without a collection id there is nothing to look up.
        if (!root && collectionId != null) {
            result.addAll(findReferences(parent.getId(), collectionId));
        }
        // References and elements are sorted together by code. StringUtils.compare puts null codes
        // first.
        result.sort((a, b) -> StringUtils.compare(a.getCode(), b.getCode()));
        return result;
    }

    /**
     * The references the element holds in the collection.
     */
    public List<DomainReferenceDto> findReferences(int parentId, int collectionId) {
        // Each reference row gets its parent and collection ids from the arguments rather than
        // from the row.
        List<DomainReferenceDto> references = jdbc.query("select id, elementpath from domainreference where parent_id = ? and collection_id = ?",
                (rs, i) -> {
                    DomainReferenceDto reference = new DomainReferenceDto();
                    reference.setId(rs.getInt(1));
                    reference.setPath(rs.getString(2));
                    reference.setParentId(parentId);
                    reference.setCollectionId(collectionId);
                    return reference;
                }, parentId, collectionId);
        for (DomainReferenceDto reference : references) {
            // A reference whose path no longer resolves in the cached tree is marked broken. It
            // then shows the last code taken from its path and no name.
            HyperonDomainObjectImpl target = cache.getElement(reference.getPath());
            reference.setBroken(target == null);
            reference.setCode(target == null ? lastCode(reference.getPath()) : target.getCode());
            reference.setName(target == null ? null : target.getName());
        }
        return references;
    }

    /**
     * Returns the text between the last '[' and the final character of the normalized path, or the
     * whole path when it has no '['. For example, "x[y]" gives "y".
     */
    private static String lastCode(String path) {
        String normalized = DomainCacheService.normalize(path);
        int open = normalized.lastIndexOf('[');
        return open < 0 ? normalized : normalized.substring(open + 1, normalized.length() - 1);
    }

    /**
     * The id of the collection of this code of the element's type (of the root type for null).
     */
    public Integer collectionId(String collectionCode, HyperonDomainObjectImpl element, String parentTypeCode) {
        List<Integer> ids;
        // A missing element, or one without an id, means the root, so the collection must belong
        // to the live root type of the profile.
        if (element == null || element.getId() == null) {
            ids = jdbc.queryForList("select c.id from domaintypecollection c join domaintype t on t.id = c.type_id"
                    + " where c.code = ? and t.roottype = 1 and t.profile_code = ? and c.archive = 0", Integer.class, collectionCode,
                    DomainCacheService.profile());
        } else {
            ids = jdbc.queryForList("select c.id from domaintypecollection c join domaintype t on t.id = c.type_id"
                    + " where c.code = ? and t.code = ? and t.profile_code = ? and c.archive = 0", Integer.class, collectionCode,
                    parentTypeCode == null ? element.getTypeCode() : parentTypeCode, DomainCacheService.profile());
        }
        // If several collections match, the first one the database returns is used; if none match,
        // the result is null.
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * Whether no other element of the collection of the element at the path has the code.
     */
    public boolean isUniqueCodeInCollection(DomainElementBasicDto element, String parentPath, String collectionCode) {
        // An unknown parent path counts as unique.
        HyperonDomainObjectImpl parent = cache.getElement(parentPath);
        if (parent == null) {
            return true;
        }
        for (DomainElementBasicDto other : findCollectionElements(parent, collectionCode, null)) {
            // Reference rows are ignored, so only real elements clash. A new element, whose id is
            // null, clashes with any element that has the same code, since equals(null) is false.
            if (!(other instanceof DomainReferenceDto) && StringUtils.equals(other.getCode(), element.getCode())
                    && !other.getId().equals(element.getId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the element (its code and name; a new one in the collection of the element at the
     * parent path, with its type's defaults); returns its id.
     */
    @Transactional
    public int save(DomainElementBasicDto element, String parentPath) {
        Timestamp now = now();
        // An existing element changes only its code and name. Its parent and collection stay as
        // they are.
        if (!element.isNew()) {
            // The old path is read before the update, and the new one after cache.invalidate().
            // Only then can the references that point under the old path be moved to the new one.
            String oldPath = pathOf(element.getId());
            jdbc.update("update domainelement set code = ?, name = ?, lastupdate = ? where id = ?", element.getCode(), element.getName(),
                    now, element.getId());
            cache.invalidate();
            updateReferencePaths(oldPath, pathOf(element.getId()));
            return element.getId();
        }
        HyperonDomainObjectImpl parent = cache.getElement(parentPath);
        Integer parentId = parent == null ? null : parent.getId();
        // A new element takes its parent's region version, or none when it sits at the root. It is
        // stored as a live head element.
        int id = Rows.insert(jdbc, "domainelement", new MapSqlParameterSource()
                .addValue("code", element.getCode()).addValue("name", element.getName())
                .addValue("profile_code", DomainCacheService.profile()).addValue("parent_id", parentId)
                .addValue("collection_id", element.getCollectionId())
                .addValue("regionversion_id", parent == null || parentId == null ? null : regionVersionOf(parentId))
                .addValue("head", 1).addValue("archive", 0).addValue("lastupdate", now));
        // Gives the new element a value for every live attribute of its collection's child type
        // whose default has both a type and a name.
        jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname)"
                + " select ?, a.id, a.defaultreftype, a.defaultrefname from domaintypeattribute a"
                + " join domaintypecollection c on c.collectiontype_id = a.type_id"
                + " where c.id = ? and a.archive = 0 and a.defaultreftype is not null and a.defaultrefname is not null", id, element.getCollectionId());
        cache.invalidate();
        return id;
    }

    /**
     * Returns null when there is no such element row.
     */
    private Integer regionVersionOf(int elementId) {
        List<Integer> found = jdbc.queryForList("select regionversion_id from domainelement where id = ?", Integer.class, elementId);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Archives the element and everything below it, and drops the references held by them.
     */
    @Transactional
    public void delete(int elementId) {
        // Goes depth first: each live child is deleted, with its own subtree, before its parent is
        // archived.
        Timestamp now = now();
        for (Integer child : jdbc.queryForList("select id from domainelement where parent_id = ? and archive = 0", Integer.class, elementId)) {
            delete(child);
        }
        // Only references held by the element are removed. References elsewhere that point at it
        // are kept.
        jdbc.update("delete from domainreference where parent_id = ?", elementId);
        jdbc.update("update domainelement set archive = 1, head = 0, lastupdate = ? where id = ?", now, elementId);
        cache.invalidate();
    }

    /**
     * Replaces the element's attribute values by the given ones (an empty value clears one).
     */
    @Transactional
    public void modifyAttributes(int elementId, List<DomainElementAttributeDto> attributes) {
        // Each given attribute is written independently. Attributes not in the list keep their
        // values.
        for (DomainElementAttributeDto attribute : attributes) {
            jdbc.update("delete from domainelementattribute where domainelement_id = ? and typeattribute_id = ?", elementId, attribute.getId());
            // An empty value leaves only the delete, which clears the attribute for this element.
            AttributeValue value = new AttributeValue(attribute.getValue());
            if (!value.isEmpty()) {
                jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname) values (?, ?, ?, ?)",
                        elementId, attribute.getId(), value.getType().name(), value.getRefName());
            }
        }
        touch(elementId);
    }

    /**
     * Replaces the element's extra attributes.
     */
    @Transactional
    public void modifyExtraAttributes(int elementId, List<DomainElementExtraAttrDto> attributes) {
        // Removes every extra attribute first, so an empty list clears them all.
        jdbc.update("delete from domainelementextraattr where domainelement_id = ?", elementId);
        for (DomainElementExtraAttrDto attribute : attributes) {
            AttributeValue value = new AttributeValue(attribute.getValue());
            // An empty value stores null for both attrvalue and reftype.
            jdbc.update("insert into domainelementextraattr (domainelement_id, code, name, attrtype, attrvalue, reftype) values (?, ?, ?, ?, ?, ?)",
                    elementId, attribute.getCode(), attribute.getName(), attribute.getType(), value.isEmpty() ? null : value.getRefName(),
                    value.isEmpty() ? null : value.getType().name());
        }
        touch(elementId);
    }

    /**
     * Copies the attribute values of one element to another (of the same type).
     */
    @Transactional
    public void copyAttributes(int fromElementId, int toElementId) {
        // The target's values are replaced wholesale by the source's. Extra attributes are not
        // copied.
        jdbc.update("delete from domainelementattribute where domainelement_id = ?", toElementId);
        jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname)"
                + " select ?, typeattribute_id, reftype, refname from domainelementattribute where domainelement_id = ?", toElementId, fromElementId);
        touch(toElementId);
    }

    /**
     * Copies the element (with its attributes, extra attributes and everything below it) into the
     * same collection under a free code derived from its own; returns the copy's id.
     */
    @Transactional
    public int cloneElement(int elementId) {
        Map<String, Object> element = jdbc.queryForMap("select code, parent_id, collection_id from domainelement where id = ?", elementId);
        String code = (String) element.get("code");
        // Tries code + "_copy", then code + "_copy2", then "_copy3" and so on. Each candidate is
        // checked among the live elements of the same collection under the same parent, where a
        // null parent is matched with is null.
        String copyCode = code + "_copy";
        int n = 1;
        while (jdbc.queryForObject("select count(*) from domainelement where code = ? and collection_id = ? and archive = 0 and "
                        + (element.get("parent_id") == null ? "parent_id is null" : "parent_id = " + element.get("parent_id")),
                Integer.class, copyCode, element.get("collection_id")) > 0) {
            copyCode = code + "_copy" + (++n);
        }
        // The copy keeps the source's parent and collection.
        int copy = copyTree(elementId, (Integer) element.get("parent_id"), copyCode);
        cache.invalidate();
        return copy;
    }

    /**
     * Copies the element (with everything below it) into the collection of the element at the
     * parent path, under a free code derived from its own; returns the copy's id.
     */
    @Transactional
    public int copyInto(int sourceId, String parentPath, int collectionId) {
        // An unknown parent path puts the copy at the top level.
        HyperonDomainObjectImpl parent = cache.getElement(parentPath);
        Integer parentId = parent == null ? null : parent.getId();
        String code = jdbc.queryForObject("select code from domainelement where id = ?", String.class, sourceId);
        // Tries the source's own code first. If that is taken in the target collection under this
        // parent, it tries code + "_copy", then code + "_copy" followed by a number.
        String copyCode = code;
        int n = 1;
        while (jdbc.queryForObject("select count(*) from domainelement where code = ? and collection_id = ? and archive = 0 and "
                + (parentId == null ? "parent_id is null" : "parent_id = " + parentId), Integer.class, copyCode, collectionId) > 0) {
            copyCode = code + "_copy" + (n++ == 1 ? "" : String.valueOf(n));
        }
        int copy = copyTree(sourceId, parentId, copyCode);
        // copyTree keeps the source's collection, so the top copy is moved to the target
        // collection afterward. Copies of the children keep theirs.
        jdbc.update("update domainelement set collection_id = ? where id = ?", collectionId, copy);
        cache.invalidate();
        return copy;
    }

    /**
     * Copies one element and, recursively, its live children. A null code keeps the source's code,
     * which the children do.
     */
    private int copyTree(int elementId, Integer parentId, String code) {
        Map<String, Object> row = jdbc.queryForMap("select code, name, profile_code, collection_id, regionversion_id from domainelement"
                + " where id = ?", elementId);
        int copy = Rows.insert(jdbc, "domainelement", new MapSqlParameterSource()
                .addValue("code", code == null ? row.get("code") : code).addValue("name", row.get("name"))
                .addValue("profile_code", row.get("profile_code")).addValue("parent_id", parentId)
                .addValue("collection_id", row.get("collection_id")).addValue("regionversion_id", row.get("regionversion_id"))
                .addValue("head", 1).addValue("archive", 0).addValue("lastupdate", now()));
        // The attribute values, extra attributes and the references the element holds are copied
        // onto the new row.
        jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname)"
                + " select ?, typeattribute_id, reftype, refname from domainelementattribute where domainelement_id = ?", copy, elementId);
        jdbc.update("insert into domainelementextraattr (domainelement_id, code, name, attrtype, attrvalue, reftype)"
                + " select ?, code, name, attrtype, attrvalue, reftype from domainelementextraattr where domainelement_id = ?", copy, elementId);
        jdbc.update("insert into domainreference (parent_id, collection_id, elementpath)"
                + " select ?, collection_id, elementpath from domainreference where parent_id = ?", copy, elementId);
        // Children are copied after their parent, so each is inserted with the parent copy's id.
        for (Integer child : jdbc.queryForList("select id from domainelement where parent_id = ? and archive = 0", Integer.class, elementId)) {
            copyTree(child, copy, null);
        }
        return copy;
    }

    /**
     * Adds references in the collection of the element to the elements at these paths.
     */
    @Transactional
    public void addReferences(int parentId, int collectionId, List<String> paths) {
        // Stores each path normalized, with a trailing "/". isElementInReference and
        // updateReferencePaths compare in that form.
        for (String path : paths) {
            String normalized = DomainCacheService.normalize(path) + "/";
            jdbc.update("insert into domainreference (parent_id, collection_id, elementpath) values (?, ?, ?)", parentId, collectionId, normalized);
        }
        touch(parentId);
    }

    @Transactional
    public void removeReference(int referenceId) {
        // The parent is read before the delete, so it can still be touched afterward. An unknown
        // reference id touches nothing.
        List<Integer> parents = jdbc.queryForList("select parent_id from domainreference where id = ?", Integer.class, referenceId);
        jdbc.update("delete from domainreference where id = ?", referenceId);
        parents.forEach(this::touch);
    }

    /**
     * Whether references point at the element.
     */
    public boolean isElementInReference(Integer elementId) {
        String path = pathOf(elementId);
        // References keep a trailing "/", so the element's path gets one for the match.
        return path != null && jdbc.queryForObject("select count(*) from domainreference where elementpath = ?", Integer.class,
                path + "/") > 0;
    }

    /**
     * The path of the element with this id in the tree, or null.
     */
    public String pathOf(Integer elementId) {
        // Searches the whole cached tree from the root. An element not in the tree gives null.
        HyperonDomainObjectImpl found = find(cache.getElement("/"), elementId);
        return found == null ? null : found.getPath();
    }

    /**
     * Depth-first search. Under a node with an id, a child is matched or descended into only if
     * isRealChild accepts it. Under the root, whose id is null, every child qualifies.
     */
    private static HyperonDomainObjectImpl find(HyperonDomainObjectImpl parent, Integer id) {
        if (parent == null) {
            return null;
        }
        for (HyperonDomainObjectImpl child : parent.getChildren()) {
            if (id.equals(child.getId()) && (parent.getId() == null || parent.isRealChild(child.getId()))) {
                return child;
            }
            if (parent.getId() == null || parent.isRealChild(child.getId())) {
                HyperonDomainObjectImpl found = find(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * After a code change, references to the element (or below it) follow its new path.
     */
    private void updateReferencePaths(String oldPath, String newPath) {
        // Does nothing when either path is null or the code did not change.
        if (oldPath != null && newPath != null && !oldPath.equals(newPath)) {
            // The LIKE also catches longer sibling paths. For example, P% matches a stored "P2/".
            // The check below keeps only "P/" and paths under "P/".
            for (Map<String, Object> reference : jdbc.queryForList("select id, elementpath from domainreference where elementpath like ?",
                    oldPath + "%")) {
                String path = (String) reference.get("elementpath");
                if (path.equals(oldPath + "/") || path.startsWith(oldPath + "/")) {
                    // Replaces the old prefix and keeps the rest. With old P and new Q, "P/"
                    // becomes "Q/" and "P/c/" becomes "Q/c/".
                    jdbc.update("update domainreference set elementpath = ? where id = ?", newPath + path.substring(oldPath.length()),
                            reference.get("id"));
                }
            }
        }
    }

    /**
     * Marks the element changed and invalidates the cache, after edits to its attributes or
     * references.
     */
    private void touch(int elementId) {
        jdbc.update("update domainelement set lastupdate = ? where id = ?", now(), elementId);
        cache.invalidate();
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
