package pl.dormezo.hyperon.runtime.type;

import java.math.BigDecimal;

import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Integer type of the runtime: also reads decimal text such as "30.0" or "2,9", dropping the
 * fraction, since values from scripts and databases often come as decimals.
 */
public class IntegerType extends org.tordetra.engine.types.integer.IntegerType {

    @Override
    public IntegerHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new IntegerHolder(null);
        }
        return new IntegerHolder(new BigDecimal(text.trim().replace(',', '.')).longValue());
    }
}
