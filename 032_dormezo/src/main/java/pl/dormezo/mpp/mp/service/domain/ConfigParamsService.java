/*
 * Reads the configparam table and replaces its content with a list edited on screen. saveAll loads
 * the stored rows once, then deletes rows whose ids are absent from the list, inserts entries
 * without an id and updates changed ones, all in one transaction. Every row it writes is stamped
 * with the given user and the current time.
 */
package pl.dormezo.mpp.mp.service.domain;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.api.dto.domain.ConfigParamsDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * The configuration parameters.
 */
@Service
public class ConfigParamsService {

    private final JdbcTemplate jdbc;

    public ConfigParamsService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public List<ConfigParamsDto> getAll() {
        // Each row becomes a dto with its audit fields, in whatever order the database returns.
        return jdbc.query("select id, area, code, val, createddate, modifiedby, modifieddate from configparam", (rs, i) -> {
            ConfigParamsDto dto = new ConfigParamsDto();
            dto.setId(rs.getInt("id"));
            dto.setArea(rs.getString("area"));
            dto.setParamCode(rs.getString("code"));
            dto.setParamValue(rs.getString("val"));
            dto.setCreatedDate(rs.getTimestamp("createddate"));
            dto.setModifiedBy(rs.getString("modifiedby"));
            dto.setModifiedDate(rs.getTimestamp("modifieddate"));
            return dto;
        });
    }

    /**
     * Makes the stored parameters the given ones: new ones (without id) are added, changed ones updated (by the
     * given user), the others removed.
     */
    @Transactional
    public void saveAll(List<ConfigParamsDto> params, String user) {
        // One timestamp is used for the whole save, so every row written in it carries the same
        // modification time.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        Set<Integer> kept = params.stream().map(ConfigParamsDto::getId).filter(Objects::nonNull).collect(Collectors.toSet());
        // This snapshot is taken before any delete and serves both to find rows to delete and to
        // compare old values. Example: with stored ids 1, 2 and 3, and given ids 1 (value changed)
        // and 3 (unchanged) plus one entry without an id, row 2 is deleted, row 1 is updated, row
        // 3 is left alone, and the new entry is inserted with its id set on it.
        Map<Integer, ConfigParamsDto> storedById = getAll().stream().collect(Collectors.toMap(ConfigParamsDto::getId, p -> p));
        for (ConfigParamsDto stored : storedById.values()) {
            if (!kept.contains(stored.getId())) {
                jdbc.update("delete from configparam where id = ?", stored.getId());
            }
        }
        for (ConfigParamsDto param : params) {
            if (param.getId() == null) {
                // A creation date already on the dto is kept; otherwise the current time is used.
                param.setId(Rows.insert(jdbc, "configparam", new MapSqlParameterSource()
                        .addValue("area", param.getArea())
                        .addValue("code", param.getParamCode())
                        .addValue("val", param.getParamValue())
                        .addValue("createddate", param.getCreatedDate() == null ? now : new Timestamp(param.getCreatedDate().getTime()))
                        .addValue("modifiedby", user)
                        .addValue("modifieddate", now)));
            } else {
                // A given id with no stored row finds no old value here and is neither updated nor
                // inserted.
                ConfigParamsDto old = storedById.get(param.getId());
                // Only area, code and value are compared, so an unchanged entry keeps its previous
                // modifier and date.
                if (old != null && (!Objects.equals(old.getArea(), param.getArea())
                        || !Objects.equals(old.getParamCode(), param.getParamCode())
                        || !Objects.equals(old.getParamValue(), param.getParamValue()))) {
                    jdbc.update("update configparam set area = ?, code = ?, val = ?, modifiedby = ?, modifieddate = ?"
                            + " where id = ?",
                            param.getArea(), param.getParamCode(), param.getParamValue(), user, now,
                            param.getId());
                }
            }
        }
    }
}
