package com.ibm.igi.toolkit.model;

/**
 * A list of items shown by a list component.
 */
public interface ListModel<T> {
}
