package pl.dormezo.hyperon.runtime.rhino.domain;

/**
 * Stands for an attribute an element does not have: every value reads as empty.
 */
class RhinoDomainNullAttribute extends RhinoDomainAttribute {

    RhinoDomainNullAttribute() {
        super(null, null);
    }
}
