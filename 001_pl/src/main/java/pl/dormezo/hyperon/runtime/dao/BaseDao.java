/*
 * Base for the JDBC DAOs. It holds the data source and connection interceptor, plus a default
 * MiniJdbcTemplate built from them. It also provides a helper that reduces a query to at most one
 * row.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.util.List;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.RowMapper;

public class BaseDao {

	protected final DataSource dataSource;
	protected MiniJdbcTemplate defaultJdbcTemplate;
	protected final ConnectionInterceptor connectionInterceptor;

	protected BaseDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
		this.dataSource = dataSource;
		this.connectionInterceptor = connectionInterceptor;
		this.defaultJdbcTemplate = new MiniJdbcTemplate(this.dataSource, this.connectionInterceptor);
	}

	public DataSource getDataSource() {
		return this.dataSource;
	}

	protected void setDefaultFetchSize(final int defaultFetchSize) {
		this.defaultJdbcTemplate.setFetchSize(defaultFetchSize);
	}

	protected MiniJdbcTemplate jdbcTemplate() {
		return this.defaultJdbcTemplate;
	}

	public void setDefaultJdbcTemplate(MiniJdbcTemplate defaultJdbcTemplate) {
		this.defaultJdbcTemplate = defaultJdbcTemplate;
	}

	/**
	 * Builds a fresh template on every call, so this fetch size affects only that query and never
	 * the shared default template.
	 */
	protected MiniJdbcTemplate jdbcTemplate(int fetchSize) {
		MiniJdbcTemplate jdbcTemplate = new MiniJdbcTemplate(this.dataSource, this.connectionInterceptor);
		jdbcTemplate.setFetchSize(fetchSize);
		return jdbcTemplate;
	}

	protected <T> T getOne(MiniJdbcTemplate jdbcTemplate, String sql, RowMapper<T> mapper) {
		// The cast passes a null array, not an array holding one null element, so the overload
		// below takes its no-argument branch.
		return getOne(jdbcTemplate, sql, mapper, (Object[]) null);
	}

	protected <T> T getOne(MiniJdbcTemplate jdbcTemplate, String sql, RowMapper<T> mapper, Object... args) {
		// Returns the single row, or null for no rows. When more rows match it throws a
		// RuntimeException such as "expected one and received: 2".
		List<T> list = (args == null) ? jdbcTemplate.query(sql, mapper) : jdbcTemplate.query(sql, mapper, args);
		if (list.size() == 1) {
			return list.get(0);
		} else if (list.isEmpty()) {
			return null;
		} else {
			throw new RuntimeException("expected one and received: " + list.size());
		}
	}
}
