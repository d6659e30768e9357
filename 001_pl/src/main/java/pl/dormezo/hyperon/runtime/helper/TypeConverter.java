/*
 * Turns arbitrary values, such as plain Java objects, JDBC CLOBs or other holders, into the six
 * tordetra value holders and back into plain Java values. Each to*Holder method returns its
 * argument when it is already the target holder and handles a few direct cases itself. Most of
 * them otherwise unwrap any holder to its raw value and hand it to the matching type's convert.
 * The get* methods and cast build on those holders to return String, Long, BigDecimal, Boolean or
 * Date. Two static maps tie each holder class to its type name and to a shared null holder, which
 * the class-based toHolder and getType look up.
 */
package pl.dormezo.hyperon.runtime.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.bool.BooleanHolder;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.datetime.DatetimeHolder;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.types.integer.IntegerType;
import org.tordetra.engine.types.number.NumberHolder;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringHolder;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.type.BooleanType;

/**
 * Converts loose values into tordetra holders. Every type comes from HyperonContext, which must
 * be set up before any conversion.
 */
public class TypeConverter {

    /**
     * Any non-NumberHolder goes through getDecimal, so it is rounded to at most 12 decimal places.
     */
    public NumberHolder toNumberHolder(Object obj) {
        if (obj instanceof NumberHolder) {
            return (NumberHolder) obj;
        } else {
            return new NumberHolder(getDecimal(obj));
        }
    }


    public double getNumber(Object obj) {
        return toNumberHolder(obj).doubleValue();
    }

    /**
     * Rounds twice: first to 12 places by getDecimal, then HALF_UP to scale.
     */
    public double getNumber(Object obj, int scale) {
        return getDecimal(obj, scale).doubleValue();
    }

    /**
     * Holders are unwrapped before the number type converts them. Only a scale above 12 is
     * rounded, HALF_UP with trailing zeros stripped: 0.1234567890125 becomes 0.123456789013, while
     * 0.50 keeps its scale. A null decimal stays null.
     */
    public BigDecimal getDecimal(Object obj) {
        NumberHolder holder = convert(obj, getNumberType());
        return MathUtil.round(holder.getBigDecimal(), NUMBER_HOLDER_CUTOFF);
    }

    /**
     * stripTrailingZeros can give a negative scale: 2.345 at scale 2 gives 2.35, but 100 at scale
     * 0 gives 1E+2.
     */
    public BigDecimal getDecimal(Object obj, int scale) {
        return getDecimal(obj).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
    }


    /**
     * Holders of other kinds and all other objects go through toNumberHolder, so text is converted
     * as a number and rounded before getLong. A plain Number is cut by longValue, so a Double 3.9
     * gives 3, and null gives a holder of null.
     */
    public IntegerHolder toIntegerHolder(Object obj) {
        if (obj instanceof IntegerHolder) {
            return (IntegerHolder) obj;
        } else if (obj instanceof NumberHolder) {
            return new IntegerHolder(((NumberHolder) obj).getLong());
        } else if (obj instanceof Number) {
            return new IntegerHolder(((Number) obj).longValue());
        } else if (obj == null) {
            return new IntegerHolder(null);
        } else {
            return new IntegerHolder(toNumberHolder(obj).getLong());
        }
    }

    public Integer getInteger(Object obj) {
        return toIntegerHolder(obj).getInteger();
    }

    public Long getLong(Object obj) {
        return toIntegerHolder(obj).getLong();
    }


    /**
     * A Number is read as milliseconds since the epoch, as java.util.Date does; anything else is
     * unwrapped and converted by the date type.
     */
    public DateHolder toDateHolder(Object obj) {
        if (obj instanceof DateHolder) {
            return (DateHolder) obj;
        } else if (obj instanceof Number) {
            long time = ((Number) obj).longValue();
            return new DateHolder(new Date(time));
        } else {
            return convert(obj, getDateType());
        }
    }

    public Date getDate(Object obj) {
        return toDateHolder(obj).getDate();
    }


    /**
     * A DateHolder's Date is only rewrapped, not converted; a Number is epoch milliseconds.
     */
    public DatetimeHolder toDatetimeHolder(Object obj) {
        if (obj instanceof DatetimeHolder) {
            return (DatetimeHolder) obj;
        } else if (obj instanceof DateHolder) {
            return new DatetimeHolder(((DateHolder) obj).getDate());
        } else if (obj instanceof Number) {
            long time = ((Number) obj).longValue();
            return new DatetimeHolder(new Date(time));
        } else {
            return convert(obj, getDatetimeType());
        }
    }

    public Date getDatetime(Object obj) {
        return toDatetimeHolder(obj).getDatetime();
    }


    public StringHolder toStringHolder(Object obj) {
        if (obj instanceof StringHolder) {
            return (StringHolder) obj;
        } else {
            return new StringHolder(toString(obj));
        }
    }

    public String getString(Object obj) {
        return toString(obj);
    }

    /**
     * The checks run in this order: a holder renders its own string, and any java.util.Date,
     * including JDBC timestamps, is rendered by the date type rather than the datetime type.
     */
    private String toString(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof String) {
            return (String) obj;
        } else if (obj instanceof ValueHolder) {
            return ((ValueHolder) obj).getString();
        } else if (obj instanceof Date) {
            return getDateType().convert(obj).getString();
        } else if (obj instanceof Clob) {
            return getClobAsString((Clob) obj);
        } else {
            return getStringType().convert(obj).getString();
        }
    }

    private String getClobAsString(Clob clob) {
        try {
            // JDBC Clob positions start at 1, so this reads the whole content; an SQLException is
            // rethrown unchecked.
            return clob.getSubString(1, (int) clob.length());
        } catch (SQLException e) {
            throw new HyperonRuntimeException("could not get string value from clob", e);
        }
    }


    public BooleanHolder toBooleanHolder(Object obj) {
        if (obj instanceof BooleanHolder) {
            return (BooleanHolder) obj;
        } else {
            return convert(obj, getBooleanType());
        }
    }

    public boolean getBoolean(Object obj) {
        return toBooleanHolder(obj).booleanValue();
    }


    /**
     * Only the six exact names match; a null or unknown name throws.
     */
    public ValueHolder toHolder(Object obj, String type) {
        if (STRING_TYPE.equals(type)) {
            return toStringHolder(obj);
        } else if (NUMBER_TYPE.equals(type)) {
            return toNumberHolder(obj);
        } else if (INTEGER_TYPE.equals(type)) {
            return toIntegerHolder(obj);
        } else if (BOOLEAN_TYPE.equals(type)) {
            return toBooleanHolder(obj);
        } else if (DATE_TYPE.equals(type)) {
            return toDateHolder(obj);
        } else if (DATETIME_TYPE.equals(type)) {
            return toDatetimeHolder(obj);
        } else {
            throw new HyperonRuntimeException("Unsupported conversion for type: [" + type + "]");
        }
    }

    /**
     * Returns String, Long, BigDecimal, Boolean or Date by name. A null toType throws
     * NullPointerException from the switch, not HyperonRuntimeException.
     */
    public Object cast(Object obj, String toType) {
        switch (toType) {
            case STRING_TYPE:
                return getString(obj);
            case INTEGER_TYPE:
                return getLong(obj);
            case NUMBER_TYPE:
                return getDecimal(obj);
            case BOOLEAN_TYPE:
                // the holder's Boolean keeps null if the original value is null
                return toBooleanHolder(obj).getBoolean();
            case DATE_TYPE:
                return getDate(obj);
            case DATETIME_TYPE:
                return getDatetime(obj);
            default:
                throw new HyperonRuntimeException("Type not supported: " + toType);
        }
    }

    /**
     * Lookup is by exact class, so a subclass is not matched. An unmapped class gives a null name,
     * and the switch then throws NullPointerException.
     */
    public Type<? extends ValueHolder> getType(Class<? extends ValueHolder> holderClass) {
        String type = HOLDER_TO_TYPE.get(holderClass);
        switch (type) {
            case STRING_TYPE:
                return getStringType();
            case NUMBER_TYPE:
                return getNumberType();
            case INTEGER_TYPE:
                return getIntegerType();
            case BOOLEAN_TYPE:
                return getBooleanType();
            case DATE_TYPE:
                return getDateType();
            case DATETIME_TYPE:
                return getDatetimeType();
            default:
                throw new HyperonRuntimeException("Unsupported holder class: " + holderClass);
        }
    }

    /**
     * The literal string "null" yields a shared null holder for each of the six mapped holder
     * classes. An unmapped class falls through as a null type name, which throws.
     */
    public ValueHolder toHolder(Object obj, Class holderClass) {
        // String.equals matches only the exact lowercase text "null", not a null reference or
        // "NULL".
        if (NULL_VALUE.equals(obj)) {
            return HOLDER_TO_NULL.get(holderClass);
        }

        return toHolder(obj, HOLDER_TO_TYPE.get(holderClass));
    }


    /**
     * Returns string tordetra type from runtime's context.
     * <p>
     * NOTE: Strongly tied to HyperonContext
     *
     * @return string type
     */

    public StringType getStringType() {
        return HyperonContext.getStringType();
    }

    /**
     * None of these getters caches a type; each call asks HyperonContext again.
     */
    public NumberType getNumberType() {
        return HyperonContext.getNumberType();
    }


    public IntegerType getIntegerType() {
        return HyperonContext.getIntegerType();
    }

    public BooleanType getBooleanType() {
        return HyperonContext.getBooleanType();
    }

    public DateType getDateType() {
        return HyperonContext.getDateType();
    }

    public DatetimeType getDatetimeType() {
        return HyperonContext.getDatetimeType();
    }


    /**
     * The cast selects the ValueHolder overload; without it this method would call itself forever.
     * Non-holders pass through unchanged.
     */
    private Object unwrap(Object obj) {
        if (obj instanceof ValueHolder) {
            return unwrap((ValueHolder) obj);
        }
        return obj;
    }

    private Object unwrap(ValueHolder holder) {
        return holder != null ? holder.getValue() : null;
    }

    /**
     * Conversion works on raw values, so a holder of one kind is converted by its value into
     * another.
     */
    private <H extends ValueHolder> H convert(Object obj, Type<H> type) {
        return type.convert(unwrap(obj));
    }

    /**
     * These are the same six names that HyperonConstantsUtil.getTypes lists, used by toHolder,
     * cast and the maps below.
     */
    public static final String NUMBER_TYPE = "number";
    public static final String INTEGER_TYPE = "integer";
    public static final String STRING_TYPE = "string";
    public static final String BOOLEAN_TYPE = "boolean";
    public static final String DATE_TYPE = "date";
    public static final String DATETIME_TYPE = "datetime";

    public static final String NULL_VALUE = "null";

    /**
     * The most decimal places getDecimal keeps.
     */
    private static final int NUMBER_HOLDER_CUTOFF = 12;

    /**
     * Keys are exact holder classes; the map is read-only after class initialisation.
     */
    private static final Map<Class<? extends ValueHolder>, String> HOLDER_TO_TYPE;

    static {
        Map<Class<? extends ValueHolder>, String> map = new HashMap<>();
        map.put(NumberHolder.class, NUMBER_TYPE);
        map.put(IntegerHolder.class, INTEGER_TYPE);
        map.put(StringHolder.class, STRING_TYPE);
        map.put(BooleanHolder.class, BOOLEAN_TYPE);
        map.put(DateHolder.class, DATE_TYPE);
        map.put(DatetimeHolder.class, DATETIME_TYPE);
        HOLDER_TO_TYPE = Collections.unmodifiableMap(map);
    }

    /**
     * One null holder per class is built at class load and handed out to every caller; the casts
     * fix which constructor receives null.
     */
    private static final Map<Class<? extends ValueHolder>, ValueHolder> HOLDER_TO_NULL;

    static {
        Map<Class<? extends ValueHolder>, ValueHolder> map = new HashMap<>();
        map.put(NumberHolder.class, new NumberHolder((BigDecimal) null));
        map.put(IntegerHolder.class, new IntegerHolder((Long) null));
        map.put(StringHolder.class, new StringHolder((String) null));
        map.put(BooleanHolder.class, new BooleanHolder((Boolean) null));
        map.put(DateHolder.class, new DateHolder((Date) null));
        map.put(DatetimeHolder.class, new DatetimeHolder((Date) null));
        HOLDER_TO_NULL = Collections.unmodifiableMap(map);
    }
}
