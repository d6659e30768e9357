package pl.dormezo.mpp.exception.function;

/**
 * A function implementation of a type this code does not handle.
 */
public class UnknownFunctionTypeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnknownFunctionTypeException(Class<?> implClass, String type) {
        super("unknown function type: " + type + " (" + implClass.getName() + ")");
    }
}
