package pl.dormezo.mpp;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Hands the signed-in user's security context over to worker threads, which do not inherit it.
 */
public final class SecurityHelper {

    private SecurityHelper() {
    }

    /**
     * The context of the current thread, or null when nobody is signed in on it.
     */
    public static SecurityContext getSecurityContext() {
        SecurityContext context = SecurityContextHolder.getContext();
        return context.getAuthentication() == null ? null : context;
    }

    public static void setSecurityContext(SecurityContext context) {
        SecurityContextHolder.setContext(context);
    }

    public static void resetSecurityContext() {
        SecurityContextHolder.clearContext();
    }
}
