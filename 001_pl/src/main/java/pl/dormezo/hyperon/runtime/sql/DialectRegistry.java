/*
 * Keeps a static table of dialect codes and one shared DialectTemplate whose current dialect the
 * rest of the runtime reads. The static initializer registers five built-in codes, logs them, and
 * then creates the template. A code's value can be a ready HyperonDialect instance or a class name
 * to load reflectively. set resolves an object, code or class name to a dialect and installs it in
 * the template through setup. getDialectFor builds or returns a dialect for a code without
 * touching the template.
 */
package pl.dormezo.hyperon.runtime.sql;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.exception.UnrecognizedDialectException;
import pl.dormezo.hyperon.runtime.sql.dialect.H2HyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.HsqlHyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.MsSQL2012HyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.OracleHyperonDialect;
import pl.dormezo.hyperon.runtime.sql.dialect.PostgresqlHyperonDialect;

/**
 * Registry for storing information on what MPP dialects are available, and how to produce needed dialects objects.
 * 
 */
public class DialectRegistry {

    private static final Logger log = LoggerFactory.getLogger(DialectRegistry.class);

    public static final HyperonDialect DEFAULT_DIALECT = new OracleHyperonDialect();

    /**
     * Values are either HyperonDialect instances or String class names. The map is static, so
     * instance setters on any registry object write to the same table.
     */
    private static Map<String, Object> dialects = new HashMap<>();
    
    private static final DialectTemplate template;
    
    static {
        dialects.put("oracle",      new OracleHyperonDialect());
        dialects.put("hsqldb",      new HsqlHyperonDialect());
        dialects.put("h2",          new H2HyperonDialect());
        dialects.put("mssql2012",   new MsSQL2012HyperonDialect());
        dialects.put("postgresql",  new PostgresqlHyperonDialect());
        logRegisteredDialects();

        template = new DialectTemplate();
    }
    
    /**
     * Replaces the dialect in the shared template. The printed summary is built only when info
     * logging is on.
     */
    public static void setup(HyperonDialect dialect) {
        template.setDialect(dialect);
        
        if(log.isInfoEnabled()) {
            log.info("using hyperon dialect: {}\n{}\n", dialect, DialectPrinter.print(dialect));
        }
    }

    /**
     * Loads the class with Class.forName and creates it with its no-arg constructor. A missing
     * class or a failed construction surfaces as UnrecognizedDialectException.
     */
    public static void setupDialectClassName(String className) {
        
        log.info("using dialect class: {}", className);

        Class<HyperonDialect> dialectClass = classForName(className);
        setup( createInstance(dialectClass) );
    }

    // user api
    
    public static void set(Object obj) {
        // A dialect object is installed directly. A String is first looked up as a registered
        // code; if found, an instance value is installed by recursing and a String value is loaded
        // as a class name. For example, "postgresql" resolves to the registered instance. A String
        // not in the table, such as a fully qualified class name, is loaded as a class.
        if(obj instanceof HyperonDialect) {
            setup((HyperonDialect) obj);
        }

        else if(obj instanceof String) {
            String code = (String) obj;
            Object value = dialects.get(code);
            if(value != null) {
                log.debug("dialect [{}] mapped to [{}]", code, value);
                if(value instanceof HyperonDialect) {
                    set(value);
                }
                else if(value instanceof String) {
                    setupDialectClassName(value.toString());
                }
                else {
                    // A registered value that is neither an instance nor a class name is rejected.
                    throw new UnrecognizedDialectException(obj);
                }
            }
            else {
                setupDialectClassName(code);
            }
        }
        
        else {
            // Null and any non-String, non-dialect object are rejected.
            throw new UnrecognizedDialectException(obj);
        }
    }

    public void setDialect(Object obj) {
        set(obj);
    }
    
    public static void setSchema(String schema) {
        template.setSchema(schema);
    }

    /**
     * Adds entries to the shared static table, overriding built-in codes with the same key.
     * Entries added here come after the static initializer, so they are not in its debug listing.
     */
    public void setDialects(Map<String, Object> dialects) {
        DialectRegistry.dialects.putAll(dialects);
    }

    // --
    
    public DialectTemplate create() {
        // Returns the same shared template on every call, not a new one.
        return template;
    }
    
    public static HyperonDialect getDialect() {
        return template.getDialect();
    }
    
    public static DialectTemplate getDialectTemplate() {
        return template;
    }
     
    /**
     * Warning: dialects common schema is disregarded here
     */
    public static HyperonDialect getDialectFor(String dialectName) {
        // An unknown code throws before any lookup, so a null value is never returned for it.
        if(!dialects.containsKey(dialectName)) {
            throw new UnrecognizedDialectException(dialectName);
        }
        Object value = dialects.get(dialectName);
        // A class-name value yields a fresh instance on each call. An instance value is returned
        // as the single shared object.
        if(value instanceof String) {
            Class<HyperonDialect> dialectClass = classForName((String) value);
            return createInstance(dialectClass);
        }
        return (HyperonDialect) value;
    }

    
    // ~~~~ internal api 

    static <T> Class<T> classForName(String className) {
        try {
            // Unchecked cast: the loaded class is not verified against T here.
            return (Class<T>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new UnrecognizedDialectException(className, e);
        }
    }
    
    static <T> T createInstance(Class<T> clazz) {
        try {
            // Needs an accessible no-arg constructor; any reflective failure is wrapped with the
            // class in the exception.
            return clazz.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnrecognizedDialectException(clazz,e);
        }        
    }
    
    /**
     * Instances are listed by their class name and strings as given, with codes padded to 16
     * characters.
     */
    static void logRegisteredDialects() {
        log.debug("registered mpp dialects:");
        for (Map.Entry<String, Object> entry : dialects.entrySet()) {
            String code = entry.getKey();
            Object value = entry.getValue();
            String desc;
            if(value instanceof HyperonDialect) {
                desc = value.getClass().getName();
            }
            else {
                desc = String.valueOf(value);
            }
            if(log.isDebugEnabled()) {
                log.debug("  {} : {}", StringUtils.rightPad(code, 16), desc);
            }
        }
    }    
}
