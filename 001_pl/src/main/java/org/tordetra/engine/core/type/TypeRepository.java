package org.tordetra.engine.core.type;

import org.tordetra.engine.core.repository.Repository;

/**
 * Types repository returns types by their unique names.
 * 
 */
public interface TypeRepository extends Repository<Type<?>> {

    /**
     * Returns type for unique type name.
     *
     * @param typeName unique type name
     * @return type for given type name
     */
    Type<?> getType(String typeName);
}
