package org.tordetra.engine.types.date;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Pool of date formats. Formats are binded to current thread, so there is
 * no synchronization and no need for handling concurrent access to format object.
 */
public abstract class SimpleDateFormatPool {

    private static ThreadLocal<Map<String, SimpleDateFormat>> pool = ThreadLocal.withInitial(HashMap::new);

    public static SimpleDateFormat get(String pattern) {
        Map<String, SimpleDateFormat> map = pool.get();
        // Each thread builds one format per pattern and reuses it. Non-lenient, so out-of-range
        // fields such as month 13 fail instead of rolling over.
        return map.computeIfAbsent(pattern, key -> {
            SimpleDateFormat sdf = new SimpleDateFormat(key);
            sdf.setLenient(false);
            return sdf;
        });
    }
}
