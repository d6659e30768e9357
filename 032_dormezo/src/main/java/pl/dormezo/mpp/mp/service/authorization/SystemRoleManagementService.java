/*
 * Manages roles in the systemrole table, their rights through systemroleright and their users
 * through systemroleuser, using plain SQL through JdbcTemplate. getAll loads each role with its
 * users and rights, reusing mapRight from SystemRightManagementService, which in turn borrows
 * mapRole from here. saveOrUpdate rejects a code used by another role, then stores the role and
 * replaces its right links. saveUsers replaces its user links, and both clear the whole users
 * cache. remove refuses a role still held by a user and otherwise deletes its right links and then
 * the role.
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
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * Roles: their users and rights.
 */
@Service
public class SystemRoleManagementService {

    private final JdbcTemplate jdbc;

    private final UsersCacheManager usersCache;

    public SystemRoleManagementService(JdbcTemplate jdbc, UsersCacheManager usersCache) {
        this.jdbc = jdbc;
        this.usersCache = usersCache;
    }

    /**
     * All roles with their users and rights.
     */
    public List<SystemRole> getAll() {
        // Each role costs two further queries, one for its users and one for its rights.
        List<SystemRole> roles = jdbc.query("select id, code, description, createdate from systemrole", SystemRoleManagementService::mapRole);
        for (SystemRole role : roles) {
            role.getUsers().addAll(jdbc.query("select u.id, u.login, u.firstname, u.lastname from systemuser u"
                    + " join systemroleuser ru on ru.systemuser_id = u.id where ru.systemrole_id = ?", (rs, i) -> {
                        // Users are built with id, login and names only; other fields keep their
                        // defaults.
                        SystemUser user = new SystemUser();
                        user.setId(rs.getInt("id"));
                        user.setLogin(rs.getString("login"));
                        user.setFirstName(rs.getString("firstname"));
                        user.setLastName(rs.getString("lastname"));
                        return user;
                    }, role.getId()));
            role.getRights().addAll(jdbc.query("select r.id, r.code, r.description, r.createdate from systemright r"
                    + " join systemroleright rr on rr.systemright_id = r.id where rr.systemrole_id = ?",
                    SystemRightManagementService::mapRight, role.getId()));
        }
        return roles;
    }

    /**
     * Stores the role with its rights; a new role gets its id and creation date.
     */
    @Transactional
    public void saveOrUpdate(SystemRole role) {
        // Counts other roles with the same code, excluding this role's id; a match throws
        // SystemRoleExistsException before anything is written.
        Integer sameCode = jdbc.queryForObject("select count(*) from systemrole where code = ? and id <> ?", Integer.class,
                role.getCode(), role.getId());
        if (sameCode > 0) {
            throw new SystemRoleExistsException(role.getCode());
        }
        if (role.isNewObject()) {
            Timestamp now = new Timestamp(System.currentTimeMillis());
            // The id returned by Rows.insert is set on the role, and the same timestamp becomes
            // its creation date.
            role.setId(Rows.insert(jdbc, "systemrole", new MapSqlParameterSource()
                    .addValue("code", role.getCode())
                    .addValue("description", role.getDescription())
                    .addValue("createdate", now)));
            role.setCreateDate(now);
        } else {
            jdbc.update("update systemrole set code = ?, description = ? where id = ?", role.getCode(), role.getDescription(), role.getId());
        }
        // Right links are deleted and reinserted after the insert, so a new role's id is known; an
        // empty rights set leaves the role with none.
        jdbc.update("delete from systemroleright where systemrole_id = ?", role.getId());
        for (SystemRightDto right : role.getRights()) {
            jdbc.update("insert into systemroleright (systemrole_id, systemright_id) values (?, ?)", role.getId(), right.getId());
        }
        // The whole users cache is cleared after the role or its rights change.
        usersCache.invalidateAll();
    }

    /**
     * Gives the role to exactly the given users.
     */
    @Transactional
    public void saveUsers(SystemRole role, Set<SystemUser> users) {
        // Replaces rather than merges: with an empty set the role ends up held by no user.
        jdbc.update("delete from systemroleuser where systemrole_id = ?", role.getId());
        for (SystemUser user : users) {
            jdbc.update("insert into systemroleuser (systemrole_id, systemuser_id) values (?, ?)", role.getId(), user.getId());
        }
        usersCache.invalidateAll();
    }

    /**
     * Removes a role no user holds.
     */
    @Transactional
    public void remove(SystemRole role) {
        // Any user holding the role blocks removal with SystemRoleIsUsedException, and nothing is
        // deleted.
        if (jdbc.queryForObject("select count(*) from systemroleuser where systemrole_id = ?", Integer.class, role.getId()) > 0) {
            throw new SystemRoleIsUsedException(role.getCode());
        }
        // Right links go before the role row they point to.
        jdbc.update("delete from systemroleright where systemrole_id = ?", role.getId());
        jdbc.update("delete from systemrole where id = ?", role.getId());
    }

    /**
     * Fills only id, code, description and creation date; users and rights are added by getAll.
     */
    static SystemRole mapRole(ResultSet rs, int row) throws SQLException {
        SystemRole role = new SystemRole();
        role.setId(rs.getInt("id"));
        role.setCode(rs.getString("code"));
        role.setDescription(rs.getString("description"));
        role.setCreateDate(rs.getTimestamp("createdate"));
        return role;
    }

    /**
     * Another role has the code.
     */
    public static class SystemRoleExistsException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public SystemRoleExistsException(String code) {
            // The message carries the clashing code.
            super("role exists: " + code);
        }
    }

    /**
     * The role is held by users.
     */
    public static class SystemRoleIsUsedException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public SystemRoleIsUsedException(String code) {
            // The message carries the code of the role still held by users.
            super("role is used: " + code);
        }
    }
}
