/*
 * Builds and holds a ScheduleCache that maps each parameter and function name to the MpSchedule of
 * its region version, reading versions, schedule containers and element heads through the three
 * DAOs. createScheduleCache does the full read, adding any missing schedules along the way, and
 * stamps the result with a hash made from the schedule map and the latest update dates of
 * parameters and functions. The cache lives in an AtomicReference: cache() builds it on first use,
 * reload() replaces it as a whole, and hash() reports the stored hash, while computeHash()
 * recomputes a hash from the database without touching the cache.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.model.MpElement;
import pl.dormezo.hyperon.runtime.model.MpFunction;
import pl.dormezo.hyperon.runtime.model.MpParameter;
import pl.dormezo.hyperon.runtime.model.MpSchedule;
import pl.dormezo.hyperon.runtime.model.MpVersion;
import pl.dormezo.hyperon.runtime.model.region.ScheduleContainer;
import pl.dormezo.hyperon.runtime.sync.ScheduleCache;

public class MpScheduleProvider {
    private final Logger log = LoggerFactory.getLogger(getClass());

    private final VersionJdbcDao vdao;
    private final ParameterJdbcDao pdao;
    private final FunctionJdbcDao fdao;
    /**
     * Stays null until cache() or reload() runs, and is swapped as a whole, so readers see either
     * the old cache or the new one and never a half-built one.
     */
    private AtomicReference<ScheduleCache> cache = new AtomicReference<>();

    public MpScheduleProvider(VersionJdbcDao vdao, ParameterJdbcDao pdao, FunctionJdbcDao fdao) {
        this.vdao = vdao;
        this.pdao = pdao;
        this.fdao = fdao;
    }

    /**
     * Tworzy cache. Zaczytuje schematy, wszystkie wersje, wszystkie parametry i funkcje.
     *
     * @return nowy obiekt cache {@linkplain pl.dormezo.hyperon.runtime.sync.ScheduleCache}
     */
    public ScheduleCache createScheduleCache() {
        log.debug("creating schedule cache...");
        Map<Integer, MpVersion> versionMap = vdao.getAllRegionVersions();

        Map<String, ScheduleContainer> scheduleMap = vdao.getAllSchedules();

        List<MpParameter> params = pdao.getAllHeads();
        List<MpFunction> functions = fdao.getAllHeads();

        // mapCodesToSchedules can add containers and schedules to scheduleMap in place, and the
        // hash is computed only after both calls, so it covers those additions too.
        Map<String, MpSchedule> parSchedules = mapCodesToSchedules(params, versionMap, scheduleMap);
        Map<String, MpSchedule> funSchedules = mapCodesToSchedules(functions, versionMap, scheduleMap);

        int hash = computeHash(scheduleMap);
        ScheduleCache scheduleCache = new ScheduleCache(parSchedules, funSchedules, scheduleMap, hash, versionMap.values());
        log.debug("created schedule cache: {}", scheduleCache);
        return scheduleCache;
    }

    /**
     * Reads the schedules afresh from the database and hashes them with the current maximum update
     * dates, without building or changing the cache.
     */
    public int computeHash() {
        Map<String, ScheduleContainer> scheduleMap = vdao.getAllSchedules();
        return computeHash(scheduleMap);
    }

    public int computeHash(Map<String, ScheduleContainer> scheduleMap) {
        Date parLastupdate = pdao.getMaxLastUpdate();
        Date funLastupdate = fdao.getMaxLastUpdate();

        return computeHash(scheduleMap, parLastupdate, funLastupdate);
    }

    /**
     * Returns 0 while no cache has been loaded yet.
     */
    public int hash() {
        ScheduleCache scheduleCache = cache.get();
        return scheduleCache != null ? scheduleCache.getHash() : 0;
    }

    public void reload() {
        cache.set(createScheduleCache());
    }

    /**
     * Builds the cache on the first call; later calls return the stored instance until reload()
     * replaces it.
     */
    public ScheduleCache cache() {
        if (cache.get() == null) {
            reload();
        }
        return cache.get();
    }

    /**
     * Starts from the map's hashCode and folds in each date as 31 * hash + hashLong(time), with a
     * null date counted as time 0. For example, a map hash of 1 and two null dates give 31 * 1 + 0
     * = 31, then 31 * 31 + 0 = 961.
     */
    private int computeHash(Map<String, ScheduleContainer> scheduleMap, Date... lastupdates) {
        int hash = scheduleMap.hashCode();

        for (Date date : lastupdates) {
            hash = 31 * hash + hashLong(date != null ? date.getTime() : 0L);
        }

        return hash;
    }

    /**
     * Folds the 64-bit value into 32 bits by XOR of its high and low halves, then mixes in copies
     * of that result shifted right by 7 and by 4 bits; a value of 0 gives 0.
     */
    private int hashLong(long value) {
        int hash = (int) (value ^ (value >>> 32));
        return hash ^ (hash >>> 7) ^ (hash >>> 4);
    }

    /**
     * Elements whose region version is not in versionMap, or whose version has no region, are left
     * out of the result. If two elements share a name, the one later in the list wins.
     */
    private <E extends MpElement> Map<String, MpSchedule> mapCodesToSchedules(List<E> items,
                                                                              Map<Integer, MpVersion> versionMap,
                                                                              Map<String, ScheduleContainer> scheduleMap) {
        Map<String, MpSchedule> result = new HashMap<>();

        for (E item : items) {
            int rvid = item.getRegionVersionId();
            MpVersion rv = versionMap.get(rvid);
            if (rv != null && rv.getRegion() != null) {
                MpSchedule sch = getSchedule(scheduleMap, rv.getProfileCode(), rv.getRegion());
                result.put(item.getName(), sch);
            }
        }

        return result;
    }

    /**
     * Creates the profile's container together with this region's schedule when the profile is
     * absent, or adds just the missing region schedule to an existing container, changing the map
     * in place. The supplier is built on every call but runs only when the region has no schedule.
     */
    private MpSchedule getSchedule(Map<String, ScheduleContainer> map, String profileCode, String regionCode) {
        return map.computeIfAbsent(profileCode, code -> createScheduleContainerWithSchedule(code, regionCode)).getSchedule(regionCode).orElseGet(createSchedule(map, profileCode, regionCode));
    }

    private ScheduleContainer createScheduleContainerWithSchedule(String profileCode, String regionCode) {
        ScheduleContainer container = new ScheduleContainer();
        MpSchedule schedule = new MpSchedule(profileCode, regionCode);
        container.add(regionCode, schedule);
        return container;

    }

    /**
     * Runs only after computeIfAbsent has put a container under profileCode, so map.get here finds
     * that container.
     */
    private Supplier<MpSchedule> createSchedule(Map<String, ScheduleContainer> map, String profileCode, String regionCode) {
        return () -> {
            MpSchedule schedule = new MpSchedule(profileCode, regionCode);
            map.get(profileCode).add(regionCode, schedule);
            return schedule;
        };
    }
}
