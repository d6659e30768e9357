/*
 * Exports and imports snapshot ZIPs on a shared thread pool, each run under the security context
 * the caller passes in. An export turns each configured kind of element into one JSON entry, built
 * from direct SQL reads and from the function and parameter managers, optionally overlaid with the
 * current user's unpublished work-session changes. An import first reads every ZIP entry into
 * memory. It then binds a fresh work session and runs one job per kind in SnapshotElement order,
 * so profiles, regions and tags exist before the functions and parameters that refer to them.
 * Finally it folds the job statuses into one and either publishes the session or reports what is
 * left unpublished.
 */
package pl.dormezo.mpp.snapshot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.stereotype.Service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.LoginHelper;
import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.category.CategoryImportResult;
import pl.dormezo.mpp.imports.domain.DomainImportResult;
import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.imports.profile.ProfileImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionVersionImportResult;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.category.CategoryDto;
import pl.dormezo.mpp.mp.api.dto.domain.DomainProfileDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.FunctionCacheManager;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.Session;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.service.FunctionManager;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.category.CategoryManagementService;
import pl.dormezo.mpp.mp.service.domain.DomainProfileService;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.ParameterEntryCrudService;
import pl.dormezo.mpp.mp.service.region.RegionService;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.snapshot.configuration.exp.ElementConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.exp.item.CanDeleteElementsConfigurationItem;
import pl.dormezo.mpp.snapshot.configuration.exp.item.FromSessionFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.ProfileFilter;
import pl.dormezo.mpp.snapshot.configuration.exp.item.StartWithCodeFilter;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;
import pl.dormezo.mpp.snapshot.model.UnpublishedChange;

/**
 * Snapshots: a ZIP with one JSON file per kind of element (profiles with their regions and
 * versions, tags, the domain tables, functions, parameters with their entries). An import puts the
 * functions and parameters into a new backend work session of the importing user and, with
 * autocommit, publishes it when no job failed.
 */
@Service
public class SnapshotFacade {

    private static final Logger log = LoggerFactory.getLogger(SnapshotFacade.class);

    /**
     * The domain tables, parents first.
     */
    private static final String[] DOMAIN_TABLES = {"domaintype", "domaintypecollection", "domaintypeattribute", "domainelement",
            "domainelementattribute", "domainelementextraattr", "domainreference"};

    /**
     * JSON key written by withItems on export and read by importFunctions and importParameters;
     * when true, published heads whose code is not in the file are marked for deletion.
     */
    private static final String CAN_DELETE = "removeElementsNotInSnapshot";

    /**
     * JSON key of the item list inside the function and parameter files; the profile, tag and
     * domain files are bare lists or maps without this wrapper.
     */
    private static final String ITEMS = "items";

    /**
     * Used with Jackson's default settings for writing entries, reading them back and converting
     * nested values; one instance is shared by every background export and import.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Each export or import occupies one pool thread for its whole run; the cached pool starts new
     * threads as needed and reuses idle ones.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Used for raw reads of profiles, regions, tags and domain tables, and for direct inserts into
     * domainprofile and the domain tables, which bypass the work session.
     */
    private final JdbcTemplate jdbc;
    private final DomainProfileService profiles;
    private final RegionService regions;
    private final CategoryManagementService categories;
    private final FunctionManager functionManager;
    /**
     * Only consulted on import, to list the published function heads when deletion of absent
     * elements is requested.
     */
    private final FunctionCacheManager functions;
    /**
     * Supplies published parameter heads and, by session id, the pending parameter changes of a
     * work session.
     */
    private final ParamCacheManager params;
    private final MpCrudService2 crud;
    private final ParameterEntryCrudService entries;
    private final WorkSessionService workSessionService;

    public SnapshotFacade(JdbcTemplate jdbc, DomainProfileService profiles, RegionService regions, CategoryManagementService categories,
                          FunctionManager functionManager, FunctionCacheManager functions, ParamCacheManager params,
                          MpCrudService2 crud, ParameterEntryCrudService entries, WorkSessionService workSessionService) {
        this.jdbc = jdbc;
        this.profiles = profiles;
        this.regions = regions;
        this.categories = categories;
        this.functionManager = functionManager;
        this.functions = functions;
        this.params = params;
        this.crud = crud;
        this.entries = entries;
        this.workSessionService = workSessionService;
    }

    /**
     * Writes the snapshot ZIP (under the temporary directory) in the background, as the given user.
     */
    public CompletableFuture<SnapshotExportResult> exportSnapshot(SnapshotConfiguration configuration, SecurityContext securityContext) {
        // An IOException or RuntimeException inside export still completes the future normally,
        // with a failure result; anything else thrown completes it exceptionally.
        return CompletableFuture.supplyAsync(() -> as(securityContext, () -> export(configuration)), executor);
    }

    /**
     * Imports the snapshot ZIP in the background, as the given user.
     */
    public CompletableFuture<SnapshotImportResult> importSnapshot(ImportConfiguration configuration, SecurityContext securityContext) {
        // An unreadable ZIP yields an ERROR result, but exceptions from creating or publishing the
        // work session complete the future exceptionally.
        return CompletableFuture.supplyAsync(() -> as(securityContext, () -> importZip(configuration)), executor);
    }

    /**
     * Installs the given context only when one is passed; with null, the work runs under whatever
     * context the pool thread currently holds.
     */
    private static <T> T as(SecurityContext securityContext, Supplier<T> work) {
        if (securityContext != null) {
            SecurityHelper.setSecurityContext(securityContext);
        }
        try {
            return work.get();
        } finally {
            // Reset runs even when nothing was installed, so a pooled thread never carries one
            // user's context into the next task.
            SecurityHelper.resetSecurityContext();
        }
    }

    private SnapshotExportResult export(SnapshotConfiguration configuration) {
        // Each export gets its own directory named by the current time in milliseconds, giving for
        // example TMP/snapshot/export/1700000000000/snapshot.zip.
        Path zip = TmpDirResolver.TMP_DIR.resolve("snapshot").resolve("export")
                .resolve(String.valueOf(System.currentTimeMillis())).resolve("snapshot.zip");
        // Fetched once and passed to every element, but only used by those whose FromSessionFilter
        // asks for session contents.
        WorkSession session = workSessionService.getWorkSession(false);
        try {
            // Needed because the timestamped directory is new and newOutputStream does not create
            // parent directories.
            Files.createDirectories(zip.getParent());
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
                // Only the kinds present in the configuration produce entries, written in the
                // map's iteration order, under the names given by SnapshotElement.fileName.
                for (Map.Entry<SnapshotElement, ElementConfiguration> element : configuration.getConfigurations().entrySet()) {
                    out.putNextEntry(new ZipEntry(element.getKey().fileName()));
                    // The whole element is built as objects in memory and serialised in one piece
                    // before it is written into the entry.
                    out.write(mapper.writeValueAsBytes(exportElement(element.getKey(), element.getValue(), session)));
                    out.closeEntry();
                }
            }
            log.debug("snapshot exported to {}", zip);
            return SnapshotExportResult.success(zip);
        } catch (IOException | RuntimeException e) {
            log.error("snapshot export failed", e);
            return SnapshotExportResult.failure(e.getMessage());
        }
    }

    private Object exportElement(SnapshotElement element, ElementConfiguration configuration, WorkSession session) {
        // Each configuration item is optional and a missing one means no filtering, so an empty
        // configuration exports everything of that kind.
        ProfileFilter profileFilter = configuration.getItem(ProfileFilter.class);
        FromSessionFilter fromSession = configuration.getItem(FromSessionFilter.class);
        StartWithCodeFilter codeFilter = configuration.getItem(StartWithCodeFilter.class);
        CanDeleteElementsConfigurationItem canDelete = configuration.getItem(CanDeleteElementsConfigurationItem.class);
        // Stays null unless FromSessionFilter is present and switched on; null makes the function
        // and parameter exports show only published state.
        WorkSession seenSession = fromSession != null && fromSession.isFromSession() ? session : null;
        switch (element) {
            // Profiles honour only the profile filter, applied to the profile's own code; tags and
            // domain rows are always exported in full.
            case PROFILE:
                return exportProfiles(profileFilter);
            case TAG:
                return jdbc.queryForList("select name from category order by name", String.class);
            case DOMAIN:
                return exportDomain();
            case FUNCTION:
                // Functions and parameters are filtered by the profile of their region and by code
                // prefix before each is flattened into a plain map.
                return withItems(canDelete, exportFunctions(seenSession).stream()
                        .filter(f -> accepts(profileFilter, codeFilter, f.getCode(), f.getRegion()))
                        .map(this::functionItem).collect(Collectors.toList()));
            case PARAM:
                return withItems(canDelete, exportParameters(seenSession).stream()
                        .filter(p -> accepts(profileFilter, codeFilter, p.getCode(), p.getRegion()))
                        .map(this::parameterItem).collect(Collectors.toList()));
            default:
                throw new IllegalArgumentException("not exported: " + element);
        }
    }

    private static boolean accepts(ProfileFilter profileFilter, StartWithCodeFilter codeFilter, String code, RegionDto region) {
        // An element without a region passes null to the profile filter; with both filters absent
        // every element is accepted, and both must accept when both are given.
        return (profileFilter == null || profileFilter.accepts(region == null ? null : region.getProfileCode()))
                && (codeFilter == null || codeFilter.accepts(code));
    }

    private static Map<String, Object> withItems(CanDeleteElementsConfigurationItem canDelete, List<Map<String, Object>> items) {
        Map<String, Object> file = new LinkedHashMap<>();
        // Without the item the flag is written as false, so an import of the file then deletes
        // nothing.
        file.put(CAN_DELETE, canDelete != null && canDelete.isCanDelete());
        file.put(ITEMS, items);
        return file;
    }

    /**
     * Builds each accepted profile with its non-archived regions, and for each region its
     * non-archived versions ordered by id, one nested query per region.
     */
    private List<Map<String, Object>> exportProfiles(ProfileFilter profileFilter) {
        List<Map<String, Object>> exported = new ArrayList<>();
        for (DomainProfileDto profile : profiles.getAll()) {
            if (profileFilter != null && !profileFilter.accepts(profile.getCode())) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("code", profile.getCode());
            item.put("name", profile.getName());
            item.put("regions", jdbc.query("select id, code from region where profile_code = ? and archive = 0 order by code", (rs, i) -> {
                Map<String, Object> region = new LinkedHashMap<>();
                region.put("code", rs.getString("code"));
                // The quoted alias keeps the key exactly "number" whatever case the database gives
                // unquoted names, matching the key importProfiles reads back.
                region.put("versions", jdbc.queryForList("select versionnumber as \"number\", active from regionversion"
                        + " where region_id = ? and archive = 0 order by id", rs.getInt("id")));
                return region;
            }, profile.getCode()));
            exported.add(item);
        }
        return exported;
    }

    private Map<String, List<Map<String, Object>>> exportDomain() {
        Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
        // Tables are written in the parent-first order of DOMAIN_TABLES, each table's rows ordered
        // by id; the names come from the constant, not from input.
        for (String table : DOMAIN_TABLES) {
            tables.put(table, jdbc.queryForList("select * from " + table + " order by id").stream()
                    .map(SnapshotFacade::portable).collect(Collectors.toList()));
        }
        return tables;
    }

    /**
     * Row values as JSON holds them: dates as their text.
     */
    private static Map<String, Object> portable(Map<String, Object> row) {
        Map<String, Object> values = new LinkedHashMap<>();
        // Column names are lower-cased so that on import they match the allowed column-name
        // pattern and the "id" lookup; Date values, including SQL timestamps, become their
        // toString text.
        row.forEach((column, value) -> values.put(column.toLowerCase(), value instanceof Date ? value.toString() : value));
        return values;
    }

    private List<FunctionDto> exportFunctions(WorkSession seenSession) {
        // The possibly null session is bound for the duration of the read so the function manager
        // sees its pending changes; unbinding in finally keeps the binding from outliving the
        // call.
        SessionManager.bind(seenSession);
        try {
            return functionManager.getAllHeads(seenSession != null).collect(Collectors.toList());
        } finally {
            SessionManager.unbind();
        }
    }

    /**
     * Starts from the published heads keyed by code and region version, drops those the session
     * marks for deletion, then lets the session's updated copies replace or add entries with the
     * same key.
     */
    private List<ParameterDto> exportParameters(WorkSession seenSession) {
        Map<String, ParameterDto> seen = new LinkedHashMap<>();
        for (ParameterDto head : params.load("p.head = 1 and p.archive = 0")) {
            seen.put(key(head.getCode(), head.getRegionVersion()), head);
        }
        if (seenSession != null) {
            Session session = params.getSession(seenSession.getId());
            // Removing through the values view removes the whole map entry, so a deleted head is
            // not exported.
            seen.values().removeIf(p -> session.isParamMarkedToDelete(p.getCode(), number(p.getRegionVersion())));
            for (ParameterDto copy : session.getParamsToUpdate()) {
                seen.put(key(copy.getCode(), copy.getRegionVersion()), copy);
            }
        }
        return new ArrayList<>(seen.values());
    }

    /**
     * Joins code and version number, for example "RATE" in version "2" gives "RATE@2" and a
     * parameter with no region version gives "RATE@null".
     */
    private static String key(String code, RegionVersionDto version) {
        return code + "@" + number(version);
    }

    private static String number(RegionVersionDto version) {
        return version == null ? null : version.getNumber();
    }

    private Map<String, Object> functionItem(FunctionDto function) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("code", function.getCode());
        item.put("type", function.getImpl().getType());
        // Only argument names are exported; importFunctions rebuilds each formal argument from its
        // name alone.
        item.put("args", FunctionImplDto.getArguments(function).stream().map(FunctionFormalArgumentDto::getName).collect(Collectors.toList()));
        // Any implementation that is not Groovy is read as Rhino; another type would throw
        // ClassCastException, which export reports as a failed snapshot.
        item.put("body", function.getImpl() instanceof GroovyFunctionDto ? ((GroovyFunctionDto) function.getImpl()).getBody()
                : ((RhinoFunctionDto) function.getImpl()).getBody());
        putRegion(item, function.getRegion(), function.getRegionVersion());
        item.put("categories", function.getCategories().stream().map(CategoryDto::getName).collect(Collectors.toList()));
        return item;
    }

    private Map<String, Object> parameterItem(ParameterDto parameter) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("code", parameter.getCode());
        item.put("label", parameter.getLabel());
        item.put("description", parameter.getDescription());
        item.put("nullable", parameter.isNullable());
        item.put("cacheable", parameter.isCacheable());
        item.put("sort", parameter.getSort());
        item.put("slave", parameter.isSlave());
        item.put("masterName", parameter.getMasterName());
        item.put("distinct", parameter.isDistinct());
        putRegion(item, parameter.getRegion(), parameter.getRegionVersion());
        item.put("categories", parameter.getCategories().stream().map(CategoryDto::getName).collect(Collectors.toList()));
        item.put("inputLevels", parameter.getInputLevels());
        item.put("outputLevels", parameter.getOutputLevels());
        // Entries are read by this parameter's id, so a session copy contributes its own pending
        // rows rather than the published ones.
        item.put("entries", entries.read(parameter.getId()).stream().map(ParameterEntryDto::getRow).collect(Collectors.toList()));
        return item;
    }

    private static void putRegion(Map<String, Object> item, RegionDto region, RegionVersionDto version) {
        item.put("region", region == null ? null : region.getCode());
        item.put("profile", region == null ? null : region.getProfileCode());
        // A null region or version is written as null, which findRegionVersion on import reads as
        // no region at all.
        item.put("version", number(version));
    }

    private SnapshotImportResult importZip(ImportConfiguration configuration) {
        SnapshotImportResult result = new SnapshotImportResult();
        Map<String, byte[]> files;
        try {
            // The whole archive is held in memory as bytes before anything is imported.
            files = read(configuration.getSnapshotZipPath());
        } catch (IOException e) {
            result.setImportStatus(GeneralImportStatus.ERROR);
            result.setMessage("unreadable snapshot: " + e.getMessage());
            return result;
        }
        // Created before any job runs, so every function and parameter change of this import lands
        // in this one session.
        WorkSession session = workSessionService.createBackendSession(null);
        // Bound around all jobs and unbound in finally, including when a job ends with an error.
        SessionManager.bind(session);
        try {
            // Kinds whose file is absent from the ZIP are skipped and get no job result at all.
            for (SnapshotElement element : SnapshotElement.getImportRootElements()) {
                byte[] file = files.get(element.fileName());
                if (file != null) {
                    // importJob turns IOException and RuntimeException into a failed job result,
                    // so one broken file does not stop the kinds after it.
                    result.getJobResults().put(element, importJob(element, file, session));
                }
            }
        } finally {
            SessionManager.unbind();
        }
        // The overall status is the highest job status by GeneralImportStatus declaration order,
        // starting from OK; no jobs at all leaves it OK.
        GeneralImportStatus status = GeneralImportStatus.OK;
        for (ImportJobResult<? extends ImportResult> job : result.getJobResults().values()) {
            if (job.getJobStatus().compareTo(status) > 0) {
                status = job.getJobStatus();
            }
        }
        result.setImportStatus(status);
        // Publishing needs both autocommit and an overall status other than ERROR; otherwise the
        // session stays open for review.
        if (configuration.isAutocommitEnabled() && status != GeneralImportStatus.ERROR) {
            workSessionService.publishWorkSessionTx(session.getId(), "snapshot import", null);
            result.setMessage("snapshot imported and published");
        } else {
            // Re-read by id so its element list reflects everything the jobs added, including
            // DELETE elements.
            WorkSession imported = workSessionService.get(session.getId());
            for (WorkSessionElement element : imported.getElements()) {
                // Function elements are reported under the FUNCTION job and every other element
                // type under the PARAM job.
                ImportJobResult<? extends ImportResult> job = result.getJobResults()
                        .get(element.getElementType() == MpElementType.FUNCTION ? SnapshotElement.FUNCTION : SnapshotElement.PARAM);
                job.getUnpublishedChanges().add(new UnpublishedChange(element.getElementType().name(), element.getElementCode(), session.getId()));
            }
            result.setMessage("snapshot imported into work session " + session.getId() + ", not published");
        }
        return result;
    }

    /**
     * Maps each entry name to its content; if two entries share a name the later one wins, and
     * names not produced by SnapshotElement.fileName are never read.
     */
    private static Map<String, byte[]> read(Path zip) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                files.put(entry.getName(), readAll(in));
            }
        }
        return files;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads only to the end of the current ZIP entry, since ZipInputStream signals end of
        // stream at each entry boundary.
        in.transferTo(bytes);
        return bytes.toByteArray();
    }

    /**
     * Parses the file into the shape its exporter wrote, then dispatches to the matching import;
     * parsing and import errors both end up in a failed result carrying the message.
     */
    private ImportJobResult<? extends ImportResult> importJob(SnapshotElement element, byte[] file, WorkSession session) {
        try {
            switch (element) {
                case PROFILE:
                    return importProfiles(mapper.readValue(file, new TypeReference<List<Map<String, Object>>>() { }));
                case TAG:
                    return importTags(mapper.readValue(file, new TypeReference<List<String>>() { }));
                case DOMAIN:
                    return importDomain(mapper.readValue(file, new TypeReference<Map<String, List<Map<String, Object>>>>() { }));
                case FUNCTION:
                    return importFunctions(mapper.readValue(file, new TypeReference<Map<String, Object>>() { }), session);
                case PARAM:
                    return importParameters(mapper.readValue(file, new TypeReference<Map<String, Object>>() { }), session);
                default:
                    throw new IllegalArgumentException("not imported: " + element);
            }
        } catch (IOException | RuntimeException e) {
            log.error("import of " + element + " failed", e);
            // A plain ImportJobResult is used because the element-specific result type cannot be
            // known once the job has failed.
            ImportJobResult<ImportResult> failed = new ImportJobResult<>(element);
            failed.setFailed(true);
            failed.setMessage(e.getMessage());
            return failed;
        }
    }

    @SuppressWarnings("unchecked")
    private ImportJobResult<ProfileImportResult> importProfiles(List<Map<String, Object>> items) {
        ImportJobResult<ProfileImportResult> job = new ImportJobResult<>(SnapshotElement.PROFILE);
        for (Map<String, Object> item : items) {
            String code = (String) item.get("code");
            ProfileImportResult result = new ProfileImportResult();
            result.setProfileCode(code);
            if (profiles.exists(code)) {
                result.setAction("EXISTING");
            } else {
                jdbc.update("insert into domainprofile (code, name) values (?, ?)", code, item.get("name"));
                result.setAction("CREATED");
            }
            for (Map<String, Object> region : (List<Map<String, Object>>) item.get("regions")) {
                RegionImportResult regionResult = new RegionImportResult();
                regionResult.setRegionCode((String) region.get("code"));
                for (Map<String, Object> version : (List<Map<String, Object>>) region.get("versions")) {
                    RegionVersionImportResult versionResult = new RegionVersionImportResult();
                    versionResult.setVersion((String) version.get("number"));
                    // The active flag matters only when the version is created; an existing
                    // version keeps its own state and is reported as "existing".
                    versionResult.setMessage(regionVersion(regionResult.getRegionCode(), code, versionResult.getVersion(),
                            Boolean.TRUE.equals(version.get("active"))) ? "created" : "existing");
                    regionResult.getRegionVersionImportResults().add(versionResult);
                }
                result.getRegionImportResults().add(regionResult);
            }
            job.add(result);
        }
        return job;
    }

    /**
     * Finds the region version, creating the region and the version when missing; true when the
     * version was created.
     */
    private boolean regionVersion(String regionCode, String profile, String number, boolean active) {
        // Goes through region so the region is created first when missing; a null from
        // findVersionBy means the version does not exist yet.
        RegionDto region = region(regionCode, profile);
        if (regions.findVersionBy(region.getId(), number) != null) {
            return false;
        }
        RegionVersionDto version = new RegionVersionDto();
        version.setRegionId(region.getId());
        version.setRegionCode(regionCode);
        version.setNumber(number);
        version.setActive(active);
        // The creator is the user whose security context as installed on this thread.
        version.setCreatedBy(LoginHelper.getCurrentUserName());
        version.setCreatedDate(new Date());
        regions.importRegionVersion(version);
        return true;
    }

    private RegionDto region(String regionCode, String profile) {
        // Looked up by code within the profile, so the same region code in two profiles gives two
        // separate regions.
        RegionDto region = regions.getByCode(regionCode, profile);
        if (region == null) {
            region = new RegionDto();
            region.setCode(regionCode);
            region.setProfileCode(profile);
            region.setCreatedBy(LoginHelper.getCurrentUserName());
            region.setCreatedDate(new Date());
            regions.save(region);
        }
        return region;
    }

    /**
     * An item without a region code belongs to no region and gets a null version. Otherwise the
     * region and version are created if missing, as inactive when created here, and then looked up
     * again so the returned version comes from the region service.
     */
    private RegionVersionDto findRegionVersion(Map<String, Object> item) {
        String regionCode = (String) item.get("region");
        if (regionCode == null) {
            return null;
        }
        String profile = (String) item.get("profile");
        String number = (String) item.get("version");
        regionVersion(regionCode, profile, number, false);
        // region is called again and finds the region that regionVersion may have just created.
        RegionVersionDto version = regions.findVersionBy(region(regionCode, profile).getId(), number);
        version.setRegionCode(regionCode);
        return version;
    }

    private ImportJobResult<CategoryImportResult> importTags(List<String> names) {
        ImportJobResult<CategoryImportResult> job = new ImportJobResult<>(SnapshotElement.TAG);
        for (String name : names) {
            CategoryImportResult result = new CategoryImportResult();
            result.setCategoryCode(name);
            // The action is CREATED when the returned category has no id, otherwise EXISTING;
            // duplicate names in the file are each looked up again.
            result.setAction(category(name).getId() == null ? "CREATED" : "EXISTING");
            job.add(result);
        }
        return job;
    }

    private CategoryDto category(String name) {
        CategoryDto category = categories.getByName(name);
        if (category == null) {
            category = new CategoryDto();
            category.setName(name);
            categories.add(category);
        }
        return category;
    }

    /**
     * Inserts only rows whose id is not yet in the table and never updates existing rows; tables
     * missing from the file count as empty, and the parent-first order lets child rows refer to
     * parents inserted earlier in the same run.
     */
    private ImportJobResult<DomainImportResult> importDomain(Map<String, List<Map<String, Object>>> tables) {
        ImportJobResult<DomainImportResult> job = new ImportJobResult<>(SnapshotElement.DOMAIN);
        int imported = 0;
        int existing = 0;
        for (String table : DOMAIN_TABLES) {
            for (Map<String, Object> row : tables.getOrDefault(table, List.of())) {
                if (jdbc.queryForObject("select count(*) from " + table + " where id = ?", Integer.class, row.get("id")) > 0) {
                    existing++;
                } else {
                    for (String column : row.keySet()) {
                        // Column names come from the file and go straight into the SQL text, so
                        // each must be lower-case letters, digits and underscores; one bad name
                        // fails the whole domain job.
                        if (!column.matches("[a-z_][a-z0-9_]*")) {
                            throw new IllegalArgumentException("invalid column name in " + table + ": " + column);
                        }
                    }
                    String columns = String.join(", ", row.keySet());
                    String marks = row.keySet().stream().map(c -> "?").collect(Collectors.joining(", "));
                    // keySet and values of the same map iterate in the same order, so a row such
                    // as id 5 and code X becomes insert into domaintype (id, code) values (?, ?)
                    // with 5 and X bound.
                    jdbc.update("insert into " + table + " (" + columns + ") values (" + marks + ")", row.values().toArray());
                    imported++;
                }
            }
        }
        DomainImportResult result = new DomainImportResult();
        result.setDomainImportStatus(imported + " rows imported, " + existing + " already present");
        job.add(result);
        // The skipped count equals the rows found already present.
        job.setSkippedCount(existing);
        return job;
    }

    @SuppressWarnings("unchecked")
    private ImportJobResult<FunctionImportResult> importFunctions(Map<String, Object> file, WorkSession session) {
        ImportJobResult<FunctionImportResult> job = new ImportJobResult<>(SnapshotElement.FUNCTION);
        Set<String> codes = new HashSet<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) file.get(ITEMS)) {
            FunctionImportResult result = new FunctionImportResult();
            result.setFunctionCode((String) item.get("code"));
            result.setRegionCode((String) item.get("region"));
            result.setProfileCode((String) item.get("profile"));
            result.setVersion((String) item.get("version"));
            // Recorded before the try, so the code of an item that failed to import is still
            // protected from the deletion pass below.
            codes.add(result.getFunctionCode());
            try {
                FunctionDto function = new FunctionDto();
                function.setName(result.getFunctionCode());
                FunctionImplDto impl;
                // Only the GROOVY type code gives a Groovy implementation; any other or missing
                // type is imported as Rhino.
                if (FunctionType.GROOVY.code().equals(item.get("type"))) {
                    impl = new GroovyFunctionDto();
                    ((GroovyFunctionDto) impl).setBody((String) item.get("body"));
                } else {
                    impl = new RhinoFunctionDto();
                    ((RhinoFunctionDto) impl).setBody((String) item.get("body"));
                }
                impl.setArguments(((List<String>) item.get("args")).stream().map(FunctionFormalArgumentDto::new).collect(Collectors.toList()));
                function.setImpl(impl);
                function.setType(impl.getType());
                function.setRegionVersion(findRegionVersion(item));
                for (String name : (List<String>) item.get("categories")) {
                    function.getCategories().add(category(name));
                }
                functionManager.importFunction(function);
                // The action is read from the session's element list after the import, as the last
                // operation recorded for this code.
                result.setAction(operation(session, MpElementType.FUNCTION, result.getFunctionCode()));
            } catch (RuntimeException e) {
                result.setImportStatus(GeneralImportStatus.ERROR);
                result.setMessage(e.getMessage());
            }
            job.add(result);
        }
        if (Boolean.TRUE.equals(file.get(CAN_DELETE))) {
            int deleted = 0;
            // Codes are compared without region, so a code present in any region of the file keeps
            // every published head with that code.
            for (FunctionDto head : functions.find("f.head = 1 and f.archive = 0")) {
                if (!codes.contains(head.getCode())) {
                    functionManager.markFunctionToDelete(head.getId());
                    deleted++;
                }
            }
            job.setDeletedCount(deleted);
        }
        return job;
    }

    @SuppressWarnings("unchecked")
    private ImportJobResult<ParameterImportResult> importParameters(Map<String, Object> file, WorkSession session) {
        ImportJobResult<ParameterImportResult> job = new ImportJobResult<>(SnapshotElement.PARAM);
        Set<String> codes = new HashSet<>();
        for (Map<String, Object> item : (List<Map<String, Object>>) file.get(ITEMS)) {
            ParameterImportResult result = new ParameterImportResult();
            result.setParameterCode((String) item.get("code"));
            result.setRegionCode((String) item.get("region"));
            result.setProfileCode((String) item.get("profile"));
            result.setVersion((String) item.get("version"));
            codes.add(result.getParameterCode());
            try {
                ParameterDto parameter = new ParameterDto();
                parameter.setCode(result.getParameterCode());
                parameter.setLabel((String) item.get("label"));
                parameter.setDescription((String) item.get("description"));
                parameter.setNullable(Boolean.TRUE.equals(item.get("nullable")));
                parameter.setCacheable(Boolean.TRUE.equals(item.get("cacheable")));
                parameter.setSort((String) item.get("sort"));
                parameter.setSlave(Boolean.TRUE.equals(item.get("slave")));
                parameter.setMasterName((String) item.get("masterName"));
                parameter.setDistinct(Boolean.TRUE.equals(item.get("distinct")));
                parameter.setRegionVersion(findRegionVersion(item));
                for (String name : (List<String>) item.get("categories")) {
                    parameter.getCategories().add(category(name));
                }
                parameter.setInputLevels(mapper.convertValue(item.get("inputLevels"), new TypeReference<List<InputLevelDto>>() { }));
                parameter.setOutputLevels(mapper.convertValue(item.get("outputLevels"), new TypeReference<List<OutputLevelDto>>() { }));
                ParameterDto copy = crud.createTempParameter(parameter);
                // Entries are converted to string arrays, one per row, in the shape the export
                // wrote from each entry's row.
                entries.insert(copy.getId(), mapper.convertValue(item.get("entries"), new TypeReference<List<String[]>>() { }));
                crud.activateParameter(session, copy.getId(), parameter.getCode());
            } catch (RuntimeException e) {
                result.setImportStatus(GeneralImportStatus.ERROR);
                result.setMessage(e.getMessage());
            }
            job.add(result);
        }
        // Unlike functions, deletion of parameters is recorded by adding a DELETE element for each
        // absent head straight to the work session, with the head's region version id when it has
        // one.
        if (Boolean.TRUE.equals(file.get(CAN_DELETE))) {
            int deleted = 0;
            for (ParameterDto head : params.load("p.head = 1 and p.archive = 0")) {
                if (!codes.contains(head.getCode())) {
                    Integer version = head.getRegionVersion() == null ? null : head.getRegionVersion().getId();
                    workSessionService.addElement(session, MpElementType.PARAMETER, MpOperation.DELETE, head.getCode(), head.getId(), version, head.getId());
                    deleted++;
                }
            }
            job.setDeletedCount(deleted);
        }
        return job;
    }

    /**
     * What the import did to the element in the session (CREATE or UPDATE).
     */
    private static String operation(WorkSession session, MpElementType type, String code) {
        return session.getElements().stream()
                .filter(e -> e.getElementType() == type && e.getElementCode().equals(code))
                .map(e -> e.getOperation().name()).reduce((a, b) -> b).orElse(null);
    }
}
