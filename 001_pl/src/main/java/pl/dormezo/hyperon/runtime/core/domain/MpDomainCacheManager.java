/*
 * Caches domain trees per profile in three maps: head trees by profile code, trees keyed by
 * profile plus the resolved effective version ids (kept here with a last-fetch time), and per-user
 * session trees. A lookup resolves the version ids for the given configuration. On a miss it
 * builds the tree through the cache provider and stores it in the head or version map, then reads
 * from the version map, falling back to the head tree. doWatch asks the refresh controller what
 * changed, then rebuilds the head and session trees of each changed profile.
 * invalidateTreeVersionCachesAfter evicts version trees that have not been read for a given time.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.time.LocalDateTime;
import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.MpTreeDomain;

/**
 * Service responsible for creating domain cache, searching elements and refreshing session cache.
 */
public class MpDomainCacheManager extends AbstractDomainCacheManager implements WatcherDomainCacheManager {

	private static final Logger log = LoggerFactory.getLogger(MpDomainCacheManager.class);

	/**
	 * Called in both getByPath and refreshHeadsOfProfile with the same arguments; the two calls
	 * must yield equal sets, or the key that is stored will not match the key that is looked up.
	 */
	private final EffectiveVersionResolver effectiveVersionResolver;

	/**
	 * Map which contains only the regions/versions with relative MpTreeDomains.
	 * example: (profile_code, [1,2,4]) -> MpTreeDomain
	 */
	private Map<CacheKey, TreeDomainWrapper> headRegionVersionElementsByProfiles = new ConcurrentHashMap<>();

	public MpDomainCacheManager(MpDomainCacheProvider cacheProvider, EffectiveVersionResolver effectiveVersionResolver,
			MpDomainRefreshController refreshController) {
		super(cacheProvider, refreshController);
		this.effectiveVersionResolver = effectiveVersionResolver;
	}
	/**
	 *
	 * @return base profiles from head and all profiles from region/version cache
	 */
	@Override
	public Set<String> getProfiles() {
		// Copies the head profiles into a new sorted set, so adding the version-cache profiles
		// leaves the superclass's set untouched and the result comes back in alphabetical order.
		Set<String> profiles = new TreeSet<>(super.getProfilesFromHead());
		profiles.addAll(getProfilesFromRegionVersionCache());
		log.trace("getProfiles() found: {}", profiles);
		return profiles;
	}

	private Set<String> getProfilesFromRegionVersionCache() {
		// A profile with trees for several version sets, such as {1,2} and {3}, still appears once
		// because the codes are collected into a set.
		return headRegionVersionElementsByProfiles.keySet().stream()
				.map(CacheKey::getProfile)
				.collect(Collectors.toSet());
	}

	/**
	 * Looks for profiles in all caches (head, region/version and user's session)
	 *
	 * @return All profiles in system
	 */
	@Override
	public Set<String> getAllProfiles() {
		Set<String> allProfiles = super.getHeadAndSessionProfiles();
		// Adds the version-cache profiles straight into the set returned by the superclass.
		allProfiles.addAll(getProfilesFromRegionVersionCache());
		log.trace("getAllProfiles() found: {}", allProfiles);
		return allProfiles;
	}

	@Override
	public HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration configuration) {
		log.trace("enter getByPath({}, {}, {})", profileCode, path, configuration);
		// An empty set means the request is served by the head tree; a non-empty set selects a
		// tree in the version map.
		Set<Integer> currentVersionsWithinProfile = effectiveVersionResolver
				.getEffectiveVersionIds(profileCode, configuration);

		// Keys compare the version sets by element, so sets holding the same ids match whatever
		// their order.
		CacheKey cacheKey = new CacheKey(profileCode, currentVersionsWithinProfile);
		// Building happens when the cache for the resolved versions lacks the tree: the
		// region/version cache for a non-empty version set, otherwise the head cache.
		if (headRegionVersionElementsByProfiles.get(cacheKey) == null && //
				(!currentVersionsWithinProfile.isEmpty() || headElementsByProfiles.get(profileCode) == null)) {
			// Records the profile's timestamps in the refresh controller before the tree is built.
			refreshController.updateTimestampsForProfile(profileCode);
			refreshHeadsOfProfile(profileCode, configuration);
		}
		// Read again because the build above may have just stored a tree. For versions {1,2} a
		// miss builds the tree, puts it under (profile, {1,2}) and finds it here. If the built
		// tree had no root, nothing is stored.
		TreeDomainWrapper treeDomainWrapper = headRegionVersionElementsByProfiles.get(cacheKey);
		if (treeDomainWrapper != null) {
			log.debug("returning domain from region version cache, key:{}", cacheKey);
			// Counts the lifespan from the last read, so trees that are in use survive
			// invalidateTreeVersionCachesAfter.
			treeDomainWrapper.updateLastFetchTime();
			return treeDomainWrapper.getTreeDomain().getObjectsByPath(path);
		}
		// Reached for an empty version set, or when no tree is stored for the key. After a
		// rootless build the head was removed as well, so null is returned.
		MpTreeDomain head = headElementsByProfiles.get(profileCode);
		if (head == null) {
			return null;
		}
		return head.getObjectsByPath(path);
	}
	/**
	 * Adds freshly fetched tree domain to coresponding cache, or removes the profile's trees when the fetched tree has no root
	 * @param profileCode actual profile
	 * @param configuration actual configuration
	 */
	@Override
	protected void refreshHeadsOfProfile(String profileCode, EffectiveVersionConfiguration configuration) {
		// The tree and the version ids come from the same configuration, so the stored tree
		// belongs to the key built from those ids.
		MpTreeDomain treeDomain = cacheProvider.createTreeOfObjects(profileCode, configuration);
		Set<Integer> currentVersionsWithinProfile = effectiveVersionResolver
				.getEffectiveVersionIds(profileCode, configuration);

		CacheKey cacheKey = new CacheKey(profileCode, currentVersionsWithinProfile);

		// A tree with at least one root is cached. A tree without any root purges the profile's
		// cached trees instead.
		if (treeDomain.isAnyRoot()) {
			if (currentVersionsWithinProfile.isEmpty()) {
				log.debug("put domain tree to headElementsByProfiles cache for {}", profileCode);
				headElementsByProfiles.put(profileCode, treeDomain);
			} else {
				log.debug("put domain tree to headRegionVersionElementsByProfiles cache for: {}", cacheKey);
				headRegionVersionElementsByProfiles.put(cacheKey, new TreeDomainWrapper(treeDomain));
			}
		} else {
			log.debug("try removing tree by profileCode and versions {}", cacheKey);
			// removeIf reports whether an entry for this exact profile and version set existed.
			boolean wasRemoved = headRegionVersionElementsByProfiles.entrySet().removeIf(pair -> Objects.equals(cacheKey, pair.getKey()));
			if (!wasRemoved) {
				log.debug("remove domain trees by profile {}, because cache key couldn't be matched", profileCode);
				// Fallback: drops every version tree of the profile, whatever its version set.
				headRegionVersionElementsByProfiles.entrySet().removeIf(pair -> Objects.equals(profileCode, pair.getKey()
						.getProfile()));
			}
			// The head is dropped in the rootless case too, so later lookups rebuild or return
			// null.
			headElementsByProfiles.remove(profileCode);
		}
	}
	@Override
	public HyperonDomainObject getSessionElementByPath(String profileCode,
													   String user,
													   String path,
													   EffectiveVersionConfiguration configuration) {
		log.trace("enter getSessionElementByPath(profile={},user={}, path={}, configuration:{})", profileCode, user
				, path, configuration);
		// refreshSessionsOfProfile relies on these keys ending with "@" followed by the profile
		// code.
		String cacheKey = SessionIdBuilder.getId(user, profileCode);

		MpTreeDomain session = sessionElementsByProfiles.get(cacheKey);
		if (session == null) {
			// Builds the session tree on a miss, then reads it again. If the build stored nothing,
			// the method returns null.
			refreshSessionsOfProfileAndUser(profileCode, user, configuration);
			session = sessionElementsByProfiles.get(cacheKey);
			if (session == null)
				return null;
		}
		return session.getObjectsByPath(path);
	}
	@Override
	public void refreshProfile(String profileCode) {
		long start = System.currentTimeMillis();
		log.info("enter refreshProfile({})", profileCode);
		// Heads are rebuilt before sessions. The one-argument overload is inherited.
		refreshHeadsOfProfile(profileCode);
		refreshSessionsOfProfile(profileCode);

		log.info("refreshProfile {}  finished in {} msek", profileCode, (System.currentTimeMillis() - start));
	}
	/**
	 * Method responsible for refreshing session's cache in each of profile's user.
	 * @param profileCode profile code
	 */
	private void refreshSessionsOfProfile(String profileCode) {
		log.trace("enter refreshSessionsOfProfile({})", profileCode);
		if (sessionElementsByProfiles.isEmpty()) {
			return;
		}

		// Session keys end with "@" plus the profile code. The text before that suffix is taken
		// as the user.
		for (String userProfile : sessionElementsByProfiles.keySet())
			if (userProfile.endsWith("@" + profileCode)) {
				// For key "u1@p1" and profile "p1", the user is "u1".
				String user = StringUtils.removeEnd(userProfile, "@" + profileCode);
				// Passes a null configuration, so the session tree is rebuilt without the caller's
				// version settings.
				refreshSessionsOfProfileAndUser(profileCode, user, null);
			}
	}

	@Override
	public boolean wasSomethingChange() {
		// Checks every known profile, including those found only in the session or version caches.
		return refreshController.wasSomethingChange(getAllProfiles());
	}

	@Override
	public Map<String, Date> getLastUpdatesByProfile() {
		return refreshController.getLastUpdatesByProfile();
	}
	@Override
	public Set<String> getPossibleModification(Map<String, Date> lastUpdatesByProfile) {
		return refreshController.getPossibleModification(lastUpdatesByProfile, getAllProfiles());
	}
	@Override
	public void updateProfileController(String profile, Map<String, Date> lastUpdatesByProfile) {
		refreshController.updateTimestampByProfile(lastUpdatesByProfile, profile);
	}
	@Override
	public void doWatch() {
		if (wasSomethingChange()) {
			// Snapshot taken once, so the same update times decide which profiles to refresh and
			// are then recorded for them.
			Map<String, Date> lastUpdatesByProfile = getLastUpdatesByProfile();
			for (String profile : getPossibleModification(lastUpdatesByProfile)) {
				refreshProfile(profile);
				// Runs only after refreshProfile returns. If a refresh throws, that profile's
				// timestamp stays old and the loop stops.
				updateProfileController(profile, lastUpdatesByProfile);
			}
		}
	}

	@Override
	public void invalidateTreeVersionCachesAfter(int invalidateValue, TemporalUnit unit) {
		// One reference time is used for all entries in this pass.
		LocalDateTime currentTime = LocalDateTime.now();
		log.trace("before invalidate headRegionVersionElementsByProfiles cache size: {}", headRegionVersionElementsByProfiles.size());
		headRegionVersionElementsByProfiles.entrySet()
				.removeIf(entry -> canRemoveEntry(invalidateValue, unit, currentTime, entry));
		log.trace("after invalidate headRegionVersionElementsByProfiles cache size: {}", headRegionVersionElementsByProfiles.size());

	}

	private boolean canRemoveEntry(int invalidateValue, TemporalUnit unit, LocalDateTime currentTime, Map.Entry<CacheKey, TreeDomainWrapper> entry) {
		// With a last fetch at 10:00 and 30 MINUTES, the lifespan ends at 10:30. The entry is
		// removed only when the current time is strictly after 10:30.
		LocalDateTime treeLifespan = entry.getValue().getLastFetchTime().plus(invalidateValue, unit);
		return treeLifespan.isBefore(currentTime);
	}

	/**
	 * Holds the caller's version set without copying it, so that set must not change once the key
	 * is stored in the map.
	 */
	class CacheKey {
		private final String profile;
		private final Set<Integer> versionIds;

		CacheKey(final String profile, final Set<Integer> versionIds) {
			this.profile = profile;
			this.versionIds = versionIds;
		}

		String getProfile() {
			return profile;
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o)
				return true;
			if (!(o instanceof CacheKey))
				return false;
			final CacheKey cacheKey = (CacheKey) o;
			return Objects.equals(profile, cacheKey.profile) && //
					Objects.equals(versionIds, cacheKey.versionIds);
		}

		@Override
		public int hashCode() {
			return Objects.hash(profile, versionIds);
		}

		@Override
		public String toString() {
			return new StringJoiner(", ", CacheKey.class.getSimpleName() + "[", "]")
					.add("profile='" + profile + "'")
					.add("versionIds=" + versionIds)
					.toString();
		}
	}

	class TreeDomainWrapper {
		private final MpTreeDomain treeDomain;
		/**
		 * Set at creation and refreshed on each read through getByPath.
		 * invalidateTreeVersionCachesAfter uses it to decide eviction.
		 */
		private LocalDateTime lastFetchTime;

		TreeDomainWrapper(MpTreeDomain treeDomain) {
			this.treeDomain = treeDomain;
			lastFetchTime = LocalDateTime.now();
		}

		MpTreeDomain getTreeDomain() {
			return treeDomain;
		}

		LocalDateTime getLastFetchTime() {
			return lastFetchTime;
		}

		void updateLastFetchTime() {
			lastFetchTime = LocalDateTime.now();
		}

		@Override
		public boolean equals(final Object o) {
			if (this == o)
				return true;
			if (!(o instanceof TreeDomainWrapper))
				return false;
			final TreeDomainWrapper that = (TreeDomainWrapper) o;
			// Equality includes the fetch time, so two wrappers around the same tree differ once
			// either one is read.
			return Objects.equals(treeDomain, that.treeDomain) && //
					Objects.equals(lastFetchTime, that.lastFetchTime);
		}

		@Override
		public int hashCode() {
			return Objects.hash(treeDomain, lastFetchTime);
		}
	}

}
