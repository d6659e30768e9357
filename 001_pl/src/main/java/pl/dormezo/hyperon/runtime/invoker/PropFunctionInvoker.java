/*
 * Evaluates an MpPropFunction by reading its named property from a context. invoke first checks
 * the function type, then requires exactly one argument that is a DefaultContext and returns
 * ctx.get(property). Any other function or argument shape raises HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.invoker;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.MpPropFunction;

public class PropFunctionInvoker implements FunctionInvoker {

	private Logger log = LoggerFactory.getLogger(getClass());


	public PropFunctionInvoker() {
	}

	@Override
	public Object invoke(Function function, Object... args) {
		MpPropFunction f = cast(function);
		// No arguments, two or more arguments, or a single argument that is not a context all fall
		// through to the warning and the exception below.
		if (args.length == 1 && args[0] instanceof DefaultContext) {
			DefaultContext ctx = (DefaultContext) args[0];
			if (log.isTraceEnabled()) {
				log.trace("reading property: {}", f.getProperty());
			}
			return ctx.get(f.getProperty());
		}
		log.warn("illegal args: {}", Arrays.toString(args));
		throw new HyperonRuntimeException("Illegal arguments passed to PropFunction invocation");
	}

	private MpPropFunction cast(Function f) {
		if (f instanceof MpPropFunction) {
			return (MpPropFunction) f;
		}
		throw new HyperonRuntimeException("Illegal function passed to PropFunctionInvoker: " + f);
	}

}
