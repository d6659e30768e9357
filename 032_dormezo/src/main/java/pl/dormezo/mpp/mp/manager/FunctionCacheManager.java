/*
 * Reads functions from the function table joined to functionimpl, and to their region version and
 * region when they have one. Each row becomes a FunctionDto with a Groovy or Rhino implementation,
 * an argument list and its categories. get delegates to find with an id condition. find runs one
 * query for the rows, then one category query per function. Only the JdbcTemplate is held, so
 * every call goes to the database.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;

/**
 * Functions (heads, history and session copies) read from the function tables. Their compiled form
 * is cached by the runtime library, which watches the same tables.
 */
@Component
public class FunctionCacheManager {

    /**
     * Separates the argument names in the functionimpl.args column.
     */
    public static final String ARGS_SEPARATOR = ",";

    /**
     * The left joins keep functions that have no region version; for those, the rv and r columns
     * come back null. The column positions fix the indexes the row mapper reads, so adding a
     * column means renumbering those reads.
     */
    private static final String SELECT = "select f.id, f.name, f.type, f.lastupdate, f.head, f.worksessionid,"
            + " i.id, i.type, i.args, i.body, rv.id, rv.versionnumber, r.id, r.code, r.profile_code"
            + " from function f join functionimpl i on i.id = f.implementation_id"
            + " left join regionversion rv on rv.id = f.regionversion_id left join region r on r.id = rv.region_id";

    private final JdbcTemplate jdbc;

    public FunctionCacheManager(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The function row with this id, or null.
     */
    public FunctionDto get(int id) {
        // find orders by name then id, so if several rows match, the first is taken; the result is
        // null when the id matches none.
        List<FunctionDto> found = find("f.id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Functions matching the condition on the columns of function f, ordered by name and id.
     */
    public List<FunctionDto> find(String condition, Object... args) {
        // The condition is pasted into the SQL as given and its placeholders are filled from args.
        // Callers must supply one arg per '?', in the order they appear.
        List<FunctionDto> functions = jdbc.query(SELECT + " where " + condition + " order by f.name, f.id", (rs, n) -> {
            FunctionDto f = new FunctionDto();
            f.setId(rs.getInt(1));
            f.setName(rs.getString(2));
            f.setType(rs.getString(3));
            f.setLastUpdate(rs.getTimestamp(4));
            f.setHead(rs.getBoolean(5));
            // getObject keeps a SQL NULL as null instead of the 0 that getInt would give.
            f.setSessionId((Integer) rs.getObject(6));
            // The implementation kind comes from the functionimpl type column. A value equal to
            // the Groovy code gives a Groovy implementation; any other value, null included, gives
            // a Rhino one. Both carry the body column.
            FunctionImplDto impl = FunctionType.GROOVY.code().equals(rs.getString(8)) ? groovy(rs.getString(10)) : rhino(rs.getString(10));
            impl.setId(rs.getInt(7));
            impl.setArguments(arguments(rs.getString(9)));
            f.setImpl(impl);
            // rv.id is null when the function has no region version; then neither the version nor
            // the region is set. Region id and code are written to both the version and the
            // region.
            if (rs.getObject(11) != null) {
                RegionVersionDto version = new RegionVersionDto();
                version.setId(rs.getInt(11));
                version.setNumber(rs.getString(12));
                version.setRegionId(rs.getInt(13));
                version.setRegionCode(rs.getString(14));
                RegionDto region = new RegionDto();
                region.setId(rs.getInt(13));
                region.setCode(rs.getString(14));
                region.setProfileCode(rs.getString(15));
                f.setRegionVersion(version);
                f.setRegion(region);
            }
            return f;
        }, args);
        // Categories are read after all rows are mapped, with one extra query per function, in
        // category-name order.
        for (FunctionDto f : functions) {
            f.addCategories(jdbc.query("select c.id, c.name from category c join functioncategory fc on fc.category_id = c.id"
                    + " where fc.function_id = ? order by c.name", (rs, n) -> {
                CategoryDto category = new CategoryDto();
                category.setId(rs.getInt(1));
                category.setName(rs.getString(2));
                return category;
            }, f.getId()));
        }
        return functions;
    }

    private static List<FunctionFormalArgumentDto> arguments(String args) {
        List<FunctionFormalArgumentDto> arguments = new ArrayList<>();
        // A null column gives an empty list. Pieces that are blank after trimming are skipped, so
        // "a,,b" yields two arguments, each parsed by fromSignature.
        if (args != null) {
            for (String signature : args.split(ARGS_SEPARATOR)) {
                if (!signature.trim().isEmpty()) {
                    arguments.add(FunctionFormalArgumentDto.fromSignature(signature));
                }
            }
        }
        return arguments;
    }

    private static FunctionImplDto groovy(String body) {
        GroovyFunctionDto impl = new GroovyFunctionDto();
        impl.setBody(body);
        return impl;
    }

    private static FunctionImplDto rhino(String body) {
        RhinoFunctionDto impl = new RhinoFunctionDto();
        impl.setBody(body);
        return impl;
    }
}
