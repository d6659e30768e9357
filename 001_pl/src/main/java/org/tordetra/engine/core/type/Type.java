package org.tordetra.engine.core.type;

/**
 * Value type of a parameter level: turns text and objects into holders and holders back into text.
 */
public interface Type<T extends ValueHolder> {

    String encode(T holder);

    T decode(String text);

    T convert(Object obj);

    T[] newArray(int size);
}
