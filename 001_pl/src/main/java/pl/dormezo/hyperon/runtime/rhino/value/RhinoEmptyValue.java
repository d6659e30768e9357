package pl.dormezo.hyperon.runtime.rhino.value;

import pl.dormezo.hyperon.runtime.core.EmptyParamValue;

/**
 * Result without rows, handed to scripts in place of null.
 */
public class RhinoEmptyValue extends RhinoParamValue {

    public RhinoEmptyValue() {
        super(new EmptyParamValue());
    }
}
