/*
 * Pushed function element: code, type, argument list, body and categories, on top of the region,
 * version and profile inherited from Value. The class only carries data; setters store collections
 * as given, without copying.
 */
package pl.dormezo.mpp.integration.model.plugin;

import java.util.Collection;

import pl.dormezo.hyperon.runtime.function.FunctionType;

/**
 * Pushed function: code, type, argument signatures, body and tag names.
 */
public class FunctionValue extends Value {

    private String code;

    private FunctionType type;

    /**
     * Stored as given; the order of the arguments is whatever the supplied collection keeps.
     */
    private Collection<String> args;

    private String body;

    private Collection<String> categories;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public FunctionType getType() {
        return type;
    }

    public void setType(FunctionType type) {
        this.type = type;
    }

    public Collection<String> getArgs() {
        return args;
    }

    public void setArgs(Collection<String> args) {
        this.args = args;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Collection<String> getCategories() {
        return categories;
    }

    public void setCategories(Collection<String> categories) {
        this.categories = categories;
    }

    @Override
    public String toString() {
        // The body is left out of the text. Region, version and profile are read through the
        // getters because the fields are private in Value.
        return "FunctionValue{code=" + code + ", type=" + type + ", args=" + args + ", region=" + getRegion()
                + ", version=" + getVersion() + ", profile=" + getProfile() + ", categories=" + categories + '}';
    }
}
