package pl.dormezo.mpp.mp.watcher;

import org.springframework.stereotype.Component;

import pl.dormezo.mpp.mp.manager.ParamCacheManager;

/**
 * Brings the studio's parameter definitions in line with the database (changes made by other
 * studio instances or by the API).
 */
@Component
public class ParamWatcher {

    private final ParamCacheManager params;

    public ParamWatcher(ParamCacheManager params) {
        this.params = params;
    }

    public void watch() {
        params.sync();
    }
}
