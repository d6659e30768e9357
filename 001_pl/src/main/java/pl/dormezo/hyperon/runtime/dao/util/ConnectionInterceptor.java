package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Hands out and takes back the connections the DAOs use.
 */
public interface ConnectionInterceptor {

    Connection getConnection(DataSource dataSource) throws SQLException;

    /**
     * Called after every statement, also when getConnection failed, so conn may be null.
     */
    void releaseConnection(Connection conn);
}
