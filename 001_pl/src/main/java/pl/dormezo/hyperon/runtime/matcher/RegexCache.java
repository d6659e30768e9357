/*
 * Thread-safe map from pattern text to its compiled Pattern; get returns null for text not yet
 * stored, and a second put replaces the first.
 */
package pl.dormezo.hyperon.runtime.matcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Compiled patterns by their source text.
 */
public class RegexCache {

    private final Map<String, Pattern> map = new ConcurrentHashMap<>();

    public Pattern get(String pattern) {
        return map.get(pattern);
    }

    public void put(String pattern, Pattern compiled) {
        map.put(pattern, compiled);
    }
}
