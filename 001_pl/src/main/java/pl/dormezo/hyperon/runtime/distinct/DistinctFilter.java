/*
 * Removes duplicate parameter entries or result rows, keeping each first occurrence and the
 * original order. Both filter methods bucket items by the HashStrategy's hash and test full
 * equality only inside a bucket, so a hash collision costs a linear scan but never drops a
 * distinct item. Entries count as equal when their level arrays are equal element by element; rows
 * use MultiValue.equals. The strategy must give equal items equal hashes, or duplicates survive.
 */
package pl.dormezo.hyperon.runtime.distinct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.model.MpParameter;

/**
 * Remove duplicates from parameter entries list. Retain original entries order.
 */
public class DistinctFilter {

    private static final Logger log = LoggerFactory.getLogger(DistinctFilter.class);

    private final HashStrategy hashStrategy;

    public DistinctFilter() {
        this.hashStrategy = new DefaultHashStrategy();
    }

    public DistinctFilter(HashStrategy hashStrategy) {
        this.hashStrategy = hashStrategy;
    }

    /**
     * Rewrites the parameter's own entry collection in place, and only when a duplicate was found;
     * the collection must therefore support clear and addAll.
     */
    public void filter(MpParameter parameter) {
        Collection<ParameterEntry> entries = parameter.getEntries();

        final int size = entries.size();
        List<ParameterEntry> unique = new ArrayList<>(size);
        Map<Integer, List<ParameterEntry>> map = new HashMap<>(capacityFor(size));
        for (ParameterEntry e : entries) {
            int h = hashStrategy.hash(e);
            List<ParameterEntry> list = map.get(h);
            if (list == null) {
                list = new ArrayList<>(1);
                list.add(e);
                map.put(h, list);
            } else if (!contains(e, list)) {
                list.add(e);
            } else {
                // A duplicate is neither added to its bucket nor to the result, so only the first
                // occurrence survives.
                continue;
            }

            unique.add(e);
        }

        if (unique.size() != size) {
            log.trace("rejected duplicates: {} -> {}", size, unique.size());
            entries.clear();
            entries.addAll(unique);
        }
    }

    /**
     * Returns the same object when nothing was removed, otherwise a new ParamValue holding the
     * unique rows in their first-seen order.
     */
    public ParamValue filter(ParamValue value) {
        // Zero or one row cannot contain duplicates, so no hashing is done.
        if (value.size() <= 1) {
            return value;
        }

        final int size = value.size();
        List<MultiValue> unique = new ArrayList<>(size);
        Map<Integer, List<MultiValue>> map = new HashMap<>(capacityFor(size));

        for (int i = 0; i < size; i++) {
            MultiValue row = value.row(i);
            int h = hashStrategy.hash(row);

            List<MultiValue> list = map.get(h);

            if (list == null) {
                list = new ArrayList<>(1);
                list.add(row);
                map.put(h, list);
            } else if (!contains(row, list)) {
                list.add(row);
            } else {
                continue;
            }
            unique.add(row);
        }

        if (unique.size() != size) {
            return new ParamValueImpl(unique.toArray(new MultiValue[unique.size()]));
        }
        return value;
    }

    private static int capacityFor(int n) {
        // Sizes the map so n keys stay under HashMap's default 0.75 load factor without rehashing;
        // for n = 6 this gives 6 / 0.75 + 1 = 9.
        return (int) (n / 0.75f) + 1;
    }

    /**
     * Sprawdza, czy dany wpis istnieje wsrod innych wpisow
     */
    public static boolean contains(ParameterEntry e, List<ParameterEntry> others) {
        for (ParameterEntry other : others) {
            if (Arrays.equals(e.getLevels(), other.getLevels())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sprawdza, czy dany wiersz istnieje wsrod innych wierszy
     */
    public static boolean contains(MultiValue row, List<MultiValue> others) {
        for (MultiValue other : others) {
            if (row.equals(other)) {
                return true;
            }
        }
        return false;
    }

    HashStrategy getHashStrategy() {
        return hashStrategy;
    }
}
