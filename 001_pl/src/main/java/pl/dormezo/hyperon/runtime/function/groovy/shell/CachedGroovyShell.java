/*
 * Compiles Groovy scripts once per implementation id and runs them with a binding that also
 * carries shell-wide variables. evaluate merges the shared context into the caller's binding,
 * fetches or compiles the class (after GroovyPreprocessor rewrites the text), then runs a new
 * Script instance. validate compiles text without caching and returns compiler messages instead of
 * throwing. All compilation goes through one GroovyClassLoader built inside a privileged block.
 */
package pl.dormezo.hyperon.runtime.function.groovy.shell;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;
import groovy.lang.GroovyCodeSource;
import groovy.lang.GroovyObjectSupport;
import groovy.lang.Script;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.MultipleCompilationErrorsException;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.control.messages.ExceptionMessage;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.runtime.InvokerHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.invoker.GroovyPreprocessor;

public class CachedGroovyShell extends GroovyObjectSupport {

	private static final Logger LOGGER = LoggerFactory.getLogger(CachedGroovyShell.class);

	private static final String DEFAULT_CODE_BASE = "/groovy/shell";

	/**
	 * Keyed by implementation id only: the script text is not part of the key, so a later call
	 * with the same id and different text runs the class compiled first.
	 */
	private final Map<Integer, CompiledGroovyFunction> compileCache = new ConcurrentHashMap<Integer, CompiledGroovyFunction>();

	/**
	 * Shell-wide variables set through setVariable; they fill any names missing from the binding
	 * given to evaluate.
	 */
	private Binding context;

	private GroovyClassLoader loader;
        
        private GroovyPreprocessor preprocessor = new GroovyPreprocessor();

	public CachedGroovyShell() {
		this.context = new Binding();
		final ClassLoader parentLoader = CachedGroovyShell.class.getClassLoader();
		
		// Creating the loader in a privileged action lets it be built under a security manager
		// with only this code's permissions.
		loader = AccessController.doPrivileged(new PrivilegedAction<GroovyClassLoader>() {
            @Override
            public GroovyClassLoader run() {
            	return new GroovyClassLoader(parentLoader, CompilerConfiguration.DEFAULT);
            }
        });
	}

	public Object evaluate(int implId, String fileName, String scriptText, Binding args)
			throws CompilationFailedException {
		LOGGER.trace("Evaluating groovy script: {} with args: {}", implId, args.getVariables());
		// The caller's binding is changed in place; its own values win over context values with
		// the same name.
		mergeWithContext(args);
		CompiledGroovyFunction compiled = getCompiled(implId, fileName, scriptText);
		// A new Script instance per call means script-level state is not shared between calls,
		// while the compiled class is.
		Script script = InvokerHelper.createScript(compiled.getCompiled(), args);
		return script.run();
	}

	public List<? extends Message> validate(String scriptText) {
		LOGGER.debug("Validating groovy script");
		String scriptName = "validatedScript.groovy";
		GroovyCodeSource gcs = new GroovyCodeSource(scriptText, scriptName, DEFAULT_CODE_BASE);
		try {
			// The loader is told not to cache this source, and the validated text is not
			// preprocessed or stored in the compile cache.
			loader.parseClass(gcs, false);
		} catch (CompilationFailedException e) {
			LOGGER.warn("Groovy script validation error", e);
			// Multiple errors are returned as collected by the compiler; any other compilation
			// failure becomes one ExceptionMessage built over a SourceUnit of the given text.
			if (e instanceof MultipleCompilationErrorsException) {
				return ((MultipleCompilationErrorsException) e).getErrorCollector().getErrors();
			} else {
				return Collections.singletonList(new ExceptionMessage(e, true,
						SourceUnit.create(scriptName, scriptText)));
			}
		}
		return Collections.emptyList();
	}

	private void mergeWithContext(Binding binding) {
		for (Object key : context.getVariables().keySet()) {
			if (!binding.getVariables().containsKey(key)) {
				binding.setVariable((String) key, context.getVariable((String) key));
			}
		}
	}

	/**
	 * Get and put are separate steps, so two threads missing the same id at once may both compile;
	 * the later put replaces the earlier entry. A compile failure throws and leaves nothing
	 * cached.
	 */
	private CompiledGroovyFunction getCompiled(int implId, String fileName, String scriptText) {
		CompiledGroovyFunction function = compileCache.get(implId);
		if (function == null) {
			LOGGER.debug("Groovy script: {} not found in cache, compiling", implId);
			function = compile(implId, fileName, preprocessor.preprocess(scriptText));
			compileCache.put(implId, function);
		}
		return function;
	}

	private CompiledGroovyFunction compile(int implId, String fileName, String scriptText) {
		GroovyCodeSource gcs = new GroovyCodeSource(scriptText, fileName, DEFAULT_CODE_BASE);
		Class compiled = compile(gcs);
		return new CompiledGroovyFunction(implId, fileName, gcs, compiled);
	}

	private Class compile(final GroovyCodeSource codeSource) throws CompilationFailedException {
		return loader.parseClass(codeSource, false);
	}

	public void setVariable(String name, Object value) {
		context.setVariable(name, value);
	}

	public Binding getContext() {
		return context;
	}

	public Map<Integer, CompiledGroovyFunction> compileCache() {
		return compileCache;
	}
}
