/*
 * Routes a function name coming from the engine by its prefix. A trimmed name starting with "$f "
 * is run as a cascade function call, and one starting with "$p " is read as a cascade parameter
 * and returned as a string. Any other name goes to HyperonEngine.call.
 */
package pl.dormezo.hyperon.runtime.core;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.ext.FunctionInvokerInterceptor;

import pl.dormezo.hyperon.runtime.decoder.MpCascadeDecoder;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * <code>StdFunctionInterceptor</code> is used by tordetra engine
 * as function/parameter call interceptor. StdFunctionInterceptor allow to call functions and
 * parameters in cascade style without syntax phrases:
 * $p
 * $f
 *
 */
public class StdFunctionInterceptor implements FunctionInvokerInterceptor {

    private final TypeConverter type = new TypeConverter();
    private final HyperonEngine engine;
    private final MpCascadeDecoder decoder;

    public StdFunctionInterceptor(HyperonEngine engine) {
        this.decoder = new MpCascadeDecoder(engine);
        this.engine = engine;
    }

    @Override
    public Object invokeFunction(String name, ParamContext ctx, Object... args) {
        // Prefixes are tested on the trimmed name, so " $p a.b " hands "a.b" to the decoder, but
        // the fallback call still receives the untrimmed name.
        String text = name.trim();
        if (text.startsWith("$f ")) {
            // The extra args are not forwarded to cascade calls.
            return decoder.cascadeCall(text.substring(3), ctx);
        }
        if (text.startsWith("$p ")) {
            ValueHolder value = decoder.cascadeGet(text.substring(3), ctx);
            return type.getString(value);
        }
        return engine.call(name, ctx, args);
    }

}
