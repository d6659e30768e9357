/*
 * Supplies SQL Server 2012 SQL snippets and class names, with aliases for reserved column names,
 * renamed tables and one index hint.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

/**
 * Microsoft SQL Server 2012 dialect implementation.
 * 
 */
public class MsSQL2012HyperonDialect extends DefaultDialect {

    /**
     * Table keys are stored lowercased, so table("function") and table("Function") both give
     * "FunctionTBL". hint("ix_pe_pid") returns the "with(index=...)" clause.
     */
    public MsSQL2012HyperonDialect() {
        // reserved words
        withColumnAliases(
            "external",  "externalFlag",
            "key",       "keyName"
        );

        // table renames
        withTableAliases(
            "Function",            "FunctionTBL",
            "Function_Category",   "FunctionTBL_Category"
        );

        // index hints
        withHint("ix_pe_pid", "with(index=ix_pe_pid)");
    }

    @Override
    public String selectFromSequence(String sequence, String schema) {
        // ("seq", "app") produces "SELECT NEXT VALUE FOR app.seq".
        return "SELECT NEXT VALUE FOR " + concatenateSchema(schema, sequence);
    }

    @Override
    public String validationQuery() {
        return "select 1";
    }

    @Override
    public String jdbcDriverClassName() {
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    @Override
    public String hibernateDialect() {
        return "pl.dormezo.hyperon.sqldialect.SQLServer2012DialectFixed";
    }
}
