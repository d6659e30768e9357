/*
 * Checks how a MatrixFilter built from a pattern row decides whether a row of values matches,
 * first in exact mode and then with like search switched on.
 */
package pl.dormezo.mpp.mp.dao.filter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MatrixFilterTest {

    @Test
    void emptySlotsMatchAnyValueAndTheOthersExactly() {
        MatrixFilter filter = new MatrixFilter(new String[]{"A", null});
        assertTrue(filter.matches(new String[]{"A", "1"}));
        // Exact comparison is case-sensitive, and the next check shows that % is an ordinary
        // character unless like search is on.
        assertFalse(filter.matches(new String[]{"a", "1"}));
        assertFalse(filter.matches(new String[]{"A%", "1"}));
    }

    @Test
    void likeSearchTakesSqlPatterns() {
        MatrixFilter filter = new MatrixFilter(new String[]{"ab%", "_"}).withLikeSearch(true);
        assertTrue(filter.matches(new String[]{"abc", "1"}));
        assertTrue(filter.matches(new String[]{"ab", "x"}));
        assertFalse(filter.matches(new String[]{"abc", "12"}));
        // A dot is an ordinary character, so "ab%" rejects "a.c"; "_" stands for exactly one
        // character, so it took "1" and "x" but refuses "12".
        assertFalse(filter.matches(new String[]{"a.c", "1"}));
        assertFalse(filter.matches(new String[]{null, "1"}));
    }
}
