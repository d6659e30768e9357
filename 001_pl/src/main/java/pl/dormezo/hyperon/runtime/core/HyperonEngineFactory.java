/*
 * Assembles a Hyperon runtime engine on top of a JDBC data source. setDataSource builds the DAO
 * layer, the setters collect options, and create() wires providers, caches, script invokers, the
 * domain cache and background watchers around a core ParamEngine, then returns a
 * HyperonEngineImpl. A data source must be set before create() or before adding external data
 * sources, and options that create() reads must be set before it runs. Inside create(), developer
 * mode can replace the version interceptor and session provider before the engine, domain cache
 * and watchers are built, so all of them get the dev-mode objects. The factory keeps a reference
 * to each watcher it starts so that destroy() can stop them, and it writes the dialect, schema and
 * value types into static holders (DialectRegistry, HyperonContext).
 */
package pl.dormezo.hyperon.runtime.core;

import java.time.temporal.TemporalUnit;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.cache.MapFunctionCache;
import org.tordetra.engine.cache.MapPreparedParamCache;
import org.tordetra.engine.config.ParamEngineConfig;
import org.tordetra.engine.config.ParamEngineConfigBuilder;
import org.tordetra.engine.config.ParamEngineFactory;
import org.tordetra.engine.core.ParamEngine;
import org.tordetra.engine.core.TordeTraEngine;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.ext.FunctionInvokerInterceptor;
import org.tordetra.engine.matchers.BetweenMatcher;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;
import org.tordetra.engine.util.Printer;

import pl.dormezo.hyperon.mp.simulation.life.invest.api.RhinoSimulationLife;
import pl.dormezo.hyperon.runtime.constants.FunctionCode;
import pl.dormezo.hyperon.runtime.core.domain.AttributeInterceptor;
import pl.dormezo.hyperon.runtime.core.domain.AttributeValueProvider;
import pl.dormezo.hyperon.runtime.core.domain.AttributeValueResolver;
import pl.dormezo.hyperon.runtime.core.domain.DomainCache;
import pl.dormezo.hyperon.runtime.core.domain.DomainCacheManager;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCache;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheManager;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainCacheProvider;
import pl.dormezo.hyperon.runtime.core.domain.MpDomainRefreshController;
import pl.dormezo.hyperon.runtime.core.domain.MpUserSessionProvider;
import pl.dormezo.hyperon.runtime.core.domain.WatcherDomainCacheManager;
import pl.dormezo.hyperon.runtime.core.extdatasource.ExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.DeveloperModeInterceptor;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionResolver;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.RuntimeVersionInterceptor;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.dao.DevModeJdbcDao;
import pl.dormezo.hyperon.runtime.dao.DomainCacheJdbcDao;
import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.LicenseJdbcDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.VersionJdbcDao;
import pl.dormezo.hyperon.runtime.dao.external.ExternalStorageDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.dao.util.StdConnectionInterceptor;
import pl.dormezo.hyperon.runtime.decoder.MpDecodingStrategy;
import pl.dormezo.hyperon.runtime.dev.DevModePerspective;
import pl.dormezo.hyperon.runtime.dev.DevModeProvider;
import pl.dormezo.hyperon.runtime.dev.DevModeUserProvider;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.log.Logger;
import pl.dormezo.hyperon.runtime.invoker.GroovyFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.PropFunctionInvoker;
import pl.dormezo.hyperon.runtime.invoker.RhinoFunctionInvoker;
import pl.dormezo.hyperon.runtime.matcher.ContainsAllMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsAnyMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsNoneMatcher;
import pl.dormezo.hyperon.runtime.matcher.InMatcher;
import pl.dormezo.hyperon.runtime.matcher.LikeMatcher;
import pl.dormezo.hyperon.runtime.matcher.NotInMatcher;
import pl.dormezo.hyperon.runtime.matcher.RegexMatcher;
import pl.dormezo.hyperon.runtime.prefetch.AsyncParamPrefetcher;
import pl.dormezo.hyperon.runtime.prefetch.ParamInitializer;
import pl.dormezo.hyperon.runtime.prefetch.ParamInitializerImpl;
import pl.dormezo.hyperon.runtime.provider.MpFunctionProvider;
import pl.dormezo.hyperon.runtime.provider.MpParameterProvider;
import pl.dormezo.hyperon.runtime.provider.MpPropFunctionProvider;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor;
import pl.dormezo.hyperon.runtime.rhino.RhinoDate;
import pl.dormezo.hyperon.runtime.rhino.RhinoDomain;
import pl.dormezo.hyperon.runtime.rhino.RhinoHyperon;
import pl.dormezo.hyperon.runtime.rhino.RhinoMath;
import pl.dormezo.hyperon.runtime.rhino.RhinoStr;
import pl.dormezo.hyperon.runtime.rhino.RhinoType;
import pl.dormezo.hyperon.runtime.rhino.RhinoUtil;
import pl.dormezo.hyperon.runtime.sql.DialectRegistry;
import pl.dormezo.hyperon.runtime.sync.BaseWatcher;
import pl.dormezo.hyperon.runtime.sync.DevModeWatcher;
import pl.dormezo.hyperon.runtime.sync.DomainRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.DomainWatcherConfig;
import pl.dormezo.hyperon.runtime.sync.FunctionRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.ParamRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.RefreshRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.ScheduleRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.VersionRuntimeWatcher;
import pl.dormezo.hyperon.runtime.sync.WatcherConfig;
import pl.dormezo.hyperon.runtime.sync.event.WatcherEventListener;
import pl.dormezo.hyperon.runtime.type.BooleanType;
import pl.dormezo.hyperon.runtime.type.IntegerType;

/**
 * Hyperon runtime engine creator.
 */
public class HyperonEngineFactory {


    private final org.slf4j.Logger log = LoggerFactory.getLogger(getClass());
    /**
     * stala odpowiadajaca za kolejnosc repozytorium funkcji decyzyjnych
     * silnika propertasow
     */
    private static final int PROP_REPO_ORDER = 110;
    /**
     * stala odpowiadajaca za kolejnosc repozytorium funkcji decyzyjnych
     * silnika Java
     */
    private static final int JAVA_REPO_ORDER = 120;
    /**
     * domyslna wartosc startowego opoznienia dla watchera, w sekundach
     */
    private static final int WATCHER_DEFAULT_START_DELAY = 10;
    /**
     * domyslna wartosc opoznienia pomiedzy kolejnymi skanowaniami, w sekundach
     */
    private static final int WATCHER_DEFAULT_PAUSE = 3;
    /**
     * domyslna wartosc opoznienia po wystapieniu bledu, w sekundach
     */
    private static final int WATCHER_DEFAULT_RECOVERY = 30;
    /**
     * domyslna wartosc pauzy dla scheduleWatchera, w sekundach
     */
    private static final int SCHEDULE_WATCHER_PAUSE = 10;

    /**
     * Default invalidation interval for the domain cache, counted in the unit below. It seeds
     * domainWatcherInvalidateTime and reaches DomainWatcherConfig.invalidate only when create()
     * auto-starts the watchers.
     */
    private static final int WATCHER_DOMAIN_DEFAULT_CACHE_LIFESPAN_VALUE = 24;

    /**
     * Taken from DomainWatcherConfig's own default unit, so the factory default and the config
     * class agree on the unit paired with 24.
     */
    private static final TemporalUnit WATCHER_DOMAIN_DEFAULT_CACHE_LIFESPAN_UNIT = DomainWatcherConfig.DEFAULT_LIFESPAN_IN_CACHE_UNIT;
    /**
     * zrodlo wszystkich parametrow
     */
    private DataSource dataSource;
    /**
     * Dialekt bazodanowy. Przyklady: oracle, mysql, h2, sqlserver.
     */
    private String dialect;
    /**
     * flaga bedaca odpowiedzia na to czy silnik parametryczny ma w kazdym
     * przypadku rzucac wyjatkiem jezeli macher nic nie zwroci
     */
    private boolean valueNeverNull = true;
    /**
     * flaga decydujaca, czy watchery maja byc automatycznie wystartowane
     */
    private boolean autoStartWatchers = true;
    /**
     * flaga mówiaca czy wlaczono cache slownikow
     */
    private boolean enableDomainCache = true;

    /**
     * Passed to MpParameterProvider when create() builds it. Changing it after create() does not
     * affect the provider already built.
     */
    private int maxConcurrentLoads = 3;

    @Deprecated
    private boolean refreshOnlyViaWatcher = true;
    /**
     * provider sesji uzytkownika pobierajacy dane o uzytkowniku z kontekstu
     * wywolania silnika
     */
    private MpUserSessionProvider sessionProvider;
    /**
     * czas opoznienia startu watchera [sek]
     */
    private int watcherStartDelaySeconds = WATCHER_DEFAULT_START_DELAY;
    /**
     * czas opoznienia pomiedzy nastepujacymi po sobie skanowaniami watchera [sek]
     */
    private int watcherPauseSeconds = WATCHER_DEFAULT_PAUSE;
    /**
     * czas opoznienia po obsluzeniu bledu [sek]
     */
    private int watcherErrorPauseSeconds = WATCHER_DEFAULT_RECOVERY;
    /**
     * czas pauzy scheduleWatchera [sek]
     */
    private int scheduleWatcherPauseSeconds = SCHEDULE_WATCHER_PAUSE;

    /**
     * Built with the same positional constructor that create() uses for start delay, pause and
     * error pause, so here 3 * 5 = 15, then 4, then WATCHER_DEFAULT_RECOVERY (30). None of the
     * watcher setters touch it.
     */
    private WatcherConfig refreshWatcherConfig = new WatcherConfig(3 * 5, 4, WATCHER_DEFAULT_RECOVERY);
    /**
     * domyślne konfiguracje dla watcherów parametrów i funkcji
     */
    private WatcherConfig paramWatcherConfig = new WatcherConfig().delay(WATCHER_DEFAULT_START_DELAY)
            .pause(WATCHER_DEFAULT_PAUSE)
            .error(WATCHER_DEFAULT_RECOVERY);
    /**
     * Kept apart from paramWatcherConfig but updated alongside it by the three watcher setters.
     * create() hands it to startFunctionWatcher when watchers auto-start.
     */
    private WatcherConfig functionWatcherConfig = new WatcherConfig().delay(WATCHER_DEFAULT_START_DELAY)
            .pause(WATCHER_DEFAULT_PAUSE)
            .error(WATCHER_DEFAULT_RECOVERY);


    /**
     * czas po jakim cache domeny będzie unieważniany
     */
    private int domainWatcherInvalidateTime = WATCHER_DOMAIN_DEFAULT_CACHE_LIFESPAN_VALUE;
    /**
     * jednostka czasu dla domainWatcherInvalidateTime
     */
    private TemporalUnit domainWatcherInvalidateTimeUnit = WATCHER_DOMAIN_DEFAULT_CACHE_LIFESPAN_UNIT;
    /**
     * dao do pobierania parametrow
     */
    private ParameterJdbcDao paramDao;
    /**
     * dao do pobierania funkcji
     */
    private FunctionJdbcDao functionDao;
    /**
     * dao do pobierania/zapisu tekstów zewnetrznych
     */
    private ExternalStorageDao externalDao;
    /**
     * dao do wersji
     */
    private VersionJdbcDao versionDao;

    /**
     * Either supplied by the two-argument constructor before setDataSource runs, or defaulted
     * there to StdConnectionInterceptor. The same instance is given to every DAO, the
     * ExtSqlExecutor and the parameter provider.
     */
    private ConnectionInterceptor connectionInterceptor;
    /**
     * provider parametrów
     */
    private MpParameterProvider parameterProvider;
    /**
     * provider funkcji
     */
    private MpFunctionProvider functionProvider;

    /**
     * Created fresh in each create() and registered as the function repository keyed repo:prop.
     */
    private MpPropFunctionProvider propFunctionProvider;

    private PropFunctionInvoker propFunctionInvoker;

    /**
     * The Rhino and Groovy invokers are created in create() and only receive their global objects
     * after the engine exists, because several of those objects wrap the engine.
     */
    private RhinoFunctionInvoker rhinoFunctionInvoker;

    private GroovyFunctionInvoker groovyFunctionInvoker;

    /**
     * Strategia dekodowania wartości parametrow
     */
    private MpDecodingStrategy decodingStrategy;

    /**
     * Stays null unless set through setLevelCreatorInterceptor. create() fills it with a
     * StdFunctionInterceptor bound to the new engine only when nothing was supplied.
     */
    private FunctionInvokerInterceptor levelCreatorInterceptor;

    /**
     * Null when the domain cache is disabled or startDomainWatcher has not run. destroy() skips it
     * in that case.
     */
    private DomainRuntimeWatcher domainRuntimeWatcher;
    /**
     * provider cache domeny
     */
    private MpDomainCacheProvider domainCacheProvider;
    /**
     * Dao do zarzadzania tabelami domen
     */
    private DomainCacheJdbcDao domainCacheJdbcDao;

    /**
     * When this is already set (through redefineDomainCache or an earlier create()),
     * setupDomainCacheComponent keeps it. In that case it only swaps the attribute value provider
     * instead of building a new provider and manager.
     */
    private DomainCacheManager domainCacheManager;

    /**
     * create() makes an MpDomainCache only if none was injected through redefineDomainCache. Once
     * it exists, setSessionProvider forwards to it directly.
     */
    private DomainCache domainCache;

    /**
     * Each watcher field holds the instance most recently created by its start method. destroy()
     * stops whatever these fields reference at that moment.
     */
    private ParamRuntimeWatcher paramRuntimeWatcher;

    /**
     * One instance is shared by the core engine config, the param watcher, the version watcher and
     * the refresh watcher, so all of them act on the same prepared-parameter store.
     */
    private PreparedParamCache preparedParamCache;

    private FunctionRuntimeWatcher functionRuntimeWatcher;

    /**
     * Shared by the core engine config, the function watcher and the version watcher.
     */
    private FunctionCache functionCache;

    private VersionRuntimeWatcher versionRuntimeWatcher;

    /**
     * Set to a RuntimeVersionInterceptor in create() and replaced by a DeveloperModeInterceptor
     * when developer mode is on. The engine and the param watcher receive whichever instance is
     * current when they are built.
     */
    private VersionInterceptor versionInterceptor;

    /**
     * Built in setDataSource from versionDao and scheduleProvider, and shared by the domain cache
     * provider and the domain cache manager.
     */
    private EffectiveVersionResolver effectiveVersionResolver;

    /**
     * Built in setDataSource from the version, parameter and function DAOs. It is used by the
     * version interceptors, the dev mode provider and the schedule watcher.
     */
    private MpScheduleProvider scheduleProvider;

    private ScheduleRuntimeWatcher scheduleRuntimeWatcher;

    private RefreshRuntimeWatcher refreshRuntimeWatcher;

    /**
     * Read only inside create(). setupDeveloperMode expects username to be set as well.
     */
    private boolean developerMode;

    /**
     * Identity handed to DeveloperModeInterceptor and DevModeUserProvider in developer mode, and
     * logged when create() runs.
     */
    private String username;

    private DevModeProvider devModeProvider;

    private DevModeWatcher devModeWatcher;

    /**
     * setRhinoPlugins and setCustomPlugins both write this field, so the later call wins. Its
     * entries are added to both script invokers after the built-in globals.
     */
    private Map<String, Object> customPlugins;

    /**
     * When this is null or empty, create() skips the prefetch step.
     */
    private List<String> paramsToPrefetch;

    /**
     * Exposed to scripts as the LOG global in both the Rhino and Groovy invokers. Replace it with
     * setLogger before create() for the change to take effect.
     */
    private Logger logger = new Logger();

    /**
     * Optional. It is passed to AttributeValueProvider as is, including when null.
     */
    private AttributeInterceptor attributeInterceptor;

    /**
     * Attached only to the param and function watchers. The version, schedule, refresh, domain and
     * dev mode watchers are started without a listener.
     */
    private WatcherEventListener watcherEventListener;

    private LicenseJdbcDao licenseDao;

    /**
     * Created in setDataSource around the main data source. External sources can be registered
     * only after that, and create() logs them if any exist.
     */
    private ExternalDataSourceProvider externalDataSourceProvider;

    /**
     * Shares the connection interceptor with the DAOs and is passed into ParameterJdbcDao when
     * that DAO is constructed.
     */
    private ExtSqlExecutor extSqlExecutor;

    /**
     * Optional. It is applied to DialectRegistry in create() only when not null and not empty.
     */
    private String dbSchema;

    /**
     * A null interceptor here behaves like the one-argument constructor, because setDataSource
     * then substitutes StdConnectionInterceptor.
     */
    public HyperonEngineFactory(DataSource dataSource, ConnectionInterceptor connectionInterceptor) {
        // This assignment must come before setDataSource, which substitutes the default
        // interceptor only when this field is still null.
        this.connectionInterceptor = connectionInterceptor;
        setDataSource(dataSource);
    }

    /**
     * connectionInterceptor is still null at this point, so setDataSource installs
     * StdConnectionInterceptor.
     */
    public HyperonEngineFactory(DataSource dataSource) {
        setDataSource(dataSource);
    }

    /**
     * Leaves everything unset. create() throws HyperonRuntimeException until setDataSource has
     * been called, and addExternalDataSource needs the provider that setDataSource builds.
     */
    public HyperonEngineFactory() {
    }


    /**
     * Ustawia datasource i na jego podstawie tworzy cala warstwe <b>Dao</b>.
     */
    public final void setDataSource(DataSource dataSource) {

        this.dataSource = dataSource;
        // A new decoding strategy is made on every call. create() later binds it to the engine if
        // it has none yet.
        this.decodingStrategy = new MpDecodingStrategy();
        this.externalDataSourceProvider = new ExternalDataSourceProvider(dataSource);

        // On a second call the interceptor from the first call is kept, since the field is no
        // longer null.
        if (connectionInterceptor == null) {
            connectionInterceptor = new StdConnectionInterceptor();
        }

        // Built before paramDao because ParameterJdbcDao takes it as a constructor argument.
        extSqlExecutor = new ExtSqlExecutor(externalDataSourceProvider, connectionInterceptor);

        this.paramDao = new ParameterJdbcDao(dataSource, connectionInterceptor, decodingStrategy, extSqlExecutor);
        this.functionDao = new FunctionJdbcDao(dataSource, connectionInterceptor);
        this.externalDao = new ExternalStorageDao(dataSource, connectionInterceptor);
        this.versionDao = new VersionJdbcDao(dataSource, connectionInterceptor);
        // Depends on versionDao, so it has to follow it.
        this.domainCacheJdbcDao = new DomainCacheJdbcDao(dataSource, connectionInterceptor, versionDao);
        this.licenseDao = new LicenseJdbcDao(dataSource, connectionInterceptor);
        // The schedule provider reads versions, parameters and functions, and
        // effectiveVersionResolver below depends on it.
        this.scheduleProvider = new MpScheduleProvider(versionDao, paramDao, functionDao);

        this.effectiveVersionResolver = new EffectiveVersionResolver(versionDao, scheduleProvider);
    }

    /**
     * Sets sql dialect. Examples: oracle, mysql, h2, sqlserver. If no dialect
     * is set, the default dialect is used.
     */
    public void setDialect(String dialect) {
        // Read only by setupDialectRegistry during create(). It is ignored there if the static
        // DialectRegistry already holds a dialect.
        this.dialect = dialect;
    }

    /**
     * 'Never null' params mode. By default <b>true</b>.
     */
    public void setValueNeverNull(boolean valueNeverNull) {
        // Passed to the HyperonEngineImpl constructor in create(). Changing it afterwards does not
        // alter an engine that already exists.
        this.valueNeverNull = valueNeverNull;
    }

    public int getMaxConcurrentLoads() {
        return maxConcurrentLoads;
    }

    public void setMaxConcurrentLoads(int maxConcurrentLoads) {
        this.maxConcurrentLoads = maxConcurrentLoads;
    }

    /**
     * Ustawia provider sesji uzytkownika.
     */
    public void setSessionProvider(MpUserSessionProvider sessionProvider) {

        this.sessionProvider = sessionProvider;
        // Before create() the value is only stored and later applied in setupDomainCacheComponent.
        // In developer mode setupDeveloperMode replaces it with a DevModeUserProvider before that
        // happens.
        if (domainCache != null) {
            domainCache.setUserSessionProvider(sessionProvider);
        }
    }

    /**
     * Ustawia flage decydujaca, czy watchery maja byc automatycznie uruchamiane,
     * domyslnie <code>true</code>.
     *
     */
    public void setAutoStartWatchers(boolean autoStartWatchers) {
        // Controls the watcher start calls at the end of create() and the start of the dev mode
        // watcher. When false, callers start watchers themselves through the public start methods.
        this.autoStartWatchers = autoStartWatchers;
    }

    /**
     * Ustawia czas opoznienia startu watchera [sek].
     *
     */
    public void setWatcherStartDelaySeconds(int watcherStartDelaySeconds) {

        this.watcherStartDelaySeconds = watcherStartDelaySeconds;
        // Also written into both shared configs so the param and function watchers see it. The
        // version, domain and dev mode configs are built later from the int field, and the refresh
        // config is left unchanged.
        this.paramWatcherConfig.delay(watcherStartDelaySeconds);
        this.functionWatcherConfig.delay(watcherStartDelaySeconds);
    }

    /**
     * Ustawia czas opoznienia pomiedzy nastepujacymi po sobie skanowaniami
     * watchera [sek].
     *
     */
    public void setWatcherPauseSeconds(int watcherPauseSeconds) {

        this.watcherPauseSeconds = watcherPauseSeconds;
        // Same propagation as the start delay: the field plus the param and function configs.
        this.paramWatcherConfig.pause(watcherPauseSeconds);
        this.functionWatcherConfig.pause(watcherPauseSeconds);
    }

    /**
     * Ustawia czas, po jakim cache domeny jest uniewazniany, wraz z jednostka.
     *
     */
    public void setDomainWatcherInvalidateCacheTime(int domainWatcherInvalidateCacheTime, TemporalUnit unit) {
        // Used only when create() auto-starts the domain watcher; the value and unit are stored
        // exactly as given.
        this.domainWatcherInvalidateTime = domainWatcherInvalidateCacheTime;
        this.domainWatcherInvalidateTimeUnit = unit;
    }

    /**
     * Ustawia czas opoznienia po obsluzeniu bledu [sek].
     *
     */
    public void setWatcherErrorPauseSeconds(int watcherErrorPauseSeconds) {

        this.watcherErrorPauseSeconds = watcherErrorPauseSeconds;
        // Same propagation as the other watcher setters; the refresh config does not follow it.
        this.paramWatcherConfig.error(watcherErrorPauseSeconds);
        this.functionWatcherConfig.error(watcherErrorPauseSeconds);
    }

    public void setScheduleWatcherPauseSeconds(int scheduleWatcherPauseSeconds) {
        // Read when startScheduleWatcher builds its single-argument WatcherConfig, so it must be
        // set before that call.
        this.scheduleWatcherPauseSeconds = scheduleWatcherPauseSeconds;
    }

    /**
     * Ustawia liste obiektów dodawanych do kontekstu Rhino i Groovy.
     *
     */
    @Deprecated
    public void setRhinoPlugins(Map<String, Object> rhinoPlugins) {
        // Writes the same field as setCustomPlugins.
        this.customPlugins = rhinoPlugins;
    }

    /**
     * Ustawia liste obiektów dodawanych do kontekstu Rhino i Groovy.
     *
     */
    public void setCustomPlugins(Map<String, Object> customPlugins) {
        this.customPlugins = customPlugins;
    }

    /**
     * Ustawia liste nazw parametrów wymaganych do preloadu
     *
     */
    public void setParamsToPrefetch(List<String> paramsToPrefetch) {
        // Kept by reference and read when create() decides whether to prefetch and when the
        // prefetch runs.
        this.paramsToPrefetch = paramsToPrefetch;
    }

    /**
     * Creates new instance of <b>HyperonEngine</b>.
     *
     */
    public HyperonEngineImpl create() {

        log.info("creating Hyperon Runtime component...");

        // Checked first because every DAO and the external data source provider come from
        // setDataSource.
        if (dataSource == null) {
            throw new HyperonRuntimeException("Illegal HyperonEngineFactory usage: no dataSource found");
        }

        // Writes static state shared by the whole process, not state held by this factory.
        setupDialectRegistry();

        if (externalDataSourceProvider.hasExternalDataSources()) {
            printExternalDataSources();
        }

        //creating providers
        propFunctionProvider = new MpPropFunctionProvider();

        // Invokers are created fresh for each create() call. Their script globals are added later,
        // after the engine they wrap exists.
        propFunctionInvoker = new PropFunctionInvoker();
        rhinoFunctionInvoker = new RhinoFunctionInvoker();
        groovyFunctionInvoker = new GroovyFunctionInvoker();

        // These two caches are shared between the core engine config and the watchers started
        // below.
        preparedParamCache = new MapPreparedParamCache();
        functionCache = new MapFunctionCache();

        // maxConcurrentLoads is read at this point; later changes to that setting do not affect
        // this provider.
        parameterProvider = new MpParameterProvider(paramDao, externalDao, maxConcurrentLoads, externalDataSourceProvider, connectionInterceptor);
        functionProvider = new MpFunctionProvider(functionDao);

        // Provisional: handleDeveloperMode may replace this interceptor before the engine is
        // built.
        versionInterceptor = new RuntimeVersionInterceptor(scheduleProvider, versionDao);

        //setting contextholder
        StringType stringType = new StringType();
        NumberType numberType = new NumberType();
        IntegerType integerType = new IntegerType();
        BooleanType booleanType = new BooleanType();
        DateType dateType = new DateType();
        DatetimeType datetimeType = new DatetimeType();

        // Must run before prepareEngineConfiguration, which reads these type instances back from
        // HyperonContext.
        HyperonContext.initialize(stringType, numberType, integerType, booleanType, dateType, datetimeType);

        //creating core engine
        ParamEngineConfig conf = prepareEngineConfiguration();

        // The config holds the providers, invokers and caches created above, so those must exist
        // before this call.
        ParamEngine paramEngine = new ParamEngineFactory().createParamEngine(conf);

        log.debug("created core engine: {}", paramEngine);

        // Runs after the core engine but before HyperonEngineImpl. This way the engine gets the
        // developer-mode interceptor and the domain cache gets the dev-mode session provider.
        handleDeveloperMode();

        // Keeps a cache injected through redefineDomainCache rather than building a new one.
        createDomainCache();

        log.debug("using value-never-null mode: {}", valueNeverNull);

        //creating high-level facade class (domain components)
        HyperonEngineImpl engine = new HyperonEngineImpl(paramEngine, domainCache, versionInterceptor, valueNeverNull);

        // The engine is bound only when the strategy reports none yet; otherwise the earlier
        // binding stays.
        if (!decodingStrategy.hasEngineConfigured()) {
            decodingStrategy.setEngine(engine);
        }

        // When the domain cache is disabled, the cache object still exists and reaches the engine
        // but is never given a manager or session provider.
        if (enableDomainCache) {
            log.debug("creating domain cache component...");
            setupDomainCacheComponent(domainCache, engine);
        }

        // Plugin registration follows engine creation because RhinoHyperon and RhinoDomain wrap
        // the engine.
        registerRhinoPlugins(engine);

        registerGroovyPlugins(engine);

        if (levelCreatorInterceptor == null) {
            // Built after the engine because it is bound to it.
            this.levelCreatorInterceptor = new StdFunctionInterceptor(engine);
        }

        // The interceptor is installed only on TordeTraEngine instances. For any other engine
        // type it is silently not used.
        if (paramEngine instanceof TordeTraEngine) {
            log.debug("installing function invocation interceptor");
            ((TordeTraEngine) paramEngine).setInvokerInterceptor(levelCreatorInterceptor);
        }

        // The version watcher gets a fresh config built from the int fields. The param and
        // function watchers use the config objects the setters also updated, and the refresh
        // watcher uses its own separate config.
        if (autoStartWatchers) {
            WatcherConfig watcherConf = new WatcherConfig(watcherStartDelaySeconds, watcherPauseSeconds,
                    watcherErrorPauseSeconds);
            log.debug("automatically starting runtime watchers...");
            startParamWatcher(paramWatcherConfig);
            startFunctionWatcher(functionWatcherConfig);
            DomainWatcherConfig domainWatcherConfig = new DomainWatcherConfig(watcherStartDelaySeconds,
                    watcherPauseSeconds, watcherErrorPauseSeconds);
            // This is the only path by which the invalidation setting reaches a domain watcher. A
            // manual startDomainWatcher call uses whatever config its caller passes.
            domainWatcherConfig.invalidate(domainWatcherInvalidateTime, domainWatcherInvalidateTimeUnit);
            // Does nothing and returns null when the domain cache is disabled.
            startDomainWatcher(domainWatcherConfig);
            startVersionWatcher(watcherConf);
            startScheduleWatcher();
            startRefreshWatcher(refreshWatcherConfig);
        }

        log.info("successfully created Hyperon Runtime component.");

        // Runs after the watchers and the success log, and only for a non-empty list.
        if (paramsToPrefetch != null && !paramsToPrefetch.isEmpty()) {
            startParameterPrefetch(engine);
        }

        return engine;
    }

    /**
     * Registers one parameter repository and two function repositories: prop with order 110 and
     * java with order 120. It also registers three invokers keyed prop, rhino and groovy, the two
     * caches, six types read from HyperonContext and nine matchers, with annotation scanning
     * turned off. The two between matchers differ only in their second constructor flag.
     */
    private ParamEngineConfig prepareEngineConfiguration() {
        return ParamEngineConfigBuilder.paramEngineConfig().withAnnotationScanDisabled()
                .withParameterRepositories(parameterProvider)
                .withFunctionRepository("repo:prop", PROP_REPO_ORDER, propFunctionProvider)
                .withFunctionRepository("repo:java", JAVA_REPO_ORDER, functionProvider)
                .withFunctionInvoker("prop", propFunctionInvoker)
                .withFunctionInvoker("rhino", rhinoFunctionInvoker)
                .withFunctionInvoker("groovy", groovyFunctionInvoker)
                .withParameterCache(preparedParamCache)
                .withFunctionCache(functionCache)
                .withType("number", HyperonContext.getNumberType())
                .withType("integer", HyperonContext.getIntegerType())
                .withType("string", HyperonContext.getStringType())
                .withType("boolean", HyperonContext.getBooleanType())
                .withType("date", HyperonContext.getDateType())
                .withType("datetime", HyperonContext.getDatetimeType())
                .withMatcher("between/ie", new BetweenMatcher(true, false, null))
                .withMatcher("between/ii", new BetweenMatcher(true, true, null))
                .withMatcher("in", new InMatcher())
                .withMatcher("not-in", new NotInMatcher())
                .withMatcher("contains/any", new ContainsAnyMatcher())
                .withMatcher("contains/all", new ContainsAllMatcher())
                .withMatcher("contains/none", new ContainsNoneMatcher())
                .withMatcher("text/regex", new RegexMatcher())
                .withMatcher("text/like", new LikeMatcher())
                .build();
    }

    private void setupDialectRegistry() {
        // DialectRegistry is static, and a dialect is set only when none is registered yet. Once
        // one is in place, a later factory's setDialect has no effect; without setDialect the
        // registry default is used.
        if (DialectRegistry.getDialect() == null) {
            DialectRegistry.set(dialect != null ? dialect : DialectRegistry.DEFAULT_DIALECT);
        }

        // A null or empty schema leaves the registry schema as it was.
        if (StringUtils.isNotEmpty(dbSchema)) {
            DialectRegistry.setSchema(dbSchema);
        }
    }

    /**
     * Registers the same globals as registerRhinoPlugins, without the debug dump. MPP and HYPERON
     * each receive their own RhinoHyperon over the same engine.
     */
    private void registerGroovyPlugins(HyperonEngineImpl engine) {
        groovyFunctionInvoker.addGlobalObject(FunctionCode.LOG, logger);
        groovyFunctionInvoker.addGlobalObject(FunctionCode.STR, RhinoStr.INSTANCE);
        groovyFunctionInvoker.addGlobalObject(FunctionCode.UTIL, RhinoUtil.INSTANCE);
        groovyFunctionInvoker.addGlobalObject(FunctionCode.MATH, RhinoMath.INSTANCE);
        groovyFunctionInvoker.addGlobalObject(FunctionCode.DATE, RhinoDate.INSTANCE);
        groovyFunctionInvoker.addGlobalObject(FunctionCode.TYPE, new RhinoType());
        groovyFunctionInvoker.addGlobalObject(FunctionCode.MPP, new RhinoHyperon(engine));
        groovyFunctionInvoker.addGlobalObject(FunctionCode.HYPERON, new RhinoHyperon(engine));
        groovyFunctionInvoker.addGlobalObject(FunctionCode.LIFE, RhinoSimulationLife.INSTANCE);

        // DOMAIN is exposed only with the domain cache enabled, matching whether
        // setupDomainCacheComponent ran.
        if (enableDomainCache) {
            groovyFunctionInvoker.addGlobalObject(FunctionCode.DOMAIN, new RhinoDomain(engine));
        }
        // Custom entries are added after the built-ins, under their own map keys.
        if (customPlugins != null) {
            for (Map.Entry<String, Object> entry : customPlugins.entrySet()) {
                groovyFunctionInvoker.addGlobalObject(entry.getKey(), entry.getValue());
            }
        }
    }

    private void handleDeveloperMode() {
        // This branch decides which version interceptor and session provider the rest of create()
        // uses.
        if (developerMode) {
            log.info("runtime mode: dev");
            log.info("devmode user: {}", username);

            setupDeveloperMode();
        } else {
            log.info("runtime mode: production");
        }
    }

    /**
     * Metoda ta setupuje tryb developerski. <b>Zakłada, ze ustawiono
     * username.</b>
     */
    private void setupDeveloperMode() {
        // Dev mode data is read through its own DAO, using the main data source and the shared
        // connection interceptor.
        DevModeJdbcDao dao = new DevModeJdbcDao(dataSource, connectionInterceptor);

        devModeProvider = new DevModeProvider(dao, scheduleProvider);

        // A new runtime interceptor is made here and wrapped, so the factory no longer references
        // the one built earlier in create().
        RuntimeVersionInterceptor runtimeVersionInterceptor = new RuntimeVersionInterceptor(scheduleProvider, versionDao);

        DevModePerspective devModePerspective = new DevModePerspective(devModeProvider, runtimeVersionInterceptor);

        // Replaces versionInterceptor, which the engine and the param watcher read after this
        // method returns.
        versionInterceptor = new DeveloperModeInterceptor(runtimeVersionInterceptor, devModePerspective,
                username);

        // Overrides any provider previously given to setSessionProvider.
        sessionProvider = new DevModeUserProvider(username);

        // paramDao was built in setDataSource, so the dev-mode interceptor has to be handed to it
        // afterwards.
        paramDao.setDevModeInterceptor(versionInterceptor);

        devModeWatcher = new DevModeWatcher(devModeProvider);
        // The pause slot is fixed at 1, while the delay and error pause come from the factory
        // settings.
        devModeWatcher.setConfig(new WatcherConfig(watcherStartDelaySeconds, 1, watcherErrorPauseSeconds));

        // Otherwise the watcher is built but not started; it can be reached through
        // getDevModeWatcher.
        if (autoStartWatchers) {
            devModeWatcher.start();
        }
    }

    private void createDomainCache() {
        // Null unless redefineDomainCache has injected a cache, or an earlier create() built one.
        if (domainCache == null) {
            domainCache = new MpDomainCache();
        }
    }

    private void setupDomainCacheComponent(DomainCache domain, HyperonEngineImpl engine) {

        // When the interceptor is null only this log line is skipped; null is still passed to
        // AttributeValueProvider.
        if (attributeInterceptor != null) {
            log.info("using domain attribute interceptor: {}", attributeInterceptor);
        }

        // The resolver is bound to the new engine, which is why this setup runs after
        // HyperonEngineImpl is created.
        AttributeValueResolver resolver = new AttributeValueResolver(engine);
        AttributeValueProvider provider = new AttributeValueProvider(resolver, attributeInterceptor);

        // The first setup builds both provider and manager. With a manager already present, only
        // the attribute value provider is replaced, which requires domainCacheProvider to be
        // non-null as well.
        if (domainCacheManager == null) {
            domainCacheProvider = new MpDomainCacheProvider(domainCacheJdbcDao, effectiveVersionResolver, provider);
            domainCacheManager = new MpDomainCacheManager(domainCacheProvider, effectiveVersionResolver, new MpDomainRefreshController(domainCacheJdbcDao));
        } else {
            domainCacheProvider.setAttributeValueProvider(provider);
        }

        // The manager and session provider go to the cache passed in, which create() supplies from
        // the domainCache field.
        domain.setup(domainCacheManager);
        domain.setUserSessionProvider(sessionProvider);
    }

    private void registerRhinoPlugins(HyperonEngineImpl engine) {

        rhinoFunctionInvoker.addGlobalObject(FunctionCode.LOG, logger);
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.STR, RhinoStr.INSTANCE);
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.UTIL, RhinoUtil.INSTANCE);
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.MATH, RhinoMath.INSTANCE);
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.DATE, RhinoDate.INSTANCE);
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.TYPE, new RhinoType());
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.MPP, new RhinoHyperon(engine));
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.HYPERON, new RhinoHyperon(engine));
        rhinoFunctionInvoker.addGlobalObject(FunctionCode.LIFE, RhinoSimulationLife.INSTANCE);

        if (enableDomainCache) {
            rhinoFunctionInvoker.addGlobalObject(FunctionCode.DOMAIN, new RhinoDomain(engine));
        }

        if (customPlugins != null) {
            for (Map.Entry<String, Object> entry : customPlugins.entrySet()) {
                rhinoFunctionInvoker.addGlobalObject(entry.getKey(), entry.getValue());
            }
        }

        // The guard avoids building the Printer output when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("rhino invoker initialized with such global objects: {}",
                    Printer.print(rhinoFunctionInvoker.getGlobalObjects().entrySet(), "global variables"));
        }
    }

    /**
     * Called only when external sources exist. It logs the default data source and then each
     * registered code with its data source.
     */
    private void printExternalDataSources() {
        log.info("default datasource: {}", dataSource);
        for (String code : externalDataSourceProvider.listExternalDataSources()) {
            DataSource ext = externalDataSourceProvider.getDataSource(code);
            log.info("external datasource: {} -> {}", code, ext);
        }
    }

    /**
     * Creates, setups and auto-starts param watcher daemon thread, using passed
     * config. Returns created and started thread for optional future
     * interactions.
     *
     */
    public ParamRuntimeWatcher startParamWatcher(WatcherConfig config) {
        // Needs parameterProvider and preparedParamCache from create(); before create() both are
        // null. Each call builds and starts a new watcher and overwrites the field, so destroy()
        // stops only the latest one.
        paramRuntimeWatcher = new ParamRuntimeWatcher(parameterProvider, preparedParamCache, versionInterceptor);
        paramRuntimeWatcher.setConfig(config);
        paramRuntimeWatcher.setEventListener(watcherEventListener);
        paramRuntimeWatcher.start();
        return paramRuntimeWatcher;
    }

    /**
     * Creates, setups and auto-starts function watcher daemon thread, using
     * passed config. Returns created and started thread for optional future
     * interactions.
     *
     */
    public FunctionRuntimeWatcher startFunctionWatcher(WatcherConfig config) {
        // Same ownership rule as startParamWatcher: the field keeps only the last watcher created.
        functionRuntimeWatcher = new FunctionRuntimeWatcher(functionProvider, functionCache);
        functionRuntimeWatcher.setConfig(config);
        functionRuntimeWatcher.setEventListener(watcherEventListener);
        functionRuntimeWatcher.start();
        return functionRuntimeWatcher;
    }

    /**
     * Creates, setups and auto-starts version watcher daemon thread, using
     * passed config. Returns created and started thread for optional future
     * interactions.
     *
     */
    public VersionRuntimeWatcher startVersionWatcher(WatcherConfig config) {
        // Holds both caches, and unlike the param and function watchers it is given no event
        // listener.
        versionRuntimeWatcher = new VersionRuntimeWatcher(versionDao, functionCache, preparedParamCache);
        versionRuntimeWatcher.setConfig(config);
        versionRuntimeWatcher.start();
        return versionRuntimeWatcher;
    }

    /**
     * Creates, setups and auto-starts schedule watcher daemon thread, using
     * configured schedule watcher pause. Returns created and started thread for
     * optional future interactions.
     *
     */
    public ScheduleRuntimeWatcher startScheduleWatcher() {
        scheduleRuntimeWatcher = new ScheduleRuntimeWatcher(scheduleProvider);
        // The config comes from scheduleWatcherPauseSeconds (default 10), not from a caller
        // argument.
        scheduleRuntimeWatcher.setConfig(new WatcherConfig(scheduleWatcherPauseSeconds));
        scheduleRuntimeWatcher.start();
        return scheduleRuntimeWatcher;
    }

    /**
     * Creates, setups and auto-starts refresh watcher daemon thread, using
     * passed config. Returns created and started thread for optional future
     * interactions.
     *
     */
    public RefreshRuntimeWatcher startRefreshWatcher(WatcherConfig config) {
        // Operates on preparedParamCache only and receives no event listener.
        refreshRuntimeWatcher = new RefreshRuntimeWatcher(preparedParamCache);
        refreshRuntimeWatcher.setConfig(config);
        refreshRuntimeWatcher.start();
        return refreshRuntimeWatcher;
    }

    /**
     * Creates, setups and auto-starts domain watcher daemon thread, using
     * passed config. Returns created and started thread for optional future
     * interactions.
     *
     */
    public DomainRuntimeWatcher startDomainWatcher(WatcherConfig watcherConf) {
        // When the domain cache is disabled, this returns the current field, which is null unless
        // an earlier enabled call set it.
        if (enableDomainCache) {
            // The cast requires domainCacheManager to implement WatcherDomainCacheManager. A
            // manager injected through redefineDomainCache must satisfy it too, or a
            // ClassCastException is thrown here.
            domainRuntimeWatcher = new DomainRuntimeWatcher((WatcherDomainCacheManager) domainCacheManager);
            domainRuntimeWatcher.setConfig(watcherConf);
            domainRuntimeWatcher.start();
        }
        return domainRuntimeWatcher;
    }

    /**
     * Runs asynchronous prefetch of declared parameters.
     *
     */
    public void startParameterPrefetch(HyperonEngineImpl engine) {
        log.debug("starting to prefetch some parameters (async) ...");
        // Reads the paramsToPrefetch field, not an argument; the initializer wraps the engine that
        // is passed in.
        ParamInitializer initializer = new ParamInitializerImpl(engine);

        new AsyncParamPrefetcher(paramsToPrefetch, initializer).prefetch();
    }

    /**
     * Stops all created watchers.
     */
    public void destroy() {
        // Watchers that were never started are null and skipped, for example all of them when
        // autoStartWatchers is false and no start method was called.
        BaseWatcher[] watchers = {paramRuntimeWatcher, functionRuntimeWatcher, versionRuntimeWatcher,
                scheduleRuntimeWatcher, domainRuntimeWatcher, devModeWatcher, refreshRuntimeWatcher};
        for (BaseWatcher watcher : watchers) {
            if (watcher != null) {
                watcher.stop();
            }
        }
    }

    /**
     * Must be set before create() to replace the default StdFunctionInterceptor and be installed
     * on a TordeTraEngine.
     */
    public void setLevelCreatorInterceptor(FunctionInvokerInterceptor levelCreatorInterceptor) {
        this.levelCreatorInterceptor = levelCreatorInterceptor;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setEnableDomainCache(boolean enableDomainCache) {
        // Read in create() for the domain component and the DOMAIN script global, and again when
        // startDomainWatcher runs.
        this.enableDomainCache = enableDomainCache;
    }

    @Deprecated
    public void setRefreshOnlyViaWatcher(boolean refreshOnlyViaWatcher) {
        this.refreshOnlyViaWatcher = refreshOnlyViaWatcher;
    }

    public void setAttributeInterceptor(AttributeInterceptor attributeInterceptor) {
        // Read when create() builds AttributeValueProvider; later changes do not reach a provider
        // that already exists.
        this.attributeInterceptor = attributeInterceptor;
    }

    public void setWatcherEventListener(WatcherEventListener watcherEventListener) {
        // Attached when the param and function watchers are created, so it must be set before they
        // start.
        this.watcherEventListener = watcherEventListener;
    }

    public AttributeInterceptor getAttributeInterceptor() {
        return attributeInterceptor;
    }

    public boolean isDeveloperMode() {
        return developerMode;
    }

    public void setDeveloperMode(boolean developerMode) {
        // Checked only during create(); username should be set alongside it.
        this.developerMode = developerMode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public DevModeWatcher getDevModeWatcher() {
        // Null unless developer mode was on when create() ran.
        return devModeWatcher;
    }

    public DevModeProvider getDevModeProvider() {
        return devModeProvider;
    }

    public boolean isValueNeverNull() {
        return valueNeverNull;
    }

    public boolean isAutoStartWatchers() {
        return autoStartWatchers;
    }

    public boolean isEnableDomainCache() {
        return enableDomainCache;
    }

    @Deprecated
    public boolean isRefreshOnlyViaWatcher() {
        return refreshOnlyViaWatcher;
    }

    public int getWatcherStartDelaySeconds() {
        return watcherStartDelaySeconds;
    }

    public int getWatcherPauseSeconds() {
        return watcherPauseSeconds;
    }

    public int getWatcherErrorPauseSeconds() {
        return watcherErrorPauseSeconds;
    }

    /**
     * Null until create() has run, as are the other components create() builds.
     */
    public MpParameterProvider getParameterProvider() {
        return parameterProvider;
    }

    public MpFunctionProvider getFunctionProvider() {
        return functionProvider;
    }

    public MpPropFunctionProvider getPropFunctionProvider() {
        return propFunctionProvider;
    }

    public PropFunctionInvoker getPropFunctionInvoker() {
        return propFunctionInvoker;
    }

    public RhinoFunctionInvoker getRhinoFunctionInvoker() {
        return rhinoFunctionInvoker;
    }

    public GroovyFunctionInvoker getGroovyFunctionInvoker() {
        return groovyFunctionInvoker;
    }

    public ParamRuntimeWatcher getParamRuntimeWatcher() {
        return paramRuntimeWatcher;
    }

    public FunctionRuntimeWatcher getFunctionRuntimeWatcher() {
        return functionRuntimeWatcher;
    }

    public VersionRuntimeWatcher getVersionRuntimeWatcher() {
        return versionRuntimeWatcher;
    }

    public ScheduleRuntimeWatcher getScheduleRuntimeWatcher() {
        return scheduleRuntimeWatcher;
    }

    public DomainRuntimeWatcher getDomainRuntimeWatcher() {
        return domainRuntimeWatcher;
    }

    public ExternalStorageDao getExternalStorageDao() {
        return externalDao;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public PreparedParamCache getPreparedParamCache() {
        return preparedParamCache;
    }

    public FunctionCache getFunctionCache() {
        return functionCache;
    }

    public VersionInterceptor getVersionInterceptor() {
        return versionInterceptor;
    }

    public MpDecodingStrategy getDecodingStrategy() {
        return decodingStrategy;
    }

    public MpDomainCacheProvider getDomainCacheProvider() {
        return domainCacheProvider;
    }

    public List<String> getParamsToPrefetch() {
        return paramsToPrefetch;
    }

    public int getScheduleWatcherPauseSeconds() {
        return scheduleWatcherPauseSeconds;
    }

    public MpScheduleProvider getScheduleProvider() {
        return scheduleProvider;
    }

    public FunctionInvokerInterceptor getLevelCreatorInterceptor() {
        return levelCreatorInterceptor;
    }

    public DomainCache getDomainCache() {
        return domainCache;
    }

    public VersionJdbcDao getVersionDao() {
        return versionDao;
    }

    public DomainCacheJdbcDao getDomainCacheJdbcDao() {
        return domainCacheJdbcDao;
    }

    public WatcherEventListener getWatcherEventListener() {
        return watcherEventListener;
    }

    public DomainCacheManager getDomainCacheManager() {
        return domainCacheManager;
    }

    public void addExternalDataSources(Map<String, DataSource> dataSourceMap) {

        // Each entry goes through addExternalDataSource, the same as in setExternalDataSources.
        for (Map.Entry<String, DataSource> e : dataSourceMap.entrySet()) {
            addExternalDataSource(e.getKey(), e.getValue());
        }
    }

    public void addExternalDataSource(String code, DataSource dataSource) {
        // externalDataSourceProvider exists only after setDataSource, so this must be called
        // afterwards; create() logs the registered sources.
        externalDataSourceProvider.withExternalDataSource(code, dataSource);
    }

    public void setExternalDataSources(Map<String, DataSource> map) {
        for (Map.Entry<String, DataSource> e : map.entrySet()) {
            addExternalDataSource(e.getKey(), e.getValue());
        }
    }

    public ExtSqlExecutor getExtSqlExecutor() {
        return extSqlExecutor;
    }

    public void redefineDomainCache(DomainCache newMpDomainCache,
                                    MpDomainCacheProvider newDomainCacheProvider,
                                    DomainCacheManager newDomainCacheManager) {
        // Call before create() so that createDomainCache and setupDomainCacheComponent reuse these
        // objects. A null manager makes create() build a fresh provider and manager, replacing the
        // provider given here.
        this.domainCache = newMpDomainCache;
        this.domainCacheProvider = newDomainCacheProvider;
        this.domainCacheManager = newDomainCacheManager;
    }

    public void setDbSchema(String dbSchema) {
        // Applied only during create(), and only when non-empty.
        this.dbSchema = dbSchema;
    }

    public String getDbSchema() {
        return dbSchema;
    }

    public WatcherConfig getRefreshWatcherConfig() {
        // Returns the stored instance that create() passes to the refresh watcher, not a copy.
        return refreshWatcherConfig;
    }

    public RefreshRuntimeWatcher getRefreshRuntimeWatcher() {
        return refreshRuntimeWatcher;
    }

    public WatcherConfig getParamWatcherConfig() {
        // Returns the stored instance that the watcher setters update and create() passes to the
        // param watcher.
        return paramWatcherConfig;
    }

    public WatcherConfig getFunctionWatcherConfig() {
        return functionWatcherConfig;
    }

    public EffectiveVersionResolver getEffectiveVersionResolver() {
        return effectiveVersionResolver;
    }
}
