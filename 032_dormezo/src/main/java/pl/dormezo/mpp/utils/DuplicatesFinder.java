package pl.dormezo.mpp.utils;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;

import java.util.Collection;
import java.util.function.Function;

/**
 * Beans grouped by a key, to find the keys more than one bean has.
 */
public abstract class DuplicatesFinder<BEAN, KEY> {

    /**
     * Each key and the beans having it, in the order given.
     */
    protected final ImmutableListMultimap<KEY, BEAN> keysToBeans;

    /**
     * Whether the beans of one key are duplicates (more than one).
     */
    protected final Predicate<Collection<BEAN>> moreThanOne = beans -> beans != null && beans.size() > 1;

    protected DuplicatesFinder(Collection<BEAN> beans, Function<BEAN, KEY> keyFunction) {
        this.keysToBeans = Multimaps.index(beans, keyFunction::apply);
    }
}
