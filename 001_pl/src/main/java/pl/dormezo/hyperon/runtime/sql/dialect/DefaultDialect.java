/*
 * Gives dialects three case-insensitive lookup tables that subclasses fill during construction:
 * column aliases, table aliases and query hints. Every key is passed through normalizeIdentifier,
 * both when stored and when looked up, so "KEY" and "key" hit the same entry. Column and table
 * lookups fall back to the name as given, while a missing hint yields an empty string. The
 * one-argument sequence query delegates to the two-argument subclass method with no schema, and
 * concatenateSchema then omits the prefix.
 */
package pl.dormezo.hyperon.runtime.sql.dialect;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.sql.HyperonDialect;

/**
 * Abstract base class for dialect implementations, containing usefull methods.
 * Sub class can add state via constructor and "initializer" calls, for example by providing a column rename map.
 * 
 */
public abstract class DefaultDialect implements HyperonDialect {

    private static final String EMPTY_STRING = "";
    /**
     * Keys in these maps are always normalized identifiers, because map builds every entry through
     * normalizeIdentifier.
     */
    private final Map<String, String> columnAliases = map();
    private final Map<String, String> tableAliases = map();
    private final Map<String, String> hints = map();

    // ~~~

    public DefaultDialect withColumnAliases(String... elements) {
        columnAliases.putAll(map(elements));
        return this;
    }

    public DefaultDialect withTableAliases(String... elements) {
        tableAliases.putAll(map(elements));
        return this;
    }

    public DefaultDialect withHint(String... elements) {
        hints.putAll(map(elements));
        return this;
    }

    // ~~~
    
    @Override
    public String column(String column) {
        // The lookup is by lowercased key, but the fallback keeps the caller's original casing.
        // Under the SQL Server aliases, "KEY" gives "keyName" and "Id" gives "Id".
        return columnAliases.getOrDefault(normalizeIdentifier(column), column);
    }

    @Override
    public String table(String table) {
        return tableAliases.getOrDefault(normalizeIdentifier(table), table);
    }

    @Override
    public String selectFromSequence(String sequence) {
        // A null schema makes concatenateSchema return the bare sequence name.
        return selectFromSequence(sequence, null);
    }

    @Override
    public String hint(String token) {
        // With no hint for the token, the caller gets an empty string, so it can be appended to
        // SQL without a null check.
        return hints.getOrDefault(normalizeIdentifier(token), EMPTY_STRING);
    }

    // for subclasses

    public String normalizeIdentifier(String identifier) {
        // Uses the default-locale toLowerCase; a subclass may override this to change how every
        // key is matched.
        return identifier.toLowerCase();
    }

    protected Map<String, String> map(String... args) {

        Map<String, String> map = new HashMap<>();

        // Null or an odd count throws, since keys and values must pair up; for example three
        // arguments fail. Zero arguments give an empty map.
        if (args == null || args.length % 2 == 1)
            throw new HyperonRuntimeException("Illegal number of elements passed to method");

        for (int i = 0; i < args.length; i += 2) {
            // Only the key is normalized; the value is stored exactly as given, and a repeated key
            // keeps the last value.
            String key = normalizeIdentifier(args[i]);
            String value = args[i + 1];
            map.put(key, value);
        }

        return map;
    }

    public Map<String, String> getColumnAliases() {
        // Read-only view backed by the live map, so aliases added later are visible through it.
        return Collections.unmodifiableMap(columnAliases);
    }

    public Map<String, String> getTableAliases() {
        return Collections.unmodifiableMap(tableAliases);
    }
    
    // ~~~

    protected String concatenateSchema(String schema, String name) {
        // A null or empty schema leaves the name bare; ("app", "seq") gives "app.seq".
        return StringUtils.isEmpty(schema) ? name : schema + "." + name;
    }
    
}
