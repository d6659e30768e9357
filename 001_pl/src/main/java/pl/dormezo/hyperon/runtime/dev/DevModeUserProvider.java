/*
 * Reports a fixed username, given at construction, as the user for dev mode.
 */
package pl.dormezo.hyperon.runtime.dev;

import pl.dormezo.hyperon.runtime.core.domain.MpUserSessionProvider;

/**
 * Provides overriden user profile for DEV mode.
 */
public class DevModeUserProvider implements MpUserSessionProvider {

    private final String username;

    public DevModeUserProvider(String username) {
        this.username = username;
    }

    @Override
    public String getUsername() {
        return username;
    }
}
