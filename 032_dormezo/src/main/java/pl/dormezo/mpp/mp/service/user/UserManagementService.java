/*
 * Reads and writes studio users, their roles, preferences and login history through JdbcTemplate.
 * Lookups by login or e-mail go through findOne, which maps the user row with mapUser and then
 * loads the user's preferences and roles into the returned object; getAll fills roles but not
 * preferences. createUser and updateUser store roles through saveRoles. updateUser also
 * invalidates the UsersCacheManager entries of both the old and the new login. The preference
 * methods change the database and the returned user object together, so callers need not reload
 * the user.
 */
package pl.dormezo.mpp.mp.service.user;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.cache.users.UserCacheEntry;
import pl.dormezo.mpp.cache.users.UsersCacheManager;
import pl.dormezo.mpp.domain.UserStatus;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemRole;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.dao.Rows;

/**
 * Studio users and their preferences.
 */
@Service
public class UserManagementService {

    /**
     * mapUser reads exactly these columns by name; callers append their where or order by clause
     * to this text.
     */
    private static final String USER_SELECT = "select id, login, password, firstname, lastname, email, status from systemuser";

    private final JdbcTemplate jdbc;

    private final UsersCacheManager usersCache;

    public UserManagementService(JdbcTemplate jdbc, UsersCacheManager usersCache) {
        this.jdbc = jdbc;
        this.usersCache = usersCache;
    }

    /**
     * The user with this login and its preferences, or null when there is none.
     */
    public SystemUser findByLogin(String login) {
        // Goes through findOne, so the result also has preferences and roles; when several rows
        // match, the first row the database returns is used.
        return findOne("login = ?", login);
    }

    /**
     * The user with this e-mail address, or null when there is none.
     */
    public SystemUser findByEmail(String email) {
        return findOne("email = ?", email);
    }

    /**
     * All users with their roles, ordered by login.
     */
    public List<SystemUser> getAll() {
        // Each user costs one more query in fillRoles; preferences stay empty here, unlike in
        // findByLogin.
        List<SystemUser> users = jdbc.query(USER_SELECT + " order by login", this::mapUser);
        users.forEach(this::fillRoles);
        return users;
    }

    /**
     * The logins offered by the screens' user filters.
     */
    public List<String> getUsersToFilter() {
        return jdbc.queryForList("select login from systemuser order by login", String.class);
    }

    /**
     * Stores a new user (its password already encoded) with its roles, and gives it its id.
     */
    @Transactional
    public void createUser(SystemUser user) {
        // A null status is stored as NEW_UNACTIVATED, but the user object passed in keeps its null
        // status.
        MapSqlParameterSource values = new MapSqlParameterSource()
                .addValue("login", user.getLogin())
                .addValue("password", user.getPassword())
                .addValue("firstname", user.getFirstName())
                .addValue("lastname", user.getLastName())
                .addValue("email", user.getEmail())
                .addValue("status", user.getStatus() == null ? UserStatus.NEW_UNACTIVATED.name() : user.getStatus().name());
        // Rows.insert returns the new row's id, which must be set before saveRoles because the
        // role links use user.getId().
        user.setId(Rows.insert(jdbc, "systemuser", values));
        saveRoles(user);
    }

    /**
     * Stores the user's names, e-mail, status and roles.
     */
    @Transactional
    public void updateUser(SystemUser user) {
        // The stored login is read before the update so that the cache entry under a changed login
        // can also be dropped; the list is empty when no row has this id.
        List<String> oldLogins = jdbc.queryForList("select login from systemuser where id = ?", String.class, user.getId());
        // The password column is left as it is (changePassword sets it); a null status is written
        // as null here, unlike in createUser.
        jdbc.update("update systemuser set login = ?, firstname = ?, lastname = ?, email = ?, status = ? where id = ?",
                user.getLogin(), user.getFirstName(), user.getLastName(), user.getEmail(),
                user.getStatus() == null ? null : user.getStatus().name(), user.getId());
        // Roles are replaced wholesale: every link is deleted and saveRoles inserts one per role
        // in the object, so an empty roles list leaves the user with no roles.
        jdbc.update("delete from systemroleuser where systemuser_id = ?", user.getId());
        saveRoles(user);
        // Both the old and the new login are invalidated; when the login did not change, the same
        // key is invalidated twice.
        oldLogins.forEach(usersCache::invalidate);
        usersCache.invalidate(user.getLogin());
    }

    public void changePassword(int userId, String encodedPassword) {
        jdbc.update("update systemuser set password = ? where id = ?", encodedPassword, userId);
    }

    public void recordLogin(String login) {
        // Insert-select: the row gets the user's id and the database's current time, and an
        // unknown login inserts no row instead of failing.
        jdbc.update("insert into loginhistory (systemuser_id, logindate) select id, current_timestamp from systemuser where login = ?", login);
    }

    /**
     * The times the user signed in, the latest first.
     */
    public List<Date> getLoginHistory(int userId) {
        return jdbc.queryForList("select logindate from loginhistory where systemuser_id = ? order by logindate desc", Date.class, userId);
    }

    /**
     * Answered by UsersCacheManager, not by a query here.
     */
    public UserCacheEntry getUserCacheEntry(String login) {
        return usersCache.getUserCacheEntry(login);
    }

    private SystemUser findOne(String condition, Object value) {
        // condition is appended to the SQL as given and value is bound to its single placeholder.
        List<SystemUser> users = jdbc.query(USER_SELECT + " where " + condition, this::mapUser, value);
        if (users.isEmpty()) {
            return null;
        }
        SystemUser user = users.get(0);
        // Each preference row is put into the user's map by name; a repeated name overwrites the
        // earlier value.
        jdbc.query("select name, val from systemuserpreference where systemuser_id = ?",
                rs -> {
                    user.getPreferences().put(rs.getString("name"), rs.getString("val"));
                }, user.getId());
        fillRoles(user);
        return user;
    }

    private SystemUser mapUser(ResultSet rs, int row) throws SQLException {
        SystemUser user = new SystemUser();
        user.setId(rs.getInt("id"));
        user.setLogin(rs.getString("login"));
        user.setPassword(rs.getString("password"));
        user.setFirstName(rs.getString("firstname"));
        user.setLastName(rs.getString("lastname"));
        user.setEmail(rs.getString("email"));
        String status = rs.getString("status");
        // UserStatus.valueOf throws IllegalArgumentException for a stored text that is not a
        // constant name; a null column stays null.
        user.setStatus(status == null ? null : UserStatus.valueOf(status));
        return user;
    }

    private void fillRoles(SystemUser user) {
        // Roles are added to the list already on the object, one per systemroleuser link joined to
        // systemrole.
        user.getRoles().addAll(jdbc.query("select r.id, r.code, r.description, r.createdate from systemrole r"
                + " join systemroleuser ru on ru.systemrole_id = r.id where ru.systemuser_id = ?", (rs, i) -> {
                    SystemRole role = new SystemRole();
                    role.setId(rs.getInt("id"));
                    role.setCode(rs.getString("code"));
                    role.setDescription(rs.getString("description"));
                    role.setCreateDate(rs.getTimestamp("createdate"));
                    return role;
                }, user.getId()));
    }

    private void saveRoles(SystemUser user) {
        // One insert per role, using only the role's id.
        for (SystemRole role : user.getRoles()) {
            jdbc.update("insert into systemroleuser (systemrole_id, systemuser_id) values (?, ?)", role.getId(), user.getId());
        }
    }

    /**
     * Sets the user's preference, adding it when the user has none of that name, and returns the
     * user as it now stands.
     */
    @Transactional
    public SystemUser modifyOrCreateSystemUserPreference(String login, String name, String value) {
        // Uses findByLogin, so the returned user also carries its roles and other preferences.
        SystemUser user = findByLogin(login);
        if (user == null) {
            throw new IllegalArgumentException("no user: " + login);
        }
        // Update first, insert only when no row matched: setting "lang" for a user with no "lang"
        // row updates 0 rows, so one row is inserted.
        int updated = jdbc.update("update systemuserpreference set val = ? where systemuser_id = ? and name = ?", value, user.getId(), name);
        if (updated == 0) {
            jdbc.update("insert into systemuserpreference (systemuser_id, name, val) values (?, ?, ?)", user.getId(), name, value);
        }
        // The in-memory map is set to the same value, so the returned user matches the database.
        user.getPreferences().put(name, value);
        return user;
    }

    /**
     * Drops the user's preference of that name and returns the user as it now stands.
     */
    public SystemUser removeSystemUserPreference(String login, String name, String value) {
        SystemUser user = findByLogin(login);
        // Deletes every row of this name for the user, and the map entry is removed to match.
        jdbc.update("delete from systemuserpreference where systemuser_id = ? and name = ?", user.getId(), name);
        user.getPreferences().remove(name);
        return user;
    }
}
