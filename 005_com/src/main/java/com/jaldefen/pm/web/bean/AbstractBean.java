package com.jaldefen.pm.web.bean;

import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the beans exchanged with the backend. A property is reached by name, ignoring case,
 * through the subclass's getter/setter or public field; a name the bean has no property for is
 * kept in the bean's own attribute map. Each attribute set for a search may carry an operator
 * (EQUALS, LIKE, or the order flag 0/1), read back with getFindAttribute.
 */
public class AbstractBean implements IBean {

	private static final long serialVersionUID = 1L;

	public static final int EQUALS = 0;

	public static final int LIKE = 3;

	private static final Map<Class<?>, Map<String, Method>> GETTERS = new ConcurrentHashMap<Class<?>, Map<String, Method>>();

	private static final Map<Class<?>, Map<String, Method>> SETTERS = new ConcurrentHashMap<Class<?>, Map<String, Method>>();

	private Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	private Map<String, Integer> findAttributes = new HashMap<String, Integer>();

	private Map<String, Integer> orderByClause = new LinkedHashMap<String, Integer>();

	private String genericFilter;

	public AbstractBean() {
	}

	private static String key(String name) {
		return name.replace("_", "").toUpperCase(Locale.ENGLISH);
	}

	private static Map<String, Method> accessors(Class<?> c, boolean getters) {
		Map<Class<?>, Map<String, Method>> cache = getters ? GETTERS : SETTERS;
		Map<String, Method> map = cache.get(c);
		if (map == null) {
			map = new HashMap<String, Method>();
			for (Method m : c.getMethods()) {
				Class<?> owner = m.getDeclaringClass();
				if (owner == Object.class || owner == AbstractBean.class || Modifier.isStatic(m.getModifiers()))
					continue;
				String n = m.getName();
				if (getters && m.getParameterTypes().length == 0 && m.getReturnType() != void.class) {
					if (n.startsWith("get") && n.length() > 3)
						map.put(key(n.substring(3)), m);
					else if (n.startsWith("is") && n.length() > 2 && !map.containsKey(key(n.substring(2))))
						map.put(key(n.substring(2)), m);
				} else if (!getters && m.getParameterTypes().length == 1 && n.startsWith("set") && n.length() > 3) {
					map.put(key(n.substring(3)), m);
				}
			}
			cache.put(c, map);
		}
		return map;
	}

	private Field field(String name) {
		for (Field f : getClass().getFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && key(f.getName()).equals(key(name)))
				return f;
		}
		return null;
	}

	public Object getAttribute(String name) {
		if (name == null)
			return null;
		Method m = accessors(getClass(), true).get(key(name));
		try {
			if (m != null)
				return m.invoke(this);
			Field f = field(name);
			if (f != null)
				return f.get(this);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + name + " of " + getClass().getName(), e);
		}
		return attributes.get(key(name));
	}

	public void setAttribute(String name, Object value) {
		if (name == null)
			return;
		Method m = accessors(getClass(), false).get(key(name));
		try {
			if (m != null && fits(m.getParameterTypes()[0], value)) {
				m.invoke(this, value);
				return;
			}
			Field f = field(name);
			if (f != null && fits(f.getType(), value)) {
				f.set(this, value);
				return;
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot set " + name + " of " + getClass().getName(), e);
		}
		attributes.put(key(name), value);
	}

	public void setAttribute(String name, Object value, int operator) {
		setAttribute(name, value);
		if (name != null)
			findAttributes.put(key(name), operator);
	}

	/**
	 * The operator given with the attribute, EQUALS when none was given.
	 */
	public int getFindAttribute(String name) {
		Integer op = name == null ? null : findAttributes.get(key(name));
		return op == null ? EQUALS : op;
	}

	private static boolean fits(Class<?> type, Object value) {
		if (value == null)
			return !type.isPrimitive();
		if (type.isPrimitive()) {
			type = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
		}
		return type.isInstance(value);
	}

	/**
	 * True when no property of the bean and no attribute holds a value.
	 */
	public boolean isEmpty() {
		for (Object v : attributes.values())
			if (v != null)
				return false;
		for (Method m : accessors(getClass(), true).values()) {
			try {
				if (m.getReturnType().isPrimitive())
					continue;
				if (m.invoke(this) != null)
					return false;
			} catch (Exception e) {
				return false;
			}
		}
		for (Field f : getClass().getFields()) {
			try {
				if (!Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive() && f.get(this) != null)
					return false;
			} catch (IllegalAccessException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The names of the bean's fields (those its class and the classes between it and AbstractBean
	 * declare, in declaration order, superclass first) followed by the names of the attributes set
	 * on it that are no field.
	 */
	public String[] getFields() {
		java.util.List<String> names = new java.util.ArrayList<String>();
		java.util.List<Class<?>> hierarchy = new java.util.ArrayList<Class<?>>();
		for (Class<?> c = getClass(); c != null && c != AbstractBean.class; c = c.getSuperclass())
			hierarchy.add(0, c);
		for (Class<?> c : hierarchy) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()))
					names.add(f.getName());
			}
		}
		for (String a : attributes.keySet()) {
			boolean known = false;
			for (String n : names)
				known |= key(n).equals(a);
			if (!known)
				names.add(a);
		}
		return names.toArray(new String[0]);
	}

	public String getGenericFilter() {
		return genericFilter;
	}

	public void setGenericFilter(String genericFilter) {
		this.genericFilter = genericFilter;
	}

	/**
	 * Fields to order the search by, each with 0 (ascending) or 1 (descending).
	 */
	public Map<String, Integer> getOrderByClause() {
		return orderByClause;
	}

	public void setOrderByClause(Map<String, Integer> orderByClause) {
		this.orderByClause = orderByClause == null ? new LinkedHashMap<String, Integer>() : orderByClause;
	}

	public void addOrderByClause(String field, Integer direction) {
		orderByClause.put(field, direction);
	}

	public String toString() {
		Object name = getAttribute("NAME");
		return name != null ? name.toString() : super.toString();
	}
}
