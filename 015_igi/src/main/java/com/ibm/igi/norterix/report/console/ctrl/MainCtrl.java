/*
 * Base controller that dispatches UI events to its own public methods by name using reflection, so
 * a subclass handles an event just by declaring a public method with that name. execute covers
 * no-argument and single-String methods, while executeParams matches any argument list through
 * findMethod. Both log and swallow every failure, so a missing or throwing handler only produces
 * an error log line.
 */
package com.ibm.igi.norterix.report.console.ctrl;

import com.ibm.igi.toolkit.web.gestione.Ctrl;

import java.io.Serializable;
import java.lang.reflect.Method;

public class MainCtrl extends Ctrl implements Serializable  {
	
	public static final String COPYRIGHT = "Licensed Materials - Property of ExampleSoft" + "\n"
			+ "5725-T18" + "\n" + "(C)Copyright ExampleSoft 2014-2016." + "\n"
			+ "US Government Users Restricted Rights - Use, duplication or" + "\n"
			+ "disclosure restricted by GSA ADP Schedule Contract with ExampleSoft." +
			"\n\n";

	private static final long serialVersionUID = -7849518700635394190L;

	@Override
	public void execute(String name) {
		// A null param selects the no-argument form, e.g. execute("DO_TabChange") calls a public
		// DO_TabChange().
		execute(name, (String) null);
	}

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void execute(String name, String param) {
		Class cls = null;
		Method m = null;
		try {
			cls = this.getClass();
			logger.debug("[MainCtrl] -execute- CurrentClass: " + cls.getName());
			logger.debug("[MainCtrl] -execute- RequiredMethods: " + name);
			// A non-null param is a String, so only a public method declared with exactly one
			// String parameter matches; getMethod also finds inherited public methods.
			m = cls.getMethod(name, param != null ? new Class[] { param.getClass() } : null);
			logger.debug("[MainCtrl] -execute- getName(): " + m.getName());
			logger.debug("[MainCtrl] -execute- getReturnType(): " + m.getReturnType());
			logger.debug("[MainCtrl] -execute- getClass(): " + m.getClass());
			logger.debug("[MainCtrl] -execute- isAccessible(): " + m.isAccessible());

			Object[] arguments = new Object[] { param };
			m.invoke(this, param != null ? arguments : null);
		} catch (Exception ex) {
			logger.error("[MainCtrl] Method not found: " + ex.getMessage(), ex);

		}
	}
	
	@Override
	@SuppressWarnings({ "rawtypes" })
	public void executeParams(String methodName, Object... params) {
		Class cls = null;
		Method m = null;
		try {
			cls = this.getClass();
			logger.debug("[MainCtrl] -execute- CurrentClass: " + cls.getName());
			logger.debug("[MainCtrl] -execute- RequiredMethods: " + methodName);
			// Parameter types come from the runtime classes of the arguments and must equal the
			// declared types exactly: an Integer argument will not match a method declared with
			// int or Number.
			m = findMethod(cls, methodName, params);
			logger.debug("[MainCtrl] -execute- getName(): " + m.getName());
			logger.debug("[MainCtrl] -execute- getReturnType(): " + m.getReturnType());
			logger.debug("[MainCtrl] -execute- getClass(): " + m.getClass());
			logger.debug("[MainCtrl] -execute- isAccessible(): " + m.isAccessible());

			m.invoke(this, params);
		} catch (Exception ex) {
			logger.error("[MainCtrl] Method not found: " + ex.getMessage()+"\n methodName: "+methodName +" params: "+params, ex);

		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Method findMethod(Class cls, String methodName, Object[] paramTypes) throws NoSuchMethodException {
		Method method = null;
		// A null argument array is treated as an empty one, which selects a no-argument method.
		int paramsLength = (paramTypes != null ? paramTypes.length : 0);
		Class[] parameterTypes = new Class[paramsLength];
		for (int i = 0; i < paramsLength; i++) {
			if (paramTypes[i] == null) {
				parameterTypes[i] = null;
			} else {
				parameterTypes[i] = paramTypes[i].getClass();
			}
		}
		// walks up the class hierarchy until a matching public method is found
		while (cls != null) {
			try {
				method = cls.getMethod(methodName, parameterTypes);
				logger.info("found method " + method + " in class " + cls.getName());
				break;
			} catch (NoSuchMethodException ex) {
				cls = cls.getSuperclass();
			}
		}
		// Reached when the loop ran out of superclasses, leaving cls null and no method found.
		if (method == null) {
			throw new NoSuchMethodException();
		}
		return method;
	}
}
