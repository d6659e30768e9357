/*
 * Keeps, for the current login profile, a set of named types and their attributes in the tables
 * sandboxtype and sandboxattribute, read and written through JdbcTemplate. Reads build each type
 * and then query its attributes. Saves check the name, its uniqueness and the single context model
 * before writing, and a rename or removal rewrites the attrtype of every attribute of the profile
 * that pointed at the old name. importTypes merges a list of types by name in two passes, types
 * first and attributes after. getContextPaths walks from the context model type through attributes
 * typed by other types to build dotted paths.
 */
package pl.dormezo.mpp.mp.service.sxtd;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxAttributeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SandboxTypeDto;
import pl.dormezo.mpp.mp.api.dto.sxtd.SuggestedValueConfigurationDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * The sandbox (context model) of the user's profile: its types and their attributes, and how the
 * values of an attribute are suggested. The context model type is where the context's paths start
 * ("policy.product" names the attribute product of the attribute policy of the context model).
 */
@Service
public class SandboxTypesDefinitionService {

    /**
     * The types an attribute may have besides the sandbox types.
     */
    public static final List<String> SIMPLE_TYPES = Arrays.asList("string", "integer", "number", "boolean", "date", "datetime");

    /**
     * Bounds the recursion of collect, which returns once depth exceeds 8: types are expanded from
     * depth 0 to 8, and an attribute at depth 8 that holds another type yields no path at all. The
     * limit also ends the walk when types hold each other in a cycle, such as a type with an
     * attribute of its own type.
     */
    private static final int MAX_DEPTH = 8;

    private final JdbcTemplate jdbc;

    private final ObjectMapper mapper = new ObjectMapper();

    public SandboxTypesDefinitionService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Substitutes an empty string when no profile code is current, so the queries below always
     * bind a non-null profile value.
     */
    private static String profile() {
        String profile = LoginHelper.getCurrentProfileCode();
        return profile == null ? "" : profile;
    }

    /**
     * Loads the profile's types ordered by name, then issues one attribute query per type, so each
     * returned type carries its attribute list; importTypes and getContextPaths rely on that list
     * being filled.
     */
    public List<SandboxTypeDto> getTypes() {
        List<SandboxTypeDto> types = jdbc.query("select id, name, gmotablename, description, contextmodel, modifieddate from sandboxtype"
                + " where profile_code = ? order by name", (rs, i) -> {
                    SandboxTypeDto type = new SandboxTypeDto();
                    type.setId(rs.getInt(1));
                    type.setName(rs.getString(2));
                    // The code comes from the same column as the name; a type has no separate
                    // code.
                    type.setCode(rs.getString(2));
                    type.setGmoTableName(rs.getString(3));
                    type.setDescription(rs.getString(4));
                    type.setContextModel(rs.getBoolean(5));
                    type.setModifiedDate(rs.getTimestamp(6));
                    return type;
                }, profile());
        for (SandboxTypeDto type : types) {
            type.setAttributes(getAttributes(type.getId()));
        }
        return types;
    }

    /**
     * Reads the value provider name but not its settings, which come only from
     * getSuggestedValuesConfiguration.
     */
    public List<SandboxAttributeDto> getAttributes(Integer typeId) {
        return jdbc.query("select id, type_id, name, attrtype, collection, description, valueprovider from sandboxattribute"
                + " where type_id = ? order by name", (rs, i) -> {
                    SandboxAttributeDto attribute = new SandboxAttributeDto();
                    attribute.setId(rs.getInt(1));
                    attribute.setTypeId(rs.getInt(2));
                    attribute.setName(rs.getString(3));
                    attribute.setCode(rs.getString(3));
                    attribute.setAttrType(rs.getString(4));
                    attribute.setCollection(rs.getBoolean(5));
                    attribute.setDescription(rs.getString(6));
                    attribute.setValueProviderName(rs.getString(7));
                    return attribute;
                }, typeId);
    }

    /**
     * Whether the type may be (or stop being) the context model: only one type of a profile is.
     */
    public boolean isContextModelPropertyModifiableFor(SandboxTypeDto type) {
        List<Integer> models = jdbc.queryForList("select id from sandboxtype where profile_code = ? and contextmodel = 1", Integer.class, profile());
        // True when the profile has no context model yet, or when the type is already stored and
        // is that model. Example: type 5 is the model; for type 5 this gives true, and for type 7
        // or a new type it gives false, so saveType refuses to make either of them a model.
        return models.isEmpty() || (!type.isNew() && models.contains(type.getId()));
    }

    /**
     * Counts the profile's types with this name other than the one with this id; a null id becomes
     * -1, so a new type is compared with all of them. Example: renaming type 3 to the name type 4
     * has gives a count of 1, and so false.
     */
    public boolean isUniqueTypeName(String name, Integer id) {
        return jdbc.queryForObject("select count(*) from sandboxtype where profile_code = ? and name = ? and id <> ?", Integer.class,
                profile(), name, id == null ? -1 : id) == 0;
    }

    /**
     * All three checks throw before any write, and the rename propagation runs in the same
     * transaction as the type update.
     */
    @Transactional
    public SandboxTypeDto saveType(SandboxTypeDto type) {
        if (StringUtils.isBlank(type.getName())) {
            throw new IllegalArgumentException("a sandbox type needs a name");
        }
        if (!isUniqueTypeName(type.getName(), type.getId())) {
            throw new IllegalArgumentException("a sandbox type named " + type.getName() + " exists");
        }
        if (type.isContextModel() && !isContextModelPropertyModifiableFor(type)) {
            throw new IllegalArgumentException("the profile has a context model type already");
        }
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (type.isNew()) {
            // A new type takes the id that Rows.insert returns, and the caller gets the same DTO
            // back with that id.
            type.setId(Rows.insert(jdbc, "sandboxtype", new MapSqlParameterSource()
                    .addValue("profile_code", profile()).addValue("name", type.getName()).addValue("gmotablename", type.getGmoTableName())
                    .addValue("description", type.getDescription()).addValue("contextmodel", type.isContextModel() ? 1 : 0)
                    .addValue("modifieddate", now)));
        } else {
            // The stored name must be read before the update below overwrites it, since it is the
            // name other attributes still reference.
            String oldName = jdbc.queryForObject("select name from sandboxtype where id = ?", String.class, type.getId());
            jdbc.update("update sandboxtype set name = ?, gmotablename = ?, description = ?, contextmodel = ?, modifieddate = ? where id = ?",
                    type.getName(), type.getGmoTableName(), type.getDescription(), type.isContextModel() ? 1 : 0, now, type.getId());
            // Points every attribute of the profile that was typed by the old name at the new one,
            // so references survive a rename; with an unchanged name this writes back the same
            // value.
            jdbc.update("update sandboxattribute set attrtype = ? where attrtype = ? and type_id in (select id from sandboxtype where profile_code = ?)",
                    type.getName(), oldName, profile());
        }
        return type;
    }

    /**
     * Removes the type and its attributes; attributes of other types of this type become strings.
     */
    @Transactional
    public void removeType(SandboxTypeDto type) {
        // References to this type from attributes of the profile become 'string' first, matched by
        // the name in the DTO; then the type's own attributes are deleted, and finally its row.
        jdbc.update("update sandboxattribute set attrtype = 'string' where attrtype = ? and type_id in"
                + " (select id from sandboxtype where profile_code = ?)", type.getName(), profile());
        jdbc.update("delete from sandboxattribute where type_id = ?", type.getId());
        jdbc.update("delete from sandboxtype where id = ?", type.getId());
    }

    @Transactional
    public SandboxAttributeDto saveAttribute(SandboxAttributeDto attribute) {
        // The name must be an identifier: '_policy2' passes, while '2policy' and 'policy.product'
        // fail; a dot would read as a step of a context path built by collect.
        if (StringUtils.isBlank(attribute.getName()) || !attribute.getName().matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("an attribute name is letters, digits and _, not starting with a digit: " + attribute.getName());
        }
        // Attribute names are unique within one type; a null id becomes -1, so a new attribute is
        // checked against all of them.
        if (jdbc.queryForObject("select count(*) from sandboxattribute where type_id = ? and name = ? and id <> ?", Integer.class,
                attribute.getTypeId(), attribute.getName(), attribute.getId() == null ? -1 : attribute.getId()) > 0) {
            throw new IllegalArgumentException("the type has an attribute named " + attribute.getName());
        }
        // A non-simple attrType must name a type of the current profile; a null attrType is not in
        // SIMPLE_TYPES and matches no row, so it is rejected too.
        if (!SIMPLE_TYPES.contains(attribute.getAttrType()) && jdbc.queryForObject("select count(*) from sandboxtype where profile_code = ?"
                + " and name = ?", Integer.class, profile(), attribute.getAttrType()) == 0) {
            throw new IllegalArgumentException("no type " + attribute.getAttrType());
        }
        // Neither the insert nor the update writes valueprovider or its settings, so editing an
        // attribute keeps its suggested-value configuration.
        if (attribute.isNew()) {
            attribute.setId(Rows.insert(jdbc, "sandboxattribute", new MapSqlParameterSource()
                    .addValue("type_id", attribute.getTypeId()).addValue("name", attribute.getName()).addValue("attrtype", attribute.getAttrType())
                    .addValue("collection", attribute.isCollection() ? 1 : 0).addValue("description", attribute.getDescription())));
        } else {
            jdbc.update("update sandboxattribute set name = ?, attrtype = ?, collection = ?, description = ? where id = ?",
                    attribute.getName(), attribute.getAttrType(), attribute.isCollection() ? 1 : 0, attribute.getDescription(), attribute.getId());
        }
        // Marks the owning type as modified whenever one of its attributes is saved or removed.
        touch(attribute.getTypeId());
        return attribute;
    }

    @Transactional
    public void removeAttribute(SandboxAttributeDto attribute) {
        jdbc.update("delete from sandboxattribute where id = ?", attribute.getId());
        touch(attribute.getTypeId());
    }

    private void touch(Integer typeId) {
        jdbc.update("update sandboxtype set modifieddate = ? where id = ?", new Timestamp(System.currentTimeMillis()), typeId);
    }

    /**
     * Always returns a configuration carrying the attribute id; when no such row exists, the
     * provider name and settings stay unset.
     */
    public SuggestedValueConfigurationDto getSuggestedValuesConfiguration(Integer attributeId) {
        SuggestedValueConfigurationDto configuration = new SuggestedValueConfigurationDto();
        configuration.setAttributeId(attributeId);
        List<Map<String, Object>> rows = jdbc.queryForList("select valueprovider, valueprovidersettings from sandboxattribute where id = ?", attributeId);
        if (!rows.isEmpty()) {
            configuration.setValueProviderName((String) rows.get(0).get("valueprovider"));
            Object settings = rows.get(0).get("valueprovidersettings");
            if (settings != null) {
                try {
                    // The settings are stored as a JSON object of string values and read into a
                    // LinkedHashMap, which keeps their stored order; text that is not such an
                    // object raises IllegalStateException.
                    configuration.setValueProviderSettings(mapper.readValue(settings.toString(), new TypeReference<LinkedHashMap<String, String>>() {
                    }));
                } catch (IOException e) {
                    throw new IllegalStateException("settings of attribute " + attributeId + " are not readable", e);
                }
            }
        }
        return configuration;
    }

    @Transactional
    public void configureSuggestedValues(SuggestedValueConfigurationDto configuration) {
        try {
            // A blank provider name is stored as null, and a null name clears the settings column
            // as well; for any non-null name the settings map is written as JSON.
            jdbc.update("update sandboxattribute set valueprovider = ?, valueprovidersettings = ? where id = ?",
                    StringUtils.trimToNull(configuration.getValueProviderName()),
                    configuration.getValueProviderName() == null ? null : mapper.writeValueAsString(configuration.getValueProviderSettings()),
                    configuration.getAttributeId());
        } catch (IOException e) {
            // Jackson's JsonProcessingException is an IOException; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Replaces or adds the types read from a file (with their attributes); with removeOthers, the
     * types not in it go.
     */
    @Transactional
    public void importTypes(List<SandboxTypeDto> types, boolean removeOthers) {
        // Snapshot of the stored types by name, taken before any change; the removeOthers step
        // below compares against this snapshot, not against the tables.
        Map<String, SandboxTypeDto> existing = new LinkedHashMap<>();
        getTypes().forEach(type -> existing.put(type.getName(), type));
        for (SandboxTypeDto type : types) {
            SandboxTypeDto stored = existing.get(type.getName());
            // A type is matched by name: it keeps the stored id and loses its stored attributes,
            // which the second loop recreates from the imported list.
            if (stored != null) {
                type.setId(stored.getId());
                jdbc.update("delete from sandboxattribute where type_id = ?", stored.getId());
            } else {
                type.setId(SandboxTypeDto.NEW_ID);
            }
            // Clears the flag on every type of the profile before a context model type is saved,
            // so when several imported types are models, the last one in the list keeps the flag.
            if (type.isContextModel()) {
                jdbc.update("update sandboxtype set contextmodel = 0 where profile_code = ?", profile());
            }
            // saveTypeRow skips saveType's name, uniqueness and context model checks, and never
            // renames, since the row was matched by name.
            saveTypeRow(type);
        }
        // Attributes are saved in a second pass, after every type row exists, because
        // saveAttribute rejects an attrType that does not name a stored type; in a single pass, an
        // attribute typed by a later type of the list would fail. Each attribute goes through
        // saveAttribute's checks, so an invalid one throws out of the import.
        for (SandboxTypeDto type : types) {
            for (SandboxAttributeDto attribute : type.getAttributes()) {
                // Ids are reset so every attribute is inserted under the id of the row saved
                // above, which is a fresh id for new types.
                attribute.setId(SandboxAttributeDto.NEW_ID);
                attribute.setTypeId(type.getId());
                saveAttribute(attribute);
            }
        }
        // removeType turns references to the removed names into 'string', also in attributes just
        // imported: an imported attribute typed by a stored type absent from the list is accepted
        // by saveAttribute and then becomes 'string' here.
        if (removeOthers) {
            Set<String> names = new HashSet<>();
            types.forEach(type -> names.add(type.getName()));
            for (SandboxTypeDto old : existing.values()) {
                if (!names.contains(old.getName())) {
                    removeType(old);
                }
            }
        }
    }

    private void saveTypeRow(SandboxTypeDto type) {
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (type.isNew()) {
            type.setId(Rows.insert(jdbc, "sandboxtype", new MapSqlParameterSource()
                    .addValue("profile_code", profile()).addValue("name", type.getName()).addValue("gmotablename", type.getGmoTableName())
                    .addValue("description", type.getDescription()).addValue("contextmodel", type.isContextModel() ? 1 : 0)
                    .addValue("modifieddate", now)));
        } else {
            jdbc.update("update sandboxtype set gmotablename = ?, description = ?, contextmodel = ?, modifieddate = ? where id = ?",
                    type.getGmoTableName(), type.getDescription(), type.isContextModel() ? 1 : 0, now, type.getId());
        }
    }

    /**
     * The paths of the context: the attributes of the context model type, and of the types they
     * hold, joined with "." (to a depth of 8).
     */
    public List<String> getContextPaths() {
        // byName resolves an attribute's attrType to a type; only the first context model type in
        // name order is walked, and with none the list stays empty.
        List<SandboxTypeDto> types = getTypes();
        Map<String, SandboxTypeDto> byName = new LinkedHashMap<>();
        types.forEach(type -> byName.put(type.getName(), type));
        List<String> paths = new ArrayList<>();
        types.stream().filter(SandboxTypeDto::isContextModel).findFirst()
                .ifPresent(model -> collect(model, "", byName, paths, 0));
        return paths;
    }

    /**
     * Depth-first walk: an attribute whose attrType names no sandbox type, such as a simple type,
     * ends a path, while one that names a type extends the prefix with its name and a dot.
     * Example: the model has policy of type Policy, Policy has product (string) and holder of type
     * Person, and Person has name (string); the paths are policy.product and policy.holder.name.
     * The collection flag plays no part, and a nested type with no attributes adds nothing.
     */
    private static void collect(SandboxTypeDto type, String prefix, Map<String, SandboxTypeDto> byName, List<String> paths, int depth) {
        if (depth > MAX_DEPTH) {
            return;
        }
        for (SandboxAttributeDto attribute : type.getAttributes()) {
            String path = prefix + attribute.getName();
            SandboxTypeDto nested = byName.get(attribute.getAttrType());
            if (nested == null) {
                paths.add(path);
            } else {
                collect(nested, path + ".", byName, paths, depth + 1);
            }
        }
    }
}
