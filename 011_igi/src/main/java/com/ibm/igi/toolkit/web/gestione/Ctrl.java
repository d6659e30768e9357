/*
 * Base for controllers whose actions are invoked by name. Each execute variant builds the
 * parameter class list from the runtime classes of its arguments, finds a public method through
 * reflection and invokes it on this instance. Any failure, whether the method is missing or the
 * invoked method throws, is caught and logged only at debug level, so callers get no signal.
 * Subclasses also carry a locale, and the transient logger is restored on deserialization.
 */
package com.ibm.igi.toolkit.web.gestione;

import com.jaldefen.logger.ILogger;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.ibm.igi.toolkit.web.component.vaadin.extended.ActionListener;
import com.ibm.igi.toolkit.web.component.vaadin.table.DefaultPMPaneTable;
import com.ibm.igi.toolkit.web.interfaces.IModel;
import com.ibm.igi.toolkit.web.utils.LogConsole;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;

@SuppressWarnings("serial")
public abstract class Ctrl implements Serializable {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme Systems\n5725-T18\n(C)Copyright Acme Systems 2014-2016.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
	private static final long serialVersionUID = -2468548372014858824L;
	
	/**
	 * Field initializers do not run on deserialization, so this transient field is null until
	 * readObject reassigns it.
	 */
	protected transient ILogger logger = LogConsole.getLogger();
	private Locale locale = null;

	/**
	 * Runs a public no-argument method: a null parameter-type array counts as no parameters, so
	 * execute("save") calls save().
	 */
	public void execute(String methodName) {
		try {

			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- CurrentClass: " + this.getClass().getName());
				logger.debug("[CTRL] -execute- RequiredMethods: " + methodName);
			}
			Method m = this.getClass().getMethod(methodName, null);
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- getName(): " + m.getName());
				logger.debug("[CTRL] -execute- getReturnType(): " + m.getReturnType());
				logger.debug("[CTRL] -execute- getClass(): " + m.getClass());
				logger.debug("[CTRL] -execute- isAccessible(): " + m.isAccessible());
			}
			// Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
			// swallowed by the catch below.
			m.invoke(this, (java.lang.Object[]) null);
		} catch (Exception ex) {
			logger.debug("Method not found\t: " + ex + "\n methodName: " + methodName, ex);
		}
	}

	public void execute(String methodName, String param) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- CurrentClass: " + this.getClass().getName());
				logger.debug("[CTRL] -execute- RequiredMethods: " + methodName);
			}
			// The lookup uses String exactly, so only a method declared with a String parameter
			// matches. A null param throws NullPointerException here, which the catch only logs.
			Method m = this.getClass().getMethod(methodName, param.getClass());
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- getName(): " + m.getName());
				logger.debug("[CTRL] -execute- getReturnType(): " + m.getReturnType());
				logger.debug("[CTRL] -execute- getClass(): " + m.getClass());
				logger.debug("[CTRL] -execute- isAccessible(): " + m.isAccessible());
			}
			Object[] a = { param };
			m.invoke(this, a);
		} catch (Exception ex) {
			logger.debug("Method not found: " + ex + "\n methodName: " + methodName + " param: " + param, ex);
		}
	}

	public void execute(String methodName, ArrayList<?> alParam) {
		// The arrays are built before the try, so a null list escapes as a NullPointerException
		// instead of being logged.
		Class[] cl = new Class[alParam.size()];
		Object[] a = new Object[alParam.size()];
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- CurrentClass: " + this.getClass().getName());
				logger.debug("[CTRL] -execute- RequiredMethods: " + methodName);
			}
			// Matching is by exact runtime class: an Integer element finds m(Integer) but not
			// m(int) or m(Number). A null element fails here and is only logged.
			for (int i = 0; i < alParam.size(); i++) {
				cl[i] = alParam.get(i).getClass();
				a[i] = alParam.get(i);
			}
			Method m = this.getClass().getMethod(methodName, cl);
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- getName(): " + m.getName());
				logger.debug("[CTRL] -execute- getReturnType(): " + m.getReturnType());
				logger.debug("[CTRL] -execute- getClass(): " + m.getClass());
				logger.debug("[CTRL] -execute- isAccessible(): " + m.isAccessible());
			}
			m.invoke(this, a);
		} catch (Exception ex) {
			logger.debug("Method not found: " + ex + "\n methodName: " + methodName + " params list: " + alParam, ex);
		}
	}

	public void executeParams(String methodName, Object... params) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- CurrentClass: " + this.getClass().getName());
				logger.debug("[CTRL] -execute- RequiredMethods: " + methodName);
			}
			// Unlike the other variants, lookup goes through findMethod; with no arguments, params
			// is an empty array, which matches a no-argument method.
			Method m = findMethod(this.getClass(), methodName, params);
			if (logger.isDebugEnabled()) {
				logger.debug("[CTRL] -execute- getName(): " + m.getName());
				logger.debug("[CTRL] -execute- getReturnType(): " + m.getReturnType());
				logger.debug("[CTRL] -execute- getClass(): " + m.getClass());
				logger.debug("[CTRL] -execute- isAccessible(): " + m.isAccessible());
			}
			m.invoke(this, params);
		} catch (Exception ex) {
			logger.debug("[MainCtrl] Method not found: " + ex.getMessage() + "\n methodName: " + methodName + " params: " + params, ex);
		}
	}

	private Method findMethod(Class<?> cls, String methodName, Object[] paramTypes) throws NoSuchMethodException {
		Method method = null;
		int paramsLength = paramTypes != null ? paramTypes.length : 0;
		Class<?>[] parameterTypes = new Class<?>[paramsLength];
		for (int i = 0; i < paramsLength; i++) {
			// A null argument has no class to read, so it contributes a null type entry.
			if (paramTypes[i] == null) {
				parameterTypes[i] = null;
			} else {
				parameterTypes[i] = paramTypes[i].getClass();
			}
		}
		// walk up the class hierarchy until a matching public method is found
		while (cls != null) {
			try {
				method = cls.getMethod(methodName, parameterTypes);
				if (logger.isDebugEnabled()) {
					logger.debug("found method " + method + " in class " + cls.getName());
				}
				break;
			} catch (NoSuchMethodException ex) {
				cls = cls.getSuperclass();
			}
		}
		// Reached only when every class up the hierarchy failed, because cls becomes null after
		// Object.
		if (method == null) {
			throw new NoSuchMethodException();
		}
		return method;
	}

	/**
	 * Tells a table that its model changed: the table's listener gets the search command, with the
	 * bean (the filter the search starts from) as the event's source.
	 */
	public void refreshModel(AbstractBean bean, IModel model, ActionListener listener) {
		if (logger.isDebugEnabled()) {
			logger.debug("[CTRL] -refreshModel- model: " + model.getClass().getName() + " bean: " + bean);
		}
		// The model is used only for logging. The event's source is the current Console, and the
		// bean travels as the payload with the search command.
		listener.actionPerformed(new ActionListener.ActionEvent(new EventObject(Console.getApp()), bean, DefaultPMPaneTable.EVENT_SEARCH));
	}

	/**
	 * Null until setLocale is called; nothing in this class derives it from the UI.
	 */
	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale l) {
		this.locale = l;
	}

	/**
	 * Restores the logger after default deserialization, because the transient field comes back
	 * null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		logger = LogConsole.getLogger();
	}
}
