/*
 * Wraps a PreparedStatement in a dynamic proxy that forwards every call. Whenever a method whose
 * name starts with execute runs, it reports the SQL given at creation and the elapsed time to the
 * JdbcProfiler singleton.
 */
package pl.dormezo.hyperon.runtime.profiler.jdbc.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.PreparedStatement;

import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler;

/**
 * Proxy for jdbc statement preparedStatement. Implements execute() method to collect profiling information.
 *
 */
public class PreparedStatementProxy implements InvocationHandler {

    /**
     * Only PreparedStatement is listed, so the proxy can be cast to that interface and its parents
     * but not to the driver's own class.
     */
    private static final Class<?>[] INTERFACES = {PreparedStatement.class};

    private PreparedStatement ps = null;

    private String sql = null;

    private PreparedStatementProxy(String sql, PreparedStatement ps) {
        this.sql = sql;
        this.ps = ps;
    }

    public static PreparedStatement newInstance(String sql, PreparedStatement ps) {
        return (PreparedStatement) Proxy.newProxyInstance(ps.getClass().getClassLoader(), INTERFACES, new PreparedStatementProxy(sql, ps));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long t = System.currentTimeMillis();
        try {
            return method.invoke(ps, args);
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever the target throws; unwrapping rethrows the driver's own
            // exception, such as an SQLException.
            throw e.getTargetException();
        } finally {
            // Recording happens in finally, so executions that throw are counted too; other calls
            // are timed but not recorded.
            if (method.getName().startsWith("execute")) {
                onExecute(t, System.currentTimeMillis());
            }
        }
    }
    
    private void onExecute(long t1, long t2) {
            JdbcProfiler.getSingleton().sqlExecuted(sql, t2 - t1);
    }
}
