/*
 * Splits a collection of beans into those whose key occurs once and groups whose key is shared.
 * The constructor runs the split over the key-to-beans multimap held by the superclass, so both
 * getters return results fixed at construction.
 */
package pl.dormezo.mpp.util.ui.duplicates;

import com.google.common.base.Function;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.dormezo.mpp.utils.DuplicatesFinder;

public class DuplicatesFinderImpl<BEAN, KEY> extends DuplicatesFinder<BEAN, KEY> {

    private List<BEAN> uniqueBeans;

    /**
     * Maps each shared key to its beans; filled only with groups for which moreThanOne holds.
     */
    private Map<KEY, List<BEAN>> duplicates;

    public DuplicatesFinderImpl(Collection<BEAN> beans, Function<BEAN, KEY> keyFunction) {
        super(beans, keyFunction);
        extractDuplicates(keysToBeans);
    }

    /**
     * Extracts unique values and duplicates
     */
    private void extractDuplicates(ImmutableListMultimap<KEY, BEAN> propertiesToBeans) {
        duplicates = new HashMap<>();
        for (KEY k : propertiesToBeans.keySet()) {
            ImmutableList<BEAN> beans = propertiesToBeans.get(k);
            if (moreThanOne.apply(beans)) {
                // The stored list is the multimap's own ImmutableList, so callers cannot change
                // these groups.
                duplicates.put(k, beans);
            }
        }
        // A mutable copy is needed because the source multimap is immutable; removing keys through
        // its keySet view drops all of their values.
        ArrayListMultimap<KEY, BEAN> uniquesMulti = ArrayListMultimap.create(propertiesToBeans);
        uniquesMulti.keySet().removeAll(duplicates.keySet());
        // Collects the beans of every key left after removing duplicate keys, so each
        // duplicate-group bean is excluded.
        uniqueBeans = new ArrayList<>(uniquesMulti.values());
    }

    public List<BEAN> getUniqueBeans() {
        return uniqueBeans;
    }

    public Map<KEY, List<BEAN>> getDuplicates() {
        return duplicates;
    }

}
