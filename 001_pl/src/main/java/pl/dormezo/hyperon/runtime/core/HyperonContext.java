package pl.dormezo.hyperon.runtime.core;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.tordetra.engine.annotated.annotations.CtxPathParam;
import org.tordetra.engine.annotated.annotations.FetchSuggestion;
import org.tordetra.engine.core.context.DefaultContext;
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

import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.type.BooleanType;

/**
 * Context with dotted path lookup into nested HyperonContext values, plus typed getters that
 * convert through one shared TypeConverter.
 */
public class HyperonContext extends DefaultContext{

    private static StringType stringType;

    private static NumberType numberType;

    private static IntegerType integerType;

    private static BooleanType booleanType;

    private static DateType dateType;

    private static DatetimeType datetimeType;

    /**
     * Creates instance of context.
     *
     * @param args arguments passed to the base context
     */
    public HyperonContext(Object... args) {
        super(args);
    }

    @FetchSuggestion("suggester.ctx.set")
    public HyperonContext set(@CtxPathParam String path, Object value) {
        this.with(path, value);
        return this;
    }

    //
    // POBIERANIE WARTOŚCI ORGINALNYCH
    //

    /**
     * Gets value under <code>path</code>. If not found directly, looks up the first path token and,
     * if it is a nested HyperonContext, resolves the rest of the path in it.
     */
    @Override
    @FetchSuggestion("suggester.ctx.get_str")
    public Object get(@CtxPathParam(unrecommended = CtxPathParam.CtxAttrType.VALUE) String path) {
        // The full path is tried first, so a key that itself contains dots wins over nested
        // lookup.
        Object obj = super.get(path);
        if (obj == null) {
            // Example: "policy.insured.age" gives name "policy" and subpath "insured.age". Without
            // a dot, name is the whole path and subpath is empty.
            String name = getFirstToken(path);
            String subpath = skipFirstToken(path);
            obj = super.get(name);
            if (obj instanceof HyperonContext) {
                HyperonContext sub = (HyperonContext) obj;
                Object result = sub.get(subpath);
                // A miss inside the nested context yields that context's getNull(), which lets
                // subclasses supply a placeholder.
                obj = (result != null) ? result : sub.getNull();
            } else {
                obj = null;
            }
        }
        return obj;
    }

    @FetchSuggestion("suggester.ctx.getFirst")
    public Object getFirst(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.COLLECTION) String path) {
        // Uses get, so nested paths work here too.
        Object obj = get(path);
        if (obj instanceof Iterable) {
            Iterator it = ((Iterable) obj).iterator();
            if (it.hasNext()) {
                return it.next();
            }
        }
        // Returns null when the value is missing, is not an Iterable (arrays included), or is
        // empty.
        return null;
    }

    private String getFirstToken(String path) {
        return StringUtils.substringBefore(path, ".");
    }

    private String skipFirstToken(String path) {
        return StringUtils.substringAfter(path, ".");
    }

    /**
     * Hook for missing nested values, which the base returns as null.
     */
    protected Object getNull() {
        return null;
    }

    //
    // POBIERANIE WARTOŚCI W POSTACI HOLDERÓW
    //

    /**
     * Gets value under <code>path</code> as StringHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getStringHolder")
    public StringHolder getStringHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        // All typed getters resolve through get and convert with the static TypeConverter, so
        // nested paths apply to them as well.
        return type.toStringHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as string.
     *
     * @param path path to value
     */
    @Override
    @FetchSuggestion("suggester.ctx.getString")
    public String getString(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getStringHolder(path).getString();
    }

    /**
     * Gets value under <code>path</code> as NumberHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getNumberHolder")
    public NumberHolder getNumberHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.toNumberHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as BigDecimal.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getDecimal")
    public BigDecimal getDecimal(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getNumberHolder(path).getBigDecimal();
    }

    /**
     * Gets value under <code>path</code> as double.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getNumber")
    public double getNumber(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getNumberHolder(path).doubleValue();
    }

    /**
     * Gets value under <code>path</code> as IntegerHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getIntegerHolder")
    public IntegerHolder getIntegerHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.toIntegerHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as Integer.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getInteger")
    public Integer getInteger(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.getInteger(get(path));
    }

    /**
     * Gets value under <code>path</code> as DateHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getDateHolder")
    public DateHolder getDateHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.toDateHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as Date.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getDate")
    public Date getDate(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getDateHolder(path).getDate();
    }

    /**
     * Gets value under <code>path</code> as DatetimeHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getDatetimeHolder")
    public DatetimeHolder getDatetimeHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.toDatetimeHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as date with time.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getDatetime")
    public Date getDatetime(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getDatetimeHolder(path).getDatetime();
    }

    /**
     * Gets value under <code>path</code> as BooleanHolder.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getBooleanHolder")
    public BooleanHolder getBooleanHolder(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return type.toBooleanHolder(get(path));
    }

    /**
     * Gets value under <code>path</code> as boolean.
     *
     * @param path path to value
     */
    @FetchSuggestion("suggester.ctx.getBoolean")
    public boolean getBoolean(@CtxPathParam(allowed = CtxPathParam.CtxAttrType.VALUE) String path) {
        return getBooleanHolder(path).booleanValue();
    }

    //
    // POBIERANIE TYPÓW
    //

    @FetchSuggestion("suggester.deprecated")
    public static void initialize(StringType stringType, NumberType numberType, IntegerType integerType,
                                  BooleanType booleanType, DateType dateType, DatetimeType datetimeType) {
        // Sets process-wide types shared by all contexts. Until this is called the type getters
        // below return null, and a later call replaces the types for every instance.
        HyperonContext.stringType = stringType;
        HyperonContext.numberType = numberType;
        HyperonContext.integerType = integerType;
        HyperonContext.booleanType = booleanType;
        HyperonContext.dateType = dateType;
        HyperonContext.datetimeType = datetimeType;
    }

    /**
     * StringType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getStringType")
    public static StringType getStringType() {
        return stringType;
    }

    /**
     * NumberType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getNumberType")
    public static NumberType getNumberType() {
        return numberType;
    }

    /**
     * IntegerType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getIntegerType")
    public static IntegerType getIntegerType() {
        return integerType;
    }

    /**
     * BooleanType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getBooleanType")
    public static BooleanType getBooleanType() {
        return booleanType;
    }

    /**
     * DateType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getDateType")
    public static DateType getDateType() {
        return dateType;
    }

    /**
     * DatetimeType used by this context.
     */
    @FetchSuggestion("suggester.ctx.getDatetimeType")
    public static DatetimeType getDatetimeType() {
        return datetimeType;
    }

    @Override
    public String toString() {
        // Lists user context keys only, not their values, and shows levels only when they are set.
        StringBuilder sb = new StringBuilder(64);
        sb.append("HyperonContext[");
        if (getLevelValues() != null) {
            sb.append("levels=").append(Arrays.toString(getLevelValues()));
        }
        Map<String, Object> userCtx = getUserContext();
        if (userCtx != null && !userCtx.isEmpty()) {
            sb.append(" ctx=").append(userCtx.keySet());
        }
        sb.append(']');
        return sb.toString();
    }

    //
    // POMOCNICZE
    //

    /** Converts context values into typed holders */
    private static TypeConverter type = new TypeConverter();

    protected static final Object SKIP_PARENT = new Object();
}
