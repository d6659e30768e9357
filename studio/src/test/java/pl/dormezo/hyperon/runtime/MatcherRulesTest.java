/*
 * Pins the edge behaviour of each matcher by calling matches(value, pattern, type) directly on new
 * instances, with the shared number or string type parsing both sides. Each test covers one
 * family: ranges, value lists, token sets, patterns and plain equality. No state passes between
 * calls, so each assertion can be read on its own.
 */
package pl.dormezo.hyperon.runtime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.tordetra.engine.matchers.BetweenMatcher;
import org.tordetra.engine.matchers.EqualsMatcher;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.runtime.matcher.ContainsAllMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsAnyMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsNoneMatcher;
import pl.dormezo.hyperon.runtime.matcher.InMatcher;
import pl.dormezo.hyperon.runtime.matcher.LikeMatcher;
import pl.dormezo.hyperon.runtime.matcher.NotInMatcher;
import pl.dormezo.hyperon.runtime.matcher.RegexMatcher;

/**
 * The edges of each matcher the engine is configured with.
 */
class MatcherRulesTest {

    /**
     * Makes comparisons numeric, so "1.0" equals "1" and "03" equals "3".
     */
    private final NumberType number = new NumberType();

    /**
     * Compares as text, so case counts, as "WEB" against "web" shows.
     */
    private final StringType string = new StringType();

    @Test
    void betweenIeIncludesLowerAndExcludesUpperBound() {
        // As the assertions show, these two flags make the lower bound inclusive and the upper
        // bound exclusive. The pattern "18:30" is read as lower:upper.
        BetweenMatcher ie = new BetweenMatcher(true, false, null);
        assertTrue(ie.matches("18", "18:30", number));
        assertFalse(ie.matches("30", "18:30", number));
        assertTrue(ie.matches("29.99", "18:30", number));
        // An empty upper bound in "60:" leaves the range open, so 1000 matches.
        assertTrue(ie.matches("1000", "60:", number));
        // An empty value falls in no range.
        assertFalse(ie.matches("", "18:30", number));
    }

    @Test
    void betweenIiIncludesUpperBoundAndReadsDateRanges() {
        BetweenMatcher ii = new BetweenMatcher(true, true, null);
        assertTrue(ii.matches("30", "18:30", number));
        // 30.01 is just past the inclusive upper bound 30, so it fails.
        assertFalse(ii.matches("30.01", "18:30", number));
        // Under DateType, "~" separates the bounds instead of ":", and the end date itself
        // matches.
        assertTrue(ii.matches("2020-12-31", "2020-01-01~2020-12-31", new DateType()));
    }

    @Test
    void inAndNotInCompareValuesOfTheType() {
        // "1.0" is found in "3, 1" because items are compared as numbers, and the space after the
        // comma is tolerated.
        assertTrue(new InMatcher().matches("1.0", "3, 1", number));
        // An empty value is in no list, so NotIn accepts it, as the next line shows.
        assertFalse(new InMatcher().matches("", "1,2", number));
        assertTrue(new NotInMatcher().matches("", "1,2", number));
        assertFalse(new NotInMatcher().matches("2", "1,2", number));
    }

    @Test
    void containsMatchersCompareTokenSets() {
        // "tourist" is the one shared token, and that is enough for ContainsAny.
        assertTrue(new ContainsAnyMatcher().matches("coach,tourist", "bus,tourist", string));
        // ContainsAll needs every pattern token in the value, and "bus" is missing.
        assertFalse(new ContainsAllMatcher().matches("coach,tourist", "coach,bus", string));
        assertTrue(new ContainsAllMatcher().matches("1,2,3", "03,2", number));
        assertTrue(new ContainsNoneMatcher().matches("1,2,3", "4,5", number));
        // Even the "*" pattern leaves ContainsNone true here.
        assertTrue(new ContainsNoneMatcher().matches("1,2,3", "*", number));
    }

    @Test
    void regexAndLikeMatchTheWholeValue() {
        // The pattern must match the whole value, so "a|b" does not match "abc".
        assertFalse(new RegexMatcher().matches("abc", "a|b", string));
        assertTrue(new RegexMatcher().matches("abb", "ab{2}", string));
        // A malformed pattern gives false rather than an exception.
        assertFalse(new RegexMatcher().matches("a", "a(", string));
        // In LIKE, "_" stands for exactly one character, so "AC" fails. "%" stands for any run of
        // characters, and "." is literal, so "AxB" fails.
        assertTrue(new LikeMatcher().matches("ABC", "A_C", string));
        assertFalse(new LikeMatcher().matches("AC", "A_C", string));
        assertTrue(new LikeMatcher().matches("A.B", "A.%", string));
        assertFalse(new LikeMatcher().matches("AxB", "A.%", string));
    }

    @Test
    void levelsWithoutMatcherCompareEqualValuesAndStarMatchesAll() {
        EqualsMatcher equals = new EqualsMatcher();
        // With no matcher given, values are compared by type: "1" equals "1.00", an empty value
        // equals a null pattern, and "*" matches anything.
        assertTrue(equals.matches("1", "1.00", number));
        assertFalse(equals.matches("WEB", "web", string));
        assertTrue(equals.matches("", null, string));
        assertTrue(equals.matches("anything", "*", string));
    }
}
