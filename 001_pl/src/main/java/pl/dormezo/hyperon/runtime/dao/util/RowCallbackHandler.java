package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handles the current row of a result set.
 */
public interface RowCallbackHandler {

    void processRow(ResultSet rs) throws SQLException;
}
