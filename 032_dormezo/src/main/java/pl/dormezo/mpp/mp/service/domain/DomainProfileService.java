/*
 * Reads and writes rows of the domainprofile table through one JdbcTemplate and maps them to
 * DomainProfileDto. The counting methods report, by code, whether a profile exists, whether
 * another id already holds the code, or whether region or domaintype rows refer to it. Save
 * inserts when the id is null and updates otherwise.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * The domain profiles defined in the studio.
 */
@Service
public class DomainProfileService {

    private final JdbcTemplate jdbc;

    public DomainProfileService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    /**
     * All profiles, ordered by code.
     */
    public List<DomainProfileDto> getAll() {
        return jdbc.query("select id, code, name, description from domainprofile order by code", (rs, i) -> {
            DomainProfileDto dto = new DomainProfileDto();
            dto.setId(rs.getInt("id"));
            dto.setCode(rs.getString("code"));
            dto.setName(rs.getString("name"));
            dto.setDescription(rs.getString("description"));
            return dto;
        });
    }

    public boolean exists(String code) {
        return jdbc.queryForObject("select count(*) from domainprofile where code = ?", Integer.class, code) > 0;
    }

    /**
     * Whether another profile than the one of this id has the code.
     */
    public boolean existsOther(String code, Integer id) {
        // A null id is bound as -1, so for a profile not yet saved every row with the code except
        // one of id -1 counts.
        return jdbc.queryForObject("select count(*) from domainprofile where code = ? and id <> ?", Integer.class,
                code, id == null ? -1 : id) > 0;
    }

    /**
     * Whether regions or domain types belong to the profile.
     */
    public boolean isUsed(String code) {
        // Both subquery counts are added in one statement, so the code is bound twice; the result
        // is true if either table has a row.
        return jdbc.queryForObject("select (select count(*) from region where profile_code = ?)"
                + " + (select count(*) from domaintype where profile_code = ?)", Integer.class, code, code) > 0;
    }

    /**
     * Stores the profile; a new one gets its id.
     */
    public void save(DomainProfileDto profile) {
        if (profile.getId() == null) {
            // The value Rows.insert returns is set as the id, so the caller's DTO holds it
            // afterwards.
            profile.setId(Rows.insert(jdbc, "domainprofile", new MapSqlParameterSource()
                    .addValue("code", profile.getCode())
                    .addValue("name", profile.getName())
                    .addValue("description", profile.getDescription())));
        } else {
            // The code can change here too; the row count is ignored, so a missing id updates
            // nothing silently.
            jdbc.update("update domainprofile set code = ?, name = ?, description = ? where id = ?",
                    profile.getCode(), profile.getName(), profile.getDescription(), profile.getId());
        }
    }

    public void remove(int id) {
        jdbc.update("delete from domainprofile where id = ?", id);
    }
}
