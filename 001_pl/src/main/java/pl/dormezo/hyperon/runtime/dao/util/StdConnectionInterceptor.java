package pl.dormezo.hyperon.runtime.dao.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;

/**
 * Takes a fresh connection from the data source for each statement and closes it afterwards.
 */
public class StdConnectionInterceptor implements ConnectionInterceptor {

    @Override
    public Connection getConnection(DataSource dataSource) throws SQLException {
        return dataSource.getConnection();
    }

    @Override
    public void releaseConnection(Connection conn) {
        DbUtils.closeQuietly(conn);
    }
}
