package pl.dormezo.hyperon.runtime.sql;

/**
 * What differs between the databases the runtime reads: renamed tables and columns, hints, and
 * the few statements written per database.
 */
public interface HyperonDialect {

    /**
     * Database name of a column, for columns whose name is reserved in the database.
     */
    String column(String column);

    /**
     * Database name of a table.
     */
    String table(String table);

    String selectFromSequence(String sequence);

    String selectFromSequence(String sequence, String schema);

    /**
     * Hint text for the token, or empty.
     */
    String hint(String token);

    String validationQuery();

    String jdbcDriverClassName();

    String hibernateDialect();
}
