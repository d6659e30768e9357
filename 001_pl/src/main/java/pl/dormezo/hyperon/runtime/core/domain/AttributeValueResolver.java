/*
 * Turns a domain attribute's raw text into a ParamValue according to its raw type. Literals are
 * used as they are, while parameters are read and functions called through the HyperonEngine, or
 * through the cascade decoder when the text has cascade syntax. Every result is wrapped by
 * ParamValueProxyFactory.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.ext.ParamValueProxyFactory;
import pl.dormezo.hyperon.runtime.decoder.MpCascadeDecoder;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.MpDomainAttributeDto.RawType;

public class AttributeValueResolver {

    private final HyperonEngine engine;
    private final MpCascadeDecoder decoder;

    public AttributeValueResolver(HyperonEngine engine) {
        this.engine = engine;
        this.decoder = new MpCascadeDecoder(engine);
    }

    public ParamValue getValue(HyperonDomainAttribute attr, ParamContext ctx, Object... args) {
        RawType type = attr.getRawType();
        String text = attr.getRawValue();

        Object value;
        switch (type) {
            case LITERAL:
                value = text;
                break;
            case PARAMETER:
                value = processParameter(ctx, text);
                break;
            case FUNCTION:
                value = processFunction(ctx, text, args);
                break;
            // Any raw type other than the three handled above fails with an exception.
            default:
                throw new HyperonRuntimeException("unsupported type: " + type);
        }

        return ParamValueProxyFactory.get(value);
    }

    private Object processFunction(ParamContext ctx, String value, Object... args) {
        // Text containing "(" or "[" goes to the decoder, which receives no args. For example,
        // "calc" is called directly with the args, while "calc(1)" is decoded.
        if (isSimpleFunction(value)) {
            return engine.call(value, ctx, args);
        }
        return decoder.cascadeCall(value, ctx);
    }

    private Object processParameter(ParamContext ctx, String value) {
        // Only "[" marks cascade syntax here, so "a.b" is read directly and "a[x]" is read through
        // the decoder.
        if (isSimpleParameter(value)) {
            return engine.get(value, ctx);
        }
        return decoder.cascadeGet(value, ctx);
    }

    private boolean isSimpleParameter(String value) {
        return !value.contains("[");
    }

    private boolean isSimpleFunction(String value) {
        return !value.contains("(") && !value.contains("[");
    }
}
