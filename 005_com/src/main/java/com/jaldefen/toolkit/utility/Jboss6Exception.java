/*
 * Unwraps an exception raised through the container: checkException follows causes down through
 * EJBException, UndeclaredThrowableException and InvocationTargetException layers and returns the
 * first exception of another type.
 */
package com.jaldefen.toolkit.utility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import javax.ejb.EJBException;

/**
 * Takes out of the container's wrapping (EJBException, reflective invocation wrappers) the
 * exception the backend raised.
 */
public class Jboss6Exception {

	public static Exception checkException(Exception ex) {
		Exception e = ex;
		while (e != null) {
			Throwable cause;
			if (e instanceof EJBException) {
				cause = ((EJBException) e).getCausedByException();
				if (cause == null)
					cause = e.getCause();
			} else if (e instanceof UndeclaredThrowableException || e instanceof InvocationTargetException) {
				cause = e.getCause();
			} else {
				return e;
			}
			// A cause that is null, not an Exception, or the wrapper itself ends the walk at that
			// wrapper; a null argument comes back as null.
			if (!(cause instanceof Exception) || cause == e)
				return e;
			e = (Exception) cause;
		}
		return ex;
	}
}
