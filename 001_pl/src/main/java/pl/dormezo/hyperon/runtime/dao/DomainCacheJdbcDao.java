/*
 * Loads a profile's domain model from JDBC tables into in-memory objects: collection types with
 * their attribute definitions, domain elements, their attributes and references, and the
 * timestamps used to tell whether loaded data is stale. getTypesByCode builds the type map first,
 * and getObjectsById expects that map as input to attach a type to each element. Most bulk loaders
 * take a session id, where -1 selects committed head rows and any other value selects that work
 * session's view, plus a set of region versions that limits which elements are visible. Row
 * callbacks return null and write into maps or lists held by the calling method. Every SQL string
 * goes through dialect.parse before it runs.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.domain.AttributeValueProvider;
import pl.dormezo.hyperon.runtime.dao.exception.EmptyResultDaoException;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.LoadTime;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.model.HyperonAttributeDefinitionImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl;
import pl.dormezo.hyperon.runtime.model.MpDomainAttributeDto;
import pl.dormezo.hyperon.runtime.model.MpDomainAttributeDto.RawType;
import pl.dormezo.hyperon.runtime.model.MpOpenSession;
import pl.dormezo.hyperon.runtime.model.MpReferenceDto;
import pl.dormezo.hyperon.runtime.model.MpRegionCached;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

public class DomainCacheJdbcDao extends BaseDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(DomainCacheJdbcDao.class);
    private static final int DEFAULT_FETCH_SIZE = 50;
    /**
     * Fallback for a missing max date, so date comparisons never meet null and an empty table
     * counts as older than any real change.
     */
    private static final Date DATE_1900;
    /**
     * Column aliases shared by the SQL builders and the row readers; the text in a select and the
     * name passed to the ResultSet getter must stay identical.
     */
    private static final String COLLECTION_CODE = "collectionCode";
    private static final String COLLECTION_ID = "collectionId";
    private static final String ELEMENT_COPY_FROM = "elementCopyFrom";
    private static final String OBJECT_ID = "objectId";
    private static final String OBJECT_ATTR_ID = "objectAttrId";
    private static final String OBJECT_ATTR_CODE = "objectAttrCode";

    /**
     * Fetched once per instance from the registry; every query string passes through its parse
     * method, and its getters read most columns.
     */
    private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();
    /**
     * Region version lookups are delegated to this DAO instead of being queried here.
     */
    private final VersionJdbcDao versionDao;

    static {
        // Clearing to epoch first zeroes the millisecond field, which the six-argument set leaves
        // untouched; month 0 is January, and the time is taken in the default time zone.
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        cal.set(1900, 0, 1, 0, 0, 0);
        DATE_1900 = cal.getTime();
    }

    /**
     * Sets a default fetch size of 50 on the base DAO, while several loaders below call
     * jdbcTemplate(100) instead of the no-argument form.
     */
    public DomainCacheJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor, VersionJdbcDao versionDao) {
        super(dataSource, connectionInterceptor);
        this.versionDao = versionDao;
        this.setDefaultFetchSize(DEFAULT_FETCH_SIZE);
    }

    /**
     * Returns the raw max without normalizeDate, unlike the per-profile variants, so an empty
     * element table is not mapped to DATE_1900 here.
     */
    public Date getLastUpdate() {
        LOGGER.trace("enter getLastUpdate()");
        return jdbcTemplate().queryForObject(dialect.parse("select max(lastupdate) from @DOMAINELEMENT"), Date.class);
    }

    public Date getRegionVersionLastUpdate() {
        LOGGER.trace("enter getRegionVersionLastUpdate()");
        return jdbcTemplate().queryForObject(dialect.parse("select max(lastupdate) from @REGIONVERSION"), Date.class);
    }

    /**
     * Takes the newest modification time across types, collections and type attributes for all
     * profiles; each part is normalized first, so a table with no rows contributes DATE_1900
     * rather than failing the comparison.
     */
    public Date getDomainDefinitionLastUpdate() {
        LOGGER.trace("enter getDomainDefinitionLastUpdate()");
        final Date typesDate = normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse("select max(modifiedDate) from @DOMAINTYPE"), Date.class));
        final Date collectionDate = normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse("select max(modifiedDate) from @DOMAINTYPECOLLECTION"), Date.class));
        final Date attributeDate = normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse("select max(modifiedDate) from @DOMAINTYPEATTRIBUTE"), Date.class));

        // On equal times the second operand is chosen, which gives the same value, so ties do not
        // matter.
        final Date tmpMax = typesDate.getTime() > collectionDate.getTime() ? typesDate : collectionDate;
        return tmpMax.getTime() > attributeDate.getTime() ? tmpMax : attributeDate;
    }

    /**
     * Builds collection types for one profile in three passes: one query creates a type per
     * non-archived collection, an in-memory double loop links parents and children, and a second
     * query attaches attribute definitions. The returned map is keyed by the collection id as a
     * decimal string, and getObjectsById looks types up with that same key.
     */
    public Map<String, HyperonDomainObjectTypeImpl> getTypesByCode(String profileCode) {
        LOGGER.trace("enter getTypesById({})", profileCode);

        // Keyed by collection id; each value is one collection row.
        final Map<String, HyperonDomainObjectTypeImpl> result = new HashMap<>();
        // Groups collections by the type they contain, so attribute rows, which carry only a type
        // id, can find every collection that uses that type.
        final Map<String, List<HyperonDomainObjectTypeImpl>> resultByTypeId = new HashMap<>();

        StringBuilder query = new StringBuilder("" +
                "select " +
                "dtc.id as id, " +
                "dtc.$code as collectionCode, " +
                "dtc.$name as collectionName, " +
                "dt.typeNature as typeNature, " +
                "dtc.type_id as typeId, " +
                "dt.$code as typeCode, " +
                "dt.$name as typeName, " +
                "dtc.collectionType_Id as collectionType, " +
                "dtc.multiple as multiple, " +
                "dtc.visible as visible, " +
                "dtc.collorder as collOrder, " +
                "dtParent.rootType as rootCollection, " +
                "dtParent.code as parentTypeCode, " +
                "dt.typeNature as typeNature");
        query.append(" from @DOMAINTYPECOLLECTION dtc");
        query.append(" join @domainType dt on dt.id=dtc.collectionType_id");
        query.append(" join @domainType dtParent on dtParent.id=dtc.type_id");
        // Only collections whose contained type and whose parent type are both non-archived
        // appear, and the profile filter applies to the contained type.
        query.append(" where dt.profile_code=?");
        query.append(" and dtc.archive=0");
        query.append(" and dt.archive=0");
        query.append(" and dtParent.archive=0");
        String sql = dialect.parse(query.toString());

        jdbcTemplate().query(sql, (rs, i) -> {
                    final HyperonDomainObjectTypeImpl type = new HyperonDomainObjectTypeImpl(rs.getInt("id"),
                            dialect.getString(rs, COLLECTION_CODE),
                            dialect.getString(rs, "collectionName"));
                    type.setCollectionType(rs.getInt("collectionType"));
                    type.setTypeId(rs.getInt("typeId"));
                    type.setTypeCode(rs.getString("typeCode"));
                    type.setTypeName(rs.getString("typeName"));
                    type.setMultiple(rs.getBoolean("multiple"));
                    type.setVisible(rs.getBoolean("visible"));
                    type.setRootCollection(rs.getBoolean("rootCollection"));
                    type.setParentTypeCode(rs.getString("parentTypeCode"));
                    type.setTypeNature(rs.getString("typeNature"));
                    type.setOrder(rs.getInt("collOrder"));

                    // A repeated collection id would replace the earlier entry in result while
                    // still being appended again in resultByTypeId.
                    result.put(Integer.toString(type.getId()), type);
                    updateResultByTypeId(resultByTypeId, type);

                    return null;
                },
                profileCode);

        // Collection B becomes a child of collection A when B's parent type id equals the type A
        // contains; for example, if A contains type 5 and B has typeId 5, then A gets B as a child
        // and B gets A as a parent. The cost is quadratic in the number of collections.
        for (Map.Entry<String, HyperonDomainObjectTypeImpl> collections : result.entrySet()) {
            final HyperonDomainObjectTypeImpl collection = collections.getValue();
            for (Map.Entry<String, HyperonDomainObjectTypeImpl> childCollections : result.entrySet()) {
                final HyperonDomainObjectTypeImpl child = childCollections.getValue();
                if (child.getTypeId().equals(collection.getCollectionType())) {
                    collection.addChildrenTypes(child);
                    child.addParentTypes(collection);
                }
            }
        }

        // Second pass reads non-archived attribute definitions of non-archived types in the same
        // profile.
        query = new StringBuilder("select dta.$type_id as typeId, dta.$attrtype as attrType, dta.$code as attrCode," +
                " dta.$name as name, dta.$groupname as groupName, dta.groupOrder as groupOrder, dta.$defaultreftype as defaultType," +
                " dta.$defaultrefname as defaultValue, dta.id as attrId, dta.attrorder as attrOrder");
        query.append(" from @DOMAINTYPEATTRIBUTE dta");
        query.append(" inner join @domainType dt on dt.id=dta.type_id and dt.archive=0");
        query.append(" where dt.profile_code=?");
        query.append(" and dta.archive=0");
        sql = dialect.parse(query.toString());
        jdbcTemplate().query(sql, new RowMapper<Object>() {
            @Override
            public Object mapRow(ResultSet rs, int i) throws SQLException {
                final Integer typeId = dialect.getInt(rs, "typeId");
                final HyperonAttributeDefinitionImpl attrType = new HyperonAttributeDefinitionImpl(dialect.getString(rs, "attrType"),
                        dialect.getString(rs, "attrCode"),
                        dialect.getString(rs, "name"),
                        dialect.getString(rs, "groupName"));
                final String defaultType = dialect.getString(rs, "defaultType");
                // The default type and value are set only when a default type name is present; a
                // name that is not a RawType constant makes valueOf throw and aborts the load.
                if (StringUtils.isNotBlank(defaultType)) {
                    attrType.setDefaultType(RawType.valueOf(defaultType));
                    attrType.setDefaultValue(rs.getString("defaultValue"));
                }
                attrType.setId(rs.getInt("attrId"));
                attrType.setOrder(rs.getInt("attrOrder"));
                attrType.setGroupOrder(rs.getInt("groupOrder"));
                // The same definition instance is added to every collection containing this type,
                // so a change to it through one collection shows in all of them. Attributes of a
                // type that no collection contains are dropped.
                final List<HyperonDomainObjectTypeImpl> collection = resultByTypeId.get(Integer.toString(typeId));
                if (collection != null) {
                    for (HyperonDomainObjectTypeImpl coll : collection) {
                        coll.addAttributeDefinition(attrType);
                    }
                }
                return null;
            }
        }, profileCode);

        return result;
    }


    /**
     * Returns the collection id stored on the element row, not a type; the element id is written
     * straight into the SQL text instead of being bound.
     */
    public Integer getTypeById(int elementId) {
        LOGGER.trace("enter getTypeById({})", elementId);
        final String query = "select d.collection_id from @DOMAINELEMENT d where d.id =" + elementId;
        final String sql = dialect.parse(query);
        return jdbcTemplate().queryForObject(sql, Integer.class);
    }

    /**
     * Appends the collection to the list for its contained type, creating the list on first use;
     * putting it back every time also stores a newly created list.
     */
    private void updateResultByTypeId(Map<String, List<HyperonDomainObjectTypeImpl>> resultByTypeId,
                                      HyperonDomainObjectTypeImpl type) {
        List<HyperonDomainObjectTypeImpl> collectionsList = resultByTypeId.get(Integer.toString(type.getCollectionType()));
        if (collectionsList == null) {
            collectionsList = new ArrayList<>();
        }
        collectionsList.add(type);
        resultByTypeId.put(Integer.toString(type.getCollectionType()), collectionsList);
    }

    /**
     * Loads the elements of a profile keyed by element id string, attaching the matching type from
     * types and the region read from the joined region version. sessionId -1 selects head,
     * non-archived rows; any other value uses sessionCondition, so the session's working copies
     * stand in for the head rows they were copied from.
     */
    public Map<String, HyperonDomainObjectImpl> getObjectsById(String profileCode,
                                                               int sessionId,
                                                               final Map<String, HyperonDomainObjectTypeImpl> types,
                                                               Set<Integer> userRegionVersions) {
        LOGGER.trace("enter getObjectsById({})", profileCode);

        StringBuilder query = new StringBuilder("" +
                "select d.id as objectId, " +
                "d.$code as objectCode, " +
                "d.$name as objectName, " +
                "d.parent_id as objectParentId");
        query.append(", d.collection_id as "+COLLECTION_ID+", rv.versionNumber as regionVersion, r.code as regionCode, d.regionVersion_id as versionId");
        query.append(" ,d.$copyfromid as "+ELEMENT_COPY_FROM+", d.$worksessionid as elementWorksessionId, d.head as head");
        query.append(" from @DOMAINELEMENT d");
        query.append(" left join @regionVersion  rv on rv.id=d.regionVersion_id");
        query.append(" left join @region  r on r.id=rv.region_id");
        query.append(" where d.profile_code=?");
        if (sessionId == -1) {
            query.append(" and d.head=1");
            query.append(" and d.archive=0");
        } else {
            query.append(sessionCondition(" and", sessionId));
        }
        // The region filter must come after the where clause, because it only appends
        // and-conditions on alias d.
        addRegionsCondition(userRegionVersions, query);
        final String sql = dialect.parse(query.toString());

        final Map<String, HyperonDomainObjectImpl> result = new HashMap<>();

        jdbcTemplate().query(sql, (rs, i) -> {
                    final int collectionId = dialect.getInt(rs, COLLECTION_ID);
                    // types.get returns null for a collection id that the types map lacks, and the
                    // object is then built with a null type.
                    final HyperonDomainObjectTypeImpl type = types.get(Integer.toString(collectionId));
                    final HyperonDomainObjectImpl object = new HyperonDomainObjectImpl(rs.getInt(OBJECT_ID),
                            dialect.getString(rs, "objectCode"), dialect.getString(rs, "objectName"),
                            type, getInteger(rs.getObject("objectParentId")), rs.getBoolean("head"));

                    // getInt gives 0 for a SQL NULL, so elements with no session or no copy source
                    // read as 0.
                    int elementSessionId = rs.getInt("elementWorksessionId");
                    int copyFrom = rs.getInt(ELEMENT_COPY_FROM);
                    // A working copy in the requested session uses its source element's id for
                    // child lookups. For example, element 57 copied from 12 in session 8, loaded
                    // for session 8, gets 12, so children still attached to 12 are found. Any
                    // other element uses its own id.
                    object.setIdToSelectChildren(getCorrectParentId(object.getId(),
                            copyFrom, elementSessionId, sessionId));
                    object.setCopyFrom(copyFrom);
                    object.setSessionId(elementSessionId);

                    object.setRegion(getMpRegion(rs));

                    result.put(object.getId() + "", object);

                    return null;
                },
                profileCode);

        return result;
    }

    /**
     * Maps each source element id to the id of the head element that was copied from it, for head,
     * non-archived rows in the profile and the visible regions. If two head rows share a source,
     * the row read last wins.
     */
    public Map<String, Integer> getNewParents(String profileCode, Set<Integer> userRegionVersions) {
        LOGGER.trace("enter getNewParents");
        final Map<String, Integer> result = new HashMap<>();

        StringBuilder query = new StringBuilder("select d.id as " + OBJECT_ID
                + ", d.$copyfromid as " + ELEMENT_COPY_FROM);
        query.append(" from @DOMAINELEMENT d");
        query.append(" left join @regionVersion  rv on rv.id=d.regionVersion_id");
        query.append(" left join @region  r on r.id=rv.region_id");
        query.append(" where d.profile_code=?");
        query.append(" and d.head=1");
        query.append(" and d.archive=0");
        query.append(" and d.$copyfromid > 0");
        addRegionsCondition(userRegionVersions, query);
        final String sql = dialect.parse(query.toString());

        jdbcTemplate(100).query(sql, (rs, i) -> {
                    final int objectId = rs.getInt(OBJECT_ID);
                    final int copyFrom = rs.getInt(ELEMENT_COPY_FROM);
                    result.put(Integer.toString(copyFrom), objectId);

                    return null;
                },
                profileCode);

        return result;
    }


    /**
     * Loads one element with its dynamic and type attributes and sets the given path on it. It
     * returns null when no row matches, including an element hidden by the region filter. Only the
     * first matching row is used, although all rows are mapped.
     */
    public HyperonDomainObjectImpl getObjectById(int elementId, final String path, HyperonDomainObjectTypeImpl type,
                                                 final AttributeValueProvider valueProvider, Set<Integer> regionIds) {
        LOGGER.trace("enter getObjectById({}, {})", elementId, type);

        StringBuilder query = new StringBuilder("" +
                "select d.id as objectId, " +
                "d.$code as objectCode, " +
                "d.$name as objectName, " +
                "d.parent_id as objectParentId");
        query.append(", d.collection_id as "+COLLECTION_ID+", rv.versionNumber as regionVersion, r.code as regionCode, d.regionVersion_id as versionId");
        query.append(" ,d.$copyfromid as "+ELEMENT_COPY_FROM+", d.$worksessionid as elementWorksessionId, d.head as head");
        query.append(" from @DOMAINELEMENT d");
        query.append(" left join @regionVersion  rv on rv.id=d.regionVersion_id");
        query.append(" left join @region  r on r.id=rv.region_id");
        query.append(" where d.id=?");
        addRegionsCondition(regionIds, query);
        final String sql = dialect.parse(query.toString());

        final List<HyperonDomainObjectImpl> tmp = new ArrayList<>();

        jdbcTemplate(100).query(sql, (rs, i) -> {
                    final HyperonDomainObjectImpl object = new HyperonDomainObjectImpl(rs.getInt(OBJECT_ID),
                            dialect.getString(rs, "objectCode"), dialect.getString(rs, "objectName"),
                            type, getInteger(rs.getObject("objectParentId")), rs.getBoolean("head"));

                    int elementSessionId = rs.getInt("elementWorksessionId");
                    int copyFrom = rs.getInt(ELEMENT_COPY_FROM);
                    // Passing the element's own session as both session arguments reduces the test
                    // in getCorrectParentId to copyFrom > 0, so any copy uses its source id here.
                    object.setIdToSelectChildren(getCorrectParentId(object.getId(),
                            copyFrom, elementSessionId, elementSessionId));
                    object.setCopyFrom(copyFrom);
                    object.setSessionId(elementSessionId);

                    object.setRegion(getMpRegion(rs));

                    tmp.add(object);

                    return null;
                },
                elementId);

        // Returning early skips both attribute queries.
        if (tmp.isEmpty()) {
            return null;
        }

        final HyperonDomainObjectImpl result = tmp.get(0);
        result.setPath(path);

        // Dynamic attributes are read from the element's extra-attribute rows and carry their own
        // code, name, type and value.
        query = new StringBuilder("select deea.id as "+OBJECT_ATTR_ID+", deea.$code as "+OBJECT_ATTR_CODE+"," +
                " deea.$name as objectAttrName, deea.attrType as objectAttrType, deea.attrValue as objectAttrValue," +
                " deea.refType as objectRefType, deea.domainElement_Id as "+OBJECT_ID);
        query.append(" from @DOMAINELEMENT  d");
        query.append(" inner join @domainElementExtraAttr  deea on deea.domainElement_id=d.id");
        query.append(" where d.id=?");
        final String sql4 = dialect.parse(query.toString());
        final List<HyperonDomainAttribute> attrTmp = new ArrayList<>();
        // One start time for the whole query, so each profiler measure covers the span from query
        // start to the moment its row was mapped, not the time for that row alone.
        long dynamicAttrsStartTime = System.currentTimeMillis();
        jdbcTemplate().query(sql4, (rs, i) -> {
                    final MpDomainAttributeDto attribute =
                            new MpDomainAttributeDto(rs.getInt(OBJECT_ATTR_ID), rs.getInt(OBJECT_ID),
                                    dialect.getString(rs, OBJECT_ATTR_CODE));
                    attribute.setName(dialect.getString(rs, "objectAttrName"));
                    attribute.setType(dialect.getString(rs, "objectAttrType"));
                    attribute.setRawValue(dialect.getString(rs, "objectAttrValue"));
                    final String objectRefType = dialect.getString(rs, "objectRefType");
                    // A NULL ref type defaults to LITERAL; any other text must match a RawType
                    // constant or valueOf throws.
                    attribute.setRawType(objectRefType == null ? RawType.LITERAL : RawType.valueOf(objectRefType));
                    attribute.getDomainObjectId();
                    // Each attribute holds the result object and the value provider, which ties it
                    // to its owning element.
                    attrTmp.add(new HyperonDomainAttribute(attribute, result, valueProvider));
                    AttributeEngineProfiler.DOMAIN.addLoadMeasure(new AttributeKey(path, attribute.getCode()),
                            dynamicAttrsStartTime, System.currentTimeMillis());
                    return null;
                },
                elementId);
        // Copying before the list is handed over lets attrTmp be cleared and reused for the next
        // query without emptying the dynamic attributes already set.
        result.setDynamicAttributes(new ArrayList<>(attrTmp));


        // Type attributes take their code and name from the type attribute definition, and rows
        // whose definition is archived are left out by the join.
        query = new StringBuilder("select dea.id as " + OBJECT_ATTR_ID
                + ", dta.$code as " + OBJECT_ATTR_CODE + ", dta.$name as objectAttrDesc, dea.refname as objectAttrRefName,"
                + " dea.refType as objectAttrRefType, dea.TYPEATTRIBUTE_ID as typeId, dea.domainElement_id as "+OBJECT_ID);
        query.append(" from @DOMAINELEMENT  d");
        query.append(" inner join @domainElementAttribute  dea on dea.domainElement_Id=d.id");
        query.append(" inner join @domainTypeAttribute  dta on dta.id=dea.TYPEATTRIBUTE_ID  and dta.archive=0");
        query.append(" where d.id=?");
        final String sql5 = dialect.parse(query.toString());
        attrTmp.clear();
        final long attrsStartTime = System.currentTimeMillis();
        jdbcTemplate(100).query(sql5, (rs, i) -> {
                    final int idTmp = rs.getInt(OBJECT_ID);
                    final MpDomainAttributeDto attribute =
                            new MpDomainAttributeDto(rs.getInt(OBJECT_ATTR_ID), idTmp,
                                    dialect.getString(rs, OBJECT_ATTR_CODE));
                    attribute.setName(dialect.getString(rs, "objectAttrDesc"));
                    attribute.setRawValue(dialect.getString(rs, "objectAttrRefName"));
                    // Unlike the dynamic attributes, a NULL ref type gets no default here, so
                    // every row must have a valid RawType name.
                    attribute.setRawType(MpDomainAttributeDto.RawType.valueOf(dialect.getString(rs, "objectAttrRefType")));
                    attrTmp.add(new HyperonDomainAttribute(attribute, result, valueProvider));
                    AttributeEngineProfiler.DOMAIN.addLoadMeasure(new AttributeKey(path, attribute.getCode()),
                            attrsStartTime, System.currentTimeMillis());
                    return null;
                },
                elementId);
        result.setAttributes(new ArrayList<>(attrTmp));
        return result;
    }

    /**
     * An empty set shows only elements with no region version. For a set {3, 7} it appends " and
     * (d.regionversion_id in (3,7 ) or d.regionversion_id is null)", so elements with no region
     * stay visible in both cases. The set must not be null, and the query must already have a
     * where clause on alias d.
     */
    protected void addRegionsCondition(Set<Integer> userRegionVersions, StringBuilder query) {
        if (userRegionVersions.isEmpty()) {
            query.append(" and d.regionversion_id is null");
        } else {
            final String userVersionsIds = getIdsToIn(userRegionVersions);
            query.append(" and (d.regionversion_id in (");
            query.append(userVersionsIds);
            query.append(" )");
            query.append(" or d.regionversion_id is null)");
        }
    }

    /**
     * Joins the ids with commas in the set's iteration order, with no spaces; an empty set gives
     * an empty string, but addRegionsCondition never calls it with one.
     */
    private String getIdsToIn(Set<Integer> userRegionVersions) {
        StringBuilder result = new StringBuilder();
        for (Integer ver : userRegionVersions) {
            if (result.length() > 0) {
                result.append(',');
            }

            result.append(ver);
        }
        return result.toString();
    }

    /**
     * Chooses the id used to select children; the check is explained at the call in
     * getObjectsById.
     */
    private Integer getCorrectParentId(int objectId, int copyFrom, int objectSessionId, int sessionId) {
        if (objectSessionId == sessionId && copyFrom > 0) {
            return copyFrom;
        } else {
            return objectId;
        }
    }

    // session's own working copies plus head elements that have no copy in that session
    private String sessionCondition(String andOrWhere, int sessionId) {
        // For session 8 and " and" this builds " and d.archive = 0 and ((d.head = 0 and
        // d.workSessionId = 8) or (d.head = 1 and not exists (...copyFromId=d.id and
        // de2.workSessionId=8) ) )". The leading space keeps the text valid whether the caller
        // passes " and" or "and".
        StringBuilder where = new StringBuilder(" ");
        where.append(andOrWhere);
        where.append(" d.archive = 0 and ");
        where.append("((d.head = 0");
        where       .append(" and d.workSessionId = ").append(sessionId).append(")");
        where       .append(" or (d.head = 1 ")
                    .append(" and not exists (select de2.id from @domainElement de2 where")
                    .append(" de2.copyFromId=d.id and de2.workSessionId=").append(sessionId).append(") ) )");
        return where.toString();
    }

    /**
     * Groups a profile's references by the referencing element id string, with the same session
     * and region rules as getObjectsById. References that point into archived collections are left
     * out.
     */
    public Map<String, List<MpReferenceDto>> getReferences(String profileCode, int sessionId,
                                                           Set<Integer> userRegionVersions) {
        LOGGER.trace("enter getReferences({})", profileCode);
        StringBuilder query = new StringBuilder("" +
                "select dr.parent_id as parentId, " +
                "dr.$elementPath as path, " +
                "dr.collection_id as "+COLLECTION_ID+", " +
                "dtc.code as "+COLLECTION_CODE);
        query.append(" from @DOMAINELEMENT d");
        query.append(" join @domainReference  dr on dr.parent_id=d.id");
        query.append(" join @domainTypeCollection  dtc on dtc.id=dr.collection_id");
        query.append(" where d.profile_code=?");
        query.append(" and dtc.archive=0");
        if (sessionId == -1) {
            query.append(" and d.head=1");
            query.append(" and d.archive=0");
        } else {
            query.append(sessionCondition(" and", sessionId));
        }
        addRegionsCondition(userRegionVersions, query);
        String sql = dialect.parse(query.toString());

        final Map<String, List<MpReferenceDto>> result = new HashMap<>();

        // Rows with the same parent id are appended to one list in query order; the put also
        // stores a list created on the first row.
        jdbcTemplate(100).query(sql, (rs, i) -> {
                    int parentId = dialect.getInt(rs, "parentId");
                    List<MpReferenceDto> paths = result.get(Integer.toString(parentId));
                    if (paths == null) {
                        paths = new ArrayList<>();
                    }
                    paths.add(new MpReferenceDto(dialect.getString(rs, "path"),
                            dialect.getInt(rs, COLLECTION_ID), dialect.getString(rs, COLLECTION_CODE)));

                    result.put(Integer.toString(parentId), paths);

                    return null;
                },
                profileCode);

        return result;
    }

    /**
     * Reads the references of a single element with no session, region or archive filtering, in
     * the order the database returns them.
     */
    public List<MpReferenceDto> getReferences(int elementId) {
        LOGGER.trace("enter getReferences({})", elementId);

        StringBuilder query = new StringBuilder("" +
                "select dr.parent_id as parentId, " +
                "dr.$elementPath as path, " +
                "dr.collection_id as "+COLLECTION_ID+", " +
                "dtc.code as "+COLLECTION_CODE);
        query.append(" from @DOMAINELEMENT d");
        query.append(" join @domainReference  dr on dr.parent_id=d.id");
        query.append(" join @domainTypeCollection  dtc on dtc.id=dr.collection_id");
        query.append(" where d.id=?");
        String sql = dialect.parse(query.toString());

        final List<MpReferenceDto> result = new ArrayList<>();

        jdbcTemplate(100).query(sql, (rs, i) -> {
                    final int parentId = dialect.getInt(rs, "parentId");
                    result.add(new MpReferenceDto(dialect.getString(rs, "path"),
                            dialect.getInt(rs, COLLECTION_ID), dialect.getString(rs, "collectionCode")));

                    return null;
                },
                elementId);

        return result;
    }


    /**
     * Computes the newest change time per profile across elements, types, collections, type
     * attributes and region versions. The element query seeds the map, and the four later queries
     * go through MaxDateRowMapper, which only raises existing entries. So a profile with no
     * element rows is not in the result, even if it has types.
     */
    public Map<String, Date> getProfileLastUpdates() {
        LOGGER.trace("enter getProfileLastUpdates()");
        final Map<String, Date> result = new HashMap<>();

        StringBuilder query = new StringBuilder("select d.profile_code as profile, max(d.lastupdate) as lastupdate");
        query.append(" from @DOMAINELEMENT  d");
        query.append(" group by d.profile_code");
        String sql = dialect.parse(query.toString());

        // The timestamp is copied into a plain Date; a NULL max for a profile makes getTimestamp
        // return null and the getTime call fail.
        jdbcTemplate().query(sql, (rs, i) -> {
                    final Date date = new Date(dialect.getTimestamp(rs, "lastupdate").getTime());
                    result.put(dialect.getString(rs, "profile"), date);

                    return null;
                });

        query = new StringBuilder("select d.profile_code as profile, max(d.modifieddate) as lastupdate");
        query.append(" from @DOMAINTYPE  d");
        query.append(" group by d.profile_code");
        sql = dialect.parse(query.toString());
        jdbcTemplate().query(sql, new MaxDateRowMapper(result));

        query = new StringBuilder("select dt.profile_code as profile, max(dtc.modifieddate) as lastupdate");
        query.append(" from @DOMAINTYPECOLLECTION  dtc");
        query.append(" inner join @domainType dt on dt.id = dtc.type_id");
        query.append(" group by dt.profile_code");
        sql = dialect.parse(query.toString());
        jdbcTemplate().query(sql, new MaxDateRowMapper(result));

        query = new StringBuilder("select dt.profile_code as profile, max(dta.modifieddate) as lastupdate");
        query.append(" from @DOMAINTYPEATTRIBUTE  dta");
        query.append(" inner join @domainType dt on dt.id = dta.type_id");
        query.append(" group by dt.profile_code");
        sql = dialect.parse(query.toString());
        jdbcTemplate().query(sql, new MaxDateRowMapper(result));

        query = new StringBuilder("select r.profile_code as profile, max(rv.lastupdate) as lastupdate");
        query.append(" from @regionversion rv");
        query.append(" inner join @region r on r.id = rv.region_id");
        query.append(" group by r.profile_code");
        sql = dialect.parse(query.toString());
        jdbcTemplate().query(sql, new MaxDateRowMapper(result));

        return result;
    }

    /**
     * Groups a profile's dynamic attributes by element id string, wrapping each with its load
     * time, under the same session and region filters as the element loader.
     */
    public Map<String, List<DomainAttributeLoadWrapper>> getObjectsDynamicAttributesByObjectId(String profileCode, int sessionId,
                                                                                               Set<Integer> userRegionVersions) {
        LOGGER.trace("enter getObjectsDynamicAttributesByObjectId({})", profileCode);
        StringBuilder query = new StringBuilder("select deea.id as "+OBJECT_ATTR_ID
                +", deea.$code as "+OBJECT_ATTR_CODE+", deea.$name as objectAttrName"
                +", deea.attrType as objectAttrType, deea.attrValue as objectAttrValue"
                +", deea.refType as objectRefType, deea.domainElement_Id as "+OBJECT_ID);
        query.append(" from @DOMAINELEMENT  d");
        query.append(" inner join @domainElementExtraAttr  deea on deea.domainElement_id=d.id");
        query.append(" where d.profile_code=?");
        if (sessionId == -1) {
            query.append(" and d.head=1");
            query.append(" and d.archive=0");
        } else {
            query.append(sessionCondition("and", sessionId));
        }

        addRegionsCondition(userRegionVersions, query);
        String sql = dialect.parse(query.toString());
        final Map<String, List<DomainAttributeLoadWrapper>> result = new HashMap<>();
        // A single start time taken before the query, as in getObjectById, so later rows record
        // longer spans.
        long start = System.currentTimeMillis();
        jdbcTemplate(100).query(sql, (rs, i) -> {
                    final MpDomainAttributeDto attribute =
                            new MpDomainAttributeDto(rs.getInt(OBJECT_ATTR_ID), rs.getInt(OBJECT_ID),
                                    dialect.getString(rs, OBJECT_ATTR_CODE));
                    attribute.setName(dialect.getString(rs, "objectAttrName"));
                    attribute.setType(dialect.getString(rs, "objectAttrType"));
                    attribute.setRawValue(dialect.getString(rs, "objectAttrValue"));
                    final String objectRefType = dialect.getString(rs, "objectRefType");
                    attribute.setRawType(objectRefType == null ? RawType.LITERAL : RawType.valueOf(objectRefType));
                    final String id = attribute.getDomainObjectId() + "";
                    // addToList returns the existing or new list after appending, and the put
                    // stores a list made on that element's first row.
                    result.put(id, addToList(result, attribute, id, start, System.currentTimeMillis()));
                    return null;
                },
                profileCode);
        return result;
    }


    /**
     * Same grouping as the dynamic loader, but for type-defined attributes joined to non-archived
     * definitions; the type attribute id is selected but not read.
     */
    public Map<String, List<DomainAttributeLoadWrapper>> getObjectsAttributesByObjectId(String profileCode, int sessionId,
                                                                                       Set<Integer> userRegionVersions) {
        LOGGER.trace("enter getObjectsAttributesByObjectId({})", profileCode);
        StringBuilder query = new StringBuilder("select dea.id as " + OBJECT_ATTR_ID
                + ", dta.$code as " + OBJECT_ATTR_CODE + ", dta.$name as objectAttrDesc, dea.refname as objectAttrRefName,"
                + " dea.refType as objectAttrRefType, dea.TYPEATTRIBUTE_ID as typeId, dea.domainElement_id as "+OBJECT_ID);
        query.append(" from @DOMAINELEMENT  d");
        query.append(" inner join @domainElementAttribute  dea on dea.domainElement_Id=d.id");
        query.append(" inner join @domainTypeAttribute  dta on dta.id=dea.TYPEATTRIBUTE_ID  and dta.archive=0");
        query.append(" where d.profile_code=?");
        if (sessionId == -1) {
            query.append(" and d.head=1");
            query.append(" and d.archive=0");
        } else {
            query.append(sessionCondition("and", sessionId));
        }
        addRegionsCondition(userRegionVersions, query);
        String sql = dialect.parse(query.toString());

        final Map<String, List<DomainAttributeLoadWrapper>> result = new HashMap<>();
        long start = System.currentTimeMillis();
        jdbcTemplate(100).query(sql, (rs, i) -> {
                    final int idTmp = rs.getInt(OBJECT_ID);
                    final MpDomainAttributeDto attribute =
                            new MpDomainAttributeDto(rs.getInt(OBJECT_ATTR_ID), idTmp,
                                    dialect.getString(rs, OBJECT_ATTR_CODE));
                    attribute.setName(dialect.getString(rs, "objectAttrDesc"));
                    attribute.setRawValue(dialect.getString(rs, "objectAttrRefName"));
                    // A NULL or unknown ref type makes valueOf throw and stops the load.
                    attribute.setRawType(MpDomainAttributeDto.RawType.valueOf(dialect.getString(rs, "objectAttrRefType")));
                    result.put(Integer.toString(idTmp),
                            addToList(result, attribute, Integer.toString(idTmp), start, System.currentTimeMillis()));
                    return null;
                },
                profileCode);

        return result;
    }

    /**
     * Reads nullable integer columns through getObject, because getInt would turn NULL into 0; any
     * numeric JDBC type is narrowed with intValue, and anything that is not a Number gives null.
     */
    private Integer getInteger(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }

        return null;
    }


    /**
     * Delegates to the version DAO; this class adds nothing.
     */
    public List<MpVersion> getUserVersions(String profileCode, String user) {
        return versionDao.getUserRegionVersions(profileCode, user);
    }

    /**
     * Returns at most one session: the user's open, non-remote work session, and only if it holds
     * at least one non-head element in the given profile.
     */
    public List<MpOpenSession> getOpenSessions(String profile, String user) {
        LOGGER.trace("enter getOpenSessions({},{})", profile, user);
        String sql = dialect.parse(" select ws.id as id from @worksession " +
                " ws  where ws.status = ? " +
                "  and ws.username = ? " +
                "  and ws.remotesession = 0");
        final List<MpOpenSession> result = new ArrayList<>();
        try {
            // When no session row matches, queryForObject throws EmptyResultDaoException, which
            // the catch turns into an empty list.
            final Integer sid = jdbcTemplate().queryForObject(sql, Integer.class, "OPEN", user);
            if (sid != null) {
                // max(d.id) returns NULL when the session has no working copies in this profile,
                // which leaves the list empty.
                sql = dialect.parse("select max(d.id) as id from @DOMAINELEMENT d " +
                        " where d.worksessionid = ? " +
                        "  and d.profile_code = ? " +
                        "  and d.head = 0");
                final Integer elId = jdbcTemplate().queryForObject(sql, Integer.class, sid, profile);
                if (elId != null) {
                    result.add(new MpOpenSession(sid, user));
                }
            }
        } catch (EmptyResultDaoException e) {
            LOGGER.trace("no open session");
        }

        return result;
    }

    /**
     * Looks only at head rows of the profile; a profile with none returns DATE_1900.
     */
    public Date getLastUpdateForProfile(String profileCode) {
        LOGGER.trace("enter getLastUpdateForProfile({})", profileCode);
        return normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse("select max(lastupdate) from @DOMAINELEMENT where profile_code=? and head=1"),
                Date.class, profileCode));
    }

    /**
     * Covers all open sessions of the user, with no remote-session filter, unlike getOpenSessions;
     * with none it returns DATE_1900.
     */
    public Date getLastUpdateForOpenSession(String profileCode, String user) {
        LOGGER.trace("enter getLastUpdateForOpenSession({},{})", profileCode, user);
        final String query = " select max(lastupdate) from @DOMAINELEMENT where profile_code = ? " +
                "   and worksessionid in (select id from @worksession where $username=? and status = 'OPEN') ";
        final String sql = dialect.parse(query);
        return normalizeDate(jdbcTemplate().queryForObject(sql,
                Date.class, profileCode, user));
    }

    /**
     * Same three-way maximum as getDomainDefinitionLastUpdate, limited to one profile; collections
     * and attributes are tied to it through their owning type.
     */
    public Date getDefinitionLastUpdateInProfile(String profileCode) {
        final Date typesDate = normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse("select max(modifiedDate) from @DOMAINTYPE where profile_code=?"),
                Date.class, profileCode));

        final Date collectionDate = normalizeDate(jdbcTemplate().queryForObject(
               dialect.parse(" select max(dtc.modifiedDate) from @DOMAINTYPECOLLECTION" +
                        " dtc where dtc.type_id in (select dt.id from @DOMAINTYPE dt where dt.profile_code=?)"),
                Date.class, profileCode));

        final Date attributeDate = normalizeDate(jdbcTemplate().queryForObject(
                dialect.parse(" select max(dta.modifiedDate) from @DOMAINTYPEATTRIBUTE dta join @DOMAINTYPE dt" +
                        " on dt.id=dta.type_id where dt.profile_code=?"),
                Date.class, profileCode));

        Date tmpMax = typesDate.getTime() > collectionDate.getTime() ? typesDate : collectionDate;
        tmpMax = tmpMax.getTime() > attributeDate.getTime() ? tmpMax : attributeDate;
        return tmpMax;
    }

    private Date normalizeDate(Date date) {
        return date != null ? date : DATE_1900;
    }

    /**
     * A non-blank region code gives a region with code, version number and version id; a blank or
     * NULL code, as from the left joins when an element has no region version, gives an empty
     * region.
     */
    private MpRegionCached getMpRegion(ResultSet rs) throws SQLException {
        final String regionCode = dialect.getString(rs,"regionCode");
        final MpRegionCached region;
        if (StringUtils.isNoneBlank(regionCode)) {
            region = new MpRegionCached(regionCode, dialect.getString(rs, "regionVersion"),
                        dialect.getInt(rs, "versionId"));
        } else {
            region = new MpRegionCached();
        }
        return region;
    }

    /**
     * Appends to the element's list, creating one if absent, and returns it; the caller must put
     * it back into the map, since a new list is not stored here.
     */
    private List<DomainAttributeLoadWrapper> addToList(Map<String, List<DomainAttributeLoadWrapper>> result,
                                            MpDomainAttributeDto attribute, String id, long loadStartTime, long loadEndTime) {
        List<DomainAttributeLoadWrapper> attrList = result.get(id);
        if (attrList == null) attrList = new ArrayList<>();
        attrList.add(new DomainAttributeLoadWrapper(attribute, new LoadTime(loadStartTime, loadEndTime)));
        return attrList;
    }

    /**
     * Merges per-profile max dates into a map filled earlier by getProfileLastUpdates.
     */
    private final class MaxDateRowMapper implements RowMapper<Object> {

        private final Map<String, Date> result;

        private MaxDateRowMapper(Map<String, Date> result) {
            this.result = result;
        }

        @Override
        public Object mapRow(ResultSet rs, int i) throws SQLException {
            final Date date = new Date(dialect.getTimestamp(rs, "lastupdate").getTime());
            final String profile = dialect.getString(rs, "profile");
            final Date current = result.get(profile);
            // An entry is replaced only when present and strictly older; profiles absent from the
            // map are skipped rather than added.
            if (current != null && date.after(current)) {
                result.put(profile, date);
            }
            return null;
        }
    }

    /**
     * Delegates to the version DAO with the caller's own versions; this class does not filter
     * them.
     */
    public SortedSet<Integer> getSystemVersionWithoutMy(String profile,SortedSet<Integer> myVersions) {
        return versionDao.getSystemVersions(profile,myVersions);
    }

    /**
     * Pairs an attribute DTO with the time span measured while loading it, as produced by the bulk
     * attribute loaders.
     */
    public static class DomainAttributeLoadWrapper {
        private final MpDomainAttributeDto dto;
        private final LoadTime loadTime;

        DomainAttributeLoadWrapper(MpDomainAttributeDto dto, LoadTime loadTime) {
            this.dto = dto;
            this.loadTime = loadTime;
        }

        public MpDomainAttributeDto getDto() {
            return dto;
        }

        public LoadTime getLoadTime() {
            return loadTime;
        }

        /**
         * Equality and hash use both the DTO and the load time, so the same attribute with
         * different timings gives unequal wrappers.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            DomainAttributeLoadWrapper that = (DomainAttributeLoadWrapper) o;
            return Objects.equals(dto, that.dto) &&
                    Objects.equals(loadTime, that.loadTime);
        }

        @Override
        public int hashCode() {
            return Objects.hash(dto, loadTime);
        }
    }
}
