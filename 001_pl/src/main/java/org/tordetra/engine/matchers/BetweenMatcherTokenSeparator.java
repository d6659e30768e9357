package org.tordetra.engine.matchers;

/**
 * Splits a range cell into its bounds. The bounds are joined by '~' or, where no '~' is found,
 * by ':' ("10:20", "2020-01-01~2020-12-31 23:59"). Either bound may be empty: "18:" has no upper
 * bound.
 */
public class BetweenMatcherTokenSeparator {

    private static final char[] SEPARATORS = {'~', ':'};

    public RangeToken separate(String text) {
        for (char separator : SEPARATORS) {
            int ix = text.indexOf(separator);
            if (ix >= 0) {
                return new RangeToken(text.substring(0, ix).trim(), text.substring(ix + 1).trim(), separator);
            }
        }
        throw new IllegalArgumentException("range has no separator: " + text);
    }
}
