/*
 * Walks two strings in step. When both hold a digit at the current point, the whole digit runs are
 * compared as BigInteger values; any other characters compare by char code.
 */
package pl.dormezo.hyperon.runtime.sorter.comparator;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Compares the cells' text so that runs of digits compare as numbers: "a2" before "a10".
 */
public class AlphanumericComparator extends MatrixCellComparator {

    @Override
    protected int compareValues(ValueHolder v1, ValueHolder v2) {
        String s1 = v1.getString();
        String s2 = v2.getString();
        int i = 0;
        int j = 0;
        while (i < s1.length() && j < s2.length()) {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(j);
            if (Character.isDigit(c1) && Character.isDigit(c2)) {
                int end1 = digitsEnd(s1, i);
                int end2 = digitsEnd(s2, j);
                // BigInteger compares runs of any length without overflow. Leading zeros do not
                // count, so "a007" and "a7" tie here and the walk goes on past both runs.
                int cmp = new java.math.BigInteger(s1.substring(i, end1)).compareTo(new java.math.BigInteger(s2.substring(j, end2)));
                if (cmp != 0) {
                    return cmp;
                }
                i = end1;
                j = end2;
            } else {
                if (c1 != c2) {
                    return Character.compare(c1, c2);
                }
                i++;
                j++;
            }
        }
        // When one string runs out, the one with characters left sorts later. For "a2" against
        // "a2b" the leftovers are 0 and 1, so "a2" comes first.
        return Integer.compare(s1.length() - i, s2.length() - j);
    }

    private static int digitsEnd(String s, int from) {
        int k = from;
        while (k < s.length() && Character.isDigit(s.charAt(k))) {
            k++;
        }
        return k;
    }
}
