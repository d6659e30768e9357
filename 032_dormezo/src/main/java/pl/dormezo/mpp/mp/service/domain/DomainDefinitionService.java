/*
 * Reads and changes the profile's domain model over JDBC: its types, the collections a type holds,
 * the attributes it carries and which type is the root. Every query is limited to the current
 * profile code or to a given type or row id. Each write stamps modifieddate (and, on save, the
 * modifying user) and ends with cache.invalidate(). Removal sets archive = 1 rather than deleting,
 * and the list and uniqueness queries count only rows with archive = 0. Saving an attribute can
 * also push its default value into the attribute rows of existing elements, as the chosen action
 * decides.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.domain.objects.TypeNature;
import pl.dormezo.mpp.mp.api.dto.domain.AttributeValue;
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementInfo;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeCollectionDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeDto;
import pl.dormezo.mpp.mp.api.dto.domain.TypeChildDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * The domain model of the user's profile: its types, their collections and attributes, and which
 * type is the root. Removing marks a part archived; a part that elements use cannot be removed.
 */
@Service
public class DomainDefinitionService {

    /**
     * Column order matters: type() reads these by position, 1 to 10.
     */
    private static final String TYPE_COLUMNS = "id, code, name, typenature, roottype, profile_code, modifiedby, modifieddate, createdby, createddate";

    /**
     * The join to domaintype t supplies t.code in position 6, which collection() uses as the child
     * type's code. Position 5 is that child type's id.
     */
    private static final String COLLECTION_COLUMNS = "c.id, c.code, c.name, c.type_id, c.collectiontype_id, t.code, c.multiple, c.visible,"
            + " c.collorder, c.modifiedby, c.modifieddate, c.createdby, c.createddate";

    /**
     * Column order matters: attribute() reads these by position, 1 to 14.
     */
    private static final String ATTRIBUTE_COLUMNS = "id, type_id, code, name, attrtype, groupname, grouporder, defaultreftype,"
            + " defaultrefname, attrorder, modifiedby, modifieddate, createdby, createddate";

    private final JdbcTemplate jdbc;

    private final DomainCacheService cache;

    public DomainDefinitionService(JdbcTemplate jdbc, DomainCacheService cache) {
        this.jdbc = jdbc;
        this.cache = cache;
    }

    // ---- types ----

    public List<DomainTypeDto> getTypes() {
        // Lists only the live types of the current profile, sorted by code.
        return jdbc.query("select " + TYPE_COLUMNS + " from domaintype where profile_code = ? and archive = 0 order by code",
                (rs, i) -> type(rs), DomainCacheService.profile());
    }

    public DomainTypeDto getType(Integer id) {
        // Looks up by id alone, with no profile or archive filter, so archived types are found
        // too. An unknown id gives null.
        List<DomainTypeDto> found = jdbc.query("select " + TYPE_COLUMNS + " from domaintype where id = ?", (rs, i) -> type(rs), id);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Maps one row read with TYPE_COLUMNS.
     */
    private static DomainTypeDto type(ResultSet rs) throws SQLException {
        DomainTypeDto dto = new DomainTypeDto();
        dto.setId(rs.getInt(1));
        dto.setCode(rs.getString(2));
        dto.setName(rs.getString(3));
        String nature = rs.getString(4);
        // A null typenature reads as STANDARD. Any other text must match a TypeNature constant
        // name, or Enum.valueOf throws IllegalArgumentException.
        dto.setTypeNature(nature == null ? TypeNature.STANDARD : TypeNature.valueOf(nature));
        dto.setRootType(rs.getBoolean(5));
        dto.setProfileCode(rs.getString(6));
        dto.setModifiedBy(rs.getString(7));
        dto.setModifiedDate(rs.getTimestamp(8));
        dto.setCreatedBy(rs.getString(9));
        dto.setCreatedDate(rs.getTimestamp(10));
        return dto;
    }

    /**
     * Stores the type (a new one gets its id); returns it as stored.
     */
    @Transactional
    public DomainTypeDto save(DomainTypeDto type) {
        Timestamp now = now();
        String user = LoginHelper.getCurrentUserName();
        // A null nature is stored as STANDARD, which matches how type() reads it back.
        String nature = type.getTypeNature() == null ? TypeNature.STANDARD.name() : type.getTypeNature().name();
        if (type.isNew()) {
            // A new type always starts as a live, non-root type of the current profile. The int
            // that Rows.insert returns is used as the new id. Becoming root takes a separate call
            // to setAsRoot.
            int id = Rows.insert(jdbc, "domaintype", new MapSqlParameterSource()
                    .addValue("code", type.getCode()).addValue("name", type.getName())
                    .addValue("profile_code", DomainCacheService.profile()).addValue("typenature", nature)
                    .addValue("roottype", 0).addValue("archive", 0)
                    .addValue("modifieddate", now).addValue("modifiedby", user)
                    .addValue("createddate", now).addValue("createdby", user));
            cache.invalidate();
            return getType(id);
        }
        // The update leaves profile_code, roottype, archive and the created columns as they are.
        jdbc.update("update domaintype set code = ?, name = ?, typenature = ?, modifieddate = ?, modifiedby = ? where id = ?",
                type.getCode(), type.getName(), nature, now, user, type.getId());
        cache.invalidate();
        return getType(type.getId());
    }

    /**
     * Returns true when no other live type in the profile has this code. A null id puts -1 into
     * the id <> ? test, so a type not yet stored is compared with every live type.
     */
    public boolean isUniqueTypeCode(String code, Integer id) {
        return jdbc.queryForObject("select count(*) from domaintype where profile_code = ? and archive = 0 and code = ? and id <> ?",
                Integer.class, DomainCacheService.profile(), code, id == null ? -1 : id) == 0;
    }

    /**
     * A type can go when it is not the root of a domain with elements and no collection holds
     * elements of it.
     */
    public boolean isValidToRemove(DomainTypeDto type) {
        // The root type may be removed only when the profile has no live elements at all.
        if (type.isRootType() && !isDomainEmpty()) {
            return false;
        }
        // Any live collection that holds elements of this type blocks removal, whatever type owns
        // that collection.
        return jdbc.queryForObject("select count(*) from domaintypecollection where archive = 0 and collectiontype_id = ?",
                Integer.class, type.getId()) == 0;
    }

    /**
     * Archives the type's attributes, then the collections it owns, then the type itself, all in
     * one transaction. This makes no validity checks, so callers are expected to ask
     * isValidToRemove first.
     */
    @Transactional
    public void remove(DomainTypeDto type) {
        Timestamp now = now();
        jdbc.update("update domaintypeattribute set archive = 1, modifieddate = ? where type_id = ?", now, type.getId());
        jdbc.update("update domaintypecollection set archive = 1, modifieddate = ? where type_id = ?", now, type.getId());
        // Clearing roottype keeps an archived type from counting in isRootSet.
        jdbc.update("update domaintype set archive = 1, roottype = 0, modifieddate = ? where id = ?", now, type.getId());
        cache.invalidate();
    }

    /**
     * Counts only live root types, so true means at least one live type is the root.
     */
    public boolean isRootSet() {
        return jdbc.queryForObject("select count(*) from domaintype where profile_code = ? and archive = 0 and roottype = 1",
                Integer.class, DomainCacheService.profile()) > 0;
    }

    /**
     * Counts the profile's live elements.
     */
    public boolean isDomainEmpty() {
        return jdbc.queryForObject("select count(*) from domainelement where profile_code = ? and archive = 0", Integer.class,
                DomainCacheService.profile()) == 0;
    }

    /**
     * Makes the type the profile's root (only while the domain has no elements).
     */
    @Transactional
    public void setAsRoot(Integer typeId) {
        // Refuses the change once any live element exists, since the tree below the root already
        // depends on it.
        if (!isDomainEmpty()) {
            throw new IllegalStateException("the root type can only change while the domain has no elements");
        }
        Timestamp now = now();
        // One statement sets roottype for every type of the profile, archived ones included. With
        // typeId 7, row 7 gets 1 and every other row gets 0, so at most this one type is root
        // afterward.
        jdbc.update("update domaintype set roottype = case when id = ? then 1 else 0 end, modifieddate = ? where profile_code = ?",
                typeId, now, DomainCacheService.profile());
        cache.invalidate();
    }

    // ---- collections ----

    public List<DomainTypeCollectionDto> getCollections(Integer typeId) {
        // The inner join drops any collection whose child type row is missing. Ordering by
        // collorder and then id keeps the list stable when two orders are equal.
        return jdbc.query("select " + COLLECTION_COLUMNS + " from domaintypecollection c join domaintype t on t.id = c.collectiontype_id"
                + " where c.type_id = ? and c.archive = 0 order by c.collorder, c.id", (rs, i) -> collection(rs), typeId);
    }

    /**
     * Looks up by id with no archive filter; an unknown id gives null.
     */
    private DomainTypeCollectionDto getCollection(Integer id) {
        List<DomainTypeCollectionDto> found = jdbc.query("select " + COLLECTION_COLUMNS + " from domaintypecollection c"
                + " join domaintype t on t.id = c.collectiontype_id where c.id = ?", (rs, i) -> collection(rs), id);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Maps one COLLECTION_COLUMNS row. The child type becomes a TypeChildDto built from its code
     * (column 6), then given its id (column 5).
     */
    private static DomainTypeCollectionDto collection(ResultSet rs) throws SQLException {
        DomainTypeCollectionDto dto = new DomainTypeCollectionDto();
        dto.setId(rs.getInt(1));
        dto.setCode(rs.getString(2));
        dto.setName(rs.getString(3));
        dto.setTypeId(rs.getInt(4));
        TypeChildDto child = new TypeChildDto(rs.getString(6));
        child.setId(rs.getInt(5));
        dto.setCollectionType(child);
        dto.setMultiple(rs.getBoolean(7));
        dto.setVisible(rs.getBoolean(8));
        dto.setCollOrder(rs.getInt(9));
        dto.setModifiedBy(rs.getString(10));
        dto.setModifiedDate(rs.getTimestamp(11));
        dto.setCreatedBy(rs.getString(12));
        dto.setCreatedDate(rs.getTimestamp(13));
        return dto;
    }

    @Transactional
    public DomainTypeCollectionDto save(DomainTypeCollectionDto collection) {
        Timestamp now = now();
        String user = LoginHelper.getCurrentUserName();
        // A collection with no child type stores a null collectiontype_id.
        Integer childType = collection.getCollectionType() == null ? null : collection.getCollectionType().getId();
        if (collection.isNew()) {
            // A new collection starts live, and boolean flags are stored as 1 or 0.
            int id = Rows.insert(jdbc, "domaintypecollection", new MapSqlParameterSource()
                    .addValue("code", collection.getCode()).addValue("name", collection.getName())
                    .addValue("type_id", collection.getTypeId()).addValue("collectiontype_id", childType)
                    .addValue("multiple", flag(collection.isMultiple())).addValue("visible", flag(collection.isVisible()))
                    .addValue("collorder", collection.getCollOrder()).addValue("archive", 0)
                    .addValue("modifieddate", now).addValue("modifiedby", user)
                    .addValue("createddate", now).addValue("createdby", user));
            cache.invalidate();
            return getCollection(id);
        }
        // The update cannot move the collection to another owning type, because type_id is not in
        // the set list.
        jdbc.update("update domaintypecollection set code = ?, name = ?, collectiontype_id = ?, multiple = ?, visible = ?, collorder = ?,"
                        + " modifieddate = ?, modifiedby = ? where id = ?", collection.getCode(), collection.getName(), childType,
                flag(collection.isMultiple()), flag(collection.isVisible()), collection.getCollOrder(), now, user, collection.getId());
        cache.invalidate();
        return getCollection(collection.getId());
    }

    @Transactional
    public void remove(DomainTypeCollectionDto collection) {
        // Archives only this collection row. Elements in it and references that name it are left
        // as they are.
        jdbc.update("update domaintypecollection set archive = 1, modifieddate = ? where id = ?", now(), collection.getId());
        cache.invalidate();
    }

    /**
     * Stores the order of the type's collections: the ids in their new order.
     */
    @Transactional
    public void saveCollectionOrder(Integer typeId, Collection<Integer> ids) {
        // Positions are numbered 1, 2, 3 and so on, in the order of ids. With ids [12, 9],
        // collection 12 gets 1 and 9 gets 2. The type_id condition makes ids of other types'
        // collections update nothing.
        int order = 1;
        Timestamp now = now();
        for (Integer id : ids) {
            jdbc.update("update domaintypecollection set collorder = ?, modifieddate = ? where id = ? and type_id = ?", order++, now, id, typeId);
        }
        cache.invalidate();
    }

    /**
     * Codes must be unique among the type's live collections. A null id puts -1 into the id <> ?
     * test, as in isUniqueTypeCode.
     */
    public boolean isUniqueCodeInCollection(Integer typeId, String code, Integer id) {
        return jdbc.queryForObject("select count(*) from domaintypecollection where type_id = ? and archive = 0 and code = ? and id <> ?",
                Integer.class, typeId, code, id == null ? -1 : id) == 0;
    }

    /**
     * Whether an element holds more than one element in the collection.
     */
    public boolean isMoreThanOneElementPerCollection(Integer collectionId) {
        // Groups the live head elements of the collection by parent_id and looks for any parent
        // holding more than one. For example, if parent 5 holds elements A and B in it, the result
        // is true. This matters before a collection is switched from multiple to single.
        return jdbc.queryForObject("select count(*) from (select parent_id from domainelement where collection_id = ? and archive = 0"
                + " and head = 1 group by parent_id having count(*) > 1) x", Integer.class, collectionId) > 0;
    }

    /**
     * Whether references name the collection.
     */
    public boolean isCollectionUsedInConfiguration(Integer collectionId) {
        // A null id gives false without querying.
        return collectionId != null && jdbc.queryForObject("select count(*) from domainreference where collection_id = ?",
                Integer.class, collectionId) > 0;
    }

    /**
     * The elements held in the collection.
     */
    public List<DomainElementInfo> getElementsOfCollection(Integer collectionId) {
        // The left joins keep elements that have no region version. For those, version() yields an
        // empty string. The third argument is always empty here.
        return jdbc.query("select d.code, rv.versionnumber, r.code from domainelement d left join regionversion rv on rv.id = d.regionversion_id"
                + " left join region r on r.id = rv.region_id where d.collection_id = ? and d.archive = 0 order by d.code", (rs, i) ->
                new DomainElementInfo(rs.getString(1), version(rs.getString(3), rs.getString(2)), ""), collectionId);
    }

    // ---- attributes ----

    public List<DomainTypeAttributeDto> getAttributes(Integer typeId) {
        // Orders by group position, then position within the group, then code, which is the order
        // getAttributeOrder relies on.
        return jdbc.query("select " + ATTRIBUTE_COLUMNS + " from domaintypeattribute where type_id = ? and archive = 0"
                + " order by grouporder, attrorder, code", (rs, i) -> attribute(rs), typeId);
    }

    /**
     * Looks up by id with no archive filter; an unknown id gives null.
     */
    private DomainTypeAttributeDto getAttribute(Integer id) {
        List<DomainTypeAttributeDto> found = jdbc.query("select " + ATTRIBUTE_COLUMNS + " from domaintypeattribute where id = ?",
                (rs, i) -> attribute(rs), id);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Maps one ATTRIBUTE_COLUMNS row.
     */
    private static DomainTypeAttributeDto attribute(ResultSet rs) throws SQLException {
        DomainTypeAttributeDto dto = new DomainTypeAttributeDto();
        dto.setId(rs.getInt(1));
        dto.setTypeId(rs.getInt(2));
        dto.setCode(rs.getString(3));
        dto.setName(rs.getString(4));
        dto.setTypeSysProd(rs.getString(5));
        dto.setGroupName(rs.getString(6));
        dto.setGroupOrder(rs.getInt(7));
        // The stored default is kept as its two columns, defaultreftype and defaultrefname. They
        // are joined back into one value here through AttributeValue.of.
        dto.setValue(AttributeValue.of(rs.getString(8), rs.getString(9)).getValue());
        dto.setAttrOrder(rs.getInt(10));
        dto.setModifiedBy(rs.getString(11));
        dto.setModifiedDate(rs.getTimestamp(12));
        dto.setCreatedBy(rs.getString(13));
        dto.setCreatedDate(rs.getTimestamp(14));
        return dto;
    }

    /**
     * Stores the attribute, then gives the elements of the type the new default as the action says
     * (previous: the default before the change).
     */
    @Transactional
    public DomainTypeAttributeDto save(DomainTypeAttributeDto attribute, DomainTypeAttributeActions action, AttributeValue previous) {
        Timestamp now = now();
        String user = LoginHelper.getCurrentUserName();
        // Both default columns are null when the default is empty. Otherwise they hold the value's
        // type name and its ref name.
        AttributeValue value = attribute.getDefaultValue();
        String refType = value.isEmpty() ? null : value.getType().name();
        String refName = value.isEmpty() ? null : value.getRefName();
        int id;
        if (attribute.isNew()) {
            // The group name is trimmed, and a blank one is stored as null, so such attributes
            // fall into the unnamed group.
            id = Rows.insert(jdbc, "domaintypeattribute", new MapSqlParameterSource()
                    .addValue("type_id", attribute.getTypeId()).addValue("code", attribute.getCode()).addValue("name", attribute.getName())
                    .addValue("attrtype", attribute.getTypeSysProd()).addValue("groupname", StringUtils.trimToNull(attribute.getGroupName()))
                    .addValue("grouporder", attribute.getGroupOrder()).addValue("defaultreftype", refType).addValue("defaultrefname", refName)
                    .addValue("attrorder", attribute.getAttrOrder()).addValue("archive", 0)
                    .addValue("modifieddate", now).addValue("modifiedby", user)
                    .addValue("createddate", now).addValue("createdby", user));
        } else {
            id = attribute.getId();
            jdbc.update("update domaintypeattribute set code = ?, name = ?, attrtype = ?, groupname = ?, grouporder = ?, defaultreftype = ?,"
                            + " defaultrefname = ?, attrorder = ?, modifieddate = ?, modifiedby = ? where id = ?",
                    attribute.getCode(), attribute.getName(), attribute.getTypeSysProd(), StringUtils.trimToNull(attribute.getGroupName()),
                    attribute.getGroupOrder(), refType, refName, attribute.getAttrOrder(), now, user, id);
        }
        // A null previous value is replaced by an empty AttributeValue, so the comparisons in
        // applyDefault never receive null.
        applyDefault(attribute.getTypeId(), id, action, value, previous == null ? new AttributeValue(null) : previous);
        cache.invalidate();
        return getAttribute(id);
    }

    /**
     * Rewrites this attribute's value in every live element whose collection holds elements of
     * typeId, choosing per element by the action. A null action, or NO_CHANGES, writes nothing.
     */
    private void applyDefault(Integer typeId, int attributeId, DomainTypeAttributeActions action, AttributeValue value, AttributeValue previous) {
        if (action == null || action == DomainTypeAttributeActions.NO_CHANGES) {
            return;
        }
        List<Integer> elements = jdbc.queryForList("select d.id from domainelement d join domaintypecollection c on c.id = d.collection_id"
                + " where c.collectiontype_id = ? and d.archive = 0", Integer.class, typeId);
        Timestamp now = now();
        for (Integer element : elements) {
            // With Spring's queryForList, each row map's keys ignore case, so the upper-case names
            // below match the lower-case columns.
            List<Map<String, Object>> current = jdbc.queryForList("select reftype, refname from domainelementattribute"
                    + " where domainelement_id = ? and typeattribute_id = ?", element, attributeId);
            AttributeValue old = current.isEmpty() ? new AttributeValue(null)
                    : AttributeValue.of((String) current.get(0).get("REFTYPE"), (String) current.get(0).get("REFNAME"));
            // Decision per element, given its current value (old) and the default before the
            // change (previous). Take previous = X. SET_ONLY_EQUAL_TO_OLD writes only where old is
            // X. SET_EMPTY_OR_EQUAL_TO_OLD also writes where old is empty. SET_NOT_EQUAL_TO_OLD
            // writes where old holds a value other than X. SET_ONLY_FOR_EMPTY writes only where
            // old is empty.
            boolean set;
            switch (action) {
                case ADD_NEW_DEFAULT:
                case SET_TO_ALL:
                    set = true;
                    break;
                case SET_ONLY_FOR_EMPTY:
                    set = old.isEmpty();
                    break;
                case SET_ONLY_EQUAL_TO_OLD:
                    set = !old.isEmpty() && old.equals(previous);
                    break;
                case SET_EMPTY_OR_EQUAL_TO_OLD:
                    set = old.isEmpty() || old.equals(previous);
                    break;
                case SET_NOT_EQUAL_TO_OLD:
                    set = !old.isEmpty() && !old.equals(previous);
                    break;
                default:
                    set = false;
            }
            if (set) {
                // The row is deleted before the insert, so an element holds at most one row for
                // this attribute. When the new default is empty, the delete alone clears the
                // value.
                jdbc.update("delete from domainelementattribute where domainelement_id = ? and typeattribute_id = ?", element, attributeId);
                if (!value.isEmpty()) {
                    jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname) values (?, ?, ?, ?)",
                            element, attributeId, value.getType().name(), value.getRefName());
                }
                // Only elements that were written get a new lastupdate.
                jdbc.update("update domainelement set lastupdate = ? where id = ?", now, element);
            }
        }
    }

    @Transactional
    public void remove(DomainTypeAttributeDto attribute) {
        // Archives the attribute only. The values elements hold for it stay until eraseAttribute
        // removes them.
        jdbc.update("update domaintypeattribute set archive = 1, modifieddate = ? where id = ?", now(), attribute.getId());
        cache.invalidate();
    }

    /**
     * Clears the attribute's value in every element; returns how many held one.
     */
    @Transactional
    public int eraseAttribute(DomainTypeAttributeDto attribute) {
        // Deletes the attribute's rows for all elements, archived ones included, so the count
        // returned can include them.
        int erased = jdbc.update("delete from domainelementattribute where typeattribute_id = ?", attribute.getId());
        jdbc.update("update domaintypeattribute set modifieddate = ? where id = ?", now(), attribute.getId());
        cache.invalidate();
        return erased;
    }

    /**
     * Codes must be unique among the type's live attributes. A null id puts -1 into the id <> ?
     * test.
     */
    public boolean isUniqueCodeInAttribute(Integer typeId, String code, Integer id) {
        return jdbc.queryForObject("select count(*) from domaintypeattribute where type_id = ? and archive = 0 and code = ? and id <> ?",
                Integer.class, typeId, code, id == null ? -1 : id) == 0;
    }

    /**
     * The elements holding a value of the attribute.
     */
    public List<DomainElementInfo> getElementsWithAttribute(Integer attributeId) {
        // Column 4 is the element's worksessionid. Null or 0 becomes an empty string, and any
        // other number becomes its text, such as "15".
        return jdbc.query("select d.code, rv.versionnumber, r.code, d.worksessionid from domainelementattribute a"
                + " join domainelement d on d.id = a.domainelement_id left join regionversion rv on rv.id = d.regionversion_id"
                + " left join region r on r.id = rv.region_id where a.typeattribute_id = ? and d.archive = 0 order by d.code", (rs, i) ->
                new DomainElementInfo(rs.getString(1), version(rs.getString(3), rs.getString(2)),
                        rs.getObject(4) == null || rs.getInt(4) == 0 ? "" : String.valueOf(rs.getInt(4))), attributeId);
    }

    /**
     * The elements holding a value of the attribute that open work sessions edit (none: domain
     * elements are edited directly).
     */
    public List<DomainElementInfo> getElementsInOpenSession(Integer attributeId) {
        // Keeps the entries whose session text is not empty, which means their worksessionid was
        // neither null nor 0.
        List<DomainElementInfo> found = new ArrayList<>();
        for (DomainElementInfo info : getElementsWithAttribute(attributeId)) {
            if (StringUtils.isNotEmpty(info.getSessions())) {
                found.add(info);
            }
        }
        return found;
    }

    /**
     * The attribute codes of the type by group (groups and codes in their order).
     */
    public Map<String, List<String>> getAttributeOrder(Integer typeId) {
        // A LinkedHashMap keeps the group order that getAttributes returns. An attribute with a
        // null group is filed under the key "".
        Map<String, List<String>> order = new LinkedHashMap<>();
        for (DomainTypeAttributeDto attribute : getAttributes(typeId)) {
            order.computeIfAbsent(StringUtils.defaultString(attribute.getGroupName()), k -> new ArrayList<>()).add(attribute.getCode());
        }
        return order;
    }

    /**
     * Stores the order of the attributes by their ids (within their groups as they stand).
     */
    @Transactional
    public void saveAttributeOrder(Integer typeId, Collection<Integer> ids) {
        // Numbers attrorder 1, 2, 3 and so on in the order of ids, leaving grouporder as it is.
        // Ids of other types' attributes update nothing.
        int order = 1;
        Timestamp now = now();
        for (Integer id : ids) {
            jdbc.update("update domaintypeattribute set attrorder = ?, modifieddate = ? where id = ? and type_id = ?", order++, now, id, typeId);
        }
        cache.invalidate();
    }

    /**
     * Stores the order of the groups and, within each group, of the attribute codes.
     */
    @Transactional
    public void saveAttributeOrder(Integer typeId, List<String> groupOrder, Map<String, List<String>> attributeOrder) {
        // Groups are numbered from 0, and attributes within each group from 1. With groupOrder
        // ["", "Main"] and attribute codes {"": [a, b], "Main": [c]}, a gets (0, 1), b gets (0, 2)
        // and c gets (1, 1).
        Timestamp now = now();
        int group = 0;
        for (String groupName : groupOrder) {
            int attr = 1;
            // A group with no entry in the map updates nothing but still takes up its group
            // number.
            for (String code : attributeOrder.getOrDefault(groupName, new ArrayList<>())) {
                // Matches attributes by code among the type's live attributes. An attribute whose
                // code is not listed keeps its old positions.
                jdbc.update("update domaintypeattribute set grouporder = ?, attrorder = ?, modifieddate = ? where type_id = ? and code = ?"
                        + " and archive = 0", group, attr++, now, typeId, code);
            }
            group++;
        }
        cache.invalidate();
    }

    /**
     * Joins the region code and version number, for example "EU" and "3" give "EU/3". When there
     * is no region, the result is an empty string.
     */
    private static String version(String region, String version) {
        return region == null ? "" : region + "/" + version;
    }

    /**
     * Boolean columns are stored as 1 and 0.
     */
    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
