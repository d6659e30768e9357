/*
 * Builds the map key "userName@profile" used for session trees, for example ("u1","motor") gives
 * "u1@motor".
 */
package pl.dormezo.hyperon.runtime.core.domain;

public class SessionIdBuilder {

    private SessionIdBuilder() {
        throw new UnsupportedOperationException("Util class");
    }

    public static String getId(String userName, String profile) {
        StringBuilder id = new StringBuilder(userName);
        id.append("@");
        id.append(profile);
        return id.toString();
    }
}
