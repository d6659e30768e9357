/*
 * HSQLDB variant of DefaultDialect. It reads sequences with a CALL NEXT VALUE statement on the
 * name concatenateSchema builds, checks connections against INFORMATION_SCHEMA.SYSTEM_USERS, and
 * names the HSQLDB JDBC driver and Hibernate dialect classes.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * HSQLDB dialect implementation.
 */
public class HsqlHyperonDialect extends DefaultDialect {

    @Override
    public String selectFromSequence(String sequence, String schema) {
        return "call next value for " + concatenateSchema(schema, sequence);
    }

    @Override
    public String validationQuery() {
        return "select 1 from INFORMATION_SCHEMA.SYSTEM_USERS";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.hsqldb.jdbc.JDBCDriver";
    }

    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.HSQLDialect";
    }
}
