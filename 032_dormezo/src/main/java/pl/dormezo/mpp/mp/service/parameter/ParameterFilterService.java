/*
 * Reads and writes rows of the parameterfilter table with plain JdbcTemplate SQL, taking the login
 * from LoginHelper. getAllFilters returns the caller's rows together with every global row. save
 * inserts a new row and writes the generated id back into the DTO. delete acts by id, and the
 * rename acts on every row with a matching name.
 */
package pl.dormezo.mpp.mp.service.parameter;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.mp.api.dto.ParameterFilterDto;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * Saved filters (organizer tiles): the current user's own and the global ones.
 */
@Service
public class ParameterFilterService {

    private final JdbcTemplate jdbc;

    public ParameterFilterService(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public List<ParameterFilterDto> getAllFilters() {
        // A single OR condition is used, so a filter that is both the caller's and global is
        // returned once. Rows come ordered by id.
        return jdbc.query("select id, login, name, description, filter, global from parameterfilter where login = ? or global = 1 order by id",
                (rs, i) -> {
                    ParameterFilterDto dto = new ParameterFilterDto();
                    dto.setId(rs.getInt("id"));
                    dto.setLogin(rs.getString("login"));
                    dto.setName(rs.getString("name"));
                    dto.setDescription(rs.getString("description"));
                    dto.setFilter(rs.getString("filter"));
                    dto.setGlobal(rs.getBoolean("global"));
                    return dto;
                }, LoginHelper.getCurrentUserName());
    }

    /**
     * Saves the filter as the current user's.
     */
    public void save(ParameterFilterDto dto) {
        // The login is overwritten with the caller's, so a filter is always stored as the caller's
        // own, whatever the DTO held. save always inserts, so saving the same DTO twice gives two
        // rows.
        dto.setLogin(LoginHelper.getCurrentUserName());
        dto.setId(Rows.insert(jdbc, "parameterfilter", new MapSqlParameterSource()
                .addValue("login", dto.getLogin())
                .addValue("name", dto.getName())
                .addValue("description", dto.getDescription())
                .addValue("filter", dto.getFilter())
                .addValue("global", Boolean.TRUE.equals(dto.getGlobal()) ? 1 : 0)));
    }

    public void delete(ParameterFilterDto dto) {
        // Deletes by id without checking the login, so any filter id can be removed.
        jdbc.update("delete from parameterfilter where id = ?", dto.getId());
    }

    /**
     * Filters saved under an element's name follow the element's new name.
     */
    public void updateParametrizationPinName(String oldName, String newName) {
        // Renames every filter with the old name, whoever owns it, global ones included.
        jdbc.update("update parameterfilter set name = ? where name = ?", newName, oldName);
    }
}
