package pl.dormezo.mpp.mp.service.region;

import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.manager.ParamCacheManager;

/**
 * Region versions as the studio's caches see them.
 */
@Service
public class VersionService {

    private final ParamCacheManager paramCacheManager;

    public VersionService(ParamCacheManager paramCacheManager) {
        this.paramCacheManager = paramCacheManager;
    }

    /**
     * Rereads what depends on the versions of regions (after a region or version changed).
     */
    public void reloadVersionCache() {
        paramCacheManager.sync();
    }
}
