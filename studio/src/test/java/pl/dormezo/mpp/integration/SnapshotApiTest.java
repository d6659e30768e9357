/*
 * Exports the seeded studio as a ZIP over HTTP, imports it into a second application started on an
 * empty in-memory database, and checks that re-exporting gives identical param.json and
 * function.json. A second test imports a hand-built ZIP with a function that fails and checks it
 * is not deleted. files reads a ZIP into name-to-text pairs for both tests.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.test.web.servlet.MvcResult;

import pl.dormezo.mpp.MppApplication;
import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.integration.controller.converter.SnapshotExportConfigRequestConverter;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.SnapshotFacade;
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

/**
 * I9: the exported snapshot is a ZIP; imported (with autocommit) into a studio with an empty
 * database it gives back the same parameters and functions.
 */
class SnapshotApiTest extends ApiTest {

    /**
     * The facade of the seeded studio, called directly without HTTP.
     */
    @Autowired
    private SnapshotFacade snapshotFacade;

    @Test
    void exportedSnapshotRestoresAnEmptyStudio() throws Exception {
        // An empty JSON body asks for the default export.
        MvcResult export = call(post("/snapshot/export"), "{}");
        assertEquals(200, export.getResponse().getStatus());
        assertEquals("application/zip", export.getResponse().getContentType());
        Map<String, String> exported = files(new ByteArrayInputStream(export.getResponse().getContentAsByteArray()));
        // The seeded studio exports three parameters.
        assertEquals(3, mapper.readTree(exported.get("param.json")).get("items").size());

        // The bytes are written to a file because the import configuration is built from a path.
        Path zip = Files.createTempDirectory("snapshot").resolve("snapshot.zip");
        Files.write(zip, export.getResponse().getContentAsByteArray());
        // A second context with its own random in-memory database and a random port. The seed
        // script is replaced by an optional one, so the database starts empty. try-with-resources
        // closes the context at the end.
        try (ConfigurableApplicationContext empty = new SpringApplicationBuilder(MppApplication.class).properties(
                "server.port=0",
                "spring.datasource.url=jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE",
                "spring.sql.init.data-locations=optional:classpath:no-seed.sql").run()) {
            // The facade takes the security context as an argument, so admin is built by hand
            // here.
            SecurityContext admin = new SecurityContextImpl(new UsernamePasswordAuthenticationToken("admin", null, List.of()));
            SnapshotFacade snapshot = empty.getBean(SnapshotFacade.class);
            ImportConfiguration configuration = ImportConfiguration.createDefaultImportConfiguration(zip);
            // Autocommit is switched on so the imported elements are in place for the re-export.
            configuration.setAutocommitEnabled(true);
            // get() waits for the import to finish.
            SnapshotImportResult imported = snapshot.importSnapshot(configuration, admin).get();
            assertEquals(GeneralImportStatus.OK, imported.getImportStatus(), imported.toString());

            // A null request gives the converter's default snapshot configuration.
            Path reexported = snapshot.exportSnapshot(empty.getBean(SnapshotExportConfigRequestConverter.class)
                    .getSnapshotConfiguration(null), admin).get().getSnapshotZipPath();
            Map<String, String> restored = files(Files.newInputStream(reexported));
            // The file texts are compared exactly, so ordering and formatting must also survive
            // the round trip.
            assertEquals(exported.get("param.json"), restored.get("param.json"));
            assertEquals(exported.get("function.json"), restored.get("function.json"));
        }
    }

    @Test
    void aFunctionOfTheSnapshotThatFailsToImportIsNotDeleted() throws Exception {
        // The ZIP holds only the function file, which asks for elements not in the snapshot to be
        // removed.
        Path zip = Files.createTempDirectory("snapshot").resolve("snapshot.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(SnapshotElement.FUNCTION.fileName()));
            // No argument list: the function fails to import.
            out.write("{\"removeElementsNotInSnapshot\": true, \"items\": [{\"code\": \"demo.greeting\", \"type\": \"groovy\", \"body\": \"'hi'\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        SecurityContext admin = new SecurityContextImpl(new UsernamePasswordAuthenticationToken("admin", null, List.of()));
        // Imported into the seeded studio, where demo.greeting exists.
        SnapshotImportResult imported = snapshotFacade.importSnapshot(ImportConfiguration.createDefaultImportConfiguration(zip), admin).get();
        // The function that failed to import is not counted as deleted.
        assertEquals(0, imported.getJobResults().get(SnapshotElement.FUNCTION).getDeletedCount(), imported.toString());
    }

    /**
     * Maps each entry name to its content as UTF-8 text. An entry repeated under the same name
     * keeps its last content.
     */
    private static Map<String, String> files(InputStream zip) throws IOException {
        Map<String, String> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(zip)) {
            // readAllBytes stops at the end of the current entry, so each read takes exactly one
            // entry's bytes.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }
}
