package pl.dormezo.mpp.domain.mp.functions;

import java.util.EnumSet;
import java.util.Set;

/**
 * The type of a function's argument: a simple value, the call's context, or an object (of any class, or of the class
 * named for the argument).
 */
public enum FunctionArgumentDataType {
    CONTEXT, STRING, INTEGER, DECIMAL, BOOLEAN, DATE, OBJECT, SPECIFIED_CLASS, EXTERNAL_CLASS;

    /**
     * The types whose values are objects rather than simple values.
     */
    public static Set<FunctionArgumentDataType> getComplexTypes() {
        return EnumSet.of(CONTEXT, OBJECT, SPECIFIED_CLASS, EXTERNAL_CLASS);
    }
}
