/*
 * Keeps one domain tree per profile code and answers the tree screens from it. Paths are
 * normalized, looked up in the tree, and their collections and elements turned into dtos. Before
 * each use, getTree computes a stamp of counts and latest change times of the domain tables. When
 * the stamp differs, it rebuilds the tree through the engine factory's domain cache provider;
 * invalidate drops every tree. The map is only touched in the two synchronized methods, so
 * concurrent requests build a profile's tree once. Every path lookup goes through getTree and so
 * re-runs the stamp queries.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl;
import pl.dormezo.hyperon.runtime.model.MpTreeDomain;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementReferenceDto;

/**
 * The domain tree of the signed-in user's profile as the screens browse it: the published elements
 * of the regions' active versions (and of no region), built by the runtime's domain loader and
 * rebuilt when the domain tables changed.
 */
@Service
public class DomainCacheService {

    private final JdbcTemplate jdbc;

    private final HyperonEngineFactory engineFactory;

    /**
     * Lazy provider for the engine; getTree requests it before building a tree.
     */
    private final ObjectProvider<HyperonEngine> engine;

    /**
     * Trees by profile code, with the empty string standing for no profile. The map is only read
     * or written inside the synchronized methods.
     */
    private final Map<String, Loaded> trees = new HashMap<>();

    public DomainCacheService(JdbcTemplate jdbc, HyperonEngineFactory engineFactory, ObjectProvider<HyperonEngine> engine) {
        this.jdbc = jdbc;
        this.engineFactory = engineFactory;
        this.engine = engine;
    }

    /**
     * A tree together with the stamp it was built against; the tree is reused only while the
     * current stamp equals this one.
     */
    private static final class Loaded {
        private final String stamp;
        private final MpTreeDomain tree;

        private Loaded(String stamp, MpTreeDomain tree) {
            this.stamp = stamp;
            this.tree = tree;
        }
    }

    /**
     * The tree of the user's profile.
     */
    public synchronized MpTreeDomain getTree() {
        String profile = profile();
        String stamp = stamp(profile);
        Loaded loaded = trees.get(profile);
        // Rebuilds when the profile has no tree yet, or when any stamped table changed since the
        // tree was built.
        if (loaded == null || !loaded.stamp.equals(stamp)) {
            // The result is unused; the call makes the provider create the engine before the
            // factory's domain cache provider builds the tree.
            engine.getObject();
            // The tree is stored with the stamp read before building, so a change made during the
            // build yields a different stamp on the next call and another rebuild.
            loaded = new Loaded(stamp, engineFactory.getDomainCacheProvider().createTreeOfObjects(profile, null));
            trees.put(profile, loaded);
        }
        return loaded.tree;
    }

    /**
     * Forgets the trees (after a change of the domain).
     */
    public synchronized void invalidate() {
        trees.clear();
    }

    private String stamp(String profile) {
        // Joins the row lists of eight queries with "|", so any change in a count or latest time
        // or id changes the string. Element and type counts are per profile, while the other
        // tables and regionversion are counted across all profiles. For example, adding one
        // element attribute raises its count and max id, so the next getTree rebuilds.
        return jdbc.queryForList("select count(*), max(lastupdate) from domainelement where profile_code = ?", profile)
                + "|" + jdbc.queryForList("select count(*), max(modifieddate) from domaintype where profile_code = ?", profile)
                + "|" + jdbc.queryForList("select count(*), max(modifieddate) from domaintypecollection")
                + "|" + jdbc.queryForList("select count(*), max(modifieddate) from domaintypeattribute")
                + "|" + jdbc.queryForList("select count(*), max(id) from domainreference")
                + "|" + jdbc.queryForList("select count(*), max(id) from domainelementattribute")
                + "|" + jdbc.queryForList("select count(*), max(id) from domainelementextraattr")
                + "|" + jdbc.queryForList("select max(lastupdate) from regionversion");
    }

    public static String profile() {
        // No profile maps to "", which is then used both as the profile code in queries and as the
        // map key.
        String profile = LoginHelper.getCurrentProfileCode();
        return profile == null ? "" : profile;
    }

    /**
     * The element at the path ("/coll[code]/sub[code2]", with or without a closing "/"); "/" gives
     * the tree's synthetic root (holding the top elements); null when there is none.
     */
    public HyperonDomainObjectImpl getElement(String path) {
        // Normalizing first makes "/a[x]/" and "/a[x]" reach the same element; a found object of
        // any other class counts as none.
        HyperonDomainObject found = getTree().getObjectsByPath(normalize(path));
        return found instanceof HyperonDomainObjectImpl ? (HyperonDomainObjectImpl) found : null;
    }

    /**
     * A path without its closing "/" ("/" stays).
     */
    public static String normalize(String path) {
        // Blank input and "/" both mean the root.
        if (StringUtils.isBlank(path) || "/".equals(path)) {
            return "/";
        }
        // For example, "/coll[a]/[b]/" becomes "/coll[a][b]/" here and then "/coll[a][b]".
        String normalized = path.replace("/[", "[");
        return normalized.endsWith("/") ? normalized.substring(0, normalized.length() - 1) : normalized;
    }

    /**
     * The collections of the element at the path (the root type's collections for "/"), in their
     * order.
     */
    public List<DomainTreeElementDto> findCollections(String path) {
        // At the root, and also when no element lies at the path, the collections of the profile's
        // non-archived root type are used.
        HyperonDomainObjectImpl element = "/".equals(normalize(path)) ? null : getElement(path);
        Integer typeId;
        String typeCode;
        if (element == null) {
            List<Map<String, Object>> root = jdbc.queryForList("select id, code from domaintype where profile_code = ? and roottype = 1"
                    + " and archive = 0", profile());
            // Without a root type, there are no collections.
            if (root.isEmpty()) {
                return new ArrayList<>();
            }
            typeId = ((Number) root.get(0).get("id")).intValue();
            typeCode = (String) root.get(0).get("code");
        } else {
            // Casts the element's collection to read the type its elements have; an element
            // without a collection leaves typeId null.
            typeId = element.getCollection() == null ? null
                    : ((pl.dormezo.hyperon.runtime.model.HyperonDomainObjectTypeImpl) element.getCollection()).getCollectionType();
            typeCode = element.getTypeCode();
        }
        // Loads the type's non-archived collections ordered by collorder, then id, recording
        // typeCode as each one's parent type.
        List<DomainTreeElementDto> collections = jdbc.query("select c.id, c.code, c.name, c.visible, c.multiple from domaintypecollection c"
                + " where c.type_id = ? and c.archive = 0 order by c.collorder, c.id", (rs, i) -> {
                    DomainTreeElementDto dto = new DomainTreeElementDto(rs.getInt(1), rs.getString(2), rs.getString(3));
                    dto.setVisible(rs.getBoolean(4));
                    dto.setMultiple(rs.getBoolean(5));
                    dto.setCollectionCode(rs.getString(2));
                    dto.setCollectionParentTypeCode(typeCode);
                    return dto;
                }, typeId);
        for (DomainTreeElementDto collection : collections) {
            // Each collection is looked up again through children, so hasChildren reflects the
            // tree rather than the database.
            collection.setHasChildren(!children(path, collection.getCode()).isEmpty());
        }
        return collections;
    }

    /**
     * The collection of this code of the type of this code.
     */
    public DomainTreeElementDto getCollection(String collectionCode, String parentTypeCode) {
        // Joins on the type so that both codes are matched within the user's profile; the first
        // row is returned, or null when none match.
        List<DomainTreeElementDto> found = jdbc.query("select c.id, c.code, c.name, c.visible, c.multiple from domaintypecollection c"
                + " join domaintype t on t.id = c.type_id where c.code = ? and t.code = ? and t.profile_code = ? and c.archive = 0",
                (rs, i) -> {
                    DomainTreeElementDto dto = new DomainTreeElementDto(rs.getInt(1), rs.getString(2), rs.getString(3));
                    dto.setVisible(rs.getBoolean(4));
                    dto.setMultiple(rs.getBoolean(5));
                    dto.setCollectionCode(rs.getString(2));
                    dto.setCollectionParentTypeCode(parentTypeCode);
                    return dto;
                }, collectionCode, parentTypeCode, profile());
        return found.isEmpty() ? null : found.get(0);
    }

    public String getCollectionCode(Integer collectionId) {
        // Null when no collection has this id.
        List<String> codes = jdbc.queryForList("select code from domaintypecollection where id = ?", String.class, collectionId);
        return codes.isEmpty() ? null : codes.get(0);
    }

    /**
     * The elements (and references) of the collection of the element at the parent path, passing
     * the filter (on code or name; none: all), by code.
     */
    public List<DomainTreeElementDto> findCollectionElements(String parentPath, Integer collectionId, String filter) {
        String collectionCode = getCollectionCode(collectionId);
        HyperonDomainObjectImpl parent = getElement(parentPath);
        List<DomainTreeElementDto> result = new ArrayList<>();
        // An unknown parent path or collection id gives an empty list.
        if (parent == null || collectionCode == null) {
            return result;
        }
        for (HyperonDomainObject child : children(parentPath, collectionCode)) {
            HyperonDomainObjectImpl element = (HyperonDomainObjectImpl) child;
            if (!matches(element, filter)) {
                continue;
            }
            // Children of the root are never references. Elsewhere the parent tells whether it
            // holds this element only as a reference in the collection; in that case the dto also
            // carries the element's own path.
            boolean reference = !"/".equals(normalize(parentPath)) && parent.isReferenceInCollection(collectionCode, element.getId());
            DomainTreeElementDto dto = reference
                    ? new DomainTreeElementReferenceDto(element.getId(), element.getCode(), element.getName(), element.getPath())
                    : new DomainTreeElementDto(element.getId(), element.getCode(), element.getName());
            dto.setCollectionCode(collectionCode);
            dto.setHasChildren(!element.getChildren().isEmpty());
            result.add(dto);
        }
        // StringUtils.compare puts null codes first.
        result.sort((a, b) -> StringUtils.compare(a.getCode(), b.getCode()));
        return result;
    }

    private List<HyperonDomainObject> children(String parentPath, String collectionCode) {
        HyperonDomainObjectImpl parent = getElement(parentPath);
        if (parent == null) {
            return new ArrayList<>();
        }
        // The synthetic root holds the top elements of every collection together, so they are
        // filtered by their collection's code. Below the root, the parent keeps its children per
        // collection.
        if ("/".equals(normalize(parentPath))) {
            List<HyperonDomainObject> top = new ArrayList<>();
            for (HyperonDomainObjectImpl element : parent.getChildren()) {
                if (element.getCollection() != null && collectionCode.equals(element.getCollection().getCode())) {
                    top.add(element);
                }
            }
            return top;
        }
        return parent.getChildren(collectionCode);
    }

    private static boolean matches(HyperonDomainObjectImpl element, String filter) {
        if (StringUtils.isBlank(filter)) {
            return true;
        }
        // Does a case-insensitive substring match on code or name, treating null as ""; for
        // example, filter "Ab" matches code "xab".
        String text = filter.toLowerCase(Locale.ROOT);
        return StringUtils.defaultString(element.getCode()).toLowerCase(Locale.ROOT).contains(text)
                || StringUtils.defaultString(element.getName()).toLowerCase(Locale.ROOT).contains(text);
    }

    /**
     * Whether the tree shows the collection under the filter: a filter (code or name) needs an
     * element of it passing.
     */
    public boolean fulfillFilter(DomainTreeElementDto collection, String filter, String parentPath) {
        // A blank filter shows every collection. Otherwise the collection's elements are fetched
        // and filtered just to test for at least one match.
        return StringUtils.isBlank(filter) || !findCollectionElements(parentPath, collection.getId(), filter).isEmpty();
    }
}
