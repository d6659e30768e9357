/*
 * Wraps a ParamValue and passes almost every call straight to it, so it can be used anywhere a
 * ParamValue is expected. The exceptions are the typed getters for decimals, dates, datetimes,
 * integers, longs and booleans. Each of these fetches the raw ValueHolder through this class's own
 * getHolder, which reaches the wrapped value, and hands it to a single TypeConverter shared by all
 * instances. Strings, enums, the generic get calls and row access still use the wrapped value's
 * own conversion.
 */
package pl.dormezo.hyperon.runtime.core.ext;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

public class ParamValueProxy implements ParamValue {

    /**
     * One converter instance shared by every proxy and used only by the typed getters below.
     */
    private static final TypeConverter type = new TypeConverter();

    /**
     * The delegate, set once in the constructor and never replaced. Every call without converter
     * handling reaches it, so a null here makes each such call fail with a NullPointerException.
     */
    private final ParamValue value;

    public ParamValueProxy(ParamValue value) {
        this.value = value;
    }

    @Override
    public MultiValue row(int rowNo) {
        return value.row(rowNo);
    }

    @Override
    public MultiValue row() {
        return value.row();
    }

    @Override
    public List<MultiValue> rows() {
        return value.rows();
    }

    @Override
    public Iterator<MultiValue> iterator() {
        return value.iterator();
    }

    @Override
    public ValueHolder getHolder(int rowNo, int colNo) {
        return value.getHolder(rowNo, colNo);
    }

    @Override
    public <T> T get(int rowNo, int colNo) {
        return value.get(rowNo, colNo);
    }

    @Override
    public <T> T get(int rowNo, int colNo, Class<T> clazz) {
        return value.get(rowNo, colNo, clazz);
    }

    @Override
    public ValueHolder getHolder(int rowNo, String name) {
        return value.getHolder(rowNo, name);
    }

    @Override
    public <T> T get(int rowNo, String name) {
        return value.get(rowNo, name);
    }

    @Override
    public <T> T get(int rowNo, String name, Class<T> clazz) {
        return value.get(rowNo, name, clazz);
    }

    @Override
    public ValueHolder getHolder(int colNo) {
        return value.getHolder(colNo);
    }

    @Override
    public <T> T get(int colNo) {
        return value.get(colNo);
    }

    @Override
    public <T> T get(int colNo, Class<T> clazz) {
        return value.get(colNo, clazz);
    }

    @Override
    public ValueHolder getHolder(String name) {
        return value.getHolder(name);
    }

    @Override
    public <T> T get(String name) {
        return value.get(name);
    }

    @Override
    public <T> T get(String name, Class<T> clazz) {
        return value.get(name, clazz);
    }

    @Override
    public String getString(String name) {
        return value.getString(name);
    }

    /**
     * Looks up the holder by column name and converts it with the shared converter instead of
     * asking the delegate, so decimals follow TypeConverter's rules. The Date, Datetime, Integer
     * and Long getters below work the same way.
     */
    @Override
    public BigDecimal getBigDecimal(String name) {
        return type.getDecimal(getHolder(name));
    }

    @Override
    public Date getDate(String name) {
        return type.getDate(getHolder(name));
    }

    @Override
    public Date getDatetime(String name) {
        return type.getDatetime(getHolder(name));
    }

    @Override
    public Integer getInteger(String name) {
        return type.getInteger(getHolder(name));
    }

    @Override
    public Long getLong(String name) {
        return type.getLong(getHolder(name));
    }

    /**
     * Builds an intermediate boolean holder with the converter and reads the Boolean from that,
     * rather than calling the delegate's getBoolean.
     */
    @Override
    public Boolean getBoolean(String name) {
        return type.toBooleanHolder(getHolder(name)).getBoolean();
    }

    /**
     * Enums are not routed through the converter; the delegate resolves them itself.
     */
    @Override
    public <T extends Enum<T>> T getEnum(String name, Class<T> enumClass) {
        return value.getEnum(name, enumClass);
    }

    @Override
    public ValueHolder getHolder() {
        return value.getHolder();
    }

    @Override
    public <T> T get() {
        return value.get();
    }

    @Override
    public <T> T get(Class<T> clazz) {
        return value.get(clazz);
    }

    @Override
    public String getString() {
        return value.getString();
    }

    /**
     * The no-argument typed getters mirror the named ones but take the holder from getHolder(),
     * which is the delegate's unnamed value.
     */
    @Override
    public BigDecimal getBigDecimal() {
        return type.getDecimal(getHolder());
    }

    @Override
    public Date getDate() {
        return type.getDate(getHolder());
    }

    @Override
    public Date getDatetime() {
        return type.getDatetime(getHolder());
    }

    @Override
    public Integer getInteger() {
        return type.getInteger(getHolder());
    }

    @Override
    public Long getLong() {
        return type.getLong(getHolder());
    }

    @Override
    public <T extends Enum<T>> T getEnum(Class<T> enumClass) {
        return value.getEnum(enumClass);
    }

    @Override
    public int size() {
        return value.size();
    }

    @Override
    public Object getMetadata() {
        return value.getMetadata();
    }

    @Override
    public Boolean getBoolean() {
        return type.toBooleanHolder(getHolder()).getBoolean();
    }

    @Override
    public boolean isEmpty() {
        return value.isEmpty();
    }

    @Override
    public boolean isBlank() {
        return value.isBlank();
    }

    /**
     * Prints the delegate, so a proxy has the same text as the value it wraps.
     */
    @Override
    public String toString() {
        return value.toString();
    }

}
