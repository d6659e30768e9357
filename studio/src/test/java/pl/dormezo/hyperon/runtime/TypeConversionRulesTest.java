/*
 * Checks TypeConverter and the runtime types against concrete inputs: decimal rounding and
 * printing, boolean words, date and datetime parsing, and the sequences that
 * Samples.RangeBasedSamples yields. The six types are registered with HyperonContext once, before
 * any test runs. The range tests collect every yielded value into lists and check counts and
 * positions.
 */
package pl.dormezo.hyperon.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.mp.simulation.samples.Samples;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.type.BooleanType;
import pl.dormezo.hyperon.runtime.type.IntegerType;

/**
 * Conversions between context values, cell text and typed values.
 */
class TypeConversionRulesTest {

    /**
     * Each test method gets its own converter instance.
     */
    private final TypeConverter converter = new TypeConverter();

    @BeforeAll
    static void types() {
        // A static @BeforeAll method, so the registration happens once for the whole class.
        HyperonContext.initialize(new StringType(), new NumberType(), new IntegerType(), new BooleanType(),
                new DateType(), new DatetimeType());
    }

    @Test
    void numbersKeepTwelveDecimalsAndPrintWithoutTrailingZeros() {
        // Rounding to 12 decimals turns 0.123456789012|5 into ...013. The trailing 5 rounds up
        // even though the kept digit 2 is even.
        assertEquals(new BigDecimal("0.123456789013"), converter.getDecimal("0.1234567890125"));
        // A comma is accepted as the decimal separator, and trailing zeros are dropped when
        // printing: "2,50" becomes "2.5".
        assertEquals("2.5", converter.toNumberHolder("2,50").getString());
        // The fraction is cut off, not rounded: 30.9 gives 30.
        assertEquals(Long.valueOf(30), converter.getLong("30.9"));
        // IntegerType accepts "30.0" as 30.
        assertEquals(Long.valueOf(30), new IntegerType().decode("30.0").getLong());
    }

    @Test
    void booleansReadCommonWordsAndRefuseOthers() {
        // A word such as "Yes" reads as true, and the number 0 reads as false.
        assertTrue(converter.getBoolean("Yes"));
        assertFalse(converter.getBoolean(0));
        // Blank text gives a holder with a null value rather than false.
        assertNull(converter.toBooleanHolder(" ").getBoolean());
        assertThrows(IllegalArgumentException.class, () -> converter.getBoolean("maybe"));
    }

    @Test
    void datesReadKnownFormatsAndDatetimesKeepTheTime() {
        // GregorianCalendar months count from zero, so 1 is February, and 2020 is a leap year.
        Date day = new GregorianCalendar(2020, 1, 29).getTime();
        // Both dd.MM.yyyy and yyyy-MM-dd parse to the same day.
        assertEquals(day, converter.getDate("29.02.2020"));
        assertEquals(day, converter.getDate("2020-02-29"));
        // February 30 is refused instead of being rolled into March.
        assertThrows(IllegalArgumentException.class, () -> converter.getDate("2020-02-30"));
        assertEquals(new GregorianCalendar(2020, 1, 29, 10, 30).getTime(), converter.getDatetime("2020-02-29 10:30"));
        // A Date is printed as the date alone, and the 10:30 time is dropped.
        assertEquals("2020-02-29", converter.getString(new GregorianCalendar(2020, 1, 29, 10, 30).getTime()));
    }

    @Test
    void rangeSamplesIncludeTheUpperBound() {
        List<BigDecimal> values = new ArrayList<>();
        // From 0 to 1 in steps of 0.25 gives 0, 0.25, 0.5, 0.75 and 1: five values, with the upper
        // bound included.
        new Samples.RangeBasedSamples<>(BigDecimal.class, BigDecimal.ZERO, BigDecimal.ONE, new BigDecimal("0.25")).forEach(values::add);
        assertEquals(5, values.size());
        List<Date> months = new ArrayList<>();
        // Stepping by one "mc" from January 31 gives Jan 31, Feb 29, a March date and Apr 30. The
        // February step is held at the month's last day.
        new Samples.RangeBasedSamples<>(Date.class, new GregorianCalendar(2020, 0, 31).getTime(),
                new GregorianCalendar(2020, 3, 30).getTime(), BigDecimal.ONE, "mc").forEach(months::add);
        assertEquals(new GregorianCalendar(2020, 1, 29).getTime(), months.get(1));
        assertEquals(4, months.size());
    }

    @Test
    void rangeSamplesStartAtMinAndTakeFineSteps() {
        List<BigDecimal> values = new ArrayList<>();
        // When min equals max, exactly one value comes out (1). The second range adds 0, 0.125,
        // 0.25, 0.375 and 0.5, for six in total.
        new Samples.RangeBasedSamples<>(BigDecimal.class, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE).forEach(values::add);
        new Samples.RangeBasedSamples<>(BigDecimal.class, BigDecimal.ZERO, new BigDecimal("0.5"), new BigDecimal("0.125")).forEach(values::add);
        assertEquals(6, values.size());
        // compareTo is used so that a different scale of 0.375 still counts as equal.
        assertEquals(0, new BigDecimal("0.375").compareTo(values.get(4)));
    }

    @Test
    void integerRangeSamplesWithAStepBelowOneStillReachMax() {
        List<Integer> values = new ArrayList<>();
        // The loop stops at four values, so an iterator that never ends fails the assertion
        // instead of hanging. Steps of 0.5 over integers still yield 0, 1 and 2.
        Iterator<Integer> it = new Samples.RangeBasedSamples<>(Integer.class, 0, 2, new BigDecimal("0.5")).iterator();
        while (it.hasNext() && values.size() < 4) {
            values.add(it.next());
        }
        assertEquals(Arrays.asList(0, 1, 2), values);
    }
}
