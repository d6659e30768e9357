package org.tordetra.engine.annotated.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method parameter that takes a context path, with the kinds of context attribute it
 * accepts or advises against.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CtxPathParam {

    CtxAttrType[] allowed() default {};

    CtxAttrType[] unrecommended() default {};

    enum CtxAttrType {
        VALUE, COLLECTION
    }
}
