/*
 * Wraps a HyperonDomainObject so subclasses can expose typed, fluent accessors that return their
 * own type T. Each instance owns a context seeded with the object's code, type, name and call
 * path, and every attribute is evaluated against that context. Children and parents are wrapped
 * through caller-supplied constructor functions and get a child context of this one, so values
 * added here are visible below. Typed getters all follow one chain: look up the ParamValue, take
 * its holder, unwrap the raw value, then convert it with TypeConverter.
 */
package pl.dormezo.hyperon.domain;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.AdhocContext;
import pl.dormezo.hyperon.runtime.core.EmptyParamValue;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Abstraktna klasa pomocnicza do dostępu do obiektu domeny
 *
 */
public abstract class AbstractDom<T> {

    /**
     * Shared fallback returned when a lookup yields null, so attribute getters never hand a null
     * ParamValue to the converters.
     */
    private static final ParamValue EMPTY_PARAM_VALUE = new EmptyParamValue();
    private static final String PATH_DOMAIN_CODE = "domain.code";
    private static final String PATH_DOMAIN_TYPE = "domain.type";
    private static final String PATH_DOMAIN_NAME = "domain.name";
    private static final String PATH_DOMAIN_PATH = "domain.path";

    protected final HyperonDomainObject domObj;
    /**
     * Replaced by with(HyperonContext) and possibly by with(String, HyperonContext); with(String,
     * Object) writes into it in place.
     */
    protected HyperonContext ctx;
    protected TypeConverter typeConverter;

    /**
     * Rejects a null domain object; the initial context is a fresh AdhocContext with only the
     * standard fields.
     */
    public AbstractDom(HyperonDomainObject domObj) {
        this.typeConverter = new TypeConverter();
        if (domObj == null) {
            throw new IllegalArgumentException("Domain object can't be null");
        }
        this.domObj = domObj;
        this.ctx = defaultCtx(null);
    }

    protected HyperonContext defaultCtx(HyperonContext parent) {
        // With a parent, the new AdhocContext wraps it, so the parent's entries stay reachable
        // while the standard fields are added on top.
        HyperonContext ctx = parent != null ? new AdhocContext(parent) : new AdhocContext();
        setStandardFields(ctx);
        return ctx;
    }

    /**
     * The given context is not modified; a new child context replaces the current one. The
     * unchecked cast to T relies on the subclass declaring itself as T.
     */
    public T with(HyperonContext ctx) {
        this.ctx = defaultCtx(ctx);
        return (T) this;
    }

    public T with(String key, Object value) {
        //modyfikujemy obecny kontekst
        ctx.with(key, value, true);
        return (T) this;
    }

    /**
     * If a subclass has put a non-AdhocContext into the protected field, it is wrapped first, so
     * the sub-context goes into an AdhocContext layer.
     */
    public T with(String key, HyperonContext subContext) {
        if (!usesAdhocContext()) {
            ctx = new AdhocContext(ctx);
        }
        //modyfikujemy obecny kontekst
        ctx.with(key, subContext, true);
        return (T) this;
    }

    public String code() {
        return domObj.getCode();
    }

    public String name() {
        return domObj.getName();
    }

    /**
     * Called for every context this class creates, so each wrapper sees its own object's code,
     * type, name and path under the "domain." keys.
     */
    protected void setStandardFields(HyperonContext ctx) {
        ctx.with(PATH_DOMAIN_CODE, domObj.getCode(), false);
        ctx.with(PATH_DOMAIN_TYPE, domObj.getTypeCode(), false);
        ctx.with(PATH_DOMAIN_NAME, domObj.getName(), false);
        ctx.with(PATH_DOMAIN_PATH, domObj.getCallPath(), false);
    }

    protected List<HyperonDomainObject> getChildren(String propertyCode) {
        return domObj.getChildren(propertyCode);
    }

    protected HyperonDomainObject getChild(String propertyCode, String code) {
        return domObj.getChild(propertyCode, code);
    }

    protected <C extends AbstractDom> C getChild(String property, Function<HyperonDomainObject, C> mapper) {
        // Passes a null code to the three-argument lookup.
        return getChild(property, null, mapper);
    }

    protected <C extends AbstractDom> C getChild(String property, String code, Function<HyperonDomainObject, C> mapper) {
        HyperonDomainObject child = domObj.getChild(property, code);
        // A missing child gives null without calling the mapper. A found child gets a child
        // context of this wrapper's context through with.
        return (C) (child != null ? mapper.apply(child).with(ctx) : null);
    }

    protected boolean hasChild(String propertyCode, String code) {
        return getChild(propertyCode, code) != null;
    }

    protected HyperonDomainObject getParent() {
        return domObj.getParent();
    }

    /**
     * Every element is built by createDom, so each child carries a context derived from this one.
     * The result keeps the order of getChildren.
     */
    protected <R extends AbstractDom<R>> List<R> all(String childCode, Function<? super HyperonDomainObject, R> transform) {
        return getChildren(childCode)
                .stream()
                .map(child -> createDom(child, transform))
                .collect(Collectors.toList());
    }

    protected <R extends AbstractDom<R>> R one(String codeForChildren, String childCode, Function<? super HyperonDomainObject, R> transform) {
        HyperonDomainObject child = getChild(codeForChildren, childCode);
        // Unlike getChild, a missing child is an error here, and the message names the child code,
        // the property and this object's code.
        if (child == null) {
            throw new IllegalArgumentException(String.format("Unable to find element %s in %s in %s", childCode, codeForChildren, code()));
        }
        return createDom(child, transform);
    }

    protected <R extends AbstractDom<R>> R one(String codeForChildren, Function<? super HyperonDomainObject, R> transform) {
        List<HyperonDomainObject> children = getChildren(codeForChildren);
        // Exactly one child is required. A null list fails here; lists of 0 or 2 elements fail
        // below, with the actual size in the message.
        if (children == null) {
            throw new IllegalArgumentException(String.format("Unable to find one element in %s in %s", codeForChildren, code()));
        }
        if (children.size() != 1) {
            throw new IllegalArgumentException(String.format("Unable to fetch one element in %s in %s. Wrong size %d", codeForChildren, code(), children.size()));
        }
        // With the size already checked to be 1, this takes index 0.
        return createDom(getLastFrom(children), transform);
    }

    private HyperonDomainObject getLastFrom(List<HyperonDomainObject> children) {
        int maxSize = children.size();
        // For an empty list this would ask for index -1; callers here only pass one-element lists.
        return children.get(maxSize - 1);
    }

    protected <R extends AbstractDom<R>> R parent(Function<? super HyperonDomainObject, R> transform) {
        // The parent wrapper also receives a context derived from this one, not the parent's own
        // earlier context.
        return createDom(getParent(), transform);
    }

    protected ParamValue getAttrValue(String code, Object... args) {
        // Only attributes the domain object defines are accepted. A defined attribute whose
        // evaluation returns null yields the empty value instead.
        if (!domObj.isAttrDefined(code)) {
            throw new IllegalArgumentException(String.format("cannot find attribute %s in the %s[%s]", code, domObj.getTypeCode(), domObj.getCode()));
        }
        ParamValue pv = domObj.getAttributeValue(null, code, ctx, args);
        return pv != null ? pv : EMPTY_PARAM_VALUE;
    }

    protected String getAttrString(String code, Object... args) {
        return typeConverter.getString(valueObject(code, args));
    }

    protected boolean getAttrBoolean(String code, Object... functionArgs) {
        return typeConverter.getBoolean(valueObject(code, functionArgs));
    }

    protected BigDecimal getAttrDecimal(String code, Object... args) {
        return typeConverter.getDecimal(valueObject(code, args));
    }

    protected double getAttrNumber(String code, Object... args) {
        return typeConverter.getNumber(valueObject(code, args));
    }

    protected Integer getAttrInteger(String code, Object... args) {
        return typeConverter.getInteger(valueObject(code, args));
    }

    protected Long getAttrLong(String code, Object... args) {
        return typeConverter.getLong(valueObject(code, args));
    }

    protected Date getAttrDate(String code, Object... args) {
        return typeConverter.getDate(valueObject(code, args));
    }

    protected Object getAttrObject(String code, Object... args) {
        return valueObject(code, args);
    }

    protected <R> List<R> getAttrList(String code, Function<MultiValue,R> valueConverter, Object... args){
        ParamValue pv = getAttrValue(code, args);
        return getAttrList(pv, valueConverter);
    }

    protected <R> Set<R> getAttrSet(String code, Function<MultiValue,R> valueConverter, Object... args){
        ParamValue pv = getAttrValue(code, args);
        return getAttrSet(pv, valueConverter);
    }

    protected <R extends Enum<R>> R getAttrEnum(Class<R> enumType, String code, Object... args){
        String strValue = getAttrString(code, args);
        // Blank or null text maps to null. Otherwise Enum.valueOf needs the exact constant name:
        // "RED" resolves if such a constant exists, while "red" throws IllegalArgumentException.
        return StringUtils.isBlank(strValue) ? null : Enum.valueOf(enumType, strValue);
    }

    protected List<String> getAttrStringList(String code){
        // Each element is converted from the first holder of its MultiValue.
        return getAttrList(code, mv -> typeConverter.getString(valueObject(mv)));
    }

    protected Set<String> getAttrStringSet(String code){
        return getAttrSet(code, mv -> typeConverter.getString(valueObject(mv)));
    }

    //Start of dynamic methods

    protected ParamValue getDynamicAttrValue(String code, Object... args) {
        // Unlike getAttrValue, an unknown dynamic attribute is not an error. Both a missing
        // definition and a null result give the empty value.
        ParamValue pv = domObj.getDynamicAttribute(code) != null ? domObj.getDynamicAttribute(code).getValue(ctx, args) : null;
        return pv != null ? pv : EMPTY_PARAM_VALUE;
    }

    protected String getDynamicAttrString(String code, Object... args) {
        return typeConverter.getString(dynamicValueObject(code, args));
    }

    protected BigDecimal getDynamicAttrDecimal(String code, Object... args) {
        return typeConverter.getDecimal(dynamicValueObject(code, args));
    }

    protected double getDynamicAttrNumber(String code, Object... args) {
        return typeConverter.getNumber(dynamicValueObject(code, args));
    }

    protected Integer getDynamicAttrInteger(String code, Object... args) {
        return typeConverter.getInteger(dynamicValueObject(code, args));
    }

    protected Long getDynamicAttrLong(String code, Object... args) {
        return typeConverter.getLong(dynamicValueObject(code, args));
    }

    protected Date getDynamicAttrDate(String code, Object... args) {
        return typeConverter.getDate(dynamicValueObject(code, args));
    }

    protected boolean getDynamicAttrBoolean(String code, Object... args) {
        return typeConverter.getBoolean(dynamicValueObject(code, args));
    }

    protected Object getDynamicAttrObject(String code, Object... args) {
        return dynamicValueObject(code, args);
    }

    protected <R extends Enum<R>> R getDynamicAttrEnum(Class<R> enumType, String code, Object... args) {
        String strValue = getDynamicAttrString(code, args);
        return StringUtils.isBlank(strValue) ? null : Enum.valueOf(enumType, strValue);
    }

    protected <R> List<R> getDynamicAttrList(String code, Function<MultiValue, R> valueConverter, Object... args) {
        ParamValue pv = getDynamicAttrValue(code, args);
        // Reuses the private list helper, so static and dynamic attributes produce lists the same
        // way.
        return getAttrList(pv, valueConverter);
    }

    protected <R> Set<R> getDynamicAttrSet(String code, Function<MultiValue, R> valueConverter, Object... args) {
        ParamValue pv = getDynamicAttrValue(code, args);
        return getAttrSet(pv, valueConverter);
    }

    protected List<String> getDynamicAttrStringList(String code) {
        return getDynamicAttrList(code, mv -> typeConverter.getString(valueObject(mv)));
    }

    protected Set<String> getDynamicAttrStringSet(String code) {
        return getDynamicAttrSet(code, mv -> typeConverter.getString(valueObject(mv)));
    }


    private <R> List<R> getAttrList(ParamValue pv, Function<MultiValue,R> valueConverter){
        // Walks the ParamValue's elements sequentially through its spliterator and applies the
        // converter to each one.
        return StreamSupport.stream(pv.spliterator(), false)
                .map(valueConverter)
                .collect(Collectors.toList());
    }

    private <R> Set<R> getAttrSet(ParamValue pv, Function<MultiValue,R> valueConverter){
        // Collecting into a set drops elements the converter maps to equal values, so the result
        // can have fewer entries than the ParamValue.
        return StreamSupport.stream(pv.spliterator(), false)
                .map(valueConverter)
                .collect(Collectors.toSet());
    }

    private Object valueObject(String attrCode, Object... args) {
        // Because getAttrValue never returns null, only the holder itself can be null at this
        // point.
        ValueHolder holder = getAttrValue(attrCode, args).getHolder();
        return valueObject(holder);
    }

    private Object dynamicValueObject(String dynamicAttrCode, Object... args) {
        ValueHolder holder = getDynamicAttrValue(dynamicAttrCode, args).getHolder();
        return valueObject(holder);
    }

    private Object valueObject(MultiValue mv) {
        // Only column 0 of a multi-column row is read.
        ValueHolder holder = mv.getHolder(0);
        return valueObject(holder);
    }

    private Object valueObject(ValueHolder holder) {
        // A null holder becomes a null raw value, and the TypeConverter method decides what null
        // converts to.
        return holder != null ? holder.getValue() : null;
    }

    private <R extends AbstractDom<R>> R createDom(HyperonDomainObject hyperDomainObject, Function<? super HyperonDomainObject, R> constr) {
        R dom = constr.apply(hyperDomainObject);
        // The return value of with is ignored because with replaces the new wrapper's context and
        // returns the same wrapper.
        dom.with(ctx);
        return dom;
    }

    private boolean usesAdhocContext() {
        // Every context created by this class's own methods is an AdhocContext.
        return ctx instanceof AdhocContext;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("domObj", domObj)
                .append("ctx", ctx)
                .toString();
    }
}
