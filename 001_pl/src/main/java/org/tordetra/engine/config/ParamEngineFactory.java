/*
 * Builds a new TordeTraEngine per call; engines from one configuration share its caches and
 * repositories.
 */
package org.tordetra.engine.config;

import org.tordetra.engine.core.ParamEngine;
import org.tordetra.engine.core.TordeTraEngine;

/**
 * Creates engines from configurations.
 */
public class ParamEngineFactory {

    public ParamEngine createParamEngine(ParamEngineConfig config) {
        return new TordeTraEngine(config);
    }
}
