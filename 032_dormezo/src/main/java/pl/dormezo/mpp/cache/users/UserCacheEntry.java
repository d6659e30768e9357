package pl.dormezo.mpp.cache.users;

import java.util.Set;

/**
 * What the studio keeps in memory about a user between requests: the rights it holds.
 */
public class UserCacheEntry {

    private final String login;

    private final Set<String> rights;

    public UserCacheEntry(String login, Set<String> rights) {
        this.login = login;
        this.rights = rights;
    }

    public String getLogin() {
        return login;
    }

    public Set<String> getRights() {
        return rights;
    }
}
