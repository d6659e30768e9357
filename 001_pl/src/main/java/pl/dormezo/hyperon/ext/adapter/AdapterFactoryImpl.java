/*
 * Creates adapters by reflection, passing the element to a one-argument constructor of
 * adapterClass. create asks getContructor for a constructor and invokes it. getContructor reads a
 * static cache that every factory instance and thread shares, keyed by adapter class, and calls
 * findConstructor when the cached entry is missing or unsuitable. Reflection failures are wrapped
 * in HyperonRuntimeException.
 */
package pl.dormezo.hyperon.ext.adapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class AdapterFactoryImpl<E, A extends Adapter> implements AdapterFactory<E> {

    /**
     * Holds one entry per adapter class. An argument of a different runtime type overwrites that
     * entry for every factory of the same class.
     */
    private static Map<Class<? extends Adapter>, Constructor<? extends Adapter>> cache = new ConcurrentHashMap<>();

    private final Class<A> adapterClass;

    public AdapterFactoryImpl(Class<A> adapterClass) {
        this.adapterClass = adapterClass;
    }

    @Override
    public Adapter create(E obj) {
        try {
            return getContructor(adapterClass, obj).newInstance(obj);
        } catch (InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            throw new HyperonRuntimeException(String.format("failed to create Adapter [%s] for element: %s",
                    adapterClass.getSimpleName(), obj), e);
        }
    }

    /**
     * The constructor cached for a class is reused on later calls whose argument it accepts;
     * otherwise a constructor is looked up again for the argument and replaces it in the cache.
     */
    private Constructor<A> getContructor(Class<A> clazz, Object arg) {
        Constructor<A> constr = (Constructor<A>) cache.get(clazz);

        // A null argument keeps whatever constructor is cached. A non-null one forces a new lookup
        // unless the cached constructor takes exactly one parameter that accepts it.
        if (constr == null || (arg != null && (constr.getParameterTypes().length != 1
                || !constr.getParameterTypes()[0].isInstance(arg)))) {
            constr = findConstructor(arg);

            cache.put(clazz, constr);
        }

        return constr;
    }

    private Constructor<A> findConstructor(Object arg) {
        try {
            if (arg != null) {
                // getConstructor matches the exact runtime class. A constructor declared only for
                // a supertype or interface of arg is not found, and the NoSuchMethodException is
                // wrapped below.
                return adapterClass.getConstructor(new Class[] { arg.getClass() });
            }

            // With no argument, the first entry of getConstructors is taken. If there are no
            // public constructors, the index exception is a RuntimeException and is wrapped too.
            return (Constructor<A>) adapterClass.getConstructors()[0];

        } catch (NoSuchMethodException | RuntimeException e) {
            throw new HyperonRuntimeException(String.format("Failed to create Adapter [%s] for element: %s",
                    adapterClass.getSimpleName(), arg), e);
        }
    }

}
