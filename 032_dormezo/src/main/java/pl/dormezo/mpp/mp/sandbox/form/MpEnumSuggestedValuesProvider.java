/*
 * Suggests the distinct values stored in one column of a parameter's rows. It finds the current
 * head of the parameter by code, then the order number of the named level within it, then reads
 * every row through the entry service and collects that column's non-null values in first-seen
 * order.
 */
package pl.dormezo.mpp.mp.sandbox.form;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;

/**
 * Suggests the values of a level of a parameter: the settings "parameter" (its code) and "level"
 * (the level's code), each value once.
 */
@Component("mpEnumSuggestedValuesProvider")
public class MpEnumSuggestedValuesProvider implements SuggestedValuesProvider {

    public static final String PARAMETER = "parameter";

    public static final String LEVEL = "level";

    private final JdbcTemplate jdbc;

    private final ParameterEntryCrudService entries;

    public MpEnumSuggestedValuesProvider(JdbcTemplate jdbc, ParameterEntryCrudService entries) {
        this.jdbc = jdbc;
        this.entries = entries;
    }

    @Override
    public List<String> getSuggestedValues(Map<String, String> settings) {
        // When several current heads share the code, for example one per region version, only the
        // one with the lowest id is used.
        List<Integer> ids = jdbc.queryForList("select id from parameter where name = ? and head = 1 and archive = 0 order by id",
                Integer.class, settings.get(PARAMETER));
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        List<Integer> levels = jdbc.queryForList("select levelorder from parameterlevel where parameter_id = ? and name = ?",
                Integer.class, ids.get(0), settings.get(LEVEL));
        Set<String> values = new LinkedHashSet<>();
        if (!levels.isEmpty()) {
            // levelorder counts from 1, so it becomes a 0-based index: level order 3 reads row[2],
            // and rows shorter than that are skipped.
            int index = levels.get(0) - 1;
            entries.read(ids.get(0)).forEach(entry -> {
                if (index < entry.getRow().length && entry.getRow()[index] != null) {
                    values.add(entry.getRow()[index]);
                }
            });
        }
        return new ArrayList<>(values);
    }
}
