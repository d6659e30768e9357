/*
 * Reads and writes tags in the category table and links them to parameters or functions through a
 * link table chosen by element type (parametercategory or functioncategory). Every tag query maps
 * its rows with mapCategory over the shared SELECT columns. The tag manager describes the chosen
 * elements with decodeIdToCodeAndRegion and decodeCategoriesStat. It then calls changeCategories,
 * which rewrites their links in one transaction and reports progress to a listener.
 */
package pl.dormezo.mpp.mp.service.category;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.utils.Messages;
import pl.dormezo.mpp.mp.api.dto.category.CategoriesManagerDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * Tags (categories) that parameters and functions carry.
 */
@Service
public class CategoryManagementService {

    /**
     * This is the column list mapCategory reads by name, so any query mapped with it must provide
     * id, name, description and accesscontrol.
     */
    private static final String SELECT = "select id, name, description, accesscontrol from category";

    private final JdbcTemplate jdbc;

    public CategoryManagementService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The tag with this name, or null.
     */
    public CategoryDto getByName(String name) {
        // If several tags share the name, only the first row returned is used.
        List<CategoryDto> found = jdbc.query(SELECT + " where name = ?", CategoryManagementService::mapCategory, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds the tag and sets its new id on it.
     */
    @Transactional
    public void add(CategoryDto category) {
        // The access flag is stored as 1 or 0. The id returned by Rows.insert is written back onto
        // the given object, so callers read the new id from it.
        category.setId(Rows.insert(jdbc, "category", new MapSqlParameterSource("name", category.getName())
                .addValue("description", category.getDescription())
                .addValue("accesscontrol", category.isAccessControl() ? 1 : 0)));
    }

    public void update(CategoryDto category) {
        // Rows are matched by id, so the tag must carry an id from an earlier add or read. With no
        // matching row, nothing changes.
        jdbc.update("update category set name = ?, description = ?, accesscontrol = ? where id = ?", category.getName(),
                category.getDescription(), category.isAccessControl() ? 1 : 0, category.getId());
    }

    public List<CategoryDto> getAllActiveCategories() {
        // No filter is applied, so every row of category comes back, sorted by name.
        return jdbc.query(SELECT + " order by name", CategoryManagementService::mapCategory);
    }

    public List<Integer> getAllActiveCategoryIds() {
        return getAllActiveCategories().stream().map(CategoryDto::getId).collect(Collectors.toList());
    }

    public List<CategoryDto> getByIds(List<Integer> ids) {
        // Filters in memory over all tags, so the result keeps name order rather than the order of
        // ids. Ids with no tag are dropped, and a repeated id still gives one entry.
        return getAllActiveCategories().stream().filter(category -> ids.contains(category.getId())).collect(Collectors.toList());
    }

    /**
     * The tags of the parameters.
     */
    public List<CategoryDto> findCategoriesByParametersIds(List<Integer> parameterIds) {
        return findCategories(MpElementType.PARAMETER, parameterIds);
    }

    /**
     * The tags of the elements (parameters or functions) of these ids.
     */
    public List<CategoryDto> findCategories(MpElementType type, List<Integer> ids) {
        // This guard is needed because an empty id list would produce "in ()", which is not valid
        // SQL.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        String link = linkTable(type);
        // There is one placeholder per id, e.g. ids [4, 9] give "in (?,?)". Because the outer
        // query selects from category, a tag shared by several elements appears once.
        return jdbc.query(SELECT + " where id in (select category_id from " + link + " where " + linkColumn(type) + " in ("
                + ids.stream().map(id -> "?").collect(Collectors.joining(",")) + ")) order by name",
                CategoryManagementService::mapCategory, ids.toArray());
    }

    /**
     * The codes of the elements and, for each, the region versions ("region/number") its elements of that code have.
     */
    public Map<String, List<String>> decodeIdToCodeAndRegion(MpElementType type, List<Integer> ids) {
        // Entries are keyed by code in insertion order. Two ids with the same code share one
        // entry, and the later query replaces the earlier list.
        Map<String, List<String>> codes = new LinkedHashMap<>();
        String table = WorkSessionService.table(type);
        for (Integer id : ids) {
            // queryForObject throws when the id has no row.
            String code = jdbc.queryForObject("select name from " + table + " where id = ?", String.class, id);
            // Lists every non-archived element with that code across region versions. For example,
            // a code present in region A version 2 and region B version 5 gives ["A/2", "B/5"].
            codes.put(code, jdbc.queryForList("select r.code || '/' || rv.versionnumber from " + table + " e join regionversion rv"
                    + " on rv.id = e.regionversion_id join region r on r.id = rv.region_id where e.archive = 0 and e.name = ?", String.class, code));
        }
        // Codes with no non-archived element are dropped, so an empty map means there are no
        // region versions to extend a change to.
        codes.values().removeIf(List::isEmpty);
        return codes;
    }

    /**
     * Which tags the elements have and which they could get: for the elements themselves, and for all elements of
     * their codes (every region version).
     */
    public CategoriesManagerDto decodeCategoriesStat(MpElementType type, List<Integer> ids, Map<String, List<String>> regionVersions) {
        String table = WorkSessionService.table(type);
        // Starts from the given ids so they count even when archived, then adds the non-archived
        // elements sharing each id's name.
        List<Integer> allOfCodes = new ArrayList<>(ids);
        for (Integer id : ids) {
            allOfCodes.addAll(jdbc.queryForList("select id from " + table + " where archive = 0 and name = (select name from " + table
                    + " where id = ?)", Integer.class, id));
        }
        // Passes all tags, the tags of the chosen elements, and the tags of every element of their
        // codes, the last with repeated ids removed.
        return new CategoriesManagerDto(getAllActiveCategories(), findCategories(type, ids),
                findCategories(type, allOfCodes.stream().distinct().collect(Collectors.toList())));
    }

    /**
     * Gives the elements the tags to add and takes the tags to remove; with region versions given (see
     * decodeIdToCodeAndRegion): also every element of their codes.
     */
    @Transactional
    public void changeCategories(MpElementType type, List<Integer> ids, Set<CategoryDto> add, Set<CategoryDto> remove,
            Map<String, List<String>> regionVersions, ProcessProgressListener listener) {
        String table = WorkSessionService.table(type);
        List<Integer> targets = new ArrayList<>(ids);
        // An empty map, as decodeIdToCodeAndRegion returns when no code has non-archived elements,
        // limits the change to the given ids.
        if (!regionVersions.isEmpty()) {
            for (Integer id : ids) {
                targets.addAll(jdbc.queryForList("select id from " + table + " where archive = 0 and name = (select name from " + table
                        + " where id = ?)", Integer.class, id));
            }
        }
        String link = linkTable(type);
        String column = linkColumn(type);
        List<Integer> distinct = targets.stream().distinct().collect(Collectors.toList());
        // The total counts distinct elements, so an element reached both directly and through its
        // code is processed and counted once.
        listener.setHeadTotal(distinct.size());
        int position = 0;
        for (Integer id : distinct) {
            for (CategoryDto category : remove) {
                // Removals run before additions, so a tag present in both sets ends up linked.
                jdbc.update("delete from " + link + " where " + column + " = ? and category_id = ?", id, category.getId());
            }
            for (CategoryDto category : add) {
                // Deleting first keeps at most one link row per element and tag when the tag was
                // already linked.
                jdbc.update("delete from " + link + " where " + column + " = ? and category_id = ?", id, category.getId());
                jdbc.update("insert into " + link + " (" + column + ", category_id) values (?, ?)", id, category.getId());
            }
            // Each processed element gets a new lastupdate, even when both sets are empty.
            jdbc.update("update " + table + " set lastupdate = ? where id = ?", new Timestamp(System.currentTimeMillis()), id);
            listener.processHeadPosition(++position, null);
        }
        listener.processIsFinished(Messages.message("parametrization.tags.manager.finished"));
    }

    private static String linkTable(MpElementType type) {
        // Any type other than FUNCTION uses the parameter link table.
        return type == MpElementType.FUNCTION ? "functioncategory" : "parametercategory";
    }

    private static String linkColumn(MpElementType type) {
        // Any type other than FUNCTION uses the parameter id column.
        return type == MpElementType.FUNCTION ? "function_id" : "parameter_id";
    }

    /**
     * Builds a tag from the SELECT columns; getBoolean turns the stored 1 or 0 into the access
     * flag.
     */
    private static CategoryDto mapCategory(ResultSet rs, int row) throws SQLException {
        CategoryDto category = new CategoryDto();
        category.setId(rs.getInt("id"));
        category.setName(rs.getString("name"));
        category.setDescription(rs.getString("description"));
        category.setAccessControl(rs.getBoolean("accesscontrol"));
        return category;
    }
}
