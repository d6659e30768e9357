/*
 * Turns any value into the engine's ParamValue. The result is built either from an existing
 * ParamValue or MultiValue, or by first wrapping the value in a single-holder MultiValue.
 */
package pl.dormezo.hyperon.runtime.model;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.rhino.value.RhinoMultiValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

/**
 * Wrapper class for smartparams ParamValue.
 *
 */
public class ParamValueWrapper {

    private ParamValueWrapper() {
    }

    /**
     * Creates ParamValue from object. If value is ValueHolder or MultiValue add it, or add ObjectValueHolder with value.
     *
     * @param value to put to paramValue
     * @return ParamValue
     */
    public static ParamValue wrap(Object value) {
        // The checks run in order, so an object matching several types takes the first branch. A
        // null value matches none and ends up as ObjectValueHolder(null).
        if (value instanceof ParamValue) {
            return (ParamValue) value;
        } else if (
                (value instanceof RhinoParamValue)
        ) {
            return toParamValue((RhinoParamValue) value);
        } else if (value instanceof MultiValue) {
            return toParamValue((MultiValue) value);
        } else if (value instanceof RhinoMultiValue) {
            return toParamValue((RhinoMultiValue) value);
        } else if (value instanceof ValueHolder) {
            return toParamValue((ValueHolder) value);
        }

        return toParamValue(new ObjectValueHolder(value));
    }

    private static ParamValue toParamValue(RhinoParamValue rpv) {
        return rpv.unwrap();
    }

    private static ParamValue toParamValue(MultiValue mv) {
        return new ParamValueImpl(mv);
    }

    private static ParamValue toParamValue(RhinoMultiValue rmv) {
        // The raw value is passed back through the toParamValue overload that matches its declared
        // type.
        return toParamValue(rmv.raw());
    }

    /**
     * A single holder becomes a one-element MultiValue, which is then wrapped in ParamValueImpl.
     */
    private static ParamValue toParamValue(ValueHolder holder) {
        return toParamValue(new MultiValue(holder));
    }

}
