/*
 * Produces the rows of the parameter listing on every request. It queries the database for the
 * codes visible in the user's work session and loads each one through the perspective. Each row is
 * turned into a flat DTO, then filtered in memory, sorted and cut into a page. fetch and count
 * each reload everything through all(), so a page and its count are computed separately.
 */
package pl.dormezo.mpp.ui.mp.parameter.listing;

import com.vaadin.data.provider.QuerySortOrder;
import com.vaadin.shared.data.sort.SortDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.ui.filter.property.PropertyFilterable;

/**
 * The rows of the parameter listing: each parameter as the signed-in user sees it (the work
 * session's edits included, its deletions left out), filtered, sorted and paged.
 */
@Component
public class ParameterDataProvider {

    private final JdbcTemplate jdbc;

    private final WorkSessionService workSessionService;

    private final PerspectiveProvider perspective;

    public ParameterDataProvider(JdbcTemplate jdbc, WorkSessionService workSessionService, PerspectiveProvider perspective) {
        this.jdbc = jdbc;
        this.workSessionService = workSessionService;
        this.perspective = perspective;
    }

    /**
     * One page of the rows passing the filters, in the sort order asked for (by code when none).
     */
    public Collection<ParameterListingDto> fetch(int offset, int limit, List<QuerySortOrder> sortOrders,
                                                 Collection<PropertyFilterable<?>> filters) {
        List<ParameterListingDto> rows = filtered(filters);
        rows.sort(comparator(sortOrders));
        // Offset is clamped to the row count. With 10 rows, offset 12 gives from = 10 and an empty
        // page instead of an exception.
        int from = Math.min(offset, rows.size());
        // A negative limit becomes 0. With 10 rows, offset 8 and limit 5, the end is min(10, 13) =
        // 10, so 2 rows come back. The sublist is copied so the result does not stay a view of the
        // whole list.
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, limit))));
    }

    /**
     * Runs the full load and filter again just to count the rows.
     */
    public int count(Collection<PropertyFilterable<?>> filters) {
        return filtered(filters).size();
    }

    /**
     * All rows passing the filters.
     */
    public List<ParameterListingDto> filtered(Collection<PropertyFilterable<?>> filters) {
        return all().stream().filter(row -> PropertyFilterable.matchesAll(row, filters)).collect(Collectors.toList());
    }

    private List<ParameterListingDto> all() {
        // The session may be null; the query and toRow both handle that case.
        WorkSession session = workSessionService.getWorkSession(false);
        // The session is bound for the perspective lookups below and unbound in finally, even when
        // the query or a lookup throws.
        SessionManager.bind(session);
        try {
            // Takes codes of non-archived rows that are either head or belong to this session.
            // distinct collapses a code that has both rows. With no session, -1 is passed in place
            // of a session id.
            List<String> codes = jdbc.queryForList("select distinct name from parameter where archive = 0"
                    + " and (head = 1 or worksessionid = ?) order by name", String.class, session == null ? -1 : session.getId());
            List<ParameterListingDto> rows = new ArrayList<>();
            for (String code : codes) {
                ParameterDto parameter = perspective.getParameter(code);
                // A code for which the perspective returns no parameter is left out of the
                // listing.
                if (parameter != null) {
                    rows.add(toRow(parameter, session));
                }
            }
            return rows;
        } finally {
            SessionManager.unbind();
        }
    }

    private static ParameterListingDto toRow(ParameterDto parameter, WorkSession session) {
        ParameterListingDto row = new ParameterListingDto();
        row.setId(parameter.getId());
        row.setCode(parameter.getCode());
        row.setLabel(parameter.getLabel());
        // The region is shown as regionCode/number, for example "PL/3", or as an empty string when
        // there is no region version.
        row.setRegion(parameter.getRegionVersion() == null ? ""
                : parameter.getRegionVersion().getRegionCode() + "/" + parameter.getRegionVersion().getNumber());
        row.setLastUpdate(parameter.getLastUpdate());
        // Category names are joined with ", " into one sortable, filterable string; no categories
        // give an empty string.
        row.setTags(parameter.getCategories().stream().map(CategoryDto::getName).collect(Collectors.joining(", ")));
        row.setInputLevels(parameter.getInputLevelCount());
        row.setOutputLevels(parameter.getOutputLevelCount());
        // Marks the row as edited in this session: it is not head and its session id matches the
        // current session. It is false when there is no session.
        row.setInWorkSession(!parameter.isHead() && session != null && parameter.getSessionId() != null
                && parameter.getSessionId() == session.getId());
        return row;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Comparator<ParameterListingDto> comparator(List<QuerySortOrder> sortOrders) {
        // Case-insensitive code order, used alone when no sort is asked for and as the last
        // tie-breaker otherwise.
        Comparator<ParameterListingDto> comparator = Comparator.comparing(ParameterListingDto::getCode, String.CASE_INSENSITIVE_ORDER);
        if (sortOrders == null || sortOrders.isEmpty()) {
            return comparator;
        }
        Comparator<ParameterListingDto> ordered = null;
        for (QuerySortOrder order : sortOrders) {
            // Reads the property named by the sort order from the row bean (for example "label").
            // Strings are lowercased so the order ignores case. Nulls sort first when ascending.
            Comparator<ParameterListingDto> byProperty = Comparator.comparing(
                    row -> (Comparable) comparable(new BeanWrapperImpl(row).getPropertyValue(order.getSorted())),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (order.getDirection() == SortDirection.DESCENDING) {
                // Reversing also flips null handling, so nulls come last in descending order.
                byProperty = byProperty.reversed();
            }
            // Several sort orders are chained in the given order; each later one only breaks ties
            // of the earlier ones.
            ordered = ordered == null ? byProperty : ordered.thenComparing(byProperty);
        }
        // Equal rows fall back to case-insensitive code order, which keeps paging order stable.
        return ordered.thenComparing(comparator);
    }

    private static Object comparable(Object value) {
        return value instanceof String ? ((String) value).toLowerCase() : value;
    }
}
