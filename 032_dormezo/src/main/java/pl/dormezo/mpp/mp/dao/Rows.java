package pl.dormezo.mpp.mp.dao;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * Inserts of rows with a generated id.
 */
public final class Rows {

    private Rows() {
    }

    /**
     * Inserts a row with the given columns (the others keep their defaults); returns its new id.
     */
    public static int insert(JdbcTemplate jdbc, String table, MapSqlParameterSource values) {
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id")
                .usingColumns(values.getParameterNames())
                .executeAndReturnKey(values).intValue();
    }
}
