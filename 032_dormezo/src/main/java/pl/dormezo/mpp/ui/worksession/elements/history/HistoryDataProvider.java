/*
 * Reads the change history of work-session elements with one SQL query and serves it page by page.
 * Both fetch and count call all, which runs the whole query, maps each row to a
 * WorkSessionElementHistoryDto and keeps only rows that every given filter matches. Paging by
 * offset and limit is then done in memory. Each call therefore loads the full join, and a page and
 * the count agree only if the data does not change between the two calls.
 */
package pl.dormezo.mpp.ui.worksession.elements.history;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElementHistoryDto;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * The history of elements: every change made to them in work sessions, the latest first.
 */
@Component
public class HistoryDataProvider {

    private final JdbcTemplate jdbc;

    public HistoryDataProvider(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public Stream<WorkSessionElementHistoryDto> fetch(int offset, int limit, Collection<PropertyFilterable<?>> filters) {
        // Skip and limit apply after filtering, so the offset counts matching rows: offset 40 and
        // limit 20 return the 41st to 60th matching entries.
        return all(filters).stream().skip(offset).limit(limit);
    }

    public int count(Collection<PropertyFilterable<?>> filters) {
        return all(filters).size();
    }

    private List<WorkSessionElementHistoryDto> all(Collection<PropertyFilterable<?>> filters) {
        // The element's own operation date wins, and the session's last update is used when it is
        // null, both for sorting and for the shown date. Ties fall back to element id, descending,
        // so the order stays the same between page fetches. The left joins keep elements without a
        // region version, and for those the region code and version number come back null.
        List<WorkSessionElementHistoryDto> history = jdbc.query("select e.elementid, e.code, e.type, e.operation, s.username,"
                + " coalesce(e.operationdate, s.lastupdate), s.status, r.code, rv.versionnumber"
                + " from worksessionelement e join worksession s on s.id = e.worksession_id"
                + " left join regionversion rv on rv.id = e.regionversionid_id left join region r on r.id = rv.region_id"
                + " order by coalesce(e.operationdate, s.lastupdate) desc, e.id desc", (rs, i) -> {
                    WorkSessionElementHistoryDto dto = new WorkSessionElementHistoryDto();
                    // Using getObject with a cast keeps a null element id as null, where getInt
                    // would give 0.
                    dto.setElementId((Integer) rs.getObject(1));
                    dto.setElementCode(rs.getString(2));
                    dto.setType(rs.getString(3));
                    dto.setOperation(MpOperation.create(rs.getString(4)));
                    dto.setAuthor(rs.getString(5));
                    dto.setDate(rs.getTimestamp(6));
                    dto.setSessionStatus(rs.getString(7));
                    dto.setRegionCode(rs.getString(8));
                    dto.setVersionNumber(rs.getString(9));
                    return dto;
                });
        // Filters run in Java rather than SQL, so every row is fetched and mapped before any of
        // them applies.
        return history.stream().filter(dto -> PropertyFilterable.matchesAll(dto, filters)).collect(Collectors.toList());
    }
}
