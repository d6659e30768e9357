/*
 * Turns any object into a ParamValueProxy by testing its type in a fixed order, then wrapping or
 * unwrapping it until there is a ParamValue to proxy. Existing proxies are returned unchanged, and
 * null or blank strings map to one shared empty proxy. Any other object is wrapped as a single
 * value.
 */
package pl.dormezo.hyperon.runtime.core.ext;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.EmptyParamValue;
import pl.dormezo.hyperon.runtime.model.ObjectValueHolder;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoMultiValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

public class ParamValueProxyFactory {

    /**
     * Returned for every null or blank input, instead of building a new empty proxy each time.
     */
    public static final ParamValueProxy EMPTY_PROXY = new ParamValueProxy(new EmptyParamValue());

    public static ParamValueProxy get(Object value){
        // Must stay before the ParamValue check: a proxy is itself a ParamValue and would
        // otherwise be wrapped a second time.
        if (value instanceof ParamValueProxy) {
            return (ParamValueProxy) value;
        }
        if (value instanceof ParamValue) {
            return new ParamValueProxy((ParamValue) value);
        }
        if (value instanceof RhinoParamValue) {
            return toProxy((RhinoParamValue) value);
        }
        if (value instanceof MultiValue) {
            return toProxy((MultiValue) value);
        }
        if (value instanceof RhinoMultiValue) {
            return toProxy((RhinoMultiValue) value);
        }
        if (value instanceof ValueHolder) {
            return toProxy((ValueHolder) value);
        }
        // Reached only after every wrapper type has failed to match, and null fails each
        // instanceof, so it ends up here. For example, "  " gives EMPTY_PROXY, while "abc" falls
        // through to the holder below.
        if (isNullOrBlank(value)) {
            return EMPTY_PROXY;
        }
        // A plain value is wrapped through the overloads below in turn: ObjectValueHolder, then
        // MultiValue, then ParamValueImpl, then proxy.
        return toProxy(new ObjectValueHolder(value));
    }

    private static ParamValueProxy toProxy(ParamValue pv) {
        return new ParamValueProxy(pv);
    }

    private static ParamValueProxy toProxy(RhinoParamValue rpv) {
        return toProxy(rpv.unwrap());
    }

    private static ParamValueProxy toProxy(MultiValue mv) {
        return toProxy(new ParamValueImpl(mv));
    }

    private static ParamValueProxy toProxy(RhinoMultiValue rmv) {
        return toProxy(rmv.raw());
    }

    private static ParamValueProxy toProxy(ValueHolder holder) {
        return toProxy(new MultiValue(holder));
    }

    /**
     * Only strings can count as blank; any other non-null object, such as 0 or an empty list,
     * counts as present.
     */
    private static boolean isNullOrBlank(Object value) {
        if (value instanceof String) {
            return StringUtils.isBlank((String) value);
        } else {
            return value == null;
        }
    }

}
