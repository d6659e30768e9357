package com.ibm.igi.norterix.report.console.component.progressbar;

import com.jaldefen.logger.ILogger;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * This class wraps a method to make it easier to be executed inside a
 * {@link Thread}.
 *
 *
 * <pre>
 * Worker w = new Worker(myObject, "methodName", list_of_params);
 * new Thread(w).run();
 * </pre>
 *
 */
public class Worker implements Runnable, Serializable {

	// MARK:-
	// MARK: Public constants

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n0000-X00\n(C)Copyright Example Vendor 2000-2001.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by Schedule Contract with Example Vendor.\n\n";

	// MARK:-
	// MARK: Serialization constants

	private static final long serialVersionUID = 1182776211784874464L;

	// MARK:-
	// MARK: Private fields

	private transient ILogger logger = LogConsole.getLogger();

	/**
	 * These fields are transient, so a deserialized Worker has no method, parameters or target.
	 * Calling run on it then ends in a RuntimeException.
	 */
	private transient Method method;

	private transient Object[] params;

	private transient Object target;

	// MARK:-
	// MARK: Constructors

	/**
	 * Default constructor for the class. Requires an instance and the name of its
	 * method to execute as parameters.
	 *
	 * @param target     instance
	 * @param method     method name
	 * @param parameters list of parameters to pass to the method
	 * @throws NoSuchMethodException if the specified method has not been found into
	 *                               the object class
	 */
	public Worker(Object target, String method, Object... parameters) throws NoSuchMethodException {

		if (target == null) {
			String msg = "Target instance cannot be null";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}

		if (method == null) {
			String msg = "Target method cannot be null";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}

		init(target, method, parameters);
	}

	// MARK:-
	// MARK: Private methods

	/**
	 * Initializes all the object fields
	 *
	 * @param instance   object instance
	 * @param methodName name of the method that will be executed
	 * @param params     any parameters needed
	 * @throws NoSuchMethodException if the method is not part of the object
	 */
	private void init(Object instance, String methodName, Object[] params) throws NoSuchMethodException {

		Class<?> targetClass = instance.getClass();

		// A null varargs array, as in Worker(obj, "m", (Object[]) null), counts as no parameters.
		int paramsLength = params != null ? params.length : 0;

		Class<?>[] parameterTypes = new Class[paramsLength];

		this.params = new Object[paramsLength];

		for (int i = 0; i < paramsLength; i++) {
			// Types come from each argument's runtime class, so a null argument throws
			// NullPointerException here. Primitive arguments arrive boxed, so an int argument is
			// looked up as Integer.
			parameterTypes[i] = params[i].getClass();
			this.params[i] = params[i];
		}

		try {
			// getMethod needs public methods whose parameter types match exactly. An ArrayList
			// argument does not match a List parameter, so such cases fall through to inferMethod.
			method = targetClass.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {

			method = inferMethod(targetClass, methodName, parameterTypes);
			try {
				if (method == null) {
					throw new NoSuchMethodException();
				}
			} catch (NoSuchMethodException e1) {
				logger.error(e1.getMessage());
				throw e1;
			}
		}

		target = instance;
	}

	/**
	 * Calculates the method by using the inheritance rules about parameters types.
	 * For each method in the target class the parameters are tested if they are
	 * assignable to the args of the input parameters
	 *
	 * @param targetClass    the target class
	 * @param methodName     the name of the method that corresponds to the given
	 *                       parameter types
	 * @param parameterTypes the input args of the method
	 * @return the method that corresponds to the given name and input args
	 */
	private Method inferMethod(Class<?> targetClass, String methodName, Class<?>[] parameterTypes) {
		// getDeclaredMethods covers only this class, not its superclasses, but includes non-public
		// methods. The first method found with that name and parameters that accept the given
		// types is returned.
		Method[] methods = targetClass.getDeclaredMethods();
		Class<?>[] targetParameterTypes = null;
		Method foundMethod = null;
		if (methods != null && methods.length > 0) {
			candidates:
			for (Method currentMethod : methods) {
				if (currentMethod.getName().equals(methodName)) {
					targetParameterTypes = currentMethod.getParameterTypes();
					if (targetParameterTypes == null) {
						targetParameterTypes = new Class[] {};
					}
					if (targetParameterTypes.length == parameterTypes.length) {
						for (int i = 0; i < parameterTypes.length; i++) {
							if (!targetParameterTypes[i].isAssignableFrom(parameterTypes[i])) {
								continue candidates;
							}
						}
						foundMethod = currentMethod;
						foundMethod.setAccessible(true);
						break;
					}
				}
			}
		}
		return foundMethod;
	}

	// MARK:-
	// MARK: Public methods

	@Override
	public void run() {

		try {
			// If the method itself throws, the exception arrives wrapped in
			// InvocationTargetException. Any failure is logged and rethrown as a RuntimeException,
			// which ends the thread running this Worker.
			method.invoke(target, params);
		} catch (Throwable t) {
			String msg = "Error executing the method";
			logger.error(msg, t);
			throw new RuntimeException(msg, t);
		}
	}

}
