package pl.dormezo.mpp.cache.users;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Keeps each user's rights (its own and those of its roles), read once from the database and dropped when they
 * change.
 */
@Component
public class UsersCacheManager {

    private final JdbcTemplate jdbc;

    private final Map<String, UserCacheEntry> entries = new ConcurrentHashMap<>();

    public UsersCacheManager(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    public UserCacheEntry getUserCacheEntry(String login) {
        return entries.computeIfAbsent(login, this::load);
    }

    public void invalidate(String login) {
        entries.remove(login);
    }

    /**
     * Drops every user's rights (e.g. after a role changed).
     */
    public void invalidateAll() {
        entries.clear();
    }

    private UserCacheEntry load(String login) {
        return new UserCacheEntry(login, new LinkedHashSet<>(jdbc.queryForList(
                "select r.rightcode from systemuserright r join systemuser u on u.id = r.systemuser_id where u.login = ?"
                        + " union select sr.code from systemright sr join systemroleright rr on rr.systemright_id = sr.id"
                        + " join systemroleuser ru on ru.systemrole_id = rr.systemrole_id join systemuser u on u.id = ru.systemuser_id"
                        + " where u.login = ?",
                String.class, login, login)));
    }
}
