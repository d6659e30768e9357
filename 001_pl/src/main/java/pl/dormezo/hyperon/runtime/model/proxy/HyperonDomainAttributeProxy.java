package pl.dormezo.hyperon.runtime.model.proxy;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;

/**
 * An attribute seen through a domain object proxy: the same attribute, owned by the proxy so that
 * its object reports the path it was reached by.
 */
public class HyperonDomainAttributeProxy extends HyperonDomainAttribute {

    public HyperonDomainAttributeProxy(HyperonDomainAttribute attr, HyperonDomainObjectProxy owner) {
        super(attr.getAttribute(), owner, attr.getValueProvider());
    }
}
