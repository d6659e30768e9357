package pl.dormezo.mpp.mp.service.security;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.mpp.domain.SystemRights;

/**
 * Access to the signed-in studio user of the current thread.
 */
public final class UserRoleChecker {

    private UserRoleChecker() {
    }

    /**
     * The signed-in user's details, or null when nobody (or no studio user) is signed in.
     */
    public static MppUserDetails currentUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.getPrincipal() instanceof MppUserDetails) {
            return (MppUserDetails) authentication.getPrincipal();
        }
        return null;
    }

    /**
     * Whether the signed-in user holds the right (directly or through a role).
     */
    public static boolean hasRight(String right) {
        MppUserDetails user = currentUser();
        return user != null && user.getAuthorities().stream().anyMatch(authority -> authority.getAuthority().equals(right));
    }

    public static boolean hasRight(SystemRights right) {
        return hasRight(right.name());
    }

    /**
     * Whether the signed-in user may change anything in the studio.
     */
    public static boolean hasHyperonStudioModificationRight() {
        return hasRight(SystemRights.STUDIO_MODIFICATION);
    }

    public static boolean hasAnyParamWriteRight() {
        return hasRight(SystemRights.PAR_W);
    }

    public static boolean hasAnyParamReadRight() {
        return hasRight(SystemRights.PAR_R) || hasRight(SystemRights.PAR_W);
    }
}
