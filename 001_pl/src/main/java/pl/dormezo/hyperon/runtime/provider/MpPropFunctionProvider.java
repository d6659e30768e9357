/*
 * Turns names beginning with prop: into property functions, passing both the full name and the
 * part after the prefix, so prop:rate gives rate; any other name yields null.
 */
package pl.dormezo.hyperon.runtime.provider;

import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionRepository;

import pl.dormezo.hyperon.runtime.model.MpPropFunction;

public class MpPropFunctionProvider implements FunctionRepository {
	
	private final static String PREFIX = "prop:";

	@Override
	public Function loadFunction(String name) {
		if(isPropFunction(name)) {
			return new MpPropFunction(name, name.substring(PREFIX.length()));
		}

		return null;
	}

	public static boolean isPropFunction(String name) {
		return name.startsWith(PREFIX);
	}
	
}
