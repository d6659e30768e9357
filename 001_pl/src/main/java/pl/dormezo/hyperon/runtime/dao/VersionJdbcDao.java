/*
 * Loads region, region-version, schedule and profile data for the runtime. Each method builds SQL
 * text, passes it through the dialect template's parse, and runs it on the template obtained from
 * jdbcTemplate(). The results are gathered into maps, sets or lists through row callbacks or
 * mappers. getAllSchedules works in two passes that share one map: first every region registers an
 * MpSchedule under its profile code, then schedule rows, ordered by validfrom, are attached
 * through getSchedule, which creates any profile container or region schedule that is still
 * missing.
 */
package pl.dormezo.hyperon.runtime.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Supplier;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sql.DialectTemplate;

public class VersionJdbcDao extends BaseDao {

  private static final Logger log = LoggerFactory.getLogger(VersionJdbcDao.class);
  private final DialectTemplate dialect = DialectRegistry.getDialectTemplate();
  /**
   * Applied in the constructor as the default fetch size through BaseDao.
   */
  private static final int FETCH_SIZE = 100;

  public VersionJdbcDao(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
    super(dataSource, connectionInterceptor);
    setDefaultFetchSize(FETCH_SIZE);
  }

  /**
   * An aggregate without GROUP BY always yields one row, so an empty table gives null here rather
   * than EmptyResultDaoException.
   */
  public Date getMaxLastUpdate() {
    String sql = dialect.parse("select max(lastupdate) from @regionversion");
    return jdbcTemplate().queryForObject(sql, Date.class);
  }

  public Map<Integer, MpVersion> getAllRegionVersions() {
    String sql =
            " select rv.id, rv.region_id, r.code, r.profile_code, rv.versionnumber, rv.active, rv.lastupdate" +
                    " from @regionversion rv" +
                    " inner join @region r on rv.region_id = r.id" +
                    " where rv.$archive = 0" +
                    "   and r.$archive = 0";
    sql = dialect.parse(sql);
    List<MpVersion> list = jdbcTemplate().query(sql, (rs, i) -> createVersion(rs)
    );
    // The capacity is sized so that the default 0.75 load factor is not exceeded while filling.
    // For example, 30 versions request 30 / 0.75 + 1 = 41. If two rows share an id, the later one
    // replaces the earlier.
    Map<Integer, MpVersion> map = new HashMap<>((int) (list.size() / 0.75f) + 1);
    for (MpVersion v : list) {
      map.put(v.getId(), v);
    }
    return map;
  }

  /**
   * Reads by column label, so the SELECT lists using it must keep these names. The lastupdate
   * Timestamp is kept as a java.util.Date.
   */
  private MpVersion createVersion(ResultSet rs) throws SQLException {
    int vid = rs.getInt("id");
    int rid = rs.getInt("region_id");
    String region = rs.getString("code");
    String profileCode = rs.getString("profile_code");
    String version = rs.getString("versionnumber");
    boolean active = rs.getBoolean("active");
    Date lastupdate = rs.getTimestamp("lastupdate");
    return new MpVersion(vid, rid, profileCode, region, version, active, lastupdate);
  }

  /**
   * Collects the distinct names of non-archived functions in any version of the given region. The
   * set removes any duplicates that remain.
   */
  public Set<String> getFunctionsWithRegion(int regionId) {
    Set<String> result = new HashSet<>();
    String sql =
            " select distinct f.$name from @function f" +
                    "   inner join @regionversion rv on f.regionversion_id = rv.id" +
                    "   inner join @region r on rv.region_id = r.id" +
                    " where f.$archive = 0" +
                    "   and r.id = ?";
    sql = dialect.parse(sql);
    jdbcTemplate().query(sql,  rs -> result.add(rs.getString(1)), regionId);
    return result;
  }

  /**
   * Same shape as getFunctionsWithRegion, applied to parameters.
   */
  public Set<String> getParametersWithRegion(int regionId) {
    Set<String> result = new HashSet<>();
    String sql = " select distinct p.$name" +
            "  from @parameter p" +
            "   inner join @regionversion rv on p.regionversion_id = rv.id" +
            "   inner join @region r on rv.region_id = r.id" +
            " where p.$archive = 0" +
            "       and r.id = ?";
    sql = dialect.parse(sql);
    jdbcTemplate().query(sql, rs -> result.add(rs.getString(1)), regionId);
    return result;
  }

  /**
   * The map is keyed by profile code. Each ScheduleContainer holds one MpSchedule per region code.
   */
  public Map<String, ScheduleContainer> getAllSchedules() {
    Map<String, ScheduleContainer> map = new HashMap<>();
    jdbcTemplate().query(dialect.parse("select r.id, r.code, r.profile_code from @region r where r.archive = 0"),
            rs -> {
              String region = rs.getString("code");
              String profileCode = rs.getString("profile_code");
              // When a profile is first seen, createScheduleContainer already puts a schedule for
              // this region into the new container, and add is then called with another new
              // schedule for the same region.
              map.computeIfAbsent(profileCode, code -> createScheduleContainer(code, region))
                      .add(region, new MpSchedule(profileCode, region));
            });
    // Ordering by validfrom means addEntry receives each schedule's entries in ascending validity
    // order.
    String sql = dialect.parse("" +
            " select r.code, r.profile_code, rv.versionnumber, s.regionversion_id, s.validfrom " +
            " from @regionversionschedule s   " +
            " inner join @regionversion rv on s.regionversion_id = rv.id  " +
            " inner join @region r on rv.region_id = r.id" +
            " where rv.archive = 0 and r.archive = 0" +
            " order by s.validfrom");
    jdbcTemplate().query(sql, rs -> addEntry(map, rs));
    return map;
  }

  private void addEntry(Map<String, ScheduleContainer> map, ResultSet rs) throws SQLException {
    String region = rs.getString("code");
    String profileCode = rs.getString("profile_code");
    String ver = rs.getString("versionnumber");
    // The timestamp is read through the dialect template rather than straight from the ResultSet.
    java.util.Date validFrom = dialect.getTimestamp(rs, "validfrom");
    MpSchedule schedule = getSchedule(map, profileCode, region);
    MpScheduleEntry entry =
            new MpScheduleEntry(region, ver, validFrom);
    schedule.addEntry(entry);
  }

  /**
   * The bind order follows the placeholders: username first, then profile code.
   */
  public List<MpVersion> getUserRegionVersions(String profileCode, String user) {
    String query = "select rv.id, rv.region_id, r.code, r.profile_code, rv.versionnumber," +
            " rv.active, rv.lastupdate from @UserRegionVersion  urv inner join @regionversion" +
            " rv on rv.id=urv.regionversion_id inner join @region r on r.id=rv.region_id" +
            " where urv.username=? " +
            " and rv.archive=0 " +
            " and r.archive=0 " +
            " and r.profile_code=?";
    String sql = dialect.parse(query);
    return jdbcTemplate().query(sql, (rs, i) -> createVersion(rs), user, profileCode);
  }

  /**
   * Returns the ids of active, non-archived versions for the profile, leaving out every version of
   * any region that owns one of versionsToOmit. The set is sorted ascending. versionsToOmit must
   * not be null because isEmpty is called on it; when it is empty, the exclusion clause is left
   * out.
   */
  public SortedSet<Integer> getSystemVersions(String profile, final SortedSet<Integer> versionsToOmit) {
    log.trace("getSystemVersionWithoutMy (profile={},versionsToOmit={})", profile, versionsToOmit);
    StringBuilder query = new StringBuilder("select rv.id as regionVersionId");
    query.append(" from @RegionVersion rv");
    query.append(" inner join @region r on r.id=rv.region_id");
    query.append(" where rv.active=1 and rv.archive=0");
    query.append(" and r.archive=0 and r.profile_code=?");
    if(!versionsToOmit.isEmpty()) {
      query.append(" and rv.region_id not in (");
      query.append(" select r2.region_id from @regionversion r2 where r2.id in (");
      // The ids are written into the SQL text, not bound. For example, {3, 7} yields "in (3,7 )
      // )".
      query.append(getIdsToIn(versionsToOmit) + " ) )");
    }
    String sql = dialect.parse(query.toString());
    final TreeSet<Integer> result = new TreeSet<>();
    // The mapper fills the TreeSet as a side effect and returns null, so the list that query
    // returns is ignored.
    jdbcTemplate().query(sql, (rs, i) -> {
              int idTmp = rs.getInt("regionVersionId");
              result.add(idTmp);
              return null;
            },
            profile);
    return result;
  }


  /**
   * Joins the ids with commas in set iteration order, which is ascending for a SortedSet. An empty
   * set yields an empty string.
   */
  private String getIdsToIn(Set<Integer> userRegionVersions) {
    StringBuilder result = new StringBuilder();
    for(Integer ver : userRegionVersions) {
      if(result.length() > 0) {
        result.append(',');
      }
      result.append(ver);
    }
    return result.toString();
  }


  private ScheduleContainer createScheduleContainer(String profileCode, String region) {
    MpSchedule schedule = new MpSchedule(profileCode, region);
    ScheduleContainer container = new ScheduleContainer();
    container.add(region, schedule);
    return container;
  }

  /**
   * If the profile has no container yet, one is created already holding this region's schedule. If
   * the container exists but lacks the region, the supplier creates the schedule and adds it. The
   * supplier object is built on every call, but its body runs only when the region is absent.
   */
  private MpSchedule getSchedule(Map<String, ScheduleContainer> map, String profileCode, String regionCode) {
    return map.computeIfAbsent(profileCode, code -> createScheduleContainerWithSchedule(code, regionCode))
            .getSchedule(regionCode).orElseGet(createSchedule(map, profileCode, regionCode));
  }

  private ScheduleContainer createScheduleContainerWithSchedule(String profileCode, String regionCode) {
    ScheduleContainer container = new ScheduleContainer();
    MpSchedule schedule = new MpSchedule(profileCode, regionCode);
    container.add(regionCode, schedule);
    return container;
  }

  private Supplier<MpSchedule> createSchedule(Map<String, ScheduleContainer> map,
                                              String profileCode,
                                              String regionCode) {
    return () -> {
      MpSchedule schedule = new MpSchedule(profileCode, regionCode);
      // map.get cannot be null here, because computeIfAbsent above has just ensured a container
      // for this profile.
      map.get(profileCode).add(regionCode, schedule);
      return schedule;
    };
  }

  /**
   * Adds one entry per matching non-archived region row, so repeated profile codes are kept.
   */
  public List<String> getProfiles(String regionCode) {
    List<String> profiles = new ArrayList<>();
    String sql = "" +
        " select r.profile_code" +
        " from @region r" +
        " where r.code = ? and r.$archive = 0";
    sql = dialect.parse(sql);
    jdbcTemplate().query(sql, rs -> profiles.add(rs.getString("profile_code")), regionCode);
    return profiles;
  }

  /**
   * Because of the join, a profile is added once for each matching non-archived version row.
   */
  public List<String> getProfiles(String regionCode, String version) {
    List<String> profiles = new ArrayList<>();
    String sql = "" +
        " select r.profile_code" +
        " from @region r" +
        " inner join @regionversion rv on rv.region_id = r.id" +
        " where r.code = ? and r.$archive = 0 and rv.versionnumber = ? and rv.$archive = 0";
    sql = dialect.parse(sql);
    jdbcTemplate().query(sql, rs -> profiles.add(rs.getString("profile_code")), regionCode, version);
    return profiles;
  }
}
