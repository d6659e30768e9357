/*
 * Holds, in final fields, a compiled Groovy class together with the implementation id, file name
 * and code source it was built from; CachedGroovyShell keeps one per id and builds script
 * instances from getCompiled.
 */
package pl.dormezo.hyperon.runtime.function.groovy.shell;

import groovy.lang.GroovyCodeSource;

public class CompiledGroovyFunction {

	private final int implId;

	private final String fileName;

	private final GroovyCodeSource source;

	private final Class compiled;

	public CompiledGroovyFunction(int implId, String fileName, GroovyCodeSource source, Class compiled) {
		this.implId = implId;
		this.fileName = fileName;
		this.source = source;
		this.compiled = compiled;
	}

	public Class getCompiled() {
		return compiled;
	}

	public int getImplId() {
		return implId;
	}

	public String getFileName() {
		return fileName;
	}

	public GroovyCodeSource getSource() {
		return source;
	}
}
