/*
 * Turns text and objects into DateHolder values for levels of type "date". Every result is built
 * by DateHolder, so the time of day is dropped.
 */
package org.tordetra.engine.types.date;

import java.util.Calendar;
import java.util.Date;

import org.tordetra.engine.annotated.annotations.ParamType;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.utils.HprDate;

/**
 * Day type. Text is read by HprDate's known patterns, digits only as epoch milliseconds.
 */
@ParamType("date")
public class DateType implements Type<DateHolder> {

    @Override
    public String encode(DateHolder holder) {
        return holder.getString();
    }

    @Override
    public DateHolder decode(String text) {
        // Blank or null text gives a holder with a null day instead of an error.
        if (!EngineUtil.hasText(text)) {
            return new DateHolder(null);
        }
        String input = text.trim();
        // Text made only of digits is read as epoch milliseconds, so "20200101" is a moment early
        // in 1970, not a day in 2020. A value beyond long range throws NumberFormatException.
        if (input.chars().allMatch(Character::isDigit)) {
            return new DateHolder(new Date(Long.parseLong(input)));
        }
        // Other text goes to HprDate.guess, and the result is truncated like any other Date.
        return new DateHolder(HprDate.guess(input));
    }

    @Override
    public DateHolder convert(Object obj) {
        if (obj == null) {
            return new DateHolder(null);
        }
        if (obj instanceof Date) {
            return new DateHolder((Date) obj);
        }
        if (obj instanceof Calendar) {
            return new DateHolder(((Calendar) obj).getTime());
        }
        if (obj instanceof String) {
            return decode((String) obj);
        }
        // Number objects are rejected here, even though decode accepts digit strings.
        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public DateHolder[] newArray(int size) {
        return new DateHolder[size];
    }
}
