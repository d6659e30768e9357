package pl.dormezo.hyperon.ext.adapter;

/**
 * Builds adapters over elements.
 */
public interface AdapterFactory<E> {

    Adapter create(E obj);
}
