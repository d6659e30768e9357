/*
 * Parses external query templates into ExtSql objects and keeps them in a static map keyed by the
 * exact template text, shared by all callers. A template may start with 'arg' and a custom
 * argument symbol; otherwise ':' is used. scan then replaces each symbol plus identifier with '?'
 * and records the identifier.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtSqlParser {

    private static final char DEFAULT_ARG_SYMBOL = ':';

    private static final Map<String, ExtSql> cache = new ConcurrentHashMap<>();

    public static ExtSql parse(String sql) {
        ExtSql ext = cache.get(sql);

        if (ext == null) {
            ext = parseInternal(sql);
            cache.put(sql, ext);
        }

        return ext;
    }

    /**
     * For 'arg # select * from t where a = #code' the symbol becomes '#' and the text becomes
     * 'select * from t where a = #code'. If only whitespace follows 'arg', charAt runs past the
     * end and throws StringIndexOutOfBoundsException.
     */
    private static ExtSql parseInternal(String sql) {
        String text = sql.trim();
        char argSymbol = DEFAULT_ARG_SYMBOL;

        if (text.startsWith("arg")) {
            int ix = findFirstNonWhite(text, 3);
            argSymbol = text.charAt(ix);

            text = text.substring(ix + 1).trim();
        }

        return scan(text, argSymbol);
    }

    /**
     * With ':', the text 'a = :x and b = :y_1' becomes 'a = ? and b = ?' with args [x, y_1]; text
     * after the last argument is copied unchanged.
     */
    private static ExtSql scan(String text, char argSymbol) {

        ExtSql ext = new ExtSql(text, argSymbol);

        StringBuilder sb = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); ) {
            // pozycja za poprzednim argumentem
            final int last = i;

            // pozycja znaku obecnego arg symbola
            int begin = text.indexOf(argSymbol, i);

            if (begin < 0) {
                sb.append(text.substring(last));
                break;
            }

            // kopiuje tekst przed arg symbolem
            sb.append(text.substring(last, begin));

            // index pierwszego znaku po konczacym identyfikatorze
            int end = findFirstNonIdentifier(text, begin + 1);

            String token = text.substring(begin + 1, end);

            ext.addArgument(token);

            sb.append("?");

            i = end;
        }

        ext.setSql(sb.toString());

        return ext;
    }

    private static int findFirstNonWhite(String text, int ix) {
        int i = ix;

        while (Character.isWhitespace(text.charAt(i))) {
            i++;
        }

        return i;
    }

    /**
     * Letters, digits and '_' count as identifier characters; when the identifier runs to the end,
     * the text length is returned.
     */
    private static int findFirstNonIdentifier(String text, int ix) {
        int i = ix;

        while (i < text.length()) {
            char ch = text.charAt(i);

            if (!Character.isLetterOrDigit(ch) && ch != '_') {
                return i;
            }
            i++;
        }

        return text.length();
    }

    protected static Map<String, ExtSql> cache() {
        return cache;
    }
}
