/*
 * A script-facing wrapper around the engine that forwards parameter reads and function calls
 * together with the caller's context.
 */
package pl.dormezo.hyperon.runtime.rhino;

import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoEmptyValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

/**
 * The "hyperon" (and "mpp") object of functions: reads parameters and calls functions of the
 * engine.
 */
public class RhinoHyperon {

    /**
     * One shared empty value, returned for every missing parameter.
     */
    private static final RhinoEmptyValue EMPTY = new RhinoEmptyValue();

    private final HyperonEngine engine;

    public RhinoHyperon(HyperonEngine engine) {
        this.engine = engine;
    }

    public RhinoParamValue get(String name, HyperonContext ctx) {
        ParamValue value = engine.get(name, ctx);
        // Scripts never receive null here: a null result from the engine becomes the shared empty
        // value.
        return value != null ? new RhinoParamValue(value) : EMPTY;
    }

    public Object call(String name, HyperonContext ctx, Object... args) {
        return engine.call(name, ctx, args);
    }
}
