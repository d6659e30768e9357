package org.tordetra.engine.core.decoder;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

/**
 * Turns the text of an output cell into its value at read time.
 */
public interface ValueDecoder {

    ValueHolder decode(String text, Type<? extends ValueHolder> type, ParamContext ctx);
}
