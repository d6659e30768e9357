/*
 * Reads and changes regions, their versions and version schedules through JdbcTemplate, and moves
 * parameters, functions and domain elements between versions. Regions and versions are archived
 * rather than deleted, and reads filter on archive = 0 except when fetching a version by id.
 * Version removal has two phases: removeVersionBy asks a VersionRemovingController to confirm,
 * then runs removeVersion inside a TransactionTemplate. cloneVersion copies a version's rows into
 * a newly imported one. ParamCacheManager and the transaction manager come by setter injection, so
 * both setters must have run before reloadVersionCache or a confirmed removal.
 */
package pl.dormezo.mpp.mp.service.region;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

import pl.dormezo.mpp.mp.dao.Rows;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.utils.Messages;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;

/**
 * Regions and their versions.
 */
@Service
public class RegionService {

    /**
     * mapRegion reads these columns by name.
     */
    private static final String REGION_SELECT = "select id, code, profile_code, createdby, createddate, description from region";

    /**
     * The column order must match the positional reads in mapVersion. The join supplies the region
     * code.
     */
    private static final String VERSION_SELECT = "select rv.id, rv.region_id, r.code, rv.versionnumber, rv.active, rv.createdby, rv.createddate,"
            + " rv.description from regionversion rv join region r on r.id = rv.region_id";

    private final JdbcTemplate jdbc;

    /**
     * Null until Spring calls setParamCacheManager.
     */
    private ParamCacheManager paramCacheManager;

    /**
     * Built from the injected transaction manager. The confirmed removal uses it because it runs
     * later, in the controller's callback.
     */
    private TransactionTemplate transactionTemplate;

    public RegionService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    @Autowired
    public void setParamCacheManager(ParamCacheManager paramCacheManager) {
        this.paramCacheManager = paramCacheManager;
    }

    @Autowired
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    /**
     * Rereads the parameters, which depend on the versions of regions (after a version was added or changed).
     */
    public void reloadVersionCache() {
        // Syncs the whole parameter cache, not a single region.
        paramCacheManager.sync();
    }

    /**
     * The region with this code in the profile (any profile when profile is null), or null.
     */
    public RegionDto getByCode(String code, String profile) {
        // The "? is null or" form lets one query serve both a given profile and no profile, so the
        // profile is bound twice. With several matches, the lowest id is returned.
        List<RegionDto> found = jdbc.query(REGION_SELECT + " where archive = 0 and code = ? and (? is null or profile_code = ?) order by id",
                RegionService::mapRegion, code, profile, profile);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The version with this number of the region, or null.
     */
    public RegionVersionDto findVersionBy(Integer regionId, String number) {
        // Archived versions are not found, so isNumberNotUsed treats the number of an archived
        // version as free.
        List<RegionVersionDto> found = jdbc.query(VERSION_SELECT + " where rv.archive = 0 and rv.region_id = ? and rv.versionnumber = ?",
                RegionService::mapVersion, regionId, number);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Adds the region (in the signed-in user's profile when it names none), or updates it when it has an id.
     */
    @Transactional
    public void save(RegionDto region) {
        // A null id means a new region is inserted.
        if (region.getId() == null) {
            // A missing profile or creator is filled from the signed-in user, and a missing
            // creation date becomes the current time.
            region.setId(Rows.insert(jdbc, "region", new MapSqlParameterSource()
                            .addValue("code", region.getCode())
                            .addValue("profile_code", region.getProfileCode() != null ? region.getProfileCode() : LoginHelper.getCurrentProfileCode())
                            .addValue("description", region.getDescription())
                            .addValue("archive", 0)
                            .addValue("createdby", region.getCreatedBy() != null ? region.getCreatedBy() : LoginHelper.getCurrentUserName())
                            .addValue("createddate", timestamp(region.getCreatedDate()))));
        } else {
            // The update sets code, profile and description only. Creator, creation date and
            // archive flag keep their stored values.
            jdbc.update("update region set code = ?, profile_code = ?, description = ? where id = ?",
                    region.getCode(), region.getProfileCode(), region.getDescription(), region.getId());
        }
    }

    /**
     * Adds a version to its region; the first version of a region, or one given as active, becomes
     * the region's active one. Returns the new version's id.
     */
    @Transactional
    public Integer importRegionVersion(RegionVersionDto version) {
        // Counted before the insert and without an archive filter, so first is true only when the
        // region has no version rows at all.
        boolean first = jdbc.queryForObject("select count(*) from regionversion where region_id = ?", Integer.class, version.getRegionId()) == 0;
        if (version.isActive()) {
            // All existing versions of the region are deactivated before the active one is
            // inserted, so the new one is the only active version.
            jdbc.update("update regionversion set active = 0, lastupdate = ? where region_id = ?", now(), version.getRegionId());
        }
        return Rows.insert(jdbc, "regionversion", new MapSqlParameterSource()
                        .addValue("region_id", version.getRegionId())
                        .addValue("versionnumber", version.getNumber())
                        .addValue("active", first || version.isActive() ? 1 : 0)
                        .addValue("archive", 0)
                        .addValue("createdby", version.getCreatedBy())
                        .addValue("createddate", timestamp(version.getCreatedDate()))
                        .addValue("description", version.getDescription())
                        .addValue("lastupdate", now()));
    }

    /**
     * Gives a region made in the studio its first version, the one its elements, "my view" and the schedule start from.
     */
    public Integer addFirstVersion(RegionDto region) {
        RegionVersionDto first = new RegionVersionDto();
        first.setRegionId(region.getId());
        // One above the highest numeric number, so a region without versions gets "1".
        first.setNumber(getNumberOfNewVersion(region.getId()));
        first.setCreatedBy(LoginHelper.getCurrentUserName());
        return importRegionVersion(first);
    }

    /**
     * The region with this code in the current user's profile, or null.
     */
    public RegionDto getByCode(String code) {
        return getByCode(code, LoginHelper.getCurrentProfileCode());
    }

    /**
     * The regions of the profile (all regions when profile is null).
     */
    public List<RegionDto> getAllRegions(String profile) {
        return jdbc.query(REGION_SELECT + " where archive = 0 and (? is null or profile_code = ?) order by code",
                RegionService::mapRegion, profile, profile);
    }

    /**
     * The codes of the regions of the current user's profile.
     */
    public Set<String> getMyRegionsCodes() {
        // A TreeSet returns the codes sorted and without duplicates.
        return getAllRegions(LoginHelper.getCurrentProfileCode()).stream().map(RegionDto::getCode)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * The versions of the region, by number.
     */
    public List<RegionVersionDto> getRegionVersion(Integer regionId) {
        // Sorted by id, not by version number. Archived versions are excluded.
        return jdbc.query(VERSION_SELECT + " where rv.archive = 0 and rv.region_id = ? order by rv.id", RegionService::mapVersion, regionId);
    }

    /**
     * The versions elements can be attached to.
     */
    public List<RegionVersionDto> getRegionVersionWithoutDisabled(Integer regionId) {
        return getRegionVersion(regionId);
    }

    public RegionVersionDto getVersion(Integer versionId) {
        // No archive filter here, so an archived version is found too.
        List<RegionVersionDto> found = jdbc.query(VERSION_SELECT + " where rv.id = ?", RegionService::mapVersion, versionId);
        return found.isEmpty() ? null : found.get(0);
    }

    public void updateVersionDescription(RegionVersionDto version) {
        jdbc.update("update regionversion set description = ?, lastupdate = ? where id = ?", version.getDescription(), now(), version.getId());
    }

    public boolean isNumberNotUsed(Integer regionId, String number) {
        // True when no non-archived version of the region has this number.
        return findVersionBy(regionId, number) == null;
    }

    /**
     * The number following the highest numeric version number of the region.
     */
    public String getNumberOfNewVersion(Integer regionId) {
        int max = 0;
        for (RegionVersionDto version : getRegionVersion(regionId)) {
            // Only numbers of one to nine digits count, which keeps parseInt within int range.
            // Example: versions "1", "3" and "beta" give "4".
            if (version.getNumber() != null && version.getNumber().matches("\\d{1,9}")) {
                max = Math.max(max, Integer.parseInt(version.getNumber()));
            }
        }
        return String.valueOf(max + 1);
    }

    /**
     * Parameters, functions and domain elements assigned to the version.
     */
    public long countObjectsInVersion(Integer versionId) {
        // Sum of three counts of non-archived rows assigned to the version.
        return count("parameter", versionId) + count("function", versionId) + count("domainelement", versionId);
    }

    public long countParametersInVersion(String regionCode, String versionNumber) {
        return countByCode("parameter", regionCode, versionNumber);
    }

    public long countFunctionInVersion(String regionCode, String versionNumber) {
        return countByCode("function", regionCode, versionNumber);
    }

    /**
     * Whether any version of the region has elements assigned.
     */
    public boolean isRegionUsed(Integer regionId) {
        // Runs the three counts for each version and stops at the first version that has an
        // element.
        return getRegionVersion(regionId).stream().anyMatch(version -> countObjectsInVersion(version.getId()) > 0);
    }

    public boolean isRegionDeleteEnable(Integer regionId) {
        return !isRegionUsed(regionId);
    }

    /**
     * Archives the region and its versions.
     */
    @Transactional
    public void removeRegionBy(Integer regionId) {
        // The versions are archived and deactivated first, then the region itself is archived.
        jdbc.update("update regionversion set archive = 1, active = 0, lastupdate = ? where region_id = ?", now(), regionId);
        jdbc.update("update region set archive = 1 where id = ?", regionId);
    }

    /**
     * Whether the current user has an open work session.
     */
    public boolean isActiveSession() {
        // Counts OPEN sessions of the signed-in user; any count above zero means true.
        return jdbc.queryForObject("select count(*) from worksession where username = ? and status = 'OPEN'", Integer.class,
                LoginHelper.getCurrentUserName()) > 0;
    }

    public boolean isNotActiveVersion(Integer versionId) {
        // Zero means the version is inactive or has no row with this id.
        return jdbc.queryForObject("select count(*) from regionversion where id = ? and active = 1", Integer.class, versionId) == 0;
    }

    public boolean isNotScheduled(Integer versionId) {
        return jdbc.queryForObject("select count(*) from regionversionschedule where regionversion_id = ?", Integer.class, versionId) == 0;
    }

    /**
     * Removes a version: refused (with the reason) while it is active or scheduled; otherwise the controller is asked
     * to confirm, seeing how many elements go with it, and the removal runs when it does.
     */
    public void removeVersionBy(Integer versionId, VersionRemovingController controller) {
        // A version that is active or has any schedule entry is refused. The controller receives
        // the reason, and nothing else happens.
        if (!isNotActiveVersion(versionId) || !isNotScheduled(versionId)) {
            controller.interruptionReason(Messages.message("region.version.delete.activeOrScheduled"));
            return;
        }
        // The counts are taken before confirmation, in the order domain elements, parameters,
        // functions, so the controller can show what goes with the version.
        VersionStatistics statistics = new VersionStatistics(count("domainelement", versionId), count("parameter", versionId),
                count("function", versionId));
        // The handler runs when the controller reports the answer. A false answer removes nothing.
        controller.setProcessHandler(confirmed -> {
            if (confirmed) {
                // The removal runs inside the TransactionTemplate, so all of its statements commit
                // or roll back together.
                transactionTemplate.execute(status -> {
                    removeVersion(versionId, controller.getProgressListener());
                    return null;
                });
            }
        });
        controller.makeDecision(statistics);
    }

    @Transactional
    void removeVersion(Integer versionId, ProcessProgressListener listener) {
        // Four steps are reported to the listener: parameters, functions, domain, version.
        listener.setHeadTotal(4);
        listener.processHeadPosition(1, "parameters");
        // Entries and levels are deleted before the parameters that own them.
        jdbc.update("delete from parameterentry where parameter_id in (select id from parameter where regionversion_id = ?)", versionId);
        jdbc.update("delete from parameterlevel where parameter_id in (select id from parameter where regionversion_id = ?)", versionId);
        jdbc.update("delete from parameter where regionversion_id = ?", versionId);
        listener.processHeadPosition(2, "functions");
        jdbc.update("delete from function where regionversion_id = ?", versionId);
        listener.processHeadPosition(3, "domain");
        // Domain element attributes are deleted, but the elements themselves are detached from the
        // version and archived, not deleted.
        jdbc.update("delete from domainelementattribute where domainelement_id in (select id from domainelement where regionversion_id = ?)", versionId);
        jdbc.update("delete from domainelementextraattr where domainelement_id in (select id from domainelement where regionversion_id = ?)", versionId);
        jdbc.update("update domainelement set regionversion_id = null, archive = 1 where regionversion_id = ?", versionId);
        listener.processHeadPosition(4, "version");
        // User assignments to the version are removed before the version itself is archived.
        jdbc.update("delete from userregionversion where regionversion_id = ?", versionId);
        jdbc.update("update regionversion set archive = 1, lastupdate = ? where id = ?", now(), versionId);
        listener.processIsFinished(Messages.message("region.version.deleteConfirmation"));
    }

    /**
     * The region's schedule, the latest start first: each entry is valid until the next one starts.
     */
    public List<RegionVersionScheduleDto> getRegionSchedule(Integer regionId) {
        // Only non-archived versions are included, newest start first.
        List<RegionVersionScheduleDto> schedule = jdbc.query("select s.id, s.regionversion_id, rv.versionnumber, rv.description, s.validfrom"
                + " from regionversionschedule s join regionversion rv on rv.id = s.regionversion_id"
                + " where rv.region_id = ? and rv.archive = 0 order by s.validfrom desc", (rs, i) -> {
                    RegionVersionScheduleDto dto = new RegionVersionScheduleDto();
                    dto.setId(rs.getInt(1));
                    dto.setRegionVersionId(rs.getInt(2));
                    dto.setNumber(rs.getString(3));
                    dto.setDescription(rs.getString(4));
                    dto.setValidFrom(rs.getTimestamp(5));
                    // editableTo is set to the start time.
                    dto.setEditableTo(rs.getTimestamp(5));
                    return dto;
                }, regionId);
        // Each entry ends where the next newer one starts. Example: starts T3 > T2 > T1 give T2
        // valid to T3 and T1 valid to T2. The newest entry gets no validTo.
        for (int i = 1; i < schedule.size(); i++) {
            schedule.get(i).setValidTo(schedule.get(i - 1).getValidFrom());
        }
        return schedule;
    }

    public void saveSchedule(RegionVersionScheduleDto schedule) {
        // A null start becomes the current time.
        schedule.setId(Rows.insert(jdbc, "regionversionschedule", new MapSqlParameterSource()
                .addValue("regionversion_id", schedule.getRegionVersionId())
                .addValue("validfrom", timestamp(schedule.getValidFrom()))));
    }

    public void deleteSchedule(int scheduleId) {
        jdbc.update("delete from regionversionschedule where id = ?", scheduleId);
    }

    /**
     * Makes the version the schedule gives for now the region's active one (no schedule: no change).
     */
    @Transactional
    public void activateScheduledVersion(Integer regionId) {
        // Selects entries that have already started, newest start first, so the first element is
        // the entry in force now.
        List<Integer> current = jdbc.queryForList("select s.regionversion_id from regionversionschedule s join regionversion rv"
                + " on rv.id = s.regionversion_id where rv.region_id = ? and rv.archive = 0 and s.validfrom <= ? order by s.validfrom desc",
                Integer.class, regionId, now());
        if (!current.isEmpty()) {
            // One statement activates that version and deactivates every other version of the
            // region.
            jdbc.update("update regionversion set active = case when id = ? then 1 else 0 end, lastupdate = ? where region_id = ?",
                    current.get(0), now(), regionId);
        }
    }

    /**
     * Assigns each of the elements (by id) to the first of the chosen versions.
     */
    @Transactional
    public void setVersionInDbObjects(MpElementType type, List<Integer> elementIds, List<Integer> versionIds, ProcessProgressListener listener) {
        // The table is chosen by element type through table().
        String table = table(type);
        listener.setHeadTotal(elementIds.size());
        int position = 0;
        for (Integer elementId : elementIds) {
            listener.processHeadPosition(++position, null);
            // With no chosen version, the loop still reports progress but changes no row.
            if (!versionIds.isEmpty()) {
                // Only the first chosen version is used; any further ids are ignored.
                jdbc.update("update " + table + " set regionversion_id = ?, lastupdate = ? where id = ?", versionIds.get(0), now(), elementId);
            }
        }
        listener.processIsFinished(Messages.message("region.attach.finished"));
    }

    /**
     * Adds a version to the source version's region and copies into it the parameters (with levels and rows),
     * functions and domain elements (with attributes) of the source version.
     */
    @Transactional
    public Integer cloneVersion(Integer sourceVersionId, String number, String description, ProcessProgressListener listener) {
        RegionVersionDto source = getVersion(sourceVersionId);
        RegionVersionDto copy = new RegionVersionDto();
        copy.setRegionId(source.getRegionId());
        copy.setNumber(number);
        copy.setDescription(description);
        copy.setCreatedBy(LoginHelper.getCurrentUserName());
        // The target version is created first so its id can be written into every copied row.
        Integer copyId = importRegionVersion(copy);
        List<Integer> parameters = jdbc.queryForList("select id from parameter where archive = 0 and regionversion_id = ?", Integer.class, sourceVersionId);
        List<Integer> functions = jdbc.queryForList("select id from function where archive = 0 and regionversion_id = ?", Integer.class, sourceVersionId);
        List<Integer> elements = jdbc.queryForList("select id from domainelement where archive = 0 and regionversion_id = ?", Integer.class, sourceVersionId);
        listener.setHeadTotal(3);
        listener.processHeadPosition(1, "parameters");
        // Only the parameter step reports sub-progress.
        listener.setSubheadingTotal(parameters.size());
        int position = 0;
        for (Integer id : parameters) {
            // copyRow duplicates the parameter row with the new version id. Its levels and its
            // entries in columns level1 to level8 are then copied by INSERT … SELECT under the new
            // parameter id.
            int newId = copyRow("parameter", id, copyId);
            jdbc.update("insert into parameterlevel (parameter_id, levelorder, name, type, matcher, source, reversematcher, external)"
                    + " select ?, levelorder, name, type, matcher, source, reversematcher, external from parameterlevel where parameter_id = ?", newId, id);
            jdbc.update("insert into parameterentry (parameter_id, level1, level2, level3, level4, level5, level6, level7, level8)"
                    + " select ?, level1, level2, level3, level4, level5, level6, level7, level8 from parameterentry where parameter_id = ?", newId, id);
            listener.processSubheading(++position, null);
        }
        listener.processHeadPosition(2, "functions");
        for (Integer id : functions) {
            // Each function gets its own copy of its implementation row, made without setting a
            // version id. The function copy is then pointed at that new implementation.
            int implId = jdbc.queryForObject("select implementation_id from function where id = ?", Integer.class, id);
            int newImpl = copyRow("functionimpl", implId, null);
            int newId = copyRow("function", id, copyId);
            jdbc.update("update function set implementation_id = ? where id = ?", newImpl, newId);
        }
        listener.processHeadPosition(3, "domain");
        for (Integer id : elements) {
            // The domain element is copied first, so its attribute rows can be re-inserted under
            // the new element id.
            int newId = copyRow("domainelement", id, copyId);
            jdbc.update("insert into domainelementattribute (domainelement_id, typeattribute_id, reftype, refname)"
                    + " select ?, typeattribute_id, reftype, refname from domainelementattribute where domainelement_id = ?", newId, id);
            jdbc.update("insert into domainelementextraattr (domainelement_id, code, name, attrtype, attrvalue, reftype)"
                    + " select ?, code, name, attrtype, attrvalue, reftype from domainelementextraattr where domainelement_id = ?", newId, id);
        }
        listener.processIsFinished(Messages.message("region.version.cloneDialog.finished"));
        return copyId;
    }

    /**
     * The element (a parameter or function) no longer belongs to a region version.
     */
    public void detach(MpElementType type, Integer elementId, ProcessProgressListener listener) {
        // Same table choice as setVersionInDbObjects, but lastupdate is not changed here.
        jdbc.update("update " + table(type) + " set regionversion_id = null where id = ?", elementId);
        listener.processIsFinished(Messages.message("region.detach.finished"));
    }

    private static String table(MpElementType type) {
        // Domain objects map to domainelement. Every other type uses the table name
        // WorkSessionService gives for it.
        return type == MpElementType.DOMAIN_OBJECT ? "domainelement" : WorkSessionService.table(type);
    }

    /**
     * Copies a row of the table (its columns but the id), setting regionversion_id when one is given; returns the
     * copy's id.
     */
    private int copyRow(String table, int id, Integer regionVersionId) {
        // Column names come from the fetched row, lower-cased, so the copy carries every column
        // except id.
        Map<String, Object> row = jdbc.queryForMap("select * from " + table + " where id = ?", id);
        MapSqlParameterSource values = new MapSqlParameterSource();
        row.forEach((column, value) -> {
            if (!"id".equalsIgnoreCase(column)) {
                values.addValue(column.toLowerCase(), value);
            }
        });
        // Without a version id, the copy keeps the source row's regionversion_id.
        if (regionVersionId != null) {
            values.addValue("regionversion_id", regionVersionId);
        }
        return Rows.insert(jdbc, table, values);
    }

    private long count(String table, Integer versionId) {
        // Archived elements are not counted.
        return jdbc.queryForObject("select count(*) from " + table + " where archive = 0 and regionversion_id = ?", Long.class, versionId);
    }

    private long countByCode(String table, String regionCode, String versionNumber) {
        // Matches by region code and version number across all profiles, leaving out archived
        // elements and archived versions.
        return jdbc.queryForObject("select count(*) from " + table + " e join regionversion rv on rv.id = e.regionversion_id"
                + " join region r on r.id = rv.region_id where e.archive = 0 and rv.archive = 0 and r.code = ? and rv.versionnumber = ?",
                Long.class, regionCode, versionNumber);
    }

    private static RegionDto mapRegion(ResultSet rs, int row) throws SQLException {
        RegionDto region = new RegionDto();
        region.setId(rs.getInt("id"));
        region.setCode(rs.getString("code"));
        region.setProfileCode(rs.getString("profile_code"));
        region.setCreatedBy(rs.getString("createdby"));
        region.setCreatedDate(rs.getTimestamp("createddate"));
        region.setDescription(rs.getString("description"));
        return region;
    }

    private static RegionVersionDto mapVersion(ResultSet rs, int row) throws SQLException {
        RegionVersionDto version = new RegionVersionDto();
        version.setId(rs.getInt(1));
        version.setRegionId(rs.getInt(2));
        version.setRegionCode(rs.getString(3));
        version.setNumber(rs.getString(4));
        version.setActive(rs.getBoolean(5));
        version.setCreatedBy(rs.getString(6));
        version.setCreatedDate(rs.getTimestamp(7));
        version.setDescription(rs.getString(8));
        return version;
    }

    private static Timestamp timestamp(Date date) {
        // A null date becomes the current time.
        return date == null ? now() : new Timestamp(date.getTime());
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }
}
