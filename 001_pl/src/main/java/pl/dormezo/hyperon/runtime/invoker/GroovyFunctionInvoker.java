package pl.dormezo.hyperon.runtime.invoker;

import groovy.lang.Binding;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.function.FunctionInvoker;

import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.groovy.shell.CachedGroovyShell;
import pl.dormezo.hyperon.runtime.function.groovy.shell.CompiledGroovyFunction;
import pl.dormezo.hyperon.runtime.model.MpGroovyFunction;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;

/**
 * Engine function invoker supporting Groovy functions.
 *
 */
public class GroovyFunctionInvoker implements FunctionInvoker {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final EngineProfiler profiler = EngineProfiler.FUNCTION;

    private final CachedGroovyShell shell;


    public GroovyFunctionInvoker() {
        this.shell = new CachedGroovyShell();
    }

    /**
     * <p>Try to cast to {@link MpGroovyFunction} and call, otherwise throw exception.</p>
     *
     * @param function function implementation with all necessary attributes
     * @param args     array of arguments to the function
     * @return result of the function
     * @throws HyperonRuntimeException if the provided function can not be invoked by this invoker
     */
    @Override
    public Object invoke(Function function, Object... args) {
        // The time is recorded in the finally block, so a failed cast or a failed call is still
        // measured under the function's name.
        long t = System.currentTimeMillis();
        try {
            MpGroovyFunction f = cast(function);
            return call(f, args);
        } finally {
            profiler.addGetMeasure(function.getName(), t, System.currentTimeMillis());
        }
    }

	/**
	 * <p>First ensure, that function is instance of {@link MpGroovyFunction},
	 * otherwise log an error and throw. </p>
	 *
	 * @param f Function
	 * @return {@link MpGroovyFunction}
	 */
	private MpGroovyFunction cast(Function f) {
		// A null function fails the instanceof check as well, so it is logged and ends in the
		// exception.
		if (f instanceof MpGroovyFunction) {
			return (MpGroovyFunction) f;
		}
		logger.error("Unexpected function: {}", f);
		throw new HyperonRuntimeException("Illegal function passed to GroovyFunctionInvoker: " + f);
	}

	/**
	 * The object is set on the single shell this invoker owns, not on a per-call binding, so every
	 * Groovy function it runs shares it.
	 */
	public void addGlobalObject(String code, Object obj) {
		logger.debug("registering groovy global object: {} -> {}", code, obj);
		shell.setVariable(code, obj);
	}

	public void addGlobalObject(FunctionCode functionCode, Object obj) {
		logger.debug("registering groovy global object: {} -> {}", functionCode, obj);
		shell.setVariable(functionCode.code(), obj);
	}

	/**
	 * Removes only the compiled entry keyed by this impl id; other cached functions stay.
	 */
	public void invalidate(int implId) {
		logger.debug("invalidating cc for impl.id: {}", implId);
		Object f = shell.compileCache()
				.remove(implId);
		if(f != null) {
			logger.debug("found and invalidated: {}", f);
		} else {
			logger.debug("impl not found in cc");
		}
	}

	public void invalidate() {
		logger.debug("invalidating all compiled functions");
		shell.compileCache()
				.clear();
	}
	
	/**
	 * Returns a copy, so callers can read or change it without touching the live cache.
	 */
	public HashMap<Integer, CompiledGroovyFunction> getCompileCacheSnapshot() {
		return new HashMap<Integer, CompiledGroovyFunction>(shell.compileCache());
	}

	public Object getBoundVariable(String name) {
		return shell.getContext()
				.getVariable(name);
	}
	

	/**
	 * <p>Bind arguments to their names and execute function using shell. An exception is
	 * thrown in case of internal error.</p>
	 *
	 * @param f MpGroovyFunction
	 * @param passedArguments Arguments
	 * @return Object
	 */
	private Object call(MpGroovyFunction f, Object... passedArguments) {
		try {
			// bind all the arguments according to the name of arguments described in mpgroovyfun#argsArray
			String[] declaresArgsNames = f.getArgsArray();
			// A fresh Binding per call keeps one call's arguments from carrying into the next.
			Binding arguments = new Binding(); // arguments be bound to groovy Binding
			// The loop runs over the declared names, not the passed values, so passed arguments
			// beyond the declared count are ignored.
			int argumentsCount = declaresArgsNames.length;
			for (int i = 0; i < argumentsCount; ++i) {
				// declared arguments without a passed value are bound to null
				Object argValue = i < passedArguments.length ? passedArguments[i] : null;
				arguments.setVariable(declaresArgsNames[i], argValue);
			}
            // ask for evaluation
            return shell.evaluate(f.getImplId(), f.getVirtualName(), f.getBody(), arguments);
        } catch (RuntimeException e) {
			// Only runtime exceptions are wrapped; an Error such as StackOverflowError is not one
			// and passes through unwrapped.
			throw new HyperonRuntimeException("Groovy function invocation error", e);
		}
	}

}
