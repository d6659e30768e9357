package pl.dormezo.mpp;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.mpp.mp.service.security.MppUserDetails;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;

/**
 * Who is signed in on the current thread, and which domain profile that user works in.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    /**
     * Login of the signed-in user, or null when nobody is signed in.
     */
    public static String getCurrentUserName() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication == null ? null : authentication.getName();
    }

    /**
     * The domain profile the signed-in user has chosen (its DOMAIN_PROFILE preference), or null.
     */
    public static String getCurrentProfileCode() {
        MppUserDetails user = UserRoleChecker.currentUser();
        return user == null ? null : user.getProfileCode();
    }
}
