/*
 * Wraps the check for the SYSCONFIG_ROLES_W right of the current user behind a static helper.
 */
package pl.dormezo.mpp.util.ui;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

public final class CheckRightsUtil {

    private CheckRightsUtil(){
        throw new UnsupportedOperationException();
    }

    public static boolean hasSysConfigRolesWRight(){
        return UserRoleChecker.hasRight(SystemRights.SYSCONFIG_ROLES_W.name());
    }
}
