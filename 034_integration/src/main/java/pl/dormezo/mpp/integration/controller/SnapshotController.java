/*
 * Exposes snapshot export and import over HTTP and blocks the request thread on the asynchronous
 * SnapshotFacade calls. Export converts an optional request body to a SnapshotConfiguration, waits
 * for the export under the caller's security context, and streams the produced zip with its size
 * and file name, or answers 500 with no body. Import stages the upload under a unique temporary
 * directory and runs the default configuration with the chosen autocommit flag. The result becomes
 * a DTO whose status picks the HTTP code, and the staged file and its directory are deleted
 * whether or not the import succeeded.
 */
package pl.dormezo.mpp.integration.controller;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.controller.converter.SnapshotExportConfigRequestConverter;
import pl.dormezo.mpp.integration.model.snapshot.export.SnapshotExportConfigRequestDto;
import pl.dormezo.mpp.integration.model.snapshot.imp.SnapshotImportResultDto;
import pl.dormezo.mpp.integration.snapshot.ImportResultConverter;
import pl.dormezo.mpp.snapshot.SnapshotFacade;
import pl.dormezo.mpp.snapshot.TmpDirResolver;
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

@RestController
@RequestMapping("/snapshot")
public class SnapshotController {

    /**
     * Named by the simple class name rather than the fully qualified one.
     */
    private final Logger log = LoggerFactory.getLogger(this.getClass().getSimpleName());

    private static final String APPLICATION_ZIP = "application/zip";

    /**
     * Each upload is staged as <tmp>/snapshot/import/<current millis>-<random uuid>/snapshot.zip.
     */
    private static final Path SNAPSHOT_IMPORT_TMP_PATH = TmpDirResolver.TMP_DIR.resolve("snapshot").resolve("import");
    private static final String SNAPSHOT_FILENAME = "snapshot.zip";

    private final SnapshotFacade snapshot;
    private final ImportResultConverter importResultConverter;
    private final SnapshotExportConfigRequestConverter requestConverter;

    @Autowired
    public SnapshotController(SnapshotFacade snapshot, ImportResultConverter importResultConverter, SnapshotExportConfigRequestConverter requestConverter) {
        this.snapshot = snapshot;
        this.importResultConverter = importResultConverter;
        this.requestConverter = requestConverter;
    }

    @PostMapping(value = "/export", produces = APPLICATION_ZIP)
    public ResponseEntity<Resource> exportSnapshot(@RequestBody(required = false) SnapshotExportConfigRequestDto requestConfig) throws Exception {
        log.debug("Export for config: {}", requestConfig);

        SnapshotExportResult snapshotExportResult = getSnapshotExportResult(requestConfig);

        if (snapshotExportResult.isExportSuccessful()) {
            Path snapshotZipPath = snapshotExportResult.getSnapshotZipPath();
            HttpHeaders headers = buildHeadersForSnapshotFile(snapshotZipPath);
            FileSystemResource resource = new FileSystemResource(snapshotZipPath.toFile());
            return new ResponseEntity<>(resource, headers, HttpStatus.OK);
        } else {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }

    }

    private HttpHeaders buildHeadersForSnapshotFile(Path snapshotZipPath) throws IOException {
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Disposition", String.format("inline; filename=%s", snapshotZipPath.getFileName()));
        // Content-Length is the zip's size on disk when the response is built; an IOException
        // reading it propagates out of the export.
        headers.add("Content-Length", String.valueOf(Files.size(snapshotZipPath)));
        return headers;
    }

    private SnapshotExportResult getSnapshotExportResult(SnapshotExportConfigRequestDto requestConfig) throws Exception {
        // get blocks until the export future completes. The security context is read on the
        // request thread and handed to the facade.
        return snapshot.exportSnapshot(getSnapshotConfiguration(requestConfig), SecurityHelper.getSecurityContext()).get();
    }

    @PostMapping(value = "/import", consumes = "multipart/form-data")
    public ResponseEntity<SnapshotImportResultDto> importSnapshot(@RequestParam(value = "file") MultipartFile snapshotFile,
                                                                  @RequestParam(value = "autocommit", defaultValue = "false") boolean autocommit) throws ExecutionException, InterruptedException {

        // Staging happens before the try, so a failed transfer throws IllegalArgumentException
        // without reaching the finally cleanup.
        Path snapshotFilePath = convertToZipFile(snapshotFile);
        ResponseEntity<SnapshotImportResultDto> response;
        try {
            // thenApply runs the DTO converter and then the response wrapper once the import
            // future completes. get blocks and rethrows any failure in that chain as
            // ExecutionException.
            response = launchImportSnapshot(snapshotFilePath, autocommit)
                    .thenApply(importResultConverter)
                    .thenApply(this::wrapToResponse)
                    .get();
        } finally {
            // Runs once the import has finished or failed. The staged file is no longer needed by then.
            deleteTempDirectories(snapshotFilePath);
        }

        return response;
    }

    private ResponseEntity<SnapshotImportResultDto> wrapToResponse(SnapshotImportResultDto dto) {
        return new ResponseEntity<>(dto, getResponseHttpCode(dto.getImportStatus()));
    }

    /**
     * Any IOException from creating the directories or transferring the upload is wrapped in
     * IllegalArgumentException.
     */
    private Path convertToZipFile(MultipartFile snapshotFile) {
        final Path snapshotFilePath = getSnapshotImportFilePath();
        try {
            Files.createDirectories(snapshotFilePath);
            log.info("Imported file with name: {} will be transferred to: {}", snapshotFile.getOriginalFilename(), snapshotFilePath);
            snapshotFile.transferTo(snapshotFilePath.toFile());

            return snapshotFilePath;

        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Path getSnapshotImportFilePath() {
        return getUniqueImportTmpDirectory().resolve(SNAPSHOT_FILENAME);
    }

    private Path getUniqueImportTmpDirectory() {
        // The directory name is the current time in milliseconds followed by a random UUID.
        return SNAPSHOT_IMPORT_TMP_PATH.resolve(System.currentTimeMillis() + "-" + UUID.randomUUID());
    }

    /**
     * Autocommit is the only setting changed from the default configuration built for the staged
     * zip.
     */
    private CompletableFuture<SnapshotImportResult> launchImportSnapshot(Path zipFilePath, boolean autocommit) {
        ImportConfiguration defaultImportConfiguration = ImportConfiguration.createDefaultImportConfiguration(zipFilePath);
        defaultImportConfiguration.setAutocommitEnabled(autocommit);

        return snapshot.importSnapshot(defaultImportConfiguration, SecurityHelper.getSecurityContext());
    }

    /**
     * The file is deleted before its directory because Files.delete refuses a non-empty directory.
     * Only that unique directory is removed; the shared snapshot/import parent stays. An
     * IOException here becomes IllegalArgumentException, and because this runs in a finally, it
     * replaces any exception already thrown by the import.
     */
    private void deleteTempDirectories(Path snapshotFilePath) {
        try {
            Files.delete(snapshotFilePath);
            Files.delete(snapshotFilePath.getParent());
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private HttpStatus getResponseHttpCode(GeneralImportStatus importStatus) {
        // Only ERROR maps to 500; every other status yields 200.
        return importStatus == GeneralImportStatus.ERROR ? HttpStatus.INTERNAL_SERVER_ERROR : HttpStatus.OK;
    }

    private SnapshotConfiguration getSnapshotConfiguration(SnapshotExportConfigRequestDto requestConfig) {
        return requestConverter.getSnapshotConfiguration(requestConfig);
    }

}
