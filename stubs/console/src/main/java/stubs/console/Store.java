/*
 * Stand-in for the backend server's database: the one in-memory store of the stand-ins, seeded from stubs/console/seed.json.
 */
package stubs.console;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the backend server's database: the one in-memory store behind every EJB and REST
 * stand-in. It holds beans (objects of the project's bean classes) and the seed
 * (stubs/console/seed.json), whose sections listed under "beanClasses" are loaded as beans of the
 * class named there (a class not in the build is skipped). A console's own part of the seed may stand in
 * stubs/console/seed-&lt;console&gt;.json beside it.
 */
public final class Store {

	public static final String SEED = "/stubs/console/seed.json";

	/** The consoles whose seed stands in a file of its own, /stubs/console/seed-&lt;name&gt;.json, merged into the seed. */
	static final String[] CONSOLE_SEEDS = { "pmc", "aa", "rpmc", "ccs", "connect", "swc", "rwd", "ac", "swim", "am", "easy", "sc", "pmcsetup", "rules", "swimb" };

	private static Store instance;

	private final JsonObject seed;

	private final List<Object> beans = new ArrayList<Object>();

	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private final AtomicLong ids = new AtomicLong(1000);

	private Store(JsonObject seed) {
		this.seed = seed;
		Gson gson = new Gson();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("beanClasses").entrySet()) {
			Class<?> type;
			try {
				type = Class.forName(e.getValue().getAsString());
			} catch (ClassNotFoundException notInBuild) {
				continue;
			}
			for (JsonElement item : section(e.getKey())) {
				try {
					beans.add(gson.fromJson(item, type));
				} catch (RuntimeException unreadable) {
					throw new IllegalStateException("Seed section " + e.getKey() + " does not fit " + type.getName(), unreadable);
				}
			}
		}
	}

	public static synchronized Store get() {
		if (instance == null) {
			JsonObject seed = read(SEED);
			for (String console : CONSOLE_SEEDS) {
				String file = "/stubs/console/seed-" + console + ".json";
				if (Store.class.getResource(file) != null)
					merge(seed, read(file));
			}
			instance = new Store(seed);
		}
		return instance;
	}

	private static JsonObject read(String file) {
		try (InputStream in = Store.class.getResourceAsStream(file)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the seed " + file, e);
		}
	}

	/** Adds a console's seed to the seed: its lists are appended to the lists of the same name, its objects merged key by key. */
	static void merge(JsonObject seed, JsonObject more) {
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			JsonElement have = seed.get(e.getKey());
			if (have != null && have.isJsonArray() && e.getValue().isJsonArray())
				have.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
			else if (have != null && have.isJsonObject() && e.getValue().isJsonObject())
				merge(have.getAsJsonObject(), e.getValue().getAsJsonObject());
			else
				seed.add(e.getKey(), e.getValue());
		}
	}

	/**
	 * Drops what was stored since the start: the next get() reads the seed again.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	public JsonObject seed() {
		return seed;
	}

	/** A list section of the seed, empty when absent. */
	public JsonArray section(String name) {
		JsonArray a = seed.getAsJsonArray(name);
		return a == null ? new JsonArray() : a;
	}

	/** The seed entry of a section whose "code" or "name" is the given one (ignoring case), or null. */
	public JsonObject entry(String section, String key) {
		if (key == null)
			return null;
		for (JsonElement e : section(section)) {
			JsonObject o = e.getAsJsonObject();
			for (String k : new String[] { "code", "name" }) {
				if (o.has(k) && key.equalsIgnoreCase(o.get(k).getAsString()))
					return o;
			}
		}
		return null;
	}

	/** Copies of the beans held that are of the given type. */
	public synchronized List<Object> all(Class<?> type) {
		List<Object> result = new ArrayList<Object>();
		for (Object b : beans) {
			if (type.isInstance(b))
				result.add(copy(b));
		}
		return result;
	}

	/** Stores a copy of the bean, giving it an id when it has none (null, or 0 for a new bean); answers the bean. */
	public synchronized Object add(Object bean) {
		Object id = id(bean);
		if (id == null || id instanceof Number && ((Number) id).longValue() == 0)
			setId(bean, ids.incrementAndGet());
		beans.add(copy(bean));
		return bean;
	}

	/** Replaces the bean of the same class and id; false when none is held. */
	public synchronized boolean replace(Object bean) {
		Object id = id(bean);
		for (int i = 0; i < beans.size(); i++) {
			Object b = beans.get(i);
			if (b.getClass() == bean.getClass() && id != null && id.equals(id(b))) {
				beans.set(i, copy(bean));
				return true;
			}
		}
		return false;
	}

	/** Replaces the held bean of the same class that is the same as the given one by the test (for beans without an id); false when none is. */
	public synchronized boolean replace(Object bean, java.util.function.BiPredicate<Object, Object> same) {
		for (int i = 0; i < beans.size(); i++) {
			Object b = beans.get(i);
			if (b.getClass() == bean.getClass() && same.test(b, bean)) {
				beans.set(i, copy(bean));
				return true;
			}
		}
		return false;
	}

	/** Drops the beans of the same class and id; answers how many. */
	public synchronized int remove(Object bean) {
		Object id = id(bean);
		int n = 0;
		for (int i = beans.size() - 1; i >= 0; i--) {
			Object b = beans.get(i);
			if (b.getClass() == bean.getClass() && id != null && id.equals(id(b))) {
				beans.remove(i);
				n++;
			}
		}
		return n;
	}

	/** Drops the beans of the type that the test accepts (beans without an id); answers how many. */
	public synchronized int removeIf(Class<?> type, java.util.function.Predicate<Object> test) {
		int n = 0;
		for (int i = beans.size() - 1; i >= 0; i--) {
			Object b = beans.get(i);
			if (type.isInstance(b) && test.test(b)) {
				beans.remove(i);
				n++;
			}
		}
		return n;
	}

	/** Records a call that is none of find/insert/modify/delete. */
	public void record(String call) {
		calls.add(call);
	}

	/** The calls recorded, oldest first. */
	public List<String> calls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	/** The bean's id (getId(), else its id field), null when it has none. */
	public static Object id(Object bean) {
		try {
			Method m = bean.getClass().getMethod("getId");
			return m.invoke(bean);
		} catch (NoSuchMethodException e) {
			java.lang.reflect.Field f = idField(bean);
			if (f == null)
				return null;
			try {
				return f.get(bean);
			} catch (IllegalAccessException inaccessible) {
				throw new IllegalStateException(inaccessible);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void setId(Object bean, long id) {
		for (Method m : bean.getClass().getMethods()) {
			if (!m.getName().equals("setId") || m.getParameterTypes().length != 1)
				continue;
			Class<?> t = m.getParameterTypes()[0];
			try {
				if (t == Long.class || t == long.class || t == Object.class)
					m.invoke(bean, id);
				else if (t == Integer.class || t == int.class)
					m.invoke(bean, (int) id);
				else if (t == String.class)
					m.invoke(bean, String.valueOf(id));
				else
					continue;
				return;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		// a bean whose id has no setter: its id field
		java.lang.reflect.Field f = idField(bean);
		try {
			if (f != null && (f.getType() == Long.class || f.getType() == Object.class))
				f.set(bean, Long.valueOf(id));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The bean's field "id" (in its class or a superclass), made accessible; null when it has none. */
	private static java.lang.reflect.Field idField(Object bean) {
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField("id");
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** A deep copy (by serialization), as a remote call would hand it over; the bean itself if it can't be copied. */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T bean) {
		if (!(bean instanceof Serializable))
			return bean;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(buf)) {
				out.writeObject(bean);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray())) {
				{
					enableResolveObject(true);
				}

				/** Boxed values as valueOf gives them, as a value read from a database is: the console compares small codes with ==. */
				@Override
				protected Object resolveObject(Object obj) {
					if (obj instanceof Long)
						return Long.valueOf((Long) obj);
					if (obj instanceof Integer)
						return Integer.valueOf((Integer) obj);
					return obj instanceof Boolean ? Boolean.valueOf((Boolean) obj) : obj;
				}

				@Override
				protected Class<?> resolveClass(java.io.ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
					try {
						return Class.forName(desc.getName(), false, Store.class.getClassLoader());
					} catch (ClassNotFoundException e) {
						return super.resolveClass(desc);
					}
				}
			}) {
				return (T) in.readObject();
			}
		} catch (Exception e) {
			return bean;
		}
	}
}
