/*
 * Maps codes to data sources registered through the chained withExternalDataSource, and falls back
 * to the default for blank codes. The map is concurrent, so registration and lookup may run on
 * different threads, and registering a code again replaces its earlier source.
 */
package pl.dormezo.hyperon.runtime.core.extdatasource;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Data sources of parameters with an external source, by code. A blank code names the default
 * data source, the one the runtime's own tables are in.
 */
public class ExternalDataSourceProvider {

    private final DataSource defaultDataSource;

    private final Map<String, DataSource> dataSources = new ConcurrentHashMap<>();

    public ExternalDataSourceProvider(DataSource defaultDataSource) {
        this.defaultDataSource = defaultDataSource;
    }

    public ExternalDataSourceProvider withExternalDataSource(String code, DataSource dataSource) {
        dataSources.put(code, dataSource);
        return this;
    }

    public boolean hasExternalDataSources() {
        return !dataSources.isEmpty();
    }

    public Set<String> listExternalDataSources() {
        // Returns a sorted copy, so callers get the codes in alphabetical order and cannot change
        // the registry through it.
        return new TreeSet<>(dataSources.keySet());
    }

    public DataSource getDataSource(String code) {
        // Null, empty and whitespace-only codes all resolve to the default; for example "  " trims
        // to empty.
        if (code == null || code.trim().isEmpty()) {
            return defaultDataSource;
        }
        DataSource ds = dataSources.get(code);
        // An unregistered code throws instead of falling back, so a code without a registered
        // source never reaches the default data source.
        if (ds == null) {
            throw new HyperonRuntimeException("unknown external datasource: " + code);
        }
        return ds;
    }
}
