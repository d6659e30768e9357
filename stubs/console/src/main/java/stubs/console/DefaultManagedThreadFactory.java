/*
 * Stand-in for the Java EE container's default managed thread factory (java:comp/DefaultManagedThreadFactory).
 */
package stubs.console;

import javax.enterprise.concurrent.ManagedThreadFactory;

/**
 * Stands in for the default managed thread factory that a Java EE container binds at
 * java:comp/DefaultManagedThreadFactory, which Jetty does not have: plain daemon threads that run
 * with the web application's class loader. Bound at that name by WEB-INF/jetty-env.xml.
 */
public class DefaultManagedThreadFactory implements ManagedThreadFactory {

	private final ClassLoader loader = Thread.currentThread().getContextClassLoader();

	public Thread newThread(Runnable task) {
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.setContextClassLoader(loader);
		return t;
	}
}
