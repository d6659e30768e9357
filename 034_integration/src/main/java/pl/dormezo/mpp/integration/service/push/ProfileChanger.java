/*
 * Switches the logged-in user's domain profile by saving it as the DOMAIN_PROFILE user preference,
 * then refreshing the in-memory user details from the returned user and its cache entry. When no
 * user is logged in it does nothing. The profile value, including null, is passed to the
 * preference service as given.
 */
package pl.dormezo.mpp.integration.service.push;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.mpp.cache.users.UsersCacheManager;
import pl.dormezo.mpp.mp.api.dto.authorization.SystemUser;
import pl.dormezo.mpp.mp.service.security.MppUserDetails;
import pl.dormezo.mpp.mp.service.security.UserRoleChecker;
import pl.dormezo.mpp.mp.service.user.UserManagementService;

@Component
class ProfileChanger {
	private UserManagementService userManagementService;
	private UsersCacheManager userCache;

	@Autowired
	ProfileChanger(UserManagementService userManagementService, UsersCacheManager userCache) {
		this.userManagementService = userManagementService;
		this.userCache = userCache;
	}

	void changeProfile(String profile) {
		MppUserDetails userDetails = UserRoleChecker.currentUser();
		if (userDetails != null) {
			SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(userDetails.getUsername(),
					"DOMAIN_PROFILE", profile);
			userDetails.refresh(user, userCache.getUserCacheEntry(user.getLogin()));
		}
	}
}
