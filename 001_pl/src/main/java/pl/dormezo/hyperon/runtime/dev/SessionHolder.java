/*
 * Immutable cache entry pairing a username with its loaded runtime session, which callers check
 * for null. It has no timestamp, so it stays valid until it is removed from the cache.
 */
package pl.dormezo.hyperon.runtime.dev;

import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeSession;

/**
 * Holder to cache runtime session for profile
 */
public class SessionHolder {

    private final String username;

    private final RuntimeSession session;

    public SessionHolder(String username, RuntimeSession session) {
        this.username = username;
        this.session = session;
    }

    public RuntimeSession getSession() {
        return session;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SessionHolder[");
        sb.append("user=").append(username);
        sb.append(", sess=").append(session);
        sb.append(']');
        return sb.toString();
    }
}
