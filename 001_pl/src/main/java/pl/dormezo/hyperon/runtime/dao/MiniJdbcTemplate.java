/*
 * Runs SQL queries against a DataSource, getting each connection from a ConnectionInterceptor and
 * returning it there when the query ends. Every public query path goes through prepareStatement,
 * which binds parameters by position, then walks the result set in one of three ways: a per-row
 * callback, a RowMapper that builds a list, or a single scalar value. Each path closes the
 * statement and result set and releases the connection in a finally block, so this happens whether
 * the query succeeds or fails. Any SQLException is rethrown wrapped in HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.exception.EmptyResultDaoException;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowCallbackHandler;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class MiniJdbcTemplate {

  private static final Logger LOGGER = LoggerFactory.getLogger(MiniJdbcTemplate.class);

  private DataSource dataSource;
  private ConnectionInterceptor connectionInterceptor;
  /**
   * A value of 0 or less leaves the driver's default fetch size, because prepareStatement applies
   * it only when it is positive.
   */
  private int fetchSize = 0;

  public MiniJdbcTemplate(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
    this.dataSource = dataSource;
    this.connectionInterceptor = connectionInterceptor;
  }

  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize;
  }

  public void query(String sql, RowCallbackHandler handler) {
    // The cast makes the varargs parameter a null array rather than an array holding one null, so
    // prepareStatement binds nothing.
    query(sql, handler, (Object[]) null);
  }

  public void query(String sql, Object[] params, RowCallbackHandler handler) {
    // Only reorders the arguments so that the varargs overload below does the work.
    query(sql, handler, params);
  }

  public void query(String sql, RowCallbackHandler handler, Object... params) {
    Connection conn = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    try {
      conn = connectionInterceptor.getConnection(dataSource);
      preparedStatement = prepareStatement(conn, sql, params);
      rs = preparedStatement.executeQuery();
      while (rs.next()) {
        handler.processRow(rs);
      }
    } catch (SQLException e) {
      throw new HyperonRuntimeException("failed to execute query", e);
    } finally {
      // Null is passed for the connection so DbUtils closes only the statement and result set; the
      // connection goes back through the interceptor on the next line.
      DbUtils.closeQuietly(null, preparedStatement, rs);
      connectionInterceptor.releaseConnection(conn);
    }
  }

  /**
   * Binds each parameter to a 1-based index in array order. For example, ("a", 5, null) becomes
   * setString(1), setInt(2) and setNull(3, Types.NULL). Types without a dedicated branch fall
   * through to setObject. The trace level is checked once so the per-parameter logging costs
   * nothing when trace is off.
   */
  private PreparedStatement prepareStatement(Connection conn, String sql, Object... params) throws SQLException {
    boolean trace = LOGGER.isTraceEnabled();
    if (trace) {
      LOGGER.trace("SQL={}", sql);
    }
    PreparedStatement preparedStatement = conn.prepareStatement(sql);
    if (fetchSize > 0) {
      preparedStatement.setFetchSize(fetchSize);
    }
    if (params != null) {
      int idx = 1;
      for (Object param : params) {
        if (param == null) {
          preparedStatement.setNull(idx++, java.sql.Types.NULL);
        } else {
          if (trace) LOGGER.trace("binding param: {}/{}", param.getClass(), param);
          if (param instanceof String) preparedStatement.setString(idx++, (String) param);
          else if (param instanceof Integer) preparedStatement.setInt(idx++, (Integer) param);
          else if (param instanceof Long) preparedStatement.setLong(idx++, (Long) param);
          else if (param instanceof java.sql.Date) preparedStatement.setDate(idx++, (java.sql.Date) param);
          else preparedStatement.setObject(idx++, param);
        }
      }
    }
    return preparedStatement;
  }

  public <T> List<T> query(String sql, RowMapper<T> rowMapper) {
    return query(sql, rowMapper, (Object[]) null);
  }

  public <T> List<T> query(String sql, Object[] params, RowMapper<T> rowMapper) {
    return query(sql, rowMapper, params);
  }

  public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... params) {
    List<T> result = new ArrayList<>();
    Connection conn = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    try {
      conn = this.connectionInterceptor.getConnection(this.dataSource);
      preparedStatement = prepareStatement(conn, sql, params);
      rs = preparedStatement.executeQuery();
      // Zero-based row number handed to the mapper along with each row.
      int idx = 0;
      while (rs.next()) {
        result.add(rowMapper.mapRow(rs, idx++));
      }
      return result;
    } catch (SQLException e) {
      // Unlike the callback variant, the message includes the SQL text.
      throw new HyperonRuntimeException("failed to execute query: \n" + sql, e);
    } finally {
      DbUtils.closeQuietly(null, preparedStatement, rs);
      connectionInterceptor.releaseConnection(conn);
    }
  }

  /**
   * The null array cast works the same way as in the callback overload: no parameters are bound.
   */
  public <T> T queryForObject(String sql, Class<T> requiredType) {
    return queryForObject(sql, requiredType, (Object[]) null);
  }

  /**
   * Only the first column of the first row is read. The result is null if the column is SQL NULL.
   * Zero rows throws EmptyResultDaoException, and more than one row throws
   * HyperonRuntimeException. Because the type check runs only after a row is found, an unsupported
   * type with zero rows still ends in EmptyResultDaoException.
   */
  public <T> T queryForObject(String sql, Class<T> requiredType, Object... params) {
    Connection conn = null;
    PreparedStatement preparedStatement = null;
    ResultSet rs = null;
    try {
      conn = this.connectionInterceptor.getConnection(this.dataSource);
      preparedStatement = prepareStatement(conn, sql, params);
      rs = preparedStatement.executeQuery();
      if (rs.next()) {
        Object result;
        if (requiredType == java.util.Date.class) {
          // The value is read as a Timestamp and copied into a plain java.util.Date with the same
          // milliseconds.
          Timestamp t = rs.getTimestamp(1);
          result = t != null ? new java.util.Date(t.getTime()) : null;
        } else if (requiredType == Integer.class) {
          result = rs.getInt(1);
          // getInt returns 0 for SQL NULL, so wasNull is needed to tell a real 0 from a missing
          // value.
          if (rs.wasNull()) {
            result = null;
          }
        } else {
          throw new HyperonRuntimeException("unsupported fieldType: " + requiredType.getName());
        }
        // The cursor moves once more only to find out whether a second row exists.
        if (rs.next()) {
          throw new HyperonRuntimeException("Expected one result, found more");
        }
        return (T) result;
      } else {
        throw new EmptyResultDaoException();
      }
    } catch (SQLException e) {
      throw new HyperonRuntimeException("failed to execute query: \n" + sql, e);
    } finally {
      DbUtils.closeQuietly(null, preparedStatement, rs);
      connectionInterceptor.releaseConnection(conn);
    }
  }
}
