/*
 * Runs engine functions written in JavaScript through Rhino. invoke checks the function type,
 * times the call and hands it to call, which enters a Rhino context, gets the lazily built shared
 * top-level scope holding the global objects, fetches or compiles the function and calls it with a
 * fresh per-call object. Registering a global object drops the shared scope and every compiled
 * function, so the next call rebuilds both with the new object. Results are turned back into plain
 * Java values before they are returned.
 */
package pl.dormezo.hyperon.runtime.invoker;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.MpRhinoFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;

/**
 * Engine function invoker supporting Rhino (JavaScript) functions. The body becomes the body of a
 * JavaScript function whose parameters are the function's formal arguments, so it ends with
 * "return ...". Compiled functions are kept per implementation id and compiled again when the
 * body changes. Global objects are visible to every function.
 */
public class RhinoFunctionInvoker implements FunctionInvoker {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final EngineProfiler profiler = EngineProfiler.FUNCTION;

    /**
     * Insertion-ordered synchronized map; the scope builder locks it while copying the entries, so
     * iteration never runs alongside a put.
     */
    private final Map<String, Object> globalObjects = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Compiled functions keyed by implementation id; each entry records the body text and scope it
     * was built from, so stale entries can be detected.
     */
    private final Map<Integer, Compiled> compileCache = new ConcurrentHashMap<>();

    /**
     * Volatile so that the double-checked build in scope publishes a fully sealed object; null
     * means it must be rebuilt on the next call.
     */
    private volatile ScriptableObject sharedScope;

    @Override
    public Object invoke(Function function, Object... args) {
        long t = System.currentTimeMillis();
        try {
            if (!(function instanceof MpRhinoFunction)) {
                throw new HyperonRuntimeException("Illegal function passed to RhinoFunctionInvoker: " + function);
            }
            return call((MpRhinoFunction) function, args);
        } finally {
            // Runs even when the type check or the script throws, so failed calls are timed too,
            // measured from before the type check.
            profiler.addGetMeasure(function.getName(), t, System.currentTimeMillis());
        }
    }

    public void addGlobalObject(String code, Object obj) {
        logger.debug("registering rhino global object: {} -> {}", code, obj);
        // Updating the map and clearing the scope happen under the same lock that scope uses to
        // build, so a build cannot publish a scope that misses this object; an entry compiled
        // against an older scope is also rejected by the scope check in compiled.
        synchronized (this) {
            globalObjects.put(code, obj);
            sharedScope = null;
            compileCache.clear();
        }
    }

    public void addGlobalObject(FunctionCode functionCode, Object obj) {
        addGlobalObject(functionCode.code(), obj);
    }

    public Map<String, Object> getGlobalObjects() {
        return Collections.unmodifiableMap(globalObjects);
    }

    private Object call(MpRhinoFunction f, Object... args) {
        // Context.enter binds a Rhino context to the current thread; the finally block exits it,
        // so every call leaves the thread as it found it.
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            ScriptableObject shared = scope(cx);
            org.mozilla.javascript.Function fn = compiled(cx, shared, f);
            // A new object per call gets the shared scope as its prototype, so the sealed globals
            // are visible through it; it serves as both scope and this of the call.
            Scriptable scope = cx.newObject(shared);
            scope.setPrototype(shared);
            scope.setParentScope(null);
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // Arguments are converted to JavaScript values in the same positional order as the
                // function's formal argument names.
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            return toJava(fn.call(cx, scope, scope, jsArgs));
        } catch (RhinoException e) {
            throw new HyperonRuntimeException("Rhino function invocation error: " + f.getName() + ": " + e.getMessage(), e);
        } finally {
            Context.exit();
        }
    }

    private ScriptableObject scope(Context cx) {
        ScriptableObject scope = sharedScope;
        if (scope == null) {
            synchronized (this) {
                // Checked again under the lock because another thread may have built the scope
                // after the unlocked read.
                if (sharedScope == null) {
                    ScriptableObject s = new ImporterTopLevel(cx);
                    synchronized (globalObjects) {
                        globalObjects.forEach((code, obj) -> ScriptableObject.putProperty(s, code, Context.javaToJS(obj, s)));
                    }
                    // Once sealed, no function can add or delete properties on the shared globals.
                    s.sealObject();
                    sharedScope = s;
                }
                scope = sharedScope;
            }
        }
        return scope;
    }

    private org.mozilla.javascript.Function compiled(Context cx, ScriptableObject scope, MpRhinoFunction f) {
        Compiled c = compileCache.get(f.getImplId());
        // Recompiles when there is no entry, the body text differs or the entry belongs to another
        // scope object; a null body compares as the text "null" on both sides.
        if (c == null || !c.body.equals(String.valueOf(f.getBody())) || c.scope != scope) {
            // Example: body "return a + b;" with arguments a and b becomes "function name(a, b)
            // {\nreturn a + b;\n}".
            String source = "function " + f.getVirtualName() + "(" + String.join(", ", f.getArgsArray()) + ") {\n"
                    + (f.getBody() != null ? f.getBody() : "") + "\n}";
            c = new Compiled(String.valueOf(f.getBody()), scope, cx.compileFunction(scope, source, f.getVirtualName(), 1, null));
            compileCache.put(f.getImplId(), c);
        }
        return c.function;
    }

    /**
     * Unwraps Java objects first, maps null and undefined to null, turns JavaScript strings into
     * String, converts other script objects with jsToJava and lets all else pass through
     * unchanged.
     */
    private Object toJava(Object result) {
        if (result instanceof Wrapper) {
            return ((Wrapper) result).unwrap();
        }
        if (result == null || result instanceof Undefined) {
            return null;
        }
        if (result instanceof CharSequence) {
            return result.toString();
        }
        if (result instanceof Scriptable) {
            return Context.jsToJava(result, Object.class);
        }
        return result;
    }

    /**
     * Cache entry pairing a compiled function with the body text and scope it was built from.
     */
    private static final class Compiled {
        private final String body;
        private final ScriptableObject scope;
        private final org.mozilla.javascript.Function function;

        private Compiled(String body, ScriptableObject scope, org.mozilla.javascript.Function function) {
            this.body = body;
            this.scope = scope;
            this.function = function;
        }
    }
}
