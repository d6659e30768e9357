package pl.dormezo.mpp.mp.service.domain;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.SystemRights;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * What the signed-in user may change in a domain profile.
 */
@Service
public class AccessByProfileService {

    /**
     * Whether the user works in the profile and may change the studio's parameters or functions.
     */
    public boolean containsHyperonStudioModificationAndWriteRights(String profileCode) {
        return profileCode != null && UserRoleChecker.hasHyperonStudioModificationRight()
                && (UserRoleChecker.hasRight(SystemRights.PAR_W) || UserRoleChecker.hasRight(SystemRights.FUN_W));
    }
}
