/*
 * Runs SQL through JdbcTemplate: search trims the phrase, builds the match predicates and calls
 * searchParameters, then searchFunctions, which append to one shared list. Each query's lower-case
 * like clause only narrows the rows; the Java predicates decide which texts become results, each
 * built by result with a region label and shortened text.
 */
package pl.dormezo.mpp.mp.service.search;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchDto;
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchResultDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * Searches the live parameters and functions for a phrase: in their codes, the functions' bodies, the parameters'
 * level sources and rows. A like search finds the phrase as part of a text (any case); otherwise a code or a cell
 * must equal it, and a body or a source must hold it as a whole word.
 */
@Service
public class GlobalSearchService {

    /**
     * Left joins keep elements that have no region version; for them the code column is null and
     * result gives an empty region label.
     */
    private static final String REGION = " left join regionversion rv on rv.id = e.regionversion_id left join region r on r.id = rv.region_id";

    /**
     * The longest text kept in a result; StringUtils.abbreviate cuts longer texts to this length,
     * ellipsis included.
     */
    private static final int TEXT_LENGTH = 200;

    private final JdbcTemplate jdbc;

    public GlobalSearchService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * What the search finds, in the kinds of elements its configuration names (PARAMETER, FUNCTION); none for a blank
     * phrase.
     */
    public List<GlobalSearchResultDto> search(GlobalSearchDto search) {
        List<GlobalSearchResultDto> found = new ArrayList<>();
        String phrase = StringUtils.trimToEmpty(search.getSearchPhrase());
        // A null, empty or whitespace phrase, or a missing category set, yields the empty list
        // without running any query.
        if (phrase.isEmpty() || search.getCategoriesConfiguration() == null) {
            return found;
        }
        // One bind value for every like clause; both column and phrase are lowered, so the SQL
        // filter ignores case even when the Java test is exact.
        String like = "%" + phrase.toLowerCase() + "%";
        Predicate<String> equal = search.isLikeSearch() ? text -> StringUtils.containsIgnoreCase(text, phrase) : phrase::equals;
        // The phrase, quoted literally, must not touch a word character or a dot on either side:
        // for rate, x = rate + 1 matches, while rate2 and p.rate do not.
        Pattern word = Pattern.compile("(?<![\\w.])" + Pattern.quote(phrase) + "(?![\\w.])");
        // In a like search holds is the same containment test as equal.
        Predicate<String> holds = search.isLikeSearch() ? equal : text -> text != null && word.matcher(text).find();
        if (search.getCategoriesConfiguration().contains(MpElementType.PARAMETER.name())) {
            searchParameters(found, like, equal, holds);
        }
        if (search.getCategoriesConfiguration().contains(MpElementType.FUNCTION.name())) {
            searchFunctions(found, like, equal, holds);
        }
        return found;
    }

    private void searchParameters(List<GlobalSearchResultDto> found, String like, Predicate<String> equal, Predicate<String> holds) {
        String select = "select e.id, e.name, r.code, rv.versionnumber, ";
        String live = " e.head = 1 and e.archive = 0";
        // The name is selected twice so that column 5 carries the searched text, as in the other
        // queries.
        jdbc.query(select + "e.name from parameter e" + REGION + " where" + live + " and lower(e.name) like ? order by e.name", rs -> {
            add(found, MpElementType.PARAMETER, rs, "code", rs.getString(5), equal);
        }, like);
        jdbc.query(select + "l.source from parameter e join parameterlevel l on l.parameter_id = e.id" + REGION + " where" + live
                + " and lower(l.source) like ? order by e.name, l.levelorder", rs -> {
            add(found, MpElementType.PARAMETER, rs, "level", rs.getString(5), holds);
        }, like);
        StringBuilder cells = new StringBuilder();
        List<Object> likes = new ArrayList<>();
        // Eight or-joined clauses for level1 to level8, each with its own placeholder, so likes
        // holds eight copies of the pattern.
        for (int level = 1; level <= 8; level++) {
            cells.append(level == 1 ? "" : " or ").append("lower(p.level").append(level).append(") like ?");
            likes.add(like);
        }
        // Keyed by element id and kept in insertion order, so each parameter gives at most one row
        // result: the first matching cell of its first matching entry.
        Map<Integer, GlobalSearchResultDto> rows = new LinkedHashMap<>();
        jdbc.query(select + "p.level1, p.level2, p.level3, p.level4, p.level5, p.level6, p.level7, p.level8 from parameter e"
                + " join parameterentry p on p.parameter_id = e.id" + REGION + " where" + live + " and (" + cells + ") order by e.name, p.id", rs -> {
            // Columns 5 to 12 are level1 to level8; the containsKey check ends the scan once this
            // parameter has a result.
            for (int column = 5; column <= 12 && !rows.containsKey(rs.getInt(1)); column++) {
                String cell = rs.getString(column);
                // Outside a like search a cell matches when it equals the phrase or holds it as a
                // whole word.
                if (cell != null && (equal.test(cell) || holds.test(cell))) {
                    rows.put(rs.getInt(1), result(MpElementType.PARAMETER, rs, "row", cell));
                }
            }
        }, likes.toArray());
        found.addAll(rows.values());
    }

    private void searchFunctions(List<GlobalSearchResultDto> found, String like, Predicate<String> equal, Predicate<String> holds) {
        // Name and body are filtered in one query, so one function can yield both a code and a
        // body result.
        jdbc.query("select e.id, e.name, r.code, rv.versionnumber, i.body from function e join functionimpl i on i.id = e.implementation_id"
                + REGION + " where e.head = 1 and e.archive = 0 and (lower(e.name) like ? or lower(i.body) like ?) order by e.name", rs -> {
            add(found, MpElementType.FUNCTION, rs, "code", rs.getString(2), equal);
            add(found, MpElementType.FUNCTION, rs, "body", rs.getString(5), holds);
        }, like, like);
    }

    private static void add(List<GlobalSearchResultDto> found, MpElementType type, ResultSet rs, String foundIn, String text,
                            Predicate<String> matches) throws SQLException {
        if (text != null && matches.test(text)) {
            found.add(result(type, rs, foundIn, text));
        }
    }

    private static GlobalSearchResultDto result(MpElementType type, ResultSet rs, String foundIn, String text) throws SQLException {
        // For region code R1 and version 3 the label is R1/3.
        String region = rs.getString(3) == null ? "" : rs.getString(3) + "/" + rs.getString(4);
        return new GlobalSearchResultDto(type, rs.getInt(1), rs.getString(2), region, foundIn, StringUtils.abbreviate(text, TEXT_LENGTH));
    }
}
