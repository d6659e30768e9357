package pl.dormezo.hyperon.runtime.rhino;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.rhino.domain.RhinoDomainElement;

/**
 * The "domain" object of functions: domain elements by profile and path.
 */
public class RhinoDomain {

    private final HyperonEngine engine;

    public RhinoDomain(HyperonEngine engine) {
        this.engine = engine;
    }

    /**
     * Null when the profile has no element at the path.
     */
    public RhinoDomainElement get(String profile, String path, HyperonContext ctx) {
        HyperonDomainObject obj = engine.getDomain(profile, path);
        return obj != null ? new RhinoDomainElement(obj, ctx) : null;
    }
}
