package pl.dormezo.hyperon.runtime.dao.exception;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * A query expected to return one row returned none.
 */
public class EmptyResultDaoException extends HyperonRuntimeException {

    private static final long serialVersionUID = 1L;

    public EmptyResultDaoException() {
        super("query returned no row");
    }
}
