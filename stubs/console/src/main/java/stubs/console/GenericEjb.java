/*
 * Stand-in for the backend server's EJBs: the generic handler behind every EJB interface proxy.
 */
package stubs.console;

import com.jaldefen.pm.entity.BeanList;
import com.jaldefen.pm.entity.Paging;
import com.jaldefen.pm.web.bean.AbstractBean;
import com.jaldefen.profilemanager.common.bean.entitlement.EntitlementBean;
import com.jaldefen.profilemanager.common.enumerations.EntitlementType;
import com.jaldefen.toolkit.common.FrontendBean;
import com.jaldefen.toolkit.common.IBean;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Stands in for every EJB of the backend server: one handler for the java.lang.reflect.Proxy
 * over any of the project's EJB interfaces, working on the Store. By the method's name:
 * find/get/list/search/count read what the store holds of the declared return type (filtered by
 * the non-null properties of a bean argument of that type, paged by a Paging argument);
 * insert/add/create/save store the beans given; modify/update replace them by id;
 * delete/remove drop them by id; any other call is recorded and answers plainly (nothing, false,
 * zero, an empty list, or the argument of the declared type).
 */
public class GenericEjb implements InvocationHandler {

	private static final String[] READ = { "find", "get", "list", "search", "count" };

	private static final String[] INSERT = { "insert", "add", "create", "save" };

	private static final String[] MODIFY = { "modify", "update" };

	private static final String[] DELETE = { "delete", "remove" };

	private final String name;

	public GenericEjb(String name) {
		this.name = name;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		Object[] a = args == null ? new Object[0] : args;
		if (method.getDeclaringClass() == Object.class) {
			if (method.getName().equals("equals"))
				return proxy == a[0];
			if (method.getName().equals("hashCode"))
				return System.identityHashCode(proxy);
			return "stub " + name;
		}
		if (is(method.getName(), READ) && Collection.class.isAssignableFrom(method.getReturnType())
				&& elementType(method.getGenericReturnType()) == null && firstBeanType(a) == null)
			a = withFilter(method.getParameterTypes(), a);
		return call(method.getName(), method.getReturnType(), method.getGenericReturnType(), a);
	}

	/**
	 * The arguments of a read whose list is of no declared type and that was given no bean: the
	 * first bean parameter, left null, becomes an empty filter of its type (all of them are read).
	 */
	private static Object[] withFilter(Class<?>[] types, Object[] args) {
		for (int i = 0; i < args.length && i < types.length; i++) {
			if (args[i] == null && IBean.class.isAssignableFrom(types[i]) && !types[i].isInterface() && !Modifier.isAbstract(types[i].getModifiers())) {
				try {
					Object[] a = args.clone();
					a[i] = types[i].getDeclaredConstructor().newInstance();
					return a;
				} catch (ReflectiveOperationException e) {
					return args;
				}
			}
		}
		return args;
	}

	/**
	 * The answer to a call of the named method with the given declared return type.
	 */
	public Object call(String m, Class<?> rt, Type grt, Object[] a) {
		Store store = Store.get();
		if (is(m, READ))
			return read(store, m, rt, grt, a);
		if (is(m, INSERT)) {
			List<Object> given = beans(a);
			for (Object b : given)
				store.add(b);
			return answer(rt, a, given);
		}
		if (is(m, MODIFY)) {
			List<Object> given = beans(a);
			for (Object b : given)
				store.replace(b);
			return answer(rt, a, given);
		}
		if (is(m, DELETE)) {
			int n = 0;
			for (Object b : beans(a))
				n += store.remove(b);
			if (rt == int.class || rt == Integer.class)
				return n;
			if (rt == boolean.class || rt == Boolean.class)
				return n > 0;
			return plain(rt, a);
		}
		store.record(name + "." + m + Arrays.deepToString(a));
		return plain(rt, a);
	}

	private static boolean is(String method, String[] verbs) {
		for (String v : verbs) {
			if (method.startsWith(v) && (method.length() == v.length() || !Character.isLowerCase(method.charAt(v.length()))))
				return true;
		}
		return false;
	}

	/** The beans among the arguments, the members of a collection argument included. */
	private static List<Object> beans(Object[] args) {
		List<Object> result = new ArrayList<Object>();
		for (Object o : args) {
			if (o instanceof IBean)
				result.add(o);
			else if (o instanceof Collection) {
				for (Object e : (Collection<?>) o)
					if (e instanceof IBean)
						result.add(e);
			}
		}
		return result;
	}

	private Object read(Store store, String m, Class<?> rt, Type grt, Object[] args) {
		Paging paging = null;
		for (Object o : args)
			if (o instanceof Paging)
				paging = (Paging) o;
		if (Collection.class.isAssignableFrom(rt)) {
			Class<?> type = elementType(grt);
			Class<?> given = firstBeanType(args);
			// a list of a common supertype (FrontendBean) filtered by a bean holds beans of the filter's class
			if (type == null || (type == FrontendBean.class && given != null))
				type = given;
			Collection<Object> result = newCollection(rt);
			if (type == null || !IBean.class.isAssignableFrom(type))
				return result;
			List<Object> found = select(store, type, args);
			if (paging != null && paging.getPageSize() > 0) {
				paging.setCount(found.size());
				int from = Math.max(0, (paging.getCurrentPage() - 1) * paging.getPageSize());
				int to = Math.min(found.size(), from + paging.getPageSize());
				found = from < to ? found.subList(from, to) : new ArrayList<Object>();
				paging.setCountInPage(found.size());
				paging.setSinglePage(paging.getTotNoPages() <= 1);
			}
			result.addAll(found);
			if (result instanceof BeanList)
				((BeanList<Object>) result).setPaging(paging);
			return result;
		}
		if (m.startsWith("count") && (rt == int.class || rt == Integer.class || rt == long.class || rt == Long.class)) {
			Class<?> type = firstBeanType(args);
			int n = type == null ? 0 : select(store, type, args).size();
			return rt == long.class || rt == Long.class ? (Object) Long.valueOf(n) : (Object) Integer.valueOf(n);
		}
		if (IBean.class.isAssignableFrom(rt)) {
			List<Object> found = select(store, rt, args);
			return found.isEmpty() ? null : found.get(0);
		}
		return plain(rt, args);
	}

	/** The held beans of the type that match every bean argument of that type and an id argument. */
	private static List<Object> select(Store store, Class<?> type, Object[] args) {
		List<Object> found = store.all(type);
		for (Object o : args) {
			if (o != null && type.isInstance(o)) {
				List<Object> kept = new ArrayList<Object>();
				for (Object b : found)
					if (matches(o, b))
						kept.add(b);
				found = kept;
			} else if (o instanceof Long && args.length > 0 && firstBeanType(args) == null) {
				List<Object> kept = new ArrayList<Object>();
				for (Object b : found)
					if (o.equals(Store.id(b)))
						kept.add(b);
				found = kept;
			}
		}
		return found;
	}

	/** Whether the date falls within the days given, the first and last whole (either end may be null: no bound). */
	static boolean withinDays(Date date, Date from, Date to) {
		return (from == null || date != null && !date.before(DateUtils.truncate(from, Calendar.DATE)))
				&& (to == null || date != null && date.before(DateUtils.addDays(DateUtils.truncate(to, Calendar.DATE), 1)));
	}

	/**
	 * Every simple property the filter sets holds the same value (text: ignoring case, % and * as wildcards; an
	 * entitlement type of NOOP: any; a primitive long: set when not 0), and a text property of the bean holds the
	 * filter's generic filter (a free text).
	 */
	static boolean matches(Object filter, Object bean) {
		if (filter instanceof AbstractBean && !holds(bean, ((AbstractBean) filter).getGenericFilter()))
			return false;
		for (Method g : filter.getClass().getMethods()) {
			if (g.getParameterTypes().length != 0 || Modifier.isStatic(g.getModifiers()) || !g.getName().startsWith("get")
					|| g.getDeclaringClass().getName().startsWith("java.") || g.getDeclaringClass().getName().equals("com.jaldefen.pm.web.bean.AbstractBean"))
				continue;
			Class<?> t = g.getReturnType();
			if (!(t == String.class || Number.class.isAssignableFrom(t) || t == long.class || t == Boolean.class || t.isEnum()))
				continue;
			try {
				Object want = g.invoke(filter);
				if (want == null || "".equals(want) || t == long.class && (Long) want == 0 || anyKind(filter, g, want))
					continue;
				Object have = g.invoke(bean);
				if (have == null)
					return false;
				if (want instanceof String) {
					if (!((String) have).toLowerCase().matches(pattern((String) want)))
						return false;
				} else if (!want.equals(have)) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/** Whether the filter's value is an entitlement type of NOOP (0), which asks for every kind. */
	private static boolean anyKind(Object filter, Method g, Object want) {
		return want instanceof Number && ((Number) want).longValue() == EntitlementType.NOOP.getCode()
				&& (g.getName().equals("getType") && filter instanceof EntitlementBean || g.getName().toLowerCase().matches("getentitlement_?type"));
	}

	/** The pattern of a filter's text: ignoring case, % and * as wildcards. */
	private static String pattern(String text) {
		StringBuilder p = new StringBuilder();
		for (String part : text.toLowerCase().split("[%*]", -1))
			p.append(p.length() == 0 ? "" : ".*").append(Pattern.quote(part));
		return p.toString();
	}

	/** Whether a text property of the bean holds the text (ignoring case, % and * as wildcards); true without a text. */
	private static boolean holds(Object bean, String text) {
		if (text == null || text.isEmpty())
			return true;
		String p = ".*" + pattern(text) + ".*";
		for (Method g : bean.getClass().getMethods()) {
			if (g.getParameterTypes().length != 0 || g.getReturnType() != String.class || Modifier.isStatic(g.getModifiers()) || !g.getName().startsWith("get")
					|| g.getDeclaringClass().getName().startsWith("java.") || g.getDeclaringClass() == AbstractBean.class)
				continue;
			try {
				Object have = g.invoke(bean);
				if (have != null && ((String) have).toLowerCase().matches(p))
					return true;
			} catch (Exception e) {
				// a property that can't be read holds nothing
			}
		}
		return false;
	}

	private static Class<?> firstBeanType(Object[] args) {
		for (Object o : args)
			if (o instanceof IBean)
				return o.getClass();
		return null;
	}

	private static Class<?> elementType(Type t) {
		if (t instanceof ParameterizedType) {
			Type[] params = ((ParameterizedType) t).getActualTypeArguments();
			if (params.length == 1) {
				Type e = params[0];
				if (e instanceof WildcardType)
					e = ((WildcardType) e).getUpperBounds()[0];
				if (e instanceof ParameterizedType)
					e = ((ParameterizedType) e).getRawType();
				if (e instanceof Class && e != Object.class)
					return (Class<?>) e;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(Class<?> rt) {
		if (!rt.isInterface() && !Modifier.isAbstract(rt.getModifiers())) {
			try {
				return (Collection<Object>) rt.getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				// fall back to the interface's usual implementation
			}
		}
		if (Set.class.isAssignableFrom(rt))
			return new HashSet<Object>();
		return new BeanList<Object>();
	}

	private static Object answer(Class<?> rt, Object[] args, List<Object> given) {
		if (!given.isEmpty()) {
			Object first = given.get(0);
			if (rt.isInstance(first))
				return first;
			if ((rt == Long.class || rt == long.class) && Store.id(first) instanceof Long)
				return Store.id(first);
			if (Collection.class.isAssignableFrom(rt)) {
				Collection<Object> c = newCollection(rt);
				c.addAll(given);
				return c;
			}
		}
		return plain(rt, args);
	}

	/** The plain answer of a call: nothing, false, zero, empty, or the argument of the declared type. */
	static Object plain(Class<?> rt, Object[] args) {
		if (rt == void.class)
			return null;
		if (rt == boolean.class || rt == Boolean.class)
			return Boolean.FALSE;
		if (rt == int.class || rt == Integer.class)
			return 0;
		if (rt == long.class || rt == Long.class)
			return 0L;
		if (rt == short.class || rt == Short.class)
			return (short) 0;
		if (rt == double.class || rt == Double.class)
			return 0d;
		if (rt == float.class || rt == Float.class)
			return 0f;
		if (rt == byte.class || rt == Byte.class)
			return (byte) 0;
		if (rt == char.class || rt == Character.class)
			return (char) 0;
		if (rt.isArray())
			return Array.newInstance(rt.getComponentType(), 0);
		if (Collection.class.isAssignableFrom(rt))
			return newCollection(rt);
		if (Map.class.isAssignableFrom(rt) && rt.isAssignableFrom(HashMap.class))
			return new HashMap<Object, Object>();
		for (Object o : args)
			if (o != null && rt.isInstance(o) && rt != Object.class && rt != String.class)
				return o;
		return null;
	}
}
