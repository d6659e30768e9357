package pl.dormezo.hyperon.runtime.sorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Reads a sort text such as "price asc text, name desc pl sensitive": columns separated by
 * commas, each an output level code followed by optional words: asc or desc, a two-letter
 * language for locale comparison, "sensitive" for case-sensitive comparison, "text" for
 * alphanumeric comparison. Without words a column sorts ascending, ignoring case.
 */
public class SortConfigParser {

    private final String text;

    private final List<String> outputCodes;

    public SortConfigParser(String text, List<String> outputCodes) {
        this.text = text;
        this.outputCodes = outputCodes;
    }

    public SortConfig parse() {
        List<SortColumn> columns = new ArrayList<>();
        for (String part : text.split(",")) {
            String[] words = StringUtils.split(part.trim());
            if (words.length == 0) {
                continue;
            }
            int outNo = outputCodes.indexOf(words[0]);
            if (outNo < 0) {
                throw new HyperonRuntimeException("sort column is not an output level: " + words[0]);
            }
            SortColumn column = new SortColumn(words[0], outNo);
            for (int i = 1; i < words.length; i++) {
                String word = words[i].toLowerCase();
                if ("asc".equals(word)) {
                    column.setOrder(SortOrder.ASC);
                } else if ("desc".equals(word)) {
                    column.setOrder(SortOrder.DESC);
                } else if ("sensitive".equals(word)) {
                    column.setIgnoreCase(false);
                } else if ("text".equals(word)) {
                    column.setText(true);
                } else if (word.length() == 2 && StringUtils.isAlpha(word)) {
                    column.setLocale(new Locale(word));
                } else {
                    throw new HyperonRuntimeException("unknown sort option '" + words[i] + "' in: " + text);
                }
            }
            columns.add(column);
        }
        return new SortConfig(columns);
    }
}
