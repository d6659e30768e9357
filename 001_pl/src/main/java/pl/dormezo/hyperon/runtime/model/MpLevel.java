/*
 * Holds the definition of one parameter level: its name, type, matcher and source, two flags and a
 * value decoder, all exposed through the engine's ParameterLevel interface. The setters make a
 * level mutable, so copy builds a separate object that can be changed without touching the
 * original.
 */
package pl.dormezo.hyperon.runtime.model;

import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.parameter.ParameterLevel;

/**
 * A level (column) of a parameter.
 */
public class MpLevel implements ParameterLevel {

    private String name;

    private String type;

    private String matcher;

    private String source;

    /**
     * Both constructors leave this false; only the setter or copy sets it.
     */
    private boolean reverseMatcher;

    private boolean external;

    /**
     * Null unless it is set through setValueDecoder or carried over by copy.
     */
    private ValueDecoder valueDecoder;

    public MpLevel() {
    }

    public MpLevel(String name, String type, String matcher, String source) {
        this.name = name;
        this.type = type;
        this.matcher = matcher;
        this.source = source;
    }

    /**
     * Carries over every field, including the two flags and the decoder. The decoder reference is
     * shared, so both levels use the same decoder object.
     */
    public MpLevel copy() {
        MpLevel copy = new MpLevel(name, type, matcher, source);
        copy.reverseMatcher = reverseMatcher;
        copy.external = external;
        copy.valueDecoder = valueDecoder;
        return copy;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getMatcher() {
        return matcher;
    }

    public void setMatcher(String matcher) {
        this.matcher = matcher;
    }

    @Override
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public boolean isReverseMatcher() {
        return reverseMatcher;
    }

    public void setReverseMatcher(boolean reverseMatcher) {
        this.reverseMatcher = reverseMatcher;
    }

    /**
     * True when the cells of this level hold "@id" references to the external storage.
     */
    public boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    @Override
    public ValueDecoder getValueDecoder() {
        return valueDecoder;
    }

    public void setValueDecoder(ValueDecoder valueDecoder) {
        this.valueDecoder = valueDecoder;
    }

    @Override
    public String toString() {
        // Leaves out the matcher and source parts when they are null. For example, name premium,
        // type decimal, no matcher and source ctx.amount give MpLevel[premium:decimal <-
        // ctx.amount].
        return "MpLevel[" + name + ":" + type + (matcher != null ? " " + matcher : "") + (source != null ? " <- " + source : "") + "]";
    }
}
