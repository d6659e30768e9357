/*
 * Holds a shared comparator that orders users by login, ignoring case; the class has no instances.
 */
package pl.dormezo.mpp.mp.helper.user;

import java.util.Comparator;

import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;

public final class UserUtils {

    /**
     * Users by login, ignoring case.
     */
    public static final Comparator<SystemUser> userLoginComparator = Comparator.comparing(SystemUser::getLogin, String.CASE_INSENSITIVE_ORDER);

    private UserUtils() {
    }
}
