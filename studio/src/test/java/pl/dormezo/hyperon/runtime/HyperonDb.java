/*
 * Builds each test's database and engine factory. create gives a new in-memory H2 database whose
 * schema script runs through INIT when the first connection opens, then loads the seed rows.
 * factory wraps a data source in an engine factory for the h2 dialect with no watchers started.
 * execute lets tests change rows before or after an engine exists.
 */
package pl.dormezo.hyperon.runtime;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

import pl.dormezo.hyperon.runtime.core.HyperonEngineFactory;

/**
 * A fresh in-memory H2 database with the runtime's schema and the test data, and a factory over it
 * that starts no watcher threads.
 */
final class HyperonDb {

    /**
     * Shared by every create call, so each URL names a different in-memory database and tests
     * never see each other's rows.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    private HyperonDb() {
    }

    static DataSource create() {
        JdbcDataSource ds = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the database alive after its last connection closes, so data
        // survives between the separate connections each step opens.
        ds.setURL("jdbc:h2:mem:hyperon" + counter.incrementAndGet() + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE"
                + ";INIT=RUNSCRIPT FROM 'classpath:pl/dormezo/hyperon/runtime/schema-h2.sql'");
        // Opening this connection fires INIT first, so the schema tables exist before the seed
        // script inserts into them.
        execute(ds, "runscript from 'classpath:hyperon-seed.sql'");
        return ds;
    }

    static HyperonEngineFactory factory(DataSource ds) {
        HyperonEngineFactory factory = new HyperonEngineFactory(ds);
        factory.setDialect("h2");
        factory.setAutoStartWatchers(false);
        return factory;
    }

    /**
     * Runs all statements in order on one connection and one statement; any SQL failure is
     * rethrown unchecked, so the test fails at that point.
     */
    static void execute(DataSource ds, String... sql) {
        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            for (String statement : sql) {
                s.execute(statement);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
