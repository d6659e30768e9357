/*
 * Provides series of sample values to iterate, either from a fixed list or generated from a min to
 * max range by a step. RangeBasedSamples picks an iterator by element class: BigDecimal, Integer
 * or Date. BaseRangeIterator returns min first and then repeatedly applies the subclass's
 * computeNext, stopping once the next value would exceed max by the subclass's compare. Each call
 * to iterator creates a fresh iterator, so separate loops do not share position.
 */
package pl.dormezo.hyperon.mp.simulation.samples;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;

public interface Samples<V> extends Iterable<V> {

    @Override
    Iterator<V> iterator();

    /**
     * Names the two series kinds, matching ListBasedSamples and RangeBasedSamples.
     */
    static enum Type {
        LIST_BASED, RANGE_BASED
    }

    static class ListBasedSamples<V> implements Samples<V> {

        /**
         * The list reference is stored as given, so iteration reflects later changes to it.
         */
        private List<V> values;

        public ListBasedSamples(List<V> values) {
            this.values = values;
        }

        @Override
        public Iterator<V> iterator() {
            return values.iterator();
        }

    }

    static class RangeBasedSamples<V> implements Samples<V> {

        private V min;
        private V max;
        private BigDecimal step;
        private Class<V> type;

        /**
         * A unit code used only for Date series; null is turned into an empty string, which steps
         * by days.
         */
        private String stepType;

        public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step) {
            this.type = type;
            this.min = min;
            this.max = max;
            this.step = step;
        }

        public RangeBasedSamples(Class<V> type, V min, V max, BigDecimal step, String stepType) {
            this(type, min, max, step);
            this.stepType = stepType;
        }

        @Override
        public Iterator<V> iterator() {
            // Types are matched by exact Class equality, so any other type, including a subclass
            // of Date, reaches the exception below.
            if (BigDecimal.class.equals(type)) {
                return (Iterator<V>) new BigDecimalRangeIterator((RangeBasedSamples<BigDecimal>) this);
            }

            if (Integer.class.equals(type)) {
                return (Iterator<V>) new IntegerRangeIterator((RangeBasedSamples<Integer>) this);
            }

            if (Date.class.equals(type)) {
                // An empty string is passed instead of null because switching on a null String
                // throws NullPointerException.
                return (Iterator<V>) new DateRangeIterator((RangeBasedSamples<Date>) this, stepType == null ? "" : stepType);
            }

            throw new RuntimeException(
                    "Seria wejściowa nie może być użyta do iteracji lub nie jest poprawnie zdefiniowana w SandBox.");
        }
    }

    static abstract class BaseRangeIterator<V> implements Iterator<V> {

        protected RangeBasedSamples<V> samples;
        /**
         * Null means nothing has been returned yet, which is how next knows to start at min.
         */
        protected V current;

        public BaseRangeIterator(RangeBasedSamples<V> sampler) {
            samples = sampler;
        }

        /**
         * Does nothing, so a series cannot be changed through its iterator.
         */
        @Override
        public void remove() {
        }

        @Override
        public V next() {
            if (Objects.isNull(current)) {
                current = samples.min;
                return current;
            }
            if (hasNext()) {
                current = computeNext(current, samples.step);
                return current;
            }
            throw new NoSuchElementException();
        }

        @Override
        public boolean hasNext() {
            // compare below 1 means the candidate is at most max. Example for Integer min 1, max
            // 3, step 1: 1, 2 and 3 are returned, then the candidate 4 gives false. Before the
            // first next, computeNext(null) yields min, so an empty range is one with min greater
            // than max.
            return compare(computeNext(current, samples.step), samples.max) < 1;
        }

        /**
         * Must return min when current is null, because hasNext calls it before the first next.
         */
        protected abstract V computeNext(V current, BigDecimal step);

        protected abstract int compare(V val1, V val2);
    }

    static class BigDecimalRangeIterator extends BaseRangeIterator<BigDecimal> {

        public BigDecimalRangeIterator(RangeBasedSamples<BigDecimal> sampler) {
            super(sampler);
        }

        @Override
        protected BigDecimal computeNext(BigDecimal current, BigDecimal step) {
            // Example with min 0.1, step 0.05 and max 0.2: 0.1, then 0.1500, then 0.2000.
            // compareTo ignores scale, so 0.2000 equals max, and 0.2500 ends the series.
            return current == null ? samples.min : sum(current, step);
        }

        @Override
        protected int compare(BigDecimal val1, BigDecimal val2) {
            return val1.compareTo(val2);
        }

        /**
         * Every result after min has scale 4, whatever the scales of the inputs.
         */
        public static BigDecimal sum(BigDecimal val1, BigDecimal val2) {
            BigDecimal result = val1.add(val2);
            // 0.1 + 0.00005 = 0.10005 is kept as 0.1001.
            return result.setScale(4, RoundingMode.HALF_UP);
        }

    }

    static class IntegerRangeIterator extends BaseRangeIterator<Integer> {

        public IntegerRangeIterator(RangeBasedSamples<Integer> sampler) {
            super(sampler);
        }

        @Override
        protected Integer computeNext(Integer val1, BigDecimal val2) {
            // The step is truncated to an int, so a step of 2.9 advances by 2; one below 1
            // advances by 1.
            return val1 == null ? samples.min : val1 + val2.max(BigDecimal.ONE).intValue();
        }

        @Override
        protected int compare(Integer val1, Integer val2) {
            return val1.compareTo(val2);
        }

    }

    static class DateRangeIterator extends BaseRangeIterator<Date> {

        private String stepType;

        public DateRangeIterator(RangeBasedSamples<Date> sampler, String stepType) {
            super(sampler);
            this.stepType = stepType;
        }

        @Override
        protected Date computeNext(Date current, BigDecimal step) {
            if (current == null) {
                return samples.min;
            }
            // Calendar.getInstance uses the default time zone, so hour and day steps follow its
            // daylight-saving rules.
            Calendar cal = Calendar.getInstance();
            cal.setTime(current);
            // Units are m minutes, g hours, d days, mc months and r years. Any other code counts
            // days. The step is truncated to whole units, and one below 1 adds 1.
            step = step.max(BigDecimal.ONE);
            // stepType is never null here, because RangeBasedSamples replaces null with an empty
            // string.
            switch (stepType) {
                case "m":
                    cal.add(Calendar.MINUTE, step.intValue());
                    break;
                case "g":
                    cal.add(Calendar.HOUR_OF_DAY, step.intValue());
                    break;
                case "d":
                    cal.add(Calendar.DATE, step.intValue());
                    break;
                case "mc":
                    // Calendar clamps the day of month, so January 31 plus one month lands on the
                    // last day of February.
                    cal.add(Calendar.MONTH, step.intValue());
                    break;
                case "r":
                    cal.add(Calendar.YEAR, step.intValue());
                    break;
                default:
                    cal.add(Calendar.DATE, step.intValue());
                    break;
            }

            return cal.getTime();
        }

        @Override
        protected int compare(Date val1, Date val2) {
            return val1.compareTo(val2);
        }

    }
}
