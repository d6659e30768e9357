/*
 * Stores parameter matrix rows in the parameterentry table through JdbcTemplate. read rebuilds one
 * value per declared level from the MAX_LEVELS columns via MpHelper.createEntry. insert does the
 * reverse, packing overflow levels into the last column. update and delete find their targets by
 * reading every row and matching it in memory with a MatrixFilter. Each write ends with touch,
 * which stamps the parameter row's lastupdate.
 */
package pl.dormezo.mpp.mp.service.parameter.entry.crud;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryModificationCriteria;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateValuesHolder;
import pl.dormezo.mpp.mp.service.parameter.entry.search.ParameterEntrySearchCriteria;

/**
 * The entries (matrix rows) of a parameter, in the runtime library's parameterentry table: a column
 * a level, the last column holding the remaining levels separated by ';'. Every change sets the
 * parameter's last update, which the runtime library watches.
 */
@Service
public class ParameterEntryCrudService {

    /**
     * The column list level1, level2 and so on up to MAX_LEVELS. The select in read and the insert
     * statement share it, so both always use the same column order.
     */
    private static final String COLUMNS = IntStream.rangeClosed(1, MpHelper.MAX_LEVELS).mapToObj(i -> "level" + i)
            .collect(Collectors.joining(", "));

    private final JdbcTemplate jdbc;

    /**
     * Used in read to rebuild a full entry from the stored columns.
     */
    private final MpHelper helper = new MpHelper();

    public ParameterEntryCrudService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * The entries of the parameter in row order, a value per level.
     */
    public List<ParameterEntryDto> read(int parameterId) {
        // The number of levels comes from the parameterlevel rows, not from the stored columns,
        // and it sets the length of each returned row.
        int levels = jdbc.queryForObject("select count(*) from parameterlevel where parameter_id = ?", Integer.class, parameterId);
        return jdbc.query("select id, " + COLUMNS + " from parameterentry where parameter_id = ? order by id", (rs, n) -> {
            String[] columns = new String[MpHelper.MAX_LEVELS];
            for (int i = 0; i < columns.length; i++) {
                // Result column i + 2, because column 1 is the id.
                columns[i] = rs.getString(i + 2);
            }
            // copyOf cuts the rebuilt entry to the parameter's level count.
            return new ParameterEntryDto(rs.getInt(1), Arrays.copyOf(helper.createEntry(levels, columns).getLevels(), levels));
        }, parameterId);
    }

    /**
     * Appends the entries after the existing ones; returns how many were written.
     */
    @Transactional
    public int insert(int parameterId, Collection<String[]> entries) {
        List<Object[]> rows = new ArrayList<>();
        for (String[] entry : entries) {
            Object[] row = new Object[MpHelper.MAX_LEVELS + 1];
            row[0] = parameterId;
            // An entry with at most MAX_LEVELS values fills the leading columns and leaves the
            // rest null. A longer entry fills the first MAX_LEVELS - 1 columns and joins the
            // remaining values with ';' into the last. Example: if MAX_LEVELS were 3, entry (a, b,
            // c, d) is stored as a, b, "c;d".
            if (entry.length <= MpHelper.MAX_LEVELS) {
                System.arraycopy(entry, 0, row, 1, entry.length);
            } else {
                System.arraycopy(entry, 0, row, 1, MpHelper.MAX_LEVELS - 1);
                row[MpHelper.MAX_LEVELS] = String.join(";", Arrays.copyOfRange(entry, MpHelper.MAX_LEVELS - 1, entry.length));
            }
            rows.add(row);
        }
        // One placeholder for parameter_id plus one per level column.
        String marks = String.join(", ", Collections.nCopies(MpHelper.MAX_LEVELS + 1, "?"));
        jdbc.batchUpdate("insert into parameterentry (parameter_id, " + COLUMNS + ") values (" + marks + ")", rows);
        touch(parameterId);
        // Returns the number of entries given, not the driver's update counts.
        return entries.size();
    }

    /**
     * Replaces the entries under the criteria's key with the new ones.
     */
    @Transactional
    public ParameterEntryUpdateResult update(ParameterEntryModificationCriteria criteria, ParameterEntryUpdateValuesHolder values) {
        // The delete runs before the insert within the same transaction, so rows under the key are
        // replaced rather than duplicated. A failure in either step rolls back both.
        int deleted = delete(criteria);
        // toEntries prefixes each new row with the criteria's key.
        int inserted = insert(criteria.getParameterId(), values.toEntries(criteria.getKey()));
        return new ParameterEntryUpdateResult(deleted, inserted);
    }

    @Transactional
    public void truncate(int parameterId) {
        jdbc.update("delete from parameterentry where parameter_id = ?", parameterId);
        touch(parameterId);
    }

    /**
     * Removes the entries the criteria select; returns how many.
     */
    @Transactional
    public int delete(ParameterEntrySearchCriteria criteria) {
        MatrixFilter filter = criteria.toFilter();
        List<Object[]> rows = new ArrayList<>();
        // Every entry of the parameter is read and matched in memory, so the cost grows with the
        // whole matrix, not with the number of rows removed.
        for (ParameterEntryDto entry : read(criteria.getParameterId())) {
            if (filter.matches(entry.getRow())) {
                rows.add(new Object[]{entry.getId()});
            }
        }
        // The rows are deleted by id in one batch. touch still runs when nothing matched.
        jdbc.batchUpdate("delete from parameterentry where id = ?", rows);
        touch(criteria.getParameterId());
        return rows.size();
    }

    private void touch(int parameterId) {
        // Sets the parameter row's lastupdate to the current time.
        jdbc.update("update parameter set lastupdate = ? where id = ?", new Timestamp(System.currentTimeMillis()), parameterId);
    }
}
