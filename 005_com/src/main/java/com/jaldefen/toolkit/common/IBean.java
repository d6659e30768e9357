package com.jaldefen.toolkit.common;

/**
 * Marker for the beans exchanged with the backend.
 */
public interface IBean extends java.io.Serializable {
}
