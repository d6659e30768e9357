/*
 * Reads the seeded functions through /function and the metadata endpoints. The id of the single
 * seeded function is reused to query by id.
 */
package pl.dormezo.mpp.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * I4: functions are read by id and all at once; metadata lists profiles, regions and functions.
 */
class FunctionAndMetadataApiTest extends ApiTest {

    @Test
    void functionsAndMetadata() throws Exception {
        JsonNode all = ok(get("/function"), null).get("functions");
        // The seeded database holds exactly one function.
        assertEquals(1, all.size());
        int id = all.get(0).get("id").asInt();
        // The unknown id 9999 is skipped rather than failing the call, so one function comes back.
        JsonNode byId = ok(get("/function?ids=" + id + "&ids=9999"), null).get("functions");
        assertEquals(1, byId.size());
        assertEquals("demo.greeting", byId.get(0).get("code").asText());
        assertEquals("ctx", byId.get(0).get("args").get(0).asText());

        assertEquals("DEMO", ok(get("/metadata/profiles"), null).get("profiles").get(0).asText());
        // path() returns a missing node of size 0, so the assertion also holds if the reply has no
        // regions field.
        assertEquals(0, ok(get("/metadata/regions"), null).path("regions").size());
        assertEquals("demo.greeting", ok(get("/metadata/functions"), null).get("functions").get(0).get("code").asText());
        JsonNode metadata = ok(get("/metadata/all"), null);
        assertEquals(1, metadata.get("profiles").size());
        assertEquals(1, metadata.get("functions").size());
    }
}
