package org.tordetra.engine.core.repository;

/**
 * Source of named engine elements.
 */
public interface Repository<T> {
}
