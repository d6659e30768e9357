/*
 * Warms up a parameter by evaluating it once through the engine with an empty context and
 * discarding the value. A missing value is tolerated quietly and an unknown parameter code is
 * logged as a warning; any other exception reaches the caller.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.UnknownParameterException;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngineImpl;

public class ParamInitializerImpl implements ParamInitializer {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    private final HyperonEngineImpl engine;

    public ParamInitializerImpl(HyperonEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void initialize(String paramCode) {

        try {
            // The context is empty, so no input values are supplied and only the evaluation itself
            // matters.
            engine.get(paramCode, new HyperonContext());
        } catch (ParameterValueNotFoundException e) {
            // A parameter with no value for an empty context still counts as initialised, so this
            // is logged only at trace level.
            log.trace("ignore expected exception", e);

        } catch (UnknownParameterException e) {
            log.warn("parameter not found: {}", paramCode);
            log.trace("failed to initialize", e);
        }
    }
}
