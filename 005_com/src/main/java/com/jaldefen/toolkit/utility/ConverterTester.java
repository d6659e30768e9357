package com.jaldefen.toolkit.utility;

import com.jaldefen.pm.entity.BeanList;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies a bean into a bean of another class: each property the source can read and the target
 * can write under the same name and type is copied. Given a collection, copies each member into a
 * new object of the target's class and gives back the BeanList of copies.
 */
public class ConverterTester {

	public static Object copyClass(Object source, Object target) {
		if (source == null || target == null)
			return target;
		if (source instanceof Collection) {
			BeanList<Object> copies = new BeanList<Object>();
			for (Object o : (Collection<?>) source) {
				try {
					copies.add(copyClass(o, target.getClass().getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("Cannot create a " + target.getClass().getName(), e);
				}
			}
			return copies;
		}
		Map<String, Method> setters = new HashMap<String, Method>();
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers()))
				setters.put(m.getName().substring(3) + "/" + m.getParameterTypes()[0].getName(), m);
		}
		for (Method g : source.getClass().getMethods()) {
			if (g.getParameterTypes().length != 0 || Modifier.isStatic(g.getModifiers()) || g.getDeclaringClass() == Object.class)
				continue;
			String property;
			if (g.getName().startsWith("get"))
				property = g.getName().substring(3);
			else if (g.getName().startsWith("is"))
				property = g.getName().substring(2);
			else
				continue;
			Method s = setters.get(property + "/" + g.getReturnType().getName());
			if (s == null)
				continue;
			try {
				s.invoke(target, g.invoke(source));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("Cannot copy " + property, e);
			}
		}
		return target;
	}
}
