/*
 * Oracle variant of DefaultDialect. It takes the next sequence value by selecting NEXTVAL of the
 * name concatenateSchema builds from DUAL, validates connections with a select from DUAL, and
 * names the Oracle JDBC driver and Hibernate dialect classes.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Oracle dialect implementation.
 */
public class OracleHyperonDialect extends DefaultDialect {

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "select " + concatenateSchema(schema, sequence) + ".nextval from dual";
    }

    @Override
    public String validationQuery() {
        return "select 1 from dual";
    }

    @Override
    public String jdbcDriverClassName() {
        return "oracle.jdbc.OracleDriver";
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.Oracle10gDialect";
    }
}
