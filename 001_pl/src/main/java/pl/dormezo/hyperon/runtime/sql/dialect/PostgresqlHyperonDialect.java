/*
 * Supplies PostgreSQL SQL snippets and class names, and renames the reserved column "array".
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Postgresql dialect implementation.
 * 
 */
public class PostgresqlHyperonDialect extends DefaultDialect {

    public PostgresqlHyperonDialect() {
        // reserved words
        withColumnAliases(
                "array",        "array_flag"
        );
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        // The qualified name is quoted inside nextval, so ("seq", "app") gives "select
        // nextval('app.seq')".
        return "select nextval('" + concatenateSchema(schema, sequence) + "')";
    }

    @Override
    public String validationQuery() {
        return "select 1 ";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.postgresql.Driver";
    }

    @Override
    public String hibernateDialect() {
        return "pl.dormezo.hyperon.sqldialect.PostgreSQLDialect";
    }

}
