package pl.dormezo.mpp.mp.tordetra.proxy;

import org.springframework.stereotype.Service;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;

/**
 * The studio's access to the runtime engine: values of parameters and results of functions, as
 * published.
 */
@Service
public class ParamService {

    private final HyperonEngine engine;

    public ParamService(HyperonEngine engine) {
        this.engine = engine;
    }

    public ParamValue get(String parameterCode, ParamContext ctx) {
        return engine.get(parameterCode, ctx);
    }

    public Object call(String functionCode, ParamContext ctx, Object... args) {
        return engine.call(functionCode, ctx, args);
    }
}
