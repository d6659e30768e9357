/*
 * Turns the "values" setting into a list of suggestions, one for each non-blank line, trimmed, in
 * the order written; repeated lines are kept.
 */
package pl.dormezo.mpp.mp.sandbox.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Suggests a fixed list of values: the setting "values", one a line.
 */
@Component("enumSuggestedValuesProvider")
public class EnumSuggestedValuesProvider implements SuggestedValuesProvider {

    public static final String VALUES = "values";

    @Override
    public List<String> getSuggestedValues(Map<String, String> settings) {
        List<String> values = new ArrayList<>();
        // A missing setting becomes an empty string and gives no values; the split accepts both \n
        // and \r\n line ends, so "a\r\n\r\n b " yields ["a", "b"].
        for (String line : StringUtils.defaultString(settings.get(VALUES)).split("\\r?\\n")) {
            if (StringUtils.isNotBlank(line)) {
                values.add(line.trim());
            }
        }
        return values;
    }
}
