/*
 * Converts text, Date and Calendar values into DatetimeHolder objects for the type registered as
 * "datetime", and turns holders back into text. Decoding trims the input and reads an all-digit
 * string as epoch milliseconds. Other text is split at its first whitespace into a date part and a
 * time part, which HprDate parses. Encoding always uses the fixed default pattern.
 */
package org.tordetra.engine.types.datetime;

import java.util.Calendar;
import java.util.Date;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.utils.HprDate;

/**
 *
 * @see DatetimeHolder
 */
@ParamType("datetime")
public class DatetimeType implements Type<DatetimeHolder> {

    /**
     * Default pattern used by {@link #encode(DatetimeHolder)} method.
     */
    private static String defaultOutputPattern = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Encodes holder with default output pattern.
     */
    @Override
    public String encode(DatetimeHolder holder) {
        return holder.getString(defaultOutputPattern);
    }

    @Override
    public DatetimeHolder decode(String text) {
        // Text without content gives a holder wrapping a null date instead of an exception.
        Date date = EngineUtil.hasText(text) ? guess(text) : null;
        return new DatetimeHolder(date);
    }

    @Override
    public DatetimeHolder convert(Object obj) {
        if (obj instanceof Date) {
            return new DatetimeHolder((Date) obj);
        }
        if (obj instanceof Calendar) {
            Calendar cal = (Calendar) obj;
            return new DatetimeHolder(cal.getTime());
        }
        // Null is tested after the instanceof checks, which are false for null, and yields an
        // empty holder.
        if (obj == null) {
            return new DatetimeHolder(null);
        }
        // Strings take the same parsing path as decode; any other class is rejected.
        if (obj instanceof String) {
            return decode((String) obj);
        }
        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public DatetimeHolder[] newArray(int size) {
        return new DatetimeHolder[size];
    }

    private Date guess(String text) {
        String input = text.trim();
        // For example "0" becomes the epoch instant. A leading minus sign is not a digit, so
        // negative numbers go to the date parser.
        if (isDigitsOnly(input)) {
            return new Date(Long.parseLong(input));
        }
        String dateText = input;
        String timeText = "";

        // Only the first whitespace splits: "A B C" gives date part "A" and time part "B C".
        // Without whitespace the whole input is the date part and the time part stays empty.
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.isWhitespace(c)) {
                dateText = input.substring(0, i).trim();
                timeText = input.substring(i, input.length()).trim();
                break;
            }
        }

        Date date = HprDate.guess(dateText);
        int time = HprDate.parseTime(timeText);
        // The value from parseTime is added directly to the date's millisecond count.
        return new Date(date.getTime() + time);
    }

    private boolean isDigitsOnly(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns default pattern for {@link #encode(DatetimeHolder) }.
     * <p>
     * Default pattern is 'yyyy-MM-dd HH:mm:ss.SSS'.
     *
     * @return default pattern for encoding dates
     */
    public static String getDefaultOutputPattern() {
        return defaultOutputPattern;
    }
}
