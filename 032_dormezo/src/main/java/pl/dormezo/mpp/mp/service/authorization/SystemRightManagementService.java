/*
 * Reads, stores and removes rights in the systemright table and their links to roles in
 * systemroleright, using plain SQL through JdbcTemplate. getAll loads rights and then each right's
 * roles with SystemRoleManagementService.mapRole, which in turn borrows mapRight from this class.
 * Each save rewrites all of the right's role links, and both save and remove clear the whole users
 * cache afterwards.
 */
package pl.dormezo.mpp.mp.service.authorization;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.cache.users.UsersCacheManager;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRightDto;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * Rights and the roles that give them.
 */
@Service
public class SystemRightManagementService {

    private final JdbcTemplate jdbc;

    private final UsersCacheManager usersCache;

    public SystemRightManagementService(JdbcTemplate jdbc, UsersCacheManager usersCache) {
        this.jdbc = jdbc;
        this.usersCache = usersCache;
    }

    /**
     * All rights with the roles giving them.
     */
    public List<SystemRightDto> getAll() {
        // One query loads the rights, then one more query per right loads its roles.
        List<SystemRightDto> rights = jdbc.query("select id, code, description, createdate from systemright", SystemRightManagementService::mapRight);
        for (SystemRightDto right : rights) {
            right.getRoles().addAll(jdbc.query("select r.id, r.code, r.description, r.createdate from systemrole r"
                    + " join systemroleright rr on rr.systemrole_id = r.id where rr.systemright_id = ?",
                    SystemRoleManagementService::mapRole, right.getId()));
        }
        return rights;
    }

    public boolean isCodeUsed(String code, Integer id) {
        // The right's own id is excluded, and a null id is sent as -1 so a new right is checked
        // against all stored codes.
        return jdbc.queryForObject("select count(*) from systemright where code = ? and id <> ?", Integer.class,
                code, id == null ? -1 : id) > 0;
    }

    /**
     * Stores the right and gives it to exactly the roles it now lists.
     */
    @Transactional
    public void save(SystemRightDto right) {
        if (right.isNewObject()) {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            // The id returned by Rows.insert is set on the right, and the same timestamp becomes
            // its creation date.
            right.setId(Rows.insert(jdbc, "systemright", new MapSqlParameterSource()
                    .addValue("code", right.getCode())
                    .addValue("description", right.getDescription())
                    .addValue("createdate", now)));
            right.setCreateDate(now);
        } else {
            jdbc.update("update systemright set code = ?, description = ? where id = ?", right.getCode(), right.getDescription(), right.getId());
        }
        // Links are replaced, not merged: all are deleted, then one is inserted per listed role,
        // so an empty set leaves the right with no roles. This runs after the insert so a new
        // right already has its id.
        jdbc.update("delete from systemroleright where systemright_id = ?", right.getId());
        Set<SystemRole> roles = right.getRoles();
        for (SystemRole role : roles) {
            jdbc.update("insert into systemroleright (systemrole_id, systemright_id) values (?, ?)", role.getId(), right.getId());
        }
        // The whole users cache is cleared, not just entries for the affected roles.
        usersCache.invalidateAll();
    }

    @Transactional
    public void remove(int id) {
        // The role links are deleted before the right row they point to.
        jdbc.update("delete from systemroleright where systemright_id = ?", id);
        jdbc.update("delete from systemright where id = ?", id);
        usersCache.invalidateAll();
    }

    /**
     * Fills only id, code, description and creation date; roles are added by getAll.
     */
    static SystemRightDto mapRight(ResultSet rs, int row) throws SQLException {
        SystemRightDto right = new SystemRightDto();
        right.setId(rs.getInt("id"));
        right.setCode(rs.getString("code"));
        right.setDescription(rs.getString("description"));
        right.setCreateDate(rs.getTimestamp("createdate"));
        return right;
    }
}
