/*
 * Supplies H2 SQL snippets and class names, using the H2 "nextval from dual" form for sequences.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * H2 dialect implementation.
 * 
 */
public class H2HyperonDialect extends DefaultDialect {

    @Override
    public String selectFromSequence(String sequence, String schema) {
        // ("seq", "app") produces "select app.seq.nextval from dual".
        return "select " + concatenateSchema(schema, sequence) + ".nextval from dual";
    }

    @Override
    public String validationQuery() {
        return "select 1";
    }

    @Override
    public String jdbcDriverClassName() {
        return "org.h2.Driver";
    }
    
    @Override
    public String hibernateDialect() {
        return "org.hibernate.dialect.H2Dialect";
    }
}
