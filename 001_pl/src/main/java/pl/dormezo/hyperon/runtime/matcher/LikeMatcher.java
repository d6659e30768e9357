package pl.dormezo.hyperon.runtime.matcher;

/**
 * SQL LIKE matcher: '%' stands for any text and '_' for one character; everything else is
 * literal. "AB%" matches "ABC" and "AB", "A_C" matches "ABC" but not "AC".
 */
public class LikeMatcher extends RegexMatcher {

    @Override
    protected String patternToRegex(String pattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '%' || ch == '_') {
                if (literal.length() > 0) {
                    regex.append(java.util.regex.Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(ch == '%' ? ".*" : ".");
            } else {
                literal.append(ch);
            }
        }
        if (literal.length() > 0) {
            regex.append(java.util.regex.Pattern.quote(literal.toString()));
        }
        return regex.toString();
    }
}
