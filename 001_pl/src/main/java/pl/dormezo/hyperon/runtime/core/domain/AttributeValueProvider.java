/*
 * Returns a domain attribute's value, either from the resolver directly or through the optional
 * AttributeInterceptor. When an interceptor is set, it receives the resolver and decides whether
 * and how to delegate to it.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;

public class AttributeValueProvider {

    private final AttributeValueResolver resolver;
    private final AttributeInterceptor interceptor;

    public AttributeValueProvider(AttributeValueResolver resolver, AttributeInterceptor interceptor) {
        this.resolver = resolver;
        this.interceptor = interceptor;
    }

    public ParamValue getValue(HyperonDomainAttribute attr, ParamContext ctx, Object... args) {
        if (this.interceptor != null) {
            return interceptor.getValue(resolver, attr, ctx, args);
        }
        return resolver.getValue(attr, ctx, args);
    }
}
