package pl.dormezo.mpp.mp.manager;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.manager.model.VersionData;

/**
 * Region versions and which of them a user sees: the version the user chose for itself ("my view"),
 * else the region's active version.
 */
@Component
public class VersionCacheManager {

    private static final String SELECT = "select rv.id, rv.region_id, r.code, r.profile_code, rv.versionnumber, rv.active"
            + " from regionversion rv join region r on r.id = rv.region_id where rv.archive = 0 and r.archive = 0";

    private static final RowMapper<VersionData> MAPPER = (rs, i) -> new VersionData(rs.getInt(1), rs.getInt(2),
            rs.getString(3), rs.getString(4), rs.getString(5), rs.getBoolean(6));

    private final JdbcTemplate jdbc;

    public VersionCacheManager(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * Number of the version of this region the user sees, or null when the region has none active.
     */
    public String getActiveVersion(String regionCode, String user, String profileCode) {
        List<VersionData> own = jdbc.query(SELECT + " and r.code = ? and (? is null or r.profile_code = ?)"
                        + " and rv.id in (select regionversion_id from userregionversion where username = ?)",
                MAPPER, regionCode, profileCode, profileCode, user);
        if (!own.isEmpty()) {
            return own.get(0).getNumber();
        }
        List<VersionData> active = jdbc.query(SELECT + " and r.code = ? and (? is null or r.profile_code = ?) and rv.active = 1",
                MAPPER, regionCode, profileCode, profileCode);
        return active.isEmpty() ? null : active.get(0).getNumber();
    }

    /**
     * The version with this number of the region, or null.
     */
    public VersionData get(String regionCode, String version) {
        List<VersionData> found = jdbc.query(SELECT + " and r.code = ? and rv.versionnumber = ?", MAPPER, regionCode, version);
        return found.isEmpty() ? null : found.get(0);
    }
}
