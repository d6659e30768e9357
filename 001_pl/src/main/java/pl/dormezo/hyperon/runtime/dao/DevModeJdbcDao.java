/*
 * Reads development-mode work-session data: the newest session update time, a user's open session
 * with its parameter and function elements, and the region versions a user has selected. Each
 * query goes through dialect.parse and runs on a new template with its own fetch size.
 * getOpenSession first finds the session through singleOpenSession and only then loads its
 * elements by session id.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSession;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSessionElement;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSessionOperation;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSessionStatus;
import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeUserView;
import pl.dormezo.hyperon.runtime.model.MpElementType;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

public class DevModeJdbcDao extends BaseDao {

	private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();

	public DevModeJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
		super(dataSource, connectionInterceptor);
		setDefaultFetchSize(50);
	}

	public Date getSessionMaxLastUpdate() {
		String query = dialect.parse("select max(lastupdate) from @worksession");
		// Maximum last update over all work sessions, regardless of status or user.
		return jdbcTemplate(1).queryForObject(query, Date.class);
	}

	public RuntimeSession getOpenSession(String username) {
		RuntimeSession session = singleOpenSession(username);
		// Elements are loaded only when an open session exists; otherwise null is returned.
		if (session != null) {
			String query = dialect.parse(""
				+ " select wse.id, wse.elementId, wse.code, wse.type, wse.operation, wse.regionversionid_id, r.code, r.profile_code, rv.versionnumber"
				+ " from @worksessionelement wse "
				+ " left outer join @regionversion rv on wse.regionversionid_id = rv.id "
				+ " left outer join @region r on rv.region_id = r.id "
				+ "where wse.worksession_id = ?");

			// Each row is added to the session as it is read rather than collected into a list.
			// The outer joins keep elements without a region version. Those elements get null
			// region, profile and version, and getInt yields a region version id of 0.
			jdbcTemplate(100).query(query,
				(ResultSet rs) -> {
					String et = rs.getString(4);
					// Rows of other element types are skipped. For kept rows, the type must name
					// an MpElementType constant and the operation a RuntimeSessionOperation
					// constant, or valueOf throws.
					if (MpElementType.isParameter(et) || MpElementType.isFunction(et)) {
						RuntimeSessionElement e = new RuntimeSessionElement();
						e.setId(rs.getInt(1));
						e.setElementId(rs.getInt(2));
						e.setElementCode(rs.getString(3));
						e.setElementType(MpElementType.valueOf(et));
						e.setOperation(RuntimeSessionOperation.valueOf(rs.getString(5)));
						e.setRegionVersionId(rs.getInt(6));
						e.setRegion(rs.getString(7));
						e.setProfileCode(rs.getString(8));
						e.setVersion(rs.getString(9));
						e.setSid(session.getId());
						session.addElement(e);
					}
				},
				session.getId());
		}
		return session;
	}

	public RuntimeUserView getUserView(String username) {
		RuntimeUserView userView = new RuntimeUserView(username);
		String query = dialect.parse(""
			+ " select r.code, rv.versionnumber"
			+ " from @userregionversion urv  " + " inner join @regionversion rv on urv.regionversion_id = rv.id  "
			+ " inner join @region r on rv.region_id = r.id" + " where username = ?");

		// Inner joins drop selections whose region version or region is missing. Each row sets one
		// region's version on the view.
		jdbcTemplate(50).query(query, (ResultSet rs) -> {
			String region = rs.getString(1);
			String version = rs.getString(2);
			userView.setVersion(region, version);
		}, username);
		return userView;
	}

	private RuntimeSession singleOpenSession(String username) {
		String query = dialect.parse(""
			+ " select id, status, username, lastupdate "
			+ " from @worksession"
			+ " where status = 'OPEN'"
			+ "   and username = ?"
		);

		List<RuntimeSession> result = jdbcTemplate(1).query(query,
			(ResultSet rs, int rowNum) -> {
				int id = rs.getInt("id");
				RuntimeSessionStatus status = RuntimeSessionStatus.valueOf(rs.getString("status"));
				Date lastupdate = dialect.getTimestamp(rs, "lastupdate");
				return new RuntimeSession(id, username, lastupdate, status);
			}, username);
		// Returns the first row when several open sessions exist for the user, and null when there
		// are none.
		return result.isEmpty() ? null : result.get(0);
	}

}
