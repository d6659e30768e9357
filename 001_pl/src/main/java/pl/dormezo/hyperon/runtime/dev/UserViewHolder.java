/*
 * Cache entry for a user view, stamped with its creation time in milliseconds so that callers can
 * test it against a TTL given in seconds.
 */
package pl.dormezo.hyperon.runtime.dev;

import pl.dormezo.hyperon.runtime.dev.perspective.RuntimeUserView;

/**
 * Holder for user view informations
 */
public class UserViewHolder {

    private final String username;

    private final RuntimeUserView userView;

    private final long timestamp;

    public UserViewHolder(String username, RuntimeUserView userView, long timestamp) {
        this.username = username;
        this.userView = userView;
        this.timestamp = timestamp;
    }
    /**
     * Stamps the entry with the current time.
     */
    public UserViewHolder(String username, RuntimeUserView userView) {
        this(username, userView, System.currentTimeMillis());
    }

    public String getUsername() {
        return username;
    }

    public RuntimeUserView getUserView() {
        return userView;
    }

    /**
     * Expired only strictly after timestamp plus TTL. With timestamp 10000 and a TTL of 3, the
     * entry is still fresh at 13000 and expired at 13001. The 1000L keeps the multiplication in
     * long arithmetic.
     */
    public boolean isExpired(long currentTimestamp, int timeToLiveSeconds) {
        return currentTimestamp > timestamp + 1000L * timeToLiveSeconds;
    }
    public boolean isExpired(int timeToLiveSeconds) {
        return isExpired(System.currentTimeMillis(), timeToLiveSeconds);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UserViewHolder[");
        sb.append("user=").append(username);
        sb.append(", view=").append(userView);
        sb.append(']');
        return sb.toString();
    }
}
