package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;

/**
 * Stands between a domain attribute and its evaluation; it may call the resolver or answer itself.
 */
public interface AttributeInterceptor {

    ParamValue getValue(AttributeValueResolver resolver, HyperonDomainAttribute attr, ParamContext ctx, Object... args);
}
