package pl.dormezo.mpp.mp.dao.filter;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Positional filter on parameter entries: one slot per level, null for any value. With like search
 * a slot is a SQL-LIKE pattern ('%' any text, '_' one character), else an exact value.
 */
public class MatrixFilter {

    private final String[] levels;

    private boolean likeSearch;

    public MatrixFilter(String[] levels) {
        this.levels = levels;
    }

    public MatrixFilter withLikeSearch(boolean likeSearch) {
        this.likeSearch = likeSearch;
        return this;
    }

    public boolean matches(String[] row) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] != null && !matches(levels[i], i < row.length ? row[i] : null)) {
                return false;
            }
        }
        return true;
    }

    private boolean matches(String filter, String value) {
        if (!likeSearch) {
            return filter.equals(value);
        }
        StringBuilder regex = new StringBuilder();
        for (char c : filter.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value != null && value.matches(regex.toString());
    }

    @Override
    public String toString() {
        return "MatrixFilter" + Arrays.toString(levels) + (likeSearch ? " like" : "");
    }
}
