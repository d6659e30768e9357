/*
 * Loads functions from the database. It reads a single function by code, either the head or a
 * work-session copy, optionally pinned to a version number. It also reads all head functions and
 * the last-update stamps in bulk. getFunction builds its SQL through createSelect and must add
 * bind arguments in the order that method emits placeholders. Single rows are mapped to Rhino or
 * Groovy function objects by implementation type.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.hyperon.runtime.model.MpFunction;
import pl.dormezo.hyperon.runtime.model.MpGroovyFunction;
import pl.dormezo.hyperon.runtime.model.MpRhinoFunction;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;
import pl.dormezo.hyperon.runtime.sync.Trackable;

public class FunctionJdbcDao extends BaseDao {

	private final Logger log = LoggerFactory.getLogger(getClass());
	private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();

	public FunctionJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
		super(dataSource, connectionInterceptor);
	}

	public MpFunction getFunction(String code, String ver, int sid) {
		log.debug("enter getFunction, code={}, ver={}, sid={}", code, ver, sid);
		//if there is no version and sid == 0, then
		//we must load the head
		//otherwise
		//we must load exactly specified function and there are two cases:
		// the version and sid are specified and we want to find only the version
		// the version is null but the sid is specified, so the textual version does not matter
		boolean head = sid == 0; //if we look for head

		boolean version = ver != null;

		String sql = createSelect(version, head);
		log.trace("using sql: {}", sql);

		// Arguments go in createSelect's order: code, then the version if given, then the session
		// id unless loading the head. For ver "3" and sid 0 they are [code, "3"] with the head
		// filter. For ver null and sid 7 they are [code, 7] with the work-session filter.
		List<Object> args = new ArrayList<>();
		args.add(code);
		if (version) {
			args.add(ver);
		}
		if (!head) {
			args.add(sid);
		}

		// getOne throws when more than one row matches. An unsupported implementation type is
		// logged and mapped to null, so getFunction returns null both then and when nothing
		// matches.
		MpFunction f = getOne(jdbcTemplate(), sql, (ResultSet rs, int rowNum) -> {
			String name = rs.getString("fname");
			String type = rs.getString("itype");
			int id = rs.getInt("fid");
			int implId = rs.getInt("iid");
			Date lastupdate = rs.getTimestamp("flast");

			if (FunctionType.RHINO.code().equals(type)) {
				String args1 = rs.getString("ia");
				String body = rs.getString("ib");
				return new MpRhinoFunction(id, implId, name, args1, body, lastupdate);
			} else if (FunctionType.GROOVY.code().equals(type)) {
				String args1 = rs.getString("ia");
				String body = rs.getString("ib");
				return new MpGroovyFunction(id, implId, name, args1, body, lastupdate);
			} else {
				log.warn("unsupported function type: {}", type);
				return null;
			}
		}, args.toArray());

		log.debug("leave getFunction, found={}", f);
		return f;
	}

	public String createSelect(boolean version, boolean head) {
		StringBuilder sb = new StringBuilder();

		// With a version, the inner join requires a region version with that number. Without one,
		// the left join also admits functions with no region version, while rows whose region
		// version is not active are excluded.
		if (version) {
			// Each fragment begins with a space, so the concatenated lines stay separated without
			// line breaks.
			append(" select", sb);
			append("   f.id as fid, f.$name as fname, f.lastupdate as flast,", sb);
			append("   impl.id as iid, impl.$type as itype, impl.args as ia, impl.body as ib", sb);
			append(" from @function f", sb);
			append("   inner join @functionimpl impl on f.implementation_id = impl.id", sb);
			append("   inner join @regionversion rv on f.regionversion_id = rv.id", sb);
			append(" where f.$name = ?", sb);
			append("   and f.$archive = 0", sb);
			append("   and rv.versionnumber = ?", sb);
			// Exactly one of the head and work-session filters is appended, matching whether
			// getFunction added a sid argument.
			append("   and f.head = 1", sb, head);
			append("   and f.worksessionid = ?", sb, !head);
		} else {
			append(" select", sb);
			append("   f.id as fid, f.$name as fname, f.lastupdate as flast,", sb);
			append("   impl.id as iid, impl.$type as itype, impl.args as ia, impl.body as ib", sb);
			append(" from @function f", sb);
			append("   inner join @functionimpl impl on f.implementation_id = impl.id", sb);
			append("   left join @regionversion rv on f.regionversion_id = rv.id", sb);
			append(" where f.$name = ?", sb);
			append("   and f.$archive = 0", sb);
			append("   and (rv.active is null or rv.active = 1)", sb);
			append("   and f.head = 1", sb, head);
			append("   and f.worksessionid = ?", sb, !head);
		}

		String sql = sb.toString();
		return dialect.parse(sql);
	}

	public Date getMaxLastUpdate() {
		String sql = dialect.parse("select max(lastupdate) from @function");
		return jdbcTemplate().queryForObject(sql, Date.class);
	}

	public List<Trackable> getAllLastUpdates() {
		long t = System.currentTimeMillis();
		// Covers all non-archived functions, head or not, using fetch size 1000. The elapsed
		// milliseconds are logged at debug level.
		String sql = dialect.parse("select id, $name, lastupdate from @function where $archive = 0");
		List<Trackable> result = jdbcTemplate(1000).query(sql, (rs, i) ->
			new Trackable(rs.getInt(1), rs.getString(2), rs.getTimestamp(3)));
		log.debug("leave getAllLastUpdates, size={}, time={}", result.size(), System.currentTimeMillis() - t);
		return result;
	}

	/**
	 * Reads only non-archived head rows and maps them without arguments or body.
	 */
	public List<MpFunction> getAllHeads() {
		return jdbcTemplate(500).query(
			dialect.parse(" select id, implementation_id, $name, $type, lastupdate, regionversion_id from @function where head = 1 and $archive = 0"),
			(ResultSet rs, int i) -> {
				int id = rs.getInt("id");
				int implId = rs.getInt("implementation_id");
				String name = dialect.getString(rs, "name");
				String type = dialect.getString(rs, "type");
				Date lastupdate = dialect.getTimestamp(rs, "lastupdate");
				int rvid = rs.getInt("regionversion_id");
				return new MpFunction(id, implId, name, type, lastupdate, rvid);
			});
	}

	private void append(String line, StringBuilder sb) {
		sb.append(line);
	}

	private void append(String line, StringBuilder sb, boolean condition) {
		if (condition) {
			append(line, sb);
		}
	}

}
