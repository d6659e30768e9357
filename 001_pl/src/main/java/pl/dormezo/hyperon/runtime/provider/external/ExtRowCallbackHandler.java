/*
 * Turns each row of a parameter's external in-memory query into a parameter entry: it reads the
 * first getLevelCount() columns in order, turns each non-null value into the text form of its
 * level's type, and appends the resulting entry to the parameter.
 */
package pl.dormezo.hyperon.runtime.provider.external;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.matchers.BetweenMatcherTokenSeparator;
import org.tordetra.engine.matchers.RangeToken;

import pl.dormezo.hyperon.runtime.dao.util.RowCallbackHandler;
import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.MpLevel;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpParameterEntry;

/**
 * Callback dla zapytania zewnętrznego.
 */
class ExtRowCallbackHandler implements RowCallbackHandler {

    private final MpParameter parameter;

    private final TypeConverter typeConverter;

    private final MpHelper helper;

    ExtRowCallbackHandler(MpParameter parameter) {
        this.parameter = parameter;
        this.typeConverter = new TypeConverter();
        this.helper = new MpHelper();
    }

    /**
     * The result set must have at least as many columns as the parameter has levels. Null columns
     * stay null in the row, and the '*' wildcard is kept unconverted. Values of between matchers
     * are split into lower and upper bound and converted separately; any other value is converted
     * whole by the level type.
     */
    @Override
    public void processRow(ResultSet rs) throws SQLException {
        int levelCnt = parameter.getLevelCount();
        String[] row = new String[levelCnt];

        for (int i = 0; i < levelCnt; i++) {
            Object obj = rs.getObject(i + 1);

            if (obj != null) {
                MpLevel level = parameter.getLevel(i);
                String type = level.getType();

                if (HyperonLevelConstants.ASTERISK.getValue().equals(obj.toString())) {
                    row[i] = HyperonLevelConstants.ASTERISK.getValue();
                } else if (isBetweenMatcher(level.getMatcher())) {
                    row[i] = getBetweenMatcherConvertedValue(obj, type);
                } else {
                    row[i] = typeConverter.toHolder(obj, type).getString();
                }
            }
        }

        MpParameterEntry entry = helper.createEntry(parameter, row);
        parameter.addEntry(entry);
    }

    /**
     * Only the two names between/ie and between/ii count; a null or empty matcher, or any other
     * name, does not.
     */
    private boolean isBetweenMatcher(String matcher) {
        return StringUtils.isNotEmpty(matcher)
                && (StringUtils.equals(matcher, "between/ie") || StringUtils.equals(matcher, "between/ii"));
    }

    /**
     * Converts each bound by the level type and joins them back with the separator the tokenizer
     * found, so the separator is kept as found while each bound takes the converted text form.
     */
    private String getBetweenMatcherConvertedValue(Object value, String type) {
        String parsedRangeValues = typeConverter.getString(value);

        BetweenMatcherTokenSeparator separator = new BetweenMatcherTokenSeparator();
        RangeToken rangeToken = separator.separate(parsedRangeValues);

        String convertedLowerRange = typeConverter.toHolder(rangeToken.getLower(), type).getString();
        String convertedUpperRange = typeConverter.toHolder(rangeToken.getUpper(), type).getString();

        return convertedLowerRange + rangeToken.getSeparator() + convertedUpperRange;
    }

}
