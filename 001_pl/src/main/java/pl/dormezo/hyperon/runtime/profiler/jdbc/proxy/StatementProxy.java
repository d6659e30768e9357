/*
 * Wraps a plain Statement in a dynamic proxy that forwards every call. When a call fails, it logs
 * the SQL passed to that call. For methods whose names start with execute, it sends the elapsed
 * time to JdbcProfiler, using the first argument as the SQL text.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;

/**
 * Proxy for jdbc statement object. Implements execute() method to collect profiling information.
 *
 */
public class StatementProxy implements InvocationHandler {

    private static final Logger log = LoggerFactory.getLogger("jdbc_profiler");
    private static final Class<?>[] INTERFACES = {Statement.class};

    private Statement stmt = null;

    private StatementProxy(Statement stmt) {
        this.stmt = stmt;
    }

    public static Statement newInstance(Statement stmt) {
        return (Statement) Proxy.newProxyInstance(stmt.getClass().getClassLoader(), INTERFACES, new StatementProxy(stmt));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long t = System.currentTimeMillis();
        // methods such as executeBatch() take no arguments
        boolean hasArgs = args != null && args.length > 0;
        try {
            return method.invoke(stmt, args);
        } catch (InvocationTargetException e) {
            // The first argument is logged as the SQL when there is one; otherwise null is logged.
            log.error("failed to execute statement:\n" + (hasArgs ? args[0] : null), e);
            throw e.getCause();
        } finally {
            // Recording happens in finally, so failed executions count too. Execute calls without
            // arguments are not recorded, because there is no SQL text to key them by.
            if (method.getName().startsWith("execute") && hasArgs) {
                onExecute(t, System.currentTimeMillis(), (String) args[0]);
            }
        }
    }
    
    private void onExecute(long t1, long t2, String sql) {
            JdbcProfiler.getSingleton().sqlExecuted(sql, t2 - t1);
    }
    
}
