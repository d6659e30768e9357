/*
 * Keeps per-profile domain trees in memory and builds each head tree lazily from the
 * MpDomainCacheProvider the first time a path in that profile is read. Head trees are keyed by
 * profile code, and session trees are keyed as "user@PROFILE". A tree with no root is never
 * stored: reloading such a tree removes its entry instead. Subclasses may react to lookups through
 * makeExtraHeadRefresh. invalidateAllCaches empties both maps, so the next read rebuilds the tree.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.MpTreeDomain;

public abstract class AbstractDomainCacheManager implements DomainCacheManager {

	private static final Logger log = LoggerFactory.getLogger(AbstractDomainCacheManager.class);

	/**
	 * Up to date versions of Mp_Domain by profile code
	 */
	protected Map<String, MpTreeDomain> headElementsByProfiles;

	/**
	 * MpDomains for all users with variant code and profile code as key: username@PROFILE_CODE
	 */
	protected Map<String, MpTreeDomain> sessionElementsByProfiles;

	protected final MpDomainRefreshController refreshController;
	protected final MpDomainCacheProvider cacheProvider;

	public AbstractDomainCacheManager(MpDomainCacheProvider cacheProvider, MpDomainRefreshController refreshController) {
		headElementsByProfiles = new ConcurrentHashMap<>();
		sessionElementsByProfiles = new ConcurrentHashMap<>();

		this.cacheProvider = cacheProvider;
		this.refreshController = refreshController;
	}

	@Override
	public Set<String> getProfiles() {
		// Returns a sorted copy, so later changes to the cache do not alter what the caller holds.
		Set<String> head = getProfilesFromHead();
		log.trace("getProfiles() found: {}", head);
		return new TreeSet<>(head);
	}

	Set<String> getProfilesFromHead() {
		return headElementsByProfiles.keySet();
	}

	@Override
	public Set<String> getAllProfiles() {
		Set<String> all = getHeadAndSessionProfiles();
		log.trace("getAllProfiles() found: {}", all);
		return new TreeSet<>(all);
	}

	/**
	 * Collects each stored tree's own profile code rather than the map keys, because session keys
	 * also carry the user name. The TreeSet sorts the codes and drops duplicates.
	 */
	Set<String> getHeadAndSessionProfiles() {
		Set<String> all = new TreeSet<>();
		for (MpTreeDomain tree : headElementsByProfiles.values()) {
			all.add(tree.getProfile());
		}
		for (MpTreeDomain tree : sessionElementsByProfiles.values()) {
			all.add(tree.getProfile());
		}
		return all;
	}

	@Override
	public HyperonDomainObject getByPath(String profileCode, String path) {
		return getByPath(profileCode, path, null);
	}

	@Override
	public HyperonDomainObject getByPath(String profileCode, String path, EffectiveVersionConfiguration configuration) {
		log.trace("enter getByPath({}, {}, {})", profileCode, path, configuration);

		boolean refreshed = false;
		// A profile is loaded only when it has no head tree yet, and refresh timestamps are
		// updated before the tree is built.
		if (headElementsByProfiles.get(profileCode) == null) {

			refreshController.updateTimestampsForProfile(profileCode);
			refreshHeadsOfProfile(profileCode, configuration);
			refreshed = true;
		}

		// Hook for subclasses, told whether this call just loaded the profile. It does nothing
		// here.
		makeExtraHeadRefresh(refreshed, profileCode);

		MpTreeDomain head = headElementsByProfiles.get(profileCode);
		// The head can still be absent after loading, because a tree without a root is removed
		// rather than stored. The caller then gets null, and the next call for this profile loads
		// it again.
		if (head == null) {
			return null;
		}

		return head.getObjectsByPath(path);
	}

	protected void makeExtraHeadRefresh(boolean refreshed, String profileCode) {
		// noop
	}

	protected void refreshSessionsOfProfileAndUser(String profileCode, String user, EffectiveVersionConfiguration configuration) {

		log.trace("enter refreshSessionsOfProfileAndUser({},{},{})", profileCode, user, configuration);
		Map<String, MpTreeDomain> trees = cacheProvider.createTrees(profileCode, user, configuration);
		// An empty result drops the stored sessions of this profile for every user, not just the
		// given one.
		if (trees.isEmpty()) {
			clearSessions(profileCode);
			return;
		}

		for (Entry<String, MpTreeDomain> tree : trees.entrySet()) {
			saveReloadedTree(tree);
		}
	}

	private void clearSessions(String profileCode) {
		for (Entry<String, MpTreeDomain> session : sessionElementsByProfiles.entrySet()) {
			// The suffix includes "@", so "u@P1" matches profile P1 but "u@XP1" does not. Removing
			// entries while iterating is permitted on a ConcurrentHashMap.
			if (session.getKey().endsWith("@" + profileCode)) {
				sessionElementsByProfiles.remove(session.getKey());
			}
		}
	}

	private void saveReloadedTree(Entry<String, MpTreeDomain> tree) {
		// A tree is kept only when it has at least one root; otherwise any older entry under that
		// key is removed.
		if (tree.getValue().isAnyRoot()) {
			sessionElementsByProfiles.put(tree.getKey(), tree.getValue());
		} else {
			sessionElementsByProfiles.remove(tree.getKey());
		}
	}

	/**
	 * Reloads the head tree with no effective version configuration.
	 */
	protected void refreshHeadsOfProfile(String profileCode) {
		refreshHeadsOfProfile(profileCode, null);
	}

	protected void refreshHeadsOfProfile(String profileCode, EffectiveVersionConfiguration configuration) {

		MpTreeDomain treeDomain = cacheProvider.createTreeOfObjects(profileCode, configuration);

		if (treeDomain.isAnyRoot()) {
			headElementsByProfiles.put(profileCode, treeDomain);
		} else {
			log.debug("remove profile {}", profileCode);
			headElementsByProfiles.remove(profileCode);
		}
	}

	@Override
	public HyperonDomainObject getSessionElementByPath(String profileCode, String user, String path) {
		return getSessionElementByPath(profileCode, user, path, null);
	}

	@Override
	public void invalidateAllCaches() {
		headElementsByProfiles.clear();
		sessionElementsByProfiles.clear();
	}

}
